/*
 * Static drawing helpers for a price chart and its tables. The candle methods map open, high, low
 * and close into a rectangle, either vertically or horizontally, and the base-line variants also
 * draw a grey reference bar. The sign, hoga, sort, memo and shadow images are loaded through
 * ResourceManager on first request and cached in static arrays, which cleanInstance empties.
 * drawOutLineBitmap fits a bitmap into the canvas by ScaleType and then strokes a rounded or
 * edge-wise border around it. initInstance sets the shared drawPaint and mCandleType; the arrow
 * and triangle methods call setColor on drawPaint, so they need it first.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.cyvera.corelib.control.common.ShapeItem;

/**
 * 차트 이미지 그리는 엔진.
 *
 */
public class ChartDrawUtils {

	// icon
	public static String[] SIGN_LIMITUP_IMAGE   = new String[]{"ss_img_up2", "ss_img_up4", "ss_img_up6"};
	/**
	 * Image names, indexed by the nSign argument of getSignImage (0 to 2).
	 */
	public static String[] SIGN_UP_IMAGE   		= new String[]{"ss_img_up1", "ss_img_up3", "ss_img_up5"};
	public static String[] SIGN_LIMITDOWN_IMAGE = new String[]{"ss_img_down2", "ss_img_down4", "ss_img_down6"};
	public static String[] SIGN_DOWN_IMAGE 	    = new String[]{"ss_img_down1", "ss_img_down3", "ss_img_down5"};

	/**
	 * Per-theme caches of the sign images, indexed [theme 0..1][nSign 0..2]. getSignImage fills a
	 * slot on its first request and cleanInstance nulls every slot.
	 */
	public static BitmapDrawable[][] SIGN_LIMITUP_DRAWABLE = new BitmapDrawable[][]{{null, null, null}, {null, null, null}};
	public static BitmapDrawable[][] SIGN_UP_DRAWABLE      = new BitmapDrawable[][]{{null, null, null}, {null, null, null}};
	public static BitmapDrawable[][] SIGN_LIMITDOWN_DRAWABLE   = new BitmapDrawable[][]{{null, null, null}, {null, null, null}};
	public static BitmapDrawable[][] SIGN_DOWN_DRAWABLE    = new BitmapDrawable[][]{{null, null, null}, {null, null, null}};

	/**
	 * Cache for getOpenHighLowIcon, indexed by iType 0..2.
	 */
	public static BitmapDrawable[] HOGA_OPENHIGHLOW = new BitmapDrawable[]{null, null, null};
	/**
	 * Cache for getSortIcon, indexed [mode 0..1][iType 0..2]; mode 1 holds the "_black" variants.
	 */
	public static BitmapDrawable[][] SORT_ICON = new BitmapDrawable[][]{{null, null, null}, {null, null, null}};
	/**
	 * Cache for getMemoIcon, indexed by the type passed to the loader (0 or 1).
	 */
	public static BitmapDrawable[] MEMO_ICON 	= new BitmapDrawable[]{null, null};

	/**
	 * Cache for getShadowBitmap, indexed by type 0 or 1.
	 */
	public static Bitmap[] m_oBtmShadow = new Bitmap[] {null, null};

	/**
	 * Set by loadCandleType. When it is 1, the candle methods scale to base ±30% instead of the
	 * bar's own high/low.
	 */
	public static int mCandleType = 0;

	/**
	 * Created in initInstance. It is used by drawSignImage, drawOutLineBitmap and the arrow and
	 * triangle methods, which also change its colour.
	 */
	private static StyledTextPaint drawPaint;
	private static ResourceManager imageLoader;
	private static Resources resources;
	//arrow drawing path
	private static Path arrowPath = new Path();
	// Sign 이미지 좌측 여백
	private static int signLeftOffset = AppUtil2.calcResize(3, 1);
	
	/**
	 * Creating an instance sets up none of the static state, because init has an empty body;
	 * initInstance is what prepares drawPaint and mCandleType.
	 */
	public ChartDrawUtils(Context context) {
		
		init(context);

	}
	
	/*
	 *  Dummy function
	 */
	public void init(Context context) {
	}

	/**
	 * 캔들 이미지 그리기.
	 *
	 */
	public static void drawCandle(Canvas canvas, Paint paint, boolean bVert, RectF rect, 
			float 	area_max,
			float 	area_min, 	
			float 	price_open, 
			float 	price_high, 
			float 	price_low, 
			float 	price_close, 
			int 	theme ) {

		// Uses type 1, so the colours come from indices 1 and 2 rather than the indicator set used
		// by type 2.
		drawCandle( 1, canvas, paint, bVert, rect, area_max, area_min, price_open,
				price_high, price_low, price_close, theme );
	}

	/**
	 * 기준값(캔들 타입 1이면 기준값의 130%, 70%)으로 스케일 구간을 정해 캔들 이미지 그리기.
	 */
	public static void drawCandle( int type, Canvas canvas, Paint paint, boolean bVert, RectF rect,
			float base_price, float price_open, float price_high, float price_low, float price_close, int theme ) {

		// With mCandleType 1 the scale is fixed around base_price: base 1000 gives area 700..1300.
		// Otherwise it is the bar's own low..high. There is no widening here, so in type 1 any
		// price beyond ±30% maps past the rect's edge.
		drawCandle( type, canvas, paint, bVert, rect,
				( mCandleType == 1 ) ? (float)(base_price * 1.3) : price_high,
				( mCandleType == 1 ) ? (float)(base_price * 0.7) : price_low,
				price_open, price_high, price_low, price_close, theme );
	}
	
