/*
 * Runs a side-scrolling mini-game level in which the player's character stands on a looping tile
 * strip while axes on ropes swing past on a circular arc. All state is static: init fixes
 * screen-derived constants, reset builds the tile map and places the player, update advances one
 * frame and render draws it, so init must run before reset, and reset before the first update or
 * render. The player's soundTimer field acts as a phase value (0 to 3) that setState writes and
 * update reads to choose swing, input and movement rules. Axes live in a shared list that update
 * fills and prunes and render draws around the player for depth.
 */
package game16;

public final class AxeLevel {
    /**
     * Active axes as MovingSprite entries; update adds one at the end of each swing delay and
     * removes it once its angle reaches 225, and render draws them in two passes around the
     * player.
     */
    private static ItemList axes;
    private static int tileSize;
    private static int levelIndex;
    private static ScaledImage axeImage;
    private static int mapWidth;
    private static int mapHeight;
    private static int visibleCols;
    private static int visibleRows;
    private static Sprite tileSheet;
    private static Sprite numberSheet;
    /**
     * Row-major tile grid of mapWidth columns; each entry is a 1-based tile number, so 0 means no
     * tile because render subtracts 1 and skips negatives.
     */
    private static int[] tileMap;
    /**
     * Pairs of bytes per level: the entries at levelIndex*2 and levelIndex*2+1 give minTile and
     * maxTile, the bounds of the animated tile range.
     */
    private static byte[] levelParams;
    /**
     * Vertical line a launched axe's bottom edge must reach to end the run; also the player's
     * starting y.
     */
    private static int throwLimit;
    private static int centerX;
    public static int scrollSpeed;
    private static int swingRange;
    private static int baseY;
    private static int maxTile;
    private static int minTile;
    /**
     * Horizontal scroll in pixels, lowered by scrollSpeed every update and added to each tile
     * column's x in render.
     */
    private static int scrollOffset;
    /**
     * Side of the last swing: 1 sends the player's home point right of centre, 0 sends it left;
     * each new swing flips it.
     */
    private static byte swingDir;
    /**
     * Non-zero while a swing delay is counting down; cleared when the axe for that swing is
     * spawned.
     */
    private static byte swinging;
    private static int swingTimer;
    /**
     * Set once when a launched axe reaches throwLimit; it stops the scroll and starts the player's
     * fall.
     */
    private static byte finishing;
    /**
     * Guards phase 2 so its single centred swing is started only once per reset.
     */
    private static byte dropped;

    static {
        // Registers the class and loads its constants as soon as the class is first used.
        Static.regClass(11);
        loadStatics();
    }

    /**
     * Derives layout constants from the screen size. For a 240x320 screen: throwLimit = (320/6)<<2
     * = 53*4 = 212, centerX = 120, swingRange = 40, baseY = 300. It also replaces the axe list, so
     * it must run again after clears before reset can be called.
     */
    public static void init() {
        axes = new ItemList((byte) 0);
        tileSize = 24;
        levelIndex = 14;
        throwLimit = GameCanvas.screenHeight / 6 << 2;
        centerX = GameCanvas.screenWidth / 2;
        scrollSpeed = 6;
        swingRange = GameCanvas.screenWidth / 6;
        baseY = GameCanvas.screenHeight - 20;
    }

    /**
     * Adds a loader value and then runs init; the static initializer calls this so the constants
     * exist before any other method.
     */
    public static void loadStatics() {
        Loader.addValue(57);
        init();
    }

