/*
 * Sets up the client side of the rhythm game: it installs the client proxy, loads pose animations
 * from resource packs, registers the speakers renderer and four note keys, and routes server
 * packets to the open screen. Most packet handlers act only when the matching screen (PlayScreen,
 * SongSelectionScreen or a stats screen) is current, and otherwise drop the data. A tick hook
 * stops the song once the play screen has been left. Disconnecting clears cached personal scores
 * and leaderboards. Per-player animations are kept in a UUID map that getAnim reads.
 */
package dev.calbenex.monimi.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.animation.PlayerPoseManipulator;
import dev.calbenex.monimi.client.animation.data.AnimationResourceReloadListener;
import dev.calbenex.monimi.client.block.speakers.SpeakersBlockEntityRenderer;
import dev.calbenex.monimi.client.compat.EMFCompat;
import dev.calbenex.monimi.client.duck.StatsScreenDuck;
import dev.calbenex.monimi.client.gui.PlayScreen;
import dev.calbenex.monimi.client.gui.SongSelectionScreen;
import dev.calbenex.monimi.client.music.Animation;
import dev.calbenex.monimi.music.ChartManager;
import dev.calbenex.monimi.packet.S2C_Animate;
import dev.calbenex.monimi.packet.S2C_ConfirmJoinMatch;
import dev.calbenex.monimi.packet.S2C_EndMatch;
import dev.calbenex.monimi.packet.S2C_GiveSongLeaderboard;
import dev.calbenex.monimi.packet.S2C_GiveSongScore;
import dev.calbenex.monimi.packet.S2C_StartMatch;
import dev.calbenex.monimi.packet.S2C_SyncCharts;
import dev.calbenex.monimi.packet.X2X_SendJudgement;
import dev.calbenex.monimi.packet.X2X_UpdateScore;
import dev.calbenex.monimi.register.MonimiBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.reloader.ResourceReloaderKeys;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class MonimiClient implements ClientModInitializer {

    /**
     * Pose animations keyed first by style identifier, then by lowercased pose name;
     * MicrophoneMoveset.getMove reads this table.
     */
    public static final Map<Identifier, Map<String, PlayerPoseManipulator>> POSES = new HashMap<>();

    /**
     * Latest animation for each player UUID, overwritten by S2C_Animate packets or by putAnim.
     */
    private static Map<UUID, Animation> playerAnims = new HashMap<>();

    private static final KeyMapping.Category NOTES = new KeyMapping.Category(Monimi.id("notes"));
    /**
     * Default bindings D, F, J and K for the four note lanes, grouped under the notes category;
     * they are registered during class initialisation, before onInitializeClient runs.
     */
    public static final KeyMapping leftNoteKey = registerNoteKey("left", GLFW.GLFW_KEY_D);
    public static final KeyMapping downNoteKey = registerNoteKey("down", GLFW.GLFW_KEY_F);
    public static final KeyMapping upNoteKey = registerNoteKey("up", GLFW.GLFW_KEY_J);
    public static final KeyMapping rightNoteKey = registerNoteKey("right", GLFW.GLFW_KEY_K);

    /**
     * Speakers block the local player is currently playing on; the proxy skips starting or
     * stopping the positional song for this block.
     */
    public static SpeakersBlockEntity focusedSpeakers;

    @Override
    public void onInitializeClient() {
        // Installed before any packet receiver is registered, because the join-match handler opens
        // the play screen through Monimi.PROXY.
        Monimi.PROXY = new MonimiClientProxy();

        registerAnimationResourceReloadListener();

        // Entity Model Features integration is set up only when that mod is loaded.
        if (FabricLoader.getInstance().isModLoaded("entity_model_features")) {
            EMFCompat.init();
        }

        BlockEntityRenderers.register(MonimiBlocks.SPEAKERS_ENTITY, SpeakersBlockEntityRenderer::new);

        ClientPlayConnectionEvents.DISCONNECT.register((listener, minecraft) -> {
            SongSelectionScreen.forgetPersonalScores();

            // A throwaway StatsScreen is built with null arguments only to reach
            // forgetSongLeaderboard through the StatsScreenDuck interface.
            StatsScreen statsScreen = new StatsScreen(null, null);
            if (statsScreen instanceof StatsScreenDuck leaderboard) {
                leaderboard.forgetSongLeaderboard();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Stops playback while the play state is still active but the open screen is no longer
            // a PlayScreen, for example after the player closes it or another screen replaces it.
            if (PlayScreen.active && !(client.screen instanceof PlayScreen)) {
                PlayScreen.stopSong();
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(S2C_ConfirmJoinMatch.TYPE, (payload, context) -> {
            // If the block at the packet position is not a speakers block, the join confirmation
            // is ignored and no screen opens.
            @Nullable BlockEntity blockEntity = context.client().level.getBlockEntity(payload.pos());
            if (blockEntity instanceof SpeakersBlockEntity be) {
                Monimi.PROXY.openPlayScreen(be, payload.chartId(), payload.isRightSide());
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(S2C_StartMatch.TYPE, (payload, context) -> {
            Screen currentScreen = context.client().screen;
            if (currentScreen instanceof PlayScreen screen) {
                screen.startSong();
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(S2C_EndMatch.TYPE, (payload, context) -> {
            Screen currentScreen = context.client().screen;
            if (currentScreen instanceof PlayScreen screen) {
                screen.onClose();
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(S2C_GiveSongScore.TYPE, (payload, context) -> {
            Screen currentScreen = context.client().screen;
            // The score is optional; an empty score, or no song selection screen being open, drops
            // the packet.
            if (currentScreen instanceof SongSelectionScreen screen && payload.score().isPresent()) {
                screen.rememberPersonalScore(payload.song(), payload.score().get());
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(S2C_GiveSongLeaderboard.TYPE, (payload, context) -> {
            Screen currentScreen = context.client().screen;
            // Leaderboards are stored only if the open screen implements the duck interface.
            if (currentScreen instanceof StatsScreenDuck screen) {
                screen.rememberSongLeaderboard(payload.song(), payload.leaderboard());
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(S2C_SyncCharts.TYPE, (payload, context) -> {
            // Replaces the client's chart set whatever screen is open.
            ChartManager.set(payload.charts());
        });
        ClientPlayNetworking.registerGlobalReceiver(S2C_Animate.TYPE, (payload, context) -> {
            // Starts a fresh animation for the sent pose and replaces any earlier one for that
            // player.
            playerAnims.put(payload.uuid(), new Animation(payload.pose()));
        });
        // Opponent judgements and score updates are applied only while a PlayScreen is open;
        // otherwise they are discarded.
        ClientPlayNetworking.registerGlobalReceiver(X2X_SendJudgement.TYPE, (payload, context) -> {
            Screen currentScreen = context.client().screen;
            if (currentScreen instanceof PlayScreen screen) {
                screen.addOpponentJudgement(payload.judgement());
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(X2X_UpdateScore.TYPE, (payload, context) -> {
            Screen currentScreen = context.client().screen;
            if (currentScreen instanceof PlayScreen screen) {
                screen.updateOpponentScore(payload.score());
            }
        });
    }

    private static void registerAnimationResourceReloadListener() {
        var resourceLoader = ResourceLoader.get(PackType.CLIENT_RESOURCES);
        var animations = Identifier.fromNamespaceAndPath("monimi", "animations");
        resourceLoader.registerReloadListener(animations, new AnimationResourceReloadListener());
        // Adds an ordering constraint between this reloader and the client models reloader, with
        // the animations key given first.
        resourceLoader.addListenerOrdering(animations, ResourceReloaderKeys.Client.MODELS);
    }

    private static KeyMapping registerNoteKey(String name, int key) {
        // The translation key becomes key.monimi plus the name, for example key.monimi.left, bound
        // to a keyboard key code.
        return KeyMappingHelper.registerKeyMapping(new KeyMapping("key.monimi." + name, InputConstants.Type.KEYSYM, key, NOTES));
    }

    public static Animation getAnim(UUID uuid) {
        // A player with no recorded animation gets Animation.DEFAULT instead of null.
        return playerAnims.getOrDefault(uuid, Animation.DEFAULT);
    }
    public static Animation putAnim(UUID uuid, Animation anim) {
        // Returns the animation previously stored for that player, or null if there was none.
        return playerAnims.put(uuid, anim);
    }
}
