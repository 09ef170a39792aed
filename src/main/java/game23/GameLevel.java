/*
 * Runs one scrolling side-view level as static state: reset builds the tile map and puts the
 * shared player Screen2.medHpField at its start, update advances one frame, and render draws it.
 * Each update scrolls the tile rows left and moves the player through a small state machine keyed
 * on its state field. It also spawns an axe sprite after each 15-update countdown and swings every
 * axe along an arc until it is removed. In state 1, one pressed move key per update is sent as a
 * two-byte message and counted in Player2.usedCount, which the HUD shows as checked slots. An axe
 * spawned in state 2 ends the run when it reaches dropLimit: scrolling stops and the player is
 * given a velocity that update then accelerates. The static initializer runs initFields, reset
 * must follow before the first update, and after clears initFields has to run again.
 */
package game23;

public final class GameLevel {
    /**
     * Live axe sprites: update appends, moves and removes them, and render draws them in two
     * passes around the player.
     */
    private static ObjectList axes;
    /**
     * Edge in pixels of one square tile, used both for source regions in the sheets and for
     * placement on screen.
     */
    private static int tileSize;
    /**
     * Passed to SheetLoader.load for both sheets and doubled to pick this level's pair in
     * levelParams; with 14 the pair sits at indices 28 and 29.
     */
    private static int levelIndex;
    /**
     * Loaded on the first render call; update also reads its height for a marked axe, so render
     * has to have run before such an axe is tested.
     */
    private static LoadedImage axeImage;
    private static int mapWidth;
    private static int mapHeight;
    private static int viewTilesX;
    private static int viewTilesY;
    /**
     * Plain tile sheet; while it or its image is null, render only fills the background and
     * requests it again.
     */
    private static SpriteInfo tileSheet;
    /**
     * Sheet holding the frames of animated tiles; it is never requested while
     * GameCanvas.lowGraphics is set.
     */
    private static SpriteInfo hudSheet;
    /**
     * Row-major map with mapWidth cells per row; each cell holds a one-based tile number, and zero
     * draws nothing from the plain sheet.
     */
    private static int[] mapData;
    /**
     * Two bytes per level index, read by reset into minTile and maxTile.
     */
    private static byte[] levelParams;
    /**
     * Y the player starts at, and the line that the bottom edge of a marked axe must reach to
     * finish the run.
     */
    private static int dropLimit;
    /**
     * Horizontal centre from which the player's swing targets are measured.
     */
    private static int startX;
    /**
     * Pixels subtracted from scrollOffset on each update; set to zero when the run finishes.
     */
    public static int scrollSpeed;
    /**
     * Distance of each swing target from startX; doubled, it also shifts the drawing offset of the
     * axes spawned in state 1.
     */
    private static int swingOffset;
    /**
     * Vertical centre of the HUD slot row, 20 pixels above the bottom of the screen.
     */
    private static int hudY;
    /**
     * Upper bound, exclusive, of the one-based tile range that render animates from hudSheet.
     */
    private static int maxTile;
    /**
     * Lower bound, inclusive, of that animated range.
     */
    private static int minTile;
    /**
     * Running horizontal shift of the tile layer; it only decreases until the next reset.
     */
    private static int scrollOffset;
    /**
     * Side of the last swing target: 0 after targeting startX - swingOffset, 1 after startX +
     * swingOffset.
     */
    private static byte swingSide;
    /**
     * Nonzero while the countdown to the next axe runs; it also blocks new swing targets in state
     * 1.
     */
    private static byte moveLocked;
    /**
     * Updates left in the current countdown, restarted at 15.
     */
    private static int moveTimer;
    /**
     * Set once a marked axe reaches dropLimit; it switches state 2 from steering to free motion.
     */
    private static byte finished;
    /**
     * Makes the state-2 setup in update run only once per reset.
     */
    private static byte dropped;

    static {
        // Registration and the init marker run before any field gets its value; initFields then
        // sets the defaults.
        Static.regClass(11);
        cinitclone();
    }

    /**
     * Values derived from GameScreen are captured at call time, so a later change of screen size
     * takes effect only when this runs again. With a 240x320 screen: startX = 120, swingOffset =
     * 40, hudY = 300.
     */
    public static void initFields() {
        axes = new ObjectList((byte) 0);
        tileSize = 24;
        levelIndex = 14;
        // Dividing before the shift rounds down to a multiple of 4: (320/6)<<2 = 53*4 = 212 rather
        // than 213.
        dropLimit = (GameScreen.screenHeight / 6) << 2;
        startX = GameScreen.screenWidth / 2;
        scrollSpeed = 6;
        swingOffset = GameScreen.screenWidth / 6;
        hudY = GameScreen.screenHeight - 20;
    }

    public static void cinitclone() {
        InitTracker.mark(57);
        initFields();
    }

