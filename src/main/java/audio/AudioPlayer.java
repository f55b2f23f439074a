package audio;

import core.Cimpl;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer implements PlayerListener {
    private static Player player = null;
    private static String songUrl = "";
    private static String mimeType = "";
    private static int loopCount;
    private static int level = 100;
    private static InputStream stream = null;
    private static VolumeControl volumeControl;
    private static PlayerListener listener;


    @Override
    public final void playerUpdate(Player p, String event, Object eventData) {
    }

    public AudioPlayer(String filePath, String type) {
		// The check compares references with !=, so only the interned literal "audio/x-tone-seq"
		// is rejected; for that type the previous url and mime type stay in place.
		if (type != "audio/x-tone-seq"){
            songUrl = filePath;
            mimeType = type;
		}
    }

    public final void play() {
        // A new player is created only when none exists; a non-null player with a null url is
        // released first.
        if (player == null || songUrl == null) {
            if (player != null) {
                release();
            }
            startPlayer();
        }
    }

    private void startPlayer() {
        if (songUrl == null || "".equals(songUrl)) {
        } else {
            try {
                // The short sleeps around creation leave time between closing an old player and
                // opening a new one.
                Thread.sleep(300);
                stream = Cimpl._m("".getClass(), songUrl);
                player = Manager.createPlayer(stream, mimeType);
                if (listener == null) {
                    listener = this;
                }
                player.addPlayerListener(listener);
                player.setLoopCount(loopCount);
                player.prefetch();
                // The volume control is looked up after prefetch and reapplied from the last
                // stored level, so a level set before playback takes effect once the player
                // exists.
                volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
                Thread.sleep(50);
                setVolume(level);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This closes the player and then the stream; any failure is printed, and a player or stream
     * not yet reached stays referenced.
     */
    public static void release() {
        try {
            if (player != null) {
                player.removePlayerListener(listener);
                player.close();
                player = null;
            }
            if (stream != null) {
                stream.close();
                stream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This stops and deallocates the player but does not close the stream; the next start opens a
     * new one.
     */
    public static void stop() {
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    private void resume() {
        try {
            if (player != null && player.getState() != Player.STARTED) {
                player.start();
            } else if (player == null) {
                startPlayer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The level is stored even without a player. Zero stops playback entirely, and any positive
     * level resumes or restarts it.
     */
    public final void setVolume(int volume) {
        level = volume;
        if (player != null) {
            try {
                volumeControl.setLevel(volume);
                if (volume == 0) {
                    stop();
                } else if (volume > 0 && player.getState() != Player.STARTED) {
                    resume();
                }
                Thread.sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (volume > 0) {
            resume();
        }
    }

    // The argument is ignored; playback always loops indefinitely.
    public static void setLoopForever(boolean isLoop) {
        loopCount = -1;
    }
}
