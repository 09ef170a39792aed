package game26;

public final class Boss extends Actor {

    /**
     * Read only by configureMotion, where the value 1 selects the second animation and the phase-1
     * frame sequence; any other value keeps phase 0.
     */
    private byte variant = 0;
    /** Elements are Particle. */
    private ParticleList particles = new ParticleList();
    /**
     * Set by randomizeShape to -3 plus MathUtil.nextInt(6), giving a small horizontal offset that
     * is picked once per shape.
     */
    private int offsetX = 0;
    /**
     * Row of frameTable chosen by randomizeShape; range then holds that row's length.
     */
    private int index = 0;
    private int range;

    private Character target;

    /**
     * Rows of 0/1 flags of differing lengths (16, 8, 13 and 25), rebuilt on every randomizeShape
     * call.
     */
    private int[][] frameTable;

    private int[] colors;

    /**
     * Locks the target into state 2 under a new ActionRunner, sets four animations and a 190
     * timer, then lifts this actor away from its start point.
     */
    private void resetState() {
        World.fillParticles();

        Action action = new Action((short)9999, (short)265);
        target.state = 2;
        target.action = new ActionRunner(action, target, null);

        // Control is switched off only when the target is the player object itself, not for other
        // characters.
        if (target == World.player) {
            Game.controlEnabled = false;
        }
        animation = new Animation(396, 20, 20);
        secondAnimation = new Animation(393, 110, 110);
        thirdAnimation = new Animation(394, 126, 41);
        fourthAnimation = new Animation(395, 69, 32);
        source = Globals.defaultSource;
        timer = 190;
        // The base point is recorded before the shift below, so it keeps the original x and a y
        // that is 24 lower; swapping the order would store the moved position instead.
        baseX = x;
        baseY = y + 24;
        x -= 30;
        y -= 60;
        velocityY = -2;
        velocityX = 0;

        // Spawned at the target's position, depth and team, with the target passed as the last
        // argument.
        World.spawnEntity((short)163, 0, target.x, target.y, target.depth, target.team, (byte)0, target);
    }

    private void randomizeShape() {
        animation = new Animation(388, 8, 7, 4);
        secondAnimation = new Animation(389, 11, 11, 2);
        phase = MathUtil.nextInt(2);
        int[][] table = new int[4][];
        int[] row0 = new int[16];
        row0[0] = 1;
        row0[1] = 1;
        row0[2] = 1;
        row0[3] = 1;
        row0[5] = 1;
        row0[7] = 1;
        row0[8] = 1;
        row0[9] = 1;
        row0[10] = 1;
        row0[11] = 1;
        row0[13] = 1;
        row0[15] = 1;
        table[0] = row0;
        int[] row1 = new int[8];
        row1[0] = 1;
        row1[1] = 1;
        row1[2] = 1;
        row1[3] = 1;
        row1[5] = 1;
        row1[7] = 1;
        table[1] = row1;
        int[] row2 = new int[13];
        row2[0] = 1;
        row2[1] = 1;
        row2[2] = 1;
        row2[4] = 1;
        row2[6] = 1;
        row2[7] = 1;
        row2[8] = 1;
        row2[10] = 1;
        row2[12] = 1;
        table[2] = row2;
        int[] row3 = new int[25];
        row3[0] = 1;
        row3[1] = 1;
        row3[2] = 1;
        row3[4] = 1;
        row3[6] = 1;
        row3[7] = 1;
        row3[8] = 1;
        row3[10] = 1;
        row3[12] = 1;
        row3[13] = 1;
        row3[14] = 1;
        row3[16] = 1;
        row3[18] = 1;
        row3[19] = 1;
        row3[20] = 1;
        row3[22] = 1;
        row3[24] = 1;
        table[3] = row3;
        frameTable = table;
        x = target.x + MathUtil.nextSigned(10);
        // Starts above the target's vertical middle, raised a further random amount.
        y = target.y - target.height / 2 - MathUtil.nextInt(10);
        velocityY = -2;
        velocityX = MathUtil.nextSigned(3);
        offsetX = -3 + MathUtil.nextInt(6);
        // The chosen row decides both range and the lifetime: row 1 (length 8) gives range 8 and
        // timer 33, row 3 (length 25) gives range 25 and timer 50.
        index = MathUtil.nextInt(frameTable.length);
        range = frameTable[index].length;
        timer = 25 + frameTable[index].length;
        if (MathUtil.nextInt(5) == 0) {
            priority = -1;
        }
    }

