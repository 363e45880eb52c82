package com.norsania.mi.ocr;

/**
 * One Hangul syllable and its initial consonant, given either as a conjoining jamo (U+1100..U+1112)
 * or as a compatibility jamo (U+3131..U+314E), as the search pattern writes it.
 */
public class HangulChar {
    private static final char SYLLABLE_BEGIN = 0xAC00;
    private static final char SYLLABLE_END = 0xD7A3;
    private static final char CHOSEONG_BEGIN = 0x1100;
    private static final char CHOSEONG_END = 0x1112;
    /** Syllables that share one initial consonant: 21 vowels times 28 finals. */
    private static final int CHOSEONG_UNIT = 21 * 28;
    /** The 19 initial consonants as compatibility jamo, in syllable order. */
    private static final char[] COMPATIBILITY_CHOSEONG = {
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
            'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    private final char syllable;
    private final boolean compatibility;

    /** @param compatibility whether getChoseong gives the compatibility jamo */
    public HangulChar(char syllable, boolean compatibility) {
        this.syllable = syllable;
        this.compatibility = compatibility;
    }

    public char getChoseong() {
        int index = (syllable - SYLLABLE_BEGIN) / CHOSEONG_UNIT;
        return compatibility ? COMPATIBILITY_CHOSEONG[index] : (char) (CHOSEONG_BEGIN + index);
    }

    public static boolean isHangulSyllable(char c) {
        return c >= SYLLABLE_BEGIN && c <= SYLLABLE_END;
    }

    public static boolean isHangulChoseong(char c) {
        return c >= CHOSEONG_BEGIN && c <= CHOSEONG_END;
    }

    public static boolean isHangulCompatibilityChoseong(char c) {
        for (char choseong : COMPATIBILITY_CHOSEONG) {
            if (choseong == c) {
                return true;
            }
        }
        return false;
    }
}
