/*
 * Checks whether biometric or fingerprint authentication can run, then shows the matching prompt
 * and reports success or failure to a FingerprintCallback. init picks one of three backends by
 * which classes MobileBioAuthSetUtil finds: BiometricPromptCompat, FingerprintManagerCompat, or
 * the platform FingerprintManager. It stores that backend's manager in a field, and on any blocker
 * shows a modal dialog and returns false. Callers then set the crypto object for that backend and
 * call showAuthBioMetricDialog or showAuthDialog; showAuthDialog passes on the manager that init
 * stored.
 */
package com.norsania.mi.ocr;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import com.lorvadex.mobilebioauth.util.MobileBioAuthSetUtil;

public class FingerprintAuthManager {

    /**
     * Tag under which showAuthDialog adds its dialog fragment.
     */
    private static final String TAG = "dg2";

    /**
     * Replaced on every showAuthBioMetricDialog call; the failed-attempt callback cancels it.
     */
    private BiometricPromptCompat biometricPrompt = null;
    private BiometricManagerCompat biometricManager = null;
    /**
     * Each crypto field stays null until its setter runs and is passed as is to the matching
     * prompt.
     */
    private BiometricPromptCompat.CryptoWrapper  biometricCryptoObject = null;

    /**
     * init's compat branch sets compatManager and its platform branch sets fingerprintManager; the
     * branch not taken leaves its field null.
     */
    private FingerprintManagerCompat compatManager = null;
    private FingerprintManagerCompat.CryptoObject  compatCryptoObject = null;

    private FingerprintManager fingerprintManager = null;
    private FingerprintManager.CryptoObject  cryptoObject = null;

    /**
     * showAuthBioMetricDialog casts this to FragmentActivity and showAuthDialog casts it to
     * Activity, so it must be an activity for either prompt.
     */
    private Context context;
    /**
     * When false, the two fingerprint branches of init skip the enrolled-fingerprint check; the
     * biometric branch never reads it.
     */
    private boolean requireEnrolled;
    private FingerprintCallback callback;

    public FingerprintAuthManager(Context context, boolean requireEnrolled, FingerprintCallback callback) {
        this.context = context;
        this.requireEnrolled = requireEnrolled;
        this.callback = callback;
    }

    /**
     * Same as the three-argument constructor with requireEnrolled set to true.
     */
    public FingerprintAuthManager(Context context, FingerprintCallback callback) {
        this.context = context;
        this.requireEnrolled = true;
        this.callback = callback;
    }

    /**
     * Errors and failed attempts both end in onFailFinger, so the caller cannot tell them apart;
     * success calls onSuccessFinger.
     */
    private BiometricPromptCompat.AuthCallback createAuthCallback()
    {
        return  new BiometricPromptCompat.AuthCallback() {
            @Override
            public void onAuthenticationError(int errCode, CharSequence errString) {
                super.onAuthenticationError(errCode, errString);
                callback.onFailFinger();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                callback.onFailFinger();
                // Closes the prompt after one failed match instead of leaving it open for another
                // try.
                biometricPrompt.cancelAuthentication();
            }
            @Override
            public void onAuthenticationSucceeded(BiometricPromptCompat.AuthResult result) {
                super.onAuthenticationSucceeded(result);
                callback.onSuccessFinger();
            }
        };
    }

