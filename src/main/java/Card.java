/**
 * Holds a card index and derives suit and rank from it: each four consecutive indices share one
 * rank, with suit cycling 1 to 4; index 1 is suit 1, rank 3.
 */
public class Card {

    int index;

    public Card(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getSuit() {
        return ((index - 1) % 4) + 1;
    }

    // ranks: 3..K give 3..13, ace gives 1, two gives 2
    public int getRank() {
        // Index 48 gives 48/4+2 = 14, mapped to ace 1; index 5 gives 4/4+3 = 4.
        if ((index % 4) == 0) {
            if (((index / 4) + 2) == 15) {
                return 2;
            } else if (((index / 4) + 2) == 14) {
                return 1;
            } else {
                return ((index / 4) + 2);
            }
        } else {
            if (((index - (index % 4)) / 4) + 3 == 14) {
                return 1;
            } else if (((index - (index % 4)) / 4) + 3 == 15) {
                return 2;
            } else {
                return ((index - (index % 4)) / 4) + 3;
            }
        }
    }
}
