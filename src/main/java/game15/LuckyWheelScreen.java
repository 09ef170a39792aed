/*
 * Shows a lucky-wheel panel and runs its spin animation. The constructor lays out a 260x215 panel
 * centred on the screen, loads the shared wheel images and the button sprites, and puts the
 * Lucky8, Lucky6, Lucky7 and close buttons into controls. On each frame, reset advances the
 * effects and calls updateSpin, which moves state through 1, 2, 3 and 4 and back to 0 using
 * stateTimer and frameIndex. paint then draws the screen beneath, the panel, drawWheel, the
 * buttons and the effects. Button releases reach onRelease, which sends a one-byte code through
 * Network; wheelItems, images and tokenDirty are static and shared by every instance.
 */
package game15;

/**
 * Lucky wheel screen.
 *
 * Spin states (state field):
 *   0 = idle, waiting for a button
 *   1 = effect from the chosen button towards the wheel
 *   2 = wheel items are hidden one after another
 *   3 = wheel rotating
 *   4 = prize menu shown, then back to 0
 *
 * Layout:
 *   The first 8 wheel items sit at 45 deg intervals, the rest at 60 deg intervals on an inner ring.
 *   3 action buttons on the right side: Lucky8, Lucky6, Lucky7
 */
public class LuckyWheelScreen extends BaseScreen {
    // Static fields
    public static LuckyWheelScreen instance;
    /**
     * Read by layoutWheel and drawWheel; in states 0 to 2 drawWheel reads it directly, so it has
     * to be set before paint reaches those states.
     */
    public static ObjectList wheelItems;  // ItemTemplates on wheel
    /**
     * Set and reused by getLuckyValue, so the inventory is scanned only when this is null or
     * tokenDirty is true.
     */
    private ItemTemplate luckyToken;  // cached inventory item holding the lucky value
    /**
     * Setting this true makes the next getLuckyValue call rescan the inventory; it is cleared only
     * when a token is found, or by resetStatics and clears.
     */
    public static boolean tokenDirty;
    /**
     * drawWheel uses index 0 for the wheel background halves, 1 for the overlay, 2 to 4 for the
     * centre indicator, and 5 behind the lucky value label.
     */
    public static Image2[] images;  // /interface/lucky0-5.png

    // Dialog area
    protected int originX;
    protected int originY;
    protected int width;            // 260
    protected int height;           // 215

    // Buttons/controls
    protected Button spinButton;    // close button (type=-1)
    private Button lucky8Button;    // type=1
    protected Button lucky6Button;  // type=2, selector=1
    protected Button lucky7Button;  // type=2, selector=2
    public ObjectList controls = new ObjectList();
    public ObjectList effects = new ObjectList((byte) 0);  // Steering effect objects
    public Projectile[] prizes;      // Prize items

    // Focus
    protected int selectedIndex = -1;      // index into controls: 0=Lucky8, 1=Lucky6, 2=Lucky7, 3=close, -1=none
    /**
     * Reset to 0 on entry to states 2 and 3, and clamped by updateSpin to the last entry of the
     * sequence in use, so lookups stay within bounds.
     */
    protected int frameIndex;                // animation frame counter

    // State
    public int state;
    /**
     * Raised in state 2 to hide wheel items from index 0 upward, and reset to 0 in state 4 so
     * every item shows again.
     */
    public int litCount;             // wheel items below this index are not drawn

    // Wheel params
    protected int centerX;         // wheel center X
    protected int centerY;         // wheel center Y
    protected int labelX;           // lucky value display X
    protected int labelY;           // lucky value display Y
    /**
     * Incremented at the top of every updateSpin call; the negative values set on entry to states
     * 2 and 3 give a few ticks of delay before frameIndex moves.
     */
    public int stateTimer;         // frame counter for state timing
    public int mode;                 // 0 = lucky6, otherwise lucky7
    /**
     * Index of the centre item drawn during state 3; it wraps back to 0 when it reaches
     * wheelItems.size().
     */
    protected int wheelOffset = 0;         // spin offset for wheel rotation
    /**
     * With height 215 this is (215 - 25) / 5 + 5 = 43 pixels.
     */
    protected int rowHeight;        // button spacing in rows
    protected Sprite lucky8Image;    // /interface/lucky8.png
    protected Sprite lucky6Image;    // /interface/lucky6.png
    protected Sprite lucky7Image;    // /interface/lucky7.png

