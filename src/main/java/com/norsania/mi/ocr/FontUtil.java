/*
 * Keeps the app's fonts, color palette and themed images in static fields and serves them to the
 * rest of the program. initInstance, reached directly, through getInstance, or on a background
 * thread via underInit and init (joined with waitInit), loads the typefaces, builds the shared
 * measuring paint, sets the theme paths and parses the color tables. Images are found by base
 * name, first as a file under the theme folder on storage and then as a drawable resource, with a
 * "_black" variant tried first in black mode; results that are small enough can be kept in a
 * shared cache. Button and multi-state images are assembled from suffixed variants into
 * StateDrawable objects. The font-size helpers measure text with the shared paint and shrink a
 * size until the text fits a width. Before initialization, most getters return null, the size they
 * were given, or a fallback color.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

import com.cyvera.corelib.form.FormManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only a protected constructor exists, so instances come from initInstance; every field is static,
 * and the one instance method, clear, resets static state.
 */
public class FontUtil {
	/**
	 * The two theme modes also index the rows of ColorTable.colorTable, so their values must stay
	 * 0 and 1.
	 */
	public static final int WHITE_MODE = 0;
	public static final int BLACK_MODE = 1;
	public static final int NO_COLOR = 0;
	/**
	 * Type codes returned by getImageTypeFromName, chosen by the image name's prefix.
	 */
	public static final int UNKNOWN_IMAGE = 0;
	public static final int SINGLE_IMAGE = 1;
	public static final int BUTTON_IMAGE = 2;
	public static final int MULTI_IMAGE = 3;
	private static Context context;
	private static Typeface fontRegular;
	private static Typeface fontBold;
	private static Typeface numericFontRegular;
	private static Typeface numericFontBold;
	/**
	 * The CID values are indices into the loaded color table. Several names share a value: 4 for
	 * basic popup text, basic text and button text, and 25 for table inner line and inner line.
	 */
	public static final int CID_BASICPOPUP_TEXT = 4;
	public static final int CID_QVTEXT = 19;
	public static final int CID_QVBACK = 18;
	public static final int CID_ENP_TEXT = 22;
	public static final int CID_SELECT_TEXT = 5;
	public static final int CID_SELECT_LINE = 58;
	public static final int CID_BASIC_INPUT_TEXT = 95;
	public static final int CID_BASIC_INPUT_SUBTEXT = 96;
	public static final int CID_UPSIDE = 1;
	public static final int CID_STEADY = 3;
	public static final int CID_DOWNTREND = 2;
	public static final int CID_BASIC_BACK = 28;
	public static final int CID_BASIC_TEXT = 4;
	public static final int CID_BUTTON_CANCEL_BACK = 60;
	public static final int CID_BUTTON_BACK = 39;
	public static final int CID_CELL_BACK = 38;
	public static final int CID_CELL_BLOCK_BACK = 51;
	public static final int CID_FORM_BACK = 42;
	public static final int CID_TABLE_INNERLINE = 25;
	public static final int CID_SCREENJ_OUTLINE = 50;
	public static final int CID_ALPHA_80 = 124;
	public static final int CID_BASIC_SUBTEXT = 13;
	public static final int CID_BASIC_TEXT_WHITE = 63;
	public static final int CID_BUTTON_TEXT = 4;
	public static final int CID_TAB_ACTIVE_TEXT = 61;
	public static final int CID_TAB_INACTIVE_TEXT = 49;
	public static final int CID_TAB_HEADER_LINE = 27;
	public static final int CID_INNERLINE = 25;
	public static final int CID_CARD_OUTLINE = 16;
	public static final int CID_OUTLINE = 17;
	public static final int CID_GRAY_DARK_TEXT = 23;
	public static final int CID_GRAY_LIGHT_TEXT = 74;
	public static final int CID_GRAY_MID_TEXT = 24;
	public static final int CID_NAVY_GREEN = 193;
	public static final int CID_YELLOW_VIBRENTGREEN = 181;
	/**
	 * Buffer size, in characters, for the readers that parse color files (4096).
	 */
	public static final int FILEIO_BUFFERSIZE = 0x1000;

	
	/**
	 * Final and white, so every overload that takes no themeMode resolves to the white images and
	 * the white color table.
	 */
	public static final int mThemeMode = WHITE_MODE;
	
	/**
	 * Field widths used by the color-file parser: a three-character key, then three characters for
	 * each color channel. makeStringKeyfromColor zero-pads its keys to COLOR_KEY_SIZE.
	 */
	public static final int COLOR_KEY_SIZE = 3;
	public static final int COLOR_VALUE_SIZE = 7;
	public static final int COLOR_MAX_SIZE = 3;
	private static HashMap<String, Integer> colorIndexMap = new HashMap<String, Integer>();
	public static final String FONT_PATH = "font/NanumBarunGothic.otf";
	public static final String FONT_PATH_BOLD = "font/NanumBarunGothicBold.otf";
	/**
	 * Shared measuring paint. Each measuring method sets its own typeface and size before it
	 * measures, because every caller shares this object.
	 */
	private static StyledTextPaint paint = null;
	private static String colorTheme = "white";
	private static String themeFolder = "theme/";
	/**
	 * Set from StorageManager in initInstance. imageDir is this path followed by themeFolder.
	 */
	private static String sdPath = "";
	private static String imageDir = "";
	/**
	 * Becomes true when an asset font fails to load. cleanInstance does not reset it, so later
	 * initInstance calls go straight to the system fonts.
	 */
	private static boolean useDefaultFonts = false;

	private static ColorTable colorTable;

	/**
	 * Null until initInstance runs. Keys are resolved names, including any "_black" suffix, and
	 * putDrawable stores only drawables no larger than 196 px on either side.
	 */
	private static Map<String, Drawable> mImageCache = null;
	/**
	 * Built lazily by getTransparentDrawable, and the same object is returned on every call.
	 */
	private static StateDrawable transparentDrawable = null;
	private static FontUtil instance;
	static String getThemeFolder(){
		return themeFolder;
	}

	/**
	 * Drops the regular typefaces and the paint but keeps the bold ones. After this, the measuring
	 * methods return the size they were given because paint is null.
	 */
	public void clear() {
		fontRegular = null;
		numericFontRegular = null;
		paint = null;
	}
	
	/**
	 * initialized becomes true only after init finishes. initThread holds the thread started by
	 * underInit until waitInit or releaseUnderInit clears it.
	 */
	protected static boolean initialized = false;
	protected static Thread initThread = null;
	protected static boolean ready = false;
	
	protected FontUtil() {}

	/**
	 * Splits the comma-separated control ids without trimming them and calls getGradientBackground
	 * once per control, so each view gets its own drawable. Ids with no control, or whose control
	 * is not a View, are skipped.
	 */
	public static void applyGradientBackground(FormManager form, String cidList, HashMap<String,String> props){
		if(form == null || TextUtils.isEmpty(cidList)|| props == null)
			return;
		String[] cids = cidList.split(",");
		if(cids == null || cids.length<=0)
			return;
		for(String cid : cids){
			ConnectionControl controlObj = form.getControlObject(cid);
			if(controlObj != null && controlObj instanceof View){
				((View)controlObj).setBackground(getGradientBackground(props));
			}
		}
	}
	public static void calcFontSizeInfo() {
		GraphConstants.calcFontRate();
	}
	
