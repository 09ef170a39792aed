/*
 * Shows a two-tab card: with delay at 0 it lists the local player's nearby tokens, each with any
 * pending change summed from effects and otherList, and with delay at 1 it lists the
 * PlayerUnit.effectSlots rows and lets the player spend reloadRate points on the row held in
 * state. activate must run before hover, tick or paint reach a tab, because it builds both sliders
 * and sets rowSpacing. Switching tabs through hover, keys or onOpen resets targetOffset and
 * currentOffset, and tick then slides the content sideways at a growing speed. Spending goes
 * through onRelease, which either sends the amount at once or opens a dialog of step buttons whose
 * releases come back as action 2.
 */
package game21;

public final class UpgradePanel extends CardPanel {
    
    /**
     * Button at the bottom of the panel, built with id 0; buildMenu makes it the active widget
     * only on the upgrade tab, and only when virtual keys are allowed.
     */
    private Widget actionButton;
    
    /**
     * Scroll state of the stats list, rebuilt by activate, which also restores its position from
     * savedScroll.
     */
    private SliderState statsSlider;
    
    /**
     * Scroll state of the upgrade rows; it stays null until activate runs, so hover and tick on
     * the upgrade tab depend on that call.
     */
    private SliderState upgradeSlider;
    
    /**
     * Stats-tab scroll position that survives activate rebuilding statsSlider; only the stats-tab
     * scroll keys write it.
     */
    private int savedScroll = 0;
    
    private HealthBar statsBar = new HealthBar();
    
    private HealthBar upgradeBar = new HealthBar();
    
    /**
     * Target of the sideways slide: innerWidth brings the upgrade rows into view, because paint
     * draws them one innerWidth to the right, and 0 brings the stats list into view.
     */
    private int targetOffset;
    
    private int currentOffset;
    
    /**
     * Pixels moved per tick while sliding; each tab switch resets it to 20, and each tick that
     * moves adds 10 to it.
     */
    private int offsetSpeed = 20;
    
    /**
     * Height of one upgrade row, four times rowHeight, set in activate; hover divides by it, so it
     * must be set before a tap lands on the upgrade tab.
     */
    private int rowSpacing;
    
    /**
     * Number of ticks that the tapped row keeps its highlighted icon frame.
     */
    private int highlightTicks;
    
    /**
     * Point amounts offered in the upgrade dialog, in increasing order; the loop in onRelease
     * relies on that order to stop early.
     */
    private int[] upgradeSteps = {1, 2, 10};
    
    /**
     * Gates the row loop in paint, so that rows are not drawn while setRows is replacing
     * PlayerUnit.effectSlots.
     */
    private static boolean rowsReady;
    
    static {
        // Runs once when the class loads, so the rows flag is already set before any panel is
        // built.
        Static.regClass(85);
        initStatics();
    }
    
    public static void markRowsReady() {
        rowsReady = true;
    }
    
    public static void initStatics() {
        Loader.load(101);
        markRowsReady();
    }

    /**
     * Builds the button before statsSlider gets a placeholder instance; activate later replaces
     * that instance with a sized one.
     */
    public UpgradePanel(String i) {
        this.label = i;
        buildMenu();
        statsSlider = new SliderState();
        kind = 2;
    }
    
