/*
 * Holds fixed identity constants for the library; printInfo joins them into one debug-level log
 * line through c_2.log, and nothing here changes at run time.
 */
package com.quariro.mobile.data;

import e.d.a.e.c_2;

public final class LibInfo {

    public static final String module = "m-IDReader";
    public static final String vendor = "quariro";
    public static final String version = "4.0.12";
    public static final int publish_count = 412;
    public static final String build_date = "2019.12.27";

    public static final void printInfo() {

        c_2.log("d", "library version : " + version
                + ", vendor : " + vendor
                + ", module name : " + module
                + ", build_date : " + build_date
                + ", publish_count : " + publish_count);
    }
}
