/*
 * Tag type that fills the second segment of a screen path.
 */
package com.brarerix.truffle.analytics;

import com.brarerix.truffle.bean.Tag;

public interface  Level extends Tag {
}
