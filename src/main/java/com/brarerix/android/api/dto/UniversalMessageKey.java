/*
 * Identifies one message by a universal id together with its source id and type, network type,
 * message type, network message id and creation time. Each field is stored and returned unchanged,
 * and all fields are Serializable except one transient hashed id.
 */
package com.brarerix.android.api.dto;

import java.io.Serializable;

/**
 * No equals or hashCode overrides, so two keys with identical fields still compare unequal and
 * hash differently.
 */
public class UniversalMessageKey implements Serializable {
  /**
   * Unique Universal Message Id
   */
  private String universalMessageId;
  /**
   * No checks are made; every object field accepts any value, including null.
   */
  private String snType;
  /**
   * Id of account from which message is posted.
   */
  private Long sourceId;
  /**
   * type of source on which message is posted
   */
  private String sourceType;
  /**
   * Created time year and month
   */
  private String snCreatedTimeYearMonth;
  /**
   * message type of message
   */
  private Integer msgType;
  /**
   * unique message Id
   */
  private String snMsgId;
  /**
   * transient, so Java serialization skips it and a deserialized key has it null until
   * setHashedUniversalMessageId runs again.
   */
  private transient String hashedUniversalMessageId;
  /**
   * Primitive long, so it defaults to 0 rather than null, unlike sourceId and msgType.
   */
  private long snCreatedTime;


  public String getUniversalMessageId() {
    return universalMessageId;
  }

  public void setUniversalMessageId(
          String universalMessageId) {
    this.universalMessageId = universalMessageId;
  }

  public String getSourceType() {
    return sourceType;
  }

  public Long getSourceId() {
    return sourceId;
  }

  public String getSnCreatedTimeYearMonth() {
    return snCreatedTimeYearMonth;
  }

  public String getSnType() {
    return snType;
  }

  /**
   * Returns Integer, so unboxing an unset msgType to int throws NullPointerException.
   */
  public Integer getMsgType() {
    return msgType;
  }

  public String getSnMsgId() {
    return snMsgId;
  }

  public void setSnType(String snType) {
    this.snType = snType;
  }

  public void setMsgType(Integer msgType) {
    this.msgType = msgType;
  }

  public void setSnMsgId(String snMsgId) {
    this.snMsgId = snMsgId;
  }

  public void setSourceId(Long sourceId) {
    this.sourceId = sourceId;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }

  public void setSnCreatedTimeYearMonth(String snCreatedTimeYearMonth) {
    this.snCreatedTimeYearMonth = snCreatedTimeYearMonth;
  }

  /**
   * Returns 0 when no creation time has been set, since the field cannot be null.
   */
  public long getSnCreatedTime() {
    return snCreatedTime;
  }

  public void setSnCreatedTime(long snCreatedTime) {
    this.snCreatedTime = snCreatedTime;
  }


  public String getHashedUniversalMessageId() {
    return hashedUniversalMessageId;
  }

  public void setHashedUniversalMessageId(String hashedUniversalMessageId) {
    this.hashedUniversalMessageId = hashedUniversalMessageId;
  }
}
