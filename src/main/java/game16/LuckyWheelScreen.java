/*
 * Runs a lucky wheel panel whose tick method drives a numbered state machine that renderWheel
 * draws, sharing spinPos, frame and timer between them. handleCommand sends the pressed button's
 * byte through PacketSender and flips the spin direction. setSlotStates supplies the claimed flags
 * and selectSlot names the winning slot, which starts the animation at state 1. The states then
 * run through 2 (hub cover animation), 3 and 4 (fast and then slower stepping of spinPos over
 * unclaimed slots) and 5 (prize reveal), and return to 0 with the slot marked claimed.
 */
package game16;

public final class LuckyWheelScreen extends LuckyScreen {
    public static LuckyWheelScreen instance;

    public LuckyWheelScreen() {
        width = 280;
        height = 230;
        // Height is clamped to the screen and rowHeight and labelY follow the clamped value; the
        // unclamped 230 gives rowHeight ((230 - 25) / 5) + 5 = 46.
        if (height > GameCanvas.screenHeight) {
            height = GameCanvas.screenHeight;
        }
        x = GameCanvas.centerX - (width / 2);
        y = GameCanvas.centerY - (height / 2);
        centerWheelX = x + 110;
        centerWheelY = y + (height / 2) + 6;
        rowHeight = ((height - 25) / 5) + 5;
        labelX = x + width - 50;
        labelY = y + 22 + rowHeight;
        // Clearing the shared array makes loadImages reload all six images, including slot 5.
        LuckyScreen.images = null;
        loadImages();
        spinBtn = new Widget(UiText.CloseButton, -1, this);
        spinBtn2 = new Widget("", 1, 4, this);
        spinBtn1 = new Widget("", 1, 3, this);
        spinBtn2.configure(labelX, labelY + rowHeight + 30, lucky8Sprite, "");
        spinBtn1.configure(labelX, labelY + (rowHeight << 1) + 25, lucky6Sprite, "");
        widgets = new ItemList();
        widgets.add(spinBtn2);
        widgets.add(spinBtn1);
        widgets.add(spinBtn);
        if (GameCanvas2.hasPointerEvents) {
            int btnX = x + width - 13;
            if (btnX > GameCanvas.screenWidth - 9) {
                btnX = GameCanvas.screenWidth - 9;
            }
            spinBtn.configureText(btnX, y + 13, MenuPanel.fontNormal, "");
        } else {
            Draw.setNavigation(spinBtn, 2);
            focusWidget = spinBtn;
            focusIndex = 1;
            spinBtn1.animated = true;
        }
        initEffects();
        prizes = null;
        // Spinning starts counter-clockwise; handleCommand flips the direction on every press.
        clockwise = false;
    }

    public final void handleCommand(int commandId, int width1) {
        switch (commandId) {
            case -1: // Closing
                if (parent != null) {
                    parent.openFrom(parent.parent);
                } else {
                    GameCanvas2.messageBox.open();
                }
                break;
            // Sends the button's value, flips the spin direction, and records in choiceMode
            // whether the value was 4; tick uses this to start its first overlay from spinBtn2
            // instead of spinBtn1.
            case 1: {
                PacketSender.getInstance().sendByteCmdI((byte) width1);
                clockwise = !clockwise;
                if (width1 == 4) {
                    choiceMode = 4;
                } else {
                    choiceMode = 3;
                }
            }
                break;
        }
    }

