package com.garrotec.lyjy.ui.common.model;

/**
 * 保利威配置信息 (no reader in the app).
 */
public class PolyvConfig {
    private String userId;
    private String secretKey;
    private String readToken;
    private String writeToken;
}
