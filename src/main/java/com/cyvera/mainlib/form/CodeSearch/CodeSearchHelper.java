/*
 * Searches lists of stock items for a search key, either to test whether anything matches, to
 * collect the matches, or to rank them. Most entry points strip spaces from the key, uppercase it,
 * derive a digit-mode flag and an initial-sound flag array, and pass them to the isContact
 * predicates, which compare against forms produced by getHangulInitialSound. getSearchResultV2 and
 * filterArray add a fuzzy path through replaceEngToHan, convertEnglishToKoreanPronunciation and a
 * Hangul-aware edit distance. The result loops share _isStop, so setStop can cut a search short,
 * and getPriority fills the shared country map lazily.
 */
package com.cyvera.mainlib.form.CodeSearch;

import android.text.TextUtils;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.DomesticStockItem;
import com.norsania.mi.ocr.HangulUtils;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.StockItem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CodeSearchHelper {
    private final String LOG_TAG = "CodeSearchHelper";

    /**
     * Maps a three-letter nation code to its sort rank, lower first. It is filled by
     * createCountryPriorityMap and read only through getPriority, which refills it whenever it is
     * null or empty.
     */
    private LinkedHashMap<String, Integer> _countryPriorityMap = new LinkedHashMap<>();

    /**
     * Cancellation flag read by the loops of getGtsSearchResult, getNewGtsSearchResult,
     * getSearchResult, getSearchResultV2 and filterArray. Once setStop(true) is called, those
     * loops end early and return partial results, and the flag stays raised until setStop(false).
     */
    boolean _isStop = false;

    /**
     * Each constant carries a display label in gaName. getStockType, getNationCode and
     * getKorDetail accept the constant names, not these labels.
     */
    public enum STOCK_TYPE {ALL("전체"), NORMAL("보통주"), ETF("ETF"), ETN("ETN"), XCLASS("상장클래스"); final String gaName; STOCK_TYPE(String gaName) {this.gaName = gaName;}}
    /**
     * getSearchResultV2 compares these constant names, ignoring case, against a global item's
     * nation code. KOR therefore excludes every StockInfo item, and ALL disables the check.
     */
    public enum NATION_CODE {ALL("전체"), KOR("한국"), USA("미국"), CHN("중국"), HKG("홍콩"), VNM("베트남"), IDN("인도네시아"), JPN("일본"), AUS("호주"), DEU("독일"), GBR("영국"); final String gaName; NATION_CODE(String gaName) {this.gaName = gaName;}}
    /**
     * Only domestic items in getSearchResultV2 use this. NXT and NXT_AFTER test the item's NXT
     * flag, while KOSPI and KOSDAQ test its market type character.
     */
    public enum KOR_DETAIL {ALL("전체"), NXT("NXT"), NXT_AFTER("NXT_AFTER"), KOSPI("코스피"), KOSDAQ("코스닥"); final String gaName; KOR_DETAIL(String gaName) {this.gaName = gaName;}}

    // 에러 발생 시 처리할 예외 로직을 지정
    public static STOCK_TYPE getStockType (String str) {
        // Parses by constant name after uppercasing, so "etf" gives ETF. Empty or null input and
        // any unknown name such as "ETF1" fall back to ALL instead of throwing.
        if (TextUtils.isEmpty(str)) {
            return STOCK_TYPE.ALL;
        }

        try {
            return STOCK_TYPE.valueOf(str.toUpperCase());
        } catch (IllegalArgumentException e) {// 적절한 에러 처리 로직
            return STOCK_TYPE.ALL;
        }
    }

    /**
     * Follows the same fallback rule as getStockType: "usa" gives USA, while an empty, null or
     * unrecognised code gives ALL, which getSearchResultV2 treats as no nation filter.
     */
    public static NATION_CODE getNationCode (String str) {
        if (TextUtils.isEmpty(str)) {
            return NATION_CODE.ALL;
        }

        try {
            return NATION_CODE.valueOf(str.toUpperCase());
        } catch (IllegalArgumentException e) {// 적절한 에러 처리 로직
            return NATION_CODE.ALL;
        }
    }

    /**
     * Follows the same fallback rule: "nxt_after" parses to NXT_AFTER, and anything unknown
     * becomes ALL, which applies no detail filter.
     */
    public static KOR_DETAIL getKorDetail (String str) {
        if (TextUtils.isEmpty(str)) {
            return KOR_DETAIL.ALL;
        }

        try {
            return KOR_DETAIL.valueOf(str.toUpperCase());
        } catch (IllegalArgumentException e) {// 적절한 에러 처리 로직
            return KOR_DETAIL.ALL;
        }
    }

    /**
     * Chooses which part of value is handed to HangulUtils.getHangulInitialSound, depending on
     * whether value and searchKey begin with characters that AppUtil2.isAlphaNum accepts.
     */
    public static String getHangulInitialSound(String value, String searchKey, boolean[] chosungList) {
        // The whole value is converted when it is non-empty and starts with a non-alphanumeric
        // character, or when the key is non-empty and starts with an alphanumeric one. This branch
        // is also taken for an empty value when the key starts alphanumerically.
        if ((!TextUtils.isEmpty(value) && !AppUtil2.isAlphaNum(value.charAt(0)))
                || (!TextUtils.isEmpty(searchKey) && AppUtil2.isAlphaNum(searchKey.charAt(0)))) {
            return HangulUtils.getHangulInitialSound(value, chosungList);
        }

        // Reaching here means the value is empty or starts alphanumerically, and the key is empty
        // or starts with a non-alphanumeric character.
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // 검색키가 영숫자가 아니고 대상이 영숫자로 시작하면, 처음 나오는 영숫자가 아닌 문자부터 초성을 추출한다.
        int startIndex = -1;
        // The scan starts at index 1 because index 0 is already known to be alphanumeric. For
        // example, if AppUtil2.isAlphaNum accepts A, B and C but not 전, value "ABC전자" gives
        // startIndex 3, so only "전자" is converted.
        for (int i = 1; i < value.length(); i++) {
            if (!AppUtil2.isAlphaNum(value.charAt(i))) {
                startIndex = i;
                break;
            }
        }

        // A value made only of alphanumerics yields an empty string, so callers that test the
        // result's length or indexOf see no initial-sound match for it.
        if (startIndex < 0) {
            return "";
        }

        return HangulUtils.getHangulInitialSound(value.substring(startIndex), chosungList);
    }


    /**
     * Rebuilds the nation ranking from USA at 0 through AUS at 8. Clearing first means only these
     * nine keys remain, and any code not listed, KOR included, later ranks as Integer.MAX_VALUE in
     * getPriority.
     */
    public void createCountryPriorityMap() {
        if (_countryPriorityMap == null) {
            _countryPriorityMap = new LinkedHashMap<>();
        } else {
            _countryPriorityMap.clear();
        }
        _countryPriorityMap.put("USA", 0);
        _countryPriorityMap.put("CHN", 1);
        _countryPriorityMap.put("HKG", 2);
        _countryPriorityMap.put("JPN", 3);
        _countryPriorityMap.put("GBR", 4);
        _countryPriorityMap.put("VNM", 5);
        _countryPriorityMap.put("IDN", 6);
        _countryPriorityMap.put("DEU", 7);
        _countryPriorityMap.put("AUS", 8);
    }

    /**
     * Answers whether any element matches in the global style. An empty key, after spaces are
     * removed, counts as a match, and digit mode is never used here, so every element goes through
     * the containment checks of isContactGlobal.
     */
    public boolean existGtsSearchResult(ArrayList<? extends CodeItem> array, String sKey) {
        // Spaces are removed and the key is uppercased once here. The predicates only uppercase
        // the candidate side, so they depend on this normalisation.
        String searchKey = sKey.replace(" ", "").toUpperCase();

        if ( searchKey.isEmpty() ) {
            return true;

        }
        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        if (array != null && !array.isEmpty()) {
            for (int i = 0; i < array.size(); ++i) {
                // Every element must be a StockItem2, or the cast throws ClassCastException. The
                // loop returns on the first match.
                StockItem2 item = (StockItem2) array.get(i);
                boolean isContact = isContactGlobal(item, searchKey, false, isChoSungList);
                if (isContact) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Domestic-style existence check built on isContact, which reports a match as any index of
     * zero or more.
     */
    public boolean existSearchResult(ArrayList<? extends CodeItem> array, String sKey) {
        String searchKey = sKey.replace(" ", "").toUpperCase();

        if ( searchKey.isEmpty() ) {
            return true;

        }

        // 검색키가 숫자인지 판단한다.
        boolean isDigitOnly = false;
        // Digit mode is on when the whole key is digits or when its first two characters are. So
        // "12AB" searches by code prefix, while "A1" does not.
        if ( AppUtil2.isDigit(searchKey) ) {
            isDigitOnly = true;
        } else if (searchKey.length() >= 2 &&  AppUtil2.isDigit(searchKey.substring(0, 2) )) {
            // 검색키가 숫자와 영문 혼합인 경우
            isDigitOnly = true;
        }

        // Computed once per search and passed to each predicate, so the key's flags are not
        // recomputed for every element.
        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        if (array != null && !array.isEmpty()) {
            for (int i = 0; i < array.size(); ++i) {
                StockItem2 item = (StockItem2) array.get(i);
                int indexOf = isContact(item, searchKey, isDigitOnly, isChoSungList);
                if (indexOf >= 0) {
                    return true;
                }

            }


        }
        return false;
    }

    /**
     * Broadest existence check. An element matches if isContactV2, the symbol-prefix test of
     * isContactGlobalCode or the containment test of isContactGlobal accepts it, and the || chain
     * stops at the first predicate that returns true.
     */
    public boolean existSearchResultV2(ArrayList<? extends CodeItem> array, String sKey) {
        String searchKey = sKey.replace(" ", "").toUpperCase();

        if ( searchKey.isEmpty() ) {
            return true;

        }

        // 검색키가 숫자인지 판단한다.
        boolean isDigitOnly = false;
        if ( AppUtil2.isDigit(searchKey) ) {
            isDigitOnly = true;
        } else if (searchKey.length() >= 2 &&  AppUtil2.isDigit(searchKey.substring(0, 2) )) {
            // 검색키가 숫자와 영문 혼합인 경우
            isDigitOnly = true;
        }

        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        if (array != null && !array.isEmpty()) {
            for (int i = 0; i < array.size(); ++i) {
                StockItem2 item = (StockItem2) array.get(i);
                boolean match = isContactV2(item, searchKey, isDigitOnly, isChoSungList) ||
                        isContactGlobalCode(item, searchKey, isChoSungList) ||
                        isContactGlobal(item, searchKey, false, isChoSungList);
                if (match) {
                    return true;
                }

            }


        }
        return false;
    }

    /**
     * Collects global-style matches in input order. An empty key returns null rather than an empty
     * list, so callers must handle both.
     */
    public ArrayList<CodeItem> getGtsSearchResult(ArrayList<? extends CodeItem> array, String sKey) {
        String searchKey = sKey.replace(" ", "").toUpperCase();
        ArrayList<CodeItem> arrResult = new ArrayList<CodeItem>(array.size());

        if (searchKey.isEmpty()) {
            return null;

        }

        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        // The loop also ends once _isStop is raised, returning only the matches found so far.
        for (int i = 0; i < array.size() && ! _isStop; ++i) {
            StockItem2 item = (StockItem2) array.get(i);
            boolean isContact = isContactGlobal(item, searchKey, false, isChoSungList);
            if (isContact) {
                arrResult.add(item);

            }
        }

        return arrResult;
    }

    /**
     * 신규 GTS 용 기능.
     * 1. 심볼이 검색키로 시작하는 종목을 먼저 담는다.
     * 2. 종목명에 검색키가 포함된 종목을 뒤에 담고 정렬한다.
     */
    public synchronized ArrayList<CodeItem> getNewGtsSearchResult (ArrayList<? extends CodeItem> array, String sKey, Comparator sortComparator) {
        // Symbol-prefix matches go to arrResult1 and name-only matches to arrResult2, and the
        // else-if keeps an item that matches both from being added twice. Because the method is
        // synchronized, two calls on one helper run one at a time, including the lazy map fill in
        // getPriority.
        String searchKey = sKey.replace(" ", "").toUpperCase();
        ArrayList<CodeItem> arrResult1 = new ArrayList<CodeItem>();
        ArrayList<CodeItem> arrResult2 = new ArrayList<CodeItem>();

        // An empty key returns null, while a null or empty array gives an empty list.
        if (searchKey.isEmpty()) {
            return null;

        }

        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        if (array != null && ! array.isEmpty()) {
            for (int i = 0; i < array.size() && !_isStop; i++) {
                StockItem2 item = (StockItem2) array.get(i);
                if (isContactGlobalCode(item, searchKey, isChoSungList)) {
                    arrResult1.add(item);

                } else if (isContactGlobalName(item, searchKey, isChoSungList)) {
                    arrResult2.add(item);

                }
            }
        }

        // With a caller comparator, only the name bucket is sorted and appended, so symbol-prefix
        // matches stay first in their input order.
        if (sortComparator != null) {
            Collections.sort(arrResult2, sortComparator);
            arrResult1.addAll(arrResult2);

        } else {
            // Without a comparator, both buckets are merged and the whole list is sorted, so the
            // prefix/name split no longer decides the order; the comparator below does.
            arrResult1.addAll(arrResult2);
            final String inputText = searchKey.toUpperCase();
            Collections.sort(arrResult1, new Comparator<CodeItem>() {
                @Override
                public int compare(CodeItem o1, CodeItem o2) {
                    if (TextUtils.isEmpty(inputText)) {
                        return 0;
                    }

                    // Only pairs of StockInfo are ranked. Any other pair compares as equal, and
                    // because Collections.sort is stable, such items keep their relative order.
                    if (o1 instanceof StockInfo && o2 instanceof StockInfo) {
                        StockInfo item1 = (StockInfo) o1;
                        StockInfo item2 = (StockInfo) o2;

                        // Symbols are uppercased, and names and English names have spaces removed
                        // and are uppercased, matching how searchKey was normalised.
                        final String originalSymbol1 = item1.getSymbol().toUpperCase();
                        final String originalSymbol2 = item2.getSymbol().toUpperCase();
                        final String originalName1 = item1.getName().replace(" ", "").toUpperCase();
                        final String originalEngName1 = item1.getEngName().replace(" ", "").toUpperCase();
                        final String originalName2 = item2.getName().replace(" ", "").toUpperCase();
                        final String originalEngName2 = item2.getEngName().replace(" ", "").toUpperCase();

                        // 종목코드 완전 일치
                        boolean item1ExactSymbolMatch = inputText.equals(originalSymbol1);
                        boolean item2ExactSymbolMatch = inputText.equals(originalSymbol2);

                        // 종목명 완전 일치
                        boolean item1ExactNameMatch = inputText.equals(originalName1) || inputText.equals(originalEngName1);
                        boolean item2ExactNameMatch = inputText.equals(originalName2) || inputText.equals(originalEngName2);

                        // 종목코드 완전 일치가 우선
                        if (item1ExactSymbolMatch && !item2ExactSymbolMatch) {
                            return -1;

                        } else if (!item1ExactSymbolMatch && item2ExactSymbolMatch) {
                            return 1;

                        }

                        // 종목명 완전 일치가 우선
                        if (item1ExactNameMatch && !item2ExactNameMatch) {
                            return -1;

                        } else if (!item1ExactNameMatch && item2ExactNameMatch) {
                            return 1;

                        }

                        // 국가별 우선순위 적용
                        int priority1 = getPriority(item1.getNationCode());
                        // getPriority gives 0 for USA up to 8 for AUS, and Integer.MAX_VALUE for
                        // unlisted codes. Integer.compare handles that large value without the
                        // overflow a subtraction could cause.
                        int priority2 = getPriority(item2.getNationCode());

                        if (priority1 != priority2) {
                            return Integer.compare(priority1, priority2);
                        }

                        // 부분 일치 처리
                        // 심볼이나 이름이 완전 일치는 아니지만 입력값을 포함하는 종목이 우선
                        if (!item1ExactSymbolMatch && !item1ExactNameMatch) {
                            boolean item1SymbolStartsWithInput = originalSymbol1.contains(inputText);
                            boolean item2SymbolStartsWithInput = originalSymbol2.contains(inputText);
                            boolean item1NameStartsWithInput = originalName1.contains(inputText) || originalEngName1.contains(inputText);
                            boolean item2NameStartsWithInput = originalName2.contains(inputText) || originalEngName2.contains(inputText);

                            // 종목코드 부분 일치 우선
                            if (item1SymbolStartsWithInput && !item2SymbolStartsWithInput) {
                                return -1;

                            } else if (!item1SymbolStartsWithInput && item2SymbolStartsWithInput) {
                                return 1;

                            } else if (item1SymbolStartsWithInput && item2SymbolStartsWithInput) {
                                // 부분 일치가 나타난 위치로 정렬 (앞쪽 일치가 우선)
                                int position1 = originalSymbol1.indexOf(inputText);
                                int position2 = originalSymbol2.indexOf(inputText);

                                if (position1 != position2) {
                                    return Integer.compare(position1, position2);
                                }
                            }

                            // 종목명 부분 일치 우선
                            if (item1NameStartsWithInput && !item2NameStartsWithInput) {
                                return -1;

                            } else if (!item1NameStartsWithInput && item2NameStartsWithInput) {
                                return 1;

                            }

                            // 국가별 우선순위 적용 (부분 일치의 경우에도)
                            if (priority1 != priority2) {
                                return Integer.compare(priority1, priority2);
                            }

                            // 모든 조건이 동일하면 사전순 정렬
                            return originalSymbol1.compareTo(originalSymbol2);
                        }

                        // 모든 조건이 동일한 경우 기본 정렬(종목코드 순)
                        return originalSymbol1.compareTo(originalSymbol2);
                    }

                    // 두 객체가 StockInfo 타입이 아닌 경우 기본 비교
                    return 0;
                }
            });
        }

        return arrResult1;
    }

    /**
     * Looks up a nation's rank, building the map first if it is null or empty. An unknown or null
     * code returns Integer.MAX_VALUE, so it sorts after every listed nation.
     */
    private int getPriority(String countryCode) {
        if (_countryPriorityMap == null || _countryPriorityMap.isEmpty()) {
            createCountryPriorityMap();

        }

        if (_countryPriorityMap.containsKey(countryCode)) {
            return (int) _countryPriorityMap.get(countryCode);
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Collects domestic-style matches through isContact. An empty key returns null.
     */
    public ArrayList<CodeItem> getSearchResult(ArrayList<? extends CodeItem> array, String sKey) {
        String searchKey = sKey.replace(" ", "").toUpperCase();
        ArrayList<CodeItem> arrResult = new ArrayList<CodeItem>(array.size());

        if ( searchKey.isEmpty() ) {
            return null;

        }

        // 검색키가 숫자인지 판단한다.
        boolean isDigitOnly = false;
        if ( AppUtil2.isDigit(searchKey) ) {
            isDigitOnly = true;

        } else if (searchKey.length() >= 2 &&  AppUtil2.isDigit(searchKey.substring(0, 2) )) {
            // 검색키가 숫자와 영문 혼합인 경우
            isDigitOnly = true;

        }

        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        // lastPos tracks the smallest match index seen so far. A match earlier than all previous
        // ones is inserted at the front, and others are appended.
        int lastPos = 99;

        for (int i = 0; i < array.size() && ! _isStop; ++i) {
            StockItem2 item = (StockItem2) array.get(i);
            int indexOf = isContact(item, searchKey, isDigitOnly, isChoSungList);
            if (indexOf >= 0) {
                if ( indexOf < lastPos ) {
                    arrResult.add(0, item);
                    lastPos = indexOf;
                } else {
                    arrResult.add(item);
                }

            }


        }

        // This name sort reorders the whole list, so the final order is by name. Because
        // Collections.sort is stable, the front-insertion order above survives only among items
        // with equal names.
        Collections.sort(arrResult, new Comparator<CodeItem>() {
            @Override
            public int compare(CodeItem lhs, CodeItem rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        return arrResult;
    }

    /**
     * GA(CodeSearch) Event 의 카운트를 사용함. 사용빈도 높은 종목을 Primiary 로 한다.
     */
    public ArrayList<CodeItem> getSearchResultV2(ArrayList<? extends CodeItem> array, String sKey, NATION_CODE nationCode, STOCK_TYPE stockType, KOR_DETAIL korDetail) {
        // Unlike getSearchResult, this method does not reject an empty key. isContactV2 and
        // isContactGlobalNameV2 return true for it, so every item that passes the nation, type and
        // detail filters is returned.
        String searchKey = sKey.replace(" ", "").toUpperCase();
        ArrayList<CodeItem> arrResult = new ArrayList<CodeItem>();

        // 검색키가 숫자인지 판단한다.
        boolean isDigitOnly = false;
        if ( AppUtil2.isDigit(searchKey) ) {
            isDigitOnly = true;
        } else if (searchKey.length() >= 2 &&  AppUtil2.isDigit(searchKey.substring(0, 2) )) {
            // 검색키가 숫자와 영문 혼합인 경우
            isDigitOnly = true;
        }

        boolean[] isChoSungList = HangulUtils.getIsChoSungList(searchKey);

        // 한글 → 영어문자열 변환(동일발음)
        String searchKey_Engstring = replaceEngToHan(searchKey);
        // 한글 → 영어발음 변환
        StringBuilder searchKey_EngPronunciation = convertEnglishToKoreanPronunciation(searchKey);
        // 영어발음 → 초성 변환
        String searchEngPronunciation = searchKey_EngPronunciation.toString();
        String chosung_String = extractChosung(searchEngPronunciation).toString();

        // Holds each accepted item's rank from getMatchRank for the final sort. It is keyed by the
        // item object, so lookups rely on how StockItem2 defines equals and hashCode.
        Map<StockItem2, Integer> matchRankMap = new HashMap<>();

        for (int i = 0; i < array.size() && ! _isStop; i++) {
            StockItem2 item = (StockItem2) array.get(i);

            // Null entries are skipped.
            if ( item == null) {
                continue;
            }

            boolean isContainWithCondition = false;

            // Global items are rejected outright for the KOR filter. Otherwise they must match by
            // symbol prefix or by name or English-name containment, and are then filtered by
            // nation and kind.
            if ( item instanceof StockInfo ) {
                if (nationCode == NATION_CODE.KOR) {
                    continue;
                }

                StockInfo globalItem = (StockInfo) item;

                boolean isContainGlobal = isContactGlobalCode(globalItem, searchKey, isChoSungList) ||
                        isContactGlobalNameV2(globalItem, searchKey, isChoSungList) ;
                if ( ! isContainGlobal ) {
                    continue;
                }

                // The nation filter compares the enum constant's name with the item's code,
                // ignoring case, so NATION_CODE.USA matches "usa" as well as "USA".
                if ( nationCode != NATION_CODE.ALL && ! nationCode.name().equalsIgnoreCase(globalItem.getNationCode()) ) {
                    continue;
                }

                // The kind code is resolved through ItemMaster's COM_KIND table. A missing or N/A
                // result becomes the 미분류 label, which passes ALL and NORMAL but neither ETF nor
                // ETN.
                String kindCode = ItemMaster.findGtsSubItemInfo("COM_KIND", globalItem.getKindCode());
                if (TextUtils.isEmpty(kindCode) || kindCode.equalsIgnoreCase("N/A") ) {
                    kindCode = "미분류";
                }

                // Each continue inside this switch moves to the next element of the for loop, not
                // just out of the switch. XCLASS therefore excludes every global item.
                switch ( stockType ) {
                    case ALL: {}
                    break;
                    case NORMAL: {
                        if ("ETF".equalsIgnoreCase(kindCode) || "ETN".equalsIgnoreCase(kindCode) ) {
                            continue;
                        }

                    }
                    break;
                    case ETF: {
                        if ( ! "ETF".equalsIgnoreCase(kindCode) ) {
                            continue;
                        }

                    }
                    break;
                    case ETN: {
                        if ( ! "ETN".equalsIgnoreCase(kindCode) ) {
                            continue;
                        }

                    }
                    break;
                    case XCLASS: {
                        continue;
                    }
                }

                isContainWithCondition = true;

            } else {
                // Domestic items are considered only for ALL or KOR. A StockItem2 that is neither
                // a StockInfo nor a DomesticStockItem is never included.
                if ( item instanceof DomesticStockItem && (nationCode == NATION_CODE.ALL || nationCode == NATION_CODE.KOR) ) {
                    DomesticStockItem domItem = (DomesticStockItem) item;

                    boolean isSearched = false;

                    isSearched = isContactV2(item, searchKey, isDigitOnly, isChoSungList);

                    // Fuzzy fallback for when isContactV2 finds nothing. The item name goes
                    // through replaceEngToHan and the letter rewrite, and is compared with the key
                    // prepared the same way.
                    if ( ! isSearched ) {
                        String searchName = replaceEngToHan(item.getName());
                        // 한글 → 영어발음 변환
                        StringBuilder searchName_EngPronunciation = convertEnglishToKoreanPronunciation(searchName);
                        // 영어발음 → 초성 변환
                        String searchName_EngPronunciation_String = searchName_EngPronunciation.toString();
                        String searchName_Chosung = extractChosung(searchName).toString();

                        boolean startsWithChosung = false;
                        if ( ! chosung_String.isEmpty() ) {
                            startsWithChosung = searchName_Chosung.toLowerCase().startsWith(chosung_String.toLowerCase());
                        }

                        boolean containsKorean = searchName.toLowerCase().contains(searchKey_Engstring.toLowerCase());
                        boolean containsEnglishPronunciation = searchName_EngPronunciation_String.toLowerCase().contains(searchEngPronunciation.toLowerCase());
                        // Similarity is 1 minus the Hangul-aware distance divided by the longer
                        // length. For example, lengths 4 and 5 with distance 1 give 1 - 1/5 = 0.8,
                        // while distance 2 gives 0.6.
                        float similarity = 1.0f - (float) koreanLevenshteinDistance(searchKey_EngPronunciation, searchName_EngPronunciation) / Math.max(searchKey_EngPronunciation.length(), searchName_EngPronunciation.length());

                        if (containsKorean) similarity += 0.5f;
                        if (containsEnglishPronunciation) similarity += 0.3f;

                        // An item passes when either containment test holds. When neither holds,
                        // the raw similarity must be at least 0.7.
                        isSearched = similarity >= 0.7f || containsEnglishPronunciation || containsKorean;
                    }
                    if ( isSearched ) {
                        // 국내주식장르 선택에 따른 필터링
                        boolean isPassGenre = true;
                        if (isPassGenre) {
                            // NORMAL excludes ETFs and ETNs for domestic items, as it does for
                            // global items.
                            switch (stockType) {
                                // For domestic items the type comes from ItemMaster.getCodeType on
                                // the item code. NORMAL drops codes typed '8' or 'E', ETF keeps
                                // only '8', ETN keeps only 'E', and XCLASS keeps only 'U'.
                                case ALL:
                                    break;
                                case NORMAL: {
                                    if (ItemMaster.getCodeType(item.getCode()) == '8'
                                            || ItemMaster.getCodeType(item.getCode()) == 'E') {
                                        isPassGenre = false;
                                    }
                                }
                                break;
                                case ETF: {
                                    if (ItemMaster.getCodeType(item.getCode()) == '8') {
                                        isPassGenre = true;
                                    } else {
                                        isPassGenre = false;
                                    }
                                }
                                break;
                                case ETN: {
                                    if (ItemMaster.getCodeType(item.getCode()) == 'E') {
                                        isPassGenre = true;
                                    } else {
                                        isPassGenre = false;
                                    }
                                }
                                break;
                                case XCLASS: {
                                    if (ItemMaster.getCodeType(item.getCode()) == 'U') {
                                        isPassGenre = true;
                                    } else {
                                        isPassGenre = false;
                                    }
                                }
                                break;
                            }
                        }

                        // 한국 상세구분 필터링(NXT)
                        boolean isPassDetail = true;
                        // The detail filter runs only if the type filter passed. NXT needs
                        // isNXT(), NXT_AFTER also needs getMarketBitWise() to equal 12, KOSPI
                        // needs market type 'J', and KOSDAQ needs 'Q'.
                        if (isPassGenre) {
                            switch (korDetail) {
                                case ALL: {
                                }
                                break;
                                case NXT:
                                    isPassDetail = domItem.isNXT();
                                    break;
                                case NXT_AFTER:
                                    isPassDetail = domItem.isNXT() && 12 == domItem.getMarketBitWise();
                                    break;
                                case KOSPI:
                                    isPassDetail = 'J' == domItem.getMarketType();
                                    break;
                                case KOSDAQ:
                                    isPassDetail = 'Q' == domItem.getMarketType();
                                    break;
                            }
                        }

                        // Both filters must pass, or the item is dropped even though its name
                        // matched.
                        isContainWithCondition = isPassGenre && isPassDetail;
                    }
                }
            }

            // Accepted items keep their loop order in arrResult until the sort below, and each has
            // its match rank recorded alongside.
            if ( isContainWithCondition ) {
                arrResult.add(item);
                // 검색어와의 매칭 우선순위 정보
                int matchRank =  getMatchRank(item, searchKey, chosung_String);
                matchRankMap.put(item, matchRank);
            }
        }

        // 정렬 - EVENT COUNT GA 내림차순 정렬
        Collections.sort(arrResult, new Comparator<CodeItem>() {
            @Override
            public int compare(CodeItem o1, CodeItem o2) {
                // 사용빈도 값을 기준으로 정렬
                int o1EventCountGA = o1.getEventCountGA();
                int o2EventCountGA = o2.getEventCountGA();

                // The first sort key is the match rank, with 0 before 99. Within a rank, the item
                // with the higher GA event count comes first, so counts 50 and 10 order as 50, 10.
                int rank1 = matchRankMap.containsKey(o1) ? matchRankMap.get(o1) : 99;
                int rank2 = matchRankMap.containsKey(o2) ? matchRankMap.get(o2) : 99;

                if ( rank1 != rank2 ) {
                    return Integer.compare(rank1, rank2);
                } else {
                    return Integer.compare(o2EventCountGA, o1EventCountGA);  // 주의: o2와 o1을 비교해야 내림차순이 됨
                }
            }
        });

        return arrResult;
    }

    /**
     * 우선순위 계산 (낮은 값이 우선)
     */
    private int getMatchRank(CodeItem obj, String searchKey, String chosung_String) {
        // A null item or an empty key ranks 99, the lowest priority.
        if ((obj == null) || TextUtils.isEmpty(searchKey))
            return 99;

        // A null code, symbol or name becomes an empty string so the equality tests below cannot
        // throw. Uppercasing with Locale.ROOT keeps the comparison independent of the device
        // locale.
        String objCode = (obj.getCode() != null) ? obj.getCode().toUpperCase(Locale.ROOT) : "";
        String objSymbol = (obj.getSymbol() != null) ? obj.getSymbol().toUpperCase(Locale.ROOT) : "";
        String objName = (obj.getName() != null) ? obj.getName().toUpperCase(Locale.ROOT) : "";
        String objEngName = (obj.getEngName() != null) ? obj.getEngName().toUpperCase(Locale.ROOT) : "";
        String inputText = searchKey.toUpperCase(Locale.ROOT);

        // 해외종목은 심볼, 국내종목은 종목코드를 비교한다.
        // 종목코드 또는 종목명이 완전일치하면 0, 그 외는 99 (해외종목은 미국 종목만 0)
        boolean isGlobal = obj instanceof StockInfo;
        // Global items compare their symbol and domestic items their code. A domestic code
        // "123456" with key "123456" ranks 0, while a global item whose symbol equals the key
        // ranks 0 only if its nation code is exactly "USA", and 99 otherwise.
        boolean exactSymbolMatch = (isGlobal ? objSymbol : objCode).equals(inputText);
        boolean exactNameMatch = objName.equals(inputText) || objEngName.equals(inputText);
        boolean isExcludedNation = isGlobal && !"USA".equals(((StockInfo) obj).getNationCode());
        int nRank = (!isExcludedNation && (exactSymbolMatch || exactNameMatch)) ? 0 : 99;

        return nRank;
    }

    /**
     * Accepts ASCII letters only, so accented or full-width letters do not count.
     */
    public boolean isEnglishCharacter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    /**
     * Accepts the range from ㄱ to ㅎ in the compatibility jamo block, which also covers the
     * compound consonants between them.
     */
    public boolean isChosung(char ch) {
        return (ch >= 'ㄱ' && ch <= 'ㅎ');
    }

    /**
     * Both bounds come from CodeSearchDefine and are inclusive.
     */
    public static boolean isKoreanCharacter(char ch) {
        return (ch >= CodeSearchDefine.HANGUL_BEGIN_UNICODE && ch <= CodeSearchDefine.HANGUL_END_UNICODE);
    }

    /**
     * Rewrites the input letter by letter. After uppercasing, each ASCII letter is replaced by its
     * entry in EnglishPronunciation's map, keyed by the one-letter string, and letters without an
     * entry stay as they are. Every other character is copied unchanged, so a string with no ASCII
     * letters comes back as its uppercased form.
     */
    private StringBuilder convertEnglishToKoreanPronunciation(String input) {
        if (TextUtils.isEmpty(input)) {
            return new StringBuilder();
        }

        String inputUpper = input.toUpperCase();

        StringBuilder result = new StringBuilder();

        Map<String, String> mapEngKor = EnglishPronunciation.getENGLISH_TO_KOREAN_MAP();

        int strSize = inputUpper.length();

        for (int i = 0; i < strSize; i++) {
            char c = inputUpper.charAt(i);
            if (isEnglishCharacter(c)) {
                String key = Character.toString(c);
                String korean = mapEngKor.get(key);

                if (korean == null) {
                    korean = String.valueOf(c);
                }
                result.append(korean);
            } else {
                result.append(c);
            }
        }

        return result;
    }

    /**
     * Keeps one initial consonant per syllable and copies bare consonants through. Every other
     * character, such as Latin letters, digits or spaces, is dropped, so "AB1" yields an empty
     * result.
     */
    public StringBuilder extractChosung(String input) {
        if (TextUtils.isEmpty(input)) {
            return new StringBuilder();
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char currentChar = input.charAt(i);

            if (currentChar >= CodeSearchDefine.HANGUL_BEGIN_UNICODE && currentChar <= CodeSearchDefine.HANGUL_END_UNICODE) {
                // 현재 글자가 한글인 경우
                int codePoint = currentChar - CodeSearchDefine.HANGUL_BEGIN_UNICODE;
                int chosungIndex = codePoint / CodeSearchDefine.HANGUL_BASE_UNIT;
                char chosung = HangulUtils.INITIAL_SOUND[chosungIndex];
                result.append(chosung);
            } else if (isChosung(currentChar)) {
                // 현재 글자가 초성인 경우 - 추가
                result.append(currentChar);
            }
        }

        return result;
    }


    /**
     * Replaces the whole string only when LinkData's similarity list holds it as an exact key and
     * maps it to a non-empty value. Null, empty and unmatched inputs are returned as given.
     */
    private String replaceEngToHan(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        str.toLowerCase();
        LinkedHashMap similarityList = LinkData.getSimilarityList();

        if ( similarityList == null || similarityList.isEmpty() ) {
            return str;
        }

        if ( similarityList.containsKey(str) ) {
            String newStr = (String) similarityList.get(str);
            if ( ! TextUtils.isEmpty(newStr) ) {
                str = newStr;
            }
        }

        return str;
    }


    /**
     * Returns a match position, or -1 for no match. Callers test it against zero, and
     * getSearchResult also uses it to order insertion.
     */
    public int isContact(CodeItem item, String key, boolean isDigitOnly, boolean[] chosungList) {
        if (isDigitOnly) {
            // In digit mode, a code prefix returns the fixed value 6 instead of a position. If the
            // code does not start with the key, name matching is still tried.
            if (item.getCode().startsWith(key) == true) {
                return 6;
            }
        }

        // 검색 대상의 이름에서 문자열을 추출하여 원하는 문자열이 있는지를 확인하고 위치를 리턴한다.
        if (item.getName() != null) {
            String sItemName = item.getName().replace(" ", "");
            // 현재값과 이름중의 문자가 매칭되는지 확인
            String originalName = getHangulInitialSound(sItemName, key, chosungList);
            int indexOfChosungKey = originalName.indexOf(key);
            int indexOfUpperCaseKey=  originalName.toUpperCase().indexOf(key.toUpperCase());;
            // An empty initial-sound string, such as one from an all-alphanumeric name searched
            // with a Hangul key, counts as no match even if the raw name would contain the key.
            if ( originalName.length() > 0 ) {
                if ( indexOfChosungKey >= 0 || indexOfUpperCaseKey >= 0 ) {
                    // Once a hit exists, the position in the plain spaceless name is preferred
                    // over the position in the initial-sound string. If "ABC전자" with key "C"
                    // passes the check above, the result is 2, taken from the plain name.
                    int indexOfName = sItemName.toUpperCase().indexOf(key.toUpperCase());
                    if ( indexOfName >= 0 ) {
                        return indexOfName;

                    } else if ( indexOfChosungKey >= 0 ) {
                        return indexOfChosungKey;
                    } else {
                        return indexOfUpperCaseKey;
                    }

                }
            }
        }

        return -1;
    }

    /**
     * Global-style containment test that returns no position. The key is expected to be uppercased
     * already, since only the candidate side is uppercased.
     */
    public boolean isContactGlobal(CodeItem item, String key, boolean isDigitOnly, boolean[] chosungList) {
        boolean isRet = false;
        // Digit mode checks the prefixes of the symbol, the spaceless name and the three sequence
        // names, returning true on the first hit. isRet is never set in this branch, so the branch
        // ends by returning false.
        if (isDigitOnly) {
            String upperSymbol = item.getSymbol().toUpperCase();
            String upperName = item.getName().replace(" ", "").toUpperCase();
            if (upperSymbol.startsWith(key) == true
                    || upperName.startsWith(key) == true ) {
                return true;
            }

            if ( ! isRet && item.getSeqName1() != null && item.getSeqName1().length() > 0 ) {
                if ( item.getSeqName1().toUpperCase().startsWith(key) == true ) {
                    return true;
                }
            }

            if ( ! isRet && item.getSeqName2() != null && item.getSeqName2().length() > 0 ) {
                if (item.getSeqName2().toUpperCase().startsWith(key) == true) {
                    return true;
                }
            }

            if ( ! isRet && item.getSeqName3() != null && item.getSeqName3().length() > 0 ) {
                if ( item.getSeqName3().toUpperCase().startsWith(key) == true) {
                    return true;
                }
            }

            return isRet;
        }

        // Otherwise the symbol, the name and sequence names 1 to 3 are tried in turn. Each is
        // converted by getHangulInitialSound and searched for the key as-is or after uppercasing,
        // and later fields are skipped once one matches.
        if ( item.getSymbol() != null && item.getSymbol().length() > 0) {
            String symbol = item.getSymbol().replace(" ", "");
            String originalName = getHangulInitialSound(symbol, key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && item.getName() != null ) {
            String originalName = getHangulInitialSound(item.getName().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && item.getSeqName1() != null && item.getSeqName1().length() > 0 ) {
            String originalName = getHangulInitialSound(item.getSeqName1().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && item.getSeqName2() != null && item.getSeqName2().length() > 0 ) {
            String originalName = getHangulInitialSound(item.getSeqName2().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && item.getSeqName3() != null && item.getSeqName3().length() > 0 ) {
            String originalName = getHangulInitialSound(item.getSeqName3().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    return true;
                }
            }
        }

        return isRet;
    }

    /**
     * Symbol-only prefix test: with key "AB", a converted symbol of "ABC" matches while "XABC"
     * does not. getNewGtsSearchResult uses it to put symbol hits first.
     */
    public boolean isContactGlobalCode(CodeItem item, String key, boolean[] chosungList) {
        if ( item.getSymbol() != null && item.getSymbol().length() > 0) {
            String symbol = item.getSymbol().replace(" ", "");
            String originalName = getHangulInitialSound(symbol, key, chosungList);
            if (originalName != null && !originalName.isEmpty() && originalName.toUpperCase().startsWith(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 종목명에서 초성검색 결과를 보여줌.
     */
    public boolean isContactGlobalName(CodeItem cItem, String key, boolean[] chosungList) {
        // Checks the name, the English name and sequence names 1 to 3, in that order, for the key
        // anywhere in their converted form. It never looks at the symbol, which lets
        // getNewGtsSearchResult keep symbol hits and name hits apart.
        boolean isRet = false;
        String originalName;

        if ( cItem.getName() != null ) {
            originalName = getHangulInitialSound(cItem.getName().replace(" ", ""), key, chosungList);
            if (originalName != null && originalName.length() > 0) {
                if (originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0) {
                    isRet = true;
                }
            }
        }

        if ( !isRet && cItem.getEngName() != null && cItem.getEngName().length() > 0 ) {
            originalName = getHangulInitialSound(cItem.getEngName().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && cItem.getSeqName1() != null && cItem.getSeqName1().length() > 0 ) {
            originalName = getHangulInitialSound(cItem.getSeqName1().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && cItem.getSeqName2() != null && cItem.getSeqName2().length() > 0 ) {
            originalName = getHangulInitialSound(cItem.getSeqName2().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        if ( ! isRet && cItem.getSeqName3() != null && cItem.getSeqName3().length() > 0 ) {
            originalName = getHangulInitialSound(cItem.getSeqName3().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    isRet = true;

                }
            }
        }

        return isRet;
    }

    public boolean isContactGlobalNameV2(CodeItem cItem, String key, boolean[] chosungList) {

        // Narrower variant used by getSearchResultV2. An empty key matches everything, and only
        // the name and English name are examined, not the sequence names.
        if (TextUtils.isEmpty(key))
            return true;

        boolean isRet = false;
        String originalName;

        if ( cItem.getName() != null ) {
            originalName = getHangulInitialSound(cItem.getName().replace(" ", ""), key, chosungList);
            if (originalName != null && originalName.length() > 0) {
                if (originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0) {
                    isRet = true;
                }
            }
        }

        if ( !isRet && cItem.getEngName() != null && cItem.getEngName().length() > 0 ) {
            originalName = getHangulInitialSound(cItem.getEngName().replace(" ", ""), key, chosungList);
            if ( originalName != null && originalName.length() > 0) {
                if ( originalName.indexOf(key) >= 0
                        || originalName.toUpperCase().indexOf(key) >= 0 ) {
                    return true;
                }
            }
        }

        return isRet;
    }

    /**
     * 숫자 검색이면 종목코드가 검색키로 시작하는지, 아니면 종목명 또는 종목명의 초성에 검색키가 있는지 확인한다.
     */
    public boolean isContactV2(CodeItem item, String key, boolean isDigitOnly, boolean[] chosungList) {
        // A null item never matches and an empty key always does, which is what lets
        // getSearchResultV2 list everything for an empty key.
        if ( item == null)
            return false;

        if (TextUtils.isEmpty(key))
            return true;

        // Digit mode compares only the code prefix, using getCode rather than the symbol. A null
        // code counts as no match.
        if (isDigitOnly) {
            String upperSymbol = item.getCode();
            return upperSymbol != null && upperSymbol.toUpperCase().startsWith(key);
        }

        String origin = item.getName();
        if (TextUtils.isEmpty(origin))
            return false;

        String originWOSpace = origin.replace(" ", "");

        // The full spaceless name is converted here, bypassing the alphanumeric-prefix rules of
        // getHangulInitialSound.
        String hangul = HangulUtils.getHangulInitialSound(originWOSpace, chosungList);

        // Global items need the initial-sound string to start with the key, while domestic items
        // accept the key anywhere in it. Key "ㅈ" thus matches an initial-sound string "ㅅㅈ" only
        // for a domestic item, and both kinds accept the key anywhere in the plain name.
        boolean isStockObj = item instanceof StockInfo;

        // 초성이 존재한다면.
        if (hangul != null) {
            if (isStockObj) {
                // Global(해외) 는 초성은 앞부분 일치, 종목명은 포함 여부를 비교한다.
                return hangul.startsWith(key)
                        || hangul.toUpperCase().startsWith(key)
                        || originWOSpace.contains(key)
                        || originWOSpace.toUpperCase().contains(key);


            } else {
                // Domestic(국내) 는 초성과 종목명의 포함 여부를 비교한다.
                return hangul.contains(key)
                        || hangul.toUpperCase().contains(key)
                        || originWOSpace.contains(key)
                        || originWOSpace.toUpperCase().contains(key);

            }

            // 초성이 없다면.
        } else {
            // 종목명 - 한글
            return originWOSpace.contains(key)
                    || originWOSpace.toUpperCase().contains(key);
        }
    }

    // 한글 문자열의 유사성을 계산하는 함수
    public int koreanLevenshteinDistance(StringBuilder stringBuilder1, StringBuilder stringBuilder2) {
        // Two-row edit distance in which substituting two Hangul syllables costs
        // calculateKoreanCharacterDistance instead of 1. If either side is empty, the method
        // returns the other side's length.
        int len1 = stringBuilder1.length();
        int len2 = stringBuilder2.length();

        // 초기화
        if (len1 == 0) return len2;
        if (len2 == 0) return len1;

        // 현재 행 및 이전 행의 레벨스 변수 초기화
        int[] prev = new int[len2 + 1];
        int[] curr = new int[len2 + 1];

        // Only two rows of len2 + 1 ints are kept and swapped after each i, so memory grows only
        // with the second string. After the last swap, prev holds the final row.
        for (int j = 0; j <= len2; j++) {
            prev[j] = j;
        }

        for (int i = 1; i <= len1; i++) {
            curr[0] = i;
            char c1 = stringBuilder1.charAt(i - 1);

            for (int j = 1; j <= len2; j++) {
                char c2 = stringBuilder2.charAt(j - 1);
                int cost;

                // 문자 간 거리 계산
                if (c1 == c2) {
                    cost = 0;
                } else if (isKoreanCharacter(c1) && isKoreanCharacter(c2)) {
                    // 한글 문자 간 거리 계산
                    cost = calculateKoreanCharacterDistance(c1, c2);
                } else {
                    cost = 1;
                }

                // 현재 행에 최소값으로 업데이트
                int insert = prev[j] + 1;
                int delete = curr[j - 1] + 1;
                int substitute = prev[j - 1] + cost;
                curr[j] = Math.min(insert, Math.min(delete, substitute));
            }

            // 현재 행과 이전 행 교환
            int[] temp = prev;
            prev = curr;
            curr = temp;
        }

        // 최종 거리 결과 반환
        return prev[len2];
    }

    // 한글 문자의 초성, 중성, 종성 거리 계산 함수
    private int calculateKoreanCharacterDistance(char c1, char c2) {
        // A non-syllable on either side costs 1, like any other mismatch.
        if (!isKoreanCharacter(c1) || !isKoreanCharacter(c2)) {
            return 1; // 다른 문자는 거리가 1로 처리
        }

        // Each offset splits into a leading index (offset / HANGUL_BASE_UNIT), a vowel index
        // ((offset % HANGUL_BASE_UNIT) / 28) and a final index (offset % 28).
        int code1 = c1 - CodeSearchDefine.HANGUL_BEGIN_UNICODE;
        int code2 = c2 - CodeSearchDefine.HANGUL_BEGIN_UNICODE;

        int chosung1 = code1 / CodeSearchDefine.HANGUL_BASE_UNIT;
        int jungsung1 = (code1 % CodeSearchDefine.HANGUL_BASE_UNIT) / 28;
        int jongsung1 = code1 % 28;

        int chosung2 = code2 / CodeSearchDefine.HANGUL_BASE_UNIT;
        int jungsung2 = (code2 % CodeSearchDefine.HANGUL_BASE_UNIT) / 28;
        int jongsung2 = code2 % 28;

        // A different leading consonant adds 2, and a different vowel or final adds 1 each, so
        // results range from 0 to 4. Syllables that differ only in their final cost 1, and those
        // differing in leading consonant and vowel cost 3.
        int distance = 0;
        if (chosung1 != chosung2) {
            distance += 2;
        }
        if (jungsung1 != jungsung2) {
            distance += 1;
        }
        if (jongsung1 != jongsung2) {
            distance += 1;
        }

        return distance;
    }

    /**
     * Returns every item whose rewritten name passes a containment test or reaches 0.7 similarity,
     * ordered by the SimilarItem comparator below. An empty key returns null, and the key is used
     * as given, without the space stripping and uppercasing the other searches apply.
     */
    public ArrayList<CodeItem> filterArray(String key, ArrayList<? extends CodeItem> items) {
        if (TextUtils.isEmpty(key)) {
            return null;

        }

        ArrayList<SimilarItem> similarItems = new ArrayList<>();

        // 한글 → 영어문자열 변환
        String key_EngString = replaceEngToHan(key);

        // 한글 → 영어발음 변환
        StringBuilder key_EngPronunciation = convertEnglishToKoreanPronunciation(key);
        // 영어발음 → 초성 변환
        String searchEngPronunciation = key_EngPronunciation.toString();
        String chosung_String = extractChosung(searchEngPronunciation).toString();

        // Each item name is rewritten the same way as the key, so both sides are compared in the
        // same form. The loop ends early when _isStop is raised.
        for (CodeItem item : items) {
            if ( _isStop ) {
                break;
            }

            // 한글 → 영어문자열 변환
            String name_EngString = replaceEngToHan(item.getName());

            // 한글 → 영어발음 변환
            StringBuilder name_EngPronunciation = convertEnglishToKoreanPronunciation(name_EngString);
            String name_EngPronunciationString = name_EngPronunciation.toString();
            // 영어발음 → 초성 변환
            String name_chosung;
            name_chosung = extractChosung(name_EngPronunciationString).toString();
            boolean startsWithChosung = false;
            // Despite its name, startsWithChosung is true when the key's initial consonants occur
            // anywhere in the name's. When the key has no initials, it stays false instead of
            // matching everything.
            if ( chosung_String.length() > 0 ) {
                startsWithChosung = name_chosung.toLowerCase().contains(chosung_String.toLowerCase());
            }

            boolean containsKorean = name_EngString.toLowerCase().contains(key_EngString.toLowerCase());
            // indexOf gives the first hit position, or -1 when contains is false, so each location
            // is meaningful only alongside its flag.
            int originalMatchLocation = name_EngString.toLowerCase().indexOf(key_EngString.toLowerCase());

            boolean containsEnglishPronunciation = name_EngPronunciationString.toLowerCase().contains(searchEngPronunciation.toLowerCase());
            int pronunciationMatchLocation = name_EngPronunciationString.toLowerCase().indexOf(searchEngPronunciation.toLowerCase());

            int prefixMatch = calculatePrefixMatchLength(key_EngPronunciation, name_EngPronunciation);
            int originalLength = name_EngString.length();

            // The base score is 1 minus the normalised distance, plus bonuses of 0.5, 0.4 and 0.3.
            // For example, distance 2 over a longer length of 5 gives 0.6, and a name that also
            // contains the key's initials reaches 1.0.
            float similarity = 1.0f - (float) koreanLevenshteinDistance(key_EngPronunciation, name_EngPronunciation) /
                    Math.max(key_EngPronunciation.length(), name_EngPronunciation.length());

            if (containsKorean) similarity += 0.5f;
            if ( startsWithChosung ) similarity += 0.4f;
            if ( containsEnglishPronunciation ) similarity += 0.3f;

            // 유사도가 0.7 이상이거나 일부라도 일치하는 항목만 담는다.
            if (similarity >= 0.7f || containsEnglishPronunciation || containsKorean || startsWithChosung) {
                // An item is kept when any of the three tests holds or the score reaches 0.7. A
                // plain score of 0.6 with no substring or initial-consonant hit is dropped.
                similarItems.add(new SimilarItem(item, similarity, originalLength, prefixMatch,
                        containsEnglishPronunciation, pronunciationMatchLocation, startsWithChosung, containsKorean, originalMatchLocation));
            }
        }

        ArrayList<CodeItem> resultList = new ArrayList<>();
        // 유사도 순서대로 정렬
        if ( ! similarItems.isEmpty() )
            Collections.sort(similarItems, new Comparator<SimilarItem>() {
                // Items flagged containsOriginalSearch come first, ordered by earlier
                // originalMatchLocation. Next come items with containsSubstring, ordered by
                // earlier substringLocation and then by shorter length.
                public int compare(SimilarItem s1, SimilarItem s2) {
                    if (s1.containsOriginalSearch != s2.containsOriginalSearch) {
                        return Boolean.compare(s2.containsOriginalSearch, s1.containsOriginalSearch);
                    }

                    if (s1.containsOriginalSearch && s2.containsOriginalSearch) {
                        if (s1.originalMatchLocation != s2.originalMatchLocation) {
                            return Integer.compare(s1.originalMatchLocation, s2.originalMatchLocation);
                        }
                    }

                    // s1.containsSubstring 값을 확인하고 s2.containsSubstring보다 true인 경우 우선적으로 정렬
                    if (s1.containsSubstring != s2.containsSubstring) {
                        return Boolean.compare(s2.containsSubstring, s1.containsSubstring);
                    }

                    // s1.containsSubstring과 s2.containsSubstring 값이 같다면,
                    // substringLocation 값을 비교하고 작은 위치 값을 가진 객체가 우선적으로 정렬
                    if (s1.containsSubstring && s2.containsSubstring) {
                        if (s1.substringLocation != s2.substringLocation) {
                            return Integer.compare(s1.substringLocation, s2.substringLocation);
                        }


                        // s1.containsSubstring과 s2.containsSubstring 값이 같다면,
                        // 유사도가 더 짧은 문자열을 우선적으로 정렬
                        return Integer.compare(s1.length, s2.length);
                    }

                    // prefixMatch가 높을 수록 우선순위가 높음
                    int matchLengthComparison = Integer.compare(s2.prefixMatch, s1.prefixMatch);
                    // Items that reach this point both lack containsSubstring. Among them, a
                    // longer prefixMatch wins, then chosungMatch false sorts before true, then
                    // higher similarity, then shorter length.
                    if (matchLengthComparison != 0) {
                        return matchLengthComparison;
                    }

                    // 한글 자소단위의 byte값에서 값을 찾지 못한다면,
                    // 초성만 같은 경우는 우선순위가 낮음.
                    if (s1.chosungMatch != s2.chosungMatch) {
                        return Boolean.compare(s1.chosungMatch, s2.chosungMatch);
                    }

                    int compareSimilarity = Float.compare(s2.similarity, s1.similarity);
                    if (compareSimilarity != 0) {
                        return compareSimilarity;
                    }

                    // 같은 유사도일 때, 다른 조건을 필요로 한다면 이곳에서 추가 조건을 비교하거나, 주석처리 하면 된다.
                    int compareLength = Integer.compare(s1.length, s2.length);
                    if (compareLength != 0) {
                        return compareLength;
                    }

                    return 0;
                }
            });

        // Results are copied in sorted order, and raising _isStop here cuts off the rest of the
        // already sorted list.
        for (SimilarItem similarItem : similarItems) {
            if ( _isStop ) {
                break;
            }
            resultList.add(similarItem.item);
        }

        return resultList;
    }

    /**
     * Counts the leading characters the two builders share. "ABCD" and "ABXY" give 2, and an empty
     * side gives 0.
     */
    private int calculatePrefixMatchLength(StringBuilder input, StringBuilder similar) {
        int minLength = Math.min(input.length(), similar.length());
        int matchLength = 0;
        for (int i = 0; i < minLength; i++) {
            if (input.charAt(i) != similar.charAt(i)) {
                break;
            }
            matchLength++;
        }

        return matchLength;
    }

    /**
     * Raises or clears the shared cancellation flag. A search already running sees the change at
     * its next loop check.
     */
    public void setStop(boolean value) {
        _isStop = value;
    }

}
