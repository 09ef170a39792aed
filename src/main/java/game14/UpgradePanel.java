/*
 * Shows two views inside an info panel and slides between them horizontally. View 0 (scrollOffset
 * 0) lists the session's pending effects, each with the summed change from active and queued
 * effects. View 1 lists LocalPlayer.effects with their levels, bonuses and descriptor lines, plus
 * a control for spending the points counted in LocalPlayer.spawnRadius. refreshState builds both
 * scrollers from the current list sizes, and clearState then advances the scrolling, the button
 * cooldown and the slide on each tick. Keys reach the panel through activateSlot and taps through
 * handleSlotClicks, while onPress turns a chosen amount into a packet keyed by the selected row in
 * state.
 */
package game14;

/**
 * The view is picked by the inherited scrollOffset field, and in view 1 the inherited state field
 * holds the selected effect index.
 */
public final class UpgradePanel extends InfoPanel {
    private Button modeButton;
    /**
     * Unit-view scroller. The constructor's default instance is replaced in refreshState once the
     * panel geometry is known.
     */
    private Scroller unitScroller;
    /**
     * Effect-list scroller. It is only created in refreshState, so that method must run before
     * view 1 is drawn, ticked or tapped.
     */
    private Scroller listScroller;
    /**
     * Remembers the unit list position from key scrolling, so refreshState can restore it into the
     * rebuilt scroller.
     */
    private int scrollTarget = 0;
    private ScrollBar2 unitScrollAnim = new ScrollBar2();
    private ScrollBar2 listScrollAnim = new ScrollBar2();
    /**
     * The slide runs offset toward targetOffset, and offsetStep grows by 10 on each tick so the
     * motion speeds up.
     */
    private int targetOffset;
    private int offset;
    private int offsetStep = 20;
    /**
     * Row height of the effect list: four text lines, enough for a name line and the descriptor
     * lines under it.
     */
    private int rowHeight25;
    /**
     * Ticks left in which the selected row's button is drawn with its pressed frame. A tap sets it
     * to 5.
     */
    private int cooldown;
    /**
     * Preset amounts offered in the spend dialog, in ascending order. The dialog code relies on
     * that order for its early exit and duplicate check.
     */
    private int[] amounts = new int[]{1, 2, 10};
    /**
     * Set back to false while LocalPlayer.effects is being swapped or cleared; drawOverlay skips
     * the effect rows until it is true again.
     */
    private static boolean dataReady;
    
    static {
        Static.regClass(85);
        cinitclone();
    }
    
    public static void markDataReady() {
        dataReady = true;
    }

