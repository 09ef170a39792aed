/*
 * A world pickup that spawns at a position clamped inside the clock panel, flies for a number of
 * ticks, can then home toward a target or a screen anchor, and expires after its lifetime. Two
 * constructors set up the opening flight: mode 0 is an arc pulled down by gravity, mode 1 is a
 * straight line to a point. tick advances the flight, homing, flash, lifetime and stack countdown.
 * paint and drawAt draw the sprite, which loadSprite may split into animation frames, plus its
 * shadow and labels. interact either opens a reward choice dialog or sends the pickup's ids
 * through PacketSender.
 */
package game16;

public final class Creature extends Character2
{
    /**
     * Value of GameCanvas2.lastTimeMillis at construction; tick expires the creature once lifetime
     * seconds have passed since then.
     */
    private long spawnTime;
    private int moveTicks;
    /**
     * Ticks left in the opening flight; while above zero, tick moves the creature by its velocity.
     */
    private int delay;
    private int moveDuration;
    private int flashTicks;
    /**
     * 0 means the opening flight adds gravity each tick; 1 means it flies in a straight line.
     */
    private byte mode;
    public byte tier;
    public int score;
    /**
     * Set when homing starts; from then on tick moves by the fixed velocity until moveTicks
     * reaches moveDuration.
     */
    private boolean moving;
    /**
     * Set by anchor homing so paint draws through drawAt at a camera-shifted x.
     */
    private boolean fixedDraw = false;
    public static Sprite sharedSprite;
    private SpriteFrames animation = null;
    private boolean spriteLoaded = false;
    
    public static void init() {}
    
    public static void initClass() { Loader.addValue(((int)0x7f)); init();}

    public Creature(short spawnId, byte type, String name, int posX, int posY, short itemId, byte font)
    {
        this.spawnId = spawnId;
        this.type = type;
        this.name = name;
        // Keeps the spawn point at least 48 pixels inside each edge of the clock panel, so a drop
        // at x 10 starts at x 48.
        if(posX < 48)
        {
            posX = 48;
        }
        if(posX > GameCanvas2.clockPanel.width - 48)
        {
            posX = GameCanvas2.clockPanel.width - 48;
        }
        if(posY < 48)
        {
            posY = 48;
        }
        if(posY > GameCanvas2.clockPanel.height - 48)
        {
            posY = GameCanvas2.clockPanel.height - 48;
        }
        this.posX = posX;
        this.posY = posY;
        this.itemId = itemId;
        this.font = font;
        height = -1;
        imageWidth = -1;
        // Random sideways speed and an upward (negative) vertical speed; tick adds 2 to velY each
        // flight tick, so a velY of -6 climbs by 6, 4 and 2 pixels before it starts to fall.
        velX = MathUtil.nextSignedRange(1, 5);
        velY = -MathUtil.nextRange(3, 10);
        delay = MathUtil.nextRange(5, 12);
        walkSpeed = 16;
        bobSpeed = 4;
        labelOffset = 0;
        // Type 4 with these two item ids is pushed 20 pixels down for its shadow, and paint skips
        // its name label.
        if(type == 4 && (itemId == 10 || itemId == 286))
        {
            labelOffset = 20;
        }
        spawnTime = GameCanvas2.lastTimeMillis;
        lifetime = 60;
        flashing = false;
        mode = 0;
    }

