package com.norsania.mi.ocr;

/**
 * Converter that discards the result and always yields null.
 */
final class NullConverter implements ResultConverters.Converter {
    @Override
    public final Object convert(ApiResult result) {
        return null;
    }
}
