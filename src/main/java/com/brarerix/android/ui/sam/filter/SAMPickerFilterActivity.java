/*
 * Supplies the filters for the picker variant of SAMFilterActivity by reading a list of facet
 * responses from shared memory under ArgSAMFilters and removing any facet named "type". Returns
 * null when nothing was passed.
 */
package com.brarerix.android.ui.sam.filter;

import com.brarerix.android.beans.reporting.SearchFacetField;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class SAMPickerFilterActivity extends SAMFilterActivity
{
    public static final String ArgSAMFilters = "ArgSAMFilters";


    @Override
    protected List<SearchFacetResponse> getSelectedFilters()
    {
        List<SearchFacetResponse> filter = null;

        Object object = getSharedMemObjectFromIntent(ArgSAMFilters);
        if(object != null)
        {
            filter = (List<SearchFacetResponse>) object;

            // delete type filter
            sanitizeFilter(filter);
        }

        return filter;
    }


    /**
     * Removes entries through the iterator, so the list can be changed while it is walked. The
     * match ignores case, so "Type" is removed too. Each response needs a facet field with a
     * non-null display name.
     */
    private void sanitizeFilter(List<SearchFacetResponse> filter) {
        if(!CollectionUtils.isEmpty(filter))
        {
           Iterator<SearchFacetResponse> iter = filter.iterator();
           while (iter.hasNext())
           {
               SearchFacetResponse response = iter.next();
               SearchFacetField field = response.getFacetField();

               String filterName = field.getDisplayName();

               if(filterName.toLowerCase().equals("type"))
               {
                   iter.remove();
               }
           }
        }
    }
}
