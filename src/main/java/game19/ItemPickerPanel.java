/*
 * Shows a scrollable list of reward rows, each with an icon, name, progress and a status or ticker
 * line, and sends the chosen row's index to the server. open() sizes and centres the panel and
 * builds its buttons; each frame reset() runs scrolling, pointer hits and key stepping, and
 * drawPanel() paints the rows under a clip shifted by the scroller. The selected row is held in
 * padding, where -1 means no row, and refreshButtons() shows the claim button only while the
 * selected row's flags equal kindFirst. The row list sits in a static field, so every instance
 * shares it.
 */
package game19;

public final class ItemPickerPanel extends DialogWidget {
    /**
     * Shared by every instance; open() swaps in the caller's list after clearing the old one.
     */
    public static ObjectList items;
    private MenuItem backButton;

    static {
        Static.regClass(1);
        initStatics();
    }

    public static void initItems() {
        items = new ObjectList();
    }

    public static void initStatics() {
        IntRegistry.addValue(40); // 0x28
        initItems();
    }

    /**
     * Here x and y hold the panel's size and width and height its top-left corner. With a 480x320
     * screen the size stays 260x180, width becomes 240 - 130 = 110 and height 160 - 90 + 13 = 83.
     */
    public final void open(String title, ObjectList items2) {
        // Empties the previous list object before the new one replaces it.
        items.clear();
        items = items2;
        x = 260;
        y = 180;
        if (x > MainCanvas.screenWidth) {
            x = MainCanvas.screenWidth;
        }
        // Keeps 26 pixels of screen height free below the panel.
        if (y > MainCanvas.screenHeight - 26) {
            y = MainCanvas.screenHeight - 26;
        }
        width = (MainCanvas.screenWidth / 2) - (x / 2);
        height = ((MainCanvas.screenHeight / 2) - (y / 2)) + 13;
        rowHeight = 46;
        this.title = title;
        // Scroll range is the total row height minus the visible list height, so 5 rows of 46 with
        // y = 180 give 230 - 120 = 110.
        scrollBar = new DragScroller(width, height + 38, x, y - 40,
                (items2.size() * rowHeight) - (y - 60), false);
        backButton = new MenuItem(GameStrings.receiveGiftLabel, 13, this);
        backButton = UiRenderer.positionSlot(backButton, 0);
        mainButton = new MenuItem(GameStrings.closeLabel, -1, this);
        // Without a pointer the first row starts selected and the close button goes into a fixed
        // slot. With a pointer, virtual-key devices also start on row 0, while others start with
        // nothing selected.
        if (!GameMain.hasPointer) {
            padding = 0; // 0
            fireImages = mainButton;
            mainButton = UiRenderer.positionSlot(mainButton, 2);
            refreshButtons();
        } else {
            if (GameMain.usesVirtualKeys()) {
                padding = 0; // 0
            } else {
                padding = -1; // 0xffffffff
            }
            mainButton.setLayout(width + (x / 2) + 72, height - 14, HudScreen.fontRegular, "");
            if (UiRenderer.windowSprites == null) {
                mainButton.posY += 19;
            }
        }
        pvpIcons = mainButton;
        children.add(mainButton);
    }

    /**
     * Code -1 comes from the close button and 13 from the claim button, which sends the selected
     * row index as one byte.
     */
    public final void onRelease(int i, int i2) {
        switch (i) {
            case -1:
                GameMain.clearScreens();
                break;
            case 13:
                PacketSender2.getInstance().sendOneAndByte((byte) padding);
                return;
            default:
                break;
        }
    }

