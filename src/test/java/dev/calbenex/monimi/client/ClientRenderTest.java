/*
 * Starts one test server from a temp world whose data pack holds a single chart, and connects one
 * player that every test shares. Each test then drives the client animation code directly. Poses
 * live in the shared POSES map, keyed by style. Tests put a temporary entry under TEST, and
 * restore() removes it and resets Util.timeSource, which the animation code reads to measure the
 * time since a pose began. Helpers build a render state, push it through
 * PlayerAnimationRenderer.setupAnim onto model parts, and compare all six part values within a
 * small tolerance. Mixin methods are reached by reflection and given hand-built callback info
 * objects, so their effect shows in the returned state, the cancel flag or the return value.
 */
package dev.calbenex.monimi.client;

import static dev.calbenex.monimi.client.MicrophoneMoveset.FALLBACK;
import static dev.calbenex.monimi.client.MonimiClient.POSES;
import static dev.calbenex.monimi.client.animation.PlayerPoseManipulator.calculatedNum;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.calbenex.monimi.block.speakers.*;
import dev.calbenex.monimi.client.animation.*;
import dev.calbenex.monimi.client.animation.data.*;
import dev.calbenex.monimi.client.block.speakers.SpeakersBlockEntityRenderState;
import dev.calbenex.monimi.client.gui.*;
import dev.calbenex.monimi.client.mixin.*;
import dev.calbenex.monimi.client.music.Animation;
import dev.calbenex.monimi.music.Pose;
import dev.calbenex.monimi.register.*;
import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.function.LongSupplier;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.*;

/** Poses from assets set on the player model by the renderer and the mixins; the speakers renderer; the camera, music and main-arm mixins. */
class ClientRenderTest {
	/**
	 * Expected angles are written as a file value over M, as in -170 / M for the right arm in the
	 * fallback UP pose.
	 */
	static final float M = (float) Math.PI * 18; // file units per radian
	/**
	 * The real clock, saved once. Tests swap in fixed lambdas, and restore() puts this back so
	 * later tests and the server see real time again.
	 */
	static final LongSupplier CLOCK = Util.timeSource;
	/**
	 * Style key for poses a test puts into POSES itself. Until a test puts it, no entry exists
	 * under it, so it stands for an unknown style.
	 */
	static final Identifier TEST = Identifier.fromNamespaceAndPath("test", "rules");
	/**
	 * Static, so one world folder serves the whole class and the server started in start().
	 */
	@TempDir
	static Path world;
	/**
	 * Shared by every test; tests that change the player's attachments, held item or blocks undo
	 * those changes before they return.
	 */
	static MinecraftServer server;
	static ServerPlayer player;

	/**
	 * Runs once, before the server starts, so the chart loads with the world as beat:demo. At 120
	 * bpm its bar is 2 s, which the speakers test relies on.
	 */
	@BeforeAll
	static void start() throws IOException {
		Path chart = Files.createDirectories(world.resolve("datapacks/p/data/beat/charts")).resolve("demo.json");
		Files.writeString(chart, """
			{"song": {"name": "Demo", "artist": "Someone", "file": "beat:demo", "cover": "beat:demo.png", "length": 30, "bpm": 120},
			 "charter": "Me", "difficulty": "easy", "rating": 3, "scrollSpeed": 2.5, "notes": [[1000, 0]]}""");
		server = MinecraftServer.start(world);
		player = server.connect("Poser", 0);
	}

	@AfterEach
	void restore() {
		// Reset after each test, so a lambda left over from a failed test cannot freeze time for
		// the next one.
		Util.timeSource = CLOCK;
		POSES.remove(TEST);
	}

	/**
	 * Lets tests write JSON with single quotes, which are turned into double quotes before
	 * parsing; the fixed name "t" is passed along with the parsed object.
	 */
	static Map<String, PlayerPoseManipulator> extract(String json) {
		return PlayerPoseManipulator.extract("t", JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject());
	}

	/**
	 * poseTime is the clock value at which the pose began; setupAnim subtracts it from
	 * Util.timeSource to get the elapsed time.
	 */
	static MonimiAvatarRenderState state(Identifier style, Pose pose, long poseTime, boolean mirrored) {
		var s = new MonimiAvatarRenderState();
		s.isAnimated = true; s.style = style; s.pose = pose; s.poseTime = poseTime; s.isMirrored = mirrored;
		return s;
	}

