package com.nhn.android.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.norsania.mi.ocr.DrawableIds;

import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MapLibrary {

    private final Context context;
    private float density;
    private final NMapView mapView;
    private Drawable logoDrawable = null;
    private String copyrightText = null;
    private Drawable copyrightDrawable = null;
    private int copyrightMapMode = 0;
    private Point logoPosition = new Point(0, 0);
    private Point copyrightPosition = new Point(0, 0);
    /**
     * Created on the first getView call and reused after that.
     */
    private Button launchButton;
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        /* (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
        	openNaverMap();
        }
    };

    /**
     * Density is read once here, so dpToPx and the default offsets keep the display metrics from
     * construction time.
     */
    protected MapLibrary(NMapView mapView) {
        this.mapView = mapView;
        this.context = mapView.getContext();
        this.density = context.getResources().getDisplayMetrics().density;

        logoPosition.x = dpToPx(4.67f);
        logoPosition.y = dpToPx(10);

        copyrightPosition.x = dpToPx(2.67f);
        copyrightPosition.y = dpToPx(4.67f);
    }

    /**
     * Scans every itemized overlay and adds up its items. A pin URL is built only when exactly one
     * item can be singled out: a focused item, or the lone item when the total count is one. Any
     * other case gives a URL for the map center. The zoom level is always included.
     */
    private String buildLocationUrl() {
    	int count = 0;
        List<NMapOverlay> overlays = this.mapView.getOverlays();
        NMapOverlayItem overlayItem = null;
        NMapOverlay overlay;
        for (Iterator<NMapOverlay> iterator = overlays.iterator(); iterator.hasNext(); )
        {
            overlay = iterator.next();
            if ((overlay instanceof NMapItemizedOverlay))
            {
                NMapItemizedOverlay addr = (NMapItemizedOverlay) overlay;
                int j = addr.size();
                count += j;
                if (addr.getFocus() != null)
                {
                    overlayItem = addr.getFocus();
                    // A focused item wins: the count is forced to one and the scan stops, so items
                    // in later overlays are never counted.
                    count = 1;
                    break;
                }
                // Only an overlay holding exactly one item is remembered. With one item in each of
                // two overlays the count reaches 2 and the center is used, even though overlayItem
                // is set.
                if (j == 1) {
                    overlayItem = addr.getItem(0);
                }
            }
        }

        NMapController contoller = this.mapView.getMapController();
        int level = contoller.getZoomLevel();
        // Locale.US keeps a dot as the decimal separator for %f, which prints six decimals, e.g.
        // 127.000000.
        Formatter formatter = new Formatter(Locale.US);
        if (count == 1 && (overlayItem != null))
        {
            NGeoPoint overlayPoint = overlayItem.getPoint();
            String overlayTitle = overlayItem.getTitle();
            // The title is percent-encoded for the query string; a null or empty title leaves the
            // title parameter out.
            if (!overlayItem.isTitleEmpty()) {
                try {
                    overlayTitle = Uri.encode(overlayTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if ((overlayTitle != null) && (overlayTitle.length() != 0))
            {
                formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d&pinType=point&title=%s", new Object[] {
                        "navermaps", Integer.valueOf(3), Double.valueOf(overlayPoint.longitude), Double.valueOf(overlayPoint.latitude),
                        Integer.valueOf(level), overlayTitle
                });
            }
            else
            {
                formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d&pinType=point", new Object[] {
                        "navermaps", Integer.valueOf(3), Double.valueOf(overlayPoint.longitude), Double.valueOf(overlayPoint.latitude),
                        Integer.valueOf(level)
                });
            }
        }
        else
        {
            // No single pin: the current map center is sent without a pin type.
            NGeoPoint overlayPoint = this.mapView.getMapController().getMapCenter();
            formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d", new Object[] {
                    "navermaps", Integer.valueOf(3), Double.valueOf(overlayPoint.longitude), Double.valueOf(overlayPoint.latitude),
                    Integer.valueOf(level)
            });
        }
        return formatter.toString();
    }

    /**
     * Text, padding and background are fixed here; only getView calls this.
     */
    private Button createLaunchButton() {
        Button button = new Button(this.context);
        button.setTextSize(14);
        button.setTextColor(Color.BLACK);
        button.setText("네이버 지도앱 실행");
        button.setPadding(dpToPx(10.67f), 0, dpToPx(10.67f), dpToPx(2.66f));
        button.setBackgroundResource(DrawableIds.selector_btn_navermap_bg);
        // -2 is wrap-content for both sizes; the y of -9999 with alignment 1 is the pair
        // isPlaceholder checks for.
        button.setLayoutParams(new NMapView.LayoutParams(-2, -2, 0, -9999, 1));
        return button;
    }

    /**
     * Adds 0.5 before truncating, so positive values round half-up, e.g. 4.67 dp at density 1.5 is
     * 7.005 + 0.5 = 7.505, which gives 7 px.
     */
    protected int dpToPx(float dp) {
        return (int) (dp * this.density + 0.5f);
    }

    /**
     * The listener is attached only once, when the button is first created.
     */
    protected View getView() {
        if (this.launchButton == null) {
            this.launchButton = createLaunchButton();
            this.launchButton.setOnClickListener(this.buttonClickListener);
        }

        return this.launchButton;
    }

    protected void openNaverMap() {
    	String location = buildLocationUrl();
        // The URL's custom scheme makes an ACTION_VIEW intent that only an app registered for that
        // scheme can handle.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        // Checking for a handler first means a missing app leads to the install dialog rather than
        // an ActivityNotFoundException.
        if (!packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty())
        {
            try {
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showInstallDialog(context, new MarketClickListener());
        }
    }

    protected void loadLogo() {
        if (this.logoDrawable == null) {
            this.logoDrawable = context.getResources().getDrawable(DrawableIds.library_naver_logo);
        }

        if (this.copyrightDrawable == null) {
            this.copyrightText = "© NAVER Corp.";
            this.copyrightMapMode = 0;
            this.copyrightDrawable = createTextDrawable(copyrightText, Color.BLACK, Color.WHITE, true);
        }
    }

    /**
     * Does nothing until loadLogo has run. Mode 0 gives black text with a white stroke; any other
     * mode gives white text with a half-transparent black shadow.
     */
    protected void updateCopyright() {
        if (copyrightDrawable == null) return;

        NMapController controller = mapView.getMapController();
        int mapMode = controller.getMapViewMode();
        controller.getMapViewTrafficMode();

        int textColor = 0xFFFFFFFF;
        int glowColor = 0x7F000000;
        boolean useStroke = false;

        if (mapMode == 0) {
            textColor = 0xFF000000;
            glowColor = 0xFFFFFFFF;
            useStroke = true;
        }

        final String copyright = "© NAVER Corp.";
        if (copyrightText != copyright || mapMode != copyrightMapMode) {
            copyrightText = copyright;
            copyrightMapMode = mapMode;
            copyrightDrawable = createTextDrawable(copyrightText, textColor, glowColor, useStroke);
            layoutDrawables();
        }
    }

    /**
     * Computes bounds for both drawables from the view size and the stored offsets; draw only
     * paints them.
     */
    protected void layoutDrawables() {
        if ((logoDrawable == null) && (copyrightDrawable == null)) {
            return;
        }

        int dx = 0;
        int dy = 0;
        // With auto-rotate on, the view can sit partly outside its parent. dx turns a negative
        // left into a positive shift (left -50 gives dx 50), and dy keeps only a negative top, so
        // the overlays stay in the visible part.
        if (mapView.isAutoRotateEnabled()) {
            ViewParent parent = mapView.getParent();
            if ((parent != null) && (parent instanceof View)) {
                dx = mapView.getLeft();
                if (dx < 0) dx = -dx;
                else dx = 0;

                dy = mapView.getTop();
                if (dy > 0) dy = 0;
            }
        }

        Drawable drawable;
        drawable = logoDrawable;
        if (drawable != null) {

            // If the saved offset would push the logo past the visible frame, it falls back to the
            // constructor default on that axis.
            if (logoPosition.x + drawable.getIntrinsicWidth() > mapView.getMapController().getViewFrameVisibleWidth()) {
                logoPosition.x = dpToPx(4.67f);
            }
            if (logoPosition.y + logoDrawable.getIntrinsicHeight() > mapView.getMapController().getViewFrameVisibleHeight()) {
                logoPosition.y = dpToPx(10.f);
            }

            int left = dx + logoPosition.x;
            int top = -dy + logoPosition.y;

            int right = left + logoDrawable.getIntrinsicWidth();
            int bottom = top + logoDrawable.getIntrinsicHeight();

            logoDrawable.setBounds(left, top, right, bottom);
        }

        drawable = copyrightDrawable;
        if (drawable != null) {
            int parentHeight = mapView.getHeight();
            int left = dx + copyrightPosition.x;
            // The label is anchored to the bottom edge, e.g. height 800, offset 7 and bitmap
            // height 20 give top 773 and bottom 793.
            int top = dy + parentHeight - copyrightPosition.y - drawable.getIntrinsicHeight();
            int right = left + drawable.getIntrinsicWidth();
            int bottom = top + drawable.getIntrinsicHeight();

            copyrightDrawable.setBounds(left, top, right, bottom);
        }
    }

    /**
     * Returns -9999 when the smaller side is below the two compact sizes added together. Otherwise
     * it returns a negative dp offset that differs for landscape and portrait. For example,
     * 480x800 with compact sizes 300 and 300 gives 480 < 600, so -9999. At density 2 in portrait,
     * -dpToPx(91.33) = -183.
     */
    protected int computeOffset(int width, int height, int compactWidth, int compactHeight) {
        int k = Math.min(width, height);
        int m = compactWidth + compactHeight;
        if (k < m) {
            return -9999;
        }

        if (width > height) {
            return -dpToPx(57.67f);
        } else {
            return -dpToPx(91.33f);
        }
    }

    /** Drops the logo and copyright drawables; loadLogo makes them again. */
    protected void release() {
        logoDrawable = null;
        copyrightDrawable = null;
    }

    /**
     * A negative coordinate on either axis makes the whole call do nothing.
     */
    protected void setLogoPosition(int left, int top) {
        if ((left < 0) || (top < 0)) return;

        this.logoPosition.set(left, top);
    }

    protected Bitmap loadBlankBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), DrawableIds.mapbg_blank);
    }

    /**
     * Draws the text into a bitmap sized to its measured bounds plus 2 dp padding on each side,
     * e.g. at density 2 the padding is 4 px, so 100x20 text gives a 108x28 bitmap.
     */
    private Drawable createTextDrawable(String text, int color, int glowColor, boolean stroke) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(10.67f * density);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);

        Rect tempRect = new Rect();
        tempRect.set(rect);
        tempRect.inset(-dpToPx(2), -dpToPx(2));
        // Only the padded size is kept; moving to the origin drops the text's negative top offset.
        tempRect.offsetTo(0, 0);

        int width = tempRect.width();
        int height = tempRect.height();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x00000000);

        // The halving is integer division, done before conversion to float. With symmetric padding
        // tx equals the padding, and ty works out to the text height.
        float tx = (width - rect.width()) / 2;
        float ty = (height - rect.height()) / 2 + rect.height();

        ty += -dpToPx(2);
        paint.setColor(color);
        // With stroke, the outline is drawn first in the glow color and the fill is painted over
        // it. Without stroke, a 1 dp downward shadow stands in for the outline.
        if (stroke) {
            Paint p = new Paint(paint);
            p.setColor(glowColor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.f);
            canvas.drawText(text, tx, ty, p);
        } else {
            paint.setShadowLayer(1.f * density, 0.f * density, 1.f * density, glowColor);
        }
        canvas.drawText(text, tx, ty, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 네이버 지도앱의 설치유도 다이얼로그.
     */
    private void showInstallDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        String dialogTitle = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(dialogTitle);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // setCancelable is called twice; the later call wins, so the dialog can be dismissed with
        // back.
        builder.setMessage("네이버 지도앱이 설치되지 않았습니다.").setCancelable(false)
                .setPositiveButton("지도앱 설치", onClickListener)
                .setNegativeButton("닫기", onClickListener)
                .setCancelable(true);

        // Any exception from show is logged and swallowed, so a failed dialog does not crash the
        // click handler.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void draw(Canvas canvas) {
        if (logoDrawable != null) {
            logoDrawable.draw(canvas);
        }
        if (copyrightDrawable != null) {
            copyrightDrawable.draw(canvas);
        }
    }

    // 실행 버튼의 레이아웃 값(y = -9999, 정렬 = 1)인지 확인한다.
    protected boolean isPlaceholder(int y, int alignment) {
        return (y == -9999) && (alignment == 1);
    }

    /**
     * Handles both dialog buttons. Positive opens the map app's store page; negative does nothing
     * beyond the dismissal that AlertDialog performs itself.
     */
    private class MarketClickListener implements DialogInterface.OnClickListener {

        /* (non-Javadoc)
         * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
         */
        @Override
        public void onClick(DialogInterface dialog, int btnType) {
            Uri marketUri = null;
            Intent marketIntent = null;

            switch (btnType) {
                case DialogInterface.BUTTON_POSITIVE:
                    marketUri = Uri.parse(String.format("market://details?id=%s", "com.nhn.android.nmap"));
                    marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

                    try {
                        context.startActivity(marketIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    }
}
