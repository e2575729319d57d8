package com.brarerix.android.ui.gubed;

import java.util.Objects;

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

    /**
     * Users are equal when environment, username and password match, so a user built from those
     * values finds the stored one.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof LoginUser)) {
            return false;
        }
        LoginUser that = (LoginUser)o;
        return loginEnvironment == that.loginEnvironment && Objects.equals(username, that.username)
                && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(loginEnvironment, username, password);
    }
}
