package com.lanvatix.engine.parser;

import java.nio.charset.Charset;

/**
 * Parser of the form and condition XML. The document is held in {@link #chars}; the parser
 * terminates every element name, attribute name, attribute value and element text with a NUL
 * character in place, and elements and attributes keep offsets into it, so callers can read a
 * value either as a String or straight from {@link #chars}.
 */
public class TBXML {

    /** The document; every name, value and text ends with '\0'. */
    public char[] chars;

    private TBXMLElement rootXMLElement;

    /** An element: offsets of its name and text in {@link TBXML#chars}, text length, links. */
    public static class TBXMLElement {
        public int name;
        public int text;
        public int len;
        public TBXMLAttribute firstAttribute;
        public TBXMLElement firstChild;
        public TBXMLElement nextSibling;
        public TBXMLElement parentElement;
    }

    /** An attribute: offsets of its name and value in {@link TBXML#chars}. */
    public static class TBXMLAttribute {
        public int name;
        public int value;
        public TBXMLAttribute next;
    }

    public static class TBXMLException extends Exception {
        public TBXMLException(String message) {
            super(message);
        }
    }

    /** An empty document, filled by {@link #copyElement}. */
    public TBXML() {
        chars = new char[0];
    }

    /** Parses the first length bytes, in the encoding the XML declaration names (UTF-8 if none). */
    public TBXML(byte[] data, int length) throws TBXMLException {
        this(new String(data, 0, length, charsetOf(data, length)).toCharArray(), false);
    }

    /** Parses xml; with decodeEntities the five predefined entities in values and text are decoded. */
    public TBXML(String xml, boolean decodeEntities) throws TBXMLException {
        this(xml.toCharArray(), decodeEntities);
    }

    private TBXML(char[] xml, boolean decodeEntities) throws TBXMLException {
        chars = new char[xml.length + 1];
        System.arraycopy(xml, 0, chars, 0, xml.length);
        parse(decodeEntities);
    }

