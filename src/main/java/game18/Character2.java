/*
 * Models a dropped item on the map that is thrown out or shot toward a point, may then home in on
 * a target actor, and disappears once its flight ends or its lifetime runs out. Either constructor
 * clamps the spawn point and sets an initial step, onReset advances one tick of movement, timers
 * and bobbing, and draw picks a sprite bank from kind and renders it. The launch phase is counted
 * down in launchDelay; after landing a set target or fighter starts a straight flight whose steps
 * are counted in flightStep up to flightLength. onInt reacts to the item being picked.
 */
package game18;

public final class Character2 extends Actor
{

    private long spawnTime;

    private int flightStep;
	
    private int launchDelay;

    private int flightLength;

    private int flashTimer2;

    /**
     * Zero means the launch arcs under gravity (dy grows by 2 each tick), one means a straight
     * shot with constant step.
     */
    private byte trajectory;

    public byte extraFlag;

    public int count;

    private boolean flying;

    /**
     * Set when the item flies toward a screen-space point for a fighter; x then holds a value
     * relative to Screen.cache.curX.
     */
    private boolean fixedPosition = false;

    public static SpriteFrame sharedSprite;

    private FrameSequence pvpIcons = null;

    /**
     * Set only once a loaded image has been checked, so the strip test in resolveSprite is retried
     * on every draw until the image exists.
     */
    private boolean spriteResolved = false;

	static 
	{
		Static.regClass(49);
        cinitclone();
    }

    public static void initStatic()
    {
    }

    public static void cinitclone()
    {
        Class229.add(127);
        initStatic();
    }

    public Character2(short id, byte itemType, String name, int x, int y, short sprite, byte color)
    {
        this.id = id;
        kind = itemType;
        this.name = name;
        // Keeps the item at least 48 pixels inside every map edge, e.g. on a 1000-pixel-wide map x
        // is held within 48..952.
        if(x < 48)
            x = 48;
        if(x > MainCanvas.tileMap.pixelWidth - 48)
            x = MainCanvas.tileMap.pixelWidth - 48;
        if(y < 48)
            y = 48;
        if(y > MainCanvas.tileMap.pixelHeight - 48)
            y = MainCanvas.tileMap.pixelHeight - 48;
        this.x = x;
        this.y = y;
        spriteKind = sprite;

		nameColor = color;
        height = -1;
        width = -1;
        // Random sideways step and an upward initial step, decelerated by 2 per tick in onReset,
        // e.g. dy = -6 reaches its apex after 3 ticks.
        dx = Trig.randomSignedInRange(1, 5);
        dy = -Trig.randomInRange(3, 10);
        launchDelay = Trig.randomInRange(5, 12);
        speed = 16;
        verticalAccel = 4;
        badgeLevel = 0;
        // These items have their shadow icon drawn 20 pixels lower and their name tag hidden in
        // draw.
        if(itemType == 4 && (sprite == 10 || sprite == 286))
            badgeLevel = 20;
        spawnTime = MainCanvas.lastTickMillis;
        // Lifetime in seconds, compared with the time since spawnTime in onReset.
        maxHp = 60;//sec
        flagI = false;
        trajectory = 0;
    }

