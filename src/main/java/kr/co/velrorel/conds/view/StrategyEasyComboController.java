/*
 * Shows the user's saved strategies for loading, either in an inflated combo list view or, in
 * setMyStrategyList, in a CondListDialog. When the tab bar controller's condition type is 1, the
 * dialog lists the titled items of the fixed easy group. Otherwise it lists every group with an
 * item count, and picking a group opens a second dialog with that group's strategies.
 * strategyAllList holds the StrategyItems behind the titles shown, so a picked title or position
 * can be mapped back to an item. A pick is passed to loadStrategy_TR, and then the background view
 * is clicked as the closing step.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.velrorel.conds.comp.CondListDialog;

public class StrategyEasyComboController extends PopupBaseView {
    /**
     * Maps a group name to its ArrayList<StrategyItem>. Type-1 builds replace it with the tab bar
     * controller's map.
     */
    Map<String, Object> userStrategyGroupMap = new HashMap<String, Object>();
    /**
     * Strategies behind the titles last listed, searched by title or indexed by position in the
     * pick handlers. Type-1 builds assign a new list object, so an adapter made earlier by
     * initComboList keeps the list it was given.
     */
    public ArrayList<StrategyItem> strategyAllList = new ArrayList<StrategyItem>();

    Context context;
    View comboView = null;
    View backgroundView;
    ListView listView;

    /**
     * The adapter draws this row in the highlight colour. The value -1 matches no row, and nothing
     * in this class changes it.
     */
    int selectedIndex = -1;
    StrategyAdapter adapter = null;

