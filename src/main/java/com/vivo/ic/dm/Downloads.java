package com.vivo.ic.dm;

/** The download library's columns and states (HTTP-like codes: 1xx running, 2xx done, 4xx/5xx failed). */
public final class Downloads {

    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME_HINT = "hint";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status == STATUS_PAUSED_BY_APP;
        }

        /** A download that is fetching; a pending one (190, the idle code of the ad's download task) is not. */
        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
