package com.brarerix.android;

/**
 * The build target in force: the system property "brarerix.target" (a BuildTarget name), LOCAL if unset.
 */
public class Config {

    public static BuildTarget getBuildTarget() {
        // valueOf throws IllegalArgumentException for a name that is not a BuildTarget.
        return BuildTarget.valueOf(System.getProperty("brarerix.target", BuildTarget.LOCAL.name()));
    }
}
