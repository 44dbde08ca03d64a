package com.vivo.unionsdk.open;

/** Receives whether the game community (forum) is available. */
public interface VivoCommunityCallback {

    void onCommunityResult(boolean success, String code, String message);
}
