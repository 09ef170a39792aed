package unnamed;

public final class SlotPanel2 extends PopupWindow {
    private Character owner;
    private int titleWidth = 120;
    private int hoverTicks;
    private int[][] slotPositions;
    private Item selectedTile;
    private int popupX;
    private int popupY;
    private int bonusHeight;
    private int extraHeight9 = 0;
    private boolean popupVisible = false;
    private boolean bonusApplied = false;
    public static MessageEntry selectedCard;
    private Widget secondButton;
    private int lastFrameTime = 0;
    private int animFrame = 0;

    static {
        Static.regClass(144);
        initStatics();
    }

    public static void  resetSelection() {
        selectedCard = null;
    }
    
    public static void  initStatics() {
        Loader.addValue(109);
        resetSelection();
    }
    
    public SlotPanel2(Character var1) {
        this.owner = var1;
        this.secondButton = null;
        this.children.removeAllElements();
        this.firstButton = new Widget(TextResources.textClose, 1, this);
        this.firstButton = InterfaceRenderer.positionWidget(this.firstButton, 2);
        // The Accept button exists only when the selected card belongs to this character, matched
        // by exact name.
        if (selectedCard != null && selectedCard.name.compareTo(this.owner.name) == 0) {
            this.secondButton = new Widget(TextResources.textAccept, 2, this);
            this.secondButton = InterfaceRenderer.positionWidget(this.secondButton, 0);
            this.secondButton = InterfaceRenderer.positionWidget(this.secondButton, 1);
            this.moveImages = this.secondButton;
        }

        this.fireImages = this.firstButton;
        this.label = 160;
        this.extraHeight9 = 0;
        // Bodies taller than 52 and any extra rows enlarge the panel. For example, bodyHeight 60
        // with extra rows gives 8 + 15 = 23, and status becomes 140 + (23 - 15) = 148.
        if (var1.bodyHeight > 52) {
            this.extraHeight9 += var1.bodyHeight - 52;
        }

        if (var1.extraRows > 0) {
            this.extraHeight9 += 15;
        }

        this.status = 140;
        if (this.extraHeight9 > 15) {
            this.status += this.extraHeight9 - 15;
        }

        this.kind = GameLoop.centerX - this.label / 2;
        this.count = GameLoop.centerY - this.status / 2;
        this.rowHeight = 27;
        this.slotPositions = new int[MainMenuScreen.slotCount][];
        // With label 160 and rowHeight 27, the grid starts at kind + 13 and count + 35. Odd slots
        // sit 108 pixels right of even ones, and each pair of slots is one 27-pixel row.
        int var4 = this.count + this.rowHeight - 7 + 15;
        int var5 = this.kind + this.label / 6 - this.rowHeight / 2;

        for (int var3 = 0; var3 < this.slotPositions.length; ++var3) {
            this.slotPositions[var3] = new int[2];
            // slots 8 and 9 sit shifted toward the middle, one row up
            if (var3 == 8) {
                // Slot 8 moves right by 27 * 5 / 4 = 33 and slot 9 left by 33. Both end 27 - 6 =
                // 21 pixels higher than their plain row.
                this.slotPositions[var3][0] = var5 + var3 % 2 * ((this.label / 3 << 1) + 2) + this.rowHeight * 5 / 4;
                this.slotPositions[var3][1] = var4 - this.rowHeight / 2 + var3 / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            } else if (var3 == 9) {
                this.slotPositions[var3][0] = var5 + var3 % 2 * ((this.label / 3 << 1) + 2) - this.rowHeight * 5 / 4;
                this.slotPositions[var3][1] = var4 - this.rowHeight / 2 + var3 / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            } else {
                this.slotPositions[var3][0] = var5 + var3 % 2 * ((this.label / 3 << 1) + 2);
                this.slotPositions[var3][1] = var4 - this.rowHeight / 2 + var3 / 2 * this.rowHeight;
            }
        }

        // With a pointer, no slot starts selected (-1). With keys, the panel is 10 taller and the
        // tooltip item is read for the current spacing. Equipment is keyed by the slot index as a
        // decimal string.
        if (MainCanvas.hasPointerEvents) {
            spacing = -1;
            firstButton.setup(kind + maxWidth / 2 + this.titleWidth / 2, count - 20 + 8, MenuPanel.imageSetA, "");
            children.addElement(firstButton);
            if (secondButton != null) {
                secondButton = InterfaceRenderer.positionWidget(secondButton, 0);
                children.addElement(secondButton);
            }
        } else {
            status += 10;
            popupVisible = false;
            selectedTile = (Item)owner.equipment.get(new StringBuffer().append(spacing).toString());
        }

        defaultButton = firstButton;
        bonusApplied = false;
    }

