/*
 * Shows several overlapping map points as a list view added on top of the map. The constructor
 * inflates the list from the ResourceProvider's layout, has the provider size it for the item
 * count and visible frame, records the list's bottom edge and attaches an adapter that reads from
 * the OverlappedItemSource. show attaches listeners and adds the view to the map, and dismiss or
 * hide removes it. A row click is forwarded to the state-change listener of the overlay that owns
 * the item.
 */
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.overlay.NMapPOIitem;

public class NMapOverlappedPOIdataHandler {
    private final LayoutInflater inflater;
    private final NMapView mapView;
    private final OverlappedItemSource dataSource;
    private final ResourceProvider resourceProvider;
    private final NMapOverlayManager overlayManager;
    private View containerView;
    private ListView listView;
    private int listBottom;	// info Box 아닌 List의 bottom

    public NMapOverlappedPOIdataHandler(Context context, NMapView mapView, OverlappedItemSource dataSource, ResourceProvider resourceProvider, NMapOverlayManager overlayManager) {
        this.mapView = mapView;
        this.dataSource = dataSource;
        this.resourceProvider = resourceProvider;
        this.overlayManager = overlayManager;
        inflater = LayoutInflater.from(context);
        createListView();
        listView.setAdapter(new ItemAdapter(context));
    }

