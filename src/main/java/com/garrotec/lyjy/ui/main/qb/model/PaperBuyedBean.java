/*
 * Pairs a paper id with the caller's ownership flag, read through two getters.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;

/**
 * Whether the caller owns a paper.
 */
public class PaperBuyedBean implements Serializable {

    private String paperId;
    private boolean isBuy;

    public String getPaperId() {
        return paperId;
    }

    public boolean isBuy() {
        return isBuy;
    }
}
