package game11;

/**
 * An actor that pops out, then homes in and is removed after maxHp seconds. Trajectory 0 arcs
 * under gravity, and trajectory 1 moves straight toward a target.
 */
public final class Projectile extends Actor
{

    private long spawnTime;

    private int flightStep;
	
    private int launchDelay;

    private int flightLength;

    private int flashTimer2;

    private byte trajectory;

    public byte extraFlags;

    public int extraCount;

    private boolean flying;

    private boolean fixedPosition = false;

    public static FrameInfo sharedSprite;

    private Animation animation = null;

    private boolean spriteResolved = false;

	static 
	{
		Static.regClass(49);
        initAll();
    }

    public static void initStatic()
    {
    }

    public static void initAll()
    {
        IntList.add(127);
        initStatic();
    }

    public Projectile(short id, byte itemType, String name, int x, int y, short sprite, byte color)
    {
        playerId = id;
        actorType = itemType;
        this.name = name;
        // The position is clamped to 48 px inside the map edges.
        if(x < 48)
            x = 48;
        if(x > MainCanvas.worldMap.pixelWidth - 48)
            x = MainCanvas.worldMap.pixelWidth - 48;
        if(y < 48)
            y = 48;
        if(y > MainCanvas.worldMap.pixelHeight - 48)
            y = MainCanvas.worldMap.pixelHeight - 48;
        posX = x;
        posY = y;
        spriteId = sprite;

		nameColor = color;
        height = -1;
        radius = -1;
        velX = MathUtil.randomInt(1, 5);
        // The upward start velocity is pulled down by 2 per tick in onUpdate.
        velY = -MathUtil.randomRange(3, 10);
        launchDelay = MathUtil.randomRange(5, 12);
        walkSpeed = 16;
        bounceStep = 4;
        badgeLevel = 0;
        // This pair also has its name tag hidden in draw.
        if(itemType == 4 && (sprite == 10 || sprite == 286))
            badgeLevel = 20;
        spawnTime = MainCanvas.lastFrameMillis;
        // maxHp is used as the lifetime in whole seconds, checked in onUpdate.
        maxHp = 60;//sec
        flagI = false;
        trajectory = 0;
    }

    public Projectile(short id, byte itemType, String name, int x, int y, short sprite, byte color, int targetX, int targetY)
    {
        playerId = id;
        actorType = itemType;
        this.name = name;
        if(x < 48)
            x = 48;
        if(x > MainCanvas.worldMap.pixelWidth - 48)
            x = MainCanvas.worldMap.pixelWidth - 48;
        if(y < 48)
            y = 48;
        if(y > MainCanvas.worldMap.pixelHeight - 48)
            y = MainCanvas.worldMap.pixelHeight - 48;
        posX = x;
        posY = y;
        spriteId = sprite;
        nameColor = color;
        height = -1;
        radius = -1;
        walkSpeed = 8;
		spawnTime = MainCanvas.lastFrameMillis;
        maxHp = 60;
        flagI = false;
        trajectory = 1;
		
        int dx;
        // Zero deltas are forced to 1, and distance to at least 1, so the divisions below always
        // have a divisor. For example, deltas of 160 and 120 with a length of 200 at speed 8 give
        // 25 steps of 6 and 4, which stops 10 px short in x.
        if((dx = targetY - y) == 0)
            dx = 1;
        int x1;
        if((x1 = targetX - x) == 0)
            x1 = 1;
        int distance;
        if((distance = lengthOf(x1, dx) / walkSpeed) == 0)
            distance = 1;
        int stepX = x1 / distance;
        int stepY = dx / distance;
        if(MathUtil.abs(stepX) > MathUtil.abs(x1))
            stepX = x1;
        if(MathUtil.abs(stepY) > MathUtil.abs(dx))
            stepY = dx;
        // For this trajectory, launchDelay is the number of straight-line steps.
        launchDelay = distance;
        velX = stepX;
        velY = stepY;
    }

