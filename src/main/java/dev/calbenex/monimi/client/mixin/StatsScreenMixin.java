/*
 * Adds a leaderboard tab to the statistics screen that lists every chart known to ChartManager
 * with its scores. Both places where the screen builds its tab bar get the extra tab appended. The
 * tab's constructor fills a scroll panel with one panel per chart, shows cached scores or a
 * loading animation, and sends a leaderboard request for each chart. rememberSongLeaderboard
 * stores scores in a static cache and rebuilds the matching panel through the per-instance charts
 * map. forgetSongLeaderboard empties that cache.
 */
package dev.calbenex.monimi.client.mixin;

import dev.calbenex.bento_gui.client.FlowAxis;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.elements.Image;
import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.Panel;
import dev.calbenex.bento_gui.client.elements.ScrollPanel;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_gui.client.util.Textures;
import dev.calbenex.bento_util.Color;
import dev.calbenex.monimi.client.duck.StatsScreenDuck;
import dev.calbenex.monimi.client.gui.AbstractWidgetWrapper;
import dev.calbenex.monimi.client.gui.Div;
import dev.calbenex.monimi.music.Chart;
import dev.calbenex.monimi.music.ChartManager;
import dev.calbenex.monimi.packet.C2S_GetSongLeaderboard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(StatsScreen.class)
public abstract class StatsScreenMixin extends Screen implements StatsScreenDuck {
    protected StatsScreenMixin(Component title) {
        super(title);
    }

