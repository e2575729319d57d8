/*
 * Hosts the URL shortener picker as a single pane. The caller's current selection, if any, passes
 * to the fragment through a shared-memory key. The chosen shortener returns in the result intent
 * under UpdatedUrlShortenerSharedMemId with RESULT_OK.
 */
package com.brarerix.android.ui.publish.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class UrlShortenerSelectionActivity extends SinglePaneActivity implements UrlShortenerSelectionFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    public static final String SelectedUrlShortenerSharedMemId = "SMID:argSelectedUrlShortener:Publishing:UrlShortenerSelection:Activity";
    public static final String UpdatedUrlShortenerSharedMemId = "SMID:updatedUrlShortener:Publishing:UrlShortenerSelection:Activity";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane(){

        setActivityTitle(R.string.url_shortener);

        final Bundle fragmentArgs = new Bundle();
        // Without this extra, the fragment starts with no shortener selected.
        if (intentHasExtra(SelectedUrlShortenerSharedMemId)) {
            final ClientShortUrl urlShortener = (ClientShortUrl) getSharedMemObjectFromIntent(SelectedUrlShortenerSharedMemId);
            final int urlShortenerKey = getSharedMemory().setObject(urlShortener);
            fragmentArgs.putInt(UrlShortenerSelectionFragment.ArgSelectedUrlShortener, urlShortenerKey);
        }

        final Fragment fragment = new UrlShortenerSelectionFragment();
        fragment.setArguments(fragmentArgs);

        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onUrlShortenerSelected(final ClientShortUrl shortUrl) {
        Intent resultIntent = new Intent();
        putExtraWithSharedMemKey(resultIntent, UpdatedUrlShortenerSharedMemId, shortUrl);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedItemsIdentifer) {
        // no-op
    }
}
