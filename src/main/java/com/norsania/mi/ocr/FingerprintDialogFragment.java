/*
 * Shows a fingerprint prompt as a non-cancelable dialog and reports the outcome to a
 * FingerprintCallback: onSuccessFinger after a match, and onCancelFinger after the cancel button
 * or a terminal authentication error. The caller supplies a manager, a crypto object and the
 * callback through setters. onCreateView picks either the androidx compat listener or the
 * framework listener. Each onResume then starts a fresh listener that authenticates, and each
 * onPause stops it. Both listener kinds share the fragment's views and cancelRunnable, show
 * messages in the status text for a short time, and post the delayed close onto the cancel
 * button's message queue.
 */
package com.norsania.mi.ocr;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import com.lorvadex.mobilebioauth.util.MobileBioAuthSetUtil;

public class FingerprintDialogFragment extends DialogFragment {
    
    public FingerprintDialogFragment() {
        // This is the shared close path for the button and for authentication errors.
        // dismissAllowingStateLoss lets it run from a delayed post even after the state is saved.
        // The isAdded guard skips the dismiss when the fragment is already gone, while the
        // callback is still told of the cancel.
        cancelRunnable = new Runnable() {

            @Override
            public void run() {
                if(getFragmentManager() != null && isAdded()) {
                    dismissAllowingStateLoss();
                }
                if(callback != null) {
                    callback.onCancelFinger();
                }
            }
        };
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        this.activity = getActivity();
    }
    
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if(callback != null) {
            callback.onCancelFinger();
        }
        super.onCancel(dialogInterface);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, because the managers, crypto objects
        // and callback live only in fields filled by setters, so a re-created fragment would have
        // none of them.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceIds.Theme_CustomMessageDialog);
        // Back presses and outside touches no longer close the dialog, so closing goes through
        // cancelRunnable or a success.
        setCancelable(false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.dialog_finger_auth, container, false);
        cancelButton = (Button) v.findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dropping any pending run first, including the one an authentication error posts
                // with a delay on this same button, keeps onCancelFinger from firing twice when
                // cancel is pressed during that delay.
                cancelButton.removeCallbacks(cancelRunnable);
                cancelButton.post(cancelRunnable);
            }
        });
        fingerprintIcon = (ImageView) v.findViewById(ViewIds.fingerprint_icon);
        statusText = (TextView) v.findViewById(ViewIds.fingerprint_status);
        
        // Only one kind of listener is created. The same check in onPause and onResume must pick the same
        // branch, or no listener is found.
        if(MobileBioAuthSetUtil.findFingerprintManagerCompatClass()) {
            compatListener = new CompatFingerprintListener();
        } else {
            frameworkListener = new FrameworkFingerprintListener();
        }
        
        return v;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stopping marks the listener as stopped before cancelling, so the error the cancelled
        // request reports afterwards neither shows nor schedules the close.
        if(MobileBioAuthSetUtil.findFingerprintManagerCompatClass()) {
            if(compatListener != null) {
                compatListener.stopListening();
            }
        } else {
            if(frameworkListener != null) {
                frameworkListener.stopListening();
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only the listener kind created in onCreateView is non-null, so only it is restarted; the
        // manager and crypto object of that kind must be set before the first resume.
        if(MobileBioAuthSetUtil.findFingerprintManagerCompatClass()) {
            if(compatListener != null) {
                // A new listener per resume gives each request its own signal and flag; reusing
                // the old one would clear its stopped flag, so a late error from the cancelled
                // request could close the dialog.
                compatListener = new CompatFingerprintListener();
                compatListener.startListening(cryptoObjectCompat);
            }
        } else {
            if(frameworkListener != null) {
                frameworkListener = new FrameworkFingerprintListener();
                frameworkListener.startListening(cryptoObject);
            }
        }
    }
    
    /**
     * Must be set before a match is reported, since both success handlers call it directly.
     */
    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }
    
    /**
     * The framework crypto object and manager are used only when the compat class check is false;
     * the compat pair set below is used otherwise.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
    
    public void setCryptoObjectCompat(FingerprintManagerCompat.CryptoObject cryptoObjectCompat) {
        this.cryptoObjectCompat = cryptoObjectCompat;
    }
    
    public void setFingerprintManager(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }
    
    public void setFingerprintManagerCompat(FingerprintManagerCompat fingerprintManagerCompat) {
        this.fingerprintManagerCompat = fingerprintManagerCompat;
    }
    
    /**
     * Drives one framework authentication request; FingerprintManager needs API level 23.
     */
    @TargetApi(23)
    public class FrameworkFingerprintListener extends FingerprintManager.AuthenticationCallback { 
        private CancellationSignal cancellationSignal;
        /**
         * Set by stopListening and cleared only by startListening, so errors arriving after a stop
         * are ignored.
         */
        private boolean listeningStopped;
        private Runnable resetStatusRunnable;
        
        public FrameworkFingerprintListener() {
            // Restores the neutral state: translucent black text, the fixed prompt and the normal
            // icon.
            resetStatusRunnable = new Runnable() {
                
                @Override
                public void run() {
                    statusText.setTextColor(Color.parseColor("#42000000"));
                    statusText.setText("\uc9c0\ubb38\uc744 \uc13c\uc11c\uc5d0 \uc811\ucd09\ud558\uc138\uc694.");
                    fingerprintIcon.setImageResource(DrawableResources.ic_finger);
                }
            };
        }
        
        /**
         * A new message cancels any pending reset, so it stays 1100 ms after the latest one; for
         * messages at 0 and 800 ms the reset runs at 1900 ms.
         */
        private void showError(CharSequence charSequence) {
            statusText.removeCallbacks(resetStatusRunnable);
            statusText.setTextColor(Color.parseColor("#f4511e"));
            statusText.setText(charSequence);
            statusText.postDelayed(resetStatusRunnable,  1100L);
            fingerprintIcon.setImageResource(DrawableResources.ic_finger_error);
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Unless stopped, the error is shown and the dialog closes 1000 ms later through
            // cancelRunnable, before the 1100 ms reset would run.
            if(!listeningStopped) {
                showError(errString);
                
                cancelButton.postDelayed(cancelRunnable, 1000L);
            }
        }

        @Override
        public void onAuthenticationFailed() { 
            // A non-matching finger shows a fixed message as an error; no close is scheduled, so
            // the request keeps listening.
            showError("\uc778\uc99d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            showError(helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // Removing the pending reset keeps it from touching the views after the dialog is
            // dismissed.
            statusText.removeCallbacks(resetStatusRunnable);
            dismiss();
            callback.onSuccessFinger();
        }
        
        public void startListening(FingerprintManager.CryptoObject cryptoObj) {
            // Each request gets a fresh signal, which stopListening cancels and then drops.
            cancellationSignal = new CancellationSignal();
            listeningStopped = false;
            fingerprintManager.authenticate(cryptoObj, cancellationSignal, 0, this, null);
            fingerprintIcon.setImageResource(DrawableResources.ic_finger);
        }
        
        public void stopListening() {
            // The null check makes a repeated stop, or a stop before any start, do nothing.
            if(cancellationSignal != null) {
                listeningStopped = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }
    
    /**
     * Same flow as FrameworkFingerprintListener over the androidx compat classes, used when the
     * compat class check in onCreateView is true.
     */
    public class CompatFingerprintListener extends FingerprintManagerCompat.AuthenticationCallback { 
        private androidx.core.os.CancellationSignal cancellationSignal;
        private boolean listeningStopped;
        private Runnable resetStatusRunnable;
        
        public CompatFingerprintListener() {
            resetStatusRunnable = new Runnable() {
                
                @Override
                public void run() {
                    statusText.setTextColor(Color.parseColor("#42000000"));
                    statusText.setText("\uc9c0\ubb38\uc744 \uc13c\uc11c\uc5d0 \uc811\ucd09\ud558\uc138\uc694.");
                    fingerprintIcon.setImageResource(DrawableResources.ic_finger);
                }
            };
        }
        
        private void showError(CharSequence charSequence) {
            statusText.removeCallbacks(resetStatusRunnable);
            statusText.setTextColor(Color.parseColor("#f4511e"));
            statusText.setText(charSequence);
            statusText.postDelayed(resetStatusRunnable, 1100L);
            fingerprintIcon.setImageResource(DrawableResources.ic_finger_error);
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if(!listeningStopped) {
                showError(errString);
                
                cancelButton.postDelayed(cancelRunnable, 1000L);
            }
        }

        @Override
        public void onAuthenticationFailed() { 
            showError("\uc778\uc99d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            showError(helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            statusText.removeCallbacks(resetStatusRunnable);
            dismiss();
            callback.onSuccessFinger();
        }
        
        public void startListening(FingerprintManagerCompat.CryptoObject cryptoObj) {
            cancellationSignal = new androidx.core.os.CancellationSignal();
            listeningStopped = false;
            // The compat authenticate takes the flags before the cancellation signal, the reverse
            // of the framework order.
            fingerprintManagerCompat.authenticate(cryptoObj, 0, cancellationSignal, this, null);
            fingerprintIcon.setImageResource(DrawableResources.ic_finger);
        }
        
        public void stopListening() {
            if(cancellationSignal != null) {
                listeningStopped = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }
    

    private static final String TAG = "fg2";
    /**
     * Also serves as the queue for posting cancelRunnable, so removeCallbacks on it clears pending
     * closes from both the button and the error paths.
     */
    private Button cancelButton;
    /**
     * Built in the constructor and shared by the click handler and both listener kinds.
     */
    private Runnable cancelRunnable;
    private FingerprintCallback callback;
    
    /**
     * onCreateView sets one of these two according to the compat check; onPause and onResume act
     * only on a non-null one.
     */
    private FrameworkFingerprintListener frameworkListener;
    private CompatFingerprintListener compatListener;
    
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintManagerCompat.CryptoObject cryptoObjectCompat;
    private FingerprintManager fingerprintManager;
    private FingerprintManagerCompat fingerprintManagerCompat;
    
    private ImageView fingerprintIcon;
    
    private TextView statusText;
    
    private Context activity;
}
