/*
 * Runs a prize wheel whose winning slot is chosen elsewhere and handed in through selectSlot.
 * setCollectedMarks has to supply the per-slot marks before any animation runs, because
 * advanceSlot and the phase 5 update read them; it also sets how many uncollected slots remain.
 * onRelease sends a spin request and flips the spin direction. Each call to advanceState counts
 * one tick, moving phase from 1 through 5 and back to 0 using stateTimer and frameIndex, and
 * renderState reads those same fields to choose what to draw. Slots that have been won are marked
 * 1 and skipped afterwards.
 */
package game26;

public final class LuckyWheelScreen2 extends LuckyWheelScreen {
    public static LuckyWheelScreen2 instance;
    private ActionButton secondSpinButton;
    /**
     * Holds -1 until a slot is chosen; selectSlot ignores a repeat of the current value.
     */
    private byte selectedSlot = -1;
    /**
     * Flipped on every spin request, so successive spins step the highlight in opposite
     * directions; false moves wheelOffset downward.
     */
    private boolean spinClockwise = false;
    private static ImageHolder selectionImage;
    private static ImageHolder headerImage;
    /**
     * Per-slot marks indexed like wheelItems, where 1 means the prize was already taken: such a
     * slot is drawn with images[3] and skipped by advanceSlot. The caller's array is kept, so
     * marks written here are visible to the caller as well.
     */
    private byte[] collectedMarks;
    public String message = "";
    /**
     * Number of slots still to be won; selectSlot decrements it, and phase 1 jumps straight to
     * phase 4 once it is 0.
     */
    private int remainingSlots = 0;
    private InventoryItem bonusItem;

    static {
        Static.regClass(134);
        cinitclone();
    }

    public LuckyWheelScreen2() {
        panelWidth = 280;
        panelHeight = 230;
        // On a screen shorter than 230 pixels the panel is cut to the screen height, which also
        // shrinks lineHeight below.
        if (panelHeight > Server.screenHeight) {
            panelHeight = Server.screenHeight;
        }

        panelX = Server.centerX - panelWidth / 2;
        panelY = Server.centerY - panelHeight / 2;
        textX = panelX + 110;
        centerY = panelY + panelHeight / 2 + 6;
        // lineHeight = (230 - 25) / 5 + 5 = 46 and lineSpacing = panelY + 68, so the two spin
        // buttons sit at lineSpacing + 76 and lineSpacing + 117.
        lineHeight = (panelHeight - 25) / 5 + 5;
        centerX = panelX + panelWidth - 50;
        lineSpacing = panelY + 22 + lineHeight;
        images = null;
        loadImages();

        closeButton = new ActionButton(Strings.closeLabel, -1, this);
        secondSpinButton = new ActionButton("", 1, 4, this);
        spinButton = new ActionButton("", 1, 3, this);
        secondSpinButton.setLayout(centerX, lineSpacing + lineHeight + 30, luckyEightImage, "");
        spinButton.setLayout(centerX, lineSpacing + (lineHeight << 1) + 25, luckySixImage, "");
        buttons = new ObjectList();
        buttons.add(secondSpinButton);
        buttons.add(spinButton);
        buttons.add(closeButton);
        if (PirateGame.hasPointerEvents) {
            int closeX;
            // Keeps the close button at least 9 pixels inside the right screen edge.
            if ((closeX = panelX + panelWidth - 13) > Server.screenWidth - 9) {
                closeX = Server.screenWidth - 9;
            }

            closeButton.setLayout(closeX, panelY + 13, StatusPanel.fontSmall, "");
        } else {
            UiDraw.positionWidget(closeButton, 2);
            defaultButton = closeButton;
            selectedIndex = 1;
            spinButton.autoToggle = true;
        }

        clearFinishedBonus();
        rewardItems = null;
        spinClockwise = false;
    }

