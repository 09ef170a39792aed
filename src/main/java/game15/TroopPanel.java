/*
 * Shows a panel with two tabs. Tab 0 lists the local player's inventory, each item with the summed
 * bonus from active effects and equipment. Tab 1 lists the stat entries in Player.effectSlots,
 * shows the Player.fadeRate point count, and lets those points be spent on the selected row.
 * open() sizes both scroll views. reset() advances scrolling, the cooldown and the horizontal
 * slide by one step per call, while handleKeys() and updateHover() turn keys and pointer presses
 * into tab switches, scrolling and row selection. Spending goes through onRelease(), which sends
 * the chosen amount with the selected stat index via PacketSender2.
 */
package game15;

public final class TroopPanel extends ItemPanel {

    /**
     * Widget whose press leads to spending points; initButton() makes it the panel's action widget
     * only on tab 1 with touch input.
     */
    private Widget actionButton;
    // player inventory scroll
    private ScrollPhysics playerView;
    // potential stats scroll
    private ScrollPhysics enemyView;
    // remember scroll position
    private int savedScroll = 0;
    /**
     * Scroll bar for the inventory list, positioned in open() and filled in reset() from
     * playerView.
     */
    private HpBar playerScrollBar = new HpBar();
    /**
     * Scroll bar for the stat list, driven from enemyView the same way.
     */
    private HpBar enemyScrollBar = new HpBar();
    /**
     * Horizontal offset the slide animation moves toward: innerWidth shows tab 1, 0 shows tab 0.
     */
    private int slideTarget;
    /**
     * Current horizontal shift applied in paint(); both lists sit side by side and this value
     * picks which one is in view.
     */
    private int slideOffset;
    /**
     * Per-step slide distance; reset to 20 on each switch and grown by 10 each step, so the slide
     * accelerates.
     */
    private int slideSpeed = 20;
    /**
     * Height of one stat row, set in open() to four text lines; used for drawing, hit testing and
     * centering.
     */
    private int itemHeight;
    /**
     * Steps left during which the selected row shows the pressed button icon; set to 5 on a row
     * press, counted down in reset().
     */
    private int cooldown;
    // quantity options: 1, 2, 10 potential points
    private int[] quantities = {1, 2, 10};
    /**
     * Gates drawing of the stat list; setData() and clears() drop it so paint() skips
     * Player.effectSlots while it is being replaced.
     */
    private static boolean ready;

    static
    {
        // Runs once at class load, so ready is already true before any panel is built.
        Static.regClass(85);
        initClass();
    }

    public static void setReady()
    {
        ready = true;
    }

    /**
     * Ends by setting ready, so calling it again after clears() re-enables drawing of the stat
     * list.
     */
    public static void initClass()
    {
        IntList.add(101);
        setReady();
    }

    public TroopPanel(String labelText) {
        // initButton() runs here before open(); the ScrollPhysics made below is a placeholder that
        // open() replaces, and enemyView stays unset until open(), so open() must run before tab 1
        // is painted or stepped.
        label = labelText;
        initButton();
        playerView = new ScrollPhysics();
        kind = 2;
    }

    @Override
    public final void open()
    {
        // player inventory scroll view setup
        int i = GameScreen3.localPlayer.inventory.size() * GameMain.lineHeight - innerHeight + (maxItems << 1);
        playerView = new ScrollPhysics(titleX, buttonY, innerWidth, innerHeight, i, true);
        playerScrollBar.setup(titleX + innerWidth + maxItems, buttonY + maxItems / 2, innerHeight - (maxItems << 1));
        // Both target and offset take the remembered position so reopening shows the list where it
        // was left, without scrolling there.
        playerView.target = savedScroll;
        playerView.offset = savedScroll;
        itemHeight = GameMain.lineHeight << 2;
        // Adds one and a half lines for the points header drawn above the first stat row in
        // paint().
        int i1 = Player.effectSlots.length * itemHeight - innerHeight + (maxItems << 1) + (GameMain.lineHeight * 3 / 2);
        enemyView = new ScrollPhysics(titleX, buttonY, innerWidth, innerHeight, i1, true);
        enemyScrollBar.setup(titleX + innerWidth + maxItems, buttonY + maxItems / 2, innerHeight - (maxItems << 1));
    }

