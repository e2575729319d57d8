/*
 * Adds Google+ behaviour to the lite text editor. For activity-type messages it shows a circle
 * row, and if no circles are cached for the account it fetches them through a headless worker
 * fragment. Circles and selected circle ids are kept per account in a RetainedFragment. Clicking
 * the row passes a ListItemDataSource built from those cached values to the host through Callback.
 * The host later returns the chosen ids via setSelectedCircleValues, which updates the retained
 * selection, the metadata's circle list and the subtitle. Comment and update messages only get the
 * sender labels, and video attachments append their source to the message.
 */
package com.brarerix.android.ui.publish.lite.GPlus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.lite.AbstractSimpleTextEditor;
import com.brarerix.android.ui.publish.lite.BaseLiteEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.GPLusMetadata;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GPlusLiteEditorFragment extends AbstractSimpleTextEditor implements WebServiceDataListener<List<GPlusCircles>> {

    /**
     * Set only by updateEditorViewWithData for activity messages; setSelectedCircleValues depends
     * on that having run.
     */
    private TextView mSubTitleView;

    /**
     * Stays null unless the message type is GPLUS_ACTIVITY, so it is only dereferenced in that
     * branch.
     */
    private View mCircleView = null;

    private RetainedFragment mRetainedFragment;
    /**
     * Looked up by tag first, so a recreated editor reattaches to an existing worker instead of
     * adding a second one.
     */
    private BaseWebServiceFragment<List<GPlusCircles>> mWorkerFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Long messageType = getPublishingData().getMessageType();
        // Comparing longValue avoids Long identity comparison; a null message type would throw
        // here.
        if ( MessageConstants.GPLUS_ACTIVITY.longValue() == messageType.longValue() ) {
            RetainedFragment retainedFragment = getRetainedFragment();
            InboundMessage replyToMessage = getInboundMessage();
            List<GPlusCircles> circles = retainedFragment.getCircles (replyToMessage.getAccountId());
            // The fetch starts only when the retained list for this account is null or empty, so
            // circles already cached are reused.
            if ( CollectionUtils.isEmpty(circles) ) {
                mWorkerFragment = (BaseWebServiceFragment<List<GPlusCircles>>) getFragmentManager().findFragmentByTag(getWebServiceFragmentTag());
                if ( mWorkerFragment == null ) {
                    mWorkerFragment = new BaseWebServiceFragment<List<GPlusCircles>>();
                    getFragmentManager().beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
                }
                // The callback is set on every pass because this editor instance may be new; its
                // onStartRequest is what issues the circle request.
                mWorkerFragment.setRequestCallback(this);
                mWorkerFragment.startRequest();
            }
        }
    }

    @Override
    protected void configureChannelEditor() {
        super.configureChannelEditor();
        Long messageType = getPublishingData().getMessageType();
        if ( MessageConstants.GPLUS_ACTIVITY.longValue() == messageType.longValue() ) {
            View actionFromViewStub = mRootView.findViewById(R.id.container);
            // A ViewStub inflates only once; on later calls the view found under the id is used
            // directly as the row.
            if ( actionFromViewStub instanceof  ViewStub ) {
                ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.container);
                viewStub.setLayoutResource(R.layout.list_item_title_subtitle_with_section);
                mCircleView = viewStub.inflate();
            } else {
                mCircleView = actionFromViewStub;
            }
            mCircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCircleViewClicked();
                }
            });
            
        }
    }

    @Override
    protected void updateEditorViewWithData() {
        PublishingData publishingData = getPublishingData();
        Long messageType = publishingData.getMessageType();
        List<Account> accounts = publishingData.getSelectedAccounts();
        Account account = null;
        if ( !CollectionUtils.isEmpty(accounts) ) {
            account = accounts.get(0);
        }
        // All three message types set the same label; only activity messages also fill the circle
        // row.
        if ( MessageConstants.GPLUS_COMMENT.longValue() == messageType.longValue() ) {
            mActionFromTextView.setText(R.string.message_from_label);
        } else if ( MessageConstants.GPLUS_ACTIVITY.longValue() == messageType.longValue() ) {
            mActionFromTextView.setText(R.string.message_from_label);
            TextView titleView = (TextView) mCircleView.findViewById(R.id.list_item_title);
            mSubTitleView = (TextView) mCircleView.findViewById(R.id.list_item_subtitle);
            titleView.setText(ResourceUtils.stringFromResource(R.string.google_plus_circle, getActivity()));
            // Computing the subtitle also rewrites the metadata's circle list as a side effect.
            mSubTitleView.setText(getSelectedCircleValues());
        } else if ( MessageConstants.GPLUS_UPDATE.longValue() == messageType.longValue() ) {
            mActionFromTextView.setText(R.string.message_from_label);
        }
        // The sender shown is the first selected account, if there is one.
        if ( account != null )
            mSenderScreenNameTextView.setText(account.getScreenName());
    }
    

   
    @Override
    public void onMediaAttachmentAdded(Media media) {
        // Only video media changes the text. Its source is appended with no separator, so "Look "
        // plus source "url" gives "Look url".
        if ( media.getType() == Media.Type.VIDEO ) {
            String message = media.getSource();
            String existingMessage = getGPlusMetadata().getMessage();
            if ( TextUtils.isEmpty(existingMessage) ) {
                existingMessage = message;
            } else {
                existingMessage = existingMessage + message;
            }
            getGPlusMetadata().setMessage(existingMessage);
            // The metadata and the editor text are updated together so they show the same message.
            mMessageEditor.setText(existingMessage);
        }
    }

    private void onCircleViewClicked() {
        Callback circleSelectionCallback = getCallback(Callback.class);
        if ( circleSelectionCallback != null ) {
            RetainedFragment fragment = getRetainedFragment();
            if ( fragment != null ) {
                Long accountId = getInboundMessage().getAccountId();
                Set<String> selectedCircles = fragment.getSelectedCircles(accountId);
                List<GPlusCircles> circles = fragment.getCircles(accountId);
                // Before the fetch completes, one or both are null and the click does nothing.
                if ( circles == null || selectedCircles == null ) return;
                ItemConstructorForCircles itemConstructor = new ItemConstructorForCircles(circles, selectedCircles);
                circleSelectionCallback.onGPlusCirclesClicked(this, itemConstructor);
            }
        }
    }

    private String getWebServiceFragmentTag() {
        // One tag per concrete class, shared by every instance, which lets findFragmentByTag
        // locate the worker after recreation.
        return getClass().getName() + " :" + "FetchCircles";
    }

    public void setSelectedCircleValues(List<Object> values) {
        // A null or empty list gives an empty set. With circles loaded, that produces no names in
        // the subtitle and an empty metadata circle list.
        Set<String> selectedCircles = new HashSet<String>();
        if (!CollectionUtils.isEmpty(values)) {
            String value;
            for ( Object object : values ) {
                // Each value must be a String id; anything else throws ClassCastException.
                value  = (String) object;
                selectedCircles.add(value);
            }
        }
        RetainedFragment retainedFragment = getRetainedFragment();
        Long accountId = getInboundMessage().getAccountId();
        retainedFragment.setSelectedCircles(accountId, selectedCircles);
        // Relies on mSubTitleView having been set by updateEditorViewWithData.
        mSubTitleView.setText(getSelectedCircleValues());
    }

    /**
     * Joins the display names of selected circles with commas, in circle-list order, and stores
     * the matching circles in the metadata. For example, circles a, b, c named A, B, C with
     * selection {c, a} give "A,C". With no circles cached, it returns the public label and leaves
     * the metadata untouched.
     */
    private String getSelectedCircleValues() {
        RetainedFragment retainedFragment = getRetainedFragment();
        if ( retainedFragment == null ) return "";
        List<GPlusCircles> circles = retainedFragment.getCircles(getInboundMessage().getAccountId());
        Set<String> selectedCircles = retainedFragment.getSelectedCircles(getInboundMessage().getAccountId());
        List<String> circleNames = new ArrayList<String>();
        List<GPlusCircles> gPlusCircles = new ArrayList<GPlusCircles>();
        if ( !CollectionUtils.isEmpty(circles) ) {
            for ( GPlusCircles circle : circles ) {
                // When circles is non-empty the selection is assumed non-null, because
                // onRequestFinished stores both together.
                if ( selectedCircles.contains(circle.getId()) ) {
                    circleNames.add(circle.getDisplayName());
                    gPlusCircles.add(circle);
                }
            }
            getGPlusMetadata().setGPLusCircles(gPlusCircles);
            return com.brarerix.truffle.util.TextUtils.delimiterSeparatedString(circleNames, ",");
        } else {
            return ResourceUtils.stringFromResource(R.string.google_plus_public, getActivity());
        }
    }

    private GPLusMetadata getGPlusMetadata() {
        return (GPLusMetadata) getChannelMetadata();
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.GOOGLE_PLUS;
    }

    @Override
    public void onStartRequest(NetworkListener<List<GPlusCircles>> dataRequestCallback, int requestTag, String requestId) {
        Long accountId = getInboundMessage().getAccountId();
        PublishingService service = new PublishingService();
        service.getGPlusCircles(accountId, dataRequestCallback, dataRequestCallback);
    }

    @Override
    public void onRequestFinished(int requestTag, String requestId) {
        // The worker's own list is changed in place by the insert below.
        List<GPlusCircles> circles = mWorkerFragment.getData();
        RetainedFragment retainedFragment = getRetainedFragment();
        if ( retainedFragment == null ) return;
        // The public audience is offered as the first selectable circle
        GPlusCircles circle = new GPlusCircles();
        circle.setId("Public".toLowerCase());
        circle.setDisplayName(ResourceUtils.stringFromResource(R.string.google_plus_public, getActivity()));
        // The public entry is always at index 0, so it is listed first in the picker.
        circles.add(0, circle);
        Set<String> selectedCircles = new HashSet<String>();
        GPLusMetadata metadata = getGPlusMetadata();
        // With no metadata, nothing is cached, so the row keeps showing the public label and
        // clicks do nothing.
        if (metadata != null) {
            List<GPlusCircles> selectedCirclesList = metadata.getGPLusCircles();
            // With no circles in the metadata, public is preselected; otherwise the ids already in
            // the metadata are preselected.
            if (CollectionUtils.isEmpty(selectedCirclesList)) {
                selectedCircles.add("Public".toLowerCase());
            } else {
                for ( GPlusCircles selectedCircle : selectedCirclesList ) {
                    selectedCircles.add(selectedCircle.getId());
                }
            }
            
            Long accountId = getInboundMessage().getAccountId();
            retainedFragment.setCirclesForAccount(accountId,circles);
            retainedFragment.setSelectedCircles(accountId,selectedCircles);
        }
        
    }

    /**
     * Failures are ignored; the cache stays empty, with the same effect as having no metadata.
     */
    @Override
    public void onRequestFailed(NetworkError error, int requestTag, String messageId) {
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    @Override
    protected RetainedFragment getRetainedFragment() {
        // Looked up once and then cached. The cast holds because createRetainedFragment supplies
        // this subclass.
        if ( mRetainedFragment == null ) {
            mRetainedFragment = (RetainedFragment) super.getRetainedFragment();
        }
        return mRetainedFragment;
    }

    public static class RetainedFragment extends BaseLiteEditorFragment.RetainedFragment {
        /**
         * Both maps are keyed by account id, so each account keeps its own circles and selection.
         */
        private Map<Long,List<GPlusCircles>> mAccountIdVsCircles = new HashMap<Long, List<GPlusCircles>>();
        private Map<Long,Set<String>> mSelectedCircles = new HashMap<Long, Set<String>>();

        public Map<Long, List<GPlusCircles>> getAccountIdVsCircles() {
            return mAccountIdVsCircles;
        }

        public void setAccountIdVsCircles(Map<Long, List<GPlusCircles>> accountIdVsCircles) {
            mAccountIdVsCircles = accountIdVsCircles;
        }

        public void setCirclesForAccount(Long accountId, List<GPlusCircles> circles) {
            mAccountIdVsCircles.put(accountId, circles);
        }

        public List<GPlusCircles> getCircles(Long accountId) {
            // An account not yet in the map returns null, the same as an explicit null entry.
            if (!mAccountIdVsCircles.containsKey(accountId)) return null;
            return mAccountIdVsCircles.get(accountId);
        }

        public void setSelectedCircles(Long accountId , Set<String> selectedValues) {
            mSelectedCircles.put(accountId, selectedValues);
        }

        public Set<String> getSelectedCircles(Long accountId) {
            if ( !mSelectedCircles.containsKey(accountId) ) return null;
            return mSelectedCircles.get(accountId);
        }
    }

    public static interface Callback {

        /**
         * The host implements this to receive the data source for the circle picker when the row
         * is clicked.
         */
        public void onGPlusCirclesClicked(GPlusLiteEditorFragment fragment , ListItemDataSource itemConstructor);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Appends Callback to the base list so that getCallback(Callback.class) can resolve the
        // host.
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callback.class);
        return classes;
    }

    /**
     * Stores the given list and set as-is and builds rows from them only when getItems is called.
     */
    private class ItemConstructorForCircles implements ListItemDataSource {

        private List<GPlusCircles> mCircles;

        private Set<String> mSelectedCircleIds;

        public ItemConstructorForCircles(List<GPlusCircles> circles, Set<String> selectedIds) {
            mCircles = circles;
            mSelectedCircleIds = selectedIds;
        }

        @Override
        public List<TableItem> getItems() {
            List<TableItem> items = new ArrayList<TableItem>();
            // Creates one ListTextSelectionItem per circle in list order, marked selected when its
            // id is in the set, with the id as the third argument.
            for ( GPlusCircles circle : mCircles ) {
                boolean isSelected = false;
                if ( mSelectedCircleIds.contains(circle.getId()) ) {
                    isSelected = true;
                }
                ListTextSelectionItem item = ListTextSelectionItem.getItem(circle.getDisplayName(), isSelected, circle.getId());
                items.add(item);
            }
            return items;
        }
    }
}
