/*
 * Parses a JSON array of outbound messages by running each element through one shared
 * OutboundMessageResponseProcessor. An element that throws is logged through VolleyLog and
 * skipped. Null results, such as approval tasks with no nested post or message, are dropped, so
 * the list can be shorter than the array.
 */
package com.brarerix.android.api.response.parsers;

import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Process the list of Outbound Messages.
 */
@Deprecated
public class OutboundMessageListResponseProcessor implements ResponseProcessor<List<BaseOutboundMessage>> {
    
    List<BaseOutboundMessage> mOutboundMessages;
    
    OutboundMessageResponseProcessor mOutboundMessageResponseProcessor = new OutboundMessageResponseProcessor();
    
    @Override
    public void parse(String jsonString) {
        mOutboundMessages = parseUsingGson(jsonString);
    }
    
    @Override
    public List<BaseOutboundMessage> getResponse() {
        return mOutboundMessages;
    }
    
    private List<BaseOutboundMessage> parseUsingGson(String jsonString) {
        List<BaseOutboundMessage> outboundMessages = new ArrayList<BaseOutboundMessage>();
        
        Gson gson = GsonHelper.getGsonInstance();
        JsonObject[] jsonArray = gson.fromJson(jsonString, JsonObject[].class);
        for (JsonObject jsonObject : jsonArray) {
            try {
                // The shared processor keeps the class it chose last time; clearing it lets each
                // element pick its own type from its documentType instead of reusing the previous
                // element's.
                mOutboundMessageResponseProcessor.setSubClassType(null);
                mOutboundMessageResponseProcessor.parse(jsonObject.toString());
                BaseOutboundMessage outboundMessage = mOutboundMessageResponseProcessor.getResponse();
                if (outboundMessage != null) {
                    outboundMessages.add(outboundMessage);
                }
            } catch (Exception ex) {
                VolleyLog.d("Error: " + ex.getMessage());
            }
        }
        return outboundMessages;
    }
}
