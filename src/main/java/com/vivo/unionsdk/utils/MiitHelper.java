package com.vivo.unionsdk.utils;

/** The advertising ids (OAID/VAID/AAID) of the device's id provider: none is loaded, so they are empty. */
public class MiitHelper {
    private static final IdInfo ids = new IdInfo();

    /** Loads the id provider's library: it loads none and logs so; the ids stay empty. */
    public static void initMiitLibrary() {
        Logger.d("MiitHelper", "no id provider");
    }

    /** Whether this is the SDK's overseas edition; it is not. */
    public static boolean isOutward() {
        return false;
    }

    public static IdInfo getIdInfo() {
        return ids;
    }

    /** The three advertising ids. */
    public static class IdInfo {
        private String oaid = "";
        private String vaid = "";
        private String aaid = "";

        public String getOaid() {
            return oaid;
        }

        public String getVaid() {
            return vaid;
        }

        public String getAaid() {
            return aaid;
        }
    }
}
