/*
 * Callback contract for support action modes: told when one starts or finishes, and asked to
 * supply one for a callback.
 */
package com.norsania.mi.ocr;

import androidx.appcompat.view.ActionMode;

public interface ActionModeListener {

    void onSupportActionModeFinished(ActionMode actionMode);

    void onSupportActionModeStarted(ActionMode actionMode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
