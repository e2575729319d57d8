/*
 * Reports screen starts, screen stops and user actions to Google Analytics through one Tracker
 * that is created lazily and then shared by all three notify methods. A screen start sets the
 * tracker's screen name to the screen's path and sends a screen-view hit. A screen stop clears the
 * name to null and sends another screen-view hit. An action becomes an event hit.
 */
package com.brarerix.android.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.analytics.Action;
import com.brarerix.truffle.analytics.Screen;
import com.brarerix.truffle.analytics.tracker.AnalyticTracker;
import com.brarerix.truffle.bean.Tag;

public class GoogleAnalyticTracker implements AnalyticTracker {

  /**
   * Null until getTracker first runs; every later call reuses the same instance.
   */
  private Tracker mTracker;

  @Override public void notifyScreenStarted(Screen screen) {
    Tracker tracker = getTracker();
    String screenPath = screen.getPath();
    tracker.setScreenName(screenPath);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override public void notifyScreenStopped(Screen screen) {
    Tracker tracker = getTracker();
    tracker.setScreenName(null);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override public void notifyAction(Screen screen, Action action) {
    // A null action sends nothing, and the screen is read only after this check.
    if (action == null) {
      return;
    }
    Tracker tracker = getTracker();
    String actionTag = Tag.Utils.getTag(action);
    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
    // Without a screen module, the event is sent with no category.
    if (screen.getScreenModule() != null) {
      eventBuilder.setCategory(((Module) screen.getScreenModule()).name());
    }
    eventBuilder.setAction(actionTag);
    tracker.send(eventBuilder.build());
  }

  private Tracker getTracker() {
    if (mTracker == null) {
      mTracker = GoogleAnalytics.getInstance(Truffle.getContext()).newTracker(R.xml.analytics);
    }
    return mTracker;
  }
}
