package com.norsania.mi.ocr;

import java.util.HashMap;

/**
 * Holds the screen banners: for a screen number, the banner that ScreenNavigator shows when that
 * screen opens (link type 0 opens a screen, 1 a URL, others nothing). A banner remembers whether
 * it was opened in this session.
 */
public class BannerManager {

    private static BannerManager instance = null;

    private final HashMap<String, Banner> banners = new HashMap<String, Banner>();

    public static synchronized BannerManager getInstance() {
        if (instance == null)
            instance = new BannerManager();
        return instance;
    }

    /** The banner of the screen, or null when the screen has none. */
    public Banner getScreenBanner(String screenNo) {
        if (screenNo == null)
            return null;
        return banners.get(screenNo);
    }

    public static class Banner {
        private boolean againShow;
        private String todayNotShow = "";
        private boolean onceOpen;
        private String displayScreenNo = "";
        private String linkScreenNo = "";
        private int linkType;
        private String linkURL = "";
        private String imageFile = "";
        private String showType = "";
        private int useType;
        private String startDate = "";
        private String endDate = "";

        public boolean getAgainShow() {
            return againShow;
        }

        /** The day (yyyyMMdd) on which the user asked not to see the banner again that day. */
        public String getTodayNotShow() {
            return todayNotShow;
        }

        public boolean getOnceOpen() {
            return onceOpen;
        }

        public void setOnceOpen() {
            onceOpen = true;
        }

        public String getDisplayScreenNo() {
            return displayScreenNo;
        }

        public String getLinkScreenNo() {
            return linkScreenNo;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkURL() {
            return linkURL;
        }

        public String getImageFile() {
            return imageFile;
        }

        public String getShowType() {
            return showType;
        }

        public int getUseType() {
            return useType;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
