/*
 * Finds card combinations in a hand held as a Vector of Card. It compares only neighbouring cards,
 * so the hand is expected in rank order with equal ranks adjacent. Every finder returns one flat
 * Vector in which each combination fills a fixed run of one, two, three, four or five elements, so
 * callers must read results in steps of that size. The five-card finders reuse the simpler ones:
 * four-with-one joins getQuads and getSingles, triple-with-pair joins getTriples and getPairs, and
 * straight flushes match getStraights groups against getFlushes groups.
 */
import java.util.Vector;

public class HandFinder {

    /**
     * A card is a single when its rank differs from each neighbour; for ranks 3,3,5,7,7 only the 5
     * is returned, and two cards of the same rank return nothing.
     */
    public static Vector getSingles(Vector hand) {
        Vector singles = new Vector();

        if (hand.size() == 1) { // 1 card
            singles.addElement(hand.elementAt(0));
        } else if (hand.size() == 2) { // 2 cards
            if (((Card) hand.elementAt(0)).getRank() != ((Card) hand.elementAt(1)).getRank()) {
                singles.addElement(hand.elementAt(0));
                singles.addElement(hand.elementAt(1));
            }
        } else if (hand.size() >= 3) { // 3 or more cards
            // The first and last cards have one neighbour each, so they are checked apart from the
            // middle loop.
            if (((Card) hand.elementAt(0)).getRank() != ((Card) hand.elementAt(1)).getRank()) {
                singles.addElement(hand.elementAt(0));
            }
            for (int i = 1; i < hand.size() - 1; i++) {
                if (((Card) hand.elementAt(i - 1)).getRank() != ((Card) hand.elementAt(i)).getRank()
                        && ((Card) hand.elementAt(i)).getRank() != ((Card) hand.elementAt(i + 1)).getRank()) {
                    singles.addElement(hand.elementAt(i));
                }
            }
            if (((Card) hand.elementAt(hand.size() - 2)).getRank() != ((Card) hand.elementAt(hand.size() - 1)).getRank()) {
                singles.addElement(hand.elementAt(hand.size() - 1));
            }
        }

        return singles;
    }

    // get pairs from hand
    public static Vector getPairs(Vector hand) {
        Vector pairs = new Vector();

        if (hand.size() >= 2) {
            // Each equal adjacent couple is added, so three of a kind 5,5,5 yields two pairs
            // sharing the middle card: elements 5a,5b,5b,5c.
            for (int i = 0; i < hand.size() - 1; i++) {
                if (((Card) hand.elementAt(i)).getRank() == ((Card) hand.elementAt(i + 1)).getRank()) {
                    pairs.addElement(hand.elementAt(i));
                    pairs.addElement(hand.elementAt(i + 1));
                }
            }
        }

        return pairs;
    }

    // get triples from hand
    public static Vector getTriples(Vector hand) {
        Vector triples = new Vector();

        if (hand.size() >= 3) {
            // Like pairs, overlapping windows repeat: four cards of one rank give two triples, the
            // first three and the last three.
            for (int i = 0; i < hand.size() - 2; i++) {
                if (((Card) hand.elementAt(i)).getRank() == ((Card) hand.elementAt(i + 1)).getRank()
                        && ((Card) hand.elementAt(i + 1)).getRank() == ((Card) hand.elementAt(i + 2)).getRank()) {
                    triples.addElement(hand.elementAt(i));
                    triples.addElement(hand.elementAt(i + 1));
                    triples.addElement(hand.elementAt(i + 2));
                }
            }
        }

        return triples;
    }

    // get four of a kinds
    public static Vector getQuads(Vector hand) {
        Vector quads = new Vector();

        if (hand.size() >= 4) {
            // All four must match the rank of card i; the window stops at size-3 so i+3 stays
            // inside the hand.
            for (int i = 0; i < hand.size() - 3; i++) {
                if (((Card) hand.elementAt(i)).getRank() == ((Card) hand.elementAt(i + 1)).getRank()
                        && ((Card) hand.elementAt(i)).getRank() == ((Card) hand.elementAt(i + 2)).getRank()
                        && ((Card) hand.elementAt(i)).getRank() == ((Card) hand.elementAt(i + 3)).getRank()) {
                    quads.addElement(hand.elementAt(i));
                    quads.addElement(hand.elementAt(i + 1));
                    quads.addElement(hand.elementAt(i + 2));
                    quads.addElement(hand.elementAt(i + 3));
                }
            }
        }

        return quads;
    }

