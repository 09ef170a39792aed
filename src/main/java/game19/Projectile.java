/*
 * Moves an object through a launch phase, a rest and a final flight. The first constructor starts
 * an arc (mode 0) and the second a straight shot at an aim point (mode 1); in both, launchDelay
 * counts the launch ticks. reset is the per-tick update: it spends launchDelay, then, once a
 * homingTarget or fighterOwner is set, computes a straight path, flies it for travelTicks and sets
 * leftScreen. drawPanel renders the sprite, shadow and labels, loading an animation lazily through
 * pickSprite and loadSprite. detonate either opens a reward dialog or reports the object.
 */
package game19;

public final class Projectile extends Character
{





    /**
     * Set by loadSprite only for tall sprites; when present it replaces the still image in both
     * draw paths.
     */
    private SpriteFrames animation;  // Animated sprite/effect for this projectile




    /**
     * Clamps the start point to 48 px inside each world edge. It then takes dx from
     * MathUtil.randomSignedRange(1, 5), a negative dy of 3 to 10 and 5 to 12 launch ticks. reset
     * adds 2 to dy on each of those ticks, so the path bends into an arc.
     */
    public Projectile(short objectId, byte objectType, String label, int posX, int posY,
             short imageId, byte color)
    {
        animation = null;
        spriteLoaded = false;
        id = objectId;
        type = objectType;
        name = label;
        if(posX < 48)
            posX = 48;
        if(posX > GameMain.worldMap.width - 48)
            posX = GameMain.worldMap.width - 48;
        if(posY < 48)
            posY = 48;
        if(posY > GameMain.worldMap.height - 48)
            posY = GameMain.worldMap.height - 48;
        x = posX;
        y = posY;
        guildId = imageId;
        defaultColor = color;
        // -1 marks the hit size as unknown; drawPanel fills it from the sprite on the first draw.
        hitHeight = -1;
        hitWidth = -1;
        dx = MathUtil.randomSignedRange(1, 5);
        dy = -MathUtil.randomRange(3, 10);
        launchDelay = MathUtil.randomRange(5, 12);
        moveStep = 16;
        gravity = 4;
        nameOffset = 0;
        // These two image ids of type 4 get their shadow drawn 20 px lower and never get a name
        // label in drawPanel.
        if(type == 4 && (imageId == 10 || imageId == 286))
            nameOffset = 20;
        spawnTime = GameMain.lastTickMillis;
        lifetimeSeconds = 60;
        hitFlash = false;
        mode = 0;
    }

    /**
     * Uses the same clamping, then sets up a straight flight of 8 px steps to the aim point;
     * launchDelay holds the step count, so reset stops the motion on arrival.
     */
    public Projectile(short objectId, byte objectType, String label, int posX, int posY,
             short imageId, byte color, int aimX, int aimY)
    {
        animation = null;
        spriteLoaded = false;
        id = objectId;
        type = objectType;
        name = label;
        if(posX < 48)
            posX = 48;
        if(posX > GameMain.worldMap.width - 48)
            posX = GameMain.worldMap.width - 48;
        if(posY < 48)
            posY = 48;
        if(posY > GameMain.worldMap.height - 48)
            posY = GameMain.worldMap.height - 48;
        x = posX;
        y = posY;
        guildId = imageId;
        defaultColor = color;
        hitHeight = -1;
        hitWidth = -1;
        moveStep = 8;
        spawnTime = GameMain.lastTickMillis;
        lifetimeSeconds = 60;
        hitFlash = false;
        mode = 1;
        // Fly in a straight line towards the aim point
        int deltaY = aimY - posY;
        int deltaX = aimX - posX;
        if(deltaY == 0)
            deltaY = 1;
        if(deltaX == 0)
            deltaX = 1;
        // Example: a distance of 100 gives 12 steps, and deltas of 80 and 60 give steps of 6 and 5
        // px by integer division, so the end point falls short of the aim by the remainders, here
        // 8 and 0.
        int steps = Character.distance(deltaX, deltaY) / moveStep;
        // A target nearer than moveStep still gets one step.
        if(steps == 0)
            steps = 1;
        int stepX = deltaX / steps;
        int stepY = deltaY / steps;
        if(MathUtil.abs(stepX) > MathUtil.abs(deltaX))
            stepX = deltaX;
        if(MathUtil.abs(stepY) > MathUtil.abs(deltaY))
            stepY = deltaY;
        launchDelay = steps;
        dx = stepX;
        dy = stepY;
    }

