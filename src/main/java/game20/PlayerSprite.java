/*
 * A player entity drawn as stacked Tree parts, one per layer 0–3, plus a badge icon, a blinking
 * status strip and short-lived particle sprites. tick moves particles, drives a random vertical
 * bob, and pins y to MainScreen.lastSpawnId once fadeTimer runs out; setPosition restarts that
 * 40-tick timer. drawAll draws in this order: particles with state -1 and layer 0, then layers 1
 * and 2, the badge, equipment layer 100 plus variant, layer 3, the status strip, and finally
 * particles with state 0 or above. Facing 2 mirrors every horizontal offset. Sprite assets are
 * static, shared by all instances, and nulled by clears().
 */
package game20;

public final class PlayerSprite extends Entity {

    public PlayerSprite(short id, int x, int y, byte variant) {
        // Default part ids, one for each layer passed to Tree.drawTree.
        short frames[] = {
            0, 1, 2, 3
        };
		this.frames = frames;
        fadeTimer = 40;
        lastAnimTick = 0;
        frameIndex = 0;
        width = 100;
        height = 70;
        labelOffsetY = -50;
        bobDelta = 3;
        characterId = id;
        this.y = y;
        // drawY stays labelOffsetY (-50) above y; tick recomputes it.
        drawY = this.y + labelOffsetY;
        bobOffset = 0;
        // Only variant 2 faces direction 2; every other value faces 0.
        facing = (byte)(variant != 2 ? 0 : 2);
        // Shifts x by halfWidth toward the facing side. With halfWidth 12 and x = 100, variant 0
        // gives 88 and variant 2 gives 112.
        this.x = x + (facing != 2 ? -halfWidth : halfWidth);
        type = 1;
        loadIconIndex();
    }

    public final void loadIconIndex()
    {
        Character character = Character.findCharacter(characterId, (byte)0);
        // iconIndex keeps -1, meaning no badge, unless a character with an appearance is found and
        // loginScreen differs from gameScreen.
        if(character != null && character.appearance != null && MainCanvas.loginScreen != MainCanvas.gameScreen)
            iconIndex = character.appearance.iconId;
    }

    /**
     * The variant chosen here selects the equipment layer in paintOverlay. The constructor's
     * variant sets facing only, so this.variant keeps its initial 2 until this call.
     */
    public final void setFrames(short ids[], byte variant)
    {
		frames = ids;
        this.variant = variant;
    }

    public final void drawAll(Painter c)
    {
        if(!visible)
            return;
        paintParticles(c);
        paintOverlay(c);
        paintStatus(c);
    }

    public final void tick()
    {
        updateParticles();
        updateRidingEffects();
        // fadeTimer counts down in updateParticles. At zero, y follows MainScreen.lastSpawnId on
        // every tick until setPosition restarts the timer.
        if(fadeTimer <= 0)
            y = MainScreen.lastSpawnId;
        drawY = y + labelOffsetY;
    }

    public final void setPosition(int x, int y, int bobOffset, byte variant)
    {
        this.y = y;
        this.bobOffset = bobOffset;
        facing = (byte)(variant != 2 ? 0 : 2);
        this.x = x + (facing != 2 ? -halfWidth : halfWidth);
        // Puts the shadow at the new position with no extra offset.
        setShadow(0, 0);
        fadeTimer = 40;
    }

    public final void paintParticles(Painter c)
    {
        for(int i = 0; i < particles.size(); i++)
        {
            Mover particle = (Mover)particles.get(i);
            // Particles with state -1 are drawn here, beneath the body layers; the rest are drawn
            // in paintIcons. Index 2 uses effectSprites and index -1 ignores its own position and
            // sits 37 px toward the facing side. The frame is frameCount / lifespan mod
            // frameCount, so a lifespan of 3 holds each frame for 3 ticks.
            if(particle.state == -1)
                if(particle.index == 2)
                {
                    effectSprites.draw(particle.frameCount / particle.lifespan % effectSprites.frameCount, particle.x, particle.y, particle.damage, 3, c);
                } else
                if(particle.index == -1)
                {
                    SpriteFrames sprites = bulletSprites;
                    if(GameMode.pathStarted)
                        sprites = altBulletSprites;
                    sprites.draw(particle.frameCount / particle.lifespan % sprites.frameCount, x + (facing != 2 ? -37 : 37), (y + bobOffset / 2 + baseHeight) - 3, (byte)facing, 3, c);
                } else
                {
                    SpriteFrames sprites = bulletSprites;
                    if(GameMode.pathStarted)
                        sprites = altBulletSprites;
                    sprites.draw(particle.frameCount / particle.lifespan % sprites.frameCount, particle.x, particle.y, particle.damage, 3, c);
                }
        }

        if(frames != null)
            Tree.drawTree(c, frames[0], 0, x, y, bobOffset, (byte)facing);
    }

