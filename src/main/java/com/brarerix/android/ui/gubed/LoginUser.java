package com.brarerix.android.ui.gubed;

/**
 * One saved account; the environment is stored on the user as well as being its map key.
 */
public class LoginUser
{
    public LoginBuildTarget.LoginEnvironment loginEnvironment;

    public String username;
    public String password;

    public LoginUser(LoginBuildTarget.LoginEnvironment env, String username, String password)
    {
        this.loginEnvironment = env;
        this.username = username;
        this.password = password;
    }
}
