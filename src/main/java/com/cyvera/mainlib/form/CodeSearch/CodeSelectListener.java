/*
 * Three callbacks, each given a row position and a stock item; FormSearchBase registers one on its
 * code adapter.
 */
package com.cyvera.mainlib.form.CodeSearch;

import com.norsania.mi.ocr.StockItem2;

public interface CodeSelectListener {
	public void onSelectedCode(int pos, StockItem2 item);
	public void onClickedDelete(int pos, StockItem2 item);
	public void onClickedIntrAdd(int pos, StockItem2 item);
}
