/*
 * Records an uncaught exception to a text file and then ends the process. init must run first: it
 * stores the context and installs the singleton as the default handler for all threads. On a
 * crash, uncaughtException gathers the app version and Build fields into deviceInfo, writes the
 * stack-trace chain to a crash file in the app's log directory, and prunes older reports. It then
 * waits one second and kills the process.
 */
package com.bratevel.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.bratevel.common.log.Logger;
import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Kept across calls; collectDeviceInfo fills it and saveCrashReport adds the stack trace, but
     * only the trace text is written to disk.
     */
    private Properties deviceInfo = new Properties();

    private static CrashHandler instance;

    private CrashHandler() {
    }

    /**
     * Creates the single instance lazily without locking; MyApplication calls this from onCreate.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public final void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, an exception not caught on any thread arrives at uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
    	 Logger.error("mg", "Throwable:  "+throwable.getMessage());
        if (throwable != null) {
            throwable.getLocalizedMessage();
            collectDeviceInfo(context);
            saveCrashReport(throwable);
            deleteOldReports(context);
        }
        try {
            // Pauses one second before killProcess, which ends the app without returning.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        	Logger.error("CrashHandler", "Error : ", e);
        }
        Process.killProcess(Process.myPid());
    }

    private void collectDeviceInfo(Context context) {
        try {
            // A missing package only logs an error; the Build fields are still collected.
            PackageInfo pm = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pm != null) {
                deviceInfo.put("versionName", (pm.versionName == null) ? "not set" : pm.versionName);
                deviceInfo.put("versionCode", pm.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        	Logger.error("CrashHandler", "Error while collect package info",e);
        }
        // Reflects over every field declared on android.os.Build and reads each with get(null). A
        // field that fails is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
                Logger.debug("CrashHandler",field.getName() + " : " + field.get(null));
            } catch (Exception e) {
            	Logger.error("CrashHandler", "Error while collect crash info",e);
            }
        }
    }

    private String saveCrashReport(Throwable throwable) {
        StringWriter buffer = new StringWriter();
        PrintWriter printer = new PrintWriter(buffer);
        Throwable cause = throwable;
        
        // Prints the throwable, then each cause on its own. Since printStackTrace already includes
        // "Caused by" sections, each cause's trace appears more than once.
        while (cause != null) {
            cause.printStackTrace(printer);
            cause = cause.getCause();
        }
        String result = buffer.toString();
        printer.close();
        deviceInfo.put("STACK_TRACE", result);
        try {
            long now = System.currentTimeMillis();
        	String dir=CommonUtils.getAppDirPath()+"/log";
        	// Names carry the current epoch milliseconds, so names of equal length sort in crash
        	// order.
        	String fileName = "crash-" + now + ".txt";
            Logger.error("mg", "fileName:  "+fileName);
        	File parent=new File(dir);
        	if(!parent.exists()){
        		parent.mkdirs();
        	}
            File trace = new File(dir, fileName);
            FileOutputStream fos=new FileOutputStream(trace);
            fos.write(result.getBytes());
            fos.flush();
            fos.close();
            // Returns the file name on success and null after any failure; uncaughtException
            // ignores the result.
            return fileName;
        } catch (Exception e) {
            Logger.error("CrashHandler", "an error occured while writing report file...", e);
        }
        return null;
    }

    /**
     * Deletes older crash reports in the log directory, keeping the newest one. The names sort by
     * time of crash.
     */
    private void deleteOldReports(Context context) {
        File logDir = new File(CommonUtils.getAppDirPath() + "/log");
        String[] crFiles = logDir.list(new CrashFileFilter(this));
        if (crFiles != null && crFiles.length > 0) {
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));
            // headSet(last) holds every name that sorts before the greatest. Given crash-100.txt,
            // crash-200.txt and crash-300.txt, the first two are deleted. The comparison is
            // between strings, so it matches time order only while the numbers have the same digit
            // count.
            for (String fileName : sortedFiles.headSet(sortedFiles.last())) {
                File cr = new File(logDir, fileName);
                // The filter admits any .txt file; only names with the crash- prefix are removed.
                if (fileName.startsWith("crash-")) {
                    cr.delete();
                }
            }
        }
    }
}
