/*
 * Shows a paged list of ranked entries and lets the player move between pages, refresh the list or
 * reorder it by hand. Paging and the final order go to the server through PacketSender3, and
 * changes arrive as a new list. The list kind passed to the constructor chooses the soft keys, the
 * popup menu and how each row is drawn. Kind 15 is the reorder mode: it has no page label, its
 * rank column shows position numbers, and its buttons swap positions and then send the sorted
 * list. All other kinds show rank icons and page controls.
 */
package game17;

public final class EntryGridPanel extends ListDialog {
    private Widget updateButton;
    private Widget incButton;
    private Widget decButton;
    private Widget sortButton;
    private Widget clearButton;
    /**
     * Tick at which the portrait frame last changed. One counter is shared by every row, so all
     * animated portraits show the same frame index.
     */
    private int animStartTick = 0;
    private int animFrame = 0;
    /**
     * Zero-based page index. It is shown as level + 1, and the paging buttons request level ± 1.
     */
    private byte level;
    public static EntryGridPanel instance;

    /**
     * Each button's action id (12 to 17) is the value that onMouseUp switches on.
     */
    public EntryGridPanel(byte typeId, ObjectList entries, String title, byte level) {
        super(typeId, entries, title, 200, 180);
        this.level = level;
        this.incButton = new Widget(UiStrings.nextPageLabel, 12, this);
        this.decButton = new Widget(UiStrings.prevPageLabel, 13, this);
        this.updateButton = new Widget(UiStrings.updateLabel, 14, this);
        this.sortButton = new Widget(UiStrings.sortLabel, 15, this);
        this.clearButton = new Widget(UiStrings.doneLabel, 17, this);
        if (GameCanvas2.touchEnabled) {
            // Touch screens get the close button in the top-right corner of the frame, and it also
            // serves as the right soft key.
            this.closeButton.setup(this.x + 20 + this.width - 34, this.y - 10, HudPanel.frameTop, "");
            this.rightWidget = this.closeButton;
        }
        // Reorder mode replaces the whole button row with close, sort and done. Sort is left out
        // on touch screens, where the middle soft key already triggers it. The early return skips
        // the usual row layout, because positionWidget has already placed these two.
        if (typeId == 15) {
            this.sortButton = PanelRenderer.positionWidget(this.sortButton, 0);
            this.clearButton = PanelRenderer.positionWidget(this.clearButton, 1);
            this.middleWidget = this.sortButton;
            this.leftWidget = this.clearButton;
            this.buttons.clear();
            this.buttons.add(this.closeButton);
            if (!GameCanvas2.touchEnabled) {
                this.buttons.add(this.sortButton);
            }
            this.buttons.add(this.clearButton);
            return;
        }
        layoutRow(GameCanvas2.screenMargin + 12, this.buttons);
    }

