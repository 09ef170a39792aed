/*
 * Runs a modal combine dialog drawn over its parent screen: showDialog lays out a main slot on the
 * right with material slots stacked on the left, and builds the first button set. Button actions
 * come back through handleAction. Action 3 opens a quantity prompt, whose confirm (action 2)
 * stores the multiplier, and action 1 sends the combine request. setMainItem later fills the main
 * slot, scales material counts and sets state 1. tick then plays a fly-in animation, switches to
 * state 2 with continue and close buttons, and advances the overlays that paint draws. The state
 * field shared by tick, paint, handleInput and resetEntries decides which phase runs.
 */
package game16;

final public class ItemDialog
extends Screen2
{
    /**
     * Phase: 0 means materials are shown with the arrow, 1 means the animation is running and
     * input is ignored, and 2 means the result is shown with continue and close buttons.
     */
    private int state = 0;
    /**
     * Frame counter used only while state is 1, reset to 0 when the animation ends.
     */
    private int tick = 0;
    /**
     * Stays 0 until the fly-in overlays are spawned, then holds the tick at which the animation
     * finishes.
     */
    private int phaseEnd = 0;
    /**
     * Index 0 is the main (result) slot; indexes 1 and up are the materials.
     */
    private Item[] items;
    private int selectedButton;
    private int rowSpacing;
    /**
     * Per slot, [0] is the left x and [1] the top y of the cell, in the same order as items.
     */
    private int[][] rowPositions;
    private int cellSize;
    private ItemList buttons;
    /**
     * Live animation overlays, advanced in tick and removed once finished.
     */
    private ItemList effects = new ItemList((byte)0);
    private Widget cancelButton;
    private Widget noButton;
    private Widget yesButton;
    private Widget retryButton;
    private MessageDialog textInput;
    private int dialogWidth;
    private int dialogX;
    private int dialogY;
    private int dialogHeight;
    /**
     * Quantity typed into the prompt; it is sent with the combine request and scales every
     * displayed count.
     */
    private short multiplier = 1;
    private String[] messageLines;
    public static ItemDialog instance;

    public final void showDialog(String title, Item[] items) 
    {
        // An empty array leaves the dialog unchanged, because rowPositions[0] below needs at least
        // one slot.
        if (items.length == 0) return;

        this.items = items;
        this.buttons = new ItemList();

        // Action 3 opens the quantity prompt; action 1 on the next button sends the combine
        // request.
        this.yesButton = new Widget(
            (String)UiText.QuantityLabel,
            3,
            (Screen2)this);
        this.buttons.add(this.yesButton);

        this.noButton = new Widget(
            (String)UiText.CombineButton,
            1,
            (Screen2)this);
        this.buttons.add(this.noButton);
        // Action 0 closes and action 4 continues; neither is in the button list until state 2.
        this.cancelButton = new Widget((String)UiText.CloseButton, 0, (Screen2)this);
        this.retryButton = new Widget((String)UiText.ContinueCombineButton, 4, (Screen2)this);
        this.dialogWidth = GameCanvas.screenWidth;
        // Clamps the width to 190..210, so cellSize is 28 only when the screen is at least 210
        // wide.
        if (this.dialogWidth > 210) this.dialogWidth = 210;
        if (this.dialogWidth < 190) this.dialogWidth = 190;

        this.rowSpacing = 40;
        this.cellSize = 28;
        if (this.dialogWidth < 210) this.cellSize = 20;

        this.messageLines = Fonts.FontRenderer.wrapText(title, this.dialogWidth - 20);

        // With 2 text lines and 3 items this is 3 line heights, plus 80 for the two row gaps, one
        // button height and a 40 margin.
        this.dialogHeight = (this.messageLines.length + 1) * GameCanvas2.lineHeight + (items.length - 1) * this.rowSpacing + Widget.defaultHeight + 40;
        if (GameCanvas2.canUseTouch()) {
            this.dialogHeight += Widget.defaultHeight;
        }

        this.dialogX = GameCanvas.centerX - this.dialogWidth / 2;
        this.dialogY = GameCanvas.centerY - this.dialogHeight / 2 - 5;

        int centerXPos = this.dialogX + this.dialogWidth / 2;
        int firstY = this.dialogY + (this.messageLines.length + 1) * GameCanvas2.lineHeight + 15;

        this.rowPositions = new int[items.length][2];

        // The main slot sits a quarter width right of centre and is vertically centred on the
        // material column. With width 210, cell 28 and 3 items it lands at x = centre+38 and y =
        // firstY+40.
        this.rowPositions[0][0] = centerXPos + this.dialogWidth / 4 - this.cellSize / 2;
        this.rowPositions[0][1] = firstY + (items.length - 1) * this.rowSpacing / 2;

        for (int index = 1; index < items.length; ++index) {
            this.rowPositions[index][0] = centerXPos - this.dialogWidth / 4 - this.cellSize / 2;
            // Material i takes row i-1 and is offset by half a spacing. With 3 items, slot 1 is at
            // firstY+20 and slot 2 at firstY+60, at x = centre-66 for width 210.
            this.rowPositions[index][1] = firstY + (index - 1) * this.rowSpacing + this.rowSpacing / 2;
        }

        this.selectedButton = 0;

        if (!GameCanvas2.canUseTouch()) {
            this.yesButton.configure(this.dialogX + this.dialogWidth / 2 - Widget.defaultWidth / 2 - 10, this.dialogY + this.dialogHeight - Widget.defaultHeight / 2 - 5, null, this.yesButton.text);
            this.noButton.configure(this.dialogX + this.dialogWidth / 2 + Widget.defaultWidth / 2 + 10, this.dialogY + this.dialogHeight - Widget.defaultHeight / 2 - 5, null, this.noButton.text);
            // Without touch the close widget gets empty text at the top-right corner. handleInput
            // skips entries whose text is empty.
            this.cancelButton.configure(this.dialogX + this.dialogWidth - 10, this.dialogY + 20, MenuPanel.fontNormal, "");
        } else {
            this.yesButton.configure(this.dialogX + this.dialogWidth / 2 - Widget.defaultWidth / 2 - 10, this.dialogY + this.dialogHeight - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.yesButton.text);
            this.yesButton.hovered = true;
            this.noButton.configure(this.dialogX + this.dialogWidth / 2 + Widget.defaultWidth / 2 + 10, this.dialogY + this.dialogHeight - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.noButton.text);
            this.cancelButton.configure(this.dialogX + this.dialogWidth / 2, this.dialogY + this.dialogHeight + Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.cancelButton.text);
            this.yesButton.hovered = true;
            // In this branch every button is raised one button height to make room for the close
            // button under them.
            this.defaultButton = this.cancelButton;
        }

        this.state = 0;
        this.multiplier = 1;
    }

    public final void setMainItem(Item mainItem, byte action) {
        // Every material count is multiplied, by the main item's count when action is 0 and by the
        // current multiplier otherwise. The short cast keeps only the low 16 bits of a large
        // product.
        if (this.items != null && this.items.length > 0) {
            this.items[0] = mainItem;
            // Marking the main item selected hides it in paint until the animation reveals it.
            this.items[0].selected = true;

            for (int index = 1; index < this.items.length; ++index) {
                if (action == 0) {
                    this.items[index].count = (short)(this.items[index].count * this.items[0].count);
                    continue;
                }
                this.items[index].count = (short)(this.items[index].count * this.multiplier);
            }
        }

        // Starts the animation whether or not items were set.
        this.state = 1;
    }

    public final void handleAction(int actionId, int panelId) {
        switch (actionId) {
            case 0: {
                if (this.parent != null) {
                    // Returns to the screen this dialog was opened from, passing that screen's own
                    // parent.
                    this.parent.openFrom(this.parent.parent);
                    return;
                }
                GameCanvas2.messageBox.initResources();
                return;
            }
            case 1: {
                // Shows a notice and sends nothing when no positive multiplier is set.
                if (this.multiplier <= 0) {
                    GameCanvas2.showNotice((String)UiText.NoCombineAmountMsg);
                } else {
                    GameCanvas2.closeAllDialogs();
                    GameCanvas2.showLoading((String)UiText.PleaseWaitMsg, true);
                    PacketSender.getInstance().sendTwoBytesShortByteShort((byte)1, (byte)1, this.items[0].key, this.items[0].category, this.multiplier);
                }
                return;
            }
            case 2: {
                short inputValue;
                if (this.items[0] == null) return;

                try {
                    // The parsed int is cast to short, so 70000 becomes 4464. Zero, negatives and
                    // text that is not a number all fall back to 1.
                    inputValue = (short)Integer.parseInt(this.textInput.inputField.getText());
                    if (inputValue <= 0) inputValue = 1;
                }
                catch (Exception e) {
                    inputValue = 1;
                }
                this.multiplier = inputValue;
                GameCanvas2.closeAllDialogs();
                return;
            }
            case 3: {
                // The prompt's confirm widget carries action 2, which routes the typed value back
                // to this class.
                this.textInput = GameCanvas2.createPrompt((String)UiText.CombineAmountPrompt, new Widget((String)UiText.ConfirmButton, 2, 0, this), (String)UiText.CombineMaterialTitle);
                GameCanvas2.activeDialog = this.textInput;
                return;
            }
            case 4: {
                GameCanvas2.closeAllDialogs();
                PacketSender.getInstance().sendTwoBytesShortByteShort((byte)1, (byte)4, (short)0, (byte)0, (short)0);
                return;
            }
        }
        // Action ids not handled here go to Screen2.
        super.handleAction(actionId, panelId);
    }

    @Override
    public final void paint(Painter g2) {
        if (this.parent != null) {
            // Paints the parent first so the dialog appears on top of it.
            this.parent.paint(g2);
        }
        GameCanvas2.setClipToScreen(g2);
        int currentY = this.dialogY;
        Draw.drawPanel(g2, GameCanvas.centerX - this.dialogWidth / 2, currentY, this.dialogWidth, this.dialogHeight, 0);
        GameScreen2.drawHudControls(g2, - GameScreen2.buttonX + 8, - GameScreen2.buttonBaseY + 3);
        // Clips to the dialog's column so text and slots stay inside its width.
        g2.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
        currentY += 12;
        g2.setColor(-2573687);
        g2.fillRoundRect(this.dialogX + 10, currentY, this.dialogWidth - 20, 16);
        currentY += 3;
        Fonts.titleFont.drawCentered(g2, (String)UiText.CombineMaterialTitle, this.dialogX + this.dialogWidth / 2, currentY, 2);
        currentY += GameCanvas2.lineHeight;
        for (int index = 0; index < this.messageLines.length; ++index) {
            Fonts.FontRenderer.drawCentered(g2, this.messageLines[index], GameCanvas.screenWidth / 2, currentY + 10, 2);
            currentY += GameCanvas2.lineHeight;
        }
        if (this.state == 0) {
            // The arrow image is loaded on first use and drawn from the next frame on.
            if (Draw.arrowImage == null) {
                Draw.arrowImage = ScaledImage.loadScaled("/interface/muiten.png");
            } else {
                g2.drawImage(Draw.arrowImage, this.dialogX + this.dialogWidth / 2, this.rowPositions[0][1] + this.cellSize / 2, 3);
            }
        }
        for (int index = 0; index < this.rowPositions.length; ++index) {
            Draw.drawSlotFrame(g2, this.rowPositions[index][0], this.rowPositions[index][1], this.cellSize, this.cellSize, (byte)1, 3);
            // Every slot frame is drawn, but the item is skipped when it is null or marked
            // selected, which hides it during the animation.
            if (this.items[index] == null || this.items[index].selected) continue;
            this.items[index].drawSprite(g2, this.rowPositions[index][0] + this.cellSize / 2, this.rowPositions[index][1] + this.cellSize / 2, this.cellSize - 1);
            // The count shown is count times multiplier, narrowed to short.
            this.items[index].drawItem(g2, this.rowPositions[index][0] + this.cellSize / 2, this.rowPositions[index][1] + this.cellSize / 2, this.cellSize, this.items[index].subType, (short)(this.items[index].count * this.multiplier));
        }
        if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); ++index) {
                Widget w = (Widget)this.buttons.get(index);
                w.draw(g2, w.posX, w.posY);
            }
        }
        // Overlays are drawn after the clip is reset, so they can extend past the dialog's column.
        GameCanvas2.setClipToScreen(g2);
        for (int index = 0; index < this.effects.size(); ++index) {
            SteeringAgent overlay = (SteeringAgent)this.effects.get(index);
            if (overlay.layer < 0) continue;
            overlay.drawBackground(g2);
        }
    }

    public final void tick() {
        if (this.parent != null) {
            this.parent.tick();
        }
        // Input is handled only when no other dialog, such as the quantity prompt, is active.
        if (GameCanvas2.activeDialog == null) {
            this.handleInput();
            this.resetEntries();
        }
        // state 1: materials fly into the main slot, then the dialog switches to state 2
        if (this.state == 1) {
            ++this.tick;
            // First phase: on the tenth tick one overlay flies from each material slot to the main
            // slot, and the materials are hidden.
            if (this.phaseEnd == 0) {
                this.buttons.clear();
                this.multiplier = 1;
                if (this.tick % 10 == 0) {
                    for (int index = 1; index < this.rowPositions.length; ++index) {
                        this.effects.add(GameScene2.createOverlayFull((short)78, 0, this.rowPositions[index][0] + this.cellSize / 2, this.rowPositions[index][1] + this.cellSize / 2, this.rowPositions[0][0] + this.cellSize / 2, this.rowPositions[0][1] + this.cellSize / 2));
                        this.items[index].selected = true;
                    }
                    // The end tick waits for the flight across half the dialog. For width 210 it
                    // is 10 + 11 + 105/8 = 34, and for width 190 it is 32.
                    this.phaseEnd = this.tick + 11 + this.dialogWidth / 2 / 8;
                }
            } else if (this.tick >= this.phaseEnd) {
                // Spawns a second overlay on the main slot, then switches to state 2 and shows the
                // main item again.
                this.effects.add(GameScene2.createOverlayFull((short)53, 0, this.rowPositions[0][0] + this.cellSize / 2, this.rowPositions[0][1] + this.cellSize / 2, this.rowPositions[0][0] + this.cellSize / 2, this.rowPositions[0][1] + this.cellSize / 2));
                this.state = 2;
                this.tick = 0;
                this.phaseEnd = 0;
                this.multiplier = 1;
                if (this.items != null && this.items.length > 0) {
                    this.items[0].selected = false;
                }
                this.buttons.clear();
                // Continue and close replace the first button set; selectedButton is reset so it
                // stays in range.
                this.buttons.add((Object)this.retryButton);
                this.buttons.add((Object)this.cancelButton);
                this.selectedButton = 0;
                if (!GameCanvas2.canUseTouch()) {
                    this.retryButton.configure(this.dialogX + this.dialogWidth / 2, this.dialogY + this.dialogHeight - Widget.defaultHeight / 2 - 5, null, this.retryButton.text);
                } else {
                    this.retryButton.configure(this.dialogX + this.dialogWidth / 2 - Widget.defaultWidth / 2 - 10, this.dialogY + this.dialogHeight - 10 - Widget.defaultHeight, null, this.retryButton.text);
                    this.retryButton.hovered = true;
                    this.cancelButton.configure(this.dialogX + this.dialogWidth / 2 + Widget.defaultWidth / 2 + 10, this.dialogY + this.dialogHeight - 10 - Widget.defaultHeight, null, this.cancelButton.text);
                }
            }
        }

        for (int index = 0; index < this.effects.size(); ++index) {
            SteeringAgent overlay = (SteeringAgent)this.effects.get(index);
            overlay.advance();
            if (!overlay.finished) continue;
            // Stepping the index back after a removal keeps the next overlay from being skipped.
            this.effects.remove(overlay);
            --index;
        }
    }

    public final void handleInput() {
        if (this.state == 1) {
            return;
        }
        if (this.buttons != null) {
            int buttonCount = this.buttons.size();
            // Direction keys 0 and 2 move the selection by one per press, since each key is
            // cleared once read.
            if (GameCanvas2.canUseTouch() && buttonCount > 0) {
                int previousSelection = this.selectedButton;
                if (GameCanvas2.isDirectionKeyHeld(0)) {
                    --this.selectedButton;
                    GameCanvas2.clearDirectionKeys(0);
                } else if (GameCanvas2.isDirectionKeyHeld(2)) {
                    ++this.selectedButton;
                    GameCanvas2.clearDirectionKeys(2);
                }
                // The selection is clamped by Draw.clampIndex against the last index, and falls
                // back to 0 if it lands on an empty-text widget.
                this.selectedButton = Draw.clampIndex(this.selectedButton, buttonCount - 1, false);
                if (((Widget)this.buttons.get(this.selectedButton)).text.length() == 0) {
                    this.selectedButton = 0;
                }
                // Hover flags change only when the selection moved, so only the selected button is
                // highlighted.
                if (previousSelection != this.selectedButton && GameCanvas2.canUseTouch()) {
                    for (int index = 0; index < buttonCount; ++index) {
                        Widget button = (Widget)this.buttons.get(index);
                        if (index == this.selectedButton) {
                            button.hovered = true;
                            continue;
                        }
                        button.hovered = false;
                    }
                }
            }
        }
        if (GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            // Key 5 activates the selected button. The size check covers the empty list during the
            // animation.
            if (this.buttons != null && this.selectedButton < this.buttons.size()) {
                ((Widget)this.buttons.get(this.selectedButton)).activate();
            }
        }
        this.updateInput();
    }

    @Override
    public final void resetEntries() {
        // While animating, buttons get no input; in other states every listed button is given
        // input.
        if (this.state == 1) {
            return;
        }
        if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); ++index) {
                ((Widget)this.buttons.get(index)).handleInput();
            }
            return;
        }
    }

    public static void init() {
    }

    public static void cinitclone() {
        // Registers value 46 with Loader before running init.
        Loader.addValue(46);
        ItemDialog.init();
    }

    static {
        // Runs on class load: registers the class, then runs cinitclone.
        Static.regClass(100);
        ItemDialog.cinitclone();
    }

    public static void clears() {
        // Drops the static instance reference.
        instance = null;
    }
}
