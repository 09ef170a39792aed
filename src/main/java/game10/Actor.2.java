package game10;

/**
 * Effect actor whose setup is chosen per type in setupState. The per-type values land in the
 * inherited fields it assigns (sprite slots, frameDelay, drawMode, speeds, scale, priority) and in
 * the private fields below.
 */
public final class Actor extends SteeringAgent {
    /**
     * Sub-selector that many cases read to pick sprite sets or timings. Several cases also rewrite
     * it: type 11 replaces it with 14 or 16, type 123 caps it at 3, and types 30, 85, 144 and 145
     * copy it into frameRow.
     */
    private byte variant = 0;
    /**
     * Holds child sprites created during setup by types 11, 95, 111 and 146. The list is allocated
     * with the actor, so those cases only append to it.
     */
    private ObjectList particles = new ObjectList();

    /**
     * Spoke parameters that types 30, 85, 144 and 145 store and pass to spawnSpokes in the same
     * step. count2 has no initializer, so it stays 0 until one of those types sets it.
     */
    private int count = 0, count2;
    
    /**
     * animFrame is a starting frame index, randomized by types 13 and 20. frameRow receives the
     * variant in the spoke types. lifetime is the third spawnSpokes argument, 20 or 15.
     */
    private int animFrame = 0, frameRow, lifetime;

    /**
     * Character the effect follows or acts on. Types 13, 27, 39, 40, 55, 56 and 175 check it for
     * null first. Types 149 to 153, 156, 158 and 178 read it directly, so it must be set before
     * those types are configured.
     */
    private GameCharacter target;
    /**
     * Per-type int sequence. Types 88, 124, 125, 139 and 142 set frameDelay to its length, so the
     * two match; for example, type 88's 21 entries give frameDelay 21. Types 26, 91, 92, 121 and
     * 152 pair it with a separately chosen delay.
     */
    private int[] frameMap;
    /**
     * Rows of indices used only by type 136, which sets frameDelay to the row count, 20. Empty
     * rows are valid entries.
     */
    private int[][] cellGrid;
    

