package com.vivo.mobilead.model;

/** The ad server's addresses: empty, so requests to them stop at their send. */
public class MConstants {
    public static String url_base = "";
}
