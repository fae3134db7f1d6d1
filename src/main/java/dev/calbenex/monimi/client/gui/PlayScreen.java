/*
 * A one-player rhythm-game screen: it scrolls chart notes towards a four-column strumline, scores
 * key presses by timing, and shows both players' scores and judgements. The constructor loads the
 * chart and song and starts a background clock thread. startSong sets the start time one bar ahead
 * and queues the notes, and that thread plays the sound once the clock reaches zero. Each frame
 * the notes widget moves notes from queued to active to missed or ghost lists. Key presses take
 * notes out of the active list, and hold notes go to per-direction HoldNote trackers. Scores and
 * judgements go out as packets, and the opponent's come back through addOpponentJudgement and
 * updateOpponentScore.
 */
package dev.calbenex.monimi.client.gui;

import com.google.common.collect.Iterables;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import dev.calbenex.bento_gui.client.FlowAxis;
import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.Panel;
import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.client.music.Animation;
import dev.calbenex.monimi.client.music.HoldNote;
import dev.calbenex.monimi.client.music.JudgementSprite;
import dev.calbenex.monimi.client.music.NoteSprites;
import dev.calbenex.monimi.client.music.StrumlineSprites;
import dev.calbenex.monimi.music.Chart;
import dev.calbenex.monimi.music.ChartManager;
import dev.calbenex.monimi.music.Judgement;
import dev.calbenex.monimi.music.Note;
import dev.calbenex.monimi.music.NoteDirection;
import dev.calbenex.monimi.music.Pose;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.music.TimerCounter;
import dev.calbenex.monimi.packet.C2S_Animate;
import dev.calbenex.monimi.packet.C2S_LeaveMatch;
import dev.calbenex.monimi.packet.X2X_SendJudgement;
import dev.calbenex.monimi.packet.X2X_UpdateScore;
import dev.calbenex.monimi.register.MonimiConfig;
import dev.calbenex.monimi.register.MonimiSounds;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;

/**
 * Screen that never pauses the game and draws over the world with no background. The GUI itself is
 * hidden while it is open.
 */
public class PlayScreen extends Screen {
    /**
     * Static, so stopSong can clear it without an instance. The constructor sets it to true.
     */
    public static boolean active = false;
    /**
     * The clock-polling thread made by the latest constructor. stopSong closes it, and the polling
     * task stops with it.
     */
    private static ScheduledExecutorService executor;
    private static CameraType previousCameraType = CameraType.FIRST_PERSON;
    private static boolean previousHideGui = false;
    /**
     * The song's sound instance. It is static because static stopSong must stop it.
     */
    private static SimpleSoundInstance instance;

    private SpeakersBlockEntity be;
    private StrumlineSprites
            leftStrumline = new StrumlineSprites("left"),
            downStrumline = new StrumlineSprites("down"),
            upStrumline = new StrumlineSprites("up"),
            rightStrumline = new StrumlineSprites("right");

    // Key states
    private boolean left = false, down = false, up = false, right = false;
    /**
     * One hold tracker per direction. pressNote fills it for notes with a duration, and releasing
     * that key empties it.
     */
    private HoldNote leftHold = new HoldNote(), downHold = new HoldNote(), upHold = new HoldNote(), rightHold = new HoldNote();

    private Chart chart;
    private int score = 0;

    /**
     * Starts at Long.MAX_VALUE so getTime stays negative until startSong runs. It is volatile
     * because the clock thread reads it while the game thread writes it.
     */
    private volatile long startTime = Long.MAX_VALUE;
    private volatile boolean isPlaying = false;
    /**
     * Song time of the last key press or held note. extractRenderState compares it against a
     * quarter bar to decide when to play the idle pose.
     */
    private int lastInputTime = Integer.MIN_VALUE;
    /**
     * Both timers are set up in startSong. barTimer drives the scale pulse and idleTimer the
     * idle-pose checks.
     */
    private TimerCounter barTimer = new TimerCounter(), idleTimer = new TimerCounter();
    /**
     * Whole-screen zoom factor. It jumps to 1.025 on each bar and eases back to 1.
     */
    private float scale = 1; // Animation scale

    private boolean isRightSide;

