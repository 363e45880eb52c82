package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The order screens' price ladder for a stock across the 5000 tier boundary: steps of 10 above it
 * down to 5000 itself, then steps of 5 while a step stays above the low limit, each level with its
 * rate against the base price. A ladder whose ends share a tier steps by that tier, whatever the
 * base price's tier; a stock future above 500000 steps by 1000.
 */
public class HogaPriceListTest {

	@Test
	public void stockLadderChangesTickAtTheTierBoundary() {
		Map<String, StockItem2> master = ItemMaster.m_mapKospiStock;
		ItemMaster.m_mapKospiStock = new HashMap<>();   // no master loaded: a plain stock code
		try {
			HogaPriceList ladder = new HogaPriceList("005930", "KOSPI", 5030f, 4970f, 5000f);

			List<Float> prices = new ArrayList<>();
			for (HogaPriceList.PriceLevel level : ladder.getHogaPrice()) prices.add(level.getPrice());
			List<Float> expected = new ArrayList<>();
			for (float p : new float[] {5020, 5010, 5000, 4995, 4990, 4985, 4980, 4975}) expected.add(p);
			assertEquals(expected, prices);
			assertEquals(0.4f, ladder.getHogaPrice().get(0).getRate(), 0f);
			assertEquals(0f, ladder.getHogaPrice().get(2).getRate(), 0f);
			assertEquals(-0.1f, ladder.getHogaPrice().get(3).getRate(), 0f);

			// Both ends in the 10 tier, the base price in the 5 tier below: steps of 10.
			prices.clear();
			for (HogaPriceList.PriceLevel level : new HogaPriceList("005930", "KOSPI", 5100f, 5040f, 4900f).getHogaPrice()) prices.add(level.getPrice());
			expected.clear();
			for (float p : new float[] {5090, 5080, 5070, 5060, 5050}) expected.add(p);
			assertEquals(expected, prices);

			// A stock future that no master holds, above 500000: steps of 1000 down to the limit.
			prices.clear();
			for (HogaPriceList.PriceLevel level : new HogaPriceList("A1Z0000", "주식선물", 503000f, 500000f, 500000f).getHogaPrice()) prices.add(level.getPrice());
			expected.clear();
			for (float p : new float[] {502000, 501000}) expected.add(p);
			assertEquals(expected, prices);
		} finally {
			ItemMaster.m_mapKospiStock = master;
		}
	}
}
