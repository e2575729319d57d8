/*
 * Hosts SettingsFragment and acts on the option it reports through SettingsFragment.Callbacks.
 * Each option is first reported to notifyAction; most then open another activity, while logout
 * signs out through the login handler. Client switching and configuration refresh are started for
 * a result. When they return, onActivityResult uses the request code either to update the
 * navigation view or to reload the settings list.
 */
package com.brarerix.android.ui.settings;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.ui.ClientConfigurationRefreshActivity;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.help.publishing.PublishingHelperActivity;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;

public class SettingsActivity extends SinglePaneNavDrawerActivity implements SettingsFragment.Callbacks {

  /**
   * The two request codes only need to differ from each other, because onActivityResult tells the
   * returning screens apart by them.
   */
  private static final int REQUEST_CODE_SWITCH_CLIENT = 31;
  private static final int REQUEST_CODE_REFRESHED_CONFIG = 70;

  @Override
  protected Tag getScreenTag() {
    return Module.SETTINGS;
  }

  @Override
  protected Fragment onCreatePane() {
    setActivityTitle(R.string.settings);
    return new SettingsFragment();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed;
    switch (item.getItemId()) {

      // The preferences menu item is consumed here with no further action; every other item goes
      // to the superclass.
      case R.id.preferences: {
        consumed = true;
        break;
      }

      default: {
        consumed = super.onOptionsItemSelected(item);
        break;
      }
    }

    return consumed;
  }

  @Override
  public void onSettingsOptionClicked(SettingsFragment.SprSettingOption option) {
    // Runs for every option, including Privacy and Help, before the switch dispatches it.
    notifyAction(ActionHelper.getSettingOption(option));
    switch (option) {
      case Notifications:
        onNotificationPreferencesButtonClicked();
        break;

      case DefaultPublishingPreferences:
        onDefaultPublishingPreferencesButtonClicked();
        break;

      case PasscodeLock:
        onPasscodeLockClicked();
        break;

      case RefreshClientConfiguration:
        onRefreshConfigurationButtonClicked();
        break;

      case SwitchClient:
        onSwitchClientButtonClicked();
        break;

      case Logout:
        onLogoutButtonClicked();
        break;
      case Privacy:
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
        break;
      case Help:
        Intent helpIntent = new Intent(this, PublishingHelperActivity.class);
        startActivity(helpIntent);
        break;
    }
  }

  private void onPasscodeLockClicked() {
    final Intent intent = new Intent(this, PasscodePreferencesActivity.class);
    startActivity(intent);
  }

  private void onNotificationPreferencesButtonClicked() {
    final Intent intent = new Intent(this, NotificationPreferencesActivity.class);
    startActivity(intent);
  }

  private void onDefaultPublishingPreferencesButtonClicked() {
    final Intent intent = new Intent(this, ConfigurationActivity.class);
    startActivity(intent);
  }

  private void onRefreshConfigurationButtonClicked() {
    // Starting the Refresh Screen
    final Intent intent = new Intent(this, ClientConfigurationRefreshActivity.class);
    // Started with REQUEST_CODE_REFRESHED_CONFIG so that the settings list is reloaded when the
    // refresh screen returns.
    startActivityForResult(intent, REQUEST_CODE_REFRESHED_CONFIG);
  }

  private void onSwitchClientButtonClicked() {
    final Intent intent = new Intent(this, ClientSelectionActivity.class);
    // Puts false on the intent under this shared-memory key before client selection is started.
    putExtraWithSharedMemKey(intent, "SMID:argShouldShowHomeScreenOnConfigChange:Settings:ClientSelection", false);
    startActivityForResult(intent, REQUEST_CODE_SWITCH_CLIENT);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Acts regardless of resultCode, so a cancelled client switch or refresh still triggers the
    // update.
    if (requestCode == REQUEST_CODE_SWITCH_CLIENT) {
      updateNavigationView();
    } else if (requestCode == REQUEST_CODE_REFRESHED_CONFIG) {
      Fragment fragment = getFragment();
      // The reload only happens if the current pane is a BaseItemListFragment, which the
      // SettingsFragment created in onCreatePane is.
      if (fragment instanceof BaseItemListFragment) {
        BaseItemListFragment itemListFragment = (BaseItemListFragment) fragment;
        // Reloads the settings list after a configuration refresh.
        itemListFragment.refreshLoader(true);
      }
    }
  }

  private void onLogoutButtonClicked() {
    // Logout runs first, and only then is the login screen started.
    Truffle.getLoginHandler().logout();
    Truffle.getLoginHandler().startLoginScreen();
  }


}
