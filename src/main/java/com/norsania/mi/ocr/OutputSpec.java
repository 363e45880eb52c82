/*
 * Holds an output Uri. create runs a not-null check on the Uri with its message, then wraps it in
 * OutputUriImpl.
 */
package com.norsania.mi.ocr;

import android.net.Uri;

public abstract class OutputSpec {
    static OutputSpec create(Uri uri) {
        ArgumentChecks.checkNotNull(uri, "OutputUri cannot be null.");
        return new OutputUriImpl(uri);
    }

    public abstract Uri getOutputUri();
}
