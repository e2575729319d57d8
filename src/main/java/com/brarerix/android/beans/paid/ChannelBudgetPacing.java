/*
 * Wraps a single delivery mode, standard or accelerated, each with a display name, and compares
 * instances by that mode alone.
 */
package com.brarerix.android.beans.paid;

public class ChannelBudgetPacing {
    public enum AdDeliveryType {

        STANDARD("Standard"),
        ACCELERATED("Accelerated");

        private String displayName;

        AdDeliveryType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
    private AdDeliveryType adDeliveryType;

    public ChannelBudgetPacing(){}

    public ChannelBudgetPacing(AdDeliveryType adDeliveryType) {
        this.adDeliveryType = adDeliveryType;
    }

    public AdDeliveryType getAdDeliveryType() {
        return adDeliveryType;
    }

    public void setAdDeliveryType(AdDeliveryType adDeliveryType) {
        this.adDeliveryType = adDeliveryType;
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so an instance of a subclass with the same mode compares equal. Two
        // instances whose modes are both null are also equal.
        if (this != o) {
            if (!(o instanceof ChannelBudgetPacing)) {
                return false;
            }
            ChannelBudgetPacing that = (ChannelBudgetPacing) o;
            if (adDeliveryType != that.adDeliveryType) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null mode hashes to 0, which matches equals treating two null modes as equal.
        return this.adDeliveryType != null ? this.adDeliveryType.hashCode() : 0;
    }
}
