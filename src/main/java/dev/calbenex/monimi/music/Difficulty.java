/*
 * Names the four chart difficulties, their text form for JSON and packets, and their translated
 * label.
 */
package dev.calbenex.monimi.music;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Difficulty {
    EASY, NORMAL, HARD, MANIA;
    /**
     * Decoding ignores case, so "Hard" becomes HARD, and a name matching no constant makes valueOf
     * throw; encoding writes lowercase.
     */
    public static final Codec<Difficulty> CODEC = Codec.STRING.xmap(
            str -> Difficulty.valueOf(str.toUpperCase(Locale.ROOT)),
            value -> value.name().toLowerCase()
    );
    public static final StreamCodec<ByteBuf, Difficulty> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
            str -> Difficulty.valueOf(str.toUpperCase(Locale.ROOT)),
            value -> value.name().toLowerCase()
    );

    public Component getTranslatable() {
        // EASY gives the key gui.monimi.difficulty.easy.
        String key = "gui.monimi.difficulty." + name().toLowerCase(Locale.ROOT);
        return Component.translatable(key);
    }
}
