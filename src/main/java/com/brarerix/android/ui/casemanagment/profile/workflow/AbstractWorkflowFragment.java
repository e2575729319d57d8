/*
 * Base for screens that let the user pick items and then send a profile workflow update to the
 * server, with the response type T left to subclasses. The state (the inbound case, the audience
 * profile and the last request sent) lives in a retained fragment that onActivityCreated finds or
 * adds under a tag, so it outlives configuration changes. Every getter reads through that
 * fragment, so it needs onActivityCreated to have run. Tapping Done hides the list and calls
 * startRequest on the retained fragment, which holds this fragment as its request callback.
 * onStartRequest then builds the request on a background thread and passes it to the subclass's
 * sendRequest, and onRequestFinished or onRequestFailed ends the round trip.
 */
package com.brarerix.android.ui.casemanagment.profile.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.ProfileWorkflowUpdateRequestDTO;
import com.brarerix.android.api.dto.UniversalProfileKey;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.ui.casemanagment.UniversalCasePreRequestFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractWorkflowFragment<T> extends BaseItemSelectionFragment implements UniversalCasePreRequestFragment.WebServiceRequestListener<T>
{
    /**
     * Null until onActivityCreated, so the util getters below must not run before it.
     */
    protected InboundProfileWorkflowRetainFragment<T> mWorkFragment; /* Used to retain payload after config change */

    protected MenuItem mMenuDoneItem;

    // Retain inbound message and payload for the RequestRetainedFragment across configuration changes
    public static class InboundProfileWorkflowRetainFragment<T> extends UniversalCasePreRequestFragment<T>
    {
        /**
         * Case and profile the update targets; with both null the request gets no profile key list
         * and onRequestFinished skips the subclass hook.
         */
        private UniversalCaseWithProfile mInboundMessage;
        private AudienceProfile mAudienceProfile;
        /**
         * The request last passed to sendRequest, kept so the subclass's success handler can read
         * back what was sent.
         */
        private ProfileWorkflowUpdateRequestDTO mRequestDTO;

        public UniversalCaseWithProfile getInboundMessage()
        {
            return mInboundMessage;
        }

        public void setInboundMessage(UniversalCaseWithProfile inboundMessage)
        {
            mInboundMessage = inboundMessage;
        }

        public AudienceProfile getAudienceProfile()
        {
            return mAudienceProfile;
        }

        public void setAudienceProfile(AudienceProfile audienceProfile)
        {
            mAudienceProfile = audienceProfile;
        }

        public ProfileWorkflowUpdateRequestDTO getProfileRequestDTO()
        {
            return mRequestDTO;
        }

        public void setProfileRequestDTO(ProfileWorkflowUpdateRequestDTO requestDTO)
        {
            mRequestDTO = requestDTO;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // The cast assumes the fragment under this tag came from createRetainedFragment; a
        // subclass that returns its own type there also returns its own tag, as
        // ListsSelectionFragment does.
        mWorkFragment = (InboundProfileWorkflowRetainFragment<T>) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mWorkFragment == null)
        {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }

        // Registered again each time because this fragment is a new instance after a configuration
        // change, while the retained one is not.
        mWorkFragment.setRequestCallback(this);

        /* Restore the inbound message and audience profile from the retained values
           when they are not yet held by the retained fragment */
        UniversalCaseWithProfile retainedInboundMessage = getInboundMessage();
        // The retained fragment's value wins; the value stored under the subclass's argument key
        // is read only when the retained fragment holds none.
        if (retainedInboundMessage == null && hasRetainedValueForKey(getKeyForArgInboundMessage()))
        {
            retainedInboundMessage = (UniversalCaseWithProfile) getReatinedValue(getKeyForArgInboundMessage());
            mWorkFragment.setInboundMessage(retainedInboundMessage);
        }

        AudienceProfile retainedAudienceProfile = getAudienceProfile();
        if (retainedAudienceProfile == null && hasRetainedValueForKey(getKeyForArgAudienceProfile()))
        {
            retainedAudienceProfile = (AudienceProfile) getReatinedValue(getKeyForArgAudienceProfile());
            mWorkFragment.setAudienceProfile(retainedAudienceProfile);
        }

        // Start out with a progress indicator.
        setListShown(false);
    }

    protected InboundProfileWorkflowRetainFragment<T> createRetainedFragment()
    {
        return new InboundProfileWorkflowRetainFragment<>();
    }

    // returns the tag to be used for the retained fragment thats used for retaining
    // the inbound message and its payload
    protected String getRetainedFragmentTag()
    {
        return "profileWorkflowRetainedFragment";
    }

    @Override
    protected String getEmptyText()
    {
        return getResources().getString(R.string.no_results_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        mMenuDoneItem = menu.findItem(R.id.menu_done);
        mMenuDoneItem.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked()
    {
        setListShown(false);
        // Done stays disabled until onRequestFailed or the subclass turns it back on, so a second
        // tap cannot start another request meanwhile.
        mMenuDoneItem.setEnabled(false);
        UniversalCaseWithProfile inboundMessage = getInboundMessage();
        mWorkFragment.startRequest();
    }

    @Override
    public void onStartRequest(final NetworkListener<T> listener, String requestTag)
    {
        // Reading the selection, building the DTO and calling sendRequest all run on a new thread;
        // the one listener serves as both the success and the error listener.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<SelectableItem> selectedItems = getSelectedItems();
                ProfileWorkflowUpdateRequestDTO requestDTO = createProfileWorkflowUpdateRequestDTO();
                // The base DTO carries only the profile key; the subclass adds the selection to
                // it.
                requestDTO = updateProfileWorkflowUpdateRequestDTO(selectedItems, requestDTO);

                // Save reference to DTO which we're sending as web service request
                mWorkFragment.setProfileRequestDTO(requestDTO);
                sendRequest(requestDTO, listener, listener);
            }
        }).start();
    }

    /**
     * Prefers the inbound message's sender profile key and uses the audience profile's first
     * social profile key only when there is no sender. Example: with both set, the list is [sender
     * key]; with just an audience profile whose social profiles are S1 and S2, it is [S1's key].
     */
    private ProfileWorkflowUpdateRequestDTO createProfileWorkflowUpdateRequestDTO()
    {
        ProfileWorkflowUpdateRequestDTO requestDTO = new ProfileWorkflowUpdateRequestDTO();
        AudienceProfile audienceProfile = getAudienceProfile();
        InboundProfile inboudnProfile = getSenderProfile();

        if ((audienceProfile != null) || (inboudnProfile != null))
        {
            if (inboudnProfile != null)
            {
                requestDTO.setUniversalProfileKeyList(Arrays.asList(new UniversalProfileKey[]{inboudnProfile.getUniversalProfileKey()}));
            }
            else
            {
                requestDTO.setUniversalProfileKeyList(Arrays.asList(new UniversalProfileKey[]{audienceProfile.getSocialProfiles().get(0).getUniversalProfileKey()}));
            }
        }

        return requestDTO;
    }

    @Override
    public void onRequestFinished(T response, String requestTag)
    {
        UniversalCaseWithProfile inboundMessage = getInboundMessage();
        AudienceProfile audienceProfile = getAudienceProfile();

        // Before the subclass hook runs, the container it may fill is created if missing: the case
        // workflow's custom properties map when there is an inbound message, otherwise the
        // audience profile's workflow properties. With both set, only the case side is prepared.
        if ((audienceProfile != null) || (inboundMessage != null))
        {
            if (inboundMessage != null)
            {
                UniversalCaseWorkflow universalCaseWorkflow = inboundMessage.getUniversalCase().getUniversalCaseWorkflow();
                if (universalCaseWorkflow.getCustomProperties() == null)
                {
                    universalCaseWorkflow.setCustomProperties(new HashMap<String, List<String>>());
                }
            }
            else
            {
                if (audienceProfile.getProfileWorkflowProperties() == null)
                {
                    audienceProfile.setProfileWorkflowProperties(new ProfileWorkflowProperties());
                }
            }
            onWorkflowUpdateRequestFinished(response);
        }
    }

    /**
     * Undoes what onActionBarItemDoneClicked did, so the user can retry.
     */
    @Override
    public void onRequestFailed(NetworkError error, String requestTag)
    {
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());
        mMenuDoneItem.setEnabled(true);
        setListShown(true);
    }

    @Override
    protected List<Class> addCallbackClasses()
    {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(BaseItemSelectionFragment.Callbacks.class);
        return callbackClasses;
    }

    /********************************** Util methods of Abstract Workflow Fragment ****************************************/
    protected UniversalCaseWithProfile getInboundMessage()
    {
        return mWorkFragment.getInboundMessage();
    }

    protected InboundProfile getSenderProfile()
    {
        UniversalCaseWithProfile inboundMessage = getInboundMessage();
        if (inboundMessage == null)
        {
            return null;
        }
        else
        {
            return inboundMessage.getProfile();
        }
    }

    protected AudienceProfile getAudienceProfile()
    {
        return mWorkFragment.getAudienceProfile();
    }

    /**
     * Needs a non-null audience profile to dereference.
     */
    protected ProfileWorkflowProperties getProfileWorkflowProperties()
    {
        return getAudienceProfile().getProfileWorkflowProperties();
    }

    /********************************** Handle for subclass ****************************************/
    abstract protected String getKeyForArgAudienceProfile();

    /**
     * Argument keys read in onActivityCreated when the retained fragment lacks the case or the
     * profile.
     */
    abstract protected String getKeyForArgInboundMessage();

    /**
     * Called on the background thread; the listeners must reach the service call for
     * onRequestFinished or onRequestFailed to run.
     */
    abstract protected void sendRequest(ProfileWorkflowUpdateRequestDTO requestDTO, SuccessListener<T> responseListener, ErrorListener errorListener);

    abstract protected ProfileWorkflowUpdateRequestDTO updateProfileWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, ProfileWorkflowUpdateRequestDTO requestDTO);

    abstract protected void onWorkflowUpdateRequestFinished(T response);
}
