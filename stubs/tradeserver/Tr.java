/*
 * Stand-in for the broker's trading server (not reachable from here): one TR as the server sees it.
 * Written from the client's packet code (PacketManager.makeRequestTransactionPacket,
 * TrDataHeader, handleTransactionData, handleErrorResponse).
 */
package tradeserver;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class Tr {
    public static final Charset CS = Charset.forName("EUC-KR");

    /** A TR's handler: reads the request's keys and fills the reply from the stand-in's tables. */
    public interface Handler {
        void handle(Request req, Reply reply) throws Exception;
    }

    /** The request: the 22-byte TR header, then the data header the type names, then the input. */
    public static final class Request {
        public final String trCode;
        public final String media;
        public final byte[] data;
        public final Session session;
        private int pos;
        /** Each input field is followed by an attribute byte. */
        public boolean attr;

        Request(String trCode, String media, byte[] data, Session session) {
            this.trCode = trCode;
            this.media = media;
            this.data = data;
            this.session = session;
        }

        /** The next fixed-width text field, trimmed ("" past the end). */
        public String next(int len) {
            int start = Math.min(pos, data.length);
            int end = Math.min(pos + len, data.length);
            pos += len + (attr ? 1 : 0);
            return new String(data, start, end - start, CS).trim();
        }

        public void skip(int len) {
            pos += len + (attr ? 1 : 0);
        }
    }

    /** The reply: data blocks (one 'E' answer each), or a message 'P', then the end 'F'. */
    public static final class Reply {
        final List<String> names = new ArrayList<>();
        final List<byte[]> blocks = new ArrayList<>();
        String msgCode;
        String message;

        public void block(String name, byte[] data) {
            names.add(name);
            blocks.add(data);
        }

        public void message(String code, String text) {
            msgCode = code;
            message = text;
        }
    }

    /** Fixed-width fields, left-aligned text padded with blanks, as PacketReader.setStringNE writes. */
    public static final class Fields {
        private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        private final boolean attr;

        public Fields() {
            this(false);
        }

        /** attr: each field is followed by its attribute byte, as the TRs that use attributes read them. */
        public Fields(boolean attr) {
            this.attr = attr;
        }

        public Fields str(String s, int len) {
            byte[] b = (s == null ? "" : s).getBytes(CS);
            for (int i = 0; i < len; i++)
                out.write(i < b.length ? b[i] : ' ');
            if (attr)
                out.write(' ');
            return this;
        }

        /** A right-aligned number, zero-filled. */
        public Fields num(long n, int len) {
            return str(String.format("%0" + len + "d", n), len);
        }

        public Fields raw(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }

    private Tr() {
    }
}