	/**
	 * Picks the scale range and forwards it to the full drawCandleWithBaseLine with hasBaseLine
	 * true. A base of exactly 0 is replaced by the open price.
	 */
	public static void drawCandleWithBaseLine( int type, Canvas canvas, Paint paint, boolean bVert, RectF rect, RectF baseRect, float base_lineVal, float price_open, float price_high, float price_low, float price_close, int theme ) {

		
		if ( 0 == base_lineVal )
			base_lineVal = price_open;
		
		// Example with mCandleType 1, base 100, low 65 and high 120: the initial range is 70..130,
		// and the low then widens it to 65..130.
		float area_min = ( mCandleType == 1 ) ?  (float)(base_lineVal * 0.7) : price_low;
		float area_max = ( mCandleType == 1 ) ?  (float)(base_lineVal * 1.3) : price_high;
		
		if ( 1 == mCandleType ) {
			area_max = area_max < price_high ? price_high : area_max;
			area_min = area_min > price_low ? price_low : area_min;
		}
			
		
		// The base value is always brought inside the range so its line lands within baseRect.
		// With mCandleType 0, low 95, high 105 and base 110, the range becomes 95..110.
		area_max = area_max < base_lineVal ? base_lineVal : area_max;
		area_min = area_min > base_lineVal ? base_lineVal : area_min;
		
		drawCandleWithBaseLine ( true, type, canvas, paint, bVert, rect, baseRect, base_lineVal, area_max, area_min,
				price_open, price_high, price_low, price_close, theme );

	}
	
	/**
	 * 캔들 이미지 그리기.
	 * 
	 * @param type
	 * 		2이면 지표용 색상 사용
	 *
	 * @param area_max, area_min : 바디부분의 스케일링을 위해 지정하는 최대,최소값이다.
	 */
	public static void drawCandle( int type, Canvas canvas, Paint paint, boolean bVert, RectF rect, 
											  float area_max, 
											  float area_min, 
											  float price_open, 
											  float price_high, 
											  float price_low, 
											  float price_close, 
											  int theme ) {
		//color
		int rt_fillColor  = ResourceManager.getColor( type == 2 ? 10 : 1, theme );
		// Type 2 takes colours 10 and 11 and any other type takes 1 and 2. The first colour is
		// used for rising or flat bars and the second for falling bars.
		int rt_strokeColor = type == 2 ? ResourceManager.getColor( 11, theme ) : ResourceManager.getColor( 2, theme );
		ResourceManager.getColor( type == 2 ? 12 : 3, theme );
		int setColor = 0;
		
		// The price axis runs along the height when bVert is true and along the width otherwise.
		float nWidth = ( bVert ? rect.height() : rect.width() );
		
		int LINE_WIDTH =  DisplayInfo.LINE_WIDTH;
		// Spans below 1, including zero or inverted ranges, are treated as 1, which avoids
		// dividing by zero.
		float fval_len = Math.max( 1, area_max -area_min );
		// Each price becomes a distance along the axis. With area 90..110 and nWidth 200, open 95
		// maps to 5/20·200 = 50, and high 108 maps to 180.
		float body_begin = ( price_open - area_min ) / fval_len * nWidth;
		float body_end = ( price_high - area_min ) / fval_len * nWidth;
		float wing_begin = ( price_low - area_min ) / fval_len * nWidth;
		float wing_end = ( price_close - area_min ) / fval_len * nWidth;

		float wing_end_extra = 0;
		// When open and close land closer than LINE_WIDTH apart, the open-to-close rect gets an
		// extra LINE_WIDTH so a flat bar stays visible.
		if (Math.abs(wing_end - body_begin) < LINE_WIDTH)
			wing_end_extra = LINE_WIDTH;

		// Open equal to close keeps the fill colour; only open greater than close switches to the
		// stroke colour.
		setColor = rt_fillColor;
		if(price_open > price_close){	
			//하락
			setColor = rt_strokeColor;
		}
		
		RectF wing_rect = null;
		RectF body_rect = null;

		// wing_rect spans open to close across the full cross width, and body_rect is a
		// LINE_WIDTH-thick strip from low to high. In vertical mode, distances are subtracted from
		// rect.height() so that higher prices sit higher on screen.
		if ( bVert ) {
			wing_rect = new RectF( 0,  rect.height() - body_begin, rect.width(), rect.height() - wing_end + wing_end_extra );
			body_rect = new RectF( ( rect.width() - LINE_WIDTH) / 2.0f, rect.height() - wing_begin, ( rect.width() + LINE_WIDTH) / 2.0f, rect.height() - body_end );
		} else {
			wing_rect = new RectF( body_begin, 0,  wing_end + wing_end_extra, rect.height());
			body_rect = new RectF( wing_begin, ( rect.height() - LINE_WIDTH) / 2.0f, body_end, ( rect.height() + LINE_WIDTH) / 2.0f );
		}
		// The rects are built relative to rect's origin and then shifted into canvas coordinates.
		wing_rect.offset(rect.left, rect.top);
		body_rect.offset(rect.left, rect.top);
		// A falling bar yields top > bottom (or left > right); sort swaps the edges so that the
		// later height checks and drawRect see a normal rect.
		wing_rect.sort();
		body_rect.sort();

		// 사이즈를 보정한다.
		if (wing_rect.bottom - wing_rect.top < 1) {
			// Only the vertical extent is corrected: any rect thinner than 1px is grown to 1px
			// downward.
			wing_rect.bottom = wing_rect.top + 1;
		}
		if (body_rect.bottom - body_rect.top < 1) {
			body_rect.bottom = body_rect.top + 1;
		}
		
		// save/restore only protects canvas state. The caller's paint keeps the colour set below.
		canvas.save();			
		
		//wick and body
		paint.setColor( setColor );
		canvas.drawRect(wing_rect, paint);
		paint.setColor( setColor );
		canvas.drawRect(body_rect, paint); 
		
		canvas.restore();
	}
	
