/*
 * Runs one tick of a timed visual sequence whose kind is picked by the inherited tickCount. Each
 * call bumps currentPage, then the matching case moves the origin point, ages, moves or spawns
 * entries in the objects list, and emits effects through GameScene or LoginService. Each case
 * calls onStart once its own end condition holds. Most kinds end when currentPage reaches
 * pageCount; others wait until their particle list drains, a wall-clock delay passes, or a
 * character changes state. The objects list, anchor and timing fields carry over between calls, so
 * each call counts as exactly one page of the sequence.
 */
package game24;

// 매 틱 연출 상태 갱신: 유형(tickCount)별 이동, 파티클, 이펙트 처리
public final class BossBehavior extends Steering {
	/**
	 * Variant selector read by many kinds: it turns on the trail in kind 6, picks the drift axes
	 * in kinds 73 and 74, sets the ring size in kind 113 and chooses the closing effect in kinds
	 * 39 and 127.
	 */
	private byte level = 0;
	/**
	 * Per-sequence particle list. Depending on the kind its entries are cast to Particle2 or to
	 * Particle, so a kind must only find entries of the type it casts to.
	 */
	private ObjectList objects = new ObjectList();
	/**
	 * Subtracted from the page thresholds in kind 161, so a higher value ends the wobble and fires
	 * the burst earlier.
	 */
	private int difficulty = 0;
	/**
	 * Added to the burst page in kind 161, which fires at page 20 + extraCount - difficulty.
	 */
	private int extraCount;
	/**
	 * Character that the sequence follows or moves. Many kinds check it for null and stop
	 * following it while its state is 4.
	 */
	private Character anchor;
	/**
	 * Kind 88 indexes it by currentPage to decide when falling starts; kind 119 uses its length as
	 * the lifetime of each spawned particle.
	 */
	private int[] pattern;
	/**
	 * Timestamp compared with Game.nowMillis in kinds 96, 130, 131, 150, 152 and 156.
	 */
	private long startTime;
	/**
	 * Duration for the startTime checks; its unit depends on the kind. It is in milliseconds in 96
	 * and in seconds in 130, 131, 150 and 152 (elapsed divided by 1000). It is in tenths of a
	 * second in 156 (elapsed divided by 100).
	 */
	private int delay;
	/**
	 * Per-page values that kind 166 copies into pauseTicks.
	 */
	private int[] frames;
	/**
	 * Page counter for kind 166, reset to 0 when that sequence ends.
	 */
	private int count;

	public final void advance() {
		// Incremented before the switch, so the first tick of a sequence sees page 1 and a check
		// such as currentPage == 5 fires on the fifth call.
		currentPage++;
		switch(tickCount) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 8:
		case 9:
		case 10:
		case 12:
		case 19:
		case 20:
		case 26:
		case 34:
		case 42:
		case 45:
		case 46:
		case 52:
		case 53:
		case 57:
		case 58:
		case 61:
		case 63:
		case 64:
		case 65:
		case 66:
		case 68:
		case 71:
		case 77:
		case 80:
		case 81:
		case 82:
		case 86:
		case 89:
		case 90:
		case 91:
		case 92:
		case 100:
		case 109:
		case 118:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 133:
		case 134:
		case 136:
		case 139:
		case 141:
		case 148:
		case 149:
		case 151:
		case 159:
		case 170:
		case 171:
		case 178:
			// Straight-line motion shared by many kinds: the origin moves by stepX and stepY each
			// tick.
			this.originX += this.stepX;
			this.originY += this.stepY;
			// Clamping applies only when thresholdX and offsetY are both nonzero. Once past
			// thresholdX the origin is pinned there and slid by 5 per tick until originY reaches
			// offsetY + 20. Example: offsetY 100 and originY 93 give 98, 103 … 118, 123, then it
			// stops, so it can overshoot by up to 4.
			if (this.originX > this.thresholdX && this.thresholdX != 0 && this.offsetY != 0) {
				this.originX = this.thresholdX;
				if (this.originY < this.offsetY + 20) {
					this.originY += 5;
				}
			}
			// Ends on the first page that reaches pageCount.
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 6:
			// Only level 3 leaves a trail. Each trail entry ages by one per tick and is removed
			// once it reaches lineC.limit.
			if (this.level == 3) {
				for (int index = 0; index < this.objects.size(); ++index) {
					Particle2 sprite = (Particle2)this.objects.get(index);
					Particle2 spriteRef = sprite;
					sprite.tickCount += 1;
					if (spriteRef.tickCount >= lineC.limit) {
						this.objects.removeAt(index);
						--index;
					}
				}

				// A new trail point is dropped at the current origin every third page while the
				// flight lasts and the game is not paused.
				if (this.currentPage < this.pageCount && this.currentPage % 3 == 0 && !Game.paused) {
					Particle2 sprite = new Particle2(this.originX, this.originY);
					this.objects.add(sprite);
				}
			}

			// Ballistic flight: stepY grows by scaleDivisor each tick, so the path bends. Example:
			// stepY -10 with scaleDivisor 2 gives vertical steps of -10, -8, -6 … and turns after
			// five ticks.
			this.originX += this.stepX;
			this.originY += this.stepY;
			this.stepY += this.scaleDivisor;
			// For level 3 the sequence keeps running past pageCount until the trail has emptied.
			if (this.currentPage >= this.pageCount && (this.level != 3 || this.objects.size() == 0)) {
				if (this.tickCount == 128) {
					GameScene.addEffectSimple((short)92, 0, this.originX / 100, this.originY / 100, this.side, this.lastTarget);
				}

				this.onStart();
			}
			break;
		case 7:
			// Each Particle advances itself. When its frame reaches startY it is removed and an
			// effect is shown at its endX/endY; index then steps back so the next entry is not
			// skipped.
			for (int index = 0; index < this.objects.size(); ++index) {
				Particle particle;
				(particle = (Particle)this.objects.get(index)).advance();
				if (particle.startY <= particle.frame) {
					this.objects.remove(particle);
					LoginService.showEffect((short)1, 0, particle.endX, particle.endY, this.side, this.lastTarget);
					--index;
				}
			}

			// Four launches, on pages 10, 13, 16 and 19. The aim point is 140 units to one side of
			// the origin (-140 when target.direction is 0). The Particle returned by
			// computeViewport gets its life from delayFor applied to the atan2 angle of that
			// offset.
			if (this.currentPage == 10 || this.currentPage == 13 || this.currentPage == 16 || this.currentPage == 19) {
				this.thresholdX = this.originX + (this.target.direction == 0 ? -140 : 140);
				this.offsetY = this.originY;
				this.updateDirection();
				int dx = this.thresholdX - this.originX;
				int dy = this.offsetY - this.originY;
				int angle = MathUtil.atan2(dx, dy);
				Particle particle;
				(particle = this.computeViewport(dx, dy, new Particle())).life = this.delayFor(angle);
				this.objects.add(particle);
				LoginService.showEffect((short)3, 0, this.originX, this.originY, this.side, this.lastTarget);
			}

			// Ends only after pageCount, and only once every launched particle has landed.
			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 11:
			this.updateBullets();
			break;
		case 13:
			this.updateFinalPhase();
			break;
		case 14:
		case 18:
			// Vertical-only motion by stepY.
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 15:
			int offset;
			// Three effects on pages 5, 10 and 15, mirrored by side: side 0 uses the negative
			// horizontal offset. Page 5 measures from lastTarget.posY, the other two from
			// target.posY. The page 10 effect sits 30 out instead of 20 and omits the extra -10 in
			// its height.
			if (this.currentPage == 5) {
				offset = 20;
				if (this.side == 0) {
					offset = -20;
				}

				LoginService.showEffect((short)16, 1, this.originX + offset, this.target.posY - this.target.height / 2 - 10 + 5, this.side, this.lastTarget);
			}

			if (this.currentPage == 10) {
				offset = 30;
				if (this.side == 0) {
					offset = -30;
				}

				LoginService.showEffect((short)16, 2, this.originX + offset, this.target.posY - this.target.height / 2 + 5, this.side, this.lastTarget);
			}

			if (this.currentPage == 15) {
				offset = 20;
				if (this.side == 0) {
					offset = -20;
				}

				LoginService.showEffect((short)16, 1, this.originX + offset, this.target.posY - this.target.height / 2 - 10 + 5, this.side, this.lastTarget);
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 16:
		case 72:
			// Horizontal-only motion by stepX.
			this.originX += this.stepX;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 17:
			// Holds for six extra pages past pageCount before ending.
			if (this.currentPage >= this.pageCount + 6) {
				this.onStart();
			}
			break;
		case 21:
		case 105:
			this.ageObjects();
			break;
		case 22:
			this.updateAttack();
			break;
		case 23:
			this.updateSpawnBurst();
			break;
		case 24:
			this.followTarget();
			break;
		case 25:
			this.spawnDrops();
			break;
		case 27:
			this.updateDualPhase();
			break;
		case 28:
			// Moves by stepY and emits a spark on pages 3, 9 and 15 (page % 6 == 3 and below 16),
			// scattered horizontally by randomNonZero(20).
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}

			if (this.currentPage % 6 == 3 && this.currentPage < 16) {
				GameScene.addEffectSimple((short)50, 0, this.originX + MathUtil.randomNonZero(20), this.originY, this.side, this.lastTarget);
			}

			// With an anchor whose state is not 4, the origin is re-pinned to the anchor's
			// mid-height after the move, so the anchor's position overrides stepY.
			if (this.anchor != null && this.anchor.state != 4) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height / 2;
			}
			break;
		case 29:
			this.updateStartPhase();
			break;
		case 30:
		case 144:
		case 145:
			this.restartLevelA();
			break;
		case 31:
			this.originY += this.stepY;
			Particle2 sprite;
			// Page 6 adds one marker particle with width 1 that lives 10 ticks. The loop below
			// recognizes it by width 1 and makes it copy stepY.
			if (this.currentPage == 6) {
				(sprite = new Particle2(this.originX, this.originY)).velocityY = 0;
				sprite.width = 1;
				sprite.alpha = 0;
				sprite.scale = 10;
				this.objects.add(sprite);
			}

