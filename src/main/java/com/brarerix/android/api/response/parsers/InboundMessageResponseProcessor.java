/*
 * Parses one inbound message by reading its "snType" and "messageType" fields and asking the
 * matching ChannelType for the bean class of that message type. It then deserializes the whole
 * object into that class with the shared Gson instance. The result is kept until the next parse.
 */
package com.brarerix.android.api.response.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;

/**
 * Process the inBound Message received in response. This may be for any channel type.
 */
@Deprecated
public class InboundMessageResponseProcessor implements ResponseProcessor<InboundMessage> {

	private InboundMessage mInboundMessage;

    @Override
    public void parse(String jsonString) {
		mInboundMessage = parseUsingGson(jsonString);

    }

    @Override
    public InboundMessage getResponse() {
        return mInboundMessage;
    }

	private InboundMessage parseUsingGson(String jsonString) {
		Gson gson = GsonHelper.getGsonInstance();
		JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
		return parseUsingGson(jsonObject);
	}

	private InboundMessage parseUsingGson(JsonObject jsonObject) {

		// Both "snType" and "messageType" must be present; a missing field makes get return null,
		// and the following call then throws.
		String snType = jsonObject.get("snType").getAsString();
		ChannelType channelType = ChannelType.getChannelType(snType);

		Long messageType = jsonObject.get("messageType").getAsLong();

		Class<? extends InboundMessage> clazz = channelType.getInboundMessageBeanClass(messageType);
		Gson gson = GsonHelper.getGsonInstance();
		InboundMessage inboundMessage = gson.fromJson(jsonObject, clazz);
		return inboundMessage;
	}
}
