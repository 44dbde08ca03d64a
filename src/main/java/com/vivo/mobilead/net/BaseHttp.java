package com.vivo.mobilead.net;

/** The base of the ad SDK's HTTP classes. */
public class BaseHttp {
}
