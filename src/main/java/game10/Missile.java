/*
 * Runs a projectile-like entity built on Player3. The first constructor launches it in a random
 * upward arc with gravity for a random number of ticks. The second sends it straight toward a
 * target at about divisor pixels per step. onTick() moves it, then re-aims once at chaseTarget or
 * at a fixed screen point for returnTarget, and flies it for a set number of ticks before marking
 * it offscreen. Drawing picks a sprite table by kind, treats tall images as vertical strips of
 * square frames, and adds a shadow, name and countdown labels. detonate() either opens a reward
 * dialog or sends the id and kind through PacketSender.
 */
package game10;

public final class Missile extends Player3 {

    /**
     * Frame time at creation; once lifeSeconds have passed since it, onTick marks the entity
     * offscreen.
     */
    private long spawnTime;
    private int flightTicks;
    /**
     * Ticks left in the launch phase, during which velocity is applied directly.
     */
    private int delay;
    /**
     * Ticks the re-aimed flight lasts, set to steps+1; reaching it marks the entity offscreen.
     */
    private int flightDuration;
    private int flashTicks;
    /**
     * 0 means the launch arc gains 2 of downward velocity each tick; 1 means it moves in a
     * straight line.
     */
    private byte kind3;
    public byte shotType;
    public int ammo;
    private boolean flying;
    /**
     * Set when heading for returnTarget. onTick then moves x into screen space, so drawing goes
     * through drawAt and adds the camera offset back.
     */
    private boolean fixed = false;
    public static SpriteRef customSprite;

    private TileAnimation animation = null;
    /**
     * Stays false while the sprite is missing, so loadAnimation is retried on each draw until an
     * image exists.
     */
    private boolean spriteLoaded = false;
    public static void initStatic() { }
    public static void cinitclone() { game10.IntList.addValue(127); initStatic();}
    static { game10.Static.regClass(49); cinitclone(); }

    public Missile(short id, byte kind, String name,
            int x, int y, short spriteId, byte fontStyle)
    {
        super();
        this.id = id;
        this.kind = kind;
        this.name = name;
        // Clamps the position into a 48 px margin; x=10 becomes 48, and x=990 in a 1000-wide world
        // becomes 952.
        if ( x < 48 )
            x = 48;
        if ( x > GameCanvas.worldScreen.worldWidth - 48 )
            x = GameCanvas.worldScreen.worldWidth - 48;
        if ( y < 48 )
            y = 48;
        if ( y > GameCanvas.worldScreen.worldHeight - 48 )
            y = GameCanvas.worldScreen.worldHeight - 48;
        this.x = x;
        this.y = y;
        this.spriteId = spriteId;
        this.fontStyle = fontStyle;
        height = -1;
        imageWidth = -1;
        velocityX = MathUtil.randomRangeSigned(1, 5);
        velocityY = -MathUtil.randomRange(3, 10);
        delay = MathUtil.randomRange(5, 12);
        divisor = 16;
        bobStep = 4;
        labelOffset = 0;
        // Kind 4 with sprite 10 or 286 lowers the shadow by 20 px and hides the label when
        // labelMode is 1.
        if ( kind == 4 && (spriteId == 10 || spriteId == 286) )
            labelOffset = 20;
        spawnTime = GameCanvas.lastFrameTime;
        lifeSeconds = 60;
        flashing = false;
        kind3 = 0;
    }

