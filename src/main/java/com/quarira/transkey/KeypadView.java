/*
 * A BaseKeypadView subclass. It looks up its layout and view resource ids by name during setup,
 * resets pending text before each key update, and builds its keyboard from the inherited
 * keyLayout.
 */
package com.quarira.transkey;

import android.content.Context;

import com.quarira.transkey.sha.Sha1;
import com.quarira.transkey.util.DebugLogger;

/**
 * Custom keyboard view.
 */

public class KeypadView extends BaseKeypadView {

    private static final String emptyText = "";

    public KeypadView(Context context, TransKeyViewData TKViewData,
                      boolean isBigKeypad, StringBuffer numberString) {
        super(context, TKViewData, isBigKeypad, numberString);
        DebugLogger.logDebug(logTag,
                Sha1.unscramble(""));
    }

    @Override
    protected void initViews() {
        // getIdentifier resolves each id from a name, type and package at run time, and returns 0
        // when no resource matches.
        parentLayout = resources.getIdentifier(MessageStrings.decode(""),
                Sha1.unscramble(""), packageName);
        ecId = resources.getIdentifier(MessageStrings.decode(""),
                Sha1.unscramble(""), packageName);
        logicEditCtrl = resources.getIdentifier(MessageStrings.decode(""),
                Sha1.unscramble(""), packageName);
        mmId = resources.getIdentifier(MessageStrings.decode(""),
                Sha1.unscramble(""), packageName);
        nbId = resources.getIdentifier(MessageStrings.decode(""),
                Sha1.unscramble(""), packageName);
    }

    @Override
    protected void updateKey(int i, StringBuffer numberString, int showKeypadTime, boolean isShuffleKey,
                             boolean isScrambleKey, int keyPadViewCount) {

        // Resetting pendingText to emptyText before delegating means the superclass update starts
        // with no leftover pending text.
        pendingText = emptyText;
        super.updateKey(i, numberString, showKeypadTime, isShuffleKey, isScrambleKey, keyPadViewCount);
    }

    @Override
    public void createKeyboardLayout() {
        DebugLogger.logDebug(logTag, MessageStrings.decode(""));
        // Delegates to the superclass overload, passing the keyLayout field inherited from
        // BaseKeypadView.
        super.createKeyboardLayout(keyLayout);
    }
}
