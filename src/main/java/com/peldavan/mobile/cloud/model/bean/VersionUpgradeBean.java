/*
 * Envelope of the version check: the inherited HttpResult fields carry the status and DataBean
 * carries the offered release. The update decision arrives precomputed as need_update, and
 * is_force marks a mandatory release.
 */
package com.peldavan.mobile.cloud.model.bean;

import com.peldavan.mobile.cloud.model.base.HttpResult;

/**
 * The newest app version the server offers; need_update compares it with the version-code header.
 */
public class VersionUpgradeBean extends HttpResult<VersionUpgradeBean.DataBean> {

    /**
     * DataBean fields mirror the JSON keys exactly. This is why the getters carry underscores, and
     * why getIs_force and getNeed_update use "get" instead of "is".
     */
    public static class DataBean {

        private String platform;
        private String app_number;
        /**
         * version_code is the integer form of the release; version_name is the display label, kept
         * as text.
         */
        private int version_code;
        private String version_name;
        private String download_url;
        private String description;
        /**
         * Both flags are primitives, so a response missing them reads false: no update and not
         * forced.
         */
        private boolean is_force;
        private boolean need_update;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getApp_number() {
            return app_number;
        }

        public void setApp_number(String app_number) {
            this.app_number = app_number;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean getIs_force() {
            return is_force;
        }

        public void setIs_force(boolean is_force) {
            this.is_force = is_force;
        }

        public boolean getNeed_update() {
            return need_update;
        }

        public void setNeed_update(boolean need_update) {
            this.need_update = need_update;
        }
    }
}
