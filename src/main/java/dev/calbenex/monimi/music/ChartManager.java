/*
 * Keeps the charts from the latest data reload in one static map, replaced whole on each reload.
 * Each replacement rebuilds the registered song sounds from the charts' song files; the map can
 * then be sent to a player or walked in a fixed order.
 */
package dev.calbenex.monimi.music;

import dev.calbenex.monimi.packet.S2C_SyncCharts;
import dev.calbenex.monimi.register.MonimiSounds;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

// Loads charts from the "charts" data folder and can sync them to players
public class ChartManager extends SimpleJsonResourceReloadListener<Chart> {
    private static Map<Identifier, Chart> charts = new HashMap<>();

    public ChartManager() {
        super(Chart.CODEC.codec(), FileToIdConverter.json("charts"));
    }

    @Override
    protected void apply(Map<Identifier, Chart> preparations, @NonNull ResourceManager manager, @NonNull ProfilerFiller profiler) {
        set(preparations);
    }

    public static @Nullable Chart get(Identifier chartId) {
        return charts.get(chartId);
    }

    /**
     * Wraps the key set of the map current at this call, so a later set() is not reflected in it.
     */
    public static Collection<Identifier> getChartIds() {
        return Collections.unmodifiableSet(charts.keySet());
    }

    /**
     * Keeps the given map itself, not a copy; registerSong runs once per chart, so a file shared
     * by two charts is passed twice.
     */
    public static void set(Map<Identifier, Chart> charts) {
        ChartManager.charts = charts;
        MonimiSounds.clearSongs();
        charts.forEach((identifier, chart) -> MonimiSounds.registerSong(chart.song().file()));
    }

    public static void syncToPlayer(ServerPlayer player) {
        ServerPlayNetworking.send(player, new S2C_SyncCharts(charts));
    }

    /**
     * Stream.sorted is stable, so the second sort orders by song name and the first leaves charts
     * of the same song in difficulty order, EASY to MANIA.
     */
    public static void forEach(BiConsumer<Identifier, Chart> action) {
        charts.entrySet().stream()
                .sorted(Comparator.comparing(entry -> entry.getValue().difficulty().ordinal()))
                .sorted(Comparator.comparing(entry -> entry.getValue().song().name()))
                .forEach(entry -> action.accept(entry.getKey(), entry.getValue()));
    }
}
