/*
 * Finds @-mentions in post text with the twitter-text Extractor and returns them either as
 * positioned entities or as bare screen names. Both methods run the same extraction and differ
 * only in what they copy out of each match.
 */
package com.brarerix.android.util.text;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.CollectionUtils;
import com.twitter.Extractor;

import java.util.ArrayList;
import java.util.List;

public class TextEntityUtils {

    /**
     * One shared Extractor serves every call from both methods.
     */
    private static final Extractor mExtractor = new Extractor();

    public static List<BaseTextEntity> extractMentions(ChannelType channelType, String text) {
        List<BaseTextEntity> mentions;
        List<Extractor.Entity> entities;
        // The switch has only TWITTER plus default, so every channel type is parsed with Twitter
        // mention rules.
        switch (channelType) {
            case TWITTER:
            default:
                entities = mExtractor.extractMentionedScreennamesWithIndices(text);
        }
        // When nothing is found the method returns null, not an empty list, so callers must check
        // for null.
        if (CollectionUtils.isEmpty(entities)) {
            mentions = null;
        } else {
            mentions = new ArrayList<>();
            for (Extractor.Entity entity : entities) {
                // Start and end are the match's offsets in text, so callers can locate or
                // highlight the mention.
                BaseTextEntity textEntity = new BaseTextEntity(entity.getStart(), entity.getEnd(), entity.getValue());
                mentions.add(textEntity);
            }
        }
        return mentions;
    }

    public static List<String> extractMentionedScreenNames(ChannelType channelType, String text) {
        List<String> mentions;
        List<Extractor.Entity> entities;
        switch (channelType) {
            case TWITTER:
            default:
                entities = mExtractor.extractMentionedScreennamesWithIndices(text);
        }
        // This has the same null-on-empty rule as extractMentions, but it keeps only each
        // mention's value and drops its position.
        if (CollectionUtils.isEmpty(entities)) {
            mentions = null;
        } else {
            mentions = new ArrayList<>();
            for (Extractor.Entity entity : entities) {
                mentions.add(entity.getValue());
            }
        }
        return mentions;
    }
}
