/*
 * Builds a paged settings screen that edits a draft copy of the tree config read from disk. It has
 * three tabs: world generation, saplings and bonsai, and per-family variant eligibility with
 * shares. Every button or slider change writes into the draft and then calls rebuildWidgets, which
 * re-runs init so labels and active states are recomputed from the draft. Rows are deferred
 * placement callbacks, so init can paginate all tabs the same way. Only Save writes the draft out;
 * Cancel and onClose return to the parent and drop it.
 */
package net.dorvotix.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.dorvotix.DorvoTixMod;
import net.dorvotix.config.MangaConfig;
import net.dorvotix.species.HeroVariants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game settings GUI. It is editable in singleplayer and read-only while
 * connected to a remote server.
 */
public final class TomsTreesConfigScreen extends Screen {
    /**
     * Every key gets the "tomstrees.config." prefix, so text("save") looks up
     * "tomstrees.config.save"; args fill the translation's placeholders and may themselves be
     * translated components.
     */
    private static Component text(String key, Object... args) {
        return Component.translatable("tomstrees.config." + key, args);
    }

    private final Screen parent;
    private final boolean remote;
    /**
     * The draft is read once, when the screen is constructed, and init never re-reads it. Unsaved
     * edits therefore survive tab switches, paging and resizes.
     */
    private MangaConfig draft = MangaConfig.read(MangaConfig.path());
    /**
     * tab is 0 to 2, family indexes HeroVariants.families(), and page is zero-based and clamped on
     * each init.
     */
    private int tab, family, page;
    private Component status = Component.empty();
    /**
     * Holds only the sliders built by the latest init; it is cleared at the start of init because
     * rebuilding discards the old widgets.
     */
    private final List<PercentSlider> sliders = new ArrayList<>();
    private int controlWidth;

    public TomsTreesConfigScreen(Screen parent) {
        super(text("title"));
        this.parent = parent;
        Minecraft client = Minecraft.getInstance();
        // Remote means a connection exists without an integrated server. It is computed once,
        // here.
        this.remote = client.getConnection() != null && !client.hasSingleplayerServer();
    }

    /**
     * Places one row's widgets with the given left x and top y.
     */
    private record Row(BiConsumer<Integer, Integer> add) {}

