// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.reactnativecomponent.swiperefreshlayout;

import com.facebook.react.shell.MainReactPackage;

public class RCTSwipeRefreshLayoutPackage extends MainReactPackage {
}