    static
    {
            // On class load this registers the class and adds one value to IntRegistry.
            Static.regClass(49);
            cinitclone();
    }

    public static void init() {}
    public static void cinitclone()
    {
            IntRegistry.addValue(127);
            init();
    }

    /**
     * With drawDirect set, the object is drawn through drawAt with MenuScreen.cachedState.offsetX
     * added back to x. Otherwise it loads the sprite on first use, fills the -1 hit sizes, draws a
     * shadow once launch is over, and draws the animation or a clipped or full still image. In
     * view mode 1 it adds the name label; in any other mode it shows only the stack count.
     */
    public final void drawPanel(ScreenGraphics graphics)
    {
        if(drawDirect)
        {
            drawAt(graphics, MenuScreen.cachedState.offsetX + x, y);
            return;
        }
        SpriteSlot cacheentry = pickSprite();
        if(!spriteLoaded)
            loadSprite(cacheentry);
        if(cacheentry != null && cacheentry.sprite != null)
        {
            if(hitWidth < 0)
                hitWidth = GameImage.scaledWidth(cacheentry.sprite.image);
            if(hitHeight < 0)
                hitHeight = GameImage.scaledHeight(cacheentry.sprite.image);
            int j = y;
            // The shadow shifts with the bob: verticalSpeed / 10 lies between -5 and 0 under
            // updateMount, so the shadow moves by up to 5 px.
            if(launchDelay <= 0)
                graphics.drawImage(UiRenderer.shadowImage, x, j - verticalSpeed / 10 - 4 + nameOffset, 33);
            if(animation != null)
            {
                // Advances one animation frame every 3 game frames, looping over frameCount.
                int i = (GameMain.frameCounter / 3) % animation.frameCount;
                animation.draw(i <= animation.frameCount - 1 ? i : 0, x, y, 0, 3, graphics);
            } else
            if(verticalSpeed / 10 != 0)
                graphics.drawRegion(cacheentry.sprite, 0, 0, hitWidth, hitHeight + verticalSpeed / 10, 0, x, j, 33);
            else
                graphics.drawImage(cacheentry.sprite, x, j, 33);
        }
        if(PlayScreen.viewMode != 1)
        {
            if(stackCount > 0)
                UiRenderer.drawTextEdged(graphics, new StringBuffer().append("( ").append(stackCount).append(" )").toString(), x, y - jumpHeight - hitHeight - 18, 2, 6, 7);
            return;
        }
        // Type 4 with image 10 or 286 never gets a name label.
        boolean skipLabel = type == 4 && (guildId == 10 || guildId == 286);
        if(!skipLabel)
        {
            byte labelColor = 0;
            if(type == 3)
                labelColor = defaultColor;
            drawLabel(graphics, labelColor, 0);
        }
    }

    /**
     * Draws at the given point with anchor 3 rather than at the object position; it loads the
     * sprite lazily like drawPanel but sets hitHeight only when it is 0.
     */
    public final void drawAt(ScreenGraphics graphics, int i, int j)
    {
        SpriteSlot cacheentry;
        if((cacheentry = pickSprite()) != null && cacheentry.sprite != null)
        {
            if(!spriteLoaded)
                loadSprite(cacheentry);
            if(animation != null)
            {
                int k = (GameMain.frameCounter / 3) % animation.frameCount;
                animation.draw(k <= animation.frameCount - 1 ? k : 0, i, j, 0, 3, graphics);
            } else
            {
                if(hitHeight == 0)
                    hitHeight = GameImage.scaledHeight(cacheentry.sprite.image);
                graphics.drawImage(cacheentry.sprite, i, j, 3);
            }
        }
    }

    /**
     * A sprite at least twice as tall as it is wide is split into square frames of its width: 32 x
     * 128 becomes an animation of 32 x 32 frames, while 32 x 48 stays still. hitHeight becomes the
     * width either way. spriteLoaded is set only when a sprite exists, so a missing one is retried
     * on the next draw.
     */
    private void loadSprite(SpriteSlot cacheentry)
    {
        if(cacheentry != null && cacheentry.sprite != null)
        {
            int i = GameImage.scaledWidth(cacheentry.sprite.image);
            if(GameImage.scaledHeight(cacheentry.sprite.image) / 2 >= i)
                animation = new SpriteFrames(cacheentry.sprite, i, i);
            spriteLoaded = true;
            hitHeight = i;
        }
    }

