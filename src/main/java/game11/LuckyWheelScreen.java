/*
 * Runs the lucky wheel: up to sixteen prize slots on a ring around a hub, and a pointer that spins
 * through them and stops on the slot given to selectSlot. setSlotFlags supplies which slots are
 * already won. A click sends the choice through sendByteFourteen and flips the spin direction.
 * selectSlot then starts advanceState's state machine, whose states are 1 launch, 2 hub flash, 3
 * fast spin, 4 slowing to the target, 5 reveal and 0 idle. renderWheel draws that state from
 * state, timer, frame and spinOffset. getLuckyValue reads a count from the hero's inventory.
 */
package game11;

public final class LuckyWheelScreen extends LuckyScreen {
    public static LuckyWheelScreen instance14;
    private Button spinButton;
    /**
     * Slot the pointer must stop on; -1 before any selectSlot call.
     */
    private byte targetSlot = -1;
    /**
     * Spin direction used by advanceSlot; each click flips it.
     */
    private boolean clockwise = false;
    /**
     * Fetched from ImageCache on first use (ids 801 and 800) and shared by all instances until
     * clears.
     */
    private static TileSheet pointerImage;
    private static TileSheet headerImage;
    /**
     * Per-slot flags stored by reference from setSlotFlags: 1 marks a won slot, which is drawn
     * with images[3] and skipped by the pointer.
     */
    private byte[] slotDone;
    public String message = "";
    /**
     * Unwon slots not yet selected: setSlotFlags adds the zero flags, and selectSlot subtracts one
     * per new target.
     */
    private int remainingCount = 0;
    private Item prizeSlot;

    
    static {
        Static.regClass(134);
        cinitclone();
    }