    /**
     * Row clicks are forwarded by position. Click and focus handlers that dismiss the list are
     * attached only when the container is a separate view wrapping the list.
     */
    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                notifyCalloutClick(position);
            }
        });

        if (containerView != listView) {
            containerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

            containerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dismiss();
                    }
                }
            });
        }

        return;
    }

    /**
     * Returns how far the list's bottom edge lies below the visible map centre, for example 600 -
     * 400 = 200 px. The centre is taken relative to the visible frame's top under auto-rotate, and
     * from the visible frame's centre while location tracking.
     */
    public int getListOffsetY() {
        NMapController mapController = mapView.getMapController();

        int listOffsetY;
        int viewCenterY = mapController.getVisibleCenterY();
        if (mapView.isAutoRotateEnabled()) {
            viewCenterY = viewCenterY - mapController.getViewFrameVisible().top;
        } else if (mapController.isLocationTracking()) {
            // 현재 위치 추적을 위해 지도 중심이 변경되어진 경우 처리
            viewCenterY = mapController.getViewFrameVisibleCenterY();
        }

        // 기준 MapView 좌표계에서의 y offset
        listOffsetY = listBottom - viewCenterY;

        return listOffsetY;
    }

    /**
     * Does nothing when the view is not attached; otherwise it also clears the focused item and
     * returns focus to the map.
     */
    protected void dismiss() {
        if (containerView.getParent() != null) {
            mapView.removeView(containerView);

            overlayManager.deselectFocusedItem();

            mapView.requestFocus();
            mapView.requestFocusFromTouch();
        }
    }

    /**
     * The provider must set NMapView.LayoutParams on the list before the cast below. The list
     * bottom is py plus height, for example 100 + 300 = 400.
     */
    protected void createListView() {
        listView = (ListView) inflater.inflate(resourceProvider.getLayoutIdForOverlappedListView(), null);
        listView.setDivider(null);
        containerView = listView;

        Rect visibleFrame = mapView.getMapController().getViewFrameVisible();
        resourceProvider.setOverlappedListViewLayout(listView, dataSource.getItemCount(), visibleFrame.width(), visibleFrame.height());

        NMapView.LayoutParams listParam = (NMapView.LayoutParams)listView.getLayoutParams();
        listBottom = listParam.py + listParam.height;
    }

    /**
     * Listeners are set just before the view is added, and focus is requested so the list receives
     * touch input first.
     */
    public void show() {
        setListeners();
        listView.requestFocus();
        listView.requestFocusFromTouch();

        mapView.addView(containerView);
    }

    /**
     * Stops silently when the item, its owning overlay, that overlay's listener or the POI item is
     * missing.
     */
    public void notifyCalloutClick(int index) {
        OverlappedItemHolder itemHolder = dataSource.getItem(index);
        if (itemHolder == null) {
            return;
        }

        NMapPOIdataOverlay infoWindowOwner = itemHolder.getOverlay();
        if (infoWindowOwner == null) {
            return;
        }
        NMapPOIdataOverlay.OnStateChangeListener onCalloutClickListener = infoWindowOwner.getOnStateChangeListener();
        if (onCalloutClickListener != null) {
            NMapPOIitem item = itemHolder.getPoiItem();
            if (item != null) {
                onCalloutClickListener.onCalloutClick(infoWindowOwner, item);
            }
        }
    }

    /**
     * Unlike dismiss, the focused item is only deselected when asked, and focus is left unchanged.
     */
    public void hide(boolean hideInfoWindow) {
        if (containerView.getParent() != null) {
            mapView.removeView(containerView);
        }
        if (hideInfoWindow) {
            overlayManager.deselectFocusedItem();
        }
    }

    class ItemAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return dataSource.getItemCount();
        }

        public Object getItem(int position) {
            return dataSource.getItem(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * New rows cache their child views in a holder stored as the view's tag. Rows whose source
         * item or POI item is null are returned without being rebound.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            ItemViewHolder viewHolder;

            if (convertView == null) {
                itemView = inflater.inflate(resourceProvider.getListItemLayoutIdForOverlappedListView(), null);
                viewHolder = new ItemViewHolder();
                viewHolder.titleView = (TextView)itemView.findViewById(resourceProvider.getListItemTextViewId());
                viewHolder.tailTextView = (TextView)itemView.findViewById(resourceProvider.getListItemTailTextViewId());
                viewHolder.imageView = (ImageView)itemView.findViewById(resourceProvider.getListItemImageViewId());
                viewHolder.dividerView = (ImageView)itemView.findViewById(resourceProvider.getListItemDividerId());
                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
                // Reused rows are rebound below; the tail text is cleared when the new item has
                // none.
                viewHolder = (ItemViewHolder)itemView.getTag();
            }

            OverlappedItemHolder itemHolder = dataSource.getItem(position);
            if (itemHolder == null) {
                return itemView;
            }

            NMapPOIitem item = itemHolder.getPoiItem();
            if (item == null) {
                return itemView;
            }

            // set item data
            viewHolder.titleView.setText(item.getTitle());
            String excerptText = item.getTailText();
            // set excerpt text
            if (TextUtils.isEmpty(excerptText) == false) {
                viewHolder.tailTextView.setText(excerptText);
            } else {
                viewHolder.tailTextView.setText("");
            }
            // divider hidden on the last item
            viewHolder.dividerView.setVisibility(dataSource.getItemCount() == (position + 1) ? View.GONE : View.VISIBLE);
            // item resource
            resourceProvider.setOverlappedItemResource(item, viewHolder.imageView);

            return itemView;
        }

        class ItemViewHolder {
            TextView titleView;
            TextView tailTextView;
            ImageView imageView;
            ImageView dividerView;
        }
    }

    /**
     * Provides a resources for overlapped item data.
     */
    public static interface ResourceProvider {
        /** returns the view layout of overlapped list container **/
        public int getParentLayoutIdForOverlappedListView();
        /** returns the resId of overlapped list view **/
        public int getOverlappedListViewId();
        /** returns the view layout of overlapped list view **/
        public int getLayoutIdForOverlappedListView();
        /** sets the layout of overlapped list view **/
        public void setOverlappedListViewLayout(ListView listView, int count, int width, int height);

        /** returns the view layout of overlapped list view item **/
        public int getListItemLayoutIdForOverlappedListView();
        /** returns the resId of overlapped list view item-title **/
        public int getListItemTextViewId();
        /** returns the resId of overlapped list view item-tailText **/
        public int getListItemTailTextViewId();
        /** returns the resId of overlapped list view item-imageView **/
        public int getListItemImageViewId();
        /** returns the resId of overlapped list view item-divider **/
        public int getListItemDividerId();

        /** sets the resource of overlapped Item **/
        public void setOverlappedItemResource(NMapPOIitem item, ImageView imageView);
    }
}
