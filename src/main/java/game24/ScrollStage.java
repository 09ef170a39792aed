/*
 * Runs a vertically scrolling stage in which the session player travels a fixed route through a
 * column scene drawn from many particle lists. initScene allocates the lists, frame tables and
 * route tables, and it runs from the static initializer, so they exist before loadResources clears
 * and refills them. loadResources then fixes the stage geometry, seeds every list and places the
 * player at the route start. Each tick, update advances and respawns particles, advances
 * waypoints, moves the player according to GameScene.session.unusedCount and scrolls the camera,
 * and paint then draws the lists back to front around the player. setState switches that player
 * state, and clears nulls everything, so initScene has to run again before the class is reused.
 */
package game24;

public final class ScrollStage {
    /**
     * Left x of the scene column in stage coordinates; both initScene and loadResources set it to
     * 140.
     */
    private static int sceneLeft;
    /**
     * Y of the scene's bottom tile row. initScene derives it from the device screen, but
     * loadResources replaces it with screenHeight - 120, which is 580 on the 700-high stage.
     */
    private static int groundY;
    private static int sceneWidth;
    private static int sceneHeight;
    /**
     * Index into routeTargets of the waypoint the player is steering toward.
     */
    private static int waypointIndex;
    /**
     * Stage height, set to 700 by loadResources. It is separate from GameScreen.screenHeight, the
     * device screen, which some spawn counts use instead.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Particles at the two side edges of the column that move up and wrap back to the bottom.
     */
    private static IntegerList skyBlocks;
    private static IntegerList cloudBlocks;
    private static IntegerList birdBlocks;
    private static IntegerList flyingBlocks;
    private static IntegerList seaBlocks;
    private static IntegerList grassBlocks;
    /**
     * Items spawned at the top of the camera after frame 1000. A zero spriteWidth draws them in
     * front of the player, and any other value draws them behind the scene.
     */
    private static IntegerList floatingItems;
    private static IntegerList overlayBlocks;
    private static IntegerList markerBlocks;
    private static SpriteSheet skyFxA;
    private static SpriteSheet cloudFx;
    private static SpriteSheet birdFx;
    private static SpriteSheet groundTileFx;
    private static SpriteSheet starFx;
    private static SpriteSheet seaWaveFx;
    private static SpriteSheet seaFoamFx;
    private static LoadedImage[] cloudImages;
    private static LoadedImage[] markerImages;
    /**
     * Tile frame for each of the seven 24-pixel cells in a cloud row: an end piece at each side
     * and frame 1 in between.
     */
    private static int[] cloudTileFrames;
    private static int[] groundTileFrames;
    /**
     * Pairs of x and height above the line at screenHeight - 30. loadResources turns each pair
     * into an absolute target in routeTargets.
     */
    private static int[][] routePoints;
    private static int[][] routeTargets;
    /**
     * Route that replaces routeTargets when setState(3) is called.
     */
    private static int[][] finalRoutePoints;
    /**
     * Set once the player reaches the first waypoint in state 0.
     */
    public static boolean firstWaypointPassed;
    /**
     * When true, update stops moving the camera after the player.
     */
    public static boolean playerStopped;
    /**
     * Ticks since loadResources. It drives difficulty and delays the floating items.
     */
    private static int frameCounter;
    /**
     * Subtracted from 30 in the floating-item spawn chance, so a higher value spawns items more
     * often.
     */
    private static int difficulty;

    static {
        Static.regClass(61);
        // Runs initScene through cinitclone, so every list and table is allocated as soon as the
        // class loads.
        cinitclone();
    }

    /**
     * Puts the scene back to its starting state: fresh empty lists, the fixed frame and route
     * tables, and cleared flags and counter. It does not load images, and groundY is overwritten
     * later by loadResources.
     */
    public static void initScene() {
        ScrollStage.sceneLeft = 140;
        ScrollStage.groundY = GameScreen.screenHeight - 100;
        ScrollStage.waypointIndex = 0;
        ScrollStage.skyBlocks = new IntegerList((byte) 0);
        ScrollStage.cloudBlocks = new IntegerList((byte) 0);
        ScrollStage.birdBlocks = new IntegerList((byte) 0);
        ScrollStage.flyingBlocks = new IntegerList((byte) 0);
        ScrollStage.seaBlocks = new IntegerList((byte) 0);
        ScrollStage.grassBlocks = new IntegerList((byte) 0);
        ScrollStage.floatingItems = new IntegerList((byte) 0);
        ScrollStage.overlayBlocks = new IntegerList((byte) 0);
        ScrollStage.markerBlocks = new IntegerList((byte) 0);
        ScrollStage.cloudImages = new LoadedImage[3];
        ScrollStage.markerImages = new LoadedImage[3];
        ScrollStage.cloudTileFrames = new int[] { 0, 1, 1, 1, 1, 1, 2 };
        // Each entry is even because paint adds Game.frameCount / 2 % 2, so each slot alternates
        // between two adjacent frames every two game frames. For example, slot 1 toggles between
        // frames 2 and 3.
        ScrollStage.groundTileFrames = new int[] { 0, 2, 2, 2, 2, 2, 4 };
        // With screenHeight 700, the first point {180, 90} becomes the target (180, 670 - 90) =
        // (180, 580).
        ScrollStage.routePoints = new int[][] { { 180, 90 }, { 220, 120 }, { 200, 190 }, { 244, 270 }, { 184, 320 } };
        ScrollStage.finalRoutePoints = new int[][] { { 244, 420 }, { 184, 600 } };
        ScrollStage.firstWaypointPassed = ScrollStage.playerStopped = false;
        ScrollStage.frameCounter = 0;
    }

