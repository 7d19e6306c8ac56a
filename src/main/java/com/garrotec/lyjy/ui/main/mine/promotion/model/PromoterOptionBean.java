package com.garrotec.lyjy.ui.main.mine.promotion.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推广设置: whether promotion and applying are open, and the promoter levels.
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

    /**
     * 推广等级: rate is the share of a price paid as commission (0.1 = 10%).
     */
    public static class PromoterLevelOption implements Serializable {
        private String name;
        private int level;
        private double rate;
        private String condition;

        public String getName() {
            return name;
        }

        public double getRate() {
            return rate;
        }

        public String getCondition() {
            return condition;
        }
    }
}
