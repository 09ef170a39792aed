/*
 * Runs a lucky-wheel panel. It lays out a wheel and three action buttons around the screen centre,
 * sends the player's choice to the server as one byte, and animates a spin through a tick-driven
 * state machine. clearState is the per-frame update: it advances the effects and then calls
 * advanceState. drawOverlay draws the panel, buttons and effects from the same fields.
 * advanceState moves state from 1 to 2 to 3 to 4 and back to 0, and the last step opens a dialog
 * listing the array given to setItems. The images, luckyItems and luckyDirty fields are static, so
 * all instances share them, and clears resets them.
 */
package game14;

public class LuckyWheel extends UiPanel {
    public static LuckyWheel instance;
    public ObjectList buttons = new ObjectList();
    public ObjectList effects = new ObjectList((byte)0);
    protected int panelX;
    protected int panelY;
    protected int panelWidth;
    protected int panelHeight;
    /**
     * Keypad selection index into buttons, where -1 means none. activateSlot only ever moves it
     * within 0 to 2, so the close button at index 3 cannot be reached by direction keys.
     */
    protected int selectedButton = -1;
    /**
     * Step counter used to index spriteRows while state is 2, and reelFrames and reelRows while
     * state is 3. It is reset to 0 on entering each of those states.
     */
    protected int frameIndex;
    protected int wheelX;
    protected int wheelY;
    protected int buttonX;
    protected int buttonY;
    protected int rowSpacing;
    /**
     * Index of the lucky item drawn at the wheel centre while state is 3. advanceState wraps it
     * back to 0 once it reaches luckyItems.size().
     */
    protected int itemOffset = 0;
    /**
     * Frame counter for the current state. It is set negative on entering states 2 and 3, so those
     * states wait that many calls before animating.
     */
    public int tick;
    /**
     * Checked once state 1 reaches tick 5: 0 starts the flying effect from leftButton, and any
     * other value starts it from rightButton.
     */
    public int chosenSide;
    /**
     * Spin phase read by drawing, input and advanceState. Mouse input is handled only while it is
     * 0, and advanceState moves 1→2→3→4→0.
     */
    public int state;
    protected Button closeButton;
    protected Button leftButton;
    protected Button rightButton;
    private Button payoutButton;
    protected Sprite lucky8Image;
    protected Sprite lucky6Image;
    protected Sprite lucky7Image;
    public static SpriteImage[] images;
    /**
     * Frame table for state 2, indexed by frameIndex (38 entries, each 0 or 1). The entry picks
     * the 33-pixel row of images[2].
     */
    protected int[] spriteRows;
    /**
     * Frame table for state 3, indexed by frameIndex (each entry 0 or 1). The entry picks the
     * 95-pixel column of images[0].
     */
    protected int[] reelFrames;
    protected int[] reelRows;
    public static ObjectList luckyItems;
    public static boolean luckyDirty;
    /**
     * Number of leading luckyItems hidden from the ring. It grows during state 2 and is cleared in
     * state 4.
     */
    public int revealCount;
    private Item luckyItem;
    /**
     * Items shown in the dialog opened when the spin finishes. They are supplied through setItems.
     */
    public Bullet[] items;

    /**
     * 重置幸运物品缓存。
     */
    public static void resetLuckyState() {
        // Forgetting the list and the dirty flag makes the next panel start without stale ring
        // contents.
        luckyItems = null;
        luckyDirty = false;
    }

    /**
     * 初始化静态配置。
     */
    public static void cinitclone() {
        // Runs at class initialisation from the static block below, before any instance exists.
        DestroyRegistry._addDestroyFunction(96);
        resetLuckyState();
    }