    @Override
    public final void onMouseUp(int i, int i2) {
        // Cases 12 to 14 return early and skip super.onMouseUp. Cases 15 to 17 fall through to it.
        switch (i) {
            case 12:
                // Asks the server for the next page of this list kind. The current page stays in
                // place until a new dialog arrives.
                PacketSender3.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.level + 1));
                return;
            case 13:
                PacketSender3.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.level - 1));
                return;
            case 14:
                GameCanvas2.gameState.menuShop.activate();
                // Setting animating makes the list show the loading animation in place of rows.
                this.animating = true;
                return;
            case 15:
                buildNumberedButtons();
                break;
            case 16:
                // swap positions with the entry currently holding the chosen one
                if (this.selected != null) {
                    // Here kills holds the zero-based position, and i2 is the target position
                    // carried by a numbered button. For example, if the selected entry is at 4 and
                    // the player picks 1, the entry at 1 moves to 4 and the selected one takes 1.
                    // Positions stay unique as long as they were unique before.
                    int i3 = this.selected.kills;
                    for (int i4 = 0; i4 < this.entries.size(); i4++) {
                        FriendEntry cls = (FriendEntry) this.entries.get(i4);
                        if (cls.kills == i2) {
                            cls.kills = i3;
                        }
                    }
                    this.selected.kills = i2;
                }
                break;
            case 17:
                // The entries are put in order with MathUtil.sort before the list is sent, and
                // then the dialog is closed.
                MathUtil.sort(this.entries);
                PacketSender3.getInstance().sendPlayerList(this.entries);
                this.closeButton.activate();
                break;
        }
        super.onMouseUp(i, i2);
    }

    /**
     * Builds one button per entry, with action 16 and argument i, labelled with position i + 1.
     * Picking a button runs the swap in onMouseUp. Nothing is shown when no entry is selected.
     */
    private void buildNumberedButtons() {
        if (this.selected != null) {
            ObjectList vector = new ObjectList();
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                vector.add(new Widget(new StringBuffer().append(UiStrings.positionTitleLabel).append(i + 1).toString(), 16, i, this));
            }
            GameCanvas2.controlPanel.show(vector, 2, UiStrings.sortLabel);
        }
    }

    @Override
    public final void onSelect() {
        if (this.entries.size() == 0) {
            return;
        }
        // selectedRow is used without a range check, so the caller must keep it inside the list.
        this.selected = (FriendEntry) this.entries.get(this.selectedRow);
        if (this.kind == 15) {
            buildNumberedButtons();
        } else if (this.selected != null) {
            // Only rows other than the player's own active slot get a popup. The select action is
            // offered when previousType is 1, and back only for kind 2. If neither applies, no
            // popup opens.
            if (this.selected.slot != GameScreen.gameState.activeSlot) {
                ObjectList vector = new ObjectList();
                if (this.selected.previousType == 1) {
                    vector.add(this.selectButton);
                }
                if (this.kind == 2) {
                    vector.add(this.backButton);
                }
                if (vector.size() > 0) {
                    GameCanvas2.controlPanelAlt.show(vector, 2, this.selected.name);
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public final void onConfirm() {
        // The soft-key menu starts with the select button for the highlighted row, but only
        // without touch, since touch users tap rows directly.
        ObjectList vector = new ObjectList();
        String label = UiStrings.menuLabel;
        if (this.entries.size() > 0) {
            this.selected = (FriendEntry) this.entries.get(this.selectedRow);
            if (this.selected != null && !GameCanvas2.touchEnabled) {
                vector.add(selectButton);
                label = this.selected.name;
            }
        }
        // Kinds 4, 6, 7, 11, 12, 13, 14, 16 and 17 are paged and get next and previous. Kind 2
        // gets refresh and back, and kind 15 gets sort. Any other kind shows only the optional
        // select button, and the menu opens even when it is empty.
        if (this.kind != 7 && this.kind != 6 && this.kind != 4 && this.kind != 11 && this.kind != 12 && this.kind != 13 && this.kind != 14 && this.kind != 17 && this.kind != 16) {
            if (this.kind == 2) {
                vector.add(this.updateButton);
                if (!GameCanvas2.touchEnabled) {
                    vector.add(this.backButton);
                }
            } else if (this.kind == 15) {
                vector.add(this.sortButton);
            }
        } else {
            vector.add(this.incButton);
            vector.add(this.decButton);
        }
        GameCanvas2.controlPanelAlt.show(vector, 2, label);
    }

    @Override
    public final void drawItem(GraphicsWrapper graphicsV, FriendEntry friendEntry, int x, int y, int i, int i2) {
        if (friendEntry == null) {
            return;
        }
        // Two boxes make up each row: a 28-pixel rank cell, and an info cell starting 32 pixels in
        // that is 60 pixels narrower than the rest of the width. Each is filled with an outline
        // colour, then with an inner colour 1 pixel smaller.
        graphicsV.setColor(-4942486);
        graphicsV.fillRect(x, y - 1, 28, 29);
        graphicsV.fillRect(x + 32, y - 1, (this.width - 32) - 60, 29);
        graphicsV.setColor(-7373732);
        graphicsV.fillRect(x + 1, y, 26, 27);
        graphicsV.fillRect(x + 32 + 1, y, (this.width - 34) - 60, 27);
        int rowY = y;
        int rowX = x;
        FriendEntry item = friendEntry;
        GraphicsWrapper graphics = graphicsV;
        if (this.kind == 15) {
            Fonts.boldFont.draw(graphics, new StringBuffer().append(item.kills + 1).toString(), rowX + 14, rowY + 8, 2);
        } else if (item.kills < 10) {
            // the top three get their own rank icon, the rest share the fourth
            if (PanelRenderer.rankIcons == null) {
                // The icon sheet is loaded on first use. On that frame no rank icon is drawn,
                // because the drawing branches are else-if.
                PanelRenderer.rankIcons = new TiledSprite(Picture.loadFromResource("/interface/icontop.png"), 24, 24);
            } else if (item.kills < 3) {
                PanelRenderer.rankIcons.draw(item.kills, rowX + 14, rowY + 14, 0, 3, graphics);
            } else {
                PanelRenderer.rankIcons.draw(3, rowX + 14, rowY + 14, 0, 3, graphics);
            }
        } else {
            // Entries ranked 10 or lower show their 1-based number in place of an icon.
            Fonts.boldFont.draw(graphics, new StringBuffer().append(item.kills + 1).toString(), rowX + 14, rowY + 8, 2);
        }
        // From here on, x is the left edge of the info cell.
        x += 32;
        if (isIconType(this.kind)) {
            AnimationFrame iconFrame;
            if ((iconFrame = Consumable.lookupPortrait(friendEntry.world)) != null && iconFrame.image != null) {
                // A frameCount of -1 means the frames have not been counted yet.
                if (iconFrame.frameCount == -1) {
                    iconFrame.computeFrameCount();
                }
                if (iconFrame.frameCount <= 1) {
                    graphicsV.drawImage(iconFrame.image, x + 10, y + 8, 3);
                } else {
                    // Frames are square tiles stacked down the image. A frame advances once more
                    // than 3 ticks have passed, and the last frame is held for more than 15. For
                    // example, with 4 frames, frames 0 to 2 last 4 ticks each and frame 3 lasts
                    // 16. The modulo keeps a shared animFrame inside a portrait that has fewer
                    // frames.
                    int i4;
                    if (this.animFrame >= iconFrame.frameCount - 1) {
                        i4 = 15;
                    } else {
                        i4 = 3;
                    }
                    if (MathUtil.abs(GameCanvas2.frameCounter - this.animStartTick) > i4) {
                        this.animFrame++;
                        if (this.animFrame >= iconFrame.frameCount) {
                            this.animFrame = 0;
                        }
                        this.animStartTick = GameCanvas2.frameCounter;
                    }
                    graphicsV.drawRegion(iconFrame.image, 0, (this.animFrame % iconFrame.frameCount) * iconFrame.width, iconFrame.width, iconFrame.width, 0, x + 10, y + 8, 3);
                }
            }
            Fonts.smallFont.draw(graphicsV, friendEntry.name, x + 20, y + 2, 0);
            Fonts.detailFont.draw(graphicsV, friendEntry.displayName, x + 2, y + 1 + GameCanvas2.lineHeight, 0);
            return;
        }
        if (this.kind == 15) {
            // In reorder mode the name and display name are centred, and hidden entries are drawn
            // with an outline.
            String string = friendEntry.name;
            if (friendEntry.hidden) {
                PanelRenderer.drawOutlinedText(graphicsV, string, x + 31 + 20, y, 2, 0, 7);
            } else {
                Fonts.smallFont.draw(graphicsV, string, x + 30 + 20, y, 2);
            }
            Fonts.detailFont.draw(graphicsV, friendEntry.displayName, x + 25 + 25, y + GameCanvas2.lineHeight, 2);
            return;
        }
        String string2 = friendEntry.name;
        // In the default layout, a type icon chosen by previousType sits to the left of the
        // left-aligned text. The player icon uses the entry's three offsets.
        PanelRenderer.typeIcons.draw(friendEntry.previousType, x + 25, y + 5, 0, 3, graphicsV);
        if (friendEntry.hidden) {
            PanelRenderer.drawOutlinedText(graphicsV, string2, x + 31, y, 0, 0, 7);
        } else {
            Fonts.smallFont.draw(graphicsV, string2, x + 30, y, 0);
        }
        Fonts.detailFont.draw(graphicsV, friendEntry.displayName, x + 25, y + GameCanvas2.lineHeight, 0);
        Player3.drawIcon(graphicsV, friendEntry.offsetX, friendEntry.offsetY, friendEntry.offsetZ, x + 10, y + (rowHeight / 2) + 32, 0);
    }

    @Override
    public final void drawTitle(GraphicsWrapper graphicsV) {
        // The frame starts 20 pixels above y to make room for the caption.
        PanelRenderer.drawPanelFrame(graphicsV, this.x, this.y - 20, this.width, this.height + 20, 1);
        Fonts.titleFont.draw(graphicsV, this.caption, this.x + (this.width / 2), this.y + (GameCanvas2.screenMargin / 2) + 3, 2);
        if (this.kind != 15) {
            Fonts.smallFont.draw(graphicsV, new StringBuffer().append(UiStrings.pagePrefix).append(this.level + 1).toString(), this.x + (this.width / 2), (this.y + this.height) - (GameCanvas2.screenMargin / 2) - 20, 2);
        }
    }

    @Override
    public final void drawRowBackground(GraphicsWrapper graphicsV, int i, int i2, int i3) {
        graphicsV.setColor(-4840926);
        // The highlight sits behind the selected row and is 1 pixel larger than the item boxes
        // (29×30 against 28×29), which leaves a visible border.
        graphicsV.fillRect(i, i2 + (this.selectedRow * rowHeight), 29, 30);
        graphicsV.fillRect(i + 31, i2 + (this.selectedRow * rowHeight), ((this.width - 32) - 60) + 1, 30);
    }


    /**
     * True for the kinds whose rows show an animated portrait in place of the type icon: 6, 11,
     * 12, 13 and 14.
     */
    public static boolean isIconType(byte b) {
        if (b == 6 || b == 11 || b == 12 || b == 14 || b == 13) {
            return true;
        }
        return false;
    }

    static {
        // Registers the class and then runs clinitrefs, which in turn calls the empty initStatics.
        Static.regClass(119);
        clinitrefs();
    }

    public static void clinitrefs() {
        Loader.addValue(49);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
        // Drops the shared instance reference.
        instance = null;
    }
}
