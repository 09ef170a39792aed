/*
 * Shows a merge panel over its parent screen, with a result card in a right-hand slot and material
 * cards stacked on the left, plus buttons to pick a quantity, merge, close and, once merged,
 * repeat. open lays out the slots and buttons from the screen size, and onMouseUp dispatches
 * button ids, reads the quantity from an input dialog and sends merge requests through
 * PacketSender3. setPrimary installs the result card and moves the screen into state 1. In state
 * 1, update runs a frame-counted animation of effects flying from the materials to the result,
 * then switches to state 2 with a new button set. paint and update call the parent first, so the
 * panel runs and draws on top of it.
 */
package game17;

public final class ChoiceMenu extends Screen {
    /**
     * Index 0 is the result slot and every later index is a material; the same indices address
     * tokenPositions.
     */
    private Card[] tokens;
    private int rowSpacing;
    /**
     * Top-left x and y of each slot, filled by open; paint and update add tokenSize / 2 to reach
     * slot centers.
     */
    private int[][] tokenPositions;
    /**
     * Kept so that case 2 of onMouseUp can read the typed quantity after the dialog's confirm
     * widget fires.
     */
    private PopupPrompt inputDialog;
    private ObjectList buttons;
    /**
     * Steering effects spawned by the merge animation; update advances them and drops blocked
     * ones, and paint draws them.
     */
    private ObjectList effects = new ObjectList((byte) 0);
    private Widget cancelButton;
    private Widget noButton;
    private Widget yesButton;
    /**
     * Built by open but added to buttons only when the animation reaches state 2.
     */
    private Widget repeatButton;
    private int width;
    private int tokenSize;
    private int height;
    private int left;
    private int top;
    private int selectedIndex;
    private String[] lines;
    /**
     * The merge quantity: sent with the merge packet, multiplied into the displayed material
     * counts by paint, and reset to 1 by open and throughout the animation.
     */
    private short multiplier = 1;
    public static ChoiceMenu instance;

    /**
     * State 1 runs the merge animation and state 2 offers repeat and close; input handling and
     * hover updates are skipped while it is 1.
     */
    private int state = 0; // 0 - merge yes/no
    private int elapsed = 0;
    /**
     * Frame at which the result effect fires; 0 means the flying effects have not been spawned
     * yet.
     */
    private int deadline = 0;

    static {
        Static.regClass(100);
        cinitclone();
    }

