/*
 * Runs a scrolling sky-and-sea stage: it lays out layers of animated sprites, moves and recycles
 * them each frame, walks the local player along a fixed route, and draws everything back to front.
 * init (run once by the static block) allocates the lists and tables; loadAssets must follow it to
 * size the area, load the sheets, fill the lists and place the player; then update and draw run
 * each frame on the shared static state. setPhase switches the player between route following,
 * waiting, a launch arc and a second route. clears nulls everything, so init and loadAssets must
 * run again before the next draw or update.
 */
package game11;

public final class SkyStage {
	/**
	 * Despite the names, originY is used as the left x of the play band (140) and originX as its
	 * bottom y (580 after loadAssets); every sprite position below is laid out relative to these
	 * two.
	 */
	private static int originX;
    private static int originY;
    /**
     * The band is 170 wide and 504 tall, so its top edge sits at originX - areaHeight = 76, the y
     * where rising sprites wrap or are removed.
     */
    private static int areaWidth;
    private static int areaHeight;
    private static int routeIndex;
    /**
     * Used crosswise: screenHeight (480) serves as a horizontal extent and screenWidth (700) as a
     * vertical one, e.g. the player starts at y = 700 - 30 = 670.
     */
    private static int screenHeight;
    private static int screenWidth;
    
    /**
     * Every list holds SpriteState objects whose damage, hitPoints, speed and tickCount fields
     * take a different meaning per list, such as frame counter, mirror flag or animation row; see
     * each loop in loadAssets, update and draw.
     */
    private static ObjectList cloudSprites;
    private static ObjectList rockSprites;
    private static ObjectList birdSprites;
    private static ObjectList fishSprites;

    private static ObjectList seaSprites;
    private static ObjectList bubbleSprites;
    private static ObjectList itemSprites;
    private static ObjectList foamSprites;

    /**
     * Holds three rows of markers whose damage value (0, 1 or 2) indexes gotoImages.
     */
    private static ObjectList gotoSprites;
    
    private static Animation cloudSheet; // Animation sheet
    private static Animation rockSheet;
    private static Animation birdSheet;
    private static Animation groundSheet;
    private static Animation fishSheet;
    
    private static Animation seaSheet1;
    private static Animation seaSheet2;
    

    /**
     * cloudImages are drawn for itemSprites, indexed by an item's damage (0 to 2).
     */
    private static TileSheet[] cloudImages;
    private static TileSheet[] gotoImages;
    private static int[] rockFrames;
    private static int[] groundFrames;
    /**
     * routePoints and altRoutePoints hold (x, distance above the start line); routeCoords holds
     * the converted screen positions that the player actually heads for, and routeIndex points
     * into it.
     */
    private static int[][] routePoints;
    private static int[][] routeCoords;
    private static int[][] altRoutePoints;
    /**
     * routeStarted turns true once the first route point is reached; routeDone stops update from
     * re-centring the view on the player.
     */
    public static boolean routeStarted;
    public static boolean routeDone;
    /**
     * frameCount counts update calls since loadAssets and drives difficultyLevel, which shortens
     * the odds of item spawns.
     */
    private static int frameCount;
    private static int difficultyLevel;
    
	static {
		// 61
		Static.regClass(61);
		
		// Runs when the class loads, so the lists and arrays exist before anything calls
		// loadAssets.
		SkyStage.initStatics();
	}
	
	/**
	 * Allocates empty lists and the fixed tables; originX here comes from GameView.screenHeight,
	 * but loadAssets overwrites both origins before any sprite is placed.
	 */
	public static void init() {
		SkyStage.originY = 140;
		SkyStage.originX = GameView.screenHeight - 100;
        SkyStage.routeIndex = 0;
        SkyStage.cloudSprites = new ObjectList();
        SkyStage.rockSprites = new ObjectList();
        SkyStage.birdSprites = new ObjectList();
        SkyStage.fishSprites = new ObjectList();
        SkyStage.seaSprites = new ObjectList();
        SkyStage.bubbleSprites = new ObjectList();
        SkyStage.itemSprites = new ObjectList();
        SkyStage.foamSprites = new ObjectList();
        SkyStage.gotoSprites = new ObjectList();
        
        // Both arrays hold three sheets; loadAssets fills them by length, and item damage is drawn
        // from nextInt(3) so it stays a valid index.
        SkyStage.cloudImages = new TileSheet[3];
        SkyStage.gotoImages = new TileSheet[3];
        
        /**
         * 0, 1, 1, 1, 1, 1, 2
         */
        SkyStage.rockFrames = new int[]{ 0, 1, 1, 1, 1, 1, 2};
        
        /**
         * 0, 2, 2, 2, 2, 2, 4
         */
        SkyStage.groundFrames = new int[]{ 0, 2, 2, 2, 2, 2, 4};
        
        // Converted in loadAssets as y = 700 - 30 - second value, so (180, 90) becomes (180, 580)
        // and (184, 320) becomes (184, 350).
        SkyStage.routePoints = new int[][]{
				{ 180, 90 },
				{ 220, 120 },
				{ 200, 190 },
				{ 244, 270 },
				{ 184, 320 },
		};
        
        SkyStage.altRoutePoints = new int[][] {
				{ 244, 420 },
				{ 184, 600 },
		};
		
        // Reset here as well as in loadAssets, so a fresh init alone already leaves the route
        // flags cleared.
        SkyStage.routeStarted = false;
        SkyStage.routeDone = false;
        SkyStage.frameCount = 0;
	}
	
	public static void initStatics() {
		IntList.add(36);
		
		SkyStage.init();
	}
	
