/*
 * Lookup tables that map enum ordinals to small case numbers: one table for CountryCode and one
 * for Mode. Each table is sized to its enum's value count so every ordinal has a slot, and
 * ordinals not listed stay 0. For example, CountryCode.MX maps to 4 and Mode.THIRD maps to 3. Each
 * assignment catches NoSuchFieldError, so a constant missing at runtime leaves its slot at 0
 * instead of failing class initialization.
 */
package app.bridge;

import com.neovisionaries.i18n.CountryCode;

public class SwitchMapHolder {
    public static final int[] $SwitchMap$com$norsania$mi$ocr$CountryCode = new int[CountryCode.values().length];
    public static final int[] $SwitchMap$ocs$Mode;

    static {
        try {
            $SwitchMap$com$norsania$mi$ocr$CountryCode[CountryCode.BO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsania$mi$ocr$CountryCode[CountryCode.CH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsania$mi$ocr$CountryCode[CountryCode.CL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsania$mi$ocr$CountryCode[CountryCode.MX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsania$mi$ocr$CountryCode[CountryCode.US.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsania$mi$ocr$CountryCode[CountryCode.UY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        // The Mode table is final with no initializer, so this static block is its only
        // assignment, made after the CountryCode entries.
        $SwitchMap$ocs$Mode = new int[Mode.values().length];
        try {
            $SwitchMap$ocs$Mode[Mode.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ocs$Mode[Mode.SECOND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ocs$Mode[Mode.THIRD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ocs$Mode[Mode.FOURTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ocs$Mode[Mode.FIFTH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
