/*
 * Read-only view of exposure compensation: its step size, current index, allowed index range and
 * whether it is supported.
 */
package com.norsania.mi.ocr;

import android.util.Range;
import android.util.Rational;

public interface ExposureControl {

    Rational getExposureCompensationStep();

    int getExposureCompensationIndex();

    Range<Integer> getExposureCompensationRange();

    boolean isExposureCompensationSupported();
}
