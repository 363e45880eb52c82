/*
 * Shows a small market ticker. A one-shot TR request fills the price and change text views of up
 * to four rows, and real-time subscriptions then keep the first two rows current. setBasicUI sends
 * the request through DataDBManager with a TickerPanelAdapter as listener, and the adapter hands
 * the reply back to setTRData. setTRData parses a record count and a run of typed records with the
 * shared TrDataParser, updates views found by tag inside panel, and finally calls regRT. JS0
 * packets then arrive in repaintRT, and every view change is posted to the UI thread through
 * ChartUtils._chartMain.
 */
package drfn.chart.comp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ChartColors;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.DataDBManager;
import com.norsania.mi.ocr.ElementKey;
import com.norsania.mi.ocr.RealTimeReceiver;
import com.norsania.mi.ocr.TrDataParser;

import java.util.Hashtable;
import java.util.Vector;

public class TickerPanel extends View implements ElementKey{

	public RelativeLayout layout;
    View panel = null;

    boolean active = false;
    /**
     * Shared by setTRData and repaintRT; setTRData reads getOffset() right after each makeTrData
     * call to step through the reply buffer.
     */
    TrDataParser trParser = new TrDataParser();
    /**
     * Keys registered by regRT, each the packet code joined to the item code (e.g. "JS01001");
     * deregRT removes them and then empties the vector.
     */
    Vector<String> registeredKeys = null;
    /**
     * Receives the TR reply and forwards it to setTRData.
     */
    TickerPanelAdapter listener = new TickerPanelAdapter(this);
    
    /* Start of TR Communication */
    public boolean doRequestSignalTR(){
    	// Sends a fixed request body with its byte length and names listener as the reply target;
    	// the method itself always returns false.
    	DataDBManager.dataDBMng_RequestTickerTR(listener, "0040000000301010100".getBytes(), "0040000000301010100".getBytes().length);
    	return false;
    }
    /* End of TR  Communication */
    
    public void setTRData(String reckey, byte[] data, int length){
		// The header parsed with TICKER_O supplies the record count, and the records begin at byte
		// 3.
		Hashtable<String, String> hash = trParser.makeTrData(ChartUtils.TICKER_O, data);    		
		int count = Integer.parseInt((String)hash.get("count"));
		byte[] tmp = null;
		
		Hashtable<String, String> hash_item = null;
		Hashtable<String, String> hash_type = null;
		
		int offset = 3;
		String type = "";
		for(int i=0;i<count;i++){
			// Each record is parsed from a copy of the buffer from offset onward; the type header
			// comes first, and offset then moves past it by the parser's getOffset().
			tmp = new byte[data.length - offset];
			System.arraycopy(data, offset, tmp, 0, data.length - offset);
			hash_type = trParser.makeTrData(ChartUtils.TICKER_TYPE_O, tmp);
			type = hash_type.get("TYPE");
			int typeCode = Integer.parseInt(type);
			// The hundreds part picks the record layout: typeCode 0 or 3 gives 0, 100 or 101 gives
			// 1, and 400 gives 4; any other hundreds value skips the record.
			int minitype = typeCode/100;
			offset += trParser.getOffset();
			String change = "";
			String price = "";
			String chgrate = "";
			String sign = "";
			String sign_string = "";
			int color_res = 0;
			switch(minitype){
				case 0:
					tmp = new byte[data.length - offset];
    				System.arraycopy(data, offset, tmp, 0, data.length - offset);
    				hash_item = trParser.makeTrData(ChartUtils.TICKER_ITEM_O, tmp);
    				price 	= hash_item.get("JISU");
    				sign 	= hash_item.get("sign");
    				change 	= hash_item.get("change");
    				chgrate = ChartUtils.format(hash_item.get("chgrate"), 2, 3);
    				
    				offset += trParser.getOffset();
    				break;
				// The futures layout takes its price from the price field rather than JISU.
				case 4: //future
					tmp = new byte[data.length - offset];
    				System.arraycopy(data, offset, tmp, 0, data.length - offset);
    				hash_item = trParser.makeTrData(ChartUtils.TICKER_ITEM_FUT_O, tmp);

    				price 	= hash_item.get("price");
    				sign 	= hash_item.get("sign");
    				change 	= hash_item.get("change");
    				chgrate = ChartUtils.format(hash_item.get("chgrate"), 2, 3);
    				
    				offset += trParser.getOffset();
    				break;
				case 1:
					tmp = new byte[data.length - offset];
    				System.arraycopy(data, offset, tmp, 0, data.length - offset);
    				hash_item = trParser.makeTrData(ChartUtils.TICKER_ITEM_FOR_O, tmp);

    				price 	= hash_item.get("price");
    				// this item carries no sign field, so it is derived from the change rate
    				if(Float.parseFloat(hash_item.get("chgrate"))< 0)
    					sign = "4";
    				else
    					sign = "1"; 
    				change 	= hash_item.get("change");
    				chgrate = ChartUtils.format(hash_item.get("chgrate"), 2, 3);
    				
    				offset += trParser.getOffset();
    				break;
				default:
					// An unknown layout is skipped after offset has moved only past its type
					// header.
					continue;
			}
			// Sign codes below 3 get the up colour and ▲, codes above 3 the down colour and ▼, and
			// exactly 3 the neutral colour with no arrow; e.g. sign 2 gives ▲ in UP_LINE_COLOR and
			// sign 5 gives ▼ in DOWN_LINE_COLOR.
			if(Integer.parseInt(sign) < 3){
    			color_res = ChartColors.UP_LINE_COLOR;
    			sign_string = "\u25B2";
    		}else if(Integer.parseInt(sign) > 3){
    			color_res = ChartColors.DOWN_LINE_COLOR;
    			sign_string = "\u25BC";
    		}else{
    			color_res = ChartColors.CHART_COLOR[2];
    			sign_string = "";
    		}    			
			
			// These final copies are needed because the anonymous Runnables below can capture only
			// final locals, and the loop variables are reassigned for each record.
			final String final_price 	= price;
			final String final_change 	= change;
			final String final_chgrate 	= chgrate;
			final int 	 final_color 	= color_res;
    		final String final_sign 	= sign_string;
			
			
			// typeCode 0 fills row 1 (present1 and change1).
			if(typeCode == 0){
				final TextView t4 = (TextView)panel.findViewWithTag("present1");
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t4.setTextColor(final_color);
						t4.setText(ChartUtils.format(final_price, 2, 3));
					}
				});
				
