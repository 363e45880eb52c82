/*
 * Builds a stock-code search panel from an inflated layout, backed by a SQLite table named
 * mastercode that the constructor opens and, when empty, fills from a fixed-width code file. Each
 * text change runs one of three linear scans over the shared cursor: by initial consonants, by
 * numeric code or by name prefix. The list then scrolls to the first match. Picking a row, the
 * futures button or a sector button writes the chosen symbol into ChartUtils static state and
 * sends a request. The request is the compare variant in compare mode and the chart variant
 * otherwise. release() then closes the database, cursor and helper and detaches the layout, so the
 * cursor must be read before it.
 */
package drfn.chart.comp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.CellListAdapter;
import com.norsania.mi.ocr.ChartUtils;

import drfn.chart.base.Base11;

public class CodeHelperView extends View {
	RelativeLayout parentLayout; 
	Base11 parentView;
	String emptyText = "";
	View layoutView = null;
	/**
	 * Row index of the last search hit, or -1 when nothing matched; it is only applied to the list
	 * when it is zero or more.
	 */
	int selectedPosition = 0;
	String lastQuery = "";
	/**
	 * Set in beforeTextChanged and read in onTextChanged to send the query to the consonant scan
	 * instead of the code or name scans.
	 */
	boolean isHangulJamo = false;
	
	EditText codeField = null;
	ListView codeList = null;
	
	MasterCodeDbHelper dbHelper = null;
	SQLiteDatabase database = null;
	Cursor cursor = null;
	