	/**
	 * clearInstance resets initialized and drops the cache. sdPath, the theme name, the color
	 * table, the context and the regular fonts are then nulled, and initInstance rebuilds them in
	 * its own order.
	 */
	public static void cleanInstance() {
		if (instance != null) {
			clearInstance();
			instance = null;
		}
		if(mImageCache!=null){
			mImageCache.clear();
			mImageCache = null;
		}
		
		context = null;
		fontRegular = null;
		numericFontRegular = null;
		paint = null;
		sdPath = null;
		colorTheme	= null;
		colorTable = null;
		transparentDrawable	= null;
		ChartDrawUtils.cleanInstance();
	}
	
	/**
	 * Unlike clearInstance, this keeps the map, so caching continues to work afterwards.
	 */
	public static void clearImages(){
	
		if(mImageCache!=null)
			mImageCache.clear();
	}
	
	/**
	 * Also clears the initialized flag through releaseUnderInit, so a later underInit call can
	 * start a new load.
	 */
	public static void clearInstance() {
		releaseUnderInit();
		if(mImageCache!=null){
			mImageCache.clear();
			mImageCache = null;
		}
	}
	
	/**
	 * Uses the same setFocusDrawable pattern as setBackgroundColor, with a transparent color in
	 * the middle slot.
	 */
	private static void initTransparentDrawable(){
		transparentDrawable = new StateDrawable();
		transparentDrawable.setFocusDrawable(null, new ColorDrawable(Color.TRANSPARENT), null);
	}
	
	/**
	 * Looks for a file at imageDir + name + ".png" (or ".9.png" for nine-patch), then for a
	 * drawable resource with the bare name. For example, "btn" with nine false reads
	 * "<imageDir>btn.png". In the nine-patch branch any exception yields null silently; in the
	 * other branch it is logged and yields null.
	 */
	private static Drawable loadImageDrawable(String imageName, boolean nine) {
		Resources res = null;
		if (context != null)
			res = context.getResources();
		if (res == null) {
			return null;
		}
		Drawable drawable = null;

		if (nine) {
			try {
				String path = getPathImage() + imageName + ".9.png";
				File f = new File(path);
				if (f.isFile()) {
					FileInputStream fis = new FileInputStream(f);
					Bitmap bmp = BitmapFactory.decodeStream(fis);
					fis.close();
					if (bmp != null) {
						// A file-based nine-patch is decoded to a bitmap first, and NinePatchUtil
						// builds the stretchable drawable from it.
						drawable = NinePatchUtil.create9PatchDrawable(FontUtil.context, bmp, null);
						return drawable;
					}
				} else {
					// The resource lookup uses the name without ".9", which matches how Android
					// names nine-patch resources.
					int idResource = res.getIdentifier(imageName, "drawable", context.getPackageName());
					if (idResource != 0) {
						return res.getDrawable(idResource);
					}
				}
			} catch (Exception ex) {
			}
			return null;
		} else {
			try {
				String path = getPathImage() + imageName + ".png";
				File f = new File(path);
				if (f.isFile()) {
					FileInputStream fis = new FileInputStream(f);
					drawable = Drawable.createFromResourceStream(res, null, fis, null);
					fis.close();
				} else {
					int idResource = res.getIdentifier(imageName, "drawable", context.getPackageName());
					if (idResource != 0) {
						try {
							drawable = res.getDrawable(idResource);
						} catch (Exception e) {
							// The drawable stays null here, so this name loads as null.
							System.gc();
						}
					}
				}
				return drawable;
			} catch (Exception ex) {
				Log.e("getImageDrawable", "no search image : " + imageName);
				return null;
			}
		}
	}

	/**
	 * Storage path of the white-mode color file. ColorTable.getAbsPathColor adds the "_black"
	 * variant.
	 */
	public static String getAbsPathColor() {
		return imageDir + "color_" + colorTheme + ".dat";
	}
	
	/**
	 * With autofit, the line count nCount is rSize / (fSize * 1.1) truncated, but at least 1; the
	 * width budget is multiplied by it and "AA" is appended once per extra line. For example,
	 * rSize 100 and fSize 20 give 4.54, so nCount 4 and a budget of four widths. Then up to five
	 * tries follow: the first overflow scales the size by budget/measured width, and later ones
	 * subtract 1.
	 */
	public static float getAutoFontSize(String szText, float fsWidth, float rSize,
			float _fSize, boolean bold, boolean numeric, boolean autofit) {
		if (szText == null || szText.isEmpty()|| paint == null) {
			return _fSize;
		}
		float fWidth = fsWidth;
		float fSize = _fSize;
		int nCount = 1;
		if(autofit){
			double div = (1.0f*rSize)/(fSize*1.1);
			int ilogValue = 0;
			try {
				ilogValue = (int) Math.max(1, div);
				if(ilogValue>128)
					ilogValue = 8;
				nCount = ilogValue;
				fWidth = fsWidth*nCount;
			} catch (Exception e) {
				nCount = 1;
				Log.e("FontUtil", "Math-Max-error");
			}
		}
		// The padding makes the measured text a little wider than the text itself, leaving a
		// margin over the nCount lines.
		for(int i=1; i<nCount; i++)
			szText += "AA";
		// Lower bound: once a step drops below the size for style index -6, that smaller size is
		// returned without another measurement.
		float MIN_SIZE = FontUtil.getFontSize(-6);
		paint.setTypeface(getFont(bold, numeric));
		int pWidth = 0;

		float fNewSize = 0.0f;
		for (int i = 0; i < 5; i++) {
			paint.setTextSize(fSize);
			pWidth = (int) paint.getTextWidth(szText);
			// A zero measured width is treated as fitting, which also keeps the division below
			// from being by zero.
			if (pWidth <= fWidth || pWidth==0)
				return fSize;

			if (fNewSize == 0.0f) {
				// For example, 300 px measured against a 240 px budget gives a factor of 0.8, so
				// size 20 becomes 16; if 16 still overflows, the next tries give 15, then 14.
				fNewSize = fWidth / pWidth;
				fSize *= fNewSize;
			} else {
				fSize -= 1;
			}

			if (fSize < MIN_SIZE)
				return fSize;
		}
		return fSize;
	}
	
	public static float getAutoFontSizeWithUnit(String szText, float fsWidth, float rSize,
			int _fSize, boolean bold, boolean numeric, boolean autofit) {
		// The size comes from a style index through getFontSize and is then fitted as above.
		return getAutoFontSize(szText,  fsWidth,  rSize,  getFontSize(_fSize),  bold,  numeric, autofit );
	}

	public static Drawable getAutoImage(String imageName, boolean cache) {
		return getAutoImage(imageName, cache, false, mThemeMode);
	}
	
	/**이미지 비트맵으로 얻기 */
	public static Bitmap getBitmapSingle(String imageName) {
		return getBitmapSingle( imageName, mThemeMode);
	}
	
