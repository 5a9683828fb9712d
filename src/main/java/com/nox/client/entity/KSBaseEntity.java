/*
 * Gives every entity a sign field and a toString that yields the text to sign. Gson turns the
 * object into a JSON tree, and canonical drops "sign" and rebuilds the object with its keys in
 * sorted order.
 */
package com.nox.client.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Root of the entities that the screens show and that the request layer sends and parses.
 */
public class KSBaseEntity implements Serializable {
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The sign input: the entity's JSON without "sign", keys sorted, so the service can rebuild it
     * from the JSON it receives.
     */
    @Override
    public String toString() {
        return canonical(new Gson().toJsonTree(this).getAsJsonObject());
    }

    private static String canonical(JsonObject json) {
        // TreeMap orders keys by String order, so the same values always give the same text
        // whatever the field order; goodsTitle, for example, comes before orderId.
        Map<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            // Leaving sign out keeps the text the same before and after setSign, so a signed
            // entity still yields its own sign input.
            if (!"sign".equals(e.getKey())) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        // Gson leaves null fields out of the tree by default, so an unset String field never
        // appears in the text.
        return out.toString();
    }
}
