/*
 * Supplies the language choices for translation pickers and the sample voice conversations shown
 * before the user speaks. Four static lists fill lazily: the first getter call on an empty list
 * adds its fixed name and code pairs, and later calls return the same instance. The two auto
 * variants put an "auto" entry first, then copy the matching base list, calling its getter so that
 * list is filled first if needed. The demo builders share no state and build a new two-item list
 * on every call.
 */
package com.lannotro.translate.knine.language;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.entity.LanguageModel;
import com.lannotro.translate.knine.entity.TranslateVoiceModel;

import java.util.ArrayList;

/**
 * 统一维护翻译语言码和语音对话示例内容。
 */
public class LanguageCatalog {

    /**
     * Holds "auto" followed by every entry of allLanguages; it is filled only by getAutoLanguages.
     */
    private static final ArrayList<LanguageModel> autoLanguages = new ArrayList<>();
    /**
     * Holds 28 name and code pairs once filled; the same instance is handed to every caller.
     */
    private static final ArrayList<LanguageModel> allLanguages = new ArrayList<>();
    /**
     * Holds "auto" followed by every entry of shortLanguages, 21 entries once filled.
     */
    private static final ArrayList<LanguageModel> autoShortLanguages = new ArrayList<>();
    /**
     * Holds 20 pairs; it includes "may", "id" and "tr", which allLanguages lacks, so it is not a
     * subset of the full list.
     */
    private static final ArrayList<LanguageModel> shortLanguages = new ArrayList<>();

    /**
     * Returns the shared cached list, so a caller that edits it changes what every later caller
     * receives.
     */
    public static ArrayList<LanguageModel> getAutoLanguages() {
        // The empty check is the only guard, so filling happens on the first call; if a caller
        // clears the list, the next call refills it from scratch.
        if (autoLanguages.isEmpty()) {
            // "auto" goes first, so it sits at index 0 and every language from the full list is
            // shifted up by one, for example "zh" lands at index 1.
            autoLanguages.add(new LanguageModel("自动检测", "auto"));
            // Copies the entries allLanguages holds at this moment; entries added to allLanguages
            // later do not appear here unless this list is emptied and rebuilt.
            autoLanguages.addAll(getAllLanguages());
        }
        return autoLanguages;
    }

    /**
     * Returns the shared full list; order follows the add calls below and sets each item's
     * position in any picker that uses it.
     */
    public static ArrayList<LanguageModel> getAllLanguages() {
        // Filling happens only while the list is empty, so repeated calls never add duplicate
        // pairs.
        if (allLanguages.isEmpty()) {
            // Each name here carries a prefix that the short list's names lack, so the same code,
            // such as "zh", gets a different label depending on which list is shown.
            allLanguages.add(new LanguageModel("转中文", "zh"));
            allLanguages.add(new LanguageModel("转繁体中", "cht"));
            allLanguages.add(new LanguageModel("转粤语", "yue"));
            allLanguages.add(new LanguageModel("转文言文", "wyw"));
            allLanguages.add(new LanguageModel("转英语", "en"));
            allLanguages.add(new LanguageModel("转日语", "jp"));
            allLanguages.add(new LanguageModel("转韩语", "kor"));
            allLanguages.add(new LanguageModel("转法语", "fra"));
            allLanguages.add(new LanguageModel("转西班牙", "spa"));
            allLanguages.add(new LanguageModel("转泰语", "th"));
            allLanguages.add(new LanguageModel("转阿拉伯", "ara"));
            allLanguages.add(new LanguageModel("转俄语", "ru"));
            allLanguages.add(new LanguageModel("转葡萄牙", "pt"));
            allLanguages.add(new LanguageModel("转德语", "de"));
            allLanguages.add(new LanguageModel("转意大利", "it"));
            allLanguages.add(new LanguageModel("转希腊语", "el"));
            allLanguages.add(new LanguageModel("转荷兰语", "nl"));
            allLanguages.add(new LanguageModel("转波兰", "pl"));
            allLanguages.add(new LanguageModel("转保加利亚", "bul"));
            allLanguages.add(new LanguageModel("转爱沙尼亚", "est"));
            allLanguages.add(new LanguageModel("转丹麦", "dan"));
            allLanguages.add(new LanguageModel("转芬兰", "fin"));
            allLanguages.add(new LanguageModel("转捷克", "cs"));
            allLanguages.add(new LanguageModel("转罗马尼亚", "rom"));
            allLanguages.add(new LanguageModel("转斯洛文尼亚", "slo"));
            allLanguages.add(new LanguageModel("转瑞典", "swe"));
            allLanguages.add(new LanguageModel("转匈牙利", "hu"));
            allLanguages.add(new LanguageModel("转越南", "vie"));
        }
        return allLanguages;
    }

    /**
     * Mirrors getAutoLanguages for the short list: "auto" at index 0, then the 20 short entries,
     * giving 21 in all.
     */
    public static ArrayList<LanguageModel> getAutoShortLanguages() {
        if (autoShortLanguages.isEmpty()) {
            autoShortLanguages.add(new LanguageModel("自动检测", "auto"));
            // Calling getShortLanguages rather than reading the field ensures the base list is
            // filled before it is copied.
            autoShortLanguages.addAll(getShortLanguages());
        }
        return autoShortLanguages;
    }

