/*
 * Shows a two-mode panel: in mode 0 (super.pauseTicks == 0) it lists the player's pending key
 * bindings, each with a bonus total gathered from overlays and completed entries, and in mode 1 it
 * lists Hero.panels with their levels and effects and lets the count in Hero.maxLevel be spent on
 * one entry, up to level 80. markVisible builds both DragScrollers and scroll bars; itemList stays
 * null and rowHeight59 stays zero until it runs, so mode 1 drawing and input depend on it. Each
 * tick, reset advances list momentum, the selection cooldown and the horizontal slide between
 * modes. activateCurrent and updateWidgets turn keys and taps into mode switches, row selection
 * and purchase prompts, and handleDrag sends the chosen amount through PacketSender3.
 */
package game22;

public final class TrainingPanel extends GamePanel
{

    /**
     * Bottom button; createMenuButton rebuilds it on every mode change, and a tapped row in mode 1
     * activates it.
     */
    private ButtonWidget menuButton;
    /**
     * Scroller for mode 0. The constructor gives it a default instance, and markVisible replaces
     * it with one sized to the pending list.
     */
    private DragScroller memberList;
    /**
     * Scroller for mode 1, created only in markVisible.
     */
    private DragScroller itemList;
    /**
     * Mode 0 scroll position, saved on each key scroll so a rebuilt memberList in markVisible
     * starts where the user left it.
     */
    private int savedMemberScroll = 0;
    private ScrollBar memberScrollBar = new ScrollBar();
    private ScrollBar itemScrollBar = new ScrollBar();
    /**
     * Horizontal slide target: innerWidth when sliding to mode 1, 0 when sliding to mode 0.
     */
    private int targetOffset;
    /**
     * Current horizontal translation applied before list content is drawn; reset moves it toward
     * targetOffset.
     */
    private int currentOffset;
    /**
     * Slide step in pixels. It restarts at 20 on each mode switch and grows by 10 per tick, so the
     * slide speeds up.
     */
    private int scrollStep = 20;
    /**
     * Height of one mode 1 row, four text rows tall, so the name line and up to three effect lines
     * fit.
     */
    private int rowHeight59;
    /**
     * Ticks left to show the just-tapped row's icon in state 1. A tap sets it to 5, and reset
     * counts it down.
     */
    private int selectCooldown;
    /**
     * Ascending amounts offered in the purchase prompt; the loop in handleDrag needs the ascending
     * order to drop duplicates after clamping.
     */
    private int[] purchaseAmounts = {
        1, 2, 10
    };
    /**
     * Shared by all instances. While false, drawInfo skips the Hero.panels rows, so a replacement
     * array is never drawn half-set.
     */
    private static boolean listReady;

    public static void enableList()
    {
        listReady = true;
    }

    static 
    {
        // Registers this class under the number 85, then runs the same setup that cinitclone
        // exposes for a second call.
        Static.regClass(85);
        cinitclone();
    }

    public static void cinitclone()
    {
        // Adds 101 to IntList and opens the item list for drawing.
        IntList.add(101);
        enableList();
    }

    public TrainingPanel(String label)
    {
        super.label = label;
        createMenuButton();
        memberList = new DragScroller();
        // Sets the inherited kind to 2. The label is set before createMenuButton runs, since it
        // reads inherited state.
        super.kind = 2;
    }

    public final void markVisible()
    {
        // Scroll range is the content height minus the visible height plus padding of twice
        // maxLines. For example, 20 entries at rowHeight 12 with innerHeight 200 and maxLines 4
        // give 240 - 200 + 8 = 48.
        int listHeight = WorldScreen.player.pending.size() * MainCanvas.rowHeight - super.innerHeight + (super.maxLines << 1);
        memberList = new DragScroller(super.titleX, super.titleY, super.innerWidth, super.innerHeight, listHeight, true);
        // The scroll bar sits maxLines to the right of the list and is shortened by twice
        // maxLines.
        memberScrollBar.setBounds(super.titleX + super.innerWidth + super.maxLines, super.titleY + super.maxLines / 2, super.innerHeight - (super.maxLines << 1));
        // Restores both the target and the current offset, so the list opens at the saved spot
        // without animating.
        memberList.targetOffset = savedMemberScroll;
        memberList.offset = savedMemberScroll;
        rowHeight59 = MainCanvas.rowHeight << 2;
        // Adds one and a half rows for the header line. For example, 6 panels at rowHeight 12 (row
        // 48) with innerHeight 200 and maxLines 4 give 288 - 200 + 8 + 18 = 114.
        int itemsHeight = Hero.panels.length * rowHeight59 - super.innerHeight + (super.maxLines << 1) + MainCanvas.rowHeight * 3 / 2;
        itemList = new DragScroller(super.titleX, super.titleY, super.innerWidth, super.innerHeight, itemsHeight, true);
        itemScrollBar.setBounds(super.titleX + super.innerWidth + super.maxLines, super.titleY + super.maxLines / 2, super.innerHeight - (super.maxLines << 1));
    }

