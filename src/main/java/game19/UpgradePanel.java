/*
 * Draws and drives a two-page screen that slides sideways: page 0 (frameCount 0) lists the local
 * player's skills with their summed modifiers, and page 1 lists the Hero.effects17 entries, where
 * unspent points (Hero.turnDelay) can be added up to level 80 per entry. markOpen builds both
 * scrollers from the current list lengths, and rightPane exists only after it runs, so it must
 * come before page 1 is drawn or updated. Keys (activateSlot) and pointer taps (updateSlots)
 * change the page, the selection in status and the slide target. reset advances scroll momentum
 * and the slide each tick, and drawPanel renders through translations built from those offsets.
 * Spending ends in onRelease, which sends the entry index and amount through
 * PacketSender2.inputHp.
 */
package game19;

public final class UpgradePanel extends HudScreen {

    private DragScroller leftPane;
    private DragScroller rightPane;
    /**
     * Scroll position of page 0, kept across markOpen calls so reopening restores where the list
     * was left.
     */
    private int savedScroll;
    private ProgressBar leftIndicator;
    private ProgressBar rightIndicator;
    private MenuItem titleButton;
    /**
     * Horizontal slide: page 1 is laid out one innerWidth to the right, and the content is shifted
     * left by currentOffset, which reset moves toward targetOffset (0 for page 0, innerWidth for
     * page 1) by a step that grows each tick.
     */
    private int targetOffset;
    private int currentOffset;
    private int offsetStep;
    /**
     * Height of one page-1 entry, four text rows, set in markOpen and shared by drawing, tap
     * hit-testing and centring the selection.
     */
    private int rowHeight46;
    /**
     * Ticks left for the pressed icon state after a tap; set to 5 by updateSlots and decremented
     * in reset.
     */
    private int selectionCooldown;
    /**
     * Ascending increments offered when more than one point is available; the ascending order
     * keeps the clamped amounts non-decreasing.
     */
    private int[] amountOptions;
    /**
     * Gates list drawing on page 1; setItems holds it false while Hero.effects17 is being
     * replaced.
     */
    private static boolean listReady;

    static {
        Static.regClass(85);
        cinitclone();
    }

    public static void markListReady() {
        listReady = true;
    }

    public static void cinitclone() {
        InitRegistry.register(101);
        markListReady();
    }

    public static void clears() {
        listReady = false;
    }

    /**
     * Lowers the flag, swaps the shared array, then raises it again, so the draw loop in drawPanel
     * skips the list while the flag is false.
     */
    public static void setItems(Loader[] items) {
        clears();
        Hero.effects17 = items;
        markListReady();
    }

    public UpgradePanel(String title) {
        this.savedScroll = 0;
        this.leftIndicator = new ProgressBar();
        this.rightIndicator = new ProgressBar();
        this.offsetStep = 20;
        this.amountOptions = new int[]{1, 2, 10};
        this.name = title;
        this.createTitleButton();
        // Placeholder scroller only; markOpen replaces it with one sized to the skill list.
        this.leftPane = new DragScroller();
        this.kind = 2;
    }

    public final void markOpen() {
        // Scroll range is content height minus visible height plus padding of twice listRows, e.g.
        // 10 skills at rowHeight 12, innerHeight 100, listRows 4 give 120 - 100 + 8 = 28; a range
        // of 0 or less hides the indicator in drawing.
        this.leftPane = new DragScroller(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight,
                GameView.localPlayer.skillList.size() * GameMain.rowHeight - this.innerHeight + (this.listRows << 1),
                true);
        this.leftIndicator.setBounds(this.buttonX + this.innerWidth + this.listRows, this.buttonY + this.listRows / 2,
                this.innerHeight - (this.listRows << 1));
        // Restores the saved position on both target and position so the list doesn't animate from
        // the top.
        this.leftPane.target = this.savedScroll;
        this.leftPane.position = this.savedScroll;
        this.rowHeight46 = GameMain.rowHeight << 2;
        // Page-1 content is one entry height per effect plus a header of one and a half rows for
        // the points line, e.g. 5 entries with rowHeight 12 give 5*48 - innerHeight + 2*listRows +
        // 18.
        this.rightPane = new DragScroller(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight,
                Hero.effects17.length * this.rowHeight46 - this.innerHeight + (this.listRows << 1)
                        + GameMain.rowHeight * 3 / 2,
                true);
        this.rightIndicator.setBounds(this.buttonX + this.innerWidth + this.listRows, this.buttonY + this.listRows / 2,
                this.innerHeight - (this.listRows << 1));
    }