    public final void open(String message, Card[] cards) {
        // An empty array returns before anything is assigned, so the previous tokens, buttons and
        // layout stay in place.
        if (cards.length == 0) {
            return;
        }

        this.tokens = cards;
        this.buttons = new ObjectList();
        // These ids come back as buttonId in onMouseUp: 3 opens the quantity dialog, 1 merges, 0
        // closes and 4 repeats.
        this.yesButton = new Widget(UiStrings.quantityLabel, 3, this);
        this.buttons.add(this.yesButton);
        this.noButton = new Widget(UiStrings.mergeLabel, 1, this);
        this.buttons.add(this.noButton);
        this.cancelButton = new Widget(UiStrings.closeLabel, 0, this);
        this.buttons.add(this.cancelButton);
        this.repeatButton = new Widget(UiStrings.mergeNextLabel, 4, this);

        this.width = TouchGameCanvas.screenWidth;
        // Clamps the width to 190..210, so a 240-wide screen gives 210 and a 176-wide one gives
        // 190; any clamped width below 210 shrinks the slots to 20 pixels.
        if (this.width > 210) this.width = 210;
        if (this.width < 190) this.width = 190;
        this.rowSpacing = 40;
        this.tokenSize = 28;
        if (this.width < 210) {
            this.tokenSize = 20;
        }

        this.lines = Fonts.bodyFont.wrapText(message, this.width - 20);
        // Covers the wrapped text plus a title line, one 40-pixel gap per material row after the
        // first, one button row and 40 pixels of padding.
        this.height = (this.lines.length + 1) * GameCanvas2.lineHeight + (cards.length - 1) * this.rowSpacing + Widget.defaultHeight + 40;
        if (GameCanvas2.isTouchControlOn()) {
            this.height += Widget.defaultHeight;
        }
        this.left = TouchGameCanvas.centerX - this.width / 2;
        this.top = TouchGameCanvas.centerY - this.height / 2 - 5;
        // This local holds the panel's center x, not a width.
        int width = this.left + this.width / 2;
        int firstTokenY = this.top + 15 + GameCanvas2.lineHeight * (this.lines.length + 1);
        this.tokenPositions = new int[cards.length][2];
        // The result slot sits on the right, the materials are stacked on the left
        this.tokenPositions[0][0] = width + this.width / 4 - this.tokenSize / 2;
        // Centers the result vertically on the material column: with three cards it sits at
        // firstTokenY + 40, between materials at +20 and +60.
        this.tokenPositions[0][1] = firstTokenY + (cards.length - 1) * this.rowSpacing / 2;

        for (int i = 1; i < cards.length; i++) {
            // Materials sit a quarter width left of center, and the result a quarter width right:
            // at width 210 with 28-pixel slots, x is center - 66 versus center + 38.
            this.tokenPositions[i][0] = width - this.width / 4 - this.tokenSize / 2;
            this.tokenPositions[i][1] = firstTokenY + (i - 1) * this.rowSpacing + this.rowSpacing / 2;
        }

        this.selectedIndex = 0;
        if (!GameCanvas2.isTouchControlOn()) {
            this.yesButton.setup(this.left + this.width / 2 - Widget.defaultWidth / 2 - 10, this.top + this.height - Widget.defaultHeight / 2 - 5, null, this.yesButton.label);
            this.noButton.setup(this.left + this.width / 2 + Widget.defaultWidth / 2 + 10, this.top + this.height - Widget.defaultHeight / 2 - 5, null, this.noButton.label);
            // Without touch, close becomes an image in the top-right corner with an empty label.
            this.cancelButton.setup(this.left + this.width - 10, this.top + 20, HudPanel.frameTop, "");
        } else {
            // In touch mode, yes and no move up one button height so that close fits centered in
            // the extra row added to the height.
            this.yesButton.setup(this.left + this.width / 2 - Widget.defaultWidth / 2 - 10, this.top + this.height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.yesButton.label);
            this.yesButton.hovered = true;
            this.noButton.setup(this.left + this.width / 2 + Widget.defaultWidth / 2 + 10, this.top + this.height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.noButton.label);
            this.cancelButton.setup(this.left + this.width / 2, this.top + this.height + Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.cancelButton.label);
            this.yesButton.hovered = true;
            this.defaultButton = this.cancelButton;
        }

        this.state = 0;
        // Only state and multiplier are reset here; elapsed and deadline are zeroed when an
        // animation ends.
        this.multiplier = 1;
    }

    public final void setPrimary(Card token, byte mode) {
        // The result is marked dirty so paint hides it until update clears the flag at the end of
        // the animation.
        if (this.tokens != null && this.tokens.length > 0) {
            this.tokens[0] = token;
            this.tokens[0].dirty = true;

            for (int i = 1; i < this.tokens.length; i++) {
                if (mode == 0) {
                    // Mode 0 scales each material by the result's count, for example 2 × 5 = 10;
                    // other modes scale by multiplier; the short cast wraps on overflow.
                    this.tokens[i].count = (short) (this.tokens[i].count * this.tokens[0].count);
                } else {
                    this.tokens[i].count = (short) (this.tokens[i].count * this.multiplier);
                }
            }
        }

        // Entering state 1 is what starts the animation in update, even when tokens is null.
        this.state = 1;
    }

