/*
 * Runs a wheel of prizes that spins toward a slot chosen elsewhere, and each won slot is then
 * marked and skipped. A button release sends the request, flips the spin direction and records
 * which button was used. setSlotStates counts the unwon slots as remaining tries, and
 * setTargetSlot starts a spin at state 1. advanceState is called once per tick and walks states
 * 1→2→3→4→5 and back to 0. It speeds the pointer up and then slows it until it lands on
 * targetSlot. drawContents chooses what to draw from the same state, stateTimer, frameIndex and
 * scrollOffset values, and it shares slotStates, where 1 means won, with advanceSlot.
 */
package game19;

public final class LuckyWheelPanel extends LuckyWheel {

    public static LuckyWheelPanel instance;
    private MenuItem spinButton;
    /**
     * Stays -1 until the first setTargetSlot; a repeated value is ignored there.
     */
    private byte targetSlot;
    /**
     * Flipped on every button press and read by advanceSlot to choose +1 or -1 steps.
     */
    private boolean clockwise;
    /**
     * Static, so it is loaded once from the sprite cache for all instances, and only clears()
     * resets it.
     */
    private static GameImage bonusImage;
    private static GameImage pointerImage;
    /**
     * Holds one entry per wheel item and is indexed by the item position in drawing and by
     * scrollOffset in advanceSlot. advanceSlot reads it without a null check, so it must be set
     * before a spin starts stepping.
     */
    private byte[] slotStates;
    public String message = "";
    /**
     * Counts the unwon slots, minus one for each new target; at zero, state 1 skips straight to
     * the slowing phase.
     */
    private int remainingTries;
    private Item rewardItem;

    static {
        Static.regClass(134);
        cinitclone();
    }

    public LuckyWheelPanel() {
        targetSlot = -1;
        clockwise = false;
        remainingTries = 0;
        width = 280;
        height = 230;
        // Shrinks the window on screens shorter than 230 pixels, which moves centerY and every row
        // position computed below.
        if (height > MainCanvas.screenHeight) {
            height = MainCanvas.screenHeight;
        }
        originX = MainCanvas.centerX - width / 2;
        originY = MainCanvas.centerY - height / 2;
        centerX = originX + 110;
        centerY = originY + height / 2 + 6;
        // With the full height of 230 this is (230 - 25) / 5 + 5 = 46, so labelY = originY + 68.
        rowHeight = (height - 25) / 5 + 5;
        labelX = originX + width - 50;
        labelY = originY + 22 + rowHeight;
        images = null;
        loadImages();
        exitButton = new MenuItem(GameStrings.closeLabel, -1, this);
        // The spin button carries 4 and the lucky6 button carries 3, and onRelease copies that
        // value into variant.
        spinButton = new MenuItem("", 1, 4, this);
        lucky6Button = new MenuItem("", 1, 3, this);
        spinButton.setLayout(labelX, labelY + rowHeight + 30, lucky8Image, "");
        lucky6Button.setLayout(labelX, labelY + (rowHeight << 1) + 25, lucky6Image, "");
        buttons = new ObjectList();
        buttons.add(spinButton);
        buttons.add(lucky6Button);
        buttons.add(exitButton);
        if (GameMain.hasPointer) {
            int closeX;
            if ((closeX = originX + width - 13) > MainCanvas.screenWidth - 9) {
                closeX = MainCanvas.screenWidth - 9;
            }
            exitButton.setLayout(closeX, originY + 13, HudScreen.fontRegular, "");
        } else {
            UiRenderer.positionSlot(exitButton, 2);
            defaultButton = exitButton;
            selectedIndex = 1;
            lucky6Button.autoFrame = true;
        }
        checkItems();
        prizes = null;
        clockwise = false;
    }

    @Override
    public final void onRelease(int command, int param) {
        switch (command) {
            case 1: {
                PacketSender2.getInstance().sendByteOp14((byte) param);
                // Each press reverses the direction, so consecutive spins step the pointer in
                // opposite ways.
                clockwise = !clockwise;
                // variant tells state 1 which button the opening projectile starts from.
                if (param == 4) {
                    variant = 4;
                    break;
                }
                variant = 3;
                break;
            }
            case -1: {
                if (previous != null) {
                    previous.enterFrom(previous.previous);
                    break;
                }
                GameMain.hud.updateInput();
                break;
            }
        }
    }