    /**
     * Fixes the stage at 480 by 700 and loads the sprite sheets and images. It then seeds every
     * particle list, places the player and camera at the route start, and zeroes the counters and
     * the stage timer. The lists have to exist beforehand, since each one is cleared rather than
     * allocated here.
     */
    public static void loadResources() {
        ScrollStage.screenHeight = 700;
        ScrollStage.screenWidth = 480;
        ScrollStage.sceneLeft = 140;
        ScrollStage.groundY = ScrollStage.screenHeight - 120;
        ScrollStage.sceneWidth = 170;
        // 504 is 21 rows of 24 pixels. The column therefore spans y 76 to 580.
        ScrollStage.sceneHeight = 504;
        ScrollStage.skyFxA = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky0.png"), 24, 24);
        ScrollStage.cloudFx = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky1.png"), 24, 24);
        ScrollStage.birdFx = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky2.png"), 36, 32);
        ScrollStage.groundTileFx = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky3.png"), 24, 24);
        ScrollStage.starFx = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky4.png"), 24, 24);
        ScrollStage.seaWaveFx = new SpriteSheet(LoadedImage.loadResource("/bg/sea1.png"), 24, 24);
        ScrollStage.seaFoamFx = new SpriteSheet(LoadedImage.loadResource("/bg/sea2.png"), 24, 24);
        new SpriteSheet(LoadedImage.loadResource("/bg/redline6.png"), 48, 48);
        // Loads cloud0 to cloud2 and goto0 to goto2. The array lengths of 3 come from initScene.
        for (int i = 0; i < ScrollStage.cloudImages.length; ++i) {
            ScrollStage.cloudImages[i] = LoadedImage.loadResource(new StringBuffer("/bg/cloud").append(i).append(".png").toString());
        }
        for (int i = 0; i < ScrollStage.markerImages.length; ++i) {
            ScrollStage.markerImages[i] = LoadedImage.loadResource(new StringBuffer("/bg/goto").append(i).append(".png").toString());
        }
        ScrollStage.skyBlocks.clear();
        // sceneHeight / 24 = 21, so i runs from 0 to 21, giving 22 rows. Each row places one block
        // at x 141 and one at x 309, with y going from 556 upward in 24-pixel steps.
        for (int i = 0; i <= ScrollStage.sceneHeight / 24; ++i) {
            final Particle2 particle = new Particle2(ScrollStage.sceneLeft + 1, ScrollStage.groundY - 24 - i * 24);
            // spriteWidth is passed to drawFrame as its orientation argument. The left and right
            // columns differ only in that value.
            particle.spriteWidth = 2;
            // A random start tick below twice frameCount staggers the animation phase, because
            // paint shows frame tickCount / 2 % frameCount.
            particle.tickCount = MathUtil.randomBelow(ScrollStage.skyFxA.frameCount << 1);
            particle.velocityY = -8;
            ScrollStage.skyBlocks.add(particle);
            final Particle2 particle2 = new Particle2(ScrollStage.sceneLeft - 1 + ScrollStage.sceneWidth, ScrollStage.groundY - 24 - i * 24);
            particle2.spriteWidth = 0;
            particle2.tickCount = MathUtil.randomBelow(ScrollStage.skyFxA.frameCount << 1);
            particle2.velocityY = -8;
            ScrollStage.skyBlocks.add(particle2);
        }
        ScrollStage.cloudBlocks.clear();
        // The count comes from the device height. The first row starts at groundY - 15 and each
        // later row is raised by i * 80 plus a random extra, so the rows begin spread up the
        // column.
        for (int i = 0; i < GameScreen.screenHeight / 60; ++i) {
            final Particle2 particle = new Particle2(ScrollStage.sceneLeft + 12, ScrollStage.groundY - 15);
            if (i > 0) {
                particle.posY -= i * 80 + MathUtil.randomBelow(40);
            }
            // alpha 0 marks a looping cloud row that update sends back to the bottom. The alpha 1
            // rows spawned in update are removed at the top instead.
            particle.alpha = 0;
            particle.velocityY = -8;
            ScrollStage.cloudBlocks.add(particle);
        }
        ScrollStage.birdBlocks.clear();
        for (int i = 0; i < GameScreen.screenHeight / 60; ++i) {
            // x starts 24 pixels left of the column and is offset by randomBelow(sceneWidth + 48).
            // y is offset upward from groundY - 15 by up to sceneHeight.
            final Particle2 particle = new Particle2(ScrollStage.sceneLeft - 24 + MathUtil.randomBelow(ScrollStage.sceneWidth + 48), ScrollStage.groundY - 15 - MathUtil.randomBelow(ScrollStage.sceneHeight));
            particle.alpha = 0;
            particle.velocityY = -MathUtil.randomRange(7, 12);
            ScrollStage.birdBlocks.add(particle);
        }
        ScrollStage.flyingBlocks.clear();
        // The 12 particles start at groundY + 40 = 620 and are sorted into thirds by their offset
        // from sceneLeft against (170 + 36) / 3 = 68. Offsets below 68 drift right with alpha 1.
        // Offsets above 68 << 1 = 136 get alpha 1, spriteWidth 2 and a random non-zero x speed.
        // The middle third drifts left with alpha 0.
        for (int i = 0; i < 12; ++i) {
            final Particle2 particle = new Particle2(ScrollStage.sceneLeft - 24 + MathUtil.randomBelow(ScrollStage.sceneWidth + 48), ScrollStage.groundY + 40);
            if (particle.posX - ScrollStage.sceneLeft < (ScrollStage.sceneWidth + 36) / 3) {
                particle.alpha = 1;
                particle.spriteWidth = 0;
                particle.velocityX = 2;
            }
            else if (particle.posX - ScrollStage.sceneLeft > (ScrollStage.sceneWidth + 36) / 3 << 1) {
                particle.alpha = 1;
                particle.spriteWidth = 2;
                particle.velocityX = MathUtil.randomNonZero(2);
            }
            else {
                particle.alpha = 0;
                particle.spriteWidth = 0;
                particle.velocityX = -2;
            }
            particle.velocityY = -7;
            ScrollStage.flyingBlocks.add(particle);
        }
        ScrollStage.seaBlocks.clear();
        // Sea tiles start at x (140 / 24 - 2) * 24 = 72 and step right 24 pixels at a time. The
        // rows sit at y 576 and 600 for every column, at 624 for every column but the two ends,
        // and at 552 only near the edges.
        for (int i = 0; i < ScrollStage.sceneWidth / TileMap.tileSize + 5; ++i) {
            final Particle2 particle = new Particle2((ScrollStage.sceneLeft / 24 - 2) * 24 + i * 24, ScrollStage.groundY / 24 * 24);
            // Parsed as (frameCount + 1) << 1. Values whose half equals frameCount start hidden,
            // because paint skips alpha / 2 >= frameCount.
            particle.alpha = MathUtil.randomBelow(ScrollStage.seaWaveFx.frameCount + 1 << 1);
            // About one tile in five gets orientation 0 and the rest get 2.
            particle.spriteWidth = (MathUtil.randomBelow(5) == 0) ? 0 : 2;
            ScrollStage.seaBlocks.add(particle);
            final Particle2 particle2 = new Particle2((ScrollStage.sceneLeft / 24 - 2) * 24 + i * 24, (ScrollStage.groundY / 24 + 1) * 24);
            particle2.alpha = MathUtil.randomBelow(ScrollStage.seaWaveFx.frameCount + 1 << 1);
            particle2.spriteWidth = (MathUtil.randomBelow(5) == 0) ? 0 : 2;
            ScrollStage.seaBlocks.add(particle2);
            if (i != 0 && i != ScrollStage.sceneWidth / TileMap.tileSize + 4) {
                final Particle2 particle3 = new Particle2((ScrollStage.sceneLeft / 24 - 2) * 24 + i * 24, (ScrollStage.groundY / 24 + 2) * 24);
                particle3.alpha = MathUtil.randomBelow(ScrollStage.seaWaveFx.frameCount + 1 << 1);
                particle3.spriteWidth = (MathUtil.randomBelow(5) == 0) ? 0 : 2;
                ScrollStage.seaBlocks.add(particle3);
                if (i <= 2 || i >= ScrollStage.sceneWidth / TileMap.tileSize) {
                    final Particle2 particle4 = new Particle2((ScrollStage.sceneLeft / 24 - 2) * 24 + i * 24, (ScrollStage.groundY / 24 - 1) * 24);
                    particle4.alpha = MathUtil.randomBelow(ScrollStage.seaWaveFx.frameCount + 1 << 1);
                    particle4.spriteWidth = (MathUtil.randomBelow(5) == 0) ? 0 : 2;
                    ScrollStage.seaBlocks.add(particle4);
                }
            }
        }
        ScrollStage.grassBlocks.clear();
        // Fills a grid across the full 480-pixel stage width, starting at y 540 and going down 160
        // pixels. Each tile gets a random animation counter, a sheet choice in sheetHeight and an
        // orientation choice in spriteWidth. The zero velocities keep the tiles fixed.
        for (int i = 0; i <= ScrollStage.screenWidth / TileMap.tileSize; ++i) {
            for (int j = 0; j <= 160 / TileMap.tileSize; ++j) {
                final Particle2 particle = new Particle2(i * TileMap.tileSize, ScrollStage.screenHeight - 160 + j * TileMap.tileSize);
                // paint draws a tile only while alpha / 2 < 7, so values below 14 start visible.
                particle.alpha = MathUtil.randomBelow(14);
                particle.sheetHeight = MathUtil.randomBelow(6);
                particle.spriteWidth = MathUtil.randomBelow(5);
                particle.velocityX = 0;
                particle.velocityY = 0;
                ScrollStage.grassBlocks.add(particle);
            }
        }
        ScrollStage.floatingItems.clear();
        ScrollStage.overlayBlocks.clear();
        // Converts each height into y = 670 - h. For example, {220, 120} becomes (220, 550) and
        // the last point {184, 320} becomes (184, 350).
        ScrollStage.routeTargets = new int[ScrollStage.routePoints.length][2];
        for (int i = 0; i < ScrollStage.routePoints.length; ++i) {
            ScrollStage.routeTargets[i] = new int[] { ScrollStage.routePoints[i][0], ScrollStage.screenHeight - 30 - ScrollStage.routePoints[i][1] };
        }
        // Three marker rows with alpha as the index into markerImages. There are 11 markers 45
        // pixels apart at y 100, 6 markers 86 apart at y 89, and 7 markers 70 apart at y 80.
        for (int i = 0; i <= 10; ++i) {
            final Particle2 particle = new Particle2(i * 45, ScrollStage.screenHeight - 30 - 550 - 20);
            particle.alpha = 0;
            ScrollStage.markerBlocks.add(particle);
        }
        for (int i = 0; i <= 5; ++i) {
            final Particle2 particle = new Particle2(i * 86, ScrollStage.screenHeight - 30 - 550 - 6 - 25);
            particle.alpha = 1;
            ScrollStage.markerBlocks.add(particle);
        }
        for (int i = 0; i <= 6; ++i) {
            final Particle2 particle = new Particle2(i * 70, ScrollStage.screenHeight - 30 - 550 - 20 - 20);
            particle.alpha = 2;
            ScrollStage.markerBlocks.add(particle);
        }
        Game.bgcCache.pending = null;
        ScrollStage.waypointIndex = 0;
        GameScene.session.queueMessage(2, 2);
        GameScene.session.posX = 50;
        // The player starts at (50, 670), on the same base line the route heights are measured
        // from.
        GameScene.session.posY = ScrollStage.screenHeight - 30;
        GameScene.session.showPrayers = 2;
        GameScene.session.facing = 2;
        // The vehicle is rebuilt from the player's species, position and facing, then given the
        // player's frames.
        GameScene.session.vehicle = new Vehicle(GameScene.session.speciesId, GameScene.session.posX, GameScene.session.posY, (byte) GameScene.session.facing);
        GameScene.session.vehicle.setFrames(GameScene.session.frames, GameScene.session.frameFlag);
        // Points the player at the first route target, (180, 580), so state 0 steering in update
        // starts moving along the route.
        GameScene.session.targetX = ScrollStage.routeTargets[ScrollStage.waypointIndex][0];
        GameScene.session.targetY = ScrollStage.routeTargets[ScrollStage.waypointIndex][1];
        GameScene.session.hasTarget = true;
        MenuScreen.cache.scrollX = 0;
        MenuScreen.cache.scrollY = 0;
        // The first two arguments are the stage size less the device screen size. The last two are
        // the player position less the screen centre, which puts the player in the middle of the
        // view.
        MenuScreen.cache.setBounds(ScrollStage.screenWidth - GameScreen.screenWidth, ScrollStage.screenHeight - GameScreen.screenHeight, GameScene.session.posX - GameScreen.centerX, GameScene.session.posY - GameScreen.centerY);
        ScrollStage.firstWaypointPassed = ScrollStage.playerStopped = false;
        ScrollStage.frameCounter = 0;
        ScrollStage.difficulty = 0;
        StageScene.timeLeft = 0;
        StageScene.startTime = 0L;
    }

