/*
 * Runs a spin-wheel panel that draws up to 16 prize slots on a ring, marks slots already won, and
 * animates a spin that stops on a slot chosen from outside. A press sends the button's byte, flips
 * the spin direction and picks which button the fly-in effect starts from. setWonFlags supplies
 * the won flags and the spin budget, and selectSlot then starts a spin. From there tick advances a
 * state machine: 1 fly-in, 2 hub animation, 3 fast stepping, 4 slowing to the chosen slot, 5 prize
 * reveal, and back to 0. paintWheel draws a different picture for each state, and it shares
 * itemOffset, spinIndex and stateTimer with tick.
 */
package game17;

public final class SpinWheelScreen extends LuckyWheel {
    private Widget primaryButton;
    /**
     * Starts at -1 so the first selectSlot call is never taken as a repeat.
     */
    private byte chosenSlot = -1;
    /**
     * Flipped on each press, so successive spins turn in opposite directions.
     */
    private boolean clockwise = false;
    private static Picture starIcon;
    private static Picture frameIcon;
    // per-slot flag, 1 = prize already won
    private byte[] wonFlags;
    public String message = "";
    /**
     * Grows by one for each zero flag given to setWonFlags and drops by one for each new
     * selectSlot call.
     */
    private int remainingSpins = 0;
    private Card luckyTile;

    static {
        Static.regClass(134);
        initStatic();
    }

    /**
     * Height is clamped to the screen height before centring; with 230 px, lineHeight is (230 -
     * 25) / 5 + 5 = 46.
     */
    public SpinWheelScreen() {
        width = 280;
        height = 230;
        if (height > TouchGameCanvas.screenHeight) {
            height = TouchGameCanvas.screenHeight;
        }
        left = TouchGameCanvas.screenCenterX - (width / 2);
        top = TouchGameCanvas.screenCenterY - (height / 2);
        this.centerX = left + 110;
        this.centerY = top + (height / 2) + 6;
        lineHeight = (height - 25) / 5 + 5;
        infoX = left + width - 50;
        infoY = top + 22 + lineHeight;
        images = null;
        loadImages();
        closeButton = new Widget(Texts.close, -1, this);
        primaryButton = new Widget("", 1, 4, this);
        lucky6Button = new Widget("", 1, 3, this);
        primaryButton.setup(infoX, (infoY + lineHeight + 30), lucky8Image, "");
        lucky6Button.setup(infoX, (infoY + ((lineHeight << 1)) + 25), lucky6Image, "");
        buttons = new ObjectList();
        buttons.add(primaryButton);
        buttons.add(lucky6Button);
        buttons.add(closeButton);

        if (GameCanvas2.touchEnabled) {
            int bx = left + width - 13;
            if(bx > TouchGameCanvas.screenWidth - 9) bx = TouchGameCanvas.screenWidth - 9;
            closeButton.setup(bx, top + 13, HudPanel.frameTop, "");
        } else {
            PanelRenderer.positionWidget(closeButton, 2);
            fireImages = closeButton;
            selectedButton = 1;
            lucky6Button.autoState = true;
        }
        checkLuckyItem();
        prizes = null;
        clockwise = false;
    }

    @Override
    public final void onMouseUp(int cmd, int x) {
        switch (cmd) {
            case -1: {
                if (this.parent != null) {
                    parent.open(parent.parent);
                    return;
                }
                GameCanvas2.gameState.activate();
                return;
            }
            case 1: {
                // Variant 4 makes the tick fly-in effect start from primaryButton, and any other
                // value starts it from lucky6Button.
                PacketSender3.getInstance().sendByteL((byte) x);
                this.clockwise = !this.clockwise;
                if (x == 4) {
                    this.variant = 4;
                    return;
                }
                this.variant = 3;
                return;
            }
        }
    }

    @Override
    public final void layoutItems() {
        int angle = 0;

        for (int i = 0; i < wheelItems.size(); i++) {
            Card card = (Card ) wheelItems.get(i);
            if (i < 16) {
                // The first 16 items sit 66 px from the centre at i * 360 / 16 degrees, so item 1
                // gets 22 by integer division; any extra items go on a 32 px inner ring at 30 + i
                // * 60 degrees.
                angle = FixedMath.normalizeAngle((((0 + (i * 360)) / 16)));
                card.cost = (centerX + ((FixedMath.cos(angle) * 66) / 1000));
                card.power = (centerY + ((FixedMath.sin(angle) * 66) / 1000));
            } else {
                angle = FixedMath.normalizeAngle((30 + (((i * 360)) / 6)));
                card.cost = centerX + 1 + (FixedMath.cos(angle) << 5) / 1000;
                card.power = centerY + ((FixedMath.sin(angle) << 5) / 1000);

            }
        }
    }

