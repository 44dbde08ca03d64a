package com.vivo.mobilead.model;

/** The single-ad request's address: not in these sources (the server is not rebuilt), so the request stops at its send. */
public class ServerConfig {
    public static String AD_REQUEST_URL = "";
}
