/*
 * Builds login inputs from the build target's OAuth client info. One method makes a password login
 * request that also carries device identity. The other builds a single sign-on authorize URL with
 * client_id, redirect_uri and response_type=code as query parameters.
 */
package com.brarerix.android.util;

import android.content.Context;
import android.net.Uri;

import com.brarerix.android.Config;
import com.brarerix.android.OAuthClientInfo;
import com.brarerix.android.beans.configuration.LoginRequest;
import com.brarerix.truffle.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils
{
    public static LoginRequest getLoginRequest(final Context context, final String username, final String password)
    {

        String deviceID = AppUtils.getDeviceIdentifier(context);
        String deviceType = AppUtils.getDeviceName();

        OAuthClientInfo clientInfo = Config.getBuildTarget().getOAuthClientInfo();

        // The constructor takes username, password, client id, client secret, device id and device
        // type in that order.
        LoginRequest loginRequest = new LoginRequest(username, password, clientInfo.getClientIdentifier(), clientInfo.getClientSecret(), deviceID, deviceType);

        return loginRequest;
    }

    public static String getSSOWebUrl(String baseUrl)
    {
        String url = "https://" + baseUrl + "/ui/oauth/authorize";

        OAuthClientInfo clientInfo = Config.getBuildTarget().getOAuthClientInfo();

        // HashMap iteration order is unspecified, so the order of the query parameters in the URL
        // can vary.
        Map<String, String> queryModel = new HashMap<String, String>();
        queryModel.put("client_id", clientInfo.getClientIdentifier());
        queryModel.put("redirect_uri", "spr://sso.example");
        queryModel.put("response_type", "code");

        String ssoWebUrl = getUrl(url, queryModel);
        return ssoWebUrl;
    }

    private static String getUrl(final String baseUrl, final Map<String, String> queryModel)
    {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (queryModel != null)
        {
            for (String key : queryModel.keySet())
            {
                // Uri.Builder.appendQueryParameter encodes both key and value, so the redirect
                // URI's colon and slashes are escaped in the query.
                builder.appendQueryParameter(key, queryModel.get(key));
            }
        }
        return builder.build().toString();
    }
}
