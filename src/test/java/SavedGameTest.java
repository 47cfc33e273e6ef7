/*
 * Checks what survives the MIDlet ending and starting again over the same record stores, and what
 * a game parked in the menu keeps. GameHost.dealAndLeave deals until a given seat leads and
 * returns to the menu, the tap at 130, 94 resumes the parked game, and quitAndRestart quits from
 * the menu and starts a new MIDlet to its menu. Fields set straight on the old GameScreen just
 * before quitting show what the save carries over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Quit, a new start and Resume, with what the record stores keep in between. */
public class SavedGameTest {

    /**
     * Joins the four hands' indices seat by seat, so a whole deal compares as one string.
     */
    static String hands() {
        String text = "";
        for (int i = 0; i < 4; i++) {
            text = text + GameHost.indices(GameHost.game.handPiles[i]) + " | ";
        }
        return text;
    }

    @Test
    public void quitSavesScoresAndGameAndEnds() throws Exception {
        GameHost.toMenu();
        GameHost.dealAndLeave(1);
        GameHost.tap(130, 94);
        // Raising the hand's second card before Back gives a face of 77 that must come back after
        // the restart.
        GameHost.tapCard(1);
        GameHost.tapButton(0);
        GameScreen before = GameHost.game;
        String hands = hands();
        before.scores[2] = 77;
        before.nameStrings[0] = "Ann";
        before.scoreValues[0] = 150;
        // 122 is the state that the Quit tap leaves before the MIDlet ends.
        assertEquals(122, GameHost.quitAndRestart());

        GameScreen game = GameHost.game;
        // The restart builds a new GameScreen, so each match below comes from the record stores
        // and not from the old object.
        assertTrue(game != before);
        assertEquals("Ann", game.nameStrings[0]);
        assertEquals(150, game.scoreValues[0]);
        assertEquals(0, game.opponentMode);
        assertEquals(77, game.scores[2]);
        assertTrue(game.inGame);
        assertEquals(hands, hands());
        assertEquals("82 77 82 82 82 82 82 82 82 82 82 82 82", GameHost.faces());
        assertEquals(1, game.myIndex);
    }

    @Test
    public void backOrBeingHiddenParksTheGameInTheMenuAndResumeGoesOn() throws Exception {
        GameHost.toMenu();
        GameHost.dealAndLeave(1);
        assertEquals(113, GameHost.game.state);
        GameHost.tap(130, 94);
        assertEquals(114, GameHost.game.state);
        GameHost.serially(new Runnable() {
            public void run() {
                // hideNotify, which the host calls when the screen is hidden, parks the game in
                // the menu just as Back does.
                GameHost.game.hideNotify();
            }
        });
        assertEquals(113, GameHost.game.state);
        GameHost.tap(130, 94);
        assertEquals(114, GameHost.game.state);

        GameHost.serially(new Runnable() {
            // Back, a new deal with seat 2 leading, and hiding all run in one event, so the game
            // is parked before seat 2 makes its first play.
            public void run() {
                GameHost.press(0);
                GameHost.dealUntil(2);
                GameHost.game.hideNotify();
            }
        });
        assertEquals(113, GameHost.game.state);
        GameHost.tap(130, 94);
        // The wait ends once turnCount leaves 0, which here follows seat 2's first play.
        for (int i = 0; i < 1000 && GameHost.game.turnCount == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(GameHost.holds(GameHost.game.playedCards[1], 1));
    }

    @Test
    public void highScoresAndAPauseLeaveARestoredGameAsItWas() throws Exception {
        GameHost.toMenu();
        GameHost.dealAndLeave(1);
        GameHost.quitAndRestart();
        String restored = hands();

        GameHost.tap(512, 164);
        // Back from the scores form returns to the game screen, and the restored hands must still
        // be there, not a new deal.
        GameHost.midlet.commandAction(GameHost.midlet.backCommand, GameHost.midlet.scoresForm);

        assertEquals(restored, hands());
        assertTrue(GameHost.game.inGame);

        MIDletAccess phone = MIDletBridge.getMIDletAccess(GameHost.midlet);
        // pauseApp then startApp, as the phone calls them around an interruption, must leave the
        // restored hands alone.
        phone.pauseApp();
        phone.startApp();
        assertEquals(restored, hands());
    }

    @Test
    public void theUserLeadsTheFirstPlayOfARestoredGame() throws Exception {
        GameHost.toMenu();
        GameHost.dealAndLeave(1);
        GameHost.quitAndRestart();
        GameHost.tap(130, 94);
        assertEquals(114, GameHost.game.state);
        // Card 1 is the lowest, so it is the first of the user's sorted hand.
        GameHost.tapCard(0);
        GameHost.tapButton(2);
        // No message is pending, so the play was taken.
        assertFalse(GameHost.game.pendingMessage);
        assertEquals(12, GameHost.game.handPiles[0].size());
        assertEquals("1", GameHost.indices(GameHost.game.playedCards[0]));
    }

    @Test
    public void aComputerSeatLeadsTheFirstPlayOfARestoredGame() throws Exception {
        GameHost.toMenu();
        GameHost.dealAndLeave(3);
        GameHost.quitAndRestart();
        GameHost.tap(130, 94);
        for (int i = 0; i < 1000 && GameHost.game.turnCount == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, GameHost.game.turnCount);
        // Seat 3 held card 1, so its first play after Resume, turn 1, holds it.
        assertTrue(GameHost.holds(GameHost.game.playedCards[2], 1));
    }
}
