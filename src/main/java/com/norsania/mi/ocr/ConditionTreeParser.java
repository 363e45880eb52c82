/*
 * Turns a condition-tree XML string into CondSection lists and a flat, title-sorted list of leaf
 * items that name a file. parse treats the root's children as sections and their children as
 * items, and parseChildConditions recurses into deeper levels. loadType decides whether tags and
 * section names come from element names or attributes. Some named sections are then filled from
 * lists and maps held by the CondTabBarController, which parse reads directly, so it must be set
 * before parse runs. At the end the controller's favorite and recent lists are rebuilt from the
 * parsed leaves by title.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.lanvatix.engine.parser.TBXML;
import kr.co.velrorel.conds.view.CondTabBarController;

public class ConditionTreeParser extends ConditionParser {
    /**
     * A null xml becomes an empty string. loadType should be one of the two LOAD_TYPE constants;
     * with any other value no section name is found, so parse stops at the first section and
     * yields no sections.
     */
    public ConditionTreeParser(String xml, int loadType) {
		this.xml = (xml == null ? "" : xml);

		this.loadType = loadType;
	}

	/**
	 * Recursively parses the child elements of the given element into condition items. Leaf items that have a file name are also collected in
	 * {@link #items}.
	 */
	private List<CondItem> parseChildConditions(TBXML tbxml, TBXML.TBXMLElement parentXMLElement) {
		List<CondItem> conditions = new ArrayList<>();
		TBXML.TBXMLElement childElement = parentXMLElement.firstChild;
		while (childElement != null) {
			// add the item to the list
			CondItem item = new CondItem();
			String elementName;
			// Tree mode takes the tag from the element's own name and step-search mode from its
			// TAG attribute; any other loadType leaves condGbn null.
			if (loadType == LOAD_TYPE_TREE_COMMON) {
				elementName = tbxml.elementName(childElement);
				item.condGbn = elementName;
			} else if (loadType == LOAD_TYPE_STEP_SEARCH_TREE_COMMON) {
				item.condGbn = tbxml.valueOfAttributeForElement("TAG", childElement);
			}

			// Nested items copy their own tag into title2, while top-level items in parse get the
			// section name instead.
			item.title2 = item.condGbn;
			item.title = tbxml.valueOfAttributeForElement("NAME", childElement);
			String fileName = tbxml.valueOfAttributeForElement("FILE_NAME", childElement);
			// Only elements with FILE_NAME get the detail attributes; elements without it stay as
			// plain grouping nodes.
			if (fileName != null) {
				item.filename = fileName;
				item.strTargetBaseType = tbxml.valueOfAttributeForElement("TARGETBASE_TYPE", childElement);
				item.strNonAlert = tbxml.valueOfAttributeForElement("NON_ALERT", childElement);
				item.strContinueGubun = tbxml.valueOfAttributeForElement("GUBUN", childElement);
				item.strIndexType = tbxml.valueOfAttributeForElement("CONDI_TYPE", childElement);
				item.strShowNotResult = tbxml.valueOfAttributeForElement("NOT_USER", childElement);
				item.strReverse = tbxml.valueOfAttributeForElement("NOT_DEFVAL", childElement);
				item.strChartValSet = tbxml.valueOfAttributeForElement("CHART_VALSET", childElement);
				item.strResultFieldID = tbxml.valueOfAttributeForElement("RESULT_VIEW_ID", childElement);
				if (item.strResultFieldID != null && item.strResultFieldID.length() > 0) {
					item.strFieldState = "1";
					// Integer division by 5 of the RESULT_VIEW_ID length, stored as a string; 10
					// or 12 characters both give "2". When the ID is absent, strResultViewNum is
					// left unset.
					item.strResultViewNum = item.strResultFieldID.length() / 5 + "";
				} else {
					item.strFieldState = "0";
				}
			}

			// Children are parsed before the leaf check below, which needs item.items filled.
			item.items = parseChildConditions(tbxml, childElement);
			conditions.add(item);

			// Only leaves with a file name reach the flat list; an element with FILE_NAME that
			// also has children is kept only in the tree.
			if (fileName != null && item.items.size() == 0) this.items.add(item);

			// find the next sibling element
			childElement = childElement.nextSibling;
		}
		return conditions;

	}

	/**
	 * The main parsing entry point translating an XML string into a list of sections which contain lists of conditions. Returns the elapsed time in
	 * milliseconds.
	 */
	@Override
	public long parse() throws TBXML.TBXMLException {

		long start = System.currentTimeMillis();

		// sections is reset on each call but items is not, so a second parse appends its leaves to
		// the earlier ones.
		sections = new ArrayList<>();

		TBXML tbxml = new TBXML(xml, false);

		// grab the root XML element
		TBXML.TBXMLElement rootXMLElement = tbxml.rootXMLElement();

		if (rootXMLElement != null) {

			// if the root element has children
			TBXML.TBXMLElement sectionElement = rootXMLElement.firstChild;
			String sectionName = null;
			while (sectionElement != null) {

				// determine the section name
				if (loadType == LOAD_TYPE_TREE_COMMON) {
					sectionName = tbxml.elementName(sectionElement);
				} else if (loadType == LOAD_TYPE_STEP_SEARCH_TREE_COMMON) {
					sectionName = tbxml.valueOfAttributeForElement("NAME", sectionElement);
				}

				// A section with no name ends the loop, so every later sibling section is dropped
				// too.
				if (sectionName == null) {
					break;
				}

				String img_d = tbxml.valueOfAttributeForElement("TYPE", sectionElement);

				List<CondItem> listconds = new ArrayList<>();
				// The TYPE attribute is passed to the section and its count starts as "0".
				CondSection section = new CondSection(img_d, sectionName, "0", listconds);

				TBXML.TBXMLElement connectionsElement = tbxml.childElement(tbxml.elementName(sectionElement.firstChild), sectionElement);

				String elementName = null;
				// add each child element as a condition item to the section
				while (connectionsElement != null) {

					CondItem item = new CondItem();
					if (loadType == LOAD_TYPE_TREE_COMMON) {
						elementName = tbxml.elementName(connectionsElement);
						item.condGbn = elementName;
					} else if (loadType == LOAD_TYPE_STEP_SEARCH_TREE_COMMON) {
						item.condGbn = tbxml.valueOfAttributeForElement("TAG", connectionsElement);
					}
					// Top-level items take the section name as title2.
					item.title2 = sectionName;
					item.title = tbxml.valueOfAttributeForElement("NAME", connectionsElement);
					String fileName = tbxml.valueOfAttributeForElement("FILE_NAME", connectionsElement);
					if (fileName != null) {
						item.filename = fileName;
						item.strTargetBaseType = tbxml.valueOfAttributeForElement("TARGETBASE_TYPE", connectionsElement);
						item.strNonAlert = tbxml.valueOfAttributeForElement("NON_ALERT", connectionsElement);
						item.strContinueGubun = tbxml.valueOfAttributeForElement("GUBUN", connectionsElement);
						item.strIndexType = tbxml.valueOfAttributeForElement("CONDI_TYPE", connectionsElement);
						item.strShowNotResult = tbxml.valueOfAttributeForElement("NOT_USER", connectionsElement);
						item.strReverse = tbxml.valueOfAttributeForElement("NOT_DEFVAL", connectionsElement);
						item.strChartValSet = tbxml.valueOfAttributeForElement("CHART_VALSET", connectionsElement);
						// RESULT_VIEW_ID is read from the item itself, as in the nested parser.
						item.strResultFieldID = tbxml.valueOfAttributeForElement("RESULT_VIEW_ID", connectionsElement);
						if (item.strResultFieldID != null && item.strResultFieldID.length() > 0) {
							item.strFieldState = "1";
							item.strResultViewNum = item.strResultFieldID.length() / 5 + "";
						} else {
							item.strFieldState = "0";
						}
					}
					item.items = parseChildConditions(tbxml, connectionsElement);

					section.add(item);
					if (fileName != null && item.items.size() == 0) this.items.add(item);

					// Advancing by nextSibling visits every later child of the section, whatever
					// its element name.
					connectionsElement = connectionsElement.nextSibling;
					// count is stored as a string and refreshed after each add; a section with no
					// children keeps "0".
					section.count = section.items.size() + "";
				}

				// add favorite
				if (sectionName.equals("즐겨찾기")) {
					if (getCondTabBarController().g_favoriteCondList != null) {
						List<CondItem> favoriteCondItemList = getCondTabBarController().g_favoriteCondList;
						for (int i = 0; i < favoriteCondItemList.size(); i++) {
							section.add(favoriteCondItemList.get(i));
						}
						section.count = section.items.size() + "";
					}
				}

				// add recent
				if (sectionName.equals("최근")) {
					if (getCondTabBarController().g_recentCondList != null) {
						List<CondItem> recentCondItemList = getCondTabBarController().g_recentCondList;

						for (int i = 0; i < recentCondItemList.size(); i++) {
							section.add(recentCondItemList.get(i));
						}
					}
					section.count = section.items.size() + "";
				}

				// add strategy
				if (sectionName.equals("나의전략") || sectionName.equals("추천전략")) {
					Map<String, Object> strategyMap = null;
					// 0: user strategy, 1: recommended strategy
					int strategyType = -1;
					if (sectionName.equals("나의전략")) {
						strategyMap = getCondTabBarController().userStrategyGroupMap;
						strategyType = 0;
					} else if (sectionName.equals("추천전략")) {
						strategyMap = getCondTabBarController().g_recommendStrategyGroupMap;
						strategyType = 1;
					}

					if (strategyMap != null) {
						Object[] keys = strategyMap.keySet().toArray();
						// Group order follows the map's key iteration order; a key that is not a
						// String makes this copy throw ArrayStoreException.
						String[] strTitleArray = Arrays.copyOf(keys, keys.length, String[].class);
						for (int i = 0; i < strTitleArray.length; i++) {
							String strGroupTitle = strTitleArray[i];
							// Each value must be a non-null ArrayList of StrategyItem, because the
							// cast is unchecked and size() is called at once.
							ArrayList<StrategyItem> targetItems = (ArrayList<StrategyItem>) strategyMap.get(strGroupTitle);
							if (targetItems.size() == 0) continue;

							CondItem groupitem = new CondItem();
							groupitem.title = strGroupTitle;
							groupitem.items = new ArrayList<CondItem>();

							for (int j = 0; j < targetItems.size(); j++) {
								String title = targetItems.get(j).strTitle;
								CondItem item = new CondItem();
								item.title = title;
								item.strGroupName = strGroupTitle;
								item.nStrategyType = strategyType;
								groupitem.items.add(item);
							}
							section.add(groupitem);
						}
						section.count = section.items.size() + "";
					}
				}

				// add section to master list and move onto next section in the xml
				sections.add(section);
				sectionElement = sectionElement.nextSibling;
			}
		}

		// Sorts leaves by title, ignoring case through default-locale upper-casing: "abc" and
		// "ABD" compare as "ABC" before "ABD". Every title must be non-null.
		Collections.sort(items, new Comparator<CondItem>() {
			@SuppressLint({ "DefaultLocale" })
			@Override
			public int compare(CondItem item1, CondItem item2) {
				String name1 = item1.title.toUpperCase();
				String name2 = item2.title.toUpperCase();

				return name1.compareTo(name2);

			}
		});

		List<CondItem> tempList = null;

		// For each saved favorite in order, every parsed leaf with an equal title is added.
		// Favorites [B, A] with leaves A, B give [B, A] as the parsed objects; a title absent from
		// the tree is dropped, and a title shared by two leaves yields two entries.
		tempList = new ArrayList<>();
		List<CondItem> favoriteItemList = getCondTabBarController().g_favoriteCondList;
		for (int i = 0; i < favoriteItemList.size(); i++) {
			for (CondItem item : items) {
				CondItem temp = favoriteItemList.get(i);
				if (item.title.equals(temp.title)) tempList.add(item);
			}
		}
		// From here the controller holds the parsed leaf objects instead of the earlier ones.
		getCondTabBarController().g_favoriteCondList = tempList;
		CondSection foldSec = null;
		for (CondSection section : sections) {
			if (section.name.equals("즐겨찾기")) {
				foldSec = section;
				break;
			}
		}
		if (foldSec != null) {
			foldSec.items = favoriteItemList;
		}

		// Rebuilds the recent list by the same title matching as favorites.
		List<CondItem> recentItemList = getCondTabBarController().g_recentCondList;
		tempList = new ArrayList<>();
		for (int i = 0; i < recentItemList.size(); i++) {
			for (CondItem item : items) {
				CondItem temp = recentItemList.get(i);
				if (item.title.equals(temp.title)) tempList.add(item);
			}
		}
		getCondTabBarController().g_recentCondList = tempList;
		foldSec = null;
		for (CondSection section : sections) {
			if (section.name.equals("최근")) {
				foldSec = section;
				break;
			}
		}
		if (foldSec != null) {
			foldSec.items = recentItemList;
		}

		// Elapsed wall-clock time in milliseconds.
		return System.currentTimeMillis() - start;
	}

	public CondTabBarController getCondTabBarController() {
		return condTabBarController;
	}

	/**
	 * Must be called before parse, which reads the controller's lists without a null check on the
	 * controller.
	 */
	public void setCondTabBarController(CondTabBarController condTabBarController) {
		this.condTabBarController = condTabBarController;
	}

	CondTabBarController condTabBarController;
	private int loadType = LOAD_TYPE_TREE_COMMON;
	private final String xml;
	/**
	 * Public so callers can read the results after parse.
	 */
	public List<CondSection> sections = new ArrayList<>();
	/**
	 * Flat list of file-bearing leaves, sorted by title at the end of parse.
	 */
	public List<CondItem> items = new ArrayList<>();
	public static final int LOAD_TYPE_TREE_COMMON = 0;
	public static final int LOAD_TYPE_STEP_SEARCH_TREE_COMMON = 1;
}
