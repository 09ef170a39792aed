/*
 * A modal lucky-wheel panel drawn over the previous screen, with three image buttons and a close
 * button whose presses send one-byte packets through PacketSender2. tick drives a timer-based
 * state machine: 0 idle, 1 an effect flies from the chosen button to the wheel, 2 ring items
 * vanish one by one, 3 a three-item strip spins, 4 a short pause before a choice dialog lists the
 * prizes given to setPrizes. Nothing in this class moves state from 0 to 1; state and variant are
 * public. The static images, wheelItems and luckyItemStale are shared by all instances. wheelItems
 * must be filled and placed by layoutWheel before drawing in states 0 to 2.
 */
package game20;

public class LuckyWheelScreen extends ScreenState {

	static {
		// Runs once at class load: registers ids, then clears the shared statics through
		// cinitclone.
		Static.regClass(133);
		cinitclone();
	}

	/**
	 * Clears only the wheel list and stale flag; instance and images survive, unlike in clears().
	 */
	public static void resetStatics() {
		wheelItems = null;
		luckyItemStale = false;
	}
	
	public static void cinitclone() {
		 IdRegistry.register(96);
		 resetStatics();
	}


	public static LuckyWheelScreen instance;

	/**
	 * Order matters: selectedButton indexes this list as 0 lucky8, 1 lucky6, 2 lucky7, 3 close.
	 */
	public ObjectList buttons = new ObjectList();

	public ObjectList effects = new ObjectList((byte) 0);

	protected int panelX;

	protected int panelY;

	protected int panelWidth37;

	protected int panelHeight36;

	/**
	 * -1 means no keyboard selection; arrow keys keep it in 0..2, so the close button at index 3
	 * is never selected by keys.
	 */
	protected int selectedButton = -1;

	/**
	 * Indexes pulseFrames in state 2 and the spin arrays in state 3, and is clamped to the last
	 * entry.
	 */
	protected int frameIndex;

	protected int wheelX;

	protected int wheelY;

	protected int buttonX;

	protected int buttonY;

	protected int buttonSpacing;

	protected int wheelOffset = 0;

	/**
	 * Counts ticks within the current state; a negative reset value gives a delay before frames
	 * advance.
	 */
	public int stateTimer;

	public int variant;

	public int state;

	protected ActionButton closeButton;

	protected ActionButton lucky6Button;

	protected ActionButton lucky7Button;

	private ActionButton lucky8Button;

	protected SpriteFrames lucky8Image;

	protected SpriteFrames lucky6Image;

	protected SpriteFrames lucky7Image;

	public static Picture[] images;

