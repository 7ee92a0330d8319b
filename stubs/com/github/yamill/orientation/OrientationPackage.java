// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.github.yamill.orientation;

import com.facebook.react.shell.MainReactPackage;

public class OrientationPackage extends MainReactPackage {
}
