/*
 * Builds the screen opened for a speakers block entity. If the block's speakers state is LOADED
 * when the screen is constructed, it shows only that block's chart and a join button that sends
 * C2S_JoinMatch. Otherwise it lists every chart from ChartManager, and focusing a row fills a
 * hidden metadata panel and enables the solo and versus buttons, which send C2S_CreateMatch for
 * the selected chart. Hovering a row drives a fading highlight that the list's render operation
 * draws, and the cover pulses on a beat timer. Personal scores sit in a static map shared by all
 * instances.
 */
package dev.calbenex.monimi.client.gui;

import com.mojang.blaze3d.platform.Window;

import dev.calbenex.bento_gui.client.FlowAxis;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Button;
import dev.calbenex.bento_gui.client.elements.Image;
import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.Panel;
import dev.calbenex.bento_gui.client.elements.ScrollPanel;
import dev.calbenex.bento_gui.client.elements.TextElement;
import dev.calbenex.bento_gui.client.util.DrawUtils;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_util.Color;
import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.music.Chart;
import dev.calbenex.monimi.music.ChartManager;
import dev.calbenex.monimi.music.Song;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.music.TimerCounter;
import dev.calbenex.monimi.packet.C2S_CreateMatch;
import dev.calbenex.monimi.packet.C2S_GetSongScore;
import dev.calbenex.monimi.packet.C2S_JoinMatch;
import dev.calbenex.monimi.register.MonimiData;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;

public class SongSelectionScreen extends Screen {
	private SpeakersBlockEntity be;
	private Identifier selectedChart;
	/**
	 * Fixed in the constructor, so init keeps building the same layout even if the block's state
	 * changes while the screen is open.
	 */
	private boolean isInvite;

	/**
	 * These stay null until the non-invite path of init runs; the invite path assigns only cover.
	 */
	private ScrollPanel metadata;
	private Image cover;
	private Panel labels;
	private Label song, artist, length, charter, rating, difficulty, score;
	private Button soloPlayButton, versusPlayButton;

	public SongSelectionScreen(SpeakersBlockEntity be) {
		super(Component.empty());
		this.be = be;
		this.isInvite = be.getAttached(MonimiData.SPEAKERS_STATE) == SpeakersState.LOADED;
	}

	/**
	 * Static, so cached scores survive closing the screen and are shared by every instance until
	 * forgetPersonalScores clears them.
	 */
	private static final Map<Identifier, Integer> personalScores = new HashMap<>();

	public static void forgetPersonalScores() {
		personalScores.clear();
	}

	/**
	 * Always stores the score, but touches the label only once init has built it and only when
	 * chartId is the selected chart. The width is recomputed because the label is sized to its
	 * text, so a longer score such as 12345 would otherwise be cut off.
	 */
	public void rememberPersonalScore(Identifier chartId, int score) {
		personalScores.put(chartId, score);
		if (this.score != null && chartId.equals(selectedChart)) {
			Component text = Component.literal(String.valueOf(score));
			this.score.setText(text);
			this.score.setDimensions(font.width(text), Objects.requireNonNull(font).lineHeight);
		}
	}

