/*
 * Turns a facet value's raw name into the label shown for it. The lookup is chosen from the facet
 * field's display name: campaign names from client resources, user, client and account names by
 * numeric id, or a formatted date. The first matching check wins, and an empty result becomes null
 * so callers can skip the row.
 */
package com.brarerix.android.ui.sam.filter;

import android.text.TextUtils;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.reporting.SearchFacetCount;
import com.brarerix.android.beans.reporting.SearchFacetField;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.DateUtils;

public class SearchFacetMapper
{
    public static String map(SearchFacetField facetField, SearchFacetCount facetCount)
    {
        String value = facetCount.getName();

        // Checks run in this order: exact, case-insensitive matches for campaign, author and
        // clients, then substring matches for date and account. A field named "Account Date" is
        // therefore mapped as a date.
        if (isFieldCampaign(facetField))
        {
            Campaign camp = ClientResourceUtil.getCampaign(value);
            if (camp == null)
            {
                // An unknown campaign returns null at once, skipping the empty check below.
                return null;
            }
            value = camp.getCampaignName();
        }
        else if (isFieldAuthor(facetField))
        {
            // The raw name must be a decimal long, or Long.parseLong throws NumberFormatException
            // to the caller.
            long id = Long.parseLong(value);
            value = Utilities.getUserName(id);
        }
        else if (isFieldClient(facetField))
        {
            long id = Long.parseLong(value);
            value = Utilities.getClientName(id);
        }
        else if(isFieldDate(facetField))
        {
            value = DateUtils.getFormattedDate(value);
        }
        else if(isFieldAccount(facetField))
        {
            long id = Long.parseLong(value);
            Account account = BootstrapUtil.getAccount(id);

            // An unknown account keeps the raw id string as its label.
            if(account != null)
            {
                value = account.getScreenName();
            }
        }

        // A null or empty lookup result becomes null here.
        if(TextUtils.isEmpty(value))
        {
            value =  null;
        }

        return value;
    }

    /**
     * A null field or display name gives false, so such a facet falls through to the raw name.
     */
    private static boolean isFieldCampaign(SearchFacetField searchFacetField)
    {
        String displayName = null;
        if(searchFacetField != null)
        {
            displayName = searchFacetField.getDisplayName();
        }

        return displayName != null && displayName.equalsIgnoreCase("Campaign");
    }

    private static boolean isFieldAuthor(SearchFacetField searchFacetField)
    {
        String displayName = null;
        if(searchFacetField != null)
        {
            displayName = searchFacetField.getDisplayName();
        }
        return displayName != null && displayName.equalsIgnoreCase("Author");
    }

    private static boolean isFieldClient(SearchFacetField searchFacetField)
    {
        String displayName = null;
        if(searchFacetField != null)
        {
            displayName = searchFacetField.getDisplayName();
        }
        // Only the plural "Clients" matches, ignoring case.
        return displayName != null && displayName.equalsIgnoreCase("Clients");
    }

    private static boolean isFieldDate(SearchFacetField searchFacetField)
    {
        String displayName = null;
        if(searchFacetField != null)
        {
            displayName = searchFacetField.getDisplayName();
        }

        // Any display name containing "date" in any case matches, such as "Created Date".
        return displayName != null && displayName.toLowerCase().contains("date");
    }

    private static boolean isFieldAccount(SearchFacetField searchFacetField)
    {
        String displayName = null;

        if(searchFacetField != null)
        {
            displayName = searchFacetField.getDisplayName();
        }

        return displayName != null && displayName.toLowerCase().contains("account");
    }
}
