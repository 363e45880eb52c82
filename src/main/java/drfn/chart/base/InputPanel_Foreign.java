/*
 * Builds the chart screen's top toolbar by adding views straight into the shared RelativeLayout
 * container: a symbol entry field, tool buttons, hidden sync check boxes, a view-count bar and a
 * home button. init chooses one of two layouts, setHoneyCombUI or setUI, from
 * ChartUtils.deviceMode. It must run before the text setters, because it creates the field, the
 * buttons and the three Handlers those setters post to. Most buttons flip a static flag in
 * ChartUtils on touch-down and call closeAllView, and their click handler then checks that flag,
 * so alternate taps open a popup and close it. Popups are new layouts added to the same container
 * and tagged with ChartUtils constants. Chart requests go out through ChartUtils.sendTR after
 * ChartUtils.symbol has been set.
 */
package drfn.chart.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ChartUtils;

import drfn.chart.comp.CodeHelperView;
import drfn.chart.comp.ItemSelector;
import drfn.chart.comp.SignalView;

/**
 * Extends View but overrides no drawing; its own onTouchEvent only hides the soft keyboard. The
 * visible toolbar is made of separate views added to container, and onClick here serves the
 * buttons registered with setOnClickListener(this), dispatching on the ids those buttons were
 * given.
 */
public class InputPanel_Foreign extends View implements View.OnTouchListener, View.OnClickListener{
	Context context;
	/**
	 * Parent of every toolbar view and every popup this class opens; all positions are margins
	 * inside it, and findViewById on it is how showCompareChartUI locates buttons again.
	 */
	RelativeLayout container;
	boolean isOutput = true;
	String pendingText = "";
	EditText codeEdit;
	Button button;
	/**
	 * Scratch params reused by every layout step: each step builds a fresh instance, fills it and
	 * hands it to one view before the next step replaces the field, so no two views share one
	 * params object.
	 */
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Created during UI setup on the calling thread's Looper. setCodeName, setPeriodName and
	 * setCountText post text to them, so the matching view is updated on that thread even when the
	 * setter is called from another one.
	 */
	Handler codeHandler,periodHandler,countHandler;
	Boolean flag = false;
	public ItemSelector item;
	Base base;
	String codeName = "";
	int codeLength = 5;
	int codeWidth = 150;
	TextView codeLabel,periodLabel=null;
	CheckBox jongmokCheckBox,jugiCheckBox=null;
	LinearLayout periodLayout;
	LinearLayout saveloadLayout;
	Button periodButton;
	Button countButton;
	/**
	 * Owning chart; it receives the sync, cross-line and toolbar calls, and its _chart supplies
	 * the numbers for the count bar.
	 */
	Base11 parentChart;
	String defaultText = "";
	String dayPeriod = "\uc77c";
	String unitCode = "2";
	/**
	 * Left edge of the button with id 8001, captured when the compare layout shifts buttons, so
	 * the normal layout can be rebuilt from it afterwards.
	 */
	int savedLeft = 0;
	int itemMaxLength = 6;
	boolean enabled = true;
	String symbolText = "";
	
	/**
	 * Only stores references; no view exists until init runs.
	 */
	public InputPanel_Foreign(Base11 _parent, Context _context, RelativeLayout _container) {
		super(_context);
		parentChart = _parent;
		context = _context;
		container = _container;
	}

	/**
	 * Stores the symbol globally before sending. In compare mode the symbol itself is passed to
	 * sendTR; in any other mode the fixed TR_CHART_STOCK constant is sent.
	 */
	private void requestSymbolChart(String symbol) {
		ChartUtils.symbol = symbol.toString();
		
		if( ChartUtils.chartMode == ChartUtils.COMPARE_CHART ) {
			String code = ChartUtils.symbol;
			ChartUtils.sendTR( code );
		} else {
			ChartUtils.sendTR( ChartUtils.TR_CHART_STOCK );
		}
	}
	
	/**
	 * Builds one of the two toolbar layouts. Call it before setCodeName, setPeriodName or
	 * onTouchEvent, since they use codeEdit and the Handlers created here.
	 */
	public void init(  ) {
		if ( ChartUtils.deviceMode == "honeycomb" ) {
			setHoneyCombUI();
		} else {
			setUI();
		}
	}
	@Override
	public void onClick(View view) {
		// Ids come from the setId calls in the layout methods. A button whose own listener
		// replaced this one, or whose id is not listed, does nothing here.
		switch ( view.getId() ) {

		case 1009:
			// The signal button's touch-down has already flipped isSignalBtnState before this
			// click arrives, so the panel is built only on taps that left the flag true.
			if ( ChartUtils.isSignalBtnState ) {
				LinearLayout signalLayout = new LinearLayout( context );
				signalLayout.setTag( ChartUtils.SIGNAL_LAYOUT );
				signalLayout.setFocusable(true);
				layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel(220), (int)ChartUtils.getPixel(120) );
				layoutParams.leftMargin = (int)ChartUtils.getPixel(8);	
				// Places the panel right under the tapped button: its top plus its height is its
				// bottom edge.
				layoutParams.topMargin = view.getTop() + view.getHeight();

				signalLayout.setLayoutParams( layoutParams );

				SignalView signalView = new SignalView( context, signalLayout );
				signalView.setTag( "signalView" );
				signalLayout.addView( signalView );

				container.addView( signalLayout );
			}
			break;
		case 1010:
			// The history button's touch-down already flipped isHistoryBtnState and closed open
			// views; a tap that cleared the flag ends here, so taps alternate between opening and
			// closing the history strip.
			if ( !ChartUtils.isHistoryBtnState ) return;

			LinearLayout historyLayout = new LinearLayout( context );
			historyLayout.setTag( ChartUtils.HISTORY_LAYOUT );

			layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel(428), (int)ChartUtils.getPixel(36) );
			// The left edge comes from ChartUtils.mainLeftMargin, not from the tapped button; only
			// the top follows the button.
			layoutParams.leftMargin = ChartUtils.mainLeftMargin;	
			layoutParams.topMargin = view.getTop() + view.getHeight();
			layoutParams.bottomMargin = (int)ChartUtils.getPixel(5);

			historyLayout.setLayoutParams( layoutParams );
			
