/*
 * Positions, animates and draws an entity tied to a player id, placed sideOffset pixels right of a
 * given point when moveMode is 2 and left otherwise. Each onUpdate ages the Particle list, runs
 * the timer that later pins posY to BankState.counter, and bobs the entity through bounce and
 * jumpVelocity. draw paints in a fixed order: back particles and layer 0, then layers 1 and 2 with
 * an optional clan animation and a shadow, then layer 3, a speech bubble and front particles. The
 * static images are shared by all instances and nulled by clears.
 */
package game11;

public final class Rect extends Entity {

    /**
     * Below zero no animation is drawn above the body; refreshTarget fills it from the owner's
     * clan id.
     */
    public short animationId = -1;
    /**
     * Set by spawnEffect and read by resetEffects, which then moves every particle to the back
     * pass.
     */
    private boolean needsReset = true;
    public boolean visible;
    public boolean enabled;
    /**
     * Holds Particle objects; every reader casts its entries to Particle.
     */
    public ObjectList effects3 = new ObjectList( (byte) 0 );
    public int floatX;
    public int floatY;
    public int floatTime;
    public int floatSpeed;
    public int sideOffset;
    /**
     * Sprite ids for layers 0 to 3; when not null it needs at least four entries.
     */
    public short[] frames;
    /**
     * Counts down once per updateEffects; at zero onUpdate pins posY to BankState.counter, and
     * reset puts it back to 40.
     */
    private int timer = 40;
    /**
     * With frameIndex, steps through a multi-frame animation image in drawBody.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;
    /**
     * Shadow selector for drawBody, changed together with frames by setFrames.
     */
    private byte effectLevel;

    public static int lineHeight;
    public static Image2 avatarImage;
    public static Image2 speechBubble2;
    public static Image2 speechBubbleAlt;
    public static Image2 speechBubbleOff;
    public static Sprite spriteSheet;
    public static Sprite effectSheet;
    public static Sprite unusedSheetA;
    public static Sprite unusedSheetB;
    public static Sprite spriteSheetAlt;

    static {
        Static.regClass( 12 );
        initClass();
    }

    public static void resetLayout() {
        lineHeight = 12;
    }

    public static void initClass() {
        Loader.add( 85 );
        resetLayout();
    }

    /**
     * With x 100 and kind 2 the entity gets moveMode 2 and posX 112; any other kind gives moveMode
     * 0 and posX 88. chatHeight starts 50 above y.
     */
    public Rect( short playerId, int x, int y, byte kind ) {
        super();

        visible = true;
        enabled = false;
        sideOffset = 12;
        effectLevel = (byte) 2;
        frames = new short[] { 0, 1, 2, 3 };
        radius = 100;
        height = 70;
        sleepTimer = -50;
        bounceStep = 3;

        this.playerId = playerId;

        posY = y;
        chatHeight = y + sleepTimer;

        jumpVelocity = 0;
        moveMode = (byte) ( kind == 2 ? 2 : 0 );
        posX = x + ( kind == 2 ? sideOffset : -sideOffset );

        kind4 = 1;

        // Runs last because it looks the owner up by playerId.
        refreshTarget();
    }

    public final void refreshTarget() {
        Actor2 actor;
        // animationId stays unchanged when the owner is missing, has no clan info, or the current
        // screen is the cursor screen.
        if( ( actor = Actor2.findById( playerId, (byte) 0 ) ) != null && actor.clanInfo != null ) {
            if( GameState2.currentScreen != GameState2.cursor )
                animationId = actor.clanInfo.clanId;
        }
    }

    /**
     * Passing null frames hides all four layers; otherwise the draw passes index 0 to 3.
     */
    public final void setFrames( short[] frames, byte effectLevel ) {
        this.frames = frames;
        this.effectLevel = effectLevel;
    }

    public final void draw( Graphics2 graphics ) {
        if( visible ) {
            drawEffects( graphics );
            drawBody( graphics );
            drawSpeech( graphics );
        }
    }

    public final void onUpdate() {
        // updateEffects decrements timer before it is tested, and chatHeight is recomputed after
        // posY may have moved.
        updateEffects();
        updateBubbles();

        if( timer <= 0 )
            posY = BankState.counter;

        chatHeight = posY + sleepTimer;
    }

