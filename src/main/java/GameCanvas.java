/*
 * Runs a MIDP full-screen game on a fixed 130 by 130 area. A background thread paces frames at
 * about 50 ms: it first shows a splash image, then builds the menus and loads image sets over
 * seven loading ticks, and afterwards feeds queued key events into handleKey and handleKeyRelease
 * before each repaint. Nearly all state lives in static fields shared by the input handlers and
 * the paint path, so paint also advances most animations through per-sequence boolean flags, step
 * indices and millisecond timers. In menus, keys move between ItemList and TextScreen scenes
 * linked through their parent fields, and title and shutter transitions decide when a scene switch
 * becomes visible. In gameplay, an idle loop picks random animations, and a confirm press starts
 * random reaction sequences that chain while the key is held; these lead to a message panel, to a
 * timed final sequence once a press phase passes 7 seconds, or back to the main menu.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single canvas that owns the game loop thread, every menu scene and all gameplay animation state;
 * almost every field is static, so a second instance would share them with the first.
 */
public final class GameCanvas extends Canvas {

    /**
     * Guard that lets playHitSound fire once per hit; reaction sequences clear it on a later step
     * so the next hit can sound again.
     */
    private static boolean hitSoundPlayed;
    /**
     * Target frame period in milliseconds. The loop sleeps for whatever is left of it after the
     * previous frame's work, and drawFadeIn and drawFadeOut also sleep this long inside paint.
     */
    private long frameDelay = 50L;
    /**
     * Passed as the fourth constructor argument of the exit, about, help and sound question
     * TextScreens built in loading stage 4.
     */
    public static int cellSize = 7;
    /**
     * Set when playSoundEffect(0) starts the menu music; while it is false, the first key on a
     * main-menu-family screen starts the music. resumeGame and stopSoundEffect clear it.
     */
    public static boolean musicStarted = false;
    public Thread thread = null;
    public static FoofaMIDlet midlet;
    /**
     * Horizontal centre passed to the current scene's paint; 65 is half of the 130 pixel width
     * that paint clips to.
     */
    public static int centerX;
    /**
     * Text line height taken from SpriteRenderer.getValue(0) in loadSettings during the splash. It
     * must be set before loading stage 3 builds items with it, and it shifts the soft-key row,
     * menu y values and cover page positions.
     */
    public static int lineHeight;
    /**
     * Cached size of hudImages[5]. Zero means not measured yet, and drawMessageFrame fills both
     * values on first use.
     */
    private static int digitHeight = 0;
    private static int digitWidth = 0;
    /**
     * True during the seven loading ticks: the loop calls loadStage with loadStep each frame and
     * paint shows the progress bar.
     */
    public boolean loading = false;
    /**
     * Startup begins here. While true, the loop times the splash steps and paint shows only the
     * logo image.
     */
    public boolean splashActive = true;
    /**
     * Next loading stage, 0 to 6; incrementing it past 6 ends loading.
     */
    public int loadStep = 0;
    /**
     * Counts elapsed splash intervals; reaching 2 hands over to loading.
     */
    public int splashStep = 0;
    /**
     * Start of the current splash interval. Its initial 0 makes the first interval count as
     * already elapsed, so loadAssets runs on the very first splash frame.
     */
    public long splashStartTime = 0L;
    /**
     * True while menu input and menu painting apply. drawShutter clears it when gameplay becomes
     * visible, and drawFadeOut sets it again on the way back.
     */
    public static boolean inMenus = true;
    /**
     * Blocks handleKey during title and shutter transitions, except on the help and about screens.
     */
    private boolean inputLocked;
    /**
     * Blocks the back action (305) while a reaction sequence is drawing; drawMessageFrame and
     * resetFlags release it.
     */
    private static boolean backLocked;
    /**
     * When true, paint draws the soft keys and the current scene over the animation layers;
     * transitions turn it off while they run.
     */
    public static boolean drawScene = true;
    /**
     * 0 paints the current scene, 1 shows the cover page opened from the main menu, 2 shows it
     * opened from the exit question; modes 1 and 2 replace the scene painting.
     */
    public static int menuMode = 0;
    /**
     * Cover images from coverPath, one per link slot; a null first entry disables the whole
     * more-games feature.
     */
    public static Image[] coverImages;
    /**
     * Upper-cased value of the MoreGames application property, drawn after text id 50 on the cover
     * page.
     */
    public String moreGamesText = "";
    /**
     * Set when confirm on a cover page found a link for the shown cover; the loop is stopped right
     * after.
     */
    public static boolean linkChosen = false;
    /**
     * Index into coverImages and gameLinks; left and right keys wrap it within 0 to coverCount -
     * 1.
     */
    public int coverIndex = 0;
    /**
     * Set to the full coverImages length once a first cover exists, not to the number of images
     * actually read.
     */
    public int coverCount = 0;
    /**
     * Size of gameLinks and coverImages; links are read from application properties named "1" up
     * to this number.
     */
    public int maxCovers = 3;
    /**
     * Cleared when no first cover loads. It then removes the more-games item and scene, and makes
     * confirm on the exit question stop the loop directly.
     */
    public static boolean moreGamesEnabled = true;
    public static String[] gameLinks;
    public static String selectedLink;
    public static String versionString = "1.0.0";
    /**
     * Saved language index; -1 means none saved, which makes loading stage 6 open the language
     * list first.
     */
    public static int savedSlot = -1;
    /**
     * Makes loadSettings run only once, although loadAssets calls it on every splash step.
     */
    private static boolean settingsLoaded;
    /**
     * Second saved option, shown by vibrateToggle; the settings screen flips it between 0 and 1
     * and saves it.
     */
    public static int savedOption = 0;
    /**
     * Set once the ui image set has loaded; until then paint skips every menu animation layer.
     */
    private static boolean hudReady;
    /**
     * Number of logo rows the shutter layers currently draw, from 0 up to frameCount.
     */
    private static int animStep;
    /**
     * Height of one logo frame. It is also the unit for title positions and for the language
     * list's y value.
     */
    private static int rowHeight;
    private static Image[] logoFrames;
    /**
     * When true, drawLogoOverlay draws the title image uiImages[4] at the top centre.
     */
    private static boolean showLogo;
    /**
     * Asks for a title move. With transitionOut false the title rises into place (drawTitleRise);
     * with it true the title leaves and the pending menu choice runs (drawTitleFade).
     */
    private static boolean transitionIn;
    private static boolean transitionOut;
    /**
     * fadeOut and fadeIn together select the shutter layer: both true runs drawShutter, which
     * removes logo rows on the way into gameplay; fadeOut alone runs drawShutterClose, which adds
     * them on the way out.
     */
    private static boolean fadeOut;
    private static boolean fadeIn;
    /**
     * Title offset in rowHeight units, from -9 (above the screen) to 0 (in place).
     */
    private static int fadeIndex = -9;
    /**
     * Current logo frame, 0 to 3, used by every logo strip and shutter layer.
     */
    private static int frameIndex = 0;
    /**
     * showFrames draws the static logo strip. frameAnimOn runs the logo frame animation, and
     * frameAnimForward picks drawFadeIn (true) or drawFadeOut (false).
     */
    private static boolean showFrames;
    private static boolean frameAnimOn;
    private static boolean frameAnimForward;
    /**
     * Y position passed to the current scene's paint; each scene switch sets its own value.
     */
    private static int menuY;
    /**
     * helpChosen, aboutChosen and moreGamesRequested are menu selections that drawTitleFade
     * carries out once the title has left. helpRequested and aboutRequested are switched directly
     * by updateScreen.
     */
    private static boolean helpChosen;
    private static boolean helpRequested;
    private static boolean aboutChosen;
    private static boolean moreGamesRequested;
    private static boolean aboutRequested;
    /**
     * Cursor images shared with ItemList through ItemList.cursorImage: normal, blink, and the
     * images shown while the up or down action is held.
     */
    private static Image cursorNormalImage;
    private static Image cursorBlinkImage;
    private static Image cursorUpImage;
    private static Image cursorDownImage;
    private static Image iconImage;
    /**
     * Start and length of a random wait shared by the menu cursor blink and the gameplay cue
     * timer. Only one of them runs at a time, because each checks the current scene first.
     */
    private static long stepStart = 0L;
    private static long stepDelay = 100L;
    /**
     * Number of logo rows needed below the first one to fill 130 pixels, 130 / rowHeight.
     */
    private static int frameCount = 0;
    /**
     * hud.bin images: 0 is the background, 1 to 3 are layers drawn at the slot, dot and bar
     * positions, 4 is the right-hand piece, and 5 to 10 form the message frame.
     */
    private static Image[] hudImages;
    private static Image[] tabImages;
    private static Image[] buttonImages;
    private static Image[] iconSheet;
    private static Image[] cardImages;
    private static Image[] bannerImages;
    /**
     * Main image of the current drop sequence step.
     */
    private static Image currentImage;
    /**
     * Fixed layout points filled by initLayout relative to baseOffsetX and baseOffsetY; sequence
     * steps copy them into the per-frame draw fields.
     */
    private static int baseX;
    private static int baseY;
    private static int rightX;
    private static int rightY;
    private static int slotX;
    private static int slotY;
    private static int dotX;
    private static int dotY;
    private static int barX;
    private static int barY;
    private static int bannerX;
    private static int bannerY;
    private static int startX;
    private static int startY;
    private static int labelX;
    private static int labelY;
    private static int lineX;
    private static int lineY;
    /**
     * Per-step position tables, each indexed by the step counter of one sequence; a table needs at
     * least as many entries as the highest step that reads it.
     */
    private static int[] sceneXs;
    private static int[] sceneYs;
    private static int[] sceneLeftXs;
    private static int[] sceneLeftYs;
    private static int[] bannerXs;
    private static int[] bannerYs;
    private static int[] cardXs;
    private static int[] cardYs;
    private static int[] pairXs;
    private static int[] pairYs;
    private static int[] pairLeftXs;
    private static int[] pairLeftYs;
    private static int[] fallXs;
    private static int[] fallYs;
    private static int[] fallLeftXs;
    private static int[] fallLeftYs;
    private static int[] pulseXs;
    private static int[] pulseYs;
    private static int[] pulseLeftXs;
    private static int[] pulseLeftYs;
    private static int[] flashXs;
    private static int[] flashYs;
    private static int[] flashLeftXs;
    private static int[] flashLeftYs;
    private static int[] spinXs;
    private static int[] spinYs;
    private static int[] spinLeftXs;
    private static int[] spinLeftYs;
    private static int[] dropXs;
    private static int[] dropYs;
    private static int[] dropLeftXs;
    private static int[] dropLeftYs;
    private static int[] rollWidths;
    private static int[] rollHeights;
    private static int[] rollXs;
    private static int[] rollYs;
    /**
     * True while the confirm key is held in gameplay. While it is set, each finished reaction
     * sequence chains into another one.
     */
    private static boolean pressActive;
    /**
     * Set by a press to hide the cue panel and the finish banner; drawPanel clears it when a
     * message shows.
     */
    private static boolean hideSprite;
    /**
     * Runs the idle standing loop in drawSpinAnim and is also required by the idle flash overlay.
     */
    private static boolean actionReady;
    /**
     * Enables drawFlashAnim. It is set when gameplay is left during the finish sequence and
     * cleared when the return transition completes.
     */
    private static boolean bossVisible;
    /**
     * Allows the cue panel (text 47) when no message, fade or title covers it.
     */
    private static boolean cueReady;
    /**
     * Run flags, one per paint layer: stepAnimOn drawPulseAnim, flashOn with pulseOn
     * drawFlashOverlay, bannerOn drawBannerAnim, fallOn drawFallAnim, rollOn drawRollAnim,
     * scrollOn drawMoveAnim, flashAnimOn drawFlashSequence, impactOn drawDropAnim, deathOn
     * drawBossAnim, spinOn drawSpinSequence, dropOn drawDeathAnim, finishOn drawFinishAnim,
     * dropFrameOn drawDropSequence. Most layers clear their own flag at their last step.
     */
    private static boolean stepAnimOn;
    private static boolean flashOn;
    private static boolean bannerOn;
    private static boolean pulseOn;
    private static boolean fallOn;
    private static boolean rollOn;
    private static boolean scrollOn;
    private static boolean flashAnimOn;
    private static boolean impactOn;
    private static boolean deathOn;
    private static boolean spinOn;
    private static boolean dropOn;
    private static boolean finishOn;
    private static boolean dropFrameOn;
    /**
     * True while the message panel is up; the next confirm dismisses it.
     */
    private static boolean messageShown;
    /**
     * Text id of the current message, taken from randomFortune.
     */
    private static int fortuneId = 0;
    /**
     * Set when a message is dismissed, so the finish sequence neither picks nor shows another one.
     */
    private static boolean rewardPending;
    /**
     * False after the death sequence has finished. Most layers then draw only buttonImages[4] at
     * the hidden position, and confirm waits for the two-second pause before returning to the
     * menu.
     */
    private static boolean hudVisible = true;
    /**
     * Time the current press phase began, or 0 when none. checkRewardTimeout ends the phase after
     * 7000 ms, and the drop sequence jumps back once after 4000 ms.
     */
    private static long rewardStartTime;
    /**
     * Origin of every layout point; initLayout adds fixed offsets to these two values, so moving
     * them moves the whole scene.
     */
    private static int baseOffsetX = 0;
    private static int baseOffsetY = 0;
    /**
     * Per-frame draw positions written by sequence steps and read by the layer that draws them; a
     * zero or negative x or y turns off the optional pieces (overlay, side, side2, extra).
     */
    private static int drawX = 0;
    private static int drawY = 0;
    private static int overlayX = 0;
    private static int overlayY = 0;
    private static int bgX = 0;
    private static int bgY = 0;
    private static int endX = 0;
    private static int endY = 0;
    private static int cellX = 0;
    private static int cellY = 0;
    private static int sideX = 0;
    private static int sideY = 0;
    private static int sideX2 = 0;
    private static int sideY2 = 0;
    private static int extraX = 0;
    private static int extraY = 0;
    private static int hiddenX = 0;
    private static int hiddenY = 0;
    /**
     * Step counters. Several are shared (animIndex by all idle sequences, dropIndex by two
     * reactions, flashIndex by the finish and drop sequences), so only one user of each may run at
     * a time.
     */
    private static int rollIndex = 0;
    private static int fallIndex = 0;
    private static int spinIndex = 0;
    private static int animIndex;
    private static int pulseIndex = 0;
    private static int bannerIndex = 0;
    private static int dropIndex = 0;
    private static int flashIndex = 0;
    private static int flashFrame = 0;
    private static int imageIndex = 0;
    private static int spriteIndex = 0;
    private static int overlayIndex;
    private static int dropImageIndex = 0;
    private static int bannerImageIndex;
    private static int bgFrame = 0;
    private static int extraFrame;
    /**
     * Start times for timerRunning slots 0 to 13, with 0 meaning not started. Each animation has
     * its own slot, except that slot 2 is shared by the banner and flash overlays and slot 9 by
     * the finish and drop sequences.
     */
    private static long timer0 = 0L;
    private static long timer1 = 0L;
    private static long timer2 = 0L;
    private static long timer3 = 0L;
    private static long timer10 = 0L;
    private static long timer4 = 0L;
    private static long timer12 = 0L;
    private static long timer5 = 0L;
    private static long timer11 = 0L;
    private static long timer13 = 0L;
    private static long timer6 = 0L;
    private static long timer7 = 0L;
    private static long timer8 = 0L;
    private static long timer9 = 0L;
    /**
     * Records which sequence finished last; chooseStartPhase reads it and allows the finish
     * sequence only after values 8 or 5.
     */
    private static int nextState = 0;
    public boolean running = true;
    /**
     * Set every frame and by keyPressed, cleared by resumeGame. When the canvas is hidden and this
     * is false, the loop idles in 500 ms sleeps calling resumeGame.
     */
    public static boolean mediaReady;
    /**
     * Set on every frame, so any showNotify after the first frame marks resumePending.
     */
    public static boolean wasPaused = false;
    /**
     * Mutes playSoundEffect after showNotify until the next key press clears it.
     */
    private static boolean resumePending;
    /**
     * Single-slot input queue: keyPressed keeps the first key until the loop handles it,
     * keyReleased only raises a flag, and handleKeyRelease reuses pendingKey.
     */
    public int pendingKey = 0;
    public boolean keyPending = false;
    public boolean releasePending = false;
    /**
     * Scene objects built during loading stages 2 to 4. currentScene receives keys and is painted,
     * and each scene's parent is where back returns.
     */
    public static ItemList languageScene;
    public static ItemList currentScene;
    public static TextScreen soundQuestionScene;
    public static ItemList gameplayScene;
    public static ItemList mainMenuScene;
    public static ItemList settingsScene;
    public static TextScreen aboutScene;
    public static ItemList moreGamesScene;
    public static TextScreen exitQuestionScene;
    public static TextScreen helpScene;
    public static Item startItem;
    public static Item settingsItem;
    public static Item helpItem;
    public static Item aboutItem;
    public static Item moreGamesItem;
    public static Item exitItem;
    /**
     * The frame value holds the option state: soundToggle 0 lets sounds play and 1 keeps them
     * silent, vibrateToggle mirrors savedOption, and languageSelector holds the language slot.
     */
    public static OptionItem soundToggle;
    public static OptionItem vibrateToggle;
    public static OptionItem languageSelector;
    private static Image[] uiImages;
    private static Image logoImage;
    /**
     * Resource names of the packed image files read by loadImageSet.
     */
    public static String buttonPath = "buttons.bin";
    public static String tabPath = "tabs.bin";
    public static String bannerPath = "banners.bin";
    public static String cardPath = "cards.bin";
    public static String coverPath = "covers.bin";

    public GameCanvas(final FoofaMIDlet foofaMIDlet) {
        super();
        // Full-screen mode gives paint the whole display; all drawing still assumes a 130 by 130
        // area.
        this.setFullScreenMode(true);
        centerX = 65;
        // Replaces the default version string with the MIDlet-Version application property.
        versionString = foofaMIDlet.getAppProperty("MIDlet-Version");
        // midlet must be assigned before loadAppProperties, which reads the link properties
        // through it.
        GameCanvas.midlet = foofaMIDlet;
        this.loadAppProperties();
        menuMode = 0;
        (this.thread = new Thread() {
            // Game loop thread, started at the end of the constructor; it runs until running is
            // false and then destroys the MIDlet.
            final GameCanvas canvas = GameCanvas.this;
            private long now;
            private long lastTick;
            private long elapsed;

            public final void run() {
                // Starting 100 ms in the past makes the first elapsed value exceed frameDelay, so
                // the first frame sleeps only 1 ms.
                this.lastTick = System.currentTimeMillis() - 100L;
                GameCanvas.mediaReady = true;
                while (this.canvas.running) {
                    // Runs only while the canvas is not shown and mediaReady is false. Since
                    // resumeGame clears mediaReady again, the loop keeps polling here every 500 ms
                    // without drawing until the canvas is shown or a key press sets mediaReady.
                    if (!this.canvas.isShown() && !GameCanvas.mediaReady) {
                        GameCanvas.resumeGame();
                        try {
                            Thread.sleep(500L);
                        } catch (final InterruptedException ex) {
                        }
                    } else {
                        this.now = System.currentTimeMillis();
                        this.elapsed = this.now - this.lastTick;
                        try {
                            // Sleeps what is left of frameDelay after the last frame's work, at
                            // least 1 ms: with frameDelay 50 and 20 ms of work it sleeps 30 ms,
                            // and with 70 ms of work it sleeps 1 ms, so slow frames are not slowed
                            // further.
                            Thread.sleep((GameCanvas.getFrameDelay(this.canvas) - this.elapsed > 1L) ? (GameCanvas.getFrameDelay(this.canvas) - this.elapsed) : 1L);
                        } catch (final InterruptedException ex2) {
                        }
                        // lastTick is taken after the sleep, so the next elapsed value measures
                        // only this frame's update and paint time.
                        this.lastTick = System.currentTimeMillis();
                        GameCanvas.wasPaused = true;
                        GameCanvas.mediaReady = true;
                        if (this.canvas.loading) {
                            // One loading stage per frame: stages 0 to 6 run in order, so the
                            // progress bar moves from 1/7 to 7/7 before loading ends.
                            this.canvas.loadStage(this.canvas.loadStep);
                            if (++this.canvas.loadStep > 6) {
                                this.canvas.loading = false;
                                this.canvas.splashActive = false;
                                this.canvas.splashStartTime = System.currentTimeMillis();
                            }
                            // Keys pressed during loading are dropped so they never reach scenes
                            // that are still being built.
                            this.canvas.keyPending = false;
                            this.canvas.releasePending = false;
                        } else if (this.canvas.splashActive) {
                            // Interval length is 3000 ms, doubled to 6000 ms when splashStep is 3.
                            int n = 1;
                            if (this.canvas.splashStep == 3) {
                                n = 2;
                            }
                            if (System.currentTimeMillis() - this.canvas.splashStartTime > 3000 * n) {
                                // Calls loadSettings, which does its work only the first time, so
                                // lineHeight and the language slot are ready before loading
                                // starts.
                                GameCanvas.loadAssets(this.canvas);
                                ++this.canvas.splashStep;
                                this.canvas.splashStartTime = System.currentTimeMillis();
                            }
                            // The first interval passes at once because splashStartTime starts at
                            // 0, so the splash logo stays about 3 seconds before loading starts at
                            // the second step.
                            if (this.canvas.splashStep == 2) {
                                this.canvas.splashActive = false;
                                this.canvas.loading = true;
                                this.canvas.keyPending = false;
                                this.canvas.releasePending = false;
                                // Drops the splash logo image, since the splash is not drawn again
                                // once splashActive is false.
                                GameCanvas.setLogoImage(null);
                            }
                        } else {
                            // Order within a frame: pending press, then scene updates, then
                            // pending release, so a press and its release arriving in the same
                            // frame are both handled, press first.
                            if (this.canvas.keyPending) {
                                this.canvas.handleKey();
                                this.canvas.keyPending = false;
                            }
                            this.canvas.updateScreen();
                            if (this.canvas.releasePending) {
                                this.canvas.handleKeyRelease();
                                this.canvas.releasePending = false;
                            }
                        }
                        // serviceRepaints waits until paint has run, so this frame's drawing
                        // finishes before the next sleep is measured.
                        this.canvas.repaint();
                        this.canvas.serviceRepaints();
                    }
                }
                // Reached only after stopRunning; the MIDlet is destroyed from this thread after
                // the last frame.
                GameCanvas.midlet.destroyApp(true);
                GameCanvas.midlet.notifyDestroyed();
            }
        }).start();
    }

