/*
 * Calls small native modules through the React host and checks what each one changes: the request
 * sign, version and channel lookups, navigation-bar flags and colour, keeping the screen on, the
 * dialer intent, and a NotifyObject round trip. idle lets work that a module posts to the UI
 * thread run before the check.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.syrivio.www.wenlu.notification.NotifyObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

public class DeviceModulesTest extends HostTestBase {
    @Test
    public void createSignIsTheUpperCaseMd5OfTheParamsAndKey() throws Exception {
        host.call("SignModule", "createSign", "uid=7", "signed");
        // The expected sign is the MD5 of params + "&sign_key=" + key, written as 32 upper-case
        // hex digits. Signum 1 keeps the BigInteger positive, and %032X puts back leading zeros,
        // so a digest starting 0x0A still yields 32 characters.
        byte[] digest = MessageDigest.getInstance("MD5").digest("uid=7&sign_key=SIGN_KEY_PLACEHOLDER".getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, digest)), await("signed").get(0));
    }

    @Test
    public void versionCodeAndNameComeFromTheManifest() {
        host.call("GetVersionModule", "getVersionCode", "code");
        host.call("GetVersionModule", "getVersionName", "name");
        // Both values come back as strings, the version code 1 included.
        assertEquals("1", await("code").get(0));
        assertEquals("1.0.0", await("name").get(0));
    }

    @Test
    public void channelIsTheMetaDataUnlessTheAppIsDebuggable() {
        host.call("GetChannelNameModule", "getChannelName", "release");
        // A non-debuggable app answers with its RALTANOR_CHANNEL meta-data.
        assertEquals("official", await("release").get(0));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Removes the meta-data key so the next lookup finds none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.remove("RALTANOR_CHANNEL");
        Object[] kotlinChannel = new Object[1];
        // Calls the module object directly and catches its callback argument in a one-slot array;
        // with no key it answers an empty string.
        new com.syrivio.www.wenlu.rnModules.channel.GetChannelNameModule(host.getCurrentReactContext())
                .getChannelName(args -> kotlinChannel[0] = args[0]);
        assertEquals("", kotlinChannel[0]);
        // Flags the app debuggable; the channel must then come back empty through the host too.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        host.call("GetChannelNameModule", "getChannelName", "debug");
        assertEquals("", await("debug").get(0));
    }

    @Test
    public void navigationBarHidesShowsTurnsBlackAndIsReported() {
        View decor = activity.getWindow().getDecorView();
        host.call("NavigationModule", "hideNavigation", true);
        idle();
        // hideNavigation(true) must set these three flags together, and false must clear them back
        // to visible.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                decor.getSystemUiVisibility());
        host.call("NavigationModule", "hideNavigation", false);
        idle();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        host.call("NavigationModule", "setNavigationBlack");
        idle();
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
        host.call("NavigationModule", "checkDeviceHasNavigationBar", "hasBar");
        // Only the answer's type is checked, since whether a navigation bar exists depends on the
        // device.
        assertEquals(Boolean.class, await("hasBar").get(0).getClass());
    }

    @Test
    public void keepRightKeepsTheScreenOn() {
        host.call("IdleTimerModule", "keepRight");
        idle();
        // A nonzero mask means FLAG_KEEP_SCREEN_ON is set on the window.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        host.call("IdleTimerModule", "keepRight");
        // A second keepRight followed by tearing the activity down must run without error.
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void awakePhoneCallOpensTheDialer() {
        host.call("PhoneCallModule", "awakePhoneCall", "10086");
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void notifyObjectSurvivesToAndFrom() throws Exception {
        NotifyObject notice = new NotifyObject();
        notice.title = "开课提醒";
        notice.times = Arrays.asList(1700000000000L, 1700003600000L);
        notice.activityClass = MainActivity.class;
        // Writing with to and reading back with from must give a new object with equal title,
        // times and activity class.
        NotifyObject back = NotifyObject.from(NotifyObject.to(notice));
        assertNotSame(notice, back);
        assertEquals("开课提醒", back.title);
        assertEquals(notice.times, back.times);
        assertEquals(MainActivity.class, back.activityClass);
    }
}
