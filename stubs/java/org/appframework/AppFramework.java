// Stand-in for the xUtils3 app framework (org.xutils.x.Ext, renamed in the Sharkey SDK), which is not
// served: only the setup calls the SDK makes, keeping the application and the debug flag.
package org.appframework;

import android.app.Application;

public final class AppFramework {

    private AppFramework() {
    }

    public static final class Setup {
        private static Application app;
        private static boolean debug;

        private Setup() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean flag) {
            debug = flag;
        }
    }
}