    /**
     * called when popup option selected.
     * option 0: offer quantity choices, or use 1 point when only 1 is left.
     * option 1: quantity read from the prompt text, 1 if it cannot be read.
     * option 2: use the chosen quantity from the menu.
     * @param action action type
     * @param amount point count for option 2
     */
    @Override
    public final void onRelease(int action, int amount) {
        int i;
        switch (action) {
        // Out-of-range selections and stats already at level 80 do nothing.
        case 0:
            // option 0: confirm potential point use
            if (state < 0 || state >= Player.effectSlots.length || Player.effectSlots[state].level >= 80)
                return;
            // Builds one option per entry of quantities, each capped by the points held and by 80
            // minus the level; e.g. 5 points at level 78 gives +1, +2, then 10 capped to 2 is
            // dropped as a repeat and the loop stops.
            if (Player.fadeRate > 1) {
                // check if gem count allows more than 1 use
                ObjectList list = new ObjectList();
                int lastAmount = 0;
                for (int j = 0; j < quantities.length; j++) {
                    if ((i = quantities[j]) > Player.fadeRate)
                        i = Player.fadeRate;
                    if (i > 80 - Player.effectSlots[state].level)
                        i = 80 - Player.effectSlots[state].level;
                    // Each option carries action code 2 and the capped amount, the same pair that
                    // case 2 below handles.
                    Widget option = new Widget(new StringBuffer().append("+").append(i).toString(), 2, i, this);
                    if (GameMain.touchEnabled)
                        option.reduction = 3;
                    // avoid duplicate options
                    if (lastAmount != i) {
                        lastAmount = i;
                        list.add(option);
                    }
                    // Once an entry reaches the point count, every later entry would cap to the
                    // same value, so the loop stops.
                    if (quantities[j] >= Player.fadeRate)
                        break;
                }
                GameMain.showPopupWithTitle(new StringBuffer().append(GameStrings.potentialPointsPrompt).append(GameStrings.attributeNames[state]).append("?").toString(), list, GameStrings.potentialLabel);
                return;
            }
            // A single point is sent directly without asking for an amount.
            if (Player.fadeRate == 1) {
                // only 1 use available
                PacketSender2.getInstance().sendByteShortB((byte)state, (short)1);
                return;
            }
            // no potential points available
            GameMain.showMessage(GameStrings.noPotentialPointsMessage);
            break;
        case 1: // option 1: custom quantity input
            PromptDialog popup = (PromptDialog)null;
            try {
                i = Integer.parseInt(popup.textField.getText());
                // Negative input becomes 1; zero is not changed and is sent as is.
                if (i < 0)
                    i = 1;
            }
            catch(Exception exception) {
                i = 1;
            }
            // send add point packet
            PacketSender2.getInstance().sendByteShortB((byte)state, (short)i);
            // Sending does not wait for a reply; all popups close right after the packet goes out.
            GameMain.closeAllPopups();
            break;
        case 2: // option 2: use fixed point count
            // state is narrowed to a byte and amount to a short for the packet.
            PacketSender2.getInstance().sendByteShortB((byte)state, (short)amount);
            GameMain.closeAllPopups();
            break;
        default:
            break;
        }
    }

    /**
     * Places the button centered near the bottom of the screen. On tab 1 with touch it becomes
     * both the action and the selected widget; on tab 0 both are cleared; on tab 1 without touch
     * they stay as they were.
     */
    private void initButton() {
        actionButton = new Widget(GameStrings.addPointsLabel, 0, this);
        actionButton.configure(GameScreen2.centerX, GameScreen2.screenHeight - Widget.defaultHeight / 2, null, actionButton.text);
        // frame 1 is potential stats
        if (frame == 1) {
            if (GameMain.canUseTouch()) {
                actionWidget = actionButton;
                selectedWidget = actionWidget;
            }
        } else {
            actionWidget = null;
            selectedWidget = null;
        }
    }

