package game25;

/**
 * Unit sprite with a vertical bobbing motion, its own particle list and a bar
 * position.
 */
public final class Unit extends MapSprite {
	/** Vertical draw offset of the shadow, the base image and the particles. */
	public static int labelOffset = 12;

	public static GameImage shadowImage;
	public static GameImage bodyImageA;
	public static GameImage bodyImageB;
	public static GameImage bodyImageC;

	public static SpriteSheet effectA;
	public static SpriteSheet effectB;
	public static SpriteSheet effectC;
	public static SpriteSheet effectD;
	public static SpriteSheet effectE;

	/** Particles drawn around the unit. */
	public ObjectList particles = new ObjectList((byte) 0);
	public int barX;
	public int barY;

	public int barTimer;

	/** Target id copied from the mob info, -1 when none. */
	public short targetId2 = -1;
	private boolean fresh = true;

	/** Horizontal offset from the given x. */
	public int halfSize = 12;
	private byte effectType = 2;

	/** Whether the unit is drawn. */
	public boolean visible = true;
	public boolean dead = false;

	public int barHeight;
	public static void resetStatics() {
		labelOffset = 12;
	}

	public static void initStaticState() {
		IntRegistry.add(85);
		resetStatics();
	}

	/**
	 * Any dir other than 2 becomes facing 0. posX moves halfSize toward the facing side. For
	 * example, x 100 gives 112 with dir 2 and 88 otherwise.
	 */
	public Unit(short tid, int x, int y, byte dir) {
		width = 100;
		height = 70;
		labelYOffset = -50;
		verticalAccel = 3;
		index = tid;

		posY = y;
		labelY = posY + labelYOffset;
		verticalOffset = 0;
		facing = (byte) (dir == 2 ? 2 : 0);
		posX = x + (dir == 2 ? halfSize : -halfSize);

		kind21 = 1;

		refreshTarget();
	}

	/** Copies the target id from the matching mob's info. */
	public final void refreshTarget() {
		Mob mi = Mob.findMob(index, (byte) 0);

		// Keeps the previous value, -1 at first, when no mob or info is found or the animator
		// screen is active.
		if (mi != null && mi.info != null && GameMain.screenManager != GameMain.animator)
			targetId2 = mi.info.targetId;
	}
	/**
	 * Indexes 0 to 3 are read while painting, so arrays passed to setParts need four entries. null
	 * skips all part drawing, including the target icon.
	 */
	public short[] partFrames = { 0, 1, 2, 3 };
	private int flashTimer = 40;
	private int lastFrameTime = 0;
	private int frameIndex = 0;

	public final void setParts(short[] frames, byte type) {
		partFrames = frames;
		effectType = type;
	}

	public final void paint(Painter g) {
		if (visible) {
			// Draw order is back particles and part 0, then the body parts, then the front.
			paintEffects(g);
			paintBody(g);
			paintLabel(g);
		}
	}

	/**
	 * Per-frame update of the particles, the bobbing and the label position.
	 */
	public final void doUpdate() {
		updateParticles();
		updateBob();

		// posY follows PacketHandlers.counter only once the flash timer runs out. Until then it
		// keeps the respawn value.
		if (flashTimer <= 0) {
			posY = PacketHandlers.counter;
		}
		labelY = posY + labelYOffset;
	}

	/** Moves the unit, resets the bar and restarts the flash timer. */
	public final void respawn(int x, int y, int vy, byte dir) {
		posY = y;
		verticalOffset = vy;
		facing = (byte) (dir == 2 ? 2 : 0);
		posX = x + (dir == 2 ? halfSize : -halfSize);
		setBar(0, 0);
		flashTimer = 40;
	}

