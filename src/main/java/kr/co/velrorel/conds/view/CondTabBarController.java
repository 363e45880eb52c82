package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.StrategyPacket;
import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.Strategy;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondSaveManager;
import com.norsania.mi.ocr.ConditionParser;
import com.norsania.mi.ocr.CondSection;
import com.norsania.mi.ocr.UserProtocol;
import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.PacketBuffer3;
import com.norsania.mi.ocr.EasyConditionList;
import com.norsania.mi.ocr.StrategySelection;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.ConditionTreeParser;
import com.norsania.mi.ocr.LoadStrategyPacket;
import com.norsania.mi.ocr.GroupOrderPacket;
import com.norsania.mi.ocr.GroupOrderItem;
import com.norsania.mi.ocr.MyGroupListPacket;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kr.co.velrorel.conds.intro.MainActivity;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 조건공통 탭바컨트롤
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class CondTabBarController extends View {

	// Values for condType, chosen by setCondType or one of the initUI_* methods; BASE_COND is the
	// starting value and is set again by openDlg("new").
	public static final int BASE_COND = 0;		//모든조건공통
	public static final int EASY_COND = 1;		//쉬운용쉬운제조건
	public static final int DATA_MANAGER_COND = 2;	//데이터매니저제조건
	public static final int SIMULAR_COND = 3;	//시뮬레이션

	// Menu ids kept in nSelectedMenu and pushed onto menuStack; closeMenu maps each id back to the
	// controller it drops. MENU_COMPOUND has no menu of its own and marks the compound editor's
	// place on the stack.
	public static final int MENU_NONE = 0;
	public static final int MENU_MY_STRATEGY = 1;	//나의전략입력
	public static final int MENU_RANKING_30 = 2;	//인기조건30
	public static final int MENU_RECOMMEND = 3;	//추천전략
	public static final int MENU_FAVORITE = 4;	//즐겨찾기
	public static final int MENU_ALL_CONDITION = 5;	//조건검색편집기
	public static final int MENU_STEP_BY_STEP = 6;	//단계별조건마법사
	public static final int MENU_DESCRIPTION = 7;	//조건식설명보기
	public static final int MENU_STRATEGY_SAVE = 8;	//전략저장
	public static final int MENU_STRATEGY_GROUP = 9;	//전략그룹편집
	public static final int MENU_STRATEGY_LIST = 10;	//전략리스트
	public static final int MENU_STRATEGY_SHARED = 11;	//전략공유하기
	public static final int MENU_STRATEGY_SHARED_OFTEN = 12;	//전략사용공유
	public static final int MENU_STRATEGY_SHARED_PASS = 13;	//전략받은공유
	public static final int MENU_STRATEGY_SHARED_EXIST = 14;	//전략중복공유
	public static final int MENU_STRATEGY_SHARED_SEND_RESULT = 15;	//전략보내기결과
	public static final int MENU_COMPOUND = 16;

	// The log tag reuses MainActivity's simple name, so this class logs under that name.
	private static final String logTag = MainActivity.class.getSimpleName();

	// Set by setMasterData; being static, it is shared by every instance of this controller.
	public static Map<String, ArrayList<String>> g_dicComboData;
	// Built once by applyRankingCond from g_strRankingCond and then reused as it is, since later
	// calls only rebuild it while it is null.
	public static List<CondItem> g_rankingCondList;
	// Both lists are loaded from XML at most once per process, because a non-null list skips the
	// load; favorites are written back by saveFavoriteStorage and recents by saveRecentStorage.
	public static List<CondItem> g_favoriteCondList;
	public static List<CondItem> g_recentCondList;
	// Filled by setMyGroupList when a reply's sysflag is "S". The init methods treat a null map as
	// "not yet fetched" and then send requestMemberList and a flag-1 list request instead of the
	// flag-0 one.
	public static ArrayList<String> g_recommendStrategyGroupOrderList;
	public static Map<String, Object> g_recommendStrategyGroupMap = null;
	// Semicolon-separated condGbn codes set through setMethod("setRankingCond"); a null value
	// makes applyRankingCond do nothing.
	public static String g_strRankingCond = null;
	
	Context context;
	ViewGroup parentLayout;
	View contentView;

	RelativeLayout tabAreaLayout;	// 탭 및 조건입력 창 전체 틀
	RelativeLayout tabBarLayout;	//! 탭 및 조건입력창이 포함되는 상단 뷰
	RelativeLayout tabLayout;		//!탭 및 조건입력창의 내장 영역
	Button homeTabButton;			//! 홈 탭버튼
	Button compoundTabButton;		//! 조건검색 탭버튼
	Button searchTabButton;			//! 검색결과 탭버튼
	Button myStrategyTabButton;		//! 나의전략 탭버튼
	Button condListButton;			//! 조건검색 편집기를 연다.
	// Every outgoing request goes through this protocol object, and each request method skips
	// sending while it is null.
	public UserProtocol userProtocol;
	// Condition rows handed in by setCondItemList and passed on to the save and group controllers;
	// openDlg("strategysave") nulls it so openGroupMenu uses ConditionUtil.saveCondMng instead.
	private ArrayList<Map<Object, Object>> condItemList;
	public List<CondSection> sections;

	// The parser from the latest startLoader call; getAllSection reads its sections, so it fails
	// before the first load.
	private ConditionTreeParser treeParser;
	EasyConditionList easyController;

	// Takes loaded strategy packets when no compound editor is shown. In DATA_MANAGER_COND it is
	// kept between loads; in the other modes setLoadStrategy drops it after one packet.
	public CondSaveManager m_condMng;
	public List<CondItem> m_listAllItem;
	Hashtable<String, ArrayList<String>> condComboDataTable;

	// -1 means no tab; selectTab handles 0 home, 1 strategy load, 2 compound editor and 3 search,
	// and setSelectedTab also stores 4 and 5.
	public int nSelectedTab = -1;
	private int condType = BASE_COND;
	public int nSelectedMenu = MENU_NONE;

	ArrayList<Object> currentGroupList;
	// Read once when the field is initialized and again in the constructor from the same
	// ConditionUtil call.
	Activity activity = ConditionUtil.getActivity();

	CondCompoundViewController compoundController;
	CondListViewController condListController;
	RecommendStrategyViewController recommendStrategyController;
	FavoriteCondListViewController favoriteCondListController;
	RankingCondListViewController rankingController;
	DescriptionViewController descriptionController;
	StrategyLoadViewController strategyLoadController;
	StrategySaveViewController strategySaveController;
	StrategyGroupViewController strategyGroupController;
	StrategySharedViewController strategySharedController;
	public StrategyListViewPopupController strategyListviewPopupController;
	StrategyOftenViewPopupController strategyOftenPopupController;
	StrategyPassViewPopupController strategyPassPopupController;
	StrategyExistViewPopupController strategyExistPopupController;
	StrategySendResultViewPopupController strategySendResultPopupController;
	CondHomeViewController homeController;
	CondSearchViewController searchController;

	StrategyEasyComboController strategyEasyComboController;
	StrategyEasySaveViewController strategyEasySaveController;
	ProgressBar loadingBar;

	// Ids of open menus with the current one on top; the opener methods push and backMenu pops,
	// one entry per dismissal.
	private Stack<Integer> menuStack = new Stack<Integer>();
	// Group name to an ArrayList of StrategyItem, rebuilt by setMyGroupList from user-type lists;
	// userStrategyGroupOrderList keeps the group names in the order they first arrived.
	public Map<String, Object> userStrategyGroupMap = new HashMap<String, Object>();
	public ArrayList<String> userStrategyGroupOrderList = new ArrayList<>();

	public Map<Integer, TreeNode> checkedOftenList = new HashMap<Integer, TreeNode>();

	public String userId = null;
	public String userName = null;
	View tabBarView = null;
	ArrayList<String> groupNameList = new ArrayList<String>();
	ArrayList<String> blindLayout = new ArrayList<String>();	// layouts hidden from the saved strategy; filled by nothing here
	// sysflag of the latest group-list reply; "S" sends that list into the static recommend maps,
	// and setMyStrategyList forwards the packet to the load controller only for "U".
	public String m_strUserType = "U";

	// Set by openDlg("strategysave") and cleared by the shared-view openers; when true,
	// openGroupMenu hands the group controller the conditions, logic text and target strategy.
	boolean saveMode = false;
	int pendingCount = 0;
	// Position in currentGroupList of the strategy now shown; loadNextStrategy and
	// loadPrevStrategy move it but keep it inside the list.
	int strategyIndex = 0;
	boolean isUserStrategy = true;

	public StrategyItem m_curStrategyItem = null;
	// True until the first strategy-list reply has been handled by setMyStrategyList, which uses
	// it to run the first-load steps only once.
	boolean firstLoad = true;
	// When true, each strategy or group switch asks for confirmation first; it is cleared after
	// every switch and after every save reply.
	boolean isModified = false;
	// The strategy currently under edit, set by changeStrategy and nulled when a new compound
	// editor is built. It decides the isSaved flag in loadVerify, how openGroupMenu and selectTab
	// set up the editor, and where setLoadStrategy sends a packet.
	public StrategyItem m_modifyItem = null;

	// Holds the group chosen in checkModifyConditionGroup until the confirmation dialog's yes
	// button reads it.
	String pendingGroupName = null;
	boolean pendingIsUser = false;

	// Both are set by addSetGroupStrategy before it switches strategy.
	public boolean m_bSetRoute = false;
	public Map<Object, Object> ctlDicCondItemMap = null;

	// Asset text cached after the first read so that later loads skip the file.
	private String treeCommonXml;
	private String stepSearchXml;

	// A search keyword that arrived before easyController existed; initEasyController replays it.
	private String pendingSearch = null;

	public String m_strStrategySaveMode = "S";
	TextView compoundTabBadge;	//조건검색 탭 배지

	private boolean pendingFlag = false;
	// Title deleted while in EASY_COND; setMyStrategyList reports it to the host once the next
	// list arrives and then clears it.
	private String pendingDeleteName = null;
	public StrategyItem m_shareStrategyItem = null;

	private StrategyItem pendingStrategyItem = null;
	public boolean bHasFocus = false;
	public boolean bUseExclusion = true;
	// Number of save replies still to be absorbed without handling, set by deleteGroup and reset
	// by each requestMyStrategyList call.
	private int pendingSaveCount = 0;

	// Only stores the context and parent layout and looks up the activity and content view; the
	// views are built later by initUI or one of the initUI_* methods.
	public CondTabBarController(Context context, ViewGroup parentLayout) {
		super(context);
		this.context = context;
		this.parentLayout = parentLayout;
		this.activity = ConditionUtil.getActivity();
		this.contentView = ConditionUtil.getContentView();
	}

	// The early return keeps a second call from pushing the stack twice or building a second list
	// while one is open.
	private void openFavoriteMenu() {
		if (favoriteCondListController != null) {
			return;
		}
		menuStack.add(nSelectedMenu);
		favoriteCondListController = new FavoriteCondListViewController(context, getPopupContentView());
		favoriteCondListController.setCondTabBarController(this);
		showMenuView(favoriteCondListController);
	}

	// A null view does nothing. The four views named below are embedded in ConditionUtil.apiView
	// when it exists; every other view, and those four when apiView is null, is shown in a popup.
	private void showMenuView(PopupBaseView popupView) {
		if (popupView == null)
			return;
		// These views are attached to the API view instead of a popup.
		if (popupView == compoundController || popupView == condListController || popupView == descriptionController || popupView == strategySharedController) {
			if (ConditionUtil.apiView != null) {
				ConditionUtil.apiView.addView(popupView.layout);
				// The listener is attached only when the button has none, so showing the same view
				// again keeps the first listener; with no popup to dismiss, back calls backMenu
				// directly.
				if (popupView.btnBack != null && !popupView.btnBack.hasOnClickListeners()) {
					popupView.btnBack.setFocusable(true);
					popupView.btnBack.setFocusableInTouchMode(true);
					popupView.btnBack.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							backMenu();
						}
					});
				}
				return;
			}
		}
		// Otherwise show as a popup window
		View contentView = ConditionUtil.getContentView();
		// The popup is the content view's size and focusable, so outside touches and the back key
		// dismiss it; it is placed at the content view's top edge.
		final PopupWindow popupWindow = new PopupWindow(popupView.layout, contentView.getWidth(), contentView.getHeight(), true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parentLayout, Gravity.NO_GRAVITY, 0, contentView.getTop());
		popupView.popupWindow = popupWindow;

		// The back button only dismisses the window; the dismiss listener below then runs
		// backMenu, so the stack is popped once whichever way the popup closes.
		if (popupView.btnBack != null && !popupView.btnBack.hasOnClickListeners()) {
			popupView.btnBack.setFocusable(true);
			popupView.btnBack.setFocusableInTouchMode(true);
			popupView.btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		}
		// Taps on the dim or overlay view behind the popup close it the same way as the back
		// button.
		if (popupView == strategyListviewPopupController) {
			strategyListviewPopupController.dimView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		if (popupView == strategyOftenPopupController) {
			strategyOftenPopupController.dimView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					strategyOftenPopupController.hideKeyboard();
					popupWindow.dismiss();
				}
			});
		}

		if (popupView == strategyPassPopupController) {
			strategyPassPopupController.dimView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		if (popupView == strategyExistPopupController) {
			strategyExistPopupController.overlayView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		if (popupView == strategySendResultPopupController) {
			strategySendResultPopupController.dimView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		if (popupView == strategyEasyComboController) {
			strategyEasyComboController.backgroundView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		if (popupView == strategyEasySaveController) {
			strategyEasySaveController.dimView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		// Dismissal by any route, whether back button, dim view or outside touch, ends in
		// backMenu, which pops one stack entry and drops the matching controller.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backMenu();
			}
		});
	}

	// applyRankingCond runs first so that g_rankingCondList and the section lists are filled
	// before the controller is built over the shared state.
	private void openRankingMenu() {
		if (rankingController != null) {
			return;
		}
		applyRankingCond();
		menuStack.add(nSelectedMenu);
		rankingController = new RankingCondListViewController(context, getPopupContentView());
		rankingController.setCondTabBarController(this);
		showMenuView(rankingController);
	}

	// Also calls applyRankingCond, so the ranking and full-list sections are filled before the
	// recommend list is built.
	private void openRecommendMenu() {
		if (recommendStrategyController != null) {
			return;
		}
		applyRankingCond();
		menuStack.add(nSelectedMenu);
		recommendStrategyController = new RecommendStrategyViewController(context, getPopupContentView());
		recommendStrategyController.setCondTabBarController(this);
		showMenuView(recommendStrategyController);
	}

	// Rebuilds sections and m_listAllItem from the step file first, so the list shows the
	// step-by-step layout rather than the tree sections.
	private void openCondListMenu() {
		if (condListController != null) {
			return;
		}
		loadStepSections();
		menuStack.add(nSelectedMenu);
		condListController = new CondListViewController(context, getPopupContentView(), sections, m_listAllItem);
		condListController.setCondTabBarController(this);
		showMenuView(condListController);
	}

	// Unlike most openers there is no open-check, so each call pushes the stack and builds a new
	// popup.
	private void openExistPopup() {
		menuStack.add(nSelectedMenu);
		strategyExistPopupController = new StrategyExistViewPopupController(context, getPopupContentView(), strategySharedController);
		showMenuView(strategyExistPopupController);
	}

	// In saveMode, a null condItemList makes the controller use the list and logic text kept in
	// ConditionUtil.saveCondMng. Otherwise it gets condItemList, the compound editor's logic text
	// and the current strategy, either as the one being saved over when m_modifyItem is set or
	// just as the selected group.
	private void openGroupMenu() {
		if (strategyGroupController != null) {
			return;
		}
		menuStack.add(nSelectedMenu);
		strategyGroupController = new StrategyGroupViewController(context, getPopupContentView());
		strategyGroupController.setCondTabBarController(this);
		strategyGroupController.initUI();

		if (saveMode) {
			if (condItemList == null && ConditionUtil.saveCondMng != null) {
				if (ConditionUtil.saveCondMng.m_condItemList != null) {
					strategyGroupController.setCondItemList(ConditionUtil.saveCondMng.m_condItemList);
					strategyGroupController.setStrLogic(ConditionUtil.saveCondMng.strLogicText);
				}
			} else {
				strategyGroupController.setCondItemList(condItemList);
				if (compoundController != null)
					strategyGroupController.setStrLogic(compoundController.logicEditCtrl.getLogicText());
				if (currentGroupList != null && currentGroupList.size() > strategyIndex) {
					if (m_modifyItem != null)
						strategyGroupController.setSaveStrategy((StrategyItem) currentGroupList.get(strategyIndex));
					else
						strategyGroupController.setStrSelectedGroupKey((StrategyItem) currentGroupList.get(strategyIndex));
				}
			}
		}
		showMenuView(strategyGroupController);
	}

	// No open-check here; each call pushes the stack and replaces the popup reference.
	private void openOftenPopup() {
		menuStack.add(nSelectedMenu);
		strategyOftenPopupController = new StrategyOftenViewPopupController(context, getPopupContentView(),strategySharedController );
		strategyOftenPopupController.setCondTabBarController(this);
		showMenuView(strategyOftenPopupController);
	}

	private void openPassPopup() {
		if (strategyPassPopupController != null) {
			return;
		}
		menuStack.add(nSelectedMenu);
		strategyPassPopupController = new StrategyPassViewPopupController(context, getPopupContentView(), strategySharedController);
		showMenuView(strategyPassPopupController);
	}

	// Reads the logic text from compoundController, so the compound editor must already exist.
	private void openSavePopup() {
		if (strategySaveController != null) {
			return;
		}
		menuStack.add(nSelectedMenu);
		strategySaveController = new StrategySaveViewController(context, getPopupContentView());
		strategySaveController.setCondTabBarController(this);
		strategySaveController.setCondItemList(condItemList);
		strategySaveController.setStrLogic(compoundController.logicEditCtrl.getLogicText());
		showMenuView(strategySaveController);
	}
	private void openSendResultPopup() {
		menuStack.add(nSelectedMenu);
		strategySendResultPopupController = new StrategySendResultViewPopupController(context, getPopupContentView(),strategySharedController);
		showMenuView(strategySendResultPopupController);
	}

	// Always builds a new shared controller, replacing any earlier reference, and pushes the
	// current menu.
	private void openSharedMenu() {

		menuStack.add(nSelectedMenu);
		strategySharedController = new StrategySharedViewController(context, getPopupContentView());
		strategySharedController.setCondTabBarController(this);
		strategySharedController.initUI();
		showMenuView(strategySharedController);
	}

	// Does nothing when no group is chosen or the index is past the end. Otherwise it reports the
	// item to the host through loadVerify and copies it into StrategySelection, where bUser is
	// false only for user flag "S".
	private void applyCurrentStrategy() {
		if (currentGroupList != null && currentGroupList.size() > strategyIndex) {
			StrategyItem item = (StrategyItem) currentGroupList.get(strategyIndex);
			loadVerify(item);
			StrategySelection.strGroupName = item.strGroupName;
			StrategySelection.strStrategyName = item.strTitle;
			if (item.strUserFlag.equals("S"))
				StrategySelection.bUser = false;
			else
				StrategySelection.bUser = true;
		}
	}

	// 제외/투자지표 조건 요청
	private void sendMstCondRequest() {
		if (ConditionUtil.g_arrExeptItem != null && ConditionUtil.g_CondTR != null) {
			if (ConditionUtil.g_bMstSet) {
				ConditionUtil.g_CondTR.send.szTargetBitChk = "1";
				ConditionUtil.g_CondTR.send.szTargetBit = new String(ConditionUtil.g_mstbit);
			} else {
				ConditionUtil.g_CondTR.send.szTargetBitChk = "0";
			}
			try{
				if (userProtocol != null) {
					userProtocol.requestCondData(100001, ConditionUtil.g_CondTR.getPacketData());
				}
			}catch (Exception e) {
			}
		}
	}

	// The list is built only once: for each code in g_strRankingCond it takes the first item in
	// m_listAllItem with an equal condGbn. For example "A;B;Z" with only A and B known gives [A,
	// B]. The sections named "인기" and "전체" then get those items, or the whole list, appended, and
	// each count is reset to its section's item count.
	private void applyRankingCond() {
		if (g_strRankingCond == null) return;
		if (g_rankingCondList == null) {
			g_rankingCondList = new ArrayList<CondItem>();
			String[] RankingCond = g_strRankingCond.split(";");
			for( int i=0 ;  i < RankingCond.length ; i++ ) {
				for (int j=0; j< m_listAllItem.size() ; j++){
					CondItem item = m_listAllItem.get(j);
					if (item.condGbn.equals(RankingCond[i])) {
						g_rankingCondList.add(item);
						break;
					}
				}
			}
		}
		for (int i = 0; i < this.sections.size(); i++) {
			CondSection section = this.sections.get(i);
			// Null entries in sections are skipped rather than dereferenced.
			if (!Objects.nonNull(section)) continue;
			if (section.name.equals("인기")) {
				for (int j = 0; j < g_rankingCondList.size(); j++) {
					section.add(g_rankingCondList.get(j));
				}
				section.count = "" + section.items.size();
			}
			if (section.name.equals("전체")) {
				for (int j = 0; j < m_listAllItem.size(); j++) {
					section.add(m_listAllItem.get(j));
				}
				section.count = "" + section.items.size();
			}
		}
	}

	// Lines are split on CRLF. Each "[FIRST]" line is followed by a key=count line and then that
	// many lines naming sections. For example "[FIRST]", "Count=2", "T=A", "T=B" gives sections A
	// and B, each filled by parseSection. Items are matched against the m_listAllItem already
	// loaded by DataLoadTask, which must be non-null, and both fields are then replaced by the
	// results.
	private void loadStepSections() {
		if (stepSearchXml == null) {
			loadStepSearchXml();
		}
		ArrayList<CondSection> sections = new ArrayList<CondSection>();
		ArrayList<CondItem> allItems = new ArrayList<CondItem>();
		// A file that uses LF-only line endings arrives as a single line, so no "[FIRST]" marker
		// is found and both lists come out empty.
		String[] list = stepSearchXml.split("\r\n");

		for (int i = 0; i < list.length; i++) {
			if (list[i].equals("[FIRST]")) {
				int pos = i + 1;
				String title = extractValue(list[pos]);
				// A count that is not a number throws NumberFormatException out of this method,
				// because nothing here catches it.
				int count = Integer.parseInt(title);
				for (int j = 0; j < count; j++) {
					pos++;
					parseSection(sections, list, list[pos], i, allItems);
				}
			}
		}
		this.sections = sections;
		this.m_listAllItem = allItems;
	}

	// Each menu gets its own empty container with the content view's layout params, so controllers
	// never share a parent view.
	private RelativeLayout getPopupContentView() {
		RelativeLayout contentView = new RelativeLayout(context);
		contentView.setLayoutParams(this.contentView.getLayoutParams());
		return contentView;
	}

	// Scans forward from pos, the "[FIRST]" line, for "[title]", reads the count on the next line
	// and then that many child lines. A child whose title matches a known item is added as that
	// item; any other child is parsed as a subtree with parseItemTree. For example "[A]",
	// "Count=2", "X=Foo", "Y=Bar" with only Foo known adds Foo and then looks for "[Bar]" or a
	// line ending "_Bar]". If "[title]" never appears the section is added empty with count "0".
	private void parseSection(ArrayList<CondSection> sections, String[] list, String line, int pos, ArrayList<CondItem> allItems) {
		String title = extractValue(line);
		ArrayList<CondItem> items = new ArrayList<CondItem>();
		CondSection section = new CondSection("", title, "0", items);
		while (pos < list.length) {
			if (list[pos].equals("[" + title + "]")) {
				String count = extractValue(list[++pos]);
				int nCount = Integer.parseInt(count);
				for (int i = 0; i < nCount; i++) {
					String item = extractValue(list[++pos]);
					if (!findAndAddItem(sections, list, item, section.items, pos, allItems)) {
						parseItemTree(sections, list, item, section.items, pos, allItems);
					}
				}
				break;
			} else {
				pos++;
			}
		}
		section.count = "" + section.items.size();
		sections.add(section);
	}

	// Searches from pos for "[name]", or for a line ending in "_name]", and reads its count and
	// child names the same way, recursing for children that are not known items. When no header
	// exists, the node is added as a leaf with an empty child list. A bad count or a line past the
	// end stops the children loop, and only the children read so far are kept.
	private void parseItemTree(ArrayList<CondSection> sections, String[] list, String name, List<CondItem> items, int pos, ArrayList<CondItem> allItems) {
		boolean isFound = false;
		int index;
		for (index = pos; index < list.length; index++) {
			if (list[index].equals("[" + name + "]") || list[index].endsWith("_" + name + "]")) {
				isFound = true;
				break;
			}
		}

		ArrayList<CondItem> subItems = new ArrayList<CondItem>();
		CondItem item = new CondItem();
		item.title = name;
		if (isFound) {
			index++;
			String cntStr = extractValue(list[index]);
			try {
				int cnt = Integer.parseInt(cntStr);
				for (int i = 0; i < cnt; i++) {
					String subItem = extractValue(list[++index]);
					if (!findAndAddItem(sections, list, subItem, subItems, index, allItems)) {
						parseItemTree(sections, list, subItem, subItems, index, allItems);
					}
				}
			} catch (Exception e) {
			}
		}
		item.items = subItems;
		items.add(item);
	}

	// Compares titles against m_listAllItem and stops at the first match. That same CondItem
	// object goes into both the target list and allItems, so an item named under several sections
	// appears in allItems once for each time it is named.
	private boolean findAndAddItem(ArrayList<CondSection> sections, String[] list, String item, List<CondItem> items, int pos, ArrayList<CondItem> allItems) {
		for (int i = 0; i < m_listAllItem.size(); i++) {
			CondItem it = m_listAllItem.get(i);
			if (it.title.equals(item)) {
				items.add(it);
				allItems.add(it);
				return true;
			}
		}
		return false;
	}

	// The easy list is built only once, from m_listAllItem, so it has to run after the tree load;
	// any search keyword buffered earlier is replayed into it. A flag-0 strategy-list request is
	// sent on every call.
	private void initEasyController() {
		if (easyController == null) {
			easyController = new EasyConditionList();
			easyController.setCondTabBarController(this);
			easyController.loadEasyXML(context, m_listAllItem);
			if (pendingSearch != null) {
				easyController.addData(pendingSearch);
				easyController.openSearchView();
			}
		}
		CondTabBarController.this.requestMyStrategyList(0);
	}

	// Returns the text between the first and second '='. For example "Title=A=B" gives "A", while
	// "Count" and "Count=" both give "", because split drops trailing empty strings.
	private String extractValue(String line) {
		String[] split = line.split("=");
		if (split.length > 1) return split[1];
		return "";
	}

	// Reads the whole asset into a string with the platform default charset. On any failure it
	// logs, and stepSearchXml stays null, which loadStepSections then tries to split.
	private void loadStepSearchXml() {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(activity.getAssets().open("Data/StepSearchConditionList.ini"));

			// Read the file into a String
			StringBuilder stringBuilder = new StringBuilder();
			char[] buffer = new char[4096];
			int charsRead;
			while ((charsRead = inputStreamReader.read(buffer)) != -1) {
				stringBuilder.append(buffer, 0, charsRead);
			}
			stepSearchXml = stringBuilder.toString();
		} catch (Exception e) {
			Log.e(logTag, "Error reading XML file", e);
			e.printStackTrace();
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Same read as the step file, into treeCommonXml; on failure the field stays null and the
	// parser is given null.
	private void loadTreeCommonXml() {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(activity.getAssets().open("Data/treecommon.xml"));

			// Read the xml file into a String
			StringBuilder stringBuilder = new StringBuilder();
			char[] buffer = new char[4096];
			int charsRead;
			while ((charsRead = inputStreamReader.read(buffer)) != -1) {
				stringBuilder.append(buffer, 0, charsRead);
			}
			treeCommonXml = stringBuilder.toString();
		} catch (Exception e) {
			Log.e(logTag, "Error reading XML file", e);
			e.printStackTrace();
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Each call builds a new parser and task and replaces treeParser. The task's completion runs
	// on the UI thread and opens the menu recorded in nSelectedMenu at that time.
	private void startLoader(String xml, int type) {
		treeParser = new ConditionTreeParser(xml, type);
		treeParser.setCondTabBarController(this);
		DataLoadTask loader = new DataLoadTask(treeParser);
		loader.execute();
	}

	private class DataLoadTask extends AsyncTask<Void, Void, Long> {
		private final ConditionParser parser;

		public DataLoadTask(ConditionParser parser) {
			this.parser = parser;
		}

		@Override
		protected void onPreExecute() {
			if (loadingBar != null) {
				loadingBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Long doInBackground(Void... voids) {
			try {
				return parser.parse();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			if (loadingBar != null) {
				loadingBar.setVisibility(View.GONE);
			}
			// The cast holds because startLoader is the only place that creates this task, and it
			// always passes a ConditionTreeParser.
			sections = ((ConditionTreeParser) parser).sections;
			m_listAllItem = ((ConditionTreeParser) parser).items;

			// The easy list waits for this point because loadEasyXML needs the item list that was
			// just loaded.
			if (condType == EASY_COND && easyController == null && condType == EASY_COND) {
				initEasyController();
			}

			if (condType == SIMULAR_COND && compoundController != null) {
				compoundController.setSimilarCond(null);
			}

			// Opens the menu that openMenu recorded. MENU_NONE, MENU_DESCRIPTION and MENU_COMPOUND
			// open nothing. For MENU_STRATEGY_GROUP, openMenu has already opened the menu, so
			// openGroupMenu returns at its open-check.
			switch (nSelectedMenu) {
				case MENU_ALL_CONDITION:
					applyRankingCond();
					openCompoundCondList();
					break;
				case MENU_STEP_BY_STEP:
					openCondListMenu();
					break;
				case MENU_RANKING_30:
					openRankingMenu();
					break;
				case MENU_RECOMMEND:
					openRecommendMenu();
					break;
				case MENU_FAVORITE:
					openFavoriteMenu();
					break;
				case MENU_STRATEGY_GROUP:
					openGroupMenu();
					break;
				case MENU_STRATEGY_LIST:
					openStrategyList();
					break;
				case MENU_STRATEGY_SAVE:
					openSavePopup();
					break;
				case MENU_MY_STRATEGY:
					openStrategyLoadMenu();
					break;
				case MENU_STRATEGY_SHARED:
					openSharedMenu();
					break;
				case MENU_STRATEGY_SHARED_OFTEN:
					openOftenPopup();
					break;
				case MENU_STRATEGY_SHARED_PASS:
					openPassPopup();
					break;
				case MENU_STRATEGY_SHARED_EXIST:
					openExistPopup();
					break;
				case MENU_STRATEGY_SHARED_SEND_RESULT :
					openSendResultPopup();
					break;
			}
		}
	}

	// Makes the compound editor the current menu, pushes it, shows it and empties its condition
	// list; it does nothing while no editor exists.
	private void resetCompoundView() {
		if (compoundController != null) {
			nSelectedMenu = MENU_COMPOUND;
			menuStack.add(nSelectedMenu);
			showMenuView(compoundController);
			compoundController.clearCondList();
		}
	}

	// Returns if a condition list is already open. MENU_COMPOUND is pushed beneath the list, then
	// the current menu on top, so for example the stack ends [..., MENU_COMPOUND,
	// MENU_ALL_CONDITION]: back closes the list first and then the editor.
	private void openCompoundCondList() {
		if (condListController != null) {
			return;
		}
		if (compoundController == null) {
			m_modifyItem = null;
			compoundController = new CondCompoundViewController(context, getPopupContentView());
			compoundController.setCondTabBarController(this);
			compoundController.initCondListView();
			compoundController.setShowTitleBar(true);
			compoundController.clearCondList();
			menuStack.add(MENU_COMPOUND);
		} else {
			menuStack.add(MENU_COMPOUND);
		}
		menuStack.add(nSelectedMenu);
		condListController = new CondListViewController(context, getPopupContentView(), sections, m_listAllItem);
		condListController.setCondTabBarController(this);
		condListController.initFirstSection();
		showMenuView(condListController);

		// bHasFocus is set by openDlg("condsearch"); in that case the filter field takes focus and
		// the soft keyboard is asked for.
		if(bHasFocus) {
			condListController.filterEdit.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(condListController.filterEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// Always replaces any earlier load controller with a new one and pushes the current menu.
	void openStrategyLoadMenu() {
		if (strategyLoadController != null) {
			strategyLoadController = null;
		}
		menuStack.add(nSelectedMenu);
		strategyLoadController = new StrategyLoadViewController(context, getPopupContentView());
		strategyLoadController.setCondTabBarController(this);
		strategyLoadController.initStrategyLoadView();
		showMenuView(strategyLoadController);
	}

	// Expects "prefix|SEP|name". Prefix "T" sends group flag 6 (job "n") and any other prefix
	// sends flag 5 (job "N"); input with fewer than two parts sends nothing.
	public void addGroup(String name) {
		String[] split = name.split("\\|SEP\\|");
		if (split.length >= 2) {
			if (split[0].equals("T")) {
				saveStrategyGroup_TR(6, split[1]);
			} else {
				saveStrategyGroup_TR(5, split[1]);
			}
		}
	}

	// groupName must be a key of userStrategyGroupMap. Each strategy in the group whose title
	// equals strategyName goes through checkModifyCondition.
	public void addSetGroupStrategy(String groupName, String strategyName, Map<Object, Object> ctlDic) {
		m_bSetRoute = true;
		ctlDicCondItemMap = ctlDic;
		ArrayList<Object> list = (ArrayList<Object>) userStrategyGroupMap.get(groupName);
		for (int i = 0; i < list.size(); i++) {
			StrategyItem item = (StrategyItem) list.get(i);

			if (item.strTitle.equals(strategyName)) {
				checkModifyCondition(item);
			}
		}
	}

	// Returns true when the back press was used. Pops and closes the top menu; a remaining top
	// becomes nSelectedMenu. When the stack empties, it returns true only if the load view exists
	// or the mode is SIMULAR_COND. An empty stack on entry closes MENU_NONE and returns false.
	// Example: [MENU_COMPOUND, MENU_ALL_CONDITION] closes the list, sets MENU_COMPOUND and returns
	// true.
	public boolean backMenu() {
		int size = menuStack.size();
		if (!menuStack.isEmpty()) {
			int uMenu = menuStack.pop();
			closeMenu(uMenu);
			if (!menuStack.isEmpty()) {
				nSelectedMenu = (int) menuStack.peek();
			} else {
				nSelectedMenu = MENU_NONE;
				if (strategyLoadController != null || condType == SIMULAR_COND)
					return true;
				else
					return false;
			}
		} else {
			nSelectedMenu = MENU_NONE;
			closeMenu(MENU_NONE);
			size = menuStack.size();
			return false;
		}
		return true;
	}

	// The whole "group|SEP|name" string is passed as it is; saveStrategyGroup_TR splits it again
	// under flag 7.
	public void changeGroupName(String params) {

		String[] split = params.split("\\|SEP\\|");
		if (split.length >= 2) {
			saveStrategyGroup_TR(7, params);
		}
	}

	// Records the item as under edit and asks for its packet: tab 2 always loads in edit mode, and
	// otherwise the load view's edit flag is used once and then cleared. Tabs 4 and 5 need an
	// existing compound editor. Unless the editor adds on load, the item is found by title in its
	// group, with "U" using the user map and anything else the recommend map, to set strategyIndex
	// and report the selection.
	public void changeStrategy(StrategyItem item) {
		m_modifyItem = item;
		//@ 그룹편집모드인 경우
		if (nSelectedTab == 2) {
			loadStrategy_TR(item, true);
		} else {
			if (nSelectedTab == 4 || nSelectedTab == 5) {
				compoundController.skipNextSearch = true;
			}
			if (strategyLoadController != null) {
				loadStrategy_TR(item, strategyLoadController.m_bEditMode);
				strategyLoadController.m_bEditMode = false;
			} else {
				loadStrategy_TR(item, true);
			}
		}
		if (compoundController == null || !compoundController.addOnLoad) {
			if (item.strUserFlag.equals("U"))
				isUserStrategy = true;
			else
				isUserStrategy = false;

			if (isUserStrategy)
				currentGroupList = (ArrayList<Object>) userStrategyGroupMap.get(item.strGroupName);
			else
				currentGroupList = (ArrayList<Object>) g_recommendStrategyGroupMap.get(item.strGroupName);

			// item.strGroupName must be a key of the chosen map. If titles repeat, the last match
			// sets the index, but the selection is reported once for each match.
			for (int i = 0; i < currentGroupList.size(); i++) {
				StrategyItem strategyItem = (StrategyItem) currentGroupList.get(i);
				if (strategyItem.strTitle.equals(item.strTitle)) {
					strategyIndex = i;
					applyCurrentStrategy();
				}
			}
		}
		if (strategyListviewPopupController != null) {
			strategyListviewPopupController.popupWindow.dismiss();
			strategyListviewPopupController = null;
		}
		isModified = false;
	}

	// Acts only while tab 1 is selected, which also means the load controller exists. It starts at
	// the first strategy of the chosen group and closes any strategy list popup. The modified flag
	// and pending group are cleared on every call.
	public void changeStrategyGroup(String groupName, boolean isUser) {
		if (nSelectedTab == 1) {
			strategyIndex = 0;
			isUserStrategy = isUser;
			if (isUser)
				currentGroupList = (ArrayList<Object>) userStrategyGroupMap.get(groupName);
			else
				currentGroupList = (ArrayList<Object>) g_recommendStrategyGroupMap.get(groupName);

			strategyLoadController.updateStrategyList(groupName, isUser);
			if (strategyListviewPopupController != null) {
				strategyListviewPopupController.popupWindow.dismiss();
				strategyListviewPopupController = null;
			}
			applyCurrentStrategy();
			if (currentGroupList != null && compoundController != null) {
				compoundController.skipNextSearch = true;
			}
		}
		isModified = false;
		pendingGroupName = null;
		pendingIsUser = false;
	}

	// With unsaved edits, the move happens only from the dialog's yes button; otherwise it happens
	// at once.
	public void checkLoadNextStrategy() {
		if (isModified) {
			MessageDialog2 pop = new MessageDialog2(ConditionUtil.getActivity());
			pop.setTitle("전략 변경");
			pop.setMessage("전략을 변경하시겠습니까?\n편집중인 전략은 저장되지 않습니다.");
			pop.setNoButton("아니오", null);
			pop.setYesButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadNextStrategy();
					dialog.dismiss();
				}
			});
			pop.show();
		} else {
			loadNextStrategy();
		}
	}

	public void checkLoadPrevStrategy() {
		if (isModified) {
			MessageDialog2 pop = new MessageDialog2(ConditionUtil.getActivity());
			pop.setTitle("전략 변경");
			pop.setMessage("전략을 변경하시겠습니까?\n편집중인 전략은 저장되지 않습니다.");
			pop.setNoButton("아니오", null);
			pop.setYesButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadPrevStrategy();
					dialog.dismiss();
				}
			});
			pop.show();
		} else {
			loadPrevStrategy();
		}
	}
	
	public void checkModifyCondition(final StrategyItem item) {
		if (isModified) {
			MessageDialog2 pop = new MessageDialog2(ConditionUtil.getActivity());
			pop.setTitle("전략 변경");
			pop.setMessage("전략을 변경하시겠습니까?\n편집중인 전략은 저장되지 않습니다.");
			pop.setNoButton("아니오", null);
			pop.setYesButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeStrategy(item);
					dialog.dismiss();
				}
			});
			pop.show();
		} else {
			changeStrategy(item);
		}
	}

	// The choice is stored in fields before the dialog opens so that the yes callback reads the
	// latest group picked.
	public void checkModifyConditionGroup(final String groupName, final boolean isUser) {
		pendingGroupName = groupName;
		pendingIsUser = isUser;
		if (isModified) {
			MessageDialog2 pop = new MessageDialog2(ConditionUtil.getActivity());
			pop.setTitle("전략 변경");
			pop.setMessage("전략을 변경하시겠습니까?\n편집중인 전략은 저장되지 않습니다.");
			pop.setNoButton("아니오", null);
			pop.setYesButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeStrategyGroup(pendingGroupName, pendingIsUser);
					dialog.dismiss();
				}
			});
			pop.show();
		} else {
			changeStrategyGroup(groupName, isUser);
		}
	}
	
	// Drops the controllers belonging to a menu id and removes embedded layouts from apiView.
	// MENU_NONE drops most of them but leaves the strategy load and shared views and their popups.
	// In SIMULAR_COND the compound editor is only detached, never dropped.
	public void closeMenu(int menuType) {
		switch (menuType) {
		case MENU_NONE:
			if (rankingController != null)
				rankingController = null;
			if (recommendStrategyController != null)
				recommendStrategyController = null;
			if (favoriteCondListController != null)
				favoriteCondListController = null;
			if (condListController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(condListController.layout);
				condListController = null;
			}
			if (descriptionController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(descriptionController.layout);
				m_condMng = null;
				descriptionController = null;
			}
			if (compoundController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(compoundController.layout);
				if (condType != SIMULAR_COND)
					compoundController = null;
			}
			if (strategySaveController != null)
				strategySaveController = null;
			if (strategyGroupController != null)
				strategyGroupController = null;
			if (strategyListviewPopupController != null)
				strategyListviewPopupController = null;
			if (strategyEasyComboController != null)
				strategyEasyComboController = null;
			break;
		case MENU_MY_STRATEGY:
			if (strategyLoadController != null)
				strategyLoadController = null;
			break;
		case MENU_RANKING_30:
			if (rankingController != null)
				rankingController = null;
			break;
		case MENU_RECOMMEND:
			if (recommendStrategyController != null)
				recommendStrategyController = null;
			break;
		case MENU_FAVORITE:
			if (favoriteCondListController != null)
				favoriteCondListController = null;
			break;
		case MENU_ALL_CONDITION:
			if (condListController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(condListController.layout);
				condListController = null;
			}
			break;
		case MENU_STEP_BY_STEP:
			if (condListController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(condListController.layout);
				condListController = null;
			}
			break;
		case MENU_DESCRIPTION:
			if (descriptionController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(descriptionController.layout);
				m_condMng = null;
				descriptionController = null;
				if (condListController != null) {
					condListController.refreshList();
				}
			}
			break;
		case MENU_STRATEGY_SAVE:
			if (strategySaveController != null)
				strategySaveController = null;
		case MENU_STRATEGY_GROUP:
			if (strategyGroupController != null)
				strategyGroupController = null;
			break;
		case MENU_STRATEGY_LIST:
			if (strategyListviewPopupController != null)
				strategyListviewPopupController = null;
			break;
		// Closing the shared view asks for a fresh strategy list when a saved shared strategy is
		// waiting to be found, and always asks the host to update the shared count.
		case MENU_STRATEGY_SHARED:
			if (strategySharedController != null) {
				if (ConditionUtil.apiView != null)
					ConditionUtil.apiView.removeView(strategySharedController.layout);
				strategySharedController = null;
				if(m_shareStrategyItem != null) requestMyStrategyList(0);
				requestUpdateSharedCount();
			}
			break;
		case MENU_STRATEGY_SHARED_OFTEN:
			if (strategyOftenPopupController != null)
				strategyOftenPopupController = null;
			break;
		case MENU_STRATEGY_SHARED_PASS:
			if (strategyPassPopupController != null)
				strategyPassPopupController = null;
			break;
		// Closing this popup also clicks the pass popup's back button and then drops that
		// controller.
		case MENU_STRATEGY_SHARED_EXIST:
			if (strategyExistPopupController != null) {
				strategyExistPopupController = null;
				if (strategyPassPopupController != null) {
					strategyPassPopupController.btnBack.performClick();
					strategyPassPopupController = null;
				}
			}
			break;
		// Closing the send-result popup also closes the shared view's result popup and asks for
		// the shared list again.
		case MENU_STRATEGY_SHARED_SEND_RESULT :
			if(strategySendResultPopupController != null){
				strategySendResultPopupController = null;
				strategySharedController.closeResultPopup();
				requestSharedList();
			}
			break;
		// With the load view present, the editor is only detached and kept; the tab returns to
		// "조건조회" and all-strategy mode is reported. Without it, the tab is reset, and outside
		// SIMULAR_COND the editor is dropped and info request 100034 is sent.
		case MENU_COMPOUND:
			if (compoundController != null) {
				if (strategyLoadController != null) {
					if (ConditionUtil.apiView != null)
						ConditionUtil.apiView.removeView(compoundController.layout);
					this.setSelectedTab("조건조회");
					setAllStrategy();
					break;
				} else {
					nSelectedTab = -1;
					ConditionUtil.apiView.removeView(compoundController.layout);
					if (condType != SIMULAR_COND) {
						compoundController = null;
						if (userProtocol != null) {
							userProtocol.requestInfo(100034, null);
						}
					}
				}
			}
			break;
		}
	}

	// Matches by title; g_favoriteCondList must already be loaded.
	public boolean containsFavorite(String title) {
		for (int i = 0; i < g_favoriteCondList.size(); i++) {
			CondItem item = g_favoriteCondList.get(i);
			if (item.title.equals(title)) {
				return true;
			}
		}
		return false;
	}

	// Sends one group delete (job "G") for each non-empty name, then sets pendingSaveCount to the
	// number sent. For two groups, the first reply lowers the count to 1 and is skipped, and only
	// the second goes on to the success handling in resultSaveStrategy.
	public void deleteGroup(String groupName) {
		String[] split = groupName.split("\\|SEP\\|");
		int delCount = 0;
		if (split.length >= 1) {
			for (int i = 0; i < split.length; i++) {
				if(split[i] != null && split[i].length() > 0) {
					saveStrategyGroup_TR(3, split[i]);
					delCount += 1;
				}
			}
			setDeleteStrategyCount(delCount);
		}
	}

	// Deletes, with job flag "D", every strategy in group "간편그룹" whose title equals params; that
	// group must exist in userStrategyGroupMap.
	public void deleteStrategy(String params) {
		ArrayList<Object> itemList = (ArrayList<Object>) userStrategyGroupMap.get("간편그룹");
		for (int i = 0; i < itemList.size(); i++) {
			StrategyItem item = (StrategyItem) itemList.get(i);
			if (item.strTitle.equals(params)) {
				saveStrategy_TR(item, 1, "", "", "");
			}
		}
	}

	public void destroy() {
		if (compoundController != null) compoundController.saveLastStrategy();
	}

	// Returns the latest tree parser's sections, so startLoader must have run first.
	public List<CondSection> getAllSection() {
		return treeParser.sections;
	}

	public int getCondType() {
		return condType;
	}

	// Parses the step file again on every call and replaces sections and m_listAllItem.
	public List<CondSection> getStepSection() {
		this.loadStepSections();
		return this.sections;
	}

	// Inflates the tab bar by resource name and wires the four tab buttons and the condition-list
	// button. Favorites and recents are loaded before any list can open. With no user id the home
	// tab is shown; with one, the tab bar is hidden, the strategy-load tab opens and the strategy
	// lists are requested.
	public void initUI() {

		ConditionUtil.setCondTabBarController(this);

		int layoutId = context.getResources().getIdentifier("cond_tab_bar", "layout", getContext().getPackageName());
		// The layout's root has to be a LinearLayout for this cast to succeed.
		tabBarView = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);

		parentLayout.addView(tabBarView);

		int tabAreaLayoutId = context.getResources().getIdentifier("rl_cond_tab_area", "id", context.getPackageName());
		tabAreaLayout = (RelativeLayout) tabBarView.findViewById(tabAreaLayoutId);

		int tabBarLayoutId = context.getResources().getIdentifier("rl_tab_bar", "id", context.getPackageName());
		tabBarLayout = (RelativeLayout) tabBarView.findViewById(tabBarLayoutId);

		int tabLayoutId = context.getResources().getIdentifier("rl_tab", "id", context.getPackageName());
		tabLayout = (RelativeLayout) tabBarView.findViewById(tabLayoutId);

		int progressLayoutId = context.getResources().getIdentifier("pb_loading", "id", context.getPackageName());
		loadingBar = (ProgressBar) tabBarView.findViewById(progressLayoutId);

		int homeBtnId = context.getResources().getIdentifier("btn_home_tab", "id", context.getPackageName());
		homeTabButton = (Button) tabBarView.findViewById(homeBtnId);
		homeTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CondTabBarController.this.selectTab(0);
			}
		});

		int compoundBtnId = context.getResources().getIdentifier("btn_compound_tab", "id", context.getPackageName());
		compoundTabButton = (Button) tabBarView.findViewById(compoundBtnId);
		compoundTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CondTabBarController.this.selectTab(2);
			}
		});

		int compoundBadge = context.getResources().getIdentifier("tv_compound_tab_badge", "id", context.getPackageName());
		compoundTabBadge = (TextView) tabBarView.findViewById(compoundBadge);
		// Raises the badge on the Z axis so that it draws over the tab button.
		compoundTabBadge.setZ(10);

		int searchBtnId = context.getResources().getIdentifier("btn_search_tab", "id", context.getPackageName());
		searchTabButton = (Button) tabBarView.findViewById(searchBtnId);
		searchTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CondTabBarController.this.selectTab(3);
			}
		});

		int myStrategyBtnId = context.getResources().getIdentifier("btn_my_strategy", "id", context.getPackageName());
		myStrategyTabButton = (Button) tabBarView.findViewById(myStrategyBtnId);
		myStrategyTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CondTabBarController.this.selectTab(1);
				requestMyStrategyList(0);
			}
		});

		loadRecentStorage();
		loadFavoriteStorage();
		int listBtnId = context.getResources().getIdentifier("btn_cond_list", "id", context.getPackageName());
		condListButton = (Button) tabBarView.findViewById(listBtnId);
		condListButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CondTabBarController.this.openMenu(MENU_ALL_CONDITION);
			}
		});

		if (userId == null) {
			homeController = new CondHomeViewController(context, tabLayout);
			homeController.setCondTabBarController(this);
			selectTab(0);
 		} else {
			tabBarLayout.setVisibility(View.GONE);
			selectTab(1);

			if( g_recommendStrategyGroupMap == null ){ //추천전략 값을 가져오지 않은 경우만 로딩
				requestMemberList();
				requestMyStrategyList(1);
			}else {
				requestMyStrategyList(0);
			}
		}
	}

	// Resets the tab, menu and selection for data-manager use and loads favorites; it loads no
	// condition data.
	public void initUI_CondManager() {

		nSelectedTab = -1;
		nSelectedMenu = MENU_NONE;
		this.condType = DATA_MANAGER_COND;


		StrategySelection.strGroupName = null;
		StrategySelection.strStrategyName = null;

		isModified = false;

		loadFavoriteStorage();
	}

	// Starts the tree load; DataLoadTask then builds the easy list, because condType is now
	// EASY_COND.
	public void initUI_Easy() {

		nSelectedTab = -1;
		nSelectedMenu = MENU_NONE;
		this.condType = EASY_COND;


		StrategySelection.strGroupName = null;
		StrategySelection.strStrategyName = null;

		isModified = false;

		if (treeCommonXml == null) {
			loadTreeCommonXml();
		}
		startLoader(treeCommonXml, 0);
	}

	// Sets data-manager mode, loads favorites, recents and the condition tree, and then asks for
	// the strategy lists.
	public void initUI_Popup() {
		nSelectedTab = -1;
		nSelectedMenu = MENU_NONE;
		this.condType = DATA_MANAGER_COND;


		StrategySelection.strGroupName = null;
		StrategySelection.strStrategyName = null;

		isModified = false;
		loadRecentStorage();
		loadFavoriteStorage();
		if (treeCommonXml == null) {
			loadTreeCommonXml();
		}
		startLoader(treeCommonXml, 0);
		if( g_recommendStrategyGroupMap == null ){ //추천전략 값을 가져오지 않은 경우만 로딩
			requestMemberList();
			requestMyStrategyList(1);
		}else{
			requestMyStrategyList(0);
		}
	}

	// With no user id, user strategies come from local storage through loadUserStrategyStorage;
	// otherwise they are requested from the host.
	public void initUI_SimularCond() {
		ConditionUtil.setCondTabBarController(this);
		nSelectedTab = -1;
		nSelectedMenu = MENU_NONE;
		this.condType = SIMULAR_COND;

		StrategySelection.strGroupName = null;
		StrategySelection.strStrategyName = null;

		isModified = false;
		loadUserStrategyStorage();
		loadRecentStorage();
		loadFavoriteStorage();

		if (treeCommonXml == null) {
			loadTreeCommonXml();
		}
		startLoader(treeCommonXml, 0);
		if( g_recommendStrategyGroupMap == null ){ //추천전략 값을 가져오지 않은 경우만 로딩
			requestMemberList();
			requestMyStrategyList(1);
		}else{
			requestMyStrategyList(0);
		}
	}

	// True when no group is selected or the group is empty, the state that setAllStrategy leaves
	// behind.
	public boolean isTotalStrategyMode() {
		if (currentGroupList == null || currentGroupList.size() <= 0) return true;
		return false;
	}

	// Runs once per process: the list is created before parsing, so a missing or unreadable file
	// leaves it empty but non-null and it is not read again. Each ITEM child of the root becomes a
	// CondItem from five known attributes, and other attributes are ignored.
	public void loadFavoriteStorage() {
		if (g_favoriteCondList != null) return;
		g_favoriteCondList = new ArrayList<CondItem>();
		try {
			String fileDir = ConditionUtil.getFavoriteSaveDirectory();
			String filePath = ConditionUtil.getFavoriteSaveFileName();

			File dir = new File(fileDir, filePath);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir);
			Element domElement = doc.getDocumentElement();
			NodeList nodeList = domElement.getChildNodes();

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node.getNodeName().equals("ITEM")) {
					CondItem item = new CondItem();
					NamedNodeMap attributes = node.getAttributes();
					for (int j = 0; j < attributes.getLength(); j++) {
						Attr attr = (Attr) attributes.item(j);
						String name = attr.getNodeName();
						String value = attr.getNodeValue();
						if (name.equals("condGbn")) {
							item.condGbn = value;
						} else if (name.equals("title")) {
							item.title = value;
						} else if (name.equals("title2")) {
							item.title2 = value;
						} else if (name.equals("filename")) {
							item.filename = value;
						} else if (name.equals("targetBaseType")) {
							item.strTargetBaseType = value;
						}
					}
					g_favoriteCondList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Steps forward only while a next item exists, so at the end it reloads the last one; for
	// example size 3 at index 2 stays at 2. currentGroupList must be non-null, because the load
	// below reads it without a check.
	public void loadNextStrategy() {
		if (currentGroupList != null && currentGroupList.size() > strategyIndex + 1) {
			strategyIndex++;
		}
		applyCurrentStrategy();
		// The editor is told to skip its next search on every tab except 3.
		if (compoundController != null && nSelectedTab != 3) {
			compoundController.skipNextSearch = true;
		}
		loadStrategy_TR((StrategyItem) currentGroupList.get(strategyIndex), false);
		isModified = false;
	}

	// Stops at index 0 and reloads that item; the same null rule and skip-search rule as
	// loadNextStrategy apply.
	public void loadPrevStrategy() {
		if (strategyIndex > 0) {
			strategyIndex--;
		}
		applyCurrentStrategy();
		if (compoundController != null && nSelectedTab != 3) {
			compoundController.skipNextSearch = true;
		}
		loadStrategy_TR((StrategyItem) currentGroupList.get(strategyIndex), false);
		isModified = false;
	}

	// Same XML format and directory as favorites, read from the recent file name.
	public void loadRecentStorage() {
		if (g_recentCondList != null) return;
		g_recentCondList = new ArrayList<CondItem>();
		try {
			String fileDir = ConditionUtil.getFavoriteSaveDirectory();
			String filePath = ConditionUtil.getRecentSaveFileName();

			File dir = new File(fileDir, filePath);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir);
			Element domElement = doc.getDocumentElement();
			NodeList nodeList = domElement.getChildNodes();

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node.getNodeName().equals("ITEM")) {
					CondItem item = new CondItem();
					NamedNodeMap attributes = node.getAttributes();
					for (int j = 0; j < attributes.getLength(); j++) {
						Attr attr = (Attr) attributes.item(j);
						String name = attr.getNodeName();
						String value = attr.getNodeValue();
						if (name.equals("condGbn")) {
							item.condGbn = value;
						} else if (name.equals("title")) {
							item.title = value;
						} else if (name.equals("title2")) {
							item.title2 = value;
						} else if (name.equals("filename")) {
							item.filename = value;
						} else if (name.equals("targetBaseType")) {
							item.strTargetBaseType = value;
						}
					}
					g_recentCondList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// In DATA_MANAGER_COND it requests the list and stores the group and name from
	// "group|SEP|name"; setMyStrategyList reselects them later. EASY_COND only refreshes the list.
	// Other modes need seven parts ordered group, name, user flag, date, time, seq, memo, which
	// are mapped into the Strategy constructor's order.
	public void loadStrategy(String params) {

		if (this.condType == DATA_MANAGER_COND) {
			this.requestMyStrategyList(0);
			String[] split = params.split("\\|SEP\\|");
			if (split.length >= 2) {
				StrategySelection.strGroupName = String.format("%s", split[0]);
				StrategySelection.strStrategyName = String.format("%s", split[1]);
			}
		} else {
			if (condType == EASY_COND) {
				this.requestMyStrategyList(0);
			} else {
				String[] split = params.split("\\|SEP\\|");
				if (split.length >= 7) {
					StrategyItem item = new Strategy(split[1], split[0], split[3], split[4], split[5], split[6], split[2], "");
					loadStrategy_TR(item, true);
				}
			}
		}
	}

	// In edit mode the host is first asked to switch to tab 1. The packet carries the item's
	// group, title, date, time, seq and user flag and goes out as request 100006.
	public void loadStrategy_TR(StrategyItem item, boolean editMode) {
		if (editMode)
			requestChangeTab(1);
		if (compoundController != null)
			compoundController.m_bStrategyEditMode = editMode;
		LoadStrategyPacket packet = new LoadStrategyPacket();
		packet.send.sMediagb = "m";
		packet.send.UserID = userId;
		packet.send.GroupNM = item.strGroupName;
		packet.send.CondNM = item.strTitle;
		packet.send.Date = item.strDate;
		packet.send.Time = item.strTime;
		packet.send.Seq = item.strSeq;
		packet.send.SysFlag = item.strUserFlag;
		try{
			if (userProtocol != null) {
				userProtocol.requestCondData(100006, packet.getPacketData());
			}
		}catch (Exception e) {
		}
	}

	// With no user id, groups are read from local storage; otherwise they are requested from the
	// host, and the reply rebuilds the map.
	public void loadUserStrategyStorage() {
		if (userId == null) {
			userStrategyGroupMap = ConditionUtil.loadStrategyGroupList(0);
		} else {
			requestMyStrategyList(0);
		}
	}
	
	// Sends the item's fields to the host as info 100016; isSaved is "1" only when no strategy is
	// under edit, and groupcount is left out when no group is selected. Hashtable rejects null
	// values, so a null field throws, the exception is swallowed and nothing is sent.
	public void loadVerify(StrategyItem item) {
		UserProtocol protocol = this.userProtocol;
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("group", item.strGroupName);
			params.put("name", item.strTitle);
			params.put("date", item.strDate);
			params.put("time", item.strTime);
			params.put("seq", item.strSeq);
			params.put("userflag", item.strUserFlag);
			params.put("memo", item.strMemo);
			params.put("title", item.strTitle);
			params.put("group", item.strGroupName);
			if (currentGroupList != null)
				params.put("groupcount", "" + currentGroupList.size());
			if (m_modifyItem == null)
				params.put("isSaved", "1");
			else
				params.put("isSaved", "0");
			if (protocol != null) {
				protocol.requestInfo(100016, params);
			}
		} catch (Exception e) {
		}
	}

	// Pushes MENU_DESCRIPTION itself rather than nSelectedMenu, so closing it runs the description
	// branch of closeMenu.
	public void openDescriptionView(CondItem item, Map<Object, Object> mCtlDic, boolean bShowDialog, int nFlag) {
		if (descriptionController != null) {
			return;
		}
		menuStack.add(MENU_DESCRIPTION);
		descriptionController = new DescriptionViewController(context, getPopupContentView(), item);
		descriptionController.setCondTabBarController(this);
		descriptionController.initViews();
		if (mCtlDic != null)
			descriptionController.setResetCondCtl(mCtlDic, true, nFlag);
		showMenuView(descriptionController);
	}

	// Dispatches host commands by keyword. For "strategysave|SEP|name|SEP|...", the name is used
	// only when there are at least three parts; "strategysave|SEP|Foo" opens the group menu
	// without a name. The group menu opens synchronously inside openMenu, so the controller exists
	// when the name is set.
	public void openDlg(String params) {
		ConditionUtil.setCondTabBarController(this);
		if (params.equals("order_strategy")) {
			if (strategyLoadController != null) {
				strategyLoadController.setStrategyOrderMode();
			}
		} else if (params.equals("edit_strategy")) {
			if (strategyLoadController != null) {
				strategyLoadController.setStrategyEditMode(true, false);
			}
		} else if (params.equals("edit_strategy_end")) {
			if (strategyLoadController != null) {
				strategyLoadController.setStrategyEditMode(false, true);
			}
		} else if (params.equals("edit_strategy_cancel_end")) {
			if (strategyLoadController != null) {
				strategyLoadController.setStrategyEditMode(false, false);
			}
		} else if (params.equals("new")) {
			this.condType = BASE_COND;
			this.setSelectedTab("조건검색");
		} else if (params.equals("condsearch")) {
			bHasFocus = true;
			this.openMenu(MENU_ALL_CONDITION);
		} else if (params.equals("share")) {
			this.saveMode = false;
			this.openSharedView(null);
		} else if (params.equals("simular")) {
			if (ConditionUtil.apiView != null) {
				ConditionUtil.apiView.addView(compoundController.layout);
				compoundController.listView.m_adapter.notifyDataSetChanged();
				if (menuStack.isEmpty()) {
					menuStack.add(MENU_COMPOUND);
				}
			}
		} else if (params.equals("open_group")) {
			this.openEasyCombo(0,0);
		} else if (params.equals("savemanager")) {
			if (m_condMng != null) {
				ConditionUtil.saveCondMng = m_condMng;
			}
		} else if (params.startsWith("strategysave")) {
			saveMode = true;
			condItemList = null;
			if (strategyLoadController != null)
				strategyLoadController.m_bEditMode = true;

			this.openMenu(MENU_STRATEGY_GROUP);
			if (strategyGroupController != null) {
				String[] split = params.split("\\|SEP\\|");
				if (split.length > 2)
					strategyGroupController.setStrategyName(split[1]);
			}
		}
	}

	// Position and list are set after showMenuView, once the controller's popup exists.
	public void openEasyCombo(int x, int y) {
		menuStack.add(nSelectedMenu);
		strategyEasyComboController = new StrategyEasyComboController(context, getPopupContentView());
		strategyEasyComboController.setCondTabBarController(this);
		showMenuView(strategyEasyComboController);
		strategyEasyComboController.setMyStrategyList();
		strategyEasyComboController.setPosition(x, y);
	}

		// Works only when the easy list exists. The first "|SEP|" part holds "title~SEP~name",
		// with an optional third field "nopopup"; for example "title~SEP~ Plan A ~SEP~nopopup"
		// saves "Plan A" with true.
		public void openEasySaveView(String params) {
			if (easyController != null) {
				easyController.addData(params);
				strategyEasySaveController = new StrategyEasySaveViewController(context, getPopupContentView());
				strategyEasySaveController.setCondTabBarController(this);
				strategyEasySaveController.setCondList(easyController.m_condItemList, easyController.strLogicText);

				String[] values = params.split("\\|SEP\\|");
				if (values.length > 0) {
					String[] valueSub = values[0].split("~SEP~");
					if (valueSub.length > 1) {
						if (valueSub[0].equals("title")) {
							String title = valueSub[1].trim();
							if (valueSub.length > 2 && valueSub[2].equals("nopopup")) {
								strategyEasySaveController.saveEasyStrategy(title, true);
							} else {
								strategyEasySaveController.saveEasyStrategy(title, false);
							}
						}
					}
				}
			}
		}
		
		// Opens the shared view; only the exact value "openshared" switches it to its shared tab.
		public void openGroupView(String params) {
			this.saveMode = false;
			this.nSelectedMenu = MENU_STRATEGY_SHARED;
			this.openSharedMenu();
			if (params.equals("openshared"))
				strategySharedController.changeSharedTab();
		}

		// Records the menu and always starts a tree load; the menu itself opens in DataLoadTask's
		// completion. Step-by-step also reads the step file first, and the group menu is opened at
		// once as well.
		public void openMenu(int menu) {
			nSelectedMenu = menu;
			if (menu == MENU_STEP_BY_STEP) {
				if (stepSearchXml == null) {
					loadStepSearchXml();
				}
				if (treeCommonXml == null) {
					loadTreeCommonXml();
				}
				startLoader(treeCommonXml, 0);
			} else {
				if (menu == MENU_STRATEGY_GROUP) {
					openGroupMenu();
				}
				if (treeCommonXml == null) {
					loadTreeCommonXml();
				}
				startLoader(treeCommonXml, 0);
			}
		}

		public void openSharedView(StrategyItem item) {
		nSelectedMenu = MENU_STRATEGY_SHARED;
		this.saveMode = false;
		this.openSharedMenu();
	}
	
	public void openStrategyList() {
		menuStack.add(nSelectedMenu);
		strategyListviewPopupController = new StrategyListViewPopupController(context, getPopupContentView());
		strategyListviewPopupController.setCondTabBarController(this);
		showMenuView(strategyListviewPopupController);
	}
	
	// Asks the host for tab 3 and then loads the item, asking for confirmation first if there are
	// unsaved edits.
	public void openVerifyViewTab(StrategyItem item) {
		requestChangeTab(3);
		checkModifyCondition(item);
	}

	public void parseMstCode(byte[] packet) {
		ConditionUtil.parseMstCode(packet);
		sendMstCondRequest();
	}

	public void refresh() {
		if (this.compoundController != null && nSelectedTab == 2)
			this.compoundController.refresh();
	}

	// Removes only the first favorite with that title; saveFavoriteStorage has to run to keep the
	// change on disk.
	public void removeFavorite(String title) {
		for (int i = 0; i < g_favoriteCondList.size(); i++) {
			CondItem item = g_favoriteCondList.get(i);
			if (item.title.equals(title)) {
				g_favoriteCondList.remove(i);
				return;
			}
		}
	}
	
	public void requestAlarm() {
		try{
			if (userProtocol != null) {
				userProtocol.requestCondData(100019, null);
			}
		}catch (Exception e) {
		}
	}
	
	public void requestChangeTab(int flag) {
		UserProtocol protocol = this.userProtocol;
		try{
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("tabIndex", "" + flag);
			if (protocol != null) {
				protocol.requestInfo(100017, params);
			}
		}catch (Exception e) {
		}
	}

	public void requestInterestGroup() {
		if (userProtocol != null) {
			userProtocol.requestCondData(100002, null);
		}
	}
	
	public void requestMemberList() {
		if (userProtocol != null) {
			userProtocol.requestCondData(100030, null);
		}
	}
	
	// Flag 0 sends request 100003 and any other flag sends 100004. Resetting pendingSaveCount
	// means any save replies still outstanding are handled as ordinary replies.
	public void requestMyStrategyList(int flag) {
		pendingSaveCount = 0;
		if (userProtocol != null) {
			if (flag == 0) {
				userProtocol.requestCondData(100003, null);
			} else {
				userProtocol.requestCondData(100004, null);
			}
		}
	}

	// The keyword is buffered when the easy list is not built yet; a later call overwrites the
	// buffered one.
	public void requestSearch(String keyword) {
		if (this.easyController != null) {
			easyController.addData(keyword);
			easyController.openSearchView();
		} else {
			pendingSearch = keyword;
		}
	}

	public void requestSharedList() {
		if (userProtocol != null) {
			userProtocol.requestCondData(100008, null);
		}
	}

	public void requestUpdateSharedCount() {
		try{
			if (userProtocol != null) {
				userProtocol.requestInfo(100035, null);
			}
		}catch (Exception e){
		}
	}

	public void resultAddId(byte[] packet) {
		if (strategySharedController != null) {
			strategySharedController.resultAddId(packet);
		}
	}

	public void resultCheckUserId(byte[] packet) {
		if (strategySharedController != null) {
			strategySharedController.resultCheckUserId(packet);
		}
	}

	// A result of "1" refreshes the strategy list; packet parse errors are ignored.
	public void resultMoveStrategy(byte[] packet) {
		StrategyPacket recv = new StrategyPacket();
		try{
			recv.setPacketData(new PacketBuffer3(packet));
			if (recv.recv.Result.equals("1")) requestMyStrategyList(0);
		}catch (Exception e){
		}
	}

	public void resultSaveSharedStrategy(byte[] packet) {
		if (strategySharedController != null){
			strategySharedController.resultSaveSharedStrategy(packet);
		}
	}

	// While save replies are pending, each reply only lowers the count. With no pending count, a
	// result other than "1" is passed to the load view's checkEditMode, which can trigger a
	// refresh. Once the count is zero, a "1" result notifies the load, group and shared
	// controllers and refreshes the list. Each call clears the modified flag.
	public void resultSaveStrategy(byte[] packet) {
		if (pendingSaveCount > 0)
			pendingSaveCount -= 1;
		else {
			StrategyPacket recv = new StrategyPacket();
			try{
				recv.setPacketData(new PacketBuffer3(packet));
				String strResult = recv.recv.Result;
				if (!strResult.equals("1")) {
					if (strategyLoadController != null)
						if (strategyLoadController.checkEditMode(strResult))
							requestMyStrategyList(0);
				}
			}catch (Exception e) {
			}
		}
		if (pendingSaveCount == 0) {
			StrategyPacket recv = new StrategyPacket();
			try{
				recv.setPacketData(new PacketBuffer3(packet));
				if (recv.recv.Result.equals("1")) {
					if (strategyLoadController != null)
						strategyLoadController.checkResultToast(recv.recv.Result);
					if (strategyGroupController != null)
						strategyGroupController.resultAddNewGroup(true);
					if (strategySharedController != null)
						strategySharedController.resultAddNewGroup(true);
					requestMyStrategyList(0);
				}
			}catch (Exception e){
			}
		}
		isModified = false;
	}

	public void resultSendStrategy(byte[] packet) {
		if (strategySharedController != null)
			strategySharedController.resultSendStrategy(packet);
	}

	public void resultSharedList(byte[] packet) {
		if (strategySharedController != null) strategySharedController.resultSharedList(packet);
	}

	// Writes a FAVORITE root with one ITEM element per entry, leaving out null attributes, and
	// overwrites the file; it returns false when building or transforming the document throws.
	public boolean saveFavoriteStorage() {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();

			Element root = doc.createElement("FAVORITE");
			doc.appendChild(root);
			for (int i = 0; i < g_favoriteCondList.size(); i++) {
				CondItem item = g_favoriteCondList.get(i);
				Element element = doc.createElement("ITEM");
				if (item.condGbn != null) {
					element.setAttribute("condGbn", item.condGbn);
				}
				if (item.title != null) {
					element.setAttribute("title", item.title);
				}
				if (item.title2 != null) {
					element.setAttribute("title2", item.title2);
				}
				if (item.filename != null) {
					element.setAttribute("filename", item.filename);
				}
				if (item.strTargetBaseType != null) {
					element.setAttribute("targetBaseType", item.strTargetBaseType);
				}
				root.appendChild(element);
			}
			String fileDir = ConditionUtil.getFavoriteSaveDirectory();
			String filePath = ConditionUtil.getFavoriteSaveFileName();
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(doc);
			FileOutputStream out = null;
			try {
				File newPath = new File(fileDir, filePath);
				out = new FileOutputStream(newPath);
				StreamResult result = new StreamResult(out);
				transformer.transform(source, result);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if(out != null) out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Sends the group order only when a save manager exists; flag 8 gives sort type "0".
	public void saveGroups(String groups) {
		if(m_condMng != null) {
			this.saveStrategyGroupOrder_TR(8,groups, null);
		}
	}

	public boolean saveRecentStorage() {
		try {
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			Element root = doc.createElement("RECENT");
			doc.appendChild(root);
			for (int i = 0; i < g_recentCondList.size(); i++) {
				CondItem item = g_recentCondList.get(i);
				Element element = doc.createElement("ITEM");
				if (item.condGbn != null) {
					element.setAttribute("condGbn", item.condGbn);
				}
				if (item.title != null) {
					element.setAttribute("title", item.title);
				}
				if (item.title2 != null) {
					element.setAttribute("title2", item.title2);
				}
				if (item.filename != null) {
					element.setAttribute("filename", item.filename);
				}
				if (item.strTargetBaseType != null) {
					element.setAttribute("targetBaseType", item.strTargetBaseType);
				}
				root.appendChild(element);
			}
			String fileDir = ConditionUtil.getFavoriteSaveDirectory();
			String filePath = ConditionUtil.getRecentSaveFileName();
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(doc);
			FileOutputStream out = null;
			try {
				File newPath = new File(fileDir, filePath);
				out = new FileOutputStream(newPath);
				StreamResult result = new StreamResult(out);
				transformer.transform(source, result);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if(out != null) out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Splits groups on "|SEP|" into one GroupOrderItem per name, with iCnt as the count; for
	// example "A|SEP|B|SEP|C" gives "3" and items A, B, C. Flag 8 sends sort type "0", flag 9
	// sends "1" with the group name, and any other flag sends "".
	public void saveStrategyGroupOrder_TR(int flag, String groups, String groupName) {
		String[] split = groups.split("\\|SEP\\|");
		if(split.length > 0) {
			int count = split.length;

			GroupOrderPacket packet = new GroupOrderPacket();
			String strType = "";
			if(flag == 8) strType = "0";
			else if(flag == 9) {
				strType = "1";
				packet.send.sGroupNM = groupName;
			}
			packet.send.UserID = userId;
			packet.send.sSortGb = strType;
			packet.send.iCnt = Integer.toString(count);
			for (int i = 0; i < count; i++) {
				GroupOrderItem item = new GroupOrderItem();
				item.DataNM = split[i];
				packet.send.itemList.add(item);
			}
			try{
				if (userProtocol != null) {
					userProtocol.requestCondData(100024, packet.getPacketData());
				}
			}catch (Exception e) {
			}
		}
	}

	// Maps flag to job: 5 "N", 6 "n", 3 "G", 7 "F", and anything else "C". For flag 7 the text
	// "group|SEP|name" fills the group and condition names; for other flags the whole text is the
	// group name. All strategy body fields are sent empty or zero.
	public void saveStrategyGroup_TR(int flag, String text) {
		StrategyPacket packet = new StrategyPacket();
		String strType = "C";
		String strGroupName = "";
		String strConditionName = "";
		if (text.equals("")) strGroupName = "";
		else strGroupName = text;
		if (flag == 5) {
			strType = "N";
		} else if (flag == 6) {
			strType = "n";
		} else if (flag == 3) {
			strType = "G";
		} else if (flag == 7) {
			String[] split = text.split("\\|SEP\\|");
			strType = "F";
			if (split.length >= 2) {
				strGroupName = split[0];
				strConditionName = split[1];
			}
		}
		packet.send.JobFlag = strType;
		packet.send.UserID = userId;
		packet.send.InsDate = "";
		packet.send.InsTime = "";
		packet.send.Seq = "";
		packet.send.SysFlag = "U";
		packet.send.BlindFlag = "0";
		packet.send.ConditionNM = strConditionName;
		packet.send.GroupNM = strGroupName;
		packet.send.Version = "3.5";
		packet.send.Alert = "";
		packet.send.CommonTargetBaseType = "";
		packet.send.GroupCount = "1";
		packet.send.ConditionCount = Integer.toString(0);
		packet.send.ResultViewCount = "";
		packet.send.LogicExp = "";
		packet.send.ComplexCount = "0";
		packet.send.ComplexResultViewCount = "0";
		packet.send.ComplexExp = "";
		packet.send.BackDate = "";
		packet.send.BackTime = "";
		packet.send.CondMemo = "";
		try{
			if (userProtocol != null) {
				userProtocol.requestCondData(100005, packet.getPacketData());
			}
		}catch (Exception e) {
		}

	}

	// Empty overrides keep the item's own title, group and memo; for example strName "" and
	// strGroupName "G2" send the item's title in group "G2". Flags give jobs 0 "I", 1 "D", 2 "U",
	// 3 "G", and anything else "C". SysFlag stays "E" only for "E" items and is "U" for the rest.
	public void saveStrategy_TR(StrategyItem item, int flag, String strName, String strGroupName, String strMemo) {
		StrategyPacket packet = new StrategyPacket();
		String strConditionName = item.strTitle;
		String strTempGroupName = item.strGroupName;
		if (!strName.equals(""))
			strConditionName = strName;
		if (!strGroupName.equals(""))
			strTempGroupName = strGroupName;
		String strCondMemo = item.strMemo;
		if (!strMemo.equals(""))
			strCondMemo = strMemo;
		String strDate = item.strDate;
		String strTime = item.strTime;
		String strSeq = item.strSeq;
		String strType = "C";
		if (flag == 0)
			strType = "I";
		else if (flag == 1) {
			strType = "D";
			if (condType == EASY_COND) {
				// Remembers the deleted title so that setMyStrategyList can report it once the
				// refreshed list arrives.
				pendingDeleteName = strConditionName;
			}
		}
		else if (flag == 2)
			strType = "U";
		else if (flag == 3) {
			strType = "G";
		}

		packet.send.JobFlag = strType;
		packet.send.UserID = userId;
		packet.send.InsDate = strDate;
		packet.send.InsTime = strTime;
		if (item.strUserFlag.equals("E"))
			packet.send.SysFlag = "E";
		else
			packet.send.SysFlag = "U";
		packet.send.ConditionNM = strConditionName;
		packet.send.GroupNM = strTempGroupName;
		packet.send.CondMemo = strCondMemo;
		packet.send.Seq = strSeq;
		packet.send.ConditionCount = "0";
		packet.send.ComplexCount = "0";
		try{
			if (userProtocol != null) {
				userProtocol.requestCondData(100005, packet.getPacketData());
			}
		}catch (Exception e){
		}
	}

	// Does nothing when the tab is already selected. Moving to any tab but 3 hides the home and
	// search views. Tab 0 needs homeController, which exists only when initUI ran without a user
	// id, and it clears the stack. Tab 1 builds the load view inside tabLayout on first use.
	public void selectTab(int tabId) {
		if (nSelectedTab == tabId)
			return;
		nSelectedTab = tabId;
		if (nSelectedTab != 3) {
			if (homeController != null)
				homeController.rootView.setVisibility(View.GONE);
			if (searchController != null)
				searchController.condSearchView.setVisibility(View.GONE);
		}
		if (nSelectedTab == 0) {
			homeController.rootView.setVisibility(View.VISIBLE);
			homeTabButton.setSelected(true);
			menuStack.clear();
		} else if (nSelectedTab == 1) {
			if (strategyLoadController == null) {
				strategyLoadController = new StrategyLoadViewController(context, tabLayout);
				strategyLoadController.setCondTabBarController(this);
				strategyLoadController.initStrategyLoadView();
			}
			strategyLoadController.rootView.setVisibility(View.VISIBLE);
		} else if (nSelectedTab == 2) {
			if (compoundController == null) {
				compoundController = new CondCompoundViewController(context, getPopupContentView());
				compoundController.setCondTabBarController(this);
				compoundController.initCondListView();
				compoundController.setShowTitleBar(true);
				resetCompoundView();
			} else {
				if (strategyLoadController != null) {
					if (m_modifyItem != null) {
						if (ConditionUtil.apiView != null)
							ConditionUtil.apiView.removeView(compoundController.layout);
						resetCompoundView();
					} else if (compoundController.layout.getParent() == null)
						ConditionUtil.apiView.addView(compoundController.layout);
				} else if (condType != SIMULAR_COND && compoundController.layout.getParent() == null) {
					ConditionUtil.apiView.addView(compoundController.layout);
				}
			}
		}
	}

	// Totals the strategies over all user groups and joins group names in order with "|SEP|". For
	// example A with 2 and B with 3 gives "(5) 전체전략" and "A|SEP|B". The selection is then cleared
	// to all-strategy mode.
	public void setAllStrategy() {
		UserProtocol protocol = this.userProtocol;
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			Iterator<String> keySetIterator = userStrategyGroupMap.keySet().iterator(); // 모든 그룹의 전략 수 합계
			int count = 0;
			while(keySetIterator.hasNext()) {
				String key = keySetIterator.next();
				count += ((ArrayList<Object>) userStrategyGroupMap.get(key)).size();
			}
			params.put("title", "(" +count+ ") 전체전략");
			String groups = "";
			for( int i = 0; i < userStrategyGroupOrderList.size(); i++ ) {
				String group = userStrategyGroupOrderList.get(i);
				if( i < userStrategyGroupOrderList.size() - 1 ) {
					group = String.format("%s%s", group, "|SEP|");
				}
				groups = String.format("%s%s", groups, group);
			}
			params.put("groups", groups);
			if (protocol != null) {
				protocol.requestInfo(100020, params);
			}
			currentGroupList = null;
			strategyIndex = 0;
			StrategySelection.strGroupName = null;
			StrategySelection.strStrategyName = null;
			StrategySelection.bUser = true;
		} catch (Exception e) {
		}
	}

	// The badge is hidden for null, empty or "0" text and shown with the text otherwise.
	public void setCompoundTabBadgeText(String text) {

		if (text == null || text.isEmpty() || text.equals("0")) {
			compoundTabBadge.setVisibility(View.GONE);
		} else {
			compoundTabBadge.setVisibility(View.VISIBLE);
			compoundTabBadge.setText(text);
		}
	}

	// Keeps the table and, when the list view is open, replaces the items of the first "관심그룹"
	// section with one item per group name, using strategy type 2. It returns early when
	// "group_id" is absent; when it is present, "group_name" must be too.
	public void setCondData(Hashtable<String, ArrayList<String>> dicData) {

		condComboDataTable = dicData;
		if (condListController != null) {
			CondSection section;
			ArrayList<String> groupIDArr = dicData.get("group_id");
			ArrayList<String> groupNMArr = dicData.get("group_name");
			if (groupIDArr == null) {
				return;
			}
			for (int i = 0; i < condListController.sections.size(); i++) {
				section = condListController.sections.get(i);
				if (!Objects.nonNull(section)) continue;
				if (section.name.equals("관심그룹")) {
					List<CondItem> items = new ArrayList<CondItem>();
					for (int j = 0; j < groupNMArr.size(); j++) {
						String name = groupNMArr.get(j);
						CondItem item = new CondItem();
						item.title = name;
						item.nStrategyType = 2;
						items.add(item);
					}
					section.items = items;
					section.count = "" + groupNMArr.size();
					break;
				}
			}
			condListController.reload();
		}
	}

	public void setCondItemList(ArrayList<Map<Object, Object>> items) {
		condItemList = items;
	}

	public void setCondType(int flag) {

		condType = flag;
	}

	// Expects "a;b"; the first two parts go to the editor, and input with fewer parts or no editor
	// is ignored.
	public void setCondcompoundJongCntRate(String params) {
		if (params != null) {
			String[] split = params.split(";");
			if (split.length > 1 && compoundController != null) {
				compoundController.setCondcompoundJongCntRate(split[0], split[1]);
			}
		}
	}

	public void setDeleteStrategyCount(int count) {
		this.pendingSaveCount = count;
	}

	// Builds a 24-character bit string in which position i is '1' when any '|'-separated token
	// parses to i. For example "0|3| 5|x" sets 0, 3 and 5, while non-numbers and values outside 0
	// to 23 are ignored. When exception items are still unknown they are requested first, and the
	// send below stays skipped until they arrive.
	public void setExclusion(String params) {
		if (ConditionUtil.g_arrExeptItem == null) {
			if (userProtocol != null) {
				userProtocol.requestCondData(100029, null);
			}
		}
		char[] strTemp = new char[24];
		String[] list = params.split("\\|");
		for (int i = 0; i < 24; i++) {
			strTemp[i] = '0';
			for (int j = 0; j < list.length; j++) {
				try {
					if (list[j].trim().length() > 0 && Integer.parseInt(list[j].trim()) == i) {
						strTemp[i] = '1';
						break;
					}
				} catch (Exception e) {
					strTemp[i] = '0';
				}
			}
		}
		String mstbit = new String(strTemp);
		ConditionUtil.setMstBit(mstbit);
		this.sendMstCondRequest();
	}

	// Easy mode with an easy list hands the packet to it. In data-manager mode with a manager, a
	// strategy under edit goes to the compound editor, opened through tab 2 if absent, and
	// otherwise to the manager. In other cases a waiting manager takes one packet and is dropped,
	// or the editor takes it. Without an editor, a temporary manager is used and kept only in
	// data-manager mode.
	public void setLoadStrategy(byte[] packet) {
		if (this.condType == EASY_COND) {
			if (easyController != null) {
				easyController.setLoadStrategy_easy(packet);
				return;
			}
		}

		if (condType == DATA_MANAGER_COND) {
			if (m_condMng != null) {
				if (m_modifyItem != null) {
					if (compoundController == null) {
						if (strategyGroupController != null) {
							strategyGroupController = null;
						}
						selectTab(2);
					}
					compoundController.m_bStrategyEditMode = true;
					compoundController.setLoadStrategy(packet);
				} else {
					m_condMng.setLoadStrategy(packet);
				}
				return;
			}
		}

		if (compoundController != null) {
			if (m_condMng != null) {
				m_condMng.setLoadStrategy(packet);
				m_condMng = null;
			} else {
				compoundController.setLoadStrategy(packet);
			}
		} else {
			if (m_condMng == null) {
				m_condMng = new CondSaveManager();
				m_condMng.setCondTabBarController(this);
			}
			m_condMng.setLoadStrategy(packet);
			if (condType != DATA_MANAGER_COND) {
				m_condMng = null;
			}
		}
	}

	// Expects "flag:count", for example "1:50", which sets load-all and a maximum of 50; flag "0"
	// clears load-all, and a count that is not a number throws.
	public void setLoadStrategyAll(String params) {
		String[] split = params.split(":");
		if (split.length >= 2) {
			String strFlag = split[0];
			String strCount = split[1];
			if (strFlag.equals("0"))
				ConditionUtil.isLoadAll = false;
			else
				ConditionUtil.isLoadAll = true;
			ConditionUtil.nMaxLoadCount = Integer.parseInt(strCount);
		}
	}

	public void setMasterData(Hashtable<String, ArrayList<String>> dicData) {
		
		g_dicComboData = dicData;
	}

	// Only two method names are handled; "setStrategyGroup" switches to that user group.
	public void setMethod(String name, String params) {
		if (name.equals("setRankingCond")) {
			g_strRankingCond = params;
		} else if (name.equals("setStrategyGroup")) {
			this.changeStrategyGroup(params, true);
		}
	}

	// An "S" reply rebuilds the static recommend map; any other sysflag rebuilds the user map.
	// Complex entries are skipped, and groups keep first-seen order: (G1,a), (G2,b), (G1,c) gives
	// [G1, G2] with G1 holding a and c. The user map becomes a new object each time while the
	// order list is cleared in place, so an old reference to the map keeps the old data.
	public void setMyGroupList(byte[] packet) {
		MyGroupListPacket recv = new MyGroupListPacket();
		try{
			recv.setPacketData(new PacketBuffer3(packet));
			m_strUserType =  recv.recv.sysflag;
			Map<String, Object> strategyGroupMap;
			ArrayList<String> groupOrderArr;
			if (m_strUserType.equals("S")) {
				g_recommendStrategyGroupMap = new HashMap<String, Object>();
				g_recommendStrategyGroupOrderList = new ArrayList<String>();
				strategyGroupMap = g_recommendStrategyGroupMap;
				groupOrderArr = g_recommendStrategyGroupOrderList;
			} else {
				userStrategyGroupMap = new HashMap<String, Object>();
				userStrategyGroupOrderList.clear();
				strategyGroupMap = userStrategyGroupMap;
				groupOrderArr = userStrategyGroupOrderList;
			}

			ArrayList<String> groupList = new ArrayList<String>();
			// The loop runs to the reply's cnt; if cnt exceeds the item list, the exception is
			// swallowed and the maps keep only what was built so far.
			int nTotalCount = Integer.parseInt(recv.recv.cnt);
			for (int i = 0; i < nTotalCount; i++) {
				if (recv.recv.itemList.get(i).complexflag.equals("1")) {
					continue;
				} else {
					String name = recv.recv.itemList.get(i).conditionnm;
					String groupName = recv.recv.itemList.get(i).groupnm;
					String date = recv.recv.itemList.get(i).insdate;
					String memo = recv.recv.itemList.get(i).memo;
					String time = recv.recv.itemList.get(i).instime;
					String seq = recv.recv.itemList.get(i).seq;
					String blindFlag = recv.recv.itemList.get(i).blindflag;
					ArrayList<Object> groupItemList;
					if (strategyGroupMap.containsKey(groupName)) {
						groupItemList = (ArrayList<Object>) strategyGroupMap.get(groupName);
					} else {
						groupItemList = new ArrayList<Object>();
						groupOrderArr.add(groupName);
						strategyGroupMap.put(groupName, groupItemList);
					}
					groupItemList.add(new Strategy(name, groupName, date, time, seq, memo, m_strUserType, blindFlag));
				}
			}

			// Refills the "나의전략" section with one node per non-empty group holding its strategies;
			// the count is the number of groups in the map, empty ones included.
			if (condListController != null) {
				for (int i = 0; i < condListController.sections.size(); i++) {
					CondSection section = condListController.sections.get(i);
					if (!Objects.nonNull(section)) continue;
					if (section.name.equals("나의전략")) {
						section.items.clear();
						for (int k = 0; k < groupOrderArr.size(); k++) {
							String strGroupName = groupOrderArr.get(k);
							ArrayList<Object> groupItemList = (ArrayList<Object>) strategyGroupMap.get(strGroupName);
							if (groupItemList.size() == 0) {
								continue;
							}
							CondItem fMenu = new CondItem();
							fMenu.title = strGroupName;

							List<CondItem> items = new ArrayList<CondItem>();
							for (int j = 0; j < groupItemList.size(); j++) {
								Strategy strItem = (Strategy) groupItemList.get(j);
								String cName = strItem.strTitle;
								CondItem item = new CondItem();
								item.title = cName;
								item.strGroupName = strGroupName;
								item.nStrategyType = 0;
								item.strategyItem = strItem;
								items.add(item);
							}
							fMenu.items = items;
							section.add(fMenu);
						}
						section.count = "" + strategyGroupMap.size();
					}
				}

				condListController.reload();
				if(descriptionController != null) descriptionController.reloadbottompopup();
			}
			if(strategyGroupController != null) strategyGroupController.reloadbottompopup();
		}catch (Exception e) {
		}
	}

	// Rebuilds the group maps first, and every later step depends on them. In easy mode the first
	// reply only clears firstLoad. Later replies refresh the combo, or tell the host (100022) that
	// the list changed, and report a pending delete. In data-manager mode the first reply creates
	// the manager if needed and reselects the stored strategy.
	public void setMyStrategyList(byte[] packet) {
		this.setMyGroupList(packet);
		if (condType == EASY_COND) {
			if (firstLoad)
				firstLoad = false;
			else {
				if (strategyEasyComboController != null) {
					strategyEasyComboController.refreshList();
				} else {
					// The host gets the condList notice only when no delete is pending; a pending
					// delete is reported in its place below.
					if (pendingDeleteName == null) {
						if (userProtocol != null) {
							Hashtable<String, String> extra = new Hashtable<String, String>();
							extra.put("condList", "1");
							userProtocol.requestInfo(100022, extra);
						}
					}
				}
				if (pendingDeleteName != null) {
					if (userProtocol != null) {
						Hashtable<String, String> extra = new Hashtable<String, String>();
						extra.put("delStrategyName", pendingDeleteName);
						userProtocol.requestInfo(100022, extra);
						pendingDeleteName = null;
					}
				}
			}
		}
		if (condType == DATA_MANAGER_COND && m_condMng == null) {
			if (firstLoad) {
				m_condMng = new CondSaveManager();
				m_condMng.setCondTabBarController(this);
				if (StrategySelection.strGroupName != null && StrategySelection.strStrategyName != null) {
					changeStrategy(StrategySelection.strGroupName, StrategySelection.strStrategyName);
				}
				firstLoad = false;
			}
		} else if (condType == DATA_MANAGER_COND && m_condMng != null && firstLoad == true) {
			if (StrategySelection.strGroupName != null && StrategySelection.strStrategyName != null) {
				changeStrategy(StrategySelection.strGroupName, StrategySelection.strStrategyName);
			}
			firstLoad = false;
		}

		// The load view gets the raw packet only for user-type replies, so a recommend reply does
		// not replace its list.
		if (strategyLoadController != null && m_strUserType.equals("U")) {
			strategyLoadController.setMyStrategyList(packet);
		}

		if (strategyGroupController != null) {
			strategyGroupController.setMyStrategyList(packet);
		}
		// After a shared strategy is saved, the new list is searched for it by group and title. A
		// match is opened, announced once and then forgotten. A group missing from the map makes
		// the list null, and the item is kept for the next list.
		if (m_shareStrategyItem != null) {
			ArrayList<Object> list = (ArrayList<Object>) userStrategyGroupMap.get(m_shareStrategyItem.strGroupName);
			for (int i = 0; list != null && i < list.size(); i++) {
				StrategyItem item = (StrategyItem) list.get(i);
				if (item.strTitle.equals(m_shareStrategyItem.strTitle)) {
					this.changeStrategy(item);
					Toast.makeText(context, "저장이 완료되었습니다.\n" + "(위치: " +m_shareStrategyItem.strGroupName+ "> " +m_shareStrategyItem.strTitle + ") ", Toast.LENGTH_SHORT).show();
					m_shareStrategyItem = null;
					break;
				}
			}
		}
		// In data-manager mode with nothing selected, the screen falls back to all-strategy mode.
		if (condType == DATA_MANAGER_COND) {
			if (StrategySelection.strGroupName == null && StrategySelection.strStrategyName == null) {
				this.setAllStrategy();
			}
		}

		if(strategyListviewPopupController != null) strategyListviewPopupController.setMyStrategyList(packet);
		if(strategySharedController != null) strategySharedController.setMyStrategyList(packet);
		if (strategyEasySaveController != null) strategyEasySaveController.setMyStrategyList();
	}

	public void setPreveSearchData(String strDate, String strTime) {
		if (compoundController != null) {
			compoundController.setPreveSearchData(strDate, strTime);
		}
	}
	
	// Maps a tab caption to a tab. "검색결과" stores 3 directly without selectTab, so view visibility
	// is left as it is while the editor opens its search view. "검증" and "시뮬레이션" store 4 and 5 and
	// report the current strategy. Any other text selects tab 2.
	public void setSelectedTab(String text) {
		if (text.equals("조건조회")) {
			if (nSelectedTab != 1) {
				this.selectTab(1);
				if (StrategySelection.strGroupName != null) {
					// selectTab(1) has just ensured the load view exists, so this call is not
					// null-checked.
					strategyLoadController.updateStrategyList(StrategySelection.strGroupName, StrategySelection.bUser);
				}
			}
		} else if (text.equals("조건검색")) {
			this.selectTab(2);
		} else if (text.equals("검색결과")) {
			if (nSelectedTab != 3) {
				nSelectedTab = 3;
				if (compoundController != null)
					compoundController.openSearchView();
			}
		} else if (text.equals("검증")) {
			if (nSelectedTab != 4) {
				nSelectedTab = 4;
				this.applyCurrentStrategy();
			}
		} else if (text.equals("시뮬레이션")) {
			if (nSelectedTab != 5) {
				nSelectedTab = 5;
				this.applyCurrentStrategy();
			}
		} else {
			this.selectTab(2);
		}
	}

	public void setSharedIdList(byte[] packet) {
		if (strategySharedController != null) strategySharedController.setSharedIdList(packet);
	}

	public void setSharedList(byte[] packet) {
		if (strategySharedController != null) strategySharedController.setSharedList(packet);
	}

	public void setSharedStrategyItem(StrategyItem item) {
		this.m_shareStrategyItem = item;
	}

	// Makes sure an editor exists through tab 2, loads the similar conditions into it and sends
	// their explanation as info 100028; a null explanation is sent as the text "null". The
	// editor's layout is then detached from apiView.
	public void setSimilarCond(ArrayList<Map<Object, Object>> items) {
		ConditionUtil.setCondTabBarController(this);
		if (compoundController == null) {
			setSelectedTab("조건검색");
		}

		String explain = compoundController.setSimilarCond(items);
		if (userProtocol != null) {
			Hashtable<String, String> extra = new Hashtable<String, String>();
			extra.put("explain", "" + explain);
			userProtocol.requestInfo(100028, extra);
		}
		if (ConditionUtil.apiView != null) {
			ConditionUtil.apiView.removeView(compoundController.layout);
		}
	}

	public void setStockCode(String stockCode) {
		if (descriptionController != null) {
			descriptionController.setStockCode(stockCode);
		}
	}

	public void setStrategyAlarm(byte[] data) {
		if (strategyLoadController != null) {
			strategyLoadController.setStrategyAlarm(data);
		}
	}

	public void setStrategyAnal(byte[] data) {
		if (strategyLoadController != null) {
			strategyLoadController.setStrategyAnal(data);
		}
		if(strategySharedController != null) strategySharedController.setStrategyAnal(data);
	}

	// Only the exact value "0" turns exclusion off; any other value turns it on.
	public void setUseExclusion(String params) {
		if( params.equals("0") ) {
			bUseExclusion = false;
		}
		else {
			bUseExclusion = true;
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	// Easy mode always opens the combo at x, y. Otherwise only MENU_STRATEGY_LIST opens a popup,
	// and the id passed in is pushed instead of nSelectedMenu.
	public void openStrategyList(int menu, int x, int y) {
		if (this.condType == EASY_COND) {
			openEasyCombo(x, y);
		} else {
			if (menu == MENU_STRATEGY_LIST) {
				menuStack.add(menu);
				strategyListviewPopupController = new StrategyListViewPopupController(context, getPopupContentView());
				strategyListviewPopupController.setCondTabBarController(this);
				showMenuView(strategyListviewPopupController);
				strategyListviewPopupController.setPosition(x, y);
			}
		}
	}

	// Looks only in user groups, and groupName must be a key. It sets strategyIndex to the title
	// match and reports the selection, but requests no strategy packet.
	public void changeStrategy(String groupName, String strategy) {
		isUserStrategy = true;
		currentGroupList = (ArrayList<Object>) userStrategyGroupMap.get(groupName);
		for (int i = 0; i < currentGroupList.size(); i++) {
			StrategyItem strategyItem = (StrategyItem) currentGroupList.get(i);
			if (strategyItem.strTitle.equals(strategy)) {
				strategyIndex = i;
				applyCurrentStrategy();
			}
		}
	}
}
