/*
 * Result converter that ignores whatever Result it receives and returns null.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;

final class NullConverter implements ResultConverters.Converter {
    @Override
    public final Object convert(Result result) {
        return null;
    }
}