			HistoryView historyView = new HistoryView( context, historyLayout );
			historyView.setTag( "historyView" );
			historyView.setParent( parentChart );
			historyLayout.addView( historyView );
			// Entries are added after setParent has given the view its chart and after the view
			// sits inside historyLayout.
			historyView.addHistoryItem();
			
			container.addView( historyLayout );
			break;
		case 5010:
			
			ChartUtils.showMessage(context, "\uc885\ubaa9\ucf54\ub4dc\ucc3d\uc774 \uc2e4\ud589\ub429\ub2c8\ub2e4.");
			RelativeLayout helperLayout = new RelativeLayout(context);
			helperLayout.setTag("codeHelperLayout");
			helperLayout.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ));
			helperLayout.setFocusable(true);
			// layout() gives the new views chart-sized bounds at once, before any layout pass; the
			// FILL_PARENT params size them again on the next pass.
			helperLayout.layout(0,0,ChartUtils.chartWidth,ChartUtils.chartHeight);
			
			CodeHelperView codeHelperView = new CodeHelperView(context, helperLayout);
			codeHelperView.setTag( "codeHelperView" );
			codeHelperView.setParent(parentChart);
			codeHelperView.layout(0,0,ChartUtils.chartWidth,ChartUtils.chartHeight);
			helperLayout.addView( codeHelperView );
			container.addView( helperLayout );
			break;
		case 9002: {
			// Tapping the count bar toggles between the one-page view and the normal view, shows a
			// matching message and then resets the chart so it redraws.
			ChartUtils.doubleTouchToggle = !ChartUtils.doubleTouchToggle; 
			String message = ChartUtils.doubleTouchToggle ? "\uc804\uccb4\ubcf4\uae30 \ubaa8\ub4dc\uc785\ub2c8\ub2e4.." : "\uae30\ubcf8\ubcf4\uae30 \ubcf5\uc6d0\ud569\ub2c8\ub2e4..";
			ChartUtils.showMessage( context, message );
			if ( ChartUtils.doubleTouchToggle ) {
				// getViewNum is read before setOnePage(1) changes the view, so preViewNum keeps
				// the count that was in use before the switch.
				ChartUtils._neoChart._cvm.preViewNum = ChartUtils._neoChart._cvm.getViewNum();
				ChartUtils._neoChart._cvm.setOnePage( 1 );
			} else {
				ChartUtils._neoChart._cvm.setOnePage( 0 );
			}
			ChartUtils._neoChart.reset();
			} break;
		case 8010: {
			// The countAdd button has no touch listener, so this handler toggles
			// isSetinquiryBtnState itself: the first tap adds an empty right-aligned layout tagged
			// SETINQUIRYVIEW_LAYOUT, and the next tap clears the flag and closes all views.
			if ( !ChartUtils.isSetinquiryBtnState ) {
				ChartUtils.isSetinquiryBtnState = true;
				LinearLayout settings = new LinearLayout( context );
				settings.setTag( ChartUtils.SETINQUIRYVIEW_LAYOUT );
				layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel(150), (int)ChartUtils.getPixel(267) );
				layoutParams.topMargin = 50;
				layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
				settings.setLayoutParams(layoutParams);
				container.addView(settings);
			} else {
				ChartUtils.isSetinquiryBtnState = false;
				ChartUtils.closeAllView();
			}
			} break;
		case 8011 : {
			// The home button, built inside the right-aligned closeLayout.
			ChartUtils.removeChart();
			} break;
		}
	}

	public boolean onTouch( View view,
			MotionEvent event){

		event.getAction();
		return false;
	}
	/**
	 * Any touch on this view hides the soft keyboard attached to codeEdit's window and consumes
	 * the event. codeEdit is created in init, so this needs init to have run.
	 */
	public boolean onTouchEvent(MotionEvent event){
		((InputMethodManager)ChartUtils._chartMain.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);

		return true;
	}
	
	public void setBase (Base base){
		this.base=base;
	}
	
	public void setCode (String code){

		// The displayed name is taken from ChartUtils.codeName.
		setCodeName(ChartUtils.codeName);
	}
	
	/**
	 * Posts "name(symbol)" to codeHandler: a name "ABC" with symbol "123456" becomes
	 * "ABC(123456)". codeHandler exists only after init, and the field's text is set on the
	 * handler's thread.
	 */
	public void setCodeName(String code){
	
		System.out.println("setCodeName " + code);
		Message msg = new Message();
		msg.obj = code+"("+ChartUtils.symbol+")";
		// Setting the text also runs the field's TextWatcher, which sends a request only when the
		// whole text is exactly six characters long.
		codeHandler.sendMessage(msg);
		// item is a public field assigned from outside and is skipped while null; it receives the
		// trimmed codeName set through setProperties.
		if(item != null)item.setCode(codeName.trim()); 
	}
	
	/**
	 * Builds "visible/total": 60 bars shown out of 300 loaded gives "60/300". Returns an empty
	 * string while parentChart has no _chart yet.
	 */
	private String getCountText() {
		String str = "";
		if( parentChart._chart != null ) {
				int viewNum = parentChart._chart._cvm.getViewNum();
				int dataCnt = parentChart._chart._cdm.getCount();
				str = viewNum+"/"+dataCnt;
		}
		return str;
	}
	
	/**
	 * Returns quietly before init, while countHandler is still null; otherwise the text is posted
	 * so countButton is updated on the handler's thread.
	 */
	public void setCountText() {
		if( countHandler == null ) return;
		String count = getCountText();
		Message msg = new Message();
		msg.obj = count;
		countHandler.sendMessage(msg);
	}
	
	/**
	 * Layout used when deviceMode is "honeycomb": one row holding the symbol field, the signal,
	 * history and code-helper buttons, two hidden label and check-box pairs, the main tool
	 * buttons, the count bar and a right-aligned home button. left, and later mainLeft, advance
	 * after each view, so the next view starts where the previous one ends plus a small gap.
	 */
	public void setHoneyCombUI(){
		int top = (int)ChartUtils.getPixel(0+13);
		int left = (int)ChartUtils.getPixel(5+5);
		
		codeEdit = new EditText(context);
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		codeEdit.setTag("codeField");
		codeEdit.setTextSize(12);
		codeEdit.setSelectAllOnFocus(true);
		codeEdit.setPadding(36,10,0,0);
		codeEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		codeEdit.setOnTouchListener(new View.OnTouchListener() {
			// Pressing selects all; releasing clears the field, so each tap starts a fresh entry.
			// The cleared text also reaches the TextWatcher with length 0, which sends nothing.
			// Returning false lets the EditText still take focus and handle the touch.
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: codeEdit.selectAll(); break;
				case MotionEvent.ACTION_UP: codeEdit.setText(""); break;
				}
				
				return false;
			}
		});
		
		codeEdit.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable str) {
				// A request goes out as soon as the text is exactly six characters long, and the
				// keyboard is then hidden. Shorter or longer text sends nothing here, but Enter
				// still does.
				if( str.length() == 6 ) {
					requestSymbolChart( str.toString() );
					((InputMethodManager)ChartUtils._chartMain.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
			
		});
		
		codeEdit.setOnKeyListener( new OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isResult = false;
				// Enter on key-down sends a request with whatever has been typed, of any length.
				// It uses the same compare-or-stock branching as requestSymbolChart, and returning
				// true consumes the key.
				if ( event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER ) {
					ChartUtils.symbol = codeEdit.getText().toString();
					
					if( ChartUtils.chartMode == ChartUtils.COMPARE_CHART ) {
						String code = ChartUtils.symbol;
						ChartUtils.sendTR( code );
					} else {
						ChartUtils.sendTR( ChartUtils.TR_CHART_STOCK );
					}
					isResult = true;
				}
				
				return isResult;
			}
		} );
		
		codeEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action hides the keyboard; returning false leaves the default
				// editor-action handling in place.
				if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
					((InputMethodManager)ChartUtils._chartMain.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
				}
				return false;
			}
		});
        
		codeEdit.setTextColor( Color.WHITE );
		// Drawables are looked up by name at runtime with getIdentifier, so each name must match a
		// drawable in the app package; getIdentifier returns 0 for an unknown name.
		codeEdit.setBackgroundResource( context.getResources().getIdentifier( "searchbar", "drawable", context.getPackageName() ) );
		
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 218 ), (int)ChartUtils.getPixel( 36 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top;
		// The next start is the field's right end minus two 33-wide buttons. In getPixel units
		// that is left + 218 - 66 = left + 152, so history (33 wide) and code helper (32 wide) sit
		// over the field's right end and finish at left + 217.
		left = left + (int)ChartUtils.getPixel( 218 ) - (int)ChartUtils.getPixel( 33 ) * 2;

		codeEdit.setLayoutParams( layoutParams );
		container.addView( codeEdit );
		
		
		// Bound to the Looper of the thread running init; setCodeName posts the combined name and
		// symbol here.
		codeHandler = new Handler() {
			public void handleMessage(Message msg) {
				String temp = (String)msg.obj;
				codeEdit.setText( temp );
			}
		};

		button = new Button(context);
		button.setTag("signal");
		button.setId(1009);
		button.setBackgroundResource( context.getResources().getIdentifier( "alarm_shin", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 23 ), (int)ChartUtils.getPixel( 23 ) );
		// The signal button is placed at a fixed margin rather than from left, over the left end
		// of the field.
		layoutParams.leftMargin = (int)ChartUtils.getPixel( 12 );	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 7 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		// A press flips isSignalBtnState and closes any open popup before onClick runs for the
		// same tap; returning false lets the Button go on to fire that click.
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isSignalBtnState ) {
						ChartUtils.isSignalBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "alarm_shin", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isSignalBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "alarm_shin", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				}
				return false;
			}
		});
		container.addView( button );


		button = new Button(context);
		button.setTag("history");
		button.setId(1010);
		button.setBackgroundResource( context.getResources().getIdentifier( "m01", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 33 ), (int)ChartUtils.getPixel( 32 ) );
		// History starts at the computed left, inside the field's right end (see the arithmetic
		// above).
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 2 );
		left = left + (int)ChartUtils.getPixel( 33 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		// Same pattern as the signal button, with a pressed drawable while isHistoryBtnState is
		// true; onClick's history case checks that flag.
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isHistoryBtnState ) {
						ChartUtils.isHistoryBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m01_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isHistoryBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m01", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				}
				return false;
			}
		});
		container.addView( button );

		button = new Button(context);
		button.setTag("codeHelper");
		button.setId(5010);
		button.setBackgroundResource( context.getResources().getIdentifier( "m02", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 32 ), (int)ChartUtils.getPixel( 32 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 2 );
		// Advances past the 32-wide helper plus a 5-unit gap, so the sync pairs start after the
		// field.
		left = left + (int)ChartUtils.getPixel( 32 ) + (int)ChartUtils.getPixel(5);
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		// Only swaps the pressed and normal drawables; no flag is kept, and onClick opens the
		// helper on every tap.
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: view.setBackgroundResource( context.getResources().getIdentifier( "m02_dn", "drawable", context.getPackageName() ) ); break;
				case MotionEvent.ACTION_UP: view.setBackgroundResource( context.getResources().getIdentifier( "m02", "drawable", context.getPackageName() ) ); break;
				}
				return false;
			}
		});
		container.addView( button );
		

		// sync check boxes
		codeLabel = new TextView(getContext());

		// Start of two label and check-box pairs whose clicks forward to parentChart.syncJongMok
		// and parentChart.syncJugi.
		codeLabel.setText("\uc885\ubaa9:");
		codeLabel.setTag("6900");
		layoutParams = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(26),(int)ChartUtils.getPixel(32));
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 6 );
		left = left + (int)ChartUtils.getPixel(26);
		codeLabel.setLayoutParams(layoutParams);
		container.addView(codeLabel);
		
		jongmokCheckBox = new CheckBox(getContext());
		jongmokCheckBox.setButtonDrawable(context.getResources().getIdentifier( "checkbox_off", "drawable", context.getPackageName() ));
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 25 ), (int)ChartUtils.getPixel( 32 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 1 );

		left = left + (int)ChartUtils.getPixel(25) + (int)ChartUtils.getPixel(5);
		jongmokCheckBox.setLayoutParams(layoutParams);
		jongmokCheckBox.setOnClickListener(new View.OnClickListener() {
			// A CheckBox has already toggled its checked state when onClick runs, so isChecked
			// gives the new state; the drawable is swapped to match before the chart is told.
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				if(cb.isChecked())cb.setButtonDrawable(context.getResources().getIdentifier( "checkbox_on", "drawable", context.getPackageName() ));
				else cb.setButtonDrawable(context.getResources().getIdentifier( "checkbox_off", "drawable", context.getPackageName() ));
				parentChart.syncJongMok(v);
			}
			
		});

		container.addView(jongmokCheckBox);
		
		
		periodLabel = new TextView(getContext());

		periodLabel.setText("\uc8fc\uae30:");
		periodLabel.setTag("6900");
		layoutParams = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(26),(int)ChartUtils.getPixel(32));
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 6 );
		left = left + (int)ChartUtils.getPixel(26);
		periodLabel.setLayoutParams(layoutParams);
		container.addView(periodLabel);

		
		jugiCheckBox = new CheckBox(getContext());
		jugiCheckBox.setButtonDrawable(context.getResources().getIdentifier( "checkbox_off", "drawable", context.getPackageName() ));
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 25 ), (int)ChartUtils.getPixel( 32 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 1 );

		left = left + (int)ChartUtils.getPixel(25);
		jugiCheckBox.setLayoutParams(layoutParams);
		jugiCheckBox.setOnClickListener(new View.OnClickListener() {
			// Same as the first pair: the drawable follows the new checked state, then
			// parentChart.syncJugi gets the view.
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				if(cb.isChecked())cb.setButtonDrawable(context.getResources().getIdentifier( "checkbox_on", "drawable", context.getPackageName() ));
				else cb.setButtonDrawable(context.getResources().getIdentifier( "checkbox_off", "drawable", context.getPackageName() ));

				parentChart.syncJugi(v);
			}
			
		});
		
		container.addView(jugiCheckBox);
		// Both pairs start hidden; showSyncButton(true) reveals them. Their width is still
		// reserved, because mainLeft starts after them.
		showSyncButton(false);

		// the toolbar row continues to the right of the sync check boxes
		int mainLeft = left;
		// Same top as showCompareChartUI uses when it moves these buttons, so moved buttons stay
		// in line.
		int mainTop = (int)ChartUtils.getPixel( 10 );
		
		button = new Button(context);
		button.setTag("crossLine");
		// Ids 8001 to 8006 follow the buttons' order in this row (cross-line, divide, compare,
		// indicator, save-load, analysis toolbar), and showCompareChartUI walks them as 8001+i.
		// Keep the ids consecutive and in this order if buttons change.
		button.setId(8001);
		button.setBackgroundResource( context.getResources().getIdentifier( "m04", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		// Each main button advances mainLeft by 46 + 3 = 49 getPixel units, the same step
		// showCompareChartUI uses to place and restore them.
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 46 ) + (int)ChartUtils.getPixel( 3 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads isCrosslineMode before the change. When the mode is off, the pressed
				// drawable is shown and showCrossLine(true) turns it on; when it is on, the normal
				// drawable returns and showCrossLine(false) turns it off.
				if( !ChartUtils._neoChart._cvm.isCrosslineMode ) {
					v.setBackgroundResource( context.getResources().getIdentifier( "m04_dn", "drawable", context.getPackageName() ) );
				} else {
					v.setBackgroundResource( context.getResources().getIdentifier( "m04", "drawable", context.getPackageName() ) );
				}
				parentChart.showCrossLine( !ChartUtils._neoChart._cvm.isCrosslineMode );
				ChartUtils.closeAllView();
			}
		});
		container.addView( button );

		button = new Button(context);
		button.setTag("devide");
		button.setId(8002);
		button.setBackgroundResource( context.getResources().getIdentifier( "m05", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 46 ) + (int)ChartUtils.getPixel( 3 );
		button.setLayoutParams( layoutParams );
		// A press flips isDivideBtnState and closes open views; release restores the normal
		// drawable whatever the state.
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isDivideBtnState ) {
						ChartUtils.isDivideBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m05_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isDivideBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m05", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					view.setBackgroundResource( context.getResources().getIdentifier( "m05", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Acts only when the press left isDivideBtnState true, so alternate taps open the
				// divide configuration.
				if( !ChartUtils.isDivideBtnState ) return;
				ChartUtils._mainFrame.setDivideConfig( v, null, 0 );
			}
		});
		container.addView( button );


		button = new Button(context);
		button.setTag("compare");
		button.setId(8003);
		button.setBackgroundResource( context.getResources().getIdentifier( "m03", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 46 ) + (int)ChartUtils.getPixel( 3 );
		button.setLayoutParams( layoutParams );
		// A press flips isCompareBtnState; release restores the normal drawable.
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isCompareBtnState ) {
						ChartUtils.isCompareBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m03_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isCompareBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m03", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					view.setBackgroundResource( context.getResources().getIdentifier( "m03", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click resets isCompareBtnState to false, so the next press sets it true
				// again and every tap gets here. Tap 1 marks the view selected and calls
				// showCompareChartUI(true); tap 2 deselects it and calls
				// showCompareChartUI(false).
				if( !ChartUtils.isCompareBtnState ) return;
				v.setSelected(!v.isSelected());
				showCompareChartUI( v.isSelected() );
				ChartUtils.isCompareBtnState = false;
			}
		});
		container.addView( button );


		button = new Button(context);
		button.setTag("jipyo");
		button.setId(8004);
		button.setBackgroundResource( context.getResources().getIdentifier( "m06", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 46 ) + (int)ChartUtils.getPixel( 3 );
		button.setLayoutParams( layoutParams );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
						if( !ChartUtils.isJipyoBtnState ) {
							ChartUtils.isJipyoBtnState = true;
							view.setBackgroundResource( context.getResources().getIdentifier( "m06_dn", "drawable", context.getPackageName() ) );
						} else {
							ChartUtils.isJipyoBtnState = false;
							view.setBackgroundResource( context.getResources().getIdentifier( "m06", "drawable", context.getPackageName() ) );
						}
						ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
						view.setBackgroundResource( context.getResources().getIdentifier( "m06", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setIndicatorConfig opens the indicator view only when the press left
				// isJipyoBtnState true, so alternate taps open it.
				setIndicatorConfig(v);
			}
		});
		container.addView( button );
		