				final TextView t5 = (TextView)panel.findViewWithTag("change1");
				// The change text is arrow + formatted change + "(" + chgrate + "%)"; e.g. ▲ with
				// formatted values 12.34 and 0.56 gives ▲12.34(0.56%).
				final String diff = final_sign + ChartUtils.format(final_change, 2, 3) + "(" + final_chgrate + "%)";
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t5.setTextColor(final_color);
						t5.setText(diff);
					}
				});
			}
			
			// typeCode 400 or 3 fills row 2.
			if(typeCode == 400 || typeCode == 3){
				final TextView t44 = (TextView)panel.findViewWithTag("present2");
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t44.setTextColor(final_color);
						t44.setText(ChartUtils.format(final_price, 2, 3));
					}
				});
				
				final TextView t55 = (TextView)panel.findViewWithTag("change2");
				final String diff = final_sign + ChartUtils.format(final_change, 2, 3) + "(" + final_chgrate + "%)";
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t55.setTextColor(final_color);
						t55.setText(diff);
					}
				});
			}
			
			// typeCode 101 fills row 3 and formats its price with formatFl instead of format; when
			// present3 is not in panel, the whole record is skipped, change3 included.
			if(typeCode == 101){
				final TextView t444 = (TextView)panel.findViewWithTag("present3");
				if(t444 == null)
					continue;
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t444.setTextColor(final_color);
						t444.setText(ChartUtils.formatFl(final_price, 0, 0));
					}
				});
				
				final TextView t555 = (TextView)panel.findViewWithTag("change3");
				final String diff = final_sign + ChartUtils.format(final_change, 2, 3) + "(" + final_chgrate + "%)";
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t555.setTextColor(final_color);
						t555.setText(diff);
					}
				});
			}
			
			// typeCode 100 fills row 4 in the same way, skipping the record when present4 is
			// absent.
			if(typeCode == 100){
				final TextView t4444 = (TextView)panel.findViewWithTag("present4");
				if(t4444 == null)
					continue;
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t4444.setTextColor(final_color);
						t4444.setText(ChartUtils.formatFl(final_price, 0, 0));
					}
				});
				
				final TextView t5555 = (TextView)panel.findViewWithTag("change4");
				final String diff = final_sign + ChartUtils.format(final_change, 2, 3) + "(" + final_chgrate + "%)";
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t5555.setTextColor(final_color);
						t5555.setText(diff);
					}
				});
			}
		}
		// Real-time updates are subscribed only after the snapshot has been drawn.
		regRT();
    }

    public void setRealData(String reckey, byte[] data, int length){
    }
    
    
    /**
     * mainview is kept in layout, and panel is added to it only when panel is non-null.
     */
    public TickerPanel(Context context, RelativeLayout mainview){
    	super(context);
    	this.layout = mainview;
        LayoutInflater.from(context);
        if(panel == null)
        	return;
        
        mainview.addView(panel);
    }

    @Override
    public void addData(boolean flag){
    }
    
    @Override
    public void deregRT(){
        // With no keys held or no receiver present, nothing is removed and the vector is left as
        // it is.
        if(registeredKeys == null||registeredKeys.size() < 1)return;
    	RealTimeReceiver realtime = ChartUtils.rt;
        if(realtime == null)return;
        realtime.removeRT(registeredKeys, this);
        // Emptying the vector keeps a later deregRT from removing the same keys again.
        registeredKeys.removeAllElements();
    }
    @Override
    public void regRT(){
    	// Deregistering first keeps repeated calls from stacking duplicate subscriptions.
    	deregRT();
    	RealTimeReceiver realtime = ChartUtils.rt;
        if(registeredKeys == null)
            registeredKeys = new Vector<String>();
        int option[] = new int[4];
        option[0] = 0;
        option[1] = 0;
        option[2] = 0;
        option[3] = 0;
        // Keys are recorded only when registration happened, so deregRT has nothing to undo when
        // the receiver is missing.
        if(realtime != null){
        	realtime.registeRT("JS0", "1001", this, option);
        	realtime.registeRT("JS0", "2001", this, option);

        	registeredKeys.add("JS0"+"1001");
        	registeredKeys.add("JS0"+"2001");
        }
    }
    @Override
    public void repaintRT(final String code, byte[] data){
    	
    	// Only JS0 packets are handled; any other code is ignored.
    	if(code.equals("JS0")){
    		Hashtable<String,String> hash = trParser.makeTrData(code, data);
    		// The hash copy gets "%" appended, but the local chgrate without it is used in the
    		// text below.
    		String chgrate = ChartUtils.format((String)hash.get("chgrate"), 2, 3);
    		hash.put("chgrate", chgrate+"%");

    		String upcode = (String)hash.get("code");
			// Leading zeros are stripped before the values are formatted and the sign is parsed.
			final String jisu_val 	= ChartUtils.removeFrontZero((String)hash.get("price"));
			String sign_val 	= ChartUtils.removeFrontZero((String)hash.get("sign"));
			String change_val 	= ChartUtils.removeFrontZero((String)hash.get("change"));
			String sign_string  = "";
			final int color_res;
			// The sign rule is the same as in setTRData, and the neutral case keeps an empty
			// arrow.
			if(Integer.parseInt(sign_val) < 3){
    			color_res = ChartColors.UP_LINE_COLOR;
    			sign_string = "\u25B2";
    		}else if(Integer.parseInt(sign_val) > 3){
    			color_res = ChartColors.DOWN_LINE_COLOR;
    			sign_string = "\u25BC";
    		}else{
    			color_res = ChartColors.CHART_COLOR[2];
    		}
			
			// Code 1001 updates row 1 and 2001 updates row 2, matching the two subscriptions made
			// in regRT.
			if(upcode.equals("1001")){

				
				final TextView t6 = (TextView)panel.findViewWithTag("present1");
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t6.setTextColor(color_res);
						t6.setText(ChartUtils.format(jisu_val, 2, 3));
					}
				});
				
				final String temp = sign_string + ChartUtils.format(change_val, 2, 3) + "(" + chgrate + "%)";
				final TextView t7 = (TextView)panel.findViewWithTag("change1");
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t7.setTextColor(color_res);
						t7.setText(temp);
					}
				});
				
			}
			if(upcode.equals("2001")){
				
				final TextView t6 = (TextView)panel.findViewWithTag("present2");
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t6.setTextColor(color_res);
						t6.setText(ChartUtils.format(jisu_val, 2, 3));
					}
				});
				
				final String temp = sign_string + ChartUtils.format(change_val, 2, 3) + "(" + chgrate + "%)";
				final TextView t7 = (TextView)panel.findViewWithTag("change2");
				ChartUtils._chartMain.runOnUiThread(new Runnable(){
					public void run() {
						t7.setTextColor(color_res);
						t7.setText(temp);
					}
				});
	    	}
    	}
    }
    /**
     * Starts the request, reply and subscription chain.
     */
    public void setBasicUI(){
    	doRequestSignalTR();
    }
}
