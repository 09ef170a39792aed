package game25;

// A world object that spawns, moves and expires after lifetimeSeconds. Its kind
// selects the image cache it is drawn from (3, 4, 5, 7, 105, 109; kind 99 uses
// sharedFrame). After its spawn movement it can home in on a Mob target or fly
// to a Wanderer's side of the screen.
public final class Projectile extends Mob {

	public static SpriteFrame sharedFrame;      // image used by kind 99

	private long spawnTime;
	private int elapsedFrames;
	private int delayFrames;
	private int travelFrames;
	private int flashFrames;
	private byte moveMode;
	public  byte level;
	public  int extra;
	private boolean flying;
	private boolean useFixedDraw = false;
	private SpriteSheet animation = null;
	private boolean sizeResolved = false;

	static {
		Static.regClass(49);
		cinitclone();
	}

	public static void warmUpAnimations() {}

	public static void cinitclone() {
		ClassInit.run(127);
		warmUpAnimations();
	}

	// spawn at (posX, posY) with a random upward toss
	public Projectile(short index, byte kind, String name, int posX, int posY, short imageId, byte fontStyle) {
		this.index = index;
		this.kind = kind;
		this.name = name;
		int offX = posX, offY = posY;
		// clamp to map bounds with a 48 px margin
		if(offX < 48) {
			offX = 48;
		}

		// On a map under 96 px wide this upper clamp runs last and wins, leaving posX below 48;
		// the same holds for the height.
		if(offX > GameMain.friendList.mapWidth - 48) {
			offX = GameMain.friendList.mapWidth - 48;
		}

		if(offY < 48) {
			offY = 48;
		}

		if(offY > GameMain.friendList.mapHeight - 48) {
			offY = GameMain.friendList.mapHeight - 48;
		}

		this.posX = offX;
		this.posY = offY;
		this.imageId = imageId;
		this.fontStyle = fontStyle;
		cachedWidth = height = -1;
		// velY is negative so the toss starts upward; onTick adds 2 per tick over the delayFrames
		// ticks.
		velX = MathUtil.randomSigned(1, 5);
		velY = -MathUtil.randomRange(3, 10);
		delayFrames = MathUtil.randomRange(5, 12);
		stepSize = 16;
		bounceAccel = 4;
		extraOffsetY = 0;
		if(kind == 4 && (imageId == 10 || imageId == 286)) {
			extraOffsetY = 20;
		}

		spawnTime = GameMain.lastTimeMillis;
		lifetimeSeconds = 60;
		flashing = false;
		moveMode = 0;
	}

	// spawn at (posX, posY) moving in a straight line toward (destX, destY)
	public Projectile(short index, byte kind, String name, int posX, int posY, short imageId, byte fontStyle, int destX, int destY) {
		this.index = index;
		this.kind = kind;
		this.name = name;
		int offX = posX, offY = posY;
		// clamp to map bounds with a 48 px margin
		if(offX < 48) {
			offX = 48;
		}

		if(offX > GameMain.friendList.mapWidth - 48) {
			offX = GameMain.friendList.mapWidth - 48;
		}

		if(offY < 48) {
			offY = 48;
		}

		if(offY > GameMain.friendList.mapHeight - 48) {
			offY = GameMain.friendList.mapHeight - 48;
		}

		this.posX = offX;
		this.posY = offY;
		this.imageId = imageId;
		this.fontStyle = fontStyle;
		height = -1;
		cachedWidth = -1;
		stepSize = 8;
		spawnTime = GameMain.lastTimeMillis;
		lifetimeSeconds = 60;
		flashing = false;
		moveMode = 1;
		int tdy = destY - offY;
		int tdx = destX - offX;
		if(tdy == 0) {
			tdy = 1;
		}

		if(tdx == 0) {
			tdx = 1;
		}

		// For example a result of 500 with stepSize 8 gives 62 ticks; 62 steps of 4 px then cover
		// 248 of a 300 px horizontal distance.
		int speedstep = Mob.hypot(tdx, tdy) / stepSize;
		if(speedstep == 0) {
			speedstep = 1;
		}

		int stepX = tdx / speedstep;
		int stepY = tdy / speedstep;
		if(MathUtil.abs(stepX) > MathUtil.abs(tdx)) {
			stepX = tdx;
		}

		if(MathUtil.abs(stepY) > MathUtil.abs(tdy)) {
			stepY = tdy;
		}

		// In mode 1 the spawn movement is this straight line, with no gravity added in onTick.
		delayFrames = speedstep;
		velX = stepX;
		velY = stepY;
	}

