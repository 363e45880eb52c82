package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;

/**
 * The built-in callout: the item's title on the resource provider's callout background, drawn
 * above the item's marker. The overlay manager makes it when no callout listener is set.
 */
public class NMapCalloutCustomOverlay extends NMapCalloutOverlay {

	private static final int PADDING = 10;
	private static final int MARGIN_X = 10;

	private final NMapResourceProvider resourceProvider;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private boolean titleTruncated = false;

	public NMapCalloutCustomOverlay(NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds,
			NMapResourceProvider resourceProvider) {
		super(itemOverlay, item, itemBounds);
		this.resourceProvider = resourceProvider;

		textPaint.setTextSize(16 * NMapResourceProvider.getScaleFactor());
		int[] textColors = resourceProvider.getCalloutTextColors(item);
		if (textColors != null && textColors.length > 0) {
			textPaint.setColor(textColors[0]);
		}
		setItemCount(1);
	}

	@Override
	protected void drawCallout(Canvas canvas, NMapView mapView, boolean shadow, long when) {
		Rect bounds = getBounds(mapView);
		mTempRectF.set(bounds);

		stepAnimations(canvas, mapView, when);

		Drawable background = getDrawable(0, getItemState(0));
		if (background != null) {
			background.setBounds(bounds);
			background.draw(canvas);
		}

		String title = mOverlayItem.getTitle();
		float baseline = bounds.top + PADDING - textPaint.ascent();
		canvas.drawText(title, 0, title.length(), bounds.left + PADDING, baseline, textPaint);
	}

	/** The callout's screen bounds: the title plus padding, centred over the item's marker. */
	@Override
	protected Rect getBounds(NMapView mapView) {
		mapView.getMapProjection().toPixels(mOverlayItem.getPointInUtmk(), mTempPoint);

		String title = mOverlayItem.getTitle();
		textPaint.getTextBounds(title, 0, title.length(), textBounds);
		int width = textBounds.width() + PADDING * 2;
		int maxWidth = mapView.getWidth() - MARGIN_X * 2;
		titleTruncated = maxWidth > 0 && width > maxWidth;
		if (titleTruncated) {
			width = maxWidth;
		}
		int height = (int) (textPaint.descent() - textPaint.ascent()) + PADDING * 2;

		int bottom = mTempPoint.y - (mItemBounds != null ? mItemBounds.height() : 0);
		mTempRect.set(mTempPoint.x - width / 2, bottom - height, mTempPoint.x + width / 2, bottom);
		return mTempRect;
	}

	@Override
	protected Drawable getDrawable(int itemIndex, int itemState) {
		return resourceProvider.getCalloutBackground(mOverlayItem);
	}

	@Override
	protected int getMarginX() {
		return MARGIN_X;
	}

	/** The callout scales from the point it points at. */
	@Override
	protected PointF getSclaingPivot() {
		return new PointF(mTempRect.centerX(), mTempRect.bottom);
	}

	@Override
	protected boolean isTitleTruncated() {
		return titleTruncated;
	}
}
