package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

/**
 * One recognized field: its text (UTF-32LE bytes, encrypted with the reader's key when the profile
 * asks for encrypted text) and its area on the card.
 */
public class RecognizeResultInfoSet {
    private byte[] mInfo;
    private final Rect mRect;
    private final int mField;
    private final String mVendor;

    public RecognizeResultInfoSet(Context ctx, byte[] text, Rect area) {
        this(ctx, text, area, 0, null);
    }

    public RecognizeResultInfoSet(Context ctx, byte[] text, Rect area, int field, String vendor) {
        mRect = area != null ? new Rect(area) : null;
        mField = field;
        mVendor = vendor;
        if (text != null && MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA && ctx != null) {
            CryptoManager crypto = CryptoManager.newInstance(ctx);
            mInfo = crypto.getEncryptMem(text);
            crypto.destroy();
        } else {
            mInfo = text != null ? text.clone() : new byte[0];
        }
    }

    public byte[] getInfo() {
        return mInfo;
    }

    public Rect getRect() {
        return mRect;
    }

    public int getField() {
        return mField;
    }

    public String getVendor() {
        return mVendor;
    }

    public void cleanData() {
        if (mInfo != null)
            java.util.Arrays.fill(mInfo, (byte) 0);
        mInfo = null;
    }
}