	/**
	 * Must run after init, since it clears the lists init created and fills arrays by the length
	 * init gave them; it also resets the player, timers and difficulty, so it restarts the stage.
	 */
	public static void loadAssets() {
		SkyStage.screenWidth = 700;
		SkyStage.screenHeight = 480;
		
		SkyStage.originY = 140;
		// originX = 580 and areaHeight = 504 put the band between y 76 and 580.
		SkyStage.originX = SkyStage.screenWidth - 120;
        SkyStage.areaWidth = 160 + 10;
        SkyStage.areaHeight = 480 + 24;
        
		
        // Each sheet is cut into 24 by 24 frames except birds at 36 by 32; drawFrame later takes a
        // frame index into these.
        SkyStage.cloudSheet = new Animation(TileSheet.loadScaled("/bg/eff_sky0.png"), 24, 24);
        SkyStage.rockSheet = new Animation(TileSheet.loadScaled("/bg/eff_sky1.png"), 24, 24);
        SkyStage.birdSheet = new Animation(TileSheet.loadScaled("/bg/eff_sky2.png"), 36, 32);
        SkyStage.groundSheet = new Animation(TileSheet.loadScaled("/bg/eff_sky3.png"), 24, 24);
        SkyStage.fishSheet = new Animation(TileSheet.loadScaled("/bg/eff_sky4.png"), 24, 24);
        
        SkyStage.seaSheet1 = new Animation(TileSheet.loadScaled("/bg/sea1.png"), 24, 24);
        SkyStage.seaSheet2 = new Animation(TileSheet.loadScaled("/bg/sea2.png"), 24, 24);
        
        new Animation(TileSheet.loadScaled("/bg/redline6.png"), 48, 48);
        
        for (int i = 0; i < SkyStage.cloudImages.length; i++)
        	SkyStage.cloudImages[i] = TileSheet.loadScaled("/bg/cloud" + i + ".png");
        
        for (int i = 0; i < SkyStage.gotoImages.length; i++)
        	SkyStage.gotoImages[i] = TileSheet.loadScaled("/bg/goto" + i + ".png");
        
        SkyStage.cloudSprites.clear();
        // areaHeight / 24 = 21, so i runs 0 to 21: 22 clouds per side, spaced 24 apart upward from
        // y 556, enough to cover the band so wrapping in update leaves no gap.
        for (int i = 0; i <= SkyStage.areaHeight / 24; i++) {
        	SpriteState state;
        	// left
        	(state = new SpriteState(SkyStage.originY + 1, SkyStage.originX - 24 - i * 24)).hitPoints = 2;
        	// A random starting tick gives each cloud its own animation phase, since the frame
        	// drawn is tickCount / 2 mod frameCount.
        	state.tickCount = MathUtil.nextInt(SkyStage.cloudSheet.frameCount << 1);
        	state.velocityY = -8;
        	SkyStage.cloudSprites.add(state);
        	// right
        	(state = new SpriteState(SkyStage.originY - 1 + SkyStage.areaWidth, SkyStage.originX - 24 - i * 24)).hitPoints = 0;
        	state.tickCount = MathUtil.nextInt(SkyStage.cloudSheet.frameCount << 1);
        	state.velocityY = -8;
        	SkyStage.cloudSprites.add(state);
        }
        
        SkyStage.rockSprites.clear();
        for (int i = 0; i < GameView.screenHeight / 60; i++) {
        	SpriteState state;
        	(state = new SpriteState(SkyStage.originY + 12, SkyStage.originX - 15)).damage = 0;
        	if (i > 0)
        		state.y -= i * 80 + MathUtil.nextInt(40);

        	state.velocityY = -8;
        	SkyStage.rockSprites.add(state);
        }
        
        SkyStage.birdSprites.clear();
		for (int i = 0; i < GameView.screenHeight / 60; i++) {
			SpriteState state;
			(state = new SpriteState(SkyStage.originY - 24 + MathUtil.nextInt(SkyStage.areaWidth + 48),
					SkyStage.originX - 15 - MathUtil.nextInt(SkyStage.areaHeight))).damage = 0;
        	state.velocityY = -MathUtil.nextRange(7,12);
        	SkyStage.birdSprites.add(state);
        }
        
        SkyStage.fishSprites.clear();
        for (int i = 0; i < 12; i++) {
        	SpriteState state;
        	// Fish start at y 620, below the band's bottom edge, and rise from there.
        	state = new SpriteState(SkyStage.originY - 24 + MathUtil.nextInt(SkyStage.areaWidth + 48), SkyStage.originX + 40);
        	
        	// The band is split in thirds of (170 + 36) / 3 = 68: an offset below 68 drifts right,
        	// above 136 drifts a random signed amount with mirroring, and the middle drifts left
        	// using row 0.
        	if (state.x - SkyStage.originY < (SkyStage.areaWidth + 36) / 3) {
        		// bên trái
        		state.damage = 1;
        		state.hitPoints = 0;
        		state.velocityX = 2;
            } else if (state.x - SkyStage.originY > (SkyStage.areaWidth + 36) / 3 << 1) {
            	state.damage = 1;
        		state.hitPoints = 2;
        		state.velocityX = MathUtil.nextSigned(2);
            } else {
            	state.damage = 0;
        		state.hitPoints = 0;
        		state.velocityX = -2;
            }
        	
        	state.velocityY = -7;
        	SkyStage.fishSprites.add(state);
        }
    	
        SkyStage.seaSprites.clear();
        // Columns start at x (140 / 24 - 2) * 24 = 72 and step 24; rows at y 576 and 600 are
        // always filled, 624 skips the two end columns, and 552 is used only near either end.
        for (int i = 0; i < SkyStage.areaWidth / MapRegion.tileSize + 5; i++) {
        	SpriteState state;
        	(state = new SpriteState((SkyStage.originY / 24 - 2) * 24 + i * 24, SkyStage.originX / 24 * 24)).damage = MathUtil.nextInt(SkyStage.seaSheet1.frameCount + 1 << 1);
        	// When nextInt(5) returns 0 the tile is drawn unmirrored (0), otherwise mirrored (2).
        	state.hitPoints = MathUtil.nextInt(5) == 0 ? 0 : 2;
        	SkyStage.seaSprites.add(state);
        	
        	(state = new SpriteState((SkyStage.originY / 24 - 2) * 24 + i * 24, (SkyStage.originX / 24 + 1) * 24)).damage = MathUtil.nextInt(SkyStage.seaSheet1.frameCount + 1 << 1);
        	state.hitPoints = MathUtil.nextInt(5) == 0 ? 0 : 2;
        	SkyStage.seaSprites.add(state);

        	if (i != 0 && i != SkyStage.areaWidth / MapRegion.tileSize + 4) {
            	(state = new SpriteState((SkyStage.originY / 24 - 2) * 24 + i * 24, (SkyStage.originX / 24 + 2) * 24)).damage = MathUtil.nextInt(SkyStage.seaSheet1.frameCount + 1 << 1);
            	state.hitPoints = MathUtil.nextInt(5) == 0 ? 0 : 2;
            	SkyStage.seaSprites.add(state);

            	if (i <= 2 || i >= SkyStage.areaWidth / MapRegion.tileSize) {
                	(state = new SpriteState((SkyStage.originY / 24 - 2) * 24 + i * 24, (SkyStage.originX / 24 - 1) * 24)).damage = MathUtil.nextInt(SkyStage.seaSheet1.frameCount + 1 << 1);
                	state.hitPoints = MathUtil.nextInt(5) == 0 ? 0 : 2;
                	SkyStage.seaSprites.add(state);
            	}
        	}
        }
        
        SkyStage.bubbleSprites.clear();
        // Fills a grid from x 0 across the 480 width and from y 540 down 160 pixels, one tile per
        // MapRegion.tileSize.
        for (int i = 0; i <= SkyStage.screenHeight / MapRegion.tileSize; i++) {
        	for (int j = 0; j <= 160 / MapRegion.tileSize; j++) {
        		SpriteState state;
            	(state = new SpriteState(i * MapRegion.tileSize, SkyStage.screenWidth - 160 + j * MapRegion.tileSize)).damage = MathUtil.nextInt(14);
            	state.speed = MathUtil.nextInt(6);
            	state.hitPoints = MathUtil.nextInt(5);
            	state.velocityX = 0;
            	state.velocityY = 0;
            	SkyStage.bubbleSprites.add(state);
        	}
        }
        
        SkyStage.itemSprites.clear();
        SkyStage.foamSprites.clear();
    	
        // Flips each point into screen y as 670 minus its distance, so higher route points have
        // smaller y.
        SkyStage.routeCoords = new int[SkyStage.routePoints.length][2];
        for (int i = 0; i < SkyStage.routePoints.length; i++) {
        	SkyStage.routeCoords[i] = new int[2];
			SkyStage.routeCoords[i][0] = SkyStage.routePoints[i][0];
			SkyStage.routeCoords[i][1] = SkyStage.screenWidth - 30 - SkyStage.routePoints[i][1];
		}
        
        // Three marker rows: 11 of type 0 every 45 px at y 100, 6 of type 1 every 86 px at y 89,
        // and 7 of type 2 every 70 px at y 80.
        for (int i = 0; i <= 10; i++) {
        	SpriteState state;
        	(state = new SpriteState(i * 45, SkyStage.screenWidth - 30 - 550 - 20)).damage = 0;
        	SkyStage.gotoSprites.add(state);

        	
        }
        
        for (int i = 0; i <= 5; i++) {
        	SpriteState state;
        	(state = new SpriteState(i * 86, SkyStage.screenWidth - 30 - 550 - 6 - 25)).damage = 1;
        	SkyStage.gotoSprites.add(state);
        }
        
        for (int i = 0; i <= 6; i++) {
        	SpriteState state;
        	(state = new SpriteState(i * 70, SkyStage.screenWidth - 30 - 550 - 20 - 20)).damage = 2;
        	SkyStage.gotoSprites.add(state);
        }
        
        MainCanvas.friendsScreen.pendingEntry = null;
        SkyStage.routeIndex = 0;
        // The player starts at (50, 670), well left of the first route point (180, 580), and moves
        // toward it through its target fields.
        GameScene.localPlayer.setStance(2, 2);
        GameScene.localPlayer.posX = 50;
        GameScene.localPlayer.posY = SkyStage.screenWidth - 30;
        GameScene.localPlayer.actionState = 2;
        GameScene.localPlayer.direction = 2;
        // The mount copies the player's id, position and direction; setPhase(2) later starts
        // effects on it, so this must exist first.
        GameScene.localPlayer.rideMount = new Hero(GameScene.localPlayer.playerId, GameScene.localPlayer.posX, GameScene.localPlayer.posY, (byte) GameScene.localPlayer.direction);
        GameScene.localPlayer.rideMount.setFrames(GameScene.localPlayer.animFrameIds, GameScene.localPlayer.statusId);
        // routeIndex is 0 here, so the first target is routeCoords[0].
        GameScene.localPlayer.targetX = SkyStage.routeCoords[SkyStage.routeIndex][0];
        GameScene.localPlayer.targetY = SkyStage.routeCoords[SkyStage.routeIndex][1];
        GameScene.localPlayer.flagJ = true;
		BaseScreen2.pendingDialog.viewX = 0;
        BaseScreen2.pendingDialog.viewY = 0;
        // Bounds are the world size minus the view size, starting centred on the player via
        // GameView.centerX and centerY.
        BaseScreen2.pendingDialog.setBounds(SkyStage.screenHeight - GameView.screenWidth, SkyStage.screenWidth - GameView.screenHeight, GameScene.localPlayer.posX - GameView.centerX, GameScene.localPlayer.posY - GameView.centerY);
		
        SkyStage.routeStarted = false;
        SkyStage.routeDone = false;
        SkyStage.frameCount = 0;
        // Clearing both PlayField values makes the time bar in draw read zero until they are set
        // elsewhere.
        SkyStage.difficultyLevel = 0;
        PlayField.timeLimit = 0;
        PlayField.startTime = 0;
        	
	}
	
