package com.norsania.mi.ocr;

import com.cyvera.corelib.form.FormManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the hand-over to the ID-card OCR module (GMManager.RequestOCRCommand). The
 * recognition engine and its camera screens are not part of this build (the ocr engine classes
 * here are empty placeholders), so every command is answered at once, to the form that asked, as
 * the form event named by the command with a JSON value {"RESULT":"FAIL", "COMMAND", "MESSAGE"}.
 */
public class OcrRequestManager {

    private static OcrRequestManager instance = null;

    private FormManager formManager = null;

    private OcrRequestManager() {
    }

    /** Creates the manager on first use; each call points it at the form that asks now. */
    public static OcrRequestManager initInstance(FormManager formManager) {
        if (instance == null)
            instance = new OcrRequestManager();
        instance.formManager = formManager;
        return instance;
    }

    public static OcrRequestManager getInstance() {
        return instance;
    }

    public void RequestOCRCommand(String strCommand, String strJsonData, String strSSAID) {
        JSONObject result = new JSONObject();
        try {
            result.put("RESULT", "FAIL");
            result.put("COMMAND", strCommand);
            result.put("MESSAGE", "OCR module not available");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyEvent(strCommand, result.toString());
    }

    private void notifyEvent(final String eventName, final String value) {
        if (AppUtil2.getMainActivity() == null)
            return;
        AppUtil2.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormManager form = OcrRequestManager.this.formManager;
                if (form != null)
                    form.triggerEvent("", eventName, value);
            }
        });
    }
}
