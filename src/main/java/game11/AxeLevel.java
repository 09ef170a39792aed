/*
 * Runs a scrolling stage in which axes swing along a circle across the screen while the local
 * player is steered between spots left and right of centre and sends key presses as commands. All
 * state is static: init sets screen-based constants, reset rebuilds the player, tile map and
 * counters for a round, update advances one frame and draw renders it. update and draw share
 * scrollOffset, the actors list of axes and bossStarted; update spawns and moves axes, while draw
 * lazily loads images and paints tiles, axes, player and the combo bar. After clears, init must
 * run again before reset.
 */
package game11;

public final class AxeLevel {

	/**
	 * Swinging axes as SpriteState objects: hitPoints counts the swing step, tileX is the
	 * horizontal offset and animationTick 1 marks the axe queued in phase 2.
	 */
	private static ObjectList actors;

	/**
	 * Pixel size of one square tile, 24 after init; also the cell size used to cut source regions
	 * from both tile sheets.
	 */
	private static int tileSize;

	/**
	 * Selects the pair at levelId*2 in tileRanges and is the group passed to ImageCache.load.
	 */
	private static int levelId;

	/**
	 * Loaded lazily by draw; its rows value sets the head height used by drawAxe and by the stop
	 * test in update.
	 */
	private static TileSheet axeImage;

	/**
	 * 45 by 18 after reset, matching the 810-entry tileMap stored row by row.
	 */
	private static int mapCols;

	private static int mapRows;
	
	/**
	 * Tiles that fit across the screen plus one for a partly shown tile.
	 */
	private static int visibleCols;

	private static int visibleRows;

	/**
	 * Static tile sheet; while it is null or has no frame, draw only fills the background.
	 */
	private static FrameInfo tileSheet;

	/**
	 * Sheet holding animated tile frames; never requested in low graphics mode.
	 */
	private static FrameInfo tileCounter;

	/**
	 * Tile numbers one higher than the sheet index; 0 means empty and is never drawn.
	 */
	private static int[] tileMap;

	// pairs of (first, last) animated tile numbers per level
	private static byte[] tileRanges;

	/**
	 * Row the player starts on and the line the phase 2 axe stops at.
	 */
	private static int targetY;

	/**
	 * Horizontal screen centre; the player's side targets sit swingOffset either side of it.
	 */
	private static int centerX;

	/**
	 * Pixels the tile layer moves left per update; set to 0 once bossStarted is set.
	 */
	public static int scrollSpeed;

	/**
	 * A sixth of the screen width, e.g. 40 for 240 pixels.
	 */
	private static int swingOffset;

	/**
	 * Vertical position of the combo slot row, 20 pixels above the bottom; the timer bar sits 20
	 * above that.
	 */
	private static int baseY;

	/**
	 * Bounds of the animated tile numbers for levelId, read in reset from tileRanges.
	 */
	private static int maxTile;

	private static int minTile;

	/**
	 * Only ever decreased by update and reset to 0 by reset or clears; draw wraps it per column.
	 */
	private static int scrollOffset;

	/**
	 * 0 or 1, flipped each time the player is sent to a new side; picks the offset of the next
	 * axe.
	 */
	private static byte swingDir;

	/**
	 * Nonzero while an axe waits for pauseTimer to run out before it spawns.
	 */
	private static byte swingPending;

	/**
	 * Frames left before a pending axe appears; restarted at 15.
	 */
	private static int pauseTimer;

	/**
	 * Set once the phase 2 axe reaches targetY; stops scrolling and launches the player.
	 */
	private static byte bossStarted;

	/**
	 * Makes the phase 2 setup in update run only once per round.
	 */
	private static byte introDone;

	static {
		// Registration and preloading run on first use of the class, then init fills the
		// constants.
		Static.regClass(11);
		cinitclone();
	}

	public static void init() {
		actors = new ObjectList((byte) 0);
		AxeLevel.tileSize = 24;
		levelId = 14;
		// Divides before shifting, so a 320-pixel screen gives 53*4 = 212, not 213.
		targetY = GameView.screenHeight / 6 << 2;
		centerX = GameView.screenWidth / 2;
		scrollSpeed = 6;
		swingOffset = GameView.screenWidth / 6;
		baseY = GameView.screenHeight - 20;
	}

	public static void cinitclone() {
		Preloader.load(57);
		init();
	}