    public final void onMouseUp(int buttonId, int param) {
        switch (buttonId) {
            case 0:
                if (this.parent != null) {
                    // Returns to the parent screen, passing the parent's own parent; with no
                    // parent it falls back to the main screen.
                    this.parent.open(this.parent.parent);
                } else {
                    GameCanvas2.mainScreen.activate();
                }
                return;
            case 1:
                // The dialog path forces multiplier to at least 1, so this check only trips if the
                // value was set some other way.
                if (this.multiplier <= 0) {
                    GameCanvas2.showMessage(UiStrings.noMergeAmountMessage);
                    return;
                }

                GameCanvas2.closeAllPopups();
                GameCanvas2.showToast(UiStrings.pleaseWaitMessage, true);
                // Sends the result card's code and type with the chosen quantity, after clearing
                // popups and showing a wait toast.
                PacketSender3.getInstance().sendFiveFields((byte) 1, (byte) 1, this.tokens[0].code, this.tokens[0].type, this.multiplier);
                return;
            case 2:
                if (this.tokens[0] == null) {
                    return;
                }

                short amount;
                try {
                    // The int is cast to short before the check, so 40000 wraps to -25536 and
                    // becomes 1, as do zero, negatives and unparsable text.
                    amount = (short) Integer.parseInt(this.inputDialog.inputField.getText());
                    if (amount <= 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }

                this.multiplier = amount;
                GameCanvas2.closeAllPopups();
                return;
            case 3:
                // The confirm widget uses id 2, so submitting the dialog lands in case 2.
                this.inputDialog = GameCanvas2.createDialog(
                        UiStrings.enterMergeAmountPrompt,
                        new Widget(UiStrings.confirmLabel, 2, 0, this),
                        UiStrings.mergeMaterialsLabel);
                GameCanvas2.overlayPopup = this.inputDialog;
                return;
            case 4:
                GameCanvas2.closeAllPopups();
                // Repeat sends subtype 4 with every other field zero.
                PacketSender3.getInstance().sendFiveFields((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;
            default:
                super.onMouseUp(buttonId, param);
        }
    }

    public final void paint(GraphicsWrapper g) {
        // The parent is painted first so the panel appears over it.
        if (this.parent != null) {
            this.parent.paint(g);
        }

        GameCanvas2.resetTranslation(g);
        int y = this.top;
        PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.width / 2, y, this.width, this.height, 0);
        Hud.drawTop(g, -Hud.buttonX + 8, -Hud.buttonY + 3);

        // Clips drawing to the panel's horizontal span across the full screen height.
        g.setClipArea(TouchGameCanvas.centerX - this.width / 2, 0, this.width, TouchGameCanvas.screenHeight);
        y += 12;
        g.setColor(-2573687);
        g.fillRoundRect(this.left + 10, y, this.width - 20, 16);
        y += 3;
        Fonts.titleFont.drawText(g, UiStrings.mergeMaterialsLabel, this.left + this.width / 2, y, 2);
        y += GameCanvas2.lineHeight;

        int i;
        for (i = 0; i < this.lines.length; i++) {
            Fonts.bodyFont.drawText(g, this.lines[i], TouchGameCanvas.screenWidth / 2, y + 10, 2);
            y += GameCanvas2.lineHeight;
        }

        if (this.state == 0) {
            // The arrow image is loaded lazily and drawn from the next frame on
            if (PanelRenderer.arrowImage == null) {
                PanelRenderer.arrowImage = Picture.loadFromResource("/interface/muiten.png");
            } else {
                g.drawImage(PanelRenderer.arrowImage, this.left + this.width / 2, this.tokenPositions[0][1] + this.tokenSize / 2, 3);
            }
        }

        for (i = 0; i < this.tokenPositions.length; i++) {
            PanelRenderer.drawSlotFrame(g, this.tokenPositions[i][0], this.tokenPositions[i][1], this.tokenSize, this.tokenSize, (byte) 1, 3);
            // Slot frames always draw, but a card draws only when present and not dirty, which
            // hides materials and the result during the animation.
            if (this.tokens[i] != null && !this.tokens[i].dirty) {
                this.tokens[i].drawFrame(g, this.tokenPositions[i][0] + this.tokenSize / 2, this.tokenPositions[i][1] + this.tokenSize / 2, this.tokenSize - 1);
                this.tokens[i].drawCard(
                        g,
                        this.tokenPositions[i][0] + this.tokenSize / 2,
                        this.tokenPositions[i][1] + this.tokenSize / 2,
                        this.tokenSize,
                        this.tokens[i].kind,
                        (short) (this.tokens[i].count * this.multiplier));
            }
        }

        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); j++) {
                Widget button;
                (button = (Widget) this.buttons.get(j)).draw(g, button.anchorX, button.anchorY);
            }
        }

        GameCanvas2.resetTranslation(g);

