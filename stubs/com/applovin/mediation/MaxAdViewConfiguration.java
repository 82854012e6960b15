// Stand-in for the AppLovin MAX SDK's MaxAdViewConfiguration and its Builder.
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    /**
     * Only ANCHORED exists in this stub; the SDK's enum also has INLINE.
     */
    public enum AdaptiveType { ANCHORED }

    final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        this.adaptiveType = adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AdaptiveType adaptiveType;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType);
        }
    }
}
