package cn.ixletro.imageselector;

public final class R {

    public static final class attr {
        public static final int joy_overlay_border = 2130771981;
        public static final int joy_overlay_guideLines = 2130771978;
        public static final int joy_overlay_height = 2130771980;
        public static final int joy_overlay_shape = 2130771982;
        public static final int joy_overlay_width = 2130771979;
        public static final int layoutManager = 2130772013;
        public static final int reverseLayout = 2130772015;
        public static final int spanCount = 2130772014;
        public static final int stackFromEnd = 2130772016;
    }

    public static final class bool {
    }

    public static final class color {
        public static final int image_selector_action_bar_color = 2131427332;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165229;
        public static final int size_1 = 2131165184;
        public static final int size_10 = 2131165185;
        public static final int size_100 = 2131165186;
        public static final int size_12 = 2131165187;
        public static final int size_120 = 2131165188;
        public static final int size_130 = 2131165189;
        public static final int size_140 = 2131165190;
        public static final int size_15 = 2131165191;
        public static final int size_150 = 2131165192;
        public static final int size_180 = 2131165193;
        public static final int size_2 = 2131165194;
        public static final int size_20 = 2131165195;
        public static final int size_200 = 2131165196;
        public static final int size_25 = 2131165197;
        public static final int size_250 = 2131165198;
        public static final int size_280 = 2131165199;
        public static final int size_3 = 2131165200;
        public static final int size_30 = 2131165201;
        public static final int size_300 = 2131165202;
        public static final int size_350 = 2131165203;
        public static final int size_4 = 2131165204;
        public static final int size_40 = 2131165205;
        public static final int size_400 = 2131165206;
        public static final int size_450 = 2131165207;
        public static final int size_5 = 2131165208;
        public static final int size_50 = 2131165209;
        public static final int size_500 = 2131165210;
        public static final int size_60 = 2131165211;
        public static final int size_70 = 2131165212;
        public static final int size_8 = 2131165213;
        public static final int size_80 = 2131165214;
        public static final int text_large = 2131165215;
        public static final int text_middle = 2131165216;
        public static final int text_small = 2131165217;
        public static final int text_xlarge = 2131165218;
        public static final int text_xxlarge = 2131165219;
    }

    public static final class drawable {
        public static final int image_crop_height = 2130837646;
        public static final int image_crop_ic_close = 2130837647;
        public static final int image_crop_ic_ok = 2130837648;
        public static final int image_crop_indicator_autocrop = 2130837649;
        public static final int image_crop_selector_indicator = 2130837650;
        public static final int image_crop_turn_left = 2130837651;
        public static final int image_crop_turn_right = 2130837652;
        public static final int image_crop_width = 2130837653;
        public static final int image_selector_btn_ok = 2130837654;
        public static final int image_selector_btn_selected = 2130837655;
        public static final int image_selector_btn_unselected = 2130837656;
        public static final int image_selector_camera = 2130837657;
        public static final int image_selector_check = 2130837658;
        public static final int image_selector_ic_arrow_back = 2130837659;
        public static final int image_selector_load_error = 2130837660;
        public static final int image_selector_loading = 2130837661;
        public static final int image_selector_round_ok = 2130837662;
        public static final int image_selector_round_ok_disable = 2130837663;
        public static final int image_selector_round_ok_pressed = 2130837664;
        public static final int image_selector_title_indicator = 2130837665;
    }

    public static final class id {
        public static final int bg = 2131493483;
        public static final int center = 2131493463;
        public static final int checkbox = 2131493484;
        public static final int circle = 2131492932;
        public static final int cube_views_load_more_default_footer_text_view = 2131492955;
        public static final int discard = 2131493462;
        public static final int frame = 2131493475;
        public static final int image = 2131493466;
        public static final int image_cropper_center = 2131493470;
        public static final int image_cropper_discard = 2131493468;
        public static final int image_cropper_image = 2131493473;
        public static final int image_cropper_overlay = 2131493474;
        public static final int image_cropper_rotateLeft = 2131493471;
        public static final int image_cropper_rotateRight = 2131493472;
        public static final int image_cropper_save = 2131493469;
        public static final int image_cropper_top = 2131493467;
        public static final int image_selector_back = 2131493478;
        public static final int image_selector_btn_ok = 2131493480;
        public static final int image_selector_dir_item_dir = 2131493477;
        public static final int image_selector_dir_item_thumb = 2131493476;
        public static final int image_selector_images = 2131493481;
        public static final int image_selector_title = 2131493479;
        public static final int item_touch_helper_previous_elevation = 2131492871;
        public static final int rotateLeft = 2131493464;
        public static final int rotateRight = 2131493465;
        public static final int save = 2131493412;
        public static final int scrollView = 2131493045;
        public static final int square = 2131492934;
        public static final int text = 2131493482;
        public static final int title = 2131493075;
        public static final int top = 2131493461;
    }