    public final void drawPanel(ScreenGraphics screenGraphics) {
        UiRenderer.drawWindowBackground(screenGraphics, width, height, x, y, 0);
        if (UiRenderer.windowSprites == null) {
            UiRenderer.drawTextEdged(screenGraphics, title, width + (x / 2), height, 2, 0, 8);
        } else {
            UiRenderer.drawTextEdged(screenGraphics, title, width + (x / 2), height - 19, 2, 0, 8);
        }
        // The list area starts 30 pixels right of and 38 below the panel corner and is 60 pixels
        // narrower than the panel.
        int i2 = width + 30;
        int i3 = height + 38;
        int i4 = x - 60;
        // Clips to the list area and shifts by the scroll offset, so row positions below are
        // content coordinates.
        drawSelectionFrame(screenGraphics);
        for (int i6 = 0; i6 < items.size(); i6++) {
            screenGraphics.setColor(0xffa28d68);
            // The selected row gets a darker one-pixel border and a lighter fill.
            if (padding == i6) {
                screenGraphics.setColor(0xffb47d33);
                screenGraphics.fillRect(i2 - 1, (i3 + 5) - 1, i4 + 2, rowHeight - 10 + 2);
                screenGraphics.setColor(0xffe0cf98);
            }
            screenGraphics.fillRect(i2, i3 + 5, i4, rowHeight - 10);
            screenGraphics.drawImage(UiRenderer.sprite41, (i2 + 2) + 16, i3 + (rowHeight / 2), 3);
            LabelEntry entry = (LabelEntry) items.get(i6);
            short s = entry.code;
            // Locked rows use sprite 19 in place of their own code.
            if (entry.flags == LabelEntry.kindUnset) {
                s = 19;
            }
            SpriteSlot spriteSlot = SpriteCache.getSprite(s, SpriteCache.defaultSprite, (short) 9000);
            if (spriteSlot.sprite != null) {
                screenGraphics.drawImage(spriteSlot.sprite, (i2 + 2) + 16, i3 + (rowHeight / 2), 3);
            }
            screenGraphics.setColor(0xffc9a978);
            if (padding == i6) {
                screenGraphics.setColor(0xfff6e8b0);
            }
            screenGraphics.fillRect(i2 + 40, (i3 + 5) + 4, i4 - 44, 12);
            if (entry.flags == LabelEntry.kindUnset) {
                Fonts.smallFont.drawText(screenGraphics, GameStrings.finalAchievementLabel, i2 + 42, i3 + 9, 0);
            } else {
                Fonts.smallFont.drawText(screenGraphics, entry.name, i2 + 42, i3 + 9, 0);
                Fonts.FontRenderer.drawText(screenGraphics, new StringBuffer(String.valueOf(entry.width)).append("/").append(entry.height).toString(), (i2 + i4) - 6, i3 + 9, 1);
            }
            // Draws the status line only while its baseline, i3 + 24 shifted by the scroll offset,
            // lies inside the visible list band.
            if (((-scrollBar.target) + i3) + 12 + 12 > (height + 38) - 2 && ((-scrollBar.target) + i3) + 12 + 12 < (height + 38) - 2 + (y - 70)) {
                // The ticker branch runs only when textOffset is positive and flags is 0; every
                // other row shows a status badge or static text.
                if (entry.textOffset <= 0 || entry.flags != 0) {
                    if (entry.flags == LabelEntry.kindFirst) {
                        screenGraphics.drawRegion(UiRenderer.sprite42, 0, 0, 28, 15, 0, (i2 + i4) - 20, i3 + 30, 3);
                        Fonts.titleFont.drawText(screenGraphics, GameStrings.receiveGiftLabel, (i2 + i4) - 30, i3 + 25, 1);
                    } else if (entry.flags == LabelEntry.kindSecond) {
                        screenGraphics.drawRegion(UiRenderer.sprite42, 0, 15, 28, 15, 0, (i2 + i4) - 20, i3 + 30, 3);
                        Fonts.boldFont.drawText(screenGraphics, GameStrings.receivedLabel, (i2 + i4) - 30, i3 + 25, 1);
                    } else if (entry.flags == LabelEntry.kindUnset) {
                        screenGraphics.drawRegion(UiRenderer.sprite42, 0, 30, 28, 15, 0, (i2 + i4) - 20, i3 + 30, 3);
                        Fonts.boldFont.drawText(screenGraphics, GameStrings.lockLabel, (i2 + i4) - 30, i3 + 25, 1);
                    } else {
                        Fonts.FontRenderer.drawText(screenGraphics, entry.text, i2 + 42, (i3 + 12) + 12, 0);
                    }
                } else {
                    // scrolling ticker text, clipped to the row
                    screenGraphics.setClip(i2 + 40, i3 + 5 + 12, i4 - 44, 20);
                    // frameCounter modulo textOffset moves the text left by 0 to textOffset - 1
                    // pixels and then wraps, so textOffset sets the loop length.
                    Fonts.FontRenderer.drawText(screenGraphics, entry.text, (i2 + 55) - (GameMain.frameCounter % entry.textOffset), (i3 + 12) + 12, 0);
                    // Restores the list clip and scroll shift so the rows after this one are drawn
                    // as before.
                    drawSelectionFrame(screenGraphics);
                }
            }
            i3 += rowHeight;
            if (i6 < items.size() - 1) {
                screenGraphics.setColor(0xffd8ba89);
                screenGraphics.fillRect(i2 + 6, i3 - 1, i4 - 12, 2);
            }
        }
        // Buttons are drawn after the graphics state is reset, so they neither scroll nor get
        // clipped.
        GameMain.resetGraphicsState(screenGraphics);
        if (children != null) {
            for (int i7 = 0; i7 < children.size(); i7++) {
                MenuItem menuItem = (MenuItem) children.get(i7);
                menuItem.drawAt(screenGraphics, menuItem.posX, menuItem.posY);
            }
        }
    }