    public Character2(short id, byte itemType, String name, int x, int y, short sprite, byte color, int targetX, int targetY)
    {
        this.id = id;
        kind = itemType;
        this.name = name;
        if(x < 48)
            x = 48;
        if(x > MainCanvas.tileMap.pixelWidth - 48)
            x = MainCanvas.tileMap.pixelWidth - 48;
        if(y < 48)
            y = 48;
        if(y > MainCanvas.tileMap.pixelHeight - 48)
            y = MainCanvas.tileMap.pixelHeight - 48;
        this.x = x;
        this.y = y;
        spriteKind = sprite;
        nameColor = color;
        height = -1;
        width = -1;
        // The step count toward the target becomes the launch delay, so the item moves in a
        // straight line for that many ticks. Example: if distance returns 50 for deltas 30 and
        // -40, 50 / 8 gives 6 steps of 5 and -6 pixels.
        speed = 8;
		spawnTime = MainCanvas.lastTickMillis;
        maxHp = 60;
        flagI = false;
        trajectory = 1;
		
        int deltaY;
        if((deltaY = targetY - y) == 0)
            deltaY = 1;
        int deltaX;
        if((deltaX = targetX - x) == 0)
            deltaX = 1;
        int distance;
        // Forcing at least one step keeps the divisions below from dividing by zero when the
        // target is closer than one speed length.
        if((distance = distance(deltaX, deltaY) / speed) == 0)
            distance = 1;
        int stepX = deltaX / distance;
        int stepY = deltaY / distance;
        if(Trig.abs(stepX) > Trig.abs(deltaX))
            stepX = deltaX;
        if(Trig.abs(stepY) > Trig.abs(deltaY))
            stepY = deltaY;
        launchDelay = distance;
        this.dx = stepX;
        dy = stepY;
    }

    public final void draw(Canvas2D painter)
    {
        // Adds the camera offset back to the screen-relative x stored by the fighter branch of
        // onReset.
        if(fixedPosition)
        {
            draw(painter, Screen.cache.curX + x, y);
            return;
        }
		
		byte transform = 0;
		
        SpriteFrame frame = selectSprite();
        if(!spriteResolved)
            resolveSprite(frame);
					
        if(frame != null && frame.image != null)
        {
            if(width < 0)
                width = ScalableImage.getScaledWidth(frame.image.image);
            if(height < 0)
                height = ScalableImage.getScaledHeight(frame.image.image);
			
            int y = this.y;
			
            // The shadow icon appears only after landing; its offset follows the bobbing from
            // updateBubbles.
            if(launchDelay <= 0)
                painter.drawImage(PanelRenderer.iconSprite20, x, y - verticalSpeed / 10 - 4 + badgeLevel, 33);
				
            if(pvpIcons != null)
            {
                int idx;
                // Advances one frame every 3 ticks of MainCanvas.tickCounter, wrapping at the
                // strip length.
                if((idx = MainCanvas.tickCounter / 3 % pvpIcons.frameCount) > pvpIcons.frameCount - 1)
                    idx = 0;
                pvpIcons.drawFrame(idx, x, y, transform, 3, painter);
            } 
			else 
				if(verticalSpeed / 10 != 0) 
				{
					// While bobbing, verticalSpeed stays roughly between -54 and 4, so up to 5
					// rows are cut from the bottom of the image.
					painter.drawRegion(frame.image, 0, 0, width, height + verticalSpeed / 10, transform, x, y, 33);
				}
				else
				{
					painter.drawImage(frame.image, x, y, 33);
				}
        }
		
        if(MapScreen.mode == 1)
        {
            boolean nameHidden;
            // Hidden for the same kind 4 sprites that get the lowered shadow in the constructor.
            if(kind != 4 || spriteKind != 10 && spriteKind != 286)
                nameHidden = false;
            else
                nameHidden = true;
            if(!nameHidden)
            {
                byte tagColor = 0;
                // Only kind 3 items use their own nameColor; every other kind uses style 0.
                if(kind == 3)
                    tagColor = nameColor;
                drawNameTag(painter, tagColor, 0);
            }
        } else
        if(dropItemId > 0)
            PanelRenderer.drawGlowText(painter, (new StringBuffer("( ")).append(dropItemId).append(" )").toString(), x, y - jumpHeight - height - 18, 2, 6, 7);
    }

    public final void draw(Canvas2D painter, int x, int y)
    {
        SpriteFrame frame;
        if((frame = selectSprite()) == null || frame.image == null)
            return;
        if(!spriteResolved)
            resolveSprite(frame);
        if(pvpIcons != null)
        {
            int idx;
            if((idx = MainCanvas.tickCounter / 3 % pvpIcons.frameCount) > pvpIcons.frameCount - 1)
                idx = 0;
            pvpIcons.drawFrame(idx, x, y, 0, 3, painter);
            return;
        }
        if(height == 0)
            height = ScalableImage.getScaledHeight(frame.image.image);
        painter.drawImage(frame.image, x, y, 3);
    }

