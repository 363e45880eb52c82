/*
 * Shows the user's signal entries as a list and sends edits to other screens. onCreate takes the
 * list from UserSignalManager, appends seven fixed CodeInfo entries and binds that same list
 * object through ChoiceAdapter. Tapping a row starts SigSetupSignal for result with the row
 * position. onActivityResult either appends an entry (request 1) or rewrites the two titles of an
 * existing one (request 2), then calls notifyDataSetChanged so the list redraws.
 */
package drfn.chart.find;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.UserSignalManager;

import java.util.ArrayList;

public class SigChoiceView extends ListActivity implements View.OnClickListener{
	
	/**
	 * Shared with ChoiceAdapter; changes made here appear on screen only after
	 * adapter.notifyDataSetChanged.
	 */
	ArrayList<CodeInfo> items;
	ChoiceAdapter adapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		Context context = this.getApplicationContext();
		
		if(requestCode == 1){

			if(resultCode == RESULT_OK){

				String code = data.getExtras().getString("selectCode");
				String name = data.getExtras().getString("selectCodeName");
				
				// A newly picked code starts with type 1 and both titles set to the
				// title_noselection string, whose resource id is looked up by name; getIdentifier
				// returns 0 for an unknown name, and getString then throws.
				CodeInfo codeInfo = new CodeInfo(1,code,name,getString(context.getResources().getIdentifier("title_noselection", "string", context.getPackageName())),
				getString(context.getResources().getIdentifier("title_noselection", "string", context.getPackageName())));
				
				items.add(codeInfo);
				adapter.notifyDataSetChanged();
				
			}
		}else if(requestCode == 2){
			
			if(resultCode == RESULT_OK){
				
				String siseTitle = data.getExtras().getString("SiseTitle");
				String sigTitle = data.getExtras().getString("SignalTitle");
				int index = data.getExtras().getInt("listIndex");
				
				// listIndex must be a valid position in items; the CodeInfo is edited in place, so
				// no row is added.
				CodeInfo codeInfo = items.get(index);
				codeInfo.setTitleSise(siseTitle);
				codeInfo.setTitleSignal(sigTitle);
				
				adapter.notifyDataSetChanged();
			}
			
		}else{
			super.onActivityResult(requestCode,resultCode,data);
		}
		
	}
	
	@Override
	public void onClick(View view) {

		int _id = view.getId();
		
		Context context = view.getContext();
		
		int levelid = context.getResources().getIdentifier("find_celltype_d", "layout", context.getPackageName());
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    
	    Context context = this.getApplicationContext();
	    
	    int layoutid = context.getResources().getIdentifier("find_frame_a", "layout", context.getPackageName());
	    
	    setContentView(layoutid);
	    
		// The same three header ids are looked up by name in the other screens' layouts;
		// findViewById returns null if the layout lacks one.
		Button backButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnBack", "id", context.getPackageName()));
        Button functionButton = (Button)findViewById(context.getResources().getIdentifier("frameaBtnFunction", "id", context.getPackageName()));
        TextView title = (TextView)findViewById(context.getResources().getIdentifier("frameaTitle", "id", context.getPackageName()));

	    backButton.setText("Edit");
	    functionButton.setText("종목추가");
	    title.setText("신호설정");
	    
	    functionButton.setOnClickListener(this);

		items = UserSignalManager.getUserSignalItems();

	    // Seven fixed entries built from a type (1 or 2 here), code, name and the two title
	    // strings; they go after whatever the manager list already holds, each time onCreate runs.
	    CodeInfo codeInfo = new CodeInfo(2,"097780","에스맥","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");
	    CodeInfo codeInfo01 = new CodeInfo(1,"030790","동양시스템스","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");
	    CodeInfo codeInfo02 = new CodeInfo(2,"095910","에스에너지","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");
	    CodeInfo codeInfo03 = new CodeInfo(2,"054620","AP시스템","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");
	    CodeInfo codeInfo04 = new CodeInfo(2,"041520","이라이콤","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");
	    CodeInfo codeInfo05 = new CodeInfo(1,"009150","삼성전기","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");
	    CodeInfo codeInfo06 = new CodeInfo(2,"068270","셀트리온","현재가 이상(+1)","이동평균 정배열(5,20,60)(+32건)");

		items.add(codeInfo);
		items.add(codeInfo01);
		items.add(codeInfo02);
		items.add(codeInfo03);
		items.add(codeInfo04);
		items.add(codeInfo05);
		items.add(codeInfo06);
		
		// The adapter gets the very list in items, so later appends and in-place edits in
		// onActivityResult show through it.
		adapter = new ChoiceAdapter(this,items);

		setListAdapter(adapter);
	    
	}
	
	
	@Override
	public void onListItemClick(ListView list, View view, int position,
			long id) {

		ChartUtils.showMessage(this, "SigChoiceView clicked");
		
		Intent i = new Intent(this,SigSetupSignal.class);
		
		// The row position is also the index into the manager's list: SigSetupSignal reads it to
		// find the entry, and onActivityResult expects the request-2 result to return it as
		// listIndex.
		i.putExtra("listIndex", position);
		
		startActivityForResult(i,2);
			
	}
	
	
	/**
	 * Binds each CodeInfo to a row inflated from the gnSigChoiceViewCellTypeID layout. Because
	 * getView is overridden, ArrayAdapter's default text binding is not used. The context must be
	 * an Activity, since getView casts it to reach the layout inflater.
	 */
	class ChoiceAdapter extends ArrayAdapter<CodeInfo>{
		
		private ChoiceViewHolder holder = null;
		private Context context;
		private ArrayList<CodeInfo> items;

		ChoiceAdapter(Context context, ArrayList<CodeInfo> items){
			super(context, context.getResources().getIdentifier("gnSigChoiceViewCellTypeID", "layout", context.getPackageName()), items);
			this.context = context;
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			
			View rowView = convertView;
			if(rowView == null){
				// A fresh row gets a new holder stored as its tag, so a recycled convertView
				// brings its holder back in the else branch.
				rowView = ((Activity)context).getLayoutInflater().inflate(context.getResources().getIdentifier("gnSigChoiceViewCellTypeID", "layout", context.getPackageName()), null);
				holder = new ChoiceViewHolder(rowView);				
				rowView.setTag(holder);
			}else{
				holder = (ChoiceViewHolder)rowView.getTag();
			}
			
			CodeInfo codeInfo = items.get(position);
			
			holder.getCodeNameView().setText(codeInfo.getCodeName());
			
			holder.getCodeView().setText(codeInfo.getCode());
			holder.getCodeNameView().setText(codeInfo.getCodeName());
			holder.getSiseTitleView().setText(codeInfo.getTitleSise());
			holder.getSignalTitleView().setText(codeInfo.getTitleSignal());
			
			return rowView;
			
		}
	}
	
	/**
	 * Per-row holder kept in the row's tag; getView fills the four TextViews its getters return
	 * with code, name, price title and signal title.
	 */
	class ChoiceViewHolder{
		
		ChoiceViewHolder(View v){rootView = v;}
		private View rootView;
		
		private TextView codeView;
		private TextView codeNameView;
		private TextView signalTitleView;
		private TextView siseTitleView;

		TextView getCodeView(){
			return codeView;
		}
		TextView getCodeNameView(){
			return codeNameView;
		}
		TextView getSignalTitleView(){
			return signalTitleView;
		}
		TextView getSiseTitleView(){
			return siseTitleView;
		}
	}

}
