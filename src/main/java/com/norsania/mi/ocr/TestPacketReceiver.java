/*
 * Reads length-prefixed packets from a DataInputStream on its own thread and acts on each one by
 * its five-byte code. It stores received screen, system and image files under the app's external
 * files directory, switches tester trace mode, answers a liveness check and forwards an echo to
 * the main activity. initReceiver must supply the stream before startReceiver; run then loops over
 * readMessage, which buffers bytes and passes one whole packet at a time to handleMessage. End of
 * stream or any exception stops the loop and reports -10 or -11 to the main activity with message
 * 227.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class TestPacketReceiver implements Runnable {

    public static final String SESSION_RECEIVER_THREAD_NAME = "Tester Receiver Thread";

    /* 입력 스트림 */
    protected DataInputStream input = null;
    /**
     * Checked once per loop in run; cleared by either error path or by stopReceiver.
     */
    private boolean running = false;

    /**
     * Collects bytes across reads until one whole packet is present; after that packet is handled
     * only the bytes that follow it are kept.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Layout read here: bytes 0–3 hold the length, 4–8 the code, 9–13 a channel id, and from 14 on
     * comes a payload whose shape depends on the code.
     */
    private void handleMessage(byte[] message) {
        byte[] data = null;
        byte[] assetType = new byte[5];
        byte[] chid = new byte[5];
        byte[] fileName;
        byte[] file;
        byte[] len = new byte[4];

        if (message == null) {
            return;
        }

        try {
            System.arraycopy(message, 0, len, 0, 4);
            data = unwrap(message);

            // A packet too short to hold the code makes a copy throw here, and the packet is
            // logged and dropped.
            System.arraycopy(data, 4, assetType, 0, 5);

            if (13 <= data.length) {
                System.arraycopy(data, 9, chid, 0, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String assetName = TextCodec.toString(assetType);

        PacketConstants.LOG("d", String.format("CHID [%s], RECV MESSAGE [%s]", TextCodec.toString(chid), assetName));

        // 다운로드 받은 화면 파일을 파일시스템에 기록
        // TO : /screen
        if (assetName.equals("FORM!")) {
            // fileOffset = 패킷메세지:14 + 파일명:20
            // fileLength = 패킷메세지길이 - 시작지점(위offset)
            int fileOffset = 14 + 20;
            // For example, a 100-byte FORM! packet carries a 20-byte name at 14–33 and a 66-byte
            // file from 34 to the end.
            int fileLength = data.length - fileOffset;

            fileName = new byte[20];
            file = new byte[fileLength];
            try {
                System.arraycopy(data, 14, fileName, 0, fileName.length);
                System.arraycopy(data, fileOffset, file, 0, fileLength);

                String nativePath = ResizeUtil.getIMainView().getView().getContext().getExternalFilesDir(null).getAbsolutePath() + "/screen/";

                // trim() : 양쪽 공백 제거
                String strFilename = TextCodec.toString(fileName).trim();

                // The name must resolve inside the screen directory; otherwise resolveInside
                // throws and the catch below drops the packet.
                TestPacketReceiver.writeFile(file, resolveInside(nativePath, strFilename));

                // 화면을 열 때는 확장자(.XMF, .XMS)를 제거한 이름을 사용
                if (strFilename.toUpperCase().endsWith(".XMF")) {
                    // The suffix test ignores case, so main.xmf also becomes main; only the last
                    // four characters are cut.
                    strFilename = strFilename.substring(0, strFilename.length() - 4);
                } else if (strFilename.toUpperCase().endsWith(".XMS")) {
                    strFilename = strFilename.substring(0, strFilename.length() - 4);
                }

                FormOpenInfo info = new FormOpenInfo();
                info.m_nOpenType = 1;
                info.m_strFileName = strFilename;
                info.m_strOpenData = "";
                info.m_strScreenPos = "";
                info.m_formOpener = null;

                ResizeUtil.getIMainView().sendMessage(35, info);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // SYSF. 시스템 파일 수신 처리
        if (assetName.equals("SYSF.")) {

            // fileOffset = 패킷메세지:14 + 파일명:40
            // fileLength = 패킷메세지길이 - 시작지점(위offset)
            int fileOffset = 14 + 40;
            // For example, a 200-byte packet gives a 40-byte path at 14–53 and a 146-byte file
            // from 54 on.
            int fileLength = data.length - fileOffset;

            fileName = new byte[40];
            file = new byte[fileLength];
            try {
                System.arraycopy(data, 14, fileName, 0, fileName.length);
                System.arraycopy(data, fileOffset, file, 0, fileLength);

                String nativePath = ResizeUtil.getIMainView().getView().getContext().getExternalFilesDir(null).getAbsolutePath() + "/system/";

                // trim() : 앞뒤 공백 제거
                String strFilePath = TextCodec.toString(fileName).trim();

                TestPacketReceiver.writeFile(file, resolveInside(nativePath, strFilePath));

                String strMessage = String.format("시스템 파일 수신이 완료 되었습니다.[%s]", strFilePath);
                ResizeUtil.getIMainView().sendMessage(42, 0, 0, strMessage);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // IMGF. 이미지 파일 수신 처리
        if (assetName.equals("IMGF.")) {
            // fileOffset = 패킷메세지:14 + 파일명:40
            // fileLength = 패킷메세지길이 - 시작지점(위offset)
            int fileOffset = 14 + 40;
            int fileLength = data.length - fileOffset;

            fileName = new byte[40];
            file = new byte[fileLength];
            try {
                System.arraycopy(data, 14, fileName, 0, fileName.length);
                System.arraycopy(data, fileOffset, file, 0, fileLength);

                Context context = ResizeUtil.getIMainView().getView().getContext();

                String nativePath = context.getExternalFilesDir(null).getAbsolutePath() + "/theme/";

                StorageManager.getInstance(context).makeFolderOnSD("theme/white");

                // trim() : 앞뒤 공백 제거
                String strFileName = TextCodec.toString(fileName).trim();

                TestPacketReceiver.writeFile(file, resolveInside(nativePath, strFileName));

                String strMessage = String.format("이미지 파일 수신이 완료 되었습니다.[%s]", strFileName);
                ResizeUtil.getIMainView().sendMessage(42, 0, 0, strMessage);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // 테스터 Trace ON
        if (assetName.equals("TRAC+")) {
            NetSession.setTesterMode("TRACE");
            return;
        }

        // 테스터 Trace OFF
        if (assetName.equals("TRAC-")) {
            NetSession.setTesterMode("");
            return;
        }

		// 서버 접속 확인 : LIVE. 응답 전송
		if (assetName.equals("LIVE?")) {
			NetSession.sendMsg2Tester("LIVE.", "");
			return;
		}

		// Codes that match none of these branches, and ECHO. when there is no main activity, end
		// here after only being logged.
		if ("ECHO.".equals(assetName)) {
			if (ResizeUtil.getMainActivity()!=null)
			ResizeUtil.getMainActivity().sendMessage(228, 0, 0, null);		// 서버 에코 응답
		}
	}

    /**
     * Returns the same array, so data and message are one array and all offsets include the length
     * prefix.
     */
    private byte[] unwrap(byte[] data) {
        byte[] origin = data;

        return origin;
    }

    /**
     * Scratch space for one read; a packet longer than 65536 bytes builds up over several reads.
     */
    byte[] readBuffer = new byte[65536];

    /**
     * Dispatch happens once the buffered size reaches the length prefix; bytes of the next packet
     * carried along by the same read are kept in the buffer.
     */
    private int readMessage() throws IOException {
        // Returns the handled packet's length, or -1 when read yields no bytes. For example, with
        // 10 bytes buffered and a prefix of 30, it reads again; if 25 more arrive, the first 30
        // are handled and the other 5 stay buffered.
        while (true) {
            // A whole packet already kept from the previous read is handled before reading again.
            if (!hasWholePacket()) {
                // Reading while a complete packet is already buffered could block until unrelated
                // data arrives.
                int n = input.read(readBuffer);
                if (n <= 0) {
                    return -1;
                }

                buffer.write(readBuffer, 0, n);
            }

            // Fewer than four bytes means the prefix itself is incomplete, so it loops back and
            // reads more.
            if (buffer.size() < 4) {
                continue;
            } else {
                byte[] tmp = buffer.toByteArray();
                // The prefix counts the whole packet including its own four bytes, since exactly
                // that many bytes from offset 0 are taken.
                int length = prefixLength(tmp);

                if (buffer.size() >= length) {
                    byte[] message = Arrays.copyOfRange(tmp, 0, length);
                    handleMessage(message);
                    // tmp is a snapshot taken before the reset, so the leftover bytes can still be
                    // copied from it.
                    buffer.reset();
                    buffer.write(tmp, length, tmp.length - length);
                    return length;
                }
            }
        }
    }

    private boolean hasWholePacket() {
        byte[] tmp = buffer.toByteArray();
        if (tmp.length < 4) {
            return false;
        }
        int length = prefixLength(tmp);
        // A zero or negative prefix never counts as whole, so readMessage reads before judging it.
        return length > 0 && tmp.length >= length;
    }

    private static int prefixLength(byte[] tmp) {
        int length = 0;

        // 앞 4바이트를 little-endian 정수(메시지 전체 길이)로 변환
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            // Masking with 0xFF stops sign extension of bytes at 0x80 or above; for example, 2C 01
            // 00 00 gives 44 + 256 = 300.
            length |= (tmp[i] & 0x000000FF) << shift;
        }
        return length;
    }

    private static String resolveInside(String baseDir, String name) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // Both paths are canonical, so a name such as ../a, which resolves to a sibling of the
        // base, fails the prefix test and is refused.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target.getPath();
    }

    private static void writeFile(byte[] buffer, String path)
            throws IOException {
        BufferedOutputStream bos = null;
        try {
            File file = new File(path);
            // Any existing file is overwritten. A missing parent directory makes this constructor
            // throw before bos is set, so nothing needs closing.
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            bos.write(buffer);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initReceiver(DataInputStream input) {
        // If this is not called before startReceiver, the first read meets a null stream and run
        // reports -11.
        this.input = input;
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                int rlen = readMessage();

                // Only end of stream gives a negative value; each handled packet returns its
                // length and the loop goes on.
                if (rlen < 0) {
                    PacketConstants.LOG("e", "테스트 서버 수신 오류 (-10)");
                    running = false;

                    if ( ResizeUtil.getMainActivity()!=null)
                        ResizeUtil.getMainActivity().sendMessage(227, -10, 0, null);       // 테스터 연결오류 UI 처리
                }
            } catch (Exception e) {
                // Any exception from reading, or from handling that escapes handleMessage, ends
                // the loop the same way, with -11.
                PacketConstants.LOG("e", "테스트 서버 수신 오류 (-11) [" + e.getMessage() + "]");
                running = false;

                if (ResizeUtil.getMainActivity()!=null)
                ResizeUtil.getMainActivity().sendMessage(227, -11, 0, null);       // 테스터 연결오류 UI 처리
            }
        }
    }

    public void startReceiver() {
        Thread t = new Thread(this);
        t.setName(SESSION_RECEIVER_THREAD_NAME);
        t.start();
    }

    public void stopReceiver() {
        // The loop stops after its current readMessage returns or throws. The stream is closed and
        // dropped, so initReceiver must be called again before a restart.
        running = false;

        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            input = null;
        }
    }

}