    public final void paintOverlay(Painter c) {
        short iconId = iconIndex;
        if(this.frames == null)
            return;

        Tree.drawTree(c, this.frames[1], 1, this.x, this.y,
                this.bobOffset, (byte) this.facing);

        Tree.drawTree(c, this.frames[2], 2, this.x, this.y,
                this.bobOffset, (byte) this.facing);

        if (iconId >= 0) {
            BadgeIcon icon = Item2.getBadgeImage(iconId);
            if (icon != null && icon.sprite != null) {
                // pulse toggles between 0 and 1 every 6 frames, placing the badge 16 or 15 px from
                // x, to the left or to the right when facing 2.
                int pulse = (MainCanvas.frameCounter / 6) % 2;
                int iconOffsetX = -(16 - pulse);
                if (this.facing == 2) {
                    iconOffsetX = 16 - pulse;
                }

                // A ratio of -1 means it is not known yet, so it is refreshed before use.
                if (icon.ratio == -1) {
                    icon.refreshRatio();
                }

                // A ratio of 1 or less is drawn as one image. Otherwise the sprite is a vertical
                // strip of ratio square frames, each width by width, and frameIndex picks the row.
                if (icon.ratio <= 1) {
                    c.drawImage(icon.sprite, 
                            this.x + iconOffsetX,
                            (this.y - 30) - this.bobOffset,
                            3);
                } else {
                    // Each frame advances once more than 3 frames have passed, but the last one
                    // waits more than 15. With ratio 4, frames 0–2 each last 4 ticks and frame 3
                    // lasts 16.
                    int frameDelay = 3;
                    if (this.frameIndex >= icon.ratio - 1) {
                        frameDelay = 15;
                    }

                    if (MathUtil
                            .abs(MainCanvas.frameCounter - this.lastAnimTick) > frameDelay) {
                        this.frameIndex++;
                        if (this.frameIndex >= icon.ratio) {
                            this.frameIndex = 0;
                        }
                        this.lastAnimTick = MainCanvas.frameCounter;
                    }

                    c.drawRegion(icon.sprite, 0,
                            this.frameIndex * icon.width, icon.width,
                            icon.width, 0, this.x + iconOffsetX,
                            (this.y - 30) - this.bobOffset,
                            3);
                }
            }
        }

        // Equipment layer id is 100 plus variant, with -1 mapped to 103.
        byte equipVariant = (byte) this.variant;
        if (this.variant == -1) {
            equipVariant = 3;
        }

        Tree.drawTree(c, (short) 0, 100 + equipVariant, this.x, this.y,
                this.bobOffset, (byte) this.facing);
    }

    public final void paintBody(Painter c)
    {
        c.drawRegion(bodyImage, 0, 0, 59, 39, (byte)facing, x, (y + baseHeight) - 6 - bobOffset, 33);
    }

    public final void paintStatus(Painter c)
    {
        byte overlay = 0;
        // While a menu is open the strip uses MainCanvas.menuState; otherwise it uses 0.
        if(MainCanvas.menu != null && MainCanvas.menu.open)
            overlay = MainCanvas.menuState;
        paintIcons(c, overlay);
    }

