package com.brarerix.android.beans.paid;

/**
 * A channel account's funding instrument (a client resource, keyed "CHANNEL_id").
 */
public class FundingInstrument {

    /**
     * The only field mapped; other properties of the instrument in the payload are ignored.
     */
    private String description;

    public String getDescription() {
        return description;
    }
}
