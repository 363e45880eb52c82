package com.norsania.mi.ocr;

/**
 * The authentication SDK's logger under the name some of its classes use; its members are in
 * {@link NhSdkLogger}.
 */
public class SdkLogger extends NhSdkLogger {
}
