/*
 * Shows a reward or loot popup in one of several modes chosen by a type byte: a static list, a
 * list revealed one row at a time, a three-column grid, an animated preview that unfolds before
 * its panel appears, or floating texts that rise above a character. init or initWithAnchor sets
 * the mode, layout and size. update advances the reveal counters, phases and spark effects each
 * frame, and render draws the layout that the mode and phase select. Effects live in the inherited
 * scratchList, which update moves and prunes and render paints in two layers. The floating mode
 * closes itself by clearing PirateGame.activePopup. The static colour tables must be filled by
 * initColors before drawing, and clears releases them.
 */
package game26;

public final class Popup extends Dialog {
    /**
     * Entries to show. In the floating mode each entry's y field is reused as its rise above the
     * anchor.
     */
    private Projectile[] items;
    /**
     * Heading drawn above the item list. init sets it for the list modes; otherwise it stays
     * empty.
     */
    private String sectionLabel = "";
    /**
     * Character whose x and y position the floating texts. Only initWithAnchor sets it.
     */
    private Character2 anchor = null;
    /**
     * Number of leading items drawn. It starts at zero in the reveal modes, and update raises it
     * by one every ten ticks until it equals items.length.
     */
    private int visibleCount = 0;
    /**
     * Frame counter shared by the reveal timing and the preview phases. It is reset to zero when
     * the preview leaves phase 0.
     */
    private int tick;
    /**
     * Screen y of the first item row, stored by drawItems so update can place each spark on the
     * row about to appear. It stays zero until the list has been drawn once.
     */
    private int itemsTop;
    /**
     * Pixels each floating text rises per update.
     */
    private int scrollSpeed;
    /**
     * Frames counted after every floating text has reached y 0 or more. At 40 the popup is
     * dismissed.
     */
    private int openFrames;
    /**
     * Frames since the floating mode started. At 200 the popup is dismissed whatever the texts are
     * doing.
     */
    private int lifeFrames;
    /**
     * Key passed to Cache.load for the preview model.
     */
    private short sourceId;
    /**
     * Image cut into three slices by the preview mode. It stays null until the cache returns a
     * model, and drawing is skipped until then.
     */
    private Animation previewSprite;
    /**
     * Record that init checks in mode 1 to decide whether a continue button is offered.
     */
    public static InventoryItem lastRecord;
    /**
     * Row in tierColors and frame in tierIcons for the coloured header. A value of -1 means the
     * plain header is used.
     */
    private byte tier = -1;
    /**
     * Preview stage: 0 shows the unfolding slices, 1 a single still frame, and 2 the normal panel
     * with input enabled.
     */
    private byte phase = 0;
    /**
     * Three colours per tier, from outer to inner, indexed as tier * 3 + 0, 1 or 2.
     */
    private static int[] tierColors;
    /**
     * Grid band colours. Indices 0 and 1 alternate the outer fill by row, and 2 and 3 the inner
     * fill.
     */
    private static int[] gridColors;
    /**
     * One row per phase-0 tick. Its length of 38 rows sets how long the unfolding lasts.
     */
    private int[][] gridOffsets;

    static {
        Static.regClass(3);
        // Fills the colour tables as soon as the class loads, so render can index them without an
        // explicit call.
        cinitclone();
    }

