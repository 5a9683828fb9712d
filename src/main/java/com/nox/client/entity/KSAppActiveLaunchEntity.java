/*
 * Carries the title and text of the notice from the app init reply, with getters only and no
 * setters.
 */
package com.nox.client.entity;

/**
 * The notice that the app init reply may carry.
 */
public class KSAppActiveLaunchEntity extends KSBaseEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
