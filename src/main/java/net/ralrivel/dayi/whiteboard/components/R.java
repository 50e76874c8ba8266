package net.ralrivel.dayi.whiteboard.components;

public final class R {

    public static final class attr {
        public static final int IsVideoMode = 2130903040;
        public static final int layout_adapter_view = 2130903045;
    }

    public static final class color {
        public static final int common_second_background_color = 2130968598;
        public static final int dialog_button_text_color = 2130968604;
        public static final int divider = 2130968606;
        public static final int frame = 2130968613;
        public static final int title = 2130968642;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034113;
        public static final int activity_vertical_margin = 2131034125;
        public static final int album_btn_marginBottom = 2131034127;
        public static final int camera_tip_marginBottom = 2131034142;
        public static final int camera_tip_paddingBottom = 2131034143;
        public static final int camera_tip_paddingLeft = 2131034144;
        public static final int camera_tip_paddingRight = 2131034145;
        public static final int camera_tip_paddingTop = 2131034146;
        public static final int camera_tip_textSize = 2131034147;
        public static final int cancel_btn_marginTop = 2131034148;
        public static final int common_circle_loading_minWidth = 2131034158;
        public static final int common_dialog_button_area_height = 2131034159;
        public static final int common_dialog_button_marginLR = 2131034160;
        public static final int common_dialog_button_marginTB = 2131034161;
        public static final int common_dialog_circle_width = 2131034162;
        public static final int common_dialog_content_max_height = 2131034163;
        public static final int common_dialog_divider_height = 2131034164;
        public static final int common_dialog_divider_marginT = 2131034165;
        public static final int common_dialog_divider_width = 2131034166;
        public static final int common_dialog_icon_height = 2131034167;
        public static final int common_dialog_icon_marginX = 2131034168;
        public static final int common_dialog_icon_width = 2131034169;
        public static final int common_dialog_line_space = 2131034170;
        public static final int common_dialog_text_marginB = 2131034171;
        public static final int common_dialog_text_marginL = 2131034172;
        public static final int common_dialog_text_marginR = 2131034173;
        public static final int common_dialog_text_marginT = 2131034174;
        public static final int common_dialog_text_max_width = 2131034175;
        public static final int common_dialog_text_width = 2131034176;
        public static final int common_dialog_title_height = 2131034177;
        public static final int common_dialog_view_padding = 2131034178;
        public static final int common_dialog_view_paddingB = 2131034179;
        public static final int common_dialog_view_width = 2131034180;
        public static final int progress_dialog_text_marginB = 2131034265;
        public static final int progress_dialog_text_marginT = 2131034266;
        public static final int rotation_btn_marginBottom = 2131034339;
        public static final int setting_dialog_button_marginT = 2131034341;
        public static final int take_photo_btn_marginLeft = 2131034354;
        public static final int take_photo_btn_marginRight = 2131034355;
    }