	public static void reset() {
		scrollSpeed = 6;
		AxeLevel.scrollOffset = 0;
		AxeLevel.swingDir = 0;
		AxeLevel.swingPending = 0;
		AxeLevel.pauseTimer = 15;
		AxeLevel.bossStarted = 0;
		AxeLevel.introDone = 0;
		PlayField.timeLimit = 0;
		PlayField.startTime = 0L;
		// Needs the list from init; after clears actors is null until init runs again.
		actors.clear();
		MainCanvas.friendsScreen.selection = null;
		// The camera origin that draw reads from pendingDialog starts at the top-left corner.
		BaseScreen2.pendingDialog.x = 0;
		BaseScreen2.pendingDialog.y = 0;
		GameScene.localPlayer.posX = centerX;
		GameScene.localPlayer.posY = targetY;
		GameScene.localPlayer.moveMode = 2;
		GameScene.localPlayer.direction = 2;
		// Builds a mount figure from the player's own id, position and direction, then gives it
		// the player's animation frames.
		GameScene.localPlayer.rideMount = new Hero(
				GameScene.localPlayer.playerId, GameScene.localPlayer.posX,
				GameScene.localPlayer.posY, (byte) GameScene.localPlayer.direction);
		GameScene.localPlayer.rideMount.setFrames(
				GameScene.localPlayer.animFrameIds, GameScene.localPlayer.statusId);
		GameScene.localPlayer.setHitbox(2, 2);
		GameScene.localPlayer.flagJ = true;
		ImageCache.load((short) levelId, (short) 20);
		// Switches the session to level 1 and reloads only when it is not already there.
		if (Session.currentLevel != 1) {
			Session.currentLevel = 1;
			Level.reload();
		}
		// A 240-pixel-wide screen gives 240/24+1 = 11 columns.
		AxeLevel.visibleCols = GameView.screenWidth / AxeLevel.tileSize + 1;
		AxeLevel.visibleRows = GameView.screenHeight / AxeLevel.tileSize + 1;
		AxeLevel.mapCols = 45;
		AxeLevel.mapRows = 18;
		// Dropping both sheets makes draw request them again.
		AxeLevel.tileSheet = null;
		AxeLevel.tileCounter = null;
		AxeLevel.tileRanges = new byte[]{8, 11, 8, 8, 5, 5, 20, 20, 13, 13, 8, 8, 4, 4, 4, 7, 4, 4, 7, 7, 25, 42, 9, 12, 5, 5, 8, 8, 9, 12};
		// levelId 14 reads indices 28 and 29, the last of the fifteen pairs, giving minTile 9 and
		// maxTile 12.
		minTile = tileRanges[levelId << 1];
		maxTile = tileRanges[(levelId << 1) + 1];
		// 810 = 45 columns by 18 rows; rows 0 to 5 (indices 0 to 269) stay 0 and draw nothing.
		int[] array = new int[810];
		// Row 6 starts at index 270 = 6*45 and repeats a three-tile pattern across the width.
		array[270] = 25;
		array[271] = 23;
		array[272] = 24;
		array[273] = 25;
		array[274] = 23;
		array[275] = 24;
		array[276] = 25;
		array[277] = 23;
		array[278] = 24;
		array[279] = 25;
		array[280] = 23;
		array[281] = 24;
		array[282] = 25;
		array[283] = 23;
		array[284] = 24;
		array[285] = 25;
		array[286] = 23;
		array[287] = 24;
		array[288] = 25;
		array[289] = 23;
		array[290] = 24;
		array[291] = 25;
		array[292] = 23;
		array[293] = 24;
		array[294] = 25;
		array[295] = 23;
		array[296] = 24;
		array[297] = 25;
		array[298] = 23;
		array[299] = 24;
		array[300] = 25;
		array[301] = 23;
		array[302] = 24;
		array[303] = 25;
		array[304] = 23;
		array[305] = 24;
		array[306] = 25;
		array[307] = 23;
		array[308] = 24;
		array[309] = 25;
		array[310] = 23;
		array[311] = 24;
		array[312] = 25;
		array[313] = 24;
		array[314] = 25;
		// Rows 7 to 15 (indices 315 to 719) use tile numbers 9 to 11, which fall in the animated
		// range for this level.
		array[315] = 11;
		array[316] = 9;
		array[317] = 10;
		array[318] = 11;
		array[319] = 9;
		array[320] = 10;
		array[321] = 11;
		array[322] = 9;
		array[323] = 10;
		array[324] = 11;
		array[325] = 9;
		array[326] = 10;
		array[327] = 11;
		array[328] = 9;
		array[329] = 10;
		array[330] = 11;
		array[331] = 9;
		array[332] = 10;
		array[333] = 11;
		array[334] = 9;
		array[335] = 10;
		array[336] = 11;
		array[337] = 9;
		array[338] = 10;
		array[339] = 11;
		array[340] = 9;
		array[341] = 10;
		array[342] = 11;
		array[343] = 9;
		array[344] = 10;
		array[345] = 11;
		array[346] = 9;
		array[347] = 10;
		array[348] = 11;
		array[349] = 9;
		array[350] = 10;
		array[351] = 11;
		array[352] = 9;
		array[353] = 10;
		array[354] = 11;
		array[355] = 9;
		array[356] = 10;
		array[357] = 11;
		array[358] = 10;
		array[359] = 11;
		array[360] = 9;
		array[361] = 10;
		array[362] = 11;
		array[363] = 9;
		array[364] = 10;
		array[365] = 11;
		array[366] = 9;
		array[367] = 10;
		array[368] = 11;
		array[369] = 9;
		array[370] = 10;
		array[371] = 11;
		array[372] = 9;
		array[373] = 10;
		array[374] = 11;
		array[375] = 9;
		array[376] = 10;
		array[377] = 11;
		array[378] = 9;
		array[379] = 10;
		array[380] = 11;
		array[381] = 9;
		array[382] = 10;
		array[383] = 11;
		array[384] = 9;
		array[385] = 10;
		array[386] = 11;
		array[387] = 9;
		array[388] = 10;
		array[389] = 11;
		array[390] = 9;
		array[391] = 10;
		array[392] = 11;
		array[393] = 9;
		array[394] = 10;
		array[395] = 11;
		array[396] = 9;
		array[397] = 10;
		array[398] = 11;
		array[399] = 9;
		array[400] = 10;
		array[401] = 11;
		array[402] = 9;
		array[403] = 11;
		array[404] = 9;
		array[405] = 10;
		array[406] = 11;
		array[407] = 9;
		array[408] = 10;
		array[409] = 11;
		array[410] = 9;
		array[411] = 10;
		array[412] = 11;
		array[413] = 9;
		array[414] = 10;
		array[415] = 11;
		array[416] = 9;
		array[417] = 10;
		array[418] = 11;
		array[419] = 9;
		array[420] = 10;
		array[421] = 11;
		array[422] = 9;
		array[423] = 10;
		array[424] = 11;
		array[425] = 9;
		array[426] = 10;
		array[427] = 11;
		array[428] = 9;
		array[429] = 10;
		array[430] = 11;
		array[431] = 9;
		array[432] = 10;
		array[433] = 11;
		array[434] = 9;
		array[435] = 10;
		array[436] = 11;
		array[437] = 9;
		array[438] = 10;
		array[439] = 11;
		array[440] = 9;
		array[441] = 10;
		array[442] = 11;
		array[443] = 9;
		array[444] = 10;
		array[445] = 11;
		array[446] = 9;
		array[447] = 10;
		array[448] = 9;
		array[449] = 10;
		array[450] = 11;
		array[451] = 9;
		array[452] = 10;
		array[453] = 11;
		array[454] = 9;
		array[455] = 10;
		array[456] = 11;
		array[457] = 9;
		array[458] = 10;
		array[459] = 11;
		array[460] = 9;
		array[461] = 10;
		array[462] = 11;
		array[463] = 9;
		array[464] = 10;
		array[465] = 11;
		array[466] = 9;
		array[467] = 10;
		array[468] = 11;
		array[469] = 9;
		array[470] = 10;
		array[471] = 11;
		array[472] = 9;
		array[473] = 10;
		array[474] = 11;
		array[475] = 9;
		array[476] = 10;
		array[477] = 11;
		array[478] = 9;
		array[479] = 10;
		array[480] = 11;
		array[481] = 9;
		array[482] = 10;
		array[483] = 11;
		array[484] = 9;
		array[485] = 10;
		array[486] = 11;
		array[487] = 9;
		array[488] = 10;
		array[489] = 11;
		array[490] = 9;
		array[491] = 10;
		array[492] = 11;
		array[493] = 10;
		array[494] = 11;
		array[495] = 9;
		array[496] = 10;
		array[497] = 11;
		array[498] = 9;
		array[499] = 10;
		array[500] = 11;
		array[501] = 9;
		array[502] = 10;
		array[503] = 11;
		array[504] = 9;
		array[505] = 10;
		array[506] = 11;
		array[507] = 9;
		array[508] = 10;
		array[509] = 11;
		array[510] = 9;
		array[511] = 10;
		array[512] = 11;
		array[513] = 9;
		array[514] = 10;
		array[515] = 11;
		array[516] = 9;
		array[517] = 10;
		array[518] = 11;
		array[519] = 9;
		array[520] = 10;
		array[521] = 11;
		array[522] = 9;
		array[523] = 10;
		array[524] = 11;
		array[525] = 9;
		array[526] = 10;
		array[527] = 11;
		array[528] = 9;
		array[529] = 10;
		array[530] = 11;
		array[531] = 9;
		array[532] = 10;
		array[533] = 11;
		array[534] = 9;
		array[535] = 10;
		array[536] = 11;
		array[537] = 9;
		array[538] = 11;
		array[539] = 9;
		array[540] = 10;
		array[541] = 11;
		array[542] = 9;
		array[543] = 10;
		array[544] = 11;
		array[545] = 9;
		array[546] = 10;
		array[547] = 11;
		array[548] = 9;
		array[549] = 10;
		array[550] = 11;
		array[551] = 9;
		array[552] = 10;
		array[553] = 11;
		array[554] = 9;
		array[555] = 10;
		array[556] = 11;
		array[557] = 9;
		array[558] = 10;
		array[559] = 11;
		array[560] = 9;
		array[561] = 10;
		array[562] = 11;
		array[563] = 9;
		array[564] = 10;
		array[565] = 11;
		array[566] = 9;
		array[567] = 10;
		array[568] = 11;
		array[569] = 9;
		array[570] = 10;
		array[571] = 11;
		array[572] = 9;
		array[573] = 10;
		array[574] = 11;
		array[575] = 9;
		array[576] = 10;
		array[577] = 11;
		array[578] = 9;
		array[579] = 10;
		array[580] = 11;
		array[581] = 9;
		array[582] = 10;
		array[583] = 9;
		array[584] = 10;
		array[585] = 11;
		array[586] = 9;
		array[587] = 10;
		array[588] = 11;
		array[589] = 9;
		array[590] = 10;
		array[591] = 11;
		array[592] = 9;
		array[593] = 10;
		array[594] = 11;
		array[595] = 9;
		array[596] = 10;
		array[597] = 11;
		array[598] = 9;
		array[599] = 10;
		array[600] = 11;
		array[601] = 9;
		array[602] = 10;
		array[603] = 11;
		array[604] = 9;
		array[605] = 10;
		array[606] = 11;
		array[607] = 9;
		array[608] = 10;
		array[609] = 11;
		array[610] = 9;
		array[611] = 10;
		array[612] = 11;
		array[613] = 9;
		array[614] = 10;
		array[615] = 11;
		array[616] = 9;
		array[617] = 10;
		array[618] = 11;
		array[619] = 9;
		array[620] = 10;
		array[621] = 11;
		array[622] = 9;
		array[623] = 10;
		array[624] = 11;
		array[625] = 9;
		array[626] = 10;
		array[627] = 11;
		array[628] = 10;
		array[629] = 11;
		array[630] = 9;
		array[631] = 10;
		array[632] = 11;
		array[633] = 9;
		array[634] = 10;
		array[635] = 11;
		array[636] = 9;
		array[637] = 10;
		array[638] = 11;
		array[639] = 9;
		array[640] = 10;
		array[641] = 11;
		array[642] = 9;
		array[643] = 10;
		array[644] = 11;
		array[645] = 9;
		array[646] = 10;
		array[647] = 11;
		array[648] = 9;
		array[649] = 10;
		array[650] = 11;
		array[651] = 9;
		array[652] = 10;
		array[653] = 11;
		array[654] = 9;
		array[655] = 10;
		array[656] = 11;
		array[657] = 9;
		array[658] = 10;
		array[659] = 11;
		array[660] = 9;
		array[661] = 10;
		array[662] = 11;
		array[663] = 9;
		array[664] = 10;
		array[665] = 11;
		array[666] = 9;
		array[667] = 10;
		array[668] = 11;
		array[669] = 9;
		array[670] = 10;
		array[671] = 11;
		array[672] = 9;
		array[673] = 11;
		array[674] = 9;
		array[675] = 10;
		array[676] = 11;
		array[677] = 9;
		array[678] = 10;
		array[679] = 11;
		array[680] = 9;
		array[681] = 10;
		array[682] = 11;
		array[683] = 9;
		array[684] = 10;
		array[685] = 11;
		array[686] = 9;
		array[687] = 10;
		array[688] = 11;
		array[689] = 9;
		array[690] = 10;
		array[691] = 11;
		array[692] = 9;
		array[693] = 10;
		array[694] = 11;
		array[695] = 9;
		array[696] = 10;
		array[697] = 11;
		array[698] = 9;
		array[699] = 10;
		array[700] = 11;
		array[701] = 9;
		array[702] = 10;
		array[703] = 11;
		array[704] = 9;
		array[705] = 10;
		array[706] = 11;
		array[707] = 9;
		array[708] = 10;
		array[709] = 11;
		array[710] = 9;
		array[711] = 10;
		array[712] = 11;
		array[713] = 9;
		array[714] = 10;
		array[715] = 11;
		array[716] = 9;
		array[717] = 10;
		array[718] = 9;
		array[719] = 10;
		// Row 16 starts at index 720 with another repeating three-tile pattern.
		array[720] = 22;
		array[721] = 20;
		array[722] = 21;
		array[723] = 22;
		array[724] = 20;
		array[725] = 21;
		array[726] = 22;
		array[727] = 20;
		array[728] = 21;
		array[729] = 22;
		array[730] = 20;
		array[731] = 21;
		array[732] = 22;
		array[733] = 20;
		array[734] = 21;
		array[735] = 22;
		array[736] = 20;
		array[737] = 21;
		array[738] = 22;
		array[739] = 20;
		array[740] = 21;
		array[741] = 22;
		array[742] = 20;
		array[743] = 21;
		array[744] = 22;
		array[745] = 20;
		array[746] = 21;
		array[747] = 22;
		array[748] = 20;
		array[749] = 21;
		array[750] = 22;
		array[751] = 20;
		array[752] = 21;
		array[753] = 22;
		array[754] = 20;
		array[755] = 21;
		array[756] = 22;
		array[757] = 20;
		array[758] = 21;
		array[759] = 22;
		array[760] = 20;
		array[761] = 21;
		array[762] = 22;
		array[763] = 21;
		array[764] = 22;
		// Row 17, indices 765 to 809, is one tile number across the whole width.
		array[765] = 19;
		array[766] = 19;
		array[767] = 19;
		array[768] = 19;
		array[769] = 19;
		array[770] = 19;
		array[771] = 19;
		array[772] = 19;
		array[773] = 19;
		array[774] = 19;
		array[775] = 19;
		array[776] = 19;
		array[777] = 19;
		array[778] = 19;
		array[779] = 19;
		array[780] = 19;
		array[781] = 19;
		array[782] = 19;
		array[783] = 19;
		array[784] = 19;
		array[785] = 19;
		array[786] = 19;
		array[787] = 19;
		array[788] = 19;
		array[789] = 19;
		array[790] = 19;
		array[791] = 19;
		array[792] = 19;
		array[793] = 19;
		array[794] = 19;
		array[795] = 19;
		array[796] = 19;
		array[797] = 19;
		array[798] = 19;
		array[799] = 19;
		array[800] = 19;
		array[801] = 19;
		array[802] = 19;
		array[803] = 19;
		array[804] = 19;
		array[805] = 19;
		array[806] = 19;
		array[807] = 19;
		array[808] = 19;
		array[809] = 19;
		tileMap = array;
	}

