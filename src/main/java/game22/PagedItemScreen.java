/*
 * A list dialog that pages its entries ten at a time and draws each row as a framed card with the
 * owner's name, a name or title line chosen by list type, gold, level and worn items, plus a
 * marker on type 0 rows. pageIndex picks the page, and updatePaging derives pageCount and
 * pageItemCount from the full list. Lookups index the full list as top + pageIndex * 10, so top is
 * a row within the current page. The popup menus built by onSelect and onConfirm feed handleDrag:
 * the primary button sends the stored entry's key, the page buttons move pageIndex and rebuild the
 * view, and the three option buttons send a request carrying type 0, 3 or 4.
 */
package game22;

public final class PagedItemScreen extends ListDialog {
    public static PagedItemScreen instance;
    private ButtonWidget prevPageButton;
    private ButtonWidget nextPageButton;
    private ButtonWidget firstButton;
    private ButtonWidget secondButton;
    private ButtonWidget thirdButton;
    private ObjectList buttons12 = new ObjectList();
    private byte pageIndex;
    private int pageCount;
    private int pageItemCount;
    private int selectedButtonIndex;

    static {
        Static.regClass(112);
        cinitclone();
    }

    public PagedItemScreen(byte type, ObjectList list) {
        super(type, list, "", 190, 180);
        // Only types 0 and 3 get a title here; other types keep the empty caption passed to the
        // superclass.
        if (type == 0) {
            super.title = GameTextTable.typeZeroTitle;
        } else if (type == 3) {
            super.title = GameTextTable.typeThreeTitle;
        }

        this.pageIndex = 0;
        super.itemHeight = 42;
        super.emptyText = GameTextTable.emptyListText;
        // Depends on knownObjs from the superclass and on pageIndex having just been set to 0.
        this.updatePaging();
        byte currentType = super.listType;
        // the button matching the current list type is left out of the menu
        switch (currentType) {
            // Types other than 0, 3 and 4 leave the index at its default 0, so the first option is
            // hidden for them too.
            case 0:
                this.selectedButtonIndex = 0;
                break;
            case 3:
                this.selectedButtonIndex = 1;
                break;
            case 4:
                this.selectedButtonIndex = 2;
        }

        this.prevPageButton = new ButtonWidget(GameTextTable.pageUpLabel, 12, this);
        this.nextPageButton = new ButtonWidget(GameTextTable.pageDownLabel, 13, this);
        // Giving the inherited primary button action 20 makes it send the selected entry's key in
        // handleDrag.
        super.primaryButton.actionCode = 20;
        this.firstButton = new ButtonWidget(GameTextTable.firstOptionLabel, 14, this);
        this.secondButton = new ButtonWidget(GameTextTable.secondOptionLabel, 15, this);
        this.thirdButton = new ButtonWidget(GameTextTable.thirdOptionLabel, 16, this);
        this.buttons12.add(this.firstButton);
        this.buttons12.add(this.secondButton);
        this.buttons12.add(this.thirdButton);
        if (MainCanvas.hasPointerEvents) {
            super.backButton.configure(super.yPos + 20 + super.width - 34, super.xPos - 10, UiAssets.buttonIcon, "");
            super.buttonWidget = super.backButton;
        }

        super.layoutRow(super.buttons);
        // drawUnit reads pvpNewImages[3] for type 0 rows, so the images are loaded here if they
        // are absent.
        if (GameMapScreen.pvpNewImages == null) {
            GameMapScreen.loadPvpImages();
        }

    }

    public final void handleDrag(int action, int arg) {
        // pageChanged stays 0 for every action except a page move that actually lands on a
        // different page.
        int pageChanged = 0;
        byte oldPage = this.pageIndex;
        switch (action) {
            case 12:
                this.pageIndex = (byte)(this.pageIndex + 1);
                // Bounded through Draw.clamp against the last page index, pageCount - 1; if the
                // result equals the old page, the move is refused with a notice.
                this.pageIndex = (byte)Draw.clamp(this.pageIndex, this.pageCount - 1, false);
                if (oldPage == this.pageIndex) {
                    ObjectList emptyList = new ObjectList();
                    MainCanvas.showDialog(GameTextTable.lastPageNotice, emptyList, true);
                } else {
                    pageChanged = 1;
                }
                break;
            case 13:
                this.pageIndex = (byte)(this.pageIndex - 1);
                this.pageIndex = (byte)Draw.clamp(this.pageIndex, this.pageCount - 1, false);
                if (oldPage == this.pageIndex) {
                    ObjectList emptyList = new ObjectList();
                    MainCanvas.showDialog(GameTextTable.firstPageNotice, emptyList, true);
                } else {
                    pageChanged = 1;
                }
                break;
            case 14:
                // Cases 14 to 16 send their request and then reach the superclass handler below,
                // since pageChanged is still 0.
                Network.getInstance().sendByteShort4((byte)0, (short)-1);
                break;
            case 15:
                Network.getInstance().sendByteShort4((byte)3, (short)-1);
                break;
            case 16:
                Network.getInstance().sendWantedAction((byte)4, (short)-1, (byte)0);
                break;
            case 20:
                // Uses the entry stored by the last onSelect or onConfirm; type 0 sends 1 and type
                // 3 sends 5 along with its key, other types send nothing, and the superclass
                // handler is skipped.
                if (super.listType == 0) {
                    Network.getInstance().sendWantedAction((byte)1, (short)super.knownShortObjs.key, (byte)0);
                } else if (super.listType == 3) {
                    Network.getInstance().sendWantedAction((byte)5, (short)super.knownShortObjs.key, (byte)0);
                }

                return;
            default:
                super.handleDrag(action, arg);
                return;
        }

        if (pageChanged != 0) {
            // A new page starts with the selection on its first row, and the counts are recomputed
            // before refresh rebuilds the view.
            super.top = 0;
            this.updatePaging();
            this.refresh();
        } else {
            super.handleDrag(action, arg);
        }

    }

