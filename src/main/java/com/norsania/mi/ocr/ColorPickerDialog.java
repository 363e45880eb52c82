/*
 * A dialog for choosing one color, through a two-dimensional gradient picker tied to a brightness
 * bar, three RGB text fields and three seek bars, all kept in step with each other. Every color
 * change ends in pickedColorButton, whose tag holds the current color as a decimal string. On
 * confirm, updateColorOnParent reads that tag, paints targetView and notifies the parent chosen by
 * setParent. One of the setParent overloads must run before confirm, because updateColorOnParent
 * calls equals on parentType. The initializing flag keeps the shared listener quiet while the
 * constructor sets the starting color.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import drfn.chart.base.IndicatorConfigView;
import drfn.chart.base.JipyoControlSetUI;
import drfn.chart.comp.DRGradientView;
import drfn.chart.comp.ExEditText;

import java.util.ArrayList;

public class ColorPickerDialog extends Dialog {
	/**
	 * Border color used when a color is exactly opaque white; any other color gets a border of its
	 * own color.
	 */
	public static int WHITE_BUTTON_STROKE_COLOR = Color.rgb(0xe0, 0xe0, 0xe0);
	Context context;
	private ColorPaletteDialog parentDialog;
	int initialColor;
	TextView targetView;
	private final ImageButton pickedColorButton;
	ArrayList<ImageButton> colorButtons;
	private final DRGradientView colorPicker;
	private final ExEditText redEdit;
	private final ExEditText greenEdit;
	private final ExEditText blueEdit;
	private final SeekBar redSeekBar;
	private final SeekBar greenSeekBar;
	private final SeekBar blueSeekBar;
	
	/**
	 * Eighteen swatch colors; selectedIndex indexes both this array and colorButtons, so the two
	 * must stay the same length and order.
	 */
	final private int [] palette = new int[] {
		Color.rgb(0xcc, 0x56, 0xc2),
		Color.rgb(0x85, 0x6e, 0xc2),
		Color.rgb(0x44, 0x3a, 0xc2),
		Color.rgb(0x4e, 0x73, 0xc0),
		Color.rgb(0x15, 0x7e, 0xe8),
		Color.rgb(0x20, 0xb9, 0xdf),
		Color.rgb(0x00, 0x76, 0xa3),
		
		Color.rgb(0x2b, 0xdb, 0xce),
		Color.rgb(0x33, 0xb6, 0xa5),
		Color.rgb(0x00, 0xa6, 0x51),
		Color.rgb(0x8d, 0xc6, 0x3f),
		Color.rgb(0xbd, 0xc1, 0x42),
		Color.rgb(0xec, 0xe0, 0x01),
		Color.rgb(0xef, 0xae, 0x3d),
		
		Color.rgb(0xef, 0x8d, 0x3d),
		Color.rgb(0xbd, 0x7a, 0x56),
		Color.rgb(0xf7, 0x5e, 0x5e),
		Color.rgb(0x4d, 0x4d, 0x4d),
	};

	/**
	 * -1 means no palette button is selected; applyButtonColor resets it to -1 whenever the picked
	 * button is repainted.
	 */
	private int selectedIndex = -1;
	/**
	 * Stays true through the constructor, so colorPicker.setColor(color) there cannot trigger the
	 * listener's repaint and field sync; it is cleared only at the end of the constructor.
	 */
	private boolean initializing = true;

	/**
	 * parent is cast according to parentType in updateColorOnParent, so the two are always set
	 * together by setParent.
	 */
	Object parent;
	String parentType;
	Drawable savedBackground;
	ScrollView scrollView;

	public ColorPickerDialog(Context ctx, String title, TextView tv, int color) {
		super(ctx);
		context = ctx;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(ctx);
		// Resources are looked up by name at run time; getIdentifier returns 0 for an unknown
		// name, and inflating that id throws.
		int ID_DIALOG = ctx.getResources().getIdentifier("color_picker_dialog", "layout", ctx.getPackageName());
		LinearLayout linearLayout = (LinearLayout)inflater.inflate(ID_DIALOG, null);
		TextView palettTitle = (TextView)linearLayout.findViewById(ctx.getResources().getIdentifier("palette_title_view", "id", ctx.getPackageName()));
		palettTitle.setText(title);
		scrollView = (ScrollView)linearLayout.findViewById(ctx.getResources().getIdentifier("color_change_scrollview", "id", ctx.getPackageName()));
		scrollView.setBackgroundColor(Color.WHITE);
		setContentView(linearLayout);

		targetView = tv;
		initialColor = color;
		// This id is resolved against ChartUtils.apiView's package, so that view must already
		// exist when the dialog is built.
		pickedColorButton = (ImageButton)linearLayout.findViewById(ctx.getResources().getIdentifier("btn_picked_color", "id", ChartUtils.apiView.getContext().getPackageName()));
		pickedColorButton.setBackgroundResource(ctx.getResources().getIdentifier("shape_roundrect", "drawable", getContext().getPackageName()));
		
		// Both gradient views share this listener. It clears the image of any selected palette
		// button, paints and tags pickedColorButton with the new color, then copies the channels
		// into the fields and seek bars.
		DRGradientView.b listener = new DRGradientView.b(){
			@Override
			public void onColorChanged(DRGradientView picker, int color) {
				if (!initializing) {
					if (selectedIndex >= 0) {
						applyButtonColor(colorButtons.get(selectedIndex), palette[selectedIndex], false);
					}
					applyButtonColor(pickedColorButton, color, true);
					updateFieldsFromColor(color);
				}
			}
		};

		DRGradientView colorBar = null;
		LayerDrawable iconDrawable;
		{
			int borderSize = (int)ChartUtils.getPixel(1.0f);
			int borderColor = Color.parseColor("#838383");
			int spotBorderSize = (int)ChartUtils.getPixel(2.0f);
			int spotBorderColor = Color.parseColor("#ffffff");
			int size = (int)ChartUtils.getPixel(10);

			// The picker's pointer is built from two transparent squares: a gray outline, with a
			// white outline inset by the gray border width so it sits inside.
			GradientDrawable shape1 = new GradientDrawable();
			shape1.setShape(GradientDrawable.RECTANGLE);
			shape1.setStroke(borderSize, borderColor);
			shape1.setSize(size, size);
			shape1.setColor(0x00000000);

			// Spot
			GradientDrawable spot = new GradientDrawable();
			spot.setShape(GradientDrawable.RECTANGLE);
			spot.setStroke(spotBorderSize, spotBorderColor);
			spot.setSize(size, size);
			spot.setColor(0x00000000);
			
			Drawable[] layerDrawable = new Drawable[2];
			layerDrawable[0] = shape1;
			layerDrawable[1] = spot;
			iconDrawable = new LayerDrawable(layerDrawable);
			iconDrawable.setLayerInset(1, borderSize, borderSize, borderSize, borderSize);

			{
				// The brightness bar gets a larger transparent circle with the same white stroke
				// as its pointer.
				int brightnessSpotSize = (int)ChartUtils.getPixel(20);
				int brightnessSpotBorderSize = spotBorderSize;
				int brightnessSpotBorderColor = spotBorderColor;
				GradientDrawable shape = new GradientDrawable();
				shape.setShape(GradientDrawable.OVAL);
				shape.setSize(brightnessSpotSize, brightnessSpotSize);
				shape.setColor(0x00000000);
				shape.setStroke(brightnessSpotBorderSize, brightnessSpotBorderColor);
				
				colorBar = (DRGradientView) linearLayout.findViewById(ctx.getResources().getIdentifier("brightness_picker", "id", ChartUtils.apiView.getContext().getPackageName()));
				colorBar.setOnColorChangedListener(listener);
				colorBar.setPointerDrawable(shape);
			}
		}

		colorPicker = (DRGradientView) linearLayout.findViewById(ctx.getResources().getIdentifier("color_picker", "id", ChartUtils.apiView.getContext().getPackageName()));
		colorPicker.setOnColorChangedListener(listener);
		colorPicker.setPointerDrawable(iconDrawable);
		colorPicker.setLockPointerInBounds(true);
		// Links the brightness bar to the main picker so the two views work as one control.
		colorPicker.setBrightnessGradientView(colorBar);
		
		// Enter, Next or Done hides the keypad and clears focus, which fires the focus listener
		// below. It returns true for every action, so the IME's own handling never runs.
		TextView.OnEditorActionListener edMakEditorActionListener = new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
				if ((event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
						|| actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE){
					hideKeyPad((EditText)textview);
				}
				return true;
			}
		};
		
		// Clamps the field to 0..255 on every focus change, for example "300" becomes "255" and
		// "-5" becomes "0"; text that is not a number is left as is. Losing focus pushes the three
		// fields into colorPicker, and gaining focus selects the text for overwriting.
		View.OnFocusChangeListener edittextFocusChange = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ExEditText editText = ((ExEditText)v);
				try{
					editText.setText(String.valueOf(Math.min(255, Math.max(0, Integer.parseInt(editText.getText().toString())))));
				} catch(Exception e){}
				
				if (!hasFocus) {
					updateColorFromFields();
				}
				else {
					editText.selectAll();
				}
			}
		};
		
	    redEdit = (ExEditText)linearLayout.findViewById(ctx.getResources().getIdentifier("ed_red", "id", context.getPackageName()));
	    redEdit.setOnEditorActionListener(edMakEditorActionListener);
	    redEdit.setOnFocusChangeListener(edittextFocusChange);
	    
	    greenEdit = (ExEditText)linearLayout.findViewById(ctx.getResources().getIdentifier("ed_green", "id", context.getPackageName()));
		greenEdit.setOnEditorActionListener(edMakEditorActionListener);
		greenEdit.setOnFocusChangeListener(edittextFocusChange);
		
	    blueEdit = (ExEditText)linearLayout.findViewById(ctx.getResources().getIdentifier("ed_blue", "id", context.getPackageName()));
		blueEdit.setOnEditorActionListener(edMakEditorActionListener);
		blueEdit.setOnFocusChangeListener(edittextFocusChange);
		
		SeekBar.OnSeekBarChangeListener seekbar_listener = new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are handled; setProgress calls from updateFieldsFromColor arrive
				// with fromUser false, which prevents a feedback loop between bars and fields.
				if (fromUser && progress >= 0) {
					String text = "";
					try {
						text = String.valueOf(progress);
					} catch (Exception e) {
					}
					if (seekBar == redSeekBar) {
						redEdit.setText(text);
					}
					if (seekBar == greenSeekBar) {
						greenEdit.setText(text);
					}
					if (seekBar == blueSeekBar) {
						blueEdit.setText(text);
					}
					updateColorFromFields();
				}
			}
		};
		
		redSeekBar = (SeekBar) linearLayout.findViewById(ctx.getResources().getIdentifier("seekBar_red", "id", context.getPackageName()));
		redSeekBar.setOnSeekBarChangeListener(seekbar_listener);
		// A maximum of 255 makes each progress value equal to a channel value.
		redSeekBar.setMax(255);
		
		greenSeekBar = (SeekBar) linearLayout.findViewById(ctx.getResources().getIdentifier("seekBar_green", "id", context.getPackageName()));
		greenSeekBar.setOnSeekBarChangeListener(seekbar_listener);
		greenSeekBar.setMax(255);
		
		blueSeekBar = (SeekBar) linearLayout.findViewById(ctx.getResources().getIdentifier("seekBar_blue", "id", context.getPackageName()));
		blueSeekBar.setOnSeekBarChangeListener(seekbar_listener);
		blueSeekBar.setMax(255);
		
		Button btnCancel = (Button) linearLayout.findViewById(ctx.getResources().getIdentifier("btn_cancel", "id", context.getPackageName()));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});

		Button btnConfirm = (Button) linearLayout.findViewById(ctx.getResources().getIdentifier("btn_confirm", "id", context.getPackageName()));
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing focus first runs the focus listener on a field still being edited, so
				// its clamped value reaches colorPicker before the picked button's tag is read.
				View focused = getCurrentFocus();
				if (focused != null) {
					focused.clearFocus();
				}
				updateColorOnParent();
			}
		});
		
		// Tagging the picked button with the starting color means confirming without any change
		// returns that color.
		setButtonColorWithRound(pickedColorButton, color);
		colorPicker.setColor(color);
		updateFieldsFromColor(color);
		
		if(ChartUtils.isTX){
			int resBtnConfirm = ctx.getResources().getIdentifier("btn_green_rounded_right", "drawable", ctx.getPackageName());
			btnConfirm.setBackgroundResource(resBtnConfirm);
		}
		// Listener events are handled from here on.
		initializing = false;
		ChartUtils.setGlobalFont(linearLayout);
	}
	
	/**
	 * For the picked button, this restores its rounded background, then paints and tags it and
	 * clears the palette selection; for any other button, only its image resource is cleared.
	 */
	private void applyButtonColor(ImageButton btn, int color, boolean isSelectButton) {
		if (isSelectButton) {
			btn.setBackgroundResource(context.getResources().getIdentifier("shape_roundrect", "drawable", getContext().getPackageName()));
			setButtonColorWithRound(btn, color);
			selectedIndex = -1;
			btn.setTag(color + "");
		}
		else {
			btn.setImageResource(0);
		}
	}

	/**
	 * Builds "#rrggbb" from the fields, for example 255, 128, 0 gives "#ff8000". Empty fields, or
	 * values that do not fit two hex digits, make parsing fail, and the failure is swallowed so
	 * the picker keeps its color.
	 */
	private void updateColorFromFields() {
		try {
			int r = Integer.parseInt(redEdit.getText().toString());
			int g = Integer.parseInt(greenEdit.getText().toString());
			int b = Integer.parseInt(blueEdit.getText().toString());
			String rgb = String.format("#%02x%02x%02x", r, g, b);
			colorPicker.setColor(Color.parseColor(rgb));
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Copies the red, green and blue channels of the color into the text fields and seek bars;
	 * alpha is ignored.
	 */
	private void updateFieldsFromColor(int color) {
		try {
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			
			redEdit.setText(String.valueOf(r));
			greenEdit.setText(String.valueOf(g));
			blueEdit.setText(String.valueOf(b));
			
			redSeekBar.setProgress(r);
			greenSeekBar.setProgress(g);
			blueSeekBar.setProgress(b);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * The view's background must be a GradientDrawable or the cast throws. The tag stores the
	 * color as a signed decimal string, for example opaque red gives "-65536".
	 */
	public static void setViewColor(View view, int color) {
		((GradientDrawable) view.getBackground()).setColor(color);
		view.setTag(color + "");
		int borderColor = (color == Color.rgb(255,	255, 255))? WHITE_BUTTON_STROKE_COLOR : color;
		((GradientDrawable) view.getBackground()).setStroke((int)ChartUtils.getPixel(0), borderColor);
	}
	
	/**
	 * The keyboard is hidden through ChartUtils.apiLayout's context. Clearing focus afterwards
	 * fires the field's focus listener, which clamps the value and applies it.
	 */
	public void hideKeyPad(EditText editText) {
		InputMethodManager imm = ((InputMethodManager) ChartUtils.apiLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		editText.clearFocus();
	}
	
	/**
	 * Same steps as setViewColor, for buttons inside this dialog.
	 */
	public void setButtonColorWithRound(View view, int color) {
		((GradientDrawable) view.getBackground()).setColor(color);
		view.setTag(color + "");
		int borderColor = (color == Color.rgb(255,255, 255)) ? WHITE_BUTTON_STROKE_COLOR : color;
		((GradientDrawable) view.getBackground()).setStroke((int)ChartUtils.getPixel(0), borderColor);
	}
	
	/**
	 * Sets the type to "Jipyo" without touching parentDialog.
	 */
	public void setParent(JipyoControlSetUI jcs) {
		parentType = "Jipyo";
		parent = jcs;
	}

	/**
	 * Going through "#rrggbb" drops the tagged color's alpha, so the result is always opaque: a
	 * tag of 0x80ff0000 yields "#ff0000", which is 0xffff0000. A parentType other than "Jipyo",
	 * "Anal" or "Indi" paints the target view but notifies no parent.
	 */
	public void updateColorOnParent() {
		savedBackground = pickedColorButton.getBackground();
		int color = Integer.parseInt((String) pickedColorButton.getTag());
		int _R = Color.red(color);
		int _G = Color.green(color);
		int _B = Color.blue(color);
		String rgb = String.format("#%02x%02x%02x", _R, _G, _B);
		color = Color.parseColor(rgb);

		setViewColor(targetView, color);
		if (parentType.equals("Jipyo")) {
			((JipyoControlSetUI) parent).updateValue(null);
		} else if (parentType.equals("Anal")) {
			((AnalysisConfigView) parent).updateValue();
		} else if (parentType.equals("Indi")) {
			((IndicatorConfigView) parent).updateValue();
		}
		
		// Closes this dialog before the palette dialog that opened it.
		cancel();
		// setParent(JipyoControlSetUI) leaves no parent dialog
		if (parentDialog != null) {
			parentDialog.cancel();
		}
	}

	/**
	 * Recognised types are "Jipyo", "Anal" and "Indi".
	 */
	public void setParent(Object obj, ColorPaletteDialog parentDialog, String type) {
		parent = obj;
		this.parentDialog = parentDialog;
		parentType = type;
	}
}
