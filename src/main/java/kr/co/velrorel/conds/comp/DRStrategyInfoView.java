/*
 * Builds a strategy information panel by inflating a layout resource found by name, then sizing
 * and styling each child through ViewUtils pixel and font helpers. Both constructors end in
 * initDialog, which resolves every child field the public setters later write to. The setters fill
 * in the group and strategy title, the stock count, condition count, return rate and memo.
 * ViewUtils.isTX switches the panel background and the setting button drawable. setInfoViewType
 * hides or shows the title row and swaps the panel between two fixed heights.
 */
package kr.co.velrorel.conds.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ViewUtils;

@SuppressLint("NewApi")
public class DRStrategyInfoView extends LinearLayout {
	
	/**
	 * Inflated layout root that initDialog adds into this view; setInfoViewType resizes it
	 * directly.
	 */
	private LinearLayout rootView;	
	private TextView	groupText;
	private TextView	bracketText;
	private TextView	strategyText;
	private TextView	jongCntText;
	private TextView	condCntText;
	private TextView	rateText;
	private TextView	memoText;

	private Button		jongSearchButton;
	private Button		condCntButton;
	private Button		rateButton;
	private Button		descriptionButton;
	private LinearLayout memoLayout;
	
	private Button		strategySettingButton;
	
	private final int 	defaultValue = 12;
	
	private View.OnClickListener settingClickListener;
	
	public String	strGroupName;
	
	private Context context;
	
	/**
	 * Last mode passed to setInfoViewType; starts as NORMAL to match the sizes initDialog applies.
	 */
	private InfoViewType viewType = InfoViewType.NORMAL;
	
	private LinearLayout layoutStrategy;
	
	/**
	 * NORMAL shows the group, bracket and strategy title texts; HIDDEN_TITLE hides them and
	 * shrinks both boxes.
	 */
	public static enum InfoViewType {
		NORMAL,			
		HIDDEN_TITLE,		
		;
	}	
	
