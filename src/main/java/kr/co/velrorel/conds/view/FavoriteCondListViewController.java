/*
 * Shows the favorite conditions in a popup. It inflates "favorite_cond_listview" into the given
 * RelativeLayout, finds the back button and the title, and fills a ListView from the controller's
 * g_favoriteCondList. Tapping a row or its title opens that condition's description through the
 * controller. reload discards the list binding and rebuilds it from the current favorites. Because
 * initCondListView runs inside the constructor, getCondTabBarController() must already return a
 * controller at that point.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ViewUtils;
import com.norsania.mi.ocr.CondItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCondListViewController extends PopupBaseView {
    
    Context context;
    View rootView = null;
    ListView listView = null;
    FavoriteCondAdapter adapter;
    TextView titleView; 
    
    
    public FavoriteCondListViewController(Context context, RelativeLayout viewGroup) {
        super(context);
        this.context = context;
        this.layout = viewGroup; 
        
        int rootViewID=this.getContext().getResources().getIdentifier("favorite_cond_listview", "layout", this.getContext().getPackageName());
        rootView = (LinearLayout)LayoutInflater.from(context).inflate(rootViewID, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(rootView, layoutParams);

        int nID = context.getResources().getIdentifier("title_back", "id", context.getPackageName());
        // btnBack is not declared here; the back button is stored in that inherited field.
        btnBack = (Button)rootView.findViewById(nID);
        
        nID = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
        titleView = (TextView)rootView.findViewById(nID);
        initCondListView();		
    }

    private void initCondListView() {
		// The null check makes the build run only once; reload clears listView to force a rebuild.
		if (listView == null) {
			int lvID = context.getResources().getIdentifier("lv_favorite_cond",
					"id", context.getPackageName());
			listView = (ListView) rootView.findViewById(lvID);
			// The favorites are copied into a new list, so later changes to g_favoriteCondList do
			// not appear until reload runs.
			List<CondItem> newitems = new ArrayList<CondItem>();
			List<CondItem> items = getCondTabBarController().g_favoriteCondList;
			for (int i = 0; i < items.size(); i++) {
				CondItem item = items.get(i);

				newitems.add(item);
			}

			adapter = new FavoriteCondAdapter(getContext(), newitems);
			listView.setAdapter(adapter);
		}
	}

    public void hideKeyboard() {
         // Hides the soft keyboard for this view's window, using the activity returned by
         // ViewUtils.
         InputMethodManager imm = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
    
    public void reload() {
		listView = null;
		initCondListView();
	}
    
    public void selectListRow(Object obj) {
		CondItem item = (CondItem)obj;
		// Opens the description for the tapped condition, passing null, false and 0 as the
		// remaining arguments.
		getCondTabBarController().openDescriptionView(item, null, false, 0);
    }

    
	class FavoriteCondAdapter extends BaseAdapter {

		private Context context;
		private List<CondItem> items = new ArrayList<CondItem>();

		FavoriteCondAdapter(Context context, List<CondItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position serves as the item id.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View row = convertView;
			// Recycled rows reuse the ViewHolder stored in their tag, which avoids repeating the
			// id and view lookups.
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				int nLayoutID = context.getResources().getIdentifier("favorite_cond_listview_item",
	                    "layout", context.getPackageName());
				// A null parent means the root attributes of the item layout are not applied to
				// the row.
				row = inflater.inflate(nLayoutID, null);
				holder = new ViewHolder();
				int textViewID = context.getResources().getIdentifier("tv_cond_title", "id", context.getPackageName());
				holder.titleText = (TextView) row.findViewById(textViewID);
				int imageViewID = context.getResources().getIdentifier("iv_cond_desc", "id", context.getPackageName());
				holder.descImage = (ImageView) row.findViewById(imageViewID);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			CondItem condItem = items.get(position);

			holder.titleText.setText(condItem.title);
			if(items != null){
				// The item is stored in the title's tag, and both listeners read that tag at click
				// time, so a recycled row reports the item it currently shows.
				holder.titleText.setTag(condItem);
			}
			// New listeners are attached on every bind, and tapping the title or anywhere on the
			// row has the same effect.
			holder.titleText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					selectListRow(holder.titleText.getTag());
				}
			});
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					selectListRow(holder.titleText.getTag());
				}

			});

			return row;
		}
	}
	
	/**
	 * Caches one row's title and image views between binds.
	 */
	static class ViewHolder {
		private TextView titleText;
		private ImageView descImage;
	}
}
