/*
 * Runs an animated prize wheel whose cursor steps around a ring of item cells. A button press
 * sends a byte and flips the spin direction, and setSelected names the cell the cursor must stop
 * on. updateState, called once per tick, then walks a timer-driven state machine: 1 sends an
 * effect from the pressed button, 2 animates the hub, 3 speeds the cursor up, 4 slows it until it
 * lands on the target, and 5 reveals the prize before returning to 0. paintWheel draws the ring,
 * hub and cursor from the same state and frameIndex. loadCollected supplies one flag per cell,
 * which advanceCell reads before every move.
 */
package game21;

public final class WheelScreen extends LuckyWheelScreen {
    public static WheelScreen instance84;
    private Widget spinButton;
    /**
     * -1 means no target, so the first setSelected with any cell index is accepted.
     */
    private byte targetIndex = -1;
    private boolean clockwise = false;
    private static SpriteImage pointerImage;
    private static SpriteImage counterImage;
    /**
     * One flag per wheel cell; 1 marks a cell already won, which advanceCell skips and paintWheel
     * covers with images[3].
     */
    private byte[] collected;
    public String title = "";
    /**
     * Count of uncollected cells still to spin for; loadCollected adds to it and each new target
     * takes one away.
     */
    private int remainingSpins = 0;
    /**
     * Cached inventory item whose count paintWheel shows; see getPrizeValue.
     */
    private Item prizeItem;

    public WheelScreen() {
        panelWidth43 = 280;
        panelHeight41 = 230;
        // Panel height is clamped to the screen; at full size each row is (230-25)/5+5 = 46 px.
        if (panelHeight41 > GameCanvas.screenHeight) {
            panelHeight41 = GameCanvas.screenHeight;
        }
        panelX = GameCanvas.centerX - panelWidth43 / 2;
        panelY = GameCanvas.centerY - panelHeight41 / 2;
        wheelX = panelX + 110;
        wheelY = panelY + panelHeight41 / 2 + 6;
        rowHeight = (panelHeight41 - 25) / 5 + 5;
        labelX = panelX + panelWidth43 - 50;
        labelY = panelY + 22 + rowHeight;
        images = null;
        loadImages();
        exitButton = new Widget(TextResources.CloseLabel, -1, this);
        spinButton = new Widget("", 1, 4, this);
        centerButton3 = new Widget("", 1, 3, this);
        spinButton.configure(labelX, labelY + rowHeight + 30, lucky8Image, "");
        centerButton3.configure(labelX, labelY + (rowHeight << 1) + 25, lucky6Image, "");
        buttons = new ObjectList();
        buttons.add(spinButton);
        buttons.add(centerButton3);
        buttons.add(exitButton);
        if (MainCanvas.hasPointerEvents) {
            // With pointer input the close button is pinned to the panel's top-right, at most
            // screenWidth-9; otherwise the panel renderer places it and focus starts there.
            int exitX = panelX + panelWidth43 - 13;
            int maxExitX = GameCanvas.screenWidth - 9;
            if (exitX > maxExitX) {
                exitX = maxExitX;
            }
            exitButton.configure(exitX, panelY + 13, CardPanel.titleFont, "");
        } else {
            PanelRenderer.positionComponent(exitButton, 2);
            focusWidget = exitButton;
            selectedButton = 1;
            centerButton3.autoFrame = true;
        }
        checkFreeSpin();
        items = null;
        clockwise = false;
    }

