/*
 * Builds and drives a detail screen for one screening condition. It reads a map XML asset, finds
 * the element whose name equals the selected item's condGbn, and turns its child controls into
 * positioned widgets. It then keeps the packet-ID map condValues in step with those widgets and
 * rewrites the description text from a placeholder template. The first constructor inflates the
 * layout, and initViews wires the footer and builds the controls; setData and setEasyData rebuild
 * from saved values through buildEasyControls. applyValues pushes a value map into the widgets and
 * ends with refreshAll, which reads them back. On add, confirm or search, condValues gains
 * target-base, logic and map-type entries and is handed to the tab bar controller; interest-group
 * mode (nStrategyType 2) shows a checkbox list of groups instead.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondSaveManager;
import com.norsania.mi.ocr.CondSection;
import com.norsania.mi.ocr.CondControl;
import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.UserProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kr.co.velrorel.conds.comp.CondListDialog;
import kr.co.velrorel.conds.comp.DRCalendar;
import kr.co.velrorel.conds.comp.DRCheckBox;
import kr.co.velrorel.conds.comp.DRComboBox;
import kr.co.velrorel.conds.comp.DREditText;
import kr.co.velrorel.conds.comp.DRNumericEditText;
import kr.co.velrorel.conds.comp.DRRadioGroup;
import kr.co.velrorel.conds.comp.RangeChart;
import com.lanvatix.engine.parser.TBXML;

/**
 * 상세조건설정 화면을 처리하는 컨트롤러 입니다.
 */
@SuppressLint("ShowToast")
public class DescriptionViewController extends PopupBaseView {
	/**
	 * Kept for creating dynamic widgets and for every getIdentifier lookup, since the code never
	 * uses a compiled R id.
	 */
	Context context = null;
	View contentView = null;
	
	/**
	 * condItem is the selected condition: its condGbn picks the XML element, its filename names
	 * the assets, and its flags (strShowNotResult, strContinueGubun, strTargetBaseType,
	 * nStrategyType) steer the UI. mapCondItem is the parsed definition whose controls list is
	 * walked again after building, by getControlDisplay, the radio listener and setStockCode.
	 */
	CondItem condItem = null;
	CondItem mapCondItem = null;
	
	/**
	 * Rebuilt by each parseMapXml call; initViews, setData and setEasyData scan it in order and
	 * build from the first item whose condGbn matches.
	 */
	public ArrayList<CondSection> sectionsForXml = new ArrayList<CondSection>();
	/**
	 * condValues maps packet IDs to current values and also carries metadata keys such as
	 * MAP_TYPE, T1, T2 and LOGIC_NOT; it is the map passed to other controllers. savedValues holds
	 * the map last given to setData, setEasyData or setResetCondCtl, and initialValues is the
	 * snapshot that resetConditions restores.
	 */
	private Map <Object, Object >condValues = null;
	private Map <Object, Object >savedValues = null;
	private Map <Object, Object >initialValues = null;
	/**
	 * Parallel lists: index i pairs a packet ID with the control ID string that is also the
	 * widget's view id. applyValues, syncValues and updatePeriodChart all rely on this pairing, so
	 * both lists must always grow together.
	 */
	private ArrayList <Object > packetIds = null;
	private ArrayList <Object > viewIds = null;
	/**
	 * Description template with "(PACKETID)" placeholders, swapped for a per-group variant
	 * whenever the radio selection changes.
	 */
	String completeIndexName = null;
	
	ArrayList<String> completeNames = null;
	private final int defaultTextSize = 14; 
	/**
	 * Stored by setResetCondCtl; conditionIndex is the slot that confirmItem passes to
	 * confirmCondItem.
	 */
	private boolean resetCondMode;
	private int conditionIndex;
	public Map<String, CondItem> expCondList = new HashMap<String, CondItem>();	
	String xmlContent;
	String condTitle;
	String mapName;
	
	/* data */
	String mapFileName;
	String expFileName;
	/**
	 * Period key sent as TARGETBASE. It comes from condItem.strTargetBase, else "1" for base type
	 * "2", else "361", matching the minute and day constants below. The period combo and
	 * selectRadioBtn change it.
	 */
	String targetBase = null;
	/**
	 * Stays null until readExpXml finds an explanation; the explain button and searchCondition
	 * read it lazily.
	 */
	String explainText = null;
	
	/* control */
	View focusedView = null;
	/**
	 * One group shared by every Radio control. While it is null, no radio exists and all grouped
	 * controls count as active; otherwise its selected group number decides the template and which
	 * grouped controls are read or written.
	 */
	DRRadioGroup radioGroup;
	
	/* layout */
	RelativeLayout rootLayout;
	RelativeLayout conditionContainer;
	RelativeLayout standardContainer;
	RelativeLayout periodLayout;
	RelativeLayout explainLayout;
	RelativeLayout radioLayout;
	
	/* header */
	TextView titleView;
	TextView sectionTitle;
	TextView sectionDesc;
	CheckBox favoriteCheck;
	Button explainButton;
	Button saveRouteButton;
	Button resultButton;
	
	/* footer */
	TextView notLabel;
	CheckBox notCheckBox;
	Button resetButton;
	Button enterButton; 
	Button addButton;
	LinearLayout backLayout;
	LinearLayout favoriteLayout;
	
	/* period */
	DRComboBox periodCombo;
	TextView periodTitle;
	RangeChart periodChart;
	/**
	 * Set by resetConditions just before applyValues so that edits in every radio group receive
	 * their initial value, not only those in the selected group; applyValues clears it at its end.
	 */
	private boolean isResetting = false;
	
	/* explain */
	TextView explainTitle;
	TextView explainValue;
	CondListDialog groupPopup;
	String strategyPath = null;
	String groupName = null;
	/**
	 * 0 means a plain add, 1 means a group and strategy were picked in the popup, and 2 means a
	 * new strategy; addCondItem branches on it.
	 */
	int addMode = 0;
	CondListDialog strategyPopup;
	
	/* interestGroup */
	ArrayList<String> interestIds = new ArrayList<String>();
	/**
	 * Group IDs (the title2 strings) ticked in the interest list. A zero interestLogic joins the
	 * names with "or", and any other value joins them with "and".
	 */
	int interestLogic = 0;
	
	ListView interestList;
	InterestAdapter interestAdapter;
	
	/** 콤보박스 구분자 (리소스에서 콤보박스의 항목으로 등록하기 위해 //로 대체한다) **/	
	public static final String COMBO_ARRAY_GUBUN="//";
	/** 주기: 일 **/	
	public static final String PERIOD_DAY_VALUE = "361";
	/** 주기: 분 **/	
	public static final String PERIOD_MINUTE_VALUE = "1";
	/** 라디오 버튼 group 태그를 위한 충돌 방지용 값 **/	
	public static final int TAG_PERIOD_DAY = 300;
	
