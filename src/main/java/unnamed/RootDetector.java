/*
 * Checks whether the device shows signs of root access or a hooking framework. isDeviceSafe runs
 * stage by stage and moves on only while nothing has been found. It looks for su binaries, tries
 * to run su, asks the shell for su on the PATH, scans the libraries mapped into the process,
 * inspects the current call stack for framework frames, and finally reflects into a hooking
 * library's method cache. Failures inside the checks are mostly caught and count as no evidence,
 * and each finding is logged.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RootDetector {

    // Returns true only when neither root access nor a hooking framework was detected.
    public static boolean isDeviceSafe() {
        boolean rootEnabled = false;
        // In stage one, an su file in either of the two system bin directories, or a successful
        // run of su, marks the device as rooted.
        if (RootDetector.isRootFilePresent() || RootDetector.canExecuteSu()) {
            rootEnabled = true;
        }

        // Each later stage is skipped once rootEnabled is true.
        if (!rootEnabled) {
            // look for an su binary in well-known locations and check whether it is executable
            String paths[] = {"/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su",
                    "/system/sd/xbin/su", "/system/bin/failsafe/su",
                    "/data/local/su"};
            File files = null;
            int i = 0;
            // The loop stops at the first existing path. If none exists, files is left at the last
            // candidate, so the ls below still runs on a concrete path.
            while (i < 8) {
                files = new File(paths[i]);
                if (files.exists()) {
                    Log.i("i","checkRootFile = " + files.getPath());
                    break;
                }
                i++;
            }

            String path = files.getPath();
            boolean isCanExecute = false;
            Process p = null;

            try {
                p = Runtime.getRuntime().exec("ls -l " + path);

                BufferedReader in = new BufferedReader(new InputStreamReader((p.getInputStream())));
                String str = in.readLine();

                // The fourth character of an ls -l line is the owner's execute slot. In
                // "-rwsr-xr-x" it is 's' (setuid), and either 's' or 'x' means the owner may run
                // the file. Lines shorter than four characters are ignored.
                if (str != null && str.length() >= 4) {
                    char flag = str.charAt(3);
                    Log.i("i","flag = " + flag);

                    if (flag == 's' || flag == 'x') {
                        // Starts su and destroys it at once, without waiting for its result.
                        Runtime.getRuntime().exec("su ").destroy();
                        Log.i("i","isCanExecute = " + flag);
                        isCanExecute = true;
                    }
                }
            } catch (IOException e) {
                // An ls failure counts as not executable, and the process is destroyed in finally
                // either way.
                isCanExecute = false;
            } finally {
                if (p != null) {
                    p.destroy();
                }
            }

            // Falls back to "which su", so a binary outside the listed paths still counts.
            if (isCanExecute || RootDetector.hasSuInPath()) {
                rootEnabled = true;
            }
        }

        if (!rootEnabled) {
            boolean hookFound = false;

            // libraries of hooking frameworks mapped into this process
            try {
                HashSet<String> libs = new HashSet<String>();
                int pid = android.os.Process.myPid();
                String fileName = "/proc/" + pid + "/maps";
                BufferedReader reader = new BufferedReader(new FileReader(fileName));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Keeps only lines naming .so or .jar files and takes the text after the last
                    // space as the path; the set drops duplicate mappings.
                    if (line.endsWith(".so") || line.endsWith(".jar")) {
                        int n = line.lastIndexOf(" ") + 1;
                        line = line.substring(n);
                        libs.add(line);
                    }
                }
                reader.close();
                String[] array = libs.toArray(new String[0]);
                for (String lib : array) {
                    if (lib.contains("com.saurik.substrate")) {
                        Log.i("i","Substrate shared object found: " + lib);
                        hookFound = true;
                        break;
                    }
                    if (lib.contains("XposedBridge.jar")) {
                        Log.i("i","Xposed JAR found: " + lib);
                        hookFound = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // A read error is logged, and the stack check below still runs because hookFound
                // stays false.
                Log.e("i",e.toString());
            }

            if (!hookFound) {
                // hooking frameworks leave their own frames on the call stack
                try {
                    // Throwing and catching here only captures the current call stack for
                    // inspection.
                    throw new Exception("findhook");
                }

                catch (Exception e) {
                    int methodCount = 0;
                    StackTraceElement[] traces;
                    traces = e.getStackTrace();
                    for (StackTraceElement element : traces) {
                        // Counts ZygoteInit frames and reports a hook when a second one appears.
                        if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                            methodCount++;

                            if (methodCount == 2) {
                                Log.i("i","Substrate is active on the device.");
                                hookFound = true;
                                break;
                            }
                        }

                        if (element.getClassName().equals("com.saurik.substrate.MS$2")
                                && element.getMethodName().equals("invoked")) {
                            Log.i("i","A method on the stack trace has been hooked using Substrate.");
                            hookFound = true;
                            break;
                        }

                        if (element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                                && element.getMethodName().equals("main")) {
                            Log.i("i","Xposed is active on the device.");
                            hookFound = true;
                            break;
                        }

                        if (element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                                && element.getMethodName().equals("handleHookedMethod")) {
                            Log.i("i","A method on the stack trace has been hooked using Xposed.");
                            hookFound = true;
                            break;
                        }
                    }
                }
            }

            // Because of short-circuiting, the reflective camera-hook check runs only when
            // hookFound is false.
            if (hookFound || RootDetector.hasCameraHook()) {
                rootEnabled = true;
            }
        }

        // The result is inverted: true means no check found anything.
        return !rootEnabled;
    }

    // runs su and checks whether it exits successfully
    public static boolean canExecuteSu() {
        Process process = null;
        DataOutputStream os = null;
        boolean root = false;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // The exit command lets an opened shell end so that waitFor returns. A missing su
            // binary throws from exec and leaves root false.
            os.writeBytes("exit\n");
            os.flush();
            int status = process.waitFor();
            if (status == 0) {
                Log.i("i","checkRootExecutable is true");
                root = true;
            }
        } catch (Exception e) {
            Log.d("*** DEBUG ***","Unexpected error - Here is what I know: " + e.getMessage());
        } finally {
            try {
                if (os != null) os.close();
                // If exec failed, process is null and destroy throws, which the empty catch
                // absorbs.
                process.destroy();
            } catch (Exception e) { }
        }
        return root;
    }

    // detects su binary in default directories, bin, xbin
    public static boolean isRootFilePresent() {
        boolean _isRoot = false;
        try {
            _isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
            Log.i("i","_isRoot = " + new File("/system/bin/su").exists() + ", " + new File("/system/xbin/su").exists());
        } catch (Exception e) {
        }
        return _isRoot;
    }

    // looks for camera related entries in the method cache of the Xposed helpers
    public static boolean hasCameraHook() {
        try {
            Class<?> xposedHelpers = Class.forName("de.robv.android.xposed.XposedHelpers");
            Field methodCacheField = xposedHelpers.getDeclaredField("methodCache");
            methodCacheField.setAccessible(true);

            Map methodCache = (Map) methodCacheField.get(xposedHelpers);
            Set keys = methodCache.keySet();
            if (!keys.isEmpty()) {
                for (Object key : keys) {
                    // Keys are compared through their lowercase toString, so any cached entry
                    // whose text mentions camera, onpreviewframe or setpreviewcallback triggers.
                    if (key.toString().toLowerCase().contains("camera")
                            || key.toString().toLowerCase().contains("onpreviewframe")
                            || key.toString().toLowerCase().contains("setpreviewcallback")) {
                        Log.i("i","checkHook camera api method found");
                        return true;
                    }
                }
            }
        } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
        }
        // A missing class or field, or a denied access, falls through to false.
        return false;
    }

    public static boolean hasSuInPath() {
        boolean result = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] {"which", "su"});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any output line from "which su" means a path was found, and no output returns false.
            String suPath = bufferedReader.readLine();
            if (suPath != null) {
                Log.i("i","checkSuFile = " + suPath);
                result = true;
            }
        } catch (Throwable t) {
            // Exec or read errors destroy the process and report false.
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        process.destroy();
        return result;
    }
}
