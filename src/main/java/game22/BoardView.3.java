/*
 * Sets up several kinds of visual effect by filling fields inherited from PathSteerer, such as
 * frame layers, step counts, velocities and frame delay. Some routines also add sprite states to
 * the bullets list. setupPlayer also changes the owner creature's state and walk path. Each
 * private routine prepares one effect on its own, and owner must be set before any routine that
 * reads it.
 */
package game22;

public final class BoardView extends PathSteerer {
   /**
    * When this is 1, configureAnimation adds a second layer and sets unitSize to 1, which selects
    * the steeper path table.
    */
   private byte variant = 0 ;
   /**
    * Filled with four sprites by addBlocks and with five by arrangeCircle.
    */
   private ObjectList bullets = new ObjectList() ;
   private int driftOffset = 0 ;
   private int shapeIndex = 0 ;
   private int shapeLength ;
   private Creature4 owner ;
   /**
    * Holds the four shape rows built in setupShapes; shapeIndex picks one row and shapeLength is
    * that row's length.
    */
   private int[][] frameLinks ;
   private int[] colors ;

   private void setupPlayer() {
      WorldScreen.createRain() ;
      Command2 command = new Command2( (short)9999, (short)265 ) ;
      // Gives the owner a new Actor2 walk path, and clears Hero.started only when the owner is the
      // player.
      this.owner.state = 2 ;
      this.owner.walkPath = new Actor2( command, this.owner, null ) ;
      if ( this.owner == WorldScreen.player ) {
         Hero.started = false ;
      }

      layerA = new FrameSequence( 396, 20, 20 ) ;
      layerB = new FrameSequence( 393, 110, 110 ) ;
      layerC = new FrameSequence( 394, 126, 41 ) ;
      layerD = new FrameSequence( 395, 69, 32 ) ;
      this.lastUpdate = MainCanvas.lastTimeMillis ;
      this.maxSteps = 190 ;
      // Saves the position before shifting it: posX 100 and posY 200 give shiftY 100, routeIndex
      // 224 and a new position of (70, 140).
      this.shiftY = posX ;
      this.routeIndex = posY + 24 ;
      posX -= 30 ;
      posY -= 60 ;
      this.stepY = -2 ;
      this.stepX = 0 ;
      WorldScreen.spawnEffect( (short)163, 0, this.owner.posX, this.owner.posY, this.owner.pendingEffects, this.owner.particles, (byte)0, this.owner ) ;
   }

   private void setupShapes() {
      layerA = new FrameSequence( 388, 8, 7, 4 ) ;
      layerB = new FrameSequence( 389, 11, 11, 2 ) ;
      this.unitSize = MathUtils.randomBelow( 2 ) ;
      // one row of on/off links per shape; a shape is picked at random below
      int[] shape0 = new int[]{ 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1 } ;
      int[] shape1 = new int[]{ 1, 1, 1, 1, 0, 1, 0, 1 } ;
      int[] shape2 = new int[]{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 } ;
      int[] shape3 = new int[]{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 } ;
      this.frameLinks = new int[][]{ shape0, shape1, shape2, shape3 } ;
      this.posX = this.owner.posX + MathUtils.randomSigned( 10 ) ;
      this.posY = this.owner.posY - this.owner.height / 2 - MathUtils.randomBelow( 10 ) ;
      this.stepY = -2 ;
      this.stepX = MathUtils.randomSigned( 3 ) ;
      this.driftOffset = -3 + MathUtils.randomBelow( 6 ) ;
      this.shapeIndex = MathUtils.randomBelow( this.frameLinks.length ) ;
      this.shapeLength = this.frameLinks[ this.shapeIndex ].length ;
      // The run lasts 25 steps plus the chosen shape's length, so shape1 (8 entries) gives 33 and
      // shape3 (25 entries) gives 50.
      this.maxSteps = 25 + this.frameLinks[ this.shapeIndex ].length ;
      // frameDelay becomes -1 only when the draw returns 0.
      if ( MathUtils.randomBelow( 5 ) == 0 ) {
         this.frameDelay = -1 ;
      }
   }

