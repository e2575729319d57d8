/*
 * Tag type that starts a screen path; registering one clears level and info.
 */
package com.brarerix.truffle.analytics;

import com.brarerix.truffle.bean.Tag;

public interface Module extends Tag {
}