    public final void handleDrag(int action, int value)
    {
        switch(action)
        {
        case 0: // '\0'
            // Only a valid selected row below the level 80 cap can be raised; otherwise the action
            // does nothing.
            if(super.hitState >= 0 && super.hitState < Hero.panels.length && Hero.panels[super.hitState].level < 80)
            {
                if(Hero.maxLevel > 1)
                {
                    ObjectList options = new ObjectList();
                    int lastAmount = 0;
                    // Each amount is clamped to the available count and to the levels left before
                    // 80. Because the values never decrease, a repeat can only equal the previous
                    // one, so comparing with lastAmount drops all duplicates. For example,
                    // maxLevel 5 at level 10 gives +1, +2, +5; at level 79 it gives only +1.
                    for(int index = 0; index < purchaseAmounts.length; index++)
                    {
                        int amount;
                        if((amount = purchaseAmounts[index]) > Hero.maxLevel)
                            amount = Hero.maxLevel;
                        if(amount > 80 - Hero.panels[super.hitState].level)
                            amount = 80 - Hero.panels[super.hitState].level;
                        // Each button is built with code 2 and its amount; case 2 below sends
                        // value as the amount.
                        ButtonWidget button = new ButtonWidget((new StringBuffer()).append("+").append(amount).toString(), 2, amount, this);
                        if(MainCanvas.hasPointerEvents)
                            button.shrink = 3;
                        if(lastAmount != amount)
                        {
                            lastAmount = amount;
                            options.add(button);
                        }
                        // Stops once an unclamped amount reaches the available count, since larger
                        // entries would clamp to the same value.
                        if(purchaseAmounts[index] >= Hero.maxLevel)
                            break;
                    }

                    MainCanvas.showConfirm((new StringBuffer()).append(GameTextTable.addPotentialPrompt).append(GameTextTable.attributeNames[super.hitState]).append("?").toString(), options, GameTextTable.potentialTitle);
                    break;
                }
                // With exactly one point there is nothing to choose, so it is sent at once. With
                // zero or fewer points an alert is shown instead.
                if(Hero.maxLevel == 1)
                    PacketSender3.getInstance().sendByteShortAlt((byte)super.hitState, (short)1);
                else
                    MainCanvas.showAlert(GameTextTable.noPotentialMessage);
            }
            break;

        case 1: // '\001'
            int amount;
            try
            {
                // the input source is null here, so this always falls back to 1
                if((amount = Integer.parseInt(((InputDialog) null).inputField.getText())) < 0)
                    amount = 1;
            }
            catch(Exception ex)
            {
                amount = 1;
            }
            // Sends the selected row index as a byte and the amount as a short.
            PacketSender3.getInstance().sendByteShortAlt((byte)super.hitState, (short)amount);
            MainCanvas.closeAllScreens();
            break;

        case 2: // '\002'
            // Sends the amount carried in value for the selected row, then closes every open
            // screen.
            PacketSender3.getInstance().sendByteShortAlt((byte)super.hitState, (short)value);
            MainCanvas.closeAllScreens();
            break;
        }
    }

    private void createMenuButton()
    {
        menuButton = new ButtonWidget(GameTextTable.addPointsLabel, 0, this);
        menuButton.configure(GameCanvas.centerX, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2, null, menuButton.label);
        // Only mode 1 with soft keys shown installs the button as the active widget. Mode 0 clears
        // it. Mode 1 without soft keys leaves both fields as they were.
        if(super.pauseTicks == 1)
        {
            if(MainCanvas.shouldShowSoftKeys())
            {
                super.otherImages = menuButton;
                super.activeWidget = super.otherImages;
            }
        } else
        {
            super.otherImages = null;
            super.activeWidget = null;
        }
    }

