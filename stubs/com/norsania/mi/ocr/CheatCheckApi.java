/*
 * Stand-in for the client of the fraud-report lookup service (GMManager.CheckTheCheat), whose
 * server and shared key this build doesn't have. It posts the lookup as JSON to the service named
 * by the setting "cheatcheck.url" and returns the reply as it comes; AES_Decode undoes the reply's
 * AES/CBC + Base64 with the key and IV of the settings "cheatcheck.key" and "cheatcheck.iv".
 * The settings are lines of the app's system/appconfig.dat (ResizeUtil.getAppConfig), shipped
 * pointing at this machine (stubs/cheatserver). Without them it can't decode and throws.
 */
package com.norsania.mi.ocr;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CheatCheckApi {

    private CheatCheckApi() {
    }

    private static String setting(String name) {
        return ResizeUtil.getAppConfig(ResizeUtil.getMainActivity(), name);
    }

    /** Sends the lookup parameters; returns the encoded reply, or "" when the service can't be reached. */
    public static String checkTheCheat(Map<String, Object> params) throws JSONException {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet())
            body.put(e.getKey(), e.getValue());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(setting("cheatcheck.url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0)
                bos.write(buf, 0, n);
            is.close();
            conn.disconnect();
            return bos.toString("UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** Base64, then AES/CBC/PKCS5Padding with the configured key and IV. */
    public static String AES_Decode(String encoded) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] key = setting("cheatcheck.key").getBytes("UTF-8");
        byte[] iv = setting("cheatcheck.iv").getBytes("UTF-8");
        if (key.length == 0)
            throw new InvalidKeyException("cheatcheck.key is not set");
        if (iv.length == 0)
            throw new InvalidAlgorithmParameterException("cheatcheck.iv is not set");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.DEFAULT)), "UTF-8");
    }
}
