/*
 * Sets up the start of an attack effect by picking the sprites, turn count and spawned projectiles
 * for one attack shape. Each on* routine reads the agent's current position (ix, iy), facing,
 * variant and target, then fills the shared bullets list with MovingEntity or Bullet objects whose
 * offsets and spans are randomized within fixed ranges. Some routines also build per-turn tables
 * (stepOffsets, chainRamp) whose lengths match turnLimit, so one entry is available for each turn.
 * Position, facing, variant and target must therefore be set before a routine runs. clears()
 * resets the static table cache shared by all instances.
 */
package game18;

public final class AttackPattern extends SteeringAgent {

    private static final byte PAT_TWO_STREAMS_C = 1;
    private static final byte PAT_SCATTER_M = 3;

    /**
     * Chooses a sub-layout inside several routines. PAT_SCATTER_M and PAT_TWO_STREAMS_C name two
     * of its values, and routines that copy it into mode keep only the ones digit (variant % 10).
     */
    private byte variant = 0;
    /**
     * Every projectile spawned by the on* routines is appended here. This list is the only place
     * they are kept in this class.
     */
    private ObjectList bullets = new ObjectList();
    private Actor target;
    /**
     * Per-turn offset table set by onBarrel and onSlashStart. Its length is copied into turnLimit
     * or a bullet's parent, so there is one entry per turn.
     */
    private int[] stepOffsets;
    private int[] chainRamp;
    /**
     * Only onDebris writes this, storing the number of debris pieces it spawned (20, or 10 in low
     * graphics).
     */
    private int barrelIndex = 0;
    /**
     * Static, so it is shared by every instance and only reset through clears().
     */
    private static int[][] cachedTables = null;

    private void onCircularS() {
        // The mode drawn here (0, 1 or other) selects one of three sprites.
        mode = Trig.randomBelow(3);
        if(mode == 0){
            sprite = new Sprite(108, 5);
        }else if(mode == 1){
            sprite = new Sprite(50, 3);
        }else{
            sprite = new Sprite(113, 5);
        }
        turnLimit = 10;
    }

    private void onSide45DifShoot(){
        sprite = new Sprite(78, 22, 28);
        // The two bullets travel in mirrored directions, (dx, -3) and (-dx, 3). The two-streams
        // variant adds the opposite diagonal pair, giving an X of four bullets.
        int dx = Trig.randomSignedInRange(1, 4);
        MovingEntity b = new MovingEntity(ix, iy);
        b.spanX = dx;
        b.spanY = -3;
        b.parent = Trig.randomInRange(7, 12);
        bullets.add(b);
        MovingEntity b2 = new MovingEntity(ix, iy);
        b2.spanX = -dx;
        b2.spanY = 3;
        b2.parent = Trig.randomInRange(7, 12);
        bullets.add(b2);
        if(variant == PAT_TWO_STREAMS_C){
            b = new MovingEntity(ix, iy);
            b.spanX = -dx;
            b.spanY = -3;
            b.parent = Trig.randomInRange(10, 14);
            bullets.add(b);
            b2 = new MovingEntity(ix, iy);
            b2.spanX = dx;
            b2.spanY = 3;
            b2.parent = Trig.randomInRange(10, 14);
            bullets.add(b2);
        }

    }

    private void onSpiral3P(){
        // In low graphics the routine hands off to onStart and returns before any particles are
        // created.
        if(MainCanvas.isLowGraphic()) {
            onStart();
            return;
        }
        if(variant == PAT_SCATTER_M){
            sprite = new Sprite(109, 4);
        }else if(variant == 2){
            sprite = new Sprite(110, 5, 5);
        }else if(variant == 1){
            sprite = new Sprite(52, 5, 5);
        }else {
            sprite = new Sprite(54, 5, 5);
        }
        int count = Trig.randomInRange(4, 7);
        for (int i = 0; i < count; i++) {
            // Each particle starts jittered around the origin, and its frame is drawn below
            // sprite.frameCount. The sprite must therefore be assigned first, which the variant
            // branch above does.
            MovingEntity b = new MovingEntity(ix + Trig.randomNonZero(5), iy + Trig.randomNonZero(5));
            b.spanX = Trig.randomSignedInRange(1, 5);
            b.spanY = -7 + Trig.randomInRange(1, 4);
            b.parent = Trig.randomInRange(10, 14);
            b.frame = Trig.randomBelow(sprite.frameCount);
            bullets.add(b);
        }
    }

