package bd.org.qm.gui;

/**
 * Events the player posts on the default EventBus.
 */
public class GuiLibEvents {
    
    private GuiLibEvents() {
    }
    
    /**
     * Posted by {@link PlayServiceLite} after a player action; the name tells the play state
     * ("_event_playing_started" or "_event_paused").
     */
    public static class PlayEvent {
        private final String name;
        
        public PlayEvent(String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
    }
}
