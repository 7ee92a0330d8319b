// Stand-in for a React Native library's package that MainApplication lists: it registers nothing here.
package com.RNFetchBlob;

import com.facebook.react.shell.MainReactPackage;

public class RNFetchBlobPackage extends MainReactPackage {
}
