/*
 * Runs the game as a MIDlet. The first startApp builds a GameScreen, chooses Chinese, traditional
 * Chinese or English command labels from the locale, and restores saved state through loadGame.
 * Help, about, name entry and the score table are rebuilt as new forms in the same locale each
 * time they are shown, and commandAction is their single listener: Back returns to the game, and
 * Submit records the entered name and shows the table. destroyApp calls saveGame, which writes
 * three records in order: continue flag, game record and card record. loadGame reads them back in
 * that order.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class CardGame extends MIDlet implements CommandListener {

    Display display;
    Command okCommand;
    Command backCommand;

    GameScreen game;

    Form helpForm;
    Form aboutForm;
    Form scoreEntryForm;
    Form scoresForm;
    static boolean highScoresOn = false;
    TextField nameField;

    static boolean helpOn = false;
    boolean initialized = false;

    /**
     * Set by loadGame from the continue flag; static, so it is shared rather than tied to this
     * instance.
     */
    static boolean hasSavedGame = false;
    StateStore saveData = new StateStore();

    /**
     * Filled by loadGame with each stored text, keyed by its position as a string: "0", "1" and so
     * on.
     */
    Hashtable records = new Hashtable();
    /**
     * loadGame and saveGame use the same key, so a save is read back on the next start.
     */
    String gameKey = "Big2";

    public void startApp() {
        // startApp runs again after every resume from pause, so display, game and commands are
        // created, and the saved game loaded, only on the first call; a resume keeps the game
        // as it was.
        if (!initialized) {
            display = Display.getDisplay(this);
            // GameScreen receives the device locale; its localeCode is then compared with
            // chineseLocale and traditionalLocale to choose every label in this class.
            game = new GameScreen(this, System.getProperty("microedition.locale"));

            if (game.localeCode.equals(game.chineseLocale)) {
                backCommand = new Command("返回", Command.BACK, 1);
                okCommand = new Command("确定", Command.SCREEN, 1);
            } else if (game.localeCode.equals(game.traditionalLocale)) {
                backCommand = new Command("返回", Command.BACK, 1);
                okCommand = new Command("確定", Command.SCREEN, 1);
            } else {
                backCommand = new Command("Back", Command.BACK, 1);
                okCommand = new Command("Submit", Command.SCREEN, 1);
            }

            initialized = true;

            // Must follow the creation of game, since loading writes inGame and firstRun into it
            // and hands it the stored records.
            loadGame(gameKey);
        }

        // Runs on every call, so a resume after pause brings back the game screen even if a form
        // was showing.
        display.setCurrent(game);
    }

    /**
     * A new form is built on each call; Back, handled in commandAction, drops it and returns to
     * the game.
     */
    void showHelp() {
        if (game.localeCode.equals(game.chineseLocale)) {
            helpForm = new Form("帮助");
            helpForm.append("当游戏开始时，可用左右的箭头选择角色。你可轻触你想出的牌。按大去放弃出牌的权利。按整理去选择牌的次序。游戏会继续直到其中一个玩家失去所有分数。");
        } else if (game.localeCode.equals(game.traditionalLocale)) {
            helpForm = new Form("幫助");
            helpForm.append("當遊戲開始時，可用左右的箭頭選擇角色。你可輕觸你想出的牌。按大去放棄出牌的權利。按整理去選擇牌的次序。遊戲會繼續直到其中一個玩家失去所有分數。");
        } else {
            helpForm = new Form("Instructions");
            helpForm.append("When the game begins, press left/right arrow to select your character. "
                    + "When you are playing the game, touch your wanted card. Once the card(s) has been selected, press knock to release card(s). "
                    + "Press pass to pass your turn. Press sort button to sort cards. The game will continue and the score will be accumulated until any one of the player loses all the score. ");
        }

        helpForm.addCommand(backCommand);
        helpForm.setCommandListener(this);

        display.setCurrent(helpForm);
    }

    void showAbout() {
        // Read from the application descriptor; if the property is absent, string concatenation
        // shows it as null.
        String version = getAppProperty("MIDlet-Version");
        if (game.localeCode.equals(game.chineseLocale)) {
            aboutForm = new Form("关于");
            aboutForm.append("名称 :\n" + "锄大地大师 \n\n"
                    + "发展商 :\n" + "示例工作室 \n\n"
                    + "版本 :\n" + version);
        } else if (game.localeCode.equals(game.traditionalLocale)) {
            aboutForm = new Form("關於");
            aboutForm.append("名稱:\n" + "鋤大地大師\n\n"
                    + "發展商:\n" + "示例工作室\n\n"
                    + "版本:\n" + version);
        } else {
            aboutForm = new Form("About");
            aboutForm.append("Name:\n" + "Big 2 Master\n\n"
                    + "Vendor:\n" + "Example Studio\n\n"
                    + "Version:\n" + version);
        }

        aboutForm.addCommand(backCommand);
        aboutForm.setCommandListener(this);

        display.setCurrent(aboutForm);
    }

    /**
     * Name entry is capped at six characters; Submit hands the text to game.recordScore and then
     * shows the score table.
     */
    public void showScoreEntry() {
        if (game.localeCode.equals(game.chineseLocale)) {
            scoreEntryForm = new Form("最高分数");
            nameField = new TextField("请输入你的名字: ", "", 6, TextField.ANY);
        } else if (game.localeCode.equals(game.traditionalLocale)) {
            scoreEntryForm = new Form("最高分數");
            nameField = new TextField("請輸入你的名字: ", "", 6, TextField.ANY);
        } else {
            scoreEntryForm = new Form("High scores");
            nameField = new TextField("Enter your name: ", "", 6, TextField.ANY);
        }

        scoreEntryForm.append(nameField);
        scoreEntryForm.addCommand(okCommand);
        scoreEntryForm.setCommandListener(this);

        display.setCurrent(scoreEntryForm);
    }

    /**
     * Called from commandAction right after game.recordScore, so the list reflects whatever that
     * call stored.
     */
    void showHighScores() {
        if (game.localeCode.equals(game.chineseLocale)) {
            scoresForm = new Form("最高分数");
        } else if (game.localeCode.equals(game.traditionalLocale)) {
            scoresForm = new Form("最高分數");
        } else {
            scoresForm = new Form("High scores");
        }

        scoresForm.addCommand(backCommand);
        scoresForm.setCommandListener(this);

        // Always lists exactly three entries, so game.nameStrings and game.scoreValues must each
        // hold at least three items.
        for (int i = 0; i < 3; i++) {
            scoresForm.append((i + 1) + ": " + game.nameStrings[i] + "\n");
            if (game.localeCode.equals(game.chineseLocale)) {
                scoresForm.append("分数: " + game.scoreValues[i] + "\n");
            } else if (game.localeCode.equals(game.traditionalLocale)) {
                scoresForm.append("分數: " + game.scoreValues[i] + "\n");
            } else {
                scoresForm.append("Score: " + game.scoreValues[i] + "\n");
            }
        }

        display.setCurrent(scoresForm);
    }

    /**
     * Only Back and Submit are handled. Submit is added only to the name-entry form, so nameField
     * has been set whenever it fires.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            scoresForm = null;
            aboutForm = null;
            helpForm = null;
            display.setCurrent(game);
        } else if (command == okCommand) {
            game.recordScore(nameField.getString());
            scoreEntryForm = null;
            showHighScores();
        }
    }

    /**
     * Saving comes first, before the display is cleared and the platform is told the MIDlet has
     * ended.
     */
    protected void destroyApp(boolean unconditional) {
        saveGame(gameKey);
        display.setCurrent(null);
        notifyDestroyed();
    }

    /**
     * Nothing happens on pause; state is saved only when destroyApp runs.
     */
    protected void pauseApp() {
    }

    //load games and its state data
    void loadGame(String key) {
        saveData.open(key);
        int numOfRecord = saveData.countRecords();
        if (numOfRecord != 0) {
            // readRecords is asked for exactly the counted number of records, and the loop copies
            // that many into records.
            String[] readedData = saveData.readRecords(numOfRecord);
            for (int i = 0; i < numOfRecord; i++) {
                records.put(i + "", readedData[i]);
            }
        }
        // The store is closed before parsing, so everything below works only from the records
        // table.
        saveData.close();

        int i = 0;
        try {
            // Record 0 is the continue flag ("1" resumes a game), record 1 goes to
            // parseRecord, and record 2 goes to parseCardRecord; this order must match
            // saveGame.
            if (numOfRecord > 0) {
                // A missing entry becomes the text null after appending the empty string, so
                // parseInt throws and loading stops in the catch.
                String temp = records.get(i + "") + "";
                if (Integer.parseInt(temp) == 1) {
                    System.out.println("have continue ma");
                    game.inGame = true;
                    game.firstRun = true;
                    hasSavedGame = true;
                } else {
                    game.firstRun = false;
                    game.inGame = false;
                    hasSavedGame = false;
                }

                i++;
                game.parseRecord(records.get(i + "") + "");
                System.out.println("get my inside index=" + game.myIndex);

                i++;
                game.parseCardRecord(records.get(i + "") + "");
                i++;
            }
        } catch (Exception e) {
            System.out.println("error ar");
        }
    }

    //save your games and game state log
    private void saveGame(String key) {
        // Deleting first leaves the store with just the three records added below, in the order
        // loadGame expects.
        saveData.delete(key);
        saveData.open(key);
        // save have continue data

        if (game.inGame && game.state == 111) {
            saveData.addRecord("0");
        } else if (game.inGame) {
            System.out.println("save data ");
            saveData.addRecord("1");
        } else {
            saveData.addRecord("0");
        }

        // Both builders' results are turned into text by appending the empty string before being
        // stored.
        saveData.addRecord(game.buildRecord() + "");

        saveData.addRecord(game.buildCardRecord() + "");

        saveData.close();
    }
}