    public final void drawInfo(Painter painter)
    {
        painter.setColor(-2573687);
        int iconState = 0;
        // When the menu flag is set, a rounded highlight marks the active tab (left in mode 1,
        // right in mode 0), the other title gets a shadowed look, and iconState 2 or 1 tells the
        // centre icon which side is active.
        if(MenuScreen.isFlagSet())
        {
            if(super.pauseTicks == 1)
            {
                painter.fillRoundRect(super.left + 22 + (super.panelWidth - 22) / 2 - super.panelWidth / 4 * 3 / 2, super.panelTop + 7, super.panelWidth / 4 * 3 / 2, 16);
                iconState = 2;
                InterfaceDrawer.drawTextShadow8(painter, GameTextTable.potentialTitle, super.left + 22 + (super.panelWidth - 22) / 2 + 15, super.panelTop + 9, 0, 6, 5);
                Fonts.headerFont.drawText(painter, GameTextTable.infoTitle, super.left + 22 + (super.panelWidth - 22) / 2 - 15, super.panelTop + 9, 1);
            } else
            if(super.pauseTicks == 0)
            {
                painter.fillRoundRect(super.left + 22 + (super.panelWidth - 22) / 2, super.panelTop + 7, super.panelWidth / 4 * 3 / 2, 16);
                iconState = 1;
                Fonts.headerFont.drawText(painter, GameTextTable.potentialTitle, super.left + 22 + (super.panelWidth - 22) / 2 + 15, super.panelTop + 9, 0);
                InterfaceDrawer.drawTextShadow8(painter, GameTextTable.infoTitle, super.left + 22 + (super.panelWidth - 22) / 2 - 15, super.panelTop + 9, 1, 6, 5);
            }
        } else
        {
            Fonts.headerFont.drawText(painter, GameTextTable.potentialTitle, super.left + 22 + (super.panelWidth - 22) / 2 + 15, super.panelTop + 9, 0);
            Fonts.headerFont.drawText(painter, GameTextTable.infoTitle, super.left + 22 + (super.panelWidth - 22) / 2 - 15, super.panelTop + 9, 1);
        }
        InterfaceDrawer.labelSlot79.drawIconState(iconState, super.left + 22 + (super.panelWidth - 22) / 2, super.panelTop + 9 + 6, 0, 3, painter);
        // The badge shows only while points remain and blinks: it is drawn on 8 of every 10
        // frames.
        if(Hero.maxLevel > 0 && MainCanvas.frameCounter % 10 < 8)
            painter.drawImage(InventoryPanel2.badgeImage, super.left + 22 + (super.panelWidth - 22) / 2 + 9, super.panelTop + 9, 3);
        MainCanvas.resetClip(painter);
        InterfaceDrawer.drawSlotFrame(painter, super.titleX, super.titleY, super.innerWidth, super.innerHeight - super.maxLines, (byte)0, 4);
        // Clips to the inside of the slot frame, then moves the origin to the list's top-left
        // corner, so content below uses list-relative coordinates.
        painter.setClip(super.titleX - 1, super.titleY + 1, super.innerWidth + 2, (super.innerHeight - 1) - super.maxLines - 1);
        painter.translate(super.titleX, super.titleY);
        if(super.pauseTicks == 1)
        {
            // Mode 1 content is drawn at x = innerWidth, so it comes into view as currentOffset
            // slides from 0 to innerWidth.
            painter.translate(-currentOffset, -itemList.targetOffset);
            Painter pa = painter;
            if(MainCanvas.shouldShowSoftKeys())
            {
                Painter pb = pa;
                // The selection outline's rows start below the header, one and a half text rows
                // past half of maxLines; row hitState starts hitState * rowHeight59 lower.
                int top = this.maxLines / 2 + MainCanvas.rowHeight * 3 / 2;
                int left = this.innerWidth;
                pb.setColor(-330796);
                // Four one-pixel lines, left, right, above and below, outline the selected row.
                pb.fillRect(left + this.maxLines / 2, top + this.hitState * this.rowHeight59, 1, this.rowHeight59);
                pb.fillRect((left + this.innerWidth) - this.maxLines / 2 - 1, top + this.hitState * this.rowHeight59, 1, this.rowHeight59);
                pb.fillRect(left + (this.maxLines / 2) + 1, (top + this.hitState * this.rowHeight59) - 1, (this.innerWidth - this.maxLines) - 1, 1);
                pb.fillRect(left + (this.maxLines / 2) + 1, top + this.hitState * this.rowHeight59 + this.rowHeight59, (this.innerWidth - this.maxLines) - 1, 1);
            }
            int headerY = this.maxLines;
            int headerX = this.innerWidth;
            Fonts.labelFont.drawText(pa, (new StringBuffer()).append(GameTextTable.potentialLabel).append(": ").append(Hero.maxLevel).toString(), headerX + this.maxLines, headerY, 0);
            int rowH = MainCanvas.rowHeight;
            int rowY = headerY + (rowH + rowH / 2);
            if(listReady)
                for(int idx = 0; idx < Hero.panels.length; idx++)
                {
                    Resources panel = Hero.panels[idx];
                    Fonts.bodyFont.drawText(pa, (new StringBuffer()).append(panel.name).append(": ").append(panel.level).toString(), headerX + this.maxLines, rowY, 0);
                    if(panel.bonus > 0)
                    {
                        // The bonus is drawn right after the "name: level " text, using the width
                        // of that text with its trailing space.
                        int nameWidth = Fonts.bodyFont.stringWidth((new StringBuffer()).append(panel.name).append(": ").append(panel.level).append(" ").toString());
                        Fonts.captionFont.drawText(pa, (new StringBuffer()).append("+").append(panel.bonus).toString(), headerX + this.maxLines + nameWidth, rowY, 0);
                    }
                    // Each effect code gets its own line under the name, spaced rowHeight - 2
                    // apart.
                    for(int k = 0; k < panel.effectCodes.length; k++)
                    {
                        String text = Item.getOptions(panel.effectCodes[k]);
                        Fonts.highlightFont.drawText(pa, text, headerX + (this.maxLines << 1), rowY + (MainCanvas.rowHeight - 2) * (k + 1), 0);
                    }

                    if(!MainCanvas.smallScreen && !MainCanvas.lowGraphics)
                    {
                        // Icon state 0 means the row can be raised, 1 means it was just tapped
                        // (the cooldown is running for this row), and 2 means no points are left
                        // or the row is at 80.
                        int state = 0;
                        if(Hero.maxLevel > 0 && Hero.panels[idx].level < 80)
                        {
                            if(this.selectCooldown > 0 && idx == this.hitState)
                                state = 1;
                        } else
                        {
                            state = 2;
                        }
                        InterfaceDrawer.labelSlot78.drawIconState(state, (headerX + this.innerWidth) - InterfaceDrawer.labelSlot78.frameWidth / 2 - (MainCanvas.rowHeight * 3 - InterfaceDrawer.labelSlot78.frameHeight / 2) / 2, (rowY + MainCanvas.rowHeight * 3 / 2) - this.maxLines / 2, 0, 3, pa);
                    }
                    rowY += this.rowHeight59;
                }

            if(MenuScreen.isFlagSet())
            {
                super.drawInfo(pa);
                if(this.itemList.maxOffset > 0)
                    this.itemScrollBar.draw(pa);
            }
            // Returns so the mode 0 branch below never runs on top of mode 1.
            return;
        }
        if(super.pauseTicks == 0)
        {
            // Mode 0 content sits at x = maxLines, so currentOffset sliding from innerWidth down
            // to 0 brings it in from the left.
            painter.translate(-currentOffset, -memberList.targetOffset);
            renderMembers(painter);
        }
    }

