package com.telsarix.v3mobileplus.interfaces.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads INI text: [section] lines and key=value lines; ';' and '#' start comments.
 */
public class IniParser {

    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        Map<String, String> current = section("");
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                current = section(line.substring(1, line.length() - 1).trim());
                continue;
            }
            int equals = line.indexOf('=');
            if (equals > 0) {
                current.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
    }

    /** The value of the key in the section, or null. */
    public String getProperty(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }

    private Map<String, String> section(String name) {
        Map<String, String> values = sections.get(name);
        if (values == null) {
            values = new HashMap<String, String>();
            sections.put(name, values);
        }
        return values;
    }
}
