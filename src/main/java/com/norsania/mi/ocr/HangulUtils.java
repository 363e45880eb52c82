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
     * The text with each syllable replaced by its initial consonant where the query, read from the
     * start of the text, gives an initial consonant at that place.
     */
    public static String getHangulInitialSound(String text, boolean[] isChoSungList) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (i < isChoSungList.length && isChoSungList[i] && c >= HANGUL_BEGIN && c <= HANGUL_END) {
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
