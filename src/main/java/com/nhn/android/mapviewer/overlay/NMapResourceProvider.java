package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.ListView;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIitem;

/**
 * 지도 오버레이가 쓰는 그림과 레이아웃을 제공하는 기반 클래스.
 * 마커 그림은 마커 ID와 포커스 상태별로 한 번 만들어 두고, 항목이 마커를 지울 때 캐시에서 뺀다.
 * 앱은 이 클래스를 상속해 마커, 말풍선, 현재 위치 표시와 겹친 항목 목록의 리소스를 정한다.
 */
public abstract class NMapResourceProvider implements NMapPOIitem.ResourceProvider,
		NMapMyLocationOverlay.ResourceProvider, NMapOverlappedPOIdataHandler.ResourceProvider {

	protected final Context mContext;

	private final SparseArray<Drawable> normalDrawables = new SparseArray<Drawable>();
	private final SparseArray<Drawable> focusedDrawables = new SparseArray<Drawable>();

	public NMapResourceProvider(Context context) {
		mContext = context;
	}

	/** 화면 밀도 배율 (dp 한 개의 픽셀 수). */
	public static float getScaleFactor() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	protected abstract int findResourceIdForMarker(int markerId, boolean focused);

	protected abstract Drawable getDrawableForMarker(int markerId, boolean focused, NMapOverlayItem item);

	protected abstract void setBounds(Drawable drawable, int markerId, NMapOverlayItem item);

	public abstract Drawable getCalloutBackground(NMapOverlayItem item);

	public abstract Drawable[] getCalloutRightAccessory(NMapOverlayItem item);

	public abstract Drawable[] getCalloutRightButton(NMapOverlayItem item);

	public abstract String getCalloutRightButtonText(NMapOverlayItem item);

	public abstract int[] getCalloutTextColors(NMapOverlayItem item);

	public abstract Drawable getDirectionArrow();

	public abstract Drawable[] getLocationDot();

	public abstract int getLayoutIdForOverlappedListView();

	public abstract int getListItemDividerId();

	public abstract int getListItemImageViewId();

	public abstract int getListItemLayoutIdForOverlappedListView();

	public abstract int getListItemTailTextViewId();

	public abstract int getListItemTextViewId();

	public abstract int getOverlappedListViewId();

	public abstract int getParentLayoutIdForOverlappedListView();

	public abstract void setOverlappedItemResource(NMapPOIitem item, ImageView imageView);

	public abstract void setOverlappedListViewLayout(ListView listView, int itemCount, int width, int height);

	/** 마커 그림: 리소스 ID가 있으면 리소스에서, 없으면 getDrawableForMarker로 만든다. */
	public Drawable getDrawable(int markerId, boolean focused, NMapOverlayItem item) {
		int resId = findResourceIdForMarker(markerId, focused);
		Drawable drawable;
		if (resId > 0) {
			drawable = mContext.getResources().getDrawable(resId);
		} else {
			drawable = getDrawableForMarker(markerId, focused, item);
		}
		if (drawable != null) {
			setBounds(drawable, markerId, item);
		}
		return drawable;
	}

	@Override
	public Drawable getDrawable(int markerId, int focusedState, NMapOverlayItem item) {
		boolean focused = focusedState != 0;
		SparseArray<Drawable> cache = focused ? focusedDrawables : normalDrawables;
		Drawable drawable = cache.get(markerId);
		if (drawable == null) {
			drawable = getDrawable(markerId, focused, item);
			if (drawable != null) {
				cache.put(markerId, drawable);
			}
		}
		return drawable;
	}

	@Override
	public void clearCachedDrawable(int markerId, NMapOverlayItem item) {
		normalDrawables.remove(markerId);
		focusedDrawables.remove(markerId);
	}

	/** 정보 레이어: 기본은 없다. */
	@Override
	public Drawable getDrawableForInfoLayer(NMapOverlayItem item) {
		return null;
	}
}