    public Missile(short id, byte kind, String name, int x, int y,
            short spriteId, byte fontStyle, int targetX, int targetY)
    {
        super();
        this.id = id;
        this.kind = kind;
        this.name = name;
        if ( x < 48 )
            x = 48;
        if ( x > GameCanvas.worldScreen.worldWidth - 48 )
            x = GameCanvas.worldScreen.worldWidth - 48;
        if ( y < 48 )
            y = 48;
        if ( y > GameCanvas.worldScreen.worldHeight - 48 )
            y = GameCanvas.worldScreen.worldHeight - 48;
        this.x = x;
        this.y = y;
        this.spriteId = spriteId;
        this.fontStyle = fontStyle;
        height = -1;
        imageWidth = -1;
        divisor = 8;
        spawnTime = GameCanvas.lastFrameTime;
        lifeSeconds = 60;
        flashing = false;
        kind3 = 1;
        // With dx=80 and dy=60, if distance returns 100 then steps is 12, velocity is (6,5) and
        // the launch lasts 12 ticks.
        int dy = targetY - y;
        int dx = targetX - x;
        if ( dy == 0 )
            dy = 1;
        if ( dx == 0 )
            dx = 1;
        int dist = distance(dx, dy);
        int steps = dist / divisor;
        if ( steps == 0 )
            steps = 1;
        int speedX = dx / steps;
        int speedY = dy / steps;
        if ( MathUtil.abs(speedX) > MathUtil.abs(dx) )
            speedX = dx;
        if ( MathUtil.abs(speedY) > MathUtil.abs(dy) )
            speedY = dy;
        delay = steps;
        velocityX = speedX;
        velocityY = speedY;
    }

    public final void drawAllSlots(ScreenGraphics gfx)
    {
        if ( fixed )
        {
            drawAt(gfx, Camera.current.offsetX + x, y);
            return;
        }
        // Resolves the sprite before anything else, because the size caching, shadow and body
        // drawing below all depend on whether an image is available.
        SpriteRef sprite = selectSprite();
        if ( spriteLoaded == false )
            loadAnimation(sprite);
        if ( sprite != null && sprite.sprite != null )
        {
            // -1 marks a size not yet read. loadAnimation, which runs just above, already sets
            // height to the image width.
            if ( imageWidth < 0 )
                imageWidth = ScaledImage.scaledWidth(sprite.sprite.image);
            if ( height < 0 )
                height = ScaledImage.scaledHeight(sprite.sprite.image);
            int drawY = y;
            // The shadow appears only after the launch phase and rises by airHeight/10 px.
            if ( delay <= 0 )
                gfx.drawImage(BoardPainter.shadowImage, x, drawY - airHeight
                    / 10 - 4 + labelOffset, 33);
            if ( animation != null )
            {
                // The frame changes every 3 ticks; at tick 20 with 4 frames it shows frame 2.
                int frame = GameCanvas.tickCounter / 3 % animation.frameCount;
                 TileAnimation current = animation;
                if ( frame > current.frameCount - 1 )
                    frame = 0;
                animation.draw(frame, x, y, 0, 3, gfx);
            } else if ( airHeight
                / 10 != 0 )
                    gfx.drawRegion(sprite.sprite, 0, 0, imageWidth, height
                        + (airHeight / 10), 0, x, drawY, 33);
                else
                    gfx.drawImage(sprite.sprite, x, drawY, 33);
        }
        // labelMode 1 draws the name and countdown; otherwise only a pending countdown is shown.
        if ( DisplaySettings.labelMode == 1 )
        {
            if ( kind == 4 && (spriteId == 10 || spriteId == 286) )
                return;
            int style;
            if ( kind == 3 )
                style = fontStyle;
            else
                style = 0;
            drawInfo(gfx, (byte)style, 0);
        }
        else if ( countdown > 0 )
        {
            BoardPainter.drawOutlinedText(gfx,
                new StringBuffer("( ")
                    .append(countdown)
                    .append(" )")
                    .toString(), x, y - stacks - height
                - 18, 2, 6, 7);
        }
    }

    /**
     * Draws at the given point with anchor 3 instead of the 33 used in drawAllSlots, and draws no
     * shadow or labels.
     */
    public final void drawAt(ScreenGraphics gfx, int drawX, int drawY)
    {
        SpriteRef sprite;
        if ( (sprite = selectSprite()) == null || sprite.sprite == null )
            return;
        if ( spriteLoaded == false )
            loadAnimation(sprite);
        if ( animation != null )
        {
            int frame = GameCanvas.tickCounter / 3 % animation.frameCount;
             TileAnimation current = animation;
            if ( frame > current.frameCount - 1 )
                frame = 0;
            animation.draw(frame, drawX, drawY, 0, 3, gfx);
            return;
        }
        if ( height == 0 )
            height = ScaledImage.scaledHeight(sprite.sprite.image);
        gfx.drawImage(sprite.sprite, drawX, drawY, 3);
    }