    /**
     * Draws back to front: the bottom band and Game.overlay, then grass and sea tiles, back-layer
     * floating items and back markers. Next come the column fill, ground row, side blocks, cloud
     * rows, birds and flying particles. The player goes on top of those, followed by
     * overlayBlocks, front floating items and front markers. Last are Game.render, the timer gauge
     * with step icons, and the waypoint sprite.
     */
    public static void paint(final Painter painter) {
        painter.setColor(-12410121);
        // Fills the bottom 200 pixels of the stage, y 500 to 700.
        painter.fillRect(0, ScrollStage.screenHeight - 200, ScrollStage.screenWidth, 200);
        if (Game.overlay != null) {
            Game.overlay.render(painter);
        }
        for (int i = 0; i < ScrollStage.grassBlocks.size(); ++i) {
            final Particle2 particle;
            // A grass tile whose counter has run past 13 stays hidden until update restarts it.
            // sheetHeight 0 picks the wave sheet and any other value picks the foam sheet.
            if ((particle = (Particle2) ScrollStage.grassBlocks.get(i)).alpha / 2 < 7) {
                if (particle.sheetHeight == 0) {
                    ScrollStage.seaWaveFx.drawFrame(particle.alpha / 2, particle.posX, particle.posY, (particle.spriteWidth == 0) ? 2 : 0, 0, painter);
                }
                else {
                    // The foam frame is offset by 3 and wrapped with modulo so it stays inside
                    // that sheet.
                    ScrollStage.seaFoamFx.drawFrame((3 + particle.alpha / 2) % ScrollStage.seaFoamFx.frameCount, particle.posX, particle.posY, (particle.spriteWidth == 0) ? 2 : 0, 0, painter);
                }
            }
        }
        for (int i = 0; i < ScrollStage.seaBlocks.size(); ++i) {
            final Particle2 particle;
            // alpha rises by one each tick, so each sea frame shows for two ticks. The tile is
            // skipped after its last frame until update randomly restarts it.
            if ((particle = (Particle2) ScrollStage.seaBlocks.get(i)).alpha / 2 < ScrollStage.seaWaveFx.frameCount) {
                ScrollStage.seaWaveFx.drawFrame(particle.alpha / 2, particle.posX, particle.posY, particle.spriteWidth, 0, painter);
            }
        }
        // items flagged non-zero are drawn behind the scene, the rest in front of it further below
        for (int i = 0; i < ScrollStage.floatingItems.size(); ++i) {
            final Particle2 particle;
            if ((particle = (Particle2) ScrollStage.floatingItems.get(i)).spriteWidth != 0) {
                painter.drawImage(ScrollStage.cloudImages[particle.alpha], particle.posX, particle.posY, 3);
            }
        }
        // State 3 only: a 40-pixel strip at y 60 across the visible width, plus the alpha 0
        // markers drawn behind the scene.
        if (GameScene.session.unusedCount == 3) {
            painter.setColor(-2492417);
            painter.fillRect(MenuScreen.cache.scrollX, ScrollStage.screenHeight - 30 - 550 - 60, GameScreen.screenWidth, 40);
            for (int i = 0; i < ScrollStage.markerBlocks.size(); ++i) {
                final Particle2 particle;
                if ((particle = (Particle2) ScrollStage.markerBlocks.get(i)).alpha == 0 && (particle.posX + 25 > MenuScreen.cache.scrollX || particle.posX - 25 < MenuScreen.cache.scrollX + GameScreen.screenWidth)) {
                    painter.drawImage(ScrollStage.markerImages[0], particle.posX, particle.posY, 0);
                }
            }
        }
        painter.setColor(-11221251);
        // The fill spans x 143 to 307 and y 76 to 556, stopping exactly at the top of the ground
        // row drawn next.
        painter.fillRect(ScrollStage.sceneLeft + 3, ScrollStage.groundY - ScrollStage.sceneHeight, ScrollStage.sceneWidth - 6, ScrollStage.sceneHeight - 24);
        for (int i = 0; i < 7; ++i) {
            // Seven 24-pixel ground tiles from x 141, matching the seven-cell cloud rows.
            ScrollStage.groundTileFx.drawFrame(ScrollStage.groundTileFrames[i] + Game.frameCount / 2 % 2, ScrollStage.sceneLeft + 1 + i * 24, ScrollStage.groundY - 24, 0, 0, painter);
        }
        for (int i = 0; i < ScrollStage.skyBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.skyBlocks.get(i);
            ScrollStage.skyFxA.drawFrame(particle.tickCount / 2 % ScrollStage.skyFxA.frameCount, particle.posX, particle.posY, particle.spriteWidth, 3, painter);
        }
        for (int i = 0; i < ScrollStage.cloudBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.cloudBlocks.get(i);
            // Each cloud particle is one row of seven tiles starting at its own x.
            for (int j = 0; j < 7; ++j) {
                ScrollStage.cloudFx.drawFrame(ScrollStage.cloudTileFrames[j], particle.posX + j * 24, particle.posY, 0, 3, painter);
            }
        }
        for (int i = 0; i < ScrollStage.birdBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.birdBlocks.get(i);
            ScrollStage.birdFx.drawFrame(particle.tickCount / 2 % ScrollStage.birdFx.frameCount, particle.posX, particle.posY, 0, 3, painter);
        }
        for (int i = 0; i < ScrollStage.flyingBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.flyingBlocks.get(i);
            // Frame alpha * 4 + sheetHeight: alpha picks a group of four frames and sheetHeight,
            // ramped by update, picks the step within it.
            ScrollStage.starFx.drawFrame((particle.alpha << 2) + particle.sheetHeight, particle.posX, particle.posY, particle.spriteWidth, 3, painter);
        }
        // The player is drawn after the scene particles so it appears in front of them. The
        // overlay blocks and front items then cover the player.
        GameScene.session.draw(painter);
        for (int i = 0; i < ScrollStage.overlayBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.overlayBlocks.get(i);
            ScrollStage.starFx.drawFrame((particle.alpha << 2) + particle.sheetHeight, particle.posX, particle.posY, particle.spriteWidth, 3, painter);
        }
        for (int i = 0; i < ScrollStage.floatingItems.size(); ++i) {
            final Particle2 particle;
            if ((particle = (Particle2) ScrollStage.floatingItems.get(i)).spriteWidth == 0) {
                painter.drawImage(ScrollStage.cloudImages[particle.alpha], particle.posX, particle.posY, 3);
            }
        }
        if (GameScene.session.unusedCount == 3) {
            for (int i = 0; i < ScrollStage.markerBlocks.size(); ++i) {
                final Particle2 particle;
                if ((particle = (Particle2) ScrollStage.markerBlocks.get(i)).alpha != 0 && (particle.posX + 45 > MenuScreen.cache.scrollX || particle.posX - 45 < MenuScreen.cache.scrollX + GameScreen.screenWidth)) {
                    painter.drawImage(ScrollStage.markerImages[particle.alpha], particle.posX, particle.posY, 0);
                }
            }
        }
        Game.render(painter);
        if (StageProgress.stepIcons != null) {
            painter.setColor(0);
            // An 81-by-8 outline one pixel outside the 80-pixel gauge drawn next.
            painter.drawRect(GameScreen.centerX - 40 - 1, StageScene.iconRowY - 20 - 1, 81, 8);
            int remaining;
            // The time left is timeLeft less the elapsed time since startTime. It is clamped at 0
            // only in state 1, and in other states the raw value is passed.
            if ((remaining = (int) (StageScene.timeLeft - (Game.currentTime - StageScene.startTime))) <= 0
                    && GameScene.session.unusedCount == 1) {
                remaining = 0;
            }
            GameUi.drawGauge(painter, (byte) 1, remaining, StageScene.timeLeft, GameScreen.centerX - 40, StageScene.iconRowY - 20, 0, 7, 80, 4,
                    false, 0, false, 0);
            // Integer division centres the row. For example, 5 icons start at centerX - 2 *
            // iconSize, which puts the middle icon at centerX.
            final int startX = GameScreen.centerX - StageProgress.stepIcons.length / 2 * GameUi.iconSize;
            final int count = StageProgress.stepIcons.length;
            for (int i = 0; i < count; ++i) {
                // the first and last slots take the end pieces of the frame strip
                int frameX = GameUi.iconSize;
                if (i == 0) {
                    frameX = 0;
                }
                else if (i == count - 1) {
                    frameX = GameUi.iconSize << 1;
                }
                // The slot frame is drawn by its top-left corner half an icon up and left, so it
                // surrounds the centre-anchored icon drawn at the same slot x.
                painter.drawRegion(UiImages.slotFrames, frameX, 0, GameUi.iconSize, GameUi.iconSize, 0, startX + i * GameUi.iconSize - GameUi.iconSize / 2,
                        StageScene.iconRowY - GameUi.iconSize / 2, 0);
                painter.drawImage(StageProgress.stepIcons[i], startX + i * GameUi.iconSize, StageScene.iconRowY, 3);
                // Slots up to Player.targetB get the done overlay. update raises targetB each time
                // a choice is sent in state 1.
                if (i <= Player.targetB) {
                    painter.drawRegion(UiImages.slotDone, 0, 0, GameUi.iconSize, GameUi.iconSize, 0, startX + i * GameUi.iconSize - GameUi.iconSize / 2,
                            StageScene.iconRowY - GameUi.iconSize / 2, 0);
                }
            }
        }
        if (Game.menuOpen) {
            painter.drawImage(GameUi.waypointSprites[0], GameUi.waypointX, GameUi.waypointY, 3);
            for (int i = 0; i < 4; ++i) {
                // While the waypoint timer runs, each of the four shot slots whose direction
                // matches waypointDir is drawn.
                if (GameUi.waypointTimer > 0 && GameScene.hud.shotDirs[i] == GameUi.waypointDir) {
                    GameUi.renderShot(painter, i);
                }
            }
        }
    }