	/**
	 * Returning false keeps the game running while the screen is open.
	 */
	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void init() {
		if (minecraft == null) return;
		Window window = minecraft.getWindow();
		// The root fills the GUI-scaled window and centres its children, so every later panel is
		// laid out inside it.
		Panel root = Panel.builder()
				.dimensions(window.getGuiScaledWidth(), window.getGuiScaledHeight())
				.alignCenter().alignMiddle()
				.build();
		// The invite layout returns early, so the song list, metadata labels and play buttons are
		// never created in this mode.
		if (isInvite) {
			Chart chart = ChartManager.get(be.getChartId());

			Label title = Label.builder()
					.text(Component.literal(chart.song().name()).append(" ").append(chart.difficulty().getTranslatable()))
					.build();

			cover = Image.builder()
					.dimensions(120, 120)
					.image(chart.song().cover())
					.build();

			Button joinButton = Button.builder()
					.maxWidth(120).width(true)
					.text(Component.translatable("gui.monimi.join_match"))
					.onPress(button -> ClientPlayNetworking.send(new C2S_JoinMatch(be.getBlockPos())))
					.build();

			root.addChild(title);
			root.addChild(cover);
			root.addChild(joinButton);
			addRenderableWidget(root);
			return;
		}

		Label title = Label.builder()
				.text(Component.translatable("gui.monimi.song_selection"))
				.dimensions(true, 32)
				.build();

		// Horizontal flow puts the song list on the left and the metadata panel on its right.
		Panel body = Panel.ofMenu()
				.dimensions(true, true)
				.padding(20, 0, 0, 0)
				.spacing(0)
				.alignCenter().alignMiddle()
				.flowAxis(FlowAxis.HORIZONTAL)
				.build();

		Panel footer = Panel.builder()
				.dimensions(true, 32)
				.alignCenter().alignMiddle()
				.padding(20, 0).spacing(8)
				.flowAxis(FlowAxis.HORIZONTAL)
				.build();

		root.addChild(title);
		root.addChild(body);
		root.addChild(footer);

		// The custom render operation is listed before CHILD_RENDER and SCROLL_RENDER and paints
		// the hover highlight across the list's width.
		ScrollPanel songList = ScrollPanel.builder()
				.dimensions(true, true)
				.maxWidth(326)
				.padding(0, 20)
				.renderOperations((self, render) -> {
					// While a row is hovered the timer is held at 0.4 and the target snaps to that
					// row's local Y and height. After the hover ends the timer runs down by the
					// frame delta, so the highlight stays on its last row for 0.4 delta units
					// before fading.
					if (hoveredOption != null) {
						highlightTime = 0.4;
						highlightOption = hoveredOption;
						highlightY = hoveredOption.getLocalY();
						highlightHeight = hoveredOption.getHeight();
					} else {
						highlightTime -= render.delta();
					}
					// Stays false until the first hover, so nothing animates before then. Y moves
					// a third of the remaining gap each frame, so from 0 toward 40 it goes 13.2,
					// then about 22.0. Alpha changes by 5 per delta unit and is clamped to 0..1,
					// so a full fade takes 0.2 delta units.
					if (highlightOption != null) {
						highlightSmoothY = Mth.lerp(0.33, highlightSmoothY, highlightY);
						highlightAlpha = Math.clamp(highlightAlpha + render.delta() * (highlightTime > 0 ? 5 : -5), 0, 1);
					}
					if (highlightAlpha > 0) {
						ScrollPanel scrollPanel = (ScrollPanel) self;
						// Converts the row's local Y to screen Y by adding the panel top and
						// subtracting the smoothed scroll, so the highlight follows the rows while
						// they scroll. The second Color argument rises with highlightAlpha to at
						// most 36.
						int y = scrollPanel.getY() + (int) Math.round(highlightSmoothY) - (int) Math.round(scrollPanel.getSmoothScroll());
						int color = new Color(255, (int) Math.round(highlightAlpha * 36)).argb();
						render.context().fill(self.getLeft(), y, self.getInnerRight(), y + highlightHeight, color);
					}
				}, RenderOperations.CHILD_RENDER, RenderOperations.SCROLL_RENDER)
				.build();

		metadata = ScrollPanel.builder()
				.dimensions(true, true)
				.maxWidth(160)
				.padding(20, 20)
				.alignCenter()
				.build();
		// Kept hidden until a row gains focus and fills the labels, so empty metadata is never
		// drawn.
		metadata.setVisible(false);

		body.addChild(songList);
		body.addChild(metadata);

		// COVER_RENDER is an instance field, and field initialisers run before the constructor
		// body, so it already exists here.
		this.cover = Image.builder()
				.dimensions(120, 120)
				.renderOperations(COVER_RENDER)
				.build();
		// Holds the tag badges that updateLabels rebuilds for each selected song.
		labels = Panel.builder().dimensions(true, Objects.requireNonNull(font).lineHeight + 2)
				.alignLeft()
				.flowAxis(FlowAxis.HORIZONTAL)
				.build();
		this.song = Label.builder()
				.dimensions(true, Objects.requireNonNull(font).lineHeight + 5)
				.renderOperations(RenderOperations.SLIDING_TEXT_RENDER)
				.enabledColor(Color.ofRgb(0xFFFFFFFF))
				.alignLeft()
				.padding(0, 0, 5, 0)
				.build();
		Panel artistAndLength = Panel.builder().dimensions(true, Objects.requireNonNull(font).lineHeight + 5)
				.padding(0, 0, 0, 5)
				.flowAxis(FlowAxis.HORIZONTAL)
				.spacing(10)
				.build();
		this.rating = Label.builder()
				.dimensions(true, Objects.requireNonNull(font).lineHeight)
				.build();
		Panel diffAndScore = Panel.builder().dimensions(true, Objects.requireNonNull(font).lineHeight)
				.flowAxis(FlowAxis.HORIZONTAL)
				.build();
		this.charter = Label.ofSliding()
				.dimensions(true, Objects.requireNonNull(font).lineHeight)
				.alignLeft()
				.enabledColor(Color.ofRgb(0xFF808080))
				.build();
		metadata.addChild(cover);
		metadata.addChild(labels);
		metadata.addChild(this.song);
		metadata.addChild(artistAndLength);
		metadata.addChild(this.rating);
		metadata.addChild(diffAndScore);
		metadata.addChild(this.charter);

		this.artist = Label.builder()
				.dimensions(true, true)
				.renderOperations(RenderOperations.SLIDING_TEXT_RENDER)
				.alignLeft()
				.enabledColor(Color.ofRgb(0xFFA0A0A0))
				.build();
		// Fixed to the width of "00:00", so right-aligned times such as 3:05 line up.
		this.length = Label.builder()
				.dimensions(font.width("00:00"), true)
				.alignRight()
				.enabledColor(Color.ofRgb(0xFFA0A0A0))
				.build();
		artistAndLength.addChild(this.artist);
		artistAndLength.addChild(this.length);
		this.difficulty = Label.builder()
				.dimensions(true, true)
				.alignLeft()
				.enabledColor(Color.ofRgb(0xFFA0A0A0))
				.build();
		this.score = Label.builder()
				.dimensions(true, true)
				.alignRight()
				.enabledColor(Color.ofFormatting(ChatFormatting.AQUA))
				.build();
		diffAndScore.addChild(this.difficulty);
		diffAndScore.addChild(this.score);

		// Adds one row per chart that ChartManager holds.
		ChartManager.forEach((id, chart) -> {
			Panel songPanel = addChart(id, chart);
			songList.addChild(songPanel);
		});

		// With no charts, the list and metadata are swapped for a notice. The play buttons stay
		// disabled because no row can ever be focused.
		if (songList.children().size() == 0) {
			body.removeChild(songList);
			body.removeChild(metadata);
			body.addChild(Label.builder().text(Component.translatable("gui.monimi.no_songs")).build());
		}

		Button cancelButton = Button.builder()
				.maxWidth(80).width(true)
				.text(Component.translatable("gui.cancel"))
				.onPress(btn -> onClose())
				.build();

		// Solo passes true and versus passes false. Both send selectedChart, which the focus
		// handler sets before it enables them.
		this.soloPlayButton = Button.builder()
				.maxWidth(120).width(true)
				.text(Component.translatable("gui.monimi.solo_play"))
				.onPress(btn -> ClientPlayNetworking.send(new C2S_CreateMatch(be.getBlockPos(), selectedChart, true)))
				.build();
		this.versusPlayButton = Button.builder()
				.maxWidth(120).width(true)
				.text(Component.translatable("gui.monimi.versus_play"))
				.onPress(btn -> ClientPlayNetworking.send(new C2S_CreateMatch(be.getBlockPos(), selectedChart, false)))
				.build();

		// Disabled until a row is focused, so neither button can send a null selectedChart.
		soloPlayButton.setEnabled(false);
		versusPlayButton.setEnabled(false);

		footer.addChild(cancelButton);
		footer.addChild(new Div());
		footer.addChild(soloPlayButton);
		footer.addChild(versusPlayButton);

		addRenderableWidget(root);
	}

