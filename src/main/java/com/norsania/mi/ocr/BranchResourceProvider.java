package com.norsania.mi.ocr;

import android.content.Context;

/** The map resources of the branch map under the name that screen uses; it is a {@link PoiResourceProvider}. */
public class BranchResourceProvider extends PoiResourceProvider {

    public BranchResourceProvider(Context context) {
        super(context);
    }
}