	/**
	 * 상세조건설정 메인 화면 생성자
	 * @param context 해당 화면을 소유하는 context
	 * @param selRgt 선택 영역
	 * @param condItem 선택된 조건 아이템
	 */
	public DescriptionViewController(Context context, RelativeLayout selRgt, CondItem condItem ) {
		super(context);
		this.context = context;
		// layout is the host container inherited from the base class; rootLayout is added to it
		// last, once the whole tree is ready.
		this.layout = selRgt;
		this.condItem = condItem;
		
		/* xml 이름및 데이터 파일들 설정 */
		if ( condItem.filename != null ){
			// Lowercased with fixed prefixes, so filename "ABC" gives "mapabc" and "expabc", later
			// read as Data/map/mapabc.xml and Data/exp/expabc.xml. A null filename leaves both
			// names null.
			mapFileName = "map" + condItem.filename.toLowerCase();
			expFileName = "exp" + condItem.filename.toLowerCase();
		}
		
		/* xml 정의를 불러들이기 */		
		int resourceId = getContext().getResources().getIdentifier( "descriptionview", "layout", getContext().getPackageName());
		rootLayout = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		rootLayout.setLayoutParams(lp);
		
		LayoutInflater inflater = LayoutInflater.from(context); 
		// The cast requires the layout's root element to be a LinearLayout.
		contentView = (LinearLayout) inflater.inflate(resourceId, null);
		contentView.setLayoutParams(lp);
		
		{ /* Header */			
			// 닫기
			int id = context.getResources().getIdentifier("btn_back", "id",	context.getPackageName());

			Button backBtn = (Button) contentView.findViewById(id);
			
			//백그라운드 통일
			int bgId = context.getResources().getIdentifier("conditionNavBar", "id", context.getPackageName());
			RelativeLayout layProgress = (RelativeLayout) contentView.findViewById(bgId);
			// The bar height is derived from 63 base units through ConditionUtil scaling and set
			// with LinearLayout params, so the bar's parent must be a LinearLayout.
			int barHeight = (int )ConditionUtil.calcFloatResize(63, 0, 0 );
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, barHeight  );	
			layProgress.setLayoutParams(parms);
			
			//타이틀
			id = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
			titleView = (TextView) contentView.findViewById(id);
			ConditionUtil.setTextSize(titleView , 17);
			
			id = context.getResources().getIdentifier("ll_condframe", "id", context.getPackageName());
			LinearLayout cond_frame = (LinearLayout) contentView.findViewById(id);
			cond_frame.setBackground(ConditionUtil.getFillShapeDrawable(0, 6 ) );
			
			//섹션 
			id = context.getResources().getIdentifier("tv_section_title", "id", context.getPackageName());
			sectionTitle = (TextView) contentView.findViewById(id);
			
			id = context.getResources().getIdentifier("chk_favorite", "id", context.getPackageName());
			favoriteCheck = (CheckBox) contentView.findViewById(id);			
			favoriteCheck.setBackgroundResource( context.getResources().getIdentifier("favorite_checkbox_ch","drawable", context.getPackageName()));
			
			//설명
			id = context.getResources().getIdentifier("btn_explain", "id", context.getPackageName());
			explainButton = (Button) contentView.findViewById(id);
			
			// With the isTX flag set, alternate drawables and colors are applied to the back
			// button, nav bar, title, section title and explain button.
			if ( ConditionUtil.isTX ) {
				backBtn.setBackgroundResource( context.getResources().getIdentifier("topbar_w_btn_close_n_namuh","drawable", context.getPackageName()));
				layProgress.setBackgroundColor(Color.rgb(0xf1, 0xf1, 0xf1));
				titleView.setTextColor ( Color.rgb(0x00, 0x00, 0x00) ) ;
				sectionTitle.setTextColor(Color.parseColor("#84C13D"));
				explainButton.setBackgroundResource( context.getResources().getIdentifier("cond_btn_info_namuh","drawable", context.getPackageName()));
			}		
						
			// 저장경로
			id = context.getResources().getIdentifier("btn_save_route", "id", context.getPackageName());
			saveRouteButton = (Button) contentView.findViewById(id);
			saveRouteButton.setBackground(ConditionUtil.getFillShapeDrawable(2, 0 ) );
			// The three header buttons share the same filled shape styles and the same sizing
			// values from setButton_UI.
			ConditionUtil.setButton_UI(saveRouteButton,-1,74, 4);
			
			// 조건추가
			id = context.getResources().getIdentifier("btn_add_condition", "id", context.getPackageName());
			Button addConditionBtn = (Button) contentView.findViewById(id);
			addConditionBtn.setBackground(ConditionUtil.getFillShapeDrawable(2, 0 ) );
			ConditionUtil.setButton_UI(addConditionBtn,-1,74, 4);
			
			// 결과보기
			id = context.getResources().getIdentifier("btn_result", "id", context.getPackageName());
			resultButton = (Button) contentView.findViewById(id);
			resultButton.setBackground(ConditionUtil.getFillShapeDrawable(4, 0 ) );
			ConditionUtil.setButton_UI(resultButton,-1,74, 4);
			
			/* 전체화면 클릭시 키보드 숨기기 */
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();	
				}
			});
			
		}
		

		rootLayout.addView(contentView);
		
		layout.addView(rootLayout);
		
	}
	
	/**
	 * 클래스를 초기화.
	 * 
	 * @param context 해당 화면이 속할 액티비티
	 */
	public DescriptionViewController(Context context) {
		// Lighter setup that binds only the views used by setData, setEasyData and
		// buildEasyControls: the two containers, the NOT check box and the section texts. condItem
		// stays null until setData or setEasyData assigns it.
		super(context);
		this.context = context;
		
		/* xml 정의를 불러들이기 */		
		int resourceId = getContext().getResources().getIdentifier( "descriptionview", "layout", getContext().getPackageName());
		rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp); 
		LayoutInflater inflater = LayoutInflater.from(context); 
		contentView = (LinearLayout) inflater.inflate(resourceId, null);
		contentView.setLayoutParams(lp);
		
		// rootLayout is filled here but, unlike the other constructor, is never attached to a host
		// layout.
		rootLayout.addView(contentView);
		
		{ // Header					
			int id = context.getResources().getIdentifier("conds_desc", "id", context.getPackageName());
			conditionContainer = (RelativeLayout) contentView.findViewById(id);
			
			id = context.getResources().getIdentifier("conds_desc_standard", "id", context.getPackageName());
			standardContainer  = (RelativeLayout) contentView.findViewById(id);
			
			id = context.getResources().getIdentifier("chk_not", "id", context.getPackageName());
			notCheckBox = (CheckBox) contentView.findViewById(id);
			
			/* 섹션명 & 조건명 */
			id = context.getResources().getIdentifier("tv_section_title", "id", context.getPackageName());
			sectionTitle = (TextView) contentView.findViewById(id);
			
			id = context.getResources().getIdentifier("tv_section_desc", "id", context.getPackageName());
			sectionDesc = (TextView) contentView.findViewById(id);
		}
	}
	
	/**
	 * 컨트롤 정의
	 */
	private boolean buildControls( CondItem ci_selected, CondItem ci_param, CondSection sec_param  ){
		// Builds only when ci_param's condGbn equals the selected item's; otherwise it returns
		// false and the caller tries the next parsed item. Rows are 55 vertical units apart after
		// a 15-unit top gap, both scaled by getPixel_H.
		float topHeight = ConditionUtil.getPixel_H(15);  
		float controlHeight = ConditionUtil.getPixel_H(55); 
		float defaultScale = ConditionUtil.getPixel(1);
		// Pixels per XML unit, mapping a 320-unit design width onto the view's width. If
		// getPixel(1) is 2, getPixel(320) is 640 and the view is 720 wide, eScale is 720 / 640 * 2
		// = 2.25.
		float eScale = ConditionUtil.apiView.getWidth() / ConditionUtil.getPixel(320) * defaultScale;
		if ( ci_selected.condGbn.equals(ci_param.condGbn)){
			mapCondItem = ci_param;
			// packetIds and viewIds are only created here, never cleared; setData and setEasyData
			// null them first so a rebuild does not append to old entries.
			if ( condValues == null ) 
				condValues = new HashMap <Object, Object > ();
			if ( condValues.size() > 0 ){
				condValues.clear();
			}
			if ( packetIds == null ) 
				packetIds = new ArrayList <Object >();
			if ( viewIds == null ) 
				viewIds = new ArrayList <Object >();
			
			condValues.put("MAP_TYPE", mapCondItem.strMapType);
			if ( mapCondItem.strType1 != null && condValues.get("T1") == null ) condValues.put("T1", mapCondItem.strType1);
			if ( mapCondItem.strType2 != null && condValues.get("T2") == null ) condValues.put("T2", mapCondItem.strType2);
			
	        // grpId holds the radio group of the last checked Radio seen. topLine starts at 1 and
	        // keeps its previous value when a TOP_LINE fails to parse.
	        String grpId = "";
	        int topLine = 1;
	        int ctId = 0;
	        
			for ( int ac = 0; ac < ci_param.controls.size(); ac++ ){
				CondControl ctlItem = ci_param.controls.get(ac);
				if ( ctlItem.ctlAttrType.equals ("CONTROL")){
					try { topLine = Integer.parseInt(ctlItem.ctlTopLine); } catch ( Exception ex){}
					
					int inStandardContainer;
					
					// TOP_LINE below 100 goes into conditionContainer and 100 or more into
					// standardContainer, where 101 is the first row.
					if ( topLine < 100 ){
						inStandardContainer = 0;
					} else {
						inStandardContainer = 1;
					}
						
					// A non-numeric ID throws NumberFormatException, which is not caught in this
					// method.
					ctId = Integer.parseInt(ctlItem.ctlID);
					
					// A control with an empty PACKET_ID still gets a widget but no condValues
					// entry and no slot in the parallel lists.
					if ( ! ctlItem.ctlPacketID.equals("")){
						String defaultValue = ctlItem.ctlDefaultValue;
						if ( ctlItem.ctlType.equals("Radio")){
							if ( ctlItem.ctlChecked.equals("1") ){
								String radioValue = ctlItem.ctlRadioValue;
								condValues.put(ctlItem.ctlPacketID,radioValue);  
								grpId = ctlItem.ctlRadioGroup;
							}
						} else{
							// A default is written when no radio has been checked yet, when the
							// control has no group, when the key is still absent, or when the
							// control belongs to the checked group. For example, with group "G_1"
							// checked, an edit in G_1 writes V=5, and a later edit in G_2 with the
							// same V and default 9 is skipped.
							if( grpId.length() == 0 || ctlItem.ctlRadioGroup == null || (!condValues.containsKey(ctlItem.ctlPacketID))  || ( grpId.length() > 0 && grpId.equals(ctlItem.ctlRadioGroup) ) ){
								if ( defaultValue.length() == 0 && ctlItem.ctlType.equals("ComboBox") ){
									condValues.put(ctlItem.ctlPacketID,"0"); //콤보박스의 경우 인덱스값이 디폴트 값이다..
								} else {
									condValues.put(ctlItem.ctlPacketID,defaultValue); 
								}								
							}
						}
						
						// Both lists are appended together to keep index pairing.
						packetIds.add(ctlItem.ctlPacketID);
						viewIds.add(ctlItem.ctlID);
					}
					
					// XML x coordinates start at 140. With LEFT 180 and eScale 2.25, the margin is
					// 40 * 2.25 = 90 px.
					int left = (int)( (Integer.parseInt(ctlItem.ctlLeft) - 140) * eScale);

					int top;
					
					// Row n sits (n-1) rows below the top gap. Standard rows are recomputed from
					// 101, so TOP_LINE 102 lands one row down inside standardContainer.
					top = (int)( (Integer.parseInt(ctlItem.ctlTopLine) - 1) * controlHeight + topHeight );
					int width = (int) (Integer.parseInt(ctlItem.ctlWidth) * eScale);
					// Height is the XML HEIGHT times 1.5, scaled vertically; width uses the same
					// eScale as left.
					int height = (int)ConditionUtil.getPixel_H(Integer.parseInt(ctlItem.ctlHeight) * 1.5f );
					
					if ( topLine > 100 ) 
						top = (int)((topLine - 101) * controlHeight + topHeight);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
					params.leftMargin = left;
					params.topMargin = top;
					
					/* 모든 컨트롤을 인스턴시화 하고자 한다 */
					{						
						if(ctlItem.ctlType.equals("Static")){
							// A missing extension gets ".bmp", written back into ctlItem. The
							// image is read from Data/candle in assets; any failure prints the
							// trace and no image is added. Images always go into
							// conditionContainer, whatever their row.
							if ( ctlItem.ctlImageName != null && ctlItem.ctlImageName.length() > 0 ){
								if ( ! ctlItem.ctlImageName.contains(".bmp")){
									ctlItem.ctlImageName += ".bmp";
								}
								String imgPath = "Data/candle/" + ctlItem.ctlImageName;
								try{
									InputStream imgStream = getContext().getAssets().open(imgPath);
									Drawable bmp = Drawable.createFromStream(imgStream,null);
									imgStream.close();
									ImageView imageView = new ImageView(context);
									imageView.setImageDrawable(bmp);
									imageView.setLayoutParams(params);
									this.conditionContainer.addView(imageView);
								} catch ( Exception ex){
									ex.printStackTrace();
								}
							} else {
								TextView txtView = new TextView(context);
								txtView.setTextColor( Color.BLACK );
								txtView.setText(ConditionUtil.convertEntities(ctlItem.ctlStaticCaption));
								txtView.setLayoutParams(params);
								ConditionUtil.setTextSize(txtView ,  defaultTextSize );
								txtView.setGravity(Gravity.CENTER_VERTICAL);									
								
								if (  inStandardContainer != 0 ) {
									this.standardContainer.addView(txtView);
								}else{
									this.conditionContainer.addView(txtView);
								}								
							}
						}else if(ctlItem.ctlType.equals("ComboBox")){
							// inards collects codes and items collects display names from a
							// dynamic source. The COMBO_LOAD_DATA text selects the kospi, kosdaq
							// or member list pair in g_dicComboData, and each id and name list
							// must be the same length.
							String[] inards = null; 
							String[] items = null;	
							
					        boolean comboLoaded = false;
							int i = 0;
							if ( ctlItem.ctlComboLoadData != null && ctlItem.ctlComboLoadData.length() > 0 ){
								if ( getCondTabBarController().g_dicComboData != null ){
									if ( ctlItem.ctlComboLoadData.equals("거래소")){
							            ArrayList<String> ids = getCondTabBarController().g_dicComboData.get("kospi_id");
							            if ( ids != null ){
											ArrayList<String> names = getCondTabBarController().g_dicComboData.get("kospi_name");
											inards = new String[ids.size()];
											items = new String[ids.size()];
											for ( i = 0; i < ids.size(); i++ ){
												inards[i] = ids.get(i);
												items[i] = names.get(i);										
											}
											comboLoaded = true;
										}
									} else if ( ctlItem.ctlComboLoadData.equals("코스닥")){
										ArrayList<String> ids = getCondTabBarController().g_dicComboData.get("kosdaq_id");
							            if ( ids != null ){
											ArrayList<String> names = getCondTabBarController().g_dicComboData.get("kosdaq_name");
											inards = new String[ids.size()];
											items = new String[ids.size()];
											for ( i = 0; i < ids.size(); i++ ){
												inards[i] = ids.get(i);
												items[i] = names.get(i);										
											}
											comboLoaded = true;
										}
									} else if ( ctlItem.ctlComboLoadData.equals("회원사")){
										ArrayList<String> ids = getCondTabBarController().g_dicComboData != null ? getCondTabBarController().g_dicComboData.get("member_id") : null;
							            if ( ids != null ){
											ArrayList<String> names = getCondTabBarController().g_dicComboData.get("member_name");

											/* 처음 0번째 아이템 빼고 서비스 */
											if (ids.size() > 0 && ids.get(0).equals("00000") ) { ids.remove(0); names.remove(0); };
											inards = new String[ids.size()];
											items = new String[ids.size()];																							

											for ( i = 0; i < ids.size(); i++ ){
												inards[i] = ids.get(i);
												items[i] = names.get(i);										
											}
											comboLoaded = true;
										}
									}

								}
							}

							// "@" combos: COMBO_INDEX and COMBO_ITEM are split on "/", token 0 is
							// skipped, and the rest are joined with "//". For example, "@/A/B"
							// with "x/1/2" gives names "A//B" and ids "1//2". The member list is
							// then appended after them.
							String ids = "", names = "";
							if ( ctlItem.ctlComboItem.startsWith("@")){ /* 사용자정의 콤보*/								
								String[] idss = ctlItem.ctlComboIndex.split("/");
								String[] namess = ctlItem.ctlComboItem.split("/");		
								for ( int j = 1; j < namess.length; j++ ){
									if ( j == 1 ){
										ids = idss[j];
										names = namess[j];
									} else {
										ids += "//" + idss[j];
										names += "//" + namess[j];
									}
								}
								
								/* 사용자정의 콤보는 회원사 목록을 이어 붙인다 */
								ArrayList<String> idss_v = getCondTabBarController().g_dicComboData.get("member_id");
								if ( idss_v != null ){
									ArrayList<String> names_v = getCondTabBarController().g_dicComboData.get("member_name");
									
									/* 처음 0번째 아이템 빼고 서비스 */
									if ( idss_v.size() > 0 && idss_v.get(0).equals("00000")){
										idss_v.remove(0);
										names_v.remove(0);
									}
									inards = new String[idss_v.size()]; 
									items = new String[idss_v.size()];
									for ( i = 0; i < idss_v.size(); i++){
										inards[i] = idss_v.get(i);
										items[i] = names_v.get(i);
									}
								}
								
								comboLoaded = true;
							}
							
							
							// When the fixed part is empty, the first loaded entry starts the
							// strings; otherwise each entry is appended after "//". The joined
							// result overwrites ctlItem's combo strings, which getControlDisplay
							// reads later.
							if ( comboLoaded ) {
								if ( inards != null ){
									for ( int ind = 0; ind < inards.length; ind++ ){
										if (ind == 0 && ids.length() == 0 ){
											ids = inards[ind];
											names = items[ind];
										} else {
											ids += COMBO_ARRAY_GUBUN + inards[ind];
											names += COMBO_ARRAY_GUBUN + items[ind];
										}
									}
								}
								
								ctlItem.ctlComboIndex = ids;
								ctlItem.ctlComboItem = names;
							}
							
							// Static combos written with "/" are converted to the "//" separator
							// so one split handles both cases. For example, "0/1/2" becomes
							// "0//1//2" and splits into 0, 1, 2.
							if ( comboLoaded == false ){ /* 기타 콤보 */								
								ctlItem.ctlComboIndex = ctlItem.ctlComboIndex.replace("/","//");
								ctlItem.ctlComboItem = ctlItem.ctlComboItem.replace("/","//");
							}
							
							String[] codes = ctlItem.ctlComboIndex.split(COMBO_ARRAY_GUBUN);
							String[] values = ctlItem.ctlComboItem.split(COMBO_ARRAY_GUBUN);	
							
							// Loaded combos ignore DEFAULT_VALUE and default to their first code,
							// both in the widget and in condValues.
							if ( comboLoaded ) {
								ctlItem.ctlDefaultValue = codes[0];
								condValues.put(ctlItem.ctlPacketID,ctlItem.ctlDefaultValue); 
							}
							
							for ( int sx = 0; sx < values.length; sx++ ){
								values[sx] = ConditionUtil.convertEntities(values[sx]);
							}
							
							if ( values.length > 0 ){
								DRComboBox combo = new DRComboBox(context, codes, values); //codes,values
								
								combo.setId(ctId);
								combo.setLayoutParams(params);
								combo.setSelectedValueByKey( ctlItem.ctlDefaultValue); 
								
								combo.setFocusable(true);
								combo.setFocusableInTouchMode(true);
								
								if ( ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ){
									combo.setGroupNo(ctlItem.ctlRadioGroup);
								}
								
								this.conditionContainer.addView(combo);
							
								combo.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
									
									@Override
									public void comboBoxValueChanged(String key, String name, Object obj) {
										refreshAll();			
									}
								});
							}
						}else if( ctlItem.ctlType.equals("Radio")){
							
							// The first Radio control creates the shared group. Later Radio
							// controls only add buttons to it.
							if ( radioGroup == null ){
								radioLayout = new RelativeLayout(context);
								radioLayout.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));						
								radioGroup = new DRRadioGroup(context, radioLayout);
								radioGroup.setId(ctId);
								radioGroup.setOrientation(LinearLayout.HORIZONTAL);
								this.conditionContainer.addView(radioGroup);
								
								radioGroup.setOnChangeValueListener(new DRRadioGroup.OnChangeValueListener() {
									
									@Override
									public void onChange() {
										// On a radio change, each checked Radio's packet takes the
										// group's current text and each other packet returns to
										// its XML default. refreshAll then reads the widgets of
										// the active group over those defaults.
										for ( int ac = 0; ac < mapCondItem.controls.size(); ac++ ){
											CondControl ctlItem = mapCondItem.controls.get(ac);
											if ( ctlItem.ctlAttrType.equals ("CONTROL")){
												int ctId = Integer.parseInt(ctlItem.ctlID);
												if ( ! ctlItem.ctlPacketID.equals("")){
													String defaultValue = ctlItem.ctlDefaultValue;
													if ( ctlItem.ctlType.equals("Radio")){
														if ( ctlItem.ctlChecked.equals("1") ){
															String radioValue = radioGroup.getText();
															condValues.put(ctlItem.ctlPacketID,radioValue); 															
														}
													} else{														
														condValues.put(ctlItem.ctlPacketID,defaultValue); 
														
													}
												}
											}
										}
										
										refreshAll();
									}
								});
							}
							
							View rv = radioGroup.addRadioButton(ctlItem.ctlStaticCaption, ctlItem.ctlRadioGroup, ctlItem.ctlRadioValue, ctlItem.ctlPacketID );
							// Radio buttons are at least as wide as they are tall, so 40x60
							// becomes 60x60 while 120x60 stays 120x60.
							final int ww = params.width < params.height ? params.height : params.width;
							final int hh = params.height; /* 비율을 고정으로 정사각형 출력 */
							RelativeLayout.LayoutParams radiogpVi = new RelativeLayout.LayoutParams(ww, hh);
							radiogpVi.leftMargin = params.leftMargin; 
							radiogpVi.topMargin = params.topMargin; 
							
							rv.setLayoutParams(radiogpVi);
							
							if ( ctlItem.ctlChecked.equals("1")){
								radioGroup.setSelected( ctlItem.ctlRadioValue);
							}	
						}else if(ctlItem.ctlType.equals("Check")){
							DRCheckBox ckb = new DRCheckBox(context);
							ckb.setText(ctlItem.ctlStaticCaption);
							// The check box starts checked only for DEFAULT_VALUE "1". In the
							// standard area it is hidden unless the condition's strContinueGubun
							// is "1".
							if(ctlItem.ctlDefaultValue.equals("1")){
								ckb.setChecked(true);
							}
							ckb.setId(ctId);
							ckb.setLayoutParams(params);
							if (  inStandardContainer != 0 ) {
								this.standardContainer.addView(ckb);
								if ( this.condItem.strContinueGubun.equals("1")==false){
									ckb.setVisibility(View.GONE);
								}
							} else {
								this.conditionContainer.addView(ckb);
							}
							
							ckb.setOnChangeListener(new DRCheckBox.OnChangeListener() {
								@Override
								public void onChange() {
									refreshAll();
								}
							});
						}else if ( ctlItem.ctlType.equals("Calendar")){
							DRCalendar dCalendar = new DRCalendar(context, 0);
							dCalendar.setCaption(ctlItem.ctlDefaultValue);
							dCalendar.setId(ctId);	
							// Calendars use a fixed height of 52.5 units, raised 7.5 units above
							// their row's top margin.
							params.height = (int )ConditionUtil.getPixel_H(52.5f);
							params.topMargin = params.topMargin - (int )ConditionUtil.getPixel_H(7.5f);
							dCalendar.setLayoutParams(params);
							if ( ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ){
								dCalendar.setGroupNo(ctlItem.ctlRadioGroup);
							}
							this.conditionContainer.addView(dCalendar);
							
							dCalendar.setOnChangeListener(new DRCalendar.OnChangeListener() {
								
								@Override
								public void onClick() {
								}
								
								@Override
								public void onChange() {
									refreshAll();
								}
							});
							
						}else if ( ctlItem.ctlType.equals("Edit")){
							DRNumericEditText editText = new DRNumericEditText(context);		
							
							editText.setId(ctId);
							
							// SPIN_HIDE "1" passes option position 3 and any other value passes 2,
							// unchanged, to the edit widget.
							if ( ctlItem.ctlSpinHide != null && ctlItem.ctlSpinHide.equals("1")){
								editText.setOptionButtonPosition(3);
							} else {
								editText.setOptionButtonPosition(2);
							}
							
							editText.setLayoutParams(params);
							editText.setEditLength(ctlItem.ctlEditLength);
							editText.setSpinIncrease(ctlItem.ctlSpinIncrease);
							editText.setMinusNotUse(ctlItem.ctlMinusNotUse);
							// The CODE edit becomes a text-type field. Focusing it hides the
							// keyboard and sends request 100033 instead, and setStockCode later
							// fills the value in.
							if (ctlItem.ctlPacketID.equals("CODE")) {
								editText.setTextType(true);
							}
							editText.setText(ctlItem.ctlDefaultValue);
							if ( ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ){
								editText.setGroupNo(ctlItem.ctlRadioGroup);
							}
							
							if (  inStandardContainer != 0 ) {
								
								// STERM and ETERM edits create the period chart on first need and
								// bind to it as base index and range. STERM allows up to 499,
								// while ETERM, SCNT1 and SCNT2 are limited to 1 to 30.
								if (ctlItem.ctlPacketID.equals("STERM")) {
									createPeriodChart();
									periodChart.setBaseIndexEdit(editText);
									editText.setMaxNumber(499.0);
								}
								
								if (ctlItem.ctlPacketID.equals("ETERM")) {
									createPeriodChart();
									periodChart.setRangeEdit(editText);
								}
								
								if (ctlItem.ctlPacketID.equals("ETERM") || ctlItem.ctlPacketID.equals("SCNT1")
										|| ctlItem.ctlPacketID.equals("SCNT2")) {
									editText.setMaxNumber(30.0);
									editText.setMinNumber(1.0);
								}
								
								this.standardContainer.addView(editText);
							}else{
								this.conditionContainer.addView(editText);
							}
							
							editText.setOnClickOptionButtonListener(new DRNumericEditText.OnOptionButtonClickListener() {								
								@Override
								public void onClick(Button button, DREditText edit) {
									refreshAll();
								}
							});
							
							final DRNumericEditText numericEdit = editText;
							
							editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if ( !hasFocus ) {
										// On focus loss, an empty field becomes "0" before
										// getValue normalizes the text, so the value is never
										// empty when refreshAll reads it.
										if ( numericEdit.getText().length() == 0 ) {
											numericEdit.setText("0");
										}
										
										numericEdit.setText(numericEdit.getValue());
										
										numericEdit.hideKeyboard();
										refreshAll();
									} else {
										if ( numericEdit.getTextType() ) {
											numericEdit.hideKeyboard();
											
											UserProtocol userProtocol = getCondTabBarController().userProtocol;
											if (userProtocol != null) {
												userProtocol.requestInfo(100033, null);
											}
										} else {
											focusedView = v;
										}
									}																		
								}
							});
						}				
					}
				}
			}
			
			condTitle = condItem.title; 
			
			sectionTitle.setText(ConditionUtil.convertEntities(condTitle));
			
			// A selected group above 1 uses arrCompleteIndexName[index - 2], so group 2 reads
			// element 0, the first COMPLETE_INDEX_NAME2 to 10 attribute present in the XML.
			if ( packetIds != null && packetIds.size() > 0){
				completeIndexName = ConditionUtil.convertEntities(ci_param.strCompleteIndexName);
				if ( radioGroup != null ){
					int index = radioGroup.getSelectedGroupNo();
					if ( index > 1 ){
						completeIndexName = mapCondItem.arrCompleteIndexName.get(index -2 );
					} else {
						completeIndexName = mapCondItem.strCompleteIndexName;					
					}
				}
				String cpValue = formatDescription( completeIndexName );
				sectionDesc.setText( cpValue );
				// The snapshot is taken after all defaults are written; resetConditions restores
				// it.
				initialValues = new HashMap <Object, Object >();
				initialValues.putAll(condValues);
			} else {
				sectionDesc.setText(ci_param.strCompleteIndexName );
			}		
			
			// An explicit strTargetBase wins; otherwise type "2" gives "1" and every other type
			// gives "361".
			if ( condItem.strTargetBase != null ) {
				targetBase = condItem.strTargetBase;				
			} else if ( condItem.strTargetBaseType.equals("2")){
				targetBase ="1";
			} else {
				targetBase = "361";
			}
			
			ConditionUtil.getPeriodTitle(targetBase);
	        return true;
		}
		return false;
	}
	
	/**
	 * buildControls와 같으나 레이아웃 설정과 이벤트 리스너 없이 컨트롤을 생성한다
	 */
	private boolean buildEasyControls( CondItem ci_selected, CondItem ci_param, CondSection sec_param  ){
		// Same flow as buildControls, with these differences: no layout params, listeners or
		// period chart, Static controls are skipped, member lists keep a leading "00000", empty
		// combo defaults are stored unchanged, and the section title is not set.
		if ( ci_selected.condGbn.equals(ci_param.condGbn)){
			mapCondItem = ci_param;
			if ( condValues == null ) 
				condValues = new HashMap <Object, Object > ();
			if ( condValues.size() > 0 ){
				condValues.clear();
			}
			if ( packetIds == null ) 
				packetIds = new ArrayList <Object >();
			if ( viewIds == null ) 
				viewIds = new ArrayList <Object >();
			
			condValues.put("MAP_TYPE", mapCondItem.strMapType);
			if ( mapCondItem.strType1 != null && condValues.get("T1") == null ) condValues.put("T1", mapCondItem.strType1);
			if ( mapCondItem.strType2 != null && condValues.get("T2") == null ) condValues.put("T2", mapCondItem.strType2);
			
	        String grpId = "";
	        int topLine = 1;
	        int ctId = 0;
	        
			for ( int ac = 0; ac < ci_param.controls.size(); ac++ ){
				CondControl ctlItem = ci_param.controls.get(ac);
				if ( ctlItem.ctlAttrType.equals ("CONTROL")){
					try { topLine = Integer.parseInt(ctlItem.ctlTopLine); } catch ( Exception ex){}
					
					int inStandardContainer;
					
					if ( topLine < 100 ){
						inStandardContainer = 0;
					} else {
						inStandardContainer = 1;
					}
						
					ctId = Integer.parseInt(ctlItem.ctlID);
					
					if ( ! ctlItem.ctlPacketID.equals("")){
						String defaultValue = ctlItem.ctlDefaultValue;
						if ( ctlItem.ctlType.equals("Radio")){
							if ( ctlItem.ctlChecked.equals("1") ){
								String radioValue = ctlItem.ctlRadioValue;
								condValues.put(ctlItem.ctlPacketID,radioValue);  
								grpId = ctlItem.ctlRadioGroup;
							}
						} else{
							if( grpId.length() == 0 || ctlItem.ctlRadioGroup == null 
									|| (!condValues.containsKey(ctlItem.ctlPacketID))  
									|| ( grpId.length() > 0 && grpId.equals(ctlItem.ctlRadioGroup) ) ){
								// Unlike buildControls, an empty ComboBox default is stored as the
								// empty string, not "0".
								condValues.put(ctlItem.ctlPacketID,defaultValue); 
							}
						}
						
						packetIds.add(ctlItem.ctlPacketID);
						viewIds.add(ctlItem.ctlID);
					}
					
					{					
						if(ctlItem.ctlType.equals("Static")){
							/* 정적 항목은 생성하지 않는다 */
							if ( ctlItem.ctlImageName != null && ctlItem.ctlImageName.length() > 0 ){
							}
						}else if(ctlItem.ctlType.equals("ComboBox")){
							String[] inards = null; 
							String[] items = null;	
							
					        boolean comboLoaded = false;
							int i = 0;
							if ( ctlItem.ctlComboLoadData != null && ctlItem.ctlComboLoadData.length() > 0 ){
								if ( getCondTabBarController().g_dicComboData != null ){
									if ( ctlItem.ctlComboLoadData.equals("거래소")){
							            ArrayList<String> ids = getCondTabBarController().g_dicComboData.get("kospi_id");
							            if ( ids != null ){
											ArrayList<String> names = getCondTabBarController().g_dicComboData.get("kospi_name");
											inards = new String[ids.size()];
											items = new String[ids.size()];
											for ( i = 0; i < ids.size(); i++ ){
												inards[i] = ids.get(i);
												items[i] = names.get(i);										
											}
											comboLoaded = true;
										}
									} else if ( ctlItem.ctlComboLoadData.equals("코스닥")){
										ArrayList<String> ids = getCondTabBarController().g_dicComboData.get("kosdaq_id");
							            if ( ids != null ){
											ArrayList<String> names = getCondTabBarController().g_dicComboData.get("kosdaq_name");
											inards = new String[ids.size()];
											items = new String[ids.size()];
											for ( i = 0; i < ids.size(); i++ ){
												inards[i] = ids.get(i);
												items[i] = names.get(i);										
											}
											comboLoaded = true;
										}
									} else if ( ctlItem.ctlComboLoadData.equals("회원사")){
										ArrayList<String> ids = getCondTabBarController().g_dicComboData.get("member_id");
							            if ( ids != null ){
											ArrayList<String> names = getCondTabBarController().g_dicComboData.get("member_name");
											inards = new String[ids.size()];
											items = new String[ids.size()];
											for ( i = 0; i < ids.size(); i++ ){
												inards[i] = ids.get(i);
												items[i] = names.get(i);										
											}											
											comboLoaded = true;
										}
									}

								}
							}

							String ids = "", names = "";
							if ( ctlItem.ctlComboItem.startsWith("@")){ /* 사용자정의 콤보*/								
								String[] idss = ctlItem.ctlComboIndex.split("/");
								String[] namess = ctlItem.ctlComboItem.split("/");			
								for ( int j = 1; j < namess.length; j++ ){
									if ( j == 1 ){
										ids = idss[j];
										names = namess[j];
									} else {
										ids += COMBO_ARRAY_GUBUN + idss[j];
										names += COMBO_ARRAY_GUBUN + namess[j];
									}
								}
								
								ArrayList<String> idss_v = getCondTabBarController().g_dicComboData.get("member_id");
								if ( idss_v != null ){
									ArrayList<String> names_v = getCondTabBarController().g_dicComboData.get("member_name");
									inards = new String[idss_v.size()]; 
									items = new String[idss_v.size()];
									for ( i = 0; i < idss_v.size(); i++){
										inards[i] = idss_v.get(i);
										items[i] = names_v.get(i);
									}
								}
								
								comboLoaded = true;
							}
							
							
							if ( comboLoaded ) {
								if ( inards != null ){
									for ( int ind = 0; ind < inards.length; ind++ ){
										if (ind == 0 && ids.length() == 0 ){
											ids = inards[ind];
											names = items[ind];
										} else {
											ids += COMBO_ARRAY_GUBUN + inards[ind];
											names += COMBO_ARRAY_GUBUN + items[ind];
										}
									}
								}
								ctlItem.ctlComboIndex = ids;
								ctlItem.ctlComboItem = names;
							}
							
							if ( comboLoaded == false ){ /* 기타 콤보 */								
								ctlItem.ctlComboIndex = ctlItem.ctlComboIndex.replace("/","//");
								ctlItem.ctlComboItem = ctlItem.ctlComboItem.replace("/","//");
							}
							
							String[] codes = ctlItem.ctlComboIndex.split(COMBO_ARRAY_GUBUN);
							String[] values = ctlItem.ctlComboItem.split(COMBO_ARRAY_GUBUN);		
							
							if ( comboLoaded ) {
								ctlItem.ctlDefaultValue = codes[0];
								condValues.put(ctlItem.ctlPacketID,ctlItem.ctlDefaultValue); 
							}
							
							for ( int sx = 0; sx < values.length; sx++ ){
								values[sx] = ConditionUtil.convertEntities(values[sx]);
							}

							if ( values.length > 0 ){
							
								DRComboBox combo = new DRComboBox(context, codes, values); //codes,values
								combo.setId(ctId);
								combo.setSelectedValueByKey( ctlItem.ctlDefaultValue); 
								
								combo.setFocusable(true);
								combo.setFocusableInTouchMode(true);
								
								if ( ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ){
									combo.setGroupNo(ctlItem.ctlRadioGroup);
								}
								
								this.conditionContainer.addView(combo);
							}
						}else if( ctlItem.ctlType.equals("Radio")) {
							if ( radioGroup == null ){
								radioLayout = new RelativeLayout(context);
								radioGroup = new DRRadioGroup(context, radioLayout);
								radioGroup.setId(ctId);
								radioGroup.setOrientation(LinearLayout.HORIZONTAL);
								this.conditionContainer.addView(radioGroup);
							}
							
							radioGroup.addRadioButton(ctlItem.ctlStaticCaption, ctlItem.ctlRadioGroup, ctlItem.ctlRadioValue, ctlItem.ctlPacketID );
							
							if ( ctlItem.ctlChecked.equals("1")){
								radioGroup.setSelected( ctlItem.ctlRadioValue);
							}
						}else if(ctlItem.ctlType.equals("Check")){
							DRCheckBox ckb = new DRCheckBox(context);
							ckb.setText(ctlItem.ctlStaticCaption);
							if(ctlItem.ctlDefaultValue.equals("1")){
								ckb.setChecked(true);
							}
							ckb.setId(ctId);
							if (  inStandardContainer != 0 ) {
								this.standardContainer.addView(ckb);
							} else {
								this.conditionContainer.addView(ckb);
							}
							
						}else if ( ctlItem.ctlType.equals("Calendar")){
							DRCalendar dCalendar = new DRCalendar(context, 0);
							dCalendar.setCaption(ctlItem.ctlDefaultValue);
							dCalendar.setId(ctId);							
							if ( ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ){
								dCalendar.setGroupNo(ctlItem.ctlRadioGroup);
							}
							this.conditionContainer.addView(dCalendar);
							
						}else if ( ctlItem.ctlType.equals("Edit")){
							DRNumericEditText editText = new DRNumericEditText(context);
							
							editText.setId(ctId);
							
							if ( ctlItem.ctlSpinHide != null && ctlItem.ctlSpinHide.equals("1")){
								editText.setOptionButtonPosition(3);
							} else {
								editText.setOptionButtonPosition(2);
							}
							
							editText.setEditLength(ctlItem.ctlEditLength);
							editText.setSpinIncrease(ctlItem.ctlSpinIncrease);
							editText.setMinusNotUse(ctlItem.ctlMinusNotUse);
							if (ctlItem.ctlPacketID.equals("CODE")) {
								editText.setTextType(true);
							}
							editText.setText(ctlItem.ctlDefaultValue);
							if ( ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ){
								editText.setGroupNo(ctlItem.ctlRadioGroup);
							}
							
							if (  inStandardContainer != 0 ) {
								this.standardContainer.addView(editText);
							}else{
								this.conditionContainer.addView(editText);
							}
						}				
					}
				}
			}
			
			condTitle = condItem.title;
			
			if ( packetIds != null && packetIds.size() > 0){
				// Entities in the template are not converted here, unlike in buildControls.
				completeIndexName = ci_param.strCompleteIndexName;
				// 라디오박스에 의한 문구 반영을 위해추가
				if ( radioGroup != null ){
					int index = radioGroup.getSelectedGroupNo();
					if ( index > 1 ){
						completeIndexName = mapCondItem.arrCompleteIndexName.get(index -2 );
					} else {
						completeIndexName = mapCondItem.strCompleteIndexName;					
					}
				}
				String cpValue = formatDescription( completeIndexName );
				sectionDesc.setText( cpValue );
				initialValues = new HashMap <Object, Object >();
				initialValues.putAll(condValues);
			} else {
				sectionDesc.setText(ci_param.strCompleteIndexName );
				// A null template makes syncValues fall back to mapCondItem.strCompleteIndexName.
				completeIndexName = null;
			}		
			
			if ( condItem.strTargetBase != null ) {
				targetBase = condItem.strTargetBase;				
			} else if ( condItem.strTargetBaseType.equals("2")){
				targetBase ="1";
			} else {
				targetBase = "361";
			}
			
	        return true;
		}
		return false;
	}
	
	private String getControlDisplay( String packetId, String key ){
		// Returns key unchanged when there is no definition, when the key is empty, or when no
		// control matches. Controls are scanned in XML order and the first match wins.
		String v = key;
		if (  mapCondItem == null || key == null || key.length() < 1 ) return v;
		
		int groupInd = -1;
		if ( radioGroup != null )
			 groupInd = radioGroup.getSelectedGroupNo();
		
		for ( int ac = 0; ac < mapCondItem.controls.size(); ac++ ){
			CondControl ctlItem = mapCondItem.controls.get(ac);
			
			if ( ctlItem.ctlType.equals("ComboBox")){
				if ( ctlItem.ctlPacketID.equals(packetId)){ /* 같은 콤보박스 아이디 */
					try{
						// When a radio exists, a grouped combo named like "X_2" matches only while
						// group 2 is selected. A group string without an underscore after its
						// first character is skipped, and the scan moves on.
						if ( groupInd >= 0 && ctlItem.ctlRadioGroup != null && ctlItem.ctlRadioGroup.length() > 0 ) {
							int radioGroupNo = ctlItem.ctlRadioGroup.indexOf("_");
							if ( radioGroupNo > 0 ){								
								radioGroupNo = Integer.parseInt(ctlItem.ctlRadioGroup.substring(radioGroupNo  +1));
								// radioGroupNo is parsed from digits after the underscore. The
								// negative test covers a suffix such as "-1", which marks a combo
								// box that applies to every group.
								if ( radioGroupNo < 0 || groupInd == radioGroupNo ){
									// The names string goes first and the codes string second;
									// getComboText returns the name at the position where the
									// codes equal key.
									v = getComboText( ctlItem.ctlComboItem, ctlItem.ctlComboIndex, key );
									break;
								}
							}
						} else {
							v = getComboText( ctlItem.ctlComboItem, ctlItem.ctlComboIndex, key );
							break;
						}
					}catch ( Exception ex ){}
				}
			} else if ( ctlItem.ctlType.equals("Check")){
				if ( ctlItem.ctlPacketID.equals(packetId)){ /* 같은 체크박스 아이디 */
					DRCheckBox cb = (DRCheckBox)conditionContainer.findViewById(Integer.parseInt(ctlItem.ctlID));
					
					if ( cb != null ){
						// A ticked box shows its caption followed by ", " so several captions read
						// as a list, and an unticked box shows nothing; formatDescription trims a
						// final ", " before "]".
						if ( key.equals("1")){ //실제 값으로
							v = cb.getText() + ", ";
						} else {
							v = "";
						}
						break;
					}
				}
			} else if ( ctlItem.ctlType.equals("Radio")){
				if ( radioGroup.getPacketId().equals(packetId) ){
					try{
						// Any failure in the lookup is swallowed and the scan continues with the
						// next control.
						v = radioGroup.getTextFromKey(key);
						break;
					}catch ( Exception ex ){}
				}
			}  else if ( ctlItem.ctlType.equals("Calendar")){
				if ( ctlItem.ctlPacketID.equals(packetId) ){
					DRCalendar dRCalendar = (DRCalendar)conditionContainer.findViewById(Integer.parseInt(ctlItem.ctlID));
					// A calendar or edit is used when no radio exists, when it has no group
					// (negative), or when its group is the selected one, so a packet shared across
					// groups shows the active group's widget.
					if ( dRCalendar != null && ( groupInd < 0 || dRCalendar.getGroupNo() < 0 
							|| (groupInd >= 0 && groupInd == dRCalendar.getGroupNo()) ) ){ /* 라디오 연동 */
						v = dRCalendar.getCaption();
						break;
					}
				}				
			} else if ( ctlItem.ctlType.equals("Edit")){
				if ( ctlItem.ctlPacketID.equals(packetId) ){
					DRNumericEditText numericEdit = (DRNumericEditText)conditionContainer.findViewById(Integer.parseInt(ctlItem.ctlID));
					if ( numericEdit != null && ( groupInd < 0 || numericEdit.getGroupNo() < 0 
							|| (groupInd >= 0 && groupInd == numericEdit.getGroupNo()) ) ){ /* 라디오 연동 */
						v = numericEdit.getText();
						break;
					}
				}				
			}
		}
		
		return v;
	}
	
	private String getComboText( String idx, String vt, String key ){
		// An empty names string returns key, and a single entry returns itself whatever the key. A
		// key with no match falls back to entry 0. For example, names "Low//High", codes "0//1"
		// and key "1" give "High", while key "7" gives "Low".
		String r = "";
		if ( idx.equals("") == true ) return key;
		
		String[] codes = idx.split(COMBO_ARRAY_GUBUN);
		String[] values = vt.split(COMBO_ARRAY_GUBUN);	
		
		if ( codes.length == 1 ){
			return codes[0];
		}
		
		for ( int i = 0; i < values.length; i++){
			if ( values[i].equals(key)){
				r = codes[i]; /* 실제 텍스트값 */
				break;
			}
		}

		r = ConditionUtil.convertEntities(r.length() == 0 ? codes[0] : r);
		
		return r;
	}
	
	private String formatDescription( String source  ){
		// Each "(KEY)" placeholder is replaced by its display text, so "(STERM)일" with STERM "5"
		// becomes "5일". Every packet ID needs a non-null condValues entry, because toString is
		// called on it.
		for ( int i = 0; i < packetIds.size(); i++ ){
			String key = packetIds.get(i).toString();
			String v = getControlDisplay( key, condValues.get(key).toString());
			source = source.replace("(" + key + ")", v );
		}
		
		// When "(SCNT" remains but neither count packet exists, the text from "(SCNT1)" through
		// the first "발생," is cut. "A (SCNT1)회 중 (SCNT2)회 발생, B" becomes "A  B".
		if ( source.contains("(SCNT") && condValues.containsKey("SCNT1") == false && condValues.containsKey("SCNT2") == false ){
			StringBuffer sb = new StringBuffer(source);
			int sOff = source.indexOf("(SCNT1)");
			int eOff = source.indexOf("발생,") + "발생,".length();
			StringBuffer ssb = sb.replace(sOff, eOff, "");
			source = ssb.toString();
		}
		
		if ( this.condItem.strShowNotResult.equals("1") &&  notCheckBox.isChecked() ){ /* 결과등록컨트롤판단하여추가 */
			source += " (결과제외)";
		}
		
		// The continuity prefix appears only when the condition supports it and CONT is set; "1"
		// means continuous and any other value means single.
		if ( this.condItem.strContinueGubun.equals("1") &&  condValues.get("CONT") != null ) {
			String v = (String)condValues.get("CONT");
			
			if ( v.equals("1")){
				source = "[연속] " + source;
			} else {
				source = "[단일] " + source;
			}
		}
		
		// Trims a trailing list separator inside brackets, so "[A, B, ]" becomes "[A, B]".
		if ( source.endsWith(", ]")){
			source = source.substring(0, source.length() - 3);
			source += "]";
		}
		
		return source;
	}
	
	/* event listener */
	
	/**
	 * 조건 설정값을 초기화
	 */
	private void resetConditions(  ){
		// Base type "1" has no period combo, so only the other types reset targetBase and the
		// combo.
		if ( condItem.strTargetBaseType.equals("1") == false ){
			if ( condItem.strTargetBaseType.equals("2")){
				targetBase = "1";
			} else {
				targetBase = "361";				
			}
			periodCombo.setSelectedValueByKey(targetBase);
		}
		
		if ( condItem.nStrategyType == 2 ){ /* 관심 */
			interestIds.clear();
			interestLogic = 0;
			interestAdapter.notifyDataSetChanged();
          	explainValue.setText("");
			notCheckBox.setChecked(false);
		} else {
			// The flag makes applyValues restore every group's edit. Unchecking NOT afterwards
			// fires the check box listener, which runs toggleLogicNot and resyncs.
			isResetting = true;
			applyValues( initialValues );
			condValues.put("LOGIC_NOT", "");		
			updateNotState();
		}
		Toast.makeText(context , "조건 변수 설정이 초기화 되었습니다.", 1000).show();
	}

	/**
	 * 즐겨찾기 체크박스 설정
	 */
	private void setupFavorite( ){
		// A title match pre-checks the box. The listener is attached afterwards, so this initial
		// check does not add or save again.
		for ( int i = 0; i < getCondTabBarController().g_favoriteCondList.size(); i++ ){
			CondItem ci = getCondTabBarController().g_favoriteCondList.get(i);
			if ( ci.title.equals(condTitle)){
				favoriteCheck.setChecked(true);
				break;
			}
		}
		
		favoriteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CondSection favSection = null;
				/* get section */
				if ( getCondTabBarController().sections != null ){
					for ( CondSection cs : getCondTabBarController().sections ){
						if ( cs.name.equals("즐겨찾기")){
							favSection = cs;
							break;
						}
					}
				}
				
				// The item is added to the list before saving. On failure, setChecked(false)
				// re-enters this listener with false and runs the removal branch.
				if ( isChecked ){
					getCondTabBarController().g_favoriteCondList.add(condItem);
					
					boolean saved = getCondTabBarController().saveFavoriteStorage();
					
					if ( saved ){
						Toast.makeText(context , "즐겨찾기에 저장됐습니다.", 1000).show();
						
						if ( favSection != null ){
							favSection.add(condItem);
							favSection.count = "" + favSection.items.size();
						}
					} else {
						Toast.makeText(context , "즐겨찾기 저장을 실패했습니다.", 1000).show();
						buttonView.setChecked(false);
					}
				} else {
					getCondTabBarController().removeFavorite(condTitle);
					boolean saved = getCondTabBarController().saveFavoriteStorage();
					if ( saved ){
						Toast.makeText(context , "즐겨찾기에서 삭제됐습니다.", 1000).show();
						
						/* update section */
						if ( favSection != null ){
							 List<CondItem > items = favSection.items;
							// Walked backward so a removal skips no item with the same title.
							for ( int i = items.size() - 1; i >= 0; i-- ){
								CondItem ci = items.get(i);
								if ( ci.title.equals( condItem.title )){
									items.remove(i);
								}
							}
							
							favSection.count = "" + favSection.items.size();
						}
					}
					else{
						Toast.makeText(context , "즐겨찾기 삭제를 실패했습니다.", 1000).show();
						// Re-checking after a failed delete re-enters the listener with true,
						// which adds and saves the item again.
						buttonView.setChecked(true);
					}
				}				
			}
		});
		
		// Tapping the surrounding layout toggles the box, so the change goes through the same
		// listener.
		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteCheck.setChecked( !favoriteCheck.isChecked() );
			}
		});		
	}
	
	/**
	 * 관심그룹 UI 설정
	 */
	private void setupInterest( ){
		// Runs its body once, until reload nulls interestList. It restores the ticked IDs and the
		// and/or flag kept on the controller by addCondItem, swaps the tab view for the list and
		// confirm panel, and relabels the NOT box as the and switch.
		if ( interestList == null ){
			addButton.setText("확인");
			interestIds.clear();
			interestIds.addAll(getCondTabBarController().groupNameList);
			interestLogic = getCondTabBarController().pendingCount;
			
			int id = context.getResources().getIdentifier("lv_interest", "id", context.getPackageName());
			interestList = (ListView) contentView.findViewById(id);
			interestList.setVisibility(View.VISIBLE);
			
			id = context.getResources().getIdentifier("layout_confirm", "id", context.getPackageName());
			ViewGroup confirmLayout = (ViewGroup) contentView.findViewById(id);
			confirmLayout.setVisibility(View.VISIBLE);
			
			id = context.getResources().getIdentifier("layout_tab_view", "id", context.getPackageName());
			ViewGroup tabLayout = (ViewGroup) contentView.findViewById(id);
			tabLayout.setVisibility(View.GONE);			
			
			notLabel.setText("and 조건");
			// Setting the box fires toggleLogicNot, which in interest mode writes the same value
			// back into interestLogic.
			if ( interestLogic == 1){
				notCheckBox.setChecked(true);
			} else {
				notCheckBox.setChecked(false);
			}
			
			favoriteCheck.setVisibility(View.GONE);
			
			if ( getCondTabBarController().condComboDataTable != null ){
				ArrayList<String> ids =  getCondTabBarController().condComboDataTable.get("group_id");
				ArrayList<String> groups =  getCondTabBarController().condComboDataTable.get("group_name");
				
				List<CondItem > items = new ArrayList<CondItem >();
				
				// Each group becomes a row item with its name in title and its ID in title2; the
				// id and name lists must be the same length.
				for(int i = 0; i < groups.size();i++) {
					String name = groups.get(i);
					String index = ids.get(i);
					
					CondItem cond = new CondItem();
					cond.title = name;
					cond.title2 = index;
					items.add(cond);
				}
				
				interestAdapter = new InterestAdapter(getContext(),items);
				
				interestList.setAdapter(interestAdapter);
			}
			
            sectionDesc.setText(this.getDescInterestValue());			
		}
	}
	
	/**
	 * not 버튼의 상태 갱신
	 */
	private void updateNotState( ){
		if ( condValues == null ) return;
		// A strShowNotResult of "0" hides the NOT box and its label and leaves the box's state
		// unchanged.
		if ( condItem.strShowNotResult.equals("0")){ /* not 버튼 숨기기 */
			notCheckBox.setVisibility(View.INVISIBLE);
			notLabel.setVisibility(View.INVISIBLE);
			return;
		}
		
		Object o = condValues.get("LOGIC_NOT");
		String value = o != null ? o.toString() : "";
		// Only the marker "^" means NOT is on; a missing or empty value leaves it off.
		boolean state = value.equals("^") ? true : false;
		notCheckBox.setChecked(state);
	}
	
	/**
	 * XML 해석 및 모델 객체 생성
	 * @param xmlstr 조건 XML 문자열
	 * @exception TBXML.TBXMLException 해석 예외상황
	 */
	private void parseMapXml(String xmlstr) throws TBXML.TBXMLException{
		// The root's first child name is used to fetch the first top-level element. Each top-level
		// element becomes a section, and its children are scanned for an element named condGbn.
		sectionsForXml = new ArrayList<CondSection>();
		
		boolean stop = false;
		
		TBXML xml = new TBXML(xmlstr,false);
				
		TBXML.TBXMLElement ele = xml.rootXMLElement();
		if ( ele != null ) {	
			String ies = xml.elementName(ele.firstChild);
			ele = xml.childElement(ies, ele );
		} else {
			return;
		}
		
		/* enumerate */
		while ( ele != null && stop == false ){			
			/* enumerate sections */
			String name = xml.elementName(ele);
			String type = xml.valueOfAttributeForElement("type", ele);

			ArrayList<CondItem> cds = new ArrayList<CondItem>();
			CondSection sec = new CondSection(type,name,"0",cds );
			sec.type = type;
			sec.name = name;
			
			TBXML.TBXMLElement sele = null;			
			sele = ele.firstChild;
			// A childless top-level element scans from its next sibling instead, treating the
			// siblings as conditions.
			if ( sele == null ) sele = ele.nextSibling;
			
			/* enumerate conditions */
			while ( sele != null && stop == false ){
				String selfname = xml.elementName(sele);
				
				// A direct match builds the item and sets stop. The break plus continue exit both
				// loops without advancing ele, and the section is still added first.
				if ( condItem.condGbn.equals(selfname)){
					CondItem cd = new CondItem();
					cd.condGbn = xml.elementName(sele);
					cd.strMapName = xml.valueOfAttributeForElement("MAP_NAME", sele);
					cd.strMapType = xml.valueOfAttributeForElement("MAP_TYPE", sele);
					cd.strType1 = xml.valueOfAttributeForElement("T1", sele);
					cd.strType2 = xml.valueOfAttributeForElement("T2", sele);
					cd.strCompleteIndexName = xml.valueOfAttributeForElement("COMPLETE_INDEX_NAME", sele);
					
					/* 라디오 그룹별 완성 문구 */
					for ( int cmIndex = 2; cmIndex < 11; cmIndex++ ){
						String cmName = xml.valueOfAttributeForElement("COMPLETE_INDEX_NAME" + cmIndex, sele);
						if ( cmName != null ) cd.arrCompleteIndexName.add(cmName);
					}					
					cd.controls = parseControls(xml,sele);
					
					sec.add(cd);
					
					stop = true;
					break;
				}
				
				// Nested sections are searched depth-first, and matches found there go into the
				// same top-level section.
				parseSections(xml,sele,sec );
				sele = sele.nextSibling;
			}
						
			sectionsForXml.add(sec); /* sec */
			
			if (stop)
				continue;
			
			ele = ele.nextSibling;
		}
	}
	
	/**
	 * 조건 섹션 아이템 객체 생성
	 * @param xml 조건분석기
	 * @param selRgt 해당 섹션 노드
	 * @param section 객체를 추가할 섹션 오브젝트
	 */
	private void parseSections(TBXML xml, TBXML.TBXMLElement selRgt, CondSection section){
		TBXML.TBXMLElement sele = null;
		sele = selRgt.firstChild; 
		
		while(sele != null){
			String selfname = xml.elementName(sele);

			// A return ends only this level of the recursion; the caller's loop goes on with its
			// next sibling.
			if ( condItem.condGbn.equals(selfname) ){
				
				CondItem cd = new CondItem();

				cd.condGbn = xml.elementName(sele);
				cd.strMapName = xml.valueOfAttributeForElement("MAP_NAME", sele);
				cd.strMapType = xml.valueOfAttributeForElement("MAP_TYPE", sele);
				cd.strType1 = xml.valueOfAttributeForElement("T1", sele);
				cd.strType2 = xml.valueOfAttributeForElement("T2", sele);
				cd.strCompleteIndexName = xml.valueOfAttributeForElement("COMPLETE_INDEX_NAME", sele);

				/* 라디오 그룹별 완성 문구 */
				for (int cmIndex = 2; cmIndex < 11; cmIndex++) {
					String cmName = xml.valueOfAttributeForElement("COMPLETE_INDEX_NAME" + cmIndex, sele);
					if (cmName != null)
						cd.arrCompleteIndexName.add(cmName);
				}

				cd.controls = parseControls(xml, sele);

				section.add(cd);
				
				return;
			}

			parseSections(xml,sele, section);			
			sele = sele.nextSibling;
		}
	}
	
	/**
	 * 조건을 분석하여 컨트롤 추가
	 * @param xml 조건 분석기
	 * @param selRgt 해당 노드
	 * @return 해석된 컨트롤의 목록
	 */
	private List<CondControl> parseControls(TBXML xml, TBXML.TBXMLElement selRgt ){
		// Every direct child becomes a control, with the element name kept as ctlAttrType. The
		// builders act only on entries named "CONTROL".
		List<CondControl> controls = new ArrayList<CondControl>();
		
		TBXML.TBXMLElement sele = selRgt.firstChild;		
		
		while ( sele != null ){
			/* 모든 컨트롤 해석 */
			CondControl c = new CondControl();
			
			c.ctlAttrType = xml.elementName(sele);
			c.ctlType = xml.valueOfAttributeForElement("TYPE", sele);
			
			c.ctlID = xml.valueOfAttributeForElement("ID", sele);
			c.ctlPacketID = xml.valueOfAttributeForElement("PACKET_ID", sele);
			c.ctlStaticCaption = xml.valueOfAttributeForElement("STATIC_CAPTION", sele);
			
			c.ctlDefaultValue = xml.valueOfAttributeForElement("DEFAULT_VALUE", sele);
			c.ctlEditLength = xml.valueOfAttributeForElement("EDIT_LENGTH", sele);
			
			c.ctlComboLoadType = xml.valueOfAttributeForElement("COMBO_LOAD_TYPE", sele);
			c.ctlComboLoadData = xml.valueOfAttributeForElement("COMBO_LOAD_DATA", sele);
			
			c.ctlComboItem = xml.valueOfAttributeForElement("COMBO_ITEM", sele);
			c.ctlComboIndex = xml.valueOfAttributeForElement("COMBO_INDEX", sele);
			
			c.ctlLeft = xml.valueOfAttributeForElement("LEFT", sele);
			c.ctlTopLine = xml.valueOfAttributeForElement("TOP_LINE", sele);
			c.ctlWidth = xml.valueOfAttributeForElement("WIDTH", sele);
			c.ctlHeight = xml.valueOfAttributeForElement("HEIGHT", sele);
			
			c.ctlImageName = xml.valueOfAttributeForElement("IMAGE_NAME", sele);
			c.ctlRadioGroup = xml.valueOfAttributeForElement("RADIOGROUP_ID", sele);
			c.ctlRadioValue = xml.valueOfAttributeForElement("RADIO_VALUE", sele);
			c.ctlChecked = xml.valueOfAttributeForElement("CHECKED", sele);
			
			c.ctlSpinIncrease = xml.valueOfAttributeForElement("SPIN_INCREASE", sele);
			c.ctlSpinHide = xml.valueOfAttributeForElement("SPIN_HIDE", sele);
			c.ctlMinusNotUse = xml.valueOfAttributeForElement("MINUS_NOT_USE", sele);
			controls.add(c);
			
			sele = sele.nextSibling;
		}
		
		return controls;
	}
	
	/**
	 * 설명 생성
	 * @param xml 조건분석기
	 * @param selRgt 해당 노드
	 */
	private boolean findExplanation( TBXML xml, TBXML.TBXMLElement selRgt ){		
		TBXML.TBXMLElement sele = null;
		sele = selRgt.firstChild; 
		
		while(sele != null){
			String selfname = xml.elementName(sele);

			if ( condItem.condGbn.equals(selfname) ){
				String explanation = xml.valueOfAttributeForElement("EXPLANATION", sele);
				// EXPLANATION is split on the literal "$ $", and part 0 is dropped. Each later
				// part ends with CRLF, and "$ ex" becomes a blank line before "ex". For example,
				// "T$ $A$ $B" becomes "A\r\nB\r\n".
				String[] parts = explanation.split("\\$ \\$");
				
				String text = "";
				
				for ( int ii = 1; ii < parts.length; ii++){
					text += parts[ii] + "\r\n";
					text = text.replace("$ ex", "\r\n\r\nex");
				}
				
				mapName = xml.valueOfAttributeForElement("MAP_NAME", sele);

				explainText = text;

				// Returning true lets loadExpXml stop scanning the current top-level element.
				return true;
			}

			findExplanation(xml,sele);						
			sele = sele.nextSibling;
		}
		
		return false;
	}
	
	/**
	 * 컨트롤에 값을 적용하는 함수
	 * @param values 조건값들
	 */
	private void applyValues( Map <Object, Object >values) {
		// The radio packet must be present in values, because toString is called on it. Its
		// selection picks the template the same way buildControls does.
		int selRaido = -1;
		if ( radioGroup != null ){		
			String v = values.get(radioGroup.getPacketId()).toString();
			radioGroup.setSelected(v);
			selRaido = radioGroup.getSelectedGroupNo();	
			
			if ( selRaido > 1 ){
				completeIndexName = mapCondItem.arrCompleteIndexName.get(selRaido -2 );
			} else {
				completeIndexName = mapCondItem.strCompleteIndexName;					
			}
		}
		
		for ( int i = 0; i < viewIds.size(); i++){
			String ctlId = viewIds.get(i).toString(); /* 동적 생성 컨트롤에 대한 수집 */
			String packetId = packetIds.get(i).toString();
			
			// Packets missing from values leave their widget unchanged.
			if ( values.get(packetId) == null ) continue;
			String value = values.get(packetId).toString();
			// Ids are looked up in the condition area first, then in the standard area.
			View view = conditionContainer.findViewById(Integer.parseInt(ctlId));
			if ( view == null ){
				view = standardContainer.findViewById(Integer.parseInt(ctlId));
			}
			
			if ( view instanceof DRComboBox ) ((DRComboBox)view).setSelectedValueByKey( value );
			if ( view instanceof DRNumericEditText ) {
				DRNumericEditText numericEdit = (DRNumericEditText)view;
				// Edits receive a value only when resetting, when no radio exists, when ungrouped,
				// or when in the selected group, so the hidden groups keep their own numbers.
				if ( isResetting || selRaido < 0 || numericEdit.getGroupNo() < 0 
						|| (selRaido >= 0 && selRaido == numericEdit.getGroupNo()) ){
					numericEdit.setText(value);							
				}
			}
			
			/* 기간 차트 반영 */
			if (view != null  && view instanceof DRNumericEditText) {
				DRNumericEditText numericEdit = (DRNumericEditText) view;
				
				if (packetId.equals("STERM")) {
					if (periodChart != null) {
						// Non-integer period values are ignored, and the chart keeps its previous
						// state.
						try {
							int num = Integer.parseInt(numericEdit.getValue().toString());
							periodChart.setBaseIndex(num);
						} catch (Exception e) {
							
						}
					}
				}
				if (packetId.equals("ETERM")) {
					if (periodChart != null) {
						try {
							int num = Integer.parseInt(numericEdit.getValue().toString());
							periodChart.setRange(num);
						} catch (Exception e) {
							
						}
					}
				}
			}
			
			if ( view instanceof DRCheckBox ) {
				DRCheckBox cb = (DRCheckBox)view;
				
				if ( value.equals("1")){
					cb.setChecked(true);
				} else{
					cb.setChecked(false);
				}
			}
			if ( view instanceof DRCalendar ) {
				DRCalendar drCalendar = (DRCalendar)view;
				if ( drCalendar.getGroupNo() < 0 || (selRaido < 0 || ( selRaido > 0 && selRaido == drCalendar.getGroupNo()) ) ) {
					drCalendar.setCaption(value);
				}				
			}
		}
		
		// The flag is cleared before refreshAll, which reads all widgets back into condValues and
		// redraws the description.
		isResetting = false;
		refreshAll();
	}

	/**
	 * 현재 조건 항목을 저장 영역에 확정
	 */
	private void confirmItem(){
		// The visible description becomes condTitle, so the item is saved with the same text the
		// user sees.
		String title = sectionDesc.getText().toString();
		condValues.put("condTitle", title);
		condValues.put("item", condItem);
		condItem.strTargetBase = targetBase;
		condValues.put("TARGETBASE_TYPE", condItem.strTargetBaseType);
		condValues.put("TARGETBASE", condItem.strTargetBase);
		condValues.put("GUBUN", condItem.strContinueGubun);
		
		/* 조건식에 따른 config 세팅 */
		if ( mapCondItem.strMapType.equals("4001") || mapCondItem.strMapType.equals("4002") 
				|| mapCondItem.strMapType.equals("4003") || mapCondItem.strMapType.equals("4004") ){
			condValues.put("C12", "1");
			String t2 = (String)condValues.get("T2");
			if ( t2 != null && t2.equals("99")){
				condValues.put("C1", "0");
			}
		}
		if ( mapCondItem.strMapType.equals("2731") || mapCondItem.strMapType.equals("2803") ){
			String t1 = (String)condValues.get("T1");
			if ( t1 != null && t1.equals("50")){
				condValues.put("C4", "0");
			}
		}
		
		String logicNot = notCheckBox.isChecked() ? "^" : "";		
		condValues.put("LOGIC_NOT", logicNot);
		
		// conditionIndex comes from setResetCondCtl. The back button then closes this screen.
		getCondTabBarController().compoundController.confirmCondItem(conditionIndex, condValues);
		this.btnBack.performClick();
	}

	/**
	 * 조건을 검색하는 리스너
	 */
	private void searchCondition(){
		// The save manager is created and linked once per controller, on first use.
		if ( getCondTabBarController().m_condMng == null ){
			getCondTabBarController().m_condMng = new CondSaveManager();
			getCondTabBarController().m_condMng.setCondTabBarController(getCondTabBarController());
		}
		
		String title = sectionDesc.getText().toString();
		if (condValues != null) {
			condValues.put("condTitle", title);
			condValues.put("item", condItem);
			condItem.strTargetBase = targetBase;
			condValues.put("TARGETBASE_TYPE", condItem.strTargetBaseType);
			condValues.put("TARGETBASE", condItem.strTargetBase);
			condValues.put("GUBUN", condItem.strContinueGubun);
			
			/* 조건식에 따른 config 세팅 */
			if ( mapCondItem.strMapType.equals("4001") || mapCondItem.strMapType.equals("4002") 
					|| mapCondItem.strMapType.equals("4003") || mapCondItem.strMapType.equals("4004") ){
				condValues.put("C12", "1");
				if ( condValues.get("T2") != null ){
					String t2 = (String)condValues.get("T2");
					if ( t2 != null && t2.equals("99")){
						condValues.put("C1", "0");
					}
				}
			}
			if ( mapCondItem.strMapType.equals("2731") || mapCondItem.strMapType.equals("2803") ){
				if ( condValues.get("T1") != null ){
					String t1 = (String)condValues.get("T1");
					if ( t1 != null && t1.equals("50")){
						condValues.put("C4", "0");
					}
				}
			}
			
			condValues.put("LOGIC_OPERATION", "and");
			String logicNot = notCheckBox.isChecked() ? "^" : "";		
			condValues.put("LOGIC_NOT", logicNot);
			condValues.put("LOGIC_VIEW", "true");		
			condValues.put("LOGIC_BRACKET", "");
			condValues.put("LOGIC_BRACKETCNT", "0");
		} else{
			// Interest mode never builds controls and leaves condValues null, so a minimal map
			// with only the title and item is sent.
			condValues = new HashMap <Object, Object >();
			condValues.put("condTitle", title);
			condValues.put("item", condItem);
		}
		
		UserProtocol userProtocol = getCondTabBarController().userProtocol;
		if (userProtocol != null) {
			Hashtable<String, String> params = new Hashtable<String, String>();
			// The explanation is loaded on demand. When none is found, "" + null sends the text
			// "null".
			if (explainText == null) {
				readExpXml();
			}
			params.put("name", "" + condItem.title);
			params.put("explain", "" + explainText);
			userProtocol.requestInfo(100028, params);
		}
		
		getCondTabBarController().m_condMng.searchResult(condValues);
	}
	
	private void syncValues(){
		System.out.println("updateValue");
		if ( viewIds == null ) return;
		
		// radioInd stays -1 until the loop reaches the entry whose view is the radio group.
		// Controls listed before that entry are read without group filtering, and later ones only
		// when ungrouped or in the selected group.
		int radioInd = -1;
		for ( int i = 0; i < viewIds.size(); i++){
			String ctlId = viewIds.get(i).toString(); /* 동적 생성 컨트롤에 대한 수집 */
			String packetId = packetIds.get(i).toString();
			View view = conditionContainer.findViewById(Integer.parseInt(ctlId));
			if ( view == null ){
				view = standardContainer.findViewById(Integer.parseInt(ctlId));
			}
			
			if ( view instanceof DRComboBox ){
				DRComboBox combo = (DRComboBox)view;
				if ( combo.getGroupNo() < 0 || radioInd < 0 || (radioInd > 0 && radioInd == combo.getGroupNo() ) )
					condValues.put(packetId,combo.getSelectedKey());
			}
			if ( view instanceof DRNumericEditText ) {
				DRNumericEditText numericEdit = (DRNumericEditText)view;
				if (  radioInd < 0 || numericEdit.getGroupNo() < 0 ||  (radioInd >= 0 && radioInd == numericEdit.getGroupNo() ) ){
					condValues.put(packetId, numericEdit.getValue());								
				}
			}
			if ( view instanceof DRCheckBox ) {
				DRCheckBox cbx = (DRCheckBox)view;
				// Check boxes are stored as "1" or "0", the form that applyValues and
				// getControlDisplay expect.
				if ( cbx.isChecked() ){
					condValues.put(packetId,"1");
				} else{
					condValues.put(packetId,"0");
				}
			}
			if ( view instanceof DRCalendar ) {
				DRCalendar drCalendar = (DRCalendar)view;
				if ( radioInd < 0 || drCalendar.getGroupNo() < 0 || (radioInd >= 0 && radioInd == drCalendar.getGroupNo() ) ) {
					condValues.put(packetId,drCalendar.getValue());
				}				
			}
			if ( view instanceof DRRadioGroup ){ /* 현재 조작하고 있는 라디오 컨트롤 */			
				condValues.put( radioGroup.getPacketId(),radioGroup.getText()); /* 조작중인 라디오 아이템 */
				radioInd = radioGroup.getSelectedGroupNo();	
				
				if ( radioInd > 1 ){
					completeIndexName = mapCondItem.arrCompleteIndexName.get(radioInd -2 );
				} else {
					completeIndexName = mapCondItem.strCompleteIndexName;					
				}	
			}
		}
		
		/* formatDescription */
		if ( packetIds != null && packetIds.size() > 0){
			String cpValue = formatDescription( completeIndexName );
			sectionDesc.setText( cpValue );
		} else {
			if ( completeIndexName == null ){
				sectionDesc.setText(mapCondItem.strCompleteIndexName );
			} else {
				sectionDesc.setText( completeIndexName );
			}
		}
	}

	/**
	 * 조건을 추가
	 */
	public void addCondItem(){
		// In interest mode, the ticked groups and the and/or flag are parked on the controller,
		// where setupInterest reads them back next time.
		if ( condItem.nStrategyType == 2 ){
			getCondTabBarController().groupNameList.clear();
			getCondTabBarController().groupNameList.addAll(interestIds);
			getCondTabBarController().pendingCount = interestLogic;
		}
		
		String title = sectionDesc.getText().toString();
		if (condValues != null) {
			condValues.put("condTitle", title);
			condValues.put("item", condItem);
			condItem.strTargetBase = targetBase;
			condValues.put("TARGETBASE_TYPE", condItem.strTargetBaseType);
			condValues.put("TARGETBASE", condItem.strTargetBase);
			condValues.put("GUBUN", condItem.strContinueGubun);
			
			/* 조건식에 따른 config 세팅 */
			if ( mapCondItem.strMapType.equals("4001") || mapCondItem.strMapType.equals("4002") 
					|| mapCondItem.strMapType.equals("4003") || mapCondItem.strMapType.equals("4004") ){
				condValues.put("C12", "1");
				if ( condValues.get("T2") != null ){
					String t2 = (String)condValues.get("T2");
					if ( t2 != null && t2.equals("99")){
						condValues.put("C1", "0");
					}
				}
			}
			if ( mapCondItem.strMapType.equals("2731") || mapCondItem.strMapType.equals("2803") ){
				if ( condValues.get("T1") != null ){
					String t1 = (String)condValues.get("T1");
					if ( t1 != null && t1.equals("50")){
						condValues.put("C4", "0");
					}
				}
			}
			
			condValues.put("LOGIC_OPERATION", "and");
			String logicNot = notCheckBox.isChecked() ? "^" : "";		
			condValues.put("LOGIC_NOT", logicNot);
			condValues.put("LOGIC_VIEW", "true");		
			condValues.put("LOGIC_BRACKET", "");
			condValues.put("LOGIC_BRACKETCNT", "0");
		} else{
			condValues = new HashMap <Object, Object >();
			condValues.put("condTitle", title);
			condValues.put("item", condItem);
		}
		
		if ( addMode > 0 ){
			if ( addMode == 1 ){				
				String path = saveRouteButton.getText().toString();
				String strategyName = "";
				String groupName = "";
				// The save-route text "group > strategy" is split on " > ". "G1 > S1" gives G1 and
				// S1, while the placeholder text has no separator and falls through to a plain
				// add.
				String[] tokens = path.split(" > ");
				if ( tokens.length > 1 ){
					groupName = tokens[0];
					strategyName = tokens[1];
				}
				
				if ( groupName.equals("") == false && strategyName.equals("") == false ){
					getCondTabBarController().addSetGroupStrategy(groupName, strategyName, condValues);
					getCondTabBarController().selectTab(2);
					
					// Any open list, favorite or search screens are closed through their back
					// buttons before this one closes.
					if ( getCondTabBarController().favoriteCondListController != null ){
						getCondTabBarController().favoriteCondListController.btnBack.performClick();
					}
					
					if ( getCondTabBarController().condListController != null ){
						getCondTabBarController().condListController.btnBack.performClick();
					}
					
					if ( getCondTabBarController().searchController != null ){
						getCondTabBarController().searchController.btnBack.performClick();
					}
					
					this.btnBack.performClick();
				}  else {
					boolean success = getCondTabBarController().compoundController.addCondItem(condValues);
				    if ( success ){
				    	getCondTabBarController().bHasFocus = false;
				    	getCondTabBarController().selectTab(2);
				    	
				    	if ( getCondTabBarController().favoriteCondListController != null ){
							getCondTabBarController().favoriteCondListController.btnBack.performClick();
						}
						
						if ( getCondTabBarController().condListController != null ){
							getCondTabBarController().condListController.btnBack.performClick();
						}
						
						if ( getCondTabBarController().searchController != null ){
							getCondTabBarController().searchController.btnBack.performClick();
						}
						
						this.btnBack.performClick();
				    }
				}
			} else if ( addMode == 2 ){
				
				boolean success = getCondTabBarController().compoundController.addCondItem(condValues);
				if (  success ){
					// After a successful add, the chosen group's strategy list is loaded and the
					// save view opens with "S". addMode then returns to 0.
					getCondTabBarController().currentGroupList = (ArrayList) getCondTabBarController().userStrategyGroupMap.get(groupName);
					getCondTabBarController().compoundController.openSaveGroupView("S");
					addMode = 0;
				}
			}
		} else {
			boolean success = getCondTabBarController().compoundController.addCondItem(condValues);
		    if ( success ){
		    	getCondTabBarController().selectTab(2);
		    	
				if ( getCondTabBarController().favoriteCondListController != null ){
					getCondTabBarController().favoriteCondListController.btnBack.performClick();
				}
				
				if ( getCondTabBarController().condListController != null ){
					getCondTabBarController().condListController.btnBack.performClick();
				}
				
				if ( getCondTabBarController().searchController != null ){
					getCondTabBarController().searchController.btnBack.performClick();
				}
				
				this.btnBack.performClick();
		    }
		}		
	}
	
	/**
	 * 신규 전략으로 조건 추가
	 */
	public void addNewStrategy(){
		// Called from the strategy popup's new button. The mode must be set before addCondItem,
		// which reads it.
		addMode = 2;		
		addCondItem();
	}
		
	/**
	 * 기간 차트 생성
	 */
	public void createPeriodChart( ){
		// Created once, on the first STERM or ETERM edit, and placed 180 units down in the
		// standard area. Chart drags call syncValues, so the edits' values flow back into
		// condValues and the description.
		if ( periodChart == null ){
			RelativeLayout.LayoutParams pC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			pC.topMargin = (int )ConditionUtil.getPixel_H(180);
			periodChart = new RangeChart(context);
			this.standardContainer.addView(periodChart, pC);
			
			periodChart.setOnChangeListener(new RangeChart.OnChangeListener() {
				
				@Override
				public void onChange() {
					syncValues();
				}
			});
			
			int tid = context.getResources().getIdentifier("btn_periodset", "id", context.getPackageName());
			Button periodSetBtn = (Button) standardContainer.findViewById(tid);
			ConditionUtil.setButton_UI(periodSetBtn , 100, 38, -3);
			periodSetBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button sBtn = (Button) v;
					
					// The button's label is the state: the down arrow expands the area to 315
					// units and the up arrow collapses it to 67.5.
					if (sBtn.getText().equals("검색구간 ▾")) {
						ViewGroup.LayoutParams lPs = standardContainer.getLayoutParams();
						lPs.height = (int )ConditionUtil.getPixel_H(315);
						standardContainer.setLayoutParams(lPs);
						sBtn.setText("검색구간 ▴");
					} else {
						ViewGroup.LayoutParams lPs = standardContainer.getLayoutParams();
						lPs.height = (int )ConditionUtil.getPixel_H(67.5f);
						standardContainer.setLayoutParams(lPs);
						sBtn.setText("검색구간 ▾");
					}
				}
			});
			standardContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 관심그룹 명칭 추출
	 * @return 관심그룹명 문자열
	 */
	public String getDescInterestValue(){
		int l_interestLogic = 0;
		CondTabBarController controller = getCondTabBarController();
		if ( interestIds.size() > 0 ){			
			if ( controller.condComboDataTable != null ){				
				l_interestLogic = interestLogic == 0 ? 0 : 1;				
				
				String groupName = "";
				ArrayList<String> ids =  getCondTabBarController().condComboDataTable.get("group_id");
				ArrayList<String> groups =  getCondTabBarController().condComboDataTable.get("group_name");
				
				try {					
					// IDs are compared as integers, so "07" matches "7". With ticked IDs 3 and 7
					// and logic 0, the result is "A or B". A parse failure stops the loop and
					// returns what was built so far.
					for ( int i = 0; i < interestIds.size(); i++ ){
						String groupId = interestIds.get(i);
						for ( int i1 = 0; i1 < ids.size(); i1++ ){
							if ( Integer.parseInt(ids.get(i1)) != Integer.parseInt(groupId)) continue;
							
							if ( i == 0 ){
								groupName = groups.get(i1);
							} else {
								if ( l_interestLogic != 0 ){
									groupName += " and " + groups.get(i1);
								} else {
									groupName += " or " + groups.get(i1);
								}
							}
							break;
						}							
					}
				} catch ( Exception ex ){
		
				}
		
				return groupName;
			}
		}
		return "" ;
	}

	/**
	 * 현재 조건 설명 반환 
	 * @return sectionDesc 객체의 텍스트
	 */
	public String getDescription( ){
		return sectionDesc.getText().toString();
	}
	
	/**
	 * 키보드 숨김 처리
	 */
	public void hideKeyboard(){
		// Nothing happens until a numeric edit has taken focus.
		if ( focusedView != null ){
			InputMethodManager imm = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}
	
	/**
	 * 설명 Xml에 대한 분석을 함
	 * @param xmlstr 설명에 대한 xml 데이터
	 * @exception TBXML.TBXMLException 설명에 대한 분석과정에서 발생 되는 예외상황
	 */
	public void loadExpXml( String xmlstr) throws TBXML.TBXMLException{
		TBXML xml = new TBXML(xmlstr,false);
		
		TBXML.TBXMLElement ele = xml.rootXMLElement();
		if ( ele != null ) {	
			String ies = xml.elementName(ele.firstChild);
			ele = xml.childElement(ies, ele );
		} else {
			return;
		}
		
		/* enumerate */
		while ( ele != null ){			
			TBXML.TBXMLElement sele = null;			
			sele = ele.firstChild;
			// A childless element is checked itself only when it has a next sibling; otherwise it
			// is skipped.
			if ( sele == null ) sele = ele.nextSibling != null ? ele : null;
			
			/* enumerate conditions */
			while ( sele != null ){
				String selfname = xml.elementName(sele);
				
				if ( condItem.condGbn.equals(selfname)){
					String explanation = xml.valueOfAttributeForElement("EXPLANATION", sele);
					// Entities are converted first. The text is split on "$ ", or on " $" when
					// that yields one part. Part 0 is dropped and every remaining "$" becomes
					// CRLF, so "T$ A$B" becomes "A\r\nB".
					explanation = ConditionUtil.convertEntities(explanation);
					
					String[] parts = explanation.split("[$] ");
					if ( parts.length == 1 ){
						parts = explanation.split(" [$]");
					}
					
					String text = "";
					
					for ( int ii = 1; ii < parts.length; ii++){
						text += parts[ii];
						text = text.replaceAll("[$]", "\r\n");
					}
					
					mapName = xml.valueOfAttributeForElement("MAP_NAME", sele);
					
					explainText = text;					
					
					return;
				}
				
				// A nested hit breaks only the inner loop; the outer loop continues with the next
				// top-level element.
				if ( findExplanation(xml,sele ))
					break;			
				
				sele = sele.nextSibling;
			}		
			
			ele = ele.nextSibling;
		}
	}
	
	/**
	 * 저장 경로 선택 팝업 표시
	 */
	public void openbottompopup(){
		groupPopup = new CondListDialog(ConditionUtil.getActivity(),1);
		groupPopup.setCondTabBarController(getCondTabBarController());
		groupPopup.setTitle( "그룹" );
		groupPopup.setCondListView(getCondTabBarController().userStrategyGroupOrderList);
		groupPopup.setAddButton("+ 신규그룹생성");
		groupPopup.setCondTabBarController(getCondTabBarController());
		
		groupPopup.show();
		
		// New groups are sent as "B|SEP|" plus the name, after making sure the save manager
		// exists.
		groupPopup.setOnClickAddNewGroup(new CondListDialog.AddGroupListener(){
			@Override
			public void onClick( String name ){
				if ( getCondTabBarController().m_condMng == null ){
					getCondTabBarController().m_condMng = new CondSaveManager();
					getCondTabBarController().m_condMng.setCondTabBarController(getCondTabBarController());
				}
				getCondTabBarController().addGroup("B|SEP|" + name);
			}
		});
		
		groupPopup.setOnClickListItemListener(new CondListDialog.OnItemClickListener() {
			
			@Override
			public void onClick( View view, int position, final String idx ) {
				// Tapping a group opens a strategy dialog for it. Choosing a strategy sets addMode
				// 1 and writes "group > strategy" on the save-route button, the text that
				// addCondItem later splits.
				if ( view != null ){
					groupName = idx;
					strategyPopup = new CondListDialog(ConditionUtil.getActivity(), 1);
					strategyPopup.setCondTabBarController(getCondTabBarController());
					strategyPopup.setTitle("전략");
					strategyPopup.setCondListView(getCondTabBarController().userStrategyGroupMap, idx);
					strategyPopup.setCondTabBarController(getCondTabBarController());
					strategyPopup.setAddButton("신규 전략 만들기", new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which ) {								
							addNewStrategy();
							strategyPopup.dismiss();
						}
					});
					
					strategyPopup.show();					
					
					strategyPopup.setOnClickListItemListener(new CondListDialog.OnItemClickListener() {
						
						@Override
						public void onClick( View view, int position, final String idx ) {
							
							if ( groupName != null ){
								addMode = 1;
								strategyPath = groupName + "/" + idx;
								saveRouteButton.setText(groupName + " > " + idx);
							}
							
							strategyPopup.dismiss();
						}
					});
				}
				
				// The group dialog is dismissed and dropped after any tap, so reloadbottompopup
				// acts only while it is open.
				groupPopup.dismiss();
				groupPopup = null;
			}
		});
	}
	
	/**
	 * 관심그룹 리로드 처리
	 */
	public void reload(){
		// Nulling the list makes setupInterest run its setup body again.
		interestList = null;
		setupInterest();
	}
	
	/**
	 * 컨트롤 설명에 대한 파일 읽기 처리 
	 */
	public void readExpXml(){
		// Reads the whole asset in 4096-char chunks using InputStreamReader's default charset. If
		// the file cannot be opened, the method returns with explainText unchanged, and parse
		// errors are swallowed.
		String expPath = "Data/exp/"+ expFileName +".xml";
		Reader r = null;
		try {
			StringBuilder sb = new StringBuilder();
			int bufferSize = 4096; 
			char[] buffer = new char[bufferSize];
			r = new InputStreamReader(getContext().getAssets().open(expPath));
			
			for ( ;; )
			{
				int rsize = r.read(buffer);
				if (rsize < 0)
					break; /* 종료 */
				sb.append(buffer, 0, rsize);
			}
			
			xmlContent = sb.toString();
			
		}catch(Exception e){
			e.printStackTrace();
			return;
		}finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
				}
			}
		}
		
		try{
			this.loadExpXml(xmlContent);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 그룹 팝업 다시 로드
	 */
	public void reloadbottompopup(){
		if ( groupPopup != null ){
			groupPopup.resetList();
			groupPopup.show();
		}
	}
	
	/**
	 * 기간 라디오 처리 
	 * @param ar 라디오에 대한 값들
	 * @param tag 어떤 라디오인지 식별
	 */
	public void selectRadioBtn( ArrayList <Object > ar, String tag){
		// The tag minus TAG_PERIOD_DAY is a period index, so "302" looks up index 2; the list
		// argument is not read.
		targetBase = ConditionUtil.getPeriodValue(Integer.parseInt(tag) - TAG_PERIOD_DAY);
		ConditionUtil.getPeriodTitle(targetBase);
	}
	
	/**
	 * 관심그룹에 대한 버튼 처리
	 * @param check checkbox 객체
	 * @param tag 해당 선택된 텍스트뷰의 tag 객체
	 */
	public void setCheckInterest( CheckBox check, Object tag ){
		// The row's tag carries the group item, whose title2 is the ID. Unticking removes the
		// first equal ID.
		CondItem ci = (CondItem) tag;
		getCondTabBarController();
		if ( check.isChecked() ){
			interestIds.add(ci.title2);
		} else {
			interestIds.remove(ci.title2);
		}
		
		this.sectionDesc.setText(this.getDescInterestValue());
	}
	
	/**
	 * 컨트롤에 설정값들을 적용
	 * @param ci 컨트롤
	 * @param values 컨트롤에 적용할 값들
	 */
	public void setData( CondItem ci, Map <Object, Object > values ){
		// All widgets, the radio group and the parallel lists are cleared first so
		// buildEasyControls starts from empty state. Needs the containers and NOT box bound by
		// either constructor path.
		radioGroup = null;
		this.conditionContainer.removeAllViews();
		this.standardContainer.removeAllViews();
		viewIds = null;
		packetIds = null;
		condValues = null;
		
		Object o = values.get("LOGIC_NOT");
		if ( o != null ){
			String v = o.toString();
			if ( v.equals("^")){
				notCheckBox.setChecked(true);
			}else{
				notCheckBox.setChecked(false);
			}
		}
		
		
		this.condItem = ci;
		/* xml 이름및 데이터 파일들 설정 */
		if ( condItem.filename != null ){
			mapFileName = "map" + condItem.filename.toLowerCase();
		}
		
		savedValues = values;
		
		/* load Map Xml */
		String mapPath = "Data/map/"+ mapFileName +".xml";
		Reader rMap = null;
		try {
			StringBuilder sb = new StringBuilder();
			int bufferSize = 4096; 
			char[] buffer = new char[bufferSize];
			rMap = new InputStreamReader(getContext().getAssets().open(mapPath));
			
			for ( ;; )
			{
				int rsize = rMap.read(buffer);
				if (rsize < 0)
					break; /* 종료 */
				sb.append(buffer, 0, rsize);
			}
			
			xmlContent = sb.toString();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (rMap != null) {
				try {
					rMap.close();
				} catch (IOException e) {
				}
			}
		}
		
		try{
			parseMapXml(xmlContent);
		}catch ( Exception ex ){
			
		}
		
		boolean built = false;		
		// Once an item is built, each remaining section is still visited, but its inner loop exits
		// at once.
		for ( int is = 0; is < sectionsForXml.size(); is++ ){
			CondSection sec = sectionsForXml.get(is);
			for ( int it = 0; it < sec.items.size(); it++ ){
				CondItem ci_param = sec.items.get(it);
				if ( built ) break;
				if ( buildEasyControls( condItem, ci_param, sec )){
					built = true;
					break;
				}
			}
		}
		
		// The saved values are pushed into the fresh widgets, and the description is recomputed
		// through refreshAll.
		applyValues ( savedValues );
	}
	
	/**
	 * buildEasyControls를 호출 및 객체값들의 설정
	 * @param ci 컨트롤
	 * @param values 설정값들
	 */
	public void setEasyData( CondItem ci, Map <Object, Object > values ){
		// Builds hidden controls the same way as setData, but instead of applying values it copies
		// the built defaults and metadata into the caller's map. Keys already present in values
		// are overwritten.
		radioGroup = null;
		this.conditionContainer.removeAllViews();
		this.standardContainer.removeAllViews();
		viewIds = null;
		packetIds = null;
		condValues = null;
		
		this.condItem = ci;
		/* xml 이름및 데이터 파일들 설정 */
		if ( condItem.filename != null ){
			mapFileName = "map" + condItem.filename.toLowerCase();
		}
		
		savedValues = values;
		
		/* load Map Xml */
		String mapPath = "Data/map/"+ mapFileName +".xml";
		Reader rMap = null;
		try {
			StringBuilder sb = new StringBuilder();
			int bufferSize = 4096; 
			char[] buffer = new char[bufferSize];
			rMap = new InputStreamReader(getContext().getAssets().open(mapPath));
			
			for ( ;; )
			{
				int rsize = rMap.read(buffer);
				if (rsize < 0)
					break; /* 종료 */
				sb.append(buffer, 0, rsize);
			}
			
			xmlContent = sb.toString();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (rMap != null) {
				try {
					rMap.close();
				} catch (IOException e) {
				}
			}
		}
		
		try{
			parseMapXml(xmlContent);
		}catch ( Exception ex ){
			
		}
		
		boolean built = false;		
		for ( int is = 0; is < sectionsForXml.size(); is++ ){
			CondSection sec = sectionsForXml.get(is);
			for ( int it = 0; it < sec.items.size(); it++ ){
				CondItem ci_param = sec.items.get(it);
				if ( built ) break;
				if ( buildEasyControls( condItem, ci_param, sec ) ){
					built = true;
					break;
				}
			}
		}
		
		String cpValue = sectionDesc.getText().toString();
		
		// Keys are stored as strings, so non-string keys in condValues arrive in values as their
		// toString form.
		for (Map.Entry<Object, Object> item : condValues.entrySet()) { 
			values.put(item.getKey().toString(), item.getValue());		
		}
		
		values.put("condTitle", cpValue);
		values.put("item", condItem);
		condItem.strTargetBase = targetBase;
		values.put("TARGETBASE_TYPE", condItem.strTargetBaseType);
		values.put("TARGETBASE", condItem.strTargetBase);
		values.put("GUBUN", condItem.strContinueGubun);
		if ( mapCondItem.strMapType.equals("4001") || mapCondItem.strMapType.equals("4002") 
				|| mapCondItem.strMapType.equals("4003") || mapCondItem.strMapType.equals("4004") ){
			values.put("C12", "1");
			if ( values.get("T2") != null ){
				String t2 = (String)values.get("T2");
				if ( t2 != null && t2.equals("99")){
					values.put("C1", "0");
				}
			}
		}
		if ( mapCondItem.strMapType.equals("2731") || mapCondItem.strMapType.equals("2803") ){
			if ( values.get("T1") != null ){
				String t1 = (String)values.get("T1");
				if ( t1 != null && t1.equals("50")){
					values.put("C4", "0");
				}
			}
		}
		// LOGIC_NOT reflects the check box's current state, not the incoming map.
		String logicNot = notCheckBox.isChecked() ? "^" : "";		
		values.put("LOGIC_NOT", logicNot);
	}
	
	/**
	 * 조건 재설정 모드 처리
	 * @param values 설정값들
	 * @param flag 재설정 플래그
	 * @param index 해당 인덱스
	 */
	public void setResetCondCtl( Map <Object, Object > values, boolean flag, int index ){
		// Edit mode swaps the add button for the confirm button, whose handler is confirmItem.
		if ( flag ){
			enterButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		}
		
		savedValues = values;
		resetCondMode = flag;
		conditionIndex = index;
		
		if ( flag ){
			applyValues ( savedValues );			
			// The box is only ever turned on here; a non-"^" value leaves it unchanged.
			Object lo = savedValues.get("LOGIC_NOT");
			if ( lo != null ){
				if ( lo.toString().equals("^") ){
					notCheckBox.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * 종목코드 설정
	 * @param code 입력되는 종목코드
	 */
	public void setStockCode( String code ){
		// Every CODE edit found in the condition area takes the code, and refreshAll runs once per
		// matching control. Failures are swallowed.
		for ( int ac = 0; ac < mapCondItem.controls.size(); ac++ ){
			CondControl ctlItem = mapCondItem.controls.get(ac);
			if ( ctlItem.ctlType.equals("Edit")  ) {
				if ( ctlItem.ctlPacketID.equals("CODE")){
					try{
						DRNumericEditText numericEdit = (DRNumericEditText)conditionContainer.findViewById(Integer.parseInt(ctlItem.ctlID));
						
						if ( numericEdit != null ){	
							numericEdit.setText(code);
						}
						
						refreshAll();
					} catch ( Exception ex ){}
				}
			}
		}
	}

	/**
	 * 값 동기화 후 기간 차트 갱신
	 */
	private void refreshAll(){
		// Every widget listener ends here, so condValues, the description and the chart are
		// updated together.
		syncValues();
		updatePeriodChart();
	}

	/**
	 * 기간 입력값을 기간 차트에 반영
	 */
	private void updatePeriodChart(){
		// Pushes STERM into the chart's base index and ETERM into its range; non-integer text is
		// skipped.
		if ( viewIds == null ) return;
		
		for ( int i = 0; i < viewIds.size(); i++){
			String ctlId = viewIds.get(i).toString();
			String packetId = packetIds.get(i).toString();
			View view = conditionContainer.findViewById(Integer.parseInt(ctlId));
			if ( view == null ){
				view = standardContainer.findViewById(Integer.parseInt(ctlId));
			}
			
			if ( view instanceof DRNumericEditText ) {
				DRNumericEditText numericEdit = (DRNumericEditText) view;
				
				if (packetId.equals("STERM")) {
					if (periodChart != null) {
						try {
							int num = Integer.parseInt(numericEdit.getValue().toString());
							periodChart.setBaseIndex(num);
						} catch (Exception e) {
							
						}
					}
				}
				if (packetId.equals("ETERM")) {
					if (periodChart != null) {
						try {
							int num = Integer.parseInt(numericEdit.getValue().toString());
							periodChart.setRange(num);
						} catch (Exception e) {
							
						}
					}
				}
			}
		}
	}

	/**
	 * not버튼 on/off에 따른 수치 변환
	 */
	private void toggleLogicNot(){
		// In interest mode the box is the and/or switch and only the description changes.
		// Otherwise strReverse, LOGIC_NOT and the description follow the box. condValues must
		// already exist.
		if ( condItem.nStrategyType == 2 ){ /* 관심그룹 */
			interestLogic = notCheckBox.isChecked() ? 1 : 0;
			sectionDesc.setText(this.getDescInterestValue());
		} else {
			String logicNot = "";		
			if ( notCheckBox.isChecked() ){
				condItem.strReverse = "1";
				logicNot = "^";
			} else { 
				condItem.strReverse = "0";
				logicNot = "";
			}		
			condValues.put("LOGIC_NOT", logicNot);
			syncValues();
		}		
	}

	/**
	 * 컨트롤처리를 위한 이벤트 리스너
	 */
	void initViews( ){
		int tid;
		
		/* init */
		tid = context.getResources().getIdentifier("conds_desc", "id", context.getPackageName());
		conditionContainer = (RelativeLayout) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("conds_desc_standard", "id", context.getPackageName());
		standardContainer  = (RelativeLayout) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("conds_desc_explain", "id", context.getPackageName());
		explainLayout  = (RelativeLayout) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("conds_desc_period", "id", context.getPackageName());
		periodLayout  = (RelativeLayout) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("chk_not", "id", context.getPackageName());
		notCheckBox = (CheckBox) contentView.findViewById(tid);
		
		if ( ConditionUtil.isTX ){
			notCheckBox.setBackgroundResource( context.getResources().getIdentifier("checkbox_change2_namuh","drawable", context.getPackageName()));
		}
		
		// Attached before the controls are built, so the setChecked in updateNotState later fires
		// toggleLogicNot against a populated condValues.
		notCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                toggleLogicNot();                
            }
            
        });		
	
		tid = context.getResources().getIdentifier("tv_not", "id", context.getPackageName());
		notLabel = (TextView) contentView.findViewById(tid);
		ConditionUtil.setTextSize(notLabel, 12);
		notLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the box fires toggleLogicNot through the listener, and it runs again
				// here with the same result.
				notCheckBox.setChecked( !notCheckBox.isChecked());
				toggleLogicNot();
			}			
		});
		
		/* favorite control */
		tid = context.getResources().getIdentifier("chk_favorite", "id", context.getPackageName());
		favoriteCheck = (CheckBox) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("ll_favorite", "id", context.getPackageName());
		favoriteLayout = (LinearLayout) contentView.findViewById(tid);		
		
		/* detail */
		tid = context.getResources().getIdentifier("tv_section_title", "id", context.getPackageName());
		sectionTitle = (TextView) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("tv_section_desc", "id", context.getPackageName());
		sectionDesc = (TextView) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("linear_back", "id", context.getPackageName());
		backLayout = (LinearLayout) contentView.findViewById(tid);
		if ( backLayout != null ) {
			backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnBack.performClick();
				}		
			});
		}
		
		/* header */
		tid = context.getResources().getIdentifier("btn_back", "id", context.getPackageName());
		btnBack  = (Button) contentView.findViewById(tid);
		ConditionUtil.setLayoutParam(btnBack, 23.5f,19,12, 23);
		
		/* explain btn */
		tid = context.getResources().getIdentifier("btn_explain", "id", context.getPackageName());
		explainButton  = (Button) contentView.findViewById(tid);
		
		/* period select */
		tid = context.getResources().getIdentifier("btn_period", "id", context.getPackageName());
		// The period combo is fixed at 92 by 34 scaled units.
		periodCombo  = (DRComboBox) contentView.findViewById(tid);
		periodCombo.setComboTextSize(14);	
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) periodCombo.getLayoutParams();	
		params.width = (int) ConditionUtil.getPixel_W(92);
		params.height = (int) ConditionUtil.getPixel_H(34);	
		periodCombo.setLayoutParams(params);
		
		tid = context.getResources().getIdentifier("tv_period_title", "id", context.getPackageName());
		periodTitle = (TextView) contentView.findViewById(tid);
		ConditionUtil.setTextSize(periodTitle, 12);
		
		/* explain */
		tid = context.getResources().getIdentifier("explain_title", "id", context.getPackageName());
		explainTitle  = (TextView) contentView.findViewById(tid);
		
		tid = context.getResources().getIdentifier("explain_value", "id", context.getPackageName());
		explainValue  = (TextView) contentView.findViewById(tid);
		
		/* setting ev */
		explainButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				explainButton.setSelected( true );

				// The explanation is re-read on every tap. A leading CRLF is dropped before
				// display.
				readExpXml();
				
				if ( explainText == null ){
					Toast.makeText(context , "조건 설명이 없습니다.", 1000).show();
					return;
				}
					
				CondListDialog dialog = new CondListDialog(ConditionUtil.getActivity(), 2 );
				dialog.setTitle("조건 설명");
				
				if ( explainText.startsWith("\r\n") ){
					explainText = explainText.substring(2);
				}
				
				dialog.setMessage(explainText);
				
				dialog.show();      
			}
		});
		
		tid = context.getResources().getIdentifier("btn_reset", "id", context.getPackageName());		
		resetButton  = (Button) contentView.findViewById(tid);
		ConditionUtil.setButton_UI(resetButton,62,38, -3);
		if ( ConditionUtil.isTX ) {
			resetButton.setTextColor( Color.parseColor("#000000"));
		}
		
		resetButton.setBackground(ConditionUtil.getShapeDrawable(7, 1, 5));
		resetButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				MessageDialog2 ad = new MessageDialog2(ConditionUtil.getActivity());
				ad.setTitle("초기화");
				ad.setMessage("조건을 기본값으로 \n 초기화 하시겠습니까?");
				ad.setNoButton("아니오", null);
				// The reset runs only after the user confirms in the dialog.
				ad.setYesButton("예", new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetConditions();
						dialog.dismiss();
					}
				});
				ad.show();			
			}
		});
		
		tid = context.getResources().getIdentifier("btn_add_condition", "id", context.getPackageName());
		addButton  = (Button) contentView.findViewById(tid);
		addButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				addCondItem();
			}			
		});		

		tid = context.getResources().getIdentifier("btn_add_enter", "id", context.getPackageName());		
		enterButton  = (Button) contentView.findViewById(tid);
		enterButton.setBackground( ConditionUtil.getFillShapeDrawable(2, 0) );
		ConditionUtil.setButton_UI(enterButton,-1,74,4);				
		enterButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				confirmItem();
			}			
		});
		
		/* 저장경로 버튼 */
		if ( getCondTabBarController().bHasFocus ){
			saveRouteButton.setText("저장경로를 선택하세요.");
			saveRouteButton.setVisibility(View.GONE);
		} else {
			saveRouteButton.setVisibility(View.GONE);
		}
		saveRouteButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				getCondTabBarController().requestMyStrategyList(0);				
				openbottompopup();
			}
		});

		resultButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				searchCondition();
			}
		});
		
		// Interest mode returns before any map loading, so condValues, viewIds and the period
		// setup stay unset.
		if ( condItem.nStrategyType == 2 ){ /* 관심그룹 */
			sectionTitle.setText("관심그룹");
			conditionContainer.setVisibility(View.GONE);
			this.setupInterest();
			ConditionUtil.setGlobalFont((ViewGroup)contentView);
			return ;
		} else {			
			/* load Map Xml */
			String mapPath = "Data/map/"+ mapFileName +".xml";
			Reader rMap = null;
			try {
				StringBuilder sb = new StringBuilder();
				int bufferSize = 4096; 
				char[] buffer = new char[bufferSize];
				rMap = new InputStreamReader(getContext().getAssets().open(mapPath));
				
				for ( ;; )
				{
					int rsize = rMap.read(buffer);
					if (rsize < 0)
						break; /* 종료 */
					sb.append(buffer, 0, rsize);
				}
				
				xmlContent = sb.toString();
				
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				if (rMap != null) {
					try {
						rMap.close();
					} catch (IOException e) {
					}
				}
			}
			
			try{
				parseMapXml(xmlContent);
			}catch ( Exception ex ){
				
			}
						
			/* control setup */
			boolean built = false;		
			for ( int is = 0; is < sectionsForXml.size(); is++ ){
				CondSection sec = sectionsForXml.get(is);
				for ( int it = 0; it < sec.items.size(); it++ ){
					CondItem ci_param = sec.items.get(it);
					if ( built ) break;
					// Controls are built before updateNotState and setupFavorite because those
					// read condValues and condTitle, which buildControls sets.
					if ( buildControls( condItem, ci_param, sec )){
						built = true;
						break;
					}
				}
			}			
			/* end control setup */
			
			updateNotState();
			
			/* setup favorite */
			setupFavorite();
			
			/* period setup 설정 */
			int periodCount = ConditionUtil.getPeriodCount();
			String[] periods = new String[periodCount];
			String[] titles = new String[periodCount];
			
			/* setting */
			String periodType = condItem.strTargetBaseType;
			if ( periodType != null ){
				// Type "1" and any type other than "0" and "2" hide the period UI. "2" lists
				// minute periods and "0" lists day periods.
				if ( periodType.equals("1") || ( !periodType.equals("0") && !periodType.equals("2") ) ){
					periodTitle.setVisibility(View.GONE);
					periodCombo.setVisibility(View.GONE);
				} else {
					periodTitle.setVisibility(View.VISIBLE);
					for ( int i = 0; i < periodCount; i++ ){
						if ( periodType.equals("2")){
							periods[i] = ConditionUtil.getPeriodValueMinute(i);
							titles[i] = ConditionUtil.getPeriodTitleAtIndexMinute(i);
						} else {
							periods[i] = ConditionUtil.getPeriodValue(i);
							titles[i] = ConditionUtil.getPeriodTitleAtIndex(i);
						}					
					}
				}
			}
			
			periodCombo.setKeys(periods, titles);
			// Selection uses the targetBase chosen in buildControls.
			periodCombo.setSelectedValueByKey(targetBase);
			periodCombo.setFocusable(true);
			periodCombo.setFocusableInTouchMode(true);
			periodCombo.setBottomViewTitle("주기");
			
			periodCombo.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
				@Override
				public void comboBoxValueChanged(String key, String title, Object obj) {
					// A period change only updates targetBase; the description is not refreshed.
					targetBase = key;
				}
			});
			
			ConditionUtil.setGlobalFont((ViewGroup)contentView);
		}
	}

	/**
	 * 관심그룹 목록 어댑터
	 */
	class InterestAdapter extends BaseAdapter {
		private Context context;
		private List<CondItem > items = new ArrayList<CondItem >();

		InterestAdapter(Context context, List<CondItem > items) {
			this.context = context;
			this.items = items;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			InterestViewHolder holder;
			
			if (convertView == null) {
				int id = context.getResources().getIdentifier( "interest_listview_item", "layout", context.getPackageName() );
				convertView = LayoutInflater.from(context).inflate(id, null);
				
				holder = new InterestViewHolder();
				
				int tid = context.getResources().getIdentifier("tv_cond_title", "id", context.getPackageName() );
				holder.titleView = (TextView) convertView.findViewById(tid);				
				
				tid = context.getResources().getIdentifier("chk_interest", "id", context.getPackageName() );
				holder.checkBox = (CheckBox) convertView.findViewById(tid);		
				
				convertView.setTag(holder);
				
				ConditionUtil.setGlobalFont((ViewGroup)convertView);
			} else {
				holder = (InterestViewHolder) convertView.getTag();
			}
			
			CondItem ci = items.get(position);
			holder.titleView.setText(ci.title);
			if( items != null){
				holder.titleView.setTag(ci);
			}
			final InterestViewHolder hd = holder;
			// Listeners are rebound on each call because recycled rows may show a different item.
			// A row tap flips the box itself, while a direct box tap relies on the box's own
			// toggle.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					setCheckInterest( hd.checkBox, hd.titleView.getTag() );
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					hd.checkBox.setChecked(! hd.checkBox.isChecked() );
					setCheckInterest( hd.checkBox, hd.titleView.getTag() );
				}
			});	
			
			/* setup check box state */
			holder.checkBox.setChecked(false);
			if ( getCondTabBarController().condComboDataTable != null ){
				for ( int i = 0; i < interestIds.size(); i++ ){
					if ( Integer.parseInt(interestIds.get(i)) == Integer.parseInt(ci.title2) ){
						holder.checkBox.setChecked(true);
					}
				}
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches the row's views so recycled rows skip the findViewById lookups.
	 */
	static class InterestViewHolder {
		private TextView titleView;
		private CheckBox checkBox;
	}

}