    private void onPair3Shoot(){
        turnLimit = 15;
        sprite = new Sprite(66, 15, 55, 1);
        altSprite = new Sprite(67, 3, 25, 1);
        // Raises the spawn point 150 units before the single bullet is placed. spanX is set to 30
        // and that same value becomes the bullet's spanY.
        iy -= 150;
        spanX = 30;
        MovingEntity b = new MovingEntity(ix, iy);
        b.spanY = spanX;
        b.style = 1;
        b.frame = 0;
        b.parent = 10;
        bullets.add(b);
    }

    private void onPair3Shoot2(){
        turnLimit = 15;
        sprite = new Sprite(66, 15, 55, 1);
        altSprite = new Sprite(67, 3, 25, 1);
        for (int i = 0; i < 10; i++) {
            // The vertical offset iy - randomBelow(30) + 10 places particles from about 10 below
            // to 20 above the origin.
            MovingEntity b = new MovingEntity(ix + Trig.randomNonZero(20),  iy - Trig.randomBelow(30) + 10);
            b.spanY = -2 - Trig.randomBelow(4);
            b.style = 0;
            b.frame = Trig.randomBelow(altSprite.frameCount);
            b.parent = Trig.randomInRange(12, 20);
            bullets.add(b);
        }
    }

    private void onQuadShoot(){
        sprite = new Sprite(199, 30, 16);
        turnLimit = 10;
        for(int i = 0; i < 4; i++) {
            MovingEntity b = new MovingEntity();
            b.ix = ix + Trig.randomNonZero(10);
            b.iy = iy + Trig.randomNonZero(5);
            // ((i % 2) << 2) is 0 for even i and 4 for odd i, so the base horizontal span
            // alternates -2, 2, -2, 2 before jitter. Half the particles drift each way.
            b.spanX = -2 + ((i % 2) << 2) + Trig.randomNonZero(2);
            b.spanY = -1 + Trig.randomNonZero(3);
            b.frame = Trig.randomBelow(2);
            b.parent = Trig.randomInRange(6, 10);
            bullets.add(b);
        }
    }

