/*
 * Looks up a player pose animation for a style and a Pose in the client pose table, using the
 * lowercased pose name as the key within each style's map.
 */
package dev.calbenex.monimi.client;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.client.animation.PlayerPoseManipulator;
import dev.calbenex.monimi.music.Pose;

import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class MicrophoneMoveset {
    public static final Identifier FALLBACK = Monimi.id("basic");

    @Nullable
    public static PlayerPoseManipulator getMove(Identifier style, Pose pose) {
        @Nullable Map<String, PlayerPoseManipulator> styleAnimSet = MonimiClient.POSES.get(style);
        if (styleAnimSet != null) {
            // Locale.ROOT keeps the lowercased enum name matching the map keys whatever the system
            // locale is; a pose missing from the style's map yields null.
            return styleAnimSet.get(pose.name().toLowerCase(Locale.ROOT));
        }
        return null;
    }
}
