/*
 * Runs a pick-a-slot wheel with sixteen outer slots. loadSlotState records which slots are opened
 * and counts the rest as picks. The start and play buttons send dir through OutgoingPackets and
 * flip the spin direction, and selectSlot stores the slot to land on and starts the animation.
 * advanceState then steps a tick-driven machine: state 1 charges, 2 animates the hub, 3 and 4 race
 * and slow the highlight via advanceSlot until it rests on chosenSlot, 5 shows the prize, and the
 * return to 0 marks the slot opened. paintWheel draws from the shared rotation, spinIndex and
 * stateTimer fields.
 */
package game18;

public final class WheelScreen extends LuckyWheel {
    public static WheelScreen instance62;
    private Button startButton;
    /**
     * -1 until selectSlot runs; state 4 ends only when rotation equals this index.
     */
    private byte chosenSlot = -1;
    /**
     * Flipped by each accepted press; advanceSlot moves rotation up by one when true and down when
     * false.
     */
    private boolean clockwise = false;
    private static ScalableImage highlightIcon;
    private static ScalableImage headerIcon;
    /**
     * Indexed like wheelItems: 1 means opened, and only 0 entries count as picks left.
     */
    private byte[] slotOpened;
    public String message = "";
    /**
     * Decremented by selectSlot; at 0 or below, state 1 jumps straight to the slow-down stage.
     */
    private int remainingPicks = 0;
    /**
     * Inventory entry whose stack getLuckyValue returns.
     */
    private Item counterEntry;

    public WheelScreen() {
        this.width = 280;
        this.height = 230;
        // On screens shorter than 230 pixels the panel takes the screen height and rowHeight
        // shrinks with it; at full height rowHeight is (230 - 25) / 5 + 5 = 46.
        if (this.height > GameCanvas.screenHeight) {
            this.height = GameCanvas.screenHeight;
        }
        this.wheelX = GameCanvas.centerX - this.width / 2;
        this.wheelY = GameCanvas.centerY - this.height / 2;
        this.centerX = this.wheelX + 110;
        this.centerY = this.wheelY + this.height / 2 + 6;
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.infoX = this.wheelX + this.width - 50;
        this.infoY = this.wheelY + 22 + this.rowHeight;
        images = null;
        this.loadImages();
        this.closeButton = new Button(UiText.closeLabel, -1, this);
        this.startButton = new Button("", 1, 4, this);
        this.playButton = new Button("", 1, 3, this);
        this.startButton.configure(this.infoX, this.infoY + this.rowHeight + 30, lucky8Image, "");
        this.playButton.configure(this.infoX, this.infoY + (this.rowHeight << 1) + 25, lucky6Image, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.startButton);
        this.buttons.add(this.playButton);
        this.buttons.add(this.closeButton);
        if (MainCanvas.hasPointerEvents) {
            int bx = this.wheelX + this.width - 13;
            if (bx > GameCanvas.screenWidth - 9) {
                bx = GameCanvas.screenWidth - 9;
            }
            this.closeButton.configure(bx, this.wheelY + 13, InfoPanel.fontSmall, "");
        } else {
            PanelRenderer.positionWidget(this.closeButton, 2);
            this.rightWidget = this.closeButton;
            this.selectedButton = 1;
            this.playButton.animInLobby = true;
        }
        LuckyWheel.scanLuckyItems();
        prizes = null;
        this.clockwise = false;
    }

