package jp.qualevel.pocketmemo_free;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
    }

    public static final class color {
        public static final int aqua = 2131230720;
        public static final int black = 2131230721;
        public static final int blue_black = 2131230722;
        public static final int card_set_bacground = 2131230723;
        public static final int color_activated = 2131230724;
        public static final int color_disabled = 2131230725;
        public static final int color_focused = 2131230726;
        public static final int color_normal = 2131230727;
        public static final int color_pressed = 2131230728;
        public static final int common_action_bar_splitter = 2131230729;
        public static final int common_signin_btn_dark_text_default = 2131230730;
        public static final int common_signin_btn_dark_text_disabled = 2131230731;
        public static final int common_signin_btn_dark_text_focused = 2131230732;
        public static final int common_signin_btn_dark_text_pressed = 2131230733;
        public static final int common_signin_btn_default_background = 2131230734;
        public static final int common_signin_btn_light_text_default = 2131230735;
        public static final int common_signin_btn_light_text_disabled = 2131230736;
        public static final int common_signin_btn_light_text_focused = 2131230737;
        public static final int common_signin_btn_light_text_pressed = 2131230738;
        public static final int common_signin_btn_text_dark = 2131230752;
        public static final int common_signin_btn_text_light = 2131230753;
        public static final int custom_black = 2131230739;
        public static final int custom_blue = 2131230740;
        public static final int custom_gray = 2131230741;
        public static final int custom_green = 2131230742;
        public static final int custom_orange = 2131230743;
        public static final int custom_red = 2131230744;
        public static final int custom_white = 2131230745;
        public static final int lightBlack = 2131230746;
        public static final int pocketmemo_gray = 2131230747;
        public static final int red = 2131230748;
        public static final int transparent = 2131230749;
        public static final int white = 2131230750;
        public static final int yellow = 2131230751;
    }

    public static final class dimen {
        public static final int folder_text_size = 2131165184;
    }

    public static final class drawable {
        public static final int back_top = 2130837504;
        public static final int back_washi = 2130837505;
        public static final int btn_back = 2130837506;
        public static final int btn_back_poket = 2130837507;
        public static final int btn_back_poket_push = 2130837508;
        public static final int btn_back_push = 2130837509;
        public static final int btn_blue_background = 2130837510;
        public static final int btn_blue_push_background = 2130837511;
        public static final int btn_dark_red_background = 2130837512;
        public static final int btn_dark_red_push_background = 2130837513;
        public static final int btn_done = 2130837514;
        public static final int btn_done_push = 2130837515;
        public static final int btn_edit_memo = 2130837516;
        public static final int btn_edit_memo_push = 2130837517;
        public static final int btn_green_background = 2130837518;
        public static final int btn_green_push_background = 2130837519;
        public static final int btn_memo_open = 2130837520;
        public static final int btn_memo_open_push = 2130837521;
        public static final int btn_memo_plus = 2130837522;
        public static final int btn_memo_plus_push = 2130837523;
        public static final int btn_open = 2130837524;
        public static final int btn_open_push = 2130837525;
        public static final int btn_open_word = 2130837526;
        public static final int btn_open_word_push = 2130837527;
        public static final int btn_orange_background = 2130837528;
        public static final int btn_orange_push_background = 2130837529;
        public static final int btn_poket_plus = 2130837530;
        public static final int btn_poket_plus_push = 2130837531;
        public static final int btn_save = 2130837532;
        public static final int btn_save_push = 2130837533;
        public static final int btn_white_background = 2130837534;
        public static final int btn_white_push_background = 2130837535;
        public static final int btn_wide_yellow_background = 2130837536;
        public static final int btn_wide_yellow_push_background = 2130837537;
        public static final int common_full_open_on_phone = 2130837538;
        public static final int common_ic_googleplayservices = 2130837539;
        public static final int common_signin_btn_icon_dark = 2130837540;
        public static final int common_signin_btn_icon_disabled_dark = 2130837541;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837542;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837543;
        public static final int common_signin_btn_icon_disabled_light = 2130837544;
        public static final int common_signin_btn_icon_focus_dark = 2130837545;
        public static final int common_signin_btn_icon_focus_light = 2130837546;
        public static final int common_signin_btn_icon_light = 2130837547;
        public static final int common_signin_btn_icon_normal_dark = 2130837548;
        public static final int common_signin_btn_icon_normal_light = 2130837549;
        public static final int common_signin_btn_icon_pressed_dark = 2130837550;
        public static final int common_signin_btn_icon_pressed_light = 2130837551;
        public static final int common_signin_btn_text_dark = 2130837552;
        public static final int common_signin_btn_text_disabled_dark = 2130837553;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837554;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837555;
        public static final int common_signin_btn_text_disabled_light = 2130837556;
        public static final int common_signin_btn_text_focus_dark = 2130837557;
        public static final int common_signin_btn_text_focus_light = 2130837558;
        public static final int common_signin_btn_text_light = 2130837559;
        public static final int common_signin_btn_text_normal_dark = 2130837560;
        public static final int common_signin_btn_text_normal_light = 2130837561;
        public static final int common_signin_btn_text_pressed_dark = 2130837562;
        public static final int common_signin_btn_text_pressed_light = 2130837563;
        public static final int delete = 2130837564;
        public static final int done = 2130837565;
        public static final int edit_memo = 2130837566;
        public static final int folder_icon_blue = 2130837567;
        public static final int folder_icon_green = 2130837568;
        public static final int folder_icon_red = 2130837569;
        public static final int ic_plusone_medium_off_client = 2130837570;
        public static final int ic_plusone_small_off_client = 2130837571;
        public static final int ic_plusone_standard_off_client = 2130837572;
        public static final int ic_plusone_tall_off_client = 2130837573;
        public static final int icon = 2130837574;
        public static final int kangaroo_memo_icon = 2130837575;
        public static final int memo_list = 2130837576;
        public static final int memo_trash_can = 2130837577;
        public static final int memo_trash_can_big = 2130837578;
        public static final int memo_trash_can_on = 2130837579;
        public static final int memo_trash_can_on_big = 2130837580;
        public static final int new_memo = 2130837581;
        public static final int openning = 2130837582;
        public static final int openning1 = 2130837583;
        public static final int openning2 = 2130837584;
        public static final int pocket_memo_logo = 2130837585;
        public static final int save_memo = 2130837586;
        public static final int tree_memo_icon = 2130837587;
    }

    public static final class id {
        public static final int LinearLayoutAd = 2131492907;
        public static final int ScrollView01 = 2131492898;
        public static final int ScrollViewMemoList = 2131492913;
        public static final int adView = 2131492908;
        public static final int adjust_height = 2131492864;
        public static final int adjust_width = 2131492865;
        public static final int buttonCancel = 2131492874;
        public static final int buttonColorBackground_01 = 2131492880;
        public static final int buttonColorBackground_02 = 2131492883;
        public static final int buttonColorBackground_03 = 2131492886;
        public static final int buttonColorBackground_04 = 2131492889;
        public static final int buttonColorBackground_05 = 2131492892;
        public static final int buttonColorText_01 = 2131492881;
        public static final int buttonColorText_02 = 2131492884;
        public static final int buttonColorText_03 = 2131492887;
        public static final int buttonColorText_04 = 2131492890;
        public static final int buttonColorText_05 = 2131492893;
        public static final int buttonOk = 2131492875;
        public static final int editTextDialogFolderTtitle = 2131492868;
        public static final int editTextMemo = 2131492901;
        public static final int imageViewAppLogo = 2131492903;
        public static final int imgButtonEditFinishMemo = 2131492897;
        public static final int imgButtonEditMemo = 2131492896;
        public static final int imgButtonGoToFolder = 2131492909;
        public static final int imgButtonGoToList = 2131492894;
        public static final int imgButtonNewFolder = 2131492905;
        public static final int imgButtonNewMemo = 2131492912;
        public static final int imgButtonOpenFolder = 2131492904;
        public static final int imgButtonOpenMemo = 2131492911;
        public static final int llInscroll = 2131492899;
        public static final int llTopArea = 2131492902;
        public static final int menuDelete = 2131492920;
        public static final int menuMemoColorSetting = 2131492923;
        public static final int menuOtherApps = 2131492922;
        public static final int menuSave = 2131492918;
        public static final int menuShareList = 2131492919;
        public static final int menu_help = 2131492921;
        public static final int none = 2131492866;
        public static final int radioFolderColorBlue = 2131492872;
        public static final int radioFolderColorGreen = 2131492873;
        public static final int radioFolderColorRed = 2131492871;
        public static final int radioGaroupFolderColor = 2131492870;
        public static final int radioGaroupShareType = 2131492915;
        public static final int radioTypeBody = 2131492917;
        public static final int radioTypeTitle = 2131492916;
        public static final int textViewBackgroundTitle = 2131492877;
        public static final int textViewDialogFolderColor = 2131492869;
        public static final int textViewDialogFolderTitle = 2131492867;
        public static final int textViewFolderName = 2131492910;
        public static final int textViewLevelName1 = 2131492879;
        public static final int textViewLevelName2 = 2131492882;
        public static final int textViewLevelName3 = 2131492885;
        public static final int textViewLevelName4 = 2131492888;
        public static final int textViewLevelName5 = 2131492891;
        public static final int textViewLevelTitle = 2131492876;
        public static final int textViewMemo = 2131492900;
        public static final int textViewTextTitle = 2131492878;
        public static final int textViewUpdatedAt = 2131492895;
        public static final int viewMemoFolder = 2131492906;
        public static final int viewMemoTree = 2131492914;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int folder_title_dialog = 2130903040;
        public static final int memo_color_dialog = 2130903041;
        public static final int memo_edit = 2130903042;
        public static final int memo_folder = 2130903043;
        public static final int memo_list = 2130903044;
        public static final int share_list_dialog = 2130903045;
    }

    public static final class menu {
        public static final int menu_edit = 2131427328;
        public static final int menu_folder = 2131427329;
        public static final int menu_list = 2131427330;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034112;
    }

    public static final class string {
        public static final int accept = 2131099741;
        public static final int app_name = 2131099680;
        public static final int auth_google_play_services_client_facebook_display_name = 2131099742;
        public static final int auth_google_play_services_client_google_display_name = 2131099743;
        public static final int btn_cancel = 2131099681;
        public static final int btn_delete = 2131099682;
        public static final int btn_ok = 2131099683;
        public static final int btn_to_market = 2131099684;
        public static final int common_android_wear_notification_needs_update_text = 2131099648;
        public static final int common_android_wear_update_text = 2131099649;
        public static final int common_android_wear_update_title = 2131099650;
        public static final int common_google_play_services_api_unavailable_text = 2131099651;
        public static final int common_google_play_services_enable_button = 2131099652;
        public static final int common_google_play_services_enable_text = 2131099653;
        public static final int common_google_play_services_enable_title = 2131099654;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131099655;
        public static final int common_google_play_services_install_button = 2131099656;
        public static final int common_google_play_services_install_text_phone = 2131099657;
        public static final int common_google_play_services_install_text_tablet = 2131099658;
        public static final int common_google_play_services_install_title = 2131099659;
        public static final int common_google_play_services_invalid_account_text = 2131099660;
        public static final int common_google_play_services_invalid_account_title = 2131099661;
        public static final int common_google_play_services_needs_enabling_title = 2131099662;
        public static final int common_google_play_services_network_error_text = 2131099663;
        public static final int common_google_play_services_network_error_title = 2131099664;
        public static final int common_google_play_services_notification_needs_update_title = 2131099665;
        public static final int common_google_play_services_notification_ticker = 2131099666;
        public static final int common_google_play_services_sign_in_failed_text = 2131099667;
        public static final int common_google_play_services_sign_in_failed_title = 2131099668;
        public static final int common_google_play_services_unknown_issue = 2131099669;
        public static final int common_google_play_services_unsupported_text = 2131099670;
        public static final int common_google_play_services_unsupported_title = 2131099671;
        public static final int common_google_play_services_update_button = 2131099672;
        public static final int common_google_play_services_update_text = 2131099673;
        public static final int common_google_play_services_update_title = 2131099674;
        public static final int common_google_play_services_updating_text = 2131099675;
        public static final int common_google_play_services_updating_title = 2131099676;
        public static final int common_open_on_phone = 2131099677;
        public static final int common_signin_button_text = 2131099678;
        public static final int common_signin_button_text_long = 2131099679;
        public static final int create_calendar_message = 2131099744;
        public static final int create_calendar_title = 2131099745;
        public static final int decline = 2131099746;
        public static final int dialog_color_setting = 2131099685;
        public static final int dialog_create_folder_limit_message = 2131099686;
        public static final int dialog_delete_confirm = 2131099687;
        public static final int dialog_delete_message = 2131099688;
        public static final int dialog_folder_color_select = 2131099689;
        public static final int dialog_folder_delete_confirm = 2131099690;
        public static final int dialog_folder_delete_message = 2131099691;
        public static final int dialog_folder_edit_title = 2131099692;
        public static final int dialog_folder_title = 2131099693;
        public static final int dialog_notuse_share_message = 2131099694;
        public static final int dialog_only_not_free_title = 2131099695;
        public static final int dialog_share_list_type = 2131099696;
        public static final int error = 2131099697;
        public static final int hint_input_folder_title = 2131099698;
        public static final int hint_input_memo = 2131099699;
        public static final int interstitial_ad_id = 2131099700;
        public static final int memo_color_setting_title_background = 2131099701;
        public static final int memo_color_setting_title_level = 2131099702;
        public static final int memo_color_setting_title_level1 = 2131099703;
        public static final int memo_color_setting_title_level2 = 2131099704;
        public static final int memo_color_setting_title_level3 = 2131099705;
        public static final int memo_color_setting_title_level4 = 2131099706;
        public static final int memo_color_setting_title_level5 = 2131099707;
        public static final int memo_color_setting_title_text = 2131099708;
        public static final int menu_color_setting = 2131099709;
        public static final int menu_delete_memo = 2131099710;
        public static final int menu_help = 2131099711;
        public static final int menu_new = 2131099712;
        public static final int menu_other_apps = 2131099713;
        public static final int menu_save = 2131099714;
        public static final int menu_setting = 2131099715;
        public static final int menu_share_list = 2131099716;
        public static final int menu_share_memo = 2131099717;
        public static final int progress_dialog_message = 2131099718;
        public static final int progress_dialog_save_folderlist = 2131099719;
        public static final int progress_dialog_save_memoedit = 2131099720;
        public static final int progress_dialog_save_memolist = 2131099721;
        public static final int radio_folder_blue = 2131099722;
        public static final int radio_folder_green = 2131099723;
        public static final int radio_folder_red = 2131099724;
        public static final int radio_share_list_body = 2131099725;
        public static final int radio_share_list_title = 2131099726;
        public static final int share_memo_body_none = 2131099727;
        public static final int share_memo_title = 2131099728;
        public static final int store_picture_message = 2131099747;
        public static final int store_picture_title = 2131099748;
        public static final int text_non_title = 2131099729;
        public static final int toast_canceled = 2131099730;
        public static final int toast_deleted = 2131099731;
        public static final int toast_folderlist_save_error = 2131099732;
        public static final int toast_folderlist_saved = 2131099733;
        public static final int toast_makefolder_count_over = 2131099734;
        public static final int toast_memo_saved = 2131099735;
        public static final int toast_memoedit_save_error = 2131099736;
        public static final int toast_memoedit_saved = 2131099737;
        public static final int toast_memolevel_over = 2131099738;
        public static final int toast_memolist_save_error = 2131099739;
        public static final int toast_memolist_saved = 2131099740;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131361792;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

    public static final class xml {
        public static final int app_tracker = 2130968576;
        public static final int btn_push_delete_memo = 2130968577;
        public static final int btn_push_edit_memo = 2130968578;
        public static final int btn_push_edit_memo_done = 2130968579;
        public static final int btn_push_goto_folder = 2130968580;
        public static final int btn_push_goto_list = 2130968581;
        public static final int btn_push_new_folder = 2130968582;
        public static final int btn_push_new_memo = 2130968583;
        public static final int btn_push_open_folder = 2130968584;
        public static final int btn_push_open_memo = 2130968585;
    }
}
