/*
 * Places, breaks and uses the speakers through a started server, reusing MatchTest's helpers and
 * its CHART and POS. Placement is checked at all four yaws: the side parts, a block entity on the
 * centre only, and one collision model for the whole row whichever block is asked. Placements
 * whose side spot is taken must leave nothing behind. Use is checked for the microphone
 * requirement and the refusal while a match runs. A solo match is then followed on the client
 * until the song plays at the block and stops.
 */
package dev.calbenex.monimi;

import static dev.calbenex.monimi.MatchTest.*;
import static dev.calbenex.monimi.register.MonimiData.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.calbenex.monimi.block.speakers.SpeakersBlock;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.block.speakers.SpeakersPart;
import dev.calbenex.monimi.client.gui.SongSelectionScreen;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.packet.C2S_CreateMatch;
import dev.calbenex.monimi.register.MonimiItems;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three-block speakers as a player places, breaks and uses them, and the song they play for onlookers. */
class SpeakersBlockTest {
	@TempDir
	Path world;

	@Test
	void placingFacesThePlayerAndAddsTheSidePartsWithOneModel() throws Exception {
		MinecraftServer server = start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		var level = server.overworld();
		for (int yaw = 0; yaw < 360; yaw += 90) {
			BlockPos pos = new BlockPos(yaw, 64, 0);
			place(server, ann, pos, yaw);
			Direction facing = level.getBlockState(pos).getValue(SpeakersBlock.FACING);
			// The speakers face opposite the player's look: yaw 0 looks south, so they face north.
			assertEquals(Direction.fromYRot(yaw).getOpposite(), facing);
			Direction cw = facing.getClockWise();
			// LEFT is clockwise of the facing and RIGHT counter-clockwise: facing north, LEFT is
			// east and RIGHT is west.
			BlockPos left = pos.relative(cw), right = pos.relative(cw.getOpposite());
			assertEquals(SpeakersPart.CENTER, level.getBlockState(pos).getValue(SpeakersBlock.SPEAKERS_PART));
			assertEquals(SpeakersPart.LEFT, level.getBlockState(left).getValue(SpeakersBlock.SPEAKERS_PART));
			assertEquals(SpeakersPart.RIGHT, level.getBlockState(right).getValue(SpeakersBlock.SPEAKERS_PART));
			assertInstanceOf(SpeakersBlockEntity.class, server.client().level.getBlockEntity(pos));
			// Only the centre block gets a block entity.
			assertNull(level.getBlockEntity(left));
			assertNull(level.getBlockEntity(right));

			// a cabinet on the centre block and a speaker on each side, whichever part is asked
			Set<AABB> model = Set.of(new AABB(1 / 16., 0, 1 / 16., 15 / 16., 15 / 16., 15 / 16.),
				side(cw, 1), side(cw, -1));
			// The centre cabinet spans 1/16 to 15/16 and is 15/16 tall. Each side speaker spans
			// 2/16 to 14/16, is 13/16 tall and sits one block along cw.
			for (BlockPos part : new BlockPos[] {pos, left, right}) {
				var shape = Block.shape(level.getBlockState(part), level, part);
				// Each part's shape is shifted by its offset from the centre. Facing north, the
				// left part at x+1 is moved by +1 in x, so all three must give the same model in
				// the centre's coordinates.
				assertEquals(model, new HashSet<>(shape.move(part.getX() - pos.getX(), 0, part.getZ() - pos.getZ()).toAabbs()), facing + " " + part);
			}
		}

		BlockPos pos = new BlockPos(0, 64, 10);
		// Stone on the east block, where the left part goes when facing north, so this placement
		// must fail.
		level.setBlock(pos.relative(Direction.EAST), Blocks.STONE.defaultBlockState(), 3);
		place(server, ann, pos, 0);
		// This time stone fills the west block, the right part's spot.
		level.setBlock(pos.relative(Direction.NORTH, 8).relative(Direction.WEST), Blocks.STONE.defaultBlockState(), 3);
		place(server, ann, pos.relative(Direction.NORTH, 8), 0);
		// Both failed placements leave the centre air, and the second also leaves its free east
		// side air.
		assertTrue(level.getBlockState(pos).isAir());
		assertTrue(level.getBlockState(pos.relative(Direction.NORTH, 8)).isAir());
		assertTrue(level.getBlockState(pos.relative(Direction.NORTH, 8).relative(Direction.EAST)).isAir());
	}

