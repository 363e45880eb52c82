package com.norsania.mi.ocr;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopup;

class PopupEntry {

    // #region instance member variables

    public FormPopup m_formPopup;
    public FormManager m_popupOwnerForm;

    // #endregion instance member variables

    // #region constructor methods

    public PopupEntry(FormPopup formPopup, FormManager popupOwnerForm) {
        m_formPopup = formPopup;
        m_popupOwnerForm = popupOwnerForm;
    }

    // #endregion constructor methods
}
