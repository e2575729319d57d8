/*
 * Keeps one process-wide LoginUsers object and persists it as JSON in the file "loginStore.data".
 * getLoginUsers loads that file on first use and falls back to an empty set. The add and remove
 * methods change the shared object in place and pass it to saveLoginUsers. saveLoginUsers replaces
 * the cache at once, then writes the file and calls the listener on a newly started thread.
 */
package com.brarerix.android.ui.gubed;

import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.util.IOUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginStore
{
    /**
     * Shared cache: null until the first getLoginUsers call, and again after deleteLoginUsers.
     */
    private static LoginUsers loginUsers = null;

    public static void addUser(LoginBuildTarget.LoginEnvironment env, String username, String password,
            Callbacks listener)
    {
        // No duplicate check is made, so adding the same account twice stores it twice in that
        // environment's list.
        LoginUser user = new LoginUser(env, username, password);
        saveUser(env, user, listener);
    }

    private static void saveUser(LoginBuildTarget.LoginEnvironment env, LoginUser user, Callbacks listener)
    {
        LoginUsers loginUsers = getLoginUsers();
        Map<LoginBuildTarget.LoginEnvironment, List<LoginUser>> users = loginUsers.users;

        // Add this user to the LoginUsers
        if (users.containsKey(env)) {
            List<LoginUser> userList = users.get(env);
            userList.add(user);
        } else {
            List<LoginUser> userList = new ArrayList<LoginUser>();
            userList.add(user);

            users.put(env, userList);
        }

        saveLoginUsers(loginUsers, listener);
    }

    public static void removeUser(LoginBuildTarget.LoginEnvironment env, String username, String password,
            Callbacks listener)
    {
        LoginUser user = new LoginUser(env, username, password);
        deleteUser(env, user, listener);
    }

    /**
     * Removes every given user from each environment list by LoginUser equality, which compares
     * environment, username and password. List.remove drops only the first match, so an account
     * stored twice keeps one copy. Lists that become empty stay in the map; the fragment skips
     * them.
     */
    public static void removeUsers(List<LoginUser> loginUsers, Callbacks listener)
    {
        LoginUsers obj = getLoginUsers();

        Map<LoginBuildTarget.LoginEnvironment, List<LoginUser>> map = obj.users;

        for (LoginBuildTarget.LoginEnvironment environment : map.keySet()) {
            List<LoginUser> userList = map.get(environment);

            for (LoginUser loginUser : loginUsers) {
                if (userList.contains(loginUser)) {
                    userList.remove(loginUser);
                }
            }
        }

        saveLoginUsers(obj, listener);
    }

    private static void deleteUser(LoginBuildTarget.LoginEnvironment env, LoginUser user, Callbacks listener)
    {
        LoginUsers loginUsers = getLoginUsers();
        Map<LoginBuildTarget.LoginEnvironment, List<LoginUser>> users = loginUsers.users;

        // Remove this user from the LoginUsers
        if (users.containsKey(env)) {
            List<LoginUser> userList = users.get(env);
            // Removes by equality; if the user is absent, the list is unchanged but the save still
            // runs.
            userList.remove(user);
        }

        saveLoginUsers(loginUsers, listener);
    }

    public static void saveLoginUsers(final LoginUsers loginUsers, final Callbacks listener)
    {
        // The cache is updated before the write thread starts, so reads right after this call
        // already see the change.
        LoginStore.loginUsers = loginUsers;

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                IOUtils.serialize(GsonHelper.getGsonInstance().toJson(loginUsers), "loginStore.data");

                if (null != listener) {
                    // Runs on the writer thread, not the caller's thread; listeners that touch
                    // views must switch threads themselves.
                    listener.onLoginStoreUpdate();
                }
            }
        }).start();
    }

    public static LoginUsers getLoginUsers()
    {
        return getLoginUsers(true);
    }

    public static LoginUsers getLoginUsers(boolean cached)
    {
        // The file is read only when needed. The null check is repeated under the class lock so
        // that only one thread parses and assigns the cache; a parse failure is logged and leaves
        // it null.
        if (!cached || loginUsers == null) {
            String json = (String)IOUtils.deserialize("loginStore.data");

            synchronized (LoginStore.class) {
                if (loginUsers == null) {
                    try {
                        loginUsers = GsonHelper.getGsonInstance().fromJson(json, LoginUsers.class);
                    } catch (Exception e) {
                        Truffle.getLogger(LoginStore.class).LOGD(e.getClass().getName(),
                                e.getMessage());
                    }
                }
            }
        }

        // Guarantees a non-null result. The empty set lives only in memory until the next save
        // writes it.
        if (loginUsers == null) {
            loginUsers = new LoginUsers();
        }

        return loginUsers;
    }

    public static boolean deleteLoginUsers()
    {
        // Clearing the cache makes the next getLoginUsers read the file again; the return value is
        // whatever IOUtils.delete reports.
        loginUsers = null;
        return IOUtils.delete("loginStore.data");
    }

    static public interface Callbacks
    {
        public void onLoginStoreUpdate();
    }
}
