/*
 * Draws one judgement label that rises, slows, then drops while fading out, and reports itself
 * expired 500 ms after creation.
 */
package dev.calbenex.monimi.client.music;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.Judgement;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public class JudgementSprite {
	private static final Identifier SICK_SPRITE = Monimi.id("sick");
	private static final Identifier GOOD_SPRITE = Monimi.id("good");
	private static final Identifier BAD_SPRITE = Monimi.id("bad");
	private static final Identifier SHIT_SPRITE = Monimi.id("shit");

	private static final int width = 64;
	private static final int height = 32;

	private Judgement judgement;
	private float x;
	private float y;

	private long time;
	private float speed = 0.3f;

	public JudgementSprite(Judgement judgement, int x, int y) {
		this.judgement = judgement;
		this.x = x;
		this.y = y;

		// Expiry is fixed here; shouldRemove turns true once the clock passes it, however often
		// render was called.
		this.time = Util.getMillis() + 500L;
	}

	public boolean shouldRemove() {
		return Util.getMillis() > this.time;
	}

	public void render(GuiGraphicsExtractor graphics, int guiScale, float delta) {
		this.y -= this.speed;

		// Speed starts at 0.3 and loses 1.2 per unit of delta, so y first shrinks, then grows once
		// speed turns negative.
		this.speed -= 1.2f * delta;

		// Position is centred on x and y, then scaled by guiScale; the last value is speed/0.3+1
		// clamped to 0..1: 1 while speed is at least 0, 0.5 at -0.15, 0 from -0.3.
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED, this.getSprite(),
			(int) Math.floor((this.x - (width / 2f)) * guiScale),
			(int) Math.floor((this.y - (height / 2f)) * guiScale),
			width * guiScale,
			height * guiScale,
			Math.clamp(this.speed / 0.3f + 1f, 0f, 1f));
	}

	private Identifier getSprite() {
		return switch (this.judgement) {
			case SICK -> SICK_SPRITE;
			case GOOD -> GOOD_SPRITE;
			case BAD -> BAD_SPRITE;
			case SHIT -> SHIT_SPRITE;
			case MISS -> null;
		};
	}
}
