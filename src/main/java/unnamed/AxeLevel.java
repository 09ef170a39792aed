/*
 * Runs a side-scrolling minigame in which axes swing on a circle across the screen while the local
 * player dodges and a tiled background scrolls left. The static initialiser runs load, which sets
 * screen-derived constants; reset then starts a round by placing the player and rebuilding the 45
 * × 18 tile map, after which update and paint are called every frame. update drives the player's
 * stepCount state machine, which setState also writes. It spawns, advances and removes axe movers
 * in the shared sprites list, passes skill-key presses to MessageSender, and moves the player.
 * paint draws the tiles, then the axes before or after the player by depth, then a timer bar and
 * option icons; clearState zeroes every static, so load must run again before reset.
 */
package unnamed;

public final class AxeLevel
{

	/**
	 * Axe movers on screen; update adds, advances and removes them and paint draws them. load
	 * creates the list, so load must run before reset calls clear on it.
	 */
	private static ObjectList sprites;

	/**
	 * Edge length in pixels of one map tile and of one cell in both tile atlases.
	 */
	private static int tileSize;

	/**
	 * Picks the pair read from levelParams and is the key passed to ImageCache for both atlases.
	 */
	private static int levelIndex;

	/**
	 * Loaded lazily by the first paint; update and paintSprite read its height, so paint must run
	 * once before a dropping axe is tested.
	 */
	private static GameImage axeImage;

	/**
	 * Map size in tiles; tileMap holds mapWidth * mapHeight entries row by row, 45 × 18 = 810.
	 */
	private static int mapWidth;

	private static int mapHeight;

	/**
	 * Tiles that fit across the screen plus one for a partial tile, e.g. 240 / 24 + 1 = 11.
	 */
	private static int viewCols;

	private static int viewRows;

	/**
	 * Base tile atlas; until its image is present paint only fills the screen with a flat colour.
	 */
	private static CachedImage tileImage;

	/**
	 * Atlas of alternate frames for animated tiles; it is never requested in low-graphics mode.
	 */
	private static CachedImage hintImage;

	/**
	 * Stored tile numbers; paint subtracts 1 and skips negatives, so 0 means an empty cell.
	 */
	private static int[] tileMap;

	/**
	 * One (first, end) pair of animated tile numbers per level, read at levelIndex * 2.
	 */
	private static byte[] levelParams;

	/**
	 * Y the player starts at, and the line a dropping axe's lower edge must reach to end the
	 * round; height 320 gives 320 / 6 = 53, times 4 = 212.
	 */
	private static int dropLimit;

	/**
	 * Horizontal screen centre; swings send the player to this value plus or minus swingOffset.
	 */
	private static int centerX;

	/**
	 * Pixels scrolled per update; set to 0 when the dropping axe lands.
	 */
	public static int speed;

	/**
	 * Sideways distance of a swing target from centre, e.g. 240 / 6 = 40.
	 */
	private static int swingOffset;

	/**
	 * HUD baseline: the timer bar sits 20 px above it and the option icons are centred on it.
	 */
	private static int groundY;

	/**
	 * Stored tile numbers from minTile up to but not including maxTile are the animated ones.
	 */
	private static int maxTile;

	private static int minTile;

	/**
	 * Accumulated scroll; it drops by speed each update and is wrapped only when tiles are drawn.
	 */
	private static int scrollX;

	/**
	 * Side of the next swing; it flips each time a swing is armed in state 1.
	 */
	private static byte swingSide;

	/**
	 * Nonzero while an axe counts down to spawn; it blocks arming another swing.
	 */
	private static byte swingPending;

	/**
	 * Updates left before the pending axe spawns; reset to 15 after each spawn.
	 */
	private static int swingTimer;

	/**
	 * Set once the dropping axe reaches dropLimit; switches state 2 movement to falling.
	 */
	private static byte finishing;

	/**
	 * Lets state 2 arm its dropping axe only once per round.
	 */
	private static byte dropPending;

	/**
	 * Reads the current GameLoop screen size, so these constants hold the size at the time of the
	 * call; it also starts a new empty sprites list.
	 */
	public static void load()
	{
		sprites = new ObjectList((byte) 0);
		tileSize = 24;
		levelIndex = 14;
		// The shift multiplies by 4 after the integer division, e.g. 320 / 6 = 53, then 53 << 2 =
		// 212.
		dropLimit = GameLoop.screenHeight / 6 << 2;
		centerX = GameLoop.screenWidth / 2;
		speed = 6;
		swingOffset = GameLoop.screenWidth / 6;
		groundY = GameLoop.screenHeight - 20;
	}

	public static void initStatics()
	{
		Loader.addValue(57);
		load();
	}

