package com.google.android.gms.ads;

public final class R {
    public static final class styleable {
        /**
         * <p>Must include all attributes from
         * {@link com.google.android.gms.ads.AdSize AdSize} with prefix {@code ad_}
         * prepended.
         * @attr name com.google.android.gms.ads:adSize
         * @attr name com.google.android.gms.ads:adSizes
         * @attr name com.google.android.gms.ads:adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>The size of the ad that's initially shown.
         * @attr name com.google.android.gms.ads:adSize
         */
        public static final int AdsAttrs_adSize = 0;
        /**
         * <p>The possible sizes of ads that will be loaded into this View.
         * Sizes are given with prefix {@code ad_} prepended and separated by colons, e.g.,
         * {@code ad_sizes="BANNER|320x50|SMART_BANNER"}.
         * @attr name com.google.android.gms.ads:adSizes
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
         * <p>The ID that identifies your AdUnit.
         * @attr name com.google.android.gms.ads:adUnitId
         */
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * The set of attributes specific to LoadingImageView.
         * @attr name com.google.android.gms.ads:circleCrop
         */
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
         * <p>An option to adjust the view's size based on the image's aspect ratio.
         * Possible values are:
         * <ul>
         *   <li><code>none</code>: no adjustment to the view's size</li>
         *   <li><code>adjust_width</code>: adjust the view's width based on its
         *     height, and the aspect ratio of the image displayed.</li>
         *   <li><code>adjust_height</code>: adjust the view's height based on its
         *     width, and the aspect ratio of the image displayed.</li>
         * </ul>
         *
         * <p>If the view displays no image, this adjustment is not performed and
         * the specified view size is used.</p>
         * @attr name com.google.android.gms.ads:imageAspectRatioAdjust
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**
         * <p>The height / width ratio for the image. If not specified, the image's
         * natural aspect ratio is used.
         * @attr name com.google.android.gms.ads:imageAspectRatio
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
         * <p>Whether or not to re-crop the image after resizing. If <code>imageAspectRatio</code>
         * is not equal to same ratio as the image's actual aspect ratio, that is, it distorts
         * the image, this setting will be ignored.
         * @attr name com.google.android.gms.ads:circleCrop
         */
        public static final int LoadingImageView_circleCrop = 2;
    };
    public static final class style {        
        public static final int Theme_IAPTheme = 0x7f0a0000;
        
    };
    public static final class string {

        public static final int common_android_wear_notification_needs_update_text = 0x7f060000;
        public static final int common_android_wear_update_text = 0x7f060001;
        public static final int common_android_wear_update_title = 0x7f060002;
        public static final int common_google_play_services_api_unavailable_text = 0x7f060003;
        public static final int common_google_play_services_enable_button = 0x7f060004;
        public static final int common_google_play_services_enable_text = 0x7f060005;
        public static final int common_google_play_services_enable_title = 0x7f060006;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f060007;
        public static final int common_google_play_services_install_button = 0x7f060008;
        public static final int common_google_play_services_install_text_phone = 0x7f060009;
        public static final int common_google_play_services_install_text_tablet = 0x7f06000a;
        public static final int common_google_play_services_install_title = 0x7f06000b;
        public static final int common_google_play_services_invalid_account_text = 0x7f06000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f06000d;
        public static final int common_google_play_services_needs_enabling_title = 0x7f06000e;
        public static final int common_google_play_services_network_error_text = 0x7f06000f;
        public static final int common_google_play_services_network_error_title = 0x7f060010;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f060011;
        public static final int common_google_play_services_notification_ticker = 0x7f060012;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f060013;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f060014;
        public static final int common_google_play_services_unknown_issue = 0x7f060015;
        public static final int common_google_play_services_unsupported_text = 0x7f060016;
        public static final int common_google_play_services_unsupported_title = 0x7f060017;
        public static final int common_google_play_services_update_button = 0x7f060018;
        public static final int common_google_play_services_update_text = 0x7f060019;
        public static final int common_google_play_services_update_title = 0x7f06001a;
        public static final int common_google_play_services_updating_text = 0x7f06001b;
        public static final int common_google_play_services_updating_title = 0x7f06001c;
        public static final int common_open_on_phone = 0x7f06001d;
        public static final int common_signin_button_text = 0x7f06001e;
        public static final int common_signin_button_text_long = 0x7f06001f;
        /**
         * Do not translate. Auth client application name corresponding to Facebook.
         */
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f06005e;
        /**
         * Do not translate. Auth client application name corresponding to Google.
         */
        public static final int auth_google_play_services_client_google_display_name = 0x7f06005f;
        public static final int accept = 0x7f06005d;
        public static final int decline = 0x7f060062;
        public static final int create_calendar_message = 0x7f060060;
        public static final int create_calendar_title = 0x7f060061;
        public static final int store_picture_message = 0x7f060063;
        public static final int store_picture_title = 0x7f060064;
    };
    public static final class raw {       
        public static final int gtm_analytics = 0x7f050000;      
    };
    public static final class integer {     
        public static final int google_play_services_version = 0x7f090000;
       
    };
    public static final class id {
        public static final int adjust_height = 0x7f0c0000;
        public static final int adjust_width = 0x7f0c0001;
        public static final int none = 0x7f0c0002;       
    };
    public static final class drawable {