    /**
     * Restores per-run state and rebuilds the player and the map; it calls axes.clear(), so
     * initFields must have run since the last clears.
     */
    public static void reset() {
        scrollSpeed = 6;
        scrollOffset = 0;
        swingSide = 0;
        moveLocked = 0;
        moveTimer = 15;
        finished = 0;
        dropped = 0;
        RunnerScene.timerLimit = 0;
        RunnerScene.startTime = 0L;
        axes.clear();
        GameCanvas.canvasView.selected = null;
        CameraState.sharedResource.cameraX = 0;
        CameraState.sharedResource.cameraY = 0;
        // The player starts at startX on the dropLimit line, and its mount is rebuilt from the
        // player's own id, position, facing and frames so both start in step.
        Screen2.medHpField.x = startX;
        Screen2.medHpField.y = dropLimit;
        Screen2.medHpField.stance = 2;
        Screen2.medHpField.facing = 2;
        Screen2.medHpField.mount = new Enemy(Screen2.medHpField.id, Screen2.medHpField.x, Screen2.medHpField.y, (byte) Screen2.medHpField.facing);
        Screen2.medHpField.mount.setFrames(Screen2.medHpField.frames, Screen2.medHpField.frameMode);
        Screen2.medHpField.moveBy(2, 2);
        Screen2.medHpField.active = true;
        // Loads the plain sheet here as well; render assigns tileSheet from the same call.
        SheetLoader.load((short) levelIndex, (short) 20);
        // preload runs only when lastKey is not already 1, so later resets skip it as long as
        // lastKey stays 1.
        if (InputState.lastKey != 1) {
            InputState.lastKey = 1;
            ImageLoader.preload();
        }
        // One extra tile covers a partial column or row: 240/24 + 1 = 11 columns on a 240-pixel
        // width.
        viewTilesX = GameScreen.screenWidth / tileSize + 1;
        viewTilesY = GameScreen.screenHeight / tileSize + 1;
        // 45 columns by 18 rows gives the 810 entries of the array below.
        mapWidth = 45;
        mapHeight = 18;
        tileSheet = null;
        hudSheet = null;
        levelParams = new byte[] { 8, 11, 8, 8, 5, 5, 20, 20, 13, 13, 8, 8, 4, 4, 4, 7, 4, 4, 7, 7, 25, 42, 9, 12, 5, 5, 8, 8, 9, 12 };
        // levelIndex << 1 picks the first byte of the level's pair, and the following byte closes
        // the range.
        minTile = levelParams[levelIndex << 1];
        maxTile = levelParams[(levelIndex << 1) + 1];
        // Rows 0 to 5 (cells 0 to 269) stay zero. Row 6 (cells 270 to 314) cycles 25, 23, 24; rows
        // 7 to 15 cycle 11, 9, 10; row 16 cycles 22, 20, 21; row 17 is all 19. A few cells near
        // row ends break the cycle.
        final int[] mapData2 = new int[810];
        mapData2[270] = 25;
        mapData2[271] = 23;
        mapData2[272] = 24;
        mapData2[273] = 25;
        mapData2[274] = 23;
        mapData2[275] = 24;
        mapData2[276] = 25;
        mapData2[277] = 23;
        mapData2[278] = 24;
        mapData2[279] = 25;
        mapData2[280] = 23;
        mapData2[281] = 24;
        mapData2[282] = 25;
        mapData2[283] = 23;
        mapData2[284] = 24;
        mapData2[285] = 25;
        mapData2[286] = 23;
        mapData2[287] = 24;
        mapData2[288] = 25;
        mapData2[289] = 23;
        mapData2[290] = 24;
        mapData2[291] = 25;
        mapData2[292] = 23;
        mapData2[293] = 24;
        mapData2[294] = 25;
        mapData2[295] = 23;
        mapData2[296] = 24;
        mapData2[297] = 25;
        mapData2[298] = 23;
        mapData2[299] = 24;
        mapData2[300] = 25;
        mapData2[301] = 23;
        mapData2[302] = 24;
        mapData2[303] = 25;
        mapData2[304] = 23;
        mapData2[305] = 24;
        mapData2[306] = 25;
        mapData2[307] = 23;
        mapData2[308] = 24;
        mapData2[309] = 25;
        mapData2[310] = 23;
        mapData2[311] = 24;
        mapData2[312] = 25;
        mapData2[313] = 24;
        mapData2[314] = 25;
        mapData2[315] = 11;
        mapData2[316] = 9;
        mapData2[317] = 10;
        mapData2[318] = 11;
        mapData2[319] = 9;
        mapData2[320] = 10;
        mapData2[321] = 11;
        mapData2[322] = 9;
        mapData2[323] = 10;
        mapData2[324] = 11;
        mapData2[325] = 9;
        mapData2[326] = 10;
        mapData2[327] = 11;
        mapData2[328] = 9;
        mapData2[329] = 10;
        mapData2[330] = 11;
        mapData2[331] = 9;
        mapData2[332] = 10;
        mapData2[333] = 11;
        mapData2[334] = 9;
        mapData2[335] = 10;
        mapData2[336] = 11;
        mapData2[337] = 9;
        mapData2[338] = 10;
        mapData2[339] = 11;
        mapData2[340] = 9;
        mapData2[341] = 10;
        mapData2[342] = 11;
        mapData2[343] = 9;
        mapData2[344] = 10;
        mapData2[345] = 11;
        mapData2[346] = 9;
        mapData2[347] = 10;
        mapData2[348] = 11;
        mapData2[349] = 9;
        mapData2[350] = 10;
        mapData2[351] = 11;
        mapData2[352] = 9;
        mapData2[353] = 10;
        mapData2[354] = 11;
        mapData2[355] = 9;
        mapData2[356] = 10;
        mapData2[357] = 11;
        mapData2[358] = 10;
        mapData2[359] = 11;
        mapData2[360] = 9;
        mapData2[361] = 10;
        mapData2[362] = 11;
        mapData2[363] = 9;
        mapData2[364] = 10;
        mapData2[365] = 11;
        mapData2[366] = 9;
        mapData2[367] = 10;
        mapData2[368] = 11;
        mapData2[369] = 9;
        mapData2[370] = 10;
        mapData2[371] = 11;
        mapData2[372] = 9;
        mapData2[373] = 10;
        mapData2[374] = 11;
        mapData2[375] = 9;
        mapData2[376] = 10;
        mapData2[377] = 11;
        mapData2[378] = 9;
        mapData2[379] = 10;
        mapData2[380] = 11;
        mapData2[381] = 9;
        mapData2[382] = 10;
        mapData2[383] = 11;
        mapData2[384] = 9;
        mapData2[385] = 10;
        mapData2[386] = 11;
        mapData2[387] = 9;
        mapData2[388] = 10;
        mapData2[389] = 11;
        mapData2[390] = 9;
        mapData2[391] = 10;
        mapData2[392] = 11;
        mapData2[393] = 9;
        mapData2[394] = 10;
        mapData2[395] = 11;
        mapData2[396] = 9;
        mapData2[397] = 10;
        mapData2[398] = 11;
        mapData2[399] = 9;
        mapData2[400] = 10;
        mapData2[401] = 11;
        mapData2[402] = 9;
        mapData2[403] = 11;
        mapData2[404] = 9;
        mapData2[405] = 10;
        mapData2[406] = 11;
        mapData2[407] = 9;
        mapData2[408] = 10;
        mapData2[409] = 11;
        mapData2[410] = 9;
        mapData2[411] = 10;
        mapData2[412] = 11;
        mapData2[413] = 9;
        mapData2[414] = 10;
        mapData2[415] = 11;
        mapData2[416] = 9;
        mapData2[417] = 10;
        mapData2[418] = 11;
        mapData2[419] = 9;
        mapData2[420] = 10;
        mapData2[421] = 11;
        mapData2[422] = 9;
        mapData2[423] = 10;
        mapData2[424] = 11;
        mapData2[425] = 9;
        mapData2[426] = 10;
        mapData2[427] = 11;
        mapData2[428] = 9;
        mapData2[429] = 10;
        mapData2[430] = 11;
        mapData2[431] = 9;
        mapData2[432] = 10;
        mapData2[433] = 11;
        mapData2[434] = 9;
        mapData2[435] = 10;
        mapData2[436] = 11;
        mapData2[437] = 9;
        mapData2[438] = 10;
        mapData2[439] = 11;
        mapData2[440] = 9;
        mapData2[441] = 10;
        mapData2[442] = 11;
        mapData2[443] = 9;
        mapData2[444] = 10;
        mapData2[445] = 11;
        mapData2[446] = 9;
        mapData2[447] = 10;
        mapData2[448] = 9;
        mapData2[449] = 10;
        mapData2[450] = 11;
        mapData2[451] = 9;
        mapData2[452] = 10;
        mapData2[453] = 11;
        mapData2[454] = 9;
        mapData2[455] = 10;
        mapData2[456] = 11;
        mapData2[457] = 9;
        mapData2[458] = 10;
        mapData2[459] = 11;
        mapData2[460] = 9;
        mapData2[461] = 10;
        mapData2[462] = 11;
        mapData2[463] = 9;
        mapData2[464] = 10;
        mapData2[465] = 11;
        mapData2[466] = 9;
        mapData2[467] = 10;
        mapData2[468] = 11;
        mapData2[469] = 9;
        mapData2[470] = 10;
        mapData2[471] = 11;
        mapData2[472] = 9;
        mapData2[473] = 10;
        mapData2[474] = 11;
        mapData2[475] = 9;
        mapData2[476] = 10;
        mapData2[477] = 11;
        mapData2[478] = 9;
        mapData2[479] = 10;
        mapData2[480] = 11;
        mapData2[481] = 9;
        mapData2[482] = 10;
        mapData2[483] = 11;
        mapData2[484] = 9;
        mapData2[485] = 10;
        mapData2[486] = 11;
        mapData2[487] = 9;
        mapData2[488] = 10;
        mapData2[489] = 11;
        mapData2[490] = 9;
        mapData2[491] = 10;
        mapData2[492] = 11;
        mapData2[493] = 10;
        mapData2[494] = 11;
        mapData2[495] = 9;
        mapData2[496] = 10;
        mapData2[497] = 11;
        mapData2[498] = 9;
        mapData2[499] = 10;
        mapData2[500] = 11;
        mapData2[501] = 9;
        mapData2[502] = 10;
        mapData2[503] = 11;
        mapData2[504] = 9;
        mapData2[505] = 10;
        mapData2[506] = 11;
        mapData2[507] = 9;
        mapData2[508] = 10;
        mapData2[509] = 11;
        mapData2[510] = 9;
        mapData2[511] = 10;
        mapData2[512] = 11;
        mapData2[513] = 9;
        mapData2[514] = 10;
        mapData2[515] = 11;
        mapData2[516] = 9;
        mapData2[517] = 10;
        mapData2[518] = 11;
        mapData2[519] = 9;
        mapData2[520] = 10;
        mapData2[521] = 11;
        mapData2[522] = 9;
        mapData2[523] = 10;
        mapData2[524] = 11;
        mapData2[525] = 9;
        mapData2[526] = 10;
        mapData2[527] = 11;
        mapData2[528] = 9;
        mapData2[529] = 10;
        mapData2[530] = 11;
        mapData2[531] = 9;
        mapData2[532] = 10;
        mapData2[533] = 11;
        mapData2[534] = 9;
        mapData2[535] = 10;
        mapData2[536] = 11;
        mapData2[537] = 9;
        mapData2[538] = 11;
        mapData2[539] = 9;
        mapData2[540] = 10;
        mapData2[541] = 11;
        mapData2[542] = 9;
        mapData2[543] = 10;
        mapData2[544] = 11;
        mapData2[545] = 9;
        mapData2[546] = 10;
        mapData2[547] = 11;
        mapData2[548] = 9;
        mapData2[549] = 10;
        mapData2[550] = 11;
        mapData2[551] = 9;
        mapData2[552] = 10;
        mapData2[553] = 11;
        mapData2[554] = 9;
        mapData2[555] = 10;
        mapData2[556] = 11;
        mapData2[557] = 9;
        mapData2[558] = 10;
        mapData2[559] = 11;
        mapData2[560] = 9;
        mapData2[561] = 10;
        mapData2[562] = 11;
        mapData2[563] = 9;
        mapData2[564] = 10;
        mapData2[565] = 11;
        mapData2[566] = 9;
        mapData2[567] = 10;
        mapData2[568] = 11;
        mapData2[569] = 9;
        mapData2[570] = 10;
        mapData2[571] = 11;
        mapData2[572] = 9;
        mapData2[573] = 10;
        mapData2[574] = 11;
        mapData2[575] = 9;
        mapData2[576] = 10;
        mapData2[577] = 11;
        mapData2[578] = 9;
        mapData2[579] = 10;
        mapData2[580] = 11;
        mapData2[581] = 9;
        mapData2[582] = 10;
        mapData2[583] = 9;
        mapData2[584] = 10;
        mapData2[585] = 11;
        mapData2[586] = 9;
        mapData2[587] = 10;
        mapData2[588] = 11;
        mapData2[589] = 9;
        mapData2[590] = 10;
        mapData2[591] = 11;
        mapData2[592] = 9;
        mapData2[593] = 10;
        mapData2[594] = 11;
        mapData2[595] = 9;
        mapData2[596] = 10;
        mapData2[597] = 11;
        mapData2[598] = 9;
        mapData2[599] = 10;
        mapData2[600] = 11;
        mapData2[601] = 9;
        mapData2[602] = 10;
        mapData2[603] = 11;
        mapData2[604] = 9;
        mapData2[605] = 10;
        mapData2[606] = 11;
        mapData2[607] = 9;
        mapData2[608] = 10;
        mapData2[609] = 11;
        mapData2[610] = 9;
        mapData2[611] = 10;
        mapData2[612] = 11;
        mapData2[613] = 9;
        mapData2[614] = 10;
        mapData2[615] = 11;
        mapData2[616] = 9;
        mapData2[617] = 10;
        mapData2[618] = 11;
        mapData2[619] = 9;
        mapData2[620] = 10;
        mapData2[621] = 11;
        mapData2[622] = 9;
        mapData2[623] = 10;
        mapData2[624] = 11;
        mapData2[625] = 9;
        mapData2[626] = 10;
        mapData2[627] = 11;
        mapData2[628] = 10;
        mapData2[629] = 11;
        mapData2[630] = 9;
        mapData2[631] = 10;
        mapData2[632] = 11;
        mapData2[633] = 9;
        mapData2[634] = 10;
        mapData2[635] = 11;
        mapData2[636] = 9;
        mapData2[637] = 10;
        mapData2[638] = 11;
        mapData2[639] = 9;
        mapData2[640] = 10;
        mapData2[641] = 11;
        mapData2[642] = 9;
        mapData2[643] = 10;
        mapData2[644] = 11;
        mapData2[645] = 9;
        mapData2[646] = 10;
        mapData2[647] = 11;
        mapData2[648] = 9;
        mapData2[649] = 10;
        mapData2[650] = 11;
        mapData2[651] = 9;
        mapData2[652] = 10;
        mapData2[653] = 11;
        mapData2[654] = 9;
        mapData2[655] = 10;
        mapData2[656] = 11;
        mapData2[657] = 9;
        mapData2[658] = 10;
        mapData2[659] = 11;
        mapData2[660] = 9;
        mapData2[661] = 10;
        mapData2[662] = 11;
        mapData2[663] = 9;
        mapData2[664] = 10;
        mapData2[665] = 11;
        mapData2[666] = 9;
        mapData2[667] = 10;
        mapData2[668] = 11;
        mapData2[669] = 9;
        mapData2[670] = 10;
        mapData2[671] = 11;
        mapData2[672] = 9;
        mapData2[673] = 11;
        mapData2[674] = 9;
        mapData2[675] = 10;
        mapData2[676] = 11;
        mapData2[677] = 9;
        mapData2[678] = 10;
        mapData2[679] = 11;
        mapData2[680] = 9;
        mapData2[681] = 10;
        mapData2[682] = 11;
        mapData2[683] = 9;
        mapData2[684] = 10;
        mapData2[685] = 11;
        mapData2[686] = 9;
        mapData2[687] = 10;
        mapData2[688] = 11;
        mapData2[689] = 9;
        mapData2[690] = 10;
        mapData2[691] = 11;
        mapData2[692] = 9;
        mapData2[693] = 10;
        mapData2[694] = 11;
        mapData2[695] = 9;
        mapData2[696] = 10;
        mapData2[697] = 11;
        mapData2[698] = 9;
        mapData2[699] = 10;
        mapData2[700] = 11;
        mapData2[701] = 9;
        mapData2[702] = 10;
        mapData2[703] = 11;
        mapData2[704] = 9;
        mapData2[705] = 10;
        mapData2[706] = 11;
        mapData2[707] = 9;
        mapData2[708] = 10;
        mapData2[709] = 11;
        mapData2[710] = 9;
        mapData2[711] = 10;
        mapData2[712] = 11;
        mapData2[713] = 9;
        mapData2[714] = 10;
        mapData2[715] = 11;
        mapData2[716] = 9;
        mapData2[717] = 10;
        mapData2[718] = 9;
        mapData2[719] = 10;
        mapData2[720] = 22;
        mapData2[721] = 20;
        mapData2[722] = 21;
        mapData2[723] = 22;
        mapData2[724] = 20;
        mapData2[725] = 21;
        mapData2[726] = 22;
        mapData2[727] = 20;
        mapData2[728] = 21;
        mapData2[729] = 22;
        mapData2[730] = 20;
        mapData2[731] = 21;
        mapData2[732] = 22;
        mapData2[733] = 20;
        mapData2[734] = 21;
        mapData2[735] = 22;
        mapData2[736] = 20;
        mapData2[737] = 21;
        mapData2[738] = 22;
        mapData2[739] = 20;
        mapData2[740] = 21;
        mapData2[741] = 22;
        mapData2[742] = 20;
        mapData2[743] = 21;
        mapData2[744] = 22;
        mapData2[745] = 20;
        mapData2[746] = 21;
        mapData2[747] = 22;
        mapData2[748] = 20;
        mapData2[749] = 21;
        mapData2[750] = 22;
        mapData2[751] = 20;
        mapData2[752] = 21;
        mapData2[753] = 22;
        mapData2[754] = 20;
        mapData2[755] = 21;
        mapData2[756] = 22;
        mapData2[757] = 20;
        mapData2[758] = 21;
        mapData2[759] = 22;
        mapData2[760] = 20;
        mapData2[761] = 21;
        mapData2[762] = 22;
        mapData2[763] = 21;
        mapData2[764] = 22;
        mapData2[765] = 19;
        mapData2[766] = 19;
        mapData2[767] = 19;
        mapData2[768] = 19;
        mapData2[769] = 19;
        mapData2[770] = 19;
        mapData2[771] = 19;
        mapData2[772] = 19;
        mapData2[773] = 19;
        mapData2[774] = 19;
        mapData2[775] = 19;
        mapData2[776] = 19;
        mapData2[777] = 19;
        mapData2[778] = 19;
        mapData2[779] = 19;
        mapData2[780] = 19;
        mapData2[781] = 19;
        mapData2[782] = 19;
        mapData2[783] = 19;
        mapData2[784] = 19;
        mapData2[785] = 19;
        mapData2[786] = 19;
        mapData2[787] = 19;
        mapData2[788] = 19;
        mapData2[789] = 19;
        mapData2[790] = 19;
        mapData2[791] = 19;
        mapData2[792] = 19;
        mapData2[793] = 19;
        mapData2[794] = 19;
        mapData2[795] = 19;
        mapData2[796] = 19;
        mapData2[797] = 19;
        mapData2[798] = 19;
        mapData2[799] = 19;
        mapData2[800] = 19;
        mapData2[801] = 19;
        mapData2[802] = 19;
        mapData2[803] = 19;
        mapData2[804] = 19;
        mapData2[805] = 19;
        mapData2[806] = 19;
        mapData2[807] = 19;
        mapData2[808] = 19;
        mapData2[809] = 19;
        // Each reset builds a fresh array, so any change made to mapData lasts only until the next
        // reset.
        mapData = mapData2;
    }

