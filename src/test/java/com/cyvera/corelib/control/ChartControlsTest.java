package com.cyvera.corelib.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mugsmart.ScriptForm;
import com.norsania.mi.ocr.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Chart controls of a form: a candle draws its body, a graph's page keeps the script and head text
 * as written ('$' and '\' included) and a cell's data split on its separator as written, a chart
 * opens its indicator settings with no linked control, a chart screen opens when the stored chart
 * setting has charts but no indicator, and a chart showing two indicators lets one be unchecked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartControlsTest {

	private static final String FORM =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ROOT>\n"
			+ " <MAP_INFO formclass=\"\"/>\n"
			+ " <FORM_INFO name=\"T9101\" ly_vert=\"0,0,540,900,1\"/>\n"
			+ " <CONTROL_INFO>\n"
			+ "  <BUTTON name=\"Go\" left=\"10\" top=\"10\" width=\"300\" height=\"60\" visible=\"1\" caption=\"Go\"/>\n"
			+ "  <CANDLE name=\"Candle\" left=\"10\" top=\"80\" width=\"40\" height=\"100\" visible=\"1\"/>\n"
			+ "  <GRAPH name=\"Graph\" left=\"60\" top=\"80\" width=\"300\" height=\"200\" visible=\"1\" graphstringhead=\"var h = /\\d+$/;\"/>\n"
			+ "  <CHARTEX name=\"Chart\" left=\"10\" top=\"300\" width=\"500\" height=\"400\" visible=\"1\"><DATASETTING/></CHARTEX>\n"
			+ " </CONTROL_INFO>\n"
			+ " <SCRIPT_INFO><![CDATA[\n"
			+ "function Go_OnClick()\n"
			+ "  Graph:addScript('var price = \"$1,000\";')\n"
			+ "  Graph:addCell('DataY1', 'Price', '100|200|300', '|')\n"
			+ "  Graph:makeChart(function() end)\n"
			+ "end\n"
			+ "]]></SCRIPT_INFO>\n"
			+ "</ROOT>\n";

	private static final String CHART_FORM =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ROOT>\n"
			+ " <MAP_INFO formclass=\"\"/>\n"
			+ " <FORM_INFO name=\"T9102\" ly_vert=\"0,0,540,900,1\"/>\n"
			+ " <CONTROL_INFO>\n"
			+ "  <CHARTEX name=\"Chart\" left=\"10\" top=\"10\" width=\"500\" height=\"400\" visible=\"1\"><DATASETTING/></CHARTEX>\n"
			+ "  <CHART name=\"Old\" left=\"10\" top=\"420\" width=\"500\" height=\"400\" visible=\"1\"><DEFINFO/><DATASETTING/>"
			+ "<CHARTBLOCK><ITEM name=\"CandleChart\"/></CHARTBLOCK><INDICATIONBLOCK><ITEM name=\"VL\"/></INDICATIONBLOCK></CHART>\n"
			+ " </CONTROL_INFO>\n"
			+ "</ROOT>\n";

	private static final String INDICA_FORM =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ROOT>\n"
			+ " <MAP_INFO formclass=\"\"/>\n"
			+ " <FORM_INFO name=\"T9103\" ly_vert=\"0,0,540,900,1\"/>\n"
			+ " <CONTROL_INFO>\n"
			+ "  <CHART name=\"Two\" left=\"10\" top=\"10\" width=\"500\" height=\"400\" visible=\"1\"><DEFINFO/><DATASETTING/>"
			+ "<CHARTBLOCK><ITEM name=\"CandleChart\"/></CHARTBLOCK>"
			+ "<INDICATIONBLOCK showcount=\"2\"><ITEM name=\"VL\"/><ITEM name=\"RSI\"/></INDICATIONBLOCK></CHART>\n"
			+ " </CONTROL_INFO>\n"
			+ "</ROOT>\n";

	@Test
	public void chartControlsDrawAndOpen() throws Exception {
		ScriptForm f = ScriptForm.openForm("T9101", FORM);

		// a rising candle is drawn with a red body
		CtlCandle candle = (CtlCandle) f.form.getControlObject("Candle");
		Bitmap bitmap = Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888);
		candle.DrawCandle(new Canvas(bitmap), 0, 80, 40, 20, 10, 90, Color.BLACK);
		assertEquals(Color.rgb(255, 0, 0), bitmap.getPixel(20, 50));

		// the graph's page holds the added script and the head text as written
		f.tap();
		WebView web = (WebView) ((CtlGraph) f.form.getControlObject("Graph")).getChildAt(0);
		assertNotNull("the graph's page is loaded", shadowOf(web).getLastLoadDataWithBaseURL());
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("var price = \"$1,000\";"));
		assertTrue(page, page.contains("var h = /\\d+$/;"));
		// a cell's data is split on its separator as written
		assertTrue(page, page.contains("var DataY1 = [100, 200, 300];"));

		// the chart's indicator settings open with no linked control named
		((CtlChartEx) f.form.getControlObject("Chart")).openConfigDialog();

		// a chart screen opens when the stored setting names a chart and no indicator
		AppConfig.setString(AppConfig.CHART_INIT_NAME, "CandleChart;");
		FormManager popup = ScriptForm.openPopup("T9102", CHART_FORM);
		assertTrue(popup.getControlObject("Chart") instanceof CtlChartEx);
		assertTrue(popup.getControlObject("Old") instanceof CtlChart);

		// with two indicators shown, unchecking one in the chart settings takes it off the chart
		AppConfig.setString(AppConfig.CHART_INIT_NAME, "CandleChart;VL,RSI");
		CtlChart two = (CtlChart) ScriptForm.openPopup("T9103", INDICA_FORM).getControlObject("Two");
		assertEquals(Arrays.asList("VL", "RSI"), two.m_arrDrawIndicaName);
		two.openConfigDialog();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView indicators = (ListView) dialog.findViewById(1);
		CheckBox rsi = (CheckBox) ((ViewGroup) indicators.getChildAt(1)).getChildAt(0);
		assertTrue(rsi.isChecked());
		rsi.performClick();
		assertFalse(rsi.isChecked());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("VL"), two.m_arrDrawIndicaName);
	}
}