    public final void layoutWheelItems() {
        // The first 16 slots form the outer ring, the rest the inner ring
        for (int i = 0; i < wheelItems.size(); i++) {
            Item slot = (Item) wheelItems.get(i);
            if (i < 16) {
                int angle = MathUtil.normalizeAngle((360 * i) / 16);
                // Sixteen outer slots 22.5 degrees apart, truncated by integer division: i = 3
                // gives 1080 / 16 = 67.
                int radius = (66 * 1000) / 1000;
                slot.minLevel = centerWheelX + ((MathUtil.cos(angle) * radius) / 1000);
                slot.maxLevel = centerWheelY + ((MathUtil.sin(angle) * radius) / 1000);
            } else {
                // Inner slots use i itself, so i = 16 gives 30 + 960 = 990 before normalizeAngle,
                // and the angles repeat every six indices.
                int angle = MathUtil.normalizeAngle(30 + (360 * i) / 6);
                int radius = (32 * 1000) / 1000;
                slot.minLevel = centerWheelX + 1 + ((MathUtil.cos(angle) * radius) / 1000);
                slot.maxLevel = centerWheelY + ((MathUtil.sin(angle) * radius) / 1000);
            }
        }
    }

    public final void loadImages() {
        if (images == null) {
            images = new ScaledImage[6];
            for (int i = 0; i < images.length; i++) {
                images[i] = ScaledImage.loadScaled("/interface/lucky" + i + ".png");
            }
        }
        if (lucky8Sprite == null) {
            ScaledImage buttonImg2 = ScaledImage.loadScaled("/interface/oc_sen.png");
            lucky8Sprite = new SpriteFrames(buttonImg2, 28, 27);
            ScaledImage buttonImg1 = ScaledImage.loadScaled("/interface/lucky6.png");
            lucky6Sprite = new SpriteFrames(buttonImg1, 40, 42);
            ScaledImage buttonImg3 = ScaledImage.loadScaled("/interface/lucky7.png");
            lucky7Sprite = new SpriteFrames(buttonImg3, 40, 42);
        }
    }