    // get 4 of a kind with a kicker card
    public static Vector getFourWithOne(Vector hand) {
        Vector fos = new Vector();
        Vector qs = getQuads(hand);
        Vector fs = getSingles(hand);

        if (qs.size() > 0 && fs.size() > 0) {

            for (int i = 0; i < qs.size(); i += 4) {
                for (int j = 0; j < fs.size(); j++) {
                    // The kicker goes after the quad when its rank is higher and before it when
                    // lower, keeping each group in getRank order; quad rank 5 with single 9 gives
                    // 5,5,5,5,9.
                    if (((Card) qs.elementAt(i)).getRank() < ((Card) fs.elementAt(j)).getRank()) {
                        fos.addElement(qs.elementAt(i));
                        fos.addElement(qs.elementAt(i + 1));
                        fos.addElement(qs.elementAt(i + 2));
                        fos.addElement(qs.elementAt(i + 3));
                        fos.addElement(fs.elementAt(j));
                    } else if (((Card) qs.elementAt(i)).getRank() > ((Card) fs.elementAt(j)).getRank()) {
                        fos.addElement(fs.elementAt(j));
                        fos.addElement(qs.elementAt(i));
                        fos.addElement(qs.elementAt(i + 1));
                        fos.addElement(qs.elementAt(i + 2));
                        fos.addElement(qs.elementAt(i + 3));
                    }
                }
            }
        }

        return fos;
    }

    // get triple with pair
    public static Vector getTripleWithPair(Vector hand) {
        Vector tps = new Vector();
        Vector ts = getTriples(hand);
        Vector ps = getPairs(hand);

        if (ts.size() > 0 && ps.size() > 0) {
            for (int i = 0; i < ts.size(); i += 3) {
                for (int j = 0; j < ps.size(); j += 2) {
                    // The lower-ranked part comes first: triple 8 with pair 4 gives 4,4,8,8,8.
                    if (((Card) ts.elementAt(i)).getRank() < ((Card) ps.elementAt(j)).getRank()) {
                        tps.addElement(ts.elementAt(i));
                        tps.addElement(ts.elementAt(i + 1));
                        tps.addElement(ts.elementAt(i + 2));
                        tps.addElement(ps.elementAt(j));
                        tps.addElement(ps.elementAt(j + 1));
                    } else if (((Card) ts.elementAt(i)).getRank() > ((Card) ps.elementAt(j)).getRank()) {
                        tps.addElement(ps.elementAt(j));
                        tps.addElement(ps.elementAt(j + 1));
                        tps.addElement(ts.elementAt(i));
                        tps.addElement(ts.elementAt(i + 1));
                        tps.addElement(ts.elementAt(i + 2));
                    }
                }
            }
        }

        return tps;
    }

