import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts CardGame in MicroEmulator's headless host, as the phone would, and gives it the user's
 * taps and keys on the host's event thread, between two repaints.
 */
class GameHost {

    static CardGame midlet;
    static GameScreen game;
    static int homes = 0;

    /** Starts the MIDlet with empty record stores. */
    static void start(String locale) throws Exception {
        // A new user.home on each start, so the file record stores of earlier starts are not
        // found. The counter keeps names apart if nanoTime repeats.
        File home = new File("target/rms/" + System.nanoTime() + "-" + (homes++));
        home.mkdirs();
        System.setProperty("user.home", home.getAbsolutePath());
        restart(locale);
    }

    /** Starts the MIDlet again over the record stores that the last start left. */
    static void restart(String locale) throws Exception {
        // A null locale clears the one a previous start set, so it does not carry over.
        if (locale == null) {
            System.clearProperty("microedition.locale");
        } else {
            System.setProperty("microedition.locale", locale);
        }
        // The system class loader makes the MIDlet's classes the test's own, so the cast below and
        // static fields such as MusicPlayer.soundEnabled are shared. The 640 by 320 screen is the
        // size that paint and the tap coordinates assume.
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--resizableDevice", "640", "320",
                "CardGame", "--propertiesjad", "target/CardGame.jad"});
        midlet = (CardGame) MIDletBridge.getCurrentMIDlet();
        game = midlet.game;
    }

    /** Starts the MIDlet and waits for its main menu. */
    static void toMenu() throws Exception {
        start(null);
        waitState(113);
    }

    static void waitState(int state) throws Exception {
        for (int i = 0; i < 1000 && game.state != state; i++) {
            Thread.sleep(10);
        }
        if (game.state != state) {
            throw new AssertionError("state " + game.state + ", waited for " + state);
        }
    }

    /** Waits for the host to show the screen. */
    static void waitShown(Object screen) throws Exception {
        for (int i = 0; i < 1000 && midlet.display.getCurrent() != screen; i++) {
            Thread.sleep(10);
        }
        if (midlet.display.getCurrent() != screen) {
            throw new AssertionError("shown: " + midlet.display.getCurrent());
        }
    }

    /** Runs the taps on the host's event thread, between two repaints, and waits for them. */
    static void serially(final Runnable taps) throws Exception {
        // Holds "done" or the Throwable the taps raised, so assertion failures on the event thread
        // reach the test. The != compares identity, which holds for the same string literal. Null
        // after the wait means the taps did not finish.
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
        for (int i = 0; i < 1000 && done[0] == null; i++) {
            Thread.sleep(10);
        }
        if (done[0] != "done") {
            throw new AssertionError("taps: " + done[0]);
        }
    }

    static void tap(final int x, final int y) throws Exception {
        serially(new Runnable() {
            public void run() {
                game.pointerPressed(x, y);
            }
        });
    }

    /** Taps the bottom-bar button at buttonXs[i]. */
    static void tapButton(int i) throws Exception {
        tap(game.buttonXs[i] + 27, game.buttonY + 11);
    }

    /** Presses the bottom-bar button at buttonXs[i]; for use inside serially. */
    static void press(int i) {
        game.pointerPressed(game.buttonXs[i] + 1, game.buttonY + 1);
    }

    /** Taps the user's hand card at position i. */
    static void tapCard(int i) throws Exception {
        tap(280 + game.cardGap * i, 222);
    }

    static void key(final int code) throws Exception {
        serially(new Runnable() {
            public void run() {
                game.keyPressed(code);
            }
        });
    }

    /** From the menu: New game and OK, again until the given seat (1 to 4) leads. */
    static void dealUntil(int leader) {
        // 130,164 is New game on the menu and button 1 its OK. Each OK deals anew, so this
        // repeats, with Back, until the wanted seat leads. All of it runs in one event, with no
        // repaint between deals.
        game.pointerPressed(130, 164);
        press(1);
        while (game.myIndex != leader) {
            press(0);
            game.pointerPressed(130, 164);
            press(1);
        }
    }

    /** From the menu: deals until the given seat leads, then goes Back to the menu. */
    static void dealAndLeave(final int leader) throws Exception {
        serially(new Runnable() {
            public void run() {
                dealUntil(leader);
                press(0);
            }
        });
    }

    /**
     * From the menu: deals until the given seat leads, then gives the seats these hands (ascending
     * card indices; card 1 is deck[0]) and sets the turn count.
     */
    static void arrange(final int leader, final int turnCount, final int[][] hands) throws Exception {
        serially(new Runnable() {
            public void run() {
                dealUntil(leader);
                game.turnCount = turnCount;
                for (int i = 0; i < 4; i++) {
                    game.handPiles[i] = new Vector();
                    for (int j = 0; j < hands[i].length; j++) {
                        // Card 1 is the deck's own object rather than an equal new Card: the
                        // object NewGameTest looks for with ==.
                        game.handPiles[i].addElement(hands[i][j] == 1 ? game.deck[0] : new Card(hands[i][j]));
                    }
                }
                // One lowered face state per card of the user's new hand, so none starts raised.
                game.faceStates.removeAllElements();
                for (int j = 0; j < hands[0].length; j++) {
                    game.faceStates.addElement("82");
                }
            }
        });
    }

    /**
     * Quits from the menu, waits for the MIDlet to end, and starts it again to its menu. Gives
     * the state that the Quit tap left, before the next repaint.
     */
    static int quitAndRestart() throws Exception {
        final CardGame ended = midlet;
        final int[] tapped = new int[1];
        serially(new Runnable() {
            public void run() {
                // On the menu, button 0 is Quit. The state is read in the same event, before any
                // repaint.
                press(0);
                tapped[0] = game.state;
            }
        });
        for (int i = 0; i < 1000 && MIDletBridge.getCurrentMIDlet() == ended; i++) {
            Thread.sleep(10);
        }
        restart(null);
        waitState(113);
        return tapped[0];
    }

    /** Paints the current state into an off-screen image, as the host's repaint would. */
    static Image paint() {
        Image image = Image.createImage(640, 320);
        game.paint(image.getGraphics());
        return image;
    }

    /** Reads one of the game's private fields. */
    static Object field(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    /** The offsets of the user's hand cards: 77 raised, 82 lowered. */
    static String faces() {
        String text = "";
        for (int i = 0; i < game.faceStates.size(); i++) {
            text = text + game.faceStates.elementAt(i) + " ";
        }
        return text.trim();
    }

    /** Whether a list of cards holds the card with this index. */
    static boolean holds(Vector cards, int index) {
        // Spaces on both sides keep 1 from matching inside 10 or 21.
        return (" " + indices(cards) + " ").indexOf(" " + index + " ") >= 0;
    }

    /** The card indices of a list of cards. */
    static String indices(Vector cards) {
        String text = "";
        for (int i = 0; i < cards.size(); i++) {
            text = text + ((Card) cards.elementAt(i)).getIndex() + " ";
        }
        return text.trim();
    }
}
