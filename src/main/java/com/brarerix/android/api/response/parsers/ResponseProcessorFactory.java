package com.brarerix.android.api.response.parsers;

import java.lang.reflect.Type;

/**
 * Use this {@link ResponseProcessorFactory} to creates a new ResponseProcessor.
 *
 */
public class ResponseProcessorFactory {
	
	/**
	 * Creates a new instance of {@link GsonResponseProcessor} based on passed {@link ClassType}.
	 * <p>
	 * <b>NOTE</b> :- <tt>ClassType</tt> must be an anonymous Class so that its type argument can be read.
	 * 
	 * @param classType
	 * 		a anonymous class particularized with necessary type argument.
	 * 
	 * @return
	 */
	public static <T> ResponseProcessor<T> newResponseProcessor(ClassType<T> classType) {
		// The type is captured here, so a non-anonymous ClassType gives the raw class instead.
		return new GsonResponseProcessor<T>(classType.getType());
	}
	
	/**
	 * Creates a new instance {@link GsonResponseProcessor} that parses into the given {@link Class}.
	 * 
	 * @param clazz
	 * @return
	 */
	public static <T> ResponseProcessor newResponseProcessor(Class<T> clazz) {
		// Returns a raw ResponseProcessor, so callers get unchecked results.
		return new GsonResponseProcessor<T>(clazz);
	}

	/**
	 * Creates a new instance {@link GsonResponseProcessor} that parses into the given {@link Type}.
	 *
	 * @param type
	 * @return
	 */
	public static <T> ResponseProcessor newResponseProcessor(Type type) {
		return new GsonResponseProcessor<T>(type);
	}
}
