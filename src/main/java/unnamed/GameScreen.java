/*
 * Builds and drives the in-game heads-up display. It lays out touch controls for the screen size
 * and control mode, and it paints skill slots, bars, buffs, combo strips, notices, popups, PvP
 * banners and score boxes. It also turns pointer input into skill use, button actions, item
 * pickup, targeting and path walking. Almost all state is static and shared, so layoutForScreen
 * must run before draw or update read the point tables. The queues filled by addEffect, addPopup
 * and queueNotice are drained once per frame by updatePopup and updateMessages, and the draw
 * methods then read the current entries.
 */
package unnamed;

public final class GameScreen {
	public static Image2[] moveImages;
	private static Image2[] fireImages;
	public static Image2[] otherImages;
	public static Image2[] pvpImages;
	public static Image2[] pvpNewImages;
	public static Image2 infoFrame;
	public static Image2 infoFrameEdge;
	public static Image2 smallIcon;
	public static Image2 barTile;
	public static Image2 newsIcon;
	public static Image2 bigIcon;
	private static Image2 lol10Icon;
	public static Image2 bannerIcon;
	private static Image2 statusIcon;
	private static Image2 wwBorder;
	public static Image2 frameIcon;
	public static Image2 frameIcon2;
	public static Sprite statusSprites;
	public static Sprite bannerSprite;

	/**
	 * Centre points of the six skill slots, filled by layoutSkills. Index i also selects
	 * directionKeys[i], shiftSpeeds[i] and mirroredPoints[i], so all of these tables must stay six
	 * entries long.
	 */
	public static int[][] playerPoints;
	private static int[][] extraPoints;
	/**
	 * Slot positions reflected across the right or bottom screen edge. drawSkillSwap slides the
	 * incoming skill page from these points back to playerPoints.
	 */
	private static int[][] mirroredPoints;
	private static int[][] movePoints;
	/**
	 * Top-left corners of the six small-screen menu buttons. Index i is the onButton index, and i
	 * + 100 is the selectedId that selects the pressed frame.
	 */
	public static int[][] buttonPoints;
	/**
	 * Width and single-frame height of each otherImages button, which update also uses as the hit
	 * box. Entry 0 is fixed at 92x45 and is not read from its image.
	 */
	private static int[][] otherSizes;
	/**
	 * Per-slot slide speed set by onButton(2), stored times 100. A slot's position is point +
	 * speed * frameCounter / 100.
	 */
	private static int[][] shiftSpeeds;
	/**
	 * Anchors where drawEffects paints running item effects, in queue order. The small-screen
	 * layouts fill all twelve, the large-screen layout only the first six.
	 */
	private static int[][] hitboxPoints;
	/**
	 * Key ids, indexed by move-arrow number: 0 left, 1 right, 2 above, 3 below, matching the
	 * movePoints offsets. Dragging the pad holds GameState2.keyHeld[directionIds[dir]].
	 */
	public int[] directionIds = {4, 6, 2, 8};
	/**
	 * Hint labels and selection ids of the six skill slots. They are drawn above idle slots on
	 * large screens, and stored in selectedId when a slot is pressed.
	 */
	private static int[] directionKeys;
	/**
	 * Pairs of (lolSprites index, frame) that drawArenaScore paints as a grid three rows high.
	 */
	public static short[][] iconIndices;
	public static int attackStat;
	public static int defenseStat;
	public static int speedStat;
	public static int luckStat;
	public static int originX;
	public static int originY;
	/**
	 * Id of the control being pressed. It holds a directionKeys value for skills, a directionIds
	 * value for move arrows, 100 + i for menu buttons, 106 for mail and 200 + i for extra skills.
	 */
	public static int selectedId;
	public static int tileSize;
	/**
	 * Frames left to show the pressed frame of the control in selectedId. A press sets it to 3,
	 * and update counts it down.
	 */
	public static int selectTimer;
	private static int ringRadius;
	private static int ringSize;
	private static int panelX;
	private static int baseX;
	private static int baseY;
	private static int cellSize;
	private static int listTop;
	private static int listX;
	private static int barHeight;
	public static int barWidth;
	private static int centerX;
	private static int rowY;
	private static int slideX;
	private static int slideY;
	private static int tradeX;
	private static int tradeY;
	private static int bottomY;
	/**
	 * Countdown set to 2 when a walk path is computed. The path is handed to the character on the
	 * update where flagA is 1. New taps are ignored until it is back at 0.
	 */
	private int flagA;
	/**
	 * Frame of the skill-page swap. It is 0 when idle, is set to 1 by onButton(2), and is advanced
	 * by drawSkillSwap until frameLimit.
	 */
	private int frameCounter;
	private int frameLimit;
	/**
	 * Path from map.findPath for the last tapped ground point, waiting for flagA to reach 1.
	 */
	private short[] pathNodes;
	private int pathDir;
	private boolean pressed;
	private int pressTimer;
	public static boolean pendingSelect;
	/**
	 * Small-screen control layout. Mode 0 uses a move pad with skills on a ring, and mode 1 uses a
	 * bottom row of skills with tap-to-walk.
	 */
	public static byte mode;
	/**
	 * Kind of PvP banner drawOverlay shows, or -1 when none; set by showPvpBanner and ended by
	 * updateTimers.
	 */
	private static byte slideType;
	private static byte slideTimer;
	public static byte statusFlag;
	/**
	 * Set true at the start of each update and cleared when a menu, mail or toggle button takes
	 * the tap. Skills, pickup and movement then skip that frame.
	 */
	private static boolean handled;
	/**
	 * Running timed items, unique by type and id. addEffect puts type 4 items at the front.
	 */
	public static ObjectList effectQueue;
	public static ObjectList popupQueue;
	public static ObjectList noticeQueue;
	public static ObjectList floatTexts;
	private static int effectX;
	private static int effectY;
	private static int effectFrame;
	private int offsetX;
	public static Stats playerStatus;
	public static Stats enemyStatus;
	private static boolean rightAlign;
	public static boolean visible;
	private static Sprite[] lolSprites;
	/**
	 * Buff entries drawn by drawBuffs; the first null entry ends the list.
	 */
	public static BuffSlot[] messages;
	public static int countdown;
	public static int cellStep;
	public static int flashFrames;
	public static int currentIndex;
	public static int frameIndex;
	private static int tick;
	public static boolean animDone;
	private static boolean showEquipA;
	private static boolean showEquipB;
	private static int[] colorsA;
	private static int[] colorsB;
	/**
	 * Stars per side in drawPvpHeader; they are drawn only when the value is above 0.
	 */
	public static byte stars;
	public static int barMaxWidth;
	public static int labelOffset;
	public static int slideDelay;
	/**
	 * Vertical offset of the currency bar. It slides between -25 (hidden) and 0 (shown) while
	 * drawCurrencyBar runs.
	 */
	private static int slideOffset;
	public static int anchorX;
	private static int stepIndex;
	private static boolean stepUp;
	/**
	 * Rows of fill, background and low-value blink colors for bar types 102, 104 and 106. drawBar
	 * picks the row as style / 10.
	 */
	private static int[][] colorTable;
	private static int stripeOffsetA;
	private static int stripeOffsetB;
	private int moveCooldown;
	private int pathTargetX;
	private int pathTargetY;
	private boolean walking;
	public static ObjectList nearbyList;
	private int searchRadius;
	private static int popupY;
	private static int popupTimer;
	private static int popupSpeed;
	private static int popupDuration;
	public static MessageEntry currentPopup;
	public static Message2 rightButton;
	public static Message2 centerButton;
	public static Message2 leftButton;
	private static Message2 titleLabel;
	private static int titleWidth;
	private static int animTime;
	private static int animFrame;
	private static int titleOffset;
	public static int buttonX;
	public static int buttonY;
	private static int hintX;
	private static int hintY;
	public static int toggleX;
	public static int toggleY;
	public static boolean toggleOn;
	/**
	 * Bobbing offsets for the mail icon (timerA) and the clan button (timerB), advanced by
	 * updateButtonBobs.
	 */
	private static Bob timerA;
	private static Bob timerB;
	private static int notifyY;
	private static int notifySpeed;
	public static int notifyState;
	public static int notifyWidth;
	public static int scoreA;
	public static int scoreB;
	private static int panelWidth;
	private static int rowHeight;
	public static String title;
	public static int modeFlag;
	private static int listX2;
	private static int listSpeed;
	public static int listTimer;
	public static ObjectList teamList;
	/**
	 * How far the team list is slid right: 0 is fully shown and 75 is hidden, moving by barStep of
	 * +5 or -5. On small screens, draw shows only the team list while this is below 75.
	 */
	private byte barProgress;
	private byte barStep;
	private boolean barAnimating;
	private int iconTime;
	private int iconFrame;
	private static int slideTimerStatic;

	static {
		// Runs when the class loads, so every static table and queue exists before any instance is
		// made.
		Static.regClass(16);
		cinitclone();
	}

	/**
	 * Gives every static field its starting value and allocates the point tables and queues.
	 * cinitclone calls it at class load, and it must run again after clears before the HUD is
	 * used.
	 */
	public static void initFields() {
		playerPoints = new int[6][2];
		extraPoints = new int[6][2];
		mirroredPoints = new int[6][2];
		movePoints = new int[4][2];
		buttonPoints = new int[6][2];
		otherSizes = new int[6][2];
		shiftSpeeds = new int[6][2];
		hitboxPoints = new int[12][2];
		int[] keys = {
			1, 3, 5, 7, 9, 0
		};
		directionKeys = keys;
		short[][] ids = {
			{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}
		};
		iconIndices = ids;
		// Distance in pixels from the move-pad centre to each arrow (0x1e = 30). The pad drag area
		// is 4 * tileSize wide.
		tileSize = 0x1e;
		selectTimer = 0;
		// ringRadius is used by layoutSkills as the starting angle of the skill ring (0x11d =
		// 285), not as a radius. ringSize (50) is the ring's radius.
		ringRadius = 0x11d;
		ringSize = 0x32;
		cellSize = 0x1c;
		listTop = 0x32;
		// Starts in the bottom-row layout; layoutForScreen switches to 0 on screens that are not
		// small.
		mode = 1;
		slideType = -1;
		handled = true;
		effectQueue = new ObjectList((byte) 0);
		popupQueue = new ObjectList((byte) 0);
		noticeQueue = new ObjectList((byte) 0);
		floatTexts = new ObjectList((byte) 0);
		playerStatus = new Stats();
		enemyStatus = new Stats();
		rightAlign = false;
		visible = true;
		short[][] groupIcons = {
			{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240}, {241}, {242}, {243, 244}
		};
		String[] cellNames = {
			"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch",
			"Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"
		};
		countdown = 0;
		cellStep = 0x11;
		currentIndex = -1;
		animDone = true;
		showEquipA = false;
		showEquipB = false;
		int[] cs1 = {
			-1365437, -1161637, -104071, -1365437
		};
		colorsA = cs1;
		int[] cs2 = {
			-13983020, -13649947, -9712641, -13983020
		};
		colorsB = cs2;
		stars = -1;
		barMaxWidth = 0x91;
		labelOffset = 5;
		slideDelay = 0;
		stepIndex = 0;
		stepUp = true;
		// Ten rows that must match the range drawBar allows: a style / 10 outside 0..9 falls back
		// to row 0.
		int[][] grid = {
			{
				-3145696, -11523546, -3107426
			}, {
				-9591036, -14338047, -4269175
			}, {
				-4979594, -11468235, -3172933
			}, {
				-2131196, -11194622, -2307921
			}, {
				-9466447, -16636335, -5192226
			}, {
				-16559697, -16627423, -6175055
			}, {
				-2051582, -11187943, -2305104
			}, {
				-16469814, -16626343, -5386284
			}, {
				-4258801, -11730426, -3166287
			}, {
				-13105720, -15465912, -5595443
			}
		};
		colorTable = grid;
		stripeOffsetA = 0;
		stripeOffsetB = 0;
		nearbyList = new ObjectList((byte) 0);
		popupY = 0;
		popupTimer = 0;
		popupSpeed = 6;
		popupDuration = 0x64;
		currentPopup = null;
		rightButton = null;
		centerButton = null;
		leftButton = null;
		titleLabel = new Message2("", (byte) 0xa);
		titleWidth = 0;
		animTime = 0;
		animFrame = 0;
		titleOffset = 0;
		toggleOn = true;
		timerA = new Bob();
		timerB = new Bob();
		notifyY = 0;
		notifySpeed = 0;
		// A scoreB of -1 hides the score bar, because drawOverlay draws it only when scoreB >= 0.
		scoreA = -1;
		scoreB = -1;
		panelWidth = 0x3c;
		rowHeight = 0x14;
		title = "";
		modeFlag = 0;
		listTimer = 0;
		teamList = new ObjectList((byte) 0);
		slideTimerStatic = 0;
	}

	/**
	 * Called from the static initializer: it registers the class and then builds all static state
	 * through initFields.
	 */
	public static void cinitclone() {
		ClassRegistry.register(15);
		initFields();
	}

	/**
	 * Sets only per-instance walking and animation state. searchRadius 40 limits findTarget, and
	 * barProgress 75 starts the team list hidden.
	 */
	public GameScreen() {
		int[] slotOrder = {
			2, 0, 3, 1
		};
		pathDir = 0;
		offsetX = 0;
		moveCooldown = 0;
		walking = false;
		short[] effectIds = {
			-1, 687, 688, 689, 690
		};
		String[] phrases = {
			"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1", "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2",
			"nham 1", "nham 2", "chim 1", "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2", "s\u00e1p 1", "kilo 1"
		};
		searchRadius = 0x28;
		barProgress = 75;
		iconTime = 0;
		iconFrame = 0;
	}

	/**
	 * Computes every screen-dependent position. On small screens it also loads the touch-control
	 * images and fills movePoints and buttonPoints. It must run after Screen sizes are known and
	 * before draw or update.
	 */
	public final void layoutForScreen() {
		if (!GameState2.smallScreen) {
			mode = 0;
		}

		frameLimit = 5;
		panelX = Screen.screenWidth - 56;
		barHeight = 0x14;
		buttonX = 0x26;
		toggleX = Screen.screenWidth - 29;
		toggleY = Screen.screenHeight - 170;
		if (!GameState2.smallScreen) {
			buttonX = 35;
		}

		buttonY = 50;
		barWidth = 120;
		if (Screen.screenWidth > 330) {
			barWidth = 0x8c;
		}

		// Keeps the notice bar within the screen width minus twice buttonX and 40. For example,
		// width 200 with buttonX 38 gives 200 - 116 = 84, and the next check raises that to 100,
		// so the minimum wins.
		if (barWidth > Screen.screenWidth - ((buttonX << 1) + 40)) {
			barWidth = Screen.screenWidth - ((buttonX << 1) + 40);
		}

		if (barWidth < 100) {
			barWidth = 100;
		}

		if (!GameState2.smallScreen) {
			hintX = 5;
			hintY = 50;
		}

		// Below 320 pixels the bar is centred unless its left edge would fall under the left
		// controls (listX < 92). For example, centerX 120 and barWidth 100 give listX 70, so the
		// bar moves to y 48 at width - barWidth - 3, and rightAlign makes drawMessages place the
		// title at the right too.
		if (Screen.screenWidth >= 320) {
			listTop = 3;
			listX = Screen.centerX - barWidth / 2;
		} else {
			listX = Screen.centerX - barWidth / 2;
			listTop = 3;
			if (listX < 92) {
				listTop = 48;
				listX = Screen.screenWidth - barWidth - 3;
				rightAlign = true;
			}
		}

		if (GameState2.compactLayout) {
			offsetX = 10;
		}

		buttonY -= offsetX;
		// The compact-layout shift of 10 also lifts the notice list and, through rowY, the combo
		// strip.
		listTop -= offsetX;
		bottomY = Screen.screenHeight - 50;
		if (GameState2.smallScreen) {
			cellSize = 32;
			originX = 55;
			originY = Screen.screenHeight - 55;
			moveImages = new Image2[2];
			for (int i = 0; i < moveImages.length; i++) {
				moveImages[i] = Image2.load("/point/move_" + i + ".png");
			}

			for (int i = 0; i < movePoints.length; i++) {
				// Arrow centres lie tileSize from the origin: entries 0 and 1 get x offsets -30
				// and +30, and entries 2 and 3 get y offsets -30 and +30.
				movePoints[i][0] = originX + (i < 2 ? -tileSize + (tileSize << 1) * (i % 2) : 0);
				movePoints[i][1] = originY + (i > 1 ? -tileSize + (tileSize << 1) * (i % 2) : 0);
			}

			fireImages = new Image2[3];
			for (int i = 0; i < fireImages.length; i++) {
				fireImages[i] = Image2.load("/point/fire_" + i + ".png");
			}

			// Button order must match onButton: 0 info panel, 1 bag panel, 2 skill-page swap, 3
			// quest panel, 4 quick menu, 5 option panel.
			buttonPoints[0][0] = 3;
			buttonPoints[0][1] = 3;
			buttonPoints[1][0] = 4;
			buttonPoints[1][1] = 46;
			buttonPoints[2][0] = Screen.screenWidth - 30;
			buttonPoints[2][1] = Screen.screenHeight - 30;
			buttonPoints[3][0] = Screen.screenWidth - 30;
			buttonPoints[3][1] = Screen.screenHeight - 145;
			buttonPoints[4][0] = -2;
			buttonPoints[4][1] = Screen.screenHeight / 2 - 20;
			buttonPoints[5][0] = 66;
			buttonPoints[5][1] = 45;
			// layoutForMode moves buttons 2 and 3 and the toggle for the current mode, and
			// updateButtonOffsets applies the wide-margin shift. Both overwrite x and y values set
			// just above.
			layoutForMode();
			updateButtonOffsets();
			otherImages = new Image2[6];
			for (int i = 0; i < otherImages.length; i++) {
				otherImages[i] = Image2.load("/point/other_" + i + ".png");
				if (i == 0) {
					otherSizes[i][0] = 92;
					otherSizes[i][1] = 45;
				} else {
					// Button images stack a normal frame and a pressed frame vertically, so the
					// frame height is half the image height; draw selects the frame with frame *
					// otherSizes[i][1].
					otherSizes[i][0] = Image2.getWidth(otherImages[i].image);
					otherSizes[i][1] = Image2.getHeight(otherImages[i].image) / 2;
				}
			}

			QuickMenu.quickIcons = new Sprite[16];
			for (int i = 0; i < QuickMenu.quickIcons.length; i++) {
				QuickMenu.quickIcons[i] = new Sprite(Image2.load("/point/quick_" + i + ".png"), 30, 30);
			}

			QuickMenu.menuBackground = Image2.load("/point/nenmenu.png");
			QuickMenu.triangleIcon = Image2.load("/point/tamgiac.png");
		}

		// These three run on every screen size, so the timer anchor, skill layout and top offsets
		// always match the final mode and size.
		updateTimerPosition();
		layoutSkills();
		updateTopOffsets();
	}

