/*
 * Adapts the rows of an IDataCard to a RecyclerView, rendering each item as a CardLayout inside a
 * CardLayoutView wrapper. onBindViewHolder maps the adapter position to a data row and loads
 * shape, properties and data for that row. It then fires an optional refresh callback and sizes
 * the item, adding height for any widen form or widen control attached to the row. attachControl
 * and setWidenRowAt record the widened row in a lazily created CardWidenInfo and ask the card to
 * reload both the previous and the new row. The layout bound most recently is kept as the target
 * of the skeleton and property methods.
 */
package com.cyvera.corelib.control.DataCard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.FormManager2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.IDataCard;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CardDelegate extends RecyclerView.Adapter<CardDelegate.ItemViewHolder> {
    private static final String LOG_TAG = "CardDelegate";
    /**
     * Keeps a reference to the CardLayout it wraps, so getCardByPosition can reach the card from a
     * view holder.
     */
    class CardLayoutView extends FixedLayout {public CardLayoutView(Context context) { super(context); } public CardLayout card = null; }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardLayoutView cardLayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always creates holders around a
            // CardLayoutView.
            cardLayout = (CardLayoutView)itemView;
        }
        @Override public void onClick(View v) {
        }
    }
    IDataCard m_pIDataCard;
    CardInfo m_pCardInfo;

    /**
     * Set to true only while onBindViewHolder runs. isBinding exposes this, so other code can tell
     * whether a change arrives during binding.
     */
    boolean m_isBinding;
    public boolean isBinding() { return m_isBinding; }

    /**
     * Callback id for row refreshes; a value of 0 or less means no callback.
     */
    int m_RefreshCallback;
    /**
     * This is the layout bound last, which is not necessarily one that is still on screen.
     */
    CardLayout m_oCurrCardLayout;

    CardWidenInfo m_oWidenFormInfo;
    CardWidenInfo m_oWidenControlInfo;
    public CardWidenInfo getWidenControlInfo() { return m_oWidenControlInfo; }
    public CardWidenInfo getWidenFormInfo() { return m_oWidenFormInfo; }

    public CardDelegate(IDataCard pIDataCard) {
        m_RefreshCallback = 0;
        m_isBinding = false;
        m_pIDataCard = pIDataCard;
        m_pCardInfo = m_pIDataCard.getCardInfo();
    }

    /**
     * Closes any loaded widen forms before dropping both infos. The next attach call then creates
     * a fresh CardWidenInfo.
     */
    public void clearWidenInfo() {
        if (m_oWidenFormInfo!=null) {
            m_oWidenFormInfo.closeLoadWidenForm();
            m_oWidenFormInfo = null;
        }
        if (m_oWidenControlInfo!=null) {
            m_oWidenControlInfo.closeLoadWidenForm();
            m_oWidenControlInfo = null;
        }
    }
    public void setRefreshCallback(int scCallback) {
        FormManager2 _mngr = m_pIDataCard.getFormMngr();
        // The previous callback is released only if it is positive, so replacing it frees the old
        // id, and passing 0 clears it.
        if (m_RefreshCallback>0) {
            _mngr.releaseCallback(m_RefreshCallback); }
        m_RefreshCallback = scCallback;
    }
    public void showSkeletonCurrentControls() {
        // Does nothing before the first bind or when the layout has no controls. Only CtlLabel
        // controls are affected.
        if (m_oCurrCardLayout==null) return;
        HashMap<String, ConnectionControl> _dicCtls = m_oCurrCardLayout.m_dicCtlViews;
        if (_dicCtls==null || _dicCtls.isEmpty()) return;
        for (ConnectionControl pConCtl : m_oCurrCardLayout.m_dicCtlViews.values()) {
            if (pConCtl instanceof CtlLabel) {
                ((CtlLabel)pConCtl).showSkeleton(true);
            }
        }
    }
    public void hideSkeletonCurrentControls() {
        if (m_oCurrCardLayout==null) return;
        HashMap<String, ConnectionControl> _dicCtls = m_oCurrCardLayout.m_dicCtlViews;
        if (_dicCtls==null || _dicCtls.isEmpty()) return;
        for (ConnectionControl pConCtl : m_oCurrCardLayout.m_dicCtlViews.values()) {
            if (pConCtl instanceof CtlLabel) {
                ((CtlLabel)pConCtl).hideSkeleton();
            }
        }
    }
    public void applySkeletonCurrentControls(Object text) {
        if (m_oCurrCardLayout==null) return;
        HashMap<String, ConnectionControl> _dicCtls = m_oCurrCardLayout.m_dicCtlViews;
        if (_dicCtls==null || _dicCtls.isEmpty()) return;
        for (ConnectionControl pConCtl : m_oCurrCardLayout.m_dicCtlViews.values()) {
            if (pConCtl instanceof CtlLabel) {
                ((CtlLabel)pConCtl).applySkeleton(text);
            }
        }
    }

    public void attachControl(int rows, String ctlname, int afterWidget) {
        if (m_pIDataCard==null) return;
        if (m_oWidenControlInfo==null) m_oWidenControlInfo = new CardWidenInfo(m_pIDataCard.getFormMngr());
        m_oWidenControlInfo.setWidenControlAt(rows, ctlname, afterWidget);

        ArrayList<Integer> reloadIndex = new ArrayList<Integer>();
        // The old row is reloaded so it loses its widened part, and it is then cleared so later
        // calls do not reload it again. For example, moving the widen from row 2 to row 5 reloads
        // [2, 5].
        if (m_oWidenControlInfo.getOldWidenRow()>=0) {
            reloadIndex.add(m_oWidenControlInfo.getOldWidenRow());
            m_oWidenControlInfo.clearOldWidenRow();
        }
        // A negative current row means nothing is widened, so only the old row, if any, is
        // reloaded.
        if (m_oWidenControlInfo.getCurWidenRow()>=0) reloadIndex.add(m_oWidenControlInfo.getCurWidenRow());

        m_pIDataCard.reloadDatasAt(reloadIndex);
    }

    public void setWidenRowAt(int rows, String ctlname, int pos, int wh, String initxml) {
        if (m_pIDataCard==null) return;
        if (m_oWidenFormInfo==null) m_oWidenFormInfo = new CardWidenInfo(m_pIDataCard.getFormMngr());
        m_oWidenFormInfo.setWidenFormAt(rows, ctlname, pos, wh, initxml);

        ArrayList<Integer> reloadIndex = new ArrayList<Integer>();
        if (m_oWidenFormInfo.getOldWidenRow()>=0) {
            reloadIndex.add(m_oWidenFormInfo.getOldWidenRow());
            m_oWidenFormInfo.clearOldWidenRow();
        }
        if (m_oWidenFormInfo.getCurWidenRow()>=0) reloadIndex.add(m_oWidenFormInfo.getCurWidenRow());

        m_pIDataCard.reloadDatasAt(reloadIndex);
    }

    public CardLayout getCardByPosition(int row, RecyclerView recycler) {
        // Returns null when the row has no laid-out holder, for example when it has scrolled off
        // screen.
        ItemViewHolder holder = (ItemViewHolder) recycler.findViewHolderForAdapterPosition(row);
        if (holder==null) return null;
        return holder.cardLayout.card;
    }
    public String getCurrentCtlProp(String sCtlName, String sPropType) {
        // Returns an empty string before any row has been bound.
        if (m_oCurrCardLayout==null) return "";
        return m_oCurrCardLayout.getCtlProp(sCtlName, sPropType);
    }
    public void setCurrentCtlProp(String sCtlName, String sPropType, String sPropValue) {
        if (m_oCurrCardLayout==null) return;
        m_oCurrCardLayout.setCtlProp(sCtlName, sPropType, sPropValue);
    }
    @Override
    public int getItemCount() {
        return m_pIDataCard.getCardDataCount();
    }
    @Override
    public CardDelegate.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own CardLayout with its cells built once; later binds reuse those
        // cells for other rows.
        CardLayoutView _layoutView = new CardLayoutView(parent.getContext());
        _layoutView.card = new CardLayout(parent.getContext(), m_pIDataCard);
        _layoutView.card.createCells();
        _layoutView.addView(_layoutView.card);
        return new CardDelegate.ItemViewHolder(_layoutView);
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        m_pIDataCard.getCardDataMngr()._dataFilter.isValidFilter();
        m_isBinding = true;

        m_oCurrCardLayout = holder.cardLayout.card;
        // All later calls take the data row from findDataIndex, not the adapter position.
        Integer findRow = m_pIDataCard.getCardDataMngr().findDataIndex(position); int row = findRow.intValue();
        m_oCurrCardLayout.setIndex(row);
        m_oCurrCardLayout.applyShapeInfo(row);

        m_oCurrCardLayout.applyPropAt(row);
        m_oCurrCardLayout.reloadDataAt(row);

        FormManager _mngr = m_pIDataCard.getFormMngr();
        if (m_RefreshCallback>0) {
            // The callback receives "I" and the row wrapped in double angle brackets, for example
            // "<<3>>" for row 3.
            _mngr.fireCallback(m_RefreshCallback, "I", String.format("<<%d>>", findRow));
        }
        // The item counts as vertical when either the card type or the card direction is 0.
        boolean isVirticalView = m_pIDataCard.getCardType()==0 ||
                m_pIDataCard.getCardDir()==0;

        // Both sizes come from getCardWHAtRow (true for _midGapW, false for _midGapH), scaled by
        // calcHResize or calcVResize. The spacing between items comes separately from midGapH and
        // midGapV.
        int _midGapW = _mngr.calcHResize(m_pIDataCard.getCardWHAtRow(row, true));
        int _midGapH = _mngr.calcVResize(m_pIDataCard.getCardWHAtRow(row, false));
        CardInfo cardInfo = m_pIDataCard.getCardInfo();
        int _mGapH = _mngr.calcVResize(cardInfo.getMidGapV());
        int _mGapW = _mngr.calcHResize(cardInfo.getMidGapH());
        // card height including any attached widen form or control
        int _rowHeight = _midGapH;
        // The widen form is attached first and receives the base height. The widen control then
        // receives the height including the form. For example, a base of 100 with a form adding 40
        // passes 140 to the control.
        int addHeight = 0;
        if (m_oWidenFormInfo!=null) {
            addHeight = m_oWidenFormInfo.attachRowIf(holder.cardLayout, row, 0, _midGapH);
            _rowHeight += addHeight; }
        if (m_oWidenControlInfo!=null) {
            addHeight = m_oWidenControlInfo.attachRowIf(holder.cardLayout, row, 0, _rowHeight);
            _rowHeight += addHeight; }

        RecyclerView _recyclerView = m_pIDataCard.getCardListView();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) _recyclerView.getLayoutParams();
        // An item with both sizes 0 is hidden and keeps its old layout params, because the branch
        // below requires at least one size above 0.
        holder.itemView.setVisibility( ((_midGapW==0 && _midGapH==0) ? View.GONE : View.VISIBLE) );
        if (_midGapW>0 || _midGapH>0) {
            if (isVirticalView) {
                // Card type 0 takes its width from the list view's layout params instead of the
                // per-row value.
                if (m_pIDataCard.getCardType()==0) _midGapW = mlp.width;
                m_oCurrCardLayout.setLayoutParams(new FixedLayout.FixedLayoutParams(_midGapW, _rowHeight));
                // The wrapper adds the spacing to the card size. For example, width 300 with a
                // horizontal gap of 10 gives 310. Only the vertical branch includes the widen
                // height; the horizontal branch uses the base height.
                holder.cardLayout.setLayoutParams(new FlexboxLayoutManager.LayoutParams(
                        _midGapW + _mGapW, _rowHeight + _mGapH));
            } else {
                m_oCurrCardLayout.setLayoutParams(new FixedLayout.FixedLayoutParams(_midGapW, _midGapH));
                holder.cardLayout.setLayoutParams(new FlexboxLayoutManager.LayoutParams(
                        _midGapW + _mGapW, _midGapH + _mGapH));
            }
        }
        m_isBinding = false;
    }

}
