/*
 * A paged list dialog over SocialEntry rows whose behaviour branches on the kind byte passed in.
 * Kind 15 shows a reorderable list in which each entry's extra field is its position. Other kinds
 * show ranked rows and page buttons that send a packet carrying level plus or minus one. The
 * MenuItem2 buttons in the popups built by onSelect and onConfirm report their codes back through
 * onMove, which sends packets, swaps positions or submits the sorted list. drawEntry animates row
 * sprites with a frame counter and tick stamp shared by every row.
 */
package game10;

/**
 * Paged list dialog; for kind 15 the entries can be reordered by position.
 */
public final class ChoiceListPanel extends ListDialog {

    /**
     * Static handle that clears() resets to null.
     */
    public static ChoiceListPanel instance;
    private MenuItem2 prevButton;
    private MenuItem2 nextButton;
    private MenuItem2 useButton;
    private MenuItem2 sortButton;
    private MenuItem2 dropButton;
    /**
     * Current page, zero-based; drawFrame shows it as level + 1.
     */
    private byte level;
    /**
     * Tick stamp and frame number are shared by every row in a frame, so all animated sprites step
     * together.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;

    public ChoiceListPanel(byte kind, ObjectList items, String title, byte level) {
        super(kind, items, title, 200, 180);
        this.level = level;
        // The codes, not the field names, set the direction: code 12 sends level + 1 and code 13
        // sends level - 1.
        prevButton = new MenuItem2(GameTexts.nextPageLabel, 12, this);
        nextButton = new MenuItem2(GameTexts.prevPageLabel, 13, this);
        useButton = new MenuItem2(GameTexts.updateLabel, 14, this);
        sortButton = new MenuItem2(GameTexts.sortLabel, 15, this);
        dropButton = new MenuItem2(GameTexts.doneLabel, 17, this);

        // On touch screens the input field is moved to the top-right corner and also stored as the
        // fireImages slot.
        if (GameCanvas.touchEnabled) {
            inputField.setContent(originX + 20 + width - 34, originY - 10,
                    InfoPanel2.headerPanel, "");
            fireImages = inputField;
        }

        // For kind 15 the sort and done buttons go into slots 0 and 1, and the button list is
        // rebuilt; sortButton joins the list only without touch input.
        if (kind == 15) {
            sortButton = BoardPainter.placeButton(sortButton, 0);
            dropButton = BoardPainter.placeButton(dropButton, 1);
            otherImages = sortButton;
            moveImages = dropButton;
            buttons.clear();
            buttons.add(inputField);
            if (!GameCanvas.touchEnabled) buttons.add(sortButton);
            buttons.add(dropButton);
        } else {
            // Every other kind keeps the inherited buttons and lays them out just below the bottom
            // bar height.
            layoutItemsAt(GameCanvas.bottomBarHeight + 12, buttons);
        }
    }

    @Override
    public void onMove(int code, int value) {
        switch (code) {
            case 12:
                PacketSender.getInstance().sendByteShortByte((byte) 3, kind, (byte) (level + 1));
                return;
            case 13:
                PacketSender.getInstance().sendByteShortByte((byte) 3, kind, (byte) (level - 1));
                return;
            case 14:
                // Opens the side menu and raises the animating flag on this dialog.
                GameCanvas.playerInfo.sideMenu.activate();
                animating = true;
                return;
            case 15:
                openSelectedItems();
                break;
            // Code 16 comes from a position popup, with value as the new zero-based position. The
            // entry holding that position takes the selected entry's old one, so positions stay a
            // permutation. Example: selected.extra 2 and value 0 give the old position-0 entry
            // extra 2, and the selected entry extra 0.
            case 16: {
                if (selected != null) {
                    int previousExtra = selected.extra;
                    for (int index = 0; index < items.size(); index++) {
                        SocialEntry c;
                        if ((c = (SocialEntry) items.get(index)).extra == value) {
                            c.extra = previousExtra;
                        }
                    }
                    selected.extra = value;
                }
                break;
            }
            // Orders the entries with MathUtil.sortEntries before sending them, so the packet
            // lists them in their sorted order.
            case 17:
                MathUtil.sortEntries(items);
                PacketSender.getInstance().sendPartList(items);
                inputField.activate();
                break;
            default:
                break;
        }
        super.onMove(code, value);
    }

    /**
     * Builds one code-16 button per row, labelled with the 1-based number and carrying the 0-based
     * index as its value. Three items give labels ending in 1, 2 and 3 with values 0, 1 and 2.
     * Nothing opens when no row is selected.
     */
    private void openSelectedItems() {
        if (selected != null) {
            ObjectList c = new ObjectList();
            int count = items.size();
            for (int index = 0; index < count; index++) {
                c.add(new MenuItem2(GameTexts.positionPrefix2 + (index + 1), 16, index, this));
            }
            GameCanvas.matchOverlay.showPopup(c, 2, GameTexts.sortLabel);
        }
    }