	/**
	 * Restores the default x of buttons 0, 4 and 5 and of the mail button. With wideMargin it
	 * moves them right by 5, 32, 5 and 5 pixels. Call it again whenever wideMargin changes.
	 */
	public static void updateButtonOffsets() {
		buttonPoints[4][0] = -2;
		buttonPoints[0][0] = 3;
		buttonPoints[5][0] = 66;
		buttonX = 38;
		if (GameState2.wideMargin) {
			buttonPoints[4][0] = 30;
			buttonPoints[0][0] = 8;
			buttonPoints[5][0] = 71;
			buttonX = 43;
		}
	}

	/**
	 * Anchor for the arena score in drawArenaScore and the enemy timer in screen mode 10. It is
	 * top centre, or near the right edge and 38 pixels lower when the screen is under 280 wide.
	 */
	public static void updateTimerPosition() {
		tradeX = Screen.centerX;
		tradeY = 34 + GameData.topOffset;
		if (Screen.screenWidth < 280) {
			tradeX = Screen.screenWidth - 52;
			tradeY = 72 + GameData.topOffset;
		}
	}

	/**
	 * Adds GameData.topOffset to the hard-coded base heights of the top buttons and the mail
	 * button. Because the base values are rewritten each time, calling it again after topOffset
	 * changes does not add twice.
	 */
	public static void updateTopOffsets() {
		buttonPoints[0][1] = 3 + GameData.topOffset;
		buttonPoints[1][1] = 46 + GameData.topOffset;
		buttonPoints[5][1] = 45 + GameData.topOffset;
		buttonY = 50 + GameData.topOffset;
		if (GameState2.compactLayout) {
			buttonY -= 10;
		}
	}

	/**
	 * Paints the frame's HUD in layers: move pad, skill slots or trade icon, extra skills, combo
	 * strip, menu buttons, effects, and the page-swap animation on top. On small screens with the
	 * team list slid in, only the team list is drawn.
	 */
	public final void draw(mGraphics g) {
		if (GameState2.smallScreen && barProgress < 75 && teamList != null && teamList.size() > 0) {
			drawTeamList(g);
			return;
		}

		if (GameData.myChar != null && GameData.myChar.state != 4) {
			if (GameState2.smallScreen && mode == 0) {
				// Draws the pad base first and then the pressed arrow over it, only for the arrow
				// whose key id is in selectedId while selectTimer runs.
				g.drawImage(moveImages[0], originX, originY, 3);
				for (int i = 0; i < 4; i++) {
					if (selectTimer > 0 && directionIds[i] == selectedId) {
						drawMoveArrow(g, i);
					}
				}
			}

			countdown = 90;
			if (GameState2.map.isSafeZone() && countdown <= 0 && !MyChar.skillsLocked) {
				if (mode == 0 && GameState2.smallScreen && GameData.focusChar != null) {
					if (Res.tradeIcon == null) {
						Res.tradeIcon = Image2.load("/interface/icontrade.png");
					} else {
						g.drawImage(Res.tradeIcon, playerPoints[2][0], playerPoints[2][1], 3);
					}
				}
			} else {
				if (countdown > 0) {
					countdown--;
				}

				if (GameData.skillHideTimer <= 0) {
					for (int i = 0; i < playerPoints.length; i++) {
						// During a page swap the outgoing slots move by shiftSpeeds * frameCounter
						// / 100. At rest frameCounter is 0, so they sit exactly at playerPoints.
						int x = playerPoints[i][0] + shiftSpeeds[i][0] * frameCounter / 100;
						int y = playerPoints[i][1] + shiftSpeeds[i][1] * frameCounter / 100;
						if (frameCounter == 0 && !GameState2.smallScreen) {
							mFont.shadowFont.drawString(g, String.valueOf(directionKeys[i]),
									playerPoints[i][0] - cellSize / 2 + 9, playerPoints[i][1], 0);
						}

						SkillSlot slot = MyChar.skillSlots[MyChar.skillPage][i];
						boolean locked = false;
						// Slot 2 is shown locked in safe zones or when the player cannot interact
						// with the focused character.
						if (i == 2 && (GameState2.map.isSafeZone()
								|| !GameData.myChar.canInteract(GameData.focusChar))) {
							locked = true;
						}

						if (MyChar.skillsLocked) {
							g.drawImage(Res.skillSlotBg, x, y, 3);
						} else if (GameState2.smallScreen) {
							int frame = 0;
							if (selectTimer > 0 && selectedId == directionKeys[i]) {
								frame = 1;
							}

							drawSkillSlot(g, slot, x, y, locked);
							// The ring frame goes only over empty, frame-0 or locked slots, and
							// row 1 of the 50x50 strip is the pressed look. Slot 2 in mode 0 uses
							// fireImages[1] instead of fireImages[0].
							if (slot.skill == null || slot.skill.frame == 0 || locked) {
								if (i == 2 && mode == 0) {
									g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
								} else {
									g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
								}
							}
						} else {
							drawSkillSlot(g, slot, x, y, locked);
							g.drawImage(Res.skillSlotBg, x, y, 3);
						}
					}

					if (!GameState2.map.isSafeZone() && GameState2.smallScreen && GameData.showExtraSkills) {
						// Extra skills exist only on small screens outside safe zones with
						// showExtraSkills set. Their pressed ids are 200 + i, and null slots are
						// skipped.
						for (int i = 0; i < extraPoints.length; i++) {
							int x = extraPoints[i][0];
							int y = extraPoints[i][1];
							if (GameState2.smallScreen) {
								int frame = 0;
								if (selectTimer > 0 && selectedId == i + 200) {
									frame = 1;
								}

								SkillSlot slot;
								if ((slot = MyChar.extraSlots[i]) != null) {
									drawSkillSlot(g, slot, x, y, false);
									g.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, x, y, 3);
								}
							}
						}
					}
				}

				if (MyChar.comboIcons != null && MyChar.comboIcons.length > 0 && !MyChar.skillsLocked
						&& !GameState2.map.isSafeZone()) {
					drawCombo(g);
				}
			}
		}

		if (GameState2.smallScreen) {
			for (int i = 0; i < buttonPoints.length; i++) {
				// Button 0 is never painted. Button 2 is hidden in safe zones unless countdown is
				// running, and also while the character is in state 4. Button 5 needs a clan.
				// update uses the same visibility rules for buttons 2 and 5.
				if (i != 0 && (i != 2 || !GameState2.map.isSafeZone() || countdown > 0)
						&& (i != 5 || GameData.myChar.clan != null)) {
					int frame = 0;
					if (selectTimer > 0 && selectedId == i + 100) {
						frame = 1;
					}

					if (GameData.myChar.state != 4 || i != 2) {
						int x = buttonPoints[i][0];
						int y = buttonPoints[i][1];
						// With a new clan notice, button 5 bobs by timerB.offset, and the new-icon
						// badge shows on 5 of every 10 ticks.
						if (i == 5 && ClanNotice.hasNew) {
							g.drawRegion(otherImages[i], 0, frame * otherSizes[i][1], otherSizes[i][0],
									otherSizes[i][1], 0, x, y + timerB.offset, 0);
							if (GameState2.gameTick % 10 < 5) {
								g.drawImage(PopupPainter.newIcon, x, y + 3 + timerB.offset, 0);
							}
						} else {
							g.drawRegion(otherImages[i], 0, frame * otherSizes[i][1], otherSizes[i][0],
									otherSizes[i][1], 0, x, y, 0);
						}
					}
				}
			}
		}

		if (GameState2.currentScreen == GameState2.gameScene) {
			drawEffects(g);
			if (!GameState2.smallScreen) {
				drawTeamList(g);
			}
		}

