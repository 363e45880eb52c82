/*
 * Holds a set of names built from a caller-supplied set and exposes the connector settings it was
 * constructed with. setNames clears the current set, then accepts at most 50 names. A name is
 * accepted if it is non-empty, is within NameRules.lengthLimit code points, starts with a letter
 * and otherwise contains only letters, digits or '_'. Each accepted name is replaced by its
 * NameAliases entry when one exists. The constructor registers a measurement event listener bound
 * to this filter, so each new instance adds one listener to the API.
 */
package com.norsania.mi.ocr;

import java.util.HashSet;
import java.util.Set;

public final class UserPropertyNameFilter implements EventNameFilter {

    private final MeasurementConnector.Listener settings;
    private final MeasurementApi measurementApi;
    private final MeasurementEventCallback listener;

    final Set filteredNames;

    public UserPropertyNameFilter(MeasurementApi apiCaller, MeasurementConnector.Listener connectorSettings) {
        settings = connectorSettings;
        measurementApi = apiCaller;
        listener = new MeasurementEventCallback(this);
        apiCaller.registerOnMeasurementEventListener(listener);
        filteredNames = new HashSet();
    }

    @Override
    public final void setNames(Set skipSet) {
        filteredNames.clear();
        Set allNames = new HashSet();
        nameLoop:
        for (String name : (Set<String>) skipSet) {
            // The cap counts distinct names accepted after aliasing, so once 50 are held every
            // remaining name is skipped.
            if (allNames.size() >= 50) {
                break;
            }
            int lengthLimit = NameRules.lengthLimit;
            // Length is measured in code points, so a surrogate pair counts once toward the limit.
            if (name == null || name.length() == 0 || name.codePointCount(0, name.length()) > lengthLimit) {
                continue;
            }
            // first character must be a letter or '_', the rest letters, digits or '_'
            int first = name.codePointAt(0);
            if (!Character.isLetter(first) && first != '_') {
                continue;
            }
            int length = name.length();
            int codePoint;
            for (int i = Character.charCount(first); i < length; i += Character.charCount(codePoint)) {
                codePoint = name.codePointAt(i);
                if (codePoint != '_' && !Character.isLetterOrDigit(codePoint)) {
                    continue nameLoop;
                }
            }
            // stricter check: first character must be a letter
            if (name.length() != 0) {
                int firstLetter = name.codePointAt(0);
                // A leading '_' passed the first check but is rejected here, because a name whose
                // first code point is not a letter is never added.
                if (Character.isLetter(firstLetter)) {
                    int nameLength = name.length();
                    int next;
                    for (int i = Character.charCount(firstLetter); i < nameLength; i += Character.charCount(next)) {
                        next = name.codePointAt(i);
                        if (next != '_' && !Character.isLetterOrDigit(next)) {
                            continue nameLoop;
                        }
                    }
                    // The alias replaces the name after validation, so the replacement itself is
                    // not checked against these rules.
                    String str = NameAliases.lookup(name);
                    if (str != null) {
                        name = str;
                    }
                    Preconditions4.checkNotNull(name);
                    allNames.add(name);
                }
            }
        }
        // Names are gathered in a local set and copied in only after the loop, so filteredNames
        // stays empty while the loop runs.
        filteredNames.addAll(allNames);
    }

    @Override
    public final void clearNames() {
        filteredNames.clear();
    }

    @Override
    public final MeasurementConnector.Listener getSettings() {
        return settings;
    }

    /**
     * Static accessor that returns the same settings object as the instance getSettings.
     */
    static MeasurementConnector.Listener getSettings(UserPropertyNameFilter filter) {
        return filter.settings;
    }
}
