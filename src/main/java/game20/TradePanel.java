/*
 * Shows a two-page panel. Page 0 lists the local player's move-history entries, each with a summed
 * change from buffs and queued moves. Page 1 lists Hero.effects with level, bonus and stats, and
 * lets points be spent on the selected row. mode picks the page. Switching pages sets targetOffset
 * and currentOffset, and tick steps currentOffset toward the target so that drawAll slides the
 * content sideways. Each page has its own Scroller and ScrollBar, sized in markActive, which must
 * run before drawing or ticking page 1 because the constructor creates no unit Scroller. Spending
 * sends the stat index and an amount through PacketSender2.
 */
package game20;

final public class TradePanel
        extends BattlePanel {

    private ActionButton button;
    private Scroller playerScroll;
    private Scroller unitScroll;
    /**
     * Scroll target of the player page, saved on each key scroll so that markActive can restore it
     * when it rebuilds the Scroller.
     */
    private int playerScrollStart = 0;
    private ScrollBar playerAnim = new ScrollBar();
    private ScrollBar unitAnim = new ScrollBar();
    /**
     * Horizontal slide target: width shows page 1, 0 shows page 0.
     */
    private int targetOffset;
    /**
     * Current horizontal slide, moved toward targetOffset by tick and subtracted from x in
     * drawAll.
     */
    private int currentOffset;
    /**
     * Slide speed in pixels per tick; tick adds 10 after each step, so the slide accelerates until
     * it is reset to 20 on the next page switch.
     */
    private int offsetStep = 20;
    /**
     * Height of one effect row, four text lines, used for drawing, hit testing and keyboard
     * scrolling.
     */
    private int rowHeight50;
    /**
     * Ticks left during which the clicked row shows icon frame 1; set to 5 on a click and counted
     * down in tick.
     */
    private int clickCooldown;
    /**
     * Point amounts offered in the spend dialog, in ascending order; onMouseUp clamps each one to
     * the points left and the level cap.
     */
    private int[] buyAmounts = new int[] {
            1, 2, 10};
    /**
     * Guards the effect rows in drawAll; setItems clears it while it swaps Hero.effects.
     */
    private static boolean ready;

    static {
        Static.regClass(85);
        cinitclone();
    }

    public static void enable() {
        ready = true;
    }

    public static void cinitclone() {
        IdRegistry.register(101);
        enable();
    }

    /**
     * Only the player Scroller is created here, and it is empty; markActive replaces it and
     * creates unitScroll.
     */
    public TradePanel(String name) {
        label = name;
        rebuildButtons();
        playerScroll = new Scroller();
        unitType = 2;
    }

    public final void markActive() {
        // Player page scroll range is the content height minus the viewport plus padding on both
        // sides, e.g. 10 entries * 16 - 120 + 8 = 48.
        int playerMax = WorldScene.localPlayer.moveHistory.size() *
                        MainCanvas.lineHeight - height + (padding << 1);
        playerScroll = new Scroller(x, y, width, height, playerMax, true);
        // The scrollbar sits just right of the panel and spans its height less two paddings.
        playerAnim.init(x + width + padding, y + padding / 2,
                        height - (padding << 1));
        // Restores the saved scroll target so that reopening the panel does not jump back to the
        // top.
        playerScroll.position = playerScrollStart;
        playerScroll.targetPosition = playerScrollStart;
        rowHeight50 = MainCanvas.lineHeight << 2;
        // Unit page range also counts the 1.5-line header drawn above the rows, e.g. 6 rows * 64 -
        // 120 + 8 + 24 = 296 with a line height of 16.
        int unitMax = Hero.effects.length * rowHeight50 - height +
                      (padding << 1) +
                      (MainCanvas.lineHeight * 3) / 2;
        unitScroll = new Scroller(x, y, width, height, unitMax, true);
        unitAnim.init(x + width + padding, y + padding / 2,
                      height - (padding << 1));
    }

    public final void onMouseUp(int action, int value) {
        switch (action) {
        case 0:
            // Acts only on a valid selected row whose level is still below the cap of 80.
            if (state >= 0 && state < Hero.effects.length &&
                Hero.effects[state].level < 80) {
                // More than one point available: offer a choice of amounts. Exactly one point:
                // spend it at once. None: show a message.
                if (Hero.closeRange > 1) {
                    ObjectList options = new ObjectList();
                    int lastAmount = 0;
                    for (int k = 0; k < this.buyAmounts.length; k++) {
                        int amount;
                        // Each amount is clamped to the points held and then to the points left
                        // before level 80. Example with 5 points and level 75: 1, 2 and 10→5 give
                        // +1, +2 and +5.
                        if ((amount = this.buyAmounts[k]) > Hero.closeRange) {
                            amount = Hero.closeRange;
                        }
                        if (amount > 80 - Hero.effects[state].level) {
                            amount = 80 - Hero.effects[state].level;
                        }
                        // Each option carries action code 2 and its amount, the same pair that
                        // case 2 below sends as the spend amount.
                        ActionButton option = new ActionButton("+" +
                                String.valueOf(amount), 2, amount, this);
                        if (MainCanvas.compactMode) {
                            option.squeeze = 3;
                        }
                        // Clamped amounts never decrease from one option to the next, so checking
                        // only the previous option is enough to drop duplicates. Example with 3
                        // points at level 79: every amount becomes 1 and only +1 is shown.
                        if (lastAmount != amount) {
                            lastAmount = amount;
                            options.add(option);
                        }
                        // No larger preset can add anything once a preset reaches the points held.
                        if (this.buyAmounts[k] >= Hero.closeRange) {
                            break;
                        }
                    }
                    MainCanvas.showOptions(GameText.addPotentialPointsPrompt
                            + GameText.statNames[super.state] + "?", options,
                            GameText.potentialLabel);
                } else if (Hero.closeRange == 1) {
                    PacketSender2.getInstance()
                            .sendByteShortB((byte) super.state, (short) 1);
                } else {
                    MainCanvas.showMessage(GameText.noPotentialPointsMessage);
                }
            }
            break;
        case 1:
            int amount;
            try {
                if ((amount = Integer.parseInt(
                        ((PromptDialog) null).input.getText())) <
                    0) {
                    amount = 1;
                }
            } catch (Exception e) {
                amount = 1;
            }
            PacketSender2.getInstance()
                    .sendByteShortB((byte) super.state, (short) amount);
            MainCanvas.refreshPanels();
            break;
        case 2:
            // Sends the chosen stat index with the amount from the option button, then refreshes
            // the panels.
            PacketSender2.getInstance()
                    .sendByteShortB((byte) super.state, (short) value);
            MainCanvas.refreshPanels();
        }

    }

    /**
     * Recreates the spend button centred at the bottom of the screen. On page 1 with pointer input
     * it becomes the focused button. On page 0 focus is cleared. Page 1 without pointer input
     * leaves focus as it was.
     */
    private void rebuildButtons() {
        button = new ActionButton(GameText.addPointsLabel, 0, this);
        button.setup(GameCanvas.centerX,
                     GameCanvas.screenHeight - ActionButton.defaultHeight / 2,
                     null, button.label);
        if (mode == 1) {
            if (MainCanvas.usesPointerInput()) {
                focusedButton = button;
                currentButton = focusedButton;
            }
        } else {
            focusedButton = null;
            currentButton = null;
        }

    }

    public final void drawAll(Painter g) {
        g.setColor(-2573687);
        // Tab indicator frame: 0 when this panel is not the active selection, 1 for page 0 and 2
        // for page 1.
        int tabFrame = 0;
        if (ScreenState.isActiveSelected()) {
            // The active page's tab gets a filled rounded highlight, and its title is drawn
            // outlined while the other title uses the plain heading font.
            if (mode == 1) {
                g.fillRoundRect(BattlePanel.labelOffsetX + 22 +
                                (BattlePanel.labelWidth - 22) / 2 -
                                BattlePanel.labelWidth / 4 * 3 / 2,
                                BattlePanel.labelOffsetY + 7,
                                BattlePanel.labelWidth / 4 * 3 / 2,
                                16);
                tabFrame = 2;
                PanelRenderer.drawTextWithOutline(g,
                        GameText.potentialLabel,
                        BattlePanel.labelOffsetX + 22 +
                        (BattlePanel.labelWidth - 22) / 2 + 15,
                        BattlePanel.labelOffsetY + 9,
                        0, 6, 5);
                Fonts.fontHeading.drawText(g,
                        GameText.infoTitle,
                        BattlePanel.labelOffsetX + 22 +
                        (BattlePanel.labelWidth - 22) / 2 - 15,
                        BattlePanel.labelOffsetY + 9,
                        1);
            } else if (mode == 0) {
                g.fillRoundRect(BattlePanel.labelOffsetX + 22 +
                                (BattlePanel.labelWidth - 22) / 2,
                                BattlePanel.labelOffsetY + 7,
                                BattlePanel.labelWidth / 4 * 3 / 2,
                                16);
                tabFrame = 1;
                Fonts.fontHeading.drawText(g,
                        GameText.potentialLabel,
                        BattlePanel.labelOffsetX + 22 +
                        (BattlePanel.labelWidth - 22) / 2 + 15,
                        BattlePanel.labelOffsetY + 9,
                        0);
                PanelRenderer.drawTextWithOutline(g,
                        GameText.infoTitle,
                        BattlePanel.labelOffsetX + 22 +
                        (BattlePanel.labelWidth - 22) / 2 - 15,
                        BattlePanel.labelOffsetY + 9,
                        1, 6, 5);
            }
        } else {
            Fonts.fontHeading.drawText(g,
                    GameText.potentialLabel,
                    BattlePanel.labelOffsetX + 22 +
                    (BattlePanel.labelWidth - 22) / 2 + 15,
                    BattlePanel.labelOffsetY + 9,
                    0);
            Fonts.fontHeading.drawText(g,
                    GameText.infoTitle,
                    BattlePanel.labelOffsetX + 22 +
                    (BattlePanel.labelWidth - 22) / 2 - 15,
                    BattlePanel.labelOffsetY + 9,
                    1);
        }

        PanelRenderer.tabIndicator.drawFrame(tabFrame,
                                             BattlePanel.labelOffsetX + 22 +
                                             (BattlePanel.labelWidth - 22) / 2,
                                             BattlePanel.labelOffsetY + 9 + 6,
                                             0, 3, g);
        // While points are available the flag icon blinks: it is drawn on 8 of every 10 frames.
        if (Hero.closeRange > 0 && MainCanvas.frameCounter % 10 < 8) {
            g.drawImage(FriendsPanel.flagIcon,
                        BattlePanel.labelOffsetX + 22 +
                        (BattlePanel.labelWidth - 22) / 2 + 9,
                        BattlePanel.labelOffsetY + 9, 3);
        }

        MainCanvas.drawOverlay(g);
        PanelRenderer.drawSlotFrame(g, x, y,
                                    width,
                                    height - padding, (byte) 0, 4);
        // Clips drawing to the inside of the slot frame so that scrolled and slid content cannot
        // spill over the border.
        g.setClipRect(super.x - 1, super.y + 1,
                      width + 2,
                      height - 1 - padding - 1);
        g.translate(super.x, super.y);
        if (mode == 1) {
            // Page 1 content is drawn one panel width to the right, at left = width, so with
            // currentOffset equal to width it lines up with the panel.
            g.translate(-currentOffset, -unitScroll.position);
            if (MainCanvas.usesPointerInput()) {
                // frame around the selected row
                int top = padding / 2 + MainCanvas.lineHeight * 3 / 2;
                int left = width;
                g.setColor(-330796);
                g.fillRect(left + padding / 2,
                           top + state * rowHeight50, 1,
                           rowHeight50);
                g.fillRect(left + width - padding / 2 - 1,
                           top + state * rowHeight50, 1,
                           rowHeight50);
                g.fillRect(left + padding / 2 + 1,
                           top + state * rowHeight50 - 1,
                           width - padding - 1, 1);
                g.fillRect(left + padding / 2 + 1,
                           top + state * rowHeight50 + rowHeight50,
                           width - padding - 1, 1);
            }

            int textY = padding;
            int left = width;
            Fonts.fontTitle.drawText(g,
                                     GameText.potentialPointsLabel +
                                     ": " + Hero.closeRange,
                                     left + padding, textY, 0);
            int lineHeight = MainCanvas.lineHeight;
            // The first row starts 1.5 lines below the points line, matching the header height
            // used in markActive and in the hit test in updateHover.
            int rowY = textY + (lineHeight + lineHeight / 2);
            if (ready) {
                for (int k = 0; k < Hero.effects.length; ++k) {
                    ImageLoader2 effect = Hero.effects[k];
                    Fonts.fontBody.drawText(g,
                                            effect.name +
                                            ": " + effect.level,
                                            left + padding,
                                            rowY, 0);
                    if (effect.bonus > 0) {
                        // The bonus is placed right after the name, level and a space, measured
                        // with the same body font.
                        int textW = Fonts.fontBody.measureText(effect.name +
                                ": " + effect.level +
                                " ");
                        Fonts.fontBonus.drawText(g,
                                "+" + effect.bonus,
                                left + padding + textW, rowY, 0);
                    }

                    // Each stat line is indented by a second padding and spaced two pixels less
                    // than a full line.
                    for (int j = 0; j < effect.stats.length; ++j) {
                        String statText = Item.loadName(effect.stats[j]);
                        Fonts.fontGreen.drawText(g,
                                statText,
                                left + (padding << 1),
                                rowY + (MainCanvas.lineHeight - 2) *
                                (j + 1), 0);
                    }

                    if (!MainCanvas.skipIcons && !MainCanvas.lowGraphic) {
                        // 0: can add, 1: just clicked, 2: unavailable
                        int iconFrame = 0;
                        // Frame 2 is used when no points are left or the effect has reached level
                        // 80. Otherwise frame 1 is shown only for the just-clicked row during the
                        // cooldown.
                        if (Hero.closeRange > 0 &&
                            Hero.effects[k].level < 80) {
                            if (clickCooldown > 0 && k == state) {
                                iconFrame = 1;
                            }
                        } else {
                            iconFrame = 2;
                        }

                        PanelRenderer.statusIcons.drawFrame(iconFrame,
                                left + width -
                                PanelRenderer.statusIcons.iconWidth / 2 -
                                (MainCanvas.lineHeight * 3 -
                                        PanelRenderer.statusIcons.iconHeight /
                                        2) / 2,
                                rowY +
                                MainCanvas.lineHeight * 3 / 2 -
                                padding / 2, 0, 3,
                                g);
                    }

                    // Rows are a fixed rowHeight50 apart, however many stat lines they hold.
                    rowY += rowHeight50;
                }
            }

            if (ScreenState.isActiveSelected()) {
                super.drawAll(g);
                if (unitScroll.maxPosition > 0) {
                    unitAnim.draw(g);
                }
            }
        } else if (mode == 0) {
            // Page 0 is drawn at x = padding, so it is in view when currentOffset is 0 and slides
            // left as the offset grows.
            g.translate(-currentOffset, -playerScroll.position);
            drawItemList(g);
        }

    }

    private void drawItemList(Painter g) {
        for (int i = 0; i < WorldScene.localPlayer.moveHistory.size();
                     ++i) {
            Token token;
            String s = Item.describeDef(token =
                    (Token) WorldScene.localPlayer.moveHistory.get(i));
            // Each history entry takes one text line, matching the line count used for the scroll
            // range in markActive.
            Fonts.fontSmall.drawText(g, s, padding,
                                     padding + i * MainCanvas.lineHeight, 0);
            int diff;
            // The change is computed only when there are buffs or queued moves; otherwise the
            // entry is drawn alone.
            if (WorldScene.localPlayer.buffs.size() > 0 || WorldScene.localPlayer.moveBacklog.size() > 0) {
                byte kind = token.kind;
                int y = padding + i * MainCanvas.lineHeight;
                byte kindCopy = kind;
                String s1 = s;
                Painter g2 = g;
                // total change of this stat from active buffs and queued moves
                diff = 0;
                for (int j = 0; j < WorldScene.localPlayer.buffs.size();
                             ++j) {
                    Effect2 buff;
                    // Each buff adds the value of only its first extra whose kind matches this
                    // entry, because of the break below.
                    if ((buff = (Effect2) WorldScene.
                         localPlayer.buffs.get(j)).extras
                            .size() > 0) {
                        for (int k = 0; k < buff.extras.size();
                                     ++k) {
                            Token part;
                            if ((part = (Token) buff.extras.
                                        get(k)).kind == kindCopy) {
                                diff += part.value;
                                break;
                            }
                        }
                    }
                }

                // Every queued move of the same kind is added, not just the first one.
                for (int j = 0; j < WorldScene.localPlayer.moveBacklog.size();
                             ++j) {
                    Token part;
                    if ((part = (Token) WorldScene.localPlayer.
                            moveBacklog.get(j)).kind == kindCopy) {
                        diff += part.value;
                    }
                }

                // A zero total draws nothing. A positive total gets a "+" in green. A negative
                // total is drawn in red as formatValue returns it. Both are placed after the entry
                // text plus a padding.
                if (diff != 0) {
                    int textW = Fonts.fontSmall.measureText(s1);
                    String s2 = new StringBuffer().append(Item.formatValue(diff, Item.definitions[kindCopy].formatType)).toString();
                    if (diff > 0) {
                        String s3 = "+" +
                                    Item.formatValue(diff, Item.definitions[kindCopy].formatType);
                        Fonts.fontGreen.drawText(g2, s3,
                                (this.padding << 1) + textW, y, 0);
                    } else {
                        Fonts.fontRed.drawText(g2, s2,
                                (this.padding << 1) + textW, y, 0);
                    }
                }
            }
        }

        if (ScreenState.isActiveSelected()) {
            super.drawAll(g);
            if (playerScroll.maxPosition > 0) {
                playerAnim.draw(g);
            }
        }

    }

    /**
     * Only the visible page's scroller is advanced each tick, so the hidden page keeps its
     * position.
     */
    public final void tick() {
        if (mode == 0) {
            playerScroll.stepPhysics();
            playerAnim.updateScroll(playerScroll.position, playerScroll.maxPosition);
        } else if (mode == 1) {
            unitScroll.stepPhysics();
            unitAnim.updateScroll(unitScroll.position, unitScroll.maxPosition);
        }

        if (clickCooldown > 0) {
            --clickCooldown;
        }

        // Slide toward page 1. Example: with width 200, offsets run 20, 50, 90, 140, 200, where
        // the last value is clamped from 200.
        if (currentOffset < targetOffset && mode == 1) {
            currentOffset += offsetStep;
            offsetStep += 10;
            if (currentOffset > targetOffset) {
                currentOffset = targetOffset;
            }
        }

        // Slide back toward page 0, accelerating in the same way and clamped at the target.
        if (currentOffset > targetOffset && mode == 0) {
            currentOffset -= offsetStep;
            offsetStep += 10;
            if (currentOffset < targetOffset) {
                currentOffset = targetOffset;
            }
        }

    }

    public final void activateShortcut() {
        if (mode == 0) {
            if (MainCanvas.isKeyPressed(1)) {
                MainCanvas.consumeKey(1);
                // Key 1 and key 3 move the scroll target by one step, and the new target is saved
                // for markActive.
                playerScroll.setPosition(playerScroll.targetPosition -
                    BattlePanel.scrollStep);
                playerScrollStart = playerScroll.targetPosition;
            } else if (MainCanvas.isKeyPressed(3)) {
                playerScroll.setPosition(playerScroll.targetPosition +
                    BattlePanel.scrollStep);
                playerScrollStart = playerScroll.targetPosition;
                MainCanvas.consumeKey(3);
            } else if (MainCanvas.isKeyPressed(0)) {
                ScreenState.setActiveIndex((byte) 0);
                MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyPressed(2)) {
                MainCanvas.consumeKey(2);
                // Switching to page 1 starts the slide from 0 toward width and resets the speed.
                mode = 1;
                targetOffset = width;
                offsetStep = 20;
                currentOffset = 0;
                rebuildButtons();
            }
        } else if (mode == 1) {
            boolean moved = false;
            if (MainCanvas.isKeyPressed(1)) {
                MainCanvas.consumeKey(1);
                state -= 1;
                moved = true;
            } else if (MainCanvas.isKeyPressed(3)) {
                MainCanvas.consumeKey(3);
                state += 1;
                moved = true;
            } else if (MainCanvas.isKeyPressed(0)) {
                MainCanvas.consumeKey(0);
                targetOffset = 0;
                offsetStep = 20;
                currentOffset = width;
                mode = 0;
                rebuildButtons();
            }

            if (moved) {
                // clampOrWrap is called with wrapping on, keeping the selection within the effect
                // rows.
                state =
                        PanelRenderer.clampOrWrap(state, Hero.effects.length - 1,
                                                  true);
                if (MainCanvas.usesPointerInput()) {
                    // Scrolls so that the bottom edge of the selected row sits at mid-panel, e.g.
                    // (2 + 1) * 64 - 120 / 2 = 132.
                    unitScroll.setPosition((state + 1) * rowHeight50 -
                                           height / 2);
                }
            }
        }

        super.activateShortcut();
        // Runs after the base class has handled the keys, so it sees the updated mode and state.
        refresh();
    }

    public final void updateHover() {
        // A press on the tab header flips the page. The press is consumed so that the row hit test
        // below does not also handle it.
        if (MainCanvas.pressedInside(BattlePanel.labelOffsetX + 22 +
                                     (BattlePanel.labelWidth - 22) / 2 -
                                     BattlePanel.labelWidth / 4 * 3 / 2 - 6,
                                     BattlePanel.labelOffsetY + 7,
                                     BattlePanel.labelWidth / 4 * 3 - 20,
                                     28)) {
            MainCanvas.pointerReleased = false;
            if (mode == 0) {
                mode = 1;
                targetOffset = width;
                currentOffset = 0;
            } else if (mode == 1) {
                mode = 0;
                targetOffset = 0;
                currentOffset = width;
            }

            offsetStep = 20;
            rebuildButtons();
        }

        int row;
        if (mode == 0) {
            playerScroll.updateOnTick();
        } else if (mode == 1) {
            unitScroll.updateOnTick();
            if (MainCanvas.pointerReleased &&
                MainCanvas.releasedInside(x, y,
                                          width,
                                          height)) {
                // Maps the release point to a row: pointer y minus the panel top, padding and
                // 1.5-line header, plus the scroll, divided by the row height. The >= 0 test must
                // come first because integer division truncates toward zero, so -30 / 64 would
                // give row 0.
                if (MainCanvas.pointerY - (y + padding + MainCanvas.lineHeight * 3 / 2) + unitScroll.position >= 0 &&
                    (row = (MainCanvas.pointerY -
                                     (y + padding +
                                      MainCanvas.lineHeight * 3 / 2) +
                                      unitScroll.position) /
                             rowHeight50) >= 0 &&
                    row < Hero.effects.length) {
                    state = row;
                    clickCooldown = 5;
                    // With points available, a row click triggers the spend button at once, which
                    // leads to onMouseUp for that row.
                    if (Hero.closeRange > 0) {
                        button.activate();
                    }
                }

                MainCanvas.pointerReleased = false;
            }
        }

        super.updateHover();
    }

    /**
     * ready is false while the array is replaced, so drawAll skips the effect rows during the
     * swap.
     */
    public static void setItems(ImageLoader2[] effects) {
        ready = false;
        Hero.effects = effects;
        ready = true;
    }

    public final void toggleMode() {
        if (mode == 0) {
            mode = 1;
        } else {
            mode = 0;
        }

        // The slide always starts from 0 toward width, whichever page is chosen.
        targetOffset = width;
        offsetStep = 20;
        currentOffset = 0;
        rebuildButtons();
    }

    public static void clears() {
        ready = false;
    }

}
