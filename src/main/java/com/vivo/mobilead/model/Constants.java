package com.vivo.mobilead.model;

/** The SDK's fixed ids. */
public class Constants {

    /** The ids of clicks made without a tap. */
    public static class DirectConstants {
        public static final int SHAKE_ID = 1;
        public static final int CLICK_ID = 2;
    }
}
