/*
 * Sets up a boss's attack patterns. Most private spawn and init methods assign the sprites in
 * animUp and animDown (initBossState also sets animLeft), set inherited tuning fields such as
 * scaleFactor, maxSpeed, turnRate and the position, and often append Mover objects to the shared
 * particles list. Each Mover carries a start point, a velocity and per-particle counters in
 * hitTop, hitLeft and hitRight. Branches on variant, typeId or facing change counts, directions
 * and sprites. target and lastTarget supply anchor points for the aimed and following patterns.
 */
package game21;

public final class BossAttacks extends Seeker {

   /**
    * Tested by several spawners to choose counts, sprites or side positions; it starts at 0.
    */
   private byte  variant = 0;


   /**
    * Shared list that the spawners append to: Mover objects, plus one Particle in fireAtTarget.
    */
   private ObjectList particles = new ObjectList();

   
   private void setupVariantSprite() {

	   // The value from randomInt(3) picks one of sprites 108, 50 or 113 and stays in turnRate
	   // afterward; anything other than 0 or 1 falls through to 113.
	   turnRate = MathUtil.randomInt(3);
	   if (turnRate == 0)
	      animUp = new AnimatedSprite(108, 5);
	   else if (turnRate == 1)
	      animUp = new AnimatedSprite(50, 3);
	   else
	      animUp = new AnimatedSprite(113, 5);
	   
	   scaleFactor = 10;
   }
   
   private void spawnPairedBullets() {

	  animUp   = new AnimatedSprite(78, 22, 28);
	  int sideVel = MathUtil.randomSigned(1,4);
	  
	 // A mirrored pair: one mover goes (sideVel, -3), the other (-sideVel, 3), so with sideVel 2
	 // they leave along opposite diagonals.
	 Mover pc = new Mover(posX, posY);
   	pc.dx  = sideVel;
   	pc.dy  = -3;
   	pc.hitTop  = MathUtil.randomRange(7,12);
      particles.add(pc);
      
   	// pc is only a variable; each add gets a freshly created Mover, so the list holds distinct
   	// objects.
   	pc = new Mover(posX, posY);
   	pc.dx  = -sideVel;
   	pc.dy  = 3;
   	pc.hitTop  = MathUtil.randomRange(7,12);
      particles.add(pc);
      // Variant 1 adds the two remaining diagonals, (-sideVel, -3) and (sideVel, 3), with hitTop
      // drawn from 10–14 instead of 7–12.
      if (variant==1) {
      	pc = new Mover(posX, posY);
      	pc.dx  = -sideVel;
      	pc.dy  = -3;
      	pc.hitTop  = MathUtil.randomRange(10,14);
      particles.add(pc);
      	pc = new Mover(posX, posY);
      	pc.dx  = sideVel;
      	pc.dy  = 3;
      	pc.hitTop  = MathUtil.randomRange(10,14);
         particles.add(pc);
      }
   }

   
   private void spawnRandomBurst() {

      // On low graphics the method only calls reset() and adds no particles.
      if(MainCanvas.isLowGraphic())
      	reset();
      else {
         
			// The sprite must be chosen before the loop, because each bullet's hitRight reads
			// animUp.frameCount.
			if(variant==3)
			   animUp   = new AnimatedSprite(109, 4);
			else if(variant==2)
				animUp   = new AnimatedSprite(110, 5, 5);
			else if (variant==1)
				animUp   = new AnimatedSprite(52,  5, 5);
			else
			   animUp   = new AnimatedSprite(54,  5, 5);
			
      	 int desiredBulletCount = MathUtil.randomRange(4,7);

      	for(int iil1 = 0; iil1 < desiredBulletCount;++iil1) {
      		Mover p = new Mover(posX + MathUtil.randomNonZero(5), posY +  MathUtil.randomNonZero(5));
         	p.dx = MathUtil.randomSigned(1,5);
         	// dy is -7 plus randomRange(1,4), so a roll of 2 gives -5.
         	p.dy = -7 + MathUtil.randomRange(1,4);
         	p.hitTop  = MathUtil.randomRange(10,14);
         	p.hitRight = MathUtil.randomInt(animUp.frameCount);
            particles.add(p);
         }
      }
   }

   
   