    // Sets up sprites, timing and motion for the current effect type.
    private void setupState() {
        
        // Offset to the aim point, taken before any case runs. Only type 23 uses it, so its
        // spawnLine call sees the offset from the position held before initPosition is called.
        // Types 13 and 27 compute their own offsets after refreshing the target coordinates.
        int dx = targetX - posX;
        int dy = targetY - posY;
        // tickCount selects the effect type. Types 43, 67, 94 and 165 have no case and, like the
        // empty 129 and 166, leave every field as it was. Types that call a single helper do their
        // whole setup inside it.
        switch (tickCount) {
            case 0:
                drawMode = 2;
                frameDelay = 6;
                sprite = new TileAnimation(3, 30, 50);
                break;
            case 1:
                drawMode = 1;
                frameDelay = 4;
                sprite = new TileAnimation(6, 38, 38);
                break;
            case 2:
                // Fills sprite2 as well but leaves drawMode at whatever value it already held.
                sprite = new TileAnimation(195, 40, 27, 40, 27);
                sprite2 = new TileAnimation(32, 45, 45, 34, 34);
                frameDelay = 5;
                break;
            case 3:
                sprite = new TileAnimation(18, 20, 21);
                drawMode = 1;
                frameDelay = 4;
                break;
            case 4:
                // Any positive variant upgrades the sprite and chains a type-47 effect carrying
                // variant minus one: variant 2 hands on 1, variant 1 hands on 0. Zero or a
                // negative variant skips both steps.
                sprite = new TileAnimation(19, 50, 54, 35, 38);
                if (variant > 0) {
                    sprite = new TileAnimation(107, 50, 54, 38, 41);
                    GameScene.addEffect((short) 47, (byte) ((variant - 1)), posX, posY, turnState, owner);
                }
                drawMode = 1;
                frameDelay = 5;
                break;
            case 5:
                sprite = new TileAnimation(21, 20, 21);
                drawMode = 1;
                frameDelay = 4;
                break;
            case 6:
                // Scale 100 is paired with multiplying posX and posY by 100 below, so a spawn at
                // (12, 30) becomes (1200, 3000). setVelocity is called only after that scaling, so
                // it sees the scaled values.
                scale = 100;
                sprite = new TileAnimation(298, 24, 24, 6);
                // Variant 1 adds sprite2; variants 2 and 3 also swap the main sprite; only variant
                // 3 adds sprite3. Any other variant keeps the single base sprite.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) {
                        sprite = new TileAnimation(299, 26, 26, 2);
                    }
                    sprite2 = new TileAnimation(27, 24, 24);
                    if (variant == 3) {
                        sprite3 = new TileAnimation(326, 26, 26, 3);
                    }
                }
                // The owner's sprite set is copied only when an owner exists; otherwise spriteSet
                // keeps its earlier value.
                if (owner != null) {
                    spriteSet = owner.spriteSet;
                }
                drawMode = 1;
                frameDelay = MathUtil.randomRange(12, 20);
                posX *= 100;
                posY *= 100;
                setVelocity();
                break;
            case 7:
                // Anchored to the owner, whose y and height are read a few lines down, so type 7
                // needs a non-null owner.
                anchor = owner;
                sprite = new TileAnimation(12, 15, 15);
                scale = 24;
                frameDelay = 20;
                posY -= 6;
                // turnState 0 moves the effect 20 to the left and any other value 20 to the right.
                // The vertical position ends at the anchor's mid-height; for example, anchor y 200
                // with height 40 gives 180.
                if (turnState==0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = anchor.y - anchor.height/2;
                break;
            case 8:
                sprite = new TileAnimation(30, 38, 38);
                drawMode = 2;
                frameDelay = 6;
                break;
            case 9:
                // Types 9 and 89 set the same sprite, delay and drawMode.
                sprite = new TileAnimation(34, 62, 64, 45, 46);
                drawMode = 2;
                frameDelay = 6;
                break;
            case 10:
                // randomBelow(3) picks one of three consecutive sprite ids, 15 to 17, all with the
                // same frame sizes.
                sprite = new TileAnimation(15 + MathUtil.randomBelow(3), 55, 55, 40, 40);
                drawMode = 2;
                frameDelay = 6;
                break;
            case 11:
                // variant is overwritten here. randomBelow(2) gives 0 or 1, and the left shift
                // turns that into 0 or 2, so variant becomes 14 or 16 and doubles as the
                // particle's sprite id.
                variant = (byte) (14 + (MathUtil.randomBelow(2) << 1));
                MovingSprite particle;
                (particle = new MovingSprite()).x = posX;
                particle.y = posY;
                particle.delay = 6;
                // Only id 14 uses the three-argument constructor; id 16 also gets the extra size
                // pair.
                if (variant == 14) {
                    particle.sprite = new TileAnimation(variant, 55, 55);
                } else {
                    particle.sprite = new TileAnimation(variant, 55, 55, 40, 40);
                }
                // The particle joins the actor's list, and a type-93 effect is spawned at the same
                // point.
                particles.add(particle);
                drawMode = 2;
                frameDelay = 6;
                GameScene.addEffect((short) 93, 0, posX, posY, turnState, owner);
                break;
            case 12:
                sprite = new TileAnimation(36, 28, 28);
                // Variant 1 swaps the sprite and spawns a type-36 effect at this position.
                if (variant == 1) {
                    sprite = new TileAnimation(106, 28, 28);
                    GameScene.addEffect((short) 36, 0, posX, posY, turnState, owner);
                }
                drawMode = 2;
                frameDelay = 6;
                break;
            case 13:
                {
                    // With a live target, the aim point is refreshed to its mid-height; without
                    // one, the existing targetX and targetY are used.
                    if (target != null) {
                        targetX = target.x;
                        targetY = target.y - target.height / 2;
                    }
                    // These offsets are taken after the refresh, unlike dx and dy above, so the
                    // line points at the target's current position.
                    int dx2 = (targetX - posX);
                    int dy2 = (targetY - posY);
                    // Variants 3 to 5 form one tier: 4 and 5 replace the main sprite, and 5 also
                    // replaces sprite2. Variants 1 and 2 add trailing sprites to the base sprite.
                    // Any other variant gets only the base sprite.
                    if (variant == 3 || variant == 4 || variant ==5) {
                        sprite2 = new TileAnimation(69, 14, 48);
                        sprite3 = new TileAnimation(27, 24, 32);
                        sprite = new TileAnimation(275, 35, 25);
                        if (variant == 4 || variant == 5) {
                            sprite = new TileAnimation(318, 35, 25);
                        }
                        if (variant == 5) {
                            sprite2 = new TileAnimation(410, 3);
                        }
                    } else {
                        if (variant == 1 || variant == 2) {
                            sprite2 = new TileAnimation(69, 14, 48);
                            if (variant == 2) {
                                sprite3 = new TileAnimation(27, 24, 32);
                            }
                        }
                        sprite = new TileAnimation(44, 25, 15);
                    }
                    drawMode = 1;
                    scale = 12;
                    // spawnLine runs after scale is set to 12. animFrame is drawn afterwards below
                    // the frame count of whichever sprite was picked above.
                    spawnLine(dx2, dy2, null);
                    animFrame = MathUtil.randomBelow(sprite.frameCount);
                    break;
                }
            case 14:
                // speedY is positive (4), unlike the negative vertical speeds most other types
                // use.
                sprite = new TileAnimation(42, 53, 48);
                speedY = 4;
                frameDelay = 4;
                drawMode = 2;
                break;
            case 15:
                // Only anchors to the owner and sets a delay, with no sprite assigned, as in types
                // 33 and 44.
                anchor = owner;
                frameDelay = 15;
                break;
            case 16:
                frameDelay = 3;
                // A negative variant selects the taller sprite; zero or positive selects the
                // other.
                if (variant<0) {
                    sprite = new TileAnimation(301, 80, 32, 3);
                } else {
                    sprite = new TileAnimation(300, 80, 25, 3);
                }
                if (owner != null) {
                    spriteSet = owner.spriteSet;
                }
                drawMode = 2;
                // Only turnState 2 flips the motion to the right; 0 or any other value moves left
                // at 4.
                speedX = -4;
                if (turnState == 2) {
                    speedX = 4;
                }
                break;
            case 17:
                sprite = new TileAnimation(39, 53, 28);
                // The variant becomes the delay itself: variant 8 gives frameDelay 8, and variant
                // 0 gives frameDelay 0.
                frameDelay = variant;
                priority = -1;
                break;
            case 18:
                sprite = new TileAnimation(33, 62, 42, 40, 27);
                frameDelay = 10;
                drawMode = 2;
                speedY = -2;
                break;
            case 19:
                // Variants other than 0 and 1 leave every sprite slot as it was.
                if (variant == 0) {
                    sprite = new TileAnimation(14, 55, 55);
                    sprite2 = new TileAnimation(15, 55, 55, 40, 40);
                } else {
                    if (variant == 1) {
                        sprite = new TileAnimation(16, 55, 55, 40, 40);
                        sprite2 = new TileAnimation(17, 55, 55, 40, 40);
                    }
                }
                frameDelay = 8;
                drawMode = 2;
                break;
            case 20:
                sprite = new TileAnimation(49, 70, 70, 50, 50);
                drawMode = 2;
                frameDelay = 6;
                // The start frame is random below a fixed 8, not below the sprite's frame count.
                animFrame = MathUtil.randomBelow(8);
                break;
            case 21:
                // This and many later types hand their whole setup to one helper each.
                initSprites();
                break;
            case 22:
                setupShot();
                break;
            case 23:
                {
                    // Scale 14 is set before initPosition and spawnLine. spawnLine receives the dx
                    // and dy captured before the switch.
                    scale = 14;
                    initPosition();
                    spawnLine(dx, dy, null);
                    break;
                }
            case 24:
                initPlacement();
                break;
            case 25:
                // Variant 4 takes its own sprite with no extras. Otherwise, variant 1 adds
                // sprite2, and variants 2 or 3 also add sprite3.
                if (variant == 4) {
                    sprite = new TileAnimation(281, 29, 50);
                } else {
                    sprite = new TileAnimation(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        sprite2 = new TileAnimation(69, 14, 48);
                        if (variant == 2 || variant == 3) {
                            sprite3 = new TileAnimation(27, 24, 32);
                        }
                    }
                }
                // destX sits 5 units ahead: turnState 0 gives posX + 5 and any other value posX -
                // 5. For example, posX 100 with turnState 0 gives 105.
                destX = posX - 5;
                if (turnState == 0) {
                    destX = posX + 5;
                }
                drawMode = 2;
                frameDelay = 6;
                // Variant 3 shortens the delay from 6 to 4.
                if (variant == 3) {
                    frameDelay = 4;
                }
                break;
            case 26:
                {
                    // Variants 2 to 4 pick larger sprites; 0, 1 and all others share the default
                    // sprite.
                    if (variant == 2) {
                        sprite = new TileAnimation(278, 70, 70);
                    } else if (variant == 3) {
                        sprite = new TileAnimation(279, 70, 70);
                    } else if (variant == 4) {
                        sprite = new TileAnimation(420, 70, 70);
                    } else {
                        sprite = new TileAnimation(70, 52, 60, 36, 41);
                    }
                    // The default is a five-entry sequence with delay 6. Variant 1 replaces both
                    // with a three-entry sequence and delay 4.
                    frameMap = new int[]{0, 1, 2, 0, 3};
                    drawMode = 1;
                    frameDelay = 6;
                    if (variant == 1) {
                        frameDelay = 4;
                        frameMap = new int[]{0, 0, 2};
                    }
                    break;
                }
            case 27:
                {
                    // Unlike type 13, the aim point is the target's y itself, not its mid-height.
                    if (target != null) {
                        targetX = target.x;
                        targetY = target.y;
                    }
                    int dx2 = (targetX - posX);
                    int dy2 = (targetY - posY);
                    sprite = new TileAnimation(72, 32, 60);
                    sprite2 = new TileAnimation(27, 24, 32);
                    drawMode = 2;
                    scale = 12;
                    spawnLine(dx2, dy2, null);
                    break;
                }
            case 28:
                drawMode = 1;
                sprite = new TileAnimation(9, 63, 21);
                frameDelay = 24;
                speedY = -3;
                // Without an anchor, the effect stays where it was spawned.
                if (anchor != null) {
                    posX = anchor.x;
                    posY = anchor.y - anchor.height / 2;
                }   {
                    // This block runs unconditionally after the anchor check, so the type-50
                    // effect starts at the possibly updated position.
                    GameScene.addEffect((short) 50, 0, posX, posY, turnState, owner);
                }
                break;
            case 29:
                // The spawn position is kept in destX and destY.
                destX = posX;
                destY = posY;
                frameDelay = 20;
                sprite = new TileAnimation(74, 60, 74);
                sprite2 = new TileAnimation(75, 82, 25);
                sprite3 = new TileAnimation(18, 20, 21);
                break;
            case 30:
                // variant becomes the frame row, and the spawn position is stored in thousandths;
                // for example, posX 12 becomes destX 12000.
                frameRow = variant;
                destX = posX * 1000;
                destY = posY * 1000;
                // The spoke values are stored in fields and also passed to spawnSpokes: scale 5,
                // count2 10, lifetime 20, fourth argument 0, count 4. Types 85, 144 and 145 repeat
                // this pattern with other numbers.
                frameDelay = MathUtil.randomRange(4,6);
                scale = 5;
                count2 = 10;
                lifetime = 20;
                count = 4;
                spawnSpokes(scale, count2, lifetime, 0, count);
                break;
            case 31:
                spawnSingleShot();
                break;
            case 32:
                spawnScatterRow();
                break;
            case 33:
                frameDelay = 8;
                anchor = owner;
                break;
            case 34:
                sprite = new TileAnimation(104, 30, 30);
                drawMode = 2;
                frameDelay = 6;
                break;
            case 35:
                sprite = new TileAnimation(89, 28, 44);
                drawMode = 2;
                frameDelay = 6;
                break;
            case 36:
                if (variant == 1) {
                    sprite = new TileAnimation(283, 22, 28);
                } else {
                    sprite = new TileAnimation(78, 22, 28);
                }
                // Horizontal speed comes from MathUtil.randomNonZero(2), the vertical speed is
                // fixed at -3, and the delay is random between 7 and 12.
                speedX = MathUtil.randomNonZero(2);
                speedY = -3;
                frameDelay = MathUtil.randomRange(7, 12);
                break;
            case 37:
                destX = posX;
                destY = posY;
                frameDelay = 20;
                sprite = new TileAnimation(69, 14, 48);
                // Variant 1 uses a wider second sprite and adds sprite3; any other variant uses
                // the plain second sprite.
                if (variant == 1) {
                    sprite2 = new TileAnimation(103, 35, 19, 35, 19);
                    sprite3 = new TileAnimation(18, 20, 21);
                } else {
                    sprite2 = new TileAnimation(102, 35, 19);
                }
                break;
            case 38:
                frameDelay = 5;
                // Variants 1 and 2 pick distinct sprites; 3 and every other value share the same
                // sprite.
                if (variant == 1) {
                    sprite = new TileAnimation(104, 30, 30);
                } else if (variant == 2) {
                    sprite = new TileAnimation(243, 36, 36);
                } else if (variant == 3) {
                    sprite = new TileAnimation(82, 30, 30);
                } else {
                    sprite = new TileAnimation(82, 30, 30);
                }
                break;
            case 39:
                frameDelay = 8;
                // With a target, the effect sits 20 above the target's top; for example, target y
                // 200 and height 40 give posY 140. Without a target, it keeps its spawn position.
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                }