	/**
	 * Fixed-width column layouts, indexed in parallel with dataFileNames; only entry 0 ({14, 44})
	 * is used here, as the layout passed to ChartUtils.loadCodeAtHttp.
	 */
	int[][] columnWidths = {
			{14, 44},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{10, 40, 40},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
			{14,40, 1, 3},
	};
	String[] dataFileNames = {
		"koreautf.dat", "koreautf.dat", "usa.dat","forex.dat","ctype.dat",
		"kor_inx.dat","dow30.dat","nasdaq100.dat","sp500.dat","wrd_inx.dat",
		"","usa_inx.dat","btype.dat","usa_inx2.dat","adr.dat","gdr.dat",
	};
	/**
	 * Parsed rows where [i][0] is the code and [i][1] the name; shared with the
	 * ChartUtils.codeData cache so later panels skip the download.
	 */
	String[][] codeData = null;
	
	
	public CodeHelperView (Context context, RelativeLayout pLayout) {
 		super(context);
 		
 		
 		parentLayout = pLayout;
		
		dbHelper = new MasterCodeDbHelper(context);		
		// A writable handle is needed because loadCodeData may drop, recreate and fill the table.
		database = dbHelper.getWritableDatabase();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		layoutView = inflater.inflate(context.getResources().getIdentifier("chart_codehelper", "layout", context.getPackageName()), null);
		
		String query = "SELECT * FROM mastercode";
		// The cursor must exist before loadCodeData, which uses its row count to decide whether
		// loading is needed and replaces it after inserting.
		cursor = database.rawQuery(query, null);
		
		loadCodeData();
		
		ChartUtils._chartMain.startManagingCursor(cursor);
		// The adapter is built after loadCodeData so it receives the refreshed cursor rather than
		// the one taken on an empty table.
		CellListAdapter adapter = new CellListAdapter(context, cursor);
		
		codeList = (ListView) layoutView.findViewById(context.getResources().getIdentifier("codelist", "id", context.getPackageName()));
		
		codeField = (EditText) layoutView.findViewById(context.getResources().getIdentifier("codefield", "id", context.getPackageName()));
		// Suppresses the full-screen extract editor and shows a Done action on the keyboard.
		codeField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		codeField.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Down selects all text and up clears it; returning false lets the EditText still
				// handle focus and caret placement.
				switch(arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					codeField.selectAll();
					break;
				case MotionEvent.ACTION_UP:
					codeField.setText("");
					break;
				}
				return false;
			}
		});
		TextWatcher tw = new TextWatcher() {
			String previousText;
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s.toString();
				String nextChar = s.toString();
				if(nextChar.length() > 0 && nextChar.charAt(nextChar.length()-1) == previousText.charAt(previousText.length()-1)){
					nextChar = nextChar + previousText; 
				}
				if(nextChar.equals("")){
					if(previousText.equals(""))
						return; 
					nextChar = previousText;
				}
				// Since beforeTextChanged sees the text before the edit, the mode comes from the
				// last character already in the field, for example a lone "ㅅ" gives true and "삼"
				// gives false.
				char last = nextChar.charAt(nextChar.length()-1);
				nextChar = new String( new char[] {last});
				isHangulJamo = isChosungOnly(nextChar);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Queries are upper-cased before the startsWith scans, so stored names and codes
				// only match when they share that case.
				String query =s.toString().toUpperCase();
				if(!query.equals(lastQuery) && !query.equals("")) {
					if(isHangulJamo) {
						selectedPosition = findPositionByChosung(query);
					}else if(ChartUtils.isDigit(query)) {
						selectedPosition = findPositionByCode(query);
					}else {
						selectedPosition = findPositionByName(query);
					}
					
			    	if(selectedPosition >= 0) codeList.setSelection(selectedPosition);
				}
			}
		}	
	;
		codeField.addTextChangedListener(tw);
		
		
		Button closeCodeHelperDialog = (Button) layoutView.findViewById(context.getResources().getIdentifier("frameaBtnFunction", "id", context.getPackageName()));
		closeCodeHelperDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Exceptions from release are swallowed so a second close does not crash the
					// click handler.
					release();
				} catch(Exception ex) {}
			}
		});
		
		// onUpjongButtonClick parses each sector button's tag as an integer, so the layout must
		// give Button02 to Button04 numeric tags.
		Button futureBtn = (Button) layoutView.findViewById(context.getResources().getIdentifier("Button01", "id", context.getPackageName()));
		Button upjong1Btn = (Button) layoutView.findViewById(context.getResources().getIdentifier("Button02", "id", context.getPackageName()));
		Button upjong2Btn = (Button) layoutView.findViewById(context.getResources().getIdentifier("Button03", "id", context.getPackageName()));
		Button upjong3Btn = (Button) layoutView.findViewById(context.getResources().getIdentifier("Button04", "id", context.getPackageName()));
		
		
		futureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					onFutureButtonClick(v);
				} catch(Exception ex) {}
			}
		});
		upjong1Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					onUpjongButtonClick(v);
				} catch(Exception ex) {}
			}
		});
		
		upjong2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					onUpjongButtonClick(v);
				} catch(Exception ex) {}
			}
		});
		
		upjong3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					onUpjongButtonClick(v);
				} catch(Exception ex) {}
			}
		});
		
		
		codeList.setAdapter(adapter);
		codeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes a null ListView because callFinish ignores that argument.
				onListItemClick(null, view, position, id);
			}
		});
		
		parentLayout.addView(layoutView);
	}	
	
	 /**
	  * Hangul syllables U+AC00 to U+D7A3 are built as ((initial*21)+medial)*28+final, so dividing
	  * the offset by 21*28 yields the initial index 0 to 18. For example, '나' is 0xB098, its
	  * offset is 1176, and 1176/588 is 2, which gives "ㄴ". Any other character is appended as its
	  * decimal code, so 'A' adds "65".
	  */
	 private String encodeChosung(String s1) {
	        String key = "";
	        String chosung[] = { "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ",
	                "ㄹ", "ㅁ", "ㅂ", "ㅃ", "ㅅ",
	                "ㅆ", "ㅇ", "ㅈ", "ㅉ", "ㅊ",
	                "ㅋ", "ㅌ", "ㅍ", "ㅎ" };

	        int c_len =	s1.length();
	        char a;
	        
	        for(int i=0;i < c_len;i++){
	        	a = s1.charAt(i);
	        	if(a >= 0xAC00 && a <= 0xD7A3){
		        	// index of the initial consonant of a Hangul syllable
		        	a = (char) ((a - 0xAC00)/21/28);
		        	key += chosung[a];
	        	}else{
	        		key += (int)a;//여기가 어떤 처리가 들어가야함
	        	}
	        }	        
	        return key;
	        
	 }
	 
		/**
		 * After this the cursor and database are unusable, which is why callFinish reads its row
		 * first and calls this last.
		 */
		private void release () {			

			database.close();
			cursor.close();
			dbHelper.close();
			
			parentLayout.removeView(layoutView);
		}	
	
	/**
	 * Column 3 holds the consonant key written by loadCodeData. Rows are scanned in order and the
	 * first whose key starts with the query wins; -1 means no row matched.
	 */
	private int findPositionByChosung (String query) {
  		 
		int ret = -1;
		int code_colIndx = 3;
		String lastKey = query;
		if(!isHangulJamo){
			lastKey = encodeChosung(query);
		}
		cursor.moveToFirst();
		int size = cursor.getCount();
		for(int i=0;i<size;i++){
			cursor.moveToPosition(i);
			String a_key = cursor.getString(code_colIndx);
  			if(a_key.startsWith(lastKey)){
  				ret = i;
  				break;				
  			}
		}
		
		return ret;
	}	
  
	
	/**
	 * Prefix match on column 2, the code, so "12" matches "1234"; the first matching row index is
	 * returned, else -1.
	 */
	private int findPositionByCode (String query) {
  		
		int ret = -1;
		if(query == null) return ret;
		int code = 2; // table mastercode' code column index.
		int size= cursor.getCount();
		cursor.moveToFirst();
		for(int i=0;i<size;i++){
			cursor.moveToPosition(i);
			String val = cursor.getString(code);
 			if(val.startsWith(query)) {
				ret = i;
  				break;				
  			}
		}		
   		
		return ret;
	}	
	
	
	/**
	 * Same scan as findPositionByCode but on column 1, the stock name.
	 */
	private int findPositionByName (String query) {
		 
		int ret = -1;
		if(query == null) return ret;
		int name = 1; // table mastercode' name column index.
		int size= cursor.getCount();
		cursor.moveToFirst();
		for(int i=0;i<size;i++){
			cursor.moveToPosition(i);
			String val = cursor.getString(name);
 			if(val.startsWith(query)) {
				ret = i;
 				break;
 			}
		}		
  		
		return ret;
	}	
	
	/**
	 * True only when the whole string equals one of the 19 initial consonants, so any
	 * multi-character or syllable input returns false.
	 */
	private boolean isChosungOnly (String query) {  		
		
		String[] chosung = { "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ","ㄹ", "ㅁ", "ㅂ", "ㅃ", "ㅅ","ㅆ", "ㅇ", "ㅈ", "ㅉ", "ㅊ","ㅋ", "ㅌ", "ㅍ", "ㅎ" };
		boolean lastKey = false;
		for(int i =0;i<19;++i){
			if(query.equals( chosung[i])){
				lastKey = true;
			}
		}		
		return lastKey;
	}	
	
	/***************************************************************************
	 * description	 종목정보 파일 읽은 후 DATABASE에 입력한다.
	 * 
	 **************************************************************************/

	private void loadCodeData () {		
		String path = null;
		
		// A populated table means the data was loaded earlier, so only a message is shown and
		// nothing is reinserted.
		if (cursor.getCount()>0) {
			ChartUtils.showMessage(ChartUtils._chartMain, "종목코드를 읽고 있습니다.");
			return;
		}
		if (ChartUtils.codeData != null) {
			codeData = ChartUtils.codeData;
		} else {
			// Without a cached array the table is dropped and recreated through the helper before
			// the code file is fetched from ChartUtils.dataPath.
			database.execSQL("DROP TABLE IF EXISTS mastercode");
			dbHelper.onCreate(database);
			ChartUtils.showMessage(ChartUtils._chartMain, "버전처리 중입니다.");
		
			path = ChartUtils.dataPath + dataFileNames[0];
			codeData = ChartUtils.loadCodeAtHttp(path, columnWidths[0]);
		
			if (codeData != null)
				codeData = ChartUtils.quickSort(codeData, 1, 0, codeData.length - 1, true);
			if (codeData != null) {
				ChartUtils.codeData = codeData;
			} else {
				// A failed load leaves the new table empty and keeps the cursor taken before
				// loading.
				return;
			}
		}
		
		int len = codeData.length;

		// All inserts run in one transaction; a single failed insert is logged and skipped without
		// aborting the rest.
		database.beginTransaction();
		for (int i = 0; i < len; i++) {
			// code name temp1 temp2
			if(codeData[i][1].trim().equals("")){
				continue;
			}
			String name = ChartUtils.removeString(codeData[i][1], "*").trim();
			name = ChartUtils.toKorean(name);
			String chosung = encodeChosung(name);
			if(name.equals(""))
				continue;
			try {
				// Values fill columns 1 to 4: name, trimmed code, consonant key and the row's
				// index in the sorted array; the first column gets null.
				database.execSQL("INSERT INTO mastercode VALUES (null, ?, ?, ?, ?);",
						new Object[] {name, codeData[i][0].trim(), chosung, String.valueOf(i)});
			}  catch (SQLException sqle) {
				System.out.println(sqle.getMessage());
			}
		}	
		
		database.setTransactionSuccessful();
		database.endTransaction();
		// The old cursor saw the empty table, so it is replaced for the adapter and the scans.
		cursor.close();
		
		String query = "SELECT * FROM mastercode";
		cursor = database.rawQuery(query, null);
	}	
	
	

	/***************************************************************************
	 * description	   선물 버튼 클릭시
	 * 
	 **************************************************************************/

	private void onFutureButtonClick (View v) {
		// Futures use a fixed symbol; release runs first since the request needs no cursor data.
		ChartUtils.symbol = "101G9000";
		release();
				
        if (ChartUtils.chartMode == ChartUtils.COMPARE_CHART) { 
        	       	
        	// The request is sent only when the parent accepts the code for comparison.
        	if (parentView.addCompareCode(ChartUtils.symbol, ChartUtils.codeName)) {
        		ChartUtils.sendTR(ChartUtils.TR_COMPARE_FUTURE);
        	}
        	
		} else { 
			ChartUtils.sendTR(ChartUtils.TR_CHART_FUTURE);
		}	
	}

	
	/***************************************************************************
	 * description	   업종 버튼 클릭시
	 * 
	 **************************************************************************/

	private void onUpjongButtonClick (View v) {
		// A non-numeric tag throws here, and the click listener swallows it; tags other than 1001,
		// 2001 or 3001 fall back to "1001".
		int upjongCode = Integer.parseInt(v.getTag().toString());
		ChartUtils.symbol = "1001";
		switch (upjongCode) {
		case 1001:
			ChartUtils.symbol = "1001";
			break;
		case 2001:
			ChartUtils.symbol = "2001";
			break;
		case 3001:
			ChartUtils.symbol = "3001";
			break;
		default:
			break;
		}
		
		release();
		
		ChartUtils.selectedDataType = "UpjongType";
        if (ChartUtils.chartMode == ChartUtils.COMPARE_CHART) { 
        	       	
        	if (parentView.addCompareCode(ChartUtils.symbol, ChartUtils.codeName)) {
        		ChartUtils.sendTR(ChartUtils.TR_COMPARE_UPJONG);
        	}
        	
		} else { 
			ChartUtils.sendTR(ChartUtils.TR_CHART_UPJONG);
		}
	}


	/**
	 * Reads the code (column 2) and name (column 1) at the clicked row, hides the keyboard, and
	 * stores the selection in ChartUtils. It then sends the stock request and releases the panel.
	 */
	public void callFinish(ListView l, View v, int position, long id)
	{
		cursor.moveToPosition(position);
		String code = cursor.getString(2);
		String name = cursor.getString(1);
			
		
		((InputMethodManager) ChartUtils._chartMain.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeField.getWindowToken(), 0);
		
		ChartUtils.selectedDataType = "StockType";
		ChartUtils.symbol = code;
		ChartUtils.codeName = name;
		ChartUtils.setCode(code);
		
		if (ChartUtils.chartMode == ChartUtils.COMPARE_CHART) {

			if (parentView.addCompareCode(ChartUtils.symbol, ChartUtils.codeName)) {
				ChartUtils.sendTR(ChartUtils.TR_COMPARE_STOCK);
			}

		} else { 
			ChartUtils.sendTR(ChartUtils.TR_CHART_STOCK);
		}	
		
		release();
		
	}
	
	public void onListItemClick (ListView l, View v, int position, long id) {
		callFinish(l, v, position, id);

	}
  
	/**
	 * Must be called before any compare-mode selection, because those paths call
	 * parentView.addCompareCode.
	 */
	public void setParent (Base11 pView) {
		parentView = pView;
	}
	
}
