/*
 * A potion-spin screen drawn over a parent screen. The constructor centres a 280 by 230 panel,
 * derives the reel and label positions from it and builds the lucky and close buttons. Each tick,
 * advanceState steps a timer-driven state machine: 1 flies an effect to the reels, 2 and 3 step
 * the reel frames, 4 plays the result, and then it returns to idle state 0. Nothing in this class
 * moves state out of 0. renderWidgets draws the parent first, then the frame, reels, potion and
 * buttons.
 */
package game12;

public final class PotionScreen extends SlotMachine {

	public static PotionScreen instance22;
	/**
	 * Shared by every instance and loaded only once. clears() nulls it, so the next loadImages
	 * call reloads it.
	 */
	private static GameImage[] wheelImages;
	public Card potion;
	public InventoryItem potionData;
	public boolean potionTaken = false;

	private SpriteHandle potionResult;
	private SpriteAnimation potionIcon;
	private SpriteAnimation badgeImage;
	/**
	 * Badge frame: state 0 cycles 0 to 5, one step per 4 ticks, and state 4 steps 0 to 11, one
	 * step per 3 ticks.
	 */
	private int frameIndex5 = 0;

	static
	{
		Static.regClass(136);
		cinitclone();
	}
	
	public PotionScreen()
	{
		state = 0;
		panelWidth6 = 280;
		panelHeight5 = 230;
		if(panelHeight5 > GameScreen.screenHeight)
			panelHeight5 = GameScreen.screenHeight;
		panelX = ((int) ((GameScreen.centerX - panelWidth6 / 2)));
		panelY = ((int) ((GameScreen.centerY - panelHeight5 / 2)));
		reelCenterX = ((int) (panelX + 110));
		reelCenterY = ((int) ((panelY + panelHeight5 / 2) + 6));
		// With the full height, (230 - 25) / 5 = 41, plus 5, gives a span of 46.
		reelSpan = ((int)(((panelHeight5 - 25) / 5)) + 5);
		labelX = ((int)((panelX + panelWidth6) - 50));
		labelY = ((int) ((panelY + 15 + reelSpan) + 7));
		loadImages();
		closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
		lucky6Button = new MenuEntry("", 1, this);
		// With a span of 46, the lucky button sits 115 px below labelY.
		lucky6Button.configure(((int)((labelX + 1))), ((int)((labelY + (reelSpan * 5) / 2))), lucky6Image, "");
		widgets = new ObjectList();
		widgets.add(lucky6Button);
		widgets.add(closeButton);
		if(MainCanvas.touchEnabled)
		{
			int cx;
			// Keeps the close button at least 9 px from the right edge. On a 240 px wide screen,
			// panelX is -20, so cx = 247 is clamped to 231.
			if((cx = panelX +panelWidth6 - 13) > GameScreen.screenWidth - 9)
				cx = GameScreen.screenWidth - 9;
			closeButton.configure(cx , panelY + 13, ItemSlotPanel.fontSmall,"");
			// Touch layouts return here, so the assignments below run only for key-driven layouts.
			return;
		} else
		{
			Theme.positionWidget(closeButton, 2);
		}
		fireImages = closeButton;
		selectedButton = 1;
		lucky6Button.animated = true;
	}

	public final void onRelease(int userId, int tabId)
	{
		switch(userId)
		{
		// Close reattaches the parent to its own parent, or falls back to the player state when
		// there is no parent.
		case -1:
			if(parent != null)
				parent.attachTo(parent.parent);
			else
				MainCanvas.playerState.activate();
			break;

		case 1:
			// Sends the potion's index, so potion must be set before the lucky button is released.
			MessageSender.getInstance().sendByteByteShort((byte)3, (byte)1, potion.index);
			break;
		}
	}

	public final void loadImages()
	{
		// The wheel images load only while the shared array is null, but the lucky and badge
		// sprites are rebuilt on every call.
		if(wheelImages == null)
		{
			wheelImages = new GameImage[3];
			for(int i = 0; i < wheelImages.length; i++)
				wheelImages[i] = GameImage.loadResource((new StringBuffer("/interface/huyhieu")).append(i).append(".png").toString());

		}
		lucky6Image = new SpriteAnimation(GameImage.loadResource("/interface/lucky6.png"), 40, 42);
		badgeImage = new SpriteAnimation(GameImage.loadResource("/interface/huyhieu3.png"),12);
	}