	/**
	 * Paints layers back to front: water, sea, rear items, type-0 markers, the ground block,
	 * clouds, rocks, birds, fish, the player, foam, front items, other markers, the scene, then
	 * HUD.
	 */
	public static void draw(Painter g) {
        // The colour is a packed ARGB int; the fill covers the bottom 200 pixels, from y 500
        // across the 480 width.
        g.setColor(-12410121);
        g.fillRect(0, SkyStage.screenWidth - 200, SkyStage.screenHeight, 200);
        
        if (MainCanvas.musicPlayer != null)
        	MainCanvas.musicPlayer.draw(g);
        
    	//<editor-fold defaultstate="collapsed" desc="Bong bóng">
         for (int i = 0; i < SkyStage.bubbleSprites.size(); i++) {
         	SpriteState sprite = (SpriteState) SkyStage.bubbleSprites.get(i);
             // A bubble is hidden while damage / 2 is 7 or more, which covers the gap between a
             // finished cycle and its random restart.
             if (sprite.damage / 2 >= 7)
             	continue;

             // seaSheet2 frames are offset by 3, so damage 4 shows frame (3 + 2) mod frameCount.
             if (sprite.speed == 0)
                 SkyStage.seaSheet1.drawFrame(sprite.damage / 2, sprite.x, sprite.y, sprite.hitPoints == 0 ? 2 : 0, 0, g);
             else
                 SkyStage.seaSheet2.drawFrame((3 + sprite.damage / 2) % SkyStage.seaSheet2.frameCount, sprite.x, sprite.y, sprite.hitPoints == 0 ? 2 : 0, 0, g);
             
         }
         //</editor-fold>
         
    	//<editor-fold defaultstate="collapsed" desc="Panen">
         for (int i = 0; i < SkyStage.seaSprites.size(); i++) {
         	SpriteState sprite = (SpriteState) SkyStage.seaSprites.get(i);
             // Tiles past the last frame stay invisible until update restarts their counter.
             if (sprite.damage / 2 >= SkyStage.seaSheet1.frameCount)
             	continue;

             SkyStage.seaSheet1.drawFrame(sprite.damage / 2, sprite.x, sprite.y, sprite.hitPoints, 0, g);
             
         }
         //</editor-fold>
         
    	//<editor-fold defaultstate="collapsed" desc="Goto khác xám">
         for (int i = 0; i < SkyStage.itemSprites.size(); i++) {
         	SpriteState sprite = (SpriteState) SkyStage.itemSprites.get(i);
             // Items with non-zero hitPoints go behind the player here; those with 0 are drawn
             // again after the player further down.
             if (sprite.hitPoints != 0)
            	 g.drawImage(SkyStage.cloudImages[sprite.damage], sprite.x, sprite.y, 3);
             
         }
         
         // Marker rows appear only while the player is in state 3, together with a 40 px band
         // across the view at y 60.
         if (GameScene.localPlayer.state == 3) {
	         g.setColor(-2492417);
	         g.fillRect(BaseScreen2.pendingDialog.viewX, SkyStage.screenWidth - 30 - 550 - 60, GameView.screenWidth, 40);

	         for (int i = 0; i < SkyStage.gotoSprites.size(); i++) {
	         	SpriteState sprite = (SpriteState) SkyStage.gotoSprites.get(i);
	             if (sprite.damage == 0 && (sprite.x + 25 > BaseScreen2.pendingDialog.viewX || sprite.x - 25 < BaseScreen2.pendingDialog.viewX + GameView.screenWidth))
		        	 g.drawImage(SkyStage.gotoImages[0], sprite.x, sprite.y, 0);
	             
	         }
         }         
         //</editor-fold>
         
         //<editor-fold defaultstate="collapsed" desc="Giáng sinh số 3">
         g.setColor(-11221251);
         // Fills the ground block at x 143, y 76, 164 wide and 480 tall, inside the cloud columns
         // at 141 and 309.
         g.fillRect(SkyStage.originY + 3, SkyStage.originX - SkyStage.areaHeight, SkyStage.areaWidth - 6, SkyStage.areaHeight - 24);
         
         // Each of the 7 tiles alternates between its base frame and the next every two
         // frameCounter ticks: entry 2 shows frames 2, 2, 3, 3 and so on.
         for (int i = 0; i < 7; i++)
             SkyStage.groundSheet.drawFrame(SkyStage.groundFrames[i] + MainCanvas.frameCounter / 2 % 2, SkyStage.originY + 1 + i * 24, SkyStage.originX - 24, 0, 0, g);
         //</editor-fold>
         
         //<editor-fold defaultstate="collapsed" desc="Giáng sinh số 1">
         for (int i = 0; i < SkyStage.cloudSprites.size(); i++) {
         	SpriteState sprite;
        	 sprite = (SpriteState) SkyStage.cloudSprites.get(i);
             // hitPoints mirrors the right column so both sides face inward.
             SkyStage.cloudSheet.drawFrame(sprite.tickCount / 2 % SkyStage.cloudSheet.frameCount, sprite.x, sprite.y, sprite.hitPoints, 3, g);
             
         }
         //</editor-fold>
         
         //<editor-fold defaultstate="collapsed" desc="Giáng sinh số 2">
          for (int i = 0; i < SkyStage.rockSprites.size(); i++) {
          	SpriteState sprite = (SpriteState) SkyStage.rockSprites.get(i);
          	// Each rock is a 7-tile row (168 px) using frame 0 for the left end, 1 in the middle
          	// and 2 for the right end.
          	for (int j = 0; j < 7; j++)
          		SkyStage.rockSheet.drawFrame(SkyStage.rockFrames[j], sprite.x + j * 24, sprite.y, 0, 3, g);
              
          }
          //</editor-fold>
          
         //<editor-fold defaultstate="collapsed" desc="Chim">
          for (int i = 0; i < SkyStage.birdSprites.size(); i++) {
          	SpriteState sprite = (SpriteState) SkyStage.birdSprites.get(i);
              SkyStage.birdSheet.drawFrame(sprite.tickCount / 2 % SkyStage.birdSheet.frameCount, sprite.x, sprite.y, 0, 3, g);
              
          }
          //</editor-fold>
          
         //<editor-fold defaultstate="collapsed" desc="Cá">
          for (int i = 0; i < SkyStage.fishSprites.size(); i++) {
          	SpriteState sprite = (SpriteState) SkyStage.fishSprites.get(i);
              // damage picks a row of four frames and speed the column within it, so damage 1 with
              // speed 3 draws frame 7.
              SkyStage.fishSheet.drawFrame((sprite.damage << 2) + sprite.speed, sprite.x, sprite.y, sprite.hitPoints, 3, g);
              
          }
          //</editor-fold>
          
          //<editor-fold defaultstate="collapsed" desc="Hero">
         GameScene.localPlayer.renderAll(g);
        //</editor-fold>
          
         //<editor-fold defaultstate="collapsed" desc="Hang color">
          for (int i = 0; i < SkyStage.foamSprites.size(); i++) {
          	SpriteState sprite = (SpriteState) SkyStage.foamSprites.get(i);
              // Foam uses the fish sheet and the same frame formula; its fields keep whatever
              // SpriteState() gives them.
              SkyStage.fishSheet.drawFrame((sprite.damage << 2) + sprite.speed, sprite.x, sprite.y, sprite.hitPoints, 3, g);
              
          }
          //</editor-fold>
          
         //<editor-fold defaultstate="collapsed" desc="Panen khác xám">
          for (int i = 0; i < SkyStage.itemSprites.size(); i++) {
          	SpriteState sprite = (SpriteState) SkyStage.itemSprites.get(i);
              if (sprite.hitPoints == 0)
             	 g.drawImage(SkyStage.cloudImages[sprite.damage], sprite.x, sprite.y, 3);
              
          }
          
          if (GameScene.localPlayer.state == 3) {
	          for (int i = 0; i < SkyStage.gotoSprites.size(); i++) {
	          	SpriteState sprite = (SpriteState) SkyStage.gotoSprites.get(i);
	              // Types 1 and 2 draw over the player, unlike type 0 drawn earlier.
	              if (sprite.damage != 0 && (sprite.x + 45 > BaseScreen2.pendingDialog.viewX || sprite.x - 45 < BaseScreen2.pendingDialog.viewX + GameView.screenWidth))
	            	 g.drawImage(SkyStage.gotoImages[sprite.damage], sprite.x, sprite.y, 0);
	              
	          }
          }
         //</editor-fold>
          
         //<editor-fold defaultstate="collapsed" desc="Vẽ map">
          MainCanvas.drawScene(g);
         //</editor-fold>
          
          //<editor-fold defaultstate="collapsed" desc="PvP bar">
          if (ServerPacketHandler.buttons != null) {
        	  g.setColor(0);
        	  g.drawRect(GameView.centerX - 40 - 1, PlayField.lineY - 20 - 1, 81, 8);
        	  
        	  // Remaining milliseconds: timeLimit minus the time since startTime, which goes
        	  // negative once the limit passes.
        	  int p = (int) (PlayField.timeLimit - (MainCanvas.lastFrameMillis - PlayField.startTime));
        	  // Only in state 1 is a negative remainder shown as 0; other states pass it through
        	  // unchanged.
        	  if (p <= 0 && GameScene.localPlayer.state == 1) {
            	  p = 0;
        	  }
        	  GameHud.paintStatBox(g, (byte) 1, p, PlayField.timeLimit, GameView.centerX - 40 , PlayField.lineY - 20, 0, 7, 80, 4, false, 0, false, 0);
        	  
        	  Painter painter = g;
        	  // Centres the row: 5 buttons with 20 px slots start at centerX - 2 * 20 = centerX -
        	  // 40.
        	  int x0 = GameView.centerX - ServerPacketHandler.buttons.length / 2 * GameHud.pvpSlotSize;
        	  int count = ServerPacketHandler.buttons.length;
        	  for (int num = 0, n = count; num < n; num++){
        		  int i = num;
        		  int offsetX = GameHud.pvpSlotSize;
        		  // The source offset picks the left cap for the first slot, the right cap for the
        		  // last and the middle piece otherwise; a single button uses the left cap.
        		  if (i == 0) {
        			  offsetX = 0;
        		  } else if (i == count - 1) {
        			  offsetX = GameHud.pvpSlotSize << 1;
        		  }
        		  painter.drawImageRegion(InterfaceDrawer.unlockIcon, offsetX, 0, GameHud.pvpSlotSize, GameHud.pvpSlotSize, 0, x0 + num * GameHud.pvpSlotSize - GameHud.pvpSlotSize / 2, PlayField.lineY - GameHud.pvpSlotSize / 2, 0);
          		  painter.drawImage(ServerPacketHandler.buttons[num], x0 + num * GameHud.pvpSlotSize, PlayField.lineY, 3);
          		  // Slots whose index is above Hero2.pickCount skip the overlay, so with pickCount
          		  // 1 only slots 0 and 1 get it.
          		  if (num > Hero2.pickCount)
          			  continue;
          		  
        		  painter.drawImageRegion(InterfaceDrawer.minimizeIcon, 0, 0, GameHud.pvpSlotSize, GameHud.pvpSlotSize, 0, x0 + num * GameHud.pvpSlotSize - GameHud.pvpSlotSize / 2, PlayField.lineY - GameHud.pvpSlotSize / 2, 0);
			  }
          }
        //</editor-fold>
          
         //<editor-fold defaultstate="collapsed" desc="Joystick">
          if (MainCanvas.hasPointerEvents) {
              g.drawImage(GameHud.moveImages[0], GameHud.centerX, GameHud.centerY, 3);
              for (int slot = 0; slot < 4; slot++)
                  if (GameHud.selectionTimer > 0 && GameScene.playerData.slotIds[slot] == GameHud.selectedTarget)
                      GameHud.paintFireIcon(g, slot);
          }
        //</editor-fold>
      }