    public final void paintIcons(Painter c, byte i)
    {
        if(frames != null)
            Tree.drawTree(c, frames[3], 3, x, y, bobOffset, (byte)facing);
        // The strip is skipped in low graphics. Each image holds two 78×12 rows, alternating every
        // 12 frames.
        if(!MainCanvas.lowGraphic)
        {
            // Mode 0 shows hostile icons on a started path, unless the local player's mode is 2,
            // and normal icons otherwise. Any other mode shows alert icons.
            if(i == 0)
            {
                if(GameMode.pathStarted)
                {
                     if(WorldScene.localPlayer.mode != 2)
                    {
                        c.drawRegion(hostileIcons, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, (byte)facing, x, (y + baseHeight) + 2, 3);
                    }
                } else
                {
                    c.drawRegion(normalIcons, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, (byte)facing, x, (y + baseHeight) + 2, 3);
                }
            } else
            {
                c.drawRegion(alertIcons, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, (byte)facing, x, (y + baseHeight) + 2, 3);
            }
        }
        // When the mode equals menuState, particles with state 0 or above are not drawn.
        if(i == MainCanvas.menuState)
            return;
        for(int l = 0; l < particles.size(); l++)
        {
            Mover particle = (Mover)particles.get(l);
            if(particle.state >= 0)
                if(particle.index == 2)
                    effectSprites.draw(particle.frameCount / particle.lifespan % effectSprites.frameCount, particle.x, particle.y, particle.damage, 3, c);
                else
                if(particle.index == -1)
                {
                    SpriteFrames sprites = bulletSprites;
                    if(GameMode.pathStarted)
                        sprites = altBulletSprites;
                    sprites.draw(particle.frameCount / particle.lifespan % sprites.frameCount, x + (facing != 2 ? -37 : 37), (y + bobOffset / 2 + baseHeight) - 3, (byte)facing, 3, c);
                } else
                {
                    SpriteFrames sprites = bulletSprites;
                    if(GameMode.pathStarted)
                        sprites = altBulletSprites;
                    sprites.draw(particle.frameCount / particle.lifespan % sprites.frameCount, particle.x, particle.y, particle.damage, 3, c);
                }
        }

    }

    public final void updateParticles()
    {
        for(int i = 0; i < particles.size(); i++)
        {
            Mover particle = (Mover)particles.get(i);
            particle.x += particle.velocityX;
            particle.frameCount++;
            // A particle lives for level ticks, which is 21 for a lifespan of 3. The i-- re-checks
            // the slot the removal shifted down.
            if(particle.frameCount >= particle.level)
            {
                particles.remove(particle);
                i--;
            }
        }

        if(fadeTimer > 0)
            fadeTimer--;
    }

    public final void updateRidingEffects()
    {
        // Each tick has a 1-in-40 chance of picking a new bob direction of +3 or -3.
        if(MathUtil.randomBelow(40) == 0)
            if(MathUtil.randomBelow(2) == 0)
                bobDelta = 3;
            else
                bobDelta = -3;
        // Reverses above 0 and below -30, so bobTimer stays roughly between -33 and 3. bobOffset
        // is bobTimer / 10, which truncates toward zero, so -9 gives 0 and -33 gives -3.
        if(bobTimer > 0 && bobDelta > 0)
            bobDelta = -3;
        else
        if(bobTimer < -30 && bobDelta < 0)
            bobDelta = 3;
        bobTimer += bobDelta;
        bobOffset = bobTimer / 10;
    }

