/*
 * Shows the ranking condition list inside a popup and lets the user mark rows as favorites. The
 * constructor inflates a layout looked up by name, adds it to the given RelativeLayout, and binds
 * a ListView to an adapter that holds the tab-bar controller's g_rankingCondList itself. Tapping a
 * row or its title opens that condition's description through the controller. Tapping a row's
 * checkbox calls addFavorite, which updates the controller's favorite list, saves it, and keeps
 * the favorites section in step.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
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

import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondSection;
import com.norsania.mi.ocr.ConditionUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingCondListViewController extends PopupBaseView {
    Context context;
    View rootView = null;
    TextView titleView;
    /**
     * Null means the list is not bound yet. initCondListView builds only while it is null, and
     * reload clears it to force a rebuild.
     */
    ListView listView = null;
    RankingCondListAdapter adapter;
    public RankingCondListViewController(Context context, RelativeLayout layout) {
        super(context);
        this.context = context;
        this.layout = layout;
        int idx = 0;
        // Layouts and ids are resolved by name at run time, so a renamed resource is not caught at
        // build time; getIdentifier returns 0 for an unknown name.
        idx = getContext().getResources().getIdentifier("ranking_cond_listview", "layout", getContext().getPackageName());
        // Inflated without a parent and then added with match-parent params, so the root fills the
        // host layout. The cast requires the layout's root element to be a LinearLayout.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(idx, null);
        layout.addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        idx = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
        btnBack = (Button) rootView.findViewById(idx);

        idx = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
        titleView = (TextView) rootView.findViewById(idx);

        // Must run after rootView is inflated, because the list view is looked up inside it.
        initCondListView();
    }

    private void initCondListView() {
        if (listView == null) {
            int idx = 0;
            idx = context.getResources().getIdentifier("lv_ranking_cond", "id", context.getPackageName());
            listView = (ListView) rootView.findViewById(idx);
            // The adapter keeps this exact list object, so a redraw shows whatever the controller
            // has put into g_rankingCondList since.
            List<CondItem> condList = getCondTabBarController().g_rankingCondList;
            adapter = new RankingCondListAdapter(getContext(), condList);
            listView.setAdapter(adapter);
        }
    }
    /**
     * Updates the stored favorites, then mirrors the change into the section whose name equals the
     * literal below. If the save fails, the checkbox is flipped back so the UI matches the stored
     * state. The section is left alone in that case, and the change to the in-memory favorite
     * list is undone.
     */
    public void addFavorite(boolean isChecked, CompoundButton chk_compoundButton, CondItem cond_item) {
        List<CondSection> sections = getCondTabBarController().sections;
        CondSection keepSection = null;
        // Takes the first section with that literal name. If there is none, keepSection stays null
        // and only the favorite list and storage change.
        for (CondSection s : sections) {
            if (s.name.equals("즐겨찾기")){
                keepSection = s;
                break;
            }
        }
        if (isChecked) {
            // The in-memory list changes before saveFavoriteStorage is called, which is why the
            // failure branch has to take the item back out.
            getCondTabBarController().g_favoriteCondList.add(cond_item);
            if (getCondTabBarController().saveFavoriteStorage()) {
                if (keepSection != null) {
                    keepSection.add(cond_item);
                    // count holds the section size as text, e.g. 4 items become "4".
                    keepSection.count = "" + keepSection.items.size();
                }
            } else {
                getCondTabBarController().g_favoriteCondList.remove(cond_item);
                chk_compoundButton.setChecked(!isChecked);
            }
        } else {
            // Removal goes through the controller by title, while the rollback below re-adds the
            // CondItem object itself.
            getCondTabBarController().removeFavorite(cond_item.title);
            if (getCondTabBarController().saveFavoriteStorage()) {
                if (keepSection != null) {
                    List<CondItem> keepList = keepSection.items;
                    for (int i = 0; i < keepList.size(); ++i) {
                        if (keepList.get(i).title.equals(cond_item.title)) {
                            // The i-- cancels the ++i, so the element shifted into slot i is
                            // checked as well. Every entry with a matching title goes, e.g. titles
                            // [X, X, Y] with X leave [Y].
                            keepList.remove(i--);
                        }
                    }
                    keepSection.count = "" + keepSection.items.size();
                }
            } else {
                getCondTabBarController().g_favoriteCondList.add(cond_item);
                chk_compoundButton.setChecked(!isChecked);
            }
        }
    }
    public void hideKeyboard(){
        // Hides the soft keyboard tied to this view's window token; the flag value 0 adds no extra
        // conditions.
        InputMethodManager imm = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
    public void reload() {
        // Clearing listView gets past the guard in initCondListView, so a new adapter is built
        // over the controller's current g_rankingCondList.
        listView = null;
        initCondListView();
    }
    public void selectListRow(Object tag) {
        // The tag is the CondItem that getView stored on the row's title view.
        CondItem item = (CondItem) tag;
        getCondTabBarController().openDescriptionView(item, null, false, 0);
    }
    class RankingCondListAdapter extends BaseAdapter {
        private Context context;
        private List<CondItem> items;
        RankingCondListAdapter(Context pContext, List<CondItem> objs){
            items = new ArrayList<CondItem>();
            context = pContext;
            items = objs;
        }
        public int getCount() {
            return items.size();
        }
        public Object getItem(int position) {
            return items.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            final RankingCondViewHolder holder;
            View row = convertView;
            // Rows are recycled. A row is inflated only when none is passed in, and its views are
            // cached in a holder stored as the row tag, so a reused row skips findViewById.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                int idx = context.getResources().getIdentifier("ranking_cond_listview_item", "layout", context.getPackageName());
                row = inflater.inflate(idx, null);

                holder = new RankingCondViewHolder();

                idx = context.getResources().getIdentifier("tv_cond_title", "id", context.getPackageName());
                holder.titleText = (TextView) row.findViewById(idx);
                idx = context.getResources().getIdentifier("iv_cond_desc", "id", context.getPackageName());
                holder.descIcon = (ImageView)row.findViewById(idx);
                idx = context.getResources().getIdentifier("chk_favorite", "id", context.getPackageName());
                holder.checkBox = (CheckBox) row.findViewById(idx);

                row.setTag(holder);
            }
            else {
                holder = (RankingCondViewHolder) row.getTag();
            }

            CondItem item = items.get(position);
            holder.titleText.setText(item.title);

            // The checked state is set on every bind because a recycled row still carries the
            // previous item's state.
            if (getCondTabBarController().containsFavorite(item.title)) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            if (items != null) {
                holder.titleText.setTag(item);
            }
            // Listeners are set again on each bind and read the title tag at click time, so they
            // act on the item bound to this row at that moment.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListRow(holder.titleText.getTag());
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListRow(holder.titleText.getTag());
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before onClick runs, so isChecked is the new state
                    // the user asked for.
                    CheckBox chk_favorite = (CheckBox)v;
                    addFavorite(chk_favorite.isChecked(), chk_favorite, (CondItem)holder.titleText.getTag());
                }
            });
            return row;
        }
    }
    static class RankingCondViewHolder {
        private TextView titleText;
        private ImageView descIcon;
        private CheckBox checkBox;
    }
}
