/*
 * Starts the game under three locales in turn, each with fresh record stores, and checks that the
 * Back and OK labels and the help form's title follow the locale: Chinese for both Chinese
 * locales, English for French.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleTest {

    static void check(String locale, String back, String ok, String help) throws Exception {
        GameHost.start(locale);
        GameHost.waitState(113);
        // Paints only when the locale's whole art set loaded.
        GameHost.paint();
        assertEquals(back, GameHost.midlet.backCommand.getLabel());
        assertEquals(ok, GameHost.midlet.okCommand.getLabel());
        // The tap at 512, 94 opens the help form from the main menu.
        GameHost.tap(512, 94);
        assertEquals(help, GameHost.midlet.helpForm.getTitle());
    }

    @Test
    public void chineseLocalesGiveChineseCommandsFormsAndArtAndOthersEnglish() throws Exception {
        check("zh-CN", "返回", "确定", "帮助");
        check("zh-HK", "返回", "確定", "幫助");
        check("fr-FR", "Back", "Submit", "Instructions");
    }
}
