/*
 * Builds and caches two Gson instances: a full one that sends polymorphic and reporting payloads
 * through the custom deserializers below, and a plain one holding only the enum factory and date
 * adapter. Most deserializers read a discriminator field such as documentType, type, entityType or
 * lookupField, pick a concrete class, and then parse with the plain instance so a fromJson on
 * their own type does not call them again. Nested payloads such as suggestion assets, notification
 * data and chart objects are re-serialized to strings and handed to GsonResponseProcessor with the
 * chosen class. Many parse failures are caught and logged or ignored, leaving either a partly
 * filled result or null.
 */
package com.brarerix.android.api.util;

import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.api.response.parsers.GsonResponseProcessor;
import com.brarerix.android.api.response.parsers.ResponseProcessor;
import com.brarerix.android.api.response.parsers.ResponseProcessorFactory;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.notifications.DataType;
import com.brarerix.android.beans.notifications.NotificationData;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.paid.AdApprovalStreamResponse;
import com.brarerix.android.beans.paid.AdEntity;
import com.brarerix.android.beans.paid.PaidEntityType;
import com.brarerix.android.beans.planner.PlannerMessage;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.Group;
import com.brarerix.android.beans.reporting.LookupResponse;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.reporting.Projection;
import com.brarerix.android.beans.reporting.ReportingRangeBean;
import com.brarerix.android.beans.sam.AttachedMiniAsset;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.ui.reporting.ReportingLookupFields;
import com.brarerix.android.ui.reporting.widget.list.filter.ReportingFilterType;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * utility class to return gson instances with custom type adapters and deserializers.
 *
 */
public class GsonHelper {

  /**
   * Full instance, built on the first getGsonInstance call and reused afterwards; it holds every
   * registration in this class.
   */
  private static Gson gsonInstance;
  /**
   * Plain instance with only the enum factory and date adapter; deserializers parse through it so
   * that a fromJson on their own target type does not dispatch back to themselves.
   */
  private static Gson gsonWithGenerictypeAdapters;

  private static final Logger LOGGER = Truffle.getLogger(GsonHelper.class);

  /**
   * Returns the cached full instance, creating it on first use; the builder starts from the same
   * base as the plain instance and then adds each type-specific deserializer.
   */
  public static Gson getGsonInstance() {

    if (gsonInstance == null) {
      GsonBuilder gsonBuilder = getGsonBuilderWithGenericTypeAdapters();


      gsonBuilder.registerTypeAdapter(NotificationData.class,
          new NotificationDataTypeDeserializer());
      gsonBuilder.registerTypeAdapter(PlannerMessage.class, new PlannerMessageDeserializer());
      // Registered by hierarchy, so it also runs when Gson is asked for a subclass such as Post;
      // the deserializer then uses the requested subclass directly.
      gsonBuilder.registerTypeHierarchyAdapter(BaseOutboundMessage.class,
          new OutboundMessageDeserializer());

      gsonBuilder
          .registerTypeAdapter(InboundMessage.class, new InboundMessageDeserializer());
      gsonBuilder.registerTypeAdapter(AdEntity.class, new AdEntityDeserializer());

      gsonBuilder.registerTypeAdapter(AccountType.class, new AccountTypeDeserializer());
      gsonBuilder.registerTypeAdapter(SuggestionAssetData.class, new SuggestionDTODeserializer());
      gsonBuilder.registerTypeAdapter(AttachedMiniAsset.class, new MiniAttachmentDeserializer());
      gsonBuilder.registerTypeAdapter(LookupResponse.class, new LookupResponseDeserializer());
      gsonBuilder.registerTypeAdapter(BulkLookupResponseDTO.class,
          new BulkLookupResponseDeserializer());
      gsonBuilder.registerTypeAdapter(ChartField.class, new ChartFieldDeserializer());
      // Also a hierarchy registration, so subclasses of Group are parsed by
      // ReportingGroupDeserializer too.
      gsonBuilder.registerTypeHierarchyAdapter(Group.class, new ReportingGroupDeserializer());

      // The enum factory is added a second time after the deserializers; it returns null for
      // non-enum types, so those types still reach their own deserializers.
      gsonBuilder.registerTypeAdapterFactory(new CustomTypeFactory());


      gsonInstance = gsonBuilder.create();
    }

    return gsonInstance;
  }