    @Override
    public final void paint(Painter painter)
    {
        painter.setColor(-2573687);
        int iconIndex = 0;
        // Only the panel that is current gets the highlighted tab; otherwise both labels use the
        // plain font and the icon stays at index 0.
        if (BaseScreen.isCurrentSet()) {
            if (frame == 1) {
                // potential tab active, draw highlight and icon 2
                painter.fillRoundRect(ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 - ItemPanel.panelWidth18 / 4 * 3 / 2, ItemPanel.panelY + 7, ItemPanel.panelWidth18 / 4 * 3 / 2, 16);
                // Icon 2 marks tab 1 as active, icon 1 below marks tab 0.
                iconIndex = 2;
                PanelRenderer.drawOutlinedText(painter, GameStrings.potentialLabel, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 + 15, ItemPanel.panelY + 9, 0, 6, 5);
                Fonts.labelFont.drawText(painter, GameStrings.infoHeader, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 - 15, ItemPanel.panelY + 9, 1);
            } else
            if (frame == 0) {
                // stats tab active, draw highlight and icon 1
                painter.fillRoundRect(ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2, ItemPanel.panelY + 7, ItemPanel.panelWidth18 / 4 * 3 / 2, 16);
                iconIndex = 1;
                Fonts.labelFont.drawText(painter, GameStrings.potentialLabel, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 + 15, ItemPanel.panelY + 9, 0);
                PanelRenderer.drawOutlinedText(painter, GameStrings.infoHeader, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 - 15, ItemPanel.panelY + 9, 1, 6, 5);
            }
        } else {
            // not current: both tab labels in the plain font
            Fonts.labelFont.drawText(painter, GameStrings.potentialLabel, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 + 15, ItemPanel.panelY + 9, 0);
            Fonts.labelFont.drawText(painter, GameStrings.infoHeader, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 - 15, ItemPanel.panelY + 9, 1);
        }
        // draw tab icon centered on tab
        PanelRenderer.icon79.drawIcon(iconIndex, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2, ItemPanel.panelY + 9 + 6, 0, 3, painter);
        // blinking badge while points are available
        if (Player.fadeRate > 0 && GameMain.frameCounter % 10 < 8)
            painter.drawImage(ItemActionPanel2.badgeImage, ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 + 9, ItemPanel.panelY + 9, 3);
        // Tab header is drawn before the camera is applied; everything after follows the camera.
        GameMain.applyCamera(painter);
        // main content area
        PanelRenderer.drawFrame(painter, titleX, buttonY, innerWidth, innerHeight - maxItems, (byte)0, 4);
        // Clip keeps the scrolled list inside the frame, one maxItems short of the bottom.
        painter.setClip(titleX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - maxItems - 1);
        // From here coordinates are relative to the content area's top-left corner.
        painter.translate(titleX, buttonY);
        // The stat list is laid out at x = innerWidth, so it is fully in view when slideOffset
        // reaches innerWidth.
        if (frame == 1) {
            // frame 1: potential stats list
            painter.translate(-slideOffset, -enemyView.target);
            // pointer selection highlight (touch mode)
            Painter p = painter;
            // With touch input the selected row gets a box of four one-pixel lines, offset
            // vertically by state times itemHeight.
            if (GameMain.canUseTouch()) {
                // Rows start below the points header, one and a half lines down, matching rowY
                // below and the hit test in updateHover().
                int top = this.maxItems / 2 + GameMain.lineHeight * 3 / 2;
                int left = this.innerWidth;
                p.setColor(-330796);
                // selection box around selected stat row
                p.fillRect(left + this.maxItems / 2, top + this.state * this.itemHeight, 1, this.itemHeight);
                p.fillRect(left + this.innerWidth - this.maxItems / 2 - 1, top + this.state * this.itemHeight, 1, this.itemHeight);
                p.fillRect(left + this.maxItems / 2 + 1, top + this.state * this.itemHeight - 1, this.innerWidth - this.maxItems - 1, 1);
                p.fillRect(left + this.maxItems / 2 + 1, top + this.state * this.itemHeight + this.itemHeight, this.innerWidth - this.maxItems - 1, 1);
            }
            // The points header sits at the top, one maxItems down.
            int top = this.maxItems;
            int left = this.innerWidth;
            Fonts.potentialFont.drawText(p, new StringBuffer().append(GameStrings.potentialPointsLabel).append(": ").append(Player.fadeRate).toString(), left + this.maxItems, top, 0);
            int lineHeight = GameMain.lineHeight;
            int rowY = top + (lineHeight + lineHeight / 2);
            // Rows are skipped entirely while setData() or clears() has dropped the flag.
            if (ready) {
                // leveling stats and their potential values
                for (int index = 0; index < Player.effectSlots.length; index++) {
                    ImageLoader2 entry = Player.effectSlots[index];
                    Fonts.itemFont.drawText(p, new StringBuffer().append(entry.name).append(": ").append(entry.level).toString(), left + this.maxItems, rowY, 0);
                    // The bonus goes right after the "name: level " text, its measured width
                    // including the trailing space.
                    if (entry.bonus > 0) {
                        int textWidth = Fonts.itemFont.stringWidth(new StringBuffer().append(entry.name).append(": ").append(entry.level).append(" ").toString());
                        Fonts.bonusFont.drawText(p, new StringBuffer().append("+").append(entry.bonus).toString(), left + this.maxItems + textWidth, rowY, 0);
                    }
                    // show stat descriptions below name
                    for (int j = 0; j < entry.stats.length; j++)
                    {
                        String desc = ItemTemplate.loadDescription(entry.stats[j]);
                        // Description j is drawn (j + 1) lines below the name, each line two
                        // pixels tighter than lineHeight.
                        Fonts.positiveFont.drawText(p, desc, left + (this.maxItems << 1), rowY + (lineHeight - 2) * (j + 1), 0);
                    }
                    // add point button on right side
                    if(!GameMain.smallScreen && !GameMain.lowGraphic) {
                        // Icon 0 is the normal button, 1 the pressed look on the selected row
                        // during cooldown, 2 when no points remain or the stat is at 80.
                        int buttonIcon = 0;
                        // show cooldown or full icon
                        if (Player.fadeRate > 0 && Player.effectSlots[index].level < 80) {
                            if (this.cooldown > 0 && index == this.state)
                                buttonIcon = 1;
                        } else {
                            buttonIcon = 2;
                        }
                        // add point button image
                        PanelRenderer.icon78.drawIcon(buttonIcon, left + this.innerWidth - PanelRenderer.icon78.width / 2 - (GameMain.lineHeight * 3 - PanelRenderer.icon78.height / 2) / 2, rowY + GameMain.lineHeight * 3 / 2 - this.maxItems / 2, 0, 3, p);
                    }
                    // advance to next stat row
                    rowY += this.itemHeight;
                }
            }
            // The base panel and scroll bar are drawn inside the translated space and clip only
            // for the current panel.
            if (BaseScreen.isCurrentSet()) {
                // base panel and scroll bar
                super.paint(p);
                // The bar appears only when the list is taller than the view.
                if (enemyView.maxOffset > 0)
                    enemyScrollBar.draw(p);
            }
            return;
        }
        // The inventory list is laid out at x = 0, in view when slideOffset is 0.
        if (frame == 0)
        {
            // frame 0: player inventory
            painter.translate(-slideOffset, -playerView.target);
            drawItems(painter);
        }
    }