	/**
	 * Builds one 40-high row: cover disc, a song and artist column, and a difficulty and rating
	 * column. Its focus handler copies the chart into the shared metadata labels, and its hover
	 * handler feeds the highlight fields.
	 */
	private Panel addChart(Identifier chartId, Chart chart) {
		Panel songPanel = Panel.builder()
				.dimensions(true, 40)
				.padding(0, 10, 0, 0)
				.flowAxis(FlowAxis.HORIZONTAL)
				.onFocusChanged(self -> {
					if (self.isFocused()) {
						// Resets the metadata scroll and restarts the beat timer at the current
						// millis, with an interval of a quarter of the song's bar duration.
						metadata.setScroll(0);
						cover.setImage(chart.song().cover());
						beatTimer.beat(chart.song().getBarDuration() / 4.0, Util.getMillis());
						song.setText(Component.literal(chart.song().name()));
						artist.setText(Component.literal(chart.song().artist()));
						// Converts total seconds to m:ss, so 185 becomes 3:05.
						int totalSeconds = chart.song().length();
						int minutes = totalSeconds / 60;
						int seconds = totalSeconds % 60;
						length.setText(Component.literal(String.format("%d:%02d", minutes, seconds)));
						charter.setText(Component.translatable("gui.monimi.charter_credits", chart.charter()));
						updateLabels(chart.song());
						difficulty.setText(chart.difficulty().getTranslatable());
						difficulty.setWidth(font.width(difficulty.getText()));
						setRating(chart.rating());
						// Shows the cached score, or 0 if none is cached, straight away. It then
						// asks for the score with C2S_GetSongScore, and any later
						// rememberPersonalScore for this chart overwrites the label.
						@Nullable Integer score = personalScores.get(chartId);
						Component text = Component.literal(score == null ? "0" : String.valueOf(score));
						this.score.setText(text);
						this.score.setWidth(font.width(text));
						selectedChart = chartId;
						ClientPlayNetworking.send(new C2S_GetSongScore(chartId));
						metadata.setVisible(true);
						soloPlayButton.setEnabled(true);
						versusPlayButton.setEnabled(true);
					}
				})
				.onHoverChanged(self -> {
					// Clears hoveredOption only if it still points at this row. Otherwise leaving
					// an old row after entering a new one would wipe the new hover.
					if (self.isHovered()) {
						hoveredOption = self;
					} else if (hoveredOption == self) {
						hoveredOption = null;
					}
				})
				.build();

		Component difficultyText = chart.difficulty().getTranslatable();

		Image disc = Image.builder()
				.dimensions(40, 40)
				.image(chart.song().cover())
				.build();
		Panel songAndArtist = Panel.builder()
				.dimensions(true, true)
				.spacing(0).alignMiddle()
				.build();
		Panel diffAndRating = Panel.builder()
				.dimensions(Math.max(24, font.width(difficultyText)), true)
				.spacing(0).alignMiddle()
				.build();
		songPanel.addChild(disc);
		songPanel.addChild(songAndArtist);
		songPanel.addChild(diffAndRating);

		Label song = Label.ofSliding()
				.text(Component.literal(chart.song().name()))
				.dimensions(true, 15)
				.alignLeft()
				.build();
		Label artist = Label.ofSliding()
				.text(Component.literal(chart.song().artist()))
				.enabledColor(Color.ofRgb(0xFFA0A0A0))
				.dimensions(true, 15)
				.alignLeft()
				.build();
		songAndArtist.addChild(song);
		songAndArtist.addChild(artist);

		Label rating = Label.builder()
				.text(Component.literal(String.format("%02d", chart.rating())).withStyle(ChatFormatting.BOLD))
				.enabledColor(Color.ofRgb(0xFF808080))
				.dimensions(true, 15)
				.alignRight()
				.renderOperations(RenderOperations.TEXT_RENDER, (self, render) -> {
					if (self instanceof TextElement el) {
						DrawUtils.drawText(render.context(), Component.literal("⭐"), el.getTextColor(),
								el.getInnerLeft(), el.getInnerTop(), el.getInnerWidth() - font.width(el.getText()) - 2, el.getInnerHeight(),
								el.getHorizontalAlignment(), el.getVerticalAlignment());
					}
				})
				.build();
		Label difficulty = Label.builder()
				.text(difficultyText)
				.dimensions(true, 15)
				.alignRight()
				.build();
		diffAndRating.addChild(rating);
		diffAndRating.addChild(difficulty);

		return songPanel;
	}