    // Sprite sizing - sizes in pixels at scale 1.0
    private final int noteSize = 33;      // Note size
    private final int tailWidth = 9;      // Hold tail width
    private final int tailHeight = 5;     // Hold tail end height
    private final int tailXOffset = 12;   // X offset of the tail under the note
    private final int tailYOffset = 17;   // Y offset from note top to start tail
    private final int splashSize = 64;    // Hit splash size
    private final int columnWidth = 38;   // Horizontal spacing between columns
    /**
     * 38 * 4 - 5 = 147 pixels: four columns, minus the gap after the last one.
     */
    private final int strumlineWidth = columnWidth * 4 - 5; // Total strumline/note area width

    /**
     * Pixels per millisecond. It comes from the config or chart value divided by 10, so a value of
     * 2 gives 0.2 px/ms.
     */
    private float scrollSpeed;
    private boolean scrollUp;
    /**
     * +1 when notes scroll down and -1 when they scroll up. It multiplies every time-based
     * vertical offset.
     */
    private int scrollSign;
    private int guiScale;
    /**
     * Sizes in physical pixels, used by renderNote, which draws under a 1/guiScale scale. With
     * guiScale 3 a note is 99 pixels wide.
     */
    private int scaledNoteSize, scaledTailWidth, scaledTailHeight;

    private int strumlineY;

    // Note queues
    private List<Note>
            missedNotes = new LinkedList<>(),
            ghostNotes = new LinkedList<>(),
            activeNotes = new LinkedList<>();
    /**
     * Chart notes that are not yet on screen, in chart order. Each frame the notes widget takes
     * them from the front once they are within 3000 ms.
     */
    private Queue<Note> queuedNotes = new LinkedList<>();
    /**
     * Splash markers, each made at hit time by pressNote or by hold processing. They are dropped
     * 160 ms after that time.
     */
    private List<Note> perfectHits = new LinkedList<>();
    private List<JudgementSprite> judgementSprites = new LinkedList<>();

    private Label leftScoreLabel, rightScoreLabel, timingLabel;

