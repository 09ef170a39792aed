/*
 * Runs a merge dialog with one main item slot on the right and one material slot per row on the
 * left. It lets the player pick a merge count, then plays a projectile animation once setMainItem
 * supplies the result item. setup lays out the panel and its buttons, onRelease dispatches the
 * buttons' action ids, drawPanel paints everything, and reset is the per-frame tick that handles
 * input, moves the state field from 1 to 2 and steps the effects. The weight field is shared by
 * the count prompt, the drawn quantities and the merge request.
 */
package game19;

/**
 * One object can be opened many times: setup re-creates the controls and resets state and weight
 * on each opening, while the effects list is created once and kept.
 */
public final class SelectionDialog extends MenuScreen
{
    public static SelectionDialog instance;

    // 0 = waiting for the merge, 1 = merge animation running, 2 = merge finished
    private int state = 0;
    /**
     * Frames counted while state is 1; set back to 0 when the merge finishes.
     */
    private int frameCount = 0;
    /**
     * 0 means the projectiles have not been launched yet; otherwise it is the frame at which the
     * merge finishes.
     */
    private int endFrame = 0;
    /**
     * Index 0 is the main item (the result slot); indices from 1 up are the materials.
     */
    private Item[] items;
    private ObjectList controls;
    private MenuItem yesButton;
    private MenuItem noButton;
    private MenuItem cancelButton;
    /**
     * Not added to controls in setup; it only appears once the merge animation ends.
     */
    private MenuItem nextButton;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private int rowHeight;
    private int itemSize;
    /**
     * Index into controls used for virtual-key navigation and key 5 activation.
     */
    private int selectedIndex;
    /**
     * Top-left x and y of each item's slot, in the same order as items.
     */
    private int[][] itemPositions;
    private String[] messageLines;
    /**
     * Projectiles that reset steps every frame and removes once they report paused.
     */
    private ObjectList effects = new ObjectList((byte) 0);
    private PromptDialog inputBox;
    /**
     * Merge count chosen in the prompt, from 1 to Short.MAX_VALUE; it scales drawn quantities and
     * is sent with the merge request.
     */
    private short weight = 1;

    public SelectionDialog() {
        super();
    }

