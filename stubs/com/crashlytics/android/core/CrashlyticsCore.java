/*
 * Stand-in for Crashlytics' core kit (com.crashlytics.android.core.CrashlyticsCore), which no
 * registry serves: it only keeps whether it was built disabled.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    /**
     * Nothing reads this flag; Crashlytics sends no reports from a core built disabled.
     */
    private final boolean mDisabled;

    private CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public static class Builder {
        private boolean mDisabled;

        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