	/**
	 * Passes the six humanoid parts and null for the last three arguments, which the mirroring
	 * test fills with two extra parts and a yaw sink.
	 */
	static void pose(MonimiAvatarRenderState s, HumanoidModel<?> m) {
		PlayerAnimationRenderer.setupAnim(s, m.head, m.body, m.rightArm, m.leftArm, m.rightLeg, m.leftLeg, null, null, null);
	}

	/**
	 * Compares all six values in one array so a failure prints every axis at once, with a
	 * tolerance of 1e-5.
	 */
	static void assertPart(ModelPart p, float xRot, float yRot, float zRot, float x, float y, float z) {
		assertArrayEquals(new float[]{xRot, yRot, zRot, x, y, z}, new float[]{p.xRot, p.yRot, p.zRot, p.x, p.y, p.z}, 1e-5f);
	}

	@Test
	void animationsLoadFromAssetsAndABrokenFileIsSkipped(@TempDir Path pack) throws Exception {
		// The fallback style defines exactly these five pose names.
		assertEquals(Set.of("idle", "up", "down", "front", "back"), POSES.get(FALLBACK).keySet());

		Path animations = Files.createDirectories(pack.resolve("assets/demo/animations/sub"));
		Files.writeString(animations.resolve("wave.json"), "{'format_version': '1.8.0', 'animations': {'wave': {'bones': {}}}}".replace('\'', '"'));
		// Written one level above sub, directly under animations, so the error message names it as
		// animations/broken.json.
		Files.writeString(animations.getParent().resolve("broken.json"), "{\"animations\": {}}");
		List<Path> roots = new ArrayList<>(FabricLoader.getInstance().getModRoots());
		roots.add(pack);
		PrintStream err = System.err;
		var log = new ByteArrayOutputStream();
		// The loader reports to stderr, so stderr is captured here and restored in finally even if
		// the reload throws.
		System.setErr(new PrintStream(log, true));
		try {
			ResourceLoader.get(PackType.CLIENT_RESOURCES).reload(new MultiPackResourceManager(PackType.CLIENT_RESOURCES, roots));
		} finally {
			System.setErr(err);
		}
		// The key is the file's path under animations without .json, in the pack's namespace.
		Identifier wave = Identifier.fromNamespaceAndPath("demo", "sub/wave");
		assertEquals(Set.of(FALLBACK, wave), POSES.keySet());
		assertTrue(log.toString().contains("Error occurred while loading 'animations/broken.json'"), log.toString());
		assertTrue(log.toString().contains("Gathered 2 animation files (6 animations)!"), log.toString());

		// After a reload that does not include the temp pack, only the fallback remains, so POSES
		// is rebuilt on each reload rather than added to.
		server.reloadClientResources();
		assertEquals(Set.of(FALLBACK), POSES.keySet());
	}

	@Test
	void setupAnimPosesTheModelFromTheBasicStyle() {
		var model = new PlayerModelMixin(new ModelPart()) {};
		// The pose began at 1000, so the clock at 1250 puts the animation 250 ms in.
		Util.timeSource = () -> 1250;
		pose(state(FALLBACK, Pose.UP, 1000, false), model);
		assertPart(model.rightArm, -170 / M, 0, 15 / M, -5, 2, 0);
		assertPart(model.leftLeg, 0, 0, 0, 1.9f, 12, 0);

		Util.timeSource = () -> 1500; // the root's position moves every part
		pose(state(FALLBACK, Pose.DOWN, 1000, false), model);
		assertEquals(2, model.body.y, 1e-5f);
		assertEquals(4, model.rightArm.y, 1e-5f);

		// Clears the earlier pose so the 0.7 set next is the only non-zero value to watch.
		model.resetPose();
		model.head.xRot = 0.7f;
		// TEST has no entry yet, so this call meets an unknown style.
		pose(state(TEST, Pose.UP, 1000, false), model);
		// This style defines only idle, so the UP pose asked for next has no animation.
		POSES.put(TEST, extract("{'format_version': '1.8', 'animations': {'idle': {'bones': {'head': {'rotation': {'vector': 5}}}}}}"));
		pose(state(TEST, Pose.UP, 1000, false), model);
		assertPart(model.head, 0.7f, 0, 0, 0, 0, 0); // unknown style, then unknown pose: left alone
	}

