/*
 * Shows a popup list of saved condition strategies over a dimmed backdrop and lets the user open,
 * rename, move between groups, describe or delete each one. Data comes from one of two sources:
 * local XML files read through ConditionUtil when the tab bar controller has no userId, or group
 * maps already held by the tab bar controller otherwise. The loaded groups sit in
 * strategyGroupMap, which feeds the TreeListView, the group combo box and the flat StrategyAdapter
 * list. File operations rename or delete files under the user strategy directory, then reload the
 * map and rebuild the views through refreshView.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.ConfirmDialog;
import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.Strategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRComboBox;
import kr.co.velrorel.conds.comp.DREditText;
import kr.co.velrorel.conds.comp.DRPickerList;
import kr.co.velrorel.conds.comp.treeView.TreeListView;

/*
 * 전략 목록 컨트롤러
 */
public class StrategyListViewPopupController extends PopupBaseView{
	
	TextView titleView;
	View contentView = null;
	Context context;
	
	Button condCompoundButton;
	Button groupModifyButton;
	DRComboBox groupComboBox;
	String selectedKey; // 데이터 리로드할 때 쓰일 Key 값

	Button myRadioButton;
    Button eugeneRadioButton;
    LinearLayout noStrategyLayout;
    
    /**
     * Created in the constructor and added straight to the host layout, so initStrategyLoadView
     * keeps this instance instead of looking one up in the inflated layout.
     */
    public TreeListView lvStrategy = null;
	
	/**
	 * Combo box key for the combined entry; updateStrategyList compares against it to decide
	 * between merging every group and showing a single group.
	 */
	private final String allLabel = "전체보기";
	/**
	 * Maps a group name to an ArrayList of Strategy; every lookup in this class casts the value to
	 * that type.
	 */
	Map<String, Object> strategyGroupMap = new HashMap<String, Object>();
	
	// 배경용 객체
	View dimView;
	
