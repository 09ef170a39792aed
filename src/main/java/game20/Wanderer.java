/*
 * A Creature that wanders near its spawn point. The constructor puts position, target and home at
 * the spawn, tunes height and wander range by WorldMap.pathMode, and applies the item definition
 * if it has loaded. tick handles the disabled walk-in mode set by randomizePosition, then pauses,
 * targets and routes, then the base-class updates. drawAll shows a placeholder until onEvent sets
 * initialized.
 */
package game20;

public final class Wanderer extends Creature {
	
	
	
	
	public Wanderer(short typeId, int spawnX, int spawnY, ItemDefinition itemDef) {
		super(typeId, spawnX, spawnY);
		
		spawnTime = MainCanvas.lastTimeMillis;
	 
		animSpeed = 1;
		stepRate = 6;
		spawnId = itemDef.itemId;
		this.typeId = typeId;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		posX = spawnX;
		posY = spawnY;
		targetX = spawnX;
		targetY = spawnY;
		homeX = spawnX;
		homeY = spawnY;
		idleTimer = 0;
		pauseFlag = 0;
		// Path mode 4 gives height 4,3 and range 100, mode 6 gives 3,3 and range 26, and other
		// modes give 5,5 and range 26. wanderRangeY comes from the definition in onEvent.
		if (WorldMap.pathMode == 4) {
			setHeight(4, 3);
			wanderRangeX = 100;
		} else
		if (WorldMap.pathMode == 6) {
			setHeight(3, 3);
			wanderRangeX = 26;
		} else {
			setHeight(5, 5);
			wanderRangeX = 26;
		}
		idleDelay = 60;
		restChance = MathUtil.random2(100, 150);
		range = 80;
		actionTimeout = 3000;
		reachDistance = 30;
		busy = 0;
		// An unloaded definition leaves the stats unset, and onEvent can be called later to copy
		// them and mark the creature initialized.
		if (itemDef.loaded)
			onEvent(itemDef);
		finishInit();
	}

	public final void drawAll(Painter g){
		if (!initialized){
			g.drawRegion(Assets.placeholderSprite, posX, posY, 33);
			return;
		}
		// State 4 draws the body and self at frame offsets. Other states draw a marker, the body
		// and effects. hidden suppresses both.
		if (state == 4) {
			if (!hidden) {                  
				drawBody(g, frameX - 1, frameY, animFrame);
				 
				drawSelf(g, frameX, frameY - frameOffsetY);
			}
		} else
		if (!hidden){
			drawMarker(g, 0);
			drawWithOffset(g, animFrame);
			drawEffects(g);
		}
	}
	
	public final void tick() {
		updateFrameState();
		
		// The walk-in mode moves by velocity each tick until moveTowardTarget leaves it at zero,
		// then restores height 5,5 and clears disabled.
		if (disabled) {
			this.moveTowardTarget();
		this.posX += this.velX;
		this.posY += this.velY;
		
		if (this.velX == 0 && this.velY == 0) {
			this.setHeight(5, 5);
			this.disabled = false;
			
		}
		
	  } else {
	
	    if (this.speed > 5)
		   this.setHeight(5, 5);
	  }
	  // While the walk-in is still running, the method returns before the pause, target and
	  // base-class updates.
	  if (this.disabled)
		return;
		// A pause holds the creature still for pauseTicks ticks.
		if (pauseTicks > 0) {
			pauseTicks--;
			velX = 0;
			velY = 0;
		} else
		if (state != 4) {
			if (this.target != null){
				if (this.state != 2)
					this.moveTowardTarget();
				if (this.target.done) {
					this.target = null;
				} else
				if (MathUtil.abs(posX - targetX) < this.speed && MathUtil.abs(posY - targetY) < this.speed)
						this.target.step();
			} else
			if (this.state != 2 && this.state != 3 && this.pendingRoute == null){
				// Off screen with the target area out of view, and not in path mode 6, the
				// creature jumps to its target and then heads home at rest.
				if (!Viewport.isOnScreen(this) && !Viewport.isInsideView(this.targetX, this.targetY, this.wanderRangeX, this.wanderRangeY) && WorldMap.pathMode != 6){
					this.posX = this.targetX;
					this.posY = this.targetY;
					this.targetX = this.homeX;
					this.targetY = this.homeY;
					this.velX = 0;
					this.velY = 0;
					if (this.state != 4)
						this.state = 0;
				} else
				{
					this.snapToTarget();
				}
			} else
			if (this.pendingRoute != null && this.state != 2){
				 this.state = 2;
			}
			// Outside states 2 and 3, height follows the tile at the next position.
			if (this.state != 2 && this.state != 3)
				this.setHeight(MainCanvas.worldMap.getTileAt(this.posX + this.velX, this.posY + this.velY));
		}

		
		super.updateJumpEffect();

		super.updateTarget();
		super.tick();
		super.updateKnockback();

	 	super.applyDrift();

		if (WorldMap.pathMode != 6)
			updateFacing();
 		super.updateEffects();
	}
	
