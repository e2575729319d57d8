/*
 * Holds one audience member's profile as a mutable bean: identity and timestamps, contact,
 * demographic, work and education details, linked social network profiles, a score card, workflow
 * properties and five lists of account ids for follow, unfollow and block relations. Every
 * accessor reads or replaces a field directly, with no validation or copying, so callers share the
 * collections they pass in or get back. Only the workflow properties and the five id lists start
 * non-null; the other object fields stay null until set.
 */
package com.brarerix.android.beans.profile;

import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AudienceProfile {

    private String id;

    /**
     * Kept apart from createdTime and modifiedTime; nothing here links the two pairs, so each one
     * must be set on its own.
     */
    private long snCreatedTime;

    private long snModifiedTime;

    private long createdTime;

    private long modifiedTime;

    private ContactInfo contactInfo;

    private Demographics demographics;

    /**
     * Left null by default, unlike the id lists below; a List keeps duplicates, even though
     * SocialProfile equality only compares type and snId.
     */
    private List<SocialProfile> socialProfiles;

    /**
     * Both sets start as null, so callers must set them before adding elements.
     */
    private Set<Work> works;

    private Set<Education> educations;

    private SocialScoreCard socialScoreCard;

    /**
     * Created eagerly so getProfileWorkflowProperties returns an object right away; a later setter
     * call with null replaces it.
     */
    private ProfileWorkflowProperties profileWorkflowProperties = new ProfileWorkflowProperties();

    /**
     * Each id list starts empty, so callers can iterate or append without a null check unless a
     * setter later stores null.
     */
    private List<Long> accountsFollowedByUser = new ArrayList<>();

    private List<Long> accountsUnFollowedByUser = new ArrayList<>();

    private List<Long> accountsFollowingUser = new ArrayList<>();

    private List<Long> accountsUnFollowingUser = new ArrayList<>();

    private List<Long> accountsBlockingUser = new ArrayList<>();

    public List<Long> getAccountsFollowedByUser() {
        return accountsFollowedByUser;
    }

    public void setAccountsFollowedByUser(final List<Long> accountsFollowedByUser) {
        // Stores the caller's list itself, so later changes to that list show up in this profile.
        this.accountsFollowedByUser = accountsFollowedByUser;
    }

    public List<Long> getAccountsFollowingUser() {
        return accountsFollowingUser;
    }

    public void setAccountsFollowingUser(final List<Long> accountsFollowingUser) {
        this.accountsFollowingUser = accountsFollowingUser;
    }

    public List<Long> getAccountsUnFollowedByUser() {
        return accountsUnFollowedByUser;
    }

    public void setAccountsUnFollowedByUser(final List<Long> accountsUnFollowedByUser) {
        this.accountsUnFollowedByUser = accountsUnFollowedByUser;
    }

    public List<Long> getAccountsUnFollowingUser() {
        return accountsUnFollowingUser;
    }

    public void setAccountsUnFollowingUser(final List<Long> accountsUnFollowingUser) {
        this.accountsUnFollowingUser = accountsUnFollowingUser;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public Demographics getDemographics() {
        return demographics;
    }

    public void setDemographics(final Demographics demographics) {
        this.demographics = demographics;
    }

    public List<SocialProfile> getSocialProfiles() {
        return socialProfiles;
    }

    public void setSocialProfiles(final List<SocialProfile> socialProfiles) {
        this.socialProfiles = socialProfiles;
    }

    public Set<Work> getWorks() {
        return works;
    }

    public void setWorks(final Set<Work> works) {
        this.works = works;
    }

    public Set<Education> getEducations() {
        return educations;
    }

    public void setEducations(final Set<Education> educations) {
        this.educations = educations;
    }

    public SocialScoreCard getSocialScoreCard() {
        return socialScoreCard;
    }

    public void setSocialScoreCard(final SocialScoreCard socialScoreCard) {
        this.socialScoreCard = socialScoreCard;
    }

    public ProfileWorkflowProperties getProfileWorkflowProperties() {
        return profileWorkflowProperties;
    }

    public void setProfileWorkflowProperties(final ProfileWorkflowProperties profileWorkflowProperties) {
        this.profileWorkflowProperties = profileWorkflowProperties;
    }

    public long getSnCreatedTime() {
        return snCreatedTime;
    }

    public void setSnCreatedTime(long snCreatedTime) {
        this.snCreatedTime = snCreatedTime;
    }

    public long getSnModifiedTime() {
        return snModifiedTime;
    }

    public void setSnModifiedTime(long snModifiedTime) {
        this.snModifiedTime = snModifiedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(final long createdTime) {
        this.createdTime = createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(final long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * Reports identity, the detail objects and the two unprefixed timestamps; the sn timestamps
     * and the five account id lists are left out.
     */
    @Override
    public String toString() {
        return "AudienceProfile{" +
                "id='" + id + '\'' +
                ", contactInfo=" + contactInfo +
                ", demographics=" + demographics +
                ", socialProfiles=" + socialProfiles +
                ", works=" + works +
                ", educations=" + educations +
                ", socialScoreCard=" + socialScoreCard +
                ", profileWorkflowProperties=" + profileWorkflowProperties +
                ", createdTime='" + createdTime + '\'' +
                ", modifiedTime='" + modifiedTime + '\'' +
                '}';
    }

    public List<Long> getAccountsBlockingUser() {
        return accountsBlockingUser;
    }

    /**
     * Like the other list setters, it accepts null and stores it as given.
     */
    public void setAccountsBlockingUser(final List<Long> accountsBlockingUser) {
        this.accountsBlockingUser = accountsBlockingUser;
    }

}
