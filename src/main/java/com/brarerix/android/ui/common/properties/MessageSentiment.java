/*
 * Converts between integer sentiment scores and three named buckets. FromIntValue maps -2 and -1
 * to NEGATIVE, 1 and 2 to POSITIVE, and every other score to NEUTRAL. The IntValue overloads
 * return -1, 0 or 1, so a round trip loses magnitude: 2 becomes POSITIVE, then 1.
 */
package com.brarerix.android.ui.common.properties;

import com.brarerix.truffle.Truffle;

public enum MessageSentiment
{
    POSITIVE, NEGATIVE, NEUTRAL;

    public static MessageSentiment FromIntValue(Integer value)
    {
        if (value == null)
            return null;

        switch (value)
        {
            case (-1):
            case (-2):
                return NEGATIVE;
            case 0:
                return NEUTRAL;
            case 1:
            case 2:
                return POSITIVE;
            default:
                return NEUTRAL;
        }
    }

    public static Integer IntValue(MessageSentiment value)
    {
        switch (value)
        {
            case NEUTRAL:
                return 0;
            case POSITIVE:
                return 1;
            case NEGATIVE:
                return -1;
            default:
                return 0;
        }
    }

    public static Integer IntValue(String value){
        try {
            // Name matching is exact and case-sensitive; an unknown or null name is logged and
            // returns null.
            MessageSentiment sentimentVal = MessageSentiment.valueOf(MessageSentiment.class,value);
            return IntValue(sentimentVal);
        }catch (Exception e){
            Truffle.getLogger(MessageSentiment.class).LOGE("MessageSentiment",e);
            return null;
        }

    }

}
