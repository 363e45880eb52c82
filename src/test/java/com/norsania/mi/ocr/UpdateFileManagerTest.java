package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Clearing the update folders keeps the user's files of the old folder. A screen file whose
 * download arrives cut short leaves the file in place.
 */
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

    @Test
    public void aCutShortDownloadLeavesTheScreenFileInPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageManager.getInstance(app);
        File screen = new File(StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "screen/X99m0001.xml");
        screen.getParentFile().mkdirs();
        Files.write(screen.toPath(), "<FORM/>".getBytes(StandardCharsets.UTF_8));

        StringBuilder form = new StringBuilder();
        for (int i = 0; i < 2000; i++) form.append("<CELL name=\"Cell").append(i).append("\" x=\"").append(i * 7 % 360).append("\"/>\n");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("X99m0001.xml"));
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        byte[] cutShort = Arrays.copyOf(zip.toByteArray(), zip.size() / 2);

        DownloadItem item = new DownloadItem();
        item.fileName = "screen/X99m0001.xml";
        item.localPath = "screen/X99m0001.xml.zip";
        item.isCompressed = true;
        new UpdateProcessor(null).procFileDownload(item, false, cutShort, 0, cutShort.length);
        assertEquals("<FORM/>", new String(Files.readAllBytes(screen.toPath()), StandardCharsets.UTF_8));
    }
}
