/*
 * Bobbing map figure built on CollidableObject. It is placed beside a given x toward its facing
 * and bobs a few pixels up and down. It draws itself in layers: four badge frames, an optional
 * animated item icon above it, a ground strip, and a list of short-lived MovingSprite effects.
 * clearState is the per-frame update: it moves and expires effects, counts down cooldown and
 * advances the bob, and once cooldown runs out posY follows PacketHandlers.counter. The sprite
 * sheets are static and shared by every instance; clears nulls them.
 */
package game14;

public final class Unit extends CollidableObject {
    public short iconId;
    private boolean effectsPending;
    public boolean visible;
    public boolean enabled;
    public int halfWidth;
    /**
     * Vertical offset added to the body, strip and effect positions; resetStatics sets it to 12
     * and clears sets it to 0.
     */
    public static int bodyOffsetY;
    private byte animType;
    public static SpriteImage shadowSprite2;
    public static SpriteImage idleSprite;
    public static SpriteImage alertSprite;
    public static SpriteImage noticeSprite;
    public static Animation mainSheet;
    public static Animation effectSheet;
    public static Animation spareSheetA;
    public static Animation spareSheetB;
    public static Animation altSheet;
    /**
     * MovingSprite entries added by addEffect and removed by updateEffects. Entries on layer -1
     * draw under the body; the rest draw over it.
     */
    public ObjectList effects;
    public int popupX;
    public int popupY;
    public int popupTime;
    public int popupSpeed;
    /**
     * Badge frames for layers 0 to 3. When non-null it needs at least four entries; when null, the
     * item icon and type badge are hidden as well.
     */
    public short[] frames;
    /**
     * Ticks left before posY starts tracking PacketHandlers.counter; reposition resets it to 40.
     */
    private int cooldown;
    /**
     * lastAnimTime and frameCounter step through the frames of a multi-frame item icon.
     */
    private int lastAnimTime;
    private int frameCounter;

    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void resetStatics() {
        Unit.bodyOffsetY = 12;
    }

    public static void cinitclone() {
        Loader.add(85);
        resetStatics();
    }

    public Unit(short type, int x, int y, byte dir) {
        this.iconId = -1;
        this.effectsPending = true;
        this.visible = true;
        this.enabled = false;
        this.halfWidth = 12;
        this.animType = 2;
        this.effects = new ObjectList((byte) 0);
        this.frames = new short[]{0, 1, 2, 3};
        this.cooldown = 40;
        this.lastAnimTime = 0;
        this.frameCounter = 0;
        this.hitWidth = 100;
        this.hitHeight = 70;
        this.shadowOffset = -50;
        this.bounceStep = 3;
        this.typeId = type;
        this.posY = y;
        this.shadowY = this.posY + this.shadowOffset;
        this.offsetY = 0;
        // facing is normalised to 2 or 0, and the body sits halfWidth toward it: x 100 with dir 2
        // gives posX 112, and any other dir gives 88.
        this.facing = (byte) ((dir == 2) ? 2 : 0);
        this.posX = x + ((dir == 2) ? this.halfWidth : (-this.halfWidth));
        this.kind10 = 1;
        this.loadIcon();
    }

    public final void loadIcon() {
        Character gameCharacter;
        // The icon comes from the matching character's item, except on the map screen. Otherwise
        // iconId keeps -1 and paintOverlay skips the icon.
        if ((gameCharacter = Character.findByType(this.typeId, (byte) 0)) != null && gameCharacter.item != null && GameCanvas.currentScreen != GameCanvas.mapData) {
            this.iconId = gameCharacter.item.hitBonus;
        }
    }

    public final void setFrames(short[] frames, byte animType) {
        this.frames = frames;
        this.animType = animType;
    }