    /**
     * Advances one frame: difficulty, every sprite list, random spawns, the route logic for the
     * player's state, choice input, the mount and its effects, the player's movement and the view.
     */
    public static void update() {
    	//<editor-fold defaultstate="collapsed" desc="Xử lý chỉ số đặc biệt static (khó dần)">
    	SkyStage.frameCount++;
		// The checks use ==, so each level is set once at that exact frame; item spawns then need
		// nextInt(30), nextInt(20), nextInt(15), then nextInt(10) to return 0.
		if (SkyStage.frameCount == 2000)
			SkyStage.difficultyLevel = 10;
		else if (SkyStage.frameCount == 2500)
			SkyStage.difficultyLevel = 15;
		else if (SkyStage.frameCount == 3500)
			SkyStage.difficultyLevel = 20;
		//</editor-fold>
    	
    	//<editor-fold defaultstate="collapsed" desc="Equ 0">
		for (int i = 0; i < SkyStage.cloudSprites.size(); i++) {
			SpriteState sprite;
			sprite = (SpriteState) SkyStage.cloudSprites.get(i);
			sprite.y += sprite.velocityY;
			sprite.tickCount++;
			// Clouds move up 8 px a frame; once above y 76 they jump back to 556, so the
			// 22-per-side column cycles forever.
			if (sprite.y < SkyStage.originX - SkyStage.areaHeight)
				sprite.y = SkyStage.originX - 24;
		}
		//</editor-fold>

    	//<editor-fold defaultstate="collapsed" desc="Equ 2">
		for (int i = 0; i < SkyStage.rockSprites.size(); i++) {
			SpriteState sprite;
			sprite = (SpriteState) SkyStage.rockSprites.get(i);
			sprite.y += sprite.velocityY;
			sprite.tickCount++;
			if (sprite.y < SkyStage.originX - SkyStage.areaHeight) {
				// Looping rocks return to y 565; spawned ones (damage 1) are removed, and i--
				// keeps the next entry from being skipped.
				if (sprite.damage == 0)
                	sprite.y = SkyStage.originX - 15;
                else {
                	SkyStage.rockSprites.removeAt(i);
                    i--;
                }
            }
        }
		//</editor-fold>
    	
    	//<editor-fold defaultstate="collapsed" desc="Equ 3">
		for (int i = 0; i < SkyStage.birdSprites.size(); i++) {
			SpriteState sprite;
			sprite = (SpriteState) SkyStage.birdSprites.get(i);
			sprite.y += sprite.velocityY;
            sprite.tickCount++;
            if (sprite.y < SkyStage.originX - SkyStage.areaHeight) {
                // Birds are never recycled; new ones come only from the random spawn below.
                SkyStage.birdSprites.removeAt(i);
                i--;
            }

        }
		//</editor-fold>
    	
    	//<editor-fold defaultstate="collapsed" desc="Equ 4">
        for (int i = 0; i < SkyStage.foamSprites.size(); i++) {
        	SpriteState sprite;
        	sprite = (SpriteState) SkyStage.foamSprites.get(i);
        	sprite.y += sprite.velocityY;
            sprite.tickCount++;
            // Removal uses the same top edge (76) as the other rising layers.
            if (sprite.y < SkyStage.originX - SkyStage.areaHeight) {
                SkyStage.foamSprites.removeAt(i);
                i--;
            }
        }
        //</editor-fold>
        
    	//<editor-fold defaultstate="collapsed" desc="Cá">
        for (int i = 0; i < SkyStage.fishSprites.size(); i++) {
        	SpriteState sprite;
        	sprite = (SpriteState) SkyStage.fishSprites.get(i);
        	sprite.y += sprite.velocityY;
        	sprite.x += sprite.velocityX;
            sprite.tickCount++;
            // speed animates the fish frame: ticks 1 to 3 give 1 to 3, ticks 4 to 6 hold 3, ticks
            // 7 to 9 give 2, 1, 0, later 0.
            if (sprite.tickCount < 4)
            	sprite.speed = sprite.tickCount;
            else if (sprite.tickCount <= 6)
            	sprite.speed = 3;
            else if (sprite.tickCount > 6 && sprite.tickCount < 10)
            	sprite.speed = 9 - sprite.tickCount;
            else
            	sprite.speed = 0;

            // Fish are removed as soon as y drops below 556: from 620 at 7 per frame that is the
            // tenth update (y 550).
            if (sprite.y < SkyStage.originX - 24) {
                SkyStage.fishSprites.removeAt(i);
                i--;
            }
        }
        //</editor-fold>

    	//<editor-fold defaultstate="collapsed" desc="Panen">
        for (int i = 0; i < SkyStage.seaSprites.size(); i++) {
        	SpriteState sprite;
        	sprite = (SpriteState) SkyStage.seaSprites.get(i);
        	sprite.damage++;
            // Past the last frame a tile restarts only when nextInt(4) returns 0, so waves
            // reappear at random moments with a fresh mirror choice.
            if (sprite.damage / 2 >= SkyStage.seaSheet1.frameCount && MathUtil.nextInt(4) == 0) {
            	sprite.damage = 0;
            	sprite.hitPoints = MathUtil.nextInt(5) == 0 ? 0 : 2;
            }
        }
        //</editor-fold>
        
    	//<editor-fold defaultstate="collapsed" desc="Bong bóng">
        for (int i = 0; i < SkyStage.bubbleSprites.size(); i++) {
        	SpriteState sprite;
        	sprite = (SpriteState) SkyStage.bubbleSprites.get(i);
        	sprite.damage++;
            // The restart test uses seaSheet1's frame count for every bubble, whichever sheet
            // draws it, and restarts when nextInt(10) returns 0.
            if (sprite.damage / 2 >= SkyStage.seaSheet1.frameCount && MathUtil.nextInt(10) == 0) {
            	sprite.damage = 0;
            	sprite.speed = MathUtil.nextInt(6);
            	sprite.hitPoints = MathUtil.nextInt(5);
            }
        }
        //</editor-fold>
         
        //<editor-fold defaultstate="collapsed" desc="Item">
        for (int i = 0; i < SkyStage.itemSprites.size(); i++) {
        	SpriteState sprite;
        	(sprite = (SpriteState) SkyStage.itemSprites.get(i)).advance();

        	// An item is dropped once it is 50 px left of the view or 15 px below its bottom,
        	// measured from the pendingDialog view position.
        	if (sprite.x < BaseScreen2.pendingDialog.viewX - 50 || sprite.y > BaseScreen2.pendingDialog.viewY + GameView.screenHeight + 15) {
        		SkyStage.itemSprites.removeAt(i);
                i--;
            }
        }
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="Xử lý chỉ số đặc biệt random ở phần không gian bên lề">
    	if (MathUtil.nextInt(20) == 0) {
    		SpriteState rock;
    		(rock = new SpriteState(SkyStage.originY + 18, SkyStage.originX - 15)).damage = 1;
        	rock.velocityY = -MathUtil.nextRange(6,10);
        	SkyStage.rockSprites.add(rock);
		}
    	
    	if (MathUtil.nextInt(5) == 0) {
			SpriteState bird;
			(bird = new SpriteState(SkyStage.originY + 18 + MathUtil.nextInt(SkyStage.areaWidth - 36), SkyStage.originX - 15 - MathUtil.nextInt(10))).damage = 0;
            bird.velocityY = -MathUtil.nextRange(7,12);
            SkyStage.birdSprites.add(bird);
		}
    	
    	if (MathUtil.nextInt(3) == 0) {
			// A burst of fish spawns together, using the same thirds rule as loadAssets but
			// drifting 1 px a frame sideways instead of 2.
			int dem = MathUtil.nextRange(2, 4);
			for (int i = 0; i < dem; i++) {
				SpriteState fish;
				fish = new SpriteState(SkyStage.originY - 24 + MathUtil.nextInt(SkyStage.areaWidth + 48), SkyStage.originX + 40);
	        	
	        	if (fish.x - SkyStage.originY < (SkyStage.areaWidth + 36) / 3) {
	        		// bên trái
	        		fish.damage = 1;
	        		fish.hitPoints = 0;
	        		fish.velocityX = 1;
	            } else if (fish.x - SkyStage.originY > (SkyStage.areaWidth + 36) / 3 << 1) {
	            	fish.damage = 1;
	        		fish.hitPoints = 2;
	        		fish.velocityX = MathUtil.nextSigned(2);
	            } else {
	            	fish.damage = 0;
	        		fish.hitPoints = 0;
	        		fish.velocityX = -1;
	            }
	        	
	        	fish.velocityY = -7;
	        	SkyStage.fishSprites.add(fish);
			}
		}
    	
    	// Items start after frame 1000; before that only the sky layers move.
    	if (SkyStage.frameCount > 1000) {
    		if (MathUtil.nextInt(30 - SkyStage.difficultyLevel) == 0) {
        		SpriteState item;
        		item = new SpriteState();
        		// Items enter 10 px above the view at a random x and fall 2 px a frame while
        		// drifting left by 0 or more.
        		item.x = BaseScreen2.pendingDialog.viewX + 10 + MathUtil.nextInt(GameView.screenWidth);
        		item.y = BaseScreen2.pendingDialog.viewY - 10;
        		item.velocityX = -MathUtil.nextInt(2);
        		item.velocityY = 2;
        		// damage indexes cloudImages; hitPoints 0 puts the item in front of the player in
        		// draw.
        		item.damage = MathUtil.nextInt(3);
        		item.hitPoints = MathUtil.nextInt(4);
        		SkyStage.itemSprites.add(item);
        	}
    	}
		//</editor-fold>
        
		int phase = GameScene.localPlayer.state;
       // State 0 walks routeCoords: a point counts as reached within 10 px on both axes, then the
       // next becomes the target.
       if (phase == 0) {
    	   if (SkyStage.routeIndex < SkyStage.routeCoords.length) {
    		   if (MathUtil.abs(GameScene.localPlayer.posX - SkyStage.routeCoords[SkyStage.routeIndex][0]) < 10 && MathUtil.abs(GameScene.localPlayer.posY - SkyStage.routeCoords[SkyStage.routeIndex][1]) < 10) {
    			   SkyStage.routeIndex++;
    			   // Past the last point the player stops and enters state 1, where choices are
    			   // taken.
    			   if (SkyStage.routeIndex >= SkyStage.routeCoords.length) {
    				   GameScene.localPlayer.velocityX = 0;
    				   GameScene.localPlayer.velocityY = 0;
    				   GameScene.localPlayer.state = 1;
    				   
    				} else {
    					SkyStage.updateRouteTarget();
						// routeIndex is 1 only right after the first point, so the stance change
						// and routeStarted happen once.
						if (SkyStage.routeIndex == 1) {
							SkyStage.routeStarted = true;
							GameScene.localPlayer.setStance(4, 4);
						}
    					
					}
    		   }
    		   
    	   }
       } else if (phase == 1) {
    	   // In state 1, once within 4 px of its target, the player may pick a new x in 160 plus
    	   // nextInt(94), moving only sideways.
    	   if (MathUtil.abs(GameScene.localPlayer.posX - GameScene.localPlayer.targetX) < 4 && MathUtil.abs(GameScene.localPlayer.posY - GameScene.localPlayer.targetY) < 4) {
    		   if (MathUtil.nextInt(25) == 0)
        		   GameScene.localPlayer.targetX = SkyStage.originY + 20 + MathUtil.nextInt(SkyStage.areaWidth - 76);
    	   }
       } else if (phase == 3) {
    	   // State 3 follows the second route built by setPhase(3) with the same 10 px rule, but
    	   // does not change state at its end.
    	   if (SkyStage.routeIndex < SkyStage.routeCoords.length) {
    		   if (MathUtil.abs(GameScene.localPlayer.posX - SkyStage.routeCoords[SkyStage.routeIndex][0]) < 10 && MathUtil.abs(GameScene.localPlayer.posY - SkyStage.routeCoords[SkyStage.routeIndex][1]) < 10) {
    			   SkyStage.routeIndex++;
    			   if (SkyStage.routeIndex < SkyStage.routeCoords.length)
    				   SkyStage.updateRouteTarget();
    		   }
    		   
    	   }
    	   
    	   // Once the view's minY reaches 700 - 30 - 540 - 45 = 85 it is held there and routeDone
    	   // stops the view from following the player.
    	   if (BaseScreen2.pendingDialog.minY <= SkyStage.screenWidth - 30 - 540 - 45) {
    		   BaseScreen2.pendingDialog.minY = SkyStage.screenWidth - 30 - 540 - 45;
    		   SkyStage.routeDone = true;
    	   }
       }
       
       // In state 1 the key groups are checked in order 1, 2, 3, 0; the first one held is sent,
       // cleared and counted, so at most one choice goes out per frame.
       if (GameScene.localPlayer.state == 1) {
    	   if (MainCanvas.isKeyGroupHeld(1)) {
    		   // The first byte is 3 for every choice; the second is the key group number.
    		   CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 1);
    		   MainCanvas.clearKeyGroup(1);
    		   
    		   Hero2.pickCount++;
		   } else if (MainCanvas.isKeyGroupHeld(2)) {
			   CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 2);
			   MainCanvas.clearKeyGroup(2);
			   
			   Hero2.pickCount++;
		   } else if (MainCanvas.isKeyGroupHeld(3)) {
			   CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 3);
			   MainCanvas.clearKeyGroup(3);
			   
