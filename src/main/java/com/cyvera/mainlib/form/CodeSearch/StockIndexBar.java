package com.cyvera.mainlib.form.CodeSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.norsania.mi.ocr.FontUtil;

/**
 * Index bar at the right of the stock list: the labels stand for the adapter's sections (0 digits,
 * 1 Latin letters, 2 and up the Hangul initial consonants, as StockCodeAdapter numbers them), and
 * touching one scrolls the list to the first item of that section.
 */
public class StockIndexBar extends View {
    private static final String[] LABELS = { "0", "A", "ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ", "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ" };
    // Section of each label: the initial consonant's place among the 19 Hangul initials, plus 2.
    private static final int[] SECTIONS = { 0, 1, 2, 4, 5, 7, 8, 9, 11, 13, 14, 16, 17, 18, 19, 20 };

    private ListView listView = null;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockIndexBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(FontUtil.getColor(13));
        paint.setTypeface(FontUtil.getFont());
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LABELS.length;
        paint.setTextSize(Math.min(cellHeight * 0.7f, getWidth() * 0.7f));
        float x = getWidth() / 2.0f;
        for (int i = 0; i < LABELS.length; i++) {
            float y = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2.0f;
            canvas.drawText(LABELS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * LABELS.length);
            index = Math.max(0, Math.min(LABELS.length - 1, index));
            moveToSection(SECTIONS[index]);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveToSection(int section) {
        if (listView == null)
            return;
        Adapter adapter = listView.getAdapter();
        if (!(adapter instanceof SectionIndexer))
            return;
        int position = ((SectionIndexer) adapter).getPositionForSection(section);
        if (position >= 0)
            listView.setSelection(position);
    }
}