    /** Draws the item list with the bonuses from effects and equipment. */
    private void drawItems(Painter painter) {
        // Row i is drawn at maxItems + i * lineHeight, so its y grows linearly with the list
        // index.
        for (int i = 0; i < GameScreen3.localPlayer.inventory.size(); i++) {
            ItemStack item;
            String name = ItemTemplate.describeTemplate(item = (ItemStack)GameScreen3.localPlayer.inventory.get(i));
            Fonts.nameFont.drawText(painter, name, maxItems, maxItems + i * GameMain.lineHeight, 0);
            // show bonus from effects and equipment
            if (GameScreen3.localPlayer.effects.size() > 0 || GameScreen3.localPlayer.equipment.size() > 0) {
                // type, name and painter are copied into locals used by the bonus sum below.
                byte type = item.type;
                int rowY = maxItems + i * GameMain.lineHeight;
                byte typeCopy = type;
                String nameCopy = name;
                Painter p2 = painter;
                // e.g. effect A with an extra of this type worth 2, effect B with one worth -1,
                // and equipment with two matching stacks worth 5 and 4 gives 2 - 1 + 5 = 6.
                int totalBonus = 0;
                // count effect and equipment bonuses of same type
                for (int j = 0; j < GameScreen3.localPlayer.effects.size(); j++) {
                    StageEffect effect;
                    // Within one effect only the first matching extra counts.
                    if ((effect = (StageEffect)GameScreen3.localPlayer.effects.get(j)).extras.size() > 0) {
                        for (int k = 0; k < effect.extras.size(); k++) {
                            ItemStack stack;
                            if ((stack = (ItemStack)effect.extras.get(k)).type == typeCopy) {
                                totalBonus += stack.count;
                                break;
                            }
                        }
                    }
                }
                // Across all equipment only the first matching stack counts, because the break
                // leaves the whole loop.
                for (int j = 0; j < GameScreen3.localPlayer.equipment.size(); j++) {
                    ItemStack stack;
                    if ((stack = (ItemStack)GameScreen3.localPlayer.equipment.get(j)).type == typeCopy) {
                        totalBonus += stack.count;
                        break;
                    }
                }
                // A zero sum draws nothing, even when matching entries exist.
                if (totalBonus != 0) {
                    int nameWidth = Fonts.nameFont.stringWidth(nameCopy);
                    // Formatted with the template weight of this item type; used only for the
                    // negative case, where no sign is added.
                    String totalText = new StringBuffer().append(ItemTemplate.formatValue(totalBonus, ItemTemplate.templates[typeCopy].weight)).toString();
                    if (totalBonus > 0) {
                        // positive bonus
                        String gainText = new StringBuffer().append("+").append(ItemTemplate.formatValue(totalBonus, ItemTemplate.templates[typeCopy].weight)).toString();
                        Fonts.positiveFont.drawText(p2, gainText, (this.maxItems << 1) + nameWidth, rowY, 0);
                    } else {
                        Fonts.negativeFont.drawText(p2, totalText, (this.maxItems << 1) + nameWidth, rowY, 0);
                    }
                }
            }
        }
        // As on tab 1, base panel and scroll bar draw only when this panel is current.
        if (BaseScreen.isCurrentSet()) {
            super.paint(painter);
            if (playerView.maxOffset > 0)
                playerScrollBar.draw(painter);
        }
    }

