package com.norsania.mi.ocr;

/**
 * Initial-consonant (chosung) search over Hangul text: a query may give a syllable by its initial
 * consonant alone, as "ㅅㅅ" for "삼성".
 */
public final class HangulUtils {
    /** The 19 initial consonants in Unicode syllable order. */
    public static final char[] INITIAL_SOUND = {
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
            'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    private static final char HANGUL_BEGIN = 0xAC00;
    private static final char HANGUL_END = 0xD7A3;
    /** Syllables that share one initial consonant: 21 vowels times 28 finals. */
    private static final int INITIAL_UNIT = 21 * 28;

    private HangulUtils() {
    }

    /** For each character of the query, whether it is an initial consonant on its own. */
    public static boolean[] getIsChoSungList(String query) {
        boolean[] list = new boolean[query == null ? 0 : query.length()];
        for (int i = 0; i < list.length; i++) {
            list[i] = isInitialSound(query.charAt(i));
        }
        return list;
    }

    /**
     * The text with syllables replaced by their initial consonants, for matching against the
     * query whose flags are given. A query of initial consonants only matches anywhere, so then
     * every syllable is replaced; a query that mixes them is matched from the start of the text,
     * so then the syllable at each place where the query gives an initial consonant is replaced.
     */
    public static String getHangulInitialSound(String text, boolean[] isChoSungList) {
        boolean allChoSung = isChoSungList.length > 0;
        for (boolean choSung : isChoSungList) {
            allChoSung &= choSung;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean replace = allChoSung || (i < isChoSungList.length && isChoSungList[i]);
            if (replace && c >= HANGUL_BEGIN && c <= HANGUL_END) {
                sb.append(INITIAL_SOUND[(c - HANGUL_BEGIN) / INITIAL_UNIT]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getHangulInitialSound(String text, String query) {
        return getHangulInitialSound(text, getIsChoSungList(query));
    }

    private static boolean isInitialSound(char c) {
        for (char initial : INITIAL_SOUND) {
            if (initial == c) {
                return true;
            }
        }
        return false;
    }
}
