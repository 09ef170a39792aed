/*
 * Shows a wheel panel centered on the canvas with three action widgets and a close widget, and
 * plays a frame-counted wheel animation driven by state and stateTimer. Widget presses reach
 * update(int,int), which either closes the panel or sends one byte through PacketSender3. Each
 * update() call advances and prunes effects, then tick() moves state from 1 through 2, 3 and 4
 * back to the idle state 0, finally opening an NpcDialog with the array stored by setPrizes. The
 * static wheelItems list and itemsChanged flag are shared with other code, and layoutItems writes
 * each item's drawing position into it.
 */
package game17;

// lucky wheel
public class LuckyWheel extends Screen {
    /**
     * Static reference cleared by clears(); nothing in this class assigns it.
     */
    public static LuckyWheel instance;
	public ObjectList buttons;
    public ObjectList effects;
    /**
     * Panel rectangle in screen coordinates, set once in the constructor from the canvas center.
     */
    protected int left, top, width, height;
    /**
     * Index into buttons for keypad navigation; -1 means none, and useQuickItem only moves it
     * within 0..2, so the close widget at index 3 is never reached this way.
     */
    protected int selectedButton;
    /**
     * Shared step index into bonusFrames, spinFrames and stopFrames; tick() resets it on each
     * phase change and clamps it to the last entry.
     */
    protected int spinIndex;
    protected int centerX;
    protected int centerY;
    protected int infoX;
    protected int infoY;
    protected int lineHeight;
    /**
     * Which wheel item sits in the middle row during state 3; tick() wraps it back to 0 at the
     * list size.
     */
    protected int itemOffset;
    /**
     * Counts tick() calls within the current state; transitions set it negative so spinIndex waits
     * before stepping again.
     */
    public int stateTimer;
    /**
     * 0 makes the state 1 effect start at lucky6Button, any other value at lucky7Button.
     */
    public int variant;
    public int state;
    protected Widget closeButton;
    protected Widget lucky6Button;
    protected Widget lucky7Button;
    private Widget lucky8Button;
    protected TiledSprite lucky8Image;
    protected TiledSprite lucky6Image;
    protected TiledSprite lucky7Image;
    /**
     * Shared pictures loaded from /interface/lucky0.png to lucky5.png, indexed 0 to 5 in
     * paintWheel.
     */
    public static Picture[] images;
    /**
     * Each frame table holds 0 or 1 per step; paintWheel multiplies the entry by a tile size to
     * pick a region of a picture.
     */
    protected int[] bonusFrames;
    protected int[] spinFrames;
    protected int[] stopFrames;
    /**
     * Card list drawn on the wheel; layoutItems stores each card's x in cost and y in power.
     */
    public static ObjectList wheelItems;
    /**
     * In states 0 to 2, cards with an index below this count are not drawn; state 2 raises it and
     * state 4 resets it to 0.
     */
    public int highlightCount;
	private Card luckyItem;
	/**
	 * When true, the next getLuckyValue call rescans the player's items instead of using its
	 * cached card.
	 */
	public static boolean itemsChanged;
	/**
	 * Passed to the NpcDialog opened when state 4 ends; stored by setPrizes.
	 */
	public Projectile[] prizes;
	
	static {
		Static.regClass(133);
		// Runs after registration so wheelItems and itemsChanged start cleared.
		cinitclone();
	}
	
	/**
	 * Clears only the wheel list and flag; clears() also drops instance and images.
	 */
	public static void resetState5() {
        wheelItems = null;
        itemsChanged = false;
    }
    
    public static void cinitclone() {
		Loader.addValue(96);
		resetState5();
	}
    
