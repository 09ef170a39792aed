/*
 * Shows a board of badge slots for one style, counts how many of each badge are earned, and plays
 * a celebration once every slot is full. setSlots must run first: it stores the slot table, sizes
 * the board, resets the counts and builds the close, decoration and exchange buttons. applyCounts
 * then fills the counts from incoming data and sets active. renderWidgets and reset read active to
 * choose which slots to draw and whether to spawn and draw particles. The static activeStyle,
 * shared by every instance, decides whether a board gets the tiled frame or the plain backdrop.
 */
package game12;

public final class ProgressBoardMenu extends PopupDialog {

    // Style id that is drawn with the plain backdrop
    private static byte activeStyle;

    // Current board style id
    private byte style = 0;

    // Badge slot definitions
    private short[][] slots;

    // Per-slot earned badge counts
    private byte[] counts;

    // Action buttons (codes 0 and 1)
    private MenuEntry prevButton;
    /**
     * In touch mode nextButton sits at the bottom left and prevButton at the bottom right; without
     * touch they become the right and left soft keys.
     */
    private MenuEntry nextButton;

    // Whether every slot is complete
    private boolean active = false;

    // Celebration particle list
    private ObjectList particles = new ObjectList();

    static {
        // Class setup runs cinitclone, which sets activeStyle to 4 before any board is drawn.
        Static.regClass(5);
        cinitclone();
    }

    public static void resetDefaultStyle() {
        activeStyle = 4;
    }

    public static void cinitclone() {
        Loader.addValue(95);
        resetDefaultStyle();
    }

    public ProgressBoardMenu() {
    }

    /**
     * A board whose style is not activeStyle gets the tiled frame; the no-argument constructor
     * leaves style at 0.
     */
    public ProgressBoardMenu(byte styleId) {
        style = styleId;
    }

    /**
     * Sets up the progress board with new style slots and resets the progress
     * counters.
     */
    public final void setSlots(short[][] slots) {
        width = 220;
        height = 200;
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2;
        // Each slot row is read by index: 0 is the sprite id matched by applyCounts, 1 the frame
        // count, 2 and 3 the offset from the board centre, 4 the last drawRegion argument, 5 the
        // target count (negative means the slot is shown only when the board is complete), and 6
        // and 7 the offset of the count text.
        this.slots = slots;
        buttons.clear();
        // counts starts at zero for every slot, so a fresh board shows every positive target as
        // unmet until applyCounts runs.
        counts = new byte[this.slots.length];
        prevButton = new MenuEntry(
                GameStrings.decorationLabel, 0, this);
        nextButton = new MenuEntry(
                GameStrings.exchangeLabel, 1, this);
        mainButton = new MenuEntry(
                GameStrings.closeLabel, -1, this);
        // With touch, the close button goes to the top-right corner and all three buttons join the
        // list. Without touch none are added; they are bound to the centre, left and right soft
        // keys instead.
        if (MainCanvas.touchEnabled) {
            mainButton.configure(x + width - 13,
                    y + 11, ItemSlotPanel.fontSmall, "");
            buttons.add(mainButton);
            if (nextButton != null) {
                nextButton.configure(
                        MainCanvas.itemHeight - 3,
                        GameScreen.screenHeight
                                - MenuEntry.defaultBoxHeight
                                        / 2
                                + 2,
                        null, nextButton.label);
                buttons.add(nextButton);
            }
            if (prevButton != null) {
                prevButton.configure(
                        GameScreen.screenWidth
                                - MainCanvas.itemHeight
                                + 3,
                        GameScreen.screenHeight
                                - MenuEntry.defaultBoxHeight
                                        / 2
                                + 2,
                        null, prevButton.label);
                buttons.add(prevButton);
            }
            lowerButton = mainButton;
            topButton = nextButton;
            lowerAltButton = prevButton;
        } else {
            leftButton = prevButton;
            rightButton = nextButton;
            centreButton = mainButton;
        }
        // Particles and the active flag are cleared so that a reused board does not keep the
        // previous celebration.
        particles.clear();
        active = false;
    }

    /**
     * Handles the close button and the two action buttons.
     */
    public final void onRelease(int actionId,
            int param) {
        // Code -1 closes the board; codes 0 and 1 send the style and keep the board open.
        switch (actionId) {
            case -1:
                MainCanvas.closeMenu();
                return;
            case 0:
                // 0 = decoration action
                MessageSender.getInstance()
                        .sendBytePairC(
                                style, (byte) 0);
                return;
            case 1:
                // 1 = exchange action
                MessageSender.getInstance()
                        .sendBytePairC(
                                style, (byte) 1);
                return;
        }
    }

