/*
 * Drives a modal popup for saving, editing and managing user strategies grouped by name. The
 * constructor adds a dim overlay and the inflated popup to the given layout. initUI then loads the
 * group map, either from local storage or from the tab-bar controller, and calls initViews, which
 * wires the buttons and fills the group combo box. Choosing a group runs updateStrategyList, which
 * feeds the list adapter; tapping a row runs showStrategyInfo, which fills the name and memo
 * fields and sets the selection. Save and confirm build a CondRequest in saveStrategy_TR, and
 * setMyStrategyList either finishes a save or rebuilds the combo box and list from the
 * controller's map.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondRequest;
import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.SearchCondition;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.UserProtocol;
import com.norsania.mi.ocr.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kr.co.velrorel.conds.comp.DRComboBox;

public class StrategyGroupViewController extends PopupBaseView {
    Context context;
    String groupName;
    private final int popupWidth = (int) ViewUtils.getPixel(340);
    /**
     * Popup height in pixels: a base block plus two scaled heights. The 58 and 74 match the title
     * bar height set through calcFloatResize(58, ...) and the 74 passed for the bottom bar and its
     * buttons in initViews. The constructor centres the popup vertically with this value.
     */
    private final int popupHeight = (int) ViewUtils.getPixel(237) + (int) ViewUtils.getPixel_H(58) + (int) ViewUtils.getPixel_H(74);
    View overlayView;
    View contentView = null; // 뷰
    RelativeLayout titleBar;
    LinearLayout mngLayout;
    LinearLayout bottomBar;
    LinearLayout labelBar;
    TextView titleText;
    Button cancelButton;
    Button confirmButton;
    DRComboBox groupComboBox;
    EditText strategyNameEdit;
    EditText descriptionEdit;
    EditText spareEdit;

    Button delSaveModeButton;
    Button saveButton;

    ListView mngListView;
    StrategyListAdapter strategyAdapter;

    /**
     * Condition rows written by saveStrategy_TR. Each map must hold a CondItem under "item", and
     * its other entries, when present, must be Strings, because they are cast directly. It is set
     * only through setCondItemList, which must run before any save, since a save reads its size.
     */
    ArrayList<Map<Object, Object>> condItemList;
    /**
     * Maps a group name to an ArrayList of StrategyItem. initUI, loadUserStrategyStorage and
     * setMyStrategyList replace it as a whole. The counting in initGroupComboBox needs every list
     * to be non-empty, and it does not count a first item with a null or empty title.
     */
    Map<String, Object> groupStrategyMap = new HashMap<String, Object>();
    ArrayList<Object> reservedList = new ArrayList<>();
    ArrayList<Object> reservedList2 = new ArrayList<>();

    /**
     * Items of the group now shown. updateStrategyList replaces it with a fresh copy of that
     * group's list each time and gives the same object to the adapter, so positions in the list
     * view match indexes here.
     */
    public ArrayList<StrategyItem> strategyAllList = new ArrayList<>();
    /**
     * Logic expression in spaced word form, such as "A and!B or C". setStrLogic stores it and
     * saveStrategy_TR turns the words into symbols. The constructor sets it to "", so the replace
     * calls there do not start from null.
     */
    public String strLogic = null;
    /**
     * selectedStrategy is the row picked by showStrategyInfo, and prevStrategy and nextStrategy
     * are its neighbours in strategyAllList. Confirm does nothing while selectedStrategy is null.
     */
    StrategyItem selectedStrategy;
    StrategyItem prevStrategy;
    StrategyItem nextStrategy;
    /**
     * currentStrategy supplies InsDate, InsTime, Seq and BlindFlag for an update (type 2).
     * showStrategyInfo sets it, and so does a successful isDuplicateStrategy, so an overwrite
     * targets the matching stored strategy.
     */
    StrategyItem currentStrategy;
    /**
     * setSaveStrategy sets editingStrategy. Saving under the same group and title as it goes
     * straight to an update without the overwrite prompt, and updateStrategyList auto-selects its
     * row.
     */
    StrategyItem editingStrategy;
    TextView unusedTitleView = null;
    /**
     * The field that last gained focus, recorded by the focus listener in initViews. hideKeyboard
     * only acts while it is non-null.
     */
    View focusedView = null;
    /**
     * Row index that getView draws with the highlight colours; -1 means no row is highlighted.
     */
    int selectedIndex = -1;
    /**
     * Group and title of the last save requested in save mode. When both are set,
     * setMyStrategyList takes the close-after-save path instead of refreshing the list.
     */
    String savedGroup = null;
    String savedTitle = null;

    boolean autoSelectFirst = true;
    /**
     * resultAddNewGroup sets pendingNewGroup after addGroup has been called with newGroupName.
     * When the flag is true, the next setMyStrategyList selects newGroupName and then resets the
     * flag.
     */
    boolean pendingNewGroup = false;
    String newGroupName = "";
    /**
     * Checked rows keyed by strategy title, so two items with the same title share one entry.
     * getView restores each checkbox from this map, and deleteCheckedStrategies empties it as it
     * deletes.
     */
    public Map<String, StrategyItem> m_checkedCondList = new HashMap<String, StrategyItem>();

    /**
     * Adapter over a list of StrategyItem, drawn with the strategy_group_listview_item layout.
     * updateStrategyList reassigns the strategies field. clear() empties whatever list the field
     * holds at that moment, which is a copy and not a list inside groupStrategyMap.
     */
    class StrategyListAdapter extends BaseAdapter {
        private ArrayList<StrategyItem> strategies = new ArrayList<>();
        private Context context;

        StrategyListAdapter(Context context, ArrayList<StrategyItem> strategies) {
            this.context = context;
            this.strategies = strategies;
        }

        public void clear() {
            strategies.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return strategies.size();
        }

        @Override
        public Object getItem(int i) {
            return strategies.get(i);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder only when no recycled
            // view is given. Recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(context.getResources().getIdentifier("strategy_group_listview_item", "layout", context.getPackageName()), null);

                // This reads strategyAllList, not the adapter's own list. updateStrategyList hands
                // each new strategyAllList to the adapter, so both stay the same object. The variable is never
                // used, but it still throws if position is out of range for strategyAllList.
                StrategyItem data = strategyAllList.get(position);
                holder = new ViewHolder();
                //
                holder.checkBox = (CheckBox) convertView.findViewById(context.getResources().getIdentifier("chk_mng", "id", context.getPackageName()));
                holder.titleText = (TextView) convertView.findViewById(context.getResources().getIdentifier("tv_mng_title", "id", context.getPackageName()));
                holder.deleteButton = (Button) convertView.findViewById(context.getResources().getIdentifier("btn_delete", "id", context.getPackageName()));
                //
                convertView.setTag(holder);

                convertView.setBackgroundResource(context.getResources().getIdentifier("cond_select_bg", "drawable", context.getPackageName()));
                //
                setHideKeyboard((ViewGroup) convertView);
                ViewUtils.setGlobalFont((ViewGroup) convertView);
            } else {
                //재활용됌.
                holder = (ViewHolder) convertView.getTag();
            }

            //
            if (selectedIndex == position) {
                // The highlight follows selectedIndex, which a title tap sets. It is applied on
                // every bind because a recycled row keeps the colours of the row it showed before.
                convertView.setBackgroundResource(context.getResources().getIdentifier("cond_select_bg", "drawable", context.getPackageName()));
                holder.titleText.setTextColor(Color.parseColor("#F37274"));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
            }

            // Each bind sets the checkbox tag to this row's item and replaces the click listener,
            // so a recycled checkbox reports the item it now shows. setChecked below does not fire
            // an OnClickListener, so restoring the state from m_checkedCondList leaves the map
            // unchanged.
            StrategyItem item = strategies.get(position);
            String strtitle = item.strTitle;
            //
            holder.checkBox.setTag(item);
            holder.titleText.setText(strtitle);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    StrategyItem iidd = (StrategyItem) cb.getTag();
                    addCheckedList(cb.isChecked(), cb, iidd);
                }
            });

            // 체크 여부는 m_checkedCondList 로 판단.
            if (m_checkedCondList.containsKey(strtitle)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            //
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 헤당 조건을 표시
                    showStrategyInfo(position);
                    selectedIndex = position;
                    strategyAdapter.notifyDataSetChanged();
                }
            };

            // Only the title text selects a row. A tap fills the name and memo fields, moves the
            // highlight and redraws all rows.
            holder.titleText.setOnClickListener(listener);
            //
            OnClickListener del_listener = new OnClickListener() {

                @Override
                public void onClick(View view) {
                    final MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
                    m.setTitle("전략 삭제");
                    m.setMessage("해당 전략을 삭제하시겠습니까?\n알림설정도 함께 삭제 됩니다.");
                    m.setNoButton("아니오", null);
                    m.setYesButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is looked up by the position captured when the row was
                            // bound, in whatever strategyAllList holds at the moment Yes is
                            // tapped. The delete goes through the controller's own saveStrategy_TR
                            // with job type 1.
                            StrategyItem deleteItem = strategyAllList.get(position);
                            getCondTabBarController().saveStrategy_TR(deleteItem, 1, "", "", ""); // 전략삭제
                            dialog.dismiss();
                        }
                    });
                    m.show();
                }
            };
            final Button deleteStudentButton = holder.deleteButton;
            deleteStudentButton.setOnClickListener(del_listener);

            return convertView;
        }
    }

    /**
     * Row views cached on each inflated row's tag, so getView avoids repeating the findViewById
     * lookups.
     */
    static class ViewHolder {
        private CheckBox checkBox;
        private TextView titleText;
        private Button deleteButton;
    }

    /**
     * Builds the popup inside the given layout: the full-screen dim view first, then the inflated
     * content. Views added later draw above earlier ones in a RelativeLayout, which is why this
     * order puts the content on top. Only views are created here; the controls get their data and
     * listeners later from initUI and initViews.
     */
    public StrategyGroupViewController(Context context, final ViewGroup layout) {
        super(context);

        this.context=context;
        this.layout=layout;

        strLogic = "";
        int attrId = context.getResources().getIdentifier(
                "strategy_group", "layout", getContext().getPackageName());

        Display display = ViewUtils.getActivity().getWindowManager().
                getDefaultDisplay();
        Point deviceSize = new Point();
        display.getSize(deviceSize);

        // dim layer
        overlayView = new View(context);
        overlayView.setLayoutParams(new RelativeLayout.LayoutParams(deviceSize.x, deviceSize.y));
        overlayView.setBackgroundColor(Color.parseColor("#33000000"));
        overlayView.setAlpha(1.0f);
        // An empty click listener makes the dim view clickable, so it consumes taps that would
        // otherwise reach views under the popup.
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        layout.addView(overlayView);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (LinearLayout) inflater.inflate(attrId, null);

        // The width is the screen width minus 30 scaled units, and the 15-unit left margin splits
        // that gap evenly. The top margin centres the popup: with a 2000-pixel screen and a
        // popupHeight of 800 it is (2000 - 800) / 2 = 600.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(deviceSize.x - (int) ViewUtils.getPixel(30), popupHeight);
        lp.leftMargin = (int) ViewUtils.getPixel(15);
        lp.topMargin = (deviceSize.y - popupHeight) / 2;
        layout.addView(contentView, lp);
        //
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap on empty space inside the popup hides the keyboard. setHideKeyboard below
                // does the same for every child view.
                hideKeyboard();
            }
        });
        //
        setHideKeyboard((ViewGroup) contentView);

        ViewUtils.setGlobalFont((ViewGroup) contentView);
    }

    /**
     * Returns true only when the trimmed name equals an existing group key exactly. An empty name
     * shows the group-name notice and returns false; the caller then stops at its own empty check,
     * so no group is added. A name made only of spaces passes the empty test and is trimmed to ""
     * before the comparison.
     */
    private boolean isDuplicateGroup(String group) {
        if (group.equals("")) {
            MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
            m.setTitle("알림");
            m.setMessage("그룹명을 입력하여 주십시오.");
            m.setOkButton("확인", null);
            m.show();
            return false;
        }

        group = group.trim();
        if (groupStrategyMap == null)
            return false;
        if (groupStrategyMap != null) {

            for (String inkey : groupStrategyMap.keySet()) {
                String userGroup = inkey;
                if (userGroup.equals(group)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks for the trimmed text of the name field inside groupName's list. It uses the default
     * group "그룹1" when groupName is null or empty, the same default requestSave applies. On a
     * match it also sets currentStrategy, so a following requestSave(2) carries that stored item's
     * date, time and Seq. A group with no list gives false.
     */
    private boolean isDuplicateStrategy() {
        String strategyName = strategyNameEdit.getText().toString();
        String strGroup = groupName;
        String strDes = descriptionEdit.getText().toString();
        if (strGroup == null || strGroup.equals(""))
            strGroup = "그룹1";
        strGroup = strGroup.trim();
        strategyName = strategyName.trim();

        ArrayList<StrategyItem> localList = (ArrayList<StrategyItem>) groupStrategyMap.get(strGroup);
        if (localList == null) {
            return false;
        }
        for (StrategyItem item : localList) {
            if (item.strTitle.equals(strategyName)) {
                currentStrategy = item;
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes each checked strategy from storage and reports how many were deleted. Removing
     * entries through the iterator keeps the loop valid while the map shrinks. With nothing
     * checked, setDeleteStrategyCount is not called at all.
     */
    private void deleteCheckedStrategies() {
        if (m_checkedCondList.size() > 0) {
            Iterator it = m_checkedCondList.keySet().iterator();
            int count = 0;
            while (it.hasNext()) {
                String key = (String) it.next();
                StrategyItem deleteItem = m_checkedCondList.get(key);
                count++;
                getCondTabBarController().strategyListviewPopupController.deleteStrategyStorage(deleteItem.strGroupName, deleteItem.strTitle);
                it.remove();
            }
            getCondTabBarController().setDeleteStrategyCount(count);
        }
    }

    /**
     * Finds and styles the controls, wires their listeners, applies the save-mode layout and fills
     * the group combo box. It reads groupStrategyMap and groupName, so initUI sets both before
     * calling it.
     */
    private void initViews()
    {
        int headerIdId = context.getResources().getIdentifier("tv_title","id",context.getPackageName());
        titleText =(TextView)contentView.findViewById(headerIdId);

        // id title_back
        int backId= context.getResources().getIdentifier("title_back","id",context.getPackageName());
        btnBack = (Button)contentView.findViewById(backId);

        // id btn_cancel
        int btnCancelId= context.getResources().getIdentifier("btn_cancel","id",context.getPackageName());
        cancelButton = (Button)contentView.findViewById(btnCancelId);
        // Cancel reuses the back button's click handling instead of closing the popup itself.
        ViewUtils.setButton_UI(cancelButton, -1, 74, 4);
        cancelButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // back
                btnBack.performClick();
            }
        });

        // load confirm
        int confirmId= context.getResources().getIdentifier("btn_confirm","id",context.getPackageName());
        confirmButton = (Button)contentView.findViewById(confirmId);
        ViewUtils.setButton_UI(confirmButton, -1, 74, 4);
        confirmButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // Confirm needs a row chosen through showStrategyInfo, either tapped by the user
                // or auto-selected for editingStrategy.
                if (selectedStrategy == null)
                    return;
                // confirm
                strategyNameEdit.setText(strategyNameEdit.getText().toString().trim());
                if (!checkValidata(groupName, strategyNameEdit.getText().toString()))
                    return;
                // Every branch here saves with type 2, an update. An unchanged name for
                // editingStrategy gets no prompt; otherwise the prompt appears only when the new
                // name already exists in the group. For a rename, currentStrategy still holds the
                // row picked in the list, so the update carries that row's date, time and Seq.
                if (editingStrategy != null && editingStrategy.strGroupName.equals(groupName)
                        && editingStrategy.strTitle.equals(strategyNameEdit.getText().toString())) {
                    requestSave(2);
                    return;
                }

                if (isDuplicateStrategy()) {
                    final MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
                    m.setTitle("전략 저장");
                    m.setMessage("같은 그룹에 중복된 전략이 있습니다.\n전략을 덮어쓰시겠습니까?");
                    m.setNoButton("아니오",null);
                    m.setYesButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestSave(2);
                            dialog.dismiss();
                        }
                    });
                    m.show();
                } else {
                    requestSave(2);
                }
            }
        });

        int titleBarId= context.getResources().getIdentifier("rl_title_bar","id",context.getPackageName());
        titleBar = (RelativeLayout)contentView.findViewById(titleBarId);
        // Sets the title bar height to 58 scaled units, the same figure used in popupHeight.
        int h = (int) ViewUtils.calcFloatResize(58, 0, 0);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        titleBar.setLayoutParams(layoutParams1);

        int labelBarId= context.getResources().getIdentifier("ll_label_bar","id",context.getPackageName());
        labelBar = (LinearLayout)contentView.findViewById(labelBarId);

        // bottombar
        int bottomBarId= context.getResources().getIdentifier("ll_bottom_bar","id",context.getPackageName());
        bottomBar = (LinearLayout)contentView.findViewById(bottomBarId);
        ViewUtils.setLayout_UI(bottomBar, -1, 74);

        // Hide keyboard on Enter
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            // On key-down, Enter closes the keyboard and drops focus. Returning true consumes the
            // key, so the EditText does not handle it.
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Done !
                    hideKeyboard();
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        };

        // Losing focus hides the keyboard; gaining focus records the view, so hideKeyboard knows
        // which window token to use.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (!b) {
                    hideKeyboard();
                } else {
                    focusedView = view;
                }
            }
        };

        int strategyNameEditId= context.getResources().getIdentifier("et_strategy","id",context.getPackageName());
        strategyNameEdit = (EditText)contentView.findViewById(strategyNameEditId);
        ViewUtils.setTextSize(strategyNameEdit, 13);
        strategyNameEdit.setOnKeyListener(keyListener);
        strategyNameEdit.setOnFocusChangeListener(focusListener);
        // Limits the name to 40 bytes in KSC5601. onTextChanged only encodes the text and keeps
        // nothing.
        strategyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {

                if (charSequence.length() > 0) {

                    String text = charSequence.toString();
                    try {
                        text.getBytes("KSC5601");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String strCompare = editable.toString();
                //
                byte[] bytes = new byte[0];
                // If the charset is not available, bytes stays empty, len is 0 and the 40-byte
                // limit is never applied.
                try {
                    bytes = strCompare.getBytes("KSC5601");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                int len = bytes.length;
                if (len > 40) {
                    // When the text is over 40 bytes in KSC5601, the last character is removed.
                    // Each edit removes one
                    // character, and the delete re-enters this watcher, so the loop runs until the
                    // text is 40 bytes or less.
                    editable.delete(editable.length() - 1, editable.length());
                }

            }
        });

        int descriptionId = context.getResources().getIdentifier("tf_des", "id", context.getPackageName());
        descriptionEdit = (EditText) contentView.findViewById(descriptionId);
        descriptionEdit.setOnFocusChangeListener(focusListener);
        ViewUtils.setTextSize(descriptionEdit, 13);

        // Asks for confirmation before deleting every checked strategy. The delete-mode button
        // below forwards its click here.
        final OnClickListener delListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
                m.setTitle("전략 삭제");
                m.setMessage("선택된 전략을 삭제하시겠습니까?\n알림설정도 함께 삭제 됩니다.");
                m.setNoButton("아니오",null);
                m.setYesButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCheckedStrategies();
                        dialog.dismiss();
                    }
                });
                m.show();
            }
        };
        int delSaveModeId= context.getResources().getIdentifier("cmb_mng","id",context.getPackageName());
        groupComboBox =(DRComboBox)contentView.findViewById(delSaveModeId);
        // Uses a fixed text size of 13 for the combo, in step with the two edit fields.
        groupComboBox.setUseAutoTextSize(false);
        groupComboBox.setComboTextSize(13);

        //del_save_mode
        int saveModeId= context.getResources().getIdentifier("btn_del_save_mode","id",context.getPackageName());
        delSaveModeButton = (Button)contentView.findViewById(saveModeId);
        delSaveModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                delListener.onClick(view);
            }
        });

        //save
        int btnSaveId= context.getResources().getIdentifier("btn_save","id",context.getPackageName());
        saveButton = (Button)contentView.findViewById(btnSaveId);
        ViewUtils.setButton_UI(saveButton, -1, 74, 4);
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Unlike confirm, a name not yet in the group is saved as new with type 0, and an
                // existing name asks to overwrite and then updates with type 2. The trimmed
                // strGroup only feeds the checks here. isDuplicateStrategy and requestSave derive
                // the group again from groupName, with the same default.
                String strategyName = strategyNameEdit.getText().toString();
                String strGroup = groupName == null ? "" : groupName.trim();
                strategyName = strategyName.trim();
                if (strGroup.equals(""))
                    strGroup = "그룹1";
                if (!checkValidata(strGroup, strategyName))
                    return;
                if (editingStrategy != null && editingStrategy.strGroupName.equals(strGroup)
                        && editingStrategy.strTitle.equals(strategyName)) {
                    requestSave(2);
                    return;
                }

                if (isDuplicateStrategy()) {
                    final MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
                    m.setTitle("전략 저장");
                    m.setMessage("같은 그룹에 중복된 전략이 있습니다.\n전략을 덮어쓰시겠습니까?");
                    m.setNoButton("아니오",null);
                    m.setYesButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestSave(2); //
                            dialog.dismiss();
                        }
                    });
                    m.show();
                } else {
                    // non-dup → new save
                    requestSave(0);
                }
            }
        });

        //mng_view
        int mngViewId= context.getResources().getIdentifier("ll_mng_view","id",context.getPackageName());
        mngLayout =(LinearLayout)contentView.findViewById(mngViewId);

        // In save mode the title bar is shown and the delete button and management layout are
        // hidden. Mode "S" shows the save button, and any other mode string shows the confirm
        // button. Outside save mode these views keep the visibility set by the layout file.
        if (getCondTabBarController().saveMode) {
            if (getCondTabBarController().m_strStrategySaveMode.equals("S")) {
                // strategy save
                titleText.setText("전략저장");
                saveButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
            } else {
                // strategy edit
                titleText.setText("전략편집");
                saveButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
            titleBar.setVisibility(View.VISIBLE);

            delSaveModeButton.setVisibility(View.GONE);
            mngLayout.setVisibility(View.GONE);
        }

        // When ViewUtils.isTX is set, the bottom buttons get rounded left and right backgrounds
        // instead.
        if (ViewUtils.isTX) {
            cancelButton.setBackgroundResource(context.getResources().getIdentifier("btn_gray2_rounded_left", "drawable", context.getPackageName()));
            saveButton.setBackgroundResource(context.getResources().getIdentifier("btn_green_rounded_right", "drawable", context.getPackageName()));
            confirmButton.setBackgroundResource(context.getResources().getIdentifier("btn_green_rounded_right", "drawable", context.getPackageName()));
        }

        // Runs last because the combo setup uses groupName and the views found above.
        initGroupComboBox();
    }

    /**
     * Saves the form with the given job type. A type 0 request stamps the current date and time; a
     * type 2 update takes them from currentStrategy. In save mode the group and title are kept, so
     * setMyStrategyList can locate the saved strategy and close the popup.
     */
    private void requestSave(int type) {
        String strategyName = strategyNameEdit.getText().toString();
        String strGroup = groupName;
        String strDes = descriptionEdit.getText().toString();
        // A null or empty group is replaced with the default group.
        if (strGroup == null || strGroup.equals(""))
            strGroup = "그룹1";
        strGroup = strGroup.trim();
        strategyName = strategyName.trim();
        saveStrategy_TR(strGroup, strategyName, strDes, condItemList, type);
        if (getCondTabBarController().saveMode) {
            savedGroup = strGroup;
            savedTitle = strategyName;
        }
    }

    /**
     * Adds or removes the item's title in m_checkedCondList and calls the controller's
     * saveFavoriteStorage. When that returns false, the checkbox is flipped back on screen while
     * the map keeps the change. The redraw at the end rebinds each row from the map, so the box
     * then shows the map's state again.
     */
    public void addCheckedList(boolean isChecnked, CompoundButton buttonView, StrategyItem item) {

        if (isChecnked) {
            m_checkedCondList.put(item.strTitle, item);
            if (!getCondTabBarController().saveFavoriteStorage()) {
                buttonView.setChecked(false);
            }
        } else {
            m_checkedCondList.remove(item.strTitle);
            if (!getCondTabBarController().saveFavoriteStorage()) {
                buttonView.setChecked(true);
            }
        }

        int getCount = m_checkedCondList.size();


        strategyAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the group first and the strategy name second. For the first empty value it shows one
     * notice dialog and returns false. Both arguments must be non-null.
     */
    public boolean checkValidata(String strGroup, String strStrategy) {
        if (strGroup.equals("")) {
            MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
            m.setTitle("알림");
            m.setMessage("그룹명을 입력하여 주십시오.");
            m.setOkButton("확인", null);
            m.show();
            return false;
        }

        if (strStrategy.equals("")) {
            MessageDialog2 m = new MessageDialog2(ViewUtils.getActivity());
            m.setTitle("알림");
            m.setMessage("전략명을 입력하여 주십시오.");
            m.setOkButton("확인", null);
            m.show();
            return false;
        }

        return true;
    }

    /**
     * Forgets the selection, its neighbours and all checked rows when the group changes.
     * selectedIndex and currentStrategy are left untouched here.
     */
    public void clearData() {
        selectedStrategy = null;
        prevStrategy = null;
        nextStrategy = null;
        m_checkedCondList.clear();
    }

    /**
     * Hides the soft keyboard for the recorded field and clears its focus. It does nothing when no
     * field has gained focus since the last call.
     */
    public void hideKeyboard() {
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
            focusedView = null;
        }
    }

    /**
     * Fills the combo with raw group names as keys and labels such as "name (2)" as values. A
     * group whose first item has a null or empty title counts one less, so three items with an
     * empty-titled first item give a label ending in (2). The order comes from
     * userStrategyGroupOrderList when that list is non-empty; otherwise it comes from the map's
     * key set, which a HashMap keeps in no fixed order. Every listed group must be a map key with
     * a non-empty list.
     */
    public void initGroupComboBox() {
        if (groupComboBox != null) {
            Set<String> keySet = groupStrategyMap.keySet();
            Object[] list = keySet.toArray();
            String[] key = Arrays.copyOf(list, list.length, String[].class);
            int groupCount = key.length;

            String[] keyArray = new String[groupCount];
            String[] groupKeys = new String[key.length];

            ArrayList<String> groupOrderList = getCondTabBarController().userStrategyGroupOrderList;
            if (groupOrderList.size() > 0) {
                for (int i = 0; i < groupOrderList.size(); i++) {
                    int listCount = 0;
                    String group = groupOrderList.get(i);
                    ArrayList<StrategyItem> groupItems = (ArrayList<StrategyItem>) groupStrategyMap.get(group);
                    StrategyItem item = groupItems.get(0);
                    listCount = groupItems.size();
                    if (item.strTitle == null || item.strTitle.length() < 1) { // 카운트에서 제외
                        listCount -= 1;
                    }
                    groupKeys[i] = group;
                    keyArray[i] = group + " (" + listCount + ")";
                }
            } else {
                for (int i = 0; i < key.length; i++) {
                    int listCount = 0;
                    String group = key[i];
                    ArrayList<StrategyItem> groupItems = (ArrayList<StrategyItem>) groupStrategyMap.get(group);
                    StrategyItem item = groupItems.get(0);
                    listCount = groupItems.size();
                    if (item.strTitle == null || item.strTitle.length() < 1) {
                        listCount -= 1;
                    }
                    groupKeys[i] = group;
                    keyArray[i] = group + " (" + listCount + ")";
                }
            }

            // setKeys is skipped when the map has no groups. The title, type, popup style and
            // listeners below are still set.
            if (groupCount > 0) {
                groupComboBox.setKeys(groupKeys, keyArray);
            }

            groupComboBox.setBottomViewTitle("그룹 선택");
            groupComboBox.setComboType(1);
            groupComboBox.setBottomViewBottomBtnTitle("신규 그룹 만들기");
            groupComboBox.setComboPopupType(DRComboBox.PopupType.BOTTOMDIALOG_POPUP);
            groupComboBox.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
                @Override
                public void comboBoxValueChanged(String key, String value, Object userData) {
                    // A new choice clears the selection and checked rows and loads that group's
                    // list. Only then is the key stored as groupName, which later saves and the
                    // duplicate check read.
                    clearData();
                    updateStrategyList(key);
                    groupName = key;
                    if (getCondTabBarController().saveMode) {
                    }
                }
            });
            // Shows groupName as the current choice. initUI and setMyStrategyList set groupName
            // before this runs.
            groupComboBox.setSelectedValueByKey(groupName);

            groupComboBox.setOpenPrevViewListener(new DRComboBox.NavigationListener() {

                @Override
                public void OpenAddNewGroupOrStrategy(String newGroupName) {
                    // Handles the new-group entry: a duplicate shows a toast and an empty name
                    // stops here. Otherwise the name is kept and passed to the controller's
                    // addGroup. After resultAddNewGroup(true), the next setMyStrategyList selects
                    // this name.
                    if (isDuplicateGroup(newGroupName)) {
                        Toast.makeText(context, "중복된 그룹명이 존재합니다.", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    if (newGroupName.equals("")) {
                        return;
                    }
                    StrategyGroupViewController.this.newGroupName = newGroupName;

                    getCondTabBarController().addGroup("B|SEP|" + newGroupName);
                }

                @Override
                public void OpenPrevView(Object value) {
                }
            });

            // In edit mode "E" the group combo is disabled, so an edit stays in the strategy's own
            // group.
            if (getCondTabBarController().m_strStrategySaveMode != null && getCondTabBarController().m_strStrategySaveMode.equals("E")) {
                groupComboBox.setEnabled(false);
            }
        }
    }

    /**
     * The adapter is created once and shares strategyAllList by reference. updateStrategyList
     * later replaces that field and passes the new list to the adapter.
     */
    public void initMngListView() {
        if (strategyAdapter == null) {
            strategyAdapter = new StrategyListAdapter(context, strategyAllList);
            mngListView.setAdapter(strategyAdapter);

            // With no user id the list is filled at once from the local map. With a user id it is
            // filled when setMyStrategyList calls updateStrategyList.
            if (getCondTabBarController().userId == null) {
                updateStrategyList(groupName);
            }
        }
    }

    /**
     * Picks the data source before building views. With no user id the groups come from local
     * storage; otherwise they come from the controller's userStrategyGroupMap, and the first
     * ordered group is preselected. In save mode a fresh list is also requested through
     * requestMyStrategyList(0).
     */
    public void initUI() {
        if (getCondTabBarController().userId == null) {
            loadUserStrategyStorage();
            initViews();
        }
        else{
            //
            if (getCondTabBarController().saveMode) {
                // request
                getCondTabBarController().requestMyStrategyList(0);
            }
            // groupStrategyMap now refers to the controller's map object itself, so changes the
            // controller makes to that map show up here.
            groupStrategyMap = getCondTabBarController().userStrategyGroupMap;
            if (getCondTabBarController().userStrategyGroupOrderList != null && getCondTabBarController().userStrategyGroupOrderList.size() > 0) {
                groupName = getCondTabBarController().userStrategyGroupOrderList.get(0);
            }
            initViews();
        }
    }

    public void loadUserStrategyStorage() {
        groupStrategyMap = ViewUtils.loadStrategyGroupList(0);
    }

    public void reloadbottompopup() {
    }

    /**
     * Sets pendingNewGroup. When it is true, the next setMyStrategyList switches to newGroupName
     * and then clears the flag.
     */
    public void resultAddNewGroup(boolean val) {
        pendingNewGroup = val;
    }

    // TR 전략저장
    public void saveStrategy_TR(String groupName, String strategyName, String strategyKey, ArrayList<Map<Object, Object>> arrayList, int type) {

        // Builds a CondRequest for one strategy with a single formula group and sends it through
        // the controller's userProtocol. The type picks the job flag: 0 gives "I" with the current
        // yyyyMMdd date and HHmmss time, 1 gives "D", 2 gives "U" with currentStrategy's date,
        // time, Seq and BlindFlag when it is set, 3 gives "G" and 4 gives "C". strategyKey is sent
        // as CondMemo; requestSave passes the description text as it.
        int i = 0;
        String sGroupNo = "0";                    //수식그룹 Index 변수
        String sRadioGroupNo = "";                  //전체수식그룹 Index 변수
        // Every condition gets this total as GroupIdxCnt, and all conditions share group number
        // "0".
        String condCount = arrayList.size() +"";    //조건갯수변수

        /************************** 전략 데이터 **************************/
        CondRequest request = new CondRequest();

        // send
        request.send.ConditionCount = condCount;

        String InsDate = "";
        String InsTime = "";
        String Seq = "";
        String BlindFlag	= "0";
        String SysFlag		= "U";
        String sJobFlag		= "I";

        if(type == 0)
        {
            long absCurrentDate = System.currentTimeMillis();
            // java.sql.Date keeps the full millisecond value, so the time format still yields the
            // current hours, minutes and seconds.
            java.util.Date currentDate = new java.sql.Date(absCurrentDate);

            SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf_time = new SimpleDateFormat("HHmmss");
            InsDate = sdf_date.format(currentDate);
            InsTime = sdf_time.format(currentDate);
            sJobFlag 		= "I";
        }
        else if(type == 1)
        {
            sJobFlag 		= "D";
            BlindFlag	= "0";
        }
        else if(type == 2) // only modify
        {
            if(currentStrategy != null){
                // Dashes are removed from the stored date, and time, Seq and BlindFlag are sent as
                // stored. Without currentStrategy the update goes out with an empty date, time and
                // Seq.
                InsDate = currentStrategy.strDate.replace("-","");
                InsTime = currentStrategy.strTime;
                Seq = currentStrategy.strSeq;
                BlindFlag = currentStrategy.strBlindFlag;
                sJobFlag = "U";
            }else{
                sJobFlag = "U";
            }
        }
        else if(type==3)
        {
            sJobFlag		= "G";
        }
        else if(type==4)
        {
            sJobFlag		= "C";
        }

        request.send.sMediagb = "m";
        request.send.JobFlag = sJobFlag;
        request.send.UserID = getCondTabBarController().userId;
        request.send.InsDate = InsDate;
        request.send.InsTime = InsTime;
        request.send.Seq = Seq;
        request.send.SysFlag = SysFlag;
        request.send.BlindFlag = BlindFlag;
        request.send.ConditionNM = strategyName;
        request.send.GroupNM = groupName;
        request.send.Version = "3.5";
        request.send.Alert = "";
        request.send.CommonTargetBaseType = "";
        request.send.GroupCount = "1";

        request.send.ConditionCount = condCount;
        request.send.ResultViewCount = "";
        // The words are turned into symbols in this order. After setStrLogic("A and !B or C"), the
        // stored text is "A and!B or C": " and " finds nothing, " or " gives "A and!B|C", and "
        // and!" gives "A&!B|C". Each pattern needs a space before it, so an operator at the very
        // start of the text is not replaced.
        request.send.LogicExp = strLogic.replace(" and ", "&").replace(" or ", "|").replace(" and!", "&!").replace(" or!", "|!");

        request.send.ComplexCount = "0";
        request.send.ComplexResultViewCount = "0";
        request.send.ComplexExp = "";
        request.send.BackDate = "";
        request.send.BackTime = "";

        request.send.CondMemo = strategyKey;

        int pos= 0;

        int strSize = getCondTabBarController().groupNameList.size();
        if(strSize > 0)
        {	String strdir ="";
            for (int k=0; k<getCondTabBarController().groupNameList.size(); k++)
            {
                strdir = strdir + getCondTabBarController().groupNameList.get(k);
            }
        }

        // Adds one SearchCondition per map, in list order, numbered from 1 in IndexNo.
        for(i=0; i<arrayList.size();++i)
        {
            Map map = arrayList.get(i);
            CondItem item = (CondItem)map.get("item");

            SearchCondition condition = new SearchCondition();
            String conditionUse = "";

            // A missing LOGIC_VIEW becomes the text "null" through concatenation, so the null test
            // always passes and the value ends up "0". Only "true" or "1", in any letter case,
            // give "1". The same value is sent as both ConditionUse and LogicView.
            String strValue = ""+map.get("LOGIC_VIEW");
            if(strValue!=null && (strValue.toLowerCase().equals("true") || strValue.toLowerCase().equals("1")))
            {
                conditionUse = "1";
            }
            else
            {
                conditionUse = "0";
            }

            pos = pos+1;
            condition.ConditionUse			= conditionUse;
            // CondItem fields are copied only when non-null; otherwise SearchCondition keeps its
            // own defaults. FieldEnable is always "0".
            if(item.title != null){
                condition.Name 		= item.title;
            }
            if(item.condGbn != null){
                condition.TagName 	= item.condGbn;
            }
            if(item.filename != null){
                condition.FileName 	= item.filename;
            }
            if(item.strNonAlert != null){
                condition.NonAlert 	= item.strNonAlert;
            }
            if(item.strChartValSet != null){
                condition.ChartValSet	= item.strChartValSet;
            }
            if(item.strFieldValue != null){
                condition.FieldValue = item.strFieldValue;
            }
            if(item.strFieldState != null){
                condition.FieldState = item.strFieldState;
            }
            condition.FieldEnable = "0";
            if(item.strResultViewNum != null){
                condition.ResultViewnum = item.strResultViewNum;
            }
            if(item.strResultFieldID != null){
                condition.ResultFieldID		= item.strResultFieldID;
            }
            if(item.strIndexType != null){
                condition.IndexType = item.strIndexType;
            }
            if(item.strShowNotResult != null){
                condition.NotUser = item.strShowNotResult;
            }
            if(item.strReverse != null){
                condition.Reverse = item.strReverse;
            }
            if(item.strContinueGubun != null){
                condition.GubunUser = item.strContinueGubun;
            }

            String stringpos = "" + pos;
            if(stringpos != null){
                condition.IndexNo = stringpos;
            }
            condition.GroupNo = sGroupNo;
            if(condCount != null){
                condition.GroupIdxCnt = condCount;
            }
            condition.RadioGroupNo = sRadioGroupNo;
            // The remaining fields come from the map under fixed key names. A missing key leaves
            // the default, but a present value that is not a String makes the cast throw.
            String strTarget = (String)map.get("TARGETBASE_TYPE");
            if(strTarget != null){
                condition.TargetBaseType = strTarget;
            }
            strTarget = (String)map.get("TARGETBASE");

            if(strTarget != null){
                condition.TargetBase = strTarget;
            }
            strTarget = (String)map.get("MAP_TYPE");
            if(strTarget != null){
                condition.Type = strTarget;
            }

            strTarget = (String)map.get("T1");
            if(strTarget != null){
                condition.Type1 = strTarget;
            }
            strTarget = (String)map.get("T2");
            if(strTarget != null){
                condition.Type2 = strTarget;
            }

            strTarget = (String)map.get("STERM");
            if(strTarget != null){
                condition.STerm = strTarget;
            }
            strTarget = (String)map.get("ETERM");
            if(strTarget != null){
                condition.ETerm = strTarget;
            }
            strTarget = (String)map.get("RANK");
            if(strTarget != null){
                condition.Rank = strTarget;
            }
            strTarget = (String)map.get("TR");
            if(strTarget != null){
                condition.Trend = strTarget;
            }
            strTarget = (String)map.get("SCNT1");
            if(strTarget != null){
                condition.SignalCnt1 = strTarget;
            }
            strTarget = (String)map.get("SCNT2");
            if(strTarget != null){
                condition.SignalCnt2 = strTarget;
            }
            strTarget = (String)map.get("CONT");
            if(strTarget != null){
                condition.Gubun = strTarget;
            }
            strTarget = (String)map.get("SEARCHTYPE");
            if(strTarget != null){
                condition.SearchType = strTarget;
            }
            strTarget = (String)map.get("OPERATOR");
            if(strTarget != null){
                condition.Operator = strTarget;
            }

            strTarget = (String)map.get("CODE");
            if(strTarget != null){
                condition.Code = strTarget;
            }

            strTarget = (String)map.get("P1");
            if(strTarget != null){
                condition.Param1 = strTarget;
            }

            strTarget = (String)map.get("P2");
            if(strTarget != null){
                condition.Param2 = strTarget;
            }

            strTarget = (String)map.get("P3");
            if(strTarget != null){
                condition.Param3 = strTarget;
            }

            strTarget = (String)map.get("P4");
            if(strTarget != null){
                condition.Param4 = strTarget;
            }

            strTarget = (String)map.get("P5");
            if(strTarget != null){
                condition.Param5 = strTarget;
            }

            strTarget = (String)map.get("P6");
            if(strTarget != null){
                condition.Param6 = strTarget;
            }

            strTarget = (String)map.get("C1");
            if(strTarget != null){
                condition.Condition1 = strTarget;
            }

            strTarget = (String)map.get("C2");
            if(strTarget != null){
                condition.Condition2 = strTarget;
            }

            strTarget = (String)map.get("C3");
            if(strTarget != null){
                condition.Condition3 = strTarget;
            }

            strTarget = (String)map.get("C4");
            if(strTarget != null){
                condition.Condition4 = strTarget;
            }

            strTarget = (String)map.get("C5");
            if(strTarget != null){
                condition.Condition5 = strTarget;
            }

            strTarget = (String)map.get("C6");
            if(strTarget != null){
                condition.Condition6 = strTarget;
            }

            strTarget = (String)map.get("C7");
            if(strTarget != null){
                condition.Condition7 = strTarget;
            }

            strTarget = (String)map.get("C8");
            if(strTarget != null){
                condition.Condition8 = strTarget;
            }

            strTarget = (String)map.get("C9");
            if(strTarget != null){
                condition.Condition9 = strTarget;
            }

            strTarget = (String)map.get("C10");
            if(strTarget != null){
                condition.Condition10 = strTarget;
            }

            strTarget = (String)map.get("C11");
            if(strTarget != null){
                condition.Condition11 = strTarget;
            }

            strTarget = (String)map.get("C12");
            if(strTarget != null){
                condition.Condition12 = strTarget;
            }

            strTarget = (String)map.get("LOGIC_ELEMENT");
            if(strTarget != null){
                condition.LogicElement = strTarget;
            }

            strTarget = (String)map.get("LOGIC_NOT");
            if(strTarget != null){
                condition.LogicNot = strTarget;
            }

            strTarget = (String)map.get("LOGIC_OPERATION");
            if(strTarget != null){
                condition.LogicOperation = strTarget;
            }

            condition.LogicView = conditionUse;
            strTarget = (String)map.get("LOGIC_BRACKET");
            if(strTarget != null){
                condition.LogicBracket = strTarget;
            }

            strTarget = (String)map.get("LOGIC_BRACKETCNT");
            if(strTarget != null){
                condition.LogicBracketCnt = strTarget;
            }

            // 조건들 parsing
            request.send.arr.add(condition);

        }

        // Nothing is sent when the controller has no protocol. Any exception from building or
        // sending the packet is dropped, so the method returns normally either way.
        UserProtocol protocol = getCondTabBarController().userProtocol;
        if (protocol != null)
        {
            try {
                protocol.requestCondData(100005, request.getPacketData());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stores a new list holding the same maps. Later adds or removals on the caller's list do not
     * change what gets saved, but edits inside a shared map still do.
     */
    public void setCondItemList(ArrayList<Map<Object, Object>> lst) {
        ArrayList<Map<Object, Object>> ll = new ArrayList<>();
        ll.addAll(lst);
        condItemList = ll;
    }

    /**
     * Walks the view tree recursively and gives every view except a ListView a touch listener that
     * hides the keyboard on ACTION_DOWN. Returning false leaves the touch to the view's normal
     * handling. A ListView and its rows are skipped here; getView applies the same setup to each
     * new row. Any touch listener already set on these views is replaced.
     */
    public void setHideKeyboard(ViewGroup view) {
        // Set up touch listener for non-text box views to hide keyboard.
        for (int i = 0; i < view.getChildCount(); i++) {
            View component = view.getChildAt(i);

            if (component instanceof ListView) {
            } else if (component instanceof ViewGroup) {
                component.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hideKeyboard();
                        }
                        return false;
                    }

                });
                setHideKeyboard((ViewGroup) component);
            } else {
                component.setOnTouchListener(new OnTouchListener() {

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

    /**
     * Runs on the refreshed list from the controller. After a save in save mode, it finds the
     * saved item by title in the controller's map and stores it as m_shareStrategyItem, where the
     * last match wins. It then presses the back buttons of the list and save controllers and its
     * own, and shows a toast naming the group and title. Otherwise it rebuilds the combo and the
     * list for the current group.
     */
    public void setMyStrategyList(byte[] data) {

        if (this.savedGroup != null && this.savedTitle != null) {
            ArrayList<StrategyItem> strategyList = (ArrayList<StrategyItem>) getCondTabBarController().userStrategyGroupMap.get(savedGroup);
            for (int i = 0 ; i < strategyList.size(); i++) {
                StrategyItem item = strategyList.get(i);
                if (item.strTitle.equals(savedTitle)) {
                    getCondTabBarController().m_shareStrategyItem = item;
                }
            }
            if (getCondTabBarController().condListController != null) {
                getCondTabBarController().condListController.btnBack.performClick();
            }
            if (getCondTabBarController().strategySaveController != null) {
                getCondTabBarController().strategySaveController.btnBack.performClick();
            }
            Toast.makeText(context, "저장이 완료되었습니다.\n(위치: " + savedGroup + "> " + savedTitle + ") ", Toast.LENGTH_SHORT).show();
            this.btnBack.performClick();
            return;
        }

        groupStrategyMap = getCondTabBarController().userStrategyGroupMap;

        // A group requested through the new-group entry becomes the selection.
        if (pendingNewGroup) {
            groupName = newGroupName;
        }

        // If the current group is gone or unset, the first ordered group is used instead. With no
        // order list, groupName is cleared.
        if (getCondTabBarController().userStrategyGroupOrderList != null && getCondTabBarController().userStrategyGroupOrderList.size() > 0) {
            if (groupStrategyMap.get(groupName) == null || groupName == null) {
                groupName = getCondTabBarController().userStrategyGroupOrderList.get(0);
            }
        } else {
            groupName = null;
        }
        // The order matters: the combo is rebuilt first, then the list is reloaded for groupName,
        // then updateMoveItem matches the old selection against the new items.
        initGroupComboBox();
        updateStrategyList(groupName);
        updateMoveItem();
        for (String key : groupStrategyMap.keySet()) {
            ((ArrayList<StrategyItem>) groupStrategyMap.get(key)).size();
        }
        pendingNewGroup = false;
    }

    /**
     * Prepares the popup to edit an existing strategy. Its group is preselected, and
     * editingStrategy enables the no-prompt update path and the auto-selection of its row.
     */
    public void setSaveStrategy(StrategyItem item) {
        groupName = item.strGroupName;
        editingStrategy = item;
    }

    /**
     * Joins a negation to the operator before it, so "A or !B" is stored as "A or!B", which
     * saveStrategy_TR then maps to "A|!B". logic must be non-null.
     */
    public void setStrLogic(String logic) {
        strLogic = logic.replace(" !", "!");
    }

    public void setStrSelectedGroupKey(StrategyItem item) {
        groupName = item.strGroupName;
    }

    /**
     * Needs initViews to have run first, since strategyNameEdit is found there.
     */
    public void setStrategyName(String name) {
        strategyNameEdit.setText(name);
    }

    /**
     * Selects the item at position in strategyAllList, records its neighbours (if any) as
     * prevStrategy and nextStrategy, and copies its title and memo into the fields. For position 0
     * in a three-item list, prevStrategy is null and nextStrategy is item 1. position must be
     * within the list.
     */
    public void showStrategyInfo(int position) {
        // 헤당 index 표시이동
        if (strategyAllList == null)
            return;
        prevStrategy = null;
        nextStrategy = null;
        selectedStrategy = null;

        StrategyItem item = strategyAllList.get(position);
        currentStrategy = item;
        selectedStrategy = item;

        int prevPos = position - 1;
        if (prevPos > -1) {
            prevStrategy = strategyAllList.get(prevPos);
        }

        int nextPos = position + 1;
        if (nextPos < strategyAllList.size()) {
            nextStrategy = strategyAllList.get(nextPos);
        }

        strategyNameEdit.setText(item.strTitle);
        descriptionEdit.setText(item.strMemo);
    }

    /**
     * After a reload the selected object may come from the old list, so it is matched again by
     * title and Seq and replaced with the new list's item. If the selected object is still not in
     * the list after that, the selection, its neighbours and the highlight index are cleared and
     * no redraw is done.
     */
    public void updateMoveItem() {
        if (selectedStrategy != null) {
            for (int i = 0; i < strategyAllList.size(); i++) {
                StrategyItem item = strategyAllList.get(i);
                if (selectedStrategy.strTitle.equals(item.strTitle) && selectedStrategy.strSeq.equals(item.strSeq)) {
                    selectedStrategy = item;
                    break;
                }
            }

            if (!strategyAllList.contains(selectedStrategy)) {
                selectedIndex = -1;
                prevStrategy = null;
                nextStrategy = null;
                selectedStrategy = null;
                return;
            }
            int index = strategyAllList.indexOf(selectedStrategy);
            selectedIndex = index;
            selectedStrategy = strategyAllList.get(index);

            // The index is stepped down for the previous item and then up by 2 for the next one.
            // An item selected at 4 in a five-item list gives previous 3 and next 5, which is past
            // the end, so nextStrategy is null.
            index--;
            if (index > -1) {
                prevStrategy = strategyAllList.get(index);
            } else {
                prevStrategy = null;
            }

            index += 2;
            if (index < strategyAllList.size()) {
                nextStrategy = strategyAllList.get(index);
            } else {
                nextStrategy = null;
            }
            strategyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the strategies of group key. The list is copied, so the adapter's clear() or any other
     * change to strategyAllList leaves the group map intact; an unknown key gives an empty list.
     * Nothing happens before initViews has created the combo box.
     */
    public void updateStrategyList(String key) {
        if (groupComboBox == null)
            return;
        ArrayList<StrategyItem> customList = new ArrayList<>();
        ArrayList<StrategyItem> groupList = (ArrayList<StrategyItem>) groupStrategyMap.get(key);
        if (groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                StrategyItem compareItem = groupList.get(i);
                customList.add(compareItem);
            }
        }
        //
        strategyAllList = customList;
        if (strategyAdapter != null) {
            strategyAdapter.strategies = customList;
            strategyAdapter.notifyDataSetChanged();
        }

        // Auto-selection runs only while editing. The row that matches editingStrategy by title
        // and group is shown and highlighted, and the first match wins.
        if (!autoSelectFirst || editingStrategy == null) {
            return;
        }

        for (int i = 0; i < strategyAllList.size(); i++) {
            StrategyItem item = strategyAllList.get(i);
            if (item.strTitle.equals(editingStrategy.strTitle) && item.strGroupName.equals(editingStrategy.strGroupName)) {
                showStrategyInfo(i);
                selectedIndex = i;
                break;
            }
        }
    }
}
