/*
 * Represents one on-screen character built from layered Plant body parts, short-lived MovingSprite
 * effects, an optional animated preview image and status bars. tick runs updateEffects, which
 * advances and expires effects and counts the cooldown down, then updateBob, which adds a random
 * vertical sway. paint draws in three passes: behind-body effects and part 0 first, then body
 * parts and the preview, then part 3, the bars and the front effects, so each pass covers the one
 * before it. The sprite sheets and bar images are shared statics that must be assigned before
 * painting, and clears sets them to null.
 */
package game16;

public final class Character extends GameObject {

    /**
     * Copied from a matching Character2 by loadRegionId; -1 means none, which turns off the
     * preview image in drawBody.
     */
    public short regionId = -1;
    /**
     * Set by addEffect and cleared by resetEffects, so resetEffects rewrites layers only when
     * something was added since its last call.
     */
    private boolean effectsDirty = true;
    public boolean visible = true;
    public boolean locked = false;
    /**
     * Horizontal shift toward the facing side; with 12, facing 2 moves right by 12 and any other
     * facing moves left by 12.
     */
    public int facingOffset = 12;
    public static int bodyHeight;
    /**
     * Body frame id drawn as Plant layer frameId + 100 in drawBody; -1 is drawn as 3.
     */
    private byte bodyFrame = 2;
    public static ScaledImage shadowImage;
    public static ScaledImage healthBar;
    public static ScaledImage energyBar;
    public static ScaledImage healthBarAlt;
    public static SpriteFrames spriteSheet;
    public static SpriteFrames effectSheet;
    public static SpriteFrames reserveSheet;
    public static SpriteFrames auxSheet;
    public static SpriteFrames altSpriteSheet;
    /**
     * Holds MovingSprite entries created by addEffect and removed by updateEffects when their
     * lifetime ends.
     */
    public ItemList effects;
    /**
     * Flash position, timer and speed are set by startFlash and are not read elsewhere in this
     * class.
     */
    public int flashX;
    public int flashY;
    public int flashTimer;
    public int flashSpeed;
    /**
     * Plant part ids for draw layers 0 to 3: 0 goes with the back effects, 1 and 2 form the body,
     * 3 is drawn over it in drawOverlay; null skips all part drawing.
     */
    public short[] parts;
    /**
     * Ticks left before tick starts copying PacketHandler.cachedCount into posY; the constructor
     * and setPosition set it to 40.
     */
    private int cooldown;
    /**
     * lastTick and frameIndex drive the preview strip animation in drawBody.
     */
    private int lastTick;
    private int frameIndex;

    static {
        // Class setup runs Static.regClass(12) and cinitclone, which sets bodyHeight to 12.
        Static.regClass(12);
        cinitclone();
    }

    public static void initBodyHeight() {
        bodyHeight = 12;
    }

    public static void cinitclone() {
        Loader.addValue(85);
        initBodyHeight();
    }

    public Character(short id, int x, int y, byte facing) {
        effects = new ItemList((byte) 0);
        parts = (new short[]{
            0, 1, 2, 3
        });
        cooldown = 40;
        lastTick = 0;
        frameIndex = 0;
        height = 70;
        width = 100;
        shadowOffset = -50;
        bobSpeed = 3;
        this.id = id;
        posY = y;
        // shadowY sits shadowOffset (-50) from posY and is recomputed on every tick.
        shadowY = posY + shadowOffset;
        offsetY = 0;
        // Facing is reduced to 2 or 0, and posX is shifted by facingOffset: for x = 100, facing 2
        // gives posX 112 and facing 1 gives 88.
        this.facing = (byte) (facing != 2 ? 0 : 2);
        posX = x + (facing != 2 ? -facingOffset : facingOffset);
        kind = 1;
        // Runs last because it reads the id assigned above.
        loadRegionId();
    }

    public final void loadRegionId() {
        Character2 obj = null;
        // The region id is taken only if a Character2 with this id exists, has regionInfo, and the
        // main screen is not the dialogs screen; otherwise regionId keeps its value.
        if ((obj = Character2.findCharacter(id, (byte) 0)) != null && obj.regionInfo != null && GameCanvas2.mainScreen != GameCanvas2.dialogs) {
            regionId = obj.regionInfo.regionId;
        }
    }

    public final void setParts(short[] parts, byte frame) {
        this.parts = parts;
        bodyFrame = frame;
    }

