/*
 * Draws and animates a world object from layered entity icons, a weapon icon above them, a
 * blinking ground strip and a list of short-lived Mover effects. update moves the effects, the
 * bobbing and a 40-tick timer forward. drawWidgets paints the effects marked endFrame -1 first,
 * then parts 1 and 2 with the weapon and form layer, then part 3, the strip and the effects with
 * endFrame 0 or more. Horizontal position is shifted by offsetX toward the facing side, where
 * facing 2 is one side and any other value is stored as 0.
 */
package unnamed;

public final class PlayerSprite extends WorldObject
{
    /**
     * Shared vertical draw offset: the field starts at 0, the static initializer sets it to 12
     * through cinitclone and resetDefaults, and clears sets it back to 0.
     */
    public static int offsetY = 0;
    public int offsetX = 12;
    public short iconId = -1;
    /**
     * Set by addEffect and consumed by resetEffects to decide whether existing effects move to the
     * paintEffects pass.
     */
    private boolean pendingClear = true;
    public boolean visible;
    private byte form;
    public boolean foreground;
    public int labelX;
    public int labelY;
    public int labelTime;
    public int labelFade;
    public short[] partIds;
    /**
     * Counts down once per tickEffects; while it is above zero, update keeps the posY that moveTo
     * or the constructor set, and after that update takes posY from PacketHandlers.lastObjectY.
     */
    private int flashTimer;
    /**
     * Frame time of the last weapon-icon frame step, used with frameIndex to cycle multi-frame
     * icons.
     */
    private int animTick;
    private int frameIndex;
    public ObjectList effects;
    public static GameImage frameImage;
    public static GameImage idleImage;
    public static GameImage hitImage;
    public static GameImage runImage;
    public static Animation frameSetA;
    public static Animation effectFrames;
    public static Animation frameSetC;
    public static Animation frameSetD;
    public static Animation altFrames;

    public static void resetDefaults()
    {
        offsetY = 12;
    }

    public PlayerSprite(short id, int x, int y, byte facing)
    {
        visible = true;
        form = 2;
        foreground = false;
        effects = new ObjectList((byte)0);
        // Default layer ids are 0, 1, 2 and 3; index 0 stays at its zero default.
        partIds = new short[4];
        partIds[1] = 1;
        partIds[2] = 2;
        partIds[3] = 3;
        flashTimer = 40;
        animTick = 0;
        frameIndex = 0;
        width = 100;
        height = 70;
        shadowOffset = -50;
        bobSpeed = 3;
        this.id = id;
        posY = y;
        shadowY = posY + shadowOffset;
        jumpHeight = 0;
        if (facing == 2)
        {
            this.facing = 2;
        }
        else
        {
            this.facing = 0;
        }
        // With offsetX 12 and x 100, facing 2 gives posX 112 and any other facing gives 88.
        posX = x + ((facing == 2) ? offsetX : (-offsetX));
        type = 1;
        loadIcon();
    }

    /**
     * iconId stays -1 unless a matching character with a weapon is found while the main screen is
     * not the HUD layer; paintParts treats a negative iconId as no weapon icon.
     */
    public void loadIcon() {
        Character c;
        if((c = Character.findCharacter(id, (byte)0)) != null && c.weapon != null && MainCanvas.mainScreen != MainCanvas.hudLayer) {
            iconId = c.weapon.maxLevel;
        }
    }

    public void setParts(short[] ids, byte form)
    {
        partIds = ids;
        this.form = form;
    }

    public void drawWidgets(Painter g)
    {
        if (visible)
        {
            paintEffects(g);
            paintParts(g);
            paintCurrent(g);
        }
    }

    public void update()
    {
        tickEffects();
        bob();
        if (flashTimer <= 0)
        {
            posY = PacketHandlers.lastObjectY;
        }
        shadowY = posY + shadowOffset;
    }

    /**
     * Restarting the timer at 40 keeps the new y in place for 40 updates before the position
     * reported by the packet handler takes over.
     */
    public void moveTo(int x, int y, int height, byte dir)
    {
        posY = y;
        jumpHeight = height;
        if (dir == 2)
        {
            facing = 2;
        }
        else
        {
            facing = 0;
        }
        posX = x + ((dir == 2) ? offsetX : (-offsetX));
        setLabel(0, 0);
        flashTimer = 40;
    }

