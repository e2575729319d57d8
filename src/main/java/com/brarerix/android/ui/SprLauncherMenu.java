/*
 * Builds the launcher drawer's entries from a fixed set of constants, each carrying a title
 * resource, an icon, a target activity class and a visibility check that mostly consults
 * PermissionUtil and BootstrapUtil. getLauncherOption and getLauncherOptions both rebuild two
 * shared static collections through loadOptions before answering, so every read reflects the
 * current permissions and configuration. Drawer positions are assigned from zero, with no gaps,
 * over the enabled entries in declaration order; they are separate from each constant's fixed
 * index. Three reporting entries open the same activity and differ only in the extra returned from
 * getBundleExtras.
 */
package com.brarerix.android.ui;

import android.util.SparseArray;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.ui.audience.AudienceListActivity;
import com.brarerix.android.ui.channels.ChannelsListViewActivity;
import com.brarerix.android.ui.dashboard.DashboardListActivity;
import com.brarerix.android.ui.notifications.NotificationsActivity;
import com.brarerix.android.ui.paid.admanager.AdManagerActivity;
import com.brarerix.android.ui.planner.PlannerActivity;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.sam.SAMActivity;
import com.brarerix.android.ui.settings.SettingsActivity;
import com.brarerix.android.ui.workflow.WorkflowActivity;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.NavigationDrawer;
import com.brarerix.truffle.core.Actionable;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Launcher drawer entries. The first constructor argument is the entry's fixed index, and the
 * constants appear in declaration order. Whether an entry is shown is decided on each read of the
 * options.
 */
public enum SprLauncherMenu implements NavigationDrawer.Menu {