    /**
     * Runs one tick in this order: the difficulty step, then every particle list advances, then
     * random spawns, waypoint handling for the current player state, and choice input in state 1.
     * After that come mount syncing, player movement, the camera follow, the player's own updates,
     * and the waypoint timer countdown.
     */
    public static void update() {
        // Exact-frame checks step difficulty to 10, 15 and 20. This takes the floating-item chance
        // from 1 in 30 to 1 in 20, 1 in 15 and 1 in 10.
        if (++ScrollStage.frameCounter == 2000) {
            ScrollStage.difficulty = 10;
        }
        else if (ScrollStage.frameCounter == 2500) {
            ScrollStage.difficulty = 15;
        }
        else if (ScrollStage.frameCounter == 3500) {
            ScrollStage.difficulty = 20;
        }
        for (int i = 0; i < ScrollStage.skyBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.skyBlocks.get(i);
            particle.posY += particle.velocityY;
            ++particle.tickCount;
            // The blocks move 8 pixels a tick from y values congruent to 4 mod 8. One passes 76,
            // then reaches 68, which is below the top of 76 and jumps back to 556 on that same
            // tick.
            if (particle.posY < ScrollStage.groundY - ScrollStage.sceneHeight) {
                particle.posY = ScrollStage.groundY - 24;
            }
        }
        for (int i = 0; i < ScrollStage.cloudBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.cloudBlocks.get(i);
            particle.posY += particle.velocityY;
            ++particle.tickCount;
            if (particle.posY < ScrollStage.groundY - ScrollStage.sceneHeight) {
                // Looping rows return to the bottom and spawned rows are dropped. The i-- revisits
                // the slot that removeAt fills with the next element.
                if (particle.alpha == 0) {
                    particle.posY = ScrollStage.groundY - 15;
                }
                else {
                    ScrollStage.cloudBlocks.removeAt(i);
                    --i;
                }
            }
        }
        for (int i = 0; i < ScrollStage.birdBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.birdBlocks.get(i);
            particle.posY += particle.velocityY;
            ++particle.tickCount;
            if (particle.posY < ScrollStage.groundY - ScrollStage.sceneHeight) {
                ScrollStage.birdBlocks.removeAt(i);
                --i;
            }
        }
        for (int i = 0; i < ScrollStage.flyingBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.flyingBlocks.get(i);
            particle.posY += particle.velocityY;
            particle.posX += particle.velocityX;
            ++particle.tickCount;
            // tickCount is incremented before this check, so ticks 1 to 10 give sheetHeight 1, 2,
            // 3, 3, 3, 3, 2, 1, 0, 0. The frame rises, holds, then falls back.
            if (particle.tickCount < 4) {
                particle.sheetHeight = particle.tickCount;
            }
            else if (particle.tickCount <= 6) {
                particle.sheetHeight = 3;
            }
            else if (particle.tickCount > 6 && particle.tickCount < 10) {
                particle.sheetHeight = 9 - particle.tickCount;
            }
            else {
                particle.sheetHeight = 0;
            }
            // From y 620 at -7 a tick, y falls below 556 on tick 10, so each particle lives
            // exactly through that ramp.
            if (particle.posY < ScrollStage.groundY - 24) {
                ScrollStage.flyingBlocks.removeAt(i);
                --i;
            }
        }
        for (int i = 0; i < ScrollStage.seaBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.seaBlocks.get(i);
            ++particle.alpha;
            // After its last frame, a sea tile restarts with a 1 in 4 chance per tick, giving a
            // random pause between cycles.
            if (particle.alpha / 2 >= ScrollStage.seaWaveFx.frameCount && MathUtil.randomBelow(4) == 0) {
                particle.alpha = 0;
                particle.spriteWidth = (MathUtil.randomBelow(5) == 0) ? 0 : 2;
            }
        }
        for (int i = 0; i < ScrollStage.grassBlocks.size(); ++i) {
            final Particle2 particle = (Particle2) ScrollStage.grassBlocks.get(i);
            ++particle.alpha;
            // A grass tile restarts less often, at 1 in 10, and also rerolls its sheet and
            // orientation.
            if (particle.alpha / 2 >= ScrollStage.seaWaveFx.frameCount && MathUtil.randomBelow(10) == 0) {
                particle.alpha = 0;
                particle.sheetHeight = MathUtil.randomBelow(6);
                particle.spriteWidth = MathUtil.randomBelow(5);
            }
        }
        for (int i = 0; i < ScrollStage.floatingItems.size(); ++i) {
            final Particle2 particle;
            (particle = (Particle2) ScrollStage.floatingItems.get(i)).step();
            // Removed once it is 50 pixels left of the camera or 15 below the bottom of the view.
            if (particle.posX < MenuScreen.cache.scrollX - 50 || particle.posY > MenuScreen.cache.scrollY + GameScreen.screenHeight + 15) {
                ScrollStage.floatingItems.removeAt(i);
                --i;
            }
        }
        // A looping-free cloud row with alpha 1, removed when it reaches the top.
        if (MathUtil.randomBelow(20) == 0) {
            final Particle2 particle;
            (particle = new Particle2(ScrollStage.sceneLeft + 18, ScrollStage.groundY - 15)).alpha = 1;
            particle.velocityY = -MathUtil.randomRange(6, 10);
            ScrollStage.cloudBlocks.add(particle);
        }
        if (MathUtil.randomBelow(5) == 0) {
            final Particle2 particle;
            (particle = new Particle2(ScrollStage.sceneLeft + 18 + MathUtil.randomBelow(ScrollStage.sceneWidth - 36), ScrollStage.groundY - 15 - MathUtil.randomBelow(10))).alpha = 0;
            particle.velocityY = -MathUtil.randomRange(7, 12);
            ScrollStage.birdBlocks.add(particle);
        }
        // One tick in three adds 2 to 4 flying particles, sorted by the same thirds as in
        // loadResources but with x speeds of 1 instead of 2.
        if (MathUtil.randomBelow(3) == 0) {
            final int spawnCount = MathUtil.randomRange(2, 4);
            for (int i = 0; i < spawnCount; ++i) {
                final Particle2 particle;
                if ((particle = new Particle2(ScrollStage.sceneLeft - 24 + MathUtil.randomBelow(ScrollStage.sceneWidth + 48), ScrollStage.groundY + 40)).posX - ScrollStage.sceneLeft < (ScrollStage.sceneWidth + 36) / 3) {
                    particle.alpha = 1;
                    particle.spriteWidth = 0;
                    particle.velocityX = 1;
                }
                else if (particle.posX - ScrollStage.sceneLeft > (ScrollStage.sceneWidth + 36) / 3 << 1) {
                    particle.alpha = 1;
                    particle.spriteWidth = 2;
                    particle.velocityX = MathUtil.randomNonZero(2);
                }
                else {
                    particle.alpha = 0;
                    particle.spriteWidth = 0;
                    particle.velocityX = -1;
                }
                particle.velocityY = -7;
                ScrollStage.flyingBlocks.add(particle);
            }
        }
        // Items appear just above the camera and fall 2 a tick with a small leftward drift. alpha
        // picks one of the three cloud images, and a spriteWidth of 0 (one value in four) puts the
        // item in front.
        if (ScrollStage.frameCounter > 1000 && MathUtil.randomBelow(30 - ScrollStage.difficulty) == 0) {
            final Particle2 particle;
            (particle = new Particle2()).posX = MenuScreen.cache.scrollX + 10 + MathUtil.randomBelow(GameScreen.screenWidth);
            particle.posY = MenuScreen.cache.scrollY - 10;
            particle.velocityX = -MathUtil.randomBelow(2);
            particle.velocityY = 2;
            particle.alpha = MathUtil.randomBelow(3);
            particle.spriteWidth = MathUtil.randomBelow(4);
            ScrollStage.floatingItems.add(particle);
        }
        // State 0 follows the route. Getting within 10 pixels on both axes advances the index.
        // Past the last target the player stops and enters state 1, and reaching index 1 sets the
        // flag and queues a message.
        if (GameScene.session.unusedCount == 0) {
            if (ScrollStage.waypointIndex < ScrollStage.routeTargets.length && MathUtil.abs(GameScene.session.posX - ScrollStage.routeTargets[ScrollStage.waypointIndex][0]) < 10 && MathUtil.abs(GameScene.session.posY - ScrollStage.routeTargets[ScrollStage.waypointIndex][1]) < 10) {
                if (++ScrollStage.waypointIndex >= ScrollStage.routeTargets.length) {
                    GameScene.session.velocityX = 0;
                    GameScene.session.velocityY = 0;
                    GameScene.session.unusedCount = 1;
                }
                else {
                    selectWaypoint();
                    if (ScrollStage.waypointIndex == 1) {
                        ScrollStage.firstWaypointPassed = true;
                        GameScene.session.queueMessage(4, 4);
                    }
                }
            }
        }
        else if (GameScene.session.unusedCount == 1) {
            // State 1: once within 4 pixels of its target, the player has a 1 in 25 chance per
            // tick of getting a new random x inside the column, so it wanders sideways.
            if (MathUtil.abs(GameScene.session.posX - GameScene.session.targetX) < 4 && MathUtil.abs(GameScene.session.posY - GameScene.session.targetY) < 4 && MathUtil.randomBelow(25) == 0) {
                GameScene.session.targetX = ScrollStage.sceneLeft + 20 + MathUtil.randomBelow(ScrollStage.sceneWidth - 76);
            }
        }
        else if (GameScene.session.unusedCount == 3) {
            // State 3: the index is incremented only inside the condition, so at the last target
            // it settles at routeTargets.length and no new target is chosen.
            if (ScrollStage.waypointIndex < ScrollStage.routeTargets.length && MathUtil.abs(GameScene.session.posX - ScrollStage.routeTargets[ScrollStage.waypointIndex][0]) < 10 && MathUtil.abs(GameScene.session.posY - ScrollStage.routeTargets[ScrollStage.waypointIndex][1]) < 10 && ++ScrollStage.waypointIndex < ScrollStage.routeTargets.length) {
                selectWaypoint();
            }
            // Clamps the camera's target scroll at 670 - 585 = 85 and freezes the follow below.
            if (MenuScreen.cache.targetScrollY <= ScrollStage.screenHeight - 30 - 540 - 45) {
                MenuScreen.cache.targetScrollY = ScrollStage.screenHeight - 30 - 540 - 45;
                ScrollStage.playerStopped = true;
            }
        }
        // The else-if chain handles at most one choice a tick, in the order 1, 2, 3, 0. It sends
        // the pair (3, choice), consumes the action and advances targetB.
        if (GameScene.session.unusedCount == 1) {
            if (Game.isPressed(1)) {
                MessageSender.getInstance().sendBytePair2((byte) 3, (byte) 1);
                Game.consumeAction(1);
                ++Player.targetB;
            }
            else if (Game.isPressed(2)) {
                MessageSender.getInstance().sendBytePair2((byte) 3, (byte) 2);
                Game.consumeAction(2);
                ++Player.targetB;
            }
            else if (Game.isPressed(3)) {
                MessageSender.getInstance().sendBytePair2((byte) 3, (byte) 3);
                Game.consumeAction(3);
                ++Player.targetB;
            }
            else if (Game.isPressed(0)) {
                MessageSender.getInstance().sendBytePair2((byte) 3, (byte) 0);
                Game.consumeAction(0);
                ++Player.targetB;
            }
        }
        final Player player = GameScene.session;
        // Scans entities from last to first for one whose speciesId matches the key of the first
        // deadList entry. A new mount is built only when none exists. hidden ends true only if the
        // mount was created on this pass and the entity had both frames and an icon source, and
        // that value stops the next scans.
        if (Player.mount == null || !Player.mount.hidden) {
            for (int i = GameScene.entities.size() - 1; i >= 0; --i) {
                final Character entity = (Character) GameScene.entities.get(i);
                if (Player.deadList.size() > 0 && ((SocialEntry) Player.deadList.get(0)).key == entity.speciesId) {
                    boolean ready = true;
                    if (Player.mount == null) {
                        Player.mount = new Vehicle(entity.speciesId, entity.posX, entity.posY, (byte) entity.facing);
                    }
                    else {
                        ready = false;
                    }
                    if (entity.frames != null) {
                        Player.mount.setFrames(entity.frames, entity.frameFlag);
                    }
                    else {
                        ready = false;
                    }
                    if (entity.iconSource != null) {
                        Player.mount.iconId = entity.iconSource.iconId;
                    }
                    else {
                        ready = false;
                    }
                    Player.mount.hidden = ready;
                }
            }
        }
        // The mount follows the player each tick. Outside state 2 it spawns particles every 8th
        // and every 6th frame, plus a random one in 4 ticks facing the opposite way.
        if (Player.mount != null) {
            if (Player.mount != null) {
                Player.mount.reset(player.posX, player.posY, 0, (byte) player.facing);
            }
            if (player.velocityY != 0) {
                Player.mount.markParticlesStale();
            }
            if (player.unusedCount != 2) {
                if (Game.frameCount % 8 == 0) {
                    Player.mount.spawnParticle(player.posX, player.posY, -1, (byte) player.facing, -3);
                }
                if (MathUtil.randomBelow(4) == 0) {
                    Player.mount.spawnParticle(player.posX, player.posY, 0, (byte) ((player.facing == 0) ? 2 : 0), -3);
                }
                if (Game.frameCount % 6 == 0) {
                    Player.mount.spawnParticle(player.posX, player.posY, 2, (byte) player.facing, -3);
                }
            }
            Player.mount.updateParticles();
        }
        // States 0, 1 and 3 steer toward the target before applying velocity. State 2 only applies
        // velocity and adds one to velocityY per tick up to 10, so from setState(2)'s -12 the
        // player rises and then falls.
        if (player.unusedCount == 0) {
            player.moveTowardTarget();
            player.posY += player.velocityY;
            player.posX += player.velocityX;
        }
        else if (player.unusedCount == 1) {
            player.moveTowardTarget();
            player.posY += player.velocityY;
            player.posX += player.velocityX;
        }
        else if (player.unusedCount == 2) {
            player.posY += player.velocityY;
            player.posX += player.velocityX;
            if (player.velocityY < 10) {
                ++player.velocityY;
            }
        }
        else if (player.unusedCount == 3) {
            player.moveTowardTarget();
            player.posY += player.velocityY;
            player.posX += player.velocityX;
        }
        // Keeps the player horizontally centred and two thirds of the way down the screen.
        if (!ScrollStage.playerStopped) {
            MenuScreen.cache.scrollTo(GameScene.session.posX - GameScreen.screenWidth / 2, GameScene.session.posY - (GameScreen.screenHeight / 3 << 1));
        }
        player.updateBlink();
        player.updateOverlay();
        player.updateStatus();
        MenuScreen.cache.update();
        if (GameUi.waypointTimer > 0) {
            GameUi.waypointTimer--;
        }
    }

