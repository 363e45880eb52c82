/*
 * Drives a popup for finding condition items. The user browses them by section tab, group combo
 * boxes and a drill-down grid, or types in a filter box; a chosen item opens its description,
 * loads a strategy or jumps to the compound editor. Selection state (selectedSection,
 * selectedGroup, currentGroup, navigationStack) is shared by the tab, combo, grid and back
 * handlers. Typing runs FilterListAdapter's filter over allItems, matching substrings or Hangul
 * initial consonants through HangulMatcher, and lists the hits with highlighted HTML titles.
 * Recent and favourite lists live on the tab-bar controller; this class updates them and their
 * sections in place.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.CondSection;
import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.HangulChar;
import com.norsania.mi.ocr.Strategy;
import com.norsania.mi.ocr.CondItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import kr.co.velrorel.conds.comp.DRComboBox;
import kr.co.velrorel.conds.comp.DREditText;
import kr.co.velrorel.conds.comp.DRHorzList;
import kr.co.velrorel.conds.comp.DRIndexBar;

/**
 * layout and btnBack are not declared in this class, so they are inherited; the constructor
 * assigns layout and btnBack, and the back area and several handlers close the popup by clicking
 * btnBack.
 */
public class CondListViewController extends PopupBaseView {

	/**
	 * Colour put into the <font> tag that highlightMatch wraps around each substring match.
	 */
	public final String FILTER_MARK_COLOR = "#ff0000";
	public final String COND_LIST_DIVIDER_COLOR = "#cccccc";
	public final String JIPYO_LIST_DIVIDER_COLOR = "#cccccc";
	public final String JIPYO_LIST_GROUP_DIVIDER_COLOR = "#cccccc";
		
	Context context = null;
	List<CondSection> sections;
	/**
	 * Grid labels built from sections: the name alone when count is "0", otherwise the name plus
	 * "\r\n(count)"; createSectionView shows only the part before the line break.
	 */
	ArrayList<String> sectionNames = null; 
	/**
	 * Flat list the filter searches; toggleStepSearch replaces it with the controller's
	 * m_listAllItem.
	 */
	List<CondItem> allItems;
	/**
	 * Holds the currentGroup value from before each drill-down (null for the top level);
	 * backToPreviousJob pops it to go back one level.
	 */
	Stack<Object> navigationStack;
	/**
	 * Section whose items feed treeListView and the group combos; set by tab changes, section taps
	 * and initFirstSection.
	 */
	CondSection selectedSection;
	/** 선택된 그룹 */
	CondItem selectedGroup;
	
	View rootView = null;
	RelativeLayout filterLayout;
	DREditText filterEdit;
	DRComboBox group1Combo;
	DRComboBox group2Combo;
	ListView filterListView;
	DRHorzList horzTabList;
	LinearLayout backLayout;
	boolean treeMode = false;
	DRIndexBar indexBar;
	TextView noItemText;
	
	public final int SECTION_COL_COUNT = 7;
	/**
	 * Grid position that createSectionView draws as selected; updated when a section cell is
	 * tapped in mode 0.
	 */
	int selectedSectionIndex = 0;		
	GridView sectionGrid = null;
	/**
	 * True while the filter box holds text, false once it is emptied.
	 */
	public boolean bIsFiltered = false;
	
	SectionGridAdapter sectionAdapter;
	FilterListAdapter filterAdapter;
	
	CondTreeListView treeListView;
	
	TextView titleView;
	Button clearButton;
	Button stepButton;
	
