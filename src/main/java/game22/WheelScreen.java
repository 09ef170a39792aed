/*
 * Animates a lottery-style wheel that must stop on a chosen slot. setResults supplies a flag per
 * slot, 1 meaning already won, and setTarget supplies the slot to land on. advanceState then moves
 * the shared LuckyWheelScene.state from 1 through 5 and back to 0, counting ticks in stateTimer.
 * drawWheel reads the same state, frame and wheelOffset to choose what to paint. advanceTarget
 * moves the highlight one slot in the current direction and skips won slots. setResults must run
 * before any spin, because advanceTarget indexes doneFlags by item position.
 */
package game22;

public final class WheelScreen extends LuckyWheelScene
{
    private ButtonWidget ticketButton;
    /**
     * Slot index the spin must stop on; it is -1 until setTarget first runs.
     */
    private byte targetIndex = -1;
    /**
     * Direction advanceTarget steps wheelOffset: true counts up and false counts down. Each spin
     * request in handleDrag flips it.
     */
    private boolean reverseDirection = false;
    private static Picture highlightImage;
    private static Picture titleImage;
    /**
     * One byte per wheel slot, 1 meaning already won; such a slot is drawn with images[3] and
     * skipped by advanceTarget.
     */
    private byte[] doneFlags;
    public String message = "";
    /**
     * Starts as the number of zero flags from setResults and drops by one for each new target; at
     * 0, state 1 jumps straight to the slowdown.
     */
    private int remainingSpins = 0;
    private Item jackpotItem;
    public static WheelScreen instance;
    
    public WheelScreen() {
        this.targetIndex = -1;
        this.reverseDirection = false;
        this.message = "";
        this.remainingSpins = 0;
        this.panelWidth = 280;
        this.panelHeight = 230;
        // On short displays the panel is cut to the screen height, and originY and every row below
        // come from the cut value.
        if (this.panelHeight > GameCanvas.screenHeight) {
            this.panelHeight = GameCanvas.screenHeight;
        }
        this.originX = GameCanvas.centerX - this.panelWidth / 2;
        this.originY = GameCanvas.centerY - this.panelHeight / 2;
        this.centerX = this.originX + 110;
        this.centerY = this.originY + this.panelHeight / 2 + 6;
        // At full height rowHeight is (230 - 25) / 5 + 5 = 46 and labelY is originY + 68, putting
        // the ticket button 76 pixels and the other spin button 117 pixels below the label.
        this.rowHeight = (this.panelHeight - 25) / 5 + 5;
        this.labelX = this.originX + this.panelWidth - 50;
        this.labelY = this.originY + 22 + this.rowHeight;
        // Clearing the shared array makes loadImages load all six slots again from resources.
        LuckyWheelScene.images = null;
        this.loadImages();
        this.backButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        this.ticketButton = new ButtonWidget("", 1, 4, this);
        this.leftButton = new ButtonWidget("", 1, 3, this);
        this.ticketButton.configure(this.labelX, this.labelY + this.rowHeight + 30, LuckyWheelScene.lucky8Image, "");
        this.leftButton.configure(this.labelX, this.labelY + (this.rowHeight << 1) + 25, LuckyWheelScene.lucky6Image, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.ticketButton);
        this.buttons.add(this.leftButton);
        this.buttons.add(this.backButton);
        if (MainCanvas.hasPointerEvents) {
            int originX = this.originX + this.panelWidth - 13;
            if (originX > GameCanvas.screenWidth - 9) {
                originX = GameCanvas.screenWidth - 9;
            }
            this.backButton.configure(originX, this.originY + 13, GamePanel.buttonA, "");
        }
        else {
            InterfaceDrawer.positionWidget(this.backButton, 2);
            this.defaultButton = this.backButton;
            this.selectedButton = 1;
            this.leftButton.autoFrame = true;
        }
        LuckyWheelScene.checkBonusReady();
        LuckyWheelScene.items = null;
        this.reverseDirection = false;
    }
    