	public final void renderWidgets(CanvasPainter g)
	{
		int labelcenterX;
		if(parent != null)
			parent.renderWidgets(g);
		MainCanvas.renderFrame(g);
		Theme.drawFrame(g, panelX, panelY, panelWidth6, panelHeight5, 0);
		Theme.drawTextOutlined(g, GameStrings.journeyBadgeLabel, GameScreen.centerX, panelY - 20, 2, 6, 5);
		paintReels(g);
		labelcenterX = ((int)(labelX));
		// With a span of 46 this is labelY + 69, the centre of the 32 px box drawn around the
		// potion.
		int labelY2 = ((int) (labelY + (reelSpan * 3)/2));
		Theme.drawLevelBox(g, labelcenterX - 16, labelY2 - 16, 32, 32, (byte)1, 4);
		if(potion != null)		
			potion.paint(g, labelcenterX  , labelY2);		
		for(int i = 0; i < widgets.size(); i++)
		{
			MenuEntry b = (MenuEntry)widgets.get(i);
			b.draw(g, b.x, b.y);
		}

		ItemSlotPanel.drawStatusPanel(g, GameScreen.screenWidth - 78, 4 + GameScene2.menuOffsetY, false);
		paintEffects(g);

	}

	public final void paintReels(CanvasPainter g)
	{
		// If the images are not loaded yet, they are loaded and drawing is skipped for this frame.
		if(wheelImages == null)
		{
			loadImages();
			return;
		}
		
		g.drawImage(wheelImages[2], labelX, labelY, 3);
		(new StringBuffer("numpotion quay ")).append(potion.quantity);	
		Theme.drawTextDimmed(g, (new StringBuffer()).append(potion.quantity).toString(),labelX + 1,labelY +13, 2 , 5);
		Fonts.numberFont.drawString(g, (new StringBuffer()).append(0).toString(),labelX + 1,labelY + 23, 2);
		int i = 0;
		int j = 0;
		// Outside state 3, the wheel shows column 0 and cell 0; in state 3 the tables choose the
		// cell for each frame.
		if(state == 3)
		{
			i = symbolColumns[frameIndex];
			j = symbolRows[frameIndex];
		}
			// The 90 px column is drawn once normally and once with transform 2 on the right,
			// forming a 180 px wheel.
			g.drawRegion(wheelImages[0], 90 * i, 0, 90, 180, 0, reelCenterX -89,reelCenterY -89, 0);
			g.drawRegion(wheelImages[0], 90 * i, 0, 90, 180, 2, reelCenterX ,reelCenterY -89, 0);//do out ra ben phai
			g.drawRegion(wheelImages[1], 0, 105 * j, 105, 105, 0, reelCenterX ,reelCenterY , 3);
			badgeImage.drawFrame(frameIndex5, reelCenterX +3 , reelCenterY  -8, 0, 3, g);		

	}