    /**
     * Layout example: lineHeight = (215 - 25) / 5 + 5 = 43, so infoY = top + 58, the wheel center
     * sits at left + 100, top + 119, and the three action widgets stack at infoY + 48, + 86 and +
     * 129.
     */
    public LuckyWheel() {
		buttons = new ObjectList();
        effects = new ObjectList((byte) 0);
        selectedButton = -1;
        itemOffset = 0;
        
        // Table for state 2, 38 steps long; tick() advances 30 steps in that state, so the last
        // entries are reached only through clamping.
        int[] bonus = new int[38];
        bonus[5] = 1;
        bonus[6] = 1;
        bonus[12] = 1;
        bonus[13] = 1;
        bonus[17] = 1;
        bonus[18] = 1;
        bonus[19] = 1;
        bonus[22] = 1;
        bonus[23] = 1;
        bonusFrames = bonus;
        
        // Table for state 3's wheel halves (images[0], 95 pixels per frame); state 3 advances
        // about 100 steps, within its 139 entries.
        int[] spin = new int[139];
        spin[3] = 1;
        spin[4] = 1;
        spin[5] = 1;
        spin[8] = 1;
        spin[9] = 1;
        spin[12] = 1;
        spin[13] = 1;
        spin[16] = 1;
        spin[17] = 1;
        spin[20] = 1;
        spin[21] = 1;
        spin[24] = 1;
        spin[25] = 1;
        spin[29] = 1;
        spin[31] = 1;
        spin[33] = 1;
        spin[35] = 1;
        spin[37] = 1;
        spin[39] = 1;
        spin[41] = 1;
        spin[43] = 1;
        spin[45] = 1;
        spin[47] = 1;
        spin[49] = 1;
        spin[51] = 1;
        spin[53] = 1;
        spin[55] = 1;
        spin[57] = 1;
        spin[59] = 1;
        spin[61] = 1;
        spin[63] = 1;
        spin[65] = 1;
        spin[67] = 1;
        spin[69] = 1;
        spin[71] = 1;
        spin[73] = 1;
        spin[75] = 1;
        spin[77] = 1;
        spin[79] = 1;
        spin[81] = 1;
        spin[83] = 1;
        spin[85] = 1;
        spin[87] = 1;
        spin[89] = 1;
        spin[91] = 1;
        spin[93] = 1;
        spin[95] = 1;
        spin[97] = 1;
        spin[99] = 1;
        spin[101] = 1;
        spin[103] = 1;
        spin[105] = 1;
        spin[107] = 1;
        spin[109] = 1;
        spin[111] = 1;
        spin[113] = 1;
        spin[115] = 1;
        spin[117] = 1;
        spin[119] = 1;
        spin[121] = 1;
        spin[123] = 1;
        spin[125] = 1;
        spin[127] = 1;
        spin[129] = 1;
        spin[131] = 1;
        spin[133] = 1;
        spin[135] = 1;
        spin[137] = 1;
        spinFrames = spin;
        
        // Table for the images[1] layer in state 3, 99 pixels per frame.
        int[] stop = new int[186];
        stop[3] = 1;
        stop[4] = 1;
        stop[5] = 1;
        stop[8] = 1;
        stop[9] = 1;
        stop[12] = 1;
        stop[13] = 1;
        stop[16] = 1;
        stop[17] = 1;
        stop[20] = 1;
        stop[21] = 1;
        stop[24] = 1;
        stop[25] = 1;
        stop[28] = 1;
        stop[29] = 1;
        stop[32] = 1;
        stop[33] = 1;
        stop[36] = 1;
        stop[37] = 1;
        stop[40] = 1;
        stop[41] = 1;
        stop[44] = 1;
        stop[45] = 1;
        stop[48] = 1;
        stop[49] = 1;
        stop[52] = 1;
        stop[53] = 1;
        stop[56] = 1;
        stop[57] = 1;
        stop[60] = 1;
        stop[61] = 1;
        stop[64] = 1;
        stop[65] = 1;
        stop[68] = 1;
        stop[69] = 1;
        stop[72] = 1;
        stop[73] = 1;
        stop[76] = 1;
        stop[77] = 1;
        stop[80] = 1;
        stop[81] = 1;
        stop[84] = 1;
        stop[85] = 1;
        stop[88] = 1;
        stop[89] = 1;
        stop[92] = 1;
        stop[93] = 1;
        stop[96] = 1;
        stop[97] = 1;
        stop[100] = 1;
        stop[101] = 1;
        stop[104] = 1;
        stop[105] = 1;
        stop[108] = 1;
        stop[109] = 1;
        stop[112] = 1;
        stop[113] = 1;
        stop[116] = 1;
        stop[117] = 1;
        stop[120] = 1;
        stop[121] = 1;
        stop[124] = 1;
        stop[125] = 1;
        stop[128] = 1;
        stop[129] = 1;
        stop[132] = 1;
        stop[133] = 1;
        stop[136] = 1;
        stop[137] = 1;
        stop[140] = 1;
        stop[141] = 1;
        stop[144] = 1;
        stop[145] = 1;
        stop[148] = 1;
        stop[149] = 1;
        stop[152] = 1;
        stop[153] = 1;
        stop[156] = 1;
        stop[157] = 1;
        stop[160] = 1;
        stop[161] = 1;
        stop[164] = 1;
        stop[165] = 1;
        stop[168] = 1;
        stop[169] = 1;
        stop[172] = 1;
        stop[173] = 1;
        stop[176] = 1;
        stop[177] = 1;
        stop[180] = 1;
        stop[181] = 1;
        stop[184] = 1;
        stop[185] = 1;
        stopFrames = stop;
        
        highlightCount = 0;
        state = 0;
        
		width = 260;
        height = 215;
        left = TouchGameCanvas.centerX - width / 2;
        top = TouchGameCanvas.centerY - height / 2;
        centerX = left + 100;
        centerY = top + height / 2 + 12;
        lineHeight = (height - 25) / 5 + 5;
        infoX = left + width - 40;
        infoY = top + 15 + lineHeight;
        // Static images are dropped so each new panel reloads its pictures in loadImages.
        images = null;
        loadImages();
		// The numbers -1, 1 and 2 here match the case values handled in update(int,int).
		closeButton = new Widget(UiStrings.closeLabel, -1, this);
		lucky8Button = new Widget("", 1, this);
		lucky6Button = new Widget("", 2, 1, this);
		lucky7Button = new Widget("", 2, 2, this);
        lucky8Button.setup(infoX, infoY + lineHeight + 5, lucky8Image, "");
        lucky6Button.setup(infoX, infoY + (lineHeight << 1), lucky6Image, "");
        lucky7Button.setup(infoX, infoY + lineHeight * 3, lucky7Image, "");
        // List order fixes the indices selectedButton uses: 0 lucky8, 1 lucky6, 2 lucky7, 3 close.
        buttons = new ObjectList();
        buttons.add(lucky8Button);
        buttons.add(lucky6Button);
        buttons.add(lucky7Button);
        buttons.add(closeButton);
        // On touch screens the close widget is pinned near the panel's top right but kept at least
        // 9 pixels from the right edge; with a 240 pixel screen and left + width - 13 = 250, x
        // becomes 231.
        if(GameCanvas2.touchEnabled) {
            int x;
            if((x = left + width - 13) > TouchGameCanvas.screenWidth - 9)
                x = TouchGameCanvas.screenWidth - 9;
            closeButton.setup(x, top + 13, HudPanel.frameTop, "");
        } else {
            // Keypad mode starts with lucky6 (index 1) highlighted while the close widget holds
            // focus.
            PanelRenderer.positionWidget(closeButton, 2);
            focusWidget = closeButton;
            selectedButton = 1;
            lucky6Button.autoState = true;
        }
        checkLuckyItem();
		prizes = null;
    }