//  이지 간편그룹 이름
    public final static String STRATEGY_COMBO_GROUP_NAME = "간편그룹";
    /**
     * The dialog now showing. Each new dialog is assigned here after the old one is dismissed, and
     * refreshList does nothing while this is null.
     */
    CondListDialog popupDialog;
    /**
     * Name of the group picked from the group list. Null means no group is picked yet, which lets
     * a pick open the second-level dialog. The value is passed to changeStrategy when a strategy
     * from that group is chosen.
     */
    public String m_strGroupName = null;
    /**
     * Labels such as "Name (3)", in the same order as the groups they were built from, so a picked
     * label's index leads back to its group name in userStrategyGroupOrderList.
     */
    public  ArrayList<String> arrGroup = new ArrayList<String>(); // 그룹명

    /**
     * Dismisses any open dialog, then clicks the background view as the shared closing step.
     */
    public void closePopup(){
        if(popupDialog!=null)
            popupDialog.dismiss();
        backgroundView.performClick();
    }
    /**
     * Adds a transparent screen-sized background view, then the inflated combo above it, both to
     * the given layout. The order of addView calls decides stacking. Layouts and ids are looked up
     * by name, so they must exist in the app package.
     */
    public StrategyEasyComboController(Context context, ViewGroup _layout) {
        super(context);
        this.context = context;
        layout = _layout;
        int comboResId = context.getResources().getIdentifier("strategy_easy_combo_view", "layout", getContext().getPackageName());

        // Background
        Display display = ViewUtils.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        backgroundView = new View(context);
        backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));
        backgroundView.setBackgroundColor(0);
        backgroundView.setAlpha(1.0f);
        layout.addView(backgroundView);

        // Combo
        comboView = (LinearLayout)(LayoutInflater.from(context)).inflate(comboResId, null);

        // The width is the screen width less 12 pixel-units, and the left margin takes half of
        // that, which centres the combo horizontally. If getPixel(300) gave 900 on a
        // 1920-pixel-high screen, the top margin would be (1920-900)/2 = 510.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(size.x - (int)ViewUtils.getPixel(12), (int)ViewUtils.getPixel(300));
        layoutParam.leftMargin = (int)ViewUtils.getPixel(6);
        layoutParam.topMargin = (size.y - (int)ViewUtils.getPixel(300)) / 2;
        // An empty listener makes the combo clickable, so taps on it are consumed and do not reach
        // the background view below.
        comboView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layout.addView(comboView, layoutParam);

        bindListView();
    }

    /**
     * Finds the list view inside the combo. initComboList needs this to have run first.
     */
    private void bindListView() {
        int resId = context.getResources().getIdentifier("lv_combo", "id", context.getPackageName());
        listView = (ListView)comboView.findViewById(resId);
    }

    /**
     * Holds the list passed in rather than a copy, so clear() also empties the caller's list.
     */
    class StrategyAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<StrategyItem> strategies = new ArrayList<StrategyItem>();

        StrategyAdapter(Context context, ArrayList<StrategyItem> strategies) {
            this.context = context;
            this.strategies = strategies;
        }

        public void clear() {
            strategies.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return strategies.size();
        }

        @Override
        public Object getItem(int field) {
            return strategies.get(field);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int field, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                int resId = context.getResources().getIdentifier("strategy_easy_combo_item", "layout", context.getPackageName());

                convertView = LayoutInflater.from(context).inflate(resId, null);
                viewHolder = new ViewHolder();

                int titleResId = context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName());
                viewHolder.titleView = (TextView)convertView.findViewById(titleResId);
                convertView.setTag(viewHolder);
                ViewUtils.setGlobalFont((ViewGroup) convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The colour is set on every bind because a recycled row keeps the colour from its
            // previous position.
            if (selectedIndex == field) {
                viewHolder.titleView.setTextColor(Color.parseColor("#F37274"));
            } else {
                viewHolder.titleView.setTextColor(Color.parseColor("#000000"));
            }

            StrategyItem item = strategies.get(field);
            String title = item.strTitle;
            viewHolder.titleView.setText(title);

            // A new listener per bind captures this row's item. The same listener goes on both the
            // title and the row, so a tap on either loads the item.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCondTabBarController().loadStrategy_TR(item, false);
                    backgroundView.performClick();
                }
            };
            viewHolder.titleView.setOnClickListener(listener);
            convertView.setOnClickListener(listener);

            return convertView;
        }
    };





    static class ViewHolder {
        private TextView titleView;
    };
    /**
     * Builds the adapter only once, and later calls return early. The adapter stays bound to
     * whichever strategyAllList object existed at the first call.
     */
    public void initComboList() {
        if (adapter != null) {
            return;
        }

        adapter = new StrategyAdapter(context, strategyAllList);
        listView.setAdapter(adapter);
    }
    /**
     * For condition type 1, replaces the open dialog's list with the non-empty titles of the easy
     * group. If there are none, it shows a toast, dismisses the dialog and clicks the background.
     * Other types leave the dialog as it is.
     */
    public void refreshList()
    {
        if(popupDialog==null)
            return;

        ArrayList<String> list = new ArrayList<String>();


        if(getCondTabBarController().getCondType() == 1)
        {
            userStrategyGroupMap = getCondTabBarController().userStrategyGroupMap;

            if(strategyAllList != null)
            {
                strategyAllList.clear();
                strategyAllList = null;
            }
            strategyAllList = new ArrayList<StrategyItem>();


            ArrayList<StrategyItem> arr1 = (ArrayList<StrategyItem>)userStrategyGroupMap.get(STRATEGY_COMBO_GROUP_NAME);
            if(arr1 != null)
            {


                for(int i=0; i< arr1.size(); i++) {
                    StrategyItem item = arr1.get(i);
                    if (item.strTitle != null && item.strTitle.length() > 0) {
                        strategyAllList.add(item);
                        list.add(item.strTitle);
                    }
                }
            }
            if (strategyAllList.size() < 1) {
                Toast.makeText(context, "저장된 전략이 없습니다.", 1000).show();
                popupDialog.dismiss();
                backgroundView.performClick();
                return;
            }

            popupDialog.setCondListView(list);

        }
    }

    /**
     * Builds the title list for the current condition type, dismisses any earlier dialog, and
     * shows a new one with that list. Picks are handled by the listener attached below.
     */
    public void setMyStrategyList()
    {
        ArrayList<String> list = new ArrayList<String>();


        CondTabBarController condTabBar =  getCondTabBarController();
        if(condTabBar.getCondType() == 1)
        {
            userStrategyGroupMap = getCondTabBarController().userStrategyGroupMap;

            if(strategyAllList != null)
            {
                strategyAllList.clear();
                strategyAllList = null;
            }
            strategyAllList = new ArrayList<StrategyItem>();


            ArrayList<StrategyItem> arr1 = (ArrayList<StrategyItem>)userStrategyGroupMap.get(STRATEGY_COMBO_GROUP_NAME);
            if(arr1 != null)
            {


                for(int i=0; i< arr1.size(); i++) {
                    StrategyItem item = arr1.get(i);
                    if (item.strTitle != null && item.strTitle.length() > 0) {
                        strategyAllList.add(item);
                        list.add(item.strTitle);
                    }
                }
            }
            // With no titled item, this returns before any dialog is created, so an earlier dialog
            // is neither dismissed nor replaced.
            if (strategyAllList.size() < 1) {
                Toast.makeText(context, "저장된 전략이 없습니다.", 1000).show();
                backgroundView.performClick();
                return;
            }
        }


        else
        {
            //그룹명
            ArrayList<String> arr = condTabBar.userStrategyGroupOrderList;
            // Each label carries an item count. An untitled first item is not counted, so a group
            // of an untitled item plus two titled ones shows "Name (2)". Groups absent from the
            // map get no label.
            for(int i=0; i< arr.size(); i++) {
                String strGroup = arr.get(i);
                ArrayList<StrategyItem> arr1 = (ArrayList<StrategyItem>)getCondTabBarController().userStrategyGroupMap.get(strGroup);

                if(arr1 != null) {
                    int iSize = arr1.size();
                    StrategyItem si = arr1.get(0);
                    if(si.strTitle == null || si.strTitle.length() < 1)
                        iSize = iSize - 1;

                    list.add(strGroup + " (" + iSize + ")");
                }
            }

            // arrGroup and the dialog receive this same list object.
            arrGroup = list;
        }


        if(popupDialog!=null)
            popupDialog.dismiss();

        if(condTabBar.getCondType() == 1)
        {
            popupDialog = new CondListDialog(ViewUtils.getActivity(), 5);
            popupDialog.setTitle("불러오기");

        }
        else {
            popupDialog = new CondListDialog(ViewUtils.getActivity(), 0);
            popupDialog.setTitle("그룹");
        }

        popupDialog.setCondListView(list);
        popupDialog.setCondTabBarController(getCondTabBarController());
        popupDialog.show();
        // The listener is attached after show(). It handles, in order, the delete entry, a group
        // pick while no strategies are loaded, and otherwise a strategy pick by title.
        popupDialog.setOnClickListItemListener(new CondListDialog.OnItemClickListener() {
            public void onClick(View view, final int position, String strValue) {
                // The delete entry asks for confirmation. On yes, the clicked position is used as
                // an index into strategyAllList, and that item goes to saveStrategy_TR with 1 and
                // empty strings.
                if(strValue.equals("삭제"))
                {
                    MessageDialog2 md = new MessageDialog2(ViewUtils.getActivity());
                    md.setTitle("전략 삭제");
                    md.setMessage("해당 전략을 삭제하시겠습니까?");
                    md.setNoButton("아니오", null);
                    md.setYesButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StrategyItem si = strategyAllList.get(position);
                            getCondTabBarController().saveStrategy_TR(si, 1, "", "", "");

                            dialog.dismiss();
                        }
                    });
                    md.show();
                    return;
                }

                // An empty strategyAllList with no group picked means the value is a group label.
                // Its index in arrGroup selects the group name from userStrategyGroupOrderList. If
                // no label matches, the name stays empty.
                if(strategyAllList == null || strategyAllList.size() < 1) {
                    if(m_strGroupName == null) {
                        CondTabBarController condTabBar =  getCondTabBarController();
                        String strGroupName = "";
                        if(arrGroup != null) {
                            for(int i=0; i< arrGroup.size(); i++) {
                                String tmp = arrGroup.get(i);
                                if(tmp.equals(strValue)) {
                                    strGroupName = condTabBar.userStrategyGroupOrderList.get(i);
                                    break;
                                }
                            }
                        }

                        final ArrayList<String> list = new ArrayList<String>();
                        final ArrayList<StrategyItem> arr1 = (ArrayList<StrategyItem>)getCondTabBarController().userStrategyGroupMap.get(strGroupName);
                        m_strGroupName = strGroupName;

                        // Titled items of the group are added to strategyAllList, so the title
                        // searches below can find them.
                        for(int i = 0; i < arr1.size(); i++){
                            StrategyItem item = arr1.get(i);
                            if (item.strTitle != null && item.strTitle.length() > 0) {
                                strategyAllList.add(item);
                                list.add(item.strTitle);
                            }
                        }
                        //그룹별로 사용했을 경우 => popupDialog 한번 더 오픈
                        if(popupDialog!=null)
                            popupDialog.dismiss();

                        if(list.size()>0){
                            popupDialog = new CondListDialog(ViewUtils.getActivity(), 0);
                            popupDialog.setTitle("전략");
                            popupDialog.setCondListView(list);
                            // The back button clears strategyAllList and m_strGroupName before
                            // rebuilding. This makes the next group pick take the group branch
                            // again instead of the strategy search.
                            popupDialog.setOpenPrevViewButton(new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(popupDialog!=null)
                                        popupDialog.dismiss();
                                    if(strategyAllList!=null) strategyAllList.clear();
                                    m_strGroupName = null;
                                    setMyStrategyList();
                                }
                            });
                            popupDialog.setCondTabBarController(getCondTabBarController());
                            popupDialog.show();

                            popupDialog.setOnClickListItemListener(new CondListDialog.OnItemClickListener() {
                                public void onClick(View view, final int position, String strValue) {
                                    // Finds the first strategy with the picked title, records the
                                    // group and title through changeStrategy, then loads it. The
                                    // dialog closes even if no title matches.
                                    for(int i=0; i< strategyAllList.size(); i++)
                                    {
                                        if(  strategyAllList.get(i).strTitle.equals(strValue))
                                        {

                                            getCondTabBarController().changeStrategy(m_strGroupName, strValue);
                                            getCondTabBarController().loadStrategy_TR(strategyAllList.get(i), false);
                                            break;
                                        }
                                    }
                                    backgroundView.performClick();
                                    popupDialog.dismiss();

                                }

                            });
                            // Returns so the shared title search below does not run against a
                            // group label.
                            return;
                        }else Toast.makeText(getContext(), "해당 그룹에 전략이 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }

                // A direct pick loads the first strategy whose title equals the value. If a picked
                // group had no titled items, control arrives here after the toast with an empty
                // list, so only the closing steps run.
                for(int i=0; i< strategyAllList.size(); i++)
                {
                    if(  strategyAllList.get(i).strTitle.equals(strValue))
                    {
                        getCondTabBarController().loadStrategy_TR(strategyAllList.get(i), false);
                        break;
                    }
                }
                backgroundView.performClick();
                popupDialog.dismiss();
            }
        });
    }

    /**
     * Puts the combo's right edge at x and its top 5 pixel-units below y. With a width of 1044, x
     * = 1060 gives a leftMargin of 16. This relies on the width set in the constructor.
     */
    public void setPosition(int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)comboView.getLayoutParams();
        params.leftMargin = x - params.width;
        params.topMargin = y + (int)ViewUtils.getPixel(5);
        comboView.setLayoutParams(params);
    }

}