    /**
     * i is the release action id: 0 starts an upgrade of the row in state, 1 sends an amount read
     * in a try block and 2 sends i2 as the amount, and cases 1 and 2 then close every dialog.
     */
    public final void onRelease(int i, int i2) {
        switch (i) {
            
            case 0:
                // Rows at level 80 or above are ignored, and so is a state outside the slot array.
                if (state >= 0 && state < PlayerUnit.effectSlots.length && PlayerUnit.effectSlots[state].level < 80) {
                    if (PlayerUnit.reloadRate > 1) {
                        
                        ObjectList i1 = new ObjectList();
                        
                        int i3 = 0;
                        // Each step is capped by the points available and by the levels left below
                        // 80; with 5 points at level 77, the steps 1, 2 and 10 give +1, +2 and +3,
                        // and with 5 points at level 79 all three steps give 1, so only one +1
                        // button is kept.
                        for (int i4 = 0; i4 < upgradeSteps.length; i4++) {
                            int i5;
                            
                            if ((i5 = upgradeSteps[i4]) > PlayerUnit.reloadRate)
                                i5 = PlayerUnit.reloadRate;
                            
                            if (i5 > 80 - PlayerUnit.effectSlots[state].level)
                                i5 = 80 - PlayerUnit.effectSlots[state].level;
                            
                            Widget i6 = new Widget("+".concat(String.valueOf(i5)), 2, i5, this);
                            
                            if (MainCanvas.hasPointerEvents)
                                i6.shrinkLevel = 3;
                            
                            // skip steps that clamp to the same amount as the previous one
                            if (i3 != i5) {
                                
                                i3 = i5;
                                i1.add(i6);
                            }
                            
                            // Once a step reaches the available points, every later step would
                            // clamp to the same amount, so the loop stops; with 2 points it stops
                            // after the step 2.
                            if (upgradeSteps[i4] >= PlayerUnit.reloadRate)
                                break;
                        }
                        
                        // The prompt is the prefix text, the name of the selected stat and a
                        // question mark, with the built step buttons as choices.
                        MainCanvas.showDialogWithTitle(new StringBuffer(String.valueOf(TextResources.upgradePromptPrefix))
                                .append(TextResources.StatNames[state])
                                .append("?")
                                .toString(), i1, TextResources.upgradeTabText);
                        
                    } else if (PlayerUnit.reloadRate == 1) {
                        
                        // With exactly one point there is nothing to choose, so one point is sent
                        // at once without a dialog.
                        MessageSender.getInstance().sendByteShortCode16((byte) state, (short) 1);
                        
                    } else
                        MainCanvas.showMessage(TextResources.noPointsText);
                }
                break;
                
            case 1:
                
                int i1;
                
                // falls back to 1 when the amount can't be read
                try {
                    
                    if ((i1 = Integer.parseInt(((PromptDialog) null).inputField.getText())) < 0)
                        i1 = 1;
                    
                } catch (Exception e) {
                    
                    i1 = 1;
                }
                
                MessageSender.getInstance().sendByteShortCode16((byte) state, (short) i1);
                
                MainCanvas.closeAllDialogs();
                break;
                
            case 2:
                
                // Action 2 is the id given to the step buttons built in case 0; the second
                // argument is sent as the point count for the row in state.
                MessageSender.getInstance().sendByteShortCode16((byte) state, (short) i2);
                
                MainCanvas.closeAllDialogs();
                break;
        }
    }
    
    /**
     * Rebuilds the button for the current tab: on the upgrade tab it becomes the active widget
     * when virtual keys are allowed, and any value of delay other than 1 clears both widget
     * references.
     */
    private void buildMenu() {
        
        actionButton = new Widget(TextResources.upgradeButtonText, 0, this);
        
        actionButton.configure(GameCanvas.centerX, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2, null, actionButton.text);
        
        if (delay == 1) {
            if (MainCanvas.isVirtualKeysAllowed()) {
                otherImages = actionButton;
                activeWidget = otherImages;
            }
        } else {
            otherImages = null;
            activeWidget = null;
        }
    }
    
    /**
     * Flips the tab, turning any value other than 0 into 0; currentOffset 0 with target innerWidth
     * slides the upgrade rows in, and leaves the stats list still.
     */
    public final void onOpen() {
        if (delay == 0)
            delay = 1;
        else
            delay = 0;
        
        targetOffset = innerWidth;
        
        offsetSpeed = 20;
        currentOffset = 0;
        buildMenu();
    }
    
