/*
 * Runs a scrolling scene in which the local player moves between points left and right of centre
 * while axe objects sweep along circular arcs, and a tiled background drifts left. The fields are
 * shared, static state: initLayout sets the screen-derived layout, resetState rebuilds the per-run
 * values and the tile map, update advances everything once per tick, render draws it, and clears
 * wipes it. resetState must run before update or render, because tileMap, levelTable and the
 * player setup are only created there. render loads axeImage lazily, and update reads its height
 * once an axe with duration 1 exists. Player input is forwarded through MessageSender, and each
 * accepted press is counted in Player2.pressCount, which render shows as a row of marked dots.
 */
package game13;

public final class AxeScene {
    /**
     * Holds Mover2 entries, one per axe. Each entry's width is reused as its arc angle in degrees,
     * speedX as a horizontal shift added when drawing, and duration 1 marks the axe that halts
     * once it reaches limitY.
     */
    private static ObjectList projectiles;
    private static int tileSize;
    /**
     * Selects the pair of entries read from levelTable, and is the first key passed to
     * ImageCache.get for both tile sheets.
     */
    private static int level;
    private static SizedImage axeImage;
    private static int mapWidth;
    private static int mapHeight;
    private static int viewTilesX;
    private static int viewTilesY;
    private static ImageHandle tileImage;
    private static ImageHandle altTileImage;
    /**
     * Row-major map of mapWidth by mapHeight cells. A cell value of 0 means nothing is drawn
     * there, and any other value v draws tile id v - 1.
     */
    private static int[] tileMap;
    /**
     * Stores two entries per level, read at indices level*2 and level*2+1 into minTile and
     * maxTile.
     */
    private static byte[] levelTable;
    /**
     * Y the player starts at, and the line an axe with duration 1 stops on. For a screen height of
     * 320, 320 / 6 = 53, and 53 << 2 = 212.
     */
    private static int limitY;
    private static int centerX;
    /**
     * Public pixels per tick that the background shifts left. It drops to 0 on the first axe stop,
     * which freezes the scroll.
     */
    public static int scrollSpeed;
    /**
     * Horizontal distance from centerX to either target point. A 240-pixel-wide screen gives 40.
     */
    private static int offsetStep;
    private static int bottomY;
    /**
     * Animated tile ids run from minTile - 1 up to, but not including, maxTile - 1, and those ids
     * are drawn from altTileImage.
     */
    private static int maxTile;
    private static int minTile;
    /**
     * Decreases by scrollSpeed every tick with no lower bound, and render adds it to every tile's
     * x.
     */
    private static int scrollOffset;
    /**
     * Records which target was last chosen: 1 after moving to centerX + offsetStep, 0 after
     * centerX - offsetStep. It also picks the spawned axe's shift.
     */
    private static byte side;
    /**
     * Nonzero while a spawn is waiting for timer to run out. It also blocks a new target from
     * being chosen in state 1.
     */
    private static byte pending;
    /**
     * Spawn delay countdown in ticks, refilled to 15 after each spawn.
     */
    private static int timer;
    /**
     * Becomes 1 the first time an axe with duration 1 reaches limitY, and stays 1 until
     * resetState.
     */
    private static byte phase;
    /**
     * Makes the state 2 setup in update run only once per reset.
     */
    private static byte flag;

    /**
     * Computes layout values from the current screen size, so it must run after GameScreen2 has
     * its dimensions. resetState does not recompute these.
     */
    public static void initLayout() {
        projectiles = new ObjectList((byte) 0);
        tileSize = 24;
        level = 14;
        // Places the line at four sixths of the height, for example 212 on a 320-pixel screen.
        limitY = (GameScreen2.screenHeight / 6) << 2;
        centerX = GameScreen2.screenWidth / 2;
        scrollSpeed = 6;
        offsetStep = GameScreen2.screenWidth / 6;
        // Baseline for the timer bar and the row of dots, 20 pixels above the bottom of the
        // screen.
        bottomY = GameScreen2.screenHeight - 20;
    }

    /**
     * Runs from the static initializer. It registers the value 57 with IntValueHolder before
     * building the layout.
     */
    public static void cinitclone() {
        IntValueHolder.addValue(57);
        initLayout();
    }

