package com.brarerix.android.rootdetection;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;

/**
 * Fallback detector used without Play services: reports rooted if the build has test keys or
 * an su binary runs.
 */
class LocalRootDetector extends RootDetector {

    private RootDetectionAsyncTask mRootDetectionAsyncTask;

    public LocalRootDetector(Context mContext) {
        super(mContext);
    }

    @Override
    public void checkDeviceRootStatus() {
        // A new task is made per call because an AsyncTask can be executed only once.
        mRootDetectionAsyncTask = new RootDetectionAsyncTask();
        mRootDetectionAsyncTask.execute(getCallback());
    }

    @Override
    public void cancel() {
        if (mRootDetectionAsyncTask != null) {
            mRootDetectionAsyncTask.cancel(true);
        }
    }

    private static boolean isTestKeyPresents() {

        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean isSuperUserAvailable() {
        // Each PATH entry is probed for an su file; the loop stops at the first hit.
        String systemPaths[] = System.getenv("PATH").split(":");
        boolean isPresent = false;
        /**
         * Check if su is present in any of the systemPaths
         */
        for (String path : systemPaths) {
            File su = new File(path, "su");
            if (su.exists()) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    /**
     * Checks if super user is executable
     */
    private static boolean isSuperUserExecutable() {
        boolean isExecutable = false;
        if (isSuperUserAvailable()) {
            Process process = null;
            try {
                // Counts as executable if exec does not throw; the command's output and exit code
                // are not read.
                process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
                isExecutable = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
        return isExecutable;
    }

    private static class RootDetectionAsyncTask extends AsyncTask<Callback, Void, Boolean> {

        private Callback mCallback;

        @Override
        protected Boolean doInBackground(Callback... params) {
            mCallback = params[0];
            // Either check suffices, so a release-key build with a working su is reported as rooted.
            return isTestKeyPresents() || isSuperUserExecutable();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // After cancel the callback is skipped, so callers get no result at all.
            if (!isCancelled()) {
                mCallback.onResult(aBoolean);
            }
        }
    }

}
