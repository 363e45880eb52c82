package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * JSON text of plain Java values: null, strings, numbers, booleans, maps (as objects), lists (as
 * arrays) and values that write themselves; anything else is written as its quoted string.
 */
public final class JsonValue {
    private JsonValue() {
    }

    public static String toJSONString(Object value) {
        StringWriter out = new StringWriter();
        try {
            writeJSONString(value, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    @SuppressWarnings("rawtypes")
    public static void writeJSONString(Object value, Writer out) throws IOException {
        if (value == null) {
            out.write("null");
        } else if (value instanceof String) {
            out.write('"');
            out.write(escape((String) value));
            out.write('"');
        } else if (value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN())
                || value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN())) {
            out.write("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.write(value.toString());
        } else if (value instanceof JsonStreamAware) {
            ((JsonStreamAware) value).writeJSONString(out);
        } else if (value instanceof JsonAware) {
            out.write(((JsonAware) value).toJSONString());
        } else if (value instanceof Map) {
            JsonObject.writeJSONString((Map) value, out);
        } else if (value instanceof List) {
            JsonArrayList.writeJSONString((List) value, out);
        } else {
            out.write('"');
            out.write(escape(value.toString()));
            out.write('"');
        }
    }

    /** The text with quotes, backslashes, the slash and control characters escaped for JSON. */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        appendEscaped(text, sb);
        return sb.toString();
    }

    public static void appendEscaped(String text, StringBuffer sb) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '/': sb.append("\\/"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || (c >= 0x7F && c <= 0x9F) || (c >= 0x2000 && c <= 0x20FF)) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
    }
}
