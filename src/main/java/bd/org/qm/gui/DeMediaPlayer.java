package bd.org.qm.gui;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared player: one {@link MediaPlayer} playing the current item of a playlist of
 * {@link AudioInfo}. The MediaPlayer is created for the current item on {@link #play()} and
 * released when the item changes or on {@link #stopAndRelease()}.
 * <p>
 * {@link #next()} and {@link #previous()} wrap around: after the last item comes the first, before
 * the first comes the last. With an empty playlist play, next and previous do nothing.
 */
public class DeMediaPlayer {
    private static final String TAG = "DeMediaPlayer";
    
    private static DeMediaPlayer instance;
    
    private final List<AudioInfo> playlist = new ArrayList<>();
    private int currentPosition = 0;
    private MediaPlayer mediaPlayer;
    
    private DeMediaPlayer() {
    }
    
    public static synchronized DeMediaPlayer getInstance() {
        if (instance == null) {
            instance = new DeMediaPlayer();
        }
        return instance;
    }
    
    /**
     * Stops and releases the current audio and drops the singleton with its playlist; the next
     * {@link #getInstance()} gives a new, empty player.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.stopAndRelease();
            instance = null;
        }
    }
    
    /**
     * Replaces the playlist (the list is copied), releases the current audio and moves to the
     * first item. Nothing starts playing.
     */
    public void setPlaylist(List<AudioInfo> audios) {
        stopAndRelease();
        playlist.clear();
        if (audios != null) {
            playlist.addAll(audios);
        }
        currentPosition = 0;
    }
    
    /**
     * Starts or resumes the current item. On first play of an item its source is set and prepared
     * synchronously; when that fails the error is logged and nothing plays.
     */
    public void play() {
        if (playlist.isEmpty()) {
            return;
        }
        if (mediaPlayer == null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(getCurrentAudio().getSource());
                player.prepare();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Cannot prepare " + getCurrentAudio().getSource(), e);
                player.release();
                return;
            }
            mediaPlayer = player;
        }
        mediaPlayer.start();
    }
    
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
    
    public void togglePlayState() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }
    
    /** Plays the next item; after the last item comes the first. */
    public void next() {
        if (playlist.isEmpty()) {
            return;
        }
        stopAndRelease();
        currentPosition = (currentPosition + 1) % playlist.size();
        play();
    }
    
    /** Plays the previous item; before the first item comes the last. */
    public void previous() {
        if (playlist.isEmpty()) {
            return;
        }
        stopAndRelease();
        currentPosition = (currentPosition - 1 + playlist.size()) % playlist.size();
        play();
    }
    
    /**
     * Seeks the current audio to a position in milliseconds; does nothing while no audio is
     * loaded.
     */
    public void seekTo(int positionMs) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
        }
    }
    
    /**
     * Seeks to a position in milliseconds given as decimal text, as PlayServiceLite receives it in
     * its data extra (for example "90000").
     *
     * @throws NumberFormatException when the text is null or not a whole number
     */
    public void seekTo(String positionMs) {
        seekTo(Integer.parseInt(positionMs));
    }
    
    /** Stops the current audio and releases its MediaPlayer; the playlist and position stay. */
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop() in a state that cannot stop", e);
            }
            player.release();
        }
    }
    
    /**
     * Moves to another item of the playlist (zero-based). When the position changes, the audio
     * loaded for the old item is released; nothing starts playing.
     *
     * @throws IndexOutOfBoundsException when the position is outside the playlist
     */
    public void setCurrentPositionInPlaylist(int position) {
        if (position < 0 || position >= playlist.size()) {
            throw new IndexOutOfBoundsException("Position " + position + " of " + playlist.size());
        }
        if (position != currentPosition) {
            stopAndRelease();
            currentPosition = position;
        }
    }
    
    public int getCurrentPositionInPlaylist() {
        return currentPosition;
    }
    
    public int getPlaylistLength() {
        return playlist.size();
    }
    
    /** The current item, or null with an empty playlist. */
    public AudioInfo getCurrentAudio() {
        if (playlist.isEmpty()) {
            return null;
        }
        return playlist.get(currentPosition);
    }
    
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
