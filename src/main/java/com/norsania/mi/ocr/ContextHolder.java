/*
 * Abstract type declaring accessors for an Android Context and a raw Supplier.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import com.google.common.base.Supplier;

abstract class ContextHolder {

    abstract Context getContext();

    abstract Supplier getSupplier();
}