    /**
     * Prepares a fresh run: clears swing and finish flags, puts the player at (centerX,
     * throwLimit) facing direction 2, and builds the tile map. It calls axes.clear(), so init must
     * have run since the last clears.
     */
    public static void reset() {
        scrollSpeed = 6;
        scrollOffset = 0;
        swingDir = 0;
        swinging = 0;
        swingTimer = 15;
        finishing = 0;
        dropped = 0;
        GameScene.timeLeft = 0;
        GameScene.startTime = 0L;
        axes.clear();
        GameCanvas2.chatScreen.dialogItems = null;
        Screen2.cache.originX = 0;
        Screen2.cache.originY = 0;
        GameScene2.playerState.posX = centerX;
        GameScene2.playerState.posY = throwLimit;
        GameScene2.playerState.viewMode = 2;
        GameScene2.playerState.facing = 2;
        // The mount is a new Character copied from the player's own id, position and facing, then
        // given the player's parts, so it matches the player's look.
        GameScene2.playerState.mount = new Character(GameScene2.playerState.characterId, GameScene2.playerState.posX, GameScene2.playerState.posY, (byte) GameScene2.playerState.facing);
        GameScene2.playerState.mount.setParts(GameScene2.playerState.parts, GameScene2.playerState.partsMode);
        GameScene2.playerState.setHitbox(2, 2);
        GameScene2.playerState.spawned = true;
        ImageLoader.loadSheet((short) levelIndex, (short) 20);
        // Slot 1 is forced for this level; images are reloaded only when the slot actually
        // changes, avoiding a reload on every reset.
        if (GameScreen3.selectedSlot != 1) {
            GameScreen3.selectedSlot = 1;
            ImageLoader2.loadImages();
        }
        // One extra column and row cover a tile that is partly on screen; with 24-pixel tiles a
        // 240-wide screen gives 240/24+1 = 11 columns.
        visibleCols = GameCanvas.screenWidth / tileSize + 1;
        visibleRows = GameCanvas.screenHeight / tileSize + 1;
        mapWidth = 45;
        mapHeight = 18;
        // Both sheets are dropped here so render reloads them: a null tileSheet makes render load
        // it and paint a plain background for that frame.
        tileSheet = null;
        numberSheet = null;

        levelParams = new byte[]{8, 11, 8, 8, 5, 5, 20, 20, 13, 13, 8, 8, 4, 4, 4, 7, 4, 4, 7, 7, 25, 42, 9, 12, 5, 5, 8, 8, 9, 12};
        // With levelIndex 14 the bounds come from entries 28 and 29 of levelParams.
        minTile = levelParams[levelIndex << 1];
        maxTile = levelParams[(levelIndex << 1) + 1];

        // 810 cells = 45 columns * 18 rows; every cell not set below stays 0 and is drawn as
        // empty, which leaves rows 0 to 5 (indices 0 to 269) blank.
        tileMap = new int[810];

        // Row 6 (indices 270 to 314, one full row of 45) holds values 23 to 25.
        tileMap[270] = 25;

        tileMap[271] = 23;
        tileMap[272] = 24;

        tileMap[273] = 25;
        tileMap[274] = 23;
        tileMap[275] = 24;

        tileMap[276] = 25;
        tileMap[277] = 23;
        tileMap[278] = 24;

        tileMap[279] = 25;
        tileMap[280] = 23;
        tileMap[281] = 24;

        tileMap[282] = 25;
        tileMap[283] = 23;
        tileMap[284] = 24;

        tileMap[285] = 25;
        tileMap[286] = 23;
        tileMap[287] = 24;

        tileMap[288] = 25;
        tileMap[289] = 23;
        tileMap[290] = 24;

        tileMap[291] = 25;
        tileMap[292] = 23;
        tileMap[293] = 24;

        tileMap[294] = 25;
        tileMap[295] = 23;
        tileMap[296] = 24;

        tileMap[297] = 25;
        tileMap[298] = 23;
        tileMap[299] = 24;

        tileMap[300] = 25;
        tileMap[301] = 23;
        tileMap[302] = 24;

        tileMap[303] = 25;
        tileMap[304] = 23;
        tileMap[305] = 24;

        tileMap[306] = 25;
        tileMap[307] = 23;
        tileMap[308] = 24;

        tileMap[309] = 25;
        tileMap[310] = 23;
        tileMap[311] = 24;

        tileMap[312] = 25;
        tileMap[313] = 24;
        tileMap[314] = 25;

        // Rows 7 to 15 (indices 315 to 719) hold values 9 to 11; tiles whose value minus 1 falls
        // in the minTile range are drawn animated from numberSheet.
        tileMap[315] = 11;
        tileMap[316] = 9;
        tileMap[317] = 10;
        tileMap[318] = 11;

        tileMap[319] = 9;
        tileMap[320] = 10;
        tileMap[321] = 11;

        tileMap[322] = 9;
        tileMap[323] = 10;
        tileMap[324] = 11;

        tileMap[325] = 9;
        tileMap[326] = 10;
        tileMap[327] = 11;

        tileMap[328] = 9;
        tileMap[329] = 10;
        tileMap[330] = 11;

        tileMap[331] = 9;
        tileMap[332] = 10;
        tileMap[333] = 11;

        tileMap[334] = 9;
        tileMap[335] = 10;
        tileMap[336] = 11;

        tileMap[337] = 9;
        tileMap[338] = 10;
        tileMap[339] = 11;

        tileMap[340] = 9;
        tileMap[341] = 10;
        tileMap[342] = 11;

        tileMap[343] = 9;
        tileMap[344] = 10;
        tileMap[345] = 11;

        tileMap[346] = 9;
        tileMap[347] = 10;
        tileMap[348] = 11;

        tileMap[349] = 9;
        tileMap[350] = 10;
        tileMap[351] = 11;

        tileMap[352] = 9;
        tileMap[353] = 10;
        tileMap[354] = 11;

        tileMap[355] = 9;
        tileMap[356] = 10;
        tileMap[357] = 11;

        tileMap[358] = 10;
        tileMap[359] = 11;

        tileMap[360] = 9;
        tileMap[361] = 10;
        tileMap[362] = 11;

        tileMap[363] = 9;
        tileMap[364] = 10;
        tileMap[365] = 11;

        tileMap[366] = 9;
        tileMap[367] = 10;
        tileMap[368] = 11;

        tileMap[369] = 9;
        tileMap[370] = 10;
        tileMap[371] = 11;

        tileMap[372] = 9;
        tileMap[373] = 10;
        tileMap[374] = 11;

        tileMap[375] = 9;
        tileMap[376] = 10;
        tileMap[377] = 11;

        tileMap[378] = 9;
        tileMap[379] = 10;
        tileMap[380] = 11;

        tileMap[381] = 9;
        tileMap[382] = 10;
        tileMap[383] = 11;

        tileMap[384] = 9;
        tileMap[385] = 10;
        tileMap[386] = 11;

        tileMap[387] = 9;
        tileMap[388] = 10;
        tileMap[389] = 11;

        tileMap[390] = 9;
        tileMap[391] = 10;
        tileMap[392] = 11;

        tileMap[393] = 9;
        tileMap[394] = 10;
        tileMap[395] = 11;

        tileMap[396] = 9;
        tileMap[397] = 10;
        tileMap[398] = 11;

        tileMap[399] = 9;
        tileMap[400] = 10;
        tileMap[401] = 11;

        tileMap[402] = 9;
        tileMap[403] = 11;
        tileMap[404] = 9;
        tileMap[405] = 10;
        tileMap[406] = 11;

        tileMap[407] = 9;
        tileMap[408] = 10;
        tileMap[409] = 11;

        tileMap[410] = 9;
        tileMap[411] = 10;
        tileMap[412] = 11;

        tileMap[413] = 9;
        tileMap[414] = 10;
        tileMap[415] = 11;

        tileMap[416] = 9;
        tileMap[417] = 10;
        tileMap[418] = 11;

        tileMap[419] = 9;
        tileMap[420] = 10;
        tileMap[421] = 11;

        tileMap[422] = 9;
        tileMap[423] = 10;
        tileMap[424] = 11;

        tileMap[425] = 9;
        tileMap[426] = 10;
        tileMap[427] = 11;

        tileMap[428] = 9;
        tileMap[429] = 10;
        tileMap[430] = 11;

        tileMap[431] = 9;
        tileMap[432] = 10;
        tileMap[433] = 11;

        tileMap[434] = 9;
        tileMap[435] = 10;
        tileMap[436] = 11;

        tileMap[437] = 9;
        tileMap[438] = 10;
        tileMap[439] = 11;

        tileMap[440] = 9;
        tileMap[441] = 10;
        tileMap[442] = 11;

        tileMap[443] = 9;
        tileMap[444] = 10;
        tileMap[445] = 11;

        tileMap[446] = 9;
        tileMap[447] = 10;
        tileMap[448] = 9;
        tileMap[449] = 10;

        tileMap[450] = 11;
        tileMap[451] = 9;
        tileMap[452] = 10;
        tileMap[453] = 11;

        tileMap[454] = 9;
        tileMap[455] = 10;
        tileMap[456] = 11;

        tileMap[457] = 9;
        tileMap[458] = 10;
        tileMap[459] = 11;

        tileMap[460] = 9;
        tileMap[461] = 10;
        tileMap[462] = 11;

        tileMap[463] = 9;
        tileMap[464] = 10;
        tileMap[465] = 11;

        tileMap[466] = 9;
        tileMap[467] = 10;
        tileMap[468] = 11;

        tileMap[469] = 9;
        tileMap[470] = 10;
        tileMap[471] = 11;

        tileMap[472] = 9;
        tileMap[473] = 10;
        tileMap[474] = 11;

        tileMap[475] = 9;
        tileMap[476] = 10;
        tileMap[477] = 11;

        tileMap[478] = 9;
        tileMap[479] = 10;
        tileMap[480] = 11;

        tileMap[481] = 9;
        tileMap[482] = 10;
        tileMap[483] = 11;

        tileMap[484] = 9;
        tileMap[485] = 10;
        tileMap[486] = 11;

        tileMap[487] = 9;
        tileMap[488] = 10;
        tileMap[489] = 11;

        tileMap[490] = 9;
        tileMap[491] = 10;
        tileMap[492] = 11;

        tileMap[493] = 10;
        tileMap[494] = 11;

        tileMap[495] = 9;
        tileMap[496] = 10;
        tileMap[497] = 11;

        tileMap[498] = 9;
        tileMap[499] = 10;
        tileMap[500] = 11;

        tileMap[501] = 9;
        tileMap[502] = 10;
        tileMap[503] = 11;

        tileMap[504] = 9;
        tileMap[505] = 10;
        tileMap[506] = 11;

        tileMap[507] = 9;
        tileMap[508] = 10;
        tileMap[509] = 11;

        tileMap[510] = 9;
        tileMap[511] = 10;
        tileMap[512] = 11;

        tileMap[513] = 9;
        tileMap[514] = 10;
        tileMap[515] = 11;

        tileMap[516] = 9;
        tileMap[517] = 10;
        tileMap[518] = 11;

        tileMap[519] = 9;
        tileMap[520] = 10;
        tileMap[521] = 11;

        tileMap[522] = 9;
        tileMap[523] = 10;
        tileMap[524] = 11;

        tileMap[525] = 9;
        tileMap[526] = 10;
        tileMap[527] = 11;

        tileMap[528] = 9;
        tileMap[529] = 10;
        tileMap[530] = 11;

        tileMap[531] = 9;
        tileMap[532] = 10;
        tileMap[533] = 11;

        tileMap[534] = 9;
        tileMap[535] = 10;
        tileMap[536] = 11;

        tileMap[537] = 9;
        tileMap[538] = 11;
        tileMap[539] = 9;
        tileMap[540] = 10;
        tileMap[541] = 11;

        tileMap[542] = 9;
        tileMap[543] = 10;
        tileMap[544] = 11;

        tileMap[545] = 9;
        tileMap[546] = 10;
        tileMap[547] = 11;

        tileMap[548] = 9;
        tileMap[549] = 10;
        tileMap[550] = 11;

        tileMap[551] = 9;
        tileMap[552] = 10;
        tileMap[553] = 11;

        tileMap[554] = 9;
        tileMap[555] = 10;
        tileMap[556] = 11;

        tileMap[557] = 9;
        tileMap[558] = 10;
        tileMap[559] = 11;

        tileMap[560] = 9;
        tileMap[561] = 10;
        tileMap[562] = 11;

        tileMap[563] = 9;
        tileMap[564] = 10;
        tileMap[565] = 11;

        tileMap[566] = 9;
        tileMap[567] = 10;
        tileMap[568] = 11;

        tileMap[569] = 9;
        tileMap[570] = 10;
        tileMap[571] = 11;

        tileMap[572] = 9;
        tileMap[573] = 10;
        tileMap[574] = 11;

        tileMap[575] = 9;
        tileMap[576] = 10;
        tileMap[577] = 11;

        tileMap[578] = 9;
        tileMap[579] = 10;
        tileMap[580] = 11;

        tileMap[581] = 9;
        tileMap[582] = 10;
        tileMap[583] = 9;
        tileMap[584] = 10;

        tileMap[585] = 11;
        tileMap[586] = 9;
        tileMap[587] = 10;
        tileMap[588] = 11;

        tileMap[589] = 9;
        tileMap[590] = 10;
        tileMap[591] = 11;

        tileMap[592] = 9;
        tileMap[593] = 10;
        tileMap[594] = 11;

        tileMap[595] = 9;
        tileMap[596] = 10;
        tileMap[597] = 11;

        tileMap[598] = 9;
        tileMap[599] = 10;
        tileMap[600] = 11;

        tileMap[601] = 9;
        tileMap[602] = 10;
        tileMap[603] = 11;

        tileMap[604] = 9;
        tileMap[605] = 10;
        tileMap[606] = 11;

        tileMap[607] = 9;
        tileMap[608] = 10;
        tileMap[609] = 11;

        tileMap[610] = 9;
        tileMap[611] = 10;
        tileMap[612] = 11;

        tileMap[613] = 9;
        tileMap[614] = 10;
        tileMap[615] = 11;

        tileMap[616] = 9;
        tileMap[617] = 10;
        tileMap[618] = 11;

        tileMap[619] = 9;
        tileMap[620] = 10;
        tileMap[621] = 11;

        tileMap[622] = 9;
        tileMap[623] = 10;
        tileMap[624] = 11;

        tileMap[625] = 9;
        tileMap[626] = 10;
        tileMap[627] = 11;

        tileMap[628] = 10;
        tileMap[629] = 11;

        tileMap[630] = 9;
        tileMap[631] = 10;
        tileMap[632] = 11;

        tileMap[633] = 9;
        tileMap[634] = 10;
        tileMap[635] = 11;

        tileMap[636] = 9;
        tileMap[637] = 10;
        tileMap[638] = 11;

        tileMap[639] = 9;
        tileMap[640] = 10;
        tileMap[641] = 11;

        tileMap[642] = 9;
        tileMap[643] = 10;
        tileMap[644] = 11;

        tileMap[645] = 9;
        tileMap[646] = 10;
        tileMap[647] = 11;

        tileMap[648] = 9;
        tileMap[649] = 10;
        tileMap[650] = 11;

        tileMap[651] = 9;
        tileMap[652] = 10;
        tileMap[653] = 11;

        tileMap[654] = 9;
        tileMap[655] = 10;
        tileMap[656] = 11;

        tileMap[657] = 9;
        tileMap[658] = 10;
        tileMap[659] = 11;

        tileMap[660] = 9;
        tileMap[661] = 10;
        tileMap[662] = 11;

        tileMap[663] = 9;
        tileMap[664] = 10;
        tileMap[665] = 11;

        tileMap[666] = 9;
        tileMap[667] = 10;
        tileMap[668] = 11;

        tileMap[669] = 9;
        tileMap[670] = 10;
        tileMap[671] = 11;

        tileMap[672] = 9;
        tileMap[673] = 11;

        tileMap[674] = 9;
        tileMap[675] = 10;
        tileMap[676] = 11;

        tileMap[677] = 9;
        tileMap[678] = 10;
        tileMap[679] = 11;

        tileMap[680] = 9;
        tileMap[681] = 10;
        tileMap[682] = 11;

        tileMap[683] = 9;
        tileMap[684] = 10;
        tileMap[685] = 11;

        tileMap[686] = 9;
        tileMap[687] = 10;
        tileMap[688] = 11;

        tileMap[689] = 9;
        tileMap[690] = 10;
        tileMap[691] = 11;

        tileMap[692] = 9;
        tileMap[693] = 10;
        tileMap[694] = 11;

        tileMap[695] = 9;
        tileMap[696] = 10;
        tileMap[697] = 11;

        tileMap[698] = 9;
        tileMap[699] = 10;
        tileMap[700] = 11;

        tileMap[701] = 9;
        tileMap[702] = 10;
        tileMap[703] = 11;

        tileMap[704] = 9;
        tileMap[705] = 10;
        tileMap[706] = 11;

        tileMap[707] = 9;
        tileMap[708] = 10;
        tileMap[709] = 11;

        tileMap[710] = 9;
        tileMap[711] = 10;
        tileMap[712] = 11;

        tileMap[713] = 9;
        tileMap[714] = 10;
        tileMap[715] = 11;

        tileMap[716] = 9;
        tileMap[717] = 10;
        tileMap[718] = 9;
        tileMap[719] = 10;

        // Row 16 (indices 720 to 764) holds values 20 to 22.
        tileMap[720] = 22;

        tileMap[721] = 20;
        tileMap[722] = 21;
        tileMap[723] = 22;

        tileMap[724] = 20;
        tileMap[725] = 21;
        tileMap[726] = 22;

        tileMap[727] = 20;
        tileMap[728] = 21;
        tileMap[729] = 22;

        tileMap[730] = 20;
        tileMap[731] = 21;
        tileMap[732] = 22;

        tileMap[733] = 20;
        tileMap[734] = 21;
        tileMap[735] = 22;

        tileMap[736] = 20;
        tileMap[737] = 21;
        tileMap[738] = 22;

        tileMap[739] = 20;
        tileMap[740] = 21;
        tileMap[741] = 22;

        tileMap[742] = 20;
        tileMap[743] = 21;
        tileMap[744] = 22;

        tileMap[745] = 20;
        tileMap[746] = 21;
        tileMap[747] = 22;

        tileMap[748] = 20;
        tileMap[749] = 21;
        tileMap[750] = 22;

        tileMap[751] = 20;
        tileMap[752] = 21;
        tileMap[753] = 22;

        tileMap[754] = 20;
        tileMap[755] = 21;
        tileMap[756] = 22;

        tileMap[757] = 20;
        tileMap[758] = 21;
        tileMap[759] = 22;

        tileMap[760] = 20;
        tileMap[761] = 21;
        tileMap[762] = 22;

        tileMap[763] = 21;
        tileMap[764] = 22;

        // The last row, 17 (indices 765 to 809), is filled with value 19 across all 45 columns.
        tileMap[765] = 19;
        tileMap[766] = 19;
        tileMap[767] = 19;
        tileMap[768] = 19;
        tileMap[769] = 19;
        tileMap[770] = 19;
        tileMap[771] = 19;
        tileMap[772] = 19;
        tileMap[773] = 19;
        tileMap[774] = 19;
        tileMap[775] = 19;
        tileMap[776] = 19;
        tileMap[777] = 19;
        tileMap[778] = 19;
        tileMap[779] = 19;
        tileMap[780] = 19;
        tileMap[781] = 19;
        tileMap[782] = 19;
        tileMap[783] = 19;
        tileMap[784] = 19;
        tileMap[785] = 19;
        tileMap[786] = 19;
        tileMap[787] = 19;
        tileMap[788] = 19;
        tileMap[789] = 19;
        tileMap[790] = 19;
        tileMap[791] = 19;
        tileMap[792] = 19;
        tileMap[793] = 19;
        tileMap[794] = 19;
        tileMap[795] = 19;
        tileMap[796] = 19;
        tileMap[797] = 19;
        tileMap[798] = 19;
        tileMap[799] = 19;
        tileMap[800] = 19;
        tileMap[801] = 19;
        tileMap[802] = 19;
        tileMap[803] = 19;
        tileMap[804] = 19;
        tileMap[805] = 19;
        tileMap[806] = 19;
        tileMap[807] = 19;
        tileMap[808] = 19;
        tileMap[809] = 19;
    }