    public static final class drawable {
        public static final int album_btn_normal = 2131099658;
        public static final int album_btn_pressed = 2131099659;
        public static final int album_btn_selector = 2131099660;
        public static final int back_btn = 2131099715;
        public static final int big_bottom_background = 2131099723;
        public static final int bigplay_btn = 2131099724;
        public static final int bill_radio = 2131099725;
        public static final int bill_radio_normal = 2131099726;
        public static final int bill_radio_pressed = 2131099727;
        public static final int bottom_backgroud = 2131099742;
        public static final int camera_normal = 2131099785;
        public static final int camera_pressed = 2131099786;
        public static final int camera_select = 2131099788;
        public static final int camera_select_down = 2131099789;
        public static final int camera_select_normal = 2131099790;
        public static final int camera_selected = 2131099791;
        public static final int camera_selected_pressed = 2131099792;
        public static final int camera_shot = 2131099793;
        public static final int camera_tip = 2131099794;
        public static final int camera_tip_bg = 2131099795;
        public static final int confirm_dialog_bg = 2131099827;
        public static final int confirm_dialog_button_pressed = 2131099828;
        public static final int confirm_dialog_negative_btn_bg = 2131099829;
        public static final int confirm_dialog_positive_btn_bg = 2131099830;
        public static final int cut_frame2 = 2131099835;
        public static final int default_ptr_rotate = 2131099838;
        public static final int dialog_button_bg = 2131099847;
        public static final int dialog_button_bg_left = 2131099848;
        public static final int dialog_button_bg_right = 2131099849;
        public static final int dialog_button_divider = 2131099850;
        public static final int dialog_button_pressed_left = 2131099851;
        public static final int dialog_button_pressed_right = 2131099852;
        public static final int dialog_divider = 2131099853;
        public static final int earth = 2131099872;
        public static final int exit_camera_normal = 2131099885;
        public static final int exit_camera_pressed = 2131099886;
        public static final int exit_camera_selector = 2131099887;
        public static final int footer_loading_icon = 2131099890;
        public static final int fullscreen_btn = 2131099900;
        public static final int ic_launcher = 2131099942;
        public static final int indicator_bg = 2131099977;
        public static final int invitation_noinvite = 2131099991;
        public static final int loading = 2131100022;
        public static final int loading_background = 2131100023;
        public static final int loading_close = 2131100036;
        public static final int loading_refresh = 2131100037;
        public static final int popup_bg = 2131100164;
        public static final int progressbar_backgroud = 2131100173;
        public static final int pulltorefresh_arrow = 2131100176;
        public static final int rotation_btn_normal = 2131100228;
        public static final int rotation_btn_pressed = 2131100229;
        public static final int rotation_btn_selector = 2131100230;
        public static final int share_background_def = 2131100249;
        public static final int share_background_press = 2131100250;
        public static final int share_background_selector = 2131100251;
        public static final int share_btn = 2131100252;
        public static final int take_photo = 2131100290;
        public static final int task_taskbar = 2131100296;
        public static final int xsearch_loading = 2131100358;
        public static final int play_btn = 2131100158;
        public static final int progressbar = 2131100172;
        public static final int playing = 2131100160;
        public static final int finger = 2131099889;
        public static final int singlefingertip = 2131100255;
    }

    public static final class id {
        public static final int action_settings = 2131165191;
        public static final int album_btn = 2131165217;
        public static final int backbtn = 2131165345;
        public static final int bottom1 = 2131165383;
        public static final int bottom2 = 2131165384;
        public static final int bottomHandler = 2131165385;
        public static final int bottomOutBorder = 2131165387;
        public static final int bottom_line = 2131165388;
        public static final int button_divider = 2131165432;
        public static final int cameraSurface = 2131165434;
        public static final int camera_crop_btn = 2131165435;
        public static final int camera_tip = 2131165436;
        public static final int cancel_btn = 2131165437;
        public static final int confirm_message = 2131165509;
        public static final int confirm_negative_btn = 2131165510;
        public static final int confirm_positive_btn = 2131165511;
        public static final int content = 2131165522;
        public static final int custom_dialog_button1 = 2131165534;
        public static final int custom_dialog_button2 = 2131165535;
        public static final int custom_dialog_text = 2131165536;
        public static final int cutArea = 2131165537;
        public static final int cut_frame2 = 2131165538;
        public static final int dialog_button1 = 2131165544;
        public static final int dialog_button2 = 2131165545;
        public static final int dialog_text = 2131165546;
        public static final int dialog_title = 2131165547;
        public static final int gifImageView = 2131165593;
        public static final int indicator_text = 2131165639;
        public static final int leftHandler = 2131165711;
        public static final int leftOutBorder = 2131165712;
        public static final int loadingCloseImageView = 2131165738;
        public static final int loadingDialogDivider = 2131165739;
        public static final int loadingImageLinearLayout = 2131165740;
        public static final int loadingRefreshImageView = 2131165741;
        public static final int nextPageBtn = 2131165891;
        public static final int photoPreview = 2131165928;
        public static final int prePageBtn = 2131165946;
        public static final int previewContainer = 2131165947;
        public static final int previewRoot = 2131165948;
        public static final int progress = 2131165968;
        public static final int pull_to_refresh_header = 2131165972;
        public static final int pull_to_refresh_image = 2131165973;
        public static final int pull_to_refresh_text = 2131165974;
        public static final int rightHandler = 2131166008;
        public static final int rightOutBorder = 2131166009;
        public static final int rotation_btn = 2131166031;
        public static final int sharetxtF = 2131166078;
        public static final int sharetxtS = 2131166079;
        public static final int tab_host = 2131166122;
        public static final int tab_indicator_bottom_divider = 2131166124;
        public static final int tab_indicator_top_divider = 2131166125;
        public static final int take_photo_btn = 2131166135;
        public static final int topHandler = 2131166214;
        public static final int topOutBorder = 2131166215;
        public static final int scaleBtn = 2131166037;
        public static final int openDrawBtn = 2131165899;
        public static final int tiltearea = 2131166204;
        public static final int rotationBtn = 2131166030;
        public static final int drawImgBtn = 2131165561;
        public static final int video = 2131166253;
        public static final int bigplaybtn = 2131165352;
        public static final int bottomareaF = 2131165389;
        public static final int playbtnF = 2131165940;
        public static final int alltimetxtF = 2131165219;
        public static final int currentplaytimetxtF = 2131165533;
        public static final int progressbarF = 2131165969;
        public static final int sharebtnF = 2131166076;
        public static final int titletxt = 2131166211;
        public static final int eraserBtn = 2131165566;
        public static final int fullscreenbtnS = 2131165590;
        public static final int blockbtn = 2131165353;
        public static final int playbtnS = 2131165941;
        public static final int timetxtS = 2131166206;
        public static final int progressbarS = 2131165970;
        public static final int bottomareaS = 2131165390;
        public static final int sharebtnS = 2131166077;
        public static final int videoplayer = 2131166255;
    }

