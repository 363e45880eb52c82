/*
 * Shows a centred popup background and lays out a three-column grid of transparent buttons for one
 * of three menus (period, toolbar or chart type) in a shared RelativeLayout. The constructor
 * computes offsetX and offsetY, which addConfigPanel reuses to place buttons on the popup.
 * addConfigPanel records the menu type, and each button's id becomes the value onConfigButtonClick
 * passes to ChartUtils.selectChart. Before that it removes the menu's tagged layout and updates
 * the chart-selection state in ChartUtils._neoChart._cvm.
 */
package drfn.chart.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartContext;
import com.norsania.mi.ocr.ChartUtils;

import drfn.chart.base.InputPanel_Foreign;

import java.util.Hashtable;
import java.util.Vector;

public class ConfigView extends View implements View.OnTouchListener{

	int offsetX = 0;
	int offsetY = 0;
	int panelWidth = (int)ChartUtils.getPixel(290);
	int panelHeight= (int)ChartUtils.getPixel(188);
	String menuType = "";
	int buttonIndex = 0;
	RelativeLayout container;	
	Button button;
	int[] buttonIds;
	RelativeLayout.LayoutParams layoutParams;
	InputPanel_Foreign inputPanel;
	Context context;
	
	public ConfigView(InputPanel_Foreign panel, Context pContext, RelativeLayout pContainer) {
 		super(pContext);
		context = pContext;
		container = pContainer;
		inputPanel = panel;
		
		ImageView cv = new ImageView(pContext);
	
		Bitmap bm = BitmapFactory.decodeResource(getResources(), pContext.getResources().getIdentifier("popbg3x3", "drawable", pContext.getPackageName()));
		cv.setImageBitmap(bm);
		cv.setScaleType(ImageView.ScaleType.FIT_XY);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
		// Centres the panel in the chart area, for example a chart 1000 wide and a panel 600 wide
		// give offsetX 200.
		offsetX = ChartUtils.chartWidth / 2 - panelWidth / 2;
		offsetY = ChartUtils.chartHeight/2 -panelHeight/2;
		lp.leftMargin = offsetX;
		lp.topMargin= offsetY;
		
		cv.setLayoutParams(lp);
		container.addView(cv);
	}	
	
	/**
	 * Scans the chart list for the entry whose "tag" equals the type id as decimal text. It
	 * returns that entry's name and type, or an empty vector when none matches.
	 */
	private Vector<String> findChartInfo(int chartType){
		Vector<String> info = new Vector<String>();
		String dft = chartType+"";
		Vector<Hashtable<String,String>> list = ChartUtils.getChartListTag();
		for(int i=0;i<ChartUtils.getChartListTag().size();++i){
			Hashtable<String,String> item = list.get(i);
			String tagName = item.get("tag");
			if(dft.equals(tagName)) { // found it
				info.add(item.get("name"));
				info.add(item.get("type"));
				break;
			}			
		}	
		return info;
	}
	
	private void onConfigButtonClick (View v) {
		int chartType = v.getId();
		
		String clsName = null;
		Vector<String> info = null;
		String removeTag = "";
		if(menuType == "chartconfig"){
			removeTag = "configLayout";
		}else{
			removeTag = "periodLayout";
		}
		// The menu's wrapper layout is emptied and detached before the selection is applied.
		RelativeLayout rl = (RelativeLayout)container.findViewWithTag(removeTag);
		rl.removeAllViews();
		container.removeView(rl);
		
		if(menuType.equals("chartconfig")){
			info = findChartInfo(chartType);
			if(info != null && info.size() != 0){
				clsName = info.get(0);
			}
			// Picking a different chart kind than preSelectLabel, other than cancel id 30001,
			// removes the previous chart's menu items first.
			if(chartType != 30001 && (clsName == null || !clsName.equals(ChartUtils._neoChart._cvm.preSelectLabel))){ // change a kind of chart!
				Vector<String> pMenu = ChartUtils._neoChart._cvm.preMenuItem;
				if(pMenu != null){
					ChartUtils.removeChart(pMenu);
				}
			}
		}else{
			clsName = "";
		}
		
		// the cancel button
		if(chartType == 30001){
			System.out.println("close!");
			setVisibility(View.INVISIBLE);
			if(menuType.equals("chartconfig")){
				return;
			}
		}
		ChartContext cvm = ChartUtils._neoChart._cvm;
		if(menuType.equals("chartconfig")){
			cvm.preSelectLabel = clsName;
			cvm.preMenuItem = info;
		}
		// indicatorItem is set for every menu, so it stays null outside the chart menu.
		cvm.indicatorItem = info;
		ChartUtils.selectChart(chartType);
	}	
	