    /**
     * The draw order gives the layering: under-layer effects and badge 0, then badges 1 and 2, the
     * icon and the type badge, then badge 3, the strip and the upper effects.
     */
    public final void drawOverlay(Painter c) {
        if (this.visible) {
            this.paintEffectsBelow(c);
            this.paintOverlay(c);
            this.paintBody(c);
        }
    }

    public final void clearState() {
        this.updateEffects();
        this.updateBounce();
        // updateEffects runs first, so after a reposition posY is held for exactly 40 calls: the
        // 40th call brings cooldown to 0 and the snap happens.
        if (this.cooldown <= 0) {
            this.posY = PacketHandlers.counter;
        }
        this.shadowY = this.posY + this.shadowOffset;
    }

    public final void reposition(int x, int y, int offsetY, byte dir) {
        this.posY = y;
        this.offsetY = offsetY;
        this.facing = (byte) ((dir == 2) ? 2 : 0);
        this.posX = x + ((dir == 2) ? this.halfWidth : (-this.halfWidth));
        // Restarts the popup and the cooldown, so the new y holds for another 40 updates.
        this.startPopup(0, 0);
        this.cooldown = 40;
    }

    public final void paintEffectsBelow(Painter c) {
        for (int i = 0; i < this.effects.size(); ++i) {
            if (((MovingSprite) this.effects.get(i)).layer == -1) {
                if (((MovingSprite) this.effects.get(i)).fadeLimit == 2) {
                    // The frame index advances once every maxHitPoints ticks: maxHitPoints 3 and
                    // frameCount 7 give frame 2, wrapped by the sheet's frame count. spriteFrame
                    // goes in the slot where body draws pass facing.
                    Unit.effectSheet.draw(((MovingSprite) this.effects.get(i)).frameCount / ((MovingSprite) this.effects.get(i)).maxHitPoints % Unit.effectSheet.frameCount, ((MovingSprite) this.effects.get(i)).posX, ((MovingSprite) this.effects.get(i)).posY, ((MovingSprite) this.effects.get(i)).spriteFrame, 3, c);
                } else if (((MovingSprite) this.effects.get(i)).fadeLimit == -1) {
                    // Type -1 ignores the effect's stored position and stays pinned 37 px ahead of
                    // the body, so it moves with the unit. Other types use their own position.
                    // routeStarted swaps in altSheet.
                    Animation animation;
                    if (StageScene.routeStarted) {
                        animation = Unit.altSheet;
                    }
                    else {
                        animation = Unit.mainSheet;
                    }
                    animation.draw(((MovingSprite) this.effects.get(i)).frameCount / ((MovingSprite) this.effects.get(i)).maxHitPoints % animation.frameCount, this.posX + ((this.facing == 2) ? 37 : (-37)), this.posY + this.offsetY / 2 - 3 + Unit.bodyOffsetY, this.facing, 3, c);
                }
                else {
                    Animation animation2;
                    if (StageScene.routeStarted) {
                        animation2 = Unit.altSheet;
                    }
                    else {
                        animation2 = Unit.mainSheet;
                    }
                    animation2.draw(((MovingSprite) this.effects.get(i)).frameCount / ((MovingSprite) this.effects.get(i)).maxHitPoints % animation2.frameCount, ((MovingSprite) this.effects.get(i)).posX, ((MovingSprite) this.effects.get(i)).posY, ((MovingSprite) this.effects.get(i)).spriteFrame, 3, c);
                }
            }
        }
        if (this.frames != null) {
            PlayerIcon.drawBadge(c, this.frames[0], 0, this.posX, this.posY, this.offsetY, this.facing);
        }
    }