    public final void draw(Painter painter)
    {
        // Once it is flying toward a creature, posX holds a screen offset, and cameraX is added
        // back here.
        if(fixedPosition)
        {
            drawAt(painter, DialogManager.pendingDialog.cameraX + posX, posY);
            return;
        }
		
		byte result = 0;
		
        FrameInfo frame = selectSprite();
        if(!spriteResolved)
            resolveSprite(frame);
					
        if(frame != null && frame.frame != null)
        {
            // A value of -1 means unknown, and the first draw fills it from the sheet.
            if(radius < 0)
                radius = TileSheet.tileColumns(frame.frame.image);
            if(height < 0)
                height = TileSheet.tileRows(frame.frame.image);
			
            int y = posY;
			
            if(launchDelay <= 0)
                painter.drawSheet(InterfaceDrawer.searchIcon, posX, y - bounce / 10 - 4 + badgeLevel, 33);
				
            if(animation != null)
            {
                int idx;
                if((idx = MainCanvas.frameCounter / 3 % animation.frameCount) > animation.frameCount - 1)
                    idx = 0;
                animation.drawFrame(idx, posX, posY, result, 3, painter);
            } 
			else 
				if(bounce / 10 != 0) 
				{
					// bounce is mostly negative, so bounce / 10 trims rows off the bottom. For
					// example, -30 cuts 3.
					painter.drawSheetRegion(frame.frame, 0, 0, radius, height + bounce / 10, result, posX, y, 33);
				}
				else
				{
					painter.drawSheet(frame.frame, posX, y, 33);
				}
        }
		
        if(GameHud.mode == 1)
        {
            boolean flag8;
            if(actorType != 4 || spriteId != 10 && spriteId != 286)
                flag8 = false;
            else
                flag8 = true;
            if(!flag8)
            {
                byte b2 = 0;
                if(actorType == 3)
                    b2 = nameColor;
                drawNameTag(painter, b2, 0);
            }
        } else
        if(rankLevel > 0)
            InterfaceDrawer.drawOutlinedText(painter, (new StringBuffer("( ")).append(rankLevel).append(" )").toString(), posX, posY - jumpVelocity - height - 18, 2, 6, 7);
    }

    public final void drawAt(Painter painter, int x, int y)
    {
        FrameInfo d3;
        if((d3 = selectSprite()) == null || d3.frame == null)
            return;
        if(!spriteResolved)
            resolveSprite(d3);
        if(animation != null)
        {
            int idx;
            if((idx = MainCanvas.frameCounter / 3 % animation.frameCount) > animation.frameCount - 1)
                idx = 0;
            animation.drawFrame(idx, x, y, 0, 3, painter);
            return;
        }
        if(height == 0)
            height = TileSheet.tileRows(d3.frame.image);
        painter.drawSheet(d3.frame, x, y, 3);
    }

    private void resolveSprite(FrameInfo info)
    {
        if(info != null && info.frame != null)
        {
            int w = TileSheet.tileColumns(info.frame.image);
            // A sheet at least twice as tall as it is wide is treated as a column of square
            // frames. With 32 columns and 96 rows, that is w × w frames.
            if(TileSheet.tileRows(info.frame.image) / 2 >= w)
                animation = new Animation(info.frame, w, w);
            spriteResolved = true;
            height = w;
        }
    }

    public final void drawNameTag(Painter painter, byte color, int glyph)
    {
        if(GameScene.isHiddenMode((byte)0))
            return;
        if(glyph == 0)
            InterfaceDrawer.fontForStyle(nameColor).drawShadowText(painter, name, posX, posY - jumpVelocity - height - 18, 2);
        if(rankLevel > 0)
        {
            InterfaceDrawer.drawOutlinedText(painter, (new StringBuffer("( ")).append(rankLevel).append(" )").toString(), posX, posY - jumpVelocity - height - 28, 2, 6, 7);
            InterfaceDrawer.drawOutlinedText(painter, title, posX, posY - jumpVelocity - height - 38, 2, 5, 7);
        }
    }

    /**
     * A negative spriteId or an unlisted actorType gives null, and draw then shows no sprite.
     */
    private FrameInfo selectSprite()
    {
        if(spriteId < 0)
            return null;
        if(actorType == 99)
            return sharedSprite;
        if(actorType == 3)
            return ImageCache.getFrameFrom(spriteId, ImageCache.otherImages, (short)3000);
        if(actorType == 4)
            return ImageCache.getFrameFrom(spriteId, ImageCache.pvpIcons, (short)2000);
        if(actorType == 5)
            return ImageCache.getFrameFrom(spriteId, ImageCache.spellImages, (short)6000);
        if(actorType == 7)
            return ImageCache.getFrameFrom(spriteId, ImageCache.effectImages, (short)6500);
        if(actorType == 109)
            return ImageCache.getFrameFrom(spriteId, ImageCache.projectileImages, (short)23000);
        if(actorType == 105)
            return ImageCache.getFrameFrom(spriteId, ImageCache.monsterImages, (short)20000);
        else
            return null;
    }

    public final void drawInfoPanel(Painter painter, int x, int y)
    {
        InterfaceDrawer.drawShadowTextFont(painter, name, x + 48, y, 1, nameColor);
    }

