package com.vivo.mobilead.model;

/** The ad server's addresses: not in these sources (the server is not rebuilt), so requests to them stop at their send. */
public class MConstants {
    public static String url_base = "";
}
