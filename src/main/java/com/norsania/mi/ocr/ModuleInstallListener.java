package com.norsania.mi.ocr;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/**
 * Receives progress updates for a module install.
 */
public interface ModuleInstallListener {
    /** Called when information about an install has been updated. */
    void onInstallStatusUpdated(ModuleInstallStatusUpdate update);
}
