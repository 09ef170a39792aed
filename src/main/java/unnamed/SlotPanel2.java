/*
 * Shows a popup card for one character: a title bar with the name, an optional animated badge,
 * level or bonus progress, HP and MP boxes, a grid of equipment slots, the character's body and a
 * name label. The constructor sizes the panel from the character's body height and extra rows,
 * then lays out the slot grid. Slots are chosen with skill keys in triggerWidget or with taps in
 * updateHover; both set spacing and selectedTile. update then counts ticks until the item tooltip
 * appears, which drawWidgets paints last. The static selectedCard decides whether an accept button
 * exists; pressing it sends the card's key and removes the card from the notice panel's list.
 */
package unnamed;

public final class SlotPanel2 extends PopupWindow {
    private Character owner;
    /**
     * Width in pixels of the rounded title strip, centred over the panel in drawWidgets.
     */
    private int titleWidth = 120;
    /**
     * Calls to update() counted since a slot was selected while its tooltip is hidden; at 10 the
     * tooltip opens and the count resets to 0.
     */
    private int hoverTicks;
    /**
     * Top-left corner {x, y} of each equipment slot, indexed by slot number and filled once in the
     * constructor.
     */
    private int[][] slotPositions;
    /**
     * Item in the selected slot, or null when no slot is selected or the slot is empty; the
     * tooltip is only shown while this is non-null.
     */
    private Item selectedTile;
    /**
     * Tooltip corner, computed once in update() when the tooltip opens and clamped to the screen.
     */
    private int popupX;
    private int popupY;
    /**
     * Extra height from status timers, 15 per timer that is non-negative, added once in update().
     */
    private int bonusHeight;
    /**
     * Extra vertical room below the stats, used to push the body drawing and name label down.
     */
    private int extraHeight9 = 0;
    private boolean popupVisible = false;
    /**
     * Makes the status-timer lookup in update() run only once per panel.
     */
    private boolean bonusApplied = false;
    /**
     * Card shared by all panels; the accept button is created only when its name matches the
     * owner's, and onRelease sends its key.
     */
    public static MessageEntry selectedCard;
    private Widget secondButton;
    /**
     * Frame counter value at the last badge animation step.
     */
    private int lastFrameTime = 0;
    private int animFrame = 0;