    /**
     * Writes the phase value that update branches on: 0 moves to 1 on the next update, 1 is normal
     * play with swings and key input, 2 runs one centred launch swing, 3 only accelerates the
     * player sideways.
     */
    public static void setState(byte state) {
        GameScene2.playerState.soundTimer = state;
    }

    /**
     * Advances one frame: scrolls, runs the phase logic that schedules swings, spawns and moves
     * axes, reads direction keys, syncs the pet follower, moves the player and ticks timers. Later
     * steps read values that earlier steps set in the same frame, such as finishing and the
     * player's velocity.
     */
    public static void update() {
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.updateButtonPositions();
        }

        scrollOffset -= scrollSpeed;
        if (GameScene2.playerState.soundTimer == 0) {
            GameScene2.playerState.soundTimer = 1;
        } else if (GameScene2.playerState.soundTimer == 1) {
            // A new swing starts only when the player is within 4 pixels of the home point on both
            // axes, no swing is pending, and a 1-in-25 random roll hits, so swings begin at random
            // intervals after the previous move ends.
            if (MathUtil.abs(GameScene2.playerState.posX - GameScene2.playerState.homeX) < 4 && MathUtil.abs(GameScene2.playerState.posY - GameScene2.playerState.homeY) < 4 && MathUtil.nextInt(25) == 0 && swinging == 0) {
                if (swingDir == 0) {
                    swingDir = 1;
                    GameScene2.playerState.homeX = centerX + swingRange;
                    swinging = 1;
                } else {
                    swingDir = 0;
                    GameScene2.playerState.homeX = centerX - swingRange;
                    swinging = 1;
                }
            }
        } else if (GameScene2.playerState.soundTimer == 2) {
            // The dropped flag makes this branch run once: the home point returns to centre and a
            // fresh 15-frame delay starts for the launch axe.
            if (dropped == 0) {
                GameScene2.playerState.homeX = centerX;
                swinging = 1;
                swingTimer = 15;
                dropped = 1;
            }
        } else {
            GameScene2.playerState.getClass();
        }