	@Test
	void mixinsFillTheStateFromTheAnimatedPlayerAndPoseTheModel() throws Exception {
		// The client-side copy of the server player; attachments set on the server player are read
		// through it.
		var twin = (AbstractClientPlayer) player.clientTwin;
		Method inject = AvatarRendererMixin.class.getDeclaredMethod("monimi$injectCustomState", AvatarRenderState.class, Avatar.class);
		inject.setAccessible(true);
		var renderer = new AvatarRendererMixin<AbstractClientPlayer>() {};
		var plain = new MonimiAvatarRenderState();
		// With IS_ANIMATED unset, the mixin returns the very state it was given.
		assertSame(plain, inject.invoke(renderer, plain, twin)); // not animated: left as it is

		player.setAttached(MonimiData.IS_ANIMATED, true);
		player.setAttached(MonimiData.IS_MIRRORED, true);
		MonimiClient.putAnim(twin.getUUID(), new Animation(Pose.UP, 1000));
		// The injection copies this yaw into yBodyRot, so the body faces where the player looks.
		twin.setYRot(30);
		try {
			var s = (MonimiAvatarRenderState) inject.invoke(renderer, new MonimiAvatarRenderState(), twin);
			assertTrue(s.isAnimated && s.isMirrored);
			assertEquals(FALLBACK, s.style);
			assertEquals(Pose.UP, s.pose);
			assertEquals(1000, s.poseTime);
			assertEquals(30, twin.yBodyRot);

			var mic = new ItemStack(MonimiItems.MICROPHONE);
			// A microphone carrying a style identifier in main hand overrides the fallback style.
			mic.set(MonimiComponents.MICROPHONE_COMPONENT_TYPE, TEST);
			player.setItemInHand(InteractionHand.MAIN_HAND, mic);
			assertEquals(TEST, ((MonimiAvatarRenderState) inject.invoke(renderer, new MonimiAvatarRenderState(), twin)).style);

			var model = new PlayerModelMixin(new ModelPart()) {};
			model.rightLeg.xRot = 0.7f;
			var ci = new CallbackInfo("setupAnim", true);
			// An unanimated state leaves the callback uncancelled, so vanilla setupAnim runs and
			// the leg keeps its 0.7.
			model.monimi$customAnimations(plain, ci);
			assertFalse(ci.isCancelled());
			assertEquals(0.7f, model.rightLeg.xRot);

			// Same 250 ms as the basic test. Unmirrored, the right arm was (-170/M, 0, 15/M, -5,
			// 2, 0); mirrored, the left arm gets it with the z rotation and the x position
			// negated.
			Util.timeSource = () -> 1250;
			model.monimi$customAnimations(s, ci);
			assertTrue(ci.isCancelled());
			assertPart(model.leftArm, -170 / M, 0, -15 / M, 5, 2, 0); // mirrored: the right arm's keyframes, reflected
		} finally {
			// Cleared in finally because the player is shared; a test that failed midway would
			// otherwise leave it animated.
			player.setAttached(MonimiData.IS_ANIMATED, false);
			player.setAttached(MonimiData.IS_MIRRORED, false);
			player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
			MonimiClient.putAnim(twin.getUUID(), Animation.DEFAULT);
		}
	}

	@Test
	void keyframesBeforeBetweenAndAfter() {
		var frames = new TreeMap<Duration, EasedKeyframe>();
		frames.put(Duration.ofMillis(500), new EasedKeyframe(0.5f, new Vector3f(0), Easing.EASE_OUT_ELASTIC));
		frames.put(Duration.ofMillis(1000), new EasedKeyframe(1f, new Vector3f(2), Easing.EASE_IN_CIRC));
		// With no keyframes there is nothing to interpolate, so the result is null.
		assertNull(calculatedNum(0.7f, new TreeMap<>()));
		// Before the first keyframe, and exactly on it, the first value is returned unchanged.
		assertEquals(new Vector3f(0), calculatedNum(0.2f, frames));
		assertEquals(new Vector3f(0), calculatedNum(0.5f, frames));
		// 0.75 is halfway from 0.5 to 1.0, so the blend is 0 to 2 at EASE_IN_CIRC(0.5), the later
		// keyframe's easing; the earlier one's elastic curve is not used.
		assertEquals(2 * Easing.EASE_IN_CIRC.apply(0.5f), calculatedNum(0.75f, frames).x(), 1e-6f);
		// Past the last keyframe, its value holds.
		assertEquals(new Vector3f(2), calculatedNum(3f, frames));
	}