    @Override
    protected void init() {
        sliders.clear();
        // Width is capped at 460 and otherwise leaves 10 pixels per side. For example, a width of
        // 300 gives controlWidth 280 and x 10.
        controlWidth = Math.min(460, width - 20);
        int x = (width - controlWidth) / 2;
        for (int i = 0; i < 3; i++) {
            // A copy of the loop index, because a lambda can only capture an effectively final
            // variable.
            int selected = i;
            // Each tab takes a third of the width minus a 3-pixel gap. Switching tabs resets page
            // to 0 because the tabs have different page counts.
            Button tabButton = Button.builder(text("tab." + i),
                    button -> { tab = selected; page = 0; rebuildWidgets(); })
                    .bounds(x + i * controlWidth / 3, 45, controlWidth / 3 - 3, 20).build();
            tabButton.active = tab != i;
            addRenderableWidget(tabButton);
        }

        List<Row> rows = new ArrayList<>();
        if (tab == 0) {
            rows.add(toggle("heroes", () -> draft.heroTrees, value -> draft.heroTrees = value));
            rows.add(toggle("natural", () -> draft.naturalHeroTrees, value -> draft.naturalHeroTrees = value));
            rows.add(percent("sites", () -> draft.heroSpawnChance, value -> draft.heroSpawnChance = value));
            rows.add(percent("groves", () -> draft.redwoodForestChance, value -> draft.redwoodForestChance = value));
            rows.add(new Row((left, y) -> {
                Button mode = Button.builder(text("mode", text("mode." + draft.mode.name())), button -> {
                    MangaConfig.Mode[] modes = MangaConfig.Mode.values();
                    // Cycles to the next mode by ordinal and wraps from the last back to the
                    // first.
                    draft.mode = modes[(draft.mode.ordinal() + 1) % modes.length];
                    rebuildWidgets();
                }).bounds(left, y, controlWidth, 20).build();
                mode.active = !remote;
                mode.setTooltip(Tooltip.create(text("mode.tip")));
                addRenderableWidget(mode);
            }));
        } else if (tab == 1) {
            rows.add(toggle("saplings", () -> draft.saplingHeroTrees, value -> draft.saplingHeroTrees = value));
            rows.add(percent("growth", () -> draft.heroSaplingChance, value -> draft.heroSaplingChance = value));
            rows.add(toggle("bonsai", () -> draft.bonsaiHeroTrees, value -> draft.bonsaiHeroTrees = value));
            rows.add(percent("bonsai_chance", () -> draft.bonsaiHeroChance, value -> draft.bonsaiHeroChance = value));
            rows.add(toggle("support", () -> draft.naturalTreeSupport, value -> draft.naturalTreeSupport = value));
        } else {
            HeroVariants.Family group = HeroVariants.families().get(family);
            addRenderableWidget(Button.builder(Component.literal("<"), button -> {
                // floorMod keeps the index non-negative. With four families, going back from 0
                // gives 3.
                family = Math.floorMod(family - 1, HeroVariants.families().size()); page = 0; rebuildWidgets();
            }).bounds(x, 72, 30, 20).build());
            addRenderableWidget(Button.builder(Component.literal(">"), button -> {
                family = (family + 1) % HeroVariants.families().size(); page = 0; rebuildWidgets();
            }).bounds(x + controlWidth - 30, 72, 30, 20).build());
            for (String id : group.designs()) {
                rows.add(new Row((left, y) -> {
                    // The captured enabled value is flipped on click. This stays correct because
                    // every click rebuilds the row from the draft.
                    boolean enabled = HeroVariants.enabled(draft, id);
                    Button eligible = Button.builder(text("tree", HeroVariants.name(id),
                            text(enabled ? "on" : "off")), button -> {
                        draft.heroTreeEnabled.put(id, !enabled);
                        // A newly enabled variant without a weight gets weight 1.
                        if (!enabled && HeroVariants.weight(draft, id) == 0.0) {
                            draft.heroVariantWeights.put(id, 1.0);
                        }
                        rebuildWidgets();
                    }).bounds(left, y, controlWidth, 20).build();
                    eligible.active = !remote;
                    addRenderableWidget(eligible);
                    PercentSlider share = new PercentSlider(left, y + 21, controlWidth, "share",
                            () -> HeroVariants.share(draft, group.id(), id),
                            value -> HeroVariants.setShare(draft, group.id(), id, value));
                    // The share is editable only for an enabled design in a family that has more
                    // than one enabled design. With a single enabled design, the slider is shown
                    // but inactive.
                    share.active = !remote && enabled && group.designs().stream()
                            .filter(other -> HeroVariants.enabled(draft, other)).count() > 1;
                    sliders.add(share);
                    addRenderableWidget(share);
                }));
            }
        }

        // Variant rows are 46 high because each stacks a button with a slider 21 pixels below it;
        // the other tabs use 26.
        int rowHeight = tab == 2 ? 46 : 26;
        // For example, height 400 on tab 0 gives (400 - 180) / 26 = 8 rows per page. The minimum
        // of 1 keeps very short windows working.
        int perPage = Math.max(1, (height - 180) / rowHeight);
        // This is a ceiling division: 10 rows at 8 per page gives 2 pages, and an empty list still
        // counts as 1 page.
        int pages = Math.max(1, (rows.size() + perPage - 1) / perPage);
        // Clamps page when a resize or a family switch leaves fewer pages than before.
        page = Math.min(page, pages - 1);
        for (int i = page * perPage; i < Math.min(rows.size(), (page + 1) * perPage); i++) {
            // i % perPage is the slot on the current page. With perPage 8, row 9 sits in slot 1 at
            // y = 126.
            rows.get(i).add.accept(x, 100 + (i % perPage) * rowHeight);
        }

        Button previous = Button.builder(text("previous"),
                button -> { page--; rebuildWidgets(); }).bounds(x, height - 57, 75, 20).build();
        previous.active = page > 0;
        addRenderableWidget(previous);
        Button next = Button.builder(text("next"),
                button -> { page++; rebuildWidgets(); }).bounds(x + controlWidth - 75, height - 57, 75, 20).build();
        next.active = page + 1 < pages;
        addRenderableWidget(next);
        Button defaults = Button.builder(text("reset"), button -> {
            // Replaces the draft with normalized defaults. Nothing is written until Save is
            // pressed.
            draft = new MangaConfig(); draft.normalize(); status = Component.empty(); rebuildWidgets();
        }).bounds(x + controlWidth / 2 - 55, height - 57, 110, 20).build();
        defaults.active = !remote;
        addRenderableWidget(defaults);

        Button save = Button.builder(text("save"), button -> {
            try {
                // onClose runs only after save returns without throwing.
                MangaConfig.save(draft); onClose();
            } catch (IOException error) {
                DorvoTixMod.LOGGER.error("Could not save tree settings", error);
                // On failure the screen stays open and keeps the draft, and this message is drawn
                // in red above the bottom buttons.
                status = text("failed");
            }
        }).bounds(x, height - 30, controlWidth / 2 - 2, 20).build();
        save.active = !remote;
        addRenderableWidget(save);
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"),
                button -> onClose()).bounds(x + controlWidth / 2 + 2, height - 30, controlWidth / 2 - 2, 20).build());
    }

    private Row toggle(String key, BooleanSupplier value, Consumer<Boolean> setter) {
        return new Row((x, y) -> {
            // The label shows the value at build time; a click inverts the current value and
            // rebuilds to refresh the label.
            Button button = Button.builder(text(key, text(value.getAsBoolean() ? "on" : "off")), ignored -> {
                setter.accept(!value.getAsBoolean()); rebuildWidgets();
            }).bounds(x, y, controlWidth, 20).build();
            button.active = !remote;
            button.setTooltip(Tooltip.create(text(key + ".tip")));
            addRenderableWidget(button);
        });
    }

    private Row percent(String key, DoubleSupplier value, DoubleConsumer setter) {
        return new Row((x, y) -> {
            PercentSlider slider = new PercentSlider(x, y, controlWidth, key, value, setter);
            slider.active = !remote;
            sliders.add(slider); addRenderableWidget(slider);
        });
    }

    /** Percent display with one decimal, backed by a 0.0-1.0 double. */
    private final class PercentSlider extends AbstractSliderButton {
        private final String key; private final DoubleSupplier getter;
        private final DoubleConsumer setter;

        PercentSlider(int x, int y, int w, String key, DoubleSupplier getter,
                      DoubleConsumer setter) {
            // The initial slider position is taken straight from the getter, a fraction in 0.0 to
            // 1.0.
            super(x, y, w, 20, Component.empty(), getter.getAsDouble());
            this.key = key; this.getter = getter; this.setter = setter;
            updateMessage(); setTooltip(Tooltip.create(text(key + ".tip")));
        }

        @Override protected void updateMessage() {
            // For example, a stored 0.125 is displayed as "12.5".
            setMessage(text(key, String.format(Locale.ROOT, "%.1f", getter.getAsDouble() * 100.0)));
        }

        @Override protected void applyValue() {
            // Round to a tenth of a percentage point.
            setter.accept(Math.round(value * 1000.0) / 1000.0);
            // A share edit can change siblings; refresh all displayed sliders.
            for (PercentSlider slider : sliders) {
                // Each slider is re-read from its getter, including the one being dragged. It
                // snaps to the stored, rounded value: a drag to 0.12345 stores and shows 0.123.
                slider.value = slider.getter.getAsDouble();
                slider.updateMessage();
            }
        }
    }

    /**
     * Used by Save after success and by Cancel, so leaving without Save discards the draft.
     */
    @Override public void onClose() { minecraft.gui.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);
        // The subtitle shows either the remote notice or the restart hint.
        graphics.centeredText(font, text(remote ? "remote" : "restart"), width / 2, 29, 0xFFCCCCCC);
        // On the variants tab, the family name is centered between the arrow buttons at y 72.
        graphics.centeredText(font, tab == 2
                ? Component.literal(HeroVariants.families().get(family).name()) : text("tab." + tab),
                width / 2, 78, 0xFFFFFFFF);
        // status stays empty unless a save failed, and Reset clears it again.
        graphics.centeredText(font, status, width / 2, height - 72, 0xFFFF7777);
    }
}