    // Animation frames
    protected int[] stage2Frames;    // 38-entry sequence for state 2
    /**
     * Each entry is 0 or 1 and picks which 95-pixel-wide column of images[0] is drawn.
     */
    protected int[] spinFrames;      // 139-entry sequence for the wheel background in state 3
    /**
     * Each entry is 0 or 1 and picks which 99-pixel-high row of images[1] is drawn.
     */
    protected int[] finalFrames;     // 186-entry sequence for the wheel overlay in state 3


    static {
        Static.regClass(133);
        cinitclone();
    }

    /**
     * Clears the shared wheel list and the rescan flag but keeps images and instance, unlike
     * clears.
     */
    public static void resetStatics() {
        wheelItems = null;
        tokenDirty = false;
    }

    public static void cinitclone() {
        IntList.add(96);
        resetStatics();
    }

    public LuckyWheelScreen() {
        // Frame index sequences for the wheel animations
        stage2Frames = new int[38]; stage2Frames[5]=1; stage2Frames[6]=1; stage2Frames[12]=1; stage2Frames[13]=1; stage2Frames[17]=1; stage2Frames[18]=1; stage2Frames[19]=1; stage2Frames[22]=1; stage2Frames[23]=1;
        // The array length sets the clamp point for frameIndex in state 3, since updateSpin
        // compares frameIndex with spinFrames.length and not finalFrames.length.
        spinFrames = new int[139]; spinFrames[3]=1; spinFrames[4]=1; spinFrames[5]=1; spinFrames[8]=1; spinFrames[9]=1; spinFrames[12]=1; spinFrames[13]=1; spinFrames[16]=1; spinFrames[17]=1; spinFrames[20]=1; spinFrames[21]=1; spinFrames[24]=1; spinFrames[25]=1; spinFrames[29]=1; spinFrames[31]=1; spinFrames[33]=1; spinFrames[35]=1; spinFrames[37]=1; spinFrames[39]=1; spinFrames[41]=1; spinFrames[43]=1; spinFrames[45]=1; spinFrames[47]=1; spinFrames[49]=1; spinFrames[51]=1; spinFrames[53]=1; spinFrames[55]=1; spinFrames[57]=1; spinFrames[59]=1; spinFrames[61]=1; spinFrames[63]=1; spinFrames[65]=1; spinFrames[67]=1; spinFrames[69]=1; spinFrames[71]=1; spinFrames[73]=1; spinFrames[75]=1; spinFrames[77]=1; spinFrames[79]=1; spinFrames[81]=1; spinFrames[83]=1; spinFrames[85]=1; spinFrames[87]=1; spinFrames[89]=1; spinFrames[91]=1; spinFrames[93]=1; spinFrames[95]=1; spinFrames[97]=1; spinFrames[99]=1; spinFrames[101]=1; spinFrames[103]=1; spinFrames[105]=1; spinFrames[107]=1; spinFrames[109]=1; spinFrames[111]=1; spinFrames[113]=1; spinFrames[115]=1; spinFrames[117]=1; spinFrames[119]=1; spinFrames[121]=1; spinFrames[123]=1; spinFrames[125]=1; spinFrames[127]=1; spinFrames[129]=1; spinFrames[131]=1; spinFrames[133]=1; spinFrames[135]=1; spinFrames[137]=1;
        finalFrames = new int[186]; finalFrames[3]=1; finalFrames[4]=1; finalFrames[5]=1; finalFrames[8]=1; finalFrames[9]=1; finalFrames[12]=1; finalFrames[13]=1; finalFrames[16]=1; finalFrames[17]=1; finalFrames[20]=1; finalFrames[21]=1; finalFrames[24]=1; finalFrames[25]=1; finalFrames[28]=1; finalFrames[29]=1; finalFrames[32]=1; finalFrames[33]=1; finalFrames[36]=1; finalFrames[37]=1; finalFrames[40]=1; finalFrames[41]=1; finalFrames[44]=1; finalFrames[45]=1; finalFrames[48]=1; finalFrames[49]=1; finalFrames[52]=1; finalFrames[53]=1; finalFrames[56]=1; finalFrames[57]=1; finalFrames[60]=1; finalFrames[61]=1; finalFrames[64]=1; finalFrames[65]=1; finalFrames[68]=1; finalFrames[69]=1; finalFrames[72]=1; finalFrames[73]=1; finalFrames[76]=1; finalFrames[77]=1; finalFrames[80]=1; finalFrames[81]=1; finalFrames[84]=1; finalFrames[85]=1; finalFrames[88]=1; finalFrames[89]=1; finalFrames[92]=1; finalFrames[93]=1; finalFrames[96]=1; finalFrames[97]=1; finalFrames[100]=1; finalFrames[101]=1; finalFrames[104]=1; finalFrames[105]=1; finalFrames[108]=1; finalFrames[109]=1; finalFrames[112]=1; finalFrames[113]=1; finalFrames[116]=1; finalFrames[117]=1; finalFrames[120]=1; finalFrames[121]=1; finalFrames[124]=1; finalFrames[125]=1; finalFrames[128]=1; finalFrames[129]=1; finalFrames[132]=1; finalFrames[133]=1; finalFrames[136]=1; finalFrames[137]=1; finalFrames[140]=1; finalFrames[141]=1; finalFrames[144]=1; finalFrames[145]=1; finalFrames[148]=1; finalFrames[149]=1; finalFrames[152]=1; finalFrames[153]=1; finalFrames[156]=1; finalFrames[157]=1; finalFrames[160]=1; finalFrames[161]=1; finalFrames[164]=1; finalFrames[165]=1; finalFrames[168]=1; finalFrames[169]=1; finalFrames[172]=1; finalFrames[173]=1; finalFrames[176]=1; finalFrames[177]=1; finalFrames[180]=1; finalFrames[181]=1; finalFrames[184]=1; finalFrames[185]=1;

        litCount = 0;
        state = 0;        // starts idle

        width = 260;
        height = 215;

        // The panel is centred on the screen: originX = GameScreen2.centerX - 130 and originY =
        // GameScreen2.centerY - 107.
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2;
        // The wheel centre is 100 px from the panel's left edge and 119 px below its top (107 +
        // 12).
        centerX = originX + 100;
        centerY = originY + height / 2 + 12;  // wheel center slightly below panel center
        rowHeight = (height - 25) / 5 + 5;
        // The label sits at originX + 220, originY + 58 (15 + rowHeight 43); the three lucky
        // buttons are stacked below it.
        labelX = originX + width - 40;
        labelY = originY + 15 + rowHeight;

        // Clearing the static images makes loadImages reload all six pictures for each new screen.
        images = null;
        loadImages();
        // The ids -1, 1 and 2 match the cases in onRelease; Lucky6 and Lucky7 share id 2 and
        // differ only by the extra 1 or 2.
        spinButton = new Button(GameStrings.closeLabel, -1, this);
        lucky8Button = new Button("", 1, this);
        lucky6Button = new Button("", 2, 1, this);
        lucky7Button = new Button("", 2, 2, this);
        // With rowHeight 43 the buttons sit 48, 86 and 129 px below labelY, all at x = labelX.
        lucky8Button.configure(labelX, labelY + rowHeight + 5, lucky8Image, "");
        lucky6Button.configure(labelX, labelY + (rowHeight << 1), lucky6Image, "");
        lucky7Button.configure(labelX, labelY + (rowHeight * 3), lucky7Image, "");

        // The order here matters: handleKeys uses selectedIndex as an index into this list, so 0
        // is Lucky8, 1 is Lucky6, 2 is Lucky7 and 3 is close.
        controls = new ObjectList();
        controls.add(lucky8Button);
        controls.add(lucky6Button);
        controls.add(lucky7Button);
        controls.add(spinButton);

        if (GameMain.touchEnabled) {
            // On touch screens the close button goes to the panel's top-right corner, at originX +
            // 247, but never more right than screenWidth - 9.
            int spinX = originX + width - 13;
            { int _mx = GameScreen2.screenWidth - 9; if (spinX > _mx) spinX = _mx; }
            spinButton.configure(spinX, originY + 13, Widget.fontHeader, "");
        } else {
            // Without touch, keyboard focus starts on index 1 (Lucky6), and that button's animated
            // highlight is switched on to match.
            PanelRenderer.placeWidget(spinButton, 2);
            focusedButton = spinButton;
            selectedIndex = 1;
            lucky6Button.animated = true;
        }

        checkBonus();
        prizes = null;
    }