        // The delay counts 15 down to 0 over 15 updates and the axe spawns on the 16th, after
        // which the timer is reset to 15 for the next swing.
        if (swinging != 0) {
            if (swingTimer > 0) {
                --swingTimer;
            } else {
                swinging = 0;
                swingTimer = 15;
                MovingSprite axe = new MovingSprite();
                axe.angle = 0;
                // accelerationX is used as the axe's horizontal draw offset. With a 240-wide
                // screen and swingRange 40: phase 2 gives -120 and marks the axe launched,
                // swingDir 0 gives -120+80 = -40, swingDir 1 gives -120-80 = -200.
                if (GameScene2.playerState.soundTimer == 2) {
                    axe.accelerationX = -GameCanvas.screenWidth / 2;
                    axe.launched = 1;
                } else if (swingDir == 0) {
                    axe.accelerationX = -GameCanvas.screenWidth / 2 + (swingRange << 1);
                } else {
                    axe.accelerationX = -GameCanvas.screenWidth / 2 - (swingRange << 1);
                }

                axes.add(axe);
            }
        }

        for (int i = 0; i < axes.size(); ++i) {
            MovingSprite axe = (MovingSprite) axes.get(i);
            // A launched axe stops advancing once its bottom edge reaches throwLimit; the first
            // such hit freezes the scroll and gives the player velocity (-4, -4). Other axes
            // advance 6 degrees per update.
            if (axe.launched == 1 && axe.posY + axe.accelerationY + axeImage.height >= throwLimit) {
                if (finishing == 0) {
                    finishing = 1;
                    scrollSpeed = 0;
                    GameScene2.playerState.velX = -4;
                    GameScene2.playerState.velY = -4;
                }
            } else {
                axe.angle += 6;
            }

            // the axe swings on a circle around the screen centre
            int radius = GameCanvas.screenWidth / 2;
            int pivotX = GameCanvas.screenWidth / 2;
            int pivotY = GameCanvas.screenHeight / 2;
            // Subtracting 90 starts the arc at the top of the circle. The cos and sin results are
            // divided by 1000 to scale them to the radius in pixels.
            int swingAngle = axe.angle - 90;
            int x = pivotX + MathUtil.cos(swingAngle) * radius / 1000;
            int y = pivotY + MathUtil.sin(swingAngle) * radius / 1000;
            MovingSprite position = new MovingSprite(x, y);
            axe.posX = position.posX;
            axe.posY = position.posY;
            // An axe that keeps advancing reaches 228 on its 38th update and is removed; i is
            // decremented so the entry that shifts into slot i is not skipped.
            if (axe.angle >= 225) {
                axes.remove(axe);
                --i;
            }
        }

