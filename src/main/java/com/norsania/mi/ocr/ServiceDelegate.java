package com.norsania.mi.ocr;

/**
 * The delegate that DelegateHolder hands out; DefaultServiceDelegate keeps the default behaviour.
 */
public interface ServiceDelegate {
}