    /**
     * Callers rely on this restoring both the clip and the translation after any narrower clip.
     */
    private void drawSelectionFrame(ScreenGraphics screenGraphics) {
        GameMain.resetGraphicsState(screenGraphics);
        screenGraphics.setClip((width + 30) - 2, (height + 38) - 2, (x - 60) + 4, y - 60);
        screenGraphics.translate(0, -scrollBar.target);
    }

    /**
     * Runs once per frame, in this order: scroll momentum, pointer hits, then key stepping. While
     * a pointer drag is in progress the selection is dropped.
     */
    public final void reset() {
        scrollBar.applyMomentum();
        updateSlots();
        activateSlot();
        if (GameMain.hasPointer && GameMain.dragging && padding != -1) {
            padding = -1; // 0xffffffff
        }
    }

    public final void updateSlots() {
        scrollBar.updateY();
        if (GameMain.pointerReleased && items.size() > 0) {
            int i5 = width + 30;
            int i6 = height + 38;
            if (GameMain.isPointerInside(i5, i6, x - 60, y - 60)) {
                // Maps the tap to a row. With a list top of 121, pointerY 200 and scroll 50, (200
                // - 121 + 50) / 46 gives row 2.
                int i2 = ((GameMain.pointerY - i6) + scrollBar.target) / rowHeight;
                if (i2 >= 0 && i2 < items.size()) {
                    int i9 = i2;
                    // Tapping a claimable row sends its index right away, and the tap also selects
                    // that row.
                    if (((LabelEntry) items.get(i9)).flags == LabelEntry.kindFirst) {
                        PacketSender2.getInstance().sendOneAndByte((byte) i9);
                    }
                    padding = i2;
                }
                // Consumes the release, but only when it landed inside the list area.
                GameMain.pointerReleased = false;
            }
        }
        super.updateSlots();
    }

    public final void activateSlot() {
        boolean z = false;
        // Action 1 moves the selection up a row and action 3 moves it down. Each is cleared so a
        // held key steps once.
        if (GameMain.isActionDown(1)) {
            padding--;
            GameMain.clearAction(1);
            z = true;
        } else if (GameMain.isActionDown(3)) {
            padding++;
            GameMain.clearAction(3);
            z = true;
        }
        if (z) {
            padding = UiRenderer.clampIndex(padding, items.size() - 1, false);
            refreshButtons();
            if (GameMain.usesVirtualKeys()) {
                // Centres the selected row. With padding 2, rowHeight 46 and y 180 the offset is
                // 138 - 60 = 78.
                scrollBar.setPosition(((1 + padding) * rowHeight) - ((y - 60) / 2));
            }
        }
        handleInput();
        if (!GameMain.hasPointer) {
            handleInputBase();
        }
    }

    /**
     * Rebuilds the buttons with the claim button first when it applies, so the close button always
     * comes last.
     */
    private void refreshButtons() {
        children.clear();
        if (padding >= 0 && padding < items.size()) {
            if (((LabelEntry) items.get(padding)).flags == LabelEntry.kindFirst) {
                otherImages = backButton;
                focusButton = backButton;
                children.add(backButton);
            } else {
                otherImages = null;
                focusButton = null;
            }
        }
        children.add(mainButton);
    }

    public static void clearItems() {
        items = null;
    }
}
