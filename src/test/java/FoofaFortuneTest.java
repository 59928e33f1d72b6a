/*
 * Drives one game in the headless phone through its first start, language choice, the main menu,
 * play, settings, help, about, pausing, the saved record, option cycling and line breaking, and
 * ends with More games. The tests run in name order, and each one relies on the scene and settings
 * the one before it left behind. For example, f expects the language list to open at German
 * because b chose it. Game state is checked through GameCanvas's statics and, with Phone.get, its
 * private fields. The saved settings are checked as the "slot;sound;vibrate" text that
 * Phone.record reads.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** One game from the first start on, a job a test, in order; the last one ends the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FoofaFortuneTest {
    /**
     * Booted once in start and shared by every test, since all the tests play the same running
     * game.
     */
    static GameCanvas canvas;
    /**
     * Collects the text of every message the emulator reports; z looks for the More games link
     * among them.
     */
    static final Vector<String> requests = new Vector<String>();
    /**
     * True once gameplay is on screen, the menus are gone and the game's private static cueReady
     * flag is set.
     */
    static final Callable<Boolean> PROMPT = () -> GameCanvas.currentScene == GameCanvas.gameplayScene && !GameCanvas.inMenus
            && (Boolean) Phone.get(null, "cueReady");

    /** Chooses an item of the main menu and waits for what it opens. */
    static void choose(final int item, final String what, final Callable<Boolean> shown) {
        // Sets the menu item directly instead of stepping to it with keys, then confirms it with
        // FIRE.
        GameCanvas.mainMenuScene.selected = item;
        Phone.press(Phone.FIRE);
        Phone.waitFor(what, shown);
    }

    @BeforeClass
    public static void start() {
        // The listener is added before the game boots, so no message from any test is missed.
        Message.addListener((level, title, text, thrown) -> requests.addElement(text));
        canvas = Phone.boot();
        // Checked straight after boot, which returns as soon as the canvas exists, while the
        // splash still shows.
        assertTrue("the splash shows first", canvas.splashActive);
        Phone.awaitLoaded(canvas);
    }

    @Test
    public void a_firstStartShowsTheLanguageList() {
        assertEquals("the loading bar ran its seven stages", 7, canvas.loadStep);
        // A saved slot of -1 means no settings were saved before this start.
        assertEquals(-1, GameCanvas.savedSlot);
        assertSame(GameCanvas.languageScene, GameCanvas.currentScene);
        final String[] names = {"English", "Deutsch", "Français", "Español", "Italiano", "Polski"};
        assertEquals(names.length, GameCanvas.languageScene.items.size());
        // The list order gives each language's slot: index 1 is Deutsch, which b picks with one
        // DOWN.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], SpriteRenderer.getText(((Item) GameCanvas.languageScene.items.elementAt(i)).spriteId, 0));
        }
    }

    @Test
    public void b_theChosenLanguageIsSavedAndLoaded() throws Exception {
        // Text 24 is the Play label, so it shows which language slot is loaded.
        assertEquals("Play", SpriteRenderer.getText(24, 0));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertSame("the sound question follows", GameCanvas.soundQuestionScene, GameCanvas.currentScene);
        // Choosing a language saves the record at once, with sound and vibration still at 0.
        assertEquals(1, GameCanvas.savedSlot);
        assertEquals("1;0;0", Phone.record());
        assertEquals("Spielen", SpriteRenderer.getText(24, 0));
    }

    @Test
    public void c_fireOnTheSoundQuestionTurnsTheSoundOn() {
        Phone.press(Phone.FIRE);
        // Frame 0 of the sound toggle is on; frame 1 is off.
        assertEquals(0, GameCanvas.soundToggle.frame);
        assertSame(GameCanvas.mainMenuScene, GameCanvas.currentScene);
    }

    @Test
    public void d_theMainMenuWrapsAndTakesTheDigitKeys() {
        final ItemList menu = GameCanvas.mainMenuScene;
        assertEquals("Play, Settings, Help, About, More games, Exit", 6, menu.items.size());
        // UP from the first item wraps to the last (index 5), and DOWN from there wraps back to 0.
        Phone.press(Phone.UP);
        assertEquals(5, menu.selected);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.selected);
        // The digit keys '8' and '2' move down and up like the arrow keys.
        Phone.press('8');
        assertEquals(1, menu.selected);
        Phone.press('2');
        assertEquals(0, menu.selected);
        Phone.press('#');
        assertEquals("a key the game has no use for does nothing", 0, menu.selected);
    }

    @Test
    public void e_playShowsAFortuneAsksAgainAndGoesBack() {
        choose(0, "the question prompt", PROMPT);
        Phone.press(Phone.FIRE);
        Phone.waitFor("a fortune", () -> (Boolean) Phone.get(null, "messageShown"));
        final int fortune = (Integer) Phone.get(null, "fortuneId");
        // The game chooses from twenty fortunes, so the id must lie in 0 to 19.
        assertTrue("one of the twenty fortunes: " + fortune, fortune >= 0 && fortune < 20);
        final int endY = (Integer) Phone.get(null, "endY");
        // The end image's y must lie strictly between 0 and 130.
        assertTrue("the end image is on the screen: " + endY, endY > 0 && endY < 130);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the prompt again", () -> !(Boolean) Phone.get(null, "messageShown") && (Boolean) Phone.get(null, "cueReady"));
        assertSame(GameCanvas.gameplayScene, GameCanvas.currentScene);
        // RIGHT_SOFT leaves gameplay; the menu counts as back only when inMenus is set as well.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", () -> GameCanvas.currentScene == GameCanvas.mainMenuScene && GameCanvas.inMenus);
    }

    @Test
    public void f_settingsToggleAndSaveAndChangeTheLanguage() throws Exception {
        choose(1, "the settings", () -> GameCanvas.currentScene == GameCanvas.settingsScene);
        Phone.press(Phone.FIRE);
        assertEquals("sound off", 1, GameCanvas.soundToggle.frame);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("vibration off", 1, GameCanvas.vibrateToggle.frame);
        // The sound toggle alone saved nothing (see ExitTest); the record holds both toggles once
        // vibration is switched off.
        assertEquals("1;1;1", Phone.record());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertSame(GameCanvas.languageScene, GameCanvas.currentScene);
        // The list opens at slot 1, the German chosen in b.
        assertEquals("the list starts at the language in use", 1, GameCanvas.languageScene.selected);
        Phone.press(Phone.DOWN);
        // One DOWN from German gives French (slot 2), which reloads the texts and is saved
        // together with both toggles.
        Phone.press(Phone.FIRE);
        assertSame(GameCanvas.settingsScene, GameCanvas.currentScene);
        assertEquals("Jouer", SpriteRenderer.getText(24, 0));
        assertEquals(2, GameCanvas.languageSelector.frame);
        assertEquals("2;1;1", Phone.record());
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GameCanvas.mainMenuScene, GameCanvas.currentScene);
    }

    @Test
    public void g_helpScrollsWithinItsTextAndGoesBack() throws Exception {
        choose(2, "the help page", () -> GameCanvas.currentScene == GameCanvas.helpScene);
        final TextScreen page = GameCanvas.helpScene;
        Phone.hold(Phone.DOWN);
        // Holding DOWN scrolls until the offset equals the remaining count times a slot's size
        // plus gap.
        Phone.waitFor("the end of the text", () -> page.remaining > 0 && page.scrollOffset == page.remaining * (TextScreen.slotSize + TextScreen.slotGap));
        // The key is still held during the pause, so an offset that has not changed shows the
        // scroll is clamped and not just slow.
        Thread.sleep(300);
        assertEquals("it stops at the end", page.remaining * (TextScreen.slotSize + TextScreen.slotGap), page.scrollOffset);
        Phone.release(Phone.DOWN);
        Phone.hold(Phone.UP);
        Phone.waitFor("the top of the text", () -> page.scrollOffset == 0);
        Thread.sleep(300);
        assertEquals("it stops at the top", 0, page.scrollOffset);
        Phone.release(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GameCanvas.mainMenuScene, GameCanvas.currentScene);
    }

    @Test
    public void h_aboutShowsTheVersionAndGoesBack() {
        choose(3, "the about page", () -> GameCanvas.currentScene == GameCanvas.aboutScene);
        // The version comes from the MIDlet-Version property of FoofaFortune.jad, which
        // Phone.start passes to the emulator.
        assertEquals("MIDlet-Version", "1.0.0", GameCanvas.versionString);
        assertEquals(29, GameCanvas.aboutScene.textIndex);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GameCanvas.mainMenuScene, GameCanvas.currentScene);
    }

    @Test
    public void i_pauseDuringPlayBringsTheMenuBack() {
        choose(0, "the question prompt", PROMPT);
        // Pausing the MIDlet during play brings back the main menu.
        FoofaMIDlet.instance.pauseApp();
        Phone.waitFor("the menu", () -> GameCanvas.currentScene == GameCanvas.mainMenuScene && GameCanvas.inMenus);
        FoofaMIDlet.instance.startApp();
        Phone.press(Phone.DOWN);
        // choose left the selection at 0, so one DOWN proves the resumed menu takes keys.
        assertEquals("the menu takes keys again", 1, GameCanvas.mainMenuScene.selected);
    }

    @Test
    public void j_theSavedRecordIsSplitAndOneOfTheWrongLengthIsIgnored() throws Exception {
        // Empty fields are kept, and a text without the separator gives a single field.
        assertArrayEquals(new String[] {"2", "", "1"}, FoofaMIDlet.split("2;;1", ';'));
        assertArrayEquals(new String[] {"5"}, FoofaMIDlet.split("5", ';'));
        GameCanvas.savedSlot = 4;
        // Sound and vibration are still both off from f, so the saved record is "4;1;1".
        FoofaMIDlet.save();
        assertEquals("4;1;1", Phone.record());
        GameCanvas.savedSlot = 2;
        FoofaMIDlet.load();
        assertEquals(4, GameCanvas.savedSlot);
        // Opened without creating, since save has already made the store.
        final RecordStore store = RecordStore.openRecordStore("FoofaFortune", false);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A record with only two fields, written the way the game's records are.
        new DataOutputStream(bytes).writeUTF("3;0");
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        FoofaMIDlet.load();
        // Neither the slot nor the sound changes after loading the two-field record.
        assertEquals(4, GameCanvas.savedSlot);
        assertEquals(1, GameCanvas.soundToggle.frame);
        // Slot 2 (French) is saved again so the later tests run with the same language as before.
        GameCanvas.savedSlot = 2;
        FoofaMIDlet.save();
    }

    @Test
    public void k_optionItemsCycleThroughTheirFrames() {
        final ItemList list = new ItemList(130, 130, 1);
        // The option wraps after its third frame, as the asserts below show.
        final OptionItem option = new OptionItem(40, 41, 3, 1, 13);
        list.addItem(option);
        // Key 303 steps the option forward and 302 steps it back.
        list.handleKey(303);
        assertEquals(1, option.frame);
        list.handleKey(303);
        list.handleKey(303);
        assertEquals("after the last frame the first", 0, option.frame);
        list.handleKey(302);
        assertEquals("before the first frame the last", 2, option.frame);
    }

    @Test
    public void l_textsBreakAtSpacesToTheWidthGiven() {
        final String help = SpriteRenderer.getText(27, 0);
        // Text 27 is the help text; a narrower width must give more rows.
        final String[] wide = SpriteRenderer.loadRows(27, 104, false);
        final String[] narrow = SpriteRenderer.loadRows(27, 60, false);
        assertTrue(narrow.length > wide.length);
        // The same face, style and size as SpriteRenderer's font when initSlots is called as plain
        // and small.
        final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        for (int i = 0; i < narrow.length; i++) {
            // A row may be wider than 60 only if it is a single word, which breakLines never
            // splits.
            assertTrue(narrow[i], font.stringWidth(narrow[i]) <= 60 || narrow[i].indexOf(' ') < 0);
            assertFalse(narrow[i], narrow[i].startsWith(" ") || narrow[i].endsWith(" "));
        }
        // Joining the rows with single spaces must give back the whole text, so no word is lost or
        // split.
        assertEquals(help, String.join(" ", narrow));
        // Text 21 fits on one row at 104 pixels.
        assertEquals(1, SpriteRenderer.loadRows(21, 104, false).length);
    }

    @Test
    public void z_moreGamesHandsTheLinkToThePhoneAndEndsTheGame() {
        // More games from the menu has menuMode 1; the same scene reached through the exit
        // question has mode 2.
        choose(4, "the covers", () -> GameCanvas.currentScene == GameCanvas.moreGamesScene && GameCanvas.menuMode == 1);
        assertEquals(0, canvas.coverIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(1, canvas.coverIndex);
        Phone.press(Phone.LEFT);
        // '4' moves left like LEFT, and left of cover 0 wraps to cover 2, so there are three
        // offers.
        Phone.press('4');
        assertEquals("left of the first offer is the last", 2, canvas.coverIndex);
        Phone.hold(Phone.FIRE);
        // Cover index 2 gives the link ending in 3.
        assertEquals("localhost/foofa/3", GameCanvas.selectedLink);
        Phone.waitFor("the game to end", () -> !canvas.thread.isAlive());
        Phone.waitFor("the link", () -> requests.toString().indexOf("http://localhost/foofa/3") >= 0);
    }
}
