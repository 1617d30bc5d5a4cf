/*
 * Model for the ad configuration reply. Gson fills its fields from the JSON keys of the same
 * names, and there are getters only, so instances are read-only once parsed.
 */
package com.lannotro.translate.knine.entity;

import java.util.Map;

/**
 * Server ad configuration, parsed by Gson from
 * {"code":200,"closeAd":0,"vacation":0,"obj":{...}}.
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private int vacation;
    /**
     * Free-form string pairs; null when the reply has no obj key.
     */
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
