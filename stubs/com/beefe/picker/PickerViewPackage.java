// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.beefe.picker;

import com.facebook.react.shell.MainReactPackage;

public class PickerViewPackage extends MainReactPackage {
}
