/*
 * Animated vehicle actor drawn in three passes: paintParticles draws the rear particles and rear
 * item layer, paintAnimation draws the body layers, a bobbing icon and a mode layer, and
 * paintEffects draws the front item layer, a blinking strip and the front particles. reset
 * advances the particles, a cooldown and a random vertical sway on each update. The static images
 * and sprite sheets are shared by all vehicles and released by clears.
 */
package game24;

public final class Vehicle extends Actor {
	/**
	 * A value of -1 shows no icon. refreshIcon copies the icon from the matching Character only
	 * when the current map differs from the last map.
	 */
	public short         iconId            = -1;
	/**
	 * Set by spawnParticle so that markParticlesStale moves particles to the rear layer once and
	 * then clears it.
	 */
	private boolean      particlesDirty    = true;
	public boolean       visible           = true;
	public boolean       hidden            = false;
	public int           sideOffset        = 12;
	public static  int            rowHeight;
	private byte         frameMode         = 2;
	public static  LoadedImage    shadowImage;
	public static  LoadedImage    imgNormal;
	public static  LoadedImage    imgAlt;
	public static  LoadedImage    imgLocal;
	public static  SpriteSheet    spriteSheetA;
	public static  SpriteSheet    spriteSheetB;
	public static  SpriteSheet    spriteSheetC;
	public static  SpriteSheet    spriteSheetD;
	public static  SpriteSheet    spriteSheetE;
	public ObjectList             particles         = new ObjectList( (byte)0 );
	public int                    effectX;
	public int                    effectY;
	public int                    effectDuration;
	public int                    effectSpeed;
	/**
	 * Item layer ids: index 0 is drawn at the rear, 1 and 2 with the body, and 3 at the front. A
	 * null array skips every item layer, the icon and the mode layer.
	 */
	public short[]                frames6           = new short[] { 0, 1, 2, 3 };
	private int                   cooldown          = 40;
	private int                   lastAnimTick      = 0;
	private int                   frameIndex        = 0;

	static {
		Static.regClass( 12 );
		cinitclone();
	}

	public static void initRowHeight() {
		rowHeight = 12;
	}

	public static void cinitclone() {
		InitTracker.mark( 85 );
		initRowHeight();
	}

	public final void refreshIcon() {
		Character characters;
		if ( ( characters = Character.findCharacter( this.id, (byte)0 ) ) != null && characters.appearance != null && Game.currentMap != Game.lastMap ) {
			this.iconId = characters.appearance.iconId;
		}
	}

	public final void setFrames( short[] newFrames, byte newMode ) {
		this.frames6 = newFrames;
		this.frameMode = newMode;
	}

	public final void drawWidgets( Painter g ) {
		if ( this.visible ) {
			this.paintParticles( g );
			this.paintAnimation( g );
			this.paintEffects( g );
		}
	}

	public Vehicle( short id, int x, int y, byte direction ) {
		this.width = 100;
		this.height = 70;
		this.shadowOffsetY = -50;
		this.swayStep = 3;
		this.id = id;
		// baseY sits 50 above posY. posX is shifted by sideOffset toward the facing side, so x 100
		// becomes 112 with facing 2 and 88 otherwise.
		this.baseY = ( this.posY = y ) + this.shadowOffsetY;
		this.swayY = 0;
		this.facing = (byte)( direction == 2 ? 2 : 0 );
		this.posX = x + ( direction == 2 ? this.sideOffset : -this.sideOffset );
		this.type = 1;
		this.refreshIcon();
	}

	public final void reset() {
		this.updateParticles();
		this.updateSway();

		if ( this.cooldown <= 0 ) {
			this.posY = PacketHandlers.lastSpawnedId;
		}

		// baseY is recomputed on every update because the coordinate reset below does not set it.
		this.baseY = this.posY + this.shadowOffsetY;
	}

	public final void reset( int x, int y, int swayY, byte direction ) {
		this.posY = y;
		this.swayY = swayY;
		this.facing = (byte)( direction == 2 ? 2 : 0 );
		this.posX = x + ( direction == 2 ? this.sideOffset : -this.sideOffset );
		this.setBubbleOrigin( 0, 0 );
		this.cooldown = 40;
	}

