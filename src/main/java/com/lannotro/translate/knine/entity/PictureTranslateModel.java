/*
 * Holds a picture translation reply as Gson fills it: an error code and message, plus a nested
 * data object whose pasteImg string carries the translated image.
 */
package com.lannotro.translate.knine.entity;

/**
 * Picture translation response, parsed by Gson.
 */
public class PictureTranslateModel {
    /**
     * Under Gson's default naming the field names act as the JSON keys, so renaming error_code or
     * error_msg stops them from being filled.
     */
    private int error_code;
    private String error_msg;
    private DataModel data;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DataModel getData() {
        return data;
    }

    public static class DataModel {
        /** The translated image, base64 encoded. */
        private String pasteImg;

        public String getPasteImg() {
            return pasteImg;
        }
    }
}
