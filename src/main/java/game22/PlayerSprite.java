/*
 * Draws a layered character figure on the map with a clan badge, an animated strip beneath it and
 * short-lived particle effects, and bobs its altitude on each update. While spriteVisible is set,
 * drawInfo paints in three passes. The first pass draws effects with priority -1 and figure layer
 * 0. The second draws layers 1 and 2, the badge and the mask layer. The third draws layer 3, the
 * strip and effects with priority 0 or more. reset ages effects, counts down recoverTimer, bobs
 * the altitude and, once the timer is spent, takes posY from PacketHandlers.count. Sheets and
 * strip images are static, shared by every instance and nulled by clears.
 */
package game22;

public final class PlayerSprite extends MapObject {
    public ObjectList effectList;
    public int bubbleX;
    public int bubbleY;
    public int bubbleLife;
    public int bubbleSpeed;
    public short emoteId;
    public static int baseOffsetY;
    /**
     * Figure frame ids for layers 0 to 3; setFrames callers must supply at least four entries, and
     * null skips the figure, badge and mask drawing.
     */
    public short[] frames;
    /**
     * Set by every addEffect call; clearEffectFlags reads it to push all effects behind the body
     * once.
     */
    private boolean effectsQueued;
    /**
     * Mask layer selector; -1 draws mask 3.
     */
    private byte overlayFrame;
    /**
     * Updates left before posY is taken from PacketHandlers.count; the constructor and reposition
     * set it back to 40.
     */
    private int recoverTimer;
    /**
     * Frame-counter stamp and row index of the animated badge strip.
     */
    private int lastFrameTick;
    private int frameCursor;
    public boolean spriteVisible;
    public boolean highlighted;
    public int halfWidth;
    public static Picture shadowImage;
    public static Picture bubbleIdle;
    public static Picture bubbleTalk;
    public static Picture bubbleAlert;
    public static FrameSequence spriteSheet;
    public static FrameSequence effectSheet;
    public static FrameSequence reserveSheetA;
    public static FrameSequence reserveSheetB;
    public static FrameSequence altSpriteSheet;

    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void resetBaseOffset() {
        PlayerSprite.baseOffsetY = 12;
    }

    public static void cinitclone() {
        StaticInit.init(85);
        resetBaseOffset();
    }

    public PlayerSprite(short id, int x, int y, byte dir) {
        this.effectList = new ObjectList((byte)0);
        this.emoteId = -1;
        this.effectsQueued = true;
        this.spriteVisible = true;
        this.highlighted = false;
        this.halfWidth = 12;
        this.overlayFrame = 2;
        this.frames = new short[] { 0, 1, 2, 3 };
        this.recoverTimer = 40;
        this.lastFrameTick = 0;
        this.frameCursor = 0;
        this.width = 100;
        this.height = 70;
        this.heightOffset = -50;
        this.bobStep = 3;
        this.id = id;
        this.posY = y;
        this.groundY = this.posY + this.heightOffset;
        this.altitude = 0;
        // Any direction other than 2 is stored as 0, and x is shifted halfWidth toward that side:
        // dir 2 at x 100 gives posX 112, otherwise 88.
        byte direction = 0;
        if (dir == 2) {
            direction = 2;
        }
        this.moveDir = direction;
        this.posX = x + ((dir == 2) ? this.halfWidth : (-this.halfWidth));
        this.type = 1;
        this.loadEmoteId();
    }

    public final void loadEmoteId() {
        Entity actor;
        // The badge comes from the clan of the type-0 entity sharing this id and is skipped while
        // the main screen is the hud bar; otherwise emoteId keeps its current value.
        if ((actor = Entity.findByIdAndType(this.id, (byte)0)) != null && actor.clan != null && MainCanvas.mainScreen != MainCanvas.hudBar) {
            this.emoteId = actor.clan.badgeId;
        }
    }

    public final void setFrames(final short[] frames, final byte overlayFrame) {
        this.frames = frames;
        this.overlayFrame = overlayFrame;
    }

    @Override
    public final void drawInfo(final Painter painter) {
        if (this.spriteVisible) {
            this.paintEffects(painter);
            this.paintBody(painter);
            this.paintBubbles(painter);
        }
    }

    @Override
    public final void reset() {
        this.updateEffects();
        this.tickMount();
        // updateEffects has just decremented the timer, so posY follows PacketHandlers.count from
        // the 40th reset after construction or reposition onward.
        if (this.recoverTimer <= 0) {
            this.posY = PacketHandlers.count;
        }
        this.groundY = this.posY + this.heightOffset;
    }

