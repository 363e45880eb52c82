/*
 * Toggles a dropdown under a combo button: a click either dismisses the popup held on the shared
 * JipyoControlSetUI or puts the list view in a new popup just below the clicked view. While the
 * popup is open, the button shows its selected background, and a ComboPopupDismissListener
 * restores it on close.
 */
package drfn.chart.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norsania.mi.ocr.ChartUtils;

class ComboButtonClickListener implements View.OnClickListener {
    final Button button;
    final ListView listView;
    final JipyoControlSetUI controlSetUI;
    
    ComboButtonClickListener(JipyoControlSetUI controlSetUI, Button button, ListView listView) {
    	this.controlSetUI = controlSetUI;
    	this.button = button;
    	this.listView = listView;
    }

    @Override
	public void onClick(View v) {
    	int[] location = new int[2];  
    	
    	v.getLocationOnScreen(location);
    	
    	int x = location[0];
    	int y = location[1]+v.getHeight();
    	

    	// A popup closed elsewhere, such as by an outside touch, leaves a stale reference;
    	// dropping it here makes this click open a new popup rather than close one.
    	if(controlSetUI.popupWindow != null){
    		if(!controlSetUI.popupWindow.isShowing()){
    			controlSetUI.popupWindow = null;
    			controlSetUI.popupContainer.removeAllViews();
    		}
    	}
    	
    	
    	if(controlSetUI.popupWindow != null){
    		controlSetUI.popupWindow.dismiss();
    		controlSetUI.popupWindow = null;
    		controlSetUI.popupContainer.removeAllViews();
    	}else{
    		// 활성화 된 화살표이미지로 업데이트------------------------------------
    		button.setBackgroundResource(controlSetUI.context.getResources().getIdentifier("btn_combo_selected", "drawable", controlSetUI.context.getPackageName()));
    		button.setPadding((int)ChartUtils.getPixel(9.9f), 0, 0, 0);
			if(ChartUtils.isTX){
				button.setBackgroundResource(controlSetUI.context.getResources().getIdentifier("btn_combo_selected_namuh", "drawable", controlSetUI.context.getPackageName()));
				button.setPadding((int)ChartUtils.getPixel(9.9f), 0, 0, 0);
			}

			// Every close path empties the container first, because a list view that still has a
			// parent cannot be added again.
			controlSetUI.popupContainer.addView(listView);
	    	//Layout을 사용한 Popup 생성
			controlSetUI.popupWindow = new PopupWindow(controlSetUI.popupContainer, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// With focus and a non-null background, a touch outside the popup dismisses it.
			controlSetUI.popupWindow.setOutsideTouchable(true);
			controlSetUI.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			controlSetUI.popupWindow.showAtLocation(controlSetUI.popupContainer, Gravity.NO_GRAVITY, x, y);
			
			controlSetUI.popupWindow.setOnDismissListener(new ComboPopupDismissListener(this));
    	}
	}


    
}
