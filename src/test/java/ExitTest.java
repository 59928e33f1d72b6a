/*
 * Walks a fresh game from the first start to its end through the Exit item, checking that toggling
 * a setting does not save anything, that the exit question's no and yes keys work, and that the
 * settings are saved on the way out.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ExitTest {
    @Test
    public void exitAsksFirstAndEndsWithTheSettingsSaved() throws Exception {
        final GameCanvas canvas = Phone.boot();
        Phone.awaitLoaded(canvas);
        // The first FIRE picks English (slot 0) from the language list, and the second turns the
        // sound on at the sound question.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        // Settings is item 1; FIRE opens it and the next FIRE switches the sound off.
        GameCanvas.mainMenuScene.selected = 1;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("the sound toggle itself saves nothing", "0;0;0", Phone.record());
        // From Settings, two UPs go to item 0 and then wrap round to Exit, the last item.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertSame("the exit question", GameCanvas.exitQuestionScene, GameCanvas.currentScene);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame("no: back to the menu", GameCanvas.mainMenuScene, GameCanvas.currentScene);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        assertSame("yes: the More games offer", GameCanvas.moreGamesScene, GameCanvas.currentScene);
        assertEquals(2, GameCanvas.menuMode);
        // The record read after the game has stopped has sound set to 1 (off), so leaving the game
        // saved what the toggle had changed.
        Phone.hold(Phone.RIGHT_SOFT);
        Phone.waitFor("the game to end", () -> !canvas.thread.isAlive());
        assertEquals("0;1;0", Phone.record());
    }
}
