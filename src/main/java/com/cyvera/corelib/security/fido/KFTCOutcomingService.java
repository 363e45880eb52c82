/*
 * Sends a Bundle to the link app's service over a one-shot bound connection. sendData validates
 * the bundle, adds an encrypted departure ID, registers the callback, stores context and bundle in
 * static fields and then binds. The connection callback reads those fields, sends one Message and
 * unbinds. The message carries whichever bundle the latest sendData stored.
 */
package com.cyvera.corelib.security.fido;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public class KFTCOutcomingService implements KFTCConst {
    private static LinkCallback mCallBack;
    private static Bundle mBundle;
    private static Context mContext;
    private static String myServiceName = "org.kftc.finance.library.service";
    private static String myPackageName;
    private static Messenger outboundMessenger;
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Unbinding in finally releases the binding even when send throws, so each connection
            // delivers one message.
            KFTCOutcomingService.outboundMessenger = new Messenger(service);
            Message msg = Message.obtain();
            msg.setData(KFTCOutcomingService.mBundle);
            try {
                KFTCOutcomingService.outboundMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                KFTCOutcomingService.mContext.unbindService(KFTCOutcomingService.serviceConnection);
            }
            KFTCOutcomingService.outboundMessenger = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    // Encrypts 10 random bytes plus the two-byte category number
    private static String makeSecretPkgId(Context context, int cateNum) throws KFTCException {
        byte[] pkgId = KFTCCrypto.makeSymKey(context.getPackageName().getBytes(), 16);
        byte[] iv = new byte[16]; // placeholder value
        byte[] randomBin10Byte = KFTCCrypto.getRandom(10);
        // Big-endian split: 300 gives 300/256 = 1 and 300%256 = 44, bytes 0x01 0x2C; only values
        // from 0 to 65535 fit.
        byte[] cateNumBytes = new byte[]{(byte) (cateNum / 256), (byte) (cateNum % 256)};
        byte[] secretBinData = new byte[(randomBin10Byte.length + 2)];
        System.arraycopy(randomBin10Byte, 0, secretBinData, 0, randomBin10Byte.length);
        System.arraycopy(cateNumBytes, 0, secretBinData, randomBin10Byte.length, 2);
        byte[] encryptedBinData = KFTCCrypto.aesEncrypt(pkgId, iv, secretBinData);
        return KFTCCrypto.hexEncode(encryptedBinData);
    }

    public static synchronized void sendData(Context context, Bundle bundle, LinkCallback callback) throws KFTCException {
        synchronized (KFTCOutcomingService.class) {
            if (context == null || bundle == null) {
                throw new KFTCException("Input is null");
            }
            // Runs before any static field changes, so a throw here leaves the previous request's
            // state intact.
            KFTCCheckData.checkDataFilled(bundle);
            mContext = context;
            mBundle = bundle;
            // The caller's bundle is changed in place.
            mBundle.putString("DATA_KEY_DEPARTURE_PKG_ID", makeSecretPkgId(context, mBundle.getInt("DATA_KEY_CODE")));
            Intent it = new Intent("org.kftc.fido.finance.service");
            it.setPackage("org.kftc.fido.lnk.lnk_app");
            mCallBack = callback;
            // A null callback skips registration.
            if (mCallBack != null) {
                FidoIncomingService.setCallback(mCallBack);
            }
            // Flag 1 is BIND_AUTO_CREATE; the bundle goes out only in onServiceConnected.
            mContext.bindService(it, serviceConnection, 1);
        }
    }
}