    /**
     * Renders the progress board background with styled borders and
     * individual badge slots showing earned/unearned states.
     */
    public final void renderWidgets(
            CanvasPainter g) {
        int i;
        MainCanvas.renderFrame(g);
        int i2 = y + height / 2;
        int i3 = x + width / 2;
        // A style different from activeStyle gets two nested tiled frames; a matching style gets
        // only drawBackdrop.
        if (style != activeStyle) {
            g.translate(x, y);
            // The outer frame uses 25-pixel tiles, with edges running from 25 up to width - 25.
            // For width 220 the top and bottom each get seven tiles, at 25 through 175, and the
            // four corners are drawn last.
            i = width - 25;
            int i4 = height - 25;
            int i5 = 25;
            while (i5 < i) {
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[6],
                        i5, i4, 0);
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[1],
                        i5, 0, 0);
                i5 += 25;
            }
            int i6 = 25;
            while (i6 < i4) {
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[3],
                        0, i6, 0);
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[4],
                        i, i6, 0);
                i6 += 25;
            }
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[7],
                    i, i4, 0);
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[5],
                    0, i4, 0);
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[2],
                    i, 0, 0);
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[0],
                    0, 0, 0);
            // The interior is filled with 36-pixel tiles from 20 to width - 20 and height - 20,
            // clipped so the last partial tile stays inside the border.
            int i7 = width - 20;
            int i8 = height - 20;
            g.setClip(20, 20, i7 - 20, i8 - 20);
            int i9 = 20;
            while (i9 < i8) {
                int i10 = 20;
                while (i10 < i7) {
                    g.drawImage(
                            InterfaceRenderer.boardFrameImages[8],
                            i10, i9, 0);
                    i10 += 36;
                }
                i9 += 36;
            }
            // renderFrame runs between the two frames and the translation is applied again after
            // it, so the inner frame is also drawn in board coordinates.
            MainCanvas.renderFrame(g);
            g.translate(x, y);
            // The inner frame is inset by 25 and uses 40-pixel tiles; for width 220 its right edge
            // is at 155 and its top tiles sit at 65, 105 and 145.
            int i11 = width - 25 - 40;
            int i12 = height - 25 - 40;
            int i13 = 65;
            while (i13 < i11) {
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[15],
                        i13, i12, 0);
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[10],
                        i13, 25, 0);
                i13 += 40;
            }
            int i14 = 65;
            while (i14 < i12) {
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[12],
                        25, i14, 0);
                g.drawImage(
                        InterfaceRenderer.boardFrameImages[13],
                        i11, i14, 0);
                i14 += 40;
            }
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[16],
                    i11, i12, 0);
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[14],
                    25, i12, 0);
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[11],
                    i11, 25, 0);
            g.drawImage(
                    InterfaceRenderer.boardFrameImages[9],
                    25, 25, 0);
            // The translation is undone so that slots and buttons below use screen coordinates.
            g.translate(-x, -y);
        } else {
            // Plain backdrop for the default style
            drawBackdrop(g, x, y, width, height);
        }
        if (active) {
            for (i = 0; i < particles.size(); i++) {
                ((Animation) particles.get(i))
                        .paint(g);
            }
        }
        // Slots are drawn from last to first, so earlier rows end up on top; a slot whose lookup
        // returns null or has no sprite is skipped for this frame.
        for (i = slots.length - 1; i >= 0; i--) {
            SpriteHandle slotSprite;
            if ((slotSprite = SpriteCache.lookup(
                    slots[i][0],
                    SpriteCache.slotGroup,
                    (short) 9000)) == null
                    || slotSprite.sprite == null) {
                continue;
            }
            // When active, only slots with a negative target are drawn, animated by cycling
            // frameIndex over the frame count. When inactive, those slots are hidden and the rest
            // go through the branches below.
            if (active && slots[i][5] < 0) {
                int i15 = slotSprite.spriteHeight
                        / slots[i][1];
                g.drawRegion(slotSprite.sprite,
                        0,
                        (MainCanvas.frameIndex % slots[i][1])
                                * i15,
                        slotSprite.spriteWidth, i15,
                        0,
                        i3 + slots[i][2],
                        i2 + slots[i][3],
                        slots[i][4]);
            } else if (active || slots[i][5] < 0) {
                continue;
            } else if (slots[i][1] > 2) {
                int i16 = slotSprite.spriteHeight
                        / slots[i][1];
                g.drawRegion(slotSprite.sprite,
                        0,
                        (MainCanvas.frameIndex % slots[i][1])
                                * i16,
                        slotSprite.spriteWidth, i16,
                        0,
                        i3 + slots[i][2],
                        i2 + slots[i][3],
                        slots[i][4]);
            } else {
                // Frame height is the sprite height divided by the frame count, for example 64 / 2
                // = 32. One- and two-frame slots show frame 0, except that a two-frame slot whose
                // count equals its target shows frame 1.
                int i17 = slotSprite.spriteHeight
                        / slots[i][1];
                int i18 = 0;
                if (slots[i][1] == 2
                        && counts[i] == slots[i][5]) {
                    i18 = 1;
                }
                g.drawRegion(slotSprite.sprite,
                        0, i18 * i17,
                        slotSprite.spriteWidth, i17,
                        0,
                        i3 + slots[i][2],
                        i2 + slots[i][3],
                        slots[i][4]);
                // Count text appears only for targets above 1 that are not yet reached; count 1 of
                // target 3 shows 1/3.
                if (slots[i][5] > 1
                        && counts[i] < slots[i][5]) {
                    Fonts.bodyFont
                            .drawText(g,
                                    (new StringBuffer(
                                            String.valueOf(
                                                    counts[i])))
                                    .append("/")
                                    .append(slots[i][5])
                                    .toString(),
                                    i3
                                            + slots[i][2]
                                            + slots[i][6],
                                    i2
                                            + slots[i][3]
                                            + slots[i][7],
                                    2);
                }
            }
        }
        SpriteHandle decorSprite;
        // While active, sprite 192 from the overlay group is drawn twice, left and right of
        // centre, switching halves every two frames: frameIndex 0 and 1 show the top half, 2 and 3
        // the bottom half.
        if (active && (decorSprite = SpriteCache
                .lookup(
                        (short) 192,
                        SpriteCache.overlayGroup,
                        (short) 24000)) != null
                && decorSprite.sprite != null) {
            int i19 = decorSprite.spriteHeight / 2;
            g.drawRegion(decorSprite.sprite,
                    0,
                    (MainCanvas.frameIndex / 2 % 2)
                            * i19,
                    decorSprite.spriteWidth, i19,
                    0,
                    i3 - 71, i2 - 58, 3);
            g.drawRegion(decorSprite.sprite,
                    0,
                    (MainCanvas.frameIndex / 2 % 2)
                            * i19,
                    decorSprite.spriteWidth, i19,
                    0,
                    i3 + 70, i2 - 58, 3);
        }
        // Buttons are drawn after renderFrame, and then drawBase finishes the base popup.
        MainCanvas.renderFrame(g);
        if (buttons != null) {
            for (i = 0; i < buttons.size(); i++) {
                MenuEntry menuEntry;
                (menuEntry = (MenuEntry) buttons.get(i))
                        .draw(g,
                                menuEntry.x,
                                menuEntry.y);
            }
        }
        super.drawBase(g);
    }

    /**
     * Per-frame tick: spawns celebration particles while active and updates
     * them, dropping the finished ones.
     */
    public final void reset() {
        // On every sixth tick while active, nextInt(5) new particles are placed at random points
        // at least 50 pixels inside the board edges.
        super.reset();
        if (active && MainCanvas.tickCounter % 6 == 0) {
            int i = MathUtil
                    .nextInt(5);
            for (int i2 = 0; i2 < i; i2++) {
                int i3 = MathUtil.nextIntInRange(
                        x + 50,
                        x + width
                                - 50);
                int i4 = MathUtil.nextIntInRange(
                        y + 50,
                        y + height
                                - 50);
                particles.add(new Animation(i3,
                        i4));
            }
        }
        // Particles are ticked every frame, even when inactive. A paused particle is removed and
        // the index stepped back, so the element shifted into its place is not skipped.
        for (int i5 = 0; i5 < particles.size(); i5++) {
            Animation animation = (Animation) particles
                    .get(i5);
            SteeringAgent steeringAgent = animation;
            animation.tick();
            if (steeringAgent.paused) {
                particles.remove(steeringAgent);
                i5--;
            }
        }
    }

    /**
     * Sets the earned count of each slot matching the given ids and marks
     * the board active once every slot is full.
     */
    public final void applyCounts(short[] slotIds,
            byte[] counts2) {
        // An empty id list only clears active; the counts keep their last values.
        if (slotIds.length == 0) {
            active = false;
            return;
        }
        // Each incoming id is matched against every slot, so several slots may share one id. A
        // slot takes at most its target and the remainder carries on to the next matching slot:
        // ids [7] and counts [4] with two id-7 slots of targets 3 and 2 give 3 and 1. counts2 is
        // changed in place and must be at least as long as slotIds.
        for (int i = 0; i < slotIds.length; i++) {
            int i2 = 0;
            
            while (i2 < slots.length) {
                if (slots[i2][0] == slotIds[i]) {
                    if (counts2[i] > slots[i2][5]) {
                        counts[i2] = (byte) slots[i2][5];
                    } else {
                        counts[i2] = counts2[i];
                    }
                    counts2[i] -= counts[i2];
                }
                i2++;
            }
        }
        // The board is complete only if every count reaches its target; a slot with a negative
        // target is met by any count of zero or more.
        boolean complete = true;
        for (int i3 = 0; i3 < slots.length; i3++) {
            if (counts[i3] >= slots[i3][5]) {
                continue;
            }
            complete = false;
            break;
        }
        active = complete;
    }

    /**
     * Setting activeStyle to 0 makes style-0 boards use the plain backdrop until resetDefaultStyle
     * runs again.
     */
    public static void clears() {
        activeStyle = 0;
    }
}
