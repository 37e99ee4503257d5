package com.peldavan;

public final class R {

    public static final class color {
        public static final int bg_pregressbar = 2131623954;
        public static final int white = 2131624117;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837672;
    }

    public static final class string {
        public static final int app_name = 2131296320;
        public static final int toast_weixin_login_fail = 2131296526;
    }

    public static final class id {
        public static final int progressBar1 = 2131755507;
        public static final int textv_dialogLoading = 2131755508;
    }

    public static final class layout {
        public static final int dialog_loading = 2130968689;
    }

    public static final class style {
        public static final int CustomDialogTheme = 2131427543;
    }
}
