package com.zenrolio.foundation.advertising.millennial;

public final class R
{
    public static final class attr
    {
        public static final int buttonSize = 0x7f01005d;
        public static final int circleCrop = 0x7f01003a;
        public static final int colorScheme = 0x7f01005e;
        public static final int imageAspectRatio = 0x7f010039;
        public static final int imageAspectRatioAdjust = 0x7f010038;
        public static final int scopeUris = 0x7f01005f;
    }

    public static final class color
    {
        public static final int common_google_signin_btn_text_dark = 0x7f0e0064;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0e0015;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0e0016;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0e0017;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0e0018;
        public static final int common_google_signin_btn_text_light = 0x7f0e0065;
        public static final int common_google_signin_btn_text_light_default = 0x7f0e0019;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0e001a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0e001b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0e001c;
        public static final int mmadsdk_inline_video_controls_background = 0x7f0e0038;
        public static final int mmadsdk_lightbox_curtain_background = 0x7f0e0039;
    }

    public static final class dimen
    {
        public static final int max_text_size = 0x7f0b0074;
        public static final int mmadsdk_ad_button_height = 0x7f0b000d;
        public static final int mmadsdk_ad_button_padding_left = 0x7f0b000e;
        public static final int mmadsdk_ad_button_width = 0x7f0b000f;
        public static final int mmadsdk_control_button_height = 0x7f0b0010;
        public static final int mmadsdk_control_button_max_width_height = 0x7f0b0075;
        public static final int mmadsdk_control_button_min_width_height = 0x7f0b0076;
        public static final int mmadsdk_control_button_width = 0x7f0b0011;
        public static final int mmadsdk_lightbox_bottom_margin = 0x7f0b0012;
        public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 0x7f0b0013;
        public static final int mmadsdk_lightbox_height = 0x7f0b0014;
        public static final int mmadsdk_lightbox_minimize_button_height = 0x7f0b0015;
        public static final int mmadsdk_lightbox_minimize_button_right_margin = 0x7f0b0016;
        public static final int mmadsdk_lightbox_minimize_button_top_margin = 0x7f0b0017;
        public static final int mmadsdk_lightbox_minimize_button_width = 0x7f0b0018;
        public static final int mmadsdk_lightbox_replay_button_height = 0x7f0b0019;
        public static final int mmadsdk_lightbox_replay_button_width = 0x7f0b001a;
        public static final int mmadsdk_lightbox_right_margin = 0x7f0b001b;
        public static final int mmadsdk_lightbox_top_margin = 0x7f0b001c;
        public static final int mmadsdk_lightbox_width = 0x7f0b001d;
        public static final int mmadsdk_mraid_resize_close_area_size = 0x7f0b0077;
    }

    public static final class id
    {
        public static final int adjust_height = 0x7f0f0020;
        public static final int adjust_width = 0x7f0f0021;
        public static final int auto = 0x7f0f002a;
        public static final int dark = 0x7f0f002b;
        public static final int icon_only = 0x7f0f0027;
        public static final int light = 0x7f0f002c;
        public static final int mmadsdk_inline_video_mute_unmute_button = 0x7f0f0006;
        public static final int mmadsdk_inline_video_play_pause_button = 0x7f0f0007;
        public static final int mmadsdk_light_box_video_view = 0x7f0f0008;
        public static final int mmadsdk_vast_video_control_buttons = 0x7f0f0009;
        public static final int none = 0x7f0f0013;
        public static final int standard = 0x7f0f0028;
        public static final int wide = 0x7f0f0029;
    }

    public static final class drawable
    {
        public static final int common_full_open_on_phone = 0x7f020060;
        public static final int common_google_signin_btn_icon_dark = 0x7f020061;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020062;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020063;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020064;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020065;
        public static final int common_google_signin_btn_icon_light = 0x7f020066;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020067;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020068;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020069;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02006a;
        public static final int common_google_signin_btn_text_dark = 0x7f02006b;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02006c;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02006d;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02006e;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02006f;
        public static final int common_google_signin_btn_text_light = 0x7f020070;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020071;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020072;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020073;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020074;
        public static final int common_ic_googleplayservices = 0x7f020075;
        public static final int mmadsdk_close = 0x7f02007c;
        public static final int mmadsdk_expand_collapse = 0x7f02007d;
        public static final int mmadsdk_fullscreen = 0x7f02007e;
        public static final int mmadsdk_inline_video_progress_bar = 0x7f02007f;
        public static final int mmadsdk_lightbox_down = 0x7f020080;
        public static final int mmadsdk_lightbox_replay = 0x7f020081;
        public static final int mmadsdk_mute_unmute = 0x7f020082;
        public static final int mmadsdk_no_sound = 0x7f020083;
        public static final int mmadsdk_pause = 0x7f020084;
        public static final int mmadsdk_play = 0x7f020085;
        public static final int mmadsdk_play_pause = 0x7f020086;
        public static final int mmadsdk_sound = 0x7f020087;
        public static final int mmadsdk_unfullscreen = 0x7f020088;
        public static final int mmadsdk_vast_close = 0x7f020089;
        public static final int mmadsdk_vast_opacity = 0x7f02008a;
        public static final int mmadsdk_vast_replay = 0x7f02008b;
        public static final int mmadsdk_vast_skip = 0x7f02008c;
        public static final int performance_toast_green = 0x7f020092;
        public static final int performance_toast_red = 0x7f020093;
    }

    public static final class integer
    {
        public static final int google_play_services_version = 0x7f0d000c;
    }

    public static final class raw
    {
        public static final int gtm_analytics = 0x7f070001;
    }

    public static final class string
    {
        public static final int common_google_play_services_enable_button = 0x7f080013;
        public static final int common_google_play_services_enable_text = 0x7f080014;
        public static final int common_google_play_services_enable_title = 0x7f080015;
        public static final int common_google_play_services_install_button = 0x7f080016;
        public static final int common_google_play_services_install_text_phone = 0x7f080017;
        public static final int common_google_play_services_install_text_tablet = 0x7f080018;
        public static final int common_google_play_services_install_title = 0x7f080019;
        public static final int common_google_play_services_notification_ticker = 0x7f08001a;
        public static final int common_google_play_services_unknown_issue = 0x7f08001b;
        public static final int common_google_play_services_unsupported_text = 0x7f08001c;
        public static final int common_google_play_services_unsupported_title = 0x7f08001d;
        public static final int common_google_play_services_update_button = 0x7f08001e;
        public static final int common_google_play_services_update_text = 0x7f08001f;
        public static final int common_google_play_services_update_title = 0x7f080020;
        public static final int common_google_play_services_updating_text = 0x7f080021;
        public static final int common_google_play_services_updating_title = 0x7f080022;
        public static final int common_google_play_services_wear_update_text = 0x7f080023;
        public static final int common_open_on_phone = 0x7f080024;
        public static final int common_signin_button_text = 0x7f080025;
        public static final int common_signin_button_text_long = 0x7f080026;
        public static final int mmadsdk_app_name = 0x7f080119;
    }

    public static final class style
    {
        public static final int Theme_MMTransparent = 0x7f0c00ef;
    }

    public static final class styleable
    {
        public static final int[] LoadingImageView = { 0x7f010038, 0x7f010039, 0x7f01003a };

        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] SignInButton = { 0x7f01005d, 0x7f01005e, 0x7f01005f };

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
