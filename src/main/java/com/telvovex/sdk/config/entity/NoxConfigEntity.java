/*
 * Holds two maps from pay type code to int, both empty until filled. The getters return the live
 * maps, so a caller's puts change this entity.
 */
package com.telvovex.sdk.config.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The app's pay config from the app init reply, keyed by pay type code ("21" alipay, "22" union
 * pay, "25" alipay QR, "26" weixin QR, "27" weixin): payMap holds the on flag (0 off), payOrderMap
 * the sort position.
 */
public class NoxConfigEntity implements Serializable {
    private HashMap<String, Integer> payMap = new HashMap<>();
    private HashMap<String, Integer> payOrderMap = new HashMap<>();

    public HashMap<String, Integer> getPayMap() {
        return payMap;
    }

    public HashMap<String, Integer> getPayOrderMap() {
        return payOrderMap;
    }
}
