/*
 * Maps a column field key to the selection fragment class that handles it: ACCOUNT maps to
 * AccountLookupSelectionFragment, while null and every other key yield null.
 */
package com.brarerix.android.ui.dashboard.column.localLookup;

import com.brarerix.android.beans.dashboard.ColumnFieldKey;

public class ColumnConfigHandlerRegistry {

    public static Class getHandler(ColumnFieldKey columnFieldKey) {
        Class classToReturn = null;
        if (columnFieldKey != null) {
            switch (columnFieldKey) {

                case ACCOUNT:
                    classToReturn = AccountLookupSelectionFragment.class;
                    break;
            }
        }
        return classToReturn;
    }
}