  /**
   * Both instances start from this base, which is why enum and date handling match in the plain
   * and the full instance.
   */
  private static GsonBuilder getGsonBuilderWithGenericTypeAdapters() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapterFactory(new CustomTypeFactory());
    gsonBuilder.registerTypeAdapter(Date.class, new DateTimeAdapter());
    return gsonBuilder;
  }

  /**
   * Creates the plain instance on first call and caches it in the static field.
   */
  private static Gson getGsonInstanceWithGenericTypeAdapters() {
    if (gsonWithGenerictypeAdapters == null) {
      gsonWithGenerictypeAdapters = getGsonBuilderWithGenericTypeAdapters().create();
    }

    return gsonWithGenerictypeAdapters;
  }

  /**
   * Parses a suggestion's asset JSON with the parser class that its asset class names; only POST,
   * MEDIA_ASSET, CAMPAIGN and MESSAGE are parsed.
   */
  private static Object getAssetObjectForAssetClass(SuggestionAssetClassType assetClass,
                                                    String json) {
    // Stays null for a null asset class, for an asset class without a parser class, and for any
    // asset class outside the four cases below.
    Object assetObject = null;
    if (assetClass != null) {
      Class parserClass = assetClass.getParserClass();
      if (parserClass != null) {
        switch (assetClass) {
          case POST:
          case MEDIA_ASSET:
          case CAMPAIGN:
          case MESSAGE:
          {

            GsonResponseProcessor responseProcessor = new GsonResponseProcessor(parserClass);
            // A parse failure is swallowed here, and the processor's response is still returned
            // below.
            try {
              responseProcessor.parse(json);
            } catch (Exception ex) {
              // exception while parsing
            }

            assetObject = responseProcessor.getResponse();
          }
          break;

          default:
            break;

        }
      }
    }
    return assetObject;

  }


  /**
   * Same shape as getAssetObjectForAssetClass, keyed on SocialAssetType and its parser class; only
   * DIGITAL, LINK, DEFAULT_MINI_ASSET and POST are parsed, and every other type returns null.
   */
  private static Object getMiniAttachmentType(SocialAssetType socialAssetType, String json) {
    Object assetObject = null;

    if (socialAssetType != null) {
      Class parserClass = socialAssetType.getParserClazz();
      if (parserClass != null) {
        switch (socialAssetType) {
          case DIGITAL:
          case LINK:
          case DEFAULT_MINI_ASSET:
          case POST:
          {

            GsonResponseProcessor responseProcessor = new GsonResponseProcessor(parserClass);
            try {
              responseProcessor.parse(json);
            } catch (Exception ex) {
              // exception while parsing
            }

            assetObject = responseProcessor.getResponse();
          }
          break;

          default:
            break;

        }
      }
    }
    return assetObject;

  }

  /**
   * Chooses the attachment's concrete class from its asset type fields and parses the object
   * through getMiniAttachmentType.
   */
  public static class MiniAttachmentDeserializer
      implements JsonDeserializer<AttachedMiniAsset> {

    @Override
    public AttachedMiniAsset deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
      JsonObject jsonObject = json.getAsJsonObject();
      SocialAssetType socialAssetType = null;
      // socialAssetType wins when both keys are present; Enum.valueOf throws
      // IllegalArgumentException for a name that is not a constant, and that exception leaves this
      // method.
      if (jsonObject.has("socialAssetType")) {
        String assetTypeName = jsonObject.get("socialAssetType").getAsString();
        socialAssetType = SocialAssetType.valueOf(assetTypeName);
      } else if (jsonObject.has("mediaAssetType")) {
        String assetTypeString = jsonObject.get("mediaAssetType").getAsString();
        MediaAssetType mediaAssetType = MediaAssetType.valueOf(assetTypeString);
        // A media asset type is translated to a social asset type, so both keys end in the same
        // parser lookup.
        socialAssetType = mediaAssetType.socialAssetType();
      }

      // With neither key, or with a media type that maps to null, no attachment is produced.
      if (socialAssetType == null) {
        return null;
      }

      // The whole object is re-serialized and parsed again with the parser class of the chosen
      // type.
      return (AttachedMiniAsset) getMiniAttachmentType(socialAssetType, jsonObject.toString());

    }
  }

  /**
   * Serializes every enum by its toString() value instead of Gson's default name handling; for
   * non-enum types it returns null, which tells Gson to try the next factory.
   */
  public static class CustomTypeFactory implements TypeAdapterFactory {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<T> rawType = (Class<T>) type.getRawType();
      if (!rawType.isEnum()) {
        return null;
      }
      // Both lookups are keyed on toString(); if two constants share a toString() value, the later
      // constant overwrites the earlier one in nameToConstant.
      final Map<String, T> nameToConstant = new HashMap<String, T>();
      final Map<T, String> constantToName = new HashMap<T, String>();
      for (T constant : rawType.getEnumConstants()) {
        nameToConstant.put(constant.toString(), constant);
        constantToName.put(constant, constant.toString());
      }

      return new TypeAdapter<T>() {
        public void write(JsonWriter out, T value) throws IOException {
          // A null value is written as JSON null.
          out.value(value == null ? null : constantToName.get(value));
        }

        public T read(JsonReader reader) throws IOException {
          T t;
          // JSON null is consumed and yields a null constant instead of a lookup of the string
          // "null".
          if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
          }
          String key = reader.nextString();

          if (nameToConstant.containsKey(key)) {
            t = nameToConstant.get(key);
          } else {
            VolleyLog.d("CustomTypeFactory: key - " + key + " | " + rawType.getName());
            t = nameToConstant.get("UNKNOWN");
          }
          return t;
        }
      };
    }


  }

  /**
   * Parses the suggestion's metadata first, then replaces its asset object with one typed by its
   * asset class.
   */
  public static class SuggestionDTODeserializer implements JsonDeserializer<SuggestionAssetData> {
    @Override
    public SuggestionAssetData deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
      // The plain instance is used because the full instance would route SuggestionAssetData back
      // into this deserializer.
      SuggestionAssetData suggestionAssetData =
          getGsonInstanceWithGenericTypeAdapters().fromJson(json, SuggestionAssetData.class);

      SuggestionAssetClassType assetClass = suggestionAssetData.getAssetClass();

      // UNKNOWN asset classes keep whatever the plain parse put in the asset object.
      if (!assetClass.equals(SuggestionAssetClassType.UNKNOWN)) {
        JsonElement assetObjectElement = json.getAsJsonObject().get("assetObject");
        if (assetObjectElement != null) {
          // The raw assetObject JSON is re-serialized so it can be parsed with the class that the
          // asset class names; a missing key leaves the plain value in place.
          String assetObjectString = assetObjectElement.toString();
          suggestionAssetData
              .setAssetObject(getAssetObjectForAssetClass(assetClass, assetObjectString));
        }
      }

      return suggestionAssetData;
    }
  }


  /**
   * Resolves the JSON string through AccountType.getAccountType instead of the enum factory.
   */
  public static class AccountTypeDeserializer implements JsonDeserializer<AccountType> {
    @Override
    public AccountType deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
      return com.brarerix.android.beans.enums.AccountType.getAccountType(json.getAsString());
    }
  }


  /**
   * Builds a PlannerMessage from its objectType and its nested object, and parses that object as a
   * BaseOutboundMessage.
   */
  public static class PlannerMessageDeserializer
      implements JsonDeserializer<PlannerMessage> {

    @Override
    public PlannerMessage deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
      JsonObject jsonObject = json.getAsJsonObject();

      JsonElement typeElement = jsonObject.get("objectType");
      // Enum.valueOf throws for a type name that is not a DocumentType constant.
      PlannerMessage.DocumentType type = PlannerMessage.DocumentType
          .valueOf(typeElement.getAsString());


      BaseOutboundMessage plannerObject = null;
      GsonResponseProcessor<BaseOutboundMessage> responseProcessor =
          new GsonResponseProcessor<>(BaseOutboundMessage.class);
      JsonObject obj = jsonObject.getAsJsonObject("object");
      if (obj != null) {
        // objectType is copied into the nested object under documentType, the key
        // OutboundMessageDeserializer reads to choose a subclass; this modifies the incoming JSON
        // tree.
        obj.add("documentType", typeElement);
        try {
          responseProcessor.parse(obj.toString());
          plannerObject = responseProcessor.getResponse();
        } catch (Exception ex) {
          // Parse failures are logged and leave the planner object null, as does a missing object;
          // the PlannerMessage is still built with the type.
          LOGGER.LOGD(ex.getClass().getName(), ex.getMessage());
        }

      }
      return new PlannerMessage(plannerObject, type);
    }
  }

  /**
   * Reads the notification's data type, parses the common fields with the plain instance, then
   * parses the data payload again into the class that type names.
   */
  public static class NotificationDataTypeDeserializer implements JsonDeserializer<NotificationData> {
    @Override
    public NotificationData deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
      JsonObject jsonObject = json.getAsJsonObject();
      DataType dataType = DataType.valueOf(jsonObject.get("type").getAsString());
      NotificationData notificationData =
          getGsonInstanceWithGenericTypeAdapters().fromJson(json, NotificationData.class);

      Object dataObject = null;
      try {
        // NONE skips the payload parse entirely.
        if (dataType != DataType.NONE) {
          String dataString = jsonObject.get("data").toString();
          dataObject = getData(dataString, dataType);
        }
      } catch (JSONException e) {
        LOGGER.LOGD(e.getClass().getName(), e.getMessage());
      } catch (IOException e) {
        LOGGER.LOGD(e.getClass().getName(), e.getMessage());
      }

      // Only a successfully parsed payload replaces the data; otherwise the value from the plain
      // parse stays.
      if (dataObject != null) {
        notificationData.setData(dataObject);
      }

      return notificationData;
    }

    /**
     * Maps each data type to a target class and returns the processor's result, or null for types
     * not listed.
     */
    private Object getData(String dataString, DataType dataType) throws IOException,
        JSONException {
      GsonResponseProcessor responseProcessor = null;
      switch (dataType) {
        case INBOUND_MESSAGE:
          responseProcessor = new GsonResponseProcessor(InboundMessage.class);
          responseProcessor.parse(dataString);
          break;
        case DRAFT:
        // All five outbound kinds share the BaseOutboundMessage target, so the concrete subclass
        // is decided by how that base type is parsed, not here.
        case MESSAGE:
        case POST:
        case POST_APPROVAL_TASK:
        case MESSAGE_APPROVAL_TASK:
          responseProcessor = new GsonResponseProcessor(BaseOutboundMessage.class);
          responseProcessor.parse(dataString);
          break;
        case SAM:
          responseProcessor = new GsonResponseProcessor(SocialMediaAsset.class);
          responseProcessor.parse(dataString);
          break;
        case TEXT:
          // TEXT returns the payload's JSON text unparsed; because JsonElement.toString() emits
          // JSON, a string payload hi comes back with its quotes, as "hi".
          return dataString;
        case SUGGESTION:
          responseProcessor = new GsonResponseProcessor(SuggestionRestDTO.class);
          responseProcessor.parse(dataString);
          break;
        case INBOUND_PROFILE:
          responseProcessor = new GsonResponseProcessor(AudienceProfile.class);
          responseProcessor.parse(dataString);
          break;
        case AD_APPROVAL_MESSAGE:
          responseProcessor = new GsonResponseProcessor(AdApprovalStreamResponse.class);
          responseProcessor.parse(dataString);
          break;
        case UNIVERSAL_CASE_WITH_PROFILE:
          responseProcessor = new GsonResponseProcessor(UniversalCaseWithProfile.class);
          responseProcessor.parse(dataString);
          break;
        default:
          break;
      }
      if (responseProcessor == null) {
        return null;
      } else {
        return responseProcessor.getResponse();
      }
    }
  }


  /**
   * Picks the concrete outbound message class, flattens approval-task JSON into the task's own
   * fields, and parses with the plain instance, which lacks this hierarchy adapter and so cannot
   * recurse.
   */
  public static class OutboundMessageDeserializer implements JsonDeserializer<BaseOutboundMessage> {
    @Override
    public BaseOutboundMessage deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {

      JsonObject jsonObject = json.getAsJsonObject();
      Class<? extends BaseOutboundMessage> subClassType = null;
      // Only a request for the base class itself is resolved from documentType; a request for a
      // subclass is used as given.
      if (typeOfT == BaseOutboundMessage.class) {
        String condition = jsonObject.get("documentType").getAsString();
        // An approval document with none of post, message or taskType yields null instead of a
        // task.
        if (isApprovalMessage(condition) && !jsonObject.has("post")
            && !jsonObject.has("message")
            && !jsonObject.has("taskType")) {
          return null;
        }

        subClassType = getSubClassType(jsonObject, condition);

      } else {
        subClassType = (Class<? extends BaseOutboundMessage>) typeOfT;
      }

      flattenJson(subClassType, jsonObject);

      Gson gson = getGsonInstanceWithGenericTypeAdapters();
      BaseOutboundMessage baseOutboundMessage = gson.fromJson(jsonObject, subClassType);
      return baseOutboundMessage;


    }

    /**
     * For approval tasks only, merges the nested post or message into the task object. Example:
     * {"id":"t1","version":2,"documentType":"task","postId":"p1","post":{"id":"p1","text":"x"}}
     * becomes {"taskVersion":2,"taskDocumentType":"task","id":"t1","text":"x"}.
     */
    private void flattenJson(Class subClassType, JsonObject jsonObject) {
      if (subClassType.equals(PostApprovalTask.class)
          || subClassType.equals(
          MessageApprovalTask.class)) {
        // Task metadata is renamed before the merge, so the nested post's own version and
        // documentType can take the plain keys without overwriting the task's values.
        JsonElement versionElement = jsonObject.remove("version");
        if (versionElement != null) {
          jsonObject.add("taskVersion", versionElement);
        }
        JsonElement documentTypeElement = jsonObject.remove("documentType");
        if (documentTypeElement != null) {
          jsonObject.add("taskDocumentType", documentTypeElement);
        }
        // The task id is saved before the merge because the nested object's id replaces it.
        JsonElement approvalTaskIdElement = jsonObject.get("id");
        String KEY_ID = "postId";
        String KEY_POST_OR_MESSAGE = "post";
        if (subClassType.equals(MessageApprovalTask.class)) {
          KEY_ID = "messageId";
          KEY_POST_OR_MESSAGE = "message";
        }

        // The reference id key is dropped; the merged fields carry the post or message content
        // instead.
        jsonObject.remove(KEY_ID);

        if (jsonObject.has(KEY_POST_OR_MESSAGE)) {
          JsonObject postObject
              = jsonObject.get(KEY_POST_OR_MESSAGE).getAsJsonObject();
          jsonObject.remove(KEY_POST_OR_MESSAGE);

          // Add all fields to task object
          for (Map.Entry<String, JsonElement> entry : postObject.entrySet()) {
            jsonObject.add(entry.getKey(), entry.getValue());
          }
          // Add id again to jsonString
          jsonObject.add("id", approvalTaskIdElement);
        }


      }
    }

    /**
     * Expects taskType to be present; getSubClassType calls it only for approval documents.
     */
    private String getTaskType(JsonObject jsonObject) {
      JsonElement taskTypeElement = jsonObject.get("taskType");
      return taskTypeElement.getAsString();
    }

    /**
     * Case-insensitive match on "task" or the DataType name POST_APPROVAL_TASK.
     */
    private boolean isApprovalMessage(String condition) {
      return "task".equalsIgnoreCase(condition)
          || DataType.POST_APPROVAL_TASK.name().equalsIgnoreCase(condition);
    }

    /**
     * Matches "message" or DRAFT, ignoring case; both map to Message.
     */
    private boolean isDraft(String condition) {
      return "message".equalsIgnoreCase(condition)
          || DataType.DRAFT.name().equalsIgnoreCase(condition);
    }

    /**
     * Matches "post" or POST, ignoring case.
     */
    private boolean isPost(String condition) {
      return "post".equalsIgnoreCase(condition) || DataType.POST.name()
          .equalsIgnoreCase(condition);
    }

    /**
     * Checks post, then draft, then approval; for example, "task" with taskType "MESSAGE_APPROVAL"
     * gives MessageApprovalTask, while an unmatched condition or task type falls back to
     * BaseOutboundMessage itself.
     */
    private Class<? extends BaseOutboundMessage> getSubClassType(JsonObject jsonObject,
                                                                 String condition) {
      Class<? extends BaseOutboundMessage> subClassType = BaseOutboundMessage.class;
      if (isPost(condition)) {
        subClassType = Post.class;
      } else if (isDraft(condition)) {
        subClassType = Message.class;
      } else if (isApprovalMessage(condition)) {
        String taskType = getTaskType(jsonObject);
        if (taskType.equals("POST_APPROVAL")) {
          subClassType = PostApprovalTask.class;
        } else if (taskType.equals("MESSAGE_APPROVAL")) {
          subClassType = MessageApprovalTask.class;
        }
      }
      return subClassType;
    }

  }


  /**
   * Chooses the ad entity's class from entityType through PaidEntityType.getClassType and parses
   * with the plain instance; an unknown entityType name makes valueOf throw.
   */
  public static class AdEntityDeserializer implements JsonDeserializer<AdEntity> {
    @Override
    public AdEntity deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {

      PaidEntityType type =
          PaidEntityType.valueOf(json.getAsJsonObject().get("entityType").getAsString());
      Class<? extends AdEntity> clazz = type.getClassType();
      return getGsonInstanceWithGenericTypeAdapters().fromJson(json, clazz);
    }
  }


  /**
   * Chooses the inbound message bean from the channel (snType) and messageType, then parses with
   * the plain instance so an InboundMessage target does not come back here.
   */
  private static class InboundMessageDeserializer implements JsonDeserializer<InboundMessage> {
    @Override
    public InboundMessage deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {


      JsonObject jsonObject = json.getAsJsonObject();
      String snType = jsonObject.get("snType").getAsString();
      ChannelType channelType = ChannelType.getChannelType(snType);
      // messageType is read as a number; getAsLong also parses a numeric string.
      Long messageType = jsonObject.get("messageType").getAsLong();

      Class<? extends InboundMessage> clazz = channelType.getInboundMessageBeanClass(messageType);
      Gson gson = getGsonInstanceWithGenericTypeAdapters();
      InboundMessage inboundMessage = gson.fromJson(jsonObject, clazz);
      return inboundMessage;


    }
  }

  /**
   * Reads dates from strings in the formats DateDeserializerHelper accepts, or from epoch
   * milliseconds, and writes them as epoch milliseconds.
   */
  public static class DateTimeAdapter implements JsonDeserializer<Date>,
      JsonSerializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
      Date date = null;
      if (json != null && json.getAsString() != null) {
        // The string form is tried first; the value is read as milliseconds only if the helper
        // reports the result invalid.
        date = DateDeserializerHelper.parseDateInAppropriateFormat(json.getAsString());

        if (!DateDeserializerHelper.isValidDate(date)) {
          try {
            // Example: 1500000000000 becomes new Date(1500000000000L) when the helper rejects it
            // as a string; a non-numeric value throws here, the exception is ignored, and the
            // helper's result is returned.
            long milis = json.getAsJsonPrimitive().getAsLong();
            date = new Date(milis);
          } catch (Exception e) {
            // exception while parsing date from long
          }
        }

      }
      return date;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
      // Output is a number, so a serialized date is read back through the milliseconds fallback
      // unless the helper accepts it as a string.
      return date == null ? null : new JsonPrimitive(date.getTime());
    }
  }

  /**
   * Parses a chart field with the plain instance, then parses its "object" again into a Projection
   * or a Group according to the field's type.
   */
  public static class ChartFieldDeserializer implements JsonDeserializer<ChartField> {
    @Override
    public ChartField deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

      ChartField chartField = null;
      try {
        chartField = getGsonInstanceWithGenericTypeAdapters().fromJson(json, ChartField.class);
      } catch (Exception e) {
        //"Could not deserialize group field"
      }

      // A field that could not be parsed at all is dropped as null.
      if (chartField == null) {
        return null;
      }

      ChartField.DocumentType chartFieldType = chartField.getType();
      JsonObject jsonObject = json.getAsJsonObject();
      if (jsonObject.has("object")) {
        String jsonString = jsonObject.get("object").toString();
        Object resultObject = null;
        try {
          resultObject = parseObjectInRequestGroupField(chartFieldType, jsonString);
        } catch (Exception e) {
          //result object could not be parsed
        }
        // A failed or unsupported object parse keeps the value from the plain parse.
        if (resultObject != null) {
          chartField.setObject(resultObject);
        }
      }

      return chartField;
    }

    /**
     * Returns null for a null type and for any type other than PROJECTION and GROUP.
     */
    private static Object parseObjectInRequestGroupField(ChartField.DocumentType type, String objectJsonString)
        throws IOException, JSONException {
      Object result = null;
      if (type != null) {
        GsonResponseProcessor responseProcessor = null;
        switch (type) {
          case PROJECTION:
            responseProcessor = new GsonResponseProcessor(Projection.class);
            responseProcessor.parse(objectJsonString);
            break;
          case GROUP:
            responseProcessor = new GsonResponseProcessor(Group.class);
            responseProcessor.parse(objectJsonString);
            break;
          default:
        }
        if (responseProcessor != null) {
          result = responseProcessor.getResponse();
        }
      }
      return result;
    }
  }

  /**
   * Builds a map from lookup key to parsed entity, using the entity class named by the
   * lookupField's ReportingLookupFields constant.
   */
  public static class BulkLookupResponseDeserializer implements JsonDeserializer<BulkLookupResponseDTO> {
    @Override
    public BulkLookupResponseDTO deserialize(JsonElement json, Type typeOfT,
                                             JsonDeserializationContext context) throws JsonParseException {

      JsonObject jsonObject = json.getAsJsonObject();
      String lookupField = null;
      if (jsonObject.has("lookupField")) {
        lookupField = jsonObject.get("lookupField").getAsString();
      }
      ReportingLookupFields reportingLookupFields = null;
      // valueOf throws both for an unknown name and for a null name from a missing lookupField;
      // either case is caught and ends in the null return below.
      try {
        reportingLookupFields =
            ReportingLookupFields.valueOf(lookupField);
      } catch (Exception e) {
        //"no field present for this look up field"
      }
      if (reportingLookupFields == null) {
        LOGGER.LOGD("reporting %s %s ", "No field found for lookup field ", lookupField);
        return null;
      }

      Class parsingClass = reportingLookupFields.getParseClass();
      if (parsingClass == null) {
        return null;
      }

      // lookupValues must be a JSON object keyed by lookup key; anything else returns null.
      if (!jsonObject.get("lookupValues").isJsonObject()) {
        LOGGER.LOGE("reporting %s", "lookup values is not an object type");
        return null;
      }

      JsonObject lookupValues = jsonObject.get("lookupValues").getAsJsonObject();

      HashMap<String, Object> lookupValesMap = new HashMap<>();

      for (Map.Entry<String, JsonElement> jsonElementEntry : lookupValues.entrySet()) {
        Object entity = parseElement(jsonElementEntry.getValue(), parsingClass);
        // Entries that parse to null are left out of the map instead of being stored as null.
        if (entity != null) {
          String key = jsonElementEntry.getKey();
          lookupValesMap.put(key, entity);
        }
      }

      BulkLookupResponseDTO bulkLookupResponseDTO = new BulkLookupResponseDTO();
      bulkLookupResponseDTO.setLookupField(lookupField);
      bulkLookupResponseDTO.setLookupValues(lookupValesMap);

      return bulkLookupResponseDTO;
    }

    /**
     * Uses the full instance so the registered deserializers also apply inside lookup values.
     */
    private Object parseElement(JsonElement jsonElement, Class parsingClass) {
      Object entity = null;
      try {
        entity = getGsonInstance().fromJson(jsonElement, parsingClass);
      } catch (Exception ex) {
        LOGGER.LOGE("reporting - exception while parsing bulk look up response", ex);
        // For NameIdEntity targets, a value that fails to parse is kept as its plain string; for
        // example, "42": "Marketing" becomes the entry 42 -> Marketing.
        if (NameIdEntity.class.equals(parsingClass)) {
          entity = jsonElement.getAsString();
        }
      }

      return entity;
    }
  }

  /**
   * Parses the result array into a list whose element class comes from the ReportingFilterType for
   * the lookupField.
   */
  public static class LookupResponseDeserializer implements JsonDeserializer<LookupResponse> {
    @Override
    public LookupResponse deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {

      JsonObject jsonObject = json.getAsJsonObject();
      String lookupField = null;
      boolean hasMore = false;
      if (jsonObject.has("lookupField")) {
        lookupField = jsonObject.get("lookupField").getAsString();
      }
      if (jsonObject.has("hasMore")) {
        // Read as a string so that both JSON true and "true" in any case give true; every other
        // value gives false.
        String hasMoreString = jsonObject.get("hasMore").getAsString();
        hasMore = Boolean.parseBoolean(hasMoreString);
      }

      ReportingFilterType reportingFilterType =
          ReportingFilterType.getReportingFilterForLookupField(lookupField);

      // An unmapped or missing lookupField yields null.
      if (reportingFilterType == null) {
        return null;
      }

      String resultJsonString = jsonObject.get("result").toString();
      final Class clazz = reportingFilterType.getClassType();
      // Describes ArrayList<clazz> for the response processor, since the element class is only
      // known at run time; a filter class C makes result parse as ArrayList<C>.
      ParameterizedType parameterizedType =
          new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
              return new Type[] {
                  clazz
              };
            }

            @Override
            public Type getOwnerType() {
              return null;
            }

            @Override
            public Type getRawType() {
              return ArrayList.class;
            }
          };

      ResponseProcessor parser = ResponseProcessorFactory
          .newResponseProcessor(parameterizedType);
      // Parse failures are only logged; the result set below is then whatever the processor holds.
      try {
        parser.parse(resultJsonString);
      } catch (JSONException e) {
        LOGGER.LOGD(e.getClass().getName(), e.getMessage());
      } catch (IOException e) {
        LOGGER.LOGD(e.getClass().getName(), e.getMessage());
      }

      LookupResponse lookupResponse = new LookupResponse();
      lookupResponse.setLookupField(lookupField);
      lookupResponse.setResult((List) parser.getResponse());
      lookupResponse.setHasMore(hasMore);
      return lookupResponse;
    }
  }

  /**
   * Parses a reporting group with the plain instance and, for RANGE groups, rebuilds details with
   * typed range beans.
   */
  public static class ReportingGroupDeserializer implements JsonDeserializer<Group> {
    @Override
    public Group deserialize(JsonElement json, Type typeOfT,
                             JsonDeserializationContext context) throws JsonParseException {
      Group group = null;
      try {
        group = getGsonInstanceWithGenericTypeAdapters().fromJson(json, Group.class);
      } catch (Exception e) {
        //"Could not deserialize group field"
      }
      // A group that fails to parse is returned as null.
      if (group == null) {
        return null;
      }
      Group.GroupType groupType = group.getGroupType();

      if (groupType == Group.GroupType.RANGE) {
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("details")) {
          JsonObject detailsAsJsonObject = jsonObject.getAsJsonObject("details");
          if (detailsAsJsonObject.has("ranges")) {
            JsonArray rangesAsJsonArray = detailsAsJsonObject.getAsJsonArray("ranges");
            List<ReportingRangeBean> rangeBeans = new ArrayList<>();
            for (JsonElement rangeElement : rangesAsJsonArray) {
              ReportingRangeBean range =
                  getGsonInstanceWithGenericTypeAdapters()
                      .fromJson(rangeElement.getAsJsonObject(), ReportingRangeBean.class);
              rangeBeans.add(range);
            }
            // The new details map holds only "ranges", so any other keys in details are dropped;
            // without a ranges array, the details from the plain parse remain.
            Map<String, Object> details = new HashMap<>();
            details.put("ranges", rangeBeans);
            group.setDetails(details);
          }

        }
      }
      return group;
    }

  }

}
