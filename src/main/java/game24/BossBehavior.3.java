/*
 * Sets up a Steering effect tied to the target Character in several variants. Each setup method
 * assigns Item sprites, a start position, step velocities and a speed, and some also fill the
 * shared objects list with Particle2 instances or build frameSets, palette or pageIcons arrays.
 * The fields written here, mostly inherited from Steering, are read elsewhere. target7 must be set
 * before resetState, chooseShape or createBlocks run, because they dereference it; createRing
 * instead places its particles around the current posX and posY.
 */
package game24;

public final class BossBehavior extends Steering {
    private byte level = (byte) 0;

    private ObjectList objects = new ObjectList();

    private int difficulty = 0;

    private int offsetY3 = 0;

    private int extraCount;

    private Character target7;

    private int[][] frameSets;

    private int[] palette;

    private void resetState() {
        GameScene.spawnRain();
        ActionEvent event = new ActionEvent((short) 9999, (short) 265);

        // Puts the target into state 2 and attaches an EventHolder that wraps the new event.
        this.target7.state = (byte) 2;
        this.target7.clipEnabled = new EventHolder(event, this.target7, null);

        // Reference comparison, so Player.initialized is cleared only when the target is the
        // session character itself.
        if(this.target7 == GameScene.session) {
            Player.initialized = false;
        }

        this.lineA = new Item(396, 20, 20);
        this.lineB = new Item(393, 110, 110);
        this.lineC = new Item(394, 126, 41);
        this.lineD = new Item(395, 69, 32);

        this.startMillis = Game.currentMillis;
        this.speed = 190;
        // turns and wait keep the origin before the position moves up and left; for example, posY
        // 100 gives wait 124 and then posY 40.
        this.turns = this.posX;
        this.wait = this.posY + 24;
        this.posX -= 30;
        this.posY -= 60;
        this.stepY = -2;
        this.stepX = 0;
        GameScene.addEffectTyped((short) 163, 0, this.target7.posX,
                this.target7.posY, this.target7.speciesId, this.target7.kind, (byte) 0, this.target7);
    }

    private void chooseShape() {
        this.lineA = new Item(388, 8, 7, 4);
        this.lineB = new Item(389, 11, 11, 2);
        this.sweepAngle = MathUtil.randomBelow(2);

        this.frameSets = new int[][]{{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};

        this.posX = this.target7.posX + MathUtil.randomNonZero(10);
        this.posY = this.target7.posY - this.target7.height / 2 - MathUtil.randomBelow(10);
        this.stepY = -2;
        this.stepX = MathUtil.randomNonZero(3);


        // Shifts randomBelow(6) down by 3 so the value is centred near zero.
        this.difficulty = -3 + MathUtil.randomBelow(6);

        // Picks one of four frame patterns, and the speed then grows with its length: 16 entries
        // give 41, 8 give 33, 13 give 38 and 25 give 50.
        this.offsetY3 = MathUtil.randomBelow(this.frameSets.length);
        this.extraCount = this.frameSets[this.offsetY3].length;


        this.speed = 25 + this.frameSets[this.offsetY3].length;
        if(MathUtil.randomBelow(5) == 0) {
            this.offsetAngle = -1;
        }
    }

    private void createBlocks() {
        this.lineA = new Item(388, 8, 7, 4);
        for(int i = 0; i < 4; ++i) {
            Particle2 particle;
            (particle = new Particle2()).posX = this.target7.posX + MathUtil.randomNonZero(5);
            // Particles stack 10 pixels apart from near the target's top, with random jitter plus
            // an offset of Game.direction % 5 times 3.
            particle.posY = this.target7.posY - this.target7.height + 3 + i * 10 + MathUtil.randomNonZero(3) + Game.direction % 5 * 3;
            particle.velocityX = -(2 + MathUtil.randomBelow(2));
            particle.spriteWidth = 0;
            // By default a particle moves left with spriteWidth 0; facing 0 flips it to move right
            // with spriteWidth 2.
            if(this.target7.facing == 0) {
                particle.velocityX = 2 + MathUtil.randomBelow(2);
                particle.spriteWidth = 2;
            }
            // Advances the start by four steps, so velocityX 3 moves posX by 12.
            particle.posX += particle.velocityX << 2;
            if(MathUtil.randomBelow(4) == 0) {
                particle.alpha = MathUtil.randomBelow(4);
            } else {
                particle.alpha = 2 + MathUtil.randomBelow(2);
            }
            particle.velocityY = -1;
            this.objects.addElement(particle);
        }
        this.speed = 17;
        // offsetAngle becomes -1 unless randomBelow(5) returns 0, the reverse of the test in
        // chooseShape.
        if(MathUtil.randomBelow(5) != 0) {
            this.offsetAngle = -1;
        }
    }

    private void createRing() {
        this.palette = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
        this.scaleDivisor = 40;
        this.speed = 20;
        this.offsetAngle = -1;
        // five points spaced 72 degrees apart, starting at 270
        int angle = 270;
        for(int i = 0; i < 5; ++i) {
            Particle2 particle;
            (particle = new Particle2()).spriteWidth = angle;
            // spriteWidth holds each point's angle in degrees; dividing by 1000 treats cos and sin
            // as thousandths, which puts the points on a radius of scaleDivisor (40).
            particle.posX = MathUtil.cos(MathUtil.normalizeAngle(particle.spriteWidth))*this.scaleDivisor/1000+this.posX;
            particle.posY = MathUtil.sin(MathUtil.normalizeAngle(particle.spriteWidth))*this.scaleDivisor/1000+this.posY;
            this.objects.addElement(particle);
            angle += 72;
        }
        // lineA is replaced only if tickCount is exactly 155 when the ring is built.
        if(this.tickCount == 155) {
            this.lineA = new Item(220, 9, 9, 4);
        }
    }

    private void buildWeights() {
        // With side 2 the sign is -1, so turns 100 gives posX 124 and stepX -12.
        this.facingSign = 1;
        if(this.side == 2) {
            this.facingSign = -1;
        }
        this.lineA = new Item(274, 23, 74, 3);
        this.sweepAngle = 0;
        this.stepX = this.facingSign * 12;
        this.turns = this.posX;
        this.posX = this.turns - this.facingSign * 24;
        this.speed = 20;

        // Level 1 adds lineB and sets sweepAngle to 1, which selects the second pageIcons
        // sequence.
        if(this.level == 1) {
            this.lineB = new Item(273, 24, 24, 4);
            this.sweepAngle = 1;
        }
        if(this.sweepAngle == 0) {
            this.pageIcons = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        }
        else {
            this.pageIcons = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        }
    }
}