    public final void onRelease(int command, int value) {
        int amount;
        Dialog dialog;
        MenuItem option;
        switch (command) {
            // Command 0 comes from the title button; nothing happens without a valid selection or
            // once the entry reaches level 80.
            case 0:
                if (this.status < 0 || this.status >= Hero.effects17.length
                        || Hero.effects17[this.status].level >= 80) {
                    return;
                }

                if (Hero.turnDelay > 1) {
                    ObjectList options = new ObjectList();
                    int lastAmount = 0;

                    // Each option is clamped to the points held and to the room left below 80.
                    // With 5 points at level 78: 1 stays 1, 2 stays 2, and 10 becomes 5 then 2 and
                    // is dropped as a repeat; the loop stops after the first option not smaller
                    // than the points held.
                    for (int index = 0; index < this.amountOptions.length; ++index) {
                        amount = this.amountOptions[index];
                        if (amount > Hero.turnDelay) {
                            amount = Hero.turnDelay;
                        }

                        if (amount > 80 - Hero.effects17[this.status].level) {
                            amount = 80 - Hero.effects17[this.status].level;
                        }

                        // Command 2 with the amount as value, so picking it arrives back here in
                        // case 2.
                        option = new MenuItem("+" + String.valueOf(amount), 2, amount, this);
                        if (GameMain.hasPointer) {
                            option.widthPenalty = 3;
                        }

                        // skip duplicates produced by the clamping above
                        if (lastAmount != amount) {
                            lastAmount = amount;
                            options.add(option);
                        }

                        if (this.amountOptions[index] >= Hero.turnDelay) {
                            break;
                        }
                    }

                    GameMain.showOptions(
                            GameStrings.addPotentialAmountMessage + GameStrings.statNames[this.status] + "?", options,
                            GameStrings.potentialLabel);
                    return;
                }

                // Exactly one point skips the chooser and is sent at once; zero or fewer shows the
                // no-points message.
                if (Hero.turnDelay == 1) {
                	PacketSender2.getInstance().inputHp((byte) this.status, (short) 1);
                } else {
                    GameMain.showMessage(GameStrings.noPotentialMessage);
                }
                break;
            case 1:
                dialog = (Dialog) null;
                int parsed = 1;

                // falls back to a single point when the entered text cannot be read
                try {
                    parsed = Integer.parseInt(dialog.inputField.getText());
                    if (parsed < 0) {
                        parsed = 1;
                    }
                } catch (Exception e) {
                    parsed = 1;
                }

                PacketSender2.getInstance().inputHp((byte) this.status, (short) parsed);
                GameMain.clearScreens();
                break;
            case 2:
            	// Sends the chosen amount for the selected entry, then closes the open screens,
            	// including the chooser.
            	PacketSender2.getInstance().inputHp((byte) this.status, (short) value);
                GameMain.clearScreens();
                break;
        }
    }

    /**
     * Creates the bottom-centre button that fires command 0. It becomes the primary and active
     * button only on page 1 with virtual keys; on page 0 both are cleared, and on page 1 without
     * virtual keys they stay as they were.
     */
    private void createTitleButton() {
        this.titleButton = new MenuItem(GameStrings.addPointsLabel, 0, this);
        this.titleButton.setLayout(MainCanvas.centerX, MainCanvas.screenHeight - MenuItem.defaultHeight / 2, (MenuItem) null,
                this.titleButton.label);
        if (this.frameCount == 1) {
            if (GameMain.usesVirtualKeys()) {
                this.primaryButton = this.titleButton;
                this.activeButton = this.primaryButton;
            }
        } else {
            this.primaryButton = null;
            this.activeButton = null;
        }

    }

