/*
 * An item or marker object on the map that is launched, moved toward a destination, drawn, and
 * eventually marked offscreen. The first constructor throws it on a random arc with gravity; the
 * second sends it in a straight line toward a point. reset is the per-tick update. Once the launch
 * ticks run out, it either homes on target's centre or on a fixed battle position taken from
 * anchor. It expires after lifetime seconds, and it wobbles when WorldMap.pathMode is 4.
 * renderWidgets and drawAt draw it, using a sprite chosen by kind from SpriteCache and cut into an
 * animation when the image is a tall strip. onDeath either opens a reward dialog or reports the
 * object through MessageSender.
 */
package game12;

public final class Mob extends Character2
{   

    /**
     * The value of MainCanvas.lastTickTime at creation; reset compares against it to expire the
     * object lifetime seconds later.
     */
    private long spawnTime;
    private int elapsedTicks;
    /**
     * Ticks of launch movement still left. While it is positive, reset moves the object by its
     * velocity and counts down, and no homing starts until it reaches 0.
     */
    private int launchDelay;
    /**
     * Ticks a homing flight lasts: one more than the number of steps computed for it.
     */
    private int travelTicks;
    private int hitFlashTicks;
    /**
     * 0 adds gravity during the launch; 1 moves in a straight line.
     */
    private byte moveMode;
    public byte kind9;
    public int extra;
    private boolean flying;
    /**
     * Set when flying toward an anchor. posX has then been made relative to the dialog's offsetX,
     * so renderWidgets draws through drawAt with that offset added back.
     */
    private boolean fixedPosition;
    public static SpriteHandle sharedSprite;
    private SpriteAnimation animation;
    /**
     * Set once loadSprite has seen a loaded image. Until then loading is retried on every draw.
     */
    private boolean spriteLoaded;

    public static void init(){
    }

    public static void cinitclone()
    {
        Loader.addValue(127);
        init();
    }

    /**
     * Position is clamped to stay 48 pixels inside the map. For example, on a 500-pixel-wide map,
     * posX 480 becomes 452. width and height are -1 so the first draw measures them from the
     * sprite.
     */
    public Mob(short id, byte kind, String name, int posX, int posY, short itemId, byte secondParam)
    {
        fixedPosition = false;
        animation = null;
        spriteLoaded = false;
        this.id = id;
        this.kind = kind;
        this.name = name;
        if(posX < 48)
            posX = 48;
        if(posX > MainCanvas.mapRenderer.pixelWidth - 48)
            posX = MainCanvas.mapRenderer.pixelWidth - 48;
        if(posY < 48)
            posY = 48;
        if(posY > MainCanvas.mapRenderer.pixelHeight - 48)
            posY = MainCanvas.mapRenderer.pixelHeight - 48;
        this.posX = posX;
        this.posY = posY;
        this.itemId = itemId;
        fontId = secondParam;
        height = -1;
        width = -1;
        // The random horizontal speed and upward (negative) vertical speed, combined with the +2
        // gravity reset adds each launch tick, give a short hop lasting launchDelay ticks.
        velX = MathUtil.nextSignedInRange(1, 5);
        velY = -MathUtil.nextIntInRange(3, 10);
        launchDelay = MathUtil.nextIntInRange(5, 12);
        segments = 16;
        bobStep = 4;
        hoverOffset = 0;
        // This kind/item pair is drawn 20 pixels lower and gets no name label in renderWidgets.
        if(kind == 4 && (itemId == 10 || itemId == 286))
            hoverOffset = 20;
        spawnTime = MainCanvas.lastTickTime;
        // Lifetime is in seconds: reset divides the elapsed milliseconds by 1000.
        lifetime = 60;
        flashing = false;
        moveMode = 0;
    }

