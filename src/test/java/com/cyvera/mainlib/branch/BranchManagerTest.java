package com.cyvera.mainlib.branch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.norsania.mi.ocr.TrDataHeader;
import com.norsania.mi.ocr.TranResponse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The branch finder: the E7639 reply pages fill the list, and the nearest branch to a position
 * comes back with its distance in meters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BranchManagerTest {
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	/** One field of the reply: the value space-padded to its width, then its attribute byte. */
	private static void field(ByteArrayOutputStream out, String value, int width) {
		byte[] b = new byte[width];
		Arrays.fill(b, (byte) ' ');
		byte[] v = value.getBytes(EUC_KR);
		System.arraycopy(v, 0, b, 0, v.length);
		out.write(b, 0, width);
		out.write(0);
	}

	private static void branch(ByteArrayOutputStream out, String code, String name, String lat, String lng, String tel, String address) {
		field(out, code, 4);
		field(out, name, 30);
		field(out, "", 1);
		field(out, lat, 100);
		field(out, lng, 100);
		field(out, "", 1);
		field(out, "", 1);
		field(out, "", 2);
		field(out, "", 2);
		field(out, "", 2);
		field(out, tel, 20);
		field(out, "", 20);
		field(out, address, 200);
		field(out, "", 12);
	}

	private static void reply(BranchManager manager, String block, ByteArrayOutputStream out) {
		TrDataHeader header = new TrDataHeader();
		header.m_strTrCode = BranchManager.TR_BRANCH_LIST;
		TranResponse response = new TranResponse();
		response.setHeaderTR(header);
		response.setBlockName(block);
		byte[] data = out.toByteArray();
		response.setData(data, data.length);
		manager.onRequestData(response);
	}

	@Test
	public void nearestBranchOfAllPagesWithItsDistance() {
		BranchManager.releaseInstance();
		int[] loaded = {-1};
		BranchManager manager = BranchManager.getInstance(RuntimeEnvironment.getApplication(), n -> loaded[0] = n);
		manager.startBranchRequest(false);

		// First page: a continuation code, one branch in Seoul and one without a position.
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		field(in, "0003", 4);
		reply(manager, "E7639OutBlock_IN", in);
		ByteArrayOutputStream page1 = new ByteArrayOutputStream();
		branch(page1, "0001", "서울지점", "37.5665", "126.9780", "02-123-4567", "서울 중구");
		branch(page1, "0002", "미정지점", "0", "0", "", "");
		reply(manager, "E7639OutBlock0", page1);
		manager.onReleaseData(1);
		assertEquals(-1, loaded[0]);

		// Second page, without a continuation code: the load completes.
		ByteArrayOutputStream page2 = new ByteArrayOutputStream();
		branch(page2, "0003", "부산지점", "35.1796", "129.0756", "051-765-4321", "부산 진구");
		reply(manager, "E7639OutBlock0", page2);
		manager.onReleaseData(2);
		assertEquals(2, loaded[0]);

		// A position 0.01 degree north of the Busan branch: about 1112 m away.
		BranchManager.BranchInfo nearest = manager.getNearbyBranch(new NGeoPoint(129.0756, 35.1896));
		assertEquals("0003", nearest.m_strBranchCode);
		assertEquals("부산지점", nearest.m_strName);
		assertEquals("부산 진구", nearest.m_strAddress);
		assertEquals(1, nearest.m_nIndex);
		assertEquals(1112.0, nearest.m_fDistance, 1.0);
		BranchManager.releaseInstance();
	}
}
