package com.vivo.mobilead.model;

/** The single-ad request's address: empty, so the request stops at its send. */
public class ServerConfig {
    public static String AD_REQUEST_URL = "";
}
