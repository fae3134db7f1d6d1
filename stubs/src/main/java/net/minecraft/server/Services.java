// Stand-in for Minecraft's Services: the outside services a server uses.
package net.minecraft.server;

import net.minecraft.server.players.ProfileResolver;

public record Services(ProfileResolver profileResolver) {
}
