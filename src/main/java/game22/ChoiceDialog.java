/*
 * Runs a combine dialog with a column of material slots on the left, one result slot on the right,
 * and wrapped text above them. setup lays out the slots and buttons, and select puts the chosen
 * item in slot 0, scales the material counts and sets state to 1. Each frame, reset plays an
 * effect from every material slot to the result slot and then swaps the buttons to continue and
 * close. Button actions arrive in handleDrag under the same integer codes (0 to 4) that setup and
 * the input dialog give their buttons. The fields state, timer, deadline, quantity and items are
 * shared by these steps.
 */
package game22;

public final class ChoiceDialog extends MenuScreen {
    /**
     * Index 0 is the result slot. Indices 1 and up are the materials, drawn in the left column.
     */
    private Item[] pieces; // Mảng các vật phẩm
    private int rowHeight; // Khoảng cách giữa các dòng vật phẩm
    /**
     * Each row holds the top-left x and y of the matching slot in pieces.
     */
    private int[][] positions; // Vị trí các vật phẩm
    private DialogBox input; // Hộp nhập số lượng
    /**
     * Holds the buttons that are drawn and navigated right now; it is null until setup runs and is
     * refilled when the animation ends.
     */
    private ObjectList items; // UI element
    /**
     * Each frame reset steps these and removes the ones that report blocked; drawInfo draws them
     * outside the dialog clip.
     */
    private ObjectList effects; // Hiệu ứng animation
    private ButtonWidget closeButton;
    private ButtonWidget rightButton;
    private ButtonWidget leftButton;
    private ButtonWidget centerButton;
    /**
     * Kept between 190 and 210 by setup.
     */
    private int width;
    private int optionSize; // Kích thước ô
    private int height;
    private int left;
    private int top;
    private int selectedIndex; // Index được chọn
    private String[] lines; // Dòng text
    /**
     * Multiplies the material counts shown in drawInfo and is sent with the combine request;
     * several steps put it back to 1.
     */
    private short quantity; // Số lượng dùng
    public static ChoiceDialog instance;
    private int state; // Trạng thái (0: Idle, 1: Animation, 2: Done)
    private int timer; // Thời gian đếm
    /**
     * A value of 0 means the material effects have not been spawned yet in state 1.
     */
    private int deadline; // Deadline thời gian

    static {
        Static.regClass(100);
        cinitclone();
    }

    /**
     * effects is created here rather than in setup so that reset and drawInfo can iterate it on
     * any instance.
     */
    public ChoiceDialog() {
        this.effects = new ObjectList((byte) 0);
        this.quantity = 1;
        this.state = 0;
        this.timer = 0;
        this.deadline = 0;
    }

