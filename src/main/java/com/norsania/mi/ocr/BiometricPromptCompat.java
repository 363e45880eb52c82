package com.norsania.mi.ocr;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

/**
 * The system biometric prompt (Android 9 and later): shows the prompt described by a
 * {@link PromptInfo}, optionally unlocking a cipher, and reports to an {@link AuthCallback} on the
 * executor given. The negative button reports error 13; below Android 9 every request reports
 * error 12 (no hardware).
 */
public class BiometricPromptCompat {

    /** The user pressed the negative button. */
    public static final int ERROR_NEGATIVE_BUTTON = 13;
    /** The device has no biometric hardware the prompt can use. */
    public static final int ERROR_HW_NOT_PRESENT = 12;

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthCallback callback;
    private CancellationSignal cancellationSignal;

    public BiometricPromptCompat(FragmentActivity activity, Executor executor, AuthCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    /** Shows the prompt; crypto may be null for an authentication that unlocks no key. */
    public void authenticate(PromptInfo info, CryptoWrapper crypto) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            executor.execute(() -> callback.onAuthenticationError(ERROR_HW_NOT_PRESENT, "Biometric prompt is not available"));
            return;
        }
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity);
        builder.setTitle(info.title);
        if (info.subtitle != null && info.subtitle.length() > 0) {
            builder.setSubtitle(info.subtitle);
        }
        if (info.description != null && info.description.length() > 0) {
            builder.setDescription(info.description);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setConfirmationRequired(info.confirmationRequired);
        }
        boolean credentialAllowed = info.deviceCredentialAllowed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && info.allowedAuthenticators != 0) {
            builder.setAllowedAuthenticators(info.allowedAuthenticators);
            credentialAllowed = (info.allowedAuthenticators & android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && credentialAllowed) {
            builder.setDeviceCredentialAllowed(true);
        }
        if (!credentialAllowed && info.negativeButtonText != null) {
            final CharSequence negativeText = info.negativeButtonText;
            builder.setNegativeButton(negativeText, executor,
                    (dialog, which) -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, negativeText));
        }

        cancellationSignal = new CancellationSignal();
        BiometricPrompt.AuthenticationCallback platformCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                BiometricPrompt.CryptoObject platformCrypto = result.getCryptoObject();
                CryptoWrapper unlocked = platformCrypto == null || platformCrypto.getCipher() == null
                        ? null : new CryptoWrapper(platformCrypto.getCipher());
                callback.onAuthenticationSucceeded(new AuthResult(unlocked));
            }
        };
        if (crypto != null) {
            builder.build().authenticate(new BiometricPrompt.CryptoObject(crypto.getCipher()), cancellationSignal, executor, platformCallback);
        } else {
            builder.build().authenticate(cancellationSignal, executor, platformCallback);
        }
    }

    /** Closes the prompt that is showing, if any. */
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /** What the prompt reports; each method does nothing unless overridden. */
    public abstract static class AuthCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    /** A successful authentication, with the cipher it unlocked, if one was given. */
    public static class AuthResult {
        private final CryptoWrapper cryptoObject;

        AuthResult(CryptoWrapper cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public CryptoWrapper getCryptoObject() {
            return cryptoObject;
        }
    }

    /** A cipher that the authentication unlocks. */
    public static class CryptoWrapper {
        private final Cipher cipher;

        public CryptoWrapper(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }

    /** The texts and options of the prompt; made with {@link PromptInfoBuilder}. */
    public static class PromptInfo {
        final CharSequence title;
        final CharSequence subtitle;
        final CharSequence description;
        final CharSequence negativeButtonText;
        final boolean confirmationRequired;
        final boolean deviceCredentialAllowed;
        final int allowedAuthenticators;

        PromptInfo(PromptInfoBuilder b) {
            this.title = b.title;
            this.subtitle = b.subtitle;
            this.description = b.description;
            this.negativeButtonText = b.negativeButtonText;
            this.confirmationRequired = b.confirmationRequired;
            this.deviceCredentialAllowed = b.deviceCredentialAllowed;
            this.allowedAuthenticators = b.allowedAuthenticators;
        }

        public static class PromptInfoBuilder {
            private CharSequence title;
            private CharSequence subtitle;
            private CharSequence description;
            private CharSequence negativeButtonText;
            private boolean confirmationRequired = true;
            private boolean deviceCredentialAllowed;
            private int allowedAuthenticators;

            public PromptInfoBuilder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public PromptInfoBuilder setSubtitle(CharSequence subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public PromptInfoBuilder setDescription(CharSequence description) {
                this.description = description;
                return this;
            }

            public PromptInfoBuilder setNegativeButtonText(CharSequence negativeButtonText) {
                this.negativeButtonText = negativeButtonText;
                return this;
            }

            public PromptInfoBuilder setConfirmationRequired(boolean confirmationRequired) {
                this.confirmationRequired = confirmationRequired;
                return this;
            }

            public PromptInfoBuilder setDeviceCredentialAllowed(boolean deviceCredentialAllowed) {
                this.deviceCredentialAllowed = deviceCredentialAllowed;
                return this;
            }

            public PromptInfoBuilder setAllowedAuthenticators(int allowedAuthenticators) {
                this.allowedAuthenticators = allowedAuthenticators;
                return this;
            }

            /** Throws IllegalArgumentException without a title. */
            public PromptInfo build() {
                if (title == null || title.length() == 0) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                return new PromptInfo(this);
            }
        }
    }
}
