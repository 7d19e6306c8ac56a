/*
 * Read-only release info; it compares nothing itself, as hasNewVersion and isForce arrive as
 * ready-made flags.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * 版本信息: the latest release and whether it is newer than the running one.
 */
public class VersionInfoBean {
    private String version;
    /**
     * version is display text; internalVer is the integer form, the one suited to numeric
     * comparison.
     */
    private int internalVer;
    private String notes;
    private String downloadUrl;
    private boolean isForce;
    private boolean hasNewVersion;

    public String getVersion() {
        return version;
    }

    public int getInternalVer() {
        return internalVer;
    }

    public String getNotes() {
        return notes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForce() {
        return isForce;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }
}
