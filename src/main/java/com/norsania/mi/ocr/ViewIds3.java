/*
 * Defines named int constants and nothing else: there are no methods, and nothing in the class
 * reads the fields. Every field except rl_main_layout is a compile-time constant, so the compiler
 * copies its value into any class that names it. Editing such a value here therefore reaches those
 * classes only when they are recompiled. rl_main_layout is assigned by the static block at the
 * end, so it is read from this class at run time. Names run in character-code order and values
 * rise strictly with them, so no two fields share a value.
 */
package com.norsania.mi.ocr;

/**
 * Being final, the class cannot be subclassed, and since it declares no constructor Java supplies
 * an implicit public no-argument one.
 */
public final class ViewIds3 {
    /**
     * StrategyView comes first because 'S' (code 83) sorts before every lowercase letter and '_'.
     * Its value, 2131296306, is also the smallest here, which keeps name order and value order in
     * step from the start.
     */
    public static final int StrategyView = 2131296306;

    /**
     * The five alert_ values are consecutive, 2131296396 through 2131296400, so each equals
     * alert_btn_no plus its position in the run; for example, alert_title = 2131296396 + 4 =
     * 2131296400.
     */
    public static final int alert_btn_no = 2131296396;

    public static final int alert_btn_ok = 2131296397;

    public static final int alert_btn_yes = 2131296398;

    public static final int alert_message = 2131296399;

    public static final int alert_title = 2131296400;

    /**
     * arrow and arrow_right take adjacent values. The shorter name sorts first because a name that
     * is a prefix of another always precedes it in character order.
     */
    public static final int arrow = 2131296427;

    public static final int arrow_right = 2131296428;

    /**
     * Values are not dense: none of the 33 numbers between arrow_right (2131296428) and back_close
     * (2131296462) is used by a field in this class.
     */
    public static final int back_close = 2131296462;

    public static final int bottom = 2131296497;

    public static final int bottom_bg = 2131296500;

    public static final int bottom_top_line = 2131296507;

    /**
     * btnEdit precedes btn_accept because 'E' (69) is below '_' (95), and the values 2131296513
     * and 2131296514 follow that same order.
     */
    public static final int btnEdit = 2131296513;

    public static final int btn_accept = 2131296514;

    public static final int btn_add = 2131296515;

    public static final int btn_add_and_element = 2131296516;

    public static final int btn_add_cond = 2131296517;

    public static final int btn_add_cond2 = 2131296518;

    public static final int btn_add_cond_by_tree = 2131296519;

    public static final int btn_add_condition = 2131296520;

    public static final int btn_add_enter = 2131296521;

    public static final int btn_add_left_bracket = 2131296522;

    /**
     * No field in this class holds 2131296523, the number between btn_add_left_bracket and this
     * field, so the btn_add_ run has a hole here.
     */
    public static final int btn_add_or_element = 2131296524;

    public static final int btn_add_right_bracket = 2131296525;

    public static final int btn_add_select_bracket = 2131296526;

    public static final int btn_add_select_bracket_right = 2131296527;

    public static final int btn_add_strategy = 2131296528;

    public static final int btn_add_system_bracket = 2131296529;

    public static final int btn_alarm = 2131296530;

    public static final int btn_all_condition = 2131296531;

    public static final int btn_and_bracket_all = 2131296532;

    /**
     * 2131296533 is unused here, so btn_back sits two above btn_and_bracket_all rather than one.
     */
    public static final int btn_back = 2131296534;

    public static final int btn_blind = 2131296536;

    public static final int btn_bottom_del = 2131296537;

    /**
     * btn_bottom_del sorts before btn_bottomdown because '_' (95) is below 'd' (100). Their values
     * 2131296537 and 2131296539 also skip 538.
     */
    public static final int btn_bottomdown = 2131296539;

    public static final int btn_cancel = 2131296540;

    public static final int btn_clear = 2131296541;

    public static final int btn_close = 2131296542;

    public static final int btn_compound_tab = 2131296544;

    public static final int btn_cond_compound = 2131296545;

    public static final int btn_cond_del = 2131296546;

    public static final int btn_cond_list = 2131296547;

    /**
     * btn_condcnt follows every btn_cond_ name because '_' sorts before 'c'. btn_confirm comes
     * next because 'd' precedes 'f'.
     */
    public static final int btn_condcnt = 2131296548;

    public static final int btn_confirm = 2131296549;

    public static final int btn_copy = 2131296550;

    public static final int btn_del = 2131296551;

    public static final int btn_del_bracket = 2131296552;

    public static final int btn_del_bracket_all = 2131296553;

    public static final int btn_del_save_mode = 2131296554;

