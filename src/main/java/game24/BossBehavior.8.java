/*
 * Spawns, configures and steps short-lived effect objects for a boss pattern: Particle2 and Mover
 * entries kept in one list, plus sprite sheets, page counts and motion fields from Steering chosen
 * by level or tickCount. Each init or spawn method sets up one variant, and updateBullets or
 * updateAttack then ages the list each page. A pattern ends through onStart once its pages are
 * used up and the list is empty. onStart sets currentPage to -1, which spawnRing reads to clear
 * old entries, while turns and wait (set by initSprites) and thresholdX and offsetY (set by
 * spawnRain) carry positions between methods.
 */
package game24;

/**
 * Boss attack and effect pattern: sets up sprites, spawns particles and movers,
 * and updates them each page.
 */
final public class BossBehavior extends Steering {
	/** Variant of the current pattern. */
	private byte level = 0;
	/** Particles and movers spawned by this pattern. */
	private ObjectList objects = new ObjectList();
	/** Character this pattern is placed on and moves toward. */
	private Character target7;
	/** Whether this pattern is still running. */
	private boolean active = true;

	/** Color table, one row per kind. */
	private static int[][] cache;
	/** Colors picked for the current ring. */
	private int[] palette;
	/** Row of the color table to use. */
	private int kind;

	/**
	 * Assumes every entry is a Particle2. Each call ages every particle by one tick and removes it
	 * once tickCount reaches its own scale.
	 */
	private void updateBullets(){
		for(int m=0;m<objects.size();m++){
			Particle2 n=(Particle2)objects.get(m);
			n.tickCount++;
			if(n.tickCount>=n.scale){
				objects.remove(n);
				// Pairs with the removal so the loop looks at this index again and does not skip
				// the entry that takes its place.
				m--;
			}
		}
		if(currentPage==2){
			Particle2 n=new Particle2();
			n.posX=originX;
			n.posY=originY;
			// A scale of 6 means the loop above removes this particle after six calls, provided
			// its tick count starts at zero.
			n.scale=6;
			n.renderer=new SpriteSheet(level+1,55,55);
			objects.add(n);
		}
		// Waits for both conditions, so particles spawned late still play out before the pattern
		// ends.
		if(currentPage>=pageCount&&objects.size()==0) onStart();
	}
	/**
	 * While active, this method spawns jittered particles, drifts the origin and then chases
	 * target7. Once inactive, it spawns nothing and waits for the list to drain before ending with
	 * a follow-up effect.
	 */
	private void updateAttack(){
		if(active){
			if(currentPage%2==0){
				for(int m=0;m<3;m++){
					Particle2 n=new Particle2(originX+MathUtil.randomNonZero(4),originY+MathUtil.randomNonZero(4));
					// Random start ticks make the three particles expire on different pages.
					n.tickCount=MathUtil.randomBelow(3);
					objects.add(n);
				}
			}
			// The step for page 5 is still applied here, before the next check zeroes both steps.
			if(currentPage<=5){
				originX+=stepX;
				originY+=stepY;
			}
			if(currentPage==5){
				stepX=0;
				stepY=0;
			}
			if(currentPage==10){
				pageCount=60;
				scaleDivisor=10000;
				direction=2;
				heading=0;
				// Side 0 turns the heading to 180, side 2 keeps 0, and any other side keeps the 0
				// set just above.
				switch(side){
					case 0:heading=180;break;
					case 2:heading=0;break;
				}
				// 4<<10 is 4096, power in units of 1/1024, and the >>10 after each multiplication
				// removes that same scale.
				power=(int)(4<<10);
				stepX=0;
				stepY=0;
				attempts=0;
				velX=(power*MathUtil.cos(heading))>>10;
				velY=(power*MathUtil.sin(heading))>>10;
			}
			if(currentPage>=10) moveToward(target7);
		}else if(objects.size()==0){
			// Reached only after onFinish cleared active and every particle has aged out.
			onStart();
			GameScene.createSizedEffect((short)91,0,originX,originY,side,lastTarget);
		}
		for(int m=0;m<objects.size();m++){
			Particle2 n=(Particle2)objects.get(m);
			// Runs whether or not the pattern is active, so the remaining particles keep falling
			// and expiring after the attack stops.
			n.posY+=2;
			n.tickCount++;
			if(n.tickCount>=6){
				objects.remove(n);
				m--;
			}
		}
	}
	/**
	 * For tickCount 22 this only clears active, so updateAttack drains its particles and then ends
	 * the pattern itself. Any other value ends the pattern at once.
	 */
	public final void onFinish() {
		if(tickCount==22){
			active=false;
			return;
		}
		onStart();
	}
	/** Marks the pattern as blocked and resets the page counter. */
	public final void onStart() {
		blocked=true;
		currentPage=-1;
	}




