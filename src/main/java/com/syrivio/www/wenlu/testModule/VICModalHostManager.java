/*
 * Registers the stock React Native modal host under the name "VICModalHostView" so JavaScript can
 * address it separately. View creation defers unchanged to the base manager.
 */
package com.syrivio.www.wenlu.testModule;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.modal.ReactModalHostView;

@ReactModule(name = VICModalHostManager.REACT_CLASS)
public class VICModalHostManager extends ReactModalHostManager {

    protected static final String REACT_CLASS = "VICModalHostView";

    @Override
    protected ReactModalHostView createViewInstance(ThemedReactContext reactContext) {
        return super.createViewInstance(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