    public final void reposition(final int x, final int y, final int altitude, final byte dir) {
        this.posY = y;
        this.altitude = altitude;
        byte direction = 0;
        if (dir == 2) {
            direction = 2;
        }
        this.moveDir = direction;
        this.posX = x + ((dir == 2) ? this.halfWidth : (-this.halfWidth));
        this.setBubble(0, 0);
        this.recoverTimer = 40;
    }

    public final void paintEffects(final Painter painter) {
        for (int i = 0; i < this.effectList.size(); ++i) {
            final SpriteState fx;
            // Only effects with priority -1 are drawn here, behind the body. offsetX picks the
            // source: 2 uses effectSheet at the stored position, -1 uses the sprite sheet 37
            // pixels ahead of the live position, and any other value uses the sprite sheet at the
            // stored position. The frame is ticks / rangeValue wrapped by frameCount, so ticks 10
            // with rangeValue 3 shows frame 3.
            if ((fx = (SpriteState) this.effectList.get(i)).priority == -1) {
                if (fx.offsetX == 2) {
                    PlayerSprite.effectSheet.drawFrame(fx.ticks / fx.rangeValue % PlayerSprite.effectSheet.frameCount, fx.x, fx.y, fx.hitPoints, 3, painter);
                } else if (fx.offsetX == -1) {
                    FrameSequence f;
                    // checkpointReached swaps in the alternate sprite sheet.
                    if (Scenery.checkpointReached) {
                        f = PlayerSprite.altSpriteSheet;
                    } else {
                        f = PlayerSprite.spriteSheet;
                    }
                    f.drawFrame(fx.ticks / fx.rangeValue % f.frameCount, this.posX + ((this.moveDir == 2) ? 37 : (-37)), this.posY + this.altitude / 2 + PlayerSprite.baseOffsetY - 3, this.moveDir, 3, painter);
                } else {
                    FrameSequence f2;
                    if (Scenery.checkpointReached) {
                        f2 = PlayerSprite.altSpriteSheet;
                    } else {
                        f2 = PlayerSprite.spriteSheet;
                    }
                    f2.drawFrame(fx.ticks / fx.rangeValue % f2.frameCount, fx.x, fx.y, fx.hitPoints, 3, painter);
                }
            }
        }
        if (this.frames != null) {
            Pickup.drawFigure(painter, this.frames[0], 0, this.posX, this.posY, this.altitude, this.moveDir);
        }
    }

    public final void paintBody(final Painter painter) {
        final short targetId = this.emoteId;
        if (this.frames != null) {
            Pickup.drawFigure(painter, this.frames[1], 1, this.posX, this.posY, this.altitude, this.moveDir);
            Pickup.drawFigure(painter, this.frames[2], 2, this.posX, this.posY, this.altitude, this.moveDir);
            if (targetId >= 0) {
                SpriteFrame tex = null;
                if ((tex = Item2.getIconLarge(targetId)) != null && tex.image != null) {
                    // The badge sits 16 pixels to the facing side and moves one pixel inward every
                    // 6 frames, alternating between 16 and 15.
                    final int offset1 = MainCanvas.frameCounter / 6 % 2;
                    int dx = -(16 - offset1);
                    if (this.moveDir == 2) {
                        dx = 16 - offset1;
                    }
                    // A ratio of -1 means the size and ratio have not been measured yet.
                    if (tex.ratio == -1) {
                        tex.refreshSizeAndRatio();
                    }
                    // A ratio above 1 means the image is a vertical strip of square width-by-width
                    // frames, one row per frame, chosen by frameCursor.
                    if (tex.ratio <= 1) {
                        painter.drawImage(tex.image, this.posX + dx, this.posY - 30 - this.altitude, 3);
                    } else {
                        // hold the last frame longer before the animation loops
                        int delay = 3;
                        if (this.frameCursor >= tex.ratio - 1) {
                            delay = 15;
                        }
                        // Advances once more than delay frames have passed: every fourth frame
                        // normally, and after 16 frames on the last one. Taking the absolute value
                        // also lets the step fire if frameCounter has moved backwards.
                        if (MathUtils.abs(MainCanvas.frameCounter - this.lastFrameTick) > delay) {
                            ++this.frameCursor;
                            if (this.frameCursor >= tex.ratio) {
                                this.frameCursor = 0;
                            }
                            this.lastFrameTick = MainCanvas.frameCounter;
                        }
                        painter.drawRegion(tex.image, 0, this.frameCursor * tex.width, tex.width, tex.width, 0, this.posX + dx, this.posY - 30 - this.altitude, 3);
                    }
                }
            }
            // -1 falls back to mask 3, and the mask id is offset by 100 as the layer argument.
            final byte mask = (this.overlayFrame == -1) ? 3 : this.overlayFrame;
            Pickup.drawFigure(painter, (short)0, mask + 100, this.posX, this.posY, this.altitude, this.moveDir);
        }
    }

