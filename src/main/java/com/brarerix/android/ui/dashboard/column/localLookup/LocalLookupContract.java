/*
 * Pairs building an item selection fragment from a context and an argument bundle with checking
 * such a bundle.
 */
package com.brarerix.android.ui.dashboard.column.localLookup;

import android.content.Context;
import android.os.Bundle;

import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public interface LocalLookupContract {

    BaseItemSelectionFragment instantiateFragment(Context ctx, Bundle arguments);

    boolean validateArguments(Bundle bundle);
}
