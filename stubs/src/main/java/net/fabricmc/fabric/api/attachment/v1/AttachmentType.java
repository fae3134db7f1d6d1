// Stand-in for Fabric API's AttachmentType: the id, initializer and sync codec of an attachment.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public record AttachmentType<A>(Identifier identifier, @Nullable Supplier<A> initializer,
		@Nullable StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec) {
}