    /**
     * 构造幸运面板并初始化布局。
     */
    public LuckyWheel() {
        // Index 5 is chosen later by drawPanel as images[5], while loadImages fills only indices 0
        // to 5 of the array. The three button sprites come from separate files.
        int[] spriteRowArray = new int[38];
        spriteRowArray[5] = 1;
        spriteRowArray[6] = 1;
        spriteRowArray[12] = 1;
        spriteRowArray[13] = 1;
        spriteRowArray[17] = 1;
        spriteRowArray[18] = 1;
        spriteRowArray[19] = 1;
        spriteRowArray[22] = 1;
        spriteRowArray[23] = 1;
        spriteRows = spriteRowArray;
        
        int[] reelFrameArray = new int[139];
        reelFrameArray[3] = 1;
        reelFrameArray[4] = 1;
        reelFrameArray[5] = 1;
        reelFrameArray[8] = 1;
        reelFrameArray[9] = 1;
        reelFrameArray[12] = 1;
        reelFrameArray[13] = 1;
        reelFrameArray[16] = 1;
        reelFrameArray[17] = 1;
        reelFrameArray[20] = 1;
        reelFrameArray[21] = 1;
        reelFrameArray[24] = 1;
        reelFrameArray[25] = 1;
        reelFrameArray[29] = 1;
        reelFrameArray[31] = 1;
        reelFrameArray[33] = 1;
        reelFrameArray[35] = 1;
        reelFrameArray[37] = 1;
        reelFrameArray[39] = 1;
        reelFrameArray[41] = 1;
        reelFrameArray[43] = 1;
        reelFrameArray[45] = 1;
        reelFrameArray[47] = 1;
        reelFrameArray[49] = 1;
        reelFrameArray[51] = 1;
        reelFrameArray[53] = 1;
        reelFrameArray[55] = 1;
        reelFrameArray[57] = 1;
        reelFrameArray[59] = 1;
        reelFrameArray[61] = 1;
        reelFrameArray[63] = 1;
        reelFrameArray[65] = 1;
        reelFrameArray[67] = 1;
        reelFrameArray[69] = 1;
        reelFrameArray[71] = 1;
        reelFrameArray[73] = 1;
        reelFrameArray[75] = 1;
        reelFrameArray[77] = 1;
        reelFrameArray[79] = 1;
        reelFrameArray[81] = 1;
        reelFrameArray[83] = 1;
        reelFrameArray[85] = 1;
        reelFrameArray[87] = 1;
        reelFrameArray[89] = 1;
        reelFrameArray[91] = 1;
        reelFrameArray[93] = 1;
        reelFrameArray[95] = 1;
        reelFrameArray[97] = 1;
        reelFrameArray[99] = 1;
        reelFrameArray[101] = 1;
        reelFrameArray[103] = 1;
        reelFrameArray[105] = 1;
        reelFrameArray[107] = 1;
        reelFrameArray[109] = 1;
        reelFrameArray[111] = 1;
        reelFrameArray[113] = 1;
        reelFrameArray[115] = 1;
        reelFrameArray[117] = 1;
        reelFrameArray[119] = 1;
        reelFrameArray[121] = 1;
        reelFrameArray[123] = 1;
        reelFrameArray[125] = 1;
        reelFrameArray[127] = 1;
        reelFrameArray[129] = 1;
        reelFrameArray[131] = 1;
        reelFrameArray[133] = 1;
        reelFrameArray[135] = 1;
        reelFrameArray[137] = 1;
        reelFrames = reelFrameArray;
        
        int[] reelRowArray = new int[186];
        reelRowArray[3] = 1;
        reelRowArray[4] = 1;
        reelRowArray[5] = 1;
        reelRowArray[8] = 1;
        reelRowArray[9] = 1;
        reelRowArray[12] = 1;
        reelRowArray[13] = 1;
        reelRowArray[16] = 1;
        reelRowArray[17] = 1;
        reelRowArray[20] = 1;
        reelRowArray[21] = 1;
        reelRowArray[24] = 1;
        reelRowArray[25] = 1;
        reelRowArray[28] = 1;
        reelRowArray[29] = 1;
        reelRowArray[32] = 1;
        reelRowArray[33] = 1;
        reelRowArray[36] = 1;
        reelRowArray[37] = 1;
        reelRowArray[40] = 1;
        reelRowArray[41] = 1;
        reelRowArray[44] = 1;
        reelRowArray[45] = 1;
        reelRowArray[48] = 1;
        reelRowArray[49] = 1;
        reelRowArray[52] = 1;
        reelRowArray[53] = 1;
        reelRowArray[56] = 1;
        reelRowArray[57] = 1;
        reelRowArray[60] = 1;
        reelRowArray[61] = 1;
        reelRowArray[64] = 1;
        reelRowArray[65] = 1;
        reelRowArray[68] = 1;
        reelRowArray[69] = 1;
        reelRowArray[72] = 1;
        reelRowArray[73] = 1;
        reelRowArray[76] = 1;
        reelRowArray[77] = 1;
        reelRowArray[80] = 1;
        reelRowArray[81] = 1;
        reelRowArray[84] = 1;
        reelRowArray[85] = 1;
        reelRowArray[88] = 1;
        reelRowArray[89] = 1;
        reelRowArray[92] = 1;
        reelRowArray[93] = 1;
        reelRowArray[96] = 1;
        reelRowArray[97] = 1;
        reelRowArray[100] = 1;
        reelRowArray[101] = 1;
        reelRowArray[104] = 1;
        reelRowArray[105] = 1;
        reelRowArray[108] = 1;
        reelRowArray[109] = 1;
        reelRowArray[112] = 1;
        reelRowArray[113] = 1;
        reelRowArray[116] = 1;
        reelRowArray[117] = 1;
        reelRowArray[120] = 1;
        reelRowArray[121] = 1;
        reelRowArray[124] = 1;
        reelRowArray[125] = 1;
        reelRowArray[128] = 1;
        reelRowArray[129] = 1;
        reelRowArray[132] = 1;
        reelRowArray[133] = 1;
        reelRowArray[136] = 1;
        reelRowArray[137] = 1;
        reelRowArray[140] = 1;
        reelRowArray[141] = 1;
        reelRowArray[144] = 1;
        reelRowArray[145] = 1;
        reelRowArray[148] = 1;
        reelRowArray[149] = 1;
        reelRowArray[152] = 1;
        reelRowArray[153] = 1;
        reelRowArray[156] = 1;
        reelRowArray[157] = 1;
        reelRowArray[160] = 1;
        reelRowArray[161] = 1;
        reelRowArray[164] = 1;
        reelRowArray[165] = 1;
        reelRowArray[168] = 1;
        reelRowArray[169] = 1;
        reelRowArray[172] = 1;
        reelRowArray[173] = 1;
        reelRowArray[176] = 1;
        reelRowArray[177] = 1;
        reelRowArray[180] = 1;
        reelRowArray[181] = 1;
        reelRowArray[184] = 1;
        reelRowArray[185] = 1;
        reelRows = reelRowArray;
        
        revealCount = 0;
        state = 0;
        panelWidth = 260;
        panelHeight = 215;
        // The panel is 260×215 and centred on the canvas. For example, with centerX 160 and
        // centerY 120, panelX is 30 and panelY is 12.5 rounded down to 12.
        panelX = GameLoopCanvas.centerX - panelWidth / 2;
        panelY = GameLoopCanvas.centerY - panelHeight / 2;
        wheelY = panelY + panelHeight / 2 + 12;
        wheelX = panelX + 100;
        // rowSpacing is (215 - 25) / 5 + 5 = 43. With panelY 12, buttonY is 70, and the payout,
        // left and right buttons sit at y 118, 156 and 199.
        rowSpacing = (panelHeight - 25) / 5 + 5;
        buttonX = panelX + panelWidth - 40;
        buttonY = panelY + 15 + rowSpacing;
        // Clearing the static array forces loadImages to reload every image for each new panel.
        images = null;
        loadImages();
        closeButton = new Button(TextResources.Close, -1, this);
        payoutButton = new Button("", 1, this);
        // Both side buttons share id 2, so onPress can only tell them apart by the value it
        // receives.
        leftButton = new Button("", 2, 1, this);
        rightButton = new Button("", 2, 2, this);
        payoutButton.setLayout(buttonX, buttonY + rowSpacing + 5, lucky8Image, "");
        leftButton.setLayout(buttonX, buttonY + (rowSpacing << 1), lucky6Image, "");
        rightButton.setLayout(buttonX, buttonY + rowSpacing * 3, lucky7Image, "");
        buttons = new ObjectList();
        buttons.add(payoutButton);
        buttons.add(leftButton);
        buttons.add(rightButton);
        buttons.add(closeButton);
        if (GameCanvas.touchScreen) {
            int x;
            // On touch screens the close button goes near the panel's top-right corner but is
            // clamped to sit at least 9 pixels inside the screen edge.
            if ((x = panelX + panelWidth - 13) > GameLoopCanvas.screenWidth - 9) {
                x = GameLoopCanvas.screenWidth - 9;
            }
            closeButton.setLayout(x, panelY + 13, InfoPanel.buttonA, "");
        } else {
            // Without touch, focus goes to the close button, while the keypad selection starts on
            // index 1. That is why leftButton is highlighted first.
            WidgetRenderer.positionTab(closeButton, 2);
            focusedButton = closeButton;
            selectedButton = 1;
            leftButton.animated = true;
        }
        checkItemsReady();
        items = null;
    }

