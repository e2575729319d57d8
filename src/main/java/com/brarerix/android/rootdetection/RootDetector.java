/*
 * Provides the shared base and factory for root detectors. The factory picks the Play services
 * detector when Play services report a usable status and the local detector otherwise, then
 * attaches the callback. The base class holds the context strongly and the callback weakly.
 * Subclasses start a check and cancel it, and report through Callback.onResult with true meaning
 * rooted.
 */
package com.brarerix.android.rootdetection;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;

public abstract class RootDetector {

    private Context mContext;
    /**
     * Weak so a detector does not keep the caller, such as a screen, reachable.
     */
    private WeakReference<Callback> mCallbackWeakReference;

    RootDetector(@NonNull Context context) {
        mContext = context;
    }

    public static RootDetector getRootDetector(Context context, Callback callback) {
        final RootDetector rootDetector;
        // The choice is made once, at creation; later changes in availability do not switch
        // detectors.
        if (isPlayServicesAvailable(context)) {
            // If google services are available, then use them.
            rootDetector = new PlayServiceRootDetector(context);
        } else {
            // If google play services is not available use local service.
            rootDetector = new LocalRootDetector(context);
        }
        // Attaching the callback here means getCallback on a factory-made detector never throws.
        rootDetector.setCallback(callback);
        return rootDetector;
    }

    private static boolean isPlayServicesAvailable(Context context) {
        int googlePlayServicesStatus;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        googlePlayServicesStatus = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Success, update-required and updating all count as available; any other status falls
        // back to the local detector.
        switch (googlePlayServicesStatus) {
            case ConnectionResult.SUCCESS:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_UPDATING:
                //Play services available
                return true;
        }
        return false;
    }

    private void setCallback(Callback callback) {
        mCallbackWeakReference = new WeakReference<>(callback);
    }

    protected Callback getCallback() {
        if (mCallbackWeakReference != null) {
            Callback callback = mCallbackWeakReference.get();
            // A collected callback is replaced by a no-op, so results are dropped silently rather
            // than causing a null dereference.
            return (callback != null) ? callback : isRooted -> {
            };
        } else {
            // Reached only if setCallback never ran.
            throw new IllegalStateException("Callback is null");
        }
    }

    protected Context getContext() {
        if (mContext != null) return mContext;
        else throw new IllegalStateException("Context is null");
    }

    public abstract void checkDeviceRootStatus();

    public abstract void cancel();

    public interface Callback {
        void onResult(boolean isRooted);
    }
}