    @Override
    public final void loadImages() {
        if (images == null) {
            images = new Picture[6];
            for (int i = 0; i < images.length; i++) {
                images[i] = Picture.loadFromResource("/interface/lucky" + i + ".png");
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new TiledSprite(Picture.loadFromResource("/interface/oc_sen.png"), 28, 27);
            lucky6Image = new TiledSprite(Picture.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new TiledSprite(Picture.loadFromResource("/interface/lucky7.png"), 40, 42);
        }
    }

    @Override
    public final void paint(GraphicsWrapper g) {
        // The parent is painted first so this panel draws over it.
        if (parent != null) {
            parent.paint(g);
        }

        GameCanvas2.resetTranslation(g);
        if (!GameCanvas2.smallScreen) {
            PanelRenderer.drawPanelFrame(g, left, top, width, height, 0);
        }
        // The message is drawn 20 px above the panel's top edge.
        PanelRenderer.drawOutlinedText(g, message, TouchGameCanvas.screenCenterX, top - 20, 2, 6, 5);

        paintWheel(g);
        for (int i = 0; i < buttons.size(); i++) {
            Widget btn = (Widget) buttons.get(i);
            btn.draw(g, btn.anchorX, btn.anchorY);
        }
        HudPanel.drawStatRows(g, (TouchGameCanvas.screenWidth - 78), (4 + GameScreen.scrollOffset), false);
        paintEffects(g);
    }

    @Override
    public final void paintWheel(GraphicsWrapper g) {
        // Images only start loading on this frame, so nothing of the wheel is drawn until the next
        // paint.
        if (images == null) {
            loadImages();
            return;
        }

        AnimationFrame frame;
        // Static and cached after the first successful lookup, so every instance shares it until
        // clearStatics.
        if (frameIcon == null && (frame = ImageCache.get((short) 800, ImageCache.imageSet, (short) 23000)) != null) {
            frameIcon = frame.image;
        }
        if (frameIcon != null) {
            g.drawImage(frameIcon, infoX, infoY, 3);
        }

        PanelRenderer.drawTextBoxed(g, getLuckyValue() + "", infoX + 1, infoY + 13, 2, 5);

        // During fast and slow stepping, the item before itemOffset, the item itself and the item
        // after it are stacked 14 px apart, wrapping at the ends: with itemOffset 0 and 16 items,
        // i = -1 reads item 15.
        if ((state == 3 || this.state == 4) && wheelItems != null) {
            int idx = 0;
            for (int i = -1; i < 2; i++) {
                idx = itemOffset + i;

                int size = wheelItems.size();
                if (idx < 0) {
                    idx = size + idx;
                } else if (idx >= size) {
                    idx = idx - size;
                }
                ((Card ) wheelItems.get(idx)).drawCardSmall(g, centerX, centerY - (i * 14), 24, (byte) 0);
            }
        }

        int bgFrame = 0;
        int tinyIndex = 0;
        if (state == 5) {
            // Outside the reveal, frame 0 is used; in state 5 both the background column (bgFrame
            // * 95 px) and the hub frame follow spinIndex.
            bgFrame = this.spinFrames[this.spinIndex];
            tinyIndex = this.stopFrames[this.spinIndex];
        }
        // The same 95 px wide region is drawn at centerX - 94 with transform 0 and at centerX with
        // transform 2.
        g.drawRegion(images[0], bgFrame * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
        g.drawRegion(images[0], bgFrame * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
        g.drawRegion(images[1], 0, tinyIndex * 99, 99, 99, 0, centerX, centerY, 3);

        // The hub shows row 1 of images[4] while idle or flying in, plays bonusFrames during the
        // first 23 ticks of state 2, and otherwise shows row 0.
        if (state == 1 || state == 0) {
            g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY, 3);
        } else if (state == 2) {
            int originY = centerY;
            if (stateTimer <= 23) {
                g.drawRegion(images[2], 0, bonusFrames[spinIndex] * 33, 33, 33, 0, centerX, originY, 3);
            } else {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
        } else {
            g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
        }

        int itemnum = 0;
        if (state != 5) {
            for (int i = 0; i < wheelItems.size(); i++) {
                Card item = (Card ) wheelItems.get(i);
                // Odd items among the first 16 also get a marker drawn at their position.
                if (i < 16 && i % 2 != 0) {
                    PanelRenderer.markerFont.draw(0, item.cost, item.power, 0, 3, g);
                }
                AnimationFrame frame2;
                if (i == itemOffset) {
                    if (starIcon == null && (frame2 = ImageCache.get((short) 801, ImageCache.imageSet, (short) 23000)) != null) {
                        starIcon = frame2.image;
                    }
                    if (starIcon != null) {
                        g.drawRegion(starIcon, 0, 0, 27, 27, 0,
                                item.cost, item.power, 3);
                    }
                }

                // wonFlags is read at the item's own index, so it needs an entry for every wheel
                // item; a won slot shows images[3] in place of its card.
                if (this.wonFlags != null && this.wonFlags[itemnum] == 1) {
                    g.drawRegion(images[3], 0, 0, 33, 33, 0, item.cost, item.power, 3);
                } else {
                    item.drawCardSmall(g, item.cost, item.power, 24, (byte) 0);
                }
                itemnum++;
            }
        }

        if (state == 5) {
            g.drawRegion(images[2], 0, bonusFrames[spinIndex] * 33, 33, 33, 0, centerX, centerY, 3);
            // spinIndex advances every 4 ticks in state 5, so the star is drawn on alternate steps
            // and blinks.
            if (spinIndex % 2 == 0) {
                AnimationFrame frame2;
                if (starIcon == null && (frame2 = ImageCache.get((short) 801, ImageCache.imageSet, (short) 23000)) != null) {
                    starIcon = frame2.image;
                }
                if (starIcon != null) {
                g.drawImage(starIcon, centerX, centerY, 3);
                }
            }
            ((Card ) wheelItems.get(itemOffset)).drawCardSmall(g, centerX, centerY, 24, (byte) 0);
        }
    }

    @Override
    public final void tick() {
        // States run 1 to 5 in order and return to 0; stateTimer is set to a negative value on
        // some switches so that the next state waits those ticks before acting.
        this.stateTimer++;
        if (state == 1) {
            // selectSlot has already taken one spin from the count, so the last spin arrives here
            // with 0 and jumps to slow stepping; stateTimer 20 is already past the 15-tick stop
            // guard.
            if (remainingSpins <= 0) {
                state = 4;
                stateTimer = 20;
                spinIndex = 0;
                return;
            }
            if (stateTimer == 5) {
                if (variant == 4) effects.add(GameScreen.createHitMarkAt((short) 78, 1, primaryButton.anchorX, primaryButton.anchorY, centerX - 5, centerY - 5));
                else effects.add(GameScreen.createHitMarkAt((short) 78, 2, lucky6Button.anchorX, lucky6Button.anchorY, centerX - 5, centerY - 5));
            }
            // The fly-in lasts 33 ticks, with the effect launched at tick 5.
            if (stateTimer == 33) {
                state = 2;
                stateTimer = -10;
                spinIndex = 0;
                effects.add(GameScreen.createHitMarkAt((short) 53, 0, centerX, centerY, centerX, centerY));
            }
            if (stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                spinIndex = 0;
                effects.add(GameScreen.createHitMarkAt((short) 53, 0, centerX, centerY, centerX, centerY));
            }
        } else if (state == 2) {
            // After a 10-tick wait, one bonus frame plays per tick, held on the last one until
            // tick 30.
            if (stateTimer >= 0) {
                this.spinIndex++;
            }
            if (this.spinIndex >= this.bonusFrames.length) {
                this.spinIndex = this.bonusFrames.length - 1;
            }
            if (stateTimer >= 30) {
                this.state = 3;
                this.stateTimer = -5;
                this.spinIndex = 0;
            }
        } else if (state == 3) {
            // Steps every 6 ticks below tick 12, every 4 below tick 20, and every 3 after that, so
            // ticks 0 to 99 give 2 + 2 + 27 = 31 steps.
            if (stateTimer >= 0) {
                if (stateTimer < 12) {
                    if (stateTimer % 6 == 0) {
                        spinWheelDown();
                    }
                } else if (stateTimer < 20) {
                    if (stateTimer % 4 == 0) {
                        spinWheelDown();
                    }
                } else if (stateTimer % 3 == 0) {
                    spinWheelDown();
                }
            }
            if (stateTimer >= 100) {
                state = 4;
                stateTimer = 0;
            }
        } else if (state == 4) {
            if (stateTimer >= 0) {
                // Slows down: a step every 4 ticks for the first 10, then every 6; the wheel stops
                // only after tick 15, on a tick where itemOffset equals chosenSlot.
                if (stateTimer < 10) {
                    if (stateTimer % 4 == 0) {
                        spinWheelDown();
                    }
                } else if (stateTimer % 6 == 0) {
                    spinWheelDown();
                }
            }
            if (stateTimer > 15 && itemOffset == chosenSlot) {
                Card winItem = (Card ) wheelItems.get(chosenSlot);
                effects.add(GameScreen.createHitMarkAt((short) 53, 0, winItem.cost, winItem.power, winItem.cost, winItem.power));
                state = 5;
                effects.add(GameScreen.createHitMarkAt((short) 78, 1, winItem.cost, winItem.power, centerX, centerY));
                stateTimer = 0;
            }
            if (spinIndex % 15 == 0) {
            }
        } else if (state == 5) {
            if (stateTimer >= 0) {
                if (stateTimer % 4 == 0) {
                    spinIndex++;
                }
            }
            // spinIndex is held on the last frame so paintWheel never reads past spinFrames or
            // stopFrames.
            if (spinIndex >= spinFrames.length) {
                spinIndex = spinFrames.length - 1;
            }
            if (stateTimer == 24) {
                effects.add(GameScreen.createHitMarkAt((short) 53, 0, centerX, centerY, centerX, centerY));
            }
            if (stateTimer == 34) {
                Card wonItem = (Card ) wheelItems.get(chosenSlot);
                AnimationFrame frame = wonItem.getFrames();
                if (frame != null && frame.image != null) {
                    // A frame count of -1 is computed here before the sprite is built from it.
                    if (frame.frameCount == -1) {
                        frame.computeFrameCount();
                    }
                    addEffect(" x " + PvpScreen.formatAmount(wonItem.amount), centerX, centerY, (byte) 3, new TiledSprite(frame.image, frame.frameCount), 0);
                 }
            }
            if (stateTimer == 70) {
                state = 0;
                stateTimer = 0;
                // Marks the prize won after the reveal; if spins remain, one step moves the
                // highlight off the slot just won.
                if (chosenSlot >= 0 && chosenSlot < wonFlags.length) wonFlags[chosenSlot] = 1;
                 if (remainingSpins > 0) spinWheelDown();
            }
        }
        if (this.wheelItems != null) {
            // Wraps itemOffset back into range each tick, whatever state changed it.
            if (this.itemOffset >= this.wheelItems.size()) {
                this.itemOffset = 0;
            }
            if (this.itemOffset < 0) {
                this.itemOffset = this.wheelItems.size() - 1;
            }
        }
    }

    public final void setWonFlags(byte[] data) {
         wonFlags = data;
        // Adds to the count instead of resetting it: flags 1, 0, 0, 1 add 2 spins.
        for (int i = 0; i < wonFlags.length; i++) { if (wonFlags[i] == 0) remainingSpins++; }
     }

    public final void selectSlot(byte slot) {
         // A repeat of the current slot is ignored and uses no spin.
         if (chosenSlot == slot) return;
         chosenSlot = slot;
        remainingSpins--;
         state = 1;
         stateTimer = 0;
     }

    // steps one slot in the spin direction, skipping slots already won
    private void spinWheelDown() {
         // Repeats the step while the landing slot is flagged 1, so it needs at least one flag
         // that is not 1 for the loop to end.
         do { itemOffset += clockwise ? 1 : -1;
             if (itemOffset >= wheelItems.size()) itemOffset = 0;
             if (itemOffset < 0) itemOffset = wheelItems.size() - 1;
         } while (wonFlags[itemOffset] == 1);
     }

    @Override
    public final int getLuckyValue() {
        // The player's item list is scanned again only when no tile is cached or itemsChanged is
        // set, and that flag is then cleared.
        if (luckyTile == null || itemsChanged) {
            luckyTile = null;
            itemsChanged = false;
            for (int i = 0; i < Player2.itemList.size(); i++) {
                Card item = (Card ) Player2.itemList.get(i);
                // The match is the first item with type 4 and code 441; its count is the value
                // shown, and 0 when no item matches.
                if (item.type == 4 && item.code == 441) {
                    luckyTile = item;
                    itemsChanged = false;
                    break;
                }
            }
        }
        return (luckyTile != null ? luckyTile.count : 0);
    }

    // ---- Static registration ----
    public static void prepareStatics() {
    }

    public static void initStatic() {
        Loader.addValue(126);
        prepareStatics();
    }

    public static SpinWheelScreen instance;

    public static void clearStatics() {
        // Clears the static icons as well, so the next paint looks them up in the image cache
        // again.
        instance = null;
        starIcon = null;
        frameIcon = null;
    }

}