	/**
	 * Chooses the 33-pixel row of images[2] for the pulsing hub in state 2.
	 */
	protected int pulseFrames[] = { 0, 0, 0, 0, 0, 1, 1, 0, 0, 0,
			0, 0, 1, 1, 0, 0, 0, 1, 1, 1,
			0, 0, 1, 1, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Chooses the 95-pixel column of images[0] for the rim; the clamp in state 3 uses this array's
	 * length, so spinFramesY must be at least as long.
	 */
	protected int spinFramesX[] = { 0, 0, 0, 1, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 1, 0, 1, 0 };

	protected int spinFramesY[] = { 0, 0, 0, 1, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
			1, 1, 0, 0, 1, 1 };
	/**
	 * Items placed on the wheel; entries 0 to 7 form the outer ring, the rest the inner ring, with
	 * x stored in flags and y in timeLeft.
	 */
	public static ObjectList wheelItems;

	/**
	 * Ring items whose index is below this count are not drawn.
	 */
	public int revealedCount;

	private Item luckyItem;

	/**
	 * When set, getLuckyValue rescans the inventory instead of using its cached item.
	 */
	public static boolean luckyItemStale;

	public Bullet[] prizes;
	

	/**
	 * Worked layout: a 260 by 215 panel centred on screen; buttonSpacing = (215 - 25) / 5 + 5 =
	 * 43, so buttonY = panelY + 58, and the buttons sit 48, 86 and 129 pixels below that; the
	 * wheel centre is at panelX + 100, panelY + 119.
	 */
	public LuckyWheelScreen() {
		this.revealedCount = 0;
		this.state = 0;
		this.panelHeight36 = 215;
		this.panelWidth37 = 260;
		this.panelX = GameCanvas.centerX - this.panelWidth37 / 2;
		this.panelY = GameCanvas.centerY - this.panelHeight36 / 2;
		this.wheelX = this.panelX + 100;
		this.wheelY = this.panelY + this.panelHeight36 / 2 + 12;
		this.buttonSpacing = (this.panelHeight36 - 25) / 5 + 5;
		this.buttonX = this.panelX + this.panelWidth37 - 40;
		this.buttonY = this.panelY + 15 + this.buttonSpacing;
		// Nulling the shared pictures makes loadImages reload them for each new screen.
		images = null;
		loadImages();
		this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
		// The second constructor argument is the id that onMouseUp switches on; lucky6 and lucky7
		// share id 2 and differ by the value 1 or 2.
		this.lucky8Button = new ActionButton("", 1, this);
		this.lucky6Button = new ActionButton("", 2, 1, this);
		this.lucky7Button = new ActionButton("", 2, 2, this);
		this.lucky8Button.setup(this.buttonX, this.buttonY + this.buttonSpacing
				+ 5, this.lucky8Image, "");
		this.lucky6Button.setup(this.buttonX, this.buttonY
				+ (this.buttonSpacing << 1), this.lucky6Image, "");
		this.lucky7Button.setup(this.buttonX, this.buttonY + this.buttonSpacing
				* 3, this.lucky7Image, "");
		this.buttons = new ObjectList();
		this.buttons.add(this.lucky8Button);
		this.buttons.add(this.lucky6Button);
		this.buttons.add(this.lucky7Button);
		this.buttons.add(this.closeButton);
		// Desktop places close at the panel's top right, kept at least 9 pixels inside the screen
		// edge; otherwise close is the active widget and keyboard selection starts highlighted on
		// lucky6.
		if (MainCanvas.desktopLayout) {
			int closeX = this.panelX + this.panelWidth37 - 13;
			if (closeX > GameCanvas.screenWidth - 9)
				closeX = GameCanvas.screenWidth - 9;
			this.closeButton.setup(closeX, this.panelY + 13,
					BattlePanel.closeSprite, "");
		} else {
			PanelRenderer.placeWidget(this.closeButton, 2);
			activeWidget = this.closeButton;
			selectedButton = 1;
			this.lucky6Button.autoState = true;
		}
		checkPrizes();
		prizes = null;
	}


	/**
	 * Close returns to the screen before the previous one, or reactivates the active screen when
	 * there is no previous one.
	 */
	public void onMouseUp(int id, int value) {
		switch (id) {
		case -1:
			if (this.previous != null)
				this.previous.switchTo(this.previous.previous);
			else
				MainCanvas.activeScreen.activate();
			break;
		case 1:
			PacketSender2.getInstance().sendByteJ((byte) 4);
			break;
		case 2:
			// The wheel buttons send only while idle, so a spin in progress ignores repeat
			// presses.
			if (this.state == 0)
				PacketSender2.getInstance().sendByteJ((byte) value);
			break;
		}
	}

	public static void checkPrizes() {
		for (int i = 0; i < Hero.inventory.size(); i++) {
			Item item = (Item) Hero.inventory.get(i);
			if (item.category == 4 && item.itemId == 0)
				return;
		}
	}

	/**
	 * The trig results are treated as thousandths: the outer ring uses radius 66 in 45-degree
	 * steps, the inner ring radius 32 (shift by 5) at 30 + i * 60 degrees, so item 8 starts at 510
	 * before normalizeAngle.
	 */
	public void layoutWheel() {
		for (int i = 0; i < wheelItems.size(); i++) {
			Item item = (Item) wheelItems.get(i);
			if (i < 8) {
				item.flags = this.wheelX
						+ MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66
						/ 1000;
				item.timeLeft = this.wheelY
						+ MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66
						/ 1000;
			} else {
				item.flags = this.wheelX
						+ 1
						+ (MathUtil.cos(MathUtil
								.normalizeAngle(30 + i * 360 / 6)) << 5)
						/ 1000;
				item.timeLeft = this.wheelY
						+ (MathUtil.sin(MathUtil
								.normalizeAngle(30 + i * 360 / 6)) << 5)
						/ 1000;
			}
		}
	}

	/**
	 * Layers bottom to top: previous screen, overlay, panel, wheel, buttons, effects.
	 */
	public void drawAll(Painter painter) {
		if (this.previous != null) {
			this.previous.drawAll(painter);
		}
		MainCanvas.drawOverlay(painter);
		if (!MainCanvas.usesPanelBackdrop)
			PanelRenderer.drawPlainPanel(painter, this.panelX, this.panelY,
					this.panelWidth37, this.panelHeight36);
		renderWheel(painter);
		for (int index = 0; index < this.buttons.size(); index++) {
			ActionButton button = (ActionButton) this.buttons.get(index);
			button.draw(painter, button.anchorX, button.anchorY);
		}
		renderEffects(painter);
	}

	public void renderWheel(Painter painter) {
		// With pictures missing, this frame only starts loading and draws nothing of the wheel.
		if (images == null) {
			loadImages();
			return;
		}
		// The counter shows the inventory count from getLuckyValue.
		painter.drawImage(images[5], this.buttonX, this.buttonY, 3);
		PanelRenderer.drawTextOutline(painter,
				new StringBuffer().append(getLuckyValue()).toString(),
				this.buttonX, this.buttonY + 12, 2, 5);

		if (state == 3 && wheelItems != null) {
			// Draws the strip items at wheelOffset - 1, 0 and + 1, wrapping at both ends; with 10
			// items and offset 0, i = -1 reads index 9, stacked 14 pixels apart.
			for (int i = -1; i < 2; i++) {
				int index = wheelOffset + i;
				int size = wheelItems.size();
				if (index < 0)
					index = size + index;
				else if (index >= size)
					index -= size;
				Item item = (Item) wheelItems.get(index);
				item.drawFrameDefault(painter, this.wheelX, this.wheelY - i
						* 14, 24, (byte) 0);
			}
		}
		int frameIdx = 0;
		int frameIdy = 0;
		if (state == 3) {
			frameIdx = spinFramesX[this.frameIndex];
			frameIdy = spinFramesY[this.frameIndex];
		}

		// left half, then the mirrored right half
		painter.drawRegion(images[0], 95 * frameIdx, 0,
                95, 190, 0, this.wheelX - 94, this.wheelY - 94, 0);
		painter.drawRegion(images[0], 95 * frameIdx, 0,
				95, 190, 2, this.wheelX, this.wheelY - 94, 0);
		
		// Hub disc row follows spinFramesY while spinning, else row 0.
		painter
				.drawRegion(images[1], 0, 99 * frameIdy, 99, 99, 0,
						this.wheelX, this.wheelY, 3);
		// Hub sprite by state: images[3] when idle or flying, a pulse from images[2] for the first
		// 23 ticks of state 2 then two stacked rows of images[4], and images[4] in states 3 and 4.
		if (state == 1 || state == 0) {
			painter.drawRegion(images[3], 0, 0, 33, 33, 0, this.wheelX,
					this.wheelY, 3);
		} else if (state == 2) {
			int y = this.wheelY;
			if (this.stateTimer <= 23)
				painter.drawRegion(images[2], 0,
						33 * pulseFrames[this.frameIndex], 33, 33, 0,
						this.wheelX, y, 3);
			else {
				painter.drawRegion(images[4], 0, 33, 33, 33, 0, this.wheelX,
						this.wheelY + 1, 3);
				painter.drawRegion(images[4], 0, 0, 33, 33, 0, this.wheelX,
						this.wheelY, 3);
			}
		} else
			painter.drawRegion(images[4], 0, 0, 33, 33, 0, this.wheelX,
					this.wheelY, 3);
		
		if (state == 2 || state == 0 || state == 1) {
			for (int i = 0; i < wheelItems.size(); i++) {
				Item item = (Item) wheelItems.get(i);
				if (i < this.revealedCount)
					continue;
				item.drawFrameDefault(painter, item.flags, item.timeLeft, 24,
						(byte) 0);
			}
		}
	}

	/**
	 * Draws effects whose delay is zero or more, or exactly -1; other negative delays stay hidden.
	 */
	public final void renderEffects(Painter painter) {
		for (int index = 0; index < this.effects.size(); index++) { 
			SteeringBehaviour effect = (SteeringBehaviour) this.effects.get(index);
			if (effect.delay >= 0)
				effect.draw(painter);
			else if (effect.delay == -1)
				effect.draw(painter);
		}
	}

	public void loadImages() {
		if (images == null) {
			images = new Picture[6];
			for (int index = 0; index < images.length; index++)
				images[index] = Picture
						.loadResource(new StringBuffer().append(
								"/interface/lucky").append(index)
								.append(".png").toString());
		}
		// Button sprites are per instance, cut into frames of the given width and height.
		if (this.lucky8Image == null) {
			this.lucky8Image = new SpriteFrames(Picture
					.loadResource("/interface/lucky8.png"),
                    37, 27);
			this.lucky6Image = new SpriteFrames(Picture
					.loadResource("/interface/lucky6.png"),
                    40, 42);
			this.lucky7Image = new SpriteFrames(Picture
					.loadResource("/interface/lucky7.png"),
                    40, 42);
		}
	}

	/**
	 * Ticks the screen underneath first, then advances effects and removes hidden ones in place;
	 * the index is stepped back so the element shifted into the removed slot is not skipped.
	 */
	public void tick() {
		if (this.previous != null) {
			this.previous.tick();
		}
		for (int index = 0; index < this.effects.size(); index++) {
			SteeringBehaviour effect = (SteeringBehaviour) this.effects.get(index);
			effect.advance();
			if (effect.hidden) {
				this.effects.remove(effect);
				index--;
			}
		}
		updateState();
	}

	public void updateState() {
		this.stateTimer++;
		if (this.state == 1) {
			// At tick 5 the flying effect starts from lucky6 when variant is 0, else from lucky7,
			// and ends just above and left of the wheel centre.
			if (this.stateTimer == 5) {
				if (this.variant == 0)
					this.effects.add(WorldScene.createEffect((short) 78, 1,
							this.lucky6Button.anchorX,
							this.lucky6Button.anchorY, this.wheelX - 5,
							this.wheelY - 5));
				else
					this.effects.add(WorldScene.createEffect((short) 78, 2,
							this.lucky7Button.anchorX,
							this.lucky7Button.anchorY, this.wheelX - 5,
							this.wheelY - 5));
			}
			// Enters state 2 with timer -10, giving 10 ticks before the pulse starts.
			if (this.stateTimer == 33) {
				this.state = 2;
				this.stateTimer = -10;
				this.frameIndex = 0;
				this.effects.add(WorldScene.createEffect((short) 53, 0,
						this.wheelX, this.wheelY, this.wheelX, this.wheelY));
				this.revealedCount = 0;
			}
			// Catches a timer that was already past 33 when state 1 began, so state 1 still ends.
			if (this.stateTimer >= 100) {
				this.state = 2;
				this.stateTimer = -10;
				this.frameIndex = 0;
				this.effects.add(WorldScene.createEffect((short) 53, 0,
						this.wheelX, this.wheelY, this.wheelX, this.wheelY));
				this.revealedCount = 0;
			}
		} else if (this.state == 2) {
			if (this.stateTimer >= 0)
				this.frameIndex++;
			if (this.frameIndex >= this.pulseFrames.length)
				this.frameIndex = this.pulseFrames.length - 1;
			// Enters state 3 with timer -5, delaying the spin frames by 5 ticks.
			if (this.stateTimer >= 30) {
				this.state = 3;
				this.stateTimer = -5;
				this.frameIndex = 0;
			}
			if (this.stateTimer >= 0) {
				int previousCount = this.revealedCount;
				// Reveal pace: ticks 0 and 5, then 6, 9, 12 and 15, then every even tick, giving
				// 13 items by tick 28 before tick 30 leaves the state.
				if (this.stateTimer < 6) {
					if (this.stateTimer % 5 == 0)
						this.revealedCount++;
				} else if (this.stateTimer < 16) {
					if (this.stateTimer % 3 == 0)
						this.revealedCount++;
				} else if (this.stateTimer % 2 == 0)
					this.revealedCount++;
				if (this.revealedCount != previousCount)
					return;
			}
		} else if (this.state == 3) {
			// The strip steps on even global frames only and wraps to 0 at the list size.
			if (MainCanvas.frameCounter % 2 == 0)
				this.wheelOffset++;
			if (wheelItems != null && this.wheelOffset >= wheelItems.size())
				this.wheelOffset = 0;
			if (this.stateTimer >= 0)
				this.frameIndex++;
            if (this.frameIndex >= this.spinFramesX.length)
                this.frameIndex = this.spinFramesX.length - 1;
			if (this.stateTimer >= 100) {
				this.state = 4;
				this.stateTimer = 0;
			}
		} else if (this.state == 4) {
			// Resetting the count makes every ring item visible again; after 5 ticks the screen
			// returns to idle and opens the dialog with the stored prizes.
			this.revealedCount = 0;
			if (this.stateTimer >= 5) {
				this.state = 0;
				this.stateTimer = 0;
				ChoiceDialog dialog = new ChoiceDialog();
				dialog.open((byte) 20, GameText.treasureLabel, "",
						this.prizes, (short) -1);
				MainCanvas.showChoice(dialog);
			}
		}
	}

	/**
	 * Keys 1 and 3 move the selection, key 5 activates it; from -1, key 3 selects index 0 while
	 * key 1 leaves it at -1. After a move only the selected button keeps autoState set.
	 */
	public final void activateShortcut() {
		boolean changed = false;
		if (MainCanvas.isKeyDown(1)) {
			if (this.selectedButton > 0)
				this.selectedButton--;
			MainCanvas.consumeKey(1);
			changed = true;
		} else if (MainCanvas.isKeyDown(3)) {
			if (this.selectedButton < 2)
				this.selectedButton++;
			MainCanvas.consumeKey(3);
			changed = true;
		}
		if (MainCanvas.keyPressed[5] && this.selectedButton != -1) {
			MainCanvas.clearKey(5);
			((ActionButton) this.buttons.get(this.selectedButton)).activate();
		}
		if (changed) {
			for (int index = 0; index < this.buttons.size(); index++) {
				ActionButton button = (ActionButton) this.buttons.get(index);
				if (index == this.selectedButton)
					button.autoState = true;
				else
					button.autoState = false;
			}
		}
		super.activateShortcut();
	}

	/**
	 * Button mouse handling runs only while idle, so clicks during a spin are ignored.
	 */
	public void updateHover() {
		if (this.state != 0)
			return;
		if (this.buttons != null) {
			for (int index = 0; index < this.buttons.size(); index++) {
				ActionButton button = (ActionButton) this.buttons.get(index);
				button.handleInput();
			}
		}
		super.updateHover();
	}

	/**
	 * Caches the first inventory item with category 4 and id 232 and returns its count; if none is
	 * found the cache stays null and each call scans again, returning 0.
	 */
	public int getLuckyValue() {
		if (this.luckyItem == null || luckyItemStale) {
			this.luckyItem = null;
			for (int i = 0; i < Hero.inventory.size(); i++) {
				Item item = (Item) Hero.inventory.get(i);
				if (item.category == 4 && item.itemId == 232)
				{
					this.luckyItem = item;

					luckyItemStale = false;
					break;
				}
			}
		}
		if (this.luckyItem != null)
			return this.luckyItem.count;
		return 0;
	}

	/**
	 * Reads objects.length first, so a null array throws before prizes is replaced.
	 */
	public final void setPrizes(Bullet[] objects) {
		new StringBuffer().append("itemLucky ").append(objects.length);
		this.prizes = null;
		this.prizes = objects;
	}

	/**
	 * Reuses the slot findFreeSlot reports, appending only when it returns the list size.
	 */
	public final void addEffect(String text, int x, int y, byte b,
			SpriteFrames spr, int ind) {
		FloatingLabel label = new FloatingLabel(text,x,y,b,spr,ind);
		int result = WorldScene.findFreeSlot(this.effects);
		if (result == this.effects.size()) {
			this.effects.add(label);
		} else
			this.effects.set(label, result);
	}

	/**
	 * Unlike resetStatics, also drops the instance and the shared pictures.
	 */
	public static void clears() {
		instance = null;
		images = null;
		wheelItems = null;
		luckyItemStale = false;
	}
}