    public Creature(short spawnId, byte type, String name, int posX, int posY, short itemId, byte font, int targetX, int targetY)
    {
        this.spawnId = spawnId;
        this.type = type;
        this.name = name;
        if(posX < 48)
        {
            posX = 48;
        }
        if(posX > GameCanvas2.clockPanel.width - 48)
        {
            posX = GameCanvas2.clockPanel.width - 48;
        }
        if(posY < 48)
        {
            posY = 48;
        }
        if(posY > GameCanvas2.clockPanel.height - 48)
        {
            posY = GameCanvas2.clockPanel.height - 48;
        }
        this.posX = posX;
        this.posY = posY;
        this.itemId = itemId;
        this.font = font;
        height = -1;
        imageWidth = -1;
        walkSpeed = 8;
        spawnTime = GameCanvas2.lastTimeMillis;
        lifetime = 60;
        flashing = false;
        // Straight flight: the step count is the distance divided by walkSpeed, with a minimum of
        // 1, and each step covers an equal share of the offset. For example, 80 pixels to the
        // right at walkSpeed 8 gives 10 steps of velX 8.
        mode = 1;
        int i = targetY - posY;
        int j = targetX - posX;
        // A zero offset on either axis is replaced by 1.
        if(i == 0)
        {
            i = 1;
        }
        if(j == 0)
        {
            j = 1;
        }
        int k;
        if((k = Character2.distance(j, i) / walkSpeed) == 0)
        {
            k = 1;
        }
        int l = j / k;
        int i1 = i / k;
        // Clamps each step so it is never longer than the whole offset on that axis.
        if(MathUtil.abs(l) > MathUtil.abs(j))
        {
            l = j;
        }
        if(MathUtil.abs(i1) > MathUtil.abs(i))
        {
            i1 = i;
        }
        // The step count becomes the flight time in ticks.
        delay = k;
        velX = l;
        velY = i1;
    }

    public final void paint(Painter c)
    {
        // Anchored creatures draw at posX plus the camera offset, because anchor homing subtracted
        // that offset from posX.
        if(fixedDraw)
        {
            drawAt(c, Screen2.cache.offsetX + posX, posY);
            return;
        }
        Sprite image = pickSprite();
        // Tried on every paint until a sprite with an image is found, since loadSprite only sets
        // spriteLoaded in that case.
        if(!spriteLoaded)
        {
            loadSprite(image);
        }
        
        if(image != null && image.image != null)
        {
            // -1 marks a size that has not been measured yet; the size is measured once from the
            // scaled image.
            if(imageWidth < 0)
            {
                imageWidth = ScaledImage.getScaledWidth(image.image.image);
            }
            if(height < 0)
            {
                height = ScaledImage.getScaledHeight(image.image.image);
            }
            int i = posY;
            // The shadow appears only once the opening flight is over. It rises by bobOffset/10
            // pixels, so it follows the bob.
            if(delay <= 0)
            {
                c.drawImage(Draw.shadow, posX, i - bobOffset / 10 - 4 + labelOffset, 33);
            }
            if(animation != null) {
                // Frames advance once every 3 canvas frames and wrap around at frameCount.
                int frame = GameCanvas2.frameCounter / 3 % animation.frameCount;
                if(frame > animation.frameCount - 1) frame = 0;
                animation.draw(frame, posX, posY, 0, 3, c);
            }
            else if(bobOffset / 10 != 0)
            {
                c.drawRegion(image.image, 0, 0, imageWidth, height + bobOffset / 10, 0, posX, i, 33);
            } else
            {
                c.drawImage(image.image, posX, i, 33);
            }
        }
        // Mode type 1 shows the name label. Any other mode shows only the stack count, and only
        // while quantity is positive.
        if(GameScreen2.modeType == 1)
        {
            if(!(type == 4 && (itemId == 10 || itemId == 286)))
            {
                byte byte0 = 0;
                if(type == 3)
                {
                    // Only type 3 passes its own font to drawLabel; every other type passes 0.
                    byte0 = font;
                }
                drawLabel(c, byte0, 0);
            }
        } else
        if(quantity > 0)
        {
            Draw.drawString(c, (new StringBuffer()).append("( ").append(quantity).append(" )").toString(), posX, posY - verticalSpeed - height - 18, 2, 6, 7);
        }
    }

    public final void drawAt(Painter c, int x, int y)
    {
        Sprite image;
        // Draws centred on the given point (anchor 3). The sizes measured in paint are not reused
        // here.
        if((image = pickSprite()) != null && image.image != null)
        {
            if(!spriteLoaded)
            {
                loadSprite(image);
            }
            if(animation != null) {
                int frame = GameCanvas2.frameCounter / 3 % animation.frameCount;
                if(frame > animation.frameCount - 1) frame = 0;
                animation.draw(frame, x, y, 0, 3, c);
                return;
            }
            if(height == 0)
            {
                height = ScaledImage.getScaledHeight(image.image.image);
            }
            c.drawImage(image.image, x, y, 3);
        }
    }
    