    /**
     * Renders the two tab labels, a filled pill behind the active one when MenuScreen's flag is
     * set, then the clipped list of the current page.
     */
    public final void drawPanel(ScreenGraphics g) {
        g.setColor(-2573687);
        int tabState = 0;
        if (MenuScreen.isFlagSet()) {
            if (this.frameCount == 1) {
                // The pill sits left of the tab centre for page 1 and right of it for page 0,
                // matching where each label is drawn (centre -15 and centre +15).
                g.fillRoundRect(this.originX + 22 + (this.panelWidth29 - 22) / 2 - this.panelWidth29 / 4 * 3 / 2,
                        this.originY + 7, this.panelWidth29 / 4 * 3 / 2, 16);
                tabState = 2;
                UiRenderer.drawTextEdged(g, GameStrings.potentialLabel,
                        this.originX + 22 + (this.panelWidth29 - 22) / 2 + 15, this.originY + 9, 0, 6, 5);
                Fonts.headingFont.drawShadowText(g, GameStrings.infoTitle,
                        this.originX + 22 + (this.panelWidth29 - 22) / 2 - 15, this.originY + 9, 1);
            } else if (this.frameCount == 0) {
                g.fillRoundRect(this.originX + 22 + (this.panelWidth29 - 22) / 2,
                        this.originY + 7, this.panelWidth29 / 4 * 3 / 2, 16);
                tabState = 1;
                Fonts.headingFont.drawShadowText(g, GameStrings.potentialLabel,
                        this.originX + 22 + (this.panelWidth29 - 22) / 2 + 15, this.originY + 9, 0);
                UiRenderer.drawTextEdged(g, GameStrings.infoTitle,
                        this.originX + 22 + (this.panelWidth29 - 22) / 2 - 15, this.originY + 9, 1, 6, 5);
            }
        } else {
            Fonts.headingFont.drawShadowText(g, GameStrings.potentialLabel,
                    this.originX + 22 + (this.panelWidth29 - 22) / 2 + 15, this.originY + 9, 0);
            Fonts.headingFont.drawShadowText(g, GameStrings.infoTitle,
                    this.originX + 22 + (this.panelWidth29 - 22) / 2 - 15, this.originY + 9, 1);
        }

        // tabState is 2 for page 1, 1 for page 0 and 0 when the flag is unset, and it selects the
        // frame drawn between the tabs.
        UiRenderer.fontSet79.drawFontLine(tabState, this.originX + 22 + (this.panelWidth29 - 22) / 2,
                this.originY + 9 + 6, 0, 3, g);
        // blinking badge while unspent points remain
        if (Hero.turnDelay > 0 && GameMain.frameCounter % 10 < 8) {
            g.drawImage(ActionPanel.badgeImage, this.originX + 22 + (this.panelWidth29 - 22) / 2 + 9,
                    this.originY + 9, 3);
        }

        GameMain.drawHud(g);
        UiRenderer.drawBorderedBox(g, this.buttonX, this.buttonY, this.innerWidth, this.innerHeight - this.listRows,
                (byte) 0, 4);
        // Clips to the inner box, then moves the origin so list coordinates start at the box
        // corner.
        g.setClip(this.buttonX - 1, this.buttonY + 1, this.innerWidth + 2,
                this.innerHeight - 1 - this.listRows - 1);
        g.translate(this.buttonX, this.buttonY);
        if (this.frameCount == 1) {
            // Shifts horizontally by the slide offset and vertically by the scroller target;
            // page-1 content therefore starts at x = innerWidth.
            g.translate(-this.currentOffset, -this.rightPane.target);
            if (GameMain.usesVirtualKeys()) {
                // outline around the selected entry
                ScreenGraphics frameGraphics = g;
                // Rows begin below the points line at listRows/2 plus one and a half rows, and the
                // selected row sits status entry heights lower; four 1-pixel rects form its
                // outline.
                int frameTop = this.listRows / 2 + GameMain.rowHeight * 3 / 2;
                int frameLeft = this.innerWidth;
                frameGraphics.setColor(-330796);
                frameGraphics.fillRect(frameLeft + this.listRows / 2, frameTop + this.status * this.rowHeight46, 1, this.rowHeight46);
                frameGraphics.fillRect(frameLeft + this.innerWidth - this.listRows / 2 - 1,
                        frameTop + this.status * this.rowHeight46, 1, this.rowHeight46);
                frameGraphics.fillRect(frameLeft + this.listRows / 2 + 1, frameTop + this.status * this.rowHeight46 - 1,
                        this.innerWidth - this.listRows - 1, 1);
                frameGraphics.fillRect(frameLeft + this.listRows / 2 + 1,
                        frameTop + this.status * this.rowHeight46 + this.rowHeight46, this.innerWidth - this.listRows - 1,
                        1);
            }

            int y = this.listRows;
            int left = this.innerWidth;
            byte anchor = 0;
            Fonts.bodyFont.drawShadowText(g,
                    GameStrings.potentialPointsLabel + ": " + Hero.turnDelay, left + this.listRows,
                    y, anchor);
            int lineHeight = GameMain.rowHeight;
            y += lineHeight + lineHeight / 2;
            if (listReady) {
                int index = 0;

                while (index < Hero.effects17.length) {
                    Loader entry = Hero.effects17[index];
                    anchor = 0;
                    Fonts.itemFont.drawShadowText(g, entry.name + ": " + entry.level, left + this.listRows, y,
                            anchor);
                    // A positive bonus is drawn right after the "name: level " text, measured in
                    // the same font.
                    if (entry.bonus > 0) {
                        int textWidth = Fonts.itemFont.stringWidth(entry.name + ": " + entry.level + " ");
                        Fonts.plusFont.drawShadowText(g, "+" + entry.bonus, left + this.listRows + textWidth, y,
                                anchor);
                    }

                    // Detail lines stack under the entry name, each rowHeight - 2 pixels apart.
                    for (int detail = 0; detail < entry.details.length; ++detail) {
                        String detailText = Item.addText(entry.details[detail]);
                        Fonts.bonusFont.drawShadowText(g, detailText, left + (this.listRows << 1),
                                y + (GameMain.rowHeight - 2) * (detail + 1), anchor);
                    }

                    if (!GameMain.smallScreen && !GameMain.lowGraphics) {
                        // Icon frame 0 is the normal state, 1 shows a recent tap on this entry
                        // while the cooldown runs, and 2 is used when no points are left or the
                        // entry is at level 80.
                        int iconState = 0;
                        if (Hero.turnDelay > 0 && Hero.effects17[index].level < 80) {
                            if (this.selectionCooldown > 0 && index == this.status) {
                                iconState = 1;
                            }
                        } else {
                            iconState = 2;
                        }

                        UiRenderer.fontSet78.drawFontLine(iconState,
                                left + this.innerWidth - UiRenderer.fontSet78.width / 2
                                        - (GameMain.rowHeight * 3 - UiRenderer.fontSet78.height / 2) / 2,
                                y + GameMain.rowHeight * 3 / 2 - this.listRows / 2, 0, 3, g);
                    }

                    y += this.rowHeight46;
                    ++index;
                }
            }

            // Base panel and scroll indicator are drawn inside the translated context here; the
            // indicator appears only when the list overflows.
            if (MenuScreen.isFlagSet()) {
                this.superDrawPanel(g);
                if (this.rightPane.maxPosition > 0) {
                    this.rightIndicator.draw(g);
                }
            }
        } else if (this.frameCount == 0) {
            g.translate(-this.currentOffset, -this.leftPane.target);
            this.drawItems(g);
        }

    }

