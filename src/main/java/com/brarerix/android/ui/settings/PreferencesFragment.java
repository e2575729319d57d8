/*
 * Shows three preference rows: the default campaign, the default campaign for replies and the
 * default URL shortener, each built in the background from values read through BootstrapUtil. The
 * two campaign choices are also stored in a RetainedFragment that onActivityCreated finds by tag
 * or adds. The click handler reads them back to hand to the host's Callbacks. When the host
 * reports a new choice, the matching update method writes it into the RetainedFragment and changes
 * the subtitle of the row at a fixed position, so the loaded row order must stay campaign, reply
 * campaign, shortener.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferencesFragment extends BaseItemListFragment {
  /**
   * Set in onActivityCreated and dereferenced without a null check by each later method, including
   * the background load and the update methods.
   */
  private RetainedFragment mRetainedFragment;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Identify the RetainedFragment
    FragmentManager fm = getFragmentManager();
    mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(RetainedFragment.TAG);

    // Create RetainedFragment if not already created
    if (mRetainedFragment == null) {
      mRetainedFragment = new RetainedFragment();
      // Adding it under RetainedFragment.TAG lets the lookup above find this same instance next
      // time, so a second one is not added.
      fm.beginTransaction().add(mRetainedFragment, RetainedFragment.TAG).commit();
    }
  }

  @Override
  public List<TableItem> loadListItemsInBackground() {
    List<TableItem> items = new ArrayList<>();

    // Default Campaign
    String defaultCampaignId = BootstrapUtil.getDefaultCampaignId();
    // If no campaign matches the stored id, campaign is null: the subtitle stays empty, the
    // RetainedFragment keeps whatever it held before, and the row carries null as its user info.
    Campaign campaign = BootstrapUtil.getCampaign(defaultCampaignId);
    String defaultCampaignName = "";
    if (campaign != null) {
      mRetainedFragment.setDefaultCampaign(campaign);
      defaultCampaignName = campaign.getCampaignName();
    }
    // The same row is labelled as a country instead of a campaign when
    // BootstrapUtil.renameCampaignAsCountry() is true.
    final int title =
      (BootstrapUtil.renameCampaignAsCountry()) ? R.string.default_country : R.string.default_campaign;
    final ListTitleSubtitleItem defaultCampaignItem =
      new ListTitleSubtitleItem(ResourceUtils.stringFromResource(title, getActivity()), defaultCampaignName, campaign);
    items.add(defaultCampaignItem);

    // Default Campaign For Reply
    String _defaultCampaignId = BootstrapUtil.getDefaultCampaignIdForReply();
    Campaign _campaign = BootstrapUtil.getCampaign(_defaultCampaignId);
    String _defaultCampaignName = "";
    if (_campaign != null) {
      mRetainedFragment.setDefaultCampaignReply(_campaign);
      _defaultCampaignName = _campaign.getCampaignName();
    }
    final int replyTitle =
      (BootstrapUtil.renameCampaignAsCountry()) ? R.string.default_country_for_reply : R.string.default_campaign_for_reply;
    final ListTitleSubtitleItem _defaultCampaignItem =
      new ListTitleSubtitleItem(ResourceUtils.stringFromResource(replyTitle, getActivity()), _defaultCampaignName, _campaign);
    items.add(_defaultCampaignItem);

    // Default Url Shortener
    ClientShortUrl shortUrl = BootstrapUtil.getDefaultClientShortUrl();
    String defaultShortUrl = null;
    if (shortUrl != null) {
      defaultShortUrl = shortUrl.getShortUrl();
    }
    // Turns both a missing ClientShortUrl and a null short URL into an empty subtitle, which also
    // becomes the row's user info.
    if (defaultShortUrl == null) {
      defaultShortUrl = "";
    }
    final ListTitleSubtitleItem defaultUrlShortenerItem =
      new ListTitleSubtitleItem("Default Url Shortener", defaultShortUrl, defaultShortUrl);
    items.add(defaultUrlShortenerItem);

    return items;
  }

  @Override
  protected void onItemClicked(final TableItem clickedItem, int position) {
    // Positions follow the order of items from loadListItemsInBackground: 0 is the default
    // campaign and 1 the reply campaign. A click on the shortener row at 2 matches no case and
    // does nothing.
    switch (position) {
      case 0: {
        List<Campaign> allCampaigns = BootstrapUtil.getClientCampaigns();
        // Only a null campaign list stops the click with an error; an empty list still reaches the
        // callback.
        if (allCampaigns == null) {
          ViewUtils.showError("You don't have any campaigns", getActivity());
          return;
        }
        // If the host does not implement Callbacks, the click is ignored. The campaign passed is
        // the retained one, which is null if none was found while loading.
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
          ((Callbacks) callback).onDefaultCampaignClicked(mRetainedFragment.getDefaultCampaign());
        }
        break;
      }
      case 1: {
        List<Campaign> allCampaigns = BootstrapUtil.getClientCampaigns();
        if (allCampaigns == null) {
          ViewUtils.showError("You don't have any campaigns", getActivity());
          return;
        }
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
          ((Callbacks) callback).onDefaultCampaignForReplyClicked(mRetainedFragment.getDefaultCampaignReply());
        }
        break;
      }
    }
  }

  @Override
  protected List<Class> addCallbackClasses() {
    final List<Class> callbackClasses = super.addCallbackClasses();
    callbackClasses.add(Callbacks.class);
    return callbackClasses;
  }

  public void onDefaultCampaignUpdated(Campaign updatedDefaultCampaign) {
    mRetainedFragment.setDefaultCampaign(updatedDefaultCampaign);
    // Index 0 must stay the default campaign row; the subtitle is changed in place rather than
    // reloading the list.
    ListTitleSubtitleItem item = (ListTitleSubtitleItem)getListAdapter().getItem(0);
    item.updateSubtitle(updatedDefaultCampaign.getCampaignName());
  }

  public void onDefaultCampaignForReplyUpdated(Campaign updatedDefaultCampaign) {
    mRetainedFragment.setDefaultCampaignReply(updatedDefaultCampaign);
    ListTitleSubtitleItem item = (ListTitleSubtitleItem)getListAdapter().getItem(1);
    item.updateSubtitle(updatedDefaultCampaign.getCampaignName());
  }

  public interface Callbacks {
    void onDefaultCampaignClicked(final Campaign campaign);
    void onDefaultCampaignForReplyClicked(final Campaign campaign);
  }

  /**
   * Non-UI fragment that only holds the two campaign choices for PreferencesFragment and is looked
   * up through TAG.
   */
  public static class RetainedFragment extends BaseNonUiFragment {

    public static final String TAG = "preferencesRetainedFragmentTag";

    private Campaign mDefaultCampaign;
    private Campaign mDefaultCampaignReply;

    public Campaign getDefaultCampaign() {
      return mDefaultCampaign;
    }

    public void setDefaultCampaign(Campaign campaign) {
      mDefaultCampaign = campaign;
    }

    public Campaign getDefaultCampaignReply() {
      return mDefaultCampaignReply;
    }

    public void setDefaultCampaignReply(Campaign defaultCampaignReply) {
      this.mDefaultCampaignReply = defaultCampaignReply;
    }

  }
}
