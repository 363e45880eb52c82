/*
 * Watches edits to an EditText and runs EmojiCompat over each newly inserted stretch of text, so
 * emoji are replaced as the user types. While EmojiCompat is still loading, the watcher registers
 * one lazily created callback. Once loading succeeds, that callback reprocesses the whole buffer
 * through updateEmojis and keeps the selection in place. Enabling and disabling go through
 * setEnabled, which drops any pending callback and, on enable, reprocesses the text at once.
 */
package com.norsania.mi.ocr;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {
    private final EditText textView;
    private final boolean skipWhenNotConfigured;
    /**
     * Both this and emojiReplaceStrategy are passed unchanged to EmojiCompat.process on each edit;
     * they default to no limit and the library's default strategy.
     */
    private int maxEmojiCount;
    private int emojiReplaceStrategy;
    private boolean enabled;

    private EmojiCompat.InitCallback initCallback;

    EmojiTextWatcher(EditText view, boolean skipWhenNotConfigured) {
        this.maxEmojiCount = Integer.MAX_VALUE;
        this.emojiReplaceStrategy = EmojiCompat.REPLACE_STRATEGY_DEFAULT;
        this.textView = view;
        this.skipWhenNotConfigured = skipWhenNotConfigured;
        this.enabled = true;
    }

    /**
     * Creates the callback once and reuses it, so repeated registrations during loading hand
     * EmojiCompat the same object and setEnabled has a single object to unregister.
     */
    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) {
            initCallback = new WeakEditTextInitCallback(textView);
        }
        return initCallback;
    }

    /**
     * Reprocesses the entire editable buffer, but only when loading succeeded and the view is
     * non-null and attached; null arrives here when the weak reference has been cleared.
     */
    static void updateEmojis(EditText textView, int emojiCompatLoadState) {
        if (emojiCompatLoadState == EmojiCompat.LOAD_STATE_SUCCEEDED && textView != null && textView.isAttachedToWindow()) {
            Editable buffer = textView.getEditableText();
            // Selection is read before processing and restored afterwards so the caret and
            // selected range stay where they were after the spans change.
            int cursorPosition = Selection.getSelectionStart(buffer);
            int selectionEnd = Selection.getSelectionEnd(buffer);
            EmojiCompat.get().process(buffer);
            SelectionUtil.setSelectionRange(buffer, cursorPosition, selectionEnd);
        }
    }

    /**
     * Returns true when disabled, or when skipWhenNotConfigured is false and EmojiCompat has not
     * been configured.
     */
    private boolean shouldSkipEmojis() {
        return !this.enabled
                || (!this.skipWhenNotConfigured && !EmojiCompat.isConfigured());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Layout preview mode and edits that remove more characters than they add are ignored, so
        // only insertions and equal-length replacements are processed.
        if (this.textView.isInEditMode() || this.shouldSkipEmojis()) {
            return;
        } else if (before > count) {
            return;
        }

        if (charSequence instanceof Spannable) {
            final int emojiCompatLoadState = EmojiCompat.get().getLoadState();

            switch (emojiCompatLoadState) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED:
                    final Spannable spannable = (Spannable) charSequence;
                    // Only the changed range is scanned: typing one character at index 5 gives
                    // start 5 and count 1, so the range [5, 6) is processed.
                    EmojiCompat.get().process(spannable,
                            start,
                            start + count,
                            this.maxEmojiCount,
                            this.emojiReplaceStrategy);
                    break;
                case EmojiCompat.LOAD_STATE_DEFAULT:
                case EmojiCompat.LOAD_STATE_LOADING:
                    // Processing waits for initialization; the callback then reprocesses the whole
                    // buffer rather than just this range.
                    EmojiCompat.get().registerInitCallback(getInitCallback());
                    break;
                case EmojiCompat.LOAD_STATE_FAILED:
                default:
                    break;

            }
        }
    }

    void setEmojiReplaceStrategy(int strategy) {
        this.emojiReplaceStrategy = strategy;
    }

    void setMaxEmojiCount(int maxEmojiCount) {
        this.maxEmojiCount = maxEmojiCount;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        // Acts only on a real change. Any registered callback is removed so a pending load won't
        // reprocess the view, and enabling reprocesses the full text right away.
        if (this.enabled != enabled) {
            if (this.initCallback != null) {
                EmojiCompat.get().unregisterInitCallback(this.initCallback);
            }
            this.enabled = enabled;
            if (enabled) {
                updateEmojis(this.textView, EmojiCompat.get().getLoadState());
            }
        }
    }

    private static class WeakEditTextInitCallback extends EmojiCompat.InitCallback {
        /**
         * Weak so the callback registered with EmojiCompat does not keep the EditText reachable.
         */
        private final Reference<EditText> textRef;

        WeakEditTextInitCallback(EditText textView) {
            this.textRef = new WeakReference<>(textView);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            EmojiTextWatcher.updateEmojis(this.textRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
