import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameScreen extends FullCanvas {

    /**
     * Offset (in pixels) of a raised, selected hand card
     */
    private final int faceUpValue = 77;
    /**
     * Offset (in pixels) of a lowered, unselected hand card
     */
    private final int faceDownValue = 82;
    /**
     * Store loader animation values
     */
    private int loadTick = 0;
    /**
     * Store the owning MIDlet
     */
    private MIDlet midlet;
    /**
     * The previous screen we were on before the menu
     */
    private int previousState = 113;
    /**
     * Set to 0 or 1 on menu transitions and carried in the save record.
     */
    private int screenMode = 1;
    /**
     * Store the game loop object
     */
    private RepaintThread loop;
    /**
     * Store the loop Thread object
     */
    private Thread loopThread;
    /**
     * Store the random number generator used by the computer players
     */
    private Random random;
    /**
     * Store state of game
     */
    int state = 110;
    /**
     * True when the menu's Resume entry is active: drawStartScreen draws it disabled otherwise,
     * and key navigation will not move focus onto it.
     */
    boolean inGame = false;
    /**
     * Set by scoreRound and cleared by beginDeal; while set, drawHandBox does not show the
     * wrong-card tag.
     */
    boolean roundEnded = false;
    /**
     * Frame counter for animations or waiting times
     */
    int animFrame = 0;
    /**
     * An array of all the 52 cards of the deck
     */
    Card[] deck = new Card[52];
    /**
     * A vector to hold the deck - removing cards from it as they are dealt
     */
    Vector deckCards = new Vector();
    /**
     * Each index refers to a player's set of cards
     */
    Vector[] handPiles = new Vector[4];
    /**
     * The player whose turn it is; 1 is the user, -1 before any deal
     */
    int myIndex = -1;
    /**
     * Counts completed moves, incremented in state 119. While it is 0 the opening play must
     * include deck[0] and the user may not pass; once above 0, dealCards lets the previous round's
     * winner lead. resetAll and clearAll zero it, but starting a new round does not.
     */
    int turnCount = 0;
    /**
     * Index of the player who emptied his hand first
     */
    int roundWinner = 0;
    /**
     * Saved and restored with the game; state 117 reads the entry of the top-ranked seat to choose
     * between the lose and win screens.
     */
    int[] playerLevels = {1, 2, 3, 4};
    /**
     * The scores of each player. A score of 0 ends the game
     */
    int[] scores = {100, 100, 100, 100};
    /**
     * Reset to 0 after every move and each new round; otherwise only saved and restored.
     */
    int passes = 0;
    /**
     * Vertical offsets of the user's hand cards, as strings
     */
    Vector faceStates = new Vector();
    /**
     * Default values for card states
     */
    String[] defaultFaces = {"82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82"};
    /**
     * Cleared with the other card lists and carried through the card record.
     */
    Vector discardCards = new Vector(4);
    /**
     * Reset and saved with the game state only.
     */
    private int selectedIndex = 0;
    /**
     * False after the user plays, true after the user passes or a new round starts. A computer
     * seat may lead only while it is true, and drawHandBox shows the user's pass tag only while it
     * is true.
     */
    private boolean canPlay = true;
    /**
     * stillOpen1, 2 and 3 belong to seats 2, 3 and 4: false after that seat plays, true after it
     * passes. When all three are true the user leads freely; when a computer seat sees the other
     * two true and canPlay set, it leads.
     */
    private boolean stillOpen1 = true;
    private boolean stillOpen2 = true;
    private boolean stillOpen3 = true;
    /**
     * Store the scores of the game at the end of a round
     */
    int[] scoreSnapshot = new int[4];
    /**
     * Player indices ordered by score, highest first
     */
    int[] rankOrder = new int[4];
    /**
     * Scratch lists for the computer's lead in state 4, each replaced by a fresh HandFinder list
     * before use; they are also written to and read from the card record.
     */
    Vector singleCards = new Vector();
    Vector pairCards = new Vector();
    Vector tripleCards = new Vector();
    Vector quadCards = new Vector();
    Vector fiveCardHand = new Vector();
    /**
     * The cards each player last put on the table
     */
    Vector[] playedCards = new Vector[4];
    /**
     * The cards currently on the table to beat
     */
    Vector tableCards = new Vector();
    /**
     * Passes per 0-based seat this round. A computer seat gets a pass tag only while its stillOpen
     * flag is true and its count is above 0, so a seat that has not yet passed shows none.
     */
    int[] passCounts = new int[4];
    /**
     * Set when the user tried an invalid play
     */
    boolean pendingMessage = false;
    /**
     * Set by scoreRound when a score reaches 0; the result screen then leads to state 117 instead
     * of a new deal.
     */
    boolean gameOver = false;
    /**
     * Only saved and restored.
     */
    int lastResult = 0;
    /**
     * 0 orders the user's hand by card index, 1 groups it by suit; toggled by the sort button.
     */
    int sortMode = 0;
    /**
     * Records 1 to 3 hold the top names, 4 to 6 their scores, 7 to 10 the four seat scores and 11
     * opponentMode; readRecords returns them at array positions one lower.
     */
    SaveStore saveStore = new SaveStore();
    String[] nameStrings = new String[3];
    int[] scoreValues = {0, 0, 0};
    /**
     * 0 while a game is under way, set when a new game starts; 1 after a game ends. loadScores
     * restores the saved seat scores only when it is 0, and prepareMenu chooses the menu focus by
     * it.
     */
    int opponentMode = 1;
    /**
     * Bottom-bar button slots from right to left. buttonXs[0] is the Back or Quit slot on every
     * screen, and each button's hit box is buttonW by buttonH at buttonY.
     */
    final int[] buttonXs = {582, 524, 466, 408};
    final int buttonY = 295;
    final int cardGap = 15;
    /**
     * Reset to 0 after each move; otherwise only saved and restored.
     */
    int pauseFrames = 0;
    /**
     * 0-based seat whose playedCards the table shows; set only when that seat actually plays.
     */
    int lastPlayedSeat = 0;
    /**
     * Copied into inGame when loading finishes.
     */
    boolean firstRun = false;
    /**
     * These two codes select the /simchi and /chi image sets and their localized strings; any
     * other localeCode uses the root image set.
     */
    String chineseLocale = "zh-CN";
    String traditionalLocale = "zh-HK";
    String localeCode = "";
    /**
     * Counts paint calls for timed screens: the splash (21 calls), the computer's delay, and the
     * five-step slide-in of the selection and result screens. Each of these resets it on entry.
     */
    int frameCounter = 0;
    final int buttonW = 55;
    final int buttonH = 23;
    /**
     * Size of one card cell in the card strips, and the full hit size of the top hand card.
     */
    final int cardW = 57;
    final int cardH = 76;
    final int cardBorder = 8;

    /**
     * Index use: 0 and 5 menu button face normal and focused, 1 disabled face, 2 menu button
     * frame, 3 and 4 bottom-bar button normal and pressed.
     */
    private Image[] buttonImages = new Image[6];
    private Image bar01Image;
    private Image word01Image;
    private Image bar02Image;
    private Image bg01Image;
    private Image card01Image;
    private Image logoImage;
    private Image arrowImage;
    private Image word03Image;
    private Image[] boxImages = new Image[5];
    private Image[] characterImages = new Image[8];
    /**
     * Second index 0 is the "a" image, used by the lose, selection and menu screens; 1 is the "b"
     * image, used by the win screen.
     */
    private Image[][] fancyImages = new Image[5][2];
    private Image creditsImage;
    private Image cardsImage;
    private Image word06Image;
    private Image turnImage;
    private Image turnBoxImage;
    private Image credits02Image;
    private Image winImage;
    /**
     * Character image index for seats 2, 3 and 4, chosen by pickOpponents from indices other than
     * characterIndex.
     */
    private int[] opponentCharacters = new int[3];
    /**
     * The user's character, 0 to 7, stepped by the arrows on the selection screen.
     */
    private int characterIndex = 0;
    /**
     * Seven slots: one for every character index except the user's.
     */
    private int[] shuffleArray = new int[characterImages.length - 1];
    private Image nationalityImage;
    private Image nameImage;
    private Image name02Image;
    private Image interestsImage;
    private Image ageImage;
    /**
     * Frame of the two-frame card-back strips used to draw opponents' hands.
     */
    int cardBackFrame = 0;
    private Image loadingImage;
    private Image passImage;
    private Image bgImage;
    private Image cardPatternImage;
    private Image cardPattern02Image;
    private Image word02Image;
    private Image wrongCardImage;
    private Image[] cardImages = new Image[4];
    private Image numberSmallImage;
    private Image numberLargeImage;
    private Image frontPageImage;
    private Image maskImage;
    private Image bannerImage;
    private Image word04Image;
    private Image word05Image;
    private Image bar03Image;
    /**
     * Focused control; its meaning depends on state: menu entries 0 to 6, the four user-turn
     * buttons, or left and right on two-button screens.
     */
    int buttonIndex = 0;
    /**
     * Set from the restored myIndex.
     */
    int startTurn = 1;
    MusicPlayer music;

    /**
     * Build the saved game state record.
     */
    public String buildRecord() {
        // Every value is followed by a space, the last one too, because parseRecord reads each
        // token up to the next space and would fail on a final token without one. The field order
        // here and in parseRecord must match exactly; the record holds 46 tokens.
        String str = "";
        // While the menu (113) or quit (123) state is showing, the screen to come back to is
        // previousState, so that is saved instead. Example: opening the menu from the user turn
        // saves 114 as the first token.
        if (state != 123 && state != 113) {
            str = state + " " + inGame + " " + screenMode + " " + roundEnded + " ";
        } else {
            str = previousState + " " + inGame + " " + screenMode + " " + roundEnded + " ";
        }
        str = str + animFrame + " " + myIndex + " " + turnCount + " " + roundWinner + " ";
        for (int i = 0; i < 4; i++) {
            str = str + playerLevels[i] + " ";
        }
        for (int i = 0; i < 4; i++) {
            str = str + scores[i] + " ";
        }
        str = str + passes + " ";
        str = str + selectedIndex + " " + canPlay + " " + stillOpen1 + " " + stillOpen2 + " " + stillOpen3 + " ";
        for (int i = 0; i < 4; i++) {
            str = str + scoreSnapshot[i] + " ";
        }
        for (int i = 0; i < 4; i++) {
            str = str + rankOrder[i] + " ";
        }
        for (int i = 0; i < 4; i++) {
            str = str + passCounts[i] + " ";
        }

        str = str + pendingMessage + " " + gameOver + " " + lastResult + " " + sortMode + " ";

        str = str + opponentMode + " ";

        // The portraits are saved so the restored table shows the same characters.
        str = str + pauseFrames + " " + lastPlayedSeat + " " + frameCounter + " " + opponentCharacters[0] + " " + opponentCharacters[1] + " " + opponentCharacters[2] + " " + characterIndex + " ";
        System.out.println("save Record = " + str);
        return str;
    }

    /**
     * Restore the game state from a record built by buildRecord.
     */
    public void parseRecord(String str) {
        // Each step takes the text before the first space as one token, then drops it and the
        // space. A short or malformed record throws inside the try, leaving the fields read so far
        // updated and the rest unchanged.
        try {
            System.out.println("get Record = " + str);
            // The saved state goes into previousState, not state, so the game comes back through
            // the menu's Resume entry.
            previousState = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            System.out.println("get state=" + previousState);
            str = str.substring(str.indexOf(" ") + 1);
            // Booleans were written by string concatenation, so only the exact text "true" reads
            // as true.
            inGame = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            screenMode = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            roundEnded = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            animFrame = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            myIndex = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            System.out.println("get myindex=" + myIndex);
            startTurn = myIndex;

            turnCount = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            roundWinner = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < 4; i++) {
                playerLevels[i] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
            }
            for (int i = 0; i < 4; i++) {
                scores[i] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
            }
            passes = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            selectedIndex = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            canPlay = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            stillOpen1 = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            stillOpen2 = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            stillOpen3 = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < 4; i++) {
                scoreSnapshot[i] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
            }
            for (int i = 0; i < 4; i++) {
                rankOrder[i] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
            }
            for (int i = 0; i < 4; i++) {
                passCounts[i] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
            }
            pendingMessage = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            gameOver = (str.substring(0, str.indexOf(" ")).equals("true"));
            str = str.substring(str.indexOf(" ") + 1);
            lastResult = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            sortMode = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            opponentMode = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            pauseFrames = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            lastPlayedSeat = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            frameCounter = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            opponentCharacters[0] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            opponentCharacters[1] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            opponentCharacters[2] = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            characterIndex = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
        } catch (Exception e) {
            System.out.println("game screen get data error");
        }
    }

    public String buildCardRecord() {
        // Each list is written as its size followed by one card index per card: a hand holding
        // cards 5 and 9 gives "2 5 9 ". The list order must match parseCardRecord. Cards are
        // reduced to indices, so which lists shared the same Card object is not recorded.
        String str = "";
        str = str + deckCards.size() + " ";
        for (int i = 0; i < deckCards.size(); i++) {
            Card card = (Card) deckCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        for (int i = 0; i < 4; i++) {
            str = str + handPiles[i].size() + " ";
            for (int j = 0; j < handPiles[i].size(); j++) {
                Card card = (Card) handPiles[i].elementAt(j);
                str = str + card.getIndex() + " ";
            }
        }
        // faceStates is written as the offset strings themselves, 77 or 82, one per remaining hand
        // card.
        str = str + faceStates.size() + " ";
        for (int i = 0; i < faceStates.size(); i++) {
            String s = (String) faceStates.elementAt(i);
            str = str + s + " ";
        }
        str = str + discardCards.size() + " ";

        for (int i = 0; i < discardCards.size(); i++) {
            Card card = (Card) discardCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        str = str + singleCards.size() + " ";
        for (int i = 0; i < singleCards.size(); i++) {
            Card card = (Card) singleCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        str = str + pairCards.size() + " ";
        for (int i = 0; i < pairCards.size(); i++) {
            Card card = (Card) pairCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        str = str + tripleCards.size() + " ";
        for (int i = 0; i < tripleCards.size(); i++) {
            Card card = (Card) tripleCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        str = str + quadCards.size() + " ";
        for (int i = 0; i < quadCards.size(); i++) {
            Card card = (Card) quadCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        str = str + fiveCardHand.size() + " ";
        for (int i = 0; i < fiveCardHand.size(); i++) {
            Card card = (Card) fiveCardHand.elementAt(i);
            str = str + card.getIndex() + " ";
        }
        for (int i = 0; i < 4; i++) {
            str = str + playedCards[i].size() + " ";
            for (int j = 0; j < playedCards[i].size(); j++) {
                Card card = (Card) playedCards[i].elementAt(j);
                str = str + card.getIndex() + " ";
            }
        }

        str = str + tableCards.size() + " ";
        for (int i = 0; i < tableCards.size(); i++) {
            Card card = (Card) tableCards.elementAt(i);
            str = str + card.getIndex() + " ";
        }

        System.out.println("save card " + str);
        return str;
    }

    /**
     * Restore the card lists from a record built by buildCardRecord.
     *
     * @param str saved card data
     */
    public void parseCardRecord(String str) {
        System.out.println("card data " + str);
        // Cards are appended, so every list must be empty before the call, except faceStates,
        // which is cleared below. Each index becomes a new Card, so restored lists no longer share
        // objects with each other; only deck[0] is pointed at the hand's copy of card 1.
        try {
            System.out.println("first data ");
            int len = Integer.parseInt(str.substring(0, str.indexOf(" ")));//number of deck
            System.out.println("Size=" + len);
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < len; i++) {
                int number = Integer.parseInt(str.substring(0, str.indexOf(" ")));//cards index
                str = str.substring(str.indexOf(" ") + 1);
                deckCards.addElement(new Card(number));
            }

            System.out.println("2 data ");

            // handPiles[i] must already exist; the constructor creates all four.
            for (int i = 0; i < 4; i++) {//4 players
                len = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                for (int j = 0; j < len; j++) {
                    int number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                    str = str.substring(str.indexOf(" ") + 1);
                    handPiles[i].addElement(new Card(number));
                    // The first play looks for card 1 as deck[0], so it must be the hand's card.
                    if (number == 1) {
                        deck[0] = (Card) handPiles[i].lastElement();
                    }
                }
            }
            len = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            String state = "";
            // The saved offsets take the place of the 13 lowered ones the constructor set.
            faceStates.removeAllElements();
            for (int i = 0; i < len; i++) {
                state = str.substring(0, str.indexOf(" "));
                str = str.substring(str.indexOf(" ") + 1);
                faceStates.addElement(state);
            }

            len = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < len; i++) {
                int number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                discardCards.addElement(new Card(number));
            }

            // The five scratch lists follow in the order buildCardRecord wrote them, then the four
            // played lists and the table.
            int number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < number; i++) {
                int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                singleCards.addElement(new Card(num));
            }

            number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < number; i++) {
                int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                pairCards.addElement(new Card(num));
            }

            number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < number; i++) {
                int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                tripleCards.addElement(new Card(num));
            }
            number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < number; i++) {
                int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                quadCards.addElement(new Card(num));
            }

            number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < number; i++) {
                int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                fiveCardHand.addElement(new Card(num));
            }
            for (int i = 0; i < 4; i++) {
                number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                for (int j = 0; j < number; j++) {
                    int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                    str = str.substring(str.indexOf(" ") + 1);
                    playedCards[i].addElement(new Card(num));
                }
            }

            number = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            for (int i = 0; i < number; i++) {
                int num = Integer.parseInt(str.substring(0, str.indexOf(" ")));
                str = str.substring(str.indexOf(" ") + 1);
                tableCards.addElement(new Card(num));
            }

        } catch (Exception e) {
            // On a parse failure the lists keep whatever was appended before the error.
            System.out.println("getcards error " + e);
            e.printStackTrace();
        }
    }

    /**
     * Determine whether the player's score is above any of the top three on the
     * high score list
     *
     * @return True if higher. False if not.
     */
    boolean canScoreAbove() {
        // Compares the user's score with each stored entry in turn and returns on the first one it
        // beats. With a list of 150, 120, 90, a score of 100 returns true at the third entry.
        for (int i = 0; i < 3; i++) {
            if (scores[0] > scoreValues[i]) {
                return true;
            }
        }
        return false;
    }

    /* Load high scores into nameStrings[] and scoreValues[] */
    void loadScores() {
        // readRecords' array holds names at 0 to 2, high scores at 3 to 5, seat scores at 6 to 9
        // and opponentMode at 10. Appending "" turns a null entry into the text "null", which
        // makes parseInt throw, and nothing here catches it.
        String[] saves = saveStore.readRecords();
        for (int i = 0; i < 3; i++) {
            nameStrings[i] = saves[i];
            scoreValues[i] = Integer.parseInt(saves[i + 3] + "");
        }
        opponentMode = Integer.parseInt(saves[10] + "");
        // Saved seat scores are used only when a game was in progress (opponentMode 0); otherwise
        // every seat starts at 100.
        if (opponentMode == 0) {
            for (int i = 0; i < 4; i++) {
                scores[i] = Integer.parseInt(saves[i + 6] + "");
            }
        } else {
            scores[0] = 100;
            scores[1] = 100;
            scores[2] = 100;
            scores[3] = 100;
        }
    }

    /* Save high scores to the persistence store */
    void saveScores() {
        // Record ids are the readRecords positions plus one. The store is closed after the writes;
        // this runs in the quit state just before destroyApp.
        for (int i = 0; i < 3; i++) {
            saveStore.writeRecord(nameStrings[i], i + 1);
            saveStore.writeRecord(scoreValues[i] + "", i + 4);
        }

        for (int i = 0; i < 4; i++) {
            saveStore.writeRecord(scores[i] + "", i + 7);
        }
        saveStore.writeRecord(opponentMode + "", 11);
        saveStore.close();
    }

    /**
     * Add a score to the list of high scores.
     *
     * @param name Name under which the high score is saved.
     */
    public void recordScore(String name) {
        // Inserts at the first entry the user's score beats, and setting i to 1000 ends the loop
        // so the score goes in once. Example: list 150, 120, 90 and score 130 inserts at position
        // 1.
        for (int i = 0; i < 3; i++) {
            if (scores[0] > scoreValues[i]) {
                insertScore(scores[0], name, i);
                i = 1000;
            }
        }
    }

    /* Insert score entry into the top 3 list */
    private void insertScore(int value, String name, int index) {
        // Shifts the lower entries down one place starting from the bottom, so the old third entry
        // is dropped. Continuing the example: 120 moves to position 2, 90 is discarded and 130
        // takes position 1.
        for (int i = 2; i > index; i--) {
            nameStrings[i] = nameStrings[i - 1];
            scoreValues[i] = scoreValues[i - 1];
        }
        nameStrings[index] = name;
        scoreValues[index] = value;
    }

    /**
     * Constructor
     *
     * @param m MIDlet
     * @param locale String - Language of the localisation to use. Empty string
     * forces default locale
     */
    public GameScreen(MIDlet m, String locale) {
        midlet = m;

        random = new Random();
        // The loop thread starts before any image is loaded; paint begins in state 110, which
        // draws only loadingImage, and loads the rest after 11 calls.
        loop = new RepaintThread(this);
        loopThread = new Thread(loop);
        loopThread.start();
        try {
            // A failure to load the loader image is swallowed here.
            loadingImage = Image.createImage("/mbounce.png");
        } catch (Exception e) {
        }

        // All four hand and played lists must exist before parseCardRecord or dealCards fill them.
        for (int i = 0; i < 4; i++) {
            handPiles[i] = new Vector();
            playedCards[i] = new Vector();
            passCounts[i] = 0;

        }
        // Thirteen lowered offsets, one for each card of a fresh hand.
        for (int i = 0; i < 13; i++) {
            faceStates.addElement(defaultFaces[i]);
        }

        // A null or empty locale leaves localeCode empty, which selects the root image set and the
        // English strings.
        if (locale != null && !locale.equals("")) {
            localeCode = locale;
        } else {
            localeCode = "";
        }

        music = new MusicPlayer();

    }

    private void loadImages() {
        // One try covers every image, so the first resource that fails to load stops all later
        // ones and only prints a message.
        try {
            for (int i = 0; i < buttonImages.length; i++) {
                // Files are numbered from 01, so loop index i loads number i + 1: i = 5 loads
                // button06.
                buttonImages[i] = Image.createImage("/button/button0" + (i + 1) + ".png");
            }

            for (int i = 0; i < boxImages.length; i++) {
                boxImages[i] = Image.createImage("/box/box0" + (i + 1) + ".png");
            }

            for (int i = 0; i < characterImages.length; i++) {
                characterImages[i] = Image.createImage("/char/character0" + (i + 1) + ".png");
            }

            // Each decoration has an "a" and a "b" variant, stored at second index 0 and 1.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 2; j++) {
                    if (j == 0){
                        fancyImages[i][j] = Image.createImage("/fancy/fancy0" + (i + 1) + "a.png");
                    }else{
                        fancyImages[i][j] = Image.createImage("/fancy/fancy0" + (i + 1) + "b.png");
                    }
                }
            }

            bgImage = Image.createImage("/bg02.png");
            bar01Image = Image.createImage("/bar01.png");
            bar02Image = Image.createImage("/bar02.png");
            bg01Image = Image.createImage("/bg01.png");
            card01Image = Image.createImage("/card01.png");
            arrowImage = Image.createImage("/arrow.png");
            numberSmallImage = Image.createImage("/number/number02.png");
            numberLargeImage = Image.createImage("/number/number.png");
            turnImage = Image.createImage("/turn.png");
            turnBoxImage = Image.createImage("/turnbox.png");
            nationalityImage = Image.createImage("/nationality.png");
            maskImage = Image.createImage("/mask.png");
            bannerImage = Image.createImage("/banner.png");
            bar03Image = Image.createImage("/bar03.png");
            // Text images: each of the two locale codes has its own folder, and every other code
            // takes the root set.
            if (localeCode.equals(chineseLocale)) {
                cardsImage = Image.createImage("/simchi/cards_chi.png");
                creditsImage = Image.createImage("/simchi/credits_simchi.png");
                credits02Image = Image.createImage("/simchi/credits02_simchi.png");
                interestsImage = Image.createImage("/simchi/interests_simchi.png");
                logoImage = Image.createImage("/simchi/logo01_simchi.png");
                nameImage = Image.createImage("/simchi/name_simchi.png");
                name02Image = Image.createImage("/simchi/name02_simchi.png");
                passImage = Image.createImage("/simchi/pass_chi.png");
                winImage = Image.createImage("/simchi/win_simchi.png");
                word01Image = Image.createImage("/simchi/word01_simchi.png");
                word02Image = Image.createImage("/simchi/word02_simchi.png");
                word03Image = Image.createImage("/simchi/word03_simchi.png");
                word04Image = Image.createImage("/simchi/word04_simchi.png");
                word05Image = Image.createImage("/simchi/word05_simchi.png");
                word06Image = Image.createImage("/simchi/word06_simchi.png");
                wrongCardImage = Image.createImage("/simchi/wrongcard_simchi.png");
                ageImage = Image.createImage("/simchi/age_simchi.png");
            } else if (localeCode.equals(traditionalLocale)) {
                cardsImage = Image.createImage("/chi/cards_chi.png");
                creditsImage = Image.createImage("/chi/credits_chi.png");
                credits02Image = Image.createImage("/chi/credits02_chi.png");
                interestsImage = Image.createImage("/chi/interests_chi.png");
                logoImage = Image.createImage("/chi/logo01_chi.png");
                nameImage = Image.createImage("/chi/name_chi.png");
                name02Image = Image.createImage("/chi/name02_chi.png");
                passImage = Image.createImage("/chi/pass_chi.png");
                winImage = Image.createImage("/chi/win_chi.png");
                word01Image = Image.createImage("/chi/word01_chi.png");
                word02Image = Image.createImage("/chi/word02_chi.png");
                word03Image = Image.createImage("/chi/word03_chi.png");
                word04Image = Image.createImage("/chi/word04_chi.png");
                word05Image = Image.createImage("/chi/word05_chi.png");
                word06Image = Image.createImage("/chi/word06_chi.png");
                wrongCardImage = Image.createImage("/chi/wrongcard_chi.png");
                ageImage = Image.createImage("/chi/age_chi.png");
            } else {
                cardsImage = Image.createImage("/cards.png");
                creditsImage = Image.createImage("/credits.png");
                credits02Image = Image.createImage("/credits02.png");
                interestsImage = Image.createImage("/interests.png");
                logoImage = Image.createImage("/logo01.png");
                nameImage = Image.createImage("/name.png");
                name02Image = Image.createImage("/name02.png");
                passImage = Image.createImage("/pass.png");
                winImage = Image.createImage("/win.png");
                word01Image = Image.createImage("/word01.png");
                word02Image = Image.createImage("/button/word02.png");
                word03Image = Image.createImage("/word03.png");
                word04Image = Image.createImage("/word04.png");
                word05Image = Image.createImage("/word05.png");
                word06Image = Image.createImage("/word06.png");
                wrongCardImage = Image.createImage("/wrongcard.png");
                ageImage = Image.createImage("/age.png");
            }

            cardPatternImage = Image.createImage("/cards/cardpattern.png");
            cardPattern02Image = Image.createImage("/cards/cardpattern02.png");
            // One card strip per suit, chosen by getSuit() - 1 when drawing.
            for (int i = 0; i < 4; i++) {
                cardImages[i] = Image.createImage("/cards/card0" + (i + 1) + ".png");
            }
        } catch (Exception e) {
            System.out.println("NULL POINTER " + localeCode);
        }

    }

    /**
     * Draw the tiled background band with its side bars, shifted horizontally
     *
     * @param g Graphics context to draw into
     * @param xPos horizontal offset of the band
     */
    void drawBackgroundBand(Graphics g, int xPos) {
        // Fills a 288 by 320 area, 9 by 10 tiles of 32 pixels, starting 64 pixels right of xPos,
        // then puts bar02's two frames at its edges at xPos and xPos + 320. With xPos 130 the
        // tiles cover x 194 to 482 and the bars sit at 130 and 450.
        for (int j = 0; j < 9; j++) {
            for (int k = 0; k < 10; k++) {
                drawImage(g, bg01Image, xPos + 64 + j * 32, k * 32);
            }
        }
        drawFrame(g, bar02Image, 0, xPos, 0, 2, 1);
        drawFrame(g, bar02Image, 1, xPos + 64 + 256, 0, 2, 1);

    }

    /**
     * Called once per loading frame; does nothing.
     */
    private void idleTick(int count) {
    }

    public void drawBackground(Graphics g) {
        // Draws one more tile than fits in each direction so any remainder is covered: a 50-pixel
        // tile gives 640 / 50 = 12, so 13 columns reach x 650.
        int width = bgImage.getWidth();
        int height = bgImage.getHeight();
        int x = 640 / width;
        int y = 320 / height;
        for (int i = 0; i <= x; i++) {
            for (int j = 0; j <= y; j++) {
                drawImage(g, bgImage, 0 + i * width, 0 + j * height);
            }
        }

    }

    public void drawMask(Graphics g) {
        // Tiles the mask over the whole screen the same way, on top of everything drawn before it.
        int width = maskImage.getWidth();
        int height = maskImage.getHeight();
        int x = 640 / width;
        int y = 320 / height;
        for (int i = 0; i <= x; i++) {
            for (int j = 0; j <= y; j++) {
                drawImage(g, maskImage, 0 + i * width, 0 + j * height);
            }
        }
    }


    void drawWinScreen(Graphics g) {


        // Layers go back to front: background, band, mask, then a grey 185 by 190 panel at x 229
        // with its decorations, banner and captions, and the bars last.
        drawBackground(g);
        drawBackgroundBand(g, 130);
        drawMask(g);
        int xPos = 229;

        g.setColor(70,70,70);
        g.fillRect(xPos,70,185,190);

        // The win screen uses the "b" variants and caption frames 1, 1 and 4; drawLoseScreen uses
        // the "a" variants and frames 0, 0 and 3.
        drawImage(g,fancyImages[4][1],xPos,70);
        drawImage(g,fancyImages[4][1],xPos+185 - 8,70);
        drawImage(g,fancyImages[3][1],xPos,70);
        drawImage(g,fancyImages[3][1],xPos,252);

        // Corner pieces sit 12 pixels outside the panel, at x 217 and 229 + 162 = 391, on rows 58
        // and 240.
        drawImage(g,fancyImages[1][1],xPos -12,58);
        drawImage(g,fancyImages[1][1],xPos +185 - 35 + 12,58);
        drawImage(g,fancyImages[1][1],xPos -12,240);
        drawImage(g,fancyImages[1][1],xPos +185 - 35 + 12,240);

        drawImage(g,fancyImages[0][1],xPos + 12,225);


        drawImage(g,fancyImages[2][1],20,155);
        drawImage(g,fancyImages[2][1],640 - 20 - 95,155);
        drawImage(g,bannerImage,117,35);
        drawFrame(g,word04Image,1,220,55 - 5,1,2);
        drawFrame(g,word05Image,1,257,128,1,2);
        drawFrame(g,word03Image,4,262,239 - 6,1,6);
        drawBars(g);
    }

    void drawLoseScreen(Graphics g){
        drawBackground(g);
        drawBackgroundBand(g, 130);
        drawMask(g);
        int xPos = 229;

        g.setColor(70,70,70);
        g.fillRect(xPos,70,185,190);

        // Same layout as drawWinScreen with the "a" variants, plus two extra fancyImages[1][0]
        // pieces at x 56 and 560.
        drawImage(g,fancyImages[4][0],xPos,70);
        drawImage(g,fancyImages[4][0],xPos+185 - 8,70);
        drawImage(g,fancyImages[3][0],xPos,70);
        drawImage(g,fancyImages[3][0],xPos,252);

        drawImage(g,fancyImages[1][0],xPos -12,58);
        drawImage(g,fancyImages[1][0],xPos +185 - 35 + 12,58);
        drawImage(g,fancyImages[1][0],xPos -12,240);
        drawImage(g,fancyImages[1][0],xPos +185 - 35 + 12,240);

        drawImage(g,fancyImages[0][0],xPos + 12,225);


        drawImage(g,fancyImages[2][0],20,155);
        drawImage(g,fancyImages[2][0],640 - 20 - 95,155);

        drawImage(g,fancyImages[1][0],56,140);
        drawImage(g,fancyImages[1][0],640 - 80,140);



        drawImage(g,bannerImage,117,35);
        drawFrame(g,word04Image,0,220,55,1,2);
        drawFrame(g,word05Image,0,257,128,1,2);
        drawFrame(g,word03Image,3,262,239 - 6,1,6);
        drawBars(g);

    }

    /**
     * Draw a frame of the given Image to the Graphic, then reset the clip to the
     * whole screen
     *
     * @param g Graphics context to draw into
     * @param image Specified image
     * @param frame Frame number
     * @param x X coordinate
     * @param y Y coordinate
     * @param cols total right and left
     * @param rows total up and down
     */
    public void drawFrame(Graphics g, Image image, int frame, int x, int y, int cols, int rows) {
        // Treats the image as cols by rows equal cells numbered row by row. Example: word02 has 1
        // column and 6 rows, so frame 3 gives row 3, and the image is drawn shifted up by three
        // cell heights so that cell lands in the clip.
        int row = frame / cols;
        int col = frame % cols;
        g.setClip(x, y, image.getWidth() / cols, image.getHeight() / rows);
        g.drawImage(image, x - (col * image.getWidth()) / cols, y - (row * image.getHeight()) / rows, Graphics.TOP | Graphics.LEFT);
        // Restores the full-screen clip so the next draw is not cut to this cell.
        g.setClip(0, 0, 640, 320);
    }

    /**
     * Draw a frame of the given Image to the Graphic, leaving the clip set to
     * the frame
     *
     * @param g Graphics context to draw into
     * @param image Specified image
     * @param frame Frame number
     * @param x X coordinate
     * @param y Y coordinate
     * @param cols total right and left
     * @param rows total up and down
     */
    public void drawFrameClipped(Graphics g, Image image, int frame, int x, int y, int cols, int rows) {
        // Same cell arithmetic as drawFrame, but the clip stays on the cell; the card-back and
        // turn-marker drawing depends on a later call resetting it.
        int row = frame / cols;
        int col = frame % cols;
        g.setClip(x, y, image.getWidth() / cols, image.getHeight() / rows);
        g.drawImage(image, x - (col * image.getWidth()) / cols, y - (row * image.getHeight()) / rows, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draw the given Image on to the Graphic, then reset the clip to the whole
     * screen
     *
     * @param g Graphics context to draw into
     * @param image Specified image
     * @param x X coordinate
     * @param y Y coordinate
     */
    public void drawImage(Graphics g, Image image, int x, int y) {
        g.setClip(x, y, image.getWidth(), image.getHeight());
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 640, 320);
    }

    /**
     * Draw the given Image on to the Graphic, leaving the clip set to the image
     *
     * @param g Graphics context to draw into
     * @param image Specified image
     * @param x X coordinate
     * @param y Y coordinate
     */
    public void drawImageClipped(Graphics g, Image image, int x, int y) {
        g.setClip(x, y, image.getWidth(), image.getHeight());
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void prepareMenu() {
        // Focus starts on Resume (0) when a game is in progress (opponentMode 0) and on New game
        // (1) otherwise.
        state = 113;
        if (opponentMode == 0) {
            screenMode = 0;
            buttonIndex = 0;
        } else {
            screenMode = 1;
            buttonIndex = 1;
        }
    }


    /**
     * Paint method
     *
     * @param g Graphics context to draw into
     */
    public void paint(Graphics g) {
        // Each state either draws its screen or advances to another; timed states count paint
        // calls, so their length depends on how often paint runs.
        switch (state) {
            // Splash: shows the front page for 21 calls, then opens the menu and drops the
            // front-page image, so returning here later needs state 111 to load it again.
            case 1:
                g.drawImage(frontPageImage, 320, 160, Graphics.HCENTER | Graphics.VCENTER);
                if (frameCounter < 20) {
                    frameCounter++;
                } else {
                    frameCounter = 0;
                    prepareMenu();
                    frontPageImage = null;
                    System.out.println("myindex=" + myIndex);

                    // prepareMenu has already set state to 113, so with no game in progress
                    // previousState takes the menu's own value.
                    if (!inGame) {
                        previousState = state;
                        System.out.println("Index=" + myIndex);
                    }
                }
                break;
            case 2:
                drawCharacterSelection(g);
                break;
            // Delay before a computer move: state 115 zeroed frameCounter, so the move happens on
            // the sixth call.
            case 3:
                if (frameCounter < 5) {
                    frameCounter++;
                } else {
                    state = 4;
                }
                break;
            case 4:
                // Lead test: for seat 2, seats 3 and 4 have passed (stillOpen2 and stillOpen3) and
                // canPlay shows the user has not played since; seats 3 and 4 test the other two
                // pairs the same way. On the very first move every flag is true, so the seat
                // holding card 1 leads.
                if ((myIndex == 2 && canPlay && stillOpen2 && stillOpen3) || (myIndex == 3 && canPlay && stillOpen1 && stillOpen3) || (myIndex == 4 && canPlay && stillOpen1 && stillOpen2)) {
                    // Everyone else passed: the computer player leads a new combination
                    int[][] cardLocations;
                    int cardIndex = -1;
                    // The opening lead must contain deck[0]; later leads are built around the
                    // seat's lowest-indexed card, which is first because computer hands stay
                    // sorted by index.
                    if (turnCount == 0) {
                        cardLocations = locateCard(myIndex, deck[0]);
                    } else {
                        cardLocations = locateCard(myIndex, ((Card) handPiles[myIndex - 1].elementAt(0)));
                    }
                    // Pick a random combination type that contains the lead card
                    int comboType = Math.abs(random.nextInt() % 9);
                    // Math.abs of a remainder mod 9 gives 0 to 8. The loop repeats until it hits a
                    // row of locateCard's table that is filled, so row r holds kind r + 1.
                    while (cardLocations[comboType][0] == -1) {
                        comboType = Math.abs(random.nextInt() % 9);
                    }
                    // A lead starts a fresh table.
                    if (tableCards.size() > 0) {
                        tableCards.removeAllElements();
                    }
                    // Each case replaces a scratch list with HandFinder's list for that kind and
                    // plays its first N cards, N being 1, 2, 3 or 4 for kinds 1 to 4 and 5 for
                    // kinds 5 to 9.
                    switch (cardLocations[comboType][0]) {
                        case 1:
                            if (singleCards.size() > 0) {
                                singleCards.removeAllElements();
                            }
                            singleCards = HandFinder.getSingles(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            // playedCards holds this seat's latest play for drawing, while
                            // tableCards becomes the combination the next player must beat.
                            playedCards[myIndex - 1].addElement(singleCards.elementAt(0));
                            tableCards.addElement(singleCards.elementAt(0));
                            // tableCards.elementAt(i) is the card just added, so this removes
                            // exactly that card from the hand.
                            handPiles[myIndex - 1].removeElement(tableCards.elementAt(0));
                            break;
                        case 2: // pair
                            if (pairCards.size() > 0) {
                                pairCards.removeAllElements();
                            }
                            pairCards = HandFinder.getPairs(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 2; i++) {
                                playedCards[myIndex - 1].addElement(pairCards.elementAt(i));
                                tableCards.addElement(pairCards.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 3: // triple
                            if (tripleCards.size() > 0) {
                                tripleCards.removeAllElements();
                            }
                            tripleCards = HandFinder.getTriples(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 3; i++) {
                                playedCards[myIndex - 1].addElement(tripleCards.elementAt(i));
                                tableCards.addElement(tripleCards.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 4:
                            if (quadCards.size() > 0) {
                                quadCards.removeAllElements();
                            }
                            quadCards = HandFinder.getQuads(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 4; i++) {
                                playedCards[myIndex - 1].addElement(quadCards.elementAt(i));
                                tableCards.addElement(quadCards.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 5:
                            if (fiveCardHand.size() > 0) {
                                fiveCardHand.removeAllElements();
                            }
                            fiveCardHand = HandFinder.getStraights(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedCards[myIndex - 1].addElement(fiveCardHand.elementAt(i));
                                tableCards.addElement(fiveCardHand.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 6:
                            if (fiveCardHand.size() > 0) {
                                fiveCardHand.removeAllElements();
                            }
                            fiveCardHand = HandFinder.getFlushes(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedCards[myIndex - 1].addElement(fiveCardHand.elementAt(i));
                                tableCards.addElement(fiveCardHand.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 7:
                            if (fiveCardHand.size() > 0) {
                                fiveCardHand.removeAllElements();
                            }
                            fiveCardHand = HandFinder.getTripleWithPair(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedCards[myIndex - 1].addElement(fiveCardHand.elementAt(i));
                                tableCards.addElement(fiveCardHand.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 8:
                            if (fiveCardHand.size() > 0) {
                                fiveCardHand.removeAllElements();
                            }
                            fiveCardHand = HandFinder.getFourWithOne(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedCards[myIndex - 1].addElement(fiveCardHand.elementAt(i));
                                tableCards.addElement(fiveCardHand.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                        case 9:
                            if (fiveCardHand.size() > 0) {
                                fiveCardHand.removeAllElements();
                            }
                            fiveCardHand = HandFinder.getStraightFlushes(handPiles[myIndex - 1]);
                            if (playedCards[myIndex - 1].size() > 0) {
                                playedCards[myIndex - 1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedCards[myIndex - 1].addElement(fiveCardHand.elementAt(i));
                                tableCards.addElement(fiveCardHand.elementAt(i));
                                handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                            }
                            break;
                    }
                    // The leading seat's flag drops to false, so the other seats now have a live
                    // play to beat.
                    if (myIndex == 2) {
                        stillOpen1 = false;
                    } else if (myIndex == 3) {
                        stillOpen2 = false;
                    } else if (myIndex == 4) {
                        stillOpen3 = false;
                    }

                    // State 119 checks for an empty hand and passes the turn on.
                    state = 119;
                    pauseFrames = 0;
                } else {
                    // Try to beat the cards on the table with the same kind of combination
                    Vector tempSelectedCards = new Vector();
                    Vector aux = new Vector();
                    boolean cardSet = false;
                    // The table's size decides which kinds are searched. Sizes 1 to 4 read
                    // HandFinder's same-rank lists in groups of that size, which relies on each
                    // group being listed as adjacent entries.
                    switch (tableCards.size()) {
                        case 1:
                            if (aux.size() > 0) {
                                aux.removeAllElements();
                            }
                            aux = HandFinder.getSingles(handPiles[myIndex - 1]);
                            // Takes the first candidate that beats the table. tempSelectedCards is
                            // emptied after each failed try, so it ends empty when nothing beats.
                            for (int i = 0; i < aux.size(); i++) {
                                tempSelectedCards.addElement(aux.elementAt(i));
                                cardSet = beats(tempSelectedCards, tableCards);
                                if (cardSet) {
                                    break;
                                }
                                tempSelectedCards.removeAllElements();
                            }
                            break;
                        case 2:
                            if (aux.size() > 0) {
                                aux.removeAllElements();
                            }
                            aux = HandFinder.getPairs(handPiles[myIndex - 1]);
                            for (int i = 0; i < aux.size(); i += 2) {
                                tempSelectedCards.addElement(aux.elementAt(i));
                                tempSelectedCards.addElement(aux.elementAt(i + 1));
                                cardSet = beats(tempSelectedCards, tableCards);
                                if (cardSet) {
                                    break;
                                }
                                tempSelectedCards.removeAllElements();
                            }
                            break;
                        case 3:
                            if (aux.size() > 0) {
                                aux.removeAllElements();
                            }
                            aux = HandFinder.getTriples(handPiles[myIndex - 1]);
                            for (int i = 0; i < aux.size(); i += 3) {
                                tempSelectedCards.addElement(aux.elementAt(i));
                                tempSelectedCards.addElement(aux.elementAt(i + 1));
                                tempSelectedCards.addElement(aux.elementAt(i + 2));
                                cardSet = beats(tempSelectedCards, tableCards);
                                if (cardSet) {
                                    break;
                                }
                                tempSelectedCards.removeAllElements();
                            }
                            break;
                        case 4:
                            if (aux.size() > 0) {
                                aux.removeAllElements();
                            }
                            aux = HandFinder.getQuads(handPiles[myIndex - 1]);
                            for (int i = 0; i < aux.size(); i += 4) {
                                tempSelectedCards.addElement(aux.elementAt(i));
                                tempSelectedCards.addElement(aux.elementAt(i + 1));
                                tempSelectedCards.addElement(aux.elementAt(i + 2));
                                tempSelectedCards.addElement(aux.elementAt(i + 3));
                                cardSet = beats(tempSelectedCards, tableCards);
                                if (cardSet) {
                                    break;
                                }
                                tempSelectedCards.removeAllElements();
                            }
                            break;
                        // Five-card tables try straight flushes, four-with-one, full houses,
                        // flushes and straights in that order, each search running only while
                        // nothing has been found; beats decides which kinds may win.
                        case 5:
                            if (aux.size() > 0) {
                                aux.removeAllElements();
                            }
                            aux = HandFinder.getStraightFlushes(handPiles[myIndex - 1]);
                            for (int i = 0; i < aux.size(); i += 5) {
                                tempSelectedCards.addElement(aux.elementAt(i));
                                tempSelectedCards.addElement(aux.elementAt(i + 1));
                                tempSelectedCards.addElement(aux.elementAt(i + 2));
                                tempSelectedCards.addElement(aux.elementAt(i + 3));
                                tempSelectedCards.addElement(aux.elementAt(i + 4));
                                cardSet = beats(tempSelectedCards, tableCards);
                                if (cardSet) {
                                    break;
                                }
                                tempSelectedCards.removeAllElements();
                            }
                            if (tempSelectedCards.size() == 0) {
                                aux.removeAllElements();
                                aux = HandFinder.getFourWithOne(handPiles[myIndex - 1]);
                                for (int i = 0; i < aux.size(); i += 5) {
                                    tempSelectedCards.addElement(aux.elementAt(i));
                                    tempSelectedCards.addElement(aux.elementAt(i + 1));
                                    tempSelectedCards.addElement(aux.elementAt(i + 2));
                                    tempSelectedCards.addElement(aux.elementAt(i + 3));
                                    tempSelectedCards.addElement(aux.elementAt(i + 4));
                                    cardSet = beats(tempSelectedCards, tableCards);
                                    if (cardSet) {
                                        break;
                                    }
                                    tempSelectedCards.removeAllElements();
                                }
                            }
                            if (tempSelectedCards.size() == 0) {
                                aux.removeAllElements();
                                aux = HandFinder.getTripleWithPair(handPiles[myIndex - 1]);
                                for (int i = 0; i < aux.size(); i += 5) {
                                    tempSelectedCards.addElement(aux.elementAt(i));
                                    tempSelectedCards.addElement(aux.elementAt(i + 1));
                                    tempSelectedCards.addElement(aux.elementAt(i + 2));
                                    tempSelectedCards.addElement(aux.elementAt(i + 3));
                                    tempSelectedCards.addElement(aux.elementAt(i + 4));
                                    cardSet = beats(tempSelectedCards, tableCards);
                                    if (cardSet) {
                                        break;
                                    }
                                    tempSelectedCards.removeAllElements();
                                }
                            }

                            if (tempSelectedCards.size() == 0) {
                                aux.removeAllElements();
                                aux = HandFinder.getFlushes(handPiles[myIndex - 1]);
                                for (int i = 0; i < aux.size(); i += 5) {
                                    tempSelectedCards.addElement(aux.elementAt(i));
                                    tempSelectedCards.addElement(aux.elementAt(i + 1));
                                    tempSelectedCards.addElement(aux.elementAt(i + 2));
                                    tempSelectedCards.addElement(aux.elementAt(i + 3));
                                    tempSelectedCards.addElement(aux.elementAt(i + 4));
                                    cardSet = beats(tempSelectedCards, tableCards);
                                    if (cardSet) {
                                        break;
                                    }
                                    tempSelectedCards.removeAllElements();
                                }
                            }
                            if (tempSelectedCards.size() == 0) {
                                aux.removeAllElements();
                                aux = HandFinder.getStraights(handPiles[myIndex - 1]);
                                for (int i = 0; i < aux.size(); i += 5) {
                                    tempSelectedCards.addElement(aux.elementAt(i));
                                    tempSelectedCards.addElement(aux.elementAt(i + 1));
                                    tempSelectedCards.addElement(aux.elementAt(i + 2));
                                    tempSelectedCards.addElement(aux.elementAt(i + 3));
                                    tempSelectedCards.addElement(aux.elementAt(i + 4));
                                    cardSet = beats(tempSelectedCards, tableCards);
                                    if (cardSet) {
                                        break;
                                    }
                                    tempSelectedCards.removeAllElements();
                                }
                            }
                            break;
                    }

                    // Rechecks the final selection; an empty selection returns false here because
                    // its size differs from the table's.
                    cardSet = beats(tempSelectedCards, tableCards);

                    // A winning play replaces both the seat's played cards and the table.
                    if (cardSet) {
                        playedCards[myIndex - 1].removeAllElements();
                        tableCards.removeAllElements();
                        for (int i = 0; i < tempSelectedCards.size(); i++) {
                            playedCards[myIndex - 1].addElement(tempSelectedCards.elementAt(i));
                            tableCards.addElement(tempSelectedCards.elementAt(i));
                            handPiles[myIndex - 1].removeElement(tableCards.elementAt(i));
                        }
                    }

                    if (tempSelectedCards.size() == 0) {
                        // Nothing beats the table: this player passes
                        if (myIndex == 2) {
                            stillOpen1 = true;
                            ++passCounts[1];
                        } else if (myIndex == 3) {
                            stillOpen2 = true;
                            ++passCounts[2];
                        } else if (myIndex == 4) {
                            stillOpen3 = true;
                            ++passCounts[3];
                        }
                    } else {
                        // A play makes the seat's flag false, so the seats after it must beat it.
                        if (myIndex == 2) {
                            stillOpen1 = false;
                        } else if (myIndex == 3) {
                            stillOpen2 = false;
                        } else if (myIndex == 4) {
                            stillOpen3 = false;
                        }
                    }
                    // Either way the move is over and state 119 takes the turn on.
                    state = 119;
                    pauseFrames = 0;
                    // Only the Back slot is drawn on the bottom bar during a computer move.
                    drawActionButtonRow(g, 1);
                    drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
                }
                // lastPlayedSeat records which seat's playedCards the table shows; it changes only
                // when that seat actually played.
                if (!stillOpen1 && myIndex == 2) {
                    lastPlayedSeat = 1;
                }
                if (!stillOpen2 && myIndex == 3) {
                    lastPlayedSeat = 2;
                }
                if (!stillOpen3 && myIndex == 4) {
                    lastPlayedSeat = 3;
                }
                break;

            case 110: // Loading animation
                // Loading screen: white background, loader image and localized text whose dots
                // follow loadTick % 3, one dot for 0 up to three for 2.
                g.setColor(0xFF, 0xFF, 0xFF);
                g.fillRect(0, 0, 640, 320);
                g.drawImage(loadingImage, 320, 140, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0, 0, 0);
                if (localeCode.equals(chineseLocale)) {
                    if (loadTick % 3 == 0) {
                        g.drawString("载入中.",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    } else if (loadTick % 3 == 1) {
                        g.drawString("载入中..",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawString("载入中...",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (localeCode.equals(traditionalLocale)) {
                    if (loadTick % 3 == 0) {
                        g.drawString("載入中.",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    } else if (loadTick % 3 == 1) {
                        g.drawString("載入中..",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawString("載入中...",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    if (loadTick % 3 == 0) {
                        g.drawString("Loading.",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    } else if (loadTick % 3 == 1) {
                        g.drawString("Loading..",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawString("Loading...",
                                290, 180, Graphics.LEFT | Graphics.TOP);
                    }
                }
                idleTick(loadTick);
                loadTick++;
                // On the 11th call the real images and saved scores are loaded; every later state
                // draws those images, so this must finish before leaving the loader.
                if (loadTick >= 11) {
                    state = 111;
                    loadImages();
                    loadScores();
                    inGame = firstRun;
                }
                break;
            case 111: // Frontpage display
                // Starts theme 0 and loads the localized front page, which state 1 then shows.
                frameCounter = 0;

                music.playTheme(0);

                try {
                    if (localeCode.equals(chineseLocale)) {
                        frontPageImage = Image.createImage("/simchi/frontpage02.png");
                    } else if (localeCode.equals(traditionalLocale)) {
                        frontPageImage = Image.createImage("/chi/frontpage02.png");
                    } else {
                        frontPageImage = Image.createImage("/frontpage02.png");
                    }
                } catch (Exception e) {
                    System.out.println("NULL FP POINTER");
                }
                state = 1;
                break;

            case 113: // Game Menu - can have current game resumed if the player came from one
                drawStartScreen(g);
                break;
            case 114: // User Turn
                // User turn: redraws the table and hand on every call. faceStates is not reordered
                // here; sortHand keeps it aligned when the sort mode changes.
                drawPlayedCards(g);
                if (sortMode == 1) {
                    handPiles[0] = groupBySuit(handPiles[0]);
                } else {
                    sortByRank(handPiles[0]);
                }
                for (int i = 0; i < handPiles[0].size(); i++) {
                    drawHandCard(g, i);
                }

                drawHandBox(g);
                drawTurnMarker(g, 187, 176, false);

                drawActionButtonRow(g, 4);
                // Focus 0 to 3 highlights sort (buttonXs[3]), play (buttonXs[2]), pass
                // (buttonXs[1]) and Back (buttonXs[0]); the last argument is the word02 caption
                // frame.
                switch (buttonIndex) {
                    case 0:
                        drawActionButton(buttonXs[0], buttonY, 1, g);
                        drawActionButton(buttonXs[1], buttonY, 3, g);
                        drawActionButton(buttonXs[2], buttonY, 2, g);
                        drawActionButtonPressed(buttonXs[3], buttonY, 5, g);
                        break;
                    case 1:
                        drawActionButton(buttonXs[0], buttonY, 1, g);
                        drawActionButton(buttonXs[1], buttonY, 3, g);
                        drawActionButtonPressed(buttonXs[2], buttonY, 2, g);
                        drawActionButton(buttonXs[3], buttonY, 5, g);
                        break;
                    case 2:
                        drawActionButton(buttonXs[0], buttonY, 1, g);
                        drawActionButtonPressed(buttonXs[1], buttonY, 3, g);
                        drawActionButton(buttonXs[2], buttonY, 2, g);
                        drawActionButton(buttonXs[3], buttonY, 5, g);
                        break;
                    case 3:
                        drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
                        drawActionButton(buttonXs[1], buttonY, 3, g);
                        drawActionButton(buttonXs[2], buttonY, 2, g);
                        drawActionButton(buttonXs[3], buttonY, 5, g);
                        break;
                }
                break;

            case 115: //Computer Turn
                // Resets the delay counter: a myIndex of 1 goes straight to state 4, any other
                // seat through the state-3 delay.
                frameCounter = 0;
                if (myIndex == 1) {
                    state = 4;
                } else {
                    state = 3;
                }

                break;
            case 116: // Result screen
                drawResultMenu(g);
                break;

            case 117:

                // Draws the lose screen, then draws over it the screen chosen by the playerLevels
                // entry of the top-ranked seat.
                drawLoseScreen(g);
                if (playerLevels[rankOrder[0]] == 1){
                    drawLoseScreen(g);
                }else{
                    drawWinScreen(g);
                }
                drawActionButtonRow(g, 1);
                drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
                break;
            // Runs once after every move.
            case 119:
                passes = 0;
                // An empty hand ends the round. The first seat found empty is the round winner, who
                // also leads the next round.
                if (handPiles[0].size() == 0) {
                    roundWinner = 0;
                    scoreRound();
                } else if (handPiles[1].size() == 0) {
                    roundWinner = 1;
                    scoreRound();

                } else if (handPiles[2].size() == 0) {
                    roundWinner = 2;
                    scoreRound();
                } else if (handPiles[3].size() == 0) {
                    roundWinner = 3;
                    scoreRound();
                } else {
                    drawPlayedCards(g);
                    if (sortMode == 1) {
                        handPiles[0] = groupBySuit(handPiles[0]);
                    } else {
                        sortByRank(handPiles[0]);
                    }
                    for (int i = 0; i < handPiles[0].size(); i++) {
                        drawHandCard(g, i);
                    }
                    drawHandBox(g);

                    // The turn passes to the next seat and turnCount records the move; on the
                    // user's turn focus goes back to the sort button.
                    advanceTurn();
                    turnCount++;

                    if (myIndex == 1) {
                        state = 114;
                        buttonIndex = 0;
                        animFrame = 0;
                    } else {
                        state = 115;
                    }
                    // Bottom bar tiles, with one extra tile to cover the remainder of 640.
                    for (int j = 0; j <= (640 / bar01Image.getWidth()); j++) {
                        drawImage(g, bar01Image, (0 + j * bar01Image.getWidth()), (0 + 320 - bar01Image.getHeight()));
                    }
                }
                drawActionButtonRow(g, 1);
                drawActionButtonPressed(buttonXs[0], buttonY, 1, g);

                break;
            case 120: //Show all the leftover cards
                // Shows every hand for six calls, with the user's hand grouped by suit whatever
                // the sort mode.
                animFrame++;
                drawPlayedCards(g);

                handPiles[0] = groupBySuit(handPiles[0]);
                for (int i = 0; i < handPiles[0].size(); i++) {
                    drawHandCard(g, i);
                }
                drawHandBox(g);
                drawActionButtonRow(g, 1);
                drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
                if (animFrame > 5) {
                    state = 116;
                    frameCounter = 0;
                    buttonIndex = 0;
                    // When the game is over and the user's score beats a stored high score, the
                    // end screen opens and the midlet asks for a name; otherwise the results come
                    // next.
                    if (gameOver) {
                        if (canScoreAbove()) {
                            state = 117;
                            opponentMode = 1;
                            ((CardGame) midlet).showScoreEntry();
                        } else {
                            state = 116;
                            frameCounter = 0;
                            buttonIndex = 0;
                        }
                    }
                }
                break;

            case 121:
                // Deal screen: loadTick was zeroed when the result screen chose a new round, so
                // beginDeal runs on the third call.
                loadTick++;
                drawBackground(g);
                drawMask(g);
                drawBox(g, 235, 55,  5);
                for (int j = 0; j <= (640 / bar01Image.getWidth()); j++) {
                    drawImage(g, bar01Image, (0 + j * bar01Image.getWidth()), (0 + 320 - bar01Image.getHeight()));
                }
                drawActionButtonRow(g, 1);
                drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
                if (loadTick > 2) {
                    beginDeal();
                }
                break;
            case 122: // Blank screen to give the user feedback on their "Quit" selection
                // Draws the localized wait message for one call so the user sees it before the
                // save and exit.
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 640, 320);
                g.setColor(0, 0, 0);
                if (localeCode.equals(chineseLocale)) {
                    g.drawString("请等候...", 320, 100, Graphics.TOP | Graphics.HCENTER);
                } else if (localeCode.equals(traditionalLocale)) {
                    g.drawString("請等候...", 320, 100, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString("Please wait...", 320, 100, Graphics.TOP | Graphics.HCENTER);
                }
                state = 123;
                break;
            case 123: // Quit
                // Saves the high scores and seat scores, then ends the midlet.
                saveScores();
                ((CardGame) midlet).destroyApp(true);
                break;
        }
    }


    void drawActionButton(int x, int y, int index, Graphics g) {
        // Button face from buttonImages[3], then caption frame index from the six-row word02
        // strip, inset 12 by 7 pixels.
        drawImageClipped(g, buttonImages[3], x, y);
        drawFrame(g, word02Image, index, x + 12, y + 7, 1, 6);
    }

    void drawActionButtonPressed(int x, int y, int index, Graphics g) {
        // Pressed face from buttonImages[4], with the same caption placement.
        drawImageClipped(g, buttonImages[4], x, y);
        drawFrame(g, word02Image, index, x + 12, y + 7, 1, 6);
    }

    public void pointerPressed(int x, int y) {

        switch (state) {
            // Hit boxes match drawCharacterSelection: Back at buttonXs[0], Start at buttonXs[1],
            // and two 40 by 23 arrows that step characterIndex within 0 to 7.
            case 2: // Character selection
                if (inRect(x, y, buttonXs[0], buttonY, buttonW, buttonH)) {
                    // Going back from character selection sets inGame, so Resume returns to this
                    // screen.
                    previousState = state;
                    state = 113;
                    inGame = true;
                    buttonIndex = 0;
                    screenMode = 0;
                }
                else if (inRect(x, y, buttonXs[1], buttonY, buttonW, buttonH)) {
                    // Opponents are picked before dealing, since the table draws their portraits.
                    pickOpponents();
                    beginDeal();
                }else if (inRect(x, y, 349, 225, 40, 23)) {
                    if (characterIndex > 0) {
                        characterIndex--;
                    }
                }
                else if (inRect(x, y, 462, 225, 40, 23)) {
                    if (characterIndex < characterImages.length - 1) {
                        characterIndex++;
                    }
                }

                break;
            case 113: // Game menu
                // Menu hit boxes are 144 by 28 at columns 60 and 440 and rows 80, 150 and 220, the
                // places drawStartScreen draws them.
                if (inRect(x, y, 60, 80, 144, 28)) {
                    // Resume current game or ignore if one does not exist
                    if (inGame) {
                        // When previousState is 111 and opponentMode is 0, the cards are cleared
                        // and dealt afresh with the scores kept. Otherwise Resume returns to
                        // previousState, turning the splash state 1 into 111 because the
                        // front-page image was released when the splash ended.
                        if (previousState == 111 && opponentMode == 0) {
                            clearAll();
                            beginDeal();
                        }else{
                            state = previousState;
                            if (state == 1){
                                state = 111;
                            }
                            System.out.println("playerTurnIndex " + myIndex);
                        }
                        buttonIndex = 0;
                    }

                } else if (inRect(x, y, 60, 150, 144, 28)) {
                    // New game
                    resetAll();
                    // The hands were emptied and the scores reset just above; opponentMode 0 marks
                    // the new game as under way.
                    openCharacterSelection();
                    opponentMode = 0;
                    buttonIndex = 1;
                } else if (inRect(x, y, 60, 220, 144, 28)) {
                    // Toggle the audio flag
                    buttonIndex = 2;
                    music.toggleSound();
                } else if (inRect(x, y, 440, 80, 144, 28)) {
                    ((CardGame) midlet).showHelp();
                    buttonIndex = 4;
                } else if (inRect(x, y, 440, 150, 144, 28)) {
                    ((CardGame) midlet).showHighScores();
                    CardGame.helpOn = true;
                    buttonIndex = 5;
                } else if (inRect(x, y, 440, 220, 144, 28)) {
                    ((CardGame) midlet).showAbout();
                    buttonIndex = 6;
                }
                else if (inRect(x, y, buttonXs[0], buttonY, buttonW, buttonH)) {
                    // Quit the game
                    state = 122;
                    buttonIndex = 3;
                }
                break;
            case 114: //User turn
                // The last hand card is drawn on top, so its whole 57 by 76 cell is its hit box,
                // while each earlier card only exposes a 15-pixel strip. Boxes follow each card's
                // current offset. With 13 cards the last spans x 455 to 511 and card 0 spans 275
                // to 289.
                if (inRect(x, y, 275 + cardGap * (handPiles[0].size() - 1), 130 + Integer.parseInt((String) faceStates.elementAt(handPiles[0].size() - 1)), cardW, cardH)) {
                    // Tapping toggles the card between raised (77) and lowered (82).
                    if (Integer.parseInt((String) faceStates.elementAt(handPiles[0].size() - 1)) == faceUpValue) {
                        faceStates.setElementAt((faceDownValue) + "", handPiles[0].size() - 1);
                    } else {
                        faceStates.setElementAt((faceUpValue) + "", handPiles[0].size() - 1);
                    }
                }
                for (int k = 0; k < (handPiles[0].size() - 1); k++) {
                    if (inRect(x, y, 275 + k * cardGap, 130 + Integer.parseInt((String) faceStates.elementAt(k)), cardGap, cardH)) {
                        if (Integer.parseInt((String) faceStates.elementAt(k)) == faceUpValue) {
                            faceStates.setElementAt((faceDownValue) + "", k);
                        } else {
                            faceStates.setElementAt((faceUpValue) + "", k);
                        }
                    }
                }
                // A pending wrong-card message swallows the tap: any toggle above is undone by
                // lowering every card, and no button, Back included, is handled.
                if (pendingMessage) {
                    pendingMessage = false;

                    for (int i = 0; i < handPiles[0].size(); i++) {
                        faceStates.setElementAt((faceDownValue) + "", i);
                    }
                    break;
                } else {
                    // Sort, play and pass act only on the user's own turn.
                    if (myIndex == 1) {
                        if (inRect(x, y, buttonXs[3], buttonY, buttonW, buttonH)) {
                            if (sortMode == 0) {
                                sortMode = 1;
                            } else {
                                sortMode = 0;
                            }
                            sortHand();
                        } else if (inRect(x, y, buttonXs[2], buttonY, buttonW, buttonH)) {
                            playSelected();
                        } else if (inRect(x, y, buttonXs[1], buttonY, buttonW, buttonH)) {
                            // Passing is refused on the opening move and when all three computer
                            // seats are open, that is when the user must lead.
                            if (turnCount != 0 && (!stillOpen1 || !stillOpen2 || !stillOpen3)) {
                                // With canPlay true a computer seat may lead once the other two
                                // computer seats have passed.
                                canPlay = true;
                                state = 119;
                                pauseFrames = 0;
                                ++passCounts[0];
                            }
                        }

                    }
                }
                // Back
                if (inRect(x, y, buttonXs[0], buttonY, buttonW, buttonH)) {
                    previousState = state;
                    state = 113;
                    buttonIndex = 0;
                    inGame = true;
                    screenMode = 0;
                }

                break;
            case 115:
            case 119:
            case 120:
            case 121:

                // On these screens only Back works; it parks the current state for Resume.
                if (inRect(x, y, buttonXs[0], buttonY, buttonW, buttonH)) {
                    previousState = state;
                    state = 113;
                    buttonIndex = 0;
                    inGame = true;
                    screenMode = 0;
                }
                break;
            case 116: // Result screen
                // Next round: clears every card list and per-round flag, and the round winner,
                // 0-based, leads as seat roundWinner + 1. If the game is over the end screen
                // follows; otherwise the deal screen starts with loadTick zeroed.
                if (inRect(x, y, buttonXs[1], buttonY, buttonW, buttonH)) {
                    // While CardGame.highScoresOn is set this button only returns to the menu and
                    // clears that flag.
                    if (!CardGame.highScoresOn) {
                        singleCards.removeAllElements();
                        pairCards.removeAllElements();
                        tripleCards.removeAllElements();
                        quadCards.removeAllElements();
                        fiveCardHand.removeAllElements();
                        playedCards[0].removeAllElements();
                        playedCards[1].removeAllElements();
                        playedCards[2].removeAllElements();
                        playedCards[3].removeAllElements();
                        tableCards.removeAllElements();
                        deckCards.removeAllElements();
                        handPiles[0].removeAllElements();
                        handPiles[1].removeAllElements();
                        handPiles[2].removeAllElements();
                        handPiles[3].removeAllElements();
                        discardCards.removeAllElements();
                        faceStates.removeAllElements();
                        for (int i = 0; i < 13; i++) {
                            faceStates.addElement(defaultFaces[i]);
                        }
                        animFrame = 0;
                        myIndex = roundWinner + 1;
                        passes = 0;
                        selectedIndex = 0;
                        canPlay = true;
                        stillOpen1 = true;
                        stillOpen2 = true;
                        stillOpen3 = true;
                        passCounts[0] = 0;
                        passCounts[1] = 0;
                        passCounts[2] = 0;
                        passCounts[3] = 0;
                        pendingMessage = false;
                        if (gameOver) {
                            state = 117;
                            opponentMode = 1;
                        } else {
                            state = 121; // Show the deal screen
                            loadTick = 0;
                        }
                    } else {
                        state = 113;
                        if (inGame) {
                            buttonIndex = 0;
                        } else {
                            buttonIndex = 1;
                        }
                        CardGame.highScoresOn = false;
                    }
                }
                else if (inRect(x, y, buttonXs[0], buttonY, buttonW, buttonH)) {

                    // Back to the menu; focus goes to Resume when a game is in progress, otherwise
                    // to New game.
                    previousState = state;
                    state = 113;
                    if (inGame) {
                        buttonIndex = 0;
                    } else {
                        buttonIndex = 1;
                    }
                    screenMode = 1;
                }
                break;
            case 117:
                // The game has ended, so Resume is disabled and focus goes to New game.
                if (inRect(x, y, buttonXs[0], buttonY, buttonW, buttonH)) {
                    previousState = state;
                    state = 113;
                    buttonIndex = 1;
                    inGame = false;
                    screenMode = 0;
                }
                break;
        }
    }

    public void pointerReleased(int x, int y) {
    }

    /**
     * Check whether a touch point lies inside a rectangle
     *
     * @param touchX touch X coordinate
     * @param touchY touch Y coordinate
     * @param checkX rectangle X coordinate
     * @param checkY rectangle Y coordinate
     * @param checkWidth rectangle width
     * @param checkHeight rectangle height
     * @return true if the point is inside
     */
    private boolean inRect(int touchX, int touchY, int checkX, int checkY, int checkWidth, int checkHeight) {
        // The touch is a 1 by 1 rectangle, so with the strict tests in overlaps a point hits when
        // checkX <= x < checkX + width: buttonXs[0] with width 55 accepts x 582 to 636.
        return overlaps(touchX, touchY, 1, 1, checkX, checkY, checkWidth, checkHeight);
    }

    private boolean overlaps(int underTestX, int underTestY, int underTestWidth,
            int underTestHeight, int checkX, int checkY, int checkWidth, int checkHeight) {
        // Axis-aligned overlap: the rectangles meet only if each starts before the other ends, on
        // both axes.
        return (underTestX < checkX + checkWidth) && (underTestX + underTestWidth > checkX)
                && (underTestY < checkY + checkHeight)
                && (underTestY + underTestHeight > checkY);
    }

    public void keyReleased(int i) {
    }

    public void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // -1 to -5 are the device's up, down, left, right and select keys
        switch (state) {
            case 2: // Character selection
                // Focus 0 is Start, the left button at buttonXs[1], and 1 is Back at buttonXs[0],
                // so LEFT and RIGHT map straight onto them.
                if (keyCode == -3 || gameAction == LEFT) {
                    buttonIndex = 0;
                } else if (keyCode == -4 || gameAction == RIGHT) {
                    buttonIndex = 1;
                } else if (keyCode == -5 || gameAction == FIRE) {
                    switch (buttonIndex) {
                        case 0:
                            pickOpponents();
                            beginDeal();
                            break;
                        case 1:
                            previousState = state;
                            state = 113;
                            inGame = true;
                            buttonIndex = 0;
                            screenMode = 0;
                            break;
                    }
                }
                break;
            case 113: // Main game menu
                // Menu focus: 0 Resume, 1 New game, 2 Sound in the left column; 4 Help, 5 High
                // scores, 6 About in the right; 3 the Quit button. DOWN runs 0 to 3 and 4 to 6,
                // and 6 jumps to Quit. UP from Quit goes to 6, from 4 to 2, and from 1 reaches 0
                // only while a game can be resumed.
                if (keyCode == -2 || gameAction == DOWN) {
                    if (buttonIndex == 6) {
                        buttonIndex = 3;
                    } else if (buttonIndex != 3 && buttonIndex < 6) {
                        buttonIndex++;
                    }
                } else if (keyCode == -1 || gameAction == UP) {
                    if (buttonIndex == 4) {
                        buttonIndex = 2;
                    } else if (buttonIndex == 3) {
                        buttonIndex = 6;
                    } else if (buttonIndex == 1) {
                        if (inGame) {
                            buttonIndex = 0;
                        }
                    } else if (buttonIndex > 0) {
                        buttonIndex--;
                    }
                } else if (keyCode == -3 || gameAction == LEFT) {
                    // LEFT and RIGHT move between the columns on the same row; LEFT onto Resume
                    // works only while a game can be resumed.
                    switch (buttonIndex) {
                        case 4:
                            if (inGame) {
                                buttonIndex = 0;
                            }
                            break;
                        case 5:
                            buttonIndex = 1;
                            break;
                        case 6:
                            buttonIndex = 2;
                            break;
                    }
                } else if (keyCode == -4 || gameAction == RIGHT) {
                    switch (buttonIndex) {
                        case 0:
                            buttonIndex = 4;
                            break;
                        case 1:
                            buttonIndex = 5;
                            break;
                        case 2:
                            buttonIndex = 6;
                            break;
                    }
                } else if (keyCode == -5 || gameAction == FIRE) {
                    // FIRE performs the focused entry with the same actions as the touch handler,
                    // except that Resume goes straight to previousState.
                    switch (buttonIndex) {
                        case 0:
                            if (inGame) {
                                if (previousState == 111 && opponentMode == 0) {
                                    clearAll();
                                    beginDeal();
                                } else {
                                    state = previousState;
                                }
                            }
                            break;
                        case 1:
                            resetAll();
                            openCharacterSelection();
                            opponentMode = 0;
                            break;
                        case 2:
                            music.toggleSound();
                            break;
                        case 3:
                            state = 122;
                            break;
                        case 4:
                            ((CardGame) midlet).showHelp();
                            break;
                        case 5:
                            ((CardGame) midlet).showHighScores();
                            CardGame.helpOn = true;
                            break;
                        case 6:
                            ((CardGame) midlet).showAbout();
                            break;
                    }
                }
                break;
            case 114:
                // Focus 0 to 3 matches the user-turn layout: sort, play, pass, Back.
                if (keyCode == -3 || gameAction == LEFT) {
                    if (buttonIndex > 0) {
                        buttonIndex--;
                    }
                } else if (keyCode == -4 || gameAction == RIGHT) {
                    if (buttonIndex < 3) {
                        buttonIndex++;
                    }
                } else if (keyCode == -5 || gameAction == FIRE) {
                    // A pending message is dismissed first and uses up this press.
                    if (pendingMessage) {
                        pendingMessage = false;
                        for (int i = 0; i < handPiles[0].size(); i++) {
                            faceStates.setElementAt((faceDownValue) + "", i);
                        }
                    } else {
                        if (myIndex == 1) {
                            switch (buttonIndex) {
                                case 0:
                                    if (sortMode == 0) {
                                        sortMode = 1;
                                    } else {
                                        sortMode = 0;
                                    }
                                    sortHand();
                                    break;
                                case 1:
                                    playSelected();
                                    break;
                                case 2:
                                    if (turnCount != 0 && (!stillOpen1 || !stillOpen2 || !stillOpen3)) {
                                        canPlay = true;
                                        state = 119;
                                        pauseFrames = 0;
                                        ++passCounts[0];
                                    }
                                    break;
                                case 3: // Back
                                    previousState = state;
                                    state = 113;
                                    buttonIndex = 0;
                                    inGame = true;
                                    screenMode = 0;
                                    break;
                            }
                        }
                    }
                }
                break;
            case 115:
            case 119:
            case 120:
            case 121:
                // Only FIRE acts here, going to the menu and parking the state for Resume.
                if (keyCode == -5 || gameAction == FIRE) {
                    previousState = state;
                    state = 113;
                    inGame = true;
                    screenMode = 0;
                }
                break;
            case 116:
                // Focus 0 is the next-round button at buttonXs[1], 1 the Back button at
                // buttonXs[0].
                if (keyCode == -3 || gameAction == LEFT) {
                    buttonIndex = 0;
                } else if (keyCode == -4 || gameAction == RIGHT) {
                    buttonIndex = 1;
                } else if (keyCode == -5 || gameAction == FIRE) {
                    switch (buttonIndex) {
                        case 0:
                            // Same next-round reset as the touch handler, including the return to
                            // the menu while highScoresOn is set.
                            if (!CardGame.highScoresOn) {
                                singleCards.removeAllElements();
                                pairCards.removeAllElements();
                                tripleCards.removeAllElements();
                                quadCards.removeAllElements();
                                fiveCardHand.removeAllElements();
                                playedCards[0].removeAllElements();
                                playedCards[1].removeAllElements();
                                playedCards[2].removeAllElements();
                                playedCards[3].removeAllElements();
                                tableCards.removeAllElements();
                                deckCards.removeAllElements();
                                handPiles[0].removeAllElements();
                                handPiles[1].removeAllElements();
                                handPiles[2].removeAllElements();
                                handPiles[3].removeAllElements();
                                discardCards.removeAllElements();
                                faceStates.removeAllElements();
                                for (int i = 0; i < 13; i++) {
                                    faceStates.addElement(defaultFaces[i]);
                                }
                                animFrame = 0;
                                myIndex = roundWinner + 1;
                                passes = 0;
                                selectedIndex = 0;
                                canPlay = true;
                                stillOpen1 = true;
                                stillOpen2 = true;
                                stillOpen3 = true;
                                passCounts[0] = 0;
                                passCounts[1] = 0;
                                passCounts[2] = 0;
                                passCounts[3] = 0;
                                pendingMessage = false;
                                if (gameOver) {
                                    state = 117;
                                    opponentMode = 1;
                                } else {
                                    state = 121; // Show the deal screen
                                    loadTick = 0;
                                }
                            } else {
                                state = 113;
                                if (inGame) {
                                    buttonIndex = 0;
                                } else {
                                    buttonIndex = 1;
                                }
                                CardGame.highScoresOn = false;
                            }
                            break;
                        case 1:
                            previousState = state;
                            state = 113;
                            if (inGame) {
                                buttonIndex = 0;
                            } else {
                                buttonIndex = 1;
                            }
                            screenMode = 1;
                            break;
                    }
                }
                break;
            case 117:
                if (keyCode == -5 || gameAction == FIRE) {
                    previousState = state;
                    state = 113;
                    inGame = false;
                    screenMode = 1;
                }
                break;
        }
    }

    /**
     * Clear every card list and reset the game, restoring all scores to 100
     */
    void resetAll() {
        // Returns to a pre-deal state: myIndex -1 keeps advanceTurn idle and turnCount 0 makes the
        // next deal look for the holder of card 1. Unlike clearAll, all scores go back to 100.
        singleCards.removeAllElements();
        pairCards.removeAllElements();
        tripleCards.removeAllElements();
        quadCards.removeAllElements();
        fiveCardHand.removeAllElements();
        playedCards[0].removeAllElements();
        playedCards[1].removeAllElements();
        playedCards[2].removeAllElements();
        playedCards[3].removeAllElements();
        tableCards.removeAllElements();
        deckCards.removeAllElements();
        handPiles[0].removeAllElements();
        handPiles[1].removeAllElements();
        handPiles[2].removeAllElements();
        handPiles[3].removeAllElements();
        discardCards.removeAllElements();
        faceStates.removeAllElements();
        for (int i = 0; i < 13; i++) {
            faceStates.addElement(defaultFaces[i]);
        }
        sortMode = 0;
        inGame = false;
        roundEnded = false;
        gameOver = false;
        animFrame = 0;
        myIndex = -1;
        turnCount = 0;
        roundWinner = 0;
        scores[0] = 100;
        scores[1] = 100;
        scores[2] = 100;
        scores[3] = 100;
        passes = 0;
        selectedIndex = 0;
        canPlay = true;
        stillOpen1 = true;
        stillOpen2 = true;
        stillOpen3 = true;
        passCounts[0] = 0;
        passCounts[1] = 0;
        passCounts[2] = 0;
        passCounts[3] = 0;
        pendingMessage = false;


    }

    /**
     * Clear every card list and reset the game, keeping the scores
     */
    void clearAll() {
        // Same reset as resetAll but the scores are kept; the menu uses it to restart a game in
        // progress with a fresh deal.
        singleCards.removeAllElements();
        pairCards.removeAllElements();
        tripleCards.removeAllElements();
        quadCards.removeAllElements();
        fiveCardHand.removeAllElements();
        playedCards[0].removeAllElements();
        playedCards[1].removeAllElements();
        playedCards[2].removeAllElements();
        playedCards[3].removeAllElements();
        tableCards.removeAllElements();
        deckCards.removeAllElements();
        handPiles[0].removeAllElements();
        handPiles[1].removeAllElements();
        handPiles[2].removeAllElements();
        handPiles[3].removeAllElements();
        discardCards.removeAllElements();
        faceStates.removeAllElements();
        for (int i = 0; i < 13; i++) {
            faceStates.addElement(defaultFaces[i]);
        }
        sortMode = 0;
        inGame = false;
        roundEnded = false;

        gameOver = false;
        animFrame = 0;
        myIndex = -1;
        turnCount = 0;
        roundWinner = 0;

        passes = 0;
        selectedIndex = 0;
        canPlay = true;
        stillOpen1 = true;
        stillOpen2 = true;
        stillOpen3 = true;
        passCounts[0] = 0;
        passCounts[1] = 0;
        passCounts[2] = 0;
        passCounts[3] = 0;
        pendingMessage = false;
    }

    /**
     * Pick the card back pattern and give the three opponents random
     * characters other than the user's
     */
    void pickOpponents() {
        // cardBackFrame comes from RandomUtil.randomInt(2) and selects a frame in the two-frame
        // card-back strips.
        cardBackFrame = RandomUtil.randomInt(2);
        // Fills the seven slots with every character index but characterIndex by skipping over it.
        // Example: characterIndex 2 gives 0, 1, 3, 4, 5, 6, 7; with 7 the loop ends before
        // reaching it, giving 0 to 6.
        int next = 0;
        for (int j = 0; j < shuffleArray.length; j++) {
            if (next == characterIndex) {
                next++;
                shuffleArray[j] = next;
            } else {
                shuffleArray[j] = next;
            }
            next++;
        }
        // After the shuffle the first three entries become the opponents' characters.
        shuffleArray = RandomUtil.shuffle(shuffleArray);
        for (int j = 0; j < opponentCharacters.length; j++) {
            opponentCharacters[j] = shuffleArray[j];
        }
    }

    /**
     * Open the character selection screen
     */
    void openCharacterSelection() {
        // frameCounter 0 restarts the slide-in; the character and card back go back to their first
        // values.
        state = 2;
        buttonIndex = 0;
        frameCounter = 0;
        characterIndex = 0;
        cardBackFrame = 0;
    }

    /**
     * Draw a number with the small digit strip; leading zeros are left blank
     */
    public void drawSmallNumber(Graphics g, int startX, int startDrawingY, int number, int spacing) {
        // Splits number into spacing digits, most significant first, dividing by 10 to the power
        // of the remaining places: 95 with spacing 4 gives 0, 0, 9, 5.
        int[] numbers = new int[spacing];
        int tempNumber = spacing - 1;
        for (int i = 0; i < spacing; i++) {
            int tens = 1;
            for (int j = 0; j < tempNumber; j++) {
                tens *= 10;
            }
            tempNumber--;
            numbers[i] = number / tens % 10;
        }
        boolean numberIsZero = true;
        // Zero or a negative number is drawn as the strip's first cell, a single 0, at slot
        // spacing - 2.
        if (number <= 0) {
            numberIsZero = false;
            g.setClip(startX + (spacing - 2) * numberSmallImage.getWidth() / 10, startDrawingY, numberSmallImage.getWidth() / 10, numberSmallImage.getHeight());
            g.drawImage(numberSmallImage, startX + (spacing - 2) * numberSmallImage.getWidth() / 10, startDrawingY, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 640, 320);
        } else {
            // Leading zeros are drawn 20 cells left of their slot, outside the ten-cell strip, so
            // nothing shows; once a non-zero digit is met every later digit, zeros included, is
            // drawn from its own cell. 105 with spacing 4 shows a blank, 1, 0, 5.
            for (int i = 0; i < spacing; i++) {
                if (numbers[i] != 0) {
                    numberIsZero = false;
                }
                if (numberIsZero) {
                    g.setClip(startX + i * numberSmallImage.getWidth() / 10, startDrawingY, numberSmallImage.getWidth() / 10, numberSmallImage.getHeight());
                    g.drawImage(numberSmallImage, startX + i * numberSmallImage.getWidth() / 10 - 20 * numberSmallImage.getWidth() / 10, startDrawingY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 640, 320);
                } else {
                    g.setClip(startX + i * numberSmallImage.getWidth() / 10, startDrawingY, numberSmallImage.getWidth() / 10, numberSmallImage.getHeight());
                    g.drawImage(numberSmallImage, startX + i * numberSmallImage.getWidth() / 10 - numbers[i] * numberSmallImage.getWidth() / 10, startDrawingY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 640, 320);
                }
            }
        }
    }

    /**
     * Draw a number with the large digit strip; leading zeros are left blank
     */
    public void drawLargeNumber(Graphics g, int startX, int startDrawingY, int number, int spacing) {
        // Same digit split and blank leading zeros as drawSmallNumber; here digits step by one
        // cell width less 4 pixels, so neighbours overlap, and a non-positive number shows 0 at
        // slot spacing - 1.
        int[] numbers = new int[spacing];
        int tempNumber = spacing - 1;
        for (int i = 0; i < spacing; i++) {
            int tens = 1;
            for (int j = 0; j < tempNumber; j++) {
                tens *= 10;
            }
            tempNumber--;
            numbers[i] = number / tens % 10;
        }
        boolean numberIsZero = true;
        if (number <= 0) {
            numberIsZero = false;
            g.setClip(startX + (spacing - 1) * numberLargeImage.getWidth() / 10, startDrawingY, numberLargeImage.getWidth() / 10, numberLargeImage.getHeight());
            g.drawImage(numberLargeImage, startX + (spacing - 1) * numberLargeImage.getWidth() / 10, startDrawingY, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 640, 320);
        } else {
            for (int i = 0; i < spacing; i++) {
                if (numbers[i] != 0) {
                    numberIsZero = false;
                }
                if (numberIsZero) {
                    g.setClip(startX + i * (numberLargeImage.getWidth() / 10 - 4), startDrawingY, numberLargeImage.getWidth() / 10, numberLargeImage.getHeight());
                    g.drawImage(numberLargeImage, startX + i * (numberLargeImage.getWidth() / 10 - 4) - 20 * numberLargeImage.getWidth() / 10, startDrawingY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 640, 320);

                } else {
                    g.setClip(startX + i * (numberLargeImage.getWidth() / 10 - 4), startDrawingY, numberLargeImage.getWidth() / 10, numberLargeImage.getHeight());
                    g.drawImage(numberLargeImage, startX + i * (numberLargeImage.getWidth() / 10 - 4) - numbers[i] * numberLargeImage.getWidth() / 10, startDrawingY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 640, 320);
                }
            }
        }
    }

    /**
     * Create the 52 cards and return them in shuffled order
     */
    private Vector createShuffledDeck() {
        // deck[] and the returned list hold the same Card objects, so deck[0] is the very card
        // dealt into a hand, which the contains() checks on the opening play depend on.
        Random rng = new Random();
        Vector cards = new Vector();
        for (int i = 0; i < 52; i++) {
            deck[i] = new Card(i + 1);
            cards.addElement(deck[i]);
        }
        for (int i = 0; i < 52; i++) {
            // Swaps each position with one chosen from 1 to 51: abs of a remainder mod 51 is 0 to
            // 50, plus 1.
            int swapIndex = Math.abs(rng.nextInt() % 51) + 1;
            Card card = (Card) cards.elementAt(i);
            cards.setElementAt(cards.elementAt(swapIndex), i);
            cards.setElementAt(card, swapIndex);
        }
        return cards;
    }

    /**
     * Shuffle and deal 13 cards to each player. In the first round the holder
     * of card 1 starts, afterwards the previous round's winner
     */
    public void dealCards() {
        // Seat 1's hand gets the first 13 cards off the shuffled list, then seats 2 to 4 in turn;
        // deckCards is empty afterwards.
        deckCards.removeAllElements();
        for (int i = 0; i < 4; i++) {
            handPiles[i].removeAllElements();
        }
        deckCards = createShuffledDeck();
        for (int i = 0; i < 4; i++) {
            Vector hand = new Vector();
            for (int j = 0; j < 13; j++) {
                hand.addElement(deckCards.elementAt(0));
                // After the first round, the previous round's winner (0-based) leads as seat
                // roundWinner+1. In the first round, the holder of card index 1 leads. Seats are
                // 1-based while handPiles is 0-based.
                if (turnCount > 0) {
                    myIndex = roundWinner + 1;
                } else if (((Card) deckCards.elementAt(0)).getIndex() == 1) {
                    myIndex = i + 1;
                }
                deckCards.removeElementAt(0);
            }
            // Hands are sorted by index before being stored, which the computer's lowest-card lead
            // depends on.
            sortByRank(hand);
            for (int j = 0; j < 13; j++) {
                handPiles[i].addElement(hand.elementAt(j));
            }
        }
    }

    /**
     * Sort the user's hand by the sort mode; the raised cards stay raised in their new places
     */
    void sortHand() {
        // Remembers the raised Card objects, sorts, then rebuilds every offset by whether its card
        // was raised, so the selection moves with the cards.
        Vector raised = new Vector();
        for (int i = 0; i < handPiles[0].size(); i++) {
            if (Integer.parseInt((String) faceStates.elementAt(i)) == faceUpValue) {
                raised.addElement(handPiles[0].elementAt(i));
            }
        }
        if (sortMode == 1) {
            handPiles[0] = groupBySuit(handPiles[0]);
        } else {
            sortByRank(handPiles[0]);
        }
        for (int i = 0; i < handPiles[0].size(); i++) {
            faceStates.setElementAt((raised.contains(handPiles[0].elementAt(i)) ? faceUpValue : faceDownValue) + "", i);
        }
    }

    /**
     * Return the cards grouped by suit, each group ordered by index
     */
    public Vector groupBySuit(Vector cards) {
        // Sorts the passed vector in place first, so each suit group comes out in index order.
        // Returns a new vector, so callers must store the result; a card whose getSuit() is
        // outside 1 to 4 is left out.
        sortByRank(cards);
        Vector grouped = new Vector();
        for (int suit = 1; suit <= 4; suit++) {
            for (int i = 0; i < cards.size(); i++) {
                if (((Card) cards.elementAt(i)).getSuit() == suit) {
                    grouped.addElement(cards.elementAt(i));
                }
            }
        }
        return grouped;
    }

    /**
     * Bubble sort the cards in place by index
     */
    public void sortByRank(Vector cards) {
        // Bubble sort on getIndex, ascending; after each pass the largest remaining card is at the
        // end, so the scan shrinks by one. An empty or single-card vector stops after one pass
        // with no swaps.
        int pass = 0;
        boolean swapped;
        do {
            swapped = false;
            for (int i = 0; i < cards.size() - pass - 1; i++) {
                Card card = (Card) cards.elementAt(i);
                Card nextCard = (Card) cards.elementAt(i + 1);
                if (card.getIndex() > nextCard.getIndex()) {
                    cards.setElementAt(nextCard, i);
                    cards.setElementAt(card, i + 1);
                    swapped = true;
                }
            }
            pass++;
        } while (swapped);
    }

    /**
     * Check whether the candidate combination beats the one on the table
     */
    public boolean beats(Vector candidate, Vector table) {
        // Only plays of equal size compete, so an empty candidate against a non-empty table is
        // always false.
        if (candidate.size() != table.size()) {
            return false;
        }
        // Both vectors are sorted in place, so the caller's tableCards order changes too; every
        // comparison below relies on index order, with the highest card last.
        sortByRank(candidate);
        sortByRank(table);
        switch (candidate.size()) {
            case 1:
                // Single: the higher index wins, so 30 beats 12.
                if (((Card) candidate.elementAt(0)).getIndex() > ((Card) table.elementAt(0)).getIndex()) {
                    return true;
                }
                break;
            case 2:
                // Pairs, triples and quads compare their highest cards; only the candidate's shape
                // is checked.
                if (((Card) candidate.elementAt(1)).getIndex() > ((Card) table.elementAt(1)).getIndex() && isPair(candidate)) {
                    return true;
                }
                break;
            case 3:
                if (((Card) candidate.elementAt(2)).getIndex() > ((Card) table.elementAt(2)).getIndex() && isTriple(candidate)) {
                    return true;
                }
                break;
            case 4:
                if (((Card) candidate.elementAt(3)).getIndex() > ((Card) table.elementAt(3)).getIndex() && isQuad(candidate)) {
                    return true;
                }
                break;
            // Five-card plays rank straight flush, four-with-one, full house, flush, straight. The
            // table's kind is tested from the top, and a candidate of a higher kind wins outright.
            case 5:
                // Against a straight flush only a straight flush with a higher top card wins.
                if (isStraightFlush(table)) {
                    if (isStraightFlush(candidate) && ((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                        return true;
                    }
                    break;
                }
                // Against four-with-one a straight flush wins, and another four-with-one is
                // compared on the highest card of its four of a kind.
                if (isFourWithOne(table)) {
                    if (isStraightFlush(candidate)) {
                        return true;
                    }
                    if (isFourWithOne(candidate)) {
                        // The four cases cover the four of a kind sitting at elements 0 to 3 or 1
                        // to 4 in each hand; element 3 tops a low quad and element 4 a high one.
                        // Example: candidate quad at 1 to 4 and table quad at 0 to 3 compares
                        // candidate element 4 with table element 3.
                        if (((Card) candidate.elementAt(0)).getRank() == ((Card) candidate.elementAt(1)).getRank()
                                && ((Card) candidate.elementAt(1)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                && ((Card) candidate.elementAt(2)).getRank() == ((Card) candidate.elementAt(3)).getRank()
                                && ((Card) table.elementAt(0)).getRank() == ((Card) table.elementAt(1)).getRank()
                                && ((Card) table.elementAt(1)).getRank() == ((Card) table.elementAt(2)).getRank()
                                && ((Card) table.elementAt(2)).getRank() == ((Card) table.elementAt(3)).getRank()) {
                            if (((Card) candidate.elementAt(3)).getIndex() > ((Card) table.elementAt(3)).getIndex()) {
                                return true;
                            }
                            break;
                        }
                        if (((Card) candidate.elementAt(4)).getRank() == ((Card) candidate.elementAt(3)).getRank()
                                && ((Card) candidate.elementAt(3)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                && ((Card) candidate.elementAt(2)).getRank() == ((Card) candidate.elementAt(1)).getRank()
                                && ((Card) table.elementAt(4)).getRank() == ((Card) table.elementAt(3)).getRank()
                                && ((Card) table.elementAt(3)).getRank() == ((Card) table.elementAt(2)).getRank()
                                && ((Card) table.elementAt(2)).getRank() == ((Card) table.elementAt(1)).getRank()) {
                            if (((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                                return true;
                            }
                            break;
                        }
                        if (((Card) candidate.elementAt(0)).getRank() == ((Card) candidate.elementAt(1)).getRank()
                                && ((Card) candidate.elementAt(1)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                && ((Card) candidate.elementAt(2)).getRank() == ((Card) candidate.elementAt(3)).getRank()
                                && ((Card) table.elementAt(4)).getRank() == ((Card) table.elementAt(3)).getRank()
                                && ((Card) table.elementAt(3)).getRank() == ((Card) table.elementAt(2)).getRank()
                                && ((Card) table.elementAt(2)).getRank() == ((Card) table.elementAt(1)).getRank()) {
                            if (((Card) candidate.elementAt(3)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                                return true;
                            }
                            break;
                        }
                        if (((Card) table.elementAt(0)).getRank() == ((Card) table.elementAt(1)).getRank()
                                && ((Card) table.elementAt(1)).getRank() == ((Card) table.elementAt(2)).getRank()
                                && ((Card) table.elementAt(2)).getRank() == ((Card) table.elementAt(3)).getRank()
                                && ((Card) candidate.elementAt(4)).getRank() == ((Card) candidate.elementAt(3)).getRank()
                                && ((Card) candidate.elementAt(3)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                && ((Card) candidate.elementAt(2)).getRank() == ((Card) candidate.elementAt(1)).getRank()
                                && ((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(3)).getIndex()) {
                            return true;
                        }
                    }
                    break;
                }
                // Against a full house, four-with-one and straight flush win at once; another full
                // house is compared on the top card of its three of a kind, found at elements 0 to
                // 2 or 2 to 4.
                if (isFullHouse(table)) {
                    if (!isFourWithOne(candidate) && !isStraightFlush(candidate)) {
                        if (isFullHouse(candidate)) {
                            if (((Card) candidate.elementAt(0)).getRank() == ((Card) candidate.elementAt(1)).getRank()
                                    && ((Card) candidate.elementAt(1)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                    && ((Card) table.elementAt(0)).getRank() == ((Card) table.elementAt(1)).getRank()
                                    && ((Card) table.elementAt(1)).getRank() == ((Card) table.elementAt(2)).getRank()) {
                                if (((Card) candidate.elementAt(2)).getIndex() > ((Card) table.elementAt(2)).getIndex()) {
                                    return true;
                                }
                                break;
                            }
                            if (((Card) candidate.elementAt(4)).getRank() == ((Card) candidate.elementAt(3)).getRank()
                                    && ((Card) candidate.elementAt(3)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                    && ((Card) table.elementAt(4)).getRank() == ((Card) table.elementAt(3)).getRank()
                                    && ((Card) table.elementAt(3)).getRank() == ((Card) table.elementAt(2)).getRank()) {
                                if (((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                                    return true;
                                }
                                break;
                            }
                            if (((Card) candidate.elementAt(0)).getRank() == ((Card) candidate.elementAt(1)).getRank()
                                    && ((Card) candidate.elementAt(1)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                    && ((Card) table.elementAt(4)).getRank() == ((Card) table.elementAt(3)).getRank()
                                    && ((Card) table.elementAt(3)).getRank() == ((Card) table.elementAt(2)).getRank()) {
                                if (((Card) candidate.elementAt(2)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                                    return true;
                                }
                                break;
                            }
                            if (((Card) table.elementAt(0)).getRank() == ((Card) table.elementAt(1)).getRank()
                                    && ((Card) table.elementAt(1)).getRank() == ((Card) table.elementAt(2)).getRank()
                                    && ((Card) candidate.elementAt(4)).getRank() == ((Card) candidate.elementAt(3)).getRank()
                                    && ((Card) candidate.elementAt(3)).getRank() == ((Card) candidate.elementAt(2)).getRank()
                                    && ((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(2)).getIndex()) {
                                return true;
                            }
                        }
                        break;
                    }
                    return true;
                }
                // Against a flush, full house, four-with-one and straight flush win; another flush
                // needs a higher top card, and any other five cards lose.
                if (isFlush(table)) {
                    if (!isFourWithOne(candidate) && !isStraightFlush(candidate) && !isFullHouse(candidate)) {
                        if (isFlush(candidate) && ((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                            return true;
                        }
                        break;
                    }
                    return true;
                }
                // Against a straight every higher kind wins; another straight normally needs a
                // higher top card.
                if (isStraight(table)) {
                    if (!isFourWithOne(candidate) && !isStraightFlush(candidate) && !isFullHouse(candidate) && !isFlush(candidate)) {
                        if (isStraight(candidate)) {
                            // When both straights end in a rank-2 card, that card does not decide:
                            // element 3 is compared instead, unless both element 3 cards are rank
                            // 1, in which case the rank-2 cards are compared after all.
                            if (((Card) candidate.elementAt(4)).getRank() == 2 && ((Card) table.elementAt(4)).getRank() == 2) {
                                if (((Card) candidate.elementAt(3)).getRank() == 1 && ((Card) table.elementAt(3)).getRank() == 1) {
                                    if (((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                                        return true;
                                    }
                                    break;
                                }
                                if (((Card) candidate.elementAt(3)).getIndex() > ((Card) table.elementAt(3)).getIndex()) {
                                    return true;
                                }
                                break;
                            }
                            if (((Card) candidate.elementAt(4)).getIndex() > ((Card) table.elementAt(4)).getIndex()) {
                                return true;
                            }
                        }
                        break;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Pass the turn to the next player
     */
    public void advanceTurn() {
        // -1 means no deal has set a leader yet, so the turn stays unset; otherwise seats cycle 1,
        // 2, 3, 4, 1.
        if (myIndex == -1) {
            return;
        }
        myIndex++;
        if (myIndex > 4) {
            myIndex = 1;
        }
    }

    /**
     * For each combination type (1 single .. 9 straight flush) record whether
     * the player's hand can form it with the given card, and where
     */
    private int[][] locateCard(int player, Card card) {
        // Row k - 1 becomes {k, position of the card in HandFinder's list of kind k} when the card
        // is in that list, otherwise stays {-1, -1}. Kinds: 1 single, 2 pair, 3 triple, 4 quad, 5
        // straight, 6 flush, 7 triple with pair, 8 four-with-one, 9 straight flush. player is a
        // 1-based seat.
        int[][] locations = {{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}};
        Vector straightFlushes = HandFinder.getStraightFlushes(handPiles[player - 1]);
        if (straightFlushes.contains(card)) {
            locations[8][0] = 9;
            locations[8][1] = straightFlushes.indexOf(card);
        }
        Vector fourWithOne = HandFinder.getFourWithOne(handPiles[player - 1]);
        if (fourWithOne.contains(card)) {
            locations[7][0] = 8;
            locations[7][1] = fourWithOne.indexOf(card);
        }
        Vector fullHouses = HandFinder.getTripleWithPair(handPiles[player - 1]);
        if (fullHouses.contains(card)) {
            locations[6][0] = 7;
            locations[6][1] = fullHouses.indexOf(card);
        }
        Vector flushes = HandFinder.getFlushes(handPiles[player - 1]);
        if (flushes.contains(card)) {
            locations[5][0] = 6;
            locations[5][1] = flushes.indexOf(card);
        }
        Vector straights = HandFinder.getStraights(handPiles[player - 1]);
        if (straights.contains(card)) {
            locations[4][0] = 5;
            locations[4][1] = straights.indexOf(card);
        }
        Vector quads = HandFinder.getQuads(handPiles[player - 1]);
        if (quads.contains(card)) {
            locations[3][0] = 4;
            locations[3][1] = quads.indexOf(card);
        }
        Vector triples = HandFinder.getTriples(handPiles[player - 1]);
        if (triples.contains(card)) {
            locations[2][0] = 3;
            locations[2][1] = triples.indexOf(card);
        }
        Vector pairs = HandFinder.getPairs(handPiles[player - 1]);
        if (pairs.contains(card)) {
            locations[1][0] = 2;
            locations[1][1] = pairs.indexOf(card);
        }
        Vector singles = HandFinder.getSingles(handPiles[player - 1]);
        if (singles.contains(card)) {
            locations[0][0] = 1;
            locations[0][1] = singles.indexOf(card);
        }
        return locations;
    }

    /**
     * Sort the values in descending order and return the matching player
     * indices
     */
    private int[] rankScores(int[] values) {
        // Selection sort to descending order that swaps order[] alongside, so order[k] is the seat
        // with the k-th highest score; values is sorted in place. On ties the earlier seat stays
        // first: 80, 90, 90, 70 gives order 1, 2, 0, 3.
        int length = values.length;
        int[] order = {0, 1, 2, 3};
        for (int i = 0; i < length; i++) {
            int max = i;
            for (int j = i; j < length; j++) {
                if (values[j] > values[max]) {
                    max = j;
                }
            }
            int tmp = values[i];
            values[i] = values[max];
            values[max] = tmp;
            tmp = order[i];
            order[i] = order[max];
            order[max] = tmp;
        }
        return order;
    }

    private boolean isPair(Vector cards) {
        boolean result = false;
        if (cards.size() == 2 && ((Card) cards.elementAt(0)).getRank() == ((Card) cards.elementAt(1)).getRank()) {
            result = true;
        }
        return result;
    }

    private boolean isTriple(Vector cards) {
        boolean result = false;
        if (cards.size() == 3 && ((Card) cards.elementAt(0)).getRank() == ((Card) cards.elementAt(1)).getRank()
                && ((Card) cards.elementAt(1)).getRank() == ((Card) cards.elementAt(2)).getRank()) {
            result = true;
        }
        return result;
    }

    private boolean isQuad(Vector cards) {
        boolean result = false;
        if (cards.size() == 4 && ((Card) cards.elementAt(0)).getRank() == ((Card) cards.elementAt(1)).getRank()
                && ((Card) cards.elementAt(1)).getRank() == ((Card) cards.elementAt(2)).getRank()
                && ((Card) cards.elementAt(1)).getRank() == ((Card) cards.elementAt(3)).getRank()) {
            result = true;
        }
        return result;
    }

    private boolean isFourWithOne(Vector cards) {
        // Sorting by index must leave equal ranks next to each other, so the four of a kind is
        // either elements 0 to 3 or 1 to 4.
        sortByRank(cards);
        boolean result = false;
        if (cards.size() == 5 && (((Card) cards.elementAt(0)).getRank() == ((Card) cards.elementAt(1)).getRank()
                && ((Card) cards.elementAt(1)).getRank() == ((Card) cards.elementAt(2)).getRank()
                && ((Card) cards.elementAt(2)).getRank() == ((Card) cards.elementAt(3)).getRank()
                || ((Card) cards.elementAt(4)).getRank() == ((Card) cards.elementAt(3)).getRank()
                && ((Card) cards.elementAt(3)).getRank() == ((Card) cards.elementAt(2)).getRank()
                && ((Card) cards.elementAt(2)).getRank() == ((Card) cards.elementAt(1)).getRank())) {
            result = true;
        }
        return result;
    }

    private boolean isFullHouse(Vector cards) {
        // After sorting, a full house is either three then two (elements 0 to 2 and 3 to 4) or two
        // then three (0 to 1 and 2 to 4).
        sortByRank(cards);
        boolean result = false;
        if (cards.size() == 5 && (((Card) cards.elementAt(0)).getRank() == ((Card) cards.elementAt(1)).getRank()
                && ((Card) cards.elementAt(1)).getRank() == ((Card) cards.elementAt(2)).getRank()
                && ((Card) cards.elementAt(3)).getRank() == ((Card) cards.elementAt(4)).getRank()
                || ((Card) cards.elementAt(0)).getRank() == ((Card) cards.elementAt(1)).getRank()
                && ((Card) cards.elementAt(2)).getRank() == ((Card) cards.elementAt(3)).getRank()
                && ((Card) cards.elementAt(3)).getRank() == ((Card) cards.elementAt(4)).getRank())) {
            result = true;
        }
        return result;
    }

    private boolean isFlush(Vector cards) {
        sortByRank(cards);
        boolean result = false;
        // All five cards must share one suit.
        if (cards.size() == 5 && ((Card) cards.elementAt(0)).getSuit() == ((Card) cards.elementAt(1)).getSuit()
                && ((Card) cards.elementAt(1)).getSuit() == ((Card) cards.elementAt(2)).getSuit()
                && ((Card) cards.elementAt(2)).getSuit() == ((Card) cards.elementAt(3)).getSuit()
                && ((Card) cards.elementAt(3)).getSuit() == ((Card) cards.elementAt(4)).getSuit()) {
            result = true;
        }
        return result;
    }

    private boolean isStraight(Vector cards) {
        sortByRank(cards);
        boolean result = false;
        // Accepts five consecutive ranks in index order, plus three forms where ranks 1 and 2 sort
        // after 13: 3-4-5-1-2, 10-11-12-13-1 and 3-4-5-6-2.
        if (cards.size() == 5) {
            if (((Card) cards.elementAt(0)).getRank() + 1 == ((Card) cards.elementAt(1)).getRank()
                    && ((Card) cards.elementAt(1)).getRank() + 1 == ((Card) cards.elementAt(2)).getRank()
                    && ((Card) cards.elementAt(2)).getRank() + 1 == ((Card) cards.elementAt(3)).getRank()
                    && ((Card) cards.elementAt(3)).getRank() + 1 == ((Card) cards.elementAt(4)).getRank()) {
                result = true;
            } else if (((Card) cards.elementAt(0)).getRank() == 3 && ((Card) cards.elementAt(1)).getRank() == 4
                    && ((Card) cards.elementAt(2)).getRank() == 5 && ((Card) cards.elementAt(3)).getRank() == 1
                    && ((Card) cards.elementAt(4)).getRank() == 2) {
                result = true;
            } else if (((Card) cards.elementAt(0)).getRank() == 10 && ((Card) cards.elementAt(1)).getRank() == 11
                    && ((Card) cards.elementAt(2)).getRank() == 12 && ((Card) cards.elementAt(3)).getRank() == 13
                    && ((Card) cards.elementAt(4)).getRank() == 1) {
                result = true;
            } else if (((Card) cards.elementAt(0)).getRank() == 3 && ((Card) cards.elementAt(1)).getRank() == 4
                    && ((Card) cards.elementAt(2)).getRank() == 5 && ((Card) cards.elementAt(3)).getRank() == 6
                    && ((Card) cards.elementAt(4)).getRank() == 2) {
                result = true;
            }
        }
        return result;
    }

    private boolean isStraightFlush(Vector cards) {
        if (isStraight(cards) && isFlush(cards)) {
            return true;
        }
        return false;
    }

    /**
     * Check whether no hand card is raised
     */
    private boolean noneSelected() {
        // Counts raised offsets among the first handPiles[0].size() entries of faceStates; the
        // play action does nothing while none is raised.
        int count = 0;
        for (int i = 0; i < handPiles[0].size(); i++) {
            if (Integer.parseInt((String) faceStates.elementAt(i)) == faceUpValue) {
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

    /**
     * Charge every player for the cards left in hand and pay the round winner
     */
    private void scoreRound() {
        // Penalty per hand: 1 point per card up to 7 cards, 2 per card for 8 to 10, 3 per card for
        // 11 to 13. Example: hands of 0, 5, 9 and 12 cards pay 0, 5, 18 and 36, and the winner
        // gains 59.
        for (int i = 0; i < 4; i++) {
            int penalty;
            if (handPiles[i].size() != 11 && handPiles[i].size() != 12 && handPiles[i].size() != 13) {
                if (handPiles[i].size() != 8 && handPiles[i].size() != 9 && handPiles[i].size() != 10) {
                    penalty = handPiles[i].size();
                } else {
                    penalty = handPiles[i].size() * 2;
                }
            } else {
                penalty = handPiles[i].size() * 3;
            }
            scores[i] = scores[i] - penalty;
            // The round winner gains every penalty paid. The winner's own hand is empty,
            // so its penalty is 0 and the gain is the sum of the other three.
            scores[roundWinner] = scores[roundWinner] + penalty;
        }
        // The snapshot is taken before clamping, so the ranking uses the unclamped, possibly
        // negative, scores.
        scoreSnapshot[0] = scores[0];
        scoreSnapshot[1] = scores[1];
        scoreSnapshot[2] = scores[2];
        scoreSnapshot[3] = scores[3];
        rankOrder = rankScores(scoreSnapshot);
        for (int i = 0; i < 4; i++) {
            // Any score at or below 0 is clamped to 0 and ends the game after this round.
            if (scores[i] <= 0) {
                scores[i] = 0;
                gameOver = true;
            }
        }
        // State 120 shows the leftover hands before the results.
        state = 120;
        roundEnded = true;
        animFrame = 0;
    }

    void beginDeal() {
        // dealCards sets myIndex, which decides whether the user or a computer seat moves first.
        roundEnded = false;
        dealCards();
        if (myIndex != 1) {
            state = 115;
        } else {
            state = 114;
            buttonIndex = 0;
            animFrame = 0;
        }
    }

    void drawCharacterSelection(Graphics g) {
        drawBackground(g);
        // Slide-in for five calls: with frameCounter f from 1 to 5 the band sits at -165 + (5 - f)
        // * 50, from 35 down to -165, and the box moves from 220 to 20; the profile and arrows
        // appear only after that.
        if (frameCounter < 5) {
            frameCounter++;
            drawBackgroundBand(g, -165 + (5 - frameCounter) * 50);
            drawBox(g, 20 + (5 - frameCounter) * 50, 55, 1);
            drawBars(g);
        } else {
            drawBackgroundBand(g, -165);
            drawBox(g, 20, 55, 1);
            drawBars(g);
            drawImage(g, fancyImages[2][0], 233, 234);
            drawImage(g, fancyImages[2][0], 518, 234);
            drawImage(g, fancyImages[1][0], 408, 223);
            drawFrame(g, arrowImage, 0, 349, 225, 2, 1);
            drawFrame(g, arrowImage, 1, 462, 225, 2, 1);
            drawCharacterProfile(g, 341, 59);
        }
        drawActionButtonRow(g, 2);
        // Focus 0 highlights Start, 1 highlights Back.
        if (buttonIndex == 0) {
            drawActionButton(buttonXs[0], buttonY, 1, g);
            drawActionButtonPressed(buttonXs[1], buttonY, 4, g);
        } else {
            drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
            drawActionButton(buttonXs[1], buttonY, 4, g);
        }
    }

    void drawResultMenu(Graphics g) {
        drawBackground(g);
        // Same five-step slide-in as the selection screen, then four result panels in a 2 by 2
        // grid: the user top left, seats 2, 3 and 4 after it.
        if (frameCounter < 5) {
            frameCounter++;
            drawBackgroundBand(g, -165 + (5 - frameCounter) * 50);
            drawBox(g, 20 + (5 - frameCounter) * 50, 55, 2);
            drawBars(g);
        } else {
            drawBackgroundBand(g, -165);
            drawBox(g, 20, 55, 2);
            drawBars(g);
            drawPlayerResult(g, 239, 36, 0, scores[0], characterIndex);
            drawPlayerResult(g, 439, 36, 1, scores[1], opponentCharacters[0]);
            drawPlayerResult(g, 239, 161, 2, scores[2], opponentCharacters[1]);
            drawPlayerResult(g, 439, 161, 3, scores[3], opponentCharacters[2]);
        }
        drawActionButtonRow(g, 2);
        switch (buttonIndex) {
            case 0:
                drawActionButton(buttonXs[0], buttonY, 1, g);
                drawActionButtonPressed(buttonXs[1], buttonY, 4, g);
                break;
            case 1:
                drawActionButtonPressed(buttonXs[0], buttonY, 1, g);
                drawActionButton(buttonXs[1], buttonY, 4, g);
                break;
        }
    }

    void drawPlayerResult(Graphics g, int x, int y, int seat, int score, int character) {
        // Portrait, score in four large digits, and the win tag for the round winner; seat is
        // 0-based.
        drawCharacter(g, x, y, character);
        drawLargeNumber(g, x + 105, y + 30, score, 4);
        drawImage(g, credits02Image, x + 105, y + 10);
        if (roundWinner == seat) {
            drawImage(g, winImage, x + 105, y + 70);
        }
    }

    void drawCharacterProfile(Graphics g, int x, int y) {
        // Three label and value rows 14 pixels apart; name, age and interests come from
        // eight-frame strips indexed by characterIndex, and the two locale sets draw the name 2
        // pixels higher.
        drawImage(g, characterImages[characterIndex], x + 40, y);
        for (int row = 0; row < 3; row++) {
            drawImage(g, boxImages[2], x, y + 90 + row * 14);
            drawImage(g, boxImages[0], x + 67, y + 90 + row * 14);
        }
        drawImage(g, word06Image, x + 5, y + 90 + 3);
        if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
            drawFrame(g, nameImage, characterIndex, x + 67 + 5, y + 90 + 4, 1, 8);
        } else {
            drawFrame(g, nameImage, characterIndex, x + 67 + 5, y + 90 + 2, 1, 8);
        }
        drawFrame(g, ageImage, characterIndex, x + 67 + 5, y + 90 + 13 + 5, 1, 8);
        drawFrame(g, interestsImage, characterIndex, x + 67 + 5, y + 90 + 26 + 5, 1, 8);
    }

    void drawBars(Graphics g) {
        // Top and bottom bars, tiled with one extra tile to cover 640.
        for (int j = 0; j <= 640 / bar01Image.getWidth(); j++) {
            drawImage(g, bar01Image, j * bar01Image.getWidth(), 0);
            drawImage(g, bar01Image, j * bar01Image.getWidth(), 320 - bar01Image.getHeight());
        }
    }

    /**
     * Draw the bottom bar, with a highlight behind the given number of buttons
     */
    void drawActionButtonRow(Graphics g, int count) {
        // bar03 is drawn twice, starting 5 pixels left of buttonXs[count - 1], the leftmost slot
        // in use: count 4 places it at 403 and 433.
        for (int j = 0; j <= 640 / bar01Image.getWidth(); j++) {
            drawImage(g, bar01Image, j * bar01Image.getWidth(), 320 - bar01Image.getHeight());
        }
        if (count > 0) {
            drawImage(g, bar03Image, buttonXs[count - 1] - 5 + 30, 293);
            drawImage(g, bar03Image, buttonXs[count - 1] - 5, 293);
        }
    }

    void drawBox(Graphics g, int x, int y, int frame) {
        // frame picks the word03 caption: the menu uses 0, selection 1, results 2 and the deal
        // screen 5.
        drawImage(g, logoImage, x, y);
        drawImage(g, card01Image, x + 15, y + 35);
        drawImage(g, fancyImages[0][0], x + 7, y + 140);
        drawFrame(g, word03Image, frame, x + 7 + 25, y + 140 + 7, 1, 6);
    }

    void drawStartScreen(Graphics g) {
        drawBackground(g);
        drawBackgroundBand(g, 130);
        drawBars(g);
        drawBox(g, 235, 55, 0);
        // Frame 8 draws the disabled Resume face.
        if (inGame) {
            drawMenuButton(g, 0, 60, 80);
        } else {
            drawMenuButton(g, 8, 60, 80);
        }
        drawMenuButton(g, 1, 60, 150);
        // The sound entry shows label 2 while sound is off and 3 while it is on.
        if (!MusicPlayer.soundEnabled) {
            drawMenuButton(g, 2, 60, 220);
        } else {
            drawMenuButton(g, 3, 60, 220);
        }
        drawMenuButton(g, 4, 440, 80);
        drawMenuButton(g, 5, 440, 150);
        drawMenuButton(g, 6, 440, 220);
        drawActionButtonRow(g, 1);
        // Quit uses caption frame 0 and shows pressed while focus is 3.
        if (buttonIndex == 3) {
            drawActionButtonPressed(buttonXs[0], buttonY, 0, g);
        } else {
            drawActionButton(buttonXs[0], buttonY, 0, g);
        }
    }

    /**
     * Draw a menu button; index 8 is the disabled resume button
     */
    void drawMenuButton(Graphics g, int index, int x, int y) {
        // buttonImages[2] is the frame; inside it goes a focused, normal or disabled face, then
        // the caption from the seven-row word01 strip.
        drawImage(g, buttonImages[2], x, y);
        if (index == 8) {
            drawImage(g, buttonImages[1], x + 2, y + 2);
            drawFrame(g, word01Image, 0, x + 35, y + 10, 1, 7);
        } else {
            // The sound-on label (3) stands in the sound entry (2); 3 is the quit button.
            if (buttonIndex == (index == 3 ? 2 : index)) {
                drawImage(g, buttonImages[5], x + 2, y + 2);
            } else {
                drawImage(g, buttonImages[0], x + 2, y + 2);
            }
            drawFrame(g, word01Image, index, x + 35, y + 10, 1, 7);
        }
    }

    void drawPlayedCards(Graphics g) {
        // Covers the screen with a 22 by 12 grid of 32-pixel tiles, 704 by 384.
        for (int col = 0; col <= 21; col++) {
            for (int row = 0; row <= 11; row++) {
                drawImageClipped(g, bgImage, col * 32, row * 32);
            }
        }
        // Opponents' card backs, with a pass tag for a seat whose last action this round was a
        // pass.
        if (stillOpen1 && passCounts[1] > 0) {
            drawCardBacksVertical(92, 50, handPiles[1].size(), g);
            drawImageClipped(g, passImage, 99, 93);
        } else {
            drawCardBacksVertical(92, 50, handPiles[1].size(), g);
        }
        if (stillOpen2 && passCounts[2] > 0) {
            drawCardBacksHorizontal(274, 18, handPiles[2].size(), g);
            drawImageClipped(g, passImage, 320, 27);
        } else {
            drawCardBacksHorizontal(274, 18, handPiles[2].size(), g);
        }
        if (stillOpen3 && passCounts[3] > 0) {
            drawCardBacksVertical(475, 50, handPiles[3].size(), g);
            drawImageClipped(g, passImage, 487, 95);
        } else {
            drawCardBacksVertical(475, 50, handPiles[3].size(), g);
        }
        // Turn marker beside the computer seat to move; the user's marker is drawn by the
        // user-turn state itself.
        if (myIndex == 2) {
            drawTurnMarker(g, 16, 89, false);
        } else if (myIndex == 3) {
            drawTurnMarker(g, 185, 5, false);
        } else if (myIndex == 4) {
            drawTurnMarker(g, 535, 89, true);
        }
        // The table shows the last seat that played, 0-based, rather than the current turn.
        if (playedCards[lastPlayedSeat].size() > 0) {
            Card[] cards = new Card[playedCards[lastPlayedSeat].size()];
            for (int i = 0; i < playedCards[lastPlayedSeat].size(); i++) {
                cards[i] = (Card) playedCards[lastPlayedSeat].elementAt(i);
            }
            if (cards != null && cards.length != 0) {
                drawTableCards(cards, g);
            }
        }
        // drawTableCards leaves the clip on its last card, so the clip is reset before the panels.
        g.setClip(0, 0, 640, 320);
        drawOpponentPanel(g, 187, 176, 0, characterIndex);
        drawOpponentPanel(g, 535, 89, 3, opponentCharacters[2]);
        drawOpponentPanel(g, 185, 5, 2, opponentCharacters[1]);
        drawOpponentPanel(g, 16, 89, 1, opponentCharacters[0]);
    }

    void drawHandBox(Graphics g) {
        // On the user's turn it can show the wrong-card tag; on other turns it shows the user's
        // pass tag when the user passed earlier this round and has not played since.
        if (myIndex == 1) {
            if (!roundEnded && pendingMessage) {
                drawImageClipped(g, wrongCardImage, 340, 220);
            }
        } else if (canPlay && passCounts[0] > 0) {
            drawImageClipped(g, passImage, 340, 220);
        }
        drawPlayerPanel(g, 187, 176, 0, characterIndex);
    }

    void drawHandCard(Graphics g, int index) {
        // Each suit strip holds the cards in columns of cardW, column (index - 1) / 4, so index 9
        // is column 2 and the strip is drawn 114 pixels left of the slot. Cards step 15 pixels
        // right and each later card covers the one before.
        g.setClip(275 + cardGap * index, Integer.parseInt((String) faceStates.elementAt(index)) + 130, cardW, cardH);
        g.drawImage(cardImages[((Card) handPiles[0].elementAt(index)).getSuit() - 1],
                0 - (((Card) handPiles[0].elementAt(index)).getIndex() - 1) / 4 * cardW + 275 + cardGap * index,
                130 + Integer.parseInt((String) faceStates.elementAt(index)), Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 640, 320);
    }

    private void drawTableCards(Card[] cards, Graphics g) {
        // Table cards sit side by side without overlap from x 180, using the same strip columns as
        // the hand; the clip is left on the last card.
        for (int i = 0; i < cards.length; i++) {
            g.setClip(180 + cardW * i, 125, cardW, cardH);
            g.drawImage(cardImages[cards[i].getSuit() - 1], 180 + cardW * i - cardW * ((cards[i].getIndex() - 1) / 4), 125, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawCardBacksHorizontal(int x, int y, int count, Graphics g) {
        // One back per card, 6 pixels apart, so the fan's length shows the hand size.
        for (int i = 0; i < count; i++) {
            drawFrameClipped(g, cardPatternImage, cardBackFrame, x + 6 * i, y, 2, 1);
        }
    }

    private void drawCardBacksVertical(int x, int y, int count, Graphics g) {
        for (int i = 0; i < count; i++) {
            drawFrameClipped(g, cardPattern02Image, cardBackFrame, x, y + 6 * i, 1, 2);
        }
    }

    private void drawPlayerPanel(Graphics g, int x, int y, int seat, int character) {
        // Seat 3's card-count box goes left of its panel at x - 57, as that panel stands at the
        // right edge; other seats have it to the right. The score uses 4 small digits and the card
        // count 2.
        drawCharacter(g, x, y, character);
        g.drawImage(boxImages[1], x, y + 90 + 14, Graphics.TOP | Graphics.LEFT);
        if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
            g.drawImage(creditsImage, x + 18, y + 90 + 14 + 3, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(creditsImage, x + 18, y + 90 + 14 + 1, Graphics.TOP | Graphics.LEFT);
        }
        drawSmallNumber(g, x + 18 + 40, y + 90 + 14 + 3, scores[seat], 4);
        if (seat == 3) {
            g.drawImage(boxImages[3], x - 57, y + 97, Graphics.TOP | Graphics.LEFT);
            if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
                g.drawImage(cardsImage, x - 34, y + 100, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(cardsImage, x - 34, y + 98, Graphics.TOP | Graphics.LEFT);
            }
            drawSmallNumber(g, x - 10 - 40, y + 90 + 7 + 3, handPiles[3].size(), 2);
        } else {
            g.drawImage(boxImages[3], x + 103, y + 97, Graphics.TOP | Graphics.LEFT);
            if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
                g.drawImage(cardsImage, x + 126, y + 100, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(cardsImage, x + 126, y + 98, Graphics.TOP | Graphics.LEFT);
            }
            drawSmallNumber(g, x + 110, y + 90 + 7 + 3, handPiles[seat].size(), 2);
        }
    }

    private void drawOpponentPanel(Graphics g, int x, int y, int seat, int character) {
        // Same layout as drawPlayerPanel, drawn for every seat with its portrait, name, credits,
        // score and card count.
        g.drawImage(characterImages[character], x + 5, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(boxImages[0], x, y + 90, Graphics.TOP | Graphics.LEFT);
        if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
            drawFrame(g, name02Image, character, x + 5 + 25, y + 90 + 4, 1, 8);
            g.drawImage(boxImages[1], x, y + 90 + 14, Graphics.TOP | Graphics.LEFT);
            g.drawImage(creditsImage, x + 18, y + 90 + 14 + 3, Graphics.TOP | Graphics.LEFT);
        } else {
            drawFrame(g, name02Image, character, x + 5 + 25, y + 90 + 2, 1, 8);
            g.drawImage(boxImages[1], x, y + 90 + 14, Graphics.TOP | Graphics.LEFT);
            g.drawImage(creditsImage, x + 18, y + 90 + 14 + 1, Graphics.TOP | Graphics.LEFT);
        }
        drawSmallNumber(g, x + 18 + 40, y + 90 + 14 + 3, scores[seat], 4);
        if (seat == 3) {
            g.drawImage(boxImages[3], x - 57, y + 97, Graphics.TOP | Graphics.LEFT);
            if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
                g.drawImage(cardsImage, x - 34, y + 100, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(cardsImage, x - 34, y + 98, Graphics.TOP | Graphics.LEFT);
            }
            drawSmallNumber(g, x - 10 - 40, y + 90 + 7 + 3, handPiles[3].size(), 2);
        } else {
            g.drawImage(boxImages[3], x + 103, y + 97, Graphics.TOP | Graphics.LEFT);
            if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
                g.drawImage(cardsImage, x + 126, y + 100, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(cardsImage, x + 126, y + 98, Graphics.TOP | Graphics.LEFT);
            }
            drawSmallNumber(g, x + 110, y + 90 + 7 + 3, handPiles[seat].size(), 2);
        }
    }

    private void drawCharacter(Graphics g, int x, int y, int character) {
        // Clears any clip left by earlier clipped draws before drawing the portrait.
        g.setClip(0, 0, 640, 320);
        g.drawImage(characterImages[character], x + 5, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(boxImages[0], x, y + 90, Graphics.TOP | Graphics.LEFT);
        if (!localeCode.equals(chineseLocale) && !localeCode.equals(traditionalLocale)) {
            drawFrame(g, name02Image, character, x + 5 + 25, y + 90 + 4, 1, 8);
        } else {
            drawFrame(g, name02Image, character, x + 5 + 25, y + 90 + 2, 1, 8);
        }
    }

    private void drawTurnMarker(Graphics g, int x, int y, boolean flipped) {
        // The flipped marker sits 75 pixels further right and uses the second frame of the turn
        // strip.
        if (flipped) {
            drawImageClipped(g, turnBoxImage, x + 75, y + 30);
            drawFrameClipped(g, turnImage, 1, x + 4 + 75, y + 30 + 4, 2, 1);
        } else {
            drawImageClipped(g, turnBoxImage, x, y + 30);
            drawFrameClipped(g, turnImage, 0, x + 4, y + 30 + 4, 2, 1);
        }
    }

    public void hideNotify() {
        // When the canvas is hidden during the user's turn, a computer turn entry or the deal
        // screen, the game parks that state and shows the menu, so Resume returns to it.
        switch (state) {
            case 114:
            case 115:
            case 121:
                screenMode = 0;
                inGame = true;
                previousState = state;
                state = 113;
                break;
            default:
                break;
        }
    }

    public void showNotify() {
    }

    /**
     * Play the raised hand cards if they form a valid combination
     */
    void playSelected() {
        // Nothing happens while no card is raised.
        if (!noneSelected()) {
            if (turnCount == 0) {
                // The opening play must contain card 1
                for (int i = 0; i < handPiles[0].size(); i++) {
                    if (Integer.parseInt((String) faceStates.elementAt(i)) == faceUpValue) {
                        tableCards.addElement(handPiles[0].elementAt(i));
                    }
                }
                // deck[0] is card 1; a selection without it is refused with the wrong-card
                // message.
                if (!tableCards.contains(deck[0])) {
                    tableCards.removeAllElements();
                    state = 114;
                    pendingMessage = true;
                    animFrame = 0;
                } else if (tableCards.size() != 1 && (tableCards.size() != 2 || !isPair(tableCards))
                        && (tableCards.size() != 3 || !isTriple(tableCards))
                        && (tableCards.size() != 4 || !isQuad(tableCards))
                        && (tableCards.size() != 5 || !isFourWithOne(tableCards))
                        && (tableCards.size() != 5 || !isFullHouse(tableCards))
                        && (tableCards.size() != 5 || !isFlush(tableCards))
                        && (tableCards.size() != 5 || !isStraight(tableCards))
                        && (tableCards.size() != 5 || !isStraightFlush(tableCards))) {
                    // Reached when the selection is no valid kind; the table is emptied again so
                    // the refused cards do not stay on it.
                    tableCards.removeAllElements();
                    state = 114;
                    pendingMessage = true;
                    animFrame = 0;
                } else {
                    // Each card's faceStates entry is removed at the card's current hand position
                    // before the card leaves the hand, keeping the two vectors aligned.
                    for (int i = 0; i < tableCards.size(); i++) {
                        playedCards[0].addElement(tableCards.elementAt(i));
                        faceStates.removeElementAt(handPiles[0].indexOf(tableCards.elementAt(i)));
                        handPiles[0].removeElement(tableCards.elementAt(i));
                    }
                    state = 119;
                    pauseFrames = 0;
                    // canPlay false tells the computer seats that the user has a live play.
                    canPlay = false;
                }
            } else if (myIndex == 1 && stillOpen1 && stillOpen2 && stillOpen3) {
                // Everyone else passed: lead any valid combination
                tableCards.removeAllElements();
                playedCards[0].removeAllElements();
                for (int i = 0; i < handPiles[0].size(); i++) {
                    if (Integer.parseInt((String) faceStates.elementAt(i)) == faceUpValue) {
                        tableCards.addElement(handPiles[0].elementAt(i));
                    }
                }
                // The chained test is true only when the selection is no valid kind: a single, a
                // pair, triple or quad of one rank, or a five-card kind. Two cards of different
                // ranks fail every clause and are refused.
                if (tableCards.size() != 1 && (tableCards.size() != 2 || !isPair(tableCards))
                        && (tableCards.size() != 3 || !isTriple(tableCards))
                        && (tableCards.size() != 4 || !isQuad(tableCards))
                        && (tableCards.size() != 5 || !isFourWithOne(tableCards))
                        && (tableCards.size() != 5 || !isFullHouse(tableCards))
                        && (tableCards.size() != 5 || !isFlush(tableCards))
                        && (tableCards.size() != 5 || !isStraight(tableCards))
                        && (tableCards.size() != 5 || !isStraightFlush(tableCards))) {
                    state = 114;
                    pendingMessage = true;
                    animFrame = 0;
                } else {
                    for (int i = 0; i < tableCards.size(); i++) {
                        playedCards[0].addElement(tableCards.elementAt(i));
                        faceStates.removeElementAt(handPiles[0].indexOf(tableCards.elementAt(i)));
                        handPiles[0].removeElement(tableCards.elementAt(i));
                    }
                    state = 119;
                    pauseFrames = 0;
                    canPlay = false;
                }
            } else {
                // The raised cards must beat the cards on the table
                Vector raised = new Vector();
                for (int i = 0; i < handPiles[0].size(); i++) {
                    if (Integer.parseInt((String) faceStates.elementAt(i)) == faceUpValue) {
                        raised.addElement(handPiles[0].elementAt(i));
                    }
                }
                // beats checks size, kind and strength against the table.
                if (beats(raised, tableCards)) {
                    playedCards[0].removeAllElements();
                    tableCards.removeAllElements();
                    for (int i = 0; i < raised.size(); i++) {
                        playedCards[0].addElement(raised.elementAt(i));
                        tableCards.addElement(raised.elementAt(i));
                        faceStates.removeElementAt(handPiles[0].indexOf(tableCards.elementAt(i)));
                        handPiles[0].removeElement(tableCards.elementAt(i));
                    }
                    state = 119;
                    pauseFrames = 0;
                    canPlay = false;
                } else {
                    pendingMessage = true;
                    state = 114;
                    animFrame = 0;
                }
            }
            // The input handlers clear pendingMessage before calling here, so it is true only if
            // this play was refused; a successful play makes the user's cards the ones the table
            // shows.
            if (!pendingMessage) {
                lastPlayedSeat = 0;
            }
        }
    }
}
