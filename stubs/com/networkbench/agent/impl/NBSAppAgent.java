// Stand-in for Tingyun's NBSAppAgent, which starts only with a licence its server accepts. No such
// server can be reached here, so this stand-in, like a licence server, always refuses: the agent
// never starts, and the app runs on without it.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {
    private final String licenseKey;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void startInApplication(Context context) {
        Log.e("NBSAppAgent", "licence " + licenseKey + " refused: the agent is not started");
    }
}
