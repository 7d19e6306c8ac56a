/*
 * Serializable holder of the promotion settings, two flags and a list of level options. The nested
 * option class is Serializable too, so the whole object can go through Java serialization as long
 * as the list's own runtime type allows it.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import java.io.Serializable;
import java.util.List;

/**
 * The promotion settings: whether promotion is open, and its levels.
 */
public class PromoterOptionBean implements Serializable {
    private boolean enable;
    private boolean enableChild;
    private List<PromoterLevelOption> promoterLevelOptions;

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnableChild() {
        return enableChild;
    }

    public List<PromoterLevelOption> getPromoterLevelOptions() {
        return promoterLevelOptions;
    }

    public static class PromoterLevelOption implements Serializable {
        private String name;
        private int level;
        /**
         * The rate and condition are kept as text, not numbers, and are shown as received.
         */
        private String rate;
        private String condition;

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public String getRate() {
            return rate;
        }

        public String getCondition() {
            return condition;
        }
    }
}
