/*
 * Runs a lucky-wheel screen that animates the wheel until it reaches a stop index given through
 * selectSlot. A spin press sends the request, flips the direction and picks the button the charge
 * effect starts from. selectSlot then starts a timed state machine in updateState: charge (1),
 * burst (2), fast spin (3), slowdown and stop (4), then reward (5), before returning to idle (0).
 * drawWheel reads the same state, timer, frame and wheelOffset to choose the wheel art, reel
 * frames and slot icons. openedSlots marks slots already won, which are skipped while stepping and
 * drawn covered.
 */
package game23;

public final class LuckyWheelMenu extends LuckyPanel {

    public static LuckyWheelMenu instance;
    private Widget spinButton;
    /**
     * This is the index the wheel must stop on. It stays -1 until selectSlot receives one.
     */
    private byte chosenIndex = -1;
    /**
     * Flipped on every spin press, so consecutive spins turn in opposite directions. advanceSlot
     * steps +1 when it is true and -1 when it is false.
     */
    private boolean clockwise = false;
    /**
     * Both static images are lazily loaded from the sprite cache, and clears drops them so they
     * load again.
     */
    private static LoadedImage highlightImage;
    private static LoadedImage centerImage;
    /**
     * Holds one entry per wheel item. A value of 1 marks a won slot, which advanceSlot skips and
     * drawWheel covers with images[3].
     */
    private byte[] openedSlots;
    /**
     * Drawn centred 20 px above the panel.
     */
    public String message = "";
    /**
     * Counts unopened slots minus those already chosen. When it reaches 0 in state 1, the charge
     * and spin phases are skipped.
     */
    private int remainingCount = 0;
    /**
     * Holds the inventory entry found by getWinAmount, reused until winItemStale is raised.
     */
    private Gear cachedItem;

    static {
        Static.regClass(134);
        cinitclone();
    }

    public LuckyWheelMenu() {
        this.width = 280;
        this.height = 230;
        // Only the height is clamped to the screen; the width stays 280.
        if (this.height > GameScreen.screenHeight) {
            this.height = GameScreen.screenHeight;
        }
        this.left = GameScreen.centerX - this.width / 2;
        this.top = GameScreen.centerY - this.height / 2;
        this.centerX = this.left + 110;
        this.centerY = this.top + this.height / 2 + 6;
        // At full height, rowHeight is (230 - 25) / 5 + 5 = 46, so textY sits 68 px below the top
        // and textX sits 50 px left of the right edge.
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.textX = this.left + this.width - 50;
        this.textY = this.top + 22 + this.rowHeight;
        // Nulling the shared array makes loadImages load all six images again. Here index 5 comes
        // from the resource path as well.
        LuckyPanel.images = null;
        loadImages();
        this.backButton = new Widget(GameText.closeLabel, -1, this);
        this.spinButton = new Widget("", 1, 4, this);
        this.button6 = new Widget("", 1, 3, this);
        // The spin button sits one row plus 30 px below textY, and button6 sits two rows plus 25
        // px below it.
        this.spinButton.place(this.textX, this.textY + this.rowHeight + 30, image8, "");
        this.button6.place(this.textX, this.textY + (this.rowHeight << 1) + 25, image6, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.spinButton);
        this.buttons.add(this.button6);
        this.buttons.add(this.backButton);
        // With touch, the close button is pinned to the top-right corner, kept at least 9 px
        // inside the screen. Without touch, it takes the initial key focus.
        if (GameCanvas.touchEnabled) {
            int x = this.left + this.width - 13;
            if (x > GameScreen.screenWidth - 9) {
                x = GameScreen.screenWidth - 9;
            }
            this.backButton.place(x, this.top + 13, ItemPanel.headerFont, "");
        } else {
            PanelRenderer.positionSlot(this.backButton, 2);
            this.focusWidget = this.backButton;
            this.selected = 1;
            this.button6.animated = true;
        }
        LuckyPanel.checkFreeSpin();
        pendingData = null;
        this.clockwise = false;
    }

    public static void initStatics() {}

    public static void cinitclone() {
        StaticInit.require(126);
        initStatics();
    }

    public static void clears() {
        LuckyWheelMenu.instance = null;
        LuckyWheelMenu.highlightImage = null;
        LuckyWheelMenu.centerImage = null;
    }