    /**
     * Only ends the loop; the loop thread destroys the MIDlet after finishing the current frame.
     */
    private void stopRunning() {
        this.running = false;
    }

    /**
     * Pause handling: during gameplay with the title hidden it leaves for the main menu through
     * advanceToScene, and it always marks media as not ready and the music as stopped.
     */
    public static void resumeGame() {
        if (!GameCanvas.inMenus && !GameCanvas.showLogo) {
            advanceToScene();
        }
        GameCanvas.mediaReady = false;
        GameCanvas.musicStarted = false;
    }

    public final void showNotify() {
        // wasPaused is true after the first frame, so every later showNotify mutes sound effects
        // until the next key press.
        if (GameCanvas.wasPaused) {
            GameCanvas.resumePending = true;
        }
        resumeGame();
    }

    /**
     * Per-frame scene logic run by the loop before painting: cursor blink, scrolling updates of
     * the help and about text screens, and direct switches to them requested through
     * aboutRequested and helpRequested.
     */
    public final void updateScreen() {
        this.updateCursorBlink();
        if (GameCanvas.currentScene == GameCanvas.helpScene) {
            GameCanvas.helpScene.update();
        }
        if (GameCanvas.currentScene == GameCanvas.aboutScene) {
            GameCanvas.aboutScene.update();
        }
        // A request is carried out only when that screen is not already current; the screen starts
        // scrolled to the top with its first entry selected.
        if (GameCanvas.aboutRequested && GameCanvas.currentScene != GameCanvas.aboutScene) {
            GameCanvas.aboutRequested = false;
            GameCanvas.drawScene = true;
            GameCanvas.aboutScene.scrollOffset = 0;
            GameCanvas.currentScene = GameCanvas.aboutScene;
            GameCanvas.currentScene.selected = 0;
            GameCanvas.currentScene.activate();
        }
        if (GameCanvas.helpRequested && GameCanvas.currentScene != GameCanvas.helpScene) {
            GameCanvas.helpRequested = false;
            GameCanvas.drawScene = true;
            GameCanvas.helpScene.scrollOffset = 0;
            GameCanvas.currentScene = GameCanvas.helpScene;
            GameCanvas.currentScene.selected = 0;
            GameCanvas.currentScene.activate();
        }
    }

    public final void keyPressed(final int pendingKey) {
        // Any key makes the loop treat the canvas as active again and lifts the sound mute set by
        // showNotify.
        if (!GameCanvas.mediaReady) {
            GameCanvas.mediaReady = true;
        }
        GameCanvas.resumePending = false;
        // Only one press is kept per frame; presses arriving before the loop handles the stored
        // one are dropped.
        if (!this.keyPending) {
            this.keyPending = true;
            this.pendingKey = pendingKey;
        }
    }

    public final void keyReleased(final int n) {
        // The released key code is not stored; handleKeyRelease maps pendingKey, the last key kept
        // by keyPressed.
        if (!this.releasePending) {
            this.releasePending = true;
        }
    }

    /**
     * Applies the stored key once per frame. In menus it handles navigation, back and confirm for
     * every scene; in gameplay confirm starts or ends a press phase and back returns to the main
     * menu.
     */
    public final void handleKey() {
        // Mapped once from the stored press; every branch compares against the action codes 299 to
        // 305.
        final int key = mapKey(this.pendingKey);
        // While a transition holds inputLocked, keys are dropped except on the help and about
        // screens.
        if (this.inputLocked && GameCanvas.currentScene != GameCanvas.helpScene && GameCanvas.currentScene != GameCanvas.aboutScene) {
            return;
        }
        // Back is ignored while a reaction sequence holds backLocked, so a running sequence cannot
        // be cut short by leaving gameplay.
        if (GameCanvas.backLocked && key == 305) {
            return;
        }
        if (GameCanvas.inMenus) {
            // The first key on a main-menu-family screen starts the menu music if it is not
            // running; playSoundEffect plays only when soundToggle.frame is 0.
            if (!GameCanvas.musicStarted && (GameCanvas.currentScene == GameCanvas.mainMenuScene || GameCanvas.currentScene == GameCanvas.helpScene || GameCanvas.currentScene == GameCanvas.aboutScene || GameCanvas.currentScene == GameCanvas.moreGamesScene || GameCanvas.currentScene == GameCanvas.settingsScene)) {
                playSoundEffect(0, false);
            }
            // On list screens the cursor shows the up or down image while 300 or 301 is held;
            // handleKeyRelease and updateCursorBlink put the normal image back.
            if (GameCanvas.currentScene == GameCanvas.mainMenuScene || GameCanvas.currentScene == GameCanvas.languageScene || GameCanvas.currentScene == GameCanvas.settingsScene) {
                if (key == 300) {
                    ItemList.cursorImage = GameCanvas.cursorUpImage;
                }
                if (key == 301) {
                    ItemList.cursorImage = GameCanvas.cursorDownImage;
                }
            }
            // Any other TextScreen takes every key itself and skips the navigation below.
            if (GameCanvas.currentScene instanceof TextScreen && GameCanvas.currentScene != GameCanvas.soundQuestionScene && GameCanvas.currentScene != GameCanvas.exitQuestionScene && GameCanvas.currentScene != GameCanvas.helpScene && GameCanvas.currentScene != GameCanvas.aboutScene) {
                GameCanvas.currentScene.handleKey(key);
                return;
            }
            if (key == 302 && GameCanvas.menuMode == 1) {
                // Left wraps backwards: with coverCount 3, index 0 becomes 2 and index 2 becomes
                // 1.
                this.coverIndex = ((this.coverIndex > 0) ? this.coverIndex : this.coverCount) - 1;
            }
            if (key == 303 && GameCanvas.menuMode == 1) {
                // Right wraps forwards: with coverCount 3, index 2 becomes 0.
                this.coverIndex = ((this.coverIndex < this.coverCount - 1) ? (this.coverIndex + 1) : 0);
            }
            // Back chain: each case either switches scene and returns or falls through to the
            // generic parent return further down.
            if (key == 305) {
                // Back on the cover page reached from the exit question ends the loop, which then
                // destroys the MIDlet.
                if (GameCanvas.currentScene == GameCanvas.moreGamesScene && GameCanvas.currentScene.parent == GameCanvas.exitQuestionScene) {
                    this.stopRunning();
                    return;
                }
                // Back on the sound question turns sound off (frame 1) and starts the title rise
                // from fadeIndex -9; the generic branch below then returns to the main menu.
                if (GameCanvas.currentScene == GameCanvas.soundQuestionScene) {
                    GameCanvas.showLogo = false;
                    GameCanvas.fadeIndex = -9;
                    GameCanvas.transitionIn = true;
                    GameCanvas.transitionOut = false;
                    GameCanvas.soundToggle.frame = 1;
                }
                // Back from help returns to the main menu and starts the title rise; drawScene
                // stays true so the menu is visible at once.
                if (GameCanvas.currentScene == GameCanvas.helpScene) {
                    GameCanvas.drawScene = true;
                    GameCanvas.helpChosen = false;
                    GameCanvas.helpRequested = false;
                    GameCanvas.helpScene.scrollOffset = 0;
                    GameCanvas.currentScene = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.activate();
                    GameCanvas.transitionIn = true;
                    return;
                }
                if (GameCanvas.currentScene == GameCanvas.aboutScene) {
                    GameCanvas.drawScene = true;
                    GameCanvas.aboutChosen = false;
                    GameCanvas.aboutRequested = false;
                    GameCanvas.aboutScene.scrollOffset = 0;
                    GameCanvas.currentScene = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.activate();
                    GameCanvas.transitionIn = true;
                    return;
                }
                // Back from the cover page opened from the menu returns to the list page;
                // drawScene stays off until drawTitleRise turns it on.
                if (GameCanvas.currentScene == GameCanvas.moreGamesScene && GameCanvas.currentScene.parent == GameCanvas.mainMenuScene) {
                    GameCanvas.menuMode = 0;
                    GameCanvas.drawScene = false;
                    GameCanvas.moreGamesRequested = false;
                    GameCanvas.currentScene = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.activate();
                    GameCanvas.transitionIn = true;
                    return;
                }
                // Back from the language list opened in settings returns to settings with the
                // language row (index 2) selected at the settings y of 65.
                if (GameCanvas.currentScene == GameCanvas.languageScene && GameCanvas.currentScene.parent == GameCanvas.settingsScene) {
                    GameCanvas.currentScene = GameCanvas.settingsScene;
                    GameCanvas.currentScene.parent = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.selected = 2;
                    GameCanvas.menuY = 65;
                    GameCanvas.currentScene.activate();
                    return;
                }
                // Generic back for every other scene: return to its parent at the main menu y,
                // which moves up one line when the more-games item is present; the logo shows at
                // once unless a title transition is already running.
                if (GameCanvas.currentScene != GameCanvas.mainMenuScene && GameCanvas.currentScene != GameCanvas.languageScene) {
                    if (!GameCanvas.transitionIn) {
                        GameCanvas.showLogo = true;
                    }
                    GameCanvas.menuY = 39;
                    if (GameCanvas.moreGamesEnabled) {
                        GameCanvas.menuY -= GameCanvas.lineHeight;
                        if (GameCanvas.menuMode == 1) {
                            GameCanvas.menuMode = 0;
                        }
                    }
                    GameCanvas.currentScene = GameCanvas.currentScene.parent;
                    GameCanvas.currentScene.activate();
                    return;
                }
                // Back on the main menu or on the first-run language list moves the selection to
                // the last item, which is exitItem on the main menu, and then falls through to the
                // scene's own handleKey at the end.
                GameCanvas.currentScene.selected = ((ItemList) GameCanvas.currentScene).items.size() - 1;
            }
            else if ((GameCanvas.currentScene == GameCanvas.helpScene || GameCanvas.currentScene == GameCanvas.aboutScene) && key != 301 && key != 300) {
                return;
            }
            // Non-confirm keys: left and right are swallowed on scenes that use no horizontal
            // input, and everything else goes to the scene's handleKey at the end.
            if (key != 299 && key != 304) {
                if ((key == 302 || key == 303) && (GameCanvas.currentScene == GameCanvas.settingsScene || GameCanvas.currentScene == GameCanvas.gameplayScene || GameCanvas.currentScene == GameCanvas.moreGamesScene)) {
                    return;
                }
            }
            else {
                // Confirm on a cover page follows the link of the shown cover, if any, by
                // recording it and stopping the loop; a cover without a link leaves everything as
                // it is.
                if (GameCanvas.menuMode == 1 || GameCanvas.menuMode == 2) {
                    if (GameCanvas.gameLinks == null) {
                        return;
                    }
                    if (GameCanvas.gameLinks[this.coverIndex] != null) {
                        GameCanvas.selectedLink = GameCanvas.gameLinks[this.coverIndex];
                        GameCanvas.linkChosen = true;
                        this.stopRunning();
                        return;
                    }
                    GameCanvas.linkChosen = false;
                    return;
                }
                if (GameCanvas.currentScene == GameCanvas.languageScene && (key == 304 || key == 299)) {
                    // Stores the chosen index as the language slot and saves it before either
                    // follow-up screen is shown.
                    saveLanguage(GameCanvas.currentScene.selected);
                    GameCanvas.vibrateToggle.frame = GameCanvas.savedOption;
                    // First-run path, not opened from settings: go on to the sound question with
                    // the title hidden.
                    if (GameCanvas.currentScene.parent != GameCanvas.settingsScene) {
                        GameCanvas.showLogo = false;
                        GameCanvas.fadeIndex = -9;
                        openSoundQuestion();
                        return;
                    }
                    if (GameCanvas.currentScene.parent == GameCanvas.settingsScene) {
                        GameCanvas.currentScene = GameCanvas.currentScene.parent;
                        GameCanvas.currentScene.parent = GameCanvas.mainMenuScene;
                        GameCanvas.currentScene.selected = 2;
                        GameCanvas.menuY = 65;
                        GameCanvas.currentScene.activate();
                    }
                    return;
                }
                // Settings rows are fixed by createSettingsScene: 0 sound, 1 the second option, 2
                // language.
                if (GameCanvas.currentScene == GameCanvas.settingsScene) {
                    switch (GameCanvas.currentScene.selected) {
                        case 0: {
                            // Frame 0 means sound is on: confirm then turns it off and stops
                            // playback; otherwise playSoundEffect(0, true) turns it on and starts
                            // the music.
                            if (GameCanvas.soundToggle.frame == 0) {
                                stopSoundEffect(true);
                                return;
                            }
                            playSoundEffect(0, true);
                            return;
                        }
                        case 1: {
                            // Flips savedOption between 0 and 1 and saves it; FoofaMIDlet.vibrate
                            // is called only when switching to 0.
                            if (GameCanvas.vibrateToggle.frame == 0) {
                                GameCanvas.savedOption = 1;
                                GameCanvas.vibrateToggle.frame = GameCanvas.savedOption;
                            }
                            else {
                                GameCanvas.savedOption = 0;
                                GameCanvas.vibrateToggle.frame = GameCanvas.savedOption;
                                FoofaMIDlet.vibrate();
                            }
                            FoofaMIDlet.save();
                            return;
                        }
                        case 2: {
                            // Opens the language list on the current language with settings as
                            // parent, so both back and confirm return to settings.
                            GameCanvas.languageScene.selected = GameCanvas.languageSelector.frame;
                            GameCanvas.menuY = 2 * GameCanvas.rowHeight;
                            GameCanvas.currentScene = GameCanvas.languageScene;
                            GameCanvas.currentScene.parent = GameCanvas.settingsScene;
                            GameCanvas.currentScene.activate();
                            break;
                        }
                        default:
                            break;
                    }
                    return;
                }
                // Confirm on the exit question always leaves: with more games enabled it first
                // opens the exit cover page on a random cover from getRandom(0, 2); otherwise it
                // stops the loop.
                if (GameCanvas.currentScene == GameCanvas.exitQuestionScene) {
                    if (GameCanvas.moreGamesEnabled) {
                        GameCanvas.showLogo = false;
                        GameCanvas.menuMode = 2;
                        this.coverIndex = FoofaMIDlet.getRandom(0, 2);
                        GameCanvas.currentScene = GameCanvas.moreGamesScene;
                        GameCanvas.currentScene.parent = GameCanvas.exitQuestionScene;
                        GameCanvas.currentScene.activate();
                        return;
                    }
                    this.stopRunning();
                    return;
                }
                if (GameCanvas.currentScene == GameCanvas.soundQuestionScene) {
                    if (key != 304 && key != 299) {
                        if (key == 305) {
                            GameCanvas.soundToggle.frame = 1;
                        }
                    }
                    else {
                        // Confirm on the sound question turns sound on (frame 0); the main menu
                        // then opens and the title rises from fadeIndex -9.
                        GameCanvas.soundToggle.frame = 0;
                    }
                    GameCanvas.menuY = 39;
                    if (GameCanvas.moreGamesEnabled) {
                        GameCanvas.menuY -= GameCanvas.lineHeight;
                    }
                    GameCanvas.currentScene = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.selected = 0;
                    GameCanvas.currentScene.activate();
                    GameCanvas.fadeIndex = -9;
                    GameCanvas.transitionIn = true;
                    GameCanvas.transitionOut = false;
                    return;
                }
                // The remaining scenes are ItemLists; confirm on a hidden item does nothing.
                final Item currentItem = GameCanvas.currentScene.currentItem();
                if (!currentItem.visible) {
                    return;
                }
                // Start is ignored while a title transition runs. Otherwise music stops and
                // gameplay becomes current while the title leaves; drawTitleFade then chooses the
                // first idle phase and starts the logo animation.
                if (currentItem == GameCanvas.startItem) {
                    if (!GameCanvas.transitionIn) {
                        stopSoundEffect(false);
                        GameCanvas.drawScene = false;
                        GameCanvas.transitionIn = true;
                        GameCanvas.currentScene = GameCanvas.gameplayScene;
                        GameCanvas.currentScene.parent = GameCanvas.mainMenuScene;
                        GameCanvas.currentScene.selected = 0;
                        GameCanvas.currentScene.activate();
                    }
                    return;
                }
                if (currentItem == GameCanvas.settingsItem) {
                    // Settings opens at y 65 with the selector showing the saved language slot.
                    GameCanvas.menuY = 65;
                    GameCanvas.languageSelector.frame = GameCanvas.savedSlot;
                    GameCanvas.currentScene = GameCanvas.settingsScene;
                    GameCanvas.currentScene.selected = 0;
                    GameCanvas.currentScene.activate();
                    return;
                }
                if (currentItem == GameCanvas.aboutItem) {
                    // About is not opened here: drawTitleFade reads aboutChosen once the title has
                    // left the screen and then switches scene.
                    GameCanvas.aboutChosen = true;
                    GameCanvas.helpChosen = false;
                    GameCanvas.drawScene = false;
                    GameCanvas.transitionIn = true;
                    return;
                }
                if (currentItem == GameCanvas.moreGamesItem) {
                    // Without more games the item is inert; with them, drawTitleFade opens the
                    // cover page after the title leaves.
                    if (GameCanvas.moreGamesEnabled) {
                        GameCanvas.moreGamesRequested = true;
                        GameCanvas.drawScene = false;
                        GameCanvas.transitionIn = true;
                    }
                    return;
                }
                if (currentItem == GameCanvas.helpItem) {
                    // Help works like about: the switch happens in drawTitleFade after the title
                    // transition.
                    GameCanvas.helpChosen = true;
                    GameCanvas.aboutChosen = false;
                    GameCanvas.drawScene = false;
                    GameCanvas.transitionIn = true;
                    return;
                }
                if (currentItem == GameCanvas.exitItem) {
                    // The exit question opens directly, without a title transition, at y 81.
                    GameCanvas.menuY = 81;
                    GameCanvas.currentScene = GameCanvas.exitQuestionScene;
                    GameCanvas.currentScene.selected = 0;
                    GameCanvas.currentScene.activate();
                    return;
                }
            }
            // Every key not consumed above goes to the scene, which moves its own selection.
            GameCanvas.currentScene.handleKey(key);
            return;
        }
        // Outside menus only confirm on the gameplay scene starts anything; back (305) returns to
        // the main menu through advanceToScene and every other key is ignored.
        if (key != 299 && key != 304 || GameCanvas.currentScene != GameCanvas.gameplayScene) {
            if (key == 305) {
                advanceToScene();
            }
            return;
        }
        // Input is ignored while the death sequence runs.
        if (GameCanvas.deathOn) {
            return;
        }
        // A press while the previous one is still active does nothing; handleKeyRelease clears
        // pressActive.
        if (!GameCanvas.pressActive) {
            if (GameCanvas.messageShown) {
                // After the death sequence the figure is gone (hudVisible false). Confirm returns
                // to the main menu only once the two-second pause started at the end of that
                // sequence has run out, and until then it is ignored.
                if (!GameCanvas.hudVisible && !isPauseRunning()) {
                    resetFlags();
                    GameCanvas.animIndex = 0;
                    GameCanvas.actionReady = true;
                    GameCanvas.cueReady = false;
                    GameCanvas.menuY = 39;
                    if (GameCanvas.moreGamesEnabled) {
                        GameCanvas.menuY -= GameCanvas.lineHeight;
                    }
                    GameCanvas.currentScene = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.selected = 0;
                    ItemList.cursorImage = GameCanvas.cursorNormalImage;
                    GameCanvas.currentScene.activate();
                    GameCanvas.drawScene = false;
                    GameCanvas.fadeOut = true;
                    GameCanvas.fadeIn = false;
                }
                else if (!GameCanvas.hudVisible) {
                    return;
                }
                // Reached both when a message is dismissed with the figure visible and after the
                // return-to-menu branch above, which does not return: music stops, the message and
                // banner close, the drop sequence stops, and rewardPending keeps the finish
                // sequence from showing another message.
                stopSoundEffect(false);
                GameCanvas.rewardPending = true;
                GameCanvas.bannerOn = false;
                GameCanvas.messageShown = false;
                GameCanvas.cueReady = true;
                GameCanvas.dropFrameOn = false;
                GameCanvas.rewardStartTime = 0L;
                return;
            }
            // No message: start a press phase. Idle flags are cleared, the cue panel is hidden and
            // the press counts as active until release.
            resetFlags();
            GameCanvas.hideSprite = true;
            GameCanvas.drawScene = false;
            GameCanvas.pressActive = true;
            // Set only once per phase, so repeated presses do not restart the 7000 ms timeout that
            // checkRewardTimeout measures.
            if (GameCanvas.rewardStartTime == 0L) {
                GameCanvas.rewardStartTime = System.currentTimeMillis();
            }
            // With pressActive set, this starts one random reaction sequence.
            this.advanceNextPhase();
        }
    }

    public final void handleKeyRelease() {
        // Uses the key stored by keyPressed, since keyReleased does not keep its own code.
        final int key = mapKey(this.pendingKey);
        if (GameCanvas.inMenus) {
            if (GameCanvas.currentScene == GameCanvas.mainMenuScene || GameCanvas.currentScene == GameCanvas.languageScene || GameCanvas.currentScene == GameCanvas.settingsScene) {
                // Clearing slot 12 restarts the 250 ms window after which updateCursorBlink resets
                // the cursor.
                GameCanvas.timer12 = 0L;
                ItemList.cursorImage = GameCanvas.cursorNormalImage;
            }
            GameCanvas.currentScene.handleKeyReleased(key);
            return;
        }
        // In gameplay a release ends the press phase; the running reaction finishes and then
        // advanceNextPhase picks an end sequence instead of another reaction.
        if (GameCanvas.currentScene == GameCanvas.gameplayScene) {
            GameCanvas.pressActive = false;
        }
    }

    // Maps device key codes to the game's own action codes (299..305).
    private static int mapKey(final int i) {
        // Negative codes are compared by absolute value, so either sign matches; 53, 50, 56, 52
        // and 54 are the MIDP KEY_NUM5, KEY_NUM2, KEY_NUM8, KEY_NUM4 and KEY_NUM6 codes. The rest
        // of the class treats 299 and 304 as confirm, 305 as back, 300 and 301 as the up and down
        // cursor cues, and 302 and 303 as left and right.
        if (Math.abs(i) == Math.abs(-1)) {
            return 304;
        }
        if (Math.abs(i) == Math.abs(-4)) {
            return 305;
        }
        if (Math.abs(i) == Math.abs(-26) || i == 53) {
            return 299;
        }
        if (Math.abs(i) == Math.abs(-59) || i == 50) {
            return 300;
        }
        if (Math.abs(i) == Math.abs(-60) || i == 56) {
            return 301;
        }
        if (Math.abs(i) == Math.abs(-61) || i == 52) {
            return 302;
        }
        if (Math.abs(i) == Math.abs(-62) || i == 54) {
            return 303;
        }
        // Unmatched codes pass through unchanged, so scenes receive the raw code.
        return i;
    }

