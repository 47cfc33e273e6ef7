import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComputerTurnTest {

    @Test
    public void computerSeatsLeadWithTheirLowestCardBeatTheTableOrPassInTurn() throws Exception {
        GameHost.toMenu();
        // Seat 2 holds card 1 and singles; seats 3 and 4 each hold a low pair and singles.
        GameHost.arrange(2, 0, new int[][] {{50, 51}, {1, 10, 20}, {2, 3, 30, 40}, {6, 7, 11}});
        GameScreen game = GameHost.game;
        // 114 is the state NewGameTest expects when seat 1 is to start, so this waits for seats 2
        // to 4 to finish their turns.
        GameHost.waitState(114);
        assertEquals("1", GameHost.indices(game.playedCards[1]));
        assertEquals("30", GameHost.indices(game.playedCards[2]));
        assertEquals(1, game.passCounts[3]);
        assertEquals(3, game.turnCount);

        GameHost.tapButton(1);
        GameHost.waitState(114);
        // Seat 2 cannot beat 30 and passes; seat 3 leads its lowest card, seat 4 beats the pair.
        assertEquals(1, game.passCounts[1]);
        assertEquals("2 3", GameHost.indices(game.playedCards[2]));
        assertEquals("6 7", GameHost.indices(game.playedCards[3]));
        assertEquals("6 7", GameHost.indices(game.tableCards));
        // The user's pass and one turn each for seats 2 to 4 take the count from 3 to 7.
        assertEquals(7, game.turnCount);
    }
}