    private void loadAnimation(SpriteRef sprite)
    {
        if ( sprite != null && sprite.sprite != null )
        {
            int frameWidth
                = ScaledImage.scaledWidth(sprite.sprite.image);
            int frameHeight
                = ScaledImage.scaledHeight(sprite.sprite.image);
            // Only an image at least twice as tall as wide becomes a strip of square frames; for
            // example, 32x128 uses 32x32 tiles, while a 32x48 image is drawn whole.
            if ( frameHeight / 2 >= frameWidth )
                animation
                    = new TileAnimation(
                        sprite.sprite, frameWidth, frameWidth);
            spriteLoaded = true;
            // height becomes the image width even when no strip is made.
            height = frameWidth;
        }
    }

    public final void drawInfo(ScreenGraphics theImage, byte fontStyle,
            int i)
    {
        if ( GameScene.isLayerHidden((byte)0) )
            return;
        // The name and countdown labels are stacked 18, 28 and 38 px above the sprite's top.
        if ( i == 0 )
        {
            BoardFont obj
                = BoardPainter.fontForStyle(fontStyle);
            obj.drawText(theImage, name, x, y - stacks
                - height - 18, 2);
        }
        if ( countdown > 0 )
        {
            BoardPainter.drawOutlinedText(theImage,
                new StringBuffer("( ")
                    .append(countdown)
                    .append(" )")
                    .toString(), x, y - stacks - height
                - 28, 2, 6, 7);
            BoardPainter.drawOutlinedText(theImage, label, x,
                y - stacks - height - 38, 2,
                5, 7);
        }
    }

    private SpriteRef selectSprite()
    {
        // A negative spriteId means nothing is drawn. Each known kind reads from its own table
        // with its own short argument, and any other kind gets null.
        if ( spriteId < 0 )
            return null;
        if ( kind == 99 )
            return customSprite;
        if ( kind == 3 )
            return SpriteLoader.loadSprite(spriteId,
                SpriteLoader.arrowSprites, (short)3000);
        if ( kind == 4 )
            return SpriteLoader.loadSprite(spriteId,
                SpriteLoader.boltSprites, (short)2000);
        if ( kind == 5 )
            return SpriteLoader.loadSprite(spriteId,
                SpriteLoader.fireballSprites, (short)6000);
        if ( kind == 7 )
            return SpriteLoader.loadSprite(spriteId,
                SpriteLoader.iceSprites, (short)6500);
        if ( kind == 109 )
            return SpriteLoader.loadSprite(spriteId,
                SpriteLoader.blastSprites, (short)23000);
        if ( kind == 105 )
            return SpriteLoader.loadSprite(spriteId,
                SpriteLoader.rockSprites, (short)20000);
        return null;
    }

    public final void drawLabel(ScreenGraphics gfx, int labelX, int labelY)
    {
        BoardPainter.drawShadowTextStyled(gfx, name,
            labelX + 48, labelY, 1, fontStyle);
    }

