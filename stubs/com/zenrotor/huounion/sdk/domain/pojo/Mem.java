// Stand-in for the union layer's Mem pojo (outside code): the channel account the plug-in logged in.
package com.zenrotor.huounion.sdk.domain.pojo;

public class Mem {

    private String sdkMemId;
    private String sdkToken;
    private String hUsername;

    public String getSdkMemId() {
        return sdkMemId;
    }

    public void setSdkMemId(String sdkMemId) {
        this.sdkMemId = sdkMemId;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getHUsername() {
        return hUsername;
    }

    public void setHUsername(String hUsername) {
        this.hUsername = hUsername;
    }
}
