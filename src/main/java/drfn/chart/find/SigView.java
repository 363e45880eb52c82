/*
 * Shows a signal-received list screen. onCreate inflates a layout looked up by name, labels the
 * two header buttons and the title, fills a list with seven fixed SignalItem entries and hands
 * that list to CodeAdapter. CodeAdapter builds each row and uses ViewHolder to find and keep that
 * row's TextViews. Both buttons are registered with this activity's onClick, and onCreateDialog
 * builds an alert dialog for id 1 or 2.
 */
package drfn.chart.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class SigView extends ListActivity implements View.OnClickListener {
	ArrayList<SignalItem> items; //Data를 넣어둘 리스트
	CodeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resource ids are resolved at runtime from their names with getIdentifier, so a renamed
		// or missing layout or id gives 0 and fails only when the screen runs, not at compile
		// time.
		setContentView(getApplicationContext().getResources().getIdentifier("find_frame_a","layout",getApplicationContext().getPackageName()));
		
		Button btnBack = (Button) findViewById(getApplicationContext().getResources().getIdentifier("frameaBtnBack","id",getApplicationContext().getPackageName()));
		Button btnFunction = (Button) findViewById(getApplicationContext().getResources().getIdentifier("frameaBtnFunction","id",getApplicationContext().getPackageName()));
		TextView txtTitle = (TextView) findViewById(getApplicationContext().getResources().getIdentifier("frameaTitle","id",getApplicationContext().getPackageName()));
		
		btnBack.setText("지우기");
		btnFunction.setText("전체종목");
		txtTitle.setText("신호수신목록");
		
		// The list is built in memory here, and this same ArrayList is passed to the adapter,
		// which reads rows from it by position.
		items = new ArrayList<SignalItem>();
		
		SignalItem f1 = new SignalItem(1,"097780","에스맥","12,550","4.58","이동평균 정배열(5,20,60)","11.30","12:10");
		SignalItem f1_1 = new SignalItem(1,"030790","동양시스템스","1,440","4.73","현재가이상","11.30","12:10");
		SignalItem f2 = new SignalItem(1,"095910","에스에너지","14,900","1.71","이동평균 정배열(5,20,60)","11.30","12:10");
		SignalItem f3 = new SignalItem(1,"054620","AP시스템","8,840","1.84","이동평균 정배열(5,20,60)","11.30","12:10");
		SignalItem f4 = new SignalItem(1,"041520","이라이콤","10,350","-0.96","이동평균 정배열(5,20,60)","11.30","12:10");
		SignalItem f5 = new SignalItem(1,"009150","삼성전기","125,500","-0.40","이동평균 정배열(5,20,60)","11.30","12:10");
		SignalItem f6 = new SignalItem(1,"068270","셀트리온","32,250","0.78","이동평균 정배열(5,20,60)","11.30","12:10");
		
		items.add(f1); items.add(f1_1); items.add(f2); items.add(f3); items.add(f4); items.add(f5); items.add(f6);
	
		adapter = new CodeAdapter(this, items);
		setListAdapter(adapter);
		
		btnBack.setOnClickListener(this);
		btnFunction.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog newDialog = null;
		
		// Ids 1 and 2 each give a dialog with the screen title, a message equal to the matching
		// button's label and one close button that only dismisses it; any other id returns null,
		// so no dialog is created.
		switch(id){
		case 1:
			newDialog = new AlertDialog.Builder(this)
			.setTitle("신호수신목록")
			.setMessage("지우기")
			.setIcon( getApplicationContext().getResources().getIdentifier("icon_drfn","drawable",getApplicationContext().getPackageName()))
			.setPositiveButton("닫기", null)
			.create();
			return newDialog;
			
		case 2:
			newDialog = new AlertDialog.Builder(this)
			.setTitle("신호수신목록")
			.setMessage("전체종목")
			.setIcon( getApplicationContext().getResources().getIdentifier("icon_drfn","drawable",getApplicationContext().getPackageName()))
			.setPositiveButton("닫기", null)
			.create();
			return newDialog;			
		}
		
		return null;
	}
	//신호 목록의 각 행을 채우는 어댑터
	class CodeAdapter extends ArrayAdapter<SignalItem> {
		private ArrayList<SignalItem> items;
		/**
		 * Reassigned on every getView call to the holder of the row being filled, so it refers to
		 * that row only during the call.
		 */
		private ViewHolder holder = null;
		private Context context;
		
		CodeAdapter(Context context, ArrayList<SignalItem> items) {
			super(context, context.getResources().getIdentifier("find_celltype_a","layout",context.getPackageName()), items);
			this.context = context;
			this.items = items;
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row already carries its ViewHolder in its tag, so inflation and id
			// lookups run only for new rows; the tag must be set on every freshly inflated view
			// for the else branch to work.
			if(view == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				view = inflater.inflate(context.getResources().getIdentifier("find_celltype_a","layout",context.getPackageName()), null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			SignalItem item = items.get(pos);
			// Fields map to views as follows: name to A01, current to A02, rate to A03, signal
			// name to B01 and date-time to B02.
			holder.getCodeNameView().setText(item.getCodeName());
			SigView.this.getResources();
			holder.getCurrentView().setText(item.getCurrent());
			holder.getRateView().setText(item.getRate());
			holder.getSigNameView().setText(item.getstrSigname());
			holder.getDateTimeView().setText(item.getDateTime());
			
			return view;
		}
	}
	
	//행의 TextView들을 처음 사용할 때 찾아서 보관한다
	class ViewHolder{
		/**
		 * Each getter searches this row view's children. Each TextView field stays null until its
		 * getter first runs, and is then reused for every later bind of this row.
		 */
		View itemView;
		private TextView codeNameView;
		private TextView currentView;
		private TextView rateView;
		private TextView sigNameView;
		private TextView dateTimeView;
		
		ViewHolder(View view){
			itemView = view;
		}
		
		TextView getCodeNameView(){
			if(codeNameView == null){
				codeNameView = (TextView) itemView.findViewById(getApplicationContext().getResources().getIdentifier("fcta_TextViewA01","id",getApplicationContext().getPackageName()));
			}
			return codeNameView; 
		}
		
		TextView getCurrentView(){
			if(currentView == null){
				currentView = (TextView) itemView.findViewById(getApplicationContext().getResources().getIdentifier("fcta_TextViewA02","id",getApplicationContext().getPackageName()));
			}
			return currentView; 
		}
		
		TextView getDateTimeView(){
			if(dateTimeView == null){
				dateTimeView = (TextView) itemView.findViewById(getApplicationContext().getResources().getIdentifier("fcta_TextViewB02","id",getApplicationContext().getPackageName()));
			}
			return dateTimeView; 
		}

		TextView getRateView(){
			if(rateView == null){
				rateView = (TextView) itemView.findViewById(getApplicationContext().getResources().getIdentifier("fcta_TextViewA03","id",getApplicationContext().getPackageName()));
			}
			return rateView; 
		}

		TextView getSigNameView(){
			if(sigNameView == null){
				sigNameView = (TextView) itemView.findViewById(getApplicationContext().getResources().getIdentifier("fcta_TextViewB01","id",getApplicationContext().getPackageName()));
			}
			return sigNameView; 
		}
	}
}
