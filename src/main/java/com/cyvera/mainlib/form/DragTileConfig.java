/*
 * Shows a popup grid of tiles built from the form's link data, lets the user reorder them by
 * dragging, and reports a selection, a new order or a reset request to the parent form through
 * sendReturnToParent. onCreateControl looks up the controls, then onInitialUpdate parses the link
 * data (row 0 holds column count and title, row 1 holds tile settings, later rows hold items),
 * builds the list and the RecyclerView, and places the view in the form layout. fireEvent and the
 * adapter callbacks switch drag mode through setDragEnable, which needs createRecyclerList to have
 * run first because it uses the adapter and the touch helper. resetLayout resizes the grid and
 * rebuilds it while keeping the scroll position.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.recyclerlist.OnStartDragListener;
import com.cyvera.corelib.control.recyclerlist.RecyclerItemData;
import com.cyvera.corelib.control.recyclerlist.RecyclerListAdapter;
import com.cyvera.corelib.control.recyclerlist.SimpleItemTouchHelperCallback;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.List;

//DragAndDrop 지원을 위한 그리드 클래스
public class DragTileConfig extends FormManager implements OnStartDragListener
{
    /**
     * LINE_SYMBOL splits the link data into rows, and DIV_SYMBOL splits each row into fields;
     * saveTileOrder writes its result with the same two separators.
     */
    private static final String LINE_SYMBOL = "\r\n";                           //라인(ROW)구분 기호
    private static final String DIV_SYMBOL = "`";                               //데이터 구분 기호
    /**
     * These codes are the first argument of sendReturnToParent; the select payload is
     * "index^key^val" and the change payload is the key`val rows.
     */
    private static final String RETURN_RESETTILE_EVENT = "RESET_EVENT";         //메뉴 초기화 AC코드
    private static final String RETURN_CHANGE_EVENT = "CHANGE_EVENT";           //메뉴 변경 AC코드
    private static final String RETURN_SELECT_EVENT = "SELECT_EVENT";

    private RecyclerView mTileListView;                          //Grid 객체
    private RecyclerListAdapter mAdapter;
    private ArrayList<RecyclerItemData> mListItems;

    /**
     * Selection by click works only while this is false, and onStartDrag starts a drag only while
     * it is true.
     */
    private boolean mDragMode = false;
    private Activity mActivity;     //Host 엑티비티
    /**
     * Read from field 1 of link-data row 1; the value 2 shows the change and reset buttons and
     * allows a long press to enter drag mode.
     */
    private int _configType;

    private FormManager formmgr;


    private ItemTouchHelper mItemTouchHelper;

    private CtlContainer _container;
    private CtlLabel _title;
    private CtlImage _image;
    private CtlButton _btnChange;
    private CtlButton _btnSaveOff;
    private CtlButton _btnSaveOn;
    private CtlButton _btnResetSeq;
    private CtlImage _btnClose;

    /**
     * Kept so that leaving drag mode can restore the title after the drag prompt replaced it.
     */
    private String _titleText;

    public DragTileConfig(Activity activity, FormManager parent, TBXML tbxml)
    {
        super(activity, parent, tbxml);
        mActivity = activity;
    }

    //그리드 데이터 셋팅
    public void createListData(String[] linkData)
    {
        ArrayList<RecyclerItemData> list = new ArrayList<RecyclerItemData>();
        // Rows 0 and 1 are header rows, so linkData[2] becomes index 0. Each item row needs at
        // least two fields: "A01`Home" gives key "A01" and val "Home", extra fields are ignored,
        // and a row without the separator throws ArrayIndexOutOfBoundsException.
        for (int i=2; i<linkData.length; i++)   //0: 칼럼 설정, 1: 타일타입 설정, 2이후 항목
        {
            String item = linkData[i];
            String[] itemKeys = item.split(DIV_SYMBOL);

            RecyclerItemData data = new RecyclerItemData();
            data.key = itemKeys[0];
            data.val = itemKeys[1];
            data.index=i-2;
            list.add(data);
        }
        // The list is replaced as a whole; the adapter sees it only after a later setData call.
        mListItems=list;
    }
    public void createRecyclerList(int columns)
    {
        // The adapter receives this form as its listener, so its drag, click and move callbacks
        // come back to the methods below.
        mAdapter = new RecyclerListAdapter(mActivity, this);

        mTileListView=new RecyclerView(mActivity);
        mTileListView.setHasFixedSize(true);
        mTileListView.setAdapter(mAdapter);
        mTileListView.setLayoutManager(new GridLayoutManager(getActivity(), columns));

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // The helper is created but left detached, so dragging stays off until setDragEnable(true)
        // attaches it to the grid.
        mItemTouchHelper.attachToRecyclerView(null);
    }
    private void moveToScrollPosition(final int nPosition) {
        if ( mTileListView != null ) {
            // Posting defers the scroll to a later pass of the view's message queue, after the
            // adapter reset done by the caller.
            mTileListView.post(new Runnable() {
                @Override
                public void run() {
                    // The checks are repeated inside the runnable because it runs later than the
                    // outer check.
                    if ( mTileListView != null && mTileListView.getLayoutManager() != null && mTileListView.getLayoutManager() instanceof GridLayoutManager ){
                        ((GridLayoutManager)mTileListView.getLayoutManager()).scrollToPositionWithOffset(nPosition,0);
                    }
                }
            });
        }
    }

    //팝업 윈도우 종료
    @Override
    public void destroy() {
        super.destroy();
    }

    //스크립트 엔진을 통해 메시지 수신
    @Override
    public void onTriggerEvent(String paramName, String msgParam)
    {
        //Host 에서 넘어오는 메시지 없음
    }

    //AC 처리
    @Override
    public void fireEvent(String ctrlID, String eventName, String strObject, String strParam) {
        super.fireEvent(ctrlID, eventName, strObject, strParam);
        try
        {
            AppUtil2.getScriptParamList(strParam);
            // The Change button enters drag mode. SaveOn sends the adapter's current order and
            // then leaves drag mode. SaveOff leaves drag mode without sending anything to the
            // parent.
            if (ctrlID.equalsIgnoreCase("C0_BtnChange") && eventName.equals("OnClick") ) {
                setDragEnable(true);

            }
            else if ( ctrlID.equalsIgnoreCase("C0_BtnSaveOn") && eventName.equals("OnClick") ) {
                saveTileOrder();
                setDragEnable(false);
            }
            else if ( ctrlID.equalsIgnoreCase("C0_BtnSaveOff") && eventName.equals("OnClick") ) {
                //타일 변경 취소.
                setDragEnable(false);
            }
            else if ( ctrlID.equalsIgnoreCase("Form") && eventName.equals("OnTriggerEvent") ) {
                // result[0] names the function and result[1] carries its argument.
                String[] result = AppUtil2.splitEventParam(strParam);
                if (result[0].equalsIgnoreCase("DoTileFunc")) {
                    if (result[1].equalsIgnoreCase("DoResetSeq")) {
                        // A reset request is only passed to the parent with an empty payload; this
                        // form does not reorder anything here.
                        sendReturnToParent(RETURN_RESETTILE_EVENT,"");
                    }
                }
                else if(result[0].equalsIgnoreCase("isTileReset"))
                {
                    // result[1] must hold complete link data, including the two header rows,
                    // because createListData skips its first two rows.
                    String sItemList=result[1];
                    createListData(sItemList.split(LINE_SYMBOL));
                    mAdapter.setData(mListItems);
                    if ( mTileListView != null ) {
                        // Clearing the child views and setting the adapter again makes every tile
                        // bind again against the new list.
                        mTileListView.removeAllViewsInLayout();
                        mTileListView.setAdapter(mAdapter);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, such as a missing result[1] in a malformed trigger, is logged and ends
            // the event.
            Log.e(this.getClass().toString(),String.valueOf(e.getMessage()), e);
        }
    }

    private void saveTileOrder() {
        // The result has the same key`val row format as the link-data items, without the header
        // rows. For example, tiles A/x and B/y produce "A`x\r\nB`y", and an empty adapter sends
        // "".
        StringBuffer orderList = new StringBuffer();

        List<RecyclerItemData> tiles = mAdapter.getData();
        for ( RecyclerItemData listInfo : tiles ) {
            // The separator is added only before the second and later rows, so no trailing line
            // break is written.
            if ( orderList.length() != 0 ) orderList.append(LINE_SYMBOL);
            orderList.append(String.format("%s%s%s",listInfo.key,DIV_SYMBOL,listInfo.val));
        }
        sendReturnToParent(RETURN_CHANGE_EVENT, orderList.toString());
    }

    @Override
    public void onLongStartDrag(RecyclerView.ViewHolder viewHolder) {
        // For tile type 2, a long press outside drag mode switches drag mode on and starts
        // dragging the pressed tile at once. Passing false keeps the grid able to intercept the
        // touches the helper follows.
        if ( _configType == 2 && mDragMode == false) {
            setDragEnable(true);
            mTileListView.requestDisallowInterceptTouchEvent(false);
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Drag requests from the adapter are honoured only in drag mode.
        if ( mDragMode ) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onClicked(RecyclerView.ViewHolder viewHolder) {
        if ( mDragMode == false ) {
            // The cast assumes the adapter's holders are ItemViewHolder. For index 3, key "A03"
            // and val "News" the payload is "3^A03^News", where the index is the one assigned in
            // createListData. The form then closes.
            RecyclerListAdapter.ItemViewHolder itemHolder = (RecyclerListAdapter.ItemViewHolder) viewHolder;
            sendReturnToParent(RETURN_SELECT_EVENT, String.format("%d^%s^%s", itemHolder.mItemData.index, itemHolder.mItemData.key, itemHolder.mItemData.val));
            closeForm();
        }
    }

    @Override
    public void onMoved(RecyclerItemData di) {
        // The first move swaps the cancel button for the save button, so the order can be
        // committed only after a tile has moved.
        _btnSaveOn.setVisible("1");
        _btnSaveOff.setVisible("0");
    }

    public void setDragEnable(boolean enable) {
        // Attaching the helper only in drag mode, and detaching it with null otherwise, turns
        // dragging on and off. notifyDataSetChanged makes the tiles bind again so that the
        // adapter's drag flag shows.
        mDragMode = enable;
        mItemTouchHelper.attachToRecyclerView(enable?mTileListView:null);
        mAdapter.setDragEnable(enable);
        mAdapter.notifyDataSetChanged();

        // In drag mode only SaveOff is visible until onMoved shows SaveOn. Leaving drag mode shows
        // the change and reset buttons and hides both save buttons.
        if ( enable ) {
            _btnResetSeq.setVisible("0");
            _btnChange.setVisible("0");
            _btnSaveOn.setVisible("0");
            _btnSaveOff.setVisible("1");
            // The prompt asks the user to drag menus to change their order.
            _title.setCaption("메뉴를 끌어 순서를 변경하세요.");
        }
        else {
            _btnResetSeq.setVisible("1");
            _btnChange.setVisible("1");
            _btnSaveOn.setVisible("0");
            _btnSaveOff.setVisible("0");
            _title.setCaption(_titleText);
        }
    }
    public int getFirstVisiblePosition() {
        int nFirstPos = 0;
        // Returns 0 when the view or its grid layout manager is missing. Otherwise it returns the
        // first visible adapter position, which is RecyclerView.NO_POSITION (-1) when nothing is
        // laid out.
        if ( mTileListView != null ) {
            if ( mTileListView.getLayoutManager() != null && mTileListView.getLayoutManager() instanceof GridLayoutManager )
                nFirstPos = ((GridLayoutManager)mTileListView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return nFirstPos;
    }

    public void recalcTileLayout() {

        try {
            // Each early return leaves the whole method, so the rebuild in the second try block is
            // skipped as well.
            String linkData = getOpenLinkData();
            if(TextUtils.isEmpty(linkData))
                return;
            String[] itemArr = linkData.split(LINE_SYMBOL);
            if(itemArr == null || itemArr.length <= 0)
                return;

            String[] subItem = itemArr[0].split(DIV_SYMBOL);
            if(subItem == null || subItem.length <= 0)
                return;
            if ( _image == null || _container == null || mTileListView == null || mListItems == null )
                return;

            //닫기 버튼 아래 영역까지의 높이
            int headerHeight = Integer.valueOf(_btnClose.getTopPos()) + Integer.valueOf(_btnClose.getHeightVal()) + 30;
            int height = Integer.valueOf(_container.getTopPos()) + headerHeight;
            // Subtracting 16 here and adding 8 to the left margin below leaves 8 units on each
            // side.
            int width = Integer.valueOf(_container.getWidthVal()).intValue()-16;

            int nColumn = 0;
            // A column count of 0 makes the division below throw ArithmeticException, and a
            // non-numeric value throws NumberFormatException. Both are caught, the sizes stay
            // unchanged, and the rebuild still runs.
            if ( subItem.length >= 1 ) nColumn = Integer.valueOf(subItem[0]).intValue();
            // This is ceiling division: 10 items in 4 columns give 2 + 1 = 3 rows.
            int nRow = (mListItems.size() / nColumn) + (mListItems.size() % nColumn > 0?1:0);
            int tmpHeight;
            // Each row takes 66 units, so 3 rows give 198; more than 8 rows get a fixed 495, and
            // the grid scrolls.
            if ( nRow <= 8 ) tmpHeight = nRow * 66;
            else tmpHeight = 495;
            int bottomMargin = 136;

            // Container height is header + grid + 136, the same total as viewHeight + 136 in
            // onInitialUpdate.
            _container.setHeightVal(String.valueOf(headerHeight + tmpHeight + bottomMargin));
            ViewGroup.MarginLayoutParams subLayoutParams;
            if (mTileListView.getLayoutParams() == null)
            {
                subLayoutParams = new ViewGroup.MarginLayoutParams(AppUtil2.calcHResize(width), AppUtil2.calcVResize(tmpHeight));
            }
            else {
                subLayoutParams = (ViewGroup.MarginLayoutParams)mTileListView.getLayoutParams();
                subLayoutParams.width=AppUtil2.calcHResize(width);
                subLayoutParams.height=AppUtil2.calcVResize(tmpHeight);
            }
            // The grid starts at the container's left edge plus 8, and at the container's top plus
            // the header height.
            subLayoutParams.setMargins(AppUtil2.calcHResize(Integer.valueOf(_container.getLeftPos()) + 8), AppUtil2.calcVResize(height), 0, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The position is read before the adapter reset clears the views, so that
            // moveToScrollPosition can restore it.
            int nScrollPos = getFirstVisiblePosition();
            if ( mTileListView != null ) {
                mTileListView.removeAllViewsInLayout();
                mTileListView.setAdapter(mAdapter);
            }
            moveToScrollPosition(nScrollPos);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    @Override
    public void resetLayout() {
        // The base layout runs first so that recalcTileLayout reads the updated control positions.
        super.resetLayout();
        recalcTileLayout();
    }

    //폼 생성시 호출
    @Override
    public void onCreateControl()
    {
        super.onCreateControl();
        // Each ID must exist in the form definition with the type it is cast to.
        _container = (CtlContainer) getControlObject("C0");
        _title = (CtlLabel) getControlObject("C0.LblTitle");
        _image = (CtlImage) getControlObject("C0.Image0");
        _btnChange = (CtlButton) getControlObject("C0.BtnChange");
        _btnSaveOff = (CtlButton) getControlObject("C0.BtnSaveOff");
        _btnSaveOn = (CtlButton) getControlObject("C0.BtnSaveOn");
        _btnResetSeq = (CtlButton) getControlObject("C0.BtnResetSeq");
        _btnClose = (CtlImage) getControlObject("C0.BtnClose");
    }

    //폼 초기화 이후 호출
    @Override
    public void onInitialUpdate()
    {
        //링크로 전달된 데이터를 파싱한다.
        String linkData =getOpenLinkData();
        // The link data must not be null and needs at least two rows. Row 0 needs two fields and
        // row 1 needs at least two.
        String[] itemArr = linkData.split(LINE_SYMBOL);

        //0번째 ROW: 칼럼 수, 패널제목
        String[] subItem = itemArr[0].split(DIV_SYMBOL);
        // In row 0, field 0 is the column count and field 1 is the panel title.
        _titleText = subItem[1];
        _title.setCaption(_titleText);

        //리스트 설정
        createListData(itemArr);       //이후 ROW: 상품리스트
        // createRecyclerList must run before setData and before any setDragEnable call, because
        // both use the adapter it creates.
        int nColumn = Integer.valueOf(subItem[0]);
        createRecyclerList(nColumn);
        mAdapter.setData(mListItems);

        //Tile Type 설정
        subItem = itemArr[1].split(DIV_SYMBOL);
        //타일 설정
        _configType  = Integer.valueOf(subItem[1]);
        // Only type 2 shows the change and reset buttons; other types leave their visibility as
        // defined by the form.
        if ( _configType == 2 ) {
            _btnChange.setVisible("1");
            _btnResetSeq.setVisible("1");
        }

        // An optional third field in row 1 names a tile ID that the adapter marks as selected.
        if ( subItem.length >= 3 ) {
            String tileID = subItem[2];
            mAdapter.setSelectedId(tileID);
        }

        // Row 1 field 0 passes through AppUtil2.calcUnResizeV and becomes the reference point for
        // the container's position.
        int bottomPadding=(int)AppUtil2.calcUnResizeV(Integer.parseInt(subItem[0]));
        int nRow = (mListItems.size() / nColumn) + (mListItems.size() % nColumn > 0?1:0);
        int prevButtonPad = 30;
        int tileHeight;
        if ( nRow <= 8 ) tileHeight = nRow * 66;
        else tileHeight = 495;

        // Example: a close-button top of 20, a height of 40 and 3 rows give 20+40+30+198 = 288, so
        // the buttons go to 303.
        int viewHeight = Integer.valueOf(_btnClose.getTopPos()) + Integer.valueOf(_btnClose.getHeightVal()) + prevButtonPad + tileHeight;
        int buttonTop = viewHeight + 15;
        // The top is set to bottomPadding − viewHeight − 135 and the height to viewHeight + 136,
        // so the container's bottom edge lands at bottomPadding + 1.
        _container.setTopPos(String.valueOf(bottomPadding - (viewHeight+135)));

        int tileTop = Integer.valueOf(_container.getTopPos()).intValue() + Integer.valueOf(_btnClose.getTopPos()).intValue() + Integer.valueOf(_btnClose.getHeightVal()).intValue() + prevButtonPad;
        // Subtracting 48 here and adding 24 to the left margin below centres the grid;
        // recalcTileLayout uses 16 and 8 instead.
        int tileWidth = Integer.valueOf(_container.getWidthVal()).intValue()-48;
        _container.setHeightVal(String.valueOf(viewHeight+136));

        _btnChange.setTopPos(String.valueOf(buttonTop));
        _btnSaveOn.setTopPos(String.valueOf(buttonTop));
        _btnSaveOff.setTopPos(String.valueOf(buttonTop));

        FixedLayout.FixedLayoutParams DrawableBackgroundParam = new FixedLayout.FixedLayoutParams(AppUtil2.calcHResize(tileWidth), AppUtil2.calcVResize(tileHeight));
        DrawableBackgroundParam.setMargins(AppUtil2.calcHResize(Integer.valueOf(_container.getLeftPos()).intValue() + 24), AppUtil2.calcVResize(tileTop), 0,0);
        // The grid is added to the form's root layout rather than the container, which is why its
        // margins are absolute positions.
        getLayout().addView(mTileListView, DrawableBackgroundParam);
    }
}
