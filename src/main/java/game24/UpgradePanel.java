/*
 * Shows a two-view panel. View 0 lists the session's key bindings, each with the sum of matching
 * buff and extra-binding values. View 1 lists Player.effectArray entries and lets the player spend
 * potential points to raise a level, up to 80. Keys, a tap on the tab header, and onConfirm switch
 * `mode`. reset() then animates a horizontal slide by moving currentOffset toward targetOffset
 * while the active ScrollPhysics advances. Spending starts in onDrag: action 0 either offers
 * amounts in a choice dialog or sends one point, and actions 1 and 2 send the amount through
 * MessageSender.
 */
package game24;

public final class UpgradePanel extends InfoPanel {
    private ActionButton backButton;
    private ScrollPhysics unitScroll;
    private ScrollPhysics levelScroll;
    /**
     * Copied into unitScroll's offset and target in start(), and rewritten after each key scroll
     * in view 0, so the bindings list reopens at the same position.
     */
    private int savedScrollOffset;
    /**
     * Set to 5 when a row is tapped and decremented once per reset(); while it is positive, the
     * selected row's upgrade icon is drawn in state 1.
     */
    private int selectCooldown;
    /**
     * Height of one effect row in view 1, set to four line heights in start() and used for layout,
     * hit testing and auto-scroll.
     */
    private int entryHeight;
    private ScrollBar unitScrollBar;
    private ScrollBar levelScrollBar;
    // Cleared while the level array is being replaced
    private static boolean levelsReady;
    /**
     * Horizontal slide: reset() moves currentOffset toward targetOffset by slideStep, which grows
     * each frame; drawWidgets translates by -currentOffset.
     */
    private int targetOffset;
    private int currentOffset;
    private int slideStep;
    /**
     * Offered purchase steps, clamped in onDrag to available points and remaining level headroom.
     */
    private int[] buyAmounts;
    
    public static void markReady() {
        levelsReady = true;
    }
    
    /**
     * Run from the static initializer, so levelsReady is already true when the class is loaded.
     */
    public static void initStaticState() {
        IntegerRegistry.register(101);
        markReady();
    }
    
    /**
     * unitScroll here is a default instance; start() replaces it with one sized to the current
     * bindings.
     */
    public UpgradePanel(final String label) {
        super();
        this.savedScrollOffset = 0;
        this.unitScrollBar = new ScrollBar();
        this.levelScrollBar = new ScrollBar();
        this.slideStep = 20;
        this.buyAmounts = new int[] { 1, 2, 10 };
        this.label = label;
        this.setupBackButton();
        this.unitScroll = new ScrollPhysics();
        this.kind = 2;
    }
    
