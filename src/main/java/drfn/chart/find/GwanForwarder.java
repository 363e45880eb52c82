package drfn.chart.find;

import com.norsania.mi.ocr.DataWriter;

/**
 * 수신한 실시간 데이터와 TR 데이터를 GwanView에 전달하기 위한 클래스
 */
class GwanForwarder extends DataWriter {

	/**
	 * Calls are passed straight through, so this view must be set before any data arrives.
	 */
	GwanView view;
	
	/**
	 * 생성자에서 데이터를 전달받을 View를 지정한다
	 * @param view 데이터를 전달받을 GwanView
	 */
	public GwanForwarder(GwanView view) {
		this.view = view;
	}
	
	/**
	 * 실시간 시세 데이터를 GwanView에 전달한다.
	 * @param realKey 실시간 시세 Key
	 * @param realData 실시간 데이터
	 * @param length 데이터 길이
	 */
	@Override
	public void setRealData(String realKey, byte[] realData, int length) {
		view.setRealData(realKey, realData, length);
	}
	
	/**
	 * TR 데이터를 GwanView에 전달한다.
	 * @param trKey TR Key
	 * @param trData TR 데이터
	 * @param length 데이터 길이
	 */
	@Override
	public void setTRData(String trKey, byte[] trData, int length) {
		view.setTRData(trKey, trData, length);
	}
}