    /**
     * Every failure path in init shows this dialog, and all but the missing-biometric-permission
     * path also show a long toast.
     */
    private void showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false); //백버튼으로 닫기 막기
        builder.show();
    }

    @TargetApi(23)
    public boolean init() {
        try {
            //비멧릭프롬프트가 있는지 여부부터 판단
            if (MobileBioAuthSetUtil.findBiometricPromptClass()) //Biometric
            {
                //비멧릭존재여부를 매니저를 통해서 알아본다
                biometricManager = BiometricManagerCompat.from(context);
                int errorCode;
                // On R and later the overload taking an authenticator mask is used; earlier
                // versions only have the no-argument check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 255 = BIOMETRIC_WEAK
                    errorCode = biometricManager
                            .canAuthenticate(255);
                }
                else{
                    errorCode = biometricManager.canAuthenticate() ;
                }
                // Only status 0 with a granted permission reaches return true; unknown codes fall
                // to default, which puts the number into both messages.
                switch (errorCode) {
                    //생체 인증 사용 가능
                    case 0:
                        // A grant of either USE_BIOMETRIC or USE_FINGERPRINT is enough; init stops
                        // only when both are denied.
                        if(!(context.checkSelfPermission("android.permission.USE_BIOMETRIC") == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission("android.permission.USE_FINGERPRINT") == PackageManager.PERMISSION_GRANTED))
                        {
                            // 퍼미션이 없는 경우
                            showDialog("알림", "바이오 인증 권한을 먼저 수락해주시기 바랍니다");
                            return false;
                        }
                        break;

                    //기기에서 생체 인증 지원되지 않음
                    case 12:
                        showDialog("알림", "기기에서 생체 인증을 지원하지 않습니다.");
                        Toast.makeText(context, "Hardware is not detected", Toast.LENGTH_LONG).show();
                        return false;

                        //기기에서 현재 생체 인증을 사용할 수 없음
                    case 1:
                        showDialog("알림", "기기에서 현재 생체 인증을 사용할 수 없습니다. 확인 후 다시 시도하세요.");
                        Toast.makeText(context, "The hardware is unavailable.", Toast.LENGTH_LONG).show();
                        return false;

                    //등록된 생체 인증 정보 없음
                    case 11:
                        showDialog("인증 정보 없음", "기기의 '설정 > 보안 > 생체정보등록' 메뉴에서 설정 후 다시 시도해 주시기 바랍니다.");
                        Toast.makeText(context, "Enroll biometrics in Settings.", Toast.LENGTH_LONG).show();
                        return false;

                    //Any unsupported reasons
                    default:
                        showDialog("알림", "기기에서 생체 인증 에러가 발생했습니다. (ErrorCode : "+errorCode+")");
                        Toast.makeText(context, "Biometric authentication error occurred (ErrorCode : "+errorCode+")", Toast.LENGTH_LONG).show();
                        return false;
                }
            } else if (MobileBioAuthSetUtil.findFingerprintManagerCompatClass()) {

                compatManager = FingerprintManagerCompat.from(context);

                if (!compatManager.isHardwareDetected()) {
                    showDialog("알림", "기기에서 지문 인증을 지원하지 않습니다.");
                    Toast.makeText(context, "Hardware is not detected", Toast.LENGTH_LONG).show();
                    return false;
                }

                // Enrollment is checked before permission, so a device with no fingerprints
                // reports that first.
                if (requireEnrolled) {
                    if (!compatManager.hasEnrolledFingerprints()) {
                        showDialog("인증 정보 없음", "'안드로이드 : 설정 > 보안 > 지문 메뉴'에서 설정 후 다시 등록해주시기 바랍니다.");
                        Toast.makeText(context, "Register at least one fingerprint in Settings", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

                if (!(context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED))
                {
                    showDialog("알림", "지문 인증 권한을 먼저 수락해주시기 바랍니다");
                    Toast.makeText(context, "Fingerprint authentication permission not enabled", Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {

                // The platform service is the last resort; if it is null, the next call throws and
                // the catch below reports failure.
                fingerprintManager = context.getSystemService(FingerprintManager.class);

                if (!fingerprintManager.isHardwareDetected()) {
                    showDialog("알림", "기기에서 지문 인증을 지원하지 않습니다.");
                    Toast.makeText(context, "Hardware is not detected", Toast.LENGTH_LONG).show();
                    return false;
                }

                if (requireEnrolled) {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        showDialog("인증 정보 없음", "'안드로이드 : 설정 > 보안 > 지문 메뉴'에서 설정 후 다시 등록해주시기 바랍니다.");
                        Toast.makeText(context, "Register at least one fingerprint in Settings", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

                if (!(context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED))
                {
                    showDialog("알림", "지문 인증 권한을 먼저 수락해주시기 바랍니다");
                    Toast.makeText(context, "Fingerprint authentication permission not enabled", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

        } catch (Exception e) {
            showDialog("알림", "기기에서 지문 인증을 지원하지 않거나, 지문 인증 준비과정에서 알 수 없는 오류가 발생하였습니다.");
            Toast.makeText(context, "Fingerprint Detection Hardware is not detected or error has occurred during initialization.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Read by showAuthDialog's platform path.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptObj) {
        this.cryptoObject = cryptObj;
    }

    /**
     * Passed to authenticate by showAuthBioMetricDialog, null if never set.
     */
    public void setCryptoObjectBioMetric(BiometricPromptCompat.CryptoWrapper cryptObj) {
        this.biometricCryptoObject = cryptObj;
    }

    /**
     * Read by showAuthDialog's compat path.
     */
    public void setCryptoObjectCompat(FingerprintManagerCompat.CryptoObject  cryptObj)
    {
        this.compatCryptoObject = cryptObj;
    }

    /**
     * Builds a new prompt on every call with the main-thread executor, taken from the context on P
     * and later and from ContextCompat before, so callbacks run on the main thread.
     */
    public void showAuthBioMetricDialog() {
        BiometricPromptCompat.AuthCallback authCallback = createAuthCallback();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            biometricPrompt = new BiometricPromptCompat((FragmentActivity) context, context.getMainExecutor(),
                    authCallback);
        } else {
            biometricPrompt = new BiometricPromptCompat((FragmentActivity) context, ContextCompat.getMainExecutor(context),
                    authCallback);
        }

        final BiometricPromptCompat.PromptInfo promptInfo = new BiometricPromptCompat.PromptInfo.PromptInfoBuilder()
                .setDescription("")     /* 헤더 설명 */
                .setTitle("지문 정보를 확인합니다.")        /* 헤더 제목 */
                .setSubtitle("")    /* 헤더 부제 */
                .setNegativeButtonText("취소") /* 취소버튼 값 */
                .setConfirmationRequired(false) /* 성공한 후 확인버튼을 요구하지 않음 */
                .setDeviceCredentialAllowed(false)  /* PIN, 패턴 및 암호 사용 안 함 */
                .build();

        biometricPrompt.authenticate(promptInfo, biometricCryptoObject);
    }

    /**
     * Chooses the compat or platform fingerprint dialog by the same class check init uses, and
     * hands it the manager init stored, the crypto object set earlier and the callback.
     */
    public void showAuthDialog() {
        FingerprintDialogFragment dialogFragment = new FingerprintDialogFragment();
        final Bundle bundle = new Bundle();
        // The arguments bundle stays empty; all inputs reach the fragment through its setters.
        dialogFragment.setArguments(bundle);

        if (MobileBioAuthSetUtil.findFingerprintManagerCompatClass()) {

            dialogFragment.setCryptoObjectCompat(compatCryptoObject);
            dialogFragment.setFingerprintManagerCompat(compatManager);
            dialogFragment.setCallback(callback);
            // Uses the framework FragmentManager from Activity, not a support one.
            dialogFragment.show(((Activity) context).getFragmentManager(), TAG);

        } else {
            dialogFragment.setCryptoObject(cryptoObject);
            dialogFragment.setFingerprintManager(fingerprintManager);
            dialogFragment.setCallback(callback);
            dialogFragment.show(((Activity) context).getFragmentManager(), TAG);
        }
    }
}