    /**
     * Writes the player's state directly: update treats 0 as a one-update start, 1 as swinging
     * with key input, 2 as the final drop, and 3 as motion with dx rising to 4.
     */
    public static void setState(final byte state) {
        Screen2.medHpField.state = state;
    }

    /**
     * Runs one frame in a fixed order: shop view, scroll, target choice by state, the axe
     * countdown, axe motion, key input, the Player2.shopView block, player movement, and then the
     * player's own per-frame updates.
     */
    public static void update() {
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.update();
        }
        scrollOffset -= scrollSpeed;
        // State 0 lasts exactly one update before moving to state 1.
        if (Screen2.medHpField.state == 0) {
            Screen2.medHpField.state = 1;
        }
        else if (Screen2.medHpField.state == 1) {
            // A new target is chosen only when the player is within 3 pixels of its current target
            // on both axes, no countdown is running, and randomBelow(25) returns zero. The side
            // flips each time: on a 240-wide screen the target alternates between 160 and 80.
            if (TrigMath.abs(Screen2.medHpField.x - Screen2.medHpField.targetX) < 4 && TrigMath.abs(Screen2.medHpField.y - Screen2.medHpField.targetY) < 4 && TrigMath.randomBelow(25) == 0 && moveLocked == 0) {
                if (swingSide == 0) {
                    swingSide = 1;
                    Screen2.medHpField.targetX = startX + swingOffset;
                    moveLocked = 1;
                }
                else {
                    swingSide = 0;
                    Screen2.medHpField.targetX = startX - swingOffset;
                    moveLocked = 1;
                }
            }
        }
        else if (Screen2.medHpField.state == 2) {
            // dropped keeps this setup from restarting the countdown on every state-2 update.
            if (dropped == 0) {
                Screen2.medHpField.targetX = startX;
                moveLocked = 1;
                moveTimer = 15;
                dropped = 1;
            }
        }
        else {
            Screen2.medHpField.getClass();
        }
        // The countdown takes 15 locked updates to reach zero; on the 16th an axe spawns and the
        // lock clears, so each countdown spawns exactly one axe.
        if (moveLocked != 0) {
            if (moveTimer > 0) {
                --moveTimer;
            }
            else {
                moveLocked = 0;
                moveTimer = 15;
                final Sprite sprite;
                (sprite = new Sprite()).scaleX = 0;
                if (Screen2.medHpField.state == 2) {
                    // Only an axe spawned in state 2 gets rotation 1, which marks it as the one
                    // that can end the run; with a 240-wide screen, health = -120.
                    sprite.health = -GameScreen.screenWidth / 2;
                    sprite.rotation = 1;
                }
                else {
                    // With a 240-wide screen and swingOffset 40: after targeting 80 (swingSide 0)
                    // health = -120 + 80 = -40; after targeting 160 (swingSide 1) health = -120 -
                    // 80 = -200.
                    if (swingSide == 0) {
                        sprite.health = -GameScreen.screenWidth / 2 + (swingOffset << 1);
                    }
                    else {
                        sprite.health = -GameScreen.screenWidth / 2 - (swingOffset << 1);
                    }
                }
                // Added before the motion loop, so the new axe already moves in this update.
                axes.add(sprite);
            }
        }
        for (int i = 0; i < axes.size(); ++i) {
            final Sprite sprite2;
            // A marked axe whose bottom edge (y + damage + image height) reaches dropLimit stops
            // advancing and stays in place. The first such hit stops scrolling and gives the
            // player -4 on both axes.
            if ((sprite2 = (Sprite)axes.get(i)).rotation == 1 && sprite2.y + sprite2.damage + axeImage.height >= dropLimit) {
                if (finished == 0) {
                    finished = 1;
                    scrollSpeed = 0;
                    Screen2.medHpField.dx = -4;
                    Screen2.medHpField.dy = -4;
                }
            }
            else {
                // Every other axe, and a marked one still above the line, advances 6 per update.
                sprite2.scaleX += 6;
            }
            // each axe swings along a circle around the screen centre
            final int screenWidth = GameScreen.screenWidth;
            final int screenHeight = GameScreen.screenHeight;
            final int n = sprite2.scaleX;
            final int n2 = GameScreen.screenWidth / 2;
            final int n3 = n;
            final int n4 = screenHeight;
            final int n5 = screenWidth / 2;
            final int n6 = n4 / 2;
            // Subtracting 90 shifts the start of the swing, and the TrigMath results are divided
            // by 1000 before being scaled by half the screen width. With a 240-wide screen and cos
            // returning 500: x = 120 + 500*120/1000 = 180.
            final int n7 = n3 - 90;
            final int n8 = n5 + TrigMath.cos(n7) * n2 / 1000;
            final int n9 = n6 + TrigMath.sin(n7) * n2 / 1000;
            // The temporary Sprite only carries the computed point; its x and y are copied onto
            // the axe.
            final Sprite sprite3 = new Sprite(n8, n9);
            sprite2.x = sprite3.x;
            sprite2.y = sprite3.y;
            // Stepping by 6 from 0, an unmarked axe reaches 228 on its 38th update and is removed;
            // --i makes the loop check index i again after the removal.
            if (sprite2.scaleX >= 225) {
                axes.remove(sprite2);
                --i;
            }
        }
        // Only one move key is handled per update, checked in the order 1, 2, 3, 0. Each is sent
        // as the bytes (3, key), released, and counted in Player2.usedCount.
        if (Screen2.medHpField.state == 1) {
            if (GameCanvas.isMoveKeyDown(1)) {
                GameMessageSender.getInstance().sendTwoBytes((byte)3, (byte)1);
                GameCanvas.releaseMoveKey(1);
                ++Player2.usedCount;
            }
            else if (GameCanvas.isMoveKeyDown(2)) {
                GameMessageSender.getInstance().sendTwoBytes((byte)3, (byte)2);
                GameCanvas.releaseMoveKey(2);
                ++Player2.usedCount;
            }
            else if (GameCanvas.isMoveKeyDown(3)) {
                GameMessageSender.getInstance().sendTwoBytes((byte)3, (byte)3);
                GameCanvas.releaseMoveKey(3);
                ++Player2.usedCount;
            }
            else if (GameCanvas.isMoveKeyDown(0)) {
                GameMessageSender.getInstance().sendTwoBytes((byte)3, (byte)0);
                GameCanvas.releaseMoveKey(0);
                ++Player2.usedCount;
            }
        }
        final Player2 medHpField = Screen2.medHpField;
        // Read after the axe loop, so a hit found in this update already moves state 2 into the
        // free-motion branch below.
        final byte finished = GameLevel.finished;
        final Player2 player2 = medHpField;
        // The scan runs while there is no view or the view is not yet usable. Walking entities
        // from the end, each entity whose id equals the first notice's id updates the view.
        if (Player2.shopView == null || !Player2.shopView.canTap) {
            for (int k = Screen2.entities.size() - 1; k >= 0; --k) {
                final WorldEntity entity = (WorldEntity)Screen2.entities.get(k);
                if (Player2.notices.size() <= 0 || ((Notice)Player2.notices.get(0)).id != entity.id) {
                    continue;
                }
                // For each matching entity, canTap ends true only if that match created the view
                // and the entity had both frames and an animation. Otherwise the scan repeats on
                // later updates.
                boolean b = true;
                if (Player2.shopView == null) {
                    Player2.shopView = new Enemy(entity.id, entity.x, entity.y, (byte)entity.facing);
                }
                else {
                    b = false;
                }
                if (entity.frames != null) {
                    Player2.shopView.setFrames(entity.frames, entity.frameMode);
                }
                else {
                    b = false;
                }
                if (entity.animation != null) {
                    Player2.shopView.mapIndex = entity.animation.frameCount;
                }
                else {
                    b = false;
                }
                Player2.shopView.canTap = b;
            }
        }
        if (Player2.shopView != null) {
            if (Player2.shopView != null) {
                Player2.shopView.sellIfVisible(player2.x, player2.y, 0, (byte)player2.facing);
            }
            // Items are cleared on any update in which the player has vertical velocity.
            if (player2.dy != 0) {
                Player2.shopView.clearItems();
            }
            // Effects are emitted only outside state 2. Type -1 comes every 8th frame, and type 2
            // every 6th frame. Type 0 comes with the facing swapped (0 becomes 2, anything else 0)
            // whenever randomBelow(4) returns zero.
            if (player2.state != 2) {
                if (GameCanvas.frameCount % 8 == 0) {
                    Player2.shopView.emitEffect(player2.x, player2.y, -1, (byte)player2.facing, -3);
                }
                if (TrigMath.randomBelow(4) == 0) {
                    Player2.shopView.emitEffect(player2.x, player2.y, 0, (byte)((player2.facing == 0) ? 2 : 0), -3);
                }
                if (GameCanvas.frameCount % 6 == 0) {
                    Player2.shopView.emitEffect(player2.x, player2.y, 2, (byte)player2.facing, -3);
                }
            }
            Player2.shopView.updateEffects();
        }
        // States 0 and 1, and state 2 before the hit, steer toward the target and then apply dx
        // and dy.
        if (player2.state == 0) {
            player2.stepTowardTarget();
            final Player2 player3 = player2;
            player3.y += player2.dy;
            final Player2 player4 = player2;
            player4.x += player2.dx;
        }
        else if (player2.state == 1) {
            player2.stepTowardTarget();
            final Player2 player5 = player2;
            player5.y += player2.dy;
            final Player2 player6 = player2;
            player6.x += player2.dx;
        }
        else if (player2.state == 2) {
            if (finished == 0) {
                player2.stepTowardTarget();
                final Player2 player7 = player2;
                player7.y += player2.dy;
                final Player2 player8 = player2;
                player8.x += player2.dx;
            }
            else {
                // After the hit the player only follows its velocity, with dy rising by one per
                // update up to 10; from the -4 set at the hit it takes 14 updates to reach 10.
                final Player2 player9 = player2;
                player9.y += player2.dy;
                final Player2 player10 = player2;
                player10.x += player2.dx;
                if (player2.dy < 10) {
                    final Player2 player11 = player2;
                    ++player11.dy;
                }
            }
        }
        else if (player2.state == 3) {
            // State 3 applies the velocity while dx rises by one per update to at most 4.
            final Player2 player12 = player2;
            player12.y += player2.dy;
            final Player2 player13 = player2;
            player13.x += player2.dx;
            if (player2.dx < 4) {
                final Player2 player14 = player2;
                ++player14.dx;
            }
        }
        // Blink, status and animation advance after the position change, so they see this frame's
        // coordinates.
        player2.updateBlink();
        player2.updateStatus();
        player2.updateAnimation();
        // Counts down the highlight that render shows on a selected touch slot.
        if (PvpScreen.highlightTimer > 0) {
            --PvpScreen.highlightTimer;
        }
    }

    /**
     * Draws the wrapping tile layer, then the axes and the player in depth order, then the HUD
     * after applyCamera. Until the plain sheet has an image it only requests it and fills the view
     * with a solid colour, so nothing else is drawn in those frames.
     */
    public static void render(final ScaledGraphics g) {
        if (GameLevel.axeImage == null) {
            GameLevel.axeImage = LoadedImage.loadResource("/bg/axe.png");
            GameLevel.axeImage.measure();
        }
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.renderIfVisible(g);
        }
        // The visible range starts one tile before the camera, clamped to 0, and spans viewTiles +
        // 2 tiles, clamped to the map size. With the camera at 0 and viewTilesX 11, columns 0 to
        // 12 are drawn.
        int i = CameraState.sharedResource.cameraX / GameLevel.tileSize - 1;
        int j = CameraState.sharedResource.cameraY / GameLevel.tileSize - 1;
        if (i < 0) {
            i = 0;
        }
        if (j < 0) {
            j = 0;
        }
        int n = i + GameLevel.viewTilesX + 2;
        int n2 = j + GameLevel.viewTilesY + 2;
        if (n > GameLevel.mapWidth) {
            n = GameLevel.mapWidth;
        }
        if (n2 > GameLevel.mapHeight) {
            n2 = GameLevel.mapHeight;
        }
        // The animation sheet is requested on every frame until its image is present, unless low
        // graphics is on.
        if ((GameLevel.hudSheet == null || GameLevel.hudSheet.image == null) && !GameCanvas.lowGraphics) {
            GameLevel.hudSheet = SheetLoader.load((short) GameLevel.levelIndex, (short) 70);
        }
        if (GameLevel.tileSheet != null && GameLevel.tileSheet.image != null) {
            for (; i < n; ++i) {
                for (int k = j; k < n2; ++k) {
                    final int index;
                    // Cells past the end of the array are skipped.
                    if ((index = k * GameLevel.mapWidth + i) < GameLevel.mapData.length) {
                        // Converts the one-based cell to a zero-based sheet index; empty cells
                        // become -1, which the plain-sheet branch skips.
                        final int n3 = GameLevel.mapData[index] - 1;
                        int n4;
                        // Columns that have scrolled a full tile past the left edge are moved
                        // right by n tiles until they are back on screen. With n = 13 and
                        // scrollOffset -30, column 0 starts at -30, which is at most -24, so it
                        // moves to -30 + 312 = 282.
                        for (n4 = i * GameLevel.tileSize + GameLevel.scrollOffset; n4 <= -GameLevel.tileSize; n4 += n * GameLevel.tileSize) {}
                        // animated tiles alternate between two frames of the second sheet
                        if (!GameCanvas.lowGraphics && n3 >= GameLevel.minTile - 1 && n3 < GameLevel.maxTile - 1 && GameCanvas.frameCount % 14 < 7) {
                            // In each 28-frame cycle, frames 0 to 6 draw the index shifted by
                            // maxTile - minTile, frames 14 to 20 draw it unshifted, and frames 7
                            // to 13 and 21 to 27 use the plain sheet. If hudSheet is missing, an
                            // in-range tile draws nothing during the animated frames.
                            int n5 = 0;
                            if (GameCanvas.frameCount / 14 % 2 == 0) {
                                n5 = GameLevel.maxTile - GameLevel.minTile;
                            }
                            if (GameLevel.hudSheet != null && GameLevel.hudSheet.image != null) {
                                // Subtracting minTile - 1 maps the first animated tile to entry 0
                                // of hudSheet, or to entry maxTile - minTile on shifted frames.
                                g.drawRegion(GameLevel.hudSheet.image, (n5 + n3 - (GameLevel.minTile - 1)) / 10 * GameLevel.tileSize, (n5 + n3 - (GameLevel.minTile - 1)) % 10 * GameLevel.tileSize, GameLevel.tileSize, GameLevel.tileSize, 0, n4, k * GameLevel.tileSize, 0);
                            }
                        }
                        else if (n3 >= 0 && GameLevel.tileSheet != null && GameLevel.tileSheet.image != null) {
                            // Sheet index s is read from x = (s/10) tiles and y = (s%10) tiles, so
                            // each sheet column holds 10 tiles; s = 22 reads from (48, 48) with
                            // 24-pixel tiles.
                            g.drawRegion(GameLevel.tileSheet.image, n3 / 10 * GameLevel.tileSize, n3 % 10 * GameLevel.tileSize, GameLevel.tileSize, GameLevel.tileSize, 0, n4, k * GameLevel.tileSize, 0);
                        }
                    }
                }
            }
            // Axes above the player's y are drawn before it and the rest after it, so lower axes
            // overlap the player.
            for (i = 0; i < GameLevel.axes.size(); ++i) {
                final Sprite sprite;
                if ((sprite = (Sprite)GameLevel.axes.get(i)).y < Screen2.medHpField.y) {
                    renderAxe(g, sprite);
                }
            }
            Screen2.medHpField.drawPlayer(g);
            for (i = 0; i < GameLevel.axes.size(); ++i) {
                final Sprite sprite2;
                if ((sprite2 = (Sprite)GameLevel.axes.get(i)).y >= Screen2.medHpField.y) {
                    renderAxe(g, sprite2);
                }
            }
            // Everything drawn after this call forms the HUD layer.
            GameCanvas.applyCamera(g);
            if (GameplayScreen.savedState != null) {
                g.setColor(0);
                // The black rectangle starts one pixel up and left of the origin that drawTimerBar
                // receives below.
                g.fillRect(GameScreen.centerX - 40 - 1, GameLevel.hudY - 20 - 1, 81, 8);
                int timerLimit;
                // Remaining time is timerLimit minus the time since startTime; it is clamped to 0
                // only in state 1, so in other states a negative value reaches drawTimerBar.
                if ((timerLimit = (int)(RunnerScene.timerLimit - (GameCanvas.lastTimeMillis - RunnerScene.startTime))) <= 0 && Screen2.medHpField.state == 1) {
                    timerLimit = 0;
                }
                PvpScreen.drawTimerBar(g, (byte)1, timerLimit, RunnerScene.timerLimit, GameScreen.centerX - 40, GameLevel.hudY - 20, 0, 7, 80, 4, false, 0, false, 0);
                final ScaledGraphics hudGraphics = g;
                // Slots are laid out from centerX - (length/2)*slotSize; with 4 slots of 20 and
                // centerX 120, the slots are placed at 80, 100, 120 and 140.
                final int n5 = GameScreen.centerX - GameplayScreen.savedState.length / 2 * PvpScreen.slotSize;
                for (int length = GameplayScreen.savedState.length, l = 0; l < length; ++l) {
                    final int n6 = l;
                    // The background source x picks the left piece for the first slot, the piece
                    // at 2*slotSize for the last, and the middle piece between them; with a single
                    // slot, the first-slot case wins.
                    int slotSize = PvpScreen.slotSize;
                    if (n6 == 0) {
                        slotSize = 0;
                    }
                    else if (n6 == length - 1) {
                        slotSize = PvpScreen.slotSize << 1;
                    }
                    hudGraphics.drawRegion(PanelRenderer.slotBackground, slotSize, 0, PvpScreen.slotSize, PvpScreen.slotSize, 0, n5 + l * PvpScreen.slotSize - PvpScreen.slotSize / 2, GameLevel.hudY - PvpScreen.slotSize / 2, 0);
                    hudGraphics.drawImage(GameplayScreen.savedState[l], n5 + l * PvpScreen.slotSize, GameLevel.hudY, 3);
                    // Slots with an index up to usedCount get a check mark, so with usedCount 0
                    // the first slot is already checked.
                    if (n6 <= Player2.usedCount) {
                        hudGraphics.drawRegion(PanelRenderer.slotCheck, 0, 0, PvpScreen.slotSize, PvpScreen.slotSize, 0, n5 + l * PvpScreen.slotSize - PvpScreen.slotSize / 2, GameLevel.hudY - PvpScreen.slotSize / 2, 0);
                    }
                }
            }
            // On touch devices the first icon is drawn, and each of the four HUD slots whose id
            // matches the selected slot is highlighted while highlightTimer runs.
            if (GameCanvas.touchEnabled) {
                g.drawImage(PvpScreen.icons[0], PvpScreen.iconX, PvpScreen.iconY, 3);
                for (j = 0; j < 4; ++j) {
                    if (PvpScreen.highlightTimer > 0 && Screen2.hud.slotIds[j] == PvpScreen.selectedSlot) {
                        PvpScreen.drawSlot(g, j);
                    }
                }
                return;
            }
            return;
        }
        // Reached only while the plain sheet or its image is missing; tiles are drawn from the
        // first frame on which the load has returned an image.
        GameLevel.tileSheet = SheetLoader.load((short) GameLevel.levelIndex, (short) 20);
        g.setColor(-1331884);
        g.fillArea(CameraState.sharedResource.cameraX, CameraState.sharedResource.cameraY, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Draws the axe image at x + health, vertically centred on y + damage + half its height, under
     * a rope that starts above the view.
     */
    private static void renderAxe(final ScaledGraphics g, final Sprite sprite) {
        final int n = sprite.x + sprite.health;
        final int n2 = sprite.y + sprite.damage + GameLevel.axeImage.height / 2;
        // rope drawn three pixels thick
        for (int i = -1; i < 2; ++i) {
            // The rope runs from (screenWidth/4 + health, -screenHeight/2) to the image's top
            // edge; with a 240x320 screen and health -40, it starts at (20, -160).
            g.drawLine(GameScreen.screenWidth / 4 + sprite.health + i, -GameScreen.screenHeight / 2 + i, n + i, n2 - GameLevel.axeImage.height / 2 + i);
        }
        g.drawImage(GameLevel.axeImage, n, n2, 3);
    }

    /**
     * Returns every field to its default, including axes and tileSize, which reset and render both
     * use; initFields restores them.
     */
    public static void clears() {
        axes = null;
        tileSize = 0;
        levelIndex = 0;
        axeImage = null;
        mapWidth = 0;
        mapHeight = 0;
        viewTilesX = 0;
        viewTilesY = 0;
        tileSheet = null;
        hudSheet = null;
        mapData = null;
        levelParams = null;
        dropLimit = 0;
        startX = 0;
        scrollSpeed = 0;
        swingOffset = 0;
        hudY = 0;
        maxTile = 0;
        minTile = 0;
        scrollOffset = 0;
        swingSide = 0;
        moveLocked = 0;
        moveTimer = 0;
        finished = 0;
        dropped = 0;
    }
}