        // Only in phase 1, at most one direction key is handled per update, tested in the order 1,
        // 2, 3, 0. The first held key is sent with tag 3, cleared so it is not sent again, and
        // counted in waypointY, which render uses to mark filled slots.
        if (GameScene2.playerState.soundTimer == 1) {
            if (GameCanvas2.isDirectionKeyHeld(1)) {
                PacketSender.getInstance().sendBytePairAlt((byte) 3, (byte) 1);
                GameCanvas2.clearDirectionKeys(1);
                ++Player2.waypointY;
            } else if (GameCanvas2.isDirectionKeyHeld(2)) {
                PacketSender.getInstance().sendBytePairAlt((byte) 3, (byte) 2);
                GameCanvas2.clearDirectionKeys(2);
                ++Player2.waypointY;
            } else if (GameCanvas2.isDirectionKeyHeld(3)) {
                PacketSender.getInstance().sendBytePairAlt((byte) 3, (byte) 3);
                GameCanvas2.clearDirectionKeys(3);
                ++Player2.waypointY;
            } else if (GameCanvas2.isDirectionKeyHeld(0)) {
                PacketSender.getInstance().sendBytePairAlt((byte) 3, (byte) 0);
                GameCanvas2.clearDirectionKeys(0);
                ++Player2.waypointY;
            }
        }