    /**
     * Draws one row per skill with its description, then, when any effects or bonuses exist, the
     * total modifier of that skill's kind.
     */
    private void drawItems(ScreenGraphics g) {
        for (int row = 0; row < GameView.localPlayer.skillList.size(); ++row) {
            ActionDef skill;
            String label = Item.describeType(skill = (ActionDef) GameView.localPlayer.skillList.get(row));
            Fonts.nameFont.drawShadowText(g, label, this.listRows, this.listRows + row * GameMain.rowHeight, 0);
            if (GameView.localPlayer.effects.size() > 0 || GameView.localPlayer.bonusList.size() > 0) {
                byte kind = skill.kind;
                int rowY = this.listRows + row * GameMain.rowHeight;
                String rowLabel = label;
                ScreenGraphics target = g;
                int total = 0;
                byte matchKind = kind;

                // sum the modifiers of this kind from active effects and bonuses
                for (int layerIndex = 0; layerIndex < GameView.localPlayer.effects.size(); ++layerIndex) {
                    EffectLayer layer = (EffectLayer) GameView.localPlayer.effects.get(layerIndex);
                    if (layer.items.size() > 0) {
                        for (int itemIndex = 0; itemIndex < layer.items.size(); ++itemIndex) {
                            ActionDef layerItem;
                            if ((layerItem = (ActionDef) layer.items.get(itemIndex)).kind == matchKind) {
                                total += layerItem.id;
                                break;
                            }
                        }
                    }
                }

                // Here the break leaves the whole loop, so only the first matching bonus in
                // bonusList is added.
                for (int bonusIndex = 0; bonusIndex < GameView.localPlayer.bonusList.size(); ++bonusIndex) {
                    ActionDef bonus;
                    if ((bonus = (ActionDef) GameView.localPlayer.bonusList.get(bonusIndex)).kind == matchKind) {
                        total += bonus.id;
                        break;
                    }
                }

                // A total of zero draws nothing; a positive one gets a leading "+" in the bonus
                // font and a negative one keeps its own sign in the penalty font. E.g. layers with
                // +3 and -5 and a bonus of +1 give -1, drawn as a penalty.
                if (total != 0) {
                    int labelWidth = Fonts.nameFont.stringWidth(rowLabel);
                    String text = "" + Item.formatValue(total, Item.itemTable[matchKind].price);
                    if (total > 0) {
                        text = "+" + Item.formatValue(total, Item.itemTable[matchKind].price);
                        Fonts.bonusFont.drawShadowText(target, text, (this.listRows << 1) + labelWidth, rowY, 0);
                    } else {
                        Fonts.penaltyFont.drawShadowText(target, text, (this.listRows << 1) + labelWidth, rowY, 0);
                    }
                }
            }
        }

        if (MenuScreen.isFlagSet()) {
            super.drawPanel(g);
            if (this.leftPane.maxPosition > 0) {
                this.leftIndicator.draw(g);
            }
        }

    }

