/*
 * Passes each TR and real-time callback it gets as a DataWriter unchanged to the TickerPanel given
 * at construction.
 */
package drfn.chart.comp;

import com.norsania.mi.ocr.DataWriter;

class TickerPanelAdapter extends DataWriter {
	TickerPanel owner;
	public TickerPanelAdapter(TickerPanel owner){
		this.owner = owner;
	}
	@Override
	public void setRealData(String reckey, byte[] data, int length){
		owner.setRealData(reckey, data, length);
	}
	@Override
	public void setTRData(String scrNo, byte[] data, int length){
		owner.setTRData(scrNo, data, length);
	}
}
