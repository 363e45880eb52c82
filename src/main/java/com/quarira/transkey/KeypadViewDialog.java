/*
 * Builds an on-screen key pad as an Android RelativeLayout. It picks a character set by layout
 * type, inserts randomly placed blank keys among the characters, and creates one KeyButton per
 * character plus a bottom row of function keys. Construction runs init, which fills keyChars, adds
 * blanks and inflates the row container layout. init then calls computeLayout to derive the scale
 * unit, gaps and width stops from screen metrics, and then buildKeys, which reads all of those.
 * Character keys are registered with their screen rectangles in keysById, so onInterceptTouchEvent
 * can hit-test a finger, move the highlight as it slides and report the key under the lifting
 * finger to the listener given to setKeyListener.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.pattern.zhanghai.ConfigStrings;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.util.DebugLogger;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view is the click listener for every character and function key and the touch listener for
 * itself and the blanks; onTouch returns false, so touch listening never consumes an event and
 * clicks still fire.
 */
public class KeypadViewDialog extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Function keys use negative codes so that the keyCode >= 0 checks in setKeyHighlight,
	 * loadKeyImage and applyBackground can tell character keys apart from them.
	 */
	public static final int KEY_SHIFT 	= -1;
	public static final int KEY_DONE 	= -2;
	public static final int KEY_ENTER 	= -3;
	public static final int KEY_FINISH 	= -4;
	public static final int KEY_BACKSPACE = -5;
	public static final int KEY_CLEAR 	= -6;
	public static final int KEY_CAPS = -7;
    public static final int KEY_LONG_BACK = -8;
	public static final int KEY_SPACE = -9;
	public static final int KEY_MORE = -10;
	Context context;
	Resources resources;
	String packageName;
	LayoutInflater inflater;
	View contentView;
	/**
	 * Screen metrics source filled in computeLayout; its scale and width also gate the bottom pad
	 * in setMargins.
	 */
	AltStringTable screenMetrics;
	IKeypadActionListener listener;
	// key selection helpers
	protected KeyButton pressedKey;
	/**
	 * dragged becomes true once an event lands on a key other than pressedKey, the key under
	 * ACTION_DOWN, and decides whether ACTION_UP reports a key itself.
	 */
	protected boolean dragged;
	/**
	 * The key currently drawn with the selected background, kept so the next highlight change can
	 * restore it first.
	 */
	private KeyButton highlightKey = null;
	/**
	 * Placed keys keyed by the character value passed to placeKey; findKeyAt scans only these, so
	 * blanks and bottom-row keys, which are never placed, cannot be hit by the intercept logic. A
	 * repeated character replaces the earlier entry.
	 */
	Map <Integer, Object> keysById = new HashMap<Integer, Object>();
	/**
	 * Characters of the chosen layout with blank positions inserted; buildKeys reads it left to
	 * right, one key per position.
	 */
	StringBuffer keyChars;
	/**
	 * Column stop widths from computeLayout, keyed 1 to the column count; stop n is the width of n
	 * scaled keys plus the n minus 1 gaps between them.
	 */
	Map<Integer, Integer> stops;
	/**
	 * keyWidth and keyHeight stay 0 until placeKey sizes them from the first placed key image.
	 */
	int keyWidth = 0;
	int keyHeight = 0;
	int spaceWidth = 0;
	int touchX = 0;
	int touchY = 0;
	/**
	 * activeCode holds the keyId of the highlighted key so the highlight only moves when the
	 * finger enters a different key; both fields return to 0 when the finger leaves all keys or a
	 * key is reported.
	 */
	int activeCode = 0;
	int activeValue = 0;
	/**
	 * Set false when buildKeys stops early because BaseKeypadView.status is not 2; read through
	 * isReady.
	 */
	private boolean ready = true;
	private String specialChars = "";
	/**
	 * Counts of special-character positions in layout 9, bucketed by key code ranges up to 8, 9 to
	 * 18, 19 to 27 and 28 to 31.
	 */
	private int pinCounts[] = new int[4];
	int keyCount = 4;
	int screenWidth = 0;
	int screenScale = 0;
	float density = 0;
	float scaleFactor = 1;
	/**
	 * Scale from image pixels to view pixels set in computeLayout; every key width and height is
	 * an intrinsic image size times this unit.
	 */
	float unit = 0;
	private float widthRatio = 0;
	private float totalWidth = 0;
	int topPad = 0;
	int keyMargin = 0;
	int edgeMargin = 0;
	int rowGap = 0;
	int colGap4 = 0;
	int colGap = 0;
	int modeCode = 0;
	boolean shuffled = false;
	boolean silent = false;
	// 1 = keys use state list backgrounds and touch interception is off
	int renderMode = 0; 
	
	private int keyBgLight;
	private int keyBgDark;
	private int keyBgSelected;
	private int keyBgSelected4;
	private int keyBgNormal4;
	
	/**
	 * Width budget for the pad; 0 or anything wider than the screen is replaced by the screen
	 * width in computeLayout.
	 */
	int maxWidth = 0;
	/**
	 * Extra bottom margin for the fourth row, applied in setMargins only when at least 1 and
	 * capped there at 50.
	 */
	int bottomPad = 0;
	private int rowSpacing = 0;
	private int firstRowTop = 0;
	private boolean accessible = false;
	private boolean reverseOrder = false;
	boolean compactMode = false;
	boolean altLabel = false;
	int layoutVariant = 0;

	private static final String placeholderText = "";
	/**
	 * Resource names of the five row containers; index 4 is the function-key row that buildKeys
	 * fills last and findDoneKey scans.
	 */
	static final String[] rowIds = {PBKDF.decode(""), ConfigStrings.decode(""), PBKDF.decode(""),
			ConfigStrings.decode(""), PBKDF.decode("")};
	private static final String emptyText = "";
	public int layoutType;
	private final int keysPerRow = 11;
	private final int padRows = 4;
	private final int pinRows = 4;
	private final int digitRows = 4;
	private static int layoutChars4[] = {
	};
	private static int layoutChars5[] = {
	};
	private static int layoutChars6[] = {
	};
	private static int layoutChars7[] = {
	};
	private static int layoutChars8[] = {
	};
	private static int layoutChars9[] = {
	};
	static String spaceLabel4 = emptyText;
	static String spaceLabel = emptyText;
	/**
	 * Indexes into idPrefixes; each prefix joined with a number or suffix forms the drawable name
	 * of a key image.
	 */
	static int lowerIndex = 0;
	static int upperIndex = 1;
	static int digitIndex = 2;
	static int symbolIndex = 3;
	static int digitIndex4 = 4;
	static int rowPrefixIndex = 5;
	static int rowPrefixIndex4 = 6;
	static String[] idPrefixes = {ConfigStrings.decode(""), PBKDF.decode(""), 
			ConfigStrings.decode(""), 
			PBKDF.decode(""), ConfigStrings.decode(""), 
			PBKDF.decode(""), ConfigStrings.decode("")};
	/**
	 * Lengths of the character tables for layout types 5 through 9, in that order.
	 */
	static int layoutSizes[] = {layoutChars5.length, 
		layoutChars6.length, layoutChars7.length, layoutChars8.length, 
		layoutChars9.length};
	private final int maxRowKeys = 10;
	private final float refWidth = 480;
	private final float refHeight = 800;
	private boolean customLayout = false;

	/**
	 * Each constructor stores its own options and passes the rest to init; fields a constructor
	 * does not take keep their defaults, so here rowSpacing stays 0. A null spaces buffer makes
	 * init place blanks at random; a non-null one has its blank positions copied.
	 */
	public KeypadViewDialog(Context context, int layoutType, int keyCount, 
			StringBuffer spaces, int modeCode, boolean shuffled,
			int maxWidth, boolean silent, int renderMode, boolean customLayout) {
		super(context);
		this.maxWidth = maxWidth;
		this.customLayout = customLayout;
		init(layoutType, keyCount, spaces, modeCode, shuffled, silent, renderMode);
	}
	
	/**
	 * This constructor and the next always pass null spaces, so their blanks are placed at random.
	 */
	public KeypadViewDialog(Context context, int layoutType, int keyCount, 
			int modeCode, boolean shuffled, int maxWidth, boolean silent, 
			int renderMode, int rowSpacing, int firstRowTop,
			boolean accessible, boolean reverseOrder,
			int layoutVariant) {
		super(context);
		this.maxWidth = maxWidth;
		this.rowSpacing = rowSpacing;
		this.firstRowTop = firstRowTop;
		this.accessible = accessible;
		this.reverseOrder = reverseOrder;
		this.layoutVariant = layoutVariant;
		init(layoutType, keyCount, null, modeCode, shuffled, silent, renderMode);
	}
	
	public KeypadViewDialog(Context context, int layoutType, int keyCount, 
			int modeCode, boolean shuffled, int bottomPad, 
			int rowSpacing, int firstRowTop, boolean compactMode,
			int maxWidth, boolean silent, 
			int renderMode, boolean accessible, 
			boolean reverseOrder, boolean altLabel, int layoutVariant,
			boolean customLayout) {
		super(context);
		this.bottomPad = bottomPad;
		this.compactMode = compactMode;
		this.rowSpacing = rowSpacing;
		this.firstRowTop = firstRowTop;
		this.accessible = accessible;
		this.reverseOrder = reverseOrder;
		this.altLabel = altLabel;
		this.layoutVariant = layoutVariant;
		this.maxWidth = maxWidth;
		this.customLayout = customLayout;
		init(layoutType, keyCount, null, modeCode, shuffled, silent, renderMode);
	}	

	public KeypadViewDialog(Context context, int layoutType, int keyCount, 
			StringBuffer spaces, int modeCode, boolean shuffled, 
			int bottomPad, int rowSpacing, boolean compactMode,
			int maxWidth, boolean silent, 
			int renderMode, boolean customLayout) {
		super(context);
		this.bottomPad = bottomPad;
		this.compactMode = compactMode;
		this.rowSpacing = rowSpacing;
		this.maxWidth = maxWidth;
		this.customLayout = customLayout;
		init(layoutType, keyCount, spaces, modeCode, shuffled, silent, renderMode);
	}
	
	/**
	 * Order matters: blanks are inserted before any view exists, and computeLayout must run before
	 * buildKeys because buildKeys reads unit, stops and the gaps computeLayout sets.
	 */
	private void init(int layoutType, int keyCount, StringBuffer spaces, 
				int modeCode, boolean shuffled, boolean silent, 
				int renderMode) {
		this.layoutType = layoutType;
		this.keyCount = keyCount;
		this.keyChars = new StringBuffer(50);
		this.modeCode = modeCode;
		this.shuffled = shuffled;
		this.silent = silent;
		this.renderMode = renderMode;
		// Each case copies the layout's code table into keyChars one char per entry; a type
		// outside 4 to 9 adds nothing.
		switch (layoutType) {
		case 4:
			for (int i=0;i<layoutChars4.length;i++) {
				keyChars.append((char)layoutChars4[i]);
			}
			break;
		case 5:
			for (int i=0;i<layoutChars5.length;i++) {
				keyChars.append((char)layoutChars5[i]);
			}
			break;
		case 6:
			for (int i=0;i<layoutChars6.length;i++) {
				keyChars.append((char)layoutChars6[i]);
			}
			break;
		case 7:
			for (int i=0;i<layoutChars7.length;i++) {
				keyChars.append((char)layoutChars7[i]);
			}
			break;
		case 8:
			for (int i=0;i<layoutChars8.length;i++) {
				keyChars.append((char)layoutChars8[i]);
			}
			break;
		case 9:
			for (int i=0;i<layoutChars9.length;i++) {
				keyChars.append((char)layoutChars9[i]);
			}
			break;
		default:
			break;
		}
		context = getContext();
		resources = getResources();
		packageName = context.getPackageName();
		if (spaces == null) {
			addRandomSpacing();
		} else {
			copySpaces(spaces, keyChars);
		}
		// assign keys to view
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		int resid = resources.getIdentifier(ConfigStrings.decode(""), 
				PBKDF.decode(""), packageName); 
		inflater = (LayoutInflater)context.getSystemService(
				ConfigStrings.decode(""));
		// The inflated layout holds the row containers that buildKeys looks up through rowIds.
		contentView = inflater.inflate(resid, null);
		FrameLayout.LayoutParams lpcv = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(contentView, lpcv);
		computeLayout();
		buildKeys();
		setOnTouchListener(this);
	}

	/**
	 * Inserts blank characters into keyChars using SecureRandom; each blank later becomes a
	 * KEY_SPACE key with no click listener. If the algorithm is unavailable the exception is
	 * logged and no blanks are added.
	 */
	private void addRandomSpacing() {
		// insert keyCount blanks at random positions into keyChars
		int numChars = keyChars.length();
		int limit = numChars + keyCount;
		SecureRandom generator;
		int pos = 0;
		try {
			generator = SecureRandom.getInstance(ConfigStrings.decode(""));
			
			// Types 5 and 6 always get five blanks whatever keyCount is, each drawn from a range
			// tied to an 11-key row; ranges are offsets into the buffer as grown by earlier
			// inserts, so the second blank lands at 11 to 21.
			if (layoutType == 5 || layoutType == 6) {
				// fixed number of blanks, one range per row
				pos = generator.nextInt(11);
				keyChars.insert(pos, ' ');
				pos = 11 + generator.nextInt(11);
				keyChars.insert(pos, ' ');
				pos = 22 + generator.nextInt(10);
				keyChars.insert(pos, ' ');
				pos = 22 + generator.nextInt(11);
				keyChars.insert(pos, ' ');
				pos = 33 + generator.nextInt(8);
				keyChars.insert(pos, ' ');
			} else if (layoutType == 7 || layoutType == 8) {
				// Types 7 and 8 put one blank in the first 11 positions, then insert at 11 plus an
				// offset below the original length minus 11. The first loop pass folds that first
				// blank into numChars, so from length N with keyCount 3 the passes reach N+2 and
				// N+3 and stop with three blanks in all.
				pos = generator.nextInt(11);
				keyChars.insert(pos, ' ');
				int range = numChars - 11;
				while (numChars < limit) {
					pos = generator.nextInt(range);
					keyChars.insert(pos + 11, ' ');
					int newNumChars = keyChars.length();
					if (numChars < newNumChars) {
						numChars = newNumChars;
					}
				}
			} else {
				// Other types insert anywhere before the current last character; numChars follows
				// the growing length, so keyCount 4 on 10 characters stops at length 14. nextInt
				// needs a positive bound, so the buffer must not be empty here.
				while (numChars < limit) {
					pos = generator.nextInt(numChars);
					keyChars.insert(pos, ' ');
					int newNumChars = keyChars.length();
					if (numChars < newNumChars) {
						numChars = newNumChars;
					}
				}
			}
		} catch (NoSuchAlgorithmException e) {
			DebugLogger.logDebug(PBKDF.decode(""),
					e.getStackTrace().toString());
		}
		// Type 9 appends its fixed tail after the blanks, so no blank can land inside that tail.
		if (layoutType == 9) {
			keyChars.append(ConfigStrings.decode(""));
		}
	}
	
	/**
	 * Creates the character rows and then the function-key row. It must run after computeLayout,
	 * and it stops with a toast and ready set false when BaseKeypadView.status is not 2.
	 */
	protected void buildKeys() {
		int rowKeys = 0;
		int rows = padRows;
		Rect bound = null;
		int[][] keyLayout = defaultLayout;
		String imageName = null;

		if (BaseKeypadView.status != 2) {
			Toast.makeText(context, 
					PBKDF.decode(""), 
					Toast.LENGTH_LONG).show();
			ready = false;
			return;
		}
		// Characters treated as special in layout 9 come from TransKeyDialog.dummyString as it is
		// at build time.
		specialChars = TransKeyDialog.dummyString;
		// Each entry pairs a slot number with a function key code before Utils.convertMapToArray
		// turns the map into the two-column keyLayout form.
		if (customLayout) {
			LinkedHashMap <Integer, Integer> layoutMap = new LinkedHashMap<Integer, Integer>();
			layoutMap.put(1, -6);	// clear key
			layoutMap.put(0, -8);	// long back key
			layoutMap.put(2, -2);	// done key
			layoutMap.put(3, -1);	// shift key
			layoutMap.put(4, -4);	// finish key
			layoutMap.put(9, -10);	// more key
			layoutMap.put(5, -5);	// backspace key
			keyLayout = Utils.convertMapToArray(layoutMap);
		}
		
		// Type 4 always uses layout4, even with customLayout. Type 9 builds its own custom map
		// with the enter key where the default map has done. Other types keep the default or
		// custom table chosen above. The getIdentifier results in this switch are discarded.
		switch (layoutType) {
		case 4:
			rows = 4;
			rowKeys = 4;
			keyLayout = layout4;
			resources.getIdentifier(spaceLabel4, 
					ConfigStrings.decode(""), packageName);
			break;
		case 9:
			rowKeys = 11;
			if (customLayout) {
				LinkedHashMap <Integer, Integer> layoutMap = new LinkedHashMap<Integer, Integer>();
				layoutMap.put(1, -6);	// clear key
				layoutMap.put(0, -8);	// long back key
				layoutMap.put(2, -3);	// enter key
				layoutMap.put(3, -1);	// shift key
				layoutMap.put(4, -4);	// finish key
				layoutMap.put(9, -10);	// more key
				layoutMap.put(5, -5);	// backspace key
				keyLayout = Utils.convertMapToArray(layoutMap);
			} else {
				keyLayout = digitLayout;
			}
			resources.getIdentifier(spaceLabel, PBKDF.decode(""), 
					packageName);
			break;
		default:
			rowKeys = 11;
			resources.getIdentifier(spaceLabel, PBKDF.decode(""), 
					packageName);
			break;
		}
		// Every layout walks four rows; type 4 leaves the loop at row 3, so it draws three.
		rows = 4;
		int keyByteLen = 0;
		// keyByteLen caps how many non-blank character keys are made; a type outside 4 to 9 leaves
		// it 0, so every non-blank character just ends its row.
		switch (layoutType) {
		case 4:
			keyByteLen = layoutChars4.length;
			break;
		case 5:
			keyByteLen = layoutChars5.length;
			break;
		case 6:
			keyByteLen = layoutChars6.length;
			break;
		case 7:
			keyByteLen = layoutChars7.length;
			break;
		case 8:
			keyByteLen = layoutChars8.length;
			break;
		case 9:
			keyByteLen = layoutChars9.length;
			break;
		}
		// Counts function keys drawn in row 3 so the bottom-row loop skips that many keyLayout
		// entries.
		int noKeys = 0;
		int currKeyId = 0;
		int currChar = 0;
		// Background ids must be loaded before the first loadKeyImage call, which applies them
		// through setKeyHighlight or applyBackground.
		loadResourceIds();		// background resource ids

		for (int row=0;row<rows;row++) {
			// four-key pads have only three character rows
			if (this.layoutType == 4 && row == 3) {
				break;
			}
			LinearLayout.LayoutParams llp = null;
			LinearLayout.LayoutParams bk = null;
			ViewGroup keyRow = 
				(LinearLayout)findViewById(
					resources.getIdentifier(rowIds[row], 
							ConfigStrings.decode(""), packageName));
			for (int col=0;col<rowKeys;col++) {
				llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				bk = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				setMargins(llp, bk, col, row);		// compute margins
				// Row 3 gets a leading key from defaultLayout[0] at column 0 and the more key at
				// column 8, which also ends the row. Column 0 still goes on to place a character
				// key after the leading one, which is why setMargins gives that key rowGap instead
				// of edgeMargin.
				if (row == 3) {
					if (col == 0) {
						if (this.layoutType == 6 || this.layoutType == 8) {
							imageName = idPrefixes[rowPrefixIndex] +
									((altLabel) ? PBKDF.decode("") : 
										ConfigStrings.decode(""));
						} else {
							imageName = idPrefixes[rowPrefixIndex] + 
									PBKDF.decode("");
						}
						KeyButton spacer = new KeyButton(context,
								defaultLayout[0][1]);
						bound = loadKeyImage(spacer, 
								imageName, imageName + ConfigStrings.decode(""));
						spacer.setOnClickListener(this);
						// Function key widths are snapped to a column stop so they line up with
						// the character grid.
						llp.width = snapToStop(Math.round(bound.right * unit));
						llp.height = Math.round(bound.bottom * unit);
						spacer.setLayoutParams(llp);
						spacer.setFocusable(false);
						if (this.layoutType == 6 || this.layoutType == 8) {
							spacer.setContentDescription(
									PBKDF.decode(""));
						} else {
							spacer.setContentDescription(
									ConfigStrings.decode(""));
						}
						keyRow.addView(spacer);
						if (silent) {
							spacer.setSoundEffectsEnabled(false);
						}
						noKeys ++;
						// spaceWidth is the leading key's scaled width; placeKey uses it to decide
						// how far row 3 characters shift.
						spaceWidth = Math.round((float)(bound.right - bound.left) * unit); 
					}
					if (col == 8) {
						imageName = idPrefixes[rowPrefixIndex] + 
							defaultLayout[1][0];
						KeyButton more = new KeyButton(context, 
								defaultLayout[1][1]);
						bound = loadKeyImage(more, imageName, 
								imageName + PBKDF.decode(""));
						more.setOnClickListener(this);
						llp.width = snapToStop(Math.round(bound.right * unit));
						llp.height = Math.round(bound.bottom * unit);
						more.setLayoutParams(llp);
						more.setFocusable(false);
						if (accessible) {
							more.setContentDescription(
									ConfigStrings.decode(""));
						} else {
							more.setContentDescription(
									PBKDF.decode(""));
						}
						keyRow.addView(more);
						if (silent) {
							more.setSoundEffectsEnabled(false);
						}
						noKeys++;
						break;
					}
						
				}
				// Running out of characters ends the row early, and later rows then stay empty.
				if (currChar >= this.keyChars.length()) {
					break;
				}
				char ch = this.keyChars.charAt(currChar++);
				// A blank becomes a KEY_SPACE key with only the touch listener, so it never
				// produces a click, and it is not passed to placeKey.
				if ((char)ch == ' ') {
					KeyButton space = new KeyButton(context, KEY_SPACE);
					if (this.layoutType == 4) {
						imageName = spaceLabel4;
					} else {
						imageName = spaceLabel;
					}
					bound = loadKeyImage(space, imageName, imageName);
					space.setOnTouchListener(this);
					bk.width = snapToStop(Math.round(bound.right * unit));
					bk.height = Math.round(bound.bottom * unit);
					space.setLayoutParams(bk);
					if (accessible) {
						space.setContentDescription(placeholderText);
					} else {
						space.setContentDescription(placeholderText);
					}
					keyRow.addView(space);
				} else {
					if (keyByteLen <= currKeyId) {
						break;
					}
					// The stored character goes through TransKeyCipher.DEC_WORD before it is
					// classified and named.
					ch = (char) TransKeyCipher.DEC_WORD(ch);
					// A lowercase letter is named by its offset from 'a', so 'c' gives the lower
					// prefix plus 2; uppercase counts from 'A'. Digits use the key position
					// currKeyId, not the digit value.
					if (Character.isLowerCase(ch)) {
						imageName = idPrefixes[lowerIndex] + (ch - 'a');
					} else if (Character.isUpperCase(ch)) {
						imageName = idPrefixes[upperIndex] + (ch - 'A');
					} else if (Character.isDigit(ch)) {
						if (layoutType == 4) {
							imageName = idPrefixes[digitIndex4] + 
								(currKeyId);
						} else {
							imageName = idPrefixes[digitIndex] + 
								(currKeyId);
						}
					} else if (Character.isSpace(ch)) {
						// ignore
					} else {
						// Other characters at positions 10 to 20 take the digit prefix. From 21 on
						// the position drops by 11, so position 25 gives the symbol prefix plus
						// 14. Below 10 the position is used unchanged.
						if (currKeyId >= 10 && currKeyId < 21) {
							imageName = idPrefixes[digitIndex] + (currKeyId);
						} else {
							int adj = currKeyId;
							if (currKeyId >= 21) {
								adj -= 11;
							}
							imageName = idPrefixes[symbolIndex] + (adj);
						}
					}
					KeyButton letter = new KeyButton(this.context, (currKeyId));
					if (accessible) { 
						String content = String.valueOf(ch);
						letter.setContentDescription(
								toAccessibleLabel(content));
					} else {
						letter.setContentDescription(ConfigStrings.decode(""));
					}
					// Special characters of layout 9 get the blank image, no listeners and keyCode
					// KEY_SPACE, so they look and act like blanks while still being placed and
					// hit-testable.
					if (!isSpecialChar(ch)) {
						letter.setClickable(true);
						letter.setOnTouchListener(this);
						letter.setOnClickListener(this);
					} else {
						imageName = spaceLabel;
						// The bucket is chosen from the key's code before it is replaced with
						// KEY_SPACE.
						if (letter.keyCode <= 8) {
							pinCounts[0]++;
						} else if (letter.keyCode <= 18) {
							pinCounts[1]++;
						} else if (letter.keyCode <= 27) {
							pinCounts[2]++;
						} else if (letter.keyCode <= 31) {
							pinCounts[3]++;
						}
						// treat as a blank key
						letter.keyCode = KEY_SPACE;
					}
					bound = loadKeyImage(letter, imageName, 
							imageName + PBKDF.decode(""));
					// Character key sizes are not snapped, unlike function keys.
					bk.width = Math.round(bound.right * unit);
					bk.height = Math.round(bound.bottom * unit);
					letter.setLayoutParams(bk);
					letter.setFocusable(false);
					keyRow.addView(letter);
					currKeyId++;
					// placeKey records the key's screen rectangle under ch, which the intercept
					// logic uses for hit-testing.
					placeKey(letter, ch, imageName, row, col);
					if (silent) {
						letter.setSoundEffectsEnabled(false);
					}
				}
			}
		}
		// process bottom row keys, continuing after the keys already placed in row 3
		ViewGroup keyRow = 
			(LinearLayout)findViewById(
					resources.getIdentifier(rowIds[4], ConfigStrings.decode(""), 
							packageName));
		// bottomCount only tells the first bottom key apart, which gets edgeMargin on its left.
		int bottomCount = 0;
		for (;noKeys<keyLayout.length;noKeys++) {
			// A KEY_MORE entry is passed over by advancing noKeys once more, since the more key
			// was already drawn in row 3.
			if (keyLayout[noKeys][1] == KEY_MORE) {
				noKeys++;		// skip the more key
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llp.bottomMargin = llp.topMargin = keyMargin;
			// leftmost key gets the edge margin
			if (bottomCount == 0) {
				bottomCount++;
				llp.leftMargin = edgeMargin;
				llp.rightMargin = 0;
			} else {
				if (this.layoutType == 4) {
					llp.leftMargin = this.colGap4;
					llp.rightMargin = 0;
				} else {
					llp.leftMargin = this.colGap;
					llp.rightMargin = 0;
				}
				bottomCount++;
			}

			String id;
			// The image id is the row prefix, a different one for type 4, plus the slot value from
			// keyLayout's first column.
			if (this.layoutType == 4) {
				id = idPrefixes[rowPrefixIndex4] + keyLayout[noKeys][0];
			} else {
				id = idPrefixes[rowPrefixIndex] + keyLayout[noKeys][0];
			}
			KeyButton key = new KeyButton(context, keyLayout[noKeys][1]);
		
			// For a fixed set of ids, layoutVariant 1 to 14 appends a suffix. getIdentifier
			// returns 0 when no drawable has that name, so a missing variant falls back to the
			// base image.
			String variantId = id;
			if (id.equals(PBKDF.decode(""))
					|| id.equals(ConfigStrings.decode(""))
					|| id.equals(PBKDF.decode(""))
					|| id.equals(ConfigStrings.decode(""))
					|| id.equals(PBKDF.decode(""))
					|| id.equals(ConfigStrings.decode(""))
					|| id.equals(PBKDF.decode(""))
					|| id.equals(ConfigStrings.decode(""))
					|| id.equals(PBKDF.decode(""))
					|| id.equals(ConfigStrings.decode(""))) {
				switch(layoutVariant) {
				case 1:
					variantId += PBKDF.decode("");
					break;
				case 2:
					variantId += ConfigStrings.decode("");
					break;
				case 3:
					variantId += PBKDF.decode("");
					break;
				case 4:
					variantId += PBKDF.decode("");
					break;
				case 5:
					variantId += PBKDF.decode("");
					break;
				case 6:
					variantId += ConfigStrings.decode("");
					break;
				case 7:
					variantId += ConfigStrings.decode("");
					break;
				case 8:
					variantId += ConfigStrings.decode("");
					break;
				case 9:
					variantId += PBKDF.decode("");
					break;
				case 10:
					variantId += ConfigStrings.decode("");
					break;
				case 11:
					variantId += PBKDF.decode("");
					break;
				case 12:
					variantId += ConfigStrings.decode("");
					break;				
				case 13:
					variantId += PBKDF.decode("");
					break;				
				case 14:
					variantId += ConfigStrings.decode("");
					break;				
				}
			}
			if (resources.getIdentifier(variantId, PBKDF.decode(""),
					packageName) != 0) {
				id = variantId;
			}
			bound = loadKeyImage(key, id, id + ConfigStrings.decode(""));
			key.setOnClickListener(this);
			// The last entry closes the row with edgeMargin on its right.
			if (noKeys == keyLayout.length-1) {		// last key?
				llp.rightMargin = edgeMargin;
			}
			llp.width = snapToStop(Math.round(bound.right * unit));
			llp.height = Math.round(bound.bottom * unit);
			key.setLayoutParams(llp);
			key.setFocusable(false);
			if (key.keyCode == KEY_SHIFT) {
				key.setContentDescription(PBKDF.decode(""));
			} else if (key.keyCode == KEY_DONE) {
				key.setContentDescription(ConfigStrings.decode(""));
			} else if (key.keyCode == KEY_ENTER) {
				key.setContentDescription(PBKDF.decode(""));
			} else if (key.keyCode == KEY_BACKSPACE) {
				key.setContentDescription(ConfigStrings.decode(""));
			} else if (key.keyCode == KEY_MORE) {
				key.setContentDescription(PBKDF.decode(""));
			} else if (key.keyCode == KEY_LONG_BACK) {
				key.setContentDescription(ConfigStrings.decode(""));
			}
			// In accessible mode only the finish key gets an extra description; otherwise every
			// key outside the six named codes gets a shared one.
			if (accessible) { 
				if (key.keyCode == KEY_FINISH) {
					key.setContentDescription(PBKDF.decode(""));
				}
			} else {
				if (key.keyCode != KEY_SHIFT && key.keyCode != KEY_DONE 
						&& key.keyCode != KEY_ENTER && key.keyCode != KEY_BACKSPACE
						&& key.keyCode != KEY_MORE && key.keyCode != KEY_LONG_BACK) {
					key.setContentDescription(PBKDF.decode(""));
				}
			}
			keyRow.addView(key);
			// Only the long back key is long-clickable.
			if (keyLayout[noKeys][1] == KEY_LONG_BACK) {
				key.setLongClickable(true);
			}
			if (silent) {
				key.setSoundEffectsEnabled(false);
			}
		}
		// done laying out keys
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {			
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null && (v instanceof KeyButton)) {
			KeyButton key = (KeyButton)v;
			setKeyHighlight(key, false);
			highlightKey = null;
			activeCode = 0;
			activeValue = 0;
			listener.onKey(key);
		}
	}

	public float getUnit() {
		return unit;
	}
	
	@Override
	public boolean onInterceptTouchEvent (MotionEvent event) {
		DebugLogger.logMessage(placeholderText, PBKDF.decode("") + event);
		if (renderMode == 1) {
			return super.onInterceptTouchEvent(event);
		}
		touchX = (int)event.getX();
		touchY = (int) event.getY();
		KeyButton key = findKeyAt(touchX, touchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedKey = key;
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if (key != pressedKey || dragged) {
				touchX = (int)event.getX();
				touchY = (int) event.getY();
				KeyButton currKey = findKeyAt(touchX, touchY);
				if (currKey != null) {
					listener.onKey(currKey);
					setKeyHighlight(currKey, false);
					highlightKey = null;
				} else {
					setKeyHighlight(highlightKey, false);
					highlightKey = null;
				}
				activeCode = 0;
				activeValue = 0;
				return super.onInterceptTouchEvent(event);
			}
			return false;
		default:
			return super.onInterceptTouchEvent(event);
		}
		// Any event over a key other than the pressed one marks a drag.
		if (pressedKey != key) {		
			dragged = true;
		}
		// Over a blank, the old highlight is drawn as normal while highlightKey and activeCode are
		// kept.
		if (key != null && key.keyCode == KEY_SPACE) {
			setKeyHighlight(highlightKey, false);
			return false;
		}
		// The highlight moves only when keyId changes, so repeated moves inside one key do not
		// redraw.
		if (key != null) {
			activeValue = key.keyId;
			if (activeCode != key.keyId) {
				activeCode = key.keyId;
				setKeyHighlight(highlightKey, false);
				setKeyHighlight(key, true);
				highlightKey = key;
			}
		} else {
			activeCode = 0;
			activeValue = 0;
			setKeyHighlight(highlightKey, false);
			highlightKey = null;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * bk holds margins for character and blank keys, llp for row 3's function keys in the same
	 * column. The top margin is keyMargin plus rowSpacing, and firstRowTop is added only for row 0
	 * character keys.
	 */
	private void setMargins(LinearLayout.LayoutParams llp, LinearLayout.LayoutParams bk, 
			int col, int row) {
		bk.topMargin = keyMargin + rowSpacing;
		bk.bottomMargin = 0;
		llp.topMargin = keyMargin + rowSpacing;
		llp.bottomMargin = 0;
		if (row == 0) {
			bk.topMargin += firstRowTop;
		}
		// Column 0 starts at edgeMargin, except row 3 character keys outside type 4, which follow
		// the leading key and take rowGap.
		if (col == 0) {
			llp.leftMargin = edgeMargin;
			llp.rightMargin = 0;
			if (row == 3 && layoutType != 4) {
				bk.leftMargin = rowGap;
				bk.rightMargin = 0;
			} else {
				bk.leftMargin = edgeMargin;
				bk.rightMargin = 0;
			}
		} else {
			// For type 4 both gaps come from computeLayout, which sets colGap4 and colGap to the
			// same value.
			if (this.layoutType == 4) {
				bk.leftMargin = this.colGap4;
				bk.rightMargin = 0;
				llp.leftMargin = this.colGap;
				llp.rightMargin = 0;
			} else {
				bk.leftMargin = rowGap;
				bk.rightMargin = 0;
				llp.leftMargin = colGap;
				llp.rightMargin = 0;
			}
		}
		// Row 3's bottom margin takes bottomPad only once computeLayout has set nonzero screen
		// scale and width. Values of 50 or more are capped and the field itself is overwritten, so
		// 80 becomes 50.
		if (row == 3) {
			DebugLogger.logDebug(placeholderText, ConfigStrings
					.decode("")
					+ screenWidth
					+ PBKDF.decode("") + screenScale
					+ ConfigStrings.decode("") + bottomPad);
			if (screenScale != 0 && screenWidth != 0 && bottomPad >= 1) {
				// cap the bottom pad at 50
				if (bottomPad >= 50) {
					bottomPad = 50;
					DebugLogger.logDebug(placeholderText, 
							PBKDF.decode("") + bottomPad);
					llp.bottomMargin = bk.bottomMargin = bottomPad; 
				} else {
					DebugLogger.logDebug(placeholderText, 
							ConfigStrings.decode("") + bottomPad);
					llp.bottomMargin = bk.bottomMargin = bottomPad;
				}
			}
		}		
	}

	/**
	 * Until a listener is set, onClick reports nothing.
	 */
	public void setKeyListener (IKeypadActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Changes backgrounds of character keys only, those with keyCode >= 0; null is ignored. For
	 * the normal background, type 4 uses its own id. Other types give codes below 10 the light
	 * background, except type 9, where every key is dark: code 3 in type 5 is light, code 15 dark.
	 */
	private void setKeyHighlight (KeyButton button, boolean toggle) {
		if (button == null) {
			return;
		}
		if (button.keyCode >= 0) {
			if (toggle) {
				if (this.layoutType == 4) {
					button.setBackgroundResource(keyBgSelected4);
				} else {
					button.setBackgroundResource(keyBgSelected);
				}
			} else {
				if (this.layoutType == 4) {
					button.setBackgroundResource(keyBgNormal4);
				} else {
					int keyResId = (layoutType != 9 && button.keyCode < 10) 
							? keyBgLight : keyBgDark;
					button.setBackgroundResource(keyResId);
				}
			}
		}
	}

	/**
	 * Character keys keep their image as foreground and get a plain or state-list background.
	 * Blanks and function keys get a state-list background from the normal image and the pressed
	 * image named keyName, or the same image for blanks. Returns the intrinsic size at 0,0, so
	 * right and bottom are width and height, and null when the drawable is null. A failed lookup
	 * is logged and gives an empty Rect.
	 */
	private Rect loadKeyImage (KeyButton key, String imageId, String keyName) {
		StateListDrawable bdrawable;
		Drawable pressedDrawable = null;
		String selectName = keyName;
		if (imageId.equals(spaceLabel)) {
			selectName = imageId;
		}
		try {
			int imageResId = resources.getIdentifier(imageId,
					ConfigStrings.decode(""), packageName);
			// load normal key image
			Drawable drawable = resources.getDrawable(imageResId);
			if (drawable != null) {
				if (key.keyCode >= 0 && 
						!imageId.equals(spaceLabel)) {
					if (renderMode == 1) {
						applyBackground(key);
					} else {
						setKeyHighlight(key, false);
					}
					// set default image
					key.setImageDrawable(drawable);
				} else {
					bdrawable = new StateListDrawable();
					int selImageResId = resources.getIdentifier(selectName,
						PBKDF.decode(""), packageName);
					// load pressed image
					pressedDrawable = resources.getDrawable(selImageResId);
					bdrawable.addState(new int[]{-android.R.attr.state_pressed}, 
							drawable);
					// no pressed image for the done key in compact mode
					if ((!compactMode || key.keyCode != KEY_DONE) && pressedDrawable != null) {
						bdrawable.addState(new int[]{android.R.attr.state_pressed}, 
							pressedDrawable);
					}
					key.setBackgroundDrawable(bdrawable);
				}
			} else {
				return null;
			}
			Rect result = new Rect(0, 0, drawable.getIntrinsicWidth(), 
					drawable.getIntrinsicHeight());
			return result;
		} catch (Exception e) {
			DebugLogger.logError(placeholderText, 
					ConfigStrings.decode("") + e.toString());
			return new Rect(0, 0, 0, 0); 
		}
	}

	/**
	 * Used in renderMode 1, where the intercept logic does no highlighting: a pressed-state
	 * background shows the selected look instead, with the same light and dark choice as
	 * setKeyHighlight.
	 */
	private void applyBackground (KeyButton key) {
		if (key == null) {
			return;
		}
				
		if (key.keyCode >= 0) {
			Drawable sdrawable;
			Drawable pdrawable;
			StateListDrawable bdrawable;
			if (layoutType == 4) {
				sdrawable = resources.getDrawable(keyBgNormal4);
				pdrawable = resources.getDrawable(keyBgSelected4);
			} else {
				int keyResId = (layoutType != 9 && key.keyCode < 10)
					? keyBgLight : keyBgDark;
				sdrawable = resources.getDrawable(keyResId);
				pdrawable = resources.getDrawable(keyBgSelected);
			}
			bdrawable = new StateListDrawable();
			bdrawable.addState(new int[]{-android.R.attr.state_pressed}, 
					sdrawable);
			// pressed image
			bdrawable.addState(new int[]{android.R.attr.state_pressed}, 
					pdrawable);
			key.setBackgroundDrawable(bdrawable);
		}
	}
	
	// snaps a width to the nearest column stop
	private int snapToStop(int width) {
		// Checks stops 1 to size minus 1 in order, takes the first at or above width and keeps it
		// only if strictly closer than the one below. With stops 58, 120, 182, width 90 gives 120
		// (30 against 32), 85 gives 58 and 30 gives 58. A width past the checked stops, or any
		// width when stops is null, comes back unchanged.
		if (this.stops != null) {
			for (int i = 1; i < this.stops.size(); i++) {
				if (this.stops.get(i) != null && this.stops.get(i).intValue() >= width) {
					if (i == 1) {
						return this.stops.get(i).intValue();
					}
					int above = this.stops.get(i).intValue() - width;
					if (above < width - this.stops.get(i - 1).intValue()) {
						return this.stops.get(i).intValue();
					}
					return this.stops.get(i - 1).intValue();
				}
			}
		}
		return width;
	}
	
	/**
	 * The source bitmap can be recycled because roundCorners draws it into a new bitmap; the
	 * corner radius is 12 pixels.
	 */
	public static Drawable makeRoundedDrawable(Resources resources, int drawable) {
		Bitmap plainResBitmap = BitmapFactory.decodeResource(resources, drawable);
		Bitmap roundedResBitmap = roundCorners(plainResBitmap, 12f);  
		BitmapDrawable roundedResDrawable = new BitmapDrawable(resources, roundedResBitmap);
		// the source bitmap is no longer needed
		plainResBitmap.recycle();
		return (roundedResDrawable);		
	}
	
    /**
     * Draws an opaque rounded rectangle into a transparent bitmap of the same size, then draws the
     * source with SRC_IN, which keeps source pixels only where the rectangle is; the rectangle's
     * colour matters only through its full alpha.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float rx) {
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap2);
	    Paint paint = new Paint();
	    Rect rect = new Rect(0, 0, w, h);
	    RectF rectF = new RectF(rect);
	    paint.setAntiAlias(true);
	    // fill in transparent color
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xff424242);
	    canvas.drawRoundRect(rectF, rx, rx, paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    return bitmap2;
    }

	public int getLayoutType() {
		return this.layoutType;
	}

	/**
	 * Gives a drawable's intrinsic size as a Rect at 0,0 for placeKey; null when the drawable is
	 * null, an empty Rect when the lookup throws.
	 */
	public Rect getImageBounds(String keyName) {
		String baseName = keyName;
		Rect bound = null;
		int resid = resources.getIdentifier(baseName, PBKDF.decode(""), 
				getContext().getPackageName());
		try {
			Drawable drawable = resources.getDrawable(resid);
			if (drawable != null) {
				bound = new Rect();
				bound.left = 0;
				bound.right = drawable.getIntrinsicWidth();
				bound.top = 0;
				bound.bottom = drawable.getIntrinsicHeight();
			}
		} catch (Exception e) {
			return new Rect(0, 0, 0, 0);
		}
		return bound;
	}

	/**
	 * Resolves the five background ids once per build; a name with no match gives 0.
	 */
	private void loadResourceIds () {
		this.keyBgLight = resources.getIdentifier(PBKDF.decode(""), 
				ConfigStrings.decode(""), packageName);
		this.keyBgDark = resources.getIdentifier(PBKDF.decode(""), 
				ConfigStrings.decode(""), packageName);
		this.keyBgSelected = resources.getIdentifier(PBKDF.decode(""), 
				ConfigStrings.decode(""), packageName);
		this.keyBgNormal4 = resources.getIdentifier(PBKDF.decode(""), 
				ConfigStrings.decode(""), packageName);
		this.keyBgSelected4 = resources.getIdentifier(PBKDF.decode(""), 
				ConfigStrings.decode(""), packageName);
	}

	/**
	 * Scans the bottom row and returns the KEY_FINISH key, or null. Every child is cast to
	 * KeyButton, which holds for the keys buildKeys adds there.
	 */
	protected KeyButton findDoneKey() {
		 ViewGroup row5 = (LinearLayout)findViewById(resources.getIdentifier(
				 rowIds[4], 
					PBKDF.decode(""), packageName));
		for (int i=0;i<row5.getChildCount();i++) {
			KeyButton doneKey = (KeyButton)row5.getChildAt(i);
			if (doneKey.keyCode == KEY_FINISH) {
				return doneKey;
			}
		}
		return null;
	}
	
    /**
     * Returns the first placed key whose bound fields contain the point, edges included. HashMap
     * order is unspecified, so on a shared edge either neighbour may win.
     */
    public KeyButton findKeyAt (int x, int y) {
    	for (Map.Entry<Integer, Object> e : keysById.entrySet()) {
    		KeyButton button = (KeyButton) e.getValue();
    		if (x >= button.boundLeft && x <= button.boundRight 
    				&& y >= button.boundTop && y <= button.boundBottom) {
    			return button;
    		}
    	}
    	return null;
     }

	public boolean isReady() {
		return ready;
	}

	/**
	 * Determines layout dimensions for the keypad assuming uniform key shape
	 * and stores the column stops used to snap key widths.
	 *
	 * @return screen width
	 */
	protected int computeLayout() {
		screenMetrics = new AltStringTable();
		screenMetrics.init(context);
		screenMetrics.queryMetrics();		// query screen metrics
		screenScale = screenMetrics.getScreenScale();
		screenWidth = screenMetrics.getScreenWidth();
		density = screenMetrics.getDensity();
		scaleFactor = screenMetrics.getScaleFactor();
		int keyboardWidth = screenWidth;
		// widthRatio compares the screen width with a 480 by 800 reference; a portrait width of
		// 720 gives 1.5.
		if (screenMetrics.isPortrait()) {
			widthRatio = (float)screenWidth / refWidth;
		} else {
			widthRatio = (float) screenWidth / refHeight;
		}
		int keyboardHeight = screenMetrics.screenHeight;
		int columnCount = 0;
		if (layoutType == 4) {
			columnCount = this.padRows;
		} else {
			columnCount = this.keysPerRow;
		}
		rowGap = (int)((4.0f * scaleFactor) / 1.5f);
		edgeMargin = 4;
		// determine maximum destination (graphics) width
		maxWidth = (maxWidth == 0 || (maxWidth > screenWidth)) ? 
							screenWidth : maxWidth;
		rowGap = 4;
		// The layout's digit key image is the reference size, and all keys are treated as that
		// width. If that image is missing, getDrawable throws and construction fails.
		int keyImage = (layoutType == 4) ? 
				 resources.getIdentifier(idPrefixes[digitIndex4] + PBKDF.decode(""), 
						ConfigStrings.decode(""), packageName) : 
					resources.getIdentifier(idPrefixes[digitIndex] + PBKDF.decode(""), 
							ConfigStrings.decode(""), packageName);
		
		Drawable image = resources.getDrawable(keyImage);
		int imageWidth = image.getIntrinsicWidth();

		// Example: maxWidth 720 and scaleFactor 2 give padWidth 40 and 720 - 40 - 8 = 672. An
		// image width of 60 across 11 columns plus 10 gaps of 4 is 700, so unit is 0.96.
		float padWidth = (float) ((float)10 * scaleFactor * 2);
		float totalWidth = maxWidth - padWidth - (edgeMargin * 2);
		float totalKeyWidth = imageWidth * columnCount;
		float totalGapWidth = rowGap * (columnCount-1);
		unit = (float) (totalWidth / (totalKeyWidth + totalGapWidth));
		// Gaps are then rescaled, round(4 * 0.96) = 4, and shared by keyMargin, colGap and
		// colGap4.
		rowGap = Math.round(4.0f * unit);
		keyMargin = rowGap;
		colGap = rowGap;
		colGap4 = rowGap;
		int scaledKeyWidth = Math.round((float) (imageWidth * unit));
		stops = new HashMap<Integer, Integer>();
		
		// With scaled width round(60 * 0.96) = 58 and gap 4, the stops are 58, 120, 182 and so on.
		for (int i=0;i<columnCount;i++) {
			stops.put(Integer.valueOf(i+1), 
				Integer.valueOf(Math.round((float) (scaledKeyWidth * (i + 1) 
					+ rowGap * i))));
		}
		// The field, not the local of the same name, gets the full pad width: 58 * 11 + 40 + 8 =
		// 686 in the example.
		this.totalWidth = (float) (scaledKeyWidth * columnCount + (rowGap * (columnCount-1)) + (edgeMargin * 2));

		return keyboardWidth;
	}

	/**
	 * Computes a grid position from row and column, hands it to setPlacement and registers the key
	 * in keysById under keyValue. The size taken from the first key placed is reused for all.
	 */
	public void placeKey(KeyButton key, int keyValue, String imageName, int row, int col) {
		if (keyWidth == 0 || keyHeight == 0) {
			Rect bound = getImageBounds(imageName);
			keyWidth = bound.right - bound.left;
			keyHeight = bound.bottom - bound.top;
			keyWidth = Math.round(keyWidth * unit);
			keyHeight = Math.round(keyHeight * unit);
		}
		if (row == 3) {
			// shift past the leading key of the fourth row
			if ((float) spaceWidth > keyWidth * 1.5f) {
				col += 2;
			} else {
				col += 1;
			}
		}
		int gap = (layoutType == 4) ? colGap4 : rowGap;
		// With keyWidth 58, gap 4 and edgeMargin 4, column 2 starts at 4 + 116 + 8 = 128.
		int keyX = edgeMargin + keyWidth * col + gap * col;
		// With topPad 0, keyMargin 4, keyHeight 70 and rowSpacing 0, row 1 starts at 0 + 4 + 70 +
		// 4 = 78, before firstRowTop is added.
		int keyY = topPad + keyMargin + keyHeight * row + keyMargin * row + rowSpacing * (row + 1);
		key.setPlacement(keyValue, keyX, ((row > 3) ? keyY + bottomPad : keyY) + firstRowTop,
				keyWidth, keyHeight, row, col, imageName);
		keysById.put(new Integer(keyValue), key);
	}

	public float getWidthRatio () {
		return this.widthRatio;
	}
	
	public float getTotalWidth () {
		return this.totalWidth;
	}
	
	/**
	 * True only in layout 9 for a character that occurs in specialChars; a null specialChars gives
	 * false.
	 */
	private Boolean isSpecialChar(char ch) {
		 if (specialChars == null) {
			 return Boolean.FALSE;
		 }
		 if (layoutType != 9) {
			 return Boolean.FALSE;
		 }
		 if (specialChars.contains(Character.toString(ch))) {
			 return Boolean.TRUE;
		 } else {
			 return Boolean.FALSE;
		 }
	}
	
	/**
	 * Walks spaces left to right and inserts a blank into keyChars at each index where spaces has
	 * one. Earlier inserts shift later characters, so the indexes stay aligned and keyChars ends
	 * with blanks exactly where spaces has them. Other characters of spaces are ignored. Each
	 * index must be within keyChars' length at that moment, or insert throws.
	 */
	private void copySpaces(StringBuffer spaces, StringBuffer keyChars) {
		char ch = ' ';
		int spaceLen = spaces.length();
		for (int i=0;i<spaceLen;i++) {
			ch = spaces.charAt(i);
			if (ch == ' ') {
				keyChars.insert(i, ' ');
			}
		}
	}
	
	// maps a key character to its spoken label
	private String toAccessibleLabel(String displayText) {
		// Checked as a fixed chain; text matching no entry is returned unchanged.
		if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else if (displayText.equals(PBKDF.decode(""))) {
			return ConfigStrings.decode("");
		} else {
			return displayText;
		}    	
	}

	/**
	 * Each row pairs an image suffix in column 0, appended to a row prefix, with a key code in
	 * column 1; buildKeys takes defaultLayout[0] and [1] for row 3's leading and more keys.
	 */
	static final int[][] defaultLayout = {};
	static final int[][] digitLayout = {};
	static final int[][] layout4 = {};
}