    /**
     * Enabled only when the user can access the monitoring dashboards module; most overrides below
     * follow this pattern, some also requiring a BootstrapUtil flag.
     */
    DASHBOARD(1, R.string.dashboards, R.drawable.menu_dashboards_grey, DashboardListActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.canAccessModule(PermissionBasedEntity.MONITORING_DASHBOARDS);
        }
    },

    /**
     * Returning false means loadOptions never adds this entry, so it takes no drawer position;
     * WORKFLOW below behaves the same.
     */
    CHANNEL(2, R.string.channels, R.drawable.menu_channels_grey, ChannelsListViewActivity.class) {
        @Override
        public boolean isEnabled() {
            return false;
        }
    },

    WORKFLOW(3, R.string.workflow, R.drawable.menu_workflow_grey, WorkflowActivity.class) {
        @Override
        public boolean isEnabled() {
            return false;
        }
    },

    PLANNER(4, R.string.planner, R.drawable.menu_planner_grey, PlannerActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.canAccessModule(PermissionBasedEntity.PLANNER);
        }
    },

    SAM(5, R.string.sam, R.drawable.menu_sam_grey, SAMActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.isSAMEnabled();
        }
    },

    /**
     * REPORTING, PAID and LISTENING all launch the reporting DashboardListActivity; only the
     * ReportingModule value under the shared extras key tells that screen which module to show.
     */
    REPORTING(6, R.string.reporting, R.drawable.menu_reporting_grey,
            com.brarerix.android.ui.reporting.dashboard.DashboardListActivity.class) {
        @Override
        public boolean isEnabled() {
            // Both the module permission and the BootstrapUtil switch must hold; failing either
            // hides the entry.
            return PermissionUtil.canAccessModule(PermissionBasedEntity.REPORTING_DASHBOARDS)
                    && BootstrapUtil.shouldEnableReporting();
        }

        @Override
        public Map<String, Object> getBundleExtras() {
            Map<String, Object> result = new HashMap<>();
            // A new map is built on each call, holding one entry whose key is the same for all
            // three reporting entries and whose value selects the module.
            result.put("SMID:argDashboardListActivity:Reporting", ReportingModule.REPORTING);
            return result;
        }
    },

    PAID(7, R.string.paid_reporting, R.drawable.menu_paid_reporting_grey,
            com.brarerix.android.ui.reporting.dashboard.DashboardListActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.canAccessModule(PermissionBasedEntity.PAID_REPORTING)
                    && BootstrapUtil.isPaidSectionEnabled();
        }

        @Override
        public Map<String, Object> getBundleExtras() {
            Map<String, Object> result = new HashMap<>();
            result.put("SMID:argDashboardListActivity:Reporting", ReportingModule.PAID);
            return result;
        }
    },

    AD_MANAGER(8, R.string.ad_manager, R.drawable.menu_ads_manager_gray, AdManagerActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.canAccessModule(PermissionBasedEntity.PAID_MANAGER)
                    && BootstrapUtil.isPaidSectionEnabled();
        }
    },

    LISTENING(9, R.string.listening_reporting, R.drawable.menu_listening,
            com.brarerix.android.ui.reporting.dashboard.DashboardListActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.canAccessModule(PermissionBasedEntity.LISTENING_DASHBOARDS)
                    && BootstrapUtil.isListeningSectionEnabled();
        }
        @Override
        public Map<String, Object> getBundleExtras() {
            Map<String, Object> result = new HashMap<>();
            result.put("SMID:argDashboardListActivity:Reporting", ReportingModule.LISTENING);
            return result;
        }
    },

    AUDIENCE(10, R.string.audience, R.drawable.menu_audience_grey, AudienceListActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.canAccessModule(PermissionBasedEntity.AUDIENCE_PROFILE)
                    && BootstrapUtil.isAudienceSectionEnabled();
        }
    },

    NOTIFICATIONS(11, R.string.notification, R.drawable.menu_notification_grey, NotificationsActivity.class) {
        @Override
        public boolean isEnabled() {
            return PermissionUtil.isNotificationEnabled();
        }
    },

    /**
     * With no body, the default isEnabled returning true applies; being declared last and always
     * enabled, it is always included and always takes the highest drawer position.
     */
    SETTINGS(12, R.string.settings, R.drawable.menu_settings_grey, SettingsActivity.class);

    /**
     * Maps zero-based drawer position to entry.
     */
    private static SparseArray<SprLauncherMenu> sOrderedOptions = new SparseArray<>();
    /**
     * Holds the same enabled entries without order; getLauncherOptions hands out this very
     * instance, so a later read clears and refills what an earlier caller holds.
     */
    private static Set<NavigationDrawer.Menu> sLauncherMenus = new HashSet<>();

    // Recomputed on every read: the entries follow the logged-in user's current client configuration.
    private static void loadOptions() {
        // Clearing first drops entries that were enabled on a previous read but are not now, so
        // stale positions don't survive.
        sOrderedOptions.clear();
        sLauncherMenus.clear();
        // pos advances only for enabled entries, and EnumSet.allOf walks declaration order: with
        // only DASHBOARD, PLANNER and SETTINGS enabled they get positions 0, 1 and 2, while their
        // indexes stay 1, 4 and 12.
        int pos = 0;
        for (SprLauncherMenu launcherOption : EnumSet.allOf(SprLauncherMenu.class)) {
            if (launcherOption.isEnabled()) {
                sLauncherMenus.add(launcherOption);
                sOrderedOptions.put(pos++, launcherOption);
            }
        }
    }

    private int mTitle;
    private int mIndex;
    private int mImageResId;
    private Class mClass;


    SprLauncherMenu(int index, int title, int imgRes, Class clazz) {
        mIndex = index;
        mTitle = title;
        mImageResId = imgRes;
        mClass = clazz;
    }

    @Override
    public String getTitle() {
        // Looks the title up from its resource id on each call; the constant stores only the id.
        return ResourceUtils.stringFromResource(mTitle);
    }

    @Override
    public int getImageResourceId() {
        return mImageResId;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public Class getIntentClass() {
        return mClass;
    }

    /**
     * Default for constants without an override; only SETTINGS relies on it.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Actionable getAction() {
        // No constant overrides this, so it is null for every entry.
        return null;
    }

    @Override
    public Map<String, Object> getBundleExtras() {
        // Null unless overridden; only REPORTING, PAID and LISTENING supply extras.
        return null;
    }

    /**
     * Looks up by drawer position, not by fixed index; a position with no enabled entry, such as 3
     * when only three entries are enabled, yields null from SparseArray.get.
     */
    public static SprLauncherMenu getLauncherOption(int position) {
        loadOptions();
        return sOrderedOptions.get(position);
    }

    public static Set<NavigationDrawer.Menu> getLauncherOptions() {
        loadOptions();
        return sLauncherMenus;
    }


}
