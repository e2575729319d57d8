/*
 * Keeps the selected drawer menu in a static field, defaulting to the launcher's home menu.
 */
package com.brarerix.truffle;

public class Preferences {

    private static NavigationDrawer.Menu sSelectedMenu;

    public static void setSelectedMenu(NavigationDrawer.Menu menu) {
        // Null is ignored, so a selection can only be removed through clearData.
        if (menu != null) {
            sSelectedMenu = menu;
        }
    }

    public static NavigationDrawer.Menu getSelectedMenu() {
        if (sSelectedMenu == null) {
            sSelectedMenu = Truffle.getLauncher().getHomeMenu();
        }
        return sSelectedMenu;
    }
    public static void clearData(){
        sSelectedMenu = null;
    }
}
