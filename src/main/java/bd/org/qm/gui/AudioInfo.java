package bd.org.qm.gui;

/**
 * One playlist item of {@link DeMediaPlayer}: a title to show and the source to play.
 */
public class AudioInfo {
    private final String title;
    private final String source;
    
    /**
     * @param title  the text the player notification shows
     * @param source what {@link android.media.MediaPlayer#setDataSource(String)} receives: a URL
     *               or a file path
     */
    public AudioInfo(String title, String source) {
        this.title = title;
        this.source = source;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getSource() {
        return source;
    }
}