	// draws the sprite (with shadow, animation or vertical stretch) and its labels
	public final void draw(Painter g) {
		// flying to a wanderer: draw in screen coordinates shifted by the camera
		if(useFixedDraw) {
			drawAt(g, SceneView.camera.offsetX + posX, posY);

			return;
		}

		SpriteFrame spriteBody = currentFrame();
		if(!sizeResolved) {
			resolveAnimation(spriteBody);
		}

		if(spriteBody != null && spriteBody.image != null) {
			if(cachedWidth < 0) {
				cachedWidth = GameImage.scaledWidth(spriteBody.image.image);
			}

			if(height < 0) {
				height = GameImage.scaledHeight(spriteBody.image.image);
			}

			int ny = posY;

			// shadow only once the spawn movement has finished
			if(delayFrames <= 0) {
				g.drawSprite(InterfacePanel.slotImage20, posX, ny - verticalOffset / 10 - 4 + extraOffsetY, 33);
			}

			int ttime;
			if(animation != null) {
				ttime = animation.frameCount;
				// wrap to frame 0 if the index is past the last frame
				if((ttime = GameMain.frameCounter / 3 % ttime) > animation.frameCount - 1) {
					ttime = 0;
				}

				animation.drawFrame(ttime, posX, posY, 0, 3, g);
			} else if(verticalOffset / 10 != 0) {
				// During bounce verticalOffset / 10 stays between -5 and 0, so the sprite is
				// cropped by up to 5 px.
				g.drawRegion(spriteBody.image, 0, 0, cachedWidth, height + verticalOffset / 10, 0, posX, ny, 33);
			} else {
				g.drawSprite(spriteBody.image, posX, ny, 33);
			}
		}

		// formation 1: draw the labels unless this is a kind 4 object with image 10 or 286;
		// otherwise only the remaining-seconds counter is drawn
		if(BattleScreen.formation == 1) {
			boolean goalSkip = kind == 4 && (imageId == 10 || imageId == 286);
			// In formation 1 an object matching goalSkip draws no labels at all; the countdown
			// below applies only in other formations.
			if(!goalSkip) {
				// kind 3 passes its font style as the label color
				byte drawLabel = 0;
				if(kind == 3) {
					drawLabel = fontStyle;
				}

				drawLabels(g, drawLabel, 0);
				return;
			}
		} else if(timeLeft > 0) {
			InterfacePanel.drawText(g, new StringBuffer().append("( ").append(timeLeft).append(" )").toString(), posX, posY - elevation - height - 18, 2, 6, 7);
		}
	}

	// draw only the sprite (or its animation) at (mapX, mapY)
	public final void drawAt(Painter g, int mapX, int mapY) {
		SpriteFrame spriteBody;
		if((spriteBody = currentFrame()) == null || spriteBody.image == null) {
			return;
		}

		if(!sizeResolved) {
			resolveAnimation(spriteBody);
		}

		if(animation != null) {
			int ftime = animation.frameCount;
			// wrap to frame 0 if the index is past the last frame
			if((ftime = GameMain.frameCounter / 3 % ftime) > animation.frameCount - 1) {
				ftime = 0;
			}

			animation.drawFrame(ftime, mapX, mapY, 0, 3, g);
		} else {
			if(height == 0) {
				height = GameImage.scaledHeight(spriteBody.image.image);
			}

			g.drawSprite(spriteBody.image, mapX, mapY, 3);
		}

	}

