/*
 * Groups three float indexes for a profile, participation, influencer and spam, each defaulting to
 * 0.0f and set independently.
 */
package com.brarerix.android.beans.profile;

public class SocialScoreCard {

    /**
     * No range is enforced; any float, including a negative value or NaN, is stored as given.
     */
    private float participationIndex;

    private float influencerIndex;

    private float spamIndex;

    public float getParticipationIndex() {
        return participationIndex;
    }

    public void setParticipationIndex(final float participationIndex) {
        this.participationIndex = participationIndex;
    }

    public float getInfluencerIndex() {
        return influencerIndex;
    }

    public void setInfluencerIndex(final float influencerIndex) {
        this.influencerIndex = influencerIndex;
    }

    public float getSpamIndex() {
        return spamIndex;
    }

    public void setSpamIndex(final float spamIndex) {
        this.spamIndex = spamIndex;
    }

    @Override
    public String toString() {
        // Wraps each number in single quotes, so a fresh card prints participationIndex='0.0' and
        // so on.
        return "SocialScoreCard{" +
                "participationIndex='" + participationIndex + '\'' +
                ", influencerIndex='" + influencerIndex + '\'' +
                ", spamIndex='" + spamIndex + '\'' +
                '}';
    }

}
