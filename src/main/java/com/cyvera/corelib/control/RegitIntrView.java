/*
 * Builds the panels that add one or more item codes to a watch group: a scrolling list of existing
 * groups (initLayout) and a row for naming a new group with confirm and cancel buttons
 * (inputLayout). Both constructors copy the codes and take a snapshot of group keys and names from
 * the shared WatchListManager into two parallel lists that the list adapter reads by position.
 * Releasing a touch on a row, or confirming a new name, first checks whether any code is already
 * in the target group. If one is, AskDuplicateAgree asks before going on; otherwise
 * InsertIntrItems adds the codes, saves and reports. Every outcome goes to the listener given to
 * setOnReceiveResultListener, so set it before showing either panel.
 */
package com.cyvera.corelib.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.CommonDialog.Builder;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.shared.watch.WatchListManager;

import java.util.ArrayList;

//관심등록을 위한 활성화 창을 포함한 클래스
public class RegitIntrView extends View {
	
	/**
	 * Scaled sizes; LIST_ROW_HEIGHT sets the height of each list row, of the name input row and of
	 * the list itself (four rows in initLayout).
	 */
	public final int TITLE_HEIGHT = ResizeUtil.calcResize(67, 0,0);
	public final int LIST_ROW_HEIGHT = ResizeUtil.calcResize(51, 0,0);
	
	public final int TYPE_ITEM_ADD = 0;
	public final int TYPE_GROUP_ADD = 1;
	
	/**
	 * The manager obtained from WatchListManager.get(); it is used for group lookup, adding,
	 * duplicate checks, saving and error text.
	 */
	private WatchListManager _iman = null;
	FontUtil m_oResMgr = null;
	private EditText GrpInput;
	
	/**
	 * m_grpNameList and m_grpKeyList are parallel: index i in both describes the same group, in
	 * the order getGroupList returned them, and the adapter position is used as that index.
	 */
	ArrayList<String> m_grpNameList = new ArrayList<String>();
	ArrayList<String> m_grpKeyList = new ArrayList<String>();
	/**
	 * Codes to register; the String constructor leaves exactly one element here, and the message
	 * built in InsertIntrItems depends on whether the size is 1.
	 */
	private ArrayList<String> sCodes;
	
	private OnReceiveResultListener m_oResultListener;
	/**
	 * bResult is the success flag; sResult is the message to show, or "" when the user cancelled.
	 */
	public interface OnReceiveResultListener
	{
		public void OnResult(boolean bResult, String sResult );
	}
	
	/**
	 * Does nothing until inputLayout has created GrpInput; hiding uses the input's window token,
	 * so it only has effect once the field is attached.
	 */
	public void KeypadOnOff(boolean bOnOff)
	{
		if(GrpInput==null) return;
		InputMethodManager imm = (InputMethodManager)ResizeUtil.getMainActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(bOnOff)
			imm.showSoftInput(GrpInput, InputMethodManager.SHOW_IMPLICIT);
		else
			imm.hideSoftInputFromWindow(GrpInput.getWindowToken(), 0);
	}
	/**
	 * Row views are LinearLayouts whose id is overwritten with the row position in getView, so the
	 * touch listener can map a touched row back to the two group lists.
	 */
	private class IntrListAdapter extends BaseAdapter
	{
		View.OnTouchListener AdapterOnTouch = new View.OnTouchListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the finger is down or moving, child 1 (the ImageView) shows the check
				// image; any other action clears it to transparent.
				if(event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE){
					((LinearLayout)v).getChildAt(1).setBackgroundDrawable(FontUtil.readImage(false, true, "img_check"));
				}else{
					((LinearLayout)v).getChildAt(1).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
				//업으로 끝난경우 클릭 이벤트를 발생시킨다...
				if(event.getAction()==MotionEvent.ACTION_UP){
					// v.getId() is the position stored by getView, so it indexes the same group in
					// both lists; the insert or the question only runs when ACTION_UP arrives on
					// the row.
					if(_iman.isItemsInGroup(sCodes, m_grpKeyList.get(v.getId()))){
						AskDuplicateAgree(m_grpKeyList.get(v.getId()), m_grpNameList.get(v.getId()));
					}else{
						InsertIntrItems(m_grpKeyList.get(v.getId()), m_grpNameList.get(v.getId()), true);
					}	
				}
				// Returning false leaves the event unconsumed, so the row's own pressed state and
				// click handling still run.
				return false;
			}
		};
		
