/*
 * Shows a fixed list of thirteen category labels, each with a check icon, under a shared header
 * frame. onCreate hides the frame's back button and sets its title and function button text.
 * Before building the list, onCreate tries to read an XML feed with a pull parser, gathering text
 * found inside subject elements within item elements. Any failure there is caught and ignored, so
 * the list is built either way. ChoiceAdapter and ChoiceViewHolder render each label into a row
 * layout looked up by name.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OneclickItemChoiceView extends ListActivity {

    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    	 	Context context = getApplicationContext();
    	    // Layout and view ids are resolved by name through getIdentifier, which returns 0 for
    	    // an unknown name, so a renamed resource fails only at run time.
    	    setContentView(context.getResources().getIdentifier("find_frame_a", "layout", context.getPackageName()));
    	    
    	    
    	    Button backButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnBack", "id", context.getPackageName()));
    	    Button functionButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnFunction", "id", context.getPackageName()));
    	    TextView titleView = (TextView)findViewById(context.getResources().getIdentifier("frameaTitle", "id", context.getPackageName()));
    	    backButton.setVisibility(Button.INVISIBLE);
    	    functionButton.setText("선택");
    	    titleView.setText("원클릭/급변종목");
    	                  
    		// The feed is read on the calling thread inside onCreate, before the list is set up.
    		try
    		{
    			String strUrl = "주소";
                URL url = new URL(strUrl); 
               
    			// Mark whether the parser is currently inside an item and inside a subject; text
    			// counts only while both are set.
    			boolean bFlagItem = false;
    			boolean bFlagSubject = false;
    			
    			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    			XmlPullParser xpp = factory.newPullParser();
    			xpp.setInput(url.openStream(), null);
    			
    			int eventType = xpp.getEventType();
    			String res = "";
    			// Walks events until END_DOCUMENT. START_TAG and END_TAG set or clear the flags by
    			// exact, case-sensitive name match, and every other event only advances.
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

    	// Labels are added in the order shown, and that is the order the list displays them in.
    	ArrayList<ItemNameHolder> stocks = new ArrayList<ItemNameHolder>();
    	ItemNameHolder item1 = new ItemNameHolder("5분 내 급등종목");
    	ItemNameHolder item2 = new ItemNameHolder("가격급등(10분봉)");
    	ItemNameHolder item3 = new ItemNameHolder("가격급등(1분봉)");
    	ItemNameHolder item4 = new ItemNameHolder("가격급등(3분봉)");
    	ItemNameHolder item5 = new ItemNameHolder("가격급등(5분봉)");

    	ItemNameHolder item6 = new ItemNameHolder("가격급락(10분봉)");
    	ItemNameHolder item7 = new ItemNameHolder("가격급락(1분봉)");
    	ItemNameHolder item8 = new ItemNameHolder("가격급락(3분봉)");
    	ItemNameHolder item9 = new ItemNameHolder("가격급락(5분봉)");

    	ItemNameHolder item10 = new ItemNameHolder("거래량 급증(10분봉)");
    	ItemNameHolder item11 = new ItemNameHolder("거래량 급증(1분봉)");
    	ItemNameHolder item12 = new ItemNameHolder("거래량 급증(3분봉)");
    	ItemNameHolder item13 = new ItemNameHolder("거래량 급증(5분봉)");    	
    	
    	stocks.add( item1);
    	stocks.add( item2);
    	stocks.add( item3);
    	stocks.add( item4);
    	stocks.add( item5);
    	stocks.add( item6);
    	stocks.add( item7);
    	stocks.add( item8);
    	stocks.add( item9);
    	stocks.add( item10);    	 
    	stocks.add( item11);
    	stocks.add( item12);
    	stocks.add( item13);
    	
    	setListAdapter(new ChoiceAdapter(this, stocks));
    	
	}    
    
    /**
     * Adapter over ItemNameHolder labels whose rows use the find_celltype_c layout.
     */
    class ChoiceAdapter extends ArrayAdapter<ItemNameHolder> {
    
       private ArrayList<ItemNameHolder> items;
       private Context context;
       private ChoiceViewHolder holder = null;

        ChoiceAdapter(Context context, ArrayList<ItemNameHolder> items) {
               super(context, context.getResources().getIdentifier("find_celltype_c", "layout", context.getPackageName()), items);
               this.context = context;
               this.items = items;
       }
       
       /**
        * Reuses a recycled row and its tagged holder when one is passed; otherwise it inflates a
        * row and tags it with a new holder. The label text comes from getItemName, and the icon is
        * picked by position from two checkbox drawables looked up by name.
        */
       public View getView(int position, View convertView, ViewGroup parent) {
               View view = convertView;
               
               if (view == null) {
                       LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                       view = inflater.inflate( context.getResources().getIdentifier("find_celltype_c", "layout", context.getPackageName()), null);
                       holder = new ChoiceViewHolder(view);
                       view.setTag(holder);
               } else {
                       holder = (ChoiceViewHolder) view.getTag();
               }
               
               ItemNameHolder stock = items.get(position);
               
               holder.getItemNameView().setText( stock.getItemName());
               
               if(position/2 == 0) 
               {
            	   holder.getCheckIcon().setImageResource( context.getResources().getIdentifier( "checkbox_on", "drawable", context.getPackageName()));
               }
               else 
               {
            	   holder.getCheckIcon().setImageResource( context.getResources().getIdentifier( "checkbox_off", "drawable", context.getPackageName()));
               }

               
               return view;
       }
   }
   
   /**
    * Keeps the row view together with the views that getView writes to.
    */
   class ChoiceViewHolder {
           View view;
           private TextView itemNameView;
           ImageView checkIcon;
           
           ChoiceViewHolder(View view) {
                   this.view = view;
           }
           
           TextView getItemNameView() {
                   return itemNameView;
           }
           
           ImageView getCheckIcon() {
                return checkIcon;
        }           
   }
}
