/*
 * Starts a MIDlet in the headless emulator on its own thread and waits on the game's state by
 * polling. Key presses are sent straight to the GameCanvas, and each one waits first for the
 * screen to settle and then for the game to take the key, so the tests run step by step. The saved
 * settings are read back from the record store as a UTF string.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/** Starts a MIDlet in MicroEmulator's headless phone in this JVM and presses the game's keys. */
final class Phone {
    /** Siemens key codes. */
    static final int LEFT_SOFT = -1, RIGHT_SOFT = -4, FIRE = -26, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62;

    static void start(final String midlet, final String... options) {
        // The caller's options come first, then the fixed emulator arguments, and the MIDlet class
        // name comes last.
        final String[] args = new String[options.length + 5];
        System.arraycopy(options, 0, args, 0, options.length);
        // With the system class loader the game uses the same classes the tests read through
        // GameCanvas and FoofaMIDlet.
        System.arraycopy(new String[] {"--appclassloader", "system", "--propertiesjad", "FoofaFortune.jad", midlet}, 0, args, options.length, 5);
        // Headless.main runs on a new thread, so this returns at once while the emulator goes on.
        new Thread(() -> Headless.main(args)).start();
    }

    /** Starts the game; its splash is showing when this returns. */
    static GameCanvas boot(final String... options) {
        start("FoofaMIDlet", options);
        // Both the MIDlet instance and its canvas must be set before the canvas can be returned.
        waitFor("the game to start", () -> FoofaMIDlet.instance != null && FoofaMIDlet.instance.gameCanvas != null);
        return FoofaMIDlet.instance.gameCanvas;
    }

    static void awaitLoaded(final GameCanvas canvas) {
        waitFor("the splash and the loading bar", () -> !canvas.splashActive && !canvas.loading && GameCanvas.currentScene != null);
    }

    /** Presses and releases a key once the game takes keys again. */
    static void press(final int key) {
        hold(key);
        release(key);
    }

    static void hold(final int key) {
        final GameCanvas canvas = FoofaMIDlet.instance.gameCanvas;
        // Keys wait until no input lock, transition, fade or frame animation is running; these are
        // read by reflection because they are private.
        waitFor("the screen to settle", () -> !(Boolean) get(canvas, "inputLocked") && !(Boolean) get(null, "transitionIn")
                && !(Boolean) get(null, "fadeOut") && !(Boolean) get(null, "frameAnimOn"));
        canvas.keyPressed(key);
        // The game clears keyPending once it has handled the press.
        waitFor("the key to be taken", () -> !canvas.keyPending);
    }

    static void release(final int key) {
        final GameCanvas canvas = FoofaMIDlet.instance.gameCanvas;
        canvas.keyReleased(key);
        waitFor("the key to be released", () -> !canvas.releasePending);
    }

    /** A field of the game canvas, private ones included (null: a static one). */
    static Object get(final GameCanvas canvas, final String name) {
        try {
            final Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(canvas);
        } catch (final ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(final String what, final Callable<Boolean> condition) {
        // Polls every 10 ms for up to 20 seconds.
        final long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("waited in vain for " + what);
                }
                Thread.sleep(10);
            }
        } catch (final Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The game's saved settings: "slot;sound;vibrate". */
    static String record() throws Exception {
        // The store is not created here, so reading before anything has been saved fails.
        final RecordStore store = RecordStore.openRecordStore("FoofaFortune", false);
        // The newest id is one less than the next one, so the record added last is the one read.
        final byte[] bytes = store.getRecord(store.getNextRecordID() - 1);
        store.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
    }

    private Phone() {
    }
}