	public final void paintParticles( Painter g ) {
		for ( int i = 0; i < this.particles.size(); i++ ) {
			Particle2 p;
			// Only particles on layer -1 are drawn here, behind the body; all others are drawn by
			// paintBubbles.
			if ( ( p = (Particle2) this.particles.get( i ) ).layer == -1 ) {
				if ( p.alpha == 2 ) {
					spriteSheetB.drawFrame( p.tickCount / p.sheetHeight % spriteSheetB.frameCount, p.posX, p.posY, p.spriteWidth, 3, g );
				} else if ( p.alpha == -1 ) {
					SpriteSheet sheet = spriteSheetA;
					if ( ScrollStage.firstWaypointPassed ) {
						sheet = spriteSheetE;
					}
					sheet.drawFrame( p.tickCount / p.sheetHeight % sheet.frameCount, this.posX + ( this.facing == 2 ? 37 : -37 ), this.posY + this.swayY / 2 + rowHeight - 3, this.facing, 3, g );
				} else {
					SpriteSheet sheet = spriteSheetA;
					if ( ScrollStage.firstWaypointPassed ) {
						sheet = spriteSheetE;
					}
					sheet.drawFrame( p.tickCount / p.sheetHeight % sheet.frameCount, p.posX, p.posY, p.spriteWidth, 3, g );
				}
			}
		}

		if ( this.frames6 != null ) {
			ItemSprite.drawLayer( g, this.frames6[ 0 ], 0, this.posX, this.posY, this.swayY, this.facing );
		}
	}

	/**
	 * Render the vehicle itself.
	 */
	public final void paintAnimation( Painter g ) {
		final Painter g2 = g;
		final short iconId = this.iconId;

		if ( this.frames6 != null ) {
			ItemSprite.drawLayer( g2, this.frames6[ 1 ], 1, this.posX, this.posY, this.swayY, this.facing );
			ItemSprite.drawLayer( g2, this.frames6[ 2 ], 2, this.posX, this.posY, this.swayY, this.facing );

			SpriteFrame spriteFrame;

			if ( iconId >= 0 && ( spriteFrame = Item2.getLargeIcon( iconId ) ) != null && spriteFrame.image != null ) {
				// n switches between 0 and 1 every 6 frame ticks, so the icon sits 16 or 15 pixels
				// toward the facing side and bobs.
				final int n = Game.frameTick / 6 % 2;
				int n2 = -( 16 - n );

				if ( this.facing == 2 ) {
					n2 = 16 - n;
				}

				if ( spriteFrame.ratio == -1 ) {
					spriteFrame.refreshSizeAndRatio();
				}

				// A ratio above 1 means the image holds that many square frames stacked
				// vertically, each width by width. frameIndex moves through them after more than 3
				// frame ticks, and after more than 15 on the last frame.
				if ( spriteFrame.ratio <= 1 ) {
					g2.drawImage( spriteFrame.image, this.posX + n2, this.posY - 30 - this.swayY, 3 );
				} else {
					int indicatorFrame = 3;

					if ( this.frameIndex >= spriteFrame.ratio - 1 ) {
						indicatorFrame = 15;
					}

					if ( MathUtil.abs( Game.frameTick - this.lastAnimTick ) > indicatorFrame ) {
						this.frameIndex++;

						if ( this.frameIndex >= spriteFrame.ratio ) {
							this.frameIndex = 0;
						}

						this.lastAnimTick = Game.frameTick;
					}

					g2.drawRegion( spriteFrame.image, 0, this.frameIndex * spriteFrame.width, spriteFrame.width, spriteFrame.width, 0, this.posX + n2, this.posY - 30 - this.swayY, 3 );
				}
			}

			byte frameMode = this.frameMode;

			// A frameMode of -1 is drawn as mode 3; the layer id passed is the mode plus 100.
			if ( this.frameMode == -1 ) {
				frameMode = 3;
			}

			ItemSprite.drawLayer( g2, (short)0, frameMode + 100, this.posX, this.posY, this.swayY, this.facing );
		}
	}

	public final void paintShadow( Painter g ) {
		g.drawRegion( shadowImage, 0, 0, 59, 39, this.facing, this.posX, this.posY + rowHeight - 6 - this.swayY, 33 );
	}