	private static AABB side(Direction cw, int sign) {
		// A side speaker box, moved one block toward cw or away from it, depending on sign.
		return new AABB(2 / 16., 0, 2 / 16., 14 / 16., 13 / 16., 14 / 16.).move(sign * cw.getStepX(), 0, sign * cw.getStepZ());
	}

	@Test
	void breakingAnyPartBreaksAllThree() throws Exception {
		MinecraftServer server = start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		// Each run uses its own z row. With yaw 90 the speakers face east, so north of the centre
		// is the RIGHT part and south is the LEFT.
		for (int part = -1; part <= 1; part++) {
			BlockPos pos = new BlockPos(0, 64, part * 5);
			place(server, ann, pos, 90);
			server.breakBlock(ann, pos.relative(Direction.NORTH, part));
			for (int i = -1; i <= 1; i++) assertTrue(server.overworld().getBlockState(pos.relative(Direction.NORTH, i)).isAir(), part + " " + i);
			// Breaking any part also removes the centre's block entity.
			assertNull(server.overworld().getBlockEntity(pos));
		}
	}

	@Test
	void usingAnyPartAsksForAMicrophoneThenOpensTheSongSelection() throws Exception {
		MinecraftServer server = start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		place(server, ann, POS, 0);
		var overlay = server.client().player.overlay;
		// With an empty hand, using the east part shows a message on the action bar and opens no
		// screen.
		ann.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		server.useBlock(ann, POS.relative(Direction.EAST));
		assertEquals("Hold a microphone to sing", overlay.getLast().getString());
		assertNull(server.client().screen);

		ann.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.MICROPHONE));
		// With a microphone, even a side part opens the song selection, bound to the centre's
		// client block entity.
		server.useBlock(ann, POS.relative(Direction.WEST));
		var screen = assertInstanceOf(SongSelectionScreen.class, server.client().screen);
		// The screen's be field is private, so it is read by reflection.
		var be = SongSelectionScreen.class.getDeclaredField("be");
		be.setAccessible(true);
		assertSame(server.client().level.getBlockEntity(POS), be.get(screen));
		server.client().setScreen(null);

		// Bob's solo match puts the speakers in use, so Ann's use is refused.
		bob.connection.receive(new C2S_CreateMatch(POS, CHART, true));
		server.tick();
		server.useBlock(ann, POS);
		assertEquals("These speakers are in use", overlay.getLast().getString());
		assertNull(server.client().screen);
	}

	@Test
	void onlookersHearTheSongAtTheSpeakersFromTheStartTick() throws Exception {
		MinecraftServer server = start(world);
		server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		SpeakersBlockEntity be = place(server, bob, POS, 0);
		bob.connection.receive(new C2S_CreateMatch(POS, CHART, true));
		server.tick();
		var sounds = server.client().getSoundManager().playing;
		// The start tick is read from the server block entity, and the client's game time is then
		// ticked to one before it.
		long start = be.getAttached(START_TICK);
		tickUntil(server, () -> server.client().level.getGameTime() == start - 1);
		// One tick before the start there is still no song.
		assertTrue(sounds.isEmpty());
		server.tick();
		var song = assertInstanceOf(SimpleSoundInstance.class, sounds.getFirst());
		assertEquals(SONG, song.getLocation());
		// The song plays positioned at the block's centre for a player who is not in the match.
		assertEquals(POS.getCenter(), song.position);
		tickUntil(server, () -> clientState(server, POS) == SpeakersState.STOPPED);
		// Once the client sees the speakers stopped, the song has stopped too.
		assertTrue(sounds.isEmpty());
	}
}
