/*
 * Holds the saved accounts as one list per environment; LoginStore serializes this object to JSON.
 */
package com.brarerix.android.ui.gubed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUsers
{
    public Map<LoginBuildTarget.LoginEnvironment, List<LoginUser>> users;

    public LoginUsers()
    {
        users = new HashMap<LoginBuildTarget.LoginEnvironment, List<LoginUser>>();
    }
}
