/*
 * Shows a list of reward rows and a header with the total passed in as value. Each row has its own
 * button, whose action depends on the row's state. items8 holds one Button per row at the same
 * index as items, so setRowState, onConfirm, paintEntry and handleSlotClicks all look buttons up
 * by row index. drawOverlay replaces the base drawing: it paints the header, then only the rows
 * within one row of the visible list area, or a loading animation while showingAnimation is set.
 * handleSlotClicks moves each row button by the scroll offset on every update and turns pointer
 * taps into a selection or, on a second tap, the row menu.
 */
package game14;

public final class EntryListPanel extends ListDialog {

    /**
     * Total shown in the header beside the ExtolLabel text.
     */
    private int value = 0;
    /**
     * Row buttons, index-aligned with items.
     */
    private ObjectList items8 = new ObjectList();
    public static EntryListPanel instance;
    /**
     * Width of the first row button, which paintEntry uses to leave room for it on touch screens;
     * it stays 0 for an empty list.
     */
    private int labelWidth = 0;
    private ScrollBar scrollIndicator = new ScrollBar();
    /**
     * Width reserved for the reward icon when centring it in a row.
     */
    private int nameWidth = 93;

    public EntryListPanel(ObjectList items, int value) {
        super((byte) 0, items, TextResources.CardRechargeAchievements, 200, 180);
        this.value = value;
        // Without touch the panel is narrowed to at most 160 px and recentred on the screen.
        if (!GameCanvas.touchScreen) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.x = GameLoopCanvas.centerX - this.width / 2;
        }
        // Rows start 55 px below y and are 53 px apart; the list area ends 10 px above the panel
        // bottom.
        this.bottomY = 55;
        this.padding = 53;
        this.listHeight = this.height - this.bottomY - 10;
        this.buttons.removeAll();
        if (!GameCanvas.touchScreen) {
            this.buttons.add(this.closeButton);
        }
        if (GameCanvas.touchScreen) {
            inputField.setLayout(this.x + 20 + this.width - 60 + 24, this.y + 16 + 8, InfoPanel.buttonA, "");
        } else {
            this.buttons.add(inputField);
        }
        // The shared use button opens the detail view (action 7) with parameter -1, which onPress
        // reads as keep the current selectedRow.
        this.useButton.actionCode = 7;
        this.useButton.actionParam = -1;
        // Row button by icon.exp: 0 gives View (7), 1 gives Receive (8) in the alt style, and any
        // other value gives ReceivedState (9) highlighted. Each is placed at x + 150, 28 px into
        // its row, so row 2 sits at y + 55 + 106 + 28 = y + 189.
        for (int i = 0; i < this.items.size(); i++) {
            ChatMessage entry = (ChatMessage) this.items.get(i);
            Button btn;
            if (entry.icon.exp == 0) {
                btn = new Button(TextResources.View, 7, i, this);
            } else if (entry.icon.exp == 1) {
                btn = new Button(TextResources.Receive, 8, i, this);
                btn.setStyleAlt();
            } else {
                btn = new Button(TextResources.ReceivedState, 9, i, this);
                btn.setStyleHighlight();
            }
            btn.setLayout(this.x + 150, this.y + this.bottomY + this.padding * i + 28, WidgetRenderer.resource117, btn.label);
            this.items8.add(btn);
            if (this.labelWidth == 0) {
                this.labelWidth = btn.boxWidth;
            }
        }
        this.layoutButtons(this.buttons);
        this.scrollIndicator.init(this.x + this.width - 20 + gap3, this.y + this.bottomY - 1, this.listHeight - gap3);
    }

    /**
     * Marks row code as received by switching its button to the ReceivedState label, action 9 and
     * the highlight style; code must be a valid row index.
     */
    public final void setRowState(byte code) {
        Button btn = (Button) this.items8.get(code);
        btn.label = TextResources.ReceivedState;
        btn.actionCode = 9;
        btn.setStyleHighlight();
    }

    @Override
    public final void onPress(int code, int arg) {
        ChatMessage entry;
        switch (code) {
            case 7:
                // -1 comes from the shared use button, so the current selection is viewed; a row
                // button passes its own index.
                if (arg != -1) {
                    this.selectedRow = arg;
                }

                entry = (ChatMessage) this.items.get(this.selectedRow);
                new ItemPanel(this.kind, entry).show(GameCanvas.gameState);
                break;

            case 8:
                this.selectedRow = arg;
                entry = (ChatMessage) this.items.get(this.selectedRow);
                // The row key is cast to a byte, so keys outside the byte range wrap.
                PacketSender2.getInstance().sendByteO((byte) entry.key);
                break;

            case 9:
                this.selectedRow = arg;
                entry = (ChatMessage) this.items.get(this.selectedRow);
                PacketSender2.getInstance().sendByteO((byte) entry.key);
                break;
        }

        // Every code, including unhandled ones, reaches the base handler.
        super.onPress(code, arg);
    }

    @Override
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedCreature = (ChatMessage) this.items.get(this.selectedRow);
        if (this.selectedCreature != null) {
            ObjectList actions = new ObjectList();
            // The only action offered is the detail view through useButton.
            actions.add(this.useButton);
            GameCanvas.menuControllerAlt.openMenu(actions, 2, TextResources.Info);
        }
    }

    @Override
    public final void onConfirm() {
        // The menu opens even with no actions; only non-touch screens add the selected row's own
        // button, because touch screens draw and hit-test those buttons inside the rows.
        ObjectList actions = new ObjectList();
        String title = TextResources.Screen;
        if (this.items.size() > 0) {
            this.selectedCreature = (ChatMessage) this.items.get(this.selectedRow);
            if (this.selectedCreature != null) {
                if (!GameCanvas.touchScreen) {
                    actions.add((Button) this.items8.get(this.selectedRow));
                }
            }
        }

        GameCanvas.menuControllerAlt.openMenu(actions, 2, title);
    }

    @Override
    public final void drawOverlay(Painter g) {
        // The header overlay is drawn even when the login screen is current and the rest is
        // skipped.
        if (this.header != null) {
            this.header.drawOverlay(g);
        }
        if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
            return;
        }
        GameCanvas.applyCamera(g);

        int rowY;
        int i;
        this.paintHeader(g);
        this.inputField.draw(g, this.inputField.x, this.inputField.y);

        // rowY holds the rows' left x, 20 px in from the frame edge.
        rowY = this.x + 20;
        int currentY = this.y + this.bottomY;
        this.paintFrame(g);

        // While showingAnimation is set, a loader sprite replaces the rows and advances one frame
        // every 6 game frames.
        if (!this.showingAnimation) {
            if (this.selectedRow >= 0) {
                this.paintHighlight(g, rowY, currentY - 1, this.width - 40);
            }

            for (i = 0; i < this.items.size(); ++i) {
                // A row is kept when its scrolled y is within one padding of the list area. With
                // scroll 106, row 0 gives y + 55 - 106 + 53 = y + 2, which is above y + 55 and so
                // skipped, while row 1 gives exactly y + 55 and is drawn.
                if (currentY - this.scrollBar.target + this.padding >= this.bottomY + this.y && currentY - this.scrollBar.target - this.padding <= this.bottomY + this.listHeight + this.y) {
                    this.paintEntry(g, (ChatMessage) this.items.get(i), rowY, currentY, i, this.width - 40);
                }

                currentY += this.padding;
            }
        } else {
            MessageBox.animatedSprite.draw(GameCanvas.frameCount / 6 % MessageBox.animatedSprite.frameCount, this.x + this.width / 2, currentY + this.padding, 0, 3, g);
        }

        GameCanvas.applyCamera(g);
        // The indicator is drawn only when the scroller has a positive range.
        if (this.scrollBar.maxPosition > 0) {
            this.scrollIndicator.draw(g);
        }

        if (this.buttons != null) {
            for (i = 0; i < this.buttons.size(); i++) {
                Button btn = (Button) this.buttons.get(i);
                btn.draw(g, btn.x, btn.y);
            }
        }

        if (this.rightButton != null) {
            this.rightButton.draw(g, this.rightButton.x, this.rightButton.y);
        }
    }

    @Override
    public final void paintEntry(Painter g, ChatMessage entry, int rowX, int rowY, int iconY, int countY) {
        if (entry == null) {
            return;
        }
        // Each row is a 48 px block with an 11 px strip on top that centres the accumulated
        // amount; here iconY is the row index and countY the row width.
        g.setColor(-2573687);
        g.fillRect(rowX, rowY, countY, 48);
        g.setColor(-5271191);
        g.fillRect(rowX + 2, rowY + 2, countY - 4, 11);
        String msg = TextResources.RechargeAccumulated + " " + GameScreen.formatNumber(entry.icon.cost) + " " + TextResources.ExtolLabel;
        WidgetRenderer.drawShadowedTextStyled(g, msg, rowX + countY / 2, rowY + 2, 2, (byte) 5);

        // On touch screens the row's button is drawn inside the row; non-touch screens offer it
        // through onConfirm instead.
        if (GameCanvas.touchScreen) {
            Button btn = (Button) this.items8.get(iconY);
            btn.draw(g);
        }
        // horizontal offset that centres the reward icon in the space left beside the row button
        int offset;
        // Touch rows also leave room for the button: width 160 with labelWidth 40 gives (160 - 93
        // - 40 - 5) / 2 = 11, non-touch width 120 gives (120 - 93) / 2 = 13, and narrower rows
        // clamp to 0.
        if (GameCanvas.touchScreen) {
            offset = (countY - this.nameWidth - this.labelWidth - 5) / 2;
        } else {
            offset = (countY - this.nameWidth) / 2;
        }
        if (offset < 0) {
            offset = 0;
        }

        // A selected row whose icon box, 16 to 45 px below the scrolled row top, lies fully inside
        // the list area is drawn with icon.typeId set and clipped to that box, and paintFrame is
        // then drawn again. Every other row clears typeId.
        if (this.selectedRow == iconY && rowY - this.scrollBar.target + 16 > this.y + this.bottomY && rowY - this.scrollBar.target + 16 + 29 < this.y + this.bottomY + this.listHeight - gap3) {
            g.setClip(rowX + offset, rowY, this.nameWidth + 1, this.padding);
            entry.icon.typeId = true;
            entry.icon.paintBackground(g, rowX + offset, rowY + 2 + 14);
            this.paintFrame(g);
        } else {
            entry.icon.typeId = false;
            entry.icon.paintBackground(g, rowX + offset, rowY + 2 + 14);
        }
    }

    @Override
    public final void paintHighlight(Painter g, int x, int y, int width) {
        g.setColor(-4840926);
        // Outlines the selected row one pixel outside its 48 px fill.
        g.drawRect(x - 1, y + this.selectedRow * this.padding, width + 1, 49);
    }

    @Override
    public final void paintHeader(Painter g) {
        // Draws the title on a rounded band, then the label right-aligned just left of centre and
        // the formatted value just right of it.
        WidgetRenderer.drawPanelBorder(g, this.x, this.y, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.x + 20, this.y + 16, this.width - 20 * 2, 16);
        WidgetRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 18, 2, 6, 5);
        WidgetRenderer.drawOutlinedText(g, TextResources.ExtolLabel + " :", this.x + this.width / 2 - 2, this.y + 37, 1, 1, 7);
        Fonts.normalFont.drawText(g, GameScreen.formatNumber(this.value), this.x + this.width / 2 + 2, this.y + 38, 0);
    }

    @Override
    public final void rebuildList() {
        // Scroll range is the total row height minus the visible height plus 2, so 5 rows with
        // listHeight 115 give 5 * 53 - 115 + 2 = 152.
        int maxScroll = this.items.size() * this.padding - this.listHeight + 2;
        this.scrollBar = new Scroller(this.x + 20, this.y + GameCanvas.topBarHeight, this.width - 20 * 2, this.listHeight, maxScroll, true);
        // Starts scrolled so the selected row's lower edge sits mid-list; selectedRow 3 with
        // listHeight 115 gives 4 * 53 - 57 = 155.
        this.scrollBar.setPosition((this.selectedRow + 1) * this.padding - this.listHeight / 2);
    }

    @Override
    public final void handleSlotClicks() {
        this.scrollBar.updateDrag();
        Button rBtn;

        // On touch screens, a soft button without its own position is triggered by a tap in a
        // fixed bottom strip two rowHeights wide: left corner, right corner or centre.
        if (GameCanvas.touchScreen) {
            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.updateMouse();
                } else if (GameCanvas.isPointerClickedIn(0, GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.topBarHeight + 10)) {
                    this.leftButton.activate();
                }
            }

            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.updateMouse();
                } else if (GameCanvas.isPointerClickedIn(GameLoopCanvas.screenWidth - (GameCanvas.rowHeight << 1), GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.topBarHeight + 10)) {
                    this.rightButton.activate();
                }
            }

            if (this.middleButton != null) {
                if (this.middleButton.isPositioned()) {
                    this.middleButton.updateMouse();
                } else if (GameCanvas.isPointerClickedIn(GameLoopCanvas.centerX - GameCanvas.rowHeight, GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.topBarHeight + 10)) {
                    this.middleButton.activate();
                }
            }
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                rBtn = (Button) this.buttons.get(i);
                rBtn.updateMouse();
            }
        }
        // Row buttons follow the scroll on every update, using the constructor's position formula
        // minus scrollBar.target.
        for (int i = 0; i < this.items8.size(); i++) {
            int iconY = this.y + this.bottomY + this.padding * i + 28 - this.scrollBar.target;
            ((Button) this.items8.get(i)).updateHover(this.x + 150, iconY);
        }

        // A tap inside the list is consumed and mapped to a row: pointerY 80 px below the list top
        // with scroll 26 gives (80 + 26) / 53 = 2. The first tap selects that row, and a tap on
        // the already selected row opens onSelect.
        if (GameCanvas.pointerMoved && this.items.size() > 0) {
            if (GameCanvas.isPointerIn(this.x, this.y + this.bottomY, this.width, this.listHeight)) {
                GameCanvas.pointerMoved = false;
                int iconY = (GameCanvas.pointerY - (this.y + this.bottomY) + this.scrollBar.target) / this.padding;
                if (iconY >= 0 && iconY < this.items.size()) {
                    if (this.selectedRow != iconY) {
                        this.selectedRow = iconY;
                    } else {
                        this.onSelect();
                    }
                }
            }
        }
    }

    public final void clearState() {
        super.clearState();

        // Each update refreshes every row icon and syncs the indicator with the scroller position.
        for (int i = 0; i < this.items.size(); ++i) {
            ((ChatMessage) this.items.get(i)).icon.refresh();
        }

        this.scrollIndicator.updateScroll(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    public static void initStatics() {
    }

    /**
     * Run once from the static initializer after the class registers itself.
     */
    public static void cinitclone() {
        Loader.add(114);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(118);
        cinitclone();
    }
}
