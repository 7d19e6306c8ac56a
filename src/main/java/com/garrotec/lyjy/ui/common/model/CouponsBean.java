/*
 * Read-only purchase info wrapping one nested resource; only its name, cover picture and activity
 * price have getters.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * 优惠信息: the resource being bought, with the price of the chosen activity.
 */
public class CouponsBean {
    private BaseResource baseResource;

    public BaseResource getBaseResource() {
        return baseResource;
    }

    /**
     * Nested resource; cPrice and adminBaseResourceId have no getters, so only the activity price
     * is exposed.
     */
    public static class BaseResource {
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        private double cPrice;
        private double activityPrice;

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public double getActivityPrice() {
            return activityPrice;
        }
    }
}
