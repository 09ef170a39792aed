/*
 * Animates and renders a map character built from four item layers, plus an optional secondary
 * sprite, a face strip and short-lived effects. The constructor and respawn place it halfWidth to
 * one side of the given point, depending on facing. Each onTick advances effects and bobs
 * airHeight; once the 40-tick cooldown runs out, it makes y follow MapState.counterB. drawAllSlots
 * paints back effects and layer 0, then layers 1 and 2, the secondary sprite and an overlay, then
 * layer 3, the face and the front effects. The images and sheets are shared statics that clears
 * nulls.
 */
package game10;

public final class Player
extends MapTrigger {
    /**
     * -1 means no secondary sprite; refreshSprite fills it from the matching shop item.
     */
    public short spriteId = -1;
    /**
     * Set by spawnEffect and consumed by expireEffects.
     */
    private boolean pendingReset = true;
    public boolean active2 = true;
    public boolean hidden = false;
    public int halfWidth = 12;
    /**
     * Selects overlay item 100 + effectId in paintBody; -1 is drawn as 3.
     */
    private byte effectId = 2;
    public int bubbleX;
    public int bubbleY;
    public int bubbleTimer;
    public int bubbleRadius;
    public ObjectList effects = new ObjectList((byte)0);
    /**
     * Item ids for layers 0 to 3; a non-null array needs at least four entries.
     */
    public short[] frames = new short[]{0, 1, 2, 3};
    /**
     * Ticks before y starts tracking MapState.counterB; respawn resets it.
     */
    private int cooldown = 40;
    public static ScaledImage shadowImage;
    public static ScaledImage idleFace;
    public static ScaledImage alertFace;
    public static ScaledImage maskFace;
    public static TileAnimation spriteSheet;
    public static TileAnimation effectSheet;
    public static TileAnimation auxSheetA;
    public static TileAnimation auxSheetB;
    public static TileAnimation altSpriteSheet;
    /**
     * Vertical offset added when placing faces, shadow and effects. It is 12 after class init and
     * 0 after clears.
     */
    public static int labelOffset;
    /**
     * Tick at which blinkFrame last changed, used to time the secondary sprite's animation.
     */
    private int lastBlinkTick = 0;
    private int blinkFrame = 0;

    public static void initStatics6() {
        labelOffset = 12;
    }

    public static void cinitclone() {
        InitTracker.record(85);
        Player.initStatics6();
    }

    static {
        Static.regClass(12);
        Player.cinitclone();
    }

    public Player(short s, int n, int n2, byte by) {
        this.width = 100;
        this.height = 70;
        this.labelYOffset = -50;
        this.bobVelocity = 3;
        this.id = s;
        this.y = n2;
        this.labelY = this.y + this.labelYOffset;
        this.airHeight = 0;
        // Any facing other than 2 is stored as 0, and x then shifts by halfWidth. With facing 2
        // and n at 100, x is 112; otherwise it is 88.
        this.facing = by == 2 ? (byte)2 : 0;
        this.x = n + (by == 2 ? this.halfWidth : -this.halfWidth);
        this.type = 1;
        this.refreshSprite();
    }

    public final void refreshSprite() {
        Player3 player3 = Player3.findById(this.id, (byte)0);
        // spriteId stays unchanged when no Player3 matches, the match has no shop item, or the
        // chest screen is showing.
        if (!(player3 == null || player3.shopItem == null || GameCanvas.currentScreen == GameCanvas.chestScreen)) {
            this.spriteId = player3.shopItem.spriteId;
        }
    }

    public final void setFrames(short[] arrs, byte by) {
        this.frames = arrs;
        this.effectId = by;
    }

    public final void drawAllSlots(ScreenGraphics screenGraphics) {
        // An inactive player draws nothing.
        if (!this.active2) {
            return;
        }
        this.paintEffects(screenGraphics);
        this.paintBody(screenGraphics);
        this.paintCurrentFace(screenGraphics);
    }

    // draws the effects that lie behind the body, then the first frame layer
    public final void paintEffects(ScreenGraphics screenGraphics) {
        int n = 0;
        while (n < this.effects.size()) {
            MovingSprite playerEffect = (MovingSprite)this.effects.get(n);
            if (playerEffect.layer == -1) {
                if (playerEffect.kind == 2) {
                    // The frame index is frameCount / frameDelay wrapped to the sheet, so
                    // frameCount 7 with delay 3 shows frame 2.
                    effectSheet.draw(playerEffect.frameCount / playerEffect.frameDelay % effectSheet.frameCount, playerEffect.x, playerEffect.y, playerEffect.flags, 3, screenGraphics);
                } else if (playerEffect.kind == -1) {
                    // Kind -1 ignores its own position and follows the player, drawn 37 pixels
                    // toward the facing side at half air height.
                    TileAnimation tileAnimation = spriteSheet;
                    // After the first waypoint, the alternate sheet replaces the normal one.
                    if (SeaScene.firstWaypointReached) {
                        tileAnimation = altSpriteSheet;
                    }
                    tileAnimation.draw(playerEffect.frameCount / playerEffect.frameDelay % tileAnimation.frameCount, this.x + (this.facing == 2 ? 37 : -37), this.y + this.airHeight / 2 + labelOffset - 3, this.facing, 3, screenGraphics);
                } else {
                    TileAnimation tileAnimation = spriteSheet;
                    if (SeaScene.firstWaypointReached) {
                        tileAnimation = altSpriteSheet;
                    }
                    tileAnimation.draw(playerEffect.frameCount / playerEffect.frameDelay % tileAnimation.frameCount, playerEffect.x, playerEffect.y, playerEffect.flags, 3, screenGraphics);
                }
            }
            ++n;
        }
        if (this.frames != null) {
            ItemSprite.drawItem(screenGraphics, this.frames[0], 0, this.x, this.y, this.airHeight, this.facing);
        }
    }

    public final void paintFace(ScreenGraphics screenGraphics, byte by) {
        if (this.frames != null) {
            ItemSprite.drawItem(screenGraphics, this.frames[3], 3, this.x, this.y, this.airHeight, this.facing);
        }
        // Faces are skipped in low-graphics mode. The 78x12 strip alternates between two rows
        // every 12 ticks.
        if (!GameCanvas.lowGraphics) {
            if (by == 0) {
                // With the first waypoint reached, mode 0 shows the mask face, except in scene
                // phase 2, when no face is drawn.
                if (SeaScene.firstWaypointReached) {
                    if (GameScene.scene.phase != 2) {
                        screenGraphics.drawRegion(maskFace, 0, 12 * (GameCanvas.tickCounter / 12 % 2), 78, 12, this.facing, this.x, this.y + labelOffset + 2, 3);
                    }
                } else {
                    screenGraphics.drawRegion(idleFace, 0, 12 * (GameCanvas.tickCounter / 12 % 2), 78, 12, this.facing, this.x, this.y + labelOffset + 2, 3);
                }
            } else {
                screenGraphics.drawRegion(alertFace, 0, 12 * (GameCanvas.tickCounter / 12 % 2), 78, 12, this.facing, this.x, this.y + labelOffset + 2, 3);
            }
        }
        // When the mode equals GameCanvas.dayNightDefault, the front effects are left out.
        if (by == GameCanvas.dayNightDefault) {
            return;
        }
        int n = 0;
        while (n < this.effects.size()) {
            MovingSprite playerEffect = (MovingSprite)this.effects.get(n);
            // Only effects with a non-negative layer are drawn here, in front of the body.
            if (playerEffect.layer >= 0) {
                if (playerEffect.kind == 2) {
                    effectSheet.draw(playerEffect.frameCount / playerEffect.frameDelay % effectSheet.frameCount, playerEffect.x, playerEffect.y, playerEffect.flags, 3, screenGraphics);
                } else if (playerEffect.kind == -1) {
                    TileAnimation tileAnimation = spriteSheet;
                    if (SeaScene.firstWaypointReached) {
                        tileAnimation = altSpriteSheet;
                    }
                    tileAnimation.draw(playerEffect.frameCount / playerEffect.frameDelay % tileAnimation.frameCount, this.x + (this.facing == 2 ? 37 : -37), this.y + this.airHeight / 2 + labelOffset - 3, this.facing, 3, screenGraphics);
                } else {
                    TileAnimation tileAnimation = spriteSheet;
                    if (SeaScene.firstWaypointReached) {
                        tileAnimation = altSpriteSheet;
                    }
                    tileAnimation.draw(playerEffect.frameCount / playerEffect.frameDelay % tileAnimation.frameCount, playerEffect.x, playerEffect.y, playerEffect.flags, 3, screenGraphics);
                }
            }
            ++n;
        }
    }

    public final void onTick() {
        this.advanceEffects();
        this.updateBob();
        // Until cooldown reaches zero, y keeps its placed value.
        if (this.cooldown <= 0) {
            this.y = MapState.counterB;
        }
        this.labelY = this.y + this.labelYOffset;
    }

    public final void paintBody(ScreenGraphics screenGraphics) {
        short s = this.spriteId;
        if (this.frames != null) {
            ItemSprite.drawItem(screenGraphics, this.frames[1], 1, this.x, this.y, this.airHeight, this.facing);
            ItemSprite.drawItem(screenGraphics, this.frames[2], 2, this.x, this.y, this.airHeight, this.facing);
            SpriteRef spriteRef2 = null;
            // The secondary sprite hovers beside the body. n2 alternates between 16 and 15 pixels
            // every 6 ticks and is negative unless facing is 2.
            if (s >= 0 && (spriteRef2 = Item2.lookupSecondary(s)) != null && spriteRef2.sprite != null) {
                int n = GameCanvas.tickCounter / 6 % 2;
                int n2 = -(16 - n);
                if (this.facing == 2) {
                    n2 = 16 - n;
                }
                // frameCount -1 marks frames not yet computed; they are computed on first use.
                if (spriteRef2.frameCount == -1) {
                    spriteRef2.refreshFrames();
                }
                if (spriteRef2.frameCount <= 1) {
                    screenGraphics.drawImage(spriteRef2.sprite, this.x + n2, this.y - 30 - this.airHeight, 3);
                } else {
                    // Frames are squares, width by width, stacked vertically. Each frame holds for
                    // more than 3 ticks, the last for more than 15. Because of abs, a tickCounter
                    // lower than lastBlinkTick also counts as elapsed time.
                    int n3 = 3;
                    if (this.blinkFrame >= spriteRef2.frameCount - 1) {
                        n3 = 15;
                    }
                    if (MathUtil.abs(GameCanvas.tickCounter - this.lastBlinkTick) > n3) {
                        ++this.blinkFrame;
                        if (this.blinkFrame >= spriteRef2.frameCount) {
                            this.blinkFrame = 0;
                        }
                        this.lastBlinkTick = GameCanvas.tickCounter;
                    }
                    screenGraphics.drawRegion(spriteRef2.sprite, 0, this.blinkFrame * spriteRef2.width, spriteRef2.width, spriteRef2.width, 0, this.x + n2, this.y - 30 - this.airHeight, 3);
                }
            }
            byte by = this.effectId;
            if (this.effectId == -1) {
                by = 3;
            }
            // The overlay item id is 100 plus the effect id, so the default 2 gives 102.
            ItemSprite.drawItem(screenGraphics, (short)0, 100 + by, this.x, this.y, this.airHeight, this.facing);
        }
    }

    public final void paintShadow(ScreenGraphics screenGraphics) {
        screenGraphics.drawRegion(shadowImage, 0, 0, 59, 39, this.facing, this.x, this.y + labelOffset - 6 - this.airHeight, 33);
    }

    public final void paintCurrentFace(ScreenGraphics screenGraphics) {
        byte by = 0;
        // While skill screen A is visible, the face mode becomes dayNightDefault.
        if (GameCanvas.skillScreenA != null && GameCanvas.skillScreenA.visible) {
            by = GameCanvas.dayNightDefault;
        }
        this.paintFace(screenGraphics, by);
    }

    public final void updateBob() {
        // A 1-in-40 chance picks a random direction; the bounds below then turn it around.
        if (MathUtil.randomBelow(40) == 0) {
            this.bobVelocity = MathUtil.randomBelow(2) == 0 ? 3 : -3;
        }
        // Once within range, bobOffset stays between -33 and 3, so airHeight, by integer division,
        // runs from -3 to 0.
        if (this.bobOffset > 0 && this.bobVelocity > 0) {
            this.bobVelocity = -3;
        } else if (this.bobOffset < -30 && this.bobVelocity < 0) {
            this.bobVelocity = 3;
        }
        this.bobOffset+=this.bobVelocity;
        this.airHeight = this.bobOffset / 10;
    }

    public final void respawn(int n, int n2, int n3, byte by) {
        this.y = n2;
        this.airHeight = n3;
        this.facing = by == 2 ? (byte)2 : 0;
        this.x = n + (by == 2 ? this.halfWidth : -this.halfWidth);
        // Respawning also moves the bubble and restarts the cooldown, so y holds for 40 ticks
        // before following counterB.
        this.setBubble(0, 0);
        this.cooldown = 40;
    }

    public final void spawnEffect(int n, int n2, int n3, byte by, int n4) {
        // Flags expireEffects to push all effects behind the body on its next call. This happens
        // even in low-graphics mode, where no effect is added.
        this.pendingReset = true;
        if (!GameCanvas.lowGraphics) {
            MovingSprite playerEffect = new MovingSprite();
            playerEffect.kind = n3;
            if (n3 == -1) {
                playerEffect.x = this.x;
                playerEffect.y = this.y;
                playerEffect.velocityX = n4;
                playerEffect.frameDelay = 3;
            } else if (n3 == 0) {
                // Kind 0 starts a randomRange(20, 48) distance toward the facing side of the given
                // x.
                int n5 = MathUtil.randomRange(20, 48);
                playerEffect.x = n + (this.facing == 2 ? n5 : -n5);
                playerEffect.y = n2 + labelOffset - 3 + this.airHeight / 2;
                playerEffect.velocityX = n4;
                playerEffect.frameDelay = 2;
            } else if (n3 == 1) {
                // Kind 1 starts at the body edge plus randomNonZero(30).
                int n6 = MathUtil.randomNonZero(30);
                playerEffect.x = n + (this.facing == 2 ? this.halfWidth : -this.halfWidth) + n6;
                playerEffect.y = n2 + labelOffset - 3 + this.airHeight / 2;
                playerEffect.velocityX = n4;
                playerEffect.frameDelay = 3;
            } else if (n3 == 2) {
                playerEffect.x = n + (this.facing == 2 ? this.halfWidth : -this.halfWidth);
                playerEffect.y = n2 + labelOffset - 4 + this.airHeight / 2;
                playerEffect.velocityX = n4;
                playerEffect.frameDelay = 3;
                // Kind 2 is forced behind the body.
                playerEffect.layer = -1;
            }
            playerEffect.flags = by;
            // Each effect lives for seven animation frames, checked in advanceEffects; with delay
            // 3 that is 21 ticks.
            playerEffect.lifetime = 7 * playerEffect.frameDelay;
            this.effects.add(playerEffect);
        }
    }

    public final void expireEffects() {
        // Moves every current effect to layer -1 so paintEffects draws it behind the body, then
        // clears the flag.
        if (this.pendingReset) {
            int n = 0;
            while (n < this.effects.size()) {
                MovingSprite playerEffect = (MovingSprite)this.effects.get(n);
                playerEffect.layer = -1;
                ++n;
            }
        }
        this.pendingReset = false;
    }

    public final void setBubble(int n, int n2) {
        // With halfWidth 12, the bubble sits at x - 32 + n when facing is 2 and at x - 28 + n
        // otherwise.
        this.bubbleX = this.x - (this.facing == 2 ? this.halfWidth - 10 : -this.halfWidth + 10) - 30 + n;
        this.bubbleTimer = 60;
        this.bubbleY = this.y + n2;
        this.bubbleRadius = 8;
    }

    public final void advanceEffects() {
        int n = 0;
        while (n < this.effects.size()) {
            MovingSprite playerEffect;
            MovingSprite playerEffect2 = playerEffect = (MovingSprite)this.effects.get(n);
            playerEffect2.x+=playerEffect.velocityX;
            playerEffect.frameCount++;
            // A removal leaves n unchanged, so the loop reads the same index again.
            if (playerEffect.frameCount >= playerEffect.lifetime) {
                this.effects.remove(playerEffect);
                continue;
            }
            ++n;
        }
        // The cooldown stops at zero.
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    public final boolean isTouchingPlayer() {
        // True when the body's box overlaps a screen-sized rectangle whose top-left is
        // MenuScreen.sharedResource's position. The box spans width around x + centerOffsetX and
        // height up from y + airHeight + 10.
        if (this.x + this.centerOffsetX + this.width / 2 >= MenuScreen.sharedResource.x && this.x + this.centerOffsetX - this.width / 2 <= MenuScreen.sharedResource.x + FrameCanvas.screenWidth && this.y + this.airHeight + 10 >= MenuScreen.sharedResource.y && this.y + this.airHeight + 10 - this.height <= MenuScreen.sharedResource.y + FrameCanvas.screenHeight) {
            return true;
        }
        return false;
    }

    /**
     * Drops the shared images and sheets; labelOffset becomes 0 until initStatics6 runs again.
     */
    public static void clears() {
        labelOffset = 0;
        shadowImage = null;
        idleFace = null;
        alertFace = null;
        maskFace = null;
        spriteSheet = null;
        effectSheet = null;
        auxSheetA = null;
        auxSheetB = null;
        altSpriteSheet = null;
    }
}
