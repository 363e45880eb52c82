/*
 * Full-screen list activity for choosing a stock code. It fills the mastercode SQLite table from a
 * downloaded code file or from rows cached in ChartUtils.codeData, shows the table through a
 * cursor-backed list, and scrolls to the first match as the user types. The last typed character
 * picks the search: an initial consonant searches the chosung column, digits search codes, and
 * anything else searches names, each by prefix in cursor order. Tapping a row stores its code and
 * name in ChartUtils and returns them in the result intent, while four buttons instead set a
 * futures or sector symbol, close the database resources and send a TR.
 */
package drfn.chart.find;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.CellListAdapter;

public class CodeHelperView extends ListActivity
{
  String orientationType = "";
  RelativeLayout frameLayout = null;
  View frameView = null;
  /**
   * Row index of the last search hit, or -1 when nothing matched.
   */
  int matchIndex = 0;
  String lastText = "";
  /**
   * True when the last typed character is an initial consonant; set in onTextChanged and read by
   * findByChosung.
   */
  boolean hangulInput = false;
  EditText codeField = null;
  ListView listView = null;
  MasterCodeDbHelper dbHelper = null;
  SQLiteDatabase database = null;
  Cursor cursor = null;
  /**
   * Field widths per code file, parallel to fileNames; only index 0 ({14, 44}) and fileNames[0]
   * are used here.
   */
  int[][] fieldWidths = { { 14, 44 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 10, 40, 40 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 }, { 14, 40, 1, 3 } };
  String[] fileNames = { "koreautf.dat", "koreautf.dat", "usa.dat", "forex.dat", "ctype.dat", "kor_inx.dat", "dow30.dat", "nasdaq100.dat", "sp500.dat", "wrd_inx.dat", "", "usa_inx.dat", "btype.dat", "usa_inx2.dat", "adr.dat", "gdr.dat" };
  /**
   * Code-file rows, with column 0 used as the code and column 1 as the name in loadMasterCodes.
   */
  String[][] codeRows = null;

  // Reduces each Hangul syllable to its initial consonant; any other character is appended as its numeric code
  private String toChosungCode(String paramString)
  {
    String[] arrayOfString = { "ㄱ", "ㄲ", "ㄴ", "ㄷ", 
    	      "ㄸ", "ㄹ", "ㅁ", "ㅂ",
    	      "ㅃ", "ㅅ", "ㅆ", "ㅇ", 
    	      "ㅈ", "ㅉ", "ㅊ", "ㅋ", 
    	      "ㅌ", "ㅍ", "ㅎ" };
    int i = paramString.length();
    String str1 = "";
    for (int j = 0; j < i; j++)
    {
      char c = paramString.charAt(j);
      if ((c >= '가') && (c <= 55203))
      {
        // Syllables from U+AC00 to U+D7A3 (55203) come in blocks of 588 (21 × 28) per initial
        // consonant, so dividing by 21 and then by 28 gives its index; e.g. '나' (45208) gives
        // (45208 - 44032) / 21 = 56, and 56 / 28 = 2, which is ㄴ.
        int k = (c - '가') / 21;
        str1 = str1 + arrayOfString[(k / 28)];
      }
      else
      {
        // Anything outside that range, standalone jamo included, adds its decimal char code; e.g.
        // 'A' adds "65".
        str1 = str1 + (int) c;
      }
    }
    return str1;
  }

  /**
   * Runs before leaving for a futures or sector chart and closes the database, then the cursor,
   * then the helper.
   */
  private void closeResources()
  {
    this.database.close();
    this.cursor.close();
    this.dbHelper.close();
    if (this.frameLayout != null)
      this.frameLayout.removeView(this.frameView);
  }