    public static final class layout {
        public static final int activity_camera = 2131230729;
        public static final int activity_main = 2131230759;
        public static final int confirm_cancel_dialog_view = 2131230828;
        public static final int confirm_dialog_layout = 2131230829;
        public static final int confirm_dialog_view = 2131230830;
        public static final int custom_normal_confirm_dialog_view = 2131230832;
        public static final int custom_special_confirm_dialog_view = 2131230833;
        public static final int dialog_loading = 2131230840;
        public static final int getplayer = 2131230849;
        public static final int refresh_footer = 2131230903;
        public static final int refresh_header = 2131230904;
        public static final int tab_indicator_item = 2131230915;
        public static final int tab_indicator_layout = 2131230916;
        public static final int tab_indicator_line = 2131230917;
        public static final int video_player = 2131230927;
        public static final int fullscreen_player = 2131230848;
        public static final int player_bottom_area_f = 2131230890;
        public static final int player_bottom_area_s = 2131230891;
    }

    public static final class menu {
        public static final int camera = 2131296258;
        public static final int main = 2131296259;
    }

    public static final class string {
        public static final int action_settings = 2131427333;
        public static final int app_name = 2131427354;
        public static final int cancel = 2131427413;
        public static final int confirm = 2131427441;
        public static final int hello_world = 2131427494;
        public static final int loading_tip_text = 2131427568;
        public static final int pull_to_refresh_footer_hint_ready = 2131427722;
        public static final int pull_to_refresh_header_hint_loading = 2131427723;
        public static final int pull_to_refresh_header_hint_normal = 2131427724;
        public static final int pull_to_refresh_header_hint_normal2 = 2131427725;
        public static final int pull_to_refresh_header_hint_ready = 2131427726;
        public static final int pull_to_refresh_header_last_time = 2131427727;
        public static final int pull_to_refresh_network_error = 2131427728;
        public static final int pull_to_refresh_no_more_data = 2131427729;
        public static final int pull_to_refresh_refreshing_label = 2131427730;
        public static final int title_activity_camera = 2131427850;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492865;
        public static final int AppTheme = 2131492866;
        public static final int ConfirmDialog = 2131492868;
        public static final int common_dialog_style = 2131492874;
        public static final int dialog_button_style = 2131492876;
        public static final int dialog_title_style = 2131492877;
    }

    public static final class styleable {
        public static final int[] PullToRefreshListView = {R.attr.layout_adapter_view};
        public static final int PullToRefreshListView_layout_adapter_view = 0;
        public static final int[] videotag = {R.attr.IsVideoMode};
        public static final int videotag_IsVideoMode = 0;
    }

    public static final class anim {
        public static final int update_loading_progressbar_anim = 2130771976;
    }
}
