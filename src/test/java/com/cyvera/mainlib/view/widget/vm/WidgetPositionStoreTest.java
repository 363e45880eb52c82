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
 * The balance widget's store leaves fractional-share holdings (balance type 011) out of what it reads from the
 * positions file the app keeps for it (user/positions.dat, EUC-KR, one '^'-separated holding a line); the
 * holdings the app writes and the widget's picker lists: BalancePickerTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetPositionStoreTest {
	@Test
	public void storeLeavesFractionalShareHoldingsOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(StorageManager.getInstance(app).getDefaultUPDateSDPath("user/positions.dat"));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("1^005930^삼성전자^현금^71500^10^715000^KRW^010\n"
					+ "1^000660^SK하이닉스^현금^130000^0.5^65000^KRW^011").getBytes(Charset.forName("EUC-KR")));
		}

		List<PositionInfo> positions = WidgetPositionStore.get(app).load();
		assertEquals(1, positions.size());
		assertEquals("005930", positions.get(0).getCode());
	}
}