	/**
	 * The origin is placed above target7 at a height that depends on level. For example, with posY
	 * 100 and height 40, level 0 gives 80 and level 1 gives 52. Other levels leave the sheet,
	 * pageCount, direction and originY unchanged.
	 */
	private void initLevelMode(){
		originX=target7.posX;
		if(level==0){
			lineA=new SpriteSheet(55,32,30);
			pageCount=6;
			direction=1;
			originY=target7.posY-target7.height/2;
		}else if(level==1){
			lineA=new SpriteSheet(56,28,15);
			pageCount=8;
			direction=2;
			originY=target7.posY-(target7.height)-8;
		}
	}
	private void initSprites(){
		lineC=new SpriteSheet(50,48,48,32,32);
		direction=2;
		lineA=new SpriteSheet(0,14,14);
		lineB=new SpriteSheet(52,5,5);
		// Saves the current origin as the center that spawnRing builds its movers around.
		turns=originX;
		wait=originY;
	}
	/**
	 * Levels other than 0 and 1 keep their earlier sheets but still get new steps and 30 pages.
	 */
	private void initVelocity(){
		switch(level){
			case 0:
				lineA=new SpriteSheet(51,9,9);
				lineB=new SpriteSheet(52,5,5);
				break;
			case 1:
				lineA=new SpriteSheet(53,9,9);
				lineB=new SpriteSheet(54,5,5);
				break;
		}
		stepX=MathUtil.randomRange(2,7);
		// Side 0 mirrors the horizontal drift.
		if(side==0) stepX=-stepX;
		stepY=-MathUtil.randomRange(6,10);
		pageCount=30;
	}
	private void spawnRandomShots(){
		// On game over the pattern ends without spawning anything.
		if(Game.isGameOver()){
			onStart();
			return;
		}
		direction=2;
		// lineA must be replaced before the loop because its frameCount bounds each particle's
		// alpha.
		lineA=new SpriteSheet(48,12,11);
		lineB=new SpriteSheet(30,38,38);
		pageCount=MathUtil.randomRange(12,16);
		int count=MathUtil.randomRange(3,7);
		for(int m=0;m<count;m++){
			Particle2 n=new Particle2();
			n.posX=originX+MathUtil.randomNonZero(5);
			n.posY=originY+MathUtil.randomNonZero(7);
			n.alpha=MathUtil.randomBelow(lineA.frameCount);
			n.drift=MathUtil.randomBelow(2);
			n.velocityY=-MathUtil.randomRange(6,9);
			n.velocityX=MathUtil.randomRange(1,4);
			// Even-indexed particles flip direction, so the spread covers both sides.
			if(m%2==0) n.velocityX=-n.velocityX;
			objects.add(n);
		}
	}
	/**
	 * Level 1 adds 50 to the lower bounds and 100 to the upper ones, so stepX comes from
	 * randomRangeSigned(200,500) and stepY is the negation of randomRange(750,1100).
	 */
	private void randomizeSpeed(){
		int add=0;
		if(level==1) add=50;
		stepX=MathUtil.randomRangeSigned(150+add,400+(add<<1));
		stepY=-MathUtil.randomRange(700+add,1000+(add<<1));
	}
	/**
	 * Builds 2*count movers around (turns, wait). Each slice of 180/count degrees yields one mover
	 * and a twin about 180 degrees away. For example, with count 4 the slices are 5..40, 50..85,
	 * 95..130 and 140..175. A count of 0 spawns nothing.
	 */
	private void spawnRing(int baseSpeed,int minRadius,int maxRadius,int speedVariance,int count){
		// Old entries are cleared only on a fresh start, after onStart has set the page to -1.
		if(currentPage==-1) objects.clear();
		palette=new int[count];
		// Keeps randomRange from getting an empty span.
		if(maxRadius<=minRadius) maxRadius=minRadius+1;
		for(int m=0;m<count;m++){
			// Needs cache[kind] to hold at least three entries. Column 2 is picked both on the
			// fallback and by chance, so it is favored.
			if(MathUtil.randomBelow(2)==0) palette[m]=cache[kind][MathUtil.randomBelow(3)];
			else palette[m]=cache[kind][2];
		}
		for(int m=0;m<count;m++){
			Mover n=new Mover();
			int angleStart=5+(180/count)*m;int angleEnd=(180/count)+(180/count)*m-5;
			// When count is above 18 the slice is too narrow. For example, with count 20 the slice
			// is 9, so m=0 gives start 5 and end 4, and the end is forced to 6.
			if(angleEnd<=angleStart) angleEnd=angleStart+1;
			int radius=MathUtil.randomRange(minRadius,maxRadius);
			int speed=MathUtil.randomRange(baseSpeed,baseSpeed+3);
			int angle=MathUtil.randomRange(angleStart,angleEnd);
			int length=MathUtil.randomRange(13,23);
			// A count of 8 uses much longer segments.
			if(count==8) length=MathUtil.randomRange(50,70);
			boolean flag=MathUtil.randomBelow(4)==0;
			int heading=MathUtil.normalizeAngle(angle%360);
			// Both points are offsets from the center along sin for x and cos for y: the first
			// sits radius+length out and the second length out. The velocity uses the same
			// direction scaled by speed.
			n.setBounds(
				turns-MathUtil.sin(heading)*(radius+length),wait-MathUtil.cos(heading)*(radius+length),
				turns-MathUtil.sin(heading)*length,wait-MathUtil.cos(heading)*length,
				MathUtil.sin(heading)*speed,MathUtil.cos(heading)*speed,
				flag);
			// With a variance of 0 or 1, ticks keeps its default.
			if(speedVariance>1) n.ticks=MathUtil.randomBelow(speedVariance);
			objects.add(n);
			// mirrored mover on the opposite side
			n=new Mover();
			// The twin is set opposite, plus a random signed 2..5 degree offset, and is normalized
			// after the modulo.
			int heading2=MathUtil.normalizeAngle((heading+(180+MathUtil.randomRangeSigned(2,5)))%360);
			n.setBounds(
				turns-MathUtil.sin(heading2)*(radius+length),wait-MathUtil.cos(heading2)*(radius+length),
				turns-MathUtil.sin(heading2)*length,wait-MathUtil.cos(heading2)*length,
				MathUtil.sin(heading2)*speed,MathUtil.cos(heading2)*speed,
				flag);
			if(speedVariance>1) n.ticks=MathUtil.randomBelow(speedVariance);
			objects.add(n);
		}
	}
	/**
	 * The old origin is saved into thresholdX and offsetY before the origin moves onto target7,
	 * and aimAtTarget later aims from the new origin back to that saved point.
	 */
	private void spawnRain(int count){
		lineA=new SpriteSheet(179,54,25);
		for(int m=0;m<count;m++){
			Particle2 n=new Particle2();
			n.posY=-MathUtil.randomBelow(30);
			n.velocityY=MathUtil.randomRangeSigned(3,8);
			n.alpha=3+MathUtil.randomBelow(3);
			objects.add(n);
		}
		thresholdX=originX;
		offsetY=originY;
		originX=target7.posX;
		originY=target7.posY;
	}
	private void spawnWave(){
		pageCount=MathUtil.randomRange(24,40);
		lineA=new SpriteSheet(139,10,10);
		int count=MathUtil.randomRange(4,8);
		pageCount=MathUtil.randomRange(34,60);
		if(tickCount==107){
			lineA=new SpriteSheet(162,10,20);
			count=MathUtil.randomRange(3,5);
			pageCount=MathUtil.randomRange(10,16);
		}else if(tickCount==110){
			lineA=new SpriteSheet(227,10,10,4);
			lineB=new SpriteSheet(226,13,11,3);
			pageCount=MathUtil.randomRange(34,60);
		}else if(tickCount==115){
			count=MathUtil.randomRange(10,14);
			lineA=new SpriteSheet(262,20,15);
			lineB=new SpriteSheet(261,61,33);
			pageCount=MathUtil.randomRange(104,130);
		}
		// scale is set to pageCount, the limit updateBullets compares each particle's count
		// against, with a separate limit for tickCount 115.
		for(int m=0;m<count;m++){
			Particle2 n=new Particle2();
			n.posX=originX+MathUtil.randomNonZero(5);
			n.posY=originY+MathUtil.randomNonZero(7);
			n.alpha=MathUtil.randomBelow(lineA.frameCount);
			n.pauseTicks=MathUtil.randomRange(12,16);
			n.drift=MathUtil.randomBelow(2);
			// A signed random value is shifted by -6. For example, 3 gives -3 and -4 gives -10.
			n.velocityY=MathUtil.randomRangeSigned(2,5)-6;
			n.velocityX=MathUtil.randomBelow(5);
			n.scale=pageCount;
			if(tickCount==110){
				n.alpha=MathUtil.randomBelow(4);
				n.scale=pageCount;
			}else if(tickCount==115){
				n.posY-=15;
				if(m==0) n.alpha=3;
				else n.alpha=MathUtil.randomBelow(3);
				n.pauseTicks=MathUtil.randomRange(8,12);
				// The lifetime always outlasts the pause by 70..100 ticks.
				n.scale=n.pauseTicks+MathUtil.randomRange(70,100);
				n.velocityX=1+MathUtil.randomBelow(5);
				offsetAngle=-1;
			}else if(tickCount==107){
				n.drift=MathUtil.randomBelow(2);
				n.velocityY=MathUtil.randomRangeSigned(2,5);
				n.velocityX=MathUtil.randomRange(2,5);
			}
			if(m%2==0) n.velocityX=-n.velocityX;
			objects.add(n);
		}
	}
	private void spawnSpray(){
		pageCount=MathUtil.randomRange(10,14);
		int count=MathUtil.randomRange(5,9);
		// Level 1 spawns fewer particles for fewer pages. Level 2 and the remaining levels only
		// change sheets.
		if(level==1){
			count=MathUtil.randomRange(3,7);
			pageCount=MathUtil.randomRange(6,10);
			lineB=new SpriteSheet(79,25,25);
			lineA=new SpriteSheet(142,10,10);
		}else if(level==2){
			lineB=new SpriteSheet(87,35,35,28,28);
			lineA=new SpriteSheet(214,8,8);
		}else{
			lineB=new SpriteSheet(141,50,54,36,39);
			lineA=new SpriteSheet(142,10,10);
		}
		for(int m=0;m<count;m++){
			Particle2 n=new Particle2();
			n.posX=originX+MathUtil.randomNonZero(20);
			n.posY=originY+MathUtil.randomNonZero(20);
			n.alpha=MathUtil.randomBelow(lineA.frameCount);
			n.drift=MathUtil.randomBelow(2);
			n.velocityY=MathUtil.randomRangeSigned(1,4);
			n.velocityX=MathUtil.randomRange(1,4);
			if(m%2==0) n.velocityX=-n.velocityX;
			objects.add(n);
		}
	}
	private void initByMode(){
		lineA=new SpriteSheet(27,24,32);
		pageCount=10;
		// On game over, levels 4 and up fall back to level 0 before the branches below run.
		if(Game.isGameOver()&&level>=4){
			level=0;
		}

		if(level==1||level==11||level==12){
			lineA=new SpriteSheet(99,32,32);
			lineB=new SpriteSheet(138,62,64,47,48);
			pageCount=14;
		}else if(level==2){
			lineA=new SpriteSheet(225,24,32);
		}else if(level==3){
			lineA=new SpriteSheet(85,34,34,28,28);
		}else if(level>=4&&level<=7){
			// Levels 4..7 map to frames 0..3.
			frame=level-4;
			lineA=new SpriteSheet(273,24,24,4);
		}else if(level==8){
			lineA=new SpriteSheet(273,24,24,4);
		}else if(level==9){
			frame=2;
			lineA=new SpriteSheet(273,24,24,4);
		}else if(level==10){
			lineA=new SpriteSheet(99,32,32);
		}else if(level==13){
			lineA=new SpriteSheet(104,3);
		}
		for(int m=0;m<3;m++){
			Particle2 n=new Particle2(originX+MathUtil.randomNonZero(15),originY+MathUtil.randomNonZero(15));
			objects.add(n);
		}
	}
	private void spawnBurst(){
		lineA=new SpriteSheet(113,25,25);
		lineB=new SpriteSheet(52,5,5);
		pageCount=16;
		direction=2;
		for(int m=0;m<10;m++){
			Particle2 n=new Particle2(originX+MathUtil.randomNonZero(3),originY+MathUtil.randomNonZero(3));
			n.velocityX=MathUtil.randomNonZero(5);
			n.velocityY=-5+MathUtil.randomNonZero(5);
			n.tickCount=MathUtil.randomBelow(4);
			objects.add(n);
		}
	}
	private void aimAtTarget(){
		lineA=new SpriteSheet(112,20,14);
		scaleDivisor=12;
		int dx=thresholdX-originX;
		int dy=offsetY-originY;
		// dx and dy point from the current origin to the point spawnRain saved.
		computeViewport(dx, dy, null);
		frame=delayFor(MathUtil.atan2(dx,dy));
	}
	private void spawnFlock(){
		if(level==1){
			lineA=new SpriteSheet(107,50,54,38,41);
		}else{
			lineA=new SpriteSheet(108,38,38,32,32);
		}
		lineB=new SpriteSheet(110,5,5);
		lineC=new SpriteSheet(109,9,9);
		pageCount=30;
		direction=2;
		for(int m=0;m<30;m++){
			Particle2 n=new Particle2(originX+MathUtil.randomNonZero(3),originY+MathUtil.randomNonZero(3));
			n.velocityX=MathUtil.randomNonZero(5);
			n.velocityY=-5+MathUtil.randomNonZero(5);
			n.tickCount=MathUtil.randomBelow(4);
			// frame is read here but never set, so the value left by earlier setup decides the
			// alpha range: with frame 1 it is below lineB's frame count, otherwise below 2+level.
			if(frame==1) n.alpha=MathUtil.randomBelow(lineB.frameCount);
			else n.alpha=MathUtil.randomBelow(2+level);
			objects.add(n);
		}
	}
	private void spawnVariant(){
		// Level 1 forces frame 1, level 2 forces frame 0, and any other level picks 0 or 1 at
		// random.
		if(level==1) frame=1;
		else if(level==2) frame=0;
		else frame=MathUtil.randomBelow(2);
		if(frame==0){
			lineA=new SpriteSheet(108,38,38,32,32);
			lineB=new SpriteSheet(110,5,5);
			lineC=new SpriteSheet(109,9,9);
		}else{
			lineA=new SpriteSheet(113,25,25);
			lineB=new SpriteSheet(221,5,5,4);
			lineC=new SpriteSheet(220,9,9,4);
		}
		pageCount=30;
		direction=2;
		for(int m=0;m<30;m++){
			Particle2 n=new Particle2(originX+MathUtil.randomNonZero(3),originY+MathUtil.randomNonZero(3));
			n.velocityX=MathUtil.randomNonZero(6);
			n.velocityY=-7+MathUtil.randomNonZero(5);
			n.tickCount=MathUtil.randomBelow(4);
			// Only frame 1 gives particles a random pause below 9.
			if(frame==1) n.pauseTicks=MathUtil.randomBelow(9);
			n.alpha=MathUtil.randomBelow(3);
			objects.add(n);
		}
	}
	private void spawnKind(){
		// Any nonzero level is used as the frame directly, so levels above 2 fall to the last
		// branch.
		if(level!=0) frame=level;
		else frame=MathUtil.randomBelow(3);
		if(frame==1){
			lineA=new SpriteSheet(19,5);
			lineB=new SpriteSheet(110,5,5);
			lineC=new SpriteSheet(109,9,9);
		}else if(frame==2){
			lineA=new SpriteSheet(50,3);
			lineB=new SpriteSheet(109,9,9);
			lineC=new SpriteSheet(220,9,9,4);
		}else{
			lineA=new SpriteSheet(113,25,25);
			lineB=new SpriteSheet(221,5,5,4);
			lineC=new SpriteSheet(51,9,9);
		}
		pageCount=30;
		direction=2;
		for(int m=0;m<30;m++){
			Particle2 n=new Particle2(originX+MathUtil.randomNonZero(3),originY+MathUtil.randomNonZero(3));
			n.velocityX=MathUtil.randomNonZero(6);
			n.velocityY=-7+MathUtil.randomNonZero(5);
			n.tickCount=MathUtil.randomBelow(4);
			if(frame==1) n.pauseTicks=MathUtil.randomBelow(9);
			n.alpha=MathUtil.randomBelow(3);
			objects.add(n);
		}
	}
}