    public LuckyWheelScreen() {
        this.width = 280;
        this.height = 230;
        // Caps the panel on short screens; rowHeight and labelY follow the capped height, so 230
        // gives (230 - 25) / 5 + 5 = 46.
        if (this.height > GameView.screenHeight) {
            this.height = GameView.screenHeight;
        }
        this.left = GameView.centerX - this.width / 2;
        this.top = GameView.centerY - this.height / 2;
        this.centerX = this.left + 110;
        this.centerY = this.top + this.height / 2 + 6;
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.labelX = this.left + this.width - 50;
        this.labelY = this.top + 22 + this.rowHeight;
        // Nulling the shared sheets makes loadImages load all six for this screen, including slot
        // 5.
        LuckyScreen.images = null;
        this.loadImages();
        this.exitButton = new Button(GameText.closeLabel, -1, this);
        this.spinButton = new Button("", 1, 4, this);
        this.buttonA = new Button("", 1, 3, this);
        // The spin and second buttons sit one and two rows below the value label, with extra
        // offsets of 30 and 25.
        this.spinButton.setImage(this.labelX, this.labelY + this.rowHeight + 30, LuckyScreen.image8, "");
        this.buttonA.setImage(this.labelX, this.labelY + (this.rowHeight << 1) + 25, LuckyScreen.image6, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.spinButton);
        this.buttons.add(this.buttonA);
        this.buttons.add(this.exitButton);
        if (MainCanvas.hasPointerEvents) {
            int x;
            if ((x = this.left + this.width - 13) > GameView.screenWidth - 9) {
                x = GameView.screenWidth - 9;
            }
            this.exitButton.setImage(x, this.top + 13, InfoPanel.frameTop, "");
        } else {
            InterfaceDrawer.positionOption(this.exitButton, 2);
            this.focusButton = this.exitButton;
            this.selected = 1;
            this.buttonA.animated = true;
        }
        LuckyScreen.checkLuckyItems();
        this.prizes = null;
        this.clockwise = false;
    }

    
    /**
     * i = 1 sends n, flips the spin direction and sets variant to 4 for n = 4 or 3 otherwise;
     * advanceState uses variant to pick which button the launch effect starts from. i = -1 closes.
     */
    public final void onClick(final int i, final int n) {
        switch (i) {
            case -1: {
                if (this.parent != null) {
                    this.parent.activateFrom(this.parent.parent);
                    return;
                }
                MainCanvas.gameState.goBack();
                return;
            }
            case 1: {
                CommandSender.getInstance().sendByteFourteen((byte)n);
                this.clockwise = !this.clockwise;
                if (n == 4) {
                    this.variant = 4;
                    return;
                }
                this.variant = 3;
                break;
            }
            default: {}
        }
    }

    
    /**
     * As in the bonus screen, bonus and cost hold x and y. The first sixteen items sit on a ring
     * of radius 66 at i * 360 / 16 degrees, which truncates, so i = 3 gives 67. Later items sit on
     * a ring of radius 32 at 30 + i * 60 degrees.
     */
    public final void layoutWheel() {
        for (int i = 0; i < LuckyScreen.wheelItems.size(); ++i) {
            final Item item;
            if (i < 16) {
                (item = (Item)LuckyScreen.wheelItems.get(i)).bonus = this.centerX + MathUtil.cos(MathUtil.angleIndex(i * 360 / 16)) * 66 / 1000;
                item.cost = this.centerY + MathUtil.sin(MathUtil.angleIndex(i * 360 / 16)) * 66 / 1000;
            }
            else {
                (item = (Item)LuckyScreen.wheelItems.get(i)).bonus = this.centerX + 1 + (MathUtil.cos(MathUtil.angleIndex(30 + i * 360 / 6)) << 5) / 1000;
                item.cost = this.centerY + (MathUtil.sin(MathUtil.angleIndex(30 + i * 360 / 6)) << 5) / 1000;
            }
        }
    }

    
    public final void loadImages() {
        if (LuckyScreen.images == null) {
            LuckyScreen.images = new TileSheet[6];
            for (int i = 0; i < LuckyScreen.images.length; ++i) {
                LuckyScreen.images[i] = TileSheet.loadScaled(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (LuckyScreen.image8 == null) {
            LuckyScreen.image8 = new Animation(TileSheet.loadScaled("/interface/oc_sen.png"), 28, 27);
            LuckyScreen.image6 = new Animation(TileSheet.loadScaled("/interface/lucky6.png"), 40, 42);
            LuckyScreen.image7 = new Animation(TileSheet.loadScaled("/interface/lucky7.png"), 40, 42);
        }
    }

    
    @Override
    public final void draw(final Painter painter) {
        // The parent screen is painted first as a backdrop. The panel frame is skipped on small
        // screens, and hover is drawn last so it stays on top.
        if (this.parent != null) {
            this.parent.draw(painter);
        }
        MainCanvas.drawOverlay(painter);
        if (!MainCanvas.smallScreen) {
            InterfaceDrawer.drawPanelFrame(painter, this.left, this.top, this.width, this.height, 0);
        }
        InterfaceDrawer.drawOutlinedText(painter, this.message, GameView.centerX, this.top - 20, 2, 6, 5);
        this.renderWheel(painter);
        for (int i = 0; i < this.buttons.size(); ++i) {
            final Button button;
            (button = (Button)this.buttons.get(i)).drawAt(painter, button.posX, button.posY);
        }
        InfoPanel.drawStatusBox(painter, GameView.screenWidth - 78, 4 + GameScene.hudOffset, false);
        this.drawHover(painter);
    }

    
    public final void renderWheel(final Painter painter) {
        // With no sheets loaded it only starts loading and skips drawing for this frame.
        if (LuckyScreen.images == null) {
            this.loadImages();
            return;
        }
        FrameInfo frameInfo;
        if (LuckyWheelScreen.headerImage == null && (frameInfo = ImageCache.getFrame((short)800, ImageCache.spriteGroup, (short)23000)) != null) {
            LuckyWheelScreen.headerImage = frameInfo.frame;
        }
        if (LuckyWheelScreen.headerImage != null) {
            painter.drawImage(LuckyWheelScreen.headerImage, this.labelX, this.labelY, 3);
        }
        InterfaceDrawer.drawStyledText(painter, new StringBuffer().append(this.getLuckyValue()).toString(), this.labelX + 1, this.labelY + 13, 2, 5);
        // While spinning, the hub shows the item under the pointer with its neighbours 14 pixels
        // below and above, with indexes wrapped: with 16 items and spinOffset 0, n = -1 gives item
        // 15, drawn below.
        if ((this.state == 3 || this.state == 4) && LuckyScreen.wheelItems != null) {
            for (int n = -1; n < 2; ++n) {
                final int n2 = this.spinOffset + n;
                final int size = LuckyScreen.wheelItems.size();
                int n3;
                if (n2 < 0) {
                    n3 = size + n2;
                }
                else if (n2 >= size) {
                    n3 = n2 - size;
                }
                else {
                    n3 = n2;
                }
                ((Item)LuckyScreen.wheelItems.get(n3)).drawItemDefault(painter, this.centerX, this.centerY - n * 14, 24, (byte)0);
            }
        }
        int n4 = 0;
        int n5 = 0;
        // In state 5 the frame picks the animated column of the rim and the row of the inner ring;
        // all other states use column and row 0.
        if (this.state == 5) {
            n4 = LuckyScreen.reelColumns[this.frame];
            n5 = LuckyScreen.reelRows[this.frame];
        }
        // The rim is one 95x190 half drawn twice, the second time with transform 2 to the right of
        // the centre.
        painter.drawImageRegion(LuckyScreen.images[0], n4 * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
        painter.drawImageRegion(LuckyScreen.images[0], n4 * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
        painter.drawImageRegion(LuckyScreen.images[1], 0, n5 * 99, 99, 99, 0, this.centerX, this.centerY, 3);
        // Hub image: row 1 of images[4] when idle or launching. In state 2 it plays the spriteRows
        // frames of images[2] up to timer 23, then both rows of images[4] one pixel apart. States
        // 3 to 5 use row 0 of images[4].
        if (this.state != 1 && this.state != 0) {
            if (this.state == 2) {
                final int centerY = this.centerY;
                if (this.timer <= 23) {
                    painter.drawImageRegion(LuckyScreen.images[2], 0, LuckyScreen.spriteRows[this.frame] * 33, 33, 33, 0, this.centerX, centerY, 3);
                }
                else {
                    painter.drawImageRegion(LuckyScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                    painter.drawImageRegion(LuckyScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
                }
            }
            else {
                painter.drawImageRegion(LuckyScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
        }
        else {
            painter.drawImageRegion(LuckyScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        // Outside the reveal, each slot shows its item or the won marker. Odd ring slots get an
        // extra glyph, and the pointer image is drawn under the current slot's item.
        if (this.state != 5) {
            for (int i = 0; i < LuckyScreen.wheelItems.size(); ++i) {
                final Item item = (Item)LuckyScreen.wheelItems.get(i);
                if (i < 16 && i % 2 != 0) {
                    InterfaceDrawer.cachedFontAh.draw(0, item.bonus, item.cost, 0, 3, painter);
                }
                if (i == this.spinOffset) {
                    FrameInfo frameInfo2;
                    if (LuckyWheelScreen.pointerImage == null && (frameInfo2 = ImageCache.getFrame((short)801, ImageCache.spriteGroup, (short)23000)) != null) {
                        LuckyWheelScreen.pointerImage = frameInfo2.frame;
                    }
                    if (LuckyWheelScreen.pointerImage != null) {
                        painter.drawImageRegion(LuckyWheelScreen.pointerImage, 0, 0, 27, 27, 0, item.bonus, item.cost, 3);
                    }
                }
                if (this.slotDone != null && this.slotDone[i] == 1) {
                    painter.drawImageRegion(LuckyScreen.images[3], 0, 0, 33, 33, 0, item.bonus, item.cost, 3);
                }
                else {
                    item.drawItemDefault(painter, item.bonus, item.cost, 24, (byte)0);
                }
            }
        }
        // Reveal: the hub plays the flash rows and the pointer blinks on even frames. The item at
        // spinOffset, which equals targetSlot when state 5 begins, is drawn at the centre.
        if (this.state == 5) {
            painter.drawImageRegion(LuckyScreen.images[2], 0, LuckyScreen.spriteRows[this.frame] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            if (this.frame % 2 == 0) {
                FrameInfo frameInfo3;
                if (LuckyWheelScreen.pointerImage == null && (frameInfo3 = ImageCache.getFrame((short)801, ImageCache.spriteGroup, (short)23000)) != null) {
                    LuckyWheelScreen.pointerImage = frameInfo3.frame;
                }
                if (LuckyWheelScreen.pointerImage != null) {
                    painter.drawImage(LuckyWheelScreen.pointerImage, this.centerX, this.centerY, 3);
                }
            }
            ((Item)LuckyScreen.wheelItems.get(this.spinOffset)).drawItemDefault(painter, this.centerX, this.centerY, 24, (byte)0);
        }
    }

    
    /**
     * Called once per tick. Each state counts timer up from a start value, and a negative start
     * acts as a delay before frame or slot steps begin.
     */
    @Override
    public final void advanceState() {
        ++this.timer;
        if (this.state == 1) {
            // selectSlot already took this target off the count, so zero means it was the last
            // one. Launch and flash are skipped, and slowing starts at timer 20, above the stop
            // threshold of 15, so the stop check applies at once.
            if (this.remainingCount <= 0) {
                this.state = 4;
                this.timer = 20;
                return;
            }
            // At tick 5 an effect flies from the clicked button, chosen by variant, to the hub.
            if (this.timer == 5) {
                if (this.variant == 4) {
                    this.effects.add(GameScene.createEffect((short)78, 1, this.spinButton.posX, this.spinButton.posY, this.centerX - 5, this.centerY - 5));
                }
                else {
                    this.effects.add(GameScene.createEffect((short)78, 2, this.buttonA.posX, this.buttonA.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            // At 33 the hub flash begins; its timer starts at -10, so frames wait 10 ticks.
            if (this.timer == 33) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (this.timer >= 100) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
        }
        else if (this.state == 2) {
            // Frames step once timer reaches 0 and stop at the last spriteRows entry; at 30 the
            // fast spin begins after a 5-tick delay.
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= LuckyScreen.spriteRows.length) {
                this.frame = LuckyScreen.spriteRows.length - 1;
            }
            if (this.timer >= 30) {
                this.state = 3;
                this.timer = -5;
                this.frame = 0;
            }
        }
        else if (this.state == 3) {
            // The step interval shrinks from 6 to 4 to 3 ticks: steps at 0, 6, 12 and 16, then
            // every third tick from 21 to 99, 31 steps in all before slowing at 100.
            if (this.timer >= 0) {
                if (this.timer < 12) {
                    if (this.timer % 6 == 0) {
                        this.advanceSlot();
                    }
                }
                else if (this.timer < 20) {
                    if (this.timer % 4 == 0) {
                        this.advanceSlot();
                    }
                }
                else if (this.timer % 3 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.timer >= 100) {
                this.state = 4;
                this.timer = 0;
            }
        }
        else if (this.state == 4) {
            // Steps every 4 ticks below 10, then every 6. After tick 15 the state ends as soon as
            // the pointer sits on targetSlot, so the pointer keeps circling until it lands there.
            if (this.timer >= 0) {
                if (this.timer < 10) {
                    if (this.timer % 4 == 0) {
                        this.advanceSlot();
                    }
                }
                else if (this.timer % 6 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.timer > 15 && this.spinOffset == this.targetSlot) {
                final Item item;
                this.effects.add(GameScene.createEffect((short)53, 0, (item = (Item)LuckyScreen.wheelItems.get(this.targetSlot)).bonus, item.cost, item.bonus, item.cost));
                this.state = 5;
                this.effects.add(GameScene.createEffect((short)78, 1, item.bonus, item.cost, this.centerX, this.centerY));
                this.timer = 0;
            }
            if (this.frame % 15 == 0) {}
        }
        else if (this.state == 5) {
            // Frames step every 4 ticks up to the last reelColumns entry. A hub effect fires at
            // 24. The prize popup (" x " plus the formatted amount) shows at 34, only if the item
            // has an icon frame. The screen resets to idle at 70.
            if (this.timer >= 0 && this.timer % 4 == 0) {
                ++this.frame;
            }
            if (this.frame >= LuckyScreen.reelColumns.length) {
                this.frame = LuckyScreen.reelColumns.length - 1;
            }
            if (this.timer == 24) {
                this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (this.timer == 34) {
                final Item item2;
                final FrameInfo iconImage;
                if ((iconImage = (item2 = (Item)LuckyScreen.wheelItems.get(this.targetSlot)).getIconImage()) != null && iconImage.frame != null) {
                    if (iconImage.scale == -1) {
                        iconImage.refreshScale();
                    }
                    this.showPopup(new StringBuffer(" x ").append(GameHud.formatNumber(item2.amount)).toString(), this.centerX, this.centerY, (byte)3, new Animation(iconImage.frame, iconImage.scale), 0);
                }
            }
            if (this.timer == 70) {
                this.state = 0;
                this.timer = 0;
                // Marks the won slot. If unwon slots are still counted, the pointer moves off it,
                // since advanceSlot's loop ends only on an unwon slot.
                if (this.targetSlot >= 0 && this.targetSlot < this.slotDone.length) {
                    this.slotDone[this.targetSlot] = 1;
                }
                if (this.remainingCount > 0) {
                    this.advanceSlot();
                }
            }
        }
        // Wraps spinOffset back into range for the current list size after any state.
        if (LuckyScreen.wheelItems != null) {
            if (this.spinOffset >= LuckyScreen.wheelItems.size()) {
                this.spinOffset = 0;
            }
            if (this.spinOffset < 0) {
                this.spinOffset = LuckyScreen.wheelItems.size() - 1;
            }
        }
    }

    
    /**
     * Adds the number of zero flags to remainingCount rather than resetting it. advanceSlot and
     * renderWheel index the array by slot, so it needs an entry for every wheel item.
     */
    public final void setSlotFlags(final byte[] slotDone) {
        this.slotDone = slotDone;
        for (int i = 0; i < this.slotDone.length; ++i) {
            if (this.slotDone[i] == 0) {
                ++this.remainingCount;
            }
        }
    }

    
    public final void selectSlot(final byte targetSlot) {
        // A repeated target is ignored, so the same slot cannot restart the spin or be counted
        // twice.
        if (this.targetSlot == targetSlot) {
            return;
        }
        this.targetSlot = targetSlot;
        --this.remainingCount;
        this.state = 1;
        this.timer = 0;
    }

    
    // Steps the pointer in the spin direction, skipping slots already won.
    private void advanceSlot() {
        // Needs slotDone set and at least one unwon slot; otherwise the loop finds no place to
        // stop.
        do {
            this.spinOffset += (this.clockwise ? 1 : -1);
            if (this.spinOffset >= LuckyScreen.wheelItems.size()) {
                this.spinOffset = 0;
            }
            if (this.spinOffset < 0) {
                this.spinOffset = LuckyScreen.wheelItems.size() - 1;
            }
        } while (this.slotDone[this.spinOffset] == 1);
    }

    
    @Override
    public final int getLuckyValue() {
        // Caches the inventory item with type 4 and code 441, and rescans it when luckyChanged is
        // set. A missing item gives 0 and triggers a rescan on every call.
        if (this.prizeSlot == null || LuckyScreen.luckyChanged) {
            this.prizeSlot = null;
            LuckyScreen.luckyChanged = false;
            for (int i = 0; i < Hero2.inventory.size(); ++i) {
                final Item prizeSlot;
                if ((prizeSlot = (Item)Hero2.inventory.get(i)).type == 4 && prizeSlot.code == 441) {
                    this.prizeSlot = prizeSlot;
                    break;
                }
            }
        }
        if (this.prizeSlot != null) {
            return this.prizeSlot.count;
        }
        return 0;
    }

    
    public static void initHelper() {
    }

    public static void cinitclone() {
        IntList.add(126);
        initHelper();
    }

    /**
     * Also drops the cached pointer and header frames so they are fetched again on next use.
     */
    public static void clears() {
        LuckyWheelScreen.instance14 = null;
        LuckyWheelScreen.pointerImage = null;
        LuckyWheelScreen.headerImage = null;
    }
}