    private void resolveSprite(SpriteFrame info)
    {
        if(info != null && info.image != null)
        {
            int w = ScalableImage.getScaledWidth(info.image.image);
            // An image at least twice as tall as wide is treated as a vertical strip of square
            // frames of side w, and height becomes one frame so name tags sit above a single
            // frame.
            if(ScalableImage.getScaledHeight(info.image.image) / 2 >= w)
            {
                pvpIcons = new FrameSequence(info.image, w, w);
                height = w;
            }
            spriteResolved = true;
        }
    }

    public final void drawNameTag(Canvas2D painter, byte color, int glyph)
    {
        if(GameScene.isDisabled((byte)0))
            return;
        // Name, drop count and owner are stacked 18, 28 and 38 pixels above the sprite top.
        if(glyph == 0)
            PanelRenderer.fontForStyle(color).drawText(painter, name, x, y - jumpHeight - height - 18, 2);
        if(dropItemId > 0)
        {
            PanelRenderer.drawGlowText(painter, (new StringBuffer("( ")).append(dropItemId).append(" )").toString(), x, y - jumpHeight - height - 28, 2, 6, 7);
            PanelRenderer.drawGlowText(painter, dropOwner, x, y - jumpHeight - height - 38, 2, 5, 7);
        }
    }

    /**
     * Maps kind to a sprite bank and the base id passed with it; kind 99 uses sharedSprite,
     * released by clears, and unknown kinds or a negative spriteKind draw nothing.
     */
    private SpriteFrame selectSprite()
    {
        if(spriteKind < 0)
            return null;
        if(kind == 99)
            return sharedSprite;
        if(kind == 3)
            return SpriteCache.getSprite(spriteKind, SpriteCache.sprites3000, (short)3000);
        if(kind == 4)
            return SpriteCache.getSprite(spriteKind, SpriteCache.sprites2000, (short)2000);
        if(kind == 5)
            return SpriteCache.getSprite(spriteKind, SpriteCache.sprites6000, (short)6000);
        if(kind == 7)
            return SpriteCache.getSprite(spriteKind, SpriteCache.sprites6500, (short)6500);
        if(kind == 109)
            return SpriteCache.getSprite(spriteKind, SpriteCache.sprites23000, (short)23000);
        if(kind == 105)
            return SpriteCache.getSprite(spriteKind, SpriteCache.sprites20000, (short)20000);
        else
            return null;
    }

    public final void drawInfoPanel(Canvas2D painter, int x, int y)
    {
        PanelRenderer.drawStringStyled(painter, name, x + 48, y, 1, nameColor);
    }

