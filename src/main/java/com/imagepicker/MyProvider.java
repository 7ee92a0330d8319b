/*
 * Declares a FileProvider subclass that adds nothing, so it behaves as FileProvider.
 */
package com.imagepicker;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