                // Variant 3 selects the widest sprite, 2 an alternate, and anything else the
                // default.
                if (variant == 3) {
                    sprite = new TileAnimation(25, 80, 40);
                } else {
                    if (variant == 2) {
                        sprite = new TileAnimation(328, 38, 27);
                    } else {
                        sprite = new TileAnimation(95, 32, 27);
                    }
                }
                break;
            case 40:
                frameDelay = 6;
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                }
                // Variant 2 swaps both sprite and sprite2; sprite3 is the same for every variant.
                if (variant == 2) {
                    sprite = new TileAnimation(328, 38, 27);
                    sprite2 = new TileAnimation(329, 56, 31);
                } else {
                    sprite = new TileAnimation(95, 32, 27);
                    sprite2 = new TileAnimation(97, 56, 31);
                }
                sprite3 = new TileAnimation(96, 28, 79, 1);
                break;
            case 41:
                frameDelay = 4;
                sprite = new TileAnimation(93, 64, 48, 41, 31);
                break;
            case 42:
                frameDelay = 4;
                sprite = new TileAnimation(98, 78, 70, 56, 50);
                break;
            case 44:
                frameDelay = 9;
                anchor = owner;
                break;
            case 45:
                priority = -1;
                sprite = new TileAnimation(168, 112, 69, 89, 55);
                frameDelay = 8;
                drawMode = 2;
                break;
            case 46:
            case 159:
                spawnDropBurst();
                break;
            case 47:
                aimAtTarget();
                break;
            case 48:
                spawnFallingDebris();
                break;
            case 49:
                spawnClusterShots();
                break;
            case 50:
                spawnAlternatingShots();
                break;
            case 51:
                // Like type 7, this anchors to the owner and offsets 20 sideways by turnState, so
                // the owner must be non-null.
                anchor = owner;
                frameDelay = 16;
                if (turnState == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = anchor.y - anchor.height / 2;
                sprite2 = new TileAnimation(23, 24, 24);
                sprite = new TileAnimation(27, 24, 24);
                break;
            case 52:
                sprite = new TileAnimation(118, 62, 64, 47, 48);
                frameDelay = 8;
                drawMode = 2;
                // Types 52 and 58 differ only in sprite, and both spawn a type-63 effect at the
                // same point.
                GameScene.addEffect((short) 63, 0, posX, posY, turnState, owner);
                break;
            case 53:
                sprite = new TileAnimation(121, 32, 32);
                frameDelay = 12;
                drawMode = 2;
                break;
            case 54:
                spawnBlast();
                break;
            case 55:
                sprite = new TileAnimation(100, 15, 20);
                frameDelay = 10;
                drawMode = 2;
                if (target != null) {
                    posX = target.x;
                    posY = target.y;
                }
                break;
            case 56:
                sprite = new TileAnimation(8, 40, 47, 40, 47);
                frameDelay = 4;
                if (target != null) {
                    // Targets in state 4 are left unflagged.
                    if (target.state != 4) {
                        target.flagged = true;
                    }
                }
                break;
            case 57:
                sprite = new TileAnimation(107, 50, 54, 38, 41);
                frameDelay = 10;
                drawMode = 2;
                break;
            case 58:
                sprite = new TileAnimation(138, 62, 64, 47, 48);
                frameDelay = 8;
                drawMode = 2;
                GameScene.addEffect((short) 63, 0, posX, posY, turnState, owner);
                break;
            case 59:
                spawnWave();
                break;
            case 60:
                spawnSpray();
                break;
            case 61:
                drawMode = 1;
                frameDelay = 4;
                sprite = new TileAnimation(143, 38, 38);
                break;
            case 62:
                priority = -1;
                // The sprite depends on the global MapRegion.currentLevel at setup time, not on
                // the variant.
                if (MapRegion.currentLevel == 2) {
                    sprite = new TileAnimation(154, 20, 15);
                } else {
                    sprite = new TileAnimation(151, 20, 15);
                }
                // The delay grows with horizontal distance and is forced odd. Distance 75 gives 7
                // + 20 = 27 and stays; distance 80 gives 28, which is bumped to 29.
                frameDelay = MathUtil.abs(targetX - posX) / 10 + 20;
                if (frameDelay % 2 == 0) {
                    frameDelay++;
                }
                // Speed 10 toward targetX. When targetX equals posX, the effect still moves right.
                speedX = 10;
                if (targetX < posX) {
                    speedX = -10;
                }
                break;
            case 63:
                priority = -1;
                // Variants up to 2, negatives included, get a random subtype below 3; larger
                // variants are used as the subtype directly.
                if (variant <= 2) {
                    subtype = MathUtil.randomBelow(3);
                } else {
                    subtype = variant;
                }
                sprite = new TileAnimation(245, 25, 21, 3);
                frameDelay = MathUtil.randomRange(30, 50);
                break;
            case 64:
                if (variant == 1) {
                    sprite = new TileAnimation(279, 70, 70);
                } else if (variant == 2) {
                    sprite = new TileAnimation(420, 70, 70);
                } else {
                    sprite = new TileAnimation(169, 52, 60, 40, 46);
                }
                drawMode = 1;
                frameDelay = 4;
                break;
            case 65:
                sprite = new TileAnimation(171, 153, 84, 100, 54);
                drawMode = 2;
                frameDelay = 8;
                priority = -1;
                break;
            case 66:
                priority = -1;
                sprite = new TileAnimation(226, 13, 11, 3);
                frameDelay = MathUtil.randomRange(15, 20);
                break;
            case 68:
                sprite = new TileAnimation(177, 48, 56, 40, 47);
                frameDelay = 8;
                drawMode = 2;
                // Spawns the type-59 effect 10 above this one.
                GameScene.addEffect((short) 59, 0, posX, posY - 10, turnState, owner);
                break;
           case 69:
                // The start time is taken from GameCanvas.lastFrameTime before dash(2) is called,
                // and timeLimit is assigned after it returns.
                startTime = GameCanvas.lastFrameTime;
                dash(2);
                timeLimit = 3000;
                break;
            case 70:
                frameDelay = 40;
                dash(5);
                break;
            case 71:
                sprite = new TileAnimation(190, 30, 30);
                frameDelay = 6;
                drawMode = 2;
                break;
            case 72:
                frameDelay = 3;
                sprite = new TileAnimation(191, 60, 17);
                drawMode = 2;
                speedX = -3;
                if (turnState == 2) {
                    speedX = 3;
                }
                break;
            case 73:
                scale = 2;
                // The delay is the horizontal distance halved plus one, so distance 9 gives 4 + 1
                // = 5, and a target at the same x still gets 1.
                frameDelay = MathUtil.abs(targetX - posX) / scale + 1;
                break;
            case 74:
                scale = 2;
                frameDelay = MathUtil.abs(targetX - posX) / scale + 1;
                priority = -1;
                break;
            case 75:
                {
                    // Types 75 and 78 are identical except for scale (5 here, 8 there), which is
                    // set before spawnLine toward the target.
                    scale = 5;
                    sprite = new TileAnimation(192, 25, 25);
                    sprite2 = new TileAnimation(51, 9, 9);
                    sprite3 = new TileAnimation(52, 5, 5);
                    spawnLine(targetX - posX, targetY - posY, null);
                    break;
                }
            case 76:
                spawnMarkers();
                break;
            case 77:
                drawMode = 2;
                sprite = new TileAnimation(85, 34, 34, 28, 28);
                frameDelay = 12;
                break;
            case 78:
                {
                    scale = 8;
                    sprite = new TileAnimation(192, 25, 25);
                    sprite2 = new TileAnimation(51, 9, 9);
                    sprite3 = new TileAnimation(52, 5, 5);
                    spawnLine(targetX - posX, targetY - posY, null);
                    break;
                }
            case 79:
                // The level-up sheet is loaded on first use and cached in BoardPainter.font81, so
                // later instances share one TileAnimation.
                if (BoardPainter.font81 == null) {
                    BoardPainter.font81 = new TileAnimation(ScaledImage.loadFromResource("/interface/levelup.png"), 115, 35);
                }
                sprite = BoardPainter.font81;
                speedY = -3;
                // Odd positive variants rise at 2 and others at 3. Java's remainder keeps the
                // sign, so -1 % 2 is -1 and negative odd variants also rise at 3.
                if (variant % 2 == 1) {
                    speedY = -2;
                }
                frameDelay = 18;
                subtype = variant;
                break;
            case 80:
                sprite = new TileAnimation(11, 40, 50);
                frameDelay = 4;
                drawMode = 2;
                break;
            case 81:
                sprite = new TileAnimation(106, 28, 28);
                frameDelay = 6;
                drawMode = 2;
                break;
            case 82:
                sprite = new TileAnimation(198, 40, 40);
                sprite2 = new TileAnimation(85, 34, 34, 28, 28);
                frameDelay = 6;
                drawMode = 2;
                break;
            case 83:
                spawnDebrisCluster();
                break;
            case 84:
                spawnQuadBurst();
                break;
            case 85:
                frameRow = variant;
                destX = posX * 1000;
                destY = posY * 1000;
                frameDelay = MathUtil.randomRange(4,6);
                scale = 5;
                count = 4;
                count2 = 10;
                lifetime = 20;
                spawnSpokes(scale, count2, lifetime, 10, count);
                sprite = new TileAnimation(51, 9, 9);
                sprite2 = new TileAnimation(52, 5, 5);
                break;
            case 86:
                drawMode =2;
                frameDelay = 6;
                sprite = new TileAnimation(84, 64, 40);
                break;
            case 87:
                scale = 100;
                sprite = new TileAnimation(80, 30, 15);
                drawMode = 2;
                frameDelay = MathUtil.randomRange(6, 12);
                posX *= 100;
                posY *= 100;
                setVelocity();
                break;
            case 88:
                sprite = new TileAnimation(46, 70, 100, 49, 70);
                // 21 entries, so frameDelay is 21. Frame 2 holds for seven entries and frame 4 for
                // the last five.
                frameMap = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                frameDelay = frameMap.length;
                // Spawns a type-17 effect whose second argument is random between 20 and 30.
                GameScene.addEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, turnState, owner);
                break;
            case 89:
                sprite = new TileAnimation(34, 62, 64, 45, 46);
                frameDelay = 6;
                drawMode = 2;
                break;
            case 90:
                if (variant == 1) {
                    sprite = new TileAnimation(195, 40, 27, 40, 27);
                } else {
                    sprite = new TileAnimation(26, 40, 20);
                }
                drawMode = 2;
                frameDelay = 4;
                break;
            case 91:
                frameDelay = 4;
                // Four entries to match delay 4, stepping through the frames in descending order.
                frameMap = new int[]{4, 3, 2, 0};
                sprite = new TileAnimation(121, 32, 32);
                break;
            case 92:
                frameDelay = 4;
                frameMap = new int[]{4, 4, 5, 5};
                sprite = new TileAnimation(85, 34, 34, 28, 28);
                break;
            case 93:
                spawnRandomShots();
                break;
            case 95:
                {
                    // Creates between 5 and 8 particles. Each is built from
                    // MathUtil.randomNonZero(20) and randomBelow(10), gets an upward speed of 2 to
                    // 4, and has baseY set to its starting y.
                    int spawnCount = MathUtil.randomRange(5, 8);
                    for (int n = 0; n < spawnCount; n++) {
                        MovingSprite particle2 = new MovingSprite(MathUtil.randomNonZero(20), MathUtil.randomBelow(10));
                        MovingSprite p = particle2;
                        p.baseY = p.y;
                        p.velocityY = -MathUtil.randomRange(2, 4);
                        particles.add(p);
                    }
                    break;
                }
            case 96:
                fireAtTarget();
                break;
            case 97:
                trackTarget();
                break;
            case 98:
                sprite = new TileAnimation(92, 64, 126, 45, 89, 1);
                sprite2 = new TileAnimation(99, 32, 32);
                frameDelay = 16;
                break;
            case 99:
                sprite = new TileAnimation(201, 64, 50, 45, 35);
                sprite2 = new TileAnimation(202, 40, 92, 30, 69, 1);
                sprite3 = new TileAnimation(99, 32, 32);
                frameDelay = 12;
                break;
            case 100:
                sprite = new TileAnimation(144, 37, 55);
                // Types 100 and 118 are set up identically with drawMode 3.
                drawMode = 3;
                frameDelay = 6;
                break;
            case 101:
                spawnDropLine();
                break;
            case 102:
                followTarget2();
                break;
            case 103:
                buildTimingTable();
                break;
            case 104:
                spawnWaveFormation();
                break;
            case 105:
                spawnMirroredShots();
                break;
            case 106:
                frameDelay = 10;
                sprite = new TileAnimation(101, 40, 47);
                break;
            case 107:
                spawnWave();
                break;
            case 108:
                // On low graphics the actor is marked done, yet the swarm is still spawned. The
                // same check comes first in types 109, 110 and 115.
                if (GameCanvas.isLowGraphics()) {
                    done = true;
                }
                spawnSwarm();
                break;
            case 109:
                if (GameCanvas.isLowGraphics()) {
                    done = true;
                }
                sprite = new TileAnimation(223, 19, 15);
                drawMode = 2;
                // The delay is frame count times drawMode; for example, 6 frames at drawMode 2
                // give 12. The position is then shifted up one frame height and, for turnState 2,
                // left one frame width.
                frameDelay = sprite.frameCount * drawMode;
                posY -= sprite.frameHeight;
                if (turnState == 2) {
                    posX -= sprite.frameWidth;
                }
                break;
            case 110:
            case 115:
                if (GameCanvas.isLowGraphics()) {
                    done = true;
                }
                spawnWave();
                break;
            case 111:
                // sprite2 is assigned before the loop because each particle's phase is drawn below
                // sprite2.frameCount.
                frameDelay = 60;
                sprite = new TileAnimation(238, 30, 73);
                sprite2 = new TileAnimation(67, 3, 25, 1);
                sprite3 = new TileAnimation(239, 38, 22, 38, 22);
                for (int k = 0; k < 3; k++) {
                    MovingSprite particle3;
                    (particle3 = new MovingSprite(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10))).velocityY = -MathUtil.randomRange(12, 20);
                    particle3.phase = MathUtil.randomBelow(sprite2.frameCount);
                    particles.add(particle3);
                }
                break;
            case 112:
                priority = -1;
                    sprite = new TileAnimation(246, 49, 21, 35, 15, 4);
                frameDelay = 40;
                break;
            case 113:
                sprite = new TileAnimation(252, 62, 64, 40, 41);
                sprite2 = new TileAnimation(174, 40, 40, 4);
                // Variant 2 raises scale from 12 to 14, and the heading starts at a random value
                // below 90.
                scale = 12;
                if (variant == 2) {
                    scale = 14;
                }
                frameDelay = 10;
                heading = MathUtil.randomBelow(90);
                break;
            case 114:
                // Here turnState 0 gives leftward speed -3 and any other value moves right, the
                // opposite test from types 72, 132 and 135.
                speedX = 3;
                if (turnState == 0) {
                    speedX = -3;
                }
                sprite = new TileAnimation(259, 30, 14);
                frameDelay = 4;
                drawMode = 2;
                break;
            case 116:
                if (variant == 1) {
                    priority = -1;
                }
                sprite = new TileAnimation(268, 24, 32);
                frameDelay = 20;
                break;
            case 117:
                priority = -1;
                sprite = new TileAnimation(269, 24, 10);
                // One chance in three of subtype 1; otherwise subtype is left unchanged.
                if (MathUtil.randomBelow(3) == 0) {
                    subtype = 1;
                }
                frameDelay = MathUtil.randomRange(16, 30);
                break;
            case 118:
                sprite = new TileAnimation(144, 37, 55);
                drawMode = 3;
                frameDelay = 6;
                break;
            case 119:
                spawnTypedSwarm();
                break;
            case 120:
                spawnMixedSwarm();
                break;
            case 121:
                // Type 121 sets only this sequence and the delay; no sprite is assigned.
                frameMap = new int[]{-1448732, -659216, -198408, -1, -1};
                frameDelay = 16;
                break;
            case 122:
                frameDelay = 10;
                drawMode = 2;
                sprite = new TileAnimation(289, 60, 60, 3);
                break;
            case 123:
                frameDelay = 8;
                drawMode = 2;
                sprite = new TileAnimation(290, 60, 60, 4);
                // Variants above 3 are capped at 3; negative values pass through unchanged.
                if (variant > 3) {
                    variant = 3;
                }
                break;
            case 124:
                sprite = new TileAnimation(246, 49, 21, 4);
                // 28 entries, so frameDelay is 28: a three-entry run in, 21 entries of frame 5,
                // then a four-entry run out.
                frameMap = new int[]{3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3};
                frameDelay = frameMap.length;
                priority = -1;
                break;
             case 125:
                    // 18 entries: rising from 0 to 4, holding 4 for ten entries, then falling back
                    // to 0.
                    frameMap = new int[]{0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0};
                    frameDelay = frameMap.length;
                    sprite = new TileAnimation(294, 57, 57, 3);
                    break;
            case 126:
                spawnRingBullets();
                break;
            case 127:
                spawnTrailEffect();
                break;
            case 128:
                spawnSparks2();
                break;
            case 129:
                break;
            case 130:
                initSegmentedBody();
                break;
            case 131:
                sprite = new TileAnimation(306, 38, 22, 3);
                break;
            case 132:
                sprite = new TileAnimation(309, 78, 70, 4);
                // Variant 0 moves at 6 with delay 4; any other variant moves at 16 with delay 16.
                // Only turnState 2 makes the speed positive.
                if (variant == 0) {
                    frameDelay = 4;
                    drawMode = 1;
                    speedX = -6;
                    if (turnState == 2) {
                        speedX = 6;
                    }
                }else{
                    frameDelay = 16;
                    drawMode = 1;
                    speedX = -16;
                    if (turnState == 2) {
                        speedX = 16;
                    }
                }
                break;
            case 133:
                if (variant == 1) {
                    sprite = new TileAnimation(314, 96, 39);
                } else {
                    sprite = new TileAnimation(312, 121, 77);
                }
                frameDelay = 30;
                priority = -1;
                break;
            case 134:
                sprite = new TileAnimation(314, 96, 39);                    
                sprite2 = new TileAnimation(315, 77, 54, 3);
                frameDelay = 30;
                priority = -1;
                break;
            case 135:
                sprite = new TileAnimation(320, 62, 44);
                frameDelay = 4;
                drawMode = 2;
                // Speed 20, positive only for turnState 2.
                speedX = -20;
                if (turnState == 2) {
                    speedX = 20;
                }
                break;
            case 136:
                sprite = new TileAnimation(321, 52, 70, 3);
                drawMode = 1;
                // Twenty rows, some empty and some holding three indices; frameDelay takes the row
                // count, 20.
                cellGrid = new int[][]{new int[1], new int[]{3}, new int[0], new int[0], new int[0], new int[]{1}, new int[]{4}, new int[0], new int[0], new int[0], new int[]{2}, new int[]{5}, new int[0], new int[]{3, 2, 1}, new int[]{0, 2, 4}, new int[]{3, 5, 4}, new int[0], new int[]{3, 2, 1}, new int[]{0, 2, 4}, new int[]{3, 5, 4,}};
                frameDelay = cellGrid.length;
                break;
            case 137:
                buildTileTable();
                break;
            case 138:                    
                frameDelay = 5;
                sprite = new TileAnimation(243, 36, 36, 4);
                break;
            case 139:
                // Variant 1 picks the wider sprite and a ten-entry sequence; other variants get a
                // nine-entry one. frameDelay follows whichever length was set.
                if (variant == 1) {
                    sprite = new TileAnimation(407, 52, 199, 1);
                } else {
                    sprite = new TileAnimation(327, 38, 198, 1);
                }
                if (variant == 1) {
                    frameMap = new int[]{0, 0, -1, 1, -1, 0, 0, -1, 1, 1};
                } else {
                    frameMap = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
                }
                frameDelay = frameMap.length;
                break;
            case 140:
            case 167:
                placeMarkers();
                break;
            case 141:
                // The variant is copied into shapeId and passed to the TileAnimation constructor.
                shapeId = variant;
                sprite = new TileAnimation(335, 80, 80, (byte)2,  shapeId);
                frameDelay = 8;
                drawMode = 2;
                break;
            case 142:
                sprite = new TileAnimation(46, 70, 100, 49, 70);
                // Variant 1 gets a 15-entry sequence; any other variant gets an 11-entry one.
                if (variant != 1) {
                    frameMap = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                } else {
                    frameMap = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                }
                frameDelay = frameMap.length;
                GameScene.addEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, turnState, owner);
                break;
            case 143:
                // Variants 0 to 11 pick sprite 338 plus the variant; for example, variant 5 gives
                // 343. Anything outside that range marks the actor done with no sprite assigned.
                if (variant >= 0 && variant <= 11) {
                    sprite = new TileAnimation(338 + variant, 1);
                    frameDelay = 30;
                    // The upward speed starts at -9 and is adjusted by MathUtil.randomNonZero(3).
                    speedY = -9 + MathUtil.randomNonZero(3);
                } else {
                    done = true;
                }
                break;
            case 144:
                // A wider spoke set than type 30: scale 7, count2 15 and count 8, with priority
                // -1.
                frameRow = variant;
                priority = -1;
                destX = posX * 1000;
                destY = posY * 1000;
                frameDelay = MathUtil.randomRange(4,6);
                scale = 7;
                count2 = 15;
                lifetime = 20;
                count = 8;
                spawnSpokes(scale, count2, lifetime, 0, count);
                break;
            case 145:
                // Same as type 30 except lifetime 15 and priority -1.
                frameRow = variant;
                priority = -1;
                destX = posX * 1000;
                destY = posY * 1000;
                frameDelay = MathUtil.randomRange(4,6);
                scale = 5;
                count2 = 10;
                lifetime = 15;
                count = 4;
                spawnSpokes(scale, count2, lifetime, 0, count);
                break;
            case 146:
                {
                    sprite = new TileAnimation(85, 34, 34, 28, 28);
                    // First ring of four particles at speed 7. The angle starts at 30 and steps by
                    // 120, 60, then 120, giving 30, 150, 210 and 330 degrees.
                    int angle = 30;
                    for (int j = 0; j < 4; j++) {
                        MovingSprite particle4;
                        (particle4 = new MovingSprite(posX * 1000, posY * 1000)).velocityX = MathUtil.cos(angle) * 7;
                        particle4.velocityY = MathUtil.sin(angle) * 7;
                        particles.add(particle4);
                        if (j == 0 || j == 2) {
                            angle += 120;
                        } else {
                            angle += 60;
                        }
                    }
                    // Second ring of four at 0, 90, 180 and 270 degrees with speed 12.
                    angle = 0;
                    for (int k = 0; k < 4; k++) {
                        MovingSprite particle5;
                        (particle5 = new MovingSprite(posX * 1000, posY * 1000)).velocityX = MathUtil.cos(angle) * 12;
                        particle5.velocityY = MathUtil.sin(angle) * 12;
                        particles.add(particle5);
                        angle += 90;
                    }
                    frameDelay = 10;
                    break;
                }
            case 147:
                spawnCircleItems();
                break;
            case 148:
                sprite = new TileAnimation(312, 121, 77);
                frameDelay = 20;
                priority = -1;
                break;
            case 149:
                sprite = new TileAnimation(327, 38, 198, 1);
                frameDelay = 4;
                drawMode = 1;
                // Only the vertical position follows the target; posX keeps its spawn value.
                posY = target.y;
                break;
            case 150:
                sprite = new TileAnimation(367, 35, 14);
                frameDelay = 1000;
                drawMode = 2;
                posY = target.y - target.height;
                break;
            case 151:
                sprite = new TileAnimation(87, 35, 35, 5);
                frameDelay = 5;
                drawMode = 1;
                posY = target.y - target.height / 2;
                break;
            case 152:
                {
                    sprite = new TileAnimation(368, 56, 92);
                    frameDelay = 1000;
                    // Two leading -1 entries followed by frames 0 and 1, fourteen entries in all
                    // against a delay of 1000.
                    frameMap = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                    posY = target.y + 4;
                    break;
                }
            case 153:
                {
                    sprite = new TileAnimation(369, 37, 59);
                    sprite2 = new TileAnimation(370, 14, 16);
                    sprite3 = new TileAnimation(221, 5, 5, 4);
                    frameDelay = 250;
                    // Puts the target into state 2 and replaces its active action with an Action2
                    // wrapping Action(9999, 256).
                    target.state = 2;
                    Action action = new Action((short) 9999, (short) 256);
                    target.activeAction = new Action2(action, target, null);
                    // The effect sits 3 units to one side: target facing 0 gives target.x - 3, and
                    // any other facing gives target.x + 3.
                    posX = target.x + 3;
                    if (target.facing == 0) {
                        posX = target.x - 3;
                    }
                    break;
                }
            case 154:
            case 155:
                initLinkedEffect();
                break;
            case 156:
                sprite = new TileAnimation(381, 64, 35);
                speedY = -6;
                posY = target.y - target.height;
                destY = 0;
                frameDelay = 1000;
                break;
            case 157:
                sprite = new TileAnimation(382, 58, 80, 3);
                // Horizontal speed is below 3 and negated when turnState is 0. The effect is
                // lifted by twice the global tick counter's last digit, from 0 to 18.
                speedX = MathUtil.randomBelow(3);
                if (turnState == 0) {
                    speedX = -speedX;
                }
                posY -= ((GameCanvas.tickCounter % 10) << 1);
                frameDelay = 15;
                jitter = MathUtil.randomBelow(4);
                priority = -1;
                break;
            case 158:
                {
                    // turnState is copied from the target's facing before it is used below for
                    // position and dirSign.
                    turnState = (byte) target.facing;
                    sprite = new TileAnimation(385, 15, 27);
                    sprite2 = new TileAnimation(386, 12, 22);
                    sprite3 = new TileAnimation(221, 5, 5, 4);
                    sprite4 = new TileAnimation(18, 20, 21);
                    frameDelay = 130;
                    target.state = 2;
                    Action action = new Action((short) 9999, (short) 257);
                    posY -= 15;
                    target.activeAction = new Action2(action, target, null);
                    // Starts 25 from the target and moves 14 closer. target.x 100 with turnState 0
                    // gives posX 75 and destX 89; any other value gives 125 and 111.
                    posX = target.x + 25;
                    destX = posX - 14;
                    if (turnState == 0) {
                        posX = target.x - 25;
                        destX = posX + 14;
                    }
                    destY = posY;
                    // dirSign is -1 only for turnState 2, so a facing other than 0 or 2 places the
                    // effect on the right yet keeps dirSign 1.
                    dirSign = 1;
                    if (turnState == 2) {
                        dirSign = -1;
                    }
                    break;
                }
            case 160:
                spawnBlocks();
                break;
            case 161:
                randomizeLayout();
                break;
            case 162:
                resetLevel();
                break;
            case 163:
                sprite = new TileAnimation(392, 101, 44);
                priority = -1;
                frameDelay = 190;
                destX = posX;
                // destY lies 24 below the start, and the start time is recorded from
                // GameCanvas.lastFrameTime.
                destY = posY + 24;
                startTime = GameCanvas.lastFrameTime;
                break;
            case 164:
                spawnRingBurst();
                priority = -1;
                break;
            case 166:
                break;
            case 168:
                spawnSwarmGroup();
                break;
            case 169:
                configureVariant();
                break;
            case 170:
                sprite = new TileAnimation(414, 8);
                frameDelay = 16;
                priority = -1;
                break;

            case 171:
                sprite = new TileAnimation(408, 4);
                frameDelay = 8;
                drawMode = 2;
                break;
            case 172:
                sprite = new TileAnimation(402, 4);
                frameDelay = 12;
                break;
            case 173:
                sprite = new TileAnimation(403, 2);
                frameDelay = 4;
                break;
            case 174:
                sprite = new TileAnimation(411, 3);
                frameDelay = 12;
                break;
            case 175:
                frameDelay = 15;
                // Same placement as type 39, 20 above the target, with four sprite slots filled.
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                }
                sprite = new TileAnimation(25, 80, 40);
                sprite2 = new TileAnimation(329, 56, 31);
                sprite3 = new TileAnimation(238, 30, 73);
                sprite4 = new TileAnimation(195, 2);
                break;
            case 176:
                sprite = new TileAnimation(71, 5);
                frameDelay = 5;
                break;
            case 177:
                if (variant == 0) {
                    // Variants 0 and 1 each load their own image; any other variant keeps whatever
                    // sprite is already set.
                    sprite = new TileAnimation(ScaledImage.loadFromResource("/interface/pvp3_e.png"), 1);
                } else if (variant == 1) {
                    sprite = new TileAnimation(ScaledImage.loadFromResource("/interface/pvp4_e.png"), 1);
                }
                speedY = -3;
                if (variant % 2 == 1) {
                    speedY = -2;
                }
                frameDelay = 18;
                subtype = 0;
                break;
            case 178:
                {
                    // Three images are loaded from resources each time this type is set up.
                    sprite = new TileAnimation(ScaledImage.loadFromResource("/eff/goal.png"), 4);
                    frameDelay = 30;
                    sprite3 = new TileAnimation(ScaledImage.loadFromResource("/eff/khungthanh.png"), 1);
                    sprite2 = new TileAnimation(ScaledImage.loadFromResource("/eff/ball.png"), 4);
                    // Starts at the target and aims 200 to the right and 30 up, with a random
                    // extra rise below 20 passed to spawnLine. Scale 10 is set before that call.
                    posX = target.x;
                    posY = target.y;
                    targetX = posX + 200;
                    targetY = posY - 30;
                    speedX = 5;
                    speedY = -1;
                    scale = 10;
                    spawnLine((targetX - posX), targetY - posY - MathUtil.randomBelow(20), null);
                    frameDelay = 40;
                    // The target's moveState and state become 2, and its active action is replaced
                    // with one wrapping Action(9999, 280), as in types 153 and 158 with other
                    // codes.
                    target.moveState = 2;
                    target.state = 2;
                    Action action = new Action((short) 9999, (short) 280);
                    target.activeAction = new Action2(action, target, null);
                    break;
                }
        }
    }
    
}
