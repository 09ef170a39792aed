/*
 * Runs a timed scrolling mini-stage: a wrapped tile strip scrolls left while the player moves
 * between targets left of, at and right of centre, and axe sprites swing in along a circular path.
 * The static block runs initLevel to set the screen-derived sizes. reset then builds the 45 by 18
 * tile map, which render reads, and places the player. update and render are then driven once per
 * frame. update branches on the phase held in GameScene2.player.tickA (set from outside through
 * setState); render draws tiles, axes layered around the player, and a timer and key HUD. All
 * state is static and shared, and clears nulls it.
 */
package game12;

public final class AxeStage { 

	/**
	 * Runs once from the static block below, passing 57 to Loader before the level values are set.
	 */
	public static void cinitclone() { 
		Loader.addValue(57);
		initLevel();
	}
	/**
	 * Derives the layout from the screen size at the moment it runs, and reset later reads centerX
	 * and dropThreshold to place the player. Example: a 240 by 320 screen gives dropThreshold
	 * (320/6)<<2 = 53*4 = 212, centerX 120, swingOffset 40 and hudY 300.
	 */
	public static void initLevel() {
		// A fresh list drops any axes left from an earlier run.
		objects = new ObjectList();
		tileSize = 24;
		levelId = 14;
		// Dividing before the shift keeps the value a multiple of 4, slightly under two thirds of
		// the height.
		dropThreshold = (GameScreen.screenHeight / 6) << 2;
		centerX = GameScreen.screenWidth / 2;
		scrollSpeed = 6;
		swingOffset = GameScreen.screenWidth / 6;

		hudY = GameScreen.screenHeight - 20;
	}