			   Hero2.pickCount++;
		   } else if (MainCanvas.isKeyGroupHeld(0)) {
			   CommandSender.getInstance().sendTwoBytes((byte) 3, (byte) 0);
			   MainCanvas.clearKeyGroup(0);
			   
			   Hero2.pickCount++;
		   }
		   
       }
       
       Hero2 hero = GameScene.localPlayer;
		// While there is no enabled mount, it looks for the entity whose playerId equals the uid
		// of the first social entry.
		if (Hero2.mount == null || !Hero2.mount.enabled) {
			for (int i = GameScene.entities.size() - 1; i >= 0; i--) {
				Actor actor = (Actor) GameScene.entities.get(i);
				if (Hero2.socialEntries.size() > 0) {
					if (((SocialEntry) Hero2.socialEntries.get(0)).uid == actor.playerId) {
						boolean ready = true;
						// ready stays true only if the mount is created in this pass and the actor
						// has both frame ids and clan info; a mount that already exists is left
						// disabled.
						if (Hero2.mount == null)
							Hero2.mount = new Hero(actor.playerId, actor.posX, actor.posY, (byte) actor.direction);
						else
							ready = false;
						
						if (actor.animFrameIds != null)
							Hero2.mount.setFrames(actor.animFrameIds, actor.statusId);
						else
							ready = false;
						
						if (actor.clanInfo != null)
							Hero2.mount.animationId = actor.clanInfo.kind;
						else
							ready = false;
						
						Hero2.mount.enabled = ready;
					}
					
				}
				
			}
			
		}
		
		if (Hero2.mount != null) {
			if (Hero2.mount != null)
				Hero2.mount.reset(hero.posX, hero.posY, 0, (byte) hero.direction);
			
			// Any vertical movement clears the mount's effects before new ones are spawned.
			if (hero.velocityY != 0)
				Hero2.mount.resetEffects();
			
			// Effects stop in state 2; otherwise one spawns every 8 frames, one when nextInt(4) is
			// 0 with the direction flipped (0 becomes 2, others 0), and one every 6 frames.
			if (hero.state != 2) {
				if (MainCanvas.frameCounter % 8 == 0)
					Hero2.mount.spawnEffect(hero.posX, hero.posY, -1, (byte) hero.direction, -3);
				
				if (MathUtil.nextInt(4) == 0)
					Hero2.mount.spawnEffect(hero.posX, hero.posY, 0, (byte) (hero.direction == 0 ? 2 : 0), -3);
				
				if (MainCanvas.frameCounter % 6 == 0)
					Hero2.mount.spawnEffect(hero.posX, hero.posY, 2, (byte) hero.direction, -3);
				
			}
			
			Hero2.mount.updateEffects();
		}
		
		//<editor-fold defaultstate="collapsed" desc="Hero2 update">
		if (hero.state == 0) {
			hero.chooseMovement();
			hero.posY += hero.velocityY;
            hero.posX += hero.velocityX;
			
		} else if (hero.state == 1) {
			hero.chooseMovement();
			hero.posY += hero.velocityY;
            hero.posX += hero.velocityX;

        } else if (hero.state == 2) {
			// State 2 has no steering: the velocity from setPhase (-12 up, -8 sideways) gains 1
			// per frame until it reaches 10, which takes 22 frames.
			hero.posY += hero.velocityY;
			hero.posX += hero.velocityX;
            if (hero.velocityY < 10)
                hero.velocityY++;
            
        } else if (hero.state == 3) {
			hero.chooseMovement();
			hero.posY += hero.velocityY;
			hero.posX += hero.velocityX;
		}
        //</editor-fold>
		
		if (!SkyStage.routeDone) {
			// Centres the view with the player halfway across and two thirds down; e.g. a 320 px
			// high view subtracts 106 * 2 = 212.
			BaseScreen2.pendingDialog.centerOn(GameScene.localPlayer.posX - GameView.screenWidth / 2, GameScene.localPlayer.posY - (GameView.screenHeight / 3 << 1));
		}
        
        hero.updateBlink();
        hero.updateSkills();
        hero.updateEffectsList();
        
		BaseScreen2.pendingDialog.update();
        
		// Counts down the window during which draw shows the fire icon.
		if (GameHud.selectionTimer > 0)
        	GameHud.selectionTimer--;
        
    	
    }
	
	/**
	 * Caller must keep routeIndex below routeCoords.length; both callers in update check this
	 * before calling.
	 */
	public static void updateRouteTarget() {
		GameScene.localPlayer.targetX = SkyStage.routeCoords[SkyStage.routeIndex][0];
		GameScene.localPlayer.targetY = SkyStage.routeCoords[SkyStage.routeIndex][1];
		GameScene.localPlayer.flagJ = true;
	}
	
	/**
	 * Sets the player's state; only phases 2 and 3 do extra setup, other values just change which
	 * branch update takes.
	 */
	public static void setPhase(byte phase) {
		GameScene.localPlayer.state = phase;
        if (phase == 2) {
        	// Launch arc: up 12 and left 8, with update adding gravity each frame in state 2.
        	GameScene.localPlayer.velocityY = -12;
        	GameScene.localPlayer.velocityX = -8;
        	// Relies on rideMount, which loadAssets creates.
        	GameScene.localPlayer.rideMount.effects3.start();
        	// Setting routeDone here stops the view from following the player during the arc.
        	SkyStage.routeDone = true;
        	for (int i = 0; i < 3; i++) {
        		SpriteState sprite;
        		(sprite = new SpriteState()).x = GameScene.localPlayer.posX + MathUtil.nextSigned(15);
                sprite.y = GameScene.localPlayer.posY + MathUtil.nextSigned(5);
                SkyStage.foamSprites.add(sprite);
                
        	}
        } else if (phase == 3) {
        	// Restarts the route index so state 3 walks the new table from its first point.
        	SkyStage.routeIndex = 0;
			// Rows are sized by altRoutePoints and every row is filled. With the shown points the
			// route is (244, 250) then (184, 70).
			SkyStage.routeCoords = new int[SkyStage.altRoutePoints.length][2];
			for (int i = 0; i < SkyStage.altRoutePoints.length; i++) {
				SkyStage.routeCoords[i] = new int[2];
				SkyStage.routeCoords[i][0] = SkyStage.altRoutePoints[i][0];
				SkyStage.routeCoords[i][1] = SkyStage.screenWidth - 30 - SkyStage.altRoutePoints[i][1];
			}
			
			// Only the target is set here; update advances along the table as each point is
			// reached.
			GameScene.localPlayer.targetX = SkyStage.routeCoords[SkyStage.routeIndex][0];
			GameScene.localPlayer.targetY = SkyStage.routeCoords[SkyStage.routeIndex][1];
			
		}
        
	}
    
    /**
     * Resets every static to zero, false or null; draw or update would then fail on the null
     * lists, so init and loadAssets must run before this stage is used again.
     */
    public static void clears() {
        SkyStage.originX = 0;
        SkyStage.originY = 0;
        SkyStage.areaWidth = 0;
        SkyStage.areaHeight = 0;
        SkyStage.routeIndex = 0;
        SkyStage.screenHeight = 0;
        SkyStage.screenWidth = 0;
        SkyStage.cloudSprites = null;
        SkyStage.rockSprites = null;
        SkyStage.birdSprites = null;
        SkyStage.fishSprites = null;
        SkyStage.seaSprites = null;
        SkyStage.bubbleSprites = null;
        SkyStage.itemSprites = null;
        SkyStage.foamSprites = null;
        SkyStage.gotoSprites = null;
        SkyStage.cloudSheet = null;
        SkyStage.rockSheet = null;
        SkyStage.birdSheet = null;
        SkyStage.groundSheet = null;
        SkyStage.fishSheet = null;
        SkyStage.seaSheet1 = null;
        SkyStage.seaSheet2 = null;
        SkyStage.cloudImages = null;
        SkyStage.gotoImages = null;
        SkyStage.rockFrames = null;
        SkyStage.groundFrames = null;
        SkyStage.routePoints = null;
        SkyStage.routeCoords = null;
        SkyStage.altRoutePoints = null;
        SkyStage.routeStarted = false;
        SkyStage.routeDone = false;
        SkyStage.frameCount = 0;
        SkyStage.difficultyLevel = 0;
    }
}
