package com.brarerix.truffle.database;

import java.lang.reflect.Type;

/**
 * A key-value cache of objects. The type passed to retrieve may be used to rebuild a stored value
 * as well as to cast it.
 */
public interface Store {
    /**
     * @param object - object to be cached
     * @param key    - key to be used to store object
     * @param <T>    - Type of object to be cached.
     * @return - returns the saved object.
     */
    <T> T save(T object, String key);

    /**
     * @param key   - key against which object is saved
     * @param clazz - Class type of object to be retrieved
     * @param <T>   - Type of object to be retrieved.
     * @return - returns the cached object against key if it is saved else null
     */
    <T> T retrieve(String key, Class<T> clazz);

    /**
     * @param key  - key against which object is saved
     * @param type - Type of object to be retrieved
     * @param <T>  - Type of object to be retrieved.
     * @return - returns the cached object against key if it is saved else null
     */
    <T> T retrieve(String key, Type type);

    /**
     * @param key          - key against which object is saved
     * @param clazz        - Class type of object to be retrieved
     * @param defaultValue - Default value in case object is not stored against key
     * @param <T>          - Type of object to be retrieved.
     * @return - returns the cached object against key if it is saved else defaultValue
     */
    <T> T retrieveNotNull(String key, Class<T> clazz, T defaultValue);

    /**
     * @param key          - key against which object is saved
     * @param type         - Type of object to be retrieved
     * @param defaultValue - Default value in case object is not stored against key
     * @param <T>          - Type of object to be retrieved.
     * @return - returns the cached object against key if it is saved else defaultValue
     */
    <T> T retrieveNotNull(String key, Type type, T defaultValue);

    /**
     * @param key - key against which object is saved to delete it.
     */
    void delete(String key);

    /**
     * Clears the memory cache
     */
    void clear();
}
