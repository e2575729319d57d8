package com.brarerix.truffle.core.activity;

import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.activity.AbstractItemPaginatedListSelectionWithRetainedFragment.PagedListRetainedFragment;

import java.util.List;

/**
 * This fragment retains the {@link BaseWebServiceFragment} which executes the webservice request
 * in the background and retains the response of the request
 *
 * @see AbstractItemSearchWithRetainedFragment
 */
public abstract class AbstractItemListSearchWithRetainedFragment<T> extends AbstractItemSearchWithRetainedFragment<List<T>> {

  /**
   * Uses the paged retained fragment so that list results can accumulate across pages.
   */
  @Override
  protected BaseWebServiceFragment<List<T>> createRetainedFragment() {
    return new PagedListRetainedFragment<>();
  }
}