    public final void onTick()
    {
        if ( offscreen )
            return;
        // Launch phase: moves by the stored velocity, adds gravity only for kind3 0, and counts
        // delay down.
        if ( delay > 0 )
        {
            x += velocityX;
            y += velocityY;
            if ( kind3 == 0 )
                velocityY += 2;
            --delay;
        }
        // Because re-aiming leaves delay at 0, this advances the tutorial on every tick while
        // cursorIcon stays 8.
        if ( delay == 0 && GameScene.cursorIcon == 8 )
            TutorialStep.advanceScene(false);
        if ( flying )
        {
            flightTicks++;
            x += velocityX;
            y += velocityY;
            if ( flightTicks >= flightDuration )
                offscreen = true;
        }
        else if ( delay <= 0 )
        {
            // From here on, steering uses 8 px per step whatever the constructor chose.
            if ( delay == 0 )
                divisor = 8;
            // Runs only while not flying, so the aim point is fixed when flight starts. It aims at
            // the target's vertical middle. For dx=64 and dy=0 (raised to 1), if distance returns
            // 64 then steps is 8, velocity is (8,0) and the flight lasts 9 ticks.
            if ( chaseTarget != null )
            {
                targetX = chaseTarget.x;
                targetY = chaseTarget.y
                            - chaseTarget.height / 2;
                int dx = targetX - this.x;
                int dy;
                if ( (dy = targetY - this.y) == 0 )
                    dy = 1;
                if ( dx == 0 )
                    dx = 1;
                int steps;
                if ( (steps
                        = distance(dx, dy)
                            / this.divisor)
                    == 0 )
                    steps = 1;
                this.velocityX = dx / steps;
                this.velocityY = dy / steps;
                if ( MathUtil.abs(this.velocityX) > MathUtil.abs(dx) )
                    this.velocityX = dx;
                if ( MathUtil.abs(this.velocityY) > MathUtil.abs(dy) )
                    this.velocityY = dy;
                this.flightTicks = 0;
                this.flightDuration = steps + 1;
                this.delay = 0;
                this.flying = true;
            }
            // Checked after chaseTarget, so if both are set this aim wins. The point is fixed on
            // screen: centerX-40 for team 0, otherwise centerX+100, at y 60.
            if ( returnTarget != null )
            {
                if ( returnTarget.team == 0 )
                    this.targetX = FrameCanvas.centerX - 40;
                else
                    this.targetX = FrameCanvas.centerX + 100;
                this.targetY = 60;
                // Converts x to screen space before aiming; drawing in fixed mode adds offsetX
                // back.
                this.x -= Camera.current.offsetX;
                int dx = this.targetX - this.x;
                int dy;
                if ( (dy = this.targetY - this.y) == 0 )
                    dy = 1;
                if ( dx == 0 )
                    dx = 1;
                int steps;
                if ( (steps
                        = distance(dx, dy)
                            / this.divisor)
                    == 0 )
                    steps = 1;
                this.velocityX = dx / steps;
                this.velocityY = dy / steps;
                if ( MathUtil.abs(this.velocityX) > MathUtil.abs(dx) )
                    this.velocityX = dx;
                if ( MathUtil.abs(this.velocityY) > MathUtil.abs(dy) )
                    this.velocityY = dy;
                this.flightTicks = 0;
                this.flightDuration = steps + 1;
                this.delay = 0;
                this.flying = true;
                this.fixed = true;
            }
        }
        // A flash started by detonate lasts 41 ticks, until flashTicks passes 40.
        if ( flashing )
        {
            flashTicks += 1;
            if ( flashTicks > 40 )
            {
                flashing = false;
                flashTicks = 0;
            }
        }
        if ( (GameCanvas.lastFrameTime - spawnTime) / 1000L >= lifeSeconds )
            offscreen = true;
        if ( MapRegion.pathMode == 4 )
            bob();
        // Advancing lastTickTime by exactly 1000 avoids drift; a 2500 ms stall is caught up one
        // second per tick.
        if ( countdown > 0 && GameCanvas.lastFrameTime
                - lastTickTime > 1000L )
        {
            countdown -= 1;
            lastTickTime += 1000L;
        }
    }

    /**
     * There is a 1-in-40 chance of a random new direction. Going above 0 forces the step down, and
     * going below -50 forces it up.
     */
    public final void bob()
    {
        if ( MathUtil.randomBelow(40) == 0 )
        {
            if ( MathUtil.randomBelow(2) == 0 )
                bobStep = 4;
            else
                bobStep = -4;
        }
        if ( airHeight > 0 && bobStep > 0 )
            bobStep = -4;
        else if ( airHeight < -50 && bobStep < 0 )
            bobStep = 4;
        airHeight += bobStep;
    }

    public final void detonateDefault()
    {
        detonate(2);
    }

    public final void detonate(int interactionType)
    {
        if ( offscreen )
            return;
        // Compares label by identity with the "" literal. Without options, or with any other
        // label, the id and kind are sent and a flash starts instead.
        if ( label == "" && options != null )
        {
            DialogWindow window;
            (window = new DialogWindow()).show((byte)1,
                            this.name,
                            GameTexts.rewardLabel, this.options,
                            (short)-1);
            GameCanvas.showDialogWindow(window);
            this.offscreen = true;
        }
        else
        {
            PacketSender.getInstance()
                    .sendShortByteB(id, kind);
            flashing = true;
        }
    }

    public static void clears()
    {
        customSprite = null;
    }

}