	@Test
	void loopModesMapTheTimeSinceThePoseBegan() {
		// Head x slides linearly from 0 at 0 s to 4 at 4 s, so its value reads as the animation
		// time.
		String slide = "'bones': {'head': {'position': {'0': {'vector': [0, 0, 0]}, '4': {'vector': [4, 0, 0]}}}}";
		POSES.put(TEST, extract("{'format_version': '1.8', 'animations': {"
			+ "'idle': {'animation_length': 4, " + slide + "}, "
			+ "'up': {'loop': 'hold_on_last_frame', 'animation_length': 4, " + slide + "}, "
			+ "'down': {'loop': true, 'animation_length': 4, " + slide + "}, "
			+ "'front': {'loop': 'true', 'loop_delay': 1, 'animation_length': 4, " + slide + "}, "
			+ "'back': {" + slide + "}}}"));
		// head.x is the animation time in seconds
		assertEquals(1.5f, headX(Pose.IDLE, 1500));
		// hold_on_last_frame: 6 s is past the 4 s length, so the last frame, 4, holds.
		assertEquals(4f, headX(Pose.UP, 6000));
		// loop true wraps 5.5 s into the 4 s length: 5.5 - 4 = 1.5.
		assertEquals(1.5f, headX(Pose.DOWN, 5500));
		assertEquals(3f, headX(Pose.FRONT, 3000));
		assertEquals(2.5f, headX(Pose.FRONT, 5500));
		assertEquals(0f, headX(Pose.BACK, 3000));
	}

	/**
	 * Sets the clock to 10 000 + millis against a pose start of 10 000, so the elapsed time is
	 * exactly millis. Only the head is given; the null parts are skipped.
	 */
	static float headX(Pose pose, long millis) {
		var head = new ModelPart();
		Util.timeSource = () -> 10_000 + millis;
		PlayerAnimationRenderer.setupAnim(state(TEST, pose, 10_000, false), head, null, null, null, null, null, null, null, null);
		return head.x;
	}

	@Test
	void mirroringSwapsAndReflectsButWingsFollowTheBodyUnmirrored() {
		POSES.put(TEST, extract("{'format_version': '1.8', 'animations': {'idle': {'bones': {"
			+ "'root': {'rotation': {'vector': [0, 9, 0]}}, 'body': {'rotation': {'vector': [5, 0, 0]}},"
			+ "'left_arm': {'rotation': {'vector': [10, 20, 30]}, 'position': {'vector': [1, 0, 0]}}}}}}"));
		// Both passes build fresh parts, so nothing carries over from the first.
		for (boolean mirrored : new boolean[]{false, true}) {
			var left = new ModelPart();
			var right = new ModelPart();
			var wing = new ModelPart(1, 0, 0);
			List<Float> yaw = new ArrayList<>();
			PlayerAnimationRenderer.setupAnim(state(TEST, Pose.IDLE, 0, mirrored), null, null, right, left, null, null, wing, new ModelPart(), yaw::add);
			// Unmirrored, the left arm gets 10, 20, 30 and x 5 + 1 = 6. Mirrored, the right arm
			// gets them with y and z negated and x at -6.
			assertPart(mirrored ? right : left, 10 / M, (mirrored ? -20 : 20) / M, (mirrored ? -30 : 30) / M, mirrored ? -6 : 6, 2, 0);
			assertPart(wing, 5 / M, 0, 0, 1, 0, 0);
			// The root's 9/M, converted back to degrees and negated when mirrored.
			assertEquals(List.of((float) Math.toDegrees(9 / M) * (mirrored ? -1 : 1)), yaw);
		}
	}

	/**
	 * The value of the earliest keyframe, which is the only one for a static vector.
	 */
	static Object first(TreeMap<Duration, EasedKeyframe> frames) {
		return frames.firstEntry().getValue().value();
	}