    // images at least twice as tall as wide are treated as a vertical strip of square frames
    private void loadSprite(Sprite s) {
        // Worked example: a 32 by 96 image becomes frames of 32 by 32 and height becomes 32. A 32
        // by 40 image stays a single frame with height 40.
        if(s != null && s.image != null) {
            int frameWidth = ScaledImage.getScaledWidth(s.image.image);
            int frameHeight = ScaledImage.getScaledHeight(s.image.image);
            if(frameHeight / 2 >= frameWidth) {
                animation = new SpriteFrames(s.image, frameWidth, frameWidth);
            } 
            spriteLoaded = true;
            height = animation != null ? frameWidth : frameHeight;
        }
    }
    
    public final void drawLabel(Painter c, byte byte0, int i)
    {
        // Draws nothing while GameScene2 reports a block.
        if(GameScene2.isBlocked((byte)0))
        {
            return;
        }
        // A nonzero i skips the name but still draws the count and hint rows.
        if(i == 0)
        {
            // Each text row sits above the sprite top, raised by verticalSpeed: the name at 18
            // pixels, the count at 28 and the hint at 38.
            Draw.getFont(font).drawText(c, name, posX, posY - verticalSpeed - height - 18, 2);
        }
        if(quantity > 0)
        {
            Draw.drawString(c, (new StringBuffer()).append("( ").append(quantity).append(" )").toString(), posX, posY - verticalSpeed - height - 28, 2, 6, 7);
            Draw.drawString(c, hint, posX, posY - verticalSpeed - height - 38, 2, 5, 7);
        }
    }

    /**
     * Maps type to its sprite sheet, passing a fixed constant for each type. A negative itemId, or
     * any type that is not listed, gets no sprite. Type 99 uses the static sharedSprite.
     */
    private Sprite pickSprite()
    {
        if(itemId < 0)
        {
            return null;
        }
        if(type == 99)
        {
            return sharedSprite;
        }
        if(type == 3)
        {
            return ImageLoader.getSprite(itemId, ImageLoader.sheet3, (short)3000);
        }
        if(type == 4)
        {
            return ImageLoader.getSprite(itemId, ImageLoader.sheet4, (short)2000);
        }
        if(type == 5)
        {
            return ImageLoader.getSprite(itemId, ImageLoader.sheet5, (short)6000);
        }
        if(type == 7)
        {
            return ImageLoader.getSprite(itemId, ImageLoader.sheet7, (short)6500);
        }
        if(type == 109)
        {
            return ImageLoader.getSprite(itemId, ImageLoader.sheet109, (short)23000);
        }
        if(type == 105)
        {
            return ImageLoader.getSprite(itemId, ImageLoader.sheet105, (short)20000);
        }
        return null;
    }

    public final void bobText(Painter c, int x, int y)
    {
        Draw.drawString(c, name, x + 48, y, 1, font);
    }