    public void onRelease(int buttonId, int value) {
        switch (buttonId) {
            case -1: // Close button
                // When another screen is linked as next, closing relinks through it; otherwise the
                // HUD resources are reinitialised.
                if (next != null) {
                    next.linkTo(next.next);
                    return;
                }
                GameMain.hud.initResources();
                return;
            case 1: // Lucky 8 - send server code 4
                Network.getInstance().sendByteTwelve((byte) 4);
                return;
            case 2: // Lucky 6 or Lucky 7 - send the button's selector
                // Lucky6 and Lucky7 codes are sent only while idle, so presses during a spin are
                // ignored; Lucky8 sends code 4 in any state.
                if (state == 0)
                    Network.getInstance().sendByteTwelve((byte) value);
                break;
            default:
                break;
        }
    }

    public static void checkBonus() {
        for (int idx = 0; idx < Player.inventory.size(); idx++) {
            ItemTemplate item = (ItemTemplate) Player.inventory.get(idx);
            if (item.type == 4 && item.typeId == 0) return;
        }
    }

    /**
     * Sets each item's draw position in defaultStyle (x) and weight (y). The first 8 sit at
     * 45-degree steps on a ring of radius 66, and the rest at 60-degree steps offset by 30 on a
     * ring of radius 32; the /1000 scales the MathUtil sine and cosine results.
     */
    public void layoutWheel() {
        for (int idx = 0; idx < wheelItems.size(); idx++) {
            ItemTemplate item = (ItemTemplate) wheelItems.get(idx);
            if (idx < 8) {
                int angle = MathUtil.normalizeAngle(idx * 360 / 8);
                item.defaultStyle = centerX + MathUtil.cos(angle) * 66 / 1000;
                item.weight = centerY + MathUtil.sin(angle) * 66 / 1000;
            } else {
                // For index 8 this gives 8 * 60 + 30 = 510, which normalizeAngle folds back into
                // range; index 9 gives 570.
                int angle = MathUtil.normalizeAngle(idx * 360 / 6 + 30);
                item.defaultStyle = centerX + MathUtil.cos(angle) * 32 / 1000 + 1;
                item.weight = centerY + MathUtil.sin(angle) * 32 / 1000;
            }
        }
    }

