package com.raltanor;

import com.raltanor.IdleTimer.IdleTimerModule;
import com.raltanor.Networking.NetworkingModule;
import com.syrivio.www.wenlu.rnModules.PhoneCallModule.PhoneCallModule;
import com.raltanor.dialog.AlertDialogModule;
import com.raltanor.download.ApkDownloadModule;
import com.raltanor.download.ImageSaveModule;
import com.syrivio.www.wenlu.exit.ExitAppModule;
import com.raltanor.hud.HUDModule;
import com.syrivio.www.wenlu.rnModules.location.LocationModule;
import com.raltanor.navigation.NavigationModule;
import com.raltanor.network.NetWokCheckModule;
import com.raltanor.sign.SignModule;
import com.raltanor.sound.SoundModule;
import com.syrivio.www.wenlu.splash.SplashScreenModule;
import com.raltanor.third_login.ThirdLoginModule;
import com.raltanor.version.GetVersionModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyReactPackage implements ReactPackage {
    private ReactApplicationContext reactContext;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call overwrites the stored context with the latest one passed in.
        this.reactContext = reactContext;
        // Every module is newly constructed per call, so a reloaded React context gets its own
        // instances rather than sharing state with the old one.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SplashScreenModule(reactContext));//闪页
        modules.add(new NetWokCheckModule(reactContext));//网络检查
        modules.add(new SignModule(reactContext));//登录
        modules.add(new GetVersionModule(reactContext));//获取版本号
        modules.add(new ApkDownloadModule(reactContext));//apk下载
        modules.add(new AlertDialogModule(reactContext));//Alert
        modules.add(new ThirdLoginModule(reactContext));//第三方登录
        modules.add(new LocationModule(reactContext));//定位
        // Modules from here down carry no label; their JS names come from each module's getName,
        // not from their place in this list.
        modules.add(new NavigationModule(reactContext));
        modules.add(new IdleTimerModule(reactContext));
        modules.add(new PhoneCallModule(reactContext));
        modules.add(new SoundModule(reactContext));
        modules.add(new ImageSaveModule(reactContext));
        modules.add(new ExitAppModule(reactContext));
        modules.add(new HUDModule(reactContext));
        modules.add(new NetworkingModule(reactContext));

        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JavaScript modules are declared for native code to call into.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // No custom native views are registered, so this package adds modules only.
        return Collections.emptyList();
    }
}