    private void onSideShoot90(){
        // Records the current global phase so later timing can be measured from spawn.
        spawnPhase = MainCanvas.phase;
        sprite = new Sprite(179, 54, 25);
        altSprite = new Sprite(121, 32, 32);
        skin = 1000;
        for(int i = 0; i < 3; i++){
            MovingEntity b = new MovingEntity();
            // Unlike most routines, these particles get offsets only (ix left at its default, iy
            // negative). They are positioned relative to the agent rather than in absolute
            // coordinates.
            b.iy = -Trig.randomBelow(30);
            b.spanY = Trig.randomSignedInRange(3, 8);
            b.frame = 3 + Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void onCircularM(){
        sprite = new Sprite(51, 9, 9);
        altSprite = new Sprite(52, 5, 5);
        int c = Trig.randomInRange(25, 40);
        for(int i = 0; i < c; i++){
            MovingEntity b = new MovingEntity(ix + Trig.randomNonZero(6), iy + Trig.randomNonZero(6));
            b.parent = Trig.randomInRange(20, 30);
            b.spanX = Trig.randomSignedInRange(1, 6);
            b.spanY = Trig.randomSignedInRange(1, 6);
            b.frame = Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void onSideSpiralS(){
        turnLimit = Trig.randomInRange(12, 18);
        altSprite = new Sprite(220, 9, 9, 4);
        sprite = new Sprite(221, 5, 5, 4);
        int count = Trig.randomInRange(8, 12);
        for(int i = 0; i< count; i++){
            MovingEntity b = new MovingEntity();
            b.ix = ix + Trig.randomNonZero(3);
            b.iy = iy + Trig.randomNonZero(5);
            b.frame = Trig.randomBelow(4);
            b.style = Trig.randomBelow(3);
            b.spanY = Trig.randomSignedInRange(1, 4) - 5;
            b.spanX = Trig.randomBelow(6);
            if(i % 2 == 0) b.spanX = -b.spanX;
            bullets.add(b);
        }
    }

    /**
     * Variant 0 anchors the spawn 60 left of screen center and any other variant 100 right of it,
     * always at height 40. onSideShootS uses the same placement.
     */
    private void onPairSideSpiralS(){
        if(variant == 0){
            ix = Display.WIDTH/2 - 60;
        }else{
            ix = Display.WIDTH/2 + 100;
        }
        iy = 40;
        turnLimit = Trig.randomInRange(16, 22);
        sprite = new Sprite(139, 10, 10);
        int count = Trig.randomInRange(5, 9);
        for(int i = 0; i< count; i++){
            MovingEntity b = new MovingEntity();
            b.ix = ix + Trig.randomNonZero(5);
            b.iy = iy + Trig.randomNonZero(7);
            b.frame = Trig.randomBelow(sprite.frameCount);
            b.style = Trig.randomBelow(2);
            b.spanY = -Trig.randomInRange(6, 9);
            b.spanX = Trig.randomInRange(1, 4);
            // Even-indexed particles have their horizontal span negated, so the spray splits to
            // both sides.
            if(i % 2 == 0) b.spanX = -b.spanX;
            bullets.add(b);
        }
    }

    private void onSideShootS(){
        if(variant == 0){
            ix = Display.WIDTH/2 - 60;
        }else{
            ix = Display.WIDTH/2 + 100;
        }
        iy = 40;
        sprite = new Sprite(204, 7, 7);
        turnLimit = 12;
        for(int i = 0; i< 6; i++){
            MovingEntity b = new MovingEntity(ix + Trig.randomNonZero(30), iy + Trig.randomNonZero(10));
            b.parent = Trig.randomInRange(8, 11);
            b.spanY = -Trig.randomInRange(5, 7);
            bullets.add(b);
        }
    }

    private void onBarrel(){
        sprite = new Sprite(210, 63, 75, 44, 52);
        // Twenty entries, one per turn, since turnLimit is set to the length. The values are 0 for
        // turns 0–1, 1 for 2–4, 2 for 5–14, 1 for 15–16 and 0 for 17–19, a rise, plateau and fall.
        stepOffsets = new int[20];
        stepOffsets[2] = 1;
        stepOffsets[3] = 1;
        stepOffsets[4] = 1;
        stepOffsets[5] = 2;
        stepOffsets[6] = 2;
        stepOffsets[7] = 2;
        stepOffsets[8] = 2;
        stepOffsets[9] = 2;
        stepOffsets[10] = 2;
        stepOffsets[11] = 2;
        stepOffsets[12] = 2;
        stepOffsets[13] = 2;
        stepOffsets[14] = 2;
        stepOffsets[15] = 1;
        stepOffsets[16] = 1;
        turnLimit = stepOffsets.length;
    }

    private void onSummonSkeletonsStart(){
        sprite = new Sprite(207, 14, 14);
        altSprite = new Sprite(78, 22, 28);
        turnLimit = 30;
        // Without a target the summon keeps its current position. With one, it sits 6 to the right
        // (variant 0) or left of the target, at mid-body height plus 14.
        if(target != null) {
            if (variant == 0)
                ix = target.x + 6;
            else
                ix = target.x - 6;
            iy = target.y - target.jumpHeight / 2 + 14;
        }
    }

    private void onSummonSkeletons(){
        sprite = new Sprite(204, 7, 7);
        turnLimit = 12;
        for(int i = 0; i< 4; i++){
            MovingEntity b = new MovingEntity(ix + Trig.randomNonZero(20), iy + Trig.randomNonZero(10));
            b.parent = Trig.randomInRange(8, 11);
            b.spanY = -Trig.randomInRange(5, 7);
            bullets.add(b);
        }
    }

    private void onAiming(){
        speedTier = 18;
        // Scales the vector toward the target using speedTier 18. Because speedTier is set first,
        // changing the order would use a stale tier.
        scaleByRatio(target.x - ix, target.y - iy, null);
        sprite = new Sprite(10, 40, 47);
        altSprite = new Sprite(183, 20, 54);
    }

    private void onShoot(){
        if(target != null) {
            // The agent is raised 25 before aiming. The aim point is the target's mid-body (y -
            // jumpHeight / 2), corrected by the agent's own height relative to the target's
            // heightAboveGround.
            iy -= 25;
            speedTier = 16;
            sprite = new Sprite(188, 9, 16);
            Bullet b = new Bullet();
            b = scaleByRatioRaw(target.x - ix, target.y - target.jumpHeight / 2 - (iy - target.heightAboveGround), b, ix, iy, target.x, target.y - target.jumpHeight / 2);
            bullets.add(b);
        }else{
            // With no target there is nothing to aim at, so the agent is marked expired instead of
            // spawning a bullet.
            expired = true;
        }
    }

    private void onCharging(){
        turnLimit = 8;
        // A tickCount of exactly 159 selects the alternate charging sprite. The secondary sprite
        // is the same either way.
        if(tickCount == 159) {
            sprite = new Sprite(387, 24, 240);
            altSprite = new Sprite(26, 40, 20);
        } else {
            sprite = new Sprite(24, 15, 240);
            altSprite = new Sprite(26, 40, 20);
        }
        GameScene.spawnEffect((short) 59, 0, ix, iy, facing, parent);
    }

    private void onBlackSkullPairs(){
        sprite = new Sprite(283, 22, 28);
        // At tickCount 140 the secondary sprite is built without the trailing fourth argument used
        // otherwise.
        if(tickCount == 140)
            altSprite = new Sprite(78, 22, 28);
        else
            altSprite = new Sprite(78, 22, 28, 5);
        // The agent itself is jittered before the two bullets are placed, so their small offsets
        // are relative to the moved position.
        ix += Trig.randomNonZero(5);
        iy += Trig.randomNonZero(5);
        MovingEntity b = new MovingEntity(ix + Trig.randomNonZero(3), iy + Trig.randomNonZero(3));
        b.frame = 0;
        bullets.add(b);
        b = new MovingEntity(ix + Trig.randomNonZero(3), iy + Trig.randomNonZero(3));
        b.frame = 1;
        bullets.add(b);
        turnLimit = Trig.randomInRange(8, 20);
    }

    private void onFireSpreadShoot(){
        // Facing 2 gives velocityX 10, any other facing gives -10. The fire lines below extend 12
        // * velocityX, which is 120 units ahead.
        velocityX = -10;
        if(facing == 2)
            velocityX = 10;
        if(variant == 1)
            sprite = new Sprite(423, 32, 60);
        else
            sprite = new Sprite(322, 32, 60);
        hitFlag = 1;
        turnLimit = 12;
        // Variant 0 spawns three rows at iy-15, iy and iy+15. Variant 1 spawns four rows at iy-21,
        // -7, +7 and +21. Each row is shifted back 6 per index against the facing direction, and
        // other variants spawn nothing.
        if(variant == 0) {
            for (int i = 0; i < 3; i++) {
                MovingEntity b = new MovingEntity(ix, iy - 15 + (i * 15));
                if(facing == 2){
                    b.ix -= (i * 6);
                }else{
                    b.ix += (i * 6);
                }
                b.parent = 12;
                bullets.add(b);
                // The effect line starts 10 units behind the bullet (relative to facing) and 17
                // above it.
                int z = b.ix;
                if(facing == 2){
                    z += 10;
                }else{
                    z -= 10;
                }
                GameScene.spawnEffectLine((short) 62, 0, z, b.iy - 17, z + 12 * velocityX, b.iy - 17, facing, parent);
            }
        }else if(variant == 1){
            for (int i = 0; i < 4; i++) {
                MovingEntity b = new MovingEntity(ix, iy - 21 + (i * 14));
                if(facing == 2){
                    b.ix -= (i * 6);
                }else{
                    b.ix += (i * 6);
                }
                b.parent = 12;
                bullets.add(b);
                int z = b.ix;
                if(facing == 2){
                    z += 10;
                }else{
                    z -= 10;
                }
                GameScene.spawnEffectLine((short) 62, 0, z, b.iy - 17, z + 12 * velocityX, b.iy - 17, facing, parent);
            }
        }
    }

    private void onDebris(){
        sprite = new Sprite(307, 4, 5, 6);
        int count = 20;
        // Low graphics halves the piece count from 20 to 10, and barrelIndex records whichever
        // count was used.
        if(MainCanvas.isLowGraphic()) count /= 2;
        barrelIndex = count;
        for(int i = 0;i<count;i++){
            MovingEntity b = new MovingEntity();
            b.ix = Trig.randomNonZero(15);
            b.iy = 10 - Trig.randomBelow(40);
            b.style = 1 + Trig.randomBelow(3);
            b.spanY = -4;
            b.frame = Trig.randomBelow(12);
            bullets.add(b);
        }
    }

    private void onOpenBarrel(){
        sprite = new Sprite(302, 16);
        altSprite = new Sprite(192, 25, 25);
        extraSprite = new Sprite(303, 49, 25);
        turnLimit = 40;
        // Position is multiplied by 100 to match the velocityX and spanX values set next, which
        // are in the hundreds. Code that reads ix and iy after this must divide back.
        ix *= 100;
        iy *= 100;
        velocityX = Trig.randomSignedInRange(100, 300);
        spanX = -Trig.randomInRange(600, 700);
        speedTier = 50;
        // Only the ones digit of variant is kept, so for example variant 13 gives mode 3.
        mode = variant % 10;
    }

    private void onOpenBarrelI(){
        sprite = new Sprite(302, 16);
        turnLimit = Trig.randomInRange(10, 16);
        ix *= 100;
        iy *= 100;
        velocityX = Trig.randomSignedInRange(200, 500);
        spanX = -Trig.randomInRange(400, 600);
        speedTier = 50;
        mode = variant % 10;
    }

    private void onScregChain(){
        sprite = new Sprite(302, 16);
        turnLimit = 40;
        speedTier = 8;
        // Vertical start is the parent's mid-body plus 6. Facing, and the parent's showNames, are
        // set toward whichever side the target is on, with a 10-unit nudge that way.
        iy = parent.y - parent.jumpHeight / 2 + 6;
        mode = variant % 10;
        parent.frame = 33;
        if(target.x < parent.x){
            facing = 0;
            parent.showNames = 0;
            ix -= 10;
        }else{
            facing = 2;
            parent.showNames = 2;
            ix += 10;
        }
        scaleByRatio(target.x - ix, target.y - 10 - iy, null);
        // Keeps the ramp array at least one long so the write to index 0 below cannot fail.
        if(turnLimit <= 0)
            turnLimit = 1;
        // grows by 3 up to the middle, then shrinks by 3 without going below 0
        chainRamp = new int[this.turnLimit];
        // With turnLimit 40, j is 20 and the ramp climbs 3, 6, … up to 63 at index 20. It then
        // falls by 3 each turn to 6 at index 39.
        chainRamp[0] = 3;
        int j = turnLimit / 2;
        for(int i = 1; i < chainRamp.length; i++){
            if(i <= j){
                chainRamp[i] = chainRamp[i-1] + 3;
            }else{
                int h = chainRamp[i-1] - 3;
                if(h < 0) h = 0;
                chainRamp[i] = h;
            }
        }
    }

    private void onSlashStart(){
        turnLimit = 7;
        sprite = new Sprite(274, 22, 74, 3);
        MovingEntity b = new MovingEntity();
        b.ix = ix;
        b.iy = iy;
        hitFlag = 1;
        if(facing == 0) {
            b.spanX = -6;
        }else {
            b.spanX = 6;
        }
        // Variants 1 and 2 shorten turnLimit to their table lengths (5 and 4). The others keep 7,
        // which matches their seven-entry tables. The bullet's parent always equals the table
        // length.
        if(variant == 1) {
            stepOffsets = new int[]{3, 4, 4, 4, 3};
            turnLimit = 5;
        } else if(variant == 2) {
            stepOffsets = new int[]{3, 4, 4, 3};
            turnLimit = 4;
        }else if(variant == 3){
            stepOffsets = new int[]{0, 4, 2, 6, 2, 4, 0};
            if(facing == 0) {
                b.spanX = -8;
            }else {
                b.spanX = 8;
            }
        } else if(variant == 4) {
            stepOffsets = new int[]{3, 10, 5, 11, 5, 10, 3};
            if(facing == 0) {
                b.spanX = -4;
            }else {
                b.spanX = 4;
            }
        } else {
            stepOffsets = new int[]{0, 1, 2, 2, 2, 1, 0};
        }
        b.parent = stepOffsets.length;
        bullets.add(b);
    }

    private void onRainStar() {
        turnLimit = 25;
        speedTier = 5;
        for(int i = 0; i < 16; i++) {
            MovingEntity b = new MovingEntity();
            // Positions are scaled by 1000, so the spans computed here share that scale.
            b.ix = ix * 1000;
            b.iy = iy * 1000;
            // i * 225 / 10 uses integer division, giving 0, 22, 45, 67 … 337, so the 16 directions
            // are spaced about 22.5 units apart. Doubling the horizontal span stretches the ring
            // sideways.
            b.spanX = 2 * Trig.cos(i * 225 / 10) * speedTier;
            b.spanY = 1 * Trig.sin(i * 225 / 10) * speedTier;
            b.tickCount = 0;
            bullets.add(b);
        }
    }

    /**
     * Drops the static cache so the next use starts empty. It affects every instance because the
     * field is static.
     */
    public static void clears() {
        cachedTables = null;
    }
}
