package com.cyvera.mainlib.view.widget.vm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norsania.mi.ocr.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The balance widget: the positions file the app keeps for it (BalanceWidgetManager writes
 * user/positions.dat in EUC-KR, one '^'-separated holding a line) is what the widget's store reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetPositionStoreTest {
	@Test
	public void storeReadsThePositionsFileTheAppWrites() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(StorageManager.getInstance(app).getDefaultUPDateSDPath("user/positions.dat"));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("1^005930^삼성전자^현금^71500^10^715000.5^KRW^010\n"
					+ "1^000660^SK하이닉스^현금^130000^0.5^65000^KRW^011\n"
					+ "W^AAPL^애플^현금^190.25^3^570.75^USD^010").getBytes(Charset.forName("EUC-KR")));
		}

		// Fractional-share holdings (balance type 011) stay off the widget.
		List<PositionInfo> positions = WidgetPositionStore.get(app).load();
		assertEquals(2, positions.size());
		assertEquals(new PositionInfo("1", "005930", "삼성전자", "현금", 71500, 10, 715000.5, "KRW", "010"), positions.get(0));
		assertEquals(new PositionInfo("W", "AAPL", "애플", "현금", 190.25, 3, 570.75, "USD", "010"), positions.get(1));
	}
}