    public final void onReset()
    {
        if(offScreen)
            return;
			
        // Launch phase: one step per tick, with gravity only for the arcing trajectory.
        if(launchDelay > 0)
        {
            x += dx;
            y += dy;
            if(trajectory == 0)
                dy += 2;
            launchDelay--;
        }
		
        // Runs on every update while launchDelay is zero, not only on the tick the item lands.
        if(launchDelay == 0 && GameScene.mapType == 8)
            TutorialStep.resumeStep(false);
		
        // A flight started below runs for flightLength steps at a fixed step and then hides the
        // item.
        if(flying)
        {
            flightStep++;
            x += dx;
            y += dy;
            if(flightStep >= flightLength)
                offScreen = true;
        } 
		else
        if(launchDelay <= 0)
        {
            // Landing drops the speed from the 16 set by the arcing constructor to 8 for homing.
            if(launchDelay == 0)
                speed = 8;
            if(target != null)
            {
                targetX = target.x;
                // Aims at the vertical middle of the target rather than its feet.
                targetY = target.y - target.height / 2;
                int deltaY;
                if((deltaY = targetY - y) == 0)
                    deltaY = 1;
                int deltaX;
                if((deltaX = targetX - x) == 0)
                    deltaX = 1;
				
                int distance;
                if((distance = distance(deltaX, deltaY) / speed) == 0)
                    distance = 1;
					
                dx = deltaX / distance;
                dy = deltaY / distance;
                if(Trig.abs(dx) > Trig.abs(deltaX))
                    dx = deltaX;
                if(Trig.abs(dy) > Trig.abs(deltaY))
                    dy = deltaY;
                flightStep = 0;
                // One step more than the computed count, since integer division of the deltas
                // leaves the step short of the full distance.
                flightLength = distance + 1;
                launchDelay = 0;
                flying = true;
            }
			
			
            // Runs after the target branch in the same update, so its aim replaces the target's
            // when both are set.
            if(fighter != null)
            {
                if(fighter.id == 0)
                    targetX = GameCanvas.centerX - 40;
                else
                    targetX = GameCanvas.centerX + 100;
					
                targetY = 60;
                // Converts x to screen space, because the destination beside GameCanvas.centerX at
                // height 60 is a screen position.
                x -= Screen.cache.curX;
                int deltaY;
                if((deltaY = targetY - y) == 0)
                    deltaY = 1;
					
                int deltaX;
                if((deltaX = targetX - x) == 0)
                    deltaX = 1;
					
                int distance;
                if((distance = distance(deltaX, deltaY) / speed) == 0)
                    distance = 1;
					
                dx = deltaX / distance;
                dy = deltaY / distance;
                if(Trig.abs(dx) > Trig.abs(deltaX))
                    dx = deltaX;
                if(Trig.abs(dy) > Trig.abs(deltaY))
                    dy = deltaY;
                flightStep = 0;
                flightLength = distance + 1;
                launchDelay = 0;
                flying = true;
                fixedPosition = true;
            }
        }
		 
        if(flagI)
        {
            // flagI, set in onInt, stays on for 40 updates before clearing.
            flashTimer2++;
            if(flashTimer2 > 40)
            {
                flagI = false;
                flashTimer2 = 0;
            }
        }
		
        if((MainCanvas.lastTickMillis - spawnTime) / 1000L >= maxHp)
			offScreen = true;

        // Bobbing is applied only in path mode 4.
        if(TileMap.pathMode == 4)
            updateBubbles();
			  
        // Advancing dropTime by 1000 instead of resetting it to now lets a late frame catch up by
        // one second per update.
        if(dropItemId > 0 && MainCanvas.lastTickMillis - dropTime > 1000L)
        {
            dropItemId--;
            dropTime += 1000L;
        }
    }

    public final void updateBubbles()
    {
        // About one update in 40 picks a random bobbing direction; the checks below reverse it
        // above 0 or below -50.
        if(Trig.randomBelow(40) == 0)
            if(Trig.randomBelow(2) == 0)
                verticalAccel = 4;
            else
                verticalAccel = -4;
        if(verticalSpeed > 0 && verticalAccel > 0)
            verticalAccel = -4;
        else
        if(verticalSpeed < -50 && verticalAccel < 0)
            verticalAccel = 4;
        verticalSpeed += verticalAccel;
    }

    public final void onSpawnHook()
    {
        onInt(2);
    }

    /**
     * If the item is already hidden, nothing happens.
     */
    public final void onInt(int value)
    {
		if(offScreen)
			return;
			
        if(dropOwner == "" && options != null)
        {
            DialogBox dialog;
            (dialog = new DialogBox()).init((byte)1, name, UiText.rewardLabel, options, (short)-1);
            MainCanvas.setOverlay(dialog);
            offScreen = true;
        } 
		else
        {
            (OutgoingPackets.getInstance()).sendShortByteAlt(id, kind);
            flagI = true;
            return;
        }
    }

    /**
     * Releases the sprite shared by all kind 99 items.
     */
    public static void clears()
    {
        sharedSprite = null;
    }

}
