/*
 * Mutable holder for two flags, whether a root scan ran and whether it found the device rooted.
 * Both default to false until set.
 */
package com.brarerix.android.rootdetection;

public class DeviceStatus {

    private boolean isRootScanPerformed;
    private boolean isDeviceRooted;

    public boolean isRootScanPerformed() {
        return isRootScanPerformed;
    }

    public void setRootScanPerformed(boolean rootScanPerformed) {
        isRootScanPerformed = rootScanPerformed;
    }

    public boolean isDeviceRooted() {
        return isDeviceRooted;
    }

    public void setDeviceRooted(boolean deviceRooted) {
        isDeviceRooted = deviceRooted;
    }

}
