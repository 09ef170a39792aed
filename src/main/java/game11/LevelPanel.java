/*
 * Shows a two-tab stats panel: an information tab listing the local player's stat lines with their
 * effect modifiers, and a level tab listing the hero's levels so potential points can be spent on
 * the selected one. The field scroll picks the active tab (0 information, 1 levels), and status is
 * the selected level row. open() must run before drawing or clicking, because it builds both
 * Scrollbars and sets rowHeight. The input handlers change the tab, selection and scroll state,
 * onUpdate animates the slide between tabs, and draw and drawInfo paint the current state.
 * Spending points goes through onClick, which sends the chosen amount with CommandSender.
 */
package game11;

public final class LevelPanel extends InfoPanel {
    /**
     * Add-points button with action 0, so pressing it calls onClick case 0; it is rebuilt by
     * initButton on each tab change.
     */
    private Button addButton;
    /**
     * Scroll state for the information tab; the constructor's empty Scrollbar is replaced in
     * open().
     */
    private Scrollbar infoScroll;
    private Scrollbar levelScroll;
    /**
     * Information-tab scroll position, kept across open() calls so reopening the panel restores
     * where the list was.
     */
    private int savedInfoPosition;
    private ScrollBar infoScrollBar;
    private ScrollBar levelScrollBar;
    /**
     * Frames left to show the pressed frame on the selected row's button; updateHover sets it to 5
     * and onUpdate counts it down to 0.
     */
    private int highlightTicks;
    /**
     * Horizontal offset the slide animation moves toward: innerWidth for the level tab, 0 for the
     * information tab.
     */
    private int targetOffset;
    /**
     * Distance the slide moves on the next update; it grows by 10 each frame, so each tab switch
     * resets it to 20.
     */
    private int slideStep;
    /**
     * Current horizontal translation; level-tab content is drawn starting at x = innerWidth, so it
     * fills the view only once this reaches innerWidth.
     */
    private int slideOffset;
    /**
     * Height of one level row, four text lines; it stays 0 until open() runs.
     */
    private int rowHeight;
    // point amounts offered when spending several points at once
    private int[] pointSteps;
    /**
     * Set while Hero2.effects4 holds a usable array; draw skips the level rows while it is false.
     */
    private static boolean levelsReady;

    static {
        // Runs when the class loads, so levelsReady starts out true through cinitclone.
        Static.regClass(85);
        cinitclone();
    }

    public static void markDataLoaded() {
        levelsReady = true;
    }

    public static void cinitclone() {
        IntList.add(101);
        markDataLoaded();
    }

    public LevelPanel(final String name) {
        this.savedInfoPosition = 0;
        this.infoScrollBar = new ScrollBar();
        this.levelScrollBar = new ScrollBar();
        this.slideStep = 20;
        this.pointSteps = new int[] {1, 2, 10};
        this.name = name;
        this.initButton();
        this.infoScroll = new Scrollbar();
        this.kind = 2;
    }