    // get straights from hand
    public static Vector getStraights(Vector hand) {
        Vector straights = new Vector();
        Card[] temp = new Card[5];
        boolean a;
        boolean b;
        boolean c;
        boolean d;

        if (hand.size() >= 5) {
            // Stopping at size-4 leaves at least four later cards for each start.
            for (int i = 0; i < hand.size() - 4; i++) {
                // Flags are reset per start, so values left in temp from an earlier start are
                // never added unless found again.
                a = false;
                b = false;
                c = false;
                d = false;
                temp[0] = (Card) hand.elementAt(i);
                for (int j = i; j < hand.size() - 1; j++) {
                    // Once all four offsets are found, later cards no longer replace them; before
                    // that, a later card of the same rank overwrites the earlier one.
                    if (!a || !b || !c || !d) {
                        if (temp[0].getRank() + 1 == ((Card) hand.elementAt(j + 1)).getRank()) {
                            temp[1] = (Card) hand.elementAt(j + 1);
                            a = true;
                        } else if (temp[0].getRank() + 2 == ((Card) hand.elementAt(j + 1)).getRank()) {
                            temp[2] = (Card) hand.elementAt(j + 1);
                            b = true;
                        } else if (temp[0].getRank() + 3 == ((Card) hand.elementAt(j + 1)).getRank()) {
                            temp[3] = (Card) hand.elementAt(j + 1);
                            c = true;
                        } else if (temp[0].getRank() + 4 == ((Card) hand.elementAt(j + 1)).getRank()) {
                            temp[4] = (Card) hand.elementAt(j + 1);
                            d = true;
                        }
                    }
                }
                if (a && b && c && d) {
                    for (int j = 0; j < 5; j++) {
                        straights.addElement(temp[j]);
                    }
                }
            }
        }

        return straights;
    }

    // get flushes from hand
    public static Vector getFlushes(Vector hand) {
        Vector flushes = new Vector();
        Card[] temp = new Card[5];
        boolean a, b, c, d;

        if (hand.size() >= 5) {
            for (int i = 0; i < hand.size() - 4; i++) {
                a = false;
                b = false;
                c = false;
                d = false;
                temp[0] = (Card) hand.elementAt(i);
                for (int j = i; j < hand.size() - 1; j++) {
                    // Matching cards fill temp[1] to temp[4] in hand order; once d is set, further
                    // matches are ignored.
                    if (temp[0].getSuit() == ((Card) hand.elementAt(j + 1)).getSuit()) {
                        if (!a) {
                            temp[1] = (Card) hand.elementAt(j + 1);
                            a = true;
                        } else if (!b) {
                            temp[2] = (Card) hand.elementAt(j + 1);
                            b = true;
                        } else if (!c) {
                            temp[3] = (Card) hand.elementAt(j + 1);
                            c = true;
                        } else if (!d) {
                            temp[4] = (Card) hand.elementAt(j + 1);
                            d = true;
                        }
                    }
                }
                if (a && b && c && d) {
                    for (int j = 0; j < 5; j++) {
                        flushes.addElement(temp[j]);
                    }
                }
            }
        }

        return flushes;
    }

    // get straight flushes from hand
    public static Vector getStraightFlushes(Vector hand) {
        // Both inputs are flat groups of five, so both loops step by five and compare whole
        // groups.
        Vector straights = getStraights(hand);
        Vector flushes = getFlushes(hand);
        Vector straightFlushes = new Vector();

        if (flushes.size() > 0 && straights.size() > 0) {
            for (int i = 0; i < straights.size(); i += 5) {
                for (int j = 0; j < flushes.size(); j += 5) {
                    // Keeps a flush group when a straight starts at its first card and has the same
                    // ranks; the flush's cards are kept, since the straight may hold an off-suit
                    // card of the same rank.
                    if (((Card) straights.elementAt(i)).getIndex() == ((Card) flushes.elementAt(j)).getIndex()
                            && ((Card) straights.elementAt(i + 1)).getRank() == ((Card) flushes.elementAt(j + 1)).getRank()
                            && ((Card) straights.elementAt(i + 2)).getRank() == ((Card) flushes.elementAt(j + 2)).getRank()
                            && ((Card) straights.elementAt(i + 3)).getRank() == ((Card) flushes.elementAt(j + 3)).getRank()
                            && ((Card) straights.elementAt(i + 4)).getRank() == ((Card) flushes.elementAt(j + 4)).getRank()) {
                        straightFlushes.addElement(flushes.elementAt(j));
                        straightFlushes.addElement(flushes.elementAt(j + 1));
                        straightFlushes.addElement(flushes.elementAt(j + 2));
                        straightFlushes.addElement(flushes.elementAt(j + 3));
                        straightFlushes.addElement(flushes.elementAt(j + 4));
                    }
                }
            }
        }

        return straightFlushes;
    }
}