   private void spawnCenterShot() {
   	scaleFactor = 15;
		animUp   = new AnimatedSprite(66, 15, 55, 1);
		animDown = new AnimatedSprite(67,  3, 25, 1);
   	// The boss moves 150 up before the mover is built, so the shot starts at the new posY and its
   	// dy copies velY of 30.
   	posY -= 150;
   	velY = 30;
      
   	Mover p = new Mover(posX, posY);
   	p.dy = velY;
   	p.hitLeft = 1;
   	p.hitRight = 0;
   	p.hitTop = 10;
      particles.add(p);
   }
   
   
   private void spawnDownwardRain() {
      
   	scaleFactor = 15;
		animUp   = new AnimatedSprite(66, 15, 55, 1);
		animDown = new AnimatedSprite(67,  3, 25, 1);

      for(int iil1 = 0; iil1 < 10; ++iil1) {

      	// Ten drops spread by randomNonZero(20) horizontally, starting between posY+10 and up to
      	// 30 above that; dy is -2 - randomInt(4), so a roll of 3 gives -5.
      	Mover p = new Mover(posX + MathUtil.randomNonZero(20), posY - MathUtil.randomInt(30) + 10);

         p.dy = -2-MathUtil.randomInt(4);
         p.hitLeft = 0;
         // Reads animDown.frameCount, so animDown has to be assigned above first.
         p.hitRight = MathUtil.randomInt(animDown.frameCount);
         p.hitTop = MathUtil.randomRange(12,20);

         particles.add(p);
      }
   }

   
   private void  spawnCornerRing() {
	   
   	animUp   = new AnimatedSprite(199,30, 16);      
   	scaleFactor = 10;

      for(int iil1 = 0; iil1 < 4; ++iil1)  {
      	Mover p = new Mover();
         p.x      = posX + (MathUtil.randomNonZero(10));
         p.y      = posY + (MathUtil.randomNonZero(5));
         int xDir = iil1%2;
         // Even indices (xDir 0) get base dx -2 and odd ones -2 + 4 = +2, so the four movers
         // alternate left and right before the randomNonZero(2) noise.
         p.dx     = -2 + (xDir<<2) + MathUtil.randomNonZero(2);
         p.dy     = -1 + (MathUtil.randomNonZero(3));
         p.hitRight = MathUtil.randomInt(2);
         p.hitTop = MathUtil.randomRange(6,10);
         particles.add(p);
      }
   }

   
   
   private void  spawnSlowSpread() {
      // The current tick time goes into lastMoveTime and pathStep becomes 1000. The movers get no
      // x assignment and no posX/posY offset, only y from 0 to 30 above zero and a signed dy.
      lastMoveTime   = MainCanvas.lastTickTime;
		animUp   = new AnimatedSprite(179, 54, 25);
		animDown = new AnimatedSprite(121, 32, 32);
	   pathStep = 1000;
      for(int iil1 = 0; iil1 < 3; ++iil1) {
         Mover p = new Mover();
         
         p.y     = -MathUtil.randomInt(30);
         p.dy    = MathUtil.randomSigned(3, 8);
         p.hitRight    = 3+MathUtil.randomInt(3);
         particles.add(p);
      }
   }

   
   
   private void spawnScatter() {

		animUp   = new AnimatedSprite(51,  9, 9);
		animDown = new AnimatedSprite(52,  5, 5);
      // 25 to 40 movers, each with independent signed dx and dy from randomSigned(1,6).
      int blkCnt = MathUtil.randomRange(25,40);
      
      for(int iil1 = 0; iil1 < blkCnt;++iil1){

         Mover p = new Mover(posX + (MathUtil.randomNonZero(6)), posY + (MathUtil.randomNonZero(6)));
         p.hitTop  = MathUtil.randomRange(20,30);
         p.dx = MathUtil.randomSigned(1, 6);
         p.dy = MathUtil.randomSigned(1, 6);
        	p.hitRight = MathUtil.randomInt(3);
        	particles.add(p);
      }
   }

   
   