    public final void paintOverlay(Painter c) {
        final short n = this.iconId;
        if (this.frames != null) {
            PlayerIcon.drawBadge(c, this.frames[1], 1, this.posX, this.posY, this.offsetY, this.facing);
            PlayerIcon.drawBadge(c, this.frames[2], 2, this.posX, this.posY, this.offsetY, this.facing);
            if (n >= 0) {
                final SpriteFrame slot;
                if ((slot = Item2.findSlot(n)) != null && slot.image != null) {
                    // The icon shifts sideways by one pixel every 6 frames. It sits 16 or 15 px
                    // ahead of the body on the facing side and 30 px above posY.
                    final int n2 = GameCanvas.frameCount / 6 % 2;
                    int n3 = -(16 - n2);
                    if (this.facing == 2) {
                        n3 = 16 - n2;
                    }
                    // A scale of -1 triggers refreshScale before the value is used.
                    if (slot.scale == -1) {
                        slot.refreshScale();
                    }
                    // A scale above 1 means a vertical strip of scale square frames, each
                    // frameWidth high; frameCounter picks the row.
                    if (slot.scale <= 1) {
                        c.drawImage(slot.image, this.posX + n3, this.posY - 30 - this.offsetY, 3);
                    }
                    else {
                        int n4;
                        // Frames advance once more than 3 frames have passed, but the last strip
                        // frame is held past 15 frames before wrapping to 0. absValue also
                        // restarts the timing if frameCount goes backwards.
                        if (this.frameCounter >= slot.scale - 1) {
                            n4 = 15;
                        }
                        else {
                            n4 = 3;
                        }
                        if (TrigMath.absValue(GameCanvas.frameCount - this.lastAnimTime) > n4) {
                            ++this.frameCounter;
                            if (this.frameCounter >= slot.scale) {
                                this.frameCounter = 0;
                            }
                            this.lastAnimTime = GameCanvas.frameCount;
                        }
                        c.drawRegion(slot.image, 0, this.frameCounter * slot.frameWidth, slot.frameWidth, slot.frameWidth, 0, this.posX + n3, this.posY - 30 - this.offsetY, 3);
                    }
                }
            }
            byte animType = this.animType;
            // The type badge id is animType + 100: the default 2 gives 102, and -1 maps to 103.
            if (this.animType == -1) {
                animType = 3;
            }
            PlayerIcon.drawBadge(c, (short)0, animType + 100, this.posX, this.posY, this.offsetY, this.facing);
        }
    }

    public final void paintShadow(Painter c) {
        c.drawRegion(Unit.shadowSprite2, 0, 0, 59, 39, this.facing, this.posX, this.posY + Unit.bodyOffsetY - 6 - this.offsetY, 33);
    }

    public final void paintBody(Painter c) {
        byte b = 0;
        // While stringTableA is active, dayMode is passed, which also makes paintBodyState skip
        // the upper effect layer; otherwise 0 is passed.
        if (GameCanvas.stringTableA != null && GameCanvas.stringTableA.active) {
            b = GameCanvas.dayMode;
        }
        this.paintBodyState(c, b);
    }

