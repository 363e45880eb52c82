/*
 * Top-level helpers forward the processor count and system-property lookups to SystemPropsCore and
 * TypedSystemProps, with the numeric overloads passing a default plus min and max bounds.
 */
package com.norsania.mi.ocr

val AVAILABLE_PROCESSORS: Int
    get() = SystemPropsCore.getAVAILABLE_PROCESSORS()

fun systemProp(
    propertyName: String,
    defaultValue: Int,
    min: Int,
    max: Int
): Int = TypedSystemProps.systemProp(propertyName, defaultValue, min, max)

fun systemProp(
    propertyName: String,
    defaultValue: Long,
    min: Long,
    max: Long
): Long = TypedSystemProps.systemProp(propertyName, defaultValue, min, max)

/**
 * Only this overload has no default and goes straight to SystemPropsCore.
 */
fun systemProp(propertyName: String): String? = SystemPropsCore.systemProp(propertyName)

fun systemProp(
    propertyName: String,
    defaultValue: String
): String? = TypedSystemProps.systemProp(propertyName, defaultValue)

fun systemProp(
    propertyName: String,
    defaultValue: Boolean
): Boolean = TypedSystemProps.systemProp(propertyName, defaultValue)