    /**
     * Does nothing for an empty array, so any earlier layout stays in place. Each material past
     * the first adds a 40-pixel row to the dialog's height.
     */
    public void setup(final String text, final Item[] items) {
        if (items.length == 0) {
            return;
        }
        this.items = items;
        this.controls = new ObjectList();
        this.yesButton = new MenuItem(GameStrings.quantityLabel, 3, this);
        this.controls.add(this.yesButton);
        this.noButton = new MenuItem(GameStrings.mergeLabel, 1, this);
        this.controls.add(this.noButton);
        this.cancelButton = new MenuItem(GameStrings.closeLabel, 0, this);
        this.controls.add(this.cancelButton);
        this.nextButton = new MenuItem(GameStrings.continueMergeLabel, 4, this);
        this.dialogWidth = MainCanvas.screenWidth;
        // Width is kept between 190 and 210, and slots are 28 pixels only at the full 210; a
        // 176-pixel screen gives width 190 and 20-pixel slots.
        if (this.dialogWidth > 210) {
            this.dialogWidth = 210;
        }
        if (this.dialogWidth < 190) {
            this.dialogWidth = 190;
        }
        this.rowHeight = 40;
        this.itemSize = 28;
        if (this.dialogWidth < 210) {
            this.itemSize = 20;
        }
        this.messageLines = Fonts.fontRenderer.wrapText(text, this.dialogWidth - 20);
        // With three items the material rows add 2 * 40 = 80 on top of the text rows, one button
        // row and 40 of padding. Virtual keys need a second button row for the centred close
        // button.
        this.dialogHeight = (this.messageLines.length + 1) * GameMain.rowHeight + (items.length - 1) * this.rowHeight + MenuItem.defaultHeight + 40;
        if (GameMain.usesVirtualKeys()) {
            this.dialogHeight += MenuItem.defaultHeight;
        }
        this.dialogX = MainCanvas.centerX - this.dialogWidth / 2;
        this.dialogY = MainCanvas.centerY - this.dialogHeight / 2 - 5;
        // n is the dialog's horizontal centre and n2 the top of the slot area, 15 pixels below the
        // text.
        final int n = this.dialogX + this.dialogWidth / 2;
        final int n2 = this.dialogY + (this.messageLines.length + 1) * GameMain.rowHeight + 15;
        this.itemPositions = new int[items.length][2];
        // The main slot sits a quarter width right of centre and is centred on the material
        // column. With 3 items it gets n2 + 40, midway between the material tops at n2 + 20 and n2
        // + 60.
        this.itemPositions[0][0] = n + this.dialogWidth / 4 - this.itemSize / 2;
        this.itemPositions[0][1] = n2 + (items.length - 1) * this.rowHeight / 2;
        for (int i = 1; i < items.length; ++i) {
            this.itemPositions[i][0] = n - this.dialogWidth / 4 - this.itemSize / 2;
            this.itemPositions[i][1] = n2 + (i - 1) * this.rowHeight + this.rowHeight / 2;
        }
        this.selectedIndex = 0;
        // Without virtual keys, the close button goes to the top right corner with an empty label.
        // With virtual keys, it gets its label and a row under the other two buttons.
        if (!GameMain.usesVirtualKeys()) {
            this.yesButton.setLayout(this.dialogX + this.dialogWidth / 2 - MenuItem.defaultWidth / 2 - 10, this.dialogY + this.dialogHeight - MenuItem.defaultHeight / 2 - 5, null, this.yesButton.label);
            this.noButton.setLayout(this.dialogX + this.dialogWidth / 2 + MenuItem.defaultWidth / 2 + 10, this.dialogY + this.dialogHeight - MenuItem.defaultHeight / 2 - 5, null, this.noButton.label);
            this.cancelButton.setLayout(this.dialogX + this.dialogWidth - 10, this.dialogY + 20, HudScreen.fontRegular, "");
        }
        else {
            this.yesButton.setLayout(this.dialogX + this.dialogWidth / 2 - MenuItem.defaultWidth / 2 - 10, this.dialogY + this.dialogHeight - MenuItem.defaultHeight / 2 - 10 - MenuItem.defaultHeight, null, this.yesButton.label);
            this.yesButton.hovered = true;
            this.noButton.setLayout(this.dialogX + this.dialogWidth / 2 + MenuItem.defaultWidth / 2 + 10, this.dialogY + this.dialogHeight - MenuItem.defaultHeight / 2 - 10 - MenuItem.defaultHeight, null, this.noButton.label);
            this.cancelButton.setLayout(this.dialogX + this.dialogWidth / 2, this.dialogY + this.dialogHeight + MenuItem.defaultHeight / 2 - 10 - MenuItem.defaultHeight, null, this.cancelButton.label);
            this.yesButton.hovered = true;
            this.focusItem = this.cancelButton;
        }
        // Every opening starts waiting for the merge with a count of 1.
        this.state = 0;
        this.weight = 1;
    }

    /**
     * Puts the result in slot 0 and hides it, since drawPanel skips items whose isSelectable is
     * set. Each material quantity is multiplied in place, by the main item's quantity when b is 0
     * and by weight otherwise; for example, 3 with weight 4 becomes 12.
     */
    public void setMainItem(final Item item, final byte b) {
        if (this.items != null && this.items.length > 0) {
            this.items[0] = item;
            this.items[0].isSelectable = true;
            for (int i = 1; i < this.items.length; ++i) {
                if (b == 0) {
                    this.items[i].quantity *= this.items[0].quantity;
                }
                else {
                    this.items[i].quantity *= this.weight;
                }
            }
        }
        this.state = 1;
    }