    /**
     * Copies the current route target into the player. Callers must keep waypointIndex below
     * routeTargets.length.
     */
    public static void selectWaypoint() {
        GameScene.session.targetX = ScrollStage.routeTargets[ScrollStage.waypointIndex][0];
        GameScene.session.targetY = ScrollStage.routeTargets[ScrollStage.waypointIndex][1];
        GameScene.session.hasTarget = true;
    }

    /**
     * Stores the new player state in unusedCount. State 2 launches the player up and left, clears
     * the vehicle particles, freezes the camera and adds three overlay particles near the player.
     * State 3 swaps in finalRoutePoints, which become (244, 250) and (184, 70), and aims at the
     * first of them. Any other value is only stored.
     */
    public static void setState(final byte b) {
        GameScene.session.unusedCount = b;
        if (b == 2) {
            GameScene.session.velocityY = -12;
            GameScene.session.velocityX = -8;
            GameScene.session.vehicle.particles.reset();
            ScrollStage.playerStopped = true;
            for (int i = 0; i < 3; ++i) {
                final Particle2 particle;
                (particle = new Particle2()).posX = GameScene.session.posX + MathUtil.randomNonZero(15);
                particle.posY = GameScene.session.posY + MathUtil.randomNonZero(5);
                ScrollStage.overlayBlocks.add(particle);
            }
            return;
        }
        if (b == 3) {
            ScrollStage.waypointIndex = 0;
            ScrollStage.routeTargets = new int[ScrollStage.finalRoutePoints.length][2];
            for (int i = 0; i < ScrollStage.finalRoutePoints.length; ++i) {
                ScrollStage.routeTargets[i] = new int[] { ScrollStage.finalRoutePoints[i][0], ScrollStage.screenHeight - 30 - ScrollStage.finalRoutePoints[i][1] };
            }
            GameScene.session.targetX = ScrollStage.routeTargets[ScrollStage.waypointIndex][0];
            GameScene.session.targetY = ScrollStage.routeTargets[ScrollStage.waypointIndex][1];
        }
    }