    /**
     * Draws only the effects whose endFrame is -1, which are the kind 2 effects and those flagged
     * by resetEffects; the effect's width field holds its kind. The frame index is stepCount /
     * startFrame wrapped by the frame count, so stepCount 7, startFrame 3 and 4 frames give frame
     * 2.
     */
    public void paintEffects(Painter g)
    {
        int i = 0;
        Mover effect;
        for (; i < effects.size(); ++i)
        {
            if ((effect = (Mover)effects.get(i)).endFrame != -1)
            {
                continue;
            }
            if (effect.width == 2)
            {
                effectFrames.draw(effect.stepCount / effect.startFrame % effectFrames.frameCount, effect.x, effect.y, effect.frameCount, 3, g);
            }
            else if (effect.width == -1)
            {
                Animation anim = frameSetA;
                if (SkyScene.secondStagePlayed)
                {
                    anim = altFrames;
                }
                // Kind -1 effects are drawn relative to the sprite itself, 37 pixels toward the
                // facing side, not at their stored x and y.
                anim.draw(effect.stepCount / effect.startFrame % anim.frameCount, posX + ((facing == 2) ? 37 : (-37)), posY + jumpHeight / 2 + offsetY + -3, facing, 3, g);
            }
            else
            {
                Animation anim = frameSetA;
                if (SkyScene.secondStagePlayed)
                {
                    anim = altFrames;
                }
                anim.draw(effect.stepCount / effect.startFrame % anim.frameCount, effect.x, effect.y, effect.frameCount, 3, g);
            }
        }
        if (partIds != null)
        {
            // Layer 0 is painted here, beneath every other part.
            StatusIcon.drawEntityIcon(g, partIds[0], 0, posX, posY, jumpHeight, facing);
        }
    }

    public void paintParts(Painter gfx) {
        short parts = iconId;
        Painter painter = gfx;
        if (this.partIds != null) {
            StatusIcon.drawEntityIcon(painter, this.partIds[1], 1, this.posX, this.posY, this.jumpHeight, this.facing);
            StatusIcon.drawEntityIcon(painter, this.partIds[2], 2, this.posX, this.posY, this.jumpHeight, this.facing);
            CachedImage anim;
            int ne = 0;
            int value;
            if(parts >= 0 && (anim = ItemDefinition.lookupSecondaryIcon(parts)) != null && anim.image != null) {
                // The weapon icon sits 16 pixels toward the facing side and moves one pixel closer
                // every 6 frames, so the offset alternates between 16 and 15, negated when facing
                // is not 2.
                value = MainCanvas.frameCounter / 6 % 2;
                ne = -(16 - value);
                if (this.facing == 2) {
                    ne = 16 - value;
                }

                // A ratio of -1 means the size is not yet known; afterwards ratio is read as the
                // number of square frames stacked vertically, each width by width pixels.
                if (anim.ratio == -1) {
                    anim.refreshSizeAndRatio();
                }

                if (anim.ratio <= 1) {
                    painter.drawImage(anim.image, this.posX + ne, this.posY - 30 - this.jumpHeight, 3);
                } else {
                    byte delay;
                    // The last frame holds for more than 15 frames and every other frame for more
                    // than 3, which gives a pause before the cycle repeats.
                    if (this.frameIndex >= anim.ratio - 1) {
                        delay = 15;
                    } else {
                        delay = 3;
                    }

                    // The frame difference is compared as an absolute value, so the step also
                    // fires when frameCounter is below animTick.
                    if (MathUtil.abs(MainCanvas.frameCounter - this.animTick) > delay) {
                        ++this.frameIndex;
                        if (this.frameIndex >= anim.ratio) {
                            this.frameIndex = 0;
                        }

                        this.animTick = MainCanvas.frameCounter;
                    }

                    painter.drawRegion(anim.image, 0, this.frameIndex * anim.width, anim.width, anim.width, 0, this.posX + ne, this.posY - 30 - this.jumpHeight, 3);
                }
            }
            // The form layer id is form + 100, so form 2 gives 102 and form -1 is drawn as 103.
            value = this.form;
            if (this.form == -1) {
                value = 3;
            }

            StatusIcon.drawEntityIcon(painter, (short)0, value + 100, this.posX, this.posY, this.jumpHeight, this.facing);
        }
    }

