// Stand-in for Minecraft's CommandBuildContext: registry access for building commands (none needed here).
package net.minecraft.commands;

public record CommandBuildContext() {
}
