/*
 * Connects LayoutInflater to custom view factories. A new-style Factory2 is installed as given,
 * while an old LayoutInflaterFactory is first wrapped in FactoryWrapper. The wrapper keeps the
 * original delegate, so getFactory can recover it later; if a different factory is installed,
 * getFactory returns null.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

public final class LayoutInflaterFactories {
    /**
     * Installs the factory directly, without a wrapper, so getFactory will return null for it
     * afterwards.
     */
    public static void setFactory2(LayoutInflater layoutInflater, LayoutInflater.Factory2 factory2) {
        layoutInflater.setFactory2(factory2);
    }

    /**
     * Adapts LayoutInflaterFactory to Factory2 so that getFactory can recognise the wrapper and unwrap
     * it.
     */
    static class FactoryWrapper implements LayoutInflater.Factory2 {
        final LayoutInflaterFactory delegate;

        FactoryWrapper(LayoutInflaterFactory inflaterFactory) {
            this.delegate = inflaterFactory;
        }

        @Override // android.view.LayoutInflater.Factory2
        public View onCreateView(String name, Context context, AttributeSet attributeSet) {
            // The single-argument Factory form has no parent view, so null is passed as the parent
            // to the four-argument delegate call.
            return this.delegate.onCreateView(null, name, context, attributeSet);
        }

        public String toString() {
            return getClass().getName() + "{" + this.delegate + "}";
        }

        @Override // android.view.LayoutInflater.Factory2
        public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
            return this.delegate.onCreateView(parent, name, context, attributeSet);
        }
    }

    @Deprecated
    public static void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory factory) {
        // Wrapping here is what lets getFactory find and return this same delegate later.
        layoutInflater.setFactory2(new FactoryWrapper(factory));
    }

    @Deprecated
    public static LayoutInflaterFactory getFactory(LayoutInflater layoutInflater) {
        // Only a factory that setFactory installed through the wrapper is recognised; a plain
        // Factory or Factory2 gives null.
        LayoutInflater.Factory factory = layoutInflater.getFactory();
        if (factory instanceof FactoryWrapper) {
            return ((FactoryWrapper) factory).delegate;
        }
        return null;
    }
}
