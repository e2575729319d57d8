/*
 * Builds the Foursquare post-option form: a counted message field and a venue label that, when
 * clicked, reports the venue field to the owning editor fragment. setupEditor relies on
 * getContentView having already inflated the views, since it shows or hides the venue label by
 * account type and sets the header from the chosen category. updateVenueInfo turns the metadata's
 * venue id into a display name using the venue map cached for the channel's first account.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionEditor;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionsEditorFragment;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;
import java.util.Map;

public class FoursquarePostOptionEditor extends AbstractPostOptionEditor {

    private FoursquareMetadata mFoursquareMetadata;
    private CounterEditText mMessage;
    private TextView mVenue;

    public FoursquarePostOptionEditor(AbstractPostOptionsEditorFragment editorFragment,
            ViewGroup containerView, FoursquareMetadata foursquareMetadata) {
        super(editorFragment, containerView);
        mFoursquareMetadata = foursquareMetadata;
    }

    @Override
    protected View getContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.publish_foursquare_editor, null);
        // Views are kept in fields because setupEditor and updateVenueInfo change them after
        // inflation.
        mVenue = (TextView) view.findViewById(R.id.venue);
        mVenue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onVenueClicked();
            }
        });
        mMessage = (CounterEditText) view.findViewById(R.id.message);
        mMessage.setHint(ResourceUtils.stringFromResource(R.string.offer_description,
                getActivity()));
        registerAsMessageField(mMessage);
        return view;
    }

    @Override
    public void setupEditor() {
        AccountType accountType = mFoursquareMetadata.getAccountType();
        // With no account type, neither the venue label nor the header is changed, so the layout
        // defaults remain.
        if (accountType != null) {
            switch (accountType) {
                // Venue accounts hide the label; page and plain Foursquare accounts show it and
                // fill in the venue name.
                case FOURSQUARE_VENUE:
                    mVenue.setVisibility(View.GONE);
                    break;
                case FOURSQUARE_PAGE:
                case FOURSQUARE:
                    mVenue.setVisibility(View.VISIBLE);
                    updateVenueInfo();
                    break;
                default:
                    break;
            }
            FoursquareMetadata.Category category = mFoursquareMetadata.getCategory();
            if (category != null) {
                updateHeaderImage(category.getImageResource());
                updateHeaderText(category.getTitle());
            }
        }

    }

    private void onVenueClicked() {
        // No value is passed; the fragment decides how the venue is picked.
        mEditorFragment.onEditorFieldClicked(EditorField.FoursquareVenue, null);
    }

    @Override
    public void onAppendCustomUrlToMessage(String customUrl) {
        PublishingHelper.appendCustomUrlToMessage(mMessage, customUrl);
    }

    public void updateVenueInfo() {
        String venueId = mFoursquareMetadata.getVenueId();
        // With no venue chosen, the label keeps whatever text it already has.
        if (!TextUtils.isEmpty(venueId)) {
            PublishingData publishingData = mEditorFragment.getPublishingData();
            ChannelType editorChannelType = mEditorFragment.getEditorChannelType();
            List<Long> channelAccountIds = PublishingHelper.getChannelAccountIds(publishingData,
                    editorChannelType);
            Map<String, String> venueIdVsVenueMap = PublishingCacheUtil
                    .getFoursquareVenues(channelAccountIds.get(0));
            // A missing or empty map leaves the label untouched; a venue id absent from a
            // non-empty map clears the label's text.
            if (!Utilities.isEmpty(venueIdVsVenueMap)) {
                mVenue.setText(venueIdVsVenueMap.get(venueId));
            }
        }
    }

}