    public final void onRelease(int action, int data) {
        switch (action) {
            case -1:
                if (previous != null) {
                    previous.enter(previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                break;
            case 1:
                MessageSender.getInstance().sendByteCode77((byte) data);
                // Each press reverses the direction advanceCell moves the cursor. Data 4 sets
                // bonusFlag 4, which makes the state-1 effect start from spinButton; any other
                // data starts it from centerButton3.
                clockwise = !clockwise;
                if (data == 4) {
                    bonusFlag = 4;
                } else {
                    bonusFlag = 3;
                }
                break;
        }
    }

    public final void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); i++) {
            Item item = (Item) wheelItems.get(i);
            if (i < 16) {
                // Sixteen cells on a ring of radius 66 at i*360/16 integer degrees (22 for i = 1,
                // 45 for i = 2); cos and sin are divided by 1000 as thousandths.
                item.index = wheelX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16)) * 66 / 1000;
                item.rank = wheelY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16)) * 66 / 1000;
                continue;
            }
            // Any cell past the sixteenth goes on an inner ring of radius 32 at 30 + i*60 degrees.
            item.index = wheelX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            item.rank = wheelY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
        }
    }

    public final void loadImages() {
        if (images == null) {
            images = new SpriteImage[6];
            for (int i = 0; i < images.length; i++) {
                // All six slots are loaded here, so images[5] needs no later fill.
                images[i] = SpriteImage.loadFromResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/oc_sen.png"), 28, 27);
            lucky6Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky7.png"), 40, 42);
        }
    }

    public final void paint(Painter painter) {
        // The previous screen is painted first so this panel appears over it; the framed panel is
        // skipped on small screens.
        if (previous != null) {
            previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        if (!MainCanvas.smallScreen) {
            PanelRenderer.drawFramedPanel(painter, panelX, panelY, panelWidth43, panelHeight41, 0);
        }
        PanelRenderer.drawOutlinedText(painter, title, GameCanvas.centerX, panelY - 20, 2, 6, 5);
        paintWheel(painter);
        for (int i = 0; i < buttons.size(); i++) {
            Widget widget;
            (widget = (Widget) buttons.get(i)).draw(painter, widget.posX, widget.posY);
        }
        CardPanel.drawSidebar(painter, GameCanvas.screenWidth - 78, 4 + BattleScreen.hudOffset, false);
        paintEffects(painter);
    }

    public final void paintWheel(Painter painter) {
        // Without images the call only loads them and draws nothing this frame.
        if (images == null) {
            loadImages();
            return;
        }
        ImageRef imageRef;
        // The counter backdrop is fetched lazily from the sprite cache into a static field,
        // retried each frame until the cache returns it.
        if (counterImage == null && (imageRef = SpriteCache.getImage((short) 800, SpriteCache.group, (short) 23000)) != null) {
            counterImage = imageRef.image;
        }
        if (counterImage != null) {
            painter.drawImage(counterImage, labelX, labelY, 3);
        }
        PanelRenderer.drawEmbossedText(painter, new StringBuffer().append(getPrizeValue()).toString(), labelX + 1, labelY + 13, 2, 5);
        // While spinning, the hub shows three neighbouring cells 14 px apart, the previous one
        // below and the next above; indices wrap once, so with 16 items and wheelOffset 0 it shows
        // 15, 0 and 1.
        if ((state == 3 || state == 4) && wheelItems != null) {
            for (int i = -1; i < 2; i++) {
                int wheelIndex;
                int itemCount = wheelItems.size();
                if ((wheelIndex = wheelOffset + i) < 0) {
                    wheelIndex = itemCount + wheelIndex;
                } else if (wheelIndex >= itemCount) {
                    wheelIndex -= itemCount;
                }
                ((Item) wheelItems.get(wheelIndex)).drawWithCount(painter, wheelX, wheelY + -i * 14, 24, (byte) 0);
            }
        }
        int symbolCol = 0;
        int symbolRow = 0;
        // During the reveal the two background images take their frame from symbolX and symbolY;
        // otherwise column and row stay 0.
        if (state == 5) {
            symbolCol = symbolX[frameIndex];
            symbolRow = symbolY[frameIndex];
        }
        painter.drawRegion(images[0], symbolCol * 95, 0, 95, 190, 0, wheelX - 94, wheelY - 94, 0);
        // The right half reuses the left half's 95x190 region, drawn with transform 2.
        painter.drawRegion(images[0], symbolCol * 95, 0, 95, 190, 2, wheelX, wheelY - 94, 0);
        painter.drawRegion(images[1], 0, symbolRow * 99, 99, 99, 0, wheelX, wheelY, 3);
        // States 0 and 1 show the lower 33 px frame of images[4]. State 2 plays centerFrames while
        // stateTimer is at most 23, then shows both frames, one a pixel lower. Later states show
        // the upper frame.
        if (state == 1 || state == 0) {
            painter.drawRegion(images[4], 0, 33, 33, 33, 0, wheelX, wheelY, 3);
        } else if (state == 2) {
            if (stateTimer <= 23) {
                painter.drawRegion(images[2], 0, centerFrames[frameIndex] * 33, 33, 33, 0, wheelX, wheelY, 3);
            } else {
                painter.drawRegion(images[4], 0, 33, 33, 33, 0, wheelX, wheelY + 1, 3);
                painter.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
            }
        } else {
            painter.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
        }
        if (state != 5) {
            for (int i = 0; i < wheelItems.size(); i++) {
                Item item;
                item = (Item) wheelItems.get(i);
                // Odd cells among the first sixteen get a backdrop texture, and the pointer sprite
                // marks the cursor cell.
                if (i < 16 && i % 2 != 0) {
                    PanelRenderer.spareTexture101.drawTexture(0, item.index, item.rank, 0, 3, painter);
                }
                if (i == wheelOffset) {
                    if (pointerImage == null) {
                        ImageRef imageRef1;
                        if ((imageRef1 = SpriteCache.getImage((short) 801, SpriteCache.group, (short) 23000)) != null) {
                            pointerImage = imageRef1.image;
                        }
                    }
                    if (pointerImage != null) {
                        painter.drawRegion(pointerImage, 0, 0, 27, 27, 0, item.index, item.rank, 3);
                    }
                }
                // Won cells show images[3] instead of their item.
                if (collected != null && collected[i] == 1) {
                    painter.drawRegion(images[3], 0, 0, 33, 33, 0, item.index, item.rank, 3);
                } else {
                    item.drawWithCount(painter, item.index, item.rank, 24, (byte) 0);
                }
            }
        }
        if (state == 5) {
            painter.drawRegion(images[2], 0, centerFrames[frameIndex] * 33, 33, 33, 0, wheelX, wheelY, 3);
            // The pointer blinks on even frames over the revealed item at the hub.
            if (frameIndex % 2 == 0) {
                if (pointerImage == null) {
                    ImageRef imageRef1;
                    if ((imageRef1 = SpriteCache.getImage((short) 801, SpriteCache.group, (short) 23000)) != null) {
                        pointerImage = imageRef1.image;
                    }
                }
                if (pointerImage != null) {
                    painter.drawImage(pointerImage, wheelX, wheelY, 3);
                }
            }
            ((Item) wheelItems.get(wheelOffset)).drawWithCount(painter, wheelX, wheelY, 24, (byte) 0);
        }
    }

    public final void updateState() {
        // Many transitions set stateTimer negative so the next phase starts after a delay: state 2
        // waits 10 ticks and state 3 waits 5.
        stateTimer++;
        ImageRef imageRef;
        Item item;
        if (state == 1) {
            // With no spins left, the animation jumps straight to the slowing phase with
            // stateTimer 20, past its quicker steps.
            if (remainingSpins <= 0) {
                state = 4;
                stateTimer = 20;
                return;
            }
            // At tick 5 a travelling effect runs from the pressed button to the hub.
            if (stateTimer == 5) {
                if (bonusFlag == 4) {
                    effects.add(BattleScreen.createEffect((short) 78, 1, spinButton.posX, spinButton.posY, wheelX - 5, wheelY - 5));
                } else {
                    effects.add(BattleScreen.createEffect((short) 78, 2, centerButton3.posX, centerButton3.posY, wheelX - 5, wheelY - 5));
                }
            }
            if (stateTimer == 33) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
            }
            if (stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
            }
        } else if (state == 2) {
            // frameIndex advances each tick from 0 and holds at the last centerFrames entry; at 30
            // the cursor phase begins.
            if (stateTimer >= 0) {
                frameIndex++;
            }
            if (frameIndex >= centerFrames.length) {
                frameIndex = centerFrames.length - 1;
            }
            if (stateTimer >= 30) {
                state = 3;
                stateTimer = -5;
                frameIndex = 0;
            }
        } else if (state == 3) {
            // The cursor accelerates: one step every 6 ticks before tick 12, every 4 before 20,
            // then every 3, until tick 100.
            if (stateTimer >= 0) {
                if (stateTimer < 12) {
                    if (stateTimer % 6 == 0) {
                        advanceCell();
                    }
                } else if (stateTimer < 20) {
                    if (stateTimer % 4 == 0) {
                        advanceCell();
                    }
                } else if (stateTimer % 3 == 0) {
                    advanceCell();
                }
            }
            if (stateTimer >= 100) {
                state = 4;
                stateTimer = 0;
            }
        } else if (state == 4) {
            // The cursor decelerates: every 4 ticks for the first 10, then every 6; after tick 15
            // the reveal starts as soon as the cursor lies on targetIndex.
            if (stateTimer >= 0) {
                if (stateTimer < 10) {
                    if (stateTimer % 4 == 0) {
                        advanceCell();
                    }
                } else if (stateTimer % 6 == 0) {
                    advanceCell();
                }
            }
            if (stateTimer > 15 && wheelOffset == targetIndex) {
                item = (Item) wheelItems.get(targetIndex);
                effects.add(BattleScreen.createEffect((short) 53, 0, item.index, item.rank, item.index, item.rank));
                state = 5;
                effects.add(BattleScreen.createEffect((short) 78, 1, item.index, item.rank, wheelX, wheelY));
                stateTimer = 0;
            }
            if (frameIndex % 15 == 0) {
            }
        } else if (state == 5) {
            // The reveal advances frameIndex every 4 ticks, capped at the last symbolX entry.
            if (stateTimer >= 0 && stateTimer % 4 == 0) {
                frameIndex++;
            }
            if (frameIndex >= symbolX.length) {
                frameIndex = symbolX.length - 1;
            }
            if (stateTimer == 24) {
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
            }
            // At tick 34 a " x count" label with the target item's sprite is added at the hub; the
            // sprite's scaled copy is refreshed first while its scale is still -1.
            if (stateTimer == 34 && (imageRef = (item = (Item) wheelItems.get(targetIndex)).getSprite()) != null && imageRef.image != null) {
                if (imageRef.scale == -1) {
                    imageRef.refreshScaled();
                }
                addEffect(new StringBuffer(" x ").append(Hud.formatNumber(item.stackSize)).toString(), wheelX, wheelY, (byte) 3, new AnimatedSprite(imageRef.image, imageRef.scale), 0);
            }
            // At tick 70 the target is marked won and the state returns to 0; if spins remain, the
            // cursor steps off that now-collected cell to the next uncollected one.
            if (stateTimer == 70) {
                state = 0;
                stateTimer = 0;
                if (targetIndex >= 0 && targetIndex < collected.length) {
                    collected[targetIndex] = 1;
                }
                if (remainingSpins > 0) {
                    advanceCell();
                }
            }
        }
        // Wraps wheelOffset back into range after any change this tick.
        if (wheelItems != null) {
            if (wheelOffset >= wheelItems.size()) {
                wheelOffset = 0;
            }
            if (wheelOffset < 0) {
                wheelOffset = wheelItems.size() - 1;
            }
        }
    }

    public final void loadCollected(byte[] flags) {
        // The given array itself is kept. remainingSpins grows by its count of zero flags without
        // being reset first, so flags {0,1,0} add 2.
        collected = flags;
        for (int i = 0; i < collected.length; i++) {
            if (collected[i] == 0) {
                remainingSpins++;
            }
        }
    }

    public final void setSelected(byte index) {
        // A repeat of the current target is ignored, so the same result never takes a second spin
        // off the count or restarts the animation.
        if (targetIndex == index) {
            return;
        }
        targetIndex = index;
        remainingSpins--;
        state = 1;
        stateTimer = 0;
    }

    // Moves the cursor one cell in the spin direction, skipping cells already collected
    private void advanceCell() {
        do {
            wheelOffset += clockwise ? 1 : -1;
            if (wheelOffset >= wheelItems.size()) {
                wheelOffset = 0;
            }
            if (wheelOffset < 0) {
                wheelOffset = wheelItems.size() - 1;
            }
        } while (collected[wheelOffset] == 1);
    }

    public final int getPrizeValue() {
        // The item with type 4 and id 441 is looked up in PlayerUnit.allEntities and cached, and a
        // set prizeDirty forces a new search. prizeDirty is cleared only on a match, so while none
        // exists every call rescans and returns 0.
        if (prizeItem == null || prizeDirty) {
            prizeItem = null;
            for (int i = 0; i < PlayerUnit.allEntities.size(); i++) {
                Item item;
                if ((item = (Item) PlayerUnit.allEntities.get(i)).type == 4 && item.id == 441) {
                    prizeItem = item;
                    prizeDirty = false;
                    break;
                }
            }
        }
        if (prizeItem != null) {
            return prizeItem.count;
        }
        return 0;
    }

    public static void initHook() {}

    static {
        Static.regClass(134);cinitclone();
    }

    public static void cinitclone() {
        Loader.loadClass(126);
        initHook();
    }

    /**
     * The static sprites are dropped with the instance, so the next wheel fetches them again from
     * the cache.
     */
    public static void clears() {
        instance84 = null;
        pointerImage = null;
        counterImage = null;
    }
}