    /**
     * The screen below is painted first, so this panel is drawn over it; the framed window is left
     * out on small screens.
     */
    public void paint(Painter g) {
        if (next != null) next.paint(g);
        GameMain.applyCamera(g);
        if (!GameMain.smallScreen) {
            PanelRenderer.drawInfoWindow(g, originX, originY, width, height);
        }
        drawWheel(g);

        for (int ci = 0; ci < controls.size(); ci++) {
            Button btn = (Button) controls.get(ci);
            btn.drawAt(g, btn.posX, btn.posY);
        }
        drawEffects(g);
    }

    public void drawWheel(Painter g) {
        // When the images are missing, they are loaded and this frame's wheel drawing is skipped.
        if (images == null) { loadImages(); return; }
        // Lucky value display
        g.drawImage(images[5], labelX, labelY, 3);
        int luckyVal = getLuckyValue();
        PanelRenderer.drawTextOutline(g, new StringBuffer().append(luckyVal).toString(),
            labelX, labelY + 12, 2, 5);

        // Wheel items (ItemTemplate) - during spin only 3 visible
        if (state == 3 && wheelItems != null) {
            // Draws three items centred on wheelOffset, wrapping at both ends. With 10 items and
            // offset 0, i = -1 picks index 9, drawn at centerY + 14, and i = 1 picks index 1,
            // drawn at centerY - 14.
            for (int i = -1; i < 2; i++) {
                int idx = wheelOffset + i;
                int sz = wheelItems.size();
                if (idx < 0) idx = sz + idx;
                else if (idx >= sz) idx -= sz;
                ItemTemplate item = (ItemTemplate) wheelItems.get(idx);
                int y = centerY - i * 14;
                int drawMode = 24;
                item.drawSpriteDefault(g, centerX, y, drawMode, (byte)0);
            }
        }

        // Wheel background
        int frame = 0;
        // Outside state 3 both frame selectors stay 0, so the wheel is drawn still.
        int overlayFrame = 0;
        if (state == 3) {
            frame = spinFrames[frameIndex];
            overlayFrame = finalFrames[frameIndex];
        }
        // The background is two 95x190 slices: the left one ends at centerX, and the right one
        // reuses the same region with transform 2 and starts at centerX.
        g.drawRegion(images[0], frame * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
        g.drawRegion(images[0], frame * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
        g.drawRegion(images[1], 0, overlayFrame * 99, 99, 99, 0, centerX, centerY, 3);

        // Selection indicator
        if (state == 1 || state == 0) {
            g.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
        } else if (state == 2) {
            int y = centerY;
            // For the first 23 ticks of state 2 the indicator follows stage2Frames; after that
            // images[4] is drawn in two layers, the lower one offset 1 px down.
            if (stateTimer <= 23) {
                g.drawRegion(images[2], 0, stage2Frames[frameIndex] * 33, 33, 33, 0, centerX, y, 3);
            } else {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
        } else {
            g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
        }

        // Individual item icons on wheel (states 0, 1, 2)
        if (state == 0 || state == 1 || state == 2) {
            for (int idx = 0; idx < wheelItems.size(); idx++) {
                ItemTemplate item = (ItemTemplate) wheelItems.get(idx);
                if (idx >= litCount) {
                    item.drawSpriteDefault(g, item.defaultStyle, item.weight, 24, (byte)0);
                }
            }
        }
    }

    /**
     * Draws effects whose offsetX is non-negative or exactly -1; effects with any other negative
     * offsetX are skipped.
     */
    public final void drawEffects(Painter g) {
        for (int idx = 0; idx < effects.size(); idx++) {
            Steering eff = (Steering) effects.get(idx);
            if (eff.offsetX >= 0) {
                eff.draw(g);
            } else if (eff.offsetX == -1) {
                eff.draw(g);
            }
        }
    }

    /**
     * The six static images are loaded once and shared until images is cleared; the three button
     * sprites belong to each instance and are cut into 37x27 or 40x42 frames.
     */
    public void loadImages() {
        if (images == null) {
            images = new Image2[6];
            for (int i = 0; i < images.length; i++) {
                images[i] = Image2.loadResource(
                    new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new Sprite(Image2.loadResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new Sprite(Image2.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new Sprite(Image2.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    /**
       - update effects (Steering objects), dropping finished ones
       - state 1: at stateTimer==5, creates effect type 78 from the chosen button to the wheel
       - state 2: advance frameIndex up to the end of stage2Frames, hide wheel items one by one
       - state 3 (full spin): increment timer, increase wheel offset, if timer >= 100 -> state 4
       - state 4 (result): reset litCount=0, follow up with state 0 after 5 frames
    */
    public void reset() {
        // Each effect is advanced, and any that reports blocked is removed; idx is decremented
        // after a removal so the element that moves into that slot is not skipped.
        if (next != null) next.reset();
        for (int idx = 0; idx < effects.size(); idx++) {
            Steering eff = (Steering) effects.get(idx);
            eff.advance();
            if (eff.blocked) { effects.remove(eff); idx--; }
        }
        updateSpin();
    }

    /**
     * In state 1 the button effect starts at tick 5 and state 2 begins at tick 33. State 2 starts
     * at -10, hides items and moves to state 3 at tick 30. State 3 starts at -5 and moves to state
     * 4 at tick 100. State 4 opens the prize menu at tick 1 and returns to idle at tick 5.
     */
    public void updateSpin() {
        stateTimer++;
        if (state == 1) {
            if (stateTimer == 5) {
                // mode picks the source button; the effect flies from it to a point 5 px up and
                // left of the wheel centre.
                if (mode == 0) {
                    effects.add(GameScreen3.createEffect(
                        (short)78, 1, lucky6Button.posX, lucky6Button.posY, centerX - 5, centerY - 5));
                } else {
                    effects.add(GameScreen3.createEffect(
                        (short)78, 2, lucky7Button.posX, lucky7Button.posY, centerX - 5, centerY - 5));
                }
            }
            if (stateTimer == 33) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameScreen3.createEffect(
                    (short)53, 0, centerX, centerY, centerX, centerY));
                litCount = 0;
            }
            // Repeats the state-2 entry for a timer that is already past 33 without having
            // equalled it.
            if (stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(GameScreen3.createEffect(
                    (short)53, 0, centerX, centerY, centerX, centerY));
                litCount = 0;
                return;
            }
        } else if (state == 2) {
            if (stateTimer >= 0) frameIndex++;
            if (frameIndex >= stage2Frames.length) frameIndex = stage2Frames.length - 1;
            // Because stateTimer becomes -5 here, the litCount block below is skipped on this
            // call.
            if (stateTimer >= 30) {
                state = 3;
                stateTimer = -5;
                frameIndex = 0;
            }
            if (stateTimer >= 0) {
                int prevLit = litCount;
                // From tick 0 to 29, litCount rises at ticks 0 and 5, then 6, 9, 12 and 15, then
                // every even tick from 16 to 28, which is 2 + 4 + 7 = 13 items hidden.
                if (stateTimer < 6) {
                    if (stateTimer % 5 == 0) litCount++;
                } else if (stateTimer < 16) {
                    if (stateTimer % 3 == 0) litCount++;
                } else {
                    if (stateTimer % 2 == 0) litCount++;
                }
                if (litCount != prevLit) return;
            }
        } else if (state == 3) {
            // The wheel moves one item every other global frame, so it runs at half the frame
            // rate.
            if (GameMain.frameCounter % 2 == 0) wheelOffset++;
            if (wheelItems != null && wheelOffset >= wheelItems.size()) {
                wheelOffset = 0;
            }
            if (stateTimer >= 0) frameIndex++;
            if (frameIndex >= spinFrames.length) frameIndex = spinFrames.length - 1;
            // State 3 runs 105 updateSpin calls (from -5 to 100); frameIndex advances from tick 0
            // and stops at index 138.
            if (stateTimer >= 100) {
                state = 4;
                stateTimer = 0;
                return;
            }
        } else if (state == 4) {
            litCount = 0;
            if (stateTimer >= 5) {
                state = 0;
                stateTimer = 0;
            }
            // stateTimer is set to 0 on entry to state 4 and incremented first, so the prize menu
            // opens on the first state-4 call and shows the current prizes array.
            if (stateTimer == 1) {
            ItemMenu menu = new ItemMenu();
            menu.setup((byte)20, GameStrings.treasureLabel, "", prizes, (short)-1);
            GameMain.setPopup(menu);
            }
        }
    }

    public final void handleKeys() {
        boolean changed = false;
        // Direction 1 moves the selection toward 0 and direction 3 toward 2, so keys reach only
        // the three lucky buttons. From -1, direction 3 selects 0 and direction 1 leaves it at -1.
        if (GameMain.isDirectionHeld(1)) {
            if (selectedIndex > 0) selectedIndex--;
            GameMain.releaseDirection(1);
            changed = true;
        } else if (GameMain.isDirectionHeld(3)) {
            if (selectedIndex < 2) selectedIndex++;
            GameMain.releaseDirection(3);
            changed = true;
        }
        if (GameMain.keyState[5] && selectedIndex != -1) {
            GameMain.clearKeyStateAt(5);
            ((Button) controls.get(selectedIndex)).activate();
        }
        // Highlights are recomputed only after a move, so exactly the selected button is animated
        // afterwards.
        if (changed) {
            for (int i = 0; i < controls.size(); i++) {
                Button btn = (Button) controls.get(i);
                if (i == selectedIndex) btn.animated = true;
                else btn.animated = false;
            }
        }
        super.handleKeys();
    }

    public void updateHover() {
        // While a spin is running, button input and the base hover handling are both skipped.
        if (state != 0) return;
        if (controls != null) {
            for (int i = 0; i < controls.size(); i++) {
                ((Button) controls.get(i)).updateInput();
            }
        }
        super.updateHover();
    }

    /**
       - Find inventory ItemTemplate with type==4 and typeId==232
       - Cache it in luckyToken; if tokenDirty, rescan
       - Returns luckyToken.currentCount or 0
    */
    public int getLuckyValue() {
        // A cached token is reused until tokenDirty is set. A rescan drops the old token first;
        // if it finds nothing, tokenDirty stays true, so every call scans again.
        if (luckyToken == null || tokenDirty) {
            luckyToken = null;
            for (int i = 0; i < Player.inventory.size(); i++) {
                ItemTemplate item = (ItemTemplate) Player.inventory.get(i);
                if (item.type == 4 && item.typeId == 232) {
                    luckyToken = item;
                    tokenDirty = false;
                    break;
                }
            }
        }
        if (luckyToken != null) return luckyToken.currentCount;
        return 0;
    }

    /**
     * Keeps the given array; state 4 of updateSpin passes it to the prize menu.
     */
    public final void setPrizes(Projectile[] effects) {
        new StringBuffer().append("itemLucky ").append(effects.length).toString();
        prizes = null;
        prizes = effects;
    }

    /**
     * The new effect is appended when findFreeSlot returns the list size; otherwise it is added at
     * the returned index.
     */
    public final void addEffect(String text, int x, int y, byte lifetime, Sprite sprite, int tag) {
        FloatingItem eff = new FloatingItem(text, x, y, lifetime, sprite, tag);
        int idx = GameScreen3.findFreeSlot(effects);
        if (idx == effects.size()) effects.add(eff);
        else effects.add(eff, idx);
    }

    /**
     * Unlike resetStatics, this also drops the shared instance and images, so the next screen
     * loads the images again.
     */
    public static void clears() {
        instance = null; images = null; wheelItems = null; tokenDirty = false;
    }
}
