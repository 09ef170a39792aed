/*
 * Five independent setup routines, one per action variant, each writing the inherited sprites,
 * position, velocity and iteration limit and sometimes the delay. setupLayout, randomizeShape and
 * spawnCells read target, so it must be set before they run. spawnCells and spawnRing add Mover2
 * objects to the shared particles list rather than replacing it. randomizeShape stores a chosen
 * row of frameTable6, and spawnRing stores colors, for later use.
 */
package game19;

// Setup routines for the different action variants: layout, randomised shape, cell spawning,
// ring spawning and weight table building. The inherited sprites, position, velocity and timing
// fields are declared in Pursuit.
public final class ActorAction extends Pursuit {
  private byte variant = 0;
  private ObjectList particles = new ObjectList();
  private int frameIndex = 0;
  private int shapeIndex = 0;
  private int count;
  private Character target;
  private int[][] frameTable6;
  private int[] colors;

  /**
   * Besides its own fields, this also changes the target: sets its state to 2, gives it a new walk
   * path Effect and clears Hero.started when it is the local player.
   */
  private void setupLayout() {
    GameView.createSnow();
    AttackAction c = new AttackAction((short)9999, (short)265);
    target.state = 2;
    target.walkPath = new Effect(c, target, (Character)null);
    if(target == GameView.localPlayer) {
      Hero.started = false;
    }

    this.leftSprite = new Sprite(396, 20, 20);
    this.rightSprite = new Sprite(393, 110, 110);
    this.upSprite = new Sprite(394, 126, 41);
    this.downSprite = new Sprite(395, 69, 32);
    this.startTime = GameMain.lastTickMillis;
    this.maxIter = 190;
    // level and health keep the anchor from before the shift below, so posX 100 and posY 200 give
    // level 100, health 224, posX 70 and posY 140.
    this.level = this.posX;
    this.health = this.posY + 24;
    this.posX -= 30;
    this.posY -= 60;
    this.velY = -2;
    this.velX = 0;
    GameView.spawnEntity((short)163, 0, this.target.x, this.target.y, this.target.id, this.target.type, (byte)0, this.target);
  }

  private void randomizeShape() {
    this.leftSprite = new Sprite(388, 8, 7, 4);
    this.rightSprite = new Sprite(389, 11, 11, 2);
    this.scale = MathUtil.randomBelow(2);
    this.frameTable6 = new int[][]{{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
    this.posX = this.target.x + MathUtil.randomNonZero(10);
    this.posY = this.target.y - this.target.hitHeight / 2 - MathUtil.randomBelow(10);
    this.velY = -2;
    this.velX = MathUtil.randomNonZero(3);
    this.frameIndex = -3 + MathUtil.randomBelow(6);
    this.shapeIndex = MathUtil.randomBelow(this.frameTable6.length);
    // count and maxIter both come from the chosen row's length: the 8-entry row gives count 8 and
    // maxIter 33.
    this.count = this.frameTable6[this.shapeIndex].length;
    this.maxIter = 25 + this.frameTable6[this.shapeIndex].length;
    if(MathUtil.randomBelow(5) == 0) {
      this.delay = -1;
    }

  }

  private void spawnCells() {
    this.leftSprite = new Sprite(388, 8, 7, 4);

    for(int i = 0; i < 4; ++i) {
      Mover2 cell = new Mover2();
      cell.posX = this.target.x + MathUtil.randomNonZero(5);
      // Cells stack 10 apart vertically, and the frameCounter term shifts the whole stack by a
      // multiple of 3 from frame to frame.
      cell.posY = this.target.y - this.target.hitHeight + 3 + i * 10 + MathUtil.randomNonZero(3) + GameMain.frameCounter % 5 * 3;
      cell.stepX = -(2 + MathUtil.randomBelow(2));
      cell.level = 0;
      if(this.target.facing == 0) {
        cell.stepX = 2 + MathUtil.randomBelow(2);
        cell.level = 2;
      }

      // The shift is stepX times 4, so stepX -3 starts the cell 12 left of its jittered spot.
      cell.posX += cell.stepX << 2;
      if(MathUtil.randomBelow(4) == 0) {
        cell.maxHealth = MathUtil.randomBelow(4);
      } else {
        cell.maxHealth = 2 + MathUtil.randomBelow(2);
      }

      cell.stepY = -1;
      this.particles.add(cell);
    }

    this.maxIter = 17;
    // This is the reverse of the test in randomizeShape: delay becomes -1 unless randomBelow(5)
    // returns 0.
    if(MathUtil.randomBelow(5) != 0) {
      this.delay = -1;
    }

  }

  private void spawnRing() {
    this.colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
    this.scaleDiv = 40;
    this.maxIter = 20;
    this.delay = -1;
    int angle = 270;

    // Five steps of 72 degrees from 270 cover the full circle, and scaleDiv 40 is the radius after
    // the trig results are divided by 1000.
    for(int i = 0; i < 5; ++i) {
      Mover2 point;
      (point = new Mover2()).level = angle;
      point.posX = MathUtil.cos(MathUtil.normalizeAngle(point.level)) * this.scaleDiv / 1000 + this.posX;
      point.posY = MathUtil.sin(MathUtil.normalizeAngle(point.level)) * this.scaleDiv / 1000 + this.posY;
      this.particles.add(point);
      angle += 72;
    }

    if(this.counter == 155) {
      this.leftSprite = new Sprite(220, 9, 9, 4);
    }

  }

  private void buildTable() {
    this.heading = 1;
    if(this.direction == 2) {
      this.heading = -1;
    }

    this.leftSprite = new Sprite(274, 23, 74, 3);
    this.scale = 0;
    this.velX = this.heading * 12;
    this.level = this.posX;
    // posX is pulled back 24 against the heading, so posX 100 with heading -1 gives level 100 and
    // posX 124.
    this.posX = this.level - this.heading * 24;
    this.maxIter = 20;
    if(this.variant == 1) {
      this.rightSprite = new Sprite(273, 24, 24, 4);
      this.scale = 1;
    }

    // scale is 1 only when variant is 1, so that case picks the second, shorter weight table.
    if(this.scale == 0) {
      this.weights = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    } else {
      this.weights = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
    }
  }
}