    /**
     * Thiết lập các vật phẩm ban đầu
     * @param text: dòng text
     * @param byteArray: mảng vật phẩm
     */
    public final void setup(final String text, final Item[] byteArray) {
        // An empty array leaves every earlier layout field untouched, because slot 0 must exist
        // for the position code below.
        if (byteArray.length == 0) return;
        this.pieces = byteArray;
        this.items = new ObjectList();

        // These three buttons are added in this order, so selectedIndex 0 is the quantity button;
        // centerButton is only added after the animation.
        this.leftButton = new ButtonWidget(GameTextTable.quantityLabel, 3, this);
        this.items.add(this.leftButton);

        this.rightButton = new ButtonWidget(GameTextTable.combineLabel, 1, this);
        this.items.add(this.rightButton);

        this.closeButton = new ButtonWidget(GameTextTable.closeLabel, 0, this);
        this.items.add(this.closeButton);

        this.centerButton = new ButtonWidget(GameTextTable.continueCombineLabel, 4, this);

        // A 176-pixel screen gives a width of 190, and a 240-pixel screen gives 210.
        this.width = GameCanvas.screenWidth;
        if (this.width > 210) this.width = 210;
        if (this.width < 190) this.width = 190;

        this.rowHeight = 40;
        this.optionSize = 28;
        // After clamping, the 28-pixel slot is used only when the width is exactly 210; every
        // narrower dialog gets 20.
        if (this.width < 210) this.optionSize = 20;

        this.lines = FontRenderer.normalFont.wrapText(text, this.width - 20);
        // Text rows plus a title row, 40 pixels per extra material row, and a button row plus
        // padding; for example, 2 text lines and 3 pieces give 3 rowHeights + 80 + defaultHeight +
        // 40.
        this.height = MainCanvas.rowHeight * (this.lines.length + 1) + (byteArray.length - 1) * this.rowHeight + 
                      ButtonWidget.defaultHeight + 40;
        if (MainCanvas.shouldShowSoftKeys()) this.height += ButtonWidget.defaultHeight;

        this.left = GameCanvas.centerX - this.width / 2;
        // Centres the box vertically and then lifts it 5 pixels.
        this.top = GameCanvas.centerY - this.height / 2 - 5;

        int centerX = this.left + this.width / 2;
        int itemsTop = this.top + this.lines.length * MainCanvas.rowHeight + MainCanvas.rowHeight + 15;

        this.positions = new int[byteArray.length][2];
        // With width 210 and slot 28, the result slot sits at left + 143 and the materials at left
        // + 39, the right and left quarters of the box.
        this.positions[0][0] = centerX + this.width / 4 - this.optionSize / 2;
        // The product is taken before the division, so with 3 pieces the result is at itemsTop +
        // 40, halfway between materials at itemsTop + 20 and itemsTop + 60.
        this.positions[0][1] = itemsTop + (byteArray.length - 1) * this.rowHeight / 2;

        for (int index = 1; index < byteArray.length; index++) {
            this.positions[index][0] = centerX - this.width / 4 - this.optionSize / 2;
            this.positions[index][1] = itemsTop + (index - 1) * this.rowHeight + this.rowHeight / 2;
        }

        this.selectedIndex = 0;

        if (!MainCanvas.shouldShowSoftKeys()) {
            // Without soft keys, quantity and combine sit side by side at the bottom, and close
            // becomes an icon-only button in the top-right corner.
            this.leftButton.configure(this.left + this.width / 2 - ButtonWidget.defaultWidth / 2 - 10, 
                                     this.top + this.height - ButtonWidget.defaultHeight / 2 - 5, null, this.leftButton.label);
            this.rightButton.configure(this.left + this.width / 2 + ButtonWidget.defaultWidth / 2 + 10, 
                                      this.top + this.height - ButtonWidget.defaultHeight / 2 - 5, null, this.rightButton.label);
            this.closeButton.configure(this.left + this.width - 10, this.top + 20, GamePanel.buttonA, "");
        } else {
            // With soft keys, the button row moves up by one button height and close gets a text
            // label under it; selectedButton is inherited from MenuScreen.
            this.leftButton.configure(this.left + this.width / 2 - ButtonWidget.defaultWidth / 2 - 10, 
                                     this.top + this.height - ButtonWidget.defaultHeight / 2 - 10 - ButtonWidget.defaultHeight, 
                                     null, this.leftButton.label);
            this.leftButton.hovered = true;
            this.rightButton.configure(this.left + this.width / 2 + ButtonWidget.defaultWidth / 2 + 10, 
                                      this.top + this.height - ButtonWidget.defaultHeight / 2 - 10 - ButtonWidget.defaultHeight, 
                                      null, this.rightButton.label);
            this.closeButton.configure(this.left + this.width / 2, this.top + this.height + 
                                      ButtonWidget.defaultHeight / 2 - 10 - ButtonWidget.defaultHeight, null, this.closeButton.label);
            this.leftButton.hovered = true;
            this.selectedButton = this.closeButton;
        }

        // Lets a reused dialog start idle with a multiplier of 1.
        this.state = 0;
        this.quantity = 1;
    }