	public static void setDirection(final byte direction) {
		// update reads this phase: 0 turns into 1 on the next frame, 1 allows side changes and key
		// input, 2 centres the player and queues the stopping axe, and 3 only speeds velX up.
		GameScene.localPlayer.gamePhase = direction;
	}

	public static void update() {
		if (MainCanvas.musicPlayer != null) {
			MainCanvas.musicPlayer.update();
		}
		// draw adds this offset to each column's position, so the tiles drift left by scrollSpeed
		// per frame.
		AxeLevel.scrollOffset -= scrollSpeed;
		if (GameScene.localPlayer.gamePhase == 0) {
			GameScene.localPlayer.gamePhase = 1;
		}
		else if (GameScene.localPlayer.gamePhase == 1) {
			// A new side is chosen only when the player is within 4 pixels of its target on both
			// axes, no axe is pending and MathUtil.random(25) returns 0.
			if (MathUtil.abs(GameScene.localPlayer.posX - GameScene.localPlayer.targetX) < 4 && MathUtil.abs(GameScene.localPlayer.posY - GameScene.localPlayer.targetY) < 4 && MathUtil.random(25) == 0 && AxeLevel.swingPending == 0) {
				// Alternates sides: from swingDir 0 the player is sent right of centre, from 1
				// left of it.
				if (AxeLevel.swingDir == 0) {
					AxeLevel.swingDir = 1;
					GameScene.localPlayer.targetX = centerX + swingOffset;
					AxeLevel.swingPending = 1;
				}
				else {
					AxeLevel.swingDir = 0;
					GameScene.localPlayer.targetX = centerX - swingOffset;
					AxeLevel.swingPending = 1;
				}
			}
		}
		else if (GameScene.localPlayer.gamePhase == 2) {
			// Without introDone this would re-queue an axe on every frame that phase 2 lasts.
			if (AxeLevel.introDone == 0) {
				GameScene.localPlayer.targetX = centerX;
				AxeLevel.swingPending = 1;
				AxeLevel.pauseTimer = 15;
				AxeLevel.introDone = 1;
			}
		}
		else {
			GameScene.localPlayer.getClass();
		}
		// Each queued axe waits 15 frames; since a side change needs swingPending 0, only one axe
		// can be pending.
		if (AxeLevel.swingPending != 0) {
			if (AxeLevel.pauseTimer > 0) {
				--AxeLevel.pauseTimer;
			}
			else {
				AxeLevel.swingPending = 0;
				AxeLevel.pauseTimer = 15;
				final SpriteState obstacle = new SpriteState();
				// The step count starts at 0 and rises by 6 per frame; removal at 225 means a
				// normal axe lasts 38 frames, since 6*38 = 228.
				obstacle.hitPoints = 0;
				// The phase 2 axe hangs at offset -screenWidth/2 and is marked so the loop below
				// can stop it at targetY.
				if (GameScene.localPlayer.gamePhase == 2) {
					obstacle.tileX = -GameView.screenWidth / 2;
					obstacle.animationTick = 1;
				}
				else if (AxeLevel.swingDir == 0) {
					obstacle.tileX = -GameView.screenWidth / 2 + (swingOffset << 1);
				}
				else {
					obstacle.tileX = -GameView.screenWidth / 2 - (swingOffset << 1);
				}
				AxeLevel.actors.add(obstacle);
			}
		}
		for (int j = 0; j < AxeLevel.actors.size(); ++j) {
			final SpriteState obstacle = (SpriteState) AxeLevel.actors.get(j);
			// Only the marked axe can stop: once its head bottom reaches targetY its step stops
			// rising, and the first time this happens scrolling halts and the player gets velocity
			// (-4, -4).
			if (obstacle.animationTick == 1 && obstacle.y + obstacle.tileY + AxeLevel.axeImage.rows >= targetY) {
				if (AxeLevel.bossStarted == 0) {
					AxeLevel.bossStarted = 1;
					scrollSpeed = 0;
					GameScene.localPlayer.velX = -4;
					GameScene.localPlayer.velY = -4;
				}
			}
			else {
				obstacle.hitPoints += 6;
			}
			// the axe swings along a circle around the screen centre, radius half the screen width
			final int radius = GameView.screenWidth / 2;
			// Step 0 gives angle -90 and the last step before removal, 222, gives 132; sin and cos
			// are divided by 1000, so the point lies radius pixels from the screen centre.
			final int angle = obstacle.hitPoints - 90;
			final int circleY = GameView.screenHeight / 2 + MathUtil.sin(angle) * radius / 1000;
			final int circleX = GameView.screenWidth / 2 + MathUtil.cos(angle) * radius / 1000;
			final SpriteState spriteState = new SpriteState(circleX, circleY);
			obstacle.x = spriteState.x;
			obstacle.y = spriteState.y;
			// Stepping j back keeps the element that shifts into slot j from being skipped.
			if (obstacle.hitPoints >= 225) {
				AxeLevel.actors.remove(obstacle);
				--j;
			}
		}
		// Key groups are tested in the order 1, 2, 3, 0 and only the first held one is handled per
		// frame: it sends command 3 with the group number, clears the group so it is not sent
		// again next frame, and counts one combo step.
		if (GameScene.localPlayer.gamePhase == 1) {
			if (MainCanvas.isKeyGroupHeld(1)) {
				CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 1);
				MainCanvas.clearKeyGroup(1);
				++Hero2.comboCount;
			}
			else if (MainCanvas.isKeyGroupHeld(2)) {
				CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 2);
				MainCanvas.clearKeyGroup(2);
				++Hero2.comboCount;
			}
			else if (MainCanvas.isKeyGroupHeld(3)) {
				CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 3);
				MainCanvas.clearKeyGroup(3);
				++Hero2.comboCount;
			}
			else if (MainCanvas.isKeyGroupHeld(0)) {
				CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 0);
				MainCanvas.clearKeyGroup(0);
				++Hero2.comboCount;
			}
		}
		final Hero2 localPlayer = GameScene.localPlayer;
		final Hero2 homePlayer = localPlayer;
		// Read after the axe loop, so a stop found this frame already switches phase 2 to the
		// falling motion below.
		final byte started = AxeLevel.bossStarted;
		// Searches for the entity of the first companion only while no enabled mount exists,
		// scanning from the end of the list.
		if (Hero2.mount == null || !Hero2.mount.enabled) {
			for (int k = GameScene.entities.size() - 1; k >= 0; --k) {
				final Actor entity = (Actor) GameScene.entities.get(k);
				if (Hero2.companions.size() > 0 && ((SocialEntry) Hero2.companions.get(0)).memberId == entity.playerId) {
					boolean enabled = true;
					// The mount is marked enabled only on the pass that creates it and only if the
					// entity has both frames and clan info; an existing disabled mount is
					// refreshed but stays disabled.
					if (Hero2.mount == null) {
						Hero2.mount = new Hero(entity.playerId, entity.posX, entity.posY, (byte) entity.direction);
					}
					else {
						enabled = false;
					}
					if (entity.animFrameIds != null) {
						Hero2.mount.setFrames(entity.animFrameIds, entity.statusId);
					}
					else {
						enabled = false;
					}
					if (entity.clanInfo != null) {
						Hero2.mount.animationId = entity.clanInfo.mountAnimationId;
					}
					else {
						enabled = false;
					}
					Hero2.mount.enabled = enabled;
				}
			}
		}
		if (Hero2.mount != null) {
			if (Hero2.mount != null) {
				Hero2.mount.reset(homePlayer.posX, homePlayer.posY, 0, (byte) homePlayer.direction);
			}
			// Mount effects are cleared whenever the player is moving vertically.
			if (homePlayer.velY != 0) {
				Hero2.mount.resetEffects();
			}
			// Outside phase 2, trail effects spawn every 8th and every 6th frame and when
			// MathUtil.random(4) returns 0; that random one uses direction 2 when the player's is
			// 0, else 0.
			if (homePlayer.gamePhase != 2) {
				if (MainCanvas.frameCounter % 8 == 0) {
					Hero2.mount.spawnEffect(homePlayer.posX, homePlayer.posY, -1, (byte)homePlayer.direction, -3);
				}
				if (MathUtil.random(4) == 0) {
					Hero2.mount.spawnEffect(homePlayer.posX, homePlayer.posY, 0, (byte)((homePlayer.direction == 0) ? 2 : 0), -3);
				}
				if (MainCanvas.frameCounter % 6 == 0) {
					Hero2.mount.spawnEffect(homePlayer.posX, homePlayer.posY, 2, (byte)homePlayer.direction, -3);
				}
			}
			Hero2.mount.updateEffects();
		}
		// In phases 0 and 1, and in phase 2 before the stop, chooseMovement sets the velocity
		// before it is applied.
		if (homePlayer.gamePhase == 0) {
			homePlayer.chooseMovement();
			homePlayer.posY += homePlayer.velY;
			homePlayer.posX += homePlayer.velX;
		}
		else if (homePlayer.gamePhase == 1) {
			homePlayer.chooseMovement();
			homePlayer.posY += homePlayer.velY;
			homePlayer.posX += homePlayer.velX;
		}
		else if (homePlayer.gamePhase == 2) {
			if (started == 0) {
				homePlayer.chooseMovement();
				homePlayer.posY += homePlayer.velY;
				homePlayer.posX += homePlayer.velX;
			}
			else {
				// After the stop the (-4, -4) launch gets gravity: velY rises by 1 per frame up to
				// 10, so the player rises 4+3+2+1 = 10 pixels before falling, while velX stays -4.
				homePlayer.posY += homePlayer.velY;
				homePlayer.posX += homePlayer.velX;
				if (homePlayer.velY < 10) {
					++homePlayer.velY;
				}
			}
		}
		else if (homePlayer.gamePhase == 3) {
			// No input here; velX grows by 1 per frame up to 4.
			homePlayer.posY += homePlayer.velY;
			homePlayer.posX += homePlayer.velX;
			if (homePlayer.velX < 4) {
				++homePlayer.velX;
			}
		}
		homePlayer.updateBlink();
		homePlayer.updateSkills();
		homePlayer.updateEffectsList();
		// Counts down the touch selection highlight that draw shows.
		if (GameHud.selectionTimer > 0) {
			--GameHud.selectionTimer;
		}
	}

	public static void draw(final Painter painter) {
		// The axe image is loaded and measured once, on the first draw.
		if (AxeLevel.axeImage == null) {
			(AxeLevel.axeImage = TileSheet.loadScaled("/bg/axe.png")).measure();
		}
		if (MainCanvas.musicPlayer != null) {
			MainCanvas.musicPlayer.draw(painter);
		}
		// The drawn window starts one tile before the camera origin, clamped at 0, and ends two
		// tiles past the visible count, clamped to the map; with origin (0, 0) and 11 visible
		// columns it covers columns 0 to 12.
		int col = BaseScreen2.pendingDialog.x / AxeLevel.tileSize - 1;
		int startRow = BaseScreen2.pendingDialog.y / AxeLevel.tileSize - 1;
		if (col < 0) {
			col = 0;
		}
		if (startRow < 0) {
			startRow = 0;
		}
		int endCol = col + AxeLevel.visibleCols + 2;
		int endRow = startRow + AxeLevel.visibleRows + 2;
		if (endCol > AxeLevel.mapCols) {
			endCol = AxeLevel.mapCols;
		}
		if (endRow > AxeLevel.mapRows) {
			endRow = AxeLevel.mapRows;
		}
		// The animated sheet is requested each frame until it has a frame, except in low graphics
		// mode.
		if ((AxeLevel.tileCounter == null || AxeLevel.tileCounter.frame == null) && !MainCanvas.lowGraphic) {
			AxeLevel.tileCounter = ImageCache.load((short) levelId, (short) 70);
		}
		// Until the static sheet has a frame, the else branch requests it and fills the screen, so
		// tiles, axes, player and HUD show only after it loads.
		if (AxeLevel.tileSheet != null && AxeLevel.tileSheet.frame != null) {
			while (col < endCol) {
				for (int i = startRow; i < endRow; ++i) {
					final int index = i * AxeLevel.mapCols + col;
					// Skips any index past the 810-entry map.
					if (index < AxeLevel.tileMap.length) {
						// Map numbers are one-based; 0 becomes -1 and fails the tests of both
						// branches below.
						final int tile = AxeLevel.tileMap[index] - 1;
						// Columns wrap by the width of the drawn window, endCol tiles: with endCol
						// 13 and scrollOffset -30, column 0 lands at -30, then 282 after adding
						// 312.
						int drawX = col * AxeLevel.tileSize + AxeLevel.scrollOffset;
						// wrap columns scrolled off the left edge
						while (drawX <= -AxeLevel.tileSize) {
							drawX += endCol * AxeLevel.tileSize;
						}
						// Animated tiles (map numbers 9 to 11 here) come from the second sheet
						// during frames 0 to 6 of every 14; during frames 7 to 13, or in low
						// graphics mode, the static sheet is used, and if the animated sheet is
						// missing the cell is left blank.
						if (!MainCanvas.lowGraphic && tile >= minTile - 1 && tile < maxTile - 1 && MainCanvas.frameCounter % 14 < 7) {
							int frameShift = 0;
							// Every other 14-frame cycle reads a second set of frames, maxTile -
							// minTile entries further on.
							if (MainCanvas.frameCounter / 14 % 2 == 0) {
								frameShift = maxTile - minTile;
							}
							if (AxeLevel.tileCounter != null && AxeLevel.tileCounter.frame != null) {
								final TileSheet frame = AxeLevel.tileCounter.frame;
								// Sheets hold ten tiles per column: index divided by 10 gives the
								// column and the remainder the row. Map number 10 (tile 9) has
								// index 1, or 4 with the shift, giving source (0, 24) or (0, 96).
								final int srcX = (frameShift + tile - (minTile - 1)) / 10 * AxeLevel.tileSize;
								final int srcY = (frameShift + tile - (minTile - 1)) % 10 * AxeLevel.tileSize;
								final int size = AxeLevel.tileSize;
								painter.drawRegion(frame, srcX, srcY, size, size, 0, drawX, i * AxeLevel.tileSize, 0);
							}
						}
						else if (tile >= 0 && AxeLevel.tileSheet != null && AxeLevel.tileSheet.frame != null) {
							final TileSheet frame = AxeLevel.tileSheet.frame;
							// Same layout for static tiles; map number 25 (tile 24) comes from
							// (48, 96).
							painter.drawRegion(frame, tile / 10 * AxeLevel.tileSize, tile % 10 * AxeLevel.tileSize, AxeLevel.tileSize, AxeLevel.tileSize, 0, drawX, i * AxeLevel.tileSize, 0);
						}
					}
				}
				++col;
			}
			// axes behind the player first, then the player, then axes in front
			for (int j = 0; j < AxeLevel.actors.size(); ++j) {
				final SpriteState axe = (SpriteState) AxeLevel.actors.get(j);
				if (axe.y < GameScene.localPlayer.posY) {
					drawAxe(painter, axe);
				}
			}
			GameScene.localPlayer.render(painter);
			for (int j = 0; j < AxeLevel.actors.size(); ++j) {
				final SpriteState axe = (SpriteState) AxeLevel.actors.get(j);
				if (axe.y >= GameScene.localPlayer.posY) {
					drawAxe(painter, axe);
				}
			}
			MainCanvas.drawOverlays(painter);
			if (ServerPacketHandler.buttons != null) {
				painter.setColor(0);
				painter.drawRect(GameView.centerX - 40 - 1, baseY - 20 - 1, 81, 8);
				// Time left is timeLimit minus the time since startTime; it is clamped at 0 only
				// in phase 1 and can go negative otherwise.
				int delta = (int) (PlayField.timeLimit - (MainCanvas.lastFrameMillis - PlayField.startTime));
				if (delta <= 0 && GameScene.localPlayer.gamePhase == 1) {
					delta = 0;
				}
				GameHud.drawProgressBar(painter, (byte) 1, delta, PlayField.timeLimit, GameView.centerX - 40, baseY - 20, 0, 7, 80, 4, false, 0, false, 0);
				// Slots are centred on GameView.centerX; 5 buttons with 20-pixel slots give startX
				// = centerX - 40.
				final int startX = GameView.centerX - ServerPacketHandler.buttons.length / 2 * GameHud.pvpSlotSize;
				final int length = ServerPacketHandler.buttons.length;
				for (int slot = 0; slot < length; ++slot) {
					// Picks the left cap, middle or right cap piece of the frame strip by
					// position; a single button gets the left cap.
					int frameX = GameHud.pvpSlotSize;
					if (slot == 0) {
						frameX = 0;
					}
					else if (slot == length - 1) {
						frameX = GameHud.pvpSlotSize * 2;
					}
					final int size = GameHud.pvpSlotSize;
					painter.drawRegion(InterfaceDrawer.unlockIcon, frameX, 0, size, size, 0, startX + slot * GameHud.pvpSlotSize - GameHud.pvpSlotSize / 2, baseY - GameHud.pvpSlotSize / 2, 0);
					painter.drawImage(ServerPacketHandler.buttons[slot], startX + slot * GameHud.pvpSlotSize, baseY, 3);
					// Slots up to comboCount are overlaid as done; with comboCount 0, slot 0 is
					// already marked.
					if (slot <= Hero2.comboCount) {
						final int doneSize = GameHud.pvpSlotSize;
						painter.drawRegion(InterfaceDrawer.minimizeIcon, 0, 0, doneSize, doneSize, 0, startX + slot * GameHud.pvpSlotSize - GameHud.pvpSlotSize / 2, baseY - GameHud.pvpSlotSize / 2, 0);
					}
				}
			}
			// With pointer input, draws the movement pad and highlights any of the four slots
			// whose target matches the selection while its timer runs.
			if (MainCanvas.hasPointerEvents) {
				painter.drawImage(GameHud.moveImages[0], GameHud.centerX, GameHud.centerY, 3);
				for (int slot = 0; slot < 4; ++slot) {
					if (GameHud.selectionTimer > 0 && GameScene.controls.slotTargets[slot] == GameHud.selectedTarget) {
						GameHud.drawSelection(painter, slot);
					}
				}
				return;
			}
		}
		else {
			// Requests the static sheet each frame until it has a frame, painting a solid colour
			// over the view meanwhile.
			AxeLevel.tileSheet = ImageCache.load((short) levelId, (short) 20);
			painter.setColor(-1331884);
			painter.fillRect(BaseScreen2.pendingDialog.x, BaseScreen2.pendingDialog.y, GameView.screenWidth, GameView.screenHeight);
		}
	}

	private static void drawAxe(final Painter painter, final SpriteState spriteState) {
		// The head is shifted by tileX, and drawY sits half the image height below the swing
		// point.
		final int drawX = spriteState.x + spriteState.tileX;
		final int drawY = spriteState.y + spriteState.tileY + AxeLevel.axeImage.rows / 2;
		// three-pixel-wide handle from the pivot to the axe head
		for (int i = -1; i < 2; ++i) {
			// The handle starts at screenWidth/4 + tileX, half a screen height above the top edge,
			// and ends at the swing point itself.
			painter.drawLine(GameView.screenWidth / 4 + spriteState.tileX + i, -GameView.screenHeight / 2 + i, drawX + i, drawY - AxeLevel.axeImage.rows / 2 + i);
		}
		painter.drawImage(AxeLevel.axeImage, drawX, drawY, 33);
	}

	public static void clears() {
		// Sets every field to null or 0; since actors and the screen constants are gone, init must
		// run before reset.
		AxeLevel.actors = null;
		AxeLevel.tileSize = 0;
		AxeLevel.levelId = 0;
		AxeLevel.axeImage = null;
		AxeLevel.mapCols = 0;
		AxeLevel.mapRows = 0;
		AxeLevel.visibleCols = 0;
		AxeLevel.visibleRows = 0;
		AxeLevel.tileSheet = null;
		AxeLevel.tileCounter = null;
		AxeLevel.tileMap = null;
		AxeLevel.tileRanges = null;
		targetY = 0;
		centerX = 0;
		scrollSpeed = 0;
		swingOffset = 0;
		baseY = 0;
		minTile = (maxTile = 0);
		scrollOffset = 0;
		swingDir = (swingPending = 0);
		pauseTimer = 0;
		introDone = (bossStarted = 0);
	}
}