    @Override
    public final void paintShadow(final Painter painter) {
        painter.drawRegion(PlayerSprite.shadowImage, 0, 0, 59, 39, this.moveDir, this.posX, this.posY + PlayerSprite.baseOffsetY - 6 - this.altitude, 33);
    }

    public final void paintBubbles(final Painter painter) {
        // lighting is MainCanvas.nightValue only when spriteSetA exists and is loaded, and 0
        // otherwise.
        byte lighting = 0;
        if (MainCanvas.spriteSetA != null && MainCanvas.spriteSetA.loaded) {
            lighting = MainCanvas.nightValue;
        }
        this.paintOverlay(painter, lighting);
    }

    public final void paintOverlay(final Painter painter, final byte lighting) {
        if (this.frames != null) {
            Pickup.drawFigure(painter, this.frames[3], 3, this.posX, this.posY, this.altitude, this.moveDir);
        }
        if (!MainCanvas.lowGraphics) {
            // Lighting 0 picks the idle strip, or the alert strip after the checkpoint unless the
            // player's state is 2, in which case no strip is drawn. Any other lighting uses the
            // talk strip. Each strip alternates between its two 12-pixel rows every 12 frames.
            if (lighting == 0) {
                if (Scenery.checkpointReached) {
                    if (WorldScreen.player.state != 2) {
                        painter.drawRegion(PlayerSprite.bubbleAlert, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, this.moveDir, this.posX, this.posY + PlayerSprite.baseOffsetY + 2, 3);
                    }
                } else {
                    painter.drawRegion(PlayerSprite.bubbleIdle, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, this.moveDir, this.posX, this.posY + PlayerSprite.baseOffsetY + 2, 3);
                }
            } else {
                painter.drawRegion(PlayerSprite.bubbleTalk, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, this.moveDir, this.posX, this.posY + PlayerSprite.baseOffsetY + 2, 3);
            }
        }
        // Front effects are reached only when lighting differs from nightValue, which happens only
        // when spriteSetA is missing or unloaded and nightValue is not 0.
        if (lighting == MainCanvas.nightValue) {
            return;
        }
        for (int i = 0; i < this.effectList.size(); ++i) {
            final SpriteState fx;
            // Same drawing rules as paintEffects, applied to effects with priority 0 or more so
            // they appear in front of the figure.
            if ((fx = (SpriteState) this.effectList.get(i)).priority >= 0) {
                if (fx.offsetX == 2) {
                    PlayerSprite.effectSheet.drawFrame(fx.ticks / fx.rangeValue % PlayerSprite.effectSheet.frameCount, fx.x, fx.y, fx.hitPoints, 3, painter);
                } else if (fx.offsetX == -1) {
                    FrameSequence f;
                    if (Scenery.checkpointReached) {
                        f = PlayerSprite.altSpriteSheet;
                    } else {
                        f = PlayerSprite.spriteSheet;
                    }
                    f.drawFrame(fx.ticks / fx.rangeValue % f.frameCount, this.posX + ((this.moveDir == 2) ? 37 : (-37)), this.posY + this.altitude / 2 + PlayerSprite.baseOffsetY - 3, this.moveDir, 3, painter);
                } else {
                    FrameSequence f2;
                    if (Scenery.checkpointReached) {
                        f2 = PlayerSprite.altSpriteSheet;
                    } else {
                        f2 = PlayerSprite.spriteSheet;
                    }
                    f2.drawFrame(fx.ticks / fx.rangeValue % f2.frameCount, fx.x, fx.y, fx.hitPoints, 3, painter);
                }
            }
        }
    }

    public final void updateEffects() {
        // Each update moves an effect by velocityX and ages it one tick; it is dropped once ticks
        // reaches animTime.
        for (int i = 0; i < this.effectList.size(); ++i) {
            final SpriteState fx;
            (fx = (SpriteState) this.effectList.get(i)).x += fx.velocityX;
            final SpriteState spriteState = fx;
            ++spriteState.ticks;
            if (fx.ticks >= fx.animTime) {
                this.effectList.remove(fx);
                // Decrementing i makes the loop look at the same index again after the removal.
                --i;
            }
        }
        if (this.recoverTimer > 0) {
            --this.recoverTimer;
        }
    }

    public final void tickMount() {
        // When randomBelow(40) returns 0, a coin flip from randomBelow(2) picks a new bob
        // direction.
        if (MathUtils.randomBelow(40) == 0) {
            if (MathUtils.randomBelow(2) == 0) {
                this.bobStep = 3;
            } else {
                this.bobStep = -3;
            }
        }
        // These bounds override the random choice. Once inside them, bobOffset stays between -33
        // and 3, so altitude, which is bobOffset / 10, ranges from -3 to 0.
        if (this.bobOffset > 0 && this.bobStep > 0) {
            this.bobStep = -3;
        } else if (this.bobOffset < -30 && this.bobStep < 0) {
            this.bobStep = 3;
        }
        this.bobOffset += this.bobStep;
        this.altitude = this.bobOffset / 10;
    }

