/*
 * Shows a modal list of reward rows, each with an icon, a name, an x/y count and a status line.
 * open sizes and centres the panel, builds the scroll state and the buttons, and swaps in the
 * caller's list as the shared static entries. A row whose type is modeOn can be claimed: tapping
 * it or pressing the claim button (id 13) sends the row index as one byte. refreshButtons shows
 * the claim button only while such a row is selected, and id -1 closes every popup. Each update
 * steps the scroll bar, then handles pointer input, then keys, and dragging in touch mode clears
 * the selection.
 */
package game17;

public final class ItemListDialog extends Dialog {

    private Widget claimButton;

    /**
     * Static and shared by all instances; the static initializer creates it, open replaces it and
     * clears empties it to null.
     */
    public static ObjectList entries;

    
    public static void resetItems() {
        entries = new ObjectList((byte) 0);
    }
    /**
     * Runs from the static initializer after StaticInit.ensureLoaded, so entries is never null
     * once the class has loaded.
     */
    public static void cinitclone() {
        StaticInit.ensureLoaded(40);
        resetItems();
    }
    public final void open(String heading, ObjectList choices) {
        // The previous list is emptied before the new one takes its place.
        entries.clear();
        entries = choices;

        // The panel is 260 by 180, capped at the screen width and at the screen height minus 26.
        this.itemX = 260;
        this.itemY = 180;
        if (this.itemX > TouchGameCanvas.screenWidth) {
            this.itemX = TouchGameCanvas.screenWidth;
        }
        if (this.itemY > TouchGameCanvas.screenHeight - 26) {
            this.itemY = TouchGameCanvas.screenHeight - 26;
        }
        // Centres the panel; on a 480 by 320 screen this gives 240 - 130 = 110 and 160 - 90 + 13 =
        // 83.
        this.itemWidth  = TouchGameCanvas.screenWidth / 2 - this.itemX / 2;
        this.itemHeight = TouchGameCanvas.screenHeight / 2 - this.itemY / 2 + 13;
        this.lineSpacing = 46;
        this.title = heading;
        // The scroll area starts 38 px below the panel top. Its range is the content height minus
        // the visible height, so 5 rows with itemY 180 give 230 - 120 = 110.
        this.scrollBar = new ScrollState(this.itemWidth, this.itemHeight + 38, this.itemX, this.itemY - 40, choices.size() * this.lineSpacing - (this.itemY - 60), false);
        // Id 13 matches the claim case in onMouseUp, and id -1 on the close button makes onMouseUp
        // close the popups.
        this.claimButton = new Widget(UiStrings.receiveGiftLabel, 13, this);

        this.claimButton = PanelRenderer.positionWidget(this.claimButton, 0);
        this.mainButton = new Widget(UiStrings.closeLabel, -1, this);

        // Without touch the first row is preselected and refreshButtons fills items, which already
        // includes mainButton.
        if (!GameCanvas.touchEnabled) {
            this.extraWidth = 0;
            this.fireImages= this.mainButton;
            this.mainButton = PanelRenderer.positionWidget(this.mainButton, 2);
            this.refreshButtons();
        } else {

            // With touch, a row starts selected only when touch control is on; -1 means no
            // selection.
            if (GameCanvas.isTouchControlOn()) {
                this.extraWidth = 0;
            } else {
                this.extraWidth = -1;
            }
            this.mainButton.setup(this.itemWidth + this.itemX / 2 + 72, this.itemHeight - 14, HudPanel.frameTop, "");

            if (PanelRenderer.panelImages == null) {
                this.mainButton.anchorY += 19;
            }

        }

        this.pvpIcons = this.mainButton;
        // In touch mode refreshButtons has not run, so mainButton must be added here.
        if (GameCanvas.touchEnabled) {
            this.items.add(this.mainButton);
        }
    }

    public final void onMouseUp(int id, int extra) {
        if (id != -1) {
            switch (id) {
            case 13:
                PacketSender3.getInstance().sendOneByte((byte) this.extraWidth);
                break;
            }
        } else {
            GameCanvas.closeAllPopups();
            return;
        }
    }