	// an image at least twice as tall as wide is treated as a vertical strip of
	// square frames and animated; height becomes the frame size, or the image height for a single image
	private void resolveAnimation(SpriteFrame direction) {
		if(direction != null && direction.image != null) {
			int w = GameImage.scaledWidth(direction.image.image);
			// For example a 32 by 96 image animates 3 frames, while 32 by 48 stays a single
			// sprite.
			if(GameImage.scaledHeight(direction.image.image) / 2 >= w) {
				animation = new SpriteSheet(direction.image, w, w);
			}

			sizeResolved = true;
			// Once resolved, height holds the frame size, so the height < 0 check in draw no
			// longer fires.
			height = animation != null ? w : GameImage.scaledHeight(direction.image.image);
		}
	}

	// name above the sprite, plus the remaining seconds and caption while timeLeft > 0
	public final void drawLabels(Painter g, byte colorIdx, int verticalOffset) {
		if(GameScreen.isBlocked((byte) 0)) {
			return;
		}

		// The verticalOffset parameter hides the field; draw passes 0, so the name is always drawn
		// from there.
		if(verticalOffset == 0) {
			InterfacePanel.fontByStyle(colorIdx).draw(g, name, posX, posY - elevation - height - 18, 2);
		}

		if(timeLeft > 0) {
			InterfacePanel.drawText(g, new StringBuffer().append("( ").append(timeLeft).append(" )").toString(), posX, posY - elevation - height - 28, 2, 6, 7);
			InterfacePanel.drawText(g, caption, posX, posY - elevation - height - 38, 2, 5, 7);
		}

	}

	private SpriteFrame currentFrame() {
		// Returns null for a negative imageId or an unlisted kind; drawAt returns early on null.
		if(imageId < 0) {
			return null;
		}

		if(kind == 99) {
			return sharedFrame;
		}

		// each kind draws from its own image cache
		if(kind == 3) {
			return ImageCache.get(imageId, ImageCache.otherImages, (short) 3000);
		}

		if(kind == 4) {
			return ImageCache.get(imageId, ImageCache.pvpIcons, (short) 2000);
		}

		if(kind == 5) {
			return ImageCache.get(imageId, ImageCache.mapImages, (short) 6000);
		}

		if(kind == 7) {
			return ImageCache.get(imageId, ImageCache.npcImages, (short) 6500);
		}

		if(kind == 109) {
			return ImageCache.get(imageId, ImageCache.petImages, (short) 23000);
		}

		return kind == 105 ? ImageCache.get(imageId, ImageCache.monsterImages, (short) 20000) : null;
	}

	public final void drawName(Painter g, int x, int y) {
		InterfacePanel.drawText(g, name, x + 48, y, 1, fontStyle);
	}