    /**
     * chartId must name a chart that ChartManager knows, because its song and scroll speed are
     * read straight away.
     */
    public PlayScreen(SpeakersBlockEntity be, Identifier chartId, boolean isRightSide) {
        super(Component.empty());
        this.be = be;
        this.isRightSide = isRightSide;

        MonimiClient.focusedSpeakers = be;

        active = true;
        chart = ChartManager.get(chartId);
        // The song is only prepared here. The clock thread plays it once the song time reaches
        // zero.
        instance = SimpleSoundInstance.forUI(MonimiSounds.getSong(chart.song().file()), 1.0F, 1.0F);

        var config = Monimi.CONFIG;
        // Dividing by 10 turns the configured speed into pixels per millisecond.
        scrollSpeed = (config.useChartScrollSpeed ? chart.scrollSpeed() : config.scrollSpeed) / 10f;
        scrollUp = config.scrollDirection == MonimiConfig.ScrollDirection.UP;
        scrollSign = scrollUp ? -1 : 1;

        // The camera type and hideGui are saved before being changed, so stopSong can put them
        // back.
        if (minecraft != null) {
            Options opt = minecraft.options;
            previousCameraType = opt.getCameraType();
            previousHideGui = opt.hideGui;
            // Looks up the enum constant by name, so it fails if no constant called
            // THIRD_PERSON_MONIMI exists on CameraType.
            opt.setCameraType(CameraType.valueOf("THIRD_PERSON_MONIMI"));
            opt.hideGui = true;
        }

        // Replaces the static executor. It must exist before stopSong is called, because stopSong
        // closes it.
        executor = Executors.newSingleThreadScheduledExecutor();
        // Polls every millisecond on its own thread. Once getTime() reaches 0 it hands the sound to
        // the game thread, unless this screen has closed by then, and isPlaying stops it from
        // playing again.
        executor.scheduleAtFixedRate(() -> {
            if (!isPlaying && getTime() >= 0) {
                isPlaying = true;
                minecraft.execute(() -> {
                    if (minecraft.screen == this) minecraft.getSoundManager().play(instance);
                });
            }
        }, 0, 1, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void init() {
        if (minecraft == null)
            return;

        Window window = minecraft.getWindow();
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();

        // The GUI scale is cached here so the physical-pixel sizes below match the current window.
        // init runs again on resize and recomputes them.
        guiScale = window.getGuiScale();
        scaledNoteSize = noteSize * guiScale;
        scaledTailWidth = tailWidth * guiScale;
        scaledTailHeight = tailHeight * guiScale;
        // The strumline sits 20 GUI pixels from the top when scrolling up, or 20 plus a note
        // height from the bottom when scrolling down.
        strumlineY = scrollUp ? 20 : height - 20 - noteSize;

        leftScoreLabel = Label.builder()
                .position(16, 16)
                .alignLeft()
                .text(Component.literal("0"))
                .build();
        rightScoreLabel = Label.builder()
                .position(width - 16 - 150, 16)
                .alignRight()
                .text(Component.literal("0"))
                .build();
        // The timing readout sits at the edge opposite the strumline, near the bottom when notes
        // scroll up.
        timingLabel = Label.builder()
                .position(width / 2 - 75, scrollUp ? height - 16 - 20 : 16)
                .text(Component.empty())
                .build();

        // Holds the four receptor sprites side by side. Each receptor picks its sprite from
        // whether its key is down and whether its hold tracker has a note.
        Panel strumline = Panel.builder()
                .dimensions(strumlineWidth, noteSize)
                .position(width / 2 - strumlineWidth / 2, strumlineY)
                .flowAxis(FlowAxis.HORIZONTAL)
                .build();
        Div leftNote = Div.builder()
                .dimensions(noteSize, noteSize)
                .renderOperations((self, render) -> {
                    render.context().blitSprite(
                            RenderPipelines.GUI_TEXTURED,
                            leftStrumline.get(left, leftHold.hasNote()),
                            self.getX(), self.getY(),
                            noteSize,
                            noteSize
                    );
                })
                .build();
        Div downNote = Div.builder()
                .dimensions(noteSize, noteSize)
                .renderOperations((self, render) -> {
                    render.context().blitSprite(
                            RenderPipelines.GUI_TEXTURED,
                            downStrumline.get(down, downHold.hasNote()),
                            self.getX(), self.getY(),
                            noteSize,
                            noteSize
                    );
                })
                .build();
        Div upNote = Div.builder()
                .dimensions(noteSize, noteSize)
                .renderOperations((self, render) -> {
                    render.context().blitSprite(
                            RenderPipelines.GUI_TEXTURED,
                            upStrumline.get(up, upHold.hasNote()),
                            self.getX(), self.getY(),
                            noteSize,
                            noteSize
                    );
                })
                .build();
        Div rightNote = Div.builder()
                .dimensions(noteSize, noteSize)
                .renderOperations((self, render) -> {
                    render.context().blitSprite(
                            RenderPipelines.GUI_TEXTURED,
                            rightStrumline.get(right, rightHold.hasNote()),
                            self.getX(), self.getY(),
                            noteSize,
                            noteSize
                    );
                })
                .build();

        strumline.addChild(leftNote);
        strumline.addChild(downNote);
        strumline.addChild(upNote);
        strumline.addChild(rightNote);

        // Draws every moving note at the same position as the strumline panel. The draw callback
        // also advances the note lists, so game state moves forward once per frame.
        Div notes = Div.builder()
                .dimensions(strumlineWidth, noteSize)
                .position(width / 2 - strumlineWidth / 2, strumlineY)
                .renderOperations((self, render) -> {
                    GuiGraphicsExtractor graphics = render.context();
                    int x = self.getX();
                    int y = self.getY();
                    int time = getTime();

                    // Hold notes are handled first, so points from ongoing holds are counted
                    // before misses are checked.
                    processHoldNotes();

                    // Missed and ghost notes stay visible until their tail is more than 1000 ms
                    // past, so they keep scrolling off screen.
                    while (!missedNotes.isEmpty() && missedNotes.getFirst().tail(time) > 1000)
                        missedNotes.removeFirst();
                    while (!ghostNotes.isEmpty() && ghostNotes.getFirst().tail(time) > 1000)
                        ghostNotes.removeFirst();
                    // A note more than 160 ms late can no longer be hit. It moves to missedNotes,
                    // costs 100 points, and the new score is sent.
                    while (!activeNotes.isEmpty() && activeNotes.getFirst().millis(time) > 160) {
                        missedNotes.add(activeNotes.removeFirst());
                        addPoints(-100);
                        updateScore();
                    }

                    // Notes enter the active list 3000 ms before they are due. Notes scrolling in
                    // from off screen are drawn, but nothing ahead of that is checked.
                    while (!queuedNotes.isEmpty() && queuedNotes.peek().position() <= getTime() + 3000)
                        activeNotes.add(queuedNotes.poll());

                    Matrix3x2fStack matrices = graphics.pose();
                    matrices.pushMatrix();
                    // From here on, coordinates are in physical pixels, so sub-GUI-pixel note
                    // positions from the scroll math are kept.
                    matrices.scale(1f / guiScale);

                    // Draw notes normally
                    Iterables.concat(activeNotes, missedNotes).forEach(note ->
                            renderNote(graphics, note, x, y, time, true, true, false, false, false));

                    // Draw ghost notes translucently and on top
                    ghostNotes.forEach(n -> renderNote(graphics, n, x, y, time, true, false, false, false, true));

                    // Clip hold tails to the area past the strumline
                    if (scrollUp)
                        graphics.enableScissor(0, ((y + tailYOffset) * guiScale), width * guiScale, height * guiScale);
                    else
                        graphics.enableScissor(0, 0, width * guiScale, ((y + tailYOffset) * guiScale));
                    // The trackers' current notes, with null for free columns. renderNote skips
                    // the nulls.
                    List<Note> holdNotes = Arrays.asList(leftHold.getNote(), downHold.getNote(), upHold.getNote(), rightHold.getNote());
                    holdNotes.forEach(note -> {
                        // A held note counts as input every frame, so the idle pose does not play
                        // during a long hold.
                        if (note != null)
                            lastInputTime = time;
                        renderNote(graphics, note, x, y, time, false, true, false, false, false);
                    });

                    // Judgement sprites are pruned and drawn inside the same scissor region as the
                    // hold tails.
                    judgementSprites.removeIf(JudgementSprite::shouldRemove);
                    judgementSprites.forEach(j -> j.render(graphics, guiScale, render.delta()));

                    graphics.disableScissor();
                    matrices.popMatrix();

                    // Draw covers over held notes, then splashes for recent perfect hits
                    holdNotes.forEach(note -> renderNote(graphics, note, x, y, time, false, false, true, false, false));
                    // Splashes last 160 ms from their hit time. A negative age also drops the
                    // marker.
                    perfectHits.removeIf(n -> {
                        int t = n.millis(time);
                        return t >= 160 || t < 0;
                    });
                    perfectHits.forEach(note -> renderNote(graphics, note, x, y, time, false, false, false, true, false));
                })
                .build();

        addRenderableWidget(leftScoreLabel);
        addRenderableWidget(rightScoreLabel);
        addRenderableWidget(timingLabel);
        addRenderableWidget(strumline);
        addRenderableWidget(notes);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        Window window = minecraft.getWindow();
        // Frame-rate independent easing towards 1. With tickDelta 1 the factor is 1 - e^-0.25 ≈
        // 0.221, so 1.025 becomes about 1.0195. Values under 1.001 snap to exactly 1.
        scale = Mth.lerp(1 - (float) Math.exp(-5f * (tickDelta / 20f)), scale, 1f);
        if (scale < 1.001)
            scale = 1f;

        if (be.getState() == SpeakersState.PLAYING) {
            long time = getTime();
            // Pulses the screen to 1.025 on each bar while the speakers are playing.
            if (barTimer.isNext(time))
                scale = 1.025f;
            // Plays the idle pose on an idle-timer beat, but only after a quarter bar has passed
            // with no input.
            if (idleTimer.isNext(time) && time - lastInputTime > chart.song().getBarDuration() / 4.)
                playAnim(Pose.IDLE);
        }

        // Scale the screen around its center
        Matrix3x2fStack matrices = graphics.pose();
        matrices.pushMatrix();
        // Translating to the centre, scaling, and translating back makes the pulse grow from the
        // screen centre instead of the top-left corner.
        matrices.translate(window.getGuiScaledWidth() / 2f, window.getGuiScaledHeight() / 2f);
        matrices.scale(scale);
        matrices.translate(-window.getGuiScaledWidth() / 2f, -window.getGuiScaledHeight() / 2f);

        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);

        matrices.popMatrix();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        boolean pressedNote = false;
        // The !left guard means a key that is already down does not fire again, so key repeat
        // cannot hit a note twice.
        if (!left && MonimiClient.leftNoteKey.matches(event)) {
            left = true;
            pressedNote = true;
            pressNote(NoteDirection.LEFT);
            // Left and right map to FRONT and BACK the other way round on the right side, so the
            // pose matches which way the player faces.
            playAnim(isRightSide ? Pose.FRONT : Pose.BACK);
        }
        if (!down && MonimiClient.downNoteKey.matches(event)) {
            down = true;
            pressedNote = true;
            pressNote(NoteDirection.DOWN);
            playAnim(Pose.DOWN);
        }
        if (!up && MonimiClient.upNoteKey.matches(event)) {
            up = true;
            pressedNote = true;
            pressNote(NoteDirection.UP);
            playAnim(Pose.UP);
        }
        if (!right && MonimiClient.rightNoteKey.matches(event)) {
            right = true;
            pressedNote = true;
            pressNote(NoteDirection.RIGHT);
            playAnim(isRightSide ? Pose.BACK : Pose.FRONT);
        }
        return pressedNote || super.keyPressed(event);
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        // Releasing a note key always empties that column's hold tracker and sends the score, even
        // if no hold was active.
        if (MonimiClient.leftNoteKey.matches(event)) {
            left = false;
            leftHold.removeNote();
            updateScore();
        }
        if (MonimiClient.downNoteKey.matches(event)) {
            down = false;
            downHold.removeNote();
            updateScore();
        }
        if (MonimiClient.upNoteKey.matches(event)) {
            up = false;
            upHold.removeNote();
            updateScore();
        }
        if (MonimiClient.rightNoteKey.matches(event)) {
            right = false;
            rightHold.removeNote();
            updateScore();
        }
        return super.keyReleased(event);
    }

    @Override
    public void onClose() {
        super.onClose();
        stopSong();
    }

    // Get current time in milliseconds
    private int getTime() {
        // Before startSong the difference is hugely negative and rounds to a very negative int, so
        // the clock thread keeps waiting.
        return Math.round(Util.getMillis() - startTime);
    }

    public float getScale() {
        return scale;
    }

    public void startSong() {
        double bar = chart.song().getBarDuration();
        barTimer.beat(bar, 0);
        idleTimer.beat(bar / 2, 0);

        // One bar of lead-in. For example, with a 2000 ms bar, song time is -2000 at this moment
        // and reaches 0 two seconds later.
        startTime = Util.getMillis() + (int) bar;
        // Copies the chart's notes into a new queue, so taking from it leaves the chart unchanged.
        queuedNotes = new LinkedList<>(chart.notes());
    }

    public static void stopSong() {
        Minecraft minecraft = Minecraft.getInstance();
        active = false;
        // Closing the executor stops the clock thread. After this the song can no longer be
        // started by this screen.
        executor.close();
        minecraft.options.setCameraType(previousCameraType);
        minecraft.options.hideGui = previousHideGui;
        minecraft.getSoundManager().stop(instance);
        MonimiClient.focusedSpeakers = null;
        ClientPlayNetworking.send(new C2S_LeaveMatch());
    }

    // Attempt to hit a note in the given direction
    private void pressNote(NoteDirection direction) {
        int time = getTime();
        lastInputTime = time;
        int i = getNextNoteIndex(direction);
        if (i >= 0) {
            switch (direction) {
                case LEFT: leftStrumline.hit(); break;
                case DOWN: downStrumline.hit(); break;
                case UP: upStrumline.hit(); break;
                case RIGHT: rightStrumline.hit(); break;
            }
            Note note = activeNotes.remove(i);

            // A note's millis is negative when the press is early and positive when it is late.
            // getNextNoteIndex only returns notes within ±160 ms.
            int millis = note.millis(time);
            int points = getPoints(millis);

            addPoints(points);
            updateScore();

            timingLabel.setText(Component.literal(millis + "ms"));

            Window window = minecraft.getWindow();
            // Your own judgement pops up a quarter of the way in from your side of the screen, at
            // a quarter of the screen height.
            int width = (int) ((isRightSide ? 0.75 : 0.25) * window.getGuiScaledWidth());
            int height = window.getGuiScaledHeight() / 4;
            Judgement judgement = Judgement.fromMillis(millis);
            judgementSprites.add(new JudgementSprite(judgement, width, height));
            ClientPlayNetworking.send(new X2X_SendJudgement(judgement));

            // Perfect hit - show cover
            if (judgement == Judgement.SICK)
                perfectHits.add(new Note(time, direction));
            // Wrong hit - turn note into ghost note
            else if (judgement == Judgement.BAD || judgement == Judgement.SHIT)
                ghostNotes.add(note);

            if (note.duration() > 0) {
                switch (note.direction()) {
                    case LEFT: leftHold.addNote(note); break;
                    case DOWN: downHold.addNote(note); break;
                    case UP: upHold.addNote(note); break;
                    case RIGHT: rightHold.addNote(note); break;
                }
            }
        } else if (!(activeNotes.size() == 0 || activeNotes.getFirst().millis(time) < -160)) { // if press near active note regions, then miss, else nothing
            addPoints(-10);
            updateScore();
        }
    }

    private int getNextNoteIndex(NoteDirection direction) {
        int time = getTime();
        for (int i = 0; i < activeNotes.size(); i++) {
            Note note = activeNotes.get(i);
            // Returns the first active note in this column within 160 ms either way. Because
            // active notes keep chart order, that is the earliest one.
            if (note.direction() == direction && note.millisAbs(time) <= 160)
                return i;
        }
        return -1;
    }

    /**
     * Only changes the score locally and on the label. Callers send it to the server with
     * updateScore.
     */
    private void addPoints(int points) {
        setScore(score + points);
    }
    private void setScore(int score) {
        this.score = score;
        MutableComponent text = Component.literal(String.valueOf(score));
        // Your score goes on your own side's label. updateOpponentScore writes the other one.
        if (isRightSide)
            rightScoreLabel.setText(text);
        else
            leftScoreLabel.setText(text);
    }

    // Logistic scoring curve
    // All values are ms
    private int getPoints(int millis) {
        // Early and late presses score the same. Under 5 ms scores the full 500, and over 160 ms
        // scores 0.
        millis = Math.abs(millis);
        if (millis < 5)
            return 500;
        if (millis > 160)
            return 0;

        // A falling logistic curve centred near 55 ms, plus 9. 5 ms gives about 500, 55 ms gives
        // 258, 100 ms gives 22, and 160 ms gives 9.
        double d = 1 + Math.exp(-0.08 * (millis - 54.99));
        return (int) ((1 - 1 / d) * 500 + 9);
    }

    // Update animation state for the local player
    private void playAnim(Pose pose) {
        // The pose is applied locally straight away and also sent to the server.
        MonimiClient.putAnim(minecraft.player.getUUID(), new Animation(pose));
        ClientPlayNetworking.send(new C2S_Animate(pose));
    }

    // Send current score to server
    private void updateScore() {
        ClientPlayNetworking.send(new X2X_UpdateScore(score));
    }

    public void addOpponentJudgement(Judgement judgement) {
        Window window = minecraft.getWindow();

        // The opponent's judgements appear on the opposite quarter from your own.
        int width = (int) ((isRightSide ? 0.25 : 0.75) * window.getGuiScaledWidth());
        int height = window.getGuiScaledHeight() / 4;
        judgementSprites.add(new JudgementSprite(judgement, width, height));
    }

    /**
     * Shows the score received from the opponent on the label for their side.
     */
    public void updateOpponentScore(int score) {
        MutableComponent text = Component.literal(String.valueOf(score));
        if (isRightSide)
            leftScoreLabel.setText(text);
        else
            rightScoreLabel.setText(text);
    }

    // Process active hold notes
    private void processHoldNotes() {
        int time = getTime();
        // Each tracker gets the same song time, scoring callbacks and splash list, so hold rewards
        // are counted the same way as taps.
        leftHold.process(time, this::addPoints, perfectHits, this::updateScore);
        downHold.process(time, this::addPoints, perfectHits, this::updateScore);
        upHold.process(time, this::addPoints, perfectHits, this::updateScore);
        rightHold.process(time, this::addPoints, perfectHits, this::updateScore);
    }

    // Render a note's head, tail, cover or splash
    private void renderNote(GuiGraphicsExtractor graphics, Note note, int x, int y, int time, boolean drawNote, boolean drawTail, boolean drawCover, boolean drawSplash, boolean isGhost) {
        if (note == null)
            return;
        int baseY = y;
        x += note.column() * columnWidth;
        // Moves the note by its offset from the strumline. For example, a note due in 500 ms at
        // 0.2 px/ms, scrolling down, is drawn 100 GUI pixels above the strumline.
        y += note.millis(time) * scrollSpeed * scrollSign;

        // Render hold note tail: body stretches from offset, end cap stays fixed size
        if (drawTail && note.duration() > 0) {
            Identifier sprite = NoteSprites.getNoteTailSprite(note.direction());
            // The tail length is the hold duration in pixels. At 400 ms and 0.2 px/ms it is 80
            // pixels: a 75 pixel body and a 5 pixel end cap.
            float holdHeight = note.duration() * scrollSpeed;
            float tiledHeight = holdHeight - tailHeight;
            // The body starts under the note head and extends down when scrolling up, or up when
            // scrolling down, by subtracting its height.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, (x + tailXOffset) * guiScale, Math.round((y + tailYOffset - (scrollUp ? 0 : tiledHeight)) * guiScale), scaledTailWidth, Math.round(tiledHeight * guiScale));

            Matrix3x2fStack matrices = graphics.pose();
            matrices.pushMatrix();
            int endX = (x + tailXOffset) * guiScale;
            // The end cap is placed just past the far end of the body, on whichever side the tail
            // extends.
            int endY = Math.round((y + tailYOffset - tiledHeight * scrollSign - (scrollUp ? 0 : tailHeight)) * guiScale);
            // When scrolling down, the 180-degree rotation about the cap's own rectangle flips it
            // in place so it points up the screen.
            if (!scrollUp) {
                matrices.translate(endX, endY);
                matrices.rotate((float) Math.toRadians(180));
                matrices.translate(-endX - scaledTailWidth, -endY - scaledTailHeight);
            }
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite.withSuffix("_end"), endX, endY, scaledTailWidth, scaledTailHeight);
            graphics.pose().popMatrix();
        }

        // Render the note head itself
        if (drawNote)
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, NoteSprites.getNoteSprite(note.direction()), x * guiScale, Math.round(y * guiScale), scaledNoteSize, scaledNoteSize, isGhost ? 0.5f : 1f);

