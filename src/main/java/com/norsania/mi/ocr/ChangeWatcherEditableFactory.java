/*
 * Supplies one shared Editable.Factory that builds editables through ChangeWatcherSpannableBuilder
 * when the framework's DynamicLayout ChangeWatcher class can be loaded reflectively, and otherwise
 * uses the default factory behaviour. The constructor, run once by getInstance, fills the static
 * class field that newEditable checks.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.text.Editable;

final class ChangeWatcherEditableFactory extends Editable.Factory {

  private static final Object lock = new Object();

  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance.
   */
  private static volatile Editable.Factory factory;

  private static Class<?> changeWatcherClass;

  @SuppressLint("PrivateApi")
  private ChangeWatcherEditableFactory() {
    // Passing false loads the class without running its static initializer. Any failure leaves
    // changeWatcherClass null.
    try {
      // 동적 로딩
      changeWatcherClass = Class.forName(
          "android.text.DynamicLayout\u0024ChangeWatcher",
          false,
          ChangeWatcherEditableFactory.class.getClassLoader());
    } catch (Throwable ignore) {
      // 클래스를 찾지 못하면 기본 Editable 생성으로 대체
    }
  }

  public static Editable.Factory getInstance() {
    if (factory == null) {
      synchronized (lock) {
        if (factory == null) {
          factory = new ChangeWatcherEditableFactory();
        }
      }
    }

    return factory;
  }

  @Override
  public Editable newEditable(CharSequence source) {
    if (changeWatcherClass != null) {
      return ChangeWatcherSpannableBuilder.create(changeWatcherClass, source);
    }

    return super.newEditable(source);
  }
}