    public final void paintBodyState(Painter pen, byte byteA) {
        if (this.frames != null) {
            PlayerIcon.drawBadge(pen, this.frames[3], 3, this.posX, this.posY, this.offsetY, this.facing);
        }
        if (!GameCanvas.lowGraphic) {
            if (byteA == 0) {
                if (StageScene.routeStarted) {
                    if (GameScene2.session.state != 2) {
                        // The 78x12 strip alternates between two 12 px rows every 12 frames. State
                        // 0 picks idleSprite or, once routeStarted, noticeSprite (none while the
                        // session state is 2). Any other state picks alertSprite.
                        pen.drawRegion(Unit.noticeSprite, 0, 12 * (GameCanvas.frameCount / 12 % 2), 78, 12, this.facing, this.posX, this.posY + Unit.bodyOffsetY + 2, 3);
                    }
                }
                else {
                    pen.drawRegion(Unit.idleSprite, 0, 12 * (GameCanvas.frameCount / 12 % 2), 78, 12, this.facing, this.posX, this.posY + Unit.bodyOffsetY + 2, 3);
                }
            }
            else {
                pen.drawRegion(Unit.alertSprite, 0, 12 * (GameCanvas.frameCount / 12 % 2), 78, 12, this.facing, this.posX, this.posY + Unit.bodyOffsetY + 2, 3);
            }
        }
        // Upper-layer effects are skipped whenever the state equals dayMode, for example every
        // time paintBody found stringTableA active.
        if (byteA == GameCanvas.dayMode) {
            return;
        }
        for (int i = 0; i < this.effects.size(); ++i) {
            if (((MovingSprite) this.effects.get(i)).layer >= 0) {
                if (((MovingSprite) this.effects.get(i)).fadeLimit == 2) {
                    Unit.effectSheet.draw(((MovingSprite) this.effects.get(i)).frameCount / ((MovingSprite) this.effects.get(i)).maxHitPoints % Unit.effectSheet.frameCount, ((MovingSprite) this.effects.get(i)).posX, ((MovingSprite) this.effects.get(i)).posY, ((MovingSprite) this.effects.get(i)).spriteFrame, 3, pen);
                } else if (((MovingSprite) this.effects.get(i)).fadeLimit == -1) {
                    Animation animation;
                    if (StageScene.routeStarted) {
                        animation = Unit.altSheet;
                    }
                    else {
                        animation = Unit.mainSheet;
                    }
                    animation.draw(((MovingSprite) this.effects.get(i)).frameCount / ((MovingSprite) this.effects.get(i)).maxHitPoints % animation.frameCount, this.posX + ((this.facing == 2) ? 37 : (-37)), this.posY + this.offsetY / 2 - 3 + Unit.bodyOffsetY, this.facing, 3, pen);
                }
                else {
                    Animation animation2;
                    if (StageScene.routeStarted) {
                        animation2 = Unit.altSheet;
                    }
                    else {
                        animation2 = Unit.mainSheet;
                    }
                    animation2.draw(((MovingSprite) this.effects.get(i)).frameCount / ((MovingSprite) this.effects.get(i)).maxHitPoints % animation2.frameCount, ((MovingSprite) this.effects.get(i)).posX, ((MovingSprite) this.effects.get(i)).posY, ((MovingSprite) this.effects.get(i)).spriteFrame, 3, pen);
                }
            }
        }
    }