    /**
     * A tap on the tab header switches tabs and consumes the tap; after that, only the active
     * tab's slider samples input, and on the upgrade tab a tap in the content picks a row.
     */
    public final void handleHover() {
        
        if (MainCanvas.isClickInArea(originX + 22 + ((panelWidth40 - 22) / 2)
                - ((panelWidth40 / 4 * 3) / 2) - 6, 
                panelTop + 7, (panelWidth40 / 4 * 3) - 20, 28)) {
            
            // Clears the tap so that the row test below and the handling in the base class do not
            // see it again.
            MainCanvas.pointerTapped = false;
            
            if (delay == 0) {
                
                delay = 1;
                targetOffset = innerWidth;
                currentOffset = 0;
                
            } else if (delay == 1) {
                
                delay = 0;
                targetOffset = 0;
                currentOffset = innerWidth;
            }
            
            offsetSpeed = 20;
            buildMenu();
        }
        
        if (delay == 0) {
            
            statsSlider.sampleMain();
            
        } else if (delay == 1) {
            
            upgradeSlider.sampleMain();
            
            if (MainCanvas.pointerTapped) {
                
                if (MainCanvas.isPointerInArea(titleX, titleY, innerWidth, innerHeight)) {
                    
                    // Screen y of the top of the first row, matching paint, which starts rows one
                    // and a half rowHeights under the points header.
                    int i = titleY + padding
                            + (MainCanvas.rowHeight * 3 / 2);
                    
                    int i1 = (MainCanvas.pointerY
                        - i + upgradeSlider.target) 
                        / rowSpacing;
                    
                    // Integer division rounds toward zero, so a tap just above the first row would
                    // give 0 without the sign test; with titleY 50, padding 4, rowHeight 10,
                    // rowSpacing 40 and no scroll, a tap at y 120 gives (120 - 69) / 40 = row 1.
                    if (MainCanvas.pointerY - i + upgradeSlider.target >= 0 && i1 >= 0 && i1 < PlayerUnit.effectSlots.length) {
                        
                        state = i1;
                        
                        highlightTicks = 5;
                        
                        if (PlayerUnit.reloadRate > 0)
                            actionButton.activate();
                    }
                    
                    // Any tap inside the content is consumed here, even one that misses every row.
                    MainCanvas.pointerTapped = false;
                }
            }
        }
        
        super.handleHover();
    }
    
    /**
     * Sizes both sliders from the current content and panel size; it must run again whenever the
     * list length or the panel size changes.
     */
    public final void activate() {
        // Scroll range of the stats list: the rows' height minus the view height plus padding on
        // both ends; it is negative when everything fits.
        int i = BattleScreen.localPlayer.nearbyList.size() * MainCanvas.rowHeight - innerHeight + (padding << 1);
        
        statsSlider = new SliderState(titleX, titleY, innerWidth, innerHeight, i, true);
        
        statsBar.setBounds(titleX + innerWidth + padding, titleY + padding / 2, innerHeight - (padding << 1));
        
        statsSlider.target = savedScroll;
        statsSlider.position = savedScroll;
        
        rowSpacing = MainCanvas.rowHeight << 2;
        
        int a = innerHeight;
        
        // With 5 slots, rowHeight 10, innerHeight 150 and padding 4, the range is 5 * 40 - 150 + 8
        // + 15 = 73.
        upgradeSlider = new SliderState(titleX, titleY, innerWidth, a, 
                PlayerUnit.effectSlots.length * rowSpacing - a + (padding << 1) + (MainCanvas.rowHeight * 3 / 2), true);
        
        upgradeBar.setBounds(titleX + innerWidth + padding, titleY + padding / 2, innerHeight - (padding << 1));
        
    }
    
    /**
     * Advances the active tab's slider and bar, counts down the row highlight, then moves
     * currentOffset one step toward targetOffset.
     */
    public final void tick() {
        if (delay == 0) {
            
            statsSlider.applyVelocity();
            
            statsBar.setRatio(statsSlider.target, statsSlider.maxPosition);
            
        } else if (delay == 1) {
            
            upgradeSlider.applyVelocity();
            
            upgradeBar.setRatio(upgradeSlider.target, upgradeSlider.maxPosition);
        }
        
        if (highlightTicks > 0)
            highlightTicks--;
        
        // The slide runs only in the direction that matches the tab; with innerWidth 200 it
        // reaches 20, 50, 90, 140 and then 200 over five ticks.
        if (currentOffset < targetOffset && delay == 1) {
            
            currentOffset += offsetSpeed;
            
            offsetSpeed += 10;
            
            if (currentOffset > targetOffset)
                currentOffset = targetOffset;
        }
        
        if (currentOffset > targetOffset && delay == 0) {
            
            currentOffset -= offsetSpeed;
            
            offsetSpeed += 10;
            
            if (currentOffset < targetOffset)
                currentOffset = targetOffset;
        }
        
    }
    
