/*
 * Holds update configuration as an outer object wrapping one AppConfigBean. It carries a version
 * code and name, an IsUpdate flag, an update URL and a message, each with plain getters and
 * setters and no validation or logic.
 */
package com.garrotec.lyjy.service.update.model;

public class UpdateModel {

    private AppConfigBean app_config;

    public AppConfigBean getApp_config() {
        return app_config;
    }

    public void setApp_config(AppConfigBean app_config) {
        this.app_config = app_config;
    }

    /**
     * This is a static nested class, so it can be created without an outer UpdateModel instance.
     */
    public static class AppConfigBean {

        /**
         * Until their setters run, the int fields default to 0 and the String fields to null.
         */
        private int VersionCode;
        private String VersionName;
        private int IsUpdate;
        private String UpdateUrl;
        private String UpdateMsg;

        public int getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(int VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }

        public int getIsUpdate() {
            return IsUpdate;
        }

        public void setIsUpdate(int IsUpdate) {
            this.IsUpdate = IsUpdate;
        }

        public String getUpdateUrl() {
            return UpdateUrl;
        }

        public void setUpdateUrl(String UpdateUrl) {
            this.UpdateUrl = UpdateUrl;
        }

        public String getUpdateMsg() {
            return UpdateMsg;
        }

        public void setUpdateMsg(String UpdateMsg) {
            this.UpdateMsg = UpdateMsg;
        }
    }
}
