package com.norsania.mi.ocr

/**
 * Marker interface implemented by mutable value collections.
 */
interface MutableValueCollection : MappedMarker
