/*
 * Runs a spin-the-wheel panel on top of LuckyWheel. The constructor lays out the panel and two
 * buttons from the screen size. drawWidgets paints the parent menu, the panel, the wheel and the
 * held item each frame. tick advances a phase machine held in slotOffset (0 idle, 1 launch, 2 and
 * 3 spin, 4 reveal, then 0 again), with slotOffset3 counting frames inside a phase. Pressing the
 * spin button only sends a request carrying the potion's item id; the wheel images are static,
 * freed by clears and reloaded lazily.
 */
package unnamed;

public final class SpinScreen extends LuckyWheel {

    public static SpinScreen instance;

    /**
     * Badge drawn over the wheel centre; tick picks its frame through badgeFrame.
     */
    private Animation badge;

    /* huyhieu0..huyhieu2 wheel images. */
    private static GameImage wheelImages[];

    /**
     * Item whose quantity is printed on the wheel and whose id is sent on spin; paintWheel reads
     * potion.quantity, so potion must be set before the panel is painted.
     */
    public Item potion;
    public ItemDefinition candy;
    /**
     * Chooses the reward effect at frame 36 of phase 4: true plays the won item's sprite and is
     * then cleared, false plays the default effects.
     */
    public boolean pendingCandy = false;

    /* icon/anim of the won item. */
    private CachedImage candyIcon;
    private Animation candySprite;
    private int badgeFrame = 0;

    static {
        Static.regClass(136);
        cinitclone();
    }

    public SpinScreen() {
        // Panel width 280 and height 230, with the height capped at the screen height; slotCY and
        // slotCX hold the panel's left and top edges.
        slotOffset = 0;
        slotX = 280;
        slotY = 230;
        if (slotY > GameLoop.screenHeight) {
            slotY = GameLoop.screenHeight;
        }
        slotCY = GameLoop.centerX - slotX / 2;
        slotCX = GameLoop.centerY - slotY / 2;
        // The wheel centre sits 110 px in from the left edge and 6 px below the vertical middle.
        slotX2 = slotCY + 110;
        slotY2 = slotCX + slotY / 2 + 6;
        // With height 230 this gives (230-25)/5+5 = 46, so slotEX is left+230 and slotEY is
        // top+68.
        slotLoopDelay = (slotY - 25) / 5 + 5;
        slotEX = slotCY + slotX - 50;
        slotEY = slotCX + 22 + slotLoopDelay;
        // Must run before spinButton.configure below, which takes potionHitFX from it.
        loadImages();
        spinAgainButton = new Widget(TextResources.textClose, -1, this);
        spinButton = new Widget("", 1, this);
        // The spin button sits at slotEY + 46*5/2 = slotEY+115 for a full-height panel.
        spinButton.configure(slotEX + 1, slotEY + slotLoopDelay * 5 / 2, potionHitFX, "");
        slotButtons = new ObjectList();
        slotButtons.add(spinButton);
        slotButtons.add(spinAgainButton);
        if (MainCanvas.hasPointerEvents) {
            // Touch devices get a close button in the top-right corner, pulled back to at most
            // screenWidth-9 so it stays on screen.
            int rightCloseX = slotCY + slotX - 13;
            if (rightCloseX > GameLoop.screenWidth - 9) {
                rightCloseX = GameLoop.screenWidth - 9;
            }
            spinAgainButton.configure(rightCloseX, slotCX + 13, MenuPanel.imageSetA, "");
        } else {
            // Without pointer events, the close widget starts as the focused one (index 1 in
            // slotButtons).
            InterfaceRenderer.positionWidget(spinAgainButton, 2);
            activeWidget = spinAgainButton;
            selectedWidgetIndex = 1;
            spinButton.animated = true;
        }
    }

    /* handle events cho huyhieu */
    public final void onRelease(int i, int i1) {
        // Widget ids from the constructor: -1 is the close button and 1 is the spin button.
        switch (i) {
            default:
                break;

            case -1:
                if (parentMenu != null) {
                    // Closing returns to the parent menu when there is one, and otherwise to the
                    // chat panel.
                    parentMenu.activateFrom(parentMenu.parentMenu);
                } else {
                    MainCanvas.chatPanel.activate();
                }
                return;

            case 1:
                MessageSender.getInstance().sendTypedId((byte) 3, (byte) 1, potion.itemId);
                break;

        }
    }

