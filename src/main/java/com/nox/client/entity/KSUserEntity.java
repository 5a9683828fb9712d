/*
 * Holds the account across a login. The form writes userName, password, telephone and dynamicCode,
 * while uid, accessToken and antiIndulgence can only be read. NoxSDKPlatform opens the
 * anti-indulgence screen after a successful login only when antiIndulgence is non-empty.
 */
package com.nox.client.entity;

/**
 * The player's account: the login form fills userName and password, the service's login reply
 * fills uid, accessToken, userName and, when set for the account, antiIndulgence.
 */
public class KSUserEntity extends KSBaseEntity {
    private String uid;
    private String accessToken;
    private String userName;
    /**
     * Like telephone and dynamicCode, it has a setter but no getter here.
     */
    private String password;
    private String telephone;
    private String dynamicCode;
    private String antiIndulgence;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    public String getAntiIndulgence() {
        return antiIndulgence;
    }
}
