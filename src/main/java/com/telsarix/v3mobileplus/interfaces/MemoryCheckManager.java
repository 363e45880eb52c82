package com.telsarix.v3mobileplus.interfaces;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Looks through this process's memory map for an injected instrumentation library (Frida).
 */
public class MemoryCheckManager {
    private static final String MAPS = "/proc/self/maps";
    private static final String[] MARKERS = { "frida" };

    private static final MemoryCheckManager instance = new MemoryCheckManager();

    public static MemoryCheckManager getInstance() {
        return instance;
    }

    private MemoryCheckManager() {
    }

    /** @return 1 when a marker is mapped, 0 when none is (or the map cannot be read) */
    public int checkMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader(MAPS))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                for (String marker : MARKERS) {
                    if (lower.contains(marker)) {
                        return 1;
                    }
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }
}
