/*
 * Logging contract with four overloads for each of five levels: throwable only, message with
 * throwable, format string with args, and throwable with format string and args.
 */
package com.brarerix.truffle.logger;

public interface Logger {
    void LOGD(Throwable t);

    void LOGD(CharSequence message, Throwable t);

    void LOGD(CharSequence message, Object... args);

    void LOGD(Throwable t, CharSequence message, Object... args);

    void LOGV(Throwable t);

    void LOGV(CharSequence message, Throwable t);

    void LOGV(CharSequence message, Object... args);

    void LOGV(Throwable t, CharSequence message, Object... args);


    void LOGI(Throwable t);

    void LOGI(CharSequence message, Throwable t);

    void LOGI(CharSequence message, Object... args);

    void LOGI(Throwable t, CharSequence message, Object... args);

    void LOGW(Throwable t);

    void LOGW(CharSequence message, Throwable t);

    void LOGW(CharSequence message, Object... args);

    void LOGW(Throwable t, CharSequence message, Object... args);

    void LOGE(Throwable t);

    void LOGE(CharSequence message, Throwable t);

    void LOGE(CharSequence message, Object... args);

    void LOGE(Throwable t, CharSequence message, Object... args);

    /**
     * Pairs with endTime by key: endTime reports the time passed since the matching startTime.
     */
    void startTime(String key);

    void endTime(String key);

}
