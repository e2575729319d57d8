/*
 * Fills a NavigationView inside a DrawerLayout from the launcher's menu sets and turns taps on its
 * entries into either an in-place action or a switch to another activity. The constructor
 * registers this presenter as the launcher's callback, which later swaps the drawer between
 * launcher options and user options through setupMenu. On a tap, getLauncherOption maps the item's
 * order back to its menu entry. selectLauncherItem then stores the choice in Preferences and
 * either runs the entry's action and rebuilds menu, header and footer, or starts the entry's
 * activity and finishes the current one.
 */
package com.brarerix.truffle.core;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.brarerix.truffle.NavigationDrawer;
import com.brarerix.truffle.Preferences;
import com.brarerix.truffle.R;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.AppUtils;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Set;

public class NavDrawerPresenter implements NavigationDrawer.NavigationDrawerCallback {
	private final BaseActivity mBaseActivity;
	private final DrawerLayout mDrawerLayout;
	private final NavigationDrawer mNavigationDrawer;
	private final NavigationView mNavigationView;
	private final LinearLayout mSpaceMigrationText;

	public NavDrawerPresenter(BaseActivity baseActivity, DrawerLayout drawerLayout) {
		this.mBaseActivity = baseActivity;
		this.mDrawerLayout = drawerLayout;
		// The launcher supplies the menu sets, header view and space-user state that every setup
		// method reads.
		this.mNavigationDrawer = Truffle.getLauncher();
		mNavigationView = (NavigationView) mDrawerLayout.findViewById(R.id.nav_view);
		mSpaceMigrationText = (LinearLayout) mNavigationView.findViewById(R.id.nav_view_space_migration);
		mNavigationDrawer.setCallback(this);

		if (mNavigationView != null) {
			setupDrawer();
		}
	}

	public void setupDrawer() {
		setupMenu(false);
		setupHeader();
		setupFooter();
	}

	/**
	 * Open the Drawer if Home button is pressed
	 */
	public boolean onOptionsItemSelected(int id) {

		boolean value;
		switch (id) {
			case android.R.id.home:
				mDrawerLayout.openDrawer(GravityCompat.START);
				value = true;
				break;
			default:
				value = false;
				break;
		}

		return value;
	}

	/**
	 * Set up Menu for Navigation drawer
	 *
	 * @param isUserMenu true to show the user options, false to show the launcher options
	 */
	private void setupMenu(boolean isUserMenu) {
		final Set<NavigationDrawer.Menu> menuSet;
		if (isUserMenu) {
			menuSet = mNavigationDrawer.getUserOptions();

		} else {
			menuSet = mNavigationDrawer.getMenuOptions();
		}

		if (!CollectionUtils.isEmpty(menuSet)) {
			Menu navMenu = mNavigationView.getMenu();
			NavigationDrawer.Menu selectedLauncherMenu = Preferences.getSelectedMenu();
			navMenu.clear();

			for (final NavigationDrawer.Menu menu : menuSet) {
				// The entry index is used as both the item id and its order, and the selection
				// listener relies on the order to find the entry again.
				MenuItem menuItem = navMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle());
				if (menu.getImageResourceId() > 0) {
					menuItem.setIcon(menu.getImageResourceId());
				}
				boolean enebaled = menu.isEnabled();
				// Disabled entries are still added to the menu but hidden.
				menuItem.setVisible(enebaled);
				// Only an entry that both targets the current activity class and carries the
				// stored selection's title is checked, so the check mark follows the screen being
				// shown.
				if (menu.getIntentClass() == mBaseActivity.getClass() && selectedLauncherMenu != null && menu.getTitle().equals(selectedLauncherMenu.getTitle())) {
					// Mark the last selected option as checked
					menuItem.setChecked(true);
				}
			}

			mNavigationView.setNavigationItemSelectedListener(
					new NavigationView.OnNavigationItemSelectedListener() {

						@Override
						public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
							menuItem.setChecked(true);
							// getLauncherOption searches the same set this menu was built from, so
							// a tap in the user menu resolves to a user entry.
							selectLauncherItem(getLauncherOption(menuSet, menuItem.getOrder()));
							mDrawerLayout.closeDrawers();
							return true;
						}
					});
		}
	}

	private void setupHeader() {
		View headerView = mNavigationDrawer.getHeaderView(mBaseActivity);
		if (headerView != null) {
			// Replaces the header at index 0 with the launcher's header instead of adding another
			// one on each setup call.
			mNavigationView.removeHeaderView(mNavigationView.getHeaderView(0));
			mNavigationView.addHeaderView(headerView);
		}
	}

	private void setupFooter() {
		// Any exception from the launcher or the view is printed, and the footer is left as it
		// was.
		try {
			mSpaceMigrationText.setVisibility(mNavigationDrawer.isSpaceUser() ? View.VISIBLE : View.GONE);
			mSpaceMigrationText.setOnClickListener(v -> mNavigationDrawer.openSpaceApp(mBaseActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectLauncherItem(final NavigationDrawer.Menu menu) {
		final NavigationDrawer.Menu mSelectedMenu = Preferences.getSelectedMenu();
		// Compares by reference, so tapping the entry already stored in Preferences does nothing.
		if (mSelectedMenu == null || menu != mSelectedMenu) {
			// User options are never stored as the selected menu, so the stored launcher selection
			// survives visiting them.
			if (!isUserMenu(menu)) {
				Preferences.setSelectedMenu(menu);
			}
			final Actionable action = menu.getAction();
			if (action != null) {
				action.onAction(mBaseActivity);
				// The action keeps the current activity in place, so menu, header and footer are
				// rebuilt here from fresh launcher data.
				setupMenu(false);
				setupHeader();
				setupFooter();

			} else {
				final Class intentClass = menu.getIntentClass();
				final Intent intent = new Intent(mBaseActivity, intentClass);
				mBaseActivity.putExtraWithSharedMemKey(menu, intent);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The launch is posted 250 ms later on the current thread's looper, after the
				// listener has already asked the drawer to close; launchIntent then finishes this
				// activity.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						launchIntent(intent);
					}
				}, 250);
			}
		}
	}

	private boolean isUserMenu(NavigationDrawer.Menu menu) {
		if (mNavigationDrawer != null) {
			final Set<NavigationDrawer.Menu> userOptions = mNavigationDrawer.getUserOptions();
			if (userOptions.contains(menu)) {
				return true;
			}
		}
		return false;
	}

	private void launchIntent(Intent intent) {
		mBaseActivity.startActivity(intent);
		mBaseActivity.finish();
	}

	/**
	 * Returns null when no entry has the given index.
	 */
	private NavigationDrawer.Menu getLauncherOption(Set<NavigationDrawer.Menu> menuSet, int menuId) {
		for (NavigationDrawer.Menu launcherMenu : menuSet) {
			if (launcherMenu.getIndex() == menuId) {
				return launcherMenu;
			}
		}

		return null;
	}

	@Override
	public void onUserMenuSelected() {
		setupMenu(true);
	}

	@Override
	public void onLauncherMenuSelected() {
		setupMenu(false);
	}

	public void openDrawer() {
		// Posted to the main thread so callers on other threads can open the drawer.
		AppUtils.runInMainThread(() -> mDrawerLayout.openDrawer(GravityCompat.START));
	}
}