	/**
	 * Starts a round; it needs load first, because sprites must exist and centerX and dropLimit
	 * place the player.
	 */
	public static void reset()
	{
		speed = 6;
		scrollX = 0;
		swingSide = 0;
		swingPending = 0;
		swingTimer = 15;
		finishing = 0;
		dropPending = 0;
		// The timer bar in paint computes the time left from score and startTime.
		GameScene.score = 0;
		GameScene.startTime = 0L;
		sprites.clear();
		MainCanvas.tradePanel.teamList = null;
		// paint uses these as the view origin when choosing its first tile column and row; zero
		// starts at column 0, row 0.
		MenuPanel2.cachedSprites.x = 0;
		MenuPanel2.cachedSprites.y = 0;
		GameWorld.localPlayer.posX = centerX;
		GameWorld.localPlayer.posY = dropLimit;
		GameWorld.localPlayer.moveState = 2;
		GameWorld.localPlayer.facing = 2;
		// The mount copies the position and facing set just above, so those assignments must come
		// first.
		GameWorld.localPlayer.mount = new PlayerSprite(GameWorld.localPlayer.id, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY, (byte) GameWorld.localPlayer.facing);
		GameWorld.localPlayer.mount.setParts(GameWorld.localPlayer.parts, GameWorld.localPlayer.partsFlag);
		GameWorld.localPlayer.setOffset(2, 2);
		GameWorld.localPlayer.readyFlag = true;
		// Same key (levelIndex, 20) that paint later uses for tileImage.
		ImageCache.getImage((short) levelIndex, (short) 20);
		// The image batch loads only the first time; pendingFlag 1 skips it on later rounds.
		if (GameScene2.pendingFlag != 1)
		{
			GameScene2.pendingFlag = 1;
			ImageLoader.loadImages();
		}
		// paint adds two more columns and rows of margin to these counts.
		viewCols = GameLoop.screenWidth / tileSize + 1;
		viewRows = GameLoop.screenHeight / tileSize + 1;
		mapWidth = 45;
		mapHeight = 18;
		tileImage = null;
		hintImage = null;
		// Fifteen pairs, one per level index.
		levelParams = new byte[] 
		{
				8, 11, 8, 8, 5, 5, 20, 20, 13, 13, 
				8, 8, 4, 4, 4, 7, 4, 4, 7, 7, 
				25, 42, 9, 12, 5, 5, 8, 8, 9, 12
		};
		// levelIndex 14 reads entries 28 and 29, giving minTile 9 and maxTile 12.
		minTile = levelParams[levelIndex << 1];
		maxTile = levelParams[(levelIndex << 1) + 1];
		// 45 × 18 = 810 cells. Rows 0–5 stay 0 (empty). Row 6 (from index 270) cycles 25, 23, 24.
		// Rows 7–15 (315–719) cycle 9, 10, 11, the animated range. Row 16 (from 720) cycles 20,
		// 21, 22, and row 17 (765–809) is all 19.
		int[] tileData = new int[810];
		tileData[270] = 25;
		tileData[271] = 23;
		tileData[272] = 24;
		tileData[273] = 25;
		tileData[274] = 23;
		tileData[275] = 24;
		tileData[276] = 25;
		tileData[277] = 23;
		tileData[278] = 24;
		tileData[279] = 25;
		tileData[280] = 23;
		tileData[281] = 24;
		tileData[282] = 25;
		tileData[283] = 23;
		tileData[284] = 24;
		tileData[285] = 25;
		tileData[286] = 23;
		tileData[287] = 24;
		tileData[288] = 25;
		tileData[289] = 23;
		tileData[290] = 24;
		tileData[291] = 25;
		tileData[292] = 23;
		tileData[293] = 24;
		tileData[294] = 25;
		tileData[295] = 23;
		tileData[296] = 24;
		tileData[297] = 25;
		tileData[298] = 23;
		tileData[299] = 24;
		tileData[300] = 25;
		tileData[301] = 23;
		tileData[302] = 24;
		tileData[303] = 25;
		tileData[304] = 23;
		tileData[305] = 24;
		tileData[306] = 25;
		tileData[307] = 23;
		tileData[308] = 24;
		tileData[309] = 25;
		tileData[310] = 23;
		tileData[311] = 24;
		tileData[312] = 25;
		tileData[313] = 24;
		tileData[314] = 25;
		tileData[315] = 11;
		tileData[316] = 9;
		tileData[317] = 10;
		tileData[318] = 11;
		tileData[319] = 9;
		tileData[320] = 10;
		tileData[321] = 11;
		tileData[322] = 9;
		tileData[323] = 10;
		tileData[324] = 11;
		tileData[325] = 9;
		tileData[326] = 10;
		tileData[327] = 11;
		tileData[328] = 9;
		tileData[329] = 10;
		tileData[330] = 11;
		tileData[331] = 9;
		tileData[332] = 10;
		tileData[333] = 11;
		tileData[334] = 9;
		tileData[335] = 10;
		tileData[336] = 11;
		tileData[337] = 9;
		tileData[338] = 10;
		tileData[339] = 11;
		tileData[340] = 9;
		tileData[341] = 10;
		tileData[342] = 11;
		tileData[343] = 9;
		tileData[344] = 10;
		tileData[345] = 11;
		tileData[346] = 9;
		tileData[347] = 10;
		tileData[348] = 11;
		tileData[349] = 9;
		tileData[350] = 10;
		tileData[351] = 11;
		tileData[352] = 9;
		tileData[353] = 10;
		tileData[354] = 11;
		tileData[355] = 9;
		tileData[356] = 10;
		tileData[357] = 11;
		tileData[358] = 10;
		tileData[359] = 11;
		tileData[360] = 9;
		tileData[361] = 10;
		tileData[362] = 11;
		tileData[363] = 9;
		tileData[364] = 10;
		tileData[365] = 11;
		tileData[366] = 9;
		tileData[367] = 10;
		tileData[368] = 11;
		tileData[369] = 9;
		tileData[370] = 10;
		tileData[371] = 11;
		tileData[372] = 9;
		tileData[373] = 10;
		tileData[374] = 11;
		tileData[375] = 9;
		tileData[376] = 10;
		tileData[377] = 11;
		tileData[378] = 9;
		tileData[379] = 10;
		tileData[380] = 11;
		tileData[381] = 9;
		tileData[382] = 10;
		tileData[383] = 11;
		tileData[384] = 9;
		tileData[385] = 10;
		tileData[386] = 11;
		tileData[387] = 9;
		tileData[388] = 10;
		tileData[389] = 11;
		tileData[390] = 9;
		tileData[391] = 10;
		tileData[392] = 11;
		tileData[393] = 9;
		tileData[394] = 10;
		tileData[395] = 11;
		tileData[396] = 9;
		tileData[397] = 10;
		tileData[398] = 11;
		tileData[399] = 9;
		tileData[400] = 10;
		tileData[401] = 11;
		tileData[402] = 9;
		tileData[403] = 11;
		tileData[404] = 9;
		tileData[405] = 10;
		tileData[406] = 11;
		tileData[407] = 9;
		tileData[408] = 10;
		tileData[409] = 11;
		tileData[410] = 9;
		tileData[411] = 10;
		tileData[412] = 11;
		tileData[413] = 9;
		tileData[414] = 10;
		tileData[415] = 11;
		tileData[416] = 9;
		tileData[417] = 10;
		tileData[418] = 11;
		tileData[419] = 9;
		tileData[420] = 10;
		tileData[421] = 11;
		tileData[422] = 9;
		tileData[423] = 10;
		tileData[424] = 11;
		tileData[425] = 9;
		tileData[426] = 10;
		tileData[427] = 11;
		tileData[428] = 9;
		tileData[429] = 10;
		tileData[430] = 11;
		tileData[431] = 9;
		tileData[432] = 10;
		tileData[433] = 11;
		tileData[434] = 9;
		tileData[435] = 10;
		tileData[436] = 11;
		tileData[437] = 9;
		tileData[438] = 10;
		tileData[439] = 11;
		tileData[440] = 9;
		tileData[441] = 10;
		tileData[442] = 11;
		tileData[443] = 9;
		tileData[444] = 10;
		tileData[445] = 11;
		tileData[446] = 9;
		tileData[447] = 10;
		tileData[448] = 9;
		tileData[449] = 10;
		tileData[450] = 11;
		tileData[451] = 9;
		tileData[452] = 10;
		tileData[453] = 11;
		tileData[454] = 9;
		tileData[455] = 10;
		tileData[456] = 11;
		tileData[457] = 9;
		tileData[458] = 10;
		tileData[459] = 11;
		tileData[460] = 9;
		tileData[461] = 10;
		tileData[462] = 11;
		tileData[463] = 9;
		tileData[464] = 10;
		tileData[465] = 11;
		tileData[466] = 9;
		tileData[467] = 10;
		tileData[468] = 11;
		tileData[469] = 9;
		tileData[470] = 10;
		tileData[471] = 11;
		tileData[472] = 9;
		tileData[473] = 10;
		tileData[474] = 11;
		tileData[475] = 9;
		tileData[476] = 10;
		tileData[477] = 11;
		tileData[478] = 9;
		tileData[479] = 10;
		tileData[480] = 11;
		tileData[481] = 9;
		tileData[482] = 10;
		tileData[483] = 11;
		tileData[484] = 9;
		tileData[485] = 10;
		tileData[486] = 11;
		tileData[487] = 9;
		tileData[488] = 10;
		tileData[489] = 11;
		tileData[490] = 9;
		tileData[491] = 10;
		tileData[492] = 11;
		tileData[493] = 10;
		tileData[494] = 11;
		tileData[495] = 9;
		tileData[496] = 10;
		tileData[497] = 11;
		tileData[498] = 9;
		tileData[499] = 10;
		tileData[500] = 11;
		tileData[501] = 9;
		tileData[502] = 10;
		tileData[503] = 11;
		tileData[504] = 9;
		tileData[505] = 10;
		tileData[506] = 11;
		tileData[507] = 9;
		tileData[508] = 10;
		tileData[509] = 11;
		tileData[510] = 9;
		tileData[511] = 10;
		tileData[512] = 11;
		tileData[513] = 9;
		tileData[514] = 10;
		tileData[515] = 11;
		tileData[516] = 9;
		tileData[517] = 10;
		tileData[518] = 11;
		tileData[519] = 9;
		tileData[520] = 10;
		tileData[521] = 11;
		tileData[522] = 9;
		tileData[523] = 10;
		tileData[524] = 11;
		tileData[525] = 9;
		tileData[526] = 10;
		tileData[527] = 11;
		tileData[528] = 9;
		tileData[529] = 10;
		tileData[530] = 11;
		tileData[531] = 9;
		tileData[532] = 10;
		tileData[533] = 11;
		tileData[534] = 9;
		tileData[535] = 10;
		tileData[536] = 11;
		tileData[537] = 9;
		tileData[538] = 11;
		tileData[539] = 9;
		tileData[540] = 10;
		tileData[541] = 11;
		tileData[542] = 9;
		tileData[543] = 10;
		tileData[544] = 11;
		tileData[545] = 9;
		tileData[546] = 10;
		tileData[547] = 11;
		tileData[548] = 9;
		tileData[549] = 10;
		tileData[550] = 11;
		tileData[551] = 9;
		tileData[552] = 10;
		tileData[553] = 11;
		tileData[554] = 9;
		tileData[555] = 10;
		tileData[556] = 11;
		tileData[557] = 9;
		tileData[558] = 10;
		tileData[559] = 11;
		tileData[560] = 9;
		tileData[561] = 10;
		tileData[562] = 11;
		tileData[563] = 9;
		tileData[564] = 10;
		tileData[565] = 11;
		tileData[566] = 9;
		tileData[567] = 10;
		tileData[568] = 11;
		tileData[569] = 9;
		tileData[570] = 10;
		tileData[571] = 11;
		tileData[572] = 9;
		tileData[573] = 10;
		tileData[574] = 11;
		tileData[575] = 9;
		tileData[576] = 10;
		tileData[577] = 11;
		tileData[578] = 9;
		tileData[579] = 10;
		tileData[580] = 11;
		tileData[581] = 9;
		tileData[582] = 10;
		tileData[583] = 9;
		tileData[584] = 10;
		tileData[585] = 11;
		tileData[586] = 9;
		tileData[587] = 10;
		tileData[588] = 11;
		tileData[589] = 9;
		tileData[590] = 10;
		tileData[591] = 11;
		tileData[592] = 9;
		tileData[593] = 10;
		tileData[594] = 11;
		tileData[595] = 9;
		tileData[596] = 10;
		tileData[597] = 11;
		tileData[598] = 9;
		tileData[599] = 10;
		tileData[600] = 11;
		tileData[601] = 9;
		tileData[602] = 10;
		tileData[603] = 11;
		tileData[604] = 9;
		tileData[605] = 10;
		tileData[606] = 11;
		tileData[607] = 9;
		tileData[608] = 10;
		tileData[609] = 11;
		tileData[610] = 9;
		tileData[611] = 10;
		tileData[612] = 11;
		tileData[613] = 9;
		tileData[614] = 10;
		tileData[615] = 11;
		tileData[616] = 9;
		tileData[617] = 10;
		tileData[618] = 11;
		tileData[619] = 9;
		tileData[620] = 10;
		tileData[621] = 11;
		tileData[622] = 9;
		tileData[623] = 10;
		tileData[624] = 11;
		tileData[625] = 9;
		tileData[626] = 10;
		tileData[627] = 11;
		tileData[628] = 10;
		tileData[629] = 11;
		tileData[630] = 9;
		tileData[631] = 10;
		tileData[632] = 11;
		tileData[633] = 9;
		tileData[634] = 10;
		tileData[635] = 11;
		tileData[636] = 9;
		tileData[637] = 10;
		tileData[638] = 11;
		tileData[639] = 9;
		tileData[640] = 10;
		tileData[641] = 11;
		tileData[642] = 9;
		tileData[643] = 10;
		tileData[644] = 11;
		tileData[645] = 9;
		tileData[646] = 10;
		tileData[647] = 11;
		tileData[648] = 9;
		tileData[649] = 10;
		tileData[650] = 11;
		tileData[651] = 9;
		tileData[652] = 10;
		tileData[653] = 11;
		tileData[654] = 9;
		tileData[655] = 10;
		tileData[656] = 11;
		tileData[657] = 9;
		tileData[658] = 10;
		tileData[659] = 11;
		tileData[660] = 9;
		tileData[661] = 10;
		tileData[662] = 11;
		tileData[663] = 9;
		tileData[664] = 10;
		tileData[665] = 11;
		tileData[666] = 9;
		tileData[667] = 10;
		tileData[668] = 11;
		tileData[669] = 9;
		tileData[670] = 10;
		tileData[671] = 11;
		tileData[672] = 9;
		tileData[673] = 11;
		tileData[674] = 9;
		tileData[675] = 10;
		tileData[676] = 11;
		tileData[677] = 9;
		tileData[678] = 10;
		tileData[679] = 11;
		tileData[680] = 9;
		tileData[681] = 10;
		tileData[682] = 11;
		tileData[683] = 9;
		tileData[684] = 10;
		tileData[685] = 11;
		tileData[686] = 9;
		tileData[687] = 10;
		tileData[688] = 11;
		tileData[689] = 9;
		tileData[690] = 10;
		tileData[691] = 11;
		tileData[692] = 9;
		tileData[693] = 10;
		tileData[694] = 11;
		tileData[695] = 9;
		tileData[696] = 10;
		tileData[697] = 11;
		tileData[698] = 9;
		tileData[699] = 10;
		tileData[700] = 11;
		tileData[701] = 9;
		tileData[702] = 10;
		tileData[703] = 11;
		tileData[704] = 9;
		tileData[705] = 10;
		tileData[706] = 11;
		tileData[707] = 9;
		tileData[708] = 10;
		tileData[709] = 11;
		tileData[710] = 9;
		tileData[711] = 10;
		tileData[712] = 11;
		tileData[713] = 9;
		tileData[714] = 10;
		tileData[715] = 11;
		tileData[716] = 9;
		tileData[717] = 10;
		tileData[718] = 9;
		tileData[719] = 10;
		tileData[720] = 22;
		tileData[721] = 20;
		tileData[722] = 21;
		tileData[723] = 22;
		tileData[724] = 20;
		tileData[725] = 21;
		tileData[726] = 22;
		tileData[727] = 20;
		tileData[728] = 21;
		tileData[729] = 22;
		tileData[730] = 20;
		tileData[731] = 21;
		tileData[732] = 22;
		tileData[733] = 20;
		tileData[734] = 21;
		tileData[735] = 22;
		tileData[736] = 20;
		tileData[737] = 21;
		tileData[738] = 22;
		tileData[739] = 20;
		tileData[740] = 21;
		tileData[741] = 22;
		tileData[742] = 20;
		tileData[743] = 21;
		tileData[744] = 22;
		tileData[745] = 20;
		tileData[746] = 21;
		tileData[747] = 22;
		tileData[748] = 20;
		tileData[749] = 21;
		tileData[750] = 22;
		tileData[751] = 20;
		tileData[752] = 21;
		tileData[753] = 22;
		tileData[754] = 20;
		tileData[755] = 21;
		tileData[756] = 22;
		tileData[757] = 20;
		tileData[758] = 21;
		tileData[759] = 22;
		tileData[760] = 20;
		tileData[761] = 21;
		tileData[762] = 22;
		tileData[763] = 21;
		tileData[764] = 22;
		tileData[765] = 19;
		tileData[766] = 19;
		tileData[767] = 19;
		tileData[768] = 19;
		tileData[769] = 19;
		tileData[770] = 19;
		tileData[771] = 19;
		tileData[772] = 19;
		tileData[773] = 19;
		tileData[774] = 19;
		tileData[775] = 19;
		tileData[776] = 19;
		tileData[777] = 19;
		tileData[778] = 19;
		tileData[779] = 19;
		tileData[780] = 19;
		tileData[781] = 19;
		tileData[782] = 19;
		tileData[783] = 19;
		tileData[784] = 19;
		tileData[785] = 19;
		tileData[786] = 19;
		tileData[787] = 19;
		tileData[788] = 19;
		tileData[789] = 19;
		tileData[790] = 19;
		tileData[791] = 19;
		tileData[792] = 19;
		tileData[793] = 19;
		tileData[794] = 19;
		tileData[795] = 19;
		tileData[796] = 19;
		tileData[797] = 19;
		tileData[798] = 19;
		tileData[799] = 19;
		tileData[800] = 19;
		tileData[801] = 19;
		tileData[802] = 19;
		tileData[803] = 19;
		tileData[804] = 19;
		tileData[805] = 19;
		tileData[806] = 19;
		tileData[807] = 19;
		tileData[808] = 19;
		tileData[809] = 19;
		// The map is published only after it is fully filled.
		tileMap = tileData;
	}

