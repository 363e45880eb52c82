package com.cyvera.mainlib.view.widget.tr;

import static org.junit.Assert.assertEquals;

import com.cyvera.mainlib.view.widget.vm.PriceData;
import com.norsania.mi.ocr.TranResponse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.junit.Test;

/** The watch-list widget's price reply: each 461-byte record becomes one PriceData with plain numbers. */
public class IVMUWAREQ11Test {
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	/** One field of the reply: the value space-padded to its width, then its attribute byte. */
	private static void field(ByteArrayOutputStream out, String value, int width, boolean attr) {
		byte[] b = new byte[width];
		java.util.Arrays.fill(b, (byte) ' ');
		byte[] v = value.getBytes(EUC_KR);
		System.arraycopy(v, 0, b, 0, v.length);
		out.write(b, 0, width);
		if (attr) out.write(0);
	}

	private static void record(ByteArrayOutputStream out, String code, String name, String sign, String change, String rate, String price) {
		field(out, "", 3, true);
		field(out, "", 3, true);
		field(out, "", 40, true);
		field(out, code, 15, true);
		field(out, name, 40, true);
		field(out, "", 12, true);
		field(out, sign, 1, true);
		field(out, change, 17, true);
		field(out, rate, 8, true);
		field(out, "", 17, true);
		field(out, "", 17, true);
		field(out, "", 17, true);
		field(out, price, 17, true);
		field(out, "", 241, false);
	}

	@Test
	public void readsEachPriceRecordOfTheReply() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		record(out, "005930", "삼성전자", "2", "00000000000001500", "0002.134", "00000000000071500");
		record(out, "000660", "SK하이닉스", "5", "-0000000000002000", "-001.5", "00000000000130000");
		byte[] data = out.toByteArray();

		IVMUWAREQ11 tr = new IVMUWAREQ11();
		boolean[] error = {true};
		tr.set_observer(isError -> { error[0] = isError; return kotlin.Unit.INSTANCE; });
		TranResponse response = new TranResponse();
		response.setData(data, data.length);
		response.setBlockName("IVMUWAREQ11Out");
		tr.onRequestData(response);
		tr.onReleaseData(1);

		assertEquals(false, error[0]);
		ArrayList<PriceData> list = ((IntrNetContext.OUTPUT) tr.getOutput()).getList();
		assertEquals(2, list.size());
		assertEquals("005930^삼성전자^71500^2^1500^2.13^", list.get(0).toString("^"));
		assertEquals("000660^SK하이닉스^130000^5^-2000^-1.50^", list.get(1).toString("^"));
	}
}