    @Override
    public void onSelect() {
        // An empty list returns early, so items.get is never called with no rows.
        if (items.size() == 0) return;
        selected = (SocialEntry) items.get(selectedRow);
        if (kind == 15) {
            openSelectedItems();
            return;
        }
        // The entry whose key equals GameScene.emptyText.rosterList gets no popup, and no popup
        // appears when neither button applies.
        if (selected != null && selected.key != GameScene.emptyText.rosterList) {
            ObjectList c = new ObjectList();
            if (selected.linkIndex == 1) c.add(selectButton);
            if (kind == 2) c.add(closeButton);
            if (c.size() > 0) {
                GameCanvas.menuOverlay.showPopup(c, 2, selected.name);
            }
        }
    }

    @Override
    public void onConfirm() {
        ObjectList c = new ObjectList();
        // The popup title stays menuLabel unless the select button is added, which happens only on
        // non-touch screens.
        String str = GameTexts.menuLabel;
        if (items.size() > 0) {
            selected = (SocialEntry) items.get(selectedRow);
            if (selected != null && !GameCanvas.touchEnabled) {
                c.add(selectButton);
                str = selected.name;
            }
        }
        // These kinds get both page buttons; isSpecialType's kinds all fall in this set.
        if (kind == 7 || kind == 6 || kind == 4 || kind == 11 || kind == 12 ||
                kind == 13 || kind == 14 || kind == 17 || kind == 16) {
            c.add(prevButton);
            c.add(nextButton);
        } else if (kind == 2) {
            c.add(useButton);
            if (!GameCanvas.touchEnabled) c.add(closeButton);
        } else if (kind == 15) {
            c.add(sortButton);
        }
        GameCanvas.menuOverlay.showPopup(c, 2, str);
    }