    /**
     * The straight-line variant, with no gravity. The distance is split into pieces of about
     * segments (8) pixels, and launchDelay becomes the number of pieces.
     */
    public Mob(short id, byte kind, String name, int posX, int posY, short itemId, byte secondParam, int targetX, int targetY)
    {
        fixedPosition = false;
        animation = null;
        spriteLoaded = false;
        this.id = id;
        this.kind = kind;
        this.name = name;
        if(posX < 48)
            posX = 48;
        if(posX > MainCanvas.mapRenderer.pixelWidth - 48)
            posX = MainCanvas.mapRenderer.pixelWidth - 48;
        if(posY < 48)
            posY = 48;
        if(posY > MainCanvas.mapRenderer.pixelHeight - 48)
            posY = MainCanvas.mapRenderer.pixelHeight - 48;
        this.posX = posX;
        this.posY = posY;
        this.itemId = itemId;
        fontId = secondParam;
        height = -1;
        width = -1;
        segments = 8;
        spawnTime = MainCanvas.lastTickTime;
        lifetime = 60;
        flashing = false;
        moveMode = 1;
        // A zero delta is replaced by 1, so both axes always have a nonzero delta.
        int dy = targetY - posY;
        int dx = targetX - posX;
        if(dy == 0)
            dy = 1;
        if(dx == 0)
            dx = 1;
        int steps;
        // Integer division truncates. If distance gives 100 for dx 80 and dy 60, steps is 12 and
        // the velocity is (6, 5), which covers 72 by 60 rather than the full 80 by 60.
        if((steps = distance(dx, dy) / this.segments) == 0)
            steps = 1;
        int moveX = dx / steps;
        int moveY = dy / steps;
        if(MathUtil.abs(moveX) > MathUtil.abs(dx))
            moveX = dx;
        if(MathUtil.abs(moveY) > MathUtil.abs(dy))
            moveY = dy;
        this.launchDelay = steps;
        this.velX = moveX;
        this.velY = moveY;
    }

    public final void renderWidgets(CanvasPainter g)
    {
        // posX of an anchored object was made relative to the dialog, so the dialog's offsetX is
        // added back here.
        if(fixedPosition)
        {
            drawAt(g, Screen2.pendingDialog.offsetX + posX, posY);
            return;
        }
        SpriteHandle sprite = pickSprite();
        // The sprite is measured only while width and height are still negative. loadSprite sets
        // height to one frame's size, so an animated strip keeps a single-frame height.
        if(!spriteLoaded)
            loadSprite(sprite);
        if(sprite != null && sprite.sprite != null)
        {
            if(width < 0)
                width = GameImage.scaledWidth(sprite.sprite.image);
            if(height < 0)
                height = GameImage.scaledHeight(sprite.sprite.image);
            int y = posY;
            // The shadow appears only after the launch ends. It is raised by bobOffset/10 plus 4
            // and lowered by hoverOffset.
            if(launchDelay <= 0)
                g.drawImage(Theme.spareSprite20, posX, (y - bobOffset / 10 - 4) + hoverOffset, 33);
            if(animation != null)
            {
                // The frame advances every 3 ticks and wraps by modulo, so it cycles through the
                // strip.
                int frame = (MainCanvas.tickCounter / 3) % animation.frameCount;
                SpriteAnimation anim = animation;
                anim.drawFrame(frame <= anim.frameCount - 1 ? frame : 0, posX, posY, 0, 3, g);
            } else
            if(bobOffset / 10 != 0)
                g.drawRegion(sprite.sprite, 0, 0, width, height + bobOffset / 10, 0, posX, y, 33);
            else
                g.drawImage(sprite.sprite, posX, y, 33);
        }
        // In map mode 1 the name is shown, using fontId as the font only for kind 3. In other
        // modes only the countdown is shown, and only while count is positive.
        if(BattleScreen.mapMode == 1)
        {
            if(!(kind == 4 && (this.itemId == 10 || this.itemId == 286)))
            {
                byte p = 0;
                if(kind == 3)
                    p = fontId;
                drawName(g, p, 0);
            }
        } else
        if(count > 0)
            Theme.drawTextOutlined(g, (new StringBuffer()).append("( ").append(count).append(" )").toString(), posX, (posY - knockback) - height - 18, 2, 6, 7);
    }

    /**
     * height is recomputed here only when it is exactly 0.
     */
    public final void drawAt(CanvasPainter g, int x, int y)
    {
        SpriteHandle sprite;
        if((sprite = pickSprite()) != null && sprite.sprite != null)
        {
            if(!spriteLoaded)
                loadSprite(sprite);
            if(animation != null)
            {
                int frame = (MainCanvas.tickCounter / 3) % animation.frameCount;
                SpriteAnimation anim = animation;
                anim.drawFrame(frame <= anim.frameCount - 1 ? frame : 0, x, y, 0, 3, g);
                return;
            }
            if(height == 0)
                height = GameImage.scaledHeight(sprite.sprite.image);
            g.drawImage(sprite.sprite, x, y, 3);
        }
    }

