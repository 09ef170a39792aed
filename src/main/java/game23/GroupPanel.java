/*
 * Shows a paged list of Notice entries and turns menu actions into server requests or local
 * reordering. The constructor builds the action widgets and picks a layout by list kind; onSelect
 * and onConfirm put those widgets in pop-up menus, and their action codes come back through
 * onRelease. Kind 15 is a reorder mode: choosing a row lists numbered slots, picking a slot swaps
 * serials, and the done action sorts and sends the entries. Animated tier icons share one frame
 * counter across all rows.
 */
package game23;

public final class GroupPanel extends ListWindow {

    private Widget nextButton;
    private Widget prevButton;
    private Widget updateButton;
    private Widget labelButton;
    private Widget doneButton;
    /**
     * Zero-based page of this group; actions 12 and 13 request its neighbours, and the header
     * shows it plus one.
     */
    private byte groupIndex;
    public static GroupPanel instance;
    /**
     * Frame tick and frame number for animated tier icons; one pair serves every row drawEntry
     * draws, so those icons step together.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;

    static {
        Static.regClass(119);
        initClassState();
    }

    public GroupPanel(byte listKind, ObjectList items, String title, byte groupIndex) {
        super(listKind, items, title, 200, 180);
        this.groupIndex = groupIndex;
        this.nextButton = new Widget(GameText.nextPageLabel, 12, this);
        this.prevButton = new Widget(GameText.prevPageLabel, 13, this);
        this.updateButton = new Widget(GameText.updateLabel, 14, this);
        this.labelButton = new Widget(GameText.sortLabel, 15, this);
        this.doneButton = new Widget(GameText.doneLabel, 17, this);
        if (GameCanvas.touchEnabled) {
            this.closeButton.place(this.originX + 20 + this.width - 34, this.originY - 10, ItemPanel.headerFont, "");
            this.fireImages = this.closeButton;
        }

        // Kind 15 rebuilds the button row as close and done, plus the sort button only without
        // touch; with touch that button is held only in otherImages.
        if (listKind == 15) {
            this.labelButton = PanelRenderer.positionSlot(this.labelButton, 0);
            this.doneButton = PanelRenderer.positionSlot(this.doneButton, 1);
            this.otherImages = this.labelButton;
            this.moveImages = this.doneButton;
            this.buttons.clear();
            this.buttons.add(this.closeButton);
            if (!GameCanvas.touchEnabled) {
                this.buttons.add(this.labelButton);
            }

            this.buttons.add(this.doneButton);
        } else {
            this.layoutItems(GameCanvas.statusBarHeight + 12, this.buttons);
        }

    }

    /**
     * Actions 12 to 14 return early; every other code, 15 to 17 included, also reaches
     * super.onRelease.
     */
    public final void onRelease(int action, int index) {
        switch (action) {
            case 12:
                // Requests page groupIndex + 1 of this kind, so index 1 (shown as page 2) asks for
                // index 2.
                GameMessageSender.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.groupIndex + 1));
                return;
            case 13:
                GameMessageSender.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.groupIndex - 1));
                return;
            case 14:
                GameCanvas.stateManager.instance.close();
                this.showingAnimation = true;
                return;
            case 15:
                this.buildNumberedList();
                break;
            case 16:
                // swap positions with the entry currently holding the chosen slot
                if (this.selectedEntry != null) {
                    // Example: the selected entry has serial 4 and slot 1 is chosen; the entry
                    // holding 1 gets 4, then the selected one gets 1. Choosing its own slot
                    // changes nothing.
                    int oldSerial = this.selectedEntry.serial;

                    for (int i = 0; i < this.entries.size(); ++i) {
                        Notice other;
                        if ((other = (Notice) this.entries.get(i)).serial == index) {
                            other.serial = oldSerial;
                        }
                    }

                    this.selectedEntry.serial = index;
                }
                break;
            case 17:
                // Entries are sent in the order TrigMath.sortByKey leaves them, after which the
                // close button is triggered.
                TrigMath.sortByKey(this.entries);
                GameMessageSender.getInstance().sendPetList(this.entries);
                this.closeButton.activate();
        }

        super.onRelease(action, index);
    }

    /**
     * Offers one widget per entry, labelled slotPositionLabel plus 1..count; each carries action
     * 16 and its zero-based slot, which onRelease receives as index. Without a selected entry
     * nothing is shown.
     */
    private void buildNumberedList() {
        if (this.selectedEntry != null) {
            ObjectList options = new ObjectList();
            int count = this.entries.size();

            for (int i = 0; i < count; ++i) {
                String label = new StringBuffer(String.valueOf(GameText.slotPositionLabel)).append(i + 1).toString();
                options.add(new Widget(label, 16, i, this));
            }

            GameCanvas.messageBox.show(options, 2, GameText.sortLabel);
        }
    }

    /**
     * Kind 15 opens the slot picker for the row; other kinds show a menu only for another player's
     * entry that has options: use when prevKind is 1, cancel in kind 2.
     */
    public final void onSelect() {
        if (this.entries.size() == 0) {
            return;
        }

        this.selectedEntry = (Notice) this.entries.get(this.selectedRow);
        if (this.kind == 15) {
            this.buildNumberedList();
        } else {
            if (this.selectedEntry != null && this.selectedEntry.id != GameScreen2.localPlayer.id) {
                ObjectList options = new ObjectList();
                if (this.selectedEntry.prevKind == 1) {
                    options.add(this.useButton);
                }

                if (this.kind == 2) {
                    options.add(this.cancelButton);
                }

                if (options.size() > 0) {
                    GameCanvas.tipBox.show(options, 2, this.selectedEntry.title);
                }
            }

        }
    }

    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String heading = GameText.menuLabel;
        if (this.entries.size() > 0) {
            this.selectedEntry = (Notice) this.entries.get(this.selectedRow);
            if (this.selectedEntry != null) {
                if (!GameCanvas.touchEnabled) {
                    options.add(this.useButton);
                    heading = this.selectedEntry.title;
                }
            }
        }

        // Kinds 4, 6, 7, 11 to 14, 16 and 17 get both page buttons; kind 2 gets update (and cancel
        // without touch), kind 15 gets sort, and any other kind only the use button added above,
        // if any.
        if (this.kind != 7 && this.kind != 6 && this.kind != 4 && this.kind != 11 && this.kind != 12 && this.kind != 13 && this.kind != 14 && this.kind != 17 && this.kind != 16) {
            if (this.kind == 2) {
                options.add(this.updateButton);
                if (!GameCanvas.touchEnabled) {
                    options.add(this.cancelButton);
                }
            } else if (this.kind == 15) {
                options.add(this.labelButton);
            }
        } else {
            options.add(this.nextButton);
            options.add(this.prevButton);
        }

        GameCanvas.tipBox.show(options, 2, heading);
    }

    public final void drawEntry(ScaledGraphics g, Notice notice, int x, int y, int index, int boxWidth) {
        if (notice == null) {
            return;
        }

        g.setColor(-4942486);
        g.fillRect(x, y - 1, 28, 29);
        g.fillRect(x + 32, y - 1, this.width - 32 - 60, 29);
        g.setColor(-7373732);
        g.fillRect(x + 1, y, 26, 27);
        g.fillRect(x + 32 + 1, y, this.width - 34 - 60, 27);
        // Kind 15 numbers rows by serial + 1; other kinds show rank tiles 0 to 2 for serials 0 to
        // 2, tile 3 for serials 3 to 9, and the number from serial 10 on (printed as 11).
        if (this.kind == 15) {
            Fonts.numberFont.drawText(g, new StringBuffer(String.valueOf(notice.serial + 1)).toString(), x + 14, y + 8, 2);
        } else if (notice.serial < 10) {
            // the rank icons are loaded on first use
            if (PanelRenderer.topIcons == null) {
                // The frame that loads the sheet draws no rank icon for this row.
                PanelRenderer.topIcons = new SpriteSheet(LoadedImage.loadResource("/interface/icontop.png"), 24, 24);
            } else if (notice.serial < 3) {
                PanelRenderer.topIcons.drawTile(notice.serial, x + 14, y + 14, 0, 3, g);
            } else {
                PanelRenderer.topIcons.drawTile(3, x + 14, y + 14, 0, 3, g);
            }
        } else {
            Fonts.numberFont.drawText(g, new StringBuffer(String.valueOf(notice.serial + 1)).toString(), x + 14, y + 8, 2);
        }

        x += 32;
        if (isGroupType(this.kind)) {
            SpriteInfo icon;
            if ((icon = Item.lookupIcon(notice.tier)) != null && icon.image != null) {
                // A scale of -1 means not yet computed. After updateScale, 1 or less draws the
                // whole image; larger values mean a vertical strip of that many square frames,
                // icon.width pixels each.
                if (icon.scale == -1) {
                    icon.updateScale();
                }

                if (icon.scale <= 1) {
                    g.drawImage(icon.image, x + 10, y + 8, 3);
                } else {
                    // animated icon: advance frames, holding longer on the last one
                    int delay;
                    // Example with scale 4: frames 0 to 2 each hold for more than 3 ticks, frame 3
                    // for more than 15, then the index wraps to 0.
                    if (this.frameIndex >= icon.scale - 1) {
                        delay = 15;
                    } else {
                        delay = 3;
                    }

                    if (TrigMath.abs(GameCanvas.frameCount - this.lastFrameTick) > delay) {
                        ++this.frameIndex;
                        if (this.frameIndex >= icon.scale) {
                            this.frameIndex = 0;
                        }

                        this.lastFrameTick = GameCanvas.frameCount;
                    }

                    // The modulo keeps the source offset inside this strip when the shared index
                    // was advanced by an icon with more frames.
                    g.drawRegion(icon.image, 0, this.frameIndex % icon.scale * icon.width, icon.width, icon.width, 0, x + 10, y + 8, 3);
                }
            }

            Fonts.regularFont.drawText(g, notice.title, x + 20, y + 2, 0);
            Fonts.detailFont.drawText(g, notice.subtitle, x + 2, y + 1 + GameCanvas.lineHeight, 0);
        } else if (this.kind == 15) {
            String name = notice.title;
            if (notice.dirty) {
                PanelRenderer.drawOutlinedText(g, name, x + 31 + 20, y, 2, 0, 7);
            } else {
                Fonts.regularFont.drawText(g, name, x + 30 + 20, y, 2);
            }

            Fonts.detailFont.drawText(g, notice.subtitle, x + 25 + 25, y + GameCanvas.lineHeight, 2);
        } else {
            String name = notice.title;
            PanelRenderer.kindIcons.drawTile(notice.prevKind, x + 25, y + 5, 0, 3, g);
            if (notice.dirty) {
                PanelRenderer.drawOutlinedText(g, name, x + 31, y, 0, 0, 7);
            } else {
                Fonts.regularFont.drawText(g, name, x + 30, y, 0);
            }

            Fonts.detailFont.drawText(g, notice.subtitle, x + 25, y + GameCanvas.lineHeight, 0);
            Character2.drawBar(g, notice.width, notice.height, notice.depth, x + 10, y + this.gap / 2 + 32, 0);
        }
    }

    /**
     * The frame reaches 20 pixels above originY; every kind but 15 prints the page as groupIndex +
     * 1 near the bottom.
     */
    public final void drawHeader(ScaledGraphics g) {
        PanelRenderer.drawPanelWithTabs(g, this.originX, this.originY - 20, this.width, this.height + 20, 1);
        Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameCanvas.statusBarHeight / 2 + 3, 2);
        if (this.kind != 15) {
            Fonts.regularFont.drawText(g, new StringBuffer(String.valueOf(GameText.pagePrefix)).append(this.groupIndex + 1).toString(), this.originX + this.width / 2, this.originY + this.height - GameCanvas.statusBarHeight / 2 - 20, 2);
        }

    }

    public final void drawSelection(ScaledGraphics g, int x, int y, int boxWidth) {
        g.setColor(-4840926);
        g.fillRect(x, y + this.selectedRow * this.gap, 29, 30);
        g.fillRect(x + 31, y + this.selectedRow * this.gap, this.width - 32 - 60 + 1, 30);
    }

    /**
     * True only for kinds 6 and 11 to 14, which drawEntry gives the tier-icon layout.
     */
    public static boolean isGroupType(byte listKind) {
        if (listKind != 6 && listKind != 11 && listKind != 12 && listKind != 14 && listKind != 13) {
            return false;
        } else {
            return true;
        }
    }

    public static void initClass() {
    }

    public static void initClassState() {
        IntCollector.add(49);
        initClass();
    }

    public static void clearStatics() {
        instance = null;
    }
}
