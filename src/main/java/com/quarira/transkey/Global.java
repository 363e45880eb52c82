/*
 * Holds process-wide settings: a debug switch, an HMAC algorithm selector that starts at 0, and
 * useModule, which is computed once at class load. It also has a memory report that runs only in
 * debug mode.
 */
package com.quarira.transkey;

import android.content.Context;
import android.os.Debug;

public class Global {
    public static boolean debug = false;
    public static int HMAC_ALGORITHM = 0;
    /**
     * useModule is 1 when the third field of the split string differs from the comparison string,
     * and 0 otherwise. If the split yields fewer than three fields, class initialization throws.
     */
    public static int useModule = (! "".split(MessageStrings.decode(""))[2]
                .equals(PopupWindows.unscramble(""))) ? 1 : 0;

	public static void memoryStatusPrint(final Context context) {
		// Nothing below runs unless debug is true.
		if (debug) {
			MessageStrings.decode("");
			new StringBuilder().insert(0, PopupWindows.unscramble("")).append(Runtime.getRuntime().freeMemory()); // free memory
			MessageStrings.decode("");
			new StringBuilder().insert(0, PopupWindows.unscramble("")).append(Runtime.getRuntime().maxMemory()); // max memory
			MessageStrings.decode("");
			new StringBuilder().insert(0, PopupWindows.unscramble("")).append(Runtime.getRuntime().totalMemory()); // total memory
			MessageStrings.decode("");
			new StringBuilder().insert(0, PopupWindows.unscramble("")).append(Debug.getNativeHeapFreeSize()); // Native free heap size
			MessageStrings.decode("");
			// Native heap figures are divided by 1024 * 1024 to give whole megabytes, so
			// 52,428,800 bytes reads as 50.
			new StringBuilder().insert(0, PopupWindows.unscramble("")).append(Debug.getNativeHeapAllocatedSize()/ (1024  *  1024)); // Native heap allocated size
			MessageStrings.decode("");
			new StringBuilder().insert(0, PopupWindows.unscramble("")).append(Debug.getNativeHeapSize()/ (1024  *  1024)); // Native heap total size

			Debug.getNativeHeapAllocatedSize();
			final long allocatedSize = Runtime.getRuntime().totalMemory();
			// Used memory is the JVM's current heap minus its free part, so 64 MB total with 16 MB
			// free gives 48 MB.
			final long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			PopupWindows.unscramble("");
			new StringBuilder().insert(0, MessageStrings.decode("")).append(usedMemory).append(PopupWindows.unscramble("")).append(allocatedSize);
			MessageStrings.decode("");
			PopupWindows.unscramble("");
		}
	}
}
