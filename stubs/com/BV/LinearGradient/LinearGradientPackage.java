// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

public class LinearGradientPackage extends MainReactPackage {
}
