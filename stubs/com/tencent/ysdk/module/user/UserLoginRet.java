// YSDK stand-in: Tencent's SDK is served by no registry; a plain local replacement.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
