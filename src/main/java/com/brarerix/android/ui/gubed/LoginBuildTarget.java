/*
 * Lists the login environments, each tied to a BuildTarget, and fixes the order in which the
 * add-user spinner shows them.
 */
package com.brarerix.android.ui.gubed;

import com.brarerix.android.BuildTarget;

import java.util.Arrays;
import java.util.List;

public class LoginBuildTarget {

    public enum LoginEnvironment {
        /**
         * Prod and HPC_Prod1 share BuildTarget.PROD, so the build target alone does not tell them
         * apart.
         */
        Prod(BuildTarget.PROD),
        Prod0(BuildTarget.PROD0),
        Prod2(BuildTarget.PROD2),
        Prod3(BuildTarget.PROD3),
        Prod4(BuildTarget.PROD4),
        HPC_Prod1(BuildTarget.PROD),
        NQA(BuildTarget.NQA),
        HPC_QA(BuildTarget.HPCQA),
        Staging(BuildTarget.STAGING),
        Local(BuildTarget.LOCAL);

        LoginEnvironment(BuildTarget buildTarget) {
            this.mBuildTarget = buildTarget;
        }

        private BuildTarget mBuildTarget;

        public BuildTarget getBuildTarget() {
            return mBuildTarget;
        }
    }

    /**
     * This order, not the declaration order, drives the spinner: Staging comes first and Local
     * last.
     */
    public static final List<LoginEnvironment> loginEnvironments = Arrays.asList(
            LoginEnvironment.Staging,
            LoginEnvironment.NQA,
            LoginEnvironment.HPC_QA,
            LoginEnvironment.Prod,
            LoginEnvironment.Prod0,
            LoginEnvironment.Prod2,
            LoginEnvironment.Prod3,
            LoginEnvironment.Prod4,
            LoginEnvironment.HPC_Prod1,
            LoginEnvironment.Local
    );
}
