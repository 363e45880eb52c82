/*
 * Lets the user switch single signals on or off for one entry of the UserSignalManager list,
 * chosen by the listIndex extra. onCreate resolves that entry through loadCodeItem and builds the
 * fixed catalogue of 33 signal options. It then makes sure the entry's state list has one
 * ToggleValue per option and binds the options through SignalAdapter. A row tap calls toggleSignal
 * and redraws, and getView asks isSignalOn for the checkbox image; signals are matched by key
 * string, not by position.
 */
package drfn.chart.find;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.UserSignalManager;

import java.util.ArrayList;

public class SigSetupSignal extends ListActivity{
	
	// 사용자 신호 종목 목록
	ArrayList<CodeInfo> items;
	/**
	 * Index of the edited entry in items; -1 until loadCodeItem sets it, and every state lookup
	 * below reads items.get(selectedIndex).
	 */
	int selectedIndex;
	
	SignalAdapter adapter;
	
	// 신호설정/종목설정 state...
	int state;
	
	// 신호 항목...
	ArrayList<KeyItemNameHolder> signalOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 Context context = this.getApplicationContext();
	        
	        setContentView(context.getResources().getIdentifier("find_usersetupframe", "layout", context.getPackageName()));
	        
	        Button backButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnBack", "id", context.getPackageName()));
	        Button functionButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnFunction", "id", context.getPackageName()));
	        TextView title = (TextView)findViewById(context.getResources().getIdentifier("frameaTitle", "id", context.getPackageName()));

	        // state 1 goes with the label set below; the function button flips it between 1 and 2.
	        state = 1;
	        selectedIndex = -1;
	        
	        backButton.setText("Back");
	        functionButton.setText("시세설정");
	        title.setText("신호추가(지표)");
	        
	        // loadCodeItem calls finish for a negative index; returning here skips the option
	        // list, adapter and both listeners, so none of them is set up in that case.
	        loadCodeItem();
	        if(selectedIndex < 0){
	        	return;
	        }
	        
			// Keys are distinct strings in three ranges (1001–1008, 2001–2023, 3001–3002), 33 in
			// all. Row order is the order of the adds below, not key order.
			signalOptions = new ArrayList<KeyItemNameHolder>();

			KeyItemNameHolder item0 = new KeyItemNameHolder("2013","이동평균 정배열(5,20,60)");
			KeyItemNameHolder item1 = new KeyItemNameHolder("2002","5일이평 하향돌파");
			KeyItemNameHolder item2 = new KeyItemNameHolder("1001","상한가");
	                
			KeyItemNameHolder item3 = new KeyItemNameHolder("2014","이동평균 역배열(5,20,60)");
			KeyItemNameHolder item4 = new KeyItemNameHolder("2003","5일이평 상승반전 ");
			KeyItemNameHolder item5 = new KeyItemNameHolder("1002","하한가");
	            
			KeyItemNameHolder item6 = new KeyItemNameHolder("2015","5일 매물대 상향돌파");
			KeyItemNameHolder item7 = new KeyItemNameHolder("2004","5일이평 하락반전");
			KeyItemNameHolder item8 = new KeyItemNameHolder("1003","5일 최고거래량 갱신");
	            
			KeyItemNameHolder item9 = new KeyItemNameHolder("2016","5일 매물대 하향돌파");
			KeyItemNameHolder item10 = new KeyItemNameHolder("2005","20일이평 상향돌파");
			KeyItemNameHolder item11 = new KeyItemNameHolder("1004","3% 시가갭 발생 ");
	            
			KeyItemNameHolder item12 = new KeyItemNameHolder("2017","20일 매물대 상향돌파");
			KeyItemNameHolder item13 = new KeyItemNameHolder("2006","20일이평 하향돌파");
			KeyItemNameHolder item14 = new KeyItemNameHolder("1005","전일저가 갱신");
			
			KeyItemNameHolder item15 = new KeyItemNameHolder("2018","20일 매물대 하향돌파");
			KeyItemNameHolder item16 = new KeyItemNameHolder("2007","20일이평 상승반전 ");
			KeyItemNameHolder item17 = new KeyItemNameHolder("1006","전일고가 갱신");
			
			KeyItemNameHolder item18 = new KeyItemNameHolder("2019","60일 매물대 상향돌파");
			KeyItemNameHolder item19 = new KeyItemNameHolder("2008","20일이평 하락반전");
			KeyItemNameHolder item20 = new KeyItemNameHolder("1007","5일 신고가 갱신");
			
			KeyItemNameHolder item21 = new KeyItemNameHolder("2009","이평 골든크로스(5, 20)");
			KeyItemNameHolder item22 = new KeyItemNameHolder("1008","5일 신저가 갱신");
			KeyItemNameHolder item23 = new KeyItemNameHolder("2020","60일 매물대 하향돌파");
			