    /**
     * Draws the tab header and the points marker, then the active tab's content, clipped to the
     * inner box and shifted by the slide offset and the scroll.
     */
    public final void paint(Painter g) {
        
        g.setColor(-2573687);
        
        // Frame index for the header icon: 2 on the upgrade tab, 1 on the stats tab, and 0 when
        // the flag is not set.
        int i = 0;
        
        if (BaseScreen.isFlagSet()) {
            
            if (delay == 1) {
                
                g.fillRoundRect(originX + 22 + ((panelWidth40 - 22) / 2) 
                        - (panelWidth40 / 4 * 3 / 2), 
                        panelTop + 7, 
                        panelWidth40 / 4 * 3 / 2, 
                        16);
                
                i = 2;
                
                PanelRenderer.drawOutlinedText(g, TextResources.upgradeTabText,
                        originX + 22 + ((panelWidth40 - 22) / 2) + 15,
                        panelTop + 9, 0, 6, 5);
                
                Fonts.tabFont.drawString(g, TextResources.statsTabText,
                        originX + 22 + (panelWidth40 - 22 ) / 2 - 15,
                        panelTop + 9, 1);
                
            } else if (delay == 0) {
                
                g.fillRoundRect(originX + 22 + ((panelWidth40 - 22) / 2), 
                        panelTop + 7, 
                        panelWidth40 / 4 * 3 / 2, 16);
                
                i = 1;
                
                Fonts.tabFont.drawString(g, TextResources.upgradeTabText,
                        originX + 22 + ((panelWidth40 - 22) / 2) + 15,
                        panelTop + 9, 0);
                
                PanelRenderer.drawOutlinedText(g, TextResources.statsTabText,
                        originX + 22 + (panelWidth40 - 22) / 2 - 15,
                        panelTop + 9, 1, 6, 5);
            }
            
        } else {
            
            Fonts.tabFont.drawString(g, TextResources.upgradeTabText,
                    originX + 22 + ((panelWidth40 - 22) / 2) + 15,
                    panelTop + 9, 0);
            
            Fonts.tabFont.drawString(g, TextResources.statsTabText,
                    originX + 22 + (panelWidth40 - 22) / 2 - 15,
                    panelTop + 9, 1);
        }
        
        // Marker is visible on 8 of every 10 frames.
        PanelRenderer.tabIcons.drawFrame(i, originX + 22
                + ((panelWidth40 - 22) / 2), panelTop + 9
                + 6, 0, 3, g);
        
        // blinking marker while upgrade points are available
        if (
                PlayerUnit.reloadRate > 0
                && MainCanvas.frameCounter % 10 < 8) {
            
            g.drawImage(ItemActionPanel.marker, originX + 22
                    + ((panelWidth40 - 22) / 2) + 9, panelTop + 9, 3);
        }
        
        MainCanvas.resetClip(g);
        
        PanelRenderer.drawThemedBox(g, titleX, titleY, innerWidth, 
                innerHeight - padding, (byte) 0, 4);
        
        // From here on, content is clipped to the inside of the themed box, so rows scrolled or
        // slid out of view are cut off.
        g.setClip(titleX - 1, titleY + 1, innerWidth + 2, innerHeight - 1 - padding - 1);
        
        g.translate(titleX, titleY);
        
        if (delay == 1) {
            
            // Content is drawn at x from innerWidth onward, so it lines up with the box only once
            // currentOffset reaches innerWidth.
            g.translate(-currentOffset, -upgradeSlider.target);
            
            Painter g1 = g;
            
            int j;
            
            if (MainCanvas.isVirtualKeysAllowed()) {
                
                Painter g2 = g1;
                
                // The frame's top edge uses padding / 2, the same start as the icon rows, and it
                // spans one rowSpacing for the row in state.
                int j2 = this.padding / 2
                        + (MainCanvas.rowHeight * 3 / 2);
                
                int k2 = this.innerWidth;
                
                // frame around the selected row
                g2.setColor(-330796);
                g2.fillRect(k2 + this.padding / 2, j2 + this.state
                        * this.rowSpacing, 1, this.rowSpacing);
                
                g2.fillRect(k2 + this.innerWidth - this.padding / 2 - 1, j2 + this.state
                        * this.rowSpacing, 1, this.rowSpacing);
                
                g2.fillRect(k2 + this.padding / 2 + 1, j2 + this.state
                        * this.rowSpacing - 1, this.innerWidth - this.padding - 1, 1);
                
                g2.fillRect(k2 + this.padding / 2 + 1, j2 + this.state
                        * this.rowSpacing + this.rowSpacing, this.innerWidth - this.padding - 1 , 1);
            }
            
            j = this.padding;
            
            int l = this.innerWidth;
            
            Fonts.headerFont.drawString(g1,
            new StringBuffer(String.valueOf(TextResources.pointsLabel)).append(": " ).append
            (PlayerUnit.reloadRate).toString(),
            l + this.padding, j, 0);
    
            // Leaves one and a half rowHeights under the points header, the same gap that
            // handleHover subtracts when it maps a tap to a row.
            j += MainCanvas.rowHeight + MainCanvas.rowHeight / 2;
            
            if (rowsReady) {
                for (int k = 0; k < PlayerUnit.effectSlots.length; k++) {
                    
                    Renderer p = PlayerUnit.effectSlots[k];
                    
                    Fonts.rowFont.drawString(g1,  new StringBuffer(String.valueOf(p.name))
                    .append(": ").append(p.level).toString(),
                    l + this.padding, j, 0);
            
                    if (p.bonus > 0) {
                        
                        // Measuring the text with a trailing space places the bonus one space
                        // after the level.
                        int l1 = Fonts.rowFont.stringWidth(
                        new StringBuffer(String.valueOf(p.name))
                        .append(": ").append(p.level).append(" ").toString()
                                );
                        
                        Fonts.bonusFont.drawString(g1,  new StringBuffer("+"
                                ).append(p.bonus).toString(), l + this.padding + l1, j, 0);
                    }
                    
                    // Each descriptor line sits rowHeight - 2 below the previous one, inside the
                    // four rowHeights of the row.
                    for (int i1 = 0; i1 < p.descriptors.length; i1++) {
                        
                        String s1;
                        
                        s1 = Item.loadDescription(p.descriptors[i1]);
                        
                        Fonts.detailFont.drawString(g1, s1, l + (this.padding << 1), j + (MainCanvas.rowHeight - 2) * (i1 + 1), 0);
                    }
                    
                    if (!MainCanvas.smallScreen && !MainCanvas.lowGraphic) {
                        
                        // Icon frame: 2 when no points are left or the row is at level 80, 1 for
                        // the tapped row during its highlight ticks, and 0 otherwise.
                        int j1 = 0;
                        
                        if (PlayerUnit.reloadRate > 0 && PlayerUnit.effectSlots[k].level < 80) {
                            if (this.highlightTicks > 0 && k == this.state)
                                j1 = 1;
                            
                        } else
                            j1 = 2;
                        
                        PanelRenderer.upgradeIcons.drawFrame(j1,
                                l + this.innerWidth - PanelRenderer.upgradeIcons.width / 2
                                - (MainCanvas.rowHeight * 3 - PanelRenderer.upgradeIcons.height / 2) / 2,
                                j + MainCanvas.rowHeight * 3 / 2 - this.padding / 2, 0, 3, g1);
                    }
                    j += this.rowSpacing;
                }
                
            }
            // The base class content and the scroll bar are painted while the translation is still
            // applied.
            if (BaseScreen.isFlagSet()) {
                
                super.paint(g1);
                
                if (this.upgradeSlider.maxPosition > 0)
                    this.upgradeBar.draw(g1);
            }
            
        } else if (delay == 0) {
        
            // The stats list is drawn from x = padding, so it lines up once currentOffset returns
            // to 0.
            g.translate(-currentOffset, -statsSlider.target);
            
            drawItems(g);
        }
    }
    
