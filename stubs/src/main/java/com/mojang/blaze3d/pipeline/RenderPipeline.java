// Stand-in for Minecraft's RenderPipeline: a named drawing mode, only compared by identity.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
