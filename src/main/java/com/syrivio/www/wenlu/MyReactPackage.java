/*
 * Registers the app's native code with React Native: createNativeModules builds a fresh list of
 * feature modules, each given the same ReactApplicationContext, createViewManagers returns three
 * custom view managers, and createJSModules declares none. React Native calls these methods when
 * it builds its module registry, and the returned instances are what JS can reach.
 */
package com.syrivio.www.wenlu;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.syrivio.www.wenlu.IMSDKModule.IMSDKModule;
import com.syrivio.www.wenlu.rnModules.IdleTimer.IdleTimerModule;
import com.raltanor.Networking.NetworkingModule;
import com.syrivio.www.wenlu.rnModules.PhoneCallModule.PhoneCallModule;
import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatModel;
import com.syrivio.www.wenlu.channel.GetChannelNameModule;
import com.syrivio.www.wenlu.dialog.AlertDialogModule;
import com.syrivio.www.wenlu.download.ApkDownloadModule;
import com.syrivio.www.wenlu.download.ImageSaveModule;
import com.syrivio.www.wenlu.exit.ExitAppModule;
import com.syrivio.www.wenlu.rnModules.hud.HUDModule;
import com.syrivio.www.wenlu.rnModules.location.LocationModule;
import com.syrivio.www.wenlu.rnModules.navigation.NavigationModule;
import com.syrivio.www.wenlu.rnModules.network.NetWokCheckModule;
import com.syrivio.www.wenlu.payModule.PayModule;
import com.syrivio.www.wenlu.sign.SignModule;
import com.syrivio.www.wenlu.sound.SoundModule;
import com.syrivio.www.wenlu.splash.SplashScreenModule;
import com.syrivio.www.wenlu.testModule.VICModalHostManager;
import com.syrivio.www.wenlu.testModule.VIC_EditTextManager;
import com.syrivio.www.wenlu.testModule.VIC_TextInputManager;
import com.syrivio.www.wenlu.rnModules.third_login.ThirdLoginModule;
import com.syrivio.www.wenlu.rnModules.third_share.ThirdShareModule;
import com.syrivio.www.wenlu.rnModules.version.GetVersionModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册包类语句
 */
public class MyReactPackage implements ReactPackage {
    /**
     * Holds the context passed to the most recent createNativeModules call; each call overwrites
     * it.
     */
    private ReactApplicationContext reactContext;
    /**
     * 创建自己的module
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        // A new list and new module instances come from every call, so no module instance is
        // shared between contexts; modules are added in the order listed.
        List<NativeModule> modules = new ArrayList<>();
        //此处可以添加多个自定义module类
        modules.add(new SplashScreenModule(reactContext));
        modules.add(new NetWokCheckModule(reactContext));
        modules.add(new SignModule(reactContext));
        modules.add(new GetVersionModule(reactContext));
        modules.add(new ApkDownloadModule(reactContext));
        modules.add(new AlertDialogModule(reactContext));
        modules.add(new ThirdLoginModule(reactContext));
        modules.add(new LocationModule(reactContext));
        modules.add(new NavigationModule(reactContext));
        modules.add(new IdleTimerModule(reactContext));
        modules.add(new PhoneCallModule(reactContext));
        modules.add(new SoundModule(reactContext));

        modules.add(new ImageSaveModule(reactContext));
        modules.add(new ExitAppModule(reactContext));
        modules.add(new HUDModule(reactContext));
        modules.add(new NetworkingModule(reactContext));
        modules.add(new GetChannelNameModule(reactContext));
        modules.add(new PayModule(reactContext));
        modules.add(new ThirdShareModule(reactContext));
        modules.add(new IMSDKModule(reactContext));
        modules.add(new WLWeiChatModel(reactContext));

        return modules;
    }


    /**
     * 创建自己的JSModule
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JavaScript modules are declared, and the empty list returned is immutable.
        return Collections.emptyList();
    }

    /**
     * 创建自己的ViewManager
     */
    @Override

    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list over the three managers; the explicit type
        // argument makes it a List of ViewManager rather than of a narrower common type.
        return Arrays.<ViewManager>asList(
                //此处可以添加多个自定义viewManager类
                new VIC_EditTextManager(),
                new VIC_TextInputManager(),
                new VICModalHostManager()
        );

    }
}
