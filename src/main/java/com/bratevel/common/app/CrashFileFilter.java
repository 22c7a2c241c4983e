/*
 * Admits only names ending in ".txt", compared case-sensitively, so CrashHandler's cleanup lists
 * text files alone.
 */
package com.bratevel.common.app;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    CrashFileFilter(CrashHandler crashhandler) {
        this.crashHandler = crashhandler;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".txt");
    }
}
