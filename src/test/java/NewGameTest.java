/*
 * Checks the new-game screen reached from the menu tap at 130, 164. The two arrows step the
 * private characterIndex between 0 and 7 without wrapping, and Back returns to the menu. The deal
 * test presses OK and checks the hands inside one serially call, on the host's event thread, so it
 * sees all four hands before any computer seat can play from them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void arrowsStopAtEachEndAndBackReturnsToTheMenu() throws Exception {
        GameHost.toMenu();
        GameHost.tap(130, 164);
        assertEquals(2, GameHost.game.state);
        GameHost.tap(369, 236);
        assertEquals(0, GameHost.field("characterIndex"));
        // Nine right taps from 0 would reach 9 if nothing stopped them; the index stays at 7.
        for (int i = 0; i < 9; i++) {
            GameHost.tap(482, 236);
        }
        assertEquals(7, GameHost.field("characterIndex"));
        GameHost.tap(369, 236);
        assertEquals(6, GameHost.field("characterIndex"));
        GameHost.tapButton(0);
        assertEquals(113, GameHost.game.state);
    }

    @Test
    public void okDealsThirteenCardsEachAndTheHolderOfCardOneLeads() throws Exception {
        GameHost.toMenu();
        GameHost.tap(130, 164);
        GameHost.tap(482, 236);
        GameHost.tap(482, 236);
        final Hashtable dealt = new Hashtable();
        final int[] holder = new int[1];
        GameHost.serially(new Runnable() {
            public void run() {
                // OK deals; the hands are read at once, in the same event, before the next
                // repaint.
                GameHost.press(1);
                for (int i = 0; i < 4; i++) {
                    assertEquals(13, GameHost.game.handPiles[i].size());
                    for (int j = 0; j < 13; j++) {
                        Card card = (Card) GameHost.game.handPiles[i].elementAt(j);
                        dealt.put(new Integer(card.getIndex()), card);
                        if (card == GameHost.game.deck[0]) {
                            holder[0] = i + 1;
                        }
                    }
                }
                // A user who holds card 1 finds the game in state 114; any other holder leaves it
                // in 115.
                assertEquals(holder[0] == 1 ? 114 : 115, GameHost.game.state);
            }
        });
        assertEquals(52, dealt.size());
        assertEquals(holder[0], GameHost.game.myIndex);
        int[] opponents = (int[]) GameHost.field("opponentCharacters");
        // The seen list starts with 2, the character chosen by the two right taps, so each
        // opponent must differ from it and from the other opponents.
        String seen = ",2,";
        for (int i = 0; i < 3; i++) {
            assertTrue(seen.indexOf("," + opponents[i] + ",") < 0);
            seen = seen + opponents[i] + ",";
        }
    }
}
