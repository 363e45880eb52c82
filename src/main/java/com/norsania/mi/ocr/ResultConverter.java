/*
 * convert stores each Result in the ResultHolder given at construction and returns that same
 * holder, so repeated calls overwrite one shared holder.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;

final class ResultConverter implements ResultUtils.Converter {
	final ResultHolder completionSource;

	ResultConverter(ResultHolder completionSource) {
		this.completionSource = completionSource;
	}

	@Override
	public final Object convert(Result result) {
		completionSource.setResult(result);
		return completionSource;
	}
}
