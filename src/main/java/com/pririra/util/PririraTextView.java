/*
 * A text view that draws its own text page by page. paginate splits the text on lineSeparator,
 * wraps each piece to the inner width with Paint.breakText, and groups the wrapped lines into
 * pages that fit the inner height; it runs on measure, on a width change and on a text change.
 * onDraw renders only the page at pageIndex, line by line. When auto scrolling is on and there is
 * more than one page, onDraw restarts a TextCycleTimer. Static helpers read and move pageIndex and
 * expose the page list to other code.
 */
package com.pririra.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import app.bridge.StringDecoder;
import app.bridge.TextCycleTimer;

public class PririraTextView extends AppCompatTextView
{
    /**
     * Extra pixels between drawn lines, copied from the add argument of setLineSpacing; onDraw
     * does not apply the multiplier.
     */
    private float lineSpacing = 0;
    /**
     * This marker splits the input text and is also stored between the wrapped lines inside each
     * page.
     */
    private static final String lineSeparator = StringDecoder.decode("");
    // 페이지 구분을 위한 List
    private final List<String> pages = new ArrayList<String>();
    /**
     * Taken from getPaint in paginate and reused by onDraw for every line.
     */
    private Paint paint;
    // 자동 페이지 변환
    private boolean autoPageScroll = false;

    // 현재 보여지는 페이지 index
    private int pageIndex = 0;
    /**
     * Created only by setAutoPageScroll when it is given a positive interval.
     */
    private CountDownTimer pageTimer = null;
    private long pageIntervalMillis = 0;

    public PririraTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PririraTextView(Context context)
    {
        super(context);
    }