    public final void onUpdate()
    {
        if(removed)
            return;
			
        // During the launch phase, velocity is applied for launchDelay ticks. Only trajectory 0
        // has gravity.
        if(launchDelay > 0)
        {
            posX += velX;
            posY += velY;
            if(trajectory == 0)
                velY += 2;
            launchDelay--;
        }
		
        // launchDelay stays 0 after the launch, so in mode 8 this runs on every later tick.
        if(launchDelay == 0 && GameScene.gameMode == 8)
            TutorialPage.dispatchPending(false);
		
        if(flying)
        {
            flightStep++;
            posX += velX;
            posY += velY;
            if(flightStep >= flightLength)
                removed = true;
        } 
		else
        if(launchDelay <= 0)
        {
            if(launchDelay == 0)
                walkSpeed = 8;
            // It aims at the rival's vertical middle, using the same step math as the targeted
            // constructor.
            if(rival != null)
            {
                targetX = rival.posX;
                targetY = rival.posY - rival.height / 2;
                int x1;
                if((x1 = targetY - posY) == 0)
                    x1 = 1;
                int k1;
                if((k1 = targetX - posX) == 0)
                    k1 = 1;
				
                int distance;
                if((distance = lengthOf(k1, x1) / walkSpeed) == 0)
                    distance = 1;
					
                velX = k1 / distance;
                velY = x1 / distance;
                if(MathUtil.abs(velX) > MathUtil.abs(k1))
                    velX = k1;
                if(MathUtil.abs(velY) > MathUtil.abs(x1))
                    velY = x1;
                flightStep = 0;
                // The +1 gives one extra step after the truncated steps before removal.
                flightLength = distance + 1;
                launchDelay = 0;
                flying = true;
            }
			
			
            // This runs after the rival branch and overrides it if both are set. posX becomes a
            // screen offset from the camera, which matches the fixedPosition drawing.
            if(equipment != null)
            {
                if(equipment.side == 0)
                    targetX = GameView.centerX - 40;
                else
                    targetX = GameView.centerX + 100;
					
                targetY = 60;
                posX -= DialogManager.pendingDialog.cameraX;
                int x1;
                if((x1 = targetY - posY) == 0)
                    x1 = 1;
					
                int j1;
                if((j1 = targetX - posX) == 0)
                    j1 = 1;
					
                int distance;
                if((distance = lengthOf(j1, x1) / walkSpeed) == 0)
                    distance = 1;
					
                velX = j1 / distance;
                velY = x1 / distance;
                if(MathUtil.abs(velX) > MathUtil.abs(j1))
                    velX = j1;
                if(MathUtil.abs(velY) > MathUtil.abs(x1))
                    velY = x1;
                flightStep = 0;
                flightLength = distance + 1;
                launchDelay = 0;
                flying = true;
                fixedPosition = true;
            }
        }
		 
        if(flagI)
        {
            flashTimer2++;
            // The flash from onAttack lasts 41 ticks.
            if(flashTimer2 > 40)
            {
                flagI = false;
                flashTimer2 = 0;
            }
        }
		
        if((MainCanvas.lastFrameMillis - spawnTime) / 1000L >= maxHp)
			removed = true;

        if(MapRegion.pathMode == 4)
            updateBubbles();
			  
        // Advancing lastTick by 1000 instead of resetting it to now lets a late frame catch up by
        // one second per update.
        if(rankLevel > 0 && MainCanvas.lastFrameMillis - lastTick > 1000L)
        {
            rankLevel--;
            lastTick += 1000L;
        }
    }

    public final void updateBubbles()
    {
        if(MathUtil.randomOneIn(40) == 0)
            if(MathUtil.randomOneIn(2) == 0)
                bounceStep = 4;
            else
                bounceStep = -4;
        // Starting from a multiple of 4, bounce stays within -52 to 4, whatever the random flips
        // do.
        if(bounce > 0 && bounceStep > 0)
            bounceStep = -4;
        else
        if(bounce < -50 && bounceStep < 0)
            bounceStep = 4;
        bounce += bounceStep;
    }

    public final void onChat()
    {
        onAttack(2);
    }

    public final void onAttack(int i1)
    {
		if(removed)
			return;
			
        // The reward dialog path removes the item locally. The other path reports the pick through
        // CommandSender and leaves it in place.
        if(title == "" && sprites != null)
        {
            ChoiceDialog dialog;
            (dialog = new ChoiceDialog()).open((byte)1, name, GameText.rewardColonLabel, sprites, (short)-1);
            MainCanvas.showDialog(dialog);
            removed = true;
        } 
		else
        {
            (CommandSender.getInstance()).sendShortByteAlt(playerId, actorType);
            flagI = true;
            return;
        }
    }

    public static void clearStatics()
    {
        sharedSprite = null;
    }

}