	/**
	 * Draws the particles behind the unit and the first sprite part.
	 */
	public final void paintEffects(Painter p) {
// Draw particles behind the unit.
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite pi = (MovingSprite) particles.get(i);

			// Layer -1 particles are drawn behind the unit, and layer 0 or higher in front.
			if (pi.layer == -1) {
				// The frame is age / colorIndex, so with colorIndex 3 each frame lasts three
				// updates.
				if (pi.damage == 2)
					effectB.drawFrame(pi.age / pi.colorIndex % effectB.frameCount, pi.x,
							pi.y, pi.frame, 3, p);
				else if (pi.damage == -1) {
					SpriteSheet pse1 = effectA;

					if (SkyStage.firstWaypointReached) {
						pse1 = effectE;
					}
					// Type -1 particles are drawn 37 px ahead of the unit, not at their own x and
					// y.
					pse1.drawFrame(pi.age / pi.colorIndex % pse1.frameCount,
							posX + (facing == 2 ? 37 : -37),
							posY + verticalOffset / 2 + labelOffset - 3, facing, 3, p);
				} else {
					SpriteSheet pse2 = effectA;

					if (SkyStage.firstWaypointReached) {
						pse2 = effectE;
					}
					pse2.drawFrame(pi.age / pi.colorIndex % pse2.frameCount, pi.x,
							pi.y, pi.frame, 3, p);
				}
			}
		}
		if (partFrames != null) {
			EffectSprite.drawEffect(p, partFrames[0], 0, posX,
					posY, verticalOffset, facing);
		}
	}

	/**
	 * Draws the middle sprite parts, the target icon and the effect part.
	 */
	public final void paintBody(Painter g) {
		short imgstate = targetId2;

		if (partFrames != null) {
			EffectSprite.drawEffect(g, partFrames[1], 1, posX,
					posY, verticalOffset, facing);
			EffectSprite.drawEffect(g, partFrames[2], 2, posX,
					posY, verticalOffset, facing);
			SpriteFrame isd = null;
			if (imgstate >= 0) {
				isd = ItemDefinition.getFrame(imgstate);
				if (isd != null && isd.image != null) {
					// The icon sits 16 px to the left, or to the right when facing 2, and shifts
					// one pixel every 6 frames.
					int offset = (GameMain.frameCounter / 6) % 2;
					int posX = -(16 - offset);

					if (facing == 2) {
						posX = 16 - offset;
					}
					if (isd.frameCount == -1) {
						isd.refreshFrameCount();
					}
					if (isd.frameCount <= 1) {
						g.drawSprite(
								isd.image,
								posX
								+ this.posX,
								this.posY
								- 30
								- verticalOffset,
								3);
					} else {
						int 
								delay2 = 3;

						// The last frame is held longer than the others, 15 frames against 3. abs
						// lets the animation advance even if frameCounter goes backwards.
						if (frameIndex >= isd.frameCount - 1) {
							delay2 = 15;
						}
						if (MathUtil.abs(GameMain.frameCounter - lastFrameTime) > delay2) {
							frameIndex += 1;
							if (frameIndex >= isd.frameCount) {
								frameIndex = 0;
							}
							lastFrameTime = GameMain.frameCounter;
						}
						// Frames are stacked vertically in square cells. Frame n starts at y = n *
						// width.
						g.drawRegion(isd.image, 0, frameIndex * isd.width, isd.width,
								isd.width, 0, posX + this.posX, posY - 30
								- verticalOffset, 3);
					}
				}
			}
			byte subtype = effectType;

			// The effect id is subtype + 100. The default type 2 gives 102, and -1 gives 103.
			if (effectType == -1) {
				subtype = 3;
			}

			EffectSprite.drawEffect(g, (short) 0, subtype
					+ 100, posX, posY,
					verticalOffset, facing);
		}
	}

	public final void paintShadow(Painter g) {
		g.drawRegion(shadowImage, 0, 0, 59, 39, facing, posX,
				posY + labelOffset - 6 - verticalOffset, 33);
	}

	/**
	 * Paint the front half of entity.
	 */
	public final void paintLabel(Painter g) {
		byte monotone = 0;

		// monotone is the night flag only with a bold normal font. Otherwise it is 0.
		if (GameMain.fontNormal != null && GameMain.fontNormal.bold) {
			monotone = GameMain.nightFlag;
		}
		paintParticles(g, monotone);
	}

	/**
	 * Draws the last sprite part, the animated base image unless in low graphics
	 * mode, and, unless monotone equals the night flag, the particles in front of
	 * the unit.
	 */
	public final void paintParticles(Painter g, byte monotone) {
		if (partFrames != null) {
			EffectSprite.drawEffect(g, partFrames[3], 3, posX, posY, verticalOffset, facing);
		}

		if (!GameMain.lowGraphic) {
			if (monotone != 0) {
				// Two 12-px rows alternate every 12 frames: frames 0 to 11 use y 0, and frames 12
				// to 23 use y 12.
				g.drawRegion(bodyImageB, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, facing, posX, posY
						+ labelOffset + 2, 3);
			}
			else {
				if (SkyStage.firstWaypointReached) {
					// No base image is drawn while bossState is 2 after the first waypoint.
					if (GameScreen.session.bossState != 2) {
						g.drawRegion(bodyImageC, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, facing, posX, posY
								+ labelOffset + 2, 3);
					}
				} else {
					g.drawRegion(bodyImageA, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, facing, posX, posY
							+ labelOffset + 2, 3);
				}

			}
		}

		// Through paintLabel, front particles are drawn only when the normal font is missing or
		// not bold and nightFlag is non-zero.
		if (monotone == GameMain.nightFlag) {
			return;
		}
		// Draw particles in front of the unit.
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite pi = (MovingSprite) particles.get(i);

			if (pi.layer >= 0) {
				if (pi.damage == 2) {
					effectB.drawFrame(pi.age / pi.colorIndex % effectB.frameCount, pi.x,
							pi.y, pi.frame, 3, g);
				}
				else if (pi.damage == -1) {
					SpriteSheet pse1 = effectA;

					if (SkyStage.firstWaypointReached) {
						pse1 = effectE;
					}
					pse1.drawFrame(pi.age / pi.colorIndex % pse1.frameCount,
							posX + (facing == 2 ? 37 : -37),
							posY + verticalOffset / 2 + labelOffset - 3, facing, 3, g);
				} else {
					SpriteSheet pse2 = effectA;

					if (SkyStage.firstWaypointReached) {
						pse2 = effectE;
					}
					pse2.drawFrame(pi.age / pi.colorIndex % pse2.frameCount, pi.x,
							pi.y, pi.frame, 3, g);
				}
			}
		}
	}

	/** Moves and ages the particles, dropping expired ones, and counts down the flash timer. */
	public final void updateParticles() {
		int i;

		for (i = 0; i < particles.size(); i++) {
			MovingSprite pi = (MovingSprite) particles.get(i);

			pi.x += pi.velocityX;

			pi.age++;
			// A particle lives colorIndex * 7 updates: 21 for colorIndex 3, 14 for colorIndex 2.
			if (pi.age >= pi.hitPoints) {
				particles.remove(pi);
				i--;
			}
		}
		// Counts the 40 updates set by respawn or construction.
		if (flashTimer > 0) {
			flashTimer--;
		}
	}

