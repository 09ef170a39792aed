/*
 * Runs a vertically scrolling sky-and-sea stage. loadAssets fills several ObjectLists with Mover
 * particles: side-column effects, rising hills and birds, leaping fish, wave and bubble tiles, and
 * signs. It also puts the local player at the start of a path. update advances and spawns those
 * particles, moves the player along the path according to its stepCounter, and scrolls the camera;
 * render draws the layers back to front with the player drawn between them. All state is static
 * and shared, and reset must run before loadAssets because it creates the lists and arrays that
 * loadAssets clears and fills.
 */
package game20;

public final class SkyStage {
    /**
     * Left edge of the column that the rising effects live in; loadAssets and reset both set it to
     * 140.
     */
    private static int originX;
    /**
     * Bottom line of the column, set to screenHeight - 120 = 580 by loadAssets; everything rising
     * is measured up from here and removed or wrapped once above groundY - areaHeight.
     */
    private static int groundY;
    private static int areaWidth;
    private static int areaHeight;
    private static int pathIndex;
    private static int screenHeight;
    private static int screenWidth;
    private static ObjectList skyEffects;
    private static ObjectList hills;
    private static ObjectList birds;
    private static ObjectList fishes;
    private static ObjectList waves;
    private static ObjectList bubbles;
    private static ObjectList cloudPuffs;
    private static ObjectList fishesBehind;
    private static ObjectList signs;
    private static SpriteFrames skySprite;
    private static SpriteFrames hillSprite;
    private static SpriteFrames birdSprite;
    private static SpriteFrames tileSprite;
    private static SpriteFrames fishSprite;
    private static SpriteFrames waveSprite;
    private static SpriteFrames bubbleSprite;
    private static Picture[] cloudImages;
    private static Picture[] signImages;
    private static int[] hillFrames;
    private static int[] tileFrames;
    /**
     * Path as (x, height above the stage bottom) pairs, converted into pathScreen with y =
     * screenHeight - 30 - height before the player follows it.
     */
    private static int[][] pathPoints;
    private static int[][] pathScreen;
    private static int[][] altPathPoints;
    public static boolean pathStarted;
    public static boolean cameraLocked;
    private static int frameCount;
    /**
     * Subtracted from 30 to form the cloud-puff spawn bound in update, so a larger value spawns
     * puffs more often.
     */
    private static int difficulty;

    public static void reset() {
        originX = 140;
        groundY = GameCanvas.screenHeight - 100;
        pathIndex = 0;
        skyEffects = new ObjectList();
        hills = new ObjectList();
        birds = new ObjectList();
        fishes = new ObjectList();
        waves = new ObjectList();
        bubbles = new ObjectList();
        cloudPuffs = new ObjectList();
        fishesBehind = new ObjectList();
        signs = new ObjectList();
        cloudImages = new Picture[3];
        signImages = new Picture[3];
        // Frame index for each of the seven 24-pixel tiles across one hill; the first and last
        // entries differ from the five middle ones.
        int[] hillTable = new int[]{0, 1, 1, 1, 1, 1, 2};
        hillFrames = hillTable;
        // Base frames for the seven tiles on the column floor; render adds 0 or 1 to each to
        // animate, so these are spaced two apart.
        tileFrames = new int[]{0, 2, 2, 2, 2, 2, 4};
        pathPoints = new int[][]{{180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320}};
        // Second path, swapped in by setState(3); with screenHeight 700 it becomes screen points
        // (244, 250) and (184, 70).
        altPathPoints = new int[][]{{244, 420}, {184, 600}};
        pathStarted = false;
        cameraLocked = false;
        frameCount = 0;
    }

    static {
        // Runs once at class load, so the lists and path tables from reset already exist before
        // any other method is called.
        Static.regClass(61);
        cinitclone();
    }

    public static void cinitclone() {
        IdRegistry.register(36);
        reset();
    }

