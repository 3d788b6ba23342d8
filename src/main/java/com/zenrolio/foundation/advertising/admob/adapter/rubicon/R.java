package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010021;
        public static final int adSizes=0x7f010022;
        public static final int adUnitId=0x7f010023;
        public static final int buttonSize=0x7f01005d;
        public static final int circleCrop=0x7f01003a;
        public static final int colorScheme=0x7f01005e;
        public static final int imageAspectRatio=0x7f010039;
        public static final int imageAspectRatioAdjust=0x7f010038;
        public static final int scopeUris=0x7f01005f;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f0e0064;
        public static final int common_google_signin_btn_text_dark_default=0x7f0e0015;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f0e0016;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0e0017;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f0e0018;
        public static final int common_google_signin_btn_text_light=0x7f0e0065;
        public static final int common_google_signin_btn_text_light_default=0x7f0e0019;
        public static final int common_google_signin_btn_text_light_disabled=0x7f0e001a;
        public static final int common_google_signin_btn_text_light_focused=0x7f0e001b;
        public static final int common_google_signin_btn_text_light_pressed=0x7f0e001c;
    }
    public static final class dimen {
        public static final int max_text_size=0x7f0b0074;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f020060;
        public static final int common_google_signin_btn_icon_dark=0x7f020061;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020062;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020063;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020064;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020065;
        public static final int common_google_signin_btn_icon_light=0x7f020066;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020067;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020068;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020069;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f02006a;
        public static final int common_google_signin_btn_text_dark=0x7f02006b;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02006c;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02006d;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02006e;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f02006f;
        public static final int common_google_signin_btn_text_light=0x7f020070;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020071;
        public static final int common_google_signin_btn_text_light_focused=0x7f020072;
        public static final int common_google_signin_btn_text_light_normal=0x7f020073;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020074;
        public static final int common_ic_googleplayservices=0x7f020075;
        public static final int performance_toast_green=0x7f020092;
        public static final int performance_toast_red=0x7f020093;
    }
    public static final class id {
        public static final int adjust_height=0x7f0f0020;
        public static final int adjust_width=0x7f0f0021;
        public static final int auto=0x7f0f002a;
        public static final int dark=0x7f0f002b;
        public static final int icon_only=0x7f0f0027;
        public static final int light=0x7f0f002c;
        public static final int none=0x7f0f0013;
        public static final int standard=0x7f0f0028;
        public static final int wide=0x7f0f0029;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0d000c;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f070001;
    }
    public static final class string {
        public static final int accept=0x7f08009f;
        public static final int common_google_play_services_enable_button=0x7f080013;
        public static final int common_google_play_services_enable_text=0x7f080014;
        public static final int common_google_play_services_enable_title=0x7f080015;
        public static final int common_google_play_services_install_button=0x7f080016;
        public static final int common_google_play_services_install_text_phone=0x7f080017;
        public static final int common_google_play_services_install_text_tablet=0x7f080018;
        public static final int common_google_play_services_install_title=0x7f080019;
        public static final int common_google_play_services_notification_ticker=0x7f08001a;
        public static final int common_google_play_services_unknown_issue=0x7f08001b;
        public static final int common_google_play_services_unsupported_text=0x7f08001c;
        public static final int common_google_play_services_unsupported_title=0x7f08001d;
        public static final int common_google_play_services_update_button=0x7f08001e;
        public static final int common_google_play_services_update_text=0x7f08001f;
        public static final int common_google_play_services_update_title=0x7f080020;
        public static final int common_google_play_services_updating_text=0x7f080021;
        public static final int common_google_play_services_updating_title=0x7f080022;
        public static final int common_google_play_services_wear_update_text=0x7f080023;
        public static final int common_open_on_phone=0x7f080024;
        public static final int common_signin_button_text=0x7f080025;
        public static final int common_signin_button_text_long=0x7f080026;
        public static final int create_calendar_message=0x7f0800de;
        public static final int create_calendar_title=0x7f0800df;
        public static final int debug_menu_ad_information=0x7f0800e3;
        public static final int debug_menu_creative_preview=0x7f0800e4;
        public static final int debug_menu_title=0x7f0800e5;
        public static final int debug_menu_troubleshooting=0x7f0800e6;
        public static final int decline=0x7f0800e8;
        public static final int store_picture_message=0x7f080144;
        public static final int store_picture_title=0x7f080145;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0c00ee;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010021, 0x7f010022, 0x7f010023 };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView = { 0x7f010038, 0x7f010039, 0x7f01003a };
        public static final int LoadingImageView_circleCrop=2;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int[] SignInButton = { 0x7f01005d, 0x7f01005e, 0x7f01005f };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
}
