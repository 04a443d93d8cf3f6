package com.braritia.seller.pulltozoomview;

public final class R {

    public static final class attr {
        public static final int contentView = 2130772283;
        public static final int headerView = 2130772282;
        public static final int isHeaderAlpha = 2130772287;
        public static final int isHeaderParallax = 2130772285;
        public static final int needMinusHeight = 2130772288;
        public static final int seconfOffset = 2130772286;
        public static final int slideScale = 2130772289;
        public static final int zoomView = 2130772284;
    }

    public static final class id {
        public static final int scrollview = 2131689492;
    }

    public static final class styleable {
        public static final int[] PullToZoomView = new int[]{2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289};
        public static final int PullToZoomView_contentView = 1;
        public static final int PullToZoomView_headerView = 0;
        public static final int PullToZoomView_isHeaderAlpha = 5;
        public static final int PullToZoomView_isHeaderParallax = 3;
        public static final int PullToZoomView_needMinusHeight = 6;
        public static final int PullToZoomView_seconfOffset = 4;
        public static final int PullToZoomView_slideScale = 7;
        public static final int PullToZoomView_zoomView = 2;
    }
}