	public static void drawCandleWithBaseLine ( boolean hasBaseLine, int type, Canvas canvas,
			Paint paint, boolean bVert, RectF rect, RectF baseRect, float base_lineVal, float area_max, float area_min, float price_open, float price_high, float price_low, float price_close, int theme ) {
		
		//color
		int rt_fillColor   = ResourceManager.getColor( type == 2 ? 10 : 1, theme );
		// Same colour choice as drawCandle: type 2 uses indices 10 and 11, and other types use 1
		// and 2.
		int rt_strokeColor = type == 2 ? ResourceManager.getColor( 11, theme ) : ResourceManager.getColor( 2, theme );
		ResourceManager.getColor( type == 2 ? 12 : 3, theme );
		int setColor = 0;

		float nWidth = ( bVert ? rect.height() : rect.width() );

		int LINE_WIDTH =  DisplayInfo.LINE_WIDTH;
		// The base-line thickness is half of DisplayInfo.INLINE_WIDTH, using integer division.
		int BASELINE_WIDTH =  DisplayInfo.INLINE_WIDTH / 2;

		// A zero span becomes 1, and a negative span is made positive. Unlike drawCandle, a span
		// such as 0.5 is kept as it is.
		float fval_len = Math.abs( 0f == area_max - area_min ? 1 : area_max - area_min );
		float body_begin = ( price_open - area_min ) / fval_len * nWidth;
		float body_end = ( price_high - area_min ) / fval_len * nWidth;
		float wing_begin = ( price_low - area_min ) / fval_len * nWidth;
		float wing_end = ( price_close - area_min ) / fval_len * nWidth;
		
		float wing_end_extra = 0;
		if (Math.abs(wing_end - body_begin) < LINE_WIDTH)
			wing_end_extra = LINE_WIDTH;

		// The base line's position along the axis. With area 90..110, nWidth 200 and base 100, it
		// sits at 100.
		float base_lineValue = nWidth * ( ( base_lineVal - area_min ) / fval_len );
	
		RectF wing_rect = null;
		RectF body_rect = null;
		RectF baseLine_rect = null;

		if ( bVert ) {
			// In this method the extra LINE_WIDTH for near-equal open and close is only added in
			// horizontal mode.
			wing_rect = new RectF( 0,  rect.height() - body_begin, rect.width(), rect.height() - wing_end );
			body_rect = new RectF( ( rect.width() - LINE_WIDTH) / 2.0f, rect.height() - wing_begin, ( rect.width() + LINE_WIDTH) / 2.0f, rect.height() - body_end );
			// The base line uses baseRect's size and origin rather than rect's, so it can span
			// wider than the candle itself.
			baseLine_rect = new RectF( 0,  baseRect.height() - base_lineValue - BASELINE_WIDTH/2, baseRect.width(), baseRect.height() - base_lineValue + BASELINE_WIDTH );
		} else {
			wing_rect = new RectF( body_begin, 0,  wing_end + wing_end_extra, rect.height());
			body_rect = new RectF( wing_begin, ( rect.height() - LINE_WIDTH) / 2.0f, body_end, ( rect.height() + LINE_WIDTH) / 2.0f );
			baseLine_rect = new RectF( base_lineValue,  0, base_lineValue + BASELINE_WIDTH,  baseRect.height() );
		}
		wing_rect.offset(rect.left, rect.top);
		body_rect.offset(rect.left, rect.top);
		baseLine_rect.offset(baseRect.left, baseRect.top);
		wing_rect.sort();
		body_rect.sort();
		baseLine_rect.sort();
		
		// 사이즈를 보정한다.
		if (wing_rect.bottom - wing_rect.top < LINE_WIDTH/2 ) {
			// The minimum thickness of the open-to-close rect here is LINE_WIDTH/2, using integer
			// division, rather than 1px.
			wing_rect.bottom = wing_rect.top + LINE_WIDTH/2;
		}
		
		if (body_rect.bottom - body_rect.top < 1) {
			body_rect.bottom = body_rect.top + 1;
		}
		if (baseLine_rect.bottom - baseLine_rect.top < 1) {
			baseLine_rect.bottom = baseLine_rect.top + 1;
		}

		canvas.save();
		//wick and body		
		setColor = rt_fillColor;
		// && binds tighter than ||, so the stroke colour applies when open > close, or close ==
		// low, or when all of these hold: open >= close, close != high and base >= open. For
		// example, open = close = 100 with high 105, low 95 and base 100 picks the stroke colour,
		// while base 99 keeps the fill colour.
		if ( price_open > price_close 
				|| price_close == price_low
				|| !( price_open < price_close )
				&& price_close != price_high
				&& !( base_lineVal < price_open ) ) {

			setColor = rt_strokeColor;
		}

		paint.setColor( setColor );
		canvas.drawRect(wing_rect, paint);

		paint.setColor( setColor );
		canvas.drawRect(body_rect, paint);
		
		if( hasBaseLine ) {
			// The base line is a mid grey at about 70% opacity (178/255).
			paint.setColor( Color.argb( 178, 127,127,127 ) );
			canvas.drawRect(baseLine_rect, paint); 
		}
			
		canvas.restore();
		
	}

	

	/**
	 * Sign 이미지(상하향이동경향 / 일한계구분 / 거래량) 그리기.
	 */
	public static void drawSignImage( Canvas canvas, int type, float x, float height ) {
		// The shorter overloads fill in defaults: nSign 1, y 0 and theme 0.
		drawSignImage( canvas, type, 1, x, 0, height, 0 );
	}

	public static void drawSignImage( Canvas canvas, int type, float x, float height, int theme ) {
		drawSignImage( canvas, type, 1, x, 0, height, theme );
	}

	public static void drawSignImage( Canvas canvas, int type, int nSign, float x, float height, int theme ) {
		drawSignImage( canvas, type, nSign, x, 0, height, theme );
	}

	public static void drawSignImage( Canvas canvas, int type, float x, float y, float height, int theme ) {
		drawSignImage( canvas, type, 1, x, y, height, theme );
	}
	
