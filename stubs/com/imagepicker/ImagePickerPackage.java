// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
