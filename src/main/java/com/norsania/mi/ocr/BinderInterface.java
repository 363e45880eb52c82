/*
 * Marker interface extending Android's IInterface and declaring no members of its own.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}
