package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;

/** The result of a Play services API call, under the name this package uses. */
public interface ApiResult extends Result {
}
