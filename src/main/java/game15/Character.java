/*
 * Draws a bobbing game character with four item layers, an animated skin frame, a blinking status
 * strip and short-lived particle effects held in effects. Each frame, reset1 moves and expires the
 * effects, counts flashTimer down, advances the bob, and once flashTimer reaches zero takes y from
 * PacketHandler2.intA. paint goes through paintEffects, paintWeapon and paintStatus in turn, so
 * later layers cover earlier ones. Effects with rank -1 are drawn by paintEffects under the item
 * layers, and effects with rank zero or above are drawn by paintBadge on top. The static images
 * and tile sprites are shared by every instance and reset by clears.
 */
package game15;

public final class Character extends Sprite
{

    /**
     * Skin frame to draw; paintWeapon draws one only when this is zero or more, and it starts at
     * -1.
     */
    public short skinIndex;
    /**
     * Gates markEffectsExpired so that it relabels effects only once after each spawnEffect call.
     */
    private boolean effectsActive;
    public boolean visible;
    public boolean dead;
    /**
     * Horizontal shift from the given spawn x, applied toward the side set by direction.
     */
    public int halfWidth;
    /**
     * Vertical offset shared by the status strip, shield and effect rows; the static initializer
     * sets it to 12.
     */
    public static int labelOffset;
    /**
     * Selects the top item layer as facing + 100, with -1 drawn as layer 103.
     */
    private byte facing;
    public static ScaledImage shieldImage;
    public static ScaledImage statusImage;
    public static ScaledImage statusImageAlt;
    public static ScaledImage statusImageOnline;
    public static TileSprite effectSprite;
    public static TileSprite bulletSprite;
    public static TileSprite spriteA;
    public static TileSprite spriteB;
    public static TileSprite effectSpriteAlt;
    public ObjectList effects;
    /**
     * Shadow fields are set together by setOrigin.
     */
    public int shadowX;
    public int shadowY;
    public int shadowTimer;
    public int shadowLength;
    /**
     * Item ids for layers 0 to 3, used as index 0 in paintEffects, 1 and 2 in paintWeapon and 3 in
     * paintBadge; null skips every item layer.
     */
    public short sprites[] =
    {
        0, 1, 2, 3
    };
    /**
     * Updates left before y follows the server value; reset1 leaves y alone while this is
     * positive.
     */
    private int flashTimer;
    private int frameTime;
    private int frameIndex;

    public static void resetLabelOffset()
    {
        labelOffset = 12;
    }

    /**
     * halfWidth must be set before x is derived from it, and loadSkin runs last because it reads
     * id.
     */
    public Character(short p_type, int p_x, int p_y, byte p_dir)
    {
        skinIndex = -1;
        effectsActive = true;
        visible = true;
        dead = false;
        halfWidth = 12;
        facing = 2;
        effects = new ObjectList((byte) 0);
        flashTimer = 40;
        frameTime = 0;
        frameIndex = 0;
        width = 100;
        height = 70;
        labelDy = -50;
        bobStep = 3;
        id = p_type;
        y = p_y;
        labelY = y + labelDy;
        bobHeight = 0;
        // Any direction other than 2 becomes 0, so only the values 0 and 2 reach the drawing code.
        direction = (byte) (p_dir != 2 ? 0 : 2);
        // For example, p_x 200 gives x 212 when facing 2 and 188 otherwise.
        x = p_x + (p_dir != 2 ? -halfWidth : halfWidth);
        kind = 1;
        loadSkin();
    }

    /**
     * Copies the skin index from the matching type-0 Character2 when that player has skin info and
     * the main scene is not the background scene; otherwise skinIndex keeps its value.
     */
    public final void loadSkin()
    {
        Character2 player;

        if (!((player = Character2.findByType(id, (byte) 0)) == null
                || player.skinInfo == null
                || GameMain.mainScene == GameMain.sceneBackground))
        {
            skinIndex = player.skinInfo.skinIndex;
        }
    }

    public final void setSprites(short p_sprites[], byte p_facing)
    {
        sprites = p_sprites;
        facing  = p_facing;
    }

    public final void paint(Painter p_g2)
    {
        if (visible)
        {
            paintEffects(p_g2);
            paintWeapon(p_g2);
            paintStatus(p_g2);
        }
    }

    public final void reset1()
    {
        updateEffects10();
        updateBob();

        if (flashTimer <= 0)
        {
            y = PacketHandler2.intA;
        }

        labelY = y + labelDy;
    }

