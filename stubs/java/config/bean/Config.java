/*
 * Stand-in for the maker's unserved "config" module (config.bean.Config).
 * A process-wide holder of the current platform domain; the app clears it on logout.
 */
package config.bean;

public class Config {

    private static String domin = "";

    public static void setDomin(String domain) {
        domin = domain != null ? domain : "";
    }
}
