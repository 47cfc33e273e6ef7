import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The end of a round, its scoring, and the end of the game with its high scores. */
public class RoundEndTest {

    static int[] range(int from, int count) {
        int[] cards = new int[count];
        for (int i = 0; i < count; i++) {
            cards[i] = from + i;
        }
        return cards;
    }

    /** The user leads a later turn with a last card, 49, against hands of the given sizes. */
    static void userEmptiesHand(int seat2, int seat3, int seat4) throws Exception {
        GameHost.toMenu();
        // Seat 1 holds only 49. The other hands take disjoint index ranges from 2, 15 and 28, and
        // turn count 1 makes this not the first turn.
        GameHost.arrange(1, 1, new int[][] {{49}, range(2, seat2), range(15, seat3), range(28, seat4)});
    }

    static void playLastCard() throws Exception {
        GameHost.tapCard(0);
        GameHost.tapButton(2);
    }

    /** The user's last card takes seat 2, at 30 points with 12 cards, below 0; given high scores. */
    static void endTheGame(int first, int second, int third) throws Exception {
        userEmptiesHand(12, 1, 1);
        // Seat 2 pays 3 for each of its 12 cards, 36, against 30 points.
        GameHost.game.scores[1] = 30;
        GameHost.game.scoreValues[0] = first;
        GameHost.game.scoreValues[1] = second;
        GameHost.game.scoreValues[2] = third;
        playLastCard();
    }

    @Test
    public void theWinnerGainsWhatEveryOtherSeatPaysThenLeadsTheNextRound() throws Exception {
        userEmptiesHand(7, 9, 12);
        GameScreen game = GameHost.game;
        // Leaving for the menu and resuming keeps a game to come back to from the results.
        GameHost.tapButton(0);
        GameHost.tap(130, 94);
        playLastCard();
        GameHost.waitState(116);
        // 7 cards pay 7, 9 cards pay 2 each and 12 cards pay 3 each.
        assertEquals("161 93 82 64", game.scores[0] + " " + game.scores[1] + " " + game.scores[2] + " " + game.scores[3]);
        // rankOrder lists seats from 0 by score, highest first. The winner's 161 is 100 plus 7, 18
        // and 36.
        assertEquals("0 1 2 3", game.rankOrder[0] + " " + game.rankOrder[1] + " " + game.rankOrder[2] + " " + game.rankOrder[3]);
        assertFalse(game.gameOver);
        GameHost.paint();

        GameHost.tapButton(0);
        assertEquals(113, game.state);
        GameHost.tap(130, 94);
        assertEquals(116, game.state);
        GameHost.tapButton(1);
        GameHost.waitState(114);
        assertEquals(1, game.myIndex);
        for (int i = 0; i < 4; i++) {
            assertEquals(13, game.handPiles[i].size());
        }
    }

    @Test
    public void aSeatAtZeroEndsTheGameAndABetterScoreIsEntered() throws Exception {
        endTheGame(200, 100, 50);
        GameScreen game = GameHost.game;
        GameHost.waitState(117);
        // Seat 2 fell to -6: it ranks last and its score stops at 0.
        assertEquals(0, game.scores[1]);
        assertEquals(1, game.rankOrder[3]);
        assertTrue(game.gameOver);
        // scoreEntryForm only exists once the game ends, and waitShown needs it non-null to
        // compare against.
        for (int i = 0; i < 1000 && GameHost.midlet.scoreEntryForm == null; i++) {
            Thread.sleep(10);
        }
        GameHost.waitShown(GameHost.midlet.scoreEntryForm);

        GameHost.midlet.nameField.setString("Ann");
        GameHost.midlet.commandAction(GameHost.midlet.okCommand, GameHost.midlet.scoreEntryForm);
        assertEquals("Example Ann Example", game.nameStrings[0] + " " + game.nameStrings[1] + " " + game.nameStrings[2]);
        // 100 plus 36 from seat 2 and 1 from each one-card seat gives 138, entered second. The 50
        // drops out.
        assertEquals("200 138 100", game.scoreValues[0] + " " + game.scoreValues[1] + " " + game.scoreValues[2]);
        // Items go name then score, so item 3 is the second entry's score.
        assertEquals("Score: 138\n", ((StringItem) GameHost.midlet.scoresForm.get(3)).getText());
    }

    @Test
    public void aGameOverWithoutAHighScoreLeadsToTheWinOrLoseScreen() throws Exception {
        // 900 in every place leaves 138 no room in the high scores.
        endTheGame(900, 900, 900);
        GameScreen game = GameHost.game;
        GameHost.waitState(116);
        GameHost.tapButton(1);
        assertEquals(117, game.state);
        GameHost.paint();
        GameHost.tapButton(0);
        assertEquals(113, game.state);
        assertFalse(game.inGame);
    }
}
