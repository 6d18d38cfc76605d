package com.talvirio.inkco.core;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int blur_bottom_sheet_overlay = 2131034151;
        public static int blur_dialog_overlay = 2131034152;
    }

    public static final class id {
        private id() {}

        public static int blurTarget = 2131230849;
    }

    public static final class style {
        private style() {}

        public static int Theme_Inkco_BlurBottomSheet = 2131821243;
        public static int Theme_Inkco_BlurDialog = 2131821244;
        public static int Widget_Inkco_BlurBottomSheet = 2131821658;
    }
}