    public static void loadAssets() {
        // The stage has a fixed size of 480 by 700 regardless of the canvas, and the camera
        // scrolls over it.
        screenHeight = 700;
        screenWidth = 480;
        originX = 140;
        // This overrides the groundY from reset, which was based on the canvas height.
        groundY = screenHeight - 120;
        areaWidth = 170;
        // 504 is 21 rows of 24 pixels, so the column reaches from y 580 up to y 76.
        areaHeight = 504;
        skySprite = new SpriteFrames(Picture.loadResource("/bg/eff_sky0.png"), 24, 24);
        hillSprite = new SpriteFrames(Picture.loadResource("/bg/eff_sky1.png"), 24, 24);
        birdSprite = new SpriteFrames(Picture.loadResource("/bg/eff_sky2.png"), 36, 32);
        tileSprite = new SpriteFrames(Picture.loadResource("/bg/eff_sky3.png"), 24, 24);
        fishSprite = new SpriteFrames(Picture.loadResource("/bg/eff_sky4.png"), 24, 24);
        waveSprite = new SpriteFrames(Picture.loadResource("/bg/sea1.png"), 24, 24);
        bubbleSprite = new SpriteFrames(Picture.loadResource("/bg/sea2.png"), 24, 24);
        new SpriteFrames(Picture.loadResource("/bg/redline6.png"), 48, 48);
        int i = 0;
        // Both arrays have length 3 from reset, so this loads cloud0 to cloud2; the next loop
        // loads goto0 to goto2.
        while (i < cloudImages.length) {
            cloudImages[i] = Picture.loadResource(new StringBuffer().append("/bg/cloud").append(i).append(".png").toString());
            i++;
        }
        i = 0;
        while (i < signImages.length) {
            signImages[i] = Picture.loadResource(new StringBuffer().append("/bg/goto").append(i).append(".png").toString());
            i++;
        }
        skyEffects.clear();
        i = 0;
        // Builds 22 rows (0 to 504/24 inclusive) in two columns, at x 141 and x 309, starting 24
        // pixels above groundY and stepping up by 24.
        while (i <= areaHeight / 24) {
            Mover e = new Mover(originX + 1, groundY - 24 - (i * 24));
            // damage here is only the value handed to draw after the coordinates: 2 for the left
            // column and 0 for the right column.
            e.damage = 2;
            // A random start in 0 to twice the frame count puts the animations out of phase;
            // render divides frameCount by 2 before taking the frame.
            e.frameCount = MathUtil.randomBelow(skySprite.frameCount << 1);
            e.velocityY = -8;
            skyEffects.add(e);
            e = new Mover((originX + areaWidth) - 1, groundY - 24 - (i * 24));
            e.damage = 0;
            e.frameCount = MathUtil.randomBelow(skySprite.frameCount << 1);
            e.velocityY = -8;
            skyEffects.add(e);
            i++;
        }
        hills.clear();
        i = 0;
        while (i < (GameCanvas.screenHeight / 60)) {
            // The first hill sits at groundY - 15, and each later one is raised by i*80 plus up to
            // 39 random pixels, so the column starts already filled.
            Mover h = new Mover(originX + 12, groundY - 15);
            if (i > 0) {
                h.y -= (i * 80) + MathUtil.randomBelow(40);
            }
            // index 0 marks hills that update wraps back to the bottom; hills spawned later get
            // index 1 and are removed instead.
            h.index = 0;
            h.velocityY = -8;
            hills.add(h);
            i += 1;
        }
        birds.clear();
        i = 0;
        while (i < (GameCanvas.screenHeight / 60)) {
            // x ranges from 24 left of originX to 24 past the column's right edge, and y is
            // anywhere in the column height above groundY - 15.
            Mover b = new Mover((originX + MathUtil.randomBelow(areaWidth + 48)) - 24, (groundY - 15) - MathUtil.randomBelow(areaHeight));
            b.index = 0;
            b.velocityY = -MathUtil.randomRange(7, 12);
            birds.add(b);
            i += 1;
        }
        fishes.clear();
        i = 0;
        while (i < 12) {
            // Fish start at groundY + 40 below the floor and rise 7 per frame; update drops them
            // once y < groundY - 24, which from 620 takes 10 updates.
            Mover f = new Mover((originX + MathUtil.randomBelow(areaWidth + 48)) - 24, groundY + 40);
            // The band areaWidth + 36 = 206 is split into thirds of 68: offsets below 68 drift
            // right by 2, offsets above 136 get a random nonzero drift and damage 2, and the
            // middle drifts left by 2.
            if (f.x - originX < (areaWidth + 36) / 3) {
                f.index = 1;
                f.damage = 0;
                f.velocityX = 2;
            } else if (f.x - originX > ((areaWidth + 36) / 3) << 1) {
                f.index = 1;
                f.damage = 2;
                f.velocityX = MathUtil.randomNonZero(2);
            } else {
                f.index = 0;
                f.damage = 0;
                f.velocityX = -2;
            }
            f.velocityY = -7;
            fishes.add(f);
            i += 1;
        }
        waves.clear();
        i = 0;
        while (i < (areaWidth / WorldMap.tileSize + 5)) {
            // Columns start two tiles left of originX's tile (x 72 for originX 140), and rows are
            // snapped to the 24-pixel grid at and below groundY (576 and 600).
            Mover w = new Mover(((originX / 24) - 2) * 24 + i * 24, groundY / 24 * 24);
            // index runs up to twice (frameCount + 1), so some tiles start past the last frame and
            // stay hidden until update restarts them.
            w.index = MathUtil.randomBelow((waveSprite.frameCount + 1) << 1);
            // damage is 0 when randomBelow(5) returns 0 and 2 otherwise; render passes it straight
            // to draw.
            w.damage = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            waves.add(w);
            w = new Mover(((originX / 24) - 2) * 24 + i * 24, (groundY / 24 + 1) * 24);
            w.index = MathUtil.randomBelow((waveSprite.frameCount + 1) << 1);
            w.damage = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            waves.add(w);
            // A third row below is added to every column except the first and last, and a row
            // above (552) only near the two ends, which shapes the edge of the water.
            if ((i != 0) && (i != areaWidth / WorldMap.tileSize + 4)) {
                w = new Mover(((originX / 24) - 2) * 24 + i * 24, (groundY / 24 + 2) * 24);
                w.index = MathUtil.randomBelow((waveSprite.frameCount + 1) << 1);
                w.damage = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                waves.add(w);
                if ((i <= 2) || (i >= areaWidth / WorldMap.tileSize)) {
                    w = new Mover(((originX / 24) - 2) * 24 + i * 24, (groundY / 24 - 1) * 24);
                    w.index = MathUtil.randomBelow((waveSprite.frameCount + 1) << 1);
                    w.damage = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                    waves.add(w);
                }
            }
            i += 1;
        }
        bubbles.clear();
        i = 0;
        // Fills the bottom 160 pixels of the full stage width with a grid of tiles starting at y =
        // screenHeight - 160.
        while (i <= screenWidth / WorldMap.tileSize) {
            int j = 0;
            while (j <= 160 / WorldMap.tileSize) {
                Mover b = new Mover(i * WorldMap.tileSize, screenHeight - 160 + j * WorldMap.tileSize);
                b.index = MathUtil.randomBelow(14);
                // lifespan 0 makes render draw a wave frame for this tile; any other value picks a
                // bubble frame.
                b.lifespan = MathUtil.randomBelow(6);
                b.damage = MathUtil.randomBelow(5);
                b.velocityX = 0;
                b.velocityY = 0;
                bubbles.add(b);
                j += 1;
            }
            i += 1;
        }
        cloudPuffs.clear();
        fishesBehind.clear();
        pathScreen = new int[pathPoints.length][2];
        i = 0;
        while (i < pathPoints.length) {
            pathScreen[i] = new int[2];
            pathScreen[i][0] = pathPoints[i][0];
            // Example: the first point {180, 90} becomes (180, 580) and the last {184, 320}
            // becomes (184, 350), so the path climbs up the screen.
            pathScreen[i][1] = (screenHeight - 30) - pathPoints[i][1];
            i += 1;
        }
        i = 0;
        while (i <= 10) {
            // All three sign rows hang from y = screenHeight - 30 - 550 = 120; the index 0 row is
            // at 100 with a spacing of 45, the index 1 row at 89 with a spacing of 86, and the
            // index 2 row at 80 with a spacing of 70.
            Mover s = new Mover(i * 45, ((screenHeight - 30) - 550) - 20);
            s.index = 0;
            signs.add(s);
            i += 1;
        }
        i = 0;
        while (i <= 5) {
            Mover s = new Mover(i * 86, (((screenHeight - 30) - 550) - 6) - 25);
            s.index = 1;
            signs.add(s);
            i += 1;
        }
        i = 0;
        while (i <= 6) {
            Mover s = new Mover(i * 70, (((screenHeight - 30) - 550) - 20) - 20);
            s.index = 2;
            signs.add(s);
            i += 1;
        }
        MainCanvas.scene.pendingEffects = null;
        pathIndex = 0;
        // The player starts at (50, 670), left of the column at the stage bottom, and is aimed at
        // the first path point.
        WorldScene.localPlayer.setBodyBox(2, 2);
        WorldScene.localPlayer.x = 50;
        WorldScene.localPlayer.y = screenHeight - 30;
        WorldScene.localPlayer.stance = 2;
        WorldScene.localPlayer.facing = 2;
        Hero hero = WorldScene.localPlayer;
        Hero hero3 = WorldScene.localPlayer;
        // A fresh PlayerSprite is built from the player's current uid, position and facing, and
        // then given the player's frames, so the look matches the placement just set.
        PlayerSprite playerSprite = new PlayerSprite(hero3.uid, hero3.x, hero3.y, (byte) hero3.facing);
        hero.look = playerSprite;
        Hero hero4 = WorldScene.localPlayer;
        Hero hero5 = WorldScene.localPlayer;
        hero4.look.setFrames(hero5.frames, hero5.frameIndex);
        WorldScene.localPlayer.targetX = pathScreen[pathIndex][0];
        WorldScene.localPlayer.targetY = pathScreen[pathIndex][1];
        WorldScene.localPlayer.dirty = true;
        ScreenState.sharedBuffer.cameraX = 0;
        ScreenState.sharedBuffer.cameraY = 0;
        // Bounds come from the stage size minus the canvas size, and the start position is the
        // player position offset by the canvas centre.
        ScreenState.sharedBuffer.setBounds(screenWidth - GameCanvas.screenWidth, screenHeight - GameCanvas.screenHeight, WorldScene.localPlayer.x - GameCanvas.centerX, WorldScene.localPlayer.y - GameCanvas.centerY);
        pathStarted = false;
        cameraLocked = false;
        frameCount = 0;
        difficulty = 0;
        // Zeroing these empties the timer bar that render draws from startTime + deadline.
        RunnerScene.deadline = 0;
        RunnerScene.startTime = 0;
    }

