/*
 * A mutable key object that carries the identifiers of one message: source and client ids, the sn
 * type and sn message id, a numeric message type, a creation time, a source type and a universal
 * message id. It is built with the no-argument constructor and then filled through setters, and
 * toString renders every field for logging.
 */
package com.brarerix.android.api.dto;

public class UniversalMessageWorkflowKey {

    private Long sourceId;
    private Long clientId;

    private String snType;
    /**
     * This is a primitive int, so it reads as 0 until it is set, while the boxed Long and String
     * fields read as null.
     */
    private int msgType;

    private String snMsgId;
    /**
     * This is a boxed Long that stays null until it is set, and toString then prints it as the
     * text null.
     */
    private Long snCreatedTime;
    private String sourceType;

    private String universalMessageId;

    public UniversalMessageWorkflowKey() {
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getSnType() {
        return snType;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSnMsgId() {
        return snMsgId;
    }

    public void setSnMsgId(String snMsgId) {
        this.snMsgId = snMsgId;
    }

    public Long getSnCreatedTime() {
        return snCreatedTime;
    }

    public void setSnCreatedTime(Long snCreatedTime) {
        this.snCreatedTime = snCreatedTime;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while numbers and sourceType are not. The
        // creation time is printed under the label snCreatedTimeYearMonth, so anything that
        // searches these log lines must look for that label.
        return "UniversalMessageWorkflowKey{" +
                "sourceId=" + sourceId +
                ", clientId=" + clientId +
                ", snType='" + snType + '\'' +
                ", msgType=" + msgType +
                ", snMsgId='" + snMsgId + '\'' +
                ", snCreatedTimeYearMonth='" + snCreatedTime + '\'' +
                ", sourceType=" + sourceType +
                ", universalMessageId='" + universalMessageId + '\'' +
                '}';
    }
}