   private void spawnAlternatingWave() {

   	scaleFactor = MathUtil.randomRange(12, 18);
		animDown = new AnimatedSprite(220, 9, 9, 4);
		animUp = new AnimatedSprite(221, 5, 5, 4);
      int blkCnt = MathUtil.randomRange(8,12);
      
      for(int iil1 = 0; iil1<blkCnt;++iil1) {
      	Mover p = new Mover();

         p.x      = posX + (MathUtil.randomNonZero(3));
         p.y      = posY + (MathUtil.randomNonZero(5));
         p.hitRight = MathUtil.randomInt(4);
         p.hitLeft = MathUtil.randomInt(3);
         int sideVel = MathUtil.randomSigned(1,4);
         // dy is randomSigned(1,4) - 5, so +3 gives -2 and -3 gives -8.
         p.dy     = (sideVel) - 5;
         p.dx     = MathUtil.randomInt(6);
         // Even indices negate dx, so indices 0, 2, 4 drift one way and 1, 3, 5 the other, unless
         // randomInt(6) rolls zero.
         if ((iil1%2)==0)
         	p.dx = -p.dx;

         particles.add(p);
      }
   }

   
   private void spawnSideVolley() {

      // The boss is moved before any mover is placed, so the movers cluster at the new spot. With
      // screenWidth 240, variant 0 sits at x 60 and others at 220, both at y 40.
      if(variant==0)
         posX = GameCanvas.screenWidth/2 - 60;
      else
         posX = GameCanvas.screenWidth/2 + 100;

      posY = 40;
   	scaleFactor = MathUtil.randomRange(16, 22);

		animUp = new AnimatedSprite(139, 10, 10);
      int blkCnt = MathUtil.randomRange(5,9);
      for(int iil1 = 0; iil1<blkCnt; ++iil1) {
      	Mover p = new Mover();

         p.x      = posX + (MathUtil.randomNonZero(5));
         p.y      = posY + (MathUtil.randomNonZero(7));
         // The frame is drawn from the animUp assigned just above.
         p.hitRight = MathUtil.randomInt(animUp.frameCount);
         p.hitLeft = MathUtil.randomInt(2);
        	p.dy     = -(MathUtil.randomRange(6,9));
         p.dx     = (MathUtil.randomRange(1,4));
         if ((iil1%2)==0)
         	p.dx = -p.dx;
         particles.add(p);
      }
      
   }

   
   private void spawnRowAtTop() {

      // Same fixed placement as spawnSideVolley, then six movers spread by randomNonZero(30) and
      // (10) rise with dy -5 to -7.
      if(variant == 0)
         posX = (GameCanvas.screenWidth/2) - 60;
      else
         posX = (GameCanvas.screenWidth/2) + 100;
      posY = 40;
		animUp = new AnimatedSprite(204, 7, 7);     
      scaleFactor = 12;

      for(int iil1 = 0; iil1 < 6;++iil1) {
      	Mover p = new Mover(posX + (MathUtil.randomNonZero(30)), posY + (MathUtil.randomNonZero(10)));

         p.hitTop  = MathUtil.randomRange(8,11);
         p.dy     = -(MathUtil.randomRange(5,7));

         particles.add(p);
      }
   }

   
   
   /**
    * Static and so shared by every instance; clears() drops it.
    */
   private static int[][] palette;
   /**
    * Holds the spark count from spawnSparks, 20 or 10.
    */
   private int    phase6 = 0;
   /**
    * Per-step table filled by setPatternTable or buildPatternShape.
    */
   private int[]  frameDeltas;
   /**
    * alignToTarget tolerates null and fireAtTarget checks it, but aimAtTarget2 and initFollowing
    * dereference it directly, so they require it set.
    */
   private Character    target;
   /**
    * Built by initFollowing with one entry per step of scaleFactor.
    */
   private int[]  offsets;

   
   private void  setPatternTable() {
   	   	
		animUp = new AnimatedSprite(210, 63,75,44,52);
      // Entries 0–1 and 17–19 stay 0, entries 2–4 and 15–16 are 1, and entries 5–14 are 2, summing
      // to 25; scaleFactor becomes the length, 20.
      frameDeltas = new int[20];
      
      frameDeltas[2] = 1;
      frameDeltas[3] = 1;
      frameDeltas[4] = 1;
      
      frameDeltas[5] = 2;
      frameDeltas[6] = 2;
      frameDeltas[7] = 2;
      frameDeltas[8] = 2;
      frameDeltas[9] = 2;
      frameDeltas[10] = 2;
      frameDeltas[11] = 2;
      frameDeltas[12] = 2;
      frameDeltas[13] = 2;
      frameDeltas[14] = 2;
   
      frameDeltas[15] = 1;
      frameDeltas[16] = 1;
      scaleFactor  = frameDeltas.length;
   }

   
   private void  alignToTarget() {

		animUp   = new AnimatedSprite(207, 14, 14);
		animDown = new AnimatedSprite( 78, 22, 28);

   	scaleFactor = 30;
      // With no target only the sprites and scaleFactor change. Otherwise variant 0 sits 6 right
      // of target and other variants 6 left; posY 200 with height 60 gives 184.
      if(target != null) {
         if(variant == 0)
            posX = target.posX + 6;
         else
            posX = target.posX - 6;

         posY = target.posY - (target.height/2) + 14;
      }
   }
   
      
   