	/**
	 * Inflation constructor: all child lookup and styling happens in initDialog.
	 */
	public DRStrategyInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		initDialog(context);
	}
	
	/**
	 * Every child is found by resource name through getIdentifier instead of generated ids, so
	 * renaming an id or layout in the XML breaks only at runtime. The layout name is resolved
	 * against ViewUtils.getActivity()'s package, while the child ids use this view's context
	 * package.
	 */
	public void initDialog(Context context) {
		
		int strategySettingBackColor = Color.parseColor("#eeeeee");
		
		if(ViewUtils.isTX)
		{
			strategySettingBackColor = Color.parseColor("#FFFFFF");
		}
		
		int strategyTitleTextColor = Color.parseColor("#000000");		
		if(ViewUtils.isTX)
		{
			strategyTitleTextColor = Color.parseColor("#000000");
		}
		
		int identifier = getResources().getIdentifier("dr_strategy_infoview", "layout", ViewUtils.getActivity().getPackageName());
		rootView = (LinearLayout)LayoutInflater.from(context).inflate(identifier,null);
		// Horizontal padding uses the _W helpers and vertical padding the _H helpers, so spacing
		// scales with each screen axis separately.
		rootView.setPadding((int)ViewUtils.getPixel_W(22f), (int)ViewUtils.getPixel_H(23.5f), (int)ViewUtils.getPixel_W(22f), (int)ViewUtils.getPixel_H(0f));
		
		// The 540 by 202.5 size is repeated in the NORMAL branch of setInfoViewType, so both must
		// change together.
		addView(rootView, new LayoutParams((int)ViewUtils.getPixel_W(540f), (int)ViewUtils.getPixel_H(202.5f)));
		
		
		//layout_Back
		identifier = getResources().getIdentifier("ll_strategyView", "id", this.context.getPackageName());
		layoutStrategy = (LinearLayout)rootView.findViewById(identifier);
		
		if(ViewUtils.isTX)
			layoutStrategy.setBackground(ViewUtils.getShapeDrawable(8, 1, 5f));
		else
		{
			// Non-TX background: a light grey rectangle whose radii array holds x,y pairs for the
			// four corners, hence eight equal 5-unit values.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadii(new float[] { ViewUtils.getPixel(5f), ViewUtils.getPixel(5f), ViewUtils.getPixel(5f),
					ViewUtils.getPixel(5f), ViewUtils.getPixel(5f), ViewUtils.getPixel(5f), ViewUtils.getPixel(5f), ViewUtils.getPixel(5f) });
			drawable.setColor(strategySettingBackColor);
			layoutStrategy.setBackground(drawable);
		}
		
		// The 179 height plus the 23.5 top padding of rootView equals the 202.5 root height;
		// HIDDEN_TITLE keeps the same 23.5 difference with 150 and 173.5.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,(int)ViewUtils.getPixel_H(179f));
		layoutStrategy.setLayoutParams(layoutParams);
		layoutStrategy.setPadding((int)ViewUtils.getPixel_W(22f), (int)ViewUtils.getPixel_H(7f), (int)ViewUtils.getPixel_W(15f), (int)ViewUtils.getPixel_H(0f));
		
		
		//그룹명 타이틀
		identifier = getResources().getIdentifier("tv_group", "id", this.context.getPackageName());
		
		groupText = (TextView)rootView.findViewById(identifier);		
		groupText.setSingleLine();
		groupText.setTextColor(strategyTitleTextColor);	
		
		// The width argument -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, the constant
		// the count texts below pass by name.
		ViewUtils.setText_UI(groupText, -1, 38, 0);
			
	
		//"["
		identifier = getResources().getIdentifier("tv_bracket", "id", this.context.getPackageName());
		
		bracketText = (TextView)rootView.findViewById(identifier);		
		bracketText.setSingleLine();
		bracketText.setTextColor(strategyTitleTextColor);	
			
		ViewUtils.setText_UI(bracketText, -1, 38, 0);
	
		//전략 명
		identifier = getResources().getIdentifier("tv_strategy", "id", this.context.getPackageName());
		
		strategyText = (TextView)rootView.findViewById(identifier);		
		strategyText.setSingleLine();
		strategyText.setTextColor(strategyTitleTextColor);	
	
		ViewUtils.setText_UI(strategyText, -1, 30, 3);

		//설정버튼
		identifier = getResources().getIdentifier("btn_strategysetting", "id", this.context.getPackageName());
		strategySettingButton = (Button)rootView.findViewById(identifier);
		
		// Only the TX build replaces the setting button drawable; otherwise the background from
		// the layout stays.
		if(ViewUtils.isTX)
		{
			identifier = this.context.getResources().getIdentifier("cond_btn_strategyinfosetting_namuh", "drawable", this.context.getPackageName());		
			strategySettingButton.setBackgroundResource(identifier);
		}

		identifier = getResources().getIdentifier("ll_control", "id", this.context.getPackageName());
		
		LinearLayout layoutControl = (LinearLayout)rootView.findViewById(identifier);
		
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Top margin that separates the control row from the title row above it.
		layoutParam.topMargin = (int)ViewUtils.getPixel_H(18f);
		
		layoutControl.setLayoutParams(layoutParam);
		
		//종목보기 버튼
		identifier = getResources().getIdentifier("btn_jongsearch", "id", this.context.getPackageName());
		jongSearchButton = (Button)rootView.findViewById(identifier);
		ViewUtils.setTitleButton_UI(jongSearchButton, 59, 25);
		
		//종목 수
		identifier = getResources().getIdentifier("tv_jongcnt", "id", this.context.getPackageName());
		jongCntText = (TextView)rootView.findViewById(identifier);
		ViewUtils.setText_UI(jongCntText, ViewGroup.LayoutParams.MATCH_PARENT, 25, -3);
		
		//조건 건 수 보기 버튼
		identifier = getResources().getIdentifier("btn_condcnt", "id", this.context.getPackageName());
		condCntButton = (Button)rootView.findViewById(identifier);
		ViewUtils.setTitleButton_UI(condCntButton, 85, 25);
		
		//조건 건 수
		identifier = getResources().getIdentifier("tv_Condcnt", "id", this.context.getPackageName());
		condCntText = (TextView)rootView.findViewById(identifier);	
		ViewUtils.setText_UI(condCntText, ViewGroup.LayoutParams.MATCH_PARENT, 25, -3);
		
		//수익률 보기 버튼
		identifier = getResources().getIdentifier("btn_rate", "id", this.context.getPackageName());
		rateButton = (Button)rootView.findViewById(identifier);
		ViewUtils.setTitleButton_UI(rateButton, 113, 25);
		
		//수익률
		identifier = getResources().getIdentifier("tv_rate", "id", this.context.getPackageName());
		rateText = (TextView)rootView.findViewById(identifier);	
		ViewUtils.setText_UI(rateText, ViewGroup.LayoutParams.MATCH_PARENT, 25, -3);
					
		// Auto-size text exists only from API 26; on older versions the rate keeps the fixed size
		// from setText_UI. On newer ones it shrinks in 2-pixel steps between getFontSize(-3) and
		// getFontSize(-4).
		if (Build.VERSION.SDK_INT >= 26) 
			rateText.setAutoSizeTextTypeUniformWithConfiguration((int)ViewUtils.getFontSize(-4), (int)ViewUtils.getFontSize(-3), (int)ViewUtils.getPixel(2f), TypedValue.COMPLEX_UNIT_PX);
		
		//Memo
		identifier = getResources().getIdentifier("ll_memo", "id", this.context.getPackageName());
		memoLayout = (LinearLayout)rootView.findViewById(identifier);
		
		layoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		layoutParam.topMargin = (int)ViewUtils.getPixel_H(20f);
		layoutParam.rightMargin = (int)ViewUtils.getPixel_W(11f);
		
		memoLayout.setLayoutParams(layoutParam);
		
		identifier = getResources().getIdentifier("btn_description", "id", this.context.getPackageName());
		descriptionButton = (Button)rootView.findViewById(identifier);
		ViewUtils.setTitleButton_UI(descriptionButton, 59, 25);
		
		identifier = getResources().getIdentifier("tv_memo", "id", this.context.getPackageName());
		memoText = (TextView)rootView.findViewById(identifier);	
		ViewUtils.setTextSize(memoText, 11);
		
		// Runs last so the global font reaches every child styled above.
		ViewUtils.setGlobalFont(rootView);

	}
	
	
	/**
	 * setSettingButtonVisibility hides or shows this same button.
	 */
	public void setBtnStrategySetting(View.OnClickListener listener)
	{
		settingClickListener = listener;
		strategySettingButton.setOnClickListener(listener);
	}	

	
	/**
	 * The width argument, MATCH_PARENT in initDialog, is recomputed from the text length. For
	 * example, "12" gives (2+2)*10 = 40, leaving room for the digits plus the suffix. A null count
	 * throws on length().
	 */
	public void setInfoCondCntValue(String count)
	{
		condCntText.setText(count+"개");
		
		ViewUtils.setText_UI(condCntText, (count.length()+2)*10, 25, -3);
	}
	

	/**
	 * The stock count width follows the same rule: "150" gives (3+4)*10 = 70. The rate is parsed
	 * only to pick a color: "3.5" is red, "-1.2" is blue, and "0" is black. Text that does not
	 * parse, such as "" or null, is caught and leaves the previous color.
	 */
	public void setInfoViewJongCntRate(String jongCnt, String rate)
	{
		jongCntText.setText(jongCnt+"종목");
		
		ViewUtils.setText_UI(jongCntText, (jongCnt.length()+4)*10, 25, -3);
	
		rateText.setText(rate+"%");
		
		try
		{
			float value = (float) Double.parseDouble(rate);
			
			if(value > 0)
			{
				rateText.setTextColor(Color.parseColor("#ef2d26"));
			}
			else if(value < 0)
			{
				rateText.setTextColor(Color.parseColor("#277fff"));
			}
			else
			{
				rateText.setTextColor(Color.parseColor("#000000"));
			}
		}
		catch(Exception e){}
		
	}

	/**
	 * A null memo throws on length(). An empty memo shows a fixed placeholder sentence instead of
	 * a blank box.
	 */
	public void setInfoViewMemo(String memo)
	{
		
		if(memo.length() > 0)
		{
			memoText.setText(memo);
		}
		else
		{
			memoText.setText("해당 전략은 설명이 없습니다.");
		}		
	}


	public void setInfoViewTitle(String groupName, String strategyName)
	{
	    groupText.setText(groupName);
	    strategyText.setText(strategyName);
	}	

	/**
	 * HIDDEN_TITLE shrinks the boxes; switching back to NORMAL restores visibility and the
	 * original sizes.
	 */
	public void setInfoViewType(InfoViewType value)
	{
		viewType = value;
		
		if(value == InfoViewType.HIDDEN_TITLE)
		{
			groupText.setVisibility(View.GONE);
			bracketText.setVisibility(View.GONE);
			strategyText.setVisibility(View.GONE);	
			
			// 173.5 is the NORMAL 202.5 minus 29 for the hidden title row; the inner box shrinks
			// by the same 29, from 179 to 150.
			LayoutParams layoutParams = new LayoutParams((int)ViewUtils.getPixel_W(540f), (int)ViewUtils.getPixel_H(173.5f));
			rootView.setLayoutParams(layoutParams);
			
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,(int)ViewUtils.getPixel_H(150f));
			layoutStrategy.setLayoutParams(layoutParams);
			
			// Same padding values initDialog applies, so the inner spacing is identical in both
			// modes.
			layoutStrategy.setPadding((int)ViewUtils.getPixel_W(22f), (int)ViewUtils.getPixel_H(7f), (int)ViewUtils.getPixel_W(15f), (int)ViewUtils.getPixel_H(0f));
		}
		else
		{
			groupText.setVisibility(View.VISIBLE);
			bracketText.setVisibility(View.VISIBLE);
			strategyText.setVisibility(View.VISIBLE);	
			
			rootView.setLayoutParams(new LayoutParams((int)ViewUtils.getPixel_W(540f), (int)ViewUtils.getPixel_H(202.5f)));
			layoutStrategy.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)ViewUtils.getPixel_H(179f)));
		}
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setSettingButtonVisibility(int value)
	{
		strategySettingButton.setVisibility(value);
	}
	
	/**
	 * This constructor attaches this view to the given parent, and initDialog then
	 * inflates the styled tree into this view and replaces rootView with it, so all later setters
	 * act on the tree the parent shows.
	 */
	public DRStrategyInfoView(Context context, ViewGroup viewGroupParent) {

		super(context);
		

		this.context = context;
		
		int identifier = context.getResources().getIdentifier("dr_strategy_infoview", "layout", getContext().getPackageName());
		
		rootView = (LinearLayout)LayoutInflater.from(this.context).inflate(identifier,null);
		
		// The view fills the parent in both directions.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewGroupParent.addView(this, layoutParams);		

		initDialog(context);
		
	}
	 
	

}
