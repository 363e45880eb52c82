package com.norsania.mi.ocr;

import com.cyvera.corelib.form.FormManager;
import com.fenvevia.ocrlib.OCRManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Hands the forms' GM.RequestOCRCommand to the ID-card module (OCRManager), on behalf of the form
 * that asks: the command by name, with the values of its JSON data, in order, as the command's
 * parameters. The module answers the form with its OnOCRComplete event; a command the module does
 * not know is answered at once with the form event named by the command and the value
 * {"RESULT":"FAIL", "COMMAND", "MESSAGE"}.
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
        String[] params = params(strJsonData);
        if (AppUtil2.getMainActivity() != null && OCRManager.getInstance().executeExtraCommand(AppUtil2.getMainActivity(),
                strCommand, params[0], params[1], params[2], formManager))
            return;
        JSONObject result = new JSONObject();
        try {
            result.put("RESULT", "FAIL");
            result.put("COMMAND", strCommand);
            result.put("MESSAGE", "unknown OCR command");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyEvent(strCommand, result.toString());
    }

    /** The first three values of the JSON object or array (a plain string is the first), "" for the rest. */
    private static String[] params(String json) {
        String[] out = {"", "", ""};
        if (json == null || json.trim().isEmpty())
            return out;
        try {
            Object v = new org.json.JSONTokener(json).nextValue();
            if (v instanceof JSONObject) {
                Iterator<String> keys = ((JSONObject) v).keys();
                for (int i = 0; i < 3 && keys.hasNext(); i++)
                    out[i] = ((JSONObject) v).optString(keys.next());
            } else if (v instanceof JSONArray) {
                for (int i = 0; i < 3 && i < ((JSONArray) v).length(); i++)
                    out[i] = ((JSONArray) v).optString(i);
            } else {
                out[0] = json;
            }
        } catch (JSONException e) {
            out[0] = json;
        }
        return out;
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