    public static final int btn_delete = 2131296555;

    public static final int btn_description = 2131296556;

    public static final int btn_detail = 2131296557;

    public static final int btn_down = 2131296558;

    public static final int btn_edit_logic = 2131296560;

    public static final int btn_empty = 2131296561;

    public static final int btn_explain = 2131296563;

    public static final int btn_favorite = 2131296564;

    /**
     * The 16 numbers from 2131296565 to 2131296580 are unused here, so btn_group_modify jumps well
     * past btn_favorite.
     */
    public static final int btn_group_modify = 2131296581;

    public static final int btn_home_tab = 2131296582;

    public static final int btn_info = 2131296583;

    public static final int btn_interDel = 2131296584;

    public static final int btn_jongsearch = 2131296585;

    public static final int btn_modify = 2131296588;

    public static final int btn_move = 2131296590;

    public static final int btn_my_strategy = 2131296591;

    public static final int btn_or_bracket_all = 2131296594;

    public static final int btn_period = 2131296595;

    public static final int btn_periodset = 2131296596;

    /**
     * The 14 numbers from 2131296597 to 2131296610 go unused between btn_periodset and
     * btn_ranking30.
     */
    public static final int btn_ranking30 = 2131296611;

    public static final int btn_rate = 2131296612;

    public static final int btn_recommend = 2131296613;

    public static final int btn_reset = 2131296616;

    public static final int btn_reset_element = 2131296617;

    public static final int btn_result = 2131296618;

    public static final int btn_save = 2131296619;

    public static final int btn_save_route = 2131296620;

    public static final int btn_search = 2131296621;

    public static final int btn_search_tab = 2131296622;

    public static final int btn_selected = 2131296623;

    public static final int btn_share = 2131296625;

    public static final int btn_step = 2131296626;

    public static final int btn_step_by_step = 2131296627;

    public static final int btn_sterm = 2131296628;

    public static final int btn_sterm_minus = 2131296629;

    public static final int btn_sterm_plus = 2131296630;

    public static final int btn_strategysetting = 2131296631;

    public static final int btn_topup = 2131296633;

    public static final int btn_up = 2131296634;

    /**
     * check follows btn_up (2131296634) after 114 unused numbers, the widest gap among the btn_
     * and chk_ names.
     */
    public static final int check = 2131296749;

    public static final int chk_account_no = 2131296753;

    public static final int chk_blind_flag = 2131296758;

    public static final int chk_cond_allselect = 2131296759;

    public static final int chk_cond_item = 2131296760;

    public static final int chk_easy = 2131296761;

    public static final int chk_favorite = 2131296762;

    public static final int chk_interest = 2131296763;

    public static final int chk_mng = 2131296765;

    public static final int chk_not = 2131296766;

    /**
     * chk_use_pw precedes chk_user_id because in "use_" against "user" the '_' (95) is below 'r'
     * (114). Their values 2131296772 and 2131296773 agree.
     */
    public static final int chk_use_pw = 2131296772;

    public static final int chk_user_id = 2131296773;

    /**
     * cmb_group, cmb_group1 and cmb_group2 are 2131296784, 785 and 786. The bare name comes first
     * as a prefix, then the digits '1' (49) and '2' (50).
     */
    public static final int cmb_group = 2131296784;

    public static final int cmb_group1 = 2131296785;

    public static final int cmb_group2 = 2131296786;

    public static final int cmb_mng = 2131296787;

    public static final int cmb_period = 2131296788;

    public static final int cmb_rate = 2131296789;

    public static final int cmb_time = 2131296790;

    /**
     * combo_ names sort after every cmb_ name because 'm' precedes 'o'. Their values continue
     * upward from cmb_time at 2131296790.
     */
    public static final int combo_add_new_group = 2131296812;

    public static final int combo_bottom_bg = 2131296813;

    public static final int conditionNavBar = 2131296816;

    public static final int condsList = 2131296817;

    public static final int conds_desc = 2131296818;

    public static final int conds_desc_explain = 2131296819;

    public static final int conds_desc_period = 2131296820;

    public static final int conds_desc_standard = 2131296821;

    /**
     * The three confirm_btn_ values run 2131296823 to 2131296825. confirm_layout then lands on
     * 2131296827, leaving 826 unused in this range.
     */
    public static final int confirm_btn_no = 2131296823;

    public static final int confirm_btn_ok = 2131296824;

    public static final int confirm_btn_yes = 2131296825;

    public static final int confirm_layout = 2131296827;

    public static final int confirm_title = 2131296828;

    /**
     * The jump from 2131296828 to 2131296969 leaves 140 numbers unused before the ed_ names.
     */
    public static final int ed_filter = 2131296969;

