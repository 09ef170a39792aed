/*
 * Runs a side-scrolling scene in two variants chosen by active, which share static piece lists,
 * scroll offsets and lazily loaded images but slope the terrain in opposite directions. update
 * shifts the scroll by scrollSpeed, animates and culls the Mover lists and spawns new pieces at
 * random. The active variant also drives the local player forward, while the other reads skill
 * keys and sends a timeout message. draw paints terrain columns, pieces and the player, and the
 * inactive variant adds the time bar, option row and touch pad. initState runs at class load;
 * clears leaves the lists null.
 */
package unnamed;

public final class GameScene
{
	// 背景图片数组
	public static GameImage[] images;

	/**
	 * Animated by updateLeftPieces; width picks a 24-pixel sprite row, drawn relative to the
	 * scrolled terrain origin.
	 */
	public static ObjectList leftPieces;

	/**
	 * Animated by updateRightPieces and drawn only while flipped, at absolute positions built from
	 * x, accelX and speedX (and the matching y sum).
	 */
	public static ObjectList rightPieces;

	/**
	 * Spawned off the right edge at the player's target lane, scrolled left, animated at random
	 * and removed once off screen.
	 */
	public static ObjectList fallingPieces;

	/**
	 * Spawned near the player during Hero.phase 1 or 11; each moves by step() and is removed when
	 * its animation ends.
	 */
	public static ObjectList bonusPieces;

	/**
	 * Spawned at random on the terrain line; they scroll with it and are removed after one pass
	 * through frameTable.
	 */
	public static ObjectList dropPieces;

	public static int screenWidthCopy;
	// 地平线基准Y坐标
	public static int baseY;

	// 地平线的滚动位置
	private static int offsetX;
	// 地平线随X滚动产生的Y偏移量
	private static int offsetY;

	// 游戏总时间
	public static int score;
	// 跳过绘制的帧数
	private static int pauseFrames;

	// 超时消息再次发送前的等待帧数
	public static int stepCount;

	// 游戏开始时间
	public static long startTime;

	// 掉落物品出现的基础Y坐标
	public static int spawnBaseX;
	// 出现范围
	public static int spawnRange;
	// 移动速度
	public static int scrollSpeed;

	/** 动画帧的表 */
	private static int[] frameTable;

	// 游戏是否处于激活状态
	public static boolean active;

	// 时间进度条和选项所在的Y坐标
	public static int boardBottom;
	// 物品生成定时器
	private static int spawnTimer;

	/**
	 * Runs initState once at load, so the lists and frameTable exist before the first update or
	 * draw.
	 */
	static
	{
		Static.regClass(21);
		cinitclone();
	}

	/**
	 * 初始化方法
	 */
	public static void initState()
	{
		// 构建所有基础链表
		leftPieces = new ObjectList((byte) 0);
		rightPieces = new ObjectList((byte) 0);
		fallingPieces = new ObjectList((byte) 0);
		bonusPieces = new ObjectList((byte) 0);
		dropPieces = new ObjectList((byte) 0);
		pauseFrames = 0;
		stepCount = 0;
		
		// Four fifths of the screen height rounded down to a multiple of 4: a 320-pixel screen
		// gives 64 << 2 = 256.
		spawnBaseX = GameLoop.screenHeight / 5 << 2;
		// With a 240-pixel width this is 80, so a new falling piece's y loses (240 - 80) / 48 * 10
		// = 30 pixels.
		spawnRange = GameLoop.screenWidth / 3;
		// 移动速度
		scrollSpeed = 6;
		// 动画帧表
		frameTable = (new int[] { 2, 0, 1, 2, 3 });
		// 游戏是否开始
		active = false;
		// 底线
		boardBottom = GameLoop.screenHeight - 20;
		// 物品生成定时器
		spawnTimer = 0;
	}

	public static void cinitclone()
	{
		StaticInit.ensure(89);
		initState();
	}

