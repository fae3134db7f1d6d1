/*
 * Holds the scroll direction and scroll speed settings, plus a switch for using the chart's scroll
 * speed, on top of the BentoConfig base class.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.bento_config.BentoConfig;
import dev.calbenex.bento_config.annotations.Ignore;
import dev.calbenex.bento_config.annotations.Paragraph;
import dev.calbenex.bento_config.annotations.Range;
import dev.calbenex.bento_config.annotations.Space;

public class MonimiConfig extends BentoConfig<MonimiConfig> {
	public enum ScrollDirection {
		UP,
		DOWN
	}

	public ScrollDirection scrollDirection = ScrollDirection.UP;

	public boolean useChartScrollSpeed = true;

	/**
	 * The Range annotation limits this value to 1 through 5.
	 */
	@Range(min = 1, max = 5)
	public float scrollSpeed = 2.8f;

	/**
	 * Marked Ignore so it is not a setting; it only carries the Space and Paragraph annotations
	 * for the keybinds section.
	 */
	@Space
	@Paragraph("keybinds")
	@Ignore
	private int keybinds = 0;
}