    public final void onRelease(int action, int value) {
        switch (action) {
            case -1:
                if (previousScreen != null) {
                    previousScreen.show(previousScreen.previousScreen);
                    return;
                }

                PirateGame.mainScreen.activate();
                return;
            case 1:
                // Records the pressed value in variant (4, otherwise 3); phase 1 of advanceState
                // uses it to start its effect at the matching button.
                Network.getInstance().sendWheelSpin((byte) value);
                spinClockwise = !spinClockwise;
                if (value == 4) {
                    variant = 4;
                    return;
                }
                variant = 3;
                break;
            default:
                break;
        }

    }

    public final void layoutWheel() {
        for (int i = 0; i < wheelItems.size(); ++i) {
            InventoryItem item = (InventoryItem) wheelItems.get(i);
            if (i < 16) {
                // The first sixteen items are spaced every 22.5 degrees, truncated by integer
                // division (i = 3 gives 1080 / 16 = 67); weight and slotIndex hold the x and y
                // that renderState draws at.
                item.weight = textX + (MathUtil.cos(MathUtil.fixedSine2D(i * 360 / 16)) * 66 / 1000);
                item.slotIndex = centerY + (MathUtil.sin(MathUtil.fixedSine2D(i * 360 / 16)) * 66 / 1000);
            } else {
                // Any further item uses 30 + i * 60 with no wrapping: i = 16 gives 30 + 960 = 990,
                // on a ring scaled by 32/1000.
                item.weight = textX + 1 + (MathUtil.cos(MathUtil.fixedSine2D(30 + i * 360 / 6)) << 5) / 1000;
                item.slotIndex = centerY + (MathUtil.sin(MathUtil.fixedSine2D(30 + i * 360 / 6)) << 5) / 1000;
            }
        }
    }

