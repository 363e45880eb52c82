/*
 * Builds a dark-gray list of time and name rows from layout resources looked up by name, and adds
 * that inflated tree, not this view itself, to the given container. The rows come from the items
 * list, which the adapter shares, so entries added to it show once the adapter is notified. A row
 * tap goes to onListItemClick and then to callFinish, whose body here is empty, so taps do nothing
 * unless a subclass overrides it.
 */
package drfn.chart.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SignalView extends View {
    Context context;
    ArrayList<TimeItem> items;
    LinearLayout container;
    /**
     * This table and fileNames both hold 16 entries; rows here have two, three or four values.
     */
    int[][] sizes = {{14, 44}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {10, 40, 40}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3}, {14, 40, 1, 3},};
    String[] fileNames = {"koreautf.dat", "koreautf.dat", "usa.dat", "forex.dat", "ctype.dat", "kor_inx.dat", "dow30.dat", "nasdaq100.dat", "sp500.dat", "wrd_inx.dat", "", "usa_inx.dat", "btype.dat", "usa_inx2.dat", "adr.dat", "gdr.dat",};
    String name = "";
    String[][] rows = null;
    View root = null;


    public SignalView(Context cContext, LinearLayout container) {
        super(cContext);
        context = cContext;
        this.container = container;
        LayoutInflater inflator = LayoutInflater.from(context);
        // getIdentifier resolves resource ids by name at runtime; a missing name yields 0, and
        // inflating 0 throws.
        root = inflator.inflate(context.getResources().getIdentifier("signalview", "layout", context.getPackageName()), null);
        ListView listView = (ListView) root.findViewById(context.getResources().getIdentifier("sigList", "id", context.getPackageName()));
        listView.setBackgroundColor(Color.DKGRAY);
        items = new ArrayList<TimeItem>();
        SignalAdapter timeAdapter = new SignalAdapter(getContext(), items);
        listView.setAdapter(timeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View v, int position, long id) {
                // No ListView is passed on, so overrides of onListItemClick and callFinish must
                // not rely on the first argument.
                SignalView.this.onListItemClick(null, v, position, id);
            }


        });
        container.addView(root);
    }

    /**
     * Binds each TimeItem to a row, reusing recycled row views and the holder cached in their tag.
     */
    class SignalAdapter extends ArrayAdapter<TimeItem> {
        private ArrayList<TimeItem> items;
        private Context context;
        private ItemViewHolder holder = null;


        SignalAdapter(Context context, ArrayList<TimeItem> items) {
            super(context, context.getResources().getIdentifier("find_celltype_e", "layout", context.getPackageName()), items);
            this.items = items;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // Casting the context to Activity requires this view to be built with an Activity
                // context.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                v = inflater.inflate(context.getResources().getIdentifier("find_celltype_e", "layout", context.getPackageName()), null);
                holder = new ItemViewHolder(v);
                v.setTag(holder);
            } else {
                // A recycled view already carries its holder, so its text view lookups are not
                // repeated.
                holder = (ItemViewHolder) v.getTag();
            }
            TimeItem item = items.get(position);
            holder.getTimeText().setText(item.getStrTime());
            holder.getNameText().setText(item.getItemName());
            return v;
        }

    }

    /**
     * Finds a row's text views on first use and caches them, resolving the ids through the outer
     * view's context.
     */
    class ItemViewHolder {
        private View itemView;
        private TextView nameText;
        private TextView timeText;

        ItemViewHolder(View v) {
            itemView = v;
        }

        TextView getTimeText() {
            if (timeText == null) {
                timeText = (TextView) itemView.findViewById(context.getResources().getIdentifier("fcte_TextViewA01", "id", context.getPackageName()));
            }
            return timeText;
        }

        TextView getNameText() {
            if (nameText == null) {
                nameText = (TextView) itemView.findViewById(context.getResources().getIdentifier("fcte_TextViewA02", "id", context.getPackageName()));
            }
            return nameText;
        }
    }


    public void onListItemClick(ListView l, View v, int position, long id) {


        callFinish(l, v, position, id);


    }


    public void callFinish(ListView l, View v, int position, long id) {


    }
}
