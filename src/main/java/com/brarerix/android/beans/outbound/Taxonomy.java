/*
 * Holds the classification attached to an outbound message: campaign ID, content suggestion ID,
 * client and partner custom property maps, tags and urlShortnerDomain. newTaxonomy makes a copy in
 * which the strings are shared and the two maps and the tag list are rebuilt as a new HashMap and
 * ArrayList. The copy's containers can then change without affecting the source, though each map's
 * inner lists stay shared. The setters store whatever they receive without copying.
 */
package com.brarerix.android.beans.outbound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Taxonomy {

	/**
	 * A null argument returns an empty Taxonomy, and a null map or list in the source stays null
	 * in the copy. For example, tags [a, b] are copied into a new list, so adding c to the copy
	 * leaves the source at [a, b]. A client map {"x" -> L} is copied into a new map whose "x"
	 * still points to the same L.
	 */
	public static Taxonomy newTaxonomy(Taxonomy taxonomy) {
        Taxonomy taxonomyNew = new Taxonomy();
            if(taxonomy != null) {
                taxonomyNew.setCampaignId(taxonomy.getCampaignId());
                taxonomyNew.setContentSuggestionId(taxonomy.getContentSuggestionId());
                if(taxonomy.getClientCustomProperties() != null) {
                    Map<String, List<String>> clientCustomPropertiesNew = new HashMap<String, List<String>>(taxonomy.getClientCustomProperties());
                    taxonomyNew.setClientCustomProperties(clientCustomPropertiesNew);
                }
                if(taxonomy.getPartnerCustomProperties() != null) {
                    Map<String, List<String>> partnerCustomPropertiesNew = new HashMap<String, List<String>>(taxonomy.getPartnerCustomProperties());
                    taxonomyNew.setPartnerCustomProperties(partnerCustomPropertiesNew);
                }
                if(taxonomy.getTags() != null) {
                    List<String> tagsNew = new ArrayList<String>(taxonomy.getTags());
                    taxonomyNew.setTags(tagsNew);
                }
                taxonomyNew.setUrlShortnerDomain(taxonomy.getUrlShortnerDomain());
            }
            return taxonomyNew;
	}
	private String campaignId;
	private Map<String, List<String>> clientCustomProperties;
	private Map<String, List<String>> partnerCustomProperties;
	private String contentSuggestionId;
	private List<String> tags;
	private String urlShortnerDomain;

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public Map<String, List<String>> getClientCustomProperties() {
		return clientCustomProperties;
	}

	public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
		this.clientCustomProperties = clientCustomProperties;
	}

	public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
		this.partnerCustomProperties = partnerCustomProperties;
	}

	public Map<String, List<String>> getPartnerCustomProperties() {
		return partnerCustomProperties;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getUrlShortnerDomain() {
		return urlShortnerDomain;
	}

	public void setUrlShortnerDomain(String urlShortnerDomain) {
		this.urlShortnerDomain = urlShortnerDomain;
	}

	public String getContentSuggestionId() {
		return contentSuggestionId;
	}

	public void setContentSuggestionId(String contentSuggestionsource) {
		this.contentSuggestionId = contentSuggestionsource;
	}
}
