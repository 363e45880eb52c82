package com.norsania.mi.ocr

import androidx.work.Logger

/**
 * Battery level (as a fraction) below which the battery counts as low.
 */
const val BATTERY_LOW_THRESHOLD = 0.15f

/**
 * WorkManager's Logger adds its shared prefix to this tag.
 */
private val TAG = Logger.tagWithPrefix("BatteryNotLowTracker")
