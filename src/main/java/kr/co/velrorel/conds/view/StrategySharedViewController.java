/*
 * Runs a popup where users exchange condition strategies. One tab lists strategies received from
 * other users, and the user can save each one into a chosen group or delete it. Another tab lets
 * the user pick one of their own strategies by group and send it to a recipient given by user ID
 * or account number. The constructor inflates and attaches the layout; initUI sends the first
 * server requests and then calls initViews, which looks up the child views by resource name and
 * wires their handlers. Requests are packet objects serialized with getPacketData and passed to
 * the tab bar controller's userProtocol.requestCondData with a numeric code, and replies come back
 * as byte arrays to the set and result methods. Fields such as selectedSharedItem,
 * selectedStrategy, editedTitle and groupStrategyMap carry state from a click, through its
 * request, to the reply that handles it.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.SharedIdPacket;
import com.norsania.mi.ocr.TargetInfo;
import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.SharedIdListPacket;
import com.norsania.mi.ocr.SharedListPacket;
import com.norsania.mi.ocr.CondPacket;
import com.norsania.mi.ocr.SendStrategyPacket;
import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.PacketCodec;
import com.norsania.mi.ocr.PacketBuffer3;
import com.norsania.mi.ocr.StrategyAnalItem;
import com.norsania.mi.ocr.CheckUserIdPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRComboBox;
import kr.co.velrorel.conds.comp.DRStrategyInfoView;

/**
 * Most view fields are null until initViews runs, so every handler and reply method below depends
 * on initUI having been called first.
 */
public class StrategySharedViewController extends PopupBaseView {
    Button myTabButton;                        // 내 조건식
    Button shareTabButton;                    // 공유 조건식
    Button manageTabButton;                    // 조건식 관리
    TextView titleView;

    /**
     * The first two tab handlers make exactly one of these two panels visible; the manage tab
     * hides both.
     */
    View myView;                                // 나의 조건식
    View sharingView;                            // 조건식 공유

    LinearLayout tabLayout;

    Button acceptButton;                        // 조건식 공유 확인
    /**
     * focusListener records the EditText that gains focus in focusedView, and hideKeyboard reads
     * focusedView and then resets it to null.
     */
    View.OnFocusChangeListener focusListener;
    View focusedView = null;

    View rootView = null;

    Context context;

    /**
     * updateStrategyList treats a group key equal to this label as a request for the strategies of
     * all groups together, not as a key of groupStrategyMap.
     */
    private final String allLabel = "전체보기";  // 그룹 '전체보기' 삭제하지 않을 것!!
    /**
     * Maps a group name to an ArrayList of StrategyItem, and readers cast the values unchecked. A
     * group list may start with an item whose title is empty; the list builders skip such items
     * and the combo counts subtract one for it.
     */
    Map<String, Object> groupStrategyMap = new HashMap<>();
    /**
     * Maps a group name to an ArrayList of target ID strings. setSharedIdList builds it when the
     * frequently used ID popup is open, and it is null before that.
     */
    Map<String, Object> groupSharedIdMap = null;
    /**
     * Holds group names in the order they first appear in the grouped ID reply, so the tree view
     * can show groups in that order.
     */
    public ArrayList<String> userStrategyGroupIdList = new ArrayList<>();    // 그룹 정렬 순서

    /**
     * The same list object is handed to SharedStrategyAdapter, so setSharedList's clear and add
     * calls appear on screen once the adapter is notified.
     */
    public ArrayList<StrategyItem> arrSharedItems = new ArrayList<>();            // 받은 전략 리스트
    /**
     * updateStrategyList replaces this list with a new one instead of mutating it, and then points
     * strategyAdapter.items at the new list.
     */
    public ArrayList<StrategyItem> strategyAllList = new ArrayList<>();        // 그룹별 사용자 전략 리스트

    /**
     * closeResultPopup empties this list.
     */
    public ArrayList<String> mArrSendStrategy = new ArrayList<>();

    /**
     * The views inside the layout are not looked up here; initViews does that later.
     */
    public StrategySharedViewController(Context acx, ViewGroup alayout) {
        super(acx);
        context = acx;
        layout = alayout;

        // The layout is resolved by name at run time, so the named layout resource must exist in
        // the app package, or inflation fails.
        int rcLayout = acx.getResources().getIdentifier("strategy_shared_view", "layout", getContext().getPackageName());
        // The cast requires the inflated root to be a LinearLayout. Inflating with a null parent
        // means the layout params set just below decide how it is sized inside alayout.
        rootView = (LinearLayout) LayoutInflater.from(acx).inflate(rcLayout, null);
        RelativeLayout.LayoutParams llParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alayout.addView(rootView, llParam1);
    }

    /** 그룹명 중복 체크 */
    private boolean isGroupNameTaken(String groupName) {
        // An empty name shows a dialog and counts as taken, so the caller adds no group. Its toast
        // check is then skipped, because the dialog has already told the user.
        if (groupName.equals("")) {
            MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
            dialog2.setTitle("알림");
            dialog2.setMessage("그룹명을 입력하여 주십시오.");
            dialog2.setOkButton("확인", null);
            dialog2.show();
            return true;
        } else {
            // Only a non-empty name is trimmed: for example " A " becomes "A" and matches an
            // existing key "A", while "   " trims to "" and is then compared like any other name.
            groupName = groupName.trim();
        }

        // 기존 그룹명과 같으면 중복
        if (groupStrategyMap != null && groupStrategyMap != null) {
            // The match is exact and case-sensitive against the current group keys; a name that
            // differs only in case counts as free.
            for (String title : groupStrategyMap.keySet()) {
                if (title.equals(groupName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 받은 전략 아답터 장착
    SharedStrategyAdapter sharedItemAdapter;

    /**
     * Creates the adapter once and binds it to sharedListView, so sharedListView must already be
     * found. Calling it again does nothing.
     */
    private void initSharedItemAdapter() {
        if (sharedItemAdapter == null) {
            sharedItemAdapter = new SharedStrategyAdapter(context, arrSharedItems);
            sharedListView.setAdapter(sharedItemAdapter);
        }
    }

    /**
     * Looks up each view by its resource name with getIdentifier, sizes and styles the views, and
     * installs click, focus and touch handlers. Nothing else in the class assigns these view
     * fields, so this must run before any handler or reply method that uses them.
     */
    private void initViews() {
        int bId = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
        btnBack = (Button) rootView.findViewById(bId);

        // Taps on the wider back area are forwarded to the back button, so both paths run the same
        // close handling.
        int llId = context.getResources().getIdentifier("linear_back", "id", context.getPackageName());
        ((LinearLayout) rootView.findViewById(llId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBack.performClick();
            }
        });

        int mvid = context.getResources().getIdentifier("myview", "id", context.getPackageName());
        myView = rootView.findViewById(mvid);

        int svId = context.getResources().getIdentifier("sharingview", "id", context.getPackageName());
        sharingView = rootView.findViewById(svId);

        // 탭 부분
        int stlId = context.getResources().getIdentifier("ll_SharedTab", "id", context.getPackageName());
        tabLayout = (LinearLayout) rootView.findViewById(stlId);
        // Sets the tab bar height to 55 through ConditionUtil.setLayout_UI.
        ConditionUtil.setLayout_UI(tabLayout, ViewGroup.LayoutParams.MATCH_PARENT, 55);

        int btId = context.getResources().getIdentifier("tab_my", "id", context.getPackageName());
        myTabButton = (Button) rootView.findViewById(btId);
        ConditionUtil.setTextSize(myTabButton, 17);
        myTabButton.setTypeface(ConditionUtil.typefaceBold);
        // The my-strategy tab starts selected, which matches the myView panel shown by default.
        myTabButton.setSelected(true);

        int st2Id = context.getResources().getIdentifier("tab_share", "id", context.getPackageName());
        shareTabButton = (Button) rootView.findViewById(st2Id);
        ConditionUtil.setTextSize(shareTabButton, 17);
        shareTabButton.setTypeface(ConditionUtil.typefaceBold);

        int mt3Id = context.getResources().getIdentifier("tab_mng", "id", context.getPackageName());
        manageTabButton = (Button) rootView.findViewById(mt3Id);

        // Touch listeners go only on views that exist at this moment. Rows that the list adapters
        // inflate later get their own call in StrategyListAdapter.
        setHideKeyboard((ViewGroup) rootView);

        // UI 크기 지정하기
        int rlId = context.getResources().getIdentifier("rl_title_bar", "id", context.getPackageName());
        RelativeLayout titlebar = (RelativeLayout) rootView.findViewById(rlId);
        // The title bar height is computed from 63 with ConditionUtil.calcFloatResize and applied
        // as LinearLayout params.
        int titlebarHeight = (int) ConditionUtil.calcFloatResize(63, 0, 0);
        titlebar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titlebarHeight));

        // meargs holds red, green, blue and then alpha for the unchecked tab text, and yearargs
        // holds red, green and blue for the checked tab text. By default both are white, with 179
        // alpha on the unchecked one; the isTX branch switches them to grey 102 and black.
        int[] meargs = {255, 255, 255, 179};
        int[] yearargs = {255, 255, 255};
        // When ConditionUtil.isTX is set, the close icon, the light grey title and tab
        // backgrounds, the black title text and the tab drawables replace the defaults. titleView
        // is looked up only inside this branch.
        if (ConditionUtil.isTX) {
            int rcCloseId = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
            Button closeButton = (Button) rootView.findViewById(rcCloseId);
            int rcCloseResId = context.getResources().getIdentifier("topbar_w_btn_close_n_namuh", "drawable", context.getPackageName());
            closeButton.setBackgroundResource(rcCloseResId);

            titlebar.setBackgroundColor(Color.rgb(241, 241, 241));
            tabLayout.setBackgroundColor(Color.rgb(241, 241, 241));

            int i = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
            titleView = (TextView) rootView.findViewById(i);
            titleView.setTextColor(Color.rgb(0, 0, 0));

            int mbtnId = context.getResources().getIdentifier("btn_shared_tab_namuh", "drawable", context.getPackageName());
            myTabButton.setBackgroundResource(mbtnId);

            int sbtnId = context.getResources().getIdentifier("btn_shared_tab_namuh", "drawable", context.getPackageName());
            shareTabButton.setBackgroundResource(sbtnId);

            meargs = new int[]{102, 102, 102, 179};
            yearargs = new int[]{0, 0, 0};
        }

        // Color.argb takes alpha first, which is why meargs[3] comes before the three colour
        // components.
        final int uncheckedColor = Color.argb(meargs[3], meargs[0], meargs[1], meargs[2]);
        final int checkedColor = Color.rgb(yearargs[0], yearargs[1], yearargs[2]);

        // 탭버튼 클릭 - 내 조건식
        myTabButton.setSelected(true);
        myTabButton.setTextColor(checkedColor);
        // Shows the received-strategy panel and clears selectedSharedItem, so a later group combo
        // change is treated as browsing and not as saving a received strategy.
        myTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 버튼을 버튼처럼 보이는 처리
                myTabButton.setSelected(true);
                shareTabButton.setSelected(false);
                manageTabButton.setSelected(false);

                myView.setVisibility(View.VISIBLE);
                sharingView.setVisibility(View.GONE);

                myTabButton.setTextColor(checkedColor);
                shareTabButton.setTextColor(uncheckedColor);
                manageTabButton.setTypeface(ConditionUtil.typeface);

                // 선택된 전략 지운다.
                selectedSharedItem = null;

                // If the received list is empty, the list view is hidden and the empty message is
                // shown instead; the same rule is applied in setSharedList.
                if (arrSharedItems != null && arrSharedItems.size() > 0) {
                    emptyMessageView.setVisibility(View.GONE);
                    sharedListView.setVisibility(View.VISIBLE);
                } else {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    sharedListView.setVisibility(View.GONE);
                }
            }
        });