   private void addBlocks() {
      layerA = new FrameSequence( 388, 8, 7, 4 ) ;

      for ( int i = 0 ; i < 4 ; ++i ) {
         SpriteState sprite;
         ( sprite = new SpriteState() ).x = this.owner.posX + MathUtils.randomSigned( 5 ) ;
         // Stacks the four sprites 10 units apart, starting 3 below the owner's top edge, plus a
         // frame-dependent lift of frameCounter % 5 times 3.
         sprite.y = this.owner.posY - this.owner.height + 3 + i * 10 + MathUtils.randomSigned( 3 ) + MainCanvas.frameCounter % 5 * 3 ;
         sprite.velocityX = -( 2 + MathUtils.randomBelow( 2 ) ) ;
         sprite.hitPoints = 0 ;
         // Facing 0 makes the horizontal velocity positive and sets hitPoints to 2; any other
         // facing keeps it negative with hitPoints 0.
         if ( this.owner.facing == 0 ) {
            sprite.velocityX = 2 + MathUtils.randomBelow( 2 ) ;
            sprite.hitPoints = 2 ;
         }

         // Moves the start four velocity steps ahead, so a velocity of -3 starts the sprite 12
         // units to the left.
         sprite.x += sprite.velocityX << 2 ;
         if ( MathUtils.randomBelow( 4 ) == 0 ) {
            sprite.offsetX = MathUtils.randomBelow( 4 ) ;
         } else {
            sprite.offsetX = 2 + MathUtils.randomBelow( 2 ) ;
         }

         sprite.velocityY = -1 ;
         this.bullets.add( sprite ) ;
      }

      this.maxSteps = 17 ;
      // Unlike setupShapes, this sets frameDelay to -1 unless the draw returns 0.
      if ( MathUtils.randomBelow( 5 ) != 0 ) {
         this.frameDelay = -1 ;
      }
   }

   private void arrangeCircle() {
      this.colors = new int[]{ -1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841 } ;
      this.scale = 40 ;
      this.maxSteps = 20 ;
      this.frameDelay = -1 ;
      int angle = 270 ;

      // five points spaced 72 degrees apart on a circle around the position
      for ( int i = 0 ; i < 5 ; ++i ) {
         SpriteState sprite;
         ( sprite = new SpriteState() ).hitPoints = angle ;
         // The offset is the trig result times scale 40 divided by 1000, so a result of 1000
         // places the point 40 units from the centre.
         sprite.x = MathUtils.cos( MathUtils.normalizeAngle( sprite.hitPoints ) ) * this.scale / 1000 + this.posX ;
         sprite.y = MathUtils.sin( MathUtils.normalizeAngle( sprite.hitPoints ) ) * this.scale / 1000 + this.posY ;
         this.bullets.add( sprite ) ;
         angle += 72 ;
      }

      if ( this.tickCount == 155 ) {
         this.layerA = new FrameSequence( 220, 9, 9, 4 ) ;
      }

   }

   private void configureAnimation() {
      this.speedLimit = 1 ;
      // turnDirection 2 flips the sign. With posX 100 and speedLimit 1, shiftY is 100, posX is 76
      // and stepX is 12; with -1, posX is 124 and stepX is -12.
      if ( this.turnDirection == 2 ) {
         this.speedLimit = -1 ;
      }

      this.layerA = new FrameSequence( 274, 23, 74, 3 ) ;
      this.unitSize = 0 ;
      this.stepX = this.speedLimit * 12 ;
      this.shiftY = this.posX ;
      this.posX = this.shiftY - this.speedLimit * 24 ;
      this.maxSteps = 20 ;
      if ( this.variant == 1 ) {
         this.layerB = new FrameSequence( 273, 24, 24, 4 ) ;
         this.unitSize = 1 ;
      }

      // unitSize picks the path table: 23 entries ending in a run of 2s, or 20 entries rising to a
      // run of 4s.
      if ( this.unitSize == 0 ) {
         this.pathPoints = new int[]{ 1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 } ;
      } else {
         this.pathPoints = new int[]{ 1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 } ;
      }
   }
}