	public final void paintEffects( Painter g ) {
		byte b = 0;

		// b stays 0 unless a dialog panel is open, in which case it equals displayMode and
		// paintBubbles returns before the front particles. Front particles therefore appear only
		// when no dialog is open and displayMode is nonzero.
		if ( Game.dialogPanel != null && Game.dialogPanel.open ) {
			b = Game.displayMode;
		}

		this.paintBubbles( g, b );
	}

	public final void paintBubbles( Painter g, byte b ) {
		if ( this.frames6 != null ) {
			ItemSprite.drawLayer( g, this.frames6[ 3 ], 3, this.posX, this.posY, this.swayY, this.facing );
		}

		if ( !Game.isPaused ) {
			final byte b2 = b;
			final Painter g2 = g;

			// The strip is imgAlt when b is nonzero. Otherwise it is imgLocal after the first
			// waypoint, skipped while bossState is 2, or imgNormal before the waypoint. Its two 78
			// by 12 rows alternate every 12 frame ticks.
			if ( b2 == 0 ) {
				if ( ScrollStage.firstWaypointPassed ) {
					if ( GameScene.session.bossState != 2 ) {
						g2.drawRegion( Vehicle.imgLocal, 0, 12 * ( Game.frameTick / 12 % 2 ), 78, 12, this.facing, this.posX, this.posY + Vehicle.rowHeight + 2, 3 );
					}
				} else {
					g2.drawRegion( Vehicle.imgNormal, 0, 12 * ( Game.frameTick / 12 % 2 ), 78, 12, this.facing, this.posX, this.posY + Vehicle.rowHeight + 2, 3 );
				}
			} else {
				g2.drawRegion( Vehicle.imgAlt, 0, 12 * ( Game.frameTick / 12 % 2 ), 78, 12, this.facing, this.posX, this.posY + Vehicle.rowHeight + 2, 3 );
			}
		}

		if ( b == Game.displayMode ) {
			return;
		}

		for ( int i = 0; i < this.particles.size(); i++ ) {
			Particle2 p;
			if ( ( p = (Particle2) this.particles.get( i ) ).layer >= 0 ) {
				if ( p.alpha == 2 ) {
					spriteSheetB.drawFrame( p.tickCount / p.sheetHeight % spriteSheetB.frameCount, p.posX, p.posY, p.spriteWidth, 3, g );
				} else if ( p.alpha == -1 ) {
					SpriteSheet sheet = spriteSheetA;
					if ( ScrollStage.firstWaypointPassed ) {
						sheet = spriteSheetE;
					}
					sheet.drawFrame( p.tickCount / p.sheetHeight % sheet.frameCount, this.posX + ( this.facing == 2 ? 37 : -37 ), this.posY + this.swayY / 2 + rowHeight - 3, this.facing, 3, g );
				} else {
					SpriteSheet sheet = spriteSheetA;
					if ( ScrollStage.firstWaypointPassed ) {
						sheet = spriteSheetE;
					}
					sheet.drawFrame( p.tickCount / p.sheetHeight % sheet.frameCount, p.posX, p.posY, p.spriteWidth, 3, g );
				}
			}
		}
	}

	public final void updateParticles() {
		for ( int i = 0; i < this.particles.size(); i++ ) {
			Particle2 particle = (Particle2) this.particles.get( i );
			Particle2 p = particle;
			particle.posX += p.velocityX;
			p.tickCount++;

			// After removing a particle, i steps back so the element that moved into slot i is not
			// skipped.
			if ( p.tickCount >= p.scale ) {
				this.particles.remove( p );
				i--;
			}
		}

		if ( this.cooldown > 0 ) {
			this.cooldown--;
		}
	}

	public final void updateSway() {
		if ( MathUtil.randomBelow( 40 ) == 0 ) {
			if ( MathUtil.randomBelow( 2 ) == 0 ) {
				this.swayStep = 3;
			} else {
				this.swayStep = -3;
			}
		}

		// These bounds keep the accumulator between -33 and 3, because they are checked after the
		// random flip. swayY is the accumulator divided by ten, which gives -3 to 0 pixels. The
		// random flip happens on 1 in 40 calls.
		if ( this.swayAccum > 0 && this.swayStep > 0 ) {
			this.swayStep = -3;
		} else if ( this.swayAccum < -30 && this.swayStep < 0 ) {
			this.swayStep = 3;
		}

		this.swayAccum += this.swayStep;
		this.swayY = this.swayAccum / 10;
	}

