package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondSaveManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRLogicEditCtrl;

/**
 * 조건검색(복합조건) 화면: the conditions of the current strategy, one logic element each (A, B, ...),
 * the logic expression built from them, and the search over them. The condition list and the
 * search request are kept in a CondSaveManager, which also reads a loaded strategy's reply.
 */
public class CondCompoundViewController extends PopupBaseView implements CondCompoundListView.ItemListener {
	Context context;
	LinearLayout rootView;
	LinearLayout titleBar;
	TextView titleView;
	TextView jongCntRateView;
	TextView prevSearchView;
	Button searchButton;

	public DRLogicEditCtrl logicEditCtrl;
	public CondCompoundListView listView;
	CondSaveManager condMng = new CondSaveManager();

	/** 다음 한 번의 자동 검색을 건너뛴다. */
	public boolean skipNextSearch = false;
	/** 전략을 불러올 때 현재 그룹 위치를 바꾸지 않고 조건만 더한다. */
	public boolean addOnLoad = false;
	public boolean m_bStrategyEditMode = false;
	/** 조건 목록에서 전략을 골라 닫았다. */
	public boolean bStrategySelected = false;
	String strategyTitle = "";

	public CondCompoundViewController(Context context, ViewGroup layout) {
		super(context);
		this.context = context;
		this.layout = layout;
	}

	@Override
	public void setCondTabBarController(CondTabBarController tabBarController) {
		super.setCondTabBarController(tabBarController);
		condMng.setCondTabBarController(tabBarController);
	}

	public void initCondListView() {
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);

		titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		btnBack = new Button(context);
		btnBack.setText("<");
		// 조건 목록에서 조건을 더해 열렸을 때에도 닫히도록 뒤로 버튼이 스스로 메뉴를 닫는다.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCondTabBarController().backMenu();
			}
		});
		titleBar.addView(btnBack);
		titleView = new TextView(context);
		titleView.setText("조건검색");
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		searchButton = new Button(context);
		searchButton.setText("검색");
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearchView();
			}
		});
		titleBar.addView(searchButton);
		rootView.addView(titleBar);

		jongCntRateView = new TextView(context);
		rootView.addView(jongCntRateView);
		prevSearchView = new TextView(context);
		rootView.addView(prevSearchView);
		logicEditCtrl = new DRLogicEditCtrl(context);
		rootView.addView(logicEditCtrl);
		listView = new CondCompoundListView(context);
		listView.setOnItemTouchListener(this);
		rootView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		layout.addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setShowTitleBar(boolean show) {
		titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void clearCondList() {
		condMng.m_condItemList = new ArrayList<Map<Object, Object>>();
		logicEditCtrl.deleteAll();
		strategyTitle = "";
		refresh();
	}

	public void setStrategyTitle(String title) {
		strategyTitle = title;
		titleView.setText(title);
	}

	/** 저장된 조건들로 목록과 로직을 새로 채운다. 각 조건의 LOGIC_* 값이 로직 원소가 된다. */
	public void setCondItemList(ArrayList<Map<Object, Object>> items) {
		condMng.m_condItemList = new ArrayList<Map<Object, Object>>();
		logicEditCtrl.deleteAll();
		for (Map<Object, Object> item : items) {
			addCondItem(item);
		}
	}

	/** 조건을 끝에 더한다. 로직 원소는 조건의 LOGIC_* 값을, 없으면 "and"를 쓴다. */
	public boolean addCondItem(Map<Object, Object> condValues) {
		if (condValues == null || !(condValues.get("item") instanceof CondItem))
			return false;
		int index = condMng.m_condItemList.size();
		// A copy is kept: the description view clears and reuses its map for the next condition.
		condMng.m_condItemList.add(new HashMap<Object, Object>(condValues));
		logicEditCtrl.addOneElement(index, value(condValues, "LOGIC_OPERATION", "and"), value(condValues, "LOGIC_NOT", ""),
				value(condValues, "LOGIC_VIEW", "true"), value(condValues, "LOGIC_BRACKET", ""), value(condValues, "LOGIC_BRACKETCNT", "0"));
		refresh();
		return true;
	}

	/** index번째 조건을 고친 값으로 바꾼다. NOT 여부는 로직 원소에도 옮긴다. */
	public void confirmCondItem(int index, Map<Object, Object> condValues) {
		if (index < 0 || index >= condMng.m_condItemList.size())
			return;
		condMng.m_condItemList.set(index, new HashMap<Object, Object>(condValues));
		ArrayList<DRLogicEditCtrl.LogicElement> elements = logicEditCtrl.getListOneElement();
		DRLogicEditCtrl.LogicElement e = elements.get(index);
		elements.set(index, new DRLogicEditCtrl.LogicElement(e.getStrElement(), e.getStrOperation(), value(condValues, "LOGIC_NOT", ""),
				e.isView(), e.getStrBracket(), e.getBracketCount()));
		logicEditCtrl.reloadAll();
		refresh();
	}

	/** 조건을 누르면 그 값으로 상세를 연다. 상세의 확인이 index번째 조건을 바꾼다(confirmCondItem). */
	@Override
	public void onItemDescriptionTouched(View v, View iView, int index) {
		Map<Object, Object> values = condMng.m_condItemList.get(index);
		getCondTabBarController().openDescriptionView((CondItem) values.get("item"), values, false, index);
	}

	/** 체크 상태는 행의 항목에 남고, 행은 그 상태로 다시 그려진다. */
	@Override
	public void onItemCheckTouched(View iEdit, View iCb, View iView, int index) {
		listView.getData().get(index).setIsChecked(((CheckBox) iCb).isChecked());
		listView.updateData();
	}

	@Override
	public void onItemDeleteButtonTouched(View v, View iView, int index) {
	}

	@Override
	public void onItemDragged(int iStart, int iEnd) {
	}

	@Override
	public void onItemPeriodTouched(int settingType, View iView, int index) {
	}

	@Override
	public void onMoveModeItemCheckTouched(View v, View iView, int index) {
	}

	private static String value(Map<Object, Object> map, String key, String def) {
		Object o = map.get(key);
		return o == null ? def : o.toString();
	}

	/** 목록을 다시 그리고 현재 조건과 로직을 탭바에 알린다. */
	public void refresh() {
		ArrayList<Map<Object, Object>> items = condMng.m_condItemList;
		ArrayList<CondCompoundListView.CondItem> rows = new ArrayList<CondCompoundListView.CondItem>();
		ArrayList<DRLogicEditCtrl.LogicElement> elements = logicEditCtrl.getListOneElement();
		for (int i = 0; i < items.size(); i++) {
			CondItem item = (CondItem) items.get(i).get("item");
			String element = "";
			// Each map carries its logic element's state, as the save and search paths read it.
			if (i < elements.size()) {
				DRLogicEditCtrl.LogicElement e = elements.get(i);
				element = e.getStrElement();
				items.get(i).put("INDEX_NO", "" + i);
				items.get(i).put("LOGIC_ELEMENT", element);
				items.get(i).put("LOGIC_OPERATION", e.getStrOperation());
				items.get(i).put("LOGIC_VIEW", "" + e.isView());
				items.get(i).put("LOGIC_BRACKET", e.getStrBracket());
				items.get(i).put("LOGIC_BRACKETCNT", "" + e.getBracketCount());
			}
			// A condition without STERM searches from 0 bars back (IndexCondition), which its period shows.
			rows.add(new CondCompoundListView.CondItem(false, item.title, i, element, value(items.get(i), "STERM", ""),
					(String) items.get(i).get("TARGETBASE_TYPE"), value(items.get(i), "STERM", "0")));
		}
		listView.setData(rows);
		// Set while the view is closed, the rows are laid out when it shows again.
		listView.requestLayout();
		condMng.strLogicText = logicEditCtrl.getLogicText();
		if (getCondTabBarController() != null)
			getCondTabBarController().setCondItemList(items);
	}

	/** 불러온 전략의 응답으로 조건과 로직을 채운다. 검색은 CondSaveManager가 읽은 뒤에 요청한다. */
	public void setLoadStrategy(byte[] packet) {
		condMng.setLoadStrategy(packet);
		ArrayList<Map<Object, Object>> loaded = condMng.m_condItemList;
		logicEditCtrl.deleteAll();
		condMng.m_condItemList = new ArrayList<Map<Object, Object>>();
		for (Map<Object, Object> item : loaded) {
			addCondItem(item);
		}
		skipNextSearch = false;
	}

	/** 유사조건: 주어진 조건들로 바꾸고 그 설명(조건명들)을 돌려준다. null이면 비운다. */
	public String setSimilarCond(ArrayList<Map<Object, Object>> items) {
		clearCondList();
		if (items == null)
			return "";
		StringBuilder explain = new StringBuilder();
		for (Map<Object, Object> item : items) {
			if (addCondItem(item)) {
				if (explain.length() > 0)
					explain.append(", ");
				explain.append(((CondItem) item.get("item")).title);
			}
		}
		return explain.toString();
	}

	public void setCondcompoundJongCntRate(String jongCnt, String rate) {
		jongCntRateView.setText("종목수 " + jongCnt + " / 적중률 " + rate);
	}

	public void setPreveSearchData(String strDate, String strTime) {
		prevSearchView.setText("이전검색 " + strDate + " " + strTime);
	}

	/** 현재 조건으로 검색을 요청한다(조건이 없으면 하지 않는다). 검색한 조건이 전략저장할 조건이 된다. */
	public void openSearchView() {
		saveLastStrategy();
		condMng.openSearchView();
	}

	/** 현재 조건을 ConditionUtil.saveCondMng에 남겨, 화면을 닫은 뒤에도 저장할 수 있게 한다. */
	public void saveLastStrategy() {
		condMng.strLogicText = logicEditCtrl.getLogicText();
		com.norsania.mi.ocr.ConditionUtil.saveCondMng = condMng;
	}

	/** 현재 조건을 저장할 그룹 화면을 연다. */
	public void openSaveGroupView(String mode) {
		CondTabBarController c = getCondTabBarController();
		saveLastStrategy();
		c.m_strStrategySaveMode = mode;
		c.openDlg("strategysave");
	}
}
