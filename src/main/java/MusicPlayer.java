/*
 * Plays looping background music through one MMAPI Player. playTheme(0) calls playLoop, which
 * closes any previous player, creates and prefetches a new one from a class-path resource, and
 * starts it repeating indefinitely. soundEnabled is static, gates playLoop and is flipped by
 * toggleSound.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class MusicPlayer {

    static boolean soundEnabled = true;
    private Player player;
    int themeId = -1;

    public MusicPlayer() {
    }

    public void loadPlayer(String url, String type, int loops) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(url), type);
            player.realize();
            player.prefetch();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void playLoop(String url, String type, int loops) {
        try {
            if (soundEnabled) {
                closePlayer();
                loadPlayer(url, type, loops);
                player.setLoopCount(-1);
                player.start();
            }
        } catch (Exception e) {
        }
    }

    public void toggleSound() {
        soundEnabled = !soundEnabled;

        if (soundEnabled) {
            playTheme(0);
        } else {
            closePlayer();
        }
    }

    public void closePlayer() {
        try {
            // Before the first load player is null; the resulting exception is caught, so the call
            // does nothing.
            player.close();
        } catch (Exception e) {
        }
    }

    public void playTheme(int id) {
        switch (id) {
            case 0:
                playLoop("/theme.mid", "audio/midi", 0);
                break;
        }
    }
}