    public final void loadImages() {
        if (images == null) {
            images = new ImageHolder[6];

            for (int i = 0; i < images.length; ++i) {
                images[i] = ImageHolder.loadFromResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }

        if (luckyEightImage == null) {
            luckyEightImage = new ImageHolder2(ImageHolder.loadFromResource("/interface/oc_sen.png"), 28, 27);
            luckySixImage = new ImageHolder2(ImageHolder.loadFromResource("/interface/lucky6.png"), 40, 42);
            luckySevenImage = new ImageHolder2(ImageHolder.loadFromResource("/interface/lucky7.png"), 40, 42);
        }

    }

    public final void render(GraphicsWrapper g) {
        // The previous screen is drawn first so this panel overlays it; effects come last so they
        // stay on top.
        if (previousScreen != null) {
            previousScreen.render(g);
        }

        PirateGame.translateGraphics(g);
        if (!PirateGame.smallScreen) {
            UiDraw.drawLargePanel(g, panelX, panelY, panelWidth, panelHeight, 0);
        }

        UiDraw.drawOutlinedText(g, message, Server.centerX, panelY - 20, 2, 6, 5);
        renderState(g);

        for (int i = 0; i < buttons.size(); ++i) {
            ActionButton button;
            (button = (ActionButton) buttons.get(i)).draw(g, button.x, button.y);
        }

        StatusPanel.drawStatusPanel(g, Server.screenWidth - 78, 4 + GameScene2.panelOffset, false);
        renderEffects(g);
    }

    public final void renderState(GraphicsWrapper g) {
        if (images == null) {
            loadImages();
        } else {
            ModelRef headerRef;
            // headerImage is static, so the cached model is fetched once and shared by every
            // instance until clears resets it.
            if (headerImage == null && (headerRef = ImageCache.loadModel((short) 800, ImageCache.modelCache, (short) 23000)) != null) {
                headerImage = headerRef.model;
            }

            if (headerImage != null) {
                g.drawImage(headerImage, centerX, lineSpacing, 3);
            }

            UiDraw.drawOutlinedTextBasic(g, new StringBuffer().append(getBonusValue()).toString(), centerX + 1, lineSpacing + 13, 2, 5);
            if ((phase == 3 || phase == 4) && wheelItems != null) {
                // Draw the current slot and its two neighbours, wrapping around the wheel
                for (int offset = -1; offset < 2; ++offset) {
                    // With wheelOffset 0, offset -1 gives index count - 1. Offset -1 is drawn 14
                    // pixels below the centre and +1 is drawn 14 pixels above it.
                    int index = wheelOffset + offset;
                    int count = wheelItems.size();
                    if (index < 0) {
                        index = count + index;
                    } else if (index >= count) {
                        index -= count;
                    }

                    ((InventoryItem) wheelItems.get(index)).drawWithLevelDefault(g, textX, centerY - offset * 14, 24, (byte) 0);
                }
            }

            int wheelFrame = 0;
            int flashFrame = 0;
            if (phase == 5) {
                // Only phase 5 animates the wheel and flash strips; every other phase shows frame
                // 0 of both.
                wheelFrame = spinFrames[frameIndex];
                flashFrame = flashFrames[frameIndex];
            }

            // The wheel is a single 95 by 190 cell, drawn once to the left of textX and again with
            // transform 2 starting at textX; wheelFrame picks the cell column.
            g.drawRegion(images[0], wheelFrame * 95, 0, 95, 190, 0, textX - 94, centerY - 94, 0);
            g.drawRegion(images[0], wheelFrame * 95, 0, 95, 190, 2, textX, centerY - 94, 0);
            g.drawRegion(images[1], 0, flashFrame * 99, 99, 99, 0, textX, centerY, 3);
            // Centre piece: phases 0 and 1 show the lower 33-pixel cell of images[4]; phase 2 runs
            // the step animation until stateTimer passes 23 and then stacks both cells; phases 3
            // to 5 show the upper cell.
            if (phase != 1 && phase != 0) {
                if (phase == 2) {
                    int y = centerY;
                    if (stateTimer <= 23) {
                        g.drawRegion(images[2], 0, stepFrames[frameIndex] * 33, 33, 33, 0, textX, y, 3);
                    } else {
                        g.drawRegion(images[4], 0, 33, 33, 33, 0, textX, centerY + 1, 3);
                        g.drawRegion(images[4], 0, 0, 33, 33, 0, textX, centerY, 3);
                    }
                } else {
                    g.drawRegion(images[4], 0, 0, 33, 33, 0, textX, centerY, 3);
                }
            } else {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, textX, centerY, 3);
            }

            if (phase != 5) {
                for (int i = 0; i < wheelItems.size(); ++i) {
                    InventoryItem item = (InventoryItem) wheelItems.get(i);
                    // Odd slots among the first sixteen get an extra frame sprite under their
                    // item.
                    if (i < 16 && i % 2 != 0) {
                        UiDraw.frameSprite.drawFrame(0, item.weight, item.slotIndex, 0, 3, g);
                    }

                    if (i == wheelOffset) {
                        ModelRef selectionRef;
                        if (selectionImage == null && (selectionRef = ImageCache.loadModel((short) 801, ImageCache.modelCache, (short) 23000)) != null) {
                            selectionImage = selectionRef.model;
                        }

                        if (selectionImage != null) {
                            g.drawRegion(selectionImage, 0, 0, 27, 27, 0, item.weight, item.slotIndex, 3);
                        }
                    }

                    if (collectedMarks != null && collectedMarks[i] == 1) {
                        g.drawRegion(images[3], 0, 0, 33, 33, 0, item.weight, item.slotIndex, 3);
                    } else {
                        item.drawWithLevelDefault(g, item.weight, item.slotIndex, 24, (byte) 0);
                    }
                }
            }

            if (phase == 5) {
                g.drawRegion(images[2], 0, stepFrames[frameIndex] * 33, 33, 33, 0, textX, centerY, 3);
                // The selection image at the centre blinks, drawn only on even frameIndex values.
                if (frameIndex % 2 == 0) {
                    ModelRef selectionRef;
                    if (selectionImage == null && (selectionRef = ImageCache.loadModel((short) 801, ImageCache.modelCache, (short) 23000)) != null) {
                        selectionImage = selectionRef.model;
                    }

                    if (selectionImage != null) {
                        g.drawImage(selectionImage, textX, centerY, 3);
                    }
                }

                ((InventoryItem) wheelItems.get(wheelOffset)).drawWithLevelDefault(g, textX, centerY, 24, (byte) 0);
            }

        }
    }

