package com.britevel.game;

public final class R {
    private R() {}

    public static final class anim {
        public static int push_in_bottom = 2130772010;
        public static int push_in_left = 2130772011;
        public static int push_in_right = 2130772012;
        public static int push_out_bottom = 2130772013;
        public static int push_out_left = 2130772014;
        public static int push_out_right = 2130772015;

        private anim() {}
    }

    public static final class color {
        public static int btn_blue = 2130968612;
        public static int common_background = 2130968615;
        public static int common_black = 2130968616;
        public static int common_blue = 2130968617;
        public static int common_blue_level_2 = 2130968618;
        public static int hint_text = 2130968630;
        public static int normal_text = 2130968643;

        private color() {}
    }

    public static final class dimen {
        public static int txt_size_big = 2131034226;
        public static int txt_size_large = 2131034227;
        public static int txt_size_middle = 2131034228;
        public static int txt_size_mini = 2131034229;
        public static int txt_size_mini_mini = 2131034230;
        public static int txt_size_small = 2131034231;

        private dimen() {}
    }

    public static final class drawable {
        public static int bottom_border_bg = 2131099732;
        public static int checkbox_blue = 2131099733;
        public static int checkbox_on_blue = 2131099734;
        public static int common_close = 2131099735;
        public static int common_corners_bg = 2131099736;
        public static int corner_button = 2131099737;
        public static int corner_button_normal = 2131099738;
        public static int corner_button_pressed = 2131099739;
        public static int corner_gray = 2131099740;
        public static int corner_title = 2131099741;
        public static int loading_01 = 2131099743;
        public static int loading_02 = 2131099744;
        public static int loading_03 = 2131099745;
        public static int loading_bg = 2131099746;
        public static int progress_round = 2131099759;

        private drawable() {}
    }

    public static final class id {
        public static int btn_close = 2131165222;
        public static int common_title = 2131165233;
        public static int confirm_cancel = 2131165234;
        public static int confirm_content = 2131165235;
        public static int confirm_ok = 2131165236;
        public static int exit_cancel = 2131165249;
        public static int exit_content = 2131165250;
        public static int exit_desc = 2131165251;
        public static int exit_ok = 2131165252;
        public static int loading_image = 2131165278;
        public static int loading_msg = 2131165279;
        public static int protocol_content = 2131165295;
        public static int protocol_title = 2131165296;
        public static int webview = 2131165368;
        public static int webview_wrapper = 2131165369;
        public static int wv_game = 2131165372;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131296284;
        public static int confirm_dialog_layout = 2131296286;
        public static int exit_dialog_layout = 2131296287;
        public static int progress_dialog = 2131296294;
        public static int protocol_confirm_dialog_layout = 2131296295;
        public static int protocol_dialog_layout = 2131296296;

        private layout() {}
    }

    public static final class mipmap {
        public static int icon = 2131361792;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131492903;
        public static int confirm_agree = 2131492904;
        public static int confirm_cancel = 2131492905;
        public static int confirm_ok = 2131492906;
        public static int confirm_refuse = 2131492907;
        public static int confirm_title = 2131492908;
        public static int exit_title = 2131492909;
        public static int loading = 2131492916;
        public static int protocol_private = 2131492917;
        public static int protocol_user = 2131492918;
        public static int request_permissions_tip = 2131492919;
        public static int request_permissions_title = 2131492920;
        public static int to_setting_tip = 2131492923;

        private string() {}
    }

    public static final class style {
        public static int activity_anim = 2131558763;
        public static int common_dialog = 2131558766;
        public static int common_divide = 2131558767;
        public static int common_title = 2131558768;
        public static int common_title_bg = 2131558769;
        public static int common_view = 2131558770;
        public static int dialog_with_mask = 2131558771;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131689472;
        public static int network_security_config = 2131689473;

        private xml() {}
    }
}
