/*
 * Builds the LinkedIn group post editor, with title, message and author fields, and fills them
 * from the channel metadata. The author's display name is looked up in a cached map from account
 * id to author list. When that cache is empty, a headless BaseWebServiceFragment found or added by
 * a fixed tag calls back into onStartRequest, which issues the fetch. onRequestFinished stores the
 * result in PublishingCacheUtil and then refreshes the author field. The authors offered for
 * selection are those common to every selected LinkedIn group account. getChannelEditorView must
 * run before configureChannelEditorView, because it sets mRootView, and configureChannelEditorView
 * must run before initializeEditorViewWithData, which writes to the views it looks up.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.linkedingroup;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinGroupMetadata;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkedInGroupEditorFragment extends AbstractBaseEditorFragment implements WebServiceDataListener<Map<Long, List<LinkedInGroupAuthor>>> {

    private View mRootView;
    private CounterEditText mTitle;
    private CounterEditText mMessage;
    private TextView mAuthorField;
    /**
     * Set only by downloadAuthors; onRequestFinished reads the downloaded map from it through
     * getData.
     */
    private BaseWebServiceFragment<Map<Long, List<LinkedInGroupAuthor>>> mWorkerFragment;

    public LinkedInGroupEditorFragment() {
    }

    @Override
    protected View getChannelEditorView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, and the root is kept so
        // configureChannelEditorView can find the child views in it.
        mRootView = inflater.inflate(R.layout.publish_linkedin_group_text_editor, null);
        return mRootView;
    }

    @Override
    protected void configureChannelEditorView() {
        mTitle = (CounterEditText) mRootView.findViewById(R.id.start_a_discussion);
        registerAsTitleField(mTitle);
        mMessage = (CounterEditText) mRootView.findViewById(R.id.add_more_details);
        registerAsMessageField(mMessage);

        mAuthorField = (TextView) mRootView.findViewById(R.id.author);

        // A tap passes the callback the authors shared by all selected accounts, which is null
        // when the cache is empty or the first account has no authors.
        mAuthorField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object callbacks = getCallback(Callbacks.class);
                if (callbacks != null) {
                    getCallback(Callbacks.class).onEditorFieldClicked(getEditorChannelType(), EditorField.LinkedInAuthor,
                            getAuthorsForSelectedAccount());
                }
            }
        });

        // Titles are capped at 200 characters.
        mTitle.setMaxCharacterCount(200);
    }

    @Override
    protected void initializeEditorViewWithData() {
        String titleText = getChannelMetadata().getTitle();
        mTitle.forceSetText(titleText);

        String messageText = getChannelMetadata().getMessage();
        mMessage.forceSetText(messageText);

        Map<Long, List<LinkedInGroupAuthor>> accountvsAuthorsMap = PublishingCacheUtil
                .getLinkedInAccountvsAuthors();

        // A null or empty cached map triggers a download; otherwise the author name is resolved
        // straight from the cache.
        if (MapUtils.isEmpty(accountvsAuthorsMap)) {
            downloadAuthors();
        } else {
            updateAuthors();
        }
    }

    @Override
    public void onMediaAttachmentAdded(Media media) {
        // Only non-video media goes through the base attachment handling, but the source URL of
        // every media item, video included, is appended to the message.
        if (media.getType() != Media.Type.VIDEO) {
            super.onMediaAttachmentAdded(media);
        }

        String mediaUrl = media.getSource();
        onAppendCustomUrlToMessage(mediaUrl);
    }

    private void downloadAuthors() {
        FragmentManager fm = getFragmentManager();
        // Reusing a worker already registered under the fixed tag keeps a second one from being
        // added; this fragment is re-registered as its callback either way.
        mWorkerFragment = (BaseWebServiceFragment<Map<Long, List<LinkedInGroupAuthor>>>) fm.findFragmentByTag(getWebServiceFragmentTag());
        if (mWorkerFragment == null) {
            mWorkerFragment = new BaseWebServiceFragment<Map<Long, List<LinkedInGroupAuthor>>>();
            fm.beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
        }
        mWorkerFragment.setRequestCallback(this);
    }

    private void updateAuthors() {
        // If the metadata, its author id or a matching author is null, the author field keeps its
        // current text.
        LinkedinGroupMetadata linkedInGroupMetadata = (LinkedinGroupMetadata) getChannelMetadata();
        if (linkedInGroupMetadata != null) {
            String authorId = linkedInGroupMetadata.getAuthorId();
            if (authorId != null) {
                LinkedInGroupAuthor Author = getAuthorForId(authorId);
                if (Author != null) {
                    mAuthorField.setText(Author.getUserScreenName());
                }
            }
        }
    }

    /**
     * Scans the authors of the selected accounts and returns the first whose userId equals
     * authorId, or null when none match or the author set is null.
     */
    private LinkedInGroupAuthor getAuthorForId(String authorId) {
        Set<LinkedInGroupAuthor> authors = getAuthorsForSelectedAccount();
        if (authors == null) {
            return null;
        }

        Iterator<LinkedInGroupAuthor> iterator = authors.iterator();
        LinkedInGroupAuthor Author;
        while (iterator.hasNext()) {
            Author = iterator.next();
            String userId = Author.getUserId();
            if (userId.equals(authorId)) {
                return Author;
            }
        }
        Author = null;
        return Author;
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.LINKED_IN_GROUPS;
    }

    @Override
    public void onStartRequest(NetworkListener<Map<Long, List<LinkedInGroupAuthor>>> listener, int type, String tag) {
        // The progress dialog shown here is closed in both onRequestFinished and onRequestFailed.
        showProgressDialogFragment(R.string.default_loading_text);

        PublishingService publishingService = new PublishingService();
        // The same listener is given for both listener arguments.
        publishingService.getLinkedInGroupAuthors(listener, listener);
    }

    @Override
    public void onRequestFinished(int type, String tag) {
        Map<Long, List<LinkedInGroupAuthor>> accountvsAuthorMap = mWorkerFragment.getData();
        // The map goes into the cache before updateAuthors runs, because updateAuthors reads
        // authors from the cache, not from the worker.
        PublishingCacheUtil.setLinkedInAccountvsAuthors(accountvsAuthorMap);

        updateAuthors();
        dismissProgressDialogFragment();
    }

    @Override
    public void onRequestFailed(NetworkError error, int type, String tag) {
        // On failure the cache stays empty, so the next initializeEditorViewWithData call starts a
        // download again.
        dismissProgressDialogFragment();
    }

    /**
     * Takes the first selected account's authors as candidates and keeps each one whose userId
     * appears in every selected account's list. Example: account A has [u1, u2] and account B has
     * [u2, u3], so the result is {u2}. Returns null if the cache is empty or the first account's
     * list is empty.
     */
    private Set<LinkedInGroupAuthor> getAuthorsForSelectedAccount() {
        Map<Long, List<LinkedInGroupAuthor>> authorsByAccountMap = PublishingCacheUtil
                .getLinkedInAccountvsAuthors();
        Set<LinkedInGroupAuthor> authors;

        if (MapUtils.isEmpty(authorsByAccountMap)) {
            authors = null;
            return authors;
        }

        PublishingData publishingData = getPublishingData();
        List<Long> accountIds = publishingData.getAccounts(ChannelType.LINKED_IN_GROUPS);

        authors = new HashSet<LinkedInGroupAuthor>();
        List<LinkedInGroupAuthor> authorList = authorsByAccountMap.get(accountIds.get(0));
        if (CollectionUtils.isEmpty(authorList)) {
            authors = null;
            return authors;
        }

        // Keep only the authors present in every selected account
        for (LinkedInGroupAuthor linkedInGroupAuthor : authorList) {
            boolean addAuthor = true;
            // Once an account without the candidate sets addAuthor to false, later accounts can't
            // set it back to true; an account with a null or empty list excludes every candidate.
            for (Long selectedAccountId : accountIds) {
                List<LinkedInGroupAuthor> authorListForAccountId = authorsByAccountMap.get(selectedAccountId);
                if (!CollectionUtils.isEmpty(authorListForAccountId)) {
                    boolean containsAuthor = false;
                    for (LinkedInGroupAuthor author : authorListForAccountId) {
                        if (author.getUserId().equals(linkedInGroupAuthor.getUserId())) {
                            containsAuthor = true;
                        }
                    }
                    addAuthor = addAuthor && containsAuthor;
                } else {
                    addAuthor = false;
                }
            }
            if (true == addAuthor) {
                authors.add(linkedInGroupAuthor);
            }
        }
        // The toast is shown on every call that yields an empty set, including calls made from the
        // author click.
        if (authors.size() == 0) {
            ViewUtils.showErrorInToast("No common authors found for selected linkedin accounts.", getActivity());
        }
        return authors;
    }

    @Override
    protected void onAppendCustomUrlToMessage(final String customUrl) {
        // The Handler is bound to the calling thread's looper, so the append runs about 100 ms
        // later instead of at once.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A space is added only when the message already has text, so "hi" plus a URL
                // becomes "hi <url>".
                if (mMessage.length() > 0) {
                    mMessage.append(" ");
                }
                mMessage.append(customUrl);
            }
        }, 100);
    }

    @Override
    protected void onCharacterCountUpdated(int characterCount) {
        // The count is forwarded to the message field's remaining-character display.
        mMessage.forceSetRemainingCharacter(characterCount);
    }

    private String getWebServiceFragmentTag() {
        // The same tag is used both to find and to add the worker fragment, which is how an
        // existing worker gets reused.
        return "WebServiceFragment:LinkedInGroupEditor";
    }
}
