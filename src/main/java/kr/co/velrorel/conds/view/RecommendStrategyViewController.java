/*
 * Lists recommended strategies by group and opens the one the user taps. The constructor points
 * recommendStrategyGroupList at the tab-bar controller's g_recommendStrategyGroupMap.
 * initStrategyLoadView then fills a combo box with one entry per group and shows the first group's
 * items. Each group maps to a list of item maps, and their "title" and "groupName" entries are
 * copied into two parallel lists inside the adapter. Picking another group rebuilds those lists.
 * Tapping a row's title or group loads the strategy by "groupName/title", hands it to the
 * controller, switches tabs and presses back.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRComboBox;

public class RecommendStrategyViewController extends PopupBaseView {
    Context context;
    View rootView = null;
    DRComboBox groupComboBox;
    PopupWindow popupWindow2 = null;
    ListView listView = null;
    LinearLayout emptyView;
    /**
     * Keys are group names, and each value is cast to an ArrayList of item maps.
     * loadRecommendStrategyStorage replaces this empty HashMap with the controller's map.
     */
    public Map<String, Object> recommendStrategyGroupList = new HashMap<String, Object>();
    StrategyListAdapter strategyAdapter;
    /**
     * Key of the group shown in the list. It is null until initGroupComboBox finds at least one
     * group.
     */
    String selectedGroup;
    TextView titleView;
    public RecommendStrategyViewController(Context context, ViewGroup layout) {
        super(context);
        this.context = context;
        this.layout = layout;

        int idx = 0;
        idx = context.getResources().getIdentifier("recommend_strategy", "layout", getContext().getPackageName());
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(idx, null);
        layout.addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The map must be loaded before the views are built, because initStrategyLoadView fills
        // the combo box and the list from it.
        loadRecommendStrategyStorage();
        initStrategyLoadView();
    }

    private void initStrategyLoadView() {
        int idx = 0;
        idx = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
        titleView = (TextView) rootView.findViewById(idx);

        idx = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
        btnBack = (Button) rootView.findViewById(idx);

        idx = context.getResources().getIdentifier("cmb_group", "id", context.getPackageName());
        groupComboBox = (DRComboBox) rootView.findViewById(idx);
        // Sets selectedGroup to the first key, which the updateStrategyList call below then shows.
        initGroupComboBox();

        idx = context.getResources().getIdentifier("lv_strategy", "id", context.getPackageName());
        listView = (ListView) rootView.findViewById(idx);

        idx = context.getResources().getIdentifier("ll_no_strategy", "id", context.getPackageName());
        emptyView = (LinearLayout) rootView.findViewById(idx);

        updateStrategyList(this.selectedGroup);
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void initGroupComboBox() {
        if (groupComboBox == null) return;

        // Group order follows the map's key-set iteration order, and the first key becomes the
        // default selection.
        Object[] obj = recommendStrategyGroupList.keySet().toArray();
        String[] key = Arrays.copyOf(obj, obj.length, String[].class);
        String[] dis = new String[key.length];
        String[] val = new String[key.length];

        for (int i=0; i<key.length; i++) {
            String groupName = key[i];
            ArrayList<Map<String, Object>> groupList = (ArrayList<Map<String, Object>>) recommendStrategyGroupList.get(groupName);
            val[i] = groupName;
            // The label shows the item count, e.g. group "A" with 3 items reads "A (3)" while its
            // value stays "A".
            dis[i] = groupName + " (" + groupList.size() + ")";
        }

        // With no groups the combo box gets no keys and selectedGroup keeps its previous value.
        // The listener is still registered.
        if (key.length > 0) {
            groupComboBox.setKeys(val, dis);
            selectedGroup = val[0];
        }
        groupComboBox.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
            @Override
            public void comboBoxValueChanged(String key, String value, Object tag) {
                // updateStrategyList takes the key directly, so it does not depend on
                // selectedGroup being updated first.
                updateStrategyList(key);
                selectedGroup = key;
            }
        });
    }

    /**
     * Flattens every group into one list, whereas updateStrategyList shows a single group. It is
     * also the only method here that shows emptyView, which it does when the combined item count
     * is zero.
     */
    public void initStrategyList() {
        if (listView == null) return;

        Object[] obj = recommendStrategyGroupList.keySet().toArray();
        String[] key = Arrays.copyOf(obj, obj.length, String[].class);
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> groupNames = new ArrayList<String>();
        for (int i=0; i<key.length; i++) {
            String groupName = key[i];
            ArrayList<Map<String, Object>> groupList = (ArrayList<Map<String, Object>>) recommendStrategyGroupList.get(groupName);

            for (int j=0; j<groupList.size(); j++) {
                Map<String, Object> item = groupList.get(j);
                String title = item.get("title").toString();
                String gName = item.get("groupName").toString();
                titles.add(title);
                groupNames.add(gName);
            }
        }

        if (strategyAdapter == null) {
            strategyAdapter = new StrategyListAdapter(context, titles, groupNames);
            listView.setAdapter(strategyAdapter);
        }
        else {
            strategyAdapter.titles = titles;
            strategyAdapter.groupNames = groupNames;
            strategyAdapter.notifyDataSetChanged();
        }
        if (titles.size() <= 0) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
    }

    public void loadRecommendStrategyStorage() {
        recommendStrategyGroupList = getCondTabBarController().g_recommendStrategyGroupMap;
    }
    public void openCondCompoundViewTab(Object tag) {
        // The tag is the "groupName/title" string set in getView. A null result leaves the view
        // unchanged. Otherwise the items go to the controller, tab index 2 is selected, and the
        // back button's click handler runs as if it were tapped.
        ArrayList<Map<Object, Object>> list = ConditionUtil.loadStrategy(1, (String) tag);
        if (list != null) {
            getCondTabBarController().setCondItemList(list);
            getCondTabBarController().selectTab(2);
            btnBack.performClick();
        }
    }
    /**
     * Saves the current group, clears and reloads everything, then restores that group. The
     * re-init resets selectedGroup to the first key, so the saved value must be captured first.
     * The adapter may not exist yet when no group has been shown.
     */
    public void refreshView() {
        if (groupComboBox != null)
            selectedGroup = groupComboBox.getSelectedKey();
        String savedGroup = selectedGroup;
        emptyView.setVisibility(View.GONE);
        // clear empties the adapter's own title and group lists, which the update methods build
        // fresh, so the controller's map is not touched.
        if (strategyAdapter != null)
            strategyAdapter.clear();
        loadRecommendStrategyStorage();
        initStrategyLoadView();
        // The group is restored only when groups exist. Example: with keys A and B and B shown,
        // the re-init shows A, then this block selects B in the combo box and rebuilds the list
        // for B.
        if (groupComboBox != null && !recommendStrategyGroupList.isEmpty()) {
            selectedGroup = savedGroup;
            groupComboBox.setSelectedValueByKey(savedGroup);
            updateStrategyList(savedGroup);
        }
    }
    public void updateStrategyList(String key) {
        if (listView == null) return;

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> groupNames = new ArrayList<String>();
        // A key with no list returns before the adapter is changed, so the previous group's rows
        // stay shown.
        ArrayList<Map<String, Object>> groupList = (ArrayList<Map<String, Object>>) recommendStrategyGroupList.get(key);

        if (groupList == null || groupList.size() < 0) return;
        for (int j=0; j<groupList.size(); j++) {
            Map<String, Object> item = groupList.get(j);
            // Each item map needs non-null "title" and "groupName" values; a missing one makes
            // toString throw a NullPointerException.
            String title = item.get("title").toString();
            String gName = item.get("groupName").toString();
            titles.add(title);
            groupNames.add(gName);
        }

        // The adapter is created once. After that it is reused by swapping in the new lists and
        // notifying the ListView.
        if (strategyAdapter == null) {
            strategyAdapter = new StrategyListAdapter(context, titles, groupNames);
            listView.setAdapter(strategyAdapter);
        }
        else {
            strategyAdapter.titles = titles;
            strategyAdapter.groupNames = groupNames;
            strategyAdapter.notifyDataSetChanged();
        }
    }

    class StrategyListAdapter extends BaseAdapter {
        private Context context;
        /**
         * titles and groupNames are parallel: index i of each describes row i. getCount uses
         * titles while getView reads both, so the two lists must have equal length.
         */
        private ArrayList<String> titles = new ArrayList<String>();
        private ArrayList<String> groupNames;

        StrategyListAdapter(Context pContext, ArrayList<String> titleObjs, ArrayList<String> groupNameObjs){
            context = pContext;
            groupNames = new ArrayList<String>();
            titles = titleObjs;
            groupNames = groupNameObjs;
        }

        /**
         * Empties both lists in place and redraws, leaving the adapter with zero rows.
         */
        public void clear() {
            titles.clear();
            groupNames.clear();
            notifyDataSetChanged();
        }
        public int getCount() {
            return titles.size();
        }
        public Object getItem(int position) {
            return titles.get(position);
        }
        /**
         * Ids are positions, so they do not stay stable across list changes.
         */
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            final StrategyViewHolder holder;
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                int id = context.getResources().getIdentifier("recommend_strategy_listview_item", "layout", context.getPackageName());
                row = inflater.inflate(id, null);

                holder = new StrategyViewHolder();
                id = context.getResources().getIdentifier("tv_index", "id", context.getPackageName());
                holder.titleIndex = (TextView)row.findViewById(id);
                id = context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName());
                holder.strategyTitle = (TextView) row.findViewById(id);
                id = context.getResources().getIdentifier("tv_group_name", "id", context.getPackageName());
                holder.groupNameText = (TextView)row.findViewById(id);

                row.setTag(holder);
            }
            else {
                holder = (StrategyViewHolder) row.getTag();
            }
            // The shown index is the zero-based position, so the first row reads "0".
            String titleIndex = String.valueOf(position);
            String title = titles.get(position);
            String groupName = groupNames.get(position);
            holder.titleIndex.setText(titleIndex);
            holder.strategyTitle.setText(title);
            holder.groupNameText.setText(groupName);
            // The tag joins group and title with a slash, e.g. group "G" and title "T" give "G/T",
            // the path openCondCompoundViewTab passes to ConditionUtil.loadStrategy.
            holder.strategyTitle.setTag(groupName + "/" + title);

            // One listener serves both the title and group texts, and the row itself gets none. It
            // reads the tag at click time, so a recycled row opens the item it currently shows.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCondCompoundViewTab(holder.strategyTitle.getTag());
                }
            };
            holder.strategyTitle.setOnClickListener(listener);
            holder.groupNameText.setOnClickListener(listener);

            return row;
        }
    }
    static class StrategyViewHolder {
        private TextView titleIndex;
        private TextView strategyTitle;
        private TextView groupNameText;
    }
}