    @ModifyArg(
            method = "init",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/components/tabs/TabNavigationBar$Builder;addTabs([Lnet/minecraft/client/gui/components/tabs/Tab;)Lnet/minecraft/client/gui/components/tabs/TabNavigationBar$Builder;"),
            index = 0
    )
    private Tab[] monimi$initLeaderboardTab(Tab[] originalTabs) {
        return getNewTabs(originalTabs);
    }

    /**
     * The tab bar is built again when stats update, so the leaderboard tab is appended here too.
     */
    @ModifyArg(method = "onStatsUpdated", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/components/tabs/TabNavigationBar$Builder;addTabs([Lnet/minecraft/client/gui/components/tabs/Tab;)Lnet/minecraft/client/gui/components/tabs/TabNavigationBar$Builder;"), index = 0)
    private Tab[] monimi$addLeaderboardTab(Tab[] originalTabs) {
        return getNewTabs(originalTabs);
    }

    @Unique
    private static final Map<Identifier, List<Map.Entry<Component, Integer>>> cache = new HashMap<>();
    @Unique
    private Map<Identifier, Panel> charts;

    @Unique
    private Tab @NonNull [] getNewTabs(Tab[] originalTabs) {
        // Copies into an array one longer and puts the new tab last; e.g. three tabs become four,
        // with the leaderboard at index 3.
        Tab[] tabs = Arrays.copyOf(originalTabs, originalTabs.length + 1);
        tabs[originalTabs.length] = new OpenMonimiLeaderboardTab();
        return tabs;
    }

    @Unique
    private class OpenMonimiLeaderboardTab extends GridLayoutTab {
        public OpenMonimiLeaderboardTab() {
            super(Component.translatable("gui.monimi.leaderboard"));

            ScrollPanel leaderboard = ScrollPanel.builder()
                    .width(256)
                    .spacing(20)
                    .padding(0, 20)
                    .build();

            // Fills the panel before it is wrapped and added, which also sends the leaderboard
            // requests as soon as the tab is created.
            prepareLeaderboard(leaderboard);

            this.layout.addChild(new AbstractWidgetWrapper(leaderboard), 0, 0);
        }
    }

    @Override
    @Unique
    public void forgetSongLeaderboard() {
        cache.clear();
    }

    @Override
    @Unique
    public void rememberSongLeaderboard(Identifier song, List<Map.Entry<Component, Integer>> leaderboard) {
        // Caching comes before the panel lookup, so a list for a chart without a panel is still
        // shown the next time the tab is built.
        cache.put(song, leaderboard);

        @Nullable Panel panel = this.charts.get(song);
        @Nullable Chart chart = ChartManager.get(song);
        if (panel != null && chart != null && minecraft.level != null) {
            // Rebuilding the header first removes the panel's children, including the loading
            // animation, before the ranked rows are added.
            chartEntry(panel, chart);

            int i = 1;
            for (Map.Entry<Component, Integer> entry : leaderboard) {
                panel.addChild(playerEntry(i, entry.getKey(), entry.getValue()));
                i++;
            }
        }
    }

    @Unique
    private void prepareLeaderboard(Panel leaderboard) {
        // Clears old content and starts a fresh id-to-panel map, so panels from an earlier build
        // are no longer refreshed.
        leaderboard.getChildren().forEach(leaderboard::removeChild);
        this.charts = new HashMap<>();

        Panel.Builder chartEntryBuilder = Panel.builder()
                .dimensions(true, (16 + (font.lineHeight + 4) * 10))
                .padding(5)
                .spacing(2)
                .renderOperations(RenderOperations.MENU_BACKGROUND_RENDER, RenderOperations.CHILD_RENDER);

        ChartManager.forEach((id, chart) -> {
            final Panel chartEntry = chartEntryBuilder.build();

            chartEntry(chartEntry, chart);

            @Nullable var entries = cache.get(id);
            // Scores are drawn only while a world is loaded; with no cached list or no world, the
            // panel shows the loading animation instead.
            if (entries != null && minecraft.level != null) {
                int i = 1;
                for (Map.Entry<Component, Integer> entry : entries) {
                    chartEntry.addChild(playerEntry(i, entry.getKey(), entry.getValue()));
                    i++;
                }
            } else {
                chartEntry.addChild(loading());
            }

            charts.put(id, chartEntry);
            leaderboard.addChild(chartEntry);

            // Sent for every chart, cached or not, so each build asks the server for current
            // scores.
            ClientPlayNetworking.send(new C2S_GetSongLeaderboard(id));
        });
    }

    @Unique
    private void chartEntry(Panel entry, Chart chart) {
        // Empties the panel first, so it can be called on an already filled panel without
        // duplicating rows.
        entry.getChildren().forEach(entry::removeChild);

        Panel header = Panel.builder()
                .dimensions(true, 16)
                .flowAxis(FlowAxis.HORIZONTAL)
                .alignMiddle()
                .build();
        entry.addChild(header);

        Component difficultyText = chart.difficulty().getTranslatable();
        int difficultyWidth = font.width(difficultyText);

        header.addChild(Image.builder().dimensions(16, true).image(chart.song().cover()).build());
        // Together with the 16-wide cover, this spacer matches the difficulty label's width, so
        // the sliding name sits between equal sides. E.g. a width of 40 gives a 24 spacer, and 16
        // + 24 = 40; widths under 16 clamp the spacer to 0.
        header.addChild(Div.builder().dimensions(Math.max(0, difficultyWidth - 16), true).build());
        header.addChild(Label.ofSliding().dimensions(true, true).text(Component.literal(chart.song().name())).build());
        header.addChild(Label.builder().text(difficultyText).dimensions(difficultyWidth, true).build());

        // An 8-high separator drawn by SEPARATOR_RENDER below the header.
        entry.addChild(Div.builder()
                .renderOperations(SEPARATOR_RENDER)
                .dimensions(true, 8)
                .padding(0, 3)
                .build());
    }

    @Unique
    private Panel loading() {
        return Panel.builder()
                .dimensions(true, true)
                .renderOperations(LOADING_DOTS_RENDERER)
                .alignCenter()
                .alignMiddle()
                .build();
    }

    @Unique
    private Panel playerEntry(int place, Component player, int score) {
        final Panel entry = Panel.builder()
                .dimensions(true, font.lineHeight)
                .flowAxis(FlowAxis.HORIZONTAL)
                .spacing(0)
                .padding(2, 2, 0, 0)
                .build();

        // Pads the place to two characters so ranks line up: 1 becomes " 1. " and 12 becomes "12.
        // ".
        String placeStr = String.format("%2d. ", place);
        entry.addChild(Label.builder()
                .dimensions(font.width(placeStr), true)
                .text(Component.literal(placeStr))
                .alignLeft()
                .build()
        );

        entry.addChild(
                Label.builder()
                        .dimensions(font.width(player), true)
                        .text(player)
                        .alignLeft()
                        .build()
        );

        // A long run of gray dots fills the remaining width between the name and the score as a
        // leader line.
        entry.addChild(
                Label.builder()
                        .dimensions(true, true)
                        .text(Component.literal(".".repeat(100)))
                        .enabledColor(Color.ofFormatting(ChatFormatting.GRAY))
                        .alignLeft()
                        .build()
        );

        entry.addChild(
                Label.builder()
                        .dimensions(font.width("" + score), true)
                        .text(Component.literal("" + score))
                        .enabledColor(Color.ofFormatting(ChatFormatting.AQUA))
                        .alignRight()
                        .build()
        );

        return entry;
    }

    @Unique
    private static final RenderOperation SEPARATOR_RENDER = (self, render) -> {
        boolean notInWorld = Minecraft.getInstance().level == null;
        Identifier header = notInWorld ? Textures.HEADER_SEPARATOR : Textures.INWORLD_HEADER_SEPARATOR;
        final int x = self.getX(), y = self.getInnerTop(), width = self.getWidth();
        // Draws a strip as wide as the element and 2 pixels high from a 32-by-2 texture, at the
        // element's inner top.
        render.context().blit(RenderPipelines.GUI_TEXTURED, header, x, y, 0, 0, width, 2, 32, 2);
    };

    @Unique
    private final RenderOperation LOADING_DOTS_RENDERER = (self, render) -> {
        final String[] animation = new String[]{"Ooo", "oOo", "ooO", "oOo"};
        final long frameDuration = 250L;
        // Changes frame every 250 ms and loops over four frames; e.g. 1,000,750 ms gives 4003 % 4
        // = 3, the "oOo" frame.
        final int frame = (int) ((System.currentTimeMillis() / frameDuration) % animation.length);

        render.context().text(
                font, animation[frame],
                self.getLeft() + self.getWidth() / 2 - font.width("oOo") / 2,
                self.getTop() + self.getHeight() / 2 - this.font.lineHeight / 2,
                0xFF999999
        );
    };
}
