/*
 * Shows the entries of Player2.equipmentSets as a scrollable list with a progress bar as its
 * scroll indicator, highlighting row state and opening a detail Dialog for the selected entry.
 * Keys move the row and recentre the slider; a tap selects a row, and a second tap on the same row
 * opens the dialog, as does command 0 from sharedButton. selectRow primes two text scrollers for
 * the chosen entry, which update advances so long titles and notes slide within the highlighted
 * row. resetSkip clears the static skipRefresh, and clears also drops sharedButton.
 */
package game16;

public final class ItemListPanel extends MenuPanel {

    private Slider scroller;
    private Npc selectedEntry;
    /**
     * Static, so each new panel replaces the button of any earlier one.
     */
    public static Widget sharedButton;
    private TextScroller2 nameFade = new TextScroller2(0);
    private TextScroller2 valueFade = new TextScroller2(0);

    private ProgressBar tooltip = new ProgressBar();

    /**
     * Rows drawn per frame, set once from the box height.
     */
    private int visibleRows = 0;

    public static boolean skipRefresh;

    static {
        Static.regClass(79);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(70);
        resetSkip();
    }

    public static void resetSkip() {
        skipRefresh = false;
    }

    public ItemListPanel(String label) {
        this.label = label;
        scroller = new Slider();
        kind = 4;
        // Row height is 32, or 36 in compact mode.
        hintX = 30 + 2;
        if (compact) {
            hintX += 4;
        }
        sharedButton = new Widget(UiText.DisplayTab, 0, this);
        // Scroll widths leave room for the icon column (cursorSpeed + 16) plus the 14 or 20 px
        // text inset used by paint.
        nameFade = new TextScroller2(buttonWidth - (cursorSpeed + 16 + 14));
        valueFade = new TextScroller2(buttonWidth - (cursorSpeed + 16 + 20));

        // The extra row covers a partly visible row at the bottom: buttonHeight 160 and hintX 32
        // give 6.
        visibleRows = (buttonHeight / hintX) + 1;
    }

    public void refresh() {
        int totalHeight = Player2.equipmentSets.size() * hintX - buttonHeight + cursorSpeed * 3;
        scroller = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, totalHeight, true);
        // The progress bar sits just right of the list box and spans its height less 2 *
        // cursorSpeed.
        tooltip.setBounds(buttonX + buttonWidth + cursorSpeed, buttonY + cursorSpeed / 2, buttonHeight - (cursorSpeed << 1));

