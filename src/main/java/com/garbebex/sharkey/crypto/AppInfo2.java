/*
 * Reads this app's own package name and its first signing certificate from PackageManager. Two
 * methods return the certificate bytes as text, each through a different helper.
 */
package com.garbebex.sharkey.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AppInfo2 {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Asks PackageManager for the package info with GET_SIGNATURES and uses only signatures[0].
     * Any exception, including a missing package or an empty signature array, is printed and gives
     * a null result.
     */
    public static String getSignatureDigest(Context context) {
        String pkg = context.getPackageName();

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);

            Signature signature = packageInfo.signatures[0];

            String sigDigest = Logger2.toHex(signature.toByteArray());

            return sigDigest;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Same lookup as getSignatureDigest, but the signature bytes go to Md5Utils.hexDigest instead
     * of Logger2.toHex. Failure again gives null.
     */
    public static String getSignatureEncoded(Context context) {
        String pkg = context.getPackageName();

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);

            Signature signature = packageInfo.signatures[0];

            String sigEncoded = Md5Utils.hexDigest(signature.toByteArray());

            return sigEncoded;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
