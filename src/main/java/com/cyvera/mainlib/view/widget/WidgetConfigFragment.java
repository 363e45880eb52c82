/*
 * Shows one tab's items in a two-column grid. onCreate reads its tab index from the string
 * argument set by WidgetConfigActivity and fetches the matching list through the activity's static
 * instance. onCreateView then hands that list to a WidgetRecyclerViewAdapter, which is kept for
 * getRecyclerViewAdapter.
 */
package com.cyvera.mainlib.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.mainlib.IdResources;
import com.cyvera.mainlib.LayoutResources;

import java.util.ArrayList;

public class WidgetConfigFragment
        extends Fragment {
    public static final String ARG_WIDGET_ITEM_INDEX = "widget_item_index";
    ArrayList<WidgetConfigItemInfo> items = null;
    WidgetRecyclerViewAdapter adapter;
    int itemIndex = -1;


    public WidgetRecyclerViewAdapter getRecyclerViewAdapter(){ return adapter; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This empty list is replaced two lines later; items ends up null when the tab's list is
        // empty, and that null is what the adapter receives.
        items = new ArrayList<WidgetConfigItemInfo>();
        //Bundle 에 저장된 값을 가져옴. 탭 index에 맞는 값을 가졌오기 위해
        Bundle args = getArguments();
        String itemIndex = args.getString(ARG_WIDGET_ITEM_INDEX);

        // Needs the argument to be set and the activity instance to be alive; a missing argument
        // or a non-numeric value throws here.
        items = WidgetConfigActivity.getInstance().getItemList(Integer.parseInt(itemIndex));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.widget_config_fragment, container, false /*attachToRoot*/);
        RecyclerView rv = (RecyclerView) view.findViewById(IdResources.widget_config_recyclerview);
        // A new adapter is made each time the view is created, so getRecyclerViewAdapter returns
        // null before the first onCreateView.
        adapter = new WidgetRecyclerViewAdapter(getActivity().getApplicationContext(), items);

        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        return view;
    }
}