    public final void onSelect() {
        if (super.knownObjs.size() != 0) {
            // Example: top 3 on the second page (pageIndex 1) reads entry 13 of the full list.
            super.knownShortObjs = (Message)super.knownObjs.get(super.top + this.pageIndex * 10);
            if (super.knownShortObjs != null) {
                ObjectList menu = new ObjectList();
                menu.add(super.primaryButton);
                MainCanvas.popupMenuSub.showMenu(menu, 2, super.knownShortObjs.owner.name);
            }

        }
    }

    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String menuTitle = GameTextTable.defaultMenuTitle;
        if (super.knownObjs.size() > 0) {
            super.knownShortObjs = (Message)super.knownObjs.get(super.top + this.pageIndex * 10);
            if (super.knownShortObjs != null) {
                menu.add(super.primaryButton);
                menuTitle = super.knownShortObjs.owner.name;
            }
        }

        menu.add(this.prevPageButton);
        menu.add(this.nextPageButton);

        // Leaves out the option button for the list type now shown, so the menu offers only the
        // other lists.
        for (int i = 0; i < this.buttons12.size(); ++i) {
            if (i != this.selectedButtonIndex) {
                menu.add(this.buttons12.get(i));
            }
        }

        MainCanvas.popupMenuSub.showMenu(menu, 2, menuTitle);
    }

    public final void drawInfo(Painter painter) {
        if (super.textWidget != null) {
            super.textWidget.drawInfo(painter);
        }

        // On the login screen only the text widget is drawn.
        if (MainCanvas.mainScreen == MainCanvas.loginScreen) {
            return;
        }

        MainCanvas.resetClip(painter);
        this.drawFrame(painter);
        painter.setClip(super.yPos, super.xPos + MainCanvas.footerHeight + super.spacing, super.width, super.left - super.spacing);
        painter.translate(0, -super.rightPad.targetOffset);
        int rowX = super.yPos + 30;
        int rowY = super.xPos + MainCanvas.footerHeight + 10;
        if (super.loading) {
            // The animation advances one frame every six ticks: frameCounter 25 with 4 frames
            // shows frame 25 / 6 % 4 = 0.
            PopupPanel.animationObject.drawFrame(MainCanvas.frameCounter / 6 % PopupPanel.animationObject.frameCount, super.yPos + super.width / 2, rowY + super.itemHeight, 0, 3, painter);
        } else if (super.knownObjs.size() == 0) {
            Fonts.FontRenderer.drawText(painter, super.emptyText, super.yPos + super.width / 2, super.xPos + (super.height - 20) / 2, 2);
        } else {
            if (super.top >= 0) {
                this.drawHighlight(painter, rowX, rowY - 2, super.width - 40);
            }

            for (int row = 0; row < 10; ++row) {
                // Draws a row only if its span, shifted by the scroll offset, overlaps the band
                // between the header and the list's lower edge.
                if (rowY - super.rightPad.targetOffset + super.itemHeight >= MainCanvas.footerHeight + super.xPos && rowY - super.rightPad.targetOffset - super.itemHeight <= MainCanvas.footerHeight + super.left + super.xPos) {
                    Message message = (Message)super.knownObjs.get(row + this.pageIndex * 10);
                    this.drawUnit(painter, message, rowX, rowY, row, super.width - 60);
                }

                rowY += super.itemHeight;
            }
        }

        MainCanvas.resetClip(painter);
        int i;
        if (super.buttons != null) {
            for (i = 0; i < super.buttons.size(); ++i) {
                ButtonWidget button = (ButtonWidget)super.buttons.get(i);
                button.drawButton(painter, button.posX, button.posY);
            }
        }

        if (super.buttonWidget != null) {
            super.buttonWidget.drawButton(painter, super.buttonWidget.posX, super.buttonWidget.posY);
        }

    }

    public final void drawUnit(Painter painter, Message message, int x, int y, int index, int rowWidth) {
        if (message == null) {
            return;
        }
        Draw.drawRoundedFrame(painter, x + 1, y, super.width - 61, 39);
        // Text columns start 42 pixels right of the card edge, which leaves room for the worn
        // items drawn at the left; x is restored before the icons are drawn.
        x += 42;
        Fonts.smallFont.drawText(painter, message.owner.name, x, y + 1, 0);
        if (super.listType == 0) {
            Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(GameTextTable.nameLabel)).append(": ").append(message.name).toString(), x, y + MainCanvas.rowHeight - 2, 0);
        } else if (super.listType == 3) {
            Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(GameTextTable.titleLabel)).append(": ").append(message.title).toString(), x, y + MainCanvas.rowHeight - 2, 0);
        }

        Draw.labelSlot80.drawFrame(0, x - 1, y + (MainCanvas.rowHeight << 1) - 6, 0, 0, painter);
        Fonts.FontRenderer.drawText(painter, Draw.formatAmount((long)message.owner.gold), x + 12, y + (MainCanvas.rowHeight << 1) - 5, 0);
        x -= 42;
        // Type 3 rows with status 1 get an extra sprite centred on the card.
        if (super.listType == 3 && message.status == 1) {
            painter.drawImage(Draw.spriteSlot130, x + (super.width - 60) / 2 - 7, y + 1, 0);
        }

        if (super.listType == 0) {
            // prevKind 0 takes the 7x7 cell at y 14 of the sheet, and any other value takes the
            // cell at y 7.
            if (message.prevKind == 0) {
                painter.drawRegion(GameMapScreen.pvpNewImages[3], 0, 14, 7, 7, 0, x + super.width - 60 - 10 - 1, y + (MainCanvas.rowHeight << 1) - 3, 0);
            } else {
                painter.drawRegion(GameMapScreen.pvpNewImages[3], 0, 7, 7, 7, 0, x + super.width - 60 - 10 - 1, y + (MainCanvas.rowHeight << 1) - 3, 0);
            }
        }

        Wearings.drawWearings(painter, message.owner.hatId, message.owner.shieldId, message.owner.weaponId, x + 21, y + super.itemHeight / 2 + 35 - 4, 0);
        painter.drawRegion(GameMapScreen.arrowImage, 0, 22, 10, 11, 0, x + 11, y + (MainCanvas.rowHeight << 1) - 3, 0);
        Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(message.owner.level)).toString(), x + 24, y + (MainCanvas.rowHeight << 1) - 5, 0);
    }

    public final void drawFrame(Painter painter) {
        Draw.drawBorderedPanel(painter, super.yPos, super.xPos - 20, super.width, super.height + 20, 1);
        Fonts.titleFont.drawText(painter, super.title, super.yPos + super.width / 2, super.xPos + MainCanvas.footerHeight / 2 + 3, 2);
        // The page label is one-based: pageIndex 0 of 3 pages shows the prefix followed by 1/3.
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameTextTable.pagePrefix)).append(this.pageIndex + 1).append("/").append(this.pageCount).toString(), super.yPos + super.width / 2, super.xPos + super.height - MainCanvas.footerHeight / 2 - 20, 2);
    }

    public final void drawHighlight(Painter painter, int x, int y, int rowWidth) {
        painter.setColor(-4840926);
        // The outline sits top rows below the first row, matching the row offsets used in
        // drawInfo.
        painter.drawRect(x, y + super.top * super.itemHeight + 1, super.width - 60, super.itemHeight - 2);
    }

    public final void activateCurrent() {
        super.activateCurrent();
        // Keeps the selection within the rows of the current page, which may hold fewer than ten.
        super.top = Draw.clamp(super.top, this.pageItemCount - 1, false);
    }

    public final void updateWidgets() {
        super.updateWidgets();
    }

    public final void layoutList() {
        // Content height covers only the current page's rows: 10 rows of 42 give 420, minus the
        // visible height, plus twice the spacing.
        int contentHeight = this.pageItemCount * super.itemHeight - super.left + (super.spacing << 1);
        super.rightPad = new DragScroller(super.yPos, super.xPos + MainCanvas.footerHeight, super.width, super.left, contentHeight, true);
        // Places the bottom of the selected row near the middle of the visible area.
        super.rightPad.setOffset((super.top + 1) * super.itemHeight - super.left / 2);
    }

    // ten entries are shown per page
    private void updatePaging() {
        // Example with 23 entries: pageIndex 2 holds 23 - 20 = 3 rows and pageCount is 2 + 1 = 3,
        // while full pages are capped at 10 rows and an empty list still counts as one page.
        this.pageItemCount = super.knownObjs.size() - this.pageIndex * 10;
        this.pageItemCount = Draw.clamp(this.pageItemCount, this.pageItemCount >= 10 ? 10 : this.pageItemCount, false);
        this.pageCount = super.knownObjs.size() / 10 + (super.knownObjs.size() % 10 != 0 ? 1 : 0);
        if (this.pageCount == 0) {
            this.pageCount = 1;
        }

    }

    public final void layoutItems(int focus, ObjectList items) {
        super.yPos = super.yPos;
        super.layoutItems(focus, items);
        super.yPos = super.yPos;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        InitTrace.mark(122);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
