/*
 * Handles the splash screen's domain request. The JSON is parsed by ContentParser.parseDomain, and
 * a DomainConfig found under "domain" is saved through ProtocolChecker. The splash screen moves on
 * whether or not one was found.
 */
package sstore;

import com.braratec.action.ui.splash.SplashActivity;

import java.util.Map;

import org.json.JSONObject;

public class SplashDomainCallback implements JsonCallback {
    final SplashActivity activity;

    public SplashDomainCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.handleDomain((JSONObject)response);
    }

    public void handleDomain(JSONObject response) {
        Map result = ContentParser.parseDomain(response);
        DomainConfig domain = (DomainConfig)result.get("domain");
        if(domain != null) {
            ProtocolChecker.getInstance().saveProtocol(domain);
        }

        SplashActivity.navigateFromSplash(this.activity);
    }
}