//		saveload
		button = new Button(context);
		button.setTag("saveload");
		button.setId(8005);
		button.setBackgroundResource( context.getResources().getIdentifier( "m07", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 46 ) + (int)ChartUtils.getPixel( 3 );
		button.setLayoutParams( layoutParams );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isSaveloadBtnState ) {
						ChartUtils.isSaveloadBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m07_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isSaveloadBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m07", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					view.setBackgroundResource( context.getResources().getIdentifier( "m07", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setSaveload checks isSaveloadBtnState, so alternate taps open the save-load menu
				// below this button.
				setSaveload(v);
			}
		});
		container.addView( button );
		

		// analysis tool bar button
		button = new Button(context);
		button.setTag("analtoolbar");
		button.setId(8006);
		button.setBackgroundResource( context.getResources().getIdentifier( "m08", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 46 ) + (int)ChartUtils.getPixel( 3 );
		button.setLayoutParams( layoutParams );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isAnaltoolbarBtnState ) {
						ChartUtils.isAnaltoolbarBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m08_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isAnaltoolbarBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m08", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					view.setBackgroundResource( context.getResources().getIdentifier( "m08", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click does not check isAnaltoolbarBtnState, so every tap shows the toolbar,
				// clears isContinueAnalDrawMode and sets the toolbar state to 9999.
				parentChart.showToolBar();
				ChartUtils.isContinueAnalDrawMode = false;
				ChartUtils._neoChart._cvm.setToolbarState(9999);
				
			}
		});
		container.addView( button );
		