    @Override
    public final void handleDrag(final int action, final int bonusFlag) {
        switch (action) {
            case -1: {
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    break;
                }
                MainCanvas.chatBox.open();
                break;
            }
            case 1: {
                // The flag byte is sent first, then the direction flips, so consecutive spins turn
                // opposite ways. Any flag other than 4 is recorded as 3, and advanceState uses
                // that to pick the button the fly-in effect starts from.
                PacketSender3.getInstance().sendByte14((byte)bonusFlag);
                this.reverseDirection = !this.reverseDirection;
                if (bonusFlag == 4) {
                    LuckyWheelScene.bonusFlag = 4;
                    break;
                }
                LuckyWheelScene.bonusFlag = 3;
                break;
            }
        }
    }
    
    @Override
    public final void layoutWheelItems() {
        for (int i = 0; i < LuckyWheelScene.wheelItems.size(); ++i) {
            final Item item = (Item) LuckyWheelScene.wheelItems.get(i);
            // The first 16 items sit on a radius-66 ring; integer maths gives angles 0, 22, 45, 67
            // and so on.
            if (i < 16) {
                item.posX = this.centerX + (66 * MathUtils.cos(MathUtils.normalizeAngle(360 * i / 16))) / 1000;
                item.posY = this.centerY + (66 * MathUtils.sin(MathUtils.normalizeAngle(360 * i / 16))) / 1000;
            }
            else {
                // Items past 16 go on a radius-32 inner ring at 30 + 60 * i degrees before
                // normalizeAngle, so item 16 asks for 990 and item 17 for 1050.
                item.posX = this.centerX + 1 + (32 * MathUtils.cos(MathUtils.normalizeAngle(30 + 360 * i / 6))) / 1000;
                item.posY = this.centerY + (32 * MathUtils.sin(MathUtils.normalizeAngle(30 + 360 * i / 6))) / 1000;
            }
        }
    }
    
    @Override
    public final void loadImages() {
        if (LuckyWheelScene.images == null) {
            LuckyWheelScene.images = new Picture[6];
            for (int i = 0; i < LuckyWheelScene.images.length; ++i) {
                // Unlike SpinScreen, all six slots here come from resources, slot 5 included.
                LuckyWheelScene.images[i] = Picture.loadFromResource("/interface/lucky" + i + ".png");
            }
        }
        // lucky8Image is shared, so if another wheel screen filled it first this branch is skipped
        // and the ticket button keeps that screen's sequence.
        if (LuckyWheelScene.lucky8Image == null) {
            LuckyWheelScene.lucky8Image =new FrameSequence( Picture.loadFromResource("/interface/oc_sen.png"), 28,  27);
            LuckyWheelScene.lucky6Image =new FrameSequence( Picture.loadFromResource("/interface/lucky6.png"), 40,  42);
            LuckyWheelScene.lucky7Image =new FrameSequence( Picture.loadFromResource("/interface/lucky7.png"), 40,  42);
        }
    }
    
    @Override
    public final void drawInfo(final Painter painter) {
        // The previous screen is painted first, so this panel appears on top of it.
        if (this.previous != null) {
            this.previous.drawInfo(painter);
        }
        MainCanvas.resetClip(painter);
        // On small screens the bordered frame is left out, and only the wheel, buttons and
        // overlays are drawn.
        if (!MainCanvas.smallScreen) {
            InterfaceDrawer.drawBorderedPanel(painter, this.originX, this.originY, this.panelWidth, this.panelHeight, 0);
        }
        // message is printed 20 pixels above the panel's top edge.
        InterfaceDrawer.drawTextShadow8(painter, this.message, GameCanvas.centerX, this.originY - 20, 2, 6, 5);
        this.drawWheel(painter);
        for (int i = 0; i < this.buttons.size(); ++i) {
            final ButtonWidget buttonWidget;
            (buttonWidget = (ButtonWidget) this.buttons.get(i)).drawButton(painter, buttonWidget.posX, buttonWidget.posY);
        }
        GamePanel.drawInfoBox(painter, GameCanvas.screenWidth - 78, WorldScreen.offsetY + 4, false);
        this.drawEffects(painter);
    }
    
    @Override
    public final void drawWheel(final Painter painter) {
        // If the shared images were cleared, this frame only reloads them and draws nothing.
        if (LuckyWheelScene.images == null) {
            this.loadImages();
            return;
        }
        // Sprite 800 is fetched lazily and retried each frame until the cache returns it; clears
        // resets it.
        if (WheelScreen.titleImage == null) {
            final SpriteFrame sprite;
            if ((sprite = ImageCache.getSprite((short)800, ImageCache.spriteType, (short)23000)) != null) {
                WheelScreen.titleImage = sprite.image;
            }
        }
        if (WheelScreen.titleImage != null) {
            painter.drawImage(WheelScreen.titleImage, this.labelX, this.labelY, 3);
        }
        // The box under the title shows getLuckyValue, the jackpot item count.
        InterfaceDrawer.drawTextBox(painter, new StringBuffer().append(this.getLuckyValue()).toString(), this.labelX + 1, this.labelY + 13, 2, 5);
        // While the wheel spins and slows, a strip of three items is drawn at the centre: the
        // current item and its neighbours, 14 pixels apart, with i = -1 below and i = 1 above.
        // Indices wrap once at each end, so at offset 0 the last item is the lower neighbour.
        if ((LuckyWheelScene.state == 3 || LuckyWheelScene.state == 4) && LuckyWheelScene.wheelItems != null) {
            for (int i = -1; i < 2; ++i) {
                int wheelOffset;
                if ((wheelOffset = LuckyWheelScene.wheelOffset + i) < 0) {
                    wheelOffset = LuckyWheelScene.wheelItems.size() + wheelOffset;
                }
                else if (wheelOffset >= LuckyWheelScene.wheelItems.size()) {
                    wheelOffset -= LuckyWheelScene.wheelItems.size();
                }
                ((Item) LuckyWheelScene.wheelItems.get(wheelOffset)).drawFrame(painter, this.centerX, this.centerY - i * 14, 24, (byte)0);
            }
        }
        int n = 0;
        int n2 = 0;
        // Only the reward stage animates the rim and the centre disc; in every other state both
        // use frame 0.
        if (LuckyWheelScene.state == 5) {
            n = LuckyWheelScene.phaseTwoFrames[LuckyWheelScene.frame];
            n2 = LuckyWheelScene.phaseThreeFrames[LuckyWheelScene.frame];
        }
        // The rim is one 95 by 190 strip drawn at centerX - 94 and again at centerX with transform
        // 2, so a single half-image supplies both sides of the wheel.
        painter.drawRegion(LuckyWheelScene.images[0], n * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
        painter.drawRegion(LuckyWheelScene.images[0], n * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
        painter.drawRegion(LuckyWheelScene.images[1], 0, n2 * 99, 99, 99, 0, this.centerX, this.centerY, 3);
        // Hub art: in states 0 and 1, the lower 33-pixel cell of images[4]. In state 2, the burst
        // from images[2] until tick 23, then both cells of images[4] stacked one pixel apart. In
        // later states, the upper cell alone.
        if (LuckyWheelScene.state == 1 || LuckyWheelScene.state == 0) {
            painter.drawRegion(LuckyWheelScene.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        else if (LuckyWheelScene.state == 2) {
            final int n3 = this.centerY;
            if (LuckyWheelScene.stateTimer <= 23) {
                painter.drawRegion(LuckyWheelScene.images[2], 0, LuckyWheelScene.phaseOneFrames[LuckyWheelScene.frame] * 33, 33, 33, 0, this.centerX, n3, 3);
            }
            else {
                painter.drawRegion(LuckyWheelScene.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                painter.drawRegion(LuckyWheelScene.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
        }
        else {
            painter.drawRegion(LuckyWheelScene.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        // Outside the reward stage every ring item is drawn: odd slots below 16 get a backing
        // frame, wheelOffset gets the highlight, and slots flagged 1 show images[3] instead of the
        // item.
        if (LuckyWheelScene.state != 5) {
            for (int j = 0; j < LuckyWheelScene.wheelItems.size(); ++j) {
                final Item item = (Item) LuckyWheelScene.wheelItems.get(j);
                if (j < 16 && j % 2 != 0) {
                    InterfaceDrawer.labelSlot101.drawFrameAt(0, item.posX, item.posY, 0, 3, painter);
                }
                if (j == LuckyWheelScene.wheelOffset) {
                    if (WheelScreen.highlightImage == null) {
                        final SpriteFrame sprite2;
                        if ((sprite2 = ImageCache.getSprite((short)801, ImageCache.spriteType, (short)23000)) != null) {
                            WheelScreen.highlightImage = sprite2.image;
                        }
                    }
                    if (WheelScreen.highlightImage != null) {
                        painter.drawRegion(WheelScreen.highlightImage, 0, 0, 27, 27, 0, (int)item.posX, (int)item.posY, 3);
                    }
                }
                if (this.doneFlags != null && this.doneFlags[j] == 1) {
                    painter.drawRegion(LuckyWheelScene.images[3], 0, 0, 33, 33, 0, (int)item.posX, (int)item.posY, 3);
                }
                else {
                    item.drawFrame(painter, item.posX, item.posY, 24, (byte)0);
                }
            }
        }
        // In the reward stage the highlight blinks on even frames behind the item at wheelOffset.
        // Since state 4 only ends there, that item is the target.
        if (LuckyWheelScene.state == 5) {
            painter.drawRegion(LuckyWheelScene.images[2], 0, LuckyWheelScene.phaseOneFrames[LuckyWheelScene.frame] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            if (LuckyWheelScene.frame % 2 == 0) {
                if (WheelScreen.highlightImage == null) {
                    final SpriteFrame sprite3;
                    if ((sprite3 = ImageCache.getSprite((short)801, ImageCache.spriteType, (short)23000)) != null) {
                        WheelScreen.highlightImage = sprite3.image;
                    }
                }
                if (WheelScreen.highlightImage != null) {
                    painter.drawImage(WheelScreen.highlightImage, this.centerX, this.centerY, 3);
                }
            }
            ((Item) LuckyWheelScene.wheelItems.get(LuckyWheelScene.wheelOffset)).drawFrame(painter, this.centerX, this.centerY, 24, (byte)0);
        }
    }
    
    @Override
    public final void advanceState() {
        // Runs once per tick. Each stage reads stateTimer, and each stage change resets it,
        // sometimes to a negative value to hold a pause.
        ++LuckyWheelScene.stateTimer;
        if (LuckyWheelScene.state == 1) {
            // setTarget has already taken one from remainingSpins, so on the last pending spin
            // this is 0. The wheel then skips to the slowdown with timer 20, already past the
            // 15-tick guard, and stops as soon as the highlight reaches the target.
            if (this.remainingSpins <= 0) {
                LuckyWheelScene.state = 4;
                LuckyWheelScene.stateTimer = 20;
                return;
            }
            // At tick 5 a fly-in effect starts from the ticket button when bonusFlag is 4,
            // otherwise from the other spin button, and ends 5 pixels left of and above the
            // centre.
            if (LuckyWheelScene.stateTimer == 5) {
                if (LuckyWheelScene.bonusFlag == 4) {
                    LuckyWheelScene.effects.add(WorldScreen.createEffect((short)78, 1, this.ticketButton.posX, this.ticketButton.posY, this.centerX - 5, this.centerY - 5));
                }
                else {
                    LuckyWheelScene.effects.add(WorldScreen.createEffect((short)78, 2, this.leftButton.posX, this.leftButton.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            // Tick 33 normally ends this stage; the >= 100 test makes the same switch for a timer
            // that has already passed 33.
            if (LuckyWheelScene.stateTimer == 33) {
                LuckyWheelScene.state = 2;
                LuckyWheelScene.stateTimer = -10;
                LuckyWheelScene.frame = 0;
                LuckyWheelScene.effects.add(WorldScreen.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (LuckyWheelScene.stateTimer >= 100) {
                LuckyWheelScene.state = 2;
                LuckyWheelScene.stateTimer = -10;
                LuckyWheelScene.frame = 0;
                LuckyWheelScene.effects.add(WorldScreen.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
        }
        else if (LuckyWheelScene.state == 2) {
            // The timer starts at -10, so frames advance only after a 10-tick pause, then hold on
            // the last phaseOneFrames entry. At tick 30 the fast spin begins after a further
            // 5-tick pause.
            if (LuckyWheelScene.stateTimer >= 0) {
                ++LuckyWheelScene.frame;
            }
            if (LuckyWheelScene.frame >= LuckyWheelScene.phaseOneFrames.length) {
                LuckyWheelScene.frame = LuckyWheelScene.phaseOneFrames.length - 1;
            }
            if (LuckyWheelScene.stateTimer >= 30) {
                LuckyWheelScene.state = 3;
                LuckyWheelScene.stateTimer = -5;
                LuckyWheelScene.frame = 0;
            }
        }
        else if (LuckyWheelScene.state == 3) {
            // The highlight speeds up: every 6 ticks before 12 (ticks 0 and 6), every 4 ticks
            // before 20 (12 and 16), then every 3 ticks until tick 100 hands over to the slowdown.
            if (LuckyWheelScene.stateTimer >= 0) {
                if (LuckyWheelScene.stateTimer < 12) {
                    if (LuckyWheelScene.stateTimer % 6 == 0) {
                        this.advanceTarget();
                    }
                }
                else if (LuckyWheelScene.stateTimer < 20) {
                    if (LuckyWheelScene.stateTimer % 4 == 0) {
                        this.advanceTarget();
                    }
                }
                else if (LuckyWheelScene.stateTimer % 3 == 0) {
                    this.advanceTarget();
                }
            }
            if (LuckyWheelScene.stateTimer >= 100) {
                LuckyWheelScene.state = 4;
                LuckyWheelScene.stateTimer = 0;
            }
        }
        else if (LuckyWheelScene.state == 4) {
            // The slowdown steps at ticks 0, 4 and 8, then every 6 ticks from 12. After tick 15,
            // the first step that lands on targetIndex stops the wheel, so the stop waits for the
            // highlight to come round.
            if (LuckyWheelScene.stateTimer >= 0) {
                if (LuckyWheelScene.stateTimer < 10) {
                    if (LuckyWheelScene.stateTimer % 4 == 0) {
                        this.advanceTarget();
                    }
                }
                else if (LuckyWheelScene.stateTimer % 6 == 0) {
                    this.advanceTarget();
                }
            }
            if (LuckyWheelScene.stateTimer > 15 && LuckyWheelScene.wheelOffset == this.targetIndex) {
                final Item item = (Item) LuckyWheelScene.wheelItems.get(this.targetIndex);
                LuckyWheelScene.effects.add(WorldScreen.createEffect((short)53, 0, item.posX, item.posY, item.posX, item.posY));
                LuckyWheelScene.state = 5;
                LuckyWheelScene.effects.add(WorldScreen.createEffect((short)78, 1, item.posX, item.posY, this.centerX, this.centerY));
                LuckyWheelScene.stateTimer = 0;
            }
            if (LuckyWheelScene.frame % 15 == 0) {}
        }
        else if (LuckyWheelScene.state == 5) {
            // Frames advance every 4 ticks and hold on the last phaseTwoFrames entry; drawWheel
            // also uses this frame to index phaseThreeFrames and phaseOneFrames.
            if (LuckyWheelScene.stateTimer >= 0 && LuckyWheelScene.stateTimer % 4 == 0) {
                ++LuckyWheelScene.frame;
            }
            if (LuckyWheelScene.frame >= LuckyWheelScene.phaseTwoFrames.length) {
                LuckyWheelScene.frame = LuckyWheelScene.phaseTwoFrames.length - 1;
            }
            if (LuckyWheelScene.stateTimer == 24) {
                LuckyWheelScene.effects.add(WorldScreen.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            // At tick 34 a floating " x count" label with the target item's icon is added; the
            // icon ratio is computed first if it is still -1.
            if (LuckyWheelScene.stateTimer == 34) {
                final Item item2;
                final SpriteFrame icon;
                if ((icon = (item2 = (Item) LuckyWheelScene.wheelItems.get(this.targetIndex)).getIcon()) != null && icon.image != null) {
                    if (icon.ratio == -1) {
                        icon.refreshSizeAndRatio();
                    }
                    LuckyWheelScene.addEffect(new StringBuffer(" x ").append(GameMapScreen.formatNumber(item2.count)).toString(), this.centerX, this.centerY, (byte)3, new FrameSequence(icon.image, icon.ratio), 0);
                }
            }
            // Tick 70 ends the reward and marks the target done if it is in range. If spins
            // remain, the highlight steps off it, since advanceTarget skips won slots.
            if (LuckyWheelScene.stateTimer == 70) {
                LuckyWheelScene.state = 0;
                LuckyWheelScene.stateTimer = 0;
                if (this.targetIndex >= 0 && this.targetIndex < this.doneFlags.length) {
                    this.doneFlags[this.targetIndex] = 1;
                }
                if (this.remainingSpins > 0) {
                    this.advanceTarget();
                }
            }
        }
        // Keeps wheelOffset within 0 to size - 1, because drawWheel indexes wheelItems with it
        // every frame.
        if (LuckyWheelScene.wheelItems != null) {
            if (LuckyWheelScene.wheelOffset >= LuckyWheelScene.wheelItems.size()) {
                LuckyWheelScene.wheelOffset = 0;
            }
            if (LuckyWheelScene.wheelOffset < 0) {
                LuckyWheelScene.wheelOffset = LuckyWheelScene.wheelItems.size() - 1;
            }
        }
    }
    
    public final void setResults(final byte[] doneFlags) {
        // The given array is stored, and each 0 flag adds one to remainingSpins without resetting
        // it first, so the count builds on any earlier value.
        this.doneFlags = doneFlags;
        for (int i = 0; i < this.doneFlags.length; ++i) {
            if (this.doneFlags[i] == 0) {
                ++this.remainingSpins;
            }
        }
    }
    
    public final void setTarget(final byte targetIndex) {
        // A repeat of the current target is ignored. Otherwise one spin is used up and the first
        // stage starts from tick 0.
        if (this.targetIndex == targetIndex) {
            return;
        }
        this.targetIndex = targetIndex;
        --this.remainingSpins;
        LuckyWheelScene.state = 1;
        LuckyWheelScene.stateTimer = 0;
    }
    
    private void advanceTarget() {
        // Steps at least once, wraps at both ends, and keeps stepping while the slot is flagged 1.
        // With 16 items, offset 0 and reverseDirection false, the first try is 15. doneFlags must
        // be set and must cover every item index.
        do {
            if (this.reverseDirection) {
                ++LuckyWheelScene.wheelOffset;
            }
            else {
                --LuckyWheelScene.wheelOffset;
            }
            if (LuckyWheelScene.wheelOffset >= LuckyWheelScene.wheelItems.size()) {
                LuckyWheelScene.wheelOffset = 0;
            }
            if (LuckyWheelScene.wheelOffset < 0) {
                LuckyWheelScene.wheelOffset = LuckyWheelScene.wheelItems.size() - 1;
            }
        } while (this.doneFlags[LuckyWheelScene.wheelOffset] == 1);
    }
    
    @Override
    public final int getLuckyValue() {
        // The item with type 4 and itemId 441 is cached from Hero.allUnits. The list is rescanned
        // when luckyItemDirty is set, which drops the cached item and clears the flag. With
        // no such item the value is 0.
        if (this.jackpotItem == null || LuckyWheelScene.luckyItemDirty) {
            this.jackpotItem = null;
            LuckyWheelScene.luckyItemDirty = false;
            for (int i = 0; i < Hero.allUnits.size(); ++i) {
                final Item jackpotItem;
                if ((jackpotItem = (Item) Hero.allUnits.get(i)).type == 4 && jackpotItem.itemId == 441) {
                    this.jackpotItem = jackpotItem;
                    LuckyWheelScene.luckyItemDirty = false;
                    break;
                }
            }
        }
        if (this.jackpotItem != null) {
            return this.jackpotItem.quantity;
        }
        return 0;
    }
    
    public static void initStatics()
    {
    }
    
    public static void cinitclone()
    {
        IntList.add(126);
        initStatics();
    }
    
    public static void clears()
    {
        // Also drops both lazily fetched sprites, so drawWheel fetches them again from the cache.
        WheelScreen.instance = null;
        WheelScreen.highlightImage = null;
        WheelScreen.titleImage = null;
    }
    
    static
   {
    // Runs once at class load: registers the class, then runs cinitclone.
    Static.regClass(134);
    cinitclone();
}
}