	public final void advanceState()
	{		
		// The icon is rebuilt every tick, and only when the image is at least twice as tall as it
		// is wide, so it splits into square frames.
		if(potionData != null)
			potionResult = InventoryItem.getIconSprite(potionData.iconId);

		if(potionResult != null  && potionResult.sprite != null)  {
			int size = ((GameImage.scaledWidth(potionResult.sprite.image)));			
			if(((GameImage.scaledHeight(potionResult.sprite.image)/2)) >= size)
				potionIcon = new SpriteAnimation(potionResult.sprite, size, size);
		}	


		// The timer is incremented before the state checks, so the first tick of a state sees the
		// timer plus one.
		stateTimer++;
		if(state == 0)
		{
			frameIndex5 = (stateTimer / 4) % 6;
			return;
		}
		if(state == 1)
		{
			frameIndex5 = 0;
			if(stateTimer == 5)
			{
				if(variant == 0)
					(effects).add(GameScene2.createAction((short)78, 1, lucky6Button.x, lucky6Button.y, reelCenterX -5,reelCenterY -5));
				else	
					(effects).add(GameScene2.createAction((short)78, 2,  lucky7Button.x, lucky7Button.y, reelCenterX-5, reelCenterY-5));
			}
			// Reaching 33 resets the timer to -10, so the branch for 100 and above fires only if
			// state 1 starts with the timer already past 33.
			if (stateTimer == 33) //Hieu ung don
			{
				state = 2;
				stateTimer = -10; //Thoi gian tam dung state 2
				frameIndex = 0;
				effects.add(GameScene2.createAction((short)53, 0,  reelCenterX, reelCenterY, reelCenterX, reelCenterY));
				litCount = 0;
			}
			if(stateTimer >= 100)
			{
				state = 2;
				stateTimer = -10;
				frameIndex = 0;
				effects.add(GameScene2.createAction((short)53, 0, reelCenterX, reelCenterY, reelCenterX, reelCenterY));
				litCount = 0;				
				return;
			}
		} else
		if(state == 2)
		{
			// A negative timer is a pause: frames hold until the timer climbs back to 0.
			if(stateTimer >= 0)
				frameIndex++;
			if(frameIndex >= spriteRows.length)
				frameIndex = spriteRows.length - 1;
			if(stateTimer >= 10) // thoi gian tung khung state 2
			{
				state = 3;
				stateTimer = -5;
				frameIndex = 0;
			}
			if(stateTimer >= 0)
			{
				// litCount grows at timer values 0, 5, 6 and 9 before the switch to state 3 at 10.
				int j = litCount;
				if(stateTimer < 6)
				{
					if(stateTimer % 5 == 0)
						litCount++;
				} else
				if(stateTimer < 16)
				{
					if(stateTimer % 3 == 0)
						litCount++;
				} else
				if(stateTimer % 2 == 0)
					litCount++;
				if(litCount != j)
					return;
			}
		} else
		if(state == 3)
		{
			// The reel offset advances on every other global tick and wraps to 0 at the end of
			// reelItems.
			if(MainCanvas.tickCounter % 2 == 0)
				reelOffset++;
			if(reelItems != null && reelOffset >= reelItems.size())
				reelOffset = 0;
			if(stateTimer >= 0)
				frameIndex++;
			if(frameIndex >= symbolColumns.length)
				frameIndex = symbolColumns.length - 1;
			if(stateTimer >= 100)
			{
				state = 4;
				stateTimer = 0;
				return;
			}
		} else
		if(state == 4)
		{
			litCount = 0;
			if(stateTimer < 36)
				frameIndex5 = stateTimer / 3;
			if(stateTimer == 36)
			{
				BattleScreen.showCallout = true;
				// With the flag clear, badge effects play, using mode 3 in world mode 1. Otherwise
				// the potion icon floats up and the flag is cleared, which needs potionData to be
				// set.
				if(!potionTaken)
				{
					int mode = 1;
					if(MainCanvas.worldMode == 1)
						mode = 3;
					sendEffect((short) 79, mode, reelCenterX +3 , reelCenterY -15 + 10, reelCenterX +3, reelCenterY -15 + 10);	
					sendEffect((short) 77, 0, reelCenterX + 3, reelCenterY -15 + 10, reelCenterX +3, reelCenterY -15 + 10);
					
				}
				else
				{
					(new StringBuffer("potionNhan cat ")).append(potionData.category).append(" icon ").append(potionData.iconId);
					sendEffect((short)53, 0, reelCenterX +3, reelCenterY - 15, reelCenterX +3, reelCenterY - 15);
					addEffect("", reelCenterX +3, reelCenterY - 15, (byte) 3, potionIcon, 0);
					potionTaken = false;
				}
			}
			// State 4 lasts 100 ticks before the screen returns to idle.
			if(stateTimer == 100)
			{
				state = 0;
				stateTimer = 0;
			}
		}
	}

	/**
	 * Builds an Animation with the last two arguments fixed and queues it on effects.
	 */
	private void sendEffect(short i, int j, int k, int l, int i1, int j1)
	{
		Animation ea = new Animation(i, (byte)j, k, l, i1, j1, (byte)0, null);
		(effects).add(ea);
	}

	public static void initStatics() {
}



	/**
	 * Runs from the static initializer when the class loads.
	 */
	public static void cinitclone() {

	Loader.addValue(55);
	initStatics();

}





	public static void clears() {

	instance22 = null;

	wheelImages = null;

}

}