	/**
	 * Title shown at the top level; selectTreeRow(null) compares the current title with it to
	 * choose between closing the popup and rebuilding the grid.
	 */
	String searchLabel = "검색";
	
	
	/**
	 * Builds the whole view: inflates cond_listview into the given layout, finds each child by
	 * resource name, and wires the buttons, filter box and combos. initCondListView runs before
	 * bindIndexBar because the index bar needs treeListView. The section and item lists are stored
	 * as given, not copied.
	 */
	public CondListViewController(Context context, RelativeLayout layout, List<CondSection> sections, List<CondItem> allItems) {
		super(context);
		
		this.context = context;
		this.layout = layout;
		this.sections = sections;
		this.allItems = allItems;
		
		navigationStack = new Stack<Object>();
		
		int nIdentifier = getContext().getResources().getIdentifier("cond_listview","layout",getContext().getPackageName());

		rootView = (LinearLayout) LayoutInflater.from(context).inflate(nIdentifier, null);
		// An empty click listener makes the root clickable, so taps on blank areas stop here
		// instead of reaching views behind the popup in layout.
		rootView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		layout.addView(rootView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		int nResId = context.getResources().getIdentifier("linear_back", "id", context.getPackageName());
		backLayout = (LinearLayout)rootView.findViewById(nResId);
		// The wider back area forwards to btnBack, so both run the same close action.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBack.performClick();
			}
		});
		
		nResId = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
		titleView = (TextView)rootView.findViewById(nResId);
		
		
		nResId = context.getResources().getIdentifier("btn_back", "id", context.getPackageName());
		btnBack = (Button)rootView.findViewById(nResId);
		
		nResId = context.getResources().getIdentifier("conditionNavBar", "id", context.getPackageName());
		RelativeLayout navBar = (RelativeLayout)rootView.findViewById(nResId);
		int height = (int) ConditionUtil.calcFloatResize(63, 0, 0);
		LinearLayout.LayoutParams navBarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		navBar.setLayoutParams(navBarLayoutParams);
		
		// Alternate look when ConditionUtil.isTX is set: another back drawable, a light grey bar
		// and a black title.
		if (ConditionUtil.isTX) {
			nResId = context.getResources().getIdentifier("topbar_w_btn_close_n_namuh", "drawable", context.getPackageName());
			btnBack.setBackgroundResource(nResId);
			
			navBar.setBackgroundColor(Color.rgb(241, 241, 241));
			titleView.setTextColor(Color.rgb(0, 0, 0));
		}
		
		// 기존의 검색부분
		nResId = context.getResources().getIdentifier("ed_filter", "id", context.getPackageName());
		filterEdit = (DREditText)rootView.findViewById(nResId);		
		
		nResId = context.getResources().getIdentifier("btn_clear", "id", context.getPackageName());
		clearButton = (Button)rootView.findViewById(nResId);
		// Hidden until the filter box has text; onTextChanged shows it.
		clearButton.setVisibility(View.INVISIBLE);
		
		// 모든검색 <-> 단계검색 토글버튼
		{
			nResId = context.getResources().getIdentifier("btn_step", "id", context.getPackageName());
			stepButton = (Button)rootView.findViewById(nResId);
			stepButton.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					toggleStepSearch();
				}
			});
		}
		

		{
			nResId = context.getResources().getIdentifier("btn_cond_compound", "id", context.getPackageName());
			Button btnCompound = (Button)rootView.findViewById(nResId);
			btnCompound.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openCompoundCond();
				}
			});
		}
		
				
		nResId = context.getResources().getIdentifier("ll_filter", "id", context.getPackageName());
		filterLayout = (RelativeLayout)rootView.findViewById(nResId);
				
		// Single-line input with a Done action, so the keyboard offers Done instead of a newline.
		filterEdit.setSingleLine(true);
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        filterEdit.setFocusableInTouchMode(true);
        filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Any non-empty text runs the filter; filterAdapter exists by then because
				// initCondListView, called later in this constructor, creates it before the user
				// can type.
				if(s.length() > 0) {
					
					// Length 1 with count 1 means the first character was just typed into an empty
					// box, so the tab bar switches to index 3 only then, not on every keystroke.
					if(s.length() == 1 && count == 1) {  // 최초 한글자 입력이면..
						horzTabList.selectTabByIndex(3);
					}
					
					bIsFiltered = true;					
					filterAdapter.getFilter().filter(s);
					filterListView.setVisibility(View.VISIBLE);
					clearButton.setVisibility(View.VISIBLE);
					// The clear listener is attached again on each change; setting empty text
					// re-enters this watcher through the else branch, which empties and hides the
					// result list.
					clearButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							filterEdit.setText("");
							clearButton.setVisibility(View.INVISIBLE);
						}
					});
				}
				else {
					// Emptying the box clears the old matches directly instead of filtering an
					// empty string, so the hidden list keeps nothing stale.
					bIsFiltered = false;					
					filterAdapter.filteredTitles.clear();
					filterAdapter.filteredItems.clear();					
					filterAdapter.notifyDataSetChanged();
					
					filterListView.setVisibility(View.GONE);
				}
			}
		});

        nResId = context.getResources().getIdentifier("cmb_group1", "id", context.getPackageName());
        group1Combo = (DRComboBox)rootView.findViewById(nResId);	
        group1Combo.setComboPopupType(DRComboBox.PopupType.BOTTOM_POPUP);
        group1Combo.setEnabled(true);        

        nResId = context.getResources().getIdentifier("cmb_group2", "id", context.getPackageName());
        group2Combo = (DRComboBox)rootView.findViewById(nResId);
        group2Combo.setComboPopupType(DRComboBox.PopupType.BOTTOM_POPUP);
        // group2 starts disabled; setGroupComboBox enables it only when the chosen group has
        // sub-groups.
        group2Combo.setEnabled(false);        
        
        // popup
        String[] keyItems = {"0"};
        String[] textItems = {"전체"};
        // Both combos start with a single "전체" entry under key "0", the key the rest of the class
        // selects to mean the whole list.
        group1Combo.setKeys(keyItems, textItems);
        group2Combo.setKeys(keyItems, textItems);
        
        group1Combo.setComboTextSize(15.0f);
        group1Combo.setComboTextPadding((int)ConditionUtil.getPixel(5.0f), 0, 0, 0);
        group2Combo.setComboTextSize(15.0f);
        group2Combo.setComboTextPadding((int)ConditionUtil.getPixel(5.0f), 0, 0, 0);
        
        // Group1 change: in the "전략" section it rebuilds the strategy combos. Elsewhere "전체" shows
        // every section item, and any other value shows the children of the section item with that
        // title; setGroupComboBox then refills group2 for that group.
        group1Combo.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
			
			@Override
			public void comboBoxValueChanged(String key, String currentValue, Object objectData) {
				
				if(selectedSection != null) {
					if(selectedSection.name.equals("전략") == true) {
						setStrategyComboBox(currentValue);
						return;
					}
				}
								
				if (currentValue.equals("전체")) {
					selectedGroup = null;
					treeListView.setData(selectedSection.items, true);
					setGroupComboBox(selectedSection, selectedGroup);
				} else {
					// The first title match wins; if none matches, selectedGroup keeps its old
					// value and the tree is left as it was.
					for (int i = 0; i < selectedSection.items.size(); i++) {
						CondItem node = selectedSection.items.get(i);

						if (node.title.equals(currentValue)) {
							selectedGroup = node;
							treeListView.setData(selectedGroup.items, true);
							break;
						}
					}

					setGroupComboBox(selectedSection, selectedGroup);
				}				
			}
		});
        
        
        // Group2 change: in the "전략" section the value names a strategy group in the recommended
        // or the user map, chosen by group1's current value. Elsewhere it narrows the tree to the
        // children of the matching sub-group of selectedGroup, or shows all of selectedGroup's
        // items for "전체".
        group2Combo.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
			
			@Override
			public void comboBoxValueChanged(String key, String currentValue, Object objectData) {

				if(selectedSection != null) {
					if(selectedSection.name.equals("전략") == true) {  // 전략 전용
						String strG1 = group1Combo.getSelectedValue();
						if(strG1.equals("추천전략")) {
							CondTabBarController c = getCondTabBarController();	
							Map<String, Object> m = c.g_recommendStrategyGroupMap;												
							treeListView.setStrategyData(m, c.g_recommendStrategyGroupOrderList,currentValue);
							return;
						}						
						else {
							CondTabBarController c = getCondTabBarController();	
							Map<String, Object> m = c.userStrategyGroupMap;																					
							treeListView.setStrategyData(m, c.userStrategyGroupOrderList,currentValue);
							return;
						}
					}
				}
												
				// Outside the strategy section group2 is enabled only by setGroupComboBox with a
				// non-null group, so selectedGroup has been set by group1 before this runs.
				if (currentValue.equals("전체")) { 					
					treeListView.setData(selectedGroup.items, true);
				} else {
					for (int i = 0; i < selectedGroup.items.size(); i++) {
						CondItem node = selectedGroup.items.get(i);

						if (node.title.equals(currentValue)) {
							treeListView.setData(node.items, true);
							break;
						}
					}		
				}				
			}
		});
        
        nResId = context.getResources().getIdentifier("tv_NoItemList", "id", context.getPackageName());
        noItemText = (TextView)rootView.findViewById(nResId);
        noItemText.setVisibility(View.GONE);
        
        // Looks up the tab bar, filter list, grid and tree list; bindIndexBar below depends on the
        // treeListView found here.
        initCondListView();   	        	        
		
		ConditionUtil.setGlobalFont((ViewGroup)rootView);
		
	    bindIndexBar();
	}
	
	/**
	 * Flips between step and all-sections mode. It clears any filter, shows the grid again, swaps
	 * sections for the controller's step or full set, reloads allItems and rebuilds the grid
	 * labels and adapter. The button text names the mode the next tap switches to.
	 */
	private void toggleStepSearch() {		
		
		stepButton.setSelected(!stepButton.isSelected());
		filterEdit.setText("");
		clearButton.setVisibility(View.INVISIBLE);
		
		filterAdapter.filteredTitles.clear();
		filterAdapter.filteredItems.clear();					
		filterAdapter.notifyDataSetChanged();
		
		filterListView.setVisibility(View.GONE);
		sectionGrid.setVisibility(View.VISIBLE);

		// 버튼의 토글설정에 따라 보여지는 섹션을 변경한다.
		
		if(stepButton.isSelected()) {
			this.sections = getCondTabBarController().getStepSection();
			stepButton.setText("모든검색");
		}
		else {			
			this.sections = getCondTabBarController().getAllSection();
			stepButton.setText("단계검색");
		}
		
		this.allItems = getCondTabBarController().m_listAllItem;
		// Same label rule as selectTreeRow(null): e.g. name X with count "12" gives "X\r\n(12)",
		// and count "0" gives just "X".
		sectionNames = new ArrayList<String>(); 
		for(int i=0;i<sections.size();i++) {
			if (sections.get(i).count.equals("0")) {
				sectionNames.add(sections.get(i).name);
			} else {
				sectionNames.add(sections.get(i).name+"\r\n("+sections.get(i).count + ")");
			}
		}
		
		sectionAdapter = new SectionGridAdapter(getContext(),sectionNames,sections,null);
		sectionGrid.setNumColumns(SECTION_COL_COUNT);
		sectionGrid.setAdapter(sectionAdapter);
	
	}
	
	/**
	 * Moves def to the front of the controller's recent list, keeping at most 30 entries and one
	 * per condGbn. It saves the list, then points the "최근" section at that same list so the tab
	 * sees the change.
	 */
	private void addRecentCond(CondItem def) {
		
		CondTabBarController c = getCondTabBarController();		
		
		// A list of 30 or more is cut to its first 29, leaving room for the insert below; e.g. 30
		// entries become 29, and the new one makes 30 again.
		if(c.g_recentCondList.size() >= 30) {			
			
			for(int i=c.g_recentCondList.size()-1; i>=29; i--) {				
				c.g_recentCondList.remove(i);
			}
		}
		
		// Walked from the end so a removal does not shift entries still to be checked; any entry
		// with the same condGbn is dropped, so choosing an item again moves it to the front
		// instead of duplicating it.
		for(int i = c.g_recentCondList.size()-1; i >=0; i--) {
			CondItem d =  c.g_recentCondList.get(i);
			if(d.condGbn.equals(def.condGbn)) {
				c.g_recentCondList.remove(d);
			}
		}
		
				
		c.g_recentCondList.add(0, def);
		c.saveRecentStorage();
		
			
		// 현재 section에 최근을 켜놓았다면..
		for(CondSection select : c.sections) {			
			if(select.name.equals("최근")) {
				// Assigns the list itself, so later changes to g_recentCondList show in this
				// section too.
				select.items = c.g_recentCondList;				
				break;
			}								
		}					
	}
	

	/**
	 * Links the index bar to treeListView, which initCondListView must already have found.
	 */
	private void bindIndexBar(){
		
		int nResId = context.getResources().getIdentifier("ll_indexBar", "id", context.getPackageName());
		indexBar = (DRIndexBar)rootView.findViewById(nResId);
		indexBar.setListView(treeListView);
    }
	
	/**
	 * Hands the controller to the tree and shows the first section, or the one at index 2 when the
	 * first has no items. It sets the combos for that section, adds one tab per section and
	 * selects the one shown. Returns early, with no tabs, when the controller has no sections.
	 */
	public void initFirstSection() {
		
		this.treeListView.setCondTabBarController(this.getCondTabBarController());
		
		int selectIndex = 0;
		if(getCondTabBarController().sections.size() < 1) {
			return;
		}
		
		this.selectedSection = getCondTabBarController().sections.get(0);		
				
		// 첫 섹션이 비어 있으면 세 번째 섹션을 선택한다.
		if(selectedSection.items.size() < 1) {
			
			CondSection select  = getCondTabBarController().sections.get(2);
			this.selectedSection = select;
			selectIndex = 2;			
		}
		
		this.selectedGroup = null;				
		treeListView.setData(this.selectedSection.items, false);
		setGroupComboBox(this.selectedSection, selectedGroup);
		
		for (int i = 0; i < this.sections.size(); i++) {
			horzTabList.addTab(this.sections.get(i).name);			
		}

		horzTabList.selectTabByIndex(selectIndex);		
	}
		
	
	/**
	 * Looks up views by resource name. The tab bar, filter list and grid are looked up only while
	 * still null, so reload can force a fresh lookup of the last two while the tab listener stays
	 * attached once. treeListView is looked up on every call.
	 */
	private void initCondListView() {
		// section tab		
		int nResId;
		
		if(horzTabList == null) {
			
			nResId = context.getResources().getIdentifier("horzList", "id", context.getPackageName());
			horzTabList = (DRHorzList)rootView.findViewById(nResId);

			horzTabList.setOnChangeListener(new DRHorzList.OnTabChangeListener() {
				/**
				 * 탭 선택시
				 * 
				 * @param index
				 * @param tabTitle
				 */
				public void onTabChange(int index, Button tabTitle) {
					// Tab indexes at or past the end of the current sections list are ignored.
					if (index >= sections.size())
						return;

					selectedSection = sections.get(index);
					selectedGroup = null;
					
					// Combos are shown first, then hidden again when the section's name is one of
					// the four listed below.
					setHiddenGroupBox(false);

					// 최근, 즐겨찾기, 인기, 전체 에서는 콤보박스를 숨겨야 함.
					String[] lastArray = {"최근", "즐겨찾기", "인기", "전체"};
					for(int i=0; i<4; i++){
						String str = lastArray[i];
						if(str.equals(selectedSection.name)){
							setHiddenGroupBox(true);
							
							break;
						}
					}

					// Routing the section through selectTreeRow sets its items, the combos, the
					// index bar and the empty-list text in one place.
					selectTreeRow(selectedSection,false);
					
				}
			});
		}
		
		if(filterListView == null) {
			
			nResId = context.getResources().getIdentifier("lv_all_cond", "id", context.getPackageName());
			filterListView = (ListView)rootView.findViewById(nResId);
			// A new adapter is made each time the list is looked up again, so reload also drops
			// old filter results.
			filterAdapter = new FilterListAdapter(this.getContext());
			filterListView.setAdapter(filterAdapter);
			filterListView.setVisibility(View.GONE);
		}
		
		if(sectionGrid == null) {
			
			nResId = context.getResources().getIdentifier("gv_section", "id", context.getPackageName());
			sectionGrid = (GridView)rootView.findViewById(nResId);
		}
		
		nResId = context.getResources().getIdentifier("ll_tree_list", "id", context.getPackageName());
		treeListView = (CondTreeListView)rootView.findViewById(nResId);
	}
	
	/**
	 * Makes initCondListView find the grid and filter list again and build a fresh filter adapter;
	 * the tab bar and its listener are kept.
	 */
	public void reload() {
		sectionGrid = null;
		filterListView = null;
		initCondListView();		
	}
	
	/**
	 * 목록 항목의 뷰 홀더.
	 */
	static class ViewHolder {		
		/**
		 * Condition rows fill titleView through deleteLayout; section cells set only
		 * sectionButton.
		 */
		private TextView titleView;	
		private RelativeLayout favoriteLayout;
		private CheckBox favoriteCheck;
		private RelativeLayout configLayout;
		private RelativeLayout deleteLayout;
		private Button sectionButton;
	}		

	/**
	 * Builds or reuses a row for a CondItem. Mode 0 is a tree or grid row whose title gets a child
	 * count; mode 1 is a filter result whose title is the highlighted HTML at the same index in
	 * filteredTitles. Listeners are attached again on every bind and read the item from the
	 * title's tag, so a recycled row acts on the item it now shows.
	 */
	private View createCondItemView(final int index, View convertView,	ViewGroup parent, CondItem item, final int mode) {
	
		ViewHolder holder = null;		
		if (convertView == null) {
			int nResId = context.getResources().getIdentifier("cond_listview_item", "layout", context.getPackageName());
			convertView = LayoutInflater.from(context).inflate(nResId, parent, false);
			holder = new ViewHolder();

			nResId = context.getResources().getIdentifier("tv_cond_title", "id", context.getPackageName());
			holder.titleView = (TextView) convertView.findViewById(nResId);
			// Placeholder only; a real listener replaces it further down on every bind.
			holder.titleView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {								
				}
			});
			
			
			
			nResId = context.getResources().getIdentifier("rl_favorite", "id", context.getPackageName());
			holder.favoriteLayout = (RelativeLayout)convertView.findViewById(nResId);
			final ViewHolder pHolder = holder;
			// Tapping the wider favourite area clicks the checkbox, which toggles it and runs the
			// checkbox's own listener set below.
			holder.favoriteLayout.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					pHolder.favoriteCheck.performClick();			
				}
			});

			
			
			nResId = context.getResources().getIdentifier("chk_favorite", "id", context.getPackageName());
			holder.favoriteCheck = (CheckBox)convertView.findViewById(nResId);
			
			
			
			nResId = context.getResources().getIdentifier("rl_config", "id", context.getPackageName());
			holder.configLayout = (RelativeLayout)convertView.findViewById(nResId);
			
			
			
			nResId = context.getResources().getIdentifier("rl_Delete", "id", context.getPackageName());
			holder.deleteLayout = (RelativeLayout)convertView.findViewById(nResId);
			// The delete control is hidden when the row is created, and nothing in this class
			// shows it again.
			holder.deleteLayout.setVisibility(View.GONE);
			
			
			convertView.setTag(holder);
			
			ConditionUtil.setGlobalFont((ViewGroup)convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String title = item.title;
		// Groups show their child count (e.g. "X" with 4 children becomes "X(4)") and lose the
		// favourite control, as do strategy entries, which carry strGroupName.
		if (mode == 0) {
			holder.favoriteLayout.setVisibility(View.VISIBLE);
			if (item.items != null && item.items.size() > 0) {
				title = title + "(" + item.items.size() + ")";
				holder.favoriteLayout.setVisibility(View.GONE);
			}

			if (item.strGroupName != null) {
				holder.favoriteLayout.setVisibility(View.GONE);
			}
		}
		if(mode == 1) {		
			// The index lines up because filteredTitles and filteredItems are filled in step, one
			// title per matched item.
			title = filterAdapter.filteredTitles.get(index);		
		}
		// Html.fromHtml renders the <font> tags that the filter inserted.
		holder.titleView.setText(Html.fromHtml(title));
		holder.titleView.setTag(item);
		
		final ViewHolder pHolder = holder;
		holder.titleView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mode == 0) {
					selectTreeRow(pHolder.titleView.getTag(),false);
				} else {
					selectFilterListRow(pHolder.titleView.getTag());
				}
			}
		});
		
		holder.configLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mode == 0) {
					selectTreeRow(pHolder.titleView.getTag(),false);
				} else {
					selectFilterListRow(pHolder.titleView.getTag());
				}
			}
		});
		
		holder.favoriteCheck.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				addFavorite(pHolder.favoriteCheck.isChecked(), pHolder.favoriteCheck,(CondItem)pHolder.titleView.getTag());
			}
		});

		// The checkbox is set from the controller's favourites, by title, on every bind, since a
		// recycled row may still show the previous item's state.
		if(getCondTabBarController().containsFavorite(item.title) == true) {			
			holder.favoriteCheck.setChecked(true);			
		}
		else {
			holder.favoriteCheck.setChecked(false);
		}
		
		return convertView;
	}

	/**
	 * Adds or removes item in the controller's favourite list and saves it. If the save fails, the
	 * list change is undone and button is flipped back so the checkbox matches what was stored.
	 * After a successful save, the "즐겨찾기" section, if present, gets the same change and its count
	 * text is reset to its item count.
	 */
	public void addFavorite(boolean bAdd,  CompoundButton button, CondItem item) {		

		CondSection target = null;		
		CondTabBarController c = getCondTabBarController();
		for(CondSection ament : c.sections) {
			if(ament.name.equals("즐겨찾기")) {
				target = ament;
				break;
			}			
		}
		
		if(bAdd) {			
			c.g_favoriteCondList.add(item);			
			
			boolean saved = c.saveFavoriteStorage();			
			if(saved == false) {
				c.g_favoriteCondList.remove(item);
				button.setChecked(false);
				return;
			}
						
			if(target != null) {				
				target.add(item);
				// count is kept as text, e.g. 5 items give "5"; the grid labels compare it with
				// "0" and print it.
				target.count = "" + target.items.size();
			}
		}
		else {
			c.removeFavorite(item.title);
						
			
			boolean saved = c.saveFavoriteStorage();
			if(saved == false) {
				// On a failed save the item goes back at the end of the list, not at its old
				// position.
				c.g_favoriteCondList.add(item);
				button.setChecked(true);
				return;
			}
			
			if(target != null) {
				List<CondItem> ls = target.items;
				for(int i = ls.size() - 1; i >= 0; i--) {
					CondItem def = ls.get(i);
					// Favourites are matched by title, the same key used by removeFavorite and
					// containsFavorite. Walked backward so a removal skips no entry.
					if(def.title.equals(item.title)) {
						ls.remove(i);
					}
				}				
				
				target.count = "" + target.items.size();
			}									
		}		
	}
	
	/**
	 * Builds or reuses a grid cell for a CondSection. In mode 0 the label comes from
	 * sectionAdapter.names cut at "\r\n", so only the section name shows, and horizontal margins
	 * are set by column. Both the button and the cell select the section on tap and record its
	 * index for the selected look.
	 */
	private View createSectionView(final int index, View convertView,	ViewGroup parent, CondSection item, final int mode) {
	
		ViewHolder holder = null;		
		if (convertView == null) {
			int nResId = context.getResources().getIdentifier("cond_sectionview_item", "layout", context.getPackageName());
			convertView = LayoutInflater.from(context).inflate(nResId, parent, false);
			holder = new ViewHolder();
			
			nResId = context.getResources().getIdentifier("tv_cond_title", "id", context.getPackageName());
			holder.sectionButton = (Button)convertView.findViewById(nResId);
			holder.sectionButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {								
				}
			});
			convertView.setTag(holder);
			
			ConditionUtil.setGlobalFont((ViewGroup)convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		String title = item.name;
		if (mode == 0) {
			title = sectionAdapter.names.get(index);
			String[] arr = title.split("\r\n");
			
			if(arr.length > 1) {
				title = arr[0];
			}
			
			// 가로간 margin을 설정한다				
			int nResId = context.getResources().getIdentifier("section_layout", "id",context.getPackageName());
			LinearLayout layout = (LinearLayout)convertView.findViewById(nResId);			
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// Column within a row of SECTION_COL_COUNT: e.g. index 13 gives 13 % 7 = 6, the last
			// column, so it gets only the right margin; index 7 gives 0 and only the left margin.
			int mod = index % SECTION_COL_COUNT;
			// Margins are reset first because the cell may be recycled from another column.
			p.leftMargin = 0;
			p.rightMargin = 0;
			
			// 가장 왼쪽 첫번째이면
			if(mod == 0) {
				p.leftMargin = (int) ConditionUtil.getPixel(10.0f);
				p.topMargin = (int) ConditionUtil.getPixel(0.0f); 				
			}
			// 가장 오른쪽이면
			else if(mod == SECTION_COL_COUNT-1) {
				p.leftMargin = (int) ConditionUtil.getPixel(0.0f);
				p.rightMargin = (int) ConditionUtil.getPixel(10.0f);
				p.topMargin = (int) ConditionUtil.getPixel(0.0f); 
			}
			else {
				p.topMargin = (int) ConditionUtil.getPixel(0.0f); 
			}
		
		}
		if(mode == 1) {		
			title = filterAdapter.filteredTitles.get(index);		
		}
		holder.sectionButton.setText(Html.fromHtml(title));
		holder.sectionButton.setTag(item);

		final ViewHolder pHolder = holder;
		holder.sectionButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mode == 0) {
					
					selectedSectionIndex = index;					
					selectTreeRow(pHolder.sectionButton.getTag(),false);
					// Redraws so the newly chosen index shows as selected and the old one no
					// longer does.
					sectionAdapter.notifyDataSetChanged();

				} else {
					selectFilterListRow(pHolder.sectionButton.getTag());
				}
			}			
		});		
		
		convertView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mode == 0) {
					
					selectedSectionIndex = index;					
					selectTreeRow(pHolder.sectionButton.getTag(),false);
					sectionAdapter.notifyDataSetChanged();

				} else {
					selectFilterListRow(pHolder.sectionButton.getTag());
				}
			}			
		});
		
		// The selected state is set on every bind so a recycled cell does not keep another cell's
		// state.
		if(index == selectedSectionIndex ) {			
			holder.sectionButton.setSelected(true);							
			return convertView;
		}
		else {
			holder.sectionButton.setSelected(false);
		}
		
		
		return convertView;
	}

	/**
	 * GridView를 위한 아탭터.
	 */
	class SectionGridAdapter extends BaseAdapter {
		/**
		 * Labels, one per cell; getCount follows this list, so groups or items must be at least as
		 * long.
		 */
		ArrayList<String> names = new ArrayList<String>();
		List<CondSection> groups;
		List<CondItem> items;
		private Context context;
		
		/**
		 * This class always passes exactly one of g and ms as non-null: sections for the top grid,
		 * or a group's items after a drill-down.
		 */
		SectionGridAdapter(Context c, ArrayList<String> list, List<CondSection> g, List<CondItem> ms) {
			this.names = list;
			this.groups = g;
			this.items = ms;
			this.context = c;
		}

		public void addItem(String strItem) {
			names.add(strItem);
			notifyDataSetChanged();
		}

		public int getCount() {
			return names.size();
		}

		public Object getItem(int position) {
			return (Object) names.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Picks the cell type by which list is present: items gives a condition row and groups a
		 * section cell, both in mode 0.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if( items != null) {
				convertView = createCondItemView(position, convertView, parent,items.get(position),0);
			}
			
			if(groups != null) {
				convertView = createSectionView(position, convertView, parent, groups.get(position),0);
			}
			
			return convertView;
		}
	}

	/**
	 * 필터링을 위한 아탭터.
	 */
	class FilterListAdapter extends BaseAdapter implements Filterable {

		private Context context;

		/**
		 * Highlighted HTML titles, parallel to filteredItems; swapped out whole when results are
		 * published, and cleared directly when the box is emptied.
		 */
		private ArrayList<String> filteredTitles;
		private List<CondItem> filteredItems;

		FilterListAdapter(Context c) {
			
			this.filteredTitles = new ArrayList<String>();
			this.filteredItems = new ArrayList<CondItem>();
			this.context = c;
		}

		/**
		 * 지정한 위치의 항목을 돌려준다.
		 * 
		 * @param position
		 * @return
		 */
		public Object getItem(int position) {
			return filteredItems.get(position);
		}

		/**
		 * 필터링된 항목 개수
		 */
		public int getCount() {
			return filteredItems.size();
		}

		public long getItemId(int position) {
			return position;
		}
			 

		/**
		 * Returns a new Filter on each call; as with Android's Filter, performFiltering runs on a
		 * worker thread and publishResults on the UI thread.
		 */
		@SuppressLint("DefaultLocale")
		public Filter getFilter() {

			Filter filter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {

					FilterResults filterResults = new FilterResults();

					ArrayList<String> tempList_Title = new ArrayList<String>();
					List<CondItem> tempList_Item = new ArrayList<CondItem>();

					// The constraint is lower-cased once and checked against lower-cased titles
					// below, so plain substring matches ignore case.
					String UpperedConstraint = constraint.toString().toLowerCase();

					for (int i = 0; i < allItems.size(); i++) {

						CondItem item = allItems.get(i);						
						String title = item.title;

						// Each title is tested two ways: initial-consonant matching through
						// HangulMatcher, and a case-insensitive substring test.
						HangulMatcher hm = new HangulMatcher(title);
						boolean match_chsng = hm.contains(UpperedConstraint);
						boolean match_char = title.toLowerCase().contains(UpperedConstraint);

						// An initial-consonant-only match highlights the slice HangulMatcher
						// reported; replace marks every occurrence of that slice in the title.
						if (match_chsng == true && match_char == false) {
							// CHO만 매칭된 item
							
							// 포함되어 있는 글씨만 추출							
							String strInclude = hm.getMatchedText();
							title = title.replace(strInclude, "<font color='#ff0000'>" + strInclude + "</font>");
							tempList_Title.add(title);
							tempList_Item.add(item);

						}
						// 글자 포함 item
						else if (match_char == true) {
							title = highlightMatch(title, UpperedConstraint);
							tempList_Title.add(title);
							tempList_Item.add(item);
						}
					}					

					// Both lists travel in one value: index 0 holds the titles and index 1 the
					// items, unpacked in that order by publishResults.
					ArrayList<Object> tempList = new ArrayList<Object>();
					tempList.add(tempList_Title);
					tempList.add(tempList_Item);
					
					filterResults.count = tempList_Title.size();
					filterResults.values = tempList;

					return filterResults;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {

					if (!filterEdit.getText().toString().equals(constraint)) {
						return;
					}
					
					int count = results.count;				
					ArrayList<Object> cArray =(ArrayList<Object>) results.values;				
														
					// Swaps in the new lists and redraws; getCount reads filteredItems.
					filteredTitles = (ArrayList<String>)cArray.get(0);
					filteredItems =(List<CondItem>)cArray.get(1);							
					notifyDataSetChanged();
				}
			};
			return filter;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {			
			
			if (filteredItems != null) {
				CondItem item = filteredItems.get(position);
				return createCondItemView(position, convertView, parent,item,1);
			}
			return convertView;
		}
	}
	
	
	// 키보드를 숨긴다.
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	/**
	 * Wraps every case-insensitive occurrence of matchText in a <font> tag while keeping the
	 * original letters. E.g. "ABab" with "ab": the first index is 0 and the last is 2, so "AB" is
	 * wrapped and the remaining "ab" goes through a recursive call, giving both parts wrapped.
	 * With no occurrence the text is returned unchanged.
	 */
	@SuppressLint("DefaultLocale")
	private String highlightMatch(String text, String matchText) {
		String tempText = text.toLowerCase();
		String tempMatchText = matchText.toLowerCase();
		int firstIndex = tempText.indexOf(tempMatchText);
		int lastIndex = tempText.lastIndexOf(tempMatchText);		
		int endIndex = firstIndex + tempMatchText.length();
		if (firstIndex >= 0) {
			String before = text.substring(0, firstIndex);
			String colored = text.substring(firstIndex, endIndex);
			colored = "<font color='" + FILTER_MARK_COLOR + "'>" + colored + "</font>";			
			
			String after = text.substring(endIndex);
			// Recurses only when another occurrence lies past this one; the recursion stops on a
			// slice that holds a single match.
			if (lastIndex != firstIndex) {
				after = highlightMatch(text.substring(endIndex), matchText);
			}
			return before + colored + after;
		} else {
			return text;
		}
	}
	
	/**
	 * Loads the strategy through the controller, makes the editor skip its next search, and then closes the
	 * popup.
	 */
	public void loadStrategy_TR(Strategy info) {
		CondTabBarController c = this.getCondTabBarController();
		
		c.loadStrategy_TR(info, true);	
		c.compoundController.skipNextSearch = true;
		btnBack.performClick();	
	}
	
	public void printObjectTitle(Object obj) {
	}
	
	/**
	 * Back is handled in two stages. A non-empty filter is cleared first and the grid shown.
	 * Otherwise one drill-down level is undone by popping the stack, or, with nothing stacked,
	 * selectTreeRow(null) either closes the popup or rebuilds the top grid.
	 */
	public void backToPreviousJob() {
	
		// 만약 필터링 상태면.
		if(filterEdit.getText().toString().length() > 0) {
			filterEdit.setText("");
			filterEdit.clearFocus();
			sectionGrid.setVisibility(View.VISIBLE);
			filterListView.setVisibility(View.GONE);		    
		}
		else {			
			if (navigationStack.size() > 0) {
				Object preObj = navigationStack.pop();
				printObjectTitle(preObj);
				int cnt = navigationStack.size();
				// Passing true stops selectTreeRow from pushing currentGroup again, so stepping
				// back does not grow the stack.
				selectTreeRow(preObj, true);
			} else {
				
				selectTreeRow(null,true);
			}						
		}	
	}

	/**
	 * Group shown in the grid now, or null at the top level; pushed onto navigationStack before
	 * each drill-down.
	 */
	Object currentGroup = null;	
	
	/**
	 * Opening a search result clears focus and hides the keyboard, records the item as recent,
	 * then asks the controller to open its description.
	 */
	public void selectFilterListRow(Object clickedObj) {
	
		// 키보드 없앰
    	filterEdit.clearFocus();
		hideKeyboard();
		
		CondItem item = (CondItem) clickedObj;
		if (item == null) {
			this.backLayout.performClick();
		}
		addRecentCond(item);
		getCondTabBarController().openDescriptionView(item,null,false,0);
	}

	/**
	 * Accepts null (top level), a CondSection (a tab), or a CondItem. A node is a leaf or
	 * strategy when it has no children, and a group otherwise.
	 */
	public void selectTreeRow(Object clickedObj, boolean bBackButton) {
	
		// null means the top level. When the title already reads searchLabel, the popup is closed
		// through btnBack; otherwise the section grid is rebuilt with SECTION_COL_COUNT columns
		// and the title reset.
		if (clickedObj == null) {
			// top사용시애는 현재 title이 search면 돌아가야한다.					
				
			if(this.titleView.getText().equals(searchLabel)) {
				this.btnBack.performClick();		
			}
			else {

				// Labels are rebuilt into a new sectionNames list.
				sectionNames = new ArrayList<String>();
				for(int i=0;i<sections.size();i++) {
					if (sections.get(i).count.equals("0")) {
						sectionNames.add(sections.get(i).name);
					} else {
						sectionNames.add(sections.get(i).name+"\r\n("+sections.get(i).count + ")");
					}
				}
				
				sectionAdapter = new SectionGridAdapter(this.getContext(),sectionNames,sections,null);
				sectionGrid.setNumColumns(SECTION_COL_COUNT);
				sectionGrid.setAdapter(sectionAdapter);					
				
				titleView.setText(searchLabel);
				navigationStack.empty();
				currentGroup = null;
			}					
		} else if (clickedObj instanceof CondSection) {
			CondSection mCondSec = (CondSection) clickedObj;
			treeMode = false;
			selectedSection = mCondSec;
			selectedGroup = null;
			
			// The "전략" section skips the tree data and group combos; setStrategyComboBox fills
			// them instead.
			if(selectedSection.name.equals("전략") == true) {				
				this.setStrategyComboBox(null);
				return;
			}
			// The flag passed to setData is false only for "최근", "인기" and "전체".
			boolean skil = !mCondSec.name.equals("최근") && !mCondSec.name.equals("인기") && !mCondSec.name.equals("전체");
			this.treeListView.setData(mCondSec.items, skil);
			setGroupComboBox(selectedSection, selectedGroup);	
			
			
			// 최근, 인기, 즐겨찾기에서는 인덱스바를 숨긴다.
			if(!mCondSec.name.equals("최근") && !mCondSec.name.equals("인기") && !mCondSec.name.equals("즐겨찾기")) {
				indexBar.setVisibility(View.VISIBLE);
				
			} else {
				indexBar.setVisibility(View.GONE);
			}
						
			// 최근, 즐겨찾기는 항목이 없으면 안내 문구를 보여준다.
			if(!mCondSec.name.equals("최근") && !mCondSec.name.equals("즐겨찾기")) {				
				this.noItemText.setVisibility(View.GONE);
				
				this.treeListView.setVisibility(View.VISIBLE);
			}
			else {
				if(mCondSec.name.equals("즐겨찾기")) {	
					this.noItemText.setText("즐겨찾기에 추가된 조건이 없습니다.");
				}
				else {
					this.noItemText.setText("최근에 조회된 조건이 없습니다.");
				}
									
				// In these two sections an empty list swaps the tree for the message text.
				if(mCondSec.items.size() < 1) {					
					this.noItemText.setVisibility(View.VISIBLE);
					this.treeListView.setVisibility(View.GONE);
				}
				else {
					this.noItemText.setVisibility(View.GONE);	
					this.treeListView.setVisibility(View.VISIBLE);
				}		
			}			
		} else {	
		
			CondItem node = (CondItem) clickedObj;
	
			// A node with no children is a leaf. It is a strategy entry when strGroupName is set;
			// otherwise it is a condition, which is recorded as recent and whose description
			// opens.
			if (node.items == null || node.items.size() == 0) {
				
				if(node.strGroupName != null) {
					CondTabBarController c = getCondTabBarController();
					
					// With no userId the strategy is read through ConditionUtil.loadStrategy under
					// the id "group/title" (e.g. group G and title T give "G/T"). Each returned
					// map is added to the compound editor, then the popup closes and tab 2 is
					// selected. With a userId, loadStrategy_TR is used instead.
					if(c.userId == null) {
						
						String strCond = node.title;
						String strGroup = node.strGroupName;
						String strID = strGroup + "/" + strCond;
						ArrayList<Map<Object, Object>> array = ConditionUtil.loadStrategy(node.nStrategyType, strID);						
						
						// A null result, or a missing compound editor, leaves the popup open and
						// changes nothing.
						if(array != null) {
							if(this.getCondTabBarController().compoundController != null) {
								for(Map<Object, Object> m : array) {
									getCondTabBarController().compoundController.addCondItem(m);
								}
								
								btnBack.performClick();
								getCondTabBarController().selectTab(2);
							}
						}
					}
					else {
						loadStrategy_TR(node.strategyItem);					
					}
				}
				else {	
					addRecentCond(node);
					getCondTabBarController().openDescriptionView(node,null,false,0);
				}				
			} else {
				// sub group				
				// section header 생성				
				sectionNames = new ArrayList<String>();
				for(int i =0 ; i < node.items.size(); i++) {
					CondItem subDef = node.items.get(i);
					if (subDef.items == null || subDef.items.size() == 0) {
						sectionNames.add(subDef.title);
					} else {
						sectionNames.add(subDef.title + "(" + subDef.items.size() + ")");
					}
				}
				
				sectionAdapter = new SectionGridAdapter(this.getContext(),sectionNames, null, node.items);
				sectionGrid.setNumColumns(1);
				sectionGrid.setAdapter(sectionAdapter);
	
				// 현재의 객체를 저장해두고
				if (bBackButton == false) {
					navigationStack.push(currentGroup);
					printObjectTitle(currentGroup);					
					int cnt = navigationStack.size();					
				}
				currentGroup = node;
				titleView.setText(node.title);
			}
		}
	}

	public void setFilterVisibility(int visibility) {
		filterLayout.setVisibility(visibility);
	}	

	/**
	 * The favourites and recent sections are selected again so their empty-message handling reruns
	 * after the list changes; other sections just redraw the tree.
	 */
	public void refreshList() {
	
		if (selectedSection!= null  && (selectedSection.name.equals("즐겨찾기") || selectedSection.name.equals("최근")) == true ) {
			selectTreeRow(selectedSection,false);
		}
		else {
			treeListView.refresh();
		}
	}

	/**
	 * Looks ll_combo up on each call and shows or hides both combos together.
	 */
	private void setHiddenGroupBox(boolean bHide){
		int nResId = context.getResources().getIdentifier("ll_combo", "id", context.getPackageName());
		LinearLayout llayout = (LinearLayout)rootView.findViewById(nResId);
		if(bHide){
			llayout.setVisibility(View.GONE);
		} else {
			llayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 그룹 콤보박스 설정.
	 */
	public void setGroupComboBox(CondSection section, CondItem group) {
		String[] newKeys;
		String[] newValue;

		String[] keyItems = {"0"};
        String[] textItems = {"전체"};
        
        group2Combo.setKeys(keyItems, textItems); 

		List<String> groupNames = new ArrayList<String>();
		List<String> groupKeys = new ArrayList<String>();

		groupNames.add("전체");
		groupKeys.add("0");

		if (section == null) {
			// Arrays.copyOf with String[].class turns the list's Object[] into the String[] that
			// setKeys takes.
			newValue = Arrays.copyOf(groupNames.toArray(), groupNames.size(), String[].class);
			newKeys = Arrays.copyOf(groupKeys.toArray(), groupKeys.size(), String[].class);
	        group1Combo.setKeys(newKeys, newValue);     

	        group1Combo.setSelectedValueByKey("0");
	        group2Combo.setSelectedValueByKey("0");

			group1Combo.setEnabled(false);			
			group2Combo.setEnabled(false);

			return;
		}

		if (group != null) {
			boolean enable2Combo = false;

			for (int j = 0; j < group.items.size(); j++) {
				CondItem subNode = group.items.get(j);
				if (subNode.items != null && subNode.items.size() > 0) {
					enable2Combo = true;
					groupNames.add(subNode.title);
					// Keys are 1-based positions in the full items list, so skipped leaves leave
					// gaps: e.g. children [leaf, groupA] give groupA the key "2".
					groupKeys.add(String.format("%d", j+1));
				}
			}
			
			newValue = Arrays.copyOf(groupNames.toArray(),
			groupNames.size(), String[].class);
			newKeys = Arrays.copyOf(groupKeys.toArray(), groupKeys.size(), String[].class);
			group2Combo.setKeys(newKeys, newValue);
			group2Combo.setSelectedValueByKey("0");
			
			group1Combo.setEnabled(true);
			group2Combo.setEnabled(enable2Combo);
			
			String str = "소분류 (" + group.title + ")";
			group2Combo.setBottomViewTitle(str);

			return;
		}

		for (int i = 0; i < section.items.size(); i++) {
			CondItem def = section.items.get(i);
			if (def.items != null && def.items.size() > 0) {
				groupNames.add(def.title);
				groupKeys.add(String.format("%d", i+1));
			}
		}

		newValue = Arrays.copyOf(groupNames.toArray(), groupNames.size(), String[].class);
		newKeys = Arrays.copyOf(groupKeys.toArray(), groupKeys.size(), String[].class);
        group1Combo.setKeys(newKeys, newValue);  
        
        group1Combo.setSelectedValueByKey("0");
        group2Combo.setSelectedValueByKey("0");
		
        // A size of 1 means only "전체" is present, so there is nothing to choose.
        if(groupNames.size() > 1) {
        	group1Combo.setEnabled(true);
        }else{
        	group1Combo.setEnabled(false);
        }
     	
		group2Combo.setEnabled(false);
		String str = "중분류 (" + section.name + ")";
		group1Combo.setBottomViewTitle(str);
	}


	/**
	 * With a null or empty selectValue, it fills group1 with "나의전략" (key "0") and "추천전략" (key
	 * "1"), fills group2 with the user strategy group names, and shows the first group. Otherwise
	 * it refills group2 from the recommended list when selectValue is "추천전략", or from the user
	 * list for any other value, and shows that list's first group.
	 */
	public void setStrategyComboBox(String selectValue) {
		
		List<String> groupNames = new ArrayList<String>();
		List<String> groupKeys = new ArrayList<String>();
		
		CondTabBarController c = this.getCondTabBarController();		
		if(selectValue == null || selectValue.length() < 1) { // 전략 top을 활성했을때 초기화용
			
			groupNames.add("나의전략");
			groupKeys.add("0");
			groupNames.add("추천전략");
			groupKeys.add("1");
			String[] newValue = Arrays.copyOf(groupNames.toArray(), groupNames.size(), String[].class);
			String[] newKeys = Arrays.copyOf(groupKeys.toArray(), groupKeys.size(), String[].class);
	        group1Combo.setKeys(newKeys, newValue);     
	        group1Combo.setSelectedValueByKey("0");
	                
	        groupNames.clear();
	        groupKeys.clear();	    	        
	        
	        // 첫 번째 그룹을 기본으로 보여준다.
			if(c.userStrategyGroupOrderList.size() > 0) {
				
				for(int i =0; i < c.userStrategyGroupOrderList.size(); i++) {
					// In group2 each strategy group name serves as both key and label.
					groupNames.add(c.userStrategyGroupOrderList.get(i));
					groupKeys.add(c.userStrategyGroupOrderList.get(i));
				}				
				
				String[] newValue1 = Arrays.copyOf(groupNames.toArray(), groupNames.size(), String[].class);
				String[] newKeys1 = Arrays.copyOf(groupKeys.toArray(), groupKeys.size(), String[].class);
		        group2Combo.setKeys(newKeys1, newValue1);     
		        group2Combo.setSelectedValueByKey("0");
				
				if(groupNames.size() > 0) {					
					Map<String, Object>m = c.userStrategyGroupMap;															
					treeListView.setStrategyData(m, c.userStrategyGroupOrderList,groupNames.get(0));
				}
			}
			
			group1Combo.setEnabled(true);
			group2Combo.setEnabled(true);
		}
		else {	// 추천전략 or 나의전략을 클릭했을때				
			if(selectValue.equals("추천전략")) {
				for(int i =0; i < c.g_recommendStrategyGroupOrderList.size(); i++) {
					groupNames.add(c.g_recommendStrategyGroupOrderList.get(i));
					groupKeys.add(c.g_recommendStrategyGroupOrderList.get(i));
				}			
				
				// An empty order list leaves the tree as it was and group2 empty.
				if(groupNames.size() > 0) {					
					Map<String, Object>m = c.g_recommendStrategyGroupMap;
					treeListView.setStrategyData(m, c.g_recommendStrategyGroupOrderList, groupNames.get(0));					
				}					
			}
			else {
				for(int i =0; i < c.userStrategyGroupOrderList.size(); i++) {
					groupNames.add(c.userStrategyGroupOrderList.get(i));
					groupKeys.add(c.userStrategyGroupOrderList.get(i));
				}			
				
				if(groupNames.size() > 0) {					
					Map<String, Object>m = c.userStrategyGroupMap;															
					treeListView.setStrategyData(m, c.userStrategyGroupOrderList,groupNames.get(0));
				}			
			}		
			
			String[] newValue = Arrays.copyOf(groupNames.toArray(), groupNames.size(), String[].class);
			String[] newKeys = Arrays.copyOf(groupKeys.toArray(), groupKeys.size(), String[].class);
	        group2Combo.setKeys(newKeys, newValue);
		}	
	}

	/**
	 * Only works when the condition editor (compoundController) exists. It closes this popup and moves to tab 2.
	 */
	private void openCompoundCond() { // 복합검색
		
		if(getCondTabBarController().compoundController != null) {				
			btnBack.performClick();
			getCondTabBarController().selectTab(2);		
		}		
	}
		
	/**
	 * Matches a title against typed text. A Hangul initial-consonant key matches any syllable that
	 * begins with that consonant; every other character must be equal. contains and startsWith
	 * record the matched slice of the title for getMatchedText.
	 */
	public class HangulMatcher {

		private final String mText;
		private String matchedText;
		
		public HangulMatcher(String text) {
			this.mText = text;
		}

		/**
		 * Slides a window the length of str along the text one character at a time, comparing each
		 * window as startsWith does. The first full match sets matchedText to that window and
		 * returns true. Returns false once the remaining text is shorter than str.
		 */
		public boolean contains(String str) {
			if (str == null) {
				return false;
			}

			int length = mText.length();

			String part = mText;

			for (int k = 0; k < length; k++) {

				if (part.length() < str.length()) {
					return false;
				}
				
				for (int i = 0; i < str.length(); i++) {
					char key = str.charAt(i);
					char source = part.charAt(i);
					
					// A syllable is reduced to its initial consonant when the key is a choseong or
					// a compatibility choseong, using the HangulChar flag that goes with each kind
					// of key.
					if (HangulChar.isHangulChoseong(key) && HangulChar.isHangulSyllable(source)) {
						source = new HangulChar(source, false).getChoseong();
					} else if (HangulChar.isHangulCompatibilityChoseong(key) && HangulChar.isHangulSyllable(source)) {						
						source = new HangulChar(source, true).getChoseong();
					}
					
					if (source != key) {
						break;
					}
					
					if (i == str.length() - 1) {
						// 매칭된 글자들
						matchedText = part.substring(0, str.length());						
						return true;
					}
				}
				part = part.substring(1);
			}
			return false;

		}

		/**
		 * Same per-character rule, checked only at the start of the text.
		 */
		public boolean startsWith(String str) {
			if (str == null) {
				return false;
			}
			if (mText.length() < str.length()) {
				return false;
			}

			for (int i = 0; i < str.length(); i++) {
				char key = str.charAt(i);
				char source = mText.charAt(i);

				if (HangulChar.isHangulChoseong(key) && HangulChar.isHangulSyllable(source)) {
					source = new HangulChar(source, false).getChoseong();
				} else if (HangulChar.isHangulCompatibilityChoseong(key) && HangulChar.isHangulSyllable(source)) {
					source = new HangulChar(source, true).getChoseong();
				}

				if (source != key) {
					return false;
				}
			}
			
			matchedText = mText.substring(0, str.length());
			
			return true;
		}

		/**
		 * Same rule over the whole text, so the lengths must match. Taking a String, it overloads
		 * Object.equals rather than overriding it, and it does not set matchedText.
		 */
		public boolean equals(String str) {
			if (str == null) {
				return false;
			}

			if (mText.length() != str.length()) {
				return false;
			}

			for (int i = 0; i < mText.length(); i++) {
				char key = str.charAt(i);
				char source = mText.charAt(i);

				if (HangulChar.isHangulChoseong(key) && HangulChar.isHangulSyllable(source)) {
					source = new HangulChar(source, false).getChoseong();
				} else if (HangulChar.isHangulCompatibilityChoseong(key) && HangulChar.isHangulSyllable(source)) {
					source = new HangulChar(source, true).getChoseong();
				}

				if (source != key) {
					return false;
				}
			}

			return true;
		}
		
		/**
		 * Null until a contains or startsWith call has succeeded; the filter reads it only after
		 * contains has returned true.
		 */
		public String getMatchedText() {
			return matchedText;
		}
	}
}
