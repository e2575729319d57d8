/*
 * Foursquare channel editor that offers one grid element per metadata category and builds a
 * post-option editor once a category is chosen. It also keeps the venue id-to-name map of the
 * first Foursquare account in the cache. Before the editor view is set up, non-venue accounts read
 * that cache; if it is empty, a headless web-service worker fragment is found or added and given
 * this fragment as its request callback. onStartRequest then asks for venues for all channel
 * accounts. onRequestFinished stores the result under the first account id and refreshes the venue
 * label.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionsEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.view.CenteredGridView;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoursquareEditorFragment extends AbstractPostOptionsEditorFragment implements
        WebServiceDataListener<Map<String, String>> {

    /**
     * Created only in onPostTypeSelected, so it is null until a category is picked;
     * updateVenueInfo checks for that.
     */
    protected FoursquarePostOptionEditor mPostOptionEditor;
    /**
     * Looked up by a tag built from the class name, so a worker that outlives a recreated fragment
     * is reused instead of duplicated.
     */
    private BaseWebServiceFragment<Map<String, String>> mWorkerFragment;

    @SuppressWarnings("unchecked")
    @Override
    protected void beforeEditorViewInitialized() {
        AccountType accountType = getFoursquareMetadata().getAccountType();
        // The option editor hides the venue label for venue accounts, so only other or unset
        // account types need the venue list.
        if (accountType == null || accountType != AccountType.FOURSQUARE_VENUE) {
            Map<String, String> foursquareVenues = getFoursquareVenuesFromCache();
            // A cache miss starts a fetch; a hit only refreshes the label, which does nothing
            // until a category has created the option editor.
            if (Utilities.isEmpty(foursquareVenues)) {
                fetchVenues();
            } else {
                updateVenueInfo();
            }
        }
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.FOURSQUARE;
    }

    @Override
    protected List<CenteredGridView.Element> getElements() {
        List<CenteredGridView.Element> elements = new ArrayList<CenteredGridView.Element>();
        // One element per category in enum declaration order; the category itself is kept as the
        // element object so getChannelPostType can recover it.
        for (FoursquareMetadata.Category category : FoursquareMetadata.Category.values()) {
            elements.add(new CenteredGridView.Element(category.getTitle(), category.getImageResource(), category));
        }
        return elements;
    }

    @Override
    protected String getChannelPostType(CenteredGridView.Element element) {
        FoursquareMetadata.Category category = (FoursquareMetadata.Category) element.getObject();
        // The post type is the enum constant's name; an element without an object yields null.
        return category == null ? null : category.name();
    }

    @Override
    protected void onPostTypeSelected(String postType) {
        mPostOptionEditor = new FoursquarePostOptionEditor(this, mContainerView,
                getFoursquareMetadata());
        mPostOptionEditor.setupEditor();
    }

    @Override
    protected void onAppendCustomUrlToMessage(String customUrl) {
        mPostOptionEditor.onAppendCustomUrlToMessage(customUrl);
    }

    @Override
    public void onStartRequest(NetworkListener<Map<String, String>> listener, int requestId,
            String tag) {
        showProgressDialogFragment(R.string.default_loading_text);
        List<Long> foursquareAccountIds = getFoursquareAccountIds();
        // The request covers every Foursquare account in the publishing data, while
        // onRequestFinished caches the response under the first account id only.
        new PublishingService().getFoursquareVenues(foursquareAccountIds, listener, listener);
    }

    @Override
    public void onRequestFinished(int responseId, String tag) {
        Long foursquareAccountId = getFoursquareAccountId();
        Map<String, String> venueIdVsVenueMap = mWorkerFragment.getData();
        // Stored under the first account id, the same key read by getFoursquareVenuesFromCache and
        // by the option editor's updateVenueInfo.
        PublishingCacheUtil.setFoursquareVenues(foursquareAccountId, venueIdVsVenueMap);
        updateVenueInfo();
        dismissProgressDialogFragment();
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestId, String tag) {
        // Nothing is cached on failure, so the next setup that finds an empty cache fetches again.
        dismissProgressDialogFragment();
    }

    private void fetchVenues() {
        FragmentManager fm = getFragmentManager();
        // A worker left by an earlier instance is reused; a new one is added only when none is
        // registered under the tag.
        mWorkerFragment = (BaseWebServiceFragment<Map<String, String>>) fm
                .findFragmentByTag(getWebServiceFragmentTag());
        if (mWorkerFragment == null) {
            mWorkerFragment = new BaseWebServiceFragment<Map<String, String>>();
            fm.beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
        }
        // Set on both paths so a reused worker reports to this instance rather than to a destroyed
        // one.
        mWorkerFragment.setRequestCallback(this);
    }

    private void updateVenueInfo() {
        if (mPostOptionEditor != null) {
            mPostOptionEditor.updateVenueInfo();
        }
    }

    private Long getFoursquareAccountId() {
        List<Long> foursquareAccountIds = getFoursquareAccountIds();
        // Null when the channel has no accounts; the cache is then read and written with a null
        // key.
        return CollectionUtils.isEmpty(foursquareAccountIds) ? null : foursquareAccountIds.get(0);
    }
    
    private List<Long> getFoursquareAccountIds() {
        PublishingData publishingData = getPublishingData();
        List<Long> foursquareAccountIds = PublishingHelper.getChannelAccountIds(publishingData,
                getEditorChannelType());
        return foursquareAccountIds;
    }

    private Map<String, String> getFoursquareVenuesFromCache() {
        Long foursquareAccountId = getFoursquareAccountId();
        return PublishingCacheUtil.getFoursquareVenues(foursquareAccountId);
    }

    private FoursquareMetadata getFoursquareMetadata() {
        FoursquareMetadata foursquareMetadata = (FoursquareMetadata) getChannelMetadata();
        return foursquareMetadata;
    }

    private String getWebServiceFragmentTag() {
        // The tag includes the runtime class name, so a subclass gets its own worker.
        return this.getClass().getName() + ":VenueWebServiceFragment";
    }

}
