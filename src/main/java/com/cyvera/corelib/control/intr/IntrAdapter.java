/*
 * Binds one row of a grid to its data. Footer and out-of-range rows are skipped. When the grid is
 * expanded, rows the data manager marks hidden are collapsed. Other rows have their column layout
 * rebuilt or refreshed, frozen rows are hidden, and memo or regular data is filled in. The row is
 * then sized to the grid width and a computed height, and an optional refresh callback is fired
 * with the row index.
 */
package com.cyvera.corelib.control.intr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorScrollView;
import com.cyvera.corelib.control.grid.GridAdapter;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.control.grid.GridDataRow;
import com.cyvera.corelib.control.grid.GridLayoutRow;
import com.cyvera.corelib.control.grid.InfoLayout;

public class IntrAdapter extends GridAdapter
{
    public IntrAdapter(CtlGrid oParent, GridDataManager oDataMgr)
    {
        super(oParent, oDataMgr);
    }

    public IntrAdapter(CtlGrid oParent, GridDataManager oDataMgr, CtlHorScrollView.OnNScrollChangeListener listener)
    {
        super(oParent, oDataMgr, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int index)
    {
        // type 2 is the footer row
        if (holder.type == 2)
            return;

        // An index past the data size returns before any sizing, so the row keeps whatever layout
        // params it had.
        if (index >= m_oDataMgr.getSize())
            return;

        GridLayoutRow layoutRow = (GridLayoutRow)holder.layoutRow;
        // Records the row being bound before any early return, so it is set even for collapsed
        // rows.
        m_oCurrRowLayout = layoutRow;


        // A hidden row gets zero height and returns before data fill and sizing, so it stays
        // collapsed until it is bound again while visible.
        if (m_oParent.m_isExpanded && !m_oDataMgr.isRowVisible(index)) {
            layoutRow.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = layoutRow.getLayoutParams();

            if (params != null) {
                params.height = 0;
                layoutRow.setLayoutParams(params);
            }

            return;
        }

        // A different layout id means the columns are rebuilt; if only the layout mode differs,
        // the existing columns are updated instead.
        if (layoutRow.m_nLayoutID != m_oParent.m_nLayoutID)
            layoutRow.makeLayoutColumn();
        else if (layoutRow.getLayoutMode() != m_oParent.getLayoutMode() )
            layoutRow.updateLayoutRow();

        boolean isFrozenRow = false;

        // Rows below the frozen-row count are made invisible; with a count of 2, indexes 0 and 1
        // are hidden and index 2 shows.
        if (m_oParent.m_oInfoDefault != null) {
            if (index < m_oParent.m_oInfoDefault.getFrozenRow())
                isFrozenRow = true;
        }
        layoutRow.setVisibility(isFrozenRow ? View.INVISIBLE : View.VISIBLE);

        layoutRow.checkScrollX(m_nMoveX);

        layoutRow.setIndex(index);

        GridDataRow data = m_oDataMgr.getData(index);

        if ( data != null ) {
            boolean isMemo = data.isMemo();
            boolean isFrozenRow1 = false;

            // This repeats the frozen-row test for a non-null data row, skipping it when
            // m_oInfoDefault is not set.
            if (m_oParent.m_oInfoDefault != null && index < m_oParent.m_oInfoDefault.getFrozenRow())
                isFrozenRow1 = true;

            layoutRow.setVisibility( isFrozenRow1 ? View.INVISIBLE : View.VISIBLE);

            layoutRow.setIsMemo(isMemo);

            // Memo rows take their memo content directly, while regular rows are filled by the
            // data manager from its stored row.
            if (isMemo)
                layoutRow.setMemoData(data.getMemoData());
            else
                m_oDataMgr.setData(index, layoutRow);

            layoutRow.setLayoutBackColor(index);
        }

        int    w = m_oParent.getGridWidth();
        InfoLayout infoRow = m_oParent.m_oInfoCol.getColumn(0).getBodyHeader().getInfoRow();
        int    h;
        // Height comes from the memo layout for memo rows and from the summed sizes of the first
        // column's info row otherwise.
        if (layoutRow.isMemo())
            h = layoutRow.getMemoHeight();
        else
            h = infoRow.getSumSize();

        // Each widen helper gets the row, index, negated grid width and current height, and
        // returns extra height that is added to h.
        if (m_oWidenFormInfo != null)
            h += m_oWidenFormInfo.attachRowIf(layoutRow, index, -w, h);

        if ( m_oWidenControlInfo != null)
            h += m_oWidenControlInfo.attachRowIf(layoutRow, index, -w, h);

        AbsListView.LayoutParams param = new AbsListView.LayoutParams( w, h );
        layoutRow.setLayoutParams(param);

        // Fires only for a positive callback id, passing "I" and the index wrapped as "<<7>>" for
        // index 7.
        if (m_RefreshCallback > 0)
            m_oParent.m_oFormMgr.fireCallback(m_RefreshCallback,"I", String.format("<<%d>>", index) );
    }
}