        // Render hold cover at strumline when holding
        if (drawCover)
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, NoteSprites.NOTE_HOLD_COVER, x, baseY + 1, 32, 32);

        // Render hit splash effect (animated, 4 frames)
        if (drawSplash) {
            // Picks one of four frames from the splash's age. At 100 ms the frame is floor(100 /
            // 160 * 4) = 2, which reads the 64-pixel frame at offset 128.
            int splashFrame = (int) Math.floor((note.millis(time) / 160f) * 4);
            int spriteOffset = splashFrame * splashSize;
            // Drawn in GUI coordinates after the scale has been popped. The 64-pixel splash is
            // moved back by 16 pixels so it covers the 33-pixel receptor.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, NoteSprites.getNoteSplashSprite(note.direction()), splashSize, splashSize * 4, 0, spriteOffset, x - 16, baseY - 16, splashSize, splashSize);
        }
    }

    // Fake input
    private void botPlay() {
        int time = getTime();

        // Presses a column's key once its nearest note is due or late, and releases it when no
        // hold is tracked. The events use D, F, J and K, so they only register when the note key
        // mappings match those keys.
        int l = getNextNoteIndex(NoteDirection.LEFT);
        if (l >= 0 && activeNotes.get(l).millis(time) >= 0)
            keyPressed(new KeyEvent(InputConstants.KEY_D, 0, 0));
        else if (!leftHold.hasNote())
            keyReleased(new KeyEvent(InputConstants.KEY_D, 0, 0));

        int d = getNextNoteIndex(NoteDirection.DOWN);
        if (d >= 0 && activeNotes.get(d).millis(time) >= 0)
            keyPressed(new KeyEvent(InputConstants.KEY_F, 0, 0));
        else if (!downHold.hasNote())
            keyReleased(new KeyEvent(InputConstants.KEY_F, 0, 0));

        int u = getNextNoteIndex(NoteDirection.UP);
        if (u >= 0 && activeNotes.get(u).millis(time) >= 0)
            keyPressed(new KeyEvent(InputConstants.KEY_J, 0, 0));
        else if (!upHold.hasNote())
            keyReleased(new KeyEvent(InputConstants.KEY_J, 0, 0));

        int r = getNextNoteIndex(NoteDirection.RIGHT);
        if (r >= 0 && activeNotes.get(r).millis(time) >= 0)
            keyPressed(new KeyEvent(InputConstants.KEY_K, 0, 0));
        else if (!rightHold.hasNote())
            keyReleased(new KeyEvent(InputConstants.KEY_K, 0, 0));
    }
}
