/*
 * Loads and draws a tile map, tracks which cells can be walked on, and searches paths across it.
 * loadMap reads the map size, the level number and one byte per tile, then sets a walk flag for
 * each cell from the level's tile-id range, which comes from levelBounds. loadObjects must follow,
 * because it writes object footprints into the walkFlags array that loadMap allocates; it also
 * files objects into depth-sorted static layers. findPath builds pathGrid from the walk flags of
 * the shared MainCanvas.tileMap instance and runs a greedy grid search over it. Item definitions
 * and name tables are static and filled from content streams.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap {

	/**
	 * Six object lists, one per sprite variant 0 to 5, filled by loadObjects and
	 * spawnDynamicObjects and sorted by depth.
	 */
	public static ObjectList mainSprites, layers[];
	/**
	 * Objects whose definition has variant -1; they wait here until spawnDynamicObjects finds
	 * their definition visible.
	 */
	private static ObjectList dynamicObjects;

	/**
	 * Sprite definitions keyed by the decimal string of their index, so 7 is stored under "7".
	 */
	public static ObjectMap itemDefs;
	public int mapWidth, mapHeight, pixelWidth, pixelHeight, extraFlag;
	/**
	 * Screen columns plus one for a partly shown tile, fixed when the map is built. With a
	 * 240-pixel screen and 24-pixel tiles this gives 240/24+1 = 11.
	 */
	public int visibleCols = GameCanvas.screenWidth / TileMap.tileSize + 1;
	public int visibleRows = GameCanvas.screenHeight / TileMap.tileSize + 1;
	public static int currentLevel, tileSize;
	/**
	 * One id per cell in row-major order: the cell at column c, row r sits at r*mapWidth+c.
	 */
	private int tileIds[], tileCount;
	public int offsetX, offsetY;

	public static byte levelBounds[];
	public static int defaultModes[];
	public static boolean ready;
	/**
	 * Per-cell walk state, row-major: loadMap sets 0, 1 or 2, and any cell set to 1 blocks
	 * pathfinding.
	 */
	public int walkFlags[];
	private static SpriteFrame baseTileSprite, overlaySprite;
	/**
	 * Search grid indexed [x][y]: 0 is free, -1 is blocked, and 1 or more is the step cost from
	 * the start cell.
	 */
	private byte[][] pathGrid;
	private int lowerBound, upperBound;
	private int pathStepCount, pathExpanded;
	/**
	 * Value 4 makes findPath treat other actors' mounts as obstacles and allows a second pass
	 * without them.
	 */
	public static byte pathMode;
	public int currentId;
	public static short blockedIds[], tileIdGrid[][];

	public static int unusedIndexA, unusedIndexB, unusedIndexC, tickCounter;
	public static byte frameCounter, spareByteA, spareByteB;
	private static String verdataNames[];
	public static String altNames[];

	static {
		Static.regClass(36);
		initClass();
	}

	public static void initStatics() {
		mainSprites = new ObjectList((byte) 0);
		itemDefs = new ObjectMap();
		layers = new ObjectList[6];
		dynamicObjects = new ObjectList();

		defaultModes = new int[] { 5, 4, 1, 0 };
		currentLevel = -1;
		tileSize = 24;
		unusedIndexA = 0;
		unusedIndexB = 0;
		unusedIndexC = 0;
		frameCounter = 0;
		pathMode = (byte) 0;
		verdataNames = new String[] { "aa", "bb", "cc", "dd", "ee", "ff" };
		ready = true;
		tickCounter = 0;

	}

	public static void initClass() {
		Class229.add(16);
		initStatics();
	}

	/**
	 * Puts a fresh list into each of the six static layer slots, so building another map drops
	 * every object the earlier one held.
	 */
	public TileMap() {
		for (int i = 0; i < layers.length; i++)
			layers[i] = new ObjectList();

	}


	public final void loadMap(byte[] data) {
		try {
			ByteArrayInputStream dataBuffer = new ByteArrayInputStream(data);
			DataInputStream dataReader = new DataInputStream(dataBuffer);
			// The header is three signed bytes: width, height and level, with width and height in
			// tiles.
			mapWidth = dataReader.readByte();
			mapHeight = dataReader.readByte();
			byte levelNum = dataReader.readByte();

			// Level assets are reset only when the level changes. Levels 11 and 14 set
			// pendingSound to 1 and every other level sets it to 0; ImageLoader.reload runs only
			// when the value flips.
			if (currentLevel != levelNum) {
				currentLevel = levelNum;
				baseTileSprite = null;
				overlaySprite = null;
				// levelBounds holds two bytes per level, so level 3 reads indexes 6 and 7.
				lowerBound = levelBounds[currentLevel * 2];
				upperBound = levelBounds[currentLevel * 2 + 1];
				SpriteCache.getSprite((short) currentLevel, (short) 20);
				if (currentLevel != 11 && currentLevel != 14) {
					if (MapLoadingScreen.pendingSound != 0) {
						MapLoadingScreen.pendingSound = 0;
						ImageLoader.reload();
					}
					MapLoadingScreen.pendingSound = 0;
				} else {
					if (MapLoadingScreen.pendingSound != 1) {
						MapLoadingScreen.pendingSound = 1;
						ImageLoader.reload();
					}
					MapLoadingScreen.pendingSound = 1;
				}
			}

			pixelWidth = mapWidth * tileSize;
			pixelHeight = mapHeight * tileSize;
			// The largest camera offset. A 30-tile-wide map is 720 pixels, so on a 240-pixel
			// screen offsetX is 480.
			offsetX = pixelWidth - GameCanvas.screenWidth;
			offsetY = pixelHeight - GameCanvas.screenHeight;

			Screen.cache.setBounds(offsetX, offsetY, (GameScene.localPlayer.x - GameCanvas.centerX),
					(GameScene.localPlayer.y - GameCanvas.centerY));
			tileIds = new int[mapWidth * mapHeight];
			walkFlags = new int[mapWidth * mapHeight];
			pathGrid = new byte[mapWidth][];
			for (int i = 0; i < mapWidth; i++) {
				pathGrid[i] = new byte[mapHeight];
			}

			tileCount = mapWidth * mapHeight;

			// Tile 0 and ids at or above upperBound get 1, ids in [lowerBound, upperBound) get 2,
			// and the rest get 0. With bounds 40 and 45, id 12 gives 0, id 42 gives 2, and id 45
			// gives 1.
			for (int i = 0; i < mapWidth * mapHeight; i++) {
				byte tileId = dataReader.readByte();
				tileIds[i] = tileId;
				if (tileId < upperBound && tileId != 0) {
					if (tileId >= lowerBound) {
						walkFlags[i] = 2;
					} else {
						walkFlags[i] = 0;
					}
				} else {
					walkFlags[i] = 1;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void loadObjects(byte[] data) {
		for (int i = 0; i < layers.length; i++)
			layers[i].clear();
		dynamicObjects.clear();
		Sprite sprite;
		try {
			ByteArrayInputStream dataBuffer = new ByteArrayInputStream(data);
			DataInputStream dataReader = new DataInputStream(dataBuffer);
			// The stream holds a short count, then three shorts per object: definition id, tile x
			// and tile y.
			int objectCount = dataReader.readShort();
			for (int i = 0; i < objectCount; i++) {
				sprite = getItemDef(dataReader.readShort());
				// Without a definition the two coordinate shorts are still read, which keeps the
				// stream aligned for the next record.
				if (sprite == null) {
					dataReader.readShort();
					dataReader.readShort();
					continue;
				}
				int x = dataReader.readShort();
				int y = dataReader.readShort();
				// In low graphics mode, visible objects with no footprint that are not variant 2
				// are skipped entirely.
				if (MainCanvas.isLowGraphic() && sprite.variant != 2 && sprite.frames.length <= 0 && sprite.visible)
					continue;
				GateObject obj = new GateObject(sprite.spriteId, sprite.imageId, sprite.attackOffset, sprite.jumpHeight,
						sprite.frames, sprite.variant);
				// Objects with image 312 take animState 1 at every fourth record index and 0 at
				// the others.
				if (sprite.imageId == 312) {
					obj.animState = 0;
					if (i % 4 == 0)
						obj.animState = 1;
				}

				// The footprint is marked in tile units before the object is placed in pixels, at
				// tile times tileSize.
				markBlockedTiles(x, y, sprite.frames);
				obj.setLocation(x * TileMap.tileSize, y * TileMap.tileSize);
				// Variant -1 is deferred. Variant 6 gets its template but joins no layer. Any
				// other variant is used as the layer index.
				if (sprite.variant == -1) {
					dynamicObjects.add(obj);
				} else {
					obj.getTemplate();
					if (sprite.variant != 6)
						layers[sprite.variant].add(obj);
				}
			}
			if (!MainCanvas.isLowGraphic()) {
				// This section is read only outside low graphics. Each entry holds two
				// length-prefixed byte strings, and only the second is passed to createUnit; the
				// result goes into layer 3.
				short scenerySpriteCount = dataReader.readShort();
				if (scenerySpriteCount > 0) {
					for (int i = 0; i < scenerySpriteCount; i++) {
						byte scenerySpriteType = dataReader.readByte();
						String runStr = "";
						for (int j = 0; j < scenerySpriteType; j++)
							runStr += (char) dataReader.readByte();
						scenerySpriteType = dataReader.readByte();
						String SpriteStr = "";
						for (int j = 0; j < scenerySpriteType; j++)
							SpriteStr += (char) dataReader.readByte();
						layers[3].add(GameScene.createUnit(SpriteStr));
					}
				}
			}


			// Sorting runs once, after all objects and scenery have been added.
			for (int i = 0; i < layers.length; i++) {
				Trig.sortByDepth(layers[i]);
			}

		} catch (Exception e) {
			// A read error ends loading early, and the layers keep whatever was added before it.
			e.printStackTrace();
		}
	}

	public final void drawMap(Canvas2D g) {
		if(AutoLoginHint.hintVisible)
			AutoLoginHint.drawOverlay(g);
		else
		{
			// Drawing starts one tile left of and above the camera, clamped to 0, and covers the
			// visible span plus two more. With curX 100: 100/24-1 = 3, and endCol = 3+11+2 = 16,
			// capped at mapWidth.
			int startCol = Screen.cache.curX / TileMap.tileSize - 1;
			int startRow = Screen.cache.curY / TileMap.tileSize - 1;
			if (startCol < 0)
				startCol = 0;
			if (startRow < 0)
				startRow = 0;
			int endCol = startCol + visibleCols + 2;
			int endRow = startRow + visibleRows + 2;
			if (endCol > mapWidth)
				endCol = mapWidth;
			if (endRow > mapHeight)
				endRow = mapHeight;
			// The overlay sheet is fetched lazily and never in low graphics mode.
			if (overlaySprite == null || overlaySprite.image == null) {
				if (!MainCanvas.lowGraphic)
					overlaySprite = SpriteCache.getSprite((short) currentLevel, (short) 70);
			}

			// Until the base sheet has an image, the whole screen is filled with one color and no
			// tiles are drawn this frame.
			if (baseTileSprite == null || baseTileSprite.image == null) {
				baseTileSprite = SpriteCache.getSprite((short) currentLevel, (short) 20);
				g.setColor(0xFFEBAD54);
				g.fillRect(Screen.cache.curX, Screen.cache.curY, GameCanvas.screenWidth, GameCanvas.screenHeight);
				return;
			}

			for (; startCol < endCol; startCol++) {
				for (int row = startRow; row < endRow; row++) {
					int tIndex = row * mapWidth + startCol;
					if (tIndex < tileIds.length) {
						// Tile ids are one-based; id 0 becomes -1, and the base branch skips it.
						int tileIndex = tileIds[tIndex] - 1;
						// On level 3, tiles 35 to 37 come from the overlay during the first 7
						// ticks of every 14, and every other 14-tick cycle shifts by 3. Sheets
						// hold ten tiles per column: index/10 picks the source x and index%10 the
						// source y. For tileIndex 36 with offset 3, index 4 maps to source (0,
						// 96).
						if (!MainCanvas.lowGraphic && currentLevel == 3 && tileIndex >= 35 && tileIndex <= 37
								&& MainCanvas.tickCounter % 14 < 7) {
							int offset = 0;
							if (MainCanvas.tickCounter / 14 % 2 == 0)
								offset = 3;
							if (overlaySprite != null && overlaySprite.image != null)
								g.drawRegion(overlaySprite.image, (offset + tileIndex - 35) / 10 * tileSize,
										(offset + tileIndex - 35) % 10 * tileSize, tileSize, tileSize, 0,
										startCol * tileSize, row * tileSize, 0);
						}
						else if (!MainCanvas.lowGraphic && tileIndex >= lowerBound - 1 && tileIndex < upperBound - 1
								&& MainCanvas.tickCounter % 14 < 7 && currentLevel != 3) {
							// On other levels the same blinking applies to the animated id range,
							// and alternate cycles shift by the range width.
							int offset = 0;
							if (MainCanvas.tickCounter / 14 % 2 == 0)
								offset = upperBound - lowerBound;
							if (overlaySprite != null && overlaySprite.image != null)
								g.drawRegion(overlaySprite.image,
										(offset + tileIndex - (lowerBound - 1)) / 10 * tileSize,
										(offset + tileIndex - (lowerBound - 1)) % 10 * tileSize, tileSize, tileSize,
										0, startCol * tileSize, row * tileSize, 0);
						} else if (tileIndex >= 0 && baseTileSprite != null && baseTileSprite.image != null)
							g.drawRegion(baseTileSprite.image, tileIndex / 10 * tileSize, tileIndex % 10 * tileSize,
									tileSize, tileSize, 0, startCol * tileSize, row * tileSize, 0);
					}
				}
			}
			AutoTarget.draw(g);
		}


	}

	/**
	 * Takes pixel coordinates, and returns 1 for any point outside the map's pixel area. The point
	 * (50, 30) maps to cell index 1*mapWidth+2.
	 */
	public final int getWalkFlag(int x, int y) {
		int index = y / tileSize * mapWidth + x / tileSize;
		
		if (index > tileCount || x < 0 || x >= (offsetX + GameCanvas.screenWidth) || y < 0
				|| y >= (offsetY + GameCanvas.screenHeight))
			return 1;
		else
			return walkFlags[index];
	}

	/**
	 * On a miss it caches a hidden placeholder, so the request with opcode 98 goes out once per
	 * id. The first miss sets tickCounter to 1001; each later miss adds 1.
	 */
	private static Sprite getItemDef(short spriteID) {
		Sprite sprite = (Sprite) itemDefs.get(String.valueOf(spriteID));
		if (sprite == null) {
			// unknown id: cache a placeholder and request the definition
			sprite = new Sprite(spriteID);
			sprite.visible = false;
			TileMap.itemDefs.put(String.valueOf(spriteID), sprite);
			OutgoingPackets.getInstance().sendByteShortE((byte) 98, spriteID);
			if (tickCounter == 0)
				tickCounter = 1000;
			tickCounter += 1;
		}
		return sprite;
	}

	/**
	 * The tiles are offsets from the start cell. Offsets that land outside the map are skipped,
	 * and the rest are set to 1.
	 */
	private void markBlockedTiles(int startX, int startY, int tiles[][]) {
		try {
			for (int i = 0; i < tiles.length; i++) {
				if ((startX + tiles[i][0]) < 0 || (startX + tiles[i][0]) >= mapWidth
						|| (startY + tiles[i][1]) < 0 || (startY + tiles[i][1]) >= mapHeight)
					continue;
				walkFlags[(startY + tiles[i][1]) * mapWidth + startX + tiles[i][0]] = 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns frameCounter+1 wrapped to a byte, without storing it.
	 */
	public static byte nextFrame() {
		return (byte) (frameCounter + 1);
	}

	public static boolean isUnitDelta(int delta) {
		if (delta == -1 || delta == 1)
			return true;
		return false;
	}

	/**
	 * A failed search returns an array longer than maxLen, so the length test catches failure as
	 * well as a path that is too long.
	 */
	public final short[] findPath(int startX, int startY, int endX, int endY, int maxLen, Actor mover) {
		short[] path = findPathInternal(startX, startY, endX, endY, maxLen, mover, 0);
		if (pathMode == 4 && (path == null || path.length > maxLen))
			path = findPathInternal(startX, startY, endX, endY, maxLen, mover, 1);
		return path;
	}

	private short[] findPathInternal(int startX, int startY, int endX, int endY, int maxLen, Actor mover, int pass) {
		// Returns null when the end lies within one tile of the start, or when the start is off
		// the map.
		if (Actor.distanceBetween(startX * tileSize, startY * tileSize, endX * tileSize, endY * tileSize) <= tileSize)
			return null;

		if (startX < 0 || startY < 0 || startX >= mapWidth || startY >= mapHeight)
			return null;

		pathStepCount = 0;
		pathExpanded = 0;
		int rawStartX = startX;
		int rawStartY = startY;

		// the search runs on the grid of the shared map
		for (int i = 0; i < MainCanvas.tileMap.pathGrid.length; i++) {
			for (int j = 0; j < MainCanvas.tileMap.pathGrid[i].length; j++) {
				int unitIndex = (j + 0) * MainCanvas.tileMap.mapWidth + (i + 0);
				if (unitIndex < MainCanvas.tileMap.walkFlags.length) {
					// A mover with nonzero spawnType sees every cell as free; otherwise walk flags
					// 1 and -1 block.
					if (mover.spawnType != 0 || MainCanvas.tileMap.walkFlags[unitIndex] != 1
							&& MainCanvas.tileMap.walkFlags[unitIndex] != -1)
						MainCanvas.tileMap.pathGrid[i][j] = 0;
					else
						MainCanvas.tileMap.pathGrid[i][j] = -1;
				}
			}
		}
		// on the first pass, other actors' mounts are treated as obstacles
		if (pathMode == 4 && pass == 0) {
			// Each other actor riding its own mount marks a pixel box on pathGrid as blocked.
			for (int t = 0; t < GameScene.entities.size(); t++) {
				Actor actor = (Actor) GameScene.entities.get(t);
				if (actor != mover) {
					if (actor.mount != null && actor.mount.id == actor.id) {
						PlayerSprite mountSprite = actor.mount;
						// These lines overwrite the mount's bounce fields to describe a box 90
						// pixels wide and 12 high around it.
						mountSprite.bounceX = mountSprite.x
								- (mountSprite.facing == 2 ? mountSprite.spriteOffsetX - 15
										: -mountSprite.spriteOffsetX + 15) - 14;
						mountSprite.bounceDuration = 90;
						mountSprite.bounceY = mountSprite.y - 6;
						mountSprite.bounceSpeed = 12;
						int curX = actor.mount.bounceX, curY = actor.mount.bounceY, sizeX = actor.mount.bounceDuration, sizeY = actor.mount.bounceSpeed;
						int i = 0;
						// The box is sampled every 24 pixels, and the last sample is clamped to
						// the box edge; across a width of 90 that gives 0, 24, 48, 72 and 90.
						while (i <= sizeX) {
							int j = 0;
							while (j <= sizeY) {
								int sampleX = curX - sizeX / 2 + i;
								int sampleY = curY - sizeY / 2 + j;
								if (j != sizeY && j + 24 > sizeY)
									j = sizeY;
								else
									j += 24;
								if (sampleX >= 0 && sampleX < pixelWidth && sampleY >= 0 && sampleY < pixelHeight)
									pathGrid[sampleX / 24][sampleY / 24] = -1;
							}
							if (i != sizeX && i + 24 > sizeX)
								i = sizeX;
							else
								i += 24;
						}
					}
				}
			}
		}

		int currentX = startX;
		int currentY = startY;

		short rawStartShortX = (short) startX;
		short rawStartShortY = (short) startY;

		// The start cell gets cost 1, so its neighbours get cost 2.
		MainCanvas.tileMap.pathGrid[startX][startY] = 1;
		short moveCost = 2;
		int maxX = MainCanvas.tileMap.pathGrid.length;
		int maxY = MainCanvas.tileMap.pathGrid[0].length;

		for (int i = 0; i < 1000; i++) {
			int nextX = -1;
			int nextY = -1;

			// Each free neighbour takes the current cost. The search moves to the neighbour
			// closest to the end, and on a tie it keeps the one found first, checking +x, -x, +y,
			// then -y.
			if (currentX + 1 < maxX && MainCanvas.tileMap.pathGrid[2 + currentX - 1][currentY] == 0) {
				MainCanvas.tileMap.pathGrid[2 + currentX - 1][currentY] = (byte) moveCost;
				nextX = 2 + currentX - 1;
				nextY = currentY;
			}

			if (currentX - 1 >= 0 && MainCanvas.tileMap.pathGrid[0 + currentX - 1][currentY] == 0) {
				MainCanvas.tileMap.pathGrid[0 + currentX - 1][currentY] = (byte) moveCost;
				if (nextX == -1 || Trig.manhattanDistance(nextX, nextY, endX, endY) > Trig.manhattanDistance(0 + currentX - 1,
						currentY, endX, endY)) {
					nextX = 0 + currentX - 1;
					nextY = currentY;
				}

			}

			if (currentY + 1 < maxY && MainCanvas.tileMap.pathGrid[currentX][2 + currentY - 1] == 0) {
				MainCanvas.tileMap.pathGrid[currentX][2 + currentY - 1] = (byte) moveCost;
				if (nextX == -1 || Trig.manhattanDistance(nextX, nextY, endX, endY) > Trig.manhattanDistance(currentX,
						2 + currentY - 1, endX, endY)) {
					nextX = currentX;
					nextY = 2 + currentY - 1;
				}
			}

			if (currentY - 1 >= 0 && MainCanvas.tileMap.pathGrid[currentX][0 + currentY - 1] == 0) {
				MainCanvas.tileMap.pathGrid[currentX][0 + currentY - 1] = (byte) moveCost;
				if (nextX == -1 || Trig.manhattanDistance(nextX, nextY, endX, endY) > Trig.manhattanDistance(currentX,
						0 + currentY - 1, endX, endY)) {
					nextX = currentX;
					nextY = 0 + currentY - 1;
				}
			}

			boolean moved = false;
			if (nextX != -1) {
				moved = true;
				currentX = nextX;
				currentY = nextY;
			} else {
				// With no free neighbour, the current cell moves to (1000, 1000), and the scan
				// below compares frontier cells against that distant point.
				currentX = 1000;
				currentY = currentX;
			}

			// Any cell that has a cost and still has a free neighbour, and whose cost plus
			// distance beats the current cell's, becomes the new current cell, which lets the
			// search back up.
			for (short w = 0; w < maxX; w++) {
				for (short h = 0; h < maxY; h++) {
					if (MainCanvas.tileMap.pathGrid[w][h] <= 1)
						continue;
					byte[][] temp = MainCanvas.tileMap.pathGrid;
					boolean hasFreeNeighbour = false;
					if ((w + 1 < temp.length) && temp[w + 1][h] == 0)
						hasFreeNeighbour = true;
					else if ((w - 1 >= 0) && temp[w - 1][h] == 0)
						hasFreeNeighbour = true;
					else if ((h + 1 < temp[w].length) && temp[w][h + 1] == 0)
						hasFreeNeighbour = true;
					else if ((h - 1 >= 0) && temp[w][h - 1] == 0)
						hasFreeNeighbour = true;

					if (hasFreeNeighbour && MainCanvas.tileMap.pathGrid[w][h] + Trig.manhattanDistance(w, h, endX, endY) < moveCost + Trig
							.manhattanDistance(currentX, currentY, endX, endY)) {
						currentX = w;
						currentY = h;
						moveCost = (short) MainCanvas.tileMap.pathGrid[w][h];
						moved = true;
					}
				}
			}

			if (currentX == endX && currentY == endY) {
				// Costs are stored in bytes, so a cost of 127 or more returns an array of length
				// maxLen+1, the failure result.
				if (moveCost >= 127) {
					short[] sortedPath = new short[maxLen + 1];
					return sortedPath;
				}
				// The path is traced from the end back to the start, each time stepping to the
				// neighbour whose cost is one lower. Each cell is packed as (x<<8)+y, so cell (5,
				// 3) becomes 1283, and the last slot holds the start.
				short[] path = new short[moveCost];
				try {
					int step = 0;
					while (true) {
						path[step] = (short) ((currentX << 8) + currentY);

						if (currentX + 1 < maxX && MainCanvas.tileMap.pathGrid[currentX + 1][currentY]
								== MainCanvas.tileMap.pathGrid[currentX][currentY] - 1)
							currentX = (short) (currentX + 1);
						else if (currentX - 1 >= 0 && MainCanvas.tileMap.pathGrid[currentX - 1][currentY]
								== MainCanvas.tileMap.pathGrid[currentX][currentY] - 1)
							currentX = (short) (currentX - 1);

						else if (currentY + 1 < maxY && MainCanvas.tileMap.pathGrid[currentX][currentY + 1]
								== MainCanvas.tileMap.pathGrid[currentX][currentY] - 1)
							currentY = (short) (currentY + 1);
						else if (currentY - 1 >= 0 && MainCanvas.tileMap.pathGrid[currentX][currentY - 1]
								== MainCanvas.tileMap.pathGrid[currentX][currentY] - 1)
							currentY = (short) (currentY - 1);

						if (currentX == rawStartShortX && currentY == rawStartShortY) {
							break;
						}
						step++;
					}
					path[moveCost - 1] = (short) ((rawStartX << 8) + rawStartY);
					return path;
				}
				catch (Exception e) {
					short[] sortedPath = new short[maxLen + 1];
					return sortedPath;
				}
			}
			if (!moved) {
				short[] sortedPath = new short[maxLen + 1];
				return sortedPath;
			}
			moveCost = (short) (moveCost + 1);
			// When the cost passes maxLen, the result has moveCost entries, which is longer than
			// maxLen.
			if (moveCost > maxLen) {
				short[] sortedPath = new short[moveCost];
				return sortedPath;
			}
		}
		short path[] = new short[maxLen + 1];
		return path;
	}

	/**
	 * The box is centred on midX, midY in pixels. Each sample sits 13 pixels into its 24-pixel
	 * step, and the counts are truncated: a width of 48 samples at mid-11 and mid+13.
	 */
	public final void markRegionBlocked(int midX, int midY, int sizeX, int sizeY) {
		for (int i = 0; i < sizeX / 24; i++) {
			for (int j = 0; j < sizeY / 24; j++) {
				int curX = midX - sizeX / 2 + i * 24 + 13;
				int curY = midY - sizeY / 2 + j * 24 + 13;
				if (curX >= 0 && curX < pixelWidth && curY >= 0 && curY < pixelHeight)
					walkFlags[curY / 24 * mapWidth + curX / 24] = 1;
			}
		}
	}

	public final boolean isBlockedId() {
		for (int i = 0; i < blockedIds.length; i++)
			if (currentId == blockedIds[i])
				return true;

		return false;
	}

	/**
	 * A null stream sends byte 6 and keeps the old names. A stream reads a short count and then
	 * UTF strings. Errors are swallowed, so a cut-short read leaves nulls in the unread slots.
	 */
	public static void loadNames(DataInputStream contentStream, boolean isVerdataName) {
		if (contentStream == null) {
			OutgoingPackets.getInstance().sendByte((byte) 6);
			return;
		}
		try {
			int verdataNamesSize = contentStream.readShort();
			verdataNames = new String[verdataNamesSize];
			for (int i = 0; i < verdataNamesSize; i++)
				verdataNames[i] = contentStream.readUTF();
			if (isVerdataName) {
				OutgoingPackets.cachedShort8 = contentStream.readShort();
				Credentials.saveVersion(OutgoingPackets.cachedShort8, "VerdataNameMap");
			}
			contentStream.close();
		} catch (Exception e) {
		}
	}

	/**
	 * An index past the end returns an empty string.
	 */
	public static String getName(int nameIndex) {
		if (nameIndex >= verdataNames.length)
			return "";
		else
			return verdataNames[nameIndex];
	}

	/**
	 * Each record is stored under its loop index, not its sprite id. A trailing version short is
	 * saved after all the records.
	 */
	public static void loadItemDefs(DataInputStream contentStream) {
		try {
			int verdataItems = contentStream.readShort();
			for (short itemIndex = 0; itemIndex < verdataItems; itemIndex++) {
				short spriteID = contentStream.readShort();
				byte spriteVariant = contentStream.readByte();
				short spriteDepth = contentStream.readShort();
				short spriteMountHeight = contentStream.readShort();
				int itemTiles[][] = new int[contentStream.readByte()][];
				for (int i = 0; i < itemTiles.length; i++) {
					itemTiles[i] = new int[2];
					itemTiles[i][0] = contentStream.readByte();
					itemTiles[i][1] = contentStream.readByte();
				}
				itemDefs.put(String.valueOf(itemIndex),
						new Sprite(itemIndex, spriteID, spriteDepth, spriteMountHeight, itemTiles, spriteVariant));
			}
			OutgoingPackets.cachedShort11 = contentStream.readShort();
			Credentials.saveVersion(OutgoingPackets.cachedShort11, "VerdataItemMap");
			contentStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads one record that carries its own index and replaces any entry under that index,
	 * placeholders included.
	 */
	public static void loadItemDef(DataInputStream contentStream)
	{
		try
		{
			short itemIndex = contentStream.readShort();
			short spriteID = contentStream.readShort();
			byte spriteVariant = contentStream.readByte();
			short spriteDepth = contentStream.readShort();
			short spriteMountHeight = contentStream.readShort();
			int itemTiles[][] = new int[contentStream.readByte()][];
			for(int i = 0; i < itemTiles.length; i++)
			{
				itemTiles[i] = new int[2];
				itemTiles[i][0] = contentStream.readByte();
				itemTiles[i][1] = contentStream.readByte();
			}
			itemDefs.put(String.valueOf(itemIndex), new Sprite(itemIndex, spriteID, spriteDepth, spriteMountHeight, itemTiles, spriteVariant));
			contentStream.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Each deferred object whose definition has turned visible is placed, unless the low-graphics
	 * filter drops it. Either way it is removed, and o is decremented so that the element shifted
	 * into its slot is also checked.
	 */
	public final void spawnDynamicObjects() {
		Sprite sprite;
		GateObject obj;
		for (int o = 0; o < dynamicObjects.size(); o++) {
			obj = (GateObject) dynamicObjects.get(o);
			sprite = getItemDef(obj.spriteId);
			if (sprite.visible) {
				if (!MainCanvas.isLowGraphic() || sprite.variant == 2 || sprite.frames.length > 0) {
					GateObject spawned = new GateObject(obj.spriteId, sprite.imageId, sprite.attackOffset,
							sprite.jumpHeight, sprite.frames, sprite.variant);
					// Stored positions are pixels, so they are divided by 24 back into tiles to
					// mark the footprint.
					markBlockedTiles(obj.x / 24, obj.y / 24, sprite.frames);
					spawned.setLocation(obj.x, obj.y);
					spawned.getTemplate();
					if (sprite.imageId == 312) {
						spawned.animState = 0;
						if (o % 4 == 0)
							spawned.animState = 1;
					}
					if (spawned.variant != 6)
						layers[spawned.variant].add(spawned);
				}
				dynamicObjects.removeAt(o);
				o--;
			}
		}
	}

	public static byte plusOne(byte data) {
		return (byte) (data + 1);
	}

	/**
	 * Nulls the shared tables and zeroes tileSize, so they must be rebuilt through initStatics
	 * before any map is used again.
	 */
	public static void clears() {
		mainSprites = null;
		itemDefs = null;
		layers = null;
		dynamicObjects = null;
		levelBounds = null;
		blockedIds = null;
		tileIdGrid = null;
		defaultModes = null;
		currentLevel = 0;
		tileSize = 0;
		baseTileSprite = null;
		overlaySprite = null;
		unusedIndexA = 0;
		unusedIndexB = 0;
		unusedIndexC = 0;
		frameCounter = 0;
		pathMode = (byte) 0;
		spareByteA = (byte) 0;
		spareByteB = (byte) 0;
		verdataNames = null;
		altNames = null;
		ready = false;
		tickCounter = 0;

	}
}
