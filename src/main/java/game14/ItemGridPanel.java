/*
 * Shows a titled popup of items laid out four to a row in square cells, with a scroller once there
 * are twelve or more. init sizes the window from the item count and adds an action button and a
 * Close button. In select mode, where useCase equals selectMode, left, right and pointer taps
 * choose a cell, and the choice is kept in scrollOffset. When useCase is 0, pressing the action
 * button sends the press's second value as a byte. In select mode it first asks for confirmation,
 * then sends the target's type, category and the chosen index and closes the popups.
 */
package game14;

public final class ItemGridPanel extends MessageBox {

    private Bullet[] items;

    private int headerHeight = 22;
    private Item target;

    /**
     * The useCase value that enables cell selection; it is 1 after initSelectMode and 0 after
     * clears.
     */
    private static byte selectMode;

    public static void initSelectMode() {
        selectMode = 1;
    }

    public final void init(byte useCase, String title, Bullet[] items, String closeLabel, Item target) {
        depth = useCase;
        this.items = items;
        this.title = title;
        this.target = target;
        spacing = 46;
        headerHeight = 22;
        width = 212;
        width = width > GameLoopCanvas.screenWidth ? GameLoopCanvas.screenWidth : width;
        // Fewer than four items shrink the width to fit them: two items give 2 * 46 + 28 = 120.
        width = items.length < 4 ? items.length * spacing + 28 : width;

        // The height is the number of rows needed plus one for the header, times spacing, plus 5,
        // capped at 200: nine items give (8 / 4 + 2) * 46 + 5 = 189.
        height = (items.length - 1) / 4 + 2;
        height *= spacing;
        height += 5;
        height = height > 200 ? 200 : height;
        targetWidth = width;
        x = GameLoopCanvas.centerX - width / 2;
        y = GameLoopCanvas.centerY - height / 2 - 5;
        // The scroll range is the height of all rows minus the visible list area less 5. With
        // twenty items the height is capped at 200, the list area is 157, and the range is 5 * 46
        // - 152 = 78.
        if ((items.length / 4) >= 3) {
            scrollBar = new Scroller(x, headerHeight + 10, width, height - headerHeight
                    - headerHeight / 2 - 10,
                    (((items.length - 1) / 4) + 1) * spacing - (height - headerHeight - headerHeight / 2 - 10 - 5), false);
        }

        // The caller-labelled button fires state 14, which onPress handles; the Close button fires
        // 10, or -1 in select mode.
        Button close = new Button(closeLabel, 14, 0, this);
        children.add(close);
        closeButton = new Button(TextResources.Close, 10, this);
        if (useCase == ItemGridPanel.selectMode) {
            closeButton = new Button(TextResources.Close, -1, this);
        }
        children.add(closeButton);

        // When canUseTouch is true, the action button becomes confirmButton and Close is replaced
        // by its tab-2 placement, with the unplaced button kept in unplacedClose.
        if (GameCanvas.canUseTouch()) {
            confirmButton = close;
            unplacedClose = closeButton;
            closeButton = WidgetRenderer.positionTab(closeButton, 2);
        }

        if (GameCanvas.touchScreen) {
            closeButton.setLayout(x + width - 20, y + 19, InfoPanel.buttonA, "");
        }

        WidgetRenderer.positionTab(close, 0);
        currentWidth = width;
        // A value of -1 means no cell is chosen; until one is, onPress shows
        // NoItemSelectedMessage.
        scrollOffset = -1;
    }

