// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
	final String key;
	final Object @Nullable [] args;
	private final List<Component> siblings = new ArrayList<>();
	private final List<ChatFormatting> style = new ArrayList<>();

	/** args null: key is literal text; otherwise key is a translation key. */
	public MutableComponent(String key, Object @Nullable [] args) {
		this.key = key;
		this.args = args;
	}

	public boolean isTranslatable() {
		return args != null;
	}

	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args == null ? new Object[0] : args;
	}

	@Override
	public String contents() {
		if (args == null) return key;
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		}
		// Uses Java's String.format, where Minecraft substitutes only %s, %n$s and %% placeholders
		// itself.
		return String.format(Language.getInstance().getOrDefault(key), shown);
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public List<ChatFormatting> getStyle() {
		return style;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		style.addAll(List.of(formats));
		return this;
	}

	@Override
	public String toString() {
		// Returns the plain text, whereas Minecraft's toString describes the component's
		// structure.
		return getString();
	}
}