    public static final int ed_group_exp = 2131296971;

    public static final int ed_group_name = 2131296972;

    public static final int ed_pw = 2131296973;

    public static final int ed_save_title = 2131296975;

    public static final int ed_user_id = 2131296976;

    /**
     * The five et_ values are consecutive, 2131297023 to 2131297027; for example, et_strategy =
     * et_exist + 4.
     */
    public static final int et_exist = 2131297023;

    public static final int et_numeric = 2131297024;

    public static final int et_pass = 2131297025;

    public static final int et_save_title = 2131297026;

    public static final int et_strategy = 2131297027;

    public static final int explain_title = 2131297033;

    public static final int explain_value = 2131297034;

    /**
     * explain_value (2131297034) and horzList (2131297165) are far apart, with 130 unused numbers
     * between them.
     */
    public static final int horzList = 2131297165;

    public static final int imgDelete = 2131297178;

    /**
     * The iv_ values run without a gap from 2131297206 to 2131297213 across eight names. The run
     * then skips to 2131297219 for iv_ranking30.
     */
    public static final int iv_all_condition = 2131297206;

    public static final int iv_bottomLine = 2131297207;

    public static final int iv_cond_delete = 2131297208;

    public static final int iv_cond_desc = 2131297209;

    public static final int iv_favorite = 2131297210;

    public static final int iv_grab_item = 2131297211;

    public static final int iv_group_cond = 2131297212;

    public static final int iv_my_strategy = 2131297213;

    public static final int iv_ranking30 = 2131297219;

    public static final int iv_recommend = 2131297220;

    public static final int iv_step_by_step = 2131297221;

    public static final int label_formula = 2131297263;

    public static final int layout_bottomdlg = 2131297273;

    public static final int layout_confirm = 2131297275;

    public static final int layout_interest = 2131297277;

    public static final int layout_logic = 2131297278;

    public static final int layout_period = 2131297280;

    public static final int layout_prevsearch = 2131297281;

    public static final int layout_tab_view = 2131297282;

    public static final int linear_back = 2131297308;

    public static final int linear_close = 2131297309;

    /**
     * llSaveSearch and llStrategyInfo precede every ll_ name because uppercase letters sort below
     * '_'. Within ll_, ll_PassView ('P', 80) precedes ll_SharedTab ('S', 83).
     */
    public static final int llSaveSearch = 2131297317;

    public static final int llStrategyInfo = 2131297318;

    public static final int ll_PassView = 2131297319;

    public static final int ll_SharedTab = 2131297320;

    public static final int ll_account_no = 2131297321;

    public static final int ll_blind = 2131297323;

    public static final int ll_blind_flag = 2131297324;

    public static final int ll_bottom_bar = 2131297325;

    public static final int ll_bottomdown = 2131297326;

    public static final int ll_bottomlistview = 2131297327;

    public static final int ll_check_item = 2131297328;

    public static final int ll_chk_cond_item = 2131297329;

    public static final int ll_combo = 2131297331;

    public static final int ll_cond_delete = 2131297332;

    /**
     * ll_condframe, ll_condition, ll_conditions, ll_conditions_cnt and ll_condsetting run
     * 2131297333 to 2131297337. 'f' precedes 'i' and 'i' precedes 's', and each prefix comes
     * before its longer forms.
     */
    public static final int ll_condframe = 2131297333;

    public static final int ll_condition = 2131297334;

    public static final int ll_conditions = 2131297335;

    public static final int ll_conditions_cnt = 2131297336;

    public static final int ll_condsetting = 2131297337;

    public static final int ll_content = 2131297338;

    public static final int ll_control = 2131297339;

    public static final int ll_default = 2131297342;

    public static final int ll_del = 2131297343;

    public static final int ll_detail = 2131297344;

    public static final int ll_down = 2131297345;

    public static final int ll_edit = 2131297346;

    public static final int ll_et_pass = 2131297347;

    public static final int ll_favorite = 2131297348;

    public static final int ll_filter = 2131297349;

    public static final int ll_grab_item = 2131297350;

    public static final int ll_imge_item = 2131297351;

    public static final int ll_indexBar = 2131297352;

    public static final int ll_info = 2131297353;

    public static final int ll_listview = 2131297354;

    public static final int ll_memo = 2131297356;

    public static final int ll_mng_view = 2131297357;

    public static final int ll_move_dim_bottom = 2131297358;

    public static final int ll_name = 2131297359;

    public static final int ll_no_condition = 2131297360;

    public static final int ll_no_strategy = 2131297361;

    public static final int ll_period_popup = 2131297362;