        Player2 player = GameScene2.playerState;
        // Taken after the axe loop, so a finish triggered this very update already switches phase
        // 2 to falling movement below.
        byte wasFinishing = finishing;
        Player2 mover = player;
        // Until a pet is locked, the actors are scanned from last to first for the one whose id
        // matches the first shop entry's key.
        if (Player2.pet == null || !Player2.pet.locked) {
            for (int i = GameScene2.actors.size() - 1; i >= 0; --i) {
                Character2 actor = (Character2) GameScene2.actors.get(i);
                if (Player2.shopItems.size() > 0 && ((ChatEntry) Player2.shopItems.elementAt(0)).key == actor.characterId) {
                    // The pet locks only if it was created in this same pass and the actor has
                    // both parts and pet info; otherwise locked stays false and the scan repeats
                    // next update.
                    boolean complete = true;
                    if (Player2.pet == null) {
                        Player2.pet = new Character(actor.characterId, actor.posX, actor.posY, (byte) actor.facing);
                    } else {
                        complete = false;
                    }

                    if (actor.parts != null) {
                        Player2.pet.setParts(actor.parts, actor.partsMode);
                    } else {
                        complete = false;
                    }

                    if (actor.petInfo != null) {
                        Player2.pet.regionId = actor.petInfo.regionId;
                    } else {
                        complete = false;
                    }

                    Player2.pet.locked = complete;
                }
            }
        }

        // The pet is moved to the player's position and facing every update, and its effects are
        // cleared whenever the player moves vertically.
        if (Player2.pet != null) {
            if (Player2.pet != null) {
                Player2.pet.setPosition(mover.posX, mover.posY, 0, (byte) mover.facing);
            }

            if (mover.velY != 0) {
                Player2.pet.resetEffects();
            }

            // Outside phase 2 the pet emits trail effects: one kind every 8 frames, one kind every
            // 6 frames, and one with a 1-in-4 random chance per update, facing opposite when the
            // player faces 0.
            if (mover.soundTimer != 2) {
                if (GameCanvas2.frameCounter % 8 == 0) {
                    Player2.pet.addEffect(mover.posX, mover.posY, -1, (byte) mover.facing, -3);
                }

                if (MathUtil.nextInt(4) == 0) {
                    Player2.pet.addEffect(mover.posX, mover.posY, 0, (byte) (mover.facing == 0 ? 2 : 0), -3);
                }

                if (GameCanvas2.frameCounter % 6 == 0) {
                    Player2.pet.addEffect(mover.posX, mover.posY, 2, (byte) mover.facing, -3);
                }
            }

            Player2.pet.updateEffects();
        }