    @Override
    public final void reset()
    {
        // Only the visible tab's scroll view steps, and its bar follows its target and maximum.
        if (frame == 0) {
            // update player scroll physics
            playerView.step();
            playerScrollBar.updateFill(playerView.target, playerView.maxOffset);
        } else if (frame == 1) {
            // update potential scroll physics
            enemyView.step();
            enemyScrollBar.updateFill(enemyView.target, enemyView.maxOffset);
        }
        if (cooldown > 0)
            cooldown--;
        // slide toward frame 1
        if (slideOffset < slideTarget && frame == 1) {
            // Distance grows each step; with innerWidth 100 the offset goes 20, 50, 90, then
            // clamps to 100.
            slideOffset += slideSpeed;
            slideSpeed += 10;
            if (slideOffset > slideTarget)
                slideOffset = slideTarget;
        }
        // slide back toward frame 0
        if (slideOffset > slideTarget && frame == 0) {
            // Same accelerating slide in reverse, clamped at the target so it never overshoots.
            slideOffset -= slideSpeed;
            slideSpeed += 10;
            if (slideOffset < slideTarget)
                slideOffset = slideTarget;
        }
    }

    @Override
    public final void handleKeys()
    {
        // Each branch releases its direction so one hold acts once instead of repeating.
        if (frame == 0) {
            // frame 0: inventory scroll and tab switch
            if (GameMain.isDirectionHeld(1)) {
                // hold up: scroll up
                GameMain.releaseDirection(1);
                // Scrolls by ItemPanel.offsetX and stores the result so open() can restore it.
                playerView.setOffset(playerView.offset - ItemPanel.offsetX);
                savedScroll = playerView.offset;
            } else
            if (GameMain.isDirectionHeld(3)) {
                // hold down: scroll down
                playerView.setOffset(playerView.offset + ItemPanel.offsetX);
                savedScroll = playerView.offset;
                GameMain.releaseDirection(3);
            } else
            if (GameMain.isDirectionHeld(0)) {
                // hold left: exit panel
                BaseScreen.setCurrentByte((byte)0);
                // Direction 0 on tab 0 makes screen 0 current instead of switching tabs.
                GameMain.releaseDirection(0);
            } else
            if (GameMain.isDirectionHeld(2)) {
                // hold right: switch to stats tab
                GameMain.releaseDirection(2);
                // Switching restarts the slide from 0 toward innerWidth at base speed, and
                // initButton() updates the action widget for the new tab.
                frame = 1;
                slideTarget = innerWidth;
                slideSpeed = 20;
                slideOffset = 0;
                initButton();
            }
        } else
        if (frame == 1) {
            // frame 1: potential stat selection
            int selectionChanged = 0;
            // Up and down move the selection by one and only flag the change; range handling
            // happens once below.
            if (GameMain.isDirectionHeld(1)) {
                // hold up: select previous stat
                GameMain.releaseDirection(1);
                state--;
                selectionChanged = 1;
            } else
            if (GameMain.isDirectionHeld(3)) {
                // hold down: select next stat
                GameMain.releaseDirection(3);
                state++;
                selectionChanged = 1;
            } else
            if (GameMain.isDirectionHeld(0)) {
                // hold left: switch back to inventory tab
                GameMain.releaseDirection(0);
                // Slides back from innerWidth toward 0.
                slideTarget = 0;
                slideSpeed = 20;
                slideOffset = innerWidth;
                frame = 0;
                initButton();
            }
            if (selectionChanged != 0) {
                // Keeps state within the rows of Player.effectSlots before it is used to index
                // them.
                state = PanelRenderer.clampIndex(state, Player.effectSlots.length - 1, true);
                // With touch the view scrolls to row state; e.g. state 3, itemHeight 48 and
                // innerHeight 200 give 144 - 100 + 48 = 92.
                if (GameMain.canUseTouch())
                    enemyView.setOffset(state * itemHeight - innerHeight / 2 + itemHeight);
            }
        }
        // base panel key handling
        super.handleKeys();
        // Softkeys are refreshed after the base handling so they match any tab or selection change
        // made above.
        refreshSoftkeys();
    }

