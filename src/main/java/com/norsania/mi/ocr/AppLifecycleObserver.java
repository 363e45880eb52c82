package com.norsania.mi.ocr;

import androidx.lifecycle.LifecycleObserver;

/** An observer of the app's process lifecycle; its handlers are the methods marked with OnLifecycleEvent. */
public interface AppLifecycleObserver extends LifecycleObserver {
}