    /**
     * Draws the name 18 px above the sprite top (y minus jumpHeight and hitHeight). While
     * stackCount is positive it also draws the count and greeting 10 and 20 px higher. Nothing is
     * drawn while layer 0 is hidden, and a non-zero i skips only the name.
     */
    public final void drawLabel(ScreenGraphics graphics, byte labelColor, int i)
    {
        if(GameView.isLayerHidden((byte)0))
            return;
        if(i == 0)
            UiRenderer.selectFont(defaultColor).drawShadowText(graphics, name, x, y - jumpHeight - hitHeight - 18, 2);
        if(stackCount > 0)
        {
            UiRenderer.drawTextEdged(graphics, new StringBuffer().append("( ").append(stackCount).append(" )").toString(), x, y - jumpHeight - hitHeight - 28, 2, 6, 7);
            UiRenderer.drawTextEdged(graphics, greeting, x, y - jumpHeight - hitHeight - 38, 2, 5, 7);
        }
    }

    /**
     * Maps type to a SpriteCache table, each with its own base value, and uses guildId as the
     * image id. A negative guildId or an unlisted type yields null; type 99 uses the shared sprite
     * that clears empties.
     */
    private SpriteSlot pickSprite()
    {
        if(guildId < 0)
            return null;
        if(type == 99)
            return sharedSprite;
        if(type == 3)
            return SpriteCache.getSprite(guildId, SpriteCache.otherImages, (short)3000);
        if(type == 4)
            return SpriteCache.getSprite(guildId, SpriteCache.pvpIcons, (short)2000);
        if(type == 5)
            return SpriteCache.getSprite(guildId, SpriteCache.spearImages, (short)6000);
        if(type == 7)
            return SpriteCache.getSprite(guildId, SpriteCache.bowImages, (short)6500);
        if(type == 109)
            return SpriteCache.getSprite(guildId, SpriteCache.boltImages, (short)23000);
        if(type == 105)
            return SpriteCache.getSprite(guildId, SpriteCache.magicImages, (short)20000);
        return null;
    }

    /**
     * Draws the name 48 px right of the given point in defaultColor.
     */
    public final void drawName(ScreenGraphics graphics, int i, int j)
    {
        UiRenderer.drawStyledText(graphics, name, i + 48, j, 1, defaultColor);
    }

    /**
     * Per-tick update that does nothing once leftScreen is set. The object launches while
     * launchDelay is positive, rests until a homing target or fighter owner gives it a
     * destination, then flies for travelTicks. Flash, lifetime, bob and stack decay run every tick
     * in every phase.
     */
    public final void reset()
    {
        if(leftScreen)
            return;
        if(launchDelay > 0)
        {
            x += dx;
            y += dy;
            // Only the arc launch falls: dy grows by 2 per launch tick.
            if(mode == 0)
                dy += 2;
            launchDelay--;
        }
        // Runs on every tick in which launchDelay is 0 while menu 8 is open, including all ticks
        // after a path is set.
        if(launchDelay == 0 && GameView.lastMenuId == 8)
            TutorialStep.advanceTutorial(false);
        if(moving)
        {
            moveTicks++;
            x += dx;
            y += dy;
            // The flight ends after travelTicks moves; travelTicks is steps + 1, one move more
            // than the path needs.
            if(moveTicks >= travelTicks)
                leftScreen = true;
        } else
        if(launchDelay <= 0)
        {
            // The first resting tick after launch sets the step to 8 px for the flight to come.
            if(launchDelay == 0)
                moveStep = 8;
            // Aims at the middle of the target's height. Example: 40 px away with moveStep 8 gives
            // 5 steps and 6 travel ticks.
            if(homingTarget != null)
            {
                targetX = homingTarget.x;
                targetY = homingTarget.y - homingTarget.hitHeight / 2;
                int deltaX = targetX - x;
                int deltaY = targetY - y;
                if(deltaY == 0)
                    deltaY = 1;
                if(deltaX == 0)
                    deltaX = 1;
                int steps = Character.distance(deltaX, deltaY) / moveStep;
                if(steps == 0)
                    steps = 1;
                dx = deltaX / steps;
                dy = deltaY / steps;
                if(MathUtil.abs(dx) > MathUtil.abs(deltaX))
                    dx = deltaX;
                if(MathUtil.abs(dy) > MathUtil.abs(deltaY))
                    dy = deltaY;
                moveTicks = 0;
                travelTicks = steps + 1;
                launchDelay = 0;
                moving = true;
            }
            // Aims at a fixed screen point chosen by the owner's side. x is shifted by offsetX
            // here, and drawPanel adds it back under drawDirect, so the drawn start point does not
            // jump. If a homing target is also set, this branch runs last and its path wins.
            if(fighterOwner != null)
            {
                if(fighterOwner.side == 0)
                    targetX = MainCanvas.centerX - 40;
                else
                    targetX = MainCanvas.centerX + 100;
                targetY = 60;
                x -= MenuScreen.cachedState.offsetX;
                int deltaX = targetX - x;
                int deltaY = targetY - y;
                if(deltaY == 0)
                    deltaY = 1;
                if(deltaX == 0)
                    deltaX = 1;
                int steps = Character.distance(deltaX, deltaY) / moveStep;
                if(steps == 0)
                    steps = 1;
                dx = deltaX / steps;
                dy = deltaY / steps;
                if(MathUtil.abs(dx) > MathUtil.abs(deltaX))
                    dx = deltaX;
                if(MathUtil.abs(dy) > MathUtil.abs(deltaY))
                    dy = deltaY;
                moveTicks = 0;
                travelTicks = steps + 1;
                launchDelay = 0;
                moving = true;
                drawDirect = true;
            }
        }
        // The flash lasts 41 ticks: flashTicks is cleared once it passes 40.
        if(hitFlash)
        {
            flashTicks++;
            if(flashTicks > 40)
            {
                hitFlash = false;
                flashTicks = 0;
            }
        }
        // The object expires 60 s after spawnTime whatever its phase; both constructors set that
        // lifetime.
        if((GameMain.lastTickMillis - spawnTime) / 1000L >= lifetimeSeconds)
            leftScreen = true;
        if(MapRegion.pathMode == 4)
            updateMount();
        // Adding 1000 rather than resetting to now keeps a one-per-second cadence; if
        // lastDecayTime lags by several seconds, one is removed per tick until it catches up.
        if(stackCount > 0 && GameMain.lastTickMillis - lastDecayTime > 1000L)
        {
            stackCount--;
            lastDecayTime += 1000L;
        }
    }