    @Override
    public void drawEntry(ScreenGraphics g, SocialEntry entry, int x, int y, int index, int w) {
        if (entry == null) return;
        g.setColor(-4942486);
        // Two cells per row: a 28-pixel rank cell and a text cell 92 pixels narrower than the
        // dialog.
        g.fillRect(x, y - 1, 28, 29);
        g.fillRect(x + 32, y - 1, width - 32 - 60, 29);
        g.setColor(-7373732);
        g.fillRect(x + 1, y, 26, 27);
        g.fillRect(x + 32 + 1, y, width - 34 - 60, 27);

        int rowY = y;
        int rowX = x;
        SocialEntry rowEntry = entry;
        ScreenGraphics rowGraphics = g;
        // Kind 15 prints the 1-based position, so extra 0 shows as 1.
        if (kind == 15) {
            Fonts.numberFont.drawText(rowGraphics, (rowEntry.extra + 1) + "",
                    rowX + 14, rowY + 8, 2);
        } else if (rowEntry.extra < 10) {
            // The first call only loads the icon sheet and draws no icon for that row; later calls
            // draw it. Values 0 to 2 use their own frame and 3 to 9 share frame 3.
            if (BoardPainter.font100 == null) {
                BoardPainter.font100 = new TileAnimation(
                        ScaledImage.loadFromResource("/interface/icontop.png"), 24, 24);
            } else if (rowEntry.extra < 3) {
                BoardPainter.font100.draw(rowEntry.extra, rowX + 14, rowY + 14, 0, 3, rowGraphics);
            } else {
                BoardPainter.font100.draw(3, rowX + 14, rowY + 14, 0, 3, rowGraphics);
            }
        } else {
            // Ranks from 10 up are printed as numbers, so extra 12 shows as 13.
            Fonts.numberFont.drawText(rowGraphics, (rowEntry.extra + 1) + "",
                    rowX + 14, rowY + 8, 2);
        }

        // Moves x past the rank cell and its 4-pixel gap.
        x += 32;
        if (isSpecialType(kind)) {
            SpriteRef sprite;
            if ((sprite = Item2.lookupPrimary(entry.levelId)) != null && sprite.sprite != null) {
                // A frameCount of -1 triggers refreshFrames before the count is read.
                if (sprite.frameCount == -1) sprite.refreshFrames();
                if (sprite.frameCount <= 1) {
                    g.drawImage(sprite.sprite, x + 10, y + 8, 3);
                } else {
                    int limit;
                    // Another row's sprite can leave the shared index past this sprite's frame
                    // count, so it is reset first.
                    if (frameIndex >= sprite.frameCount) frameIndex = 0;
                    // The last frame waits more than 15 ticks and the others more than 3, which
                    // gives a pause before the loop restarts.
                    if (frameIndex >= sprite.frameCount - 1) {
                        limit = 15;
                    } else {
                        limit = 3;
                    }
                    if (MathUtil.abs(GameCanvas.tickCounter - lastFrameTick) > limit) {
                        frameIndex++;
                        if (frameIndex >= sprite.frameCount) frameIndex = 0;
                        lastFrameTick = GameCanvas.tickCounter;
                    }
                    // Frames are square and stacked vertically, so frame n starts at y = n *
                    // sprite.width.
                    g.drawRegion(sprite.sprite, 0, frameIndex * sprite.width,
                            sprite.width, sprite.width, 0, x + 10, y + 8, 3);
                }
            }
            Fonts.bodyFont.drawText(g, entry.name, x + 20, y + 2, 0);
            Fonts.FontRenderer.drawText(g, entry.message, x + 2, y + 1 + GameCanvas.lineHeight, 0);
        } else if (kind == 15) {
            String label = entry.name;
            if (entry.hidden) {
                BoardPainter.drawOutlinedText(g, label, x + 31 + 20, y, 2, 0, 7);
            } else {
                Fonts.bodyFont.drawText(g, label, x + 30 + 20, y, 2);
            }
            Fonts.FontRenderer.drawText(g, entry.message, x + 25 + 25, y + GameCanvas.lineHeight,
                    2);
        } else {
            String label = entry.name;
            // Other kinds draw the linkIndex icon from font77 and a colour swatch from the entry's
            // red, green and blue.
            BoardPainter.font77.draw(entry.linkIndex, x + 25, y + 5, 0, 3, g);
            if (entry.hidden) {
                BoardPainter.drawOutlinedText(g, label, x + 31, y, 0, 0, 7);
            } else {
                Fonts.bodyFont.drawText(g, label, x + 30, y, 0);
            }
            Fonts.FontRenderer.drawText(g, entry.message, x + 25, y + GameCanvas.lineHeight, 0);
            Player3.drawColorSwatch(g, entry.red, entry.green, entry.blue,
                    x + 10, y + gap / 2 + 32, 0);
        }
    }

    @Override
    public void drawFrame(ScreenGraphics g) {
        // The border starts 20 pixels above originY to make room for the title band.
        BoardPainter.drawPanelBorder(g, originX, originY - 20,
                width, height + 20, 1);
        Fonts.titleFont.drawText(g, title, originX + width / 2,
                originY + GameCanvas.bottomBarHeight / 2 + 3, 2);
        // Kind 15 shows no page number.
        if (kind != 15) {
            Fonts.bodyFont.drawText(g, GameTexts.pagePrefix + (level + 1), originX + width / 2,
                    originY + height - GameCanvas.bottomBarHeight / 2 - 20, 2);
        }
    }

    @Override
    public void drawHighlight(ScreenGraphics g, int x, int y, int w) {
        g.setColor(-4840926);
        // Fills both cells of the selected row, one pixel taller than drawEntry's boxes.
        g.fillRect(x, y + selectedRow * gap, 29, 30);
        g.fillRect(x + 31, y + selectedRow * gap, width - 32 - 60 + 1, 30);
    }

    /**
     * Kinds 6, 11, 12, 13 and 14 draw a sprite, name and message instead of the icon-and-swatch
     * layout.
     */
    public static boolean isSpecialType(byte type) {
        return type == 6 || type == 11 || type == 12 || type == 14 || type == 13;
    }

    public static void init() {
    }

    static {
        // Runs once at class load: registers with Static, then runs cinitclone.
        Static.regClass(119);
        cinitclone();
    }

    public static void cinitclone() {
        IntList.addValue(49);
        init();
    }

    public static void clears() {
        instance = null;
    }
}
