package com.brarerix.android.api.response.parsers;

import com.brarerix.android.api.util.GsonHelper;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * Parses a JSON response with Gson, either into a {@link Class} or into a {@link Type}.
 * 
 * @param <T>
 */

public class GsonResponseProcessor<T> implements ResponseProcessor<T> {
	
	/**
	 * Holds the last parse result; each parse call replaces it.
	 */
	protected T response;
	
	protected Type type;
	
	private Class<T> clazz;
	
	public GsonResponseProcessor(Type type) {
		this.type = type;
	}
	
	public GsonResponseProcessor(Class<T> clazz) {
		this.clazz = clazz;
	}
	
	@Override
	public void parse(String jsonString) throws JSONException, IOException {
		// A class given at construction takes precedence; type is used only when clazz is null.
		if(clazz != null)
			response = GsonHelper.getGsonInstance().fromJson(jsonString, clazz);
		else
			response = GsonHelper.getGsonInstance().fromJson(jsonString, type);
	}

	@Override
	public T getResponse() {
		return response;
	}
}
