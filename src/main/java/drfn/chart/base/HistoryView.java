/*
 * Shows a horizontally scrolling strip of recently used codes read from the historydata table,
 * newest first. addHistoryItem rebuilds the strip: it fills historyItems with one map per row and
 * adds a text button plus a divider for each row, using the row index as the button id. A button
 * click calls historyMove, which looks up the map by that id, copies it into the shared ChartUtils
 * code fields and sends a chart or compare request. setParent must be called before a click in
 * compare mode, since that path calls into parent.
 */
package drfn.chart.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartUtils;

import java.util.Hashtable;
import java.util.Vector;

public class HistoryView extends HorizontalScrollView {
	private Context context;
	public View viewUI = null;
	RelativeLayout.LayoutParams layoutParams;
	LinearLayout buttonContainer = null;
	SQLiteDatabase database = null;
	Cursor cursor = null;
	Vector<Hashtable<String, String>> historyItems = null;
	LinearLayout parentLayout;
	View selectedButton = null;
	Base11 parent;

	public HistoryView(Context context, LinearLayout parentLayout) {
		super(context);

		this.parentLayout = parentLayout;
		this.context = context;

		LayoutInflater.from(context);

		RelativeLayout layout = new RelativeLayout(context);
		layout.setTag("historyLayout");
		// The 428 by 36 size is passed through ChartUtils.getPixel; buttonContainer inside it,
		// also exposed as viewUI, receives the history buttons.
		layoutParams = new RelativeLayout.LayoutParams((int) ChartUtils.getPixel(428), (int) ChartUtils.getPixel(36));
		layout.setLayoutParams(layoutParams);
		buttonContainer = new LinearLayout(context);
		viewUI = buttonContainer;
		layout.addView(viewUI);
		this.parentLayout.addView(layout);
	}

	public void addHistoryItem() {
		try {
			// The cursor and database are closed in finally, so each call reopens a readable
			// database.
			database = ChartUtils.getHDBHelper(getContext()).getReadableDatabase();
			cursor = database.rawQuery("SELECT * FROM historydata order by _id desc", null);
			cursor.moveToPosition(-1);
			String lcode, symbol, codeName;
			Button button;
			View divider;
			Hashtable<String, String> historyHashMap;
			int total = 0;

			if (historyItems == null) {
				historyItems = new Vector<Hashtable<String, String>>();
			}
			// Clearing old items and views keeps each button id equal to its list index, which
			// historyMove depends on.
			if (historyItems != null && historyItems.size() > 0) {
				historyItems.clear();
				buttonContainer.removeAllViews();
			}

			total = cursor.getCount();
			for (int i = 0; i < total; i++) {
				if (cursor.moveToNext()) {
					// Columns are read by position, 1 to 3, so the table's column order decides
					// which value lands under each key.
					lcode = cursor.getString(1);
					symbol = cursor.getString(2);
					codeName = cursor.getString(3);

					historyHashMap = new Hashtable<String, String>();
					historyHashMap.put("LCODE", lcode);
					historyHashMap.put("SYMBOL", symbol);
					historyHashMap.put("CODENAME", codeName);

					historyItems.add(historyHashMap);

					button = new Button(context);
					// For example, the third row gets id 2, and its map is historyItems.get(2).
					button.setId(i);
					button.setTextColor(Color.WHITE);
					button.setBackgroundDrawable(null);
					button.setTextSize(11.0f);
					button.setText(codeName);
					layoutParams = new RelativeLayout.LayoutParams((int) ChartUtils.getPixel(100), (int) ChartUtils.getPixel(30));
					layoutParams.leftMargin = 8;
					button.setLayoutParams(layoutParams);
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							historyMove(v);
						}
					});

					// Returning false leaves the touch to the click listener.
					button.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								break;
							}
							case MotionEvent.ACTION_UP:
								break;
							}
							return false;
						}
					});
					buttonContainer.addView(button);

					divider = new Button(context);
					layoutParams = new RelativeLayout.LayoutParams((int) ChartUtils.getPixel(2), (int) ChartUtils.getPixel(25));
					// For i = 2, the margin is 2 × getPixel(105) + 4.
					layoutParams.leftMargin = (int) ChartUtils.getPixel(105) * i + 4;
					divider.setLayoutParams(layoutParams);
					buttonContainer.addView(divider);
				}
			}
		} catch (SQLiteException ex) {
			// SQLite errors are only printed; any buttons added before the failure stay.
			System.out.println("HistoryView Exception : " + ex.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
		}
	}

	public void historyMove(View v) {
		selectButton(v);

		int id = v.getId();

		Hashtable<String, String> historyHashMap = historyItems.get(id);
		ChartUtils.lcode = historyHashMap.get("LCODE");
		ChartUtils.symbol = historyHashMap.get("SYMBOL");
		ChartUtils.codeName = historyHashMap.get("CODENAME");

		// In compare mode, the request is sent only when parent.addCompareCode accepts the code.
		if (ChartUtils.chartMode == ChartUtils.COMPARE_CHART) { // 비교차트
			if (parent.addCompareCode(ChartUtils.symbol, ChartUtils.codeName))
				ChartUtils.sendTR(ChartUtils.TR_COMPARE_STOCK);
		} else { // 일반차트
			ChartUtils.sendTR(ChartUtils.TR_CHART_STOCK);

		}

		ChartUtils.selectedDataType = "StockType";
		selectedButton = v;
	}

	public void selectButton(View v) {
		if (selectedButton == null) {
			selectedButton = v;
		} else {
			selectedButton.setBackgroundDrawable(null);
		}
	}

	public void setParent(Base11 parent) {
		this.parent = parent;
	}

}