    public final void reset( int playerX, int playerY, int bounce, byte moveMode ) {
        posY = playerY;
        jumpVelocity = bounce;
        // Only mode 2 is kept; any other value becomes 0, as in the constructor.
        this.moveMode = (byte) ( moveMode == 2 ? 2 : 0 );

        posX = playerX + ( moveMode == 2 ? sideOffset : -sideOffset );

        // Runs after posX is set because setFloat reads it; resetting timer defers the posY pin
        // another 40 updates.
        setFloat( 0, 0 );
        timer = 40;
    }

    public final void drawEffects( Graphics2 graphics ) {
        for( int i = 0; i < effects3.size(); i++ ) {
            Particle particle = (Particle) effects3.get( i );

            // Only stance -1 particles are drawn here, behind the body; drawBubbles draws those
            // with stance 0 or more.
            if( particle.stance != -1 )
                continue;

            if( particle.damage == 2 ) {
                // The frame advances once every speed ticks and wraps: tickCount 7 with speed 3
                // gives frame 2 modulo the sheet's frame count.
                effectSheet.drawFrame(
                    particle.tickCount / particle.speed % effectSheet.frameCount,
                    particle.x,
                    particle.y,
                    particle.hitPoints,
                    3,
                    graphics
                );
            } else if( particle.damage == -1 ) {
                // A -1 particle ignores its own x and y and follows the entity, 37 pixels right
                // when moveMode is 2 and left otherwise, shifted by half of jumpVelocity.
                Sprite sheet = Music.routeStarted ? spriteSheetAlt : spriteSheet;

                sheet.drawFrame(
                    particle.tickCount / particle.speed % sheet.frameCount,
                    posX + ( moveMode == 2 ? 37 : -37 ),
                    posY + jumpVelocity / 2 + lineHeight - 3,
                    moveMode,
                    3,
                    graphics
                );
            } else {
                Sprite sheet = Music.routeStarted ? spriteSheetAlt : spriteSheet;

                sheet.drawFrame(
                    particle.tickCount / particle.speed % sheet.frameCount,
                    particle.x,
                    particle.y,
                    particle.hitPoints,
                    3,
                    graphics
                );
            }
        }

        // Layer 0 is painted over these back particles.
        if( frames != null )
            Drawer.drawSprite( graphics, frames[ 0 ], 0, posX, posY, jumpVelocity, moveMode );
    }

    public final void drawBody( Graphics2 graphics ) {
        // Local copy of the field; the checks below read this copy.
        short animationId = this.animationId;

        if( frames != null ) {
            Drawer.drawSprite( graphics, frames[ 1 ], 1, posX, posY, jumpVelocity, moveMode );
            Drawer.drawSprite( graphics, frames[ 2 ], 2, posX, posY, jumpVelocity, moveMode );

            ImageData animImage;
            // Drawn only when the id is set and ShopItem.findRare yields an image with a frame.
            if( animationId >= 0 && ( animImage = ShopItem.findRare( animationId ) ) != null && animImage.frame != null ) {
                int animFrame = GameState2.frameCounter / 6 % 2;
                // The offset alternates between 16 and 15 pixels every 6 frames, negative unless
                // moveMode is 2: frameCounter 6 gives -15.
                int xOffset = -( 16 - animFrame );
                if( moveMode == 2 )
                    xOffset = 16 - animFrame;
                // A scale of -1 means it has not been computed yet.
                if( animImage.scale == -1 )
                    animImage.refreshScale();

                // Scale 1 or less draws the whole frame; larger scales cut square cells of side
                // width from a vertical strip, taking the cell at y frameIndex * width.
                if( animImage.scale <= 1 ) {
                    graphics.drawImage(
                        animImage.frame,
                        posX + xOffset,
                        posY - 30 - jumpVelocity,
                        3
                    );
                } else {
                    // Each cell holds for more than 3 ticks and the last for more than 15 before
                    // wrapping to cell 0.
                    int delay = frameIndex >= animImage.scale - 1 ? 15 : 3;

                    if( RandomUtil.ticksSince( GameState2.frameCounter - lastFrameTick ) > delay ) {
                        frameIndex++;
                        if( frameIndex >= animImage.scale )
                            frameIndex = 0;
                        lastFrameTick = GameState2.frameCounter;
                    }

                    graphics.drawRegion(
                        animImage.frame,
                        0,
                        frameIndex * animImage.width,
                        animImage.width,
                        animImage.width,
                        0,
                        posX + xOffset,
                        posY - 30 - jumpVelocity,
                        3
                    );
                }
            }

            int shadowFrame = effectLevel;
            // -1 selects shadow id 103; other levels give 100 plus the level, so 2 gives 102.
            if( this.effectLevel == -1 )
                shadowFrame = 3;

            Drawer.drawSprite( graphics, (short) 0, shadowFrame + 100, posX, posY, jumpVelocity, moveMode );
        }
    }