    public void paintFrame(Painter g)
    {
        g.drawRegion(frameImage, 0, 0, 59, 39, facing, posX, posY + offsetY + -6 - jumpHeight, 33);
    }

    /**
     * The level passed to paintBody is nightLevel only while shopPanelA is open, and 0 otherwise.
     */
    public void paintCurrent(Painter g)
    {
        byte level = 0;
        if (MainCanvas.shopPanelA != null && MainCanvas.shopPanelA.open)
        {
            level = MainCanvas.nightLevel;
        }
        paintBody(g, level);
    }

    /**
     * Paints layer 3, then, unless graphics are set low, a 78 by 12 ground strip whose source row
     * alternates between 0 and 12 every 12 frames, then the remaining effects.
     */
    public void paintBody(Painter g, byte level)
    {
        if (partIds != null)
        {
            StatusIcon.drawEntityIcon(g, partIds[3], 3, posX, posY, jumpHeight, facing);
        }
        if (!MainCanvas.lowGraphic)
        {
            if (level == 0)
            {
                if (SkyScene.secondStagePlayed)
                {
                    // In the second stage the strip is hidden while the local player's progress is
                    // 2.
                    if (GameWorld.localPlayer.progress != 2)
                    {
                        g.drawRegion(PlayerSprite.runImage, 0, (MainCanvas.frameCounter / 12 % 2) * 12, 78, 12, facing, posX, posY + offsetY + 2, 3);
                    }
                }
                else
                {
                    g.drawRegion(PlayerSprite.idleImage, 0, (MainCanvas.frameCounter / 12 % 2) * 12, 78, 12, facing, posX, posY + offsetY + 2, 3);
                }
            }
            else
            {
                g.drawRegion(PlayerSprite.hitImage, 0, (MainCanvas.frameCounter / 12 % 2) * 12, 78, 12, facing, posX, posY + offsetY + 2, 3);
            }
        }
        // The effects are skipped when level equals nightLevel, which also happens with the shop
        // closed if nightLevel is 0.
        if (level == MainCanvas.nightLevel)
        {
            return;
        }
        for (int i = 0; i < effects.size(); ++i)
        {
            Mover effect;
            if ((effect = (Mover)effects.get(i)).endFrame >= 0)
            {
                if (effect.width == 2)
                {
                    effectFrames.draw(effect.stepCount / effect.startFrame % effectFrames.frameCount, effect.x, effect.y, effect.frameCount, 3, g);
                }
                else if (effect.width == -1)
                {
                    Animation anim = frameSetA;
                    if (SkyScene.secondStagePlayed)
                    {
                        anim = altFrames;
                    }
                    anim.draw(effect.stepCount / effect.startFrame % anim.frameCount, posX + ((facing == 2) ? 37 : (-37)), posY + jumpHeight / 2 + offsetY + -3, (byte)facing, 3, g);
                }
                else
                {
                    Animation anim = frameSetA;
                    if (SkyScene.secondStagePlayed)
                    {
                        anim = altFrames;
                    }
                    anim.draw(effect.stepCount / effect.startFrame % anim.frameCount, effect.x, effect.y, effect.frameCount, 3, g);
                }
            }
        }
    }

    /**
     * Moves each effect by its velocity and counts its steps; once stepCount reaches lifeTicks the
     * effect is removed, and the index steps back so the loop revisits the same slot.
     */
    public void tickEffects()
    {
        for (int i = 0; i < effects.size(); ++i)
        {
            Mover effect;
            (effect = (Mover)effects.get(i)).x += effect.velocityX;
            ++effect.stepCount;
            if (effect.stepCount >= effect.lifeTicks)
            {
                effects.remove(effect);
                --i;
            }
        }
        if (flashTimer > 0)
        {
            --flashTimer;
        }
    }

    public void bob()
    {
        // When randomBelow(40) returns 0, the direction is picked again from randomBelow(2); the
        // bounds check that follows overrides that pick.
        if (MathUtil.randomBelow(40) == 0)
        {
            if (MathUtil.randomBelow(2) == 0)
            {
                bobSpeed = 3;
            }
            else
            {
                bobSpeed = -3;
            }
        }
        // Reverses at the edges, so once inside the range bobOffset stays between -33 and 3.
        // jumpHeight is bobOffset / 10 truncated toward zero, so -25 gives -2 and 3 gives 0.
        if (bobOffset > 0 && bobSpeed > 0)
        {
            bobSpeed = -3;
        }
        else if (bobOffset < -30 && bobSpeed < 0)
        {
            bobSpeed = 3;
        }
        bobOffset += bobSpeed;
        jumpHeight = bobOffset / 10;
    }

