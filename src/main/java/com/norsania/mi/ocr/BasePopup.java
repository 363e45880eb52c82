package com.norsania.mi.ocr;

import android.content.Context;
import android.widget.PopupWindow;

import com.cyvera.corelib.form.FormManager;

/** Base of the popups that a form opens over the screen: the context and the form that opened them. */
public class BasePopup extends PopupWindow {

    protected Context m_oContext;
    protected FormManager m_oParentForm;

    public BasePopup(Context context) {
        super(context);
        m_oContext = context;
    }
}