	public final void onRouteEnd(Action action, ObjectList list) {
		// The new route is stored as pendingRoute, and state 2 makes tick leave its targeting
		// alone.
		pendingRoute = new Controller(action, this, list);
		resetTargets();
		state = 2;
	}
	
	public final void finishAction(){
		// Past the end of routeB, the route restarts at routeA[0] in state 0, so routeA must not
		// be empty.
		if (this.routeIndex > this.routeB.length - 1) {
			this.state = 0;
			this.routeIndex = 0;
			this.currentStep = this.routeA[this.routeIndex];
		} else {
			this.currentStep = this.routeB[this.routeIndex];
		}
	}
	public final void completeAction(){
		if (target != null) {
			// The target's y is passed first and its x second.
			setPosition(target.y, target.x);
			target.done = true;
		}
	}
	public final void randomizePosition(){
		disabled = true;
		homeX = posX;
		homeY = posY;
		velX = 0;
		velY = 0;
		setHeight(10, 10);
		boolean walkable = false;
		 int i = 0;
		// Tries random offsets around the spawn, rejecting tiles 1 and -1. On the 16th try it
		// falls back to the spawn itself.
		do{
			targetX = spawnX + MathUtil.randomNonZero(48);
			targetY = spawnY + MathUtil.randomNonZero(48);
			int tile = MainCanvas.worldMap.getTileAt(targetX, targetY);
			walkable = tile != 1 && tile != -1;
			if (++i > 15) {
				targetX = spawnX;
				targetY = spawnY;
				walkable = true;
			}
		} 
		while (!walkable);

		// The creature starts 30 beyond the left or right view edge, clamped to the map, on the
		// target's row, then walks in.
		if (MathUtil.randomBelow(2) == 0)
		posX = Scene.sharedBuffer.originX - 30;
		else
			posX = Scene.sharedBuffer.originX + Screen.screenWidth + 30;
		if (posX < 0)
			posX = 0;
		if (posX > MainCanvas.worldMap.pixelWidth)
			posX = MainCanvas.worldMap.pixelWidth;
		posY = targetY;
		// When the target is not in view, no walk-in is needed, so it is placed there directly and
		// re-enabled.
		if (!Viewport.isInsideView(targetX, targetY, wanderRangeX, wanderRangeY)) {
	 
			disabled = false;
			setHeight(5, 5);
			posX = targetX;
			posY = targetY;
		}
	}

	public final void onEvent(ItemDefinition def) {
		category = def.category;
		itemName = def.name;
		// A positive rank appends the rank suffix and the number to the name.
		if (rank > 0)
			itemName = new StringBuffer(String.valueOf(def.name)).append(Strings.rankSuffix).append(rank).toString();
		expiryTime = def.expiryTime;
		typeFlag = def.typeFlag;
		quality = def.quality;
		expiry = def.expiryTime;
		stackLimit = def.stackLimit;
		wanderRangeY = def.weight;
	   	applyStatA(def.statBonusA);

		applyStatB(def.statBonusB);

		applyStatIndices(def.statIndices);

		// These six item ids start on animation frame 4, and every other id starts on frame 0.
		if (itemId != 778 && itemId != 781 && itemId != 784 &&
		       itemId != 788 && itemId != 791 && itemId != 794)
			animFrame = 0;
		else
			animFrame = 4;           
		initialized = true;
	}
}
