package com.example.administrator.umeng_social;

public final class R {
    /**
     * Holds one int resource ID for each drawable, referenced by these constant names. As the nested
     * class drawable inside R, its binary name is R$drawable, so a lookup by that binary
     * name reaches this class. Every field is static final with a constant initializer, so javac
     * copies the value into each class that reads it. After any value here changes, those readers must
     * be recompiled or they keep the old number.
     */
    public static final class drawable {
        /**
         * Each ID packs three parts. The top byte 0x7f is the package ID Android gives to the
         * application's own resources. The next byte 0x02 is the type ID, which every entry in this
         * class shares. The low 16 bits are the entry index, here 0x0000, so this is the first entry
         * of the type.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020000;
        /**
         * Values are unique but not contiguous: this one jumps from index 0x0000 to 0x0002. Never
         * derive one ID from another by adding an offset.
         */
        public static final int abc_btn_check_material = 0x7f020002;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020003;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020004;
        public static final int abc_btn_default_mtrl_shape = 0x7f020005;
        public static final int abc_btn_radio_material = 0x7f020006;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020007;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020008;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f020009;
        /**
         * Hex digits continue past 9, so 0x7f02000a is entry 10 and follows 0x7f020009 directly.
         */
        public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000a;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000b;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000c;
        public static final int abc_cab_background_internal_bg = 0x7f02000d;
        public static final int abc_cab_background_top_material = 0x7f02000e;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f02000f;
        public static final int abc_edit_text_material = 0x7f020012;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020013;
        public static final int abc_ic_clear_mtrl_alpha = 0x7f020014;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020015;
        public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020016;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020017;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020018;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020019;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001a;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001b;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001c;
        public static final int abc_ic_search_api_mtrl_alpha = 0x7f02001d;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001e;
        public static final int abc_item_background_holo_dark = 0x7f02001f;
        public static final int abc_item_background_holo_light = 0x7f020020;
        public static final int abc_list_divider_mtrl_alpha = 0x7f020021;
        public static final int abc_list_focused_holo = 0x7f020022;
        public static final int abc_list_longpressed_holo = 0x7f020023;
        public static final int abc_list_pressed_holo_dark = 0x7f020024;
        public static final int abc_list_pressed_holo_light = 0x7f020025;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f020026;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f020027;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f020028;
        public static final int abc_list_selector_disabled_holo_light = 0x7f020029;
        public static final int abc_list_selector_holo_dark = 0x7f02002a;
        public static final int abc_list_selector_holo_light = 0x7f02002b;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02002c;
        public static final int abc_popup_background_mtrl_mult = 0x7f02002d;
        public static final int abc_ratingbar_full_material = 0x7f02002e;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f02002f;
        public static final int abc_spinner_textfield_background_material = 0x7f020030;
        public static final int abc_switch_thumb_material = 0x7f020031;
        public static final int abc_switch_track_mtrl_alpha = 0x7f020032;
        public static final int abc_tab_indicator_material = 0x7f020033;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f020034;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f020036;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f020037;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020038;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020039;
        public static final int abc_textfield_search_material = 0x7f02003a;
        /**
         * The index leaps here from 0x003a to 0x0078. Throughout the file, values rise in the same
         * order as the alphabetical names. An ID therefore only holds for the exact set of names it
         * was generated with, so do not persist it across builds.
         */
        public static final int com_facebook_button_background = 0x7f020078;
        public static final int com_facebook_button_icon = 0x7f020079;
        public static final int com_facebook_button_like_background = 0x7f02007a;
        public static final int com_facebook_button_like_icon_selected = 0x7f02007b;
        public static final int com_facebook_button_login_silver_background = 0x7f02007c;
        public static final int com_facebook_button_send_background = 0x7f02007d;
        public static final int com_facebook_button_send_icon = 0x7f02007e;
        public static final int com_facebook_close = 0x7f02007f;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020080;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020081;
        public static final int com_facebook_tooltip_black_background = 0x7f020082;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f020083;
        public static final int com_facebook_tooltip_black_topnub = 0x7f020084;
        public static final int com_facebook_tooltip_black_xout = 0x7f020085;
        public static final int com_facebook_tooltip_blue_background = 0x7f020086;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020087;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020088;
        public static final int com_facebook_tooltip_blue_xout = 0x7f020089;
        public static final int messenger_bubble_large_blue = 0x7f020127;
        public static final int messenger_bubble_large_white = 0x7f020128;
        public static final int messenger_bubble_small_blue = 0x7f020129;
        public static final int messenger_bubble_small_white = 0x7f02012a;
        public static final int messenger_button_blue_bg_round = 0x7f02012b;
        public static final int messenger_button_blue_bg_selector = 0x7f02012c;
        public static final int messenger_button_send_round_shadow = 0x7f02012d;
        public static final int messenger_button_white_bg_round = 0x7f02012e;
        public static final int messenger_button_white_bg_selector = 0x7f02012f;
        /**
         * Worked example: 0x7f020194 splits into package 0x7f, type 0x02 and entry index 0x0194, which
         * is 404 in decimal.
         */
        public static final int shake_umeng_socialize_close = 0x7f020194;
        public static final int shake_umeng_socialize_close_button_style = 0x7f020195;
        public static final int shake_umeng_socialize_close_pressed = 0x7f020196;
        public static final int shake_umeng_socialize_edittext_corner = 0x7f020197;
        public static final int shake_umeng_socialize_imgview_border = 0x7f020198;
        public static final int shake_umeng_socialize_preview_edit_corners_style = 0x7f020199;
        public static final int shake_umeng_socialize_shake_layout_corner = 0x7f02019a;
        public static final int shake_umeng_socialize_share_btn_style = 0x7f02019b;
        public static final int umeng_socialize_action_back = 0x7f0201c4;
        public static final int umeng_socialize_action_back_normal = 0x7f0201c5;
        public static final int umeng_socialize_action_back_selected = 0x7f0201c6;
        public static final int umeng_socialize_action_like = 0x7f0201c7;
        public static final int umeng_socialize_action_personal_icon = 0x7f0201c8;
        public static final int umeng_socialize_action_personal_normal = 0x7f0201c9;
        public static final int umeng_socialize_action_personal_selected = 0x7f0201ca;
        public static final int umeng_socialize_action_share_icon = 0x7f0201cb;
        public static final int umeng_socialize_action_share_normal = 0x7f0201cc;
        public static final int umeng_socialize_action_share_selected = 0x7f0201cd;
        public static final int umeng_socialize_action_unlike = 0x7f0201ce;
        public static final int umeng_socialize_actionbar_bg = 0x7f0201cf;
        public static final int umeng_socialize_at_button = 0x7f0201d0;
        public static final int umeng_socialize_at_normal = 0x7f0201d1;
        public static final int umeng_socialize_at_selected = 0x7f0201d2;
        public static final int umeng_socialize_bind_bg = 0x7f0201d3;
        public static final int umeng_socialize_button_blue = 0x7f0201d4;
        public static final int umeng_socialize_button_grey = 0x7f0201d5;
        public static final int umeng_socialize_button_grey_blue = 0x7f0201d6;
        public static final int umeng_socialize_button_login = 0x7f0201d7;
        public static final int umeng_socialize_button_login_normal = 0x7f0201d8;
        public static final int umeng_socialize_button_login_pressed = 0x7f0201d9;
        public static final int umeng_socialize_button_red = 0x7f0201da;
        public static final int umeng_socialize_button_red_blue = 0x7f0201db;
        public static final int umeng_socialize_button_white = 0x7f0201dc;
        public static final int umeng_socialize_button_white_blue = 0x7f0201dd;
        public static final int umeng_socialize_checked = 0x7f0201de;
        public static final int umeng_socialize_comment_bg = 0x7f0201df;
        public static final int umeng_socialize_comment_icon = 0x7f0201e0;
        public static final int umeng_socialize_comment_item_bg_shape = 0x7f0201e1;
        public static final int umeng_socialize_comment_normal = 0x7f0201e2;
        public static final int umeng_socialize_comment_selected = 0x7f0201e3;
        public static final int umeng_socialize_commnet_header_bg = 0x7f0201e4;
        public static final int umeng_socialize_default_avatar = 0x7f0201e5;
        public static final int umeng_socialize_divider_line = 0x7f0201e6;
        public static final int umeng_socialize_douban_off = 0x7f0201e7;
        public static final int umeng_socialize_douban_on = 0x7f0201e8;
        public static final int umeng_socialize_evernote = 0x7f0201e9;
        public static final int umeng_socialize_evernote_gray = 0x7f0201ea;
        public static final int umeng_socialize_facebook = 0x7f0201eb;
        public static final int umeng_socialize_facebook_close = 0x7f0201ec;
        public static final int umeng_socialize_facebook_off = 0x7f0201ed;
        public static final int umeng_socialize_fetch_image = 0x7f0201ee;
        public static final int umeng_socialize_fetch_location_disabled = 0x7f0201ef;
        public static final int umeng_socialize_flickr = 0x7f0201f0;
        public static final int umeng_socialize_flickr_gray = 0x7f0201f1;
        public static final int umeng_socialize_follow_check = 0x7f0201f2;
        public static final int umeng_socialize_follow_off = 0x7f0201f3;
        public static final int umeng_socialize_follow_on = 0x7f0201f4;
        public static final int umeng_socialize_foursquare = 0x7f0201f5;
        public static final int umeng_socialize_foursquare_gray = 0x7f0201f6;
        public static final int umeng_socialize_gmail_off = 0x7f0201f7;
        public static final int umeng_socialize_gmail_on = 0x7f0201f8;
        public static final int umeng_socialize_google = 0x7f0201f9;
        public static final int umeng_socialize_instagram_off = 0x7f0201fa;
        public static final int umeng_socialize_instagram_on = 0x7f0201fb;
        public static final int umeng_socialize_kakao = 0x7f0201fc;
        public static final int umeng_socialize_kakao_gray = 0x7f0201fd;
        public static final int umeng_socialize_laiwang = 0x7f0201fe;
        public static final int umeng_socialize_laiwang_dynamic = 0x7f0201ff;
        public static final int umeng_socialize_laiwang_dynamic_gray = 0x7f020200;
        public static final int umeng_socialize_laiwang_gray = 0x7f020201;
        public static final int umeng_socialize_light_bar_bg = 0x7f020202;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f020203;
        public static final int umeng_socialize_line = 0x7f020204;
        public static final int umeng_socialize_line_gray = 0x7f020205;
        public static final int umeng_socialize_linkedin = 0x7f020206;
        public static final int umeng_socialize_linkedin_gray = 0x7f020207;
        public static final int umeng_socialize_location_grey = 0x7f020208;
        public static final int umeng_socialize_location_ic = 0x7f020209;
        public static final int umeng_socialize_location_mark = 0x7f02020a;
        public static final int umeng_socialize_location_off = 0x7f02020b;
        public static final int umeng_socialize_location_on = 0x7f02020c;
        public static final int umeng_socialize_nav_bar_bg = 0x7f02020d;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02020e;
        public static final int umeng_socialize_oauth_check = 0x7f02020f;
        public static final int umeng_socialize_oauth_check_off = 0x7f020210;
        public static final int umeng_socialize_oauth_check_on = 0x7f020211;
        public static final int umeng_socialize_pinterest = 0x7f020212;
        public static final int umeng_socialize_pinterest_gray = 0x7f020213;
        public static final int umeng_socialize_pocket = 0x7f020214;
        public static final int umeng_socialize_pocket_gray = 0x7f020215;
        public static final int umeng_socialize_pulltorefresh_arrow = 0x7f020216;
        public static final int umeng_socialize_pv = 0x7f020217;
        public static final int umeng_socialize_qq_off = 0x7f020218;
        public static final int umeng_socialize_qq_on = 0x7f020219;
        public static final int umeng_socialize_qzone_off = 0x7f02021a;
        public static final int umeng_socialize_qzone_on = 0x7f02021b;
        public static final int umeng_socialize_refersh = 0x7f02021c;
        public static final int umeng_socialize_renren_off = 0x7f02021d;
        public static final int umeng_socialize_renren_on = 0x7f02021e;
        public static final int umeng_socialize_search_icon = 0x7f02021f;
        public static final int umeng_socialize_shape_solid_black = 0x7f020220;
        public static final int umeng_socialize_shape_solid_grey = 0x7f020221;
        public static final int umeng_socialize_share_music = 0x7f020222;
        public static final int umeng_socialize_share_pic = 0x7f020223;
        public static final int umeng_socialize_share_to_button = 0x7f020224;
        public static final int umeng_socialize_share_transparent_corner = 0x7f020225;
        public static final int umeng_socialize_share_video = 0x7f020226;
        public static final int umeng_socialize_shareboard_item_background = 0x7f020227;
        public static final int umeng_socialize_sidebar_normal = 0x7f020228;
        public static final int umeng_socialize_sidebar_selected = 0x7f020229;
        public static final int umeng_socialize_sidebar_selector = 0x7f02022a;
        public static final int umeng_socialize_sina_off = 0x7f02022b;
        public static final int umeng_socialize_sina_on = 0x7f02022c;
        public static final int umeng_socialize_sms_off = 0x7f02022d;
        public static final int umeng_socialize_sms_on = 0x7f02022e;
        public static final int umeng_socialize_switchimage_choose = 0x7f02022f;
        public static final int umeng_socialize_switchimage_unchoose = 0x7f020230;
        public static final int umeng_socialize_title_back_bt = 0x7f020231;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f020232;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f020233;
        public static final int umeng_socialize_title_right_bt = 0x7f020234;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f020235;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f020236;
        public static final int umeng_socialize_title_tab_button_left = 0x7f020237;
        public static final int umeng_socialize_title_tab_button_right = 0x7f020238;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f020239;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f02023a;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f02023b;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f02023c;
        public static final int umeng_socialize_tumblr = 0x7f02023d;
        public static final int umeng_socialize_tumblr_gray = 0x7f02023e;
        public static final int umeng_socialize_twitter = 0x7f02023f;
        public static final int umeng_socialize_tx_off = 0x7f020240;
        public static final int umeng_socialize_tx_on = 0x7f020241;
        public static final int umeng_socialize_wechat = 0x7f020242;
        public static final int umeng_socialize_wechat_gray = 0x7f020243;
        public static final int umeng_socialize_whatsapp = 0x7f020244;
        public static final int umeng_socialize_whatsapp_gray = 0x7f020245;
        public static final int umeng_socialize_window_shadow_pad = 0x7f020246;
        public static final int umeng_socialize_wxcircle = 0x7f020247;
        public static final int umeng_socialize_wxcircle_gray = 0x7f020248;
        public static final int umeng_socialize_x_button = 0x7f020249;
        public static final int umeng_socialize_yixin = 0x7f02024a;
        public static final int umeng_socialize_yixin_circle = 0x7f02024b;
        public static final int umeng_socialize_yixin_circle_gray = 0x7f02024c;
        public static final int umeng_socialize_yixin_gray = 0x7f02024d;
        public static final int umeng_socialize_ynote = 0x7f02024e;
        /**
         * This is the highest index in the class, 0x024f, which is 591 in decimal. No other field
         * holds a larger value.
         */
        public static final int umeng_socialize_ynote_gray = 0x7f02024f;

        /**
         * Every member is static, so an instance carries no state. This public no-arg constructor is
         * the same one Java would supply by default.
         */
        public drawable() {
        }
    }
}