    public static final int ll_setting = 2131297366;

    public static final int ll_strategy = 2131297367;

    public static final int ll_strategyView = 2131297368;

    public static final int ll_strategy_etc = 2131297369;

    public static final int ll_strategy_title = 2131297370;

    public static final int ll_test = 2131297371;

    public static final int ll_titleMemo = 2131297372;

    public static final int ll_to_description = 2131297373;

    public static final int ll_topup = 2131297374;

    public static final int ll_toup = 2131297375;

    public static final int ll_tree_list = 2131297376;

    public static final int ll_up = 2131297377;

    public static final int ll_use_pw = 2131297378;

    public static final int ll_user_id = 2131297379;

    public static final int logic_edit_ctrl = 2131297385;

    /**
     * The eleven lv_ values are consecutive from 2131297388 to 2131297398, so lv_sub_cond =
     * lv_all_cond + 10.
     */
    public static final int lv_all_cond = 2131297388;

    public static final int lv_combo = 2131297389;

    public static final int lv_cond = 2131297390;

    public static final int lv_easysave = 2131297391;

    public static final int lv_expandable = 2131297392;

    public static final int lv_favorite_cond = 2131297393;

    public static final int lv_interest = 2131297394;

    public static final int lv_ranking_cond = 2131297395;

    public static final int lv_shared = 2131297396;

    public static final int lv_strategy = 2131297397;

    public static final int lv_sub_cond = 2131297398;

    public static final int mngview = 2131297445;

    public static final int myview = 2131297476;

    public static final int pb_loading = 2131297645;

    public static final int periodbase_btn_reset = 2131297653;

    public static final int periodbase_btn_send = 2131297654;

    public static final int picker_list = 2131297692;

    public static final int popup_header_bg = 2131297700;

    public static final int popup_title = 2131297773;

    public static final int progress_loading = 2131297783;

    public static final int radio_eugene = 2131297798;

    public static final int radio_my = 2131297799;

    /**
     * rl_Delete opens twelve consecutive rl_ values, 2131297820 to 2131297831. Its capital 'D'
     * sorts before the lowercase rl_ names.
     */
    public static final int rl_Delete = 2131297820;

    public static final int rl_cond_tab_area = 2131297821;

    public static final int rl_config = 2131297822;

    public static final int rl_content = 2131297823;

    public static final int rl_favorite = 2131297824;

    public static final int rl_home_menu = 2131297825;

    /**
     * A blank final field, so Java requires exactly one assignment before class initialization
     * ends; the static block makes it. Because it is not a constant variable, it cannot be used as
     * a switch case label. Also, a read of it from another class goes through ViewIds3 and first
     * triggers that class's initialization if it has not yet run.
     */
    public static final int rl_main_layout;

    public static final int rl_name = 2131297827;

    public static final int rl_selected_menu_screen = 2131297828;

    public static final int rl_tab = 2131297829;

    public static final int rl_tab_bar = 2131297830;

    public static final int rl_title_bar = 2131297831;

    public static final int section_layout = 2131297882;

    /**
     * The ten send_id_ values are consecutive: send_id_k = 2131297900 + k for k from 0 to 9, so
     * send_id_7 = 2131297907.
     */
    public static final int send_id_0 = 2131297900;

    public static final int send_id_1 = 2131297901;

    public static final int send_id_2 = 2131297902;

    public static final int send_id_3 = 2131297903;

    public static final int send_id_4 = 2131297904;

    public static final int send_id_5 = 2131297905;

    public static final int send_id_6 = 2131297906;

    public static final int send_id_7 = 2131297907;

    public static final int send_id_8 = 2131297908;

    public static final int send_id_9 = 2131297909;

    /**
     * send_result_ values start right after send_id_9, so send_result_k = send_id_k + 10; for
     * example, send_result_3 = 2131297903 + 10 = 2131297913.
     */
    public static final int send_result_0 = 2131297910;

    public static final int send_result_1 = 2131297911;

    public static final int send_result_2 = 2131297912;

    public static final int send_result_3 = 2131297913;

    public static final int send_result_4 = 2131297914;

    public static final int send_result_5 = 2131297915;

    public static final int send_result_6 = 2131297916;

    public static final int send_result_7 = 2131297917;

    public static final int send_result_8 = 2131297918;

    public static final int send_result_9 = 2131297919;

    public static final int sharingview = 2131297930;

    public static final int spacer = 2131297954;

    public static final int strategyComboBox = 2131297991;

    public static final int strategyInfoView = 2131297992;

