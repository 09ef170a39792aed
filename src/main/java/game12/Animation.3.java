/*
 * Sets up several visual effects for a steering agent: each private method assigns inherited
 * sprite layers, motion steps, a step limit (maxSteps) and sometimes lockState, and some fill the
 * particles list with MovingSprite objects placed around the target or this agent's own position.
 * The values chosen here lean on MathUtil random calls, so the same effect varies each time it is
 * set up.
 */
package game12;

public final class Animation extends SteeringAgent {

   private byte variant = 0;
   private ObjectList particles = new ObjectList();
   private int delay = 0;
   private int offsetY2 = 0;
   private int rowCount;
   private Character2 target;
   private int[][] grid;
   private int[] colors;

   /**
    * Starts rain, gives the target a Controller built from an ActionEntry and sets its state to 2,
    * and clears Player2.started only when the target is the scene's player; action 163 is queued
    * at the target's position last.
    */
   private void initPieceLayout() {
      GameScene2.startRain();
      ActionEntry c = new ActionEntry((short) 9999, (short) 265);
      target.state = 2;
      target.clipEnabled = new Controller(c, target, null);
      if (target == GameScene2.player) {
         Player2.started = false;
      }

      primaryLayer = new SpriteAnimation(396, 20, 20);
      secondLayer = new SpriteAnimation(393, 110, 110);
      thirdLayer = new SpriteAnimation(394, 126, 41);
      fourthLayer = new SpriteAnimation(395, 69, 32);
      lastTime = MainCanvas.lastTickTime;
      maxSteps = 190;

      // rank and frameDelay keep the original point (posY plus 24) because posX and posY are moved
      // 30 left and 60 up right after.
      rank = posX;
      frameDelay = posY + 24;

      posX -= 30;
      posY = posY + -60;
      stepY = -2;
      stepX = 0;
      GameScene2.queueAction((short) 163, 0, target.posX, target.posY, target.id, target.kind, (byte) 0, target);
   }

   private void randomizeShape() {
      primaryLayer = new SpriteAnimation(388, 8, 7, 4);
      secondLayer = new SpriteAnimation(389, 11, 11, 2);
      pathCount = MathUtil.nextInt(2);
      // one of these rows is picked at random below
      this.grid = new int[][]{{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
      posX = target.posX + MathUtil.nextSignedInt(10);
      posY = target.posY + -target.height / 2 - MathUtil.nextInt(10);
      stepY = -2;
      stepX = MathUtil.nextSignedInt(3);
      delay = -3 + MathUtil.nextInt(6);
      offsetY2 = MathUtil.nextInt(this.grid.length);
      // Both values follow the chosen row's length, e.g. the eight-entry row gives rowCount 8 and
      // maxSteps 33.
      rowCount = this.grid[offsetY2].length;
      maxSteps = 25 + this.grid[offsetY2].length;
      if (MathUtil.nextInt(5) == 0) {
         lockState = -1;
      }
   }

   private void spawnBlocks() {
      primaryLayer = new SpriteAnimation(388, 8, 7, 4);

      for (int i = 0; i < 4; i++) {
         MovingSprite c = new MovingSprite();
         c.posX = target.posX + MathUtil.nextSignedInt(5);
         // Each of the four blocks sits 10 units below the previous one, starting height-3 above
         // the target, plus jitter and a tick-based offset of up to 12 for a non-negative counter.
         c.posY = target.posY + -target.height + 3 + i * 10 + MathUtil.nextSignedInt(3) + MainCanvas.tickCounter % 5 * 3;
         c.velocityX = -(2 + MathUtil.nextInt(2));
         c.frameCount = 0;
         // move the other way when the target faces direction 0
         if (target.facing == 0) {
            c.velocityX = 2 + MathUtil.nextInt(2);
            c.frameCount = 2;
         }

         // Shifting by velocityX times 4 starts the block ahead of its travel, e.g. velocity -3
         // moves it 12 left.
         c.posX += c.velocityX << 2;
         if (MathUtil.nextInt(4) == 0) {
            c.minY = MathUtil.nextInt(4);
         } else {
            c.minY = 2 + MathUtil.nextInt(2);
         }

         c.velocityY = -1;
         this.particles.add(c);
      }

      maxSteps = 17;
      // Unlike randomizeShape, lockState is set here when nextInt(5) is not 0.
      if (MathUtil.nextInt(5) != 0) {
         lockState = -1;
      }
   }

   private void spawnRing() {
      this.colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
      unitScale = 40;
      maxSteps = 20;
      lockState = -1;
      int i = 270;

      // five points spaced 72 degrees apart on a circle around this position
      for (int j = 0; j < 5; j++) {
         MovingSprite c = new MovingSprite();
         // frameCount holds the angle, stepping 270, 342, 414, 486, 558; normalizeAngle is applied
         // before each trig lookup, whose result is scaled by unitScale and divided by 1000.
         c.frameCount = i;
         c.posX = MathUtil.cos(MathUtil.normalizeAngle(c.frameCount)) * unitScale / 1000 + posX;
         c.posY = MathUtil.sin(MathUtil.normalizeAngle(c.frameCount)) * unitScale / 1000 + posY;
         this.particles.add(c);
         i += 72;
      }

      if (phase == 155) {
         primaryLayer = new SpriteAnimation(220, 9, 9, 4);
      }
   }

   private void buildLookupTable() {
      anchorX = 1;
      // anchorX is the direction sign, +1 unless facing is 2; with -1, posX becomes rank+24 and
      // stepX is -12.
      if (facing == 2) {
         anchorX = -1;
      }

      primaryLayer = new SpriteAnimation(274, 23, 74, 3);
      pathCount = 0;
      stepX = anchorX * 12;
      rank = posX;
      posX = rank - anchorX * 24;
      maxSteps = 20;
      if (variant == 1) {
         secondLayer = new SpriteAnimation(273, 24, 24, 4);
         pathCount = 1;
      }

      // pathCount is 1 only when variant is 1, selecting the second scratch table.
      if (pathCount == 0) {
         scratch = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
      } else {
         scratch = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
      }
   }
}
