/*
 * Extends a message update with a task version and a comment, built from an existing
 * MessageUpdateDTO.
 */
package com.brarerix.android.api.dto;

public class EditApproveMessageDTO extends MessageUpdateDTO {
    private int taskVersion;
    private String comment;


    public EditApproveMessageDTO(MessageUpdateDTO messageUpdateDTO, int taskversion, String comment) {
        // The superclass copy constructor takes only the MessageDTO fields, so the message id and
        // version are copied separately on the next two lines.
        super(messageUpdateDTO);
        setMessageId(messageUpdateDTO.getMessageId());
        setVersion(messageUpdateDTO.getVersion());
        taskVersion = taskversion;
        this.comment = comment;
    }


    public int getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