    /**
     * Sets pendingClear even when low graphics skips creating the effect. The kind chooses the
     * start point and startFrame, and lifeTicks is 7 * startFrame, so 21 ticks for startFrame 3
     * and 14 for startFrame 2.
     */
    public void addEffect(int x, int y, int kind, byte frames, int velocity)
    {
        pendingClear = true;
        if (!MainCanvas.lowGraphic)
        {
            Mover effect;
            (effect = new Mover()).width = kind;
            if (kind == -1)
            {
                effect.x = posX;
                effect.y = posY;
                effect.velocityX = velocity;
                effect.startFrame = 3;
            }
            else if (kind == 0)
            {
                // Kind 0 starts a random distance from randomRange(20, 48) toward the facing side.
                int spread = MathUtil.randomRange(20, 48);
                effect.x = x + ((facing == 2) ? spread : (-spread));
                effect.y = y + offsetY + -3 + jumpHeight / 2;
                effect.velocityX = velocity;
                effect.startFrame = 2;
            }
            else if (kind == 1)
            {
                // The kind is already stored in width, so the parameter is reused here for a
                // random horizontal jitter.
                kind = MathUtil.randomNonZero(30);
                effect.x = x + ((facing == 2) ? offsetX : (-offsetX)) + kind;
                effect.y = y + offsetY + -3 + jumpHeight / 2;
                effect.velocityX = velocity;
                effect.startFrame = 3;
            }
            else if (kind == 2)
            {
                effect.x = x + ((facing == 2) ? offsetX : (-offsetX));
                effect.y = y + offsetY + -4 + jumpHeight / 2;
                effect.velocityX = velocity;
                effect.startFrame = 3;
                // Kind 2 starts in the endFrame -1 pass, so it is drawn behind the parts.
                effect.endFrame = -1;
            }
            effect.frameCount = frames;
            effect.lifeTicks = 7 * effect.startFrame;
            effects.add(effect);
        }
    }

    /**
     * If any effect was added since the last call, every current effect is moved to the endFrame
     * -1 pass; the flag is cleared either way.
     */
    public void resetEffects()
    {
        if (pendingClear)
        {
            for (int i = 0; i < effects.size(); ++i)
            {
                ((Mover)effects.get(i)).endFrame = -1;
            }
        }
        pendingClear = false;
    }

    public void setLabel(int dx, int dy)
    {
        // With posX 112, offsetX 12 and facing 2, labelX is 112 - 2 - 30 = 80 plus dx; with posX
        // 88 and the other facing, it is 88 + 2 - 30 = 60 plus dx.
        labelX = posX - ((facing == 2) ? (offsetX - 10) : (-offsetX + 10)) - 30 + dx;
        labelTime = 60;
        labelY = posY + dy;
        labelFade = 8;
    }

    public boolean overlapsView()
    {
        // The horizontal test takes half the width on each side of posX + shiftX against the
        // camera x up to x + screenWidth. The vertical test treats posY + jumpHeight + 10 as the
        // bottom, with height extending above it. All edges count as overlapping.
        if (posX + shiftX + width / 2 >= MenuPanel2.cachedSprites.x && posX + shiftX - width / 2 <= MenuPanel2.cachedSprites.x + GameLoop.screenWidth && posY + jumpHeight + 10 >= MenuPanel2.cachedSprites.y && posY + jumpHeight + 10 - height <= MenuPanel2.cachedSprites.y + GameLoop.screenHeight)
        {
            return true;
        }
        return false;
    }

    /**
     * Releases the shared images and animations and sets offsetY to 0.
     */
    public static void clears()
    {
        offsetY = 0;
        frameImage = null;
        idleImage = null;
        hitImage = null;
        runImage = null;
        frameSetA = null;
        effectFrames = null;
        frameSetC = null;
        frameSetD = null;
        altFrames = null;
    }

    /**
     * Called from the static initializer after Static.regClass(12), so offsetY is 12 once the
     * class has loaded.
     */
    public static void cinitclone()
    {
        Loader.addValue(85);
        resetDefaults();
    }

    static
    {
        Static.regClass(12);
        cinitclone();
    }
}