    /**
     * Zeroes or nulls every static field. Until initScene runs again, loadResources, update and
     * paint would find null lists.
     */
    public static void clears() {
        ScrollStage.sceneLeft = 0;
        ScrollStage.groundY = 0;
        ScrollStage.sceneWidth = 0;
        ScrollStage.sceneHeight = 0;
        ScrollStage.waypointIndex = 0;
        ScrollStage.screenHeight = 0;
        ScrollStage.screenWidth = 0;
        ScrollStage.skyBlocks = null;
        ScrollStage.cloudBlocks = null;
        ScrollStage.birdBlocks = null;
        ScrollStage.flyingBlocks = null;
        ScrollStage.seaBlocks = null;
        ScrollStage.grassBlocks = null;
        ScrollStage.floatingItems = null;
        ScrollStage.overlayBlocks = null;
        ScrollStage.markerBlocks = null;
        ScrollStage.skyFxA = null;
        ScrollStage.cloudFx = null;
        ScrollStage.birdFx = null;
        ScrollStage.groundTileFx = null;
        ScrollStage.starFx = null;
        ScrollStage.seaWaveFx = null;
        ScrollStage.seaFoamFx = null;
        ScrollStage.cloudImages = null;
        ScrollStage.markerImages = null;
        ScrollStage.cloudTileFrames = null;
        ScrollStage.groundTileFrames = null;
        ScrollStage.routePoints = null;
        ScrollStage.routeTargets = null;
        ScrollStage.finalRoutePoints = null;
        ScrollStage.firstWaypointPassed = ScrollStage.playerStopped = false;
        ScrollStage.frameCounter = 0;
        ScrollStage.difficulty = 0;
    }

    /**
     * Calls IntegerRegistry.register(36) and then initScene. The static initializer calls this
     * method.
     */
    public static void cinitclone() {
        IntegerRegistry.register(36);
        initScene();
    }
}