// Random vertical bobbing between the two speed limits.
	public final void updateBob() {
		// Each update has a 1 in 40 chance of picking a random direction.
		if (MathUtil.randomInt(40) == 0) {
			if (MathUtil.randomInt(2) == 0)
				verticalAccel = 3;
			else
				verticalAccel = -3;
		}
		// Starting inside that range, verticalSpeed stays within -33 to 3, so verticalOffset stays
		// within -3 to 0.
		if (verticalSpeed > 0 && verticalAccel > 0)
			verticalAccel = -3;
		else if (verticalSpeed < -30 && verticalAccel < 0)
			verticalAccel = 3;
		verticalSpeed += verticalAccel;
		verticalOffset = verticalSpeed / 10;
	}

	/**
	 * Adds a particle of the given type (-1, 0, 1 or 2) to the particle list;
	 * nothing is added in low graphics mode.
	 */
	public final void addParticle(int ax, int ay, int type, byte frame, int vx) {
		// Marked fresh even in low graphics, when nothing is added.
		fresh = true;
		if (!GameMain.lowGraphic) {
			MovingSprite pi = new MovingSprite();

			pi.damage = type;
			if (type == -1) {
				pi.x = posX;
				pi.y = posY;
				pi.velocityX = vx;
				pi.colorIndex = 3;
			} else if (type == 0) {
				int rx = MathUtil.randomRange(20, 48);

				// Type 0 starts randomRange(20, 48) px toward the facing side.
				pi.x = ax + (facing == 2 ? rx : -rx);
				pi.y = ay + labelOffset - 3 + verticalOffset / 2;
				pi.velocityX = vx;
				pi.colorIndex = 2;
			}
			else if (type == 1) {
				int ry = MathUtil.randomNonZero(30);

				pi.x = ax + (facing == 2 ? halfSize : -halfSize) + ry;
				pi.y = ay + labelOffset - 3 + verticalOffset / 2;
				pi.velocityX = vx;
				pi.colorIndex = 3;
			}
			else if (type == 2) {
				// Type 2 starts behind the unit. Other types outside -1 to 2 get no position.
				pi.x = ax + (facing == 2 ? halfSize : -halfSize);
				pi.y = ay + labelOffset - 4 + verticalOffset / 2;
				pi.velocityX = vx;
				pi.colorIndex = 3;
				pi.layer = -1;
			}
			pi.frame = frame;
			pi.hitPoints = pi.colorIndex * 7;
			particles.add(pi);
		}
	}
	public final void markParticlesDone() {
		// Only after an addParticle since the last call are all particles moved to the back layer.
		if (fresh) {
			for (int i = 0; i < particles.size(); i++) {
				((MovingSprite) particles.get(i)).layer = -1;
			}
		}
		fresh = false;
	}

	/**
	 * Places the bar next to the unit, shifted by lx and ly.
	 */
	public final void setBar(int lx, int ly) {
		// With halfSize 12 this is posX - 32 + lx when facing 2, otherwise posX - 28 + lx.
		barX = posX - (facing == 2 ? halfSize - 10 : -halfSize + 10) - 30 + lx;
		barY = posY + ly;
		barTimer = 60;
		barHeight = 8;
	}

	/**
	 * True when the unit lies within the camera view.
	 */
	public final boolean collidesWithPlayer() {
		// Partial overlap with the view counts. Vertically, posY + verticalOffset + 10 is the
		// bottom edge, and height extends upward from it.
		if (posX + offsetX + width / 2 < Camera.focus.x
				|| posX + offsetX - width / 2 > Camera.focus.x + LoopCanvas.screenWidth) {
			return false;
		}
		if (posY + verticalOffset + 10 < Camera.focus.y
				|| posY + verticalOffset + 10 - height > Camera.focus.y + LoopCanvas.screenHeight) {
			return false;
		}
		return true;
	}

	public static void clearStatics() {
		// labelOffset becomes 0 here. resetStatics restores it to 12.
		labelOffset = 0;
		shadowImage = null;
		bodyImageA = null;
		bodyImageB = null;
		bodyImageC = null;
		effectA = null;
		effectB = null;
		effectC = null;
		effectD = null;
		effectE = null;
	}

	static {
		Static.regClass(12);
		initStaticState();
	}
}