    @Override
    public final void updateHover()
    {
        // tab switch hotspot (both tabs side by side)
        if (GameMain.isPointerHeldInRect(ItemPanel.panelX + 22 + (ItemPanel.panelWidth18 - 22) / 2 - ItemPanel.panelWidth18 / 4 * 3 / 2 - 6, ItemPanel.panelY + 7, ItemPanel.panelWidth18 / 4 * 3 - 20, 28)) {
            // switch tab when the tab area is pressed (either direction)
            GameMain.pointerReleased = false;
            // A press on the tab area toggles the tab and clears pointerReleased so the same press
            // is not also read as a row press.
            if (frame == 0) {
                // slide stats tab in from right
                frame = 1;
                slideTarget = innerWidth;
                slideOffset = 0;
            } else
            // slide inventory tab in from left
            if (frame == 1) {
                frame = 0;
                slideTarget = 0;
                slideOffset = innerWidth;
            }
            // Both directions restart the slide at base speed.
            slideSpeed = 20;
            initButton();
        }
        // Only the visible tab's scroll view follows the pointer.
        if (frame == 0) {
            // frame 0: player scroll by pointer
            playerView.updateVertical();
        } else
        if (frame == 1) {
            // frame 1: potential scroll and stat selection
            enemyView.updateVertical();
            if (GameMain.pointerReleased && GameMain.isPointerAt(titleX, buttonY, innerWidth, innerHeight)) {
                // Pointer y relative to the first stat row plus the scroll position; e.g. buttonY
                // 40, maxItems 4, lineHeight 12 put row 0 at 62, so pointerY 130 with target 20
                // gives 88, row 1 at itemHeight 48.
                int pressedY = GameMain.pointerY - (buttonY + maxItems + GameMain.lineHeight * 3 / 2) + enemyView.target;
                // Negative values map to -1 because integer division rounds toward zero, so a
                // press above the first row would otherwise count as row 0.
                int pressedRow = pressedY < 0 ? -1 : pressedY / itemHeight;
                if (pressedRow >= 0 && pressedRow < Player.effectSlots.length) {
                    state = pressedRow;
                    // Starts the five-step pressed look that paint() shows on this row.
                    cooldown = 5;
                    // add point button activated
                    if (Player.fadeRate > 0)
                        actionButton.activate();
                }
                // Cleared even when no row was hit, so a press inside the view is used only once.
                GameMain.pointerReleased = false;
            }
        }
        // base panel pointer handling
        super.updateHover();
    }

    /**
     * Replaces the stat entries; drawing of the list is paused while they change.
     *
     * @param data the new stat entries
     */
    public static void setData(ImageLoader2[] data)
    {
        // Drawing pauses while the array is replaced, then resumes.
        ready = false;
        Player.effectSlots = data;
        ready = true;
    }

    @Override
    public final void onDestroy()
    {
        // toggle between inventory and stats
        if (frame == 0)
            frame = 1;
        else
            frame = 0;
        // Whichever tab is chosen, the slide restarts from 0 toward innerWidth at base speed.
        slideTarget = innerWidth;
        slideSpeed = 20;
        slideOffset = 0;
        initButton();
    }

    public static void clears()
    {
        // Stops drawing of the stat list until setData() or setReady() runs.
        ready = false;
    }

}
