// Stand-in for the second ad SDK's load parameters (the host part is not served): the app's login values;
// none is set here.
package com.qq.e.comm.constants;

public class LoadAdParams {
    private String loginAppId;
    private String loginType;
    private String loginOpenid;
    private Object extraInfo;

    public String getLoginAppId() {
        return loginAppId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }
}