    public final void drawAvatar( Graphics2 graphics ) {
        // Takes a 59 by 39 region from the top-left of the shared avatarImage, placed lineHeight -
        // 6 below posY and lifted by jumpVelocity.
        graphics.drawRegion( avatarImage, 0, 0, 59, 39, moveMode, posX, posY + lineHeight - 6 - jumpVelocity, 33 );
    }

    public final void drawSpeech( Graphics2 graphics ) {
        // state stays 0 unless a music player exists and is playing, in which case it takes
        // GameState2.nightFlag.
        byte state = 0;
        if( GameState2.musicPlayer != null &&
            GameState2.musicPlayer.playing ) {
            state = GameState2.nightFlag;
        }

        drawBubbles( graphics, state );
    }

    public final void drawBubbles( Graphics2 graphics, byte state ) {
        if( frames != null )
            Drawer.drawSprite( graphics, frames[ 3 ], 3, posX, posY, jumpVelocity, moveMode );

        // No bubble in low-graphics mode. With state 0 it is speechBubble2, or speechBubbleOff
        // once Music.routeStarted, hidden while the local player's effectState is 2; other states
        // use speechBubbleAlt. Each is a 78 by 12 region whose source y flips between 0 and 12
        // every 12 frames.
        if( !GameState2.lowGraphic && state == 0 ) {
            if( Music.routeStarted ) {
                if( GameState3.localPlayer.effectState != 2 ) {
                    graphics.drawRegion(
                        speechBubbleOff,
                        0,
                        12 * ( GameState2.frameCounter / 12 % 2 ),
                        78,
                        12,
                        moveMode,
                        posX,
                        posY + lineHeight + 2,
                        3
                    );
                }
            } else {
                graphics.drawRegion(
                    speechBubble2,
                    0,
                    12 * ( GameState2.frameCounter / 12 % 2 ),
                    78,
                    12,
                    moveMode,
                    posX,
                    posY + lineHeight + 2,
                    3
                );
            }
        } else if( !GameState2.lowGraphic ) {
            graphics.drawRegion(
                speechBubbleAlt,
                0,
                12 * ( GameState2.frameCounter / 12 % 2 ),
                78,
                12,
                moveMode,
                posX,
                posY + lineHeight + 2,
                3
            );
        }

        // The front particle pass runs only when state differs from nightFlag, so with state 0 it
        // needs a nonzero nightFlag.
        if( state == GameState2.nightFlag )
            return;

        for( int i = 0; i < effects3.size(); i++ ) {
            Particle particle = (Particle) effects3.get( i );

            // Stance -1 particles were already drawn behind the body in drawEffects.
            if( particle.stance < 0 )
                continue;

            if( particle.damage == 2 ) {
                effectSheet.drawFrame(
                    particle.tickCount / particle.speed % effectSheet.frameCount,
                    particle.x,
                    particle.y,
                    particle.hitPoints,
                    3,
                    graphics
                );
            } else if( particle.damage == -1 ) {
                Sprite sheet = Music.routeStarted ? spriteSheetAlt : spriteSheet;

                sheet.drawFrame(
                    particle.tickCount / particle.speed % sheet.frameCount,
                    posX + ( moveMode == 2 ? 37 : -37 ),
                    posY + jumpVelocity / 2 + lineHeight - 3,
                    moveMode,
                    3,
                    graphics
                );
            } else {
                Sprite sheet = Music.routeStarted ? spriteSheetAlt : spriteSheet;

                sheet.drawFrame(
                    particle.tickCount / particle.speed % sheet.frameCount,
                    particle.x,
                    particle.y,
                    particle.hitPoints,
                    3,
                    graphics
                );
            }
        }
    }

    public final void updateEffects() {
        for( int i = 0; i < effects3.size(); i++ ) {
            Particle particle = (Particle) effects3.get( i );

            // Each particle moves velocityX per update and is removed once tickCount reaches
            // maxHitPoints, set by spawnEffect to 7 * speed, so 21 updates at speed 3.
            particle.x += particle.velocityX;
            particle.tickCount++;

            if( particle.tickCount >= particle.maxHitPoints ) {
                effects3.remove( particle );
                // Steps the index back so the same slot is checked again after the removal.
                i--;
            }
        }

        if( timer > 0 )
            timer--;
    }