    public final void updateEffects() {
        for (int i = 0; i < this.effects.size(); ++i) {
            final MovingSprite copy;
            (copy = (MovingSprite) this.effects.get(i)).posX += copy.velocityX;
            ++copy.frameCount;
            if (copy.frameCount >= copy.fadeStep) {
                this.effects.remove(copy);
                --i;
            }
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    public final void updateBounce() {
        // A 1 in 40 chance each tick picks a random bob direction, 3 up or 3 down.
        if (TrigMath.randomBelow(40) == 0) {
            if (TrigMath.randomBelow(2) == 0) {
                this.bounceStep = 3;
            }
            else {
                this.bounceStep = -3;
            }
        }
        // The bob reverses at the band edges: from inside the band, bounce rises to 3 at most and
        // sinks to -33 at least. offsetY = bounce / 10 turns that into 0 to -3 px.
        if (this.bounce > 0 && this.bounceStep > 0) {
            this.bounceStep = -3;
        }
        else if (this.bounce < -30 && this.bounceStep < 0) {
            this.bounceStep = 3;
        }
        this.bounce += this.bounceStep;
        this.offsetY = this.bounce / 10;
    }

    public final void addEffect(int n, int n2, int n3, byte b, int n4) {
        // The pending flag is set even in low-graphic mode, where no sprite is created.
        this.effectsPending = true;
        if (!GameCanvas.lowGraphic) {
            final MovingSprite movingSprite;
            (movingSprite = new MovingSprite()).fadeLimit = n3;
            if (n3 == -1) {
                movingSprite.posX = this.posX;
                movingSprite.posY = this.posY;
                movingSprite.velocityX = n4;
                // maxHitPoints is the number of ticks per animation frame. fadeStep below gives
                // every effect 7 frames of life: at 3 ticks each, that is 21 updates.
                movingSprite.maxHitPoints = 3;
            }
            else if (n3 == 0) {
                // Type 0 starts randomRange(20, 48) px ahead of the given x on the facing side and
                // animates at 2 ticks per frame.
                final int n5 = TrigMath.randomRange(20, 48);
                movingSprite.posX = n + ((this.facing == 2) ? n5 : (-n5));
                movingSprite.posY = n2 + Unit.bodyOffsetY - 3 + this.offsetY / 2;
                movingSprite.velocityX = n4;
                movingSprite.maxHitPoints = 2;
            }
            else if (n3 == 1) {
                final int n6 = TrigMath.randomNonZero(30);
                // Type 1 sits halfWidth ahead, plus a randomNonZero(30) jitter.
                movingSprite.posX = n + ((this.facing == 2) ? this.halfWidth : (-this.halfWidth)) + n6;
                movingSprite.posY = n2 + Unit.bodyOffsetY - 3 + this.offsetY / 2;
                movingSprite.velocityX = n4;
                movingSprite.maxHitPoints = 3;
            }
            else if (n3 == 2) {
                movingSprite.posX = n + ((this.facing == 2) ? this.halfWidth : (-this.halfWidth));
                movingSprite.posY = n2 + Unit.bodyOffsetY - 4 + this.offsetY / 2;
                movingSprite.velocityX = n4;
                movingSprite.maxHitPoints = 3;
                // Type 2 alone is put in the under-body layer when it is created.
                movingSprite.layer = -1;
            }
            movingSprite.spriteFrame = b;
            movingSprite.fadeStep = 7 * movingSprite.maxHitPoints;
            this.effects.add(movingSprite);
        }
    }

    public final void markEffectsDone() {
        // Moves every current effect to the under-body layer. Later calls do nothing until
        // addEffect sets the flag again.
        if (this.effectsPending) {
            for (int i = 0; i < this.effects.size(); ++i) {
                ((MovingSprite) this.effects.get(i)).layer = -1;
            }
        }
        this.effectsPending = false;
    }

    public final void startPopup(final int n, final int n2) {
        // With halfWidth 12, facing 2 gives popupX = posX - 32 + n, and any other facing gives
        // posX - 28 + n.
        this.popupX = this.posX - ((this.facing == 2) ? (this.halfWidth - 10) : (-this.halfWidth + 10)) - 30 + n;
        this.popupTime = 60;
        this.popupY = this.posY + n2;
        this.popupSpeed = 8;
    }

    public final boolean overlapsPlayer() {
        // Tests whether the hit box touches a screen-sized rectangle whose top-left corner is
        // MenuScreen.sharedPanel's x and y. The box is hitWidth wide, centred on posX + offsetX,
        // and hitHeight tall, rising from posY + offsetY + 10.
        return this.posX + this.offsetX + this.hitWidth / 2 >= MenuScreen.sharedPanel.x && this.posX + this.offsetX - this.hitWidth / 2 <= MenuScreen.sharedPanel.x + GameLoopCanvas.screenWidth && this.posY + this.offsetY + 10 >= MenuScreen.sharedPanel.y && this.posY + this.offsetY + 10 - this.hitHeight <= MenuScreen.sharedPanel.y + GameLoopCanvas.screenHeight;
    }

    public static void clears() {
        // The paint methods read these sheets directly, so they must be assigned again before the
        // next draw.
        Unit.bodyOffsetY = 0;
        Unit.shadowSprite2 = null;
        Unit.idleSprite = null;
        Unit.alertSprite = null;
        Unit.noticeSprite = null;
        Unit.mainSheet = null;
        Unit.effectSheet = null;
        Unit.spareSheetA = null;
        Unit.spareSheetB = null;
        Unit.altSheet = null;
    }
}