    /**
     * 处理按钮点击事件。
     */
    public void onPress(int id, int value) {
        switch (id) {
            case -1: {
                // Closing returns to the parent screen when there is one, and otherwise closes the
                // whole game screen.
                if (parent != null) {
                    parent.show(parent.parent);
                    break;
                }
                GameCanvas.gameState.closeScreen();
                break;
            }
            case 1: {
                // The payout button sends the fixed byte 4. The side buttons below send their own
                // value instead.
                PacketSender2.getInstance().sendByteJ((byte)4);
                break;
            }
            case 2: {
                PacketSender2.getInstance().sendByteJ((byte)value);
                break;
            }
        }
    }

    /**
     * 遍历玩家物品，查找类别为 4、类型为 0 的物品。
     */
    public static void checkItemsReady() {
        // Scans the player's entities for category 4, type 0, and stops at the first match.
        for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
            Item item;
            if ((item = (Item)LocalPlayer.entities.get(i)).category == 4 && item.typeId == 0) return;
        }
    }

    /**
     * 布局幸运物品在环形上的位置。
     */
    public void layoutLuckyItems() {
        // The first eight items go on an outer ring of radius 66 at 45° steps, starting at angle
        // 0. Item 2, for example, is at 90°. The division by 1000 scales the TrigMath result back
        // to pixels. The results are stored in cost and exp, which drawPanel uses as draw
        // coordinates.
        for (int i = 0; i < this.luckyItems.size(); ++i) {
            Item item = (Item)this.luckyItems.get(i);
            if (i < 8) {
                item.cost = this.wheelX + TrigMath.cos(TrigMath.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                item.exp = this.wheelY + TrigMath.sin(TrigMath.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                continue;
            }
            // Items from index 8 onward use an inner ring of radius 32 (the shift by 5). It is
            // offset by 30° and stepped by 60°, so item 8 gets 30 + 480 = 510 before
            // normalizeAngle, and its x gets 1 extra pixel.
            item.cost = this.wheelX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            item.exp = this.wheelY + (TrigMath.sin(TrigMath.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
        }
    }

    /**
     * 绘制覆盖面板。
     */
    public void drawOverlay(Painter painter) {
        // The parent is drawn first so this panel appears over it.
        if (parent != null) {
            parent.drawOverlay(painter);
        }
        GameCanvas.applyCamera(painter);
        // Small screens skip the panel background and draw only the contents.
        if (!GameCanvas.smallScreen) {
            WidgetRenderer.drawPanel(painter, panelX, panelY, panelWidth, panelHeight);
        }
        drawPanel(painter);
        for (int i = 0; i < buttons.size(); ++i) {
            Button button;
            (button = (Button)buttons.get(i)).draw(painter, button.x, button.y);
        }
        drawEffects(painter);
    }

    /**
     * 绘制幸运面板主体。
     */
    public void drawPanel(Painter painter) {
        // If the static images were cleared, this frame reloads them and draws nothing.
        if (images == null) {
            loadImages();
            return;
        }
        painter.drawImage(images[5], buttonX, buttonY, 3);
        WidgetRenderer.drawHaloText(painter, String.valueOf(getLuckyValue()), buttonX, buttonY + 12, 2, 5);
        if (state == 3 && luckyItems != null) {
            // Draws three consecutive items stacked 14 pixels apart, with row -1 below centre.
            // Indices wrap once: with itemOffset 0 and eight items, row -1 draws item 7 at wheelY
            // + 14.
            for (int row = -1; row < 2; ++row) {
                int index = itemOffset + row;
                int size = luckyItems.size();
                if (index < 0) {
                    index = size + index;
                } else if (index >= size) {
                    index -= size;
                }
                ((Item)luckyItems.get(index)).drawItemAt(painter, wheelX, wheelY - row * 14, 24, (byte)0);
            }
        }
        int reelFrame = 0;
        int reelRow = 0;
        if (state == 3) {
            reelFrame = reelFrames[frameIndex];
            reelRow = reelRows[frameIndex];
        }
        // The same 95×190 column of images[0] is drawn to the left of wheelX and again to the
        // right with transform 2. Outside state 3 that column is always 0.
        painter.drawRegion(images[0], reelFrame * 95, 0, 95, 190, 0, wheelX - 94, wheelY - 94, 0);
        painter.drawRegion(images[0], reelFrame * 95, 0, 95, 190, 2, wheelX, wheelY - 94, 0);
        painter.drawRegion(images[1], 0, reelRow * 99, 99, 99, 0, wheelX, wheelY, 3);
        if (state == 1 || state == 0) {
            painter.drawRegion(images[3], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
        } else if (state == 2) {
            final int centerY = wheelY;
            // For ticks up to 23 the centre shows the animated images[2] row picked by spriteRows.
            // After that it shows two stacked frames of images[4].
            if (tick <= 23) {
                painter.drawRegion(images[2], 0, spriteRows[frameIndex] * 33, 33, 33, 0, wheelX, centerY, 3);
            } else {
                painter.drawRegion(images[4], 0, 33, 33, 33, 0, wheelX, wheelY + 1, 3);
                painter.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
            }
        } else {
            painter.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
        }
        // In states 0 to 2 luckyItems must already be set, because it is iterated without a null
        // check. Items with index below revealCount are skipped, so the ring empties from the
        // front while state is 2.
        if (state == 2 || state == 0 || state == 1) {
            for (int i = 0; i < luckyItems.size(); ++i) {
                Item item = (Item)luckyItems.get(i);
                if (i >= revealCount) {
                    item.drawItemAt(painter, item.cost, item.exp, 24, (byte)0);
                }
            }
        }
    }

    /**
     * 绘制特效。
     */
    public final void drawEffects(Painter painter) {
        SteeringAgent steeringAgent;
        for (int i = 0; i < effects.size(); ++i) {
            // Agents with speedX of 0 or more, or exactly -1, are drawn. Any value below -1 is
            // skipped.
            if ((steeringAgent = (SteeringAgent)effects.get(i)).speedX >= 0) {
                steeringAgent.draw(painter);
                continue;
            }
            if (steeringAgent.speedX == -1) {
                steeringAgent.draw(painter);
            }
        }
    }

    /**
     * 加载幸运面板图像资源。
     */
    public void loadImages() {
        // The six numbered images are static and shared, so only the first panel after a reset
        // loads them.
        if (images == null) {
            images = new SpriteImage[6];
            for (int i = 0; i < images.length; ++i) {
                images[i] = SpriteImage.loadResource(new StringBuffer().append("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new Sprite(SpriteImage.loadResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new Sprite(SpriteImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new Sprite(SpriteImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    /**
     * 更新特效并推进状态。
     */
    public void clearState() {
        if (parent != null) {
            parent.clearState();
        }
        // An effect flagged blocked after advancing is removed. The index steps back so the
        // element shifted into its slot is not skipped.
        for (int i = 0; i < effects.size(); ++i) {
            SteeringAgent animation;
            (animation = (SteeringAgent)effects.get(i)).advance();
            if (animation.blocked) {
                effects.remove(animation);
                --i;
            }
        }
        // The state machine therefore advances exactly once for each call to clearState.
        advanceState();
    }

    /**
     * 推进幸运面板状态机。
     */
    public void advanceState() {
        this.tick++;
        if (this.state == 1) {
            // At tick 5 an effect flies from the chosen side button to just above and left of the
            // wheel centre.
            if (this.tick == 5) {
                if (this.chosenSide == 0) {
                    this.effects.add(EffectFactory.createEffect((short)78, 1, this.leftButton.x, this.leftButton.y, this.wheelX - 5, this.wheelY - 5));
                } else {
                    this.effects.add(EffectFactory.createEffect((short)78, 2, this.rightButton.x, this.rightButton.y, this.wheelX - 5, this.wheelY - 5));
                }
            }
            // At tick 33 the spin moves to state 2 with tick -10. That gives ten idle calls before
            // frameIndex starts advancing.
            if (this.tick == 33) {
                this.state = 2;
                this.tick = -10;
                this.frameIndex = 0;
                this.effects.add(EffectFactory.createEffect((short)53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
                this.revealCount = 0;
            }
            if (this.tick < 100) return;
            this.state = 2;
            this.tick = -10;
            this.frameIndex = 0;
            this.effects.add(EffectFactory.createEffect((short)53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
            this.revealCount = 0;
            return;
        }
        if (this.state == 2) {
            if (this.tick >= 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= this.spriteRows.length) {
                this.frameIndex = this.spriteRows.length - 1;
            }
            // The state-3 switch is checked before revealing, so tick 30 reveals nothing, and the
            // -5 it sets returns early below.
            if (this.tick >= 30) {
                this.state = 3;
                this.tick = -5;
                this.frameIndex = 0;
            }
            if (this.tick < 0) return;
            int previousCount = this.revealCount;
            // Items are revealed at ticks 0 and 5, then every third tick from 6 to 15, then every
            // second tick from 16 to 28. That makes 2 + 4 + 7 = 13 reveals in total.
            if (this.tick < 6 ? this.tick % 5 == 0 : (this.tick < 16 ? this.tick % 3 == 0 : this.tick % 2 == 0)) {
                ++this.revealCount;
            }
            if (previousCount == this.revealCount) return;
            return;
        }
        if (this.state == 3) {
            // The centre column scrolls by one item every other canvas frame, independent of tick.
            if (GameCanvas.frameCount % 2 == 0) {
                ++this.itemOffset;
            }
            if (this.luckyItems != null && this.itemOffset >= this.luckyItems.size()) {
                this.itemOffset = 0;
            }
            if (this.tick >= 0) {
                ++this.frameIndex;
            }
            // frameIndex is clamped to the last table entry. From tick -5 to 99 it reaches at most
            // 100, which is below the table length of 139.
            if (this.frameIndex >= this.reelFrames.length) {
                this.frameIndex = this.reelFrames.length - 1;
            }
            if (this.tick < 100) return;
            this.state = 4;
            this.tick = 0;
            return;
        }
        if (this.state != 4) return;
        this.revealCount = 0;
        // tick was set to 0 on entering state 4 and is incremented first, so the dialog opens on
        // the fifth call. state is reset to 0 first, so input is accepted again.
        if (this.tick >= 5) {
            this.state = 0;
            this.tick = 0;
            ChoiceDialog msgDialog;
            (msgDialog = new ChoiceDialog()).setup((byte)20, TextResources.TreasureBox, "", this.items, (short)-1);
            GameCanvas.setPopup(msgDialog);
        }
    }

    /**
     * 处理键盘选择并切换按钮动画。
     */
    public final void activateSlot() {
        int moved = 0;
        // Direction 1 moves the selection toward index 0 and direction 3 moves it toward index 2.
        // Clearing the key keeps a held key from repeating the move every frame.
        if (GameCanvas.isDirectionHeld(1)) {
            if (selectedButton > 0) {
                --selectedButton;
            }
            GameCanvas.clearDirectionKeys(1);
            moved = 1;
        } else if (GameCanvas.isDirectionHeld(3)) {
            if (selectedButton < 2) {
                ++selectedButton;
            }
            GameCanvas.clearDirectionKeys(3);
            moved = 1;
        }
        // Key 5 activates the selected button, and its state is cleared so one press activates it
        // only once.
        if (GameCanvas.keyHeldStates[5] && selectedButton != -1) {
            GameCanvas.clearKeyState(5);
            ((Button)buttons.get(selectedButton)).activate();
        }
        // After a move, only the newly selected button is left animated.
        if (moved != 0) {
            for (int i = 0; i < buttons.size(); ++i) {
                Button button;
                if (i == selectedButton) {
                    (button = (Button)buttons.get(i)).animated = true;
                    continue;
                }
                (button = (Button)buttons.get(i)).animated = false;
            }
        }
        super.activateSlot();
    }

    /**
     * 处理鼠标点击。
     */
    public void handleSlotClicks() {
        // Mouse input is ignored outside state 0, so buttons cannot be pressed during a spin.
        if (state != 0) return;
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ((Button)buttons.get(i)).updateMouse();
            }
        }
        super.handleSlotClicks();
    }

    /**
     * 获取幸运值。
     */
    public int getLuckyValue() {
        // The matching item is cached and rescanned only when none is cached or luckyDirty is set.
        // The flag is cleared only when a category 4, type 232 item is found, so a failed scan
        // repeats on the next call.
        if (this.luckyItem == null || this.luckyDirty) {
            this.luckyItem = null;
            for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
                Item item;
                if ((item = (Item)LocalPlayer.entities.get(i)).category == 4 && item.typeId == 232) {
                    this.luckyItem = item;
                    this.luckyDirty = false;
                    break;
                }
            }
        }
        // The count of the cached item is returned, or 0 when the player holds none.
        if (this.luckyItem != null) return this.luckyItem.count;
        return 0;
    }

    /**
     * 设置幸运物品列表。
     */
    public final void setItems(Bullet[] items) {
        new StringBuffer().append("itemLucky ").append(items.length);
        this.items = null;
        this.items = items;
    }

    /**
     * 添加一段面板动画。
     */
    public final void addAnimation(String targetId, int x, int y, byte frameCount, Sprite sprite, int color) {
        FloatingLabel animation = new FloatingLabel(targetId, x, y, frameCount, sprite, color);
        int index;
        // findInsertIndex gives the slot for the new label. A slot equal to the list size appends
        // it, and any other slot replaces the existing entry there.
        if ((index = EffectFactory.findInsertIndex(effects)) == effects.size()) {
            effects.add(animation);
            return;
        }
        effects.set(animation, index);
    }

    /**
     * 清理静态资源。
     */
    public static void clears() {
        // Resets every static field, including the instance reference, so the next panel starts
        // without shared state.
        instance = null;
        images = null;
        luckyItems = null;
        luckyDirty = false;
    }

    static {
        // Class registration runs before cinitclone, which in turn resets the lucky cache.
        Static.regClass(133);
        cinitclone();
    }
}
