/*
 * Describes this Android device for push registration. The registration id comes from the caller;
 * the device details are filled in by initDTO. Both constructors call initDTO, so the client type,
 * device id, device name and app version are always set. The no-argument constructor leaves the
 * registration id null until setRegistrationId is called.
 */
package com.brarerix.android.api.dto;

import android.os.Build;

import com.brarerix.android.GlobalApplication;
import com.brarerix.truffle.util.AppUtils;

public class PushRegistrationDTO {

  /**
   * ANDROID is the only constant, and initDTO assigns it again.
   */
  private MobileClientType mobileClientType = MobileClientType.ANDROID;
  private String registrationId;
  private String deviceId;
  private String deviceName;
  private int appVersion;

  public PushRegistrationDTO() {
    initDTO();
  }

  public PushRegistrationDTO(String registrationId) {
    this.registrationId = registrationId;
    initDTO();
  }

    private void initDTO() {
      // Fills in the device details, which do not depend on the registration id
      mobileClientType = MobileClientType.ANDROID;
      // The device id comes from the device's ANDROID_ID, prefixed with "android_id-".
      deviceId = "android_id-" + AppUtils.getDeviceIdentifier(GlobalApplication.instance);
      // Joins Build.MANUFACTURER, Build.BRAND and Build.MODEL with hyphens, for example X, Y and Z
      // give "X-Y-Z".
      deviceName = Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL;
      // Fixed at 60 here, not read from the installed package.
      appVersion = 60;
    }

    public MobileClientType getMobileClientType() {
        return mobileClientType;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String deviceId) {
        this.registrationId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    enum MobileClientType {
        ANDROID;
    }
}