    private void renderMembers(Painter painter)
    {
        for(int i = 0; i < WorldScreen.player.pending.size(); i++)
        {
            KeyBinding entry;
            String name = Item.getBindingName(entry = (KeyBinding)WorldScreen.player.pending.get(i));
            Fonts.listFont.drawText(painter, name, super.maxLines, super.maxLines + i * MainCanvas.rowHeight, 0);
            // The bonus totals are computed only when there is an overlay or completed entry to
            // match against.
            if(WorldScreen.player.overlays.size() > 0 || WorldScreen.player.completed.size() > 0)
            {
                byte key = entry.primaryKey;
                int rowY = super.maxLines + i * MainCanvas.rowHeight;
                byte matchKey = key;
                String rowName = name;
                Painter rowPainter = painter;
                int amount = 0;
                // Adds up the code of the first binding with the same primary key in each overlay
                // that has pending particles, and then the first match in completed. For example,
                // codes 5 and -2 give 3.
                for(int j = 0; j < WorldScreen.player.overlays.size(); j++)
                {
                    ParticleEffect overlay;
                    if((overlay = (ParticleEffect)WorldScreen.player.overlays.get(j)).pendingParticles.size() > 0)
                    {
                        for(int k = 0; k < overlay.pendingParticles.size(); k++)
                        {
                            KeyBinding binding;
                            if((binding = (KeyBinding)overlay.pendingParticles.get(k)).primaryKey == matchKey)
                            {
                                amount += binding.code;
                                break;
                            }
                        }

                    }
                }

                for(int j = 0; j < WorldScreen.player.completed.size(); j++)
                {
                    KeyBinding binding;
                    if((binding = (KeyBinding)WorldScreen.player.completed.get(j)).primaryKey == matchKey)
                    {
                        amount += binding.code;
                        break;
                    }
                }

                // A total of zero draws nothing. A positive total gets a "+" prefix in the
                // highlight font; a negative total is drawn in the dim font, with its own sign
                // from formatting. Both are placed after the name with a gap of twice maxLines.
                // The unit comes from Item.itemTypes, indexed by the key.
                if(amount != 0)
                {
                    int width = Fonts.listFont.stringWidth(rowName);
                    String valueText = (new StringBuffer()).append(Item.formatStatValue(amount, Item.itemTypes[matchKey].unit)).toString();
                    if(amount > 0)
                    {
                        String bonusText = (new StringBuffer()).append("+").append(Item.formatStatValue(amount, Item.itemTypes[matchKey].unit)).toString();
                        Fonts.highlightFont.drawText(rowPainter, bonusText, (this.maxLines << 1) + width, rowY, 0);
                        continue;
                    }
                    Fonts.dimFont.drawText(rowPainter, valueText, (this.maxLines << 1) + width, rowY, 0);
                }
            }
        }

        if(MenuScreen.isFlagSet())
        {
            super.drawInfo(painter);
            if(memberList.maxOffset > 0)
                memberScrollBar.draw(painter);
        }
    }

