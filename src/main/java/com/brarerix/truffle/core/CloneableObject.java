/*
 * Contract with one method, getClonedObject, that returns an untyped Object, so callers must cast
 * the result.
 */
package com.brarerix.truffle.core;

public interface CloneableObject {
    Object getClonedObject();
}
