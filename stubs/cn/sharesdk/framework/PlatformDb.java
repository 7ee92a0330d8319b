// Stand-in for ShareSDK's store of a platform's signed-in user.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> data = new LinkedHashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