	@Test
	void vectorFormsTheCodecsAccept() {
		var bones = extract("{'format_version': '1.8', 'animations': {'a': {'bones': {"
			+ "'head': {'rotation': {'vector': 9}, 'position': {'vector': 1}, 'scale': {'vector': [2]}},"
			+ "'body': {'position': {'vector': [1, 2, 3]}, 'scale': {'vector': 3}}}}}}").get("a").bones();
		assertEquals(new Vector3f(9 / M), first(bones.head().rotation()));
		// Position 1 becomes (1, -1, 1): y is flipped.
		assertEquals(new Vector3f(1, -1, 1), first(bones.head().position()));
		assertEquals(new Vector3f(2), first(bones.head().scale()));
		assertEquals(new Vector3f(1, -2, 3), first(bones.body().position()));
		assertEquals(new Vector3f(3), first(bones.body().scale()));
		// a one-element list is no rotation, and one bad animation empties the whole file
		assertEquals(Map.of(), extract("{'format_version': '1.8', 'animations': {'a': {'bones': {}}, 'b': {'bones': {'head': {'rotation': {'vector': [9]}}}}}}"));
		// A file without format_version throws rather than returning an empty map.
		assertThrows(IllegalArgumentException.class, () -> extract("{'animations': {}}"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void speakersRendererDrawsThePartsSideBySideScaledToTheBeat() {
		var singer = server.connect("Singer", 0);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.SPEAKERS));
		// A yaw of 90 places the speakers facing east, which is the direction the render state
		// reports.
		player.setYRot(90);
		BlockPos pos = new BlockPos(4, 0, 4);
		assertTrue(server.placeBlock(player, pos));
		var be = (SpeakersBlockEntity) server.client().level.getBlockEntity(pos);
		var renderer = (BlockEntityRenderer<SpeakersBlockEntity, SpeakersBlockEntityRenderState>)
			BlockEntityRenderers.get(MonimiBlocks.SPEAKERS_ENTITY).create(new BlockEntityRendererProvider.Context());
		var state = renderer.createRenderState();
		renderer.extractRenderState(be, state, 0, Vec3.ZERO, null);
		assertEquals(Direction.EAST, state.direction);
		assertEquals(1, state.scale);

		var match = (SpeakersBlockEntity) server.overworld().getBlockEntity(pos);
		match.createMatch(singer, Identifier.fromNamespaceAndPath("beat", "demo"));
		match.startMatch();
		long start = match.getAttached(MonimiData.START_TICK);
		while (server.client().level.getGameTime() < start) server.tick();
		renderer.extractRenderState(be, state, 0, Vec3.ZERO, null);
		assertEquals(1.025f, state.scale); // the first quarter bar
		var drawn = new SubmitNodeCollector.Recording();
		// Draws the three parts; the second drawn, LEFT, is the block the placement put south of
		// the centre.
		renderer.submit(state, new PoseStack(), drawn, null);
		assertEquals(List.of(SpeakersPart.CENTER, SpeakersPart.LEFT, SpeakersPart.RIGHT),
			drawn.blockModels.stream().map(b -> b.state().getValue(SpeakersBlock.SPEAKERS_PART)).toList());
		assertEquals(server.overworld().getBlockState(pos.relative(Direction.SOUTH)), drawn.blockModels.get(1).state());
		// scaled about the base centre; the left part at +z (where the block put it), the right at -z
		float c = 0.5f - 0.5f * 1.025f, z[] = {c, c + 1.025f, c - 1.025f};
		for (int i = 0; i < 3; i++) {
			var pose = drawn.blockModels.get(i).pose();
			assertEquals(1.025f, pose.m00(), 1e-6f);
			assertTrue(new Vector3f(c, 0, z[i]).equals(pose.getTranslation(new Vector3f()), 1e-6f), pose.toString());
		}

		// Half a tick later, between beats, the scale is between 1 and 1.025.
		renderer.extractRenderState(be, state, 0.5f, Vec3.ZERO, null);
		assertTrue(state.scale > 1 && state.scale < 1.025f, "eases back: " + state.scale);
		// At 20 ticks per second, 10 ticks are 500 ms: one beat, a quarter of the 2 s bar.
		for (int i = 0; i < 10; i++) server.tick(); // 500 ms later: the next quarter of a 2 s bar
		renderer.extractRenderState(be, state, 0, Vec3.ZERO, null);
		assertEquals(1.025f, state.scale);
		// Ends the match and removes the block so the shared world holds no running match
		// afterwards.
		match.endMatch(false);
		server.breakBlock(player, pos);
	}

	@Test
	void gameStateMixinsPlaceTheCameraSetTheMusicAndMirrorTheMainArm() throws Exception {
		Minecraft mc = server.client();
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.SPEAKERS));
		player.setYRot(90);
		BlockPos pos = new BlockPos(8, 0, 8);
		assertTrue(server.placeBlock(player, pos));
		var be = (SpeakersBlockEntity) mc.level.getBlockEntity(pos);
		var play = new PlayScreen(be, Identifier.fromNamespaceAndPath("beat", "demo"), false);
		// Opening the play screen switches the camera to THIRD_PERSON_MONIMI.
		mc.setScreen(play);
		assertEquals(CameraType.THIRD_PERSON_MONIMI, mc.options.getCameraType());

