/*
 * Feeds grid rows to a RecyclerView, showing each data row with a GridLayoutRow and adding one
 * trailing footer row when the parent grid puts its footer in the last row. Item counts and view
 * types come from m_vecData, a snapshot copied from the GridDataManager by setData. Binding
 * instead reads each row's data and its individual heights and visibility straight from the
 * manager. notifyItemChanged refreshes the snapshot and calls notifyDataSetChanged only on a later
 * frame, and only once the body list is idle and not laying out. Each bound row's height is its
 * base height plus extra height from two optional CardWidenInfo objects, and a refresh callback
 * may fire for every bound row.
 */
package com.cyvera.corelib.control.grid;

import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.AppLogger;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorScrollView;
import com.cyvera.corelib.control.DataCard.CardWidenInfo;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ItemViewHolder> {
    protected static final int TYPE_HEADER = 0; //상단 헤더
    protected static final int TYPE_ITEM = 1; //기본 자료부분
    protected static final int TYPE_FOOTER = 2; //하단 헤더

    protected CtlGrid m_oParent;
    /**
     * Last row passed through onBindViewHolder; setCurrentCtlProp writes to this row, so it
     * targets the most recently bound row.
     */
    protected GridLayoutRow m_oCurrRowLayout;
    /**
     * Its size, not the manager's, drives getItemCount and getItemViewType, so the list's length
     * changes only when the deferred refresh runs setData.
     */
    protected ArrayList<GridDataRow> m_vecData = new ArrayList<>();
    protected GridDataManager m_oDataMgr;
    /**
     * Both widen infos stay null until setWidenFormAt or setWidenControlAt creates them, and the
     * clear methods close them and set them back to null.
     */
    protected CardWidenInfo m_oWidenFormInfo;
    protected CardWidenInfo m_oWidenControlInfo;

    // 스크롤고정용
    protected CtlHorScrollView.OnNScrollChangeListener m_iScrollListener;
    /**
     * Horizontal offset stored by setX and applied to each bound row, so reused rows line up with
     * the current horizontal scroll.
     */
    protected int m_nMoveX;
    /**
     * Counts item rows built in onCreateViewHolder; footer rows are not counted and nothing here
     * decrements it.
     */
    public int m_nLayoutRowCount = 0;

    /**
     * Callback id; a value of 0 or less means no refresh callback is set.
     */
    protected int m_RefreshCallback = 0;

    public GridAdapter(CtlGrid p, GridDataManager data) {
        m_oParent = p;
        m_oDataMgr = data;
        // Stable ids here are simply positions, because getItemId returns the position.
        setHasStableIds(true);
    }

    public GridAdapter(CtlGrid p, GridDataManager data, CtlHorScrollView.OnNScrollChangeListener listener) {
        m_oParent = p;
        m_oDataMgr = data;
        m_iScrollListener = listener;
        setHasStableIds(true);
    }

    public void clearWidenControl() {
        if (m_oWidenControlInfo != null) {
            m_oWidenControlInfo.closeLoadWidenForm();
            m_oWidenControlInfo = null;
        }
    }

    public void clearWidenForm() {
        if (m_oWidenFormInfo != null) {
            m_oWidenFormInfo.closeLoadWidenForm();
            m_oWidenFormInfo = null;
        }
    }

    /**
     * Has the same effect as calling clearWidenForm and then clearWidenControl.
     */
    public void clearWidenInfo() {
        if (m_oWidenFormInfo != null) {
            m_oWidenFormInfo.closeLoadWidenForm();
            m_oWidenFormInfo = null;
        }
        if (m_oWidenControlInfo != null) {
            m_oWidenControlInfo.closeLoadWidenForm();
            m_oWidenControlInfo = null;
        }
    }

    public GridInfoRow getGridBodyInfoRow() {
        // Asks the parent for row type 1, the same value as TYPE_ITEM and GridColumn.BODY.
        return m_oParent.getGridInfoRowType(1);
    }

    @Override
    public int getItemCount() {
        int ret = m_vecData.size();
        // Example: with 10 snapshot rows and a last-row footer the count is 11, and position 10 is
        // the footer.
        if (m_oParent.isFooterLastRow()) ret++;
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (!m_oParent.isFooterLastRow()) return TYPE_ITEM;

        // Positions inside the snapshot are items and the position just past its end is the
        // footer; with 10 rows, 0 to 9 are items and 10 is the footer.
        if (m_vecData.size() > position) return TYPE_ITEM;
        else return TYPE_FOOTER;
    }

    public int getRealDataCount() {
        // Reads the manager's live size, which can differ from getItemCount until the deferred
        // refresh copies the data.
        return m_oDataMgr.getSize();
    }

    public CardWidenInfo getWidenControlInfo() {
        return m_oWidenControlInfo;
    }

    public View getWidenControlView(int row) {
        if (m_oWidenControlInfo == null) return null;
        else {
            // Returns the attached view only when the control widen is open on exactly this row;
            // any other row gets null.
            if (m_oWidenControlInfo.getCurWidenRow() == row) return m_oWidenControlInfo.getAttachView();
            else return null;
        }
    }

    public CardWidenInfo getWidenFormInfo() {
        return m_oWidenFormInfo;
    }

    public void notifyDataSetInvalidated() {
        notifyItemChanged();
    }

    /*
     * Note: `notifyDataSetChanged()` is deferred while the list is computing its layout
     *       or scrolling, by reposting the same runnable.
     */
    private Runnable m_notifyItemChangedRunnable;
    /**
     * The runnable is created once and reused, so removeCallbacks in the frame callback can find
     * and cancel a pending post of it.
     */
    public void notifyItemChanged() {
        if (m_notifyItemChangedRunnable == null) {
            m_notifyItemChangedRunnable = new Runnable() {
                @Override
                public void run() {
                    // RecyclerView rejects notifyDataSetChanged while it is computing a layout or
                    // scrolling, so in those states the runnable reposts itself to the list's
                    // queue and tries again later.
                    if (m_oParent != null && m_oParent.m_oBodyList != null
                            && (m_oParent.m_oBodyList.isComputingLayout()
                            || m_oParent.m_oBodyList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
                        m_oParent.m_oBodyList.post(this);
                        return;
                    }

                    // The snapshot is refreshed just before notifying, so the counts the list
                    // reads next match the manager.
                    setData(m_oDataMgr);

                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        // A failed notify is only logged and not rethrown, so the refresh is
                        // dropped and the old item views stay in place.
                        AppLogger.w("GridAdapter", "=== notifyDataSetChanged Exception\n" + e);
                    }
                }
            };
        }

        // Delay updates until the next frame.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Each call adds a new frame callback, but each callback removes any pending post
                // before posting again, so several calls before a frame lead to one refresh.
                if (m_oParent != null && m_oParent.m_oBodyList != null) {
                    if (m_notifyItemChangedRunnable != null) {
                        m_oParent.m_oBodyList.removeCallbacks(m_notifyItemChangedRunnable);
                        m_oParent.m_oBodyList.post(m_notifyItemChangedRunnable);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Only non-footer holders are bound, and only for positions the manager still has, because
        // the snapshot may be out of date between refreshes.
        if (holder.type != TYPE_FOOTER) {
            if (position < m_oDataMgr.getSize()) {
                final GridLayoutRow layoutRow = (GridLayoutRow) holder.layoutRow;
                m_oCurrRowLayout = layoutRow;
                ArrayList<Integer> indRowVisibleArray = m_oDataMgr.getIndVisibleArrayAt(position);
                ArrayList<Integer> indRowHeightArray = m_oDataMgr.getIndHeightArrayAt(position);
                // Null arrays are replaced with empty lists, so the check below only has to test
                // for emptiness.
                if (indRowVisibleArray == null) indRowVisibleArray = new ArrayList<>();
                if (indRowHeightArray == null) indRowHeightArray = new ArrayList<>();

                boolean isHasIndInfo = (!indRowVisibleArray.isEmpty() || !indRowHeightArray.isEmpty());

                // Per-row individual heights or visibility take priority; without them the row is
                // laid out again from the shared layout.
                if (isHasIndInfo) {
                    layoutRow.updateRowIndHeight(indRowHeightArray,
                            indRowVisibleArray);
                } else {
                    layoutRow.updateLayoutRow(true);
                }

                /* Note: Rebuild the columns only when the layout changes,
                 * and update them when the layout mode changes.
                 */

                if (layoutRow.m_nLayoutID != m_oParent.m_nLayoutID)
                    layoutRow.makeLayoutColumn();
                else if (layoutRow.getLayoutMode() != m_oParent.getLayoutMode())
                    layoutRow.updateLayoutRow();

                /*
                 *  Hide data rows before frozen row lines
                 *  고정행선앞의 자료행들은 화면에 보이지 않도록 설정한다.
                 */
                layoutRow.setVisibility(
                        (m_oParent.m_oInfoDefault != null && position < m_oParent.m_oInfoDefault.getFrozenRow()) ? View.INVISIBLE : View.VISIBLE);

                // Set previous horizontal scroll offset of RecyclerView upon initial load
                // 재사용시 리년레비에 화면초기로드시 이전 수평스크롤 위치 설정
                layoutRow.checkScrollX(m_nMoveX);
                // Ties the reused row view to its current position before data and colors are
                // applied.
                layoutRow.setIndex(position);

                GridDataRow data = m_oDataMgr.getData(position);

                // 메모형 자료의 메모내용 설정
                if (data != null) {
                    // When the manager has no data for this position, the memo state from the
                    // row's previous binding stays as it was.
                    layoutRow.setIsMemo(data.isMemo());
                    layoutRow.setMemoData(data.getMemoData());

                    // update memo row
                    layoutRow.updateMemoArrow(!data.isMemoCollapsed());
                }

                // Passes the row view to the manager for this position, and setLayoutBackColor
                // then uses the same position.
                m_oDataMgr.setData(position, layoutRow);
                layoutRow.setLayoutBackColor(position);

                // The grid width serves as the row's layout width and, negated, as the x offset
                // passed to the widen attachments.
                int nTotalWidth = m_oParent.getGridWidth();
                InfoLayout infoLayoutRow;
                infoLayoutRow = m_oParent.m_oInfoCol.getColumn(0).getBodyHeader().getInfoRow();

                // A memo row takes its memo height; any other row takes the summed size of the
                // first column's body info row.
                int nHeight = (layoutRow.isMemo() ? layoutRow.getMemoHeight() : infoLayoutRow.getSumSize());
                if (isHasIndInfo) {
                    // With individual info, the height returned by updateRowIndHeight replaces the
                    // base height; it is called again because the columns may have been rebuilt
                    // above.
                    nHeight = (int) layoutRow.updateRowIndHeight(indRowHeightArray, indRowVisibleArray);
                }

                if (m_oWidenFormInfo != null) {
                    // Each attachRowIf result is added to the height, for example a base of 80 and
                    // a result of 200 give 280. The control widen runs second and receives the
                    // height that already includes the form's share.
                    nHeight += m_oWidenFormInfo.attachRowIf(layoutRow, position, -nTotalWidth, nHeight);
                }
                if (m_oWidenControlInfo != null) {
                    nHeight += m_oWidenControlInfo.attachRowIf(layoutRow, position, -nTotalWidth, nHeight);
                }

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(nTotalWidth, nHeight);
                layoutRow.setLayoutParams(layoutParams);

                if (m_RefreshCallback > 0)
                    m_oParent.m_oFormMgr.fireCallback(m_RefreshCallback, "I", String.format("<<%d>>", position));
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (viewType) {
            // getItemViewType returns only TYPE_ITEM or TYPE_FOOTER, so in practice only those two
            // cases run.
            case TYPE_HEADER:
                return null;
            case TYPE_ITEM: {
                GridLayoutRow layoutRow = new GridLayoutRow(parent.getContext(), m_oParent, TYPE_ITEM);

                // Item rows and footer rows both get the shared scroll listener when the adapter
                // was built with one.
                if (m_iScrollListener != null) layoutRow.setScrollChangeListener(m_iScrollListener);

                ItemViewHolder viewHolder = new BodyViewHolder(layoutRow);
                m_nLayoutRowCount++;
                return viewHolder;
            }
            case TYPE_FOOTER: {
                GridLayoutRow layoutRow = new GridLayoutRow(parent.getContext(), m_oParent, TYPE_FOOTER);

                if (m_iScrollListener != null) layoutRow.setScrollChangeListener(m_iScrollListener);

                return new FooterViewHolder(layoutRow);
            }
            default:
                return null;
        }
    }

    public void setCurrentCtlProp(String ctlname, String propid, String value) {
        // Does nothing until at least one row has been bound.
        if (m_oCurrRowLayout == null) return;
        m_oCurrRowLayout.setCtlProp(ctlname, propid, value);
    }

    public void setData(GridDataManager data) {
        m_vecData.clear();
        // Clearing first means a null manager, or a manager whose data is null, leaves an empty
        // snapshot; addAll copies the element references.
        if (data != null && data.getData() != null) m_vecData.addAll(data.getData());
    }

    public void setRefreshCallback(int id) {
        // Releases the previous positive id with the form manager before storing the new one;
        // passing 0 turns the refresh callback off.
        if (m_RefreshCallback > 0) m_oParent.m_oFormMgr.releaseCallback(m_RefreshCallback);
        m_RefreshCallback = id;
    }

    public void setWidenControlAt(int nRow, String strID, int m_nNextRow) {
        if (m_oWidenControlInfo == null) m_oWidenControlInfo = new CardWidenInfo(m_oParent.m_oFormMgr);

        m_oWidenControlInfo.setWidenControlAt(nRow, strID, m_nNextRow);

        // Once the new position is set, any old widened row recorded by the info is cleared.
        if (m_oWidenControlInfo.getOldWidenRow() >= 0) m_oWidenControlInfo.clearOldWidenRow();
    }

    public void setWidenFormAt(int nRow, String strCtlId, int nColumn, int nHeight, String sClientID) {
        if (m_oWidenFormInfo == null) m_oWidenFormInfo = new CardWidenInfo(m_oParent.m_oFormMgr);

        m_oWidenFormInfo.setWidenFormAt(nRow, strCtlId, nColumn, nHeight, sClientID);

        ArrayList<Integer> widenRows = new ArrayList<>();
        if (m_oWidenFormInfo.getOldWidenRow() >= 0) {
            widenRows.add(m_oWidenFormInfo.getOldWidenRow());
            m_oWidenFormInfo.clearOldWidenRow();
        }
        if (m_oWidenFormInfo.getCurWidenRow() >= 0) widenRows.add(m_oWidenFormInfo.getCurWidenRow());
    }

    public void setX(int x) {
        m_nMoveX = x;
    }

    public boolean useRefreshCallBack() {
        return (m_RefreshCallback > 0);
    }

    /**
     * Both layoutRow and itemView refer to the same view. type stays 0, equal to TYPE_HEADER,
     * unless a subclass sets it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View layoutRow;
        public int type;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layoutRow = itemView;
        }

        @Override
        public void onClick(View v) {
        }
    }

    public class HeaderViewHolder extends ItemViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Sets TYPE_ITEM so onBindViewHolder binds this holder.
     */
    public class BodyViewHolder extends ItemViewHolder {
        public BodyViewHolder(View itemView) {
            super(itemView);
            type = TYPE_ITEM;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Sets TYPE_FOOTER so onBindViewHolder leaves this holder unbound.
     */
    public class FooterViewHolder extends ItemViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            type = TYPE_FOOTER;
        }

        @Override
        public void onClick(View v) {

        }
    }

}