    /**
     * The image width is used as the frame size. For a 32-pixel-wide image, a height of 64 or 96
     * gives an animation of 32×32 frames, while 48 does not.
     */
    private void loadSprite(SpriteHandle sprite)
    {
        if(sprite != null && sprite.sprite != null)
        {
            int size = GameImage.scaledWidth(sprite.sprite.image);
            // a strip at least two squares tall is treated as an animation
            if(GameImage.scaledHeight(sprite.sprite.image) / 2 >= size)
                animation = new SpriteAnimation(sprite.sprite, size, size);
            spriteLoaded = true;
            // height becomes the image width, which is one frame's height, so labels sit above a
            // single frame rather than the whole strip.
            height = size;
        }
    }

    public final void drawName(CanvasPainter g, byte fontId, int colorMode)
    {
        // Nothing is drawn while GameScene2.isActionAllowed(0) holds.
        if(GameScene2.isActionAllowed((byte)0))
            return;
        if(colorMode == 0)
            Theme.getFont(fontId).drawText(g, name, posX, (posY - knockback) - height - 18, 2);
        // The name, countdown and label stack upward 10 pixels apart, at 18, 28 and 38 pixels
        // above the top of the sprite.
        if(count > 0)
        {
            Theme.drawTextOutlined(g, (new StringBuffer()).append("( ").append(count).append(" )").toString(), posX, (posY - knockback) - height - 28, 2, 6, 7);
            Theme.drawTextOutlined(g, label, posX, (posY - knockback) - height - 38, 2, 5, 7);
        }
    }

    /**
     * A negative itemId or an unlisted kind yields null, and the object then draws no sprite. Each
     * listed kind reads its own cache table with its own short argument.
     */
    private SpriteHandle pickSprite()
    {
        if(itemId < 0)
            return null;
        if(kind == 99)
            return sharedSprite;
        if(kind == 3)
            return SpriteCache.getOrLoad(itemId, SpriteCache.otherImages, (short)3000);
        if(kind == 4)
            return SpriteCache.getOrLoad(itemId, SpriteCache.pvpIcons, (short)2000);
        if(kind == 5)
            return SpriteCache.getOrLoad(itemId, SpriteCache.weaponImages, (short)6000);
        if(kind == 7)
            return SpriteCache.getOrLoad(itemId, SpriteCache.shieldImages, (short)6500);
        if(kind == 109)
            return SpriteCache.getOrLoad(itemId, SpriteCache.mountImages, (short)23000);
        return kind != 105 ? null : SpriteCache.getOrLoad(itemId, SpriteCache.petImages, (short)20000);
    }

    /**
     * This overload takes ints; a call whose second argument is a byte selects the other drawName.
     */
    public final void drawName(CanvasPainter g, int labelX, int labelY)
    {
        Theme.drawTextStyled(g, name, labelX + 48, labelY, 1, fontId);
    }