	/**
	 * Returns the stage to its opening state, with scroll offset 0, no axes, zeroed timer fields
	 * and the player centred at dropThreshold, and rebuilds the tile map. It must follow
	 * initLevel, since it reads centerX, dropThreshold and tileSize and calls objects.reset().
	 */
	public static void reset() {
		// scrollSpeed is restored here because a finished run sets it to 0 in update.
		scrollSpeed = 6; chopped = 0; finished = 0; scrollOffset = 0;
		// swingTimer starts at 15, so the first swing waits 15 ticks before spawning an axe.
		swingSide = 0; swingTimer = 15;  objects.reset();
		swinging = 0; 
		GameScene.remainingTime = 0;
		GameScene.startTime = 0;
		MainCanvas.chatScene.pending = null;
		
		// Zeroing the view origin aligns the tile grid with the screen, and render derives its
		// first visible row and column from these two values.
		Screen2.pendingDialog.viewX = 0;
		Screen2.pendingDialog.viewY = 0;
		GameScene2.player.posX = centerX;
		GameScene2.player.posY = dropThreshold;
		GameScene2.player.renderMode = 2;
		
		GameScene2.player.facing = 2;
		// The avatar is built after posX, posY and facing are set, so it starts from the new
		// values.
		GameScene2.player.avatar = new Player(GameScene2.player.id, GameScene2.player.posX, GameScene2.player.posY, (byte)GameScene2.player.facing);
		
		GameScene2.player.avatar.setFrames(GameScene2.player.frames, GameScene2.player.frameMode);
		GameScene2.player.setHitbox(2, 2);
		GameScene2.player.needsRedraw = true;
		// The returned handle is discarded; render keeps calling loadSprite for this same sheet
		// until a handle with a sprite comes back.
		SpriteCache.loadSprite((short)(char)levelId , (short)20);

		// Images are reloaded only when the slot actually changes.
		if (PlayScreen.selectedSlot != 1) {
			PlayScreen.selectedSlot = 1;
			AssetLoader.loadImages();
		}
 
		// One extra column and row cover a partly visible tile at the edge; a 240 by 320 screen
		// gives 11 columns and 14 rows.
		viewCols = GameScreen.screenWidth / tileSize + 1;
		viewRows = GameScreen.screenHeight / tileSize + 1;
		// The map holds 45 * 18 = 810 cells stored row by row, at index row * 45 + column.
		mapWidth = 45;
		mapHeight = 18;
		// Clearing both handles makes render request the tile sheets again on its next frames.
		tiles = alertTiles = null;
		// Holds pairs of bounds, two bytes per level id, so the table covers ids 0 to 14.
		levelParams = new byte[]{ (byte)8, (byte)11, (byte)8, (byte)8, (byte)5, (byte)5, (byte)20, (byte)20, (byte)13, (byte)13, (byte)8, (byte)8, (byte)4, (byte)4, (byte)4, (byte)7, (byte)4, (byte)4, (byte)7, (byte)7, (byte)25, (byte)42, (byte)9, (byte)12, (byte)5, (byte)5, (byte)8, (byte)8, (byte)9, (byte)12 }; 
		// For levelId 14 this reads indices 28 and 29, giving minTile 9 and maxTile 12.
		minTile = levelParams[levelId << 1];
		maxTile = levelParams[(levelId << 1) + 1];
		
		// Cells left at 0 are skipped by render, since 0 - 1 gives -1, so rows 0 to 5 stay empty;
		// the assignments below fill rows 6 to 17, indices 270 to 809.
		tileMap = new int[mapWidth * mapHeight];
		// Row 6 (indices 270 to 314) mostly repeats the values 25, 23 and 24.
		tileMap[270] = (byte)25;
		tileMap[271] = (byte)23;
		tileMap[272] = (byte)24;
		tileMap[273] = (byte)25;
		tileMap[274] = (byte)23;
		tileMap[275] = (byte)24;
		tileMap[276] = (byte)25;
		tileMap[277] = (byte)23;
		tileMap[278] = (byte)24;
		tileMap[279] = (byte)25;
		tileMap[280] = (byte)23;
		tileMap[281] = (byte)24;
		tileMap[282] = (byte)25;
		tileMap[283] = (byte)23;
		tileMap[284] = (byte)24;
		tileMap[285] = (byte)25;
		tileMap[286] = (byte)23;
		tileMap[287] = (byte)24;
		tileMap[288] = (byte)25;
		tileMap[289] = (byte)23;
		tileMap[290] = (byte)24;
		tileMap[291] = (byte)25;
		tileMap[292] = (byte)23;
		tileMap[293] = (byte)24;
		tileMap[294] = (byte)25;
		tileMap[295] = (byte)23;
		tileMap[296] = (byte)24;
		tileMap[297] = (byte)25;
		tileMap[298] = (byte)23;
		tileMap[299] = (byte)24;
		tileMap[300] = (byte)25;
		tileMap[301] = (byte)23;
		tileMap[302] = (byte)24;
		tileMap[303] = (byte)25;
		tileMap[304] = (byte)23;
		tileMap[305] = (byte)24;
		tileMap[306] = (byte)25;
		tileMap[307] = (byte)23;
		tileMap[308] = (byte)24;
		tileMap[309] = (byte)25;
		tileMap[310] = (byte)23;
		tileMap[311] = (byte)24;
		tileMap[312] = (byte)25;
		tileMap[313] = (byte)24;
		tileMap[314] = (byte)25;
		// Rows 7 to 15 (indices 315 to 719) use the values 9, 10 and 11. render turns them into
		// tiles 8 to 10, which fall in this level's flashing range.
		tileMap[315] = (byte)11;
		tileMap[316] = (byte)9;
		tileMap[317] = (byte)10;
		tileMap[318] = (byte)11;
		tileMap[319] = (byte)9;
		tileMap[320] = (byte)10;
		tileMap[321] = (byte)11;
		tileMap[322] = (byte)9;
		tileMap[323] = (byte)10;
		tileMap[324] = (byte)11;
		tileMap[325] = (byte)9;
		tileMap[326] = (byte)10;
		tileMap[327] = (byte)11;
		tileMap[328] = (byte)9;
		tileMap[329] = (byte)10;
		tileMap[330] = (byte)11;
		tileMap[331] = (byte)9;
		tileMap[332] = (byte)10;
		tileMap[333] = (byte)11;
		tileMap[334] = (byte)9;
		tileMap[335] = (byte)10;
		tileMap[336] = (byte)11;
		tileMap[337] = (byte)9;
		tileMap[338] = (byte)10;
		tileMap[339] = (byte)11;
		tileMap[340] = (byte)9;
		tileMap[341] = (byte)10;
		tileMap[342] = (byte)11;
		tileMap[343] = (byte)9;
		tileMap[344] = (byte)10;
		tileMap[345] = (byte)11;
		tileMap[346] = (byte)9;
		tileMap[347] = (byte)10;
		tileMap[348] = (byte)11;
		tileMap[349] = (byte)9;
		tileMap[350] = (byte)10;
		tileMap[351] = (byte)11;
		tileMap[352] = (byte)9;
		tileMap[353] = (byte)10;
		tileMap[354] = (byte)11;
		tileMap[355] = (byte)9;
		tileMap[356] = (byte)10;
		tileMap[357] = (byte)11;
		tileMap[358] = (byte)10;
		tileMap[359] = (byte)11;
		tileMap[360] = (byte)9;
		tileMap[361] = (byte)10;
		tileMap[362] = (byte)11;
		tileMap[363] = (byte)9;
		tileMap[364] = (byte)10;
		tileMap[365] = (byte)11;
		tileMap[366] = (byte)9;
		tileMap[367] = (byte)10;
		tileMap[368] = (byte)11;
		tileMap[369] = (byte)9;
		tileMap[370] = (byte)10;
		tileMap[371] = (byte)11;
		tileMap[372] = (byte)9;
		tileMap[373] = (byte)10;
		tileMap[374] = (byte)11;
		tileMap[375] = (byte)9;
		tileMap[376] = (byte)10;
		tileMap[377] = (byte)11;
		tileMap[378] = (byte)9;
		tileMap[379] = (byte)10;
		tileMap[380] = (byte)11;
		tileMap[381] = (byte)9;
		tileMap[382] = (byte)10;
		tileMap[383] = (byte)11;
		tileMap[384] = (byte)9;
		tileMap[385] = (byte)10;
		tileMap[386] = (byte)11;
		tileMap[387] = (byte)9;
		tileMap[388] = (byte)10;
		tileMap[389] = (byte)11;
		tileMap[390] = (byte)9;
		tileMap[391] = (byte)10;
		tileMap[392] = (byte)11;
		tileMap[393] = (byte)9;
		tileMap[394] = (byte)10;
		tileMap[395] = (byte)11;
		tileMap[396] = (byte)9;
		tileMap[397] = (byte)10;
		tileMap[398] = (byte)11;
		tileMap[399] = (byte)9;
		tileMap[400] = (byte)10;
		tileMap[401] = (byte)11;
		tileMap[402] = (byte)9;
		tileMap[403] = (byte)11;
		tileMap[404] = (byte)9;
		tileMap[405] = (byte)10;
		tileMap[406] = (byte)11;
		tileMap[407] = (byte)9;
		tileMap[408] = (byte)10;
		tileMap[409] = (byte)11;
		tileMap[410] = (byte)9;
		tileMap[411] = (byte)10;
		tileMap[412] = (byte)11;
		tileMap[413] = (byte)9;
		tileMap[414] = (byte)10;
		tileMap[415] = (byte)11;
		tileMap[416] = (byte)9;
		tileMap[417] = (byte)10;
		tileMap[418] = (byte)11;
		tileMap[419] = (byte)9;
		tileMap[420] = (byte)10;
		tileMap[421] = (byte)11;
		tileMap[422] = (byte)9;
		tileMap[423] = (byte)10;
		tileMap[424] = (byte)11;
		tileMap[425] = (byte)9;
		tileMap[426] = (byte)10;
		tileMap[427] = (byte)11;
		tileMap[428] = (byte)9;
		tileMap[429] = (byte)10;
		tileMap[430] = (byte)11;
		tileMap[431] = (byte)9;
		tileMap[432] = (byte)10;
		tileMap[433] = (byte)11;
		tileMap[434] = (byte)9;
		tileMap[435] = (byte)10;
		tileMap[436] = (byte)11;
		tileMap[437] = (byte)9;
		tileMap[438] = (byte)10;
		tileMap[439] = (byte)11;
		tileMap[440] = (byte)9;
		tileMap[441] = (byte)10;
		tileMap[442] = (byte)11;
		tileMap[443] = (byte)9;
		tileMap[444] = (byte)10;
		tileMap[445] = (byte)11;
		tileMap[446] = (byte)9;
		tileMap[447] = (byte)10;
		tileMap[448] = (byte)9;
		tileMap[449] = (byte)10;
		tileMap[450] = (byte)11;
		tileMap[451] = (byte)9;
		tileMap[452] = (byte)10;
		tileMap[453] = (byte)11;
		tileMap[454] = (byte)9;
		tileMap[455] = (byte)10;
		tileMap[456] = (byte)11;
		tileMap[457] = (byte)9;
		tileMap[458] = (byte)10;
		tileMap[459] = (byte)11;
		tileMap[460] = (byte)9;
		tileMap[461] = (byte)10;
		tileMap[462] = (byte)11;
		tileMap[463] = (byte)9;
		tileMap[464] = (byte)10;
		tileMap[465] = (byte)11;
		tileMap[466] = (byte)9;
		tileMap[467] = (byte)10;
		tileMap[468] = (byte)11;
		tileMap[469] = (byte)9;
		tileMap[470] = (byte)10;
		tileMap[471] = (byte)11;
		tileMap[472] = (byte)9;
		tileMap[473] = (byte)10;
		tileMap[474] = (byte)11;
		tileMap[475] = (byte)9;
		tileMap[476] = (byte)10;
		tileMap[477] = (byte)11;
		tileMap[478] = (byte)9;
		tileMap[479] = (byte)10;
		tileMap[480] = (byte)11;
		tileMap[481] = (byte)9;
		tileMap[482] = (byte)10;
		tileMap[483] = (byte)11;
		tileMap[484] = (byte)9;
		tileMap[485] = (byte)10;
		tileMap[486] = (byte)11;
		tileMap[487] = (byte)9;
		tileMap[488] = (byte)10;
		tileMap[489] = (byte)11;
		tileMap[490] = (byte)9;
		tileMap[491] = (byte)10;
		tileMap[492] = (byte)11;
		tileMap[493] = (byte)10;
		tileMap[494] = (byte)11;
		tileMap[495] = (byte)9;
		tileMap[496] = (byte)10;
		tileMap[497] = (byte)11;
		tileMap[498] = (byte)9;
		tileMap[499] = (byte)10;
		tileMap[500] = (byte)11;
		tileMap[501] = (byte)9;
		tileMap[502] = (byte)10;
		tileMap[503] = (byte)11;
		tileMap[504] = (byte)9;
		tileMap[505] = (byte)10;
		tileMap[506] = (byte)11;
		tileMap[507] = (byte)9;
		tileMap[508] = (byte)10;
		tileMap[509] = (byte)11;
		tileMap[510] = (byte)9;
		tileMap[511] = (byte)10;
		tileMap[512] = (byte)11;
		tileMap[513] = (byte)9;
		tileMap[514] = (byte)10;
		tileMap[515] = (byte)11;
		tileMap[516] = (byte)9;
		tileMap[517] = (byte)10;
		tileMap[518] = (byte)11;
		tileMap[519] = (byte)9;
		tileMap[520] = (byte)10;
		tileMap[521] = (byte)11;
		tileMap[522] = (byte)9;
		tileMap[523] = (byte)10;
		tileMap[524] = (byte)11;
		tileMap[525] = (byte)9;
		tileMap[526] = (byte)10;
		tileMap[527] = (byte)11;
		tileMap[528] = (byte)9;
		tileMap[529] = (byte)10;
		tileMap[530] = (byte)11;
		tileMap[531] = (byte)9;
		tileMap[532] = (byte)10;
		tileMap[533] = (byte)11;
		tileMap[534] = (byte)9;
		tileMap[535] = (byte)10;
		tileMap[536] = (byte)11;
		tileMap[537] = (byte)9;
		tileMap[538] = (byte)11;
		tileMap[539] = (byte)9;
		tileMap[540] = (byte)10;
		tileMap[541] = (byte)11;
		tileMap[542] = (byte)9;
		tileMap[543] = (byte)10;
		tileMap[544] = (byte)11;
		tileMap[545] = (byte)9;
		tileMap[546] = (byte)10;
		tileMap[547] = (byte)11;
		tileMap[548] = (byte)9;
		tileMap[549] = (byte)10;
		tileMap[550] = (byte)11;
		tileMap[551] = (byte)9;
		tileMap[552] = (byte)10;
		tileMap[553] = (byte)11;
		tileMap[554] = (byte)9;
		tileMap[555] = (byte)10;
		tileMap[556] = (byte)11;
		tileMap[557] = (byte)9;
		tileMap[558] = (byte)10;
		tileMap[559] = (byte)11;
		tileMap[560] = (byte)9;
		tileMap[561] = (byte)10;
		tileMap[562] = (byte)11;
		tileMap[563] = (byte)9;
		tileMap[564] = (byte)10;
		tileMap[565] = (byte)11;
		tileMap[566] = (byte)9;
		tileMap[567] = (byte)10;
		tileMap[568] = (byte)11;
		tileMap[569] = (byte)9;
		tileMap[570] = (byte)10;
		tileMap[571] = (byte)11;
		tileMap[572] = (byte)9;
		tileMap[573] = (byte)10;
		tileMap[574] = (byte)11;
		tileMap[575] = (byte)9;
		tileMap[576] = (byte)10;
		tileMap[577] = (byte)11;
		tileMap[578] = (byte)9;
		tileMap[579] = (byte)10;
		tileMap[580] = (byte)11;
		tileMap[581] = (byte)9;
		tileMap[582] = (byte)10;
		tileMap[583] = (byte)9;
		tileMap[584] = (byte)10;
		tileMap[585] = (byte)11;
		tileMap[586] = (byte)9;
		tileMap[587] = (byte)10;
		tileMap[588] = (byte)11;
		tileMap[589] = (byte)9;
		tileMap[590] = (byte)10;
		tileMap[591] = (byte)11;
		tileMap[592] = (byte)9;
		tileMap[593] = (byte)10;
		tileMap[594] = (byte)11;
		tileMap[595] = (byte)9;
		tileMap[596] = (byte)10;
		tileMap[597] = (byte)11;
		tileMap[598] = (byte)9;
		tileMap[599] = (byte)10;
		tileMap[600] = (byte)11;
		tileMap[601] = (byte)9;
		tileMap[602] = (byte)10;
		tileMap[603] = (byte)11;
		tileMap[604] = (byte)9;
		tileMap[605] = (byte)10;
		tileMap[606] = (byte)11;
		tileMap[607] = (byte)9;
		tileMap[608] = (byte)10;
		tileMap[609] = (byte)11;
		tileMap[610] = (byte)9;
		tileMap[611] = (byte)10;
		tileMap[612] = (byte)11;
		tileMap[613] = (byte)9;
		tileMap[614] = (byte)10;
		tileMap[615] = (byte)11;
		tileMap[616] = (byte)9;
		tileMap[617] = (byte)10;
		tileMap[618] = (byte)11;
		tileMap[619] = (byte)9;
		tileMap[620] = (byte)10;
		tileMap[621] = (byte)11;
		tileMap[622] = (byte)9;
		tileMap[623] = (byte)10;
		tileMap[624] = (byte)11;
		tileMap[625] = (byte)9;
		tileMap[626] = (byte)10;
		tileMap[627] = (byte)11;
		tileMap[628] = (byte)10;
		tileMap[629] = (byte)11;
		tileMap[630] = (byte)9;
		tileMap[631] = (byte)10;
		tileMap[632] = (byte)11;
		tileMap[633] = (byte)9;
		tileMap[634] = (byte)10;
		tileMap[635] = (byte)11;
		tileMap[636] = (byte)9;
		tileMap[637] = (byte)10;
		tileMap[638] = (byte)11;
		tileMap[639] = (byte)9;
		tileMap[640] = (byte)10;
		tileMap[641] = (byte)11;
		tileMap[642] = (byte)9;
		tileMap[643] = (byte)10;
		tileMap[644] = (byte)11;
		tileMap[645] = (byte)9;
		tileMap[646] = (byte)10;
		tileMap[647] = (byte)11;
		tileMap[648] = (byte)9;
		tileMap[649] = (byte)10;
		tileMap[650] = (byte)11;
		tileMap[651] = (byte)9;
		tileMap[652] = (byte)10;
		tileMap[653] = (byte)11;
		tileMap[654] = (byte)9;
		tileMap[655] = (byte)10;
		tileMap[656] = (byte)11;
		tileMap[657] = (byte)9;
		tileMap[658] = (byte)10;
		tileMap[659] = (byte)11;
		tileMap[660] = (byte)9;
		tileMap[661] = (byte)10;
		tileMap[662] = (byte)11;
		tileMap[663] = (byte)9;
		tileMap[664] = (byte)10;
		tileMap[665] = (byte)11;
		tileMap[666] = (byte)9;
		tileMap[667] = (byte)10;
		tileMap[668] = (byte)11;
		tileMap[669] = (byte)9;
		tileMap[670] = (byte)10;
		tileMap[671] = (byte)11;
		tileMap[672] = (byte)9;
		tileMap[673] = (byte)11;
		tileMap[674] = (byte)9;
		tileMap[675] = (byte)10;
		tileMap[676] = (byte)11;
		tileMap[677] = (byte)9;
		tileMap[678] = (byte)10;
		tileMap[679] = (byte)11;
		tileMap[680] = (byte)9;
		tileMap[681] = (byte)10;
		tileMap[682] = (byte)11;
		tileMap[683] = (byte)9;
		tileMap[684] = (byte)10;
		tileMap[685] = (byte)11;
		tileMap[686] = (byte)9;
		tileMap[687] = (byte)10;
		tileMap[688] = (byte)11;
		tileMap[689] = (byte)9;
		tileMap[690] = (byte)10;
		tileMap[691] = (byte)11;
		tileMap[692] = (byte)9;
		tileMap[693] = (byte)10;
		tileMap[694] = (byte)11;
		tileMap[695] = (byte)9;
		tileMap[696] = (byte)10;
		tileMap[697] = (byte)11;
		tileMap[698] = (byte)9;
		tileMap[699] = (byte)10;
		tileMap[700] = (byte)11;
		tileMap[701] = (byte)9;
		tileMap[702] = (byte)10;
		tileMap[703] = (byte)11;
		tileMap[704] = (byte)9;
		tileMap[705] = (byte)10;
		tileMap[706] = (byte)11;
		tileMap[707] = (byte)9;
		tileMap[708] = (byte)10;
		tileMap[709] = (byte)11;
		tileMap[710] = (byte)9;
		tileMap[711] = (byte)10;
		tileMap[712] = (byte)11;
		tileMap[713] = (byte)9;
		tileMap[714] = (byte)10;
		tileMap[715] = (byte)11;
		tileMap[716] = (byte)9;
		tileMap[717] = (byte)10;
		tileMap[718] = (byte)9;
		tileMap[719] = (byte)10;
		// Row 16 (indices 720 to 764) uses 22, 20 and 21, and the last row (765 to 809) is all 19;
		// both lie outside the flashing range.
		tileMap[720] = (byte)22;
		tileMap[721] = (byte)20;
		tileMap[722] = (byte)21;
		tileMap[723] = (byte)22;
		tileMap[724] = (byte)20;
		tileMap[725] = (byte)21;
		tileMap[726] = (byte)22;
		tileMap[727] = (byte)20;
		tileMap[728] = (byte)21;
		tileMap[729] = (byte)22;
		tileMap[730] = (byte)20;
		tileMap[731] = (byte)21;
		tileMap[732] = (byte)22;
		tileMap[733] = (byte)20;
		tileMap[734] = (byte)21;
		tileMap[735] = (byte)22;
		tileMap[736] = (byte)20;
		tileMap[737] = (byte)21;
		tileMap[738] = (byte)22;
		tileMap[739] = (byte)20;
		tileMap[740] = (byte)21;
		tileMap[741] = (byte)22;
		tileMap[742] = (byte)20;
		tileMap[743] = (byte)21;
		tileMap[744] = (byte)22;
		tileMap[745] = (byte)20;
		tileMap[746] = (byte)21;
		tileMap[747] = (byte)22;
		tileMap[748] = (byte)20;
		tileMap[749] = (byte)21;
		tileMap[750] = (byte)22;
		tileMap[751] = (byte)20;
		tileMap[752] = (byte)21;
		tileMap[753] = (byte)22;
		tileMap[754] = (byte)20;
		tileMap[755] = (byte)21;
		tileMap[756] = (byte)22;
		tileMap[757] = (byte)20;
		tileMap[758] = (byte)21;
		tileMap[759] = (byte)22;
		tileMap[760] = (byte)20;
		tileMap[761] = (byte)21;
		tileMap[762] = (byte)22;
		tileMap[763] = (byte)21;
		tileMap[764] = (byte)22;
		tileMap[765] = (byte)19;
		tileMap[766] = (byte)19;
		tileMap[767] = (byte)19;
		tileMap[768] = (byte)19;
		tileMap[769] = (byte)19;
		tileMap[770] = (byte)19;
		tileMap[771] = (byte)19;
		tileMap[772] = (byte)19;
		tileMap[773] = (byte)19;
		tileMap[774] = (byte)19;
		tileMap[775] = (byte)19;
		tileMap[776] = (byte)19;
		tileMap[777] = (byte)19;
		tileMap[778] = (byte)19;
		tileMap[779] = (byte)19;
		tileMap[780] = (byte)19;
		tileMap[781] = (byte)19;
		tileMap[782] = (byte)19;
		tileMap[783] = (byte)19;
		tileMap[784] = (byte)19;
		tileMap[785] = (byte)19;
		tileMap[786] = (byte)19;
		tileMap[787] = (byte)19;
		tileMap[788] = (byte)19;
		tileMap[789] = (byte)19;
		tileMap[790] = (byte)19;
		tileMap[791] = (byte)19;
		tileMap[792] = (byte)19;
		tileMap[793] = (byte)19;
		tileMap[794] = (byte)19;
		tileMap[795] = (byte)19;
		tileMap[796] = (byte)19;
		tileMap[797] = (byte)19;
		tileMap[798] = (byte)19;
		tileMap[799] = (byte)19;
		tileMap[800] = (byte)19;
		tileMap[801] = (byte)19;
		tileMap[802] = (byte)19;
		tileMap[803] = (byte)19;
		tileMap[804] = (byte)19;
		tileMap[805] = (byte)19;
		tileMap[806] = (byte)19;
		tileMap[807] = (byte)19;
		tileMap[808] = (byte)19;
		tileMap[809] = (byte)19;

	}

