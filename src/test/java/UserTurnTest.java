/*
 * Plays the user's turns on hands set by GameHost.arrange after a deal in which seat 1, the user,
 * leads. Card positions count along the user's hand, faces read 77 for a raised card and 82 for a
 * lowered one, and tapButton 0 to 3 give Back, Pass, Play and Sort. A refused play sets
 * pendingMessage; the next tap only clears it, and every card is then lowered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserTurnTest {

    // The user holds 1 and 3 (threes), 8 (a four) and 49 (a two); seat 2 has singles 4 and 20
    // and the pair 6 7; seats 3 and 4 hold only pairs.
    static final int[][] HANDS = {{1, 3, 8, 49}, {4, 6, 7, 20}, {30, 31}, {33, 34}};

    /** Waits for the repaint that puts the user's hand in the given order. */
    static void waitForHand(String order) throws Exception {
        // The new order may appear only after a repaint, so this polls for up to about ten
        // seconds.
        for (int i = 0; i < 1000 && !GameHost.indices(GameHost.game.handPiles[0]).equals(order); i++) {
            Thread.sleep(10);
        }
        assertEquals(order, GameHost.indices(GameHost.game.handPiles[0]));
    }

    @Test
    public void theFirstPlayMustHoldCardOne() throws Exception {
        GameHost.toMenu();
        GameHost.arrange(1, 0, HANDS);
        GameScreen game = GameHost.game;
        GameHost.tapCard(1);
        assertEquals("82 77 82 82", GameHost.faces());
        // A second tap on the same card lowers it again.
        GameHost.tapCard(1);
        assertEquals("82 82 82 82", GameHost.faces());

        // On the first play, with turnCount 0, Pass is refused: the state stays 114 and no pass is
        // counted.
        GameHost.tapButton(1);
        assertEquals(114, game.state);
        assertEquals(0, game.passCounts[0]);

        GameHost.tapCard(1);
        // Card 3 is a three but not card 1, so the first play is refused.
        GameHost.tapButton(2);
        assertTrue(game.pendingMessage);
        assertEquals(4, game.handPiles[0].size());
        // This tap only clears the message; card 49 stays lowered.
        GameHost.tapCard(3);
        assertFalse(game.pendingMessage);
        assertEquals("82 82 82 82", GameHost.faces());

        GameHost.tapCard(0);
        GameHost.tapButton(2);
        assertEquals("1", GameHost.indices(game.playedCards[0]));
        assertEquals("3 8 49", GameHost.indices(game.handPiles[0]));
    }

    @Test
    public void knockMustBeatTheTableAndPassIsAllowedThen() throws Exception {
        GameHost.toMenu();
        GameHost.arrange(1, 0, HANDS);
        GameScreen game = GameHost.game;
        GameHost.tapCard(0);
        GameHost.tapButton(2);
        // Seat 2 beats the 1 with its single 4, seats 3 and 4 can answer a single only with a
        // pass, and the turn comes back to the user.
        GameHost.waitState(114);
        assertEquals("4", GameHost.indices(game.tableCards));

        GameHost.tapCard(0);
        // Position 0 now holds 3, which is below the 4 on the table, so the play is refused.
        GameHost.tapButton(2);
        assertTrue(game.pendingMessage);
        // The first tap clears the message, so only the second raises a card, 8 at position 1.
        GameHost.tapCard(2);
        GameHost.tapCard(1);
        GameHost.tapButton(2);
        assertEquals("8", GameHost.indices(game.playedCards[0]));
        assertEquals("3 49", GameHost.indices(game.handPiles[0]));

        GameHost.waitState(114);
        // Seat 2 beats the 8 with its 20; the user now has a table to answer, so Pass is accepted.
        assertEquals("20", GameHost.indices(game.tableCards));
        GameHost.tapButton(1);
        assertEquals(1, game.passCounts[0]);
    }

    @Test
    public void passIsRefusedWhenTheUserLeadsAndALeadMustBeACombination() throws Exception {
        GameHost.toMenu();
        GameHost.arrange(1, 1, HANDS);
        GameScreen game = GameHost.game;
        // With turnCount 1 the user leads a later turn, and a leader may not pass.
        GameHost.tapButton(1);
        assertEquals(114, game.state);
        GameHost.tapCard(1);
        GameHost.tapCard(2);
        // 3 and 8 are of ranks 3 and 4, so together they make no combination.
        GameHost.tapButton(2);
        assertTrue(game.pendingMessage);
        // The first tap clears the message and leaves every card lowered, so 1 and 3 are then
        // raised as a pair of threes.
        GameHost.tapCard(0);
        GameHost.tapCard(0);
        GameHost.tapCard(1);
        GameHost.tapButton(2);
        assertEquals("1 3", GameHost.indices(game.playedCards[0]));
    }

    @Test
    public void sortAndTheKeysDoWhatTheButtonsDo() throws Exception {
        GameHost.toMenu();
        GameHost.arrange(1, 1, HANDS);
        GameScreen game = GameHost.game;
        GameHost.tapCard(1);
        GameHost.tapButton(3);
        // Sort with 3 raised gives 1 49 3 8, and the raised face moves with card 3 to position 2.
        waitForHand("1 49 3 8");
        assertEquals("82 82 77 82", GameHost.faces());
        GameHost.key(-5);
        // Key -5 sorts back to the first order, and the raised face follows card 3 again.
        waitForHand("1 3 8 49");
        assertEquals("82 77 82 82", GameHost.faces());
        GameHost.tapCard(1);

        GameHost.key(-4);
        GameHost.key(-4);
        GameHost.key(-4);
        GameHost.key(-4);
        assertEquals(3, game.buttonIndex);
        // After four presses of key -4 the selection rests on buttonIndex 3, and key -5 there
        // leaves for the menu.
        GameHost.key(-5);
        assertEquals(113, game.state);
        GameHost.tap(130, 94);
        assertEquals(114, game.state);

        GameHost.key(-4);
        GameHost.key(-4);
        GameHost.key(-3);
        GameHost.tapCard(3);
        // With 49 raised, key -5 plays it on the selection reached by the two -4 presses and the
        // one -3 press.
        GameHost.key(-5);
        assertEquals("49", GameHost.indices(game.playedCards[0]));
    }
}