    /**
     * n is the action id given to each MenuItem in setup or in the count prompt. Ids not handled
     * here go to MenuScreen.
     */
    public void onRelease(final int n, final int n2) {
        switch (n) {
            case 0: {
                // Close returns to the screen this dialog came from. If there is none, the HUD
                // processes input instead.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    return;
                }
                GameMain.hud.updateInput();
                return;
            }
            case 1: {
                if (this.weight <= 0) {
                    GameMain.showMessage(GameStrings.noMergeAmountMessage);
                    return;
                }
                GameMain.clearScreens();
                GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
                // The screens are cleared and a wait notice is shown before the request goes out
                // with the main item's typeId, kind and the chosen count.
                PacketSender2.getInstance().sendFiveFields((byte)1, (byte)1, this.items[0].typeId, this.items[0].kind, this.weight);
                return;
            }
            case 2: {
                // Confirm from the count prompt; it is ignored while slot 0 is empty.
                if (this.items[0] == null) {
                    return;
                }
                short weight;
                try {
                    // A count that is not positive or does not fit in a short falls back to 1, as
                    // does any non-numeric text.
                    final int count = Integer.parseInt(this.inputBox.inputField.getText());
                    weight = (count <= 0 || count > Short.MAX_VALUE) ? 1 : (short)count;
                }
                catch (Exception ex) {
                    weight = 1;
                }
                // drawPanel uses the new count straight away, scaling every displayed quantity.
                this.weight = weight;
                GameMain.clearScreens();
                return;
            }
            case 3: {
                // The prompt's confirm button carries action 2, and inputBox keeps the prompt so
                // case 2 can read its text. While it is GameMain.overlay, reset skips this
                // dialog's input handling.
                this.inputBox = GameMain.createOptionBox(GameStrings.enterMergeCountMessage, new MenuItem(GameStrings.confirmLabel, 2, 0, this), GameStrings.mergeMaterialsLabel);
                GameMain.overlay = this.inputBox;
                return;
            }
            case 4: {
                GameMain.clearScreens();
                // The continue request sends zeros in place of an item and count.
                PacketSender2.getInstance().sendFiveFields((byte)1, (byte)4, (short)0, (byte)0, (short)0);
                return;
            }
            default: {
                super.onRelease(n, n2);
                return;
            }
        }
    }

    /**
     * Paints the screen this dialog was entered from underneath, then the panel, header strip,
     * wrapped text, slots, buttons and effects.
     */
    @Override
    public void drawPanel(final ScreenGraphics screenGraphics) {
        if (this.previous != null) {
            this.previous.drawPanel(screenGraphics);
        }
        GameMain.paintScene(screenGraphics);
        int n = this.dialogY;
        UiRenderer.drawScrollBar(screenGraphics, MainCanvas.centerX - this.dialogWidth / 2, n, this.dialogWidth, this.dialogHeight, 0);
        PlayScreen.drawTopBar(screenGraphics, -PlayScreen.menuX + 8, -PlayScreen.menuY + 3);
        // Later drawing is limited to the dialog's column.
        screenGraphics.setClip(MainCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, MainCanvas.screenHeight);
        n += 12;
        screenGraphics.setColor(-2573687);
        screenGraphics.fillRoundRect(this.dialogX + 10, n, this.dialogWidth - 20, 16);
        n += 3;
        Fonts.headerFont.drawText(screenGraphics, GameStrings.mergeMaterialsLabel, this.dialogX + this.dialogWidth / 2, n, 2);
        n += GameMain.rowHeight;
        for (int i = 0; i < this.messageLines.length; ++i) {
            Fonts.fontRenderer.drawText(screenGraphics, this.messageLines[i], MainCanvas.screenWidth / 2, n + 10, 2);
            n += GameMain.rowHeight;
        }
        if (this.state == 0) {
            // The arrow image loads lazily. On the first frame in state 0 it is only loaded, and
            // from the next frame it is drawn between the columns at the main slot's height.
            if (UiRenderer.sprite16 == null) {
                UiRenderer.sprite16 = GameImage.loadLocalBitmap("/interface/muiten.png");
            }
            else {
                screenGraphics.drawImage(UiRenderer.sprite16, this.dialogX + this.dialogWidth / 2, this.itemPositions[0][1] + this.itemSize / 2, 3);
            }
        }
        for (int j = 0; j < this.itemPositions.length; ++j) {
            UiRenderer.drawBorderedBox(screenGraphics, this.itemPositions[j][0], this.itemPositions[j][1], this.itemSize, this.itemSize, (byte)1, 3);
            // Hidden items leave an empty box. The card shows quantity times weight, so a count of
            // 5 on a material needing 2 shows 10.
            if (this.items[j] != null && !this.items[j].isSelectable) {
                this.items[j].drawSprite(screenGraphics, this.itemPositions[j][0] + this.itemSize / 2, this.itemPositions[j][1] + this.itemSize / 2, this.itemSize - 1);
                this.items[j].drawCard(screenGraphics, this.itemPositions[j][0] + this.itemSize / 2, this.itemPositions[j][1] + this.itemSize / 2, this.itemSize, this.items[j].category, (short)(this.items[j].quantity * this.weight));
            }
        }
        if (this.controls != null) {
            MenuItem menuItem;
            for (int k = 0; k < this.controls.size(); ++k) {
                menuItem = (MenuItem)this.controls.get(k);
                menuItem.drawAt(screenGraphics, menuItem.posX, menuItem.posY);
            }
        }
        GameMain.paintScene(screenGraphics);
        // Effects whose delay is still negative are stepped but not drawn yet.
        for (int l = 0; l < this.effects.size(); ++l) {
            final Pursuit pursuit;
            if ((pursuit = (Pursuit)this.effects.get(l)).delay >= 0) {
                pursuit.draw(screenGraphics);
            }
        }
    }

    public void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }
        // Input is handled only when no overlay, such as the count prompt, is open.
        if (GameMain.overlay == null) {
            this.activateSlot();
            this.updateSlots();
        }
        if (this.state == 1)  {
            ++this.frameCount;
            // Controls are emptied so no button shows or responds during the animation. Weight
            // returns to 1 so the quantities setMainItem already scaled are not multiplied again
            // when drawn.
            if (this.endFrame == 0) {
                this.controls.clear();
                this.weight = 1;
                // Projectiles launch on the first frame count that is a multiple of 10, that is,
                // the 10th frame.
                if (this.frameCount % 10 == 0) {
                    // send every material toward the main item's slot
                    for (int i = 1; i < this.itemPositions.length; ++i) {
                        this.effects.add(EffectSpawner.spawnProjectile((short)78, 0, this.itemPositions[i][0] + this.itemSize / 2, this.itemPositions[i][1] + this.itemSize / 2, this.itemPositions[0][0] + this.itemSize / 2, this.itemPositions[0][1] + this.itemSize / 2));
                        this.items[i].isSelectable = true;
                    }
                    // The finish time is 11 frames plus half the width over 8. At width 210 that
                    // is 105 / 8 = 13, so a launch at frame 10 finishes at frame 34.
                    this.endFrame = this.frameCount + 11 + this.dialogWidth / 2 / 8;
                }
            }
            else if (this.frameCount >= this.endFrame) {
                // A second effect plays on the main slot itself, and the dialog switches to its
                // finished layout.
                this.effects.add(EffectSpawner.spawnProjectile((short)53, 0, this.itemPositions[0][0] + this.itemSize / 2, this.itemPositions[0][1] + this.itemSize / 2, this.itemPositions[0][0] + this.itemSize / 2, this.itemPositions[0][1] + this.itemSize / 2));
                this.state = 2;
                this.frameCount = 0;
                this.endFrame = 0;
                this.weight = 1;
                if (this.items != null && this.items.length > 0) {
                    // Shows the result item again.
                    this.items[0].isSelectable = false;
                }
                this.controls.clear();
                // Selection restarts at the continue button, which is now index 0.
                this.controls.add(this.nextButton);
                this.controls.add(this.cancelButton);
                this.selectedIndex = 0;
                if (!GameMain.usesVirtualKeys()) {
                    this.nextButton.setLayout(this.dialogX + this.dialogWidth / 2, this.dialogY + this.dialogHeight - MenuItem.defaultHeight / 2 - 5, null, this.nextButton.label);
                }
                else {
                    this.nextButton.setLayout(this.dialogX + this.dialogWidth / 2 - MenuItem.defaultWidth / 2 - 10, this.dialogY + this.dialogHeight - 10 - MenuItem.defaultHeight, null, this.nextButton.label);
                    this.nextButton.hovered = true;
                    this.cancelButton.setLayout(this.dialogX + this.dialogWidth / 2 + MenuItem.defaultWidth / 2 + 10, this.dialogY + this.dialogHeight - 10 - MenuItem.defaultHeight, null, this.cancelButton.label);
                }
            }
        }
        // Paused effects are removed, and i is stepped back so the element moved into the freed
        // index is not skipped.
        for (int i = 0; i < this.effects.size(); ++i) {
            final Pursuit pursuit;
            pursuit = (Pursuit)this.effects.get(i);
            pursuit.step();
            if (pursuit.paused) {
                this.effects.remove(pursuit);
                --i;
            }
        }

    }

    /**
     * Does nothing during the animation. With virtual keys, action 0 moves the selection back and
     * action 2 moves it forward, and each action is consumed. The new index goes through
     * UiRenderer.clampIndex with the last index, size - 1.
     */
    public void activateSlot() {
        if (this.state == 1) {
            return;
        }
        if (this.controls != null) {
            final int size = this.controls.size();
            if (GameMain.usesVirtualKeys() && size > 0) {
                final int selectedIndex = this.selectedIndex;
                if (GameMain.isActionDown(0)) {
                    --this.selectedIndex;
                    GameMain.clearAction(0);
                }
                else if (GameMain.isActionDown(2)) {
                    ++this.selectedIndex;
                    GameMain.clearAction(2);
                }
                this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, size - 1, false);
                // A control with an empty label cannot stay selected, so the selection falls back
                // to index 0.
                if (((MenuItem)this.controls.get(this.selectedIndex)).label.length() == 0) {
                    this.selectedIndex = 0;
                }
                // Hover flags are rewritten only when the selection changed, so the hover set in
                // setup survives until the first move.
                if (selectedIndex != this.selectedIndex && GameMain.usesVirtualKeys()) {
                    for (int i = 0; i < size; ++i) {
                        final MenuItem menuItem;
                        (menuItem = (MenuItem)this.controls.get(i)).hovered = i == this.selectedIndex;
                    }
                }
            }
        }
        if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            // The index is checked against size because controls shrink from three buttons to two
            // after the merge, and are empty during it.
            if (this.controls != null && this.selectedIndex < this.controls.size()) {
                ((MenuItem)this.controls.get(this.selectedIndex)).activate();
            }
        }
        // MenuScreen's own key handling runs after the dialog's.
        this.handleKeys();
    }

    /**
     * Lets each control process its own input, except during the animation.
     */
    public void updateSlots() {
        if (this.state == 1) {
            return;
        }
        if (this.controls != null) {
            for (int i = 0; i < this.controls.size(); ++i) {
                ((MenuItem)this.controls.get(i)).updateInput();
            }
        }
    }

    public static void noop() {}

    static {
        // Runs once when the class is loaded.
        Static.regClass(100);
        initStatics();
    }

    public static void initStatics() {
        IntRegistry.addValue(46);
        noop();
    }

    /**
     * Drops the static reference; the dialog object itself is not reset.
     */
    public static void clearInstance() {
        instance = null;
    }
}