	/**
	 * Draws the cached sign bitmap at its natural size, inset by signLeftOffset and centred
	 * vertically in the given height. Types other than 1, 2, 4 and 5 yield no image, and nothing
	 * is drawn.
	 */
	public static void drawSignImage( Canvas canvas, int type, int nSign, float x, float y, float height, int theme ) {

		int left = (int)x;
		int top = (int)y;
			
		BitmapDrawable signBitmap = getSignImage( type, nSign, theme );
		if(signBitmap==null)
			return;
		canvas.save();
		int width = signBitmap.getBitmap().getWidth();
		int iHeight = signBitmap.getBitmap().getHeight();

		// Vertical centring: with height 40 and a 20px bitmap, top moves down by 10. A bitmap
		// taller than height gives a negative shift.
		top += ((int)height - iHeight)/2;
		
		// The source rect is the whole bitmap and the destination has the same size, so no scaling
		// takes place.
		Rect rect = new Rect( left + signLeftOffset, top, left + width + signLeftOffset, top + iHeight);
		Rect orig = new Rect();

		orig.top = 0;
		orig.left = 0;
		orig.right = signBitmap.getBitmap().getWidth();
		orig.bottom = signBitmap.getBitmap().getHeight();
		
		canvas.drawBitmap(signBitmap.getBitmap(), orig, rect, drawPaint);
		
		canvas.restore();
	}

	/**
	 * Sign 이미지 불러오기
	 * 전일대비 (상한가, 하한가, 상승, 하락)
	 */
	public static BitmapDrawable getSignImage(int type, int nSign, int theme) {

		// type 1 selects limit-up, 2 up, 4 limit-down and 5 down. theme must be 0 or 1 and nSign 0
		// to 2, otherwise the array access throws. A null from the loader is not cached, so the
		// load is retried on the next call.
		switch (type) {

			case 1:
				if (SIGN_LIMITUP_DRAWABLE[theme][nSign] == null) {
					SIGN_LIMITUP_DRAWABLE[theme][nSign] = (BitmapDrawable)ResourceManager.getSingleImage( SIGN_LIMITUP_IMAGE[nSign], true, theme);
				}
				return SIGN_LIMITUP_DRAWABLE[theme][nSign];

			case 2:
				if (SIGN_UP_DRAWABLE[theme][nSign] == null) {
					SIGN_UP_DRAWABLE[theme][nSign] = (BitmapDrawable)ResourceManager.getSingleImage(SIGN_UP_IMAGE[nSign], true);
				}
				return SIGN_UP_DRAWABLE[theme][nSign];

			case 4:
				if (SIGN_LIMITDOWN_DRAWABLE[theme][nSign] == null) {
					SIGN_LIMITDOWN_DRAWABLE[theme][nSign] = (BitmapDrawable)ResourceManager.getSingleImage(SIGN_LIMITDOWN_IMAGE[nSign], true);
				}
				return SIGN_LIMITDOWN_DRAWABLE[theme][nSign];

			case 5:
				if (SIGN_DOWN_DRAWABLE[theme][nSign] == null) {
					SIGN_DOWN_DRAWABLE[theme][nSign] = (BitmapDrawable)ResourceManager.getSingleImage(SIGN_DOWN_IMAGE[nSign], true);
				}
				return SIGN_DOWN_DRAWABLE[theme][nSign];

			default:
				return null;
		}
	}

	/**
	 * 호가 체결강도 아이콘 불러오는 함수
	 *
	 */
	public static BitmapDrawable getOpenHighLowIcon(int iType)
	{
		// An out-of-range index returns null instead of throwing. Indices 0, 1 and 2 load
		// ss_img_mid, ss_img_high and ss_img_low.
		if(iType < 0 || iType >= HOGA_OPENHIGHLOW.length) return null;

		if(HOGA_OPENHIGHLOW[iType] == null)
		{
			String szIocn = null;

			switch(iType)
			{
				case 0:
					szIocn = "ss_img_mid";
					break;
				case 1:
					szIocn = "ss_img_high";
					break;
				case 2:
					szIocn = "ss_img_low";
					break;
			}

			HOGA_OPENHIGHLOW[iType] = (BitmapDrawable) ResourceManager.getSingleImage(szIocn, true);
		}

		return HOGA_OPENHIGHLOW[iType];
	}

	/**
	 * 정렬 아이콘 불러오는 함수
	 *
	 */
	public static BitmapDrawable getSortIcon(int iType, int mode)
	{
		// Only iType is range-checked. mode indexes the outer array directly, so it must be 0 or
		// 1.
		if(iType < 0 || iType >= SORT_ICON[mode].length) return null;

		if(SORT_ICON[mode][iType] == null)
		{
			String szIocn = null;
			String sAddFix = "";

			// mode 1 appends "_black", so for example iType 1 loads "ss_btn_sorthigh_black".
			if(mode == 1) sAddFix = "_black";
			switch(iType)
			{
				case 0:
					szIocn = "ss_btn_sortdefault"+sAddFix;
					break;
				case 1:
					szIocn = "ss_btn_sorthigh"+sAddFix;
					break;
				case 2:
					szIocn = "ss_btn_sortlow"+sAddFix;
					break;
			}

			SORT_ICON[mode][iType] = (BitmapDrawable) ResourceManager.getSingleImage(szIocn, true);
		}

		return SORT_ICON[mode][iType];
	}

	/**
	 * type indexes both the cache slot and the loader variant, so it must be 0 or 1.
	 */
	public static BitmapDrawable getMemoIcon(int type)
	{
		if(MEMO_ICON[type] == null)
			MEMO_ICON[type] = (BitmapDrawable) ResourceManager.getSingleImage("ss_img_memo_icon", type);

		return MEMO_ICON[type];
	}

	/**
	 * Loads ss_img_tableshadow for type 0 or 1 once and returns the cached bitmap on later calls.
	 */
	public static Bitmap getShadowBitmap(int type)
	{
		if(m_oBtmShadow[type] == null)
			m_oBtmShadow[type] = ResourceManager.getBitmapSingle("ss_img_tableshadow", type);

		return m_oBtmShadow[type];
	}

