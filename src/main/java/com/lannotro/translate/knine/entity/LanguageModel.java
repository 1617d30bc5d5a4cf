package com.lannotro.translate.knine.entity;

/**
 * A language shown in pickers: a display title and the translation API code.
 */
public class LanguageModel {
    private final String title;
    private final String code;

    public LanguageModel(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
