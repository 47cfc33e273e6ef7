/*
 * Tests the card rules on hands built straight from indices, with no deal: Card's suit and rank,
 * HandFinder's searches for sets, runs and flushes, and GameScreen.beats. beats is an instance
 * method, so the class starts the host once to get a GameScreen and every test reuses it. Indices
 * come four to a rank: 1 to 4 are the 3s, each later group of four is one rank higher up to the
 * kings at 41 to 44, then 45 to 48 are the aces and 49 to 52 the twos.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Card, HandFinder and GameScreen.beats: the rules under the jobs. */
public class RulesTest {

    @BeforeClass
    public static void host() throws Exception {
        GameHost.start(null);
    }

    /**
     * Builds a Vector of new Cards from space-separated indices, in the order given, so the tests
     * can write hands as short strings.
     */
    static Vector cards(String indices) {
        Vector cards = new Vector();
        String[] parts = indices.split(" ");
        for (int i = 0; i < parts.length; i++) {
            cards.addElement(new Card(Integer.parseInt(parts[i])));
        }
        return cards;
    }

    static boolean beats(String candidate, String table) {
        return GameHost.game.beats(cards(candidate), cards(table));
    }

    @Test
    public void suitAndRankComeFromTheIndexWithAceAndTwoRankedOneAndTwo() {
        String seen = "";
        int[] indices = {1, 4, 5, 44, 45, 48, 49, 52};
        for (int i = 0; i < indices.length; i++) {
            Card card = new Card(indices[i]);
            seen = seen + card.getSuit() + "/" + card.getRank() + " ";
        }
        // Suit is the index's place in its group of four and rank climbs by one per group from 3:
        // 44 is suit 4 of rank 13, 45 is suit 1 of rank 1, and 52 is suit 4 of rank 2.
        assertEquals("1/3 4/3 1/4 4/13 1/1 4/1 1/2 4/2 ", seen);
    }

    @Test
    public void handFinderFindsSetsOfEqualRank() {
        // Three 3s, two 4s, a 5 and four 6s.
        Vector hand = cards("1 2 3 5 6 9 13 14 15 16");
        // 9 is the only card with no other of its rank, so it is the only single.
        assertEquals("9", GameHost.indices(HandFinder.getSingles(hand)));
        // Pairs are neighbouring cards within one rank: the three 3s give 1 2 and 2 3, the two 4s
        // give 5 6, and the four 6s give three pairs.
        assertEquals("1 2 2 3 5 6 13 14 14 15 15 16", GameHost.indices(HandFinder.getPairs(hand)));
        // Triples are likewise windows of three within a rank: one from the 3s and two from the
        // 6s.
        assertEquals("1 2 3 13 14 15 14 15 16", GameHost.indices(HandFinder.getTriples(hand)));
        assertEquals("13 14 15 16", GameHost.indices(HandFinder.getQuads(hand)));
        // The quad of 6s is joined by 9, the hand's single.
        assertEquals("9 13 14 15 16", GameHost.indices(HandFinder.getFourWithOne(hand)));
        assertEquals("1 2 3 5 6", GameHost.indices(HandFinder.getTripleWithPair(cards("1 2 3 5 6"))));
    }

    @Test
    public void handFinderFindsRunsAndSuits() {
        // 3 to 7 of suit 1, with the 7 of suit 2 and a lone 9.
        Vector hand = cards("1 5 9 13 17 18 25");
        assertEquals("1 5 9 13 17", GameHost.indices(HandFinder.getStraights(hand)));
        // Suit 1 holds six cards here, 25 among them, and two flushes come back as the five-card
        // windows over them in order.
        assertEquals("1 5 9 13 17 5 9 13 17 25", GameHost.indices(HandFinder.getFlushes(hand)));
        assertEquals("1 5 9 13 17", GameHost.indices(HandFinder.getStraightFlushes(cards("1 5 9 13 17"))));
        // The 4 of suit 2 beside the run of suit 1.
        assertEquals("1 5 9 13 17", GameHost.indices(HandFinder.getStraightFlushes(cards("1 5 6 9 13 17"))));
        // Ranks 3 to 6 and then 8 leave a gap at 7, so no straight is found.
        assertEquals("", GameHost.indices(HandFinder.getStraights(cards("1 5 9 13 21"))));
    }

    @Test
    public void onlyTheSameSizeBeatsAndSetsCompareByTheirHighestCard() {
        // A set of a different size never beats, even a two against a pair of threes.
        assertFalse(beats("52", "1 2"));
        assertTrue(beats("5", "4"));
        assertFalse(beats("4", "5"));
        assertTrue(beats("5 6", "3 4"));
        // 5 and 9 are ranks 4 and 5, not a pair, so they beat nothing.
        assertFalse(beats("5 9", "1 2"));
        assertTrue(beats("5 6 7", "1 2 3"));
        assertFalse(beats("1 2 3", "5 6 7"));
        assertTrue(beats("5 6 7 8", "1 2 3 4"));
        // 9 is rank 5, so 5 6 7 9 is not four of a kind.
        assertFalse(beats("5 6 7 9", "1 2 3 4"));
    }

    @Test
    public void fiveCardsRankStraightFlushFullHouseFourWithOneStraightFlush() {
        String straight = "1 6 11 16 17";
        String higherStraight = "5 10 15 20 21";
        String flush = "1 9 17 25 33";
        String fullHouse = "1 2 3 5 6";
        String higherFullHouse = "5 6 7 9 10";
        String fourWithOne = "1 2 3 4 5";
        String higherFourWithOne = "5 6 7 8 9";
        String straightFlush = "1 5 9 13 17";
        assertTrue(beats(higherStraight, straight));
        assertFalse(beats(straight, higherStraight));
        // Only the top card changes, from 17 to 22, which keeps its rank 7 but moves from suit 1
        // to suit 2; that is not enough to beat the straight.
        assertFalse(beats("1 6 11 16 22", straight));
        // Each kind of five-card hand beats every kind before it in the test's name, whatever its
        // cards; within a kind the higher hand wins.
        assertTrue(beats(flush, higherStraight));
        assertFalse(beats(higherStraight, flush));
        assertTrue(beats(fullHouse, flush));
        assertFalse(beats(flush, fullHouse));
        assertTrue(beats(higherFullHouse, fullHouse));
        assertTrue(beats(fourWithOne, higherFullHouse));
        assertFalse(beats(higherFullHouse, fourWithOne));
        assertTrue(beats(higherFourWithOne, fourWithOne));
        assertTrue(beats(straightFlush, higherFourWithOne));
        assertFalse(beats(higherFourWithOne, straightFlush));
        // The same ranks in suit 2 beat the suit 1 straight flush.
        assertTrue(beats("2 6 10 14 18", straightFlush));
    }
}
