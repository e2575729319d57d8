/*
 * Exposes native user, auth and config data plus drawer and unauthorized-request hooks to React
 * Native JavaScript under the module name SPRPaidNativeApp. Data comes from a PaidConfigProvider
 * and UI events go out through a PaidEventHandler, both handed in at construction; SprPaidNative
 * builds the module and later calls cleanup, which pushes a cleanUp event to JavaScript.
 */
package com.brarerix.paid;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brarerix.paid.beans.SprAuthInfo;
import com.brarerix.paid.beans.SprConfig;
import com.brarerix.paid.beans.SprUserInfo;

public class SprPaidModule extends ReactContextBaseJavaModule{

    private PaidConfigProvider mProvider;
    private PaidEventHandler mPaidEventHandler;

    /**
     * Supplies the three objects that getUserDetails serializes; a null from any of them makes the
     * whole request return null.
     */
    public interface PaidConfigProvider{
        SprUserInfo getUserInfo();
        SprAuthInfo getAuthInfo();
        SprConfig getConfig();
    }

    public interface PaidEventHandler {
        void toggleDrawer();
        void handleUnauthorizedRequest();
    }

    public SprPaidModule(ReactApplicationContext reactContext,
                         PaidConfigProvider configProvider, PaidEventHandler eventHandler){
        super(reactContext);
        mProvider = configProvider;
        mPaidEventHandler = eventHandler;
    }

    @Override
    public String getName() {
        return "SPRPaidNativeApp";
    }

    @ReactMethod
    public void getUserDetails(Callback callback){
        WritableMap data= Arguments.createMap();
        SprUserInfo sprUserInfo = mProvider.getUserInfo();
        SprAuthInfo sprAuthInfo = mProvider.getAuthInfo();
        SprConfig sprConfig = mProvider.getConfig();

        // All three must be present; if any is null the callback gets null instead of a partial
        // map, so JavaScript never sees a map with only some of the user, authInfo and config
        // keys.
        if(sprUserInfo!=null && sprAuthInfo!=null && sprConfig!=null) {
            data.putMap("user", sprUserInfo.toWritableMap());
            data.putMap("authInfo",sprAuthInfo.toWritableMap());
            data.putMap("config",sprConfig.toWritableMap());
            callback.invoke(data);
        }else{
            callback.invoke(null);
        }
    }

    @ReactMethod
    public void toggleDrawer(){
        // The event handler is optional, so drawer toggles and unauthorized-request calls are
        // dropped without error when none was given.
        if(mPaidEventHandler!=null){
            mPaidEventHandler.toggleDrawer();
        }
    }

    @ReactMethod
    public void handleUnauthorizedRequest() {
        if(mPaidEventHandler!=null){
            mPaidEventHandler.handleUnauthorizedRequest();
        }
    }

    public void cleanup() {
        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // The cleanUp event is emitted with no payload, so JavaScript listeners receive no
        // arguments.
        if (eventEmitter != null) {
            eventEmitter.emit("cleanUp", null);
        }
    }
}
