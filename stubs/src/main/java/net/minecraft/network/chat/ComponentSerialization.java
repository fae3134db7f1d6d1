// Stand-in for Minecraft's ComponentSerialization: writes a Component, its arguments, style and siblings, to bytes.
package net.minecraft.network.chat;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	/**
	 * Uses its own byte layout (flag, key, arguments, style ordinals, siblings), where Minecraft
	 * writes the component as NBT.
	 */
	public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public Component decode(ByteBuf buf) {
			boolean translatable = buf.readBoolean();
			String key = ByteBufCodecs.STRING_UTF8.decode(buf);
			Object[] args = null;
			if (translatable) {
				args = new Object[ByteBufCodecs.VAR_INT.decode(buf)];
				for (int i = 0; i < args.length; i++) {
					args[i] = buf.readBoolean() ? decode(buf) : ByteBufCodecs.STRING_UTF8.decode(buf);
				}
			}
			MutableComponent component = new MutableComponent(key, args);
			for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) component.withStyle(ChatFormatting.values()[ByteBufCodecs.VAR_INT.decode(buf)]);
			for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) component.append(decode(buf));
			return component;
		}

		@Override
		public void encode(ByteBuf buf, Component component) {
			MutableComponent mutable = component instanceof MutableComponent m ? m : Component.literal(component.contents());
			buf.writeBoolean(mutable.isTranslatable());
			ByteBufCodecs.STRING_UTF8.encode(buf, mutable.getKey());
			if (mutable.isTranslatable()) {
				ByteBufCodecs.VAR_INT.encode(buf, mutable.getArgs().length);
				for (Object arg : mutable.getArgs()) {
					buf.writeBoolean(arg instanceof Component);
					if (arg instanceof Component argComponent) encode(buf, argComponent);
					else ByteBufCodecs.STRING_UTF8.encode(buf, String.valueOf(arg));
				}
			}
			ByteBufCodecs.VAR_INT.encode(buf, component.getStyle().size());
			component.getStyle().forEach(format -> ByteBufCodecs.VAR_INT.encode(buf, format.ordinal()));
			ByteBufCodecs.VAR_INT.encode(buf, component.getSiblings().size());
			component.getSiblings().forEach(sibling -> encode(buf, sibling));
		}
	};
}
