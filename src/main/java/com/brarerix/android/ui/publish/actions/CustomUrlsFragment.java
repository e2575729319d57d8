/*
 * Builds a selectable list of the custom URLs from the bootstrap configuration and reports the
 * tapped one to the host. Each map from BootstrapUtil.getCustomurls becomes an item titled with a
 * short URL made from the client DNS and the link hash, with the full link as subtitle and the
 * short URL as user info, which onItemClicked casts back to a String for
 * Callbacks.onCustomUrlSelected.
 */
package com.brarerix.android.ui.publish.actions;

import android.text.TextUtils;

import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTitleSubtitleSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomUrlsFragment extends BaseItemSelectionFragment {
    
    @Override
    public List<TableItem> loadListItemsInBackground() {
        
        // An empty or missing configuration gives an empty list.
        List<TableItem> tableItems = new ArrayList<>();
        
        
        List<Map<String, String>> customurls = BootstrapUtil.getCustomurls();
        
        if(!CollectionUtils.isEmpty(customurls)) {
            for(Map<String, String> customUrlMap : customurls) {
                String url = customUrlMap.get("link_url");
                String linkHash = customUrlMap.get("link_hash");
                final String shortenedUrl = "http://" + BootstrapUtil.getClientConfig().getClientDNS() + "/" + linkHash;
                
                // Entries without a link_url are skipped.
                if(!TextUtils.isEmpty(url)) {
                    ListTitleSubtitleSelectionItem customUrlItem = ListTitleSubtitleSelectionItem.getItem(shortenedUrl, url, false, shortenedUrl, true);
                    tableItems.add(customUrlItem);
                }
            }
        }
        
        
        
        return tableItems;
    }

    @Override
    protected void onItemClicked(SelectableItem item) {
        super.onItemClicked(item);
        // The user info is the short URL set as the fourth argument of getItem above, so the host
        // receives the short form, not link_url.
        String customUrl = (String) item.getUserInfo();
        Callbacks callback = getCallback(Callbacks.class);
        if(callback != null) {
            callback.onCustomUrlSelected(customUrl);
        }
    }



    @Override
    protected List<Class> addCallbackClasses() {
        // Adding Callbacks here lets getCallback find a host that implements it.
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callbacks.class);
        return classes;
    }

    public interface Callbacks {
        void onCustomUrlSelected(String customUrl);
    }
    
}
