package com.norsania.mi.ocr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts how often each screen and each form file has been opened in this run of the app.
 */
public class StatsManager {

    private static StatsManager instance;

    private final Map<String, Integer> screenCounts = new LinkedHashMap<>();
    private final Map<String, Integer> formFileCounts = new LinkedHashMap<>();

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /** Counts one opening of the screen the info names. */
    public synchronized void addScreenStats(ScreenOpenInfo info) {
        if (info == null) {
            return;
        }
        String key = info.m_strScreenNo + "|" + info.m_strScreenName;
        Integer count = screenCounts.get(key);
        screenCounts.put(key, count == null ? 1 : count + 1);
    }

    /** Counts one loading of the form file. */
    public synchronized void addFormFileStats(String screenFile, String screenName) {
        String key = screenFile + "|" + screenName;
        Integer count = formFileCounts.get(key);
        formFileCounts.put(key, count == null ? 1 : count + 1);
    }
}