    public final void paint(Painter g) {
        // The parent is painted first so this panel covers it; effects are painted last so they
        // sit on top of everything.
        if (parent != null) {
            parent.paint(g);
        }
        GameCanvas2.setClipToScreen(g);
        if (!GameCanvas2.smallScreen) {
            Draw.drawPanel(g, x, y, width, height, 0);
        }
        String desc = message;
        // message is centred 20 pixels above the panel's top edge.
        Draw.drawString(g, desc, GameCanvas.centerX, (y - 20), 2, 6, 5);
        renderWheel(g);
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.get(i);
            widget.draw(g, widget.posX, widget.posY);
        }
        MenuPanel.drawStatusPanel(g, (GameCanvas.screenWidth - 78), (4 + GameScene2.hudOffset), false);
        renderEffects(g);
    }

    public final void renderWheel(Painter g) {
        // When the images are missing, this frame only starts loading them and draws nothing of
        // the wheel.
        if (images == null) {
            loadImages();
            return;
        }
        // The pointer and highlight images are cached in static fields and retried on each frame
        // until the sprite load succeeds; clearStatics drops them.
        if (pointerImage == null) {
            Sprite sprite = ImageLoader.loadSprite((short) 800, ImageLoader.archiveId, (short) 23000);
            if (sprite != null) {
                pointerImage = sprite.image;
            }
        }
        if (pointerImage != null) {
            g.drawImage(pointerImage, labelX, labelY, 3);
        }
        Draw.drawString(g, (getLuckyValue() + ""), labelX + 1, labelY + 13, 2, 5);
        // While spinning, the centre shows a vertical strip of the current slot and its two
        // neighbours, wrapping at the list ends; with 16 slots and spinPos 0 the strip shows slots
        // 15, 0 and 1.
        if ((state == 3 || state == 4) && wheelItems != null) {
            for (int i = -1; i < 2; i++) {
                int idx = spinPos + i;
                int total = wheelItems.size();
                if (idx < 0) {
                    idx = total + idx;
                } else if (idx >= total) {
                    idx -= total;
                }
                Item item = (Item) wheelItems.get(idx);
                item.drawItemDefault(g, centerWheelX, (centerWheelY - (14 * i)), 24, (byte) 0);
            }
        }
        int regionColumn = 0;
        int regionRow = 0;
        // Only the reveal state animates the rim and hub, picking their column and row from
        // wheelFrames and hubFrames by frame.
        if (state == 5) {
            regionColumn = wheelFrames[frame];
            regionRow = hubFrames[frame];
        }
        // The rim is one 95 by 190 half image drawn twice, the second copy with transform 2
        // starting at the centre line.
        g.drawRegion(images[0], (regionColumn * 95), 0, 95, 190, 0, centerWheelX - 94, centerWheelY - 94, 0);
        g.drawRegion(images[0], (regionColumn * 95), 0, 95, 190, 2, centerWheelX, centerWheelY - 94, 0);
        g.drawRegion(images[1], 0, (regionRow * 99), 99, 99, 0, centerWheelX, centerWheelY, 3);
        // States 0 and 1 show the lower half of images[4]; state 2 steps images[2] through
        // coverFrames until timer passes 23; other states show the upper half.
        if (state == 1 || state == 0) {
            g.drawRegion(images[4], 0, 33, 33, 33, 0, centerWheelX, centerWheelY, 3);
        } else if (state == 2) {
            int yy = centerWheelY;
            if (timer <= 23) {
                int u = coverFrames[frame];
                g.drawRegion(images[2], 0, (u * 33), 33, 33, 0, centerWheelX, yy, 3);
            } else {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, centerWheelX, centerWheelY + 1, 3);
                g.drawRegion(images[4], 0, 0, 33, 33, 0, centerWheelX, centerWheelY, 3);
            }
        } else {
            g.drawRegion(images[4], 0, 0, 33, 33, 0, centerWheelX, centerWheelY, 3);
        }
        if (state != 5) {
            for (int i = 0; i < wheelItems.size(); i++) {
                Item item = (Item) wheelItems.get(i);
                if (i < 16) {
                    // Odd outer slots get an indicator sprite drawn under the item.
                    if (i % 2 != 0) {
                        Draw.indicatorSprite.draw(0, item.minLevel, item.maxLevel, 0, 3, g);
                    }
                }
                if (i == spinPos) {
                    if (highlightImage == null) {
                        Sprite sprite = ImageLoader.loadSprite((short) 801, ImageLoader.archiveId, (short) 23000);
                        if (sprite != null) {
                            highlightImage = sprite.image;
                        }
                    }
                    if (highlightImage != null) {
                        g.drawRegion(highlightImage, 0, 0, 27, 27, 0, item.minLevel, item.maxLevel, 3);
                    }
                }
                // Claimed slots show images[3] in place of their item.
                if (slotClaimed != null && slotClaimed[i] == 1) {
                    g.drawRegion(images[3], 0, 0, 33, 33, 0, item.minLevel, item.maxLevel, 3);
                } else {
                    item.drawItemDefault(g, item.minLevel, item.maxLevel, 24, (byte) 0);
                }
            }
        }
        // The reveal state draws the chosen slot's item in the hub, with the highlight shown only
        // on even frames.
        if (state == 5) {
            g.drawRegion(images[2], 0, (coverFrames[frame] * 33), 33, 33, 0, centerWheelX, centerWheelY, 3);
            if (frame % 2 == 0) {
                if (highlightImage == null) {
                    Sprite sprite = ImageLoader.loadSprite((short) 801, ImageLoader.archiveId, (short) 23000);
                    if (sprite != null) {
                        highlightImage = sprite.image;
                    }
                }
                if (highlightImage != null) {
                    g.drawImage(highlightImage, centerWheelX, centerWheelY, 3);
                }
            }
            Item item = (Item) wheelItems.get(spinPos);
            item.drawItemDefault(g, centerWheelX, centerWheelY, 24, (byte) 0);
        }
    }

    public final void tick() {
        timer++;
        // If no prize remained after selectSlot's decrement, the machine skips to state 4 with
        // timer 20, so state 4 can stop as soon as spinPos reaches the chosen slot. Otherwise an
        // overlay between the pressed button and the wheel centre starts at timer 5, and state 2
        // begins at timer 33.
        if (state == 1) {
            if (remainingPrizes <= 0) {
                state = 4;
                timer = 20;
                return;
            }
            if (timer == 5) {
                if (choiceMode == 4) {
                    effects.add(GameScene2.createOverlayFull((short) 78, 1, spinBtn2.posX, spinBtn2.posY, centerWheelX - 5, centerWheelY - 5));
                } else {
                    effects.add(GameScene2.createOverlayFull((short) 78, 2, spinBtn1.posX, spinBtn1.posY, centerWheelX - 5, centerWheelY - 5));
                }
            }
            if (timer == 33) {
                state = 2;
                // A negative timer acts as a delay: state 2 waits 10 ticks before its frames
                // advance and moves on at timer 30, 40 ticks after it starts.
                timer = -10;
                frame = 0;
                effects.add(GameScene2.createOverlayFull((short) 53, 0, centerWheelX, centerWheelY, centerWheelX, centerWheelY));
            }
            if (timer >= 100) {
                state = 2;
                timer = -10;
                frame = 0;
                effects.add(GameScene2.createOverlayFull((short) 53, 0, centerWheelX, centerWheelY, centerWheelX, centerWheelY));
            }
        } else if (state == 2) {
            if (timer >= 0) {
                frame++;
            }
            // frame is held at the last cover frame so renderWheel never indexes past coverFrames.
            if (frame >= coverFrames.length) {
                frame = coverFrames.length - 1;
            }
            if (timer >= 30) {
                state = 3;
                timer = -5;
                frame = 0;
            }
        } else if (state == 3) {
            // Stepping speeds up: every 6 ticks below timer 12, every 4 below 20, then every 3
            // until timer 100 hands over to state 4.
            if (timer >= 0) {
                if (timer < 12) {
                    if (timer % 6 == 0) {
                        advanceSlot();
                    }
                } else if (timer < 20) {
                    if (timer % 4 == 0) {
                        advanceSlot();
                    }
                } else if (timer % 3 == 0) {
                    advanceSlot();
                }
            }
            if (timer >= 100) {
                state = 4;
                timer = 0;
            }
        } else if (state == 4) {
            // State 4 slows down, stepping every 4 ticks below timer 10 and every 6 after that; it
            // ends only when spinPos lands on chosenSlot after timer 15, so the chosen slot has to
            // be unclaimed to be reached.
            if (timer >= 0) {
                if (timer < 10) {
                    if (timer % 4 == 0) {
                        advanceSlot();
                    }
                } else if (timer % 6 == 0) {
                    advanceSlot();
                }
            }
            if (timer > 15 && spinPos == chosenSlot) {
                Item item = (Item) wheelItems.get(chosenSlot);
                effects.add(GameScene2.createOverlayFull((short) 53, 0, item.minLevel, item.maxLevel, item.minLevel, item.maxLevel));
                state = 5;
                effects.add(GameScene2.createOverlayFull((short) 78, 1, item.minLevel, item.maxLevel, centerWheelX, centerWheelY));
                timer = 0;
            }
            if (frame % 15 == 0) {
            }
        } else if (state == 5) {
            // Rim frames advance every 4 ticks and are clamped to the last entry of wheelFrames.
            if (timer >= 0) {
                if (timer % 4 == 0) {
                    frame++;
                }
            }
            if (frame >= wheelFrames.length) {
                frame = wheelFrames.length - 1;
            }
            if (timer == 24) {
                effects.add(GameScene2.createOverlayFull((short) 53, 0, centerWheelX, centerWheelY, centerWheelX, centerWheelY));
            }
            // At timer 34 an effect is added at the wheel centre with the item's sprite and " x "
            // followed by its formatted baseLevel; the sprite's ratio is computed first if it is
            // still -1.
            if (timer == 34) {
                Item item = (Item) wheelItems.get(chosenSlot);
                Sprite sprite = item.resolveSprite();
                if (sprite != null && sprite.image != null) {
                    if (sprite.ratio == -1) {
                        sprite.updateRatio();
                    }
                    addEffect(" x " + GameScreen2.formatNumber(item.baseLevel), centerWheelX, centerWheelY, (byte) 3, new SpriteFrames(sprite.image, sprite.ratio), 0);
                }
            }
            // At timer 70 the slot is marked claimed and, while prizes remain, spinPos moves off
            // it to the next unclaimed slot.
            if (timer == 70) {
                state = 0;
                timer = 0;
                if (chosenSlot >= 0 && chosenSlot < slotClaimed.length) {
                    slotClaimed[chosenSlot] = 1;
                }
                if (remainingPrizes > 0) {
                    advanceSlot();
                }
            }
        }
        // Keeps spinPos inside the list after any of the state steps above.
        if (wheelItems != null) {
            if (spinPos >= wheelItems.size()) {
                spinPos = 0;
            }
            if (spinPos < 0) {
                spinPos = wheelItems.size() - 1;
            }
        }
    }

    public final void setSlotStates(byte[] states) {
        // Stores the given array itself; a value of 1 marks a claimed slot. The number of zeros is
        // added to remainingPrizes without resetting it first.
        slotClaimed = states;
        // Slots marked 0 still hold a prize
        for (int i = 0; i < slotClaimed.length; i++) {
            if (slotClaimed[i] == 0) {
                remainingPrizes++;
            }
        }
    }

    public final void selectSlot(byte index) {
        // A repeated index is ignored, so the same slot cannot restart the animation or lower
        // remainingPrizes twice.
        if (chosenSlot == index) {
            return;
        }
        chosenSlot = index;
        remainingPrizes--;
        state = 1;
        timer = 0;
    }

    private void advanceSlot() {
        // Moves one slot per pass in the current direction, wrapping at both ends, and repeats
        // while the landing slot is claimed. slotClaimed must be set and hold at least one value
        // other than 1, or the loop does not end.
        int count = 1;
        // Moves to the next slot that is not yet claimed
        do {
            spinPos += clockwise ? count : -count;
            if (spinPos >= wheelItems.size()) {
                spinPos = 0;
            }
            if (spinPos < 0) {
                spinPos = wheelItems.size() - 1;
            }
        } while (slotClaimed[spinPos] == 1);
    }

    /**
     * Returns the count of the first entry in GameData.enemies with category 4 and key 441, cached
     * in pointSlot and looked up again when luckyDirty is set. If no match is found, the list is
     * rescanned on every call and the result is 0.
     */
    public final int getLuckyValue() {
        // A null cache or a set dirty flag forces a new scan; the cache is cleared first so a
        // failed scan leaves it null.
        if (pointSlot == null || LuckyScreen.luckyDirty) {
            pointSlot = null;
            LuckyScreen.luckyDirty = false;
            for (int i = 0; i < GameData.enemies.size(); i++) {
                Item item = (Item) GameData.enemies.get(i);
                if (item.category == 4 && item.key == 441) {
                    pointSlot = item;
                    break;
                }
            }
        }
        if (pointSlot != null) {
            return pointSlot.count;
        }
        return 0;
    }

    public static void clearStatics() {
        LuckyWheelScreen.instance = null;
        // Dropping the static images makes renderWheel load them from the archive again the next
        // time it runs.
        LuckyWheelScreen.highlightImage = null;
        LuckyWheelScreen.pointerImage = null;
    }

    static {
        Static.regClass(134);
        initClassData();
    }

    /**
     * Number of unclaimed slots still to be chosen; selectSlot lowers it and states 1 and 5 check
     * it.
     */
    private int remainingPrizes = 0;
    public String message = "";
    private Item pointSlot;
    /**
     * -1 means no slot has been chosen yet.
     */
    private byte chosenSlot = -1;
    private boolean clockwise = false;
    private static ScaledImage highlightImage;
    private static ScaledImage pointerImage;
    private byte[] slotClaimed;
    private Widget spinBtn2;

    public static void prepareStatics() {
    }

    public static void initClassData() {
        ClassTracker.track(126);
        prepareStatics();
    }
}