    @Override
    public final void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); ++i) {
            final Item cx = (Item) wheelItems.get(i);
            if (i < 16) {
                // outer ring of 16 slots
                cx.x = centerX + (MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16)) * 66) / 1000;
                cx.y = centerY + (MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16)) * 66) / 1000;
            } else {
                // inner ring
                cx.x = centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
                cx.y = centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            }
        }
    }

    @Override
    public final void loadImages() {
        if (images == null) {
            images = new GameImage[6];
            for (int i = 0; i < images.length; ++i) {
                images[i] = GameImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (lucky8Image == null) {
            // This variant uses a 28×27 strip for lucky8Image, which becomes the spin button's
            // sprite.
            lucky8Image = new SpriteFrames(GameImage.loadResource("/interface/oc_sen.png"), 28, 27);
            lucky6Image = new SpriteFrames(GameImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new SpriteFrames(GameImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    @Override
    public final void drawPanel(final ScreenGraphics screenGraphics) {
        // The underlying panel is drawn first, so the backdrop and this window cover it.
        if (previous != null) {
            previous.drawPanel(screenGraphics);
        }
        GameMain.drawBackdrop(screenGraphics);
        if (!GameMain.smallScreen) {
            UiRenderer.drawWindowBackground(screenGraphics, originX, originY, width, height, 0);
        }
        // The message is drawn centred, 20 pixels above the window's top edge.
        UiRenderer.drawTextEdged(screenGraphics, message, MainCanvas.centerX, originY - 20, 2, 6, 5);
        drawContents(screenGraphics);
        int length = 0;
        while (buttons.size() > length) {
            final MenuItem menuItem;
            (menuItem = (MenuItem) buttons.get(length)).drawAt(screenGraphics, menuItem.posX, menuItem.posY);
            ++length;
        }
        HudScreen.drawMenu(screenGraphics, MainCanvas.screenWidth - 78, 4 + GameView.menuY, false);
        drawEffects(screenGraphics);
    }

    @Override
    public final void drawContents(final ScreenGraphics screenGraphics) {
        // Loads the images and skips this frame, so the wheel first appears on the next draw.
        if (images == null) {
            loadImages();
            return;
        }
        if (pointerImage == null) {
            final SpriteSlot sprite;
            if ((sprite = SpriteCache.getSprite((short) 800, SpriteCache.spriteStore, (short) 23000)) != null) {
                pointerImage = sprite.sprite;
            }
        }
        if (pointerImage != null) {
            screenGraphics.drawImage(pointerImage, labelX, labelY, 3);
        }
        // Shows the quantity from getLuckyValue, drawn below the pointer image at the label
        // column.
        UiRenderer.drawTextBorder(screenGraphics, new StringBuffer().append(getLuckyValue()).toString(), labelX + 1, labelY + 13, 2, 5);
        if (state == 3 || state == 4) {
            if (wheelItems != null) {
                // the current slot and its two neighbours in the centre
                for (int offset = -1; offset < 2; ++offset) {
                    int slot = scrollOffset + offset;
                    final int size = wheelItems.size();
                    if (slot < 0) {
                        slot = size + slot;
                    } else if (slot >= size) {
                        slot -= size;
                    }
                    ((Item) wheelItems.get(slot)).drawCardAt(screenGraphics, centerX, centerY - offset * 14, 24, (byte) 0);
                }
            }
        }
        int markerFrame = 0;
        int wheelFrame = 0;
        // The wheel and marker strips animate only during the win phase; otherwise frame 0 is
        // used.
        if (state == 5) {
            wheelFrame = wheelFrames[frameIndex];
            markerFrame = markerFrames[frameIndex];
        }
        // Draws the wheel as two 95×190 halves from the same strip column; the right half reuses
        // the region with transform 2.
        screenGraphics.drawRegion(images[0], wheelFrame * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
        screenGraphics.drawRegion(images[0], wheelFrame * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
        screenGraphics.drawRegion(images[1], 0, markerFrame * 99, 99, 99, 0, centerX, centerY, 3);
        // Picks the hub image: row 33 before a spin, the highlight animation for the first 23
        // ticks of state 2 and then both rows stacked one pixel apart, and row 0 in the other
        // states.
        if (state == 1 || state == 0) {
            screenGraphics.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY, 3);
        } else if (state == 2) {
            final int wheelY = centerY;
            if (stateTimer <= 23) {
                screenGraphics.drawRegion(images[2], 0, highlightTable[frameIndex] * 33, 33, 33, 0, centerX, wheelY, 3);
            } else {
                screenGraphics.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                screenGraphics.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
        } else {
            screenGraphics.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
        }
        if (state != 5) {
            for (int i = 0; i < wheelItems.size(); ++i) {
                final Item item = (Item) wheelItems.get(i);
                // Odd slots of the outer ring get an extra glyph drawn over them.
                if (i < 16 && i % 2 != 0) {
                    UiRenderer.fontSet.draw(0, item.x, item.y, 0, 3, screenGraphics);
                }
                if (i == scrollOffset) {
                    if (bonusImage == null) {
                        final SpriteSlot sprite;
                        if ((sprite = SpriteCache.getSprite((short) 801, SpriteCache.spriteStore, (short) 23000)) != null) {
                            bonusImage = sprite.sprite;
                        }
                    }
                    if (bonusImage != null) {
                        screenGraphics.drawRegion(bonusImage, 0, 0, 27, 27, 0, item.x, item.y, 3);
                    }
                }
                // A won slot shows images[3] instead of its item card.
                if (slotStates != null && slotStates[i] == 1) {
                    screenGraphics.drawRegion(images[3], 0, 0, 33, 33, 0, item.x, item.y, 3);
                } else {
                    item.drawCardAt(screenGraphics, item.x, item.y, 24, (byte) 0);
                }
            }
        }
        if (state == 5) {
            // During the win phase the bonus image blinks on even frameIndex values, and the won
            // card is drawn at the centre.
            screenGraphics.drawRegion(images[2], 0, highlightTable[frameIndex] * 33, 33, 33, 0, centerX, centerY, 3);
            if (frameIndex % 2 == 0) {
                if (bonusImage == null) {
                    final SpriteSlot sprite;
                    if ((sprite = SpriteCache.getSprite((short) 801, SpriteCache.spriteStore, (short) 23000)) != null) {
                        bonusImage = sprite.sprite;
                    }
                }
                if (bonusImage != null) {
                    screenGraphics.drawImage(bonusImage, centerX, centerY, 3);
                }
            }
            ((Item) wheelItems.get(scrollOffset)).drawCardAt(screenGraphics, centerX, centerY, 24, (byte) 0);
        }
    }

    @Override
    public final void advanceState() {
        ++stateTimer;
        if (state == 1) {
            // setTargetSlot has already used one try, so the last spin comes here with 0. Example:
            // one unwon slot gives 1 try, then 0, and the spin jumps to state 4 at stateTimer 20
            // and skips the fast phases.
            if (remainingTries <= 0) {
                state = 4;
                stateTimer = 20;
                return;
            }
            if (stateTimer == 5) {
                if (variant == 4) {
                    // On tick 5 a projectile flies from whichever button started the spin toward
                    // the wheel centre.
                    effects.add(GameView.spawnProjectile((short) 78, 1, spinButton.posX, spinButton.posY, centerX - 5, centerY - 5));
                } else {
                    effects.add(GameView.spawnProjectile((short) 78, 2, lucky6Button.posX, lucky6Button.posY, centerX - 5, centerY - 5));
                }
            }
            if (stateTimer == 33) {
                state = 2;
                // The negative timer gives a 10-tick pause before the highlight frames start
                // advancing.
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameView.spawnProjectile((short) 53, 0, centerX, centerY, centerX, centerY));
            }
            if (stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameView.spawnProjectile((short) 53, 0, centerX, centerY, centerX, centerY));
            }
        } else if (state == 2) {
            if (stateTimer >= 0) {
                ++frameIndex;
            }
            // Holds the last highlight frame until the state changes at tick 30.
            if (frameIndex >= highlightTable.length) {
                frameIndex = highlightTable.length - 1;
            }
            if (stateTimer >= 30) {
                state = 3;
                stateTimer = -5;
                frameIndex = 0;
            }
        } else if (state == 3) {
            // The pointer speeds up: it steps every 6 ticks up to tick 11, every 4 ticks up to 19,
            // then every 3, until tick 100.
            if (stateTimer >= 0) {
                if (stateTimer < 12) {
                    if (stateTimer % 6 == 0) {
                        this.advanceSlot();
                    }
                } else if (stateTimer < 20) {
                    if (stateTimer % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (stateTimer % 3 == 0) {
                    this.advanceSlot();
                }
            }
            if (stateTimer >= 100) {
                state = 4;
                stateTimer = 0;
            }
        } else if (state == 4) {
            // The pointer slows again, stepping every 4 ticks below 10 and then every 6.
            if (stateTimer >= 0) {
                if (stateTimer < 10) {
                    if (stateTimer % 4 == 0) {
                        this.advanceSlot();
                    }
                } else if (stateTimer % 6 == 0) {
                    this.advanceSlot();
                }
            }
            // It stops only after tick 15, and only once the pointer reaches the target, so the
            // last steps are always the slow ones.
            if (stateTimer > 15 && scrollOffset == targetSlot) {
                final Item item = (Item) wheelItems.get(targetSlot);
                effects.add(GameView.spawnProjectile((short) 53, 0, item.x, item.y, item.x, item.y));
                state = 5;
                effects.add(GameView.spawnProjectile((short) 78, 1, item.x, item.y, centerX, centerY));
                stateTimer = 0;
            }
            if (frameIndex % 15 == 0) {
            }
        } else if (state == 5) {
            // frameIndex advances every 4 ticks and is clamped so it cannot run past the
            // wheelFrames table.
            if (stateTimer >= 0 && stateTimer % 4 == 0) {
                ++frameIndex;
            }
            if (frameIndex >= wheelFrames.length) {
                frameIndex = wheelFrames.length - 1;
            }
            if (stateTimer == 24) {
                effects.add(GameView.spawnProjectile((short) 53, 0, centerX, centerY, centerX, centerY));
            }
            if (stateTimer == 34) {
                final Item item = (Item) wheelItems.get(targetSlot);
                final SpriteSlot texture;
                if ((texture = item.getTexture()) != null && texture.sprite != null) {
                    if (texture.scale == -1) {
                        texture.refreshScale();
                    }
                    // Pops up " x " and the item amount with the item's own sprite, refreshing the
                    // sprite's scale first when it is still -1.
                    addEffect(new StringBuffer(" x ").append(PlayScreen.formatNumber(item.amount)).toString(), centerX, centerY, (byte) 3, new SpriteFrames(texture.sprite, texture.scale), 0);
                }
            }
            if (stateTimer == 70) {
                state = 0;
                stateTimer = 0;
                // mark the won slot so it is skipped from now on
                if (targetSlot >= 0 && targetSlot < slotStates.length) {
                    slotStates[targetSlot] = 1;
                }
                // Moves off the slot just won, so the pointer rests on an unwon slot for the next
                // spin.
                if (remainingTries > 0) {
                    this.advanceSlot();
                }
            }
        }
        // Pulls scrollOffset back into range after any step in this tick.
        if (wheelItems != null) {
            if (scrollOffset >= wheelItems.size()) {
                scrollOffset = 0;
            }
            if (scrollOffset < 0) {
                scrollOffset = wheelItems.size() - 1;
            }
        }
    }

    public final void setSlotStates(final byte[] slotStates) {
        this.slotStates = slotStates;
        // Adds the zero entries to the current count rather than replacing it.
        for (int i = 0; i < this.slotStates.length; ++i) {
            if (this.slotStates[i] == 0) {
                ++this.remainingTries;
            }
        }
    }

    public final void setTargetSlot(final byte b) {
        // A repeated target is ignored, so it neither restarts the animation nor uses another try.
        if (targetSlot == b) {
            return;
        }
        targetSlot = b;
        --this.remainingTries;
        state = 1;
        stateTimer = 0;
    }

    // Steps one slot in the spin direction, skipping slots already won.
    private void advanceSlot() {
        // The do-while always moves at least once, then keeps going past every slot marked 1,
        // wrapping at both ends.
        do {
            scrollOffset += (clockwise ? 1 : -1);
            if (scrollOffset >= wheelItems.size()) {
                scrollOffset = 0;
            }
            if (scrollOffset < 0) {
                scrollOffset = wheelItems.size() - 1;
            }
        } while (slotStates[scrollOffset] == 1);
    }

    @Override
    public final int getLuckyValue() {
        // The inventory is scanned only when nothing is cached or luckyItemStale is set. The first
        // item with kind 4 and typeId 441 is kept, and its quantity is returned, or 0 when there
        // is none.
        if (rewardItem == null || luckyItemStale) {
            rewardItem = null;
            luckyItemStale = false;
            for (int i = 0; i < Hero.inventoryA.size(); ++i) {
                final Item item;
                if ((item = (Item) Hero.inventoryA.get(i)).kind == 4 && item.typeId == 441) {
                    rewardItem = item;
                    luckyItemStale = false;
                    break;
                }
            }
        }
        if (rewardItem != null) {
            return rewardItem.quantity;
        }
        return 0;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntRegistry.addValue(126); initStatics();
    }

    /**
     * Resets the shared instance and both cached images, so the next use reloads them from the
     * sprite cache.
     */
    public static void clears() {
        instance = null;
        bonusImage = null;
        pointerImage = null;
    }

}