    public final void addParticle(int x, int y, int type, byte damage, int velocity)
    {
        // dirty is set even in low graphics, where no particle is added.
        dirty = true;
        if(MainCanvas.lowGraphic)
            return;
        Mover particle;
        (particle = new Mover()).index = type;
        // Type -1 starts at the sprite, type 0 starts 20–48 px toward the facing side, type 1 adds
        // a randomNonZero(30) jitter to the halfWidth offset, and type 2 starts at state -1 so it
        // draws beneath the body. Other types get no position, speed or lifespan here.
        if(type == -1)
        {
            particle.x = this.x;
            particle.y = this.y;
            particle.velocityX = velocity;
            particle.lifespan = 3;
        } else
        if(type == 0)
        {
            int charX = MathUtil.randomRange(20, 48);
            particle.x = x + (facing != 2 ? -charX : charX);
            particle.y = (y + baseHeight) - 3 + bobOffset / 2;
            particle.velocityX = velocity;
            particle.lifespan = 2;
        } else
        if(type == 1)
        {
            int jitter = MathUtil.randomNonZero(30);
            particle.x = x + (facing != 2 ? -halfWidth : halfWidth) + jitter;
            particle.y = (y + baseHeight) - 3 + bobOffset / 2;
            particle.velocityX = velocity;
            particle.lifespan = 3;
        } else
        if(type == 2)
        {
            particle.x = x + (facing != 2 ? -halfWidth : halfWidth);
            particle.y = (y + baseHeight) - 4 + bobOffset / 2;
            particle.velocityX = velocity;
            particle.lifespan = 3;
            particle.state = -1;
        }
        particle.damage = damage;
        // Lifetime in ticks is 7 frames of animation: lifespan 2 gives 14 and lifespan 3 gives 21.
        particle.level = 7 * particle.lifespan;
        particles.add(particle);
    }

    public final void resetParticles()
    {
        // Moves every particle to state -1, the layer beneath the body, only if one was added
        // since the last reset.
        if(dirty)
        {
            for(int i = 0; i < particles.size(); i++)
                ((Mover)particles.get(i)).state = -1;
        }
        dirty = false;
    }

    public final void setShadow(int x, int y)
    {
        // The horizontal offset is x + 2 - 30 + x-argument when facing 0, and x - 2 - 30 +
        // x-argument when facing 2, since halfWidth is 12.
        shadowX = (this).x - (facing != 2 ? -halfWidth + 10 : halfWidth - 10) - 30 + x;
        shadowDuration = 60;
        shadowY = this.y + y;
        shadowSize = 8;
    }

    /**
     * Returns false only when the box lies wholly outside the view at sharedBuffer viewX/viewY.
     * The box spans x + offsetX ± width / 2, and vertically height pixels up to y + bobOffset +
     * 10.
     */
    public final boolean isUnderPointer()
    {
        if((x) + offsetX + width / 2 < ScreenState.sharedBuffer.viewX || (x) + offsetX - width / 2 > ScreenState.sharedBuffer.viewX + GameCanvas.screenWidth || (y) + bobOffset + 10 < ScreenState.sharedBuffer.viewY || (y) + bobOffset + 10 - height > ScreenState.sharedBuffer.viewY + GameCanvas.screenHeight)
            return false;
        return true;
    }

    public static void initOffset()
    {
        // Vertical offset used by the status strip and particles; clears() resets it to 0.
        baseHeight = 12;
    }

    public static void cinitclone()
    {
        ClassInit.mark(85);
        initOffset();
    }

    public static void clears()
    {
        baseHeight = 0;
        bodyImage = null;
        normalIcons = null;
        alertIcons = null;
        hostileIcons = null;
        bulletSprites = null;
        effectSprites = null;
        unusedSpritesA = null;
        unusedSpritesB = null;
        altBulletSprites = null;
    }

    static 
    {
        Static.regClass(12);
        cinitclone();
    }

    public int shadowX;
    public int shadowY;
    public int shadowDuration;
    public int shadowSize;
    public short iconIndex;
    /**
     * Set by addParticle and cleared by resetParticles.
     */
    private boolean dirty;
    public ObjectList particles;
    public boolean visible;
    public boolean locked;
    private byte variant;
    public short frames[];
    private int fadeTimer;
    private int lastAnimTick;
    private int frameIndex;
    public int halfWidth;
    public static int baseHeight;
    public static Picture bodyImage;
    public static Picture normalIcons;
    public static Picture alertIcons;
    public static Picture hostileIcons;
    public static SpriteFrames bulletSprites;
    public static SpriteFrames effectSprites;
    public static SpriteFrames unusedSpritesA;
    public static SpriteFrames unusedSpritesB;
    public static SpriteFrames altBulletSprites;

    {
        // Instance initializers run before the constructor body, so halfWidth is already 12 when
        // the constructor offsets x.
        iconIndex = -1;
        dirty = true;
        particles = new ObjectList((byte)0);
        visible = true;
        locked = false;
        variant = 2;
        halfWidth = 12;
    }
}
