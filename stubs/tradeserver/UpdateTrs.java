/*
 * Stand-in for the broker's trading server (not reachable from here): the update TRs, answered
 * from the folder the server serves (the app's own screen, menu, system and master files), laid
 * out as the client's UpdateDownloader and UpdateFileManager read them. A file changed in the
 * folder gets a new version in the lists, so the app downloads it. system/connect.dat names this
 * server (127.0.0.1 and the port it listens on), as the broker's names the broker.
 *   E0021 version check, E0102 master hashes, E0008/E0009/E0012 one file (or a list),
 *   E0018/E0019 several files. A file of E0008/E0009/E0012 or E0019 goes LZO1X-compressed (the
 *   client decompresses it), the lists and E0018's files plain; a batch record's size is the
 *   size sent, the lists keep the files' own sizes.
 */
package tradeserver;

import com.norsania.mi.ocr.IntHolder;
import com.norsania.mi.ocr.LzoCodec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateTrs {
    static final String MASTER_PATH = "/windows/wmv/";
    static final String MAIN_PATH = "/windows/mobile4/";

    static void register(TradeServer server) {
        server.register("E0021", (req, reply) -> reply.block("E0021OutBlock", version(server)));
        server.register("E0102", (req, reply) -> reply.block("E0102OutBlock", masterHashes(server)));
        Tr.Handler one = (req, reply) -> {
            String path = req.next(100);
            byte[] data = file(server, path);
            if (data == null)
                reply.message("99001", "파일이 없습니다 (" + path + ")");
            else
                reply.block(req.trCode + "OutBlock",
                        path.matches(".*/(dataver\\.lst|(screen|main)\\.ver\\.zip)") ? data : lzo(data));
        };
        server.register("E0008", one);
        server.register("E0009", one);
        server.register("E0012", one);
        Tr.Handler batch = (req, reply) -> {
            int count = Integer.parseInt(req.next(3));
            req.skip(2);
            Tr.Fields out = new Tr.Fields().num(count, 3);
            for (int i = 0; i < count; i++) {
                String path = req.next(100);
                byte[] data = file(server, path);
                if (data != null && req.trCode.equals("E0019"))
                    data = lzo(data);
                out.str(path, 100).num(data == null ? 0 : data.length, 8).raw(data == null ? new byte[0] : data);
            }
            reply.block(req.trCode + "OutBlock", out.bytes());
        };
        server.register("E0018", batch);
        server.register("E0019", batch);
    }

    /** E0021: app versions (none newer), then the master, screen and main list versions. */
    private static byte[] version(TradeServer server) throws IOException {
        byte[] masters = masterList(server);
        String dataVersion = String.format("%-14s %d", stamp(newest(files(server, "master/"))) + "00", masters.length);
        return new Tr.Fields(true).str("", 8).str(dataVersion, 32).str(listVersion(server, true), 32)
                .str(listVersion(server, false), 32).str("", 32).str("", 32).str("", 1024).str("", 8)
                .str("", 8).str("", 8).str("127.0.0.1", 15).bytes();
    }

    private static byte[] masterHashes(TradeServer server) throws Exception {
        Tr.Fields out = new Tr.Fields();
        for (File f : files(server, "master/")) {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f.toPath())))
                hex.append(String.format("%02x", b));
            out.str(stamp(f.lastModified()).substring(0, 8), 8).str("", 6).num(f.length(), 8).str(hex.toString(), 64)
                    .str(f.getName(), 30);
        }
        return out.bytes();
    }

    /** The file a server path names; the lists are made from the folder. */
    static byte[] file(TradeServer server, String path) throws IOException {
        if (!path.isEmpty())
            server.log("  file " + path);
        String rel;
        if (path.startsWith(MASTER_PATH)) {
            rel = "master/" + path.substring(MASTER_PATH.length());
            if (rel.equals("master/dataver.lst"))
                return masterList(server);
        } else if (path.startsWith(MAIN_PATH) && path.indexOf('/', MAIN_PATH.length()) > 0) {
            rel = path.substring(path.indexOf('/', MAIN_PATH.length()) + 1);
            if (rel.equals("screen.ver.zip") || rel.equals("main.ver.zip"))
                return zip(rel.substring(0, rel.length() - 4), crcList(server, rel.startsWith("screen")));
        } else {
            return null;
        }
        if (rel.contains(".."))
            return null;
        File f = new File(server.root, rel);
        if (!f.isFile() && rel.endsWith(".zip")) {
            File plain = new File(server.root, rel.substring(0, rel.length() - 4));
            return plain.isFile() ? zip(plain.getName(), read(server, plain)) : null;
        }
        return f.isFile() ? read(server, f) : null;
    }

    /** A file of the folder; system/connect.dat names this server, as the broker's names the broker. */
    private static byte[] read(TradeServer server, File f) throws IOException {
        if (f.equals(new File(server.root, "system/connect.dat")))
            return ("CONN_IP=127.0.0.1\nCONN_PORT=" + server.getPort() + "\n").getBytes(Tr.CS);
        return Files.readAllBytes(f.toPath());
    }

    /** dataver.lst: "name=date,size" for each master file. */
    private static byte[] masterList(TradeServer server) {
        StringBuilder text = new StringBuilder();
        for (File f : files(server, "master/"))
            text.append(f.getName()).append('=').append(stamp(f.lastModified())).append(',').append(f.length()).append('\n');
        return (text.length() == 0 ? "\n" : text.toString()).getBytes(Tr.CS);
    }

    /**
     * screen.ver (the screen forms) or main.ver (all else but the version and master folders):
     * "VERSION=..." then "path,size,size,0,crc,time,0,0" a file.
     */
    private static byte[] crcList(TradeServer server, boolean screens) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (File f : files(server, "")) {
            String rel = server.root.toPath().relativize(f.toPath()).toString().replace('\\', '/');
            if (rel.startsWith("version/") || rel.startsWith("master/") || rel.startsWith("screen/") != screens)
                continue;
            byte[] data = read(server, f);
            CRC32 crc = new CRC32();
            crc.update(data);
            lines.append(rel).append(',').append(data.length).append(',').append(data.length).append(",0,")
                    .append(Long.toHexString(crc.getValue())).append(',').append(stamp(f.lastModified())).append(",0,0\n");
        }
        CRC32 crc = new CRC32();
        crc.update(lines.toString().getBytes(Tr.CS));
        return ("VERSION=" + Long.toHexString(crc.getValue()) + "\n" + lines).getBytes(Tr.CS);
    }

    private static String listVersion(TradeServer server, boolean screens) throws IOException {
        String list = new String(crcList(server, screens), Tr.CS);
        return list.substring(8, list.indexOf('\n'));
    }

    private static List<File> files(TradeServer server, String folder) {
        List<File> found = new ArrayList<>();
        walk(new File(server.root, folder), found);
        found.sort(null);
        return found;
    }

    private static void walk(File dir, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File f : children) {
            if (f.isDirectory())
                walk(f, found);
            else
                found.add(f);
        }
    }

    private static long newest(List<File> files) {
        long t = 0;
        for (File f : files)
            t = Math.max(t, f.lastModified());
        return t;
    }

    private static String stamp(long time) {
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(time));
    }

    private static byte[] zip(String name, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** data LZO1X-compressed, as UpdateProcessor.procFileDownload decompresses it. */
    private static byte[] lzo(byte[] data) {
        byte[] out = new byte[data.length + data.length / 64 + 19];
        IntHolder len = new IntHolder();
        LzoCodec.lzo1x_1_compress(data, data.length, out, len, new int[16384]);
        return Arrays.copyOf(out, len.intValue());
    }

    private UpdateTrs() {
    }
}
