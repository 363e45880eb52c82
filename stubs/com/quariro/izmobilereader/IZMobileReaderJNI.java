package com.quariro.izmobilereader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Stand-in for the vendor's native recognition engine (not here; no served package reads ID
 * cards). It reads no text: recognize() crops the card region out of the picture, reports it as a
 * resident registration card (type 10) and gives the photo area, the card's left third, as its
 * one field (106).
 */
public class IZMobileReaderJNI {
    private int domain = -1;

    public int init(Context context) {
        return 0;
    }

    public int setDomain(int domain, Vector<String> crmFiles, Vector<String> lexFiles) {
        this.domain = domain;
        return 0;
    }

    public int setLanguageCode(int domain, int code) {
        return 0;
    }

    public int setConfigurations(int domain, int key, String value) {
        return 0;
    }

    /** 0 with the result filled, or -1 when the region holds no picture. */
    public int recognize(Bitmap picture, Rect roi, IZMobileReaderResult out) {
        Rect r = roi == null || roi.width() <= 0 || roi.height() <= 0
                ? new Rect(0, 0, picture.getWidth(), picture.getHeight()) : new Rect(roi);
        if (!r.intersect(0, 0, picture.getWidth(), picture.getHeight()))
            return -1;
        Bitmap card = Bitmap.createBitmap(picture, r.left, r.top, r.width(), r.height()).copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buf = ByteBuffer.allocate(card.getByteCount());
        card.copyPixelsToBuffer(buf);
        out.rgbData = buf.array();
        out.rgbDataLen = out.rgbData.length;
        out.rgbWidth = card.getWidth();
        out.rgbHeight = card.getHeight();
        out.type = domain == 11 ? 11 : 10;
        out.valid = 0;
        int w = card.getWidth(), h = card.getHeight();
        out.fields.add(new IZMobileReaderResultField(106, new byte[0], new Rect(w / 20, h / 5, w / 3, h * 9 / 10)));
        return 0;
    }

    public void release() {
    }
}