    /**
     * Rebuilds both colour tables. It must run again after clears has set them to null.
     */
    public static void initColors() {
        // Eighteen values, so tiers 0 to 5 each get an outer, a middle and an inner colour.
        tierColors = new int[]{-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
        gridColors = new int[]{-1392245, -3563155, -863583, -2968700};
    }

    public static void cinitclone() {
        Loader.addValue(59);
        initColors();
    }

    /**
     * Builds only the slice offset table. All other state comes from init or initWithAnchor.
     */
    public Popup() {
        // Vertical offsets of the three preview slices, one row per animation tick.
        this.gridOffsets = new int[][]{
                {-1, 0, 1}, {-1, 0, 1}, new int[3], new int[3], {1, 0, -1}, {1, 0, -1},
                {-1, 0, 1}, {-1, 0, 1}, new int[3], new int[3], {1, 0, -1}, {1, 0, -1},
                {-1, 0, 1}, {-1, 0, 1}, new int[3], new int[3], {1, 0, -1}, {1, 0, -1},
                {-1, 0, 1}, new int[3], {1, 0, -1},
                {-1, 0, 1}, new int[3], {1, 0, -1},
                {-1, 0, 1}, new int[3], {1, 0, -1},
                {-1, 0, 1}, new int[3], {1, 0, -1},
                new int[3], {1, 0, -1},
                {-1, 0, 1}, new int[3], {1, 0, -1},
                {-1, 0, 1}, new int[3], {1, 0, -1}};
    }

    /**
     * Configures a panel popup for the given type and sizes it from the message and items. Types 0
     * and 3 show every item at once. Types 1, 2 and those from 10 up start with no rows shown,
     * except 21, which shows all. Types 10 to 19 also pick a tier header, 20 becomes a grid and 21
     * a preview. It must run before update or render, because it rebuilds the widgets and resets
     * the layout.
     */
    public final void init(byte type, String title, String message, Projectile[] data, short extra) {
        // Cleared first so a popup set up again for another type never keeps an earlier preview.
        this.previewSprite = null;
        this.selected = type;
        this.items = data;
        this.title = title;
        this.sourceId = extra;
        this.rowHeight = 22;
        // Drops effects left over from a previous setup.
        this.scratchList.clear();
        this.font = Fonts.FontRenderer;
        this.tick = 0;
        this.reset();
        // A fresh list, so the close button added below always comes last and any continue button
        // comes before it.
        this.widgets = new ObjectList();
        if (type == 0 || type == 3) {
            this.sectionLabel = Strings.rewardLabel;
            this.visibleCount = this.items.length;
        } else if (type == 1 || type == 2 || type >= 10) {
            this.rowHeight = 26;
            this.sectionLabel = Strings.receivedLabel;
            this.visibleCount = 0;
            // Maps types 10..19 to tiers 0..9. The clamp further down limits the tier to the
            // available icons.
            if (type >= 10 && type < 20) {
                this.tier = (byte) (type - 10);
            }

            if (type == 1) {
                boolean hasMore = false;
                // Searches the player's units for a match on both id and type. With no record, or
                // no match, no continue button appears.
                if (lastRecord != null) {
                    for (int unitIndex = 0; unitIndex < Player.units.size(); ++unitIndex) {
                        InventoryItem owned = (InventoryItem) Player.units.get(unitIndex);
                        if (owned.id == lastRecord.id && owned.type == lastRecord.type) {
                            // A quantity above one offers the continue button, and the first match
                            // ends the search.
                            hasMore = owned.quantity > 1;
                            break;
                        }
                    }
                }

                if (hasMore) {
                    ActionButton continueButton = new ActionButton(Strings.continueLabel, 11, this);
                    this.widgets.add(continueButton);
                }
            } else if (type == 21) {
                this.previewSprite = null;
                this.visibleCount = this.items.length;
                ModelRef ref = Cache.load(this.sourceId, Cache.cacheKind, (short) 23000);
                if (ref != null && ref.model != null) {
                    this.previewSprite = new Animation(ref.model, 2);
                }

                // Effect centred on the screen, painted by render alongside the preview.
                this.scratchList.add(GameScene2.createCenteredWidget(LoopCanvas.centerX, LoopCanvas.centerY));
            }
        }

        this.actionButton = new ActionButton(Strings.closeLabel, 10, this);
        this.widgets.add(this.actionButton);
        this.options = null;
        this.width = 160;
        // Grows the width to the widest label plus 60 pixels, starting from 160. For example, a
        // 130-pixel label gives 190, while a 90-pixel label leaves 160.
        if (data != null) {
            for (int index = 0; index < data.length; ++index) {
                String label = data[index].bonus + " " + data[index].name;
                // Type 3 items show only their name, matching drawItems.
                if (data[index].type == 3) {
                    label = data[index].name;
                }

                int textWidth;
                if ((textWidth = Fonts.boldFont.measureWidth(label)) + 60 > this.width) {
                    this.width = textWidth + 60;
                }
            }
        }

        // The width is capped at the screen width after the growth step.
        if (this.width > LoopCanvas.screenWidth) {
            this.width = LoopCanvas.screenWidth;
        }

        // The grid ignores label widths and always uses 190 pixels and 44-pixel rows, with three
        // cells per row.
        if (type == 20) {
            this.width = 190;
            this.rowHeight = 44;
        }

        // Wrapping uses the final width, so it must come after the width steps above.
        int lineCount = 0;
        if (message != null && message.length() > 0) {
            this.options = this.font.wrapText(message, this.width - 20);
            lineCount = this.options.length;
        }

        // The base height covers the wrapped lines, padding, one button, one row for the section
        // label and the top bar. The items then add their own rows.
        this.height = PirateGame.lineHeight * lineCount + Dialog.padding + (ActionButton.defaultHeight + this.rowHeight);
        this.height += PirateGame.topBarHeight;
        if (this.items != null) {
            if (type == 3) {
                // Rows in mode 3 are a fixed 50 pixels, matching the step in drawItems.
                this.height += this.items.length * 50;
                if (data != null) {
                    for (int index = 0; index < data.length; ++index) {
                        // Each pass overwrites tier, so the last item's tierCode minus 500 is the
                        // value kept.
                        this.tier = (byte) (data[index].tierCode - 500);
                    }
                }
            } else if (type == 20) {
                // The grid height replaces the total: one row per full group of three, plus one
                // more row, plus a button. Nine items at 44 pixels give 4 * 44 plus the button
                // height.
                this.height = (this.items.length / 3 + 1) * this.rowHeight + ActionButton.defaultHeight;
            } else {
                this.height += this.items.length * this.rowHeight;
            }
        }

        // Keeps the tier within the icon frames. With low graphics the tier header is never drawn,
        // so no clamp is needed, and -1 is left untouched.
        if (!PirateGame.lowGraphic && this.tier >= InterfaceDrawer.tierIcons.frameCount) {
            this.tier = (byte) (InterfaceDrawer.tierIcons.frameCount - 1);
        }

        // targetWidth holds the full width while currentWidth starts at 5. Only the default framed
        // panel in render is drawn at currentWidth.
        this.targetWidth = this.width;
        this.currentWidth = 5;
        this.posX = LoopCanvas.centerX - this.width / 2;
        // Centred on the screen, then raised by 5 pixels.
        this.posY = LoopCanvas.centerY - this.height / 2 - 5;
        this.layoutWidgets(-2, false);
    }

    /**
     * Sets up the floating mode, in which item texts start stacked at or below the anchor line and
     * rise on each update. It leaves the panel sizing alone and writes the heading message and
     * every item label to the message log.
     */
    public final void initWithAnchor(byte type, String title, String message, Projectile[] data, short extra, Character2 anchor) {
        this.previewSprite = null;
        this.selected = type;
        this.items = data;
        this.title = title;
        this.sourceId = extra;
        this.anchor = anchor;
        this.scrollSpeed = 3;
        // Five or more items rise at 4 pixels per frame instead of 3, so the longer stack finishes
        // sooner.
        if (this.items.length >= 5) {
            this.scrollSpeed = 4;
        }

        PirateGame.messageLog.addEntry(Strings.ambushLabel, "", "-- " + message + " --", (byte) 1, false, 0);

        for (int index = 0; index < this.items.length; ++index) {
            Projectile item;
            item = this.items[index];
            // Item 0 starts at 0 and item 2 at -48. render hides negative values, so at speed 3
            // the third text appears after 16 updates.
            item.y = 0 - index * 24;
            String label = item.bonus + " " + item.name;
            if (item.type == 3) {
                label = item.name;
            }

            PirateGame.messageLog.addEntry(Strings.ambushLabel, "", label, (byte) 1, false, 5);
        }

    }

    /**
     * Takes one of three drawing paths: floating texts, the preview during its first two phases,
     * or a panel. The panel draws its header, message, items, effects and buttons in that order.
     */
    public final void render(GraphicsWrapper graphics) {
        if (this.selected == 22) {
            // Floating item texts above the anchor character.
            for (int index = 0; index < this.items.length; ++index) {
                Projectile item;
                // Only texts that have risen between 0 and 119 pixels are shown, so texts not yet
                // started or already past the top are skipped.
                if ((item = this.items[index]).y >= 0 && item.y < 120) {
                    if (item.type == 99) {
                        // Type 99 items use the shared special icon, and their text joins bonus
                        // and name with no space between them.
                        graphics.drawImage(InterfaceDrawer.specialItemIcon, this.anchor.x, this.anchor.y - 52 - item.y, 3);
                        InterfaceDrawer.getFontByIndex(item.fontIndex).drawText(graphics, " " + item.bonus + item.name, this.anchor.x + 14, this.anchor.y - 56 - item.y, 0);
                    } else {
                        item.draw(graphics, this.anchor.x, this.anchor.y - 52 - item.y);
                        String label = item.bonus + " " + item.name;
                        if (item.type == 3) {
                            label = item.name;
                        }

                        InterfaceDrawer.drawOutlinedTextBasic(graphics, label, this.anchor.x + 15, this.anchor.y - 56 - item.y, 0, item.fontIndex);
                    }
                }
            }

        } else {
            PirateGame.drawTranslated(graphics);
            if (this.selected == 21 && (this.phase == 0 || this.phase == 1)) {
                // Only effects on layer -1 are painted here, underneath the preview. The panel
                // path paints the other effects later.
                for (int unitIndex = 0; unitIndex < this.scratchList.size(); ++unitIndex) {
                    Unit unit = (Unit) this.scratchList.get(unitIndex);
                    if (unit.layer == -1) {
                        unit.paintAt(graphics, 0, 0);
                    }
                }

                this.drawPreview(graphics);
                PirateGame.drawTranslated(graphics);
            } else {
                // The panel style depends on type: style C with a 4-pixel border for the preview
                // after phase 1, and style B for types 2, 3 and 10 to 19. Other types use the
                // framed panel, which alone follows currentWidth and clips to it.
                if (this.selected == 21) {
                    InterfaceDrawer.drawPanelC(graphics, LoopCanvas.centerX - this.targetWidth / 2 - 4, this.posY - 4, this.targetWidth + 8, this.height + 8);
                    PirateGame.drawTranslated(graphics);
                } else if (this.selected == 2 || this.selected == 3 || this.selected >= 10 && this.selected <= 19) {
                    InterfaceDrawer.drawPanelB(graphics, LoopCanvas.centerX - this.targetWidth / 2, this.posY, this.targetWidth, this.height);
                    PirateGame.drawTranslated(graphics);
                } else {
                    InterfaceDrawer.drawFramedPanel(graphics, LoopCanvas.centerX - this.currentWidth / 2, this.posY, this.currentWidth, this.height, 0);
                    PirateGame.drawTranslated(graphics);
                    graphics.setClip(LoopCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, LoopCanvas.screenHeight);
                }

                GraphicsWrapper g = graphics;
                // Header strip behind the title: a fixed 90-pixel banner for the preview, a
                // 120-pixel one for the grid, three nested tier rectangles, or a plain rounded
                // bar.
                if (this.selected == 21) {
                    g.setColor(-1267638);
                    g.fillRect(this.posX + this.width / 2 - 45, this.posY + 13, 90, 16);
                    g.setColor(-6221);
                    g.fillRect(this.posX + this.width / 2 - 45, this.posY + 14, 90, 14);
                    g.setColor(-1826);
                    g.fillRect(this.posX + this.width / 2 - 45, this.posY + 17, 90, 8);
                    g.drawRegion(InterfaceDrawer.bannerCapSprite, 0, 0, 16, 16, 0, this.posX + this.width / 2 - 45 - 15, this.posY + 11 + 2, 0);
                    g.drawRegion(InterfaceDrawer.bannerCapSprite, 0, 0, 16, 16, 2, this.posX + this.width / 2 + 45 - 1, this.posY + 11 + 2, 0);
                } else if (this.selected == 20) {
                    // Grid sprites load lazily on first use.
                    if (InterfaceDrawer.wheelSprites == null) {
                        loadIcons();
                    }

                    g.setColor(-6325937);
                    g.fillRect(this.posX + this.width / 2 - 60, this.posY + 13, 120, 16);
                    g.setColor(-4418715);
                    g.fillRect(this.posX + this.width / 2 - 60, this.posY + 13 + 1, 120, 14);
                    g.drawRegion(InterfaceDrawer.wheelSprites[0], 0, 0, 16, 16, 0, this.posX + this.width / 2 - 60 - 15, this.posY + 11 + 2, 0);
                    g.drawRegion(InterfaceDrawer.wheelSprites[0], 0, 0, 16, 16, 2, this.posX + this.width / 2 + 60 - 1, this.posY + 11 + 2, 0);
                } else if (this.tier >= 0 && !PirateGame.lowGraphic) {
                    // Each nested rectangle shrinks by one pixel on every side. Tier 2 uses
                    // colours 6, 7 and 8.
                    g.setColor(tierColors[this.tier * 3]);
                    g.fillRect(this.posX + 16, this.posY + 11, this.width - 30, 20);
                    g.setColor(tierColors[this.tier * 3 + 1]);
                    g.fillRect(this.posX + 17, this.posY + 12, this.width - 32, 18);
                    g.setColor(tierColors[this.tier * 3 + 2]);
                    g.fillRect(this.posX + 18, this.posY + 13, this.width - 34, 16);
                    // The same tier icon frame is drawn at both the left and right ends of the
                    // strip.
                    InterfaceDrawer.tierIcons.drawFrame(this.tier, this.posX + 15, this.posY + 11 + 10, 0, 3, g);
                    InterfaceDrawer.tierIcons.drawFrame(this.tier, this.posX + 15 + (this.width - 28), this.posY + 11 + 10, 2, 3, g);
                } else {
                    g.setColor(-805042);
                    g.fillRoundRect(this.posX + 10, this.posY + 12, this.width - 20, 16);
                }

                InterfaceDrawer.drawOutlinedText(graphics, this.title, this.posX + this.width / 2, this.posY + 15, 2, 6, 5);
                int lineY = this.posY + PirateGame.topBarHeight + 10;
                int index;
                // Here options holds the wrapped message lines, not choices. For type 0 the first
                // line is bold and centred, and the rest are left aligned.
                if (this.options != null) {
                    for (index = 0; index < this.options.length; ++index) {
                        if (index == 0 && this.selected == 0) {
                            Fonts.boldFont.drawText(graphics, this.options[index], this.posX + this.width / 2, lineY, 2);
                        } else {
                            this.font.drawText(graphics, this.options[index], this.posX + 15, lineY, 0);
                        }

                        lineY += PirateGame.lineHeight;
                    }
                }

                // Items start just below the last message line.
                if (this.items != null) {
                    if (this.selected == 20) {
                        this.drawItemGrid(graphics, lineY);
                    } else {
                        this.drawItems(graphics, lineY);
                    }
                }

                // The remaining effects are painted over the content and under the buttons.
                for (index = 0; index < this.scratchList.size(); ++index) {
                    Unit unit = (Unit) this.scratchList.get(index);
                    if (unit.layer != -1) {
                        unit.paint(graphics);
                        unit.paintAt(graphics, 0, 0);
                    }
                }

                // Buttons are drawn last so they stay on top.
                if (this.widgets != null) {
                    for (index = 0; index < this.widgets.size(); ++index) {
                        ActionButton button;
                        (button = (ActionButton) this.widgets.get(index)).draw(graphics, button.x, button.y);
                    }

                }
            }
        }
    }

    /**
     * In phase 0 the method splits previewSprite into three vertical slices and moves each by the
     * current gridOffsets row plus a shared random shake, so the image wobbles as it unfolds. In
     * phase 1 it draws frame 1 as a still image. Nothing is drawn while the sprite is null or once
     * tick has passed the end of the table.
     */
    private void drawPreview(GraphicsWrapper graphics) {
        int shakeX = 0;
        int shakeY = 0;
        if (this.phase == 0) {
            int frame;
            if (this.previewSprite != null && (frame = this.tick) < this.gridOffsets.length) {
                // Ticks 0 to 9 are steady, and ticks 10 to 23 shake with a bound of 2 on both
                // axes. From tick 24 the horizontal bound rises to 3.
                if (this.tick >= 10 && this.tick < 24) {
                    shakeX = MathUtil.nonZeroRandom(2);
                    shakeY = MathUtil.nonZeroRandom(2);
                } else if (this.tick >= 24) {
                    shakeX = MathUtil.nonZeroRandom(3);
                    shakeY = MathUtil.nonZeroRandom(2);
                }

                for (int slice = 0; slice < 3; ++slice) {
                    // Slice s copies the third of the frame starting at s * frameWidth / 3 and
                    // places it at the same offset from the centred left edge, so unshaken slices
                    // join back into the full image.
                    graphics.drawRegion(this.previewSprite.image, slice % 3 * this.previewSprite.frameWidth / 3, 0, this.previewSprite.frameWidth / 3, this.previewSprite.frameHeight, 0, LoopCanvas.centerX - this.previewSprite.frameWidth / 2 + slice % 3 * (this.previewSprite.frameWidth / 3) + shakeX, LoopCanvas.centerY - this.previewSprite.frameHeight / 2 + this.gridOffsets[frame][slice % 3] + shakeY, 0);
                    // The effect is drawn right after the middle slice, so the right slice covers
                    // it.
                    if (slice == 1) {
                        InterfaceDrawer.previewEffect.drawFrame(this.tick % InterfaceDrawer.previewEffect.frameCount, LoopCanvas.centerX + shakeX, LoopCanvas.centerY + shakeY, 0, 3, graphics);
                    }
                }
            }
        } else if (this.phase == 1 && this.previewSprite != null) {
            this.previewSprite.drawFrame(1, LoopCanvas.centerX, LoopCanvas.centerY, 0, 3, graphics);
        }

    }

    /**
     * Draws the section label, then up to visibleCount rows starting one row below y. The index
     * check covers a visibleCount larger than the list.
     */
    private void drawItems(GraphicsWrapper graphics, int y) {
        this.font.drawText(graphics, this.sectionLabel, this.posX + 15, y, 0);
        // Type 3 gets no frame, and its items are drawn centred on 50-pixel rows.
        if (this.selected != 3) {
            InterfaceDrawer.drawFrame(graphics, this.posX + 10, y + this.rowHeight / 2 + 5, this.width - 20, this.items.length * this.rowHeight, (byte) 0, 4);
        }

        y += this.rowHeight;
        // Recorded on every render, so update's spark follows the panel if the panel moves.
        this.itemsTop = y;

        for (int index = 0; index < this.visibleCount; ++index) {
            if (index < this.items.length) {
                Projectile item;
                if (this.selected == 3) {
                    (item = this.items[index]).draw(graphics, this.posX + this.width / 2, y + 16);
                    // Mode 3 steps 50 pixels per item, as the height in init allowed.
                    y += 50;
                } else {
                    if ((item = this.items[index]).type == 99) {
                        graphics.drawImage(InterfaceDrawer.specialItemIcon, this.posX + 28, y + this.rowHeight / 4 + 1, 3);
                        InterfaceDrawer.getFontByIndex(item.fontIndex).drawText(graphics, " " + item.bonus + item.name, this.posX + 42, y, 0);
                    } else {
                        item.draw(graphics, this.posX + 28, y + this.rowHeight / 4);
                        String label = item.bonus + " " + item.name;
                        if (item.type == 3) {
                            label = item.name;
                        }

                        InterfaceDrawer.drawOutlinedTextBasic(graphics, label, this.posX + 43, y, 0, item.fontIndex);
                    }

                    y += this.rowHeight;
                }
            }
        }

    }

    /**
     * Draws one banded row, with side ornaments and a row marker, for each full group of three
     * items. It then draws a cell backdrop for every item, and the icon and bonus for each
     * revealed item whose tierCode is not negative.
     */
    private void drawItemGrid(GraphicsWrapper graphics, int y) {
        if (InterfaceDrawer.wheelSprites == null) {
            loadIcons();
        }

        int index;
        // items.length / 3 leaves a partial last row without a band, though its cells are still
        // drawn below.
        for (index = 0; index < this.items.length / 3; ++index) {
            graphics.setColor(gridColors[0 + index % 2]);
            graphics.fillRect(this.posX + this.width / 2 - 50, y + index * this.rowHeight, 100, 36);
            graphics.setColor(gridColors[2 + index % 2]);
            graphics.fillRect(this.posX + this.width / 2 - 49, y + index * this.rowHeight + 1, 98, 34);
            // The left ornament uses the top 36 pixels of the sprite and the right ornament the
            // next 36. Rows alternate between sprites 1 and 2.
            graphics.drawRegion(InterfaceDrawer.wheelSprites[1 + index % 2], 0, 0, 36, 36, 0, this.posX + this.width / 2 - 80, y + index * this.rowHeight, 0);
            graphics.drawRegion(InterfaceDrawer.wheelSprites[1 + index % 2], 0, 36, 36, 36, 0, this.posX + this.width / 2 + 80 - 36, y + index * this.rowHeight, 0);
            // Row marker n is the 13 by 17 strip at source y n * 17 in sprite 4.
            graphics.drawRegion(InterfaceDrawer.wheelSprites[4], 0, index * 17, 13, 17, 0, this.posX + this.width / 2 - 70, y + index * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }

        for (index = 0; index < this.items.length; ++index) {
            // Columns sit one row height left of centre, at the centre, and one row height right.
            // With rowHeight 44, item 4 falls in column 1, row 1, at the centre and 44 pixels
            // below item 1.
            int cellX = this.posX + this.width / 2 - this.rowHeight + this.rowHeight * (index % 3);
            int cellY = y + this.rowHeight / 2 + this.rowHeight * (index / 3) - 4;
            // The cell backdrop alternates by row between the top 30 pixels and the next 30 pixels
            // of sprite 3.
            graphics.drawRegion(InterfaceDrawer.wheelSprites[3], 0, index / 3 % 2 * 30, 30, 30, 0, cellX, cellY, 3);
            Projectile item;
            // Unrevealed cells, and items with a negative tierCode, show only the backdrop.
            if (index < this.visibleCount && (item = this.items[index]).tierCode >= 0) {
                if (item.type == 99) {
                    graphics.drawImage(InterfaceDrawer.specialItemIcon, cellX, cellY - 3, 3);
                } else {
                    item.draw(graphics, cellX, cellY - 3);
                }

                InterfaceDrawer.getFontByIndex(item.fontIndex).drawText(graphics, new StringBuffer(String.valueOf(item.bonus)).toString(), cellX - 1, cellY + 3, 0);
            }
        }

    }

    /**
     * Loads sprites 0 to 4 by appending the index to a fixed resource path. As used above, 0 is
     * the header cap, 1 and 2 the row ornaments, 3 the cell backdrops and 4 the row markers.
     */
    private static void loadIcons() {
        InterfaceDrawer.wheelSprites = new ImageHolder[5];

        for (int index = 0; index < InterfaceDrawer.wheelSprites.length; ++index) {
            InterfaceDrawer.wheelSprites[index] = ImageHolder.loadFromResource(new StringBuffer("/interface/diavongquay").append(index).append(".png").toString());
        }

    }

    /**
     * Advances the effects, then runs either the floating timers or the panel's slide, input and
     * reveal timing for the current type.
     */
    public final void update() {
        Unit unit;
        int index;
        for (index = 0; index < this.scratchList.size(); ++index) {
            (unit = (Unit) this.scratchList.get(index)).move();
            if (unit.finished) {
                this.scratchList.remove(unit);
                // Removing an entry shifts the next one into this index, so the index steps back
                // to avoid skipping it.
                --index;
            }
        }

        if (this.selected == 22) {
            ++this.lifeFrames;
            if (this.items != null) {
                boolean allVisible = true;

                for (int itemIndex = 0; itemIndex < this.items.length; ++itemIndex) {
                    // The Projectile is read as a Character2 here, and its y is the rise that
                    // render checks.
                    Character2 item = items[itemIndex];
                    Character2 moved = item;
                    item.y += this.scrollSpeed;
                    if (moved.y < 0) {
                        allVisible = false;
                    }
                }

                // Once every text has reached y 0, the count of 40 begins. With three items at
                // speed 3 the popup closes on update 55.
                if (allVisible) {
                    ++this.openFrames;
                    if (this.openFrames >= 40) {
                        PirateGame.activePopup = null;
                    }
                }
            } else {
                // With no items the floating popup closes on its first update.
                PirateGame.activePopup = null;
            }

            // A hard limit of 200 updates applies regardless of the texts.
            if (this.lifeFrames >= 200) {
                PirateGame.activePopup = null;
            }

        } else {
            // While closing, only the slide runs, with no input, hover or reveal.
            if (this.closing) {
                this.slideClose();
            } else {
                this.slideOpen();
                if (PirateGame.isNavigationActive()) {
                    this.activateSelected();
                }

                this.updateHover();
                // The preview runs phase 0 for the 38 rows of gridOffsets and phase 1 for three
                // ticks. Phase 2 then hands over to the normal panel and input.
                if (this.selected == 21) {
                    ++this.tick;
                    if (this.phase == 0) {
                        if (this.tick >= this.gridOffsets.length) {
                            this.phase = 1;
                            this.tick = 0;
                        }

                        ModelRef ref;
                        // While the model is missing, loading is retried on every fifth tick.
                        if (this.tick % 5 == 0 && this.previewSprite == null && (ref = Cache.load(this.sourceId, Cache.cacheKind, (short) 23000)) != null && ref.model != null) {
                            this.previewSprite = new Animation(ref.model, 2);
                        }
                    } else if (this.phase == 1 && this.tick >= 3) {
                        this.phase = 2;
                    }
                } else if (this.selected != 1 && this.selected != 2 && (this.selected < 10 || this.selected > 19)) {
                    if (this.selected == 20 && this.visibleCount < this.items.length) {
                        ++this.tick;
                        // A spark is created at tick 2 of each ten-tick cycle on the cell about to
                        // appear, and the cell is revealed at tick 10 of the cycle. The first item
                        // therefore shows on tick 10 and the ninth on tick 90.
                        if (this.tick % 10 == 2) {
                            int cellX = this.posX + this.width / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
                            // Uses the same cell formula as drawItemGrid, with y taken as the
                            // first line below the top bar.
                            int cellY = this.posY + PirateGame.topBarHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
                            this.scratchList.add(GameScene2.createWidget((short) 53, cellX, cellY, (byte) 0));
                        }

                        if (this.tick % 10 == 0) {
                            ++this.visibleCount;
                        }
                    }
                } else if (this.visibleCount < this.items.length) {
                    ++this.tick;
                    if (this.tick % 10 == 2) {
                        this.scratchList.add(GameScene2.createWidget((short) 53, this.posX + 30, this.itemsTop + this.visibleCount * this.rowHeight, (byte) 0));
                    }

                    if (this.tick % 10 == 0) {
                        ++this.visibleCount;
                    }
                }

            }
        }
    }

    /**
     * Moves the button selection using move groups 0 and 2, and fires the selected button on key
     * 5. It does nothing in the floating mode, or in the preview before phase 2.
     */
    public final void activateSelected() {
        if (this.selected != 22) {
            if (this.selected != 21 || this.phase == 2) {
                int previousIndex = this.selectedIndex;
                int count = this.widgets.size();
                if (PirateGame.isMoveGroupHeld(0)) {
                    --this.selectedIndex;
                    // Releasing the group consumes the press, so one hold moves the selection one
                    // step.
                    PirateGame.releaseMoveGroup(0);
                } else if (PirateGame.isMoveGroupHeld(2)) {
                    ++this.selectedIndex;
                    PirateGame.releaseMoveGroup(2);
                }

                this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, count - 1, false);
                if (previousIndex != this.selectedIndex && PirateGame.isNavigationActive()) {
                    // A button with an empty label cannot be selected, and the selection falls
                    // back to the first button.
                    if (((ActionButton) this.widgets.get(this.selectedIndex)).label.length() <= 0) {
                        this.selectedIndex = 0;
                    }

                    // After a change, exactly one button is marked as hovered.
                    for (int index = 0; index < count; ++index) {
                        ActionButton button = (ActionButton) this.widgets.get(index);
                        if (index == this.selectedIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }

                if (PirateGame.keyHit[5]) {
                    // The key is cleared before activating, so one press fires only once.
                    PirateGame.clearKeyHit(5);
                    if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                        ((ActionButton) this.widgets.get(this.selectedIndex)).activate();
                    }

                }
            }
        }
    }

    /**
     * Uses the same gating as activateSelected, so the inherited hover runs only while the buttons
     * are usable.
     */
    public final void updateHover() {
        if (this.selected != 22) {
            if (this.selected != 21 || this.phase == 2) {
                super.updateHover();
            }
        }
    }

    /**
     * Releases the static record and both colour tables. initColors must run again before a tier
     * header or grid is drawn.
     */
    public static void clears() {
        lastRecord = null;
        tierColors = null;
        gridColors = null;
    }
}
