/*
 * Deserializes one outbound message into a BaseOutboundMessage subclass chosen from its
 * "documentType", matched case-insensitively: Post, Message, PostApprovalTask or
 * MessageApprovalTask, falling back to BaseOutboundMessage. For approval tasks the JSON is first
 * reshaped so the nested post or message fields sit at the top level. The chosen class is kept in
 * a field and reused on later parses until setSubClassType clears or presets it. A caller parsing
 * several differently typed messages must therefore clear it between calls.
 */
package com.brarerix.android.api.response.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.notifications.DataType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;

import java.util.Map;

/**
 * Process the Outbound Messages.
 */
@Deprecated
public class OutboundMessageResponseProcessor implements ResponseProcessor<BaseOutboundMessage> {
	
	private BaseOutboundMessage	mOutboundMessage;
	/**
	 * When non-null, parse skips type detection and uses this class, including its flattening
	 * rules.
	 */
	private Class<? extends BaseOutboundMessage>	mSubClassType;
	
	@Override
	public void parse(String jsonString) {
		mOutboundMessage = parseUsingGson(jsonString);
	}
	
	@Override
	public BaseOutboundMessage getResponse() {
		return mOutboundMessage;
	}
	
	private BaseOutboundMessage parseUsingGson(String jsonString) {
		Gson gson = GsonHelper.getGsonInstance();
		JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
		return parseUsingGson(jsonObject);
	}
	
	private BaseOutboundMessage parseUsingGson(JsonObject jsonObject) {
		if (mSubClassType == null) {
			String documentType = jsonObject.get("documentType").getAsString();
			// An approval task with no nested "post" or "message" has nothing to turn into a
			// message, so parse yields null and leaves the cached type unset.
			if (isApprovalMessage(documentType) && !jsonObject.has("post") && !jsonObject.has("message")) {
				return null;
			} else {
				mSubClassType = getSubClassType(jsonObject, documentType);
			}
		}
		flattenJson(mSubClassType, jsonObject);
		Gson gson = GsonHelper.getGsonInstance();
		return gson.fromJson(jsonObject, mSubClassType);
	}
	
	public void setSubClassType(Class<? extends BaseOutboundMessage> subClassType) {
		mSubClassType = subClassType;
	}
	
	private Class<? extends BaseOutboundMessage> getSubClassType(JsonObject jsonObject, String documentType) {
		if (mSubClassType != null) {
			return mSubClassType;
		}
		mSubClassType = BaseOutboundMessage.class;
		if (isPost(documentType)) {
			mSubClassType = Post.class;
		} else if (isDraft(documentType)) {
			mSubClassType = Message.class;
		} else if (isApprovalMessage(documentType)) {
			// Approval documents must carry "taskType", since getTaskType calls getAsString on
			// whatever get returns; an unknown task type keeps the base class.
			String taskType = getTaskType(jsonObject);
			if (taskType.equals("POST_APPROVAL")) {
				mSubClassType = PostApprovalTask.class;
			} else if (taskType.equals("MESSAGE_APPROVAL")) {
				mSubClassType = MessageApprovalTask.class;
			}
		}
		return mSubClassType;
	}
	
	/**
	 * For approval tasks, renames the task's own fields and lifts the nested post or message
	 * fields to the top level, keeping the task id as "id".
	 */
	private void flattenJson(Class mClassType, JsonObject jsonObject) {
		if (mClassType.equals(PostApprovalTask.class) || mClassType.equals(MessageApprovalTask.class)) {
			// Renaming keeps the task's own version and documentType from being overwritten by the
			// same keys copied from the nested object.
			JsonElement versionElement = jsonObject.remove("version");
			if (versionElement != null) {
				jsonObject.add("taskVersion", versionElement);
			}
			JsonElement documentTypeElement = jsonObject.remove("documentType");
			if (documentTypeElement != null) {
				jsonObject.add("taskDocumentType", documentTypeElement);
			}
			
			// The task id is read before the nested fields are copied, because those fields may
			// include their own "id". For example, {id: t1, post: {id: p1, text: x}} ends up as
			// {id: t1, text: x}.
			JsonElement approvalTaskIdElement = jsonObject.get("id");
			String KEY_ID = "postId";
			String KEY_POST_OR_MESSAGE = "post";
			if (mClassType.equals(MessageApprovalTask.class)) {
				KEY_ID = "messageId";
				KEY_POST_OR_MESSAGE = "message";
			}
			jsonObject.remove(KEY_ID);
			if (jsonObject.has(KEY_POST_OR_MESSAGE)) {
				JsonObject postObject = jsonObject.get(KEY_POST_OR_MESSAGE).getAsJsonObject();
				jsonObject.remove(KEY_POST_OR_MESSAGE);
				for (Map.Entry<String, JsonElement> entry : postObject.entrySet()) {
					jsonObject.add(entry.getKey(), entry.getValue());
				}
				jsonObject.add("id", approvalTaskIdElement);
			}
		}
	}
	
	private String getTaskType(JsonObject jsonObject) {
		JsonElement taskTypeElement = jsonObject.get("taskType");
		return taskTypeElement.getAsString();
	}
	
	private boolean isApprovalMessage(String documentType) {
		return "task".equalsIgnoreCase(documentType) || DataType.POST_APPROVAL_TASK.name().equalsIgnoreCase(documentType);
	}
	
	private boolean isDraft(String documentType) {
		return "message".equalsIgnoreCase(documentType) || DataType.DRAFT.name().equalsIgnoreCase(documentType);
	}
	
	private boolean isPost(String documentType) {
		return "post".equalsIgnoreCase(documentType) || DataType.POST.name().equalsIgnoreCase(documentType);
	}
}
