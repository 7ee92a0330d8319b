/*
 * Registers the stock React Native modal host under the view name VICModalHostView. View creation
 * just defers to ReactModalHostManager, so only the name seen from JavaScript differs.
 */
package com.syrivio.www.wenlu.rnUIManager

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.modal.ReactModalHostManager
import com.facebook.react.views.modal.ReactModalHostView

@ReactModule(name = VICModalHostManager.REACT_CLASS)
class VICModalHostManager : ReactModalHostManager() {

    companion object{
        const val REACT_CLASS:String = "VICModalHostView"
    }
    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ReactModalHostView {
        return super.createViewInstance(reactContext)
    }
}
