package com.norsania.mi.ocr;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopupEx;

import java.util.HashMap;

/**
 * The app's message box. The data gives "title" (optional), "msg", "align" (left, right, else
 * centre), "ok" and "cancel" (button labels; no label, no button), "okresult" and "cancelresult"
 * (the results, "ok" and "cancel" by default) and "key". The pressed button's result goes with
 * the key to the form's onPopupReturn (with the script callback, when not 0) or to the listener.
 */
public class AlertPopup {

    public void showPopup(Context context, FormManager formManager, HashMap<String, String> data, int callback) {
        show(context, formManager, data, callback, null);
    }

    public void showPopup(Context context, FormManager formManager, HashMap<String, String> data,
                          FormPopupEx.ResultListener resultListener) {
        show(context, formManager, data, 0, resultListener);
    }

    private void show(Context context, final FormManager formManager, HashMap<String, String> data, final int callback,
                      final FormPopupEx.ResultListener resultListener) {
        if (context == null || data == null) {
            return;
        }
        final String key = data.get("key") == null ? "" : data.get("key");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = data.get("title");
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        TextView message = new TextView(context);
        message.setText(data.get("msg"));
        String align = data.get("align");
        message.setGravity("left".equals(align) ? Gravity.START : "right".equals(align) ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
        message.setPadding(padding, padding, padding, 0);
        builder.setView(message);
        builder.setCancelable(false);

        String ok = data.get("ok");
        if (ok != null) {
            final String okResult = data.get("okresult") == null ? "ok" : data.get("okresult");
            builder.setPositiveButton(ok, (dialog, which) -> deliver(formManager, callback, resultListener, key, okResult));
        }
        String cancel = data.get("cancel");
        if (cancel != null) {
            final String cancelResult = data.get("cancelresult") == null ? "cancel" : data.get("cancelresult");
            builder.setNegativeButton(cancel, (dialog, which) -> deliver(formManager, callback, resultListener, key, cancelResult));
        }
        if (resultListener != null) {
            builder.setOnDismissListener(dialog -> resultListener.onClose());
        }
        builder.show();
    }

    private static void deliver(FormManager formManager, int callback, FormPopupEx.ResultListener resultListener,
                                String key, String result) {
        if (resultListener != null) {
            resultListener.onResult(key, result);
        }
        if (formManager != null) {
            formManager.onPopupReturn(key, result, callback);
        }
    }
}