    /**
     * Emits four particles stacked 10 units apart from just below the target's top, sent away from
     * the side the target faces.
     */
    private void createBlocks() {
        animation = new Animation(388, 8, 7, 4);

        for (int i = 0; i < 4; i++) {
            Particle particle;
            (particle = new Particle()).x = target.x + MathUtil.nextSigned(5);
            // The frameCount % 5 * 3 term adds 0 to 12 units, so bursts on successive frames sit
            // at different heights.
            particle.y = target.y - target.height + 3 + i * 10 + MathUtil.nextSigned(3) + Globals.frameCount % 5 * 3;
            particle.velocityX = -(2 + MathUtil.nextInt(2));
            particle.angle = 0;
            // Particles move left with angle 0 by default; only direction 0 flips them right with
            // angle 2.
            if (target.direction == 0) {
                particle.velocityX = 2 + MathUtil.nextInt(2);
                particle.angle = 2;
            }
            // Pre-advances the particle by four steps of its velocity, e.g. a velocityX of -3
            // moves x 12 units left.
            particle.x += particle.velocityX << 2;
            if (MathUtil.nextInt(4) == 0) {
                particle.kind = MathUtil.nextInt(4);
            } else {
                particle.kind = 2 + MathUtil.nextInt(2);
            }
            particle.life = -1;
            particles.add(particle);
        }
        timer = 17;
        // The reverse of randomizeShape: here priority drops to -1 unless nextInt(5) returns 0.
        if (MathUtil.nextInt(5) != 0) {
            priority = -1;
        }
    }

    private void createRing() {
        colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
        radius = 40;
        timer = 20;
        priority = -1;
        int angle = 270;
        // five particles spaced 72 degrees apart around (x, y)
        for (int ring = 0; ring < 5; ring++) {
            Particle particle;
            (particle = new Particle()).angle = angle;
            // Treats cos and sin as values scaled by 1000, so a result of 1000 yields the full
            // 40-unit offset from (x, y).
            particle.x = MathUtil.cos(MathUtil.toAngle(particle.angle)) * radius / 1000 + x;
            particle.y = MathUtil.sin(MathUtil.toAngle(particle.angle)) * radius / 1000 + y;
            particles.add(particle);
            // Angles run 270, 342, 414, 486, 558 and are passed on without reducing them below
            // 360.
            angle += 72;
        }
        if (type == 155) {
            animation = new Animation(220, 9, 9, 4);
        }
    }

    private void configureMotion() {
        direction = 1;
        // Only facing 2 gives direction -1; every other facing moves right.
        if (facing == 2) {
            direction = -1;
        }
        animation = new Animation(274, 23, 74, 3);
        phase = 0;
        velocityX = direction * 12;
        baseX = x;
        // Starts 24 units behind baseX against the motion: with direction -1, velocityX is -12 and
        // x = baseX + 24.
        x = baseX - direction * 24;
        timer = 20;
        if (variant == 1) {
            secondAnimation = new Animation(273, 24, 24, 4);
            phase = 1;
        }
        int[] segments;
        // phase here is 0 unless variant was 1, so the sequence follows the variant.
        if (phase == 0) {
            segments = new int[23];
            segments[0] = 1;
            segments[2] = 1;
            segments[4] = 1;
            segments[7] = 1;
            segments[8] = 1;
            segments[9] = 2;
            segments[10] = 2;
            segments[11] = 2;
            segments[12] = 2;
            segments[13] = 2;
            segments[14] = 2;
            segments[15] = 2;
            segments[16] = 2;
            segments[17] = 2;
            segments[18] = 2;
            segments[19] = 2;
            segments[20] = 2;
            segments[21] = 2;
            segments[22] = 2;
            frameSequence = segments;
            // Returning here keeps the phase-0 sequence from being replaced by the phase-1 one
            // below.
            return;
        }
        segments = new int[20];
        segments[0] = 1;
        segments[2] = 1;
        segments[4] = 1;
        segments[7] = 1;
        segments[8] = 2;
        segments[9] = 2;
        segments[10] = 3;
        segments[11] = 3;
        segments[12] = 4;
        segments[13] = 4;
        segments[14] = 4;
        segments[15] = 4;
        segments[16] = 4;
        segments[17] = 4;
        segments[18] = 4;
        segments[19] = 4;
        frameSequence = segments;
    }
}
