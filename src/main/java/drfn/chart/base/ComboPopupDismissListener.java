/*
 * Resets the button of a ComboButtonClickListener to its unselected background and left inset when
 * its popup closes.
 */
package drfn.chart.base;

import android.widget.PopupWindow;

import com.norsania.mi.ocr.ChartUtils;

class ComboPopupDismissListener implements PopupWindow.OnDismissListener {
	final ComboButtonClickListener clickListener;

    ComboPopupDismissListener(ComboButtonClickListener clickListener) {
    	this.clickListener = clickListener;
	}

    /**
     * controlSetUI.popupWindow is left set here; the click listener sees that it is no longer
     * showing and drops it on the next click.
     */
    @Override
	public void onDismiss() {
		// 버튼컨트롤에게 비 활성화 이미지를 업데이트를 시킨다.
    	clickListener.button.setBackgroundResource(clickListener.controlSetUI.context.getResources().getIdentifier("btn_combo", "drawable", clickListener.controlSetUI.context.getPackageName()));
    	clickListener.button.setPadding((int)ChartUtils.getPixel(9.9f), 0, 0, 0);
		// The isTX variant replaces the background and reapplies the same inset.
		if(ChartUtils.isTX){
			clickListener.button.setBackgroundResource(clickListener.controlSetUI.context.getResources().getIdentifier("btn_combo_namuh", "drawable", clickListener.controlSetUI.context.getPackageName()));
			clickListener.button.setPadding((int)ChartUtils.getPixel(9.9f), 0, 0, 0);
		}

	}
}
