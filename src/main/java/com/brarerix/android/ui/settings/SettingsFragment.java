/*
 * Builds the settings list in four headed sections and turns a click on a row into a
 * SprSettingOption that is passed to the host's Callbacks. Each clickable row stores its
 * SprSettingOption as user info. onItemClicked pulls it out according to the row's type, and
 * handleSettingsOptionClick casts it and forwards it. Titles and descriptions come from string
 * resources resolved when each row is built. The notification row is disabled when BootstrapUtil
 * reports that module as off.
 */
package com.brarerix.android.ui.settings;

import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.ListTitleSubtitleSelectionItem;
import com.brarerix.truffle.core.view.items.SectionHeaderItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseItemListFragment {

  @Override
  public List<TableItem> loadListItemsInBackground() {
    // Row order here only affects display, because clicks are routed by the option stored in each
    // row, not by position.
    final List<TableItem> allItems = new ArrayList<TableItem>();
    // Preferences
    allItems.add(getHeaderItem(ResourceUtils.stringFromResource(R.string.preferences)));
    allItems.add(getNotificationTextItem(SprSettingOption.Notifications));
    allItems.add(getTitleSubtitleItem(SprSettingOption.DefaultPublishingPreferences));


    // Passcode
    allItems.add(getHeaderItem(ResourceUtils.stringFromResource(R.string.passcode)));
    allItems.add(getTitleSubtitleItem(SprSettingOption.PasscodeLock));

    // General Settings
    allItems.add(getHeaderItem(ResourceUtils.stringFromResource(R.string.general)));
    allItems.add(getTitleSubtitleItem(SprSettingOption.RefreshClientConfiguration));
    allItems.add(getTitleSubtitleItem(SprSettingOption.SwitchClient));
    allItems.add(getTextItem(SprSettingOption.Logout));

    // About
    allItems.add(getHeaderItem(ResourceUtils.stringFromResource(R.string.about)));
    // The app version row carries null user info, so a click on it is dropped by
    // handleSettingsOptionClick.
    allItems.add(new ListTitleSubtitleItem(ResourceUtils.stringFromResource(R.string.app_version), GlobalApplication.getAppVersionDescription(), null));
    allItems.add(getTextItem(SprSettingOption.Privacy));
    allItems.add(getTextItem(SprSettingOption.Help));
    return allItems;
  }

  @Override
  protected void onItemClicked(TableItem clickedItem, int position) {
    // Only ListTitleSubtitleItem rows check isItemEnabled, so a disabled notification row does
    // nothing; the other two row types forward their user info without that check.
    if (clickedItem != null) {
      if (clickedItem instanceof ListTitleSubtitleItem) {
        final ListTitleSubtitleItem listTitleSubtitleItem = (ListTitleSubtitleItem)clickedItem;
        if (listTitleSubtitleItem.isItemEnabled()) {
          Object userInfo = listTitleSubtitleItem.getUserInfo();
          handleSettingsOptionClick(userInfo);
        }
      } else if (clickedItem instanceof ListTitleSubtitleSelectionItem) {
        final ListTitleSubtitleSelectionItem listTitleSubtitleItem = (ListTitleSubtitleSelectionItem)clickedItem;
        Object userInfo = listTitleSubtitleItem.getUserInfo();
        handleSettingsOptionClick(userInfo);
      } else if (clickedItem instanceof ListTextItem) {
        final ListTextItem listTitleSubtitleItem = (ListTextItem)clickedItem;
        Object userInfo = listTitleSubtitleItem.getUserInfo();
        handleSettingsOptionClick(userInfo);
      }
    }
  }

  private void handleSettingsOptionClick(Object userInfo) {
    if (userInfo != null) {
      // Any non-null user info must be a SprSettingOption, or this cast throws a
      // ClassCastException.
      SprSettingOption settingOption = (SprSettingOption)userInfo;
      // Hosts that do not implement Callbacks get no notice of the click.
      Object callback = getCallback(Callbacks.class);
      if (callback != null) {
        ((Callbacks) callback).onSettingsOptionClicked(settingOption);
      }
    }
  }

  private SectionHeaderItem getHeaderItem(String headerText) {
    return SectionHeaderItem.getItem(headerText, headerText);
  }

  private ListTitleSubtitleItem getTitleSubtitleItem(SprSettingOption option) {
    return new ListTitleSubtitleItem(option.getTitle(), option.getDescription(), option);
  }
  private ListTextItem getTextItem(SprSettingOption option) {
    // Used only for Logout, Privacy and Help, which are built with the title-only constructor, so
    // only the title is read.
    return new ListTextItem(option.getTitle(), false, option, true);
  }

  private ListTitleSubtitleItem getNotificationTextItem(SprSettingOption option) {
    // The item is disabled when the notification module is not enabled in the client's config.
    boolean isNotificationEnabled = BootstrapUtil.isNotificationModuleEnabled();
    // Unlike getTitleSubtitleItem, this passes an enabled flag, so the row is still shown but
    // ignores clicks when the module is off.
    final ListTitleSubtitleItem textItem = new ListTitleSubtitleItem(option.getTitle(), option.getDescription(), option, isNotificationEnabled) ;
    return textItem;
  }


  @Override
  protected List<Class> addCallbackClasses() {
    final List<Class> callbackClasses = super.addCallbackClasses();
    callbackClasses.add(Callbacks.class);
    return callbackClasses;
  }


  /* Callbacks interface that must be implemented by any Activity that wants to
     host this Fragment.
   */
  public interface Callbacks {
    void onSettingsOptionClicked(SprSettingOption settingOption);
  }


  /**
   * Each constant pairs a title string resource with an optional description resource. The
   * title-only constructor leaves description at 0, so getDescription should only be called for
   * two-argument constants, as the item builders here do.
   */
  public enum SprSettingOption {
    Notifications(R.string.notification, R.string.notification_a), DefaultPublishingPreferences(R.string.default_publishing, R.string.default_publishing_desc) ,
    PasscodeLock(R.string.passcode_setting, R.string.passcode_setting_desc),
    RefreshClientConfiguration(R.string.refresh_client, R.string.refresh_client_desc), SwitchClient(R.string.switch_client, R.string.switch_client_desc),
    Logout(R.string.logout), Privacy(R.string.privacy), Help(R.string.help);

    private int title;
    private int description;

    SprSettingOption(int title) {
      this.title = title;
    }
    SprSettingOption(int title, int description) {
      this.title = title;
      this.description = description;
    }

    /**
     * Resolves the resource on each call rather than caching the string.
     */
    public String getTitle() {
      return ResourceUtils.stringFromResource(title);
    }

    public String getDescription() {
      return ResourceUtils.stringFromResource(description);
    }
  }

  }