        Steering effect;
        for (int j = 0; j < this.effects.size(); j++) {
            // Only effects with a non-negative speedLimit are drawn.
            if ((effect = (Steering) this.effects.get(j)).speedLimit >= 0) {
                effect.drawDebug(g);
            }
        }
    }

    public final void update() {
        if (this.parent != null) {
            this.parent.update();
        }

        // Input and hover updates run only while no overlay popup, such as the quantity dialog, is
        // open.
        if (GameCanvas2.overlayPopup == null) {
            this.useQuickItem();
            this.updateWidgets();
        }

        if (this.state == 1) {
            this.elapsed++;
            // While deadline is 0, the menu has no buttons and the quantity stays at 1.
            if (this.deadline == 0) {
                this.buttons.clear();
                // setPrimary may already have folded the multiplier into material counts, and
                // paint multiplies by it again, so it is held at 1 here.
                this.multiplier = 1;
                // Send the material icons flying toward the result slot
                if (this.elapsed % 10 == 0) {
                    for (int i = 1; i < this.tokenPositions.length; i++) {
                        this.effects.add(GameScreen.createHitMarkAt(
                                (short) 78,
                                0,
                                this.tokenPositions[i][0] + this.tokenSize / 2,
                                this.tokenPositions[i][1] + this.tokenSize / 2,
                                this.tokenPositions[0][0] + this.tokenSize / 2,
                                this.tokenPositions[0][1] + this.tokenSize / 2));
                        this.tokens[i].dirty = true;
                    }

                    // Gives the effects time to cross: at width 210, 105 / 8 = 13, so deadline =
                    // 10 + 11 + 13 = 34.
                    this.deadline = this.elapsed + 11 + this.width / 2 / 8;
                }
            } else if (this.elapsed >= this.deadline) {
                // Once the deadline passes, a second effect plays in place on the result slot and
                // the result card is shown again.
                this.effects.add(GameScreen.createHitMarkAt(
                        (short) 53,
                        0,
                        this.tokenPositions[0][0] + this.tokenSize / 2,
                        this.tokenPositions[0][1] + this.tokenSize / 2,
                        this.tokenPositions[0][0] + this.tokenSize / 2,
                        this.tokenPositions[0][1] + this.tokenSize / 2));
                this.state = 2;
                this.elapsed = 0;
                this.deadline = 0;
                this.multiplier = 1;
                if (this.tokens != null && this.tokens.length > 0) {
                    this.tokens[0].dirty = false;
                }

                // The merge and quantity buttons are replaced by repeat and close, and the
                // selection restarts at repeat.
                this.buttons.clear();
                this.buttons.add(this.repeatButton);
                this.buttons.add(this.cancelButton);
                this.selectedIndex = 0;
                if (!GameCanvas2.isTouchControlOn()) {
                    this.repeatButton.setup(this.left + this.width / 2, this.top + this.height - Widget.defaultHeight / 2 - 5, null, this.repeatButton.label);
                } else {
                    this.repeatButton.setup(this.left + this.width / 2 - Widget.defaultWidth / 2 - 10, this.top + this.height - 10 - Widget.defaultHeight, null, this.repeatButton.label);
                    this.repeatButton.hovered = true;
                    this.cancelButton.setup(this.left + this.width / 2 + Widget.defaultWidth / 2 + 10, this.top + this.height - 10 - Widget.defaultHeight, null, this.cancelButton.label);
                }
            }
        }

        for (int i = 0; i < this.effects.size(); i++) {
            Steering effect;
            (effect = (Steering) this.effects.get(i)).advance();
            // Blocked effects are removed, and i is stepped back so the element that moved into
            // this index is not skipped.
            if (effect.blocked) {
                this.effects.remove(effect);
                i--;
            }
        }
    }

    public final void useQuickItem() {
        // Key navigation is ignored during the animation.
        if (this.state == 1) {
            return;
        }

        if (this.buttons != null) {
            int count = this.buttons.size();
            // Direction 0 moves the selection back and direction 2 moves it forward, within
            // 0..count-1 via clampIndex.
            if (GameCanvas2.isTouchControlOn() && count > 0) {
                int previous = this.selectedIndex;
                if (GameCanvas2.isDirectionPressed(0)) {
                    this.selectedIndex--;
                    GameCanvas2.clearDirection(0);
                } else if (GameCanvas2.isDirectionPressed(2)) {
                    this.selectedIndex++;
                    GameCanvas2.clearDirection(2);
                }

                this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, count - 1, false);
                // A button with an empty label, such as the corner close icon, cannot stay
                // selected; the selection jumps to 0.
                if (((Widget) this.buttons.get(this.selectedIndex)).label.length() == 0) {
                    this.selectedIndex = 0;
                }

                // When the selection changes, the hovered flag is set only on the selected button
                // and cleared on all others.
                if (previous != this.selectedIndex && GameCanvas2.isTouchControlOn()) {
                    for (int i = 0; i < count; i++) {
                        Widget button = (Widget) this.buttons.get(i);
                        if (i == this.selectedIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }

        if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            // Key 5 activates the selected button, guarded against an index past the end after the
            // button list shrinks.
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((Widget) this.buttons.get(this.selectedIndex)).activate();
            }
        }

        this.handleKeys();
    }

    public final void updateWidgets() {
        // Hover updates are skipped in state 1, when the button list is empty anyway.
        if (this.state == 1) {
            return;
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ((Widget) this.buttons.get(i)).updateHover();
            }
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        // Registers with StaticInit and then runs initStatics, which is empty.
        StaticInit.initClass(46);
        initStatics();
    }

    public static void clears() {
        // Drops the static instance reference.
        instance = null;
    }
}