		// The incoming page is painted after everything else, so it slides over the other HUD
		// parts.
		if (frameCounter > 0) {
			drawSkillSwap(g);
		}
	}

	/**
	 * Lists buffs either in a row below the mail button, 28 pixels apart, or in a column at x 112,
	 * 12 pixels apart. Each entry gets a background, its icon and its count in the entry's color.
	 */
	public static void drawBuffs(mGraphics g) {
		if (messages == null) {
			return;
		}

		int top = 9 + GameData.topOffset;
		if (GameData.horizontalBuffs) {
			int y = buttonY + 22 + GameData.topOffset;
			for (int i = 0; i < messages.length; i++) {
				if (messages[i] == null) {
					return;
				}

				g.drawImage(Res.buffBg, 22 + i * 28, y, 3);
				messages[i].paintIcon(g, 12 + i * 28, y, 11, 0);
				Res.drawColorText(g, "" + messages[i].count, 25 + i * 28, y - 5, 2, (int) messages[i].color);
			}

			return;
		}

		for (int i = 0; i < messages.length; i++) {
			if (messages[i] == null) {
				return;
			}

			g.drawImage(Res.buffBg, 112, top + 12 * i, 3);
			messages[i].paintIcon(g, 102, top + 12 * i, 11, 0);
			Res.drawColorText(g, "" + messages[i].count, 115, top + 12 * i - 5, 2, (int) messages[i].color);
		}
	}

	/**
	 * Cuts the highlighted arrow out of moveImages[1]. Left and right are 38x34 regions at x 0 and
	 * 63 of row 34; up and down are 34x38 regions at y 0 and 63 of column 34. Any other dir draws
	 * nothing.
	 */
	public static void drawMoveArrow(mGraphics g, int dir) {
		if (dir == 0) {
			g.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePoints[dir][0], movePoints[dir][1], 3);
			return;
		}

		if (dir == 1) {
			g.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePoints[dir][0], movePoints[dir][1], 3);
			return;
		}

		if (dir == 2) {
			g.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePoints[dir][0], movePoints[dir][1], 3);
			return;
		}

		if (dir == 3) {
			g.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePoints[dir][0], movePoints[dir][1], 3);
		}
	}

	/**
	 * Draws HP and MP bars, a border, the avatar and the level for each side-1 character in a left
	 * column and each side-2 character in a right column, 30 pixels per slot. For example, slot 2
	 * puts its HP bar at y 67 and MP bar at y 78. The border sprite loads on the first call and
	 * shows from the next.
	 */
	public static void drawDuelBars(mGraphics g) {
		int right = Screen.screenWidth - 20;
		for (int i = 0; i < GameData.charList.size(); i++) {
			Char ch;
			if ((ch = (Char) GameData.charList.elementAt(i)).side == 1) {
				drawBar(g, (byte) 1, ch.hp, ch.maxHp, 27, 15 + ch.slot * 30 - 8, 0, 9, 66, 0, false, ch.hpShadow,
						false, 0);
				drawBar(g, (byte) 2, ch.mp, ch.maxMp, 27, 15 + ch.slot * 30 + 11 - 8, 0, 9, 66, 0, false, 0, false,
						0);
				if (Res.borderSprite == null) {
					Res.borderSprite = new Sprite(Image2.load("/interface/border.png"), 26, 26);
				} else {
					Res.borderSprite.paint(0, 18, 15 + ch.slot * 30 + 2, 0, 3, g);
				}

				ch.paintAvatar(g, 18, 15 + ch.slot * 30 - 2, 2);
				mFont.smallFont.drawString(g, "" + ch.level, 26, 15 + ch.slot * 30 + 2, 2);
			} else if (ch.side == 2) {
				drawBar(g, (byte) 1, ch.hp, ch.maxHp, right - 7 - 66, 15 + ch.slot * 30 - 8, 0, 9, 66, 0, true,
						ch.hpShadow, false, 0);
				drawBar(g, (byte) 2, ch.mp, ch.maxMp, right - 7 - 66, 15 + ch.slot * 30 + 11 - 8, 0, 9, 66, 0, true,
						0, false, 0);
				if (Res.borderSprite == null) {
					Res.borderSprite = new Sprite(Image2.load("/interface/border.png"), 26, 26);
				} else {
					Res.borderSprite.paint(0, right + 2, 15 + ch.slot * 30 + 2, 0, 3, g);
				}

				ch.paintAvatar(g, right + 2, 15 + ch.slot * 30 - 2, 0);
				mFont.smallFont.drawString(g, "" + ch.level, right - 6, 15 + ch.slot * 30 + 2, 2);
			}
		}
	}

	/**
	 * Runs one of three animations per call, so it must be called once per frame. A closing blink
	 * plays while animDone is false, an opening reveal while flashFrames > 0, and otherwise the
	 * steady strip with progress marks.
	 */
	private static void drawCombo(mGraphics g) {
		short[] icons;
		int count = (icons = MyChar.comboIcons).length;
		int step = cellStep;
		int y = rowY;
		if (isPvpActive()) {
			y += cellStep;
		}

		if (!animDone) {
			for (int i = 0; i < count; i++) {
				// Centres count cells of width step on centerX. With count 3 and step 17, cell 0
				// is at centerX - 17 - 8 + 8 = centerX - 17, then centerX and centerX + 17.
				int x = centerX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
				// The frame image holds three cell-wide parts: the left end at 0, the middle at
				// one cell, and the right end at two cells.
				int frameX = cellStep;
				if (i == 0) {
					frameX = 0;
				} else if (i == count - 1) {
					frameX = cellStep << 1;
				}

				g.drawRegion(Res.comboFrame, frameX, 0, cellStep, cellStep, 0, x - cellStep / 2, y - cellStep / 2, 0);
				// Cells up to currentIndex blink red, filled on 2 of every 4 ticks, while
				// currentIndex walks one cell per frame.
				if (i <= currentIndex && tick % 4 < 2) {
					g.setColor(-1891261);
					g.fillRect(x - cellStep / 2 + 2, y - cellStep / 2 + 2, cellStep - 4, cellStep - 4);
				}
			}

			tick++;
			if (currentIndex < count) {
				currentIndex++;
			}

			// After count + 6 frames (9 for a three-cell combo) the combo data itself is cleared.
			// MyChar.comboIcons must be set again to show another.
			if (tick >= count + 6) {
				tick = 0;
				currentIndex = -1;
				animDone = true;
				MyChar.comboIcons = null;
				MyChar.comboIndex = -1;
			}

			return;
		}

		// Opening reveal: each frame one more cell flashes white and the cells before it get their
		// icons. When currentIndex passes count it returns to -1 and the steady strip takes over.
		if (flashFrames > 0) {
			flashFrames--;
			for (int i = 0; i < count; i++) {
				int x = centerX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
				int frameX = cellStep;
				if (i == 0) {
					frameX = 0;
				} else if (i == count - 1) {
					frameX = cellStep << 1;
				}

				g.drawRegion(Res.comboFrame, frameX, 0, cellStep, cellStep, 0, x - cellStep / 2, y - cellStep / 2, 0);
				if (i == currentIndex) {
					g.setColor(-1);
					g.fillRect(x - cellStep / 2, y - cellStep / 2, cellStep, cellStep);
				}

				if (i < currentIndex) {
					ItemIcon.paint(g, x, y, icons[i], (byte) 0);
				}
			}

			if (++currentIndex > count) {
				flashFrames = 0;
				currentIndex = -1;
			}

			return;
		}

		for (int i = 0; i < count; i++) {
			int x = centerX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
			int frameX = cellStep;
			if (i == 0) {
				frameX = 0;
			} else if (i == count - 1) {
				frameX = cellStep << 1;
			}

			g.drawRegion(Res.comboFrame, frameX, 0, cellStep, cellStep, 0, x - cellStep / 2, y - cellStep / 2, 0);
			// The cell at currentIndex plays the four-frame comboFlash, two calls per frame. When
			// frameIndex reaches 8, currentIndex returns to -1 and the icon shows again.
			if (i == currentIndex) {
				Res.comboFlash.paint(frameIndex / 2, x, y, 0, 3, g);
				if (++frameIndex / 2 >= 4) {
					currentIndex = -1;
					frameIndex = 0;
				}
			} else {
				ItemIcon.paint(g, x, y, icons[i], (byte) 0);
				// Cells up to MyChar.comboIndex get the done mark, and the cursor sits on the next
				// cell to hit.
				if (i <= MyChar.comboIndex) {
					g.drawRegion(Res.comboDone, 0, 0, cellStep, cellStep, 0, x - cellStep / 2, y - cellStep / 2, 0);
				}

				if (i == MyChar.comboIndex + 1) {
					g.drawImage(Res.comboCursor, x, y, 3);
				}
			}
		}
	}

	/**
	 * Paints the incoming page moving from mirroredPoints toward playerPoints, against the
	 * outgoing slots drawn in draw. With speed s per frame the offset shrinks by s each call.
	 */
	private void drawSkillSwap(mGraphics g) {
		for (int i = 0; i < playerPoints.length; i++) {
			int x = mirroredPoints[i][0] - shiftSpeeds[i][0] * frameCounter / 100;
			int y = mirroredPoints[i][1] - shiftSpeeds[i][1] * frameCounter / 100;
			SkillSlot slot = MyChar.skillSlots[MyChar.skillPage][i];
			if (GameState2.smallScreen) {
				int frame = 0;
				if (selectTimer > 0 && selectedId == directionKeys[i]) {
					frame = 1;
				}

				drawSkillSlot(g, slot, x, y, false);
				if (slot.skill == null || slot.skill.frame == 0) {
					if (i == 2 && mode == 0) {
						g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
					} else {
						g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
					}
				}
			} else {
				drawSkillSlot(g, slot, x, y, false);
				g.drawImage(Res.skillSlotBg, x, y, 3);
			}
		}

		// The swap advances inside a paint call, so it lasts frameLimit painted frames. At the end
		// frameCounter returns to 0 and the page toggles between 0 and 1.
		frameCounter++;
		if (frameCounter >= frameLimit) {
			frameCounter = 0;
			MyChar.skillPage = (byte) (MyChar.skillPage == 0 ? 1 : 0);
		}
	}

	/**
	 * A locked slot shows only a lock sprite that bobs between -2 and 0 pixels, stepping every 5
	 * ticks. Otherwise it paints the skill or item icon, then the cooldown found by skill template
	 * id, item id, or -1 for an empty slot.
	 */
	private static void drawSkillSlot(mGraphics g, SkillSlot slot, int x, int y, boolean locked) {
		if (locked) {
			Res.lockSprite.paint(2, x, y - 2 + GameState2.gameTick / 5 % 3, 0, 3, g);
			return;
		}

		if (slot.skill != null) {
			slot.skill.paint(g, x, y, slot.skill.frame);
		} else if (slot.item != null) {
			slot.item.paintIcon(g, x, y, 20, 0);
		}

		Cooldown.get(slot.skill != null ? (int) slot.skill.templateId : slot.item != null ? (int) slot.item.id : -1)
				.paint(g, x - 10, y - 10, 20);
	}

	/**
	 * Paints the portrait frame, HP and MP bars, level with experience and a 65-pixel experience
	 * strip. Without a frame everything moves 19 pixels left, so the bars start at x - 1 instead
	 * of x + 18.
	 */
	public static void drawPlayerInfo(mGraphics g, int x, int y, boolean withFrame, mFont font) {
		if (GameState2.wideMargin) {
			x += 5;
		}

		Image2 icon;
		if (GameData.myChar.level == 100) {
			icon = bigIcon;
		} else {
			icon = smallIcon;
		}

		if (withFrame) {
			// Screen mode 7 in the game scene uses a lazily loaded image in place of the normal
			// frame, and simpleUi uses a plain filled box.
			if (GameState2.currentScreen == GameState2.gameScene && MapInfo.screenMode == 7) {
				if (newsIcon == null) {
					newsIcon = ResLoader.loadImage("/infonew.png");
				}

				g.drawImage(newsIcon, x, y, 0);
			} else if (!GameState2.simpleUi) {
				g.drawImage(infoFrame, x, y, 0);
				g.drawImage(infoFrameEdge, x + 3, y + 20, 0);
				g.drawRegion(infoFrameEdge, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
			} else {
				g.setColor(-530490);
				g.fillRect(x + 2, y, 88, 45);
			}

			g.drawImage(icon, x + 7, y + 7, 0);
			y += 7;
		} else {
			x -= 19;
		}

		drawBar(g, (byte) 1, GameData.myChar.hp, GameData.myChar.maxHp, x + 18, y, 0, 9, 66, 0, false,
				GameData.myChar.hpShadow, showEquipA, GameData.myChar.hpBarStyle);
		y += 11;
		drawBar(g, (byte) 2, GameData.myChar.mp, GameData.myChar.maxMp, x + 18, y, 0, 9, 66, 0, false, 0, showEquipB,
				0);
		y += 8;
		int expWidth;
		// Experience is kept in tenths of a percent: 537 prints as "53,7%" and fills 53 * 65 / 100
		// = 34 pixels. Level 100 characters show rebirth level and rebirth experience instead.
		if (GameData.myChar.level == 100) {
			font.drawString(g, String.valueOf(GameData.myChar.rebirthLevel) + " + " + GameData.myChar.rebirthExp / 10
					+ "," + GameData.myChar.rebirthExp % 10 + "%", x + 20, y, 0);
			y += 10;
			expWidth = GameData.myChar.rebirthExp / 10 * 65 / 100;
		} else {
			font.drawString(g, String.valueOf(GameData.myChar.level) + " + " + GameData.myChar.expPercent / 10 + ","
					+ GameData.myChar.expPercent % 10 + "%", x + 20, y, 0);
			y += 10;
			expWidth = GameData.myChar.expPercent / 10 * 65 / 100;
		}

		if (expWidth > 65) {
			expWidth = 65;
		}

		g.setColor(-15519213);
		g.fillRect(x + 18, y, 65, 2);
		if (expWidth > 0) {
			g.setColor(-13263058);
			g.fillRect(x + 18, y, expWidth, 2);
		}

		// Four white ticks, 13 pixels apart, split the strip into five parts.
		for (int i = 1; i < 5; i++) {
			g.setColor(-1);
			g.fillRect(x + 18 + i * 13, y, 1, 2);
		}
	}

	/**
	 * One-row variant for a 320-wide panel: HP and MP bars side by side with icons cut from the
	 * two stacked 10x11 glyphs, then three currency counters 165 pixels in.
	 */
	public static void drawStatusBar(mGraphics g, int x, int y) {
		Image2 icon;
		if (GameData.myChar.level == 100) {
			icon = bigIcon;
		} else {
			icon = smallIcon;
		}

		Res.drawPanel(g, x, y, 320, 15, (byte) 1, 4);
		g.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
		drawBar(g, (byte) 1, GameData.myChar.hp, GameData.myChar.maxHp, x + 15, y + 3, 0, 9, 66, 0, false,
				GameData.myChar.hpShadow, showEquipA, GameData.myChar.hpBarStyle);
		g.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
		drawBar(g, (byte) 2, GameData.myChar.mp, GameData.myChar.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66, 0, false,
				0, showEquipB, 0);
		x += 165;
		y += 7;
		Res.currencyIcons.paint(0, x + labelOffset + Res.currencyIcons.frameWidth / 2 - 3, y, 0, 3, g);
		Res.currencyIcons.paint(1, x + labelOffset + Res.currencyIcons.frameWidth / 2 + 45, y, 0, 3, g);
		Res.currencyIcons.paint(7, x + labelOffset + Res.currencyIcons.frameWidth / 2 + 90, y, 0, 3, g);
		if (GameData.myChar != null) {
			mFont.highlightFont.drawString(g, " " + Res.formatShort(MyChar.lockedCoins),
					x + labelOffset + Res.currencyIcons.frameWidth - 4, y - 5, 0);
			mFont.coinFont.drawString(g, " " + Res.formatNumber((long) GameData.myChar.coins),
					x + labelOffset + Res.currencyIcons.frameWidth + 45, y - 5, 0);
			mFont.gemFont.drawString(g, " " + Res.formatShort((long) GameData.myChar.gems),
					x + labelOffset + Res.currencyIcons.frameWidth + 91, y - 5, 0);
		}
	}

	/**
	 * Duel header with mirrored side frames, the playerStatus timer, each fighter's bars, avatar
	 * and level, and a row of stars per side. The first call only loads the images and draws
	 * nothing.
	 */
	public static void drawPvpHeader(mGraphics g, Char left, Char right) {
		int cx = Screen.centerX;
		if (pvpNewImages == null) {
			loadPvpImages();
			return;
		}

		g.drawImage(pvpNewImages[0], cx - 84, 30, 3);
		g.drawRegion(pvpNewImages[0], 0, 0, 129, 40, 2, cx + 84, 30, 3);
		g.drawImage(pvpNewImages[4], cx, 18, 3);
		playerStatus.paint(g, mFont.whiteFont, cx + 1, 13);
		if (left != null) {
			// Bar types 96 and 98 draw image strips from pvpNewImages; level 100 fighters get 96.
			// Right-side bars are reversed, so they fill from the outer right edge inward.
			drawBar(g, left.level == 100 ? (byte) 96 : (byte) 98, left.hp, left.maxHp, cx - 110, 14, 0, 9, 87, 0,
					false, left.hpShadow, true, 0);
			drawBar(g, (byte) 97, left.mp, left.maxMp, cx - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
			left.paintAvatar(g, cx - 130, 26, 2);
			if (left.level < 100) {
				Res.drawNumber(g, String.valueOf(left.level), cx - 116, 36, (byte) 0);
			} else {
				Res.drawNumber(g, String.valueOf(left.rebirthLevel), cx - 115, 36, (byte) 5);
			}
		}

		if (right != null) {
			drawBar(g, right.level == 100 ? (byte) 96 : (byte) 98, right.hp, right.maxHp, cx + 24, 14, 0, 9, 87, 0,
					true, right.hpShadow, true, 0);
			drawBar(g, (byte) 97, right.mp, right.maxMp, cx + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
			right.paintAvatar(g, cx + 130, 26, 0);
			if (right.level < 100) {
				Res.drawNumber(g, String.valueOf(right.level), cx + 116, 36, (byte) 0);
			} else {
				Res.drawNumber(g, String.valueOf(right.rebirthLevel), cx + 117, 36, (byte) 5);
			}
		}

		// Star i is lit once that side's score reaches i: source row 14 for leftScore, row 7 for
		// rightScore, and row 0 when unlit. Which side of the centre each score goes on depends on
		// whether the left fighter is on team 4.
		if (stars > 0 && left != null && right != null) {
			for (int i = 1; i <= stars; i++) {
				if (left.team == 4) {
					g.drawRegion(pvpNewImages[3], 0, playerStatus.leftScore >= i ? 14 : 0, 7, 7, 0, cx - 9 - (i << 3),
							30, 3);
					g.drawRegion(pvpNewImages[3], 0, playerStatus.rightScore >= i ? 7 : 0, 7, 7, 0, cx + 9 + (i << 3),
							30, 3);
				} else {
					g.drawRegion(pvpNewImages[3], 0, playerStatus.leftScore >= i ? 14 : 0, 7, 7, 0, cx + 9 + (i << 3),
							30, 3);
					g.drawRegion(pvpNewImages[3], 0, playerStatus.rightScore >= i ? 7 : 0, 7, 7, 0, cx - 9 - (i << 3),
							30, 3);
				}
			}
		}
	}

	public static void loadPvpImages() {
		pvpNewImages = new Image2[5];
		for (int i = 0; i < pvpNewImages.length; i++) {
			pvpNewImages[i] = Image2.load("/interface/pvpnew" + i + ".png");
		}
	}

	/**
	 * Page 0 shows coin counters and page 1 point counters. Unless fixed, the bar is drawn at y +
	 * slideOffset and skipped once it has slid fully above the top.
	 */
	public static void drawCurrencyBar(mGraphics g, int x, int y, boolean fixed, int page) {
		if (page == 0) {
			if (fixed || y + slideOffset + 18 > 0) {
				int top = y + slideOffset;
				if (fixed) {
					top = y;
				}

				Res.drawPanel(g, x, top, barMaxWidth, 18, (byte) 1, 4);
				top += 9;
				Res.currencyIcons.paint(0, x + labelOffset + Res.currencyIcons.frameWidth / 2 - 3, top, 0, 3, g);
				Res.currencyIcons.paint(1, x + labelOffset + Res.currencyIcons.frameWidth / 2 + 45, top, 0, 3, g);
				Res.currencyIcons.paint(7, x + labelOffset + Res.currencyIcons.frameWidth / 2 + 90, top, 0, 3, g);
				if (GameData.myChar != null) {
					mFont.highlightFont.drawString(g, " " + Res.formatShort(MyChar.lockedCoins),
							x + labelOffset + Res.currencyIcons.frameWidth - 4, top - 5, 0);
					mFont.coinFont.drawString(g, " " + Res.formatNumber((long) GameData.myChar.coins),
							x + labelOffset + Res.currencyIcons.frameWidth + 45, top - 5, 0);
					mFont.gemFont.drawString(g, " " + Res.formatShort((long) GameData.myChar.gems),
							x + labelOffset + Res.currencyIcons.frameWidth + 91, top - 5, 0);
				}
			}
		} else if (page == 1 && (fixed || y + slideOffset + 18 > 0)) {
			int top = y + slideOffset;
			if (fixed) {
				top = y;
			}

			Res.drawPanel(g, x, top, barMaxWidth, 18, (byte) 1, 3);
			top += 9;
			Res.currencyIcons.paint(2, x + labelOffset + Res.currencyIcons.frameWidth / 2, top, 0, 3, g);
			Res.currencyIcons.paint(3, x + labelOffset + Res.currencyIcons.frameWidth / 2 + 45, top, 0, 3, g);
			Res.currencyIcons.paint(4, x + labelOffset + Res.currencyIcons.frameWidth / 2 + 93, top, 0, 3, g);
			if (GameData.myChar != null) {
				mFont.highlightFont.drawString(g, " " + MyChar.arenaPoints,
						x + labelOffset + Res.currencyIcons.frameWidth, top - 5, 0);
				mFont.highlightFont.drawString(g, " " + MyChar.honorPoints,
						x + labelOffset + Res.currencyIcons.frameWidth + 45, top - 5, 0);
				mFont.highlightFont.drawString(g, " " + MyChar.rankPoints,
						x + labelOffset + Res.currencyIcons.frameWidth + 93, top - 5, 0);
			}
		}

		// slide the bar in while the delay runs, then slide it back out
		if (slideDelay > 0) {
			slideDelay--;
			// Opening moves 5 pixels per call and stops at 0. Closing moves 3 per call and stops
			// at -25, so hiding from 0 takes 9 calls (-24 after 8, then -27 clamped).
			if (slideOffset < 0 && (slideOffset += 5) > 0) {
				slideOffset = 0;
			}
		} else if (slideOffset > -25 && (slideOffset -= 3) < -25) {
			slideOffset = -25;
		}
	}

	/**
	 * Paints running items (cooldown remaining > 0) among the first ten queue entries at
	 * hitboxPoints in order. It also sets showEquipA and showEquipB, which later bars in the frame
	 * use to draw moving stripes. slot advances for every running item, including types that draw
	 * nothing.
	 */
	private static void drawEffects(mGraphics g) {
		showEquipA = false;
		showEquipB = false;
		int slot = 0;
		for (int i = 0; i < effectQueue.size(); i++) {
			Item item;
			if (i < 10 && (item = (Item) effectQueue.elementAt(i)) != null && Cooldown.get(item.id).remaining > 0) {
				if (item.type == 4) {
					if (item.effectKind == 1) {
						showEquipA = true;
					}

					if (item.effectKind == 2) {
						showEquipB = true;
					}

					item.paintIcon(g, hitboxPoints[slot][0], hitboxPoints[slot][1] - 4, 20, -4);
					Cooldown.get(item.id).paint(g, hitboxPoints[slot][0] - 10, hitboxPoints[slot][1] - 10 - 4, 20);
				} else if (item.type == 9) {
					item.paintIcon(g, hitboxPoints[slot][0], hitboxPoints[slot][1] - 4, 20, 0);
					g.drawImage(Res.buffBg, hitboxPoints[slot][0], hitboxPoints[slot][1] + 10, 3);
					Cooldown cooldown = Cooldown.get(item.id);
					int x = hitboxPoints[slot][0] - 11;
					int y = hitboxPoints[slot][1] - 1;
					byte color = item.color;
					int seconds;
					String text;
					// Type 9 shows its time left under the icon: whole units of remaining / 1000,
					// or one decimal below that. For example, 2500 prints "2" and 750 prints
					// "0.7".
					if ((seconds = cooldown.remaining / 1000) == 0) {
						text = "0." + cooldown.remaining % 1000 / 100;
					} else {
						text = String.valueOf(seconds);
					}

					Res.getFont(color).drawString(g, text, x + 11, y + 11 - 5, 2);
				}

				slot++;
			}
		}
	}

	/**
	 * Marks the focused character, unless it is of type 0 or 1, dead or hidden, with an arrow
	 * above its head. A one-frame arrow bobs by gameTick % 5; a multi-frame one steps back and
	 * forth through its frames every third tick.
	 */
	public static void drawFocusArrow(mGraphics g) {
		if (GameData.focusChar != null && GameData.focusChar.charType != 0 && GameData.focusChar.charType != 1
				&& !GameData.focusChar.isDead() && !GameData.focusChar.hidden) {
			Char focus = GameData.focusChar;
			if (Res.focusArrow.frameCount == 1) {
				g.drawImage(Res.focusArrow.image, focus.x,
						focus.y - focus.height - focus.headOffset - focus.bounceOffset - GameState2.gameTick % 5, 3);
				return;
			}

			if (stepUp) {
				if (GameState2.gameTick % 3 == 0) {
					stepIndex++;
				}

				if (stepIndex >= Res.focusArrow.frameCount - 1) {
					stepUp = false;
				}
			} else {
				if (GameState2.gameTick % 3 == 0) {
					stepIndex--;
				}

				if (stepIndex <= 0) {
					stepUp = true;
				}
			}

			Res.focusArrow.paint(stepIndex, focus.x, focus.y - focus.height - focus.headOffset - focus.bounceOffset - 3,
					0, 3, g);
		}
	}

	/**
	 * Shows the focused character's info panel at the top right, left of panelX. Nameless
	 * characters are shown only when getKind() is 99.
	 */
	public static void drawFocusInfo(mGraphics g) {
		if (GameData.focusChar != null && !GameData.focusChar.isDead()
				&& (GameData.focusChar.name.length() > 0 || GameData.focusChar.getKind() == 99)) {
			int x = panelX - 2;
			if (GameState2.wideMargin) {
				x -= 5;
			}

			int y = 4 + GameData.topOffset;
			GameData.focusChar.paintInfo(g, x, y);
		}
	}

	/**
	 * Generic bar painter. It picks colors from type, fills the background, the shadow width in
	 * black, then the fill, optional moving stripes and a label chosen by textMode. Types 96-98
	 * draw image strips instead and need loadPvpImages to have run. Negative types only tell MP
	 * from HP colors and always fill from the left.
	 */
	public static void drawBar(mGraphics g, byte type, int value, int max, int x, int y, int textDy, int height,
			int width, int textMode, boolean reversed, int shadow, boolean stripes, int style) {
		int shown = value;
		// In textMode 1 the fill uses value / 10, while the label formats the full value with
		// Item.formatValue.
		if (textMode == 1) {
			shown = value / 10;
		}

		int fillColor = -3145696;
		int backColor = -11325920;
		if (type < 0) {
			if (MathUtil.abs(type) == 2) {
				fillColor = -14512428;
				backColor = -11970730;
			}
		} else if (type == 2) {
			fillColor = -14512428;
			backColor = -11970730;
		} else if (type == 3) {
			fillColor = -12990179;
			backColor = -15846905;
		} else if (type == 99) {
			backColor = -3145696;
			fillColor = -14644472;
		} else if (type == 100) {
			backColor = -14644472;
			fillColor = -13823279;
		} else if (type == 101) {
			backColor = -13823279;
			fillColor = -15219243;
		} else if (type != 102 && type != 104 && type != 106) {
			if (type == 103) {
				fillColor = -10561537;
				backColor = -13848338;
				g.setColor(-16755238);
				g.fillRect(x - 1, y - 1, width + 2, height + 2);
			} else if (type == 98 || type == 97 || type == 96) {
				fillColor = -10561537;
				backColor = -13848338;
			}
		} else {
			int row;
			// The row is style / 10, e.g. style 37 uses row 3, and out-of-range rows fall back to
			// 0. Below a tenth of max the fill blinks to the third color on 2 of every 5 ticks.
			if ((row = style / 10) < 0 || row >= colorTable.length) {
				row = 0;
			}

			if (value < max / 10 && GameState2.gameTick % 5 < 2) {
				fillColor = colorTable[row][2];
			} else {
				fillColor = colorTable[row][0];
			}

			backColor = colorTable[row][1];
		}

		if (type != 98 && type != 97 && type != 96) {
			g.setColor(backColor);
			g.fillRect(x, y, width, height);
		}

		if (max > 0 && shown > 0) {
			int fillWidth;
			// Above one million both numbers are divided by 1000 first, so shown * width stays
			// inside int range. For example, 5,000,000 of 8,000,000 at width 66 gives 5000 * 66 /
			// 8000 = 41.
			if (max > 1000000) {
				fillWidth = shown / 1000 * width / (max / 1000);
			} else {
				fillWidth = shown * width / max;
			}

			// Any positive value shows at least one pixel, and the fill never exceeds width.
			if (fillWidth <= 0) {
				fillWidth = 1;
			} else if (fillWidth > width) {
				fillWidth = width;
			}

			// The shadow is painted before the fill, so only the part wider than the current fill
			// stays visible. Image bars take the shadow from the third row of pvpNewImages[1].
			if (shadow > 0) {
				int shadowWidth;
				if (max > 1000000) {
					shadowWidth = shadow / 1000 * width / (max / 1000);
				} else {
					shadowWidth = shadow * width / max;
				}

				if (shadowWidth <= 0) {
					shadowWidth = 1;
				} else if (shadowWidth > width) {
					shadowWidth = width;
				}

				if (type != 98 && type != 97 && type != 96) {
					g.setColor(0);
					if (!reversed) {
						g.fillRect(x, y, shadowWidth, height);
					} else {
						g.fillRect(x + width - shadowWidth, y, shadowWidth, height);
					}
				} else if ((type == 98 || type == 96) && shadowWidth > 0) {
					if (!reversed) {
						g.drawRegion(pvpNewImages[1], 0, height + height, shadowWidth, height, 0, x, y, 0);
					} else {
						g.drawRegion(pvpNewImages[1], 0, height + height, shadowWidth, height, 2,
								x + (width - shadowWidth), y, 0);
					}
				}
			}

			g.setColor(fillColor);
			if (type != 98 && type != 97 && type != 96) {
				if (type < 0) {
					g.fillRect(x, y, fillWidth, height);
				} else {
					if (!reversed) {
						g.fillRect(x, y, fillWidth, height);
					} else {
						g.fillRect(x + width - fillWidth, y, fillWidth, height);
					}

					// Type 106 adds a one-pixel highlight line along the top of the fill.
					if (type == 106) {
						g.setColor(-656556);
						if (!reversed) {
							g.fillRect(x, y, fillWidth, 1);
						} else {
							g.fillRect(x + width - fillWidth, y, fillWidth, 1);
						}
					}
				}

				// moving highlight stripe over the filled part
				if (stripes && shown > colorsA.length << 1) {
					// Type 1 uses colorsA with stripeOffsetA, and every other type uses colorsB
					// with stripeOffsetB. The offsets are shared by all bars of that kind, and
					// each call moves them 2 pixels. The 7-pixel stripe is drawn only while it
					// fits inside the fill and wraps to 0 when it would pass width.
					if (type == 1) {
						if (stripeOffsetA + (colorsA.length << 1) - 1 <= fillWidth) {
							for (int i = 0; i < colorsA.length; i++) {
								g.setColor(colorsA[i]);
								int stripeWidth = 2;
								if (i == colorsA.length - 1) {
									stripeWidth = 1;
								}

								g.fillRect(x + (i << 1) + stripeOffsetA, y, stripeWidth, height);
							}
						}

						if ((stripeOffsetA += 2) + (colorsA.length << 1) > width) {
							stripeOffsetA = 0;
						}
					} else {
						if (stripeOffsetB + (colorsB.length << 1) - 1 <= fillWidth) {
							for (int i = 0; i < colorsB.length; i++) {
								g.setColor(colorsB[i]);
								int stripeWidth = 2;
								if (i == colorsB.length - 1) {
									stripeWidth = 1;
								}

								g.fillRect(x + (i << 1) + stripeOffsetB, y, stripeWidth, height);
							}
						}

						if ((stripeOffsetB += 2) + (colorsB.length << 1) > width) {
							stripeOffsetB = 0;
						}
					}
				}
			} else {
				// Type 98 uses row 0 and type 96 row 1 of pvpNewImages[1], and type 97 uses
				// pvpNewImages[2]. Reversed bars are mirrored (transform 2) and aligned to the
				// right end.
				int srcY = 0;
				int imageIndex = 1;
				if (type == 96) {
					srcY = height;
				}

				if (type == 97) {
					imageIndex = 2;
				}

				if (fillWidth > 0) {
					if (!reversed) {
						g.drawRegion(pvpNewImages[imageIndex], 0, srcY, fillWidth, height, 0, x, y, 0);
					} else {
						g.drawRegion(pvpNewImages[imageIndex], 0, srcY, fillWidth, height, 2, x + (width - fillWidth),
								y, 0);
					}
				}
			}
		}

		// Labels shorten large numbers: max 2,500,000 becomes "2,5M" and 150,000 becomes "150k".
		// value is only shortened to k, from 100,000 upward.
		String maxText = String.valueOf(max);
		String valueText = String.valueOf(value);
		if (max >= 1000000000) {
			maxText = String.valueOf(max / 1000000000) + "," + max % 1000000000 / 100000000 + "B";
		} else if (max > 1000000) {
			maxText = String.valueOf(max / 1000000) + "," + max % 1000000 / 100000 + "M";
		} else if (max >= 100000) {
			maxText = String.valueOf(max / 1000) + "k";
		}

		if (value >= 100000) {
			valueText = String.valueOf(value / 1000) + "k";
		}

		// Text mode 0 draws "value/max" in white, 1 the formatted value, 2 digits 10 pixels left
		// of centre (type 104 adds a black box behind them), 3 centred digits and 4 the value
		// only. Other modes draw no label. The y term centres 9-pixel text in the bar.
		if (textMode == 0) {
			mFont.whiteFont.drawString(g, valueText + "/" + maxText, x + width / 2, y - 1 + textDy + (height - 9) / 2,
					2);
			return;
		}

		if (textMode == 1) {
			mFont.whiteFont.drawString(g, Item.formatValue(value, (byte) 1), x + width / 2,
					y - 1 + textDy + (height - 9) / 2, 2);
			return;
		}

		if (textMode == 2) {
			if (type == 104) {
				int boxWidth = mFont.outlineFont.getWidth(valueText + "/" + maxText) + 4;
				g.setColor(0);
				g.fillRect(x + width / 2 - 10 - boxWidth / 2, y - 1 + textDy + (height - 9) / 2, boxWidth, 11);
			}

			Res.drawNumber(g, valueText + "/" + maxText, x + width / 2 - 10, y - 1 + textDy + (height - 9) / 2,
					(byte) 0);
			return;
		}

		if (textMode == 3) {
			Res.drawNumber(g, valueText + "/" + maxText, x + width / 2, y - 1 + textDy + (height - 9) / 2, (byte) 0);
			return;
		}

		if (textMode == 4) {
			mFont.whiteFont.drawString(g, valueText, x + width / 2, y - 1 + textDy + (height - 9) / 2, 2);
		}
	}

	/**
	 * Shortens a number for display: 1,234,567 gives "1,23M" with two truncated decimals,
	 * 1,500,000,000 gives "1,5B" and 12,345 gives "12k". Values below 1000, including negatives,
	 * stay plain digits.
	 */
	public static String formatAmount(int amount) {
		String text = String.valueOf(amount);
		if (amount >= 1000000000) {
			text = String.valueOf(amount / 1000000000) + "," + amount % 1000000000 / 100000000 + "B";
		} else if (amount >= 1000000) {
			text = String.valueOf(amount / 1000000) + "," + amount % 1000000 / 100000 + amount % 100000 / 10000
					+ "M";
		} else if (amount >= 1000) {
			text = String.valueOf(amount / 1000) + "k";
		}

		return text;
	}

	/**
	 * Formats seconds as HH:MM:SS with zero padding. Hours do not wrap, so 100000 gives
	 * "27:46:40"; negative input gives all zeros.
	 */
	public static String formatTime(int seconds) {
		if (seconds < 0) {
			return "00:00:00";
		}

		String text = "";
		if (seconds / 60 / 60 < 10) {
			text = text + "0" + seconds / 60 / 60;
		} else {
			text = text + seconds / 60 / 60;
		}

		text = text + ":";
		if (seconds / 60 % 60 < 10) {
			text = text + "0" + seconds / 60 % 60;
		} else {
			text = text + seconds / 60 % 60;
		}

		text = text + ":";
		if (seconds % 60 < 10) {
			text = text + "0" + seconds % 60;
		} else {
			text = text + seconds % 60;
		}

		return text;
	}

	/**
	 * Tiles a 10-pixel sprite across width and cuts the last tile to fit, first for the empty row
	 * and then for the filled length. highlight uses rows 2 and 3 instead of 0 and 1. For width
	 * 65, tiles 0-5 are whole and tile 6 is 5 pixels wide.
	 */
	public static void drawMasteryBar(mGraphics g, int x, int y, int width, int value, int max, boolean highlight) {
		int color = -5204871;
		int row = 0;
		if (highlight) {
			color = -1319;
			row = 2;
		}

		if (Res.masteryBar == null) {
			Res.masteryBar = ResLoader.loadSprite("/interface/thong_thao_2.png", 10, 12);
		}

		g.setColor(color);
		g.fillRect(x - 1, y, width + 2, 12);
		for (int i = 0; i <= (width - 1) / 10; i++) {
			if (i < (width - 1) / 10) {
				Res.masteryBar.paint(row, x + i * 10, y, 0, 0, g);
			} else {
				g.drawRegion(Res.masteryBar.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
			}
		}

		int filled;
		// max must not be zero, since it is a divisor. The filled length is clamped to 0..width.
		if ((filled = value * width / max) < 0) {
			filled = 0;
		} else if (filled > width) {
			filled = width;
		}

		if (filled > 0) {
			for (int i = 0; i <= (filled - 1) / 10; i++) {
				if (i < (filled - 1) / 10) {
					Res.masteryBar.paint(row + 1, x + i * 10, y, 0, 0, g);
				} else {
					g.drawRegion(Res.masteryBar.image, 0, 12 + row * 12, (filled - 1) % 10 + 1, 12, 0, x + i * 10, y,
							0);
				}
			}
		}

		mFont.whiteFont.drawString(g, String.valueOf(value) + "/" + max, x + width / 2, y, 2);
	}

	/**
	 * Fixed 100-pixel bar with a rounded frame drawn 15 pixels below y. The fill width equals the
	 * percentage, at least 1 once value > 0. For example, 30 of 120 fills 25 pixels.
	 */
	public static void drawProgressBar(mGraphics g, int value, int max, int x, int y) {
		g.setColor(-11775147);
		g.fillRect(x - 5, y + 1 + 15, 104, 10);
		g.fillRect(x - 2, y - 2 + 15, 98, 16);
		g.setColor(-14078674);
		g.fillRect(x - 4, y + 15, 102, 12);
		g.fillRect(x - 4 + 1, y + 14, 100, 1);
		g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
		g.setColor(-13749709);
		g.fillRect(x - 4 + 1, y + 15, 100, 12);
		if (max > 0 && value > 0) {
			int percent;
			if ((percent = value * 100 / max) <= 0) {
				percent = 1;
			} else if (percent > 100) {
				percent = 100;
			}

			g.setColor(-6437568);
			g.fillRect(x - 4 + 1, y + 15, percent, 12);
		}

		g.setColor(-14078674);
		g.fillRect(x - 3, y + 12 + 3, 1, 1);
		g.fillRect(x - 3, y + 14 + 12, 1, 1);
		g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
		g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
		mFont.smallFont.drawString(g, String.valueOf(value) + "/" + max, x + 50 - 3, y + 15, 2);
	}

	/**
	 * Per-frame touch handling in priority order: nearby-list rows, the team-list tab, menu, mail
	 * and auto buttons, the focus panel, then skills, ground pickup and movement for the current
	 * mode. Each step that uses a tap clears pointerClicked, so later steps ignore it.
	 */
	public final void update() {
		if (selectTimer > 0) {
			selectTimer--;
		}

		// While the nearby list is shown, a tap on row i (height fontHeight + 8 from y 60, the
		// rightmost 70 pixels) focuses that live character, opens its info and closes the list.
		if (listTimer > 0 && GameState2.pointerClicked) {
			int rowH = GameState2.fontHeight + 8;
			for (int i = 0; i < nearbyList.size(); i++) {
				if (GameState2.isPointerIn(Screen.screenWidth - 70, 60 + rowH * i, 70, rowH)) {
					GameState2.pointerClicked = false;
					Char ch;
					if ((ch = (Char) nearbyList.elementAt(i)) != null && !ch.isDead()) {
						GameData.focusChar = ch;
						ch.showInfo();
						pendingSelect = true;
						listTimer = 0;
					}

					break;
				}
			}
		}

		// Screen mode 3 skips all remaining HUD input.
		if (MapInfo.screenMode != 3) {
			handled = true;
			if (teamList != null && teamList.size() != 0) {
				// Pressing the 16x40 tab at the right edge shows its pressed frame for 3 frames,
				// and a click starts the slide. Any touch while the list is fully out (barProgress
				// 0) also starts sliding it away.
				if (GameState2.isPointerIn(Screen.screenWidth - 14, Screen.screenHeight / 2 - 35, 16, 40)) {
					if (GameState2.pointerClicked) {
						GameState2.pointerClicked = false;
						pressed = false;
						barAnimating = true;
					} else if (GameState2.pointerDown || GameState2.pointerDragged) {
						pressed = true;
						pressTimer = 3;
					}
				}

				if ((GameState2.pointerLongPress || GameState2.pointerDown) && barProgress == 0) {
					barAnimating = true;
				}

				if (pressTimer > 0) {
					pressTimer--;
				}

				// The direction is set only at the ends: +5 from 0 and -5 from 75. A full slide
				// takes 15 frames, and the clamps keep the value inside 0..75.
				if (barAnimating) {
					if (barProgress == 0) {
						barStep = 5;
					}

					if (barProgress == 75) {
						barStep = -5;
					}

					barProgress += barStep;
					if (barProgress == 0 || barProgress == 75) {
						barAnimating = false;
					}

					if (barStep > 0 && barProgress >= 75) {
						barProgress = 75;
					} else if (barStep < 0 && barProgress <= 0) {
						barProgress = 0;
					}
				}
			}

			for (int i = 0; i < buttonPoints.length; i++) {
				// Hit boxes are the button size plus 2 pixels on every side. A click runs onButton
				// and sets handled false, and a press only selects the pressed frame.
				if ((i != 2 || !GameState2.map.isSafeZone() || countdown > 0)
						&& (i != 5 || GameData.myChar.clan != null)
						&& GameState2.isPointerIn(buttonPoints[i][0] - 2, buttonPoints[i][1] - 2, otherSizes[i][0] + 4,
								otherSizes[i][1] + 4)) {
					if (GameState2.pointerClicked) {
						GameState2.pointerClicked = false;
						onButton(i);
						handled = false;
						break;
					}

					if (GameState2.pointerDown || GameState2.pointerDragged) {
						selectedId = i + 100;
						selectTimer = 3;
						break;
					}
				}
			}

			// The mail button's 22x22 box starts 3 pixels above buttonY. A click opens the message
			// screen through onButton(7), and a press shows frame 1 through id 106.
			if (GameState2.isPointerIn(buttonX, buttonY - 3, 22, 22)) {
				if (GameState2.pointerClicked) {
					GameState2.pointerClicked = false;
					onButton(7);
					handled = false;
				} else if (GameState2.pointerDown || GameState2.pointerDragged) {
					selectedId = 106;
					selectTimer = 3;
				}
			}

			if (GameState2.isPointerIn(toggleX, toggleY - 3, 22, 22) && GameState2.pointerClicked) {
				GameState2.pointerClicked = false;
				onButton(6);
				handled = false;
			}

			TouchInput.update();
			// Tapping the top-right 74x40 area opens info for a focused character of type 0 or 2.
			if (GameState2.isClickedIn(Screen.screenWidth - 74, 0, 74, 40) && GameData.focusChar != null
					&& (GameData.focusChar.charType == 0 || GameData.focusChar.charType == 2)) {
				GameState2.pointerClicked = false;
				GameData.focusChar.showInfo();
			}

			if (handled) {
				// Skill taps are ignored while a page swap runs (frameCounter not 0), since slots
				// are moving.
				if (frameCounter == 0) {
					for (int i = 0; i < playerPoints.length; i++) {
						int left = playerPoints[i][0] - cellSize / 2;
						int top = playerPoints[i][1] - cellSize / 2;
						int size = cellSize;
						if (GameState2.isPointerIn(left, top, size, size)) {
							if (GameState2.pointerClicked) {
								SkillSlot slot;
								// Tapping an active skill with nothing focused turns auto search
								// on before the skill is used.
								if (GameData.focusChar == null
										&& (slot = MyChar.skillSlots[MyChar.skillPage][i]).skill != null
										&& !slot.skill.passive) {
									GameData.myChar.setAutoSearch(true);
								}

								MyChar.lastSkillSlot = i;
								GameData.myChar.useSkill(i);
								break;
							}

							if (GameState2.pointerDown || GameState2.pointerDragged) {
								selectedId = directionKeys[i];
								selectTimer = 3;
							}
						}
					}

					if (!GameState2.map.isSafeZone() && GameState2.smallScreen && GameData.showExtraSkills) {
						for (int i = 0; i < extraPoints.length; i++) {
							int left = extraPoints[i][0] - cellSize / 2;
							int top = extraPoints[i][1] - cellSize / 2;
							int size = cellSize;
							if (GameState2.isPointerIn(left, top, size, size) && GameState2.pointerClicked) {
								GameData.myChar.useExtraSkill(i);
								selectedId = i + 200;
								selectTimer = 3;
								break;
							}
						}
					}
				}

				// A tap within 28 pixels of a ground item sends a pick request, if the item is
				// within 48 pixels across and 72 down of a live, unlocked character in state 0.
				// moveCooldown then blocks pickup for 20 frames. The pointer becomes world
				// coordinates by adding the camera position.
				if (moveCooldown <= 0) {
					int worldX = GameState2.pointerX + Viewport.camera.x;
					int worldY = GameState2.pointerY + Viewport.camera.y;
					for (int i = 0; i < MapInfo.groundItems.size(); i++) {
						GroundItem item;
						if (Char.distance((item = (GroundItem) MapInfo.groundItems.elementAt(i)).x, item.y, worldX,
								worldY) < 28
								&& MathUtil.abs(GameData.myChar.x - item.x) < 48
								&& MathUtil.abs(GameData.myChar.y - item.y) < 72
								&& GameData.myChar.hp > 0 && GameData.myChar.actionLock == 0
								&& GameData.myChar.state == 0) {
							moveCooldown = 20;
							Service.prepare();
							Service.pickItem((short) item.x, (short) item.y);
						}
					}
				} else {
					moveCooldown--;
				}

				if (mode == 1) {
					if (!MyChar.skillsLocked) {
						int worldX = GameState2.pointerX + Viewport.camera.x;
						int worldY = GameState2.pointerY + Viewport.camera.y;
						Char target = null;
						if (GameState2.pointerClicked && flagA == 0) {
							walking = false;
							// Targets are searched only for taps within attackRange - 15 of the
							// character, or for any tap while in state 4.
							if (Char.distance(worldX, worldY, GameData.myChar.x, GameData.myChar.y)
									<= MyChar.attackRange - 15 || GameData.myChar.state == 4) {
								target = findTarget(worldX, worldY);
							}

							if (target != null && target.charType != 1) {
								MyChar.setAutoAttack(false);
							}

							if (target != null) {
								GameData.focusChar = target;
								// A target already in range is focused and, when interactable,
								// sent action 24. walking marks the following move as part of that
								// attack, so auto attack is kept when the path is applied.
								if (Char.distance(target.x, target.y, GameData.myChar.x, GameData.myChar.y)
										<= MyChar.attackRange && GameData.myChar.state != 4) {
									GameState2.pointerClicked = false;
									GameData.focusChar.focus();
									pendingSelect = true;
									if (GameData.myChar.canInteract(GameData.focusChar)) {
										GameData.sendAction((short) 24, 0, GameData.focusChar.x, GameData.focusChar.y,
												GameData.focusChar.id, GameData.focusChar.charType, (byte) 0, null);
										walking = true;
									}

									pathNodes = null;
								}
							}

							int tile;
							// blocked tile: try the three cells beside the tapped point
							if ((tile = GameState2.map.getTileType(worldX, worldY)) == -1 || tile == 1) {
								// For example, a tap at (300, 200) tries (276, 224), (300, 224)
								// and (324, 224). When worldY + camera.y is within 140 of the
								// map's pixel height, the row 24 pixels above is tried instead.
								int startX = worldX - 24;
								int nearY = worldY + 24;
								if (worldY + Viewport.camera.y > GameState2.map.pixelHeight - 140) {
									nearY = worldY - 24;
								}

								for (int i = 0; i < 3; i++) {
									int nearTile;
									if ((nearTile = GameState2.map.getTileType(startX + i * 24, nearY)) != -1
											&& nearTile != 1) {
										worldX = startX + i * 24;
										worldY = nearY;
										tile = GameState2.map.getTileType(worldX, worldY);
										break;
									}
								}
							}

							// pathDir faces the character right (2) when the destination lies to
							// its right, else 0. findPath runs from the tapped tile to the
							// character's tile with limit 100, and paths longer than 100 nodes are
							// dropped.
							if (tile != -1 && tile != 1 && GameData.myChar.state != 4) {
								if (worldX > GameData.myChar.x) {
									pathDir = 2;
								} else {
									pathDir = 0;
								}

								pathNodes = GameState2.map.findPath(worldX / MapInfo.tileSize, worldY / MapInfo.tileSize,
										GameData.myChar.x / MapInfo.tileSize, GameData.myChar.y / MapInfo.tileSize,
										100, GameData.myChar);
								pathTargetX = worldX;
								pathTargetY = worldY;
								if (pathNodes != null && pathNodes.length > 100) {
									pathNodes = null;
								}

								flagA = 2;
							} else {
								pathNodes = null;
								if (nearbyList.size() > 0) {
									GameState2.pointerClicked = false;
								}
							}
						}

						// On the update where flagA is 1, the stored path replaces the character's
						// path (pathState 2 when one was running), the click effect restarts at
						// the destination, and the tap is used up. Unless the walk came from an
						// attack, auto attack and the attack target are cleared.
						if (flagA > 0) {
							if (flagA == 1 && pathNodes != null && GameData.myChar.state != 4
									&& GameData.myChar.state != 2) {
								GameData.myChar.lastX = GameData.myChar.x;
								GameData.myChar.lastY = GameData.myChar.y;
								if (GameData.myChar.path != null) {
									GameData.myChar.pathState = 2;
								}

								GameData.myChar.path = pathNodes;
								GameData.myChar.direction = pathDir;
								effectX = pathTargetX;
								effectY = pathTargetY;
								effectFrame = 0;
								pathNodes = null;
								if (!walking) {
									MyChar.setAutoAttack(false);
									if (pendingSelect) {
										pendingSelect = false;
									}

									if (GameData.myChar.attackTarget != null) {
										GameData.myChar.attackTarget = null;
									}
								}

								GameState2.pointerClicked = false;
							}

							flagA--;
						}

						updateDrag();
					}

					return;
				}

				if (mode == 0) {
					// Dragging inside the pad square (4 * tileSize, 120 pixels, around the origin)
					// maps the angle to an arrow: (45,135] arrow 3, (135,225] arrow 0, (225,315]
					// arrow 2, the rest arrow 1. That arrow's key is then held.
					if ((GameState2.pointerDown || GameState2.pointerDragged)
							&& GameState2.isDraggedIn(originX - 2 * tileSize, originY - 2 * tileSize, tileSize << 2,
									tileSize << 2)) {
						int angle;
						int dir;
						if ((angle = MathUtil.angle(GameState2.pointerX - originX, GameState2.pointerY - originY)) > 45
								&& angle <= 135) {
							dir = 3;
						} else if (angle > 135 && angle <= 225) {
							dir = 0;
						} else if (angle > 225 && angle <= 315) {
							dir = 2;
						} else {
							dir = 1;
						}

						// Other keys are cleared first so only one direction is held, and
						// pointerDown stays true so the held key continues while dragging.
						GameState2.clearKeys();
						GameState2.pointerDown = true;
						GameState2.pointerClicked = false;
						selectedId = directionIds[dir];
						GameState2.keyHeld[selectedId] = true;
						selectTimer = 3;
						MyChar.setAutoAttack(false);
						if (GameData.myChar.attackTarget != null) {
							GameData.myChar.attackTarget = null;
						}
					}

					Char target;
					// A tap outside the 100x100 pad area focuses the character findTarget picks at
					// the tapped world point.
					if (GameState2.pointerClicked && !GameState2.isPressedIn(originX - 50, originY - 50, 100, 100)
							&& (target = findTarget(GameState2.pointerX + Viewport.camera.x,
									GameState2.pointerY + Viewport.camera.y)) != null) {
						GameData.focusChar = target;
						target.focus();
					}
				}
			}
		}
	}

	public static void updateDragState() {
		updateDrag();
	}

	/**
	 * Camera drag in the game scene. A drag past 48 pixels on either axis sets isDragging, dragDx
	 * and dragDy hold the offset from the press point, and dragTimer restarts at 40. A fresh press
	 * records the camera position as the drag base.
	 */
	private static void updateDrag() {
		if (GameState2.currentScreen == GameState2.gameScene) {
			if (GameState2.pointerDragged) {
				if (!GameData.isDragging && (MathUtil.abs(GameState2.pointerX - GameState2.pointerStartX) > 48
						|| MathUtil.abs(GameState2.pointerY - GameState2.pointerStartY) > 48)) {
					GameData.isDragging = true;
				}

				GameData.dragDx = GameState2.pointerX - GameState2.pointerStartX;
				GameData.dragDy = GameState2.pointerY - GameState2.pointerStartY;
				GameData.dragTimer = 40;
				return;
			}

			if (GameState2.pointerDown) {
				GameData.cameraX = Viewport.camera.x;
				GameData.cameraY = Viewport.camera.y;
				GameData.dragDx = 0;
				GameData.dragDy = 0;
			}
		}
	}

	/**
	 * Runs the action of a HUD control. Indices 0-5 are the buttonPoints buttons, 6 is the auto
	 * toggle and 7 the mail button; unknown indices do nothing.
	 */
	public final void onButton(int index) {
		switch (index) {
		case 0:
			GameState2.gameScene.infoPanel.show();
			return;
		case 1:
			GameState2.gameScene.bagPanel.show();
			return;
		case 2:
			// Starts a swap only if none is running. Speeds move each slot twice its distance to
			// the edge over frameLimit frames: width 320, slot x 285 and frameLimit 5 give (320 -
			// 285) * 200 / 5 = 1400, or 14 pixels per frame.
			if (frameCounter <= 0 && !MyChar.skillsLocked && GameData.myChar.state != 4) {
				frameCounter = 1;
				if (GameState2.smallScreen && mode != 1) {
					for (int i = 0; i < shiftSpeeds.length; i++) {
						shiftSpeeds[i][0] = (Screen.screenWidth - playerPoints[i][0]) * 200 / frameLimit;
						shiftSpeeds[i][1] = 0;
					}
				} else {
					for (int i = 0; i < shiftSpeeds.length; i++) {
						shiftSpeeds[i][0] = 0;
						shiftSpeeds[i][1] = (Screen.screenHeight - playerPoints[i][1]) * 200 / frameLimit;
					}
				}

				GameState2.clearPointer();
				return;
			}
			break;
		case 3:
			GameState2.gameScene.questPanel.show();
			return;
		case 4:
			QuickMenu.getInstance().show();
			return;
		case 5:
			GameState2.gameScene.optionPanel.show();
			return;
		case 6:
			// Turning auto on is refused with a title message when autoPlayId is -1; turning it
			// off is always allowed.
			if (!toggleOn && MyChar.autoPlayId == -1) {
				showTitle(Strings.autoUnavailable, mFont.highlightFont);
				return;
			}

			toggleOn = !toggleOn;
			break;
		case 7:
			GameState2.messageScreen.open(GameState2.gameScene);
			return;
		default:
			break;
		}
	}

	public static void openQuickMenu() {
		QuickMenu.getInstance().show();
	}

	/**
	 * Fills playerPoints, mirroredPoints, hitboxPoints and extraPoints for the current size and
	 * mode, then places the combo row 40 below the notice list. Large screens use one centred row
	 * of six cells, mirrored below the bottom edge for the swap.
	 */
	public static void layoutSkills() {
		if (!GameState2.smallScreen) {
			baseX = Screen.centerX - 70;
			baseY = Screen.screenHeight - GameState2.bottomBarHeight - 5;
			for (int i = 0; i < playerPoints.length; i++) {
				playerPoints[i][0] = baseX + i * cellSize;
				playerPoints[i][1] = baseY;
				mirroredPoints[i][0] = playerPoints[i][0];
				mirroredPoints[i][1] = (Screen.screenHeight << 1) - playerPoints[i][1];
				hitboxPoints[i][0] = baseX + i * cellSize;
				hitboxPoints[i][1] = baseY - cellSize;
			}
		} else if (mode == 0) {
			baseX = Screen.screenWidth - 35;
			baseY = Screen.screenHeight - 50;
			// Five slots step 35 down from the start angle at radius ringSize, and slot 2 sits on
			// the centre. Extra skills use a ring 40 wider that starts 30 earlier and steps 20.
			// The division by 1000 undoes the scaling of MathUtil.cos and sin.
			int angle = ringRadius;
			int extraAngle = ringRadius - 30;
			// skill buttons on an arc around the main attack button
			for (int i = 0; i < playerPoints.length; i++) {
				if (i == 2) {
					playerPoints[i][0] = baseX;
					playerPoints[i][1] = baseY;
				} else {
					playerPoints[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * ringSize / 1000;
					playerPoints[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * ringSize / 1000;
					angle -= 35;
				}

				extraPoints[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(extraAngle)) * (ringSize + 40) / 1000;
				extraPoints[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(extraAngle)) * (ringSize + 40) / 1000;
				extraAngle -= 20;
				// In mode 0 the swap reflects across the right edge, so the outgoing page leaves
				// sideways.
				mirroredPoints[i][0] = (Screen.screenWidth << 1) - playerPoints[i][0];
				mirroredPoints[i][1] = playerPoints[i][1];
			}

			// Effect anchors form two columns of six down the left side from y 80, the second
			// column half a cell to the right.
			baseX = cellSize / 2;
			baseY = 80;
			for (int i = 0; i < playerPoints.length; i++) {
				hitboxPoints[i][0] = baseX;
				hitboxPoints[i][1] = baseY + i * cellSize;
				hitboxPoints[i + 6][0] = baseX + cellSize / 2;
				hitboxPoints[i + 6][1] = baseY + i * cellSize;
			}
		} else if (mode == 1) {
			// Mode 1 puts six slots in a row ending half a cell from the right edge; width 320
			// with cellSize 32 gives baseX 320 - 192 - 16 = 112. Effect anchors sit in two rows
			// above the slots.
			baseX = Screen.screenWidth - cellSize * 6 - cellSize / 2;
			baseY = Screen.screenHeight - 24;
			for (int i = 0; i < playerPoints.length; i++) {
				playerPoints[i][0] = baseX + i * cellSize;
				playerPoints[i][1] = baseY;
				mirroredPoints[i][0] = playerPoints[i][0];
				mirroredPoints[i][1] = (Screen.screenHeight << 1) - playerPoints[i][1];
				hitboxPoints[i][0] = baseX + i * cellSize;
				hitboxPoints[i][1] = baseY - cellSize;
				hitboxPoints[i + 6][0] = baseX + i * cellSize;
				hitboxPoints[i + 6][1] = baseY - (cellSize << 1) + 4;
			}

			// Extra skills form a three-wide grid at the left, with rows going up from the slot
			// row's baseY.
			baseX = cellSize / 2;
			int step = cellSize;
			if (GameState2.wideMargin) {
				baseX += 10;
			}

			for (int i = 0; i < extraPoints.length; i++) {
				extraPoints[i][0] = baseX + i % 3 * step;
				extraPoints[i][1] = baseY - step * (i / 3);
			}
		}

		rowY = listTop + 40;
		centerX = Screen.screenWidth / 2;
	}

	/**
	 * Moves buttons 2 and 3, the auto toggle and the float-text base for the mode. Mode 1 keeps
	 * them lower because its skills are one row, and mode 0 lifts them above the skill ring. Call
	 * it whenever mode changes.
	 */
	public static void layoutForMode() {
		if (mode == 1) {
			buttonPoints[2][1] = Screen.screenHeight - 37;
			buttonPoints[3][1] = Screen.screenHeight - 67;
			toggleY = Screen.screenHeight - 92;
			bottomY = Screen.screenHeight - 100;
			return;
		}

		if (mode == 0) {
			buttonPoints[2][1] = Screen.screenHeight - 30;
			buttonPoints[3][1] = Screen.screenHeight - 145;
			toggleY = Screen.screenHeight - 170;
			bottomY = Screen.screenHeight - 94 - 74;
		}
	}

	/**
	 * Scans live characters within searchRadius of the point, measured to each body's middle. The
	 * first one found is best, replaced by a nearer one unless the current best has priority 1 or
	 * type 2. Outside PK mode a priority-1 character always wins.
	 */
	private Char findTarget(int px, int py) {
		Char best = null;
		nearbyList.removeAllElements();
		int bestDistance = searchRadius;
		for (int i = 0; i < GameData.charList.size(); i++) {
			Char ch;
			int distance;
			if ((ch = (Char) GameData.charList.elementAt(i)) != null && ch != GameData.myChar && !ch.isDead()
					&& ch.charType != 10 && (ch.state != 4 || ch.charType != 1)
					&& (distance = Char.distance(px, py, ch.x, ch.y - ch.height / 2)) <= searchRadius) {
				if (best == null) {
					best = ch;
					bestDistance = distance;
				} else if (best.priority != 1 && distance < bestDistance && best.charType != 2) {
					best = ch;
					bestDistance = distance;
				}

				// Non-interactable characters of type 0 (or any when best is type 2) go into
				// nearbyList; type 2 goes to the front, others only while fewer than 5 are listed.
				if (ch.charType != 1 && !GameData.myChar.canInteract(ch) && (ch.charType == 0 || best.charType == 2)) {
					if (ch.charType == 2) {
						nearbyList.addFirst(ch);
					} else if (nearbyList.size() < 5) {
						nearbyList.addElement(ch);
					}
				}

				if (!GameData.pkMode && ch.priority == 1) {
					best = ch;
				}
			}
		}

		// A filled list slides in from the right for 80 frames. With several entries, a teamless
		// player and no priority-1 best, no target is returned and the list is shown instead.
		if (nearbyList.size() > 0) {
			listX2 = Screen.screenWidth;
			listSpeed = 0;
			listTimer = 80;
			if (nearbyList.size() > 1 && GameData.myChar.team == -1 && best != null && best.priority != 1) {
				best = null;
			}
		}

		return best;
	}

	/**
	 * Replaces any queued effect with the same type and id; i-- keeps the scan from skipping the
	 * next entry. Type 4 goes to the front so drawEffects paints it first, and other types go to
	 * the back. Null is ignored.
	 */
	public static void addEffect(Item effect) {
		if (effect == null) {
			return;
		}

		for (int i = 0; i < effectQueue.size(); i++) {
			Item existing;
			if ((existing = (Item) effectQueue.elementAt(i)).type == effect.type && existing.id == effect.id) {
				effectQueue.removeElement(existing);
				i--;
			}
		}

		if (effect.type == 4) {
			effectQueue.addFirst(effect);
			return;
		}

		effectQueue.addElement(effect);
	}

	public static void addPopup(MessageEntry popup) {
		popupQueue.addElement(popup);
	}

	public static void drawPopup(mGraphics g) {
		if (currentPopup != null && GameData.showPopups) {
			PopupPainter.paint(g, Screen.centerX, popupY - PopupPainter.height + GameData.topOffset, currentPopup);
		}
	}

	/**
	 * Paints effects of the requested layer in list order and stops after the first blocking one,
	 * so effects behind it are not painted.
	 */
	public static void drawPopupEffects(mGraphics g, boolean front) {
		if (GameData.popupEffects != null) {
			for (int i = 0; i < GameData.popupEffects.size(); i++) {
				ScreenEffect effect;
				if ((effect = (ScreenEffect) GameData.popupEffects.elementAt(i)).foreground == front) {
					effect.paint(g);
					if (effect.blocking) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Updates effects in order and removes finished ones. A blocking effect that is still running
	 * ends the loop, so the effects queued after it are not updated.
	 */
	public static void updatePopupEffects() {
		if (GameData.popupEffects != null) {
			for (int i = 0; i < GameData.popupEffects.size(); i++) {
				ScreenEffect effect;
				(effect = (ScreenEffect) GameData.popupEffects.elementAt(i)).update();
				if (effect.done) {
					GameData.popupEffects.removeElement(effect);
					i--;
				} else if (effect.blocking) {
					return;
				}
			}
		}
	}

	/**
	 * Slides the current popup down 6 per frame until it sits 3 pixels past its height. It holds
	 * until 100 frames have passed, then slides up and is dropped at y 0. On small screens a tap
	 * on it opens the matching message. When none is shown, the next queued popup starts from y 0.
	 */
	public static void updatePopup() {
		if (currentPopup != null) {
			if (++popupTimer < popupDuration) {
				if (popupY < PopupPainter.height + 3 && (popupY += popupSpeed) > PopupPainter.height + 3) {
					popupY = PopupPainter.height + 3;
				}
			} else if (popupY > 0) {
				popupY -= popupSpeed;
			} else {
				currentPopup = null;
			}

			if (GameState2.smallScreen && GameState2.isClickedIn(Screen.centerX - PopupPainter.width / 2,
					popupY - PopupPainter.height, PopupPainter.width, PopupPainter.height)) {
				GameState2.pointerClicked = false;
				MessageEntry message;
				if ((message = MessageEntry.find(currentPopup.id, currentPopup.type)) != null) {
					GameState2.messageScreen.selectedMessage = message;
					message.open();
				}

				currentPopup = null;
			}
		}

		if (currentPopup == null && popupQueue.size() > 0) {
			currentPopup = (MessageEntry) popupQueue.elementAt(0);
			popupY = 0;
			popupTimer = 0;
			popupQueue.removeElementAt(0);
		}
	}

	/**
	 * Stacks the notice bars below the top HUD: left notice with optional icon, right notice,
	 * centre notice, then the title. Each bar is clipped to barWidth x barHeight, and text starts
	 * at x + barWidth - scroll, so Message2's scroll moves it across. The clip is reset at the
	 * end.
	 */
	public static void drawMessages(mGraphics g) {
		int top = listTop;
		int x = listX;
		int y;
		if (MapInfo.screenMode == 10) {
			y = top + (66 + GameData.topOffset);
		} else if (isPvpActive() && playerStatus.type == 4) {
			y = top + (50 + GameData.topOffset);
		} else if (currentPopup != null && GameData.showPopups) {
			y = top + (popupY + GameData.topOffset);
		} else {
			y = top + GameData.topOffset;
		}

		// With no popup the stack follows the currency bar, sitting 25 pixels lower while the bar
		// is shown (slideOffset 0) and rising as it hides (-25).
		if (currentPopup == null) {
			y += slideOffset + 25;
		}

		if (leftButton != null) {
			GameState2.resetClip(g);
			drawMessageBar(g, x, y + leftButton.offsetY, 3);
			g.setClip(x, y + leftButton.offsetY, barWidth, barHeight);
			int iconSpace = 0;
			if (leftButton.iconId >= 0) {
				// An icon shifts x 10 pixels left and the text 18 right. x is restored for the
				// bars drawn after it.
				x -= 10;
				AnimIcon icon;
				if ((icon = IconCache.getIcon(leftButton.iconId)) != null && icon.image != null) {
					if (icon.frameCount == -1) {
						icon.init();
					}

					if (icon.frameCount <= 1) {
						g.drawImage(icon.image, x + barWidth - leftButton.scroll + 9,
								y + leftButton.offsetY + barHeight / 2 - 1, 3);
					} else {
						// Multi-frame icons hold each frame for more than 3 ticks and the last one
						// for more than 15. animFrame and animTime are static, so one animation
						// state is shared by whichever icon is shown.
						int delay;
						if (animFrame >= icon.frameCount - 1) {
							delay = 15;
						} else {
							delay = 3;
						}

						if (MathUtil.abs(GameState2.gameTick - animTime) > delay) {
							if (++animFrame >= icon.frameCount) {
								animFrame = 0;
							}

							animTime = GameState2.gameTick;
						}

						g.drawRegion(icon.image, 0, animFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0,
								x + barWidth - leftButton.scroll + 9, y + leftButton.offsetY + barHeight / 2 - 1, 3);
					}
				}

				iconSpace = 18;
			}

			if (GameState2.simpleUi) {
				mFont.shadowFont.drawString(g, leftButton.text, x + barWidth - leftButton.scroll + 1 + iconSpace,
						y + leftButton.offsetY + GameState2.fontHeight / 4 + 1, 0);
			}

			leftButton.font.drawString(g, leftButton.text, x + barWidth - leftButton.scroll + iconSpace,
					y + leftButton.offsetY + GameState2.fontHeight / 4, 0);
			y += barHeight + leftButton.offsetY + 2;
			x = listX;
		}

		if (rightButton != null) {
			GameState2.resetClip(g);
			drawMessageBar(g, x, y + rightButton.offsetY, 5);
			g.setClip(x, y + rightButton.offsetY, barWidth, barHeight);
			if (GameState2.simpleUi) {
				mFont.outlineFont.drawString(g, rightButton.text, x + barWidth - rightButton.scroll + 1,
						y + rightButton.offsetY + GameState2.fontHeight / 4 + 1, 0);
			}

			rightButton.font.drawString(g, rightButton.text, x + barWidth - rightButton.scroll,
					y + rightButton.offsetY + GameState2.fontHeight / 4, 0);
			y += barHeight + rightButton.offsetY + 2;
		}

		if (visible && centerButton != null) {
			GameState2.resetClip(g);
			drawMessageBar(g, x, y + centerButton.offsetY, 0);
			g.setClip(x, y + centerButton.offsetY, barWidth, barHeight);
			if (GameState2.simpleUi) {
				mFont.outlineFont.drawString(g, centerButton.text, x + barWidth - centerButton.scroll + 1,
						y + centerButton.offsetY + GameState2.fontHeight / 4 + 1, 0);
			}

			centerButton.font.drawString(g, centerButton.text, x + barWidth - centerButton.scroll,
					y + centerButton.offsetY + GameState2.fontHeight / 4, 0);
			y += barHeight + centerButton.offsetY + 2;
		}

		if (titleLabel != null && !titleLabel.finished) {
			int cx = Screen.centerX;
			if (rightAlign) {
				cx = Screen.screenWidth - titleWidth / 2 - 4;
			}

			GameState2.resetClip(g);
			drawTitleBar(g, cx, y + titleLabel.offsetY, titleWidth);
			g.setClip(cx - titleWidth / 2, y + titleLabel.offsetY, titleWidth, barHeight);
			if (GameState2.simpleUi) {
				Res.drawColorText(g, titleLabel.text, cx + 1,
						y + titleLabel.offsetY + GameState2.fontHeight / 4 + titleOffset, 2, 0);
			} else {
				titleLabel.font.drawString(g, titleLabel.text, cx,
						y + titleLabel.offsetY + GameState2.fontHeight / 4 + titleOffset, 2);
			}
		}

		GameState2.resetClip(g);
	}

	/**
	 * The 140-wide barTile is drawn, with a copy cut to the rest of the width when barWidth
	 * exceeds 140. kind picks the badge: 1 and 2 are fixed images, 3 shows the signal level for
	 * language 0 (frame 6 at level 3, else level + 1) or frame 0, and 4 and 5 show that sprite
	 * frame.
	 */
	private static void drawMessageBar(mGraphics g, int x, int y, int kind) {
		if (barWidth > 140) {
			g.drawImage(barTile, x, y, 0);
			g.drawRegion(barTile, 0, 0, barWidth - 140, 20, 0, x + 140, y, 0);
		} else {
			g.drawRegion(barTile, 0, 0, barWidth, 20, 0, x, y, 0);
		}

		if (kind == 1) {
			g.drawImage(frameIcon, x - 4, y + barHeight / 2, 3);
			return;
		}

		if (kind == 2) {
			g.drawImage(frameIcon2, x - 4, y + barHeight / 2, 3);
			return;
		}

		if (kind == 3) {
			if (GameState2.language == 0) {
				GameState2.updateSignalLevel();
				if (GameState2.signalLevel == 3) {
					statusSprites.paint(6, x - 4, y + barHeight / 2, 0, 3, g);
					return;
				}

				statusSprites.paint(GameState2.signalLevel + 1, x - 4, y + barHeight / 2, 0, 3, g);
				return;
			}

			statusSprites.paint(0, x - 4, y + barHeight / 2, 0, 3, g);
			return;
		}

		if (kind == 4 || kind == 5) {
			statusSprites.paint(kind, x - 4, y + barHeight / 2, 0, 3, g);
		}
	}

	/**
	 * Widths from 141 to 280 use one whole tile plus a cut copy. Any other width is a single
	 * region of the tile.
	 */
	public static void drawTitleBar(mGraphics g, int cx, int y, int width) {
		if (width > 140 && width <= 280) {
			g.drawImage(barTile, cx - width / 2, y, 0);
			g.drawRegion(barTile, 0, 0, width - 140, 20, 0, cx - width / 2 + 140, y, 0);
			return;
		}

		g.drawRegion(barTile, 0, 0, width, 20, 0, cx - width / 2, y, 0);
	}

	/**
	 * Each frame the left slot takes the first queued notice of type 1 or 2, and nextMessage fills
	 * the centre with type 0 and the right with type 5. A starting notice is copied into a fresh
	 * Message2 and logged to chat once. The title scrolls up 2 per frame, and float texts expire
	 * after 200 frames.
	 */
	public static void updateMessages() {
		if (leftButton == null) {
			int i = 0;
			while (i < noticeQueue.size()) {
				Message2 queued;
				if ((queued = (Message2) noticeQueue.elementAt(i)).type != 1 && queued.type != 2) {
					i++;
					continue;
				}

				(leftButton = new Message2(queued.text, queued.type)).setFont(queued.font);
				leftButton.iconId = queued.iconId;
				String prefix = "";
				if (leftButton.iconId >= 0) {
					// Notices that carry an icon are logged with the received prefix.
					prefix = String.valueOf(Strings.receivedPrefix) + " ";
				}

				GameState2.chatLog.addMessage(Strings.systemTag, "", prefix + queued.text, (byte) 1, false);
				noticeQueue.removeElement(queued);
				break;
			}
		} else {
			leftButton.update();
			if (leftButton.finished) {
				leftButton = null;
			}
		}

		centerButton = nextMessage(centerButton, (byte) 0);
		rightButton = nextMessage(rightButton, (byte) 5);
		if (titleLabel != null && !titleLabel.finished) {
			titleLabel.update();
			if (titleOffset > 0) {
				titleOffset -= 2;
			}
		}

		for (int i = 0; i < floatTexts.size(); i++) {
			Message2 text = (Message2) floatTexts.elementAt(i);
			text.age++;
			if (text.age >= 200) {
				floatTexts.removeElementAt(i);
				i--;
			}
		}
	}

	private static Message2 nextMessage(Message2 current, byte type) {
		if (current == null) {
			for (int i = 0; i < noticeQueue.size(); i++) {
				Message2 queued;
				if ((queued = (Message2) noticeQueue.elementAt(i)).type == type) {
					(current = new Message2(queued.text, queued.type)).setFont(queued.font);
					GameState2.chatLog.addMessage(Strings.systemTag, "", queued.text, (byte) 1, false);
					noticeQueue.removeElement(queued);
					return current;
				}
			}

			return current;
		}

		// Centre and right notices follow the visible flag each frame; the left notice does not.
		current.visible = visible;
		current.update();
		if (current.finished) {
			current = null;
		}

		return current;
	}

	/**
	 * Type 2 notices go to the front of the queue, so they reach the left slot before others; all
	 * other types are appended.
	 */
	public static void queueNotice(Message2 message) {
		if (message.type == 2) {
			noticeQueue.addFirst(message);
			return;
		}

		noticeQueue.addElement(message);
	}

	/**
	 * The title starts 20 pixels low and scrolls up 2 per frame in updateMessages. Its bar is the
	 * text width plus 4, so a new font changes the width.
	 */
	public static void showTitle(String text, mFont font) {
		titleLabel.text = text;
		titleLabel.setFont(font);
		titleOffset = 20;
		titleWidth = titleLabel.font.getWidth(titleLabel.text) + 4;
	}

	/**
	 * Paints the mail icon, bobbing by timerA while mail is unread, with the unread count capped
	 * at "9+". The large-screen hint icon and the small-screen auto toggle are drawn too. The
	 * toggle shows frame 0 when off and alternates frames 1 and 2 when on (1 for 7 of every 12
	 * ticks).
	 */
	public static void drawMailButton(mGraphics g, int dx, int dy) {
		int frame = 0;
		if (selectTimer > 0 && selectedId == 106) {
			frame = 1;
		}

		int x = buttonX + dx;
		int y = buttonY + dy;
		if (GameState2.smallScreen) {
			g.drawRegion(Res.mailIcon, 0, frame << 4, 22, 16, 0, x, y + timerA.offset, 0);
		} else {
			g.drawImage(Res.mailIcon, x, y + timerA.offset, 0);
		}

		if (!GameState2.smallScreen && GameState2.currentScreen == GameState2.gameScene) {
			g.drawImage(Res.hintIcon, hintX, hintY + GameData.topOffset, 0);
		}

		if (GameData.unreadCount > 0) {
			int textDx = -3;
			if (GameState2.smallScreen) {
				textDx = 0;
			}

			String count = String.valueOf(GameData.unreadCount);
			if (GameData.unreadCount > 9) {
				count = "9+";
			}

			mFont.outlineFont.drawString(g, count, x + textDx, y + timerA.offset + 2, 2);
		}

		if (GameState2.smallScreen && GameState2.currentScreen == GameState2.gameScene) {
			int toggleFrame = 2;
			if (!toggleOn) {
				toggleFrame = 0;
			} else if (GameState2.gameTick % 12 < 7) {
				toggleFrame = 1;
			}

			Res.autoSprite.paint(toggleFrame, toggleX, toggleY, 0, 0, g);
			Res.autoLabelSprite.paint(toggleFrame, toggleX + 3, toggleY - 33, 0, 0, g);
		}
	}

	/**
	 * The mail bob runs only while mail is unread and resets to 0 otherwise. The clan bob keeps
	 * its last offset when there is no new notice.
	 */
	public static void updateButtonBobs() {
		if (GameData.unreadCount > 0) {
			timerA.update();
		} else {
			timerA.offset = 0;
		}

		if (ClanNotice.hasNew) {
			timerB.update();
		}
	}

	/**
	 * The click effect lasts 10 frames, two per sprite frame; update restarts it at 0 when a walk
	 * path is applied.
	 */
	public static void advanceClickEffect() {
		if (effectFrame < 10) {
			effectFrame++;
		}
	}

	public static void drawClickEffect(mGraphics g) {
		if (effectFrame < 10 && Res.clickEffect != null) {
			Res.clickEffect.paint(effectFrame / 2, effectX, effectY, 0, 3, g);
		}
	}

	/**
	 * Paints overlays above the world: a score bar, the PvP status box, float texts, the enemy
	 * timer, the zone notice, the PvP banner, the arena score and the world-war score. Images are
	 * loaded on first use and drawn from the next frame.
	 */
	public final void drawOverlay(mGraphics g) {
		if (scoreB >= 0) {
			g.setColor(-3426402);
			g.fillRect(Screen.screenWidth - 60 - 2, 77, 58, 12);
			drawBar(g, (byte) 1, scoreA, scoreB, Screen.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
		}

		if (MapInfo.screenMode != 10 && isPvpActive()) {
			if (!GameState2.overlay.showing
					&& (!GameState2.smallScreen || barProgress >= 75 || teamList == null || teamList.size() <= 0)
					&& !GameData.horizontalBuffs) {
				// Status types other than 4 (and not map 995) get a small box. Type 2 gets a timer
				// box at the right, higher on maps 167-175. Others get a panel at the top right,
				// or at the left when the large-screen team list is shown.
				if (playerStatus.type != 4 && GameState2.map.mapId != 995) {
					int width = panelWidth;
					int top = 42;
					int cx = Screen.screenWidth - width / 2 - 3;
					if (!GameState2.smallScreen && teamList != null && teamList.size() > 0) {
						top = 80;
						cx = 35;
					}

					if (playerStatus.type == 2) {
						cx = Screen.screenWidth - 27;
						top = 94 + GameData.topOffset;
						if (GameState2.map.mapId >= 167 && GameState2.map.mapId <= 175) {
							top = 42 + GameData.topOffset;
						}

						Res.drawTimerBox(g, cx - 27 - 2, top + 3, 54, 27);
					} else {
						Res.drawPanel(g, cx - width / 2 - 1, top, width, 32, (byte) 1, 4);
					}

					mFont.smallFont.drawString(g, playerStatus.label, cx, top + rowHeight / 5, 2);
					playerStatus.paint(g, mFont.smallFont, cx, top + rowHeight / 2 + rowHeight / 5 + 4);
				} else if (modeFlag == 1) {
					int cx = Screen.screenWidth / 2 + 8;
					if (GameData.pvpType == 1) {
						cx = Screen.screenWidth / 2;
					}

					int top = 2 + GameData.topOffset;
					if (Screen.screenWidth < 280) {
						if (Res.smallTimerFrame == null) {
							Res.smallTimerFrame = Image2.load("/interface/timepvpsmall2.png");
						} else {
							g.drawImage(Res.smallTimerFrame, cx, 29, 3);
							Res.drawOutlinedText(g, String.valueOf(playerStatus.leftScore), cx - 21,
									4 + rowHeight / 5, 2, 0, 7);
							Res.drawOutlinedText(g, String.valueOf(playerStatus.rightScore), cx + 21,
									4 + rowHeight / 5, 2, 0, 7);
							playerStatus.paint(g, mFont.whiteFont, cx, 4 + rowHeight / 2 + rowHeight / 5 + 4 + 8);
						}
					} else if (Res.timerFrame == null) {
						Res.timerFrame = Image2.load("/interface/timepvp2.png");
					} else {
						g.drawImage(Res.timerFrame, cx, top + 25, 3);
						Res.drawOutlinedText(g, String.valueOf(playerStatus.leftScore), cx - 34,
								top + 5 + rowHeight / 5, 2, 0, 7);
						Res.drawOutlinedText(g, String.valueOf(playerStatus.rightScore), cx + 34,
								top + rowHeight / 5 + 5, 2, 0, 7);
						playerStatus.paint(g, mFont.whiteFont, cx, top + rowHeight / 2 + rowHeight / 5 + 4 + 4);
					}
				} else {
					int cx = Screen.screenWidth / 2 + 8;
					if (GameData.pvpType == 1) {
						cx = Screen.screenWidth / 2;
					}

					int top = 2 + GameData.topOffset;
					if (Screen.screenWidth < 280) {
						if (Res.smallTimerFrame == null) {
							Res.smallTimerFrame = Image2.load("/interface/timepvpsmall.png");
						} else {
							g.drawImage(Res.smallTimerFrame, cx, 29, 3);
							Res.drawOutlinedText(g, String.valueOf(playerStatus.leftScore), cx - 21,
									4 + rowHeight / 5, 2, 6, 7);
							Res.drawOutlinedText(g, String.valueOf(playerStatus.rightScore), cx + 21,
									4 + rowHeight / 5, 2, 1, 7);
							playerStatus.paint(g, mFont.whiteFont, cx, 4 + rowHeight / 2 + rowHeight / 5 + 4 + 8);
						}
					} else if (Res.timerFrame == null) {
						Res.timerFrame = Image2.load("/interface/timepvp.png");
					} else {
						g.drawImage(Res.timerFrame, cx, top + 25, 3);
						Res.drawOutlinedText(g, String.valueOf(playerStatus.leftScore), cx - 34,
								top + 5 + rowHeight / 5, 2, 6, 7);
						Res.drawOutlinedText(g, String.valueOf(playerStatus.rightScore), cx + 34,
								top + rowHeight / 5 + 5, 2, 1, 7);
						playerStatus.paint(g, mFont.whiteFont, cx, top + rowHeight / 2 + rowHeight / 5 + 4 + 4);
					}
				}
			}
		}

		drawFloatTexts(g);
		if (enemyStatus.time > 0) {
			int top = 124 + GameData.topOffset;
			int cx = Screen.screenWidth - 27 - 2;
			if (MapInfo.screenMode == 10) {
				top = tradeY + 28;
				cx = tradeX;
			}

			Res.drawTimerBox(g, cx - 27, top + 3, 54, 27);
			mFont.smallFont.drawString(g, enemyStatus.label, cx, top + rowHeight / 5, 2);
			enemyStatus.paint(g, mFont.smallFont, cx, top + rowHeight / 2 + rowHeight / 5 + 4);
		}

		// The zone notice appears only for characters above level 1, at the notifyY that
		// updateTimers animates.
		if (notifyY > 0 && GameData.myChar != null && GameData.myChar.level > 1) {
			Res.drawBox(g, Screen.centerX - notifyWidth / 2, notifyY + GameData.topOffset - 40, notifyWidth, 36);
			Res.drawShadowText(g, title, Screen.centerX,
					notifyY + GameData.topOffset - 40 + GameState2.fontHeight / 2, 2, (byte) 0);
			mFont.whiteFont.drawString(g,
					"- " + Strings.areaLabel + " " + MapInfo.getZoneName(MapInfo.zoneId) + " -", Screen.centerX,
					notifyY + GameData.topOffset - 40 + GameState2.fontHeight * 3 / 2, 2);
		}

		if (slideType >= 0) {
			int cx = Screen.centerX;
			switch (slideType) {
			case 0:
			case 2:
			case 3:
			case 4:
				if (pvpImages == null) {
					loadPvpBanners();
					break;
				}

				g.drawImage(pvpImages[slideType], cx + slideX, 80 + slideY, 3);
				break;
			case 1: {
				if (pvpImages == null) {
					loadPvpBanners();
					break;
				}

				// Banner 1 is a six-frame 20x20 countdown chosen from slideTimer: 75 or more gives
				// frame 5, 60 gives 4, 50 gives 3, 35 gives 2, 25 gives 1, and anything lower
				// gives 0.
				int frame;
				if (slideTimer >= 75) {
					frame = 5;
				} else if (slideTimer >= 60) {
					frame = 4;
				} else if (slideTimer >= 50) {
					frame = 3;
				} else if (slideTimer >= 35) {
					frame = 2;
				} else if (slideTimer >= 25) {
					frame = 1;
				} else {
					frame = 0;
				}

				g.drawRegion(pvpImages[1], 0, frame * 20, 20, 20, 0, cx + slideX, 80 + slideY, 3);
				break;
			}
			default:
				break;
			}
		}

		if (MapInfo.screenMode == 10) {
			drawArenaScore(g);
		}

		if (GameData.worldWarActive) {
			if (wwBorder == null) {
				// The border loads on the first world-war frame, and that frame ends before
				// drawing the score.
				wwBorder = Image2.load("/interface/wwborder.png");
				return;
			}

			g.drawImage(wwBorder, Screen.screenWidth / 2, 15 + GameData.topOffset, 3);
			mFont.whiteFont.drawString(g, "" + GameData.myChar.warScore, Screen.screenWidth / 2,
					3 + GameData.topOffset, 2);
			mFont.warKillsFont.drawString(g, "" + GameData.myChar.warKills, Screen.screenWidth / 2 - 12,
					15 + GameData.topOffset, 2);
			mFont.warDeathsFont.drawString(g, "" + GameData.myChar.warDeaths, Screen.screenWidth / 2 + 12,
					15 + GameData.topOffset, 2);
		}
	}

	/**
	 * Stacks float texts upward from bottomY, right-aligned at the screen edge. Type 3 uses color
	 * 0 and type 4 color 5; other types draw nothing but still take a row.
	 */
	private static void drawFloatTexts(mGraphics g) {
		for (int i = 0; i < floatTexts.size(); i++) {
			Message2 text = (Message2) floatTexts.elementAt(i);
			int x = Screen.screenWidth - 4;
			int y = bottomY - GameState2.fontHeight - i * GameState2.fontHeight;
			if (text.type == 3) {
				Res.drawColorText(g, text.text, x, y, 1, 0);
			} else if (text.type == 4) {
				Res.drawColorText(g, text.text, x, y, 1, 5);
			}
		}
	}

	/**
	 * True while playerStatus has time left, or on maps with id 995 or above. False when the
	 * status or the map is missing.
	 */
	private static boolean isPvpActive() {
		if (playerStatus != null && GameState2.map != null) {
			if (playerStatus.time <= 0 && GameState2.map.mapId != 995 && GameState2.map.mapId != 997
					&& GameState2.map.mapId != 997
					&& (GameState2.map.mapId < 988 || GameState2.map.mapId < 995)) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Paints the arena score at the trade anchor: the timer, four stat numbers split left (color
	 * 6) and right (color 1), a status icon when statusFlag is 1, and iconIndices in a three-row
	 * grid with columns 35 apart. Sprites load on the first call.
	 */
	private static void drawArenaScore(mGraphics g) {
		if (lolSprites == null) {
			lolSprites = new Sprite[6];
			for (int i = 0; i < lolSprites.length; i++) {
				lolSprites[i] = new Sprite(Image2.load("/interface/lol" + i + ".png"), 2);
			}

			if (!GameState2.simpleUi) {
				lol10Icon = Image2.load("/interface/lol10.png");
			}

			statusIcon = Image2.load("/interface/lol12.png");
		}

		if (!GameState2.simpleUi) {
			g.drawImage(lol10Icon, tradeX, tradeY, 3);
		}

		playerStatus.paint(g, mFont.whiteFont, tradeX, tradeY - 30);
		Res.drawColorText(g, String.valueOf(attackStat), tradeX - 37, tradeY - 29, 2, 6);
		Res.drawColorText(g, String.valueOf(defenseStat), tradeX - 23, tradeY - 28, 2, 6);
		Res.drawColorText(g, String.valueOf(speedStat), tradeX + 38, tradeY - 29, 2, 1);
		Res.drawColorText(g, String.valueOf(luckStat), tradeX + 24, tradeY - 28, 2, 1);
		if (statusFlag == 1) {
			g.drawImage(statusIcon, tradeX - 60, tradeY - 8, 3);
		}

		for (int i = 0; i < iconIndices.length; i++) {
			lolSprites[iconIndices[i][0]].paint(iconIndices[i][1], tradeX - 35 + i / 3 * 35,
					tradeY + 3 - 12 + 16 * (i % 3), 0, 3, g);
		}
	}

	public static void updateTimers() {
		if (playerStatus.time > 0) {
			playerStatus.update();
		}

		if (enemyStatus.time > 0) {
			enemyStatus.update();
		}

		// The zone notice stays put for 80 frames. At 80 it gets speed 8, then each frame loses 2,
		// so it moves down 6, 4, 2 and then rises faster until it leaves the top and notifyState
		// becomes -1.
		if (notifyState >= 0) {
			if (++notifyState <= 80) {
				notifyY = Screen.screenHeight / 5 + 14;
				if (GameState2.compactLayout) {
					notifyY = 50;
				}
			} else {
				notifySpeed -= 2;
				if ((notifyY += notifySpeed) <= 0) {
					notifyState = -1;
				}
			}

			if (notifyState == 80) {
				notifySpeed = 8;
			}
		}

		// Type 0 slides in from the left 50 per frame and leaves right after frame 20. Type 2
		// slides in from the right 80 per frame and leaves left. Type 3 rises from below and type
		// 4 drops from above during the first 10 frames. slideTimer ends the banner.
		if (slideType >= 0) {
			slideTimerStatic++;
			if (slideType == 0) {
				if (slideTimerStatic < 10) {
					if (slideX < 0 && (slideX += 50) > 0) {
						slideX = 0;
					}
				} else if (slideTimerStatic > 20 && slideX < Screen.screenWidth) {
					slideX += 50;
				}
			} else if (slideType == 2) {
				if (slideTimerStatic < 10) {
					if (slideX > 0 && (slideX -= 80) < 0) {
						slideX = 0;
					}
				} else if (slideTimerStatic > 20 && slideX > -Screen.screenWidth) {
					slideX -= 50;
				}
			} else if (slideType == 3) {
				if (slideTimerStatic < 10 && slideY > 0 && (slideY -= 80) < 0) {
					slideY = 0;
				}
			} else if (slideType == 4 && slideTimerStatic < 10 && slideY < 0 && (slideY += 10) > 0) {
				slideY = 0;
			}

			if (--slideTimer <= 0) {
				slideType = -1;
			}
		}
	}

	/**
	 * Rows are drawn at listX2 while listTimer > -5, so the list stays drawn while it slides out.
	 * Type 2 entries use panel style 3, and names over 11 characters are cut to 10.
	 */
	public static void drawNearbyList(mGraphics g) {
		if (listTimer > -5) {
			int rowH = GameState2.fontHeight + 8;
			for (int i = 0; i < nearbyList.size(); i++) {
				Char ch;
				String name = (ch = (Char) nearbyList.elementAt(i)).name;
				if (ch.getKind() == 99) {
					name = Strings.areaLabel;
				}

				if (name.length() > 11) {
					name = ch.name.substring(0, 10);
				}

				int style = 1;
				if (ch.charType == 2) {
					style = 3;
				}

				int x = listX2;
				Res.drawPanel(g, x, 60 + rowH * i, 68, rowH - 4, (byte) style, 4);
				if (ch.getKind() == 1 && ch.npcKind != 2 && ch.npcKind != 3) {
					mFont.whiteFont.drawString(g, name, x + 21, 60 + GameState2.fontHeight / 4 + rowH * i, 0);
					ch.paintAvatar(g, x + 10, 60 + GameState2.fontHeight / 2 + rowH * i, 2);
				} else {
					mFont.whiteFont.drawString(g, name, x + 35, 60 + GameState2.fontHeight / 4 + rowH * i, 2);
				}
			}
		}
	}

	/**
	 * The tab is drawn only while the team list is fully hidden (barProgress 75), in its pressed
	 * frame while pressTimer runs.
	 */
	public final void drawTeamToggle(mGraphics g) {
		if (teamList != null && teamList.size() != 0) {
			if (GameState2.overlay.showing) {
				return;
			}

			int frame = 0;
			if (pressTimer > 0 && pressed) {
				frame = 1;
			}

			boolean collapsed = true;
			if (barProgress < 75) {
				collapsed = false;
			}

			if (collapsed) {
				g.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, Screen.screenWidth - 14,
						Screen.screenHeight / 2 - 35, 0);
			}
		}
	}

	/**
	 * Each member row is two font lines high at x = width - 70 + barProgress, so the list slides
	 * with barProgress. iconFrame and iconTime are one shared animation state for all rows.
	 */
	private void drawTeamList(mGraphics g) {
		if (teamList != null && teamList.size() != 0) {
			int rowH = GameState2.fontHeight;
			for (int i = 0; i < teamList.size(); i++) {
				Member member;
				String name;
				if ((name = (member = (Member) teamList.elementAt(i)).name).length() > 11) {
					name = member.name.substring(0, 10);
				}

				int x = Screen.screenWidth - 70 + barProgress;
				Res.drawPanel(g, x, 60 + (rowH << 1) * i, 68, (rowH << 1) - 4, (byte) 1, 4);
				mFont.whiteFont.drawString(g, name, x + 21, 60 + GameState2.fontHeight / 4 + (rowH << 1) * i - 2, 0);
				AnimIcon icon;
				if ((icon = IconCache.getIcon(member.iconId)) != null && icon.image != null) {
					if (icon.frameCount == -1) {
						icon.init();
					}

					if (icon.frameCount <= 1) {
						g.drawImage(icon.image, x + 10, 60 + GameState2.fontHeight / 2 + (rowH << 1) * i, 3);
					} else {
						int delay;
						if (iconFrame >= icon.frameCount - 1) {
							delay = 15;
						} else {
							delay = 3;
						}

						if (MathUtil.abs(GameState2.gameTick - iconTime) > delay) {
							iconFrame++;
							if (iconFrame >= icon.frameCount) {
								iconFrame = 0;
							}

							iconTime = GameState2.gameTick;
						}

						g.drawRegion(icon.image, 0, iconFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0,
								x + 10, 60 + GameState2.fontHeight / 2 + (rowH << 1) * i, 3);
					}
				}

				Res.drawOutlinedText(g, "" + member.level, x + 34, 60 + (rowH << 1) * i + rowH, 2, 6, 7);
			}
		}
	}

	/**
	 * The list slides in with speed growing by 10 per frame until it rests 70 pixels from the
	 * right edge. After listTimer runs out it slides back out the same way. From width 320 it goes
	 * 310, 290, 260 and is then clamped at 250.
	 */
	public static void updateNearbyList() {
		if (--listTimer > 0) {
			if (listX2 > Screen.screenWidth - 70) {
				listSpeed += 10;
				if ((listX2 -= listSpeed) < Screen.screenWidth - 70) {
					listX2 = Screen.screenWidth - 70;
					listSpeed = 0;
				}
			}
		} else if (listX2 < Screen.screenWidth) {
			listSpeed += 10;
			listX2 += listSpeed;
		}
	}

	/**
	 * Sets the banner's start and length. Types 0 and 2 start half a screen left or right for 25
	 * frames. Type 3 starts near the bottom and type 4 starts 80 pixels up, both for 60 frames.
	 * Type 1 stays centred for 75 frames.
	 */
	public static void showPvpBanner(byte type) {
		slideType = type;
		slideY = 0;
		slideX = 0;
		slideTimerStatic = 0;
		switch (slideType) {
		case 0:
			slideTimer = 25;
			slideX = -Screen.screenWidth / 2;
			return;
		case 1:
			slideTimer = 75;
			break;
		case 2:
			slideTimer = 25;
			slideX = Screen.screenWidth / 2;
			return;
		case 3:
			slideTimer = 60;
			slideY = Screen.screenHeight - 80;
			return;
		case 4:
			slideY = -80;
			slideTimer = 60;
			return;
		default:
			break;
		}
	}

	/**
	 * Language 1 loads the _e variant of every banner except image 1, the countdown strip.
	 */
	private static void loadPvpBanners() {
		pvpImages = new Image2[5];
		for (int i = 0; i < pvpImages.length; i++) {
			if (i != 1 && GameState2.language == 1) {
				pvpImages[i] = Image2.load("/interface/pvp" + i + "_e.png");
			} else {
				pvpImages[i] = Image2.load("/interface/pvp" + i + ".png");
			}
		}
	}

	/**
	 * Releases every static reference and zeroes the other fields. The zeroed values differ from
	 * initFields' starting values (slideType becomes 0, not -1), so initFields must run before the
	 * HUD is used again.
	 */
	public static void clears() {
		moveImages = null;
		fireImages = null;
		otherImages = null;
		pvpImages = null;
		pvpNewImages = null;
		infoFrame = null;
		infoFrameEdge = null;
		smallIcon = null;
		barTile = null;
		newsIcon = null;
		bigIcon = null;
		lol10Icon = null;
		bannerIcon = null;
		statusIcon = null;
		wwBorder = null;
		frameIcon = null;
		frameIcon2 = null;
		statusSprites = null;
		bannerSprite = null;
		playerPoints = null;
		extraPoints = null;
		mirroredPoints = null;
		movePoints = null;
		buttonPoints = null;
		otherSizes = null;
		shiftSpeeds = null;
		hitboxPoints = null;
		directionKeys = null;
		iconIndices = null;
		attackStat = 0;
		defenseStat = 0;
		speedStat = 0;
		luckStat = 0;
		originX = 0;
		originY = 0;
		selectedId = 0;
		tileSize = 0;
		selectTimer = 0;
		ringRadius = 0;
		ringSize = 0;
		panelX = 0;
		baseX = 0;
		baseY = 0;
		cellSize = 0;
		listTop = 0;
		listX = 0;
		barHeight = 0;
		barWidth = 0;
		centerX = 0;
		rowY = 0;
		slideX = 0;
		slideY = 0;
		tradeX = 0;
		tradeY = 0;
		bottomY = 0;
		pendingSelect = false;
		mode = 0;
		slideType = 0;
		slideTimer = 0;
		statusFlag = 0;
		handled = false;
		effectQueue = null;
		popupQueue = null;
		noticeQueue = null;
		floatTexts = null;
		effectX = 0;
		effectY = 0;
		effectFrame = 0;
		playerStatus = null;
		enemyStatus = null;
		rightAlign = false;
		visible = false;
		lolSprites = null;
		messages = null;
		countdown = 0;
		cellStep = 0;
		flashFrames = 0;
		currentIndex = 0;
		frameIndex = 0;
		tick = 0;
		animDone = false;
		showEquipA = false;
		showEquipB = false;
		colorsA = null;
		colorsB = null;
		stars = 0;
		barMaxWidth = 0;
		labelOffset = 0;
		slideDelay = 0;
		slideOffset = 0;
		anchorX = 0;
		stepIndex = 0;
		stepUp = false;
		colorTable = null;
		stripeOffsetA = 0;
		stripeOffsetB = 0;
		nearbyList = null;
		popupY = 0;
		popupTimer = 0;
		popupSpeed = 0;
		popupDuration = 0;
		currentPopup = null;
		rightButton = null;
		centerButton = null;
		leftButton = null;
		titleLabel = null;
		titleWidth = 0;
		animTime = 0;
		animFrame = 0;
		titleOffset = 0;
		buttonX = 0;
		buttonY = 0;
		hintX = 0;
		hintY = 0;
		toggleX = 0;
		toggleY = 0;
		toggleOn = false;
		timerA = null;
		timerB = null;
		notifyY = 0;
		notifySpeed = 0;
		notifyState = 0;
		notifyWidth = 0;
		scoreA = 0;
		scoreB = 0;
		panelWidth = 0;
		rowHeight = 0;
		title = null;
		modeFlag = 0;
		listX2 = 0;
		listSpeed = 0;
		listTimer = 0;
		teamList = null;
		slideTimerStatic = 0;
	}
}
