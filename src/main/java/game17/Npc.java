/*
 * Draws and moves a companion sprite tied to the player found by target id. init picks frame
 * tables, speeds and offsets by type. update moves the sprite each frame and picks new
 * destinations near the player. paint draws the shadow, the current frame and the player's name.
 * Until the player is found, update retries the lookup and paint draws only the shadow. The static
 * frame tables are built by cinitclone in the static initializer and dropped by clears.
 */
package game17;

public final class Npc extends game17.Monster {

	public static int animationSpeeds[];

	/**
	 * target is stored before init because init looks the player up with it.
	 */
	public Npc(short kind, short tid, short x, byte y) {
		target = tid;
		init(kind, x, y);
	}

	/**
	 * The type picks the frame table, the fallback frames in px and counter, which is the number
	 * of equal-height frame rows in the sprite sheet; any type not listed sets no frame tables.
	 */
	public final void init(short tile, short level, byte type) {
		chartype = tile;
		kind = type;
		tilelevel = level;
		// A negative width marks the frame size as not yet measured, and paint measures it once
		// the image has loaded.
		height = -1;
		width = -1;
		id = 5;
		p = SysUtils.getPlayer(target, (byte) 0);
		movement2 = 0;
		radius = 10;
		movement = 0;
		setspeed(5, 5);
		shadowType = 1;
		helper = 0;
		switch (type) {
		 case 0:
			animIndexes = amin1;
			px = altFrames;
			counter = 9;
			break;

		 default:
			break;

		 case 1:
			animIndexes = MonsterSprite2.frameTable426;
			px = MonsterSprite2.frameTable426[0];
			counter = 9;
			break;

		 case 2:
			animIndexes = amin2;
			px = amin2[0];
			counter = 5;
			break;

		 case 3: // '\003'
		 case 5: // '\005'
			animIndexes = amin3;
			px = amin3[0];
			counter = 6;
			setspeed(3, 3);
			yOffset = 10;
			shadowType = -1;
			helper = 10;
			break;

		 case 4: // '\004'
			animIndexes = amin4;
			px = amin4[0];
			counter = 3;
			yOffset = 20;
			helper = 15;
			break;

		 case 21: // '\025'
			setspeed(6, 6);
			animIndexes = amin5;
			px = amin5[0];
			// Levels 55 and 56 use animationSpeeds as their px frames, and level 56 also uses
			// shadow style 0.
			if (tilelevel == 55 || tilelevel == 56) {
				counter = 7;
				px = animationSpeeds;
				if (tilelevel == 56) {
					shadowType = 0;
				}
			} else {
				counter = 5;
			}
			break;
		}
		// Placed after the switch, so it uses this type's helper offset.
		if (p != null) {
			token();
		}
	}

	public final void paint(GraphicsWrapper g) {
		Image img = ImageCache.getImage(tilelevel, ImageCache.fireImages, (short) 1000);
		if (game9.pathfind != 4 && shadowType >= 0) {
			drawShadow(g, x, -3, shadowType);
		}
		if (p == null) {
			return;
		}
		if (game9.pathfind == 4 && p.movement == 4) {
			return;
		}
		// A motion state past the last row falls back to row 0, and a frame counter past the end
		// of its sequence restarts at 0.
		int s = movement;
		if (s > animIndexes.length - 1) {
			s = 0;
		}
		// When movecount is set and the sprite is idle, frames come from the px sequence instead
		// of the motion's row.
		if (movecount && movement == 0) {
			if (movement2 > px.length - 1) {
				movement2 = 0;
			}
		} else if (movement2 > animIndexes[s].length - 1) {
			movement2 = 0;
		}
		if (img.image != null) {
			if (width < 0) {
				// Example: a 360-pixel-tall sheet with counter 9 gives 40-pixel frames, so frame
				// axt is cut from y = 40 * axt.
				height = Picture.getScaledHeight(img.image.image) / counter;
				width = Picture.getScaledWidth(img.image.image);
			}
			int axt = 0;
			if (movecount && movement == 0) {
				axt = px[movement2];
			} else {
				axt = animIndexes[s][movement2];
			}
			if (movement != 4) {
				// Transform 2 is used when turn is 2, and y is raised by yOffset plus a tenth of
				// the player's pixelOffsetY.
				g.drawRegion(img.image, 0, height * axt, width, height,
						turn != 2 ? 0 : 2, x, (y - yOffset - (p.pixelOffsetY / 10)), 33);
			}
		}
		// The name is drawn 10 pixels above the top of the frame, using id as its style.
		if (game9.pathfind != 4) {
			text_util.DrawExtendedString(g, p.name, x, (y - yOffset) - 1
					- height - 10, 2, id);
		}
	}

	public final void update() {
		if (p == null) {
			// retry the player lookup every 100 frames
			if (GameWorld.frame % 100 == 0) {
				p = SysUtils.getPlayer(target, (byte) 0);
				if (p != null) {
					token();
				}
			}
			return;
		}
		// At the start of an idle cycle, movecount is set only when nextInt(6) returns 0.
		if (movement2 == 0 && movement == 0) {
			if (SysRnd.nextInt(6) == 0) {
				movecount = true;
			} else {
				movecount = false;
			}
		}
		x += xsp;
		y += ysp;
		updateMotion(true);
		updateState();
		if (path == null) {
			findPath();
		}
		// A new destination is chosen while idle, or while walking (movement 1) once the sprite is
		// within 24 units of its current destination.
		if (movement == 0) {
			followPlayer();
		} else if (movement == 1 && SysUtils.distance(x, y, destX, destY) <= 24) {
			followPlayer();
		}
		if (movement != 0 && movecount) {
			movecount = false;
		}
	}

