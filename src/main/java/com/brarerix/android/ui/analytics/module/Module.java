package com.brarerix.android.ui.analytics.module;

import com.brarerix.android.R;

/**
 * Defines different modules in the app specified for analytics purpose.
 */
public enum Module
		implements com.brarerix.truffle.analytics.Module {

	/**
	 * Publish Module
	 */
	PUBLISHING(R.string.publish_a),

	/**
	 * Sign in Module
	 */
	LOGIN(R.string.login_a),

	/**
	 * Dashboards Module
	 */
	DASHBOARD(R.string.dashboards_a),

	/**
	 * Channels Module
	 */
	CHANNELS(R.string.channels_a),

	/**
	 * Workflow Module
	 */
	WORKFLOW(R.string.workflow_a),

	/**
	 * Planner Module
	 */
	PLANNER(R.string.planner_a),

	/**
	 * Notification Module
	 */
	NOTIFICATIONS(R.string.notification_a),

	/**
	 * SAM Module
	 */
	SAM(R.string.sam_a),

	/**
	 * Audience Module
	 */
	AUDIENCE(R.string.audience_a),

	/**
	 * Settings Module
	 */
	SETTINGS(R.string.settings_a),

	/**
	 * Reporting Module
	 */
	REPORTING(R.string.reporting_a),

	/**
	 * Ad Manager Module
	 */
	AD_MANAGER(R.string.ad_manager_a),

	/**
	 * Case Management Module
	 */
	CASE_MANAGEMENT(R.string.case_management_a),;


	/**
	 * Defaults to -1, but each constant supplies its own resource, so the constructor always
	 * overwrites it.
	 */
	private int mModuleName = -1;

	private Module(int moduleName) {
		mModuleName = moduleName;
	}

	/**
	 * @return the name specified for the feature module.
	 */
	@Override
	public int getNameResource() {
		return mModuleName;
	}

	/**
	 * Always returns an empty string; the name comes from the resource.
	 */
	@Override
	public String getName() {
		return "";
	}
}