	/**
	 * A rating above 10 shows its excess in aqua: 13 gives 3 aqua stars and 7 plain ones. A rating
	 * of 10 or less shows that many plain stars and dark-gray stars for the rest: 6 gives 6 plain
	 * and 4 gray. The rating must be 0..20, since otherwise String.repeat gets a negative count
	 * and throws.
	 */
	private void setRating(int rating) {
		MutableComponent text = Component.empty();
		if (rating > 10) {
			rating -= 10;
			text = Component.empty()
					.append(Component.literal("⭐".repeat(rating)).withStyle(ChatFormatting.AQUA))
					.append(Component.literal("⭐".repeat(10 - rating)));
		} else {
			text = Component.literal("⭐".repeat(rating))
					.append(Component.literal("⭐".repeat(10 - rating)).withStyle(ChatFormatting.DARK_GRAY));
		}
		this.rating.setText(text);
	}

	private static final WidgetSprites LABEL_BG = new WidgetSprites(Monimi.id("label_bg"));
	/**
	 * Chooses the sprite from the element's enabled and selected state and tints it with the
	 * label's disabled colour, which each badge sets to its own colour.
	 */
	private static final RenderOperation LABEL_BG_RENDER = (self, render) -> {
		if (!(self instanceof TextElement text)) return;
		render.context().blitSprite(RenderPipelines.GUI_TEXTURED, LABEL_BG.get(self.isEnabled(), self.isSelected()),
				self.getX(), self.getY(), self.getWidth(), self.getHeight(), text.getDisabledColor().argb());
	};
	/**
	 * The scissor is inset by one pixel on each side, so sliding text stays inside the badge
	 * background.
	 */
	private static final RenderOperation SLIDING_LABEL_RENDER = (self, render) -> {
		render.context().enableScissor(self.getLeft() + 1, self.getTop() + 1, self.getRight() - 1, self.getBottom() - 1);
		RenderOperations.SLIDING_TEXT_RENDER.render(self, render);
		render.context().disableScissor();
	};
	/**
	 * Removes the old badges first, then adds one for each flag the song sets. Each badge is
	 * capped at its text width plus 4, which matches its 2-pixel side padding. The row is active
	 * only while it holds at least one badge.
	 */
	private void updateLabels(Song song) {
		labels.getChildren().forEach(labels::removeChild);
		if (song.isExplicit()) {
			MutableComponent text = Component.translatable("gui.monimi.explicit");
			Label widget = Label.builder()
					.dimensions(true, true).maxWidth(font.width(text) + 4)
					.padding(2, 0)
					.renderOperations(LABEL_BG_RENDER, SLIDING_LABEL_RENDER)
					.disabledColor(Color.ofRgb(0x873333))
					.text(text)
					.tooltip(Tooltip.create(Component.translatable("gui.monimi.explicit.tooltip")))
					.alignCenter()
					.build();
			labels.addChild(widget);
		}
		if (song.isStreamUnsafe()) {
			MutableComponent text = Component.translatable("gui.monimi.stream_unsafe");
			Label widget = Label.builder()
					.dimensions(true, true).maxWidth(font.width(text) + 4)
					.padding(2, 0)
					.disabledColor(Color.ofRgb(0x6C56B8))
					.renderOperations(LABEL_BG_RENDER, SLIDING_LABEL_RENDER)
					.text(text)
					.tooltip(Tooltip.create(Component.translatable("gui.monimi.stream_unsafe.tooltip")))
					.alignCenter()
					.build();
			labels.addChild(widget);
		}
		labels.setActive(!labels.getChildren().isEmpty());
	}

