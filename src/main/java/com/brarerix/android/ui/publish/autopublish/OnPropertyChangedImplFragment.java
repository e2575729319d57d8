/*
 * Fetches a rule-engine publishing preview from the server whenever a publishing property changes,
 * and hands the resulting taxonomy to a registered Callback. onPublishPropertyChanged stores the
 * message and starts a tagged request; onStartRequest sends that stored message through
 * PublishingService; onRequestFinished or onRequestFailed then reports back. The callback is
 * optional and is checked for null on every path.
 */
package com.brarerix.android.ui.publish.autopublish;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageDTO;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;

public class OnPropertyChangedImplFragment extends BaseWebServicesQueueFragment
        implements OnPropertyChanged, WebServiceQueueDataListener {


    /**
     * Optional receiver of preview results; when it is null, results are dropped but the failure
     * error is still shown.
     */
    private Callback mCallback;

    /**
     * Latest properties to preview; onStartRequest reads this field, so each change overwrites it
     * before a request is started.
     */
    private MessageDTO mMessageDTO;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment as the handler for its own queued request, so its
        // onStartRequest, onRequestFinished and onRequestFailed methods can serve that request.
        setRequestCallback(this);
    }

    @Override
    public void onStartRequest(NetworkListener networkListener, RequestStatus requestStatus) {
        // The same listener is passed for both the success and the error argument.
        new PublishingService().getRuleEnginePreviewForPosts(mMessageDTO, networkListener, networkListener);
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        if (mCallback != null) {
            // The response data is expected to be a RuleEngineMessageResult; only its taxonomy is
            // forwarded, and a null result produces no callback.
            RuleEngineMessageResult uiPublishTaxonomy = (RuleEngineMessageResult) requestStatus.getData();
            if (uiPublishTaxonomy != null) {
                mCallback.onPublishingPreviewFetched(uiPublishTaxonomy.getTaxonomy());
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError networkError, RequestStatus requestStatus) {
        LOGGER.LOGD("Publishing auto fill preview %s", "Unable to fetch preview for publishing auto fill");
        ViewUtils.showError(R.string.publishing_auto_fill_failed, getActivity());

        if (mCallback != null) {
            mCallback.onPublishingPreviewRequestFailed();
        }
    }


    @Override
    public void onPublishPropertyChanged(MessageDTO messageDTO) {
        mMessageDTO = messageDTO;
        // mMessageDTO is assigned first because onStartRequest reads it when sending.
        startRequest("fetchAutoPublishPreviewTag");
    }

    public void setCallbackForPreview(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {

        void onPublishingPreviewFetched(Taxonomy ruleEngineTaxonomy);

        void onPublishingPreviewRequestFailed();
    }
}