    /**
     * Per-tick update: applies momentum to the visible page's scroller and syncs its indicator,
     * runs down the tap cooldown, and advances the slide.
     */
    public final void reset() {
        if (this.frameCount == 0) {
            this.leftPane.applyMomentum();
            this.leftIndicator.setProgress(this.leftPane.target, this.leftPane.maxPosition);
        } else if (this.frameCount == 1) {
            this.rightPane.applyMomentum();
            this.rightIndicator.setProgress(this.rightPane.target, this.rightPane.maxPosition);
        }

        if (this.selectionCooldown > 0) {
            --this.selectionCooldown;
        }

        // The step grows by 10 each tick and the result is clamped to the target. With innerWidth
        // 100 the offset goes 0, 20, 50, 90, then 140 clamped to 100.
        if (this.currentOffset < this.targetOffset && this.frameCount == 1) {
            this.currentOffset += this.offsetStep;
            this.offsetStep += 10;
            if (this.currentOffset > this.targetOffset) {
                this.currentOffset = this.targetOffset;
            }
        }

        if (this.currentOffset > this.targetOffset && this.frameCount == 0) {
            this.currentOffset -= this.offsetStep;
            this.offsetStep += 10;
            if (this.currentOffset < this.targetOffset) {
                this.currentOffset = this.targetOffset;
            }
        }

    }