    /**
     * Called once per tick. An offscreen object does nothing more, including expiring or counting
     * down.
     */
    public final void reset()
    {
        if(offscreen)
            return;
        if(launchDelay > 0)
        {
            posX += velX;
            posY += velY;
            if(moveMode == 0)
                velY += 2;
            launchDelay--;
        }
label0:
        {
label1:
            {
                // This runs on every tick that launchDelay is 0, including ticks while flying, and
                // does not stop after the first.
                if(launchDelay == 0)
                    if(GameScene2.selectedIndex == 8)
                        TutorialStep.advanceStage(false);
                // A flight in progress only moves in a straight line. After travelTicks ticks it
                // is marked offscreen and the homing setup below is skipped.
                if(!flying)
                    break label1;
                elapsedTicks++;
                posX += velX;
                posY += velY;
                if(elapsedTicks >= travelTicks)
                    offscreen = true;
                break label0;
            }
            if(launchDelay > 0);
            else
            {
        // Homing always uses 8-pixel pieces, whichever constructor set segments.
        if(launchDelay == 0)
            segments = 8;
        // The flight aims at half the target's height above its posY. Velocity is derived as in
        // the aimed constructor, and one extra tick is allowed before the flight ends.
        if(target != null)
        {
            this.targetX = target.posX;
            this.targetY = target.posY - target.height / 2;
            int dx = this.targetX - this.posX;
            int dy;
            if((dy = this.targetY - this.posY) == 0)
                dy = 1;
            if(dx == 0)
                dx = 1;
            int numSteps;
            if((numSteps = distance(dx, dy) / this.segments) == 0)
                numSteps = 1;
            this.velX = dx / numSteps;
            this.velY = dy / numSteps;
            if(MathUtil.abs(this.velX) > MathUtil.abs(dx))
                this.velX = dx;
            if(MathUtil.abs(this.velY) > MathUtil.abs(dy))
                this.velY = dy;
            this.elapsedTicks = 0;
            this.travelTicks = numSteps + 1;
            this.launchDelay = 0;
            this.flying = true;
        }
        // When both target and anchor are set, this branch runs second, so its velocity and travel
        // time replace the target's.
        if(anchor != null)
        {
            // The destination is the anchor's side of the battle display at y 60: 40 pixels left
            // of centerX for side 0, 100 pixels right of it otherwise.
            if(anchor.side == 0)
                this.targetX = GameScreen.centerX - 40;
            else
                this.targetX = GameScreen.centerX + 100;
            this.targetY = 60;
            // From here on, posX is relative to the dialog's offsetX. fixedPosition makes
            // renderWidgets add the offset back when drawing.
            this.posX -= Screen2.pendingDialog.offsetX;
            int dx = this.targetX - this.posX;
            int dy;
            if((dy = this.targetY - this.posY) == 0)
                dy = 1;
            if(dx == 0)
                dx = 1;
            int numSteps;
            if((numSteps = distance(dx, dy) / this.segments) == 0)
                numSteps = 1;
            this.velX = dx / numSteps;
            this.velY = dy / numSteps;
            if(MathUtil.abs(this.velX) > MathUtil.abs(dx))
                this.velX = dx;
            if(MathUtil.abs(this.velY) > MathUtil.abs(dy))
                this.velY = dy;
            this.elapsedTicks = 0;
            this.travelTicks = numSteps + 1;
            this.launchDelay = 0;
            this.flying = true;
            this.fixedPosition = true;
        }
            }
        }
        // The flash started by onDeath lasts 41 ticks and then clears.
        if(flashing)
        {
            hitFlashTicks++;
            if(hitFlashTicks > 40)
            {
                flashing = false;
                hitFlashTicks = 0;
            }
        }
        // Expiry uses whole seconds: after 59 999 ms the quotient is still 59, so the object
        // survives until a full 60 s have passed.
        if((MainCanvas.lastTickTime - spawnTime) / 1000L >= lifetime)
            offscreen = true;
        if(WorldMap.pathMode == 4)
            updateSmoke();
        // lastSecondTime moves forward by exactly 1000 rather than jumping to the current time.
        // After a stall, the count catches up one unit per tick.
        if(count > 0 && MainCanvas.lastTickTime - lastSecondTime > 1000L)
        {
            count--;
            lastSecondTime += 1000L;
        }
    }

    /**
     * bobOffset moves in steps of 4 and turns back above 0 or below -50, so it stays between -52
     * and 4. That makes bobOffset/10 run from -5 to 0, which renderWidgets uses to crop up to 5
     * rows and shift the shadow.
     */
    public final void updateSmoke()
    {
        // Each tick has a 1-in-40 chance of picking a new random direction before the bounds are
        // checked.
        if(MathUtil.nextInt(40) == 0)
            if(MathUtil.nextInt(2) == 0)
                bobStep = 4;
            else
                bobStep = -4;
        if(bobOffset > 0 && bobStep > 0)
            bobStep = -4;
        else
        if(bobOffset < -50 && bobStep < 0)
            bobStep = 4;
        bobOffset += bobStep;
    }

    public final void die()
    {
        onDeath(2);
    }

    /**
     * With no label but with subItems, the rewards are shown in a dialog and the object is only
     * marked offscreen, with no message sent. Otherwise id and kind are sent and the object starts
     * flashing but stays on screen.
     */
    public final void onDeath(int hitType)
    {
        if(offscreen)
            return;
        if(label == "" && subItems != null)
        {
            Character2 o;
            DialogBox dialog;
            (dialog = new DialogBox()).configure((byte)1, (o = this).name, GameStrings.rewardColonLabel, o.subItems, (short)-1);
            MainCanvas.showDialog(dialog);
            o.offscreen = true;
            return;
        }
        MessageSender.getInstance().sendShortByteAlt(id, kind);
        flashing = true;
    }

    static 
    {
        // Loading the class registers it with id 49 and runs cinitclone.
        Static.regClass(49);
        cinitclone();
    }

    /**
     * Once cleared, kind 99 objects draw no sprite until sharedSprite is set again.
     */
    public static void clears()
    {
        sharedSprite = null;
    }
}
