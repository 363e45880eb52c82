/*
 * Rewrites one integer mode value when either of two device quirks is present; both quirk checks
 * run once, in the constructor.
 */
package com.norsania.mi.ocr;

import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;

public class AutoFlashAeModeCorrector {
    private final boolean hasAutoFlashQuirk;
    private final boolean hasCrashAutoFlashQuirk;

    public AutoFlashAeModeCorrector(QuirkSet quirks) {
        // One quirk is read from the passed set and the other from the global DeviceQuirks lookup.
        this.hasAutoFlashQuirk = quirks.contains(ImageCaptureFailWithAutoFlashQuirk.class);
        this.hasCrashAutoFlashQuirk = DeviceQuirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null;
    }

    public int getCorrectedAeMode(int i) {
        // Only input 2 changes, to 1, and only when a quirk flag is set; any other input passes
        // through unchanged.
        return ((!this.hasAutoFlashQuirk && !this.hasCrashAutoFlashQuirk) || i != 2) ? i : 1;
    }
}