	/**
	 * Acts only while the player's status is 0. In pathfind mode 4 the sprite snaps 30 units
	 * beside the leader, on the side set by the leader's turn. Otherwise the distance to the
	 * player sets the speed and whether to move.
	 */
	private void followPlayer() {
		if (p.status != 0) {
			return;
		}
		if (game9.pathfind == 4) {
			if (p.leader != null) {
				if (p.leader.turn == 0) {
					x = p.leader.x + 30;
				} else {
					x = p.leader.x - 30;
				}
				y = p.leader.y + 1;
				stepDelay = 5;
				destX = x;
				destY = y;
				turn = p.leader.turn;
			}
			if (movement == 1) {
				movement = 0;
			}
			return;
		}
		int moving = 0;
		int dist = SysUtils.distance(x, y, p.x, p.y);
		int randombit = SysRnd.nextInt(100);
		// Example: a distance of 200 sets speed 8. At 60, the sprite moves only when randombit is
		// below 25, and at 40 only when it is below 2.
		if (dist > 250) {
			setspeed(14, 14);
			moving = 1;
		}
		if (moving == 0 && dist > 150) {
			setspeed(8, 8);
			moving = 1;
		}
		if (moving == 0 && dist > 100) {
			setspeed(walkSpeed, walkSpeed);
			moving = 1;
		}
		if (moving == 0 && randombit < 2) {
			setspeed(walkSpeed, walkSpeed);
			moving = 1;
		}
		if (moving == 0 && dist > 48 && randombit < 25) {
			setspeed(walkSpeed, walkSpeed);
			moving = 1;
		}
		int tries = 0;
		if (moving != 0) {
			// pick a free tile near the player, giving up after 10 tries
			do {
				tries++;
				int nx = p.x + SysRnd.nextInt(12, 48);
				int ny = p.y + SysRnd.nextInt(12, 24);
				// While walking, tries 1 to 4 aim 12 units above the player and later tries aim 12
				// units below.
				if (movement == 1) {
					if (tries < 5) {
						ny = p.y - 12;
					} else {
						ny = p.y + 12;
					}
				}
				int tile = GameWorld.tree.getter(nx, ny);
				// Tiles 0 and 2 count as free. The tenth try is taken whatever the tile, which
				// ends the loop.
				if (tile == 0 || tile == 2 || tries >= 10) {
					destX = nx;
					destY = ny;
					break;
				}
			} while (true);
		}
	}

	/**
	 * Places the sprite helper units above the player with no pending move, then sets the player's
	 * refrush flag. id becomes 0 for game5.myleader.
	 */
	private void token() {
		x = p.x;
		y = p.y - helper;
		destX = p.x;
		destY = p.y - helper;
		p.refrush = true;
		if (p == game5.myleader) {
			id = 0;
		}
	}

	/**
	 * Starts hit state 2 from its first frame, unless the state is already 2 or 4.
	 */
	public final void playHitAnimation() {
		if (movement != 2 && movement != 4) {
			movement = 2;
			movement2 = 0;
		}
	}

	/**
	 * init() must run again before an Npc is created or drawn.
	 */
	public static void clears() {
		amin1 = null;
		amin2 = null;
		amin3 = null;
		amin4 = null;
		amin5 = null;
		altFrames = null;
		animationSpeeds = null;
	}

	static {
		Static.regClass(45);
		cinitclone();
	}

	/**
	 * Each row is the frame sequence for one motion state, and each entry is a row number in the
	 * sprite sheet.
	 */
	public static void init() {
		amin1 = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
				{ 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 },
				{ 7, 7, 7, 7, 7, 8, 8, 8 }, { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
				{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 } };

		amin2 = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
				{ 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3 },
				{ 1, 1, 4, 4, 4, 4, 4, 4 }, { 1, 1, 1, 1, 1, 1, 1, 1 },
				{ 1, 1, 1, 1, 1, 1, 1, 1 } };

		amin3 = new int[][] { { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2,
				2, 2, 2, 1, 1, 1, 1, 1, 1 }, { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4,
				4, 5, 5, 5, 5, 5, 5 }, { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
				{ 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
				{ 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 } };

		amin4 = new int[][] { { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2,
				2, 2, 2 }, { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
				{ 0, 0, 0, 1, 1, 1, 2, 2, 2 }, { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
				{ 0, 0, 0, 1, 1, 1, 2, 2, 2 } };

		amin5 = new int[][] { { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
				{ 2, 2, 3, 3, 4, 4 }, { 2, 2, 3, 3, 4, 4 },
				{ 2, 2, 3, 3, 4, 4 }, { 2, 2, 3, 3, 4, 4 } };

		altFrames = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2 };

		animationSpeeds = new int[] { 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5,
				5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6 };
	}

	public static void cinitclone() {
		Loader.addValue(60);
		init();
	}

	public static int amin1[][];
	private static int amin2[][];
	private static int amin3[][];

	private static int amin4[][];

	public static int amin5[][];

	private static int altFrames[];

}
