package bd.org.qm.gui;

/**
 * Holds the one {@link MediaConfig} the player uses.
 */
public class MediaConfigManager {
    private static MediaConfig config = new MediaConfig();
    
    private MediaConfigManager() {
    }
    
    public static synchronized MediaConfig getConfig() {
        return config;
    }

}