    @Override
    public final void start() {
        // Scroll range is total content height minus view height plus two paddings. For example,
        // 10 bindings, lineHeight 12, buttonHeight 100 and speed 8 give 120-100+16 = 36.
        final int maxOffset = GameScene.session.bindings.size() * Game.lineHeight - this.buttonHeight + (this.speed << 1);
        this.unitScroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight, maxOffset, true);
        this.unitScrollBar.setup(this.titleX + this.buttonWidth + this.speed, this.titleY + this.speed / 2, this.buttonHeight - (this.speed << 1));
        // Setting both the target and the current offset restores the position at once, with no
        // animated scroll.
        this.unitScroll.targetOffset = this.savedScrollOffset;
        this.unitScroll.offset = this.savedScrollOffset;
        this.entryHeight = Game.lineHeight << 2;
        // Adds the 1.5-line points header above the rows. For example, 6 effects at entryHeight 48
        // with the values above give 288-100+16+18 = 222.
        final int levelMaxOffset = Player.effectArray.length * this.entryHeight - this.buttonHeight + (this.speed << 1) + Game.lineHeight * 3 / 2;
        this.levelScroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight, levelMaxOffset, true);
        this.levelScrollBar.setup(this.titleX + this.buttonWidth + this.speed, this.titleY + this.speed / 2, this.buttonHeight - (this.speed << 1));
    }
    
    @Override
    public final void onDrag(final int action, final int value) {
        // Action 0 starts a purchase for the selected effect, action 1 sends an amount read from
        // an input field, and action 2 sends `value` as the amount.
        switch (action) {
            case 0: {
                // Nothing happens when no valid effect is selected or it is already at level 80.
                if (this.selectedIndex < 0 || this.selectedIndex >= Player.effectArray.length || Player.effectArray[this.selectedIndex].level >= 80) {
                    return;
                }
                if (Player.potentialPoints > 1) {
                    final ObjectList list = new ObjectList();
                    int lastAmount = 0;
                    // Each step is clamped to the points held and to the headroom below 80. Steps
                    // stay non-decreasing, so comparing with the previous amount drops every
                    // duplicate. With 5 points at level 75 the buttons are +1, +2 and +5, then the
                    // loop stops because 10 >= 5. At level 79 only +1 remains.
                    for (int i = 0; i < this.buyAmounts.length; ++i) {
                        int amount = this.buyAmounts[i];
                        if (amount > Player.potentialPoints) {
                            amount = Player.potentialPoints;
                        }
                        if (amount > 80 - Player.effectArray[this.selectedIndex].level) {
                            amount = 80 - Player.effectArray[this.selectedIndex].level;
                        }
                        // Built with action 2 and the clamped amount, the same pair that case 2 of
                        // this method sends.
                        final ActionButton actionButton = new ActionButton(new StringBuffer("+").append(amount).toString(), 2, amount, this);
                        if (Game.compactMode) {
                            actionButton.shrinkLevel = 3;
                        }
                        if (lastAmount != amount) {
                            lastAmount = amount;
                            list.add(actionButton);
                        }
                        // Larger steps would clamp to the same amount, so the loop ends once a
                        // step covers all points.
                        if (this.buyAmounts[i] >= Player.potentialPoints) {
                            break;
                        }
                    }
                    Game.showChoiceDialog(new StringBuffer().append(GameTexts.addPotentialPrompt).append(GameTexts.statNames[this.selectedIndex]).append("?").toString(), list, GameTexts.potentialLabel);
                    return;
                }
                // With exactly one point, no choice is offered and a single point is sent straight
                // away.
                if (Player.potentialPoints == 1) {
                    MessageSender.getInstance().sendByteShortAlt((byte) this.selectedIndex, (short) 1);
                    return;
                }
                // Reached when the player has zero or fewer potential points.
                Game.showMessage(GameTexts.noPotentialPointsMessage);
                break;
            }
            case 1: {
                int amount;
                try {
                    // No input box is bound here, so this always falls back to 1
                    amount = Integer.parseInt(((MessageBox)null).inputField.getText());
                    if (amount < 0) {
                        amount = 1;
                    }
                }
                catch (Exception ex) {
                    amount = 1;
                }
                MessageSender.getInstance().sendByteShortAlt((byte) this.selectedIndex, (short) amount);
                Game.refreshUi();
                break;
            }
            case 2: {
                // No break follows, so control falls into default, which only returns.
                MessageSender.getInstance().sendByteShortAlt((byte) this.selectedIndex, (short) value);
                Game.refreshUi();
            }
            default: {
                return;
            }
        }
    }
    
    /**
     * The button labelled with addPointsLabel, centred at the bottom edge. In view 1 with the
     * panel open it becomes both primary and secondary button; any view other than 1 clears both.
     * View 1 with the panel closed leaves them as they were.
     */
    private void setupBackButton() {
        this.backButton = new ActionButton(GameTexts.addPointsLabel, 0, this);
        this.backButton.setLabel(GameScreen.centerX, GameScreen.screenHeight - ActionButton.defaultHeight / 2, null, this.backButton.label);
        if (this.mode == 1) {
            if (Game.isPanelOpen()) {
                this.secondaryButton = (this.primaryButton = this.backButton);
            }
        }
        else {
            this.primaryButton = (this.secondaryButton = null);
        }
    }
    
    @Override
    public final void drawWidgets(final Painter painter) {
        painter.setColor(-2573687);
        int tabState = 0;
        // With the flag set, a rounded pill marks the active tab and the inactive title is
        // outlined. tabState becomes 2 in view 1, 1 in view 0, and stays 0 without the flag.
        if (MenuScreen.hasActiveFlag()) {
            if (this.mode == 1) {
                // Pill width is panelWidth/4*3/2, so panelWidth 200 gives 75; here it is placed to
                // the left of the header centre.
                painter.fillRoundRect(InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 - InfoPanel.panelWidth / 4 * 3 / 2, InfoPanel.panelTop + 7, InfoPanel.panelWidth / 4 * 3 / 2, 16);
                tabState = 2;
                InterfaceDrawer.drawOutlinedText(painter, GameTexts.potentialLabel, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 + 15, InfoPanel.panelTop + 9, 0, 6, 5);
                Fonts.titleFont.drawText(painter, GameTexts.infoTitle, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 - 15, InfoPanel.panelTop + 9, 1);
            }
            else if (this.mode == 0) {
                painter.fillRoundRect(InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2, InfoPanel.panelTop + 7, InfoPanel.panelWidth / 4 * 3 / 2, 16);
                tabState = 1;
                Fonts.titleFont.drawText(painter, GameTexts.potentialLabel, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 + 15, InfoPanel.panelTop + 9, 0);
                InterfaceDrawer.drawOutlinedText(painter, GameTexts.infoTitle, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 - 15, InfoPanel.panelTop + 9, 1, 6, 5);
            }
        }
        else {
            Fonts.titleFont.drawText(painter, GameTexts.potentialLabel, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 + 15, InfoPanel.panelTop + 9, 0);
            Fonts.titleFont.drawText(painter, GameTexts.infoTitle, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 - 15, InfoPanel.panelTop + 9, 1);
        }
        InterfaceDrawer.tabIcon.drawIcon(tabState, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2, InfoPanel.panelTop + 9 + 6, 0, 3, painter);
        // The badge shows while points remain, for 8 of every 10 frames, so it blinks.
        if (Player.potentialPoints > 0 && Game.frameCounter % 10 < 8) {
            painter.drawImage(CardListPanel.badgeImage, InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 + 9, InfoPanel.panelTop + 9, 3);
        }
        Game.drawHud(painter);
        InterfaceDrawer.drawSlotFrame(painter, this.titleX, this.titleY, this.buttonWidth, this.buttonHeight - this.speed, (byte)0, 4);
        // Clip to the inside of the slot frame, then translate so rows are drawn in list-local
        // coordinates.
        painter.setClip(this.titleX - 1, this.titleY + 1, this.buttonWidth + 2, this.buttonHeight - 1 - this.speed - 1);
        painter.translate(this.titleX, this.titleY);
        if (this.mode == 1) {
            // The level view is drawn one buttonWidth to the right, so it lines up with the frame
            // only once currentOffset reaches buttonWidth. Vertical scroll uses the scroll target.
            painter.translate(-this.currentOffset, -this.levelScroll.targetOffset);
            if (Game.isPanelOpen()) {
                final Painter highlightPainter = painter;
                final int left = this.buttonWidth;
                // Top of the first row: half padding plus the 1.5-line header. The selection is
                // outlined with four 1-pixel lines around row selectedIndex.
                final int top = this.speed / 2 + Game.lineHeight * 3 / 2;
                highlightPainter.setColor(-330796);
                highlightPainter.fillRect(left + this.speed / 2, top + this.selectedIndex * this.entryHeight, 1, this.entryHeight);
                highlightPainter.fillRect(left + this.buttonWidth - this.speed / 2 - 1, top + this.selectedIndex * this.entryHeight, 1, this.entryHeight);
                highlightPainter.fillRect(left + this.speed / 2 + 1, top + this.selectedIndex * this.entryHeight - 1, this.buttonWidth - this.speed - 1, 1);
                highlightPainter.fillRect(left + this.speed / 2 + 1, top + this.selectedIndex * this.entryHeight + this.entryHeight, this.buttonWidth - this.speed - 1, 1);
            }
            // The local `speed` serves as the running y position. It advances 1.5 lines past the
            // header, then entryHeight per effect.
            int speed = this.speed;
            final int buttonWidth = this.buttonWidth;
            Fonts.valueFont.drawText(painter, new StringBuffer().append(GameTexts.potentialPointsLabel).append(": ").append(Player.potentialPoints).toString(), buttonWidth + this.speed, speed, 0);
            speed += Game.lineHeight + Game.lineHeight / 2;
            // Rows are skipped while setLevels is swapping the array.
            if (UpgradePanel.levelsReady) {
                for (int i = 0; i < Player.effectArray.length; ++i) {
                    final Effect effect = Player.effectArray[i];
                    Fonts.labelFont.drawText(painter, new StringBuffer().append(effect.label).append(": ").append(effect.level).toString(), buttonWidth + this.speed, speed, 0);
                    if (effect.bonus > 0) {
                        // The bonus is placed after the label text measured with a trailing space,
                        // so "+n" follows it with a gap.
                        final int stringWidth = Fonts.labelFont.stringWidth(new StringBuffer().append(effect.label).append(": ").append(effect.level).append(" ").toString());
                        Fonts.deltaFont.drawText(painter, new StringBuffer("+").append(effect.bonus).toString(), buttonWidth + this.speed + stringWidth, speed, 0);
                    }
                    // Description lines sit one extra padding further right, each lineHeight-2
                    // below the previous one.
                    for (int j = 0; j < effect.lines.length; ++j) {
                        Fonts.bonusFont.drawText(painter, Item.addText(effect.lines[j]), buttonWidth + (this.speed << 1), speed + (Game.lineHeight - 2) * (j + 1), 0);
                    }
                    if (!Game.disableInput && !Game.inputLocked) {
                        int iconState = 0;
                        // State 2 means no purchase is possible (no points, or level 80), state 1
                        // marks the row tapped within the last few frames, and state 0 is
                        // otherwise.
                        if (Player.potentialPoints <= 0 || Player.effectArray[i].level >= 80) {
                            iconState = 2;
                        }
                        else if (this.selectCooldown > 0 && i == this.selectedIndex) {
                            iconState = 1;
                        }
                        // Placed near the right edge of the row and 1.5 lines down, minus half the
                        // padding.
                        InterfaceDrawer.upgradeIcon.drawIcon(iconState, buttonWidth + this.buttonWidth - InterfaceDrawer.upgradeIcon.frameWidth / 2 - (Game.lineHeight * 3 - InterfaceDrawer.upgradeIcon.frameHeight / 2) / 2, speed + Game.lineHeight * 3 / 2 - this.speed / 2, 0, 3, painter);
                    }
                    speed += this.entryHeight;
                }
            }
            if (MenuScreen.hasActiveFlag()) {
                super.drawWidgets(painter);
                // The scroll bar is drawn only when the content is taller than the view.
                if (this.levelScroll.maxOffset > 0) {
                    this.levelScrollBar.draw(painter);
                }
            }
            return;
        }
        if (this.mode == 0) {
            // Bindings are drawn from x = speed, so this view is aligned when currentOffset is 0.
            painter.translate(-this.currentOffset, -this.unitScroll.targetOffset);
            this.drawBindings(painter);
        }
    }
    
    /**
     * Draws one line per binding at speed + k*lineHeight, followed by any summed bonus. Super
     * widgets and the scroll bar are drawn after the loop.
     */
    private void drawBindings(final Painter painter) {
        for (int k = 0; k < GameScene.session.bindings.size(); ++k) {
            final KeyBinding keyBinding;
            final String describe = Item.describe(keyBinding = GameScene.session.bindings.get(k));
            Fonts.nameFont.drawText(painter, describe, this.speed, this.speed + k * Game.lineHeight, 0);
            // Buffs and extra bindings are summed when at least one of either exists.
            if (GameScene.session.buffs.size() > 0 || GameScene.session.extraBindings.size() > 0) {
                final byte type = keyBinding.type;
                final int rowY = this.speed + k * Game.lineHeight;
                int bonusTotal = 0;
                // In each buff, only the first extra binding whose type matches counts;
                // extraBindings also contributes only its first match. A buff giving +5 and an
                // extra binding giving -2 draw "+3".
                for (int l = 0; l < GameScene.session.buffs.size(); ++l) {
                    final SpriteEffect spriteEffect = GameScene.session.buffs.get(l);
                    if (spriteEffect.extraList.size() > 0) {
                        for (int m = 0; m < spriteEffect.extraList.size(); ++m) {
                            final KeyBinding buffBinding = spriteEffect.extraList.get(m);
                            if (buffBinding.type == type) {
                                bonusTotal += buffBinding.keyCode;
                                break;
                            }
                        }
                    }
                }
                for (int p = 0; p < GameScene.session.extraBindings.size(); ++p) {
                    final KeyBinding extraBinding = GameScene.session.extraBindings.get(p);
                    if (extraBinding.type == type) {
                        bonusTotal += extraBinding.keyCode;
                        break;
                    }
                }
                // A zero total draws nothing. Positive totals get a "+" in bonusFont, and negative
                // ones use penaltyFont.
                if (bonusTotal != 0) {
                    final int nameWidth = Fonts.nameFont.stringWidth(describe);
                    final String valueText = new StringBuffer().append(Item.formatValue(bonusTotal, Item.definitions[type].valueType)).toString();
                    if (bonusTotal > 0) {
                        Fonts.bonusFont.drawText(painter, new StringBuffer("+").append(Item.formatValue(bonusTotal, Item.definitions[type].valueType)).toString(), (this.speed << 1) + nameWidth, rowY, 0);
                    }
                    else {
                        Fonts.penaltyFont.drawText(painter, valueText, (this.speed << 1) + nameWidth, rowY, 0);
                    }
                }
            }
        }
        if (MenuScreen.hasActiveFlag()) {
            super.drawWidgets(painter);
            if (this.unitScroll.maxOffset > 0) {
                this.unitScrollBar.draw(painter);
            }
        }
    }
    
    /**
     * Called each frame: advances the active view's scroll and syncs its bar, counts down the
     * select cooldown and steps the slide. From 0 toward 100 the step grows 20, 30, 40, so the
     * offset goes 0, 20, 50, 90, then clamps to 100.
     */
    @Override
    public final void reset() {
        if (this.mode == 0) {
            this.unitScroll.step();
            this.unitScrollBar.updateThumb(this.unitScroll.targetOffset, this.unitScroll.maxOffset);
        }
        else if (this.mode == 1) {
            this.levelScroll.step();
            this.levelScrollBar.updateThumb(this.levelScroll.targetOffset, this.levelScroll.maxOffset);
        }
        if (this.selectCooldown > 0) {
            --this.selectCooldown;
        }
        // The offset slides right only in view 1 and left only in view 0.
        if (this.currentOffset < this.targetOffset && this.mode == 1) {
            this.currentOffset += this.slideStep;
            this.slideStep += 10;
            if (this.currentOffset > this.targetOffset) {
                this.currentOffset = this.targetOffset;
            }
        }
        if (this.currentOffset > this.targetOffset && this.mode == 0) {
            this.currentOffset -= this.slideStep;
            this.slideStep += 10;
            if (this.currentOffset < this.targetOffset) {
                this.currentOffset = this.targetOffset;
            }
        }
    }
    
    /**
     * Handles keys for the current view. In view 0, keys 1 and 3 scroll, 0 sets the menu value and
     * 2 opens view 1. In view 1, keys 1 and 3 move the selection and 0 returns to view 0. Both
     * views then defer to the base class and updateLayout().
     */
    @Override
    public final void activateSlot() {
        if (this.mode == 0) {
            if (Game.isKeyHeld(1)) {
                Game.consumeKey(1);
                this.unitScroll.setOffset(this.unitScroll.offset - InfoPanel.scrollStep);
                this.savedScrollOffset = this.unitScroll.offset;
            }
            else if (Game.isKeyHeld(3)) {
                this.unitScroll.setOffset(this.unitScroll.offset + InfoPanel.scrollStep);
                this.savedScrollOffset = this.unitScroll.offset;
                Game.consumeKey(3);
            }
            else if (Game.isKeyHeld(0)) {
                MenuScreen.setActiveValue((byte)0);
                Game.consumeKey(0);
            }
            else if (Game.isKeyHeld(2)) {
                Game.consumeKey(2);
                // Entering view 1 starts the slide from 0 toward buttonWidth and rebinds the
                // buttons for the new mode.
                this.mode = 1;
                this.targetOffset = this.buttonWidth;
                this.slideStep = 20;
                this.currentOffset = 0;
                this.setupBackButton();
            }
        }
        else if (this.mode == 1) {
            boolean moved = false;
            if (Game.isKeyHeld(1)) {
                Game.consumeKey(1);
                --this.selectedIndex;
                moved = true;
            }
            else if (Game.isKeyHeld(3)) {
                Game.consumeKey(3);
                ++this.selectedIndex;
                moved = true;
            }
            else if (Game.isKeyHeld(0)) {
                Game.consumeKey(0);
                // Returning slides from buttonWidth back to 0.
                this.targetOffset = 0;
                this.slideStep = 20;
                this.currentOffset = this.buttonWidth;
                this.mode = 0;
                this.setupBackButton();
            }
            if (moved) {
                // Keeps the moved index inside 0..length-1 through clampIndex.
                this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, Player.effectArray.length - 1, true);
                if (Game.isPanelOpen()) {
                    // Scrolls so the bottom of the selected row sits at mid-view. Index 2 with
                    // entryHeight 48 and buttonHeight 100 gives 144-50 = 94.
                    this.levelScroll.setOffset((this.selectedIndex + 1) * this.entryHeight - this.buttonHeight / 2);
                }
            }
        }
        super.activateSlot();
        this.updateLayout();
    }
    
    @Override
    public final void drawArrows() {
        // Hit box around the tab header. Clearing mousePressed keeps the same tap from also
        // selecting a row below.
        if (Game.isPointerInRect(InfoPanel.panelLeft + 22 + (InfoPanel.panelWidth - 22) / 2 - InfoPanel.panelWidth / 4 * 3 / 2 - 6, InfoPanel.panelTop + 7, InfoPanel.panelWidth / 4 * 3 - 20, 28)) {
            Game.mousePressed = false;
            if (this.mode == 0) {
                this.mode = 1;
                this.targetOffset = this.buttonWidth;
                this.currentOffset = 0;
            }
            else if (this.mode == 1) {
                this.mode = 0;
                this.targetOffset = 0;
                this.currentOffset = this.buttonWidth;
            }
            // Either direction restarts the slide at step 20 and rebinds the buttons.
            this.slideStep = 20;
            this.setupBackButton();
        }
        if (this.mode == 0) {
            this.unitScroll.updateX();
        }
        else if (this.mode == 1) {
            this.levelScroll.updateX();
            if (Game.mousePressed && Game.isPointerOverArea(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight)) {
                // The pointer is mapped to an entry below the 1.5-line header, adding the scroll
                // offset. With titleY 40, speed 8, lineHeight 12 and entryHeight 48, pointerY 150
                // at offset 20 gives (150-66+20)/48 = 2. A point above the first entry gives no
                // row.
                final int rowY = Game.pointerY - (this.titleY + this.speed + Game.lineHeight * 3 / 2) + this.levelScroll.targetOffset;
                final int row = rowY < 0 ? -1 : rowY / this.entryHeight;
                if (row >= 0 && row < Player.effectArray.length) {
                    this.selectedIndex = row;
                    // The cooldown of 5 reset() frames drives the pressed icon state, and
                    // activating the button with points held starts a purchase.
                    this.selectCooldown = 5;
                    if (Player.potentialPoints > 0) {
                        this.backButton.activate();
                    }
                }
                // Cleared whether or not a row was hit, so one press is handled once.
                Game.mousePressed = false;
            }
        }
        super.drawArrows();
    }
    
    /**
     * The flag is lowered around the swap so drawWidgets skips rows until the new array is in
     * place.
     */
    public static void setLevels(final Effect[] effectArray) {
        UpgradePanel.levelsReady = false;
        Player.effectArray = effectArray;
        UpgradePanel.levelsReady = true;
    }
    
    /**
     * Toggles the view and restarts the slide from 0 toward buttonWidth, whichever view results,
     * then rebinds the buttons.
     */
    @Override
    public final void onConfirm() {
        if (this.mode == 0) {
            this.mode = 1;
        }
        else {
            this.mode = 0;
        }
        this.targetOffset = this.buttonWidth;
        this.slideStep = 20;
        this.currentOffset = 0;
        this.setupBackButton();
    }
    
    /**
     * Leaves the level rows undrawn until markReady or setLevels raises the flag again.
     */
    public static void clears() {
        UpgradePanel.levelsReady = false;
    }
    
    static {
        // Runs once when the class loads, registering it and raising levelsReady.
        Static.regClass(85);
        initStaticState();
    }
}
