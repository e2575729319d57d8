/*
 * Routes incoming tags into one process-wide Screen, so every caller reads and updates the same
 * shared state. Callers register tags, then read the screen or its last-action text.
 */
package com.brarerix.truffle.analytics;

import com.brarerix.truffle.bean.Tag;

public class ScreenRegistrar {



    /**
     * Created once and never replaced; getCurrentScreen hands out this same instance.
     */
    private static Screen mCurrentScreen = new Screen();


    public static void register(Tag aScreenTag) {

        if (aScreenTag != null) {

            // Checks run in this order, so a tag implementing several types is stored only under
            // the first match. Null tags and tags of other types are ignored.
            if (aScreenTag instanceof Module) {
                mCurrentScreen.setModule(((Module) aScreenTag));
            } else if (aScreenTag instanceof Level) {
                mCurrentScreen.setLevel((Level) aScreenTag);
            }  else if(aScreenTag instanceof ScreenInfo) {
                mCurrentScreen.setScreenInfo((ScreenInfo)aScreenTag);
            }else if (aScreenTag instanceof Action) {
                mCurrentScreen.setAction(((Action) aScreenTag));
            }
        }

    }



    public static Screen getCurrentScreen() {
        return mCurrentScreen;
    }

    public static String getLastActionDetails() {
        return mCurrentScreen.getLastActionDetails();
    }
}