	/**
	 * 화면 비율에 맞춰 다시 계산한 이미지 크기.
	 */
	public static SizeInfo getDrawableRecalcSize(Drawable drawable) {
		// Scales by the smaller of the two portrait rates, so both sides keep their aspect ratio.
		// A 40x20 bitmap at rate 1.5 gives 60x30, with fractions truncated. A StateDrawable is
		// measured by its baseDrawable, and anything that is not bitmap-backed reports 0x0.
		float rate = Math.min(DisplayInfo.getPortrateVertRate(), DisplayInfo.getPortrateHorzRate());
		if (drawable instanceof StateDrawable) {
			Drawable baseDrawable = ((StateDrawable) drawable).baseDrawable;
			if (baseDrawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) baseDrawable).getBitmap();
				return new SizeInfo((int) (bitmap.getWidth() * rate), (int) (rate * bitmap.getHeight()));
			}
		} else if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return new SizeInfo((int) (bitmap.getWidth() * rate), (int) (rate * bitmap.getHeight()));
		}
		return new SizeInfo(0, 0);
	}

	/**
	 * 정적 초기화 함수.
	 *
	 */
	public static void initInstance( Context context ) {

		// Must run before the arrow and triangle methods, which call drawPaint.setColor.
		drawPaint = new StyledTextPaint( context );
		resources = context.getResources();
		imageLoader = ResourceManager.getInstance( context );

		//캔들 타입.
		loadCandleType();
	}
	
	/**
	 * 정적 정리 함수.
	 *
	 */
	public static void cleanInstance() {
		
		// Empties every cached image slot so the getters reload on their next call. This covers
		// the 2 theme rows × 3 sign entries per array, plus the other caches. drawPaint and
		// mCandleType are left as they are.
		for (int col = 0; col < 2; col++) {
			for (int row = 0; row < 3; row++) {
				SIGN_LIMITUP_DRAWABLE[col][row] = null;
				SIGN_UP_DRAWABLE[col][row] = null;
				SIGN_LIMITDOWN_DRAWABLE[col][row] = null;
				SIGN_DOWN_DRAWABLE[col][row] = null;
			}
		}

		for(int i = 0; i < HOGA_OPENHIGHLOW.length; i++)
			HOGA_OPENHIGHLOW[i] = null;

		for(int i = 0; i < SORT_ICON[0].length; i++)
		{
			SORT_ICON[0][i] = null;
			SORT_ICON[1][i] = null;
		}

		for(int i = 0; i < MEMO_ICON.length; i++)
			MEMO_ICON[i] = null;
		
		for ( int i = 0; i < m_oBtmShadow.length ; i++ )
			m_oBtmShadow[i] = null;
	}
	
	/**
	 * 지정 모양으로 아웃라인을 그린다.(둥근모양.) 
	 *
	 */
	public static Drawable createOutlineShapedrawable( final Drawable drawable, final ShapeItem item ) {
		
		// A null item returns the drawable unchanged. Only a BitmapDrawable with a bitmap is
		// wrapped; anything else is also returned as it is.
		if ( null == item )
			return drawable;
		
		if ( null != drawable && ( drawable instanceof BitmapDrawable ) && null != ( (BitmapDrawable)drawable ).getBitmap() ) {
			ShapeDrawable shapeDrawable = new ShapeDrawable( new Shape() {
	
				@Override
				public void draw( Canvas canvas, Paint paint ) {
					// The wrapper ignores the paint it is given and draws through
					// drawOutLineBitmap with FIT_CENTER into whatever canvas the ShapeDrawable is
					// drawn on.
					drawOutLineBitmap( null, canvas, ScaleType.FIT_CENTER, drawable, item );
				}
			} );
			// The original's intrinsic size is copied so that layout measures the wrapper like the
			// source image.
			shapeDrawable.setIntrinsicWidth( drawable.getIntrinsicWidth() );
			shapeDrawable.setIntrinsicHeight( drawable.getIntrinsicHeight() );
			return shapeDrawable;
		} 
		
		return drawable;
	}
	
	/**
	 * Returns true whenever the drawable is a BitmapDrawable with a bitmap, even if item is null
	 * and nothing is drawn. It returns false for anything else. The image is fitted into the
	 * canvas minus borderWidth on each side, clipped to its display rect, and then the border is
	 * drawn over it.
	 */
	public static boolean drawOutLineBitmap( View v, Canvas canvas, ScaleType scaleType, Drawable drawable,
			ShapeItem item ) {
		
		if ( null != drawable && ( drawable instanceof BitmapDrawable ) ) {
			
			Bitmap mBitmap = ( (BitmapDrawable)drawable ).getBitmap();
			
			if ( null == mBitmap )
				return false;
			
			if ( null != item ) {
			
				if ( null != v )
					v.setLayerType( View.LAYER_TYPE_HARDWARE , null );

				// 모양 타입이 1이면 변 단위 선으로 테두리를 그린다.
				boolean isRing = 1 == item._typeShape;
				float[] radii = item.getRadii();
				
				int width = canvas.getWidth();
				int height = canvas.getHeight();
				int b_w = mBitmap.getWidth();
				int b_h = mBitmap.getHeight();
				float borderWidth = item._borderWidth;
				// The inner area excludes the border on both sides. A 100x100 canvas with border 5
				// leaves 90x90.
				float innerWidth = width - ( borderWidth * 2 );
				float innerHeight = height - ( borderWidth * 2 );
				
				float scaleX = innerWidth / b_w;
				float scaleY = innerHeight / b_h;
				// FIT_CENTER example: inner 90x90 and a 200x100 bitmap give scaleX 0.45 and scaleY
				// 0.9, so scale is 0.45. The image then spans 90x45, with startX = 0 + 5 and
				// startY = round(22.5) + 5 = 28.
				float scale = Math.min( scaleX, scaleY );
				
				float startX, startY;
				boolean isroundScale;
				Matrix matrix = new Matrix();
				switch (scaleType) {
				case FIT_CENTER:
					scale = Math.min(scaleX, scaleY);
					isroundScale = true;
					startX = Math.round( ( innerWidth - ( b_w * scale ) ) * 0.5f ) + borderWidth;
					startY = Math.round( ( innerHeight - ( b_h * scale ) ) * 0.5f ) + borderWidth;
					break;
					
				case CENTER_INSIDE:
					// CENTER_INSIDE never enlarges: a bitmap that already fits keeps scale 1, and
					// otherwise it shrinks like FIT_CENTER.
					if (b_w <= innerWidth && b_h <= innerHeight) {
						scale = 1;
					} else {
						scale = Math.min(scaleX, scaleY);
					}
					isroundScale = true;
					startX = Math.round( ( innerWidth - ( b_w * scale ) ) * 0.5f ) + borderWidth;
					startY = Math.round( ( innerHeight - ( b_h * scale ) ) * 0.5f ) + borderWidth;
					break;
				case CENTER:
					// CENTER draws at natural size, centred. No scale is applied to the matrix,
					// only the translation.
					startX = Math.round( ( innerWidth - b_w ) * 0.5f ) + borderWidth;
					startY = Math.round( ( innerHeight - b_h ) * 0.5f ) + borderWidth;
					scale = 1;
					isroundScale = true;
					break;

				case CENTER_CROP:
					// CENTER_CROP scales by the axis that fills the inner area and crops the
					// other. Example: border 0, 100x100 canvas and a 200x100 bitmap give scale 1
					// and startX = -50, so the image overflows left and right.
					if (b_w * innerHeight > innerWidth * b_h) {
						scale = scaleY;
						startX = Math.round( ( innerWidth - ( b_w * scaleY ) ) * 0.5f ) + borderWidth;
						startY = borderWidth;
					} else {
						scale = scaleX;
						startX = borderWidth;
						startY = Math.round( ( innerHeight - ( b_h * scaleX ) ) * 0.5f ) + borderWidth;
					}
					isroundScale = true;
					break;
					
				case FIT_XY:
				default:
					// FIT_XY and any other type stretch each axis on its own, which is why
					// isroundScale is false and scaleX and scaleY are used separately.
					startX = borderWidth;
					startY = borderWidth;
					isroundScale = false;
					break;
				}
				
				float endX, endY;
				if ( ScaleType.CENTER == scaleType ) {
					endX = b_w + startX;
					endY = b_h + startY;
				} else {
					float r_scaleX = isroundScale ? scale : scaleX;
					float r_scaleY = isroundScale ? scale : scaleY;
					matrix.setScale( r_scaleX, r_scaleY );
					endX = b_w * r_scaleX + startX;
					endY = b_h * r_scaleY + startY;
				}
				
				// The translation comes after the scale, so startX and startY are in canvas pixels
				// rather than bitmap pixels.
				matrix.postTranslate( startX, startY );
				RectF displayRect = new RectF( startX, startY, endX, endY );
				
				Path bitmapRect = new Path();
				bitmapRect.addRect( displayRect, Path.Direction.CW );
				canvas.save();
				// Clipping to the display rect keeps the bitmap from drawing outside its computed
				// bounds.
				canvas.clipPath( bitmapRect );
				canvas.drawBitmap( mBitmap, matrix, drawPaint );
				canvas.restore();
				
				Paint paint = new Paint();
				paint.setAntiAlias( true );
				paint.setStyle( Paint.Style.STROKE );
				int color = borderWidth > 0 ? item._borderColor : Color.TRANSPARENT;
				paint.setColor( color );
				// The stroke is centred on the path. In the rounded case the clip below leaves
				// only the inner half visible, so the border is borderWidth wide.
				paint.setStrokeWidth( borderWidth * 2 );
				
				Path mPath = new Path();
				mPath.setFillType( Path.FillType.WINDING );
				
				// If the image overflows the canvas, as in the CENTER_CROP example, the border
				// rect is pulled back to the canvas inset by borderWidth on the overflowing axis.
				// The bitmap itself has already been drawn.
				if ( startX < 0 || startY < 0 || endX > width || endY > height ) {
					// 바운더리를 넘은경우 값을 조정해준다.
					if ( startX < 0 || endX > width ) {
						endX = width - borderWidth;
						startX = borderWidth;
					}
					if ( startY < 0 || endY > height ) {
						endY = height - borderWidth;
						startY = borderWidth;
					}
					displayRect = new RectF( startX, startY, endX, endY );
				}

				// In ring mode each flag adds one straight edge line: isTopLeft the left edge,
				// isTopRight the top edge, isBottomLeft the right edge and isBottomRight the
				// bottom edge. Each line is offset by half the stroke so it lies outside the
				// image.
				if ( isRing ) {

					paint.setStrokeWidth( borderWidth );
					float delta = borderWidth / 2.0f;
					RectF mdFt = displayRect;
					if ( item.isTopLeft() ) {
						mPath.moveTo( mdFt.left - delta, mdFt.top - borderWidth );
						mPath.lineTo( mdFt.left - delta, mdFt.bottom + borderWidth );
					}
					if ( item.isTopRight() ) {
						mPath.moveTo( mdFt.left - borderWidth, mdFt.top - delta );
						mPath.lineTo( mdFt.right + +borderWidth, mdFt.top - delta );
					}
					if ( item.isBottomLeft() ) {
						mPath.moveTo( mdFt.right + delta, mdFt.top - borderWidth );
						mPath.lineTo( mdFt.right + delta, mdFt.bottom + borderWidth );
					}
					if ( item.isBottomRight() ) {
						mPath.moveTo( mdFt.left - borderWidth, mdFt.bottom + delta );
						mPath.lineTo( mdFt.right + borderWidth, mdFt.bottom + delta );
					}
					// This save has no clip, but it pairs with the shared restore after drawPath.
					canvas.save();
				} else {
					// The rounded border path is the display rect grown by borderWidth, with the
					// corner radii from item.getRadii().
					RectF mdrt = new RectF( displayRect.left - borderWidth, displayRect.top - borderWidth, displayRect.right
							+ borderWidth, displayRect.bottom + borderWidth );
					mPath.addRoundRect( mdrt, radii, Path.Direction.CW );
					canvas.save();
					canvas.clipPath( mPath );
				}
				canvas.drawPath( mPath, paint );
				canvas.restore();
				
				if ( !isRing ) {
					Paint mPaint = new Paint();
					mPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
					Path clearPath = new Path();
					int w = canvas.getWidth();
					int h = canvas.getHeight();

					clearPath.addRect( 0, 0, w, h, Path.Direction.CW );
					// clearPath is the whole canvas minus the rounded border path. Drawing it with
					// CLEAR erases everything outside the rounded shape and leaves the corners
					// transparent.
					clearPath.op( mPath, Path.Op.DIFFERENCE );
					
					canvas.drawPath( clearPath, mPaint );
				}
			}
			return true;
		}

		return false;
	}
	
	/**
	 * 화살표 그리기.
	 * @param canvas
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param bUp
	 */
	@Deprecated
	public static void drawArr(Canvas canvas, int x, int y, int width, int height, boolean bUp) {
		
		// The drawing area is first reduced to a centred square. With width 40 and height 20,
		// startX becomes 10 and width becomes 20.
		int startX = 0;
		int startY = 0;
		
		if (width < height) {
			startY = (height-width)/2;
			height = width;
		} else if (width > height) {
			startX = (width-height)/2;
			width = height;
		}		
		
		// Halves and quarters come from right shifts, so odd sizes round down: 21 gives 10 and 5.
		int baseWidth = width>>1;
		int topWidth = width>>2;
		int baseHeight = height>>1;
		int topHeight = height>>2;
		
		
		canvas.save();
		
		
		// bUp draws blue with the shaft raised by an eighth of the height; otherwise it draws red
		// with the shaft lowered by a quarter.
		if (bUp) {
			drawPaint.setColor(Color.BLUE);
			canvas.translate(0, -topHeight/2);
		} else {
			drawPaint.setColor(Color.RED);
			canvas.translate(0, topHeight);
		}
		
		int	drawLeft, drawTop, drawRight, drawBottom;
		
		// The shaft spans the middle fifth of the width and runs from a quarter of the height down
		// to five eighths.
		drawLeft = x + startX + width*2/5;
		drawTop = y + topHeight + startY;
		drawRight = x + startX + width*3/5;
		drawBottom = y + baseHeight + startY + topHeight/2;
		
		canvas.drawRect(drawLeft, drawTop, drawRight, drawBottom, drawPaint);	
		
		canvas.restore();
			
		
		canvas.save();
		
		// arrowPath is a shared static path that is reset on every call before the head is built
		// with its apex up.
		arrowPath.reset();
		arrowPath.moveTo(x + startX + baseWidth, drawTop + topHeight/2);
		arrowPath.lineTo(x + startX + topWidth, y + startY + height - topHeight + topHeight/2);
		arrowPath.lineTo(x + startX + width - topWidth, y + startY + height - topHeight + topHeight/2);
		arrowPath.close();
		
		if (bUp) {
			drawPaint.setColor(Color.BLUE);
			// For bUp the head is turned 180° about the bottom-centre of the shaft. drawBottom is
			// taken from before the shaft's translation, because that translation was undone by
			// restore.
			canvas.rotate(180,  x + startX + baseWidth, drawBottom);
		} else {
			drawPaint.setColor(Color.RED);
			canvas.translate(0, -topHeight);
		}		
		canvas.drawPath(arrowPath, drawPaint);		
		
		canvas.restore();
	}

	/**
	 * 화살표 그리기.
	 * @param canvas
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param bUp
	 */
	@Deprecated
	public static void drawArr(Canvas canvas, float x, float y, float width, float height, boolean bUp) {

		// Float version of drawArr with the same geometry but without integer truncation.
		float startX = 0;
		float startY = 0;

		if (width < height) {
			startY = (height-width)/2.0f;
			height = width;
		} else if (width > height) {
			startX = (width-height)/2.0f;
			width = height;
		}

		float baseWidth = width/2.0f;
		float topWidth = width/4.0f;
		float baseHeight = height/2.0f;
		float topHeight = height/4.0f;


		canvas.save();


		if (bUp) {
			drawPaint.setColor(Color.BLUE);
			canvas.translate(0, -topHeight/2.0f);
		} else {
			drawPaint.setColor(Color.RED);
			canvas.translate(0, topHeight);
		}

		float	drawLeft, drawTop, drawRight, drawBottom;

		drawLeft = width*2.0f/5.0f + (x + startX);
		drawTop = y + topHeight + startY;
		drawRight = (x + startX) + 3.0f*width/5.0f;
		drawBottom = y + baseHeight + startY + topHeight/2.0f;

		canvas.drawRect(drawLeft, drawTop, drawRight, drawBottom, drawPaint);

		canvas.restore();


		canvas.save();

		arrowPath.reset();
		arrowPath.moveTo(x + baseWidth + startX, drawTop + topHeight/2.0f);
		arrowPath.lineTo(x + topWidth + startX, y + height - topHeight + startY + topHeight/2.0f);
		arrowPath.lineTo(x + (width - topWidth) + startX, y + height - topHeight + startY + topHeight/2.0f);
		arrowPath.close();

		if (bUp) {
			drawPaint.setColor(Color.BLUE);
			canvas.rotate(180,  x + baseWidth + startX, drawBottom);
		} else {
			drawPaint.setColor(Color.RED);
			canvas.translate(0, -topHeight);
		}
		canvas.drawPath(arrowPath, drawPaint);

		canvas.restore();
	}
	
	/**
	 * 삼각형 그리기
	  * @param canvas
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param bUp
	 */
	@Deprecated
	public static void drawTriangle(Canvas canvas, int x, int y, int width, int height, boolean bUp) {
		
		// The area is reduced to a centred square the same way as in drawArr.
		int startX = 0;
		int startY = 0;
		
		if (width < height) {
			startY = (height-width)/2;
			height = width;
		} else if (width > height) {
			startX = (width-height)/2;
			width = height;
		}		
		
		int baseWidth = width>>1;
		int topWidth = width>>2;
		int baseHeight = height>>1;
		int topHeight = height>>2;				
		
		canvas.save();
		
		arrowPath.reset();
		// The apex sits a quarter of the height down, and the base a quarter up from the bottom,
		// with base corners at a quarter and three quarters of the width.
		arrowPath.moveTo(x + startX + baseWidth, y + startY + topHeight);
		arrowPath.lineTo(x + startX + topWidth, y + startY + height - topHeight);
		arrowPath.lineTo(x + startX + width - topWidth, y + startY + height - topHeight);
		arrowPath.close();
		
		// With bUp the triangle is turned 180° about the square's centre so the apex faces down,
		// and it is drawn blue. Otherwise it keeps the apex at the top and is drawn red.
		if (bUp) {
			drawPaint.setColor(Color.BLUE);
			canvas.rotate(180,  x + startX + baseWidth, y + baseHeight + startY);
		} else {
			drawPaint.setColor(Color.RED);
		}		
		canvas.drawPath(arrowPath, drawPaint);		
		
		canvas.restore();
	}

	/**
	 * 삼각형 그리기
	  * @param canvas
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param bUp
	 */
	@Deprecated
	public static void drawTriangle(Canvas canvas, float x, float y, float width, float height, boolean bUp) {

		// Float version of drawTriangle with the same geometry but without integer truncation.
		float startX = 0;
		float startY = 0;

		if (width < height) {
			startY = (height-width)/2.0f;
			height = width;
		} else if (width > height) {
			startX = (width-height)/2.0f;
			width = height;
		}

		float baseWidth = width/2.0f;
		float topWidth = width/4.0f;
		float baseHeight = height/2.0f;
		float topHeight = height/4.0f;

		canvas.save();

		arrowPath.reset();
		arrowPath.moveTo(baseWidth + x + startX, y + topHeight + startY);
		arrowPath.lineTo(x + topWidth + startX, height + y - topHeight + startY);
		arrowPath.lineTo(x + (width - topWidth) + startX, height + y - topHeight + startY);
		arrowPath.close();

		if (bUp) {
			drawPaint.setColor(Color.BLUE);
			canvas.rotate(180,  baseWidth + x + startX, y + baseHeight + startY);
		} else {
			drawPaint.setColor(Color.RED);
		}
		canvas.drawPath(arrowPath, drawPaint);

		canvas.restore();
	}
	
	/*
	 * 주식수치 값에 따라 색상 설정
	 */
	public static int getAttributeColor( boolean isNumeirc , String value, byte force, int defClr, int theme ) {
		// Uses dft 1, so numeric values map to colour indices 1 and 2.
		return getAttributeColor( 1, isNumeirc, value, force, defClr, theme );
	}
	
	/**
	 * For numbers: positive values give colour 1 (10 when dft is not 1) and negative values give 2
	 * (11), so "-3.5" with dft 1 gives getColor(2). Zero, empty, non-numeric or unparsable text
	 * falls through to defClr. For attributes, only dft 1 or 2 with a recognised force byte
	 * changes the result.
	 */
	public static int getAttributeColor( int dft, boolean isNumeirc , String value, byte force, int defClr, int theme ) {
		
		if( isNumeirc ) {
			
			if( !TextUtils.isEmpty( value ) && AppUtil2.isNumeric( value ) ) {
				
				try {
					float num = Float.valueOf( value );
					if( num != 0 ) {
						if( num > 0 ) {
							return ResourceManager.getColor( dft != 1 ? 10 : 1, theme );
						} else {
							return ResourceManager.getColor( dft != 1 ? 11 : 2, theme );
						}
					}
				} catch(NumberFormatException e) {e.printStackTrace();}
			}
			
		} else {

			if( KeypadUtils.isAttrColor( force ) ) {
				if ( dft == 1 ) {
					return KeypadUtils.getAttrColor( force, defClr, theme );
				} else if ( dft == 2 ) {
					return KeypadUtils.getAttrCIColor( force, defClr, theme );
				}
			}
		}
		
		return defClr;
	}

	// 밝기가 0.5 미만이면 어두운 색
	public static boolean isColorDark(int color) {
		return ColorUtil.calculateLuminance(color) < 0.5;
	}
	
	public static int getAlphaColor( int colorB, int alpha ) {


		// The original alpha is discarded and replaced. For example, 0xFF112233 with alpha 128
		// becomes 0x80112233. alpha should stay within 0..255.
		int red = Color.red( colorB );
		int green = Color.green( colorB );
		int blue = Color.blue( colorB );
		
		return Color.argb( alpha, red, green, blue );
		
	}
	
	public static int getAlphaColor( int colorB, float alpha ) {
		// The float form scales 0..1 to 0..255 with truncation, so 0.5 gives 127.
		return getAlphaColor( colorB, (int) ( alpha * 255 ) );
	}
	
	public static int darkenColor( int colorToDarken, float fraction ) {
		
		float[] hsv = new float[ 3 ];
		Color.colorToHSV( colorToDarken, hsv );
		// Only brightness is scaled. Fraction 0.2 on V 0.8 gives 0.64; hue and saturation are
		// kept, and the result is opaque.
		hsv[ 2 ] = ( 1 - fraction ) * hsv[ 2 ];
		
		return Color.HSVToColor( hsv );
	}

	public static int getDisableColor( int colorB ) {
		
		// Each channel is averaged with 255, moving halfway toward white: 64 becomes 159. The
		// result is opaque.
		return Color.rgb( Math.min( 255, (Color.red( colorB ) + 255 ) / 2 ), 
				Math.min( 255, (Color.green( colorB ) + 255 ) / 2 ), 
				Math.min( 255, (Color.blue( colorB ) + 255 ) / 2 ) );
	}
	
	public static void loadCandleType() {
		
		try {
			
			// The setting defaults to "1", and the parsed value is written back. If parsing fails,
			// the exception skips the write-back and the type falls back to 1.
			mCandleType = Integer.valueOf( AppConfig.getString( "common.interest.candletype", "1" ) );
			AppConfig.setString( "common.interest.candletype", String.valueOf( mCandleType ) );
			
		} catch( Exception e ) {
			mCandleType = 1;
		}
	}
}
