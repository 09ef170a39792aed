/*
 * Monster actor: the constructor places it at its spawn point, sizes its bounds by map id and
 * applies its definition when loaded. Each reset tick first finishes a locked entry walk, then
 * handles stun, pending moves, wandering or snapping home, and attacking, before updating timers,
 * animation, facing, aggro and sprite. handleEvent starts an attack and resetState steps or ends
 * its animation.
 */
package game15;

// Section: 怪物 (Monster)

public final class Monster2 extends Actor {

	// 建構子
	public Monster2(short index, int xx, int yy, ItemDef2 itemDef) {
		super(index, xx, yy);
		spawnTime = GameMain.lastTickMillis;
		type = 1;
		subType = 6;
		monsterId = itemDef.itemId;
		id = index;
		spawnX = xx;
		spawnY = yy;

		x = xx; // 座標
		y = yy;
		targetX = xx;
		targetY = yy;

		homeX = xx;
		homeY = yy;

		facing = 0;
		animFrame = 0;

		if (GameScreen2.mapId == 4) {
			setBounds(4, 3);
			viewWidth = 100;
		} else if (GameScreen2.mapId == 6) {
			setBounds(3, 3);
			viewWidth = 26;
		} else {
			setBounds(5, 5);
			viewWidth = 26;
		}

		senseRange = 60;
		idleDelay = MathUtil.randomRange(100, 150);
		aggression = 80;
		respawnDelay = 3000;
		followRange = 30;
		groupId = 0;
		if (itemDef.loaded)
			applyDefinition(itemDef);
		finishInit();

	}

	// == override ==

	// paint
	public final void paint(Painter painter) {
		// A monster whose definition was never applied draws only a placeholder image.
		if (!defined) {
			painter.drawImage(PanelRenderer.panelImage46, x, y, 33);
			return;
		}
		// State 4 draws the corpse at the stored corpse position instead of the live body.
		if (state == 4) {
			if (hidden)
				return;
			drawCorpse(painter, corpseX - 1, corpseY, paletteIndex);
			drawNameAt(painter, corpseX, corpseY - corpseLift);
		} else {
			if (hidden)
				return;
			drawShadow(painter, 0);
			drawBody(painter, paletteIndex);
			drawName(painter);
		}
	}

	public final void reset() {
		beginUpdate();
		// While locked by randomizeSpawn the monster only moves by dx/dy toward its entry target;
		// once step yields no movement, 5x5 bounds return and normal logic resumes in the same
		// call.
		if (this.isLocked) {
			step();
			x += dx;
			y += dy;
			if (dx == 0 && dy == 0) {
				setBounds(5, 5);
				this.isLocked = false;
			}
		} else if (stepSize > 5)
			setBounds(5, 5);

		if (this.isLocked)
			return;

		if (stunTicks > 0) {
			--stunTicks;
			dx = 0;
			dy = 0;
		} else if (state != 4) {
			if (this.pendingMove != null) {
				if (state != 2)
					step();

				if (pendingMove.finished)
					pendingMove = null;
				else if (MathUtil.abs(x - targetX) < stepSize && MathUtil.abs(y - targetY) < stepSize)
					pendingMove.complete();
			} else if (state != 2 && state != 3 && currentAttack == null) {
				if (Character2.isOnScreen(this)
						|| Character2.isNearScreen(targetX, targetY, viewWidth, viewHeight)
						|| GameScreen2.mapId == 6) {
					wander();
				} else {
					x = targetX;
					y = targetY;
					targetX = homeX;
					targetY = homeY;
					dx = 0;
					dy = 0;
					if (state != 4)
						state = 0;
				}
			} else if (currentAttack != null && state != 2)
				state = 2;

			if (state != 2 && state != 3)
				updateTerrain(GameMain.sessionManager.tileAt(x + dx, y + dy));
		}

		updateTimers();
		updateEffects();
		super.reset();

		this.updateAnimation();

		this.updateFacing();

		// Map 6 also skips aggro checks.
		if (GameScreen2.mapId != 6)
			this.checkAggro();

		this.updateSprite();

	}

	public final void handleEvent(Action2 action2, ObjectList list) {
		currentAttack = new Attack(action2, this, list);
		stopMoving();
		state = 2;
	}

	public final void resetState() {
		// Once animIndex passes the last attack frame the monster returns to state 0 on its first
		// idle frame.
		if (this.animIndex > this.attackFrames.length - 1) {
			this.state = 0;
			this.animIndex = 0;
			this.currentFrame = idleFrames[this.animIndex];
		} else
			this.currentFrame = attackFrames[this.animIndex];
	}

	public final void endAction() {
		if (this.pendingMove != null) {
			this.walkTo(this.pendingMove.destination, this.pendingMove.source);
			this.pendingMove.finished = true;
		}

	}

	/**
	 * Picks a target within ±48 of spawn whose tile is neither 1 nor -1, falling back to spawn on
	 * the 16th try, then starts just off the left or right screen edge, clamped to the map, for
	 * the locked walk in reset; a target not near the screen is taken directly.
	 */
	public final void randomizeSpawn() {
		isLocked = true;
		homeX = x;
		homeY = y;
		this.dx = this.dy = 0;
		this.setBounds(10, 10);

		int count = 0;
		boolean found = false;

		do {
			targetX = spawnX + MathUtil.randomNonZeroSigned(48);
			targetY = spawnY + MathUtil.randomNonZeroSigned(48);
			int tile;
			found = (tile = GameMain.sessionManager.tileAt(targetX, targetY)) != 1
					&& tile != -1;
			++count;
			if (count > 15) {
				found = true;
				targetX = spawnX;
				targetY = spawnY;
			}
		} while (!found);
		// 隨機左右出
		if (MathUtil.nextBelow(2) == 0)
			x = BaseScreen.sharedCache.offsetX - 30;
		else
			x = BaseScreen.sharedCache.offsetX + ScreenMetrics.screenWidth + 30;

		if (x < 0)
			x = 0;

		if (x > GameMain.sessionManager.mapWidth)
			x = GameMain.sessionManager.mapWidth;

		y = targetY;
		if (!Character2.isNearScreen(targetX, targetY, viewWidth, viewHeight)) {
			isLocked = false;
			setBounds(5, 5);
			x = targetX;
			y = targetY;
			return;
		}
	}

	public final void applyDefinition(ItemDef2 def) {

		stackable = def.stackable;
		name = def.name;
		if (rank > 0)
			name = new StringBuffer(String.valueOf(def.name)).append(GameStrings.tierSuffix).append(rank)
					.toString();
		baseAttack = def.cost;
		attackRange = def.members;
		bravery = def.type;
		attack = def.cost;
		defense = def.value;
		viewHeight = def.zoom;
		applyModel(def.modelA);
		applyModelOffset(def.modelB);
		applyModel(def.recolors);

		if (modelId == 778 || modelId == 781 || modelId == 784 || modelId == 788 || modelId == 791
				|| modelId == 794) {
			paletteIndex = 4;
		} else {
			paletteIndex = 0;

		}

		defined = true;
	}

}