    @Override
    public void onRelease(int buttonId, int param) {
        switch (buttonId) {
            case -1: {
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    GameCanvas.stateManager.reset();
                }
                return;
            }
            case 1: {
                // param goes out as a byte. param 4 selects mode 4, which makes updateState launch
                // the charge effect from spinButton; any other value selects mode 3, which
                // launches it from button6.
                GameMessageSender.getInstance().sendLuckyWheelSpin((byte) param);
                this.clockwise = !this.clockwise;
                if (param == 4) {
                    this.mode = 4;
                } else {
                    this.mode = 3;
                }
            }
        }
    }

    @Override
    public void layoutItems() {
        for (int i = 0; i < LuckyPanel.wheelItems.size(); ++i) {
            final Gear e = LuckyPanel.wheelItems.get(i);
            // The first sixteen items share the outer ring at i * 360 / 16 degrees in integer
            // math, so i = 1 gives 22 and i = 3 gives 67. Offsets are the trig value * 66 / 1000.
            if (i < 16) {
                e.bonus = this.centerX + TrigMath.cos(TrigMath.normalizeAngle(i * 360 / 16)) * 66 / 1000;
                e.baseValue = this.centerY + TrigMath.sin(TrigMath.normalizeAngle(i * 360 / 16)) * 66 / 1000;
            } else {
                // Any further items go on the inner ring with radius factor 32 at 30 + i * 60
                // degrees before normalizeAngle; for example, i = 16 gives 990.
                e.bonus = this.centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
                e.baseValue = this.centerY + (TrigMath.sin(TrigMath.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            }
        }
    }

    public void loadImages() {
        if (LuckyPanel.images == null) {
            LuckyPanel.images = new LoadedImage[6];
            for (int i = 0; i < LuckyPanel.images.length; ++i) {
                LuckyPanel.images[i] = LoadedImage.loadResource("/interface/lucky" + i + ".png");
            }
        }
        if (this.image8 == null) {
            // This screen's spin sheet comes from a different image cut into 28 by 27 frames.
            this.image8 = new SpriteSheet(LoadedImage.loadResource("/interface/oc_sen.png"), 28, 27);
            this.image6 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
            this.image7 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    public void renderIfVisible(final ScaledGraphics buffer) {
        // The previous screen is drawn first so this panel appears over it.
        if (this.previous != null) {
            this.previous.renderIfVisible(buffer);
        }
        GameCanvas.applyCamera(buffer);
        // On small screens the panel frame is skipped and only the contents are drawn.
        if (!GameCanvas.smallScreen) {
            PanelRenderer.drawPanelWithTabs(buffer, this.left, this.top, this.width, this.height, 0);
        }
        PanelRenderer.drawOutlinedText(buffer, this.message, GameScreen.centerX, this.top - 20, 2, 6, 5);
        this.drawWheel(buffer);
        for (int i = 0; i < this.buttons.size(); ++i) {
            final Widget widget = this.buttons.get(i);
            widget.draw(buffer, widget.x, widget.y);
        }
        ItemPanel.drawCharacterPanel(buffer, GameScreen.screenWidth - 78, 4 + GameScreen2.menuYOffset, false);
        this.drawEffects(buffer);
    }

    public void drawWheel(final ScaledGraphics g) {
        // If the shared images were cleared, this frame only reloads them and draws none of the
        // wheel.
        if (LuckyPanel.images == null) {
            this.loadImages();
            return;
        }
        // Sprite 800 is requested each frame until the cache returns it; until then the centre
        // image is not drawn.
        if (LuckyWheelMenu.centerImage == null) {
            final SpriteInfo loadedSprite = SpriteCache.load((short) 800, SpriteCache.group, (short) 23000);
            if (loadedSprite != null) {
                LuckyWheelMenu.centerImage = loadedSprite.image;
            }
        }
        if (LuckyWheelMenu.centerImage != null) {
            g.drawImage(LuckyWheelMenu.centerImage, this.textX, this.textY, 3);
        }
        PanelRenderer.drawBoxedText(g, getWinAmount() + "", this.textX + 1, this.textY + 13, 2, 5);
        // During spin and stop, three neighbouring items form a column at the wheel centre, with
        // the next item 14 px above the current one and the previous item 14 px below. Indices
        // wrap once: with 20 items and wheelOffset 0, i = -1 reads item 19.
        if (this.state == 3 || this.state == 4) {
            if (LuckyPanel.wheelItems != null) {
                for (int i = -1; i < 2; ++i) {
                    int wheelIndex = this.wheelOffset + i;
                    final int size = LuckyPanel.wheelItems.size();
                    if (wheelIndex < 0) {
                        wheelIndex += size;
                    } else if (wheelIndex >= size) {
                        wheelIndex -= size;
                    }
                    LuckyPanel.wheelItems.get(wheelIndex).drawSlot(g, this.centerX, this.centerY - i * 14, 24, (byte) 0);
                }
            }
        }
        int n = 0;
        int n2 = 0;
        // Outside the reward phase the wheel and base art use row 0. In state 5 both follow frame
        // through spriteRows and reelRows.
        if (this.state == 5) {
            n = LuckyPanel.spriteRows[this.frame];
            n2 = LuckyPanel.reelRows[this.frame];
        }
        // The left half comes from a 95 by 190 region of images[0]. The same region is drawn again
        // with transform 2, starting at the centre line, for the right half.
        g.drawRegion(LuckyPanel.images[0], n * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
        g.drawRegion(LuckyPanel.images[0], n * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
        g.drawRegion(LuckyPanel.images[1], 0, n2 * 99, 99, 99, 0, this.centerX, this.centerY, 3);
        drawCenter:
        {
            // Idle and charge draw the second 33 px row of images[4]. Burst plays the images[2]
            // reel frames up to timer 23, then stacks both rows of images[4] with the lower one
            // shifted 1 px down. Spin, stop and reward draw the first row.
            if (this.state != 1 && this.state != 0) {
                if (this.state == 2) {
                    final int n3 = this.centerY;
                    if (this.timer <= 23) {
                        g.drawRegion(LuckyPanel.images[2], 0, LuckyPanel.reelColumns[this.frame] * 33, 33, 33, 0, this.centerX, n3, 3);
                        break drawCenter;
                    }
                    g.drawRegion(LuckyPanel.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                    g.drawRegion(LuckyPanel.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
                    break drawCenter;
                } else {
                    g.drawRegion(LuckyPanel.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
                    break drawCenter;
                }
            }
            g.drawRegion(LuckyPanel.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        // During the reward phase the ring of slots is hidden, and only the chosen item is drawn
        // at the centre.
        if (this.state != 5) {
            for (int j = 0; j < LuckyPanel.wheelItems.size(); ++j) {
                final Gear gear = LuckyPanel.wheelItems.get(j);
                // Odd indices among the first sixteen get a tick mark at their own position, which
                // marks every other outer slot.
                if (j < 16 && j % 2 != 0) {
                    PanelRenderer.tickMarks.drawFrame(0, gear.bonus, gear.baseValue, 0, 3, g);
                }
                if (j == this.wheelOffset) {
                    if (LuckyWheelMenu.highlightImage == null) {
                        final SpriteInfo loadedSprite2 = SpriteCache.load((short) 801, SpriteCache.group, (short) 23000);
                        if (loadedSprite2 != null) {
                            LuckyWheelMenu.highlightImage = loadedSprite2.image;
                        }
                    }
                    if (LuckyWheelMenu.highlightImage != null) {
                        g.drawRegion(LuckyWheelMenu.highlightImage, 0, 0, 27, 27, 0, gear.bonus, gear.baseValue, 3);
                    }
                }
                // openedSlots is indexed by item index, so it must be at least as long as
                // wheelItems.
                if (this.openedSlots != null && this.openedSlots[j] == 1) {
                    g.drawRegion(LuckyPanel.images[3], 0, 0, 33, 33, 0, gear.bonus, gear.baseValue, 3);
                } else {
                    gear.drawSlot(g, gear.bonus, gear.baseValue, 24, (byte) 0);
                }
            }
        }
        if (this.state == 5) {
            g.drawRegion(LuckyPanel.images[2], 0, LuckyPanel.reelColumns[this.frame] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
            // The highlight blinks, showing on even frames only.
            if (this.frame % 2 == 0) {
                if (LuckyWheelMenu.highlightImage == null) {
                    final SpriteInfo loadedSprite3 = SpriteCache.load((short) 801, SpriteCache.group, (short) 23000);
                    if (loadedSprite3 != null) {
                        LuckyWheelMenu.highlightImage = loadedSprite3.image;
                    }
                }
                if (LuckyWheelMenu.highlightImage != null) {
                    g.drawImage(LuckyWheelMenu.highlightImage, this.centerX, this.centerY, 3);
                }
            }
            // wheelOffset equals chosenIndex here, because state 4 enters state 5 only when the
            // two match.
            LuckyPanel.wheelItems.get(this.wheelOffset).drawSlot(g, this.centerX, this.centerY, 24, (byte) 0);
        }
    }

    @Override
    public void updateState() {
        // timer counts ticks within the current state. Transitions reset it, sometimes to a
        // negative value that works as a delay before the next phase moves.
        ++this.timer;
        if (this.state == 1) {
            // selectSlot has already decremented remainingCount, so this branch fires when the
            // chosen slot was the last unopened one. State 4 then starts at timer 20, where the
            // stop check (timer > 15) already passes.
            if (this.remainingCount <= 0) {
                this.state = 4;
                this.timer = 20;
                return;
            }
            // On tick 5 a projectile flies from the button matching mode to a point 5 px up and
            // left of the wheel centre.
            if (this.timer == 5) {
                if (this.mode == 4) {
                    this.effects.add(GameScreen2.createProjectileAt((short) 78, 1, this.spinButton.x, this.spinButton.y, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameScreen2.createProjectileAt((short) 78, 2, this.button6.x, this.button6.y, this.centerX - 5, this.centerY - 5));
                }
            }
            // On tick 33 the burst phase begins, with a 10-tick delay (timer -10) before its
            // frames advance.
            if (this.timer == 33) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScreen2.createProjectileAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            if (this.timer >= 100) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScreen2.createProjectileAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
        } else if (this.state == 2) {
            // Frames advance only after the delay and hold at the last reelColumns entry. At timer
            // 30, which is 40 ticks after entry, the fast spin starts after its own 5-tick delay.
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= LuckyPanel.reelColumns.length) {
                this.frame = LuckyPanel.reelColumns.length - 1;
            }
            if (this.timer >= 30) {
                this.state = 3;
                this.timer = -5;
                this.frame = 0;
            }
        } else if (this.state == 3) {
            // The step interval shrinks as the wheel speeds up: every 6 ticks before tick 12
            // (steps at 0 and 6), every 4 ticks before tick 20 (12 and 16), then every 3 ticks
            // until tick 100 hands over to state 4.
            if (this.timer >= 0) {
                if (this.timer < 12) {
                    if (this.timer % 6 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.timer < 20) {
                    if (this.timer % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.timer % 3 == 0) {
                    this.advanceSlot();
                }
            }
            if (this.timer >= 100) {
                this.state = 4;
                this.timer = 0;
            }
        } else if (this.state == 4) {
            // The slowdown steps at 0, 4 and 8, then every 6 ticks (12, 18, 24 and so on).
            if (this.timer >= 0) {
                if (this.timer < 10) {
                    if (this.timer % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (this.timer % 6 == 0) {
                    this.advanceSlot();
                }
            }
            // The wheel stops only after tick 15, on a tick where the highlight sits on
            // chosenIndex; until then it keeps stepping. The stop bursts the item, sends it flying
            // to the centre and starts the reward phase.
            if (this.timer > 15 && this.wheelOffset == this.chosenIndex) {
                final Gear gear = LuckyPanel.wheelItems.get(this.chosenIndex);
                this.effects.add(GameScreen2.createProjectileAt((short) 53, 0, gear.bonus, gear.baseValue, gear.bonus, gear.baseValue));
                this.state = 5;
                this.effects.add(GameScreen2.createProjectileAt((short) 78, 1, gear.bonus, gear.baseValue, this.centerX, this.centerY));
                this.timer = 0;
            }
            if (this.frame % 15 == 0) {}
        } else if (this.state == 5) {
            // frame advances every 4 ticks and is capped at the last spriteRows entry. It drives
            // the wheel art rows and the blinking highlight.
            if (this.timer >= 0) {
                if (this.timer % 4 == 0) {
                    ++this.frame;
                }
            }
            if (this.frame >= LuckyPanel.spriteRows.length) {
                this.frame = LuckyPanel.spriteRows.length - 1;
            }
            if (this.timer == 24) {
                this.effects.add(GameScreen2.createProjectileAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            }
            // On tick 34 the prize appears as an effect showing " x " and the formatted amount,
            // drawn with the item's sprite. A scale of -1 is computed first, and the effect is
            // skipped if the item has no loaded image.
            if (this.timer == 34) {
                final Gear gear2 = LuckyPanel.wheelItems.get(this.chosenIndex);
                final SpriteInfo sprite = gear2.getSprite();
                if (sprite != null && sprite.image != null) {
                    if (sprite.scale == -1) {
                        sprite.updateScale();
                    }
                    this.addEffect(" x " + PvpScreen.formatNumber(gear2.amount), this.centerX, this.centerY, (byte) 3, new SpriteSheet(sprite.image, sprite.scale), 0);
                }
            }
            // On tick 70 the chosen slot is marked won. If slots remain, the highlight moves off
            // it to the next unopened slot in the current direction.
            if (this.timer == 70) {
                this.state = 0;
                this.timer = 0;
                if (this.chosenIndex >= 0 && this.chosenIndex < this.openedSlots.length) {
                    this.openedSlots[this.chosenIndex] = 1;
                }
                if (this.remainingCount > 0) {
                    this.advanceSlot();
                }
            }
        }
        // Wraps wheelOffset back into range after any change: past the end goes to 0, and below 0
        // goes to the last index.
        if (LuckyPanel.wheelItems != null) {
            if (this.wheelOffset >= LuckyPanel.wheelItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.wheelOffset < 0) {
                this.wheelOffset = LuckyPanel.wheelItems.size() - 1;
            }
        }
    }

    /**
     * Keeps the given array itself rather than a copy. It adds the number of zero entries to
     * remainingCount without resetting it first; for example, {1, 0, 0} adds 2.
     */
    public void setOpenedSlots(final byte[] openedSlots) {
        this.openedSlots = openedSlots;
        for (int i = 0; i < this.openedSlots.length; ++i) {
            if (this.openedSlots[i] == 0) {
                ++this.remainingCount;
            }
        }
    }

    /**
     * A repeat of the current chosenIndex is ignored, so the same stop index does not restart the
     * animation or decrement remainingCount twice.
     */
    public void selectSlot(final byte stopped) {
        if (this.chosenIndex == stopped) {
            return;
        }
        this.chosenIndex = stopped;
        --this.remainingCount;
        this.state = 1;
        this.timer = 0;
    }

    // Moves to the next slot in the spin direction, skipping slots already opened.
    private void advanceSlot() {
        // Each pass steps one slot and wraps at both ends. The loop exits only on a slot whose
        // openedSlots entry is not 1.
        do {
            this.wheelOffset += (this.clockwise ? 1 : -1);
            if (this.wheelOffset >= LuckyPanel.wheelItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.wheelOffset < 0) {
                this.wheelOffset = LuckyPanel.wheelItems.size() - 1;
            }
        } while (this.openedSlots[this.wheelOffset] == 1);
    }

    /**
     * The inventory is rescanned only when nothing is cached or winItemStale is raised, and the
     * scan clears the flag. The first gear with type 4 and itemId 441 is cached and its current
     * value returned. If none is found the result is 0, and the next call scans again because
     * cachedItem stays null.
     */
    public int getWinAmount() {
        if (this.cachedItem == null || LuckyPanel.winItemStale) {
            this.cachedItem = null;
            LuckyPanel.winItemStale = false;
            for (int i = 0; i < Player2.inventory.size(); ++i) {
                final Gear gear = Player2.inventory.get(i);
                if (gear.type == 4 && gear.itemId == 441) {
                    this.cachedItem = gear;
                    LuckyPanel.winItemStale = false;
                    break;
                }
            }
        }
        if (this.cachedItem != null) {
            return this.cachedItem.current;
        }
        return 0;
    }
}
