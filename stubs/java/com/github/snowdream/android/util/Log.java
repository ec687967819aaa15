// Stand-in for the snowdream Android log library (not served): the configuration calls the Sharkey
// SDK makes, kept as settings.
package com.github.snowdream.android.util;

public final class Log {

    public enum LEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
    }

    private static LEVEL level = LEVEL.VERBOSE;
    private static boolean enabled = true;
    private static boolean codeTrace;
    private static boolean toConsole = true;
    private static boolean toFile;
    private static String messageHead = "";
    private static String globalTag = "";
    private static FilePathGenerator filePathGenerator;

    private Log() {
    }

    public static void setLogLevel(LEVEL l) {
        level = l;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void setCodeTraceEnabled(boolean flag) {
        codeTrace = flag;
    }

    public static void setLog2ConsoleEnabled(boolean flag) {
        toConsole = flag;
    }

    public static void setLog2FileEnabled(boolean flag) {
        toFile = flag;
    }

    public static void setMessageHead(String head) {
        messageHead = head;
    }

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }

    public static void setFilePathGenerator(FilePathGenerator generator) {
        filePathGenerator = generator;
    }

    /** No filters are kept, so there is nothing to clear. */
    public static void clearLogFilters() {
    }
}