  private int findByChosung(String paramString)
  {
    // When hangulInput is set, the input is already in initial-consonant form and is compared with
    // the chosung column as typed.
    if (!this.hangulInput)
      paramString = toChosungCode(paramString);
    this.cursor.moveToFirst();
    int k = this.cursor.getCount();
    // Linear scan that returns the first row whose chosung column (index 3) starts with the input,
    // or -1 if none does.
    for (int j = 0; j < k; j++)
    {
      this.cursor.moveToPosition(j);
      if (this.cursor.getString(3).startsWith(paramString))
        return j;
    }
    return -1;
  }

  private int findByCode(String paramString)
  {
    // A null input gives -1; otherwise the result is the first row whose code column (index 2)
    // starts with the input.
    if (paramString == null)
      return -1;
    int j = this.cursor.getCount();
    this.cursor.moveToFirst();
    for (int k = 0; k < j; k++)
    {
      this.cursor.moveToPosition(k);
      if (this.cursor.getString(2).startsWith(paramString))
        return k;
    }
    return -1;
  }

  private int findByName(String paramString)
  {
    // A null input gives -1; otherwise the result is the first row whose name column (index 1)
    // starts with the input.
    if (paramString == null)
      return -1;
    int j = this.cursor.getCount();
    this.cursor.moveToFirst();
    for (int k = 0; k < j; k++)
    {
      this.cursor.moveToPosition(k);
      if (this.cursor.getString(1).startsWith(paramString))
        return k;
    }
    return -1;
  }

  private boolean isChosungChar(String paramString)
  {
    String[] arrayOfString = { "ㄱ", "ㄲ", "ㄴ", "ㄷ", 
    	      "ㄸ", "ㄹ", "ㅁ", "ㅂ",
    	      "ㅃ", "ㅅ", "ㅆ", "ㅇ", 
    	      "ㅈ", "ㅉ", "ㅊ", "ㅋ", 
    	      "ㅌ", "ㅍ", "ㅎ" };
    int i = arrayOfString.length;
    boolean j = false;
    for (int i2 = 0; i2 < i; i2++)
    {
      // The result is true only when the whole string equals one of the 19 initial consonants, so
      // a string of several characters never matches.
      if (paramString.equals(arrayOfString[i2]))
        j = true;
    }
    return j;
  }

  private void loadMasterCodes()
  {
    this.database = this.dbHelper.getReadableDatabase();
    // A non-empty table means the codes are already loaded, so a message is shown and nothing is
    // reloaded.
    if (this.cursor.getCount() > 0)
    {
      ChartUtils.showMessage(ChartUtils._chartMain, "종목코드를 읽고 있습니다.");
      return;
    }
    // Rows cached by an earlier load are reused; otherwise the table is rebuilt and the file is
    // fetched.
    if (ChartUtils.codeData != null)
    {
      this.codeRows = ChartUtils.codeData;
    }
    else
    {
      // The table is dropped and recreated before a fresh download so that no old rows remain.
      this.database.execSQL("DROP TABLE IF EXISTS mastercode");
      this.dbHelper.onCreate(this.database);
      ChartUtils.showMessage(ChartUtils._chartMain, "버전처리 중입니다.");
      String str1 = ChartUtils.dataPath;
      String str2 = this.fileNames[0];
      String str3 = str1 + str2;
      int[] i = this.fieldWidths[0];
      // Loads fileNames[0] from ChartUtils.dataPath with fieldWidths[0], then sorts every row from
      // index 0 to length - 1 with ChartUtils.quickSort.
      String[][] arrayOfString1 = ChartUtils.loadCodeAtHttp(str3, i);
      this.codeRows = arrayOfString1;
      String[][] arrayOfString2 = this.codeRows;
      int j = this.codeRows.length + -1;
      String[][] arrayOfString3 = ChartUtils.quickSort(arrayOfString2, 1, 0, j, true);
      this.codeRows = arrayOfString3;
      if (this.codeRows == null)
        return;
      // Cached so that later openings skip the download.
      ChartUtils.codeData = this.codeRows;
    }
    int m = this.codeRows.length;
    for (int k = 0; k < m; k++)
    {
      // A row is not inserted when its name is blank, or when the name is empty after removing
      // "*", trimming and converting with toKorean.
      if (this.codeRows[k][1].trim().equals(""))
        continue;
      String str4 = ChartUtils.removeString(this.codeRows[k][1], "*").trim();
      String str5 = ChartUtils.toKorean(str4);
      String str6 = toChosungCode(str5);
      if (str5.equals(""))
        continue;
      SQLiteDatabase localSQLiteDatabase = this.database;
      // Binds the name, the trimmed code, the initial-consonant key and the row's index in
      // codeRows as position; _id is generated.
      localSQLiteDatabase.execSQL("INSERT INTO mastercode VALUES (null, ?, ?, ?, ?);",
        new Object[] { str5, this.codeRows[k][0].trim(), str6, k });
    }
    // The requery lets the cursor, and through it the list adapter, see the inserted rows.
    this.cursor.requery();
  }

