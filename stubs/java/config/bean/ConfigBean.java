/*
 * Stand-in for the maker's unserved "config" module (config.bean.ConfigBean).
 * Holds a random UUID made once per process; the app combines it with the time into a client
 * session id that it stores itself.
 */
package config.bean;

import java.util.UUID;

public class ConfigBean {

    private static final ConfigBean INSTANCE = new ConfigBean();

    private final String strUUID = UUID.randomUUID().toString();

    private ConfigBean() {
    }

    public static ConfigBean getInstance() {
        return INSTANCE;
    }

    public String getStrUUID() {
        return strUUID;
    }
}
