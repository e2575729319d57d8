/*
 * Shows one macro's description in a single pane with up navigation. The macro the caller stored
 * in shared memory is read, stored again to get a fresh id for the fragment's arguments, and its
 * name becomes the screen title.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * To display Macro Description
 *
 */
public class MacroDetailActivity extends SinglePaneActivity {

	public static final String ArgMacro = "SMID:argMacro";

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}
	
	@Override
	protected Tag getScreenTag() {
		return null;
	}


	@Override
	protected Fragment onCreatePane() {
		Bundle args = new Bundle();
		
		Macro macro = (Macro) getSharedMemObjectFromIntent(ArgMacro);
		// The macro is stored and its id passed even when it is null; only the title step is
		// skipped.
		args.putInt(ArgMacro, getSharedMemory().setObject(macro));
		
		if (macro != null) {
			setActivityTitle(macro.getName());
		}		
		
		MacroDetailFragment fragment = new MacroDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}  
}