    /**
     * Chọn vật phẩm từ danh sách
     * @param item: vật phẩm được chọn
     * @param mode: 0 = nhân theo số lượng của vật phẩm được chọn, khác = nhân theo quantity
     */
    public final void select(final Item item, final byte mode) {
        if (this.pieces != null && this.pieces.length > 0) {
            // Setting chosen hides slot 0's icon in drawInfo until reset clears it when the
            // effects finish.
            this.pieces[0] = item;
            this.pieces[0].chosen = true;

            for (int index = 1; index < this.pieces.length; index++) {
                // In mode 0, a chosen item with quantity 3 turns a material count of 5 into 15.
                // The product is narrowed to short, so it wraps past 32767.
                if (mode == 0) {
                    this.pieces[index].quantity = (short)(this.pieces[index].quantity * this.pieces[0].quantity);
                } else {
                    this.pieces[index].quantity = (short)(this.pieces[index].quantity * this.quantity);
                }
            }
        }
        // Starts the animation even when pieces is null; reset then advances it every frame.
        this.state = 1;
    }

    public final void handleDrag(final int type, final int param) {
        switch (type) {
            // Close returns to the screen below this one, or opens the chat box if there is none.
            case 0:
                if (previous != null) {
                    previous.enterFrom(previous.previous);
                } else {
                    MainCanvas.chatBox.open();
                }
                return;

            case 1:
                // Refuses to send a combine request unless the multiplier is positive.
                if (this.quantity <= 0) {
                    MainCanvas.showAlert(GameTextTable.noCombineAmountMessage);
                    return;
                }
                MainCanvas.closeAllScreens();
                MainCanvas.showPrompt(GameTextTable.waitMessage, true);
                // Sends the result item's id and type together with the multiplier.
                PacketSender3.getInstance().sendFiveField((byte) 1, (byte) 1, this.pieces[0].itemId, this.pieces[0].type, this.quantity);
                break;

            // Confirm from the quantity input dialog; text that is not a number, including empty
            // text, also gives 1.
            case 2:
                if (this.pieces[0] == null) return;
                short amount;
                try {
                    // The value is checked before the short cast: amounts outside 1..32767 become 1.
                    int parsed = Integer.parseInt(this.input.inputField.getText());
                    if (parsed <= 0 || parsed > Short.MAX_VALUE) parsed = 1;
                    amount = (short) parsed;
                } catch (Exception ex) {
                    amount = 1;
                }
                this.quantity = amount;
                MainCanvas.closeAllScreens();
                break;

            case 3:
                // The dialog's confirm button carries code 2, so confirming lands in case 2 above;
                // making it currentScreen also stops reset from handling this dialog's input.
                this.input = MainCanvas.createInputDialog(GameTextTable.combineAmountPrompt, 
                                                         new ButtonWidget(GameTextTable.confirmLabel, 2, 0, this), 
                                                         GameTextTable.combineMaterialLabel);
                MainCanvas.currentScreen = this.input;
                return;

            case 4:
                // Continue sends a request whose fields are all fixed zeros.
                MainCanvas.closeAllScreens();
                PacketSender3.getInstance().sendFiveField((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;

            default:
                super.handleDrag(type, param);
        }
    }

    public final void drawInfo(final Painter g) {
        int y = this.top;
        // The screen below is drawn first so that the dialog appears on top of it.
        if (previous != null) previous.drawInfo(g);
        
        MainCanvas.resetClip(g);
        InterfaceDrawer.drawPanelFrame(g, GameCanvas.centerX - this.width / 2, y, this.width, this.height, 0);
        GameMapScreen.paintHud(g, -GameMapScreen.hudOffsetX + 8, -GameMapScreen.hudOffsetY + 3);

        // Limits title, text, slots and buttons to the dialog's columns; the clip is reset before
        // effects so they can be drawn past it.
        g.setClip(GameCanvas.centerX - this.width / 2, 0, this.width, GameCanvas.screenHeight);
        y += 12;
        g.setColor(-2573687);
        g.fillRoundRect(this.left + 10, y, this.width - 20, 16);
        y += 3;
        FontRenderer.captionFont.drawText(g, GameTextTable.combineMaterialLabel, this.left + this.width / 2, y, 2);
        y = y + MainCanvas.rowHeight;

        for (int lineIndex = 0; lineIndex < this.lines.length; lineIndex++) {
            FontRenderer.normalFont.drawText(g, this.lines[lineIndex], GameCanvas.screenWidth / 2, y + 10, 2);
            y += MainCanvas.rowHeight;
        }

        if (this.state == 0) {
            // The first frame that needs the arrow only loads it, so the arrow appears from the
            // next frame on.
            if (InterfaceDrawer.spriteSlot16 == null) {
                InterfaceDrawer.spriteSlot16 = Picture.loadFromResource("/interface/muiten.png");
            } else {
                g.drawImage(InterfaceDrawer.spriteSlot16, this.left + this.width / 2, this.positions[0][1] + this.optionSize / 2, 3);
            }
        }

        for (int slot = 0; slot < this.positions.length; slot++) {
            InterfaceDrawer.drawSlotFrame(g, this.positions[slot][0], this.positions[slot][1], 
                                         this.optionSize, this.optionSize, (byte) 1, 3);
            // Icons are drawn only for pieces not marked chosen, which hides materials once their
            // effects start and hides the result until the end.
            if (this.pieces[slot] != null && !this.pieces[slot].chosen) {
                this.pieces[slot].drawIcon(g, this.positions[slot][0] + this.optionSize / 2, 
                                          this.positions[slot][1] + this.optionSize / 2, this.optionSize - 1);
                // The count shown is the piece quantity times the multiplier; with quantity 4 and
                // a multiplier of 3 it shows 12.
                this.pieces[slot].drawWithQuantity(g, this.positions[slot][0] + this.optionSize / 2, 
                                                this.positions[slot][1] + this.optionSize / 2, this.optionSize, 
                                                this.pieces[slot].iconFrame, 
                                                (short)(this.pieces[slot].quantity * this.quantity));
            }
        }

        if (this.items != null) {
            for (int index = 0; index < this.items.size(); index++) {
                ButtonWidget btn = (ButtonWidget) this.items.get(index);
                btn.drawButton(g, btn.posX, btn.posY);
            }
        }

        MainCanvas.resetClip(g);

        for (int index = 0; index < this.effects.size(); index++) {
            PathSteerer effect = (PathSteerer) this.effects.get(index);
            // Effects with a negative frameDelay are stepped but not drawn yet.
            if (effect.frameDelay >= 0) effect.draw(g);
        }
    }

    public final void reset() {
        // The screen underneath keeps updating while this dialog is open.
        if (previous != null) previous.reset();

        // Input is processed only while no other screen, such as the quantity prompt, is current.
        if (MainCanvas.currentScreen == null) {
            this.activateCurrent();
            this.updateWidgets();
        }

        if (state == 1) {
            this.timer++;

            // Until the effects spawn, the buttons are removed and the multiplier is reset, which
            // blocks input during the animation.
            if (this.deadline == 0) {
                this.items.clear();
                this.quantity = 1;

                // The timer starts at 0, so the effects spawn on the 10th frame of state 1.
                if (this.timer % 10 == 0) {
                    for (int i = 1; i < this.positions.length; i++) {
                        this.effects.add(WorldScreen.createEffect((short) 78, 0, 
                                                            this.positions[i][0] + this.optionSize / 2, 
                                                            this.positions[i][1] + this.optionSize / 2, 
                                                            this.positions[0][0] + this.optionSize / 2, 
                                                            this.positions[0][1] + this.optionSize / 2));
                        this.pieces[i].chosen = true;
                    }
                    // With width 210 this gives 10 + 11 + 13 = 34; with width 190 it gives 10 + 11
                    // + 11 = 32.
                    this.deadline = this.timer + 11 + this.width / 2 / 8;
                }
            } else if (this.timer >= this.deadline) {
                // The final effect starts and ends at the result slot's centre.
                this.effects.add(WorldScreen.createEffect((short) 53, 0, 
                                                         this.positions[0][0] + this.optionSize / 2, 
                                                         this.positions[0][1] + this.optionSize / 2, 
                                                         this.positions[0][0] + this.optionSize / 2, 
                                                         this.positions[0][1] + this.optionSize / 2));
                this.state = 2;
                this.timer = 0;
                this.deadline = 0;
                this.quantity = 1;
                
                if (this.pieces != null && this.pieces.length > 0) {
                    // Shows the result icon again; the material pieces stay chosen and remain
                    // hidden.
                    this.pieces[0].chosen = false;
                }
                
                this.items.clear();
                this.items.add(this.centerButton);
                this.items.add(this.closeButton);
                this.selectedIndex = 0;

                // Without soft keys, only continue is moved, to bottom centre, and close keeps its
                // corner spot from setup.
                if (!MainCanvas.shouldShowSoftKeys()) {
                    this.centerButton.configure(this.left + this.width / 2, 
                                               this.top + this.height - ButtonWidget.defaultHeight / 2 - 5, 
                                               null, this.centerButton.label);
                } else {
                    this.centerButton.configure(this.left + this.width / 2 - ButtonWidget.defaultWidth / 2 - 10, 
                                               this.top + this.height - 10 - ButtonWidget.defaultHeight, 
                                               null, this.centerButton.label);
                    this.centerButton.hovered = true;
                    this.closeButton.configure(this.left + this.width / 2 + ButtonWidget.defaultWidth / 2 + 10, 
                                              this.top + this.height - 10 - ButtonWidget.defaultHeight, 
                                              null, this.closeButton.label);
                }
            }
        }

        for (int i = 0; i < this.effects.size(); i++) {
            PathSteerer effect;
            (effect = (PathSteerer) this.effects.get(i)).step();

            if (effect.blocked) {
                this.effects.remove(effect);
                // Decrementing the index after a removal makes the loop visit the element that
                // moved into this index.
                i--;
            }
        }
    }

    /**
     * Xử lý input và cập nhật selected button
     */
    public final void activateCurrent() {
        // Navigation and activation are ignored while the animation runs.
        if (state == 1) return;

        if (this.items != null) {
            int count = this.items.size();

            if (MainCanvas.shouldShowSoftKeys() && count > 0) {
                int previousIndex = this.selectedIndex;

                // Each group flag is cleared after use, so one press moves the selection one step.
                if (MainCanvas.isGroupPressed(0)) {
                    this.selectedIndex--;
                    MainCanvas.clearGroup(0);
                } else if (MainCanvas.isGroupPressed(2)) {
                    this.selectedIndex++;
                    MainCanvas.clearGroup(2);
                }

                this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, count - 1, false);
                // If the selected button has an empty label, the selection goes back to the first
                // button.
                if (((ButtonWidget) this.items.get(this.selectedIndex)).label.length() == 0) {
                    this.selectedIndex = 0;
                }

                // Hover flags are rewritten only when the index actually changed.
                if (previousIndex != this.selectedIndex && MainCanvas.shouldShowSoftKeys()) {
                    for (int i = 0; i < count; i++) {
                        ButtonWidget btn = (ButtonWidget) this.items.get(i);
                        btn.hovered = (i == this.selectedIndex);
                    }
                }
            }
        }

        // Key 5 is cleared before the button fires so that it triggers once; it works with or
        // without soft keys, activating whichever button selectedIndex points at.
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyPressedAt(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((ButtonWidget) this.items.get(this.selectedIndex)).activate();
            }
        }

        this.updateLayout();
    }

    public final void updateWidgets() {
        // Each button updates its own input state only outside the animation.
        if (state == 1) return;
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                ((ButtonWidget) this.items.get(i)).updateInput();
            }
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        ClassInitializer.ensureInit(46);
        initStatics();
    }

    /**
     * Drops the static reference held in instance.
     */
    public static void clears() {
        instance = null;
    }
}
