/*
 * Reads the MIUI version by running getprop as a child process and trimming its first output line;
 * no output or any exception yields "".
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The MIUI version of a Xiaomi device (system property ro.miui.ui.version.name), "" elsewhere.
 */
public final class MiuiInfo {
    private MiuiInfo() {
    }

    public static String getVersion() {
        try {
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"getprop", "ro.miui.ui.version.name"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
