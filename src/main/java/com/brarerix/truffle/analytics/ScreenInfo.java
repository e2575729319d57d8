/*
 * Tag type forming the third and final segment of a screen path.
 */
package com.brarerix.truffle.analytics;

import com.brarerix.truffle.bean.Tag;

public interface ScreenInfo extends Tag{

}