    public final void drawOverlay(Painter painter) {
        WidgetRenderer.drawPanelBorder(painter, GameLoopCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
        GameCanvas.applyCamera(painter);
        int baseY = y + headerHeight + 10;
        painter.setColor(-805042);
        painter.fillRoundRect(x + 20, y + 12, width - 40, 16);
        WidgetRenderer.drawOutlinedText(painter, title, x + width / 2, y + 15, 2, 6, 5);
        WidgetRenderer.drawBorderedBox(painter, x + 10, baseY, width - 20, height - headerHeight - headerHeight / 2 - 10, (byte) 0, 4);
        painter.setClip(GameLoopCanvas.centerX - currentWidth / 2, baseY + 2, currentWidth,
                height - headerHeight - headerHeight / 2 - 14);
        if (scrollBar != null) {
            painter.translate(0, -scrollBar.target);
        }
        for (int i7 = 0; i7 < items.length; ++i7) {
            // only draw the rows that are visible in the scrolled area
            if (scrollBar == null || (i7 / 4 >= scrollBar.target / spacing && i7 / 4 < (scrollBar.target + spacing / 2) / spacing + 4)) {
                // renderX and renderY are the cell centre. The frame is drawn from half a spacing
                // up and left of it and is 4 pixels short of a full cell.
                int renderX = x + 14 + spacing / 2 + i7 % 4 * spacing + 2;
                int renderY = baseY + spacing / 2 + i7 / 4 * spacing + 5;
                Bullet item = items[i7];
                int style = 1;
                int borderColor = -8628420;
                // A slotState of 1, or the chosen cell in select mode, gets the highlighted frame
                // style and name bar colour.
                if (item.slotState == 1 || (depth == selectMode && scrollOffset == i7)) {
                    style = 2;
                    borderColor = -14689466;
                }
                WidgetRenderer.drawPanelFrame(painter, renderX - spacing / 2, renderY - spacing / 2, spacing - 4, spacing - 4,
                        style);
                // A negative count leaves the cell as an empty frame.
                if (item.count >= 0) {
                    item.drawAt(painter, renderX + 3, renderY - 8);
                    // slotState 2 shows sprite frame 4 in place of the damage number.
                    if (item.slotState == 2) {
                        spareSprite.draw(4, renderX - 9, renderY - 8,
                                0, 3, painter);
                    } else {
                        Fonts.numberFont.draw(painter, "" + item.damage, renderX - 13, renderY - 12, 2);
                    }
                    painter.setColor(borderColor);
                    painter.fillRoundRect(renderX - spacing / 2 + 2, renderY + spacing / 2 - 15, spacing - 8, 10);
                    Fonts.nameFont.draw(painter, item.name, renderX - 2, renderY + spacing / 2 - 16, 2);
                }
            }
        }
        GameCanvas.applyCamera(painter);
        for (int k = 0; k < children.size(); k++) {
            Button button;
            (button = (Button) children.get(k)).draw(painter, button.x, button.y);
        }
    }

    /**
     * Inertia runs before the closing check, so a moving list keeps scrolling while the window
     * shrinks.
     */
    public final void clearState() {
        if (scrollBar != null) {
            scrollBar.applyInertia();
        }
        if (closing) {
            shrinkWindow();
            return;
        }
        growWindow();
        if (GameCanvas.canUseTouch()) {
            activateSlot();
        }
        handleSlotClicks();
    }

    public final void activateSlot() {
        if (scrollBar != null) {
            // When there is a scroller, up and down scroll it by one lineHeight.
            if (GameCanvas.isDirectionHeld(1)) {
                GameCanvas.clearDirectionKeys(1);
                scrollBar.setPosition(scrollBar.position - GameCanvas.lineHeight);
            } else if (GameCanvas.isDirectionHeld(3)) {
                GameCanvas.clearDirectionKeys(3);
                scrollBar.setPosition(scrollBar.position + GameCanvas.lineHeight);
            }
        }
        if (depth == selectMode) {
            if (GameCanvas.isDirectionHeld(0)) {
                GameCanvas.clearDirectionKeys(0);
                // From -1, both left and right land on cell 0; left stops at 0 and right stops at
                // the last item.
                if (scrollOffset > 0) {
                    scrollOffset--;
                }
                if (scrollOffset == -1) {
                    scrollOffset = 0;
                }
            } else if (GameCanvas.isDirectionHeld(2)) {
                GameCanvas.clearDirectionKeys(2);
                if (scrollOffset < items.length - 1) {
                    scrollOffset++;
                }
            }
        }
        handleBaseInput();
    }

    public final void handleSlotClicks() {
        if (scrollBar != null) {
            scrollBar.updateDrag();
        }
        if (depth == selectMode) {
            int baseY = y + headerHeight + 10;
            for (int j = 0; j < items.length; ++j) {
                // The hit box starts at the cell's top-left corner, matching the drawn frame,
                // shifted up by the scroll target.
                int itemCenterX = x + 14 + j % 4 * spacing + 2;
                int itemY = baseY + j / 4 * spacing + 5 - (scrollBar != null ? scrollBar.target : 0);
                if (GameCanvas.isPointerClickedIn(itemCenterX, itemY, spacing, spacing)) {
                    scrollOffset = j;
                }
            }
        }
        super.handleSlotClicks();
    }

    public final void onPress(int btnState, int i2) {
        switch (btnState) {
            case 14:
                if (depth == 0) {
                    PacketSender2.getInstance().sendByteN((byte) i2);
                } else if (depth == selectMode) {
                    // The range check makes sure scrollOffset is a valid index before items is
                    // read.
                    if (scrollOffset < 0 || scrollOffset > items.length - 1) {
                        GameCanvas.showInfo(TextResources.NoItemSelectedMessage);
                    } else {
                        String item;
                        {
                            String[] strings;
                            (strings = new String[2])[0] = items[scrollOffset].name;
                            strings[1] = target.baseName;
                            item = TextUtil.format(TextResources.ChooseItemFromBoxQuestion, strings);
                        }
                        ObjectList dialogButtons;
                        (dialogButtons = new ObjectList()).add(new Button(TextResources.Confirm, 16, this));
                        GameCanvas.showDialog(item, dialogButtons, true);
                    }
                }
                break;
            case 16:
                // Sends only when there is a target, but closes the popups either way.
                if (target != null) {
                    PacketSender2.getInstance().sendShortTwoBytesB(target.typeId, target.category, (byte) scrollOffset);
                }
                GameCanvas.closePopups();
                break;
            default:
                super.onPress(btnState, i2);
                break;
        }
    }

    public static void cinitclone() {
        Loader.add(117);
        initSelectMode();
    }

    public static void clears() {
        selectMode = 0;
    }

    static {
        Static.regClass(8);
        cinitclone();
    }
}