        // Phases 0, 1 and 2 (before the finish) move the player along its path and then add
        // velocity.
        if (mover.soundTimer == 0) {
            mover.moveAlongPath();
            mover.posY += mover.velY;
            mover.posX += mover.velX;
        } else if (mover.soundTimer == 1) {
            mover.moveAlongPath();
            mover.posY += mover.velY;
            mover.posX += mover.velX;
        } else if (mover.soundTimer == 2) {
            if (wasFinishing == 0) {
                mover.moveAlongPath();
                mover.posY += mover.velY;
                mover.posX += mover.velX;
            } else {
                mover.posY += mover.velY;
                mover.posX += mover.velX;
                if (mover.velY < 10) {
                    ++mover.velY;
                }
            }
        } else if (mover.soundTimer == 3) {
            mover.posY += mover.velY;
            mover.posX += mover.velX;
            if (mover.velX < 4) {
                ++mover.velX;
            }
        }

        mover.updateCollision();
        mover.tickBuffs();
        mover.tickEffects();
        // targetTimer counts down to 0; render highlights the matching direction only while it is
        // positive.
        if (GameScreen2.targetTimer > 0) {
            --GameScreen2.targetTimer;
        }

    }

    /**
     * Draws one frame: the tile strip with scroll wrap and animated tiles, the axes and player in
     * depth order, the timer bar and slot row, and the touch direction pad. While the tile sheet
     * is not loaded it starts the load and fills the screen with a solid colour instead.
     */
    public static void render(Painter painter) {
        // The axe image is loaded on the first render, and update reads its height, so axes are
        // sized only after a render has run.
        if (axeImage == null) {
            axeImage = ScaledImage.loadScaled("/bg/axe.png");
            axeImage.updateSize();
        }

        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.draw(painter);
        }

        // The visible window starts one tile before the camera origin, clamped to 0, and spans the
        // visible count plus two, clamped to the map size. With origin 0 and 11 visible columns
        // this gives columns 0 to 12.
        int startCol = Screen2.cache.originX / tileSize - 1;
        int startRow = Screen2.cache.originY / tileSize - 1;
        if (startCol < 0) {
            startCol = 0;
        }

        if (startRow < 0) {
            startRow = 0;
        }

        int endCol = startCol + visibleCols + 2;
        int endRow = startRow + visibleRows + 2;
        if (endCol > mapWidth) {
            endCol = mapWidth;
        }

        if (endRow > mapHeight) {
            endRow = mapHeight;
        }

        // The animated sheet is skipped in low-graphics mode, where every tile is drawn from the
        // plain sheet.
        if ((numberSheet == null || numberSheet.image == null) && !GameCanvas2.lowGraphic) {
            numberSheet = ImageLoader.loadSheet((short) levelIndex, (short) 70);
        }

        if (tileSheet != null && tileSheet.image != null) {
            for (int col = startCol; col < endCol; ++col) {
                for (int row = startRow; row < endRow; ++row) {
                    int index;
                    // Out-of-range indices are skipped; with 45x18 all clamped cells are in range.
                    if ((index = row * mapWidth + col) < tileMap.length) {
                        int tile = tileMap[index] - 1;
                        int x;
                        // wrap the scrolled column back into view
                        for (x = col * tileSize + scrollOffset; x <= -tileSize; x += endCol * tileSize) {
                        }

                        // Tiles in the animated range are drawn from numberSheet only during the
                        // first 7 of every 14 frames; in the other 7 they fall through to the
                        // plain sheet.
                        if (!GameCanvas2.lowGraphic && tile >= minTile - 1 && tile < maxTile - 1 && GameCanvas2.frameCounter % 14 < 7) {
                            int frameShift = 0;
                            // frameShift alternates between 14-frame blocks: in even blocks the
                            // index is moved by the range length. For a range of 3, the first
                            // animated tile uses sheet index 3 in even blocks and 0 in odd ones.
                            if (GameCanvas2.frameCounter / 14 % 2 == 0) {
                                frameShift = maxTile - minTile;
                            }

                            if (numberSheet != null && numberSheet.image != null) {
                                ScaledImage sheet = numberSheet.image;
                                // Sheet indices are laid out 10 per row, so index 13 splits into
                                // 13/10 = 1 and 13%10 = 3, each times tileSize. If numberSheet is
                                // not loaded, the animated tile is not drawn that frame.
                                int rowOffset = (frameShift + tile - (minTile - 1)) / 10 * tileSize;
                                int colOffset = (frameShift + tile - (minTile - 1)) % 10 * tileSize;
                                int size = tileSize;
                                painter.drawRegion(sheet, rowOffset, colOffset, size, size, 0, x, row * tileSize, 0);
                            }
                        } else if (tile >= 0 && tileSheet != null && tileSheet.image != null) {
                            ScaledImage sheet = tileSheet.image;
                            // Same 10-per-row split for the plain sheet; tile values of 0 become
                            // -1 and are not drawn.
                            int rowOffset = tile / 10 * tileSize;
                            int colOffset = tile % 10 * tileSize;
                            int size = tileSize;
                            painter.drawRegion(sheet, rowOffset, colOffset, size, size, 0, x, row * tileSize, 0);
                        }
                    }
                }
            }

            MovingSprite axe;
            // Axes above the player's y are drawn before the player and the rest after, so the
            // player overlaps axes behind it and is overlapped by axes in front.
            for (int i = 0; i < axes.size(); ++i) {
                if ((axe = (MovingSprite) axes.get(i)).posY < GameScene2.playerState.posY) {
                    renderAxe(painter, axe);
                }
            }

            GameScene2.playerState.renderAll(painter);

            for (int i = 0; i < axes.size(); ++i) {
                if ((axe = (MovingSprite) axes.get(i)).posY >= GameScene2.playerState.posY) {
                    renderAxe(painter, axe);
                }
            }

            GameCanvas2.setClipToScreen(painter);
            if (PacketHandler.cachedSlots != null) {
                painter.setColor(0);
                // Black outline one pixel larger than the 80x7 bar at (centerX-40, baseY-20).
                painter.drawRect(GameCanvas.centerX - 40 - 1, baseY - 20 - 1, 81, 8);
                int timeShown;
                // Remaining time is timeLeft minus the time elapsed since startTime; the clamp to
                // 0 applies only in phase 1.
                if ((timeShown = (int) (GameScene.timeLeft - (GameCanvas2.lastTimeMillis - GameScene.startTime))) <= 0 && GameScene2.playerState.soundTimer == 1) {
                    timeShown = 0;
                }

                GameScreen2.drawPlayerCard(painter, (byte) 1, timeShown, GameScene.timeLeft, GameCanvas.centerX - 40, baseY - 20, 0, 7, 80, 4, false, 0, false, 0);
                // Centres the slot row on the screen: with 5 slots and a 16-pixel cell the row
                // starts 2*16 = 32 pixels left of centre, so slot 2 sits on centerX.
                int slotsLeft = GameCanvas.centerX - PacketHandler.cachedSlots.length / 2 * GameScreen2.cellSize;
                int slotCount = PacketHandler.cachedSlots.length;

                for (int slot = 0; slot < slotCount; ++slot) {
                    // The first slot uses frame 0, the last uses frame 2*cellSize and the rest use
                    // the middle frame, so the background forms a strip with two end caps.
                    int frameX = GameScreen2.cellSize;
                    if (slot == 0) {
                        frameX = 0;
                    } else if (slot == slotCount - 1) {
                        frameX = GameScreen2.cellSize << 1;
                    }

                    int cell = GameScreen2.cellSize;
                    painter.drawRegion(Draw.slotBackground, frameX, 0, cell, cell, 0, slotsLeft + slot * GameScreen2.cellSize - GameScreen2.cellSize / 2, baseY - GameScreen2.cellSize / 2, 0);
                    painter.drawImage(PacketHandler.cachedSlots[slot], slotsLeft + slot * GameScreen2.cellSize, baseY, 3);
                    // Slots up to and including waypointY get a marker; the key handling in update
                    // raises waypointY.
                    if (slot <= Player2.waypointY) {
                        int markerSize = GameScreen2.cellSize;
                        painter.drawRegion(Draw.slotMarker, 0, 0, markerSize, markerSize, 0, slotsLeft + slot * GameScreen2.cellSize - GameScreen2.cellSize / 2, baseY - GameScreen2.cellSize / 2, 0);
                    }
                }
            }

            // On touch devices the direction pad is drawn, and a direction whose key matches
            // targetId is highlighted while targetTimer is positive.
            if (GameCanvas2.hasPointerEvents) {
                painter.drawImage(GameScreen2.moveImages[0], GameScreen2.pivotX, GameScreen2.pivotY, 3);

                for (int i = 0; i < 4; ++i) {
                    if (GameScreen2.targetTimer > 0 && GameScene2.hudRenderer.directionKeys[i] == GameScreen2.targetId) {
                        GameScreen2.drawMoveDirection(painter, i);
                    }
                }

            }
        } else {
            tileSheet = ImageLoader.loadSheet((short) levelIndex, (short) 20);
            painter.setColor(-1331884);
            painter.fillRect(Screen2.cache.originX, Screen2.cache.originY, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    /**
     * Draws one axe at its arc position shifted by accelerationX, with the rope running from a
     * point above the screen top to the axe's top edge.
     */
    private static void renderAxe(Painter painter, MovingSprite axe) {
        int x = axe.posX + axe.accelerationX;
        int y = axe.posY + axe.accelerationY + axeImage.height / 2;

        // three parallel lines form the rope
        for (int offset = -1; offset < 2; ++offset) {
            painter.drawLine(GameCanvas.screenWidth / 4 + axe.accelerationX + offset, -GameCanvas.screenHeight / 2 + offset, x + offset, y - axeImage.height / 2 + offset);
        }

        painter.drawImage(axeImage, x, y, 33);
    }

    /**
     * Zeroes every static and drops all references, including the axe list, so init must run again
     * before reset, update or render are used.
     */
    public static void clears() {
        axes = null;
        tileSize = 0;
        levelIndex = 0;
        axeImage = null;
        mapWidth = 0;
        mapHeight = 0;
        visibleCols = 0;
        visibleRows = 0;
        tileSheet = null;
        numberSheet = null;
        tileMap = null;
        levelParams = null;
        throwLimit = 0;
        centerX = 0;
        scrollSpeed = 0;
        swingRange = 0;
        baseY = 0;
        maxTile = 0;
        minTile = 0;
        scrollOffset = 0;
        swingDir = 0;
        swinging = 0;
        swingTimer = 0;
        finishing = 0;
        dropped = 0;
    }
}
