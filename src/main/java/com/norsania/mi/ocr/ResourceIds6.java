/*
 * Holds 38 public static int constants whose values run consecutively, increasing by one from the
 * first to the last in declaration order. Each one except config_test_connserver_list_URLs is
 * initialized at its declaration, which makes it a compile-time constant. Keeping the sequence
 * unbroken means each constant's value follows from its position.
 */
package com.norsania.mi.ocr;

public final class ResourceIds6 {

    public static final int assume_strong_biometrics_models = 2130903040;
    public static final int pririra_visual_voice_bottom_text = 2130903041;
    public static final int candle_baseprice = 2130903042;
    public static final int candle_samecolor = 2130903043;
    public static final int co_ab180_airbridge_custom_domains = 2130903044;
    public static final int config_main_applink_list = 2130903045;
    public static final int config_main_applink_list_values = 2130903046;
    public static final int config_main_fontbold_list = 2130903047;
    public static final int config_main_fontbold_list_values = 2130903048;
    public static final int config_main_fontsize_list = 2130903049;
    public static final int config_main_fontsize_list_values = 2130903050;
    public static final int config_main_intrside_list = 2130903051;
    public static final int config_main_intrside_list_values = 2130903052;
    public static final int config_main_menuside_list = 2130903053;
    public static final int config_main_menuside_list_values = 2130903054;
    public static final int config_main_startscreen_list = 2130903055;
    public static final int config_main_startscreen_list_values = 2130903056;
    public static final int config_main_swing_list = 2130903057;
    public static final int config_main_swing_list_values = 2130903058;
    public static final int config_main_theme_list = 2130903059;
    public static final int config_main_theme_list_values = 2130903060;
    public static final int config_main_tickerfliptime_list = 2130903061;
    public static final int config_main_tickerfliptime_list_values = 2130903062;
    public static final int config_main_unitprice_list = 2130903063;
    public static final int config_main_unitprice_list_values = 2130903064;
    public static final int config_test_connserver_list = 2130903065;
    /**
     * A blank final set in the static initializer, so it is not a compile-time constant: other
     * classes read it at run time, and it can't serve as a switch case label.
     */
    public static final int config_test_connserver_list_URLs;
    public static final int config_test_connserver_list_values = 2130903067;
    public static final int crypto_fingerprint_fallback_prefixes = 2130903068;
    public static final int crypto_fingerprint_fallback_vendors = 2130903069;
    public static final int delay_showing_prompt_models = 2130903070;
    public static final int find_sigdiscnts = 2130903071;
    public static final int hide_fingerprint_instantly_prefixes = 2130903072;
    public static final int jipyo_averagetype = 2130903073;
    public static final int jipyo_baseprice = 2130903074;
    public static final int jipyo_baseprice_bollingerband = 2130903075;
    public static final int jipyo_calctype_bollingerband = 2130903076;
    public static final int keyguard_biometric_and_credential_exclude_vendors = 2130903077;

    static {
        // This value fills the gap between its neighbours' values, keeping the sequence
        // consecutive.
        config_test_connserver_list_URLs = 2130903066;
    }
}
