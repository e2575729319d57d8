package com.brarerix.android.beans.inbound;

import java.io.Serializable;

/**
 * An entity (mention, hashtag ...) marked in a message's text.
 */
public class TextEntity implements Serializable {
}