	/**
	 * Mode 1 also spawns a falling piece as update's timer does, but without the timer or phase
	 * check; mode 2 sets Hero.phase to 2 and clears waitTicks. Other modes only set moveMode.
	 */
	public static void setMode(byte mode)
	{
		GameWorld.localPlayer.moveMode = mode;
		Mover mover;
		// 添加掉落物品
		if (mode == 1)
		{
			mover = new Mover();
			mover.lane = GameWorld.localPlayer.targetLane;
			mover.x = GameLoop.screenWidth + 48;
			// For height 320, width 240 and lane 1: 256 - 48 + 24 - 30 = 202.
			mover.y = spawnBaseX - 48 + mover.lane * 24 - (GameLoop.screenWidth - spawnRange) / 48 * 10;
			// drawMoverSprites uses this to pick image 3 + width.
			mover.width = MathUtil.randomBelow(2);
			fallingPieces.add(mover);
		}
		else if (mode == 2)
		{
			Hero.phase = 2;
			GameWorld.localPlayer.waitTicks = 0;
		}
	}

	/**
	 * Painting order sets the layering: terrain first, then pieces, then the player, then the
	 * interface.
	 */
	public static void draw(Painter painter)
	{
		// pauseFrames大于零时跳过本帧绘制
		if (pauseFrames > 0)
		{
			// restartAfterDelay sets this to 5, so the next five calls paint nothing.
			pauseFrames--;
			return;
		}
		// active是游戏是否在进行
		if (active)
		{
			// 绘制面板
			if (MainCanvas.shopPanelA != null)
			{
				MainCanvas.shopPanelA.draw(painter);
			}
			// 加载图片
			if (images == null)
			{
				// Loaded on first use and again after clears has nulled the array.
				loadImages();
			}

			// 计算需要绘制的列数
			int width = GameLoop.screenWidth / 48 + 2;
			// 这个是x轴的偏移
			int tempx = 0 + offsetX % 48;
			// 这个是y轴的偏移
			int tempy = baseY + offsetY % 10;

			// offsetX only decreases, so tempx lies in -47..0 and two extra columns cover the gap;
			// a 240-pixel screen draws 7 columns.
			int laneIndex;

			// 绘制地平线图片
			for (laneIndex = 0; laneIndex < width; laneIndex++)
			{
				// In this variant each column's strip sits 10 pixels lower, the same 10-per-48
				// ratio as offsetY = offsetX * 5 / 24.
				painter.drawRegion(images[2], 0, 0, 48, 128, 2, tempx + laneIndex * 48, tempy - 128 + laneIndex * 10, 0);
			}

			// 动画帧计数
			int cachedFrame = 0;

			// cachedFrame % 3 * 24 cycles the tile source x through 0, 24 and 48, and the counter
			// carries across columns so neighbours start on different tiles.
			for (int counter = 0; counter < width; counter++)
			{
				// 每一列的第一块
				painter.drawRegion(images[5], cachedFrame % 3 * 24, 0, 48, 24, 0, tempx + counter * 48, tempy + counter * 10 - 6, 0);
				
				// 向下铺满到屏幕底部
				for (int layerIndex = 0; layerIndex <= (GameLoop.screenHeight - tempy + counter * 10 + 6) / 24; layerIndex++)
				{
					// The inner loop runs (screenHeight - tempy + counter * 10 + 6) / 24 + 1
					// times, stacking 24-pixel tiles down to the bottom edge.
					cachedFrame++;
					painter.drawRegion(images[5], cachedFrame % 3 * 24, 0, 48, 24, 0, tempx + counter * 48, tempy + counter * 10 - 6 + (layerIndex + 1) * 24, 0);
				}
				cachedFrame++;
			}

			for (int index = 0; index < leftPieces.size(); index++)
			{
				Mover mover = (Mover) leftPieces.get(index);
				// Uses image 7 here, whereas the inactive variant uses image 0.
				painter.drawRegion(images[7], 0, mover.width * 24, 24, 24, 0, tempx + mover.x, tempy + mover.y - 24, 0);
			}

			for (int index = 0; index < rightPieces.size(); index++)
			{
				Mover mover = (Mover) rightPieces.get(index);
				if (mover.flipped)
				{
					painter.drawRegion(images[7], 0, mover.width * 24, 24, 24, 0, mover.accelX + mover.x + mover.speedX, mover.accelY + mover.y + mover.speedY, 0);
				}
			}

			for (int index = 0; index < dropPieces.size(); index++)
			{
				Mover mover = (Mover) dropPieces.get(index);
				// frameTable[startFrame] picks a 48-pixel row of image 6; update removes a drop
				// piece as soon as startFrame reaches the table length, keeping the index in
				// range.
				painter.drawRegion(images[6], 0, frameTable[mover.startFrame] * 48, 48, 48, 0, mover.x + mover.accelX, mover.y + mover.accelY - 3, 33);
			}

			// 绘制角色
			GameWorld.localPlayer.drawWidgets(painter);

			// The active variant stops here: no falling or bonus pieces, time bar, options or
			// touch pad.
			return;
		}

		if (images == null)
		{
			loadImages();
		}
		
		if (MainCanvas.shopPanelA != null)
		{
			MainCanvas.shopPanelA.draw(painter);
		}

		// 计算需要绘制的列数
		int bgWidth = GameLoop.screenWidth / 48 + 2;
		// x轴的偏移
		int imageX = 0 + offsetX % 48;
		// y轴的偏移
		int imageY = baseY + offsetY % 10;

		int count;
		// 绘制地平线图片
		for (count = 0; count < bgWidth; count++)
		{
			// Here the horizon rises 10 pixels per column, the opposite slope to the active
			// variant, matching offsetY = -(offsetX * 5) / 24 in update.
			painter.drawImage(images[2], imageX + count * 48, imageY - 128 - count * 10, 0);
		}

		int cachedFrame = 0;
		
		for (count = 0; count < bgWidth; count++)
		{
			painter.drawRegion(images[5], cachedFrame % 3 * 24, 0, 48, 24, 0, imageX + count * 48, imageY - count * 10 - 6, 0);
		
			for (int layerIndex = 0; layerIndex <= (GameLoop.screenHeight - imageY + count * 10 + 6) / 24; layerIndex++)
			{
				cachedFrame++;
				painter.drawRegion(images[5], cachedFrame % 3 * 24, 0, 48, 24, 0, imageX + count * 48, imageY - count * 10 - 6 + (layerIndex + 1) * 24, 0);
			}
			
			cachedFrame++;
		}

		Mover mover;
		
		for (count = 0; count < leftPieces.size(); count++)
		{
			mover = (Mover) leftPieces.get(count);
			painter.drawRegion(images[0], 0, mover.width * 24, 24, 24, 0, imageX + mover.x, imageY + mover.y - 24, 0);
		}

		for (count = 0; count < rightPieces.size(); count++)
		{
			mover = (Mover) rightPieces.get(count);
			
			if (mover.flipped)
			{
				painter.drawRegion(images[1], 0, mover.width * 24, 24, 24, 0, mover.accelX + mover.x + mover.speedX, mover.accelY + mover.y + mover.speedY, 0);
			}
		}

		// 角色所在车道之前的物品先画
		for (count = 0; count < fallingPieces.size(); count++)
		{
			mover = (Mover) fallingPieces.get(count);
			
			// Pieces in lanes before the player's are painted before the player, so they appear
			// behind it.
			if (mover.lane < GameWorld.localPlayer.currentLane)
			{
				drawMoverSprites(painter, mover);
			}
		}

		for (count = 0; count < dropPieces.size(); count++)
		{
			mover = (Mover) dropPieces.get(count);
			painter.drawRegion(images[6], 0, frameTable[mover.startFrame] * 48, 48, 48, 0, mover.x + mover.accelX, mover.y + mover.accelY - 3, 33);
		}

		GameWorld.localPlayer.drawWidgets(painter);

		// 其余的物品画在角色之上
		for (count = 0; count < fallingPieces.size(); count++)
		{
			mover = (Mover) fallingPieces.get(count);
			// A piece whose lane equals currentLane is painted here, over the player, because this
			// test uses >=.
			if (mover.lane >= GameWorld.localPlayer.currentLane)
			{
				drawMoverSprites(painter, mover);
			}
		}

		for (count = 0; count < bonusPieces.size(); count++)
		{
			mover = (Mover) bonusPieces.get(count);
			// Bonus pieces use absolute x and y without accel offsets and come after the player,
			// so they sit above it.
			painter.drawRegion(images[6], 0, frameTable[mover.startFrame] * 48, 48, 48, 0, mover.x, mover.y, 33);
		}
		
		// 绘制时间进度
		if (PacketHandlers.options != null)
		{
			painter.setColor(0);
			painter.drawRect(GameLoop.centerX - 40 - 1, boardBottom - 20 - 1, 81, 8);

			// Remaining time: score minus time elapsed since startTime; with score 30000 and 12000
			// elapsed the bar shows 18000 of 30000.
			int boxValue = (int)(score - (MainCanvas.lastFrameTime - startTime));

			// Clamped to 0 only when the player's stepCount is 1; otherwise a negative remainder
			// is passed on.
			if (boxValue <= 0 && GameWorld.localPlayer.stepCount == 1)
			{
				boxValue = 0;
			}

			GameScreen.drawValueBox(painter, (byte) 1, boxValue, score, GameLoop.centerX - 40, boardBottom - 20, 0, 7, 80, 4, false, 0, false, 0);

			// Integer halving of the count means 5 options with cellStep 20 start at centerX - 40,
			// putting option 2 on centerX.
			int startX = GameLoop.centerX - PacketHandlers.options.length / 2 * GameScreen.cellStep;
			
			int optionCopy = PacketHandlers.options.length;

			for (int index = 0; index < optionCopy; index++)
			{
				int optionPos = index;
				int frameX = GameScreen.cellStep;

				// The first cell takes the frame at x 0, the last the frame at 2 * cellStep; with
				// a single option only the first-cell frame is used, because index 0 is tested
				// first.
				if (optionPos == 0)
				{
					frameX = 0;
				}
				else if (optionPos == optionCopy - 1)
				{
					frameX = GameScreen.cellStep << 1;
				}

				painter.drawRegion(InterfaceRenderer.uiSprite22, frameX, 0, GameScreen.cellStep, GameScreen.cellStep, 0, startX + index * GameScreen.cellStep - GameScreen.cellStep / 2, boardBottom - GameScreen.cellStep / 2, 0);

				painter.drawImage(PacketHandlers.options[index], startX + index * GameScreen.cellStep, boardBottom, 3);
				// update increments lockedTarget on each skill key it sends, so each accepted
				// press covers one more option from the left.
				if (optionPos <= Hero.lockedTarget)
				{
					painter.drawRegion(InterfaceRenderer.uiSprite11, 0, 0, GameScreen.cellStep, GameScreen.cellStep, 0, startX + index * GameScreen.cellStep - GameScreen.cellStep / 2, boardBottom - GameScreen.cellStep / 2, 0);
				}
			}
		}
		
		// 绘制触屏方向键
		if (MainCanvas.hasPointerEvents)
		{
			painter.drawImage(GameScreen.moveImages[0], GameScreen.originX, GameScreen.originY, 3);

			// Only the direction whose id matches selectedId is highlighted, and only while
			// selectTimer, set to 3 by checkTouchDirection and counted down by update, is
			// positive.
			for (int index = 0; index < 4; index++)
			{
				if (GameScreen.selectTimer > 0 && GameWorld.minimapView.directionIds[index] == GameScreen.selectedId)
				{
					GameScreen.drawMoveIcon(painter, index);
				}
			}
		}
	}

