/*
 * Lets callers attach a song's leaderboard, as display-name and score pairs, to an implementing
 * object, and clear it again.
 */
package dev.calbenex.monimi.client.duck;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public interface StatsScreenDuck {
    void rememberSongLeaderboard(Identifier songId, List<Map.Entry<Component, Integer>> scores);
    void forgetSongLeaderboard();
}
