/*
 * Reveals text in a TextView one code point per CountDownTimer tick, with a blinking block cursor
 * appended, then shows the full text, fades it in and reports completion to the FormManager. Two
 * startTypingEffect variants share the timer, cursor animator, index and lifecycle hook: the
 * String form builds currentText, and the SpannableStringBuilder form builds currentTextStyled and
 * copies spans across as the text grows. Each start first stops any running effect, resets its
 * buffer and index, starts the timer and cursor, and registers an observer so that destruction of
 * the view's lifecycle owner stops typing.
 */
package com.cyvera.corelib.control.common;

import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.cyvera.corelib.form.FormManager;

public class TypingEffect {
    private TextView _textView = null;
    private FormManager _formManager = null;
    /**
     * Callback id passed to FormManager.fireCallback on completion; 0 means none is fired.
     */
    private int   _callback = 0;

    private CountDownTimer typingTimer;
    private ValueAnimator cursorAnimator;
    private boolean isCursorVisible = true;

    private StringBuilder currentText = new StringBuilder();
    private SpannableStringBuilder currentTextStyled = new SpannableStringBuilder();
    /**
     * Number of chars (UTF-16 units) of the full text consumed so far; it advances by 2 for a
     * surrogate pair.
     */
    private int index = 0;

    /**
     * Owner and observer from the last start, kept so the next start can unregister them.
     */
    private LifecycleOwner observedOwner = null;
    private DefaultLifecycleObserver lifecycleObserver = null;

    public TypingEffect(FormManager formManager, TextView textView) {
        _formManager = formManager;
        _textView = textView;
    }

    /**
     * Runs from the last tick or from the timer's finish. It sets the final text, fades it in, and
     * fires the callback.
     */
    private void finishTyping(boolean isStyled) {
        // Cancelling the cursor first keeps the animator from appending the cursor again after the
        // final text is set.
        if (null != cursorAnimator) {
            cursorAnimator.cancel();
        }
        if (null != _textView) {
            if (isStyled) {
                _textView.setText(currentTextStyled);
            } else {
                _textView.setText(currentText);
            }
            // Drops to half opacity and animates back to full over 300 ms as the finishing fade.
            _textView.setAlpha(0.5f);
            _textView.animate().alpha(1.0f).setDuration(300).start();
        }
        // stopTyping never reaches this, so only a run that finishes reports completion.
        if (null != _formManager && 0 != _callback) {
            _formManager.fireCallback(_callback, "S", "<<COMPLETE>>");
        }
    }

    /**
     * The animator is built when cursorAnimator is null or the previous one is no longer started.
     */
    private void startCursorEffect(boolean isStyled) {
        // stopTyping cancels the animator before each start, so every run builds a fresh one whose
        // listener uses that run's isStyled. The value sweeps 0 to 1 and back every 500 ms without
        // end, and the cursor shows while the value is above 0.5, so it blinks once per sweep.
        if (cursorAnimator == null || !cursorAnimator.isStarted()) {
            cursorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            cursorAnimator.setDuration(500);
            cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
            cursorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            cursorAnimator.addUpdateListener(animation ->
            {
                isCursorVisible = ((float) animation.getAnimatedValue()) > 0.5f;
                updateTextViewWithCursor(isStyled);
            });
            cursorAnimator.start();
        }
    }