	public final void spawnParticle( int x, int y, int alpha, byte spriteWidth, int velocityX ) {
		this.particlesDirty = true;

		if ( !Game.isPaused ) {
			// alpha selects the particle kind and its start position
			Particle2 p = new Particle2();
			p.alpha = alpha;

			// Kind -1 starts at the vehicle. Kind 0 starts a randomBetween(20, 48) distance toward
			// the facing side, kind 1 at sideOffset plus a random spread, and kind 2 at sideOffset
			// on the rear layer. Kind 0 uses sheetHeight 2; the others use 3.
			if ( alpha == -1 ) {
				p.posX = this.posX;
				p.posY = this.posY;
				p.velocityX = velocityX;
				p.sheetHeight = 3;
			} else if ( alpha == 0 ) {
				int spread = MathUtil.randomBetween( 20, 48 );
				p.posX = x + ( this.facing == 2 ? spread : -spread );
				p.posY = y + rowHeight - 3 + this.swayY / 2;
				p.velocityX = velocityX;
				p.sheetHeight = 2;
			} else if ( alpha == 1 ) {
				int spread = MathUtil.randomSpread( 30 );
				p.posX = x + ( this.facing == 2 ? this.sideOffset : -this.sideOffset ) + spread;
				p.posY = y + rowHeight - 3 + this.swayY / 2;
				p.velocityX = velocityX;
				p.sheetHeight = 3;
			} else if ( alpha == 2 ) {
				p.posX = x + ( this.facing == 2 ? this.sideOffset : -this.sideOffset );
				p.posY = y + rowHeight - 4 + this.swayY / 2;
				p.velocityX = velocityX;
				p.sheetHeight = 3;
				p.layer = -1;
			}

			p.spriteWidth = spriteWidth;
			// A particle lives for seven animation frames: with sheetHeight 3 the frame advances
			// every 3 ticks and the particle is removed after 21 ticks.
			p.scale = 7 * p.sheetHeight;
			this.particles.add( p );
		}
	}

	/**
	 * Move existing particles to the layer drawn behind the vehicle.
	 */
	public final void markParticlesStale() {
		// Acts only if something was spawned since the last call, and then moves every particle,
		// the new ones included.
		if ( this.particlesDirty ) {
			for ( int i = 0; i < this.particles.size(); i++ ) {
				( (Particle2) this.particles.get( i ) ).layer = -1;
			}
		}

		this.particlesDirty = false;
	}

	/**
	 * Set the effect anchor point.
	 */
	public final void setBubbleOrigin( int waypointType, int offsetY ) {
		// With sideOffset 12, facing 2 gives posX - 32 + waypointType and any other facing gives
		// posX - 28 + waypointType.
		this.effectX = this.posX - ( this.facing == 2 ? this.sideOffset - 10 : -this.sideOffset + 10 ) - 30 + waypointType;
		this.effectDuration = 60;
		this.effectY = this.posY + offsetY;
		this.effectSpeed = 8;
	}

	/**
	 * Check if the vehicle is within the visible viewport.
	 */
	public final boolean isOnScreen() {
		// The horizontal extent is posX + offsetX plus or minus half the width. The vertical
		// extent runs from height above posY + swayY + 10 down to that point, and both are tested
		// against the cached camera and the screen size.
		if ( this.posX + this.offsetX + this.width / 2 >= MenuScreen.cache.cameraX && this.posX + this.offsetX - this.width / 2 <= MenuScreen.cache.cameraX + GameScreen.screenWidth && this.posY + this.swayY + 10 >= MenuScreen.cache.cameraY && this.posY + this.swayY + 10 - this.height <= MenuScreen.cache.cameraY + GameScreen.screenHeight ) {
			return true;
		}

		return false;
	}

	public static void clears() {
		rowHeight = 0;
		shadowImage = null;
		imgNormal = null;
		imgAlt = null;
		imgLocal = null;
		spriteSheetA = null;
		spriteSheetB = null;
		spriteSheetC = null;
		spriteSheetD = null;
		spriteSheetE = null;
	}
}