	/**
	 * update reads stepCount as 0 (start, promoted to 1 on the next update), 1 (dodging), 2 (final
	 * drop) or 3 (accelerating rightwards).
	 */
	public static void setState(byte state)
	{
		GameWorld.localPlayer.stepCount = state;
	}

	/**
	 * One frame of logic. The state machine arms swings, the countdown spawns axes, the movers
	 * advance and may end the round, keys are sent, mount3 follows, and then the player moves.
	 */
	public static void update()
	{
		if (MainCanvas.shopPanelA != null)
		{
			MainCanvas.shopPanelA.update();
		}
		// Once speed is 0 after a landing, scrollX stops changing.
		scrollX -= speed;
		if (GameWorld.localPlayer.stepCount == 0)
		{
			GameWorld.localPlayer.stepCount = 1;
		}
		else if (GameWorld.localPlayer.stepCount == 1)
		{
			// A swing is armed only when the player is within 4 px of its target on both axes, no
			// swing is pending, and a 1-in-25 roll succeeds.
			if (MathUtil.abs(GameWorld.localPlayer.posX - GameWorld.localPlayer.targetX) < 4 && MathUtil.abs(GameWorld.localPlayer.posY - GameWorld.localPlayer.targetY) < 4 && MathUtil.randomBelow(25) == 0 && swingPending == 0)
			{
				// Sides alternate; with width 240 (centerX 120, swingOffset 40) the targets go
				// 160, then 80, then 160.
				if (swingSide == 0)
				{
					swingSide = 1;
					GameWorld.localPlayer.targetX = centerX + swingOffset;
					swingPending = 1;
				}
				else
				{
					swingSide = 0;
					GameWorld.localPlayer.targetX = centerX - swingOffset;
					swingPending = 1;
				}
			}
		}
		else if (GameWorld.localPlayer.stepCount == 2)
		{
			// Runs once per round: it recentres the player and starts the same 15-update countdown
			// for the dropping axe.
			if (dropPending == 0)
			{
				GameWorld.localPlayer.targetX = centerX;
				swingPending = 1;
				swingTimer = 15;
				dropPending = 1;
			}
		}
		else
		{
			GameWorld.localPlayer.getClass();
		}
		// The arming update already decrements from 15, so the axe spawns on the 16th update
		// counting that one.
		if (swingPending != 0)
		{
			if (swingTimer > 0)
			{
				swingTimer--;
			}
			else
			{
				swingPending = 0;
				swingTimer = 15;
				Mover mover;
				(mover = new Mover()).frameCount = 0;
				if (GameWorld.localPlayer.stepCount == 2)
				{
					// accelX acts as a horizontal offset added in paintSprite; with width 240 and
					// swingOffset 40 it is −120 for the drop, −40 for side 0 and −200 for side 1.
					mover.accelX = -GameLoop.screenWidth / 2;
					// spriteId 1 marks the dropping axe, the only mover tested against dropLimit.
					mover.spriteId = 1;
				}
				else if (swingSide == 0)
				{
					mover.accelX = -GameLoop.screenWidth / 2 + (swingOffset << 1);
				}
				else
				{
					mover.accelX = -GameLoop.screenWidth / 2 - (swingOffset << 1);
				}
				sprites.add(mover);
			}
		}
		for (int i = 0; i < sprites.size(); i++)
		{
			Mover mover;
			// A landed dropping axe no longer advances its frameCount, so it stays in place.
			if ((mover = (Mover) sprites.get(i)).spriteId == 1 && mover.y + mover.accelY + axeImage.height >= dropLimit)
			{
				if (finishing == 0)
				{
					// The guard makes this one-time: scrolling stops and the player is thrown
					// up-left at −4, −4, then state 2 movement applies gravity.
					finishing = 1;
					speed = 0;
					GameWorld.localPlayer.velX = -4;
					GameWorld.localPlayer.velY = -4;
				}
			}
			else
			{
				// The angle advances 6 degrees per update.
				mover.frameCount += 6;
			}
			// swing the axe along a circle around the screen centre, angle in degrees
			int width = GameLoop.screenWidth;
			int height = GameLoop.screenHeight;
			int frame = mover.frameCount;
			// The division by 1000 scales MathUtil's results to this radius; frameCount 0 maps to
			// an angle of −90.
			int radius = GameLoop.screenWidth / 2;
			int angle = frame;
			int heightCopy = height;
			// This local centerX shadows the static field inside the loop.
			int centerX = width / 2;
			int centerY = heightCopy / 2;
			int rad = angle - 90;
			int x = centerX + MathUtil.cos(rad) * radius / 1000;
			int y = centerY + MathUtil.sin(rad) * radius / 1000;
			// Only x and y of this temporary are copied onto the mover.
			Mover target = new Mover(x, y);
			mover.x = target.x;
			mover.y = target.y;

			// The mover is removed after 38 advances (6 × 38 = 228 ≥ 225); i-- keeps the loop on
			// the element that shifted into this index.
			if (mover.frameCount >= 225)
			{
				sprites.remove(mover);
				i--;
			}
		}
		// Only the first held key in the order 1, 2, 3, 0 is sent per update; each send raises
		// lockedTarget, which paint uses to mark option icons.
		if (GameWorld.localPlayer.stepCount == 1)
		{
			if (MainCanvas.isSkillKeyHeld(1))
			{
				MessageSender.getInstance().sendPairAction((byte) 3, (byte) 1);
				MainCanvas.clearSkillKeys(1);
				Hero.lockedTarget++;
			}
			else if (MainCanvas.isSkillKeyHeld(2))
			{
				MessageSender.getInstance().sendPairAction((byte) 3, (byte) 2);
				MainCanvas.clearSkillKeys(2);
				Hero.lockedTarget++;
			}
			else if (MainCanvas.isSkillKeyHeld(3))
			{
				MessageSender.getInstance().sendPairAction((byte) 3, (byte) 3);
				MainCanvas.clearSkillKeys(3);
				Hero.lockedTarget++;
			}
			else if (MainCanvas.isSkillKeyHeld(0))
			{
				MessageSender.getInstance().sendPairAction((byte) 3, (byte) 0);
				MainCanvas.clearSkillKeys(0);
				Hero.lockedTarget++;
			}
		}
		Hero hero = GameWorld.localPlayer;
		// Captured after the mover loop, so a landing found this update already changes the
		// movement below.
		byte finishingState = finishing;
		Hero player = hero;
		// Scans from the end for the player whose id equals the key of the first equipList entry
		// and builds mount3 from it.
		if (Hero.mount3 == null || !Hero.mount3.active15)
		{
			for (int i = GameWorld.players.size() - 1; i >= 0; i--)
			{
				Character character = (Character) GameWorld.players.get(i);
				if (Hero.equipList.size() > 0 && ((MessageEntry) Hero.equipList.get(0)).key == character.id)
				{
					// active15 ends true only when mount3 was created in this pass and the
					// character had both parts and equipment; otherwise the scan repeats next
					// update.
					boolean valid = true;
					if (Hero.mount3 == null)
					{
						Hero.mount3 = new PlayerSprite(character.id, character.posX, character.posY, (byte) character.facing);
					}
					else
					{
						valid = false;
					}
					if (character.parts != null)
					{
						Hero.mount3.setParts(character.parts, character.partsFlag);
					}
					else
					{
						valid = false;
					}
					if (character.equipment != null)
					{
						Hero.mount3.iconId = character.equipment.iconId;
					}
					else
					{
						valid = false;
					}
					Hero.mount3.active15 = valid;
				}
			}
		}
		if (Hero.mount3 != null)
		{
			if (Hero.mount3 != null)
			{
				Hero.mount3.moveTo(player.posX, player.posY, 0, (byte) player.facing);
			}
			// Any vertical movement clears the trail effects.
			if (player.velY != 0)
			{
				Hero.mount3.resetEffects();
			}
			if (player.stepCount != 2)
			{
				// Every 8th frame adds effect kind −1, a 1-in-4 roll adds kind 0 with flipped
				// facing (0 becomes 2, any other becomes 0), and every 6th frame adds kind 2.
				if (MainCanvas.frameCounter % 8 == 0)
				{
					Hero.mount3.addEffect(player.posX, player.posY, -1, (byte) player.facing, -3);
				}
				if (MathUtil.randomBelow(4) == 0)
				{
					Hero.mount3.addEffect(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
				}
				if (MainCanvas.frameCounter % 6 == 0)
				{
					Hero.mount3.addEffect(player.posX, player.posY, 2, (byte) player.facing, -3);
				}
			}
			Hero.mount3.tickEffects();
		}
		if (player.stepCount == 0)
		{
			player.chooseDirection();
			player.posY += player.velY;
			player.posX += player.velX;
		}
		else if (player.stepCount == 1)
		{
			player.chooseDirection();
			player.posY += player.velY;
			player.posX += player.velX;
		}
		else if (player.stepCount == 2)
		{
			if (finishingState == 0)
			{
				player.chooseDirection();
				player.posY += player.velY;
				player.posX += player.velX;
			}
			else
			{
				// After landing there is no steering, only gravity: velY rises by 1 per update
				// from −4 and is capped at 10 after 14 updates.
				player.posY += player.velY;
				player.posX += player.velX;
				if (player.velY < 10)
				{
					player.velY++;
				}
			}
		}
		else if (player.stepCount == 3)
		{
			// velX rises by 1 per update until it reaches 4.
			player.posY += player.velY;
			player.posX += player.velX;
			if (player.velX < 4)
			{
				player.velX++;
			}
		}
		player.updateBlink();
		player.updateFrame();
		player.updateCooldown();
		// This countdown limits how long paint highlights the selected move icon.
		if (GameScreen.selectTimer > 0)
		{
			GameScreen.selectTimer--;
		}
	}

	/**
	 * Until the tile atlas is present this only fills the screen; sprites, the player and the HUD
	 * are drawn only afterwards.
	 */
	public static void paint(Painter painter)
	{
		if (axeImage == null)
		{
			(axeImage = GameImage.loadScaled("/bg/axe.png")).measure();
		}
		if (MainCanvas.shopPanelA != null)
		{
			MainCanvas.shopPanelA.drawWidgets(painter);
		}
		// Starts one tile before the view origin and clamps at 0; with origin 0 from reset this
		// gives column 0, row 0.
		int startCol = MenuPanel2.cachedSprites.x / tileSize - 1;
		int startRow = MenuPanel2.cachedSprites.y / tileSize - 1;
		if (startCol < 0)
		{
			startCol = 0;
		}
		if (startRow < 0)
		{
			startRow = 0;
		}
		// E.g. width 240 gives endCol 0 + 11 + 2 = 13, and height 320 gives endRow 0 + 14 + 2 =
		// 16; both are capped at the map size.
		int endCol = startCol + viewCols + 2;
		int endRow = startRow + viewRows + 2;
		if (endCol > mapWidth)
		{
			endCol = mapWidth;
		}
		if (endRow > mapHeight)
		{
			endRow = mapHeight;
		}
		// The hint atlas is requested again on every paint until its image is present, except in
		// low-graphics mode.
		if ((hintImage == null || hintImage.image == null) && !MainCanvas.lowGraphic)
		{
			hintImage = ImageCache.getImage((short) levelIndex, (short) 70);
		}
		if (tileImage == null || tileImage.image == null)
		{
			tileImage = ImageCache.getImage((short) levelIndex, (short) 20);
			painter.setColor(-1331884);
			painter.fillRect(MenuPanel2.cachedSprites.x, MenuPanel2.cachedSprites.y, GameLoop.screenWidth, GameLoop.screenHeight);
		}
		else
		{
			// startCol itself serves as the column counter.
			for (; startCol < endCol; startCol++)
			{
				for (int row = startRow; row < endRow; row++)
				{
					int index;
					// Skips indexes past the end of tileMap.
					if ((index = row * mapWidth + startCol) < tileMap.length)
					{
						// A stored 0 becomes −1 and is not drawn.
						int tileValue = tileMap[index] - 1;
						// The wrap loop adds endCol * tileSize until the tile lies right of
						// −tileSize; with endCol 13 the period is 312, so column 0 at scrollX −300
						// draws at 12.
						int drawX;
						// wrap columns scrolled off the left edge back to the right
						for (drawX = startCol * tileSize + scrollX; drawX <= -tileSize; drawX += endCol * tileSize)
						{
						}
						// Stored 9–11 (tileValue 8–10) animate, but only when frameCounter % 14 <
						// 7, and never in low-graphics mode.
						if (!MainCanvas.lowGraphic && tileValue >= minTile - 1 && tileValue < maxTile - 1 && MainCanvas.frameCounter % 14 < 7)
						{
							int shift = 0;
							// Over 28 frames, frames 0–6 show shifted hint frames, 14–20 unshifted
							// ones, and the rest show base tiles.
							if (MainCanvas.frameCounter / 14 % 2 == 0)
							{
								shift = maxTile - minTile;
							}
							// If the hint atlas is missing, an animated tile is left undrawn in
							// that frame.
							if (hintImage != null && hintImage.image != null)
							{
								GameImage hintGfx = hintImage.image;
								// The atlas holds 10 cells per column; stored 10 gives offset 9 −
								// 8 = 1, plus shift 3 = 4, so srcX 0 and srcY 96.
								int srcX = (shift + tileValue - (minTile - 1)) / 10 * tileSize;
								int srcY = (shift + tileValue - (minTile - 1)) % 10 * tileSize;
								int size = tileSize;
								painter.drawRegion(hintGfx, srcX, srcY, size, size, 0, drawX, row * tileSize, 0);
							}
						}
						else if (tileValue >= 0 && tileImage != null && tileImage.image != null)
						{
							GameImage tileGfx = tileImage.image;
							// E.g. stored 25 gives tileValue 24, so srcX 48 and srcY 96.
							int srcX = tileValue / 10 * tileSize;
							int srcY = tileValue % 10 * tileSize;
							int size = tileSize;
							painter.drawRegion(tileGfx, srcX, srcY, size, size, 0, drawX, row * tileSize, 0);
						}
					}
				}
			}
			// Axes above the player's y are drawn before the player and the rest after it, giving
			// depth ordering.
			for (int spriteIndex = 0; spriteIndex < sprites.size(); spriteIndex++)
			{
				Mover sprite;
				if ((sprite = (Mover) sprites.get(spriteIndex)).y < GameWorld.localPlayer.posY)
				{
					paintSprite(painter, sprite);
				}
			}
			GameWorld.localPlayer.paintWorld(painter);
			for (int spriteIndex = 0; spriteIndex < sprites.size(); spriteIndex++)
			{
				Mover sprite;
				if ((sprite = (Mover) sprites.get(spriteIndex)).y >= GameWorld.localPlayer.posY)
				{
					paintSprite(painter, sprite);
				}
			}
			MainCanvas.translateView(painter);
			// The timer bar and option icons appear only while PacketHandlers.options is set.
			if (PacketHandlers.options != null)
			{
				painter.setColor(0);
				painter.drawRect(GameLoop.centerX - 40 - 1, groundY - 20 - 1, 81, 8);
				int timeLeft;
				// timeLeft is score minus elapsed time; it is clamped to 0 only in state 1.
				if ((timeLeft = (int) (GameScene.score - (MainCanvas.lastFrameTime - GameScene.startTime))) <= 0 && GameWorld.localPlayer.stepCount == 1)
				{
					timeLeft = 0;
				}
				GameScreen.drawValueBox(painter, (byte) 1, timeLeft, GameScene.score, GameLoop.centerX - 40, groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
				Painter painterRef = painter;
				// Centres the icon row; 5 options, cellStep 20 and centerX 120 give startX 80,
				// with icons at 80 to 160.
				int startX = GameLoop.centerX - (PacketHandlers.options.length / 2) * GameScreen.cellStep;
				int count = PacketHandlers.options.length;
				for (int k = 0; k < count; k++)
				{
					int idx = k;
					int iconOffset = GameScreen.cellStep;
					// Frame piece offsets: the first icon uses 0, the last uses 2 * cellStep, and
					// the others use cellStep; a lone option counts as the first.
					if (idx == 0)
					{
						iconOffset = 0;
					}
					else if (idx == count - 1)
					{
						iconOffset = GameScreen.cellStep << 1;
					}
					GameImage frameGfx = InterfaceRenderer.uiSprite22;
					int step = GameScreen.cellStep;
					painterRef.drawRegion(frameGfx, iconOffset, 0, step, step, 0, startX + k * GameScreen.cellStep - (GameScreen.cellStep / 2), groundY - (GameScreen.cellStep / 2), 0);
					painterRef.drawImage(PacketHandlers.options[k], startX + k * GameScreen.cellStep, groundY, 3);
					// Icons up to index lockedTarget get the mark overlay.
					if (idx <= Hero.lockedTarget)
					{
						GameImage markGfx = InterfaceRenderer.uiSprite11;
						int markStep = GameScreen.cellStep;
						painterRef.drawRegion(markGfx, 0, 0, markStep, markStep, 0, startX + k * GameScreen.cellStep - (GameScreen.cellStep / 2), groundY - (GameScreen.cellStep / 2), 0);
					}
				}
			}
			// Draws four move slots and highlights the one matching selectedId while selectTimer
			// is running.
			if (MainCanvas.hasPointerEvents)
			{
				painter.drawImage(GameScreen.moveImages[0], GameScreen.originX, GameScreen.originY, 3);
				for (int spriteIndex = 0; spriteIndex < 4; spriteIndex++)
				{
					if (GameScreen.selectTimer > 0 && GameWorld.minimapView.slotIds[spriteIndex] == GameScreen.selectedId)
					{
						GameScreen.drawMoveIcon(painter, spriteIndex);
					}
				}
			}
		}
	}

	/**
	 * Draws three parallel lines, offset −1 to 1, from (screenWidth / 4 + accelX, −screenHeight /
	 * 2) to the axe's top, then the axe; width 240 with accelX −40 puts the line start at x 20.
	 */
	private static void paintSprite(Painter painter, Mover sprite)
	{
		int x = sprite.x + sprite.accelX;
		// Half the image height is added here and subtracted again for the line end, so the line
		// meets y + accelY.
		int y = sprite.y + sprite.accelY + axeImage.height / 2;
		for (int offset = -1; offset < 2; offset++)
		{
			painter.drawLine(GameLoop.screenWidth / 4 + sprite.accelX + offset, -GameLoop.screenHeight / 2 + offset, x + offset, y - axeImage.height / 2 + offset);
		}
		painter.drawImage(axeImage, x, y, 33);
	}

	/**
	 * Leaves sprites null and all sizes 0, so load must run again before reset, update or paint.
	 */
	public static void clearState()
	{
		sprites = null;
		tileSize = 0;
		levelIndex = 0;
		axeImage = null;
		mapWidth = 0;
		mapHeight = 0;
		viewCols = 0;
		viewRows = 0;
		tileImage = null;
		hintImage = null;
		tileMap = null;
		levelParams = null;
		dropLimit = 0;
		centerX = 0;
		speed = 0;
		swingOffset = 0;
		groundY = 0;
		maxTile = 0;
		minTile = 0;
		scrollX = 0;
		swingSide = 0;
		swingPending = 0;
		swingTimer = 0;
		finishing = 0;
		dropPending = 0;
	}

	static
	{
		// Registration and load run when the class is first initialised.
		Static.regClass(11);
		initStatics();
	}

}
