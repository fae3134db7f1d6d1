/*
 * Declares Fabric data attachments for a speakers block's playback: the block entity, its state,
 * chart id, start tick, and animated and mirrored flags. All but the first sync to every client
 * through the given stream codec, and those with an initializer supply a default through
 * getAttachedOrCreate.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.music.SpeakersState;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

public class MonimiData {
	public static void init() {
	}

	/**
	 * No codec or sync options are given, so this value is neither saved nor sent and exists only
	 * on the side that attaches it.
	 */
	public static final AttachmentType<SpeakersBlockEntity> SPEAKERS_ENTITY = AttachmentRegistry.create(Monimi.id("speakers_entity"));

	@SuppressWarnings("deprecation")
	public static final AttachmentType<SpeakersState> SPEAKERS_STATE = AttachmentRegistry.create(Monimi.id("speakers_state"),
		(builder) -> builder
			.initializer(() -> SpeakersState.STOPPED)
			.syncWith(SpeakersState.STREAM_CODEC, AttachmentSyncPredicate.all()));

	/**
	 * Without an initializer there is no default, so a plain read before the value is set gives
	 * null.
	 */
	public static final AttachmentType<Identifier> CHART_ID = AttachmentRegistry.create(Monimi.id("chart_id"),
		(builder) -> builder.syncWith(Identifier.STREAM_CODEC, AttachmentSyncPredicate.all()));

	/// Represents the starting tick of the song.
	public static final AttachmentType<Long> START_TICK = AttachmentRegistry.create(Monimi.id("start_tick"),
		(builder) -> builder.initializer(() -> 0L)
			.syncWith(ByteBufCodecs.LONG, AttachmentSyncPredicate.all()));

	public static final AttachmentType<Boolean> IS_ANIMATED = AttachmentRegistry.create(Monimi.id("is_animated"),
		(builder) -> builder.initializer(() -> false)
			.syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all()));

	public static final AttachmentType<Boolean> IS_MIRRORED = AttachmentRegistry.create(Monimi.id("is_mirrored"),
		(builder) -> builder.initializer(() -> false)
			.syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all()));
}