        // 전략 공유하기 포커스 탭
        shareTabButton.setSelected(false);
        shareTabButton.setTextColor(uncheckedColor);
        // Shows the sharing form and drops any received strategy selection, so choosing a group
        // here only filters the user's own strategies.
        shareTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 버튼 설정
                myTabButton.setSelected(false);
                shareTabButton.setSelected(true);
                manageTabButton.setSelected(false);
                myView.setVisibility(View.GONE);
                sharingView.setVisibility(View.VISIBLE);

                // 탭 색 설정
                myTabButton.setTextColor(uncheckedColor);
                shareTabButton.setTextColor(checkedColor);
                manageTabButton.setTypeface(ConditionUtil.typeface);

                selectedSharedItem = null;

            }
        });

        //조건식 관리탭
        manageTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myTabButton.setSelected(false);
                shareTabButton.setSelected(false);
                manageTabButton.setSelected(true);
                myView.setVisibility(View.GONE);
                sharingView.setVisibility(View.GONE);

                myTabButton.setTypeface(ConditionUtil.typeface);
                shareTabButton.setTypeface(ConditionUtil.typeface);
                manageTabButton.setTypeface(ConditionUtil.typefaceBold);

                selectedSharedItem = null;
            }
        });

        // 리스트뷰 설정
        int lId = context.getResources().getIdentifier("lv_shared", "id", context.getPackageName());
        // The list view must be found before initSharedItemAdapter, because that method sets its
        // adapter on it.
        sharedListView = (ListView) rootView.findViewById(lId);
        initSharedItemAdapter();

        // 내 조건식 전략 리스트 (레이아웃에는 없고, 전략은 전략 콤보박스가 보여준다)
        strategyListView = new ListView(context);

        // emptyMessageView takes the place of the received list whenever it has no items.
        int noElId = context.getResources().getIdentifier("tv_no_given", "id", context.getPackageName());
        emptyMessageView = (TextView) rootView.findViewById(noElId);       // 아이템이 없을 때 보여질 뷰

        // 그룹 선택하기 (콤보박스)
        int comboId = context.getResources().getIdentifier("cmb_group", "id", context.getPackageName());
        // Configures the group combo as a bottom dialog with a button for creating a new group;
        // setComboType(0) is the value used for groups here, and the strategy combo uses 1.
        groupComboBox = (DRComboBox) rootView.findViewById(comboId);
        groupComboBox.setBottomViewTitle("그룹");
        groupComboBox.setBottomViewBottomBtnTitle("신규 그룹 만들기");
        groupComboBox.setComboPopupType(DRComboBox.PopupType.BOTTOMDIALOG_POPUP);
        groupComboBox.setComboType(0);
        groupComboBox.setComboTextSize(16);

        // Handles the new group button. A taken non-empty name gets a toast, while an empty name
        // has already had its dialog from isGroupNameTaken.
        groupComboBox.setOpenPrevViewListener(new DRComboBox.NavigationListener() {
            @Override
            public void OpenAddNewGroupOrStrategy(String text) {
                boolean bisGroupNameTaken = isGroupNameTaken(text);
                if (bisGroupNameTaken) {
                    if (!text.equals("")) {
                        Toast.makeText(context, "중복된 그룹명이 존재합니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    newGroupName = text;
                    // Remembers newGroupName and asks the controller to add the group with the
                    // "B|SEP|" prefix. Once resultAddNewGroup(true) has set pendingNewGroup, the
                    // next setMyStrategyList selects this name and saves any selected received
                    // strategy into it.
                    getCondTabBarController().addGroup("B|SEP|" + text);
                }
            }

            @Override
            public void OpenPrevView(Object obj) {
            }
        });

        // 전략 선택하기 (콤보박스)
        int sComboId = context.getResources().getIdentifier("strategyComboBox", "id", context.getPackageName());
        strategyComboBox = (DRComboBox) rootView.findViewById(sComboId);
        strategyComboBox.setComboType(1);
        strategyComboBox.setBottomViewTitle("전략");
        // The strategy combo's back navigation reopens the group list, so the user can step from
        // strategy choice back to group choice.
        strategyComboBox.setOpenPrevViewListener(new DRComboBox.NavigationListener() {
            @Override
            public void OpenAddNewGroupOrStrategy(String text) {
            }

            @Override
            public void OpenPrevView(Object obj) {
                if (groupComboBox != null) {
                    groupComboBox.toggleComboList(0);
                }
            }
        });

        // 전략 정보 설정
        int llStrategyInfoId = context.getResources().getIdentifier("llStrategyInfo", "id", context.getPackageName());
        strategyInfoLayout = (LinearLayout) rootView.findViewById(llStrategyInfoId);

        int infoViewId = context.getResources().getIdentifier("strategyInfoView", "id", context.getPackageName());
        strategyInfoView = (DRStrategyInfoView) rootView.findViewById(infoViewId);
        // The info view stays hidden with no settings button and no title until a strategy is
        // chosen in the strategy combo.
        strategyInfoView.setSettingButtonVisibility(View.GONE);
        strategyInfoView.setInfoViewType(DRStrategyInfoView.InfoViewType.HIDDEN_TITLE);
        strategyInfoView.setVisibility(View.GONE);

        // 전략그룹 & 전략명을 선택하는 콤보박스를 여는 터치 영역
        int tvGroupNameId = context.getResources().getIdentifier("tvGroupNameTouchArea", "id", context.getPackageName());
        // The group and strategy name texts work as larger touch targets that open their combo
        // boxes.
        groupNameView = (TextView) rootView.findViewById(tvGroupNameId);
        groupNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                groupComboBox.performClick();
            }
        });

        int tvStrategyNameId = context.getResources().getIdentifier("tvStrategyNameTouchArea", "id", context.getPackageName());
        strategyNameView = (TextView) rootView.findViewById(tvStrategyNameId);
        strategyNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                strategyComboBox.performClick();
            }
        });

        // 블라인드 전략 체크박스
        int chkBlindFlagId = context.getResources().getIdentifier("chk_blind_flag", "id", context.getPackageName());
        blindFlagCheck = (CheckBox) rootView.findViewById(chkBlindFlagId);

        int llBlindFlagId = context.getResources().getIdentifier("ll_blind_flag", "id", context.getPackageName());
        blindFlagLayout = (LinearLayout) rootView.findViewById(llBlindFlagId);
        // Taps on the row around the blind checkbox are forwarded to the checkbox so that its own
        // click handling runs.
        blindFlagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blindFlagCheck.performClick();
            }
        });

        // 공유 받는 사용자
        View.OnClickListener userIdClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userIdRadio.setChecked(true);
                accountNoRadio.setChecked(false);

                int inputType = userIdEdit.getInputType();
                // 사용자 ID는 문자 입력
                userIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);

            }
        };

        int chkUserIdId = context.getResources().getIdentifier("chk_user_id", "id", context.getPackageName());
        userIdRadio = (RadioButton) rootView.findViewById(chkUserIdId);
        userIdRadio.setOnClickListener(userIdClickListener);
        // User ID is the default recipient type, which sendCheckUserId sends as data_gbz1 "1".
        userIdRadio.setChecked(true);

        int llUserIdId = context.getResources().getIdentifier("ll_user_id", "id", context.getPackageName());
        userIdLayout = (LinearLayout) rootView.findViewById(llUserIdId);
        userIdLayout.setOnClickListener(userIdClickListener);


        // Choosing account number checks the account radio, unchecks the other, and switches the
        // same recipient field to numeric input.
        View.OnClickListener accountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userIdRadio.setChecked(false);
                accountNoRadio.setChecked(true);

                int inputType = userIdEdit.getInputType();
                // 계좌번호는 숫자 입력
                userIdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        };

        int chkAccountNoId = context.getResources().getIdentifier("chk_account_no", "id", context.getPackageName());
        accountNoRadio = (RadioButton) rootView.findViewById(chkAccountNoId);
        accountNoRadio.setOnClickListener(accountClickListener);

        int llAccountNoId = context.getResources().getIdentifier("ll_account_no", "id", context.getPackageName());
        accountNoLayout = (LinearLayout) rootView.findViewById(llAccountNoId);
        accountNoLayout.setOnClickListener(accountClickListener);

        // 비밀번호 사용 유무 체크박스
        int chkPwId = context.getResources().getIdentifier("chk_use_pw", "id", context.getPackageName());
        usePwCheck = (CheckBox) rootView.findViewById(chkPwId);
        // Enables or disables the password field to match the checkbox and swaps its background
        // drawable between the two named resources.
        usePwCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (usePwCheck.isChecked() == true) {
                    pwEdit.setEnabled(true);
                    int pwId = context.getResources().getIdentifier("edit_user_id", "drawable", context.getPackageName());
                    pwEdit.setBackgroundResource(pwId);
                } else {
                    pwEdit.setEnabled(false);
                    int editPwId = context.getResources().getIdentifier("edit_pw", "drawable", context.getPackageName());
                    pwEdit.setBackgroundResource(editPwId);
                }
            }
        });

        // Under ConditionUtil.isTX both checkboxes share one selector drawable and both radios
        // share another.
        if (ConditionUtil.isTX) {
            int rcCBSelectId = context.getResources().getIdentifier("checkbox_change2_namuh", "drawable", context.getPackageName());
            blindFlagCheck.setBackgroundResource(rcCBSelectId);
            usePwCheck.setBackgroundResource(rcCBSelectId);

            int rcRBSelectId = context.getResources().getIdentifier("radio_change_namuh", "drawable", context.getPackageName());
            userIdRadio.setBackgroundResource(rcRBSelectId);
            accountNoRadio.setBackgroundResource(rcRBSelectId);
        }

        int llPwId = context.getResources().getIdentifier("ll_use_pw", "id", context.getPackageName());
        usePwLayout = (LinearLayout) rootView.findViewById(llPwId);
        usePwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                usePwCheck.performClick();
            }
        });

        // 포커스
        // edit text 의 onfocus 설정
        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard();
                } else {
                    focusedView = v;
                }
            }
        };

        // 공유 개인 정보 설정
        int edtUserId = context.getResources().getIdentifier("ed_user_id", "id", context.getPackageName());
        userIdEdit = (EditText) rootView.findViewById(edtUserId);
        userIdEdit.setOnFocusChangeListener(focusListener);

        int edtPWId = context.getResources().getIdentifier("ed_pw", "id", context.getPackageName());
        pwEdit = (EditText) rootView.findViewById(edtPWId);
        pwEdit.setOnFocusChangeListener(focusListener);

        // The password field starts disabled, which matches the unchecked password box.
        pwEdit.setEnabled(false);

        int btnId = context.getResources().getIdentifier("btn_accept", "id", context.getPackageName());
        acceptButton = (Button) rootView.findViewById(btnId);
        // The third argument to getFillShapeDrawable is true while the button is disabled and
        // false once a strategy is chosen in the strategy combo listener, so the look and the
        // enabled state change together.
        acceptButton.setBackground(ConditionUtil.getFillShapeDrawable(4, 0.0f, true));
        acceptButton.setEnabled(false);
        ConditionUtil.setButton_UI(acceptButton, ViewGroup.LayoutParams.MATCH_PARENT, 74, 4);

        // Sending starts here: after validation a user check request is sent, and
        // resultCheckUserId continues to sendStrategy when the server confirms the recipient.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 유효성 검사
                if (isValidInput() == false)
                    return;

                // The raw recipient text is passed on, and sendCheckUserId trims it before putting
                // it in the packet.
                String sUserId = userIdEdit.getText().toString();
                sendCheckUserId(sUserId);
            }
        });

        // The global font is applied last, after all the styling above, to the whole inflated
        // tree.
        ConditionUtil.setGlobalFont((ViewGroup) rootView);
    }

    // 이름 설정 (그룹보기)
    TextView groupNameView;
    // 이름 설정 (전략별)
    TextView strategyNameView;


    // 전략 정보 레이아웃
    LinearLayout strategyInfoLayout;
    // 전략 정보 뷰
    DRStrategyInfoView strategyInfoView;
    // 블라인드 조건식 안내
    LinearLayout blindFlagLayout;
    // 블라인드 체크박스
    CheckBox blindFlagCheck;

    // 사용자 ID 레이아웃
    LinearLayout userIdLayout;
    // 사용자 ID 체크박스
    RadioButton userIdRadio;

    // 계좌번호 레이아웃
    LinearLayout accountNoLayout;
    // 계좌번호 체크박스
    RadioButton accountNoRadio;

    // 비밀번호 레이아웃
    LinearLayout usePwLayout;
    // 비밀번호 체크박스
    CheckBox usePwCheck;

    // 사용자 ID 입력 창
    EditText userIdEdit;
    // 비밀번호 입력 창
    EditText pwEdit;

    // 키보드 숨김 처리에서 제외되는 뷰
    LinearLayout keyboardExemptView;
    // 선택된 전략의 메모
    EditText memoEdit;

    // 받은 전략 정보 뷰
    TextView ownerView;            // 이름
    /**
     * ownerView, dateView, remainDaysView and descriptionView are filled by showSharedInfo.
     */
    TextView dateView;            //날짜
    TextView remainDaysView;    // 남은 일 수
    TextView descriptionView;    // 전략 상세 설명

    // 콤보박스
    DRComboBox groupComboBox;
    DRComboBox strategyComboBox;
    /**
     * setSharedIdList fills this combo with the stored recent IDs, and addSharingId reads its
     * edited text as the ID to add.
     */
    DRComboBox sharedIdComboBox;    // 공유 ID 콤보박스

    // 사용자가 사용한 ID 리스트(Id 콤보 박스 리스트)
    public ArrayList<String> sharedIdList = new ArrayList<>();
    /**
     * Holds the IDs picked for the current share, in the order they were added. addSharingId
     * appends to it and skips duplicates, and delSharedId removes entries by index.
     */
    public ArrayList<String> addIdList = new ArrayList<>();

    ListView sharedListView;    // 받은 전략 리스트 뷰
    /**
     * Has no parent in the layout; initStrategyList attaches strategyAdapter to it, and
     * StrategyListAdapter draws its rows and the selection highlight.
     */
    ListView strategyListView;    // 전략 리스트 뷰 (내 조건식)

    SharedIdAdapter sharedIdAdapter;    // 아이디 리스트 어댑터
    /**
     * _TAG_SHARE_DEL sends Flag "0" in saveSharedStrategy.
     */
    public final int _TAG_SHARE_DEL = 0;
    /**
     * _TAG_SHARE_SAVE sends Flag "1" in saveSharedStrategy.
     */
    public final int _TAG_SHARE_SAVE = 1;
    /**
     * _TAG_SAVE_GROUP_LIST sends no request; saveSharedStrategy only opens the group combo list.
     */
    public final int _TAG_SAVE_GROUP_LIST = 2;

    StrategyListAdapter strategyAdapter; // 전략 리스트 아답터
    /**
     * While non-null, the next group combo choice saves this received strategy into that group.
     * Tab switches clear it, and so does resultSaveSharedStrategy when the save does not succeed.
     */
    StrategyItem selectedSharedItem = null;        // 선택된 받은 전략
    /**
     * isValidInput requires this, and sendStrategy reads its date, time, sequence and memo into
     * the outgoing packet.
     */
    StrategyItem selectedStrategy = null;            // 전략 콤보박스에서 선택된 전략
    String selectedGroup;                            // 그룹 콤보박스에서 선택된 그룹
    /**
     * showSharedInfo returns at once for negative values such as the initial -1.
     */
    int selectedSharedIndex = -1;                    // 공유받은 전략 중 선택된 전략 index
    /**
     * Set by setShareStrategy. updateStrategyList looks for an item with the same title and group,
     * selects it, and then clears this field.
     */
    StrategyItem pendingStrategy;
    /**
     * Cap on stored recent IDs: at 10, addSharingId drops the oldest entry before adding a new
     * one.
     */
    private final int maxSharedIds = 10;            // 저장할 수 있는 공유 ID 수
    /**
     * Title to save a received strategy under; saveSharedStrategy fills it from the received title
     * when it is empty.
     */
    String editedTitle = "";
    TextView emptyMessageView;                        // 아이템이 없을 때 보여질 뷰

    ListView spareListView;
    TextView spareTitleView;
    TextView spareLabelView;
    /**
     * StrategyListAdapter highlights the row at this index; -1 highlights none.
     */
    int selectedStrategyIndex = -1;                    // 내 조건식 중 선택된 전략 index

    // 전략 그룹
    boolean pendingNewGroup = false;                // 그룹 콤보박스 새 그룹이 들어오는 플래그
    /**
     * newGroupName is the group name typed for the new group button, used after the group has been
     * added.
     */
    String newGroupName = "";                        // 새 그룹명 저장
    /**
     * targetNodeName and targetGroupName carry the ID and group of one frequently used entry from
     * delOftenList into addSharingId's delete packet.
     */
    String targetNodeName;
    String targetGroupName;

    /**
     * Sends the ID typed in the shared ID combo as a recent-history insert, jobFlag "H" with flag
     * "I".
     */
    public void addHistoryList() {
        addSharingId("H", "I");
    }

    /**
     * 자주 쓰는 ID 등록
     */
    public void addOftenList() {
        // Both inputs lose every space and are uppercased, so " ab 12 " becomes "AB12";
        // addSharingId reads and normalizes the same fields again before sending.
        String targetId = getCondTabBarController().strategyOftenPopupController.idEdit.getText().toString().replace(" ", "").toUpperCase();
        String groupName = getCondTabBarController().strategyOftenPopupController.groupNameEdit.getText().toString().replace(" ", "").toUpperCase();
        // The checks run in order (group name, then ID, then duplicate), and each failure shows
        // one dialog and stops.
        if (groupName.equals("")) {
            MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
            dialog2.setTitle("알림");
            dialog2.setMessage("등록 할 그룹명을 입력하세요.");
            dialog2.setOkButton("확인", null);
            dialog2.show();
            return;
        }
        if (targetId.equals("")) {
            MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
            dialog2.setTitle("알림");
            dialog2.setMessage("등록 할 ID를 입력하세요.");
            dialog2.setOkButton("확인", null);
            dialog2.show();
            return;
        }
        // checkExistOften returns false when the ID is already in that group, so the negation here
        // means a duplicate.
        if (!checkExistOften(targetId, groupName)) {
            MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
            dialog2.setTitle("알림");
            dialog2.setMessage("해당 ID는 이미 등록되어 있습니다.");
            dialog2.setOkButton("확인", null);
            dialog2.show();
            return;
        }
        addSharingId("C", "I");
    }

    /**
     * 공유 ID 저장/삭제 요청
     * jobFlag "H": 최근 공유 ID, "C": 자주 쓰는 ID
     */
    public void addSharingId(String jobFlag, String flag) {
        // Branch "H" adds one ID to the recent list by sending the whole list; branch "C" sends a
        // single frequently used entry to add or delete. Both send code 100011, and exceptions
        // from serializing or sending are swallowed.
        if (jobFlag.equals("H")) {
            int size = sharedIdList.size();
            String targetId = sharedIdComboBox.getComboEdit().replace(" ", "").toUpperCase();
            // An empty ID, or one already in this share's addIdList, changes nothing.
            if (!targetId.equals("") && !addIdList.contains(targetId)) {
                // An ID that is already stored is not sent again, but it is still added to
                // addIdList below.
                if (!sharedIdList.contains(targetId)) {
                    SharedIdPacket packet = new SharedIdPacket();
                    // 최대 개수면 가장 오래된 ID를 뺀다
                    if (size == maxSharedIds) {
                        // At the cap, the oldest ID at index 0 is evicted and the count is
                        // lowered, so the packet still holds at most 10 IDs.
                        sharedIdList.remove(0);
                        size--;
                    }
                    packet.send.Flag = flag;
                    // cnt counts the stored IDs plus the new one: with 3 stored, cnt is 4; with 10
                    // stored, one is evicted first and cnt is 10.
                    int cnt = size + 1;
                    packet.send.Cnt = Integer.toString(cnt);
                    packet.send.JobFlag = jobFlag;
                    packet.send.UserID = getCondTabBarController().userId;
                    for (int i = 0; i < cnt; i++) {
                        TargetInfo target = new TargetInfo();
                        // After any eviction the list holds cnt - 1 IDs, so only the last slot (i
                        // == size) gets the new ID and the earlier slots copy the stored ones.
                        if (i == sharedIdList.size()) {
                            target.TargetID = targetId;
                        } else {
                            target.TargetID = sharedIdList.get(i);
                        }
                        packet.send.itemList.add(target);
                    }
                    if (getCondTabBarController().userProtocol != null) {
                        try {
                            getCondTabBarController().userProtocol.requestCondData(100011, packet.getPacketData());
                        } catch (Exception ex) {
                        }
                    }
                }
                // sharedIdList itself is not updated here; it is rebuilt when the reply leads to
                // resultAddId and a fresh ID list is requested.
                addIdList.add(targetId);
                sharedIdAdapter.notifyDataSetChanged();
            }
        } else if (jobFlag.equals("C")) {
            // For "C" the target and group come from the frequently used popup's fields,
            // normalized the same way as in addOftenList.
            String targetId = getCondTabBarController().strategyOftenPopupController.idEdit.getText().toString().replace(" ", "").toUpperCase();
            String groupName = getCondTabBarController().strategyOftenPopupController.groupNameEdit.getText().toString().replace(" ", "").toUpperCase();
            SharedIdPacket packet = new SharedIdPacket();
            packet.send.Flag = flag;
            packet.send.Cnt = Integer.toString(1);
            packet.send.JobFlag = jobFlag;
            packet.send.UserID = getCondTabBarController().userId;
            TargetInfo target = new TargetInfo();
            // A delete (flag "D") uses the entry recorded by delOftenList instead of the popup's
            // text fields.
            target.TargetID = flag.equals("D") ? targetNodeName : targetId;
            packet.send.itemList.add(target);
            packet.send.GroupNM = flag.equals("D") ? targetGroupName : groupName;
            packet.send.AfterGroupNM = "";
            if (getCondTabBarController().userProtocol != null) {
                try {
                    getCondTabBarController().userProtocol.requestCondData(100011, packet.getPacketData());
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Clicking the tab button runs the full tab switch, including clearing selectedSharedItem.
     */
    public void changeSharedTab() {
        shareTabButton.performClick();
    }

    /**
     * 해당 그룹에 같은 ID가 이미 있으면 false
     */
    public boolean checkExistOften(String targetId, String groupName) {
        // Returns true when the ID is not yet in that group, so true means it may be added. A
        // group that is not in userStrategyGroupIdList is not searched and yields true.
        if (userStrategyGroupIdList.size() > 0) {
            for (int i = 0; i < userStrategyGroupIdList.size(); i++) {
                String name = userStrategyGroupIdList.get(i);
                if (name.equals(groupName)) {
                    ArrayList<String> ids = (ArrayList<String>) groupSharedIdMap.get(name);
                    for (int j = 0; j < ids.size(); j++) {
                        if (ids.get(j).equals(targetId)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 체크된 자주 쓰는 ID 삭제
     */
    public void delOftenList() {
        // Sends one delete request per checked entry whose key is 10000 or more and removes it
        // from the checked map; entries with smaller keys are kept.
        if (getCondTabBarController().checkedOftenList != null && getCondTabBarController().checkedOftenList.size() >= 1) {
            Iterator<Integer> iterator = getCondTabBarController().checkedOftenList.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                // 키가 10000 미만인 항목은 삭제하지 않는다
                if (key.intValue() < 10000) {
                    // Entries with keys below 10000 stay in checkedOftenList and are not sent.
                    continue;
                }
                String nodeName = getCondTabBarController().checkedOftenList.get(key).getNodeName();
                String groupNM = getCondTabBarController().checkedOftenList.get(key).getGroupNM();
                // The target fields are overwritten on each pass, but addSharingId builds its
                // packet right away, so each request carries its own entry.
                targetNodeName = nodeName;
                targetGroupName = groupNM;
                addSharingId("C", "D");
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the map during this loop would cause.
                iterator.remove();
            }
        }
    }

    /**
     * Does nothing when no view is recorded; otherwise it hides the keyboard, clears that view's
     * focus and forgets it.
     */
    public void hideKeyboard() {
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
            focusedView = null;
        }
    }

    /**
     * 그룹별 전략 리스트를 불러온다.
     */
    public void loadUserStrategyStorage() {
        // Used by initUI when there is no userId: the groups come from
        // ConditionUtil.loadStrategyGroupList(0) instead of the server.
        groupStrategyMap = ConditionUtil.loadStrategyGroupList(0);
    }

    /**
     * Opens the frequently used ID popup through the controller.
     */
    public void oftenUsedId() {
        getCondTabBarController().openMenu(CondTabBarController.MENU_STRATEGY_SHARED_OFTEN);
    }

    public void openExistPopup() {
        // Seeds editedTitle with the received title so the name conflict popup starts from it;
        // selectedSharedItem must be set.
        editedTitle = selectedSharedItem.strTitle;
        getCondTabBarController().openMenu(CondTabBarController.MENU_STRATEGY_SHARED_EXIST);
    }

    public void openPassPopup() {
        getCondTabBarController().openMenu(CondTabBarController.MENU_STRATEGY_SHARED_PASS);
    }

    public void openStrategyGroupView() {
        getCondTabBarController().openMenu(CondTabBarController.MENU_STRATEGY_GROUP);
    }

    /**
     * 조건식 공유하기 - 수신자 목록 조회
     **/
    public void requestSharedList() {
        // Asks the controller for the user's own strategy list (argument 0) and for the received
        // list; each goes out as its own request.
        getCondTabBarController().requestMyStrategyList(0);
        getCondTabBarController().requestSharedList();
    }

    public void setSharedList(byte[] data) {
        // Rebuilds arrSharedItems from the reply. GiftSaveCnt gives the item count, so "3" reads
        // items 0 to 2.
        SharedListPacket packet = new SharedListPacket();
        try {
            PacketBuffer3 buffer = new PacketBuffer3(data);
            packet.setPacketData(buffer);

            // 갯수
            int cnt = Integer.parseInt(packet.recv.GiftSaveCnt);
            // Clearing before the loop replaces the old contents; if parsing fails part way, the
            // items added so far remain.
            arrSharedItems.clear();

            for (int i = 0; i < cnt; i++) {
                String strUserId = packet.recv.itemList.get(i).UserID;
                String strDate = packet.recv.itemList.get(i).InsDate;
                String strTime = packet.recv.itemList.get(i).InsTime;
                String strSeq = packet.recv.itemList.get(i).Seq;
                String strTitle = packet.recv.itemList.get(i).ConditionNM;
                String strPwUse = packet.recv.itemList.get(i).PassFlag;
                String strPWord = packet.recv.itemList.get(i).PassWord;
                String strRemain = packet.recv.itemList.get(i).RemainCnt;
                String strMemo = packet.recv.itemList.get(i).Memo;
                String strBlindFlag = packet.recv.itemList.get(i).BlindFlag;

                // The second constructor argument is passed as an empty string for every received
                // item.
                StrategyItem item = new StrategyItem(strTitle, "", strDate, strTime, strSeq, strMemo, strPwUse, strPWord, strRemain, strUserId, strBlindFlag);
                arrSharedItems.add(item);
            }
        } catch (Exception ex) {
        }

        // Runs even after a parse failure, so the list and the empty message always match what
        // arrSharedItems holds.
        sharedItemAdapter.notifyDataSetChanged();
        if (arrSharedItems != null && arrSharedItems.size() > 0) {
            // 아이템 뷰의 기본값 숨김 처리
            emptyMessageView.setVisibility(View.GONE);
            sharedListView.setVisibility(View.VISIBLE);
        } else {
            // 아이템 뷰의 기본값 보임 처리
            emptyMessageView.setVisibility(View.VISIBLE);
            sharedListView.setVisibility(View.GONE);
        }

    }

    /**
     * 저장된 ID 리스트 조회
     **/
    public void saveSharedIdStrategy(String jobFlag) {
        // Requests the stored ID list (code 100010): jobFlag "H" for recent IDs, "C" for
        // frequently used ones.
        SharedIdListPacket packet = new SharedIdListPacket();
        packet.send.JobFlag = jobFlag;
        packet.send.UserID = getCondTabBarController().userId;
        if (getCondTabBarController().userProtocol != null) {
            try {
                getCondTabBarController().userProtocol.requestCondData(100010, packet.getPacketData());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 저장된 ID 리스트 수신
     * 자주 쓰는 ID 팝업이 없으면 공유 ID 콤보박스에, 있으면 그룹별 트리로 보여준다.
     */
    public void setSharedIdList(byte[] data) {
        // The reply goes to the shared ID combo when the frequently used popup is not open, and
        // into a grouped tree in that popup when it is.
        if (getCondTabBarController().strategyOftenPopupController == null) {
            SharedIdListPacket packet = new SharedIdListPacket();
            try {
                PacketBuffer3 buffer = new PacketBuffer3(data);
                packet.setPacketData(buffer);

                // Replaces sharedIdList with the returned IDs in reply order.
                int cnt = Integer.parseInt(packet.recv.Cnt);
                sharedIdList.clear();

                for (int i = 0; i < cnt; i++) {
                    String strTargetId = packet.recv.itemList.get(i).TargetID;
                    sharedIdList.add(strTargetId);
                }
                // The same array is passed as keys and titles, so each combo entry shows its own
                // ID.
                String[] array = new String[sharedIdList.size()];
                for (int i = 0; i < sharedIdList.size(); i++) {
                    array[i] = sharedIdList.get(i);
                }

                // The combo is switched to editable text with no drop-down list, and focusListener
                // on its edit field lets hideKeyboard close the keyboard for it.
                sharedIdComboBox.setKeys(array, array);
                sharedIdComboBox.useComboEdit();
                sharedIdComboBox.notUseList();
                sharedIdComboBox.tf_editable.setOnFocusChangeListener(focusListener);
            } catch (Exception ex) {
            }
        } else {
            // Builds groupSharedIdMap and the group order from scratch for the tree view.
            SharedIdListPacket packet = new SharedIdListPacket();
            try {
                PacketBuffer3 buffer = new PacketBuffer3(data);
                packet.setPacketData(buffer);

                int cnt = Integer.parseInt(packet.recv.Cnt);
                groupSharedIdMap = new HashMap<>();
                userStrategyGroupIdList.clear();
                Map<String, Object> tempMap = groupSharedIdMap;
                ArrayList<String> tempUserStrategyGroupIdList = userStrategyGroupIdList;    // 그룹 순서 저장

                ArrayList<String> tempTarget = null;

                // Groups IDs by GroupNM and keeps each group at its first position: (A,G1),
                // (B,G2), (C,G1) gives G1:[A,C], G2:[B] with order [G1,G2].
                for (int i = 0; i < cnt; i++) {
                    String strTargetId = packet.recv.itemList.get(i).TargetID;
                    String strGroupName = packet.recv.itemList.get(i).GroupNM;

                    if (tempMap.containsKey(strGroupName)) {
                        tempTarget = (ArrayList<String>) tempMap.get(strGroupName);
                    } else {
                        tempTarget = new ArrayList<>();
                        tempUserStrategyGroupIdList.add(strGroupName);
                        tempMap.put(strGroupName, tempTarget);
                    }
                    tempTarget.add(strTargetId);
                }
                groupSharedIdMap = tempMap;
                userStrategyGroupIdList = tempUserStrategyGroupIdList;
                getCondTabBarController().strategyOftenPopupController.treeListView.setData(groupSharedIdMap, userStrategyGroupIdList, true);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 저장된 커스텀 그룹 리스트 받아오기
     * [[ 내 조건식 팝업뷰 전략 그룹(콤보박스)에 셋팅하기 ]]
     **/
    public void setMyStrategyList(byte[] data) {
        // The groups come from the controller's userStrategyGroupMap; the byte array is not parsed
        // here.
        groupStrategyMap = getCondTabBarController().userStrategyGroupMap;
        initGroupComboBox();
        initStrategyList();

        // 여기서 그룹을 설정한다
        if (pendingNewGroup) {
            // 새 그룹명과 아이템이 콤보박스에 설정들어간다.
            if (!newGroupName.equals("")) {
                // Selecting the new group key in the combo comes first, because saveSharedStrategy
                // reads the group from getSelectedKey.
                groupComboBox.setSelectedKey(newGroupName);
                if (selectedSharedItem != null) {
                    editedTitle = selectedSharedItem.strTitle;
                    saveSharedStrategy(_TAG_SHARE_SAVE);        // 저장
                }
            }
        }
        // The flag is reset on every call, so a pending new group is handled by the first reply
        // after it is set.
        pendingNewGroup = false;
    }

    /**
     * [[ 저장된 커스텀 그룹 리스트 중 '전략 그룹 목록(콤보박스)'에 셋팅하기 ]]
     **/

    public void initGroupComboBox() {
        // Builds parallel key and title arrays for the group combo, with titles such as "G1 (2)",
        // and installs the listener that either saves a received strategy or browses the group.
        if (groupComboBox == null) return;
        Object[] objs = groupStrategyMap.keySet().toArray();

        // Copies the HashMap keys, so without an order list the group order is the map's iteration
        // order.
        String[] strategyGroupLists = Arrays.copyOf(objs, objs.length, String[].class);

        // 그룹명(총 전략 갯수) 콤보박스 리스트 타이틀 저장하기
        String[] comboTitle = new String[strategyGroupLists.length];
        // Both arrays are sized by the number of map keys; with an order list, entry i is the i-th
        // group of that list.
        String[] comboKey = new String[strategyGroupLists.length];

        // 그룹 순서대로 정렬
        ArrayList<String> userStrategyGroupOrderList = getCondTabBarController().userStrategyGroupOrderList;
        if (userStrategyGroupOrderList.size() > 0) {
            for (int i = 0; i < userStrategyGroupOrderList.size(); i++) {
                String groupName = userStrategyGroupOrderList.get(i);
                ArrayList<StrategyItem> items = (ArrayList<StrategyItem>) groupStrategyMap.get(groupName);
                // Each group named here must be in groupStrategyMap with at least one item, since
                // items.get(0) is read without a check.
                StrategyItem item = items.get(0);
                int size = items.size();
                // Only the first item is checked: for items ["", "S1", "S2"] the count is 3 - 1 =
                // 2, giving "G1 (2)".
                if (item.strTitle == null || item.strTitle.length() < 1) size = size - 1;
                comboKey[i] = groupName;
                comboTitle[i] = groupName + " (" + size + ")";
            }
        } else {
            for (int i = 0; i < strategyGroupLists.length; i++) {
                String groupName = strategyGroupLists[i];
                ArrayList<StrategyItem> items = (ArrayList<StrategyItem>) groupStrategyMap.get(groupName);
                StrategyItem item = items.get(0);
                int size = items.size();
                if (item.strTitle == null || item.strTitle.length() < 1) size = size - 1;
                comboKey[i] = groupName;
                comboTitle[i] = groupName + " (" + size + ")";
            }
        }

        // 그룹 리스트 셋팅하기
        if (strategyGroupLists.length > 0) {
            // With no groups the combo keeps its old keys, but the listener below is still
            // replaced.
            groupComboBox.setComboTextSize(16.5f);
            groupComboBox.setKeys(comboKey, comboTitle);
            groupComboBox.setComboTextPadding((int) ConditionUtil.getPixel(4), 0, 0, 0);
            groupComboBox.setText("선택된 전략이 없습니다.");
            groupComboBox.setVisibility(View.VISIBLE);
        }

        // 콤보박스 체인지 값에 대한 리스너 설정하기
        groupComboBox.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
            // With a received strategy selected, the chosen group is where it gets saved, and
            // editedTitle is reset to its received title first.
            @Override
            public void comboBoxValueChanged(String comboKey, String comboValue, Object subObj) {
                // 받은 전략을 저장할 그룹을 고른 경우
                if (selectedSharedItem != null) {
                    editedTitle = selectedSharedItem.strTitle;
                    saveSharedStrategy(_TAG_SHARE_SAVE);
                    return;
                }

                // 그룹 콤보박스만 호출된 경우
                groupNameView.setText(comboKey);
                // updateStrategyList runs before selectedGroup is set, and before selectedStrategy
                // is cleared.
                updateStrategyList(comboKey);
                selectedGroup = comboKey;

                selectedStrategy = null;
                selectedStrategyIndex = -1;

                // Opens the strategy list at once when the group has strategies; otherwise a toast
                // is shown and the info view hidden.
                if (strategyAllList.size() > 0)
                    strategyComboBox.toggleComboList(0);
                else {
                    Toast.makeText(getContext(), "전략이 없습니다.", Toast.LENGTH_SHORT).show();
                    strategyInfoView.setVisibility(View.GONE);
                }

                // 선택된 전략이 변경된 경우
                acceptButton.setBackground(ConditionUtil.getFillShapeDrawable(4, 0.0f, true));
                // Changing the group drops the chosen strategy, so sending stays disabled until a
                // strategy is picked again.
                acceptButton.setEnabled(false);
            }
        });
    }


    // 그룹내 전략 리스트 셋팅하기
    public void initStrategyList() {
        // Collects every titled strategy from all groups into a new list, in map iteration order,
        // and skips items whose title is empty.
        ArrayList<StrategyItem> strategyItems = new ArrayList<>();
        Object[] objs = groupStrategyMap.keySet().toArray();
        String[] strategyGroupLists = Arrays.copyOf(objs, objs.length, String[].class);
        for (int i = 0; i < strategyGroupLists.length; i++) {
            String groupName = strategyGroupLists[i];

            ArrayList<StrategyItem> items = (ArrayList<StrategyItem>) groupStrategyMap.get(groupName);
            for (int j = 0; j < items.size(); j++) {
                StrategyItem item = items.get(j);
                if (!item.strTitle.equals("")) {
                    strategyItems.add(item);
                }
            }
        }

        // The adapter is made once and attached to strategyListView; later calls swap its items
        // and notify it.
        if (strategyAdapter == null) {
            strategyAdapter = new StrategyListAdapter(context, strategyItems);
            strategyListView.setAdapter(strategyAdapter);
        } else {
            strategyAdapter.items = strategyItems;
            strategyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 콤보 박스에서 선택된 그룹의 전략으로 리스트와 전략 콤보박스를 업데이트
     * allLabel 그룹명은 전체보기를 표현하기 위함이다.
     **/
    public void updateStrategyList(String group) {
        // A group equal to allLabel gathers strategies from every group; any other group must be a
        // key of groupStrategyMap, or the method returns without changing anything.
        ArrayList<StrategyItem> mStrategyList = new ArrayList<StrategyItem>();
        if (!group.equals(allLabel)) {
            ArrayList<StrategyItem> strategyItems = (ArrayList<StrategyItem>) groupStrategyMap.get(group);
            // A missing group returns before the info layout is shown or the strategy combo is
            // touched.
            if (strategyItems == null || strategyItems.size() < 0) {            // 저장된 아이템이 없을 경우 벗어난다.
                return;
            }

            // 빈 strItem는 제외한다
            for (int i = 0; i < strategyItems.size(); i++) {
                StrategyItem item = strategyItems.get(i);
                if (!item.strTitle.equals(""))
                    mStrategyList.add(item);
            }

            // 전략 리스트 변경
            strategyAllList = mStrategyList;

            // The adapter is pointed at the new list, because strategyAllList is a new object.
            strategyAdapter.items = strategyAllList;

            // A strategy queued by setShareStrategy is selected when both its title and its group
            // match; its memo is then shown and the list scrolls to it.
            if (pendingStrategy != null) {
                for (int i = 0; i < strategyAllList.size(); i++) {
                    StrategyItem temp = strategyAllList.get(i);
                    if (temp.strTitle.equals(pendingStrategy.strTitle)
                            && temp.strGroupName.equals(pendingStrategy.strGroupName)) {
                        selectedStrategyIndex = i;
                        showSharedMemo(selectedStrategyIndex);
                        strategyListView.setSelection(selectedStrategyIndex);
                        pendingStrategy = null;
                        break;
                    }
                }
            }
            strategyAdapter.notifyDataSetChanged();
        } else {
            // 전체보기: 모든 그룹의 전략
            for (Object obj : groupStrategyMap.values()) {
                // For allLabel the lists are merged in HashMap value order, with empty titles
                // skipped.
                ArrayList<StrategyItem> strategyItems = (ArrayList<StrategyItem>) obj;
                for (int i = 0; i < strategyItems.size(); i++) {
                    StrategyItem item = strategyItems.get(i);
                    if (!item.strTitle.equals(""))
                        mStrategyList.add(item);
                }
            }
            strategyAllList = mStrategyList;
            strategyAdapter.items = strategyAllList;
            strategyAdapter.notifyDataSetChanged();
        }

        // 그룹 내 전략 보기(콤보박스) 보임처리
        strategyInfoLayout.setVisibility(View.VISIBLE);
        // With an empty list the strategy combo keeps its previous keys and listener, while the
        // info layout is still made visible.
        if (strategyAllList.size() > 0) {
            // The default title uses the first item's group, so for allLabel it shows that group's
            // name and not the label.
            String groupName = strategyAllList.get(0).strGroupName;
            // 전략정보뷰의 기본값 설정
            strategyInfoView.setInfoViewTitle(groupName, "선택된 전략이 없습니다.");
            strategyInfoView.setInfoViewJongCntRate("", "");
            strategyInfoView.setInfoCondCntValue("");
            strategyInfoView.setInfoViewMemo("");

            // 전략 리스트 셋팅하기
            String[] comboTitle = new String[mStrategyList.size()];
            // Combo keys are strSeq values and titles are strategy names, so strategies are picked
            // by sequence number.
            String[] comboKey = new String[mStrategyList.size()];
            for (int i = 0; i < strategyAllList.size(); i++) {
                StrategyItem temp = strategyAllList.get(i);
                if (temp.strTitle != null && temp.strTitle.length() > 0) {
                    comboKey[i] = temp.strSeq;
                    comboTitle[i] = temp.strTitle;
                }
            }
            strategyComboBox.setKeys(comboKey, comboTitle);

            // 콤보박스 체인지 값에 대한 리스너 설정하기
            strategyComboBox.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
                @Override
                public void comboBoxValueChanged(String comboKey, String comboValue, Object subObj) {
                    if (strategyAllList.size() > 0) {
                        // If no item has the chosen sequence, the first item is kept as the
                        // fallback.
                        StrategyItem item = strategyAllList.get(0);
                        for (int index = 0; index < strategyAllList.size(); index++) {
                            StrategyItem temp = strategyAllList.get(index);
                            if (comboKey.equals(temp.strSeq)) {
                                item = temp;
                                break;
                            }
                        }
                        selectedStrategy = item;
                        String strategyGroupName = selectedStrategy.strGroupName;
                        String strategyTitle = selectedStrategy.strTitle;
                        // The second argument is the group name length plus 2; for group "G1" and
                        // text "G1 > S1" that is 4, the end of "G1 >".
                        groupComboBox.setTextSpanStyle(strategyGroupName + " > " + strategyTitle, strategyGroupName.length() + 2);
                        strategyInfoView.setInfoViewTitle(strategyGroupName, strategyTitle);
                        // 선택전략 관련 Strategy 받아오기
                        requestStrategyAnal(selectedStrategy);

                        strategyInfoView.setInfoViewMemo(selectedStrategy.strMemo);
                        strategyInfoView.setVisibility(View.VISIBLE);

                        // 선택된 전략이 변경된 경우
                        acceptButton.setBackground(ConditionUtil.getFillShapeDrawable(4, 0.0f, false));
                        // Choosing a strategy is what enables sending; isValidInput still checks
                        // the recipient and flags later.
                        acceptButton.setEnabled(true);
                    }

                }
            });
        }
    }


    /**
     * 조건식 공유하기 - 전략의 조건 수, 종목수, 적중률 요청
     * @param item: StrategyItem
     */
    public void requestStrategyAnal(StrategyItem item) {
        // Asks for the condition count, stock count and rate of one strategy (code 100013);
        // setStrategyAnal shows the reply.
        PacketCodec packet = new PacketCodec();
        packet.send.sMediagb = "m";
        // The media flag is "m", the period flag is "7" and the item count is "1", fixed for this
        // request.
        packet.send.PeriodFlag = "7";
        String cnt = Integer.toString(1);
        packet.send.InCnt = cnt;

        StrategyAnalItem sendItem = new StrategyAnalItem();
        sendItem.UserID = getCondTabBarController().userId;
        sendItem.InsDate = item.strDate;
        sendItem.InsTime = item.strTime;
        sendItem.Seq = item.strSeq;
        sendItem.SysFlag = item.strUserFlag;
        packet.send.itemList.add(sendItem);

        if (getCondTabBarController().userProtocol != null) {
            try {
                // Exceptions from serializing or sending are swallowed.
                getCondTabBarController().userProtocol.requestCondData(100013, packet.getPacketData());
            } catch (Exception ex) {
            }
        }
    }

    // 전략별 '종목수, 조건수, 적중률' 받아온다.
    // 첫 번째 항목만 공유하기 탭 정보 영역에 보여준다.
    public void setStrategyAnal(byte[] data) {
        // Reads OutCnt and shows only the first result in the info view; when the count is 0 the
        // view is left unchanged.
        PacketCodec packet = new PacketCodec();

        try {
            PacketBuffer3 buffer = new PacketBuffer3(data);
            packet.setPacketData(buffer);

            int out = Integer.parseInt(packet.recv.OutCnt);
            if (out > 0) {
                String jongCnt = packet.recv.itemList.get(0).JongCnt;
                String rate = packet.recv.itemList.get(0).Rate;
                String condCnt = packet.recv.itemList.get(0).CondCnt;

                // The stock and condition counts are formatted with ConditionUtil.format(value, 0,
                // 3), while the rate is shown as received.
                strategyInfoView.setInfoViewJongCntRate(ConditionUtil.format(jongCnt, 0, 3), packet.recv.itemList.get(0).Rate);
                strategyInfoView.setInfoCondCntValue(ConditionUtil.format(condCnt, 0, 3));

            }
        } catch (Exception ex) {
        }
    }

    /**
     * 조건식 공유하기 - 전략 리스트에서 선택한 전략의 설명 보여주기
     * @param position: int
     **/
    public void showSharedMemo(int position) {
        // Only negative positions and a null list are guarded; a position past the end throws from
        // get.
        if (position < 0 || strategyAllList == null) {
            return;
        }
        StrategyItem item = strategyAllList.get(position);
        // Picking a row also sets selectedStrategy, the strategy that sendStrategy will send.
        selectedStrategy = item;

        memoEdit.setText(item.strMemo);
    }


    /**
     * 받은 전략 리스트에서 선택한 전략 정보 보여주기
     * @param position: int
     */
    public void showSharedInfo(int position) {
        // Selects the received item at the position and fills the detail views. Exceptions, such
        // as a position past the end, are swallowed and leave the views partly filled.
        if (position < 0 || arrSharedItems == null) {
            return;
        }
        try {
            StrategyItem item = arrSharedItems.get(position);
            selectedSharedItem = item;

            ownerView.setText(item.strUserId);

            // 날짜 '-' 구분
            String strTempDate = item.strDate;
            // Only dates of at least 8 characters get dashes, "12345678" becomes "1234-56-78", and
            // shorter text is shown as is.
            if (strTempDate.length() >= 8) {
                strTempDate = strTempDate.substring(0, 4) + "-" + strTempDate.substring(4, 6) + "-" + strTempDate.substring(6, 8);
            }
            dateView.setText(strTempDate);
            // The remaining-days value is shown inside the "[유효기간 N일]" text.
            remainDaysView.setText("[유효기간 " + item.strRemainCnt + "일]");

            descriptionView.setText(item.strMemo);
        } catch (Exception ex) {
        }
    }


    // 선택한 그룹에 같은 전략명이 이미 있으면 false
    public boolean checkExistStrategy(String mTitle, String mGroup) {
        // Returns false when the group already holds a strategy with the same title, true
        // otherwise. A group not in the controller's order list is not searched and yields true.
        ArrayList<String> userStrategyGroupOrderList = getCondTabBarController().userStrategyGroupOrderList;
        if (userStrategyGroupOrderList.size() > 0) {
            for (int i = 0; i < userStrategyGroupOrderList.size(); i++) {
                String groupName = userStrategyGroupOrderList.get(i);
                if (groupName.equals(mGroup)) {
                    // 같은 그룹명이 존재한다면 그 그룹의 리스트를 가져온다.
                    ArrayList<StrategyItem> items = (ArrayList<StrategyItem>) groupStrategyMap.get(groupName);
                    for (int j = 0; j < items.size(); j++) {
                        StrategyItem item = items.get(j);
                        if (item.strTitle.equals(mTitle))
                            return false;
                    }
                }
            }
        }
        return true;
    }

    public void closeResultPopup() {
        // Empties mArrSendStrategy.
        mArrSendStrategy.clear();
    }

    /**
     * 받은 전략 삭제 하기
     * @param position: int
     * 확인 팝업에서 '예'를 눌러야 삭제가 됨
     */
    public void delSharedStrategy(int position) {
        // Deletion happens only after the user taps "예" in the confirmation dialog; "아니오" just
        // closes it.
        MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
        dialog2.setTitle("알림");
        dialog2.setMessage("전략을 삭제 하시겠습니까?");
        dialog2.setNoButton("아니오", null);
        dialog2.setYesButton("예", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is the row index captured when the delete button was bound, read from
                // arrSharedItems when the user confirms.
                StrategyItem item = arrSharedItems.get(position);
                selectedSharedItem = item;

                // The delete request goes through the same title and group check in
                // saveSharedStrategy as a save does.
                saveSharedStrategy(_TAG_SHARE_DEL);    //전략 삭제
                dialog.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * 공유 대상 ID 리스트에서 삭제
     * @param position: int
     **/
    public void delSharedId(int position) {
        // Removes from addIdList, the IDs picked for this share, not from the stored sharedIdList.
        addIdList.remove(position);
        sharedIdAdapter.notifyDataSetChanged();
    }

    /**
     * 받은 전략 저장 또는 삭제 요청
     * @param flag : int
     * _TAG_SHARE_DEL: 받은 전략 삭제
     * _TAG_SHARE_SAVE: 선택한 그룹에 받은 전략 저장
     * _TAG_SAVE_GROUP_LIST: 그룹 콤보박스 열기
     **/
    public void saveSharedStrategy(int flag) {
        // The group-list tag only opens the group combo; the save happens later when the user
        // picks a group.
        if (flag == _TAG_SAVE_GROUP_LIST) {
            groupComboBox.toggleComboList(1);
            return;
        }
        // An empty editedTitle falls back to the received title, so a save with no rename keeps
        // the sender's name.
        if (editedTitle == "") {
            editedTitle = selectedSharedItem.strTitle;
        }
        String strategyName = editedTitle;
        if (editedTitle.equals(selectedSharedItem.strTitle)) {
            strategyName = selectedSharedItem.strTitle;
        }

        // 공유받은 전략 중 타이틀명이 중복될 경우
        if (!checkExistStrategy(strategyName, groupComboBox.getSelectedKey())) {
            // A name conflict opens the rename popup and sends nothing; openExistPopup resets
            // editedTitle to the received title.
            openExistPopup();
            return;
        }

        // Sends code 100009 with the received item's date, time and sequence, the target name and
        // group, and Flag "0" for delete or "1" for save.
        CondPacket packet = new CondPacket();
        packet.send.sMediaGb = "m";
        packet.send.UserID = getCondTabBarController().userId;

        StrategyItem item = selectedSharedItem;

        packet.send.InsDate = item.strDate;
        packet.send.InsTime = item.strTime;
        packet.send.Seq = item.strSeq;
        // SysFlag is "U" for every save and delete sent from here.
        packet.send.SysFlag = "U";
        packet.send.CondNm = strategyName;

        String groupName = groupComboBox.getSelectedKey();
        // The local item takes the chosen group before the reply arrives, so the controller gets
        // it with that group on success.
        item.strGroupName = groupName;
        packet.send.GroupNm = groupName;
        packet.send.CondMemo = item.strMemo;
        String Flag = flag == _TAG_SHARE_DEL ? "0" : "1";
        packet.send.Flag = Flag;

        if (getCondTabBarController().userProtocol != null) {
            try {
                getCondTabBarController().userProtocol.requestCondData(100009, packet.getPacketData());
            } catch (Exception ex) {
            }
        }
    }

    // 저장 완료했을 때,
    public void resultSaveSharedStrategy(byte[] data) {
        // Success means Flag "1" with Result "1": the item is renamed to editedTitle, passed to
        // the controller, and the popup is closed.
        CondPacket packet = new CondPacket();
        try {
            PacketBuffer3 buffer = new PacketBuffer3(data);
            packet.setPacketData(buffer);

            String result = packet.recv.Result;
            String flag = packet.recv.Flag;

            if (flag.equals("1") && result.equals("1")) {
                // selectedSharedItem is read here without a null check, so a successful reply
                // needs it still set.
                selectedSharedItem.strTitle = editedTitle;
                getCondTabBarController().setSharedStrategyItem(selectedSharedItem);

                // 팝업창 닫기
                btnBack.performClick();
                // This path returns before the final reset, so selectedSharedItem stays set after
                // a successful save.
                return;
            }

            // 경고메시지
            String warningMsg = "받은 선물 삭제에 실패하였습니다.";
            // Other results are looked up in this table. A delete reply with Result "1" falls
            // through here and shows "해당 선물이 삭제되었습니다.", while an unknown code shows the default
            // warning.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("0", "해당 선물 삭제에 실패하였습니다.");
            hashMap.put("1", "해당 선물이 삭제되었습니다.");
            hashMap.put("8", "받을 사용자의 선물함이 가득차서 저장할 수 없습니다.");
            hashMap.put("9", "조건명이 중복되었습니다.");

            String rMsg = hashMap.get(result);
            if (rMsg == null || rMsg.equals("")) {
                rMsg = warningMsg;
            }
            Toast.makeText(getContext(), rMsg, Toast.LENGTH_SHORT).show();

            // Both selections are cleared and the received list is requested again, whatever the
            // message was.
            selectedStrategy = null;
            selectedSharedItem = null;
            requestSharedList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        selectedSharedItem = null;
    }

    public void resultAddId(byte[] data) {
        // On Result "1" the stored IDs are fetched again so that the combo or tree shows the
        // change; any other result is ignored.
        SharedIdPacket packet = new SharedIdPacket();
        try {
            packet.setPacketData(new PacketBuffer3(data));
            if (packet.recv.Result.equals("1")) {
                // The frequently used popup being open decides which list is refreshed: "C" for
                // it, "H" for the recent combo.
                if (getCondTabBarController().strategyOftenPopupController != null) {
                    saveSharedIdStrategy("C");
                    return;
                }
                saveSharedIdStrategy("H");
            }
        } catch (Exception ex) {
        }
    }

    public void resultAddNewGroup(boolean added) {
        // setMyStrategyList reads and then clears this flag.
        pendingNewGroup = added;
    }

    /**
     * 공유 대상 사용자 확인 결과
     */
    public void resultCheckUserId(byte[] data) {
        // Checks the recipient reply. Code "91000" continues to sendStrategy; any other code shows
        // an error dialog.
        CheckUserIdPacket packet = new CheckUserIdPacket();
        try {
            String resultCode;
            String custNo;
            String recvUserId;
            if (data != null) {
                packet.setPacketData(new PacketBuffer3(data));
                resultCode = packet.recv.messagez5.trim();
                custNo = packet.recv.cust_noz9.trim();
                recvUserId = packet.recv.user_idz8.trim();
            } else {
                // A null reply gives an empty code, which falls through to the generic "user not
                // found" message.
                resultCode = "";
                recvUserId = "";
                custNo = "";
            }
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("91000", "정상처리");
            hashMap.put("91100", "존재하지 않는 ID입니다.(ID가 없습니다.)");
            hashMap.put("91300", "계좌가 없습니다.");
            hashMap.put("94720", "입력값이 틀릴 경우");
            hashMap.put("99001", "시스템 오류 \"시스템 장애입니다\"");
            if (resultCode.equals("91000")) {
                // The recipient ID sent is the customer number from the reply. The recipient info
                // is the typed user ID when the user-ID radio is checked, or else the user ID the
                // server returned for the account number.
                if (userIdRadio.isChecked()) {
                    sendStrategy(custNo, userIdEdit.getText().toString().trim());
                    return;
                }
                sendStrategy(custNo, recvUserId);
                return;
            }
            MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
            // Codes in the table show their own message, and any other code shows the generic one.
            String rMsg = hashMap.get(resultCode);
            if (rMsg == null || rMsg.equals("")) {
                rMsg = "사용자를 찾을수 없습니다. 사용자 ID 또는 계좌번호를 다시 확인해주시길 바랍니다.";
            }
            dialog2.setTitle("오류");
            dialog2.setMessage(rMsg);
            dialog2.setOkButton("확인", null);
            dialog2.show();
        } catch (Exception ex) {
        }
    }

    public void resultSendStrategy(byte[] data) {
        // Shows a toast for whatever result arrives, then refreshes the lists and the shared count
        // and closes the popup, whether or not the send succeeded.
        String failMsg = "전략 보내기에 실패하였습니다.";
        SendStrategyPacket packet = new SendStrategyPacket();
        try {
            packet.setPacketData(new PacketBuffer3(data));
            String result = packet.recv.Result;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("0", "전략 보내기에 실패하였습니다.");
            hashMap.put("1", "전략이 해당 ID/계좌번호로 선물되었습니다.");
            hashMap.put("9", "받을 사용자의 선물함이 가득차서 보낼 수 없습니다.");
            // Unmapped results fall back to failMsg.
            String rMsg = hashMap.get(result);
            if (rMsg == null || rMsg.equals("")) {
                rMsg = failMsg;
            }
            Toast.makeText(getContext(), rMsg, Toast.LENGTH_SHORT).show();
            requestSharedList();
            getCondTabBarController().requestUpdateSharedCount();
            btnBack.performClick();
        } catch (Exception ex) {
        }
    }

    public void resultSharedList(byte[] data) {
        // Result "1" requests the lists again. In every case the received selection and the group
        // combo key are cleared afterwards.
        CondPacket packet = new CondPacket();
        try {
            packet.setPacketData(new PacketBuffer3(data));
            if (packet.recv.Result.equals("1")) {
                requestSharedList();
            }
            selectedSharedItem = null;
            groupComboBox.setSelectedKey("");
        } catch (Exception ex) {
        }
    }

    /**
     * 공유 대상 사용자 확인 요청
     */
    public void sendCheckUserId(String userId) {
        // Validates again, so a direct call without the accept button still checks the form.
        if (isValidInput()) {
            CheckUserIdPacket packet = new CheckUserIdPacket();
            // data_gbz1 is "1" for a user ID and "2" for an account number, taken from whichever
            // radio is checked; the request goes out as code 100027.
            if (userIdRadio.isChecked()) {
                packet.send.data_gbz1 = "1";
            } else if (accountNoRadio.isChecked()) {
                packet.send.data_gbz1 = "2";
            }
            packet.send.cust_infoz = userId.trim();
            if (getCondTabBarController().userProtocol != null) {
                try {
                    getCondTabBarController().userProtocol.requestCondData(100027, packet.getPacketData());
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 선택한 전략 보내기
     */
    public void sendStrategy(String recvUserId, String recvUserInfo) {
        // Sends selectedStrategy to the recipient confirmed by resultCheckUserId as code 100012,
        // after validating once more.
        if (isValidInput()) {
            SendStrategyPacket packet = new SendStrategyPacket();
            packet.send.SendUserID = getCondTabBarController().userId;
            packet.send.SendUserNM = getCondTabBarController().userName;
            StrategyItem item = selectedStrategy;
            packet.send.InsDate = item.strDate;
            packet.send.InsTime = item.strTime;
            packet.send.Seq = item.strSeq;
            packet.send.SysFlag = "U";
            // RecvUserID is the customer number from the check reply, and RecvUserInfo is the ID
            // text passed in.
            packet.send.RecvUserID = recvUserId;
            // Checked boxes become "1" and unchecked ones "0" for the blind and password flags.
            packet.send.BlindFlag = Integer.toString(blindFlagCheck.isChecked() ? 1 : 0);
            packet.send.PassFlag = Integer.toString(usePwCheck.isChecked() ? 1 : 0);
            // The password text is copied from pwEdit whether or not the password box is checked.
            packet.send.PassWord = pwEdit.getText().toString();
            packet.send.Memo = selectedStrategy.strMemo;
            packet.send.RecvUserGb = "0";
            packet.send.RecvUserInfo = recvUserInfo;
            if (getCondTabBarController().userProtocol != null) {
                try {
                    getCondTabBarController().userProtocol.requestCondData(100012, packet.getPacketData());
                } catch (Exception ex) {
                }
            }
        }
    }

    // 하위 뷰를 터치하면 키보드를 숨긴다
    public void setHideKeyboard(ViewGroup group) {
        // Walks the tree recursively and puts a touch listener that hides the keyboard on
        // ACTION_DOWN onto each child, skipping keyboardExemptView and ListViews together with
        // their children.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!child.equals(keyboardExemptView) && !(child instanceof ListView)) {
                if (child instanceof ViewGroup) {
                    child.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                hideKeyboard();
                            }
                            // Returning false leaves the touch unconsumed, so the view's normal
                            // click and focus handling still runs after the keyboard is hidden.
                            return false;
                        }
                    });
                    // Nested groups get the listener on themselves and then on their own children.
                    setHideKeyboard((ViewGroup) child);
                } else {
                    child.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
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


    public void setShareStrategy(StrategyItem item) {
        // Switches to the sharing tab by hand; unlike the tab click it does not clear
        // selectedSharedItem or change tab text colours.
        myTabButton.setSelected(false);
        shareTabButton.setSelected(true);
        manageTabButton.setSelected(false);

        myView.setVisibility(View.GONE);
        sharingView.setVisibility(View.VISIBLE);
        keyboardExemptView.setVisibility(View.GONE);

        myTabButton.setTypeface(ConditionUtil.typeface);
        shareTabButton.setTypeface(ConditionUtil.typefaceBold);
        manageTabButton.setTypeface(ConditionUtil.typeface);
        acceptButton.setText("전략 공유");
        // Remembers the strategy's group and queues the strategy so that updateStrategyList can
        // select it when that group's list is built.
        selectedGroup = item.strGroupName;
        pendingStrategy = item;
    }

    public void initUI() {
        // Without a userId, groups are loaded locally and no server requests are made.
        if (getCondTabBarController().userId == null) {
            loadUserStrategyStorage();
        } else {
            // Requests the received and own strategy lists, defaults selectedGroup to the first
            // ordered group, and asks for recent IDs with "H".
            requestSharedList();    // 공유받은 전략 구성 리스트 뷰 조회하기
            if(getCondTabBarController().userStrategyGroupOrderList.size() > 0){
                selectedGroup = getCondTabBarController().userStrategyGroupOrderList.get(0);
            }
            // 저장된 ID 리스트 조회
            saveSharedIdStrategy("H");
        }
        // initViews runs after the requests have been sent.
        initViews();
    }

    // 공유하기 입력값 유효성 검사
    public boolean isValidInput() {
        // The checks run in order, and a later failure overwrites an earlier message, so one
        // dialog shows the last problem found; an empty recipient on a blind strategy reports the
        // blind message.
        String errorMsg = "";
        // 0. 아무 전략 선택 하지 않은 경우
        if (selectedStrategy == null) {
            errorMsg = "공유받을 전략을 선택하여 주십시오.";
        } else {
            // 1. 수신자 입력하지 않았을 때
            if (userIdEdit.getText().toString().equals("")) {
                errorMsg = "사용자 ID 또는 계좌번호를 입력하세요.";
            }

            // 2. 비공개 전략은 공유하지 못하도록 한다.
            if (selectedStrategy.strBlindFlag.equals("1")) {
                // A strategy whose strBlindFlag is "1" cannot be sent.
                errorMsg = "비공개 전략은 공유 할 수 없습니다.";
            }

            // 3. 비밀번호 체크 시 4자리인지 확인
            if (usePwCheck.isChecked() && (pwEdit.getText().toString().length() != 4)) {
                // With the password box checked, the text must be exactly 4 characters long: "123"
                // fails and "1234" passes.
                errorMsg = "비밀번호는 숫자 4자리를 입력해야 합니다.";
            }
        }
        if (!errorMsg.equals("")) {
            MessageDialog2 dialog2 = new MessageDialog2(ConditionUtil.getActivity());
            dialog2.setTitle("알림");
            dialog2.setMessage(errorMsg);
            dialog2.setOkButton("확인", null);
            dialog2.show();
            return false;
        }
        return true;
    }

    // 받은 전략 리스트 어댑터
    class SharedStrategyAdapter extends BaseAdapter {
        /**
         * Shows received strategies. Each row has an index, a title with a private marker, a memo,
         * and a line with date, validity and a masked sender.
         */
        private Context context;
        private ArrayList<StrategyItem> items = new ArrayList<>();

        /**
         * Keeps the list passed in, which is arrSharedItems, so changes made by setSharedList show
         * after notifyDataSetChanged.
         */
        SharedStrategyAdapter(Context context, ArrayList<StrategyItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Clears the shared list itself, so arrSharedItems is emptied too.
         */
        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            // New rows are inflated, sized with ConditionUtil pixel helpers and given a
            // ViewHolder; recycled rows reuse the holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(context.getResources().getIdentifier("strategy_shared_item", "layout", context.getPackageName()), null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ConditionUtil.getPixel_H(152.8f)));
                view.setPadding((int) ConditionUtil.getPixel_W(0.0f), (int) ConditionUtil.getPixel_H(31.0f), (int) ConditionUtil.getPixel_W(24.5f),
                        (int) ConditionUtil.getPixel_H(27.3f));
                holder = new ViewHolder();
                holder.indexView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_index", "id", context.getPackageName()));
                ConditionUtil.setTextSize(holder.indexView, 17);

                LinearLayout titleLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("ll_strategy_title", "id", context.getPackageName()));
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ConditionUtil.getPixel_H(29.0f));
                titleParams.bottomMargin = (int) ConditionUtil.getPixel_H(12.0f);
                titleLayout.setLayoutParams(titleParams);

                holder.titleView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName()));
                ConditionUtil.setTextSize(holder.titleView, 17);
                holder.memoView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_strategy_memo", "id", context.getPackageName()));
                ConditionUtil.setTextSize(holder.memoView, 12);

                LinearLayout etcLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("ll_strategy_etc", "id", context.getPackageName()));
                LinearLayout.LayoutParams etcParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                etcParams.topMargin = (int) ConditionUtil.getPixel_H(5.5f);
                etcLayout.setLayoutParams(etcParams);

                holder.etcView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_strategy_etc", "id", context.getPackageName()));
                ConditionUtil.setTextSize(holder.etcView, 12);
                holder.delLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("ll_del", "id", context.getPackageName()));
                holder.delButton = (Button) view.findViewById(context.getResources().getIdentifier("btn_del", "id", context.getPackageName()));
                view.setTag(holder);
                // Called when each new row is made; with a negative selectedSharedIndex it returns
                // at once.
                showSharedInfo(selectedSharedIndex);
                ConditionUtil.setGlobalFont((ViewGroup) view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Row numbers are 1-based: position 0 shows "1".
            String index = String.valueOf(position + 1);
            StrategyItem item = items.get(position);
            String title = item.strTitle;
            String blindFlag = item.strBlindFlag;
            // A blind flag of "1" adds " [비공개]" after the title.
            if (blindFlag != null && blindFlag.equals("1")) {
                title = title + " [비공개]";
            }
            String memo = "설명: " + item.strMemo;
            String date = item.strDate;
            String remain = item.strRemainCnt + "일";
            String sender = item.strUserId;
            // Only an 8-character date is reformatted, "12345678" becomes "1234/56/78", and other
            // lengths are shown as is.
            if (date.length() == 8) {
                date = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
            }
            // 보낸사람 ID 두 번째 글자 가리기
            if (item.strUserId.length() >= 2) {
                // The second character of the sender ID is replaced with "*": "abcd" becomes
                // "a*cd", "ab" becomes "a*", and a one-character ID is shown unchanged.
                sender = item.strUserId.substring(0, 1) + "*";
                if (item.strUserId.length() >= 3) {
                    sender = sender + item.strUserId.substring(2);
                }
            }
            String etc = "받은날짜: " + date + " | 유효기간: " + remain + " | 보낸사람: " + sender;
            // The index colour is #ffaa1a by default and #84C13D under ConditionUtil.isTX.
            int defaultColor = Color.parseColor("#ffaa1a");
            int indexColor = ConditionUtil.isTX ? Color.parseColor("#84C13D") : defaultColor;
            holder.indexView.setTextColor(indexColor);
            holder.indexView.setText(index);
            holder.titleView.setText(title);
            holder.memoView.setText(memo);
            holder.etcView.setText(etc);
            // Listeners are set again on each bind, so a recycled row deletes and selects by its
            // current position.
            View.OnClickListener delClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delSharedStrategy(position);
                }
            };
            holder.delLayout.setOnClickListener(delClickListener);
            holder.delButton.setOnClickListener(delClickListener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSharedItem = arrSharedItems.get(position);
                    // A strategy with PassFlag "1" opens the password popup first; otherwise the
                    // group combo opens so the user can pick where to save it.
                    if (selectedSharedItem.strPassFlag.equals("1")) {
                        openPassPopup();
                        return;
                    }
                    groupComboBox.toggleComboList(1);
                }
            });
            return view;
        }
    }

    // 내 전략 리스트 어댑터
    class StrategyListAdapter extends BaseAdapter {
        /**
         * Lists the user's own strategies and highlights the row at selectedStrategyIndex.
         */
        private Context context;
        private ArrayList<StrategyItem> items = new ArrayList<>();

        StrategyListAdapter(Context context, ArrayList<StrategyItem> items) {
            this.context = context;
            this.items = items;
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(context.getResources().getIdentifier("strategy_shared_item", "layout", context.getPackageName()), null);
                holder = new ViewHolder();
                holder.indexView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_index", "id", context.getPackageName()));
                holder.titleView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName()));
                view.setTag(holder);
                // This background set at creation is replaced on every bind by the selection check
                // below.
                view.setBackgroundResource(context.getResources().getIdentifier("cond_select_bg", "drawable", context.getPackageName()));
                ViewGroup itemGroup = (ViewGroup) view;
                // New rows get their own keyboard-hiding touch listeners, since setHideKeyboard in
                // initViews did not reach them.
                setHideKeyboard(itemGroup);
                ConditionUtil.setGlobalFont(itemGroup);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // 선택된 전략은 다른 색으로 보여준다
            if (selectedStrategyIndex == position) {
                // The selected row uses the cond_select_bg drawable and #F37274 text, and other
                // rows get a white background and black text.
                view.setBackgroundResource(context.getResources().getIdentifier("cond_select_bg", "drawable", context.getPackageName()));
                holder.indexView.setTextColor(Color.parseColor("#F37274"));
                holder.titleView.setTextColor(Color.parseColor("#F37274"));
            } else {
                view.setBackgroundColor(Color.WHITE);
                holder.indexView.setTextColor(Color.parseColor("#000000"));
                holder.titleView.setTextColor(Color.parseColor("#000000"));
            }
            String index = String.valueOf(position + 1);
            String title = items.get(position).strTitle;
            holder.indexView.setText(index);
            holder.titleView.setText(title);
            // Tapping the index, the title or the row selects the strategy, records its index and
            // redraws, which moves the highlight.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSharedMemo(position);
                    selectedStrategyIndex = position;
                    strategyAdapter.notifyDataSetChanged();
                }
            };
            holder.indexView.setOnClickListener(itemClickListener);
            holder.titleView.setOnClickListener(itemClickListener);
            view.setOnClickListener(itemClickListener);
            return view;
        }
    }

    // 공유 대상 ID 리스트 어댑터
    class SharedIdAdapter extends BaseAdapter {
        /**
         * Lists recipient IDs with a delete button on each row.
         */
        private Context context;
        private ArrayList<String> items;
        StrategySharedViewController controller;

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(context.getResources().getIdentifier("strategy_shared_id_item", "layout", context.getPackageName()), null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName()));
                holder.delButton = (Button) view.findViewById(context.getResources().getIdentifier("btn_del", "id", context.getPackageName()));
                view.setTag(holder);
                ConditionUtil.setGlobalFont((ViewGroup) view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each row shows the ID string and a visible delete button that calls
            // controller.delSharedId with the row's current position.
            String id = items.get(position);
            holder.titleView.setText(id);
            holder.delButton.setVisibility(View.VISIBLE);
            holder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.delSharedId(position);
                }
            });
            return view;
        }
    }

    /**
     * One holder type serves all three adapters; each fills only the fields its row layout uses
     * and leaves the others null.
     */
    static class ViewHolder {
        private TextView indexView;
        private TextView titleView;
        private TextView memoView;
        private TextView etcView;
        private LinearLayout delLayout;
        private Button delButton;
    }
}
