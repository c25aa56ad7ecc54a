package bd.org.qm.gui;

/**
 * Holds the one {@link MediaConfig} the player uses; until one is set it is the default config.
 */
public class MediaConfigManager {
    private static MediaConfig config = new MediaConfig();
    
    private MediaConfigManager() {
    }
    
    public static synchronized MediaConfig getConfig() {
        return config;
    }
    
    /**
     * @param newConfig the config to use from now on; null restores the defaults
     */
    public static synchronized void setConfig(MediaConfig newConfig) {
        config = newConfig != null ? newConfig : new MediaConfig();
    }
}
