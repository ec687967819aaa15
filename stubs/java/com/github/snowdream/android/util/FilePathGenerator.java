// Stand-in for the snowdream Android log library's file naming (not served): the date-named log file
// generator the Sharkey SDK configures, keeping its directory, name and suffix.
package com.github.snowdream.android.util;

public abstract class FilePathGenerator {

    public static class DateFilePathGenerator extends FilePathGenerator {
        private final String dir;
        private final String filename;
        private final String suffix;
        private boolean checkFileOnce = true;

        public DateFilePathGenerator(String dir, String filename, String suffix) {
            this.dir = dir;
            this.filename = filename;
            this.suffix = suffix;
        }

        public void setCheckFileOnce(boolean flag) {
            checkFileOnce = flag;
        }
    }
}
