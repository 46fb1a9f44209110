package pw.ioob.mobileads.base;

public final class R {
    private R(){}

    public static final class drawable {
        private drawable(){}

        public static final int notification_action_background = 2131231207;
        public static final int notification_bg = 2131231208;
        public static final int notification_bg_low = 2131231209;
        public static final int notification_bg_low_normal = 2131231210;
        public static final int notification_bg_low_pressed = 2131231211;
        public static final int notification_bg_normal = 2131231212;
        public static final int notification_bg_normal_pressed = 2131231213;
        public static final int notification_icon_background = 2131231214;
        public static final int notification_template_icon_bg = 2131231215;
        public static final int notification_template_icon_low_bg = 2131231216;
        public static final int notification_tile_bg = 2131231217;
        public static final int notify_panel_notification_icon_bg = 2131231218;
    }

    public static final class color {
        private color(){}

        public static final int notification_action_color_filter = 2131099805;
        public static final int notification_icon_bg_color = 2131099806;
        public static final int notification_material_background_media_default_color = 2131099807;
        public static final int primary_text_default_material_dark = 2131099812;
        public static final int ripple_material_light = 2131099818;
        public static final int secondary_text_default_material_dark = 2131099820;
        public static final int secondary_text_default_material_light = 2131099821;
    }

    public static final class bool {
        private bool(){}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class dimen {
        private dimen(){}

        public static final int compat_button_inset_horizontal_material = 2131165321;
        public static final int compat_button_inset_vertical_material = 2131165322;
        public static final int compat_button_padding_horizontal_material = 2131165323;
        public static final int compat_button_padding_vertical_material = 2131165324;
        public static final int compat_control_corner_material = 2131165325;
        public static final int notification_action_icon_size = 2131165435;
        public static final int notification_action_text_size = 2131165436;
        public static final int notification_big_circle_margin = 2131165437;
        public static final int notification_content_margin_start = 2131165438;
        public static final int notification_large_icon_height = 2131165439;
        public static final int notification_large_icon_width = 2131165440;
        public static final int notification_main_column_padding_top = 2131165441;
        public static final int notification_media_narrow_margin = 2131165442;
        public static final int notification_right_icon_size = 2131165443;
        public static final int notification_right_side_padding_top = 2131165444;
        public static final int notification_small_icon_background_padding = 2131165445;
        public static final int notification_small_icon_size_as_large = 2131165446;
        public static final int notification_subtext_size = 2131165447;
        public static final int notification_top_pad = 2131165448;
        public static final int notification_top_pad_large_text = 2131165449;
    }

    public static final class id {
        private id(){}

        public static final int action0 = 2131361799;
        public static final int action_container = 2131361807;
        public static final int action_divider = 2131361809;
        public static final int action_image = 2131361810;
        public static final int action_text = 2131361817;
        public static final int actions = 2131361818;
        public static final int async = 2131361838;
        public static final int blocking = 2131361846;
        public static final int cancel_action = 2131361865;
        public static final int chronometer = 2131361890;
        public static final int end_padder = 2131361941;
        public static final int forever = 2131361985;
        public static final int icon = 2131361993;
        public static final int icon_group = 2131361994;
        public static final int info = 2131362002;
        public static final int italic = 2131362005;
        public static final int line1 = 2131362014;
        public static final int line3 = 2131362015;
        public static final int media_actions = 2131362063;
        public static final int normal = 2131362112;
        public static final int notification_background = 2131362113;
        public static final int notification_main_column = 2131362114;
        public static final int notification_main_column_container = 2131362115;
        public static final int right_icon = 2131362142;
        public static final int right_side = 2131362143;
        public static final int status_bar_latest_event_content = 2131362188;
        public static final int text = 2131362201;
        public static final int text2 = 2131362202;
        public static final int time = 2131362212;
        public static final int title = 2131362214;
    }

    public static final class integer {
        private integer(){}

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427349;
    }

    public static final class layout {
        private layout(){}

        public static final int notification_action = 2131558521;
        public static final int notification_action_tombstone = 2131558522;
        public static final int notification_media_action = 2131558523;
        public static final int notification_media_cancel_action = 2131558524;
        public static final int notification_template_big_media = 2131558525;
        public static final int notification_template_big_media_custom = 2131558526;
        public static final int notification_template_big_media_narrow = 2131558527;
        public static final int notification_template_big_media_narrow_custom = 2131558528;
        public static final int notification_template_custom_big = 2131558529;
        public static final int notification_template_icon_group = 2131558530;
        public static final int notification_template_lines_media = 2131558531;
        public static final int notification_template_media = 2131558532;
        public static final int notification_template_media_custom = 2131558533;
        public static final int notification_template_part_chronometer = 2131558534;
        public static final int notification_template_part_time = 2131558535;
    }

    public static final class string {
        private string(){}

        public static final int status_bar_notification_info_overflow = 2131820909;
        public static final int mopub_default_cta_text = 2131820834;
    }

    public static final class style {
        private style(){}

        public static final int TextAppearance_Compat_Notification = 2131886370;
        public static final int TextAppearance_Compat_Notification_Info = 2131886371;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886372;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886373;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886374;
        public static final int TextAppearance_Compat_Notification_Media = 2131886375;
        public static final int TextAppearance_Compat_Notification_Time = 2131886376;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886377;
        public static final int TextAppearance_Compat_Notification_Title = 2131886378;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886379;
        public static final int Widget_Compat_NotificationActionContainer = 2131886511;
        public static final int Widget_Compat_NotificationActionText = 2131886512;
    }

    public static final class styleable {
        private styleable(){}

        public static final int[] FontFamily = {2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968809, 2130968817, 2130968818};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class attr {
        private attr(){}

        public static final int font = 2130968809;
        public static final int fontProviderAuthority = 2130968811;
        public static final int fontProviderCerts = 2130968812;
        public static final int fontProviderFetchStrategy = 2130968813;
        public static final int fontProviderFetchTimeout = 2130968814;
        public static final int fontProviderPackage = 2130968815;
        public static final int fontProviderQuery = 2130968816;
        public static final int fontStyle = 2130968817;
        public static final int fontWeight = 2130968818;
    }
}