			// From page 8 the column moves at -25 per tick, and the marker moves with it.
			if (this.currentPage == 8) {
				this.stepY = -25;
			}

			// scale holds each particle's lifetime: entries are removed when tickCount reaches it,
			// and index steps back after each removal so no entry is skipped.
			for (int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.width == 1) {
					sprite.velocityY = this.stepY;
				}

				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			// Pages 2, 5 and 8 each add four ordinary particles (width 0) scattered around the
			// origin. Each starts with velocityY of -2 minus randomBelow(4) and lives
			// randomRange(12, 20) ticks.
			if (this.currentPage < 10 && this.currentPage % 3 == 2) {
				for (int index = 0; index < 4; ++index) {
					(sprite = new Particle2(this.originX + MathUtil.randomNonZero(20), this.originY - MathUtil.randomBelow(30) + 10)).velocityY = -2 - MathUtil.randomBelow(4);
					sprite.width = 0;
					sprite.alpha = MathUtil.randomBelow(lineB.variants);
					sprite.scale = MathUtil.randomRange(12, 20);
					this.objects.add(sprite);
				}
			}

			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 32:
			// From page 6 the origin follows the anchor, and page 5 zeroes stepY, so the earlier
			// drift stops just before following begins.
			if (this.anchor != null && this.currentPage > 5) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY;
			}

			// Spawns four particles on pages 1 and 2 and on every page with remainder 2 mod 3
			// until pageCount. They start about 72 units higher on screen than the origin (smaller
			// y) with positive velocityY, the mirror of kind 31.
			if (this.currentPage < this.pageCount && (this.currentPage % 3 == 2 || this.currentPage < 3)) {
				for (int index = 0; index < 4; ++index) {
					(sprite = new Particle2(this.originX + MathUtil.randomNonZero(20), this.originY + MathUtil.randomBelow(30) - 72)).velocityY = 2 + MathUtil.randomBelow(4);
					sprite.width = 0;
					sprite.alpha = MathUtil.randomBelow(lineB.variants);
					sprite.scale = MathUtil.randomRange(12, 20);
					this.objects.add(sprite);
				}
			}

			if (this.currentPage == 5) {
				this.stepY = 0;
			}

			this.originY += this.stepY;

			for (int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.width == 1) {
					sprite.velocityY = this.stepY;
				}

				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 33:
			// Every fifth page an effect is placed 28 units to one side of lastTarget (-28 when
			// side is 0). Its y is posY minus bubbleOffset, minus twice a third of height (height
			// / 3 << 1), plus 10. Example: posY 200, height 30, bubbleOffset 0 gives 200 - 20 + 10
			// = 190.
			if (this.currentPage % 5 == 0) {
				offset = 28;
				if (this.side == 0) {
					offset = -28;
				}

				LoginService.showEffect((short)25, 2, this.lastTarget.posX + offset, this.lastTarget.posY - this.lastTarget.bubbleOffset - (this.lastTarget.height / 3 << 1) + 10, this.side, this.lastTarget);
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 35:
			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 36:
			// Moves while currentPage <= pageCount and ends one page later, so the step on page
			// pageCount is still applied.
			if (this.currentPage <= this.pageCount) {
				this.originX += this.stepX;
				this.originY += this.stepY;
			}

			if (this.currentPage > this.pageCount) {
				this.onStart();
			}
			break;
		case 37:
			this.updatePhaseOne();
			break;
		case 38:
		case 138:
			this.spawnPellets();
			break;
		case 39:
			// Rides 20 units above the anchor's head.
			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height - 20;
			}

			// Ends one page after pageCount, then places the closing effect. With an anchor it is
			// typed with the anchor's speciesId and kind and followed by a second effect at the
			// anchor's mid-height. Without an anchor it goes at the origin. Level 3 uses effect
			// 175, other levels use effect 40 with level as subtype.
			if (this.currentPage > this.pageCount) {
				this.onStart();
				if (this.anchor != null) {
					if (this.level != 3) {
						GameScene.addEffectTyped((short)40, this.level, this.anchor.posX, this.anchor.posY - this.anchor.height - 20, this.anchor.speciesId, this.anchor.kind, this.level, this.lastTarget);
					} else {
						GameScene.addEffectTyped((short)175, 0, this.anchor.posX, this.anchor.posY - this.anchor.height - 20, this.anchor.speciesId, this.anchor.kind, this.level, this.lastTarget);
					}

					GameScene.addEffectSimple((short)108, 8, this.anchor.posX, this.anchor.posY - this.anchor.height / 2, (byte)0, this.lastTarget);
				} else if (this.level != 3) {
					GameScene.addEffectSimple((short)40, this.level, this.originX, this.originY, this.side, this.lastTarget);
				} else {
					GameScene.addEffectSimple((short)175, 0, this.originX, this.originY, this.side, this.lastTarget);
				}
			}
			break;
		case 40:
			int tile;
			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height - 20;
				if (this.currentPage == 4) {
					GameScene.addEffectSimple((short)38, 0, this.anchor.posX, this.anchor.posY - this.anchor.height / 2, this.side, this.lastTarget);
				}
			}

			// On page 4 the tile 85 units below the origin is probed. Only when tileAt returns 0
			// or 2 and the game is not paused are three effects placed in a row at originY + 75,
			// 10 units apart.
			if (this.currentPage == 4 && !Game.paused && (0 == (tile = Game.tileMap.tileAt(this.originX, this.originY + 85)) || 2 == tile)) {
				GameScene.addEffectSimple((short)63, 0, this.originX - 10, this.originY + 75, this.side, this.lastTarget);
				GameScene.addEffectSimple((short)110, 0, this.originX, this.originY + 75, this.side, this.lastTarget);
				GameScene.addEffectSimple((short)63, 0, this.originX + 10, this.originY + 75, this.side, this.lastTarget);
			}

			if (this.currentPage > this.pageCount) {
				this.onStart();
			}
			break;
		case 41:
			// Only level 1 acts here: on page 1 it snaps to the anchor and emits one typed effect
			// there.
			if (this.level == 1 && this.currentPage == 1 && this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height - 20;
				GameScene.addEffectTyped((short)39, 0, this.anchor.posX, this.anchor.posY - this.anchor.height - 20, this.anchor.speciesId, this.anchor.kind, (byte)0, this.lastTarget);
			}

			if (this.currentPage > this.pageCount) {
				this.onStart();
			}
			break;
		case 44:
			// Every fourth page an effect is placed 25 units to one side of target (not
			// lastTarget).
			if (this.currentPage % 4 == 0) {
				offset = 25;
				if (this.side == 0) {
					offset = -25;
				}

				LoginService.showEffect((short)35, 0, this.target.posX + offset, this.target.posY - this.target.bubbleOffset - (this.target.height / 3 << 1) + 10, this.side, this.lastTarget);
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 47:
			// No page limit: ends as soon as every particle has outlived its scale.
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			if (this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 48:
		case 50:
		case 120:
			// Particles step while their velocityY grows by one per tick. None are removed here;
			// the sequence ends on pageCount.
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				++sprite.velocityY;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 49:
			this.originX += this.stepX;
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount) {
				// At the end an effect is placed at the anchor's mid-height and applyMode(2,
				// anchor) runs before onStart.
				GameScene.addEffectSimple((short)50, 0, this.anchor.posX, this.anchor.posY - this.anchor.height / 2, this.side, this.lastTarget);
				this.applyMode(2, this.anchor);
				this.onStart();
			}
			break;
		case 51:
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 54:
			this.spawnFormation();
			break;
		case 55:
			// Tracks the anchor's feet point until pageCount.
			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 56:
			// On page 3 the anchor, unless in state 4, is moved to the origin and its home point
			// is reset there too, so it stays at the new spot. At the end the anchor is unhidden.
			if (this.currentPage == 3 && this.anchor != null && this.anchor.state != 4) {
				this.anchor.posX = this.originX;
				this.anchor.posY = this.originY;
				this.anchor.homeX = this.originX;
				this.anchor.homeY = this.originY;
			}

			if (this.currentPage >= this.pageCount) {
				this.anchor.hidden = false;
				this.onStart();
			}
			break;
		case 59:
			this.updateLifecycle();
			break;
		case 60:
		case 107:
			// Particles only step; their lifetime is bounded by the sequence's pageCount.
			for(int index = 0; index < this.objects.size(); ++index) {
				((Particle2)this.objects.get(index)).step();
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 62:
			// Odd pages up to pageCount - 20 drop a trail particle at the current origin. The
			// first gets alpha 0, one placed exactly on page pageCount - 20 gets 2 (only when that
			// page is odd), and the rest get 1. For the final 20 pages the origin keeps moving
			// with no new trail.
			if (this.currentPage <= this.pageCount - 20 && this.currentPage % 2 == 1) {
				Particle2 sprite2 = new Particle2(this.originX, this.originY);
				if (this.currentPage == 1) {
					sprite2.alpha = 0;
				} else if (this.currentPage == this.pageCount - 20) {
					sprite2.alpha = 2;
				} else {
					sprite2.alpha = 1;
				}

				this.objects.add(sprite2);
			}

			this.originX += this.stepX;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 69:
		case 83:
			// Ends by wall clock: the gap since createdTime is compared with jitter.
			if (Game.nowMillis - this.createdTime >= this.jitter) {
				this.onStart();
			}

			// Each particle bobs between posY -30 and 0. Velocity flips when it is positive and
			// posY is at or past 0, or negative and posY is at or past -30. Example: posY -2 with
			// velocity 3 moves to 1, then flips on the next tick and moves back.
			for(int index = 0; index < this.objects.size(); ++index) {
				if (((sprite = (Particle2)this.objects.get(index)).velocityY > 0 && sprite.posY >= 0) || (sprite.velocityY < 0 && sprite.posY <= -30)) {
					sprite.velocityY = -sprite.velocityY;
				}

				sprite.posY += sprite.velocityY;
			}
			break;
		case 70:
			for(int index = 0; index < this.objects.size(); ++index) {
				if (((sprite = (Particle2)this.objects.get(index)).velocityY > 0 && sprite.posY >= 0) || (sprite.velocityY < 0 && sprite.posY <= -30)) {
					sprite.velocityY = -sprite.velocityY;
				}

				sprite.posY += sprite.velocityY;
			}

			// Page 30 moves the anchor to the point held in thresholdX and offsetY.
			if (this.currentPage == 30) {
				this.anchor.posX = this.thresholdX;
				this.anchor.posY = this.offsetY;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 73:
		case 74:
			// level picks which two coordinates drift by scaleDivisor each tick. Level 3 raises
			// originX and offsetY; level 0 lowers thresholdX and raises originY; level 1 lowers
			// originX and offsetY. Level 2 raises thresholdX and lowers originY; level 4 raises
			// thresholdX and originY. Any other level drifts nothing.
			if (this.level == 3) {
				this.originX += this.scaleDivisor;
				this.offsetY += this.scaleDivisor;
			} else if (this.level == 0) {
				this.thresholdX -= this.scaleDivisor;
				this.originY += this.scaleDivisor;
			} else if (this.level == 1) {
				this.originX -= this.scaleDivisor;
				this.offsetY -= this.scaleDivisor;
			} else if (this.level == 2) {
				this.thresholdX += this.scaleDivisor;
				this.originY -= this.scaleDivisor;
			} else if (this.level == 4) {
				this.thresholdX += this.scaleDivisor;
				this.originY += this.scaleDivisor;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 75:
		case 78:
			// The origin holds still for the first 10 pages, then moves.
			if (this.currentPage > 10) {
				this.originX += this.stepX;
				this.originY += this.stepY;
			}

			// Level 1 spawns nothing, level 0 spawns one particle per tick and other levels
			// randomRange(1, 4). Spawning continues until pageCount + 10, and the sequence ends
			// only after that page once all particles have expired.
			if (this.level != 1 && this.currentPage < this.pageCount + 10) {
				int count = MathUtil.randomRange(1, 4);
				if (this.level == 0) {
					count = 1;
				}

				for(int index = 0; index < count; ++index) {
					(sprite = new Particle2(this.originX + MathUtil.randomNonZero(4), this.originY + MathUtil.randomNonZero(4))).alpha = MathUtil.randomBelow(3);
					sprite.velocityY = -1 + MathUtil.randomBelow(3);
					sprite.velocityX = MathUtil.randomNonZero(2);
					sprite.scale = 8 + MathUtil.randomBelow(4);
					this.objects.add(sprite);
				}
			}

			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				++sprite.velocityY;
				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			if (this.currentPage >= this.pageCount + 10 && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 76:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			if (this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 79:
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 84:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				// Once a particle outlives scale it fades in steps: alpha 2 two ticks past scale,
				// 3 at four, and it is removed at six.
				if (sprite.tickCount > sprite.scale) {
					if (sprite.tickCount - sprite.scale == 2) {
						sprite.alpha = 2;
					}

					if (sprite.tickCount - sprite.scale == 4) {
						sprite.alpha = 3;
					}

					if (sprite.tickCount - sprite.scale == 6) {
						this.objects.remove(sprite);
						--index;
					}
				}
			}

			if (this.objects.size() == 0 && this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 85:
			this.restartLevelB();
			break;
		case 87:
		case 128:
			// Same ballistic motion as kind 6.
			this.originX += this.stepX;
			this.originY += this.stepY;
			this.stepY += this.scaleDivisor;
			// At the end, kind 128 places an effect at the origin divided by 100, so the origin
			// holds hundredths here. A level above 20 selects effect 4, otherwise 92.
			if (this.currentPage >= this.pageCount) {
				new StringBuffer("vo day 1 typesub = ").append(this.level);
				if (this.tickCount == 128) {
					new StringBuffer("vo day 2 typesub = ").append(this.level);
					if (this.level > 20) {
						GameScene.addEffectSimple((short)4, 0, this.originX / 100, this.originY / 100, this.side, this.lastTarget);
					} else {
						GameScene.addEffectSimple((short)92, 0, this.originX / 100, this.originY / 100, this.side, this.lastTarget);
					}
				}

				this.onStart();
			}
			break;
		case 88:
			this.originY += this.stepY;
			// Falling starts only when pattern at the current page equals 4. Once stepY is 3 it is
			// no longer zero, so the check never fires again.
			if (this.stepY == 0 && this.pattern[this.currentPage] == 4) {
				this.stepY = 3;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 93:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				++sprite.velocityY;
				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			// Ends as soon as the particles have expired.
			if (this.currentPage > 0 && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 95:
			// Particles recycle: one more than 60 below its duration value in y is put back to
			// duration. This case never calls onStart.
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.posY < sprite.duration - 60) {
					sprite.posY = sprite.duration;
				}
			}
			break;
		case 96:
			// Homing phase: each Particle moves by its velocity until frame reaches startY, then
			// is parked at the anchor's mid-height.
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle particle = (Particle)this.objects.get(index);
				Particle particleRef = particle;
				++particle.frame;
				if (particleRef.frame < particleRef.startY) {
					particleRef.x += particleRef.velocityX;
					particleRef.y += particleRef.velocityY;
				} else {
					if (this.anchor != null) {
						particleRef.velocityX = 0;
						particleRef.velocityY = 0;
						particleRef.x = this.anchor.posX;
						particleRef.y = this.anchor.posY - this.anchor.height / 2;
					}

					// If the anchor is null, in state 4 or isFree, the list is cleared and the
					// sequence ends.
					if (this.anchor == null || this.anchor.state == 4 || this.anchor.isFree()) {
						this.objects.clear();
						this.onStart();
					}
				}
			}

			// After delay milliseconds each particle emits three effects at offsets (-20,-20),
			// (0,0) and (+20,-20); colIndex % 2 lifts only the middle one. The list is then
			// cleared and the sequence ends.
			if (Game.nowMillis - this.startTime >= this.delay) {
				for(int index = 0; index < this.objects.size(); ++index) {
					Particle particle = (Particle)this.objects.get(index);

					for(int colIndex = 0; colIndex < 3; ++colIndex) {
						GameScene.addEffectSimple((short)4, 0, particle.x - 20 + colIndex * 20, particle.y - 20 + colIndex % 2 * 20, this.side, this.lastTarget);
					}
				}

				this.objects.clear();
				this.onStart();
			}
			break;
		case 97:
			this.originX += this.stepX;
			this.originY += this.stepY;
			// The anchor effect fires only on page pageCount exactly; the sequence runs 5 pages
			// more.
			if (this.currentPage == this.pageCount && this.anchor != null) {
				GameScene.addEffectSimple((short)35, 0, this.anchor.posX, this.anchor.posY - this.anchor.height / 2, this.side, this.lastTarget);
			}

			if (this.currentPage >= this.pageCount + 5) {
				this.onStart();
			}
			break;
		case 98:
		case 99:
			// One particle every third page until pageCount - 5, each living 5 ticks as counted by
			// the loop below. The end check runs before aging, so the sequence ends on the tick
			// after the last one is removed.
			if (this.currentPage % 3 == 0 && this.currentPage <= this.pageCount - 5) {
				sprite = new Particle2(this.originX + MathUtil.randomNonZero(30), this.originY + MathUtil.randomNonZero(10));
				this.objects.add(sprite);
			}

			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}

			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2 = (Particle2)this.objects.get(index);
				Particle2 spriteRef = sprite2;
				sprite2.tickCount += 1;
				if (spriteRef.tickCount >= 5) {
					this.objects.remove(spriteRef);
					--index;
				}
			}
			break;
		case 101:
		case 104:
			// Two bursts, on pages 3 and 6, of randomRange(4, 7) particles each. They start with
			// velocityY of -randomRange(5, 7) and live randomRange(8, 11) ticks; removal waits
			// until tickCount exceeds scale.
			if (this.currentPage == 3 || this.currentPage == 6) {
				int count = MathUtil.randomRange(4, 7);

				for(int index = 0; index < count; ++index) {
					(sprite = new Particle2(this.originX + MathUtil.randomNonZero(20), this.originY + MathUtil.randomNonZero(10))).scale = MathUtil.randomRange(8, 11);
					sprite.velocityY = -MathUtil.randomRange(5, 7);
					this.objects.add(sprite);
				}
			}

			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.tickCount > sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			if (this.objects.size() == 0 && this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 102:
			if (this.anchor != null) {
				// Sits 6 units right of the anchor for level 0 and 6 left otherwise, 14 below its
				// mid-height.
				if (this.level == 0) {
					this.originX = this.anchor.posX + 6;
				} else {
					this.originX = this.anchor.posX - 6;
				}

				this.originY = this.anchor.posY - this.anchor.height / 2 + 14;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 103:
			// Sets offsetAngle to -1 on page 15.
			if (this.currentPage == 15) {
				this.offsetAngle = -1;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 106:
			// Every tick an anchor found in state 4 is forced back to state 2 with frame 10.
			if (this.anchor != null && this.anchor.state == 4) {
				this.anchor.state = 2;
				this.anchor.frame = 10;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 108:
			// velocityY grows only on ticks where a particle's tickCount is even, so acceleration
			// is half that of kinds 48 and 168.
			for(int index = 0; index < this.objects.size(); ++index) {
				if((sprite = (Particle2)this.objects.get(index)).tickCount % 2 == 0) {
					++sprite.velocityY;
				}

				sprite.step();
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 110:
		case 115:
			this.updateFlaggedLifecycle();
			break;
		case 111:
			// Particle positions are relative offsets, not world points, and a particle is removed
			// once posY drops below -210. Each odd page adds three with velocityY of
			// -randomRange(12, 20).
			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY;
			}

			for (int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2) this.objects.get(index)).step();
				if (sprite.posY < -210) {
					this.objects.removeAt(index);
					--index;
				}
			}
			if (this.currentPage % 2 == 1) {
				for (int index = 0; index < 3; ++index) {
					sprite = new Particle2(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10));
					sprite.velocityY = -MathUtil.randomRange(12, 20);
					sprite.alpha = MathUtil.randomBelow(lineB.variants);
					this.objects.add(sprite);
				}
			}
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 112:
			// The last six pages step frame from 0 to 3 by integer division. Example: pageCount 30
			// gives page 24 → 0, 25 → 1, 26 → 1, 28 → 2, 29 → 3, 30 → 3.
			if (this.currentPage >= this.pageCount - 6) {
				this.frame = 3 - (this.pageCount - this.currentPage) / 2;
			} else {
				this.frame = 0;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 113:
			if (this.currentPage == 1) {
				GameScene.addEffectSimple((short)63, 3, this.originX, this.originY, this.side, this.lastTarget);
			}

			// For pages 1 to 7 a ring of n particles is placed: 4 by default, 5 for level 1, 8 for
			// level 2. Positions are scaled by 1000, as the /1000 for tileAt and the effects
			// shows. The ring starts at a random angle within one spacing (360 / n) and turns 5
			// per page. Its horizontal radius grows by scaleDivisor per page and its vertical one
			// by scaleDivisor - 4.
			if (this.currentPage < 8) {
				int n = 4;
				int n2 = -1;
				if (this.level == 1) {
					n = 5;
					n2 = 0;
				} else if (this.level == 2) {
					n = 8;
				}

				int nextInt = MathUtil.randomBelow(360 / n);

				for(int index = 0; index < n; ++index) {
					Particle2 sprite3;
					(sprite3 = new Particle2()).posX = this.originX * 1000 + MathUtil.cos(MathUtil.normalizeAngle(nextInt + 360 / n * index) + this.currentPage * 5) * this.currentPage * this.scaleDivisor;
					sprite3.posY = this.originY * 1000 + MathUtil.sin(MathUtil.normalizeAngle(nextInt + 360 / n * index) + this.currentPage * 5) * this.currentPage * (this.scaleDivisor - 4);
					sprite3.width = 0;
					sprite3.height = 1;
					// Level 2 gives alpha 1 to even-indexed particles, level 1 only to index 0
					// (n2), level 0 to none since n2 is -1. alpha 1 later picks subtype 0 of
					// effects 66 and 110.
					if (this.level == 2) {
						if (index % 2 == 0) {
							sprite3.alpha = 1;
						}
					} else if (n2 == index) {
						sprite3.alpha = 1;
					}

					this.objects.add(sprite3);
				}
			}

			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2 = (Particle2)this.objects.get(index);
				Particle2 spriteRef = sprite2;
				sprite2.tickCount += 1;
				// On its first tick each ring particle probes its tile. A tile other than 0 and 2
				// sets visible, which removes it below; otherwise effect 66 is placed there.
				// Either way effect 110 follows when randomBelow(6) returns 0.
				if (spriteRef.tickCount == 1) {
					if (spriteRef.width == 0) {
						if (0 != (tile = Game.tileMap.tileAt(spriteRef.posX / 1000, spriteRef.posY / 1000)) && 2 != tile) {
							spriteRef.visible = true;
						} else {
							GameScene.addEffectSimple((short)66, spriteRef.alpha == 1 ? 0 : 1, spriteRef.posX / 1000, spriteRef.posY / 1000, this.side, this.lastTarget);
						}
					}

					if (MathUtil.randomBelow(6) == 0) {
						GameScene.addEffectSimple((short)110, spriteRef.alpha == 1 ? 0 : 1, spriteRef.posX / 1000, spriteRef.posY / 1000, this.side, this.lastTarget);
					}
				}

				// Removed when visible, or when tickCount / 3 reaches lineB.limit.
				if (spriteRef.tickCount / 3 >= lineB.limit || spriteRef.visible) {
					this.objects.remove(spriteRef);
					--index;
				}
			}

			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 114:
			// Horizontal-only motion by stepX.
			this.originX += this.stepX;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 116:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.tickCount >= sprite.scale) {
					this.objects.remove(sprite);
					--index;
				}
			}

			// Two spawn streams: pages with remainder 1 mod 5 add a long-lived particle (12 to 18
			// ticks) when randomBelow(2) is 0. Pages with remainder 1 mod 4 always add a
			// short-lived one (4 to 7 ticks). A page such as 21 satisfies both and can add two.
			if (this.currentPage % 5 == 1 && this.currentPage < this.pageCount && MathUtil.randomBelow(2) == 0) {
				(sprite = new Particle2()).posX = this.originX + MathUtil.randomNonZero(10);
				sprite.posY = this.originY + MathUtil.randomBelow(20);
				sprite.velocityX = MathUtil.randomNonZero(3);
				sprite.velocityY = -MathUtil.randomRange(3, 7);
				sprite.scale = MathUtil.randomRange(12, 18);
				this.objects.add(sprite);
			}

			if (this.currentPage % 4 == 1 && this.currentPage < this.pageCount) {
				(sprite = new Particle2()).posX = this.originX + MathUtil.randomNonZero(15);
				sprite.posY = this.originY + MathUtil.randomBelow(20);
				sprite.velocityX = MathUtil.randomNonZero(3);
				sprite.velocityY = -MathUtil.randomRange(3, 7);
				sprite.scale = MathUtil.randomRange(4, 7);
				this.objects.add(sprite);
			}

			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 117:
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 119:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.tickCount >= sprite.scale) {
					this.objects.removeAt(index);
					--index;
				}
			}

			// Every third page a particle leaves the origin at 6 per tick, with negative velocityX
			// for side 0. It lives as many ticks as pattern has entries.
			if (this.currentPage % 3 == 0 && this.currentPage < this.pageCount) {
				(sprite = new Particle2()).posX = this.originX;
				sprite.posY = this.originY;
				if (this.side == 0) {
					sprite.velocityX = -6;
				} else {
					sprite.velocityX = 6;
				}

				sprite.scale = this.pattern.length;
				this.objects.add(sprite);
			}

			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 126:
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle particle;
				(particle = (Particle)this.objects.get(index)).advance();
				// A Particle is finished once its frame reaches startY.
				if (particle.frame >= particle.startY) {
					this.objects.removeAt(index);
					--index;
				}
			}

			// The waypointIndex blocks are tested in the order 2, 1, 0, so a phase change made on
			// one tick is acted on only from the next tick. Phase 2 to 3: once the thrown particle
			// has landed and the list is empty, a life-1 particle leaves the origin with velocityY
			// -4 over 8 frames. Two effects appear 4 units to either side. The origin is divided
			// by 100 throughout this kind.
			if (this.waypointIndex == 2 && this.objects.size() == 0) {
				this.waypointIndex = 3;
				Particle particle;
				(particle = new Particle()).life = 1;
				particle.startY = 8;
				particle.x = this.originX / 100;
				particle.y = this.originY / 100;
				particle.velocityY = -4;
				this.objects.add(particle);
				GameScene.addEffectSimple((short)108, 7, this.originX / 100 - 4, this.originY / 100, this.side, this.lastTarget);
				GameScene.addEffectSimple((short)108, 7, this.originX / 100 + 4, this.originY / 100, this.side, this.lastTarget);
			}

			// Phase 1 to 2: after 8 resting ticks, lastTarget's position (15 above posY) is stored
			// in turns and wait. fillViewport then fills a Particle from the origin toward it, and
			// lastTarget.giftPending is set.
			if (this.waypointIndex == 1) {
				++this.frame;
				if (this.frame == 8) {
					this.waypointIndex = 2;
					this.turns = this.lastTarget.posX;
					this.wait = this.lastTarget.posY - 15;
					Particle particle = new Particle();
					int dx = this.originX / 100 - this.turns;
					int dy = this.originY / 100 - this.wait;
					particle.life = 0;
					this.fillViewport(dx, dy, particle, this.turns, this.wait, this.originX / 100, this.originY / 100);
					this.objects.add(particle);
					this.lastTarget.giftPending = true;
				}
			}

			// Phase 0: ballistic rise. When stepY climbs to 0 the motion stops, scaleDivisor
			// becomes 6, an effect is placed and frame is reset for phase 1. Example: stepY -12
			// with scaleDivisor 4 gives -8, -4, 0, so phase 1 starts after three ticks.
			if (this.waypointIndex == 0) {
				this.originX += this.stepX;
				this.originY += this.stepY;
				this.stepY += this.scaleDivisor;
				if (this.stepY >= 0) {
					this.stepX = 0;
					this.stepY = 0;
					this.scaleDivisor = 6;
					this.waypointIndex = 1;
					GameScene.addEffect((short)85, 0, this.originX / 100, this.originY / 100, 500, this.side, this.lastTarget);
					this.frame = 0;
				}
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 127:
			// On pages 1 to 3 lastTarget is held on frame 33 facing side.
			if (this.currentPage < 4) {
				this.lastTarget.frame = 33;
				this.lastTarget.facing = this.side;
			}

			this.originX += this.stepX;
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount) {
				// The closing step depends on level. 20 and above places effect 128. A last digit
				// of 4, 5, 6, 8 or 9 places no effect and only labels the anchor: gruuLabel from
				// 10 upward, gauLabel below. Other last digits give effect 128 from 10 upward,
				// else 126. Examples: level 14 sets gruuLabel, 17 gives 128, 3 gives 126.
				if (this.level >= 20) {
					new StringBuffer("vo day 02 typesub = ").append(this.level);
					GameScene.addEffectSimple((short)128, this.level, this.originX, this.originY, (byte)0, this.anchor);
				} else if (this.level % 10 > 3 && this.level % 10 != 7) {
					if (this.anchor != null) {
						if (this.level >= 10) {
							this.anchor.label = GameTexts.gruuLabel;
						} else {
							this.anchor.label = GameTexts.gauLabel;
						}
					}
				} else {
					new StringBuffer("vo day 00 typesub = ").append(this.level);
					if (this.level >= 10) {
						new StringBuffer("vo day 01 typesub = ").append(this.level);
						GameScene.addEffectSimple((short)128, this.level, this.originX, this.originY, (byte)0, this.anchor);
					} else {
						new StringBuffer("vo day 02 typesub = ").append(this.level);
						GameScene.addEffectSimple((short)126, this.level, this.originX, this.originY, (byte)0, this.anchor);
					}
				}

				this.onStart();
			}
			break;
		case 130:
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2 = (Particle2)this.objects.get(index);
				Particle2 spriteRef = sprite2;
				// Particles move by their own velocity and are removed once posY is at or below
				// -60.
				sprite2.posX += spriteRef.velocityX;
				spriteRef.posY += spriteRef.velocityY;
				if (spriteRef.posY <= -60) {
					this.objects.removeAt(index);
					--index;
				}
			}

			// Every tenth page five particles are placed at small offsets with width 1 to 3 and
			// velocityY -4.
			if (this.currentPage % 10 == 0) {
				for(int index = 0; index < 5; ++index) {
					(sprite = new Particle2()).posX = MathUtil.randomNonZero(15);
					sprite.posY = 10 - MathUtil.randomBelow(40);
					sprite.width = 1 + MathUtil.randomBelow(3);
					sprite.velocityY = -4;
					sprite.alpha = MathUtil.randomBelow(12);
					this.objects.add(sprite);
				}
			}

			// Ends delay seconds after startTime, or at once when the anchor is null.
			if ((Game.nowMillis - this.startTime) / 1000L >= (long)this.delay || this.anchor == null) {
				this.onStart();
			}
			break;
		case 131:
		case 152:
			if ((Game.nowMillis - this.startTime) / 1000L >= (long)this.delay || this.anchor == null) {
				this.onStart();
			}
			break;
		case 132:
			this.originX += this.stepX;
			// Level 1 slows by 2 per tick while stepX <= 20, except for side 2, where the +2
			// cancels it.
			if (this.level == 1 && this.stepX <= 20) {
				this.stepX -= 2;
				if (this.side == 2) {
					this.stepX += 2;
				}
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 135:
			this.originX += this.stepX;
			// Integer halving: stepX 40 moves 40, 20, 10, 5, 2, 1 and then 0, a total of 78.
			this.stepX /= 2;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 137:
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2 = (Particle2)this.objects.get(index);
				Particle2 spriteRef = sprite2;
				// Every particle slides by the shared stepX, not its own velocity, and ages until
				// tickCount reaches scale.
				sprite2.posX += this.stepX;
				spriteRef.tickCount += 1;
				if (spriteRef.tickCount >= spriteRef.scale) {
					this.objects.removeAt(index);
					--index;
				}
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 140:
		case 167:
			for(int index = 0; index < this.objects.size(); ++index) {
				sprite = (Particle2)this.objects.get(index);
				// When randomBelow(3) returns 0, a particle jumps to within randomNonZero(3) of
				// the origin, giving a flicker around that point.
				if (MathUtil.randomBelow(3) == 0) {
					sprite.posX = this.originX + MathUtil.randomNonZero(3);
					sprite.posY = this.originY + MathUtil.randomNonZero(3);
				}
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 143:
			this.originY += this.stepY;
			// Negative stepY shrinks by one per tick to zero. Example: -5 moves -5, -4, -3, -2,
			// -1, a total of -15.
			if (this.stepY < 0) {
				this.stepY += 1;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 146:
			for(int index = 0; index < this.objects.size(); ++index) {
				sprite = (Particle2)this.objects.get(index);
				sprite.step();
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 147:
			this.spawnEnemies();
			break;
		case 150:
			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height;
			}

			if ((Game.nowMillis - this.startTime) / 1000L >= (long)this.delay || this.anchor == null) {
				this.onStart();
			}
			break;
		case 153:
			// Timeline: frame 1 at page 20 and 2 at 40; stepY -1 at page 50 and -2 at 60.
			if (this.currentPage == 20) {
				this.frame = 1;
			} else if (this.currentPage == 40) {
				this.frame = 2;
			} else if (this.currentPage == 50) {
				this.stepY = -1;
			} else if (this.currentPage == 60) {
				this.stepY = -2;
			}

			// Each tick stepX is either 0 or randomRangeSigned(1, 2). From page 50 the test is
			// randomBelow(6) instead of randomBelow(10), so the wobble comes more often.
			if (this.currentPage >= 50) {
				if (MathUtil.randomBelow(6) == 0) {
					this.stepX = MathUtil.randomRangeSigned(1, 2);
				} else {
					this.stepX = 0;
				}
			} else if (MathUtil.randomBelow(10) == 0) {
				this.stepX = MathUtil.randomRangeSigned(1, 2);
			} else {
				this.stepX = 0;
			}

			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				// Particles wrap horizontally inside the window from MenuScreen.cache.left to left
				// + screenWidth.
				if (sprite.posX < MenuScreen.cache.left) {
					sprite.posX += GameScreen.screenWidth;
				} else if (sprite.posX > MenuScreen.cache.left + GameScreen.screenWidth) {
					sprite.posX -= GameScreen.screenWidth;
				}

				if (sprite.tickCount >= sprite.scale) {
					this.objects.removeAt(index);
					--index;
				}
			}

			// Pages 140 to 180 seed a row with one candidate column every 10 units: screenWidth /
			// 10 - 1 columns, 23 for width 240. A column is filled when randomBelow(4) returns 0,
			// with velocityY 5 and a lifetime near a fifth of screenHeight.
			if (this.currentPage >= 140 && this.currentPage <= 180) {
				for(int index = 0; index < GameScreen.screenWidth / 10 - 1; ++index) {
					if (MathUtil.randomBelow(4) == 0) {
						(sprite = new Particle2(MenuScreen.cache.left + 5 + index * 10 + MathUtil.randomBelow(3), this.originY)).velocityY = 5;
						sprite.velocityX = MathUtil.randomNonZero(2);
						sprite.scale = GameScreen.screenHeight / 5 + MathUtil.randomNonZero(10);
						sprite.alpha = MathUtil.randomBelow(9);
						this.objects.add(sprite);
					}
				}
			}

			this.originX += this.stepX;
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 154:
		case 155:
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2 = (Particle2)this.objects.get(index);
				Particle2 spriteRef = sprite2;
				// Orbit: width serves as the angle and advances 30 per tick. The cos and sin
				// products with scaleDivisor are divided by 1000. scaleDivisor shrinks by 2 per
				// tick, so the particles spiral in.
				sprite2.posX = MathUtil.cos(MathUtil.normalizeAngle(sprite2.width)) * this.scaleDivisor / 1000 + this.originX;
				spriteRef.posY = MathUtil.sin(MathUtil.normalizeAngle(spriteRef.width)) * this.scaleDivisor / 1000 + this.originY;
				spriteRef.width += 30;
			}

			this.scaleDivisor -= 2;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 156:
			// Elapsed time is divided by 100, so delay counts tenths of a second; for example 30
			// means 3 seconds.
			if ((Game.nowMillis - this.startTime) / 100L >= (long)this.delay || this.anchor == null) {
				this.onStart();
			}

			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height;
			}

			// wait accumulates stepY, which decays toward 0 when negative.
			this.wait += this.stepY;
			if (this.stepY < 0) {
				this.stepY += 1;
			}
			break;
		case 157:
			this.originX += this.stepX;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 158:
			if (this.currentPage % 3 == 0 || this.currentPage >= 30) {
				// Side effects at originX ± bias × 5: the first on every third page before 30, and
				// both on every page from 30.
				GameScene.addEffectSimple((short)108, (byte)MathUtil.randomRange(7, 9), this.originX - this.bias * 5, this.originY + 5, (byte)0, this.lastTarget);
			}

			if (this.currentPage >= 30) {
				GameScene.addEffectSimple((short)108, (byte)MathUtil.randomRange(7, 9), this.originX + this.bias * 5, this.originY - 5, (byte)0, this.lastTarget);
			}

			// Pages 30 to 36 accelerate: stepY drops by 3 and stepX by bias each tick, -21
			// vertical over the seven ticks.
			if (this.currentPage >= 30 && this.currentPage <= 36) {
				this.stepY -= 3;
				this.stepX -= this.bias;
			}

			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.posX < MenuScreen.cache.left) {
					sprite.posX += GameScreen.screenWidth;
				} else if (sprite.posX > MenuScreen.cache.left + GameScreen.screenWidth) {
					sprite.posX -= GameScreen.screenWidth;
				}

				if (sprite.tickCount >= sprite.scale) {
					this.objects.removeAt(index);
					--index;
				}
			}

			if (this.currentPage == 50) {
				this.offsetAngle = 0;
			}

			// Pages 40, 42 … 48 place five effects along the top, screenWidth / 5 apart and
			// starting 20 in; side 2 mirrors them from the right edge. Example: left 0 and width
			// 240 give 20, 68, 116, 164, 212.
			if (this.currentPage >= 40 && this.currentPage <= 48 && this.currentPage % 2 == 0 && !Game.paused) {
				int offsetX = MenuScreen.cache.left + 20 + (this.currentPage - 40) / 2 * (GameScreen.screenWidth / 5);
				if (this.side == 2) {
					offsetX = MenuScreen.cache.left + GameScreen.screenWidth - 20 - (this.currentPage - 40) / 2 * (GameScreen.screenWidth / 5);
				}

				GameScene.addEffectSimple((short)120, 0, offsetX, MenuScreen.cache.top + 50, this.side, this.lastTarget);
			}

			// Pages 50, 52 and 54 place three more at top + 30, screenWidth / 3 apart and starting
			// 40 in, or 20 from the right for side 2. Example: width 240 gives 40, 120, 200.
			if (this.currentPage >= 50 && this.currentPage <= 54 && this.currentPage % 2 == 0) {
				int offsetX = MenuScreen.cache.left + 40 + (this.currentPage - 50) / 2 * (GameScreen.screenWidth / 3);
				if (this.side == 2) {
					offsetX = MenuScreen.cache.left + GameScreen.screenWidth - 20 - (this.currentPage - 50) / 2 * (GameScreen.screenWidth / 3);
				}

				GameScene.addEffectSimple((short)120, 0, offsetX, MenuScreen.cache.top + 30, this.side, this.lastTarget);
			}

			// Pages 40 to 90 seed particles 10 above the top edge, the same column scheme as kind
			// 153.
			if (this.currentPage >= 40 && this.currentPage <= 90) {
				for(int index = 0; index < GameScreen.screenWidth / 10 - 1; ++index) {
					if (MathUtil.randomBelow(4) == 0) {
						(sprite = new Particle2(MenuScreen.cache.left + 5 + index * 10 + MathUtil.randomBelow(3), MenuScreen.cache.top - 10)).velocityY = 5;
						sprite.velocityX = MathUtil.randomNonZero(2);
						sprite.scale = GameScreen.screenHeight / 5 + MathUtil.randomNonZero(10);
						sprite.alpha = MathUtil.randomBelow(9);
						this.objects.add(sprite);
					}
				}
			}

			this.originX += this.stepX;
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 160:
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2 = (Particle2)this.objects.get(index);
				Particle2 spriteRef = sprite2;
				sprite2.posX += spriteRef.velocityX;
				spriteRef.posY += spriteRef.velocityY;
				// velocityY is set after the move, so the new value applies from the next tick: 1
				// on pages 6 to 12, -1 otherwise.
				if (this.currentPage >= 6 && this.currentPage <= 12) {
					spriteRef.velocityY = 1;
				} else {
					spriteRef.velocityY = -1;
				}

				// After page 10 the first and last particles are flagged visible, while inner ones
				// get a random alpha of 2 or 3 each tick.
				if (this.currentPage > 10) {
					if (index != 0 && index != this.objects.size() - 1) {
						spriteRef.alpha = 2 + MathUtil.randomBelow(2);
					} else {
						spriteRef.visible = true;
					}
				} else if (this.currentPage > 14 && index == 1) {
					spriteRef.visible = true;
				}
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 161:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				if (sprite.tickCount >= sprite.scale) {
					this.objects.removeAt(index);
					--index;
				}
			}

			// Before page 20 - difficulty, stepX flips sign when randomBelow(4) returns 0. After
			// that stepX decays by 1 per tick toward 0, and stepY does too while negative.
			if (this.currentPage < 20 - this.difficulty) {
				if (MathUtil.randomBelow(4) == 0) {
					this.stepX = -this.stepX;
				}
			} else {
				if (this.stepX > 0) {
					this.stepX -= 1;
				}

				if (this.stepX < 0) {
					this.stepX += 1;
				}

				if (this.stepY < 0) {
					this.stepY += 1;
				}
			}

			// The burst adds 7 + randomBelow(3) particles. Their positions are the origin × 100 ±
			// randomNonZero(200), with velocities up to 200 and lifetimes of 6 to 8. Example:
			// difficulty 0 and extraCount 5 fire it on page 25.
			if (this.currentPage == 20 + this.extraCount - this.difficulty) {
				int count = 7 + MathUtil.randomBelow(3);

				for(int index = 0; index < count; ++index) {
					(sprite = new Particle2()).posX = this.originX * 100 + MathUtil.randomNonZero(200);
					sprite.posY = this.originY * 100 + MathUtil.randomNonZero(200);
					sprite.velocityX = MathUtil.randomNonZero(200);
					sprite.velocityY = MathUtil.randomNonZero(200);
					sprite.alpha = 2 + MathUtil.randomBelow(2);
					sprite.scale = 6 + MathUtil.randomBelow(3);
					this.objects.add(sprite);
				}
			}

			this.originX += this.stepX;
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount && this.objects.size() == 0) {
				this.onStart();
			}
			break;
		case 162:
			// Vertical motion stops on page 20.
			if (this.currentPage == 20) {
				this.stepY = 0;
			}

			// Pages 100, 105 and 110 place an effect above the anchor's mid-height, shifted by its
			// bubbleOffset.
			if (this.currentPage == 100 || this.currentPage == 105 || this.currentPage == 110) {
				GameScene.addEffectSimple((short)10, 0, this.anchor.posX, this.anchor.posY - this.anchor.bubbleOffset - this.anchor.height / 2, this.side, this.anchor);
			}

			// On pages 31 to 119, bubbleOffset is set to (page - 20) / 10: page 31 gives 1 and
			// page 119 gives 9.
			if (this.currentPage > 30 && this.currentPage < 120) {
				this.anchor.bubbleOffset = (this.currentPage - 20) / 10;
			}

			this.originY += this.stepY;
			this.originX += this.stepX;
			// Page 114 moves the origin to the anchor × 100 and launches it with stepY -15. stepX
			// is 50, or -50 when the anchor's facing is 0.
			if (this.currentPage == 114) {
				this.originX = this.anchor.posX * 100;
				this.originY = (this.anchor.posY - this.anchor.bubbleOffset - this.anchor.height / 2) * 100;
				this.stepX = 50;
				if (this.anchor.facing == 0) {
					this.stepX = -50;
				}

				this.stepY = -15;
			}

			if (this.currentPage >= this.pageCount) {
				// The world reset runs only when the anchor is GameScene.session, in the order
				// shown. subPhase is assigned after load, so it is 0 whatever load leaves.
				// clearRain runs for every anchor.
				if (this.anchor == GameScene.session) {
					Player.initialized = true;
					Game.world.phase = 1;
					Game.world.load(Game.seed);
					Game.world.subPhase = 0;
					GameScene.session.resetWorld();
					Game.finishRound();
				}

				GameScene.clearRain();
				this.onStart();
			}
			break;
		case 163:
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 164:
			// pauseTicks cycles 0, 1, 2.
			++this.pauseTicks;
			if (this.pauseTicks > 2) {
				this.pauseTicks = 0;
			}

			boolean isDone = true;

			// Particles with tickCount 0 are flying. Once pageCount is reached each is switched to
			// 1 and begins counting. At 11 ((11 - 1) / 2 = 5) it is marked -1 and removed. A
			// negative tickCount never keeps isDone false.
			for(int index = 0; index < this.objects.size(); ++index) {
				Particle2 sprite2;
				if ((sprite2 = (Particle2)this.objects.get(index)).tickCount == 0) {
					isDone = false;
					if (this.currentPage >= this.pageCount) {
						sprite2.tickCount = 1;
					} else {
						sprite2.posX += sprite2.velocityX;
						sprite2.posY += sprite2.velocityY;
					}
				} else if (sprite2.tickCount > 0) {
					sprite2.tickCount += 1;
					if ((sprite2.tickCount - 1) / 2 >= 5) {
						sprite2.tickCount = -1;
						this.objects.remove(sprite2);
						--index;
					}

					isDone = false;
				}
			}

			// Ends when no particle is flying or counting, which is at once if the list starts
			// empty.
			if (isDone) {
				this.onStart();
			}
			break;
		case 165:
			// pauseTicks advances on every second Game.frameCounter value, cycling 0 to 3. The
			// sequence ends as soon as lastTarget.animState is no longer 5.
			if (Game.frameCounter % 2 == 0) {
				++this.pauseTicks;
			}

			if (this.pauseTicks > 3) {
				this.pauseTicks = 0;
			}

			if (this.lastTarget.animState != 5) {
				this.onStart();
			}
			break;
		case 166:
			// count steps once per tick. pauseTicks copies frames[count] while count is below
			// frames.length. Once count reaches frames.length it resets to 0 and the sequence
			// ends. Example: 4 entries copy frames[1] to frames[3] and end at count 4.
			++this.count;
			if (this.count >= this.frames.length) {
				this.count = 0;
				this.onStart();
			}

			if (this.count < this.frames.length) {
				this.pauseTicks = this.frames[this.count];
			}
			break;
		case 168:
			for(int index = 0; index < this.objects.size(); ++index) {
				(sprite = (Particle2)this.objects.get(index)).step();
				++sprite.velocityY;
			}

			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		case 175:
			if (this.anchor != null) {
				this.originX = this.anchor.posX;
				this.originY = this.anchor.posY - this.anchor.height - 20;
				if (this.currentPage == 4) {
					GameScene.addEffectSimple((short)38, 0, this.anchor.posX, this.anchor.posY - this.anchor.height / 2, this.side, this.lastTarget);
				}
			}

			// Same ground probe as kind 40, but only two effects, both at the origin.
			if (this.currentPage == 4 && !Game.paused && (0 == (tile = Game.tileMap.tileAt(this.originX, this.originY + 85)) || 2 == tile)) {
				GameScene.addEffectSimple((short)63, 0, this.originX, this.originY + 75, this.side, this.lastTarget);
				GameScene.addEffectSimple((short)110, 0, this.originX, this.originY + 75, this.side, this.lastTarget);
			}

			if (this.currentPage > this.pageCount) {
				this.onStart();
			}
			break;
		case 177:
			this.originY += this.stepY;
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
			break;
		default:
			// Any other kind only waits for pageCount.
			if (this.currentPage >= this.pageCount) {
				this.onStart();
			}
		}
	}
}