	/**이미지 비트맵으로 얻기 */
	public static Bitmap getBitmapSingle(String imageName, int themeMode) {
		// The name goes through getSingleImage, so a ".png" or ".9" suffix is handled there, and
		// the result is never cached.
		if (imageName == null || imageName.equals(""))
			return null;

		Drawable drawable = getSingleImage(imageName, themeMode);
		if( drawable == null )
			return null;

		// A drawable that is not bitmap-backed, such as a nine-patch, yields null.
		if (!(drawable instanceof BitmapDrawable))
			return null;
		BitmapDrawable bm = (BitmapDrawable)drawable;
		return  bm.getBitmap();
	}
	
	/**선택이미지 지정*/
	public static Drawable getCheckImage(String checkImage, String unCheckImage) {
		return getCheckImage( checkImage,  unCheckImage, mThemeMode);
		
	}
	
	/**선택이미지 지정*/
	public static Drawable getCheckImage(String checkImage, String unCheckImage,int themeMode) {
		// With no unchecked name, only an "ms_" name yields a drawable, built by getAutoImage with
		// caching and mThemeMode instead of the themeMode argument.
		if (unCheckImage == null || unCheckImage.equals("")){
			if( getImageTypeFromName(checkImage) == MULTI_IMAGE ){
				return getAutoImage(checkImage, true);
			}
			
			return null;
		}

		// Suffix checks use only checkImage, but both names are stripped the same way. replaceAll
		// treats "." as any character, so ".png" can also match other characters in the name.
		if (checkImage.contains(".png")) {
			checkImage = checkImage.replaceAll(".png", "");
			unCheckImage = unCheckImage.replaceAll(".png", "");
		}
		boolean isNine = false;
		if (checkImage.contains(".9")) {
			checkImage = checkImage.replace(".9", "");
			unCheckImage = unCheckImage.replace(".9", "");
			isNine = true;
		}

		// The checked image fills the first slot of setCheckDrawable and the unchecked image the
		// second; both loads are cached.
		StateDrawable stDr = new StateDrawable();
		Drawable disable = getImageDrawable(checkImage, isNine, true, themeMode);
		Drawable onimage = getImageDrawable(unCheckImage, isNine, true, themeMode);
		stDr.setCheckDrawable(disable, onimage, null, null);
		return stDr;
	}
	

	/**
	 * Builds and loads the color table on first use if initInstance has not. Returns gray when
	 * there is no context to load from.
	 */
	public static int getColor(int nIndex) {

		if (colorTable == null) {
			if (context != null) {
				colorTable = new ColorTable(context);
				loadColor(context);
			}
		}
		if(colorTable == null)
			return Color.GRAY;
		else
			return colorTable.getColor(nIndex);
	}

	public static Drawable getColorDrawable(int nOnColor, int nOffColor) {
		StateDrawable imageDrawable = new StateDrawable();
		imageDrawable.setOnOffDrawable(new ColorDrawable(nOnColor), new ColorDrawable(nOffColor), null);
		return imageDrawable;
	}

