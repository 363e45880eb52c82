package com.norsania.mi.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;

/**
 * A form shown as a dialog over the main screen: a screen opened as a dialog (open type 2, or 3 for
 * full screen) or a form's frame dialog. Once closed it tells the screen navigator, which drops it
 * from its dialog list and turns the screen back to the orientation of what is left on top.
 */
public class ScreenDialog extends Dialog implements DialogInterface.OnDismissListener {

    /** Oversized forms take the whole width of the screen. */
    private final boolean bigScreen;
    /** Full screen dialogs take the whole screen. */
    private boolean fullMode = false;

    private CtlForm formCtrl;

    public ScreenDialog(Context context) {
        this(context, false);
    }

    public ScreenDialog(Context context, boolean bigScreen) {
        super(context);
        this.bigScreen = bigScreen;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnDismissListener(this);
    }

    /** The dialog fills the whole screen. */
    public void setFullMode() {
        this.fullMode = true;
    }

    /** Puts the loaded screen form into the dialog. */
    public void initDialog(ScreenOpenInfo info, CtlForm formCtrl) {
        this.formCtrl = formCtrl;
        setFormView(formCtrl);
    }

    /** Puts a form's layout into the dialog, owned by the activity. */
    public void initFrameDialog(Activity activity, View layout) {
        if (activity != null) {
            setOwnerActivity(activity);
        }
        setFormView(layout);
    }

    private void setFormView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        resetLayout();
    }

    public void showDialog() {
        show();
        resetLayout();
    }

    /** Closes the dialog; the navigator is told through onDismiss. */
    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** Sizes the window again for the form and the mode, as after a rotation. */
    public void resetLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (fullMode) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (bigScreen || formCtrl == null || formCtrl.getFormWidth() <= 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = formCtrl.getFormWidth();
            params.height = formCtrl.getFormHeight() > 0 ? formCtrl.getFormHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    /** The form shown, or null before initDialog. */
    public FormManager getFormManager() {
        return formCtrl == null ? null : formCtrl.getFormManager();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseDialog();
    }

    /** Tells the screen navigator that this dialog has closed. */
    public void releaseDialog() {
        MainView mainView = MainView.getInstance();
        if (mainView != null && mainView.getViewManager() != null) {
            mainView.getViewManager().notifyClosedFormDialog(this);
        }
    }
}
