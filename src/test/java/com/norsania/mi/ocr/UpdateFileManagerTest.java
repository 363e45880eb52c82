package com.norsania.mi.ocr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Clearing the update folders keeps the user's files of the old folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateFileManagerTest {

    @Test
    public void oldUserFilesStayWhenTheirMoveFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageManager.getInstance(app);
        File oldFile = new File(StorageManager.PKG_DEFAULT_UPDATE_SDPATH_OLD + "user/memo.txt");
        File newFile = new File(StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "user/memo.txt");
        for (File file : new File[] { oldFile, newFile }) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(file == oldFile ? 'o' : 'n');
            }
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UpdateFileManager.clearFolder(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(oldFile.exists());
        assertTrue(newFile.exists());
    }
}
