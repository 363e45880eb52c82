package com.quarira.transkey;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

/**
 * 화면 안(container)에 펼치는 보안 키패드. 눌린 문자는 평문으로 두지 않고 키마다 세션 키(TransKeyCipher, SEED)로
 * 한 블록씩 암호화해 모으며, 입력란에는 가림 문자만 보입니다. 완료하면 mTK_ 값을 담은 Intent로 done을,
 * 취소하면 cancel을 부릅니다.
 * <p>Each key is one 16-byte block: table number + 1 and position + 1 in Crypto.STRING_TABLE, then
 * random bytes, the layout Crypto.getDecryptCipherData reads back.
 */
public class TransKeyCtrl implements View.OnClickListener {
    /** 쿼티 키패드; 그 밖의 종류는 숫자 키패드 */
    public static final int KEYPAD_TYPE_QWERTY = 4;

    /** ITransKeyActionListenerEx.input에 넘기는 값 */
    public static final int INPUT_CHARACTER_KEY = 0;
    public static final int INPUT_BACKSPACE_KEY = 1;
    public static final int INPUT_CLEARALL_BUTTON = 2;

    private static final String[] QWERTY_ROWS = { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm" };
    private static final String[] NUMBER_ROWS = { "123", "456", "789", "0" };
    /** The character tables of Crypto.STRING_TABLE, in its order (that field is package-private). */
    private static final String[] STRING_TABLE = { "abcdefghijklmnopqrstuvwxyz", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "", "", "1234567890" };
    private static final int KEY_SHIFT = -1;
    private static final int KEY_BACKSPACE = -2;
    private static final int KEY_CLEAR = -3;
    private static final int KEY_DONE = -4;

    private final Context context;
    private final TransKeyCipher cipher = new TransKeyCipher(TransKeyCipher.CIPHER_ALGORITHM_SEED);
    private final ByteArrayOutputStream cipherData = new ByteArrayOutputStream();
    private final SecureRandom random = new SecureRandom();

    private FrameLayout container;
    private EditText inputField;
    private ImageButton clearButton;
    private LinearLayout keypadView;
    private ITransKeyActionListener listener;
    private ITransKeyActionListenerEx listenerEx;

    private int inputLength;
    private int maxLength;
    private String label = "";
    private String maxLengthMessage = "";
    private boolean shifted;

    public TransKeyCtrl(Context context) {
        this.context = context;
        cipher.generateSecureKey();
    }

    public void init(Intent intent, FrameLayout container, EditText inputField, HorizontalScrollView scrollView,
                     LinearLayout inputLayout, ImageButton clearButton, RelativeLayout balloon) {
        this.container = container;
        this.inputField = inputField;
        this.clearButton = clearButton;
        maxLength = intent == null ? 0 : intent.getIntExtra("mTK_maxLength", 0);
        if (intent != null) {
            setOption(intent.getStringExtra("mTK_label"), intent.getStringExtra("mTK_maxLengthMessage"));
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(v -> {
                ClearAllData();
                notifyInput(INPUT_CLEARALL_BUTTON);
            });
        }
        resetInput();
    }

    /** reservedView is not used. */
    public void init(Intent intent, FrameLayout container, EditText inputField, HorizontalScrollView scrollView,
                     LinearLayout inputLayout, ImageButton clearButton, RelativeLayout balloon, View reservedView) {
        init(intent, container, inputField, scrollView, inputLayout, clearButton, balloon);
    }

    public void setSecureKey(byte[] secureKey) {
        if (secureKey != null) {
            cipher.setSecureKey(secureKey);
        }
        // Blocks made under the old key could not be read back under the new one.
        resetInput();
    }

    public void setTransKeyListener(ITransKeyActionListener listener) {
        this.listener = listener;
    }

    public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
        this.listenerEx = listener;
    }

    /** @param label 입력란 안내 문구, @param maxLengthMessage 최대 길이에 닿았을 때 알림 */
    public void setOption(String label, String maxLengthMessage) {
        this.label = label == null ? "" : label;
        this.maxLengthMessage = maxLengthMessage == null ? "" : maxLengthMessage;
        if (inputField != null && inputLength == 0) {
            inputField.setHint(this.label);
        }
    }

