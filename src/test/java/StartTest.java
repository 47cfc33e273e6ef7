import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsLoadingThenFrontPageThenTheMainMenuWithItsArt() throws Exception {
        GameHost.start(null);
        String seen = "";
        int last = -1;
        // This polls every 1 ms for up to 4000 tries and records each of the three states when it
        // is entered.
        for (int i = 0; i < 4000 && last != 113; i++) {
            int state = GameHost.game.state;
            if (state != last && (state == 110 || state == 1 || state == 113)) {
                seen = seen + state + " ";
            }
            last = state;
            Thread.sleep(1);
        }
        // Each state must appear once, in this order.
        assertEquals("110 1 113 ", seen);
        // The menu paints only when every image loaded: a missing one leaves its field null.
        GameHost.paint();
    }
}
