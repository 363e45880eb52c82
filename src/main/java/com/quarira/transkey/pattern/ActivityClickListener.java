/*
 * Calls the held activity's finishCancelled on every click of any view this listener is registered
 * on.
 */
package com.quarira.transkey.pattern;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final TransKeyPatternActivity activity;

    ActivityClickListener(TransKeyPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View p) {
        activity.finishCancelled();
    }
}
