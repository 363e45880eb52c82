package com.selvetra.ks;

/**
 * The folder under which the shared certificate folders (NPKI, GPKI, ...) lie.
 */
class OverlappedItemHolder {

	static String baseDir = CertPaths.STORAGE_ROOT;
}