    public void showKeypad(int keypadType) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        keypadView = new LinearLayout(context);
        keypadView.setOrientation(LinearLayout.VERTICAL);
        String[] rows = keypadType == KEYPAD_TYPE_QWERTY ? QWERTY_ROWS : NUMBER_ROWS;
        for (String row : rows) {
            LinearLayout line = newRow();
            for (int i = 0; i < row.length(); i++) {
                char ch = row.charAt(i);
                addKey(line, String.valueOf(shifted && Character.isLetter(ch) ? Character.toUpperCase(ch) : ch), ch);
            }
            keypadView.addView(line);
        }
        LinearLayout controls = newRow();
        if (keypadType == KEYPAD_TYPE_QWERTY) {
            addKey(controls, "⇧", KEY_SHIFT);
        }
        addKey(controls, "←", KEY_BACKSPACE);
        addKey(controls, "C", KEY_CLEAR);
        addKey(controls, "OK", KEY_DONE);
        keypadView.addView(controls);
        keypadView.setTag(keypadType);
        container.addView(keypadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        container.setVisibility(View.VISIBLE);
        resumeCursor();
    }

    private LinearLayout newRow() {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;
    }

    private void addKey(LinearLayout line, String text, int code) {
        Button key = new Button(context);
        key.setText(text);
        key.setTag(code);
        key.setOnClickListener(this);
        line.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    public void onClick(View view) {
        int code = (Integer) view.getTag();
        switch (code) {
            case KEY_SHIFT:
                shifted = !shifted;
                showKeypad((Integer) keypadView.getTag());
                break;
            case KEY_BACKSPACE:
                if (inputLength > 0) {
                    byte[] all = cipherData.toByteArray();
                    cipherData.reset();
                    cipherData.write(all, 0, all.length - 16);
                    inputLength--;
                    updateField();
                }
                notifyInput(INPUT_BACKSPACE_KEY);
                break;
            case KEY_CLEAR:
                ClearAllData();
                notifyInput(INPUT_CLEARALL_BUTTON);
                break;
            case KEY_DONE:
                finishTransKey(true);
                break;
            default:
                inputCharacter(shifted && Character.isLetter(code) ? Character.toUpperCase((char) code) : (char) code);
                break;
        }
    }

    private void inputCharacter(char ch) {
        if (maxLength > 0 && inputLength >= maxLength) {
            if (maxLengthMessage.length() > 0) {
                Toast.makeText(context, maxLengthMessage, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        byte[] block = new byte[16];
        random.nextBytes(block);
        for (int table = 0; table < STRING_TABLE.length; table++) {
            int pos = STRING_TABLE[table].indexOf(ch);
            if (pos >= 0) {
                block[0] = (byte) (table + 1);
                block[1] = (byte) (pos + 1);
                break;
            }
        }
        byte[] encrypted = cipher.encryptData(block, 16);
        java.util.Arrays.fill(block, (byte) 0);
        cipherData.write(encrypted, 0, encrypted.length);
        inputLength++;
        updateField();
        notifyInput(INPUT_CHARACTER_KEY);
    }

    private void notifyInput(int type) {
        if (listenerEx != null) {
            listenerEx.input(type);
        }
    }

    private void updateField() {
        if (inputField == null) {
            return;
        }
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < inputLength; i++) {
            mask.append('*');
        }
        inputField.setText(mask);
        if (inputLength == 0) {
            inputField.setHint(label);
        }
    }

    public int getInputLength() {
        return inputLength;
    }

    /** 모은 입력을 지웁니다. */
    public void ClearAllData() {
        resetInput();
        updateField();
    }

    /** Drops the collected blocks; the input field is left as it is. */
    private void resetInput() {
        cipherData.reset();
        inputLength = 0;
    }

    /** 키패드를 닫고, complete면 done, 아니면 cancel을 알립니다. */
    public void finishTransKey(boolean complete) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        keypadView = null;
        shifted = false;
        pauseCursor();
        if (listener == null) {
            return;
        }
        Intent result = makeResult();
        if (complete) {
            listener.done(result);
        } else {
            listener.cancel(result);
        }
    }

    /**
     * mTK_secureData: 8 hex digits of protocol header (zeros here), the session key, the key blocks;
     * mTK_cipherData: the key blocks; mTK_dummyData: the mask; mTK_dataLength: the count.
     */
    private Intent makeResult() {
        String blocks = TransKeyCipher.asHexString(cipherData.toByteArray());
        Intent result = new Intent();
        result.putExtra("mTK_dataLength", inputLength);
        result.putExtra("mTK_cipherData", blocks);
        result.putExtra("mTK_secureData", inputLength == 0 ? "" : "00000000" + TransKeyCipher.asHexString(cipher.getSecureKey()) + blocks);
        result.putExtra("mTK_dummyData", inputField == null ? "" : String.valueOf(inputField.getText()));
        return result;
    }

    public void pauseCursor() {
        if (inputField != null) {
            inputField.setCursorVisible(false);
        }
    }

    public void resumeCursor() {
        if (inputField != null) {
            inputField.setCursorVisible(true);
        }
    }
}