			KeyItemNameHolder item24 = new KeyItemNameHolder("2021","5분 이평 골든크로스(5, 20)");
			KeyItemNameHolder item25 = new KeyItemNameHolder("2010","이평 골든크로스(20, 60)");	
			KeyItemNameHolder item26 = new KeyItemNameHolder("3001","외국계회원 순매도 1만주 이상");

			KeyItemNameHolder item27 = new KeyItemNameHolder("2011","이평 데드크로스(5, 20)");
			KeyItemNameHolder item28 = new KeyItemNameHolder("2022","10분 이평 골든크로스(5, 20)");
			KeyItemNameHolder item29 = new KeyItemNameHolder("3002","외국계회원 순매수 1만주 이상");
			
			KeyItemNameHolder item30 = new KeyItemNameHolder("2012","이평 데드크로스(20, 60)");
			KeyItemNameHolder item31 = new KeyItemNameHolder("2023","30분 이평 골든크로스(5, 20)");
			KeyItemNameHolder item32 = new KeyItemNameHolder("2001","5일이평 상향돌파");

			signalOptions.add(item0);
			signalOptions.add(item1);
			signalOptions.add(item2);
			signalOptions.add(item3);
			signalOptions.add(item4);
			signalOptions.add(item5);
			signalOptions.add(item6);
			signalOptions.add(item7);
			signalOptions.add(item8);
			signalOptions.add(item9);
			signalOptions.add(item10);
			signalOptions.add(item11);
			signalOptions.add(item12);
			signalOptions.add(item13);
			signalOptions.add(item14);
			signalOptions.add(item15);
			signalOptions.add(item16);
			signalOptions.add(item17);
			signalOptions.add(item18);
			signalOptions.add(item19);
			signalOptions.add(item20);
			signalOptions.add(item21);
			signalOptions.add(item22);
			signalOptions.add(item23);
			signalOptions.add(item24);
			signalOptions.add(item25);
			signalOptions.add(item26);
			signalOptions.add(item27);
			signalOptions.add(item28);
			signalOptions.add(item29);
			signalOptions.add(item30);
			signalOptions.add(item31);
			signalOptions.add(item32);
			
			// Must run after signalOptions is filled, since it copies each option key into an
			// empty state list.
			initSignalStates();

			// The adapter wraps signalOptions, so a row position equals an option index;
			// toggleSignal relies on this.
			adapter = new SignalAdapter(this,signalOptions);

			setListAdapter(adapter);
			
			backButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
			// state 1 shows usf_mainFrame01 and hides usf_mainFrame02, state 2 the reverse, and
			// the button label alternates between its two strings on each tap.
			functionButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					
					try{
						Button b = (Button)findViewById(getApplicationContext().getResources().getIdentifier("frameaBtnFunction", "id", getApplicationContext().getPackageName()));
						
						View mainFrame01 = findViewById(getApplicationContext().getResources().getIdentifier("usf_mainFrame01", "id", getApplicationContext().getPackageName()));
						View mainFrame02 = findViewById(getApplicationContext().getResources().getIdentifier("usf_mainFrame02", "id", getApplicationContext().getPackageName()));
						
						// A state other than 1 or 2 matches no case and leaves the screen
						// unchanged.
						switch(state){
						case 1:
							b.setText("지표설정");
							state = 2;
							mainFrame01.setVisibility(View.INVISIBLE);
							mainFrame02.setVisibility(View.VISIBLE);
							break;
						case 2:
							b.setText("시세설정");
							state = 1;
							mainFrame01.setVisibility(View.VISIBLE);
							mainFrame02.setVisibility(View.INVISIBLE);
							break;
						}
						
					}catch(Exception e){}
					
				}
			});

	}
	
	/**
	 * Reads listIndex from the launching intent; Bundle.getInt gives 0 if the key is absent. A
	 * negative value finishes the activity and leaves selectedIndex negative, so onCreate stops.
	 * Otherwise the index must be below items.size(), and the entry shows as name(code) in
	 * usf_CodeTag, e.g. code 012345 named ABC shows ABC(012345).
	 */
	private void loadCodeItem(){

		items = UserSignalManager.getUserSignalItems();
		
		int index = getIntent().getExtras().getInt("listIndex");

		selectedIndex = index;
		
		if(index < 0){
			this.finish();
			return;
		}
		
		CodeInfo ci = items.get(index);
		String info = ci.getCodeName() + "(" + ci.getCode() + ")";
		
		TextView tv = (TextView)findViewById(
				getApplicationContext().getResources().getIdentifier("usf_CodeTag", "id", 
				getApplicationContext().getPackageName()));
		
		tv.setText(info);

	}
	
	// 신호 상태가 비어 있으면 모든 신호를 꺼진 상태로 채움
	void initSignalStates(){
		
		// Entries are added in signalOptions order with an empty third value, e.g. the first is
		// (false, "2013", ""). A non-empty list is left as it is, even if it lacks some option
		// keys.
		ArrayList<ToggleValue> stateList = items.get(selectedIndex).getSignalList();
		
		if(stateList.size() <= 0){
			
			for(int index = 0,count = signalOptions.size();index < count;++index){
				KeyItemNameHolder kinf = signalOptions.get(index);
				stateList.add(new ToggleValue(false,kinf.getKey(),""));
			}

		}
	}

	/**
	 * Linear search by key, where compareTo returning 0 means the strings are equal. The first
	 * matching entry decides, and a key with no entry reads as off.
	 */
	boolean isSignalOn(String code){
		
		ArrayList<ToggleValue> stateList = items.get(selectedIndex).getSignalList();
		int count = stateList.size();
		
		for(int i=0;i<count;++i){
			ToggleValue tv = stateList.get(i);
			if(code.compareTo(tv.getCode()) == 0){
				return tv.getOnOff();
			}
		}
		
		return false;
	}
	
	/**
	 * index is a row position and so an index into signalOptions. Only the first state entry with
	 * that key is flipped, then the loop stops; nothing changes when the list is empty or has no
	 * entry for the key.
	 */
	void toggleSignal(int index){

		ArrayList<ToggleValue> stateList = items.get(selectedIndex).getSignalList();

		if(stateList.size() == 0)
			return;
		
		KeyItemNameHolder kinf = signalOptions.get(index);
		
		String code = kinf.getKey();
		ToggleValue tv;

		for(int i=0, count = stateList.size();i<count;++i){

			tv = stateList.get(i);
			
			if(code.compareTo(tv.getCode()) == 0){
				tv.setOnOff(!tv.getOnOff());
				break;
			}
		}
	}
	
	/**
	 * Draws each option's name and a checkbox image chosen by isSignalOn, so images follow the
	 * state list after each notifyDataSetChanged. The context must be an Activity because getView
	 * casts it to inflate rows.
	 */
	class SignalAdapter extends ArrayAdapter<KeyItemNameHolder>{
		
		private Context context;
		private SignalViewHolder holder = null;
		
		/**
		 * Holds signalOptions; inside this class the name hides the activity's list of CodeInfo
		 * entries.
		 */
		private ArrayList<KeyItemNameHolder> items;
		
		SignalAdapter(Context context, ArrayList<KeyItemNameHolder> items){
			super(context, context.getResources().getIdentifier("find_celltype_c", "layout", context.getPackageName()), items);
			this.context = context;
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			
			View rowView = convertView;
			if(rowView == null){
				rowView = ((Activity)context).getLayoutInflater().inflate(context.getResources().getIdentifier("find_celltype_c", "layout", context.getPackageName()), null);
				holder = new SignalViewHolder(rowView);				
				rowView.setTag(holder);
			}else{
				holder = (SignalViewHolder)rowView.getTag();
			}
			
			KeyItemNameHolder inf = items.get(position);
			
			holder.nameView().setText(inf.getItemName());
			
			// load value
			if(isSignalOn(inf.getKey())){
				// checkbox_on and checkbox_off are drawables looked up by name in the app package.
				holder.checkView().setImageResource(
					context.getResources().getIdentifier("checkbox_on", "drawable", 
					context.getPackageName()));
			}else{
				holder.checkView().setImageResource(
					context.getResources().getIdentifier("checkbox_off", "drawable", 
					context.getPackageName()));
			}
			
			return rowView;
		}
	}
	
	/**
	 * Finds the row's checkbox image and name text on first access and caches them for later
	 * getView calls on the same recycled row.
	 */
	class SignalViewHolder {

		View rootView;
		private TextView nameView;
		ImageView checkView;

		SignalViewHolder(View v) {
			rootView = v;
		}
		
		ImageView checkView(){
			if(checkView == null){
				checkView = (ImageView)rootView.findViewById(
						getApplicationContext().getResources().getIdentifier("fctc_ImageView01","id", getApplicationContext().getPackageName()));
			}
			
			return checkView;
		}
		TextView nameView(){
			if(nameView == null){
				nameView = (TextView)rootView.findViewById(
						getApplicationContext().getResources().getIdentifier("fctc_TextViewA01","id", getApplicationContext().getPackageName()));
			}
			
			return nameView;
		}
	}

	
	/**
	 * Flips the tapped option's state, then redraws so getView re-reads isSignalOn for the new
	 * checkbox image.
	 */
	@Override
	public void onListItemClick(ListView lv,View item,int position,long id){

		toggleSignal(position);
		adapter.notifyDataSetChanged();
	}
}
