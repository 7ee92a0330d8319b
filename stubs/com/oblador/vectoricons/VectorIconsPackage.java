// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.oblador.vectoricons;

import com.facebook.react.shell.MainReactPackage;

public class VectorIconsPackage extends MainReactPackage {
}
