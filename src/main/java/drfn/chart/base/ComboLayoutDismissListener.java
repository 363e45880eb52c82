/*
 * Resets the layout of a ComboLayoutClickListener to its unselected background when that
 * listener's popup closes.
 */
package drfn.chart.base;

import android.widget.PopupWindow;

import com.norsania.mi.ocr.ChartUtils;

class ComboLayoutDismissListener implements PopupWindow.OnDismissListener {
	final ComboLayoutClickListener clickListener;

    ComboLayoutDismissListener(ComboLayoutClickListener clickListener) {
    	this.clickListener = clickListener;
	}

    @Override
	public void onDismiss() {
		// 버튼컨트롤에게 비 활성화 이미지를 업데이트를 시킨다.
    	clickListener.layout.setBackgroundResource(clickListener.controlSetUI.context.getResources().getIdentifier("btn_combo", "drawable", clickListener.controlSetUI.context.getPackageName()));
		// When ChartUtils.isTX is set, this background replaces the one above; padding is then
		// zeroed as in the open state.
		if(ChartUtils.isTX){
			clickListener.layout.setBackgroundResource(clickListener.controlSetUI.context.getResources().getIdentifier("btn_combo_namuh", "drawable", clickListener.controlSetUI.context.getPackageName()));
		}
		clickListener.layout.setPadding(0, 0, 0, 0);

	}
}
