package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.PacketCodec;
import com.norsania.mi.ocr.StrategyAnalItem;
import com.norsania.mi.ocr.StrategyItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 조건조회(전략관리) 화면: the strategies of one group (the user's or the recommended ones), a filter
 * over all groups, each strategy's analysis (stock count, hit rate, condition count) and alarm,
 * and the host-driven edit (check and delete) and order (drag) modes. Opening a strategy loads it
 * into the condition search view.
 */
public class StrategyLoadViewController extends PopupBaseView {
	Context context;
	public LinearLayout rootView;
	TextView groupTitleView;
	public EditText edFilter;
	Button deleteButton;
	StrategyLoadListView listView;

	/** 그룹명 -> 그 그룹의 전략(ArrayList&lt;StrategyItem&gt;). */
	public Map<String, Object> strategyGroups;
	String groupName = null;
	boolean isUser = true;
	/** 전략 설명(메모)을 목록에 보인다. */
	public boolean m_bShowDes = true;
	/** 다음 전략 불러오기를 편집 모드로 한다. */
	public boolean m_bEditMode = false;
	StrategyItem alarmItem = null;

	public StrategyLoadViewController(Context context, ViewGroup layout) {
		super(context);
		this.context = context;
		this.layout = layout;
	}

	public void initStrategyLoadView() {
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(context);
		btnBack = new Button(context);
		btnBack.setText("<");
		titleBar.addView(btnBack);
		groupTitleView = new TextView(context);
		titleBar.addView(groupTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		deleteButton = new Button(context);
		deleteButton.setText("삭제");
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setStrategyEditMode(false, true);
			}
		});
		titleBar.addView(deleteButton);
		rootView.addView(titleBar);

		edFilter = new EditText(context);
		edFilter.setSingleLine(true);
		edFilter.setHint("전략명 검색");
		edFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty filter shows the current group again; otherwise every group is searched.
				if (s.length() == 0)
					updateStrategyList(groupName, isUser);
				else
					listView.adapter.getFilter().filter(s.toString());
			}
		});
		rootView.addView(edFilter);

		listView = new StrategyLoadListView(context, new ArrayList<StrategyItem>(), this);
		rootView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		strategyGroups = getCondTabBarController().userStrategyGroupMap;
		getCondTabBarController().loadUserStrategyStorage();
		showFirstGroup();
	}

	private void showFirstGroup() {
		CondTabBarController c = getCondTabBarController();
		if (c.userId == null)
			strategyGroups = c.userStrategyGroupMap;
		if (groupName == null || strategyGroups == null || !strategyGroups.containsKey(groupName)) {
			ArrayList<String> order = c.userStrategyGroupOrderList;
			String first = (order != null && order.size() > 0) ? order.get(0) : null;
			if (first == null && strategyGroups != null && strategyGroups.size() > 0)
				first = strategyGroups.keySet().iterator().next();
			if (first == null)
				return;
			groupName = first;
			isUser = true;
		}
		updateStrategyList(groupName, isUser);
	}

	/** 고른 그룹의 전략으로 목록을 채운다. */
	@SuppressWarnings("unchecked")
	public void updateStrategyList(String groupName, boolean isUser) {
		if (groupName == null)
			return;
		this.groupName = groupName;
		this.isUser = isUser;
		strategyGroups = isUser ? getCondTabBarController().userStrategyGroupMap : CondTabBarController.g_recommendStrategyGroupMap;
		ArrayList<StrategyItem> items = new ArrayList<StrategyItem>();
		if (strategyGroups != null && strategyGroups.get(groupName) != null)
			for (StrategyItem item : (ArrayList<StrategyItem>) strategyGroups.get(groupName))
				if (!item.strTitle.equals(""))	// 빈 strItem는 제외한다
					items.add(item);
		groupTitleView.setText(groupName);
		listView.setData(items);
		listView.updateData();
	}

	/** 내 전략 목록이 새로 오면 보던 그룹을 다시 그린다. */
	public void setMyStrategyList(byte[] packet) {
		showFirstGroup();
	}

	public void setStrategyOrderMode() {
		listView.setListViewType(2);
	}

	/**
	 * edit: 체크해 지울 전략을 고른다. edit이 false이면 편집을 끝내며, apply이면 체크한 전략을
	 * 지우고, 아니면 체크를 버린다.
	 */
	public void setStrategyEditMode(boolean edit, boolean apply) {
		if (edit) {
			listView.setListViewType(1);
		} else {
			if (apply)
				listView.deleteCheckedCondList();
			listView.m_checkedCondList.clear();
			listView.setListViewType(0);
		}
		setEnableEditButton();
	}

	public void setEnableEditButton() {
		deleteButton.setVisibility(listView.m_checkedCondList.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 저장 실패 응답이다. 편집 또는 순서 변경 중이었으면 true(목록을 다시 받아 되돌린다). */
	public boolean checkEditMode(String strResult) {
		return listView.listViewType != 0;
	}

	public void checkResultToast(String strResult) {
		if ("1".equals(strResult) && listView.listViewType != 0)
			Toast.makeText(context, "저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("unchecked")
	private StrategyItem findStrategy(String group, String title) {
		if (strategyGroups == null || strategyGroups.get(group) == null)
			return null;
		for (StrategyItem item : (ArrayList<StrategyItem>) strategyGroups.get(group)) {
			if (item.strTitle.equals(title))
				return item;
		}
		return null;
	}

	/** tag는 "그룹|SEP|전략명". detail이면 편집(조건검색 탭)으로, 아니면 불러와 검색한다. */
	public void openCondCompoundViewTab(Object tag, boolean detail) {
		String[] split = ((String) tag).split("\\|SEP\\|");
		if (split.length < 2)
			return;
		CondTabBarController c = getCondTabBarController();
		if (c.userId == null) {
			ArrayList<Map<Object, Object>> condItems = ConditionUtil.loadStrategy(0, split[0] + "/" + split[1]);
			if (condItems != null) {
				c.selectTab(2);
				c.compoundController.setStrategyTitle(split[1]);
				c.compoundController.setCondItemList(condItems);
				if (!detail)
					c.compoundController.openSearchView();
			}
			return;
		}
		StrategyItem item = findStrategy(split[0], split[1]);
		if (item != null) {
			m_bEditMode = detail;
			c.changeStrategy(item);
		}
	}

	public void requestAlarm() {
		getCondTabBarController().requestAlarm();
	}

	public void setStrategyAlarm(byte[] data) {
		listView.setStrategyAlarm(data);
	}

	public void setStrategyAlarmInit(StrategyItem item) {
		alarmItem = item;
	}

	public void setStrategyAnal(byte[] data) {
		listView.setStrategyAnal(data);
	}

	// 전략별 '종목수, 적중률, 조건수'를 요청한다.
	public void requestStrategyAnal(StrategyItem item) {
		ArrayList<StrategyItem> items = new ArrayList<StrategyItem>();
		items.add(item);
		requestStrategyAnal(items);
	}

	public void requestStrategyAllAnal() {
		requestStrategyAnal(listView.getData());
	}

	private void requestStrategyAnal(ArrayList<StrategyItem> items) {
		if (items.size() == 0)
			return;
		PacketCodec packet = new PacketCodec();
		packet.send.sMediagb = "m";
		packet.send.PeriodFlag = "7";
		packet.send.InCnt = Integer.toString(items.size());
		for (StrategyItem item : items) {
			StrategyAnalItem sendItem = new StrategyAnalItem();
			sendItem.UserID = getCondTabBarController().userId;
			sendItem.InsDate = item.strDate;
			sendItem.InsTime = item.strTime;
			sendItem.Seq = item.strSeq;
			sendItem.SysFlag = item.strUserFlag;
			packet.send.itemList.add(sendItem);
		}
		if (getCondTabBarController().userProtocol != null) {
			try {
				getCondTabBarController().userProtocol.requestCondData(100013, packet.getPacketData());
			} catch (Exception ex) {
			}
		}
	}

	/** 끌어서 옮긴 뒤의 목록 순서를 그룹의 전략 순서로 저장한다. */
	public void changeStrategy_TR(StrategyItem item1, StrategyItem item2) {
		StringBuilder order = new StringBuilder();
		for (StrategyItem item : listView.getData()) {
			if (order.length() > 0)
				order.append("|SEP|");
			order.append(item.strTitle);
		}
		getCondTabBarController().saveStrategyGroupOrder_TR(ConditionUtil.STRATEGY_ORDER, order.toString(), groupName);
	}

	/** 체크한 전략(검색으로 다른 그룹에서 찾은 것도)을 보고 있는 그룹으로 옮긴다. */
	public void onChangeStrategyGroup(String group, String title) {
		StrategyItem item = findStrategy(group, title);
		if (item != null && groupName != null)
			getCondTabBarController().saveStrategy_TR(item, 3, "", groupName, "");
	}

	/** 전략 하나를 지운다: 로그인 없이는 저장 파일을, 아니면 서버의 전략을. */
	public void deleteStrategyStorage(String group, String title) {
		if (getCondTabBarController().userId == null) {
			new File(ConditionUtil.getUserStrategySaveDirectory(), group + "/" + title + ".xml").delete();
			return;
		}
		StrategyItem item = findStrategy(group, title);
		if (item != null)
			getCondTabBarController().saveStrategy_TR(item, 1, "", "", "");
	}
}
