/*
 * Exposes a loading spinner and a toast to React Native JavaScript under the name HUDModule. show
 * and showWithText both call hide first, then build a spin-indeterminate KProgressHUD on the
 * current activity and keep it in the hud field. hide dismisses whichever HUD that field last
 * received.
 */
package com.syrivio.www.wenlu.rnModules.hud;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.kaopiz.kprogresshud.KProgressHUD;

public class HUDModule extends ReactContextBaseJavaModule {
  private final String ClassModuleName = "HUDModule";
  /**
   * Holds the last HUD built by show or showWithText. hide dismisses it but leaves the reference
   * set.
   */
  private KProgressHUD hud;
  private Activity mActivity;
  private ReactApplicationContext reactContext; //RN的全局Context

  public HUDModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }
  @ReactMethod
  public void show(){

            try {
              // A HUD shown earlier is hidden before the hud reference is replaced.
              hide();
              hud = KProgressHUD.create(this.reactContext.getCurrentActivity())
                      .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                      .show();

            } catch (Exception e) {
              // Any exception from building or showing the HUD is only printed, so the JS call
              // still returns normally.
              e.printStackTrace();
            }



  }
  @ReactMethod
  public void showWithText(final String text){
    // Create a custom HUD object and configure it to your needs
      hide();
      hud = KProgressHUD.create(this.reactContext.getCurrentActivity())
              .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
              .setLabel(text)


                      .show();


  }
  @ReactMethod
  public void hide(){
    final Activity activity =this.reactContext.getCurrentActivity();
      // With no current activity nothing is dismissed, and the field keeps the old HUD.
      if(hud!= null && activity!=null){
          hud.dismiss();
      }
  }
  @ReactMethod
  public void showToastWithText(String text){
    // A long toast needs no HUD state and does not call hide.
    Toast.makeText(getCurrentActivity(), text, Toast.LENGTH_LONG).show();
  }

  @Override
  public String getName() {
    return ClassModuleName;
  }
}