		// CameraMixin's shadows stand for the stand-in Camera's own members, as the loader merges them.
		class MergedCamera extends Camera {
			final CameraMixin mixin = new CameraMixin() {
				@Override protected void setPosition(Vec3 at) { MergedCamera.this.setPosition(at); }
				@Override protected void setRotation(float yaw, float pitch) { MergedCamera.this.setRotation(yaw, pitch); }
			};
		}
		var camera = new MergedCamera();
		Field shadow = CameraMixin.class.getDeclaredField("minecraft"), position = Camera.class.getDeclaredField("position");
		shadow.setAccessible(true);
		position.setAccessible(true);
		// The mixin's minecraft field is private, so it is filled by reflection with the running
		// client.
		shadow.set(camera.mixin, mc);
		Method move = CameraMixin.class.getDeclaredMethod("monimi$moveCamera", DeltaTracker.class, CallbackInfo.class);
		move.setAccessible(true);
		// Any camera type other than THIRD_PERSON_MONIMI makes the hook do nothing.
		mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		move.invoke(camera.mixin, null, new CallbackInfo("update", false));
		assertEquals(new Vec3(0, 0, 0), position.get(camera)); // left alone
		mc.options.setCameraType(CameraType.THIRD_PERSON_MONIMI);
		move.invoke(camera.mixin, null, new CallbackInfo("update", false));
		// Block centre (8.5, 8.5) plus 4 in x gives x 12.5; y is 0 + 1.5.
		assertEquals(new Vec3(12.5, 1.5, 8.5), position.get(camera)); // 4 blocks east of speakers facing east
		assertEquals(90, camera.getYRot());
		assertEquals(0, camera.getXRot());

		Method volume = MinecraftMixin.class.getDeclaredMethod("monimi$adjustMusicVolume", CallbackInfoReturnable.class);
		volume.setAccessible(true);
		var music = new MinecraftMixin();
		List<Float> volumes = new ArrayList<>();
		// Volumes come out as 0 under the play screen, 0.5 under song selection and the original
		// 0.8 with no screen.
		for (Screen screen : new Screen[]{play, new SongSelectionScreen(be), null}) {
			music.screen = screen;
			// Starts at 0.8, the value the hook would otherwise return.
			var cir = new CallbackInfoReturnable<Float>("getMusicVolume", true, 0.8f);
			volume.invoke(music, cir);
			volumes.add(cir.getReturnValue());
		}
		assertEquals(List.of(0f, 0.5f, 0.8f), volumes);
		// Closing the screen puts the camera back; the block is then removed from the shared
		// world.
		play.onClose();
		server.breakBlock(player, pos);

		// A bare avatar whose main-hand accessor defaults to RIGHT and whose name is empty, so the
		// hook can be called without a full player.
		var avatar = new AvatarMixin(EntityType.PLAYER, mc.level) {
			{ DATA_PLAYER_MAIN_HAND = new EntityDataAccessor<>(0, HumanoidArm.RIGHT); }
			@Override public Component getName() { return Component.empty(); }
		};
		Method mirror = AvatarMixin.class.getDeclaredMethod("mirrorHands", CallbackInfoReturnable.class);
		mirror.setAccessible(true);
		for (boolean mirrored : new boolean[]{false, true}) {
			avatar.setAttached(MonimiData.IS_MIRRORED, mirrored);
			var cir = new CallbackInfoReturnable<HumanoidArm>("getMainArm", true, HumanoidArm.RIGHT);
			mirror.invoke(avatar, cir);
			// Mirroring swaps the main arm; unmirrored it stays as given.
			assertEquals(mirrored ? HumanoidArm.LEFT : HumanoidArm.RIGHT, cir.getReturnValue());
		}
	}
}
