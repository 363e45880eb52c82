package com.norsania.mi.ocr;

/**
 * The ServiceDelegate that DelegateHolder starts with; it changes none of the default behaviour.
 */
final class DefaultServiceDelegate implements ServiceDelegate {
}
