/*
 * Tag type that ScreenRegistrar stores as the screen's last action.
 */
package com.brarerix.truffle.analytics;

import com.brarerix.truffle.bean.Tag;

public interface Action extends Tag {
}
