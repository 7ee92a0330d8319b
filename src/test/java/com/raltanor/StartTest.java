/*
 * Checks the app's start-up as HostTestBase performs it. It covers the Application class, a
 * refusal logged under the tag read below, the splash dialog, and the React context's current
 * activity being the started MainActivity. A second test maps each listed JS module name and view
 * name to the class it must resolve to. A third makes one round trip through a native module.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class StartTest extends HostTestBase {
    @Test
    public void appStartsBehindRefusedLicenceAndShowsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // One log entry under that tag containing "refused" is enough; the loop ORs the check over
        // all entries.
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NBSAppAgent")) {
            refused |= item.msg.contains("refused");
        }
        assertTrue(refused);
        // The latest dialog Robolectric recorded must still be showing after setup.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The React context must point at the same activity instance the controller built, and
        // that activity must not be finishing.
        assertSame(activity, host.getCurrentReactContext().getCurrentActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyNameResolvesToTheFirstRegistration() {
        // Maps each JS name to the fully qualified class getModule must return. The key doubles as
        // the assertion message, so a mismatch names the module, and insertion order keeps the
        // check order stable.
        Map<String, String> modules = new LinkedHashMap<>();
        modules.put("VideoViewMoudle", "cn.jzvd.VideoViewMoudle");
        modules.put("VideoViewMoudleTwo", "cn.jzvd.vic.VideoViewMoudleTwo");
        modules.put("SplashScreen", "com.syrivio.www.wenlu.splash.SplashScreenModule");
        modules.put("SignModule", "com.syrivio.www.wenlu.sign.SignModule");
        modules.put("ApkDownloadModule", "com.syrivio.www.wenlu.download.ApkDownloadModule");
        modules.put("ImageSaveModule", "com.syrivio.www.wenlu.download.ImageSaveModule");
        modules.put("AlertDialog", "com.syrivio.www.wenlu.dialog.AlertDialogModule");
        modules.put("SoundModule", "com.syrivio.www.wenlu.sound.SoundModule");
        modules.put("GetChannelNameModule", "com.syrivio.www.wenlu.channel.GetChannelNameModule");
        modules.put("PayModule", "com.syrivio.www.wenlu.payModule.PayModule");
        modules.put("IMSDKModule", "com.syrivio.www.wenlu.IMSDKModule.IMSDKModule");
        modules.put("ExitAppModule", "com.syrivio.www.wenlu.exit.ExitAppModule");
        modules.put("NetWokCheckModule", "com.syrivio.www.wenlu.rnModules.network.NetWokCheckModule");
        modules.put("GetVersionModule", "com.syrivio.www.wenlu.rnModules.version.GetVersionModule");
        modules.put("LocationModule", "com.syrivio.www.wenlu.rnModules.location.LocationModule");
        modules.put("ThirdLoginModule", "com.syrivio.www.wenlu.rnModules.third_login.ThirdLoginModule");
        modules.put("NavigationModule", "com.syrivio.www.wenlu.rnModules.navigation.NavigationModule");
        modules.put("IdleTimerModule", "com.syrivio.www.wenlu.rnModules.IdleTimer.IdleTimerModule");
        modules.put("PhoneCallModule", "com.syrivio.www.wenlu.rnModules.PhoneCallModule.PhoneCallModule");
        modules.put("HUDModule", "com.syrivio.www.wenlu.rnModules.hud.HUDModule");
        modules.put("ThirdShareModule", "com.syrivio.www.wenlu.rnModules.third_share.ThirdShareModule");
        modules.put("WLWeiChatModel", "com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatModel");
        modules.put("NetworkingModule", "com.raltanor.Networking.NetworkingModule");
        for (Map.Entry<String, String> module : modules.entrySet()) {
            assertEquals(module.getKey(), module.getValue(), host.getModule(module.getKey()).getClass().getName());
        }
        // Same check for view managers, keyed by the name JS uses to create a view.
        Map<String, String> views = new LinkedHashMap<>();
        views.put("MyVideo", "cn.jzvd.VideoViewManager");
        views.put("MyVideoTwo", "cn.jzvd.vic.VideoViewManagerTwo");
        views.put("VIC_EditText", "com.syrivio.www.wenlu.testModule.VIC_EditTextManager");
        views.put("VICAndroidTextInput", "com.syrivio.www.wenlu.testModule.VIC_TextInputManager");
        views.put("VICModalHostView", "com.syrivio.www.wenlu.testModule.VICModalHostManager");
        for (Map.Entry<String, String> view : views.entrySet()) {
            assertEquals(view.getKey(), view.getValue(), host.getViewManager(view.getKey()).getClass().getName());
        }
    }

    @Test
    public void aCallThroughTheStartedHostCallsBack() {
        // createSign on "a=1" must answer a 32-character string. Only the length is checked, not
        // the value.
        host.call("SignModule", "createSign", "a=1", "signed");
        assertEquals(32, ((String) await("signed").get(0)).length());
    }
}