    /**
     * Returns the shared short list; codes match the full list where both hold a language, but
     * some codes appear in only one of the two lists.
     */
    public static ArrayList<LanguageModel> getShortLanguages() {
        if (shortLanguages.isEmpty()) {
            shortLanguages.add(new LanguageModel("中文", "zh"));
            shortLanguages.add(new LanguageModel("英语", "en"));
            shortLanguages.add(new LanguageModel("日语", "jp"));
            shortLanguages.add(new LanguageModel("韩语", "kor"));
            shortLanguages.add(new LanguageModel("法语", "fra"));
            shortLanguages.add(new LanguageModel("西班牙语", "spa"));
            shortLanguages.add(new LanguageModel("俄语", "ru"));
            shortLanguages.add(new LanguageModel("葡萄牙语", "pt"));
            shortLanguages.add(new LanguageModel("德语", "de"));
            shortLanguages.add(new LanguageModel("意大利语", "it"));
            shortLanguages.add(new LanguageModel("丹麦语", "dan"));
            shortLanguages.add(new LanguageModel("荷兰语", "nl"));
            shortLanguages.add(new LanguageModel("马来语", "may"));
            shortLanguages.add(new LanguageModel("瑞典语", "swe"));
            shortLanguages.add(new LanguageModel("印尼语", "id"));
            shortLanguages.add(new LanguageModel("波兰语", "pl"));
            shortLanguages.add(new LanguageModel("罗马尼亚语", "rom"));
            shortLanguages.add(new LanguageModel("土耳其语", "tr"));
            shortLanguages.add(new LanguageModel("希腊语", "el"));
            shortLanguages.add(new LanguageModel("匈牙利语", "hu"));
        }
        return shortLanguages;
    }

    /**
     * 构建中文-英文语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseEnglishDemo() {
        // A new list and new models are built on every call, so callers may change or reorder the
        // result without touching other callers.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        // The left layout holds the Chinese line as content and the foreign line as its
        // translation.
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中英互译");
        voiceLeft.setTranslation("Welcome to voice translation, it supports translation between Chinese and English");
        voiceModels.add(voiceLeft);
        // The right layout reverses the direction: foreign content with its Chinese translation,
        // so the pair shows both ways of translating.
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("Press the button below to speak");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-法语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseFrenchDemo() {
        // Same two-item shape as the English demo: item 0 uses the left layout, item 1 the right.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中法互译");
        voiceLeft.setTranslation("Bienvenue à la traduction vocale. Actuellement, la traduction chinoise - française est prise en charge");
        voiceModels.add(voiceLeft);
        // Every demo shares this Chinese translation for the right item; only the foreign content
        // differs.
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("Appuyez sur le bouton ci - dessous pour commencer à parler");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-德语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseGermanDemo() {
        // Builds the German pair in the same left-then-right order.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中德互译");
        voiceLeft.setTranslation("Willkommen bei der Sprachübersetzung. Derzeit unterstützt sie die deutsche Übersetzung von Sino");
        voiceModels.add(voiceLeft);
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("Drücken Sie den Knopf unten, um zu sprechen");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-日语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseJapaneseDemo() {
        // Builds the Japanese pair; a caller relying on index 0 for the left item gets it here as
        // in every demo.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中日互译");
        voiceLeft.setTranslation("音声翻訳のご利用を歓迎します。現在は中日相互通訳をサポートしています");
        voiceModels.add(voiceLeft);
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("下のボタンを長押しして話し始めましょう");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-韩语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseKoreanDemo() {
        // Builds the Korean pair, again a fresh two-item list.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中韩互译");
        voiceLeft.setTranslation("음성 통역을 사용하는 것을 환영합니다, 현재 한중 대역을 지원합니다");
        voiceModels.add(voiceLeft);
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("아래 단추를 길게 눌러 시작하세요");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-俄语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseRussianDemo() {
        // Builds the Russian pair with the same layouts and the same shared right-side
        // translation.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中俄互译");
        voiceLeft.setTranslation("Добро пожаловать пользоваться речевым переводом, в настоящее время поддерживать китайско - русский перевод");
        voiceModels.add(voiceLeft);
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("Нажмите кнопку внизу и начинайте говорить");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-西班牙语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseSpanishDemo() {
        // Builds the Spanish pair; its structure matches the others, so adding a language means
        // copying one builder and changing only the four strings.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中西互译");
        voiceLeft.setTranslation("Bienvenido a la traducción del habla, ahora apoya la traducción entre China y Occidente");
        voiceModels.add(voiceLeft);
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("Presiona el botón de abajo y empieza a hablar");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }

    /**
     * 构建中文-泰语语音翻译示例。
     */
    public static ArrayList<TranslateVoiceModel> buildChineseThaiDemo() {
        // Builds the Thai pair, the last of the demo builders, in the same left-then-right order.
        ArrayList<TranslateVoiceModel> voiceModels = new ArrayList<>();
        TranslateVoiceModel voiceLeft = new TranslateVoiceModel(R.layout.item_translate_voice_left);
        voiceLeft.setContent("欢迎使用语音翻译，目前支持中泰互译");
        voiceLeft.setTranslation("ยินดีต้อนรับสู่การแปลด้วยเสียงปัจจุบันสนับสนุนการแปลระหว่างจีนและไทย");
        voiceModels.add(voiceLeft);
        TranslateVoiceModel voiceRight = new TranslateVoiceModel(R.layout.item_translate_voice_right);
        voiceRight.setContent("กดปุ่มด้านล่างเพื่อเริ่มต้นการสนทนา");
        voiceRight.setTranslation("长按下方按钮开始说话吧");
        voiceModels.add(voiceRight);
        return voiceModels;
    }
}