    public final void advanceState() {
        ++stateTimer;
        // Phase 1 is entered from selectSlot. At tick 5 an effect flies from the pressed spin
        // button to the wheel centre, and at tick 33 phase 2 starts with stateTimer -10, giving
        // ten quiet ticks. With no slots left it skips to phase 4 at stateTimer 20, which is
        // already past the 15-tick wait there.
        if (phase == 1) {
            if (remainingSlots <= 0) {
                phase = 4;
                stateTimer = 20;
                return;
            }

            if (stateTimer == 5) {
                if (variant == 4) {
                    effects.add(GameScene2.createEffect((short) 78, 1, secondSpinButton.x, secondSpinButton.y, textX - 5, centerY - 5));
                } else {
                    effects.add(GameScene2.createEffect((short) 78, 2, spinButton.x, spinButton.y, textX - 5, centerY - 5));
                }
            }

            if (stateTimer == 33) {
                phase = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameScene2.createEffect((short) 53, 0, textX, centerY, textX, centerY));
            }

            if (stateTimer >= 100) {
                phase = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameScene2.createEffect((short) 53, 0, textX, centerY, textX, centerY));
            }
        } else if (phase == 2) {
            // frameIndex moves once per tick from stateTimer 0 on and stays on the last stepFrames
            // entry; at 30, phase 3 starts after a 5-tick pause.
            if (stateTimer >= 0) {
                ++frameIndex;
            }

            if (frameIndex >= stepFrames.length) {
                frameIndex = stepFrames.length - 1;
            }

            if (stateTimer >= 30) {
                phase = 3;
                stateTimer = -5;
                frameIndex = 0;
            }
        } else if (phase == 3) {
            // Phase 3 speeds up: the highlight steps at ticks 0 and 6, then at 12 and 16, then
            // every third tick from 21 to 99, before phase 4 begins.
            if (stateTimer >= 0) {
                if (stateTimer < 12) {
                    if (stateTimer % 6 == 0) {
                        advanceSlot();
                    }
                } else if (stateTimer < 20) {
                    if (stateTimer % 4 == 0) {
                        advanceSlot();
                    }
                } else if (stateTimer % 3 == 0) {
                    advanceSlot();
                }
            }

            if (stateTimer >= 100) {
                phase = 4;
                stateTimer = 0;
            }
        } else if (phase == 4) {
            // Phase 4 slows down, stepping at ticks 0, 4 and 8 and then every sixth tick from 12.
            // Once stateTimer exceeds 15, it stops on the first tick the highlight lands on
            // selectedSlot, which therefore must not be marked 1.
            if (stateTimer >= 0) {
                if (stateTimer < 10) {
                    if (stateTimer % 4 == 0) {
                        advanceSlot();
                    }
                } else if (stateTimer % 6 == 0) {
                    advanceSlot();
                }
            }

            if (stateTimer > 15 && wheelOffset == selectedSlot) {
                InventoryItem item = (InventoryItem) wheelItems.get(selectedSlot);
                effects.add(GameScene2.createEffect((short) 53, 0, item.weight, item.slotIndex, item.weight, item.slotIndex));
                phase = 5;
                effects.add(GameScene2.createEffect((short) 78, 1, item.weight, item.slotIndex, textX, centerY));
                stateTimer = 0;
            }

            if (frameIndex % 15 == 0) {
            }
        } else if (phase == 5) {
            // frameIndex starts at 0 from phase 3, advances every fourth tick and stops at the
            // last spinFrames entry, so the 70 ticks of this phase give at most 18 steps.
            if (stateTimer >= 0 && stateTimer % 4 == 0) {
                ++frameIndex;
            }

            if (frameIndex >= spinFrames.length) {
                frameIndex = spinFrames.length - 1;
            }

            if (stateTimer == 24) {
                effects.add(GameScene2.createEffect((short) 53, 0, textX, centerY, textX, centerY));
            }

            InventoryItem item;
            ModelRef sprite;
            // At tick 34 the prize is shown through addEffect as " x amount" with its sprite, but
            // only if the model is loaded; a scale still at -1 is computed first.
            if (stateTimer == 34 && (sprite = (item = (InventoryItem) wheelItems.get(selectedSlot)).getSprite()) != null && sprite.model != null) {
                if (sprite.scale == -1) {
                    sprite.updateScale();
                }

                addEffect(new StringBuffer(" x ").append(Hud.formatAmount(item.amount)).toString(), textX, centerY, (byte) 3, new ImageHolder2(sprite.model, sprite.scale), 0);
            }

            // At tick 70 the won slot is marked collected; if slots remain, the highlight moves
            // off it so it no longer rests on a marked slot.
            if (stateTimer == 70) {
                phase = 0;
                stateTimer = 0;
                if (selectedSlot >= 0 && selectedSlot < collectedMarks.length) {
                    collectedMarks[selectedSlot] = 1;
                }

                if (remainingSlots > 0) {
                    advanceSlot();
                }
            }
        }

        // Brings wheelOffset back into range after any of the steps above.
        if (wheelItems != null) {
            if (wheelOffset >= wheelItems.size()) {
                wheelOffset = 0;
            }

            if (wheelOffset < 0) {
                wheelOffset = wheelItems.size() - 1;
            }
        }

    }

    public final void setCollectedMarks(byte[] marks) {
        collectedMarks = marks;

        // Adds to remainingSlots rather than resetting it: marks {0, 1, 0} add 2.
        for (int i = 0; i < collectedMarks.length; ++i) {
            if (collectedMarks[i] == 0) {
                ++remainingSlots;
            }
        }

    }

    public final void selectSlot(byte slot) {
        // A new slot uses up one remaining slot and restarts the animation at phase 1, tick 0.
        if (selectedSlot != slot) {
            selectedSlot = slot;
            --remainingSlots;
            phase = 1;
            stateTimer = 0;
        }
    }

    // Moves to the next slot in the spin direction, skipping already collected ones
    private void advanceSlot() {
        do {
            // Wraps at both ends; the loop ends only on a slot whose mark is not 1, and it needs
            // collectedMarks to be set.
            wheelOffset += spinClockwise ? 1 : -1;
            if (wheelOffset >= wheelItems.size()) {
                wheelOffset = 0;
            }

            if (wheelOffset < 0) {
                wheelOffset = wheelItems.size() - 1;
            }
        } while (collectedMarks[wheelOffset] == 1);

    }

    public final int getBonusValue() {
        // The unit of type 4 with id 441 is cached and looked up again only when bonusDirty is
        // set. If no unit matches, the value is 0 and the scan repeats on the next call.
        if (bonusItem == null || bonusDirty) {
            bonusItem = null;
            bonusDirty = false;
            for (int i = 0; i < Player.units.size(); ++i) {
                InventoryItem unit;
                if ((unit = (InventoryItem) Player.units.get(i)).type == 4 && unit.id == 441) {
                    bonusItem = unit;
                    break;
                }
            }
        }

        return bonusItem != null ? bonusItem.quantity : 0;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        ClassTracker.mark(126);
        initStatics();
    }

    public static void clears() {
        // Clearing the static images makes the next instance fetch them from the cache again.
        instance = null;
        selectionImage = null;
        headerImage = null;
    }
}