//		period button

		periodButton = new Button(context);
		periodButton.setTag("period");
		periodButton.setId(8008);
		periodButton.setBackgroundResource ( context.getResources().getIdentifier( "m10", "drawable", context.getPackageName() ) );
		periodButton.setTextColor( Color.WHITE );
		periodButton.setTextSize( 12 );
		// Starting label only; setPeriodName later replaces it with ChartUtils.getPeriod() through
		// periodHandler.
		periodButton.setText( "\uc77c" );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 56 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop;
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 56 ) + (int)ChartUtils.getPixel( 8 );
		periodButton.setLayoutParams( layoutParams );
		periodButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isPeriodBtnState ) {
						ChartUtils.isPeriodBtnState = true;
						periodButton.setBackgroundResource( context.getResources().getIdentifier( "m10_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isPeriodBtnState = false;
						periodButton.setBackgroundResource( context.getResources().getIdentifier( "m10", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					periodButton.setBackgroundResource( context.getResources().getIdentifier( "m10", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		periodButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showPeriodUI runs only when the press left isPeriodBtnState true, so alternate
				// taps open the period popup.
				if( !ChartUtils.isPeriodBtnState ) return;
				showPeriodUI(v);
			}
		});
		container.addView( periodButton );
		
		// Bound to the Looper of the thread running init; setPeriodName posts the period label
		// here.
		periodHandler = new Handler() {
			public void handleMessage(Message msg) {
				String temp = (String)msg.obj;
				periodButton.setText( temp );
			}
		};

		countButton = new Button( context );
		countButton.setTag("count");
		countButton.setId(9002);
		countButton.setTextColor( Color.WHITE );
		countButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		countButton.setTextSize(12);
		// The text comes from getCountText when the bar is built and is empty if the chart is not
		// attached yet; setCountText refreshes it later.
		countButton.setText( getCountText() );
		countButton.setBackgroundResource(context.getResources().getIdentifier("dataviewbar", "drawable", context.getPackageName()));
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 111 ), (int)ChartUtils.getPixel( 34+2 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop + (int)ChartUtils.getPixel( 3 );
		// The next start steps back 34 from the bar's right end, so the 33-wide countAdd button
		// sits over the bar's right end.
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 111 ) - (int)ChartUtils.getPixel( 34 );
		countButton.setLayoutParams( layoutParams );		
		countButton.setOnClickListener( this );
		container.addView( countButton );

		countHandler = new Handler() {
			public void handleMessage(Message msg) {
				String temp = (String)msg.obj;
				countButton.setText( temp );
			}
		};
		
		button = new Button(context);
		button.setTag("countAdd");
		button.setId(8010);
		button.setBackgroundResource( context.getResources().getIdentifier( "m11", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel(33), (int)ChartUtils.getPixel( 34 ) );
		layoutParams.leftMargin = mainLeft;	
		layoutParams.topMargin = mainTop + (int)ChartUtils.getPixel( 5 );
		mainLeft = mainLeft + (int)ChartUtils.getPixel( 33 ) + (int)ChartUtils.getPixel( 13 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		container.addView( button );

		// home button, aligned to the right edge
		LinearLayout closeLayout = new LinearLayout( context );
		button = new Button ( context );
		button.setTag("home");
		button.setId(8011);
		button.setBackgroundResource( context.getResources().getIdentifier( "m12", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 40 ), (int)ChartUtils.getPixel( 43 ) );
		// Right alignment is set on the wrapping closeLayout; the button inside keeps default
		// LinearLayout params.
		layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = mainTop;
		button.setOnClickListener( this );
		closeLayout.setLayoutParams( layoutParams );
		closeLayout.addView( button );
		container.addView( closeLayout );
		
	}
	/**
	 * Compact layout for other device modes. It has no sync boxes and no divide, compare or
	 * analysis-toolbar buttons. The indicator, save-load and period buttons get no ids, so
	 * showCompareChartUI finds only 8001 here, and showSyncButton and setSyncButton do nothing.
	 */
	public void setUI(){
		int top = (int)ChartUtils.getPixel( 0+3 );
		int left = (int)ChartUtils.getPixel( 5 );
		
		codeEdit = new EditText(context);
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// The two IME flags are OR-ed into one options value.
		codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		codeEdit.setTag("codeField");
		codeEdit.setTextSize(12);
		codeEdit.setSelectAllOnFocus(true);
		codeEdit.setPadding(36,10,0,0);
		codeEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		codeEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: codeEdit.selectAll(); break;
				case MotionEvent.ACTION_UP: codeEdit.setText(""); break;
				}
				
				return false;
			}
		});
		
		codeEdit.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable str) {
				System.out.println( "afterTextChanged:" + str.toString());
				// Same six-character rule as the other layout: exactly six characters send a
				// request and hide the keyboard.
				if( str.length() == 6 ) {					
					requestSymbolChart( str.toString() );
					((InputMethodManager)ChartUtils._chartMain.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
			
		});
		
		codeEdit.setOnKeyListener( new OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isResult = false;
				if ( event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER ) {
					ChartUtils.symbol = codeEdit.getText().toString();
					
					// Enter here always sends the TR code "S31" with the typed symbol, whatever
					// the chart mode, unlike the six-character path through requestSymbolChart.
					ChartUtils.sendTR( "S31" );

					isResult = true;
				}
				
				return isResult;
			}
		} );
		
		codeEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
					((InputMethodManager)ChartUtils._chartMain.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
				}
				return false;
			}
		});
		

		codeEdit.setTextColor( Color.WHITE );
		
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 169 ), (int)ChartUtils.getPixel( 34 ) );
		// left and top already hold scaled values here.
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top;
		// 169 - 2 x 31 = 107: history starts at left + 107 and is 31 wide, then the 30-wide helper
		// ends at left + 168, over the field's right end.
		left = left + (int)ChartUtils.getPixel( 169 ) - (int)ChartUtils.getPixel( 31 ) * 2;
		
		codeEdit.setPadding(36,10,0,0);
		codeEdit.setGravity(Gravity.LEFT);
		codeEdit.setLayoutParams( layoutParams );
		container.addView( codeEdit );
		codeHandler = new Handler() {
			public void handleMessage(Message msg) {
				String temp = (String)msg.obj;
				codeEdit.setText( temp );
			}
		};

		button = new Button(context);
		button.setTag("signal");
		button.setId(1009);
		// No background is given here; the first press assigns one.
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 23 ), (int)ChartUtils.getPixel( 23 ) );
		layoutParams.leftMargin = (int)ChartUtils.getPixel( 7 );	
		layoutParams.topMargin =(int)ChartUtils.getPixel( 8 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isSignalBtnState ) {
						ChartUtils.isSignalBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "alarm_shin", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isSignalBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "alarm_shin", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				}
				return false;
			}
		});
		container.addView( button );



		button = new Button(context);
		button.setTag("history");
		button.setId(1010);
		button.setBackgroundResource( context.getResources().getIdentifier( "m01", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 31 ), (int)ChartUtils.getPixel( 30 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 2 );
		left = left + (int)ChartUtils.getPixel( 31 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isHistoryBtnState ) {
						ChartUtils.isHistoryBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m01_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isHistoryBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m01", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				}
				return false;
			}
		});
		container.addView( button );


		button = new Button(context);
		button.setTag("codeHelper");
		button.setId(5010);
		button.setBackgroundResource( context.getResources().getIdentifier( "m02", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 30 ), (int)ChartUtils.getPixel( 30 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 2 );
		left = left + (int)ChartUtils.getPixel( 30 ) + (int)ChartUtils.getPixel(10);
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: view.setBackgroundResource( context.getResources().getIdentifier( "m02_dn", "drawable", context.getPackageName() ) ); break;
				case MotionEvent.ACTION_UP: view.setBackgroundResource( context.getResources().getIdentifier( "m02", "drawable", context.getPackageName() ) ); break;
				}
				return false;
			}
		});
		container.addView( button );

		button = new Button(context);
		button.setTag("crossLine");
		button.setId(8001);
		button.setBackgroundResource( context.getResources().getIdentifier( "m04", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 40 ), (int)ChartUtils.getPixel( 38 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top;
		left = left + (int)ChartUtils.getPixel( 40 ) + (int)ChartUtils.getPixel( 2 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Besides the drawable, _neoChart.viewP is shown when the cross line turns on and
				// removed from layout when it turns off.
				if( !ChartUtils._neoChart._cvm.isCrosslineMode ) {
					v.setBackgroundResource( context.getResources().getIdentifier( "m04_dn", "drawable", context.getPackageName() ) );
					ChartUtils._neoChart.viewP.setVisibility(RelativeLayout.VISIBLE);
				} else {
					v.setBackgroundResource( context.getResources().getIdentifier( "m04", "drawable", context.getPackageName() ) );
					ChartUtils._neoChart.viewP.setVisibility(RelativeLayout.GONE);	
				}
				parentChart.showCrossLine( !ChartUtils._neoChart._cvm.isCrosslineMode );
				ChartUtils.closeAllView();
			}
		});
		container.addView( button );

		

		button = new Button(context);
		button.setTag("jipyo");
		button.setBackgroundResource( context.getResources().getIdentifier( "m06", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 40 ), (int)ChartUtils.getPixel( 38 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top;
		left = left + (int)ChartUtils.getPixel( 40 ) + (int)ChartUtils.getPixel( 2 );
		button.setLayoutParams( layoutParams );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isJipyoBtnState ) {
						ChartUtils.isJipyoBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m06_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isJipyoBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m06", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					view.setBackgroundResource( context.getResources().getIdentifier( "m06", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the indicator view only if the press left isJipyoBtnState true.
				setIndicatorConfig(v);
			}
		});
		container.addView( button );
		
