/*
 * Draws a row of dot glyphs, one per page, centered across the view, with the dot for the current
 * page in the select color. The owner sets the page count and then calls setCurrentPage, which is
 * the only shown call that triggers a redraw.
 */
package com.cyvera.corelib.control.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StyledTextPaint;

public class PageStateViewer  extends View {

    private int m_nPageCount = 0;
    private int m_nCurrentPage = 0;

    private int m_nNormalColor = ResourceManager.getColor(98);
    private int m_nSelectColor = ResourceManager.getColor(99);

    private int m_nCircelSize = (int) ResourceManager.getFontSize(-4);
    private StyledTextPaint m_oPaint;

    public PageStateViewer(Context context) {
        super(context);

        m_oPaint = new StyledTextPaint(context);

        setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A count of zero or less draws nothing.
        if( m_nPageCount <= 0 )
            return;

        canvas.save();
        int m_nWidth = getWidth();
        int m_nHeight = getHeight();

        m_oPaint.setTextSize(m_nCircelSize);
        m_oPaint.setTypeface(ResourceManager.getFont());

        //원간 간격을 정한다.
        int m_nSpace = (int)(m_nCircelSize * 1.5);

        //전체 도형의 크기를 구한다.
        int nTotalWidth = m_nCircelSize * m_nPageCount + (m_nPageCount -1)  *  m_nSpace;

        // With a dot size of 10 and 3 pages, the gap is 15 and the row is 3*10 + 2*15 = 60 wide,
        // so a view 100 wide starts it at 20.
        int startX = (m_nWidth - nTotalWidth) / 2;

        int startY = (int) m_oPaint.getTextAlignPos(4, 1, m_nHeight);

        for( int i=0; i<m_nPageCount; i++ ){
            if( m_nCurrentPage == i )
                m_oPaint.setColor(m_nSelectColor);
            else
                m_oPaint.setColor(m_nNormalColor);

            canvas.drawText("●",startX, startY, m_oPaint);

            startX += m_nCircelSize + m_nSpace;
        }


        canvas.restore();

        return;
    }

    public void setPageCount( int nPageCount ){
        // Does not invalidate, so the new count appears only on the next redraw.
        m_nPageCount = nPageCount;
    }

    public void setCurrentPage( int nPage ){
        m_nCurrentPage = nPage;
        invalidate();
    }
}