    /**
     * Removing the previous observer keeps repeated starts from piling up observers on the same or
     * an earlier owner.
     */
    private void watchLifecycle(LifecycleOwner holder, DefaultLifecycleObserver observer) {
        if (null != observedOwner && null != lifecycleObserver) {
            observedOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        observedOwner = holder;
        lifecycleObserver = observer;
        holder.getLifecycle().addObserver(observer);
    }

    /**
     * Halts the timer and cursor and leaves the text built so far in the view without the cursor;
     * it does not reset the buffers or index.
     */
    public void stopTyping(boolean isStyled) {
        if (typingTimer != null) {
            typingTimer.cancel();
        }
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
        if (_textView != null) {
            if (isStyled) {
                _textView.setText(currentTextStyled);
            } else {
                _textView.setText(currentText);
            }
        }
    }

    private void updateTextViewWithCursor(boolean isStyled) {
        if (_textView != null) {
            if (isStyled) {
                // Copies the styled buffer so the cursor glyph is never appended to
                // currentTextStyled itself.
                SpannableStringBuilder displayText = new SpannableStringBuilder(currentTextStyled);
                if (isCursorVisible) displayText.append("▌");
                _textView.setText(displayText);
            } else {
                _textView.setText(currentText.toString() + (isCursorVisible ? "▌" : ""));
            }
        }
    }

    /**
     * Re-applies each span of fullText that starts before index onto currentTextStyled, clipped at
     * index; e.g. a span over 2..6 with index 4 is set over 2..4, and setting the same span on a
     * later tick moves its end. The caller then redraws with the cursor.
     */
    private void updateStyledTextView(SpannableStringBuilder fullText) {
        if (_textView != null) {
            SpannableStringBuilder displayText = new SpannableStringBuilder(fullText.subSequence(0, index));

            Object[] spans = fullText.getSpans(0, index, Object.class);
            for (Object span : spans) {
                int spanStart = fullText.getSpanStart(span);
                int spanEnd = fullText.getSpanEnd(span);
                int spanFlags = fullText.getSpanFlags(span);

                if (spanStart < index) {
                    currentTextStyled.setSpan(span, spanStart, Math.min(spanEnd, index), spanFlags);
                }
            }
            if (isCursorVisible) displayText.append("▌");
            _textView.setText(currentTextStyled);
        }
    }

    public void startTypingEffect(SpannableStringBuilder fullText, long millisUntilFinished, long countDownInterval, int callback) {
        _callback = callback;
        // Stops the previous run before the empty check, so an empty or null text still halts it
        // and leaves its text in view.
        stopTyping(true);
        if (null == fullText || fullText.length() <= 0) return;

        currentTextStyled.clear();
        index = 0;
        // The timer lasts one countDownInterval per char and ticks at the mean of the two
        // arguments; e.g. 10 chars with 100 and 40 give a 400 ms timer ticking every 70 ms.
        long _interval =(millisUntilFinished + countDownInterval) / 2;
        typingTimer = new CountDownTimer(fullText.length() * countDownInterval, _interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (index < fullText.length()) {
                    // Stepping by code point keeps surrogate pairs together, so an emoji is
                    // appended whole.
                    int charCount = Character.charCount(Character.codePointAt(fullText, index));
                    CharSequence currentChar = fullText.subSequence(index, index + charCount);
                    currentTextStyled.append(currentChar);
                    index += charCount;
                    updateStyledTextView(fullText);
                    updateTextViewWithCursor(true);
                }
                // Once the last char is in, the timer is cancelled and finishing runs from this
                // tick.
                if (index >= fullText.length()) {
                    cancel();
                    finishTyping(true);
                }
            }
            @Override
            public void onFinish() {
                finishTyping(true);
            }
        }.start();
        startCursorEffect(true);
        if (null != _textView) {
            // When no lifecycle owner is found for the view, no observer is registered and the run
            // goes on until it ends or stopTyping is called.
            LifecycleOwner holder = ViewTreeLifecycleOwner.get(_textView);
            if (null != holder) {
                // Only onDestroy acts; the other callbacks keep the default behavior.
                DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
                    @Override
                    public void onCreate(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onCreate(owner);
                    }

                    @Override
                    public void onResume(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                    }

                    @Override
                    public void onPause(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onPause(owner);
                    }

                    @Override
                    public void onStart(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStart(owner);
                    }

                    @Override
                    public void onStop(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStop(owner);
                    }

                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        stopTyping(true);
                    }
                };
                watchLifecycle(holder, observer);
            }
        }
    }

    public void startTypingEffect (String fullText, long millisUntilFinished, long countDownInterval, int callback) {
        _callback = callback;
        stopTyping(false);
        if (TextUtils.isEmpty(fullText)) return;

        // Same flow as the styled form, building the plain currentText and never touching spans.
        currentText.setLength(0);
        index = 0;
        long _interval = (millisUntilFinished + countDownInterval) / 2;
        typingTimer = new CountDownTimer(fullText.length() * countDownInterval, _interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (index < fullText.length()) {
                    int codePoint = Character.codePointAt(fullText, index);
                    int charCount = Character.charCount(codePoint);
                    currentText.append(fullText, index, index + charCount);
                    index += charCount;
                    updateTextViewWithCursor(false);
                }
                if (index >= fullText.length()) {
                    cancel();
                    finishTyping(false);
                }
            }
            @Override
            public void onFinish() {
                finishTyping(false);
            }
        }.start();
        //커서 깜빡임 효과 시작
        startCursorEffect(false);
        if (null != _textView) {
            LifecycleOwner holder = ViewTreeLifecycleOwner.get(_textView);
            if (null != holder) {
                DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
                    @Override
                    public void onCreate(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onCreate(owner);
                    }

                    @Override
                    public void onResume(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                    }

                    @Override
                    public void onPause(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onPause(owner);
                    }

                    @Override
                    public void onStart(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStart(owner);
                    }

                    @Override
                    public void onStop(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStop(owner);
                    }

                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        stopTyping(false);
                    }
                };
                watchLifecycle(holder, observer);
            }
        }
    }
}