//		saveload
		button = new Button(context);
		button.setTag("saveload");
		button.setBackgroundResource( context.getResources().getIdentifier( "m07", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 40 ), (int)ChartUtils.getPixel( 38 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top;
		left = left + (int)ChartUtils.getPixel( 40 ) + (int)ChartUtils.getPixel( 2 );
		button.setLayoutParams( layoutParams );
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isSaveloadBtnState ) {
						ChartUtils.isSaveloadBtnState = true;
						view.setBackgroundResource( context.getResources().getIdentifier( "m07_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isSaveloadBtnState = false;
						view.setBackgroundResource( context.getResources().getIdentifier( "m07", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					view.setBackgroundResource( context.getResources().getIdentifier( "m07", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSaveload(v);
			}
		});
		container.addView( button );
		
//		period button

		periodButton = new Button(context);
		periodButton.setTag("period");
		periodButton.setBackgroundResource ( context.getResources().getIdentifier( "m10", "drawable", context.getPackageName() ) );
		periodButton.setTextColor( Color.WHITE );
		periodButton.setTextSize( 12 );
		periodButton.setText( "\uc77c" );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 40 ), (int)ChartUtils.getPixel( 38 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top;
		left = left + (int)ChartUtils.getPixel( 40 ) + (int)ChartUtils.getPixel( 2 );
		periodButton.setLayoutParams( layoutParams );
		periodButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch( action ) {
				case MotionEvent.ACTION_DOWN: { 
					if( !ChartUtils.isPeriodBtnState ) {
						ChartUtils.isPeriodBtnState = true;
						periodButton.setBackgroundResource( context.getResources().getIdentifier( "m10_dn", "drawable", context.getPackageName() ) );
					} else {
						ChartUtils.isPeriodBtnState = false;
						periodButton.setBackgroundResource( context.getResources().getIdentifier( "m10", "drawable", context.getPackageName() ) );
					}
					ChartUtils.closeAllView();
					} break;
				case MotionEvent.ACTION_UP: { 
					periodButton.setBackgroundResource( context.getResources().getIdentifier( "m10", "drawable", context.getPackageName() ) );
					} break;
				}
				return false;
			}
		});
		periodButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( !ChartUtils.isPeriodBtnState ) return;
				showPeriodUI(v);
			}
		});
		container.addView( periodButton );
		
		periodHandler = new Handler() {
			public void handleMessage(Message msg) {
				String temp = (String)msg.obj;
				periodButton.setText( temp );
			}
		};

		countButton = new Button( context );
		countButton.setTag("count");
		countButton.setId(9002);
		countButton.setTextColor( Color.WHITE );
		countButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		countButton.setTextSize(12);
		countButton.setText( getCountText() );
		countButton.setBackgroundResource(context.getResources().getIdentifier("dataviewbar", "drawable", context.getPackageName()));
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 90 ), (int)ChartUtils.getPixel( 34 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 2 );
		// Steps back 34 from the 90-wide bar's right end, so countAdd overlaps the bar's right end
		// as in the other layout.
		left = left + (int)ChartUtils.getPixel( 90 ) - (int)ChartUtils.getPixel( 34 );
		countButton.setLayoutParams( layoutParams );		
		countButton.setOnClickListener( this );
		container.addView( countButton );

		countHandler = new Handler() {
			public void handleMessage(Message msg) {
				String temp = (String)msg.obj;
				countButton.setText( temp );
			}
		};
		
		button = new Button(context);
		button.setTag("countAdd");
		button.setId(8010);
		button.setBackgroundResource( context.getResources().getIdentifier( "m11", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel(33), (int)ChartUtils.getPixel( 30 ) );
		layoutParams.leftMargin = left;	
		layoutParams.topMargin = top + (int)ChartUtils.getPixel( 4 );
		left = left + (int)ChartUtils.getPixel( 33 ) + (int)ChartUtils.getPixel( 2 );
		button.setLayoutParams( layoutParams );
		button.setOnClickListener( this );
		container.addView( button );
		

		// home button, aligned to the right edge
		LinearLayout closeLayout = new LinearLayout( context );
		button = new Button ( context );
		button.setTag("home");
		button.setId(8011);
		button.setBackgroundResource( context.getResources().getIdentifier( "m12", "drawable", context.getPackageName() ) );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 40 ), (int)ChartUtils.getPixel( 43 ) );
		layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = top;
		button.setOnClickListener( this );
		closeLayout.setLayoutParams( layoutParams );
		closeLayout.addView( button );
		container.addView( closeLayout );
		
	}
	
	/**
	 * Rearranges the main button row for compare mode or back again, then tells mainBase. The walk
	 * goes by consecutive ids from 8001.
	 */
	public void showCompareChartUI(boolean visible) {
		if( visible ) {
			View view = container.findViewById(8001);
			int left = view.getLeft();
			savedLeft=view.getLeft();
			int top = (int)ChartUtils.getPixel( 10 );	
			// Walks up to seven ids from 8001 and stops at the first id container cannot find. In
			// the "honeycomb" layout 8001 to 8006 exist and 8007 does not; in setUI only 8001
			// exists.
			for( int i=0;i<7;i++ ) {
				View v = container.findViewById(8001+i);
				if( v == null ) break;
				else if( i == 0 ) {
					layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
					// i = 0, 2 and 4 (cross-line, compare, save-load) move to savedLeft plus 4, 5
					// and 6 steps of 49; i = 1, 3 and 5 (divide, indicator, analysis toolbar)
					// become INVISIBLE.
					layoutParams.leftMargin = (int)ChartUtils.getPixel(49) * 4 + left;
					layoutParams.topMargin = top;
					v.setLayoutParams(layoutParams);
				} else if( i == 2 ) {
					layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
					layoutParams.leftMargin = (int)ChartUtils.getPixel(49) * 5 + left;
					layoutParams.topMargin = top;
					v.setLayoutParams(layoutParams);
				} else if( i == 4 ) {
					layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
					layoutParams.leftMargin = (int)ChartUtils.getPixel(49) * 6 + left;
					layoutParams.topMargin = top;
					v.setLayoutParams(layoutParams);
				} else {
					v.setVisibility(RelativeLayout.INVISIBLE);
				}
			}
		} else {
			// Rebuilds the positions from savedLeft: 8001, 8003 and 8005 go back to savedLeft plus
			// 0, 2 and 4 steps of 49, where they were built, and the others become visible again.
			int left = savedLeft;
			int top = (int)ChartUtils.getPixel( 10 );
			int count = 0;
			for( int i=0;i<7;i++ ) {
				View view = container.findViewById(8001+i);
				if( view == null ) { break; }
				if( i==0 || i==2 || i==4 ) {
					layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel( 46 ), (int)ChartUtils.getPixel( 43 ) );
					layoutParams.leftMargin = left;
					layoutParams.topMargin = top;
					view.setLayoutParams( layoutParams );
					// count is set on the first pass, so every pass, including the visibility-only
					// ones, advances left by 46 + 3; if 8001 is missing the loop breaks before
					// count is used.
					count = 46;
				} else {
					view.setVisibility(RelativeLayout.VISIBLE);
				}
				left = left + (int)ChartUtils.getPixel( count ) + (int)ChartUtils.getPixel( 3 );
			}
		}
		// The main base gets the same flag, so its compare layout follows this toolbar.
		ChartUtils._mainFrame.mainBase.showCompareChartUI( visible );
	}
	
	public void showJipyoUI(boolean visible) {
	}
	
	/**
	 * Only stores values; setCodeName later passes the trimmed codeName to item.
	 */
	public void setProperties( String _codeName, int _codeLength, int _codeWidth ) {
		codeName = _codeName;
		codeLength = _codeLength;
		codeWidth = _codeWidth;
	}
	
	public void setItemSelectorMaxlength( int _length ) {
		this.itemMaxLength = _length;
	}
	
	/**
	 * Posts ChartUtils.getPeriod() to periodHandler, so the period button shows the global period.
	 * periodHandler exists only after init.
	 */
	public void setPeriodName( String dayPeriod ) {
		Message msg = new Message();
		msg.obj = ChartUtils.getPeriod();
		periodHandler.sendMessage( msg );
	}
	public void setSaveload( View view ) {
		// Opens only when the save-load button's press left the flag true. The popup is centred
		// under the button: a button at left 300 that is 46 wide gives 300 - 23 = 277, with its
		// top at the button's bottom.
		if( !ChartUtils.isSaveloadBtnState ) return;
		saveloadLayout = new LinearLayout(context);
		saveloadLayout.setTag( ChartUtils.SAVELOAD_LAYOUT );
		layoutParams = new RelativeLayout.LayoutParams(
									(int)ChartUtils.getPixel(127),
									(int)ChartUtils.getPixel(193) 
		);
		layoutParams.leftMargin = view.getLeft() - view.getWidth()/2;
		layoutParams.topMargin = view.getBottom();
		saveloadLayout.setLayoutParams( layoutParams  );
		LayoutInflater li2 = LayoutInflater.from(context);
        // Inflated with a null root, so the XML root's own layout params are not applied;
        // saveloadLayout's size governs it.
        LinearLayout l = (LinearLayout)li2.inflate(context.getResources().getIdentifier( "saveloadmenu", "layout", context.getPackageName() ) , null);
        saveloadLayout.addView(l);
        container.addView( saveloadLayout );
		
	}
	
	public void showPeriodUI( View view ) {
		// No flag check here; the period button's click checks isPeriodBtnState first. Placed like
		// the save-load popup, centred under the tapped view.
		periodLayout = new LinearLayout( context );
		periodLayout.setTag( ChartUtils.PERIOD_LAYOUT );
		layoutParams = new RelativeLayout.LayoutParams ( (int)ChartUtils.getPixel(150), (int)ChartUtils.getPixel(267) );
		layoutParams.leftMargin = view.getLeft() - view.getWidth()/2;
		layoutParams.topMargin = view.getBottom();
		periodLayout.setLayoutParams( layoutParams );
		LayoutInflater li1 = LayoutInflater.from(context);
        LinearLayout ll = (LinearLayout)li1.inflate(context.getResources().getIdentifier( "periodsettingcontroller", "layout", context.getPackageName() ) , null);
		ll.setBackgroundDrawable(ChartUtils.getSmallBitmap(context.getResources().getIdentifier("popupbg3", "drawable", context.getPackageName())));
		ll.setTag("periodView");
        periodLayout.addView(ll);
		String[] periodMin = ChartUtils.periodMinConfigList;

		// Relabels one button per entry in periodMinConfigList: entry i goes to the button tagged
		// with the decimal string of PERIOD_CONFIG_MIN1 + i, with a fixed suffix appended. The
		// inflated layout must hold a button for each entry, since findViewWithTag returns null
		// otherwise.
		for( int i=0;i < periodMin.length;i++ ) {
			String title = periodMin[i];
			title += "\ubd84";
			Button btn = (Button)ll.findViewWithTag(""+(ChartUtils.PERIOD_CONFIG_MIN1+i));
			btn.setText(title);
		}
		container.addView(periodLayout);
	}
	
	
	public void setIndicatorConfig( View view ) {
		// Adds an IndicatorConfigView to container only when the indicator button's press left
		// isJipyoBtnState true.
		if( !ChartUtils.isJipyoBtnState ) return;
		
		IndicatorConfigView jipyo = new IndicatorConfigView(getContext(), container , 0 );
		container.addView(jipyo);
	}
	
	public void setIndicatorDefaultConfig( View view ) {
		// Same flag rule as setIndicatorConfig, but adds the default-config view.
		if( !ChartUtils.isJipyoBtnState ) return;
		IndicatorDefaultConfigView defaultConfig = new IndicatorDefaultConfigView( getContext() , container );
		container.addView(defaultConfig);
	}

	public void showSyncButton(boolean visible){
		// Does nothing in the setUI layout, where codeLabel is never created. Otherwise GONE takes
		// all four views out of layout, and VISIBLE brings them back.
		if(codeLabel == null)return;
		int gone;
		if(visible)gone=VISIBLE;
		else gone=GONE;
		codeLabel.setVisibility(gone);
		jongmokCheckBox.setVisibility(gone);
		periodLabel.setVisibility(gone);
		jugiCheckBox.setVisibility(gone);
	}
	/**
	 * Acts only in "honeycomb" mode, the only mode that creates the check boxes. setChecked does
	 * not fire their OnClickListener, so syncJongMok and syncJugi are not called from here.
	 */
	public void setSyncButton(boolean jongmokValue,boolean jugiValue){
		// The checked state and the drawable are set together, as the click listeners do.
		if( ChartUtils.deviceMode.equals( "honeycomb" ) ) {
			jongmokCheckBox.setChecked(jongmokValue);
			jongmokCheckBox.setButtonDrawable(context.getResources().getIdentifier( jongmokValue ? "checkbox_on" : "checkbox_off", "drawable", context.getPackageName() ));
			jugiCheckBox.setChecked(jugiValue);
			jugiCheckBox.setButtonDrawable(context.getResources().getIdentifier( jugiValue ? "checkbox_on" : "checkbox_off", "drawable", context.getPackageName() ));
		}
		
	}

	/**
	 * Only stores the value.
	 */
	public void setIsOutput(boolean isOutput) {
		this.isOutput = isOutput;
	}

	
}
