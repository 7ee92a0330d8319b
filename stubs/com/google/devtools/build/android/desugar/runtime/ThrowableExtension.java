// Stand-in for the desugar runtime's ThrowableExtension: Java 17 prints stack traces itself.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