	/**
	 * The length of the white table, which is the header's maxIndex + 1. It is 0 before loading or
	 * when the white table failed to load.
	 */
	public static int getColorMaxSize() {
		if (colorTable == null || colorTable.colorTable == null) {
			return 0;
		} else {
			try {
				int[] table = colorTable.colorTable[0];
				if (table != null)
					return table.length;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

	public static float getDefaultFontSize() {
		return getFontSize( 0 );
	}

	/**
	 * Puts "_d" before the nine-patch marker: "btn.9.png" becomes "btn.9", then "btn_d.9". The
	 * boolean reaches getSingleImage's cache parameter; nine-patch loading is chosen by the ".9"
	 * left in the name.
	 */
	public static Drawable getDisableImage(String disableImage, boolean bNine) {
		if (disableImage == null || disableImage.equals(""))
			return null;

		if (disableImage.contains(".png"))
			disableImage = disableImage.replaceAll(".png", "");

		if (disableImage.contains(".9"))
			disableImage = disableImage.replace(".9", "") + "_d" + ".9";
		else
			disableImage = disableImage + "_d";
		return getSingleImage(disableImage, bNine);
	}

	public static int getDownColor() {
		return getColor(CID_DOWNTREND);
	}
	 
	/**
	 * Setting "common.fontbold" 0 or 2 picks regular, and any other value picks bold. Together
	 * with getFontBold, 1 makes all text bold and 2 makes all text regular.
	 */
	public static Typeface getFont() {
		int nFontType = AppConfig.getInt("common.fontbold", 0);
		if (nFontType == 0 || nFontType ==2) {
			return fontRegular;
		}
		return fontBold;
	}

	/**
	 * Only setting 2 turns a bold request into regular.
	 */
	public static Typeface getFontBold() {
		int nFontType = AppConfig.getInt("common.fontbold", 0);
		if (nFontType == 2) {
			return fontRegular;
		}
		return fontBold;
	}

	public static Typeface getFont(boolean bold, boolean numeric) {
		if (numeric) {
			if (bold)
				return getNumericFontBold();
			return getNumericFont();
		}
		if (bold)
			return getFontBold();
		return getFont();
	}

	/**
	 * Parses the text as a style index, so non-numeric text throws NumberFormatException.
	 */
	public static float getFontSize(String size) {
		return getFontSize(Integer.parseInt(size));
	}
		
	public static float getFontSize(int styleidx) {
		return GraphConstants.getFontSize(styleidx);
    }
    
	/**
	 * Measures once with the regular font. Only when the text is wider than WidthPx does the size
	 * change, by nStep times FONT_BASE_INC_UNIT, and the sign of nStep sets the direction.
	 */
	public static float getFontSizeWithCount(String szText, int WidthPx, float fSize, int nStep) {
		if (szText == null || szText.equals("") || paint == null)
			return fSize;
		paint.setTypeface(fontRegular);
		paint.setTextSize(fSize);
		int pWidth = (int) paint.getTextWidth(szText);
		if (pWidth > WidthPx)
			fSize += nStep*GraphConstants.FONT_BASE_INC_UNIT;
		return fSize;
	}

	/**
	 * Starts as a linear, left-to-right rectangle, and each key present in the map overrides that.
	 * Numeric values are read through ResizeUtil, and the stroke width is scaled by calcVResize.
	 */
	public static GradientDrawable getGradientBackground(HashMap<String,String> shape){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

		if(shape.containsKey("cornerradius"))
			gradientDrawable.setCornerRadius(ResizeUtil.getSafeInt(shape.get("cornerradius")));

		if(shape.containsKey("gradientradius"))
			gradientDrawable.setGradientRadius(ResizeUtil.getSafeInt(shape.get("gradientradius")));

		if(shape.containsKey("startcolor") || shape.containsKey("endcolor")){
			int startColor = 0;
			int endColor = 0;
			if(shape.containsKey("startcolor"))
				startColor = ResizeUtil.makeColor(shape.get("startcolor"));
			if(shape.containsKey("endcolor"))
				endColor = ResizeUtil.makeColor(shape.get("endcolor"));

			// A missing start or end color stays 0, which as ARGB is fully transparent, so the
			// gradient fades to or from transparent.
			int[] colors = {startColor,endColor};
			gradientDrawable.setColors(colors);
		}
		// A stroke is drawn only when both its width and its color are given.
		if(shape.containsKey("stroke") && shape.containsKey("strokecolor") ){
			gradientDrawable.setStroke(ResizeUtil.calcVResize(ResizeUtil.getInt(shape.get("stroke"))),ResizeUtil.makeColor(shape.get("strokecolor")));
		}

		if(shape.containsKey("gradienttype"))
			gradientDrawable.setGradientType(ResizeUtil.getInt(shape.get("gradienttype")));
		if(shape.containsKey("shape"))
			gradientDrawable.setShape(ResizeUtil.getInt(shape.get("shape")));
		if(shape.containsKey("orientation")){
			int Orient = ResizeUtil.getInt(shape.get("orientation"));
			// Codes 0 to 7 step clockwise from top-to-bottom (0) to top-left-to-bottom-right (7).
			// Any other code keeps the orientation set earlier.
			switch (Orient){
				case 0: gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); break;
				case 1: gradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL); break;
				case 2: gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT); break;
				case 3: gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL); break;
				case 4: gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP); break;
				case 5: gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR); break;
				case 6: gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); break;
				case 7: gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR); break;

				default:break;
			}
		}
		return  gradientDrawable;
	}

	/**
	 * Any failure in building or parsing the string yields 0, which is transparent.
	 */
	public static int getHexaColor(int nAlpha, String szColor) {
		int nColor = 0;
		try {
			szColor = getHexaColorString(nAlpha, szColor);
			nColor = Color.parseColor(szColor);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return nColor;
	}

	public static String getHexaColorString(int nAlpha, String szColor) {
		String result = "";
		try {
			// Alpha is a percentage scaled to 0 to 255: 50 gives 127, or "7f", so "#123456"
			// becomes "#7f123456". Values over 100 give three hex digits, the parse fails, and
			// getHexaColor returns 0.
			int nHexAlpha = (nAlpha * 255 / 100);
			String szHexAlpha = Integer.toHexString(nHexAlpha);
			if (szHexAlpha.length() < 2)
				szHexAlpha = "0" + szHexAlpha;
			if (szColor.startsWith("#")) {
				szColor = szColor.replace("#", "");
			}
			result = "#" + szHexAlpha + szColor;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	public static Drawable getImage(String imageName) {
		return getImage(imageName, false, mThemeMode);
	}
	
	public static Drawable getImage(String imageName, boolean cache) {
		return getImage( imageName,  cache, mThemeMode);
	}
	
	/**
	 * A ".9" name becomes a nine-patch state drawable, and any other name a normal one. Both are
	 * built from the "_o" and "_n" variants through readImage.
	 */
	public static Drawable getImage(String imageName, boolean cache, int themeMode) {
		if (imageName == null || imageName.equals(""))
			return null;
		if (imageName.contains(".png"))
			imageName = imageName.replaceAll(".png", "");
		if (imageName.contains(".9")) {
			imageName = imageName.replace(".9", "");
			return getNineImage(imageName, cache, themeMode);
		} else {
			return getNorImage(imageName, cache, themeMode);
		}

	}
	
	public static Drawable getImage(String imageName, int themeMode) {
		return getImage(imageName, false, themeMode);
	}

	public static Drawable getImageDrawable(String imgName, String appendix, boolean nine, boolean cache, int themeMode){
		return getImageDrawable(imgName + appendix, nine, cache, themeMode);
	}
	
	/**
	 * In black mode, "_black" goes before the first '.', or at the end if there is none, so "icon"
	 * is tried as "icon_black". If the black variant is missing, the plain name is loaded instead.
	 */
	public static Drawable getImageDrawable(String imageName, boolean nine, boolean cache, int themeMode) {
		String blackImgName = imageName;
		if(themeMode == BLACK_MODE){
			int lastIndex = imageName.indexOf(".");
			if(lastIndex>0)
				blackImgName = imageName.substring(0, lastIndex)+"_black"+imageName.substring(lastIndex);
			else
				blackImgName = imageName+"_black";
		}
		if(mImageCache !=null && mImageCache.containsKey(blackImgName)){
			Drawable loadedDrawable = mImageCache.get(blackImgName);
			//use cache
			return loadedDrawable.getConstantState().newDrawable(null);
		}
		Drawable drawable = loadImageDrawable(blackImgName, nine);
		if(drawable == null){
			if( themeMode == BLACK_MODE)
				drawable = loadImageDrawable(imageName, nine);
		}
		// A fallback result is stored under the black name, so later black-mode lookups hit the
		// cache directly.
		if( drawable != null && cache )
			putDrawable(blackImgName, drawable);
		return drawable;
	}
	
	/**
	 * 로티 디렉토리 경로
	 */
	private static final String LOTTIE_RES_DIR_PATH = "lottie";
	
	/**
	 * 로티 animation으로 변환하기 위한 첨부의 lottie json file을 읽음
	 */
	public static InputStream getLottieAnimation(Context context, String fillName){
		return getLottieAnimation(context, fillName, mThemeMode);
	}

	/**
	 * 로티 animation으로 변환하기 위한 첨부의 lottie json file을 읽음
	 */
	public static InputStream getLottieAnimation(Context context, String imageName, int themeMode){
		InputStream resultStream = null;
		if(context != null && !TextUtils.isEmpty(imageName)){
			StorageManager storageManager = StorageManager.getInstance(context);
			String resName = imageName;
			if(themeMode == BLACK_MODE){
				int lastIndex = imageName.indexOf(".");
				if(lastIndex>0)
					resName = imageName.substring(0, lastIndex)+"_black"+imageName.substring(lastIndex);
				else
					resName = imageName+"_black";
			}
			//확장자 없을때  .json 추가
			if(!resName.toLowerCase().endsWith(".json")){
				resName += ".json";
			}

			resultStream = storageManager.getInputStreamFromSD(LOTTIE_RES_DIR_PATH + "/" +  resName);
			if(resultStream == null){
				resultStream = storageManager.getInputStreamFromAsset(LOTTIE_RES_DIR_PATH + "/" +  resName);
			}
			if(resultStream == null && themeMode == BLACK_MODE){
				// 화이트 테마 파일로 검색
				resName = imageName;
				if(!imageName.toLowerCase().endsWith(".json")){
					resName += ".json";
				}
				resultStream =  storageManager.getInputStreamFromSD(LOTTIE_RES_DIR_PATH + "/" +  resName);
				if(resultStream == null){
					resultStream = storageManager.getInputStreamFromAsset(LOTTIE_RES_DIR_PATH + "/" +  resName);
				}
			}
		}
		return resultStream;
	}


	/**
	 * The prefix check is case-sensitive, and the prefix stays in the name used for loading.
	 */
	public static int getImageTypeFromName(String imageName) {
		if (imageName.startsWith("ss_")) {
			return SINGLE_IMAGE;
		} else if (imageName.startsWith("bs_")) {
			return BUTTON_IMAGE;
		} else if (imageName.startsWith("ms_")) {
			return MULTI_IMAGE;
		} else {
			return UNKNOWN_IMAGE;
		}
	}

	/**
	 * Returns -1 when the text fits or there is no paint. Otherwise it reserves the width of "..."
	 * and checks prefixes from length-1 down, returning the length of the first prefix that is
	 * narrower. For "ABCDEFG", a fitting "ABCDEF" gives 6. If nothing fits, the result is 2.
	 */
	public static int getInsertTextDotIndex( String szText, int width, int nFontSizeIdx ){
		if( paint == null )
			return -1;
			
		paint.setTypeface(fontRegular);
		paint.setTextSize(getFontSize(nFontSizeIdx));
		if( (int)paint.getTextWidth(szText) <= width)
			return -1;

		width -= (int)paint.getTextWidth("...");
		int idx = szText.length() -1;
		while (idx > 1) {
			if( width > (int)paint.getTextWidth(   szText.substring(0,idx--))){
				break;
			}
		}
		
		return idx+1;
		
	}

	/**
	 * @param context 앱의 context
	 * 
	 */
	public static FontUtil getInstance(Context context) {
		if( instance == null ) {
			instance = initInstance(context);
		}
		return instance;
	}

	public static Drawable getNineImage(String imageName) {
		return getNineImage(imageName, mThemeMode);
	}
	
	public static Drawable getNineImage(String imageName, int themeMode) {
		return getNineImage(imageName, false, themeMode);
	}

	/**
	 * The first slot of setOnOffDrawable gets the "_o" variant and the second the "_n" variant,
	 * both loaded as nine-patch.
	 */
	public static Drawable getNineImage(String imageName, boolean cache, int themeMode) {
		StateDrawable imageDrawable = new StateDrawable();
		Drawable disable = readImage(true, true, imageName, cache, themeMode);
		Drawable onimage = readImage(true, false, imageName, cache, themeMode);
		imageDrawable.setOnOffDrawable(disable, onimage, null);
		return imageDrawable;
	}



	public static Drawable getNorImage(String imageName) {
		return getNorImage(imageName, mThemeMode);
	}
	
	public static Drawable getNorImage(String imageName, int themeMode) {
		return getNorImage(imageName, false, themeMode);
	}

	/**
	 * Same pairing as getNineImage, loaded as plain images, and an empty name yields null.
	 */
	public static Drawable getNorImage(String imageName, boolean cache, int themeMode) {
		if (imageName == null || imageName.equals(""))
			return null;
		StateDrawable imageDrawable = new StateDrawable();
		Drawable disable = readImage(false, true, imageName, cache, themeMode);
		Drawable onimage = readImage(false, false, imageName, cache, themeMode);
		imageDrawable.setOnOffDrawable(disable, onimage, null);
		return imageDrawable;
	}

	public static SpannableString getNormalText(String szText) {
		SpannableString text = new SpannableString(szText);
		// Style 0 is Typeface.NORMAL, applied over the whole text with no span flags.
		StyleSpan span = new StyleSpan(0);
		text.setSpan(span, 0, text.length(), 0);
		return text;
	}

	/**
	 * Falls back to the main font family when the numeric fonts are absent, with the same
	 * "common.fontbold" rule as getFont.
	 */
	public static Typeface getNumericFont() {
		int nFontType = AppConfig.getInt("common.fontbold", 0);
		if(numericFontRegular == null ){
			if (nFontType == 0 || nFontType ==2) {
				return fontRegular;
			}
			return fontBold;
		}else{
			if (nFontType == 0 ||nFontType ==2) {
				return numericFontRegular;
			}
			return numericFontBold;
		}
		
	}

	/**
	 * Follows getFontBold's rule: only setting 2 gives the regular numeric face.
	 */
	public static Typeface getNumericFontBold() {
		int nFontType = AppConfig.getInt("common.fontbold", 0);
		if(numericFontBold == null ){
			if (nFontType == 2) {
				return fontRegular;
			}
			return fontBold;
		}else{
			if (nFontType == 2) {
				return numericFontRegular;
			}
			return numericFontBold;
		}

	}

	public static float getNumericFontSize(String szText, int WidthPx, int styleidx) {
		return getNumericFontSize(szText, WidthPx, getFontSize(styleidx));
	}
	
	/**
	 * Up to ten shrink steps with the numeric font. Each step takes the fit ratio as a truncated
	 * percentage, subtracts 3 points as a margin, and scales the size. For example, text 250 px
	 * wide against 200 px at size 20 gives 80 - 3 = 77, so the size becomes 15.4. After ten steps
	 * the last size is returned even if the text still overflows.
	 */
	public static float getNumericFontSize(String szText, int WidthPx, float _size) {
		if (paint == null)
			return _size;
		paint.setTypeface(numericFontRegular);
		float csize = _size;
		int R = 0;
		int div = 0;
		int fWidthPx = WidthPx;
		int pWidth = 0;
		for (int i = 0; i < 10; i++) {
			paint.setTextSize(csize);
			pWidth = (int) paint.getTextWidth(szText);

			if (pWidth <= fWidthPx || pWidth==0)
				break;
			R = (int) ((float) fWidthPx / pWidth * 100);
			div = R - 3;
			float size = csize * div / 100;
			csize = size;
		}

		return csize;
	}



	/**
	 * Callers that change the paint's typeface or size leave it that way; the measuring methods
	 * here set both again before use.
	 */
	public static StyledTextPaint getPaint() {
		return paint;
	}

	/**
	 * Asset-relative path of the white color file, such as "theme/color_qv.dat" for the "qv"
	 * theme.
	 */
	public static String getPathColor() {
		return themeFolder + "color_" + colorTheme + ".dat";
	}

	public static String getPathImage() {
		return imageDir;
	}

	/**image id 로 Drawable얻기*/
	public static Drawable getSingleImage(String imageName) {
		return getSingleImage(imageName, mThemeMode);
	}
	
	/**image id 로 Drawable얻기*/
	public static Drawable getSingleImage(String imageName, int themeid) {
		return getSingleImage(imageName, false,  themeid);
	}
	
	public static Drawable getSingleImage(String imageName, boolean cache) {
		return getSingleImage(imageName,  cache, mThemeMode);
	}
	
	/**
	 * Returns one drawable with no states. A ".9" in the name selects nine-patch loading, and the
	 * marker is removed from the lookup name.
	 */
	public static Drawable getSingleImage(String imageName, boolean cache, int themeMode) {
		if (imageName == null || imageName.equals(""))
			return null;
		if (imageName.contains(".png"))
			imageName = imageName.replaceAll(".png", "");
		if (imageName.contains(".9")) {
			return getImageDrawable(imageName.replace(".9", ""), true, cache, themeMode);
		} else {
			return getImageDrawable(imageName, false, cache, themeMode);

		}
	}

	/**image id 로 Drawable얻기*/
	public static Drawable getSingleNineImage(String imageName) {
		return getSingleNineImage(imageName, mThemeMode);
	}
	
	/**image id 로 Drawable얻기*/
	public static Drawable getSingleNineImage(String imageName, int themeid) {
		return getSingleNineImage(imageName, false,  themeid);
	}
	
	public static Drawable getSingleNineImage(String imageName, boolean cache) {
		return getSingleNineImage(imageName,  cache, mThemeMode);
	}
	
	/**
	 * Always loads as nine-patch, whether or not the name carries ".9".
	 */
	public static Drawable getSingleNineImage(String imageName, boolean cache, int themeMode) {
		if (imageName == null || imageName.equals(""))
			return null;
		if (imageName.contains(".png"))
			imageName = imageName.replaceAll(".png", "");
		return getImageDrawable(imageName.contains(".9")?imageName.replace(".9", ""):imageName, true, cache, themeMode);
	}

	public static int getSteadyColor() {
		return getColor(CID_STEADY);
	}

	/**
	 * Returns the text unchanged if it already fits. Otherwise it tries "first idx characters +
	 * ..." for shorter and shorter idx until one is narrower than WidthPx. "ABCDE" steps through
	 * "ABCD...", "ABC..." and "AB...", and the last form is returned without being measured.
	 */
	public static String getTextDot(String szText, int WidthPx, int nFontSizeIdx) {
		if (paint == null)
			return szText;

		String fText = szText;
		int idx = szText.length() - 1;
		paint.setTypeface(fontRegular);
		paint.setTextSize(getFontSize(nFontSizeIdx));
		while (idx > 1) {
			if (WidthPx > (int) paint.getTextWidth(fText))
				break;
			fText = szText.substring(0, idx);
			fText += "...";
			idx--;
		}
		return fText;

	}
	
	public static Drawable getTransparentDrawable(){
		if(transparentDrawable==null)
			initTransparentDrawable();
		return transparentDrawable;
	}

	public static SpannableString getUnderLineText(String szText) {
		SpannableString text = new SpannableString(szText);
		text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		return text;
	}
	
	/**
	 * Builds the path from sdPath, drops one leading '/', and appends ".png" unless the name ends
	 * in ".png", ".jpg" or "jpeg". So "/user/pic" reads sdPath + "user/pic.png". Any exception is
	 * logged and yields null, and results are never cached.
	 */
	public static Drawable getUserImage(String pathImage) {
		File f;
		try {
			StringBuilder path = new StringBuilder();

			path.append(sdPath);
			path.append(pathImage.startsWith("/") ? pathImage.substring(1) : pathImage);
			if (!pathImage.endsWith(".png") && !pathImage.endsWith(".jpg") && !pathImage.endsWith("jpeg"))
				path.append(".png");

			f = new File(path.toString());
			Drawable drawable = null;
			if (f.isFile()) {
				FileInputStream fis = new FileInputStream(f);
				drawable = Drawable.createFromResourceStream(context.getResources(), null, fis, null);
				fis.close();
				return drawable;
			}
		} catch (Exception ex) {
			Log.e("getUserImage", "no search image : " + pathImage);
		}
		return null;
	}

	public static int getUpColor() {
		return getColor(CID_UPSIDE);
	}
	
	/**
	 * On the underInit thread this runs in the background, and initialized is set only after
	 * initInstance has finished.
	 */
	public static void init(final Context context){
		initInstance(context);
		initialized = true;
	}
	
	/**
	 * Always calls cleanInstance first, so instance is null afterwards and the whole rebuild below
	 * always runs.
	 */
	public static FontUtil initInstance(final Context context) {
		cleanInstance();

		if (instance == null ) {
			FontUtil.context = context;
			instance = new FontUtil();
			setTheme();

			calcFontSizeInfo();

			// createFromAsset throws when an asset is missing, and the catch below then sets
			// system fonts for all four faces.
			if(useDefaultFonts){
				fontRegular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
				fontBold = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
				numericFontRegular	= fontRegular;
				numericFontBold		= fontBold;
			} else {
				try {
					numericFontRegular= Typeface.createFromAsset(FontUtil.context.getAssets(), "font/Roboto-Regular.ttf");
					numericFontBold= Typeface.createFromAsset(FontUtil.context.getAssets(), "font/Roboto-Medium.ttf");

					if(numericFontRegular == null){
						numericFontRegular = fontRegular;
						numericFontBold = fontBold;
					}

					fontRegular = Typeface.createFromAsset(FontUtil.context.getAssets(), FONT_PATH);
					fontBold = Typeface.createFromAsset(FontUtil.context.getAssets(), FONT_PATH_BOLD);
					if (fontRegular == null) {
						fontRegular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
						fontBold = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
					}
				} catch (Exception e) {
					useDefaultFonts = true;

					fontRegular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
					fontBold = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
					numericFontRegular	= fontRegular;
					numericFontBold		= fontBold;
				}

			}

			paint = new StyledTextPaint(FontUtil.context);
			paint.setTypeface(fontRegular);
			paint.setAntiAlias(true);
			paint.setTextSize(getFontSize(0));

			//load theme Info
			StorageManager.getInstance();
			sdPath = StorageManager.PKG_DEFAULT_UPDATE_SDPATH;
			// imageDir is rebuilt here because setTheme ran above before sdPath was assigned. The
			// color table loads after this line because its file paths read imageDir.
			imageDir = sdPath + themeFolder;

			//load InfoColor
			colorTable = new ColorTable(context);
			loadColor(context);
			// A new empty cache, so images cached before the rebuild are not reused.
			mImageCache = new HashMap<String,Drawable>();
		}
		return instance;
	}		//initInstance

	/**
	 * Checks storage for the ".png" file, then for a drawable resource. No "_black" variant is
	 * tried, and ".9" is not stripped, so "btn.9" looks for "btn.9.png".
	 */
	public static boolean isExistImageFile(String imageName) {
		if (imageName == null || imageName.equals(""))
			return false;
		if (imageName.contains(".png"))
			imageName = imageName.replaceAll(".png", "");

		String path = getPathImage() + imageName + ".png";
		File f = new File(path);
		if (f.isFile()) {
			return true;
		} else {
			Resources res = null;
			if (context != null)
				res = context.getResources();
			if (res == null) {
				return false;
			}
			int idResource = res.getIdentifier("@drawable/" + imageName, "drawable", context.getPackageName());
			if (idResource != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads both theme tables. The result reports only whether the white table loaded.
	 */
	public static boolean loadColor(Context context) {
		if (colorTable == null && context != null) {
			colorTable = new ColorTable(context);
		}
		return colorTable.loadColor();
	}

	/**
	 * Reverse lookup in the white table starting from index 1, so index 0 never matches; the first
	 * match wins among duplicate colors. A match at index 7 gives "007", and no match gives "000".
	 */
	public String makeStringKeyfromColor(int rgb) {
		if (colorTable.colorTable == null)
			return COLOR_KEY_SIZE == 3 ? "000" : "0000000";
		for (int i = 1; i < colorTable.colorTable[0].length; i++) {
			if (colorTable.colorTable[0][i] == rgb) {
				return String.format(Locale.US, "%0" + COLOR_KEY_SIZE + "d", i);
			}
		}
		return COLOR_KEY_SIZE == 3 ? "000" : "0000000";
	}
	
	public static void putDrawable(String key, Drawable drawable){
		// Drawables larger than 196 px on either side (taking the larger of intrinsic and minimum
		// size) are never cached, so they are reloaded on every request.
		if( Math.max(drawable.getIntrinsicHeight(), drawable.getMinimumHeight()) > 196  ||
				 Math.max(drawable.getIntrinsicWidth(), drawable.getMinimumWidth()) > 196 )
			return;
		
		if (mImageCache != null) {
			mImageCache.put(key, drawable);
		}
	}
	
	public static Drawable readImage(boolean nine, boolean pressed, String imagename) {
		return readImage(nine, pressed, imagename, mThemeMode);
	}
		
	/** underInit()으로 작동중인 스레드를 새로 underInit()이 실행될 스레드가 회수되지 않는 예외상황에 대비한 코드(정상동작일때는 조건절에 안걸림)*/
	public static void releaseUnderInit(){
		// The thread reference is cleared only when another thread calls this. When the init
		// thread reaches it through initInstance and cleanInstance, it keeps its own reference,
		// and init sets initialized afterwards.
		if( initThread != null && Thread.currentThread() != initThread )
		{
			initThread = null;
		}
		initialized = false;
	}
	
	/**
	 * Removes only the key matching the stripped name; entries cached under a "_black" name stay
	 * in the cache.
	 */
	public static void removeImage(String imageName){
		if (imageName == null)
			return;

		if (imageName.contains(".png"))
			imageName = imageName.replaceAll(".png", "");
		
		if (imageName.contains(".9"))
			imageName = imageName.replace(".9", "");
		
		
		if(mImageCache == null || !mImageCache.containsKey(imageName) )
			return;
		
		mImageCache.remove(imageName);
		
			
		
	}

	public static void setBackgroundColor(View view, int color) {
		// A transparent color reuses the single shared transparent drawable; any other color gets
		// a new StateDrawable.
		if( color == Color.TRANSPARENT ) {
			view.setBackground( getTransparentDrawable() );
			return;
		}
		StateDrawable drawable = new StateDrawable();
		drawable.setFocusDrawable(null, new ColorDrawable(color), null );
		view.setBackground( drawable );
	}
	
	public static void setTheme() {
		// The chosen theme name forms the color file names, for example "color_qv.dat" and
		// "color_qv_black.dat".
		if (SystemUtil.isTx()) {
			colorTheme = "namuh";
		} else {
			colorTheme = "qv";
		}
		themeFolder = "theme/";
		imageDir = sdPath + themeFolder;
	}
	
	public static void underInit(final Context context){
		// Does nothing while a load is running or after one has finished, so repeated calls start
		// at most one thread until the flags are reset.
		if( initialized || initThread != null) 
			return;
		RunnableTask initRunner = new RunnableTask();
		initRunner.setOnRunListener(new RunnableTask.OnRunListener() {
			@Override
			public void onRun() {
				init(context);
			}
		});
		initThread = new Thread(initRunner);
		initThread.setName("ResourceManager");
		initThread.start();
	}
	
	/**
	 * Joins a running load and returns whether it finished. An interrupt is printed and the
	 * current flag is returned. The reference is cleared on every path, and because initialized
	 * stays set, a later underInit call does nothing.
	 */
	public static boolean waitInit(final Context context){
		if( initialized ){
			initThread = null;
			return initialized;
		}
		if( initThread != null )
			try {
				initThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		initThread = null;
		return initialized;
	}

	public static void writeUsedColor() {
	}

	public static Drawable getAutoImage(String imageName, boolean cache, int themeMode) {
		return getAutoImage(imageName, cache, false, themeMode);
	}
	
	public static Drawable getAutoImage(String imageName, boolean cache, boolean toggle) {
		return getAutoImage(imageName, cache, toggle, mThemeMode);
	}
	
	/**
	 * Chooses the assembly from the name prefix. "ss_" gives a single drawable. "bs_" and
	 * unprefixed names need the "_n" variant and otherwise fall back to the plain image. "ms_"
	 * needs "_sn" and adds "_nn", "_nd" and "_sd". Every variant is cached when cache is true.
	 */
	public static Drawable getAutoImage(String imageName, boolean cache, boolean toggle, int themeMode) {
		if (imageName == null || imageName.equals(""))
			return null;
		if (imageName.contains(".png"))
			imageName = imageName.replaceAll(".png", "");
		boolean isNine = false;
		if (imageName.contains(".9")) {
			imageName = imageName.replace(".9", "");
			isNine = true;
		}
		
		int nType = getImageTypeFromName(imageName);
		switch (nType) {
		case SINGLE_IMAGE:
			return getImageDrawable(imageName, isNine, cache, themeMode);
		case BUTTON_IMAGE:
			Drawable pdr = getImageDrawable(imageName + "_n", isNine, cache, themeMode);
			if (pdr == null)
				return getImageDrawable(imageName, isNine, cache, themeMode);

			Drawable on = getImageDrawable(imageName + "_o", isNine, cache, themeMode);
			Drawable disable = getImageDrawable(imageName + "_d", isNine, cache, themeMode);
			StateDrawable stDr = new StateDrawable();
			// Slot order is "_o", "_n", "_o", "_d".
			stDr.setSelectDrawable(on, pdr, on, disable);
			return stDr;
		case MULTI_IMAGE:
			Drawable pdr2 = getImageDrawable(imageName + "_sn", isNine, cache, themeMode);
			if (pdr2 == null)
				return getImageDrawable(imageName, isNine, cache, themeMode);

			Drawable on2 = getImageDrawable(imageName + "_nn", isNine, cache, themeMode);
			Drawable disable2 = getImageDrawable(imageName + "_nd", isNine, cache, themeMode);
			Drawable select = getImageDrawable(imageName + "_sd", isNine, cache, themeMode);
			StateDrawable stDr2 = new StateDrawable();
			// A toggle uses the selected-normal image for both the first and third select slots.
			// Otherwise the four variants fill the check slots in the order "_sn", "_nn", "_nd",
			// "_sd".
			if(toggle){
				stDr2.setSelectDrawable(pdr2, on2, pdr2, select);
			}
			else
				stDr2.setCheckDrawable(pdr2, on2, disable2, select);
			return stDr2;
		default:
			break;
		}
		// 접두어가 없는 이미지는 버튼 이미지(_n/_o/_d)로 처리
		Drawable pdr = getImageDrawable(imageName + "_n", isNine, cache, themeMode);
		if (pdr == null)
			return getImageDrawable(imageName, isNine, cache, themeMode);

		Drawable on = getImageDrawable(imageName + "_o", isNine, cache, themeMode);
		Drawable disable = getImageDrawable(imageName + "_d", isNine, cache, themeMode);
		StateDrawable stDr = new StateDrawable();
		// Unprefixed names differ from "bs_" names only here: without toggle they become an on/off
		// drawable.
		if(toggle){
			stDr.setSelectDrawable(on, pdr, on, disable);
		}else
			stDr.setOnOffDrawable(on, pdr, disable);
		return stDr;
	}

	



	/**
	 * Holds one color row per theme mode, indexed by WHITE_MODE and BLACK_MODE. maxIndex holds the
	 * header of the file parsed last.
	 */
	static class ColorTable {

		private int[][] colorTable;
		private int maxIndex;

		private Context context;

		public ColorTable(Context context) {
			this.context = context;
		}

		public String getAbsPathColor(int themeMode) {
			return imageDir + "color_" + colorTheme + (themeMode == BLACK_MODE ? "_black" : "") + ".dat";
		}

		public int getColor(int nIndex) {
			return getColor(nIndex, mThemeMode);
		}
		public String getPathColor(int themeMode) {
			// Asset-relative counterpart of getAbsPathColor, used when the storage file cannot be
			// opened.
			return themeFolder + "color_" + colorTheme + (themeMode == BLACK_MODE ? "_black" : "") + ".dat";
		}

		public boolean loadColor() {
			// The array is replaced on every load, so a failed reload leaves null rows rather than
			// the old colors.
			colorTable = new int[2][];
			colorTable[WHITE_MODE]	= loadColorTable(context, WHITE_MODE);
			colorTable[BLACK_MODE]	= loadColorTable(context, BLACK_MODE);
			return !(colorTable[WHITE_MODE]	== null);

		}
		// 컬러 테이블 로딩
		private int[] loadColorTable(Context context, int themeMode) {
			InputStreamReader reader = null;
			BufferedReader br = null;
			FileInputStream fis = null;
			File f = new File(getAbsPathColor(themeMode));
			if (f.isFile()) {
				try {
					fis = new FileInputStream(f);
					reader = new InputStreamReader(fis);
					br = new BufferedReader(reader, FILEIO_BUFFERSIZE);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			if (br == null) {
				try {
					InputStream is = context.getAssets().open(getPathColor(themeMode));
					reader = new InputStreamReader(is);
					br = new BufferedReader(reader, FILEIO_BUFFERSIZE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br == null) {
				return null;
			}
			int[] colortable = null;
			String szData = null;
			// 한 줄: 키(3) + 구분자(1) + R,G,B(각 3) [+ ':' + 알파(%)]
			int colorEnd = COLOR_KEY_SIZE + 1 + COLOR_MAX_SIZE * 3;
			int nRow = 0;
			try {
				while ((szData = br.readLine()) != null) {
					szData = szData.trim();
					if (szData.length() < COLOR_KEY_SIZE)
						continue;
					byte[] bData = TextCodec.tobytes(szData);

					if (nRow == 0) {
						maxIndex = TextCodec.toint(bData, 0, COLOR_KEY_SIZE);
						if (maxIndex <= 0)
							return null;
						colortable = new int[maxIndex + 1];
						for (int i = 0; i <= maxIndex; i++) {
							colortable[i] = Color.BLACK;
						}
						nRow++;
						continue;
					}

					if (bData.length < colorEnd) {
						continue;
					}
					int idIndex = TextCodec.toint(bData, 0, COLOR_KEY_SIZE);
					if (idIndex < 0) {
						continue;
					}
					int rColor = TextCodec.toint(bData, COLOR_KEY_SIZE + 1, COLOR_MAX_SIZE);
					int gColor = TextCodec.toint(bData, COLOR_KEY_SIZE + 1 + COLOR_MAX_SIZE, COLOR_MAX_SIZE);
					int bColor = TextCodec.toint(bData, COLOR_KEY_SIZE + 1 + COLOR_MAX_SIZE * 2, COLOR_MAX_SIZE);
					// Alpha needs ':' at position 13 and at least one character after it, and
					// everything after the colon is read as a percentage. For example, 50 gives
					// (0.5 * 255) truncated to 127.
					if (bData.length > colorEnd + 1 && bData[colorEnd] == ':') {
						int alphaStart = colorEnd + 1;

						int alpha = TextCodec.toint(bData, alphaStart, bData.length - alphaStart);
						colortable[idIndex] = Color.argb((int) (((float) alpha / 100) * 255),
								 rColor, gColor, bColor);
					} else {
						colortable[idIndex] = Color.rgb(rColor, gColor, bColor);
					}
					nRow++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try{
				br.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
			return colortable;
		}

		public int getColor(int nIndex, int themeMode) {
			// The index is bounded by the length of the table in use. An out-of-range index
			// yields transparent rather than an exception.
			if (nIndex < 0) {
				return Color.TRANSPARENT;
			}
			if(colorTable == null)
				return Color.BLACK;
			// A missing black table falls back to the white one; a missing white table gives
			// black.
			int[] table = null;
			if( themeMode == BLACK_MODE && colorTable[themeMode] == null )
				table = colorTable[WHITE_MODE];
			else
				table = colorTable[themeMode];
			if (table == null) {
				return Color.BLACK;
			}
			if (table.length <= nIndex) {
				return Color.TRANSPARENT;
			}
			return table[nIndex];
		}

	}

	/**
	 * Takes the starting size from a style index, then fits it as below.
	 */
	public static float getFontSize(String szText, int WidthPx, int nFontSizeIdx) {
		return getFontSize(szText, WidthPx, getFontSize(nFontSizeIdx));
	}

	/** 폰트 사이즈를 실제 픽셀폭에 대비해서 자동으로 조절함 */
	public static float getFontSize(String szText, int WidthPx, float _fontSize) {
		if (szText == null || szText.equals("") || paint == null)
			return _fontSize;
		paint.setTypeface(fontRegular);
		float csize = _fontSize;
		int R = 0;
		int div = 0;
		int fWidthPx = WidthPx;
		int pWidth = 0;
		for (int i = 0; i < 10; i++) {
			paint.setTextSize(csize);
			pWidth = (int) paint.getTextWidth(szText);

			if (pWidth <= fWidthPx || pWidth==0)
				break;
			R = (int) ((float) fWidthPx / pWidth * 100);
			div = R - 3;
			float size = csize * div / 100;
			csize = size;
		}

		return csize;
	}

	public static int getColor(int nIndex, int themeMode) {

		// Same lazy loading and gray fallback as getColor(int), with the theme mode passed through
		// to ColorTable.
		if (colorTable == null) {
			if (context != null) {
				colorTable = new ColorTable(context);
				loadColor(context);
			}
		}
		if(colorTable == null) {
			return Color.GRAY;
		}
		else {
			return colorTable.getColor(nIndex , themeMode);
		}
	}

	public static float getNumericFontSize(String szText, Drawable disableImage, float size) {
		// Uses the drawable's intrinsic width as the width budget.
		return getNumericFontSize(szText, disableImage.getIntrinsicWidth(), size);
	}

	public static float getFontSize(String szText, Drawable disableImage, float size) {
		return getFontSize(szText, disableImage.getIntrinsicWidth(), size);
	}

	public static Drawable readImage(boolean nine, boolean pressed, String imagename, boolean cache, int themeMode) {
		// A pressed request loads the "_o" variant and any other request the "_n" variant, both
		// through getImageDrawable with its black-mode fallback.
		String resName = imagename;
		if (pressed) {
			resName += "_o";
		} else {
			resName += "_n";
		}
		return getImageDrawable(resName, nine, cache, themeMode);
	}

	public static int getUpColor(int themeMode) {
		return getColor(CID_UPSIDE, themeMode);
	}

	public static int getDownColor(int themeMode) {
		return getColor(CID_DOWNTREND, themeMode);
	}

	public static int getSteadyColor(int themeMode) {
		return getColor(CID_STEADY, themeMode);
	}

	public static Drawable readImage(boolean nine, boolean pressed, String imagename, int themeMode) {
		return readImage(nine, pressed, imagename, false, themeMode);
	}

}