    /* load cac image cho huyhieu */
    public final void loadImages() {
        // The wheel images are shared and load only once; the two animations are rebuilt on every
        // call.
        if (wheelImages == null) {
            wheelImages = new GameImage[3];
            for (int i = 0; i < wheelImages.length; i++) {
                wheelImages[i] = GameImage.loadScaled(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        potionHitFX = new Animation(GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
        badge = new Animation(GameImage.loadScaled("/interface/huyhieu3.png"), 12);
    }

    /* de ve widget cua huyhieu */
    public final void drawWidgets(Painter g) {
        if (parentMenu != null) {
            // The parent is painted first, so this panel is drawn over it.
            parentMenu.drawWidgets(g);
        }
        MainCanvas.translateView(g);
        InterfaceRenderer.drawPanelFrame(g, slotCY, slotCX, slotX, slotY, 0);
        InterfaceRenderer.drawTextOutline(g, TextResources.titleHuyHieuRound, GameLoop.centerX, slotCX - 20, 2, 6, 5);
        paintWheel(g);
        // Item slot centre: 46*3/2 = 69 px below slotEY, a 32×32 frame centred there.
        int c = slotEY + slotLoopDelay * 3 / 2;
        InterfaceRenderer.drawSlotFrame(g, slotEX - 16, c - 16, 32, 32, (byte) 1, 4);


        if (potion != null) {
            potion.draw(g, slotEX, c);
        }
        for (int i = 0; i < slotButtons.size(); i++) {
            Widget widget = (Widget) slotButtons.get(i);
            widget.draw(g, widget.x, widget.y);
        }
        MenuPanel.drawIcon(g, GameLoop.screenWidth - 78, 4 + GameWorld.offsetY, false);
        paintEffects(g);
    }

    public final void paintWheel(Painter g) {
        // After clears, the images are reloaded here and this frame's wheel is skipped.
        if (wheelImages == null) {
            loadImages();
            return;
        }
        g.drawImage(wheelImages[2], slotEX, slotEY, 3);
        new StringBuffer("numpotion quay ").append(potion.quantity);
        InterfaceRenderer.drawTextOutline(g, (new StringBuffer()).append(potion.quantity).toString(), slotEX + 1, slotEY + 13, 2, 5);
        Fonts.smallFont.drawString(g, "0", slotEX + 1, slotEY + 23, 2);
        int column = 0;
        int row = 0;
        // Only phase 3 animates the wheel strips; every other phase draws column 0 and row 0.
        if (slotOffset == 3) {
            column = columns[slotOffset2];
            row = rows[slotOffset2];
        }
        // The same 90×180 strip of the first image is drawn twice, the second copy with transform
        // 2 starting at slotX2, so the two halves meet at the wheel centre.
        g.drawRegion(wheelImages[0], column * 90, 0, 90, 180, 0, slotX2 - 89, slotY2 - 89, 0);
        g.drawRegion(wheelImages[0], column * 90, 0, 90, 180, 2, slotX2, slotY2 - 89, 0);
        g.drawRegion(wheelImages[1], 0, row * 105, 105, 105, 0, slotX2, slotY2, 3);
        badge.draw(badgeFrame, slotX2 + 3, slotY2 - 8, 0, 3, g);
    }

    /* per-frame update of the wheel animation */
    public final void tick() {
        if (candy != null) {
            // Looked up every tick, since the icon may not be ready yet.
            candyIcon = ItemDefinition.lookupIcon(candy.typeId);
        }
        if (candyIcon != null && candyIcon.image != null) {
            int l = GameImage.scaledWidth(candyIcon.image.image);
            // The sprite is built only once the image is at least twice as tall as wide; a 16×48
            // icon gives 24 ≥ 16 and square 16×16 frames.
            if (GameImage.scaledHeight(candyIcon.image.image) / 2 >= l) {
                candySprite = new Animation(candyIcon.image, l, l);
            }
        }
        // Incremented before the phase checks, so each phase sees counts starting one above the
        // value it was reset to.
        slotOffset3++;
        if (slotOffset == 0) {
            // Idle: badge frames 0 to 5 cycle, four ticks each.
            badgeFrame = (slotOffset3 / 4) % 6;
            return;
        }
        if (slotOffset == 1) {
            badgeFrame = 0;
            if (slotOffset3 == 5) {
                // At count 5 a type-78 effect flies from the spin button, or from lucky7Button
                // when variant is non-zero, to the wheel centre.
                if (variant == 0) {
                    effects.add(GameWorld.createEffect((short) 78, 1, spinButton.x, spinButton.y, slotX2 - 5, slotY2 - 5));
                } else {
                    effects.add(GameWorld.createEffect((short) 78, 2, lucky7Button.x, lucky7Button.y, slotX2 - 5, slotY2 - 5));
                }
            }
            if (slotOffset3 == 33) {
                slotOffset = 2;
                // Negative reset values give a delay: from -10, slotOffset2 advances only after
                // ten ticks.
                slotOffset3 = -10;
                slotOffset2 = 0;
                effects.add(GameWorld.createEffect((short) 53, 0, slotX2, slotY2, slotX2, slotY2));
                slotOffset4 = 0;
            }
            if (slotOffset3 >= 100) {
                slotOffset = 2;
                slotOffset3 = -10;
                slotOffset2 = 0;
                effects.add(GameWorld.createEffect((short) 53, 0, slotX2, slotY2, slotX2, slotY2));
                slotOffset4 = 0;
                return;
            }
        } else if (slotOffset == 2) {
            if (slotOffset3 >= 0) {
                slotOffset2++;
            }
            if (slotOffset2 >= sheetRows.length) {
                slotOffset2 = sheetRows.length - 1;
            }
            // Phase 2 lasts until the count reaches 10, then phase 3 starts with a 5-tick delay.
            if (slotOffset3 >= 10) {
                slotOffset = 3;
                slotOffset3 = -5;
                slotOffset2 = 0;
            }
            if (slotOffset3 >= 0) {
                int j = slotOffset4;
                if (slotOffset3 < 6) {
                    // Within counts 0 to 9, slotOffset4 steps at 0 and 5, then at 6 and 9.
                    if (slotOffset3 % 5 == 0) {
                        slotOffset4++;
                    }
                } else if (slotOffset3 < 16) {
                    if (slotOffset3 % 3 == 0) {
                        slotOffset4++;
                    }
                } else if (slotOffset3 % 2 == 0) {
                    slotOffset4++;
                }
                if (slotOffset4 != j) {
                    return;
                }
            }
        } else if (slotOffset == 3) {
            if (MainCanvas.frameCounter % 2 == 0) {
                // slotCursor moves on every second global frame and wraps to 0 at the end of
                // LuckyWheel.slots.
                slotCursor++;
            }
            if (LuckyWheel.slots != null && slotCursor >= LuckyWheel.slots.size()) {
                slotCursor = 0;
            }
            if (slotOffset3 >= 0) {
                slotOffset2++;
            }
            // Clamped, so the last column and row stay on screen until the count reaches 100.
            if (slotOffset2 >= columns.length) {
                slotOffset2 = columns.length - 1;
            }
            if (slotOffset3 >= 100) {
                slotOffset = 4;
                slotOffset3 = 0;
                return;
            }
        } else if (slotOffset == 4) {
            slotOffset4 = 0;
            if (slotOffset3 < 36) {
                // Counts 0 to 35 show badge frames 0 to 11, three ticks each.
                badgeFrame = slotOffset3 / 3;
            }
            if (slotOffset3 == 36) {
                GameScreen.visible = true;
                if (!pendingCandy) {
                    int k = 1;
                    // The first effect takes variant 3 when serverType is 1, and variant 1
                    // otherwise.
                    if (MainCanvas.serverType == 1) {
                        k = 3;
                    }
                    sendEffect((short) 79, k, slotX2 + 3, (slotY2 - 15) + 10, slotX2 + 3, (slotY2 - 15) + 10);
                    sendEffect((short) 77, 0, slotX2 + 3, (slotY2 - 15) + 10, slotX2 + 3, (slotY2 - 15) + 10);
                } else {
                    new StringBuffer("potionNhan cat ").append(candy.category2).append(" icon ").append(candy.typeId);
                    sendEffect((short) 53, 0, slotX2 + 3, slotY2 - 15, slotX2 + 3, slotY2 - 15);
                    addEffect("", slotX2 + 3, slotY2 - 15, (byte) 3, candySprite, 0);
                    pendingCandy = false;
                }
            }
            // The phase ends at count 100 and the wheel returns to idle.
            if (slotOffset3 == 100) {
                slotOffset = 0;
                slotOffset3 = 0;
            }
        }
    }

    private void sendEffect(short short0, int i, int j, int k, int l, int i1) {
        // Queued on the same effects list as GameWorld.createEffect, with fixed byte 0 and null as
        // the last two arguments.
        ActorBehavior actorbehavior = new ActorBehavior(short0, (byte) i, j, k, l, i1, (byte) 0, null);
        effects.add(actorbehavior);
    }

    public static void onStaticInit() {}

    /**
     * Runs from the static block once, when the class initialises.
     */
    public static void cinitclone() {
        InitTracker.register(55);
        onStaticInit();
    }

    /**
     * Drops the shared instance and wheel images; paintWheel reloads the images on its next call.
     */
    public static void clears() {
        instance = null;
        wheelImages = null;
    }
}
