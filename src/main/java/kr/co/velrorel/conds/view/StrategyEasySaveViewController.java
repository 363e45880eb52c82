/*
 * Shows a popup over a dimmed screen where the current search conditions can be saved under a
 * title into a fixed easy-save group, and where the saved strategies of that group are listed,
 * checked and deleted. The constructor adds a dim view and the inflated panel to the given layout,
 * wires the buttons and creates the list adapter. setCondList must supply the conditions and logic
 * expression before anything is saved, and setMyStrategyList fills the list from the tab bar
 * controller's group map. Both saving and deleting go through saveStrategy_TR, which turns the
 * condition maps into a CondSavePacket with a job flag and sends it through the controller's
 * UserProtocol. Checked strategies are tracked by title in m_easyCheckList, which drives both the
 * row check boxes and whether the bottom delete controls are enabled.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.CondSavePacket;
import com.norsania.mi.ocr.SearchCondition;
import com.norsania.mi.ocr.ViewUtils;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.UserProtocol;
import com.norsania.mi.ocr.MessageDialog2;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * btnBack and layout are not declared here, so they are fields inherited from PopupBaseView; this
 * class assigns both and uses them for the back button and the host layout.
 */
public class StrategyEasySaveViewController extends PopupBaseView {

    /**
     * Used as the key of the easy-save list in the group maps, as the group name for every new
     * save, and as the filter when building the list.
     */
    public static final String STRATEGY_EASY_SAVE_GROUP_NAME = "간편그룹";

    View rootView = null;
    ListView listView = null;
    EditText editTitle;
    View focusedView = null;
    Button deleteButton;
    TextView deleteTextView;
    EasySaveAdapter adapter;

    /**
     * Replaced with a new list object by setMyStrategyList; because the adapter holds its own
     * reference, updateEasySaveList has to point the adapter at the new list again.
     */
    public ArrayList<StrategyItem> strategyAllList = new ArrayList<StrategyItem>();
    /**
     * Starts empty and is set by setMyStrategyList to the controller's userStrategyGroupMap
     * itself. Its values are cast to ArrayList<StrategyItem> wherever they are read.
     */
    Map<String, Object> groupMap = new HashMap<String, Object>();
    /**
     * Each map carries a CondItem under "item" plus String values under keys such as "P1" or
     * "LOGIC_BRACKET"; saveStrategy_TR reads one SearchCondition out of each map.
     */
    ArrayList<Map<Object, Object>> condList = new ArrayList<Map<Object, Object>>();
    /**
     * Set by the duplicate scan in the accept handler; an update with no item passed takes its
     * date, time and sequence from here.
     */
    StrategyItem selectedStrategy = null;
    Context context;
    /**
     * Stays null until setCondList runs, and saveStrategy_TR calls methods on it, so setCondList
     * has to come before any save or delete.
     */
    String logicExpression;

    /**
     * Keyed by strategy title, so two listed items with the same title share one check entry.
     */
    public Map<String, StrategyItem> m_easyCheckList = new HashMap<String, StrategyItem>();
    View dimView;

    public StrategyEasySaveViewController(Context context, ViewGroup layout) {
        super(context);

        this.context = context;
        this.layout = layout;

        // The layout and every view id below are looked up by name at run time with getIdentifier
        // instead of through generated constants.
        int layout_id = context.getResources().getIdentifier("strategy_easy_save_view", "layout", getContext().getPackageName());

        Display display = ViewUtils.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);


        dimView = new View(context);
        // The dim view covers the full display size and is added first, so it lies behind the
        // panel added later.
        dimView.setLayoutParams(new RelativeLayout.LayoutParams(point.x, point.y));
        dimView.setBackgroundColor(Color.BLACK);
        dimView.setAlpha(0.3F);
        layout.addView(dimView);

        rootView = (LinearLayout)LayoutInflater.from(context).inflate(layout_id, null);

        // The panel is as wide as the display minus getPixel(60) and is placed getPixel(30) from
        // the left, so the gap is the same on both sides; for example, a 1080 px wide display with
        // getPixel(60) = 180 gives a 900 px panel with 90 px on each side.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(point.x - (int)ViewUtils.getPixel(60f), (int)ViewUtils.getPixel(350f));
        lp.leftMargin = (int)ViewUtils.getPixel(30f);
        // Centres the panel vertically; for example, a 1920 px high display with getPixel(350) =
        // 1050 gives a top margin of (1920 - 1050) / 2 = 435.
        lp.topMargin = (point.y - (int)ViewUtils.getPixel(350f))/2;

