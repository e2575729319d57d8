/*
 * Receiver for screen start, stop and action events, each given the Screen describing the current
 * position.
 */
package com.brarerix.truffle.analytics.tracker;

import com.brarerix.truffle.analytics.Action;
import com.brarerix.truffle.analytics.Screen;

public interface AnalyticTracker {
    public void notifyScreenStarted(Screen currentScreen);
    public void notifyScreenStopped(Screen currentScreen);
    public void notifyAction(Screen currentScreen, Action action);
}
