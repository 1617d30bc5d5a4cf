// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String codeId;
    private final float expressWidth;
    private final float expressHeight;
    private final int imageWidth;
    private final int imageHeight;

    private AdSlot(Builder b) {
        this.codeId = b.codeId;
        this.expressWidth = b.expressWidth;
        this.expressHeight = b.expressHeight;
        this.imageWidth = b.imageWidth;
        this.imageHeight = b.imageHeight;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float w, float h) {
            this.expressWidth = w;
            this.expressHeight = h;
            return this;
        }

        public Builder setImageAcceptedSize(int w, int h) {
            this.imageWidth = w;
            this.imageHeight = h;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
