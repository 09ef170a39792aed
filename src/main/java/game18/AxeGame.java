/*
 * Runs one scripted mini-game scene as static state: reset builds a fixed 45 by 18 tile map and
 * places the local player, update advances one tick and draw renders that tick. The player's
 * idleCount value picks the phase (0 to 3): phase 1 wanders the player left and right and spawns
 * swinging axe entities that travel on a circle; phase 2 spawns one final axe whose arrival at
 * deadlineY stops scrolling and throws the player off. Background tiles scroll left by scrollSpeed
 * each tick, and tiles 9 to 11 alternate with frames from a second sheet. Held action buttons in
 * phase 1 are sent as packets and shown on a row of slot icons in the HUD.
 */
package game18;

   public final class AxeGame {
	
	/**
	 * Holds MovingEntity axes in spawn order; update moves and removes them, and draw paints them
	 * on either side of the player by depth.
	 */
	private static ObjectList sprites;
	private static int tileSize;
	private static int levelIndex;
	private static ScalableImage axeImage ;
	private static int mapWidth;
	private static int mapHeight;
	private static int viewTilesX;
	private static int viewTilesY;
	private static SpriteFrame tileSheet ;
	private static SpriteFrame fontSheet ;
	/**
	 * Row-major tile values, index = row * mapWidth + col; a value v draws sheet tile v - 1, so 0
	 * draws nothing.
	 */
	private static int[] mapData;
	private static byte[] stageData;
	/**
	 * Screen y at which the final axe (score 1) counts as landed; the player also starts on this
	 * line.
	 */
	private static int deadlineY;
	private static int pointerX;
	public static int scrollSpeed;
	private static int velX;
	private static int hudY;
	private static int maxTile;
	private static int minTile;
	/**
	 * Horizontal scroll offset of the tile layer in pixels; it only decreases, and draw wraps each
	 * column back into view.
	 */
	private static int hitsplatOffset;
	/**
	 * Side of the last wander move: 1 after targeting pointerX + velX, 0 after pointerX - velX.
	 */
	private static byte flipFlag;
	/**
	 * Non-zero while an axe spawn is pending; it also blocks a new wander move until that axe
	 * spawns.
	 */
	private static byte moveFlag ;
	/**
	 * Ticks left before a pending axe spawns; reset to 15 after each spawn.
	 */
	private static int moveTimer;
	/**
	 * Set once the final axe lands; from then on scrollSpeed stays 0 and the player falls freely.
	 */
	private static byte finishFlag;
	/**
	 * Makes the phase 2 setup in update run only once per reset.
	 */
	private static byte doneFlag;

	static {
		// Class load registers the class and runs clears, so init has already run before any other
		// method of this class is called.
		Static.regClass(11);
		clears();
	}
	
	   /**
	    * Sets fixed values from the screen size; it must run before reset, because reset clears
	    * sprites and places the player from pointerX and deadlineY.
	    */
	   public static void init()
	    {
		      sprites = new ObjectList((byte) 0);
		      tileSize = 24;
		      levelIndex = 14;
		      // About two thirds of the height, rounded down to a multiple of 4: with a screen
		      // height of 320, 320 / 6 = 53 and 53 << 2 = 212.
		      deadlineY = (GameCanvas.screenHeight / 6) << 2;
			  pointerX = GameCanvas.screenWidth / 2;
			  scrollSpeed = 6;
			  velX = GameCanvas.screenWidth / 6;
			  hudY = GameCanvas.screenHeight -20;
	    }
	    
	    /**
	     * Run by the static block; it also reruns init, so it rebuilds the sprite list and resets
	     * the layout values.
	     */
	    public static void clears()
	    {
	        Class229.add(57);
	        AxeGame.init();
	    }
	   
	   
  /**
   * Starts a new round: clears the timers, the axes and the flags, then puts the player at
   * (pointerX, deadlineY) in phase 2 with a new mount built from the player's own frames.
   */
  public static void reset(){
	   scrollSpeed = 6;
	   hitsplatOffset = 0;
	   flipFlag = 0;
	   moveFlag = 0;
	   moveTimer = 15;	   
	   finishFlag = 0;
	   doneFlag = 0;
	   
	   RedlineScene.timeLeft=0;
	   RedlineScene.timeStart=0;
	   
	   // Axes from an earlier round would otherwise keep swinging and could land the final axe at
	   // once.
	   sprites.clear();
	   MainCanvas.friendScreen.savedData = null;

	   // The camera origin is set to 0,0, so draw always starts at tile column 0 and row 0.
	   Screen.cache.curX = 0;
	   Screen.cache.curY = 0;
	   GameScene.localPlayer.x = pointerX;
	   GameScene.localPlayer.y = deadlineY;
	   GameScene.localPlayer.idleCount = 2;
	   GameScene.localPlayer.facing = 2;

	   GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.facing);
	   GameScene.localPlayer.mount.setFrames(GameScene.localPlayer.frameData, GameScene.localPlayer.frameFlag);
	   GameScene.localPlayer.setSpeed(2, 2);
	   GameScene.localPlayer.hasTarget = true;
	   // Requests the tile sheet ahead of time and ignores the result; draw asks for the same
	   // sheet again and shows only a solid fill until it has loaded.
	   SpriteCache.getSprite((short)levelIndex, (short)20);
	   // pendingSound works as a guard, so ImageLoader.load runs once while it stays at 1, even
	   // across repeated resets.
	   if (MapLoadingScreen.pendingSound != 1)
	   {
		     MapLoadingScreen.pendingSound = 1;
		   ImageLoader.load(); 
	       
	   }
	  
	   // One extra tile covers the part tile at the right and bottom edges: a 240 pixel width
	   // gives 240 / 24 + 1 = 11 columns.
	   viewTilesX = (GameCanvas.screenWidth / tileSize) + 1;
	   viewTilesY = (GameCanvas.screenHeight / tileSize) + 1;

	   mapWidth = 45;
	   mapHeight = 18;

	   tileSheet = null;
	   fontSheet = null;

	   // Pairs of bounds, two per level; index levelIndex * 2 and the one after give this level's
	   // animated tile range.
	   stageData = new byte[]{
		8, 11, 8, 8, 5, 5, 20, 20, 13, 13, 8, 8, 4, 4, 4, 7, 4, 4, 7, 7, 25, 42, 9, 12, 5, 5, 8, 8, 9, 12
	   };
	   // With levelIndex 14 this reads entries 28 and 29, so minTile = 9 and maxTile = 12, which
	   // covers tile values 9, 10 and 11.
	   minTile = stageData[(levelIndex << 1)];
	   maxTile = stageData[(levelIndex << 1) + 1];

	   // Rows 0 to 5 stay 0 and are skipped; row 6 repeats 25, 23, 24; rows 7 to 15 repeat 11, 9,
	   // 10 (the animated values); row 16 repeats 22, 20, 21; row 17 is all 19.
	   int[] tiles = new int[mapWidth * mapHeight];
		   tiles[270] = 25;
		   tiles[271] = 23;
		   tiles[272] = 24;
		   tiles[273] = 25;
		   tiles[274] = 23;
		   tiles[275] = 24;
		   tiles[276] = 25;
		   tiles[277] = 23;
		   tiles[278] = 24;
		   tiles[279] = 25;
		   tiles[280] = 23;
		   tiles[281] = 24;
		   tiles[282] = 25;
		   tiles[283] = 23;
		   tiles[284] = 24;
		   tiles[285] = 25;
		   tiles[286] = 23;
		   tiles[287] = 24;
		   tiles[288] = 25;
		   tiles[289] = 23;
		   tiles[290] = 24;
		   tiles[291] = 25;
		   tiles[292] = 23;
		   tiles[293] = 24;
		   tiles[294] = 25;
		   tiles[295] = 23;
		   tiles[296] = 24;
		   tiles[297] = 25;
		   tiles[298] = 23;
		   tiles[299] = 24;
		   tiles[300] = 25;
		   tiles[301] = 23;
		   tiles[302] = 24;
		   tiles[303] = 25;
		   tiles[304] = 23;
		   tiles[305] = 24;
		   tiles[306] = 25;
		   tiles[307] = 23;
		   tiles[308] = 24;
		   tiles[309] = 25;
		   tiles[310] = 23;
		   tiles[311] = 24;
		   tiles[312] = 25;
		   tiles[313] = 24;
		   tiles[314] = 25;
		   tiles[315] = 11;
		   tiles[316] = 9;
		   tiles[317] = 10;
		   tiles[318] = 11;
		   tiles[319] = 9;
		   tiles[320] = 10;
		   tiles[321] = 11;
		   tiles[322] = 9;
		   tiles[323] = 10;
		   tiles[324] = 11;
		   tiles[325] = 9;
		   tiles[326] = 10;
		   tiles[327] = 11;
		   tiles[328] = 9;
		   tiles[329] = 10;
		   tiles[330] = 11;
		   tiles[331] = 9;
		   tiles[332] = 10;
		   tiles[333] = 11;
		   tiles[334] = 9;
		   tiles[335] = 10;
		   tiles[336] = 11;
		   tiles[337] = 9;
		   tiles[338] = 10;
		   tiles[339] = 11;
		   tiles[340] = 9;
		   tiles[341] = 10;
		   tiles[342] = 11;
		   tiles[343] = 9;
		   tiles[344] = 10;
		   tiles[345] = 11;
		   tiles[346] = 9;
		   tiles[347] = 10;
		   tiles[348] = 11;
		   tiles[349] = 9;
		   tiles[350] = 10;
		   tiles[351] = 11;
		   tiles[352] = 9;
		   tiles[353] = 10;
		   tiles[354] = 11;
		   tiles[355] = 9;
		   tiles[356] = 10;
		   tiles[357] = 11;
		   tiles[358] = 10;
		   tiles[359] = 11;
		   tiles[360] = 9;
		   tiles[361] = 10;
		   tiles[362] = 11;
		   tiles[363] = 9;
		   tiles[364] = 10;
		   tiles[365] = 11;
		   tiles[366] = 9;
		   tiles[367] = 10;
		   tiles[368] = 11;
		   tiles[369] = 9;
		   tiles[370] = 10;
		   tiles[371] = 11;
		   tiles[372] = 9;
		   tiles[373] = 10;
		   tiles[374] = 11;
		   tiles[375] = 9;
		   tiles[376] = 10;
		   tiles[377] = 11;
		   tiles[378] = 9;
		   tiles[379] = 10;
		   tiles[380] = 11;
		   tiles[381] = 9;
		   tiles[382] = 10;
		   tiles[383] = 11;
		   tiles[384] = 9;
		   tiles[385] = 10;
		   tiles[386] = 11;
		   tiles[387] = 9;
		   tiles[388] = 10;
		   tiles[389] = 11;
		   tiles[390] = 9;
		   tiles[391] = 10;
		   tiles[392] = 11;
		   tiles[393] = 9;
		   tiles[394] = 10;
		   tiles[395] = 11;
		   tiles[396] = 9;
		   tiles[397] = 10;
		   tiles[398] = 11;
		   tiles[399] = 9;
		   tiles[400] = 10;
		   tiles[401] = 11;
		   tiles[402] = 9;
		   tiles[403] = 11;
		   tiles[404] = 9;
		   tiles[405] = 10;
		   tiles[406] = 11;
		   tiles[407] = 9;
		   tiles[408] = 10;
		   tiles[409] = 11;
		   tiles[410] = 9;
		   tiles[411] = 10;
		   tiles[412] = 11;
		   tiles[413] = 9;
		   tiles[414] = 10;
		   tiles[415] = 11;
		   tiles[416] = 9;
		   tiles[417] = 10;
		   tiles[418] = 11;
		   tiles[419] = 9;
		   tiles[420] = 10;
		   tiles[421] = 11;
		   tiles[422] = 9;
		   tiles[423] = 10;
		   tiles[424] = 11;
		   tiles[425] = 9;
		   tiles[426] = 10;
		   tiles[427] = 11;
		   tiles[428] = 9;
		   tiles[429] = 10;
		   tiles[430] = 11;
		   tiles[431] = 9;
		   tiles[432] = 10;
		   tiles[433] = 11;
		   tiles[434] = 9;
		   tiles[435] = 10;
		   tiles[436] = 11;
		   tiles[437] = 9;
		   tiles[438] = 10;
		   tiles[439] = 11;
		   tiles[440] = 9;
		   tiles[441] = 10;
		   tiles[442] = 11;
		   tiles[443] = 9;
		   tiles[444] = 10;
		   tiles[445] = 11;
		   tiles[446] = 9;
		   tiles[447] = 10;
		   tiles[448] = 9;
		   tiles[449] = 10;
		   tiles[450] = 11;
		   tiles[451] = 9;
		   tiles[452] = 10;
		   tiles[453] = 11;
		   tiles[454] = 9;
		   tiles[455] = 10;
		   tiles[456] = 11;
		   tiles[457] = 9;
		   tiles[458] = 10;
		   tiles[459] = 11;
		   tiles[460] = 9;
		   tiles[461] = 10;
		   tiles[462] = 11;
		   tiles[463] = 9;
		   tiles[464] = 10;
		   tiles[465] = 11;
		   tiles[466] = 9;
		   tiles[467] = 10;
		   tiles[468] = 11;
		   tiles[469] = 9;
		   tiles[470] = 10;
		   tiles[471] = 11;
		   tiles[472] = 9;
		   tiles[473] = 10;
		   tiles[474] = 11;
		   tiles[475] = 9;
		   tiles[476] = 10;
		   tiles[477] = 11;
		   tiles[478] = 9;
		   tiles[479] = 10;
		   tiles[480] = 11;
		   tiles[481] = 9;
		   tiles[482] = 10;
		   tiles[483] = 11;
		   tiles[484] = 9;
		   tiles[485] = 10;
		   tiles[486] = 11;
		   tiles[487] = 9;
		   tiles[488] = 10;
		   tiles[489] = 11;
		   tiles[490] = 9;
		   tiles[491] = 10;
		   tiles[492] = 11;
		   tiles[493] = 10;
		   tiles[494] = 11;
		   tiles[495] = 9;
		   tiles[496] = 10;
		   tiles[497] = 11;
		   tiles[498] = 9;
		   tiles[499] = 10;
		   tiles[500] = 11;
		   tiles[501] = 9;
		   tiles[502] = 10;
		   tiles[503] = 11;
		   tiles[504] = 9;
		   tiles[505] = 10;
		   tiles[506] = 11;
		   tiles[507] = 9;
		   tiles[508] = 10;
		   tiles[509] = 11;
		   tiles[510] = 9;
		   tiles[511] = 10;
		   tiles[512] = 11;
		   tiles[513] = 9;
		   tiles[514] = 10;
		   tiles[515] = 11;
		   tiles[516] = 9;
		   tiles[517] = 10;
		   tiles[518] = 11;
		   tiles[519] = 9;
		   tiles[520] = 10;
		   tiles[521] = 11;
		   tiles[522] = 9;
		   tiles[523] = 10;
		   tiles[524] = 11;
		   tiles[525] = 9;
		   tiles[526] = 10;
		   tiles[527] = 11;
		   tiles[528] = 9;
		   tiles[529] = 10;
		   tiles[530] = 11;
		   tiles[531] = 9;
		   tiles[532] = 10;
		   tiles[533] = 11;
		   tiles[534] = 9;
		   tiles[535] = 10;
		   tiles[536] = 11;
		   tiles[537] = 9;
		   tiles[538] = 11;
		   tiles[539] = 9;
		   tiles[540] = 10;
		   tiles[541] = 11;
		   tiles[542] = 9;
		   tiles[543] = 10;
		   tiles[544] = 11;
		   tiles[545] = 9;
		   tiles[546] = 10;
		   tiles[547] = 11;
		   tiles[548] = 9;
		   tiles[549] = 10;
		   tiles[550] = 11;
		   tiles[551] = 9;
		   tiles[552] = 10;
		   tiles[553] = 11;
		   tiles[554] = 9;
		   tiles[555] = 10;
		   tiles[556] = 11;
		   tiles[557] = 9;
		   tiles[558] = 10;
		   tiles[559] = 11;
		   tiles[560] = 9;
		   tiles[561] = 10;
		   tiles[562] = 11;
		   tiles[563] = 9;
		   tiles[564] = 10;
		   tiles[565] = 11;
		   tiles[566] = 9;
		   tiles[567] = 10;
		   tiles[568] = 11;
		   tiles[569] = 9;
		   tiles[570] = 10;
		   tiles[571] = 11;
		   tiles[572] = 9;
		   tiles[573] = 10;
		   tiles[574] = 11;
		   tiles[575] = 9;
		   tiles[576] = 10;
		   tiles[577] = 11;
		   tiles[578] = 9;
		   tiles[579] = 10;
		   tiles[580] = 11;
		   tiles[581] = 9;
		   tiles[582] = 10;
		   tiles[583] = 9;
		   tiles[584] = 10;
		   tiles[585] = 11;
		   tiles[586] = 9;
		   tiles[587] = 10;
		   tiles[588] = 11;
		   tiles[589] = 9;
		   tiles[590] = 10;
		   tiles[591] = 11;
		   tiles[592] = 9;
		   tiles[593] = 10;
		   tiles[594] = 11;
		   tiles[595] = 9;
		   tiles[596] = 10;
		   tiles[597] = 11;
		   tiles[598] = 9;
		   tiles[599] = 10;
		   tiles[600] = 11;
		   tiles[601] = 9;
		   tiles[602] = 10;
		   tiles[603] = 11;
		   tiles[604] = 9;
		   tiles[605] = 10;
		   tiles[606] = 11;
		   tiles[607] = 9;
		   tiles[608] = 10;
		   tiles[609] = 11;
		   tiles[610] = 9;
		   tiles[611] = 10;
		   tiles[612] = 11;
		   tiles[613] = 9;
		   tiles[614] = 10;
		   tiles[615] = 11;
		   tiles[616] = 9;
		   tiles[617] = 10;
		   tiles[618] = 11;
		   tiles[619] = 9;
		   tiles[620] = 10;
		   tiles[621] = 11;
		   tiles[622] = 9;
		   tiles[623] = 10;
		   tiles[624] = 11;
		   tiles[625] = 9;
		   tiles[626] = 10;
		   tiles[627] = 11;
		   tiles[628] = 10;
		   tiles[629] = 11;
		   tiles[630] = 9;
		   tiles[631] = 10;
		   tiles[632] = 11;
		   tiles[633] = 9;
		   tiles[634] = 10;
		   tiles[635] = 11;
		   tiles[636] = 9;
		   tiles[637] = 10;
		   tiles[638] = 11;
		   tiles[639] = 9;
		   tiles[640] = 10;
		   tiles[641] = 11;
		   tiles[642] = 9;
		   tiles[643] = 10;
		   tiles[644] = 11;
		   tiles[645] = 9;
		   tiles[646] = 10;
		   tiles[647] = 11;
		   tiles[648] = 9;
		   tiles[649] = 10;
		   tiles[650] = 11;
		   tiles[651] = 9;
		   tiles[652] = 10;
		   tiles[653] = 11;
		   tiles[654] = 9;
		   tiles[655] = 10;
		   tiles[656] = 11;
		   tiles[657] = 9;
		   tiles[658] = 10;
		   tiles[659] = 11;
		   tiles[660] = 9;
		   tiles[661] = 10;
		   tiles[662] = 11;
		   tiles[663] = 9;
		   tiles[664] = 10;
		   tiles[665] = 11;
		   tiles[666] = 9;
		   tiles[667] = 10;
		   tiles[668] = 11;
		   tiles[669] = 9;
		   tiles[670] = 10;
		   tiles[671] = 11;
		   tiles[672] = 9;
		   tiles[673] = 11;
		   tiles[674] = 9;
		   tiles[675] = 10;
		   tiles[676] = 11;
		   tiles[677] = 9;
		   tiles[678] = 10;
		   tiles[679] = 11;
		   tiles[680] = 9;
		   tiles[681] = 10;
		   tiles[682] = 11;
		   tiles[683] = 9;
		   tiles[684] = 10;
		   tiles[685] = 11;
		   tiles[686] = 9;
		   tiles[687] = 10;
		   tiles[688] = 11;
		   tiles[689] = 9;
		   tiles[690] = 10;
		   tiles[691] = 11;
		   tiles[692] = 9;
		   tiles[693] = 10;
		   tiles[694] = 11;
		   tiles[695] = 9;
		   tiles[696] = 10;
		   tiles[697] = 11;
		   tiles[698] = 9;
		   tiles[699] = 10;
		   tiles[700] = 11;
		   tiles[701] = 9;
		   tiles[702] = 10;
		   tiles[703] = 11;
		   tiles[704] = 9;
		   tiles[705] = 10;
		   tiles[706] = 11;
		   tiles[707] = 9;
		   tiles[708] = 10;
		   tiles[709] = 11;
		   tiles[710] = 9;
		   tiles[711] = 10;
		   tiles[712] = 11;
		   tiles[713] = 9;
		   tiles[714] = 10;
		   tiles[715] = 11;
		   tiles[716] = 9;
		   tiles[717] = 10;
		   tiles[718] = 9;
		   tiles[719] = 10;
		   tiles[720] = 22;
		   tiles[721] = 20;
		   tiles[722] = 21;
		   tiles[723] = 22;
		   tiles[724] = 20;
		   tiles[725] = 21;
		   tiles[726] = 22;
		   tiles[727] = 20;
		   tiles[728] = 21;
		   tiles[729] = 22;
		   tiles[730] = 20;
		   tiles[731] = 21;
		   tiles[732] = 22;
		   tiles[733] = 20;
		   tiles[734] = 21;
		   tiles[735] = 22;
		   tiles[736] = 20;
		   tiles[737] = 21;
		   tiles[738] = 22;
		   tiles[739] = 20;
		   tiles[740] = 21;
		   tiles[741] = 22;
		   tiles[742] = 20;
		   tiles[743] = 21;
		   tiles[744] = 22;
		   tiles[745] = 20;
		   tiles[746] = 21;
		   tiles[747] = 22;
		   tiles[748] = 20;
		   tiles[749] = 21;
		   tiles[750] = 22;
		   tiles[751] = 20;
		   tiles[752] = 21;
		   tiles[753] = 22;
		   tiles[754] = 20;
		   tiles[755] = 21;
		   tiles[756] = 22;
		   tiles[757] = 20;
		   tiles[758] = 21;
		   tiles[759] = 22;
		   tiles[760] = 20;
		   tiles[761] = 21;
		   tiles[762] = 22;
		   tiles[763] = 21;
		   tiles[764] = 22;
		   tiles[765] = 19;
		   tiles[766] = 19;
		   tiles[767] = 19;
		   tiles[768] = 19;
		   tiles[769] = 19;
		   tiles[770] = 19;
		   tiles[771] = 19;
		   tiles[772] = 19;
		   tiles[773] = 19;
		   tiles[774] = 19;
		   tiles[775] = 19;
		   tiles[776] = 19;
		   tiles[777] = 19;
		   tiles[778] = 19;
		   tiles[779] = 19;
		   tiles[780] = 19;
		   tiles[781] = 19;
		   tiles[782] = 19;
		   tiles[783] = 19;
		   tiles[784] = 19;
		   tiles[785] = 19;
		   tiles[786] = 19;
		   tiles[787] = 19;
		   tiles[788] = 19;
		   tiles[789] = 19;
		   tiles[790] = 19;
		   tiles[791] = 19;
		   tiles[792] = 19;
		   tiles[793] = 19;
		   tiles[794] = 19;
		   tiles[795] = 19;
		   tiles[796] = 19;
		   tiles[797] = 19;
		   tiles[798] = 19;
		   tiles[799] = 19;
		   tiles[800] = 19;
		   tiles[801] = 19;
		   tiles[802] = 19;
		   tiles[803] = 19;
		   tiles[804] = 19;
		   tiles[805] = 19;
		   tiles[806] = 19;
		   tiles[807] = 19;
		   tiles[808] = 19;
		   tiles[809] = 19;

	   mapData = tiles;
	  
     
  }
	 
	
  
  
  /**
   * Sets the phase that update switches on (0 to 3); phase 0 moves to 1 on the next tick.
   */
  public static void setState(byte mode)
	    {
	    	GameScene.localPlayer.idleCount = mode;
	    }
  
  
 
  /**
   * Runs one tick in a fixed order: scroll, phase logic, axe spawn, axe motion and landing, input,
   * dialog sprite, player motion, then timers. Player motion reads finishFlag only after the axe
   * loop, so a landing in this tick changes movement in this same tick.
   */
  public static void update()
  {
		    
	    
	    int i;
	    
		 if(MainCanvas.overlay!=null)MainCanvas.overlay.update();
		 // Stops once scrollSpeed is 0 after the final axe lands; until then it falls by 6 each
		 // tick.
		 hitsplatOffset -= scrollSpeed;
			  
		  // Phase 0 is only an entry state and does nothing else this tick.
		  if(GameScene.localPlayer.idleCount == 0) {
			  
			  GameScene.localPlayer.idleCount = 1;
			  
		  }
		  else if(GameScene.localPlayer.idleCount == 1) {
		  // A new wander target is picked only once the player is within 4 pixels of the current
		  // target on both axes, then with a 1 in 25 chance per tick. The side alternates and an
		  // axe spawn is queued.
		  if(Trig.abs(GameScene.localPlayer.x - GameScene.localPlayer.targetX) < 4
				  && Trig.abs(GameScene.localPlayer.y - GameScene.localPlayer.targetY) < 4){
			 if(Trig.randomBelow(25) == 0 && moveFlag == 0) {
				     
					 if(flipFlag == 0){
						 flipFlag = 1;
						 GameScene.localPlayer.targetX = pointerX + velX;
						 moveFlag = 1;
					 }
					 else {
						 flipFlag = 0;
						 GameScene.localPlayer.targetX = pointerX - velX;
						 moveFlag = 1;
					 }
				 
			 }
		  } 
		  }
		  else if(GameScene.localPlayer.idleCount == 2) {
		            // Phase 2 sends the player back to the centre and queues the final axe once;
		            // doneFlag blocks a repeat until the next reset.
		            if(doneFlag == 0){
		            	GameScene.localPlayer.targetX = pointerX;
				        moveFlag = 1;
				        moveTimer = 15;
				        doneFlag = 1;
		
		            }
			
		 }
		  
		  
		  // The spawn happens on the 16th tick after moveFlag is set, because the timer must count
		  // from 15 down to 0 first. hitWidth shifts the axe and its rope sideways: with width 240
		  // and velX 40, the final axe uses -120 and wander axes use -40 (flipFlag 0) or -200
		  // (flipFlag 1).
		  if(moveFlag != 0){
			  
			  if(moveTimer > 0)moveTimer--;
			  else{
				  moveFlag = 0;
				  moveTimer = 15;
			  MovingEntity mover = new MovingEntity();
			  mover.spriteX = 0;
			  
			  if(GameScene.localPlayer.idleCount == 2){
				  mover.hitWidth = -GameCanvas.screenWidth/2;
				  mover.score=1;
			  }
			  else if(flipFlag == 0) mover.hitWidth = -GameCanvas.screenWidth/2+ (velX << 1);
			  else mover.hitWidth = -GameCanvas.screenWidth/2 - (velX << 1);
			  sprites.add(mover);
			 
			  
			  }
		  } 
		  
		  int o;
		  // Reads axeImage.height, which only draw loads, so draw must have run once before the
		  // first axe spawns.
		  for(o = 0; o < sprites.size(); o++){
			   MovingEntity mover =(MovingEntity)sprites.get(o);
			  
			  // The final axe stops advancing once its bottom reaches deadlineY; only the first
			  // such tick stops the scroll and gives the player a speed of -4,-4.
			  if(mover.score == 1 && mover.posY + mover.hitHeight + axeImage.height >= deadlineY){
				  
				  if(finishFlag == 0){
					  finishFlag = 1;
					  scrollSpeed = 0;
					  GameScene.localPlayer.dx = -4;
					  GameScene.localPlayer.dy = -4;
					  
				  }
				  
			  }
			  
			 
			  else{
				  
				  // Six units per tick: a wander axe goes 0, 6, ..., 228 and is removed after 38
				  // ticks.
				  mover.spriteX += 6;
			  }
			  
			  // swing the mover along a circle around the screen centre
			  MovingEntity mover2 = new MovingEntity(GameCanvas.screenWidth/2 + ((Trig.cos(mover.spriteX - 90) * (GameCanvas.screenWidth/2)) / 1000), GameCanvas.screenHeight/2 + ((Trig.sin(mover.spriteX - 90) * (GameCanvas.screenWidth/2)) / 1000));
			  // The temporary entity is built only to carry the computed circle point, which is
			  // copied into this axe's position.
			  mover.posX = mover2.posX;
			  mover.posY = mover2.posY;
			  
			  // Stepping o back keeps the next element from being skipped after the removal shifts
			  // the list.
			  if(mover.spriteX >= 225) { 
				  sprites.remove(mover);
				  o--;
			  }
		  }
		  
		  // Only the first held action in the order 1, 2, 3, 0 is handled per tick. It is released
		  // so that one press sends one packet, and enemyIndex advances the number of filled HUD
		  // slots.
		  if(GameScene.localPlayer.idleCount == 1){
			  if(MainCanvas.isActionHeld(1))
              {
                  OutgoingPackets.getInstance().sendTwoBytesAlt((byte)3, (byte)1);
                  MainCanvas.releaseAction(1);
                  HeroUnit.enemyIndex++;
              }
              else if(MainCanvas.isActionHeld(2))
              {
                  OutgoingPackets.getInstance().sendTwoBytesAlt((byte)3, (byte)2);
                  MainCanvas.releaseAction(2);
                  HeroUnit.enemyIndex++;
              }
              else if(MainCanvas.isActionHeld(3))
              {
                  OutgoingPackets.getInstance().sendTwoBytesAlt((byte)3, (byte)3);
                  MainCanvas.releaseAction(3);
                  HeroUnit.enemyIndex++;
              }
              else if(MainCanvas.isActionHeld(0))
              {
                  OutgoingPackets.getInstance().sendTwoBytesAlt((byte)3, (byte)0);
                  MainCanvas.releaseAction(0);
                  HeroUnit.enemyIndex++;
              }
		  }
	
		  
		  HeroUnit hero = GameScene.localPlayer;
		  // Taken after the axe loop, so it is already 1 on the tick the final axe lands.
		  byte animYes = finishFlag;
		  HeroUnit player = hero;
		  // The scan stops while a dialog sprite is flashing. It goes from the last entity to the
		  // first and matches the id at the head of HeroUnit.upgrades.
		  if(HeroUnit.dialog == null || !HeroUnit.dialog.flashing){
		  for(i = GameScene.entities.size() - 1; i >= 0; i--)
       {
            Actor entity = (Actor)GameScene.entities.get(i);
            if(HeroUnit.upgrades.size() > 0 && ((MessageEntry)HeroUnit.upgrades.get(0)).id == entity.id)
           {
                 boolean flag = true;
                 // flashing ends up true only when the sprite was created in this pass and the
                 // entity has both frames and a display item; if any of these is missing, it is
                 // false.
                 if(HeroUnit.dialog == null) HeroUnit.dialog = new PlayerSprite(entity.id, entity.x, entity.y, (byte)entity.facing);
                 else flag = false;
                 if(entity.frameData != null) HeroUnit.dialog.setFrames(entity.frameData, entity.frameFlag);
                 else flag = false;
                 if(entity.displayItem != null) HeroUnit.dialog.iconId = entity.displayItem.parentCode;
                 else flag = false;
                 HeroUnit.dialog.flashing = flag;
            }
       }
		  }
       // The dialog sprite follows the player every tick. Its effects spawn on ticks that are
       // multiples of 8 and of 6, plus one random effect in 4, but none in phase 2.
       if(HeroUnit.dialog != null)
       {
            if(HeroUnit.dialog != null) HeroUnit.dialog.respawn(player.x, player.y, 0, (byte)player.facing);
            if(player.dy != 0) HeroUnit.dialog.clearEffectFlags();
            if(player.idleCount != 2)
           {
                if(MainCanvas.tickCounter % 8 == 0) HeroUnit.dialog.spawnEffect(player.x, player.y, -1, (byte)player.facing, -3);
                if(Trig.randomBelow(4) == 0) HeroUnit.dialog.spawnEffect(player.x, player.y, 0, (byte)(player.facing != 0 ? 0 : 2), -3);
                if(MainCanvas.tickCounter % 6 == 0) HeroUnit.dialog.spawnEffect(player.x, player.y, 2, (byte)player.facing, -3);
           }
            HeroUnit.dialog.updateEffects();
       }
  
       // Phases 0 and 1 steer toward the target and then apply the speed.
       if(player.idleCount == 0){
    	   player.stepTowardTarget();
    	   player.y += player.dy;
    	   player.x += player.dx;
       }
       else if(player.idleCount == 1){
    	   player.stepTowardTarget();
    	   player.y += player.dy;
    	   player.x += player.dx;
       }
       else if(player.idleCount == 2) {
    	 // After the landing, steering stops and gravity takes over: dy goes -4, -3, ... up to at
    	 // most 10, while x keeps drifting by -4 each tick.
    	 if(animYes == 0) {
    	   player.stepTowardTarget();
    	   player.y += player.dy;
    	   player.x += player.dx;
    	 }
        else {
          player.y += player.dy;
          player.x += player.dx;
          if(player.dy < 10) player.dy += 1;
       }
       }
       else if(player.idleCount == 3) {
           // Phase 3 applies the speed and raises dx by 1 each tick up to at most 4, with no
           // steering.
           player.y += player.dy;
           player.x += player.dx;
           if(player.dx < 4) player.dx += 1;
          }
       player.updateBlink();
       player.updateBuffs();
       player.updateFieldEffects();
  
       // Counts down the tick in which a pad direction stays highlighted by draw.
       if(MapScreen.selectTimer > 0)MapScreen.selectTimer -= 1;
    
    }
  
  /**
   * Draws the tile layer, the axes behind the player, the player, the axes in front, then the HUD
   * and the touch pad. Nothing else is drawn until the tile sheet has loaded.
   */
  public static void draw(Canvas2D g)
  {
	   int i, row, col, tileIdx, tx, ty, mx;
	   
	   // Loaded on the first draw and kept until cinitclone; update and the private draw both
	   // depend on it.
	   if (axeImage == null)
	    {
	    	axeImage = ScalableImage.loadResource("/bg/axe.png");
	    	axeImage.updateSize();
	    }
	 
	    if(MainCanvas.overlay!=null)MainCanvas.overlay.draw(g);
	    
	    // One tile of margin on each side, clamped to the map: with the camera at 0 and a 240
	    // pixel width, columns 0 to 12 are drawn (endCol = 0 + 11 + 2 = 13).
	    int startCol = (Screen.cache.curX / tileSize) - 1;
	    int startRow = (Screen.cache.curY / tileSize) - 1;

	    if (startCol < 0) {
	      startCol = 0;
	    }
	    if (startRow < 0) {
	      startRow = 0;
	    }

	    int endCol = startCol + viewTilesX + 2;
	    int endRow = startRow + viewTilesY + 2;

	    if (endCol > mapWidth) {
	      endCol = mapWidth;
	    }
	    if (endRow > mapHeight) {
	      endRow = mapHeight;
	    }

	    // The second sheet with the alternate frames for the animated tiles is requested only when
	    // low graphics is off.
	    if (((fontSheet == null) || (fontSheet.image == null)) && 
	      (!MainCanvas.lowGraphic)) {
	      fontSheet = SpriteCache.getSprite((short)levelIndex, (short)70);
	    }

	    // Until the tile sheet is ready, the frame is only a solid fill and the method returns
	    // early.
	    if ((tileSheet == null) || (tileSheet.image == null))
	    {
	    	tileSheet = SpriteCache.getSprite((short)levelIndex, (short)20);
	 	    g.setColor(-1331884);
	 	    g.fillRect(Screen.cache.curX, Screen.cache.curY, 
	 	      GameCanvas.screenWidth, GameCanvas.screenHeight);
	      return;
	    }

	    for (col = startCol; col < endCol; ++col) {
	      for (row = startRow; row < endRow; ++row) {
	        int tileIndex = row * mapWidth + col;

	        if (tileIndex >= mapData.length) {
	          continue;
	        }

	        tileIdx = mapData[tileIndex] - 1;

	        // Tiles that scroll past the left edge wrap right by the width of the drawn strip:
	        // with endCol 13 the span is 312, so tx = -30 becomes 282.
	        tx = col * tileSize + hitsplatOffset;

	        while (tx <= -tileSize) tx += endCol * tileSize;

	        // Tiles outside the animated range, the low graphics mode and ticks 7 to 13 of each 14
	        // tick cycle all use the plain sheet, which holds 10 tiles per column: tile index 22
	        // comes from x 48, y 48.
	        if ((MainCanvas.lowGraphic) || (tileIdx < minTile - 1) || (tileIdx >= maxTile - 1) || ((MainCanvas.tickCounter % 14) >= 7))
	        {
	          if (tileIdx >= 0) {
	            if (tileSheet != null) {
	              if (tileSheet.image != null)
	              {
	                g.drawRegion(tileSheet.image, (tileIdx / 10) * tileSize, (tileIdx % 10) * tileSize, tileSize, tileSize, 0, tx, row * tileSize, 0);
	              }
	            }
	          }
	        }
	        else {
	          // In the animated half of the cycle the frame is the tile's offset in the range plus
	          // 0 or 3 (maxTile - minTile), alternating every 14 ticks: value 10 is offset 1, so
	          // frame 1 or 4 (at x 0, y 96).
	          mx = 0;

	          if (((MainCanvas.tickCounter / 14) % 2) == 0) {
	            mx = maxTile - minTile;
	          }
	          if (fontSheet == null) continue; if (fontSheet.image == null) {
	            continue;
	          }

	          g.drawRegion(fontSheet.image, ((mx + (tileIdx - (minTile - 1))) / 10) * tileSize, ((mx + (tileIdx - (minTile - 1))) % 10) * tileSize, tileSize, tileSize, 0, tx, row * tileSize, 0);
	        }
	      }

	    }

	    // Axes above the player's y are drawn before the player, so the player covers them; the
	    // second loop draws the rest over the player.
	    for (row = 0; row < sprites.size(); ++row) {
	    	MovingEntity mover = (MovingEntity)sprites.get(row);
	      if (mover.posY >= GameScene.localPlayer.y) {
	        continue;
	      }
	      draw(g, mover);
	    }

	  
	    GameScene.localPlayer.renderAll(g);
	    

	    for (row = 0; row < sprites.size(); ++row) {
	    	  MovingEntity mover = (MovingEntity)sprites.get(row);
	      if (mover.posY < GameScene.localPlayer.y) {
	        continue;
	      }
	      draw(g, mover);
	    }

	    MainCanvas.resetClipToScreen(g);
	    
	   
	    if(PacketHandlers.slotEntries != null)
        {
             g.setColor(0);
             g.fillRect((GameCanvas.centerX - 40) - 1, (hudY - 20) - 1, 81, 8);
             // Remaining time in milliseconds is clamped to 0 only in phase 1; in other phases a
             // negative value goes to drawItemBar as it is.
             tileIdx = (int)(RedlineScene.timeLeft - (MainCanvas.lastTickMillis - RedlineScene.timeStart));
             if(tileIdx <= 0 && GameScene.localPlayer.idleCount == 1) tileIdx = 0;
             MapScreen.drawItemBar(g, (byte)1, tileIdx, RedlineScene.timeLeft, GameCanvas.centerX - 40, hudY - 20, 0, 7, 80, 4, false, 0, false, 0);
 
             // The first slot's centre x, so the row is centred: with 5 slots, cellSize 20 and
             // centerX 120, the slot centres are 80, 100, ..., 160.
             row = GameCanvas.centerX - (PacketHandlers.slotEntries.length / 2) * MapScreen.cellSize;
             int count = PacketHandlers.slotEntries.length;
             for(tileIdx = 0; tileIdx < count; tileIdx += 1)
            {
                 mx = tileIdx;
                 ty = MapScreen.cellSize;
                 // The frame comes from iconSprite22 at x 0 for the first slot, 2 * cellSize for
                 // the last and cellSize for the others; a single slot uses x 0.
                 if(mx == 0) ty = 0;
                 else if(mx == count - 1) ty = MapScreen.cellSize << 1;
                 
                 g.drawRegion(PanelRenderer.iconSprite22, ty, 0, MapScreen.cellSize, MapScreen.cellSize, 0, (row + tileIdx * MapScreen.cellSize) - MapScreen.cellSize / 2, (hudY - MapScreen.cellSize / 2), 0);
                 g.drawImage(PacketHandlers.slotEntries[tileIdx], row + tileIdx * MapScreen.cellSize, hudY, 3);
                 // Slots up to enemyIndex get the overlay, so each handled action press fills one
                 // more slot.
                 if(mx <= HeroUnit.enemyIndex) 
                 g.drawRegion(PanelRenderer.iconSprite11, 0, 0, MapScreen.cellSize, MapScreen.cellSize, 0, (row + tileIdx * MapScreen.cellSize) - MapScreen.cellSize / 2, (hudY - MapScreen.cellSize / 2), 0);

            }
       }
	    
	 
	    // The pad is drawn only on pointer devices; a direction is highlighted only while
	    // selectTimer is above 0 and its entry in directionOrder matches selectedTarget.
	    if (MainCanvas.hasPointerEvents)
	    {
	      g.drawImage(MapScreen.padImages[0], MapScreen.moveCenterX, MapScreen.moveCenterY, 3);

	      for (i = 0; i < 4; i++)
	      {
	          if (MapScreen.selectTimer <= 0 || GameScene.hud.directionOrder[i] != MapScreen.selectedTarget) continue;
	          MapScreen.renderSlotDirection(g, i);
	      }
	    
	    }
  }
	
      

  /**
   * Draws one axe at (posX + hitWidth, posY + hitHeight + half the image height) with a rope from
   * an anchor above the screen.
   */
  private static void draw(Canvas2D g, MovingEntity mover)
 {
  int x1 = mover.posX + mover.hitWidth;
  int y1 = mover.posY + mover.hitHeight + (axeImage.height / 2);
  
  // The rope anchor sits half a screen height above the top edge and moves sideways by hitWidth
  // along with the axe, so the rope keeps its slant.
  int cx = GameCanvas.screenWidth/4 + mover.hitWidth;
  
  int cy  = -GameCanvas.screenHeight/2;
  // three parallel lines form a thick rope to the axe
  for(int i = -1; i < 2; i += 1)
     g.drawLine(cx + i, cy + i,  x1 + i, (y1 - axeImage.height / 2) + i);
  
  g.drawImage(axeImage, x1, y1, 3);
 }
    
    /**
     * Sets every field back to its default, with sprites and axeImage set to null; init must run
     * again before reset, update or draw is called.
     */
    public static void cinitclone()
    {
        sprites = null;
        tileSize = 0;
        levelIndex = 0;
        axeImage = null;
        mapWidth = 0;
        mapHeight = 0;
        viewTilesX = 0;
        viewTilesY = 0;
        tileSheet = null;
        fontSheet = null;
        mapData = null;
        stageData = null;
        deadlineY = 0;
        pointerX = 0;
        scrollSpeed = 0;
        velX = 0;
        hudY = 0;
        maxTile = 0;
        minTile = 0;
        hitsplatOffset = 0;
        flipFlag = 0;
        moveFlag = 0;
        moveTimer = 0;
        finishFlag = 0;
        doneFlag = 0;
    }
	  
	  
}
