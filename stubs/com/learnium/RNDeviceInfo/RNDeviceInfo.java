// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
