/*
 * Detects a rooted device by requesting a SafetyNet attestation and checking the signed answer.
 * Each check creates a fresh async task that holds the context weakly. In the background, the task
 * builds a fresh nonce, sends the request and registers listeners. Those listeners, not the task's
 * return value, deliver the verdict through the callback. Every failure path reports rooted: a
 * collected context, a failed request, an unparsable JWS, a bad signature or host, a CTS profile
 * mismatch and a nonce mismatch.
 */
package com.brarerix.android.rootdetection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.json.webtoken.JsonWebSignature;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.util.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Random;

import brarerix.javax.net.ssl.DefaultHostnameVerifier;

class PlayServiceRootDetector extends RootDetector {

    /**
     * Holds only the most recent task, so cancel reaches the last check started.
     */
    private RootDetectionAsyncTask mRootDetectionAsyncTask;

    public PlayServiceRootDetector(Context context) {
        super(context);
    }

    @Override
    public void checkDeviceRootStatus() {
        // getContext throws IllegalStateException when the detector has no context.
        mRootDetectionAsyncTask = new RootDetectionAsyncTask(getContext());
        // getCallback yields a no-op when the caller's callback has been collected, so results
        // then go nowhere.
        mRootDetectionAsyncTask.setCallback(getCallback());
        mRootDetectionAsyncTask.execute();
    }

    @Override
    public void cancel() {
        if (mRootDetectionAsyncTask != null) {
            mRootDetectionAsyncTask.cancel(true);
        }
    }

    private static class RootDetectionAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Logs under the RootDetector class, not this one.
         */
        private static final Logger LOGGER = Truffle.getLogger(RootDetector.class);
        /**
         * A cryptographic generator keeps the random part of each nonce unpredictable.
         */
        private static final Random RANDOM = new SecureRandom();

        /**
         * Weak, so a pending attestation does not keep an activity context alive.
         */
        private WeakReference<Context> mContextWeakReference;
        private static final DefaultHostnameVerifier HOSTNAME_VERIFIER =
                new DefaultHostnameVerifier();

        private Callback mCallback;

        RootDetectionAsyncTask(Context context) {
            mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The verdict arrives later through the listeners registered below.
            checkRootWithPlayService();
            return null;
        }

        private void checkRootWithPlayService() {
            String nonceData = "Safety Net Sample: " + System.currentTimeMillis();
            byte[] nonce = getRequestNonce(nonceData);

            // If the context was collected before the request starts, the device is reported as
            // rooted.
            if (mContextWeakReference != null && mContextWeakReference.get() != null) {
                SafetyNet.getClient(mContextWeakReference.get())
                        .attest(nonce, "YOUR_SAFETY_NET_API_KEY")
                        .addOnSuccessListener(attestationResponse -> {
                            String jwsResult = attestationResponse.getJwsResult();
                            JsonWebSignature jws = getJsonWebSignature(jwsResult);

                            // A response that fails to parse counts as rooted.
                            if (jws == null) {
                                mCallback.onResult(true);
                            } else {
                                AttestationStatement ats =
                                        (AttestationStatement) jws.getPayload();

                                // Needs a valid signature chained to the attestation host, the
                                // nonce of this request and a matching CTS profile; any failing
                                // means rooted.
                                boolean basicIntegrity =
                                        verifyCertificateAndHostName(jws) && ats.isCtsProfileMatch()
                                                && Base64.encodeToString(nonce, Base64.NO_WRAP)
                                                .equals(ats.get("nonce"));

                                // The callback receives the inverse: intact integrity means not
                                // rooted (false).
                                mCallback.onResult(!basicIntegrity);
                            }
                        }).addOnFailureListener(e -> {
                    LOGGER.LOGD("Error: " + e.getMessage());
                    // Any request failure is reported as rooted after logging.
                    mCallback.onResult(true);
                });
            } else {
                mCallback.onResult(true);
            }
        }

        private byte[] getRequestNonce(String data) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Nonce layout is 24 random bytes followed by the text in the default charset; the
            // 19-character prefix plus a 13-digit millisecond value gives 24 + 32 = 56 bytes.
            byte[] randomBytes = new byte[24];
            RANDOM.nextBytes(randomBytes);
            try {
                bytes.write(randomBytes);
                bytes.write(data.getBytes());
            } catch (IOException e) {
                // On a write failure the nonce is null.
                return null;
            }
            return bytes.toByteArray();
        }

        private static JsonWebSignature getJsonWebSignature(String jwsResult) {
            try {
                // Setting the payload class is what makes the AttestationStatement cast in the
                // success listener valid.
                return JsonWebSignature.parser(JacksonFactory.getDefaultInstance())
                        .setPayloadClass(AttestationStatement.class).parse(jwsResult);
            } catch (IOException e) {
                LOGGER.LOGD(e);
            }
            return null;
        }

        private static boolean verifyCertificateAndHostName(JsonWebSignature jws) {
            try {
                X509Certificate cert = jws.verifySignature();
                // A null certificate counts as failed verification.
                if (cert == null) {
                    return false;
                }
                // Beyond a valid signature, the signing leaf certificate must also match the
                // attestation host.
                return verifyHostname("attest.android.com", cert);
            } catch (GeneralSecurityException e) {
                LOGGER.LOGD("Failure: Error during cryptographic verification of the JWS signature.");
                return false;
            }
        }

        private static boolean verifyHostname(String hostname, X509Certificate leafCert) {

            // An empty hostname or a null certificate fails before the verifier is consulted.
            return !TextUtils.isEmpty(hostname) && leafCert != null &&
                    HOSTNAME_VERIFIER.verify(hostname, leafCert);
        }

        /**
         * Must be called before execute, since every listener path calls mCallback.
         */
        public void setCallback(Callback callback) {
            mCallback = callback;
        }
    }
}
