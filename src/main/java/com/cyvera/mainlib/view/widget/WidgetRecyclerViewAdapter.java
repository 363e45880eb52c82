/*
 * Binds a list of WidgetConfigItemInfo to card views in a RecyclerView. onCreateViewHolder
 * inflates one card layout per holder, the ViewHolder looks up its three child views once, and
 * onBindViewHolder writes the item's name and code for each position. The list is kept by
 * reference as given to the constructor, so its size at each getItemCount call decides how many
 * rows are shown.
 */
package com.cyvera.mainlib.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.mainlib.IdResources;
import com.cyvera.mainlib.LayoutResources;

import java.util.List;

public class WidgetRecyclerViewAdapter extends RecyclerView.Adapter<WidgetRecyclerViewAdapter.ViewHolder> {
    Context context = null;
    List<WidgetConfigItemInfo> items = null;

    public WidgetRecyclerViewAdapter(Context context, List<WidgetConfigItemInfo> items)
    {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which reads
        // items without a null check.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Holders are reused across positions, so every bind must set all views again rather than
        // rely on earlier contents.
        WidgetConfigItemInfo item = items.get(position);

        viewHolder.cardView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.nameView.setText(item.getItemName());
        viewHolder.codeView.setText(item.getItemCode());

    }

    @Override
    public WidgetRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the card's root layout params from XML
        // are applied by the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.widget_config_item_card, viewGroup, false);

        return new ViewHolder(v);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; the views it finds
     * are cached in its fields for every later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardView;
        TextView nameView;
        TextView codeView;

        public ViewHolder(View view) {
            super(view);

            cardView = view.findViewById(IdResources.widget_config_item_cardview);
            nameView = view.findViewById(IdResources.widget_config_item_name);
            codeView = view.findViewById(IdResources.widget_config_item_code);
        }
    }
}