    public final void paint(Painter painter) {
        // An invisible character draws nothing, not even its effects.
        if (visible) {
            drawEffects(painter);
            drawBody(painter);
            drawStatus(painter);
        }
    }

    public final void tick() {
        updateEffects();
        updateBob();
        // Once cooldown reaches 0, posY follows PacketHandler.cachedCount on each tick until
        // setPosition sets the cooldown back to 40.
        if (cooldown <= 0) {
            posY = PacketHandler.cachedCount;
        }
        // Recomputed after posY may have changed.
        shadowY = posY + shadowOffset;
    }

    public final void setPosition(int x, int y, int offset, byte facing) {
        posY = y;
        this.facing = (byte) (facing != 2 ? 0 : 2);
        posX = x + (facing != 2 ? -facingOffset : facingOffset);
        offsetY = offset;
        // Places the flash from the new posX and posY.
        startFlash(0, 0);
        cooldown = 40;
    }

    public final void addEffect(int x, int y, int type, byte frame, int layer) {
        effectsDirty = true;
        // In low graphics mode no sprite is created, though effectsDirty is still set.
        if (!GameCanvas2.lowGraphic) {
            MovingSprite sprite = new MovingSprite();
            int range;
            sprite.type = type;
            // A type -1 sprite starts at the character; at draw time it is placed at posX ± 37
            // rather than at its own position.
            if (type == -1) {
                sprite.posX = posX;
                sprite.posY = posY;
                // The last argument becomes the horizontal velocity, which updateEffects adds to
                // posX on each tick.
                sprite.velocityX = layer;
                sprite.frameDelay = 3;
            } else if (type == 0) {
                // Type 0 is shifted by a random amount from nextRange(20, 48), on the same side
                // that facingOffset uses.
                range = MathUtil.nextRange(20, 48);
                sprite.posX = x + (facing != 2 ? -range : range);
                // Sits at foot level, bodyHeight - 3 below y, plus half the bob offset at the
                // moment of creation.
                sprite.posY = y + bodyHeight - 3 + offsetY / 2;
                sprite.velocityX = layer;
                sprite.frameDelay = 2;
            } else if (type == 1) {
                range = MathUtil.nextNonZero(30);
                sprite.posX = (x + (facing != 2 ? -facingOffset : facingOffset) + range);
                sprite.posY = y + bodyHeight - 3 + offsetY / 2;
                sprite.velocityX = layer;
                sprite.frameDelay = 3;
            } else if (type == 2) {
                sprite.posX = (x + (facing != 2 ? -facingOffset : facingOffset));
                sprite.posY = y + bodyHeight - 4 + offsetY / 2;
                sprite.velocityX = layer;
                sprite.frameDelay = 3;
                // Type 2 starts on layer -1, so drawEffects paints it behind the body.
                sprite.layer = -1;
            }
            sprite.frame = frame;
            // Lifetime covers seven animation steps: with frameDelay 3 the sprite lives 21 ticks
            // while ticks / frameDelay runs from 0 to 6.
            sprite.lifetime = 7 * sprite.frameDelay;
            effects.add(sprite);
        }
    }

    public final void resetEffects() {
        MovingSprite sprite;
        // Moves every current effect to layer -1, so drawEffects paints it behind the body and
        // drawOverlay skips it.
        if (effectsDirty) {
            for (int i = 0; i < effects.size(); i++) {
                sprite = (MovingSprite) effects.get(i);
                sprite.layer = -1;
            }
        }
        effectsDirty = false;
    }

    public final void startFlash(int x, int y) {
        // With facingOffset 12, facing 2 gives flashX = posX - 32 + x and any other facing gives
        // posX - 28 + x.
        flashX = posX - (facing != 2 ? -facingOffset + 10 : facingOffset - 10) - 30 + x;
        flashTimer = 60;
        flashY = posY + y;
        flashSpeed = 8;
    }

    public final boolean isTouchingPlayer() {
        // True when a box width wide, centered on posX + offsetX and reaching height up from posY
        // + offsetY + 10, overlaps the screen-sized rectangle at Camera.cache.
        return posX + offsetX + width / 2 >= Camera.cache.x && (posX + offsetX - width / 2 <= Camera.cache.x + GameCanvas.screenWidth && (posY + offsetY + 10 >= Camera.cache.y && posY + offsetY + 10 - height <= Camera.cache.y + GameCanvas.screenHeight));
    }