	/**
	 * Shared between the hover handlers in addChart and the song list's render operation.
	 */
	private BentoElement hoveredOption, highlightOption;
	private double highlightTime = 0;
	private int highlightY = 0, highlightHeight = 0;
	private double highlightSmoothY = 0, highlightAlpha = 0;

	/**
	 * Shared with COVER_RENDER; the focus handler restarts beatTimer for each newly selected song.
	 */
	private float scale = 1f;
	private TimerCounter beatTimer = new TimerCounter();

	private final RenderOperation COVER_RENDER = (self, render) -> {
		if (!(self instanceof Image image)) return;
		int x = image.getX();
		int y = image.getY();
		int width = image.getWidth();
		int height = image.getHeight();
		// Eases scale back toward 1 by a factor of 1 - e^(-20*delta). With delta 0.05 the factor
		// is about 0.632, so 1.025 falls to about 1.0092. Values below 1.001 snap to 1.
		scale = Mth.lerp(1f - (float) Math.exp(-20f * render.delta()), scale, 1f);
		if (scale < 1.001) scale = 1f;
		// Checked after the decay, so the 1.025 pulse is drawn at full size on the frame the beat
		// fires.
		if (beatTimer.isNext(Util.getMillis())) scale = 1.025f;
		Matrix3x2fStack matrices = render.context().pose();
		matrices.pushMatrix();
		// Moves the origin to the image centre before scaling and draws at minus half the size, so
		// the pulse grows from the centre. The push and pop keep the scale from leaking into later
		// drawing.
		matrices.translate(x + width/2f, y + height/2f);
		matrices.scale(scale);
		render.context().blit(RenderPipelines.GUI_TEXTURED, image.getImage(),
				-width/2, -height/2, 0f, 0f, width, height, width, height);
		matrices.popMatrix();
	};
}
