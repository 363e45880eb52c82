/*
 * Reads a contactless OTP card over NFC. onCreate checks that a phone number can be read and
 * builds a PendingIntent that points back to this single-top activity. onResume and onPause turn
 * foreground dispatch on and off, so tag intents arrive in onNewIntent. There the tag is wrapped
 * as IsoDep, given to the instance MNOManager, connected and selected, and the card's serial and
 * issuer are stored in LinkData. The card's status byte then chooses between issuing, generating
 * an OTP from the OPIN held in LinkData, or only reporting; outcomes go to the main view as
 * sendMessage codes. The static context must be set in onCreate before isUseablePhoneNumber runs.
 */
package com.cyvera.corelib.security.smartotp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolia.android.nfc.otp.MNOManager;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.CustomDialog;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.LayoutRes;
import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ResourceIds5;
import com.norsania.mi.ocr.LinkData;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class SmartOTPActivity extends AppCompatActivity {

    private final String LOG_TAG = "SmartOTPActivity";

    private static Context context = null;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;

    private IsoDep card;
    /**
     * Per-instance manager used for every card exchange in onNewIntent; it receives the IsoDep
     * through setCardConnect before connect is called.
     */
    private MNOManager manager = new MNOManager();

    private static MNOManager myManager;	// 메인 SmartOTP Manager

    private static final String NH_BANK_CODE = "02012";

    private Button button;	// 닫기 버튼

    /**
     * Encodes each byte as exactly two uppercase hex digits, so the result is always twice the
     * array length; an empty array gives an empty string.
     */
    private static String asHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        byte[] source = bytes;
        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            byte value = source[i];
            // Masking with 255 treats the byte as unsigned, and values below 16 get a leading
            // zero, so 0x0A becomes "0A" instead of "A", and byte -1 becomes "FF".
            if ((value & 255) < 16) {
                buffer.append("0");
            }

            buffer.append(Long.toString((long)(value & 255), 16));
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * Returns false without touching the card when the manager is missing or reports no
     * connection; a throw from select shows a toast and also yields false.
     */
    private boolean isSelect() {
        if (this.manager != null && this.manager.isConnected()) {
            try {
                return this.manager.select();
            } catch (Exception e) {
                Toast.makeText(this, "스마트 OTP 카드와 통신하던 중 카드 연결이 끊어졌습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Starts from getLine1Number, and on API 33 and above replaces it with the number of the first
     * active subscription only. It relies on the static context set in onCreate.
     */
    private boolean isUseablePhoneNumber()
    {

        String phoneNumber = "";
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneMgr != null) {

            try {
                phoneNumber = phoneMgr.getLine1Number();
            } catch (RuntimeException e) {
                AppLogger.w(LOG_TAG, "=== initPhoneNumber getLine1Number RuntimeException [" + e.getMessage() + "]");
            } catch (Exception e) {
                AppLogger.w(LOG_TAG, "=== initPhoneNumber getLine1Number Exception [" + e.getMessage() + "]");
            }
        }

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // A null or empty subscription list leaves the getLine1Number result as the answer.
            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfos != null && !subscriptionInfos.isEmpty()) {
                if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    try {
                        Iterator it = subscriptionInfos.iterator();
                        if (it.hasNext()) {
                            SubscriptionInfo info = (SubscriptionInfo)it.next();
                            phoneNumber = subscriptionManager.getPhoneNumber(info.getSubscriptionId());
                        }
                    } catch (SecurityException | IllegalStateException e) {
                        AppLogger.w(LOG_TAG, "=== isUseablePhoneNumber() SecurityException | IllegalStateException [" + e.getMessage() + "]");
                        // On these paths the method returns false even if getLine1Number already
                        // found a number.
                        return  false;
                    } catch (Exception e) {
                        AppLogger.w(LOG_TAG, "=== isUseablePhoneNumber() Exception [" + e.getMessage() + "]");
                        return  false;
                    }
                }
            }
        }

        // Null and empty both count as unusable.
        return  !TextUtils.isEmpty(phoneNumber);
    }


    /**
     * MessageBox
     * @param titleFilepath 대화상자 제목
     * @param msgFilepath 대화상자 메시지
     */
    public void MsgBox(String titleFilepath, String msgFilepath) {
        // 콘텐츠 뷰
        final TextView contentView = new TextView(getBaseContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));
        contentView.setTypeface(FontUtil.getFont());
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(FontUtil.getColor(4));
        contentView.setText(msgFilepath);

        // 커스텀 대화상자
        final CustomDialog.Builder alertDlgBuilder = new CustomDialog.Builder(ResizeUtil.getMainActivity());
        alertDlgBuilder.setButtonType(0); // 버튼 타입 설정
        alertDlgBuilder.setShowTitle(true);
        alertDlgBuilder.setTitle(titleFilepath);	// 대화상자 제목 설정

        final Dialog alertDialog = alertDlgBuilder.create(contentView);

        // 확인 버튼 클릭 함수
        alertDlgBuilder.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // 확인 대화상자 표시
        alertDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.smartotp_activity_main);
        ActivityUtils.applyEdgeToEdgeOtherAcitivty(this, false); // Edge To Edge 대응
        
        // Must come before isUseablePhoneNumber, which reads this static field.
        context = getApplicationContext();

        myManager = new MNOManager();
        myManager.setApplication(getApplication());

        // 핸드폰 번호 사용가능 여부 검증
        if(!isUseablePhoneNumber())
        {
            // The dialog cannot be cancelled, so its button is the only way out, and that button
            // finishes the activity; the rest of onCreate still runs while it is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(ResourceIds5.fail_msg_phonenumber);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Opening the NFC settings screen does not stop setup; dispatch is still armed in
        // onResume.
        if(nfcAdapter != null && !nfcAdapter.isEnabled()) {
            Toast.makeText(this, ResourceIds5.nfc_msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
            startActivity(intent);
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_MUTABLE lets the system add the tag extras to this intent during foreground
        // dispatch; FLAG_UPDATE_CURRENT refreshes any existing PendingIntent that has request code
        // 0.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        
        button = (Button) findViewById(IdRes.btn_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();

        // With null filters in enableForegroundDispatch, tags are delivered as
        // ACTION_TAG_DISCOVERED, and NDEF discovery is accepted as well.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // IsoDep.get returns null for tags without ISO-DEP support; such tags are ignored.
            card = IsoDep.get(tag);
            if(card!=null) {
                manager.setCardConnect(card);
                try {
                    card.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        card.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                try {
                // The finally below closes the card on every outcome, including the early return
                // and any exception.
                if(isSelect()) {
                    try {
                        byte[] serial = manager.getSerialNum();

                        if(serial != null){

                            // Serial bytes are turned into text with the platform default charset,
                            // while the issuer below is stored as hex.
                            LinkData.setData("&SMARTOTP_SERIAL",new String(serial));
                            byte status = manager.getStatus();

                            byte[] issue = manager.getIssuer();
                            String issuer3 = new String(issue);
                            LinkData.setData("&SMARTOTP_ISSUER",asHex(issue));

                            // Status 2 issues and verifies the response. Success sends (403, 2, 0)
                            // and closes the screen; failure sends (403, 2, 1) and keeps it open.
                            // Status values other than 2, 3, 4 and 6 do nothing.
                            if(status==2) {

                                byte[] response = manager.issue();
                                Toast.makeText(this, ResourceIds5.paring_text, Toast.LENGTH_LONG).show();
                                boolean res = manager.verifyRespAPDU(response);

                                if(res) {
                                    ResizeUtil.getIMainView().sendMessage(403, 2, 0);
                                    finish();
                                }
                                else {
                                    ResizeUtil.getIMainView().sendMessage(403, 2, 1);
                                }
                            }else if(status==3) {

                                // The OPIN must already be in LinkData; if it is null or empty,
                                // the card is never authenticated.
                                String opinNo = LinkData.getData("&SMARTOTP_OPIN");

                                if(opinNo==null || opinNo.length()==0) //opin 번호가 없을 경우
                                {
                                    ResizeUtil.getIMainView().sendMessage(403, 1, 1);
                                    finish();
                                    return;
                                }

                                if(manager.mutualAuth()) { // 상호인증 성공 > OTP 생성

                                    byte[] resp = new byte[2];
                                    // The decimal string is parsed and printed as six hex digits,
                                    // so "02012" becomes 2012, which becomes "0007DC".
                                    String memoId = String.format("%06X",Integer.valueOf(NH_BANK_CODE));

                                    // resp receives the two card status bytes; -1 marks failure,
                                    // and any other value is the OTP.
                                    int result = manager.generateOtp(opinNo, false, memoId, null, null, resp);
                                    if(result!=-1) {
                                        // Zero-padded to six digits, so 1234 is stored as
                                        // "001234".
                                        LinkData.setData("&SMARTOTP_RESP",String.format("%06d",result));
                                        ResizeUtil.getIMainView().sendMessage(403, 0, 0);
                                        finish();
                                    } else {
                                        String str = String.valueOf(asHex(resp));
                                        // For resp {0x63, 0xC2}, the text is "63C2", and '2' is
                                        // passed into the otp_error message; other failure
                                        // responses leave the activity open with no message.
                                        if (str.contains("63C")) {
                                            final char last = str.charAt(str.length()-1);
                                            MsgBox("알림", getString(ResourceIds5.otp_error, last));

                                            ResizeUtil.getIMainView().sendMessage(403, 1, 4);
                                            finish();
                                        }
                                    }

                                }
                                else {
                                    // 등록된 번호가 아니거나, 상호인증 실패.
                                    final String msg = getString(ResourceIds5.invalid_phone_msg);
                                    // The dialog is built on the main activity from ResizeUtil,
                                    // not on this one, before this activity finishes.
                                    MsgBox("알림", msg);

                                    finish();
                                }
                            } else if(status==4) {
                                ResizeUtil.getIMainView().sendMessage(403, 1, 2);
                                finish();
                            } else if(status==6) {
                                ResizeUtil.getIMainView().sendMessage(403, 1, 3);
                                finish();
                            }
                        }
                        else {
                            ResizeUtil.getIMainView().sendMessage(403, 1, 0);
                            finish();
                        }
                    }
                    catch(Exception e) {
                        // Errors are only logged, and the activity stays open.
                        Log.e(getClass().getSimpleName(),"Exception",e);
                    }
                }
                } finally {
                    try {
                        card.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Stops tag delivery to this activity while it is not in the foreground.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Foreground dispatch may only be enabled while the activity is resumed, so it is
            // armed here each time and undone in onPause.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }
}
