package com.brinedor.weather.widget;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130771968;
        public static final int reverseLayout = 2130771970;
        public static final int spanCount = 2130771969;
        public static final int stackFromEnd = 2130771971;
        public static final int typeface = 2130771972;
    }
    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RobotoTextView = {R.attr.typeface};
        public static final int RobotoTextView_typeface = 0;
    }

    public static final class xml {
        public static final int weatherwidget = 0x7f060000;
    }

    public static final class anim {
        public static final int anim=0x7f050000;
        public static final int hold=0x7f050001;
        public static final int right=0x7f050002;
    }
    public static final class id{
        public static final int item_touch_helper_previous_elevation = 0x7f0b0000;

        public static final int roboto_bold =0x7f0b0001;
        public static final int roboto_light =0x7f0b0002;
        public static final int roboto_medium =0x7f0b0003;
        public static final int roboto_regular=0x7f0b0004;

        public static final int activity_main =0x7f0b0005;



        public static final int daily_btn_back=0x7f0b0007;
        public static final int scrollview=0x7f0b0008;
        public static final int img_widget=0x7f0b0009;
        public static final int tv_down=0x7f0b000a;
        public static final int bt=0x7f0b000b;
        public static final int tv_sucess=0x7f0b000c;
        public static final int tv_add=0x7f0b000d;
        public static final int recyclerview =0x7f0b000e;
        public static final int fragment_item_img =0x7f0b000f;
        public static final int fragment_widget_title =0x7f0b0010;
        public static final int fragment_item_down =0x7f0b0011;
        public static final int fragment_item_already_down =0x7f0b0012;
        public static final int re_backgroud =0x7f0b0013;
        public static final int iv_backgroud =0x7f0b0014;
        public static final int iv_setting =0x7f0b0015;
        public static final int tv_city =0x7f0b0016;
        public static final int iv_refresh =0x7f0b0017;
        public static final int progressbar=0x7f0b0018;
        public static final int tv_max_min =0x7f0b0019;
        public static final int iv_temp =0x7f0b001a;
        public static final int tv_des=0x7f0b001b;
        public static final int loading_error=0x7f0b001c;
        public static final int widget_video=0x7f0b001d;
        public static final int back=0x7f0b001e;
        public static final int widget1=0x7f0b001f;
        public static final int widget2=0x7f0b0020;
        public static final int video=0x7f0b0021;
        public static final int toolbar1=0x7f0b0006;

    }

    public static final class color{

        public static final int transparent=0x7f0a0008;
        public static final int transparent_60p=0x7f0a0009;
        public static final int transparent_80p=0x7f0a000a;
        public static final int max_min_day=0x7f0a0005;
        public static final int max_min_night=0x7f0a0006;
        public static final int night_widget=0x7f0a0007;
        public static final int clock_gray=0x7f0a0001;
        public static final int back_80=0x7f0a0000;
        public static final int transparent_black_20 =0x7f0a000b;
        public static final int white=0x7f0a000c;
        public static final int colorPrimary=0x7f0a0003;
        public static final int colorAccent=0x7f0a0002;
        public static final int colorPrimaryDark=0x7f0a0004;
    }

    public static final class dimen{
        public static final int refresh_bottom=0x7f090000;
        public static final int setting_top=0x7f090001;
        public static final int tv_city_bottom =0x7f090002;
        public static final int bookdtore_top=0x7f090005;
        public static final int city_bootom=0x7f090006;
        public static final int city_left=0x7f090007;
        public static final int clock_bootom =0x7f090008;
        public static final int clock_high=0x7f090009;
        public static final int clock_right=0x7f09000a;
        public static final int clock_width=0x7f09000b;
        public static final int fonts_size=0x7f09000c;

        public static final int backgroud_right=0x7f090004;
        public static final int image_back_high=0x7f09000f;

        public static final int max_min=0x7f090012;
        public static final int max_min_right=0x7f090013;

        public static final int refresh=0x7f090015;
        public static final int refresh_botton=0x7f090016;
        public static final int refresh_right=0x7f090017;
        public static final int setting_right=0x7f090018;
        public static final int setting_width=0x7f090019;
        public static final int settings_left=0x7f09001a;
        public static final int temp_left=0x7f09001b;

        public static final int text_high=0x7f09001d;
        public static final int textture_high=0x7f09001e;
        public static final int textture_width=0x7f09001f;
        public static final int tv_city_size=0x7f090020;
        public static final int tv_des=0x7f090021;

        public static final int video_high=0x7f090022;
        public static final int video_width=0x7f090023;


        public static final int activity_horizontal_margin=0x7f090032;
        public static final int activity_vertical_margin=0x7f090033;

        public static final int weather_widget_min_height=0x7f090024;
        public static final int weather_widget_min_width=0x7f090025;

        public static final int backgroud_high=0x7f090003;

        public static final int temp_top=0x7f09001c;
        public static final int iv_temp_bottom=0x7f090010;
        public static final int max_min_size=0x7f090014;
        public static final int week_size =0x7f090026;
        public static final int widget_icon_high=0x7f090029;
        public static final int widget_icon_width=0x7f09002a;
        public static final int icon_high=0x7f09000d;
        public static final int icon_width=0x7f09000e;
        public static final int widget_clock_hour=0x7f090027;
        public static final int widget_text=0x7f090030;
        public static final int widget_down_high=0x7f090028;
        public static final int widget_item_high=0x7f09002b;
        public static final int widget_item_width=0x7f09002c;
        public static final int widget_max_min=0x7f09002d;
        public static final int widget_refesh=0x7f09002e;
        public static final int widget_sp=0x7f09002f;
        public static final int widget_top=0x7f090031;
        public static final int widget_width=0x7f09003a;

        public static final int clock_time_top=0x7f090034;
        public static final int icon_top=0x7f090035;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f090036;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f090037;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f090038;
        public static final int left=0x7f090011;
        public static final int temp=0x7f090039;


    }
    public static final class string {
        public static final int activated=0x7f080000;
        public static final int app_name=0x7f080001;
        public static final int btn_tip_active =0x7f080002;

        public static final int down_text=0x7f080003;
        public static final int how_to_use=0x7f080004;
        public static final int main_click=0x7f080005;
        public static final int main_down=0x7f080006;

        public static final int one_down=0x7f080007;
        public static final int one_step =0x7f080008;
        public static final int tip_actived_widget =0x7f080009;
        public static final int two_step=0x7f08000a;

        public static final int weather_widget=0x7f08000b;
        public static final int weather_widget_loadingError=0x7f08000c;
        public static final int com_crashlytics_android_build_id=0x7f08000d;

    }


    public static final class mipmap {
        public static final int back=0x7f030000;
        public static final int betweener=0x7f030001;
        public static final int bg=0x7f030002;
        public static final int downloaded=0x7f030003;


        public static final int halo=0x7f030004;
        public static final int ic_launcher=0x7f030005;
        public static final int ic_refresh_white_36dp=0x7f030006;
        public static final int icon_download=0x7f030007;
        public static final int icon_refresh=0x7f030008;
        public static final int icon_settings=0x7f030009;
        public static final int icon_store=0x7f03000a;
        public static final int line =0x7f03000b;
        public static final int logo =0x7f03000c;
        public static final int main_backgroud=0x7f03000d;
        public static final int night_brocken_clouds =0x7f03000e;
        public static final int night_clear =0x7f03000f;
        public static final int night_fewclouds=0x7f030010;
        public static final int night_fog=0x7f030011;
        public static final int night_hazy=0x7f030012;
        public static final int night_rain=0x7f030013;
        public static final int night_scattered_clouds=0x7f030014;
        public static final int night_snow =0x7f030015;
        public static final int night_thunderstorm=0x7f030016;
        public static final int refresh_day =0x7f030017;
        public static final int refresh_night=0x7f030018;
        public static final int splash_logo=0x7f030019;
        public static final int tanchuang_default =0x7f03001a;
        public static final int w_brocken_clouds=0x7f03001b;
        public static final int w_few=0x7f03001c;
        public static final int w_fog=0x7f03001d;
        public static final int w_hazy=0x7f03001e;
        public static final int w_rain=0x7f03001f;
        public static final int w_scattered=0x7f030020;
        public static final int w_snow=0x7f030021;
        public static final int w_sun=0x7f030022;
        public static final int w_thunderstorm= 0x7f030023;
        public static final int widget_refresh=0x7f030024;

    }



    public static final class raw {
        public static final int widget=0x7f070000;
    }
    public static final class style {
        public static final int TextShadowStyle=0x7f0c0000;
    }
    public static final class layout{
        public static final int activity_main=0x7f040000;
        public static final int item=0x7f040001;
        public static final int splash=0x7f040002;
        public static final int weather_widget=0x7f040003;
        public static final int widget_video=0x7f040004;
    }
    public static final class drawable{
        public static final int bg_widget=0x7f020000;
        public static final int divider_betwenner=0x7f020001;
        public static final int main_backgroud=0x7f020002;
        public static final int weather_widget1=0x7f020003;
        public static final int weather_widget2=0x7f020004;
        public static final int weather_widget_bg=0x7f020005;
        public static final int weather_widget_button=0x7f020006;
        public static final int weather_widget_day=0x7f020007;
        public static final int weather_widget_week=0x7f020008;
        public static final int widget_backgroud=0x7f020009;
        public static final int widget_night = 0x7f02000a;

    }
}
