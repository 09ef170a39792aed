/*
 * Runs a lucky-wheel panel. The constructor lays out a centred 260x215 panel with three sprite
 * buttons and a close button. Each act call moves the effects and then steps a timer-driven state
 * machine, and render draws the frame, the wheel, its centre piece, the items and the effects. The
 * sprite buttons only send a code through PacketSender3; the animation follows state, winning and
 * the static wheelItems list, whose ring positions come from layoutWheel. The states run from 1
 * through 4 and back to 0, and buttons take input only in state 0.
 */
package game25;

public class LuckyWheel extends BaseScreen
{
	public static LuckyWheel instance;
	public ObjectList buttons = new ObjectList();
	/**
	 * Holds the moving effects; act advances each one and drops it once it has arrived.
	 */
	public ObjectList effects = new ObjectList((byte) 0);
	protected int panelX;
	protected int width;
	protected int panelY;
	protected int height;
	/**
	 * Index into buttons of the key-selected button; -1 means none, so the fire key does nothing,
	 * and the direction keys keep it within 0 to 2.
	 */
	protected int curButton = -1;
	protected int frameIndex;
	protected int wheelX;
	protected int wheelY;
	protected int rewardX;
	protected int rewardY;
	protected int spacing;
	protected int spinOffset = 0;
	public int timer;
	/**
	 * Picks where the token starts in state 1: 0 launches it from button2, any other value from
	 * button3.
	 */
	public int winning;
	public int state; // 0: idle, 1: token moving to the wheel, 2: items dropping in, 3: spinning, 4: reward popup
	protected Widget exitButton;
	protected Widget button2;
	protected Widget button3;
	private Widget button1;
	protected SpriteSheet lucky8Sprite;
	protected SpriteSheet lucky6Sprite;
	protected SpriteSheet lucky7Sprite;
	public static GameImage[] images;
	/**
	 * Row (0 or 1) of the 33-pixel centre sheet images[2] for each drop-in step; only read while
	 * timer is at most 23.
	 */
	protected int[] framePattern = new int[]
	{
		0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	/**
	 * Column (0 or 1, 95 pixels wide) of the wheel-half sheet images[0] per spin step; stopFrames
	 * picks the 99-pixel row of images[1] at the same index and has more entries, so clamping
	 * frameIndex to this array keeps both in range.
	 */
	protected int[] spinFrames = new int[]
	{
		0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 0,
		1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
		1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
		1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
		1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
		1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
		1, 0, 1, 0, 1, 0, 1, 0, 1, 0
	};
	protected int[] stopFrames = new int[]
	{
		0, 0, 0, 1, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
		1, 1
	};
	/**
	 * Shared by every instance; layoutWheel stores each entry's screen position in its power and
	 * defense fields.
	 */
	public static ObjectList wheelItems = null;
	/**
	 * Leading wheelItems entries with an index below this are hidden during the drop-in.
	 */
	public int settledCount;
	private Item prizeItem;
	public static boolean prizeDirty = false;
	public Projectile[] items;

	public void onRelease(int buttonId, int subId)
	{
		// Ids come from the Widget constructors: -1 is the close button, 1 is button1, and 2 is
		// shared by button2 and button3, whose subId (1 or 2) is sent as the code.
		switch (buttonId)
		{
			case -1:
				if (menu != null)
				{
					menu.goBack(menu.parent);
				}
				else
				{
					GameMain.chatPanel.close();
				}
				break;

			case 1:
				PacketSender3.getInstance().sendButton0((byte) 4);
				break;

			case 2:
				PacketSender3.getInstance().sendButton0((byte) subId);
				break;

			default:
				break;
		}
	}
	
	public static void checkBonusReady()
	{
		for (int i = 0; i < Player.inventory.size(); ++i)
		{
			Item item = (Item) Player.inventory.get(i);
			if ((item.kind != 4) || (item.itemId != 0))
			{
				continue;
			}
			return;
		}
	}

	/**
	 * Puts the first eight items on a ring of radius 66 at 45-degree steps, treating MathUtil cos
	 * and sin as thousandths, so i = 2 lands at wheelX, wheelY + 66; later items go on an inner
	 * ring of radius 32 at 60-degree steps offset by 30.
	 */
	public void layoutWheel()
	{
		for (int i = 0; i < wheelItems.size(); ++i)
		{
			Item item = (Item) wheelItems.get(i);
			if (i < 8)
			{
				item.power = wheelX + (MathUtil.cos(MathUtil.normalizeAngle((i * 360) / 8)) * 66 / 1000);
				item.defense = wheelY + (MathUtil.sin(MathUtil.normalizeAngle((i * 360) / 8)) * 66 / 1000);
			}
			else
			{
				item.power = wheelX + 1 + ((MathUtil.cos(MathUtil.normalizeAngle(30 + (i * 360) / 6)) << 5) / 1000);
				item.defense = wheelY + ((MathUtil.sin(MathUtil.normalizeAngle(30 + (i * 360) / 6)) << 5) / 1000);
			}
		}
	}

	public void render(Painter g)
	{
		if (menu != null)
		{
			menu.draw(g);
		}
		GameMain.applyCameraOffset(g);
		if (!GameMain.smallScreen)
		{
			InterfacePanel.drawFrame(g, panelX, panelY, width, height);
		}
		drawContents(g);
		for (int i = 0; i < buttons.size(); ++i)
		{
			Widget btn = (Widget) buttons.get(i);
			btn.drawAtOrigin(g, btn.originX, btn.originY);
		}
		renderEffects(g);
	}

	public void drawContents(Painter g)
	{
		if (images == null)
		{
			loadImages();
			return;
		}
		g.drawSprite(images[5], rewardX, rewardY, 3);
		InterfacePanel.drawTextLine(g, "" + getPrize(), rewardX, rewardY + 12, 2, 5);
		if ((state == 3) && (wheelItems != null))
		{
			// Draws the previous, current and next items as a column, the next one 14 pixels above
			// the centre; an index past either end wraps once, e.g. with 10 items and spinOffset
			// 0, i = -1 gives index 9.
			for (int i = -1; i < 2; ++i)
			{
				int index = spinOffset + i;
				int col = wheelItems.size();
				if (index < 0)
				{
					index = col + index;
				}
				else if (index >= col)
				{
					index -= col;
				}

				Item item = (Item) wheelItems.get(index);
				item.drawSimple(g, wheelX, wheelY - (i * 14), 24, (byte) 0);
			}
		}
		int row1 = 0;
		int row2 = 0;
		if (state == 3)
		{
			row1 = spinFrames[frameIndex];
			row2 = stopFrames[frameIndex];
		}
		// Two 95x190 halves come from the same region, the right one with transform 2, then the
		// 99x99 hub from images[1] is centred on them.
		g.drawRegion(images[0], row1 * 95, 0, 95, 190, 0, wheelX - 94, wheelY - 94, 0);
		g.drawRegion(images[0], row1 * 95, 0, 95, 190, 2, wheelX, wheelY - 94, 0);
		g.drawRegion(images[1], 0, row2 * 99, 99, 99, 0, wheelX, wheelY, 3);
		// images[3] shows before the spin; during the drop-in images[2] animates for 23 ticks,
		// then images[4] is drawn with its second row one pixel lower beneath it.
		if ((state == 1) || (state == 0))
		{
			g.drawRegion(images[3], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
		}
		else if (state == 2)
		{
			int shadowY = wheelY;
			if (timer <= 23)
			{
				g.drawRegion(images[2], 0, framePattern[frameIndex] * 33, 33, 33, 0, wheelX, shadowY, 3);
			}
			else
			{
				g.drawRegion(images[4], 0, 33, 33, 33, 0, wheelX, wheelY + 1, 3);
				g.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
			}
		}
		else
		{
			g.drawRegion(images[4], 0, 0, 33, 33, 0, wheelX, wheelY, 3);
		}
		// Items show at their layoutWheel spots only before the spin; during the drop-in they
		// vanish from index 0 upward as settledCount grows.
		if ((state == 2) || (state == 0) || (state == 1))
		{
			for (int i = 0; i < wheelItems.size(); ++i)
			{
				Item item = (Item) wheelItems.get(i);
				if (i < settledCount)
				{
					continue;
				}
				item.drawSimple(g, item.power, item.defense, 24, (byte) 0);
			}
		}
	}

	public final void renderEffects(Painter painter)
	{
		for (int i = 0; i < effects.size(); ++i)
		{
			SteeringBody effect = (SteeringBody) effects.get(i);
			// Effects with turnCounter 0 or more, or exactly -1, are drawn; any value below -1 is
			// skipped.
			if (effect.turnCounter >= 0)
			{
				effect.draw(painter);
				continue;
			}
			if (effect.turnCounter != -1)
			{
				continue;
			}
			effect.draw(painter);
		}
	}

	/**
	 * images is static and holds lucky0 to lucky5; the button sheets belong to each instance, cut
	 * into 37x27 frames for lucky8 and 40x42 for the other two.
	 */
	public void loadImages()
	{
		if (images == null)
		{
			images = new GameImage[6];
			for (int i = 0; i < images.length; ++i)
			{
				images[i] = GameImage.loadScaled("/interface/lucky" + i + ".png");
			}
		}
		if (lucky8Sprite == null)
		{
			lucky8Sprite = new SpriteSheet(GameImage.loadScaled("/interface/lucky8.png"), 37, 27);
			lucky6Sprite = new SpriteSheet(GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
			lucky7Sprite = new SpriteSheet(GameImage.loadScaled("/interface/lucky7.png"), 40, 42);
		}
	}

	public void act()
	{
		if (menu != null)
		{
			menu.act();
		}
		for (int i = 0; i < effects.size(); ++i)
		{
			SteeringBody effect = (SteeringBody) effects.get(i);
			effect.advance();
			if (effect.arrived)
			{
				effects.remove(effect);
				// Removal shifts later entries down, so i steps back to visit the one now in this
				// slot.
				--i;
			}
		}
		advanceState();
	}

	public void advanceState()
	{
		++timer;
		if (state == 1)
		{
			if (timer == 5)
			{
				if (winning == 0)
				{
					effects.add(GameScreen.createSprite((short) 78, 1, button2.originX, button2.originY, wheelX - 5, wheelY - 5));
				}
				else
				{
					effects.add(GameScreen.createSprite((short) 78, 2, button3.originX, button3.originY, wheelX - 5, wheelY - 5));
				}
			}
			if (timer == 33)
			{
				state = 2;
				timer = -10;
				frameIndex = 0;
				effects.add(GameScreen.createSprite((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
				settledCount = 0;
			}
			// Catches a timer already past 33 when state 1 began, so the drop-in still starts.
			if (timer >= 100)
			{
				state = 2;
				timer = -10;
				frameIndex = 0;
				effects.add(GameScreen.createSprite((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
				settledCount = 0;
			}
		}
		else if (state == 2)
		{
			if (timer >= 0)
			{
				++frameIndex;
			}
			if (frameIndex >= framePattern.length)
			{
				frameIndex = framePattern.length - 1;
			}
			if (timer >= 30)
			{
				state = 3;
				timer = -5;
				frameIndex = 0;
			}
			// One item hides at ticks 0 and 5, then at 6, 9, 12 and 15, then on each even tick
			// from 16, which makes 13 by tick 29; the move to state 3 sets timer to -5, so tick 30
			// hides none.
			if (timer >= 0)
			{
				int sc = settledCount;
				if (timer < 6)
				{
					if (timer % 5 == 0)
					{
						settledCount++;
					}
				}
				else if (timer < 16)
				{
					if (timer % 3 == 0)
					{
						settledCount++;
					}
				}
				else if (timer % 2 == 0)
				{
					settledCount++;
				}
				if (settledCount != sc)
				{
					return;
				}
			}
		}
		else if (state == 3)
		{
			// The column scrolls by one item every second global frame, independent of timer.
			if (GameMain.frameCounter % 2 == 0)
			{
				++spinOffset;
			}
			if ((wheelItems != null) && (spinOffset >= wheelItems.size()))
			{
				spinOffset = 0;
			}
			if (timer >= 0)
			{
				++frameIndex;
			}
			if (frameIndex >= spinFrames.length)
			{
				frameIndex = spinFrames.length - 1;
			}
			if (timer >= 100)
			{
				state = 4;
				timer = 0;
			}
		}
		else if (state == 4)
		{
			settledCount = 0;

			// The popup opens on tick 1 and the wheel returns to idle on tick 5.
			if (timer >= 5)
			{
				state = 0;
				timer = 0;
			}

			//进物品框。
			if (timer == 1)
			{
				PopupWindow se = new PopupWindow();
				se.setup((byte) 20, GameText.treasureLabel, "", items, (short) -1);
				GameMain.setActiveDialog(se);
			}
		}
	}

	public final void pressKeyButton()
	{
		boolean b = false;

		if (GameMain.isDirectionHeld(1))
		{
			if (curButton > 0)
			{
				curButton--;
			}
			GameMain.clearDirectionKeys(1);
			b = true;
		}
		else if (GameMain.isDirectionHeld(3))
		{
			if (curButton < 2)
			{
				curButton++;
			}
			GameMain.clearDirectionKeys(3);
			b = true;
		}

		if (GameMain.keyTapped[5] == true && curButton != -1)
		{
			GameMain.clearKeyTapped(5);
			Widget button = (Widget) buttons.get(curButton);
			button.activate();
		}

		if (b == true)
		{
			for (int i = 0; i < buttons.size(); i++)
			{
				Widget wth = (Widget) buttons.get(i);
				if (i == curButton)
				{
					wth.animated = true;
				}
				else
				{
					wth.animated = false;
				}
			}
		}
		super.pressKeyButton();
	}

	public void updateButtons()
	{
		// Buttons take no input while any animation state runs.
		if (state != 0)
		{
			return;
		}
		if (buttons != null)
		{
			for (int i = 0; i < buttons.size(); i++)
			{
				Widget button = (Widget) buttons.get(i);
				button.updateInput();
			}
		}
		super.updateButtons();
	}

	/**
	 * Returns the count of the first inventory item of kind 4 and id 232, or 0; a found item is
	 * cached until prizeDirty is set, while a miss leaves prizeItem null, so the scan repeats on
	 * each call.
	 */
	public int getPrize()
	{
		if ((prizeItem == null) || (prizeDirty == true))
		{
			prizeItem = null;
			for (int i = 0; i < Player.inventory.size(); i++)
			{
				Item item = (Item) Player.inventory.get(i);
				if ((item.kind != 4) || (item.itemId != 232))
				{
					continue;
				}
				prizeItem = item;
				prizeDirty = false;
				break;
			}
		}
		return prizeItem != null ? prizeItem.count : 0;
	}
	
	public static void resetStatics()
	{
		wheelItems = null;
		prizeDirty = false;
	}

	public static void cinitclone()
	{
		ClassRegistry.register(96);
		resetStatics();
	}

	static
	{
		Static.regClass(133);
		cinitclone();
	}
	
	public LuckyWheel()
	{
		settledCount = 0;
		state = 0;

		width = 260;
		height = 215;

		// For the 260x215 panel, spacing is (215 - 25) / 5 + 5 = 43, so the wheel centre sits 100
		// right of the panel edge and 119 below its top, and the reward icon sits 40 from the
		// right and 58 below the top.
		panelX = LoopCanvas.centerX - width / 2;
		panelY = LoopCanvas.centerY - height / 2;

		wheelX = panelX + 100;
		wheelY = panelY + height / 2 + 12;

		spacing = (height - 25) / 5 + 5;
		rewardX = panelX + width - 40;
		rewardY = panelY + 15 + spacing;

		// Clearing the static images makes loadImages read them again for each new screen.
		images = null;
		loadImages();

		exitButton = new Widget(GameText.closeLabel, -1, this);
		button1 = new Widget("", 1, this);
		button2 = new Widget("", 2, 1, this);
		button3 = new Widget("", 2, 2, this);

		button1.configure(rewardX, rewardY + spacing + 5, lucky8Sprite, "");
		button2.configure(rewardX, rewardY + (spacing << 1), lucky6Sprite, "");
		button3.configure(rewardX, rewardY + spacing * 3, lucky7Sprite, "");

		// curButton indexes this list, so index 1 is button2 and the close button at 3 is beyond
		// key reach.
		buttons = new ObjectList();
		buttons.add(button1);
		buttons.add(button2);
		buttons.add(button3);
		buttons.add(exitButton);

		if (GameMain.hasPointerEvents)
		{
			int closeX = panelX + width - 13;
			// Keeps the close button at least 9 pixels from the right edge of the screen.
			if (closeX > LoopCanvas.screenWidth - 9)
			{
				closeX = LoopCanvas.screenWidth - 9;
			}
			exitButton.configure(closeX, panelY + 13, HudPanel.normalFont, "");
		}
		else
		{
			InterfacePanel.setButtonMode(exitButton, 2);
			fireImages = exitButton;
			curButton = 1;
			button2.animated = true;
		}

		checkBonusReady();

		items = null;
	}
	
	public final void setItems(Projectile[] items)
	{
		new StringBuffer("itemLucky ").append(items.length);
		this.items = null;
		this.items = items;
	}
	
	/**
	 * Writes the effect into the slot that GameScreen.createList returns, or appends it when that
	 * index equals the list size.
	 */
	public final void addEffect(String text, int x, int y, byte effecttype, SpriteSheet spriteNum, int size)
	{
		FloatingItem su = new FloatingItem(text, x, y, effecttype, spriteNum, size);
		int index = GameScreen.createList(effects);

		if (index == effects.size())
		{
			effects.add(su);
			return;
		}
		effects.set(su, index);
		return;
	}

	public static void clears()
	{
		instance = null;
		images = null;
		wheelItems = null;
		prizeDirty = false;
	}
}
