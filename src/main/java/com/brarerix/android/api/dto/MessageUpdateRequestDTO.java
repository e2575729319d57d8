package com.brarerix.android.api.dto;

/**
 * Archives/unarchives or deletes the messages named by their keys.
 */
public class MessageUpdateRequestDTO extends MessageKeyRequestDTO {

    /**
     * Null until set. The setters take a primitive, so a flag cannot be cleared back to null once
     * it is set.
     */
    private Boolean archived;
    private Boolean deleted;

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

}