    public final void paint(GraphicsWrapper g) {
        PanelRenderer.drawPanelFrame(g, this.itemWidth, this.itemHeight, this.itemX, this.itemY, 0);
        // The title moves up 19 px when panel images exist.
        if (PanelRenderer.panelImages == null) {
            PanelRenderer.drawOutlinedText(g, title, this.itemWidth + this.itemX / 2, this.itemHeight, 2, 0, 8);
        } else {
            PanelRenderer.drawOutlinedText(g, title, this.itemWidth + this.itemX / 2, this.itemHeight - 19, 2, 0, 8);
        }

        int baseX = this.itemWidth + 30;
        int baseY = this.itemHeight + 38;
        int w = this.itemX - 60;

        // Sets the clip and the scroll translation before any row is drawn.
        this.drawScrollArea(g);

            // Each row is a filled bar inset 5 px top and bottom; the selected row gets a darker 1
            // px border and a lighter fill.
            for (int i = 0; i < entries.size(); i++) {
                g.setColor(0xffa28d68);
                if (extraWidth == i) {
                    g.setColor(0xffb47d33);
                    g.fillRect(baseX - 1, baseY + 5 - 1, w + 2,
                            this.lineSpacing - 10 + 2);
                    g.setColor(0xffe0cf98);
                }
                g.fillRect(baseX, baseY + 5, w, this.lineSpacing - 10);
                g.drawImage(PanelRenderer.slotBackground, baseX + 2 + 16, baseY
                        + (this.lineSpacing / 2), 3);
                AnimationFrame a;
                ChatMessage item = (ChatMessage) entries.get(i);
                short icon = item.style;
                // Rows of type modeOff use icon 19 instead of their own style.
                if (item.type == ChatMessage.modeOff) {
                    icon = 19;
                }
                if ((a = ImageCache.getIcon(icon, ImageCache.iconSet,
                        (short) 9000)).image != null) {
                    g.drawImage(a.image, baseX + 2 + 16, baseY
                            + (this.lineSpacing / 2), 3);
                }
                g.setColor(0xffc9a978);
                if (extraWidth  == i) {
                    g.setColor(0xfff6e8b0);
                }
                g.fillRect(baseX + 40, baseY + 5 + 4, w - 44, 12);
                if (item.type == ChatMessage.modeOff) {
                    Fonts.nameFont.drawText(
                            g,
                            UiStrings.finalAchievementLabel,
                            baseX + 42, baseY + 9, 0);

                } else {
                    // 绘制名字
                    Fonts.nameFont.drawText(g, item.name, baseX + 42, baseY + 9, 0);
                    // 绘制次数
                    Fonts.FontRenderer.drawText(g, (new StringBuffer()).append(item.x).append("/").append(item.y).toString(), baseX + w - 6, baseY + 9, 1);
                }
                // only draw the second line while it is inside the visible scroll area
                if ((baseY + 12) - this.scrollBar.target + 12 > this.itemHeight
                        + 38 - 2
                        && (baseY + 12) - this.scrollBar.target + 12 < this.itemHeight
                                + 38 - 2 + this.itemY - 70) {

                    // Type 0 text with a positive centerOffset scrolls left as a marquee inside a
                    // 20 px clip; frameCounter 130 and centerOffset 50 shift it 30 px, to baseX +
                    // 25.
                    if (item.centerOffset > 0 && item.type == 0) {
                        g.setClipArea(baseX + 40, baseY + 5 + 12,
                                w - 44, 20);

                        Fonts.FontRenderer.drawText(
                                g,
                                item.text,
                                baseX + 55
                                        - (GameCanvas.frameCounter % item.centerOffset),
                                baseY + 12 + 12, 0);
                        // Restores the scroll-area clip narrowed for the marquee, so later rows
                        // are not cut off.
                        this.drawScrollArea(g);
                    } else if (item.type == ChatMessage.modeOn) {

                        // The three status badges come from 28 by 15 cells at rows 0, 15 and 30 of
                        // statusBadges.
                        g.drawRegion(PanelRenderer.statusBadges, 0, 0, 0x1c, 0xf, 0,
                                baseX + w - 20, baseY + 30, 3);
                        Fonts.giftFont.drawText(g, UiStrings.receiveGiftLabel, baseX + w - 30, baseY + 25, 1);
                    } else if (item.type == ChatMessage.modeFriends) {
                        g.drawRegion(PanelRenderer.statusBadges, 0, 0xf, 0x1c,
                                0xf, 0, baseX + w - 20, baseY + 30, 3);
                        Fonts.statusFont.drawText( g, UiStrings.receivedStatusLabel, baseX + w - 30,baseY + 25, 1);
                    } else if (item.type == ChatMessage.modeOff) {
                        g.drawRegion(PanelRenderer.statusBadges, 0, 0x1e,
                                0x1c, 0xf, 0, baseX + w - 20, baseY + 30, 3);
                        Fonts.statusFont.drawText(g, UiStrings.lockLabel,baseX + w - 30, baseY + 25, 1);

                    } else {
                        // 绘制文本
                        Fonts.FontRenderer.drawText(g, item.text, baseX + 42, baseY + 12 + 12, 0);
                    }
                }

                baseY += this.lineSpacing;

                // A separator goes between rows but not after the last one.
                if (i < entries.size() - 1) {

                    g.setColor(0xffd8ba89);

                    g.fillRect(baseX + 6, baseY - 1, w - 12,
                            2);

                }

            }

        GameCanvas.resetTranslation(g);
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                Widget item = (Widget) this.items.get(i);
                item.draw(g, item.anchorX, item.anchorY);
            }
        }
    }

    /**
     * The clip is 2 px wider than the rows on each side and itemY - 60 tall, and the translation
     * applies the scroll offset; paint and the marquee both rely on it.
     */
    private void drawScrollArea(GraphicsWrapper g) {
        GameCanvas.resetTranslation(g);
        g.setClipArea(this.itemWidth + 30 - 2,  this.itemHeight + 38 - 2,
                (this.itemX - 60) + 4,  this.itemY - 60);
        g.translate(0,  -this.scrollBar.target);
    }

    public final void update() {
        this.scrollBar.step();
        // 更新选定的事件
        this.updateWidgets();
        // 绑定快捷操作
        this.useQuickItem();

        // In touch mode a drag drops the selection so no row stays highlighted while scrolling.
        if (GameCanvas.touchEnabled && GameCanvas.pointerDragging && extraWidth != -1) {
            extraWidth = -1;
        }
    }

    public final void updateWidgets() {
        this.scrollBar.updatePrimary();
        // Taps map to rows as in the grid panel, from the top of the scroll area plus the scroll
        // target.
        if (GameCanvas.pointerTapped && entries.size() > 0) {
            int baseX = this.itemWidth + 30;
            int baseY = this.itemHeight + 38;
            if (GameCanvas.isPointerIn(baseX, baseY, itemX - 60, itemY - 60)) {
                int selIndex = (GameCanvas.pointerY - baseY + this.scrollBar.target)
                        / this.lineSpacing;
                if (selIndex >= 0 && selIndex < entries.size()) {
                    ChatMessage item = (ChatMessage) entries.get(selIndex);
                    // Tapping a claimable row sends the claim at once, with no confirm step, and
                    // any valid row becomes selected.
                    if (item.type == ChatMessage.modeOn) {
                        PacketSender3.getInstance().sendOneByte((byte) selIndex);
                    }
                    this.extraWidth  = selIndex;
                }
                // The tap is consumed only inside the row area, so the base class can still handle
                // button taps elsewhere.
                GameCanvas.pointerTapped = false;
            }

        }
        super.updateWidgets();
    }

    public final void useQuickItem() {
        boolean changed = false;
        if (GameCanvas.isDirectionPressed(1)) {
            this.extraWidth --;
            GameCanvas.clearDirection(1);
            changed = true;
        } else if (GameCanvas.isDirectionPressed(3)) {
            this.extraWidth ++;
            GameCanvas.clearDirection(3);
            changed = true;
        }

        if (changed) {
            // After clamping, the buttons are rebuilt; the scroll follows only with touch control
            // on, e.g. row 3, spacing 46 and itemY 180 give 184 - 60 = 124.
            this.extraWidth  = PanelRenderer.clampIndex(extraWidth, entries.size() - 1, false);
            refreshButtons();
            if (GameCanvas.isTouchControlOn()) {
                this.scrollBar.setPosition((extraWidth  + 1) * this.lineSpacing - (this.itemY - 60) / 2);
            }
        }
        handleHotkeys();
        if (!GameCanvas.touchEnabled) {
            handleInputBase();
        }
    }


    /**
     * Rebuilds items from scratch, placing the claim button first only for a modeOn row and
     * mainButton last in every case. An out-of-range selection leaves otherImages and focusWidget
     * unchanged.
     */
    private void refreshButtons() {
        this.items.clear();
        if (extraWidth  >= 0 && extraWidth  < entries.size()) {
            ChatMessage selected = (ChatMessage) entries.get(extraWidth);
            if (selected.type == ChatMessage.modeOn) {
                this.otherImages = this.claimButton;
                this.focusWidget = this.claimButton;
                this.items.add(this.claimButton);
            } else {
                // 隐藏
                this.otherImages = null;
                this.focusWidget = null;
            }
        }
        this.items.add(this.mainButton);
    }

    /**
     * After this, open dereferences a null list unless resetItems runs first.
     */
    public static void clears() {
        entries = null;

    }

    static {
        // Registers the class, then loads the static data and creates the empty list.
        Static.regClass(1);
        cinitclone();
    }

}