	public final void onTick() {
		if(outOfBounds) {
			return;
		}

		// spawn movement: move for delayFrames ticks; the random toss falls under gravity
		if(delayFrames > 0) {
			posX += velX;
			posY += velY;
			if(moveMode == 0) {
				velY += 2;
			}

			--delayFrames;
		}

		if(delayFrames == 0 && GameScreen.lastCursor == 8) {
			GuideStep.continueFlow(false);
		}

		// flying to a target: expire once travelFrames have passed
		if(flying) {
			++elapsedFrames;
			posX += velX;
			posY += velY;
			if(elapsedFrames >= travelFrames) {
				outOfBounds = true;
			}
		} else if(delayFrames <= 0) {
			if(delayFrames == 0) {
				// Homing and wanderer flights always use a step of 8, since this runs before
				// either aim is computed.
				stepSize = 8;
			}

			// home in on followTarget, aiming at the middle of its height
			if(followTarget != null) {
				// The aim is computed once: flying skips this branch afterwards, so a moving
				// target is not re-aimed.
				targetX = followTarget.posX;
				targetY = followTarget.posY - followTarget.height / 2;
				int tdx = targetX - posX;
				int tdy = targetY - posY;
				if(tdy == 0) {
					tdy = 1;
				}

				if(tdx == 0) {
					tdx = 1;
				}

				int speedstep = Mob.hypot(tdx, tdy) / stepSize;
				if(speedstep == 0) {
					speedstep = 1;
				}

				velX = tdx / speedstep;
				velY = tdy / speedstep;
				if(MathUtil.abs(velX) > MathUtil.abs(tdx)) {
					velX = tdx;
				}

				if(MathUtil.abs(velY) > MathUtil.abs(tdy)) {
					velY = tdy;
				}

				elapsedFrames = 0;
				// One tick more than the step count; after that the projectile is marked
				// outOfBounds.
				travelFrames = speedstep + 1;
				delayFrames = 0;
				flying = true;
			}

			// fly to the screen side of wanderTarget's kind
			if(wanderTarget != null) {
				// When both targets are set this block runs last, so its aim wins.
				if(wanderTarget.kind == 0) {
					this.targetX = Screen.centerX - 40;
				} else {
					this.targetX = Screen.centerX + 100;
				}

				targetY = 60;
				// switch to screen coordinates; draw adds the camera offset back
				posX -= SceneView.camera.offsetX;

				int tdx = targetX - posX;
				int tdy = targetY - posY;
				if(tdy == 0) {
					tdy = 1;
				}

				if(tdx == 0) {
					tdx = 1;
				}

				int speedstep = Mob.hypot(tdx, tdy) / stepSize;
				if(speedstep == 0) {
					speedstep = 1;
				}

				velX = tdx / speedstep;
				velY = tdy / speedstep;
				if(MathUtil.abs(velX) > MathUtil.abs(tdx)) {
					velX = tdx;
				}

				if(MathUtil.abs(velY) > MathUtil.abs(tdy)) {
					velY = tdy;
				}

				elapsedFrames = 0;
				travelFrames = speedstep + 1;
				delayFrames = 0;
				flying = true;
				useFixedDraw = true;
			}
		}

		// flashing lasts 40 ticks
		if(flashing) {
			++flashFrames;
			// Flashing ends on the 41st tick.
			if(flashFrames > 40) {
				flashing = false;
				flashFrames = 0;
			}
		}

		// Integer division counts whole seconds only.
		if((GameMain.lastTimeMillis - spawnTime) / 1000L >= lifetimeSeconds) {
				outOfBounds = true;
			}

		if(TileMap.modeFlag == 4) {
			bounce();
		}

		// count timeLeft down once per second
		if(timeLeft > 0 && GameMain.lastTimeMillis - lastSecondTime > 1000L) {
			--timeLeft;
			// Advancing by 1000 instead of jumping to the current time lets a late tick catch up
			// one second per tick.
			lastSecondTime += 1000L;
		}

	}

	// swings verticalOffset between -50 and 0 in steps of 4, with random direction changes
	public final void bounce() {
		if(MathUtil.randomInt(40) == 0) {
			if(MathUtil.randomInt(2) == 0) {
				bounceAccel = 4;
			} else {
				bounceAccel = -4;
			}
		}

		// Stepping by 4 from 0 and turning only after passing a bound, the offset actually spans
		// -52 to 4.
		if(verticalOffset > 0 && bounceAccel > 0) {
			bounceAccel = -4;
		} else if(verticalOffset < -50 && bounceAccel < 0) {
			bounceAccel = 4;
		}

		verticalOffset += bounceAccel;
	}

	public final void startDeath() {
		kill(2);
	}

	public final void kill(int mode) {
		// Once outOfBounds is set, further kills do nothing; otherwise the object stays in place
		// and only starts flashing.
		if(outOfBounds) {
			return;
		}

		// an object with choices and no caption opens a dialog instead
		if(caption == "" && choices != null) {
			PopupWindow dialog = new PopupWindow();
			dialog.setup((byte) 1, name, GameText.rewardLabel, choices, (short) -1);
			GameMain.setActiveDialog(dialog);
			outOfBounds = true;
			return;
		}

		PacketSender3.getInstance().sendShortByteAlt(index, kind);
		flashing = true;
	}

	public static void clears() {
		sharedFrame = null;
	}
}
