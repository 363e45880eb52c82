package com.norsania.mi.ocr;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * The name under which the app's listeners wait for a Play services task, such as the push token
 * request, to finish: Play services' own OnCompleteListener.
 */
public interface TaskCompleteListener<TResult> extends OnCompleteListener<TResult> {
}
