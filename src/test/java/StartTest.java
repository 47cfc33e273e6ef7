import org.junit.Test;

public class StartTest {

    @Test
    public void startReachesTheMainMenuWithItsArt() throws Exception {
        GameScreen game = GameHost.start(null).game;
        GameHost.waitState(game, 113);
        // The menu paints only when every image loaded: a missing one leaves its field null.
        GameHost.paint(game);
    }
}
