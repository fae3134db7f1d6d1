// Stand-in for Fabric API's AttachmentTarget: typed values attached to an entity or block entity.
package net.fabricmc.fabric.api.attachment.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.Nullable;

public interface AttachmentTarget {
	/** The host's storage of this target's values. */
	Map<AttachmentType<?>, Object> attachments();

	/** The client twin of a server-side target, which synced values reach; null elsewhere. */
	@Nullable AttachmentTarget syncTwin();

	@SuppressWarnings("unchecked")
	default <A> @Nullable A getAttached(AttachmentType<A> type) {
		return (A) attachments().get(type);
	}

	default <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) {
		A value = getAttached(type);
		return value != null ? value : fallback;
	}

	default <A> A getAttachedOrCreate(AttachmentType<A> type) {
		A value = getAttached(type);
		if (value == null) {
			if (type.initializer() == null) throw new IllegalStateException("No initializer for " + type.identifier());
			value = type.initializer().get();
			setAttached(type, value);
		}
		return value;
	}

	default <A> @Nullable A removeAttached(AttachmentType<A> type) {
		return setAttached(type, null);
	}

	@SuppressWarnings("unchecked")
	default <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
		A previous = (A) (value == null ? attachments().remove(type) : attachments().put(type, value));
		// This stub copies a synced value into the twin at once, through one encode and decode,
		// while Fabric API sends it to clients in network packets.
		AttachmentTarget twin = syncTwin();
		if (twin != null && type.syncCodec() != null) {
			A synced = null;
			if (value != null) {
				RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
				type.syncCodec().encode(buf, value);
				synced = type.syncCodec().decode(buf);
			}
			if (synced == null) twin.attachments().remove(type);
			else twin.attachments().put(type, synced);
		}
		return previous;
	}
}