    static {
        // Registers the class and sets the shared statics as soon as the class loads.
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
    
    /**
     * Children are cleared first so only the buttons made here are listed. Height example:
     * bodyHeight 70 gives 18 extra, extraRows above 0 adds 15 for 33, so status becomes 140 + 33 -
     * 15 = 158.
     */
    public SlotPanel2(Character character) {
        this.owner = character;
        this.secondButton = null;
        this.children.removeAllElements();
        this.firstButton = new Widget(TextResources.textClose, 1, this);
        this.firstButton = InterfaceRenderer.positionWidget(this.firstButton, 2);
        // Accept button only when the pending card belongs to this character.
        if (selectedCard != null && selectedCard.name.compareTo(this.owner.name) == 0) {
            this.secondButton = new Widget(TextResources.textAccept, 2, this);
            this.secondButton = InterfaceRenderer.positionWidget(this.secondButton, 0);
            this.secondButton = InterfaceRenderer.positionWidget(this.secondButton, 1);
            this.moveImages = this.secondButton;
        }

        this.fireImages = this.firstButton;
        this.label = 160;
        this.extraHeight9 = 0;
        if (character.bodyHeight > 52) {
            this.extraHeight9 += character.bodyHeight - 52;
        }

        if (character.extraRows > 0) {
            this.extraHeight9 += 15;
        }

        this.status = 140;
        if (this.extraHeight9 > 15) {
            this.status += this.extraHeight9 - 15;
        }

        this.kind = GameLoop.centerX - this.label / 2;
        this.count = GameLoop.centerY - this.status / 2;
        this.rowHeight = 27;
        // Layout with label 160 and rowHeight 27: slotBaseX = kind + 13, odd slots add 108,
        // slotRowY - 13 = count + 22, each pair of slots adds 27. So slot 0 sits at (kind+13,
        // count+22) and slot 1 at (kind+121, count+22).
        this.slotPositions = new int[MainMenuScreen.slotCount][];
        int slotRowY = this.count + this.rowHeight - 7 + 15;
        int slotBaseX = this.kind + this.label / 6 - this.rowHeight / 2;

        for (int j = 0; j < this.slotPositions.length; ++j) {
            this.slotPositions[j] = new int[2];
            // slots 8 and 9 sit shifted toward the middle, one row up
            if (j == 8) {
                this.slotPositions[j][0] = slotBaseX + j % 2 * ((this.label / 3 << 1) + 2) + this.rowHeight * 5 / 4;
                this.slotPositions[j][1] = slotRowY - this.rowHeight / 2 + j / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            } else if (j == 9) {
                this.slotPositions[j][0] = slotBaseX + j % 2 * ((this.label / 3 << 1) + 2) - this.rowHeight * 5 / 4;
                this.slotPositions[j][1] = slotRowY - this.rowHeight / 2 + j / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            } else {
                this.slotPositions[j][0] = slotBaseX + j % 2 * ((this.label / 3 << 1) + 2);
                this.slotPositions[j][1] = slotRowY - this.rowHeight / 2 + j / 2 * this.rowHeight;
            }
        }

        // Pointer devices start with nothing selected and get positioned, clickable buttons. Key
        // devices get 10 more pixels of height and start with the tile of the current spacing
        // already selected.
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

    /**
     * Code 2 with no pending card returns without reaching super.onRelease, as do codes 0 and 1
     * after clearing the card; only other codes go on to the parent.
     */
    public final void onRelease(int keyCode, int param) {
        switch(keyCode) {
            case 0:
                selectedCard = null;
                break;
            case 1:
                MainCanvas.closeDialogs();
                selectedCard = null;
                break;
            case 2:
                if (selectedCard != null) {
                    // The card key is cast to short, so only its low 16 bits are sent.
                    MessageSender.getInstance().sendByteShortByte((byte)1, (short)selectedCard.key, (byte)0);
                    if (MainCanvas.noticePanel.entry != null) {
                        for(int j = 0; j < MainCanvas.noticePanel.entry.size(); ++j) {
                            MessageEntry entry;
                            // Entries are matched by identity, and only the first match is removed
                            // before returning.
                            if ((entry = (MessageEntry)MainCanvas.noticePanel.entry.elementAt(j)) == selectedCard) {
                                MainCanvas.noticePanel.entry.removeElement(entry);
                                return;
                            }
                        }

                        return;
                    }
                }

                return;
        }

        super.onRelease(keyCode, param);
    }

    public final void drawWidgets(Painter g) {
        MainCanvas.translateView(g);
        int labelY = this.count + 4;
        int centerX = this.kind + this.label / 2;
        // Background reaches 32 pixels above the content top so the title strip fits, and 44
        // pixels taller than status in all.
        this.drawPanelBackground(g, this.kind - 5, this.count - 32, this.maxWidth + 10, this.status + 44);
        g.setColor(-805042);
        g.fillRoundRect(this.kind + this.label / 2 - this.titleWidth / 2, this.count - 20, this.titleWidth, 16);
        InterfaceRenderer.drawOutlinedText(g, this.owner.name, this.kind + this.maxWidth / 2, this.count - 18, 2, 6, 5);
        g.setClip(GameLoop.centerX - this.maxWidth / 2, this.count, this.maxWidth, this.status);
        labelY += 4;

        GameImage item;
        int n;
        // Badge is drawn only when its icon is found and has an image; the icon is shifted left by
        // half the text width so icon plus text stay centred.
        if (this.owner.badge != null && (item = ItemDefinition.lookupIcon(this.owner.badge.iconId)) != null && item.image != null) {
            n = -Fonts.bodyFont.stringWidth(this.owner.badge.text) / 2;
            // A ratio of -1 marks frames that are not loaded yet; loadFrames is called before the
            // ratio is used.
            if (item.ratio == -1) {
                item.loadFrames();
            }

            if (item.ratio <= 1) {
                g.drawImage(item.image, this.kind + this.label / 2 + n, labelY, 3);
            } else {
                // Frames are stacked vertically, each item.width square. The animation steps every
                // 3 counter ticks and holds the last frame for 15 before wrapping to 0; abs()
                // keeps a counter that has gone backwards from stalling the animation.
                int speed;
                if (this.animFrame >= item.ratio - 1) {
                    speed = 15;
                } else {
                    speed = 3;
                }

                if (MathUtil.abs(MainCanvas.frameCounter - this.lastFrameTime) > speed) {
                    ++this.animFrame;
                    if (this.animFrame >= item.ratio) {
                        this.animFrame = 0;
                    }

                    this.lastFrameTime = MainCanvas.frameCounter;
                }

                g.drawRegion(item.image, 0, this.animFrame * item.width, item.width, item.width, 0, this.kind + this.label / 2 + n, labelY, 3);
            }

            Fonts.bodyFont.drawString(g, this.owner.badge.text, this.kind + this.label / 2 + 9, labelY - 6, 2);
        }

        labelY += 15;

        Sprite levelIcon;
        if (this.owner.level == 100) {
            levelIcon = GameScreen.bigIcon;
        } else {
            levelIcon = GameScreen.smallIcon;
        }

        g.drawImage(levelIcon, centerX - 47 + 7, labelY, 0);
        GameScreen.drawValueBox(g, (byte)1, this.owner.hpCurrent, this.owner.hpMax, centerX - 47 + 18, labelY, 0, 9, 66, 0, false, 0, false, this.owner.hpBonus);
        labelY += 11;
        GameScreen.drawValueBox(g, (byte)2, this.owner.mpCurrent, this.owner.mpMax, centerX - 47 + 18, labelY, 0, 9, 66, 0, false, 0, false, 0);
        labelY += 9;

        // Progress values are tenths of a percent: levelProgress 456 prints as "level + 45,6%",
        // and the bar fill is 456/10*70/100 = 31 pixels.
        int i;
        if (this.owner.level == 100) {
            Fonts.FontRenderer.drawString(g, (new StringBuffer(String.valueOf(this.owner.bonusValue))).append(" + ").append(this.owner.bonusRate / 10).append(",").append(this.owner.bonusRate % 10).append("%").toString(), centerX - 47 + 20, labelY, 0);
            labelY += 10;
            n = this.owner.bonusRate / 10 * 70 / 100;
        } else {
            Fonts.FontRenderer.drawString(g, (new StringBuffer(String.valueOf(this.owner.level))).append(" + ").append(this.owner.levelProgress / 10).append(",").append(this.owner.levelProgress % 10).append("%").toString(), centerX - 47 + 20, labelY, 0);
            labelY += 10;
            n = this.owner.levelProgress / 10 * 70 / 100;
        }

        g.setColor(-15519213);
        g.fillRect(centerX - 47 + 18, labelY, 65, 2);
        if (n > 0) {
            g.setColor(-13263058);
            g.fillRect(centerX - 47 + 18, labelY, n, 2);
        }

        // Four 1-pixel ticks at 13-pixel steps split the 65-pixel bar into five parts.
        for(i = 1; i < 5; ++i) {
            g.setColor(-1);
            g.fillRect(centerX - 47 + 18 + i * 13, labelY, 1, 2);
        }

        // Slot frames are drawn only for slots 0 to 7; slots 8 and 9 show just their item, if any.
        // The selected slot gets a double outline.
        for(i = 0; i < MainMenuScreen.slotCount; ++i) {
            if (i < 8) {
                InterfaceRenderer.drawSlotFrame(g, this.slotPositions[i][0] - 1, this.slotPositions[i][1] - 1, this.rowHeight - 2, this.rowHeight - 2, (byte)0, 3);
            }

            Item slotItem;
            if ((slotItem = (Item)this.owner.equipment.get(String.valueOf(i))) != null) {
                slotItem.drawIcon(g, this.slotPositions[i][0] + this.rowHeight / 2 - 1, this.slotPositions[i][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
                slotItem.drawOverlay(g, this.slotPositions[i][0] + this.rowHeight / 2 - 1, this.slotPositions[i][1] + this.rowHeight / 2 - 1, this.rowHeight);
            }

            if (this.spacing == i) {
                g.setColor(-1);
                g.drawRect(this.slotPositions[i][0], this.slotPositions[i][1], this.rowHeight - 4, this.rowHeight - 4);
                g.drawRect(this.slotPositions[i][0] + 1, this.slotPositions[i][1] + 1, this.rowHeight - 6, this.rowHeight - 6);
            }
        }

        this.owner.drawBody(g, labelY + 26 + this.extraHeight9, this.kind + this.label / 2);
        labelY += 50 + this.extraHeight9;
        this.owner.drawNameLabel(g, this.kind + this.label / 2, labelY, true);
        // Buttons, popup content and the tooltip are painted after the card itself, so the tooltip
        // lies on top.
        MainCanvas.translateView(g);
        if (this.children != null) {
            for(n = 0; n < this.children.size(); ++n) {
                Widget btn;
                (btn = (Widget)this.children.elementAt(n)).paint(g, btn.x, btn.y);
            }
        }

        super.drawPopupContent(g);
        if (this.popupVisible && this.selectedTile != null) {
            MenuPanel.drawItemTooltip(g, this.selectedTile, (byte)0, null, this.popupX, this.popupY, this.selectedTile.tooltipWidth, this.selectedTile.tooltipHeight, false, this.owner, 0);
        }

    }

    /**
     * The tooltip is placed once, when it opens. It is centred under the selected slot and clamped
     * to 8-pixel margins, with the top bar taken off the bottom. Example: screenWidth 240, width
     * 100, slot centre 220 gives popupX 170, which becomes 240 - 100 - 8 = 132.
     */
    public final void update() {
        Item hoverItem;
        int n;
        if ((hoverItem = this.selectedTile) != null && !this.popupVisible) {
            ++this.hoverTicks;
            int m;
            int centerX;
            if (this.hoverTicks >= 10) {
                this.popupVisible = true;
                this.hoverTicks = 0;
                m = this.slotPositions[this.spacing][0] + this.rowHeight / 2;
                int bottomY = this.slotPositions[this.spacing][1] + this.rowHeight;
                centerX = m;
                m = 40;
                n = 100;
                if (hoverItem != null) {
                    n = hoverItem.tooltipWidth;
                    m = hoverItem.tooltipHeight;
                }

                // keep the tooltip inside the screen margins
                this.popupX = centerX - n / 2;
                if (this.popupX + n > GameLoop.screenWidth - 8) {
                    this.popupX = GameLoop.screenWidth - n - 8;
                }

                if (this.popupX < 8) {
                    this.popupX = 8;
                }

                this.popupY = bottomY;
                if (this.popupY + m > GameLoop.screenHeight - MainCanvas.topBarHeight - 8) {
                    this.popupY = GameLoop.screenHeight - MainCanvas.topBarHeight - m - 8;
                }

                if (this.popupY < 8) {
                    this.popupY = 8;
                }
            }
        }

        // Finds the first visible kind-0 player with the owner's name and copies its two status
        // timers. When a match is found, the method returns before super.update() on that call.
        if (!this.bonusApplied) {
            this.bonusApplied = true;

            for(n = 0; n < GameWorld.players.size(); ++n) {
                Character entity;
                if ((entity = (Character)GameWorld.players.elementAt(n)) != null && !entity.leftScreen && entity.kind == 0 && entity.name.compareTo(this.owner.name) == 0) {
                    this.owner.statusTimerA = entity.statusTimerA;
                    this.owner.statusTimerB = entity.statusTimerB;
                    if (this.owner.statusTimerA >= 0) {
                        this.bonusHeight += 15;
                    }

                    if (this.owner.statusTimerB >= 0) {
                        this.bonusHeight += 15;
                    }

                    if (this.bonusHeight > this.extraHeight9) {
                        this.extraHeight9 = this.bonusHeight;
                    }
                    return;
                }
            }
        }

        super.update();
    }

    /**
     * spacing is the selected slot, -1 for none. Any direction key with nothing selected picks
     * slot 0 and clears the key states before the moves below are checked. Only one move is
     * applied per call: keys 0 and 2 step by one, keys 1 and 3 by a row of two, and row moves stop
     * at the grid edges.
     */
    public final void triggerWidget() {
        int changed = 0;
        int prevOption = this.spacing;
        if (this.spacing == -1) {
            if (MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(2) || MainCanvas.isSkillKeyHeld(1) || MainCanvas.isSkillKeyHeld(3)) {
                this.spacing = 0;

                MainCanvas.clearKeyActiveStates();
                changed = 1;
            }
        }

        if (MainCanvas.isSkillKeyHeld(0)) {
            --this.spacing;
            MainCanvas.clearSkillKeys(0);
            changed = 1;
        } else if (MainCanvas.isSkillKeyHeld(2)) {
            ++this.spacing;
            MainCanvas.clearSkillKeys(2);
            changed = 1;
        } else if (MainCanvas.isSkillKeyHeld(1)) {
            if (this.spacing >= 2) {
                this.spacing -= 2;
            }

            MainCanvas.clearSkillKeys(1);
            changed = 1;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            if (this.spacing < MainMenuScreen.slotCount - 2) {
                this.spacing += 2;
            }

            MainCanvas.clearSkillKeys(3);
            changed = 1;
        }

        // An empty slot 8 or 9 falls over to its partner, and if that is also empty the old
        // selection is restored and the method returns before super.triggerWidget(). From slot 7,
        // stepping right with both empty stays at 7.
        if (changed != 0) {
            if (this.spacing == 8) {
                if ((Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString()) == null) {
                    if ((Item)this.owner.equipment.get("9") == null) {
                        this.spacing = prevOption;
                        return;
                    }

                    this.spacing = 9;
                }
            } else if (this.spacing == 9 && (Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString()) == null) {
                if ((Item)this.owner.equipment.get("8") == null) {
                    this.spacing = prevOption;
                    return;
                }

                this.spacing = 8;
            }

            // Stepping past either end, for example left from slot 0, clears the selection.
            if (this.spacing >= 0 && this.spacing < MainMenuScreen.slotCount) {
                if (prevOption != this.spacing) {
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
        int i;
        if (this.children != null) {
            for(i = 0; i < this.children.size(); ++i) {
                ((Widget)this.children.elementAt(i)).updateState();
            }
        }

        // A tap inside a slot's square, starting 2 pixels up and left of its corner, selects it
        // and uses up the click; a tap outside every slot clears the selection. Re-tapping the
        // selected slot keeps its tooltip state.
        if (MainCanvas.pointerClicked) {
            int deselect = 1;
            i = 0;

            while(true) {
                if (i < MainMenuScreen.slotCount) {
                    // Checks the owner's equipment. An empty slot 8 or 9 is skipped and the
                    // remaining slots are still checked.
                    if ((i == 8 || i == 9) && (Item)this.owner.equipment.get(String.valueOf(i)) == null) {
                        ++i;
                        continue;
                    } else {
                        if (!MainCanvas.isClickedIn(this.slotPositions[i][0] - 2, this.slotPositions[i][1] - 2, this.rowHeight, this.rowHeight)) {
                            ++i;
                            continue;
                        }

                        deselect = 0;
                        if (i != this.spacing) {
                            this.spacing = i;
                            this.selectedTile = (Item)this.owner.equipment.get((new StringBuffer()).append(this.spacing).toString());
                            this.popupVisible = false;
                        }

                        MainCanvas.pointerClicked = false;
                    }
                }

                if (deselect != 0) {
                    this.selectedTile = null;
                    this.popupVisible = false;
                    this.spacing = -1;
                }
                break;
            }
        }

        super.updateHover();
    }

    /**
     * Same effect as resetSelection: drops the shared pending card.
     */
    public static void clears() {
        selectedCard = null;
    }
}
