/*
 * Stand-in for Urban Airship's AirshipConfigOptions (not served by any registry): holds the
 * options the app sets.
 */
package com.urbanairship;

/**
 * Chained builder of push and logging options; unlike the library, whose build makes a new object,
 * build here returns the builder's own one, so later setter calls still change it.
 */
public class AirshipConfigOptions {

    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;
    public String gcmSender;
    public int notificationIcon;
    public int developmentLogLevel;
    public int productionLogLevel;

    public static class Builder {
        private final AirshipConfigOptions mOptions = new AirshipConfigOptions();

        public Builder setDevelopmentAppKey(String value) {
            mOptions.developmentAppKey = value;
            return this;
        }

        public Builder setDevelopmentAppSecret(String value) {
            mOptions.developmentAppSecret = value;
            return this;
        }

        public Builder setProductionAppKey(String value) {
            mOptions.productionAppKey = value;
            return this;
        }

        public Builder setProductionAppSecret(String value) {
            mOptions.productionAppSecret = value;
            return this;
        }

        public Builder setInProduction(boolean value) {
            mOptions.inProduction = value;
            return this;
        }

        public Builder setGcmSender(String value) {
            mOptions.gcmSender = value;
            return this;
        }

        public Builder setNotificationIcon(int value) {
            mOptions.notificationIcon = value;
            return this;
        }

        public Builder setDevelopmentLogLevel(int value) {
            mOptions.developmentLogLevel = value;
            return this;
        }

        public Builder setProductionLogLevel(int value) {
            mOptions.productionLogLevel = value;
            return this;
        }

        public AirshipConfigOptions build() {
            return mOptions;
        }
    }
}