    public static void cinitclone() {
        Loader.add(101);
        markDataReady();
    }

    
    /**
     * Only the label, buttons and kind are set here; the real scrollers wait for refreshState.
     */
    public UpgradePanel(String label) {
        this.label = label;
        this.initButtons();
        this.unitScroller = new Scroller();
        this.kind = 2;
    }

    
    public final void refreshState() {
        // Largest unit scroll: total row height minus the visible height, plus padding at top and
        // bottom. With 12 rows of 10 px, innerHeight 80 and padding 4, the result is 120 - 80 + 8
        // = 48.
        int maxScroll = GameScene2.session.pendingEffects.size() * GameCanvas.lineHeight - this.innerHeight + (this.padding << 1);
        this.unitScroller = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, maxScroll, true);
        this.unitScrollAnim.init(this.titleX + this.innerWidth + this.padding, this.titleY + this.padding / 2, this.innerHeight - (this.padding << 1));
        // Restore both target and position, so the list reappears where key scrolling left it and
        // does not animate back.
        this.unitScroller.target = this.scrollTarget;
        this.unitScroller.position = this.scrollTarget;
        this.rowHeight25 = GameCanvas.lineHeight << 2;
        // Same formula for the effect list, with four-line rows and an extra 1.5 lines for the
        // points header drawn above the rows.
        maxScroll = LocalPlayer.effects.length * this.rowHeight25 - this.innerHeight + (this.padding << 1) + GameCanvas.lineHeight * 3 / 2;
        this.listScroller = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, maxScroll, true);
        this.listScrollAnim.init(this.titleX + this.innerWidth + this.padding, this.titleY + this.padding / 2, this.innerHeight - (this.padding << 1));
    }

    
    /**
     * Action 0 comes from modeButton, and action 2 comes from the "+n" buttons, which carry their
     * amount as value.
     */
    public final void onPress(int action, int value) {
        PromptDialog prompt = null;
        switch (action) {
            case 0:
                // Only acts on a valid selected row whose level is still below the cap of 80.
                if (this.state >= 0 && this.state < LocalPlayer.effects.length && LocalPlayer.effects[this.state].level < 80) {
                    if (LocalPlayer.spawnRadius > 1) {
                        ObjectList choices = new ObjectList();
                        // The amounts only grow after clamping, so equal results are always
                        // adjacent. Comparing with the last added amount is therefore enough to
                        // drop duplicates.
                        int lastAmount = 0;

                        for(int i = 0; i < this.amounts.length; ++i) {
                            int amount;
                            // Each preset is clamped first to the points held and then to the
                            // levels left before 80. With 5 points and level 75, the presets 1, 2,
                            // 10 become +1, +2, +5.
                            if ((amount = this.amounts[i]) > LocalPlayer.spawnRadius) {
                                amount = LocalPlayer.spawnRadius;
                            }

                            if (amount > 80 - LocalPlayer.effects[this.state].level) {
                                amount = 80 - LocalPlayer.effects[this.state].level;
                            }

                            Button choice = new Button("+".concat(String.valueOf(amount)), 2, amount, this);
                            if (GameCanvas.touchScreen) {
                                choice.shrinkLevel = 3;
                            }

                            if (lastAmount != amount) {
                                lastAmount = amount;
                                choices.add(choice);
                            }

                            // Stops once a preset already covers every point held, because any
                            // larger preset would clamp to the same value. With 3 points and level
                            // 79, every preset clamps to 1, so only +1 is offered.
                            if (this.amounts[i] >= LocalPlayer.spawnRadius) {
                                break;
                            }
                        }

                        GameCanvas.showInputDialog(TextResources.AddPotentialMessage + TextResources.StatNames[this.state] + "?", choices, TextResources.Potential);
                        return;
                    }

                    // With exactly one point there is nothing to choose, so one level is sent at
                    // once without a dialog.
                    if (LocalPlayer.spawnRadius == 1) {
                        PacketSender2.getInstance().sendByteShortAlt((byte)this.state, (short)1);
                    } else {
                        GameCanvas.showInfo(TextResources.NoPotentialMessage);
                    }
                }
                break;
            case 1:
                // no prompt is attached here, so parsing fails and the amount falls back to 1
                try {
                    int amount = Integer.parseInt(prompt.inputField.getText());
                    if (amount < 0) {
                        amount = 1;
                    }

                    value = amount;
                } catch (Exception e) {
                    value = 1;
                }

                // The packet carries the effect index as a byte and the amount as a short.
                PacketSender2.getInstance().sendByteShortAlt((byte)this.state, (short)value);
                GameCanvas.closePopups();
                break;
            case 2:
                PacketSender2.getInstance().sendByteShortAlt((byte)this.state, (short)value);
                GameCanvas.closePopups();
        }

    }

    /**
     * modeButton is only exposed as the active button in view 1 and only when touch is usable.
     * View 0 clears both fields, while view 1 without touch leaves them unchanged.
     */
    private void initButtons() {
        this.modeButton = new Button(TextResources.AddPoints, 0, this);
        this.modeButton.setLayout(GameLoopCanvas.centerX, GameLoopCanvas.screenHeight - Button.defaultHeight / 2, null, this.modeButton.label);
        if (this.scrollOffset == 1) {
            if (GameCanvas.canUseTouch()) {
                this.otherImages = this.modeButton;
                this.activeButton = this.otherImages;
            }
        } else {
            this.otherImages = null;
            this.activeButton = null;
        }

    }

    
    public final void drawOverlay(Painter g) {
        g.setColor(-2573687);
        int tabFrame = 0;
        // When a menu entry is marked, a rounded pill and outlined text mark the current tab.
        // tabFrame records which tab is current (0 none, 1 or 2) for the tab sprite below.
        if (MenuScreen.isAnyMarked()) {
            if (this.scrollOffset == 1) {
                g.fillRoundRect(left + 22 + (panelWidth14 - 22) / 2 - panelWidth14 / 4 * 3 / 2, top + 7, panelWidth14 / 4 * 3 / 2, 16);
                tabFrame = 2;
                WidgetRenderer.drawOutlinedText(g, TextResources.Potential, left + 22 + (panelWidth14 - 22) / 2 + 15, top + 9, 0, 6, 5);
                Fonts.fontTitle.drawText(g, TextResources.InfoTitle, left + 22 + (panelWidth14 - 22) / 2 - 15, top + 9, 1);
            } else if (this.scrollOffset == 0) {
                g.fillRoundRect(left + 22 + (panelWidth14 - 22) / 2, top + 7, panelWidth14 / 4 * 3 / 2, 16);
                tabFrame = 1;
                Fonts.fontTitle.drawText(g, TextResources.Potential, left + 22 + (panelWidth14 - 22) / 2 + 15, top + 9, 0);
                WidgetRenderer.drawOutlinedText(g, TextResources.InfoTitle, left + 22 + (panelWidth14 - 22) / 2 - 15, top + 9, 1, 6, 5);
            }
        } else {
            Fonts.fontTitle.drawText(g, TextResources.Potential, left + 22 + (panelWidth14 - 22) / 2 + 15, top + 9, 0);
            Fonts.fontTitle.drawText(g, TextResources.InfoTitle, left + 22 + (panelWidth14 - 22) / 2 - 15, top + 9, 1);
        }

        WidgetRenderer.resource79.draw(tabFrame, left + 22 + (panelWidth14 - 22) / 2, top + 9 + 6, 0, 3, g);
        // The badge shows while points are available and blinks: it is visible on 8 out of every
        // 10 frames.
        if (LocalPlayer.spawnRadius > 0 && GameCanvas.frameCount % 10 < 8) {
            g.drawImage(ShopListPanel.badgeImage, left + 22 + (panelWidth14 - 22) / 2 + 9, top + 9, 3);
        }

        GameCanvas.applyCamera(g);
        WidgetRenderer.drawBorderedBox(g, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.padding, (byte)0, 4);
        // Clips to the bordered box so rows scrolled or slid out of it are hidden.
        g.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.padding - 1);
        g.translate(this.titleX, this.titleY);
        if (this.scrollOffset == 1) {
            // List content is drawn at x = innerWidth, so as offset runs from 0 to innerWidth it
            // slides in from the right edge. The vertical shift applies the scroll position.
            g.translate(-this.offset, -this.listScroller.target);
            if (GameCanvas.canUseTouch()) {
                // frame around the selected row
                int selY = this.padding / 2 + GameCanvas.lineHeight * 3 / 2;
                int selX = this.innerWidth;
                g.setColor(-330796);
                g.fillRect(selX + this.padding / 2, selY + this.state * this.rowHeight25, 1, this.rowHeight25);
                g.fillRect(selX + this.innerWidth - this.padding / 2 - 1, selY + this.state * this.rowHeight25, 1, this.rowHeight25);
                g.fillRect(selX + this.padding / 2 + 1, selY + this.state * this.rowHeight25 - 1, this.innerWidth - this.padding - 1, 1);
                g.fillRect(selX + this.padding / 2 + 1, selY + this.state * this.rowHeight25 + this.rowHeight25, this.innerWidth - this.padding - 1, 1);
            }

            int y = this.padding;
            int baseX = this.innerWidth;
            Fonts.fontHeader.drawText(g, TextResources.PotentialPoints + ": " + LocalPlayer.spawnRadius, baseX + this.padding, y, 0);
            y += GameCanvas.lineHeight + GameCanvas.lineHeight / 2;
            // Rows are only drawn while the effect array is marked ready.
            if (dataReady) {
                for(int i = 0; i < LocalPlayer.effects.length; ++i) {
                    Effect effect = LocalPlayer.effects[i];
                    Fonts.fontBody.drawText(g, effect.name + ": " + effect.level, baseX + this.padding, y, 0);
                    if (effect.bonus > 0) {
                        // The bonus is placed after the measured width of the name, level and a
                        // space, so it follows the level on the same line.
                        int textWidth = Fonts.fontBody.stringWidth(effect.name + ": " + effect.level + " ");
                        Fonts.fontBonus.drawText(g, "+" + effect.bonus, baseX + this.padding + textWidth, y, 0);
                    }

                    for(int j = 0; j < effect.descriptors.length; ++j) {
                        String line = Item.setGridIndex(effect.descriptors[j]);
                        // Descriptor lines are stacked under the name, each slightly less than a
                        // full line apart.
                        Fonts.fontSmall.drawText(g, line, baseX + (this.padding << 1), y + (GameCanvas.lineHeight - 2) * (j + 1), 0);
                    }

                    if (!GameCanvas.smallScreen && !GameCanvas.lowGraphic) {
                        // Button frame: 0 when points can be spent, 1 while the selected row is in
                        // its tap cooldown, 2 when no points remain or the effect is at level 80.
                        int frame = 0;
                        if (LocalPlayer.spawnRadius > 0 && LocalPlayer.effects[i].level < 80) {
                            if (this.cooldown > 0 && i == this.state) {
                                frame = 1;
                            }
                        } else {
                            frame = 2;
                        }

                        WidgetRenderer.resource78.draw(frame, baseX + this.innerWidth - WidgetRenderer.resource78.width / 2 - (GameCanvas.lineHeight * 3 - WidgetRenderer.resource78.height / 2) / 2, y + GameCanvas.lineHeight * 3 / 2 - this.padding / 2, 0, 3, g);
                    }

                    y += this.rowHeight25;
                }
            }

            if (MenuScreen.isAnyMarked()) {
                super.drawOverlay(g);
                if (this.listScroller.maxPosition > 0) {
                    this.listScrollAnim.draw(g);
                }
            }
        } else if (this.scrollOffset == 0) {
            // In view 0 the offset runs down from innerWidth to 0, so the rows slide in from the
            // left.
            g.translate(-this.offset, -this.unitScroller.target);
            this.drawUnitRows(g);
        }

    }

    /**
     * Draws each pending entry's description and the net change for its kind. The base overlay and
     * scroll bar are drawn here too, still under the scroll translation.
     */
    private void drawUnitRows(Painter g) {
        for(int i = 0; i < GameScene2.session.pendingEffects.size(); ++i) {
            CommandEntry entry;
            String text = Item.describeType(entry = (CommandEntry)GameScene2.session.pendingEffects.get(i));
            Fonts.fontLabel.drawText(g, text, this.padding, this.padding + i * GameCanvas.lineHeight, 0);
            if (GameScene2.session.activeEffects.size() > 0 || GameScene2.session.effectQueue.size() > 0) {
                byte entryKind = entry.kind;
                int rowY = this.padding + i * GameCanvas.lineHeight;
                int total = 0;

                for(int j = 0; j < GameScene2.session.activeEffects.size(); ++j) {
                    EffectSprite sprite;
                    // Each active sprite adds the code of only its first pending entry that
                    // matches this row's kind.
                    if ((sprite = (EffectSprite)GameScene2.session.activeEffects.get(j)).pendingList.size() > 0) {
                        for(int k = 0; k < sprite.pendingList.size(); ++k) {
                            CommandEntry pending;
                            if ((pending = (CommandEntry)sprite.pendingList.get(k)).kind == entryKind) {
                                total += pending.code;
                                break;
                            }
                        }
                    }
                }

                // The effect queue also adds only its first entry of this kind. For example, +5
                // from a sprite and -2 from the queue give a total of 3, shown as "+3" after
                // formatting.
                for(int j = 0; j < GameScene2.session.effectQueue.size(); ++j) {
                    CommandEntry queued;
                    if ((queued = (CommandEntry)GameScene2.session.effectQueue.get(j)).kind == entryKind) {
                        total += queued.code;
                        break;
                    }
                }

                if (total != 0) {
                    int textWidth = Fonts.fontLabel.stringWidth(text);
                    String negativeText = String.valueOf(Item.formatValue(total, Item.itemTypes[entryKind].exp));
                    if (total > 0) {
                        String positiveText = "+" + Item.formatValue(total, Item.itemTypes[entryKind].exp);
                        Fonts.fontSmall.drawText(g, positiveText, (this.padding << 1) + textWidth, rowY, 0);
                        // A positive total is drawn in the small font with a plus sign. The
                        // continue skips the negative-font drawing below.
                        continue;
                    }

                    Fonts.fontNegative.drawText(g, negativeText, (this.padding << 1) + textWidth, rowY, 0);
                }
            }
        }

        if (MenuScreen.isAnyMarked()) {
            super.drawOverlay(g);
            if (this.unitScroller.maxPosition > 0) {
                this.unitScrollAnim.draw(g);
            }
        }

    }

    
    /**
     * Runs once per tick. Only the visible view's scroller gets inertia and a scroll-bar update.
     */
    public final void clearState() {
        if (this.scrollOffset == 0) {
            this.unitScroller.applyInertia();
            this.unitScrollAnim.updateScroll(this.unitScroller.target, this.unitScroller.maxPosition);
        } else if (this.scrollOffset == 1) {
            this.listScroller.applyInertia();
            this.listScrollAnim.updateScroll(this.listScroller.target, this.listScroller.maxPosition);
        }

        if (this.cooldown > 0) {
            --this.cooldown;
        }

        // The slide advances only in the direction of the current view. With innerWidth 100,
        // offset goes 20, 50, 90 and then clamps at 100.
        if (this.offset < this.targetOffset && this.scrollOffset == 1) {
            this.offset += this.offsetStep;
            this.offsetStep += 10;
            if (this.offset > this.targetOffset) {
                this.offset = this.targetOffset;
            }
        }

        if (this.offset > this.targetOffset && this.scrollOffset == 0) {
            this.offset -= this.offsetStep;
            this.offsetStep += 10;
            if (this.offset < this.targetOffset) {
                this.offset = this.targetOffset;
            }
        }

    }

    
    /**
     * Handles direction keys: scrolling or switching views in view 0, and moving the selection or
     * going back in view 1. Each key is cleared after use so it acts once.
     */
    public final void activateSlot() {
        boolean moved = false;
        if (this.scrollOffset == 0) {
            if (GameCanvas.isDirectionHeld(1)) {
                GameCanvas.clearDirectionKeys(1);
                // The unit list scrolls by InfoPanel.originX per key press, and the new position
                // is kept for refreshState.
                this.unitScroller.setPosition(this.unitScroller.position - InfoPanel.originX);
                this.scrollTarget = this.unitScroller.position;
            } else if (GameCanvas.isDirectionHeld(3)) {
                this.unitScroller.setPosition(this.unitScroller.position + InfoPanel.originX);
                this.scrollTarget = this.unitScroller.position;
                GameCanvas.clearDirectionKeys(3);
            } else if (GameCanvas.isDirectionHeld(0)) {
                MenuScreen.setSelectedValue((byte)0);
                GameCanvas.clearDirectionKeys(0);
            } else if (GameCanvas.isDirectionHeld(2)) {
                GameCanvas.clearDirectionKeys(2);
                this.scrollOffset = 1;
                // Starting the slide from offset 0 with a fresh step makes the list move in from
                // the right.
                this.targetOffset = this.innerWidth;
                this.offsetStep = 20;
                this.offset = 0;
                this.initButtons();
            }
        } else if (this.scrollOffset == 1) {
            if (GameCanvas.isDirectionHeld(1)) {
                GameCanvas.clearDirectionKeys(1);
                --this.state;
                moved = true;
            } else if (GameCanvas.isDirectionHeld(3)) {
                GameCanvas.clearDirectionKeys(3);
                ++this.state;
                moved = true;
            } else if (GameCanvas.isDirectionHeld(0)) {
                GameCanvas.clearDirectionKeys(0);
                this.targetOffset = 0;
                this.offsetStep = 20;
                this.offset = this.innerWidth;
                this.scrollOffset = 0;
                this.initButtons();
            }

            if (moved) {
                // Keeps the selection within the effect array.
                this.state = WidgetRenderer.clampIndex(this.state, LocalPlayer.effects.length - 1, true);
                if (GameCanvas.canUseTouch()) {
                    // On touch devices this scrolls so the selected row sits near the middle of
                    // the visible area.
                    this.listScroller.setPosition((this.state + 1) * this.rowHeight25 - this.innerHeight / 2);
                }
            }
        }

        super.activateSlot();
        this.syncState();
    }

    
    public final void handleSlotClicks() {
        // The hit area covers both tab labels in the header. A tap there toggles the view and
        // restarts the slide.
        if (GameCanvas.isPointerClickedIn(left + 22 + (panelWidth14 - 22) / 2 - panelWidth14 / 4 * 3 / 2 - 6, top + 7, panelWidth14 / 4 * 3 - 20, 28)) {
            GameCanvas.pointerMoved = false;
            if (this.scrollOffset == 0) {
                this.scrollOffset = 1;
                this.targetOffset = this.innerWidth;
                this.offset = 0;
            } else if (this.scrollOffset == 1) {
                this.scrollOffset = 0;
                this.targetOffset = 0;
                this.offset = this.innerWidth;
            }

            this.offsetStep = 20;
            this.initButtons();
        }

        if (this.scrollOffset == 0) {
            this.unitScroller.updateDrag();
        } else if (this.scrollOffset == 1) {
            this.listScroller.updateDrag();
            if (GameCanvas.pointerMoved && GameCanvas.isPointerIn(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
                int row;
                // Converts the tap into a list row. With titleY 50, padding 4, lineHeight 10, no
                // scroll and pointerY 150, rel = 150 - 69 = 81, which is row 81 / 40 = 2.
                int rel = GameCanvas.pointerY - (this.titleY + this.padding + GameCanvas.lineHeight * 3 / 2) + this.listScroller.target;
                if (rel >= 0 && (row = rel / this.rowHeight25) < LocalPlayer.effects.length) {
                    this.state = row;
                    // The tapped row shows its pressed frame for 5 ticks, and with points
                    // available the tap also fires modeButton, which opens the spend flow.
                    this.cooldown = 5;
                    if (LocalPlayer.spawnRadius > 0) {
                        this.modeButton.activate();
                    }
                }

                GameCanvas.pointerMoved = false;
            }
        }

        super.handleSlotClicks();
    }

    /**
     * The ready flag is lowered around the swap so drawOverlay skips the rows while the array is
     * being replaced.
     */
    public static void setUnitList(Effect[] effects) {
        dataReady = false;
        LocalPlayer.effects = effects;
        dataReady = true;
    }

    
    /**
     * Flips the view but always targets innerWidth from offset 0. View 1 therefore slides in,
     * while view 0 shows at once because the slide only moves down in that view.
     */
    public final void onReset() {
        if (this.scrollOffset == 0) {
            this.scrollOffset = 1;
        } else {
            this.scrollOffset = 0;
        }

        this.targetOffset = this.innerWidth;
        this.offsetStep = 20;
        this.offset = 0;
        this.initButtons();
    }

    /**
     * Hides the effect rows until markDataReady or setUnitList raises the flag again.
     */
    public static void clears() {
        dataReady = false;
    }
}
