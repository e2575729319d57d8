/*
 * Holds the editable state of one channel's post in the quick-publish editor. That state is a
 * fixed channel type, a dirty flag, title, message, attachment, language code, and lists for
 * targeting, gating and accounts. Subclasses add channel-specific fields and override reset,
 * calling this reset first and then clearing their own fields. Fields are protected so subclasses
 * can read them directly, as FacebookMetadata does with mAccounts. Setters store whatever
 * reference they are given, with no checks or copying.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.outbound.Attachment;

import java.util.List;

public class BasePublishingChannelMetadata {

    protected final ChannelType mChannelType;

    /**
     * Not touched by reset, so a reset post keeps its dirty state until setDirty is called.
     */
    protected boolean mIsDirty;

    /**
     * Title and message start as empty strings, but reset sets them to null, so readers must
     * handle both.
     */
    protected String mTitle = "";
    protected String mMessage = "";
    protected Attachment mAttachment;
    protected String mLanguageCode;
    protected List<AudienceTarget> mTargeting;
    protected List<AudienceTarget> mGating;
    protected List<Account> mAccounts;

    public BasePublishingChannelMetadata(final ChannelType channelType) {
        mChannelType = channelType;
    }

    public ChannelType getChannelType() {
        return mChannelType;
    }

    public boolean isDirty() {
        return mIsDirty;
    }

    public void setDirty(boolean isDirty) {
        mIsDirty = isDirty;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public Attachment getAttachment() {
        return mAttachment;
    }

    public void setAttachment(Attachment attachment) {
        this.mAttachment = attachment;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public List<AudienceTarget> getTargeting() {
        return mTargeting;
    }

    public void setTargeting(List<AudienceTarget> audienceTargeting) {
        mTargeting = audienceTargeting;
    }

    public List<AudienceTarget> getGating() {
        return mGating;
    }

    public void setGating(List<AudienceTarget> mGating) {
        this.mGating = mGating;
    }

    public List<Account> getAccounts() {
        return mAccounts;
    }

    public void setAccounts(List<Account> mAccounts) {
        this.mAccounts = mAccounts;
    }

    /**
     * Clears only title, message and attachment. Language code, targeting, gating, accounts, the
     * dirty flag and the channel type keep their values.
     */
    public void reset() {
        mTitle = null;
        mMessage = null;
        mAttachment = null;
    }

}
