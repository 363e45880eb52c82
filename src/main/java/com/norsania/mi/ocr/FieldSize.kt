package com.norsania.mi.ocr

/** The fixed width in bytes of one field of a transaction block, read by reflection. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class FieldSize(val size: Int)