  private void openFutureType(View view)
  {
	    // The shared symbol and data type are set before the TR is sent.
	    ChartUtils.symbol = "101FC000";
	    closeResources();
	    ChartUtils.selectedDataType = "FutureType";
	    ChartUtils.sendTR("FutureType");
  }

  private void openUpjongType(View view)
  {
	  // The button tag must be numeric: 2001 and 3001 keep their value, and any other value, 1001
	  // included, yields "1001"; a missing or non-numeric tag throws, and the click listeners
	  // swallow it.
	  int tag_code = Integer.parseInt(view.getTag().toString());
      String temp = "1001";
      switch(tag_code){
      	case 1001:
      		break;
      	case 2001:
      		temp = "2001";
      		break;
      	case 3001:
      		temp = "3001";
      		break;
      }
	    ChartUtils.symbol = temp;
	    closeResources();
	    ChartUtils.selectedDataType = "UpjongType";
	    ChartUtils.sendTR(ChartUtils.TR_CHART_UPJONG);
  }

  public void callFinish(ListView paramListView, View paramView, int paramInt, long paramLong)
  {
    // Moves to the clicked row, whose column 2 holds the code and column 1 the name.
    this.cursor.moveToPosition(paramInt);
    String str1 = this.cursor.getString(2);
    String str2 = this.cursor.getString(1);
    ((InputMethodManager)ChartUtils._chartMain.getSystemService("input_method")).hideSoftInputFromWindow(this.codeField.getWindowToken(), 0);
    ChartUtils.selectedDataType ="StockType";
    ChartUtils.symbol = str1;
    ChartUtils.codeName = str2;

    Intent localIntent2 = new Intent();
    localIntent2.putExtra("selectCode", str1);
    localIntent2.putExtra("selectCodeName", str2);
    // -1 is RESULT_OK, and the caller receives selectCode and selectCodeName.
    setResult(-1, localIntent2);
    finish();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Intent localIntent1 = getIntent();
    // Feature 1 is FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; the feature has to be
    // requested before setContentView.
    requestWindowFeature(1);
    Window localWindow = getWindow();
    localWindow.setFlags(1024, 1024);
    // The type extra must be present because equals is called on it; "landscape" requests
    // orientation 0, and any other value requests 1 (portrait).
    String str = localIntent1.getStringExtra("type");
    this.orientationType = str;
    if (this.orientationType.equals("landscape"))
      setRequestedOrientation(0);
    else
      setRequestedOrientation(1);
    // The query needs the database and loadMasterCodes needs the cursor, so the helper, database
    // and cursor are set up first.
    if (this.dbHelper == null)
    {
      this.dbHelper = new MasterCodeDbHelper(this);
      this.database = this.dbHelper.getWritableDatabase();
    }
    this.cursor = this.database.rawQuery("SELECT * FROM mastercode", null);
    startManagingCursor(this.cursor);
    // The adapter wraps the same cursor that loadMasterCodes later requeries.
    CellListAdapter adapter = new CellListAdapter(this, this.cursor);
    frameView = LayoutInflater.from(this).inflate(getResources().getIdentifier("find_frame_c", "layout", getPackageName()), null);
    setContentView(frameView);
    loadMasterCodes();
    listView = (ListView)frameView.findViewById(getResources().getIdentifier("list", "id", getPackageName()));
    codeField = (EditText)frameView.findViewById(getResources().getIdentifier("codefield", "id", getPackageName()));
    codeField.setVisibility(0);
    codeField.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
      {
        // Touch down (0) selects the text and touch up (1) clears it, so a tap empties the field;
        // returning false lets the field handle the event as usual.
        int i = paramMotionEvent.getAction();
        if (i == 0)
          CodeHelperView.this.codeField.selectAll();
        else if (i == 1)
          CodeHelperView.this.codeField.setText("");
        return false;
      }
    });
    TextWatcher localTextWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramEditable)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      @Override
    	public void onTextChanged(CharSequence str, int start, int before, int count)
    	{
            String localCharSequence = str.toString();
            // Empty text, or text equal to lastText, starts no search.
            if (localCharSequence.equals(lastText) || localCharSequence.equals(""))
              return;
            // Only the last character decides the search, e.g. typing ㅅ selects the chosung
            // search.
            hangulInput = isChosungChar(localCharSequence.substring(localCharSequence.length() - 1));
            if (hangulInput)
            {
              CodeHelperView localCodeHelperView1 = CodeHelperView.this;
              int i = findByChosung(localCharSequence);
              localCodeHelperView1.matchIndex = i;
            }
            else if (ChartUtils.isDigit(localCharSequence))
            {
              CodeHelperView localCodeHelperView2 = CodeHelperView.this;
              int j = findByCode(localCharSequence);
              localCodeHelperView2.matchIndex = j;
            }
            else
            {
              CodeHelperView localCodeHelperView3 = CodeHelperView.this;
              int k = findByName(localCharSequence);
              localCodeHelperView3.matchIndex = k;
            }
          int m = matchIndex;
          // When nothing matches, the list stays where it is.
          if (m < 0)
            return;
          CodeHelperView.this.listView.setSelection(matchIndex);
    	}
    };
    codeField.addTextChangedListener(localTextWatcher);
    
    Button localButton1 = (Button)frameView.findViewById(getResources().getIdentifier("frameaBtnFunction", "id", getPackageName()));
    localButton1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        try
        {
          // 0 is RESULT_CANCELED.
          CodeHelperView.this.setResult(0);
          CodeHelperView.this.finish();
        }
        catch (Exception localException)
        {
        }
      }
    });

    // Button01 opens futures, and Button02 to Button04 open a sector chart chosen by their tags.
    View btn1 = (Button)frameView.findViewById(getResources().getIdentifier("Button01", "id", getPackageName()));
    View  btn2 = (Button)frameView.findViewById(getResources().getIdentifier("Button02", "id", getPackageName()));
    View  btn3 = (Button)frameView.findViewById(getResources().getIdentifier("Button03", "id", getPackageName()));
    View  btn4 = (Button)frameView.findViewById(getResources().getIdentifier("Button04", "id", getPackageName()));
    
    btn1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        try
        {
          openFutureType(view);
        }
        catch (Exception localException)
        {
        }
      	}
    });
  
    btn2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        try
        {
      	  openUpjongType(view);
        }
        catch (Exception localException)
        {
        }
      	}
    });

    btn3.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        try
        {
      	  openUpjongType(view);
        }
        catch (Exception localException)
        {
        }
      	}
    });
    btn4.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        try
        {
      	  openUpjongType(view);
        }
        catch (Exception localException)
        {
        }
      	}
    });
    
    setListAdapter(adapter);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Closes the helper on exit when one was created.
    if (this.dbHelper != null)
      this.dbHelper.close();
  }

  @Override
  public void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong)
  {
    // Row clicks go straight to callFinish.
    callFinish(paramListView, paramView, paramInt, paramLong);
  }
}
