// Stand-in for Minecraft's GuiGraphicsExtractor: records every draw call in order so a test can read what a frame shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
	/**
	 * One recorded call. kind is "text", "fill", "blit", "sprite", "scissor" or "unscissor".
	 * Coordinates are as passed (the pose matrix is not applied). fill and scissor store x1, y1 as
	 * x, y and x2 - x1, y2 - y1 as width, height. u, v are the texture offset of blit and of the
	 * sprite-sheet blitSprite (0 otherwise). color is the text or fill colour, or the sprite tint
	 * (0xFFFFFFFF when none; an alpha argument becomes the top byte). clip is the scissor in force
	 * (intersection of the enabled ones), or null.
	 */
	public record DrawCall(String kind, @Nullable String text, @Nullable Identifier sprite, int x, int y, int width, int height,
			int u, int v, int color, @Nullable Clip clip) {
	}

	/** A scissor rectangle from (x1, y1) inclusive to (x2, y2) exclusive. */
	public record Clip(int x1, int y1, int x2, int y2) {
		public boolean contains(int x, int y) {
			return x >= x1 && x < x2 && y >= y1 && y < y2;
		}

		Clip intersect(Clip other) {
			return new Clip(Math.max(x1, other.x1), Math.max(y1, other.y1), Math.min(x2, other.x2), Math.min(y2, other.y2));
		}
	}

	public final List<DrawCall> calls = new ArrayList<>();
	private final Deque<Clip> scissors = new ArrayDeque<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public Matrix3x2fStack pose() {
		return pose;
	}

	/** The strings of the recorded text calls, in order. */
	public List<String> texts() {
		return calls.stream().filter(call -> call.kind().equals("text")).map(DrawCall::text).toList();
	}

	private void record(String kind, @Nullable String text, @Nullable Identifier sprite, int x, int y, int width, int height, int u, int v, int color) {
		calls.add(new DrawCall(kind, text, sprite, x, y, width, height, u, v, color, scissors.peek()));
	}

	public void text(Font font, String text, int x, int y, int color) {
		record("text", text, null, x, y, font.width(text), font.lineHeight, 0, 0, color);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text.getString(), x, y, color);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		record("fill", null, null, x1, y1, x2 - x1, y2 - y1, 0, 0, color);
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		record("blit", null, texture, x, y, width, height, (int) u, (int) v, 0xFFFFFFFF);
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		blitSprite(pipeline, sprite, x, y, width, height, 0xFFFFFFFF);
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, float alpha) {
		blitSprite(pipeline, sprite, x, y, width, height, Math.round(Math.clamp(alpha, 0f, 1f) * 255) << 24 | 0xFFFFFF);
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
		record("sprite", null, sprite, x, y, width, height, 0, 0, color);
	}

	/** Draws the width x height part at (u, v) of a sprite sized textureWidth x textureHeight. */
	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
		record("sprite", null, sprite, x, y, width, height, u, v, 0xFFFFFFFF);
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		Clip clip = new Clip(x1, y1, x2, y2);
		Clip current = scissors.peek();
		record("scissor", null, null, x1, y1, x2 - x1, y2 - y1, 0, 0, 0);
		scissors.push(current == null ? clip : current.intersect(clip));
	}

	public void disableScissor() {
		if (scissors.isEmpty()) throw new IllegalStateException("disableScissor without enableScissor");
		scissors.pop();
		record("unscissor", null, null, 0, 0, 0, 0, 0, 0, 0);
	}
}
