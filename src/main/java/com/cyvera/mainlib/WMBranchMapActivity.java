/*
 * Shows bank branches on a pannable map or as a list, with the whole screen built in code: a
 * toolbar holding a map/list toggle and a close button above the content. Every map center or zoom
 * change asks BranchManager for the branches inside the visible bounds, fills branchList with
 * them, rebuilds the marker overlay from that list, and refreshes the list view when it is
 * showing. Tapping a marker opens a dialog with the branch's name, address and phone, and its
 * positive button dials the number. Callers enter through startMapActivity, either to show one
 * location or to follow the device position. Map center and zoom are saved in the activity's
 * preferences in onDestroy and restored in onCreate, and location updates stop in onPause and
 * restart in onResume.
 */
package com.cyvera.mainlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapCalloutOverlay;
import com.nhn.android.mapviewer.overlay.NMapMyLocationOverlay;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.BranchResourceProvider;
import com.norsania.mi.ocr.MessageDialog;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.mainlib.branch.BranchListView;
import com.cyvera.mainlib.branch.BranchManager;
import com.cyvera.mainlib.branch.BranchManager.BranchInfo;

import java.util.ArrayList;
import java.util.List;

public class WMBranchMapActivity extends NMapActivity
	implements NMapView.OnMapStateChangeListener, NMapView.OnMapViewTouchEventListener, NMapView.OnMapViewDelegate, 
	NMapActivity.OnDataProviderListener,
	NMapOverlayManager.OnCalloutOverlayListener, NMapPOIdataOverlay.OnStateChangeListener, 
	NMapLocationManager.OnLocationChangeListener, View.OnClickListener,
	BranchListView.OnClickBranchInfoListener 
{

	public static final String APP_NAME = "예시금융 영업점검색";	
		
	public static final String LOG_TAG = "영업점검색";	
		
	/**
	 * Intent extra keys written by startMapActivity and read by applyIntent; both sides must use
	 * the same strings.
	 */
	private static String extraRunMode = "RUN_MODE";
	private static String extraBranchName = "BRANCH_NAME";
	
	private static String extraBranchIndex = "BRANCH_INDEX";
	private static String extraLocX = "LOCX";
	private static String extraLocY = "LOCY";
	
	/**
	 * Run-mode values: BRANCH centers on the coordinates passed in, and CURRENT turns on location
	 * following.
	 */
	private static String modeBranch = "BRANCH";
	private static String modeCurrent = "CURRENT";
		
	/**
	 * Handed to the map view in onCreate. The field is static, so the value assigned there when
	 * SystemUtil.isTx() is true stays in place for later instances in the same process.
	 */
	private static String ncpClientId = "YOUR_NCP_CLIENT_ID";	
	
	/**
	 * Fallback center used when no saved state or intent coordinates exist; longitude is the x
	 * value and latitude the y value, matching NGeoPoint(longitude, latitude).
	 */
	private static double defaultLongitude = 126.8868513;
	private static double defaultLatitude = 37.5837091;		
	
	/**
	 * Zoom for branch mode; defaultZoomLevel below serves first runs and current-location mode.
	 */
	private static int branchZoomLevel = 14;
	
	private static int defaultZoomLevel = 9;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	 */
	private static WMBranchMapActivity instance = null;
	
	// WM Toolbar	
	private TextView titleText = null;
		
	private NMapView mapView;
	private NMapController mapController;	
	private NMapProjection mapProjection;
	private BranchResourceProvider dataProvider;
	
	private NMapOverlayManager overlayManager;
	private NMapPOIdataOverlay branchOverlay;
	private NMapMyLocationOverlay myLocationOverlay;	
	private NMapLocationManager locationManager;
	/**
	 * True only after onMapInitHandler reports no error; until then the centering methods do
	 * nothing and applyIntent writes into centerPoint instead of animating.
	 */
	private boolean mapReady = false;
	
	/**
	 * While followLocation is set, each location fix animates the map to it; scrolling, choosing a
	 * branch or branch mode clear it. resumeLocation records whether updates were running at
	 * onPause so onResume can restart them.
	 */
	private boolean followLocation = false;
	private boolean resumeLocation = false;
			
	/**
	 * myLocationPoint holds the latest device position, starting at the restored center, and is
	 * passed to every bounds query; centerPoint tracks the map center and is what gets saved.
	 */
	private NGeoPoint myLocationPoint = null;
	private NGeoPoint centerPoint = null;	
	private int zoomLevel = defaultZoomLevel;	
	private BranchManager branchManager = null;
	/**
	 * Shared result buffer: showBranch2Map refills it from the bounds query, and the list view is
	 * given the same contents.
	 */
	private List<BranchInfo> branchList = null;
	
	private BranchListView branchListView = null;
	private Button mapModeButton = null;
	private Button listModeButton = null;
	
	/**
	 * Any exception from starting the ACTION_CALL intent, such as a SecurityException when call
	 * permission is missing, is printed and swallowed.
	 */
	private void callPhone(String telNo)
	{
		try 
        {        	
        	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telNo));	 
            startActivity(intent);
 
        } 
        catch (Exception e) 
        { 
            e.printStackTrace(); 
        } 
	}	
	
	/**
	 * Swaps which content view and which toolbar toggle is visible, keeping each pair opposite.
	 * Before the list is shown it is filled with showingOnly false, because the list is still
	 * hidden at that moment and would otherwise be skipped.
	 */
	private void setMapVisible(boolean bVisible)
	{
		if (bVisible)		
		{
			mapView.setVisibility(View.VISIBLE);	
			branchListView.setVisibility(View.GONE);	
			mapModeButton.setVisibility(View.VISIBLE);
			listModeButton.setVisibility(View.GONE);	
		}
		else
		{
			// 리스트에 뿌려주기
			showBranch2List(false);
			
			branchListView.setVisibility(View.VISIBLE);		
			mapView.setVisibility(View.GONE);
			listModeButton.setVisibility(View.VISIBLE);	
			mapModeButton.setVisibility(View.GONE);
		}
	}
		
	private void initViews()
	{
		// Vertical root: a fixed-height toolbar with weight 0 above a content frame that takes the
		// rest.
		LinearLayout allLayout = new LinearLayout(this);		
		allLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		allLayout.setOrientation(LinearLayout.VERTICAL);
		
		//  WM TOOLBAR
		FrameLayout titleLayout = new FrameLayout(this);		
		// Heights in this method pass 0 as the second calcResize argument, and widths and
		// horizontal margins pass 1.
		LinearLayout.LayoutParams paramForTitlebar = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(49, 0), 0);
		
		titleLayout.setBackgroundColor(ResourceManager.getColor(89));
		
		titleText = new TextView(this);
		titleText.setTextColor(ResourceManager.getColor(63));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
		titleText.setTypeface(ResourceManager.getFont());
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(APP_NAME);		
		titleLayout.addView(titleText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		
		
		// Visible while the map is showing; its id 101 makes onClick switch to the list.
		mapModeButton = new Button(this);
    	mapModeButton.setBackgroundDrawable(ResourceManager.getImage("ctl_btn"));
    	mapModeButton.setText("▤");
    	mapModeButton.setTypeface(ResourceManager.getFont());    	
    	mapModeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
    	mapModeButton.setTextColor(ResourceManager.getColor(4));
    	mapModeButton.setId(101);
    	mapModeButton.setOnClickListener(this);
    	FrameLayout.LayoutParams prm = new FrameLayout.LayoutParams(AppUtil2.calcResize(42, 1), 
    			AppUtil2.calcResize(42, 0), Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	prm.leftMargin = AppUtil2.calcResize(3, 1);
    	titleLayout.addView(mapModeButton, prm);   		
		
    	// Sits at the same left spot as mapModeButton and starts invisible; its id 102 switches
    	// back to the map.
    	listModeButton = new Button(this);
    	listModeButton.setBackgroundDrawable(ResourceManager.getImage("ctl_btn"));
    	listModeButton.setText("▩");
    	listModeButton.setTypeface(ResourceManager.getFont());    	
    	listModeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
    	listModeButton.setTextColor(ResourceManager.getColor(4));
    	listModeButton.setId(102);
    	listModeButton.setOnClickListener(this);
    	listModeButton.setVisibility(View.INVISIBLE);
    	prm = new FrameLayout.LayoutParams(AppUtil2.calcResize(42, 1), 
    			AppUtil2.calcResize(42, 0), Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	prm.leftMargin = AppUtil2.calcResize(3, 1);
    	titleLayout.addView(listModeButton, prm);  
		
		// Id 100 makes onClick finish the activity.
		Button closeButton = new Button(this);
		closeButton.setBackgroundDrawable(ResourceManager.getImage("img_close"));
		prm = new FrameLayout.LayoutParams(AppUtil2.calcResize(42, 1), AppUtil2.calcResize(42, 0), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		prm.rightMargin = AppUtil2.calcResize(3, 1);
		closeButton.setId(100);
		closeButton.setOnClickListener(this);
		titleLayout.addView(closeButton, prm); 
			
		// Height 0 with weight 1 lets this frame fill whatever space the toolbar leaves.
		FrameLayout contentLayout = new FrameLayout(this);
		LinearLayout.LayoutParams paramForContet = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
		
		// MAP VIEW
		mapView = new NMapView(this);
		mapView.setAppName(APP_NAME);			
		ViewGroup.LayoutParams mapPrm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// WM LIST VIEW
		branchListView = new BranchListView(this);		
		branchListView.setVisibility(View.GONE);
		branchListView.setOnClickBranchInfoListener(this);
		ViewGroup.LayoutParams prmBranch = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Map and list both fill the same frame, so visibility alone decides which one is seen.
		contentLayout.addView(mapView, mapPrm);		
		contentLayout.addView(branchListView, prmBranch);
		
		allLayout.addView(titleLayout, paramForTitlebar);		
		allLayout.addView(contentLayout, paramForContet);
		
		setContentView(allLayout);		    			
	}
	            
	/**
	 * Requires centerPoint to be allocated already, and the keys must match saveMapState. Values
	 * are stored as floats, so a saved longitude of 126.8868513 comes back with only about seven
	 * significant digits.
	 */
	private void restoreMapState()
	{
		SharedPreferences states = getPreferences(MODE_PRIVATE);
		centerPoint.longitude = (double)states.getFloat("CENTER_LONGITUDE", (float)defaultLongitude);
		centerPoint.latitude = (double)states.getFloat("CENTER_LATITUDE", (float)defaultLatitude);
		zoomLevel = states.getInt("LEVEL", defaultZoomLevel);
	}
	
	/**
	 * A null intent, or a missing or unknown mode, leaves all state untouched; the constant is the
	 * receiver of equals, so a null mode simply matches neither branch.
	 */
	private void applyIntent(Intent intent)
	{
		if (intent == null) return;
		
		String mode = intent.getStringExtra(extraRunMode);
		
		if (modeBranch.equals(mode))
		{
			// Missing LOCX/LOCY extras fall back to the default center.
			double longitude = intent.getDoubleExtra(extraLocX, defaultLongitude);
			double latitude = intent.getDoubleExtra(extraLocY, defaultLatitude);
			zoomLevel = branchZoomLevel;
			
			if (centerPoint != null)
			{
				NGeoPoint point = new NGeoPoint(longitude, latitude);
				followLocation = false;
				// When the map is ready it animates there; otherwise the point is written into
				// centerPoint so onMapInitHandler later centers on it at zoomLevel 14.
				if (mapReady)
					mapController.animateTo(point, true);
				else
					centerPoint.set(longitude, latitude);
			}
		}
		else if (modeCurrent.equals(mode))
		{
			// Only flags following; the map moves on the next location fix.
			followLocation = true;
			zoomLevel = defaultZoomLevel;
		}
	}
	
	/**
	 * commit writes synchronously. This is called from onDestroy before centerPoint is nulled,
	 * which it depends on.
	 */
	private void saveMapState()
	{
		SharedPreferences states = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = states.edit();
		editor.putFloat("CENTER_LONGITUDE", (float)centerPoint.longitude);
		editor.putFloat("CENTER_LATITUDE", (float)centerPoint.latitude);
		editor.putInt("LEVEL", zoomLevel);
		
		editor.commit();
	}
	
	public static WMBranchMapActivity getInstance()
	{
		return instance;
	}
	
    /**
     * index is the branch index recovered from a marker id, and an index BranchManager cannot
     * resolve shows nothing. telNo is copied to a final local so the anonymous listener can
     * capture it.
     */
    private void showBranchDialog(int index)
   	{
   		BranchInfo bi = branchManager.getBranchInfo(index);
   		if (bi == null) return;
   		MessageDialog dialog = new MessageDialog(WMBranchMapActivity.this); 
       	dialog.setTitle("영업점/은행 안내");
       	dialog.setMessage(bi.m_strName +"\n"+ bi.m_strAddress +"\n☎ "+ bi.m_strTelNo);           	
       	final String telNo = bi.m_strTelNo;
           	
       	dialog.setPositiveButton("전화걸기", new DialogInterface.OnClickListener() {        		
       		@Override
       		public void onClick(DialogInterface dlg, int id) {        			
       			dlg.dismiss();        			
       			callPhone(telNo);
       		}
       	}); 
           
       	dialog.setNegativeButton("닫기", null);
       	dialog.show();
   	}
    
    private void enableMyLocation()
    {
    	if (myLocationOverlay != null)
		{
			// The hasOverlay check keeps repeated resume cycles from adding the same overlay
			// twice.
			if (overlayManager.hasOverlay(myLocationOverlay) == false)
			{
				overlayManager.addOverlay(myLocationOverlay);
			}
			// Location updates are switched on in follow mode, or again when they ran before a
			// pause; the overlay itself is added regardless.
			if ((followLocation || resumeLocation) && locationManager.isMyLocationEnabled() == false)
				locationManager.enableMyLocation(true);
					
		}
    }
    
    /**
     * Records whether updates were on before stopping them, so the next onResume restarts only
     * updates that were running.
     */
    private void disableMyLocation()
    {
    	if (myLocationOverlay != null)
		{
			resumeLocation = locationManager.isMyLocationEnabled();
			if (resumeLocation == true)
			{
				locationManager.disableMyLocation();
			}			
		}
    }
	 
    // 호출 메소드
	public static void startMapActivity(Context ctx, int branchIndex, String branchName, double locX, double locY)
	{
    	// NEW_TASK permits a non-activity context. With SINGLE_TOP and CLEAR_TOP an existing
    	// instance is brought forward and receives the intent through onNewIntent. locX is the
    	// longitude and locY the latitude.
    	Intent mapIntent = new Intent(ctx, WMBranchMapActivity.class);
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	mapIntent.putExtra(extraRunMode, modeBranch);
    	mapIntent.putExtra(extraBranchName, branchName);
    	mapIntent.putExtra(extraBranchIndex, branchIndex);
    	mapIntent.putExtra(extraLocX, locX);
    	mapIntent.putExtra(extraLocY, locY);
    	
		ctx.startActivity(mapIntent);
	}
	
	/**
	 * Same launch flags; only the CURRENT mode is sent, so the map follows the device once fixes
	 * arrive.
	 */
	public static void startMapActivity(Context ctx)
	{
		Intent mapIntent = new Intent(ctx, WMBranchMapActivity.class);
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mapIntent.putExtra(extraRunMode, modeCurrent);
		
		ctx.startActivity(mapIntent);
	}
	
	/**
	 * Both centering methods do nothing before the map has initialised; this one uses the last
	 * known device position with the current zoom.
	 */
	public void centerMapToCurrent()
	{
		if (mapReady)
			mapController.setMapCenter(myLocationPoint, zoomLevel);
	}
	
	public void centerMapToPos()
	{
		if (mapReady)
			mapController.setMapCenter(centerPoint, zoomLevel);
	}

	@Override
	public boolean isLocationTracking() 
	{
		return false;
	}
	
	@Override
	public void onAnimationStateChange(NMapView arg0, int arg1, int arg2) {}

	@Override
	public void onCalloutClick(NMapPOIdataOverlay arg0, NMapPOIitem arg1) {}

	@Override
	public void onClick(View v) 
	{		
		if (v.getId() == 100)																
		{
			finish();
		}
		else if (v.getId() == 101)
		{
			setMapVisible(false);
		}
		else if (v.getId() == 102)
		{
			setMapVisible(true);
		}
		
	}

	/**
	 * Called by the list with a branch index. It switches back to the map first, then clears
	 * following so the next location fix does not pull the map away from the chosen branch.
	 */
	@Override
	public void onClickBranchInfo(int index) 
	{
		if (branchManager != null)
		{
			BranchInfo branchInfo = branchManager.getBranchInfo(index);
			if (branchInfo != null)
			{
				setMapVisible(true);					
				if (mapController != null)
				{	
					followLocation = false;
					mapController.animateTo(branchInfo.m_ptLoc, true);				
				}				
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	

		if (true == SystemUtil.isTx())
		{
			ncpClientId = "YOUR_NCP_CLIENT_ID_TX";			
		}
				
		instance = this;				
		
		// Branch data is requested from the same manager that showBranch2Map later queries.
		branchManager = BranchManager.getInstance(this, null);
		branchManager.startBranchRequest(false);
		
		branchList = new ArrayList<BranchInfo>();
		
		myLocationPoint = new NGeoPoint(defaultLongitude, defaultLatitude);
		// centerPoint must exist before restoreMapState writes into it, and the device position
		// starts at the restored center until a real fix arrives.
		centerPoint = new NGeoPoint();
		
		restoreMapState();	
		
		myLocationPoint.set(centerPoint.longitude, centerPoint.latitude);		
					
		// Applied after restoring so intent coordinates override the saved center. mapReady is
		// still false here, so applyIntent only updates centerPoint.
		applyIntent(getIntent());
		    	    
	    initViews();
	       		
		mapView.setClickable(true);
		mapView.setEnabled(true);
		mapView.setFocusable(true);
		mapView.setFocusableInTouchMode(true);	//터치모드
		mapView.requestFocus();
		
    	// 맵 터치 리스너 등록 - onLongPress를 받으려면 필요
		mapView.setNcpClientId(ncpClientId);		    		
		mapView.setOnMapStateChangeListener(this);
		mapView.setOnMapViewTouchEventListener(this);
		mapView.setOnMapViewDelegate(this);
        mapController = mapView.getMapController();	 
				
        mapProjection = mapView.getMapProjection();
        
        // use built in zoom controls
        boolean isTouchMode = true;
        NMapView.LayoutParams lp = new NMapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        mapView.setBuiltInZoomControls(isTouchMode, lp);
        
    	// The provider is initialised with branchManager and passed to both the overlay manager
    	// and the POI data built in showBranch2Map.
    	dataProvider = new BranchResourceProvider(this);
    	dataProvider.initProvider(this, branchManager);
    	super.setMapDataProviderListener(this);

    	overlayManager = new NMapOverlayManager(this, mapView, dataProvider);
		overlayManager.setOnCalloutOverlayListener(this);
		
		branchOverlay = null;
		
    	locationManager = new NMapLocationManager(this);
    	locationManager.setOnLocationChangeListener(this);
    	
    	// Created but not added here; enableMyLocation in onResume adds it to the overlay manager.
    	myLocationOverlay = overlayManager.createMyLocationOverlay(locationManager, null);
	}	
	
	@Override
	public NMapCalloutOverlay onCreateCalloutOverlay(NMapOverlay arg0, NMapOverlayItem arg1, Rect arg2) 
	{
		return null;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// Cleared first so getInstance stops returning this activity.
		instance = null;
		
		mapController = null;
    	mapProjection = null;
		
    	if (dataProvider != null)
    	{
    		dataProvider.releaseProvider();
    		dataProvider = null;
    	}
    	
		if (overlayManager != null)
		{
			overlayManager.setOnCalloutOverlayListener(null);
			overlayManager = null;
		}
		
		if (branchOverlay != null)
		{
			branchOverlay.setOnStateChangeListener(null);
			branchOverlay = null;
		}
				
		if (locationManager != null)
		{
			locationManager.removeOnLocationChangeListener(this);
			locationManager.disableMyLocation();
			locationManager = null;
		}
		
		if (mapView != null)
        {
        	mapView.setOnMapViewTouchEventListener(null);
        	mapView.setOnMapViewDelegate(null);
    		mapView = null;
        }
		
		if (branchListView != null)
		{
			branchListView.releaseView();
			branchListView = null;
		}
		
		titleText = null;
		mapModeButton = null;
		listModeButton = null;
		
		// Must run before centerPoint is nulled below; the saved center is the last value set by
		// onMapCenterChange or applyIntent.
		saveMapState();
		
		myLocationPoint = null;
		centerPoint = null;
		
		if (branchManager != null)
		{
			branchManager = null;
		}
		if (branchList != null)
		{
			branchList.clear();
			branchList = null;
		}	
		
	}
	
	@Override
	public void onFocusChanged(NMapPOIdataOverlay dataOverlay, NMapPOIitem item) 
	{	
		try
		{
			// Marker ids are 1000 plus the branch index, so a focused id of 1005 opens the dialog
			// for branch 5, and ids outside 1000 to 1299 are ignored. The focused marker is then
			// deselected. A NullPointerException, for example from a null item, is swallowed.
			int index = item.getMarkerId();
			if (index >= 1000 && index <1300)
			{		
				showBranchDialog(index-1000);
				
				if (branchOverlay != null)
				{
					branchOverlay.deselectFocusedPOIitem();
				}
			}
		}
		catch (NullPointerException ne)
		{				
		}           	
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{			
		super.onSaveInstanceState(savedInstanceState);	
	}

	@Override
	public boolean onLocationChanged(NMapLocationManager locationManager,
			NGeoPoint myLocation) 
	{
		// 현재 위치를 갱신한다.
		myLocation.toString();
		// myLocationPoint is updated on every fix and fed to later bounds queries; the map
		// animates only while following.
		if (myLocationPoint != null)
		{
			myLocationPoint.set(myLocation.longitude, myLocation.latitude);
		}		
		if (mapController != null && followLocation) 
		{
			mapController.animateTo(myLocation, true);
		}	
	
		return true;
	}

	@Override
	public void onLocationUnavailableArea(NMapLocationManager arg0,
			NGeoPoint arg1) 
	{}

	@Override
	public void onLocationUpdateTimeout(NMapLocationManager arg0) 
	{}

	@Override
	public void onLongPress(NMapView arg0, MotionEvent arg1)
	{
	}

	@Override
	public void onLongPressCanceled(NMapView arg0) 
	{}

	@Override
	public void onMapCenterChange(NMapView mv, NGeoPoint center) 
	{	
		double longitude = center.longitude;		
		
		// Keeps centerPoint in step with the map so the current center is what gets saved on
		// destroy.
		if (centerPoint != null)
			centerPoint.set(center.longitude, center.latitude);
		
		// 지도에 출력
		showBranch2Map();
		// Runs after showBranch2Map so the list receives the freshly queried branches; it is
		// skipped while the list is hidden.
		showBranch2List(true);
	}

	@Override
	public void onMapCenterChangeFine(NMapView arg0) 
	{}

	@Override
	public void onMapInitHandler(NMapView mapView, NMapError error) 
	{
		// On success, centers on centerPoint at zoomLevel, which by now holds either the restored
		// state or intent values. On error mapReady stays false and the centering methods stay
		// no-ops.
		if (error == null) 
		{ 			
			mapReady = true;
			centerMapToPos();						
		} 
		else
		{
			mapReady = false;
		}
	}
	
	@Override
	public void onNewIntent(Intent newIntent) 
	{
		super.onNewIntent(newIntent);
		// Reached when SINGLE_TOP reuses this instance, so later launches take effect without
		// recreating the activity.
		applyIntent(newIntent);
	}

	
	@Override
	public void onPause() 
	{		
		super.onPause();
		disableMyLocation();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
			
		enableMyLocation();		
	}

	@Override
	public void onReverseGeocoderResponse(NMapPlacemark arg0, NMapError arg1) 
	{}


	@Override
	public void onScroll(NMapView arg0, MotionEvent arg1, MotionEvent arg2) 
	{
		// 지도 스크롤 시 위치 추적 멈춘다.
		followLocation = false;
	}

	@Override
	public void onSingleTapUp(NMapView arg0, MotionEvent arg1) 
	{}
	
	@Override
	public void onTouchDown(NMapView arg0, MotionEvent arg1) 
	{}

	@Override
	public void onTouchUp(NMapView arg0, MotionEvent arg1) 
	{}

	@Override
	public void onZoomLevelChange(NMapView mapView, int level) 
	{
		// Stores the level for saving and for the centering methods, then refreshes markers and
		// list as a center change does.
		zoomLevel = level;		
		
		showBranch2Map();
		showBranch2List(true);
	}
	
	public void showBranch2List(boolean bShowingOnly)
	{
		// With bShowingOnly true the call does nothing while the list is hidden.
		if (branchListView == null) return;
		if (bShowingOnly && branchListView.getVisibility() != View.VISIBLE) return;
		
		if (branchList == null) return;
		
		// An empty branchList still reaches setBranchList, so the list is emptied as well as the
		// toast being shown.
		if (branchList.size() <= 0)
		{
			Toast.makeText(this, "현재 지도내에 검색된 영업점 정보가 없습니다.", Toast.LENGTH_SHORT).show();
		}
		
		branchListView.setBranchList(branchList);
	}
	
	public void showBranch2Map()
	{
		if (mapView == null) return;
		if (overlayManager == null) return;
		
		// The previous marker overlay is removed before a new one is built, so at most one branch
		// overlay stays registered.
		if (branchOverlay != null)
		{				
			overlayManager.removeOverlay(branchOverlay);
			branchOverlay = null;
		}
				
		overlayManager.clearOverlays();	

		// Bounds arrive in microdegrees: a left of 126886851 becomes 126.886851 degrees.
		Rect mapRect = mapProjection.getScreenBoundsE6();
		
		float left = (float)((double)mapRect.left/1000000);
		float right = (float)((double)mapRect.right/1000000);
		float top = (float)((double)mapRect.top/1000000);
		float bottom = (float)((double)mapRect.bottom/1000000);
	
		// top and bottom trade places here, so the RectF's top field holds the projection's bottom
		// value and its bottom field holds the top value.
		RectF rtBound = new RectF(left, bottom, right, top);			
		
		// Fills branchList with the branches inside rtBound, also passing myLocationPoint, and
		// returns their count; the loop reads exactly that many entries.
		int nBranchCnt = branchManager.getBranchListInBounds(rtBound, branchList, myLocationPoint);			
		
		if (nBranchCnt > 0)
		{
			NMapPOIdata branchPOIdata = new NMapPOIdata(nBranchCnt, dataProvider);
			branchPOIdata.beginPOIdata(nBranchCnt);
			for (int i = 0; i < nBranchCnt; i++)
			{	
				BranchInfo branchInfo = branchList.get(i);
				// Marker id is 1000 plus m_nIndex, and onFocusChanged subtracts 1000 again.
				branchPOIdata.addPOIitem(branchInfo.m_ptLoc, branchInfo.m_strName, 1000+branchInfo.m_nIndex, 0);				
			}	
			branchPOIdata.endPOIdata();		
			
			branchOverlay = overlayManager.createPOIdataOverlay(branchPOIdata, null);						
			// Registering this activity routes marker focus changes to onFocusChanged.
			branchOverlay.setOnStateChangeListener(this);
		
		}
	}
}
