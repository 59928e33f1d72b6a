import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Checks a second start: an earlier MIDlet writes a settings record into the emulator's
 * file-backed store, then the game boots against the same store. With a language already saved,
 * the game skips the language list, loads that slot and the vibration setting, and only asks about
 * sound.
 */
public class SavedSettingsTest {
    /** An earlier game that saved German, sound on and vibration off in the phone's file store. */
    public static class EarlierGame extends MIDlet {
        /**
         * Volatile because the emulator's thread sets it and the test's thread polls it.
         */
        static volatile boolean saved;

        protected void startApp() {
            try {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                new DataOutputStream(bytes).writeUTF("1;0;1");
                // Created here if needed, since this runs before the game has ever saved.
                final RecordStore store = RecordStore.openRecordStore("FoofaFortune", true);
                store.addRecord(bytes.toByteArray(), 0, bytes.size());
                store.closeRecordStore();
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
            saved = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(final boolean unconditional) {
        }
    }

    @Test
    public void aSecondStartTakesTheSavedSettingsAndAsksAboutSound() {
        // Both starts use the file record store, so the record written here is still there when
        // the game starts.
        Phone.start("SavedSettingsTest$EarlierGame", "--rms", "file");
        Phone.waitFor("the earlier game's record", () -> EarlierGame.saved);
        final GameCanvas canvas = Phone.boot("--rms", "file");
        Phone.awaitLoaded(canvas);
        // A saved slot means the game goes straight to the sound question.
        assertSame("no language list: the sound question", GameCanvas.soundQuestionScene, GameCanvas.currentScene);
        assertEquals(1, GameCanvas.savedSlot);
        assertEquals("Spielen", SpriteRenderer.getText(24, 0));
        // The third field of the record, 1, sets vibration off.
        assertEquals(1, GameCanvas.vibrateToggle.frame);
        Phone.press(Phone.RIGHT_SOFT);
        // RIGHT_SOFT answers no, so sound ends up off even though the record had it on.
        assertEquals("no: sound off", 1, GameCanvas.soundToggle.frame);
        assertSame(GameCanvas.mainMenuScene, GameCanvas.currentScene);
    }
}
