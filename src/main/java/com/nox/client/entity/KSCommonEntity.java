/*
 * Holds an insertion-ordered map of parameters. getParamMap returns the live map, so callers add
 * entries to it directly.
 */
package com.nox.client.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common parameters that web pages receive as cookies.
 */
public class KSCommonEntity extends KSBaseEntity {
    private Map<String, Object> paramMap = new LinkedHashMap<>();

    public Map<String, Object> getParamMap() {
        return paramMap;
    }
}
