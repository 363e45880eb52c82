/*
 * Holds a mutable pair of major and minor version numbers.
 */
package com.norsania.mi.ocr;

public class UafVersion {
    public int major;   // major version
    public int minor;   // minor version

    public UafVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
