/*
 * Tracks how long the app sat idle between activities and reports a timeout through one registered
 * callback. Each pause stores the current time in milliseconds under the last-active-time
 * preference, unless login is required. Each resume reads that time back and, when
 * inactivity-based logout is on, compares the gap with the token's timeout. registerCallback must
 * be called first, since resume does nothing while no callback is set.
 */
package com.brarerix.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brarerix.android.GlobalApplication;
import com.brarerix.android.beans.configuration.AccessToken;
import com.brarerix.truffle.Truffle;

import java.util.Date;

/**
 * Class to register for callbacks on application timeout
 */
public class ApplicationTimeoutListener implements Application.ActivityLifecycleCallbacks
{

    private Callback mCallback;
    private static ApplicationTimeoutListener instance;

    private ApplicationTimeoutListener()
    {
    }

    public static ApplicationTimeoutListener getInstance()
    {
        if (null == instance)
            instance = new ApplicationTimeoutListener();
        return instance;
    }

    public void registerCallback(Callback callback)
    {
        // Only one callback is kept; a later registration replaces the earlier one.
        mCallback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        AccessToken accessToken = BootstrapUtil.getAccessToken();
        if (accessToken == null || mCallback == null || Truffle.getLoginHandler().isLoginRequired())
            return;
        boolean inactivityBased = accessToken.isInactivityBasedLogoutEnabled();
        if (inactivityBased)
        {
            long pastTime = AppSharedPreferencesUtil.getLongPreference(GlobalApplication.instance, AppSharedPreferencesUtil.PREF_LAST_ACTIVE_TIME);
            Date currDate = new Date();
            long nowTime = currDate.getTime();
            // A stored -1 means no pause was recorded. With a 300-second interval the limit is
            // 300000 ms, so resuming 301000 ms after the last pause fires the callback.
            if (pastTime != -1 && (nowTime - pastTime) > (accessToken.getInactivityBasedLogoutTimeoutIntervalInSec() * 1000L))
            {
                // Resetting to -1 stops a following resume from firing again until a new pause
                // records a fresh time.
                AppSharedPreferencesUtil.saveLongPreference(activity, AppSharedPreferencesUtil.PREF_LAST_ACTIVE_TIME, -1);
                mCallback.onApplicationTimedout(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        if (!Truffle.getLoginHandler().isLoginRequired())
            AppSharedPreferencesUtil.saveLongPreference(GlobalApplication.instance, AppSharedPreferencesUtil.PREF_LAST_ACTIVE_TIME, new Date().getTime());
    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }

    public interface Callback
    {
        void onApplicationTimedout(Context context);
    }
}
