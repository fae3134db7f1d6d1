// Stand-in for Fabric API's AttachmentRegistry: creates attachment types.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
	public static <A> AttachmentType<A> create(Identifier id) {
		return create(id, _ -> {});
	}

	public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> setup) {
		Builder<A> builder = new Builder<>();
		setup.accept(builder);
		return new AttachmentType<>(id, builder.initializer, builder.syncCodec);
	}

	public static class Builder<A> {
		private Supplier<A> initializer;
		private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;

		public Builder<A> initializer(Supplier<A> initializer) {
			this.initializer = initializer;
			return this;
		}

		/**
		 * This stub ignores the predicate, which in Fabric API chooses the players a synced value
		 * reaches.
		 */
		public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
			this.syncCodec = codec;
			return this;
		}
	}
}