    public final void addEffect(final int baseX, final int baseY, final int effectType, final byte variant, final int velX) {
        // The flag is set even on low graphics, where no effect is added.
        this.effectsQueued = true;
        if (MainCanvas.lowGraphics) {
            return;
        }
        final SpriteState effect2;
        final SpriteState spriteState = effect2 = new SpriteState();
        spriteState.offsetX = effectType;
        // Type -1 starts at the sprite itself and ignores baseX and baseY. Type 0 lands
        // randomInRange(20, 48) pixels toward the facing side. Type 1 sits halfWidth ahead plus a
        // randomSigned(30) scatter. Type 2 sits halfWidth ahead and is marked priority -1, so it
        // is drawn behind from the start. Other types get only offsetX set.
        if (effectType == -1) {
            spriteState.x = this.posX;
            spriteState.y = this.posY;
            spriteState.velocityX = velX;
            spriteState.rangeValue = 3;
        } else if (effectType == 0) {
            final int scattered = MathUtils.randomInRange(20, 48);
            effect2.x = baseX + ((this.moveDir == 2) ? scattered : (-scattered));
            effect2.y = baseY + PlayerSprite.baseOffsetY - 3 + this.altitude / 2;
            effect2.velocityX = velX;
            effect2.rangeValue = 2;
        } else if (effectType == 1) {
            final int scattered = MathUtils.randomSigned(30);
            effect2.x = baseX + ((this.moveDir == 2) ? this.halfWidth : (-this.halfWidth)) + scattered;
            effect2.y = baseY + PlayerSprite.baseOffsetY - 3 + this.altitude / 2;
            effect2.velocityX = velX;
            effect2.rangeValue = 3;
        } else if (effectType == 2) {
            effect2.x = baseX + ((this.moveDir == 2) ? this.halfWidth : (-this.halfWidth));
            effect2.y = baseY + PlayerSprite.baseOffsetY - 4 + this.altitude / 2;
            effect2.velocityX = velX;
            effect2.rangeValue = 3;
            effect2.priority = -1;
        }
        effect2.hitPoints = variant;
        // The listed types live seven animation frames: rangeValue 3 gives 21 ticks and rangeValue
        // 2 gives 14.
        effect2.animTime = 7 * effect2.rangeValue;
        this.effectList.add(effect2);
    }

    public final void clearEffectFlags() {
        // When an effect has been added since the last call, every current effect gets priority -1
        // and moves behind the body; the flag is cleared either way.
        if (this.effectsQueued) {
            for (int i = 0; i < this.effectList.size(); ++i) {
                ((SpriteState) this.effectList.get(i)).priority = -1;
            }
        }
        this.effectsQueued = false;
    }

    public final void setBubble(final int anchorX, final int anchorY) {
        // With halfWidth 12, facing 2 gives bubbleX = posX - 32 + anchorX, and other facings give
        // posX - 28 + anchorX.
        this.bubbleX = this.posX - ((this.moveDir == 2) ? (this.halfWidth - 10) : (-this.halfWidth + 10)) - 30 + anchorX;
        this.bubbleLife = 60;
        this.bubbleY = this.posY + anchorY;
        this.bubbleSpeed = 8;
    }

    @Override
    public final boolean isInView() {
        // A box width wide, centred on posX + offsetX, with its bottom at posY + altitude + 10 and
        // reaching height rows above, must overlap the screen-sized view starting at
        // MenuScreen.cachedView.
        return this.posX + this.offsetX + this.width / 2 >= MenuScreen.cachedView.x && this.posX + this.offsetX - this.width / 2 <= MenuScreen.cachedView.x + GameCanvas.screenWidth && this.posY + this.altitude + 10 >= MenuScreen.cachedView.y && this.posY + this.altitude + 10 - this.height <= MenuScreen.cachedView.y + GameCanvas.screenHeight;
    }

    public static void clears() {
        // baseOffsetY drops to 0 here; resetBaseOffset restores it to 12.
        PlayerSprite.baseOffsetY = 0;
        PlayerSprite.shadowImage = null;
        PlayerSprite.bubbleIdle = null;
        PlayerSprite.bubbleTalk = null;
        PlayerSprite.bubbleAlert = null;
        PlayerSprite.spriteSheet = null;
        PlayerSprite.effectSheet = null;
        PlayerSprite.reserveSheetA = null;
        PlayerSprite.reserveSheetB = null;
        PlayerSprite.altSpriteSheet = null;
    }
}