    /**
     * Uses the same direction and x rule as the constructor; setOrigin must come after x and
     * direction are set because it reads them.
     */
    public final void reset(int p_x, int p_y, int p_bob_height, byte p_dir)
    {
        y          = p_y;
        bobHeight  = p_bob_height;
        direction  = (byte) (p_dir != 2 ? 0 : 2);
        x          = p_x + (p_dir != 2 ? -halfWidth : halfWidth);
        setOrigin(0, 0);
        // Holds y at p_y for the next 40 updates before reset1 switches it to the server value.
        flashTimer = 40;
    }

    /**
     * The tile index is stepCount / score % frameCount, so score is the number of updates per
     * tile: stepCount 7, score 3 and frameCount 4 give tile 2.
     */
    public final void paintEffects(Painter p_g2)
    {
        for (int i = 0; i < effects.size(); i++)
        {
            MovingEntity part;

            // Only effects relabelled to rank -1 are drawn here; paintBadge draws the rest.
            if ((part = (MovingEntity) effects.get(i)).rank != -1)
            {
                continue;
            }

            if (part.ammo == 2)
            {
                bulletSprite.drawTile(part.stepCount / part.score % bulletSprite.frameCount, part.posX, part.posY, part.healthPoints, 3, p_g2);
            }
            else if (part.ammo == -1)
            {
                int sx;
                TileSprite sprite;

                // Type -1 effects are drawn at a fixed point 37 px in front of the character, so
                // they follow it instead of posX and posY.
                sx     = x + (direction != 2 ? -37 : 37);
                sprite = effectSprite;

                if (StageBackground.stageBegun)
                {
                    sprite = effectSpriteAlt;
                }

                sprite.drawTile(part.stepCount / part.score % sprite.frameCount, sx, y + bobHeight / 2 + labelOffset - 3, direction, 3, p_g2);
            }
            else
            {
                TileSprite sprite;
                sprite = effectSprite;

                if (StageBackground.stageBegun)
                {
                    sprite = effectSpriteAlt;
                }

                // healthPoints holds the p_color given to spawnEffect.
                sprite.drawTile(part.stepCount / part.score % sprite.frameCount, part.posX, part.posY, part.healthPoints, 3, p_g2);
            }
        }

        if (sprites != null)
        {
            // Layer 0 is drawn after the effects, so it covers them.
            ItemSprite.drawEffect(p_g2, sprites[0], 0, x, y, bobHeight, direction);
        }
    }

    public final void paintWeapon(Painter p_g2)
    {
        SpriteHandle part;
        int idx;
        int dif;
        short skin;

        skin = skinIndex;

        if (sprites == null)
        {
            ;
        }
        else
        {
            ItemSprite.drawEffect(p_g2, sprites[1], 1, x, y, bobHeight, direction);
            ItemSprite.drawEffect(p_g2, sprites[2], 2, x, y, bobHeight, direction);

            if (skin >= 0 && ((part = ItemDef.lookupFrame(skin)) != null) && part.image != null)
            {
                // idx alternates between 0 and 1 every 6 frames, so the skin frame sits 16 or 15
                // px behind the character, or ahead of it when direction is 2.
                idx = GameMain.frameCounter / 6 % 2;
                dif = -(16 - idx);

                if (direction == 2)
                {
                    dif = 16 - idx;
                }

                // A scale of -1 means the frame count has not been worked out yet, so it is
                // computed on first use.
                if (part.scale == -1)
                {
                    part.updateScale();
                }

                // One frame is drawn whole; more frames form a vertical strip of part.width
                // squares, and frameIndex picks the row.
                if (part.scale <= 1)
                {
                    p_g2.drawImage(part.image, x + dif, y - 30 - bobHeight, 3);
                }
                else
                {
                    int delay;

                    // Hold the last frame longer before looping
                    if (frameIndex >= part.scale - 1)
                    {
                        delay = 15;
                    }
                    else
                    {
                        delay = 3;
                    }

                    // The absolute difference still advances the frame if frameCounter moves
                    // backward. With scale 4, frames 0 to 2 each last 4 counts and frame 3 lasts
                    // 16 before wrapping to 0.
                    if (MathUtil.abs(GameMain.frameCounter - frameTime) > delay)
                    {
                        frameIndex++;

                        if (frameIndex >= part.scale)
                        {
                            frameIndex = 0;
                        }

                        frameTime = GameMain.frameCounter;
                    }

                    p_g2.drawRegion(part.image, 0, frameIndex * part.width, part.width, part.width, 0, x + dif, y - 30 - bobHeight, 3);
                }
            }

            byte face = facing;

            if (facing == -1)
            {
                face = 3;
            }

            ItemSprite.drawEffect(p_g2, (short) 0, face + 100, x, y, bobHeight, direction);
        }
    }

