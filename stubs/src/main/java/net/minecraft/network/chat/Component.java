// Stand-in for Minecraft's Component: chat text, literal or translated, with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component extends Message {
	/** Text of this part alone, translated through the host's Language. */
	String contents();

	List<Component> getSiblings();

	List<ChatFormatting> getStyle();

	@Override
	default String getString() {
		StringBuilder text = new StringBuilder(contents());
		getSiblings().forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}
}
