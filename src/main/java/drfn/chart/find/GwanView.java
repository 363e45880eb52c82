/*
 * Shows a watch list of stocks read from a remote data file, requests quotes for them, and keeps
 * the rows in step with the replies. onCreate builds the items list, binds it to ItemAdapter and
 * calls RequestTR. The reply arrives through setTRData, which registers real-time updates for
 * every listed code, copies price, rate, sign and volume into the QuoteItem at the same index, and
 * posts an adapter refresh. The registered flag links the RegistReal calls so that an unregister
 * goes out only after a register. The items list is shared by the loader, the adapter and both
 * request methods, so its order is the order in which reply records are matched.
 */
package drfn.chart.find;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.DataDbManager;
import com.norsania.mi.ocr.TrDataParser;

import java.util.ArrayList;
import java.util.Hashtable;

public class GwanView extends ListActivity {

    ItemAdapter adapter = null;
    Handler handler = null;
    ArrayList<QuoteItem> items;
    /**
     * True from a RegistReal(true) until the next RegistReal(false); it keeps codes that were
     * never registered from being unregistered.
     */
    boolean registered;
    /**
     * Passed as the receiver to every DataDbManager call made in this class.
     */
    CertReqResult dataManager;
 
    /**
     * Binds each QuoteItem to a row inflated from a layout that is looked up by name at run time.
     */
    class ItemAdapter extends ArrayAdapter<QuoteItem> {
            private ArrayList<QuoteItem> items;
            private Context context;
            
            /**
             * Reassigned on every getView call; a row's own holder is the one stored in that row's
             * tag, not this field.
             */
            private ViewHolder holder = null;
            
            ItemAdapter(Context context, ArrayList<QuoteItem> items) {
                    super(context, context.getResources().getIdentifier("find_celltype_d", "layout", context.getPackageName()), items);
                    this.context = context;
                    this.items = items;
            }
            
            /**
             * Inflates a row only when no recycled view is passed, and attaches a new ViewHolder
             * as its tag; a recycled row gets its holder back from the tag, so setTag and getTag
             * must stay paired.
             */
            public View getView(int position, View convertView, ViewGroup parent) {
                    View view = convertView;
                    if (view == null) {
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            view = inflater.inflate( context.getResources().getIdentifier("find_celltype_d", "layout", context.getPackageName()), null);
                            holder = new ViewHolder(view);
                            view.setTag(holder);
                    } else {
                            holder = (ViewHolder) view.getTag();
                    }
                    
                    QuoteItem stock = items.get(position);
                    
                    holder.getNameView().setText( stock.getCodeName());
                    getResources();
                    
                    holder.getCodeView().setText( stock.getCode() );
                    holder.getNameView().setText( stock.getCodeName() );
                    holder.getPriceView().setText( stock.getCurrent() );
                    holder.getIconView().setImageBitmap(null);
                    holder.getRateView().setText(stock.getRate());
        			holder.getVolumeView().setText(stock.getVolume());                 
                    
                    return view;
            }
    }
    
    class ViewHolder {
            View view;
            private TextView codeView;
            private TextView nameView;
            private TextView priceView;
            private TextView rateView;
    		ImageView iconView;
            private TextView volumeView;
            
            ViewHolder(View view) {
                    this.view = view;
            }
            
            TextView getCodeView() {
                    return codeView;
            }
            
            TextView getNameView() {
                    return nameView;
            }
            
            TextView getPriceView() {
                    return priceView;
            }
            
            TextView getRateView() {
                    return rateView;
            }        
    
            ImageView getIconView() {
                    return iconView;
            }        
            
            TextView getVolumeView() {
                return volumeView;
            }
    }
    
    	/**
    	 * Fills items from a remote fixed-column file read by ChartUtils.loadFileAtHttp; a null
    	 * result leaves items empty. Rows whose second field is blank after trimming are skipped.
    	 * Each kept row becomes a QuoteItem of code type 1 with blank quote fields, which
    	 * setTRData fills later through setData.
    	 */
    	private void loadKospi100() {
		String url = "http://svn.chartvendor.example/master/kospi100.dat";
		int[] cols = { 14, 40 };
		String[][] data = ChartUtils.loadFileAtHttp(url, cols);
		if (data != null) {
			for (int i = 0, len = data.length; i < len; i++) {
				if (data[i][1].trim().equals("") == true)
					continue;
				String code = data[i][0].trim(), name = data[i][1].trim();
				if (name.equals("") == true)
					continue;
				QuoteItem item = new QuoteItem(1, code, name, "", "", "");
				items.add(item);
			}
		}
	}

	
    /**
     * The order below matters: items must be loaded before the adapter is set and before RequestTR
     * reads them.
     */
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    	 	Context context = getApplicationContext();
    	    setContentView(context.getResources().getIdentifier("find_frame_a", "layout", context.getPackageName()));
    	    
