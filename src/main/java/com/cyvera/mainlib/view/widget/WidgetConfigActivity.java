/*
 * Lets the user pick which watch-list group a widget shows, then saves that choice and asks
 * WMWidgetService to start the widget. onCreate reads the widget id, switches to the 4x4 display
 * type when the 4x4 provider owns the widget, and binds the service. It then builds one tab and
 * one WidgetConfigFragment per group, loading each group's items into itemLists in tab order.
 * Fragments fetch their list back through the static instance and getItemList, so entry i of
 * itemLists must match tab i. Pressing apply writes a GwansimWidgetConfigInfo for the current tab
 * and returns RESULT_OK; leaving any other way keeps the RESULT_CANCELED set at the start of
 * onCreate.
 */
package com.cyvera.mainlib.view.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.WatchGroup;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.WMWidgetService;
import com.cyvera.mainlib.IdResources;
import com.cyvera.mainlib.LayoutResources;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfigActivity
	extends
		AppCompatActivity
	implements 
		View.OnClickListener, 
		AdapterView.OnItemSelectedListener, 
		ServiceConnection
{
	/**
	 * Extra key read from the launching intent and passed on unchanged in the start request to
	 * WMWidgetService.
	 */
	public static final String WIDGET_UPDATE = "WIDGET_UPDATE";

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private int dispType = GwansimWidgetConfigInfo.WIDGET_DISPTYPE_2x1;	// 2x1 default
	private boolean widgetUpdate = false;
	
	private boolean serviceBound = false;
	private WMWidgetService boundService = null;

	private ViewPager viewPager;

	private int groupCount = 0;
	private int itemCount = 0;
	private String[] groupIds = null;
	private String[] groupNames = null;
	
	private ArrayList<ArrayList<WidgetConfigItemInfo>> itemLists = null;
	
	private GroupPagerAdapter pagerAdapter;
	/**
	 * Set in the constructor and cleared in onDestroy; fragments reach the item lists through it
	 * while this activity is alive.
	 */
	public static WidgetConfigActivity instance;
	
	public static WidgetConfigActivity getInstance() { return instance; }
	
	public WidgetConfigActivity()
	{
		instance = this;

		appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		// onCreate switches to 4x4 only for GwansimWidget4x4Provider.
		dispType = GwansimWidgetConfigInfo.WIDGET_DISPTYPE_2x1;
	}

	//reset all data for onCreate.
	private void resetGroupState()
	{
		groupCount = 0;

		groupIds = null;
		groupNames = null;
	}
	
	/**
	 * The widget id is put on the result because the widget host matches a configuration result to
	 * its widget by this id.
	 */
	private void setActivityResult(int resultCode)
	{
        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(resultCode, resultValue);
	}
	
	/**
	 * Also sets widgetUpdate as a side effect. With no extras, both stay at their defaults,
	 * INVALID_APPWIDGET_ID and false.
	 */
	private int readAppWidgetId()
	{
		int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		
		Bundle extras = getIntent().getExtras();

        if (extras != null) 
        {
        	widgetUpdate = extras.getBoolean(WIDGET_UPDATE);
        	widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        return widgetId;
	}
	
    private void setupGroupTabs() 
    {
        WatchListManager mgmtImpl = WatchListManager.get2();

        mgmtImpl.load();

        // With zero groups, nothing below is built: no tabs, no adapter and no ViewPager lookup.
        groupCount = mgmtImpl.getGroupList().size();
		
		if (groupCount > 0) 
		{
			groupIds = new String[groupCount];
			groupNames = new String[groupCount];
			
			// Ids and names are first copied out of the group list into lists, so the arrays can
			// be filled by index.
			List<String> strGroupId = new ArrayList<>();
			List<String> strGroupName = new ArrayList<>();

			for (WatchGroup rr : mgmtImpl.getGroupList())
			{
				strGroupId.add(String.valueOf(rr.getGrpid()));
				strGroupName.add(rr.getName());
			}
			
			for (int i = 0; i < groupCount; ++i)
			{
				groupIds[i] 	= strGroupId.get(i);
				groupNames[i] 	= strGroupName.get(i);
			}

			TabLayout tabLayout = (TabLayout) findViewById(IdResources.widget_config_tablayout);
  			viewPager = (ViewPager) findViewById(IdResources.widget_config_viewpager);
			
			  pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());
			  
			  // Cleared so that the lists appended in the loop line up with tab positions starting
			  // from 0.
			  itemLists.clear();
			
			for (int i = 0; i < groupCount; ++i)
			{
				groupIds[i] 	= strGroupId.get(i);
				groupNames[i] 	= strGroupName.get(i);
				tabLayout.addTab(tabLayout.newTab().setText(groupNames[i]));

				// Appends this group's items to itemLists, so after the loop entry i holds the
				// items of tab i.
				loadGroupItems(groupIds[i]);
				
				WidgetConfigFragment frag = new WidgetConfigFragment();
			    Bundle grpFragment = new Bundle();
			    // The tab index is passed as a string and parsed back into an int by the fragment.
			    grpFragment.putString(WidgetConfigFragment.ARG_WIDGET_ITEM_INDEX, String.valueOf(i));
			    frag.setArguments(grpFragment);

				pagerAdapter.addFragment(frag, groupNames[i]);
			}

			pagerAdapter.notifyDataSetChanged();

			// This appends one more list, for the first group, after the per-tab lists. With three
			// groups, itemLists ends with four entries, and positions 0 to 2 still match the tabs.
			loadGroupItems(groupIds[0]);

			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
			tabLayout.setupWithViewPager(viewPager);
  			// Enables the apply button only when the selected tab's list is non-empty, and dims it
  			// to half alpha otherwise.
  			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() 
  			{
			        @Override
			        public void onTabSelected(TabLayout.Tab tab) 
			        {
						final int tabIndex = tab.getPosition();
						final Button button = (Button) findViewById(IdResources.widget_config_apply);

						//정보가 없을시 버튼 비활성화 시키기 위해
						if (itemLists.get(tabIndex).size() > 0)
						{
							button.setAlpha(1.0f);
							button.setEnabled(true);
						}
						else
						{
							button.setAlpha(0.5f);
							button.setEnabled(false);
						}
						
						viewPager.setCurrentItem(tabIndex);
	        		}

			        @Override
			        public void onTabUnselected(TabLayout.Tab tab) {

			        }

			        @Override
			        public void onTabReselected(TabLayout.Tab tab) {
			        }
			    });
		}
    }
	
	private void loadGroupItems(String groupId)
	{
		WatchListManager mgmtImpl = WatchListManager.get2();
		if (mgmtImpl == null)
			return;
		
		// itemCount comes from the group's own item list, while the loop below indexes the three
		// lists filled by getIntrItemList, so both must report the same number of entries.
		itemCount = mgmtImpl.getGroup(groupId).getItems().size();
		
		Log.d("위젯설정 액티비티", "관심 그룹(" + groupId + ") - 갯수 " + itemCount);
		List<String> itemCodeList = new ArrayList<>();
		List<String> itemNameList = new ArrayList<>();
		List<String> typeList = new ArrayList<>();

		mgmtImpl.getIntrItemList(itemCodeList, itemNameList, typeList, groupId);

		ArrayList<WidgetConfigItemInfo>itemList = new ArrayList<>();
		for (int i = 0; i < itemCount; ++i)
		{
			String strType = typeList.get(i);
			
			// Entries with a null or empty type are skipped, so a group may yield fewer config
			// items than itemCount, or none at all.
			if(strType == null || strType.equals(""))
				continue;
			
			WidgetConfigItemInfo itemInfo = new WidgetConfigItemInfo(itemCodeList.get(i), itemNameList.get(i), strType);

			itemList.add(itemInfo);
		}

		// Even an empty list is appended, keeping exactly one entry per call.
		itemLists.add(itemList);
	}
	private void applyConfig()
	{
		//ViewPager에 선택된 탭을 가져옴.
		int viewPagerSelectedIndex = viewPager.getCurrentItem();
		String groupId = "";	
			
		// Falls back to an empty group id when no group arrays exist or the current page is at or
		// past groupCount. The branch below then saves that case as WIDGET_DATATYPE_JISU with no
		// group.
		if (viewPagerSelectedIndex != -1 && groupIds != null && viewPagerSelectedIndex < groupCount) {
			groupId = groupIds[viewPagerSelectedIndex];
		} 
		
		GwansimWidgetConfigInfo configInfo = new GwansimWidgetConfigInfo();
		
		configInfo.m_nDispType = dispType;
		
		if(!groupId.equals("")) 
		{
			configInfo.m_nDataType = GwansimWidgetConfigInfo.WIDGET_DATATYPE_GWANSIM;
			configInfo.m_strGroupId = groupId;
	
		} 
		else
		{
			configInfo.m_nDataType = GwansimWidgetConfigInfo.WIDGET_DATATYPE_JISU;
			configInfo.m_strGroupId = "";	// Not a group
		}
		
		// Written and committed before the service request, so the preferences already hold this
		// widget's entry when the request is sent.
		configInfo.saveConfig(appWidgetId, this);
		
        // 서비스로 메시지 전달
        Intent updateIntent = new Intent(this.getApplicationContext(), WMWidgetService.class);
        // The action differs from the provider's start and update actions and carries both the
        // widget id and the widgetUpdate flag.
        updateIntent.setAction("com.cyvera.mainlib.widget.ACTION_START_WIDGET");
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        updateIntent.putExtra(WIDGET_UPDATE, widgetUpdate);

		// Same API-level choice as the provider, but on O and later the call goes through the
		// activity rather than the application context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			startForegroundService(updateIntent);
		else
			this.getApplicationContext().startService(updateIntent);

        // 종료
        setActivityResult(RESULT_OK);
        // The OK result with the widget id is set just before, and finish hands it to the widget
        // host.
        finish();
	}
	
	private void setupApplyButton()
	{
		final View view = findViewById(IdResources.widget_config_apply);
		if (view != null) view.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) 
	{
        if (v.getId() == IdResources.widget_config_apply) 
        	applyConfig();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d("위젯설정 액티비티", "위젯 설정 - onCreate");
		super.onCreate(savedInstanceState);

		// Set first so that backing out, or any early finish, returns a cancelled result to the
		// host.
		setResult(RESULT_CANCELED);
		
        appWidgetId = readAppWidgetId();
		
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		AppWidgetProviderInfo apwi = awm.getAppWidgetInfo(appWidgetId);

		if(apwi != null)
		{
			if (apwi.provider != null)
				Log.d("위젯설정 액티비티", "설정이 " + apwi.provider.getClassName() + "에 의해 불려짐");
		}
		
		// A provider class name containing the 4x4 provider's name selects the 4x4 type. Any other
		// provider, or no provider info for this id, keeps the 2x1 default from the constructor.
		if (apwi != null && apwi.provider != null
				&& apwi.provider.getClassName().contains(GwansimWidget4x4Provider.class.getName())) 
		{
			dispType = GwansimWidgetConfigInfo.WIDGET_DISPTYPE_4x4;
		}
		
		bindWmService();

		setContentView(LayoutResources.widget_config);

		Toolbar toolbar = (Toolbar) findViewById(IdResources.widget_config_toolbar);
		setSupportActionBar(toolbar);
		setupApplyButton();

		// When no manager instance exists, one is created and loaded before isEmpty is asked. With
		// no stored groups, a dialog appears: its button starts the class named by
		// SystemUtil.getAppClassName and finishes, and cancelling finishes. The setup below still
		// runs either way.
		WatchListManager mgmtImpl = WatchListManager.get2();

		// 인스턴스가 없을 때만 새로 만들어 grpList 를 읽는다
		if ((mgmtImpl == null ? WatchListManager.initInstance2(this).load() : mgmtImpl).isEmpty() == true)
		{	
			//Dialog 생성및 설정
			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			ad.setTitle("관심 그룹");
			ad.setMessage("고객님의 관심종목 정보가 존재하지 않습니다.\nSample MTS에 접속하셔서 확인해 주시기 바랍니다.");

			//OnCancelListener
			ad.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{	
				@Override
				public void onCancel(DialogInterface arg0) 
				{
					finish();
				}
			});
			
			ad.setNeutralButton("확인", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent intent = new Intent();
					intent.setClassName(WidgetConfigActivity.this, SystemUtil.getAppClassName(getApplicationContext()));
					startActivity(intent);
					finish();
				}
			});
			
			AlertDialog mainDialog = ad.create();
			mainDialog.show();
		}

		// Group state is rebuilt from the manager on each onCreate; itemLists is only created when
		// null and is cleared inside setupGroupTabs.
		resetGroupState();

		if (itemLists == null) 
			itemLists = new ArrayList<>();// <ArrayList<WidgetConfigItemInfo>>

		setupGroupTabs();		
	}
	
	@Override
	protected void onDestroy() 
	{
		Log.d("위젯설정 액티비티", "위젯 설정 - onDestroy");
		super.onDestroy();
		// Cleared after super so that getInstance returns null once this activity is destroyed;
		// unbinding happens only if a bind was recorded.
		instance = null;
		unbindWmService();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		if (groupIds == null) 
			return;
		
		// position is used directly as an index into groupIds, so the selecting view must list
		// groups in the same order.
		Log.d("위젯설정 액티비티", "선택된 그룹 " + groupIds[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		return;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) 
	{
		WMWidgetService.WidgetBinder binder = (WMWidgetService.WidgetBinder)service;
		// boundService is filled only when this connection callback arrives, which happens after
		// bindService returns, not during it.
		boundService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) 
	{
		boundService = null;
	}
	
	/**
	 * serviceBound records that bindService was called, so repeat calls return early and
	 * unbindWmService knows to unbind. The return value is always true.
	 */
	private boolean bindWmService()
	{
		if (serviceBound == true)
			return true;
		
		Intent intent = new Intent(this, WMWidgetService.class);
		bindService(intent, this, Context.BIND_AUTO_CREATE);

		serviceBound = true;
		
		return true;
	}
	
	private boolean unbindWmService()
	{
		if (serviceBound == false)
			return false;
		
		unbindService(this);
		serviceBound = false;
		
		return true;
	}
	
	public ArrayList<WidgetConfigItemInfo> getItemList(int tabIndex)
	{
		// An empty list is returned as null, so callers receive null for a tab with no items; an
		// index past the end throws.
		ArrayList<WidgetConfigItemInfo> list = itemLists.get(tabIndex);

		if(!list.isEmpty())
			return list;

		return null;
	}

	private class GroupPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * fragments and titles are appended in pairs, so index i of each refers to the same tab.
		 */
		private List<WidgetConfigFragment> fragments = new ArrayList<>();
		private List<String> titles = new ArrayList<>();

		public GroupPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		public void addFragment(WidgetConfigFragment fragment, String title)
		{
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}

		@Override
		public WidgetConfigFragment getItem(int position)
		{
			return fragments.get(position);
		}
		
		/**
		 * POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged
		 * instead of keeping the existing ones.
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return PagerAdapter.POSITION_NONE;
		}
	}
}