    public static final class integer {
    }

    public static final class layout {
        public static final int abslistview_load_more_default_footer = 2130903040;
        public static final int image_crop_activity_main = 2130903214;
        public static final int image_cropper_activity_main = 2130903215;
        public static final int image_selector_activity = 2130903216;
        public static final int image_selector_directory_item = 2130903217;
        public static final int image_selector_fragment = 2130903218;
        public static final int image_selector_item_camera = 2130903219;
        public static final int image_selector_item_image = 2130903220;
    }

    public static final class string {
        public static final int alert_login_exit = 2131099845;
        public static final int app_name = 2131099911;
        public static final int eight = 2131099846;
        public static final int error_add = 2131099847;
        public static final int error_delete = 2131099848;
        public static final int error_input_empty = 2131099849;
        public static final int error_input_empty_pass = 2131099850;
        public static final int error_input_empty_user = 2131099851;
        public static final int error_input_twice_input = 2131099852;
        public static final int error_login_fail = 2131099853;
        public static final int error_old_pwd = 2131099854;
        public static final int error_pass = 2131099855;
        public static final int error_register_fail = 2131099856;
        public static final int error_update_pwd = 2131099857;
        public static final int error_user = 2131099858;
        public static final int error_user_exist = 2131099859;
        public static final int error_user_not_find = 2131099860;
        public static final int error_user_pass = 2131099861;
        public static final int five = 2131099862;
        public static final int folder_all = 2131099863;
        public static final int four = 2131099864;
        public static final int image_selector_all = 2131099651;
        public static final int image_selector_camera = 2131099652;
        public static final int image_selector_done = 2131099653;
        public static final int image_selector_done_format = 2131099654;
        public static final int image_selector_msg_amount_limit = 2131099655;
        public static final int image_selector_take_camera = 2131099865;
        public static final int msg_amount_limit = 2131099866;
        public static final int msg_no_camera = 2131099867;
        public static final int network_error = 2131099868;
        public static final int nine = 2131099869;
        public static final int no_storage_card = 2131099870;
        public static final int not_enough_space = 2131099871;
        public static final int one = 2131099872;
        public static final int preparing_card = 2131099873;
        public static final int preview = 2131099874;
        public static final int saving_image = 2131099875;
        public static final int seven = 2131099876;
        public static final int six = 2131099877;
        public static final int success_add = 2131099878;
        public static final int success_delete = 2131099879;
        public static final int success_login = 2131099880;
        public static final int success_register = 2131099881;
        public static final int success_update_pwd = 2131099882;
        public static final int three = 2131099883;
        public static final int two = 2131099884;
        public static final int txt_add = 2131099885;
        public static final int txt_back = 2131099886;
        public static final int txt_camera = 2131099887;
        public static final int txt_cancel = 2131099888;
        public static final int txt_center = 2131099889;
        public static final int txt_confirm = 2131099890;
        public static final int txt_delete = 2131099891;
        public static final int txt_finish = 2131099892;
        public static final int txt_grally = 2131099893;
        public static final int txt_login = 2131099894;
        public static final int txt_mobile = 2131099895;
        public static final int txt_nick = 2131099896;
        public static final int txt_other = 2131099897;
        public static final int txt_password = 2131099898;
        public static final int txt_register = 2131099899;
        public static final int txt_reply = 2131099900;
        public static final int txt_save = 2131099901;
        public static final int txt_search = 2131099902;
        public static final int txt_setting = 2131099903;
        public static final int txt_submit = 2131099904;
        public static final int txt_update_pwd = 2131099905;
        public static final int txt_username = 2131099906;
        public static final int txt_vip = 2131099907;
        public static final int zero = 2131099908;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230722;
    }

    public static final class styleable {
        public static final int CropOverlayView_joy_overlay_border = 3;
        public static final int CropOverlayView_joy_overlay_guideLines = 0;
        public static final int CropOverlayView_joy_overlay_height = 2;
        public static final int CropOverlayView_joy_overlay_shape = 4;
        public static final int CropOverlayView_joy_overlay_width = 1;
        public static final int[] CropOverlayView = {R.attr.joy_overlay_guideLines, R.attr.joy_overlay_width, R.attr.joy_overlay_height, R.attr.joy_overlay_border, R.attr.joy_overlay_shape};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {16842948, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
    }
}