    /**
     * Restores a fresh run. It resets counters and timers, clears the axes, zeroes the camera,
     * places the local player, picks the tile range for the current level and rebuilds the tile
     * map.
     */
    public static void resetState() {
        scrollSpeed = 6;
        scrollOffset = 0;
        side = 0;
        pending = 0;
        // A timer of 15 means the first spawn after a target change comes 16 ticks later: 15 ticks
        // of counting down plus the tick that spawns.
        timer = 15;
        phase = 0;
        flag = 0;
        RedlineScene.timeLeft = 0;
        RedlineScene.startTime = 0L;
        // Drops any axes left over from a previous run, so the new run starts with none on screen.
        projectiles.clear();
        GameScreen3.loginScreen.lastChoice = null;
        // render computes visible columns and rows from this camera. With the camera at 0, drawing
        // starts at column 0 and row 0.
        Screen.cache.cameraY = Screen.cache.cameraX = 0;
        // Starts the player at the same point state 1 steers around: centerX horizontally and
        // limitY vertically.
        GameWorld.localPlayer.posX = centerX;
        GameWorld.localPlayer.posY = limitY;
        GameWorld.localPlayer.facing = 2;
        GameWorld.localPlayer.moveDirection = 2;
        // Builds a fresh mount Player from the local player's id, position and facing, then copies
        // the local player's frames to it so both draw with the same animation data.
        GameWorld.localPlayer.mount = new Player(
                GameWorld.localPlayer.serverId, GameWorld.localPlayer.posX,
                GameWorld.localPlayer.posY, (byte)GameWorld.localPlayer.facing);
        GameWorld.localPlayer.mount.setFrames(GameWorld.localPlayer.frames,
                GameWorld.localPlayer.frameFlag);
        GameWorld.localPlayer.placeAt(2, 2);
        GameWorld.localPlayer.enabled = true;
        ImageCache.get((short) level, (short) 20);
        // Switches PlayScreen.selection to 1 and runs ImageLoader.load only when it differs, so
        // repeated resets skip the reload.
        if (PlayScreen.selection != 1) {
            PlayScreen.selection = 1;
            ImageLoader.load();
        }
        // Counts the tiles that fit on screen plus one. A 240-pixel-wide screen gives 240 / 24 + 1
        // = 11.
        viewTilesX = GameScreen2.screenWidth / tileSize + 1;
        viewTilesY = GameScreen2.screenHeight / tileSize + 1;
        // The map is 45 by 18 cells, which matches the 810 entries of the array built below.
        mapWidth = 45;
        mapHeight = 18;
        // Drops both sheet handles so render fetches them again from ImageCache.
        tileImage = altTileImage = null;
        levelTable = new byte[]{8, 11, 8, 8, 5, 5, 20, 20, 13, 13, 8, 8, 4, 4,
                4, 7, 4, 4, 7, 7, 25, 42, 9, 12, 5, 5, 8, 8, 9, 12};
        // With level 14, the pair read is at indices 28 and 29, which gives minTile 9 and maxTile
        // 12. The animated ids are therefore 8 to 10, which are map values 9 to 11.
        minTile = levelTable[level << 1];
        maxTile = levelTable[(level << 1) + 1];
        {
            // Rows 0 to 5 stay 0 and draw nothing. Row 6 repeats values 25, 23, 24, rows 7 to 15
            // use 9, 10, 11, row 16 uses 22, 20, 21, and row 17 is all 19.
            int[] temp = new int[810];
            // Index 270 is the first cell of row 6, since 6 * 45 = 270.
            temp[270] = 25;
            temp[271] = 23;
            temp[272] = 24;
            temp[273] = 25;
            temp[274] = 23;
            temp[275] = 24;
            temp[276] = 25;
            temp[277] = 23;
            temp[278] = 24;
            temp[279] = 25;
            temp[280] = 23;
            temp[281] = 24;
            temp[282] = 25;
            temp[283] = 23;
            temp[284] = 24;
            temp[285] = 25;
            temp[286] = 23;
            temp[287] = 24;
            temp[288] = 25;
            temp[289] = 23;
            temp[290] = 24;
            temp[291] = 25;
            temp[292] = 23;
            temp[293] = 24;
            temp[294] = 25;
            temp[295] = 23;
            temp[296] = 24;
            temp[297] = 25;
            temp[298] = 23;
            temp[299] = 24;
            temp[300] = 25;
            temp[301] = 23;
            temp[302] = 24;
            temp[303] = 25;
            temp[304] = 23;
            temp[305] = 24;
            temp[306] = 25;
            temp[307] = 23;
            temp[308] = 24;
            temp[309] = 25;
            temp[310] = 23;
            temp[311] = 24;
            temp[312] = 25;
            temp[313] = 24;
            temp[314] = 25;
            // Index 315 = 7 * 45 starts row 7, the first of the rows built from animated values 9
            // to 11.
            temp[315] = 11;
            temp[316] = 9;
            temp[317] = 10;
            temp[318] = 11;
            temp[319] = 9;
            temp[320] = 10;
            temp[321] = 11;
            temp[322] = 9;
            temp[323] = 10;
            temp[324] = 11;
            temp[325] = 9;
            temp[326] = 10;
            temp[327] = 11;
            temp[328] = 9;
            temp[329] = 10;
            temp[330] = 11;
            temp[331] = 9;
            temp[332] = 10;
            temp[333] = 11;
            temp[334] = 9;
            temp[335] = 10;
            temp[336] = 11;
            temp[337] = 9;
            temp[338] = 10;
            temp[339] = 11;
            temp[340] = 9;
            temp[341] = 10;
            temp[342] = 11;
            temp[343] = 9;
            temp[344] = 10;
            temp[345] = 11;
            temp[346] = 9;
            temp[347] = 10;
            temp[348] = 11;
            temp[349] = 9;
            temp[350] = 10;
            temp[351] = 11;
            temp[352] = 9;
            temp[353] = 10;
            temp[354] = 11;
            temp[355] = 9;
            temp[356] = 10;
            temp[357] = 11;
            temp[358] = 10;
            temp[359] = 11;
            temp[360] = 9;
            temp[361] = 10;
            temp[362] = 11;
            temp[363] = 9;
            temp[364] = 10;
            temp[365] = 11;
            temp[366] = 9;
            temp[367] = 10;
            temp[368] = 11;
            temp[369] = 9;
            temp[370] = 10;
            temp[371] = 11;
            temp[372] = 9;
            temp[373] = 10;
            temp[374] = 11;
            temp[375] = 9;
            temp[376] = 10;
            temp[377] = 11;
            temp[378] = 9;
            temp[379] = 10;
            temp[380] = 11;
            temp[381] = 9;
            temp[382] = 10;
            temp[383] = 11;
            temp[384] = 9;
            temp[385] = 10;
            temp[386] = 11;
            temp[387] = 9;
            temp[388] = 10;
            temp[389] = 11;
            temp[390] = 9;
            temp[391] = 10;
            temp[392] = 11;
            temp[393] = 9;
            temp[394] = 10;
            temp[395] = 11;
            temp[396] = 9;
            temp[397] = 10;
            temp[398] = 11;
            temp[399] = 9;
            temp[400] = 10;
            temp[401] = 11;
            temp[402] = 9;
            temp[403] = 11;
            temp[404] = 9;
            temp[405] = 10;
            temp[406] = 11;
            temp[407] = 9;
            temp[408] = 10;
            temp[409] = 11;
            temp[410] = 9;
            temp[411] = 10;
            temp[412] = 11;
            temp[413] = 9;
            temp[414] = 10;
            temp[415] = 11;
            temp[416] = 9;
            temp[417] = 10;
            temp[418] = 11;
            temp[419] = 9;
            temp[420] = 10;
            temp[421] = 11;
            temp[422] = 9;
            temp[423] = 10;
            temp[424] = 11;
            temp[425] = 9;
            temp[426] = 10;
            temp[427] = 11;
            temp[428] = 9;
            temp[429] = 10;
            temp[430] = 11;
            temp[431] = 9;
            temp[432] = 10;
            temp[433] = 11;
            temp[434] = 9;
            temp[435] = 10;
            temp[436] = 11;
            temp[437] = 9;
            temp[438] = 10;
            temp[439] = 11;
            temp[440] = 9;
            temp[441] = 10;
            temp[442] = 11;
            temp[443] = 9;
            temp[444] = 10;
            temp[445] = 11;
            temp[446] = 9;
            temp[447] = 10;
            temp[448] = 9;
            temp[449] = 10;
            temp[450] = 11;
            temp[451] = 9;
            temp[452] = 10;
            temp[453] = 11;
            temp[454] = 9;
            temp[455] = 10;
            temp[456] = 11;
            temp[457] = 9;
            temp[458] = 10;
            temp[459] = 11;
            temp[460] = 9;
            temp[461] = 10;
            temp[462] = 11;
            temp[463] = 9;
            temp[464] = 10;
            temp[465] = 11;
            temp[466] = 9;
            temp[467] = 10;
            temp[468] = 11;
            temp[469] = 9;
            temp[470] = 10;
            temp[471] = 11;
            temp[472] = 9;
            temp[473] = 10;
            temp[474] = 11;
            temp[475] = 9;
            temp[476] = 10;
            temp[477] = 11;
            temp[478] = 9;
            temp[479] = 10;
            temp[480] = 11;
            temp[481] = 9;
            temp[482] = 10;
            temp[483] = 11;
            temp[484] = 9;
            temp[485] = 10;
            temp[486] = 11;
            temp[487] = 9;
            temp[488] = 10;
            temp[489] = 11;
            temp[490] = 9;
            temp[491] = 10;
            temp[492] = 11;
            temp[493] = 10;
            temp[494] = 11;
            temp[495] = 9;
            temp[496] = 10;
            temp[497] = 11;
            temp[498] = 9;
            temp[499] = 10;
            temp[500] = 11;
            temp[501] = 9;
            temp[502] = 10;
            temp[503] = 11;
            temp[504] = 9;
            temp[505] = 10;
            temp[506] = 11;
            temp[507] = 9;
            temp[508] = 10;
            temp[509] = 11;
            temp[510] = 9;
            temp[511] = 10;
            temp[512] = 11;
            temp[513] = 9;
            temp[514] = 10;
            temp[515] = 11;
            temp[516] = 9;
            temp[517] = 10;
            temp[518] = 11;
            temp[519] = 9;
            temp[520] = 10;
            temp[521] = 11;
            temp[522] = 9;
            temp[523] = 10;
            temp[524] = 11;
            temp[525] = 9;
            temp[526] = 10;
            temp[527] = 11;
            temp[528] = 9;
            temp[529] = 10;
            temp[530] = 11;
            temp[531] = 9;
            temp[532] = 10;
            temp[533] = 11;
            temp[534] = 9;
            temp[535] = 10;
            temp[536] = 11;
            temp[537] = 9;
            temp[538] = 11;
            temp[539] = 9;
            temp[540] = 10;
            temp[541] = 11;
            temp[542] = 9;
            temp[543] = 10;
            temp[544] = 11;
            temp[545] = 9;
            temp[546] = 10;
            temp[547] = 11;
            temp[548] = 9;
            temp[549] = 10;
            temp[550] = 11;
            temp[551] = 9;
            temp[552] = 10;
            temp[553] = 11;
            temp[554] = 9;
            temp[555] = 10;
            temp[556] = 11;
            temp[557] = 9;
            temp[558] = 10;
            temp[559] = 11;
            temp[560] = 9;
            temp[561] = 10;
            temp[562] = 11;
            temp[563] = 9;
            temp[564] = 10;
            temp[565] = 11;
            temp[566] = 9;
            temp[567] = 10;
            temp[568] = 11;
            temp[569] = 9;
            temp[570] = 10;
            temp[571] = 11;
            temp[572] = 9;
            temp[573] = 10;
            temp[574] = 11;
            temp[575] = 9;
            temp[576] = 10;
            temp[577] = 11;
            temp[578] = 9;
            temp[579] = 10;
            temp[580] = 11;
            temp[581] = 9;
            temp[582] = 10;
            temp[583] = 9;
            temp[584] = 10;
            temp[585] = 11;
            temp[586] = 9;
            temp[587] = 10;
            temp[588] = 11;
            temp[589] = 9;
            temp[590] = 10;
            temp[591] = 11;
            temp[592] = 9;
            temp[593] = 10;
            temp[594] = 11;
            temp[595] = 9;
            temp[596] = 10;
            temp[597] = 11;
            temp[598] = 9;
            temp[599] = 10;
            temp[600] = 11;
            temp[601] = 9;
            temp[602] = 10;
            temp[603] = 11;
            temp[604] = 9;
            temp[605] = 10;
            temp[606] = 11;
            temp[607] = 9;
            temp[608] = 10;
            temp[609] = 11;
            temp[610] = 9;
            temp[611] = 10;
            temp[612] = 11;
            temp[613] = 9;
            temp[614] = 10;
            temp[615] = 11;
            temp[616] = 9;
            temp[617] = 10;
            temp[618] = 11;
            temp[619] = 9;
            temp[620] = 10;
            temp[621] = 11;
            temp[622] = 9;
            temp[623] = 10;
            temp[624] = 11;
            temp[625] = 9;
            temp[626] = 10;
            temp[627] = 11;
            temp[628] = 10;
            temp[629] = 11;
            temp[630] = 9;
            temp[631] = 10;
            temp[632] = 11;
            temp[633] = 9;
            temp[634] = 10;
            temp[635] = 11;
            temp[636] = 9;
            temp[637] = 10;
            temp[638] = 11;
            temp[639] = 9;
            temp[640] = 10;
            temp[641] = 11;
            temp[642] = 9;
            temp[643] = 10;
            temp[644] = 11;
            temp[645] = 9;
            temp[646] = 10;
            temp[647] = 11;
            temp[648] = 9;
            temp[649] = 10;
            temp[650] = 11;
            temp[651] = 9;
            temp[652] = 10;
            temp[653] = 11;
            temp[654] = 9;
            temp[655] = 10;
            temp[656] = 11;
            temp[657] = 9;
            temp[658] = 10;
            temp[659] = 11;
            temp[660] = 9;
            temp[661] = 10;
            temp[662] = 11;
            temp[663] = 9;
            temp[664] = 10;
            temp[665] = 11;
            temp[666] = 9;
            temp[667] = 10;
            temp[668] = 11;
            temp[669] = 9;
            temp[670] = 10;
            temp[671] = 11;
            temp[672] = 9;
            temp[673] = 11;
            temp[674] = 9;
            temp[675] = 10;
            temp[676] = 11;
            temp[677] = 9;
            temp[678] = 10;
            temp[679] = 11;
            temp[680] = 9;
            temp[681] = 10;
            temp[682] = 11;
            temp[683] = 9;
            temp[684] = 10;
            temp[685] = 11;
            temp[686] = 9;
            temp[687] = 10;
            temp[688] = 11;
            temp[689] = 9;
            temp[690] = 10;
            temp[691] = 11;
            temp[692] = 9;
            temp[693] = 10;
            temp[694] = 11;
            temp[695] = 9;
            temp[696] = 10;
            temp[697] = 11;
            temp[698] = 9;
            temp[699] = 10;
            temp[700] = 11;
            temp[701] = 9;
            temp[702] = 10;
            temp[703] = 11;
            temp[704] = 9;
            temp[705] = 10;
            temp[706] = 11;
            temp[707] = 9;
            temp[708] = 10;
            temp[709] = 11;
            temp[710] = 9;
            temp[711] = 10;
            temp[712] = 11;
            temp[713] = 9;
            temp[714] = 10;
            temp[715] = 11;
            temp[716] = 9;
            temp[717] = 10;
            temp[718] = 9;
            temp[719] = 10;
            // Index 720 = 16 * 45 starts row 16.
            temp[720] = 22;
            temp[721] = 20;
            temp[722] = 21;
            temp[723] = 22;
            temp[724] = 20;
            temp[725] = 21;
            temp[726] = 22;
            temp[727] = 20;
            temp[728] = 21;
            temp[729] = 22;
            temp[730] = 20;
            temp[731] = 21;
            temp[732] = 22;
            temp[733] = 20;
            temp[734] = 21;
            temp[735] = 22;
            temp[736] = 20;
            temp[737] = 21;
            temp[738] = 22;
            temp[739] = 20;
            temp[740] = 21;
            temp[741] = 22;
            temp[742] = 20;
            temp[743] = 21;
            temp[744] = 22;
            temp[745] = 20;
            temp[746] = 21;
            temp[747] = 22;
            temp[748] = 20;
            temp[749] = 21;
            temp[750] = 22;
            temp[751] = 20;
            temp[752] = 21;
            temp[753] = 22;
            temp[754] = 20;
            temp[755] = 21;
            temp[756] = 22;
            temp[757] = 20;
            temp[758] = 21;
            temp[759] = 22;
            temp[760] = 20;
            temp[761] = 21;
            temp[762] = 22;
            temp[763] = 21;
            temp[764] = 22;
            // Index 765 = 17 * 45 starts row 17, and the last cell 809 closes the 810-entry array.
            temp[765] = 19;
            temp[766] = 19;
            temp[767] = 19;
            temp[768] = 19;
            temp[769] = 19;
            temp[770] = 19;
            temp[771] = 19;
            temp[772] = 19;
            temp[773] = 19;
            temp[774] = 19;
            temp[775] = 19;
            temp[776] = 19;
            temp[777] = 19;
            temp[778] = 19;
            temp[779] = 19;
            temp[780] = 19;
            temp[781] = 19;
            temp[782] = 19;
            temp[783] = 19;
            temp[784] = 19;
            temp[785] = 19;
            temp[786] = 19;
            temp[787] = 19;
            temp[788] = 19;
            temp[789] = 19;
            temp[790] = 19;
            temp[791] = 19;
            temp[792] = 19;
            temp[793] = 19;
            temp[794] = 19;
            temp[795] = 19;
            temp[796] = 19;
            temp[797] = 19;
            temp[798] = 19;
            temp[799] = 19;
            temp[800] = 19;
            temp[801] = 19;
            temp[802] = 19;
            temp[803] = 19;
            temp[804] = 19;
            temp[805] = 19;
            temp[806] = 19;
            temp[807] = 19;
            temp[808] = 19;
            temp[809] = 19;
            tileMap = temp;
        }
    }

