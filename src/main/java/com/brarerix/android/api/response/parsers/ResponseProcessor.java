package com.brarerix.android.api.response.parsers;

import java.io.IOException;

import org.json.JSONException;

/**
 * Process the response received for a network call.
 * <b>NOTE: </b> To create instance of {@link ResponseProcessor} use {@link ResponseProcessorFactory}
 */
public interface ResponseProcessor<T> {
	
	/**
	 * Callers read the result through getResponse after this returns.
	 */
	void parse(String jsonString) throws JSONException, IOException;
	
	T getResponse();
}