    public final void paintShield(Painter p_g2)
    {
        // Draws a 59x39 region of the shield image, offset by labelOffset and lifted by the bob.
        p_g2.drawRegion(shieldImage, 0, 0, 59, 39, direction, x, y + labelOffset - 6 - bobHeight, 33);
    }

    public final void paintStatus(Painter p_g2)
    {
        // env takes nightValue only while the left panel is shown; paintBadge then skips the upper
        // effects.
        byte sun;

        sun = 0;

        if (GameMain.leftPanel != null && GameMain.leftPanel.visible)
        {
            sun = GameMain.nightValue;
        }

        paintBadge(p_g2, sun);
    }

    public final void paintBadge(Painter p_g2, byte p_env)
    {
        if (sprites != null)
        {
            ItemSprite.drawEffect(p_g2, sprites[3], 3, x, y, bobHeight, direction);
        }

        // Low-graphics mode draws no strip. Otherwise a nonzero env picks the alt strip, a begun
        // stage picks the online strip unless the local player's state is 2, and statusImage is
        // used for anything else.
        if (GameMain.lowGraphic);
        else if (p_env != 0)
        {
            // Strip frames are 78x12 and alternate between source row 0 and row 12 every 12
            // frames.
            p_g2.drawRegion(statusImageAlt, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, direction, x, y + labelOffset + 2, 3);
        }
        else if (StageBackground.stageBegun)
        {
            if (GameScreen3.localPlayer.state != 2)
            {
                p_g2.drawRegion(statusImageOnline, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, direction, x, y + labelOffset + 2, 3);
            }
        }
        else
        {
            p_g2.drawRegion(statusImage, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, direction, x, y + labelOffset + 2, 3);
        }

        // Upper effects are drawn only when env differs from nightValue, which includes the case
        // where nightValue is 0 and the panel is hidden.
        if (p_env == GameMain.nightValue)
        {
            return;
        }

        for (int i = 0; i < effects.size(); i++)
        {
            MovingEntity part;

            if ((part = (MovingEntity) effects.get(i)).rank < 0)
            {
                continue;
            }

            if (part.ammo == 2)
            {
                bulletSprite.drawTile(part.stepCount / part.score % bulletSprite.frameCount, part.posX, part.posY, part.healthPoints, 3, p_g2);
            }
            else if (part.ammo == -1)
            {
                int sx;
                TileSprite sprite;

                sx     = x + (direction != 2 ? -37 : 37);
                sprite = effectSprite;

                if (StageBackground.stageBegun)
                {
                    sprite = effectSpriteAlt;
                }

                sprite.drawTile(part.stepCount / part.score % sprite.frameCount, sx, y + bobHeight / 2 + labelOffset - 3, direction, 3, p_g2);
            }
            else
            {
                TileSprite sprite;
                sprite = effectSprite;

                if (StageBackground.stageBegun)
                {
                    sprite = effectSpriteAlt;
                }

                sprite.drawTile(part.stepCount / part.score % sprite.frameCount, part.posX, part.posY, part.healthPoints, 3, p_g2);
            }
        }
    }

    /**
     * Each effect moves by velocityX once per update and is removed when stepCount reaches
     * colorIndex.
     */
    public final void updateEffects10()
    {
        for (int i = 0; i < effects.size(); i++)
        {
            MovingEntity part;
            (part   = (MovingEntity) effects.get(i)).posX += part.velocityX;
            part.stepCount++;

            if (part.stepCount >= part.colorIndex)
            {
                effects.remove(part);
                // Steps back so that the element moved into this slot by the removal is not
                // skipped.
                i--;
            }
        }

        if (flashTimer > 0)
        {
            flashTimer--;
        }
    }

