/*
 * Shows seven hard-coded sample quotes in a list, with two spinners that offer the same eight
 * category names and a check button. onCreate fills the stocks list and binds it to StockAdapter,
 * calls parse to read an XML feed, then wires up the spinners and the button. Button clicks go to
 * this activity's onClick. parse scans the feed with a pull parser for text inside subject
 * elements within item elements, and it swallows any error. The TR callbacks and onClick have
 * empty bodies.
 */
package drfn.chart.find;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OneclickView extends ListActivity implements View.OnClickListener
{

	/**
	 * Used by both spinners as their entry list; the order here is the dropdown order.
	 */
	private static final String[] categoryNames = {
			"급변종목",
			"순위종목",
			"시세동향",
			"예상체결",
			"지표검색",
			"투자자동향",
			"관리종목",
			"추천검색",
	};
	
    ArrayList<QuoteItem> stocks;
    /**
     * Created once in onCreate, with this activity as its argument.
     */
    OneclickForwarder dataManager;
    
    
    @Override
    public void onClick( View v)
    {
    }
    

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
     	dataManager = new OneclickForwarder(this);
     	
     	stocks = new ArrayList<QuoteItem>();
     	
     	// The samples carry preformatted text, such as comma-grouped prices and signed rates,
     	// which StockAdapter shows without conversion.
     	QuoteItem item = new QuoteItem(1, "097780", "에스맥", "12,550", "4.58", "1,234,567");
     	QuoteItem item2 = new QuoteItem(1, "030790", "동양시스템스", "1,440", "4.73", "1,234,567");
     	QuoteItem item3 = new QuoteItem(1, "095910", "에스에너지", "14,900", "1.71", "1,234,567");
     	QuoteItem item4 = new QuoteItem(1, "054620", "AP시스템", "8,840", "1.84", "1,234,567");
     	QuoteItem item5 = new QuoteItem(1, "041520", "이라이콤", "10,350", "-0.96", "1,234,567");
     	QuoteItem item6 = new QuoteItem(1, "009150", "삼성전기", "125,500", "-0.40", "1,234,567");
     	QuoteItem item7 = new QuoteItem(1, "068270", "셀트리온", "32,250", "0.78", "1,234,567");
     	stocks.add(item);
     	stocks.add(item2);
     	stocks.add(item3);
     	stocks.add(item4);
     	stocks.add(item5);
     	stocks.add(item6);
     	stocks.add(item7);
     	
     	
     	
            
        // The adapter holds this same stocks list, so changes made to it appear after a
        // notifyDataSetChanged.
        setListAdapter( new StockAdapter( this, stocks ) );
        
        // parse runs on the calling thread before the spinners are set up, so a slow feed delays
        // the rest of onCreate.
        parse();
         
        Context context = getApplicationContext();
        
        // The spinners and the button are found by resource name through getIdentifier.
        Spinner spinner01 = (Spinner) findViewById(context.getResources().getIdentifier("ffb_spinner1", "id", context.getPackageName()));
        ArrayAdapter<String> spinnerArrayAdapter01 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryNames);
        spinnerArrayAdapter01.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner01.setAdapter(spinnerArrayAdapter01);
        
    	
        Spinner spinner02 = (Spinner) findViewById(context.getResources().getIdentifier("ffb_spinner2", "id", context.getPackageName()));
        ArrayAdapter<String> spinnerArrayAdapter02 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryNames);
        spinnerArrayAdapter02.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner02.setAdapter(spinnerArrayAdapter02);
        
        Button btnCheck01 = (Button) findViewById( context.getResources().getIdentifier("ffb_Button01", "id", context.getPackageName()));
        
        // Clicks go to the onClick method above, whose body is empty.
        btnCheck01.setOnClickListener(this);

    }
    
	/**
	 * Reads the feed with a pull parser and uses two flags to track whether it is inside an item
	 * and inside a subject; text events count only while both flags are set. Tag names are matched
	 * exactly and case-sensitively. Every exception, from opening the stream to parsing, is caught
	 * and dropped, so the screen still loads when the feed cannot be read.
	 */
	public void parse()
	{
		try
		{
			String strUrl = "http://svn.chartvendor.example/master/oneclick/oneclklist.xml";
            URL url = new URL(strUrl); 
          
			boolean bFlagItem = false;
			boolean bFlagSubject = false;
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(url.openStream(), null);
			
			int eventType = xpp.getEventType();
			String res = "";
			// Each pass handles the current event and then asks for the next one, ending at
			// END_DOCUMENT.
			while (eventType != XmlPullParser.END_DOCUMENT ) 
			{
				switch(eventType)
				{
					case XmlPullParser.START_TAG:
						String startTag = xpp.getName();
						if (startTag.compareTo("item") == 0) bFlagItem = true;
						if (startTag.compareTo("subject") == 0) bFlagSubject = true;
					break;				
					case XmlPullParser.END_TAG:
						String endTag = xpp.getName();
						if (endTag.compareTo("item")==0) bFlagItem =false;
						if (endTag.compareTo("subject")==0) bFlagSubject =false;
					break;
					case XmlPullParser.TEXT:
						String textTag = xpp.getName();
						if (bFlagItem && bFlagSubject) res += xpp.getText();
					break;
				}				
				eventType = xpp.next();
			}
		} 
		catch (Exception e) 
		{
		}
	}    
    /**
     * Adapter over QuoteItem rows in the find_celltype_d layout, the same row layout GwanView
     * uses.
     */
    class StockAdapter extends ArrayAdapter<QuoteItem> {
    
	    private ArrayList<QuoteItem> items;
	    private Context context;
	    /**
	     * Overwritten on every getView call; each row's own holder is the one stored in its tag.
	     */
	    private StockViewHolder holder = null;

	     StockAdapter(Context context, ArrayList<QuoteItem> items) {
		            super(context, context.getResources().getIdentifier("find_celltype_d", "layout", context.getPackageName()), items);
		            this.context = context;
		            this.items = items;
	    }
	    
	    /**
	     * Inflates a row only when no recycled view is passed, and stores a new StockViewHolder in
	     * its tag; a recycled row gets its holder back from the tag. It then writes the code,
	     * name, current price, rate and volume of the item at this position.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View view = convertView;
	            if (view == null) {
	                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	                    view = inflater.inflate( context.getResources().getIdentifier("find_celltype_d", "layout", context.getPackageName()), null);
	                    holder = new StockViewHolder(view);
	                    view.setTag(holder);
	            } else {
	                    holder = (StockViewHolder) view.getTag();
	            }
	            
	            QuoteItem stock = items.get(position);
	            
	            holder.getNameView().setText( stock.getCodeName());
	            getResources();
	            
	            holder.getCodeView().setText( stock.getCode() );
	            holder.getNameView().setText( stock.getCodeName() );
	            holder.getCurrentView().setText( stock.getCurrent() );
	            holder.getRateView().setText(stock.getRate());
				holder.getVolumeView().setText(stock.getVolume());                 
	            
	            return view;
	    }
    }
    
    /**
     * Keeps a row's view together with the text views that getView writes to.
     */
    class StockViewHolder {
            View view;
            private TextView codeView;
            private TextView nameView;
            private TextView currentView;
            private TextView rateView;
            private TextView volumeView;
            
            StockViewHolder(View view) {
                    this.view = view;
            }
            
            TextView getCodeView() {
                    return codeView;
            }
            
            TextView getNameView() {
                    return nameView;
            }
            
            TextView getCurrentView() {
                    return currentView;
            }
            
            TextView getRateView() {
                    return rateView;
            }        
    
            TextView getVolumeView() {
                return volumeView;
            }
    }
	/**
	 * Same callback signatures as in GwanView, left empty here.
	 */
	public void setRealData(String trCode, byte[] trData, int trDataLen) {}

	public void setTRData(String trCode, byte[] trData, int trDataLen) {}
}
