/*
 * Sets up one of five visual effects for a sprite tied to a target character; each private method
 * overwrites inherited frame sets, position, step and width fields. resetLayout also gives the
 * target a new state and controller and spawns an effect at it. buildShape and spawnBlocks place
 * the sprite or its particles from the target's posX and posY, so target must be set before either
 * runs. arrangeRing rings particles around the current x and y, and buildPattern chooses a frame
 * sequence from variant.
 */
package game16;

public final class AnimatedSprite2 extends SteeringAgent {

   private byte variant = 0;
   private ItemList particles = new ItemList();
   private int frameIndex = 0;
   private int cycleIndex = 0;
   private int paletteSize;
   private Character2 target;
   private int[][] frameGrid;
   private int[] angles;

   /**
    * Dereferences target throughout, so target must be non-null; Player2.initialized is cleared
    * only when the target is the player state.
    */
   private void resetLayout() {
      GameState3.spawnSnow();
      Level targetController = new Level((short) 9999, (short) 265);
      this.target.state = 2;
      this.target.controller = new Controller(targetController, this.target, null);
      if (this.target == GameState3.playerState) {
         Player2.initialized = false;
      }

      this.movePositions = new SpriteFrames(396, 20, 20);
      this.buttonPositions = new SpriteFrames(393, 110, 110);
      this.pvpPositions = new SpriteFrames(394, 126, 41);
      this.slideOffsets = new SpriteFrames(395, 69, 32);
      this.startTime = GameCanvas2.lastTimeMillis;
      this.width = 190;
      // The saved point is taken before the -30 and -60 shift, so it holds the unshifted x and a y
      // 24 lower.
      this.savedX = this.x;
      this.savedY = this.y + 24;
      this.x -= 30;
      this.y -= 60;
      this.stepY = -2;
      this.stepX = 0;
      GameState3.addEffect((short) 163, 0, this.target.posX, this.target.posY,
         this.target.pendingEvents, this.target.type, (byte) 0, this.target);
   }

   private void buildShape() {
      this.movePositions = new SpriteFrames(388, 8, 7, 4);
      this.buttonPositions = new SpriteFrames(389, 11, 11, 2);
      this.accelerationX = MathUtil.nextInt(2);
      // The chosen row's length becomes paletteSize and sets width to 25 plus that length; for
      // example the 8-entry second row gives a width of 33.
      this.frameGrid = new int[][]{
         {1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1},
         {1, 1, 1, 1, 0, 1, 0, 1},
         {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1},
         {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}
      };
      this.x = this.target.posX + MathUtil.nextNonZero(10);
      this.y = this.target.posY - this.target.height / 2 - MathUtil.nextInt(10);
      this.stepY = -2;
      this.stepX = MathUtil.nextNonZero(3);
      // frameIndex starts from a random offset below zero, so the first frames shown vary between
      // instances.
      this.frameIndex = -3 + MathUtil.nextInt(6);
      this.cycleIndex = MathUtil.nextInt(this.frameGrid.length);
      this.paletteSize = this.frameGrid[this.cycleIndex].length;
      this.width = 25 + this.frameGrid[this.cycleIndex].length;
      if (MathUtil.nextInt(5) == 0) {
         this.indexOfBlock = -1;
      }
   }

   private void spawnBlocks() {
      this.movePositions = new SpriteFrames(388, 8, 7, 4);

      for (int i = 0; i < 4; i++) {
         MovingSprite particle = new MovingSprite();
         particle.posX = this.target.posX + MathUtil.nextNonZero(5);
         // The four particles stack 10 apart from 3 below the target's top, plus a frame-based
         // term; with frameCounter 7 that term is 7 % 5 * 3 = 6.
         particle.posY = this.target.posY - this.target.height + 3 + i * 10
            + MathUtil.nextNonZero(3) + GameCanvas2.frameCounter % 5 * 3;
         particle.velocityX = -(2 + MathUtil.nextInt(2));
         particle.angle = 0;
         // Facing 0 flips the drift to positive velocityX and angle 2; other facings keep the
         // negative drift and angle 0.
         if (this.target.facing == 0) {
            particle.velocityX = 2 + MathUtil.nextInt(2);
            particle.angle = 2;
         }

         // Shifting by 2 multiplies by four, so a velocityX of -3 starts the particle 12 pixels
         // further along its own drift direction.
         particle.posX += particle.velocityX << 2;
         if (MathUtil.nextInt(4) == 0) {
            particle.life = MathUtil.nextInt(4);
         } else {
            particle.life = 2 + MathUtil.nextInt(2);
         }

         particle.velocityY = -1;
         this.particles.add(particle);
      }

      this.width = 17;
      // Unlike buildShape, indexOfBlock is cleared here whenever nextInt(5) is not zero.
      if (MathUtil.nextInt(5) != 0) {
         this.indexOfBlock = -1;
      }
   }

   private void arrangeRing() {
      this.angles = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
      this.speedDivisor = 40;
      this.width = 20;
      this.indexOfBlock = -1;
      int angle = 270;

      // five particles spaced 72 degrees apart on a circle around (x, y)
      for (int i = 0; i < 5; i++) {
         MovingSprite particle = new MovingSprite();
         particle.angle = angle;
         // Each offset is the trig result times speedDivisor 40, divided by 1000, then added to
         // the sprite's own x and y.
         particle.posX = MathUtil.cos(MathUtil.normalizeAngle(particle.angle)) * this.speedDivisor / 1000
            + this.x;
         particle.posY = MathUtil.sin(MathUtil.normalizeAngle(particle.angle)) * this.speedDivisor / 1000
            + this.y;
         this.particles.add(particle);
         // Angles run 270, 342, 414, 486, 558, past 360, which is why each one goes through
         // normalizeAngle.
         angle += 72;
      }

      if (this.tickCount == 155) {
         this.movePositions = new SpriteFrames(220, 9, 9, 4);
      }
   }

   private void buildPattern() {
      this.direction = 1;
      // Orientation 2 gives direction -1, so stepX is -12 and x starts 24 right of savedX;
      // otherwise stepX is 12 and x starts 24 left.
      if (this.orientation == 2) {
         this.direction = -1;
      }

      this.movePositions = new SpriteFrames(274, 23, 74, 3);
      this.accelerationX = 0;
      this.stepX = this.direction * 12;
      this.savedX = this.x;
      this.x = this.savedX - this.direction * 24;
      this.width = 20;
      // Only variant 1 sets accelerationX to 1, which then selects the second frame sequence
      // below.
      if (this.variant == 1) {
         this.buttonPositions = new SpriteFrames(273, 24, 24, 4);
         this.accelerationX = 1;
      }

      if (this.accelerationX == 0) {
         // This 23-entry sequence settles on frame 2, while the 20-entry alternative climbs
         // through frames 3 and 4 and holds 4.
         this.frameSequence = new int[]{
            1,
            0,
            1,
            0,
            1,
            0,
            0,
            1,
            1,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2
         };
      } else {
         this.frameSequence = new int[]{
            1,
            0,
            1,
            0,
            1,
            0,
            0,
            1,
            2,
            2,
            3,
            3,
            4,
            4,
            4,
            4,
            4,
            4,
            4,
            4
         };
      }
   }
}