    /**
     * Writes the local player's state directly, which switches the branch update takes on the next
     * tick.
     */
    public static void setState(byte b) {
        GameWorld.localPlayer.state = b;
    }

    /**
     * Runs one tick in this order: scroll, the player state machine, the spawn delay, the axe
     * arcs, the key input, the guard pet, then player movement. Movement reads phase after the axe
     * loop, so a stop in this tick already changes how state 2 moves.
     */
    public static void update() {
        if (GameScreen3.slotA != null)
            GameScreen3.slotA.activateSlot();
        // For example, with scrollSpeed 6 the offset goes 0, -6, -12 and so on, until the first
        // axe stop sets the speed to 0.
        scrollOffset -= scrollSpeed;
        // State 0 only advances to state 1, so movement starts in the tick after a reset.
        if (GameWorld.localPlayer.state == 0)
            GameWorld.localPlayer.state = 1;
        else if (GameWorld.localPlayer.state == 1) {
            // A new target is chosen only when the player is within 4 pixels of its current target
            // on both axes, no spawn is pending, and a 1-in-25 random roll passes.
            if (MathUtil.abs(GameWorld.localPlayer.posX - GameWorld.localPlayer.targetX) < 4
                    && MathUtil.abs(GameWorld.localPlayer.posY - GameWorld.localPlayer.targetY) < 4
                    && MathUtil.randomBelow(25) == 0 && pending == 0) {
                // Alternates between the two sides. After side 1 the player heads to centerX +
                // offsetStep, and after side 0 to centerX - offsetStep. Each switch arms a spawn.
                if (side == 0) {
                    side = 1;
                    GameWorld.localPlayer.targetX = centerX + offsetStep;
                    pending = 1;
                } else {
                    side = 0;
                    GameWorld.localPlayer.targetX = centerX - offsetStep;
                    pending = 1;
                }
            }
        } else if (GameWorld.localPlayer.state == 2) {
            // Entering state 2 recentres the player and arms a spawn with a full 15-tick delay.
            // flag stops this from re-arming on later ticks.
            if (flag == 0) {
                GameWorld.localPlayer.targetX = centerX;
                pending = 1;
                timer = 15;
                flag = 1;
            }
        } else {
            GameWorld.localPlayer.getClass();
        }
        // While pending is set, timer counts down, and the spawn happens on the tick it is found
        // at 0.
        if (pending != 0) {
            if (timer > 0)
                timer--;
            else {
                pending = 0;
                timer = 15;
                Mover2 spawned;
                (spawned = new Mover2()).width = 0;
                // speedX shifts the arc horizontally. On a 240-pixel screen with offsetStep 40,
                // state 2 gives -120, side 0 gives -120 + 80 = -40, and side 1 gives -200. Drawn
                // centres end up at x 0, 80 and -80.
                if (GameWorld.localPlayer.state == 2) {
                    spawned.speedX = -GameScreen2.screenWidth / 2;
                    spawned.duration = 1;
                } else if (side == 0)
                    spawned.speedX = -GameScreen2.screenWidth / 2 + (offsetStep << 1);
                else
                    spawned.speedX = -GameScreen2.screenWidth / 2 - (offsetStep << 1);
                projectiles.add((Object) spawned);
            }
        }
        {
            // Each axe advances 6 degrees per tick, unless it is the duration 1 axe and its bottom
            // edge has reached limitY. In that case its angle stops growing and it holds its
            // place.
            for (int i = 0; i < projectiles.size(); i++) {
                Mover2 axe = (Mover2) projectiles.get(i);
                if (axe.duration == 1
                        && axe.y + axe.speedY + axeImage.height >= limitY) {
                    // Only the first stop of a run counts. It freezes the scroll and gives the
                    // player a velocity of -4 on both axes, which state 2 then turns into a
                    // falling arc.
                    if (phase == 0) {
                        phase = 1;
                        scrollSpeed = 0;
                        GameWorld.localPlayer.velX = -4;
                        GameWorld.localPlayer.velY = -4;
                    }
                } else
                    axe.width += 6;
                // position on an arc around the screen centre, angle in degrees
                Mover2 pos = new Mover2(GameScreen2.screenWidth / 2 + MathUtil
                        .cos(axe.width - 90)
                        * (GameScreen2.screenWidth / 2) / 1000, GameScreen2.screenHeight / 2 + MathUtil
                        .sin(axe.width - 90)
                        * (GameScreen2.screenWidth / 2) / 1000);
                // The radius is half the screen width, and the sine and cosine results are divided
                // by 1000. On a 240 by 320 screen, angle 0 gives (120, 40), angle 90 gives (240,
                // 160), and angle 180 gives (120, 280).
                axe.x = pos.x;
                axe.y = pos.y;
                // The angle goes 0, 6, ... 222, 228, so an advancing axe is removed on its 38th
                // tick. The i-- keeps the next element from being skipped after the list shifts
                // down.
                if (axe.width >= 225) {
                    projectiles.remove((Object) axe);
                    i--;
                }
            }
        }
        // Only in state 1, the first held direction key is taken in the order 1, 2, 3, 0, so at
        // most one press is sent per tick. Clearing that key keeps a held key from repeating.
        if (GameWorld.localPlayer.state == 1) {
            if (GameScreen3.isMoveKeyHeld(1)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 1);
                GameScreen3.clearMoveKeys(1);
                Player2.pressCount++;
            } else if (GameScreen3.isMoveKeyHeld(2)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 2);
                GameScreen3.clearMoveKeys(2);
                Player2.pressCount++;
            } else if (GameScreen3.isMoveKeyHeld(3)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 3);
                GameScreen3.clearMoveKeys(3);
                Player2.pressCount++;
            } else if (GameScreen3.isMoveKeyHeld(0)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 0);
                GameScreen3.clearMoveKeys(0);
                Player2.pressCount++;
            }
        }
        // hitPhase captures phase after this tick's axe loop, so the movement below reacts to a
        // stop in the same tick.
        Player2 current = GameWorld.localPlayer;
        byte hitPhase = phase;
        Player2 player = current;
        // The guard pet is scanned for only while it is missing or not yet hidden. Players are
        // checked from last to first against the key of the first goldBag entry.
        if (Player2.guardPet == null || !Player2.guardPet.hidden) {
            for (int i = GameWorld.players.size() - 1; i >= 0; i--) {
                boolean ready = false;
                Actor3 actor = (Actor3) GameWorld.players.get(i);
                if (Player2.goldBag.size() > 0
                        && ((ChatEntry) Player2.goldBag.get(0)).key == actor.serverId) {
                    ready = true;
                    // ready stays true only when the pet is created in this pass and the actor has
                    // both frames and a sprite. A pet that already existed sets hidden back to
                    // false.
                    if (Player2.guardPet == null)
                        Player2.guardPet = new Player(actor.serverId,
                                actor.posX, actor.posY,
                                (byte)actor.facing);
                    else
                        ready = false;
                    if (actor.frames != null)
                        Player2.guardPet.setFrames(actor.frames,
                                actor.frameFlag);
                    else
                        ready = false;
                    if (actor.sprite != null)
                        Player2.guardPet.mapIndex = actor.sprite.mapIndex;
                    else
                        ready = false;
                    // Once hidden is true, the outer condition skips this scan on later ticks.
                    Player2.guardPet.hidden = ready;
                }
            }
        }
        // The pet is placed at the player with offset 0 each tick, and snapped to its target while
        // the player moves vertically.
        if (Player2.guardPet != null) {
            if (Player2.guardPet != null)
                Player2.guardPet.placeAt(player.posX,
                        player.posY, 0, (byte) player.facing);
            if (player.velY != 0)
                Player2.guardPet.snapToTarget();
            // Outside state 2, extra placements follow frame and random timing: every 8th frame, a
            // 1-in-4 chance with the facing flipped between 0 and 2, and every 6th frame.
            if (player.state != 2) {
                if (GameScreen3.frameCounter % 8 == 0)
                    Player2.guardPet.placeAt(player.posX,
                            player.posY, -1,
                            (byte) player.facing, -3);
                if (MathUtil.randomBelow(4) == 0)
                    Player2.guardPet.placeAt(player.posX,
                            player.posY, 0,
                            (byte) (player.facing == 0 ? 2 : 0), -3);
                if (GameScreen3.frameCounter % 6 == 0)
                    Player2.guardPet.placeAt(player.posX,
                            player.posY, 2,
                            (byte) player.facing, -3);
            }
            Player2.guardPet.applyTargetOffset();
        }
        // States 0 and 1 steer toward the target and then apply velocity.
        if (player.state == 0) {
            player.steer();
            player.posY += player.velY;
            player.posX += player.velX;
        } else if (player.state == 1) {
            player.steer();
            player.posY += player.velY;
            player.posX += player.velX;
        } else if (player.state == 2) {
            // Before any stop, state 2 steers like state 1. After it, steering ends and the player
            // moves only by velocity.
            if (hitPhase == 0) {
                player.steer();
                player.posY += player.velY;
                player.posX += player.velX;
            } else {
                player.posY += player.velY;
                player.posX += player.velX;
                // This acts as gravity capped at 10. Starting from the -4 set on the stop, velY
                // climbs -4, -3, ... up to 10 and then stays there.
                if (player.velY < 10)
                    player.velY++;
            }
        } else if (player.state == 3) {
            player.posY += player.velY;
            player.posX += player.velX;
            // State 3 drifts the player with velX ramping up to 4 per tick.
            if (player.velX < 4)
                player.velX++;
        }
        player.updateBlink();
        player.updateEffects();
        player.updateWorldEffects();
        // Counts down how long render keeps showing the selected move arrow.
        if (BattleScreen.selectTimer > 0)
            BattleScreen.selectTimer--;
    }

    /**
     * Draws the background tiles, then the axes split around the player by depth, then the timer
     * bar, the dot row and the on-screen arrows. Nothing but the panel and a flat fill is drawn
     * until the main tile sheet is loaded.
     */
    public static void render(GfxContext g) {
        // Loads and measures the axe image on first use. Its height is also read by update and
        // renderProjectile.
        if (axeImage == null) {
            axeImage = SizedImage.loadScaled("/bg/axe.png");
            axeImage.measure();
        }
        if (GameScreen3.slotA != null)
            GameScreen3.slotA.drawPanel(g);
        // The visible window is widened by one tile before and two after, then clamped to the map.
        // With the camera at 0 on a 240-pixel screen, columns 0 to 12 are drawn, since 0 + 11 + 2
        // = 13.
        int col = Screen.cache.cameraX / tileSize - 1;
        int startY = Screen.cache.cameraY / tileSize - 1;
        if (col < 0)
            col = 0;
        if (startY < 0)
            startY = 0;
        int endCol = col + viewTilesX + 2;
        int endY = startY + viewTilesY + 2;
        if (endCol > mapWidth)
            endCol = mapWidth;
        if (endY > mapHeight)
            endY = mapHeight;
        // The animation sheet is requested only when low graphics is off. If it is still missing,
        // animated cells are skipped for the frame.
        if ((altTileImage == null || altTileImage.image == null)
                && !GameScreen3.lowGraphics)
            altTileImage = ImageCache.get((short) level, (short) 70);
        // While the main sheet is unavailable, it is requested again each frame and the view is
        // filled with a flat colour instead.
        if (tileImage == null || tileImage.image == null) {
            tileImage = ImageCache.get((short) level, (short) 20);
            g.setColor(-1331884);
            g.fillRect(Screen.cache.cameraX, Screen.cache.cameraY,
                    GameScreen2.screenWidth, GameScreen2.screenHeight);
        } else {
            for (/* col */; col < endCol; col++) {
                for (int row = startY; row < endY; row++) {
                    // Cells are indexed the same row-major way as tileMap was built. The length
                    // check guards against positions past the 810 entries.
                    int index = row * mapWidth + col;
                    if (index < tileMap.length) {
                        // A map value of 0 gives -1 and draws nothing. For example, value 25 gives
                        // tile 24, taken from sheet position 24 / 10 * 24 = 48 and 24 % 10 * 24 =
                        // 96, so the sheet runs ten tiles down each column.
                        int tileId = tileMap[index] - 1;
                        // A tile that has scrolled fully past the left edge moves right by the
                        // width of the drawn strip. With endCol 13 the strip is 312 pixels, so a
                        // tile at -30 is drawn at 282.
                        int drawX = col * tileSize + scrollOffset;
                        while (drawX <= -tileSize)
                            drawX += endCol * tileSize;
                        // Animated ids take the alternate sheet only during the first 7 of every
                        // 14 frames. In the other 7 frames they fall back to the main sheet.
                        if (!GameScreen3.lowGraphics && tileId >= minTile - 1
                                && tileId < maxTile - 1
                                && GameScreen3.frameCounter % 14 < 7) {
                            int frameOffset = 0;
                            // Every other 14-frame cycle shifts by maxTile - minTile. With 9 and
                            // 12, tile 9 reads alternate position 4 instead of 1, which is sheet
                            // point (0, 96).
                            if (GameScreen3.frameCounter / 14 % 2 == 0)
                                frameOffset = maxTile - minTile;
                            // When the alternate sheet is unavailable, an animated cell draws
                            // nothing during those 7 frames, because the main-sheet branch below
                            // is not taken.
                            if (altTileImage != null
                                    && altTileImage.image != null)
                                g.drawRegion(
                                        altTileImage.image,
                                        (frameOffset + tileId - (minTile - 1))
                                                / 10 * tileSize,
                                        (frameOffset + tileId - (minTile - 1))
                                                % 10 * tileSize,
                                        tileSize,
                                        tileSize,
                                        0,
                                        drawX, row * tileSize, 0);
                        } else if (tileId >= 0 && tileImage != null
                                && tileImage.image != null)
                            g
                            .drawRegion(tileImage.image, tileId / 10 * tileSize,
                                    tileId % 10 * tileSize,
                                    tileSize, tileSize,
                                    0, drawX,
                                    row * tileSize, 0);
                    }
                }
            }
            // Axes above the player's y are drawn before the player and the rest after it, so a
            // lower axe overlaps the player.
            for (int i = 0; i < projectiles.size(); i++) {
                Mover2 axe;
                if ((axe = (Mover2) projectiles.get(i)).y < GameWorld.localPlayer.posY)
                    renderProjectile(g, axe);
            }
            GameWorld.localPlayer.paint(g);
            for (int i = 0; i < projectiles.size(); i++) {
                Mover2 axe;
                if ((axe = (Mover2) projectiles.get(i)).y >= GameWorld.localPlayer.posY)
                    renderProjectile(g, axe);
            }
            // The HUD below is drawn after GameScreen3.setupViewport adjusts the context, unlike
            // the tiles, axes and player above.
            GameScreen3.setupViewport(g);
            // The timer bar and the dot row appear only while PacketHandler.menuItems is set.
            if (PacketHandler.menuItems != null) {
                g.setColor(0);
                g.drawRect(GameScreen2.centerY - 40 - 1, bottomY - 20 - 1, 81,
                        8);
                int remaining;
                // The remaining time is timeLeft minus the time elapsed since startTime. It is
                // clamped to 0 only in state 1, and in other states a negative value is passed on.
                if ((remaining = (int) (RedlineScene.timeLeft - (GameScreen3.lastClockMillis - RedlineScene.startTime))) <= 0
                        && GameWorld.localPlayer.state == 1)
                    remaining = 0;
                BattleScreen.drawCardPanel(g, (byte) 1, remaining,
                        RedlineScene.timeLeft, GameScreen2.centerY - 40, bottomY
                        - 20, 0, 7, 80, 4, false, 0, false, 0);
                GfxContext gg = g;
                // The row starts (count / 2) dots to the left of GameScreen2.centerY. For 5 items
                // with dotSize 16, it starts 32 pixels left.
                int startX = GameScreen2.centerY
                        - (PacketHandler.menuItems.length / 2)
                        * BattleScreen.dotSize;
                int count = PacketHandler.menuItems.length;
                for (int k = 0; k < count; k++) {
                    int slot = k;
                    // The first slot uses the region at 0, the last the region at 2 * dotSize, and
                    // all others the region at dotSize. A single item gets region 0, because the
                    // first test wins.
                    int frame = BattleScreen.dotSize;
                    if (slot == 0)
                        frame = 0;
                    else if (slot == count - 1)
                        frame = BattleScreen.dotSize << 1;
                    gg.drawRegion(PanelPainter.cachedSprite22, frame, 0,
                            BattleScreen.dotSize, BattleScreen.dotSize, 0,
                            startX + k * BattleScreen.dotSize
                            - BattleScreen.dotSize / 2,
                            bottomY - BattleScreen.dotSize / 2, 0);
                    gg
                    .drawImage(
                            PacketHandler.menuItems[k],
                            startX + k * BattleScreen.dotSize, bottomY, 3);
                    // pressCount 0 already marks slot 0. Each accepted press in update marks one
                    // more slot, so pressCount 2 marks slots 0 to 2.
                    if (slot <= Player2.pressCount)
                        gg.drawRegion(PanelPainter.cachedSprite11, 0, 0,
                                BattleScreen.dotSize, BattleScreen.dotSize,
                                0,
                                startX
                                + k * BattleScreen.dotSize
                                - BattleScreen.dotSize / 2,
                                bottomY - BattleScreen.dotSize / 2, 0);
                }
            }
            // The arrow for a direction is drawn only while selectTimer is positive and that
            // direction's order entry equals the selected target.
            if (GameScreen3.hasPointerEvents) {
                g.drawImage(BattleScreen.moveSprites[0], BattleScreen.moveX,
                        BattleScreen.moveY, 3);
                for (int dir = 0; dir < 4; dir++) {
                    if (BattleScreen.selectTimer > 0
                            && GameWorld.hud.directionOrder[dir] == BattleScreen.selectedTarget)
                        BattleScreen.drawMoveArrow(g, dir);
                }
            }
        }
    }

    /**
     * Draws one axe, shifted by speedX, together with a line from a fixed point above the screen
     * to the axe's top.
     */
    private static void renderProjectile(GfxContext g, Mover2 p) {
        int x = p.x + p.speedX;
        int y = p.y + p.speedY + axeImage.height / 2;
        // Three lines offset by -1, 0 and +1 on both axes make the line three pixels thick. The
        // anchor stays at a quarter of the width plus speedX, half a screen height above the top.
        for (int d = -1; d < 2; d++)
            g.drawLine(GameScreen2.screenWidth / 4 + p.speedX + d,
                    -GameScreen2.screenHeight / 2 + d, x + d, y
                    - axeImage.height / 2 + d);
        // y was moved down by half the image height, so the line ends at the arc point p.y +
        // speedY while the image hangs below it.
        g.drawImage(axeImage, x, y, 33);
    }

    /**
     * Wipes all scene state. projectiles and tileMap are null afterwards, so update and render
     * need initLayout and resetState to run again before use.
     */
    public static void clears() {
        projectiles = null;
        tileSize = level = 0;
        axeImage = null;
        mapHeight = mapWidth = viewTilesY = viewTilesX = 0;
        altTileImage = tileImage = null;
        tileMap = null;
        levelTable = null;
        scrollSpeed = centerX = limitY = 0;
        scrollSpeed = bottomY = offsetStep = maxTile = minTile = scrollOffset = 0;
        flag = phase = 0;
        timer = pending = side = 0;
    }

    static {
        // On class load, registers class number 11 and then builds the initial layout, so
        // projectiles exists before any other method runs.
        Static.regClass(11);
        cinitclone();
    }
}