    public final void reset()
    {
        // Only the visible list's momentum and scroll bar are advanced.
        if(super.pauseTicks == 0)
        {
            memberList.applyMomentum();
            memberScrollBar.setValue(memberList.targetOffset, memberList.maxOffset);
        } else
        if(super.pauseTicks == 1)
        {
            itemList.applyMomentum();
            itemScrollBar.setValue(itemList.targetOffset, itemList.maxOffset);
        }
        if(selectCooldown > 0)
            selectCooldown--;
        // The slide moves right only in mode 1 and left only in mode 0, clamping at the target.
        // For example, innerWidth 100 goes 0, 20, 50, 90, 100.
        if(currentOffset < targetOffset && super.pauseTicks == 1)
        {
            currentOffset += scrollStep;
            scrollStep += 10;
            if(currentOffset > targetOffset)
                currentOffset = targetOffset;
        }
        if(currentOffset > targetOffset && super.pauseTicks == 0)
        {
            currentOffset -= scrollStep;
            scrollStep += 10;
            if(currentOffset < targetOffset)
                currentOffset = targetOffset;
        }
    }

    public final void activateCurrent()
    {
        if(super.pauseTicks == 0)
        {
            if(MainCanvas.isGroupPressed(1))
            {
                MainCanvas.clearGroup(1);
                // Up and down move the list by baseX, and the result is saved so markVisible can
                // restore it later.
                memberList.setOffset(memberList.offset - super.baseX);
                savedMemberScroll = memberList.offset;
            } else
            if(MainCanvas.isGroupPressed(3))
            {
                memberList.setOffset(memberList.offset + super.baseX);
                savedMemberScroll = memberList.offset;
                MainCanvas.clearGroup(3);
            } else
            if(MainCanvas.isGroupPressed(0))
            {
                // Group 0 in mode 0 sets the current menu flag to 0 instead of switching modes.
                MenuScreen.setFlagForCurrent((byte)0);
                MainCanvas.clearGroup(0);
            } else
            if(MainCanvas.isGroupPressed(2))
            {
                MainCanvas.clearGroup(2);
                // Switches to mode 1 and starts the slide from 0 toward innerWidth, at the
                // starting step.
                super.pauseTicks = 1;
                targetOffset = super.innerWidth;
                scrollStep = 20;
                currentOffset = 0;
                createMenuButton();
            }
        } else
        if(super.pauseTicks == 1)
        {
            int moved = 0;
            if(MainCanvas.isGroupPressed(1))
            {
                MainCanvas.clearGroup(1);
                super.hitState--;
                moved = 1;
            } else
            if(MainCanvas.isGroupPressed(3))
            {
                MainCanvas.clearGroup(3);
                super.hitState++;
                moved = 1;
            } else
            if(MainCanvas.isGroupPressed(0))
            {
                MainCanvas.clearGroup(0);
                super.pauseTicks = 0;
                targetOffset = 0;
                scrollStep = 20;
                currentOffset = super.innerWidth;
                createMenuButton();
            }
            // After a key move, the selection is clamped to the last row. With soft keys, the list
            // scrolls so the selected row's bottom sits half a view from the top; for example, (2
            // + 1) * 48 - 200 / 2 = 44.
            if(moved != 0)
            {
                super.hitState = InterfaceDrawer.clamp(super.hitState, Hero.panels.length - 1, true);
                if(MainCanvas.shouldShowSoftKeys())
                    itemList.setOffset((super.hitState + 1) * rowHeight59 - super.innerHeight / 2);
            }
        }
        // The inherited handling and refreshState run after every branch, including when no key
        // was pressed.
        super.activateCurrent();
        refreshState();
    }

