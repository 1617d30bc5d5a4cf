// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

/** Where an ad goes; the placeholder ads ignore the requested sizes. */
public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float w, float h) {
            return this;
        }

        public Builder setImageAcceptedSize(int w, int h) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