	/**
	 * Draws image 3 + width, then rows 2 and 3 of image 6 alternating every three frames, then
	 * while flipped the frameTable row shifted right 3 pixels per startFrame.
	 */
	private static void drawMoverSprites(Painter g, Mover mover)
	{
		if (images == null)
		{
			loadImages();
		}
		g.drawImage(images[3 + mover.width], mover.x + mover.accelX, mover.y + mover.accelY + 10, 33);
		g.drawRegion(images[6], 0, (2 + MainCanvas.frameCounter / 3 % 2) * 48, 48, 48, 0, mover.x + mover.accelX - 24 + 6, mover.y + mover.accelY + 14, 33);
		// update clears flipped on the tick startFrame reaches the table length, so this index
		// stays in range.
		if (mover.flipped)
		{
			g.drawRegion(images[6], 0, frameTable[mover.startFrame] * 48, 48, 48, 0, mover.x + mover.accelX - 24 + mover.startFrame * 3, mover.y + mover.accelY + 14, 33);
		}
	}

	/**
	 * 加载图片
	 */
	private static void loadImages()
	{
		// Slot 5 comes from /bg/b03.png and every other slot i from /bg/redline<i>.png, so
		// images[2] is redline2.png.
		images = new GameImage[8];
		for (int i = 0; i < images.length; i++)
		{
			if (i == 5)
			{
				images[i] = GameImage.load("/bg/b03.png");
			}
			else
			{
				images[i] = GameImage.load(new StringBuffer("/bg/redline").append(i).append(".png").toString());
			}
		}
	}