    /**
     * Moves verticalSpeed by a gravity of 4 or -4. Each tick has a 1-in-40 chance of picking a
     * random direction, and the direction turns back above 0 or below -50, so starting from 0 the
     * value stays a multiple of 4 between -52 and 4.
     */
    public final void updateMount()
    {
        if(MathUtil.randomBelow(40) == 0)
        {
            if(MathUtil.randomBelow(2) == 0)
                gravity = 4;
            else
                gravity = -4;
        }
        if(verticalSpeed > 0 && gravity > 0)
            gravity = -4;
        else
        if(verticalSpeed < -50 && gravity < 0)
            gravity = 4;
        verticalSpeed += gravity;
    }

    public final void explodeDefault()
    {
        detonate(2);
    }

    /**
     * Ignored once leftScreen is set. When greeting is the empty string and parts is set, it opens
     * an ItemDialog listing parts as a reward, makes it the current menu and removes this object.
     * Otherwise it sends id and type through PacketSender2 and starts the hit flash, leaving the
     * object in play.
     */
    public final void detonate(int i)
    {
        if(leftScreen)
            return;
        if(greeting == "" && parts != null)
        {
            ItemDialog itemdialog;
            (itemdialog = new ItemDialog()).open((byte)1, name, GameStrings.rewardColon, parts, (short)-1);
            GameMain.setMenu(itemdialog);
            leftScreen = true;
            return;
        } else
        {
            PacketSender2.getInstance().sendShortByteAlt(id, type);
            hitFlash = true;
            return;
        }
    }

    /**
     * Drops the shared sprite, so type 99 objects draw nothing until it is set again.
     */
    public static void clears()
    {
        sharedSprite = null;
    }

    /**
     * GameMain.lastTickMillis at construction; reset measures the 60 s lifetime from it.
     */
    private long spawnTime;
    private int moveTicks;
    /**
     * Launch ticks left; it is held at 0 once a flight path is set.
     */
    private int launchDelay;
    /**
     * Moves in the current flight; reset sets leftScreen when moveTicks reaches it.
     */
    private int travelTicks;
    /**
     * 0 for the arcing launch, 1 for the aimed one.
     */
    private byte mode;
    public byte slot;
    public int bonus;
    /**
     * True during the final flight, when reset moves by dx and dy each tick.
     */
    private boolean moving;
    /**
     * Set when a fighter owner starts the flight; drawPanel then draws through drawAt at x plus
     * the menu offset.
     */
    private boolean drawDirect = false;
    private int flashTicks;
    /**
     * Set once loadSprite has read a real sprite, so animation detection runs only once.
     */
    private boolean spriteLoaded;
    public static SpriteSlot sharedSprite;
}