    /**
     * -1 returns to the parent's parent, or to the game state when there is no parent; 1 sends
     * byte 4; 2 sends j only while idle, so presses during the animation are dropped.
     */
    public void update(int i, int j) {
        switch(i) {
        case -1:
            if(parent != null)
                parent.open(parent.parent);
            else
                GameCanvas2.gameState.activate();
            break;

        case 1:
            PacketSender3.getInstance().sendByteJ((byte)4);
            break;

        case 2:
            if(state == 0)
                PacketSender3.getInstance().sendByteJ((byte)j);
            break;
        }
    }

    public static void checkLuckyItem() {
        for(int i = 0; i < Player2.itemList.size(); i++) {
            Card card;
            if ((card = (Card)Player2.itemList.get(i)).type == 4 && card.code == 0)
                break;
        }
    }

    /**
     * wheelItems must be non-null. The first eight cards go on a ring of radius 66 at 45 degree
     * steps, e.g. i = 2 gives angle 90; later cards use radius 32 (<< 5) and 60 degree steps
     * offset by 30, so i = 8 passes 510 to normalizeAngle. Trig results are multiplied by the
     * radius and then divided by 1000.
     */
    public void layoutItems() {
        for(int i = 0; i < wheelItems.size(); i++)
        {
            Card card = (Card)wheelItems.get(i);
            if(i < 8) {
                card.cost = centerX + MathUtil.cos(MathUtil.normalizeAngle((360 * i) / 8)) * 66 / 1000;
                card.power = centerY + MathUtil.sin(MathUtil.normalizeAngle((360 * i) / 8)) * 66 / 1000;
            } else {
                card.cost = centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle((360 * i) / 6 + 30)) << 5) / 1000;
                card.power = centerY + (MathUtil.sin(MathUtil.normalizeAngle((360 * i) / 6 + 30)) << 5) / 1000;
            }
        }
    }

    /**
     * The parent is painted first so the wheel panel overlays it; the panel background is skipped
     * on small screens.
     */
    public void paint(GraphicsWrapper g) {
        if(parent != null)
            parent.paint(g);
        GameCanvas2.resetTranslation(g);
        if(!GameCanvas2.smallScreen)
            PanelRenderer.drawBigPanel(g, left, top, width, height);
        paintWheel(g);
        for(int i = 0; i < buttons.size(); i++)
        {
            Widget button = (Widget)buttons.get(i);
            button.draw(g, button.anchorX, button.anchorY);
        }
        paintEffects(g);
    }

    /**
     * If pictures are missing it loads them and draws nothing this frame.
     */
    public void paintWheel(GraphicsWrapper g) {
        if(images == null) {
            loadImages();
            return;
        }
        // The value from getLuckyValue is printed just below images[5].
        g.drawImage(images[5], infoX, infoY, 3);
        PanelRenderer.drawTextBoxed(g, (new StringBuffer()).append(getLuckyValue()).toString(), infoX, infoY + 12, 2, 5);
        // In state 3 three consecutive cards are shown around itemOffset with wraparound; with 8
        // cards and itemOffset 0 the indices are 7, 0, 1, drawn at centerY + 14, centerY and
        // centerY - 14.
        if(state == 3 && wheelItems != null) {
            for(int i = -1; i < 2; i++) {
                int k = itemOffset + i;
                int l = wheelItems.size();
                if(k < 0)
                    k = l + k;
                else
                if(k >= l)
                    k -= l;
                ((Card)wheelItems.get(k)).drawCardSmall(g, centerX, centerY - i * 14, 24, (byte)0);
            }

        }
        // Outside state 3 both frame selectors stay 0.
        int imgX = 0;
        int i = 0;
        if(state == 3) {
            imgX = spinFrames[spinIndex];
            i = stopFrames[spinIndex];
        }
        // Left half of the wheel; the next call draws the same region with transform 2 to the
        // right of centerX.
        g.drawRegion(images[0], 95 * imgX, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
        g.drawRegion(images[0], 95 * imgX, 0, 95, 190, 2, centerX, centerY - 94, 0);
        g.drawRegion(images[1], 0, 99 * i, 99, 99, 0, centerX, centerY, 3);
        if(state == 1 || state == 0) {
            g.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
        } else {
            if(state == 2) {
                int cy = centerY;
                // State 2 animates the center from bonusFrames for its first timer values, then
                // draws the two images[4] tiles.
                if(stateTimer <= 23)
                    g.drawRegion(images[2], 0, 33 * bonusFrames[spinIndex], 33, 33, 0, centerX, cy, 3);
                else {
                    g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
                    g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
                }
            } else {
                g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
            }
        }
        if(state == 2 || state == 0 || state == 1) {
            for(int j = 0; j < wheelItems.size(); j++) {
                Card card = (Card)wheelItems.get(j);
                if(j >= highlightCount)
                    card.drawCardSmall(g, card.cost, card.power, 24, (byte)0);
            }
        }
    }

    /**
     * Draws effects whose speedLimit is 0 or more, or exactly -1; any other value is skipped.
     */
    public final void paintEffects(GraphicsWrapper g) {
        for(int i = 0; i < effects.size(); i++) {
            Steering effect;
            if((effect = (Steering)effects.get(i)).speedLimit >= 0) {
                effect.drawDebug(g);
            } else if(effect.speedLimit == -1) {
                effect.drawDebug(g);
            }
        }
    }

    /**
     * Lazy: pictures load only when their fields are null, so repeated calls cost nothing.
     */
    public void loadImages() {
		if(images == null) {
			images = new Picture[6];
			for(int i = 0; i < images.length; i++)
				images[i] = Picture.loadFromResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
		}
        if(lucky8Image == null) {
            lucky8Image = new TiledSprite(Picture.loadFromResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new TiledSprite(Picture.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new TiledSprite(Picture.loadFromResource("/interface/lucky7.png"), 40, 42);
        }
    }

    public void update() {
        if(parent != null)
            parent.update();
        // Effects flagged blocked after advancing are removed, and i steps back so the element
        // shifted into this slot is not skipped.
        for(int i = 0; i < effects.size(); i++)
        {
            Steering effect;
            (effect = (Steering)effects.get(i)).advance();
            if(effect.blocked) {
                effects.remove(effect);
                i--;
            }
        }

        tick();
    }

    // Advances the wheel animation: 1 = token flies in, 2 = items drop, 3 = spinning, 4 = show prizes.
    public void tick() {
        // The timer is incremented before any check, so a value set to -10 reads -9 on the next
        // tick.
        stateTimer++;
        if(state == 1) {
            // At tick 5 an effect is added that starts at the variant's widget and targets 5
            // pixels up and left of the wheel center.
            if(stateTimer == 5) {
                if(variant == 0)
                    effects.add(GameScreen.createHitMarkAt((short)78, 1, lucky6Button.anchorX, lucky6Button.anchorY, centerX - 5, centerY - 5));
                else
                    effects.add(GameScreen.createHitMarkAt((short)78, 2, lucky7Button.anchorX, lucky7Button.anchorY, centerX - 5, centerY - 5));
            }
            // Moving to state 2 with the timer at -10 delays spinIndex and highlightCount by ten
            // ticks.
            if(stateTimer == 33) {
                state = 2;
                stateTimer = -10;
                spinIndex = 0;
                effects.add(GameScreen.createHitMarkAt((short)53, 0, centerX, centerY, centerX, centerY));
                highlightCount = 0;
            }
            if(stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                spinIndex = 0;
                effects.add(GameScreen.createHitMarkAt((short)53, 0, centerX, centerY, centerX, centerY));
                highlightCount = 0;
                return;
            }
        } else if(state == 2) {
            // Over timers 0 to 29 spinIndex takes 30 steps here.
            if(stateTimer >= 0)
                spinIndex++;
            if(spinIndex >= bonusFrames.length)
                spinIndex = bonusFrames.length - 1;
            // The switch happens before the highlight check, and the timer -5 keeps that check
            // from running this tick.
            if(stateTimer >= 30) {
                state = 3;
                stateTimer = -5;
                spinIndex = 0;
            }
            // Highlight rate rises: timers 0 and 5, then 6, 9, 12 and 15, then every even value 16
            // to 28, for 13 increments in all.
            if(stateTimer >= 0) {
                int i1 = highlightCount;
                if(stateTimer < 6) {
                    if(stateTimer % 5 == 0)
                        highlightCount++;
                } else if(stateTimer < 16) {
                    if(stateTimer % 3 == 0)
                        highlightCount++;
                } else if(stateTimer % 2 == 0)
                    highlightCount++;
                if(highlightCount != i1)
                    return;
            }
        } else if(state == 3) {
            // itemOffset moves on every other canvas frame, so the middle row changes at half the
            // tick rate.
            if(GameCanvas2.frameCounter % 2 == 0)
                itemOffset++;
            if(wheelItems != null && itemOffset >= wheelItems.size())
                itemOffset = 0;
            if(stateTimer >= 0)
                spinIndex++;
            if(spinIndex >= spinFrames.length)
                spinIndex = spinFrames.length - 1;
            // Timers 0 to 99 give 100 spin steps before state 4.
            if(stateTimer >= 100) {
                state = 4;
                stateTimer = 0;
                return;
            }
        } else if(state == 4) {
            highlightCount = 0;
            // After 5 ticks the panel returns to idle and hands prizes to a new dialog shown as
            // the control panel.
            if(stateTimer >= 5) {
                state = 0;
                stateTimer = 0;
				NpcDialog dialog = new NpcDialog();
				dialog.initDialog((byte)20, UiStrings.treasureLabel, "", prizes, (short)-1);
				GameCanvas2.setControlPanel(dialog);
            }
        }
    }

    /**
     * Direction 1 moves the selection up and 3 down, clamped to 0..2; both clear the pressed
     * direction so one press moves one step, and key 5 activates the selected widget.
     */
    public final void useQuickItem() {
        boolean selectionMoved = false;
        if(GameCanvas2.isDirectionPressed(1)) {
            if(selectedButton > 0)
                selectedButton--;
            GameCanvas2.clearDirection(1);
            selectionMoved = true;
        } else if(GameCanvas2.isDirectionPressed(3)) {
            if(selectedButton < 2)
                selectedButton++;
            GameCanvas2.clearDirection(3);
            selectionMoved = true;
        }
        if(GameCanvas2.keyJustPressed[5] && selectedButton != -1) {
            GameCanvas2.clearKeyJustPressed(5);
            ((Widget)buttons.get(selectedButton)).activate();
        }
        // Highlights are rewritten only after a move, so exactly the selected widget is marked.
        if(selectionMoved) {
            for(int k = 0; k < buttons.size(); k++) {
                Widget button = (Widget)buttons.get(k);
                if(k == selectedButton)
                    button.autoState = true;
                else
                    button.autoState = false;
            }
        }
        super.useQuickItem();
    }

    /**
     * While state is not 0 neither the widgets nor the superclass get hover updates, which freezes
     * input handling during the animation.
     */
    public void updateWidgets()
    {
        if(state != 0)
            return;
        if(buttons != null) {
            for(int i = 0; i < buttons.size(); i++)
                ((Widget)buttons.get(i)).updateHover();
        }
        super.updateWidgets();
    }
	
	/**
	 * paintWheel calls this every frame, so the cache avoids a list scan on each draw.
	 */
	public int getLuckyValue() {
		// The found card is cached. The list is scanned again when no card is cached or when
		// itemsChanged is set, and each such scan clears that flag. If no card has type 4 and
		// code 232, the result is 0.
		if(luckyItem == null || itemsChanged) {
			luckyItem = null;
			itemsChanged = false;
			for(int i = 0; i < Player2.itemList.size(); i++) {
				Card card;
				if ((card = (Card)Player2.itemList.get(i)).type == 4 && card.code == 232) {
					luckyItem = card;
					itemsChanged = false;
					break;
				}
			}
		}
		if(luckyItem != null) {
			return luckyItem.count;
		} else {
			return 0;
		}
	}
	
	/**
	 * items must be non-null, since its length is read first; the array is kept by reference until
	 * tick() passes it to the dialog.
	 */
	public final void setPrizes(Projectile[] items) {
		new StringBuffer("itemLucky ").append(items.length);
		prizes = null;
		prizes = items;
	}
	
	public final void addEffect(String s, int x, int y, byte type, TiledSprite img, int imgCode)
    {
        FlyingText effect = new FlyingText(s, x, y, type, img, imgCode);
        int i;
        // findFreeSlot returning the list size means no reusable slot, so the effect is appended;
        // otherwise it overwrites that slot.
        if((i = GameScreen.findFreeSlot(effects)) == effects.size())
            effects.add(effect);
        else
            effects.set(effect, i);
    }
	
	/**
	 * Resets all static state, including pictures, so the next panel reloads them.
	 */
	public static void clears() {
		instance = null;
		images = null;
        wheelItems = null;
        itemsChanged = false;
    }
}