	/**
	 * 游戏刷新方法
	 */
	public static void update()
	{
		// The active branch returns early, so its player movement never runs alongside the
		// inactive branch's keys, spawns and timeout.
		if (active)
		{

			if (MainCanvas.shopPanelA != null)
			{
				MainCanvas.shopPanelA.update();
			}
			// offsetY follows at 5 pixels per 24: offsetX -24 gives offsetY -5.
			offsetX -= scrollSpeed;
			offsetY = offsetX * 5 / 24;
			updateLeftPieces();
			updateRightPieces();

			// About one tick in ten adds a drop piece at a random x on the terrain line; here y
			// grows with x, so x 120 gives baseY + 25.
			if (MathUtil.randomBelow(10) == 0)
			{
				Mover mover = new Mover();
				mover.x = 0 + MathUtil.randomBelow(GameLoop.screenWidth);
				mover.y = baseY + mover.x / 24 * 5;
				dropPieces.add(mover);
			}

			for (int index = 0; index < dropPieces.size(); index++)
			{
				Mover mover = (Mover) dropPieces.get(index);

				mover.accelX -= scrollSpeed;
				mover.accelY = mover.accelX * 5 / 24;

				if (MainCanvas.frameCounter % 2 == 0)
				{
					mover.startFrame++;
				}

				// startFrame grows every second frame over five entries, so a drop piece lives
				// about ten ticks.
				if (mover.startFrame >= frameTable.length)
				{
					dropPieces.remove(mover);
					// Stepping index back after remove keeps the element that shifted into this
					// slot from being skipped.
					index--;
				}
			}

			Character player = GameWorld.localPlayer;

			// The player moves 3 pixels right per tick; every tenth frame a one-in-four chance
			// toggles velY between 0 and 1.
			player.velX = 3;
			if (MainCanvas.frameCounter % 10 == 0 && MathUtil.randomBelow(4) == 0)
			{
				if (player.velY == 0)
				{
					player.velY = 1;
				}
				else
				{
					player.velY = 0;
				}
			}
			player.posY += player.velY;
			player.posX += player.velX;
			// The mount emits steps every tick, every 8th and 6th frame, and one tick in four with
			// facing 0 swapped for 2 and any other facing for 0.
			if (player.mount != null)
			{
				player.mount.emitStep(player.posX, player.posY, 0, (byte) player.facing);
			}
			if (player.mount != null && player.velY != 0)
			{
				player.mount.applyOffset();
			}
			if (player.mount != null && MainCanvas.frameCounter % 8 == 0)
			{
				player.mount.emitStep(player.posX, player.posY, -1, (byte) player.facing, -3);
			}
			if (player.mount != null && MathUtil.randomBelow(4) == 0)
			{
				player.mount.emitStep(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
			}
			if (player.mount != null && MainCanvas.frameCounter % 6 == 0)
			{
				player.mount.emitStep(player.posX, player.posY, 2, (byte) player.facing, -3);
			}
			if (player.mount != null)
			{
				player.mount.moveToTarget3();
			}
			player.updateBlink();
			player.applyPendingStep(player.pendingStep);
			// Sends (2, 0) once, because phase moves straight to 22.
			if (Hero.phase == 12 && player.posX > GameLoop.screenWidth - 50)
			{
				MessageSender.getInstance().sendPairAction((byte) 2, (byte) 0);
				Hero.phase = 22;
			}
			return;
		}
		if (MainCanvas.shopPanelA != null)
		{
			MainCanvas.shopPanelA.update();
		}
		if (GameScreen.selectTimer > 0)
		{
			GameScreen.selectTimer--;
		}
		offsetX -= scrollSpeed;
		// Opposite sign to the active branch, following the rising slope drawn by draw.
		offsetY = -1 * (offsetX * 5) / 24;
		updateLeftPieces();
		updateRightPieces();
		for (int index = 0; index < bonusPieces.size(); index++)
		{
			Mover mover = (Mover) bonusPieces.get(index);
			mover.step();
			if (MainCanvas.frameCounter % 2 == 0)
			{
				mover.startFrame++;
			}
			if (mover.startFrame >= frameTable.length)
			{
				bonusPieces.remove(mover);
				index--;
			}
		}
		for (int index = 0; index < dropPieces.size(); index++)
		{
			Mover mover = (Mover) dropPieces.get(index);
			mover.accelX -= scrollSpeed;
			mover.accelY = -1 * (mover.accelX * 5) / 24;
			if (MainCanvas.frameCounter % 2 == 0)
			{
				mover.startFrame++;
			}
			if (mover.startFrame >= frameTable.length)
			{
				dropPieces.remove(mover);
				index--;
			}
		}
		// After a spawn the timer holds 70 ticks, then each tick has a one-in-80 chance while
		// Hero.phase is 0, so spawns are at least 71 ticks apart.
		if (spawnTimer > 0)
		{
			spawnTimer--;
		}
		else
		{
			if (MathUtil.randomBelow(80) == 0 && Hero.phase == 0)
			{
				spawnTimer = 70;
				Mover mover = new Mover();
				mover.lane = GameWorld.localPlayer.targetLane;
				mover.x = GameLoop.screenWidth + 48;
				mover.y = spawnBaseX - 48 + mover.lane * 24 - (GameLoop.screenWidth - spawnRange) / 48 * 10;
				mover.width = MathUtil.randomBelow(2);
				fallingPieces.add(mover);
			}
		}
		for (int index = 0; index < fallingPieces.size(); index++)
		{
			Mover mover = (Mover) fallingPieces.get(index);
			mover.accelX -= scrollSpeed;
			mover.accelY = -1 * (mover.accelX * 5) / 24;
			// Idle pieces restart at startFrame 0 with a one-in-four chance per tick; while
			// flipped startFrame grows every third frame until it reaches the table length.
			if (mover.flipped)
			{
				if (MainCanvas.frameCounter % 3 == 0)
				{
					mover.startFrame++;
					if (mover.startFrame >= frameTable.length)
					{
						mover.flipped = false;
					}
				}
			}
			else if (MathUtil.randomBelow(4) == 0)
			{
				mover.startFrame = 0;
				mover.flipped = true;
			}
			// With width 240 and scrollSpeed 6 a piece spawned at x 288 goes after 53 ticks, once
			// drawn left of x -24.
			if (mover.accelX < -1 * (GameLoop.screenWidth + 72))
			{
				fallingPieces.remove(mover);
				index--;
			}
		}
		
		GameWorld.localPlayer.handleMoveKey();
		// Only the first held key in the order 1, 2, 3, 0 is handled per tick; clearing it makes
		// each press send once.
		if (MainCanvas.isSkillKeyHeld(1))
		{
			MessageSender.getInstance().sendPairAction((byte) 0, (byte) 1);
			MainCanvas.clearSkillKeys(1);
			Hero.lockedTarget++;
		}
		else if (MainCanvas.isSkillKeyHeld(2))
		{
			MessageSender.getInstance().sendPairAction((byte) 0, (byte) 2);
			MainCanvas.clearSkillKeys(2);
			Hero.lockedTarget++;
		}
		else if (MainCanvas.isSkillKeyHeld(3))
		{
			MessageSender.getInstance().sendPairAction((byte) 0, (byte) 3);
			MainCanvas.clearSkillKeys(3);
			Hero.lockedTarget++;
		}
		else if (MainCanvas.isSkillKeyHeld(0))
		{
			MessageSender.getInstance().sendPairAction((byte) 0, (byte) 0);
			MainCanvas.clearSkillKeys(0);
			Hero.lockedTarget++;
		}
		Mover piece;
		// One tick in three during Hero.phase 1 or 11 adds a bonus piece near the player,
		// inheriting its velocity.
		if ((Hero.phase == 1 || Hero.phase == 11) && MathUtil.randomBelow(3) == 0)
		{
			piece = new Mover();
			piece.x = GameWorld.localPlayer.posX + 10 + MathUtil.randomNonZero(30);
			piece.y = GameWorld.localPlayer.posY + 18 + MathUtil.randomNonZero(4);
			piece.velocityX = GameWorld.localPlayer.velX;
			piece.velocityY = GameWorld.localPlayer.velY;
			bonusPieces.add(piece);
		}
		if (MathUtil.randomBelow(10) == 0)
		{
			piece = new Mover();
			piece.x = 0 + MathUtil.randomBelow(GameLoop.screenWidth);
			// On the rising slope: x 120 gives baseY - 25.
			piece.y = baseY - piece.x / 24 * 5;
			dropPieces.add(piece);
		}
		if (GameWorld.localPlayer.moveMode == 0)
		{
			if (stepCount > 0)
			{
				stepCount--;
				return;
			}

			// After sending (0, 10), stepCount 40 holds off the next send, so it repeats every 41
			// ticks while time stays expired.
			if (score - (MainCanvas.lastFrameTime - startTime) <= 0L)
			{
				MessageSender.getInstance().sendPairAction((byte) 0, (byte) 10);
				stepCount = 40;
			}
		}
	}

	/**
	 * Idle pieces start a pass with a one-in-100 chance; during a pass width rises every third
	 * frame while speedX drifts left 3 per tick on the 5-per-24 slope, and at width 7 the pass
	 * ends or, one time in 100, restarts from the start position.
	 */
	private static void updateRightPieces()
	{
		for (int index = 0; index < rightPieces.size(); index++)
		{
			Mover mover = (Mover) rightPieces.get(index);
			mover.frameCount++;
			if (mover.accelX == 0 && !mover.flipped)
			{
				mover.accelX = 0;
				mover.accelY = baseY;
				mover.speedX = 0;
				mover.speedY = 0;
			}
			if (mover.flipped)
			{
				if (mover.frameCount % 3 == 0)
				{
					mover.width++;
				}
				mover.speedX -= 3;
				mover.speedY = -1 * (mover.speedX * 5) / 24;
			}
			else if (MathUtil.randomBelow(100) == 0)
			{
				mover.flipped = true;
				mover.accelX = 0;
				mover.accelY = baseY;
				mover.speedX = 0;
				mover.speedY = 0;
			}
			if (mover.width >= 7)
			{
				mover.width = 0;
				if (MathUtil.randomBelow(100) == 0)
				{
					mover.flipped = true;
					mover.accelX = 0;
					mover.accelY = baseY;
					mover.speedX = 0;
					mover.speedY = 0;
				}
				else
				{
					mover.flipped = false;
				}
			}
		}
	}

	/**
	 * While flipped, width steps 0 to 6 every third frame, then wraps to 0 and continues with a
	 * one-in-three chance; idle pieces start with a one-in-five chance per tick.
	 */
	private static void updateLeftPieces()
	{
		for (int index = 0; index < leftPieces.size(); index++)
		{
			Mover mover = (Mover) leftPieces.get(index);
			mover.frameCount++;
			if (mover.flipped)
			{
				if (mover.frameCount % 3 == 0)
				{
					mover.width++;
				}
			}
			else if (MathUtil.randomBelow(5) == 0)
			{
				mover.flipped = true;
			}
			if (mover.width >= 7)
			{
				mover.width = 0;
				if (MathUtil.randomBelow(3) == 0)
				{
					mover.flipped = true;
				}
				else
				{
					mover.flipped = false;
				}
			}
		}
	}

	/**
	 * Accepts a click inside a square of 4 * tileSize centred on the pad origin and turns its
	 * angle into one of four direction ids.
	 */
	public static void checkTouchDirection()
	{
		// 触屏移动事件
		if (MainCanvas.pointerClicked && MainCanvas.isPressedWithin(GameScreen.originX - 2 * GameScreen.tileSize, GameScreen.originY - 2 * GameScreen.tileSize, GameScreen.tileSize << 2, GameScreen.tileSize << 2))
		{
			int dir;
			int dirIndex;

			dir = MathUtil.atan2(MainCanvas.pointerX - GameScreen.originX, MainCanvas.pointerY - GameScreen.originY);
			// (45, 135] maps to 3, (135, 225] to 0, (225, 315] to 2, and everything else,
			// including angles at or below 45, to 1.
			if (dir > 45 && dir <= 135)
			{
				dirIndex = 3;
			}
			else if (dir > 135 && dir <= 225)
			{
				dirIndex = 0;
			}
			else if (dir > 225 && dir <= 315)
			{
				dirIndex = 2;
			}
			else
			{
				dirIndex = 1;
			}
			// Other key states are cleared so only the chosen direction stays active, and
			// pointerClicked is reset so the click is handled once.
			MainCanvas.clearKeyActiveStates();

			MainCanvas.pointerPressedFlag = true;
			MainCanvas.pointerClicked = false;

			GameScreen.selectedId = GameWorld.minimapView.directionIds[dirIndex];
			GameScreen.selectTimer = 3;
			MainCanvas.keyActive[GameScreen.selectedId] = true;
		}
	}

	/**
	 * 重新布局，并跳过接下来几帧的绘制
	 */
	public static void restartAfterDelay()
	{

		// draw then skips five frames through pauseFrames.
		PacketHandlers.setupLayout(true);

		pauseFrames = 5;
	}

	/**
	 * 清除数据
	 */
	public static void clears()
	{
		// The lists are null afterwards, so initState must run again before update or draw; draw
		// reloads images lazily.
		images = null;
		leftPieces = null;
		rightPieces = null;
		fallingPieces = null;
		bonusPieces = null;
		dropPieces = null;
		screenWidthCopy = 0;
		baseY = 0;
		offsetX = 0;
		offsetY = 0;
		score = 0;
		pauseFrames = 0;
		stepCount = 0;
		startTime = 0;
		spawnBaseX = 0;
		spawnRange = 0;
		scrollSpeed = 0;
		frameTable = null;
		active = false;
		boardBottom = 0;
		spawnTimer = 0;
	}
}
