package com.cyvera.mugsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsania.mi.ocr.SecureChannel;
import com.norsania.mi.ocr.StorageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

import tradeserver.TradeServer;

/**
 * The start's session: the app connects to the stand-in trading server, opens the secure channel
 * and runs the update's TRs through it (encrypted, in fragments): the file changed on the server
 * is downloaded, the one whose version is unchanged is not, and the main screen opens. (The ID
 * login: LoginScreenTest; real time: QuoteScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startDownloadsTheFileChangedOnTheServer() throws Exception {
        File served = folder.newFolder("served");
        byte[] changed = text("changed on the server ", 7000);
        byte[] kept = text("the same on both ", 100);
        write(new File(served, "system/changed.txt"), changed);
        write(new File(served, "system/kept.txt"), kept);

        TradeServer server = StandIn.start(served);
        // The device holds both files, listed in its main.ver: kept.txt at the server's version
        // (but other bytes, so a download would show), changed.txt at an older one.
        StorageManager device = StorageManager.getInstance(RuntimeEnvironment.getApplication());
        byte[] old = text("old ", 50);
        byte[] local = text("local ", 100);
        write(new File(device.getFilePathOnSD("system/changed.txt")), old);
        write(new File(device.getFilePathOnSD("system/kept.txt")), local);
        write(new File(device.getFilePathOnSD("version/main.ver")), ("VERSION=old\n"
                + "system/changed.txt," + old.length + "," + old.length + ",0," + crc(old) + ",202601010000,0,0\n"
                + "system/kept.txt," + kept.length + "," + kept.length + ",0," + crc(kept) + ",202601010000,0,0\n")
                .getBytes(StandardCharsets.ISO_8859_1));

        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        boolean main = StandIn.runUntil(() -> activity.getMainView() != null, 60);
        server.close();

        assertTrue("no main screen", main);
        assertTrue("no secure channel", SecureChannel.isSecureChannelEstablished());
        assertArrayEquals(changed, Files.readAllBytes(new File(device.getFilePathOnSD("system/changed.txt")).toPath()));
        assertArrayEquals(local, Files.readAllBytes(new File(device.getFilePathOnSD("system/kept.txt")).toPath()));
        String version = new String(Files.readAllBytes(new File(device.getFilePathOnSD("version/main.ver")).toPath()),
                StandardCharsets.ISO_8859_1);
        assertEquals("the server's list replaces the device's", false, version.startsWith("VERSION=old"));
    }

    private static byte[] text(String line, int size) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; b.length() < size; i++)
            b.append(line).append(i).append('\n');
        return b.substring(0, size).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }
}