   private void  spawnFlankRow() {
			   	
		animUp = new AnimatedSprite(204, 7, 7);
	   scaleFactor = 12;

      for(int iil1 = 0; iil1 < 4; ++iil1) {
      	Mover p = new Mover(posX + (MathUtil.randomNonZero(20)), posY + (MathUtil.randomNonZero(10)));

         p.hitTop  = MathUtil.randomRange(8,11);
         p.dy     = -(MathUtil.randomRange(5,7));
         particles.add(p);
      }
   }

   
   
   private void  aimAtTarget2() {
   	maxSpeed = 18;
   	
      fitSize(target.posX - posX, target.posY - posY, null);
		animUp   = new AnimatedSprite( 10, 40, 47);
      animDown = new AnimatedSprite(183, 20, 54);
   }

   
   private void  fireAtTarget() {
      // With no target this only sets armed. Otherwise the boss rises 25 and fitSizeTo builds one
      // Particle; its dy is measured from posY minus target.jumpHeight to the target's mid-height.
      if(target ==null ) 
          armed = true;
      else {
         posY -= 25;
       	maxSpeed = 16;
         animUp  = new AnimatedSprite(188, 9, 16);

        Particle pc = new Particle();
        pc  =  fitSizeTo(target.posX - posX, (target.posY - (target.height/2)) - (posY - target.jumpHeight),pc, posX, posY, target.posX, target.posY - (target.height/2));
         particles.add(pc);
      }
   }

   
   
