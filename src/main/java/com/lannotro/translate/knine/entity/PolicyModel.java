/*
 * The public fields mirror the keys of the reply shown above, and the policy text sits at
 * obj.privContent.
 */
package com.lannotro.translate.knine.entity;

/**
 * Privacy policy response: {"code":200,"obj":{"privContent":"..."}}.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