    public final void updateWidgets()
    {
        // A tap on the tab header swaps the modes and clears the click so later checks in this
        // call ignore it. The slide is set up the same way the keys do it.
        if(MainCanvas.pointerClickHit(super.left + 22 + (super.panelWidth - 22) / 2 - super.panelWidth / 4 * 3 / 2 - 6, super.panelTop + 7, super.panelWidth / 4 * 3 - 20, 28))
        {
            MainCanvas.pointerClicked = false;
            if(super.pauseTicks == 0)
            {
                super.pauseTicks = 1;
                targetOffset = super.innerWidth;
                currentOffset = 0;
            } else
            if(super.pauseTicks == 1)
            {
                super.pauseTicks = 0;
                targetOffset = 0;
                currentOffset = super.innerWidth;
            }
            scrollStep = 20;
            createMenuButton();
        }
        if(super.pauseTicks == 0)
            memberList.updateDragPrimary();
        else
        if(super.pauseTicks == 1)
        {
            itemList.updateDragPrimary();
            if(MainCanvas.pointerClicked && MainCanvas.pointerIn(super.titleX, super.titleY, super.innerWidth, super.innerHeight))
            {
                int i;
                // The tap's y is made relative to the first row and shifted by the scroll offset.
                // Values above the header are rejected before dividing, because integer division
                // would round small negatives to row 0. For example, pointerY 150 with header
                // bottom 62 and offset 44 gives (150 - 62 + 44) / 48 = row 2.
                if(MainCanvas.pointerY - (super.titleY + super.maxLines + MainCanvas.rowHeight * 3 / 2) + itemList.targetOffset >= 0 && (i = (MainCanvas.pointerY - (super.titleY + super.maxLines + MainCanvas.rowHeight * 3 / 2) + itemList.targetOffset) / rowHeight59) < Hero.panels.length)
                {
                    super.hitState = i;
                    // Starts the 5-tick highlight. The purchase prompt opens only if points are
                    // available.
                    selectCooldown = 5;
                    if(Hero.maxLevel > 0)
                        menuButton.activate();
                }
                // Any tap inside the list area is used up here, even if it hit no row.
                MainCanvas.pointerClicked = false;
            }
        }
        super.updateWidgets();
    }

    public static void setItems(Resources[] items)
    {
        // Drawing is held off while Hero.panels is replaced.
        listReady = false;
        Hero.panels = items;
        listReady = true;
    }

    public final void toggleMode()
    {
        // Flips the mode but always sets up the slide from 0 toward innerWidth. In mode 0, reset
        // only moves currentOffset down, so switching into mode 0 this way leaves it at 0 with no
        // slide.
        if(super.pauseTicks == 0)
            super.pauseTicks = 1;
        else
            super.pauseTicks = 0;
        targetOffset = super.innerWidth;
        scrollStep = 20;
        currentOffset = 0;
        createMenuButton();
    }

    public static void clears()
    {
        // Hides the Hero.panels rows until setItems or enableList runs again.
        listReady = false;
    }

}
