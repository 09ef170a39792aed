/*
 * Runs a prize wheel on top of SlotScreen. It has sixteen ring slots around a centre graphic, a
 * bonus-spin button, a second spin button and a close button. A press goes through onDrag, which
 * sends a wheel-spin request and flips the spin direction. setSlotFlags records which slots are
 * already claimed, and setSelectedSlot names the winning slot and starts the animation.
 * advanceState, stepped once per tick, moves through these states: 1 (an effect flies from the
 * pressed button), 2 (centre animation), 3 (fast spin), 4 (slowing until spinOffset reaches the
 * target) and 5 (prize reveal). It then returns to 0 and marks the slot done. drawReels reads
 * state, tick, frameIndex, spinOffset and slotDone to choose what to paint.
 */
package game24;

public final class WheelScreen
extends SlotScreen {
    public static WheelScreen instance;
    private ActionButton bonusSpinButton;
    /**
     * Index of the slot to land on; it stays -1 until setSelectedSlot runs. State 4 stops only
     * when spinOffset equals it.
     */
    private byte targetSlot = -1;
    /**
     * Direction used by advanceSlot. onDrag flips it on every spin request, so successive spins
     * alternate direction.
     */
    private boolean clockwise = false;
    private static LoadedImage highlightImage;
    private static LoadedImage centerImage;
    /**
     * One flag per slot, where 1 means already won. Such slots are drawn with images[3] and
     * skipped by advanceSlot. It is indexed by reel index, so it needs at least as many entries as
     * there are reels.
     */
    private byte[] slotDone;
    public String statusText = "";
    /**
     * Count of unclaimed slots: setSlotFlags adds the zero entries and setSelectedSlot removes one
     * for each new target.
     */
    private int pendingCount = 0;
    private Item luckySlot;

    static {
        Static.regClass(134);
        WheelScreen.cinitclone();
    }

    public WheelScreen() {
        this.panelWidth = 280;
        this.panelHeight = 230;
        // On short screens the panel is cut to the screen height, which also shrinks rowHeight and
        // the button spacing.
        if (this.panelHeight > GameScreen.screenHeight) {
            this.panelHeight = GameScreen.screenHeight;
        }
        this.panelX = GameScreen.centerX - this.panelWidth / 2;
        this.panelY = GameScreen.centerY - this.panelHeight / 2;
        this.centerX = this.panelX + 110;
        this.centerY = this.panelY + this.panelHeight / 2 + 6;
        // At the full 230 height this is (230 - 25) / 5 + 5 = 46. The bonus-spin button sits 46 +
        // 30 below labelY and the other spin button 92 + 25 below it.
        this.rowHeight = (this.panelHeight - 25) / 5 + 5;
        this.labelX = this.panelX + this.panelWidth - 50;
        this.labelY = this.panelY + 22 + this.rowHeight;
        SlotScreen.images = null;
        this.loadImages();
        this.spinButton = new ActionButton(GameTexts.closeLabel, -1, this);
        this.bonusSpinButton = new ActionButton("", 1, 4, this);
        this.betButton = new ActionButton("", 1, 3, this);
        this.bonusSpinButton.setLabel(this.labelX, this.labelY + this.rowHeight + 30, lucky8Image, "");
        this.betButton.setLabel(this.labelX, this.labelY + (this.rowHeight << 1) + 25, lucky6Image, "");
        this.widgets = new ObjectList();
        this.widgets.add(this.bonusSpinButton);
        this.widgets.add(this.betButton);
        this.widgets.add(this.spinButton);
        if (Game.touchLayout) {
            int n;
            if ((n = this.panelX + this.panelWidth - 13) > GameScreen.screenWidth - 9) {
                n = GameScreen.screenWidth - 9;
            }
            this.spinButton.setLabel(n, this.panelY + 13, InfoPanel.skinLeft, "");
        } else {
            InterfaceDrawer.placeWidget(this.spinButton, 2);
            this.fireImages = this.spinButton;
            this.selectedIndex = 1;
            this.betButton.autoAnim = true;
        }
        SlotScreen.checkSpecialItem();
        SlotScreen.items = null;
        this.clockwise = false;
    }

    public final void onDrag(int n, int n2) {
        switch (n) {
            case -1: {
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                    break;
                }
                Game.mainMenu.activate();
                break;
            }
            case 1: {
                MessageSender.getInstance().sendWheelSpin((byte)n2);
                this.clockwise = !this.clockwise;
                // bonusFlag records which button fired. For 4, advanceState starts the flying
                // effect at bonusSpinButton; for any other value it starts at betButton.
                if (n2 == 4) {
                    this.bonusFlag = 4;
                    break;
                }
                this.bonusFlag = 3;
                break;
            }
        }
    }

    public final void layoutReels() {
        for (int i = 0; i < SlotScreen.reels.size(); ++i) {
            Item item = (Item)SlotScreen.reels.get(i);
            if (i < 16) {
                // Sixteen ring slots at 360/16-degree steps with integer division, so slot 3 sits
                // at 67 degrees, on radius 66 with sin and cos in thousandths.
                item.posX = this.centerX + 66 * MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16)) / 1000;
                item.posY = this.centerY + 66 * MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16)) / 1000;
                continue;
            }
            // Any items past the sixteenth go on a 32-pixel circle at 30 + i * 60 degrees.
            item.posX = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            item.posY = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
        }
    }

    public final void loadImages() {
        if (SlotScreen.images == null) {
            SlotScreen.images = new LoadedImage[6];
            for (int i = 0; i < SlotScreen.images.length; ++i) {
                SlotScreen.images[i] = LoadedImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new SpriteSheet(LoadedImage.loadResource("/interface/oc_sen.png"), 28, 27);
            lucky6Image = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new SpriteSheet(LoadedImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    public final void drawWidgets(Painter painter) {
        // The parent screen is painted first so that the wheel panel appears over it.
        if (this.parent != null) {
            this.parent.drawWidgets(painter);
        }
        Game.drawWidgets(painter);
        if (!Game.showPanelFrame) {
            InterfaceDrawer.drawPanelFrame(painter, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        }
        InterfaceDrawer.drawOutlinedText(painter, this.statusText, GameScreen.centerX, this.panelY - 20, 2, 6, 5);
        this.drawReels(painter);
        for (int i = 0; i < this.widgets.size(); ++i) {
            ActionButton actionButton = (ActionButton)this.widgets.get(i);
            actionButton.drawAt(painter, actionButton.posX, actionButton.posY);
        }
        InfoPanel.drawStatsMenu(painter, GameScreen.screenWidth - 78, 4 + GameScene.panelOffsetY, false);
        this.drawEffects(painter);
    }

    public final void drawReels(Painter painter) {
        SpriteFrame spriteFrame;
        // If images were cleared, this call only reloads them and paints nothing; drawing resumes
        // on the next call.
        if (SlotScreen.images == null) {
            this.loadImages();
            return;
        }
        // Sprite 800 is fetched lazily and cached in a static field. Until it arrives, only the
        // win amount is drawn at the label position.
        if (centerImage == null && (spriteFrame = Sprites.getFrame((short)800, Sprites.imageSet, (short)23000)) != null) {
            centerImage = spriteFrame.image;
        }
        if (centerImage != null) {
            painter.drawImage(centerImage, this.labelX, this.labelY, 3);
        }
        InterfaceDrawer.drawTextGlow(painter, new StringBuffer().append(this.getWinAmount()).toString(), this.labelX + 1, this.labelY + 13, 2, 5);
        // While spinning (states 3 and 4), the current slot and its two neighbours are stacked at
        // the centre 14 pixels apart, with the previous slot lowest. With 16 reels and spinOffset
        // 0, the indices are 15, 0 and 1.
        if ((this.state == 3 || this.state == 4) && SlotScreen.reels != null) {
            for (int i = -1; i < 2; ++i) {
                // wrap the neighbouring slot index around the reel list
                int index = this.spinOffset + i;
                int count = SlotScreen.reels.size();
                if (index < 0) {
                    index = count + index;
                } else if (index >= count) {
                    index -= count;
                }
                ((Item)SlotScreen.reels.get(index)).drawWithLevelDefault(painter, this.centerX, this.centerY - i * 14, 24, (byte)0);
            }
        }
        int n = 0;
        int n2 = 0;
        // In state 5 the wheel and centre pictures take their frames from reelFrames and
        // symbolFrames at frameIndex; in every other state they use frame 0.
        if (this.state == 5) {
            n = reelFrames[this.frameIndex];
            n2 = symbolFrames[this.frameIndex];
        }
        // The same 95-by-190 strip is drawn left of the centre and again at the centre with
        // transform 2, giving a 190-pixel-wide wheel.
        painter.drawRegion(SlotScreen.images[0], n * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
        painter.drawRegion(SlotScreen.images[0], n * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
        painter.drawRegion(SlotScreen.images[1], 0, n2 * 99, 99, 99, 0, this.centerX, this.centerY, 3);
        // Centre icon: row 1 of images[4] while idle or waiting, and the stateFrames animation up
        // to tick 23 of state 2. After that, both rows are drawn with the lower one shifted by a
        // pixel.
        if (this.state == 1 || this.state == 0) {
            painter.drawRegion(SlotScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
        } else if (this.state == 2) {
            int n3 = this.centerY;
            if (this.tick <= 23) {
                painter.drawRegion(SlotScreen.images[2], 0, stateFrames[this.frameIndex] * 33, 33, 33, 0, this.centerX, n3, 3);
            } else {
                painter.drawRegion(SlotScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                painter.drawRegion(SlotScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
        } else {
            painter.drawRegion(SlotScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        // Ring pass: odd slots below 16 get a marker, the slot at spinOffset gets the sprite-801
        // highlight, and claimed slots show images[3] instead of their item.
        if (this.state != 5) {
            for (int i = 0; i < SlotScreen.reels.size(); ++i) {
                Item item = (Item)SlotScreen.reels.get(i);
                if (i < 16 && i % 2 != 0) {
                    InterfaceDrawer.markerIcon.drawFrame(0, item.posX, item.posY, 0, 3, painter);
                }
                if (i == this.spinOffset) {
                    if (highlightImage == null && (spriteFrame = Sprites.getFrame((short)801, Sprites.imageSet, (short)23000)) != null) {
                        highlightImage = spriteFrame.image;
                    }
                    if (highlightImage != null) {
                        painter.drawRegion(highlightImage, 0, 0, 27, 27, 0, item.posX, item.posY, 3);
                    }
                }
                if (this.slotDone != null && this.slotDone[i] == 1) {
                    painter.drawRegion(SlotScreen.images[3], 0, 0, 33, 33, 0, item.posX, item.posY, 3);
                    continue;
                }
                item.drawWithLevelDefault(painter, item.posX, item.posY, 24, (byte)0);
            }
        }
        if (this.state == 5) {
            painter.drawRegion(SlotScreen.images[2], 0, stateFrames[this.frameIndex] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            // The highlight blinks because it is drawn only on even frameIndex values. It sits
            // behind the slot at spinOffset, which is drawn at the centre.
            if (this.frameIndex % 2 == 0 && highlightImage == null && (spriteFrame = Sprites.getFrame((short)801, Sprites.imageSet, (short)23000)) != null) {
                highlightImage = spriteFrame.image;
            }
            if (this.frameIndex % 2 == 0 && highlightImage != null) {
                painter.drawImage(highlightImage, this.centerX, this.centerY, 3);
            }
            ((Item)SlotScreen.reels.get(this.spinOffset)).drawWithLevelDefault(painter, this.centerX, this.centerY, 24, (byte)0);
        }
    }

    public final void advanceState() {
        // Called once per tick. Negative starting ticks act as delays before a state's frames
        // begin to advance.
        ++this.tick;
        if (this.state == 1) {
            // setSelectedSlot has already taken the target off pendingCount, so zero here means
            // the target was the last unclaimed slot. The screen then jumps straight to the
            // slowing state at tick 20, past the 15-tick guard, so it can stop at once.
            if (this.pendingCount <= 0) {
                this.state = 4;
                this.tick = 20;
                return;
            }
            // At tick 5 an effect travels from the pressed button to the centre. At tick 33 the
            // centre burst fires and state 2 begins at tick -10, which holds the first frame for
            // ten ticks.
            if (this.tick == 5) {
                if (this.bonusFlag == 4) {
                    this.effects.add(GameScene.createSizedEffect((short)78, 1, this.bonusSpinButton.posX, this.bonusSpinButton.posY, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameScene.createSizedEffect((short)78, 2, this.betButton.posX, this.betButton.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            if (this.tick == 33) {
                this.state = 2;
                this.tick = -10;
                this.frameIndex = 0;
                this.effects.add(GameScene.createSizedEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (this.tick >= 100) {
                this.state = 2;
                this.tick = -10;
                this.frameIndex = 0;
                this.effects.add(GameScene.createSizedEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
        } else if (this.state == 2) {
            if (this.tick >= 0) {
                ++this.frameIndex;
            }
            // frameIndex stops at the last entry of stateFrames, and state 2 runs from tick -10 to
            // tick 30.
            if (this.frameIndex >= stateFrames.length) {
                this.frameIndex = stateFrames.length - 1;
            }
            if (this.tick >= 30) {
                this.state = 3;
                this.tick = -5;
                this.frameIndex = 0;
            }
        } else if (this.state == 3) {
            // Fast spin: one step every 6 ticks before tick 12, every 4 ticks until tick 20 and
            // every 3 ticks after that, so the wheel speeds up. At tick 100 it moves to state 4.
            if (this.tick >= 0) {
                if (this.tick < 12) {
                    if (this.tick % 6 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.tick < 20) {
                    if (this.tick % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.tick % 3 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.tick >= 100) {
                this.state = 4;
                this.tick = 0;
            }
        } else if (this.state == 4) {
            // Slowing: one step every 4 ticks before tick 10, then every 6. After tick 15 it stops
            // as soon as spinOffset lands on targetSlot, firing a burst there and an effect from
            // the slot to the centre.
            if (this.tick >= 0) {
                if (this.tick < 10) {
                    if (this.tick % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.tick % 6 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.tick > 15 && this.spinOffset == this.targetSlot) {
                Item item = (Item)SlotScreen.reels.get(this.targetSlot);
                this.effects.add(GameScene.createSizedEffect((short)53, 0, item.posX, item.posY, item.posX, item.posY));
                this.state = 5;
                this.effects.add(GameScene.createSizedEffect((short)78, 1, item.posX, item.posY, this.centerX, this.centerY));
                this.tick = 0;
            }
            if (this.frameIndex % 15 == 0) {
            }
        } else if (this.state == 5) {
            // Reveal: frameIndex advances every 4 ticks up to the end of reelFrames. A burst fires
            // at tick 24, and the prize sprite with " x " and its formatted quantity appears at
            // tick 34.
            if (this.tick >= 0 && this.tick % 4 == 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= reelFrames.length) {
                this.frameIndex = reelFrames.length - 1;
            }
            if (this.tick == 24) {
                this.effects.add(GameScene.createSizedEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (this.tick == 34) {
                Item item = (Item)SlotScreen.reels.get(this.targetSlot);
                SpriteFrame spriteFrame;
                if ((spriteFrame = item.getSprite()) != null && spriteFrame.image != null) {
                    // A ratio of -1 means the frame size is not yet known, so it is computed
                    // before the sheet is built from it.
                    if (spriteFrame.ratio == -1) {
                        spriteFrame.refreshSizeAndRatio();
                    }
                    this.addEffect(new StringBuffer(" x ").append(MapScreen.formatCount(item.quantity)).toString(), this.centerX, this.centerY, (byte)3, new SpriteSheet(spriteFrame.image, spriteFrame.ratio), 0);
                }
            }
            // At tick 70 the won slot is marked done. If unclaimed slots remain, the pointer steps
            // off the won slot to the next free one.
            if (this.tick == 70) {
                this.state = 0;
                this.tick = 0;
                if (this.targetSlot >= 0 && this.targetSlot < this.slotDone.length) {
                    this.slotDone[this.targetSlot] = 1;
                }
                if (this.pendingCount > 0) {
                    this.advanceSlot();
                }
            }
        }
        // Brings spinOffset back into the range 0 to size - 1 after the state steps.
        if (SlotScreen.reels != null) {
            if (this.spinOffset >= SlotScreen.reels.size()) {
                this.spinOffset = 0;
            }
            if (this.spinOffset < 0) {
                this.spinOffset = SlotScreen.reels.size() - 1;
            }
        }
    }

    public final void setSlotFlags(byte[] byArray) {
        // pendingCount is added to, not reset, so each call adds its zero entries to the current
        // value; for example, {1, 0, 0, 1} adds 2.
        this.slotDone = byArray;
        for (int i = 0; i < this.slotDone.length; ++i) {
            if (this.slotDone[i] != 0) continue;
            ++this.pendingCount;
        }
    }

    public final void setSelectedSlot(byte by) {
        // A repeated target is ignored, so pendingCount drops only once per new slot.
        if (this.targetSlot == by) {
            return;
        }
        this.targetSlot = by;
        --this.pendingCount;
        this.state = 1;
        this.tick = 0;
    }

    private void advanceSlot() {
        // Moves one slot in the current direction with wrap-around, and keeps moving while the
        // slot is marked 1, so it ends on the next unclaimed slot. It relies on slotDone being set
        // and holding at least one entry other than 1.
        do {
            this.spinOffset += (this.clockwise ? 1 : -1);
            if (this.spinOffset >= SlotScreen.reels.size()) {
                this.spinOffset = 0;
            }
            if (this.spinOffset >= 0) continue;
            this.spinOffset = SlotScreen.reels.size() - 1;
        } while (this.slotDone[this.spinOffset] == 1);
    }

    /**
     * Finds the entity of kind 4 with itemId 441 and caches it. The scan repeats while none is
     * found or when bonusDirty is set. Returns 0 when no such entity exists.
     */
    public final int getWinAmount() {
        if (this.luckySlot == null || SlotScreen.bonusDirty) {
            this.luckySlot = null;
            SlotScreen.bonusDirty = false;
            for (int i = 0; i < Player.allEntities.size(); ++i) {
                Item item;
                if (((Item)(item = (Item)Player.allEntities.get(i))).kind != 4 || item.itemId != 441) continue;
                this.luckySlot = item;
                break;
            }
        }
        if (this.luckySlot != null) {
            return this.luckySlot.count;
        }
        return 0;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntegerRegistry.register(126);
        WheelScreen.initStatics();
    }

    public static void clears() {
        // Also drops the cached sprites 800 and 801, so drawReels fetches them again.
        instance = null;
        highlightImage = null;
        centerImage = null;
    }
}