        public static final int common_full_open_on_phone = 0x7f020022;
        public static final int common_ic_googleplayservices = 0x7f020023;
        public static final int common_signin_btn_icon_dark = 0x7f020024;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020025;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020026;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020027;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020028;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020029;
        public static final int common_signin_btn_icon_focus_light = 0x7f02002a;
        public static final int common_signin_btn_icon_light = 0x7f02002b;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02002c;
        public static final int common_signin_btn_icon_normal_light = 0x7f02002d;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f02002e;
        public static final int common_signin_btn_icon_pressed_light = 0x7f02002f;
        public static final int common_signin_btn_text_dark = 0x7f020030;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020031;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020032;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020033;
        public static final int common_signin_btn_text_disabled_light = 0x7f020034;
        public static final int common_signin_btn_text_focus_dark = 0x7f020035;
        public static final int common_signin_btn_text_focus_light = 0x7f020036;
        public static final int common_signin_btn_text_light = 0x7f020037;
        public static final int common_signin_btn_text_normal_dark = 0x7f020038;
        public static final int common_signin_btn_text_normal_light = 0x7f020039;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02003a;
        public static final int common_signin_btn_text_pressed_light = 0x7f02003b;
        public static final int ic_plusone_medium_off_client = 0x7f020042;
        public static final int ic_plusone_small_off_client = 0x7f020043;
        public static final int ic_plusone_standard_off_client = 0x7f020044;
        public static final int ic_plusone_tall_off_client = 0x7f020045;       
    };
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f080009;
        public static final int common_signin_btn_dark_text_default = 0x7f08000a;
        public static final int common_signin_btn_dark_text_disabled = 0x7f08000b;
        public static final int common_signin_btn_dark_text_focused = 0x7f08000c;
        public static final int common_signin_btn_dark_text_pressed = 0x7f08000d;
        public static final int common_signin_btn_default_background = 0x7f08000e;
        public static final int common_signin_btn_light_text_default = 0x7f08000f;
        public static final int common_signin_btn_light_text_disabled = 0x7f080010;
        public static final int common_signin_btn_light_text_focused = 0x7f080011;
        public static final int common_signin_btn_light_text_pressed = 0x7f080012;
        public static final int common_signin_btn_text_dark = 0x7f080020;
        public static final int common_signin_btn_text_light = 0x7f080021;      
    };
    
    public static final class attr {
        /**
         * <p>The size of the ad that's initially shown.
         */
        public static final int adSize = 0x7f010000;
        /**
         * <p>The possible sizes of ads that will be loaded into this View.
         * Sizes are given with prefix {@code ad_} prepended and separated by colons, e.g.,
         * {@code ad_sizes="BANNER|320x50|SMART_BANNER"}.
         */
        public static final int adSizes = 0x7f010001;
        /**
         * <p>The ID that identifies your AdUnit.
         */
        public static final int adUnitId = 0x7f010002;
        /**
         * <p>Whether or not to re-crop the image after resizing. If <code>imageAspectRatio</code>
         * is not equal to same ratio as the image's actual aspect ratio, that is, it distorts
         * the image, this setting will be ignored.
         */
        public static final int circleCrop = 0x7f010005;
        /**
         * <p>The height / width ratio for the image. If not specified, the image's
         * natural aspect ratio is used.
         */
        public static final int imageAspectRatio = 0x7f010004;
        /**
         * <p>An option to adjust the view's size based on the image's aspect ratio.
         * Possible values are:
         * <ul>
         *   <li><code>none</code>: no adjustment to the view's size</li>
         *   <li><code>adjust_width</code>: adjust the view's width based on its
         *     height, and the aspect ratio of the image displayed.</li>
         *   <li><code>adjust_height</code>: adjust the view's height based on its
         *     width, and the aspect ratio of the image displayed.</li>
         * </ul>
         *
         * <p>If the view displays no image, this adjustment is not performed and
         * the specified view size is used.</p>
         */
        public static final int imageAspectRatioAdjust = 0x7f010003;
    };
}