    	    // Created here on the UI thread, so runnables posted to it from setTRData run on that
    	    // thread.
    	    handler= new Handler();
    	    registered = false;
    	    dataManager = new CertReqResult(this);
    	    
    	    Button backButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnBack", "id", context.getPackageName()));
    	    Button functionButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnFunction", "id", context.getPackageName()));
    	    TextView titleView = (TextView)findViewById(context.getResources().getIdentifier("frameaTitle", "id", context.getPackageName()));
    	    backButton.setVisibility(Button.INVISIBLE);
    	    functionButton.setText("선택");
    	    titleView.setText("관심:KOSPI100");
    	    
    	    items = new ArrayList<QuoteItem>();
    		loadKospi100();
    	        
    	    setListAdapter( adapter = new ItemAdapter( this, items ) );
    		RequestTR();

    		functionButton.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Drops the current real-time registration before asking for fresh quotes;
    				// setTRData registers again when the reply arrives.
    				RegistReal(false);
    				RequestTR();
    			}
    		});
    		
    }

    protected void onDestroy() {
    		// Unregisters while items and dataManager are still set, before the activity is torn
    		// down.
    		RegistReal(false);
    		super.onDestroy();
    	}
    
    /**
     * Collects every item's code in list order and passes the list and its size to DataDbManager.
     * On true it always registers and sets the flag. On false it unregisters only if a register
     * came first, then clears the flag. An empty list still produces a call, with a count of 0.
     */
    public void RegistReal(boolean reg) {
		ArrayList<String> codes = new ArrayList<String>();
		int nCount1 = items.size();
		
		for (int i = 0; i < nCount1; i++) {
			QuoteItem item = items.get(i);
			codes.add( item.getCode());
		}
		if (reg) {
			DataDbManager.dataDBMng_AdviseDRDS(dataManager, "S31", codes, nCount1);		
			registered = true;
		} else {
			if( registered) {
				DataDbManager.dataDBMng_UnAdviseDRDS(dataManager, "S31", codes, nCount1);
				registered = false;
			}
		}		
	}
    
    /**
     * Builds one request key per item: the code type in decimal, followed by the code
     * right-justified in six characters and cut to six. For example, type 1 with code 097780 gives
     * 1097780, and code 123 gives 1, then three spaces, then 123.
     */
    public void RequestTR() {
		ArrayList<String> codes = new ArrayList<String>();
		int nCount = items.size();
		for( int i = 0; i < nCount; i++) {
			QuoteItem item = items.get(i); 
		    String code = String.format("%d%6.6s",  item.getCodeType(), item.getCode());
			codes.add( code);
		}
		DataDbManager.dataDBMng_RequestSiseTR(dataManager, codes);
	}
	
    public void setRealData( String trCode, byte[] trData, int trDataLen) {
    }

    
	/**
	 * Handles the quote reply. The header is parsed for count; a missing or non-numeric count
	 * becomes 0. The value is capped at items.size(), so a count of 5 with 3 items fills only 3.
	 * Records are then read one after another, starting at byte offset 8, and each is matched to
	 * the item at the same index.
	 */
	public void setTRData(String trCode, byte[] trData, int trDataLen) {
		// Runs on every reply, so after the function button unregisters, this call registers
		// again.
		RegistReal(true);
		String str;
		final TrDataParser parser = new TrDataParser();
		Hashtable<String, String> htData = parser.makeTrData(ChartUtils.GWANSIM_O, trData);
		str = htData.get("count");
		int count;
		try {
			count = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			count = 0;
		}
		count = Math.min(count, items.size());

		int offset = 8;
		// Stops early once offset leaves the buffer, so a short reply fills fewer items instead of
		// reading past the end.
		for (int i = 0; i < count && offset >= 0 && offset < trData.length; i++) {
			// The parser gets a copy that starts at the current record, and getOffset gives the
			// amount to advance. If each record used 40 bytes, reads would start at 8, 48 and 88.
			byte[] trSubData = new byte[trData.length - offset];
			System.arraycopy(trData, offset, trSubData, 0, trData.length - offset);

			htData = parser.makeTrData(ChartUtils.GWANSIM_ITEM_O, trSubData);
			int remainder = parser.getOffset();

			offset += remainder;

			String strPrice = htData.get("price");
			String strCompared = htData.get("sign");
			String strRate = htData.get("chgrate");
			String strVolume = htData.get("volume");

			strRate = ChartUtils.format(strRate, 2, 3);

			QuoteItem item = items.get(i);
			item.setData(strPrice, strRate, strCompared, strVolume);
		}
		// The redraw is posted to the handler made in onCreate, so notifyDataSetChanged runs on
		// the UI thread whichever thread calls setTRData.
		handler.post(new Runnable() {
			@Override
			public void run() {
		    	adapter.notifyDataSetChanged();
			}
		});
	}    

}