    public final void open() {
        // Scroll extent for the information list: rows times line height, minus the viewport, plus
        // padding. For example, 20 rows at 16 px with innerHeight 200 and slideSpeed 4 give 320 -
        // 200 + 8 = 128.
        final int position = GameScene.localPlayer.queueA.size() * MainCanvas.lineHeight - this.innerHeight + (this.slideSpeed << 1);
        this.infoScroll = new Scrollbar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, position, true);
        this.infoScrollBar.setBounds(this.buttonX + this.innerWidth + this.slideSpeed, this.buttonY + this.slideSpeed / 2, this.innerHeight - (this.slideSpeed << 1));
        this.infoScroll.target = this.savedInfoPosition;
        this.infoScroll.position = this.savedInfoPosition;
        // The level extent adds a line and a half for the potential-points header above the rows.
        // For example, lineHeight 16 gives rowHeight 64, and 5 levels with innerHeight 200 and
        // slideSpeed 4 give 320 - 200 + 8 + 24 = 152.
        final int height1 = (this.rowHeight = MainCanvas.lineHeight << 2) * Hero2.effects4.length - this.innerHeight + (this.slideSpeed << 1) + MainCanvas.lineHeight * 3 / 2;
        this.levelScroll = new Scrollbar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, height1, true);
        this.levelScrollBar.setBounds(this.buttonX + this.innerWidth + this.slideSpeed, this.buttonY + this.slideSpeed / 2, this.innerHeight - (this.slideSpeed << 1));
    }

    public final void onClick(final int action, final int value) {
        switch (action) {
            case 0: {
                // Nothing is offered for an out-of-range selection or a level already at the cap
                // of 80.
                if (this.status < 0 || this.status >= Hero2.effects4.length || Hero2.effects4[this.status].level >= 80) {
                    break;
                }
                // With several points available, the player picks an amount from a list of buttons
                // instead of spending one point at once.
                if (Hero2.reachRange > 1) {
                    final ObjectList list = new ObjectList();
                    int stepValue = 0;
                    for (int i = 0; i < this.pointSteps.length; ++i) {
                        // Each step is capped by the points available and by the room left below
                        // 80. For example, with reachRange 5 and level 75, the steps give +1, +2,
                        // then 10 capped to 5, so the list is +1, +2, +5.
                        int length = this.pointSteps[i];
                        if (length > Hero2.reachRange) {
                            length = Hero2.reachRange;
                        }
                        if (length > 80 - Hero2.effects4[this.status].level) {
                            length = 80 - Hero2.effects4[this.status].level;
                        }
                        // Action 2 carries the amount as the value, so choosing this button comes
                        // back into onClick case 2.
                        final Button button = new Button("+" + length, 2, length, this);
                        if (MainCanvas.hasPointerEvents) {
                            button.shrinkSteps = 3;
                        }
                        // Capping can make two steps equal. For example, with reachRange 2 and
                        // level 79, both the 1 step and the 2 step become 1, so only one +1 button
                        // is added.
                        if (stepValue != length) {
                            stepValue = length;
                            list.add(button);
                        }
                        // Larger steps would only repeat the full amount, so the list ends at the
                        // first step that covers every available point.
                        if (this.pointSteps[i] >= Hero2.reachRange) {
                            break;
                        }
                    }
                    MainCanvas.showChoiceList(GameText.addPointsToPrompt + GameText.statNames[this.status] + "?", list, GameText.potentialLabel);
                    break;
                }
                if (Hero2.reachRange == 1) {
                    // A single point needs no choice, so it is sent straight away for the selected
                    // stat.
                    CommandSender.getInstance().sendByteShortAlt((byte)this.status, (short)1);
                    break;
                }
                MainCanvas.showInfo(GameText.noPotentialPointsMessage);
                break;
            }
            case 1: {
                int amount;
                try {
                    // Typed amount from the prompt dialog. A negative number or text that does not
                    // parse falls back to 1, while 0 is sent as typed.
                    amount = Integer.parseInt(PromptDialog.textField.getText());
                    if (amount < 0) {
                        amount = 1;
                    }
                } catch (Exception ex) {
                    amount = 1;
                }
                CommandSender.getInstance().sendByteShortAlt((byte)this.status, (short)amount);
                // Closes the prompt or choice list that led here.
                MainCanvas.closeAllScreens();
                break;
            }
            case 2: {
                // value is the amount stored in the choice button built in case 0.
                CommandSender.getInstance().sendByteShortAlt((byte)this.status, (short)value);
                MainCanvas.closeAllScreens();
                break;
            }
        }
    }

    private void initButton() {
        (this.addButton = new Button(GameText.addPointsLabel, 0, this)).place(GameView.centerX, GameView.screenHeight - Button.defaultHeight / 2, null, this.addButton.label);
        // On the level tab with a touch UI, the add button also becomes the default button;
        // leaving the level tab clears both references.
        if (this.scroll == 1) {
            if (MainCanvas.canShowTouchUi()) {
                Button defaultButton;
                this.defaultButton = (defaultButton = this.addButton);
                this.otherImages = defaultButton;
            }
        } else {
            this.defaultButton = null;
            this.otherImages = null;
        }
    }

    public final void draw(final Painter painter) {
        // Selects the header frame: 1 while the information tab is active, 2 while the level tab
        // is active, and 0 when the tab bar is not active.
        int tabFrame = 0;
        painter.setColor(-2573687);
        if (BaseScreen2.isTabActive()) {
            if (this.scroll == 1) {
                tabFrame = 2;
                // Highlight box behind the active tab label. The level tab's box sits left of the
                // header centre and the information tab's box sits right of it.
                painter.fillRoundRect(this.panelX + 22 + (this.panelWidth - 22) / 2 - this.panelWidth / 4 * 3 / 2, this.panelY + 7, this.panelWidth / 4 * 3 / 2, 16);
                InterfaceDrawer.drawOutlinedText(painter, GameText.potentialLabel, this.panelX + 22 + (this.panelWidth - 22) / 2 + 15, this.panelY + 9, 0, 6, 5);
                Fonts.regularFont.drawText(painter, GameText.informationTitle, this.panelX + 22 + (this.panelWidth - 22) / 2 - 15, this.panelY + 9, 1);
            }
            else if (this.scroll == 0) {
                tabFrame = 1;
                painter.fillRoundRect(this.panelX + 22 + (this.panelWidth - 22) / 2, this.panelY + 7, this.panelWidth / 4 * 3 / 2, 16);
                Fonts.regularFont.drawText(painter, GameText.potentialLabel, this.panelX + 22 + (this.panelWidth - 22) / 2 + 15, this.panelY + 9, 0);
                InterfaceDrawer.drawOutlinedText(painter, GameText.informationTitle, this.panelX + 22 + (this.panelWidth - 22) / 2 - 15, this.panelY + 9, 1, 6, 5);
            }
        }
        else {
            Fonts.regularFont.drawText(painter, GameText.potentialLabel, this.panelX + 22 + (this.panelWidth - 22) / 2 + 15, this.panelY + 9, 0);
            Fonts.regularFont.drawText(painter, GameText.informationTitle, this.panelX + 22 + (this.panelWidth - 22) / 2 - 15, this.panelY + 9, 1);
        }
        InterfaceDrawer.cachedFontL.drawFrame(tabFrame, this.panelX + 22 + (this.panelWidth - 22) / 2, this.panelY + 9 + 6, 0, 3, painter);
        // Marks that unspent points exist; the mark is visible on 8 of every 10 frames, so it
        // blinks.
        if (Hero2.reachRange > 0 && MainCanvas.frameCounter % 10 < 8) {
            painter.drawImage(ItemActionPanel.newMarkImage, this.panelX + 22 + (this.panelWidth - 22) / 2 + 9, this.panelY + 9, 3);
        }
        MainCanvas.drawHud(painter);
        InterfaceDrawer.drawTab(painter, this.buttonX, this.buttonY, this.innerWidth, this.innerHeight - this.slideSpeed, (byte)0, 4);
        // Everything after this is clipped to the inner content box, so scrolled and sliding rows
        // cannot draw over the header.
        painter.setClip(this.buttonX - 1, this.buttonY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.slideSpeed - 1);
        painter.translate(this.buttonX, this.buttonY);
        if (this.scroll == 1) {
            // Scrolling and sliding move the view. Content is laid out at x = innerWidth + ..., so
            // it slides in from the right while slideOffset climbs to innerWidth.
            painter.translate(-this.slideOffset, -this.levelScroll.target);
            if (MainCanvas.canShowTouchUi()) {
                // outline around the selected level row
                final int highlightY = this.slideSpeed / 2 + MainCanvas.lineHeight * 3 / 2;
                final int innerWidth = this.innerWidth;
                painter.setColor(-330796);
                painter.fillRect(innerWidth + this.slideSpeed / 2, highlightY + this.status * this.rowHeight, 1, this.rowHeight);
                painter.fillRect(innerWidth + this.innerWidth - this.slideSpeed / 2 - 1, highlightY + this.status * this.rowHeight, 1, this.rowHeight);
                painter.fillRect(innerWidth + this.slideSpeed / 2 + 1, highlightY + this.status * this.rowHeight - 1, this.innerWidth - this.slideSpeed - 1, 1);
                painter.fillRect(innerWidth + this.slideSpeed / 2 + 1, highlightY + this.status * this.rowHeight + this.rowHeight, this.innerWidth - this.slideSpeed - 1, 1);
            }
            int rowY = this.slideSpeed;
            Fonts.headingFont.drawText(painter, GameText.potentialPointsLabel + ": " + Hero2.reachRange, this.innerWidth + this.slideSpeed, rowY, 0);
            // Skips the header plus half a line before the first level row.
            rowY += MainCanvas.lineHeight + MainCanvas.lineHeight / 2;
            if (LevelPanel.levelsReady) {
                for (int i = 0; i < Hero2.effects4.length; ++i) {
                    final Level level = Hero2.effects4[i];
                    Fonts.labelFont.drawText(painter, level.name + ": " + level.level, this.innerWidth + this.slideSpeed, rowY, 0);
                    if (level.bonus > 0) {
                        // The bonus is placed right after the measured width of the name and level
                        // text, plus a space.
                        Fonts.smallFont.drawText(painter, "+" + level.bonus, this.innerWidth + this.slideSpeed + Fonts.labelFont.textWidth(level.name + ": " + level.level + " "), rowY, 0);
                    }
                    for (int j = 0; j < level.descriptions.length; ++j) {
                        // Description lines sit under the level name, indented by a second padding
                        // and spaced lineHeight - 2 apart.
                        Fonts.bonusFont.drawText(painter, Item.getDescription(level.descriptions[j]), this.innerWidth + (this.slideSpeed << 1), rowY + (MainCanvas.lineHeight - 2) * (j + 1), 0);
                    }
                    if (!MainCanvas.smallScreen && !MainCanvas.lowGraphic) {
                        int frame = 0;
                        // Frame 2 is shown when no points remain or the level is capped at 80;
                        // frame 1 briefly after the row is tapped; otherwise frame 0.
                        if (Hero2.reachRange <= 0 || Hero2.effects4[i].level >= 80) {
                            frame = 2;
                        }
                        else if (this.highlightTicks > 0 && i == this.status) {
                            frame = 1;
                        }
                        InterfaceDrawer.cachedFontK.drawFrame(frame, this.innerWidth + this.innerWidth - InterfaceDrawer.cachedFontK.height / 2 - (MainCanvas.lineHeight * 3 - InterfaceDrawer.cachedFontK.width / 2) / 2, rowY + MainCanvas.lineHeight * 3 / 2 - this.slideSpeed / 2, 0, 3, painter);
                    }
                    // Rows advance by rowHeight, so they line up with the highlight, the scroll
                    // extent and the tap hit test.
                    rowY += this.rowHeight;
                }
            }
            if (BaseScreen2.isTabActive()) {
                super.draw(painter);
                if (this.levelScroll.maxPosition > 0) {
                    this.levelScrollBar.draw(painter);
                }
            }
        }
        else if (this.scroll == 0) {
            painter.translate(-this.slideOffset, -this.infoScroll.target);
            this.drawInfo(painter);
        }
    }

    private void drawInfo(final Painter painter) {
        for (int i = 0; i < GameScene.localPlayer.queueA.size(); ++i) {
            final ActionKey actionKey = (ActionKey) GameScene.localPlayer.queueA.get(i);
            String description = Item.getDescription(actionKey);
            Fonts.statFont.drawText(painter, description, this.slideSpeed, this.slideSpeed + i * MainCanvas.lineHeight, 0);
            // Modifiers are only summed when the player has any effects or queued keys; otherwise
            // only the plain description is drawn.
            if (GameScene.localPlayer.effects.size() > 0 || GameScene.localPlayer.queueB.size() > 0) {
                final byte kind = actionKey.kind;
                final int rowY = this.slideSpeed + i * MainCanvas.lineHeight;
                // sum of the modifiers for this stat from active effects and queued keys
                int total = 0;
                // From each effect, only the first spare key matching this row's kind is added.
                for (int j = 0; j < GameScene.localPlayer.effects.size(); ++j) {
                    final Effect effect = (Effect) GameScene.localPlayer.effects.get(j);
                    if (effect.spareList.size() > 0) {
                        for (int k = 0; k < effect.spareList.size(); ++k) {
                            final ActionKey effectKey = (ActionKey) effect.spareList.get(k);
                            if (effectKey.kind == kind) {
                                total += effectKey.code;
                                break;
                            }
                        }
                    }
                }
                // From queueB, only the first matching key is added, because break ends the whole
                // loop.
                for (int l = 0; l < GameScene.localPlayer.queueB.size(); ++l) {
                    final ActionKey queuedKey = (ActionKey) GameScene.localPlayer.queueB.get(l);
                    if (queuedKey.kind == kind) {
                        total += queuedKey.code;
                        break;
                    }
                }
                if (total != 0) {
                    final int textWidth = Fonts.statFont.textWidth(description);
                    // The formatted total is drawn just right of the stat text. Positive totals
                    // get a "+" prefix and the bonus font; negative totals use the danger font.
                    description = "" + Item.formatValue(total, Item.definitions[kind].cost);
                    if (total > 0) {
                        description = "+" + Item.formatValue(total, Item.definitions[kind].cost);
                        Fonts.bonusFont.drawText(painter, description, textWidth + (this.slideSpeed << 1), rowY, 0);
                    }
                    else {
                        Fonts.dangerFont.drawText(painter, description, textWidth + (this.slideSpeed << 1), rowY, 0);
                    }
                }
            }
        }
        if (BaseScreen2.isTabActive()) {
            super.draw(painter);
            if (this.infoScroll.maxPosition > 0) {
                this.infoScrollBar.draw(painter);
            }
        }
    }

    public final void onUpdate() {
        if (this.scroll == 0) {
            // Only the visible tab's scroller is stepped, so the other tab keeps its position
            // while hidden.
            this.infoScroll.step();
            this.infoScrollBar.updateThumb(this.infoScroll.target, this.infoScroll.maxPosition);
        }
        else if (this.scroll == 1) {
            this.levelScroll.step();
            this.levelScrollBar.updateThumb(this.levelScroll.target, this.levelScroll.maxPosition);
        }
        if (this.highlightTicks > 0) {
            --this.highlightTicks;
        }
        // accelerating slide between the two tabs
        if (this.slideOffset < this.targetOffset && this.scroll == 1) {
            this.slideOffset += this.slideStep;
            this.slideStep += 10;
            if (this.slideOffset > this.targetOffset) {
                this.slideOffset = this.targetOffset;
            }
        }
        // The return slide to the information tab mirrors the forward slide, moving down toward 0
        // and clamping so it never overshoots.
        if (this.slideOffset > this.targetOffset && this.scroll == 0) {
            this.slideOffset -= this.slideStep;
            this.slideStep += 10;
            if (this.slideOffset < this.targetOffset) {
                this.slideOffset = this.targetOffset;
            }
        }
    }

    public final void triggerOption() {
        boolean moved = false;
        if (this.scroll == 0) {
            if (MainCanvas.isKeyGroupHeld(1)) {
                // Each key group is cleared once it is handled, so one press is not acted on
                // again.
                MainCanvas.clearKeyGroup(1);
                this.infoScroll.setPosition(this.infoScroll.position - InfoPanel.screenX);
                // The new position is stored so a later open() restores it.
                this.savedInfoPosition = this.infoScroll.position;
            }
            else if (MainCanvas.isKeyGroupHeld(3)) {
                this.infoScroll.setPosition(this.infoScroll.position + InfoPanel.screenX);
                this.savedInfoPosition = this.infoScroll.position;
                MainCanvas.clearKeyGroup(3);
            }
            else if (MainCanvas.isKeyGroupHeld(0)) {
                // Key group 0 on the information tab hands control to the outer tab bar instead of
                // changing this panel.
                BaseScreen2.setActiveTab((byte)0);
                MainCanvas.clearKeyGroup(0);
            }
            else if (MainCanvas.isKeyGroupHeld(2)) {
                MainCanvas.clearKeyGroup(2);
                // Switches to the level tab and starts the slide from offset 0 toward innerWidth.
                this.scroll = 1;
                this.targetOffset = this.innerWidth;
                this.slideStep = 20;
                this.slideOffset = 0;
                this.initButton();
            }
        }
        else if (this.scroll == 1) {
            if (MainCanvas.isKeyGroupHeld(1)) {
                MainCanvas.clearKeyGroup(1);
                --this.status;
                moved = true;
            }
            else if (MainCanvas.isKeyGroupHeld(3)) {
                MainCanvas.clearKeyGroup(3);
                ++this.status;
                moved = true;
            }
            else if (MainCanvas.isKeyGroupHeld(0)) {
                MainCanvas.clearKeyGroup(0);
                this.targetOffset = 0;
                this.slideStep = 20;
                // The slide back starts fully on the level side at innerWidth and runs down to 0.
                this.slideOffset = this.innerWidth;
                this.scroll = 0;
                this.initButton();
            }
            if (moved) {
                // The moved selection is passed through wrapClamp with the last level index as the
                // bound.
                this.status = InterfaceDrawer.wrapClamp(this.status, Hero2.effects4.length - 1, true);
                if (MainCanvas.canShowTouchUi()) {
                    // Scrolls so the bottom edge of the selected row sits at the middle of the
                    // viewport. For example, status 2 with rowHeight 64 and innerHeight 200 gives
                    // 192 - 100 = 92.
                    this.levelScroll.setPosition((this.status + 1) * this.rowHeight - this.innerHeight / 2);
                }
            }
        }
        super.triggerOption();
        this.refreshState();
    }

    public final void updateHover() {
        // A tap on the header band toggles the tab. The click is then consumed so the row hit test
        // below does not also act on it.
        if (MainCanvas.isPointerClickedIn(this.panelX + 22 + (this.panelWidth - 22) / 2 - this.panelWidth / 4 * 3 / 2 - 6, this.panelY + 7, this.panelWidth / 4 * 3 - 20, 28)) {
            MainCanvas.pointerClicked = false;
            if (this.scroll == 0) {
                this.scroll = 1;
                this.targetOffset = this.innerWidth;
                this.slideOffset = 0;
            }
            else if (this.scroll == 1) {
                this.scroll = 0;
                this.targetOffset = 0;
                this.slideOffset = this.innerWidth;
            }
            this.slideStep = 20;
            this.initButton();
        }
        if (this.scroll == 0) {
            this.infoScroll.update();
        }
        else if (this.scroll == 1) {
            this.levelScroll.update();
            if (MainCanvas.pointerClicked && MainCanvas.isPointerAt(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight)) {
                final int row;
                // The tap position is turned into a row in content space, below the header and
                // shifted by the scroll. For example, a tap 122 px below the first row with target
                // 0 and rowHeight 64 gives row 1. The check for >= 0 is needed because Java
                // division rounds toward zero, so a tap just above the first row would otherwise
                // map to row 0.
                if (MainCanvas.pointerY - (this.buttonY + this.slideSpeed + MainCanvas.lineHeight * 3 / 2) + this.levelScroll.target >= 0 && (row = (MainCanvas.pointerY - (this.buttonY + this.slideSpeed + MainCanvas.lineHeight * 3 / 2) + this.levelScroll.target) / this.rowHeight) < Hero2.effects4.length) {
                    this.status = row;
                    this.highlightTicks = 5;
                    if (Hero2.reachRange > 0) {
                        // Tapping a row with points available opens the add flow through the
                        // button, the same as pressing it.
                        this.addButton.activate();
                    }
                }
                MainCanvas.pointerClicked = false;
            }
        }
        super.updateHover();
    }

    public static void setLevels(final Level[] effects4) {
        // The flag is dropped while the array is replaced and raised again afterwards.
        LevelPanel.levelsReady = false;
        Hero2.effects4 = effects4;
        LevelPanel.levelsReady = true;
    }

    public final void onLayout() {
        if (this.scroll == 0) {
            this.scroll = 1;
        }
        else {
            this.scroll = 0;
        }
        // Whichever tab results, the slide restarts from 0 toward innerWidth with the initial
        // step, and the button is rebuilt for the new tab.
        this.targetOffset = this.innerWidth;
        this.slideStep = 20;
        this.slideOffset = 0;
        this.initButton();
    }

    public static void clears() {
        // Stops draw from reading the level array until setLevels or markDataLoaded sets the flag
        // again.
        LevelPanel.levelsReady = false;
    }
}