	/**
	 * Builds one button per label in ret, with ids from the parallel buttonIds array; an unknown
	 * type creates none.
	 */
	public void addConfigPanel (String type)  {
		menuType = type;
		
		int buttonWidth = (int)ChartUtils.getPixel(90);
		int buttonHeight = (int)ChartUtils.getPixel(56);
		
		String[] ret = null;
		buttonIds = null;
		// Minute labels come from the first four entries of ChartUtils.periodMinConfigList, which
		// must therefore hold at least four.
		String min1 = ChartUtils.periodMinConfigList[0]+"분";
		String min2 = ChartUtils.periodMinConfigList[1]+"분";
		String min3 = ChartUtils.periodMinConfigList[2]+"분";
		String min4 = ChartUtils.periodMinConfigList[3]+"분";
		
		if (type.equals("period")) {			
			ret =new String[] {
					"일봉", "주봉", "월봉", min1, min2, min3,min4, "틱", "취소"
			}; 
			buttonIds =new int[] {
					ChartUtils.PERIOD_CONFIG_DAY, ChartUtils.PERIOD_CONFIG_WEEK, ChartUtils.PERIOD_CONFIG_MONTH,
					ChartUtils.PERIOD_CONFIG_MIN1, ChartUtils.PERIOD_CONFIG_MIN2, ChartUtils.PERIOD_CONFIG_MIN3,ChartUtils.PERIOD_CONFIG_MIN4,ChartUtils.PERIOD_CONFIG_TIC, ChartUtils.REMOVE_CONFIG_ID}; 	
		} else if (type.equals("toolbar")) {
			ret =new String[] {
					"추세선", "가로선", "세로선", "네모영역", "지우기", "취소"
			}; 
			buttonIds =new int[] {50001, 50004, 50003, 50015,
												  59999, 30001}; 
		}else if (type.equals("chartconfig")) {			
			ret =new String[] {
					"캔들", "바", "선", "매물", "그물", "전환", "P&F","Renko", "취소"
			}; 
			buttonIds =new int[] {
					20001, 20002, 20003,
					20005, 20006, 20007,
					20011, 20013, 30001};
		}
		
		buttonIndex = 0;
		if(ret != null) {
		for(buttonIndex=0; buttonIndex < ret.length;++buttonIndex){
			button = new Button(getContext());
			
			button.setTextColor(Color.WHITE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)ChartUtils.getPixel(15));
			button.setId(buttonIds[buttonIndex]);
			container.addView(button);

			int pdt = 0;
			int addedGap = 0;
			if(type.equals("period")){
				addedGap = 8+(buttonIndex%3)*2;
			} else if(type.equals("chartconfig")){
				addedGap = 8+(buttonIndex%3)*2;
			} else if(type.equals("toolbar")){
				addedGap = 8+(buttonIndex%3)*2;
				pdt = addedGap;
			}
			int leftGap = 0;
			int topGap = 0;
			int col = 3;
			// Column is index%3 and row is index/3. Left is col*buttonWidth plus 8+col*2 raw
			// pixels, and top is getPixel(8+row*2) plus row*buttonHeight, with base 38 for the
			// toolbar. Index 4 gives left buttonWidth+10 and top getPixel(10)+buttonHeight.
			leftGap = (buttonIndex%col)*buttonWidth + addedGap;
			
			pdt =(buttonIndex/col);
			
			if(type.equals("period")){
				addedGap =(pdt*2)+ 8;
			}else if(type.equals("chartconfig")){
				addedGap =(pdt*2)+ 8;
			}else if(type.equals("toolbar")){
				
				addedGap =(pdt*2) + 38;
			}
			topGap = (int)ChartUtils.getPixel(addedGap)+buttonHeight*pdt;
			
			layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			// 각각의 레이아웃을 다르게 해야함. 
			layoutParams.leftMargin = leftGap + offsetX;
			layoutParams.topMargin = topGap + offsetY;
			
			button.setLayoutParams(layoutParams);
			Drawable draw = button.getBackground();
			// A zero-alpha background lets the popup image show through; press swaps in the
			// selectpopbtn drawable and release hides it again.
			draw.setAlpha(0)	;
			
			draw.invalidateSelf();
			button.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Drawable draw = v.getBackground();
						draw.setAlpha(100);
						draw.invalidateSelf();
						v.setBackgroundResource(context.getResources().getIdentifier("selectpopbtn", "drawable", context.getPackageName()));
			
						
						break;
					case MotionEvent.ACTION_UP:
						draw = v.getBackground();
						draw.setAlpha(0);
						draw.invalidateSelf();
				
						break;
					}  	
					// Returning false keeps the click listener firing after the highlight.
					return false;
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onConfigButtonClick(v);
				}
			});
			button.setText(ret[buttonIndex]);
		}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}  	
		return false;
	}
		
}
