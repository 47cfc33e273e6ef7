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

    /** Taps the centre of the bottom-bar button at buttonXs[i]. */
    static void tapButton(GameScreen game, int i) {
        game.pointerPressed(game.buttonXs[i] + 27, game.buttonY + 11);
    }
}