    /**
     * Each call has a 1 in 40 chance of picking a random step of +3 or -3. The bounds check that
     * follows overrides that choice, keeping bobOffset within -33 to 3 once it is inside that
     * range.
     */
    public final void updateBob()
    {
        if (MathUtil.nextBelow(40) == 0)
        {
            if (MathUtil.nextBelow(2) == 0)
            {
                bobStep = 3;
            }
            else
            {
                bobStep = -3;
            }
        }

        if (bobOffset > 0 && bobStep > 0)
        {
            bobStep = -3;
        }
        else if (bobOffset < -30 && bobStep < 0)
        {
            bobStep = 3;
        }

        bobOffset += bobStep;
        // Integer division maps that range to a bobHeight of -3 to 0; for example, -33 / 10 is -3.
        bobHeight  = bobOffset / 10;
    }

    public final void spawnEffect(int p_x, int p_y, int p_ammoType, byte p_color, int p_vx)
    {
        // The flag is set even in low-graphics mode, where no effect is created.
        effectsActive = true;

        if (GameMain.lowGraphic);
        else
        {
            MovingEntity part;

            (part = new MovingEntity()).ammo = p_ammoType;

            if (p_ammoType == -1)
            {
                // Type -1 starts at the character's own position and ignores p_x and p_y.
                part.posX = x;
                part.posY = y;
                part.velocityX = p_vx;
                part.score = 3;
            }
            else if (p_ammoType == 0)
            {
                int offset;
                // Type 0 starts 20 to 48 px in front of the character, with the distance picked at
                // random.
                offset = MathUtil.randomRange(20, 48);
                part.posX = p_x + (direction != 2 ? -offset : offset);
                part.posY = p_y + labelOffset - 3 + bobHeight / 2;
                part.velocityX = p_vx;
                part.score = 2;
            }
            else if (p_ammoType == 1)
            {
                int offset;
                offset = MathUtil.randomNonZeroSigned(30);
                part.posX = p_x +
                            (direction != 2 ? -halfWidth : halfWidth) +
                            offset;
                part.posY = p_y + labelOffset - 3 + bobHeight / 2;
                part.velocityX = p_vx;
                part.score = 3;
            }
            else if (p_ammoType == 2)
            {
                part.posX = p_x + (direction != 2 ? -halfWidth : halfWidth);
                part.posY = p_y + labelOffset - 4 + bobHeight / 2;
                part.velocityX = p_vx;
                part.score = 3;
                // Type 2 starts with rank -1, so paintEffects draws it under the item layers.
                part.rank = -1;
            }

            part.healthPoints = p_color;
            // Lifetime is seven tiles: 21 updates when score is 3 and 14 when score is 2.
            part.colorIndex   = 7 * part.score;
            effects.add(part);
        }
    }

    /**
     * Sets rank to -1 on every current effect, moving them all into the lower layer drawn by
     * paintEffects.
     */
    public final void markEffectsExpired()
    {
        if (effectsActive)
        {
            for (int i = 0; i < effects.size(); i++)
            {
                ((MovingEntity) effects.get(i)).rank = -1;
            }
        }

        effectsActive = false;
    }

    public final void setOrigin(int p_sx, int p_sy)
    {
        // With halfWidth 12, direction 2 and x 212, this gives 212 - 2 - 30 = 180; with direction
        // 0 and x 188, it gives 188 + 2 - 30 = 160.
        shadowX      = x - (direction != 2 ? -halfWidth + 10 : halfWidth - 10) - 30 + p_sx;
        shadowTimer  = 60;
        shadowY      = y + p_sy;
        shadowLength = 8;
    }

    public final boolean isOnScreen()
    {
        // Tests a box width wide, centred on x + offsetX, with its bottom at y + bobHeight + 10
        // and height px tall, against the camera origin and the screen size.
        if (x + offsetX + width / 2 >= BaseScreen.sharedCache.x &&
                x + offsetX - width / 2 <= BaseScreen.sharedCache.x + GameScreen2.screenWidth &&
                y + bobHeight + 10 >= BaseScreen.sharedCache.y &&
                y + bobHeight + 10 - height <= BaseScreen.sharedCache.y + GameScreen2.screenHeight)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void clears()
    {
        // Sets labelOffset to 0; resetLabelOffset puts back the value 12.
        labelOffset       = 0;
        shieldImage       = null;
        statusImage       = null;
        statusImageAlt    = null;
        statusImageOnline = null;
        effectSprite      = null;
        bulletSprite      = null;
        spriteA           = null;
        spriteB           = null;
        effectSpriteAlt   = null;
    }

    static
    {
        // Registers the class with id 12, then runs the same setup that cinitclone exposes for
        // reuse.
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntList.add(85);
        resetLabelOffset();
    }
}
