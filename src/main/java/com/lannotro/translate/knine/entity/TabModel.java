/*
 * Describes one language card and builds the fixed set of cards for display. getData creates each
 * card through the constructor, pairing a mipmap drawable with the Chinese name, a greeting, the
 * native name, where the language is spoken and a speaker-count label.
 */
package com.lannotro.translate.knine.entity;

import com.lannotro.translate.knine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A language card: picture, Chinese name, a spoken greeting, native name, where it is spoken
 * and roughly how many people speak it.
 */
public class TabModel {
    /**
     * A drawable resource id from R.mipmap, not an index or a size.
     */
    public int img;
    public String title;
    public String voice;
    public String name;
    public String source;
    /**
     * This is display text, not a number: it holds wording such as 约15亿人使用, so it cannot be sorted
     * or compared numerically as it is.
     */
    public String num;

    public TabModel(int img, String title, String voice, String name, String source, String num) {
        this.img = img;
        this.title = title;
        this.voice = voice;
        this.name = name;
        this.source = source;
        this.num = num;
    }

    /**
     * Returns a new list of the ten language cards on each call.
     */
    public static List<TabModel> getData() {
        // Builds a fresh ArrayList on each call, so callers may add, remove or reorder cards
        // without affecting later calls. The cards come back in the order they are added, with
        // English first and Portuguese tenth.
        List<TabModel> list = new ArrayList<>();
        list.add(new TabModel(R.mipmap.lang_en, "英语", "Hello", "English",
                "英国、美国、澳大利亚等", "约15亿人使用"));
        list.add(new TabModel(R.mipmap.lang_jp, "日语", "こんにちは", "日本語",
                "日本", "约1.2亿人使用"));
        list.add(new TabModel(R.mipmap.lang_kor, "韩语", "안녕하세요", "한국어",
                "韩国、朝鲜", "约8000万人使用"));
        list.add(new TabModel(R.mipmap.lang_fra, "法语", "Bonjour", "Français",
                "法国、加拿大、比利时等", "约3亿人使用"));
        list.add(new TabModel(R.mipmap.lang_spa, "西班牙语", "Hola", "Español",
                "西班牙及拉丁美洲各国", "约5.5亿人使用"));
        list.add(new TabModel(R.mipmap.lang_de, "德语", "Hallo", "Deutsch",
                "德国、奥地利、瑞士等", "约1.3亿人使用"));
        list.add(new TabModel(R.mipmap.lang_ru, "俄语", "Здравствуйте", "Русский",
                "俄罗斯及周边国家", "约2.5亿人使用"));
        list.add(new TabModel(R.mipmap.lang_th, "泰语", "สวัสดี", "ภาษาไทย",
                "泰国", "约6000万人使用"));
        list.add(new TabModel(R.mipmap.lang_ara, "阿拉伯语", "مرحبا", "العربية",
                "西亚、北非各国", "约4亿人使用"));
        list.add(new TabModel(R.mipmap.lang_pt, "葡萄牙语", "Olá", "Português",
                "葡萄牙、巴西等", "约2.6亿人使用"));
        return list;
    }
}
