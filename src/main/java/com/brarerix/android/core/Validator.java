package com.brarerix.android.core;

/**
 * Validator
 */
public interface Validator<T> {
    /**
     * Validates entity of type T
     * @param entity
     * @return
     * @throws ValidationException
     */
    boolean validate(T entity) throws ValidationException;
}