    public void onDrag(int index, int dir) {
        switch (index) {
            case -1: {
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                } else {
                    MainCanvas.gameState.activate();
                }
                break;
            }
            // Presses outside state 0 are ignored. dir 4 sets bonusFlag 4, which makes
            // advanceState start the flying effect at the start button; any other dir starts it at
            // the play button.
            case 1: {
                if (this.state != 0) {
                    break;
                }
                OutgoingPackets.getInstance().sendByteFourteen((byte)dir);
                // Consecutive spins therefore alternate between advancing and retreating rotation.
                this.clockwise = !this.clockwise;
                if (dir == 4) {
                    this.bonusFlag = 4;
                    break;
                }
                this.bonusFlag = 3;
                break;
            }
        }
    }

    public void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); ++i) {
            Item it = (Item)wheelItems.get(i);
            // Integer division truncates the angle, so i = 1 gives 22 degrees and i = 3 gives 67.
            if (i < 16) {
                it.rank = this.centerX + (Trig.cos(Trig.normalizeAngle(i * 360 / 16)) * 66 / 1000);
                it.power = this.centerY + (Trig.sin(Trig.normalizeAngle(i * 360 / 16)) * 66 / 1000);
                continue;
            }
            // Items past sixteen go on a 32-pixel inner ring starting at 30 degrees.
            it.rank = this.centerX + 1 + (Trig.cos(Trig.normalizeAngle(30 + i * 360 / 6)) * 32 / 1000);
            it.power = this.centerY + (Trig.sin(Trig.normalizeAngle(30 + i * 360 / 6)) * 32 / 1000);
        }
    }

    public void loadImages() {
        if (images == null) {
            images = new ScalableImage[6];
            for (int i = 0; i < images.length; ++i) {
                // All six images, slot 5 included, come from resources here.
                WheelScreen.images[i] = ScalableImage.loadResource("/interface/lucky" + i + ".png");
            }
        }
        if (lucky8Image == null) {
            // Built only while lucky8Image is empty, which covers all three sequences.
            lucky8Image = new FrameSequence(ScalableImage.loadResource("/interface/oc_sen.png"), 28, 27);
            lucky6Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    public void draw(Canvas2D g) {
        // The parent is painted first so this panel sits over it.
        if (this.parent != null) {
            this.parent.draw(g);
        }
        MainCanvas.resetClipToScreen(g);
        if (!MainCanvas.smallScreen) {
            PanelRenderer.drawPanelFrame(g, this.wheelX, this.wheelY, this.width, this.height, 0);
        }
        PanelRenderer.drawGlowText(g, this.message, GameCanvas.centerX, this.wheelY - 20, 2, 6, 5);
        this.paintWheel(g);
        for (int i = 0; i < this.buttons.size(); ++i) {
            Button b = (Button)this.buttons.get(i);
            b.draw(g, b.posX, b.posY);
        }
        InfoPanel.drawStatsPanel(g, GameCanvas.screenWidth - 78, 4 + GameScene.panelOffsetY, false);
        this.paintEffects(g);
    }

    public void paintWheel(Canvas2D g) {
        int i;
        // Without images, they are loaded and nothing is drawn this frame.
        if (images == null) {
            this.loadImages();
            return;
        }
        // Sprite 800 is fetched lazily into a static field; a null result is asked for again next
        // frame.
        if (headerIcon == null) {
            SpriteFrame sf = SpriteCache.getSprite((short)800, SpriteCache.sprites23000, (short)23000);
            if (sf != null) {
                headerIcon = sf.image;
            }
        }
        if (headerIcon != null) {
            g.drawImage(headerIcon, this.infoX, this.infoY, 3);
        }
        PanelRenderer.drawStringWithBorder(g, "" + this.getLuckyValue(), this.infoX + 1, this.infoY + 13, 2, 5);
        // During states 3 and 4 the hub shows rotation - 1 to rotation + 1 with wrap-around: at
        // rotation 0 with 16 items, c = -1 picks item 15, drawn 14 pixels below the centre.
        if ((this.state == 3 || this.state == 4) && wheelItems != null) {
            for (int c = -1; c < 2; ++c) {
                i = this.rotation + c;
                int total = wheelItems.size();
                if (i < 0) {
                    i = total + i;
                } else if (i >= total) {
                    i -= total;
                }
                ((Item)wheelItems.get(i)).drawItemLevel(g, this.centerX, this.centerY - c * 14, 24, (byte)0);
            }
        }
        // i is reused as the hub frame row; both frames stay 0 except in state 5, where spinIndex
        // picks them.
        int spinFrame = 0;
        i = 0;
        if (this.state == 5) {
            spinFrame = flashFrames[this.spinIndex];
            i = highlightFrames[this.spinIndex];
        }
        // The ring is one 95 by 190 strip, drawn left of centre and again with transform 2 from
        // centerX for the right side.
        g.drawRegion(images[0], spinFrame * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
        g.drawRegion(images[0], spinFrame * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
        g.drawRegion(images[1], 0, i * 99, 99, 99, 0, this.centerX, this.centerY, 3);
        // The hub shows row 1 of images[4] while idle or charging. In state 2 it plays stageFrames
        // up to tick 23, then both rows, one pixel apart. In the other states it shows row 0.
        if (this.state == 1 || this.state == 0) {
            g.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
        } else if (this.state == 2) {
            int y = this.centerY;
            if (this.stateTimer <= 23) {
                g.drawRegion(images[2], 0, stageFrames[this.spinIndex] * 33, 33, 33, 0, this.centerX, y, 3);
            } else {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                g.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
        } else {
            g.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        if (this.state != 5) {
            for (int j = 0; j < wheelItems.size(); ++j) {
                Item it = (Item)wheelItems.get(j);
                // Odd outer slots get a background frame, the rotation slot gets sprite 801, and
                // opened slots show images[3] instead of their item.
                if (j < 16 && j % 2 != 0) {
                    PanelRenderer.textureSlot101.drawFrame(0, it.rank, it.power, 0, 3, g);
                }
                if (j == this.rotation) {
                    if (highlightIcon == null) {
                        SpriteFrame sf = SpriteCache.getSprite((short)801, SpriteCache.sprites23000, (short)23000);
                        if (sf != null) {
                            highlightIcon = sf.image;
                        }
                    }
                    if (highlightIcon != null) {
                        g.drawRegion(highlightIcon, 0, 0, 27, 27, 0, it.rank, it.power, 3);
                    }
                }
                if (this.slotOpened != null && this.slotOpened[j] == 1) {
                    g.drawRegion(images[3], 0, 0, 33, 33, 0, it.rank, it.power, 3);
                    continue;
                }
                it.drawItemLevel(g, it.rank, it.power, 24, (byte)0);
            }
        }
        // The chosen item moves to the hub, with the highlight blinking on even spinIndex values.
        if (this.state == 5) {
            g.drawRegion(images[2], 0, stageFrames[this.spinIndex] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            if (this.spinIndex % 2 == 0) {
                if (highlightIcon == null) {
                    SpriteFrame sf = SpriteCache.getSprite((short)801, SpriteCache.sprites23000, (short)23000);
                    if (sf != null) {
                        highlightIcon = sf.image;
                    }
                }
                if (highlightIcon != null) {
                    g.drawImage(highlightIcon, this.centerX, this.centerY, 3);
                }
            }
            Item it = (Item)wheelItems.get(this.rotation);
            it.drawItemLevel(g, this.centerX, this.centerY, 24, (byte)0);
        }
    }

    @Override
    public void advanceState() {
        ++this.stateTimer;
        // If selectSlot used the last pick, states 2 and 3 are skipped: state 4 starts at tick 20,
        // already past its 15-tick minimum. Example: one closed slot gives remainingPicks 1, and
        // selectSlot makes it 0.
        if (this.state == 1) {
            if (this.remainingPicks <= 0) {
                this.state = 4;
                this.stateTimer = 20;
                this.spinIndex = 0;
                return;
            }
            // At tick 5 effect 78 flies from the pressed button to the hub. At tick 33 state 2
            // starts at -10, a 10-tick pause before spinIndex moves.
            if (this.stateTimer == 5) {
                if (this.bonusFlag == 4) {
                    effects.add(GameScene.createEffect((short)78, 1, this.startButton.posX, this.startButton.posY, this.centerX - 5, this.centerY - 5));
                } else {
                    effects.add(GameScene.createEffect((short)78, 2, this.playButton.posX, this.playButton.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            if (this.stateTimer == 33) {
                this.state = 2;
                this.stateTimer = -10;
                this.spinIndex = 0;
                effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (this.stateTimer >= 100) {
                this.state = 2;
                this.stateTimer = -10;
                this.spinIndex = 0;
                effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
        } else if (this.state == 2) {
            // spinIndex holds at the last stageFrames entry; at tick 30 the fast spin starts after
            // a 5-tick delay.
            if (this.stateTimer >= 0) {
                ++this.spinIndex;
            }
            if (this.spinIndex >= stageFrames.length) {
                this.spinIndex = stageFrames.length - 1;
            }
            if (this.stateTimer >= 30) {
                this.state = 3;
                this.stateTimer = -5;
                this.spinIndex = 0;
            }
        } else if (this.state == 3) {
            // The highlight speeds up: a step every 6 ticks for ticks 0 to 11, every 4 for 12 to
            // 19, then every 3 until tick 100.
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 12) {
                    if (this.stateTimer % 6 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.stateTimer % 3 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.stateTimer >= 100) {
                this.state = 4;
                this.stateTimer = 0;
            }
        } else if (this.state == 4) {
            // The spin slows to a step every 4 ticks before tick 10, then every 6. After tick 15
            // it stops the first time rotation equals chosenSlot.
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 10) {
                    if (this.stateTimer % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.stateTimer % 6 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.stateTimer > 15 && this.rotation == this.chosenSlot) {
                Item it = (Item)wheelItems.get(this.chosenSlot);
                effects.add(GameScene.createEffect((short)53, 0, it.rank, it.power, it.rank, it.power));
                this.state = 5;
                effects.add(GameScene.createEffect((short)78, 1, it.rank, it.power, this.centerX, this.centerY));
                this.stateTimer = 0;
            }
            if (this.spinIndex % 15 == 0) {
            }
        } else if (this.state == 5) {
            // spinIndex advances every 4 ticks and holds at the last flashFrames entry.
            if (this.stateTimer >= 0 && this.stateTimer % 4 == 0) {
                ++this.spinIndex;
            }
            if (this.spinIndex >= flashFrames.length) {
                this.spinIndex = flashFrames.length - 1;
            }
            if (this.stateTimer == 24) {
                effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            // At tick 34 the prize icon is shown with " x " and the formatted count. sf.load runs
            // first while frameCount is -1.
            if (this.stateTimer == 34) {
                SpriteFrame sf;
                Item it = (Item)wheelItems.get(this.chosenSlot);
                SpriteFrame sf2 = sf = it.getIcon();
                if (!(sf2 == null || sf.image == null)) {
                    if (sf.frameCount == -1) {
                        sf.load();
                    }
                    String info = " x " + MapScreen.formatNumber(it.count);
                    this.addEffect(info, this.centerX, this.centerY, (byte)3, new FrameSequence(sf.image, sf.frameCount), 0);
                }
            }
            // The slot is marked opened, and if picks remain the highlight steps off it onto an
            // unopened slot.
            if (this.stateTimer == 70) {
                this.state = 0;
                this.stateTimer = 0;
                if (this.chosenSlot >= 0 && this.chosenSlot < this.slotOpened.length) {
                    this.slotOpened[this.chosenSlot] = 1;
                }
                if (this.remainingPicks > 0) {
                    this.advanceSlot();
                }
            }
        }
        // Wraps rotation back into range after any change above.
        if (wheelItems != null) {
            if (this.rotation >= wheelItems.size()) {
                this.rotation = 0;
            }
            if (this.rotation < 0) {
                this.rotation = wheelItems.size() - 1;
            }
        }
    }

    /**
     * The caller's array is stored and later written when a slot opens. Each 0 entry adds one to
     * remainingPicks.
     */
    public void loadSlotState(byte[] state) {
        this.slotOpened = state;
        for (int i = 0; i < this.slotOpened.length; ++i) {
            if (this.slotOpened[i] != 0) continue;
            ++this.remainingPicks;
        }
    }

    public void selectSlot(byte index) {
        // Repeating the current chosenSlot does nothing, so it cannot use a second pick.
        if (this.chosenSlot == index) {
            return;
        }
        this.chosenSlot = index;
        --this.remainingPicks;
        this.state = 1;
        this.stateTimer = 0;
    }

    // Steps the highlight in the spin direction, skipping slots that are already opened.
    private void advanceSlot() {
        // Needs slotOpened set and at least one entry other than 1, or the loop does not end.
        do {
            this.rotation = this.rotation + (this.clockwise ? 1 : -1);
            if (this.rotation >= wheelItems.size()) {
                this.rotation = 0;
            }
            if (this.rotation >= 0) continue;
            this.rotation = wheelItems.size() - 1;
        } while (this.slotOpened[this.rotation] == 1);
    }

    public int getLuckyValue() {
        // The found entry is cached until luckyDirty is set. If none is found, 0 is returned.
        if (this.counterEntry == null || luckyDirty) {
            this.counterEntry = null;
            luckyDirty = false;
            // Takes the first player unit with category 4 and code 441.
            for (int i = 0; i < HeroUnit.playerUnits.size(); ++i) {
                Item it = (Item)HeroUnit.playerUnits.get(i);
                if (it.category != 4 || it.code != 441) continue;
                this.counterEntry = it;
                break;
            }
        }
        if (this.counterEntry != null) {
            return this.counterEntry.stack;
        }
        return 0;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        Class229.add(126);
        initStatics();
    }

    /**
     * Clearing the cached icons makes paintWheel fetch sprites 800 and 801 again.
     */
    public static void clears() {
        instance62 = null;
        highlightIcon = null;
        headerIcon = null;
    }

    static {
        Static.regClass(134);
        cinitclone();
    }
}
