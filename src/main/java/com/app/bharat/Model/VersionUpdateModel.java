/*
 * Receives the server's version check result; with no SerializedName annotations, Gson matches the
 * JSON keys AppVersion, UpdateType and Status exactly as the field names spell them.
 */
package com.app.bharat.Model;

public class VersionUpdateModel {

        public String getAppVersion() {
                return AppVersion;
        }

        public void setAppVersion(String appVersion) {
                AppVersion = appVersion;
        }

        public int getUpdateType() {
                return UpdateType;
        }

        public void setUpdateType(int updateType) {
                UpdateType = updateType;
        }

        public boolean isStatus() {
                return Status;
        }

        public void setStatus(boolean status) {
                Status = status;
        }

        /**
         * These fields are public, so they can be read directly as well as through the accessors
         * above.
         */
        public String AppVersion;
        public int UpdateType;
        public boolean Status;
}