        // When canUseTouch is true, row 0 is selected if any exist and its entry button becomes
        // the first and default button; otherwise state -1 leaves nothing highlighted.
        if (GameCanvas2.canUseTouch()) {
            state = 0;

            if (Player2.equipmentSets.size() > 0) {
                selectRow(state);

                if (selectedEntry != null) {
                    firstButton = selectedEntry.getButton();
                }
            } else {
                firstButton = null;
            }

            defaultButton = firstButton;
        } else {
            state = -1;
        }
    }

    public void onCommand(int cmd, int action) {
        switch (cmd) {
        case 0:
            if (selectedEntry == null) {
                return;
            }
            openDetails();
            break;
        }
    }

    public void paint(Painter g) {
        GameCanvas2.setClipToScreen(g);
        Draw.drawBox(g, buttonX, buttonY, buttonWidth, buttonHeight - cursorSpeed, (byte) 0, 4);
        clipList(g);

        int curY = cursorSpeed << 1;
        int iconX = cursorSpeed + 16;
        // Starts at the first row scrolled into view; rows past the list only advance curY.
        int start = scroller.target / hintX;
        int end = start + visibleRows;
        curY += start * hintX;

        for (int i = start; i < end; i++) {
            if (i < 0 || i >= Player2.equipmentSets.size()) {
                curY += hintX;
                continue;
            }

            Npc entry = (Npc) Player2.equipmentSets.get(i);
            Draw.cursorSprite.draw(entry.kind + 1, iconX + 6, curY + hintX / 4, 0, 3, g);
            // Text stays fixed unless this is the highlighted row, a scroller is running and the
            // slider has settled; then the title and note are clipped and shifted left by their
            // offsets.
            if (!(nameFade.scrolling || valueFade.scrolling) || state != i || !Screen2.hasActiveSelection() || scroller.target != scroller.value) {
                // Kind 0 entries show NewQuestTitle, with the category name appended only when
                // category is 0.
                if (entry.kind == 0) {
                    Fonts.nameFont.drawText(g, UiText.NewQuestTitle + (entry.category != 0 ? "" : entry.getCategoryName()), iconX + 14,
                            curY - 2, 0);
                } else {
                    Fonts.bodyFont.drawText(g, entry.title + entry.getCategoryName(), iconX + 14,
                            curY - 2, 0);
                }

                Fonts.noteFont.drawText(g, entry.note, iconX + 20,
                        curY + GameCanvas2.lineHeight - 2 - 2, 0);
            } else {
                g.setClipSafe(iconX + 14, curY - 2, nameFade.maxWidth, hintX);

                if (entry.kind == 0) {
                    Fonts.nameFont.drawText(g, UiText.NewQuestTitle + (entry.category != 0 ? "" : entry.getCategoryName()),
                            iconX + 14 - nameFade.offset, curY - 2, 0);
                } else {
                    Fonts.bodyFont.drawText(g, entry.title + entry.getCategoryName(), iconX + 14
                            - nameFade.offset, curY - 2, 0);
                }

                Fonts.noteFont.drawText(g, entry.note, iconX + 20 - valueFade.offset, curY
                        + GameCanvas2.lineHeight - 2 - 2, 0);
                // Restores the list clip after the narrow one set for the sliding text.
                clipList(g);
            }

            if (state == i && Screen2.hasActiveSelection()) {
                // The pointer sprite sways left by 0 to 2 px as frameCounter advances.
                g.drawRegion(Draw.iconSheet, 0, 0, 12, 16, 4, iconX - GameCanvas2.frameCounter / 2 % 3, curY + 4,
                        0xA);
            }

            curY += hintX;
        }

        if (Screen2.hasActiveSelection()) {
            super.paint(g);

            // The scroll indicator shows only while the slider has a positive range.
            if (scroller.maxValue > 0) {
                tooltip.draw(g);
            }
        }
    }

    /**
     * Clips to the list box less 1 px at the top and cursorSpeed + 1 at the bottom, then moves the
     * origin to the box corner shifted up by the scroll offset, so rows are drawn in list
     * coordinates.
     */
    private void clipList(Painter g) {
        GameCanvas2.setClipToScreen(g);
        g.setClipSafe(buttonX - 1, buttonY + 1, buttonWidth + 2, buttonHeight - 1 - cursorSpeed - 1);
        g.translate(buttonX, buttonY);
        g.translate(0, -scroller.target);
    }

    public void update() {
        scroller.applySpring();
        tooltip.setProgress(scroller.target, scroller.maxValue);

        nameFade.update();

        // advance the value scroller: after a short delay the offset grows until it passes its limit, then restarts
        TextScroller2 fade = valueFade;
        if (fade.scrolling) {
            fade.delay++;
            if (fade.delay > 10) {
                fade.offset += fade.step;
            }
            // Reaching maxOffset falls through to the reset, so the text starts over after another
            // 10-tick pause; while not scrolling the reset runs every tick and holds offset at 0.
            if (fade.offset < fade.maxOffset) {
                return;
            }
        }
        fade.offset = 0;
        fade.delay = 0;
    }

    public void handleKeys() {
        boolean moved = false;

        if (!GameCanvas2.isDirectionKeyHeld(1)) {
            if (GameCanvas2.isDirectionKeyHeld(3)) {
                state++;
                GameCanvas2.clearDirectionKeys(3);
                moved = true;
            }
        } else {
            state--;
            GameCanvas2.clearDirectionKeys(1);
            moved = true;
        }

        if (GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(2)) {
            Screen2.setSelectedValue((byte) 0);
            GameCanvas2.clearDirectionKeys(0);
            GameCanvas2.clearDirectionKeys(2);
        }

        // After a move the row is clamped and reselected, and its entry button becomes first and
        // default.
        if (moved) {
            state = Draw.clamp(state, Player2.equipmentSets.size() - 1, false);
            selectRow(state);

            if (selectedEntry != null) {
                firstButton = selectedEntry.getButton();
                defaultButton = firstButton;
            }

            if (GameCanvas2.canUseTouch()) {
                // Puts the row's bottom edge mid-box: state 4, hintX 32 and buttonHeight 160 give
                // 160 - 80 = 80.
                scroller.setValue((state + 1) * hintX - buttonHeight / 2);
            }
        }

        super.handleKeys();
    }

    public void handleClick() {
        int index = 0;
        scroller.updateTick();

        if (GameCanvas2.pointerClicked && Player2.equipmentSets.size() > 0 && GameCanvas2.isPointerInside(buttonX, buttonY, buttonWidth,
                buttonHeight)) {
            index = (GameCanvas2.pointerY - buttonY + scroller.target) / hintX;

            // Taps below the last row are ignored but still consumed.
            if (index >= 0 && index < Player2.equipmentSets.size()) {
                // A tap on the highlighted row opens the dialog; a tap elsewhere only moves the
                // highlight.
                if (index == state) {
                    openDetails();
                } else {
                    state = index;
                }

                selectRow(state);
                firstButton = selectedEntry.getButton();
            }

            GameCanvas2.pointerClicked = false;
        }

        super.handleClick();
    }

    private void selectRow(int index) {
        selectedEntry = (Npc) Player2.equipmentSets.get(index);

        if (selectedEntry != null) {
            String title = selectedEntry.title + selectedEntry.getCategoryName();

            // Kind 0 rows scroll NewQuestTitle alone, without the category suffix that paint may
            // add.
            if (selectedEntry.kind == 0) {
                title = UiText.NewQuestTitle;
            }

            nameFade.start(title, Fonts.titleFont);
            valueFade.start(selectedEntry.note, Fonts.FontRenderer);
        }
    }

    private void openDetails() {
        Dialog diag = new Dialog();
        diag.showMessage(selectedEntry, false);
        GameCanvas2.setActiveDialog(diag);
    }

    /**
     * Resets both statics, dropping the last panel's shared button.
     */
    public static void clears() {
        sharedButton = null;
        skipRefresh = false;
    }
}
