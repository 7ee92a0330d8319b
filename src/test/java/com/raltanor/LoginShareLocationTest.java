/*
 * Drives the third-party login, share and location modules and checks what each reports to JS.
 * Login and share answers are produced by invoking the listener the module registered on a
 * ShareSDK platform directly, as the SDK would after a user action. The location test installs a
 * Geocoder shadow whose result list it swaps during the run. It uses the shadow location manager
 * and a granted permission to control when a location can be sent.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import cn.sharesdk.framework.Platform;
import com.facebook.react.bridge.JavaOnlyMap;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LoginShareLocationTest extends HostTestBase {
    @Test
    public void shareSdkLoginReportsNoClientAndMapsAnAnswer() throws Exception {
        // Type 24 with callback name qq. The test expects the toast and a reply map whose code is
        // -2.
        host.call("ThirdLoginModule", "authorize", 24, "qq");
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(-2, ((JavaOnlyMap) await("qq").get(0)).get("code"));
        // An unrecognised type 99 also gets code -2.
        host.call("ThirdLoginModule", "authorize", 99, "unknown");
        assertEquals(-2, ((JavaOnlyMap) await("unknown").get(0)).get("code"));

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Calls the module's listener as the SDK would: cancel gives code -3. A completed
        // user-info action then gives a JSON string whose type is qq and whose data is the
        // serialised empty map.
        qq.getPlatformActionListener().onCancel(qq, Platform.ACTION_USER_INFOR);
        assertEquals(-3, ((JavaOnlyMap) await("qq").get(0)).get("code"));
        qq.getPlatformActionListener().onComplete(qq, Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
        JSONObject user = new JSONObject((String) await("qq").get(0));
        assertEquals("qq", user.getString("type"));
        assertEquals("{}", user.getString("data"));

        Object[] answer = new Object[1];
        // Calls the module directly with a lambda callback instead of going through the host. The
        // one-element array lets the lambda store the reply.
        new com.raltanor.third_login.ThirdLoginModule(host.getCurrentReactContext()).authorize(1, args -> answer[0] = args[0]);
        idle();
        assertEquals(-2, ((JavaOnlyMap) answer[0]).get("code"));
    }

    /**
     * Share payload, turned into a map by jsObject for every share call below.
     */
    private static final String CONTENT = "{\"title\":\"好课\",\"text\":\"一起学\",\"url\":\"https://course.example/1\",\"imageScr\":\"https://course.example/1.png\"}";

    @Test
    public void shareAnswersPerPlatform() {
        // Platform 0 answers "-1".
        host.call("ThirdShareModule", "shareAction", 0, jsObject(CONTENT), "wechat");
        assertEquals("-1", await("wechat").get(0));
        host.call("ThirdShareModule", "shareAction", 2, jsObject(CONTENT), "qq");
        // The platform 2 reply is absent right after the call and only appears once await idles
        // the looper, so it is posted rather than sent during the call.
        assertTrue(messages("qq").isEmpty());
        assertEquals("-2", await("qq").get(0));

        host.call("ThirdShareModule", "shareAction", 3, jsObject(CONTENT), "weibo");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Completing and then cancelling the share yields "0" and then "-3" in that order, so the
        // listener answers both events.
        weibo.getPlatformActionListener().onComplete(weibo, Platform.ACTION_SHARE, new HashMap<String, Object>());
        weibo.getPlatformActionListener().onCancel(weibo, Platform.ACTION_SHARE);
        assertEquals("0", messages("weibo").get(0).args.get(0));
        assertEquals("-3", messages("weibo").get(1).args.get(0));
        // Only checks that subscribe runs without throwing.
        host.call("ThirdShareModule", "subscribe");
    }

    /** The device's geocoder, which knows one address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static and mutable so the test can change the shadow's answer mid-run. It starts empty.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void locationIsSentAsProvinceAndCity() {
        // Two getLocation calls with no permission and no fix. After five seconds of looper time,
        // nothing may have been sent.
        host.call("LocationModule", "getLocation");
        host.call("LocationModule", "getLocation");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(messages("sendLocation").isEmpty());

        // Granting the permission, setting a GPS last-known fix and giving the geocoder one
        // address let a pending attempt succeed. Ten more looper seconds must give exactly one
        // sendLocation, although getLocation was called twice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, messages("sendLocation").size());
        // The message is the admin area and locality joined by a comma.
        assertEquals("浙江省,杭州市", messages("sendLocation").get(0).args.get(0));
    }
}
