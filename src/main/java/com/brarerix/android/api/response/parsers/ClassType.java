package com.brarerix.android.api.response.parsers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type argument at runtime. Create it as an anonymous subclass so that the
 * type argument is kept in the generic superclass.
 * <p><b>NOTE: </b> To use {@link ClassType} with a Response Processor, use
 * {@link ResponseProcessorFactory#newResponseProcessor(ClassType)}.
 * @param <T>
 */
public class ClassType <T> {
	/**
	 * should be called from annonymous class.
	 */
	protected ClassType() {}
	
	/**
	 * When the class is not a parameterized subclass, this returns the raw superclass, not the
	 * type argument.
	 */
	public Type getType() {
		Type type = getClass().getGenericSuperclass();
		if(type instanceof ParameterizedType) {
			// Only the first type argument is read, so ClassType must be used with exactly one.
			type = ((ParameterizedType)type).getActualTypeArguments()[0];
		}
		return type;
	}
}
