/*
 * Response to a listening topic filter request: the matching groups, topics and search facets,
 * plus topics grouped per key. The grouped set holds GroupedTopicDTO objects by identity, so two
 * entries with the same groupKey are both kept.
 */
package com.brarerix.android.beans.reporting;

import java.util.List;
import java.util.Set;

public class ListeningTopicFilterResponseDTO {


    private List<ListeningGroup> groups;
    private List<ListeningTopic> topics;
    private List<SearchFacetResponse> facets;
    private Set<GroupedTopicDTO> groupedTopicsDTO;

    public List<ListeningGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ListeningGroup> groups) {
        this.groups = groups;
    }

    public List<ListeningTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<ListeningTopic> topics) {
        this.topics = topics;
    }

    public List<SearchFacetResponse> getFacets() {
        return facets;
    }

    public void setFacets(List<SearchFacetResponse> facets) {
        this.facets = facets;
    }

    public Set<GroupedTopicDTO> getGroupedTopicsDTO() {
        return groupedTopicsDTO;
    }

    public void setGroupedTopicsDTO(Set<GroupedTopicDTO> groupedTopicsDTO) {
        this.groupedTopicsDTO = groupedTopicsDTO;
    }
}