    /**
     * Draws one frame and also advances most animations, because every layer method steps its own
     * sequence before drawing.
     */
    public final void paint(final Graphics graphics) {
        // Every frame starts from a white 130 by 130 area (16777215 is 0xFFFFFF), which also
        // resets any clip left by the previous frame.
        graphics.setClip(0, 0, 130, 130);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 130, 130);
        if (this.loading) {
            // Loading screen: progress bar for stage loadStep + 1 of 7 centred at (65, 65), with
            // item 48 from SpriteRenderer drawn one line higher.
            this.drawProgressBar(graphics, this.loadStep + 1, 7, 65, 65);
            graphics.setColor(0);
            SpriteRenderer.drawSprite(48, 65, 65 - GameCanvas.lineHeight, graphics, 1, 1);
            return;
        }
        if (this.splashActive) {
            this.drawSplash(graphics);
            return;
        }
        if (GameCanvas.inMenus) {
            // An exception from any layer, such as a null image, silently ends this frame's
            // drawing; the next frame tries again.
            try {
                // Animation layers need the ui image set; until loading stage 5 sets hudReady only
                // the scene itself is drawn.
                if (GameCanvas.hudReady) {
                    // The idle and roll layers keep animating the figure behind the menu; the logo
                    // strip, shutter and title layers come after so they cover it.
                    drawRollAnim(graphics);
                    this.drawSpinAnim(graphics);
                    drawLogoStrip(graphics);
                    this.drawFadeIn(graphics);
                    this.drawFadeOut(graphics);
                    this.drawShutter(graphics);
                    this.drawShutterClose(graphics);
                    drawLogoOverlay(graphics);
                    this.drawTitleFade(graphics);
                    this.drawTitleRise(graphics);
                    if (GameCanvas.menuMode == 1 || GameCanvas.menuMode == 2) {
                        this.drawMoreGames(graphics);
                    }
                }
                if (GameCanvas.drawScene) {
                    drawSoftKeys(graphics);
                    // Cover pages (menuMode 1 or 2) replace the scene list.
                    if (GameCanvas.menuMode == 0) {
                        GameCanvas.currentScene.paint(graphics, GameCanvas.centerX, GameCanvas.menuY);
                    }
                }
            }
            catch (final Exception ex) {
            }
            return;
        }
        // Gameplay layers in fixed back-to-front order: animation sequences first, then the
        // message panel, the idle cue timer, the logo and shutter transitions, and finally soft
        // keys and the scene on top.
        try {
            this.drawSpinAnim(graphics);
            drawFlashAnim(graphics);
            this.drawPulseAnim(graphics);
            drawFlashOverlay(graphics);
            this.drawFallAnim(graphics);
            drawRollAnim(graphics);
            this.drawMoveAnim(graphics);
            this.drawDropAnim(graphics);
            this.drawFlashSequence(graphics);
            this.drawSpinSequence(graphics);
            this.drawDeathAnim(graphics);
            this.drawFinishAnim(graphics);
            drawBannerAnim(graphics);
            this.drawDropSequence(graphics);
            this.drawBossAnim(graphics);
            this.drawPanel(graphics);
            // Called from paint, so the idle cue timing advances only on frames that get drawn.
            this.updateDelayTimer();
            drawLogoStrip(graphics);
            this.drawFadeIn(graphics);
            this.drawFadeOut(graphics);
            this.drawShutter(graphics);
            this.drawShutterClose(graphics);
            drawLogoOverlay(graphics);
            this.drawTitleFade(graphics);
            this.drawTitleRise(graphics);
            if (GameCanvas.drawScene) {
                drawSoftKeys(graphics);
                GameCanvas.currentScene.paint(graphics, GameCanvas.centerX, GameCanvas.menuY);
            }
        }
        catch (final Exception ex2) {
        }
    }

    /**
     * Loading stage n of 0 to 6, one per loop frame; later stages rely on scenes and items built
     * by earlier ones.
     */
    public final void loadStage(final int n) {
        // Stages 0 and 1 do nothing; they only give the progress bar two steps before work starts.
        if (n == 1) {
            return;
        }
        if (n == 2) {
            createLanguageScene();
            return;
        }
        if (n == 0) {
            return;
        }
        // Builds the main menu and settings. The three option items must exist before
        // createSettingsScene adds them, and the main menu order set here (start, settings, help,
        // about, optional more games, exit) fixes the selection indices used elsewhere.
        if (n == 3) {
            GameCanvas.startItem = new Item(24, 1, GameCanvas.lineHeight);
            GameCanvas.settingsItem = new Item(25, 1, GameCanvas.lineHeight);
            GameCanvas.gameplayScene = new ItemList(130, 130, 1);
            GameCanvas.gameplayScene.parent = GameCanvas.mainMenuScene;
            GameCanvas.helpItem = new Item(26, 1, GameCanvas.lineHeight);
            GameCanvas.aboutItem = new Item(28, 1, GameCanvas.lineHeight);
            if (GameCanvas.moreGamesEnabled) {
                GameCanvas.moreGamesScene = new ItemList(130, 130, 1);
                GameCanvas.moreGamesScene.parent = GameCanvas.mainMenuScene;
                GameCanvas.moreGamesItem = new Item(50, 1, GameCanvas.lineHeight);
            }
            GameCanvas.exitItem = new Item(30, 1, GameCanvas.lineHeight);
            GameCanvas.soundToggle = new OptionItem(32, 34, 2, 1, GameCanvas.lineHeight);
            GameCanvas.languageSelector = new OptionItem(40, 41, 3, 1, GameCanvas.lineHeight);
            GameCanvas.vibrateToggle = new OptionItem(33, 34, 2, 1, GameCanvas.lineHeight);
            GameCanvas.mainMenuScene = new ItemList(130, 130, 1);
            GameCanvas.mainMenuScene.addItem(GameCanvas.startItem);
            createSettingsScene();
            GameCanvas.mainMenuScene.addItem(GameCanvas.settingsItem);
            GameCanvas.mainMenuScene.addItem(GameCanvas.helpItem);
            GameCanvas.mainMenuScene.addItem(GameCanvas.aboutItem);
            if (GameCanvas.moreGamesEnabled) {
                GameCanvas.mainMenuScene.addItem(GameCanvas.moreGamesItem);
            }
            GameCanvas.mainMenuScene.addItem(GameCanvas.exitItem);
            FoofaMIDlet.initSound();
            FoofaMIDlet.load();
            return;
        }
        // Text screens for the exit question, about, help and sound question, all returning to the
        // main menu; the hud set loads after them.
        if (n == 4) {
            GameCanvas.exitQuestionScene = new TextScreen(130, 130, 31, GameCanvas.cellSize, GameCanvas.lineHeight, 1, 5, false);
            GameCanvas.exitQuestionScene.parent = GameCanvas.mainMenuScene;
            GameCanvas.aboutScene = new TextScreen(130, 130, 29, GameCanvas.cellSize, GameCanvas.lineHeight, 1, 5, true);
            GameCanvas.aboutScene.parent = GameCanvas.mainMenuScene;
            GameCanvas.helpScene = new TextScreen(130, 130, 27, GameCanvas.cellSize, GameCanvas.lineHeight, 1, 5, true);
            GameCanvas.helpScene.parent = GameCanvas.mainMenuScene;
            GameCanvas.soundQuestionScene = new TextScreen(130, 130, 20, GameCanvas.cellSize, GameCanvas.lineHeight, 1, 5, false);
            GameCanvas.soundQuestionScene.parent = GameCanvas.mainMenuScene;
            // A failure while loading the hud set is swallowed so loading still advances.
            try {
                this.loadHudImages();
            }
            catch (final Exception ex) {
            }
            return;
        }
        // ui must load first because loadUiImages also wires the help and about frame images and
        // cuts the logo frames; any exception stops the remaining sets of this stage.
        if (n == 5) {
            try {
                this.loadUiImages();
                this.loadIconImages();
                this.loadButtonImages();
                this.loadTabImages();
            }
            catch (final Exception ex2) {
            }
            return;
        }
        // Final stage: the last image sets, then layout, then the first scene.
        if (n == 6) {
            this.loadCardImages();
            this.loadBannerImages();
            initLayout();
            // No saved language yet: start on the language list with the logo strip covering the
            // screen and the title off.
            if (GameCanvas.savedSlot == -1) {
                GameCanvas.currentScene = GameCanvas.languageScene;
                GameCanvas.menuY = 2 * GameCanvas.rowHeight;
                GameCanvas.currentScene.selected = 0;
                GameCanvas.currentScene.activate();
                GameCanvas.showFrames = true;
                GameCanvas.fadeIndex = -9;
                GameCanvas.showLogo = false;
                return;
            }
            // Saved language: apply it and the saved option values, then ask the sound question.
            SpriteRenderer.setSlot(GameCanvas.midlet, GameCanvas.savedSlot);
            GameCanvas.languageSelector.frame = GameCanvas.savedSlot;
            GameCanvas.vibrateToggle.frame = GameCanvas.savedOption;
            GameCanvas.showFrames = true;
            openSoundQuestion();
        }
    }

    /**
     * Reads a packed image file into array and returns the number of entries read, or -1 when the
     * resource is missing.
     */
    private int loadImageSet(final String s, final Image[] array) {
        InputStream resourceAsStream;
        if ((resourceAsStream = this.getClass().getResourceAsStream("/" + s)) == null) {
            return -1;
        }
        DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
        int count = 0;
        int stage = 0;
        try {
            // Format: repeated records of a big-endian int length followed by that many bytes of
            // image data, read until end of file.
            while (true) {
                stage = 1;
                final int size = dataInputStream.readInt();
                stage = 2;
                // A record with length 0 or less keeps its slot but leaves it null, so array
                // indices stay aligned with record order.
                if (size > 0) {
                    final byte[] bytes = new byte[size];
                    stage = 3;
                    for (int i = 0; i < size; ++i) {
                        bytes[i] = dataInputStream.readByte();
                    }
                    stage = 4;
                    // Free memory is printed before and after each decode.
                    FoofaMIDlet.print("FREE_MEM przed(" + size + " bytes)= " + Runtime.getRuntime().freeMemory());
                    // A file with more records than array slots throws
                    // ArrayIndexOutOfBoundsException here; the general catch prints the stage and
                    // the images already stored are kept.
                    array[count] = Image.createImage(bytes, 0, bytes.length);
                    FoofaMIDlet.print("" + Runtime.getRuntime().freeMemory());
                    stage = 5;
                }
                stage = 6;
                ++count;
            }
        }
        catch (final EOFException ex) {
            try {
                dataInputStream.close();
                dataInputStream = null;
                resourceAsStream = null;
            }
            catch (final Exception ex2) {}
        }
        catch (final Exception ex3) {
            // Any other failure prints the stage it reached (1 reading length, 3 reading bytes, 4
            // decoding); the streams are then closed below.
            System.out.println("loadImages Exception at stage:  " + stage);
        }
        if (resourceAsStream != null) {
            try {
                resourceAsStream.close();
            }
            catch (final Exception ex4) {
                ex4.printStackTrace();
            }
        }
        if (dataInputStream != null) {
            try {
                dataInputStream.close();
            }
            catch (final Exception ex6) {
                ex6.printStackTrace();
            }
        }
        // Counts complete records, including empty ones.
        return count;
    }

    /**
     * Draws the loading bar centred on x with its top at y, filled for step of steps.
     */
    private void drawProgressBar(final Graphics graphics, final int step, final int steps, final int x, final int y) {
        graphics.setColor(0);
        // With x = y = 65 the frame covers x 18 to 109 and y 64 to 70; the bar area inside is 90
        // by 5 starting at (19, 65).
        graphics.fillRect(x - 47, y - 1, 92, 7);
        graphics.setColor(0);
        graphics.fillRect(x - 46, y, 90, 5);
        graphics.setColor(43616);
        // Limits the fill to the finished fraction: step 4 of 7 gives 90 * 4 / 7 = 51 pixels with
        // integer division, and step 7 gives all 90.
        graphics.setClip(x - 46, y, 90 * step / steps, 5);
        fillBar(graphics, x - 46, y, 90, 5);
    }

    /**
     * Draws the bar as width one-pixel columns in colour 16750848 (0xFF9900); the clip set by the
     * caller decides how many columns show.
     */
    private static void fillBar(final Graphics graphics, final int x, final int y, final int width, final int height) {
        for (int i = 0; i < width; ++i) {
            graphics.setColor(16750848);
            graphics.fillRect(x + i, y, 1, height);
        }
    }

    /**
     * Cover page for menuMode 1 or 2: the cover image, the more-games caption, a link marker when
     * the cover has a link, and the back label on the right.
     */
    private void drawMoreGames(final Graphics graphics) {
        // Covers are centred at x 65 (anchor 3 is Graphics.HCENTER | Graphics.VCENTER), one line
        // above y 43.
        if (GameCanvas.coverImages != null && GameCanvas.coverImages[this.coverIndex] != null) {
            graphics.drawImage(GameCanvas.coverImages[this.coverIndex], 65, 43 - GameCanvas.lineHeight, 3);
            // With more than one cover and outside exit mode, SpriteRenderer.drawLabel is called
            // with an empty string two lines above the bottom.
            if (GameCanvas.coverImages.length > 1 && GameCanvas.menuMode != 2) {
                SpriteRenderer.drawLabel("", 65, 130 - 2 * GameCanvas.lineHeight, 0, 1, graphics, 1);
            }
        }
        SpriteRenderer.drawText(SpriteRenderer.getText(50, 0) + ": " + this.moreGamesText, 65, 65, 0, 0, 122, 122, graphics, 1, 0, 0, 0);
        if (GameCanvas.gameLinks != null && GameCanvas.gameLinks[this.coverIndex] != null) {
            // Item 51 appears at the bottom left only when the shown cover has a link.
            SpriteRenderer.drawSprite(51, 2, 130 - GameCanvas.lineHeight - 2, graphics, 0, 0);
        }
        int n;
        int n2;
        // Right soft-key text: id 36 on the page opened from the menu, id 30 on the page opened
        // from the exit question; its x is 130 minus SpriteRenderer.getStep for that id minus 2.
        if (GameCanvas.menuMode == 1) {
            n = SpriteRenderer.getStep(36, 0);
            n2 = 36;
        }
        else {
            if (GameCanvas.menuMode != 2) {
                return;
            }
            n = SpriteRenderer.getStep(30, 0);
            n2 = 30;
        }
        SpriteRenderer.drawSprite(n2, 130 - n - 2, 130 - GameCanvas.lineHeight - 2, graphics, 0, 0);
    }

    /**
     * Fills every layout point and per-step table from baseOffsetX and baseOffsetY; it runs once
     * in loading stage 6, before any gameplay sequence reads the tables.
     */
    private static void initLayout() {
        GameCanvas.baseOffsetX = 0;
        // With baseOffsetY -20, for example, slotY is -20 + 93 = 73 and baseY is -20 - 14 = -34.
        GameCanvas.baseOffsetY = -20;
        GameCanvas.baseX = GameCanvas.baseOffsetX - 8;
        GameCanvas.baseY = GameCanvas.baseOffsetY - 14;
        GameCanvas.rightX = GameCanvas.baseOffsetX + 42;
        GameCanvas.rightY = GameCanvas.baseOffsetY + 114;
        GameCanvas.startX = GameCanvas.baseOffsetX + 27;
        GameCanvas.startY = GameCanvas.baseOffsetY + 77;
        GameCanvas.slotX = GameCanvas.baseOffsetX + 12;
        GameCanvas.slotY = GameCanvas.baseOffsetY + 93;
        GameCanvas.dotX = GameCanvas.baseOffsetX + 9;
        GameCanvas.dotY = GameCanvas.baseOffsetY + 67;
        GameCanvas.barX = GameCanvas.baseOffsetX + 8;
        GameCanvas.barY = GameCanvas.baseOffsetY + 79;
        GameCanvas.labelX = GameCanvas.baseOffsetX + 47;
        GameCanvas.labelY = GameCanvas.baseOffsetY + 102;
        // Pulse sequence track (drawPulseAnim), one entry per step 0 to 16.
        GameCanvas.sceneXs = new int[17];
        GameCanvas.sceneXs[0] = GameCanvas.baseOffsetX + 27;
        GameCanvas.sceneXs[1] = GameCanvas.baseOffsetX + 12;
        GameCanvas.sceneXs[2] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[3] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[4] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[5] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[6] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[7] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[8] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[9] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[10] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[11] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[12] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[13] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[14] = GameCanvas.baseOffsetX + 26;
        GameCanvas.sceneXs[15] = GameCanvas.baseOffsetX + 12;
        GameCanvas.sceneXs[16] = GameCanvas.baseOffsetX + 27;
        GameCanvas.sceneYs = new int[17];
        GameCanvas.sceneYs[0] = GameCanvas.baseOffsetY + 77;
        GameCanvas.sceneYs[1] = GameCanvas.baseOffsetY + 62;
        GameCanvas.sceneYs[2] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[3] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[4] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[5] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[6] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[7] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[8] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[9] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[10] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[11] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[12] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[13] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[14] = GameCanvas.baseOffsetY + 40;
        GameCanvas.sceneYs[15] = GameCanvas.baseOffsetY + 62;
        GameCanvas.sceneYs[16] = GameCanvas.baseOffsetY + 77;
        // Pulse overlay positions. Entries equal to the base offsets (0 and -20 here) fail the
        // positive check in drawPulseAnim, so those steps draw no overlay.
        GameCanvas.sceneLeftXs = new int[17];
        GameCanvas.sceneLeftXs[0] = GameCanvas.baseOffsetX + 0;
        GameCanvas.sceneLeftXs[1] = GameCanvas.baseOffsetX + 0;
        GameCanvas.sceneLeftXs[2] = GameCanvas.baseOffsetX + 0;
        GameCanvas.sceneLeftXs[3] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[4] = GameCanvas.baseOffsetX + 45;
        GameCanvas.sceneLeftXs[5] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[6] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[7] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[8] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[9] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[10] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[11] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[12] = GameCanvas.baseOffsetX + 45;
        GameCanvas.sceneLeftXs[13] = GameCanvas.baseOffsetX + 46;
        GameCanvas.sceneLeftXs[14] = GameCanvas.baseOffsetX + 0;
        GameCanvas.sceneLeftXs[15] = GameCanvas.baseOffsetX + 0;
        GameCanvas.sceneLeftXs[16] = GameCanvas.baseOffsetX + 0;
        GameCanvas.sceneLeftYs = new int[17];
        GameCanvas.sceneLeftYs[0] = GameCanvas.baseOffsetY + 0;
        GameCanvas.sceneLeftYs[1] = GameCanvas.baseOffsetY + 0;
        GameCanvas.sceneLeftYs[2] = GameCanvas.baseOffsetY + 0;
        GameCanvas.sceneLeftYs[3] = GameCanvas.baseOffsetY + 69;
        GameCanvas.sceneLeftYs[4] = GameCanvas.baseOffsetY + 67;
        GameCanvas.sceneLeftYs[5] = GameCanvas.baseOffsetY + 66;
        GameCanvas.sceneLeftYs[6] = GameCanvas.baseOffsetY + 65;
        GameCanvas.sceneLeftYs[7] = GameCanvas.baseOffsetY + 65;
        GameCanvas.sceneLeftYs[8] = GameCanvas.baseOffsetY + 65;
        GameCanvas.sceneLeftYs[9] = GameCanvas.baseOffsetY + 65;
        GameCanvas.sceneLeftYs[10] = GameCanvas.baseOffsetY + 65;
        GameCanvas.sceneLeftYs[11] = GameCanvas.baseOffsetY + 66;
        GameCanvas.sceneLeftYs[12] = GameCanvas.baseOffsetY + 67;
        GameCanvas.sceneLeftYs[13] = GameCanvas.baseOffsetY + 69;
        GameCanvas.sceneLeftYs[14] = GameCanvas.baseOffsetY + 0;
        GameCanvas.sceneLeftYs[15] = GameCanvas.baseOffsetY + 0;
        GameCanvas.sceneLeftYs[16] = GameCanvas.baseOffsetY + 0;
        // Fall sequence track (drawFallAnim and setFallFrame), read for steps 0 to 16.
        GameCanvas.bannerXs = new int[19];
        GameCanvas.bannerXs[0] = GameCanvas.baseOffsetX + 12;
        GameCanvas.bannerXs[1] = GameCanvas.baseOffsetX + 23;
        GameCanvas.bannerXs[2] = GameCanvas.baseOffsetX + 21;
        GameCanvas.bannerXs[3] = GameCanvas.baseOffsetX + 18;
        GameCanvas.bannerXs[4] = GameCanvas.baseOffsetX + 21;
        GameCanvas.bannerXs[5] = GameCanvas.baseOffsetX + 27;
        GameCanvas.bannerXs[6] = GameCanvas.baseOffsetX + 26;
        GameCanvas.bannerXs[7] = GameCanvas.baseOffsetX + 26;
        GameCanvas.bannerXs[8] = GameCanvas.baseOffsetX + 26;
        GameCanvas.bannerXs[9] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[10] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[11] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[12] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[13] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[14] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[15] = GameCanvas.baseOffsetX + 33;
        GameCanvas.bannerXs[16] = GameCanvas.baseOffsetX + 12;
        GameCanvas.bannerXs[17] = GameCanvas.baseOffsetX + 12;
        GameCanvas.bannerXs[18] = GameCanvas.baseOffsetX + 12;
        GameCanvas.bannerYs = new int[19];
        GameCanvas.bannerYs[0] = GameCanvas.baseOffsetY + 62;
        GameCanvas.bannerYs[1] = GameCanvas.baseOffsetY + 45;
        GameCanvas.bannerYs[2] = GameCanvas.baseOffsetY + 44;
        GameCanvas.bannerYs[3] = GameCanvas.baseOffsetY + 39;
        GameCanvas.bannerYs[4] = GameCanvas.baseOffsetY + 44;
        GameCanvas.bannerYs[5] = GameCanvas.baseOffsetY + 45;
        GameCanvas.bannerYs[6] = GameCanvas.baseOffsetY + 40;
        GameCanvas.bannerYs[7] = GameCanvas.baseOffsetY + 40;
        GameCanvas.bannerYs[8] = GameCanvas.baseOffsetY + 40;
        GameCanvas.bannerYs[9] = GameCanvas.baseOffsetY + 46;
        GameCanvas.bannerYs[10] = GameCanvas.baseOffsetY + 44;
        GameCanvas.bannerYs[11] = GameCanvas.baseOffsetY + 37;
        GameCanvas.bannerYs[12] = GameCanvas.baseOffsetY + 37;
        GameCanvas.bannerYs[13] = GameCanvas.baseOffsetY + 37;
        GameCanvas.bannerYs[14] = GameCanvas.baseOffsetY + 44;
        GameCanvas.bannerYs[15] = GameCanvas.baseOffsetY + 46;
        GameCanvas.bannerYs[16] = GameCanvas.baseOffsetY + 62;
        GameCanvas.bannerYs[17] = GameCanvas.baseOffsetY + 62;
        GameCanvas.bannerYs[18] = GameCanvas.baseOffsetY + 62;
        GameCanvas.baseX = GameCanvas.baseOffsetX - 8;
        GameCanvas.baseY = GameCanvas.baseOffsetY - 14;
        GameCanvas.rightX = GameCanvas.baseOffsetX + 42;
        GameCanvas.rightY = GameCanvas.baseOffsetY + 114;
        GameCanvas.slotX = GameCanvas.baseOffsetX + 12;
        GameCanvas.slotY = GameCanvas.baseOffsetY + 93;
        GameCanvas.dotX = GameCanvas.baseOffsetX + 9;
        GameCanvas.dotY = GameCanvas.baseOffsetY + 67;
        // Move sequence track (drawMoveAnim), steps 0 to 8.
        GameCanvas.cardXs = new int[9];
        GameCanvas.cardXs[0] = GameCanvas.baseOffsetX + 27;
        GameCanvas.cardXs[1] = GameCanvas.baseOffsetX + 12;
        GameCanvas.cardXs[2] = GameCanvas.baseOffsetX + 26;
        GameCanvas.cardXs[3] = GameCanvas.baseOffsetX + 24;
        GameCanvas.cardXs[4] = GameCanvas.baseOffsetX + 24;
        GameCanvas.cardXs[5] = GameCanvas.baseOffsetX + 24;
        GameCanvas.cardXs[6] = GameCanvas.baseOffsetX + 26;
        GameCanvas.cardXs[7] = GameCanvas.baseOffsetX + 12;
        GameCanvas.cardXs[8] = GameCanvas.baseOffsetX + 27;
        GameCanvas.cardYs = new int[9];
        GameCanvas.cardYs[0] = GameCanvas.baseOffsetY + 77;
        GameCanvas.cardYs[1] = GameCanvas.baseOffsetY + 62;
        GameCanvas.cardYs[2] = GameCanvas.baseOffsetY + 40;
        GameCanvas.cardYs[3] = GameCanvas.baseOffsetY + 31;
        GameCanvas.cardYs[4] = GameCanvas.baseOffsetY + 31;
        GameCanvas.cardYs[5] = GameCanvas.baseOffsetY + 31;
        GameCanvas.cardYs[6] = GameCanvas.baseOffsetY + 40;
        GameCanvas.cardYs[7] = GameCanvas.baseOffsetY + 62;
        GameCanvas.cardYs[8] = GameCanvas.baseOffsetY + 77;
        // Pair reaction track (setPairPose, drawDeathAnim), five steps; the Left tables below move
        // the background image on each step.
        GameCanvas.pairXs = new int[5];
        GameCanvas.pairXs[0] = GameCanvas.baseOffsetX + 0;
        GameCanvas.pairXs[1] = GameCanvas.baseOffsetX + 0;
        GameCanvas.pairXs[2] = GameCanvas.baseOffsetX + 23;
        GameCanvas.pairXs[3] = GameCanvas.baseOffsetX + 49;
        GameCanvas.pairXs[4] = GameCanvas.baseOffsetX + 49;
        GameCanvas.pairYs = new int[5];
        GameCanvas.pairYs[0] = GameCanvas.baseOffsetY + 0;
        GameCanvas.pairYs[1] = GameCanvas.baseOffsetY + 2;
        GameCanvas.pairYs[2] = GameCanvas.baseOffsetY + 19;
        GameCanvas.pairYs[3] = GameCanvas.baseOffsetY + 60;
        GameCanvas.pairYs[4] = GameCanvas.baseOffsetY + 60;
        GameCanvas.pairLeftXs = new int[5];
        GameCanvas.pairLeftXs[0] = GameCanvas.baseOffsetX - 11;
        GameCanvas.pairLeftXs[1] = GameCanvas.baseOffsetX - 8;
        GameCanvas.pairLeftXs[2] = GameCanvas.baseOffsetX - 8;
        GameCanvas.pairLeftXs[3] = GameCanvas.baseOffsetX - 10;
        GameCanvas.pairLeftXs[4] = GameCanvas.baseOffsetX - 3;
        GameCanvas.pairLeftYs = new int[5];
        GameCanvas.pairLeftYs[0] = GameCanvas.baseOffsetY - 16;
        GameCanvas.pairLeftYs[1] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pairLeftYs[2] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pairLeftYs[3] = GameCanvas.baseOffsetY - 10;
        GameCanvas.pairLeftYs[4] = GameCanvas.baseOffsetY - 10;
        // Spin reaction track (setFallPose, drawSpinSequence), five steps, with its own background
        // offsets.
        GameCanvas.fallXs = new int[5];
        GameCanvas.fallXs[0] = GameCanvas.baseOffsetX + 59;
        GameCanvas.fallXs[1] = GameCanvas.baseOffsetX + 56;
        GameCanvas.fallXs[2] = GameCanvas.baseOffsetX + 36;
        GameCanvas.fallXs[3] = GameCanvas.baseOffsetX + 2;
        GameCanvas.fallXs[4] = GameCanvas.baseOffsetX + 2;
        GameCanvas.fallYs = new int[5];
        GameCanvas.fallYs[0] = GameCanvas.baseOffsetY + 0;
        GameCanvas.fallYs[1] = GameCanvas.baseOffsetY + 2;
        GameCanvas.fallYs[2] = GameCanvas.baseOffsetY + 15;
        GameCanvas.fallYs[3] = GameCanvas.baseOffsetY + 65;
        GameCanvas.fallYs[4] = GameCanvas.baseOffsetY + 65;
        GameCanvas.fallLeftXs = new int[5];
        GameCanvas.fallLeftXs[0] = GameCanvas.baseOffsetX - 5;
        GameCanvas.fallLeftXs[1] = GameCanvas.baseOffsetX - 8;
        GameCanvas.fallLeftXs[2] = GameCanvas.baseOffsetX - 10;
        GameCanvas.fallLeftXs[3] = GameCanvas.baseOffsetX - 11;
        GameCanvas.fallLeftXs[4] = GameCanvas.baseOffsetX - 8;
        GameCanvas.fallLeftYs = new int[5];
        GameCanvas.fallLeftYs[0] = GameCanvas.baseOffsetY - 21;
        GameCanvas.fallLeftYs[1] = GameCanvas.baseOffsetY - 14;
        GameCanvas.fallLeftYs[2] = GameCanvas.baseOffsetY - 11;
        GameCanvas.fallLeftYs[3] = GameCanvas.baseOffsetY - 10;
        GameCanvas.fallLeftYs[4] = GameCanvas.baseOffsetY - 14;
        // Position of buttonImages[4], drawn in place of the figure once hudVisible is false.
        GameCanvas.hiddenX = GameCanvas.baseOffsetX + 3;
        GameCanvas.hiddenY = GameCanvas.baseOffsetY + 52;
        // Shared by the death sequence (steps 0 to 12) and the impact reaction (steps 0 to 7); the
        // Left tables shift the background each step.
        GameCanvas.pulseXs = new int[13];
        GameCanvas.pulseXs[0] = GameCanvas.baseOffsetX + 2;
        GameCanvas.pulseXs[1] = GameCanvas.baseOffsetX + 4;
        GameCanvas.pulseXs[2] = GameCanvas.baseOffsetX + 26;
        GameCanvas.pulseXs[3] = GameCanvas.baseOffsetX + 52;
        GameCanvas.pulseXs[4] = GameCanvas.baseOffsetX + 50;
        GameCanvas.pulseXs[5] = GameCanvas.baseOffsetX + 26;
        GameCanvas.pulseXs[6] = GameCanvas.baseOffsetX + 2;
        GameCanvas.pulseXs[7] = GameCanvas.baseOffsetX + 4;
        GameCanvas.pulseXs[8] = GameCanvas.baseOffsetX + 26;
        GameCanvas.pulseXs[9] = GameCanvas.baseOffsetX + 52;
        GameCanvas.pulseXs[10] = GameCanvas.baseOffsetX + 50;
        GameCanvas.pulseXs[11] = GameCanvas.baseOffsetX + 26;
        GameCanvas.pulseXs[12] = GameCanvas.baseOffsetX + 4;
        GameCanvas.pulseYs = new int[13];
        GameCanvas.pulseYs[0] = GameCanvas.baseOffsetY + 25;
        GameCanvas.pulseYs[1] = GameCanvas.baseOffsetY + 32;
        GameCanvas.pulseYs[2] = GameCanvas.baseOffsetY + 37;
        GameCanvas.pulseYs[3] = GameCanvas.baseOffsetY + 30;
        GameCanvas.pulseYs[4] = GameCanvas.baseOffsetY + 25;
        GameCanvas.pulseYs[5] = GameCanvas.baseOffsetY + 36;
        GameCanvas.pulseYs[6] = GameCanvas.baseOffsetY + 25;
        GameCanvas.pulseYs[7] = GameCanvas.baseOffsetY + 32;
        GameCanvas.pulseYs[8] = GameCanvas.baseOffsetY + 37;
        GameCanvas.pulseYs[9] = GameCanvas.baseOffsetY + 30;
        GameCanvas.pulseYs[10] = GameCanvas.baseOffsetY + 25;
        GameCanvas.pulseYs[11] = GameCanvas.baseOffsetY + 36;
        GameCanvas.pulseYs[12] = GameCanvas.baseOffsetY + 51;
        GameCanvas.pulseLeftXs = new int[13];
        GameCanvas.pulseLeftXs[0] = GameCanvas.baseOffsetX - 11;
        GameCanvas.pulseLeftXs[1] = GameCanvas.baseOffsetX - 9;
        GameCanvas.pulseLeftXs[2] = GameCanvas.baseOffsetX - 4;
        GameCanvas.pulseLeftXs[3] = GameCanvas.baseOffsetX + 0;
        GameCanvas.pulseLeftXs[4] = GameCanvas.baseOffsetX - 2;
        GameCanvas.pulseLeftXs[5] = GameCanvas.baseOffsetX - 4;
        GameCanvas.pulseLeftXs[6] = GameCanvas.baseOffsetX - 11;
        GameCanvas.pulseLeftXs[7] = GameCanvas.baseOffsetX - 9;
        GameCanvas.pulseLeftXs[8] = GameCanvas.baseOffsetX - 4;
        GameCanvas.pulseLeftXs[9] = GameCanvas.baseOffsetX + 0;
        GameCanvas.pulseLeftXs[10] = GameCanvas.baseOffsetX - 2;
        GameCanvas.pulseLeftXs[11] = GameCanvas.baseOffsetX - 4;
        GameCanvas.pulseLeftXs[12] = GameCanvas.baseOffsetX - 11;
        GameCanvas.pulseLeftYs = new int[13];
        GameCanvas.pulseLeftYs[0] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pulseLeftYs[1] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pulseLeftYs[2] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pulseLeftYs[3] = GameCanvas.baseOffsetY - 5;
        GameCanvas.pulseLeftYs[4] = GameCanvas.baseOffsetY - 10;
        GameCanvas.pulseLeftYs[5] = GameCanvas.baseOffsetY - 13;
        GameCanvas.pulseLeftYs[6] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pulseLeftYs[7] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pulseLeftYs[8] = GameCanvas.baseOffsetY - 14;
        GameCanvas.pulseLeftYs[9] = GameCanvas.baseOffsetY - 5;
        GameCanvas.pulseLeftYs[10] = GameCanvas.baseOffsetY - 10;
        GameCanvas.pulseLeftYs[11] = GameCanvas.baseOffsetY - 13;
        GameCanvas.pulseLeftYs[12] = GameCanvas.baseOffsetY - 14;
        // Flash reaction track (setFlashPose), seven steps.
        GameCanvas.flashXs = new int[7];
        GameCanvas.flashXs[0] = GameCanvas.baseOffsetX + 6;
        GameCanvas.flashXs[1] = GameCanvas.baseOffsetX - 3;
        GameCanvas.flashXs[2] = GameCanvas.baseOffsetX + 3;
        GameCanvas.flashXs[3] = GameCanvas.baseOffsetX + 6;
        GameCanvas.flashXs[4] = GameCanvas.baseOffsetX + 42;
        GameCanvas.flashXs[5] = GameCanvas.baseOffsetX + 48;
        GameCanvas.flashXs[6] = GameCanvas.baseOffsetX + 14;
        GameCanvas.flashYs = new int[7];
        GameCanvas.flashYs[0] = GameCanvas.baseOffsetY + 25;
        GameCanvas.flashYs[1] = GameCanvas.baseOffsetY - 3;
        GameCanvas.flashYs[2] = GameCanvas.baseOffsetY + 4;
        GameCanvas.flashYs[3] = GameCanvas.baseOffsetY + 25;
        GameCanvas.flashYs[4] = GameCanvas.baseOffsetY + 48;
        GameCanvas.flashYs[5] = GameCanvas.baseOffsetY + 48;
        GameCanvas.flashYs[6] = GameCanvas.baseOffsetY + 14;
        GameCanvas.flashLeftXs = new int[7];
        GameCanvas.flashLeftXs[0] = GameCanvas.baseOffsetX - 4;
        GameCanvas.flashLeftXs[1] = GameCanvas.baseOffsetX - 4;
        GameCanvas.flashLeftXs[2] = GameCanvas.baseOffsetX - 4;
        GameCanvas.flashLeftXs[3] = GameCanvas.baseOffsetX - 11;
        GameCanvas.flashLeftXs[4] = GameCanvas.baseOffsetX - 11;
        GameCanvas.flashLeftXs[5] = GameCanvas.baseOffsetX - 11;
        GameCanvas.flashLeftXs[6] = GameCanvas.baseOffsetX - 8;
        GameCanvas.flashLeftYs = new int[7];
        GameCanvas.flashLeftYs[0] = GameCanvas.baseOffsetY - 14;
        GameCanvas.flashLeftYs[1] = GameCanvas.baseOffsetY - 4;
        GameCanvas.flashLeftYs[2] = GameCanvas.baseOffsetY - 14;
        GameCanvas.flashLeftYs[3] = GameCanvas.baseOffsetY - 18;
        GameCanvas.flashLeftYs[4] = GameCanvas.baseOffsetY - 9;
        GameCanvas.flashLeftYs[5] = GameCanvas.baseOffsetY - 10;
        GameCanvas.flashLeftYs[6] = GameCanvas.baseOffsetY - 14;
        // Position of the finish banner overlay in drawBannerAnim.
        GameCanvas.lineX = GameCanvas.baseOffsetX + 8;
        GameCanvas.lineY = GameCanvas.baseOffsetY + 97;
        // Finish sequence track (setSpinPose), eight steps.
        GameCanvas.spinXs = new int[8];
        GameCanvas.spinXs[0] = GameCanvas.baseOffsetX + 3;
        GameCanvas.spinXs[1] = GameCanvas.baseOffsetX + 3;
        GameCanvas.spinXs[2] = GameCanvas.baseOffsetX + 3;
        GameCanvas.spinXs[3] = GameCanvas.baseOffsetX + 3;
        GameCanvas.spinXs[4] = GameCanvas.baseOffsetX + 2;
        GameCanvas.spinXs[5] = GameCanvas.baseOffsetX + 2;
        GameCanvas.spinXs[6] = GameCanvas.baseOffsetX + 2;
        GameCanvas.spinXs[7] = GameCanvas.baseOffsetX + 2;
        GameCanvas.spinYs = new int[8];
        GameCanvas.spinYs[0] = GameCanvas.baseOffsetY + 25;
        GameCanvas.spinYs[1] = GameCanvas.baseOffsetY + 30;
        GameCanvas.spinYs[2] = GameCanvas.baseOffsetY + 37;
        GameCanvas.spinYs[3] = GameCanvas.baseOffsetY + 43;
        GameCanvas.spinYs[4] = GameCanvas.baseOffsetY + 65;
        GameCanvas.spinYs[5] = GameCanvas.baseOffsetY + 65;
        GameCanvas.spinYs[6] = GameCanvas.baseOffsetY + 65;
        GameCanvas.spinYs[7] = GameCanvas.baseOffsetY + 65;
        GameCanvas.spinLeftXs = new int[8];
        GameCanvas.spinLeftXs[0] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[1] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[2] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[3] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[4] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[5] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[6] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftXs[7] = GameCanvas.baseOffsetX - 8;
        GameCanvas.spinLeftYs = new int[8];
        GameCanvas.spinLeftYs[0] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[1] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[2] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[3] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[4] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[5] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[6] = GameCanvas.baseOffsetY - 14;
        GameCanvas.spinLeftYs[7] = GameCanvas.baseOffsetY - 14;
        // Position of the drop sequence overlays, steps 5 to 8.
        GameCanvas.bannerX = GameCanvas.baseOffsetX + 47;
        GameCanvas.bannerY = GameCanvas.baseOffsetY + 103;
        // Drop sequence track (setDropPose), steps 0 to 9.
        GameCanvas.dropXs = new int[10];
        GameCanvas.dropXs[0] = GameCanvas.baseOffsetX + 12;
        GameCanvas.dropXs[1] = GameCanvas.baseOffsetX + 21;
        GameCanvas.dropXs[2] = GameCanvas.baseOffsetX + 25;
        GameCanvas.dropXs[3] = GameCanvas.baseOffsetX + 30;
        GameCanvas.dropXs[4] = GameCanvas.baseOffsetX + 31;
        GameCanvas.dropXs[5] = GameCanvas.baseOffsetX + 27;
        GameCanvas.dropXs[6] = GameCanvas.baseOffsetX + 27;
        GameCanvas.dropXs[7] = GameCanvas.baseOffsetX + 27;
        GameCanvas.dropXs[8] = GameCanvas.baseOffsetX + 27;
        GameCanvas.dropXs[9] = GameCanvas.baseOffsetX + 27;
        GameCanvas.dropYs = new int[10];
        GameCanvas.dropYs[0] = GameCanvas.baseOffsetY + 62;
        GameCanvas.dropYs[1] = GameCanvas.baseOffsetY + 61;
        GameCanvas.dropYs[2] = GameCanvas.baseOffsetY + 67;
        GameCanvas.dropYs[3] = GameCanvas.baseOffsetY + 69;
        GameCanvas.dropYs[4] = GameCanvas.baseOffsetY + 76;
        GameCanvas.dropYs[5] = GameCanvas.baseOffsetY + 77;
        GameCanvas.dropYs[6] = GameCanvas.baseOffsetY + 77;
        GameCanvas.dropYs[7] = GameCanvas.baseOffsetY + 77;
        GameCanvas.dropYs[8] = GameCanvas.baseOffsetY + 77;
        GameCanvas.dropYs[9] = GameCanvas.baseOffsetY + 77;
        GameCanvas.dropLeftXs = new int[10];
        GameCanvas.dropLeftXs[0] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[1] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[2] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[3] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[4] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[5] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[6] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[7] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[8] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftXs[9] = GameCanvas.baseOffsetX - 8;
        GameCanvas.dropLeftYs = new int[10];
        GameCanvas.dropLeftYs[0] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[1] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[2] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[3] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[4] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[5] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[6] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[7] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[8] = GameCanvas.baseOffsetY - 14;
        GameCanvas.dropLeftYs[9] = GameCanvas.baseOffsetY - 14;
        // Used as the x and y of the extra sprite in drawRollAnim, not as sizes; entry 9 is 0 and
        // -20, so no extra sprite shows there.
        GameCanvas.rollWidths = new int[10];
        GameCanvas.rollWidths[0] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[1] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[2] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[3] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[4] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[5] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[6] = GameCanvas.baseOffsetX + 10;
        GameCanvas.rollWidths[7] = GameCanvas.baseOffsetX + 36;
        GameCanvas.rollWidths[8] = GameCanvas.baseOffsetX + 41;
        GameCanvas.rollWidths[9] = GameCanvas.baseOffsetX + 0;
        GameCanvas.rollHeights = new int[10];
        GameCanvas.rollHeights[0] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[1] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[2] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[3] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[4] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[5] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[6] = GameCanvas.baseOffsetY + 69;
        GameCanvas.rollHeights[7] = GameCanvas.baseOffsetY + 77;
        GameCanvas.rollHeights[8] = GameCanvas.baseOffsetY + 91;
        GameCanvas.rollHeights[9] = GameCanvas.baseOffsetY + 0;
        GameCanvas.rollXs = new int[10];
        // Copies startX and startY, so they must already be set above.
        GameCanvas.rollXs[0] = GameCanvas.startX;
        GameCanvas.rollXs[1] = GameCanvas.baseOffsetX + 23;
        GameCanvas.rollXs[2] = GameCanvas.baseOffsetX + 23;
        GameCanvas.rollXs[3] = GameCanvas.baseOffsetX + 26;
        GameCanvas.rollXs[4] = GameCanvas.baseOffsetX + 33;
        GameCanvas.rollXs[5] = GameCanvas.baseOffsetX + 33;
        GameCanvas.rollXs[6] = GameCanvas.baseOffsetX + 26;
        GameCanvas.rollXs[7] = GameCanvas.baseOffsetX + 26;
        GameCanvas.rollXs[8] = GameCanvas.baseOffsetX + 12;
        GameCanvas.rollXs[9] = GameCanvas.startX;
        GameCanvas.rollYs = new int[10];
        GameCanvas.rollYs[0] = GameCanvas.startY;
        GameCanvas.rollYs[1] = GameCanvas.baseOffsetY + 45;
        GameCanvas.rollYs[2] = GameCanvas.baseOffsetY + 45;
        GameCanvas.rollYs[3] = GameCanvas.baseOffsetY + 40;
        GameCanvas.rollYs[4] = GameCanvas.baseOffsetY + 46;
        GameCanvas.rollYs[5] = GameCanvas.baseOffsetY + 46;
        GameCanvas.rollYs[6] = GameCanvas.baseOffsetY + 40;
        GameCanvas.rollYs[7] = GameCanvas.baseOffsetY + 40;
        GameCanvas.rollYs[8] = GameCanvas.baseOffsetY + 62;
        GameCanvas.rollYs[9] = GameCanvas.startY;
    }

    // Draws the message box frame and returns the vertical text offset for its line count.
    private static int drawMessageFrame(final Graphics graphics, final int n, final int n2, final boolean b) {
        GameCanvas.backLocked = false;
        // With the callers' 65 and 114, min(65, 49) = 49, so the text wraps at 98 pixels.
        final int width = 2 * Math.min(n, n2 - n);
        // Row count is the length of what SpriteRenderer.loadRows returns for the current message
        // (or the cue text 47) at that width.
        final int length = SpriteRenderer.loadRows(!b ? GameCanvas.fortuneId : 47, width, false).length;
        if (GameCanvas.digitHeight == 0) {
            GameCanvas.digitHeight = GameCanvas.hudImages[5].getHeight();
        }
        if (GameCanvas.digitWidth == 0) {
            GameCanvas.digitWidth = GameCanvas.hudImages[5].getWidth();
        }
        int offset = GameCanvas.lineHeight;
        // Picks the text offset from the row count; with lineHeight 12, one row gives 16, two give
        // 9, three give 0 (-12 / 20 rounds toward zero), four give -6, and other counts keep 12.
        switch (length) {
            case 1: {
                offset = 4 * GameCanvas.lineHeight / 3;
                break;
            }
            case 2: {
                offset = 3 * GameCanvas.lineHeight / 4;
                break;
            }
            case 3: {
                offset = -GameCanvas.lineHeight / 20;
                break;
            }
            case 4: {
                offset = -GameCanvas.lineHeight / 2;
                break;
            }
            default:
                break;
        }
        // Top-left corner at (8, 1); anchor 20 is Graphics.TOP | Graphics.LEFT.
        graphics.drawImage(GameCanvas.hudImages[5], 8, 1, 20);
        final int n4 = 65 + GameCanvas.digitWidth / 4;
        // Fills the strip between the corners, 65 + digitWidth / 4 pixels wide and two corner
        // heights tall, in whatever colour is current.
        graphics.fillRect(8 + GameCanvas.digitWidth, 1, n4, 2 * GameCanvas.digitHeight);
        graphics.setColor(0, 0, 0);
        // Black top and bottom edges run between the inner sides of the corners.
        graphics.drawLine(8 + GameCanvas.digitWidth, 1, 122 - GameCanvas.digitWidth, 1);
        graphics.drawLine(8 + GameCanvas.digitWidth, 1 + 2 * GameCanvas.digitHeight, 122 - GameCanvas.digitWidth, 1 + 2 * GameCanvas.digitHeight);
        graphics.setColor(255, 255, 255);
        // The right corners use anchor 24, Graphics.TOP | Graphics.RIGHT, so they end at x 122,
        // mirroring the left side at 8.
        graphics.drawImage(GameCanvas.hudImages[6], 122, 1, 24);
        graphics.drawImage(GameCanvas.hudImages[7], 8, 1 + GameCanvas.digitHeight, 20);
        graphics.drawImage(GameCanvas.hudImages[8], 122, 1 + GameCanvas.digitHeight, 24);
        Graphics graphics2;
        Image image;
        int n5;
        int n6;
        // Tail piece under the frame: normally hudImages[10] alone at x 44, overlapping the bottom
        // edge by a third of its height; during the finish sequence or after the figure is gone,
        // hudImages[9] takes that place and hudImages[10] hangs below it at x 41.
        if (!GameCanvas.finishOn && GameCanvas.hudVisible) {
            graphics2 = graphics;
            image = GameCanvas.hudImages[10];
            n5 = 44;
            n6 = 1 + 2 * GameCanvas.digitHeight - GameCanvas.hudImages[10].getHeight() / 3;
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[9], 44, 1 + 2 * GameCanvas.digitHeight - GameCanvas.hudImages[9].getHeight() / 3, 20);
            graphics2 = graphics;
            image = GameCanvas.hudImages[10];
            n5 = 41;
            n6 = 1 + 2 * GameCanvas.digitHeight + 2 * GameCanvas.hudImages[9].getHeight() / 3;
        }
        graphics2.drawImage(image, n5, n6, 20);
        return offset;
    }

    /**
     * Draws the message panel with the current message, or the cue panel with text 47 when the
     * figure is idle and nothing else covers it.
     */
    private void drawPanel(final Graphics graphics) {
        if (GameCanvas.messageShown) {
            // Showing a message brings back what a press had hidden.
            GameCanvas.hideSprite = false;
            final int y = drawMessageFrame(graphics, 65, 114, false);
            try {
                SpriteRenderer.drawTiles(GameCanvas.fortuneId, 65, y, 0, 5, 114, 43, graphics, 1, 1);
            }
            catch (final Exception ex) {}
        }
        if (!GameCanvas.hideSprite && GameCanvas.cueReady && !GameCanvas.fadeOut && !GameCanvas.messageShown && !GameCanvas.showLogo) {
            final int y2 = drawMessageFrame(graphics, 65, 114, true);
            try {
                SpriteRenderer.drawTiles(47, 65, y2, 0, 5, 114, 43, graphics, 1, 1);
            }
            catch (final Exception ex2) {}
        }
    }

    /**
     * Clears every per-sequence flag, most step indices and the message state. deathOn, spinIndex,
     * flashIndex, hudVisible, bossVisible, cueReady, pulseOn, hideSprite, rewardPending,
     * rewardStartTime and all timers stay as they are, so callers set those themselves.
     */
    private static void resetFlags() {
        GameCanvas.backLocked = false;
        GameCanvas.spriteIndex = 0;
        GameCanvas.animIndex = 0;
        GameCanvas.pressActive = false;
        GameCanvas.actionReady = false;
        GameCanvas.overlayX = 0;
        GameCanvas.overlayY = 0;
        GameCanvas.stepAnimOn = false;
        GameCanvas.flashOn = false;
        GameCanvas.pulseIndex = 0;
        GameCanvas.scrollOn = false;
        GameCanvas.fallOn = false;
        GameCanvas.rollOn = false;
        GameCanvas.impactOn = false;
        GameCanvas.fallIndex = 0;
        GameCanvas.flashAnimOn = false;
        GameCanvas.rollIndex = 0;
        GameCanvas.spinOn = false;
        GameCanvas.dropOn = false;
        GameCanvas.bannerIndex = 0;
        GameCanvas.bannerOn = false;
        GameCanvas.finishOn = false;
        GameCanvas.dropFrameOn = false;
        GameCanvas.dropIndex = 0;
        GameCanvas.messageShown = false;
        GameCanvas.fortuneId = 0;
    }

    /**
     * Move sequence run by scrollOn: nine poses along cardXs and cardYs with changing sprites and
     * side layers, then an end step that hands over to resetAnimation for the next idle choice.
     */
    private void drawMoveAnim(final Graphics graphics) {
        if (!GameCanvas.scrollOn) {
            return;
        }
        // A step runs only when timer slot 4 reports its 50 ms interval as passed; between steps
        // the previous pose is redrawn.
        if (!timerRunning(4, GameCanvas.timer4, 50L)) {
            switch (GameCanvas.animIndex) {
                case 0:
                    // Step k reads cardXs[k] and cardYs[k], so cardXs needs 9 entries.
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 1:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 2:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 3:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 13;
                    ++GameCanvas.animIndex;
                    break;
                case 4:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 13;
                    ++GameCanvas.animIndex;
                    break;
                case 5:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 13;
                    ++GameCanvas.animIndex;
                    break;
                case 6:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 7:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 8:
                    GameCanvas.drawX = GameCanvas.cardXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.cardYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 9:
                    // End: nextState 4 marks this sequence as the last finished, then
                    // resetAnimation picks the next idle animation.
                    GameCanvas.animIndex = 0;
                    GameCanvas.scrollOn = false;
                    GameCanvas.nextState = 4;
                    this.resetAnimation();
                    break;
                default:
                    break;
            }
        }
        // Draw order: background, layers at the slot, dot and bar positions, the figure, and the
        // right-hand piece last; a position that is not positive skips its layer.
        graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
        if (GameCanvas.hudVisible) {
            if (GameCanvas.cellX > 0 && GameCanvas.cellY > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame], GameCanvas.cellX, GameCanvas.cellY, 20);
            }
            if (GameCanvas.sideX > 0 && GameCanvas.sideY > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 1], GameCanvas.sideX, GameCanvas.sideY, 20);
            }
            if (GameCanvas.sideX2 > 0 && GameCanvas.sideY2 > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 2], GameCanvas.sideX2, GameCanvas.sideY2, 20);
            }
            graphics.drawImage(GameCanvas.iconSheet[GameCanvas.spriteIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
        }
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    /**
     * Roll sequence run by rollOn, one step per 100 ms on timer slot 10, also drawn in menus. Each
     * step places the figure and an extra sprite whose position comes from rollWidths and
     * rollHeights.
     */
    private static void drawRollAnim(final Graphics graphics) {
        if (!GameCanvas.rollOn) {
            return;
        }
        if (!timerRunning(10, GameCanvas.timer10, 100L)) {
            switch (GameCanvas.animIndex) {
                case 0:
                    GameCanvas.drawX = GameCanvas.startX;
                    GameCanvas.drawY = GameCanvas.startY;
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = 0;
                    GameCanvas.extraY = 0;
                    // The extra sprite shows only where both values are positive.
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 1:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 7;
                    ++GameCanvas.animIndex;
                    break;
                case 2:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 7;
                    ++GameCanvas.animIndex;
                    break;
                case 3:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 4:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 10;
                    ++GameCanvas.animIndex;
                    break;
                case 5:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 10;
                    ++GameCanvas.animIndex;
                    break;
                case 6:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 16;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 7:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    // The last two moving steps switch the extra sprite to icons 17 and 18.
                    GameCanvas.extraFrame = 17;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 8:
                    GameCanvas.drawX = GameCanvas.rollXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.rollYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.extraX = GameCanvas.rollWidths[GameCanvas.animIndex];
                    GameCanvas.extraY = GameCanvas.rollHeights[GameCanvas.animIndex];
                    GameCanvas.extraFrame = 18;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 9:
                    // Step 9 returns to the start pose with no extra sprite.
                    GameCanvas.drawX = GameCanvas.startX;
                    GameCanvas.drawY = GameCanvas.startY;
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.extraX = 0;
                    GameCanvas.extraY = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 10:
                    // End: back to the idle loop through actionReady with nextState 10; this
                    // sequence does not call resetAnimation.
                    GameCanvas.animIndex = 0;
                    GameCanvas.rollOn = false;
                    GameCanvas.actionReady = true;
                    GameCanvas.nextState = 10;
                    break;
                default:
                    break;
            }
        }
        graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
        if (GameCanvas.hudVisible) {
            // Unlike drawMoveAnim, the slot layer is drawn without a position check.
            graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame], GameCanvas.cellX, GameCanvas.cellY, 20);
            if (GameCanvas.sideX > 0 && GameCanvas.sideY > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 1], GameCanvas.sideX, GameCanvas.sideY, 20);
            }
            if (GameCanvas.sideX2 > 0 && GameCanvas.sideY2 > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 2], GameCanvas.sideX2, GameCanvas.sideY2, 20);
            }
            graphics.drawImage(GameCanvas.iconSheet[GameCanvas.spriteIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
            if (GameCanvas.extraX > 0 && GameCanvas.extraY > 0) {
                graphics.drawImage(GameCanvas.iconSheet[GameCanvas.extraFrame], GameCanvas.extraX, GameCanvas.extraY, 20);
            }
        }
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    /**
     * Fall sequence run by fallOn: twenty steps of 70 ms on timer slot 3 along bannerXs and
     * bannerYs, with the figure sprite changing per step, ending in resetAnimation.
     */
    private void drawFallAnim(final Graphics graphics) {
        if (!GameCanvas.fallOn) {
            return;
        }
        if (!timerRunning(3, GameCanvas.timer3, 70L)) {
            switch (GameCanvas.animIndex) {
                case 0:
                    GameCanvas.drawX = GameCanvas.bannerXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.bannerYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 1:
                    // Steps 1 to 15 go through setFallFrame with sprites 7, 8, 9, 8, 7, then 2
                    // three times, then 10, 11, 12 three times, 11, 10.
                    this.setFallFrame(7);
                    break;
                case 2:
                    this.setFallFrame(8);
                    break;
                case 3:
                    this.setFallFrame(9);
                    break;
                case 4:
                    this.setFallFrame(8);
                    break;
                case 5:
                    this.setFallFrame(7);
                    break;
                case 6:
                    this.setFallFrame(2);
                    break;
                case 7:
                    this.setFallFrame(2);
                    break;
                case 8:
                    this.setFallFrame(2);
                    break;
                case 9:
                    this.setFallFrame(10);
                    break;
                case 10:
                    this.setFallFrame(11);
                    break;
                case 11:
                    this.setFallFrame(12);
                    break;
                case 12:
                    this.setFallFrame(12);
                    break;
                case 13:
                    this.setFallFrame(12);
                    break;
                case 14:
                    this.setFallFrame(11);
                    break;
                case 15:
                    this.setFallFrame(10);
                    break;
                case 16:
                    GameCanvas.drawX = GameCanvas.bannerXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.bannerYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 17:
                case 18:
                    // Steps 17 and 18 both show the start pose, holding it for two steps.
                    GameCanvas.drawX = GameCanvas.startX;
                    GameCanvas.drawY = GameCanvas.startY;
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 19:
                    // End: nextState 3, then resetAnimation.
                    GameCanvas.animIndex = 0;
                    GameCanvas.fallOn = false;
                    GameCanvas.nextState = 3;
                    this.resetAnimation();
                    break;
                default:
                    break;
            }
        }
        graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame], GameCanvas.cellX, GameCanvas.cellY, 20);
            if (GameCanvas.sideX > 0 && GameCanvas.sideY > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 1], GameCanvas.sideX, GameCanvas.sideY, 20);
            }
            if (GameCanvas.sideX2 > 0 && GameCanvas.sideY2 > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 2], GameCanvas.sideX2, GameCanvas.sideY2, 20);
            }
            graphics.drawImage(GameCanvas.iconSheet[GameCanvas.spriteIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
        }
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    // One frame of the fall sequence: arm raised, body at the banner track position.
    private void setFallFrame(final int sprite) {
        // Reads the entry for the step before incrementing, so step k uses bannerXs[k]; the
        // highest caller step is 15.
        GameCanvas.drawX = GameCanvas.bannerXs[GameCanvas.animIndex];
        GameCanvas.drawY = GameCanvas.bannerYs[GameCanvas.animIndex];
        GameCanvas.bgX = GameCanvas.baseX;
        GameCanvas.bgY = GameCanvas.baseY;
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.cellX = GameCanvas.slotX;
        GameCanvas.cellY = GameCanvas.slotY;
        GameCanvas.sideX = GameCanvas.dotX;
        GameCanvas.sideY = GameCanvas.dotY;
        GameCanvas.sideX2 = 0;
        GameCanvas.sideY2 = 0;
        GameCanvas.bgFrame = 1;
        GameCanvas.spriteIndex = sprite;
        ++GameCanvas.animIndex;
    }

    /**
     * Static layer while bossVisible: background, then cardImages[2] at the last draw position, or
     * buttonImages[4] at the hidden position once the figure is gone, and the right-hand piece.
     */
    private static void drawFlashAnim(final Graphics graphics) {
        if (!GameCanvas.bossVisible) {
            return;
        }
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics2 = graphics;
            image = GameCanvas.cardImages[2];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    /**
     * Idle standing loop run by actionReady, one step per 400 ms on timer slot 0. Every step shows
     * sprite 0 at the start position; after five steps it either loops again while a message is up
     * or hands over to resetAnimation.
     */
    private void drawSpinAnim(final Graphics graphics) {
        if (!GameCanvas.actionReady) {
            return;
        }
        if (!timerRunning(0, GameCanvas.timer0, 400L)) {
            switch (GameCanvas.animIndex) {
                case 0:
                    GameCanvas.drawX = GameCanvas.startX;
                    GameCanvas.drawY = GameCanvas.startY;
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 1:
                    GameCanvas.drawX = GameCanvas.startX;
                    GameCanvas.drawY = GameCanvas.startY;
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 2:
                case 3:
                case 4:
                    GameCanvas.drawX = GameCanvas.startX;
                    GameCanvas.drawY = GameCanvas.startY;
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 5:
                    // End of one idle round: the cue panel is allowed again, and with a message
                    // shown the loop simply restarts at step 0.
                    GameCanvas.animIndex = 0;
                    GameCanvas.cueReady = true;
                    GameCanvas.nextState = 0;
                    if (GameCanvas.messageShown) {
                        GameCanvas.actionReady = true;
                        break;
                    }
                    GameCanvas.actionReady = false;
                    this.resetAnimation();
                    break;
                default:
                    break;
            }
        }
        graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        // Without the figure, only buttonImages[4] at the hidden position is drawn between
        // background and right-hand piece.
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame], GameCanvas.cellX, GameCanvas.cellY, 20);
            graphics2 = graphics;
            image = GameCanvas.iconSheet[GameCanvas.spriteIndex];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    /**
     * Writes one of the fourteen timer fields by slot number. Other slots are ignored, so getTimer
     * then reads 0 and timerRunning reports such a slot as always expired.
     */
    private static void setTimer(final int n, final long value) {
        switch (n) {
            case 0:
                GameCanvas.timer0 = value;
                return;
            case 1:
                GameCanvas.timer1 = value;
                return;
            case 2:
                GameCanvas.timer2 = value;
                return;
            case 3:
                GameCanvas.timer3 = value;
                return;
            case 4:
                GameCanvas.timer4 = value;
                return;
            case 5:
                GameCanvas.timer5 = value;
                return;
            case 6:
                GameCanvas.timer6 = value;
                return;
            case 7:
                GameCanvas.timer7 = value;
                return;
            case 8:
                GameCanvas.timer8 = value;
                return;
            case 9:
                GameCanvas.timer9 = value;
                return;
            case 10:
                GameCanvas.timer10 = value;
                return;
            case 11:
                GameCanvas.timer11 = value;
                return;
            case 12:
                GameCanvas.timer12 = value;
                return;
            case 13:
                GameCanvas.timer13 = value;
                break;
            default:
                break;
        }
    }

    /**
     * Called only from advanceNextPhase while the key is held. Once the press phase has run more
     * than 7000 ms since rewardStartTime, it stops every reaction and starts the death sequence
     * from step 0, keeping pressActive set.
     */
    private static void checkRewardTimeout() {
        // A phase that reaches a sequence end at 7200 ms switches to the death sequence, while one
        // ending at 6900 ms chains another reaction.
        if (GameCanvas.rewardStartTime > 0L && System.currentTimeMillis() - GameCanvas.rewardStartTime > 7000L) {
            resetFlags();
            GameCanvas.pressActive = true;
            GameCanvas.spinIndex = 0;
            GameCanvas.deathOn = true;
            GameCanvas.rewardStartTime = 0L;
        }
    }

    /**
     * Reads a timer field by slot number; unknown slots read as 0.
     */
    private static long getTimer(final int n) {
        long timer;
        switch (n) {
            case 0:
                timer = GameCanvas.timer0;
                break;
            case 1:
                timer = GameCanvas.timer1;
                break;
            case 2:
                timer = GameCanvas.timer2;
                break;
            case 3:
                timer = GameCanvas.timer3;
                break;
            case 4:
                timer = GameCanvas.timer4;
                break;
            case 5:
                timer = GameCanvas.timer5;
                break;
            case 6:
                timer = GameCanvas.timer6;
                break;
            case 7:
                timer = GameCanvas.timer7;
                break;
            case 8:
                timer = GameCanvas.timer8;
                break;
            case 9:
                timer = GameCanvas.timer9;
                break;
            case 10:
                timer = GameCanvas.timer10;
                break;
            case 11:
                timer = GameCanvas.timer11;
                break;
            case 12:
                timer = GameCanvas.timer12;
                break;
            case 13:
                timer = GameCanvas.timer13;
                break;
            default:
                return 0L;
        }
        return timer;
    }

    // Returns true while the interval is still running; once it has passed the timer is cleared and false is returned.
    private static boolean timerRunning(final int n, final long current, final long interval) {
        // current is the caller's copy of the slot, used only to detect 0; the comparison below
        // reads the slot again after it may have been started.
        boolean running = true;
        final long currentTimeMillis = System.currentTimeMillis();
        if (current == 0L) {
            setTimer(n, currentTimeMillis);
        }
        // With interval 100 and frames every 50 ms: start at 0 (true), 50 true, 100 false and
        // cleared, 150 restarts (true), 250 false, so steps land every 150 ms. Interval 0 returns
        // false on every call, giving one step per frame.
        if (currentTimeMillis - getTimer(n) >= interval) {
            running = false;
            setTimer(n, 0L);
        }
        return running;
    }

    /**
     * Finish banner overlay: runs only while both bannerOn (set by updateDelayTimer after a random
     * wait) and finishOn are true. Slot 2 with 10 ms passes on every 50 ms frame, so it shows
     * cardImages[5], then [6], then clears itself.
     */
    private static void drawBannerAnim(final Graphics graphics) {
        if (!GameCanvas.bannerOn) {
            return;
        }
        if (!GameCanvas.finishOn) {
            return;
        }
        if (!timerRunning(2, GameCanvas.timer2, 10L)) {
            switch (GameCanvas.bannerIndex) {
                case 0:
                    GameCanvas.overlayX = GameCanvas.lineX;
                    GameCanvas.overlayY = GameCanvas.lineY;
                    GameCanvas.bannerImageIndex = 5;
                    ++GameCanvas.bannerIndex;
                    break;
                case 1:
                    GameCanvas.overlayX = GameCanvas.lineX;
                    GameCanvas.overlayY = GameCanvas.lineY;
                    GameCanvas.bannerImageIndex = 6;
                    ++GameCanvas.bannerIndex;
                    break;
                case 2:
                    GameCanvas.bannerImageIndex = 0;
                    GameCanvas.overlayX = 0;
                    GameCanvas.overlayY = 0;
                    GameCanvas.bannerIndex = 0;
                    GameCanvas.bannerOn = false;
                    break;
                default:
                    break;
            }
        }
        // Hidden while a press hides sprites or the figure is gone, and only drawn at a positive
        // position.
        if (GameCanvas.hudVisible && GameCanvas.overlayX > 0 && GameCanvas.overlayY > 0 && !GameCanvas.hideSprite) {
            graphics.drawImage(GameCanvas.cardImages[GameCanvas.bannerImageIndex], GameCanvas.overlayX, GameCanvas.overlayY, 20);
        }
    }

    /**
     * Idle flash on the figure: needs pulseOn and flashOn (set together by drawShutter and
     * updateDelayTimer) and the idle loop. It shows icons 14 and 15 at labelX and labelY for one
     * frame each, then clears flashOn.
     */
    private static void drawFlashOverlay(final Graphics graphics) {
        if (!GameCanvas.pulseOn) {
            return;
        }
        if (!GameCanvas.flashOn) {
            return;
        }
        if (!GameCanvas.actionReady) {
            return;
        }
        if (!timerRunning(2, GameCanvas.timer2, 10L)) {
            switch (GameCanvas.pulseIndex) {
                case 0:
                    GameCanvas.overlayX = GameCanvas.labelX;
                    GameCanvas.overlayY = GameCanvas.labelY;
                    GameCanvas.overlayIndex = 14;
                    ++GameCanvas.pulseIndex;
                    break;
                case 1:
                    GameCanvas.overlayX = GameCanvas.labelX;
                    GameCanvas.overlayY = GameCanvas.labelY;
                    GameCanvas.overlayIndex = 15;
                    ++GameCanvas.pulseIndex;
                    break;
                case 2:
                    GameCanvas.overlayIndex = 0;
                    GameCanvas.overlayX = 0;
                    GameCanvas.overlayY = 0;
                    GameCanvas.pulseIndex = 0;
                    GameCanvas.flashOn = false;
                    break;
                default:
                    break;
            }
        }
        // Drawn only over the standing sprite 0.
        if (GameCanvas.hudVisible && GameCanvas.overlayX > 0 && GameCanvas.overlayY > 0 && GameCanvas.spriteIndex == 0) {
            graphics.drawImage(GameCanvas.iconSheet[GameCanvas.overlayIndex], GameCanvas.overlayX, GameCanvas.overlayY, 20);
        }
    }

    /**
     * Pulse sequence run by stepAnimOn, one step per 100 ms on timer slot 1: eighteen steps along
     * sceneXs and sceneYs with an overlay at sceneLeftXs and sceneLeftYs, then resetAnimation.
     */
    private void drawPulseAnim(final Graphics graphics) {
        if (!GameCanvas.stepAnimOn) {
            return;
        }
        if (!timerRunning(1, GameCanvas.timer1, 100L)) {
            switch (GameCanvas.animIndex) {
                case 0:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 1:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 2:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.endX = GameCanvas.rightX;
                    GameCanvas.endY = GameCanvas.rightY;
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 3:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.bgFrame = 1;
                    GameCanvas.spriteIndex = 2;
                    // Step 3 starts the overlay with icon 3.
                    GameCanvas.overlayIndex = 3;
                    ++GameCanvas.animIndex;
                    break;
                case 4:
                    this.setPulseFrame(4);
                    break;
                case 5:
                    this.setPulseFrame(5);
                    break;
                // Steps 4 to 12 set overlays 4, 5, then 6 five times, then 5, 4.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    this.setPulseFrame(6);
                    break;
                case 11:
                    this.setPulseFrame(5);
                    break;
                case 12:
                    this.setPulseFrame(4);
                    break;
                case 13:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.spriteIndex = 2;
                    GameCanvas.overlayIndex = 3;
                    ++GameCanvas.animIndex;
                    break;
                case 14:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = GameCanvas.dotX;
                    GameCanvas.sideY = GameCanvas.dotY;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.spriteIndex = 2;
                    ++GameCanvas.animIndex;
                    break;
                case 15:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = GameCanvas.barX;
                    GameCanvas.sideY2 = GameCanvas.barY;
                    GameCanvas.spriteIndex = 1;
                    ++GameCanvas.animIndex;
                    break;
                case 16:
                    GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
                    GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
                    GameCanvas.bgX = GameCanvas.baseX;
                    GameCanvas.bgY = GameCanvas.baseY;
                    GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
                    GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
                    GameCanvas.cellX = GameCanvas.slotX;
                    GameCanvas.cellY = GameCanvas.slotY;
                    GameCanvas.sideX = 0;
                    GameCanvas.sideY = 0;
                    GameCanvas.sideX2 = 0;
                    GameCanvas.sideY2 = 0;
                    GameCanvas.spriteIndex = 0;
                    ++GameCanvas.animIndex;
                    break;
                case 17:
                    // End: the overlay is cleared and resetAnimation picks the next idle
                    // animation.
                    GameCanvas.spriteIndex = 0;
                    GameCanvas.animIndex = 0;
                    GameCanvas.overlayX = 0;
                    GameCanvas.overlayY = 0;
                    GameCanvas.overlayIndex = 0;
                    GameCanvas.stepAnimOn = false;
                    this.resetAnimation();
                    break;
                default:
                    break;
            }
        }
        graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame], GameCanvas.cellX, GameCanvas.cellY, 20);
            if (GameCanvas.sideX > 0 && GameCanvas.sideY > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 1], GameCanvas.sideX, GameCanvas.sideY, 20);
            }
            if (GameCanvas.sideX2 > 0 && GameCanvas.sideY2 > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 2], GameCanvas.sideX2, GameCanvas.sideY2, 20);
            }
            graphics.drawImage(GameCanvas.iconSheet[GameCanvas.spriteIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
            // The overlay needs both coordinates positive: entries 0 to 2 and 14 to 16 are
            // baseOffsetX + 0 and baseOffsetY + 0 = -20, so those steps show none.
            if (GameCanvas.overlayX > 0 && GameCanvas.overlayY > 0) {
                graphics.drawImage(GameCanvas.iconSheet[GameCanvas.overlayIndex], GameCanvas.overlayX, GameCanvas.overlayY, 20);
            }
        }
    }

    // One frame of the pulse sequence with the given overlay image.
    private void setPulseFrame(final int overlay) {
        // Reads the tables for the step before incrementing, so step k uses entry k.
        GameCanvas.drawX = GameCanvas.sceneXs[GameCanvas.animIndex];
        GameCanvas.drawY = GameCanvas.sceneYs[GameCanvas.animIndex];
        GameCanvas.bgX = GameCanvas.baseX;
        GameCanvas.bgY = GameCanvas.baseY;
        GameCanvas.overlayX = GameCanvas.sceneLeftXs[GameCanvas.animIndex];
        GameCanvas.overlayY = GameCanvas.sceneLeftYs[GameCanvas.animIndex];
        GameCanvas.cellX = GameCanvas.slotX;
        GameCanvas.cellY = GameCanvas.slotY;
        GameCanvas.sideX = GameCanvas.dotX;
        GameCanvas.sideY = GameCanvas.dotY;
        GameCanvas.sideX2 = 0;
        GameCanvas.sideY2 = 0;
        GameCanvas.overlayIndex = overlay;
        GameCanvas.spriteIndex = 2;
        ++GameCanvas.animIndex;
    }

    /**
     * Death sequence run by deathOn, started by checkRewardTimeout. It keeps back locked and takes
     * one step per frame, since slot 11 uses interval 0; steps 0 to 12 walk pulseXs, pulseYs and
     * the background offsets, two steps hold entry 12, and step 15 hides the figure and shows a
     * message.
     */
    private void drawBossAnim(final Graphics graphics) {
        if (!GameCanvas.deathOn) {
            return;
        }
        GameCanvas.backLocked = true;
        // Button images by step: 0, 0, 1, 2, 2, 3, 0, 0, 1, 2, 2, 3, 4, with vibration at steps 0,
        // 6 and 10 and the hit sound at step 10.
        switch (GameCanvas.spinIndex) {
            case 0:
                this.setPulsePose(0);
                FoofaMIDlet.vibrate();
                break;
            case 1:
                GameCanvas.hitSoundPlayed = false;
                this.setPulsePose(0);
                break;
            case 2:
                this.setPulsePose(1);
                break;
            case 3:
                this.setPulsePose(2);
                break;
            case 4:
                this.setPulsePose(2);
                break;
            case 5:
                GameCanvas.hitSoundPlayed = false;
                this.setPulsePose(3);
                break;
            case 6:
                this.setPulsePose(0);
                FoofaMIDlet.vibrate();
                break;
            case 7:
                GameCanvas.hitSoundPlayed = false;
                this.setPulsePose(0);
                break;
            case 8:
                this.setPulsePose(1);
                break;
            case 9:
                this.setPulsePose(2);
                break;
            case 10:
                this.setPulsePose(2);
                this.playHitSound();
                FoofaMIDlet.vibrate();
                break;
            case 11:
                GameCanvas.hitSoundPlayed = false;
                this.setPulsePose(3);
                break;
            case 12:
                this.setPulsePose(4);
                break;
            case 13:
                GameCanvas.hitSoundPlayed = false;
                // Steps 13 and 14 keep the last position with image 4, which the drawing below
                // tops with image 5; step 14 plays sound effect 3 once.
                GameCanvas.drawX = GameCanvas.pulseXs[12];
                GameCanvas.drawY = GameCanvas.pulseYs[12];
                GameCanvas.bgX = GameCanvas.baseX;
                GameCanvas.bgY = GameCanvas.baseY;
                GameCanvas.endX = GameCanvas.rightX;
                GameCanvas.endY = GameCanvas.rightY;
                GameCanvas.imageIndex = 4;
                break;
            case 14:
                GameCanvas.drawX = GameCanvas.pulseXs[12];
                GameCanvas.drawY = GameCanvas.pulseYs[12];
                GameCanvas.bgX = GameCanvas.baseX;
                GameCanvas.bgY = GameCanvas.baseY;
                GameCanvas.endX = GameCanvas.rightX;
                GameCanvas.endY = GameCanvas.rightY;
                GameCanvas.imageIndex = 4;
                if (!GameCanvas.hitSoundPlayed) {
                    playSoundEffect(3, false);
                    GameCanvas.hitSoundPlayed = true;
                }
                break;
            case 15: {
                // End: the figure is hidden, a random message shows, and isPauseRunning starts the
                // two-second pause that handleKey waits for before allowing the return to the
                // menu.
                GameCanvas.hitSoundPlayed = false;
                GameCanvas.hudVisible = false;
                GameCanvas.pressActive = false;
                GameCanvas.spinIndex = 0;
                GameCanvas.deathOn = false;
                GameCanvas.fortuneId = this.randomFortune();
                GameCanvas.messageShown = true;
                GameCanvas.drawScene = true;
                GameCanvas.nextState = 11;
                GameCanvas.animIndex = 0;
                GameCanvas.actionReady = true;
                isPauseRunning();
                break;
            }
            default:
                break;
        }
        // deathOn is checked so the spinIndex reset at step 15 is not advanced again.
        if (!timerRunning(11, GameCanvas.timer11, 0L) && GameCanvas.deathOn) {
            ++GameCanvas.spinIndex;
        }
        graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.buttonImages[GameCanvas.imageIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
            // Any image other than 4 is drawn alone; image 4 also gets image 5 over it.
            if (GameCanvas.imageIndex != 4) {
                return;
            }
            graphics2 = graphics;
            image = GameCanvas.buttonImages[5];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
    }

    // Places the falling figure at the current step of the death sequence.
    private void setPulsePose(final int image) {
        // Reads the entry for spinIndex without advancing it; drawBossAnim advances spinIndex
        // after each step.
        GameCanvas.drawX = GameCanvas.pulseXs[GameCanvas.spinIndex];
        GameCanvas.drawY = GameCanvas.pulseYs[GameCanvas.spinIndex];
        GameCanvas.bgX = GameCanvas.pulseLeftXs[GameCanvas.spinIndex];
        GameCanvas.bgY = GameCanvas.pulseLeftYs[GameCanvas.spinIndex];
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.imageIndex = image;
    }

    /**
     * Impact reaction run by impactOn: one step per frame (slot 5 with interval 0), eight poses
     * through setImpactPose, then nextState 5 and advanceNextPhase, which chains another reaction
     * while the key is held.
     */
    private void drawDropAnim(final Graphics graphics) {
        if (!GameCanvas.impactOn) {
            return;
        }
        // Back stays blocked for the whole reaction, including frames where the figure is hidden.
        GameCanvas.backLocked = true;
        if (!timerRunning(5, GameCanvas.timer5, 0L)) {
            switch (GameCanvas.fallIndex) {
                case 0:
                    this.setImpactPose(0);
                    FoofaMIDlet.vibrate();
                    break;
                case 1:
                    GameCanvas.hitSoundPlayed = false;
                    this.setImpactPose(0);
                    break;
                case 2:
                    this.setImpactPose(1);
                    break;
                case 3:
                    this.setImpactPose(2);
                    break;
                case 4:
                    // Step 4 plays the hit sound once and vibrates; the next step clears the guard
                    // for later hits.
                    this.setImpactPose(2);
                    this.playHitSound();
                    FoofaMIDlet.vibrate();
                    break;
                case 5:
                    GameCanvas.hitSoundPlayed = false;
                    this.setImpactPose(3);
                    break;
                case 6:
                    this.setImpactPose(0);
                    break;
                case 7:
                    GameCanvas.hitSoundPlayed = false;
                    this.setImpactPose(0);
                    break;
                case 8:
                    GameCanvas.hitSoundPlayed = false;
                    GameCanvas.fallIndex = 0;
                    GameCanvas.impactOn = false;
                    GameCanvas.nextState = 5;
                    this.advanceNextPhase();
                    break;
                default:
                    break;
            }
        }
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
            graphics2 = graphics;
            image = GameCanvas.buttonImages[GameCanvas.imageIndex];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
    }

    // Places the figure at the current step of the impact sequence and advances it.
    private void setImpactPose(final int image) {
        // Uses entries 0 to 7 of the table shared with the death sequence, then advances the
        // index.
        GameCanvas.drawX = GameCanvas.pulseXs[GameCanvas.fallIndex];
        GameCanvas.drawY = GameCanvas.pulseYs[GameCanvas.fallIndex];
        GameCanvas.bgX = GameCanvas.pulseLeftXs[GameCanvas.fallIndex];
        GameCanvas.bgY = GameCanvas.pulseLeftYs[GameCanvas.fallIndex];
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.imageIndex = image;
        ++GameCanvas.fallIndex;
    }

    /**
     * Flash reaction run by flashAnimOn: one step per frame, seven poses from flashXs and
     * tabImages with the hit sound at step 1, then nextState 6 and advanceNextPhase.
     */
    private void drawFlashSequence(final Graphics graphics) {
        if (!GameCanvas.flashAnimOn) {
            return;
        }
        GameCanvas.backLocked = true;
        if (!timerRunning(6, GameCanvas.timer6, 0L)) {
            switch (GameCanvas.rollIndex) {
                case 0:
                    this.setFlashPose(0);
                    break;
                case 1:
                    this.setFlashPose(1);
                    this.playHitSound();
                    FoofaMIDlet.vibrate();
                    break;
                case 2:
                    GameCanvas.hitSoundPlayed = false;
                    this.setFlashPose(1);
                    break;
                case 3:
                    this.setFlashPose(0);
                    break;
                case 4:
                    this.setFlashPose(2);
                    FoofaMIDlet.vibrate();
                    break;
                case 5:
                    GameCanvas.hitSoundPlayed = false;
                    this.setFlashPose(2);
                    break;
                case 6:
                    this.setFlashPose(3);
                    break;
                case 7:
                    GameCanvas.hitSoundPlayed = false;
                    GameCanvas.rollIndex = 0;
                    GameCanvas.flashAnimOn = false;
                    GameCanvas.nextState = 6;
                    this.advanceNextPhase();
                    break;
                default:
                    break;
            }
        }
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
            graphics2 = graphics;
            image = GameCanvas.tabImages[GameCanvas.flashFrame];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
    }

    // Places the figure at the current step of the flash sequence and advances it.
    private void setFlashPose(final int frame) {
        // flashFrame indexes tabImages, which has four slots, so callers pass 0 to 3.
        GameCanvas.drawX = GameCanvas.flashXs[GameCanvas.rollIndex];
        GameCanvas.drawY = GameCanvas.flashYs[GameCanvas.rollIndex];
        GameCanvas.bgX = GameCanvas.flashLeftXs[GameCanvas.rollIndex];
        GameCanvas.bgY = GameCanvas.flashLeftYs[GameCanvas.rollIndex];
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.flashFrame = frame;
        ++GameCanvas.rollIndex;
    }

    /**
     * Spin reaction run by spinOn: one step per frame, five poses from fallXs and fallYs with card
     * images 0, 0, 1, 2, 2, then nextState 8 and advanceNextPhase.
     */
    private void drawSpinSequence(final Graphics graphics) {
        if (!GameCanvas.spinOn) {
            return;
        }
        GameCanvas.backLocked = true;
        if (!timerRunning(8, GameCanvas.timer8, 0L)) {
            switch (GameCanvas.dropIndex) {
                case 0:
                    this.setFallPose(0);
                    this.playHitSound();
                    break;
                case 1:
                    GameCanvas.hitSoundPlayed = false;
                    this.setFallPose(0);
                    break;
                case 2:
                    this.setFallPose(1);
                    break;
                case 3:
                    this.setFallPose(2);
                    FoofaMIDlet.vibrate();
                    break;
                case 4:
                    GameCanvas.hitSoundPlayed = false;
                    this.setFallPose(2);
                    break;
                case 5:
                    GameCanvas.hitSoundPlayed = false;
                    GameCanvas.dropIndex = 0;
                    GameCanvas.spinOn = false;
                    GameCanvas.nextState = 8;
                    this.advanceNextPhase();
                    break;
                default:
                    break;
            }
        }
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
            graphics2 = graphics;
            image = GameCanvas.cardImages[GameCanvas.dropImageIndex];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    // Places the figure at the current step of the fall track and advances it.
    private void setFallPose(final int card) {
        // Reads entry dropIndex of the five-entry fall tables, then advances it.
        GameCanvas.drawX = GameCanvas.fallXs[GameCanvas.dropIndex];
        GameCanvas.drawY = GameCanvas.fallYs[GameCanvas.dropIndex];
        GameCanvas.bgX = GameCanvas.fallLeftXs[GameCanvas.dropIndex];
        GameCanvas.bgY = GameCanvas.fallLeftYs[GameCanvas.dropIndex];
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.dropImageIndex = card;
        ++GameCanvas.dropIndex;
    }

    /**
     * Pair reaction run by dropOn: five poses from pairXs and pairYs with card images 3, 3, 1, 4,
     * 4, then nextState 7 and advanceNextPhase. It shares dropIndex with drawSpinSequence;
     * advanceNextPhase starts only one of them at a time.
     */
    private void drawDeathAnim(final Graphics graphics) {
        if (!GameCanvas.dropOn) {
            return;
        }
        GameCanvas.backLocked = true;
        if (!timerRunning(7, GameCanvas.timer7, 0L)) {
            switch (GameCanvas.dropIndex) {
                case 0:
                    this.setPairPose(3);
                    this.playHitSound();
                    break;
                case 1:
                    GameCanvas.hitSoundPlayed = false;
                    this.setPairPose(3);
                    break;
                case 2:
                    this.setPairPose(1);
                    break;
                case 3:
                    this.setPairPose(4);
                    FoofaMIDlet.vibrate();
                    break;
                case 4:
                    GameCanvas.hitSoundPlayed = false;
                    this.setPairPose(4);
                    break;
                case 5:
                    GameCanvas.hitSoundPlayed = false;
                    GameCanvas.dropIndex = 0;
                    GameCanvas.dropOn = false;
                    GameCanvas.nextState = 7;
                    this.advanceNextPhase();
                    break;
                default:
                    break;
            }
        }
        Graphics graphics2;
        Image image;
        int n;
        int n2;
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
            graphics2 = graphics;
            image = GameCanvas.cardImages[GameCanvas.dropImageIndex];
            n = GameCanvas.drawX;
            n2 = GameCanvas.drawY;
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics2 = graphics;
            image = GameCanvas.buttonImages[4];
            n = GameCanvas.hiddenX;
            n2 = GameCanvas.hiddenY;
        }
        graphics2.drawImage(image, n, n2, 20);
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    // Places the figure at the current step of the pair track and advances it.
    private void setPairPose(final int card) {
        // Reads entry dropIndex of the five-entry pair tables, then advances it.
        GameCanvas.drawX = GameCanvas.pairXs[GameCanvas.dropIndex];
        GameCanvas.drawY = GameCanvas.pairYs[GameCanvas.dropIndex];
        GameCanvas.bgX = GameCanvas.pairLeftXs[GameCanvas.dropIndex];
        GameCanvas.bgY = GameCanvas.pairLeftYs[GameCanvas.dropIndex];
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.dropImageIndex = card;
        ++GameCanvas.dropIndex;
    }

    /**
     * Finish sequence run by finishOn, chosen by chooseStartPhase after release: eight poses along
     * spinXs, four with button image 0 and then four with card image 2, after which it stays on
     * step 8 and re-applies the message state every frame.
     */
    private void drawFinishAnim(final Graphics graphics) {
        if (!GameCanvas.finishOn) {
            return;
        }
        GameCanvas.backLocked = true;
        if (!timerRunning(9, GameCanvas.timer9, 0L)) {
            switch (GameCanvas.flashIndex) {
                case 0:
                    this.setSpinPose(0, -1);
                    this.playHitSound();
                    FoofaMIDlet.vibrate();
                    break;
                case 1:
                    GameCanvas.hitSoundPlayed = false;
                    this.setSpinPose(0, -1);
                    break;
                case 2:
                    this.setSpinPose(0, -1);
                    break;
                case 3:
                    this.setSpinPose(0, -1);
                    break;
                case 4:
                    this.setSpinPose(-1, 2);
                    break;
                case 5:
                    this.setSpinPose(-1, 2);
                    break;
                case 6:
                    this.setSpinPose(-1, 2);
                    break;
                case 7:
                    this.setSpinPose(-1, 2);
                    GameCanvas.hitSoundPlayed = false;
                    break;
                case 8:
                    // A fortune is picked only when no message, banner or dismissed reward is
                    // pending; once the player dismisses the message, rewardPending keeps it from
                    // coming back while finishOn stays set.
                    GameCanvas.nextState = 9;
                    if (!GameCanvas.messageShown && !GameCanvas.bannerOn && !GameCanvas.rewardPending) {
                        GameCanvas.fortuneId = this.randomFortune();
                        GameCanvas.rewardPending = false;
                    }
                    if (!GameCanvas.rewardPending) {
                        GameCanvas.messageShown = true;
                    }
                    GameCanvas.drawScene = true;
                    break;
                default:
                    break;
            }
        }
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
            // A -1 from setSpinPose skips that image, so each step shows either the button image
            // or the card image.
            if (GameCanvas.imageIndex >= 0) {
                graphics.drawImage(GameCanvas.buttonImages[GameCanvas.imageIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
            }
            if (GameCanvas.dropImageIndex >= 0) {
                graphics.drawImage(GameCanvas.cardImages[GameCanvas.dropImageIndex], GameCanvas.drawX, GameCanvas.drawY, 20);
            }
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics.drawImage(GameCanvas.buttonImages[4], GameCanvas.hiddenX, GameCanvas.hiddenY, 20);
        }
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    // Places the figure at the current step of the spin track and advances it; -1 hides an image.
    private void setSpinPose(final int button, final int card) {
        // Reads entry flashIndex of the eight-entry spin tables, then advances it; steps 0 to 7
        // use all eight.
        GameCanvas.drawX = GameCanvas.spinXs[GameCanvas.flashIndex];
        GameCanvas.drawY = GameCanvas.spinYs[GameCanvas.flashIndex];
        GameCanvas.bgX = GameCanvas.spinLeftXs[GameCanvas.flashIndex];
        GameCanvas.bgY = GameCanvas.spinLeftYs[GameCanvas.flashIndex];
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.imageIndex = button;
        GameCanvas.dropImageIndex = card;
        ++GameCanvas.flashIndex;
    }

    /**
     * Drop sequence run by dropFrameOn, the other choice of chooseStartPhase: eleven steps along
     * dropXs and dropYs every 70 ms on timer slot 9, through icon 1, banner images 0 to 3, then
     * icon 0 with banner overlays 4 to 7, ending with a random message and the idle loop.
     */
    private void drawDropSequence(final Graphics graphics) {
        if (!GameCanvas.dropFrameOn) {
            return;
        }
        GameCanvas.backLocked = true;
        // Unlike the other sequences, the current step's state is set on every frame and the index
        // advances afterwards, at the bottom.
        switch (GameCanvas.flashIndex) {
            case 0:
                this.setDropPose();
                GameCanvas.sideX = GameCanvas.dotX;
                GameCanvas.sideY = GameCanvas.dotY;
                GameCanvas.sideX2 = GameCanvas.barX;
                GameCanvas.sideY2 = GameCanvas.barY;
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.iconSheet[1];
                break;
            case 1:
                this.setDropPose();
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.bannerImages[0];
                break;
            case 2:
                this.setDropPose();
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.bannerImages[1];
                break;
            case 3:
                this.setDropPose();
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.bannerImages[2];
                break;
            case 4: {
                this.setDropPose();
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.bannerImages[3];
                final long currentTimeMillis = System.currentTimeMillis();
                // At step 4, more than 4000 ms after the press phase began, the sequence goes back
                // to the start once; clearing rewardStartTime keeps it from repeating.
                if (GameCanvas.rewardStartTime > 0L && currentTimeMillis - GameCanvas.rewardStartTime > 4000L) {
                    GameCanvas.flashIndex = 0;
                    GameCanvas.rewardStartTime = 0L;
                }
                break;
            }
            case 5:
                this.setDropPose();
                GameCanvas.overlayX = GameCanvas.bannerX;
                GameCanvas.overlayY = GameCanvas.bannerY;
                GameCanvas.overlayIndex = 4;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.iconSheet[0];
                break;
            case 6:
                this.setDropPose();
                GameCanvas.overlayX = GameCanvas.bannerX;
                GameCanvas.overlayY = GameCanvas.bannerY;
                GameCanvas.overlayIndex = 5;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.iconSheet[0];
                break;
            case 7:
                this.setDropPose();
                GameCanvas.overlayX = GameCanvas.bannerX;
                GameCanvas.overlayY = GameCanvas.bannerY;
                GameCanvas.overlayIndex = 6;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.iconSheet[0];
                break;
            case 8:
                this.setDropPose();
                GameCanvas.overlayX = GameCanvas.bannerX;
                GameCanvas.overlayY = GameCanvas.bannerY;
                GameCanvas.overlayIndex = 7;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.iconSheet[0];
                break;
            case 9:
                this.setDropPose();
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.bgFrame = 1;
                GameCanvas.currentImage = GameCanvas.iconSheet[0];
                break;
            case 10:
                // End: figure back at the start pose, idle loop running and a random message
                // shown.
                GameCanvas.flashIndex = 0;
                GameCanvas.dropFrameOn = false;
                GameCanvas.animIndex = 0;
                GameCanvas.overlayX = 0;
                GameCanvas.overlayY = 0;
                GameCanvas.drawX = GameCanvas.startX;
                GameCanvas.drawY = GameCanvas.startY;
                GameCanvas.actionReady = true;
                GameCanvas.fortuneId = this.randomFortune();
                GameCanvas.hitSoundPlayed = false;
                GameCanvas.messageShown = true;
                GameCanvas.drawScene = true;
                break;
            default:
                break;
        }
        // dropFrameOn is checked so the reset to 0 at step 10 is not advanced.
        if (!timerRunning(9, GameCanvas.timer9, 70L) && GameCanvas.dropFrameOn) {
            ++GameCanvas.flashIndex;
        }
        if (GameCanvas.hudVisible) {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.bgX, GameCanvas.bgY, 20);
            graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame], GameCanvas.cellX, GameCanvas.cellY, 20);
            if (GameCanvas.sideX > 0 && GameCanvas.sideY > 0) {
                graphics.drawImage(GameCanvas.hudImages[GameCanvas.bgFrame + 1], GameCanvas.sideX, GameCanvas.sideY, 20);
            }
            graphics.drawImage(GameCanvas.currentImage, GameCanvas.drawX, GameCanvas.drawY, 20);
            if (GameCanvas.overlayX > 0 && GameCanvas.overlayY > 0) {
                graphics.drawImage(GameCanvas.bannerImages[GameCanvas.overlayIndex], GameCanvas.overlayX, GameCanvas.overlayY, 20);
            }
        }
        else {
            graphics.drawImage(GameCanvas.hudImages[0], GameCanvas.baseX, GameCanvas.baseY, 20);
            graphics.drawImage(GameCanvas.buttonImages[4], GameCanvas.hiddenX, GameCanvas.hiddenY, 20);
        }
        graphics.drawImage(GameCanvas.hudImages[4], GameCanvas.endX, GameCanvas.endY, 20);
    }

    // Common positions for one step of the drop sequence; arm slots cleared.
    private void setDropPose() {
        // Sets the figure from the drop tables and the slot layer on every step and clears both
        // side layers; step 0 sets the side layers again after this call.
        GameCanvas.drawX = GameCanvas.dropXs[GameCanvas.flashIndex];
        GameCanvas.drawY = GameCanvas.dropYs[GameCanvas.flashIndex];
        GameCanvas.bgX = GameCanvas.baseX;
        GameCanvas.bgY = GameCanvas.baseY;
        GameCanvas.endX = GameCanvas.rightX;
        GameCanvas.endY = GameCanvas.rightY;
        GameCanvas.cellX = GameCanvas.slotX;
        GameCanvas.cellY = GameCanvas.slotY;
        GameCanvas.sideX = 0;
        GameCanvas.sideY = 0;
        GameCanvas.sideX2 = 0;
        GameCanvas.sideY2 = 0;
    }

    /**
     * Leaves gameplay for the main menu, from back in gameplay or from resumeGame. During the
     * finish sequence the figure is restored and bossVisible keeps its last pose drawn; otherwise
     * the figure returns to the idle start. fadeOut without fadeIn then starts the closing
     * shutter.
     */
    private static void advanceToScene() {
        if (GameCanvas.currentScene == GameCanvas.gameplayScene) {
            GameCanvas.messageShown = false;
            GameCanvas.cueReady = false;
            if (!GameCanvas.finishOn) {
                resetFlags();
                GameCanvas.drawX = GameCanvas.startX;
                GameCanvas.drawY = GameCanvas.startY;
                GameCanvas.animIndex = 0;
                GameCanvas.actionReady = true;
            }
            else {
                resetFlags();
                GameCanvas.hudVisible = true;
                GameCanvas.bossVisible = true;
                GameCanvas.flashOn = false;
                GameCanvas.bannerOn = false;
            }
            GameCanvas.drawScene = false;
            GameCanvas.fadeOut = true;
            GameCanvas.fadeIn = false;
            GameCanvas.menuY = 39;
            if (GameCanvas.moreGamesEnabled) {
                GameCanvas.menuY -= GameCanvas.lineHeight;
            }
            GameCanvas.currentScene = GameCanvas.mainMenuScene;
            GameCanvas.currentScene.selected = 0;
            ItemList.cursorImage = GameCanvas.cursorNormalImage;
            GameCanvas.currentScene.activate();
        }
    }

    /**
     * Fills the screen with frameCount + 1 rows of the current logo frame, centred at x 65 (anchor
     * 17 is Graphics.TOP | Graphics.HCENTER); with rowHeight 20, frameCount is 6 and rows sit at y
     * 0, 20, ..., 120.
     */
    private static void drawLogoStrip(final Graphics graphics) {
        if (!GameCanvas.showFrames) {
            return;
        }
        int n = 0;
        for (int i = 0; i <= GameCanvas.frameCount; ++i) {
            graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n, 17);
            n += GameCanvas.rowHeight;
        }
    }

    /**
     * Forward logo animation after the title has left: frames 0 to 3, one per paint, each after a
     * frameDelay sleep inside paint. Frame 0 also stops the static strip and plays sound 4; after
     * frame 3 the opening shutter takes over.
     */
    private void drawFadeIn(final Graphics graphics) {
        if (!GameCanvas.frameAnimOn) {
            return;
        }
        if (!GameCanvas.frameAnimForward) {
            return;
        }
        try {
            Thread.sleep(this.frameDelay);
        }
        catch (final Exception ex) {}
        switch (GameCanvas.frameIndex) {
            case 0:
                GameCanvas.showFrames = false;
                playSoundEffect(4, false);
                ++GameCanvas.frameIndex;
                break;
            case 1:
                ++GameCanvas.frameIndex;
                break;
            case 2:
                ++GameCanvas.frameIndex;
                break;
            case 3:
                GameCanvas.frameAnimOn = false;
                GameCanvas.frameAnimForward = false;
                // animStep = frameCount makes drawShutter start with every row present.
                GameCanvas.animStep = GameCanvas.frameCount;
                GameCanvas.fadeOut = true;
                GameCanvas.fadeIn = true;
                break;
            default:
                break;
        }
        int n = 0;
        for (int i = 0; i <= GameCanvas.frameCount; ++i) {
            graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n, 17);
            n += GameCanvas.rowHeight;
        }
    }

    /**
     * Reverse logo animation after the closing shutter: frames 3 down to 0. At frame 3 menu
     * handling is switched back on; at 0 gameplay flags are reset, the static strip returns and
     * the title rise starts.
     */
    private void drawFadeOut(final Graphics graphics) {
        if (!GameCanvas.frameAnimOn) {
            return;
        }
        if (GameCanvas.frameAnimForward) {
            return;
        }
        try {
            Thread.sleep(this.frameDelay);
        }
        catch (final Exception ex) {}
        switch (GameCanvas.frameIndex) {
            case 0:
                GameCanvas.bossVisible = false;
                GameCanvas.showFrames = true;
                GameCanvas.frameAnimOn = false;
                GameCanvas.frameAnimForward = true;
                GameCanvas.cueReady = false;
                GameCanvas.fadeOut = false;
                GameCanvas.animStep = 0;
                resetFlags();
                GameCanvas.transitionIn = true;
                break;
            case 1:
                --GameCanvas.frameIndex;
                break;
            case 2:
                --GameCanvas.frameIndex;
                break;
            case 3:
                playSoundEffect(4, false);
                GameCanvas.showFrames = false;
                GameCanvas.inMenus = true;
                --GameCanvas.frameIndex;
                break;
            default:
                break;
        }
        int n = 0;
        for (int i = 0; i <= GameCanvas.frameCount; ++i) {
            graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n, 17);
            n += GameCanvas.rowHeight;
        }
    }

    /**
     * Opening shutter: removes one logo row per frame until animStep is 0, drawing a hanging icon
     * at the lowest row. At 0 the game goes live: scene drawn, menu handling off, input unlocked
     * and the idle flash armed.
     */
    private void drawShutter(final Graphics graphics) {
        if (!GameCanvas.fadeOut) {
            return;
        }
        if (!GameCanvas.fadeIn) {
            return;
        }
        int n = 0;
        switch (GameCanvas.animStep) {
            case 0:
                GameCanvas.fadeOut = false;
                GameCanvas.fadeIn = false;
                GameCanvas.drawScene = true;
                GameCanvas.cueReady = true;
                GameCanvas.pulseOn = true;
                GameCanvas.flashOn = true;
                GameCanvas.inMenus = false;
                this.inputLocked = false;
                break;
            default:
                --GameCanvas.animStep;
                break;
        }
        for (int i = 0; i <= GameCanvas.animStep; ++i) {
            graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n, 17);
            if (i == GameCanvas.animStep) {
                // Icon x is 130 minus twice the icon height, and its y is 43 plus half the removed
                // row count in rows: with frameCount 6, rowHeight 20 and last row i = 4, y is 43 +
                // 1 * 20 = 63.
                final int n2 = 130 - GameCanvas.iconImage.getHeight() * 2;
                final int n3 = 43 + (GameCanvas.frameCount - i) / 2 * GameCanvas.rowHeight;
                graphics.drawLine(n2 + GameCanvas.iconImage.getHeight() / 2, 0, n2 + GameCanvas.iconImage.getHeight() / 2, n3);
                graphics.drawImage(GameCanvas.iconImage, n2, n3, 20);
                // frameCount - animStep extra copies are stacked 2 pixels apart at the last row,
                // so removed rows pile up there.
                for (int n4 = GameCanvas.frameCount - GameCanvas.animStep, j = 0; j < n4; ++j) {
                    graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n + 2 * j, 17);
                }
            }
            n += GameCanvas.rowHeight;
        }
    }

    /**
     * Closing shutter on the way out of gameplay: adds one row per frame until frameCount with
     * input locked, then starts drawFadeOut at frame 3 and clears fadeOut so neither shutter layer
     * runs again.
     */
    private void drawShutterClose(final Graphics graphics) {
        if (!GameCanvas.fadeOut) {
            return;
        }
        if (GameCanvas.fadeIn) {
            return;
        }
        this.inputLocked = true;
        int n = 0;
        if (GameCanvas.animStep < GameCanvas.frameCount) {
            ++GameCanvas.animStep;
        }
        else {
            GameCanvas.cueReady = false;
            GameCanvas.rewardStartTime = 0L;
            GameCanvas.fadeOut = false;
            GameCanvas.fadeIn = true;
            GameCanvas.frameAnimOn = true;
            GameCanvas.frameAnimForward = false;
            GameCanvas.frameIndex = 3;
        }
        for (int i = 0; i <= GameCanvas.animStep; ++i) {
            graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n, 17);
            if (i == GameCanvas.animStep) {
                final int n2 = 130 - GameCanvas.iconImage.getHeight() * 2;
                final int n3 = 43 + (GameCanvas.frameCount - i) / 2 * GameCanvas.rowHeight;
                graphics.drawLine(n2 + GameCanvas.iconImage.getHeight() / 2, 0, n2 + GameCanvas.iconImage.getHeight() / 2, n3);
                graphics.drawImage(GameCanvas.iconImage, n2, n3, 20);
                for (int n4 = GameCanvas.frameCount - GameCanvas.animStep, j = 0; j < n4; ++j) {
                    graphics.drawImage(GameCanvas.logoFrames[GameCanvas.frameIndex], 65, n + 2 * j, 17);
                }
            }
            n += GameCanvas.rowHeight;
        }
    }

    private static void drawLogoOverlay(final Graphics graphics) {
        if (GameCanvas.showLogo) {
            graphics.drawImage(GameCanvas.uiImages[4], 65, 0, 17);
        }
    }

    /**
     * Loads /logo.png on first use and centres it (anchor 3, HCENTER | VCENTER); a missing image
     * leaves a white screen and is tried again each frame.
     */
    private void drawSplash(final Graphics graphics) {
        if (this.splashActive) {
            try {
                if (GameCanvas.logoImage == null) {
                    GameCanvas.logoImage = Image.createImage("/logo.png");
                }
            }
            catch (final Exception ex) {}
            if (GameCanvas.logoImage != null) {
                graphics.drawImage(GameCanvas.logoImage, 65, 65, 3);
            }
        }
    }

    /**
     * Title leaving: while transitionIn and transitionOut are both set, moves the title up one row
     * per frame from fadeIndex 0 to -9 with input locked. At -9 it carries out the pending menu
     * choice: about, help, the cover page, or, for start, the first gameplay phase and the forward
     * logo animation.
     */
    private void drawTitleFade(final Graphics graphics) {
        if (!GameCanvas.transitionIn) {
            return;
        }
        if (!GameCanvas.transitionOut) {
            return;
        }
        this.inputLocked = true;
        switch (GameCanvas.fadeIndex) {
            case -9: {
                GameCanvas.showLogo = false;
                GameCanvas.transitionOut = false;
                GameCanvas.fadeIndex = -9;
                GameCanvas.transitionIn = false;
                if (GameCanvas.aboutChosen) {
                    GameCanvas.drawScene = true;
                    GameCanvas.currentScene = GameCanvas.aboutScene;
                    GameCanvas.currentScene.activate();
                    this.inputLocked = false;
                    break;
                }
                if (GameCanvas.helpChosen) {
                    GameCanvas.drawScene = true;
                    GameCanvas.currentScene = GameCanvas.helpScene;
                    GameCanvas.currentScene.activate();
                    this.inputLocked = false;
                    break;
                }
                if (GameCanvas.moreGamesRequested) {
                    GameCanvas.menuMode = 1;
                    GameCanvas.drawScene = true;
                    GameCanvas.currentScene = GameCanvas.moreGamesScene;
                    GameCanvas.currentScene.parent = GameCanvas.mainMenuScene;
                    GameCanvas.currentScene.activate();
                    this.inputLocked = false;
                    break;
                }
                GameCanvas.animIndex = 0;
                // Slots 0 and 10 are set to 10 ms after the epoch, far past their intervals, so
                // whichever of the idle or roll sequences chooseNextPhase picks takes its first
                // step on the next frame.
                GameCanvas.timer0 = 10L;
                GameCanvas.timer10 = 10L;
                this.chooseNextPhase();
                this.inputLocked = true;
                GameCanvas.frameAnimOn = true;
                GameCanvas.frameAnimForward = true;
                GameCanvas.frameIndex = 0;
                break;
            }
            default: {
                GameCanvas.showLogo = false;
                --GameCanvas.fadeIndex;
                break;
            }
        }
        // y is rowHeight * fadeIndex: with rowHeight 20, -9 puts the title at -180, above the
        // screen.
        graphics.drawImage(GameCanvas.uiImages[4], 65, GameCanvas.rowHeight * GameCanvas.fadeIndex, 17);
    }

    /**
     * Title arriving: fadeIndex climbs from -9 to 0, one row per frame. At 0 the title shows, the
     * scene is drawn, input unlocks, menu music starts, and transitionOut is set so the next
     * transitionIn runs drawTitleFade instead.
     */
    private void drawTitleRise(final Graphics graphics) {
        if (!GameCanvas.transitionIn) {
            return;
        }
        if (GameCanvas.transitionOut) {
            return;
        }
        if (GameCanvas.fadeIndex < 0) {
            GameCanvas.showLogo = false;
            ++GameCanvas.fadeIndex;
        }
        else {
            GameCanvas.showLogo = true;
            GameCanvas.drawScene = true;
            GameCanvas.transitionOut = true;
            GameCanvas.fadeIndex = 0;
            GameCanvas.transitionIn = false;
            this.inputLocked = false;
            playSoundEffect(0, false);
        }
        graphics.drawImage(GameCanvas.uiImages[4], 65, GameCanvas.rowHeight * GameCanvas.fadeIndex, 17);
    }

    private static void openSoundQuestion() {
        GameCanvas.menuY = 65;
        GameCanvas.currentScene = GameCanvas.soundQuestionScene;
        GameCanvas.currentScene.selected = 0;
        GameCanvas.currentScene.activate();
    }

    /**
     * Language list with six items, text ids 41 to 46; the selected index becomes the language
     * slot in saveLanguage.
     */
    private static void createLanguageScene() {
        GameCanvas.languageScene = new ItemList(130, 130, 1);
        final Item item = new Item(41, 1, GameCanvas.lineHeight);
        final Item item1 = new Item(42, 1, GameCanvas.lineHeight);
        final Item item2 = new Item(43, 1, GameCanvas.lineHeight);
        final Item item3 = new Item(44, 1, GameCanvas.lineHeight);
        final Item item4 = new Item(45, 1, GameCanvas.lineHeight);
        final Item item5 = new Item(46, 1, GameCanvas.lineHeight);
        new TextScreen(135, 125, 23, 1, GameCanvas.lineHeight, 1, 5, false).parent = GameCanvas.languageScene;
        GameCanvas.languageScene.addItem(item);
        GameCanvas.languageScene.addItem(item1);
        GameCanvas.languageScene.addItem(item2);
        GameCanvas.languageScene.addItem(item3);
        GameCanvas.languageScene.addItem(item4);
        GameCanvas.languageScene.addItem(item5);
        GameCanvas.languageScene.parent = GameCanvas.mainMenuScene;
    }

    /**
     * Row order sets the indices handleKey switches on: 0 soundToggle, 1 vibrateToggle, 2
     * languageSelector.
     */
    private static void createSettingsScene() {
        GameCanvas.settingsScene = new ItemList(130, 130, 1);
        GameCanvas.settingsScene.addItem(GameCanvas.soundToggle);
        GameCanvas.settingsScene.addItem(GameCanvas.vibrateToggle);
        GameCanvas.settingsScene.addItem(GameCanvas.languageSelector);
        GameCanvas.settingsScene.parent = GameCanvas.mainMenuScene;
    }

    /**
     * Draws the soft-key labels for the current scene on the bottom line, left at x 5 and right at
     * x 125; 4 and 8 match Graphics.LEFT and Graphics.RIGHT.
     */
    private static void drawSoftKeys(final Graphics graphics) {
        if (GameCanvas.currentScene == GameCanvas.gameplayScene) {
            // The left gameplay label switches between ids 37 and 39 depending on whether a
            // message is shown.
            SpriteRenderer.drawSprite(GameCanvas.messageShown ? 37 : 39, 5, 130 - GameCanvas.lineHeight, graphics, 4, 1);
            SpriteRenderer.drawSprite(38, 125, 130 - GameCanvas.lineHeight, graphics, 8, 1);
        }
        if (GameCanvas.currentScene == GameCanvas.mainMenuScene) {
            SpriteRenderer.drawSprite(23, 5, 130 - GameCanvas.lineHeight, graphics, 4, 1);
        }
        if (GameCanvas.currentScene == GameCanvas.languageScene) {
            if (GameCanvas.currentScene.parent == GameCanvas.settingsScene) {
                SpriteRenderer.drawSprite(23, 5, 130 - GameCanvas.lineHeight, graphics, 4, 1);
                SpriteRenderer.drawSprite(36, 125, 130 - GameCanvas.lineHeight, graphics, 8, 1);
            }
            else {
                SpriteRenderer.drawSprite(23, 5, 130 - GameCanvas.lineHeight, graphics, 4, 1);
            }
        }
        if (GameCanvas.currentScene == GameCanvas.settingsScene) {
            SpriteRenderer.drawSprite(23, 5, 130 - GameCanvas.lineHeight, graphics, 4, 1);
            SpriteRenderer.drawSprite(36, 125, 130 - GameCanvas.lineHeight, graphics, 8, 1);
        }
        if (GameCanvas.currentScene == GameCanvas.helpScene || GameCanvas.currentScene == GameCanvas.aboutScene) {
            SpriteRenderer.drawSprite(36, 125, 130 - GameCanvas.lineHeight, graphics, 8, 1);
        }
        if (GameCanvas.currentScene == GameCanvas.exitQuestionScene || GameCanvas.currentScene == GameCanvas.soundQuestionScene) {
            SpriteRenderer.drawSprite(21, 5, 130 - GameCanvas.lineHeight, graphics, 4, 1);
            SpriteRenderer.drawSprite(22, 125, 130 - GameCanvas.lineHeight, graphics, 8, 1);
        }
    }

    private void loadIconImages() {
        // Each array size caps how many records its file can supply; loadImageSet stops with an
        // exception on extra records after filling the array.
        GameCanvas.iconSheet = new Image[19];
        this.loadImageSet("icons.bin", GameCanvas.iconSheet);
    }

    private void loadButtonImages() {
        GameCanvas.buttonImages = new Image[6];
        this.loadImageSet(GameCanvas.buttonPath, GameCanvas.buttonImages);
    }

    private void loadTabImages() {
        GameCanvas.tabImages = new Image[4];
        this.loadImageSet(GameCanvas.tabPath, GameCanvas.tabImages);
    }

    private void loadCardImages() {
        GameCanvas.cardImages = new Image[7];
        this.loadImageSet(GameCanvas.cardPath, GameCanvas.cardImages);
    }

    private void loadBannerImages() {
        GameCanvas.bannerImages = new Image[8];
        this.loadImageSet(GameCanvas.bannerPath, GameCanvas.bannerImages);
    }

    private void loadHudImages() {
        GameCanvas.hudImages = new Image[11];
        this.loadImageSet("hud.bin", GameCanvas.hudImages);
    }

    private void loadUiImages() {
        GameCanvas.uiImages = new Image[12];
        this.loadImageSet("ui.bin", GameCanvas.uiImages);
        // Set before the cursor and logo work below, so menu layers can start once this stage
        // ends.
        GameCanvas.hudReady = true;
        GameCanvas.cursorNormalImage = GameCanvas.uiImages[5];
        GameCanvas.cursorBlinkImage = GameCanvas.uiImages[6];
        GameCanvas.cursorUpImage = GameCanvas.uiImages[7];
        GameCanvas.cursorDownImage = GameCanvas.uiImages[8];
        GameCanvas.iconImage = GameCanvas.uiImages[9];
        // Help and about reuse the same two frame images, so loading stage 4 must have created
        // both screens.
        GameCanvas.helpScene.topImage = GameCanvas.uiImages[10];
        GameCanvas.helpScene.bottomImage = GameCanvas.uiImages[11];
        GameCanvas.aboutScene.topImage = GameCanvas.uiImages[10];
        GameCanvas.aboutScene.bottomImage = GameCanvas.uiImages[11];
        sliceLogoFrames();
    }

    /**
     * Moves the first four ui images into logoFrames and clears them from uiImages; the null check
     * makes it run only once.
     */
    private static void sliceLogoFrames() {
        if (GameCanvas.logoFrames == null) {
            GameCanvas.logoFrames = new Image[4];
            for (int i = 0; i < 4; ++i) {
                GameCanvas.logoFrames[i] = GameCanvas.uiImages[i];
                GameCanvas.uiImages[i] = null;
            }
            // rowHeight comes from the first frame: with a 20 pixel frame, frameCount is 130 / 20
            // = 6 and animStep starts at 6.
            GameCanvas.rowHeight = GameCanvas.logoFrames[0].getHeight();
            GameCanvas.frameCount = 130 / GameCanvas.rowHeight;
            GameCanvas.animStep = GameCanvas.frameCount;
        }
    }

    /**
     * Applies a language index everywhere it is kept: selector, SpriteRenderer slot and savedSlot,
     * then saves.
     */
    private static void saveLanguage(final int frame) {
        GameCanvas.languageSelector.frame = frame;
        SpriteRenderer.setSlot(GameCanvas.midlet, GameCanvas.languageSelector.frame);
        GameCanvas.savedSlot = GameCanvas.languageSelector.frame;
        FoofaMIDlet.save();
    }

    /**
     * Runs once during the splash: loads saved values, sets up SpriteRenderer slots, applies the
     * saved language or slot 0 when none is saved, and reads lineHeight for that language.
     */
    private static void loadSettings() {
        if (!GameCanvas.settingsLoaded) {
            FoofaMIDlet.load();
            SpriteRenderer.initSlots(GameCanvas.midlet, false, true);
            int savedSlot = 0;
            if (GameCanvas.savedSlot != -1) {
                savedSlot = GameCanvas.savedSlot;
            }
            SpriteRenderer.setSlot(GameCanvas.midlet, savedSlot);
            GameCanvas.lineHeight = SpriteRenderer.getValue(0);
            GameCanvas.settingsLoaded = true;
        }
    }

    /**
     * Runs in the constructor: reads up to maxCovers link properties named "1", "2", "3" and the
     * cover images, and turns more games off when the first cover is missing.
     */
    private void loadAppProperties() {
        this.coverCount = 0;
        GameCanvas.gameLinks = new String[this.maxCovers];
        for (int i = 0; i < this.maxCovers; ++i) {
            GameCanvas.gameLinks[i] = GameCanvas.midlet.getAppProperty("" + (i + 1));
        }
        GameCanvas.coverImages = new Image[this.maxCovers];
        try {
            this.loadImageSet(GameCanvas.coverPath, GameCanvas.coverImages);
        }
        catch (final Exception ex) {}
        // Only the first cover decides; later null covers still count in coverCount.
        if (GameCanvas.coverImages[0] == null) {
            GameCanvas.moreGamesEnabled = false;
            return;
        }
        this.coverCount = GameCanvas.coverImages.length;
        try {
            final String appProperty = FoofaMIDlet.instance.getAppProperty("MoreGames");
            if (appProperty != null) {
                this.moreGamesText = appProperty.toUpperCase();
            }
        }
        catch (final Exception ex2) {}
    }

    /**
     * Returns the message text id. The anonymous object's initializer only totals the weights and
     * throws on a negative one; pick returns FoofaMIDlet.getRandom(0, 19) directly, and any
     * exception leaves the id at 0.
     */
    private int randomFortune() {
        int pick = 0;
        try {
            final int[] weights = new int[2];
            weights[0] = 0;
            weights[1] = 1;
            pick = new Object() {
                public int[] cumulative;
                public int total = 0;

                {
                    this.cumulative = new int[weights.length];
                    for (int i = 0; i < weights.length; ++i) {
                        if (weights[i] < 0) {
                            throw new Exception("Wrong distribution: w[" + i + "]<0!");
                        }
                        this.total += weights[i];
                        this.cumulative[i] = weights[i];
                    }
                }

                public final int pick(final int n, final int n2) {
                    return FoofaMIDlet.getRandom(n, n2);
                }
            }.pick(0, 19);
        }
        catch (final Exception ex) {}
        return pick;
    }

    /**
     * Weights hold 0 to 3 at their own indices, so the result equals the random index from
     * getRandom(0, 3): 0 starts impactOn, 1 flashAnimOn, 2 dropOn, 3 spinOn in advanceNextPhase.
     */
    private int pickRandomState() {
        int n = 0;
        try {
            final int[] weights = new int[4];
            weights[0] = 0;
            weights[1] = 1;
            weights[2] = 2;
            weights[3] = 3;
            n = weights[new Object() {
                public int[] cumulative;
                public int total = 0;

                {
                    this.cumulative = new int[weights.length];
                    for (int i = 0; i < weights.length; ++i) {
                        if (weights[i] < 0) {
                            throw new Exception("Wrong distribution: w[" + i + "]<0!");
                        }
                        this.total += weights[i];
                        this.cumulative[i] = weights[i];
                    }
                }

                public final int pick(final int n, final int n2) {
                    return FoofaMIDlet.getRandom(n, n2);
                }
            }.pick(0, 3)];
        }
        catch (final Exception ex) {
        }
        return n;
    }

    /**
     * Plays sound effect 1 at most once until a sequence clears hitSoundPlayed.
     */
    private void playHitSound() {
        if (!GameCanvas.hitSoundPlayed) {
            playSoundEffect(1, false);
            GameCanvas.hitSoundPlayed = true;
        }
    }

    /**
     * Chooses how gameplay starts after the logo animation: weights[0] = 1 keeps the idle loop,
     * weights[1] = 2 starts the roll sequence, picked by the index getRandom(0, 1) returns; an
     * exception leaves 1.
     */
    private void chooseNextPhase() {
        int n = 1;
        try {
            final int[] weights = new int[4];
            weights[0] = 1;
            weights[1] = 2;
            n = weights[new Object() {
                public int[] cumulative;
                public int total = 0;

                {
                    this.cumulative = new int[weights.length];
                    for (int i = 0; i < weights.length; ++i) {
                        if (weights[i] < 0) {
                            throw new Exception("Wrong distribution: w[" + i + "]<0!");
                        }
                        this.total += weights[i];
                        this.cumulative[i] = weights[i];
                    }
                }

                public final int pick(final int n, final int n2) {
                    return FoofaMIDlet.getRandom(n, n2);
                }
            }.pick(0, 1)];
        }
        catch (final Exception ex) {
        }
        switch (n) {
            case 1: {
                GameCanvas.hudVisible = true;
                GameCanvas.animIndex = 0;
                GameCanvas.rollOn = false;
                GameCanvas.actionReady = true;
                return;
            }
            case 2: {
                GameCanvas.hudVisible = true;
                GameCanvas.animIndex = 0;
                GameCanvas.actionReady = false;
                GameCanvas.rollOn = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Chooses the end sequence after release: value 1 starts the finish sequence only when the
     * last finished reaction set nextState 8 or 5, and otherwise, like value 2, starts the drop
     * sequence.
     */
    private void chooseStartPhase() {
        int n = 1;
        try {
            final int[] weights = new int[4];
            weights[0] = 1;
            weights[1] = 2;
            n = weights[new Object() {
                public int[] cumulative;
                public int total = 0;

                {
                    this.cumulative = new int[weights.length];
                    for (int i = 0; i < weights.length; ++i) {
                        if (weights[i] < 0) {
                            throw new Exception("Wrong distribution: w[" + i + "]<0!");
                        }
                        this.total += weights[i];
                        this.cumulative[i] = weights[i];
                    }
                }

                public final int pick(final int n, final int n2) {
                    return FoofaMIDlet.getRandom(n, n2);
                }
            }.pick(0, 1)];
        }
        catch (final Exception ex) {
        }
        switch (n) {
            case 1: {
                if (GameCanvas.nextState == 8 || GameCanvas.nextState == 5) {
                    GameCanvas.flashIndex = 0;
                    GameCanvas.finishOn = true;
                    GameCanvas.rewardPending = false;
                    return;
                }
                break;
            }
            case 2:
                break;
            default:
                return;
        }
        GameCanvas.flashIndex = 0;
        GameCanvas.dropFrameOn = true;
    }

    /**
     * Called at the end of each reaction and on a new press. While the key is held it first checks
     * the 7000 ms timeout, then starts a random reaction; after release, with the figure visible,
     * it picks an end sequence.
     */
    private void advanceNextPhase() {
        if (GameCanvas.pressActive) {
            checkRewardTimeout();
            if (GameCanvas.deathOn) {
                return;
            }
            int pick = 0;
            try {
                pick = this.pickRandomState();
            }
            catch (final Exception ex) {}
            switch (pick) {
                case 0: {
                    GameCanvas.fallIndex = 0;
                    GameCanvas.impactOn = true;
                    return;
                }
                case 1: {
                    GameCanvas.rollIndex = 0;
                    GameCanvas.flashAnimOn = true;
                    return;
                }
                case 2: {
                    GameCanvas.dropIndex = 0;
                    GameCanvas.dropOn = true;
                    return;
                }
                case 3: {
                    GameCanvas.dropIndex = 0;
                    GameCanvas.spinOn = true;
                    break;
                }
                default:
                    break;
            }
            return;
        }
        if (GameCanvas.hudVisible) {
            GameCanvas.flashIndex = 0;
            this.chooseStartPhase();
        }
    }

    /**
     * Index from getRandom(0, 6) into {0, 1, 0, 2, 0, 3, 0}: odd indices 1, 3, 5 give 1, 2, 3 and
     * even indices give 0.
     */
    private int pickRandomAnim() {
        int n = 0;
        try {
            final int[] weights = new int[7];
            weights[0] = 0;
            weights[1] = 1;
            weights[2] = 0;
            weights[3] = 2;
            weights[4] = 0;
            weights[5] = 3;
            weights[6] = 0;
            n = weights[new Object() {
                public int[] cumulative;
                public int total = 0;

                {
                    this.cumulative = new int[weights.length];
                    for (int i = 0; i < weights.length; ++i) {
                        if (weights[i] < 0) {
                            throw new Exception("Wrong distribution: w[" + i + "]<0!");
                        }
                        this.total += weights[i];
                        this.cumulative[i] = weights[i];
                    }
                }

                public final int pick(final int n, final int n2) {
                    return FoofaMIDlet.getRandom(n, n2);
                }
            }.pick(0, 6)];
        }
        catch (final Exception ex) {
        }
        return n;
    }

    /**
     * Idle chooser after an idle sequence ends: 0 keeps the standing loop, 1 runs the pulse
     * sequence, 2 the fall sequence, 3 the move sequence; the cue panel stays allowed only for the
     * standing loop.
     */
    private void resetAnimation() {
        resetFlags();
        if (!GameCanvas.pressActive) {
            GameCanvas.overlayX = 0;
            GameCanvas.overlayY = 0;
            GameCanvas.cueReady = true;
            GameCanvas.pulseOn = false;
            switch (this.pickRandomAnim()) {
                case 0: {
                    GameCanvas.cueReady = true;
                    GameCanvas.animIndex = 0;
                    GameCanvas.actionReady = true;
                    return;
                }
                case 1: {
                    GameCanvas.cueReady = false;
                    GameCanvas.animIndex = 0;
                    GameCanvas.stepAnimOn = true;
                    return;
                }
                case 2: {
                    GameCanvas.cueReady = false;
                    GameCanvas.animIndex = 0;
                    GameCanvas.fallOn = true;
                    return;
                }
                case 3: {
                    GameCanvas.cueReady = false;
                    GameCanvas.animIndex = 0;
                    GameCanvas.scrollOn = true;
                    break;
                }
                default:
                    break;
            }
            return;
        }
        GameCanvas.cueReady = true;
        GameCanvas.animIndex = 0;
        GameCanvas.actionReady = true;
    }

    /**
     * Menu cursor blink: after a random wait it shows the blink image, and timer slot 12 puts the
     * normal image back 250 ms later, unless an up or down image is showing.
     */
    private void updateCursorBlink() {
        if (GameCanvas.currentScene == GameCanvas.mainMenuScene || GameCanvas.currentScene == GameCanvas.settingsScene || GameCanvas.currentScene == GameCanvas.languageScene) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (GameCanvas.stepStart == 0L) {
                GameCanvas.stepStart = System.currentTimeMillis();
                if (ItemList.cursorImage != GameCanvas.cursorUpImage && ItemList.cursorImage != GameCanvas.cursorDownImage) {
                    ItemList.cursorImage = GameCanvas.cursorNormalImage;
                }
                int n = 1000;
                try {
                    final int[] weights = new int[5];
                    // Wait lengths in ms chosen by getRandom(0, 4); 500 appears twice, and an
                    // exception keeps 1000.
                    weights[0] = 500;
                    weights[1] = 500;
                    weights[2] = 1000;
                    weights[3] = 1500;
                    weights[4] = 2000;
                    n = weights[new Object() {
                        public int[] cumulative;
                        public int total = 0;

                        {
                            this.cumulative = new int[weights.length];
                            for (int i = 0; i < weights.length; ++i) {
                                if (weights[i] < 0) {
                                    throw new Exception("Wrong distribution: w[" + i + "]<0!");
                                }
                                this.total += weights[i];
                                this.cumulative[i] = weights[i];
                            }
                        }

                        public final int pick(final int n, final int n2) {
                            return FoofaMIDlet.getRandom(n, n2);
                        }
                    }.pick(0, 4)];
                }
                catch (final Exception ex) {}
                GameCanvas.stepDelay = n;
            }
            if (!timerRunning(12, GameCanvas.timer12, 250L)) {
                ItemList.cursorImage = GameCanvas.cursorNormalImage;
            }
            if (currentTimeMillis - GameCanvas.stepStart > GameCanvas.stepDelay) {
                if (ItemList.cursorImage != GameCanvas.cursorUpImage && ItemList.cursorImage != GameCanvas.cursorDownImage) {
                    ItemList.cursorImage = GameCanvas.cursorBlinkImage;
                }
                // Clearing stepStart makes the next frame pick a new random wait.
                GameCanvas.stepStart = 0L;
            }
        }
    }

    /**
     * Gameplay cue timer: while idle (standing loop or finish sequence) and no press is active, it
     * waits a random 500 to 2000 ms, then arms the idle flash or the finish banner and starts a
     * new wait.
     */
    private void updateDelayTimer() {
        if (GameCanvas.currentScene == GameCanvas.gameplayScene && !GameCanvas.pressActive && (GameCanvas.actionReady || GameCanvas.finishOn)) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (GameCanvas.stepStart == 0L) {
                GameCanvas.stepStart = System.currentTimeMillis();
                int n = 100;
                try {
                    final int[] weights = new int[5];
                    weights[0] = 500;
                    weights[1] = 500;
                    weights[2] = 1000;
                    weights[3] = 1500;
                    weights[4] = 2000;
                    n = weights[new Object() {
                        public int[] cumulative;
                        public int total = 0;

                        {
                            this.cumulative = new int[weights.length];
                            for (int i = 0; i < weights.length; ++i) {
                                if (weights[i] < 0) {
                                    throw new Exception("Wrong distribution: w[" + i + "]<0!");
                                }
                                this.total += weights[i];
                                this.cumulative[i] = weights[i];
                            }
                        }

                        public final int pick(final int n, final int n2) {
                            return FoofaMIDlet.getRandom(n, n2);
                        }
                    }.pick(0, 4)];
                }
                catch (final Exception ex) {}
                GameCanvas.stepDelay = n;
            }
            if (currentTimeMillis - GameCanvas.stepStart > GameCanvas.stepDelay) {
                if (GameCanvas.actionReady) {
                    GameCanvas.flashOn = true;
                    GameCanvas.pulseOn = true;
                }
                if (GameCanvas.finishOn) {
                    GameCanvas.bannerOn = true;
                }
                GameCanvas.stepStart = 0L;
            }
        }
    }

    /**
     * Two-second pause on slot 13: the first call starts it, calls within 2000 ms return true, and
     * the first call after that returns false and clears it, so the following call starts a new
     * pause.
     */
    private static boolean isPauseRunning() {
        return timerRunning(13, GameCanvas.timer13, 2000L);
    }

    /**
     * Plays nothing while resumePending is set. b forces sound on first; with sound on, 0 starts
     * the music, 4 plays sound 4, and any other number plays a tone.
     */
    private static void playSoundEffect(final int n, final boolean b) {
        if (GameCanvas.resumePending) {
            return;
        }
        if (b) {
            GameCanvas.soundToggle.frame = 0;
        }
        if (GameCanvas.soundToggle.frame == 0) {
            if (n == 0) {
                FoofaMIDlet.playSound(0);
                GameCanvas.musicStarted = true;
                return;
            }
            if (n == 4) {
                FoofaMIDlet.playSound(n);
                return;
            }
            FoofaMIDlet.playTone();
        }
    }

    /**
     * Acts only when sound is on: stops playback and, when b is true, also switches sound off.
     */
    private static void stopSoundEffect(final boolean b) {
        if (GameCanvas.soundToggle != null && GameCanvas.soundToggle.frame == 0) {
            FoofaMIDlet.stopSound();
            GameCanvas.musicStarted = false;
            if (b) {
                GameCanvas.soundToggle.frame = 1;
            }
        }
    }

    public static long getFrameDelay(final GameCanvas gameCanvas) {
        return gameCanvas.frameDelay;
    }

    /**
     * Called on each splash step; loadSettings itself works only the first time.
     */
    public static void loadAssets(final GameCanvas gameCanvas) {
        loadSettings();
    }

    /**
     * Replaces the splash image; passing null lets the next drawSplash reload it.
     */
    public static Image setLogoImage(final Image logoImage) {
        GameCanvas.logoImage = logoImage;
        return logoImage;
    }
}
