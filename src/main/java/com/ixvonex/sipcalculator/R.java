package com.ixvonex.sipcalculator;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int ssta_bar = 2130837510;
        public static int ssta_bg = 2130837511;
    }
    public static final class drawable {
        private drawable() {}
        public static int google_g = 2130968576;
        public static int ssta_logo = 2130968596;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720;
        public static int ic_maskable = 2131230721;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131296257;
    }
    public static final class style {
        private style() {}
        public static int Theme_SSTARange = 2131361802;
    }
}
