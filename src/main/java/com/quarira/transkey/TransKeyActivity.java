package com.quarira.transkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 보안 키패드 화면: 입력란과 TransKeyCtrl 키패드를 띄우고, 완료하면 RESULT_OK, 취소하면 RESULT_CANCELED로
 * mTK_ 결과 Intent를 돌려줍니다. 설정은 시작 Intent의 mTK_ 값들 (mTK_keypadType, mTK_maxLength, mTK_label, ...).
 */
public class TransKeyActivity extends Activity implements ITransKeyActionListener {
    private TransKeyCtrl transKeyCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent param = getIntent();
        if (param.getBooleanExtra("mTK_Prevent_Capture", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_NULL);
        input.setShowSoftInputOnFocus(false);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout keypadContainer = new FrameLayout(this);
        root.addView(keypadContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.setGravity(Gravity.BOTTOM);
        setContentView(root);

        transKeyCtrl = new TransKeyCtrl(this);
        transKeyCtrl.init(param, keypadContainer, input, null, null, null, null);
        byte[] secureKey = param.getByteArrayExtra("mTK_secureKey");
        if (secureKey != null) {
            transKeyCtrl.setSecureKey(secureKey);
        }
        transKeyCtrl.setTransKeyListener(this);
        transKeyCtrl.showKeypad(param.getIntExtra("mTK_keypadType", TransKeyCtrl.KEYPAD_TYPE_QWERTY));
    }

    @Override
    public void onBackPressed() {
        transKeyCtrl.finishTransKey(false);
    }

    @Override
    public void done(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void cancel(Intent intent) {
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