    public final void drawShadow(Painter painter) {
        // Draws a 59 by 39 region of shadowImage, mirrored by facing, bodyHeight - 6 below posY
        // and moving against the bob offset.
        painter.drawRegion(shadowImage, 0, 0, 59, 39, facing, posX, posY + bodyHeight - 6 - offsetY, 33);
    }

    public final void drawStatus(Painter painter) {
        byte mode = 0;
        // mode equals nightTimeFlag only while the left panel is visible; otherwise it is 0.
        if (GameCanvas2.leftPanel != null && GameCanvas2.leftPanel.visible) {
            mode = GameCanvas2.nightTimeFlag;
        }
        drawOverlay(painter, mode);
    }

    public final void drawOverlay(Painter p, byte mode) {
        if (parts != null) {
            // Part 3 is drawn on top of the body.
            Plant.drawFrame(p, parts[3], 3, posX, posY, offsetY, facing);
        }
        if (!GameCanvas2.lowGraphic) {
            if (mode == 0) {
                if (Stage.started) {
                    if (GameScene2.playerState.status != 2) {
                        // The bar source row alternates every 12 frames: frameCounter 30 gives row
                        // 0 and 40 gives row 12. With Stage.started the alternative bar is used,
                        // and it is hidden while playerState.status is 2.
                        p.drawRegion(healthBarAlt, 0, 12 * (GameCanvas2.frameCounter / 12 % 2), 78, 12, facing, posX, posY + bodyHeight + 2, 3);
                    }
                } else {
                    p.drawRegion(healthBar, 0, 12 * (GameCanvas2.frameCounter / 12 % 2), 78, 12, facing, posX, posY + bodyHeight + 2, 3);
                }
            } else {
                p.drawRegion(energyBar, 0, 12 * (GameCanvas2.frameCounter / 12 % 2), 78, 12, facing, posX, posY + bodyHeight + 2, 3);
            }
        }
        // Front effects are skipped when mode equals nightTimeFlag; through drawStatus that
        // happens whenever the left panel is visible, or when nightTimeFlag is 0.
        if (mode == GameCanvas2.nightTimeFlag) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            MovingSprite ms = (MovingSprite) effects.get(i);
            // Only effects on layer 0 or above are drawn here; layer -1 effects belong to
            // drawEffects.
            if (ms.layer >= 0) {
                if (ms.type == 2) {
                    // The frame index is ticks / frameDelay wrapped by the sheet's frameCount.
                    effectSheet.draw(ms.ticks / ms.frameDelay % effectSheet.frameCount, ms.posX, ms.posY, ms.frame, 3, p);
                } else if (ms.type == -1) {
                    SpriteFrames frames = spriteSheet;
                    // Stage.started switches the sheet to altSpriteSheet.
                    if (Stage.started) {
                        frames = altSpriteSheet;
                    }
                    frames.draw(ms.ticks / ms.frameDelay % frames.frameCount, posX + (facing != 2 ? -37 : 37), posY + offsetY / 2 + bodyHeight - 3, facing, 3, p);
                } else {
                    SpriteFrames frames = spriteSheet;
                    if (Stage.started) {
                        frames = altSpriteSheet;
                    }
                    frames.draw(ms.ticks / ms.frameDelay % frames.frameCount, ms.posX, ms.posY, ms.frame, 3, p);
                }
            }
        }
    }

    public final void drawEffects(Painter p) {
        MovingSprite sprite;
        for (int i = 0; i < effects.size(); i++) {
            sprite = (MovingSprite) effects.get(i);
            // Same drawing rules as drawOverlay's loop, but for layer -1 effects.
            if (sprite.layer == -1) {
                if (sprite.type == 2) {
                    effectSheet.draw(sprite.ticks / sprite.frameDelay % effectSheet.frameCount, sprite.posX, sprite.posY, sprite.frame, 3, p);
                } else if (sprite.type == -1) {
                    SpriteFrames frames = spriteSheet;
                    if (Stage.started) {
                        frames = altSpriteSheet;
                    }
                    frames.draw(sprite.ticks / sprite.frameDelay % frames.frameCount, posX + (facing != 2 ? -37 : 37), posY + offsetY / 2 + bodyHeight - 3, facing, 3, p);
                } else {
                    SpriteFrames frames = spriteSheet;
                    if (Stage.started) {
                        frames = altSpriteSheet;
                    }
                    frames.draw(sprite.ticks / sprite.frameDelay % frames.frameCount, sprite.posX, sprite.posY, sprite.frame, 3, p);
                }
            }
        }
        if (parts != null) {
            // Part 0 is drawn after the back effects and before the body parts.
            Plant.drawFrame(p, parts[0], 0, posX, posY, offsetY, facing);
        }
    }

    public final void drawBody(Painter painter) {
        short npcRegionId = this.regionId;
        if (this.parts != null) {
            Plant.drawFrame(painter, this.parts[1], 1, this.posX, this.posY, this.offsetY, this.facing);
            Plant.drawFrame(painter, this.parts[2], 2, this.posX, this.posY, this.offsetY, this.facing);
            Sprite preview;
            if (npcRegionId >= 0 && (preview = ItemTemplate.findPreview(npcRegionId)) != null && preview.image != null) {
                // The preview sways one pixel every 6 frames: facing 2 puts it 16 or 15 to the
                // right of posX, and other facings put it 16 or 15 to the left.
                int x = GameCanvas2.frameCounter / 6 % 2;
                if (this.facing != 2) {
                    x = -(16 - x);
                } else {
                    x = 16 - x;
                }
                // A ratio of -1 means it is not yet computed, and updateRatio fills it before use.
                if (preview.ratio == -1) {
                    preview.updateRatio();
                }
                // A ratio of 1 or less draws the whole image; larger ratios treat the image as a
                // vertical strip of square frames, each preview.height tall.
                if (preview.ratio <= 1) {
                    painter.drawImage(preview.image, this.posX + x, this.posY - 30 - this.offsetY, 3);
                } else {
                    // hold the last frame longer before the animation loops
                    int frameDelay = 3;
                    if (this.frameIndex >= preview.ratio - 1) {
                        frameDelay = 15;
                    }
                    // Advances one frame once more than frameDelay frames have passed, wrapping to
                    // 0 after ratio - 1; abs keeps the check working if frameCounter falls below
                    // lastTick.
                    if (MathUtil.abs(GameCanvas2.frameCounter - this.lastTick) > frameDelay) {
                        this.frameIndex++;
                        if (this.frameIndex >= preview.ratio) {
                            this.frameIndex = 0;
                        }
                        this.lastTick = GameCanvas2.frameCounter;
                    }
                    painter.drawRegion(preview.image, 0, this.frameIndex * preview.height, preview.height, preview.height, 0, this.posX + x, this.posY - 30 - this.offsetY, 3);
                }

            }
            byte frameId = this.bodyFrame;
            if (this.bodyFrame == -1) {
                frameId = 3;
            }
            Plant.drawFrame(painter, (short) 0, frameId + 100, this.posX, this.posY, this.offsetY, this.facing);
        }
    }

    public final void updateBob() {
        // On each tick, whenever nextInt(40) returns 0, a new random direction is picked.
        if (MathUtil.nextInt(40) == 0) {
            if (MathUtil.nextInt(2) == 0) {
                bobSpeed = 3;
            } else {
                bobSpeed = -3;
            }
        }
        // Turns back above 0 and below -30, so in steps of 3 starting from 0, bobTimer stays
        // between -33 and 3 and offsetY, after integer division by 10, stays between -3 and 0.
        if (bobTimer > 0 && bobSpeed > 0) {
            bobSpeed = -3;
        } else if (bobTimer < -30 && bobSpeed < 0) {
            bobSpeed = 3;
        }
        bobTimer += bobSpeed;
        offsetY = bobTimer / 10;
    }

    public final void updateEffects() {
        MovingSprite sprite;
        for (int i = 0; i < effects.size(); i++) {
            sprite = (MovingSprite) effects.get(i);
            sprite.posX += sprite.velocityX;
            sprite.ticks++;
            if (sprite.ticks >= sprite.lifetime) {
                effects.remove(sprite);
                // The index steps back after a removal so the loop looks at the same slot again.
                i--;
            }
        }
        // The cooldown is counted down here and read by tick.
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public static void clears() {
        // bodyHeight stays 0 until initBodyHeight runs again, and the images must be reassigned
        // before any painting.
        bodyHeight = 0;

        shadowImage = null;
        healthBar = null;
        energyBar = null;
        healthBarAlt = null;

        spriteSheet = null;
        effectSheet = null;
        reserveSheet = null;
        auxSheet = null;
        altSpriteSheet = null;
    }
}