	/**
	 * Sets the phase that update branches on. Phase 0 moves to 1 after one tick. Phase 1 is the
	 * swinging phase that accepts keys. Phase 2 recalls the player to centre for a last axe. Phase
	 * 3 only applies velocity, with velX rising toward 4.
	 */
	public static void setState(byte b) {
		GameScene2.player.tickA = b;
	}

	/**
	 * One frame of stage logic, run in a fixed order: scroll, phase handling, axe spawn and
	 * motion, key input, pet effects, player motion, then the cooldown. It reads axeImage.height
	 * for the phase 2 axe, so render must have loaded that image before such an axe exists.
	 */
	public static void update() {
		if (MainCanvas.screen != null) {
			MainCanvas.screen.onStart();
		}

		// scrollOffset only decreases here, or holds once scrollSpeed is 0; render wraps columns
		// that leave the left edge back to the right.
		scrollOffset -= scrollSpeed;

		// Phase 0 lasts a single tick; that tick's motion still runs in the phase 0 branch further
		// down.
		if (GameScene2.player.tickA == 0) {
			GameScene2.player.tickA = 1;
		} else if (GameScene2.player.tickA == 1) {

			// A new swing starts only once the player is within 4 pixels of its target on both
			// axes and no swing is pending, so swings never overlap.
			if (MathUtil.abs(GameScene2.player.posX - GameScene2.player.targetX) < 4 && MathUtil.abs(GameScene2.player.posY - GameScene2.player.targetY) < 4) {

				// A 1 in 25 roll per settled tick spaces the swings randomly. Each swing flips
				// swingSide, so targets alternate right (1) and left (0) of centre; with centerX
				// 120 and swingOffset 40 they are 160 and 80.
				if (MathUtil.nextInt(25) == 0 && swinging == 0) {
					if (swingSide == 0) {
						swingSide = 1;

						GameScene2.player.targetX = centerX + swingOffset;
						swinging = 1;
					} else {
						swingSide = 0;

						GameScene2.player.targetX = centerX - swingOffset;
						swinging = 1;
					}
				}
			}
		} else if (GameScene2.player.tickA == 2) {
			// chopped makes this branch fire once per reset: it recalls the player to centre and
			// queues the final axe with a fresh 15 tick delay.
			if (chopped == 0) {

				GameScene2.player.targetX = centerX;
				swinging = 1;
				swingTimer = 15;
				chopped = 1;
			}
		}

		// A queued swing waits out swingTimer, then spawns one axe and rearms the timer. Starting
		// from 15, the spawn falls on the 16th tick counting the tick that began the swing.
		if (swinging != 0) {
			if (swingTimer > 0) {
				swingTimer--;
			} else {
				swinging = 0;
				swingTimer = 15;

				MovingSprite obj = new MovingSprite();
				obj.frameCount = 0;

				// Only the phase 2 axe gets animSpeed 1, which the loop below uses to detect the
				// hit; it keeps the plain -screenWidth/2 offset.
				if (GameScene2.player.tickA == 2) {
					obj.frameWidth = -GameScreen.screenWidth / 2;
					obj.animSpeed = 1;
				} else {
					// Swing axes are shifted by twice swingOffset against the player's side: on a
					// 240 wide screen with swingOffset 40, swingSide 0 gives -120 + 80 = -40 and
					// swingSide 1 gives -120 - 80 = -200.
					if (swingSide == 0) {
						obj.frameWidth = (-GameScreen.screenWidth / 2) + (swingOffset << 1);
					} else {
						obj.frameWidth = (-GameScreen.screenWidth / 2) - (swingOffset << 1);
					}
				}

				objects.add(obj);
			}
		}

		// Each axe advances frameCount by 6 per tick and is placed on a circle whose radius is
		// half the screen width, around the screen centre. The phase 2 axe instead stops advancing
		// once it reaches dropThreshold, and then stays in place until reset.
		for (int index = 0; index < objects.size(); index++) {
			MovingSprite obj = (MovingSprite) objects.get(index);

			// Adds the full image height to the same base that drawObject uses, posY +
			// frameHeight. The first hit ends the run: scrolling stops and the player gets
			// velocity -4, -4, which phase 2 turns into a falling arc.
			if (obj.animSpeed == 1 && obj.posY + obj.frameHeight + axeImage.height >= dropThreshold) {
				if (finished == 0) {
					finished = 1;
					scrollSpeed = 0;
					GameScene2.player.velX = -4;
					GameScene2.player.velY = -4;
				}
			} else {
				obj.frameCount += 6;
			}

			int w = GameScreen.screenWidth;
			int h = GameScreen.screenHeight;
			int frame = obj.frameCount;
			int radius = GameScreen.screenWidth / 2;

			int base = frame;
			int hCopy = h;
			int halfW = w / 2;
			int halfH = hCopy / 2;

			// The angle starts at -90 and grows with frameCount. MathUtil.cos and sin results are
			// divided by 1000, so they are treated as values scaled by 1000.
			int angle = base - 90;

			// Tính vị trí mới
			int px = halfW + (radius * MathUtil.cos(angle)) / 1000;
			int py = halfH + (radius * MathUtil.sin(angle)) / 1000;

			// Tạo đối tượng MovingSprite từ kết quả
			MovingSprite pos = new MovingSprite(px, py);

			obj.posX = pos.posX;
			obj.posY = pos.posY;

			// Starting from 0 in steps of 6, an axe reaches 228 after 38 steps and is removed.
			// index is stepped back so this slot is visited again after the removal.
			if (obj.frameCount >= 225) {
				objects.remove(obj);
				index--;
			}
		}

		// Input is read only in phase 1, at most one key per tick, checked in the order 1, 2, 3,
		// 0. The key number is sent as the byte after 3, the key is cleared, and lastId2 counts
		// the sends for the HUD.
		if (GameScene2.player.tickA == 1) {
			if (MainCanvas.isKeyPressed(1)) {
				MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 1);
				MainCanvas.clearKey(1);
				Player2.lastId2++;
			} else if (MainCanvas.isKeyPressed(2)) {
				MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 2);
				MainCanvas.clearKey(2);
				Player2.lastId2++;
			} else if (MainCanvas.isKeyPressed(3)) {
				MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 3);
				MainCanvas.clearKey(3);
				Player2.lastId2++;
			} else if (MainCanvas.isKeyPressed(0)) {
				MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 0);
				MainCanvas.clearKey(0);
				Player2.lastId2++;
			}
		}

		Player2 player = GameScene2.player;

		// The pet comes from the entity whose id equals the uid of the first Player2.listF entry.
		// hidden ends true only when the pet was created in this pass and that entity had both
		// frames and levelInfo. Once it is true, this search is skipped on later ticks.
		if (Player2.pet == null || !Player2.pet.hidden) {
			for (int index = GameScene2.entities.size() - 1; index >= 0; index--) {
				Character2 entity = (Character2) GameScene2.entities.get(index);
				if (Player2.listF.size() > 0 && ((ChatMessage) Player2.listF.get(0)).uid == entity.id) {
					boolean hasFrames = true;

					if (Player2.pet == null) {
						Player2.pet = new Player(entity.id, entity.posX, entity.posY, (byte) entity.facing);
					} else {
						hasFrames = false;
					}

					if (entity.frames != null) {
						Player2.pet.setFrames(entity.frames, entity.frameMode);
					} else {
						hasFrames = false;
					}

					if (entity.levelInfo != null) {
						Player2.pet.level = entity.levelInfo.level;
					} else {
						hasFrames = false;
					}

					Player2.pet.hidden = hasFrames;
				}
			}
		}

		// Each tick the pet is moved to the player's position and facing before any effects spawn.
		if (Player2.pet != null) {
			if (Player2.pet != null) {
				Player2.pet.reset(player.posX, player.posY, 0, (byte) player.facing);
			}

			// Any vertical speed, such as the knock-back after the hit, clears the pet's effects.
			if (player.velY != 0) {
				Player2.pet.clearEffects();
			}

			// Effects are emitted only outside phase 2: one every 8 ticks, one every 6 ticks, and
			// one on a 1 in 4 roll that turns facing 0 into 2 and any other facing into 0. Ticks
			// that are multiples of 24 emit both timed ones.
			if (player.tickA != 2) {
				if (MainCanvas.tickCounter % 8 == 0) {
					Player2.pet.spawnEffect(player.posX, player.posY, -1, (byte) player.facing, -3);
				}

				if (MathUtil.nextInt(4) == 0) {
					Player2.pet.spawnEffect(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
				}

				if (MainCanvas.tickCounter % 6 == 0) {
					Player2.pet.spawnEffect(player.posX, player.posY, 2, (byte) player.facing, -3);
				}
			}

			Player2.pet.updateEffects6();
		}

		// Phases 0 and 1, and phase 2 before the hit, steer with moveToward and then apply
		// velocity. After the hit, phase 2 drops steering and adds 1 to velY per tick up to 10, so
		// from -4 the player rises for four ticks and then falls while drifting left at -4.
		if (player.tickA == 0) {
			player.moveToward();
			player.posY += player.velY;
			player.posX += player.velX;
		} else if (player.tickA == 1) {
			player.moveToward();
			player.posY += player.velY;
			player.posX += player.velX;
		} else if (player.tickA == 2) {
			if (finished == 0) {
				player.moveToward();
				player.posY += player.velY;
				player.posX += player.velX;
			} else {
				player.posY += player.velY;
				player.posX += player.velX;

				if (player.velY < 10) {
					player.velY++;
				}
			}
		} else if (player.tickA == 3) {
			// Phase 3 applies velocity only, raising velX by 1 per tick until it reaches 4.
			player.posY += player.velY;
			player.posX += player.velX;

			if (player.velX < 4) {
				player.velX++;
			}
		}

		player.updateBlink();
		player.updateEffects();
		player.updateOverlays();

		// Counts down once per tick; render highlights matching move buttons while it stays above
		// 0.
		if (BattleScreen.cooldownTimer > 0) {
			BattleScreen.cooldownTimer--;
		}
	}

	/**
	 * Draws one frame. Until the tile sheet loads, only a flat fill is drawn and loadSprite is
	 * retried. After that, tiles, axes and player, widgets and the HUD are drawn in that order, so
	 * later items cover earlier ones.
	 */
	public static void render(CanvasPainter painter) {
		int startCol;
		int startRow;
		int endCol;
		int endRow;
		// Loaded on first use and measured before its height is read here, in drawObject and in
		// update.
		if (axeImage == null) {
			axeImage = GameImage.loadResource("/bg/axe.png");
			axeImage.measure();
		}

		if (MainCanvas.screen != null) {
			MainCanvas.screen.renderWidgets(painter);
		}

		// The visible range gets one tile of margin before and two after, clamped to the map. With
		// the view at 0, 11 view columns and 14 view rows, columns 0 to 12 and rows 0 to 15 are
		// visited.
		startCol = Screen2.pendingDialog.viewX / tileSize - 1;
		startRow = Screen2.pendingDialog.viewY / tileSize - 1;
		if (startCol < 0) {
			startCol = 0;
		}

		if (startRow < 0) {
			startRow = 0;
		}

		endCol = startCol + viewCols + 2;
		endRow = startRow + viewRows + 2;
		if (endCol > mapWidth) {
			endCol = mapWidth;
		}

		if (endRow > mapHeight) {
			endRow = mapHeight;
		}

		// In low graphics mode the flashing sheet is never requested, and every tile uses the
		// normal sheet.
		if ((alertTiles == null || alertTiles.sprite == null) && !MainCanvas.lowGraphic) {
			alertTiles = SpriteCache.loadSprite((short) (char) levelId, (short) 70);
		}

		if (tiles != null && tiles.sprite != null) {
			int w;
			// This loop advances startCol itself, and the touch block further down reuses it as a
			// counter.
			for (; startCol < endCol; ++startCol) {
				for (int y = startRow; y < endRow; ++y) {
					int idx = y * mapWidth + startCol;
					// Skips any index past the 810 map cells.
					if (idx < tileMap.length) {
						int drawX;
						// Empty cells give -1 and are not drawn. The loop below adds endCol *
						// tileSize until the column lies right of -tileSize, wrapping scrolled-off
						// columns; with scrollOffset -30 and endCol 13, column 0 moves from -30 to
						// 282.
						int tile = tileMap[idx] - 1;
						// Đưa vị trí x vào trong màn hình
						for (drawX = startCol * tileSize + scrollOffset; drawX <= -tileSize; drawX += endCol * tileSize) {
						}

						// The normal sheet is used in low graphics mode, for tiles outside
						// minTile-1 to maxTile-2 (8 to 10 here), or in the second half of each 14
						// tick period. Any other tile comes from the flashing sheet.
						if (MainCanvas.lowGraphic || tile < minTile - 1 || tile >= maxTile - 1 || MainCanvas.tickCounter % 14 >= 7) {
							if (tile >= 0 && tiles != null && tiles.sprite != null) {
								GameImage img = tiles.sprite;
								// Sheets are read ten tiles per column, so tile 22 comes from x =
								// 2 * 24 = 48, y = 2 * 24 = 48, and tile 9 from x 0, y 216.
								w = tile / 10 * tileSize;
								int h = tile % 10 * tileSize;
								int size = tileSize;
								painter.drawRegion(img, w, h, size, size, 0, drawX, y * tileSize, 0);
							}
						} else {
							// Ô nhấp nháy dùng bộ ảnh thứ hai
							int alertIndex = 0;
							// Flashing tiles switch strips every 14 ticks, adding maxTile -
							// minTile (3 here) on even periods. Tile 9 then maps to 3 + 9 - 8 = 4
							// (x 0, y 96); on odd periods it maps to 1 (x 0, y 24).
							if (MainCanvas.tickCounter / 14 % 2 == 0) {
								alertIndex = maxTile - minTile;
							}

							if (alertTiles != null && alertTiles.sprite != null) {
								GameImage img = alertTiles.sprite;
								w = (alertIndex + tile - (minTile - 1)) / 10 * tileSize;
								int h = (alertIndex + tile - (minTile - 1)) % 10 * tileSize;
								int size = tileSize;
								painter.drawRegion(img, w, h, size, size, 0, drawX, y * tileSize, 0);
							}
						}
					}
				}
			}

			// Axes with a smaller posY than the player are drawn before it and the rest after, so
			// the player is layered between them by height.
			for (int index = 0; index < objects.size(); ++index) {
				MovingSprite obj = (MovingSprite) objects.get(index);
				if (obj.posY < GameScene2.player.posY) {
					drawObject(painter, obj);
				}
			}

			GameScene2.player.renderWithPeers(painter);

			for (int index = 0; index < objects.size(); ++index) {
				MovingSprite obj = (MovingSprite) objects.get(index);
				if (obj.posY >= GameScene2.player.posY) {
					drawObject(painter, obj);
				}
			}

			MainCanvas.renderWidgets(painter);

			// The HUD shows only when key images exist: a countdown bar inside a 1 pixel border,
			// then a centred row of key cells.
			if (HudIcons.keyImages != null) {
				int i;
				painter.setColor(0);
				painter.drawRect(GameScreen.centerX - 40 - 1, hudY - 20 - 1, 81, 8);
				// Time left is remainingTime minus the time elapsed since startTime. It is clamped
				// at 0 only in phase 1, so in other phases a negative value is passed to
				// paintProgressBar.
				i = (int) (GameScene.remainingTime - (MainCanvas.lastTickTime - GameScene.startTime));
				if (i <= 0 && GameScene2.player.tickA == 1) {
					i = 0;
				}

				BattleScreen.paintProgressBar(painter, (byte) 1, i, GameScene.remainingTime, GameScreen.centerX - 40, hudY - 20, 0, 7, 80, 4, false, 0, false, 0);
				// The row starts len/2 cells left of centre: 4 images with cellSize 20 start at
				// centerX - 40, and icon i sits at w + 20 * i.
				w = GameScreen.centerX - HudIcons.keyImages.length / 2 * BattleScreen.cellSize;
				int len = HudIcons.keyImages.length;

				for (i = 0; i < len; ++i) {
					int col = i;
					int srcX = BattleScreen.cellSize;
					// The cell frame is taken from one of three pieces of spareSprite22: the first
					// piece for the first cell, the third (at 2 * cellSize) for the last, the
					// middle otherwise. A single image gets the first piece.
					if (col == 0) {
						srcX = 0;
					} else if (col == (len - 1)) {
						srcX = BattleScreen.cellSize << 1;
					}

					// Frames are shifted back by half a cell so that they surround the point where
					// drawImage places the icon.
					painter.drawRegion(InterfaceRenderer.spareSprite22, srcX, 0, BattleScreen.cellSize, BattleScreen.cellSize, 0, w + i * BattleScreen.cellSize - (BattleScreen.cellSize / 2), hudY - (BattleScreen.cellSize / 2), 0);
					painter.drawImage(HudIcons.keyImages[i], w + i * BattleScreen.cellSize, hudY, 3);
					// Cells with index up to lastId2 get the spareSprite11 overlay, so each key
					// sent in update marks one more cell.
					if (col <= Player2.lastId2) {
						painter.drawRegion(InterfaceRenderer.spareSprite11, 0, 0, BattleScreen.cellSize, BattleScreen.cellSize, 0, w + i * BattleScreen.cellSize - (BattleScreen.cellSize / 2), hudY - (BattleScreen.cellSize / 2), 0);
					}
				}
			}

			// In touch mode the move pad is drawn, and each of the 4 slots whose id equals
			// selectedSlotId is repainted while cooldownTimer is running.
			if (MainCanvas.touchEnabled) {
				painter.drawImage(BattleScreen.moveImages[0], BattleScreen.originX, BattleScreen.originY, 3);

				for (startCol = 0; startCol < 4; ++startCol) {
					if (BattleScreen.cooldownTimer > 0 && GameScene2.renderer.slotIds[startCol] == BattleScreen.selectedSlotId) {
						BattleScreen.paintMoveButton(painter, startCol);
					}
				}
			}
		} else {
			// Until the sheet arrives, the screen is covered with a fixed colour at the view
			// origin, and this request repeats every frame until tiles.sprite is set.
			tiles = SpriteCache.loadSprite((short) (char) levelId, (short) 20);
			painter.setColor(-1331884);
			painter.fillRect(Screen2.pendingDialog.viewX, Screen2.pendingDialog.viewY, GameScreen.screenWidth, GameScreen.screenHeight);
		}
	}

	/**
	 * Draws one axe as three parallel lines one pixel apart, running from a pivot at screenWidth/4
	 * + frameWidth, half a screen above the top, down to posY + frameHeight. It then draws the
	 * image at posX + frameWidth, posY + frameHeight + height/2. Example: frameWidth -40 on a 240
	 * by 320 screen puts the pivot at (20, -160).
	 */
	private static void drawObject(CanvasPainter painter, MovingSprite obj) {
		int x = obj.posX + obj.frameWidth;
		int y = obj.posY + obj.frameHeight + (axeImage.height / 2);

		for (int k = -1; k < 2; k++) {
			painter.drawLine((GameScreen.screenWidth / 4) + (obj.frameWidth) + k, -GameScreen.screenHeight / 2 + k,
					x + k, y - axeImage.height / 2 + k);
		}

		painter.drawImage(axeImage, x, y, 3);
	}

	/**
	 * Drops every reference and zeroes every field so the images and map can be collected. objects
	 * becomes null, so initLevel must run again before reset or update.
	 */
	public static void clears() {
		objects = null;
		tileSize = levelId = mapWidth = mapHeight = viewCols = viewRows = dropThreshold = centerX = scrollSpeed=
				swingOffset= hudY= scrollOffset= maxTile= minTile=0;
		axeImage = null;
		tiles = alertTiles = null;
		levelParams = null;
		tileMap = null;
		swingSide = swinging = finished =chopped= 0;
		swingTimer = 0;
	}

	/**
	 * Live axes: update appends, moves and removes them, and render draws them.
	 */
	private static ObjectList objects;
	private static int tileSize;
	private static int levelId;
	private static GameImage axeImage;
	private static int mapWidth;
	private static int mapHeight;
	private static int viewCols;
	private static int viewRows;
	private static SpriteHandle tiles;
	private static SpriteHandle alertTiles;
	/**
	 * Row-major 45 by 18 map holding each tile index plus one, where 0 means no tile.
	 */
	private static int[] tileMap;
	/**
	 * Pairs of min and max tile bounds, indexed by levelId * 2.
	 */
	private static byte[] levelParams;
	/**
	 * The player's start row in pixels, and the line the phase 2 axe must reach to end the run.
	 */
	private static int dropThreshold;
	private static int centerX;
	/**
	 * Pixels per tick subtracted from scrollOffset; set to 0 when the final axe hits.
	 */
	public static int scrollSpeed;
	private static int swingOffset;
	private static int hudY;
	/**
	 * Tiles from minTile - 1 up to maxTile - 2 flash, and maxTile - minTile is also the strip
	 * offset within the flashing sheet.
	 */
	private static int maxTile;
	private static int minTile;
	/**
	 * Horizontal scroll in pixels; it only decreases while scrollSpeed is positive.
	 */
	private static int scrollOffset;
	/**
	 * Side of the last swing: 1 means right of centre, 0 means left.
	 */
	private static byte swingSide;
	/**
	 * Nonzero while a swing is waiting to spawn its axe.
	 */
	private static byte swinging;
	/**
	 * Ticks left before the pending axe spawns; rearmed to 15 after each spawn.
	 */
	private static int swingTimer;
	/**
	 * Set once the phase 2 axe reaches dropThreshold; switches phase 2 motion to the falling arc.
	 */
	private static byte finished;
	/**
	 * Makes the phase 2 recall run only once per reset.
	 */
	private static byte chopped;

	static {
		// Registers id 11 with Static, then runs the level setup once when the class is loaded.
		Static.regClass(11);
		cinitclone();
	}
}