    public final void tick()
    {
        if(expired)
        {
            return;
        }
        // Opening flight: moves first, and adds gravity only in mode 0.
        if(delay > 0)
        {
            posX += velX;
            posY += velY;
            if(mode == 0)
            {
                velY += 2;
            }
            delay--;
        }
        // Fires on every tick where delay is 0 while lastOption is 8, including ticks after homing
        // has started.
        if(delay == 0 && GameScene2.lastOption == 8)
        {
            TutorialStep.sendPendingAction(false);
        }
        if(moving)
        {
            moveTicks++;
            posX += velX;
            posY += velY;
            if(moveTicks >= moveDuration)
            {
                expired = true;
            }
        } else
        if(delay <= 0)
        {
            // Homing is considered only when the creature is not already moving and its flight has
            // ended.
            if(delay == 0)
            {
                walkSpeed = 8;
            }
            if(target != null)
            {
                targetX = target.posX;
                targetY = target.posY - target.height / 2;
                int i = targetX - posX;
                int j;
                if((j = targetY - posY) == 0)
                {
                    j = 1;
                }
                if(i == 0)
                {
                    i = 1;
                }
                int i1;
                if((i1 = Character2.distance(i, j) / walkSpeed) == 0)
                {
                    i1 = 1;
                }
                velX = i / i1;
                velY = j / i1;
                if(MathUtil.abs(velX) > MathUtil.abs(i))
                {
                    velX = i;
                }
                if(MathUtil.abs(velY) > MathUtil.abs(j))
                {
                    velY = j;
                }
                moveTicks = 0;
                moveDuration = i1 + 1;
                delay = 0;
                moving = true;
            }
            // If both target and anchor are set, this block runs second and its velocity replaces
            // the target one.
            if(anchor != null)
            {
                if(anchor.side == 0)
                {
                    targetX = GameCanvas.centerX - 40;
                } else 
                {
                    targetX = GameCanvas.centerX + 100;
                }
                targetY = 60;
                // Converts posX to screen space, because the anchor point is fixed near the canvas
                // centre.
                posX -= Screen2.cache.offsetX;
                int k = targetX - posX;
                int l;
                if((l = targetY - posY) == 0)
                {
                    l = 1;
                }
                if(k == 0)
                {
                    k = 1;
                }
                int j1;
                if((j1 = Character2.distance(k, l) / walkSpeed) == 0)
                {
                    j1 = 1;
                }
                velX = k / j1;
                velY = l / j1;
                if(MathUtil.abs(velX) > MathUtil.abs(k))
                {
                    velX = k;
                }
                if(MathUtil.abs(velY) > MathUtil.abs(l))
                {
                    velY = l;
                }
                moveTicks = 0;
                moveDuration = j1 + 1;
                delay = 0;
                moving = true;
                fixedDraw = true;
            }
        }
        if(flashing)
        {
            flashTicks++;
            // Flashing set by interact lasts 41 ticks before it clears.
            if(flashTicks > 40)
            {
                flashing = false;
                flashTicks = 0;
            }
        }
        // Lifetime is in seconds: 60 means the creature expires one minute after spawnTime.
        if((GameCanvas2.lastTimeMillis - spawnTime) / 1000L >= lifetime)
        {
            expired = true;
        }
        if(TileMap.pathMode == 4)
        {
            bob();
        }
        if(quantity > 0 && GameCanvas2.lastTimeMillis - lastStackTime > 1000L)
        {
            quantity--;
            lastStackTime += 1000L;
        }
    }

    /**
     * Each call there is a 1 in 40 chance of picking a random direction. The bounds then reverse
     * it, so bobOffset swings in steps of 4, from a starting multiple of 4, between about -52 and
     * 4.
     */
    public final void bob()
    {
        if(MathUtil.nextInt(40) == 0)
        {
            if(MathUtil.nextInt(2) == 0)
            {
                bobSpeed = 4;
            } else
            {
                bobSpeed = -4;
            }
        }
        if(bobOffset > 0 && bobSpeed > 0)
        {
            bobSpeed = -4;
        } else
        if(bobOffset < -50 && bobSpeed < 0)
        {
            bobSpeed = 4;
        }
        bobOffset += bobSpeed;
    }

    public final void click()
    {
        interact(2);
    }

    /**
     * The choice branch shows a reward dialog made from choices and consumes the creature. The
     * other branch reports spawnId and type through PacketSender and starts the flash that tick
     * counts down.
     */
    public final void interact(int option)
    {
        if(expired)
        {
            return;
        }
        if(hint == "" && choices != null)
        {
            ChoiceDialog choicedialog;
            (choicedialog = new ChoiceDialog()).setup((byte)1, name, UiText.RewardLabel, choices, (short)-1);
            GameCanvas2.setActiveDialog(choicedialog);
            expired = true;
            return;
        } else
        {
            PacketSender.getInstance().sendShortByteAlt(spawnId, type);
            flashing = true;
            return;
        }
    }

    public static void clearStatics() {
        sharedSprite = null;
    }

    static {
        // Registers the class under id 49 and runs initClass when the class loads.
        Static.regClass(49);
        initClass();
    }
    
}