    /**
     * The seven tab_ values are consecutive, 2131298004 to 2131298010. tab_period precedes
     * tab_periodbase because a prefix sorts first.
     */
    public static final int tab_compound = 2131298004;

    public static final int tab_mng = 2131298005;

    public static final int tab_my = 2131298006;

    public static final int tab_period = 2131298007;

    public static final int tab_periodbase = 2131298008;

    public static final int tab_prevsearch = 2131298009;

    public static final int tab_share = 2131298010;

    /**
     * text precedes tf_addId because 'e' is below 'f'. tf_addId precedes tf_addIdGroup as a
     * prefix.
     */
    public static final int text = 2131298026;

    public static final int tf_addId = 2131298055;

    public static final int tf_addIdGroup = 2131298056;

    public static final int tf_des = 2131298057;

    public static final int title_back = 2131298083;

    /**
     * The four camel-case tv names take 2131298126 to 2131298129 and come before tv_Condcnt, since
     * 'G', 'P' and 'S' are below '_'.
     */
    public static final int tvGroupNameTouchArea = 2131298126;

    public static final int tvPw = 2131298127;

    public static final int tvSendingStrategy = 2131298128;

    public static final int tvStrategyNameTouchArea = 2131298129;

    /**
     * tv_Condcnt and tv_NoItemList precede the lowercase tv_ names because uppercase letters after
     * the underscore sort below lowercase ones.
     */
    public static final int tv_Condcnt = 2131298130;

    public static final int tv_NoItemList = 2131298131;

    public static final int tv_bottom_del = 2131298138;

    public static final int tv_bracket = 2131298139;

    public static final int tv_combo_title = 2131298141;

    public static final int tv_compound_tab_badge = 2131298142;

    public static final int tv_cond_desc = 2131298143;

    public static final int tv_cond_editsetting = 2131298144;

    public static final int tv_cond_explain = 2131298145;

    public static final int tv_cond_period = 2131298146;

    public static final int tv_cond_title = 2131298147;

    public static final int tv_condallcnt = 2131298148;

    public static final int tv_condselectcnt = 2131298149;

    /**
     * tv_count follows tv_condselectcnt because at the fourth letter 'd' is below 'u'. Values
     * 2131298150 and 151 are unused between them.
     */
    public static final int tv_count = 2131298152;

    public static final int tv_date = 2131298153;

    public static final int tv_dateTitle = 2131298154;

    public static final int tv_des = 2131298155;

    public static final int tv_easy_title = 2131298157;

    public static final int tv_element = 2131298158;

    public static final int tv_explain = 2131298159;

    public static final int tv_group = 2131298160;

    public static final int tv_group_name = 2131298161;

    public static final int tv_index = 2131298162;

    public static final int tv_infoText = 2131298163;

    public static final int tv_interest = 2131298164;

    public static final int tv_jongcnt = 2131298165;

    public static final int tv_memo = 2131298166;

    public static final int tv_mng_title = 2131298167;

    public static final int tv_no_given = 2131298168;

    public static final int tv_no_strategy = 2131298169;

    /**
     * tv_not follows tv_no_strategy because '_' (95) is below 't' (116).
     */
    public static final int tv_not = 2131298170;

    public static final int tv_period = 2131298171;

    public static final int tv_period_title = 2131298172;

    public static final int tv_rate = 2131298178;

    public static final int tv_searchResult = 2131298180;

    public static final int tv_searchTitle = 2131298181;

    public static final int tv_section_desc = 2131298182;

    public static final int tv_section_title = 2131298183;

    public static final int tv_sterm = 2131298189;

    public static final int tv_strategy = 2131298190;

    public static final int tv_strategy_etc = 2131298191;

    public static final int tv_strategy_memo = 2131298192;

    public static final int tv_strategy_title = 2131298193;

    public static final int tv_title = 2131298197;

    /**
     * From tv_title (2131298197) to view_alarm (2131298249), 51 numbers go unused.
     */
    public static final int view_alarm = 2131298249;

    public static final int view_bottom = 2131298250;

    public static final int view_del = 2131298287;

    public static final int view_share = 2131298369;

    /**
     * viewnumtextviewNavBar sorts last because '_' precedes 'n', and it holds the largest value,
     * 2131298376. That is 16185271 below Integer.MAX_VALUE, so every value here is a positive int.
     */
    public static final int viewnumtextviewNavBar = 2131298376;

    static {
        // Runs once when the class is initialized and is the only assignment to rl_main_layout.
        // Deleting it, or adding a second assignment, is a compile error. 2131297826 fills the one
        // slot between rl_home_menu (2131297825) and rl_name (2131297827), so the rl_ run stays
        // unbroken.
        rl_main_layout = 2131297826;
    }
}