    public final void updateBubbles() {
        // When roll(40) returns 0, a random bob direction is picked.
        if( RandomUtil.roll( 40 ) == 0 ) {
            if( RandomUtil.roll( 2 ) == 0 )
                bounceStep = 3;
            else
                bounceStep = -3;
        }

        // Reverses at the bounds: stepping by 3, bounce stays within -33 to 3 once inside them, so
        // jumpVelocity, bounce divided by 10, stays within -3 to 0.
        if( bounce > 0 && bounceStep > 0 ) {
            bounceStep = -3;
        } else if( bounce < -30 && bounceStep < 0 ) {
            bounceStep = 3;
        }

        bounce += bounceStep;
        jumpVelocity = bounce / 10;
    }

    public final void spawnEffect( int x, int y, int damage, byte hitPoints, int velocityX ) {
        // Flagged even in low-graphics mode, where no particle is created.
        needsReset = true;

        if( !GameState2.lowGraphic ) {
            Particle particle;
            (particle = new Particle()).damage = damage;

            // damage picks the placement: -1 starts at the entity, 0 at a randomRange(20, 48)
            // offset, 1 at sideOffset plus randomUpTo(30), 2 at sideOffset with stance -1 so it
            // joins the back pass.
            if( damage == -1 ) {
                particle.x = posX;
                particle.y = posY;
                particle.velocityX = velocityX;
                particle.speed = 3;
            } else if( damage == 0 ) {
                int xOffset = RandomUtil.randomRange( 20, 48 );
                particle.x = x + ( moveMode == 2 ? xOffset : -xOffset );
                particle.y = y + lineHeight - 3 + jumpVelocity / 2;
                particle.velocityX = velocityX;
                particle.speed = 2;
            } else if( damage == 1 ) {
                int extraX = RandomUtil.randomUpTo( 30 );
                particle.x = x + ( moveMode == 2 ? sideOffset : -sideOffset ) + extraX;
                particle.y = y + lineHeight - 3 + jumpVelocity / 2;
                particle.velocityX = velocityX;
                particle.speed = 3;
            } else if( damage == 2 ) {
                particle.x = x + ( moveMode == 2 ? sideOffset : -sideOffset );
                particle.y = y + lineHeight - 4 + jumpVelocity / 2;
                particle.velocityX = velocityX;
                particle.speed = 3;
                particle.stance = -1;
            }

            particle.hitPoints = hitPoints;
            // Lifetime in updates: speed 2 gives 14, speed 3 gives 21.
            particle.maxHitPoints = 7 * particle.speed;
            effects3.add( particle );
        }
    }

    public final void resetEffects() {
        // Only after a spawn are all particles moved to the back pass; the flag is cleared either
        // way.
        if( needsReset ) {
            for( int i = 0; i < effects3.size(); i++ )
                ( (Particle) effects3.get( i ) ).stance = -1;
        }

        needsReset = false;
    }

    public final void setFloat( int offsetX, int offsetY ) {
        // With sideOffset 12 this is posX - 32 + offsetX when moveMode is 2 and posX - 28 +
        // offsetX otherwise.
        floatX = posX + ( moveMode == 2 ? -( sideOffset - 10 ) : sideOffset - 10 ) - 30 + offsetX;
        floatTime = 60;
        floatY = posY + offsetY;
        floatSpeed = 8;
    }

    public final boolean overlapsPlayer() {
        // True when the box radius wide around posX + drawOffsetX and height tall above posY +
        // jumpVelocity + 10 meets the screen-sized rectangle whose left is
        // Camera.pendingDialog.posY and top is its posZ; touching edges count.
        return posX + drawOffsetX + radius / 2 >= Camera.pendingDialog.posY &&
            posX + drawOffsetX - radius / 2 <= Camera.pendingDialog.posY + Screen.screenWidth &&
            posY + jumpVelocity + 10 >= Camera.pendingDialog.posZ &&
            posY + jumpVelocity + 10 - height <= Camera.pendingDialog.posZ + Screen.screenHeight;
    }

    public static void clears() {
        // lineHeight stays 0 until resetLayout runs again.
        lineHeight = 0;
        avatarImage = null;
        speechBubble2 = null;
        speechBubbleAlt = null;
        speechBubbleOff = null;
        spriteSheet = null;
        effectSheet = null;
        unusedSheetA = null;
        unusedSheetB = null;
        spriteSheetAlt = null;
    }
}
