import java.io.File;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts CardGame in MicroEmulator's headless host, as the phone would, and waits on the game.
 */
class GameHost {

    static int homes = 0;

    /** Starts the MIDlet with empty record stores. */
    static CardGame start(String locale) throws Exception {
        File home = new File("target/rms/" + System.nanoTime() + "-" + (homes++));
        home.mkdirs();
        System.setProperty("user.home", home.getAbsolutePath());
        return restart(locale);
    }

    /** Starts the MIDlet again over the record stores that the last start left. */
    static CardGame restart(String locale) throws Exception {
        if (locale == null) {
            System.clearProperty("microedition.locale");
        } else {
            System.setProperty("microedition.locale", locale);
        }
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--resizableDevice", "640", "320",
                "CardGame", "--propertiesjad", "target/CardGame.jad"});
        return (CardGame) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and waits for its main menu. */
    static CardGame toMenu() throws Exception {
        CardGame midlet = start(null);
        waitState(midlet.game, 113);
        return midlet;
    }

    static void waitState(GameScreen game, int state) throws Exception {
        for (int i = 0; i < 400 && game.state != state; i++) {
            Thread.sleep(10);
        }
        if (game.state != state) {
            throw new AssertionError("state " + game.state + ", waited for " + state);
        }
    }

    /** Paints the current state into an off-screen image, as the host's repaint would. */
    static Image paint(GameScreen game) {
        Image image = Image.createImage(640, 320);
        game.paint(image.getGraphics());
        return image;
    }

    /** Runs the taps on the host's event thread, between two repaints, and waits for them. */
    static void serially(CardGame midlet, final Runnable taps) throws Exception {
        final Object[] done = new Object[1];
        midlet.display.callSerially(new Runnable() {
            public void run() {
                try {
                    taps.run();
                    done[0] = "done";
                } catch (Throwable t) {
                    done[0] = t;
                }
            }
        });
        for (int i = 0; i < 400 && done[0] == null; i++) {
            Thread.sleep(10);
        }
        if (done[0] != "done") {
            throw new AssertionError("taps: " + done[0]);
        }
    }

    /** From the menu: New game and OK, again until the user leads or not as asked, then Back. */
    static void dealAndLeave(CardGame midlet, final boolean userLeads) throws Exception {
        final GameScreen game = midlet.game;
        serially(midlet, new Runnable() {
            public void run() {
                do {
                    game.pointerPressed(130, 164);
                    tapButton(game, 1);
                    tapButton(game, 0);
                } while ((game.myIndex == 1) != userLeads);
            }
        });
    }

    /** Quits from the menu, waits for the MIDlet to end, and starts it again to its menu. */
    static CardGame quitAndRestart(CardGame midlet) throws Exception {
        tapButton(midlet.game, 0);
        for (int i = 0; i < 400 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(10);
        }
        CardGame again = restart(null);
        waitState(again.game, 113);
        return again;
    }

    /** Taps the centre of the bottom-bar button at buttonXs[i]. */
    static void tapButton(GameScreen game, int i) {
        game.pointerPressed(game.buttonXs[i] + 27, game.buttonY + 11);
    }
}