        // swallow clicks so they do not reach the dim view behind the popup
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        layout.addView(rootView, lp);

        m_easyCheckList.clear();

        // initStrategyEasySaveView assigns editTitle, deleteButton and deleteTextView, and
        // initEasySaveList creates the adapter; addCheckedList and setMyStrategyList use all of
        // these, so both calls must finish before either of them runs.
        this.initStrategyEasySaveView();
        this.initEasySaveList();

        ViewUtils.setGlobalFont((ViewGroup) rootView);
    }

    /**
     * Asks the server, through request code 100022, for the condition list stored under the given
     * title, then closes the popup path by clicking the dim view. The click happens even when
     * there is no protocol.
     */
    private void sendCondList(String title) {
        UserProtocol mProto = getCondTabBarController().userProtocol;
        if(mProto != null) {
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("condList", title);
            mProto.requestInfo(100022, hashtable);
        }
        // Fires whatever click listener is attached to the dim view; none is set inside this
        // class.
        dimView.performClick();
    }

    /**
     * Sends one delete request for each easy-group item whose title matches a checked title. It
     * then empties the check map, reports how many titles were checked and disables the bottom
     * delete controls.
     */
    private void deleteCheckedStrategies() {
        StrategyItem strategyDelItem = null;
        if (m_easyCheckList.size() > 0) {
            int deleteCount = 0;
            Iterator<String> iter = m_easyCheckList.keySet().iterator();
            while(iter.hasNext()){
                String keyTitle = iter.next();
                strategyDelItem = m_easyCheckList.get(keyTitle);
                // Counts checked titles, not matched items, so a title that matches two items
                // still adds only one.
                deleteCount++;
                // Expects groupMap to hold a list under the easy-save group name, which
                // setMyStrategyList puts in place.
                ArrayList<StrategyItem> strategyList = (ArrayList<StrategyItem>)groupMap.get(STRATEGY_EASY_SAVE_GROUP_NAME);
                for (int i=0; i<strategyList.size(); i++) {
                    StrategyItem strategyItem = strategyList.get(i);
                    if (strategyDelItem.strTitle.equals(strategyItem.strTitle)) {
                        // Flag 1 is a delete; the empty title, group and memo keep the item's own
                        // values in the packet.
                        saveStrategy_TR(strategyItem, 1, "", "", "");
                    }
                }
                // Removing through the iterator empties the map while looping over it without a
                // ConcurrentModificationException.
                iter.remove();

            }
            getCondTabBarController().setDeleteStrategyCount(deleteCount);
        }
        // The controls are disabled on every path, including when nothing was checked, because the
        // check map is empty afterwards.
        deleteButton.setEnabled(false);
        deleteTextView.setEnabled(false);
        deleteTextView.setTextColor(Color.parseColor("#b2b2b2"));
    }

    /**
     * Adds or removes the item's title in the check map, then enables the delete controls only
     * while the map is non-empty. The final rebind sets every row's check box again from the map,
     * so the map decides what is shown.
     */
    public void addCheckedList(boolean isChecked, CompoundButton checkBox, StrategyItem strategyItem) {
        if (isChecked) {
            m_easyCheckList.put(strategyItem.strTitle, strategyItem);
            checkBox.setChecked(false);
        }
        else {
            m_easyCheckList.remove(strategyItem.strTitle);
            checkBox.setChecked(true);
        }

        if (m_easyCheckList.size() > 0) {
            deleteButton.setEnabled(true);
            deleteTextView.setEnabled(true);
            deleteTextView.setTextColor(Color.parseColor("#000000"));
        }
        else {
            deleteButton.setEnabled(false);
            deleteTextView.setEnabled(false);
            deleteTextView.setTextColor(Color.parseColor("#b2b2b2"));
        }

        // Rebinding calls getView for the visible rows, which sets each check box from
        // m_easyCheckList.
        adapter.notifyDataSetChanged();
    }


    /**
     * Does nothing unless the focus listener has recorded a focused view; clearing the field
     * afterwards stops a second call from acting on the same view.
     */
    public void hideKeyboard() {
        if( focusedView != null ) {
            InputMethodManager inputMethodManager = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
            focusedView = null;
        }
    }

    /**
     * Looks up the list view and creates the adapter only on the first call, so calling it again
     * keeps the existing adapter and its list.
     */
    public void initEasySaveList() {
        if (listView == null) {
            int listview_id = context.getResources().getIdentifier("lv_easysave", "id", context.getPackageName());
            listView = (ListView)rootView.findViewById(listview_id);
        }
        if (adapter == null) {
            // The adapter starts with the current strategyAllList object; later replacements of
            // that field reach the adapter only through updateEasySaveList.
            adapter = new EasySaveAdapter(context, strategyAllList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Finds and wires the panel's views: back and close buttons, the title field, the two bottom
     * delete controls and the accept button. It ends by installing keyboard-hiding touch listeners
     * on the whole panel.
     */
    public void initStrategyEasySaveView() {
        int btn_back_id = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
        btnBack = (Button)rootView.findViewById(btn_back_id);


        int btn_close_id = context.getResources().getIdentifier("back_close", "id", context.getPackageName());
        rootView.findViewById(btn_close_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button has no logic of its own and repeats whatever the back button's
                // click does.
                btnBack.performClick();
            }
        });

        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter ends editing instead of inserting text, and returning true consumes the key.
                if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER ) {
                  v.clearFocus();
                  hideKeyboard();
                  return true;
                }

                return false;
            }
        };

        // Records the view that gains focus so hideKeyboard can use its window token, and hides
        // the keyboard when focus is lost.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if( !b ) {
                    hideKeyboard();
                } else {
                      focusedView = v;
                }
            }
        };

        int et_title_id = context.getResources().getIdentifier("et_save_title", "id", context.getPackageName());
        editTitle = (EditText)rootView.findViewById(et_title_id);
        editTitle.setText("");
        editTitle.setOnKeyListener(keyListener);
        editTitle.setOnFocusChangeListener(focusChangeListener);

        // Shared by the delete button and its label, so tapping either one asks for confirmation
        // before deleteCheckedStrategies runs.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog2 messageDialog = new MessageDialog2(ViewUtils.getActivity());
                messageDialog.setTitle("전략 삭제");
                messageDialog.setMessage("선택된 전략을 삭제하시겠습니까?");
                messageDialog.setNoButton("아니오", null);
                messageDialog.setYesButton("예", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCheckedStrategies();
                        dialog.dismiss();
                    }
                });
                messageDialog.show();
            }
        };

        int btn_delete_id = context.getResources().getIdentifier("btn_bottom_del", "id", context.getPackageName());
        deleteButton = (Button)rootView.findViewById(btn_delete_id);
        deleteButton.setOnClickListener(onClickListener);

        int tv_delete_id = context.getResources().getIdentifier("tv_bottom_del", "id", context.getPackageName());
        deleteTextView = (TextView)rootView.findViewById(tv_delete_id);
        deleteTextView.setOnClickListener(onClickListener);

        int btn_accept_id = context.getResources().getIdentifier("btn_accept", "id", context.getPackageName());
        ((Button)rootView.findViewById(btn_accept_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one condition and a non-blank trimmed title. Otherwise an
                // alert is shown and nothing is sent.
                if (condList != null && condList.size() >= 1) {
                    String title = editTitle.getText().toString().trim();
                    if( title.equals("") ) {
                        MessageDialog2 messageDialog = new MessageDialog2(ViewUtils.getActivity());
                        messageDialog.setTitle("알림");
                        messageDialog.setMessage("전략명을 입력하여 주십시오.");
                        messageDialog.setOkButton("확인", null);
                        messageDialog.show();
                        return;
                    }
                    boolean bExist = false;

                    // Looks for an item in the easy-save group with the same title across every
                    // list in groupMap. The break leaves only the inner loop, so a match in a
                    // later list would replace selectedStrategy.
                    Iterator<String> iter = groupMap.keySet().iterator();
                    while (iter.hasNext()) {
                        ArrayList<StrategyItem> strThirdGroup = (ArrayList<StrategyItem>)groupMap.get(iter.next());
                        if (strThirdGroup != null) {
                            for (StrategyItem strategyItem : strThirdGroup) {
                                String groupName = strategyItem.strGroupName;
                                String titleName = strategyItem.strTitle;
                                boolean A = groupName.equals(STRATEGY_EASY_SAVE_GROUP_NAME);
                                boolean B = titleName.equals(title);
                                if (A && B) {
                                    selectedStrategy = strategyItem;
                                    bExist = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (bExist == false) {
                        // No duplicate: flag 0 inserts a new strategy with a fresh timestamp, then
                        // the saved title is requested back and the popup path is closed.
                        saveStrategy_TR(null, 0, title, STRATEGY_EASY_SAVE_GROUP_NAME, "");
                        sendCondList(title);
                    }
                    else {
                        MessageDialog2 messageDialog = new MessageDialog2(ViewUtils.getActivity());
                        messageDialog.setTitle("전략 저장");
                        messageDialog.setMessage("같은 그룹에 중복된 전략이 있습니다.\n전략을 덮어쓰시겠습니까?");
                        messageDialog.setNoButton("아니오", null);
                        messageDialog.setYesButton("예", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface di, int which) {
                                // Overwrite with flag 2 and no item, so the update takes its date,
                                // time and sequence from selectedStrategy; the title is read again
                                // from the field when the user confirms.
                                saveStrategy_TR(null, 2, editTitle.getText().toString().trim(), STRATEGY_EASY_SAVE_GROUP_NAME, "");
                                sendCondList(editTitle.getText().toString().trim());
                                di.dismiss();
                            }
                        });
                        messageDialog.show();
                    }
                }
                else {
                    // An empty or null condition list reaches this branch.
                    MessageDialog2 messageDialog = new MessageDialog2(ViewUtils.getActivity());
                    messageDialog.setTitle("알림");
                    messageDialog.setMessage("저장할 조건이 존재하지 않습니다.");
                    messageDialog.setOkButton("확인", null);
                    messageDialog.show();
                }

            }
        });

        // Runs after all views are wired, so every child of the panel except list views gets the
        // touch listener.
        setHideKeyboard((ViewGroup) rootView);
    }

    /**
     * Saves under a title without the UI checks of the accept button. A new title is inserted; an
     * existing one is overwritten directly when isDuplicated is true, and otherwise only after the
     * user confirms. Unlike the accept button, it does not request the list back afterwards.
     */
    public void saveEasyStrategy(String title, boolean isDuplicated) {
        // Reads the controller's map directly rather than groupMap, so it works before
        // setMyStrategyList has run; a missing easy-save list simply means every title is new.
        ArrayList<StrategyItem> strThirdGroup = (ArrayList<StrategyItem>)getCondTabBarController().userStrategyGroupMap.get(STRATEGY_EASY_SAVE_GROUP_NAME);

        boolean bExist = false;
        String groupName = null;
        String titleName = null;
        StrategyItem strategyCurItem = null;

        if (strThirdGroup != null) {

            for (StrategyItem strategyItem : strThirdGroup) {
                groupName = strategyItem.strGroupName;
                titleName = strategyItem.strTitle;
                // Only the title is compared because every item in this list belongs to the
                // easy-save group.
                if (titleName.equals(title)) {
                    bExist = true;
                    strategyCurItem = strategyItem;
                    break;
                }
            }
        }

        if (bExist == false) {
            saveStrategy_TR(null, 0, title, STRATEGY_EASY_SAVE_GROUP_NAME, "");
        }
        else if (isDuplicated) {
            // The matched item is passed, so its date, time and sequence identify the strategy
            // being replaced.
            saveStrategy_TR(strategyCurItem, 2, title, STRATEGY_EASY_SAVE_GROUP_NAME, "");
        }
        else {
            MessageDialog2 messageDialog = new MessageDialog2(ViewUtils.getActivity());
            messageDialog.setTitle("전략 저장");
            messageDialog.setMessage("같은 그룹에 중복된 전략이 있습니다.\n전략을 덮어쓰시겠습니까?");
            messageDialog.setNoButton("아니오", null);
            // Copied into a final local so the dialog's anonymous listener can capture it.
            final StrategyItem strCancelItem = strategyCurItem;
            messageDialog.setYesButton("예", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface di, int which) {
                    saveStrategy_TR(strCancelItem, 2, title, STRATEGY_EASY_SAVE_GROUP_NAME, "");
                    di.dismiss();
                }
            });
            messageDialog.show();
        }
    }


    /**
     * Builds one save packet from condList and logicExpression and sends it with request code
     * 100005. flags 0 to 3 choose job flags I, D, U and G, and any other value gives C.
     * cur_strategyItem supplies default title, group, memo, sequence, date and time. Every call,
     * even a delete, carries the full current condition list.
     */
    public void saveStrategy_TR(StrategyItem cur_strategyItem, int flags, String title, String group, String memo) {
        CondSavePacket packet = new CondSavePacket();

        int nCondCount = condList.size();

        String jobflag = "";

        String strTitle = "";
        String strGroupName = "";
        String strMemo = "";
        String strSeq = "";
        String strTime = "";
        String strDate = "";

        if (cur_strategyItem != null) {
            strTitle = cur_strategyItem.strTitle;
            strGroupName = cur_strategyItem.strGroupName;
            strMemo = cur_strategyItem.strMemo;
            strSeq = cur_strategyItem.strSeq;
            strTime = cur_strategyItem.strTime;
            strDate = cur_strategyItem.strDate;
        }


        // A non-empty argument replaces the item's value; for example, a delete call with ("", "",
        // "") keeps the item's title, group and memo, while a save with title "A" sends "A".
        strTitle = title.equals("") ? strTitle : title;
        strGroupName = group.equals("") ? strGroupName : group;
        strMemo = memo.equals("") ? strMemo : memo;
        //디파인상 0 저장, 1 삭제, 2 수정, 3 불러오기
        String strEx = logicExpression;
        if (strEx.equals("")) {
            strEx = "";
        }
        // Converts the text operators to symbols; for example, "A and B or C" becomes "A&B|C".
        // Only operators with a single space on each side are replaced.
        strEx = strEx.replace(" and ", "&");
        strEx = strEx.replace(" or ", "|");
        if (flags == 0) {
            jobflag = "I";
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            // Inserts stamp the current local date as yyyyMMdd and time as HHmmss; the other flags
            // keep what cur_strategyItem supplied, or empty strings.
            strDate = new SimpleDateFormat("yyyyMMdd").format(date);
            strTime = new SimpleDateFormat("HHmmss").format(date);
        }
        else if (flags == 1) {
            jobflag = "D";
        }
        else if (flags == 2) {
            jobflag = "U";
            // Update takes the date, time and sequence from cur_strategyItem when one is given,
            // otherwise from selectedStrategy.
            StrategyItem updateItem = cur_strategyItem != null ? cur_strategyItem : selectedStrategy;
            if (updateItem != null) {
                // Dashes are stripped so that a dashed stored date matches the yyyyMMdd form used
                // on insert.
                strDate = updateItem.strDate.replace("-", "");
                strTime = updateItem.strTime;
                strSeq = updateItem.strSeq;
            }

        }
        else if (flags == 3) {
            jobflag = "G";
        }
        else {
            jobflag = "C";
        }

        packet.send.sMediagb = "m";
        packet.send.JobFlag = jobflag;
        packet.send.UserID = getCondTabBarController().userId;
        packet.send.InsDate = strDate;
        packet.send.InsTime = strTime;
        packet.send.Seq = strSeq;

        packet.send.SysFlag = "E";
        packet.send.BlindFlag = "0";
        packet.send.ConditionNM = strTitle;
        packet.send.GroupNM = strGroupName;

        packet.send.Version = "3.5";
        packet.send.Alert = "";
        packet.send.CommonTargetBaseType = "";
        packet.send.GroupCount = "1";

        String groupidxCnt = "1";

        // The condition count and each condition's GroupIdxCnt both come from condList.size(), so
        // they stay equal to the number of SearchCondition entries added below.
        packet.send.ConditionCount = Integer.toString(nCondCount);

        packet.send.ResultViewCount	= "";
        packet.send.LogicExp = strEx;
        packet.send.ComplexCount = "0";
        packet.send.ComplexResultViewCount = "0";
        packet.send.ComplexExp = "";
        packet.send.BackDate = "";
        packet.send.BackTime = "";

        packet.send.CondMemo = strMemo;

        int nbLayout = getCondTabBarController().blindLayout.size();
        //각 레이아웃별로

        if (nbLayout > 0) {
            String temp = "";
            for (int i=0; i<getCondTabBarController().blindLayout.size(); i++) {
                String layOut = getCondTabBarController().blindLayout.get(i);
                temp = temp + layOut;
            }

        }

        //루핑문
        groupidxCnt = Integer.toString(nCondCount);
        // Numbers the conditions from 1 in list order.
        int IndexNo = 0;
        for (int i=0; i<nCondCount; i++) {
            Map<Object, Object> map = condList.get(i);
            CondItem condItem = (CondItem)map.get("item");
            SearchCondition cond = new SearchCondition();
            String condUse = "0";
            // Concatenating with "" turns a missing value into the text "null", so the null check
            // never fails; only "true" or "1", in any case, mark the condition as in use.
            String logicView = "" + map.get("LOGIC_VIEW");

            if (logicView != null && (logicView.toLowerCase().equals("true") || logicView.toLowerCase().equals("1"))) {
                condUse = "1";
            }
            else {
                condUse = "0";
            }

            IndexNo++;
            cond.ConditionUse = condUse;

            // Fields are copied only when non-null, so absent values keep whatever SearchCondition
            // starts with.
            if (condItem.title != null) cond.Name = condItem.title;
            if (condItem.condGbn != null) cond.TagName = condItem.condGbn;
            if (condItem.filename != null) cond.FileName = condItem.filename;
            if (condItem.strNonAlert != null) cond.NonAlert = condItem.strNonAlert;
            if (condItem.strChartValSet != null) cond.ChartValSet = condItem.strChartValSet;
            if (condItem.strFieldValue != null) cond.FieldValue = condItem.strFieldValue;
            if (condItem.strFieldState != null) cond.FieldState = condItem.strFieldState;
            cond.FieldEnable = "0";
            if (condItem.strResultViewNum != null) cond.ResultViewnum = condItem.strResultViewNum;
            if (condItem.strResultFieldID != null) cond.ResultFieldID = condItem.strResultFieldID;
            if (condItem.strIndexType != null) cond.IndexType = condItem.strIndexType;
            if (condItem.strShowNotResult != null) cond.NotUser = condItem.strShowNotResult;
            if (condItem.strReverse != null) cond.Reverse = condItem.strReverse;
            if (condItem.strContinueGubun != null) cond.GubunUser = condItem.strContinueGubun;

            String strIndexNo = "" + IndexNo;
            if (strIndexNo != null) cond.IndexNo = strIndexNo;
            cond.GroupNo = "0";
            if (groupidxCnt != null) cond.GroupIdxCnt = groupidxCnt;
            cond.RadioGroupNo = "";

            // Each map value read here is cast to String, so a non-String value under these keys
            // throws ClassCastException.
            String strValue = (String)map.get("TARGETBASE_TYPE");
            if (strValue != null) cond.TargetBaseType = strValue;
            strValue = (String)map.get("TARGETBASE");
            if (strValue != null) cond.TargetBase = strValue;
            strValue = (String)map.get("MAP_TYPE");
            if (strValue != null) cond.Type = strValue;
            strValue = (String)map.get("T1");
            if (strValue != null) cond.Type1 = strValue;
            strValue = (String)map.get("T2");
            if (strValue != null) cond.Type2 = strValue;
            strValue = (String)map.get("STERM");
            if (strValue != null) cond.STerm = strValue;
            strValue = (String)map.get("ETERM");
            if (strValue != null) cond.ETerm = strValue;
            strValue = (String)map.get("RANK");
            if (strValue != null) cond.Rank = strValue;
            strValue = (String)map.get("TR");
            if (strValue != null) cond.Trend = strValue;
            strValue = (String)map.get("SCNT1");
            if (strValue != null) cond.SignalCnt1 = strValue;
            strValue = (String)map.get("SCNT2");
            if (strValue != null) cond.SignalCnt2 = strValue;
            strValue = (String)map.get("CONT");
            if (strValue != null) cond.Gubun = strValue;
            strValue = (String)map.get("SEARCHTYPE");
            if (strValue != null) cond.SearchType = strValue;
            strValue = (String)map.get("OPERATOR");
            if (strValue != null) cond.Operator = strValue;
            strValue = (String)map.get("CODE");
            if (strValue != null) cond.Code = strValue;
            strValue = (String)map.get("P1");
            if (strValue != null) cond.Param1 = strValue;
            strValue = (String)map.get("P2");
            if (strValue != null) cond.Param2 = strValue;
            strValue = (String)map.get("P3");
            if (strValue != null) cond.Param3 = strValue;
            strValue = (String)map.get("P4");
            if (strValue != null) cond.Param4 = strValue;
            strValue = (String)map.get("P5");
            if (strValue != null) cond.Param5 = strValue;
            strValue = (String)map.get("P6");
            if (strValue != null) cond.Param6 = strValue;
            strValue = (String)map.get("C1");
            if (strValue != null) cond.Condition1 = strValue;
            strValue = (String)map.get("C2");
            if (strValue != null) cond.Condition2 = strValue;
            strValue = (String)map.get("C3");
            if (strValue != null) cond.Condition3 = strValue;
            strValue = (String)map.get("C4");
            if (strValue != null) cond.Condition4 = strValue;
            strValue = (String)map.get("C5");
            if (strValue != null) cond.Condition5 = strValue;
            strValue = (String)map.get("C6");
            if (strValue != null) cond.Condition6 = strValue;
            strValue = (String)map.get("C7");
            if (strValue != null) cond.Condition7 = strValue;
            strValue = (String)map.get("C8");
            if (strValue != null) cond.Condition8 = strValue;
            strValue = (String)map.get("C9");
            if (strValue != null) cond.Condition9 = strValue;
            strValue = (String)map.get("C10");
            if (strValue != null) cond.Condition10= strValue;

            strValue = (String)map.get("C11");
            if (strValue != null) cond.Condition11= strValue;
            strValue = (String)map.get("C12");
            if (strValue != null) cond.Condition12= strValue;

            strValue = (String)map.get("condTitle");
            // LOGIC_ELEMENT is used only when the map also has a non-null "condTitle"; without it
            // LogicElement keeps its default.
            if (strValue != null) strValue = (String)map.get("LOGIC_ELEMENT");
            if (strValue != null) cond.LogicElement = strValue;
            strValue = (String)map.get("LOGIC_NOT");
            if (strValue != null) cond.LogicNot= strValue;
            strValue = (String)map.get("LOGIC_OPERATION");
            if (strValue != null) cond.LogicOperation = strValue;
            // LogicView and ConditionUse always carry the same value worked out from LOGIC_VIEW.
            cond.LogicView = condUse;
            strValue = (String)map.get("LOGIC_BRACKET");
            if (strValue != null) cond.LogicBracket = strValue;
            strValue = (String)map.get("LOGIC_BRACKETCNT");
            if (strValue != null) cond.LogicBracketCnt = strValue;

            packet.send.arr.add(cond);
        }

        // Nothing is sent when the controller has no protocol, and any exception thrown while
        // building or sending the packet data is caught and not passed on to the caller.
        UserProtocol userProtocol = getCondTabBarController().userProtocol;
        if (userProtocol != null) {
            try {
                userProtocol.requestCondData(100005, packet.getPacketData());
            }
            catch (Exception e) {

            }
        }

    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * up in the next save.
     */
    public void setCondList(ArrayList<Map<Object, Object>> condList, String LogicExp) {
        this.condList = condList ;
        logicExpression = LogicExp;
    }


    /**
     * Walks the view tree recursively and installs a touch listener that hides the keyboard on
     * ACTION_DOWN.
     */
    public void setHideKeyboard(ViewGroup controller) {
        int nSize = controller.getChildCount();

        for (int i=0; i<nSize; i++) {
            View view = controller.getChildAt(i);
            // List views and everything inside them are skipped, so touches on list rows do not
            // hide the keyboard.
            if (view instanceof ListView) {

            }
            else {
                if (view instanceof ViewGroup) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                hideKeyboard();
                            }
                            // Returning false leaves the touch unconsumed, so clicks and scrolling
                            // still work normally.
                            return false;
                        }
                    });
                    setHideKeyboard((ViewGroup)view);
                }
                else {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                hideKeyboard();
                            }

                            return false;
                        }
                    });
                }

            }
        }
    }

    /**
     * Rebuilds the displayed list from the controller's data. Only the easy-save group is taken,
     * following the controller's group order, and null items are skipped. Check marks are kept, so
     * the delete controls are set from whatever is still in the check map.
     */
    public void setMyStrategyList() {
        ArrayList<StrategyItem> strSubGroup = null;

        // From here on groupMap is the controller's own map, so the duplicate scan and the delete
        // lookup see its current content.
        groupMap = getCondTabBarController().userStrategyGroupMap;

        if (strategyAllList != null) {
            strategyAllList = null;
        }
        strategyAllList = new ArrayList<StrategyItem>();

        for (int j=0; j < getCondTabBarController().userStrategyGroupOrderList.size(); j++) {
            String groupname = getCondTabBarController().userStrategyGroupOrderList.get(j);
            boolean isEasyGroup = groupname.equals(STRATEGY_EASY_SAVE_GROUP_NAME);
            if (isEasyGroup == false) continue;
            Object mapObj = groupMap.get(groupname);
            strSubGroup = (ArrayList<StrategyItem>)mapObj;
            // If the order list names the easy-save group, the map must hold a list for it.
            for (int k=0; k<strSubGroup.size(); k++) {
                StrategyItem item = strSubGroup.get(k);
                if (item != null) {
                    strategyAllList.add(item);
                }
            }
        }

        updateEasySaveList();
        if (m_easyCheckList.size() > 0) {
            deleteButton.setEnabled(true);
            deleteTextView.setEnabled(true);
            deleteTextView.setTextColor(Color.BLACK);
        }
        else {
            deleteButton.setEnabled(false);
            deleteTextView.setEnabled(false);
            deleteTextView.setTextColor(Color.parseColor("#B2B2B2"));
        }
    }

    /**
     * Points the adapter at the current strategyAllList, redraws, scrolls back to the top and
     * clears the title field.
     */
    public void updateEasySaveList() {
        adapter.strategies = strategyAllList;
        adapter.notifyDataSetChanged();
        listView.setSelectionAfterHeaderView();

        editTitle.setText("");


    }

    /**
     * Adapter for the saved-strategy rows. Each row has a check box, a title that fills the title
     * field when tapped, and a button that deletes that single strategy.
     */
    class EasySaveAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<StrategyItem> strategies = new ArrayList<StrategyItem>();

        EasySaveAdapter(Context context, ArrayList<StrategyItem> strategies) {
            this.context = context;
            this.strategies = strategies;
        }

        /**
         * After updateEasySaveList, strategies is the same object as strategyAllList, so this
         * empties that list too.
         */
        public void clear() {
            strategies.clear();
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return strategies.size();
        }

        @Override
        public Object getItem(int position) {
            return strategies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no stable ids are kept.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                int convertView_id = context.getResources().getIdentifier("strategy_easy_save_view_item", "layout", context.getPackageName());
                convertView = LayoutInflater.from(context).inflate(convertView_id, null);

                holder = new ViewHolder();

                int chk_easy_id = context.getResources().getIdentifier("chk_easy", "id", context.getPackageName());
                holder.checkBox = (CheckBox)convertView.findViewById(chk_easy_id);

                int easy_title_id = context.getResources().getIdentifier("tv_easy_title", "id", context.getPackageName());
                holder.titleText = (TextView)convertView.findViewById(easy_title_id);
                int btn_del = context.getResources().getIdentifier("btn_delete", "id", context.getPackageName());
                holder.deleteButton = (Button) convertView.findViewById(btn_del);
                convertView.setTag(holder);
                ViewUtils.setGlobalFont((ViewGroup) convertView);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            final StrategyItem strategyItem = strategies.get(position);
            // The tag carries the row's item to the click listener, which reads it from the view
            // rather than from the position.
            holder.checkBox.setTag(strategyItem);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    addCheckedList(checkBox.isChecked(), checkBox, (StrategyItem)checkBox.getTag());
                    // Checking or unchecking a row also copies its title into the title field,
                    // ready for a save that overwrites it.
                    editTitle.setText(((StrategyItem)checkBox.getTag()).strTitle);
                }
            });

            // The check state always comes from m_easyCheckList, never from the recycled view's
            // previous state.
            if (m_easyCheckList.containsKey(strategyItem.strTitle)) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }


            holder.titleText.setText(strategyItem.strTitle);

            View.OnClickListener onTextClickListener = new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    TextView textView = (TextView)v;
                    editTitle.setText(textView.getText().toString());
                }

            };

            holder.titleText.setOnClickListener(onTextClickListener);

            holder.deleteButton.setVisibility(View.VISIBLE);


            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog2 messageDialog = new MessageDialog2(ViewUtils.getActivity());
                    messageDialog.setTitle("전략 삭제");
                    messageDialog.setMessage("해당 전략을 삭제하시겠습니까?");
                    messageDialog.setNoButton("아니오", null);
                    messageDialog.setYesButton("예", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads strategyAllList at the position captured when the row was
                            // bound, at the moment the user confirms rather than when the button
                            // was tapped.
                            StrategyItem strDeleItem = strategyAllList.get(position);

                            // Sends a delete request only; the list on screen is left as it is
                            // until setMyStrategyList runs again.
                            saveStrategy_TR(strDeleItem, 1, "", "", "");
                            if (m_easyCheckList.containsKey(strDeleItem.strTitle)) {
                                m_easyCheckList.remove(strDeleItem.strTitle);
                            }

                            if (m_easyCheckList.size() > 0) {
                                deleteButton.setEnabled(true);
                                deleteTextView.setEnabled(true);
                                deleteTextView.setTextColor(Color.parseColor("#000000"));
                            }
                            else {
                                deleteButton.setEnabled(false);
                                deleteTextView.setEnabled(false);
                                deleteTextView.setTextColor(Color.parseColor("#b2b2b2"));
                            }

                            dialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            });


            return convertView;
        }

    }

    /**
     * Caches a row's three views so getView does not search for them again when the row is reused.
     */
    static class ViewHolder {

        private CheckBox checkBox;
        private TextView titleText;
        private Button deleteButton;
    }

}