    public final void onRelease(int var1, int var2) {
        switch(var1) {
            case 0:
                // Cases 0 and 1 clear the selection and then fall through to super.onRelease().
                selectedCard = null;
                break;
            case 1:
                MainCanvas.closeDialogs();
                selectedCard = null;
                break;
            case 2:
                if (selectedCard != null) {
                    // The selected card is removed from the notice list by identity, and the loop
                    // returns right after removal so the shifted vector is not walked further.
                    // Case 2 never reaches super.onRelease().
                    MessageSender.getInstance().sendByteShortByte((byte)1, (short)selectedCard.key, (byte)0);
                    if (MainCanvas.noticePanel.entry != null) {
                        for(int var3 = 0; var3 < MainCanvas.noticePanel.entry.size(); ++var3) {
                            MessageEntry var4;
                            if ((var4 = (MessageEntry)MainCanvas.noticePanel.entry.elementAt(var3)) == selectedCard) {
                                MainCanvas.noticePanel.entry.removeElement(var4);
                                return;
                            }
                        }

                        return;
                    }
                }

                return;
        }

        super.onRelease(var1, var2);
    }

    public final void drawWidgets(Painter var1) {
        MainCanvas.translateView(var1);
        int var3 = this.count + 4;
        int var2 = this.kind + this.label / 2;
        this.drawPanelBackground(var1, this.kind - 5, this.count - 32, this.maxWidth + 10, this.status + 44);
        var1.setColor(-805042);
        var1.fillRoundRect(this.kind + this.label / 2 - this.titleWidth / 2, this.count - 20, this.titleWidth, 16);
        InterfaceRenderer.drawOutlinedText(var1, this.owner.name, this.kind + this.maxWidth / 2, this.count - 18, 2, 6, 5);
        var1.setClip(GameLoop.centerX - this.maxWidth / 2, this.count, this.maxWidth, this.status);
        var3 += 4;

        GameImage var6;
        int var4;
        if (this.owner.badge != null && (var6 = ItemDefinition.lookupIcon(this.owner.badge.iconId)) != null && var6.image != null) {
            var4 = -Fonts.bodyFont.stringWidth(this.owner.badge.text) / 2;
            // A ratio of -1 means the frames have not been loaded yet.
            if (var6.ratio == -1) {
                var6.loadFrames();
            }

            if (var6.ratio <= 1) {
                var1.drawImage(var6.image, this.kind + this.label / 2 + var4, var3, 3);
            } else {
                int var5;
                if (this.animFrame >= var6.ratio - 1) {
                    var5 = 15;
                } else {
                    var5 = 3;
                }

                if (MathUtil.abs(MainCanvas.frameCounter - this.lastFrameTime) > var5) {
                    ++this.animFrame;
                    if (this.animFrame >= var6.ratio) {
                        this.animFrame = 0;
                    }

                    this.lastFrameTime = MainCanvas.frameCounter;
                }

                // Frames are stacked vertically as width-by-width squares. A frame advances after
                // more than 3 ticks, and the last frame is held for more than 15 before wrapping
                // to 0.
                var1.drawRegion(var6.image, 0, this.animFrame * var6.width, var6.width, var6.width, 0, this.kind + this.label / 2 + var4, var3, 3);
            }

            Fonts.bodyFont.drawString(var1, this.owner.badge.text, this.kind + this.label / 2 + 9, var3 - 6, 2);
        }

        var3 += 15;

        Sprite var9;
        if (this.owner.level == 100) {
            var9 = GameScreen.bigIcon;
        } else {
            var9 = GameScreen.smallIcon;
        }

        var1.drawImage(var9, var2 - 47 + 7, var3, 0);
        GameScreen.drawValueBox(var1, (byte)1, this.owner.hpCurrent, this.owner.hpMax, var2 - 47 + 18, var3, 0, 9, 66, 0, false, 0, false, this.owner.hpBonus);
        var3 += 11;
        GameScreen.drawValueBox(var1, (byte)2, this.owner.mpCurrent, this.owner.mpMax, var2 - 47 + 18, var3, 0, 9, 66, 0, false, 0, false, 0);
        var3 += 9;

        int var7;
        if (this.owner.level == 100) {
            // Progress is stored in tenths of a percent. For example, 456 prints as "45,6%" and
            // gives a bar of 45 * 70 / 100 = 31 pixels.
            Fonts.FontRenderer.drawString(var1, (new StringBuffer(String.valueOf(this.owner.bonusValue))).append(" + ").append(this.owner.bonusRate / 10).append(",").append(this.owner.bonusRate % 10).append("%").toString(), var2 - 47 + 20, var3, 0);
            var3 += 10;
            var4 = this.owner.bonusRate / 10 * 70 / 100;
        } else {
            Fonts.FontRenderer.drawString(var1, (new StringBuffer(String.valueOf(this.owner.level))).append(" + ").append(this.owner.levelProgress / 10).append(",").append(this.owner.levelProgress % 10).append("%").toString(), var2 - 47 + 20, var3, 0);
            var3 += 10;
            var4 = this.owner.levelProgress / 10 * 70 / 100;
        }

        var1.setColor(-15519213);
        var1.fillRect(var2 - 47 + 18, var3, 65, 2);
        if (var4 > 0) {
            var1.setColor(-13263058);
            var1.fillRect(var2 - 47 + 18, var3, var4, 2);
        }

        // Four white ticks split the 65-pixel track at 13-pixel steps.
        for(var7 = 1; var7 < 5; ++var7) {
            var1.setColor(-1);
            var1.fillRect(var2 - 47 + 18 + var7 * 13, var3, 1, 2);
        }

        for(var7 = 0; var7 < MainMenuScreen.slotCount; ++var7) {
            // Only slots 0 to 7 get a frame. Slots 8 and 9 appear only through an equipped item's
            // icon.
            if (var7 < 8) {
                InterfaceRenderer.drawSlotFrame(var1, this.slotPositions[var7][0] - 1, this.slotPositions[var7][1] - 1, this.rowHeight - 2, this.rowHeight - 2, (byte)0, 3);
            }

            Item var8;
            if ((var8 = (Item)this.owner.equipment.get(String.valueOf(var7))) != null) {
                var8.drawIcon(var1, this.slotPositions[var7][0] + this.rowHeight / 2 - 1, this.slotPositions[var7][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
                var8.drawOverlay(var1, this.slotPositions[var7][0] + this.rowHeight / 2 - 1, this.slotPositions[var7][1] + this.rowHeight / 2 - 1, this.rowHeight);
            }

            if (this.spacing == var7) {
                var1.setColor(-1);
                var1.drawRect(this.slotPositions[var7][0], this.slotPositions[var7][1], this.rowHeight - 4, this.rowHeight - 4);
                var1.drawRect(this.slotPositions[var7][0] + 1, this.slotPositions[var7][1] + 1, this.rowHeight - 6, this.rowHeight - 6);
            }
        }

        this.owner.drawBody(var1, var3 + 26 + this.extraHeight9, this.kind + this.label / 2);
        var3 += 50 + this.extraHeight9;
        this.owner.drawNameLabel(var1, this.kind + this.label / 2, var3, true);
        MainCanvas.translateView(var1);
        if (this.children != null) {
            for(var4 = 0; var4 < this.children.size(); ++var4) {
                Widget var10;
                (var10 = (Widget)this.children.elementAt(var4)).paint(var1, var10.x, var10.y);
            }
        }

        super.drawPopupContent(var1);
        if (this.popupVisible && this.selectedTile != null) {
            MenuPanel.drawItemTooltip(var1, this.selectedTile, (byte)0, null, this.popupX, this.popupY, this.selectedTile.tooltipWidth, this.selectedTile.tooltipHeight, false, this.owner, 0);
        }

    }

    public final void update() {
        Item var1;
        int var2;
        if ((var1 = this.selectedTile) != null && !this.popupVisible) {
            ++this.hoverTicks;
            int var3;
            int var4;
            // The tooltip appears after 10 update ticks on a selected item and keeps its position
            // until the selection changes.
            if (this.hoverTicks >= 10) {
                this.popupVisible = true;
                this.hoverTicks = 0;
                var3 = this.slotPositions[this.spacing][0] + this.rowHeight / 2;
                int var5 = this.slotPositions[this.spacing][1] + this.rowHeight;
                var4 = var3;
                Item var6;
                var3 = 40;
                var2 = 100;
                if ((var6 = var1) != null) {
                    var2 = var6.tooltipWidth;
                    var3 = var6.tooltipHeight;
                }

                // keep the tooltip inside the screen margins
                this.popupX = var4 - var2 / 2;
                // The right edge is clamped before the left one, so a tooltip wider than the
                // screen is pinned to the 8-pixel left margin.
                if (this.popupX + var2 > GameLoop.screenWidth - 8) {
                    this.popupX = GameLoop.screenWidth - var2 - 8;
                }

                if (this.popupX < 8) {
                    this.popupX = 8;
                }

                this.popupY = var5;
                // The bottom limit leaves room for the top bar. The top clamp runs last, so it
                // wins on short screens.
                if (this.popupY + var3 > GameLoop.screenHeight - MainCanvas.topBarHeight - 8) {
                    this.popupY = GameLoop.screenHeight - MainCanvas.topBarHeight - var3 - 8;
                }

                if (this.popupY < 8) {
                    this.popupY = 8;
                }
            }
        }

        if (!this.bonusApplied) {
            this.bonusApplied = true;

            for(var2 = 0; var2 < GameWorld.players.size(); ++var2) {
                Character var7;
                if ((var7 = (Character)GameWorld.players.elementAt(var2)) != null && !var7.leftScreen && var7.kind == 0 && var7.name.compareTo(this.owner.name) == 0) {
                    this.owner.statusTimerA = var7.statusTimerA;
                    this.owner.statusTimerB = var7.statusTimerB;
                    if (this.owner.statusTimerA >= 0) {
                        this.bonusHeight += 15;
                    }

                    if (this.owner.statusTimerB >= 0) {
                        this.bonusHeight += 15;
                    }

                    // extraHeight9 only grows here. Two non-negative timers give 30, which
                    // replaces the constructor value when that is smaller.
                    if (this.bonusHeight > this.extraHeight9) {
                        this.extraHeight9 = this.bonusHeight;
                    }
                    // Returning here skips super.update() for this tick. The copy runs once per
                    // panel, only from the first on-screen player of kind 0 with the same name.
                    return;
                }
            }
        }

        super.update();
    }

    public final void triggerWidget() {
        int var1 = 0;
        int var2 = this.spacing;
        if (this.spacing == -1) {
            // The first direction press with nothing selected selects slot 0 and clears the key
            // states.
            if (MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(2) || MainCanvas.isSkillKeyHeld(1) || MainCanvas.isSkillKeyHeld(3)) {
                this.spacing = 0;

                MainCanvas.clearKeyActiveStates();
                var1 = 1;
            }
        }

        // Keys 0 and 2 step one slot and can leave the range, which deselects. Keys 1 and 3 step a
        // row only when the move stays inside the slot range.
        if (MainCanvas.isSkillKeyHeld(0)) {
            --this.spacing;
            MainCanvas.clearSkillKeys(0);
            var1 = 1;
        } else if (MainCanvas.isSkillKeyHeld(2)) {
            ++this.spacing;
            MainCanvas.clearSkillKeys(2);
            var1 = 1;
        } else if (MainCanvas.isSkillKeyHeld(1)) {
            if (this.spacing >= 2) {
                this.spacing -= 2;
            }

            MainCanvas.clearSkillKeys(1);
            var1 = 1;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            if (this.spacing < MainMenuScreen.slotCount - 2) {
                this.spacing += 2;
            }

            MainCanvas.clearSkillKeys(3);
            var1 = 1;
        }

        if (var1 != 0) {
            // Slots 8 and 9 are reachable only while they hold an item. An empty 8 redirects to 9
            // and an empty 9 to 8. If both are empty, the previous slot is restored and the method
            // returns without calling super.triggerWidget().
            if (this.spacing == 8) {
                if ((Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString()) == null) {
                    if ((Item)this.owner.equipment.get("9") == null) {
                        this.spacing = var2;
                        return;
                    }

                    this.spacing = 9;
                }
            } else if (this.spacing == 9 && (Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString()) == null) {
                if ((Item)this.owner.equipment.get("8") == null) {
                    this.spacing = var2;
                    return;
                }

                this.spacing = 8;
            }

            if (this.spacing >= 0 && this.spacing < MainMenuScreen.slotCount) {
                // The tooltip is hidden and its item reloaded only when the slot actually changed.
                if (var2 != this.spacing) {
                    this.popupVisible = false;
                    this.selectedTile = (Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString());
                }
            } else {
                this.spacing = -1;
                this.popupVisible = false;
                this.selectedTile = null;
            }
        }

        super.triggerWidget();
    }

    public final void updateHover() {
        int var1;
        if (this.children != null) {
            for(var1 = 0; var1 < this.children.size(); ++var1) {
                ((Widget)this.children.elementAt(var1)).updateState();
            }
        }

        if (MainCanvas.pointerClicked) {
            int var2 = 1;
            var1 = 0;

            while(true) {
                if (var1 < MainMenuScreen.slotCount) {
                    // Checks the owner's equipment. An empty slot 8 or 9 is skipped and the
                    // remaining slots are still checked.
                    if ((var1 == 8 || var1 == 9) && (Item)this.owner.equipment.get(String.valueOf(var1)) == null) {
                        ++var1;
                        continue;
                    } else {
                        // The hit box is the full rowHeight starting 2 pixels before the slot,
                        // slightly larger than the drawn frame.
                        if (!MainCanvas.isClickedIn(this.slotPositions[var1][0] - 2, this.slotPositions[var1][1] - 2, this.rowHeight, this.rowHeight)) {
                            ++var1;
                            continue;
                        }

                        var2 = 0;
                        if (var1 != this.spacing) {
                            this.spacing = var1;
                            this.selectedTile = (Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString());
                            this.popupVisible = false;
                        }

                        MainCanvas.pointerClicked = false;
                    }
                }

                // A click that hits no slot clears the selection and the tooltip.
                if (var2 != 0) {
                    this.selectedTile = null;
                    this.popupVisible = false;
                    this.spacing = -1;
                }
                break;
            }
        }

        super.updateHover();
    }

    public static void clears() {
        selectedCard = null;
    }
}
