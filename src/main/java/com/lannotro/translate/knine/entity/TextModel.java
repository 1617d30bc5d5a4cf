/*
 * Supplies four fixed lists of ten Chinese quotes, one list per category, and getCategory picks a
 * list by index. CATEGORY_NAMES gives the label for the same index, so index 1 pairs 励志语录 with
 * getDatas1. Every call builds a new ArrayList, so changing a returned list never affects later
 * results.
 */
package com.lannotro.translate.knine.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Short quote lists in four categories. Every getter returns a new list.
 */
public class TextModel {
    /**
     * The index order must stay aligned with the switch in getCategory, because name i labels
     * getCategory(i). Reordering one without the other puts the wrong label on a list.
     */
    public static final String[] CATEGORY_NAMES = {"意境语录", "励志语录", "情感语录", "动漫语录"};

    /** 意境语录 */
    public static List<String> getDatas() {
        // Built fresh on each call, and the ten sentences are returned in the order they are
        // added.
        List<String> list = new ArrayList<>();
        list.add("晚风翻过山岗，把最后一缕霞光折进了湖心。");
        list.add("细雨落在青石巷，伞下是一整条街的安静。");
        list.add("月光铺满窗台，像一封无人拆开的信。");
        list.add("秋叶在风里旋转，替季节写下告别。");
        list.add("雪夜的灯火很小，却把归路照得很暖。");
        list.add("清晨的雾漫过田野，远山只剩一道淡淡的眉。");
        list.add("海浪一遍遍抚平沙滩，像在擦去昨天的脚印。");
        list.add("蝉声停在午后，树影慢慢爬上了台阶。");
        list.add("星星落进溪水里，被鱼儿轻轻碰碎。");
        list.add("炊烟升起的时候，整个村庄都变得柔软。");
        return list;
    }

    /** 励志语录 */
    public static List<String> getDatas1() {
        List<String> list = new ArrayList<>();
        list.add("每天多走一步，路就会比昨天更长一点。");
        list.add("慢一点没关系，只要不停下来。");
        list.add("今天流下的汗，会变成明天脚下的台阶。");
        list.add("别怕起点低，怕的是不肯出发。");
        list.add("把难题拆小，再难的山也能一步步翻过去。");
        list.add("你坚持过的每一天，都在悄悄改变结果。");
        list.add("失败只是告诉你，这条路还需要换个走法。");
        list.add("给自己一点耐心，花开从来不急于一时。");
        list.add("认真做好眼前的小事，大事自然会来敲门。");
        list.add("相信自己能做到，就已经成功了一半。");
        return list;
    }

    /** 情感语录 */
    public static List<String> getDatas2() {
        List<String> list = new ArrayList<>();
        list.add("有些想念不必说出口，风会替我带到。");
        list.add("最好的陪伴，是你在时我很安心。");
        list.add("那些一起走过的路，后来都成了心里的光。");
        list.add("我把温柔留给懂得珍惜的人。");
        list.add("离别不是结束，是把回忆交给时间保管。");
        list.add("一句晚安，藏着一整天的牵挂。");
        list.add("喜欢一个人，连等待都变得有意义。");
        list.add("有人记得你爱吃什么，就是被好好爱着。");
        list.add("心里有片晴天，是因为有你在。");
        list.add("不必轰轰烈烈，细水长流就很好。");
        return list;
    }

    /** 动漫语录 */
    public static List<String> getDatas3() {
        List<String> list = new ArrayList<>();
        list.add("只要伙伴还在身边，我就绝不会认输！");
        list.add("梦想这种东西，就是要大声说出来才算数！");
        list.add("就算世界与我为敌，我也要守护这份约定。");
        list.add("跌倒多少次都没关系，站起来就是胜利！");
        list.add("我的剑，只为保护重要的人而挥动。");
        list.add("明天的天空，一定会比今天更蓝。");
        list.add("不要小看一个下定决心的人啊！");
        list.add("眼泪流完了，就该继续向前跑了。");
        list.add("奇迹不是等来的，是我们亲手创造的！");
        list.add("哪怕只有一点点可能，我也要去试一试。");
        return list;
    }

    /**
     * 0 意境, 1 励志, 2 情感, 3 动漫; any other value gives an empty list.
     */
    public static List<String> getCategory(int category) {
        // Maps the index to its getter. For example, getCategory(2) returns the ten 情感 quotes,
        // while -1 or 4 falls through to the default branch.
        switch (category) {
            case 0:
                return getDatas();
            case 1:
                return getDatas1();
            case 2:
                return getDatas2();
            case 3:
                return getDatas3();
            default:
                // An unknown index gets an empty mutable list rather than null, so callers need no
                // null check and simply iterate over nothing.
                return new ArrayList<>();
        }
    }
}