    /**
     * Draws one line per nearby token, and after the text the net change for its kind, in a
     * positive or a negative font.
     */
    private void drawItems(Painter g) {
        
        for (int i = 0; i < BattleScreen.localPlayer.nearbyList.size(); i++) {
            
            Token s = (Token) BattleScreen.localPlayer.nearbyList.get(i);
            
            String s1 = Item.describeDefinition(s);
            
            Fonts.listFont.drawString(g, s1, padding, padding + i * MainCanvas.rowHeight, 0);
            
            // The change column is only worked out when the player has an effect or an otherList
            // token.
            if (BattleScreen.localPlayer.effects.size() > 0 || BattleScreen.localPlayer.otherList.size() > 0) {
                
                String s2;
                String s3;
                
                byte b = s.kind;
                
                int k1 = padding + i * MainCanvas.rowHeight;
                
                
                Painter g2 = g;
                
                int i1 = 0;
                
                // sum the pending effect amounts for this stat
                for (int j1 = 0; j1 < BattleScreen.localPlayer.effects.size(); j1++) {
                    
                    Effect effect = (Effect) BattleScreen.localPlayer.effects.get(j1);
                    
                    if (effect.pending.size() > 0) {
                        
                        for (int k2 = 0; k2 < effect.pending.size(); k2++) {
                            
                            Token token = (Token) effect.pending.get(k2);
                            
                            // Only the first matching pending token counts in each effect; with a
                            // pending +5 for a kind and an otherList entry of -2, the total is 3,
                            // drawn as +3 through formatValue.
                            if (token.kind == b) {
                                i1 += token.count;
                                break;
                            }
                        }
                    }
                }
                
                // Only the first otherList token of the same kind is added.
                for (int k = 0; k < BattleScreen.localPlayer.otherList.size(); k++) {
                    
                    Token token1 = (Token) BattleScreen.localPlayer.otherList.get(k);
                    
                    if (token1.kind == b) {
                        i1 += token1.count;
                        break;
                    }
                }
                
                // A total of zero draws nothing, so kinds without a change show no column.
                if (i1 != 0) {
                    
                    int l1 = Fonts.listFont.stringWidth(s1);
                    
                    s2 = new StringBuffer().append(Item.formatValue(i1, 
                            Item.itemDefs[b].rank)).toString();
                    
                    if (i1 > 0) {
                        
                        s3 = new StringBuffer("+").append(Item.formatValue(i1, 
                                Item.itemDefs[b].rank)).toString();
                        
                        Fonts.detailFont.drawString(g2, s3, (this.padding << 1) + l1, k1, 0);
                    }
                    
                    else
                        Fonts.negativeFont.drawString(g2, s2, 
                                (this.padding << 1) + l1, k1, 0);
                }
            }
        }
        
        if (BaseScreen.isFlagSet()) {
            
            super.paint(g);
            
            if (statsSlider.maxPosition > 0)
                statsBar.draw(g);
        }
    }

