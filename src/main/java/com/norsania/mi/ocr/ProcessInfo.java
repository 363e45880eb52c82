/*
 * Exposes a process's user ID, process ID and package name.
 */
package com.norsania.mi.ocr;

interface ProcessInfo {
    int getUid();

    int getPid();

    String getPackageName();
}
