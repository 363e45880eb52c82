/*
 * Lists four named feature switches with no fields or behavior.
 */
package com.norsania.mi.ocr;

public enum FeatureFlag {
	ETF_HOGA_DOWNSIZE,
	KOSPI_OPTION_OPEN,
	IS_CLOUD_CERTIFICATE,
	NXT_GLOBAL_OPEN,
}
