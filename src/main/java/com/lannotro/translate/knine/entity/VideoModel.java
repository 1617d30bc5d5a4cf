package com.lannotro.translate.knine.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A short learning clip bundled in res/raw.
 */
public class VideoModel {
    private static final String RAW_PREFIX = "android.resource://com.lannotro.translate.knine/raw/";

    public String title;
    public String url;

    public VideoModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Returns a new list of the four bundled clips on each call.
     */
    public static List<VideoModel> getVideos() {
        List<VideoModel> list = new ArrayList<>();
        list.add(new VideoModel("英语日常问候", RAW_PREFIX + "clip_greeting"));
        list.add(new VideoModel("日语五十音入门", RAW_PREFIX + "clip_kana"));
        list.add(new VideoModel("韩语基础发音", RAW_PREFIX + "clip_hangul"));
        list.add(new VideoModel("法语数字读法", RAW_PREFIX + "clip_numbers"));
        return list;
    }
}