    private static Charset charsetOf(byte[] data, int length) {
        String head = new String(data, 0, Math.min(length, 200), Charset.forName("ISO-8859-1"));
        int p = head.startsWith("<?xml") ? head.indexOf("encoding=") : -1;
        if (p >= 0 && p + 10 < head.length()) {
            char quote = head.charAt(p + 9);
            int end = head.indexOf(quote, p + 10);
            if (end > 0) {
                try {
                    return Charset.forName(head.substring(p + 10, end));
                } catch (RuntimeException e) {
                    // unknown name: UTF-8 below
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private int indexOf(String s, int from) {
        int n = chars.length - 1;
        for (int i = from; i + s.length() <= n; i++) {
            if (chars[i] == s.charAt(0) && new String(chars, i, s.length()).equals(s)) return i;
        }
        return -1;
    }

    /** The next '<' from from on that starts markup: a '<' before anything else is text. */
    private int nextTag(int from) {
        int lt = indexOf("<", from);
        while (lt >= 0) {
            char c = chars[lt + 1];
            if (Character.isLetter(c) || c == '_' || c == ':' || c == '/' || c == '!' || c == '?') return lt;
            lt = indexOf("<", lt + 1);
        }
        return -1;
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    private void parse(boolean decodeEntities) throws TBXMLException {
        int end = chars.length - 1;
        // names, values and texts end with '\0' once the whole document has been scanned
        java.util.ArrayList<Integer> ends = new java.util.ArrayList<>();
        java.util.ArrayList<TBXMLAttribute> attributes = new java.util.ArrayList<>();
        java.util.ArrayList<TBXMLElement> texts = new java.util.ArrayList<>();
        int pos = 0;
        TBXMLElement parent = null;
        TBXMLElement last = null;   // last element at the current level
        while (pos < end) {
            int lt = nextTag(pos);
            if (lt < 0) break;
            if (indexOf("<!--", lt) == lt) {
                int close = indexOf("-->", lt + 4);
                if (close < 0) throw new TBXMLException("unterminated comment");
                pos = close + 3;
                continue;
            }
            if (indexOf("<![CDATA[", lt) == lt) {
                int close = indexOf("]]>", lt + 9);
                if (close < 0) throw new TBXMLException("unterminated CDATA");
                if (parent != null && parent.len == 0) {
                    parent.text = lt + 9;
                    parent.len = close - lt - 9;
                    texts.add(parent);
                }
                pos = close + 3;
                continue;
            }
            if (chars[lt + 1] == '?' || chars[lt + 1] == '!') {
                int close = indexOf(">", lt);
                if (close < 0) throw new TBXMLException("unterminated declaration");
                pos = close + 1;
                continue;
            }
            int gt = lt;
            char quote = 0;
            while (++gt < end && (quote != 0 || chars[gt] != '>')) {
                if (quote != 0 && chars[gt] == quote) quote = 0;
                else if (quote == 0 && (chars[gt] == '"' || chars[gt] == '\'')) quote = chars[gt];
            }
            if (gt >= end) throw new TBXMLException("unterminated tag at " + lt);
            pos = gt + 1;
            if (chars[lt + 1] == '/') {
                if (parent == null) throw new TBXMLException("unexpected end tag at " + lt);
                last = parent;
                parent = parent.parentElement;
                continue;
            }
            boolean empty = chars[gt - 1] == '/';
            TBXMLElement element = new TBXMLElement();
            element.parentElement = parent;
            element.name = lt + 1;
            int p = lt + 1;
            while (p < gt && !isSpace(chars[p]) && chars[p] != '/') p++;
            ends.add(p);
            TBXMLAttribute lastAttribute = null;
            while (true) {
                while (p < gt && (isSpace(chars[p]) || chars[p] == '/')) p++;
                if (p >= gt) break;
                TBXMLAttribute attribute = new TBXMLAttribute();
                attribute.name = p;
                while (p < gt && chars[p] != '=' && !isSpace(chars[p])) p++;
                ends.add(p);
                while (p < gt && chars[p] != '"' && chars[p] != '\'') p++;
                if (p >= gt) throw new TBXMLException("attribute without value at " + attribute.name);
                char q = chars[p];
                attribute.value = p + 1;
                p = attribute.value;
                while (chars[p] != q) p++;
                ends.add(p);
                attributes.add(attribute);
                p++;
                if (lastAttribute == null) element.firstAttribute = attribute;
                else lastAttribute.next = attribute;
                lastAttribute = attribute;
            }
            if (parent == null) {
                if (rootXMLElement != null) throw new TBXMLException("more than one root element");
                rootXMLElement = element;
            } else if (parent.firstChild == null) {
                parent.firstChild = element;
            } else {
                last.nextSibling = element;
            }
            ends.add(gt);
            element.text = gt;    // the '>', a '\0' once scanned: empty text
            if (empty) {
                last = element;
            } else {
                int next = nextTag(pos);
                if (next < 0) throw new TBXMLException("unclosed element at " + lt);
                if (next > pos) {
                    element.text = pos;
                    element.len = next - pos;
                    texts.add(element);
                }
                last = null;
                parent = element;
            }
        }
        if (parent != null) throw new TBXMLException("unclosed element at " + parent.name);
        if (rootXMLElement == null) throw new TBXMLException("no root element");
        for (int e : ends) chars[e] = '\0';
        for (TBXMLElement element : texts) chars[element.text + element.len] = '\0';
        if (decodeEntities) {
            for (TBXMLAttribute attribute : attributes) decode(attribute.value, attribute.value + stringAt(attribute.value).length());
            for (TBXMLElement element : texts) element.len = decode(element.text, element.text + element.len) - element.text;
        }
    }

    /** Decodes &lt; &gt; &amp; &quot; &apos; between from and to in place; returns the new end. */
    private int decode(int from, int to) {
        int w = from;
        for (int r = from; r < to; r++) {
            char c = chars[r];
            if (c == '&') {
                int semi = r + 1;
                while (semi < to && semi - r < 6 && chars[semi] != ';') semi++;
                if (semi < to && chars[semi] == ';') {
                    String entity = new String(chars, r + 1, semi - r - 1);
                    char d = entity.equals("lt") ? '<' : entity.equals("gt") ? '>' : entity.equals("amp") ? '&'
                            : entity.equals("quot") ? '"' : entity.equals("apos") ? '\'' : 0;
                    if (d != 0) {
                        c = d;
                        r = semi;
                    }
                }
            }
            chars[w++] = c;
        }
        if (w < to) chars[w] = '\0';
        return w;
    }

    private String stringAt(int offset) {
        int end = offset;
        while (end < chars.length && chars[end] != '\0') end++;
        return new String(chars, offset, end - offset);
    }

    private boolean equalsAt(int offset, String s) {
        int n = s.length();
        if (offset + n >= chars.length) return false;
        for (int i = 0; i < n; i++) {
            if (chars[offset + i] != s.charAt(i)) return false;
        }
        return chars[offset + n] == '\0';
    }

    /** Releases the document once its elements are no longer read. */
    public void clear() {
        chars = new char[0];
        rootXMLElement = null;
    }

    public TBXMLElement rootXMLElement() {
        return rootXMLElement;
    }

    public String elementName(TBXMLElement element) {
        return element == null ? null : stringAt(element.name);
    }

    public boolean isElementName(TBXMLElement element, String name) {
        return element != null && equalsAt(element.name, name);
    }

    public String textForElement(TBXMLElement element) {
        return element == null ? null : new String(chars, element.text, element.len);
    }

    public String attributeName(TBXMLAttribute attribute) {
        return attribute == null ? null : stringAt(attribute.name);
    }

    public String attributeValue(TBXMLAttribute attribute) {
        return attribute == null ? null : stringAt(attribute.value);
    }

    /** The attribute's value as a number; 0 when it is missing or not a number. */
    public int attributeIntValue(TBXMLAttribute attribute) {
        String value = attributeValue(attribute);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The attribute's value as a flag: "1" (or "true") is on. */
    public boolean attributeBoolValue(TBXMLAttribute attribute) {
        String value = attributeValue(attribute);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public boolean isAttributeName(TBXMLAttribute attribute, String name) {
        return attribute != null && equalsAt(attribute.name, name);
    }

    /** The value of the attribute called name, or null. */
    public String valueOfAttributeForElement(String name, TBXMLElement element) {
        if (element == null) return null;
        for (TBXMLAttribute attribute = element.firstAttribute; attribute != null; attribute = attribute.next) {
            if (equalsAt(attribute.name, name)) return stringAt(attribute.value);
        }
        return null;
    }

    /** The first child of parent called name, or null. */
    public TBXMLElement childElement(String name, TBXMLElement parent) {
        if (parent == null || name == null) return null;
        for (TBXMLElement child = parent.firstChild; child != null; child = child.nextSibling) {
            if (equalsAt(child.name, name)) return child;
        }
        return null;
    }

    /**
     * Makes a copy of element of source, with its attributes and descendants, the root of this
     * document; the copy's offsets point into this document's {@link #chars}.
     */
    public void copyElement(TBXML source, TBXMLElement element) {
        chars = source.chars.clone();
        rootXMLElement = copy(element, null);
    }

    private static TBXMLElement copy(TBXMLElement element, TBXMLElement parent) {
        TBXMLElement copy = new TBXMLElement();
        copy.name = element.name;
        copy.text = element.text;
        copy.len = element.len;
        copy.parentElement = parent;
        TBXMLAttribute lastAttribute = null;
        for (TBXMLAttribute a = element.firstAttribute; a != null; a = a.next) {
            TBXMLAttribute b = new TBXMLAttribute();
            b.name = a.name;
            b.value = a.value;
            if (lastAttribute == null) copy.firstAttribute = b;
            else lastAttribute.next = b;
            lastAttribute = b;
        }
        TBXMLElement lastChild = null;
        for (TBXMLElement c = element.firstChild; c != null; c = c.nextSibling) {
            TBXMLElement d = copy(c, copy);
            if (lastChild == null) copy.firstChild = d;
            else lastChild.nextSibling = d;
            lastChild = d;
        }
        return copy;
    }
}