   private void  playBurstEffect() {
   	scaleFactor = 8;
      // typeId 159 uses sprite 387 for animUp and every other type uses 24; animDown is the same
      // either way.
      if(typeId == 159) {
          animUp  = new AnimatedSprite(387, 24,240);
         animDown = new AnimatedSprite( 26, 40, 20);
      }
      else
      {
         animUp  = new AnimatedSprite( 24, 15,240);
         animDown = new AnimatedSprite( 26, 40, 20);
      }
 
      BattleScreen.spawnEffect((short) 59, 0, posX, posY, facing, lastTarget);
   }

   
   private void  spawnPairedMarkers() {

   	animUp = new AnimatedSprite(283, 22, 28);

   	// typeId 140 gets the three-argument animDown; other types pass an extra 5.
   	if(typeId==140) 
   		animDown = new AnimatedSprite(78, 22, 28);
   	else
   		animDown = new AnimatedSprite(78, 22, 28, 5);

         // The boss position is jittered first, so both markers scatter around the new position;
         // hitRight 0 and 1 tell them apart.
         posX += MathUtil.randomNonZero(5);
         posY += MathUtil.randomNonZero(5);

      	Mover p = new Mover(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
      	p.hitRight = 0;
         particles.add(p);

      	p = new Mover(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
      	p.hitRight = 1;
         particles.add(p);
      scaleFactor = MathUtil.randomRange(8, 20);
         
 
   }

   
   private void  spawnTrail() {
      // velX defaults to -10 and becomes +10 when facing is 2, so each effect's end point, ix +
      // velX*12, lies 120 along that direction.
      velX = -10;

      if(facing ==  2) 
      	velX = 10;

      if(variant == 1) 
    	  animUp = new AnimatedSprite(423, 32, 60);
      else
    	  animUp = new AnimatedSprite(322, 32, 60);
         
      speedLevel = 1;
      scaleFactor = 12;

      // Variant 0 places three movers at y offsets -15, 0 and +15. Each is shifted i*6 against
      // velX, so with facing 2 index 2 sits 12 behind posX.
      if(variant == 0) {
          for(int iil1 = 0; iil1<3; ++iil1) {
          	Mover p = new Mover(posX,posY - 15 + (iil1 * 15));
             if(facing == 2)
                p.x = p.x - iil1 * 6;
             else
                p.x = p.x + iil1 * 6;
             
             p.hitTop = 12;
             	particles.add(p);
   
             // The effect starts 10 toward velX from its mover and 17 above it.
             int ix = p.x;
             if(facing == 2) {
                ix = ix + 10;
             }
             else {
                ix = ix - 10;
             }
   
             BattleScreen.spawnEffect((short) 62, 0, ix, p.y - 17, ix + velX * 12, p.y - 17, facing, lastTarget);
          }
      }
      else if(variant == 1) {
           // Variant 1 uses four movers at -21, -7, +7 and +21; other variants add no particles.
           for(int iil1 = 0; iil1 < 4; ++iil1) {
         	Mover p = new Mover(posX, posY - 21 + iil1 * 14);
            if(facing == 2)
               p.x = p.x - iil1 * 6;
            else
               p.x = p.x + iil1 * 6;
            
            p.hitTop = 12;
            	particles.add(p);
  
            int ix = p.x;
            if(facing == 2) {
               ix = ix + 10;
            }
            else {
               ix = ix - 10;
            }
  
            BattleScreen.spawnEffect((short) 62, 0, ix, p.y - 17, ix + velX * 12, p.y - 17, facing, lastTarget);
         }
      }
      
   }

   
   
   
   private void  spawnSparks() {
			
   	animUp = new AnimatedSprite(307,4,5,6);
		int blkCnt = 20;
		// The count halves on low graphics. x is randomNonZero(15) and y is 10 - randomInt(40)
		// with no posX/posY added, and every spark has dy -4.
		if(MainCanvas.isLowGraphic()) 
			blkCnt = 10;
		phase6 = blkCnt;
      for(int iil1 = 0; iil1 < blkCnt;++iil1) {
      
      	Mover p = new Mover();

        p.x =   MathUtil.randomNonZero(15);
         p.y = 10-(MathUtil.randomInt(40)) ;
   	   	p.hitLeft = 1+(MathUtil.randomInt(3));
    	   	p.dy = -4;
         p.hitRight = MathUtil.randomInt(12);
         particles.add(p);
      }
   }

   
   
   private void  initBossState() {
      animUp = new AnimatedSprite(302,16);
         
		animDown = new AnimatedSprite(192, 25, 25);
   		animLeft = new AnimatedSprite(303, 49, 25);
      scaleFactor      = 40;
      // Position is scaled by 100, so velX 100–300 and velY -600 to -700 correspond to 1–3 and 6–7
      // on the unscaled grid.
      posX *= 100;
      posY *= 100;
      velX = MathUtil.randomSigned(100, 300);
      velY = -(MathUtil.randomRange(600, 700));
      maxSpeed = 50;
      // Keeps variant's last decimal digit, so 13 gives 3.
      turnRate = variant % 10;

   }

   
   
   private void  initBossStateAlt() {

      animUp  = new AnimatedSprite( 302, 16);
      // Same ×100 scaling as initBossState, but with a random scale of 10–16, velX 200–500 and
      // velY -400 to -600.
      scaleFactor      = MathUtil.randomRange(10,16);
      posX *= 100;
      posY *= 100;
      velX = MathUtil.randomSigned(200, 500);
      velY = -(MathUtil.randomRange(400, 600));
      maxSpeed = 50;
      turnRate = variant % 10;

   }

   
   private void  initFollowing() {

   	animUp  = new AnimatedSprite(302,16);
      scaleFactor      = 40;
      maxSpeed = 8;
      // Requires lastTarget and target to be non-null.
      posY = lastTarget.posY - (lastTarget.height/2) + 6;
      turnRate = variant % 10;
      lastTarget.menuItem25 = 33;

      // A target left of lastTarget gives facing 0 and a 10 step left, otherwise facing 2 and 10
      // right; lastTarget.showNames mirrors the choice.
      if(target.posX < lastTarget.posX) {
      	facing = 0;
      	lastTarget.showNames=0; 
         posX      -= 10;
      }
      else {
      	facing = 2;
      	lastTarget.showNames=2;
         posX      += 10;
      }

      fitSize(target.posX - posX, (target.posY - 10) - posY, null);
      // The clamp guarantees at least one element, so offsets[0] can be written.
      if(scaleFactor <= 0)
    	  scaleFactor=1;
      // offsets climb by 3 up to the midpoint, then fall by 3, never below 0
      offsets = new int[scaleFactor];
      offsets[0] = 3;
      // With scaleFactor 6, halfLength is 3 and offsets become {3, 6, 9, 12, 9, 6}.
      int halfLength = scaleFactor / 2;
      for(int iil1 = 1; iil1<offsets.length; ++iil1) {
         if(iil1 <= halfLength) {
            offsets[iil1] = offsets[iil1 - 1] + 3;
         } else {
            int iil2 = offsets[iil1 - 1] - 3;
            if(iil2<0)
               iil2 = 0;
            offsets[iil1] = iil2;
         }
      }
   }

   
   private void  buildPatternShape() {
	   	
		animUp = new AnimatedSprite(274, 22, 74, 3);
      speedLevel = 1;
   	scaleFactor = 7;

      // A single mover starts at the boss with dx -6 for facing 0 and 6 otherwise.
      Mover p = new Mover();
      p.x = posX;
      p.y = posY;
      if(facing == 0)
      	p.dx = -6;
      else
      	p.dx = 6;

      // Variants 1 and 2 use short tables and set scaleFactor to their lengths, 5 and 4. Variant 3
      // is {0,4,2,6,2,4,0} at speed 8, variant 4 is fixed at speed 4, and others are
      // {0,1,2,2,2,1,0}.
      if(variant == 1) {
         frameDeltas = new int[]{3,4,4,4,3};
         scaleFactor = frameDeltas.length;
      }
      else if(variant == 2) {
         frameDeltas = new int[]{3,4,4,3};
         scaleFactor = frameDeltas.length;
      }
      else if(variant == 3) {
         frameDeltas = new int[7];
              frameDeltas[1] = 4;
              frameDeltas[2] = 2;
              frameDeltas[3] = 6;
              frameDeltas[4] = 2;
              frameDeltas[5] = 4;
              if(facing == 0)
            	  p.dx = -8;
              else
            	  p.dx = 8;
      }
      else  if(variant == 4) {
         frameDeltas = new int[]{3,10,5,11,5,10, 3};
         if(facing == 0) p.dx = -4;
         else            p.dx = 4;
      }
      else {
         frameDeltas = new int[7];
            frameDeltas[1] = 1;
            frameDeltas[2] = 2;
            frameDeltas[3] = 2;
            frameDeltas[4] = 2;
            frameDeltas[5] = 1;
      }
      // hitTop takes the table length, 7 except for variants 1 and 2.
      p.hitTop  = frameDeltas.length;
      particles.add(p);
   }

   
   private void  spawnRadialRing() {
   	scaleFactor = 25;
      maxSpeed = 5;
      // There are 16 movers; the angle argument i*225/10 truncates to 0, 22, 45, 67, 90 and so on
      // up to 337.
      for(int iil1 = 0; iil1 < 16; ++iil1) {
      	Mover p = new Mover();
              // Start points are the boss position times 1000.
              p.x  = posX * 1000;
              p.y  = posY * 1000;
              // With maxSpeed 5, dx is the cosine term times 10 and dy the sine term times 5,
              // making the ring twice as wide as tall.
              p.dx = 2 * MathUtil.cos((iil1 * 225) / 10) * maxSpeed;
              p.dy = 1 * MathUtil.sin((iil1 * 225) / 10) * maxSpeed;
              p.tickCount = 0;
              particles.add(p);
      }
   }

   /**
    * Drops the static palette for all instances at once.
    */
   public static void clears() {
      palette     = null;
   }

}
