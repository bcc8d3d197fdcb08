package jd.jszt.cservice.thlib;

public final class R {

    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int jim_eva_tips_default = 0x79010000;
        public static final int jim_new_smiley_drawable_en_small = 0x79010001;
        public static final int jim_new_smiley_text_cn_small = 0x79010002;
        public static final int jim_new_smiley_text_en_small = 0x79010003;
        public static final int jim_ui_pull_to_refresh = 0x79010004;
        public static final int jim_ui_pull_to_refresh_chatting = 0x79010005;
    }

    public static final class attr {
        private attr() {
        }

        public static final int cameraAudio = 0x79020000;
        public static final int cameraAudioBitRate = 0x79020001;
        public static final int cameraAudioCodec = 0x79020002;
        public static final int cameraAutoFocusMarker = 0x79020003;
        public static final int cameraAutoFocusResetDelay = 0x79020004;
        public static final int cameraEngine = 0x79020005;
        public static final int cameraExperimental = 0x79020006;
        public static final int cameraFacing = 0x79020007;
        public static final int cameraFilter = 0x79020008;
        public static final int cameraFlash = 0x79020009;
        public static final int cameraFrameProcessingExecutors = 0x7902000a;
        public static final int cameraFrameProcessingFormat = 0x7902000b;
        public static final int cameraFrameProcessingMaxHeight = 0x7902000c;
        public static final int cameraFrameProcessingMaxWidth = 0x7902000d;
        public static final int cameraFrameProcessingPoolSize = 0x7902000e;
        public static final int cameraGestureLongTap = 0x7902000f;
        public static final int cameraGesturePinch = 0x79020010;
        public static final int cameraGestureScrollHorizontal = 0x79020011;
        public static final int cameraGestureScrollVertical = 0x79020012;
        public static final int cameraGestureTap = 0x79020013;
        public static final int cameraGrid = 0x79020014;
        public static final int cameraGridColor = 0x79020015;
        public static final int cameraHdr = 0x79020016;
        public static final int cameraMode = 0x79020017;
        public static final int cameraPictureFormat = 0x79020018;
        public static final int cameraPictureMetering = 0x79020019;
        public static final int cameraPictureSizeAspectRatio = 0x7902001a;
        public static final int cameraPictureSizeBiggest = 0x7902001b;
        public static final int cameraPictureSizeMaxArea = 0x7902001c;
        public static final int cameraPictureSizeMaxHeight = 0x7902001d;
        public static final int cameraPictureSizeMaxWidth = 0x7902001e;
        public static final int cameraPictureSizeMinArea = 0x7902001f;
        public static final int cameraPictureSizeMinHeight = 0x79020020;
        public static final int cameraPictureSizeMinWidth = 0x79020021;
        public static final int cameraPictureSizeSmallest = 0x79020022;
        public static final int cameraPictureSnapshotMetering = 0x79020023;
        public static final int cameraPlaySounds = 0x79020024;
        public static final int cameraPreview = 0x79020025;
        public static final int cameraPreviewFrameRate = 0x79020026;
        public static final int cameraPreviewFrameRateExact = 0x79020027;
        public static final int cameraRequestPermissions = 0x79020028;
        public static final int cameraSnapshotMaxHeight = 0x79020029;
        public static final int cameraSnapshotMaxWidth = 0x7902002a;
        public static final int cameraUseDeviceOrientation = 0x7902002b;
        public static final int cameraVideoBitRate = 0x7902002c;
        public static final int cameraVideoCodec = 0x7902002d;
        public static final int cameraVideoMaxDuration = 0x7902002e;
        public static final int cameraVideoMaxSize = 0x7902002f;
        public static final int cameraVideoSizeAspectRatio = 0x79020030;
        public static final int cameraVideoSizeBiggest = 0x79020031;
        public static final int cameraVideoSizeMaxArea = 0x79020032;
        public static final int cameraVideoSizeMaxHeight = 0x79020033;
        public static final int cameraVideoSizeMaxWidth = 0x79020034;
        public static final int cameraVideoSizeMinArea = 0x79020035;
        public static final int cameraVideoSizeMinHeight = 0x79020036;
        public static final int cameraVideoSizeMinWidth = 0x79020037;
        public static final int cameraVideoSizeSmallest = 0x79020038;
        public static final int cameraWhiteBalance = 0x79020039;
        public static final int headerType = 0x7902003a;
        public static final int jim_cb_inner_color = 0x7902003b;
        public static final int jim_cb_inner_diameter = 0x7902003c;
        public static final int jim_cb_inner_zoom_out_diameter = 0x7902003d;
        public static final int jim_cb_outer_color = 0x7902003e;
        public static final int jim_cb_outer_diameter = 0x7902003f;
        public static final int jim_cb_outer_stroke_color = 0x79020040;
        public static final int jim_cb_outer_stroke_width = 0x79020041;
        public static final int jim_cb_outer_zoom_in_diameter = 0x79020042;
        public static final int jim_etl_horizontal_gap = 0x79020043;
        public static final int jim_etl_vertical_gap = 0x79020044;
        public static final int jim_riv_border_color = 0x79020045;
        public static final int jim_riv_border_width = 0x79020046;
        public static final int jim_riv_corner_radius = 0x79020047;
        public static final int jim_riv_corner_radius_bottom_left = 0x79020048;
        public static final int jim_riv_corner_radius_bottom_right = 0x79020049;
        public static final int jim_riv_corner_radius_top_left = 0x7902004a;
        public static final int jim_riv_corner_radius_top_right = 0x7902004b;
        public static final int jim_riv_mutate_background = 0x7902004c;
        public static final int jim_riv_oval = 0x7902004d;
        public static final int jim_riv_tile_mode = 0x7902004e;
        public static final int jim_riv_tile_mode_x = 0x7902004f;
        public static final int jim_riv_tile_mode_y = 0x79020050;
        public static final int layout_drawOnPictureSnapshot = 0x79020051;
        public static final int layout_drawOnPreview = 0x79020052;
        public static final int layout_drawOnVideoSnapshot = 0x79020053;
    }

    public static final class color {
        private color() {
        }

        public static final int jim_smiley_color_1b96fe = 0x79030000;
        public static final int jim_smiley_color_333333 = 0x79030001;
        public static final int jim_smiley_color_555555 = 0x79030002;
        public static final int jim_smiley_color_666666 = 0x79030003;
        public static final int jim_smiley_color_888888 = 0x79030004;
        public static final int jim_smiley_color_c0c1c7 = 0x79030005;
        public static final int jim_smiley_color_e5e5e5 = 0x79030006;
        public static final int jim_smiley_color_eeeeee = 0x79030007;
        public static final int jim_smiley_color_f2f2f2 = 0x79030008;
        public static final int jim_smiley_color_f5f5f5 = 0x79030009;
        public static final int jim_smiley_color_ffffff = 0x7903000a;
        public static final int jim_theme_color_000000 = 0x7903000b;
        public static final int jim_theme_color_1b96fe = 0x7903000c;
        public static final int jim_theme_color_252525 = 0x7903000d;
        public static final int jim_theme_color_333333 = 0x7903000e;
        public static final int jim_theme_color_4a4a4a = 0x7903000f;
        public static final int jim_theme_color_555555 = 0x79030010;
        public static final int jim_theme_color_66000000 = 0x79030011;
        public static final int jim_theme_color_666666 = 0x79030012;
        public static final int jim_theme_color_707d8a = 0x79030013;
        public static final int jim_theme_color_888888 = 0x79030014;
        public static final int jim_theme_color_999999 = 0x79030015;
        public static final int jim_theme_color_aa1b96fe = 0x79030016;
        public static final int jim_theme_color_c0c1c7 = 0x79030017;
        public static final int jim_theme_color_cccccc = 0x79030018;
        public static final int jim_theme_color_d8000000 = 0x79030019;
        public static final int jim_theme_color_dbdbdb = 0x7903001a;
        public static final int jim_theme_color_e5e5e5 = 0x7903001b;
        public static final int jim_theme_color_edeff1 = 0x7903001c;
        public static final int jim_theme_color_f2270c = 0x7903001d;
        public static final int jim_theme_color_f23030 = 0x7903001e;
        public static final int jim_theme_color_f4f4f4 = 0x7903001f;
        public static final int jim_theme_color_f5f5f7 = 0x79030020;
        public static final int jim_theme_color_f8f8f8 = 0x79030021;
        public static final int jim_theme_color_fc5d60 = 0x79030022;
        public static final int jim_theme_color_fff2f5 = 0x79030023;
        public static final int jim_theme_color_ffffff = 0x79030024;
        public static final int jim_ui_color_000000 = 0x79030025;
        public static final int jim_ui_color_090909 = 0x79030026;
        public static final int jim_ui_color_1b96fe = 0x79030027;
        public static final int jim_ui_color_252525 = 0x79030028;
        public static final int jim_ui_color_333333 = 0x79030029;
        public static final int jim_ui_color_4a4a4a = 0x7903002a;
        public static final int jim_ui_color_555555 = 0x7903002b;
        public static final int jim_ui_color_66000000 = 0x7903002c;
        public static final int jim_ui_color_666666 = 0x7903002d;
        public static final int jim_ui_color_707d8a = 0x7903002e;
        public static final int jim_ui_color_888888 = 0x7903002f;
        public static final int jim_ui_color_8f8f8f = 0x79030030;
        public static final int jim_ui_color_999999 = 0x79030031;
        public static final int jim_ui_color_aa1b96fe = 0x79030032;
        public static final int jim_ui_color_c0c1c7 = 0x79030033;
        public static final int jim_ui_color_cccccc = 0x79030034;
        public static final int jim_ui_color_d8000000 = 0x79030035;
        public static final int jim_ui_color_dbdbdb = 0x79030036;
        public static final int jim_ui_color_df3300 = 0x79030037;
        public static final int jim_ui_color_e5e5e5 = 0x79030038;
        public static final int jim_ui_color_edeff1 = 0x79030039;
        public static final int jim_ui_color_f2270c = 0x7903003a;
        public static final int jim_ui_color_f23030 = 0x7903003b;
        public static final int jim_ui_color_f4f4f4 = 0x7903003c;
        public static final int jim_ui_color_f5f5f5 = 0x7903003d;
        public static final int jim_ui_color_f5f5f7 = 0x7903003e;
        public static final int jim_ui_color_f8f8f8 = 0x7903003f;
        public static final int jim_ui_color_fc5d60 = 0x79030040;
        public static final int jim_ui_color_fff2f5 = 0x79030041;
        public static final int jim_ui_color_ffffff = 0x79030042;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int jim_bottom_bar_child_expand_size = 0x79040000;
        public static final int jim_chat_msg_avatar_size = 0x79040001;
        public static final int jim_chat_msg_max_width = 0x79040002;
        public static final int jim_evaluate_radio_expand_size = 0x79040003;
        public static final int jim_toolBarHeight = 0x79040004;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int cameraview_focus_marker_fill = 0x79050000;
        public static final int cameraview_focus_marker_outline = 0x79050001;
        public static final int jim_camera_bg_btn_back = 0x79050002;
        public static final int jim_camera_bg_btn_confirm = 0x79050003;
        public static final int jim_camera_ic_back = 0x79050004;
        public static final int jim_camera_ic_close_camera = 0x79050005;
        public static final int jim_camera_ic_confirm = 0x79050006;
        public static final int jim_camera_ic_switch_camera = 0x79050007;
        public static final int jim_eva_bg_solved = 0x79050008;
        public static final int jim_eva_divider_8dp = 0x79050009;
        public static final int jim_smiley_default_gif_emoji = 0x7905000a;
        public static final int jim_smiley_divider_spacing_5 = 0x7905000b;
        public static final int jim_smiley_gif_selector = 0x7905000c;
        public static final int jim_smiley_horizontal_progressbar = 0x7905000d;
        public static final int jim_smiley_ic_delete = 0x7905000e;
        public static final int jim_smiley_ic_warning = 0x7905000f;
        public static final int jim_smiley_indicator_bg_selector = 0x79050010;
        public static final int jim_smiley_s01 = 0x79050011;
        public static final int jim_smiley_s02 = 0x79050012;
        public static final int jim_smiley_s03 = 0x79050013;
        public static final int jim_smiley_s04 = 0x79050014;
        public static final int jim_smiley_s05 = 0x79050015;
        public static final int jim_smiley_s06 = 0x79050016;
        public static final int jim_smiley_s07 = 0x79050017;
        public static final int jim_smiley_s08 = 0x79050018;
        public static final int jim_smiley_s09 = 0x79050019;
        public static final int jim_smiley_s10 = 0x7905001a;
        public static final int jim_smiley_s11 = 0x7905001b;
        public static final int jim_smiley_s12 = 0x7905001c;
        public static final int jim_smiley_s13 = 0x7905001d;
        public static final int jim_smiley_s14 = 0x7905001e;
        public static final int jim_smiley_s15 = 0x7905001f;
        public static final int jim_smiley_s16 = 0x79050020;
        public static final int jim_smiley_s17 = 0x79050021;
        public static final int jim_smiley_s18 = 0x79050022;
        public static final int jim_smiley_s19 = 0x79050023;
        public static final int jim_smiley_s20 = 0x79050024;
        public static final int jim_smiley_s21 = 0x79050025;
        public static final int jim_smiley_s22 = 0x79050026;
        public static final int jim_smiley_s23 = 0x79050027;
        public static final int jim_smiley_s24 = 0x79050028;
        public static final int jim_smiley_s25 = 0x79050029;
        public static final int jim_smiley_s26 = 0x7905002a;
        public static final int jim_smiley_s27 = 0x7905002b;
        public static final int jim_smiley_s28 = 0x7905002c;
        public static final int jim_smiley_s29 = 0x7905002d;
        public static final int jim_smiley_s30 = 0x7905002e;
        public static final int jim_smiley_s31 = 0x7905002f;
        public static final int jim_smiley_s32 = 0x79050030;
        public static final int jim_smiley_s33 = 0x79050031;
        public static final int jim_smiley_s34 = 0x79050032;
        public static final int jim_smiley_s35 = 0x79050033;
        public static final int jim_smiley_s36 = 0x79050034;
        public static final int jim_smiley_s37 = 0x79050035;
        public static final int jim_smiley_s38 = 0x79050036;
        public static final int jim_smiley_s39 = 0x79050037;
        public static final int jim_smiley_s40 = 0x79050038;
        public static final int jim_smiley_s41 = 0x79050039;
        public static final int jim_smiley_s42 = 0x7905003a;
        public static final int jim_smiley_s43 = 0x7905003b;
        public static final int jim_smiley_s44 = 0x7905003c;
        public static final int jim_smiley_s45 = 0x7905003d;
        public static final int jim_smiley_s46 = 0x7905003e;
        public static final int jim_smiley_s47 = 0x7905003f;
        public static final int jim_smiley_s48 = 0x79050040;
        public static final int jim_smiley_s49 = 0x79050041;
        public static final int jim_smiley_s50 = 0x79050042;
        public static final int jim_smiley_s51 = 0x79050043;
        public static final int jim_smiley_s52 = 0x79050044;
        public static final int jim_smiley_s53 = 0x79050045;
        public static final int jim_smiley_s54 = 0x79050046;
        public static final int jim_smiley_s55 = 0x79050047;
        public static final int jim_smiley_s56 = 0x79050048;
        public static final int jim_smiley_s57 = 0x79050049;
        public static final int jim_smiley_s58 = 0x7905004a;
        public static final int jim_smiley_s59 = 0x7905004b;
        public static final int jim_smiley_s60 = 0x7905004c;
        public static final int jim_smiley_s61 = 0x7905004d;
        public static final int jim_smiley_s62 = 0x7905004e;
        public static final int jim_smiley_s63 = 0x7905004f;
        public static final int jim_smiley_s64 = 0x79050050;
        public static final int jim_smiley_s65 = 0x79050051;
        public static final int jim_smiley_s66 = 0x79050052;
        public static final int jim_smiley_s67 = 0x79050053;
        public static final int jim_smiley_s68 = 0x79050054;
        public static final int jim_smiley_s69 = 0x79050055;
        public static final int jim_smiley_s70 = 0x79050056;
        public static final int jim_smiley_s71 = 0x79050057;
        public static final int jim_smiley_s72 = 0x79050058;
        public static final int jim_smiley_small_emoji_selector = 0x79050059;
        public static final int jim_smiley_small_indicator = 0x7905005a;
        public static final int jim_smiley_toast_bg = 0x7905005b;
        public static final int jim_theme_avatar_default_customer_service = 0x7905005c;
        public static final int jim_theme_back_dark = 0x7905005d;
        public static final int jim_theme_back_light = 0x7905005e;
        public static final int jim_theme_back_selector = 0x7905005f;
        public static final int jim_theme_bg_chat_box = 0x79050060;
        public static final int jim_theme_bg_quick_entry_item = 0x79050061;
        public static final int jim_theme_chatting_bubble_left_text_selector = 0x79050062;
        public static final int jim_theme_chatting_bubble_right_text_selector = 0x79050063;
        public static final int jim_theme_ic_check_mark = 0x79050064;
        public static final int jim_theme_ic_no_data = 0x79050065;
        public static final int jim_theme_system_msg_bg = 0x79050066;
        public static final int jim_theme_system_risk_msg_bg = 0x79050067;
        public static final int jim_ui_album_check = 0x79050068;
        public static final int jim_ui_album_gif_icon = 0x79050069;
        public static final int jim_ui_album_gradient_bg = 0x7905006a;
        public static final int jim_ui_album_sel_num_text_bg = 0x7905006b;
        public static final int jim_ui_album_triangle_up = 0x7905006c;
        public static final int jim_ui_album_video_icon = 0x7905006d;
        public static final int jim_ui_alpha_black_radius_background = 0x7905006e;
        public static final int jim_ui_anim_pull_refresh_progress = 0x7905006f;
        public static final int jim_ui_back_white = 0x79050070;
        public static final int jim_ui_bg_btn_get_coupon_blue = 0x79050071;
        public static final int jim_ui_bg_btn_get_coupon_red = 0x79050072;
        public static final int jim_ui_bg_btn_marketing_card = 0x79050073;
        public static final int jim_ui_bg_card = 0x79050074;
        public static final int jim_ui_bg_card_comodity_discount = 0x79050075;
        public static final int jim_ui_bg_card_goods = 0x79050076;
        public static final int jim_ui_bg_card_marketing_goods = 0x79050077;
        public static final int jim_ui_bg_coupon_left_blue = 0x79050078;
        public static final int jim_ui_bg_coupon_left_gray = 0x79050079;
        public static final int jim_ui_bg_coupon_left_red = 0x7905007a;
        public static final int jim_ui_bg_coupon_right = 0x7905007b;
        public static final int jim_ui_bg_dialog_bottom_header_f8 = 0x7905007c;
        public static final int jim_ui_bg_dialog_bottom_header_ff = 0x7905007d;
        public static final int jim_ui_bg_dialog_button_negative = 0x7905007e;
        public static final int jim_ui_bg_dialog_button_positive = 0x7905007f;
        public static final int jim_ui_bg_dialog_common = 0x79050080;
        public static final int jim_ui_bg_msg_pop_menu_horizontal = 0x79050081;
        public static final int jim_ui_bg_msg_pop_menu_horizontal_item = 0x79050082;
        public static final int jim_ui_bg_msg_pop_menu_vertical = 0x79050083;
        public static final int jim_ui_bg_msg_pop_menu_vertical_item = 0x79050084;
        public static final int jim_ui_bg_revoke_loading = 0x79050085;
        public static final int jim_ui_chat_keyboard_b = 0x79050086;
        public static final int jim_ui_chat_keyboard_b_h = 0x79050087;
        public static final int jim_ui_chat_keyboard_selector = 0x79050088;
        public static final int jim_ui_chat_message_left_bg_selector = 0x79050089;
        public static final int jim_ui_chat_msg_image_bg = 0x7905008a;
        public static final int jim_ui_chat_plus_b = 0x7905008b;
        public static final int jim_ui_chat_plus_b_h = 0x7905008c;
        public static final int jim_ui_chat_plus_camera = 0x7905008d;
        public static final int jim_ui_chat_plus_camera_selector = 0x7905008e;
        public static final int jim_ui_chat_plus_evaluate = 0x7905008f;
        public static final int jim_ui_chat_plus_evaluate_selector = 0x79050090;
        public static final int jim_ui_chat_plus_pic = 0x79050091;
        public static final int jim_ui_chat_plus_pic_selector = 0x79050092;
        public static final int jim_ui_chat_plus_selector = 0x79050093;
        public static final int jim_ui_chat_smile_b = 0x79050094;
        public static final int jim_ui_chat_smile_b_h = 0x79050095;
        public static final int jim_ui_chat_smile_selector = 0x79050096;
        public static final int jim_ui_chat_voice_b = 0x79050097;
        public static final int jim_ui_chat_voice_b_h = 0x79050098;
        public static final int jim_ui_chat_voice_selector = 0x79050099;
        public static final int jim_ui_chatting_bubble_left_text_selector_no_padding = 0x7905009a;
        public static final int jim_ui_chatting_bubble_left_translate_btn_selector = 0x7905009b;
        public static final int jim_ui_chatting_bubble_left_translate_text_selector = 0x7905009c;
        public static final int jim_ui_chatting_warning_selector = 0x7905009d;
        public static final int jim_ui_cursor_shape_red = 0x7905009e;
        public static final int jim_ui_delete_dark = 0x7905009f;
        public static final int jim_ui_delete_white_light = 0x790500a0;
        public static final int jim_ui_dialog_permission = 0x790500a1;
        public static final int jim_ui_divider_999_horizontal_1px_inset_8dp = 0x790500a2;
        public static final int jim_ui_divider_ccc_1px = 0x790500a3;
        public static final int jim_ui_divider_e5e5e5_1px = 0x790500a4;
        public static final int jim_ui_divider_transparent_16dp = 0x790500a5;
        public static final int jim_ui_divider_transparent_8dp = 0x790500a6;
        public static final int jim_ui_dot_gray_dark = 0x790500a7;
        public static final int jim_ui_dot_gray_light = 0x790500a8;
        public static final int jim_ui_dot_red = 0x790500a9;
        public static final int jim_ui_down_circle_arrow = 0x790500aa;
        public static final int jim_ui_download_origin_bg = 0x790500ab;
        public static final int jim_ui_download_origin_bg_press = 0x790500ac;
        public static final int jim_ui_download_origin_bg_selector = 0x790500ad;
        public static final int jim_ui_eva_heart_gray = 0x790500ae;
        public static final int jim_ui_eva_heart_red = 0x790500af;
        public static final int jim_ui_eva_solved_selected = 0x790500b0;
        public static final int jim_ui_eva_solved_unselected = 0x790500b1;
        public static final int jim_ui_gallery_gif_icon = 0x790500b2;
        public static final int jim_ui_gallery_image_preview_too_large = 0x790500b3;
        public static final int jim_ui_gallery_pic_error = 0x790500b4;
        public static final int jim_ui_gallery_pic_sel_indicator_bg = 0x790500b5;
        public static final int jim_ui_gallery_video_icon = 0x790500b6;
        public static final int jim_ui_gallery_video_play = 0x790500b7;
        public static final int jim_ui_gif_icon_background = 0x790500b8;
        public static final int jim_ui_ic_chat_alert = 0x790500b9;
        public static final int jim_ui_ic_close_chat_alert = 0x790500ba;
        public static final int jim_ui_ic_coupon_gotten_cn = 0x790500bb;
        public static final int jim_ui_ic_coupon_gotten_en = 0x790500bc;
        public static final int jim_ui_ic_coupon_gotten_id = 0x790500bd;
        public static final int jim_ui_ic_coupon_gotten_th = 0x790500be;
        public static final int jim_ui_ic_no_file = 0x790500bf;
        public static final int jim_ui_ic_revoke_loading = 0x790500c0;
        public static final int jim_ui_ic_translate = 0x790500c1;
        public static final int jim_ui_ic_translate_complete = 0x790500c2;
        public static final int jim_ui_ic_translate_failed = 0x790500c3;
        public static final int jim_ui_ic_video_pause = 0x790500c4;
        public static final int jim_ui_ic_video_play = 0x790500c5;
        public static final int jim_ui_icon_dialog_bottom_close = 0x790500c6;
        public static final int jim_ui_icon_network_status_warning = 0x790500c7;
        public static final int jim_ui_icon_scroll_bottom = 0x790500c8;
        public static final int jim_ui_icon_warning_dark = 0x790500c9;
        public static final int jim_ui_icon_warning_light = 0x790500ca;
        public static final int jim_ui_ics_sdk_tab_bottom_fail = 0x790500cb;
        public static final int jim_ui_ics_sdk_tab_bottom_none = 0x790500cc;
        public static final int jim_ui_image_msg_error = 0x790500cd;
        public static final int jim_ui_image_sending = 0x790500ce;
        public static final int jim_ui_item_white_selector = 0x790500cf;
        public static final int jim_ui_loading_animate2 = 0x790500d0;
        public static final int jim_ui_loading_progress_bar = 0x790500d1;
        public static final int jim_ui_pull_or_loadmore_progressbar = 0x790500d2;
        public static final int jim_ui_revoke_pd = 0x790500d3;
        public static final int jim_ui_send_image_pb = 0x790500d4;
        public static final int jim_ui_send_pb = 0x790500d5;
        public static final int jim_ui_sending = 0x790500d6;
        public static final int jim_ui_toast_common_bg = 0x790500d7;
        public static final int jim_ui_video_custom_progress = 0x790500d8;
        public static final int jim_ui_video_custom_progress_thumb = 0x790500d9;
        public static final int th_lib_album_btn_send = 0x790500da;
        public static final int th_lib_album_check_box = 0x790500db;
        public static final int th_lib_album_check_off = 0x790500dc;
        public static final int th_lib_album_check_on = 0x790500dd;
        public static final int th_lib_bg_card_btn_send_link = 0x790500de;
        public static final int th_lib_btn_smiley_download = 0x790500df;
        public static final int th_lib_default_user_avatar = 0x790500e0;
        public static final int th_lib_default_waiter_avatar = 0x790500e1;
        public static final int th_lib_gallery_check_box = 0x790500e2;
        public static final int th_lib_gallery_check_off = 0x790500e3;
        public static final int th_lib_gallery_check_on = 0x790500e4;
        public static final int th_lib_icon_shop = 0x790500e5;

    }

    public static final class id {
        private id() {
        }

        public static final int aac = 0x79060000;
        public static final int aacEld = 0x79060001;
        public static final int action_translate_cn = 0x79060002;
        public static final int action_translate_en = 0x79060003;
        public static final int action_translate_id = 0x79060004;
        public static final int action_translate_th = 0x79060005;
        public static final int activity_image_select_ck = 0x79060006;
        public static final int activity_image_select_ck_txt = 0x79060007;
        public static final int activity_image_select_indicator = 0x79060008;
        public static final int activity_image_select_play = 0x79060009;
        public static final int activity_image_select_sel = 0x7906000a;
        public static final int activity_image_select_sel_txt = 0x7906000b;
        public static final int activity_image_select_viewpager = 0x7906000c;
        public static final int album_list = 0x7906000d;
        public static final int ask_answer_item_image = 0x7906000e;
        public static final int ask_answer_item_name = 0x7906000f;
        public static final int audioLeft = 0x79060010;
        public static final int auto = 0x79060011;
        public static final int autoFocus = 0x79060012;
        public static final int back = 0x79060013;
        public static final int bottom_left = 0x79060014;
        public static final int bottom_right = 0x79060015;
        public static final int btn_back = 0x79060016;
        public static final int btn_capture = 0x79060017;
        public static final int btn_close = 0x79060018;
        public static final int btn_close_camera = 0x79060019;
        public static final int btn_confirm = 0x7906001a;
        public static final int btn_get_coupon = 0x7906001b;
        public static final int btn_play = 0x7906001c;
        public static final int btn_right = 0x7906001d;
        public static final int btn_send_link = 0x7906001e;
        public static final int btn_switch_camera = 0x7906001f;
        public static final int camera1 = 0x79060020;
        public static final int camera2 = 0x79060021;
        public static final int cameraButton = 0x79060022;
        public static final int card_list = 0x79060023;
        public static final int card_ll = 0x79060024;
        public static final int central_title = 0x79060025;
        public static final int chat_message_ask_answer_image = 0x79060026;
        public static final int chat_message_ask_answer_layout = 0x79060027;
        public static final int chat_message_ask_answer_list = 0x79060028;
        public static final int chat_message_ask_answer_title = 0x79060029;
        public static final int chat_message_click_bg = 0x7906002a;
        public static final int chat_message_content_left_gif_iv = 0x7906002b;
        public static final int chat_message_content_left_image_rv = 0x7906002c;
        public static final int chat_message_content_left_picture_msg_loading_pb = 0x7906002d;
        public static final int chat_message_content_left_tv = 0x7906002e;
        public static final int chat_message_content_right_card = 0x7906002f;
        public static final int chat_message_content_right_gif_iv = 0x79060030;
        public static final int chat_message_content_right_gif_ll = 0x79060031;
        public static final int chat_message_content_right_image_ll = 0x79060032;
        public static final int chat_message_content_right_image_rl = 0x79060033;
        public static final int chat_message_content_right_image_rv = 0x79060034;
        public static final int chat_message_content_right_ll = 0x79060035;
        public static final int chat_message_content_right_tv = 0x79060036;
        public static final int chat_message_dong_state = 0x79060037;
        public static final int chat_message_left_rl = 0x79060038;
        public static final int chat_message_right_rl = 0x79060039;
        public static final int chat_message_right_send_fail_iv = 0x7906003a;
        public static final int chat_message_right_send_pb = 0x7906003b;
        public static final int chat_message_skill_group_layout = 0x7906003c;
        public static final int chat_message_skill_group_list = 0x7906003d;
        public static final int chat_message_skill_group_title = 0x7906003e;
        public static final int chat_message_translate_complete_tv = 0x7906003f;
        public static final int chat_message_translate_left_btn = 0x79060040;
        public static final int chat_message_translate_left_ll = 0x79060041;
        public static final int chat_message_translate_left_progress = 0x79060042;
        public static final int chat_message_translate_left_tv = 0x79060043;
        public static final int chat_message_user_avatar = 0x79060044;
        public static final int chatting_bar_input_and_control = 0x79060045;
        public static final int clamp = 0x79060046;
        public static final int cloudy = 0x79060047;
        public static final int comment_attitude_solve = 0x79060048;
        public static final int comment_attitude_solve_not = 0x79060049;
        public static final int container = 0x7906004a;
        public static final int container_action = 0x7906004b;
        public static final int container_goods_info = 0x7906004c;
        public static final int container_title = 0x7906004d;
        public static final int container_top = 0x7906004e;
        public static final int container_video = 0x7906004f;
        public static final int content = 0x79060050;
        public static final int content_alert = 0x79060051;
        public static final int daylight = 0x79060052;
        public static final int deviceDefault = 0x79060053;
        public static final int dng = 0x79060054;
        public static final int dot = 0x79060055;
        public static final int download_cancel = 0x79060056;
        public static final int download_fl = 0x79060057;
        public static final int download_progress = 0x79060058;
        public static final int download_progressbar = 0x79060059;
        public static final int draw3x3 = 0x7906005a;
        public static final int draw4x4 = 0x7906005b;
        public static final int drawPhi = 0x7906005c;
        public static final int editTextMiddle = 0x7906005d;
        public static final int error_iv = 0x7906005e;
        public static final int error_tv = 0x7906005f;
        public static final int eva_star_layout = 0x79060060;
        public static final int eva_summit = 0x79060061;
        public static final int eva_tips = 0x79060062;
        public static final int evaluate_label_column_one_layout = 0x79060063;
        public static final int evaluate_label_layout = 0x79060064;
        public static final int evaluate_title = 0x79060065;
        public static final int evaluate_view = 0x79060066;
        public static final int exposureCorrection = 0x79060067;
        public static final int fake_layout = 0x79060068;
        public static final int fake_page = 0x79060069;
        public static final int filterControl1 = 0x7906006a;
        public static final int filterControl2 = 0x7906006b;
        public static final int fluorescent = 0x7906006c;
        public static final int focusMarkerContainer = 0x7906006d;
        public static final int focusMarkerFill = 0x7906006e;
        public static final int folder_switch_layout = 0x7906006f;
        public static final int folder_title = 0x79060070;
        public static final int front = 0x79060071;
        public static final int galleryButton = 0x79060072;
        public static final int glSurface = 0x79060073;
        public static final int gl_surface_view = 0x79060074;
        public static final int h263 = 0x79060075;
        public static final int h264 = 0x79060076;
        public static final int heAac = 0x79060077;
        public static final int header = 0x79060078;
        public static final int icon_brand = 0x79060079;
        public static final int icon_video = 0x7906007a;
        public static final int icon_warning = 0x7906007b;
        public static final int image_bottom_layout = 0x7906007c;
        public static final int image_preview = 0x7906007d;
        public static final int image_preview_page = 0x7906007e;
        public static final int image_preview_pager = 0x7906007f;
        public static final int image_select_gif_size = 0x79060080;
        public static final int image_select_scrollview = 0x79060081;
        public static final int image_top_toolbar_layout = 0x79060082;
        public static final int immersiveutil_fake_status_bar_view = 0x79060083;
        public static final int incandescent = 0x79060084;
        public static final int item_error_rl = 0x79060085;
        public static final int item_image_gif_icon = 0x79060086;
        public static final int item_image_grid_bg = 0x79060087;
        public static final int item_image_grid_photo = 0x79060088;
        public static final int item_image_grid_selected = 0x79060089;
        public static final int item_image_grid_selected_num = 0x7906008a;
        public static final int item_image_iv = 0x7906008b;
        public static final int item_image_video_duration = 0x7906008c;
        public static final int item_image_video_icon = 0x7906008d;
        public static final int item_iv_gridview = 0x7906008e;
        public static final int item_loading = 0x7906008f;
        public static final int item_pop_window_menu_selected = 0x79060090;
        public static final int item_subtitle1_tv = 0x79060091;
        public static final int item_subtitle_tv = 0x79060092;
        public static final int item_text_tv1 = 0x79060093;
        public static final int item_text_tv2 = 0x79060094;
        public static final int item_text_tv3 = 0x79060095;
        public static final int item_tips = 0x79060096;
        public static final int item_tv_gridview = 0x79060097;
        public static final int iv_close = 0x79060098;
        public static final int iv_scroll_bottom = 0x79060099;
        public static final int iv_thumbnail = 0x7906009a;
        public static final int jd_dialog_message = 0x7906009b;
        public static final int jd_dialog_neg_button = 0x7906009c;
        public static final int jd_dialog_pos_button = 0x7906009d;
        public static final int jim_chat_bottom = 0x7906009e;
        public static final int jim_chat_list = 0x7906009f;
        public static final int jim_container = 0x790600a0;
        public static final int jim_item_panel_viewpager = 0x790600a1;
        public static final int jim_merchant_active = 0x790600a2;
        public static final int jim_msg_action_call = 0x790600a3;
        public static final int jim_msg_action_copy = 0x790600a4;
        public static final int jim_msg_action_revoke = 0x790600a5;
        public static final int jim_right_send = 0x790600a6;
        public static final int jim_root_chatting_content = 0x790600a7;
        public static final int jim_title_back = 0x790600a8;
        public static final int jim_title_indicator = 0x790600a9;
        public static final int jim_tool_indicator = 0x790600aa;
        public static final int jim_tool_page = 0x790600ab;
        public static final int jim_toolbar = 0x790600ac;
        public static final int jim_toolbar_div = 0x790600ad;
        public static final int jim_toolbar_title = 0x790600ae;
        public static final int jpeg = 0x790600af;
        public static final int label = 0x790600b0;
        public static final int label_coupon_value = 0x790600b1;
        public static final int label_date = 0x790600b2;
        public static final int label_empty = 0x790600b3;
        public static final int label_text = 0x790600b4;
        public static final int label_tips = 0x790600b5;
        public static final int label_title = 0x790600b6;
        public static final int layout_coupon = 0x790600b7;
        public static final int layout_image_preview_image = 0x790600b8;
        public static final int ll_card = 0x790600b9;
        public static final int ll_card_container = 0x790600ba;
        public static final int ll_coupon_left = 0x790600bb;
        public static final int ll_discount = 0x790600bc;
        public static final int loadingView = 0x790600bd;
        public static final int loading_img_gif = 0x790600be;
        public static final int menu_list = 0x790600bf;
        public static final int message = 0x790600c0;
        public static final int mirror = 0x790600c1;
        public static final int mono = 0x790600c2;
        public static final int negativeButton = 0x790600c3;
        public static final int network_state_view = 0x790600c4;
        public static final int new_title_divider = 0x790600c5;
        public static final int new_toolbar = 0x790600c6;
        public static final int none = 0x790600c7;
        public static final int off = 0x790600c8;
        public static final int on = 0x790600c9;
        public static final int original_cb = 0x790600ca;
        public static final int original_cb_ll = 0x790600cb;
        public static final int page_indicator = 0x790600cc;
        public static final int panel_content = 0x790600cd;
        public static final int panel_indicator = 0x790600ce;
        public static final int panel_page = 0x790600cf;
        public static final int pic_sel_gif_icon = 0x790600d0;
        public static final int pic_sel_img = 0x790600d1;
        public static final int pic_sel_shadow = 0x790600d2;
        public static final int pic_sel_video_icon = 0x790600d3;
        public static final int picture = 0x790600d4;
        public static final int picturePreview = 0x790600d5;
        public static final int placeholder = 0x790600d6;
        public static final int plusActionRight = 0x790600d7;
        public static final int positiveButton = 0x790600d8;
        public static final int preview_op_bottom = 0x790600d9;
        public static final int preview_origin_button = 0x790600da;
        public static final int preview_origin_size = 0x790600db;
        public static final int progress = 0x790600dc;
        public static final int progress_bar = 0x790600dd;
        public static final int realRv = 0x790600de;
        public static final int register_oversea_toast_txt = 0x790600df;
        public static final int repeat = 0x790600e0;
        public static final int right_title = 0x790600e1;
        public static final int sendRight = 0x790600e2;
        public static final int shadow_dialog = 0x790600e3;
        public static final int show_solved_lin = 0x790600e4;
        public static final int show_solved_radio_group = 0x790600e5;
        public static final int skill_group_item_image = 0x790600e6;
        public static final int skill_group_item_name = 0x790600e7;
        public static final int smileyRight = 0x790600e8;
        public static final int smiley_delete = 0x790600e9;
        public static final int smiley_download = 0x790600ea;
        public static final int smiley_download_content = 0x790600eb;
        public static final int smiley_gif_image = 0x790600ec;
        public static final int smiley_gif_name = 0x790600ed;
        public static final int smiley_icon = 0x790600ee;
        public static final int smiley_list = 0x790600ef;
        public static final int smiley_small_icon = 0x790600f0;
        public static final int smiley_title = 0x790600f1;
        public static final int smily_view = 0x790600f2;
        public static final int solve_title = 0x790600f3;
        public static final int solved_tv = 0x790600f4;
        public static final int stereo = 0x790600f5;
        public static final int surface = 0x790600f6;
        public static final int surface_view = 0x790600f7;
        public static final int surface_view_root = 0x790600f8;
        public static final int switchTheme = 0x790600f9;
        public static final int tab_layout = 0x790600fa;
        public static final int takePicture = 0x790600fb;
        public static final int takePictureSnapshot = 0x790600fc;
        public static final int texture = 0x790600fd;
        public static final int texture_view = 0x790600fe;
        public static final int thumbnail = 0x790600ff;
        public static final int thumbnailDescriptionLayout = 0x79060100;
        public static final int thumbnailImage = 0x79060101;
        public static final int thumbnailPictureNumber = 0x79060102;
        public static final int thumbnailTitle = 0x79060103;
        public static final int title = 0x79060104;
        public static final int toast_content = 0x79060105;
        public static final int tool_view = 0x79060106;
        public static final int toolbar = 0x79060107;
        public static final int top_left = 0x79060108;
        public static final int top_right = 0x79060109;
        public static final int torch = 0x7906010a;
        public static final int tv_card_title = 0x7906010b;
        public static final int tv_coupon_date = 0x7906010c;
        public static final int tv_coupon_title = 0x7906010d;
        public static final int tv_coupon_value = 0x7906010e;
        public static final int tv_date_time = 0x7906010f;
        public static final int tv_desc = 0x79060110;
        public static final int tv_discount = 0x79060111;
        public static final int tv_discounted_price = 0x79060112;
        public static final int tv_jump_operation = 0x79060113;
        public static final int tv_model = 0x79060114;
        public static final int tv_name = 0x79060115;
        public static final int tv_original_price = 0x79060116;
        public static final int tv_revoke = 0x79060117;
        public static final int tv_system = 0x79060118;
        public static final int upload_progress_tv = 0x79060119;
        public static final int video = 0x7906011a;
        public static final int video_thumb_loader_tag = 0x7906011b;
        public static final int view_camera = 0x7906011c;
        public static final int view_control = 0x7906011d;
        public static final int view_coupon_left = 0x7906011e;
        public static final int view_discount = 0x7906011f;
        public static final int view_pager = 0x79060120;
        public static final int view_photo = 0x79060121;
        public static final int view_video = 0x79060122;
        public static final int zoom = 0x79060123;

    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_camera_capture = 0x79070000;
        public static final int activity_preview_photo = 0x79070001;
        public static final int activity_preview_video = 0x79070002;
        public static final int cameraview_gl_view = 0x79070003;
        public static final int cameraview_layout_focus_marker = 0x79070004;
        public static final int cameraview_surface_view = 0x79070005;
        public static final int cameraview_texture_view = 0x79070006;
        public static final int jim_eva_view_evaluate = 0x79070007;
        public static final int jim_smiley_gif_emoji_page = 0x79070008;
        public static final int jim_smiley_gif_panel_item = 0x79070009;
        public static final int jim_smiley_page_indicator = 0x7907000a;
        public static final int jim_smiley_panel = 0x7907000b;
        public static final int jim_smiley_small_emoji_page = 0x7907000c;
        public static final int jim_smiley_small_panel_item = 0x7907000d;
        public static final int jim_smiley_toast_warning = 0x7907000e;
        public static final int jim_ui_activity_album = 0x7907000f;
        public static final int jim_ui_activity_base = 0x79070010;
        public static final int jim_ui_activity_chatting = 0x79070011;
        public static final int jim_ui_activity_image_preview = 0x79070012;
        public static final int jim_ui_activity_msg_video_preview = 0x79070013;
        public static final int jim_ui_album_item = 0x79070014;
        public static final int jim_ui_album_pop_menu_item = 0x79070015;
        public static final int jim_ui_album_toolbar_send = 0x79070016;
        public static final int jim_ui_ask_answer_item = 0x79070017;
        public static final int jim_ui_chat_bottom_bar = 0x79070018;
        public static final int jim_ui_date_time_msg = 0x79070019;
        public static final int jim_ui_dialog_bottom = 0x7907001a;
        public static final int jim_ui_dialog_chat_alert = 0x7907001b;
        public static final int jim_ui_dialog_common = 0x7907001c;
        public static final int jim_ui_dialog_load_revoke = 0x7907001d;
        public static final int jim_ui_dialog_style1 = 0x7907001e;
        public static final int jim_ui_dialog_style2 = 0x7907001f;
        public static final int jim_ui_gallery_activity_image_select = 0x79070020;
        public static final int jim_ui_gallery_layout_image_preview_content = 0x79070021;
        public static final int jim_ui_gallery_pic_sel_indicator = 0x79070022;
        public static final int jim_ui_image_preview_page = 0x79070023;
        public static final int jim_ui_item_card = 0x79070024;
        public static final int jim_ui_item_card_commodity = 0x79070025;
        public static final int jim_ui_item_card_load_more = 0x79070026;
        public static final int jim_ui_item_card_order = 0x79070027;
        public static final int jim_ui_kbheight_popupwindow = 0x79070028;
        public static final int jim_ui_layout_card_page = 0x79070029;
        public static final int jim_ui_left_ask_answer_msg = 0x7907002a;
        public static final int jim_ui_left_commoncard_msg = 0x7907002b;
        public static final int jim_ui_left_coupon_msg = 0x7907002c;
        public static final int jim_ui_left_evaluate_msg = 0x7907002d;
        public static final int jim_ui_left_gif_msg = 0x7907002e;
        public static final int jim_ui_left_image_msg = 0x7907002f;
        public static final int jim_ui_left_marketingcard_msg = 0x79070030;
        public static final int jim_ui_left_skill_group_msg = 0x79070031;
        public static final int jim_ui_left_text_msg = 0x79070032;
        public static final int jim_ui_left_typing_msg = 0x79070033;
        public static final int jim_ui_left_video_msg = 0x79070034;
        public static final int jim_ui_loading_view_layout = 0x79070035;
        public static final int jim_ui_msg_popup_menu_horizontal_item = 0x79070036;
        public static final int jim_ui_msg_popup_menu_vertical_item = 0x79070037;
        public static final int jim_ui_panel_card_list = 0x79070038;
        public static final int jim_ui_panel_evaluate = 0x79070039;
        public static final int jim_ui_quick_entry_item = 0x7907003a;
        public static final int jim_ui_revoke_msg = 0x7907003b;
        public static final int jim_ui_right_commoncard_msg = 0x7907003c;
        public static final int jim_ui_right_gif_msg = 0x7907003d;
        public static final int jim_ui_right_image_msg = 0x7907003e;
        public static final int jim_ui_right_text_msg = 0x7907003f;
        public static final int jim_ui_right_video_msg = 0x79070040;
        public static final int jim_ui_skill_group_item = 0x79070041;
        public static final int jim_ui_sys_msg = 0x79070042;
        public static final int jim_ui_toast_layout = 0x79070043;
        public static final int jim_ui_tool_item = 0x79070044;
        public static final int jim_ui_tool_page_item = 0x79070045;
        public static final int jim_ui_tool_view = 0x79070046;
        public static final int jim_ui_toolbar_action = 0x79070047;
        public static final int jim_ui_toolbar_base = 0x79070048;
        public static final int jim_ui_view_chat_alert = 0x79070049;
        public static final int jim_ui_view_common_card = 0x7907004a;
        public static final int jim_ui_view_video_control = 0x7907004b;
        public static final int jim_view_card_list_tab = 0x7907004c;
        public static final int jim_view_network = 0x7907004d;
    }

    public static final class menu {
        private menu() {
        }

        public static final int jim_ui_left_msg_menu_text = 0x79080000;
        public static final int jim_ui_msg_menu_phone = 0x79080001;
        public static final int jim_ui_right_msg_menu_base = 0x79080002;
        public static final int jim_ui_right_msg_menu_text = 0x79080003;

    }

    public static final class raw {
        private raw() {
        }

        public static final int jim_bm_msg = 0x79090000;

    }

    public static final class string {
        private string() {
        }

        public static final int cameraview_default_autofocus_marker = 0x790a0000;
        public static final int cameraview_filter_autofix = 0x790a0001;
        public static final int cameraview_filter_black_and_white = 0x790a0002;
        public static final int cameraview_filter_brightness = 0x790a0003;
        public static final int cameraview_filter_contrast = 0x790a0004;
        public static final int cameraview_filter_cross_process = 0x790a0005;
        public static final int cameraview_filter_documentary = 0x790a0006;
        public static final int cameraview_filter_duotone = 0x790a0007;
        public static final int cameraview_filter_fill_light = 0x790a0008;
        public static final int cameraview_filter_gamma = 0x790a0009;
        public static final int cameraview_filter_grain = 0x790a000a;
        public static final int cameraview_filter_grayscale = 0x790a000b;
        public static final int cameraview_filter_hue = 0x790a000c;
        public static final int cameraview_filter_invert_colors = 0x790a000d;
        public static final int cameraview_filter_lomoish = 0x790a000e;
        public static final int cameraview_filter_none = 0x790a000f;
        public static final int cameraview_filter_posterize = 0x790a0010;
        public static final int cameraview_filter_saturation = 0x790a0011;
        public static final int cameraview_filter_sepia = 0x790a0012;
        public static final int cameraview_filter_sharpness = 0x790a0013;
        public static final int cameraview_filter_temperature = 0x790a0014;
        public static final int cameraview_filter_tint = 0x790a0015;
        public static final int cameraview_filter_vignette = 0x790a0016;
        public static final int jim_an_draft = 0x790a0017;
        public static final int jim_bm_all_pic = 0x790a0018;
        public static final int jim_bm_all_video = 0x790a0019;
        public static final int jim_bm_card = 0x790a001a;
        public static final int jim_bm_draft = 0x790a001b;
        public static final int jim_bm_emoji = 0x790a001c;
        public static final int jim_bm_file = 0x790a001d;
        public static final int jim_bm_img = 0x790a001e;
        public static final int jim_bm_link = 0x790a001f;
        public static final int jim_bm_location = 0x790a0020;
        public static final int jim_bm_notify_title = 0x790a0021;
        public static final int jim_bm_review = 0x790a0022;
        public static final int jim_bm_revoked_msg_by_others = 0x790a0023;
        public static final int jim_bm_revoked_msg_by_you = 0x790a0024;
        public static final int jim_bm_revoking_msg = 0x790a0025;
        public static final int jim_bm_smiley = 0x790a0026;
        public static final int jim_bm_unknown_msg = 0x790a0027;
        public static final int jim_bm_video = 0x790a0028;
        public static final int jim_bm_voice = 0x790a0029;
        public static final int jim_camera_dialog_no_camera_permission = 0x790a002a;
        public static final int jim_camera_dialog_no_camera_record_permission = 0x790a002b;
        public static final int jim_camera_dialog_no_record_permission = 0x790a002c;
        public static final int jim_camera_dialog_title_permission = 0x790a002d;
        public static final int jim_camera_label_tips = 0x790a002e;
        public static final int jim_camera_toast_no_camera_permission = 0x790a002f;
        public static final int jim_camera_toast_no_camera_record_permission = 0x790a0030;
        public static final int jim_camera_toast_no_record_permission = 0x790a0031;
        public static final int jim_camera_toast_video_too_short = 0x790a0032;
        public static final int jim_eva_not_solved = 0x790a0033;
        public static final int jim_eva_solved = 0x790a0034;
        public static final int jim_eva_solved_prefix = 0x790a0035;
        public static final int jim_eva_solved_text = 0x790a0036;
        public static final int jim_eva_star_tip_five = 0x790a0037;
        public static final int jim_eva_star_tip_four = 0x790a0038;
        public static final int jim_eva_star_tip_one = 0x790a0039;
        public static final int jim_eva_star_tip_three = 0x790a003a;
        public static final int jim_eva_star_tip_two = 0x790a003b;
        public static final int jim_eva_submit = 0x790a003c;
        public static final int jim_eva_tips = 0x790a003d;
        public static final int jim_eva_title = 0x790a003e;
        public static final int jim_smiley_download = 0x790a003f;
        public static final int jim_smiley_error_network = 0x790a0040;
        public static final int jim_smiley_error_system = 0x790a0041;
        public static final int jim_smiley_recently_used = 0x790a0042;
        public static final int jim_smiley_tip = 0x790a0043;
        public static final int jim_ui_a2_overdue_tips = 0x790a0044;
        public static final int jim_ui_activity_chatting_title = 0x790a0045;
        public static final int jim_ui_album_entry = 0x790a0046;
        public static final int jim_ui_album_toast_max_video_duration = 0x790a0047;
        public static final int jim_ui_album_toast_max_video_size = 0x790a0048;
        public static final int jim_ui_all_pic = 0x790a0049;
        public static final int jim_ui_btn_get_coupon = 0x790a004a;
        public static final int jim_ui_btn_i_know = 0x790a004b;
        public static final int jim_ui_camera_entry = 0x790a004c;
        public static final int jim_ui_cancel = 0x790a004d;
        public static final int jim_ui_card_click_load_more = 0x790a004e;
        public static final int jim_ui_card_consult_title = 0x790a004f;
        public static final int jim_ui_card_list_empty_browse_products = 0x790a0050;
        public static final int jim_ui_card_list_empty_cart = 0x790a0051;
        public static final int jim_ui_card_list_empty_default = 0x790a0052;
        public static final int jim_ui_card_list_empty_follows = 0x790a0053;
        public static final int jim_ui_card_list_empty_order_list = 0x790a0054;
        public static final int jim_ui_card_list_error = 0x790a0055;
        public static final int jim_ui_card_list_title = 0x790a0056;
        public static final int jim_ui_card_no_more_data = 0x790a0057;
        public static final int jim_ui_coupon_discount_off = 0x790a0058;
        public static final int jim_ui_coupon_discount_percent = 0x790a0059;
        public static final int jim_ui_coupon_valid_until = 0x790a005a;
        public static final int jim_ui_dialog_button_exit = 0x790a005b;
        public static final int jim_ui_dialog_button_relogin = 0x790a005c;
        public static final int jim_ui_dialog_loading = 0x790a005d;
        public static final int jim_ui_dialog_message_kick_out = 0x790a005e;
        public static final int jim_ui_evaluate_entry = 0x790a005f;
        public static final int jim_ui_go_open = 0x790a0060;
        public static final int jim_ui_go_to_allow = 0x790a0061;
        public static final int jim_ui_image_download_fail = 0x790a0062;
        public static final int jim_ui_item_retry = 0x790a0063;
        public static final int jim_ui_max_send_pic_count = 0x790a0064;
        public static final int jim_ui_msg_action_call = 0x790a0065;
        public static final int jim_ui_msg_action_copy = 0x790a0066;
        public static final int jim_ui_msg_action_revoke = 0x790a0067;
        public static final int jim_ui_msg_action_translate_cn = 0x790a0068;
        public static final int jim_ui_msg_action_translate_en = 0x790a0069;
        public static final int jim_ui_msg_action_translate_id = 0x790a006a;
        public static final int jim_ui_msg_action_translate_th = 0x790a006b;
        public static final int jim_ui_msg_read = 0x790a006c;
        public static final int jim_ui_msg_retract = 0x790a006d;
        public static final int jim_ui_msg_unread = 0x790a006e;
        public static final int jim_ui_ok = 0x790a006f;
        public static final int jim_ui_org_gif = 0x790a0070;
        public static final int jim_ui_org_pic = 0x790a0071;
        public static final int jim_ui_original_pic = 0x790a0072;
        public static final int jim_ui_permission_audio = 0x790a0073;
        public static final int jim_ui_permission_camera = 0x790a0074;
        public static final int jim_ui_permission_dialog_title = 0x790a0075;
        public static final int jim_ui_permission_dialog_title1 = 0x790a0076;
        public static final int jim_ui_permission_dialog_title2 = 0x790a0077;
        public static final int jim_ui_permission_dialog_title3 = 0x790a0078;
        public static final int jim_ui_permission_location = 0x790a0079;
        public static final int jim_ui_permission_phone_state = 0x790a007a;
        public static final int jim_ui_permission_read_contacts = 0x790a007b;
        public static final int jim_ui_permission_storage = 0x790a007c;
        public static final int jim_ui_perview_orginal = 0x790a007d;
        public static final int jim_ui_preview = 0x790a007e;
        public static final int jim_ui_revoked_msg_by_others = 0x790a007f;
        public static final int jim_ui_revoked_msg_by_you = 0x790a0080;
        public static final int jim_ui_revoked_msg_edit = 0x790a0081;
        public static final int jim_ui_sel = 0x790a0082;
        public static final int jim_ui_sel_pic_for_perview = 0x790a0083;
        public static final int jim_ui_sel_pic_to_send = 0x790a0084;
        public static final int jim_ui_select_image = 0x790a0085;
        public static final int jim_ui_send = 0x790a0086;
        public static final int jim_ui_send_count = 0x790a0087;
        public static final int jim_ui_send_link = 0x790a0088;
        public static final int jim_ui_state_connect_failed = 0x790a0089;
        public static final int jim_ui_state_connect_network_error = 0x790a008a;
        public static final int jim_ui_state_connecting = 0x790a008b;
        public static final int jim_ui_text_limit = 0x790a008c;
        public static final int jim_ui_to_refresh = 0x790a008d;
        public static final int jim_ui_toast_expired_evaluate = 0x790a008e;
        public static final int jim_ui_toast_revoke_failed = 0x790a008f;
        public static final int jim_ui_translate = 0x790a0090;
        public static final int jim_ui_translate_complete = 0x790a0091;
        public static final int jim_ui_translate_failed = 0x790a0092;
        public static final int jim_ui_unknown_msg = 0x790a0093;
        public static final int jim_ui_video_play_failed = 0x790a0095;
        public static final int jim_ui_yesterday = 0x790a0094;

    }

    public static final class style {
        private style() {
        }

        public static final int Button_JIM_Evaluate = 0x790b0000;
        public static final int jim_ui_activity_transparent = 0x790b0001;
        public static final int jim_ui_appTheme = 0x790b0002;
        public static final int jim_ui_baseTheme = 0x790b0003;
        public static final int separatorHorizontalStyle = 0x790b0004;
        public static final int separatorVerticalStyle = 0x790b0005;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CameraView = {
                0x79020000, 0x79020001, 0x79020002, 0x79020003, 0x79020004,
                0x79020005, 0x79020006, 0x79020007, 0x79020008, 0x79020009,
                0x7902000a, 0x7902000b, 0x7902000c, 0x7902000d, 0x7902000e,
                0x7902000f, 0x79020010, 0x79020011, 0x79020012, 0x79020013,
                0x79020014, 0x79020015, 0x79020016, 0x79020017, 0x79020018,
                0x79020019, 0x7902001a, 0x7902001b, 0x7902001c, 0x7902001d,
                0x7902001e, 0x7902001f, 0x79020020, 0x79020021, 0x79020022,
                0x79020023, 0x79020024, 0x79020025, 0x79020026, 0x79020027,
                0x79020028, 0x79020029, 0x7902002a, 0x7902002b, 0x7902002c,
                0x7902002d, 0x7902002e, 0x7902002f, 0x79020030, 0x79020031,
                0x79020032, 0x79020033, 0x79020034, 0x79020035, 0x79020036,
                0x79020037, 0x79020038, 0x79020039
        };
        public static final int[] CameraView_Layout = {
                0x79020051, 0x79020052, 0x79020053
        };
        public static final int[] jim_camera_CaptureButton = {
                0x7902003b, 0x7902003c, 0x7902003d, 0x7902003e, 0x7902003f,
                0x79020040, 0x79020041, 0x79020042
        };
        public static final int[] jim_eva_EvaluateTagLayout = {
                0x79020043, 0x79020044
        };
        public static final int[] jim_ui_MaxHeightFrameLayout = {
                0x01010120
        };
        public static final int[] jim_ui_MaxWidthLinearLayout = {
                0x0101011f
        };
        public static final int[] jim_ui_PullAndLoadMoreRecyclerView = {
                0x7902003a
        };
        public static final int[] jim_ui_RoundedImageView = {
                0x0101011d, 0x79020045, 0x79020046, 0x79020047,
                0x79020048, 0x79020049, 0x7902004a, 0x7902004b,
                0x7902004c, 0x7902004d, 0x7902004e, 0x7902004f,
                0x79020050
        };
        public static final int CameraView_Layout_layout_drawOnPictureSnapshot = 0;
        public static final int CameraView_Layout_layout_drawOnPreview = 1;
        public static final int CameraView_Layout_layout_drawOnVideoSnapshot = 2;
        public static final int CameraView_cameraAudio = 0;
        public static final int CameraView_cameraAudioBitRate = 1;
        public static final int CameraView_cameraAudioCodec = 2;
        public static final int CameraView_cameraAutoFocusMarker = 3;
        public static final int CameraView_cameraAutoFocusResetDelay = 4;
        public static final int CameraView_cameraEngine = 5;
        public static final int CameraView_cameraExperimental = 6;
        public static final int CameraView_cameraFacing = 7;
        public static final int CameraView_cameraFilter = 8;
        public static final int CameraView_cameraFlash = 9;
        public static final int CameraView_cameraFrameProcessingExecutors = 10;
        public static final int CameraView_cameraFrameProcessingFormat = 11;
        public static final int CameraView_cameraFrameProcessingMaxHeight = 12;
        public static final int CameraView_cameraFrameProcessingMaxWidth = 13;
        public static final int CameraView_cameraFrameProcessingPoolSize = 14;
        public static final int CameraView_cameraGestureLongTap = 15;
        public static final int CameraView_cameraGesturePinch = 16;
        public static final int CameraView_cameraGestureScrollHorizontal = 17;
        public static final int CameraView_cameraGestureScrollVertical = 18;
        public static final int CameraView_cameraGestureTap = 19;
        public static final int CameraView_cameraGrid = 20;
        public static final int CameraView_cameraGridColor = 21;
        public static final int CameraView_cameraHdr = 22;
        public static final int CameraView_cameraMode = 23;
        public static final int CameraView_cameraPictureFormat = 24;
        public static final int CameraView_cameraPictureMetering = 25;
        public static final int CameraView_cameraPictureSizeAspectRatio = 26;
        public static final int CameraView_cameraPictureSizeBiggest = 27;
        public static final int CameraView_cameraPictureSizeMaxArea = 28;
        public static final int CameraView_cameraPictureSizeMaxHeight = 29;
        public static final int CameraView_cameraPictureSizeMaxWidth = 30;
        public static final int CameraView_cameraPictureSizeMinArea = 31;
        public static final int CameraView_cameraPictureSizeMinHeight = 32;
        public static final int CameraView_cameraPictureSizeMinWidth = 33;
        public static final int CameraView_cameraPictureSizeSmallest = 34;
        public static final int CameraView_cameraPictureSnapshotMetering = 35;
        public static final int CameraView_cameraPlaySounds = 36;
        public static final int CameraView_cameraPreview = 37;
        public static final int CameraView_cameraPreviewFrameRate = 38;
        public static final int CameraView_cameraPreviewFrameRateExact = 39;
        public static final int CameraView_cameraRequestPermissions = 40;
        public static final int CameraView_cameraSnapshotMaxHeight = 41;
        public static final int CameraView_cameraSnapshotMaxWidth = 42;
        public static final int CameraView_cameraUseDeviceOrientation = 43;
        public static final int CameraView_cameraVideoBitRate = 44;
        public static final int CameraView_cameraVideoCodec = 45;
        public static final int CameraView_cameraVideoMaxDuration = 46;
        public static final int CameraView_cameraVideoMaxSize = 47;
        public static final int CameraView_cameraVideoSizeAspectRatio = 48;
        public static final int CameraView_cameraVideoSizeBiggest = 49;
        public static final int CameraView_cameraVideoSizeMaxArea = 50;
        public static final int CameraView_cameraVideoSizeMaxHeight = 51;
        public static final int CameraView_cameraVideoSizeMaxWidth = 52;
        public static final int CameraView_cameraVideoSizeMinArea = 53;
        public static final int CameraView_cameraVideoSizeMinHeight = 54;
        public static final int CameraView_cameraVideoSizeMinWidth = 55;
        public static final int CameraView_cameraVideoSizeSmallest = 56;
        public static final int CameraView_cameraWhiteBalance = 57;
        public static final int jim_camera_CaptureButton_jim_cb_inner_color = 0;
        public static final int jim_camera_CaptureButton_jim_cb_inner_diameter = 1;
        public static final int jim_camera_CaptureButton_jim_cb_inner_zoom_out_diameter = 2;
        public static final int jim_camera_CaptureButton_jim_cb_outer_color = 3;
        public static final int jim_camera_CaptureButton_jim_cb_outer_diameter = 4;
        public static final int jim_camera_CaptureButton_jim_cb_outer_stroke_color = 5;
        public static final int jim_camera_CaptureButton_jim_cb_outer_stroke_width = 6;
        public static final int jim_camera_CaptureButton_jim_cb_outer_zoom_in_diameter = 7;
        public static final int jim_eva_EvaluateTagLayout_jim_etl_horizontal_gap = 0;
        public static final int jim_eva_EvaluateTagLayout_jim_etl_vertical_gap = 1;
        public static final int jim_ui_MaxHeightFrameLayout_android_maxHeight = 0;
        public static final int jim_ui_MaxWidthLinearLayout_android_maxWidth = 0;
        public static final int jim_ui_PullAndLoadMoreRecyclerView_headerType = 0;
        public static final int jim_ui_RoundedImageView_android_scaleType = 0;
        public static final int jim_ui_RoundedImageView_jim_riv_border_color = 1;
        public static final int jim_ui_RoundedImageView_jim_riv_border_width = 2;
        public static final int jim_ui_RoundedImageView_jim_riv_corner_radius = 3;
        public static final int jim_ui_RoundedImageView_jim_riv_corner_radius_bottom_left = 4;
        public static final int jim_ui_RoundedImageView_jim_riv_corner_radius_bottom_right = 5;
        public static final int jim_ui_RoundedImageView_jim_riv_corner_radius_top_left = 6;
        public static final int jim_ui_RoundedImageView_jim_riv_corner_radius_top_right = 7;
        public static final int jim_ui_RoundedImageView_jim_riv_mutate_background = 8;
        public static final int jim_ui_RoundedImageView_jim_riv_oval = 9;
        public static final int jim_ui_RoundedImageView_jim_riv_tile_mode = 10;
        public static final int jim_ui_RoundedImageView_jim_riv_tile_mode_x = 11;
        public static final int jim_ui_RoundedImageView_jim_riv_tile_mode_y = 12;

    }

    public static final class xml {
        private xml() {
        }

        public static final int jim_ui_file_paths = 0x790d0000;
        public static final int network_security_config = 0x790d0001;

    }
}
