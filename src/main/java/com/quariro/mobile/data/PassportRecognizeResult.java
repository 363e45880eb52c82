package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;

import java.util.HashMap;
import java.util.Map;

/**
 * A recognized passport: the areas of its photo, numbers and machine-readable rows, by the field
 * codes the engine gives them (null where it gave none).
 */
public class PassportRecognizeResult extends ResultOCRInterface {
    private static final int PHOTO = 506, PASSPORT_NO = 501, PERSONAL_NO = 502, MRZ1 = 503, MRZ2 = 504, GUIDE = 505;
    private final Map<Integer, Rect> mAreas = new HashMap<>();

    public PassportRecognizeResult(IZMobileReaderResult result, Context context) {
        for (com.quariro.izmobilereader.IZMobileReaderResultField f : result.fields)
            if (f.area != null)
                mAreas.put(f.field, new Rect(f.area));
        setPhotoFaceRect(mAreas.get(PHOTO));
    }

    public Rect getPassportPhotoRect() {
        return mAreas.get(PHOTO);
    }

    public Rect getKrPassportNumberRect() {
        return mAreas.get(PASSPORT_NO);
    }

    public Rect getKrPersonalNumberRect() {
        return mAreas.get(PERSONAL_NO);
    }

    public Rect getMrz1stRowRect() {
        return mAreas.get(MRZ1);
    }

    public Rect getMrz2ndRowRect() {
        return mAreas.get(MRZ2);
    }

    public Rect getScreenGuideRect() {
        return mAreas.get(GUIDE);
    }

    @Override
    public void cleanData() {
        mAreas.clear();
    }
}
