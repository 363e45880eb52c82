/*
 * Runs the manager's zip check on its own thread and deletes the extracted files when the check
 * returns false or throws any Exception.
 */
package com.norsania.mi.ocr;

class ZipCheckThread extends Thread {
    final CodeGuardManager manager;

    ZipCheckThread(CodeGuardManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            boolean isSuccess = manager.checkZip();
            if (!isSuccess) {
                ApkFileUtils.deleteExtractedFiles(manager.context);
            }
        }
        catch (Exception e) {
            // A thrown Exception is handled the same as a failed check.
            ApkFileUtils.deleteExtractedFiles(manager.context);
        }
    }
}
