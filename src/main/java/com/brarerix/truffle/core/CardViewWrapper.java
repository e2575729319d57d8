package com.brarerix.truffle.core;

import android.view.View;

/**
 * Lets a view turn card styling on or off.
 */
public interface CardViewWrapper {

    public boolean isCardEnabled();

    public void setCardEnabled(boolean cardEnabled);

    // Wraps the content view in a card with the specified padding.
    public View setupCard(View view, View contentView, int cardPaddingId);

}
