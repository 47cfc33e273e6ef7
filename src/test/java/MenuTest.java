/*
 * Drives the main menu through the headless host. Taps in the right-hand column at 94, 164 and 234
 * open the help, high-score and about forms, and Back brings the game screen back each time. The
 * left-hand tap at 130, 234 switches MusicPlayer.soundEnabled off and on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MenuTest {

    static String text(Form form, int i) {
        return ((StringItem) form.get(i)).getText();
    }

    /**
     * Sends Back straight to the MIDlet's command handler, as the host would for the form's
     * command, then polls until the game screen is current again.
     */
    static void back(Form form) throws Exception {
        GameHost.midlet.commandAction(GameHost.midlet.backCommand, form);
        GameHost.waitShown(GameHost.game);
    }

    @Test
    public void helpHighScoresAndAboutOpenTheirFormsAndBackReturns() throws Exception {
        GameHost.toMenu();
        CardGame midlet = GameHost.midlet;
        GameHost.tap(512, 94);
        GameHost.waitShown(midlet.helpForm);
        back(midlet.helpForm);

        GameHost.tap(512, 164);
        GameHost.waitShown(midlet.scoresForm);
        // The high scores, not the seats' current 100 points.
        assertEquals("1: Example\n", text(midlet.scoresForm, 0));
        // Each entry of the high-score table fills two string items: its name line, then its score
        // line.
        assertEquals("Score: 0\n", text(midlet.scoresForm, 1));
        back(midlet.scoresForm);

        GameHost.tap(512, 234);
        GameHost.waitShown(midlet.aboutForm);
        assertTrue(text(midlet.aboutForm, 0).endsWith("Version:\n1.0.0"));
        back(midlet.aboutForm);
        // Back from all three forms leaves the game in its menu state, 113.
        assertEquals(113, GameHost.game.state);
    }

    @Test
    public void theSoundButtonSwitchesTheMusicOffAndOn() throws Exception {
        GameHost.toMenu();
        assertTrue(MusicPlayer.soundEnabled);
        GameHost.tap(130, 234);
        assertFalse(MusicPlayer.soundEnabled);
        // Painting while muted checks that the menu still draws its art with sound off.
        GameHost.paint();
        GameHost.tap(130, 234);
        assertTrue(MusicPlayer.soundEnabled);
    }
}