    /**
     * On the stats tab the keys scroll, set the flag to 0 or move to the upgrade tab; on the
     * upgrade tab they move the selected row or go back to the stats tab.
     */
    public final void handleKeyPress() {
        
        if (delay == 0) {
            
            if (MainCanvas.isGroupPressed(1)) {
                
                MainCanvas.clearGroup(1);
                
                // Stores the new position so that the next activate restores it.
                statsSlider.setPosition(statsSlider.position - CardPanel.offsetX);
                
                savedScroll = statsSlider.position;
                
            } else if (MainCanvas.isGroupPressed(3)) {
                
                statsSlider.setPosition(statsSlider.position + CardPanel.offsetX);
                
                savedScroll = statsSlider.position;
                
                MainCanvas.clearGroup(3);
                
            } else if (MainCanvas.isGroupPressed(0)) {
                
                BaseScreen.setFlag((byte) 0);
                
                MainCanvas.clearGroup(0);
                
            } else if (MainCanvas.isGroupPressed(2)) {
                
                MainCanvas.clearGroup(2);
                
                delay = 1;
                targetOffset = innerWidth;
                offsetSpeed = 20;
                currentOffset = 0;
                buildMenu();
            }
            
        } else if (delay == 1) {
            
            // Set only when the selection moved, so that the clamp and the scroll below run just
            // for up and down.
            boolean b3 = false;
            
            if (MainCanvas.isGroupPressed(1)) {
                
                MainCanvas.clearGroup(1);
                
                state--;
                
                b3 = true;
                
            } else if (MainCanvas.isGroupPressed(3)) {
                
                MainCanvas.clearGroup(3);
                
                state++;
                
                b3 = true;
                
            } else if (MainCanvas.isGroupPressed(0)) {
                
                MainCanvas.clearGroup(0);
                
                targetOffset = 0;
                offsetSpeed = 20;
                currentOffset = innerWidth;
                
                delay = 0;
                
                buildMenu();
            }
            if (b3) {
                
                state = PanelRenderer.clamp(state, PlayerUnit.effectSlots.length - 1, true);
                
                // Centres the selected row's bottom in the view; with state 2, rowSpacing 40 and
                // innerHeight 150 the position is 120 - 75 = 45.
                if (MainCanvas.isVirtualKeysAllowed())
                    upgradeSlider.setPosition((state + 1) * 
                            rowSpacing - (innerHeight / 2));
            }
        }
        
        // The base class sees the keys that this method did not clear, and refreshLayout runs
        // after the tab or row may have changed.
        super.handleKeyPress();
        refreshLayout();
    }
    
    /**
     * Clears the flag while the array is replaced, so paint skips the rows until the new array is
     * in place.
     */
    public static void setRows(Renderer[] slots) {
        rowsReady = false;
        PlayerUnit.effectSlots = slots;
        rowsReady = true;
    }
    
    /**
     * Hides the upgrade rows in paint until setRows or markRowsReady sets the flag again.
     */
    public static void clears() {
        rowsReady = false;
    }
}
