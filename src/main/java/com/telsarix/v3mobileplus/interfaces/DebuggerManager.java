package com.telsarix.v3mobileplus.interfaces;

import android.os.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks for an attached debugger and reports it as a root-check event (detectedType 8).
 */
public class DebuggerManager {
    /** detectedType of a debugger event */
    public static final int DETECTED_TYPE_DEBUGGER = 8;

    private static final DebuggerManager instance = new DebuggerManager();

    public static DebuggerManager getInstance() {
        return instance;
    }

    private DebuggerManager() {
    }

    /** The debugger event as JSON, or "" when no debugger is attached. */
    public String checkDebugger() {
        if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
            return "";
        }
        try {
            JSONObject event = new JSONObject();
            event.put("ret", 1);
            event.put("reason", 0);
            event.put("detectedType", DETECTED_TYPE_DEBUGGER);
            event.put("description", "debugger attached");
            event.put("ruleid", 0);
            return event.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The debugger event when a debugger is attached, else rootCheckEvent unchanged. */
    public String checkDebugger(String rootCheckEvent) {
        String debugger = checkDebugger();
        return debugger.isEmpty() ? rootCheckEvent : debugger;
    }
}
