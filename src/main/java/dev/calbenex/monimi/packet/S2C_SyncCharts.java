/*
 * Server-to-client payload carrying a map from identifier to Chart, encoded as a count followed by
 * identifier and chart pairs, with each chart handled by Chart's own stream codec.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.Chart;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record S2C_SyncCharts(
    Map<Identifier, Chart> charts
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("sync_charts");
    public static final Type<S2C_SyncCharts> TYPE = new Type<>(PAYLOAD_ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_SyncCharts> CODEC = StreamCodec.composite(
        ByteBufCodecs.map(HashMap::new, Identifier.STREAM_CODEC, Chart.STREAM_CODEC), S2C_SyncCharts::charts,
        S2C_SyncCharts::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
