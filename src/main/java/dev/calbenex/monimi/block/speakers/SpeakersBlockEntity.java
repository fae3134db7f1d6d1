/*
 * Holds the match running on a set of speakers: the loaded chart, when the song starts and ends,
 * and two RhythmPlayer slots. On the server, createMatch puts the first player in the right slot
 * and sets LOADED. Then either joinMatch adds an opponent on the left and starts, or startMatch is
 * called with only the right slot filled. PLAYING lasts until tick sees the song is over, reports
 * scores and calls endMatch. State, chart id and start tick live in data attachments, which the
 * client reads in tick to stop the song, set the beat timer and play the song on its start tick.
 */
package dev.calbenex.monimi.block.speakers;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.MonimiUtil;
import dev.calbenex.monimi.ScoreSavedData;
import dev.calbenex.monimi.music.Chart;
import dev.calbenex.monimi.music.ChartManager;
import dev.calbenex.monimi.music.Judgement;
import dev.calbenex.monimi.music.Song;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.music.TimerCounter;
import dev.calbenex.monimi.packet.S2C_ConfirmJoinMatch;
import dev.calbenex.monimi.packet.S2C_EndMatch;
import dev.calbenex.monimi.packet.S2C_StartMatch;
import dev.calbenex.monimi.packet.X2X_SendJudgement;
import dev.calbenex.monimi.packet.X2X_UpdateScore;
import dev.calbenex.monimi.register.MonimiBlocks;
import dev.calbenex.monimi.register.MonimiData;
import dev.calbenex.monimi.register.MonimiStats;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SpeakersBlockEntity extends BlockEntity {
    /**
     * Client-side copy of the last state seen in tick, compared with the attached state to detect
     * changes; the server branch never updates it.
     */
    private SpeakersState state;

    public Object soundInstance; // for client only
    /**
     * Game tick after which the song counts as finished; only startMatch sets it.
     */
    private long endTick;
    /**
     * Beat clock armed when the client sees PLAYING and polled by getScale to trigger scale
     * pulses.
     */
    private final TimerCounter beatTimer;
    /**
     * Current render scale, pulled back toward 1 by getScale and bumped above it on each beat.
     */
    private float scale;

    /**
     * Only joinMatch fills the left slot, so an empty left slot marks a solo match; createMatch
     * always puts the creator in the right slot.
     */
    private RhythmPlayer leftPlayer;
    private RhythmPlayer rightPlayer;

    public SpeakersBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(MonimiBlocks.SPEAKERS_ENTITY, worldPosition, blockState);

        state = SpeakersState.STOPPED;

        beatTimer = new TimerCounter();
        scale = 1f;

        leftPlayer = new RhythmPlayer(false);
        rightPlayer = new RhythmPlayer(true);
    }

    public static void tick(
            Level level,
            BlockPos blockPos,
            BlockState blockState,
            SpeakersBlockEntity be
    ) {
        SpeakersState state = be.getState();

        // The client reacts only to changes of the attached state, so stopSong and the beat timer
        // setup run once per change.
        if (level.isClientSide()) {
            if (be.state != state) {
                be.state = state;

                if (state == SpeakersState.STOPPED) {
                    // end song
                    Monimi.PROXY.stopSong(be);
                } else if (state == SpeakersState.PLAYING) {
                    Chart chart = be.getChart();
                    // Beats are a quarter of a bar apart, counted from time 0, which getScale
                    // places at the start tick.
                    be.beatTimer.beat(chart.song().getBarDuration() / 4.0, 0);
                }
            }

            // start song
            if (level.getGameTime() == be.getAttachedOrElse(MonimiData.START_TICK, 0L)) {
                // The song plays only on the tick whose game time equals START_TICK exactly, with
                // 0 used when none is attached.
                Monimi.PROXY.playSong(be, be.getChart());
            }
        } else {
            // On the server nothing happens unless a match is running.
            if (state != SpeakersState.PLAYING) return;
            if (be.isSongFinished()) {
                Chart chart = be.getChart();
                MutableComponent songName =
                        Component.literal(chart.song().name())
                                .append(" ").append(chart.difficulty().getTranslatable());

                // end song
                if (be.leftPlayer.player == null) {
                    // single player
                    ServerPlayer player = be.rightPlayer.player;
                    // In a solo match the creator is in the right slot.
                    int score = be.rightPlayer.score;

                    ScoreSavedData scoreSavedData = ScoreSavedData.getInstance(level.getServer());
                    // The stored best is read before endMatch saves the new score, so the
                    // comparison is against the previous best; with no stored score yet, the plain
                    // solo message is used.
                    @Nullable Integer highscore = scoreSavedData.getScore(be.getChartId(), player.getUUID());

                    String key = highscore != null && score > highscore
                            ? "chat.monimi.solo_score.new_highscore"
                            : "chat.monimi.solo_score";
                    player.sendSystemMessage(Component.translatable(key, score, songName));
                } else {
                    ServerPlayer leftPlayer = be.leftPlayer.player;
                    ServerPlayer rightPlayer = be.rightPlayer.player;
                    int leftScore = be.leftPlayer.score;
                    int rightScore = be.rightPlayer.score;

                    String win = "chat.monimi.versus_score.win";
                    String lose = "chat.monimi.versus_score.lose";
                    // A win needs a strictly higher score, so a tie sends the lose message to both
                    // players.
                    leftPlayer.sendSystemMessage(Component.translatable(leftScore > rightScore ? win : lose,
                            leftScore, songName, rightPlayer.getName(), rightScore));
                    rightPlayer.sendSystemMessage(Component.translatable(rightScore > leftScore ? win : lose,
                            rightScore, songName, leftPlayer.getName(), leftScore));
                }

                // endMatch(true) saves scores, clears both slots and the chart id, and returns the
                // speakers to STOPPED.
                be.endMatch(true);
            }
        }
    }

    public SpeakersState getState() {
        // The state lives in an attachment; a missing one is created from the attachment type's
        // default.
        return getAttachedOrCreate(MonimiData.SPEAKERS_STATE);
    }

    private void setState(SpeakersState state) {
        setAttached(MonimiData.SPEAKERS_STATE, state);
    }

    public Identifier getChartId() {
        return getAttached(MonimiData.CHART_ID);
    }

    private Chart getChart() {
        return ChartManager.get(getChartId());
    }

    private Song getSong() {
        return ChartManager.get(getChartId()).song();
    }

    /**
     * Finished means strictly past endTick, so endTick itself is still the last playing tick.
     */
    public boolean isSongFinished() {
        return level.getGameTime() > endTick;
    }

    public int getSongRemainingDuration() {
        // Remaining ticks, or 0 once finished; toIntExact throws if the gap does not fit in an
        // int.
        return isSongFinished() ? 0 : Math.toIntExact(endTick - level.getGameTime());
    }

    public float getScale(float tickDelta) {
        // Eases scale toward 1 by the fraction 1 - e^(-tickDelta/2). With tickDelta 1 this closes
        // about 39% of the gap, taking 1.025 to about 1.015. Values below 1.001 snap to exactly 1.
        scale = Mth.lerp(1 - (float) Math.exp(-10 * (tickDelta / 20)), scale, 1f);
        if (scale < 1.001) scale = 1;
        if (getState() == SpeakersState.PLAYING) {
            long startTick = getAttached(MonimiData.START_TICK);
            // Milliseconds since the start tick, at 50 ms per tick, and negative during the
            // lead-in; 10 ticks in with tickDelta 0.5 gives 525 ms.
            double time = (level.getGameTime() - startTick + tickDelta) * 50;

            // Each new beat reported by beatTimer jumps the scale to 1.025, which the easing above
            // then pulls back.
            if (beatTimer.isNext(time)) scale = 1.025f;
        }

        return scale;
    }

    public void createMatch(ServerPlayer player, Identifier chartId) {
        // A match can be created only from STOPPED. The chart id is stored before the creator
        // joins, so the join packet carries it.
        if (getState() != SpeakersState.STOPPED) return;
        setAttached(MonimiData.CHART_ID, chartId);
        setState(SpeakersState.LOADED);

        rightPlayer.joinMatch(player);
    }

    public void joinMatch(ServerPlayer player) {
        // A second player can join only while LOADED, and joining starts the match at once.
        if (getState() != SpeakersState.LOADED) return;

        leftPlayer.joinMatch(player);
        startMatch();
    }

    public void leaveMatch(ServerPlayer player) {
        // If either participant leaves, the match ends for both without saving scores; players are
        // compared by identity.
        if (leftPlayer.player == player || rightPlayer.player == player) endMatch(false);
    }

    public void startMatch() {
        // Does nothing unless LOADED, so a second call after joinMatch has no effect.
        if (getState() != SpeakersState.LOADED) return;
        setState(SpeakersState.PLAYING);

        leftPlayer.startMatch();
        rightPlayer.startMatch();

        // The song starts one bar later. The bar duration is treated as milliseconds and converted
        // to ticks with truncation: a 2000 ms bar gives a 40-tick lead-in, and 1510 ms gives 30.
        long startTick = level.getGameTime() + (int) (getSong().getBarDuration() / 1000.0 * 20);
        setAttached(MonimiData.START_TICK, startTick);
        // length() is taken as seconds at 20 ticks each, so a 120-second song ends 2400 ticks
        // after the start tick.
        endTick = startTick + getSong().length() * 20;
    }

    public void endMatch(boolean saveScore) {
        // Players are ended before the chart id is removed, because saving their scores looks up
        // the chart id.
        leftPlayer.endMatch(saveScore);
        rightPlayer.endMatch(saveScore);
        removeAttached(MonimiData.CHART_ID);
        setState(SpeakersState.STOPPED);
    }

    public void sendJudgement(ServerPlayer player, Judgement judgement) {
        // Judgements go only to the opponent. A sender in neither slot is ignored, and in solo
        // play the empty left slot drops them.
        if (player == null) return;
        if (leftPlayer.player == player) {
            rightPlayer.sendJudgement(judgement);
        } else if (rightPlayer.player == player) {
            leftPlayer.sendJudgement(judgement);
        }
    }

    public void updateScore(ServerPlayer player, int score) {
        // Scores are accepted only during PLAYING and are stored as the player reports them, then
        // mirrored to the opponent.
        if (player == null || getState() != SpeakersState.PLAYING) return;
        if (leftPlayer.player == player) {
            leftPlayer.score = score;
            rightPlayer.updateScore(score);
        } else if (rightPlayer.player == player) {
            rightPlayer.score = score;
            leftPlayer.updateScore(score);
        }
    }

    /**
     * Inner class, so each slot can reach its speakers' position, level and chart id.
     */
    public class RhythmPlayer {
        /**
         * null while the slot is empty; endMatch resets it together with score.
         */
        public ServerPlayer player;
        public int score;
        public boolean isRightSide;

        public RhythmPlayer(boolean isRightSide) {
            this.isRightSide = isRightSide;
        }

        public void joinMatch(ServerPlayer player) {
            this.player = player;
            player.setAttached(MonimiData.SPEAKERS_ENTITY, SpeakersBlockEntity.this);
            player.setAttached(MonimiData.IS_ANIMATED, true);
            // Only the left-side player, with isRightSide false, is marked mirrored.
            player.setAttached(MonimiData.IS_MIRRORED, !isRightSide);

            // The client is told the speakers' position, chart and side before it is moved.
            ServerPlayNetworking.send(player, new S2C_ConfirmJoinMatch(SpeakersBlockEntity.this.getBlockPos(),
                    SpeakersBlockEntity.this.getChartId(), isRightSide));

            // teleport the player to their side of the speakers
            Direction facing = SpeakersBlockEntity.this.getBlockState().getValue(SpeakersBlock.FACING);
            // The unrotated offset is 2 blocks sideways, with the sign set by side, and -1 on z;
            // rotateVec3 turns it by FACING, so the two slots get mirror-image spots around the
            // center.
            Vec3 offset = MonimiUtil.rotateVec3(new Vec3(isRightSide ? -2 : 2, 0, -1), facing);
            Vec3 pos = SpeakersBlockEntity.this.getBlockPos().getBottomCenter().add(offset);
            // The two sides' yaws differ by 180 degrees.
            float yRot = MonimiUtil.getRotation(facing) - (isRightSide ? 90 : 270);

            // An empty relative set makes coordinates and angles absolute; pitch is set to 0.
            player.teleportTo((ServerLevel) SpeakersBlockEntity.this.level,
                    pos.x, pos.y, pos.z, Set.of(), yRot, 0, false);
        }

        public void startMatch() {
            if (player == null) return;
            ServerPlayNetworking.send(player, new S2C_StartMatch());
        }

        public void endMatch(boolean saveScore) {
            // An empty slot, or a level without a server, skips all cleanup.
            if (player == null || SpeakersBlockEntity.this.level == null || SpeakersBlockEntity.this.level.getServer() == null) return;
            player.removeAttached(MonimiData.SPEAKERS_ENTITY);
            player.setAttached(MonimiData.IS_ANIMATED, false);
            player.setAttached(MonimiData.IS_MIRRORED, false);

            ServerPlayNetworking.send(player, new S2C_EndMatch());

            if (saveScore) {
                ScoreSavedData scoreSavedData = ScoreSavedData.getInstance(SpeakersBlockEntity.this.level.getServer());
                @Nullable Integer highscore = scoreSavedData.getScore(SpeakersBlockEntity.this.getChartId(), player.getUUID());

                // Only a first score or a strictly higher one replaces the stored best; the
                // played-charts stat is awarded whenever scores are saved.
                if (highscore == null || score > highscore) {
                    scoreSavedData.setScore(SpeakersBlockEntity.this.getChartId(), player, score);
                }

                player.awardStat(MonimiStats.CHARTS_PLAYED);
            }

            // Clearing the slot leaves it free for the next match on these speakers.
            player = null;
            score = 0;
        }

        public void sendJudgement(Judgement judgement) {
            // Sends are skipped for an empty slot, such as the left slot in a solo match.
            if (player == null) return;
            ServerPlayNetworking.send(player, new X2X_SendJudgement(judgement));
        }

        public void updateScore(int score) {
            if (player == null) return;
            ServerPlayNetworking.send(player, new X2X_UpdateScore(score));
        }
    }
}
