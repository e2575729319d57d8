/*
 * Parses a JSON array of inbound messages by splitting it into objects. Each object is handed, as
 * text again, to one shared InboundMessageResponseProcessor, which picks the concrete message
 * class. Null results are dropped, and getResponse returns null until parse has run.
 */
package com.brarerix.android.api.response.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.inbound.InboundMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Process the list of inBound Messages.
 */
@Deprecated
public class InboundMessageListResponseProcessor implements ResponseProcessor<List<InboundMessage>> {

	private List<InboundMessage> mInboundMessages;

	private InboundMessageResponseProcessor mInboundMessageResponseProcessor = new InboundMessageResponseProcessor();

	@Override
	public void parse(String jsonString) {
		mInboundMessages = parseUsingGsonWithIterator(jsonString);
	}

	@Override
	public List<InboundMessage> getResponse() {
		return mInboundMessages;
	}

	private List<InboundMessage> parseUsingGsonWithIterator(String jsonString) {
		List<InboundMessage> inboundMessages = new ArrayList<InboundMessage>();
		Gson gson = GsonHelper.getGsonInstance();
		// Each element must be a JSON object, and one element that fails to parse makes the whole
		// list fail, because nothing here catches the error.
		JsonObject[] jsonArray = gson.fromJson(jsonString, JsonObject[].class);

		for (JsonObject jsonObject : jsonArray) {
			mInboundMessageResponseProcessor.parse(jsonObject.toString());
			InboundMessage inboundMessage = mInboundMessageResponseProcessor.getResponse();
			if (inboundMessage != null) {
				inboundMessages.add(inboundMessage);
			}
		}
		return inboundMessages;
	}
}