    /**
     * Key handling per page. On page 0, actions 1 and 3 scroll by cursorX and remember the
     * position, 0 clears MenuScreen's flag, and 2 slides to page 1. On page 1, 1 and 3 move the
     * selection and 0 slides back.
     */
    public final void activateSlot() {
        boolean selectionMoved = false;
        if (this.frameCount == 0) {
            if (GameMain.isActionDown(1)) {
                GameMain.clearAction(1);
                this.leftPane.setPosition(this.leftPane.position - this.cursorX);
                this.savedScroll = this.leftPane.position;
            } else if (GameMain.isActionDown(3)) {
                this.leftPane.setPosition(this.leftPane.position + this.cursorX);
                this.savedScroll = this.leftPane.position;
                GameMain.clearAction(3);
            } else if (GameMain.isActionDown(0)) {
                MenuScreen.setFlag((byte) 0);
                GameMain.clearAction(0);
            } else if (GameMain.isActionDown(2)) {
                GameMain.clearAction(2);
                this.frameCount = 1;
                this.targetOffset = this.innerWidth;
                this.offsetStep = 20;
                this.currentOffset = 0;
                this.createTitleButton();
            }
        } else if (this.frameCount == 1) {
            if (GameMain.isActionDown(1)) {
                GameMain.clearAction(1);
                --this.status;
                selectionMoved = true;
            } else if (GameMain.isActionDown(3)) {
                GameMain.clearAction(3);
                ++this.status;
                selectionMoved = true;
            } else if (GameMain.isActionDown(0)) {
                GameMain.clearAction(0);
                this.targetOffset = 0;
                this.offsetStep = 20;
                this.currentOffset = this.innerWidth;
                this.frameCount = 0;
                this.createTitleButton();
            }

            if (selectionMoved) {
                this.status = UiRenderer.clampIndex(this.status, Hero.effects17.length - 1, true);
                if (GameMain.usesVirtualKeys()) {
                    // Centres the selected entry: with entry height 48 and innerHeight 100, status
                    // 2 gives 3*48 - 50 = 94.
                    this.rightPane.setPosition((this.status + 1) * this.rowHeight46 - this.innerHeight / 2);
                }
            }
        }

        super.activateSlot();
        this.updateScroll();
    }

    /**
     * Pointer handling: a release on the tab strip toggles the page, and on page 1 a release
     * inside the box selects the tapped entry.
     */
    public final void updateSlots() {
        if (GameMain.isReleaseInside(
                this.originX + 22 + (this.panelWidth29 - 22) / 2 - this.panelWidth29 / 4 * 3 / 2 - 6,
                this.originY + 7, this.panelWidth29 / 4 * 3 - 20, 28)) {
            // Clearing the flag here keeps the tap test further down in this method from acting on
            // the same release.
            GameMain.pointerReleased = false;
            if (this.frameCount == 0) {
                this.frameCount = 1;
                this.targetOffset = this.innerWidth;
                this.currentOffset = 0;
            } else if (this.frameCount == 1) {
                this.frameCount = 0;
                this.targetOffset = 0;
                this.currentOffset = this.innerWidth;
            }

            this.offsetStep = 20;
            this.createTitleButton();
        }

        if (this.frameCount == 0) {
            this.leftPane.updateY();
        } else if (this.frameCount == 1) {
            this.rightPane.updateY();
            if (GameMain.pointerReleased && GameMain.isPointerInside(this.buttonX, this.buttonY, this.innerWidth,
                    this.innerHeight)) {
                int tappedIndex;
                // Converts the tap to a content offset below the header, adding the scroll target.
                // With buttonY 40, listRows 4, rowHeight 12, target 0 and pointerY 120: 120 - 62 =
                // 58, and 58 / 48 gives index 1.
                int tapOffset = GameMain.pointerY
                        - (this.buttonY + this.listRows + GameMain.rowHeight * 3 / 2) + this.rightPane.target;
                if (tapOffset >= 0 && (tappedIndex = tapOffset / this.rowHeight46) >= 0
                        && tappedIndex < Hero.effects17.length) {
                    this.status = tappedIndex;
                    this.selectionCooldown = 5;
                    // With points left, a tap also activates the title button (command 0), which
                    // leads to the spend flow.
                    if (Hero.turnDelay > 0) {
                        this.titleButton.activate();
                    }
                }

                GameMain.pointerReleased = false;
            }
        }

        super.updateSlots();
    }

    /**
     * Flips the page and restarts the slide from offset 0 toward innerWidth with the initial step.
     */
    public final void onPause() {
        if (this.frameCount == 0) {
            this.frameCount = 1;
        } else {
            this.frameCount = 0;
        }

        this.targetOffset = this.innerWidth;
        this.offsetStep = 20;
        this.currentOffset = 0;
        this.createTitleButton();
    }

    /**
     * Lets drawPanel reach the base class drawing from inside its own override.
     */
    private void superDrawPanel(ScreenGraphics g) {
        super.drawPanel(g);
    }
}
