import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SavedGameTest {

    static int[] handSizes(GameScreen game) {
        int[] sizes = new int[4];
        for (int i = 0; i < 4; i++) {
            sizes[i] = game.handPiles[i].size();
        }
        return sizes;
    }

    @Test
    public void highScoresLeaveARestoredGameAsItWas() throws Exception {
        CardGame midlet = GameHost.toMenu();
        GameHost.dealAndLeave(midlet, true);
        midlet = GameHost.quitAndRestart(midlet);
        GameScreen game = midlet.game;
        int[] restored = handSizes(game);
        assertEquals(13, restored[0]);

        game.pointerPressed(512, 164);
        midlet.commandAction(midlet.backCommand, midlet.scoresForm);

        assertEquals(java.util.Arrays.toString(restored), java.util.Arrays.toString(handSizes(game)));
        assertTrue(game.inGame);
    }

    @Test
    public void theUserLeadsTheFirstPlayOfARestoredGame() throws Exception {
        CardGame midlet = GameHost.toMenu();
        GameHost.dealAndLeave(midlet, true);
        midlet = GameHost.quitAndRestart(midlet);
        final GameScreen game = midlet.game;
        GameHost.serially(midlet, new Runnable() {
            public void run() {
                game.pointerPressed(130, 94);
                // Card 1 is the lowest, so it is the first of the user's sorted hand.
                game.pointerPressed(280, 230);
                GameHost.tapButton(game, 2);
            }
        });
        assertFalse(game.pendingMessage);
        assertEquals(12, game.handPiles[0].size());
        assertEquals(1, ((Card) game.playedCards[0].elementAt(0)).getIndex());
    }

    @Test
    public void aComputerSeatLeadsTheFirstPlayOfARestoredGame() throws Exception {
        CardGame midlet = GameHost.toMenu();
        GameHost.dealAndLeave(midlet, false);
        midlet = GameHost.quitAndRestart(midlet);
        GameScreen game = midlet.game;
        int leader = game.myIndex;
        game.pointerPressed(130, 94);
        for (int i = 0; i < 400 && game.roundNo == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, game.roundNo);
        assertEquals(1, ((Card) game.playedCards[leader - 1].elementAt(0)).getIndex());
    }
}
