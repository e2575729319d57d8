/*
 * Lets a tree be walked from its root by asking each node for its children.
 */
package com.brarerix.android.beans.reporting;

import java.util.Collection;

public interface TreeLikeStructure<T> {
    T root();
    Collection<T> children(T node);
}