    /**
     * Draws back to front: sea band, scene, bubbles and waves, back clouds and signs, the column
     * with its floor, effects, hills, birds and fish, then the player, the items drawn over it,
     * and the HUD.
     */
    public static void render(Painter g) {
        int i;
        Mover m;
        Mover puff;
        g.setColor(-12410121);
        // Fills the bottom 200 pixels of the stage as the sea band behind the wave and bubble
        // tiles.
        g.fillRect(0, screenHeight - 200, screenWidth, 200);
        if (MainCanvas.activeScene != null) {
            MainCanvas.activeScene.drawAll(g);
        }
        i = 0;
        while (i < bubbles.size()) {
            Mover b = (Mover) bubbles.get(i);
            // index runs 0 to 13, so index/2 is at most 6 when first set; tiles left running past
            // 13 by update are hidden here.
            if ((b.index / 2) < 7) {
                if (b.lifespan == 0) {
                    waveSprite.draw(b.index / 2, b.x, b.y, b.damage == 0 ? 2 : 0, 0, g);
                } else {
                    bubbleSprite.draw((3 + (b.index / 2)) % bubbleSprite.frameCount, b.x, b.y, b.damage == 0 ? 2 : 0, 0, g);
                }
            }
            i += 1;
        }
        i = 0;
        while (i < waves.size()) {
            Mover w = (Mover) waves.get(i);
            if ((w.index / 2) < waveSprite.frameCount) {
                waveSprite.draw(w.index / 2, w.x, w.y, w.damage, 0, g);
            }
            i += 1;
        }
        i = 0;
        while (i < cloudPuffs.size()) {
            m = (Mover) cloudPuffs.get(i);
            // Cloud puffs with nonzero damage are drawn here behind the column, and those with
            // damage 0 are drawn after the player, so damage chooses the layer.
            if (m.damage != 0) {
                g.drawImage(cloudImages[m.index], m.x, m.y, 3);
            }
            i += 1;
        }
        // Signs and their 40-pixel strip appear only while the player follows the alternate path
        // (stepCounter 3).
        if (WorldScene.localPlayer.stepCounter == 3) {
            g.setColor(-2492417);
            g.fillRect(ScreenState.sharedBuffer.cameraX, ((screenHeight - 30) - 550) - 60, GameCanvas.screenWidth, 40);
            i = 0;
            while (i < signs.size()) {
                puff = (Mover) signs.get(i);
                if ((puff.index == 0) && ((puff.x + 25 > ScreenState.sharedBuffer.cameraX) || (puff.x - 25 < ScreenState.sharedBuffer.cameraX + GameCanvas.screenWidth))) {
                    g.drawImage(signImages[0], puff.x, puff.y, 0);
                }
                i += 1;
            }
        }
        g.setColor(-11221251);
        // Fills the column between the effect columns: 3 pixels in from each side, from y 76 down
        // to 24 above groundY.
        g.fillRect(originX + 3, groundY - areaHeight, areaWidth - 6, areaHeight - 24);
        i = 0;
        while (i < 7) {
            // (frameCounter / 2) % 2 alternates the offset between 0 and 1 every two frames,
            // toggling each floor tile between two adjacent frames.
            tileSprite.draw(tileFrames[i] + ((MainCanvas.frameCounter / 2) % 2), originX + 1 + (i * 24), groundY - 24, 0, 0, g);
            i += 1;
        }
        i = 0;
        while (i < skyEffects.size()) {
            m = (Mover) skyEffects.get(i);
            skySprite.draw((m.frameCount / 2) % skySprite.frameCount, m.x, m.y, m.damage, 3, g);
            i += 1;
        }
        i = 0;
        while (i < hills.size()) {
            m = (Mover) hills.get(i);
            int j = 0;
            while (j < 7) {
                hillSprite.draw(hillFrames[j], m.x + j * 24, m.y, 0, 3, g);
                j += 1;
            }
            i += 1;
        }
        i = 0;
        while (i < birds.size()) {
            m = (Mover) birds.get(i);
            birdSprite.draw((m.frameCount / 2) % birdSprite.frameCount, m.x, m.y, 0, 3, g);
            i += 1;
        }
        i = 0;
        while (i < fishes.size()) {
            m = (Mover) fishes.get(i);
            // index selects a 4-frame strip and lifespan, kept in 0 to 3 by update, is the frame
            // within it; for example, index 1 with lifespan 2 gives frame 6.
            fishSprite.draw((m.index << 2) + m.lifespan, m.x, m.y, m.damage, 3, g);
            i += 1;
        }
        // Everything drawn after this point appears over the player.
        WorldScene.localPlayer.renderAll(g);
        i = 0;
        while (i < fishesBehind.size()) {
            m = (Mover) fishesBehind.get(i);
            fishSprite.draw((m.index << 2) + m.lifespan, m.x, m.y, m.damage, 3, g);
            i += 1;
        }
        i = 0;
        while (i < cloudPuffs.size()) {
            m = (Mover) cloudPuffs.get(i);
            if (m.damage == 0) {
                g.drawImage(cloudImages[m.index], m.x, m.y, 3);
            }
            i += 1;
        }
        if (WorldScene.localPlayer.stepCounter == 3) {
            i = 0;
            while (i < signs.size()) {
                m = (Mover) signs.get(i);
                if ((m.index != 0) && ((m.x + 45 > ScreenState.sharedBuffer.cameraX) || (m.x - 45 < ScreenState.sharedBuffer.cameraX + GameCanvas.screenWidth))) {
                    g.drawImage(signImages[m.index], m.x, m.y, 0);
                }
                i += 1;
            }
        }
        MainCanvas.drawOverlay(g);
        if (PacketHandlers.slots != null) {
            g.setColor(0);
            g.drawRect((GameCanvas.centerX - 40) - 1, (RunnerScene.groundY - 20) - 1, 81, 8);
            // i holds the remaining milliseconds; in stepCounter 1 a past deadline is shown as 0,
            // and in other states it is passed on as it is.
            i = (int) ((RunnerScene.startTime + RunnerScene.deadline) - MainCanvas.lastTimeMillis);
            if ((i <= 0) && (WorldScene.localPlayer.stepCounter == 1)) {
                i = 0;
            }
            BattleScreen.drawBar(g, (byte) 1, i, RunnerScene.deadline, GameCanvas.centerX - 40, RunnerScene.groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
            Painter g2 = g;
            // Centres the row of slot icons on the canvas; for example, 5 slots start 2 icon
            // widths left of centerX.
            int startX = GameCanvas.centerX - (PacketHandlers.slots.length / 2) * BattleScreen.slotIconSize;
            i = 0;
            while (i < PacketHandlers.slots.length) {
                // The frame is taken from sprite22 at offset 0 for the first slot, 2 icon widths
                // for the last slot and 1 icon width for the others, giving end caps around middle
                // pieces.
                g2.drawRegion(PanelRenderer.sprite22, (i == 0 ? 0 : i == (PacketHandlers.slots.length - 1) ? BattleScreen.slotIconSize << 1 : BattleScreen.slotIconSize), 0, BattleScreen.slotIconSize, BattleScreen.slotIconSize, 0, startX + (i * BattleScreen.slotIconSize) - (BattleScreen.slotIconSize / 2), RunnerScene.groundY - (BattleScreen.slotIconSize / 2), 0);
                g2.drawImage(PacketHandlers.slots[i], startX + (i * BattleScreen.slotIconSize), RunnerScene.groundY, 3);
                // Slots up to and including Hero.selectedSlot get the sprite11 overlay, and
                // selectedSlot grows by one with each key sent in update.
                if (i <= Hero.selectedSlot) {
                    g2.drawRegion(PanelRenderer.sprite11, 0, 0, BattleScreen.slotIconSize, BattleScreen.slotIconSize, 0, startX + (i * BattleScreen.slotIconSize) - (BattleScreen.slotIconSize / 2), RunnerScene.groundY - (BattleScreen.slotIconSize / 2), 0);
                }
                i += 1;
            }
        }
        if (MainCanvas.battleVisible) {
            g.drawImage(BattleScreen.moveImages[0], BattleScreen.centerX, BattleScreen.centerY, 3);
            i = 0;
            while (i < 4) {
                if ((BattleScreen.highlightTimer > 0) && (WorldScene.hudRenderer.directionOrder[i] == BattleScreen.selectedTarget)) {
                    BattleScreen.drawMoveIcon(g, i);
                }
                i += 1;
            }
        }
    }

    /**
     * Advances one frame: moves and recycles particles, spawns new ones, drives the player by
     * stepCounter, handles slot keys and the pet, moves the player, and then settles the camera.
     */
    public static void update() {
        frameCount += 1;
        // frameCount rises by exactly one per call, so each threshold is hit once and the
        // cloud-puff bound steps from 30 to 20, 15 and 10.
        if (frameCount == 2000) {
            difficulty = 10;
        } else if (frameCount == 2500) {
            difficulty = 15;
        } else if (frameCount == 3500) {
            difficulty = 20;
        }
        int i = 0;
        while (i < skyEffects.size()) {
            Mover e = (Mover) skyEffects.get(i);
            e.y += e.velocityY;
            e.frameCount += 1;
            // Effects leaving the column top wrap back to 24 above groundY, so the list keeps a
            // fixed size.
            if (e.y < groundY - areaHeight) {
                e.y = groundY - 24;
            }
            i += 1;
        }
        i = 0;
        while (i < hills.size()) {
            Mover h = (Mover) hills.get(i);
            h.y += h.velocityY;
            h.frameCount += 1;
            if (h.y < groundY - areaHeight) {
                if (h.index == 0) {
                    h.y = groundY - 15;
                } else {
                    // Decrementing i after removeAt makes the loop revisit the slot that the next
                    // element shifts into; the same pattern is used in the other removal loops.
                    hills.removeAt(i);
                    i -= 1;
                }
            }
            i += 1;
        }
        i = 0;
        while (i < birds.size()) {
            Mover b = (Mover) birds.get(i);
            b.y += b.velocityY;
            b.frameCount += 1;
            if (b.y < groundY - areaHeight) {
                birds.removeAt(i);
                i -= 1;
            }
            i += 1;
        }
        // birds are advanced a second time each frame
        i = 0;
        while (i < birds.size()) {
            Mover b = (Mover) birds.get(i);
            b.y += b.velocityY;
            b.frameCount += 1;
            if (b.y < groundY - areaHeight) {
                birds.removeAt(i);
                i -= 1;
            }
            i += 1;
        }
        i = 0;
        while (i < fishes.size()) {
            Mover f = (Mover) fishes.get(i);
            f.y += f.velocityY;
            f.x += f.velocityX;
            f.frameCount += 1;
            // Builds a 0-1-2-3-3-3-3-2-1-0 cycle: frameCount 1 to 3 gives lifespan 1 to 3, 4 to 6
            // holds 3, 7 to 9 gives 2, 1, 0, and any later frame gives 0.
            if (f.frameCount < 4) {
                f.lifespan = f.frameCount;
            } else if (f.frameCount <= 6) {
                f.lifespan = 3;
            } else if ((f.frameCount > 6) && (f.frameCount < 10)) {
                f.lifespan = 9 - f.frameCount;
            } else {
                f.lifespan = 0;
            }
            if (f.y < groundY - 24) {
                fishes.removeAt(i);
                i -= 1;
            }
            i += 1;
        }
        i = 0;
        while (i < waves.size()) {
            Mover w = (Mover) waves.get(i);
            w.index += 1;
            // A finished tile waits past its last frame (hidden by render) until randomBelow(4)
            // returns 0; it then restarts with a fresh damage value.
            if ((w.index / 2) >= waveSprite.frameCount) {
                if (MathUtil.randomBelow(4) == 0) {
                    w.index = 0;
                    w.damage = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                }
            }
            i += 1;
        }
        i = 0;
        while (i < bubbles.size()) {
            Mover b = (Mover) bubbles.get(i);
            b.index += 1;
            // Bubble tiles compare against the wave sprite's frame count and restart only when
            // randomBelow(10) returns 0, so they stay idle longer than waves.
            if ((b.index / 2) >= waveSprite.frameCount) {
                if (MathUtil.randomBelow(10) == 0) {
                    b.index = 0;
                    b.lifespan = MathUtil.randomBelow(6);
                    b.damage = MathUtil.randomBelow(5);
                }
            }
            i += 1;
        }
        i = 0;
        while (i < cloudPuffs.size()) {
            Mover p = (Mover) cloudPuffs.get(i);
            p.step();
            // Puffs are dropped once they are 50 pixels left of the view or 15 pixels below its
            // bottom edge.
            if ((p.x < ScreenState.sharedBuffer.cameraX - 50) || (p.y > (ScreenState.sharedBuffer.cameraY + GameCanvas.screenHeight) + 15)) {
                cloudPuffs.removeAt(i);
                i -= 1;
            }
            i += 1;
        }
        if (MathUtil.randomBelow(20) == 0) {
            // New hills get index 1 and are removed at the top instead of wrapping, unlike the
            // index 0 hills from loadAssets.
            Mover h = new Mover(originX + 18, groundY - 15);
            h.index = 1;
            h.velocityY = -MathUtil.randomRange(6, 10);
            hills.add(h);
        }
        if (MathUtil.randomBelow(5) == 0) {
            Mover b = new Mover((originX + 18) + MathUtil.randomBelow(areaWidth - 36), (groundY - 15) - MathUtil.randomBelow(10));
            b.index = 0;
            b.velocityY = -MathUtil.randomRange(7, 12);
            birds.add(b);
        }
        if (MathUtil.randomBelow(3) == 0) {
            // Spawned fish use the same thirds as in loadAssets but drift by 1 instead of 2.
            int cnt = MathUtil.randomRange(2, 4);
            i = 0;
            while (i < cnt) {
                Mover f = new Mover((originX + MathUtil.randomBelow(areaWidth + 48)) - 24, groundY + 40);
                if (f.x - originX < (areaWidth + 36) / 3) {
                    f.index = 1;
                    f.damage = 0;
                    f.velocityX = 1;
                } else if (f.x - originX > ((areaWidth + 36) / 3) << 1) {
                    f.index = 1;
                    f.damage = 2;
                    f.velocityX = MathUtil.randomNonZero(2);
                } else {
                    f.index = 0;
                    f.damage = 0;
                    f.velocityX = -1;
                }
                f.velocityY = -7;
                fishes.add(f);
                i += 1;
            }
        }
        // Puffs start only after 1000 frames, appearing 10 pixels above the view and falling 2 per
        // frame; index picks one of the three cloud images.
        if ((frameCount > 1000) && (MathUtil.randomBelow(30 - difficulty) == 0)) {
            Mover p = new Mover();
            p.x = (ScreenState.sharedBuffer.cameraX + 10) + MathUtil.randomBelow(GameCanvas.screenWidth);
            p.y = ScreenState.sharedBuffer.cameraY - 10;
            p.velocityX = -MathUtil.randomBelow(2);
            p.velocityY = 2;
            p.index = MathUtil.randomBelow(3);
            p.damage = MathUtil.randomBelow(4);
            cloudPuffs.add(p);
        }
        // stepCounter 0 walks the main path; a point counts as reached within 10 pixels on both
        // axes, and after the last one the player stops and switches to state 1.
        if (WorldScene.localPlayer.stepCounter == 0) {
            if ((pathIndex < pathScreen.length) && (MathUtil.abs(WorldScene.localPlayer.x - pathScreen[pathIndex][0]) < 10) && (MathUtil.abs(WorldScene.localPlayer.y - pathScreen[pathIndex][1]) < 10)) {
                pathIndex += 1;
                if (pathIndex >= pathScreen.length) {
                    WorldScene.localPlayer.velocityX = 0;
                    WorldScene.localPlayer.velocityY = 0;
                    WorldScene.localPlayer.stepCounter = 1;
                } else {
                    aimAtPathPoint();
                    // Reaching the first point sets pathStarted and enlarges the body box from the
                    // 2 by 2 set in loadAssets.
                    if (pathIndex == 1) {
                        pathStarted = true;
                        WorldScene.localPlayer.setBodyBox(4, 4);
                    }
                }
            }
        } else if (WorldScene.localPlayer.stepCounter == 1) {
            if ((MathUtil.abs(WorldScene.localPlayer.x - WorldScene.localPlayer.targetX) < 4) && (MathUtil.abs(WorldScene.localPlayer.y - WorldScene.localPlayer.targetY) < 4) && (MathUtil.randomBelow(25) == 0)) {
                // While hovering, the player occasionally picks a new x target in originX + 20 up
                // to originX + 20 + areaWidth - 77 (160 to 253), keeping targetY.
                WorldScene.localPlayer.targetX = originX + 20 + MathUtil.randomBelow(areaWidth - 76);
            }
        } else if (WorldScene.localPlayer.stepCounter == 3) {
            if ((pathIndex < pathScreen.length) && (MathUtil.abs(WorldScene.localPlayer.x - pathScreen[pathIndex][0]) < 10) && (MathUtil.abs(WorldScene.localPlayer.y - pathScreen[pathIndex][1]) < 10)) {
                pathIndex += 1;
                if (pathIndex < pathScreen.length) {
                    aimAtPathPoint();
                }
            }
            // 670 - 540 - 45 = 85; once the camera limit reaches it, it is held there and
            // cameraLocked stops the scrolling further down.
            if (ScreenState.sharedBuffer.cameraLimit <= (((screenHeight - 30) - 540) - 45)) {
                ScreenState.sharedBuffer.cameraLimit = ((screenHeight - 30) - 540) - 45;
                cameraLocked = true;
            }
        }
        // In state 1, a direction key sends message 3 with the key number and advances
        // selectedSlot; the else-if chain handles at most one key per frame.
        if (WorldScene.localPlayer.stepCounter == 1) {
            if (MainCanvas.isKeyPressed(1)) {
                PacketSender2.getInstance().sendByteByteB((byte) 3, (byte) 1);
                MainCanvas.consumeKey(1);
                Hero.selectedSlot += 1;
            } else if (MainCanvas.isKeyPressed(2)) {
                PacketSender2.getInstance().sendByteByteB((byte) 3, (byte) 2);
                MainCanvas.consumeKey(2);
                Hero.selectedSlot += 1;
            } else if (MainCanvas.isKeyPressed(3)) {
                PacketSender2.getInstance().sendByteByteB((byte) 3, (byte) 3);
                MainCanvas.consumeKey(3);
                Hero.selectedSlot += 1;
            } else if (MainCanvas.isKeyPressed(0)) {
                PacketSender2.getInstance().sendByteByteB((byte) 3, (byte) 0);
                MainCanvas.consumeKey(0);
                Hero.selectedSlot += 1;
            }
        }
        Hero hero = WorldScene.localPlayer;
        // While there is no locked pet, looks for the entity whose uid matches the key of the
        // first stash entry.
        if ((Hero.pet == null) || (!Hero.pet.locked)) {
            i = WorldScene.entities.size() - 1;
            while (i >= 0) {
                Character c = (Character) WorldScene.entities.get(i);
                if ((Hero.stashItemsA.size() > 0) && (((SocialEntry) Hero.stashItemsA.get(0)).key == c.uid)) {
                    boolean readyToUse = true;
                    if (Hero.pet == null) {
                        Hero.pet = new PlayerSprite(c.uid, c.x, c.y, (byte) c.facing);
                    } else {
                        readyToUse = false;
                    }
                    if (c.frames != null) {
                        Hero.pet.setFrames(c.frames, c.frameIndex);
                    } else {
                        readyToUse = false;
                    }
                    if (c.appearance != null) {
                        Hero.pet.iconIndex = c.appearance.iconIndex;
                    } else {
                        readyToUse = false;
                    }
                    // locked becomes true only in the pass that creates the pet, and only if
                    // frames and appearance were present; later passes refresh frames and icon but
                    // leave locked false.
                    Hero.pet.locked = readyToUse;
                }
                i -= 1;
            }
        }
        if (Hero.pet != null) {
            if (Hero.pet != null) {
                Hero.pet.setPosition(hero.x, hero.y, 0, (byte) hero.facing);
            }
            if (hero.velocityY != 0) {
                Hero.pet.resetParticles();
            }
            // The pet emits trail particles except in the launch state 2: one every 8th frame, one
            // every 6th frame, and randomly when randomBelow(4) returns 0 with the facing swapped
            // (0 becomes 2, anything else becomes 0).
            if (hero.stepCounter != 2) {
                if ((MainCanvas.frameCounter % 8) == 0) {
                    Hero.pet.addParticle(hero.x, hero.y, -1, (byte) hero.facing, -3);
                }
                if (MathUtil.randomBelow(4) == 0) {
                    Hero.pet.addParticle(hero.x, hero.y, 0, (byte) (hero.facing == 0 ? 2 : 0), -3);
                }
                if ((MainCanvas.frameCounter % 6) == 0) {
                    Hero.pet.addParticle(hero.x, hero.y, 2, (byte) hero.facing, -3);
                }
            }
            Hero.pet.updateParticles();
        }
        // States 0, 1 and 3 steer with moveTowardTarget and then apply velocity; state 2 is free
        // flight.
        if (hero.stepCounter == 0) {
            hero.moveTowardTarget();
            hero.y += hero.velocityY;
            hero.x += hero.velocityX;
        } else if (hero.stepCounter == 1) {
            hero.moveTowardTarget();
            hero.y += hero.velocityY;
            hero.x += hero.velocityX;
        } else if (hero.stepCounter == 2) {
            hero.y += hero.velocityY;
            hero.x += hero.velocityX;
            // Gravity adds 1 per frame up to 10, so the launch from setState (velocityY -12) rises
            // for 12 frames and then falls at no more than 10 per frame.
            if (hero.velocityY < 10) {
                hero.velocityY += 1;
            }
        } else if (hero.stepCounter == 3) {
            hero.moveTowardTarget();
            hero.y += hero.velocityY;
            hero.x += hero.velocityX;
        }
        if (!cameraLocked) {
            // Keeps the player centred horizontally and two thirds of the way down the canvas,
            // until setState(2) or the alternate path locks the camera.
            ScreenState.sharedBuffer.scrollTo(WorldScene.localPlayer.x - GameCanvas.screenWidth / 2, WorldScene.localPlayer.y - ((GameCanvas.screenHeight / 3) << 1));
        }
        hero.updateEmoteState();
        hero.updateBuffs();
        hero.updateStatusEffects();
        ScreenState.sharedBuffer.clampCamera();
        if (BattleScreen.highlightTimer > 0) {
            BattleScreen.highlightTimer -= 1;
        }
    }

    /**
     * Points the player at pathScreen[pathIndex]; callers check that pathIndex is still in range
     * first.
     */
    public static void aimAtPathPoint() {
        WorldScene.localPlayer.targetX = pathScreen[pathIndex][0];
        WorldScene.localPlayer.targetY = pathScreen[pathIndex][1];
        WorldScene.localPlayer.dirty = true;
    }

    /**
     * Sets the player's state directly; only states 2 and 3 carry extra setup, and other values
     * just change stepCounter.
     */
    public static void setState(byte state) {
        WorldScene.localPlayer.stepCounter = state;
        if (state == 2) {
            // Launches the player up and to the left, clears its look's particles, freezes the
            // camera, and adds three movers near the player that render draws after the player
            // with the fish sprite.
            WorldScene.localPlayer.velocityY = -12;
            WorldScene.localPlayer.velocityX = -8;
            WorldScene.localPlayer.look.particles.clear();
            cameraLocked = true;
            int i = 0;
            while (i < 3) {
                Mover p = new Mover();
                p.x = WorldScene.localPlayer.x + MathUtil.randomNonZero(15);
                p.y = WorldScene.localPlayer.y + MathUtil.randomNonZero(5);
                fishesBehind.add(p);
                i += 1;
            }
            return;
        }
        if (state == 3) {
            // Replaces the path with altPathPoints, converted the same way as in loadAssets, and
            // aims at its first point (244, 250 for screenHeight 700).
            pathIndex = 0;
            pathScreen = new int[altPathPoints.length][2];
            int i = 0;
            while (i < altPathPoints.length) {
                pathScreen[i] = new int[2];
                pathScreen[i][0] = altPathPoints[i][0];
                pathScreen[i][1] = (screenHeight - 30) - altPathPoints[i][1];
                i += 1;
            }
            WorldScene.localPlayer.targetX = pathScreen[pathIndex][0];
            WorldScene.localPlayer.targetY = pathScreen[pathIndex][1];
        }
    }

    /**
     * Zeroes the sizes and nulls every list, sprite and table; after this, reset must run again
     * before loadAssets, update or render.
     */
    public static void clears() {
        groundY = 0;
        screenHeight = groundY;
        screenWidth = 0;
        areaHeight = 0;
        areaWidth = 0;
        pathIndex = areaHeight;
        originX = pathIndex;
        hills = null;
        waves = null;
        fishes = null;
        birds = null;
        skyEffects = null;
        signs = null;
        cloudPuffs = null;
        fishesBehind = null;
        bubbles = null;
        tileFrames = null;
        hillFrames = null;
        skySprite = null;
        fishSprite = null;
        birdSprite = null;
        tileSprite = null;
        hillSprite = null;
        waveSprite = null;
        bubbleSprite = null;
        cloudImages = null;
        signImages = null;
        pathPoints = null;
        altPathPoints = null;
        pathScreen = null;
        frameCount = 0;
        cameraLocked = false;
        pathStarted = false;
        difficulty = 0;
    }
}
