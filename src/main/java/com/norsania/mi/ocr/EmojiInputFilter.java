/*
 * Runs text entered into a TextView through EmojiCompat so that emoji in the new text are
 * processed by EmojiCompat. When EmojiCompat has loaded, filter() processes only the inserted
 * range. While EmojiCompat is still loading or has not started, filter() instead registers one
 * lazily created InitCallback. When loading finishes, that callback reprocesses the view's whole
 * text and restores the selection, but only if the filter is still among the view's filters and
 * the view is attached to a window.
 */
package com.norsania.mi.ocr;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiInputFilter implements InputFilter {
    private final TextView textView;
    private EmojiCompat.InitCallback initCallback;

    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    /**
     * Created once and reused, so each registration made from filter() hands EmojiCompat the same
     * callback object.
     */
    private EmojiCompat.InitCallback getInitCallback() {
        if (this.initCallback == null) {
            this.initCallback = new EmojiViewCallback(this.textView, this);
        }
        return this.initCallback;
    }

    /**
     * Selection.getSelectionStart/End return -1 when there is no selection. A negative bound is
     * dropped, so a single valid bound becomes a collapsed cursor, and with both bounds negative
     * nothing is changed.
     */
    static void setSelectionRange(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Layout previews bypass EmojiCompat entirely.
        if (this.textView.isInEditMode()) {
            return source;
        }
        int loadState = EmojiCompat.get().getLoadState();
        // EmojiCompat load states: 0 (loading) and 3 (not started) fall through to register the
        // callback; 1 (succeeded) processes the text now; 2 (failed) returns the input unchanged.
        if (loadState != 0) {
            if (loadState == 1) {
                // Skips the case where the view's own current text arrives as the whole new
                // content of an empty destination.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == this.textView.getText()) {
                    return source;
                }
                if (source != null) {
                    // The returned text replaces only source[start, end), so only that slice is
                    // processed. For example, pasting two characters into the middle of existing
                    // text processes just those two.
                    if (!(start == 0 && end == source.length())) {
                        source = source.subSequence(start, end);
                    }
                    return EmojiCompat.get().process(source, 0, source.length());
                }
                return source;
            } else if (loadState != 3) {
                return source;
            }
        }
        EmojiCompat.get().registerInitCallback(getInitCallback());
        return source;
    }

    private static class EmojiViewCallback extends EmojiCompat.InitCallback {
        private final Reference<EmojiInputFilter> filterRef;
        private final Reference<TextView> viewRef;

        EmojiViewCallback(TextView textView, EmojiInputFilter emojiInputFilter) {
            // Weak references, because the callback is held by the process-wide EmojiCompat
            // instance and must not keep the view or the filter alive.
            this.viewRef = new WeakReference(textView);
            this.filterRef = new WeakReference(emojiInputFilter);
        }

        private boolean isFilterAttached(TextView textView, InputFilter inputFilter) {
            InputFilter[] filters;
            if (!(inputFilter == null || textView == null || (filters = textView.getFilters()) == null)) {
                int i = 0;
                while (true) {
                    if (i >= filters.length) {
                        break;
                    } else if (filters[i] == inputFilter) {
                        return true;
                    } else {
                        i++;
                    }
                }
            }
            return false;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            TextView textView = this.viewRef.get();
            // Either reference may already be cleared; isFilterAttached returns false for a null
            // view or filter, which also guards the textView call on the right.
            if (isFilterAttached(textView, this.filterRef.get()) && textView.isAttachedToWindow()) {
                CharSequence text = textView.getText();
                CharSequence process = EmojiCompat.get().process(text);
                // setText runs only when process returned a different object. The selection is
                // read from the processed text before setText and reapplied to it afterwards.
                if (text != process) {
                    int selectionStart = Selection.getSelectionStart(process);
                    int selectionEnd = Selection.getSelectionEnd(process);
                    textView.setText(process);
                    if (process instanceof Spannable) {
                        EmojiInputFilter.setSelectionRange((Spannable) process, selectionStart, selectionEnd);
                    }
                }
            }
        }
    }
}
