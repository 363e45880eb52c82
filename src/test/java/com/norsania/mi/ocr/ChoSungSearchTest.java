package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The code and menu search: a query of Hangul initial sounds, or plain text, marks where each item matches. */
public class ChoSungSearchTest {
	private static ArrayList<SearchResult> search(String query, String... items) {
		return ChoSungSearch.Companion.search(new ArrayList<>(Arrays.asList(items)), query, "#FFFF00", "#000000");
	}

	@Test
	public void initialSoundsFindTheStock() {
		ArrayList<SearchResult> results = search("ㅅㅅ", "삼성전자", "현대차");
		assertEquals(2, results.size());
		assertEquals(0, results.get(0).getStart());
		assertEquals(2, results.get(0).getLength());
		assertEquals(-1, results.get(1).getStart());
		assertEquals(0, results.get(1).getLength());
	}

	@Test
	public void plainTextMatchesInsideTheNameIgnoringCaseAndSpaces() {
		ArrayList<SearchResult> results = search("전 자", "LG전자", "삼성전자");
		assertEquals(2, results.get(0).getStart());
		assertEquals(2, results.get(1).getStart());
		assertEquals(2, results.get(1).getLength());
		assertEquals(0, search("lg", "LG전자").get(0).getStart());
	}

	@Test
	public void emptyQueryGivesNoResults() {
		assertEquals(0, search("", "삼성전자").size());
	}
}