	/**
	 * Adds the dim backdrop and the strategy list to the passed layout, which must be a
	 * RelativeLayout host since both views use RelativeLayout params.
	 */
	public StrategyListViewPopupController(Context context, ViewGroup layout) {
		super(context);
		this.context = context;
		
		this.layout = layout;
		
		int identifier = context.getResources().getIdentifier("strategy_list", "layout", getContext().getPackageName());
		
		// The screen size sizes both the backdrop and the list box.
		Display display = ConditionUtil.getActivity().getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		
		dimView = new View(context);
		// The backdrop covers the whole display, and the 0.3 alpha below darkens what lies under
		// the popup.
		dimView.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));
		dimView.setBackgroundColor(Color.BLACK);
		dimView.setAlpha(0.3f);
		layout.addView(dimView);
		
		identifier = context.getResources().getIdentifier("strategy_list", "layout", getContext().getPackageName());
		contentView = (LinearLayout)LayoutInflater.from(context).inflate(identifier, null);
		
		// The list box is the screen width minus 60 units, so the 30 unit left margin centres it
		// horizontally, and it is 300 units high. On a 1920 pixel tall screen with 300 units equal
		// to 600 pixels, the top margin is (1920 - 600) / 2 = 660, which centres it vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x - (int)ConditionUtil.getPixel(60), (int)ConditionUtil.getPixel(300));
		params.leftMargin = (int)ConditionUtil.getPixel(30);
		params.topMargin = (size.y - (int)ConditionUtil.getPixel(300)) / 2;
		
		// 전략 전용 리스트
		lvStrategy = new TreeListView(getContext());
		lvStrategy.setCondTabBarController(this.getCondTabBarController());
		lvStrategy.setInitStrategyTree();
		layout.addView(lvStrategy, params);

		// 로컬에 저장된 전략 불러오기
		if(getCondTabBarController().userId == null)	{// 일반사용자 로그인시
			loadUserStrategyStorage();
		} else	{// 공인인증인 경우 조건탭의 데이타를 설정해준다.
			if(lvStrategy != null)	{
				lvStrategy.m_nTab = getCondTabBarController().nSelectedTab;

				// 1. 사용자전략 설정
				strategyGroupMap = getCondTabBarController().userStrategyGroupMap;
				lvStrategy.setData(strategyGroupMap, getCondTabBarController().userStrategyGroupOrderList, true);
				// 2. 추천전략 설정
				strategyGroupMap = CondTabBarController.g_recommendStrategyGroupMap;
				lvStrategy.setData(strategyGroupMap, CondTabBarController.g_recommendStrategyGroupOrderList, false);
			}
		}
		
	}
	
	// 전략 목록 초기 설정
	private void initStrategyLoadView() {
		int identifier = 0;
		
		identifier = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
		titleView = (TextView)contentView.findViewById(identifier);
		
		identifier = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
		btnBack = (Button)contentView.findViewById(identifier);
		
		identifier = context.getResources().getIdentifier("cmb_group", "id", context.getPackageName());
		groupComboBox = (DRComboBox)contentView.findViewById(identifier);
		
		identifier = context.getResources().getIdentifier("lv_strategy", "id", context.getPackageName());
		if (lvStrategy == null) {
			lvStrategy = (TreeListView)contentView.findViewById(identifier);
		}
		
		identifier = context.getResources().getIdentifier("ll_no_strategy", "id", context.getPackageName());
		noStrategyLayout = (LinearLayout)contentView.findViewById(identifier);
		
		identifier = context.getResources().getIdentifier("btn_cond_compound", "id", context.getPackageName());
		condCompoundButton = (Button)contentView.findViewById(identifier);
		condCompoundButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCondCompoundViewTab(null);
			}
		});
		
		identifier = context.getResources().getIdentifier("btn_group_modify", "id", context.getPackageName());
		groupModifyButton = (Button)contentView.findViewById(identifier);
		groupModifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStrategyGroupView();
			}
		});
		
		// The two buttons behave as a radio pair through their selected state only. Each click
		// selects one button and clears the other, and "my" starts selected.
		identifier = context.getResources().getIdentifier("radio_my", "id", context.getPackageName());
		myRadioButton = (Button) contentView.findViewById(identifier);
		myRadioButton.setSelected(true);
		myRadioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myRadioButton.setSelected(true);
				eugeneRadioButton.setSelected(false);
			}
		});
		
		identifier = context.getResources().getIdentifier("radio_eugene", "id", context.getPackageName());
		eugeneRadioButton = (Button) contentView.findViewById(identifier);
		eugeneRadioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myRadioButton.setSelected(false);
				eugeneRadioButton.setSelected(true);
			}
		});
		
		
		// The group combo is only filled for local storage, because the other path fills it in
		// setMyStrategyList.
		if (getCondTabBarController().userId == null) {
			initGroupComboBox();
		}
		initStrategyList();
	}
	
	
	/**
	 * Moves a strategy file into another group folder by renaming it. For group "A" to "B" with
	 * name "S", it moves dir/A/S.xml to dir/B/S.xml. It returns false, and shows a message, if the
	 * source and target paths are equal, the target already exists, or the rename fails.
	 */
	public boolean changeStrategyGroup(String existGroupName, String toGroupName, String strategyName) {
		
		String strPath = ConditionUtil.getUserStrategySaveDirectory();
		File file = null;
		
		try {
			// Creates the target group folder first so the rename has a directory to land in. A
			// folder that already exists is left as it is.
			file = new File(strPath, toGroupName);
			file.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String existPath = strPath + "/" + existGroupName + "/" + strategyName + ".xml";
		String toPath = strPath + "/" + toGroupName + "/" + strategyName + ".xml";

		File f = new File(existPath);
		File toFile = new File(toPath);
		
		String errorMessage = "파일 에러가 발생하였습니다.";
		// Moving into the same group gives identical paths, which counts as a failure with the
		// generic file error message.
		boolean check = !existPath.equals(toPath);

		if (toFile.exists()) {
			errorMessage = "중복되는 파일이 있습니다.";
			check = false;
		}
		
		if (check) {
			check = f.renameTo(toFile);
		}
		
		if (!check) {
			MessageDialog2 dlg = new MessageDialog2(ConditionUtil.getActivity());
			dlg.setTitle("그룹 이동");
			dlg.setMessage(errorMessage);
			dlg.setOkButton("확인", null);
			dlg.show();
		}
		
		return check;
	}
	
	/**
	 * Renames a strategy file within its group folder. Failures show a dialog and return false.
	 */
	public boolean changeStrategyName(String groupName, String existStrName, String toStrName) {
		String strPath = ConditionUtil.getUserStrategySaveDirectory();
		String existPath = strPath + "/" + groupName + "/" + existStrName + ".xml";
		String toPath = strPath + "/" + groupName + "/" + toStrName + ".xml";

		File f = new File(existPath);
		File toFile = new File(toPath);
		
		String errorMessage = "파일 에러가 발생하였습니다.";
		boolean check = !existPath.equals(toPath);

		if (toFile.exists()) {
			errorMessage = "중복되는 파일이 있습니다.";
			check = false;
		}
		
		// This check runs after the duplicate check, so an invalid name's message replaces the
		// duplicate message when both apply.
		if (!ConditionUtil.isValidFileName(toStrName)) {
			errorMessage = "파일명 올바르지 않습니다.";
			check = false;
		}
		
		if (check) {
			check = f.renameTo(toFile);
		}

		if (!check) {
			MessageDialog2 dlg = new MessageDialog2(ConditionUtil.getActivity());
			dlg.setTitle("전략명 변경");
			dlg.setMessage(errorMessage);
			dlg.setOkButton("확인", null);
			dlg.show();
		}
		
		return check;
	}
	
	/**
	 * Deletes dir/group/title.xml. The error message is chosen up front: "no file" when it is
	 * missing, the generic file error when the file exists but deletion fails.
	 */
	public boolean deleteStrategyStorage(String groupName, String strategyTitle) {
		String strPath = ConditionUtil.getUserStrategySaveDirectory();
		String filePath = strPath + "/" + groupName + "/" + strategyTitle + ".xml";
		File f = new File(filePath);

		String errorMessage = "삭제 할 파일이 없습니다.";
		boolean check = true;
		
		if (!f.exists()) {
			check = false;
		} else {
			errorMessage = "파일 에러가 발생하였습니다.";
		}
		
		if (check) {
			check = f.delete();
		}
		
		if (!check) {
			MessageDialog2 dlg = new MessageDialog2(ConditionUtil.getActivity());
			dlg.setTitle("전략 삭제");
			dlg.setMessage(errorMessage);
			dlg.setOkButton("확인", null);
			dlg.show();
		}
		return check;
	}
	
	// 그룹 콤보박스 초기화
	@SuppressWarnings("unchecked")
	public void initGroupComboBox() {
		
		if (groupComboBox == null) return;
		
		// Builds the combo entries with slot 0 reserved for the combined entry. The arrays are one
		// longer than the number of groups in the map.
		Object[] keys = strategyGroupMap.keySet().toArray();
		String[] groupNames = Arrays.copyOf(keys, keys.length, String[].class);
		String[] values = new String[groupNames.length + 1];
		String[] keyss = new String[groupNames.length + 1];
		
		int allCount = 0;
		
		// 사용자가 정렬한 순서가 있다면 아래와 같이 수행
		ArrayList<String> groupOrderList = getCondTabBarController().userStrategyGroupOrderList;
		// A saved user order takes precedence. Every name in it must be a key of strategyGroupMap
		// and the list must not hold more names than the map has keys, or the cast lookup or the
		// array index fails.
		if(groupOrderList.size() > 0)	{
			for(int index=0; index<groupOrderList.size(); index++) {
				String name = groupOrderList.get(index);
				int count = ((ArrayList<Strategy>) strategyGroupMap.get(name)).size();
				allCount += count;

				// 첫번째 순서는 `전체보기` 이므로 그 다음부터
				keyss[index + 1] = name;
				values[index + 1] = name + " (" + count + ")";
			}
		}
		else {
			// 사용자가 따로 여부를 설정하지 않았다면
			for (int index = 0; index < groupNames.length; index++) {
				String name = groupNames[index];
				int count = ((ArrayList<Strategy>) strategyGroupMap.get(name)).size();
				allCount += count;

				// 첫번째 순서는 `전체보기` 이므로 그 다음부터
				keyss[index + 1] = name;
				values[index + 1] = name + " (" + count + ")";
			}
		}

		// The combined entry shows the sum of all group counts. Groups "A" with 2 and "B" with 3
		// give "전체보기 (5)", "A (2)", "B (3)".
		values[0] = "전체보기" + " (" + allCount + ")";
		keyss[0] = allLabel;

		if (values.length > 0) {
			groupComboBox.setKeys(keyss, values);
		}

		groupComboBox.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {

			@Override
			public void comboBoxValueChanged(String key, String value, Object obj) {
				// selectedKey is stored so refreshView can restore this choice after it rebuilds
				// the combo.
				updateStrategyList(key);
				selectedKey = key;
			}
		});
	}
	
	// 전략 목록 설정
	public void initStrategyList() {
		
		
	}
	
	/**
	 * Hands the strategy to the tab bar controller's TR load, then closes this popup by simulating
	 * a back button press.
	 */
	public void loadStrategy_TR(Strategy strategy) {
		// TR 호출
		getCondTabBarController().loadStrategy_TR(strategy, true);
		
		btnBack.performClick();
	}
	
	// 로컬에 저장된 전략 읽기
	public void loadUserStrategyStorage() {
		
		// Replaces the whole map with freshly read local data, so views built from the old map are
		// out of date until they are refreshed.
		strategyGroupMap = ConditionUtil.loadStrategyGroupList(0);

	}
	
	// 전략명 변경
	public void onChangeStrategyName(final String groupName, final String strategyName) {
		// Shows a dialog with a one-line text field. A non-empty entry triggers the rename, and a
		// successful rename reloads storage and redraws the list. The dialog closes in every case.
		final ConfirmDialog cd = new ConfirmDialog(ConditionUtil.getActivity());
		final DREditText et = new DREditText(ConditionUtil.getActivity());
		et.setSingleLine();
		et.setLayoutParams(new LinearLayout.LayoutParams((int)ConditionUtil.getPixel(200), (int)ConditionUtil.getPixel(30)));
		cd.rlContent.addView(et);
		
		cd.setTitle("전략명 변경");
		cd.setNoButton("취소", null);
		cd.setYesButton("확인", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String result = et.getText().toString();
				
				if (!result.isEmpty()) {
					boolean check = changeStrategyName(groupName, strategyName, result);
					if (check) {
						loadUserStrategyStorage();
						refreshView();
					}
				}
				
				dialog.dismiss();
			}
		});
		
		cd.show();
	}
	
	@SuppressWarnings("unchecked")
	public void onChangeStrategyGroup(final String groupName, final String strategyName) {
		
		final ConfirmDialog cd = new ConfirmDialog(ConditionUtil.getActivity());
		
		// Unlike the main combo, this picker has no combined entry: its keys are exactly the map's
		// group names, and the current group is preselected.
		Object[] keys = strategyGroupMap.keySet().toArray();
		String[] groupNames = Arrays.copyOf(keys, keys.length, String[].class);
		String[] values = new String[groupNames.length];
		String[] keyss = new String[groupNames.length];
		
		for (int index = 0; index < groupNames.length; index++) {
			String name = groupNames[index];
			int count = ((ArrayList<Strategy>) strategyGroupMap.get(name)).size();

			keyss[index] = name;
			values[index] = name + " (" + count + ")";
		}

		final DRComboBox combo = new DRComboBox(cd.getContext(), keyss, values);
		combo.setSelectedValueByKey(groupName);
		combo.setParent(cd.getLayout());
		combo.setIsOnWindow(true);
		cd.rlContent.addView(combo);
		combo.setLayoutParams(new RelativeLayout.LayoutParams((int)ConditionUtil.getPixel(200), (int)ConditionUtil.getPixel(30)));
		
		
		cd.setTitle("저장그룹 이동");
		cd.setNoButton("취소", null);
		cd.setYesButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The selected key is a group name; choosing the current group fails in
				// changeStrategyGroup because the source and target paths are equal.
				String key = combo.getSelectedKey();

				if (!key.isEmpty()) {
					boolean check = changeStrategyGroup(groupName, key, strategyName);
					if (check) {
						loadUserStrategyStorage();
						refreshView();
					}
				}

				dialog.dismiss();
			}
		});

		cd.show();	
		
	}
	
	/**
	 * Asks for confirmation before deleting. Only a successful delete reloads and redraws.
	 */
	public void onDeleteStrategyStorage(final String groupName, final String fileName) {
		
		MessageDialog2 md = new MessageDialog2(ConditionUtil.getActivity());
		md.setTitle("전략 삭제");
		md.setMessage("해당 전략을 삭제하시겠습니까?");
		md.setNoButton("아니오", null);
		md.setYesButton("예", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				boolean check = deleteStrategyStorage(groupName, fileName);

				if (check) {
					loadUserStrategyStorage();
					refreshView();
				}
				
				dialog.dismiss();
			}
		});
		
		md.show();
		
	}
	
	// 조건 종합으로 열기
	@SuppressWarnings("unchecked")
	public void openCondCompoundViewTab(Object tag) {
		
		// The tag is a "group/title" string as set on each row's title view. In the local branch
		// the whole string is passed to the loader, and the part after the slash becomes the
		// title.
		if (getCondTabBarController().userId == null) {
			String strategyName = (String) tag;
			ArrayList<Map<Object, Object>> condItems = ConditionUtil.loadStrategy(0, strategyName);
			String strOriginStrategyTitle = "";
			String[] tmpStrategy = strategyName.split("/");

			if(tmpStrategy != null)	{
				// Index 1 requires the tag to contain a slash.
				strOriginStrategyTitle = tmpStrategy[1];
				getCondTabBarController().compoundController.setStrategyTitle(strOriginStrategyTitle);
			}
			
			// 로컬에 전략이 데이터에 맞는 조건 가져오기
			if (condItems != null) {
				getCondTabBarController().compoundController.setCondItemList(condItems);
				getCondTabBarController().selectTab(2);
				btnBack.performClick();
			}
		} else {
			
			String strategyName = (String) tag;
			String[] strArray = strategyName.split("/");
			String groupName = strArray[0];
			String title = strArray[1];
			
			// Searches the named group for every strategy whose title matches. Each match is
			// loaded through the TR call, which also closes the popup.
			ArrayList<Strategy> array = (ArrayList<Strategy>) strategyGroupMap.get(groupName);
			for (int index = 0; index < array.size(); index++) {
				Strategy strategy = array.get(index);
				if (title.equals(strategy.strTitle)) {
					loadStrategy_TR(strategy);
				}
			}
		}
	}
	
	// 전략 설명 
	@SuppressWarnings("unchecked")
	public void openStrategyDescription(View view, Object tag) {

		// The description comes from the local loader, or from the memo of the matching strategy
		// in the map. If several titles match, the last one wins.
		String des = "";
		if (getCondTabBarController().userId == null) {
			des = ConditionUtil.loadStrategyDes(0, (String) tag);
		} else {
			
			// 전략명 구분
			String groupAndTitle = (String) tag;
			String[] strArray = groupAndTitle.split("/");
			
			if (strArray.length>1) {
				String groupName = strArray[0];
				String title = strArray[1];
				
				ArrayList<Strategy> array = (ArrayList<Strategy>) strategyGroupMap.get(groupName);
				for (int index = 0; index < array.size(); index++) {
					Strategy strategy = array.get(index);
					if (title.equals(strategy.strTitle)) {
						des = strategy.strMemo;
					}
				}
			}

		}

		int identifier = ConditionUtil.getActivity().getResources().getIdentifier("strategy_list_description", "layout", context.getPackageName());
		View popupLayout = LayoutInflater.from(ConditionUtil.getActivity()).inflate(identifier, null);
		
		// The tapped view must be a Button; its on-screen position anchors the popup vertically.
		Button btn = (Button) view;
		int[] location = new int[2];
		btn.getLocationOnScreen(location);
			
		TextView tv = (TextView)popupLayout.findViewById(ConditionUtil.getActivity().getResources().getIdentifier("tv_des", "id", context.getPackageName()));
		tv.setText(des);
		
		Display display = ConditionUtil.getActivity().getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		
		// The popup is the screen width minus 56 units and is shown 28 units from the left, which
		// centres it horizontally. It appears 30 units below the top of the info button.
		final PopupWindow popupWindow = new PopupWindow(popupLayout,  size.x - (int)ConditionUtil.getPixel(56), (int)ConditionUtil.getPixel(40), true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.RED));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(popupLayout, Gravity.NO_GRAVITY, (int)ConditionUtil.getPixel(28), location[1] + (int)ConditionUtil.getPixel(30));

		// Touches outside the popup close it and are consumed; all other touches pass through to
		// the popup.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	// 전략 그룹으로 이동
	public void openStrategyGroupView() {
		getCondTabBarController().openMenu(CondTabBarController.MENU_STRATEGY_GROUP);
	}
	
	// 데이터 변경에 따른 리스트 갱신
	public void refreshView() {
		
		if (groupComboBox != null) {
			selectedKey = groupComboBox.getSelectedKey();
		}
		
		if (noStrategyLayout != null) {
			noStrategyLayout.setVisibility(View.GONE);
		}
		// Clears the adapter and reloads the map before re-binding views, so the rebuilt combo
		// counts reflect the current files.
		adapter.clear();
		loadUserStrategyStorage();

		// 화면의 모양새를 바꿔준다.
		initStrategyLoadView();

		if (groupComboBox != null && selectedKey != null) {
			groupComboBox.setSelectedValueByKey(selectedKey);
			updateStrategyList(selectedKey);
		}
	}
	
	
	/**
	 * Picks recommended strategies for user type "S" and the user's own strategies for any other
	 * type. It then rebuilds the combo and shows every group. m_strUserType must be non-null.
	 */
	public void setMyStrategyList(byte[] data)	{
		
		if(lvStrategy != null)	{
			lvStrategy.m_nTab = getCondTabBarController().nSelectedTab;
		
			// 사용자 유형이 S인 경우 추천전략, 그 외에는 사용자전략
			if(getCondTabBarController().m_strUserType.equals("S"))	{
				// 추천전략
				strategyGroupMap = CondTabBarController.g_recommendStrategyGroupMap;
				lvStrategy.setData(strategyGroupMap, CondTabBarController.g_recommendStrategyGroupOrderList, false);
			}
			else	{
				// 사용자전략
				strategyGroupMap = getCondTabBarController().userStrategyGroupMap;
				lvStrategy.setData(strategyGroupMap, getCondTabBarController().userStrategyGroupOrderList, true);
			}
		}
		
		initGroupComboBox();
		
		updateStrategyList(allLabel);
	}
	
	// 위치 오프셋용
	public void setPosition(int x, int y) {
		// Aligns the list's right edge to x and places its top 5 units below y. For x = 700 and a
		// width of 600, the left margin becomes 100.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lvStrategy.getLayoutParams();
		params.leftMargin = x - params.width;
		params.topMargin = y + (int)ConditionUtil.getPixel(5);
		lvStrategy.setLayoutParams(params);
	}
	
	// 전략 목록 갱신
	@SuppressWarnings("unchecked")
	public void updateStrategyList(String groupName) {
		if(lvStrategy != null)	{
			// The adapter gets a fresh copy rather than the map's own lists, so adapter.clear() in
			// refreshView never empties the group lists in strategyGroupMap.
			ArrayList<Strategy> strategyArray = new ArrayList<Strategy>();
			if (groupName.equals(allLabel)) {
				// 사용자가 정렬한 순서가 있다면 아래와 같이 수행
				ArrayList<String> groupOrderList = getCondTabBarController().userStrategyGroupOrderList;
				// Merges groups in the user's saved order when one exists. Each ordered name must
				// be a key of the map.
				if(groupOrderList.size() > 0)	{
					for(int index=0; index<groupOrderList.size(); index++) {
						String name = groupOrderList.get(index);
						
						ArrayList<Strategy> array = (ArrayList<Strategy>) strategyGroupMap.get(name);
						for (int subIndex = 0; subIndex < array.size(); subIndex++) {
							strategyArray.add(array.get(subIndex));
						}
					}
				}
				else {
					// 사용자가 따로 여부를 설정하지 않았다면
					Object[] keys = strategyGroupMap.keySet().toArray();
					String[] groupNames = Arrays.copyOf(keys, keys.length, String[].class);
					for (int index = 0; index < groupNames.length; index++) {
						String name = groupNames[index];
						
						ArrayList<Strategy> array = (ArrayList<Strategy>) strategyGroupMap.get(name);
						for (int subIndex = 0; subIndex < array.size(); subIndex++) {
							strategyArray.add(array.get(subIndex));
						}
						
					}
				}
				
				adapter.strategies = strategyArray;
				adapter.notifyDataSetChanged();
			} else {
				ArrayList<Strategy> strategies = (ArrayList<Strategy>) strategyGroupMap.get(groupName);
				if (strategies == null || strategies.size() < 0) return;
				for (int index = 0; index < strategies.size(); index++) {
					strategyArray.add(strategies.get(index));
				}
				
				adapter.strategies = strategyArray;
				adapter.notifyDataSetChanged();	
			}	
		}
	}
	

	/**
	 * Holds the flat list shown for the selected group. refreshView and updateStrategyList replace
	 * or clear its contents.
	 */
	StrategyAdapter adapter = new StrategyAdapter();

	/**
	 * Adapter rows route their clicks back through owner, so owner must be set before any row is
	 * clicked.
	 */
	class StrategyAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<Strategy> strategies = new ArrayList<Strategy>();
		StrategyListViewPopupController owner;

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
			// Item ids are just row positions, so they change whenever the list is replaced.
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates and caches row children only for a new row; recycled rows reuse the holder
			// stored in the view's tag.
			if (convertView == null) {

				int identifier = context.getResources().getIdentifier("strategy_list_item", "layout", context.getPackageName());
				convertView = LayoutInflater.from(context).inflate(identifier, null);

				holder = new ViewHolder();

				identifier = context.getResources().getIdentifier("tv_index", "id", context.getPackageName());
				holder.indexView = (TextView) convertView.findViewById(identifier);

				identifier = context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName());
				holder.titleView = (TextView) convertView.findViewById(identifier);

				identifier = context.getResources().getIdentifier("tv_searchResult", "id", context.getPackageName());
				holder.searchResultView = (TextView) convertView.findViewById(identifier);
				
				identifier = context.getResources().getIdentifier("tv_group_name", "id", context.getPackageName());
				holder.groupNameView = (TextView) convertView.findViewById(identifier);

				identifier = context.getResources().getIdentifier("tv_date", "id", context.getPackageName());
				holder.dateView = (TextView) convertView.findViewById(identifier);

				identifier = context.getResources().getIdentifier("picker_list", "id", context.getPackageName());
				holder.pickerList = (DRPickerList) convertView.findViewById(identifier);

				identifier = context.getResources().getIdentifier("btn_info", "id", context.getPackageName());
				holder.infoButton = (Button) convertView.findViewById(identifier);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The displayed index is the zero-based row position.
			String index = String.valueOf(position);
			
			Strategy strategy = strategies.get(position);
			final String title = strategy.strTitle;
			final String strGroupName = strategy.strGroupName;
			
			String dateTime = strategy.strDate;

			// A date of at least eight characters is shown as the first eight split 4-2-2 with
			// dashes, so "12345678" becomes "1234-56-78". Shorter values are shown unchanged.
			if (dateTime.length() >= 8) {
				String year = dateTime.substring(0, 4);
				String month = dateTime.substring(4, 6);
				String day = dateTime.substring(6, 8);
				dateTime = year + "-" + month + "-" + day;
			}

			holder.indexView.setText(index);
			holder.titleView.setText(title);
			holder.groupNameView.setText(strGroupName);
			holder.dateView.setText(dateTime);
			// The "group/title" tag is the key format that openCondCompoundViewTab and
			// openStrategyDescription split on "/".
			holder.titleView.setTag(strGroupName + "/" + title);

			final ViewHolder h = holder;

			// Clicking the title, group, result or date area all open the strategy in the compound
			// tab.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					owner.openCondCompoundViewTab(h.titleView.getTag());
				}
			};

			holder.titleView.setOnClickListener(listener);
			holder.groupNameView.setOnClickListener(listener);
			holder.searchResultView.setOnClickListener(listener);
			holder.dateView.setOnClickListener(listener);

			holder.infoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					owner.openStrategyDescription(v, h.titleView.getTag());
				}
			});

			// The picker positions 0 to 3 in the switch below must match the order of these
			// labels.
			String[] values = { "전략명 변경", "저장그룹 이동", "전략 편집", "전략 삭제" };
			holder.pickerList.setValues(values);

			holder.pickerList.setOnClickListItemListener(new DRPickerList.OnClickListItemListener() {

				@Override
				public void onClick(View v, int position, String value) {
					switch (position) {
					case 0: {
						owner.onChangeStrategyName(strGroupName, title);
						break;
					}
					case 1: {
						owner.onChangeStrategyGroup(strGroupName, title);
						break;
					}
					case 2: {
						owner.openCondCompoundViewTab(h.titleView.getTag());
						break;
					}
					case 3: {
						owner.onDeleteStrategyStorage(strGroupName, title);
						break;
					}
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView skips repeated identifier lookups and findViewById
	 * calls on recycled rows.
	 */
	static class ViewHolder {
		private TextView indexView;
		private TextView titleView;
		private TextView searchResultView;
		private TextView groupNameView;
		private TextView dateView;
		private DRPickerList pickerList;
		private Button infoButton;
	}
}