    /**
     * 문자열 페이징 <br/>
     *
     * @param text :
     *            문자열
     * @param deviceWidth :
     *            기기 width 크기
     * @param deviceHeight :
     *            기기 height 크기
     */
    private int paginate(String text, int deviceWidth, int deviceHeight)
    {
        // The returned height starts at the given height. Vertical padding is added once per input
        // piece, or once when there is no width, and onMeasure uses this value only when the
        // height spec is 0.
        int totalHeight = deviceHeight;

        paint = getPaint();

        paint.setColor(getTextColors().getDefaultColor());
        paint.setTextSize(getTextSize());
        // With no width to wrap against, the existing pages are left untouched.
        if (deviceWidth <= 0)
        {
            totalHeight += getPaddingTop() + getPaddingBottom();
            return totalHeight;
        }

        try
        {
            int start = 0;
            int lineCount = 0;

            String workingText = "";
            String[] textArray = text.split(lineSeparator);

            // Pages are rebuilt from scratch on each call, and sb collects the lines of the page
            // in progress.
            pages.clear();
            StringBuilder sb = new StringBuilder();

            // Example: a width of 480 with side paddings of 16 gives 448 px per line.
            int workingWidth = deviceWidth - getPaddingLeft() - getPaddingRight();
            int remaining;
            int lineHeight = getLineHeight();
            int pageLineCount;
            // 페이지당 라인수
            pageLineCount = ((deviceHeight - getPaddingTop()) - getPaddingBottom()) / lineHeight;
            pageLineCount -= 1;

            for (String strTmp : textArray)
            {
                workingText = strTmp;
                start = 0;
                // breakText returns how many leading characters fit in workingWidth. Each fitting
                // prefix becomes one line, and the loop ends when it returns 0, which happens once
                // the remainder is empty.
                while ((start = paint.breakText(workingText, true, workingWidth, null)) > 0)
                {
                    sb = sb.append((workingText.substring(0, start))).append(lineSeparator);
                    lineCount++;
                    workingText = workingText.substring(start);
                    // A page closes each time lineCount reaches a multiple of pageLineCount.
                    // lineCount runs across all pieces, so one page can hold lines from several
                    // pieces.
                    remaining = lineCount % pageLineCount;
                    if (remaining == 0)
                    {
                        pages.add(sb.toString());
                        sb = new StringBuilder();
                    }
                }
                // Text is left here only when breakText fitted no character at all. That remainder
                // is added as one line without a trailing separator.
                if (workingText.length() > 0)
                {
                    lineCount++;
                    sb.append(workingText);
                    remaining = lineCount % pageLineCount;
                    if (remaining == 0)
                    {
                        pages.add(sb.toString());
                        sb = new StringBuilder();
                    }
                }
                totalHeight += getPaddingTop() + getPaddingBottom();
            }

            // Lines that did not fill a whole page become the last page, unless they are blank.
            if (!StringUtils2.isBlank(sb.toString()))
            {
                pages.add(sb.toString());
            }
        }
        catch (Exception e)
        {
            // Any exception is logged; pages keeps what was built before the failure, and the
            // height so far is returned.
            Logger.printStackTrace(e);
        }

        return totalHeight;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int textPosX = getPaddingLeft();
        // The first baseline sits one line height below the top padding, and each later line moves
        // down by line height plus lineSpacing.
        float textPosY = getPaddingTop() + getLineHeight();
        float workingHeight = getLineHeight() + lineSpacing;

        // With no pages, an empty string is drawn and the timer is left alone.
        if (pages.size() <= 0)
        {
            canvas.drawText("", textPosX, textPosY, paint);
            return;
        }

        String strTmp = pages.get(pageIndex);

        try
        {
            String[] textArray = strTmp.split(lineSeparator);

            for (String workingText : textArray)
            {
                canvas.drawText(workingText, textPosX, textPosY, paint);
                textPosY += workingHeight;
            }

            // Every draw of multi-page text restarts the timer, so the interval counts from the
            // last redraw.
            if (pages.size() != 1 && autoPageScroll)
            { // 전체 페이지 수가 1 보다 크면 자동 페이지 설정
                pageTimer.cancel();
                pageTimer.start();
            }
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 기기의 width, height 을 가져오고
        int deviceWidth = MeasureSpec.getSize(widthMeasureSpec);
        int deviceHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Pagination uses the sizes from the measure specs and runs after super.onMeasure.
        int totalHeight = this.paginate(getText().toString(), deviceWidth, deviceHeight);

        // When the height spec size is 0, the height returned by paginate is used instead.
        this.setMeasuredDimension(deviceWidth, deviceHeight == 0 ? totalHeight : deviceHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only a width change repaginates here; a change in height alone keeps the current pages.
        if (w != oldw)
        {
            paginate(getText().toString(), w, h);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after)
    {
        // Before layout the width is 0, so paginate keeps the old pages until measuring runs.
        paginate(text.toString(), getWidth(), getHeight());
    }

    /**
     * 자동 페이지 변환 세팅
     * 
     * @param auto - 자동 페이지 변환 여부
     * @param second - 페이지 자동 변환 주기 (초 단위)
     */
    public void setAutoPageScroll(boolean auto, int second)
    {
        autoPageScroll = auto;

        if (!auto)
        {
            return;
        }

        // A non-positive interval turns auto scrolling off even when auto is true.
        if (second <= 0)
        {
            autoPageScroll = false;
            return;
        }

        // CountDownTimer 세팅
        pageIntervalMillis = second * 1000L;
        pageTimer = new TextCycleTimer(this, pageIntervalMillis, pageIntervalMillis, this);
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        super.setLineSpacing(add, mult);
        this.lineSpacing = add;
    }

    public void setText(String text)
    {
        super.setText(text);
        // New text starts again from the first page. Any running timer is stopped until the next
        // multi-page draw restarts it.
        pageIndex = 0;
        if (pageTimer != null)
        {
            pageTimer.cancel();
        }
    }

    public static int getPageIndex(PririraTextView view)
    {
        return view.pageIndex;
    }

    // 증가 전의 index 를 반환
    public static int incrementPageIndex(PririraTextView view)
    {
        // Post-increment returns the old index, for example 2 when the index moves to 3; no bound
        // against the page count is applied.
        return view.pageIndex++;
    }

    public static int setPageIndex(PririraTextView view, int index)
    {
        view.pageIndex = index;
        return index;
    }

    public static List<String> getPages(PririraTextView view)
    {
        // Returns the live list itself, so changes made by callers alter what onDraw shows.
        return view.pages;
    }
}
