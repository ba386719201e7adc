package com.example.sortlistview;

public final class R {
    public static final class array {
        public static final int date=0x7f0d0000;
    }

    public static final class drawable {
        public static final int emotionstore_progresscancelbtn=0x7f0200fa;
        public static final int ic_launcher=0x7f020116;
        public static final int search_bar_edit_normal=0x7f020189;
        public static final int search_bar_edit_pressed=0x7f02018a;
        public static final int search_bar_edit_selector=0x7f02018b;
        public static final int search_bar_icon_normal=0x7f02018c;
        public static final int sidebar_background=0x7f020192;
        public static final int show_head_toast_bg=0x7f020191;
    }
    public static final class id {
        public static final int catalog=0x7f060170;
        public static final int country_lvcountry=0x7f06014f;
        public static final int dialog=0x7f060150;
        public static final int filter_edit=0x7f06025d;
        public static final int menu_settings=0x7f060269;
        public static final int sidrbar=0x7f060151;
        public static final int title=0x7f060036;
    }
    public static final class layout {
        public static final int item=0x7f030068;
        public static final int sortlist_main=0x7f0300bc;
    }
    public static final class menu {
        public static final int activity_main=0x7f0e0000;
    }
    public static final class string {
        public static final int app_name=0x7f0b0012;
        public static final int hello_world=0x7f0b001e;
        public static final int menu_settings=0x7f0b001f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0131;
        public static final int AppTheme=0x7f0c0132;
    }
}
