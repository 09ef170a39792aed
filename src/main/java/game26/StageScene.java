/*
 * Runs a climbing stage as static lists of MoveData sprites: rows and single sprites rise up a
 * track 170 pixels wide, sea tiles animate around its base, and clouds fall from the top of the
 * camera view. initialize allocates the lists and fixed tables. loadAssets loads the images, seeds
 * the lists and puts the session player at the start of a route. After that, update and render run
 * once per frame. GameWorld.session.fleeTicks holds the stage state: 0 walks the main route, 1
 * paces and sends direction inputs through PacketSender2, 2 is a fall under gravity, and 3 walks a
 * second route until the camera is high enough; setState switches between them.
 */
package game26;

public final class StageScene {
    /**
     * Left edge of the track in scene pixels; both initialize and loadAssets set it to 140.
     */
    private static int originX;
    /**
     * Bottom of the track, where rising sprites start and the sea begins; loadAssets sets it to
     * screenHeight - 120, which is 580.
     */
    private static int groundY;
    /**
     * The top of the track is groundY - trackHeight, which is 76 after loadAssets; rising sprites
     * wrap or are removed once they pass above it.
     */
    private static int trackWidth;
    private static int trackHeight;
    /**
     * Index into currentRoute of the point being walked to; it can equal currentRoute.length after
     * the last point, so readers compare it with the length first.
     */
    private static int routeIndex;
    /**
     * Scene size set by loadAssets (700 high, 480 wide), kept apart from the LoopCanvas fields of
     * the same names, which are used for the camera view.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Edge sprites down both sides of the track, put back at the bottom when they pass the top.
     */
    private static ObjectList skyObjects;
    /**
     * Rows drawn as seven skyEffect1 tiles across the track; frame 0 rows loop, while frame 1 rows
     * spawned by update are removed at the top.
     */
    private static ObjectList tallObjects;
    private static ObjectList flyingObjects;
    /**
     * Sprites that start below groundY, drift sideways while rising, and are removed once above
     * groundY - 24.
     */
    private static ObjectList floatingItems;
    /**
     * Sea tiles whose frame advances at half speed; a frame whose half reaches seaTile1.frameCount
     * is not drawn.
     */
    private static ObjectList waveObjects;
    private static ObjectList bubbleObjects;
    /**
     * Clouds: frame selects one of cloudImages, and flip 0 draws a cloud in front of the player
     * while any other flip draws it behind.
     */
    private static ObjectList foodItems;
    /**
     * Filled by setState(2) around the player and drawn above the player.
     */
    private static ObjectList effectObjects;
    /**
     * Images on a band near the top of the scene, drawn only in state 3.
     */
    private static ObjectList markerObjects;
    private static Animation skyEffect0;
    private static Animation skyEffect1;
    private static Animation skyEffect2;
    private static Animation skyEffect3;
    private static Animation skyEffect4;
    private static Animation seaTile1;
    private static Animation seaTile2;
    private static ImageHolder[] cloudImages;
    private static ImageHolder[] gotoImages;
    /**
     * Frame numbers per column for seven-tile rows: a left cap, five middles and a right cap.
     */
    private static int[] frameOffsetsA;
    /**
     * Same layout for the bottom row, with the numbers doubled so that adding 0 or 1 picks one of
     * two animation frames for each piece.
     */
    private static int[] frameOffsetsB;
    /**
     * Main route as {x, height above the start line}; loadAssets turns each height into scene y =
     * screenHeight - 30 - height.
     */
    private static int[][] routePoints;
    /**
     * Route being followed, in scene coordinates; setState(3) replaces it with the alternate
     * route.
     */
    private static int[][] currentRoute;
    private static int[][] alternateRoute;
    /**
     * Set when the player reaches the first route point; only initialize, loadAssets and clears
     * reset it.
     */
    public static boolean checkpointReached;
    /**
     * Set by setState(2) or when state 3 climbs high enough; while it is true, update stops moving
     * the camera toward the player.
     */
    public static boolean finished;
    private static int frameCount;
    /**
     * Subtracted from 30 to give the bound of the per-frame cloud roll in update.
     */
    private static int difficulty;
    static { Static.regClass(61); cinitclone(); }
    public static void initialize() {
        // loadAssets assigns originX and groundY again, so these values only last until it runs.
        originX = 140; groundY = LoopCanvas.screenWidth - 0x64; routeIndex = 0;
        skyObjects = new ObjectList((byte) 0); tallObjects = new ObjectList((byte) 0); flyingObjects = new ObjectList((byte) 0);
        floatingItems = new ObjectList((byte) 0); waveObjects = new ObjectList((byte) 0); bubbleObjects = new ObjectList((byte) 0);
        foodItems = new ObjectList((byte) 0); effectObjects = new ObjectList((byte) 0); markerObjects = new ObjectList((byte) 0);
        cloudImages = new ImageHolder[3]; gotoImages = new ImageHolder[3];
        frameOffsetsA = new int[]{0,1,1,1,1,1,2}; frameOffsetsB = new int[]{0,2,2,2,2,2,4};
        routePoints = new int[][]{{180,90},{220,120},{200,190},{244,270},{184,320}};
        alternateRoute = new int[][]{{244,420},{184,600}};
        checkpointReached = false; finished = false; frameCount = 0;
    }
    /**
     * Runs from the static initializer, so the lists exist as soon as the class loads; calling it
     * again replaces every list and resets the flags.
     */
    public static void cinitclone() { Loader.addValue(36); initialize(); }
    /**
     * Needs the lists and image arrays that initialize allocates, because it clears or fills them
     * in place rather than creating them. It sets originX and groundY again, so the track is laid
     * out from screenHeight whatever LoopCanvas holds.
     */
    public static void loadAssets() {
        screenHeight = 700; screenWidth = 480; originX = 140; groundY = screenHeight - 120;
        trackWidth = 170; trackHeight = 504;
        skyEffect0 = new Animation(ImageHolder.loadFromResource("/bg/eff_sky0.png"), 24, 24);
        skyEffect1 = new Animation(ImageHolder.loadFromResource("/bg/eff_sky1.png"), 24, 24);
        skyEffect2 = new Animation(ImageHolder.loadFromResource("/bg/eff_sky2.png"), 36, 32);
        skyEffect3 = new Animation(ImageHolder.loadFromResource("/bg/eff_sky3.png"), 24, 24);
        skyEffect4 = new Animation(ImageHolder.loadFromResource("/bg/eff_sky4.png"), 24, 24);
        seaTile1 = new Animation(ImageHolder.loadFromResource("/bg/sea1.png"), 24, 24);
        seaTile2 = new Animation(ImageHolder.loadFromResource("/bg/sea2.png"), 24, 24);
        new Animation(ImageHolder.loadFromResource("/bg/redline6.png"), 48, 48);
        // Fills each slot from the resource numbered by its index, cloud0 to cloud2 and goto0 to
        // goto2.
        for (int i = 0; i < cloudImages.length; i++) cloudImages[i] = ImageHolder.loadFromResource(new StringBuffer().append("/bg/cloud").append(i).append(".png").toString());
        for (int i = 0; i < gotoImages.length; i++) gotoImages[i] = ImageHolder.loadFromResource(new StringBuffer().append("/bg/goto").append(i).append(".png").toString());
        skyObjects.clear();
        // trackHeight / 24 is 21, so there are 22 rows of two sprites, spaced 24 pixels apart from
        // y 556 up to 52. flip 2 mirrors the left column, and a random tick puts the rows out of
        // step.
        for (int i = 0; i <= trackHeight / 24; i++) {
            MoveData m = new MoveData(originX + 1, groundY - 24 - i * 24); m.flip = 2; m.tick = MathUtil.nextIntBelow(skyEffect0.frameCount << 1); m.dy = -8; skyObjects.add(m);
            MoveData m2 = new MoveData(originX - 1 + trackWidth, groundY - 24 - i * 24); m2.flip = 0; m2.tick = MathUtil.nextIntBelow(skyEffect0.frameCount << 1); m2.dy = -8; skyObjects.add(m2);
        }
        tallObjects.clear();
        // One row for each 60 pixels of LoopCanvas.screenWidth. The first row sits at groundY -
        // 15, and each later row is i * 80 plus a random amount higher, so the rows start spread
        // along the track.
        for (int i = 0; i < LoopCanvas.screenWidth / 60; i++) {
            MoveData m = new MoveData(originX + 12, groundY - 15);
            if (i > 0) m.y -= i * 80 + MathUtil.nextIntBelow(40);
            m.frame = 0; m.dy = -8; tallObjects.add(m);
        }
        flyingObjects.clear();
        for (int i = 0; i < LoopCanvas.screenWidth / 60; i++) {
            // Scattered from 24 pixels left of the track to 24 right of it and anywhere up its
            // height, each rising at a random speed from MathUtil.randomRange(7, 12).
            MoveData m = new MoveData(originX - 24 + MathUtil.nextIntBelow(trackWidth + 48), groundY - 15 - MathUtil.nextIntBelow(trackHeight));
            m.frame = 0; m.dy = -MathUtil.randomRange(7, 12); flyingObjects.add(m);
        }
        floatingItems.clear();
        for (int i = 0; i < 12; i++) {
            MoveData m = new MoveData(originX - 24 + MathUtil.nextIntBelow(trackWidth + 48), groundY + 40);
            // The x range is split into thirds of (170 + 36) / 3 = 68 pixels. An item with x -
            // originX below 68 drifts right. One above 136 uses frame 1 mirrored with a random
            // signed dx. The middle third uses frame 0 and drifts left.
            if (m.x - originX < (trackWidth + 36) / 3) { m.frame = 1; m.flip = 0; m.dx = 2; }
            else if (m.x - originX > ((trackWidth + 36) / 3) << 1) { m.frame = 1; m.flip = 2; m.dx = MathUtil.randomSignedRange(2); }
            else { m.frame = 0; m.flip = 0; m.dx = -2; }
            m.dy = -7; floatingItems.add(m);
        }
        // sea tiles around the track base; the outer columns get extra rows
        waveObjects.clear();
        for (int i = 0; i < trackWidth / WorldMap.tileSize + 5; i++) {
            // Columns start two tiles left of the track at x 72, in rows at y 576 and 600. Since +
            // binds before <<, frame is seeded below (frameCount + 1) * 2, so some tiles begin in
            // the hidden pause. flip is 2 unless the nextIntBelow(5) roll returns 0.
            MoveData w1 = new MoveData((originX / 24 - 2) * 24 + i * 24, groundY / 24 * 24); w1.frame = MathUtil.nextIntBelow(seaTile1.frameCount + 1 << 1); w1.flip = MathUtil.nextIntBelow(5) == 0 ? 0 : 2; waveObjects.add(w1);
            MoveData w2 = new MoveData((originX / 24 - 2) * 24 + i * 24, (groundY / 24 + 1) * 24); w2.frame = MathUtil.nextIntBelow(seaTile1.frameCount + 1 << 1); w2.flip = MathUtil.nextIntBelow(5) == 0 ? 0 : 2; waveObjects.add(w2);
            // The third row skips the first and last columns, and a row above groundY is added
            // only for columns up to 2 and from trackWidth / tileSize on.
            if (i != 0 && i != trackWidth / WorldMap.tileSize + 4) {
                MoveData w3 = new MoveData((originX / 24 - 2) * 24 + i * 24, (groundY / 24 + 2) * 24); w3.frame = MathUtil.nextIntBelow(seaTile1.frameCount + 1 << 1); w3.flip = MathUtil.nextIntBelow(5) == 0 ? 0 : 2; waveObjects.add(w3);
                if (i <= 2 || i >= trackWidth / WorldMap.tileSize) {
                    MoveData w4 = new MoveData((originX / 24 - 2) * 24 + i * 24, (groundY / 24 - 1) * 24); w4.frame = MathUtil.nextIntBelow(seaTile1.frameCount + 1 << 1); w4.flip = MathUtil.nextIntBelow(5) == 0 ? 0 : 2; waveObjects.add(w4);
                }
            }
        }
        bubbleObjects.clear();
        // The <= bounds add one more column and row, covering the full width and the bottom 160
        // pixels even when they are not whole multiples of the tile size.
        for (int i = 0; i <= screenWidth / WorldMap.tileSize; i++)
            for (int j = 0; j <= 160 / WorldMap.tileSize; j++) {
                MoveData b = new MoveData(i * WorldMap.tileSize, screenHeight - 160 + j * WorldMap.tileSize);
                // In render, subFrame 0 selects seaTile1 and any other value selects seaTile2; a
                // frame below 14 gives a start phase from 0 to 6.
                b.frame = MathUtil.nextIntBelow(14); b.subFrame = MathUtil.nextIntBelow(6); b.flip = MathUtil.nextIntBelow(5); b.dx = 0; b.dy = 0; bubbleObjects.add(b);
            }
        foodItems.clear(); effectObjects.clear();
        // The copy turns each height into scene y: {180,90} becomes (180, 580) and {184,320}
        // becomes (184, 350), all above the start y of 670.
        currentRoute = new int[routePoints.length][2];
        for (int i = 0; i < routePoints.length; i++) { currentRoute[i] = new int[2]; currentRoute[i][0] = routePoints[i][0]; currentRoute[i][1] = screenHeight - 30 - routePoints[i][1]; }
        // Three marker rows at y 100, 89 and 80, spaced 45, 86 and 70 pixels apart. Frame 0 uses
        // gotoImages[0] and is drawn behind the track; frames 1 and 2 are drawn in front.
        for (int i = 0; i <= 10; i++) { MoveData m = new MoveData(i * 45, screenHeight - 30 - 550 - 20); m.frame = 0; markerObjects.add(m); }
        for (int i = 0; i <= 5; i++) { MoveData m = new MoveData(i * 86, screenHeight - 30 - 550 - 6 - 25); m.frame = 1; markerObjects.add(m); }
        for (int i = 0; i <= 6; i++) { MoveData m = new MoveData(i * 70, screenHeight - 30 - 550 - 20 - 20); m.frame = 2; markerObjects.add(m); }
        PirateGame.cachedPlayer.id = null;
        routeIndex = 0;
        GameWorld.session.setAnimation(2, 2);
        // Puts the player at x 50 on the start line y 670, the y that every route height is
        // measured up from.
        GameWorld.session.x = 50; GameWorld.session.y = screenHeight - 30; GameWorld.session.stance = 2; GameWorld.session.facing = 2;
        // The character is built from the new position and facing, so it has to come after those
        // assignments.
        GameWorld.session.character = new Character(GameWorld.session.id, GameWorld.session.x, GameWorld.session.y, (byte) GameWorld.session.facing);
        GameWorld.session.character.setFrames(GameWorld.session.frames, GameWorld.session.frameSpeed);
        // Starts state 0 heading for the first route point; update moves routeIndex on from here.
        GameWorld.session.targetX = currentRoute[routeIndex][0]; GameWorld.session.targetY = currentRoute[routeIndex][1]; GameWorld.session.targetSet = true;
        Screen.cachedResource.cameraX = 0; Screen.cachedResource.cameraY = 0;
        // The first two arguments are the scene size less LoopCanvas.screenHeight and
        // LoopCanvas.screenWidth; the last two are the player position less the canvas centre.
        Screen.cachedResource.setBounds(screenWidth - LoopCanvas.screenHeight, screenHeight - LoopCanvas.screenWidth, GameWorld.session.x - LoopCanvas.centerX, GameWorld.session.y - LoopCanvas.centerY);
        // Resetting frameCount means clouds wait another 1000 frames and difficulty starts again
        // at 0.
        checkpointReached = false; finished = false; frameCount = 0; difficulty = 0;
        // Zeroes the timer that render draws until GameScene sets a limit.
        GameScene.timeLimit = 0; GameScene.startTime = 0L;
    }
    /**
     * Draws back to front: sea fill, backdrop, sea grid, waves, rear clouds, rear markers, track,
     * edge and row sprites, player, effects, front clouds and front markers, then the HUD after
     * translateGraphics.
     */
    public static void render(GraphicsWrapper g) {
        // Fills the bottom 200 pixels before any tiles, so gaps in the sea grid show this colour.
        g.setColor(-12410121); g.fillRect(0, screenHeight - 200, screenWidth, 200);
        if (PirateGame.backdrop != null) PirateGame.backdrop.render(g);
        for (int i = 0; i < bubbleObjects.size(); i++) {
            MoveData b = (MoveData) bubbleObjects.get(i);
            // Only frame / 2 below 7 is drawn, so a tile that has run past that stays blank until
            // update restarts it. flip 0 draws with flip 2 and any other value draws with 0.
            if (b.frame / 2 < 7) {
                if (b.subFrame == 0) seaTile1.drawFrame(b.frame / 2, b.x, b.y, b.flip == 0 ? 2 : 0, 0, g);
                else seaTile2.drawFrame((3 + b.frame / 2) % seaTile2.frameCount, b.x, b.y, b.flip == 0 ? 2 : 0, 0, g);
            }
        }
        for (int i = 0; i < waveObjects.size(); i++) {
            MoveData w = (MoveData) waveObjects.get(i);
            // A frame / 2 at or past frameCount is the pause between cycles, and nothing is drawn
            // for it.
            if (w.frame / 2 < seaTile1.frameCount) seaTile1.drawFrame(w.frame / 2, w.x, w.y, w.flip, 0, g);
        }
        // clouds behind the track
        for (int i = 0; i < foodItems.size(); i++) {
            MoveData e = (MoveData) foodItems.get(i);
            // Clouds with flip 1 to 3 are drawn here, under the track and the player.
            if (e.flip != 0) g.drawImage(cloudImages[e.frame], e.x, e.y, 3);
        }
        // State 3 only: a 40-pixel band from y 60 across the camera view, with the frame 0 markers
        // drawn on it.
        if (GameWorld.session.fleeTicks == 3) {
            g.setColor(-2492417); g.fillRect(Screen.cachedResource.cameraX, screenHeight - 30 - 550 - 60, LoopCanvas.screenHeight, 40);
            for (int i = 0; i < markerObjects.size(); i++) {
                MoveData m = (MoveData) markerObjects.get(i);
                if (m.frame == 0 && (m.x + 25 > Screen.cachedResource.cameraX || m.x - 25 < Screen.cachedResource.cameraX + LoopCanvas.screenHeight))
                    g.drawImage(gotoImages[0], m.x, m.y, 0);
            }
        }
        // Track body from y 76 to 556 with a 3-pixel margin on each side, leaving the bottom
        // 24-pixel row for skyEffect3.
        g.setColor(-11221251); g.fillRect(originX + 3, groundY - trackHeight, trackWidth - 6, trackHeight - 24);
        // frameCounter / 2 % 2 adds 0 or 1, switching every two frames, so with frameOffsetsB the
        // left cap alternates frames 0 and 1, the middles 2 and 3, and the right cap 4 and 5.
        for (int i = 0; i < 7; i++) skyEffect3.drawFrame(frameOffsetsB[i] + PirateGame.frameCounter / 2 % 2, originX + 1 + i * 24, groundY - 24, 0, 0, g);
        for (int i = 0; i < skyObjects.size(); i++) {
            MoveData m = (MoveData) skyObjects.get(i);
            // tick goes up by one each update, so tick / 2 changes the frame every second update.
            skyEffect0.drawFrame(m.tick / 2 % skyEffect0.frameCount, m.x, m.y, m.flip, 3, g);
        }
        for (int i = 0; i < tallObjects.size(); i++) {
            MoveData m = (MoveData) tallObjects.get(i);
            // Seven 24-pixel tiles span 168 pixels, two less than trackWidth.
            for (int j = 0; j < 7; j++) skyEffect1.drawFrame(frameOffsetsA[j], m.x + j * 24, m.y, 0, 3, g);
        }
        for (int i = 0; i < flyingObjects.size(); i++) {
            MoveData m = (MoveData) flyingObjects.get(i);
            skyEffect2.drawFrame(m.tick / 2 % skyEffect2.frameCount, m.x, m.y, 0, 3, g);
        }
        for (int i = 0; i < floatingItems.size(); i++) {
            MoveData m = (MoveData) floatingItems.get(i);
            // (frame << 2) + subFrame picks one of four steps in frame's group, so frame 1 items
            // use frames 4 to 7.
            skyEffect4.drawFrame((m.frame << 2) + m.subFrame, m.x, m.y, m.flip, 3, g);
        }
        // The player is drawn over the track sprites but under the effects and front clouds.
        GameWorld.session.paintAll(g);
        for (int i = 0; i < effectObjects.size(); i++) {
            MoveData m = (MoveData) effectObjects.get(i);
            skyEffect4.drawFrame((m.frame << 2) + m.subFrame, m.x, m.y, m.flip, 3, g);
        }
        // clouds in front of the player
        for (int i = 0; i < foodItems.size(); i++) {
            MoveData m = (MoveData) foodItems.get(i);
            if (m.flip == 0) g.drawImage(cloudImages[m.frame], m.x, m.y, 3);
        }
        if (GameWorld.session.fleeTicks == 3) {
            for (int i = 0; i < markerObjects.size(); i++) {
                MoveData m = (MoveData) markerObjects.get(i);
                // Frames 1 and 2 select gotoImages[1] and gotoImages[2].
                if (m.frame != 0 && (m.x + 45 > Screen.cachedResource.cameraX || m.x - 45 < Screen.cachedResource.cameraX + LoopCanvas.screenHeight))
                    g.drawImage(gotoImages[m.frame], m.x, m.y, 0);
            }
        }
        // The HUD below is placed from LoopCanvas.centerX and GameScene.playerY, not from the
        // camera.
        PirateGame.translateGraphics(g);
        if (PacketHandler.cachedEntries != null) {
            g.setColor(0); g.drawRect(LoopCanvas.centerX - 40 - 1, GameScene.playerY - 20 - 1, 80 + 1, 8);
            // Remaining time is the limit minus the time since startTime: a limit of 10000 with
            // 4000 elapsed leaves 6000. A negative value is set to 0 only in state 1.
            int rem = (int)(GameScene.timeLimit - (PirateGame.lastTimeMillis - GameScene.startTime));
            if (rem <= 0 && GameWorld.session.fleeTicks == 1) rem = 0;
            PlayScreen.drawTimer(g, (byte)1, rem, GameScene.timeLimit, LoopCanvas.centerX - 40, GameScene.playerY - 20, 0, 7, 80, 4, false, 0, false, 0);
            GraphicsWrapper g2 = g;
            // Centres the icon row: with 5 entries, 5 / 2 puts startX two icon widths left of
            // centerX, so the middle icon lands on it; an even count lands half a slot left.
            int startX = LoopCanvas.centerX - PacketHandler.cachedEntries.length / 2 * PlayScreen.iconSize;
            int idx = 0;
            for (int n = PacketHandler.cachedEntries.length; idx < n; idx++) {
                int ic = idx;
                // slot frame: left cap, middle, right cap
                int sx = PlayScreen.iconSize;
                // A single entry has ic == 0, so it gets the left cap.
                if (ic == 0) sx = 0; else if (ic == n - 1) sx = PlayScreen.iconSize << 1;
                g2.drawRegion(InterfaceDrawer.uiSprite22, sx, 0, PlayScreen.iconSize, PlayScreen.iconSize, 0,
                    startX + idx * PlayScreen.iconSize - PlayScreen.iconSize / 2, GameScene.playerY - PlayScreen.iconSize / 2, 0);
                g2.drawImage(PacketHandler.cachedEntries[idx], startX + idx * PlayScreen.iconSize, GameScene.playerY, 3);
                // Slots 0 through Player.unusedM get the uiSprite11 overlay; update raises unusedM
                // once for each input sent in state 1, so each input moves the overlay one slot
                // further.
                if (ic <= Player.unusedM)
                    g2.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, PlayScreen.iconSize, PlayScreen.iconSize, 0,
                        startX + idx * PlayScreen.iconSize - PlayScreen.iconSize / 2, GameScene.playerY - PlayScreen.iconSize / 2, 0);
            }
        }
        if (PirateGame.hasPointerEvents) {
            g.drawImage(PlayScreen.icons[0], PlayScreen.iconX, PlayScreen.iconY, 3);
            // A direction slot is painted while highlightTimer, which update counts down, is above
            // 0 and its direction equals selectedTarget.
            for (int i = 0; i < 4; i++)
                if (PlayScreen.highlightTimer > 0 && GameWorld.hudRenderer.directions[i] == PlayScreen.selectedTarget)
                    PlayScreen.paintSlot(g, i);
        }
    }
    /**
     * Order matters: the route checks use the position left by the previous frame, and the camera
     * follows and clamps only after the player has moved.
     */
    public static void update() {
        // cloud spawn rate rises over time
        frameCount++;
        // difficulty changes only on these exact frames, so the bound of the cloud roll drops from
        // 30 to 20, then 15 and then 10.
        if (frameCount == 2000) difficulty = 10;
        else if (frameCount == 2500) difficulty = 15;
        else if (frameCount == 3500) difficulty = 20;
        for (int i = 0; i < skyObjects.size(); i++) {
            MoveData p = (MoveData) skyObjects.get(i); p.y += p.dy; p.tick++;
            // Rising from 556 at 8 pixels per frame, a sprite passes above y 76 after 61 frames
            // and goes back to 556, so the edge columns never empty.
            if (p.y < groundY - trackHeight) p.y = groundY - 24;
        }
        for (int i = 0; i < tallObjects.size(); i++) {
            MoveData p = (MoveData) tallObjects.get(i); p.y += p.dy; p.tick++;
            if (p.y < groundY - trackHeight) {
                // Frame 0 rows from loadAssets wrap to the bottom, and frame 1 rows are removed.
                // The i-- after a removal stops the next element from being skipped.
                if (p.frame == 0) p.y = groundY - 15;
                else { tallObjects.removeAt(i); i--; }
            }
        }
        for (int i = 0; i < flyingObjects.size(); i++) {
            MoveData p = (MoveData) flyingObjects.get(i); p.y += p.dy; p.tick++;
            if (p.y < groundY - trackHeight) { flyingObjects.removeAt(i); i--; }
        }
        for (int i = 0; i < floatingItems.size(); i++) {
            MoveData p = (MoveData) floatingItems.get(i); p.y += p.dy; p.x += p.dx; p.tick++;
            // subFrame ramps 1, 2, 3, holds 3 for ticks 4 to 6, then falls 2, 1, 0 on ticks 7 to
            // 9. From y 620, rising 7 a frame, an item reaches 550 after 10 frames and is removed,
            // so the ramp runs once for an item whose tick starts at 0.
            if (p.tick < 4) p.subFrame = p.tick;
            else if (p.tick <= 6) p.subFrame = 3;
            else if (p.tick > 6 && p.tick < 10) p.subFrame = 9 - p.tick;
            else p.subFrame = 0;
            if (p.y < groundY - 24) { floatingItems.removeAt(i); i--; }
        }
        for (int i = 0; i < waveObjects.size(); i++) {
            MoveData p = (MoveData) waveObjects.get(i); p.frame++;
            // After its last frame a tile stays hidden until nextIntBelow(4) returns 0, and it can
            // change flip when it restarts.
            if (p.frame / 2 >= seaTile1.frameCount && MathUtil.nextIntBelow(4) == 0) {
                p.frame = 0; p.flip = MathUtil.nextIntBelow(5) == 0 ? 0 : 2;
            }
        }
        for (int i = 0; i < bubbleObjects.size(); i++) {
            MoveData p = (MoveData) bubbleObjects.get(i); p.frame++;
            // The restart picks a new tileset and flip; the test uses seaTile1.frameCount
            // whichever tileset subFrame selects.
            if (p.frame / 2 >= seaTile1.frameCount && MathUtil.nextIntBelow(10) == 0) {
                p.frame = 0; p.subFrame = MathUtil.nextIntBelow(6); p.flip = MathUtil.nextIntBelow(5);
            }
        }
        for (int i = 0; i < foodItems.size(); i++) {
            MoveData p = (MoveData) foodItems.get(i); p.step();
            // Removed once more than 50 pixels left of cameraX, or more than
            // LoopCanvas.screenWidth + 15 below cameraY.
            if (p.x < Screen.cachedResource.cameraX - 50 || p.y > Screen.cachedResource.cameraY + LoopCanvas.screenWidth + 15) {
                foodItems.removeAt(i); i--;
            }
        }
        // These frame 1 rows start 6 pixels right of the looping rows and are removed at the top
        // instead of wrapping.
        if (MathUtil.nextIntBelow(20) == 0) {
            MoveData t = new MoveData(originX + 18, groundY - 15); t.frame = 1; t.dy = -MathUtil.randomRange(6, 10); tallObjects.add(t);
        }
        if (MathUtil.nextIntBelow(5) == 0) {
            // Placed 18 pixels inside either track edge and up to 9 above groundY - 15.
            MoveData f = new MoveData(originX + 18 + MathUtil.nextIntBelow(trackWidth - 36), groundY - 15 - MathUtil.nextIntBelow(10));
            f.frame = 0; f.dy = -MathUtil.randomRange(7, 12); flyingObjects.add(f);
        }
        if (MathUtil.nextIntBelow(3) == 0) {
            // A burst of MathUtil.randomRange(2, 4) items, placed by the same thirds as in
            // loadAssets but with dx 1 and -1 instead of 2 and -2.
            int n = MathUtil.randomRange(2, 4);
            for (int i = 0; i < n; i++) {
                MoveData f = new MoveData(originX - 24 + MathUtil.nextIntBelow(trackWidth + 48), groundY + 40);
                if (f.x - originX < (trackWidth + 36) / 3) { f.frame = 1; f.flip = 0; f.dx = 1; }
                else if (f.x - originX > ((trackWidth + 36) / 3) << 1) { f.frame = 1; f.flip = 2; f.dx = MathUtil.randomSignedRange(2); }
                else { f.frame = 0; f.flip = 0; f.dx = -1; }
                f.dy = -7; floatingItems.add(f);
            }
        }
        // No clouds for the first 1000 frames. Each one starts 10 pixels above the camera top at a
        // random x across the view, falls 2 a frame and moves left by 0 or 1. flip 0 puts it in
        // front of the player.
        if (frameCount > 1000 && MathUtil.nextIntBelow(30 - difficulty) == 0) {
            MoveData ef = new MoveData();
            ef.x = Screen.cachedResource.cameraX + 10 + MathUtil.nextIntBelow(LoopCanvas.screenHeight);
            ef.y = Screen.cachedResource.cameraY - 10;
            ef.dx = -MathUtil.nextIntBelow(2); ef.dy = 2;
            ef.frame = MathUtil.nextIntBelow(3); ef.flip = MathUtil.nextIntBelow(4);
            foodItems.add(ef);
        }
        if (GameWorld.session.fleeTicks == 0) {
            // A point counts as reached within 10 pixels on both axes. Reaching the last point
            // stops the player and enters state 1; reaching the first sets checkpointReached and
            // switches the animation.
            if (routeIndex < currentRoute.length && MathUtil.abs(GameWorld.session.x - currentRoute[routeIndex][0]) < 10 && MathUtil.abs(GameWorld.session.y - currentRoute[routeIndex][1]) < 10) {
                routeIndex++;
                if (routeIndex >= currentRoute.length) { GameWorld.session.velocityX = 0; GameWorld.session.velocityY = 0; GameWorld.session.fleeTicks = 1; }
                else { setRouteTarget(); if (routeIndex == 1) { checkpointReached = true; GameWorld.session.setAnimation(4, 4); } }
            }
        } else if (GameWorld.session.fleeTicks == 1) {
            // Once the player is within 4 pixels of the target, a nextIntBelow(25) roll of 0 picks
            // a new targetX from 160 up to 160 + trackWidth - 77, so the player paces across the
            // track while targetY stays on the last route point.
            if (MathUtil.abs(GameWorld.session.x - GameWorld.session.targetX) < 4 && MathUtil.abs(GameWorld.session.y - GameWorld.session.targetY) < 4 && MathUtil.nextIntBelow(25) == 0)
                GameWorld.session.targetX = originX + 20 + MathUtil.nextIntBelow(trackWidth - 76);
        } else if (GameWorld.session.fleeTicks == 3) {
            // State 3 walks the alternate route, and nothing happens at its end.
            if (routeIndex < currentRoute.length && MathUtil.abs(GameWorld.session.x - currentRoute[routeIndex][0]) < 10 && MathUtil.abs(GameWorld.session.y - currentRoute[routeIndex][1]) < 10) {
                routeIndex++;
                if (routeIndex < currentRoute.length) setRouteTarget();
            }
            // When cameraMinY gets to 700 - 30 - 540 - 45 = 85 or lower, it is held at 85 and
            // finished stops the camera follow below.
            if (Screen.cachedResource.cameraMinY <= screenHeight - 30 - 540 - 45) {
                Screen.cachedResource.cameraMinY = screenHeight - 30 - 540 - 45; finished = true;
            }
        }
        if (GameWorld.session.fleeTicks == 1) {
            // At most one input is sent per frame, with groups checked in the order 1, 2, 3, 0;
            // the sent group is released so it is not sent again on the next frame.
            if (PirateGame.isMoveGroupHeld(1)) { PacketSender2.getInstance().sendBytePair2((byte) 3, (byte) 1); PirateGame.releaseMoveGroup(1); Player.unusedM++; }
            else if (PirateGame.isMoveGroupHeld(2)) { PacketSender2.getInstance().sendBytePair2((byte) 3, (byte) 2); PirateGame.releaseMoveGroup(2); Player.unusedM++; }
            else if (PirateGame.isMoveGroupHeld(3)) { PacketSender2.getInstance().sendBytePair2((byte) 3, (byte) 3); PirateGame.releaseMoveGroup(3); Player.unusedM++; }
            else if (PirateGame.isMoveGroupHeld(0)) { PacketSender2.getInstance().sendBytePair2((byte) 3, (byte) 0); PirateGame.releaseMoveGroup(0); Player.unusedM++; }
        }
        Player p = GameWorld.session;
        // When the first entry of Player.upgrades names an entity's id, active ends up true only
        // if this match created the mount and the entity had both frames and mountData; a mount
        // that already existed stays inactive.
        if (Player.mount == null || !Player.mount.active) {
            for (int i = GameWorld.entities.size() - 1; i >= 0; i--) {
                Actor e = (Actor) GameWorld.entities.get(i);
                // The size check keeps get(0) off an empty list.
                if (Player.upgrades.size() > 0 && ((ChatMessage) Player.upgrades.get(0)).messageId == e.id) {
                    boolean valid = true;
                    if (Player.mount == null) Player.mount = new Character(e.id, e.x, e.y, (byte) e.facing); else valid = false;
                    if (e.frames != null) Player.mount.setFrames(e.frames, e.frameSpeed); else valid = false;
                    if (e.mountData != null) Player.mount.cellId = e.mountData.cellId; else valid = false;
                    Player.mount.active = valid;
                }
            }
        }
        if (Player.mount != null) {
            // The mount is moved onto the player each frame, and its effects are marked stale
            // while the player moves vertically.
            if (Player.mount != null) Player.mount.reset(p.x, p.y, 0, (byte) p.facing);
            if (p.velocityY != 0) Player.mount.markEffectsStale();
            // No trail in state 2. Otherwise an effect is added every 8th frame, one facing the
            // other way (0 and 2 swap) when nextIntBelow(4) returns 0, and another every 6th
            // frame.
            if (p.fleeTicks != 2) {
                if (PirateGame.frameCounter % 8 == 0) Player.mount.spawnEffect(p.x, p.y, -1, (byte) p.facing, -3);
                if (MathUtil.nextIntBelow(4) == 0) Player.mount.spawnEffect(p.x, p.y, 0, (byte)(p.facing == 0 ? 2 : 0), -3);
                if (PirateGame.frameCounter % 6 == 0) Player.mount.spawnEffect(p.x, p.y, 2, (byte) p.facing, -3);
            }
            Player.mount.updateEffects();
        }
        // States 0, 1 and 3 steer with applyMovement before adding velocity. State 2 skips
        // steering and adds gravity: from setState's -12 the vertical speed rises by 1 a frame and
        // stops at 10 after 22 frames.
        if (p.fleeTicks == 0) { p.applyMovement(); p.y += p.velocityY; p.x += p.velocityX; }
        else if (p.fleeTicks == 1) { p.applyMovement(); p.y += p.velocityY; p.x += p.velocityX; }
        else if (p.fleeTicks == 2) { p.y += p.velocityY; p.x += p.velocityX; if (p.velocityY < 10) p.velocityY++; }
        else if (p.fleeTicks == 3) { p.applyMovement(); p.y += p.velocityY; p.x += p.velocityX; }
        // Aims the camera so the player sits LoopCanvas.screenHeight / 2 from the left and two
        // thirds of LoopCanvas.screenWidth from the top; clampToBounds below runs even when
        // finished is set.
        if (!finished) Screen.cachedResource.follow(GameWorld.session.x - LoopCanvas.screenHeight / 2, GameWorld.session.y - ((LoopCanvas.screenWidth / 3) << 1));
        p.tickCooldowns(); p.updateBuffs(); p.updateStatus();
        Screen.cachedResource.clampToBounds();
        if (PlayScreen.highlightTimer > 0) PlayScreen.highlightTimer--;
    }
    /**
     * Needs routeIndex below currentRoute.length; both callers in update check this first.
     */
    public static void setRouteTarget() {
        GameWorld.session.targetX = currentRoute[routeIndex][0];
        GameWorld.session.targetY = currentRoute[routeIndex][1];
        GameWorld.session.targetSet = true;
    }
    /**
     * fleeTicks is assigned directly, so any value reaches update and render; only 2 and 3 do
     * extra setup here.
     */
    public static void setState(byte newState) {
        GameWorld.session.fleeTicks = newState;
        if (newState == 2) {
            // Launches the player up and to the left, and update then adds gravity. finished holds
            // the camera where it is, and the three effect sprites land within 15 pixels across
            // and 5 pixels up or down of the player.
            GameWorld.session.velocityY = -12; GameWorld.session.velocityX = -8;
            GameWorld.session.character.effects.clear(); finished = true;
            for (int i = 0; i < 3; i++) {
                MoveData eff = new MoveData();
                eff.x = GameWorld.session.x + MathUtil.randomSignedRange(15);
                eff.y = GameWorld.session.y + MathUtil.randomSignedRange(5);
                effectObjects.add(eff);
            }
        } else if (newState == 3) {
            // Restarting at index 0 makes update walk the new route from its first point.
            routeIndex = 0;
            // The array has alternateRoute.length rows and is filled from alternateRoute. Its y
            // values are measured from the same start line, so {244,420} becomes y 250 and
            // {184,600} becomes y 70.
            currentRoute = new int[alternateRoute.length][2];
            for (int i = 0; i < alternateRoute.length; i++) {
                currentRoute[i] = new int[2]; currentRoute[i][0] = alternateRoute[i][0];
                currentRoute[i][1] = screenHeight - 30 - alternateRoute[i][1];
            }
            GameWorld.session.targetX = currentRoute[routeIndex][0]; GameWorld.session.targetY = currentRoute[routeIndex][1];
        }
    }
    /**
     * Drops every list, image and table and zeroes the numbers; render, update and loadAssets need
     * initialize to run again before they are used.
     */
    public static void clears() {
        originX = 0; groundY = 0; trackWidth = 0; trackHeight = 0; routeIndex = 0; screenHeight = 0; screenWidth = 0;
        skyObjects = null; tallObjects = null; flyingObjects = null; floatingItems = null;
        waveObjects = null; bubbleObjects = null; foodItems = null; effectObjects = null; markerObjects = null;
        skyEffect0 = null; skyEffect1 = null; skyEffect2 = null; skyEffect3 = null; skyEffect4 = null;
        seaTile1 = null; seaTile2 = null; cloudImages = null; gotoImages = null;
        frameOffsetsA = null; frameOffsetsB = null; routePoints = null;
        currentRoute = null; alternateRoute = null;
        checkpointReached = false; finished = false; frameCount = 0; difficulty = 0;
    }
}
