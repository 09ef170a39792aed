/*
 * Runs a lucky-wheel screen drawn as an overlay on the previous screen, with a prize counter,
 * three image buttons and a close button. The constructor lays out the panel around the canvas
 * centre and loads the images; tick then advances effects and calls updateState, which steps state
 * 1 → 2 → 3 → 4 → 0 using stateTimer and frameIndex. paintWheel reads that same state, frameIndex,
 * revealedCount and wheelOffset to choose what to draw, so painting and ticking share the fields.
 * When state 4 ends, the array given to setItems is shown in a ChoiceDialog. Button releases
 * arrive in onRelease and send a one-byte message.
 */
package game21;

public class LuckyWheelScreen extends BaseScreen {

    // State: 0 = idle, 1 = spinning, 2 = revealing items, 3 = slot animation, 4 = show result
    public int state;
    /**
     * Ticks spent in the current state; updateState sets it negative (-10, -5) so a state starts
     * with a pause before frameIndex moves.
     */
    public int stateTimer;
    protected int panelX;
    protected int panelY;
    protected int panelWidth43;
    protected int panelHeight41;
    protected Widget exitButton;
    private Widget leftButton6;
    protected Widget centerButton3;
    protected Widget rightButton6;

    protected AnimatedSprite lucky8Image;
    protected AnimatedSprite lucky6Image;
    protected AnimatedSprite lucky7Image;
    public ObjectList buttons = new ObjectList();
    /**
     * Wheel images loaded from /interface/lucky0.png to /interface/lucky5.png.
     */
    public static SpriteImage[] images;
    // Per-frame sprite rows for the reveal and slot animations
    protected int[] symbolRow;
    protected int[] symbolX;
    protected int[] symbolY;
    /**
     * Index into buttons for key navigation, kept in 0..2 by handleKeyPress; -1 means nothing is
     * selected yet.
     */
    protected int selectedButton = -1;
    /**
     * Index into symbolRow, symbolX and symbolY; updateState clamps it to the last entry of the
     * table in use.
     */
    protected int frameIndex;
    protected int wheelX;
    protected int wheelY;
    /**
     * Wheel items with an index below this are no longer drawn in paintWheel.
     */
    public int revealedCount;
    protected int labelX;
    protected int labelY;
    protected int rowHeight;
    /**
     * Index of the middle item in the three-item strip drawn during state 3; wraps to 0.
     */
    protected int wheelOffset = 0;
    public static ObjectList wheelItems;
    /**
     * Picks where the opening effect of state 1 starts: 0 means the centre button, any other value
     * the right button.
     */
    public int bonusFlag;
    private Item prizeItem;
    /**
     * Set to make getPrizeValue search the entity list again.
     */
    public static boolean prizeDirty;
    /**
     * Kept for the ChoiceDialog opened at the end of state 4.
     */
    public Projectile[] items;
    /**
     * Holds Seeker effects that tick steps and removes once blocked; addEffect also reuses free
     * slots here.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public static LuckyWheelScreen instance;

    public static void resetWheelState() {
        wheelItems = null;
        prizeDirty = false;
    }

    public static void initStatics() {
        Loader.loadClass(96);
        resetWheelState();
    }

    public LuckyWheelScreen() {
        // Frame tables: symbolRow drives the hub animation in state 2, symbolX and symbolY the
        // wheel and hub frames in state 3.
        symbolRow = new int[]{0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        symbolX   = new int[]{0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 0,
                1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
                1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
                1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
                1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
                1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
                1, 0, 1, 0, 1, 0, 1, 0, 1, 0};
        symbolY   = new int[]{0, 0, 0, 1, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                1, 1};
        revealedCount = 0;
        state = 0;
        panelWidth43 = 260;
        panelHeight41 = 215;
        // Centres the 260x215 panel: panelX = centerX - 130, panelY = centerY - 107.
        panelX = GameCanvas.centerX - panelWidth43 / 2;
        panelY = GameCanvas.centerY - panelHeight41 / 2;
        // Wheel centre sits 100 px into the panel and 119 px (107 + 12) below its top.
        wheelX = panelX + 100;
        wheelY = panelY + panelHeight41 / 2 + 12;
        // (215 - 25) / 5 + 5 = 43 px per row.
        rowHeight = (panelHeight41 - 25) / 5 + 5;
        // Label column is 220 px into the panel, one row (58 px) below its top.
        labelX = panelX + panelWidth43 - 40;
        labelY = panelY + 15 + rowHeight;
        // The image array is static and shared, so nulling it makes loadImages reload it for this
        // instance.
        images = null;
        loadImages();
        // The numeric arguments match the codes onRelease switches on (-1, 1, 2).
        exitButton = new Widget(TextResources.CloseLabel, -1, this);
        leftButton6 = new Widget("", 1, this);
        centerButton3 = new Widget("", 2, 1, this);
        rightButton6 = new Widget("", 2, 2, this);
        // Buttons stack under the label at labelY + 48, + 86 and + 129.
        leftButton6.configure(labelX, labelY + rowHeight + 5, lucky8Image, "");
        centerButton3.configure(labelX, labelY + rowHeight * 2, lucky6Image, "");
        rightButton6.configure(labelX, labelY + rowHeight * 3, lucky7Image, "");
        // Order matters: indexes 0 to 2 are the image buttons that key navigation reaches, index 3
        // is the close button.
        buttons = new ObjectList();
        buttons.add(leftButton6);
        buttons.add(centerButton3);
        buttons.add(rightButton6);
        buttons.add(exitButton);
        // With pointer input the close button goes at the panel's top-right corner, no closer than
        // 9 px to the screen's right edge; e.g. screenWidth 240 and centerX 120 give panelX -10,
        // exitX 237, clamped to 231.
        if (MainCanvas.hasPointerEvents) {
            int exitX = panelX + panelWidth43 - 13;
            if (exitX > GameCanvas.screenWidth - 9) {
                exitX = GameCanvas.screenWidth - 9;
            }
            exitButton.configure(exitX, panelY + 13, CardPanel.titleFont, "");
        } else {
            // Without pointer input the close button takes focus while the centre button is
            // highlighted, in line with selectedButton 1.
            PanelRenderer.positionComponent(exitButton, 2);
            focusedWidget = exitButton;
            selectedButton = 1;
            centerButton3.autoFrame = true;
        }
        checkFreeSpin();
        // Stays null until setItems supplies the prize list.
        items = null;
    }

    /**
     * Code -1 returns to the previous screen, or activates the game state if there is none; code 1
     * always sends 4; code 2 sends param as a byte.
     */
    public void onRelease(int keyCode, int param) {
        switch (keyCode) {
            case -1:
                if (previous != null) {
                    previous.enter(previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                break;
            case 1:
                param = 4;
                MessageSender.getInstance().sendByteCode54((byte) param);
                break;
            case 2:
                MessageSender.getInstance().sendByteCode54((byte) param);
                break;
        }
    }

    /**
     * Scans the player's entities for an Item of type 4 and id 0 and stops at the first match.
     */
    public static void checkFreeSpin() {
        for (int i = 0; i < PlayerUnit.allEntities.size(); i++) {
            Item entity = (Item) PlayerUnit.allEntities.get(i);
            if (entity.type == 4 && entity.id == 0) {
                return;
            }
        }
    }

    /**
     * Puts the first eight items on a ring of radius 66 at 45° steps (item 3 is at 135°) and later
     * items on a radius-32 ring at 30 + 60·i degrees (item 8 starts at 510 before normalising);
     * the division by 1000 takes out the scale of MathUtil's sin and cos. Results go into index
     * and rank, which paintWheel uses as x and y.
     */
    public void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); i++) {
            Item item = (Item) wheelItems.get(i);
            if (i < 8) {
                int angle = 360 * i / 8;
                int normalized = MathUtil.normalizeAngle(angle);
                item.index = wheelX + MathUtil.cos(normalized) * 66 / 1000;
                item.rank = wheelY + MathUtil.sin(normalized) * 66 / 1000;
            } else {
                int angle = 30 + 360 * i / 6;
                int normalized = MathUtil.normalizeAngle(angle);
                item.index = wheelX + 1 + (MathUtil.cos(normalized) << 5) / 1000;
                item.rank = wheelY + (MathUtil.sin(normalized) << 5) / 1000;
            }
        }
    }

    /**
     * The previous screen is painted first so the wheel overlays it, and effects are painted last
     * so they sit on top.
     */
    public void paint(Painter g) {
        if (previous != null) {
            previous.paint(g);
        }
        MainCanvas.resetClip(g);
        if (!MainCanvas.smallScreen) {
            PanelRenderer.drawHeaderFrame(g, panelX, panelY, panelWidth43, panelHeight41);
        }
        paintWheel(g);
        for (int i = 0; i < buttons.size(); i++) {
            Widget btn = (Widget) buttons.get(i);
            btn.draw(g, btn.posX, btn.posY);
        }
        paintEffects(g);
    }

    public void paintWheel(Painter g) {
        // While images are missing this frame only starts loading and draws nothing.
        if (images == null) {
            loadImages();
            return;
        }
        g.drawImage(images[5], labelX, labelY, 3);
        PanelRenderer.drawEmbossedText(g, "" + getPrizeValue(), labelX, labelY + 12, 2, 5);
        if (state == 3 && wheelItems != null) {
            // Draws the item at wheelOffset and both neighbours, wrapping at the ends: wheelOffset
            // 0 with offset -1 gives total - 1, drawn 14 px below the centre.
            for (int offset = -1; offset < 2; offset++) {
                int idx = offset + wheelOffset;
                int total = wheelItems.size();
                if (idx < 0) {
                    idx = total + idx;
                } else if (idx >= total) {
                    idx -= total;
                }
                ((Item) wheelItems.get(idx)).drawWithCount(g, wheelX, wheelY - offset * 14, 24, (byte) 0);
            }
        }
        // Outside state 3 the wheel and hub use frame 0.
        int symbolFrame = 0;
        int symbolRow0 = 0;
        if (state == 3) {
            symbolFrame = symbolX[frameIndex];
            symbolRow0 = symbolY[frameIndex];
        }
        // The 95x190 wheel half is drawn left of the centre and again with transform 2 to the
        // right of it.
        g.drawRegion(images[0], symbolFrame * 95, 0, 95, 190, 0, wheelX - 94, wheelY - 94, 0);
        g.drawRegion(images[0], symbolFrame * 95, 0, 95, 190, 2, wheelX, wheelY - 94, 0);
        g.drawRegion(images[1], 0, symbolRow0 * 99, 99, 99, 0, wheelX, wheelY, 3);
        if (state == 1 || state == 0) {
            g.drawRegion(images[3], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
        } else if (state == 2) {
            int animY = wheelY;
            // For the first 23 ticks of state 2 the hub follows symbolRow; after that two
            // images[4] rows are drawn, offset by 1 px.
            if (stateTimer <= 23) {
                g.drawRegion(images[2], 0, symbolRow[frameIndex] * 33, 33, 33, 0, wheelX, animY, 3);
            } else {
                g.drawRegion(images[4], 0, 33, 33, 33, 0, wheelX, wheelY + 1, 3);
                g.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
            }
        } else {
            g.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
        }
        // Items fall out of view one at a time as revealedCount grows in state 2.
        if (state == 2 || state == 0 || state == 1) {
            for (int i = 0; i < wheelItems.size(); i++) {
                Item item = (Item) wheelItems.get(i);
                if (i >= revealedCount) {
                    item.drawWithCount(g, item.index, item.rank, 24, (byte) 0);
                }
            }
        }
    }

    public final void paintEffects(Painter g) {
        for (int i = 0; i < effects.size(); i++) {
            Seeker effect = (Seeker) effects.get(i);
            // Effects with idleTicks below -1 are skipped.
            if (effect.idleTicks >= 0) {
                effect.draw(g);
            } else if (effect.idleTicks == -1) {
                effect.draw(g);
            }
        }
    }

    public void loadImages() {
        // Loads only what is still null, so repeated calls from paintWheel do little work.
        if (images == null) {
            images = new SpriteImage[6];
            for (int i = 0; i < images.length; i++) {
                images[i] = SpriteImage.loadFromResource("/interface/lucky" + i + ".png");
            }
        }
        if (lucky8Image == null) {
            // The three button sprites belong to this instance, unlike the shared static images.
            lucky8Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky7.png"), 40, 42);
        }
    }

    public void tick() {
        if (previous != null) {
            previous.tick();
        }
        for (int i = 0; i < effects.size(); i++) {
            Seeker effect = (Seeker) effects.get(i);
            effect.step();
            if (effect.blocked) {
                effects.remove(effect);
                // Steps the index back so the element moved into the removed slot is not skipped.
                i--;
            }
        }
        updateState();
    }

    public void updateState() {
        stateTimer++;
        if (state == 1) {
            // Five ticks into state 1, effect 78 flies from the chosen button to the wheel.
            if (stateTimer == 5) {
                if (bonusFlag == 0) {
                    effects.add(BattleScreen.createEffect((short) 78, 1, centerButton3.posX, centerButton3.posY, wheelX - 5, wheelY - 5));
                } else {
                    effects.add(BattleScreen.createEffect((short) 78, 2, rightButton6.posX, rightButton6.posY, wheelX - 5, wheelY - 5));
                }
            }
            // State 2 is entered at tick 33, and the check at 100 leads to the same reset; the -10
            // timer gives ten ticks before frames advance.
            if (stateTimer == 33) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
                revealedCount = 0;
            }
            if (stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
                revealedCount = 0;
            }
        } else if (state == 2) {
            // Frames advance only once the negative lead-in has run out.
            if (stateTimer >= 0) frameIndex++;
            if (frameIndex >= symbolRow.length) frameIndex = symbolRow.length - 1;
            if (stateTimer >= 30) {
                state = 3;
                stateTimer = -5;
                frameIndex = 0;
            }
            // Reveals speed up: ticks 0 and 5, then 6, 9, 12 and 15, then every even tick from 16
            // to 28, which is 13 reveals before state 3 takes over at 30.
            if (stateTimer >= 0) {
                int oldCount = revealedCount;
                if (stateTimer < 6) {
                    if (stateTimer % 5 == 0) revealedCount++;
                } else if (stateTimer < 16) {
                    if (stateTimer % 3 == 0) revealedCount++;
                } else if (stateTimer % 2 == 0) revealedCount++;
                if (revealedCount != oldCount) return;
            }
        } else if (state == 3) {
            // The strip advances on every second canvas frame, not on every tick.
            if (MainCanvas.frameCounter % 2 == 0) wheelOffset++;
            if (wheelItems != null && wheelOffset >= wheelItems.size()) wheelOffset = 0;
            if (stateTimer >= 0) frameIndex++;
            if (frameIndex >= symbolX.length) frameIndex = symbolX.length - 1;
            // The slot phase runs 100 ticks after its 5-tick lead-in.
            if (stateTimer >= 100) {
                state = 4;
                stateTimer = 0;
            }
        } else if (state == 4) {
            revealedCount = 0;
            // Five ticks after entering state 4 the wheel goes idle and the prize dialog opens
            // with items.
            if (stateTimer >= 5) {
                state = 0;
                stateTimer = 0;
                ChoiceDialog dialog = new ChoiceDialog();
                dialog.init((byte) 20, TextResources.TreasureLabel, "", items, (short)-1);
                MainCanvas.setDialog(dialog);
            }
        }
    }

    /**
     * Group 1 moves the selection up and group 3 moves it down, within 0..2; key 5 activates the
     * selected button, and on any move the highlight is redrawn with autoFrame on just the
     * selected button.
     */
    public final void handleKeyPress() {
        boolean changed = false;
        if (MainCanvas.isGroupPressed(1)) {
            if (selectedButton > 0) selectedButton--;
            MainCanvas.clearGroup(1);
            changed = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            if (selectedButton < 2) selectedButton++;
            MainCanvas.clearGroup(3);
            changed = true;
        }
        if (MainCanvas.keyPressed[5] && selectedButton != -1) {
            MainCanvas.clearKeyAt(5);
            ((Widget) buttons.get(selectedButton)).activate();
        }
        if (changed) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget btn = (Widget) buttons.get(i);
                if (i == selectedButton) {
                    btn.autoFrame = true;
                } else {
                    btn.autoFrame = false;
                }
            }
        }
        super.handleKeyPress();
    }

    public void handleHover() {
        // Pointer input reaches the buttons only while the wheel is idle.
        if (state != 0) return;
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget btn = (Widget) buttons.get(i);
                btn.updateInput();
            }
        }
        super.handleHover();
    }

    /**
     * Caches the Item of type 4 and id 232 and returns its count, or 0 if there is none;
     * prizeDirty is cleared only when such an item is found, so a failed search runs again on the
     * next call.
     */
    public int getPrizeValue() {
        if (prizeItem == null || prizeDirty) {
            prizeItem = null;
            for (int i = 0; i < PlayerUnit.allEntities.size(); i++) {
                Item item = (Item) PlayerUnit.allEntities.get(i);
                if (item.type == 4 && item.id == 232) {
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

    public final void setItems(Projectile[] pitems) {
        new StringBuffer("itemLucky ").append(pitems.length);
        // Keeps the caller's array as given, for the dialog opened when state 4 ends.
        items = null;
        items = pitems;
    }

    public final void addEffect(String text, int size, int delay, byte type, AnimatedSprite icon, int index) {
        FloatingItem effect = new FloatingItem(text, size, delay, type, icon, index);
        // A free slot index equal to the list size means there is no gap to fill, so the effect is
        // appended.
        int slot = BattleScreen.findFreeSlot(effects);
        if (slot == effects.size()) {
            effects.add(effect);
        } else {
            effects.set(effect, slot);
        }
    }

    /**
     * Drops every static reference, including the current instance and the shared images.
     */
    public static void clears() {
        instance = null;
        images = null;
        wheelItems = null;
        prizeDirty = false;
    }

    static {
        // Runs once when the class loads, registering it and resetting the wheel statics.
        Static.regClass(133);
        initStatics();
    }
}
