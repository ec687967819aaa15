/*
 * Stand-in for the desugar runtime that Android's build tools bundle (not served by a registry):
 * only the call the code makes.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
