package com.norsania.mi.ocr;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final ContentChangeListener owner;

    ContentChangeObserver(ContentChangeListener owner, Handler handler) {
        // The handler argument is passed on, so onChange runs on the handler's thread.
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.owner.onContentChanged();
    }
}
