package com.brarerix.android.ui.publish;

/**
 * Callback interface for informing about account selection change
 *
 */
public interface OnAccountChangeListener {

	/**
	 * Inform when selected accounts have changed
	 */
	void onAccountSelectionChanged();

}
