package com.norsania.mi.ocr;

/**
 * The index group that a weekly option market belongs to.
 */
public enum WeeklyGroup {
    KOSPI_200,
    KOSDAQ_150
}