		public IntrListAdapter(){
			
		}
		
		/**
		 * Child order matters: getView reads child 0 as the label and the touch listener changes
		 * child 1, the check image.
		 */
		public LinearLayout AdapterView(Context context)
		{
			LinearLayout oResult = new LinearLayout(context);
			oResult.setClickable(true);
			oResult.setBackgroundDrawable(FontUtil.getColorDrawable(FontUtil.getColor(137), Color.TRANSPARENT));
			oResult.setOnTouchListener(AdapterOnTouch);
			
			// The label has weight 1, so it takes all width left over after the image and its
			// right margin.
			LinearLayout.LayoutParams oItemLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LIST_ROW_HEIGHT, 1);
			oItemLp.weight = 1;
			TextView lblGrpName = new TextView(context);
			lblGrpName.setPadding(ResizeUtil.calcResize(8, 1, 0), 0, 0, 0);
			lblGrpName.setTypeface(FontUtil.getFont());
			lblGrpName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(1));
			lblGrpName.setTextColor(FontUtil.getColor(4));
			lblGrpName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			// The image is half a row high and starts a quarter row down; for a 51 px row that
			// gives 25 px high with a 12 px top margin.
			LinearLayout.LayoutParams oImgLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LIST_ROW_HEIGHT/2);
			oImgLp.topMargin = LIST_ROW_HEIGHT/4;
			oImgLp.rightMargin = ResizeUtil.calcResize(8, 1, 0);
			
			ImageView aReadCheck = new ImageView(context);
			
			
			oResult.addView(lblGrpName, oItemLp);
			oResult.addView(aReadCheck, oImgLp);
			return oResult;
		}
		
		@Override
		public int getCount() {
			if(m_grpNameList==null) return 0;
			return m_grpNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_grpNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; a new one is built only when convertView is null.
			LinearLayout oReturn = (LinearLayout) convertView;
			if(oReturn==null){
				oReturn = AdapterView(ResizeUtil.getMainActivity());
			}
			
			// The id is set again on every bind because a recycled row may now stand at another
			// position.
			oReturn.setId(position);
			TextView  lblText = (TextView) oReturn.getChildAt(0);
			// Shows key and name joined by a dot, e.g. key "3" and name "Tech" give "3.Tech".
			lblText.setText(m_grpKeyList.get(position) + "." + m_grpNameList.get(position));
			
			return oReturn;
		}
		
	}
	
	/**
	 * Asks whether to go on when some codes already sit in the group; OK calls InsertIntrItems
	 * and cancel reports false with an empty message without adding anything.
	 */
	private void AskDuplicateAgree(final String sfGrpKey, final String sfGrpName)
	{
		TextView lblMessage = new TextView(ResizeUtil.getMainActivity());
		lblMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));
		lblMessage.setTypeface(FontUtil.getFont());
		lblMessage.setGravity(Gravity.CENTER);
		lblMessage.setTextColor(FontUtil.getColor(4));
		lblMessage.setText("\uad00\uc2ec\uadf8\ub8f9\uc5d0 \uc774\ubbf8 \ub4f1\ub85d\ub418\uc5b4 \uc788\ub294 \uc885\ubaa9\uc774 \uc788\uc2b5\ub2c8\ub2e4.\n\n\uae30\uc874\uc758 \ub4f1\ub85d \uc5ec\ubd80\uc640 \uad00\uacc4\uc5c6\uc774 \ub4f1\ub85d\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?");
		
		final Builder builder = new Builder(ResizeUtil.getMainActivity());
		builder.setButtonType(3);
		builder.setShowTitle(true);
		builder.setTitle("\uc54c\ub9bc");
		// The dialog is created before the button listeners are attached so both handlers can
		// capture it and dismiss it after acting.
		final Dialog dialog = builder.create(lblMessage);
		builder.getBtnOk().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InsertIntrItems(sfGrpKey, sfGrpName, true);
				dialog.dismiss();
			}
		});
		builder.getBtnCancel().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel reports failure with an empty message and leaves the group unchanged.
				m_oResultListener.OnResult(false, "");
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Adds all codes to the group in one addItems call and saves the manager only on success. The
	 * message names the item via ItemMaster when there is one code, and only names the group when
	 * there are several. On failure the manager's error text is passed on.
	 */
	private void InsertIntrItems(String sfFrpKey, String sfGrpName, boolean bDuplicate)
	{
		boolean bRet = _iman.addItems(sfFrpKey, sCodes, -1);
		String sRet = null;
		if(sCodes.size()==1)
		{
			if(bRet)
			{
				_iman.save();
				sRet = "[" + ItemMaster.getItemName(sCodes.get(0)) + "]\uc744 [" + sfGrpName + "] \uc5d0 \uc800\uc7a5\ud558\uc600\uc2b5\ub2c8\ub2e4.";
			}
			else
			{
				sRet = _iman.getErrMsg();
			}
		}
		else
		{
			if(bRet)
			{
				_iman.save();
				sRet = "[" + sfGrpName + "] \uc5d0 \uc800\uc7a5\ud558\uc600\uc2b5\ub2c8\ub2e4.";
			}
			else
				sRet = _iman.getErrMsg();
		}
		
		// The cloud save runs whenever cloud use is on, whether or not addItems succeeded.
		if(_iman.getUseCloud())
		{
			_iman.saveCloud();
		}
		
		m_oResultListener.OnResult(bRet, sRet);
		
	}
	/**
	 * Wraps the single code in a one-element list. The group lists are filled here once, so later
	 * changes to the groups are not shown by this instance.
	 */
	public RegitIntrView(Context context, final String sCode) {
		super(context);
		
		//관심종목관리를 싱글톤으로 가져온다...
		_iman  = WatchListManager.get();
		sCodes = new ArrayList<String>();
		m_oResMgr = FontUtil.getInstance(context);
		if(sCodes==null){
			sCodes = new ArrayList<String>();
		}else{
			sCodes.clear();
		}
		sCodes.add(sCode);
		//그룹이름 목록과 그룹키목록
		//그룹이름 목록을 만들자
		ArrayList<WatchGroup> glist = _iman.getGroupList();
		for (WatchGroup item : glist) {
			m_grpKeyList.add(String.valueOf(item.getGrpid()));
			m_grpNameList.add(item.getName());
		}
		
	}
	
	/**
	 * The parameter shadows the field, hence this.sCodes; every element of the array is copied in
	 * order, duplicates included.
	 */
	public RegitIntrView(Context context, final String[] sCodes) {
		super(context);
		
		//관심종목관리를 싱글톤으로 가져온다...
		_iman  = WatchListManager.get();
		this.sCodes = new ArrayList<String>();
		m_oResMgr = FontUtil.getInstance(context);
		if(this.sCodes==null){
			this.sCodes = new ArrayList<String>();
		}else{
			this.sCodes.clear();
		}
		
		for (int i = 0; i < sCodes.length; i++) {
			this.sCodes.add(sCodes[i]);
		}
		//그룹이름 목록과 그룹키목록
		//그룹이름 목록을 만들자
		ArrayList<WatchGroup> glist = _iman.getGroupList();
		for (WatchGroup item : glist) {
			m_grpKeyList.add(String.valueOf(item.getGrpid()));
			m_grpNameList.add(item.getName());
		}

	}
	
	//모든 아이템 클릭시에 새로운 관심등록을 할수 있도록 한다.
	public View initLayout(){
		// The list container; rows come from IntrListAdapter and are handled by its touch
		// listener.
		LinearLayout oReturn = new LinearLayout(getContext());
		// The list is always four rows tall whatever the group count; longer lists scroll.
		LinearLayout.LayoutParams lplp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LIST_ROW_HEIGHT*4);
		
		ListView oListView = new ListView(getContext());
		oListView.setCacheColorHint(0);
		//구분선을 설정한다.
		oListView.setDivider(new ColorDrawable(FontUtil.getColor(17)));
		oListView.setDividerHeight(1);
		//어댑터를 설정한다.
		oListView.setAdapter(new IntrListAdapter());
		oListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		oReturn.addView(oListView,lplp);
		return oReturn;
	}
	
	/**
	 * Creates GrpInput, so KeypadOnOff only takes effect after this has run. The confirm button
	 * creates a group from the typed name and then follows the same duplicate check and insert as
	 * a list row.
	 */
	public View inputLayout()
	{
		LinearLayout oReturn = new LinearLayout(getContext());
		oReturn.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lplp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
		lplp.setMargins(0, ResizeUtil.calcResize(17, 0, 0), 0, 0);
		
		LinearLayout GrpNameLayout = new LinearLayout(getContext());
		GrpNameLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lplpLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LIST_ROW_HEIGHT);
			lplpLabel.leftMargin = ResizeUtil.calcResize(17, 1, 0);
			TextView lblGrpName = new TextView(getContext());
			lblGrpName.setTypeface(FontUtil.getFont());
			lblGrpName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
			lblGrpName.setTextColor(FontUtil.getColor(4));
			lblGrpName.setText("\uadf8\ub8f9\uba85");
			
			LinearLayout.LayoutParams lplpInput = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LIST_ROW_HEIGHT);
			lplpInput.leftMargin = ResizeUtil.calcResize(17, 1, 0);
			lplpInput.rightMargin = ResizeUtil.calcResize(17, 1, 0);
			GrpInput = new EditText(getContext());
			GrpInput.setBackgroundDrawable(FontUtil.getNineImage("ctl_edt"));
			GrpInput.setTypeface(FontUtil.getFont());
			GrpInput.setSingleLine(true);
			GrpInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			GrpInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
			GrpInput.setTextColor(FontUtil.getColor(4));
		GrpNameLayout.addView(lblGrpName, lplpLabel);
		GrpNameLayout.addView(GrpInput,lplpInput);
		
		LinearLayout ButtonLayout = new LinearLayout(getContext());
		ButtonLayout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lplpbtn = new LinearLayout.LayoutParams(ResizeUtil.calcResize(101, 1, 0), ResizeUtil.calcResize(51, 0, 0));
			int margin = ResizeUtil.calcResize(14, 1, 0);
			lplpbtn.setMargins(margin,margin, margin, margin);
			final Button btnConfirm = new Button(getContext());
			btnConfirm.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
			btnConfirm.setTypeface(FontUtil.getFont());
			btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(1));
			btnConfirm.setTextColor(FontUtil.getColor(4));
			btnConfirm.setText("\ud655\uc778");
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Every "|" in the typed name becomes a space before the group is created,
					// e.g. "A|B" becomes "A B".
					String sName = GrpInput.getText().toString().replace("|", " ");
					//바로 입력하자
					String sRet = String.valueOf(_iman.addGroup(sName, -1, -1, false));//새로운 그룹과 같이 추가하자
					//추가된 그룹 넘버를 담아서 저장한다...
					//그룹에 추가하는 함수를 호출하면된다...
					if(!sRet.equals("")){
						//중복되는 종목이 있는지 체크하자
						if(_iman.isItemsInGroup(sCodes, sRet)){
							//중복되있는 종목이 있다면...
							AskDuplicateAgree(sRet, sName);
							// The duplicate path stops here; the insert then happens only if the
							// user agrees in the dialog.
							return;
						}
						// The returned group number doubles as the group key for the insert, and
						// the typed name is used in the success message.
						InsertIntrItems(sRet, sName, true);
					}else{
						// An empty result from addGroup means no group was created, so the
						// manager's error text is reported as a failure.
						m_oResultListener.OnResult(false, _iman.getErrMsg());
					}
				}
			});
			Button btnCancel = new Button(getContext());
			btnCancel.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
			btnCancel.setTypeface(FontUtil.getFont());
			btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(1));
			btnCancel.setTextColor(FontUtil.getColor(4));
			btnCancel.setText("\ucde8\uc18c");
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel reports failure with an empty message; no group is created.
					m_oResultListener.OnResult(false, "");
				}
			});
		ButtonLayout.addView(btnConfirm, lplpbtn);
		ButtonLayout.addView(btnCancel, lplpbtn);
		
		oReturn.addView(GrpNameLayout, lplp);
		oReturn.addView(ButtonLayout);
		
		// The Done key hides the keypad and runs the confirm button's click handler; returning
		// false leaves the default editor action handling in place.
		GrpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					KeypadOnOff(false);
					btnConfirm.performClick();
					break;
				}
				return false;
			}
		});
		// The keypad is requested 100 ms later via postDelayed so the input has a chance to be
		// attached first; any exception from that request is ignored.
		if(GrpInput!=null)
			GrpInput.postDelayed(new Runnable() {
				public void run() {
					try{KeypadOnOff(true);}catch (Exception e) {}
				}
			}, 100);
		return oReturn;
		
	}
	
	/**
	 * Every result path calls this listener, so it must be set before the panels are used.
	 */
	public void setOnReceiveResultListener(OnReceiveResultListener oListener){
		m_oResultListener = oListener;
	}
}
