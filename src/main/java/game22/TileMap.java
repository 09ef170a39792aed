/*
 * Holds one level's tile grid and the objects placed on it: load turns a byte array into tile
 * indices and a walkability grid, loadObjects places item graphics into six shared layers and
 * marks their footprint cells, draw paints the visible tiles with a two-phase overlay animation,
 * and findPath runs a grid search. Item definitions live in the static itemTable, filled by
 * loadItems or loadItem; unknown ids are requested and their objects parked in pendingLayer until
 * flushPending builds them. load must run before loadObjects, markArea or flushPending, since
 * those write into walkability, which load allocates. Most state is static, so all instances share
 * layers, images and the current level.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap 
{
	public static ObjectList mapBuffer;
	/**
	 * Item definitions keyed by the decimal string of the item id.
	 */
	public static ObjectMap itemTable;
	public static ObjectList[] layers;
	public int currentTile;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	private int tileCount;
	public int viewTilesX;
	public int viewTilesY;
	public int pixelWidth;
	public int pixelHeight;
	public int flags;
	public static int currentLevel;
	public static int tileSize;
	/**
	 * Raw tile bytes, 1-based: 0 means no tile, so draw subtracts one before looking up the sheet.
	 */
	private int[] tileIndices;
	/**
	 * Per-cell movement code in row-major order (index = y * width + x): 0 open, 1 blocked, 2 for
	 * the same stored tile range that draw animates on levels other than 3.
	 */
	public int[] walkability;
	/**
	 * Search scratch grid indexed [x][y]; findPathInternal stores -1 for blocked, 0 for unvisited,
	 * 1 for the start and the step at which each later cell was reached.
	 */
	private byte[][] pathGrid;
	private static SpriteFrame tileImage;
	private static SpriteFrame overlayImage;
	public static int stateA;
	public static int stateB;
	public static int stateC;
	public static byte cycle;
	public static byte pathMode;
	public static byte extraA;
	public static byte extraB;
	private static String[] mapNames;
	public static String[] labels;
	public static boolean loaded;
	/**
	 * Bounds read from levelTable for the current level; stored values in [lowerTileType,
	 * upperTileType) get walkability 2.
	 */
	private int upperTileType;
	private int lowerTileType;
	public static int itemCount;
	/**
	 * Objects whose definition had flags -1 at load time; flushPending rebuilds them once that
	 * definition is visible.
	 */
	private static ObjectList pendingLayer;
	/**
	 * Two bytes per level: entry 2 * level is the lower tile bound and 2 * level + 1 the upper
	 * one.
	 */
	public static byte[] levelTable;
	public static short[] tileIds;
	public static short[][] spawnTable;
	public static int[] sizes;
	private int searchSteps;
	private int searchLimit;

	static {
		// Class-load setup runs initStatics through cinitclone.
		Static.regClass(36);
		cinitclone();
	}

	public static void initStatics() {
		TileMap.mapBuffer = new ObjectList((byte) 0);
		TileMap.itemTable = new ObjectMap();
		TileMap.layers = new ObjectList[6];
		TileMap.pendingLayer = new ObjectList();
		TileMap.sizes = new int[] {
			5, 4, 1, 0
		};
		// -1 matches no accepted level id, so the first load always takes the level-change branch.
		TileMap.currentLevel = -1;
		TileMap.tileSize = 24;
		TileMap.stateA = 0;
		TileMap.stateB = 0;
		TileMap.stateC = 0;
		TileMap.cycle = 0;
		TileMap.pathMode = 0;
		TileMap.mapNames = new String[] {
			"aa", "bb", "cc", "dd", "ee", "ff"
		};
		TileMap.loaded = true;
		TileMap.itemCount = 0;
	}

	public static void cinitclone() {
		ClassInit.prepare(16);
		initStatics();
	}

	public TileMap() 
	{
		// One extra tile covers a column cut by the screen edge: a 240-px screen with 24-px tiles
		// gives 11.
		this.viewTilesX = GameCanvas.screenWidth / tileSize + 1;
		this.viewTilesY = GameCanvas.screenHeight / tileSize + 1;
		// The layer lists are static, so building a TileMap discards every object held by an
		// earlier one.
		for (int i = 0; i < TileMap.layers.length; ++i) 
		{
			TileMap.layers[i] = new ObjectList();
		}
	}

	public final void load(final byte[] array) {
		try {
			final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
			// Header is three signed bytes (width, height, level id), so each dimension is limited
			// to 127 tiles.
			this.width = dataInputStream.readByte();
			this.height = dataInputStream.readByte();
			final byte levelId = dataInputStream.readByte();
			// Both bounds of the level must lie inside levelTable; on rejection the method returns
			// before the grids are rebuilt.
			if (this.width < 0 || this.height < 0 || levelId < 0 || (levelId << 1) + 1 >= TileMap.levelTable.length) {
				return;
			}
			// Images and tile bounds are reset only when the level id changes, so reloading the
			// same level keeps the cached sheets.
			if (TileMap.currentLevel != levelId) {
				TileMap.currentLevel = levelId;
				TileMap.tileImage = null;
				TileMap.overlayImage = null;
				this.lowerTileType = TileMap.levelTable[TileMap.currentLevel << 1];
				this.upperTileType = TileMap.levelTable[(TileMap.currentLevel << 1) + 1];
				ImageCache.load((short)TileMap.currentLevel, (short)20);
				// Levels 11 and 14 use PlayScreen2 mode 1 and the rest mode 0; Resources.reload
				// runs only when the mode actually flips.
				if (TileMap.currentLevel == 11 || TileMap.currentLevel == 14) {
					if (PlayScreen2.mode != 1) {
						PlayScreen2.mode = 1;
						Resources.reload();
					}
					PlayScreen2.mode = 1;
				}
				else {
					if (PlayScreen2.mode != 0) {
						PlayScreen2.mode = 0;
						Resources.reload();
					}
					PlayScreen2.mode = 0;
				}
			}
			this.pixelWidth = this.width * TileMap.tileSize;
			this.pixelHeight = this.height * TileMap.tileSize;
			// Largest scroll offset: a 20-tile-wide map is 480 px, so on a 240-px screen the view
			// origin can reach 240.
			this.offsetX = this.pixelWidth - GameCanvas.screenWidth;
			this.offsetY = this.pixelHeight - GameCanvas.screenHeight;
			// Hands the view the scroll limits and an origin that puts the player at the screen
			// centre.
			MenuScreen.cachedView.setView(this.offsetX, this.offsetY, WorldScreen.player.posX - GameCanvas.centerX, WorldScreen.player.posY - GameCanvas.centerY);
			this.tileIndices = new int[this.width * this.height];
			this.walkability = new int[this.width * this.height];
			this.pathGrid = new byte[this.width][];
			for (int n = 0; n < this.width; ++n) {
				this.pathGrid[n] = new byte[this.height];
			}
			this.tileCount = this.width * this.height;
			// Classification of each stored tile t: with bounds 30 and 40, t = 0 gives 1, t = 5
			// gives 0, t = 35 gives 2 and t = 45 gives 1.
			for (int i = 0; i < this.width * this.height; ++i) {
				final byte tile = dataInputStream.readByte();
				this.tileIndices[i] = tile;
				if (tile < this.upperTileType && tile != 0) {
					if (tile >= this.lowerTileType) {
						this.walkability[i] = 2;
					}
					else {
						this.walkability[i] = 0;
					}
				}
				else {
					this.walkability[i] = 1;
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Layers and pending objects are cleared first, so each call replaces the whole object set.
	 */
	public final void loadObjects(final byte[] array) {
		for (int n = 0; n < TileMap.layers.length; ++n) {
			TileMap.layers[n].clear();
		}
		TileMap.pendingLayer.clear();
		try {
			final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
			// Each record is three shorts: item id, tile x, tile y.
			final short objectCount = dataInputStream.readShort();
			for (int i = 0; i < objectCount; ++i) {
				final Entity itemInfo;
				if ((itemInfo = getItemInfo(dataInputStream.readShort())) == null) {
					dataInputStream.readShort();
					dataInputStream.readShort();
				}
				else {
					final short tileX = dataInputStream.readShort();
					final short tileY = dataInputStream.readShort();
					// On low graphics, visible objects with no blocking points and flags other
					// than 2 are skipped entirely.
					if (MainCanvas.isLowGraphics() && itemInfo.flags != 2 && itemInfo.points.length <= 0 && itemInfo.visible) {
						continue;
					}
					final GateObject graphic = new GateObject(itemInfo.spriteId, itemInfo.defId, itemInfo.offsetX, itemInfo.altitude, itemInfo.points, itemInfo.flags);
					// Definition 312 puts every fourth record (index 0, 4, 8, ...) in state24 1
					// and the rest in 0.
					if (itemInfo.defId == 312) {
						graphic.state24 = 0;
						if (i % 4 == 0) {
							graphic.state24 = 1;
						}
					}
					// Footprint marking uses tile coordinates, before the graphic gets its pixel
					// position.
					this.markBlocked(tileX, tileY, itemInfo.points);
					graphic.setPosition(tileX * TileMap.tileSize, tileY * TileMap.tileSize);
					// flags -1 parks the object without loadData; any other value loads it, and
					// only 0 to 5 pick a layer, so other values still block cells but join no
					// layer.
					if (itemInfo.flags == -1) {
						TileMap.pendingLayer.add((Object)graphic);
					}
					else {
						graphic.loadData();
						if (itemInfo.flags != 6 && itemInfo.flags >= 0 && itemInfo.flags < TileMap.layers.length) {
							TileMap.layers[itemInfo.flags].add((Object)graphic);
						}
					}
				}
			}
			final short labelCount;
			// The label block is read only on full graphics; on low graphics the rest of the
			// stream stays unread.
			if (!MainCanvas.isLowGraphics() && (labelCount = dataInputStream.readShort()) > 0) {
				for (int j = 0; j < labelCount; ++j) {
					// Each label is two byte-length-prefixed strings, one char per byte; only the
					// second is decoded and kept in layer 3, the first just advances the stream.
					final byte firstLength = dataInputStream.readByte();
					String string = "";
					for (int k = 0; k < firstLength; ++k) {
						string = new StringBuffer(String.valueOf(string)).append((char)dataInputStream.readByte()).toString();
					}
					final byte secondLength = dataInputStream.readByte();
					String decodeName = "";
					for (int l = 0; l < secondLength; ++l) {
						decodeName = new StringBuffer(String.valueOf(decodeName)).append((char)dataInputStream.readByte()).toString();
					}
					decodeName = WorldScreen.decodeName(decodeName);
					TileMap.layers[3].add((Object)decodeName);
				}
			}
			// Sorting after both blocks gives labels and objects in layer 3 one shared ordering.
			for (int n = 0; n < TileMap.layers.length; ++n) {
				MathUtils.sortByPriority(TileMap.layers[n]);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void draw(final Painter graphics) {
		if (AutoLogin.visible) {
			AutoLogin.drawTarget(graphics);
			return;
		}
		int startCol;
		// Columns start one tile before the view origin: view x 100 gives 100 / 24 - 1 = 3, and
		// with viewTilesX 11 the end is 3 + 11 + 2 = 16, clamped to the map width.
		if ((startCol = MenuScreen.cachedView.x / TileMap.tileSize - 1) < 0) {
			startCol = 0;
		}
		int startRow;
		if ((startRow = MenuScreen.cachedView.y / TileMap.tileSize - 1) < 0) {
			startRow = 0;
		}
		int endCol;
		if ((endCol = startCol + this.viewTilesX + 2) > this.width) {
			endCol = this.width;
		}
		int endRow;
		if ((endRow = startRow + this.viewTilesY + 2) > this.height) {
			endRow = this.height;
		}
		// The overlay sheet is loaded lazily and never on low graphics.
		if ((TileMap.overlayImage == null || TileMap.overlayImage.image == null) && !MainCanvas.lowGraphics) {
			TileMap.overlayImage = ImageCache.load((short)TileMap.currentLevel, (short)70);
		}
		// Until the base sheet is ready, the view is filled with one solid colour and the load is
		// retried each frame.
		if (TileMap.tileImage == null || TileMap.tileImage.image == null) {
			TileMap.tileImage = ImageCache.load((short)TileMap.currentLevel, (short)20);
			graphics.setColor(-1331884);
			graphics.fillRect(MenuScreen.cachedView.x, MenuScreen.cachedView.y, GameCanvas.screenWidth, GameCanvas.screenHeight);
			return;
		}
		for (int i = startCol; i < endCol; ++i) {
			for (int j = startRow; j < endRow; ++j) {
				final int index;
				if ((index = j * this.width + i) < this.tileIndices.length) {
					// Stored values are 1-based, so an empty cell becomes -1 and matches no
					// drawing branch.
					final int tile = this.tileIndices[index] - 1;
					// The cycle is 28 frames: 0-6 show the overlay with the offset, 7-13 the base
					// tile, 14-20 the overlay without offset, 21-27 the base tile again.
					if (!MainCanvas.lowGraphics && TileMap.currentLevel == 3 && tile >= 35 && tile <= 37 && MainCanvas.frameCounter % 14 < 7) {
						// animated tiles of level 3 alternate between two frames
						int frameOffset = 0;
						if (MainCanvas.frameCounter / 14 % 2 == 0) {
							frameOffset = 3;
						}
						if (TileMap.overlayImage != null && TileMap.overlayImage.image != null) {
							final Picture image = TileMap.overlayImage.image;
							// Tiles 35 to 37 map to overlay frames 0-2, or 3-5 with the offset;
							// with ten frames per column, frame 4 is read from (0, 96).
							final int srcX = (frameOffset + tile - 35) / 10 * TileMap.tileSize;
							final int srcY = (frameOffset + tile - 35) % 10 * TileMap.tileSize;
							final int size = TileMap.tileSize;
							graphics.drawRegion(image, srcX, srcY, size, size, 0, i * TileMap.tileSize, j * TileMap.tileSize, 0);
						}
					}
					else if (!MainCanvas.lowGraphics && tile >= this.lowerTileType - 1 && tile < this.upperTileType - 1 && MainCanvas.frameCounter % 14 < 7 && TileMap.currentLevel != 3) {
						int frameOffset = 0;
						if (MainCanvas.frameCounter / 14 % 2 == 0) {
							// Other levels shift by the width of the animated range: with bounds
							// 30 and 34, tile 29 uses overlay frame 0 or 4.
							frameOffset = this.upperTileType - this.lowerTileType;
						}
						if (TileMap.overlayImage != null && TileMap.overlayImage.image != null) {
							final Picture image = TileMap.overlayImage.image;
							final int srcX = (frameOffset + tile - (this.lowerTileType - 1)) / 10 * TileMap.tileSize;
							final int srcY = (frameOffset + tile - (this.lowerTileType - 1)) % 10 * TileMap.tileSize;
							final int size = TileMap.tileSize;
							graphics.drawRegion(image, srcX, srcY, size, size, 0, i * TileMap.tileSize, j * TileMap.tileSize, 0);
						}
					}
					else if (tile >= 0 && TileMap.tileImage != null && TileMap.tileImage.image != null) {
						final Picture image = TileMap.tileImage.image;
						// Ten tiles per sheet column: tile 23 is read from x 48, y 72.
						final int srcX = tile / 10 * TileMap.tileSize;
						final int srcY = tile % 10 * TileMap.tileSize;
						final int size = TileMap.tileSize;
						graphics.drawRegion(image, srcX, srcY, size, size, 0, i * TileMap.tileSize, j * TileMap.tileSize, 0);
					}
				}
			}
		}
		AutoMoveController.drawCursor(graphics);
	}

	/**
	 * Takes pixel coordinates; offsetX + screenWidth equals pixelWidth, so points off the map read
	 * as 1. Example: (50, 30) on a 20-wide map is cell 1 * 20 + 2 = 22.
	 */
	public final int getWalkability(final int x, final int y) {
		final int index;
		return ((index = y / TileMap.tileSize * this.width + x / TileMap.tileSize) > this.tileCount || x < 0 || x >= this.offsetX + GameCanvas.screenWidth || y < 0 || y >= this.offsetY + GameCanvas.screenHeight) ? 1 : this.walkability[index];
	}

	/**
	 * Unknown ids get an invisible placeholder stored at once, so request 98 goes out only once
	 * per id; itemCount jumps to 1000 on the first request and reads 1001 after it.
	 */
	private static Entity getItemInfo(final short n) {
		Entity entity;
		if ((entity = (Entity)TileMap.itemTable.get(String.valueOf(n))) == null) {
			(entity = new Entity(n)).visible = false;
			TileMap.itemTable.put(String.valueOf(n), entity);
			PacketSender3.getInstance().sendByteShort3((byte)98, n);
			if (TileMap.itemCount == 0) {
				TileMap.itemCount = 1000;
			}
			++TileMap.itemCount;
		}
		return entity;
	}

	/**
	 * Points are tile offsets: point (-1, 2) at tile (5, 4) sets cell (4, 6) to 1; offsets outside
	 * the map are skipped.
	 */
	private void markBlocked(final int tileX, final int tileY, final int[][] array) {
		try {
			for (int i = 0; i < array.length; ++i) {
				if (tileX + array[i][0] >= 0 && tileX + array[i][0] < this.width && tileY + array[i][1] >= 0 && tileY + array[i][1] < this.height) {
					this.walkability[(tileY + array[i][1]) * this.width + (tileX + array[i][0])] = 1;
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the next value without storing it; the byte wraps from 127 to -128.
	 */
	public static byte getNextCycle() {
		return (byte)(TileMap.cycle + 1);
	}

	public static boolean isPlusMinusOne(final int n) {
		if (n != -1 && n != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Failure comes back as an array longer than maxSteps, so in path mode 4 a failed or overlong
	 * first search is retried with attempt 1, which leaves mount areas open; null means the start
	 * is off the map or within one tile of the goal.
	 */
	public final short[] findPath(final int startX, final int startY, final int goalX, final int goalY, final int maxSteps, final Creature4 mover) {
		short[] array = this.findPathInternal(startX, startY, goalX, goalY, maxSteps, mover, 0);
		if (TileMap.pathMode == 4 && (array == null || array.length > maxSteps)) {
			array = this.findPathInternal(startX, startY, goalX, goalY, maxSteps, mover, 1);
		}
		return array;
	}

	private short[] findPathInternal(final int startX, final int startY, final int goalX, final int goalY, final int maxSteps, final Creature4 mover, final int attempt) {
		// Distance is taken between pixel positions, so adjacent cells already return null.
		if (Creature4.distance(startX * TileMap.tileSize, startY * TileMap.tileSize, goalX * TileMap.tileSize, goalY * TileMap.tileSize) <= TileMap.tileSize) {
			return null;
		}
		if (startX < 0 || startY < 0 || startX >= this.width || startY >= this.height) {
			return null;
		}
		this.searchSteps = 0;
		this.searchLimit = 0;
		// reset the search grid: -1 marks blocked cells, 0 free ones
		for (int i = 0; i < MainCanvas.friendPanel.pathGrid.length; ++i) {
			for (int j = 0; j < MainCanvas.friendPanel.pathGrid[i].length; ++j) {
				final int cell;
				// Grid, width and walkability here come from the TileMap in
				// MainCanvas.friendPanel; only movers with solidMode 0 treat walkability 1 and -1
				// as blocked, and 2 never blocks.
				if ((cell = (j + 0) * MainCanvas.friendPanel.width + (i + 0)) < MainCanvas.friendPanel.walkability.length) {
					if (mover.solidMode == 0 && (MainCanvas.friendPanel.walkability[cell] == 1 || MainCanvas.friendPanel.walkability[cell] == -1)) {
						MainCanvas.friendPanel.pathGrid[i][j] = -1;
					}
					else {
						MainCanvas.friendPanel.pathGrid[i][j] = 0;
					}
				}
			}
		}
		if (TileMap.pathMode == 4 && attempt == 0) {
			// on the first attempt, the area around other creatures' mounts counts as blocked
			for (int k = 0; k < WorldScreen.entities.size(); ++k) {
				final Creature4 creature4;
				if ((creature4 = (Creature4)WorldScreen.entities.get(k)) != mover && creature4.mount != null && creature4.mount.id == creature4.id) {
					final PlayerSprite mount;
					(mount = creature4.mount).bubbleX = mount.posX - ((mount.moveDir == 2) ? (mount.halfWidth - 15) : (-mount.halfWidth + 15)) - 14;
					mount.bubbleLife = 90;
					mount.bubbleY = mount.posY - 6;
					mount.bubbleSpeed = 12;
					final int centerX = creature4.mount.bubbleX;
					final int centerY = creature4.mount.bubbleY;
					final int areaWidth = creature4.mount.bubbleLife;
					final int areaHeight = creature4.mount.bubbleSpeed;
					int dx = 0;
					// Samples every 24 px plus the far edge: dx takes 0, 24, 48, 72, 90 and dy
					// takes 0, 12, marking ten points in this map's own pathGrid.
					while (dx <= areaWidth) {
						int dy = 0;
						while (dy <= areaHeight) {
							final int px = centerX - areaWidth / 2 + dx;
							final int py = centerY - areaHeight / 2 + dy;
							if (dy == areaHeight || dy + 24 <= areaHeight) {
								dy += 24;
							}
							else {
								dy = areaHeight;
							}
							if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
								this.pathGrid[px / 24][py / 24] = -1;
							}
						}
						if (dx != areaWidth && dx + 24 <= areaWidth) {
							dx += 24;
						}
						else if (dx != areaWidth && dx + 24 > areaWidth) {
							dx = areaWidth;
						}
						else {
							dx += 24;
						}
					}
				}
			}
		}
		int curX = startX;
		int curY = startY;
		final short originX = (short)startX;
		final short originY = (short)startY;
		// The start is labelled 1, so the frontier scan, which only considers labels above 1,
		// never reselects it.
		MainCanvas.friendPanel.pathGrid[startX][startY] = 1;
		short step = 2;
		final int length = MainCanvas.friendPanel.pathGrid.length;
		final int length2 = MainCanvas.friendPanel.pathGrid[0].length;
		int iteration = 0;
		// Hard cap of 1000 expansions; reaching it returns the failure array.
		while (++iteration <= 1000) {
			int nextX = -1;
			int nextY = -1;
			// Each free neighbour is labelled with the current step; the next cell is the one
			// nearest the goal, ties going to the earlier check in the order +x, -x, +y, -y.
			if (curX + 1 < length && MainCanvas.friendPanel.pathGrid[curX + 1][curY] == 0) {
				MainCanvas.friendPanel.pathGrid[curX + 1][curY] = (byte)step;
				nextX = curX + 1;
				nextY = curY;
			}
			if (curX - 1 >= 0 && MainCanvas.friendPanel.pathGrid[curX - 1][curY] == 0) {
				MainCanvas.friendPanel.pathGrid[curX - 1][curY] = (byte)step;
				if (nextX == -1 || MathUtils.manhattanDistance(nextX, nextY, goalX, goalY) > MathUtils.manhattanDistance(curX - 1, curY, goalX, goalY)) {
					nextX = curX - 1;
					nextY = curY;
				}
			}
			if (curY + 1 < length2 && MainCanvas.friendPanel.pathGrid[curX][curY + 1] == 0) {
				MainCanvas.friendPanel.pathGrid[curX][curY + 1] = (byte)step;
				if (nextX == -1 || MathUtils.manhattanDistance(nextX, nextY, goalX, goalY) > MathUtils.manhattanDistance(curX, curY + 1, goalX, goalY)) {
					nextX = curX;
					nextY = curY + 1;
				}
			}
			if (curY - 1 >= 0 && MainCanvas.friendPanel.pathGrid[curX][curY - 1] == 0) {
				MainCanvas.friendPanel.pathGrid[curX][curY - 1] = (byte)step;
				if (nextX == -1 || MathUtils.manhattanDistance(nextX, nextY, goalX, goalY) > MathUtils.manhattanDistance(curX, curY - 1, goalX, goalY)) {
					nextX = curX;
					nextY = curY - 1;
				}
			}
			int stuck = -1;
			if (nextX != -1) {
				stuck = 0;
				curX = nextX;
				curY = nextY;
			}
			else {
				// With no free neighbour, a far sentinel lets any open frontier cell win the scan
				// below.
				curY = 1000;
				curX = 1000;
			}
			// pick the most promising visited cell that still borders a free cell
			for (short gx = 0; gx < length; ++gx) {
				for (short gy = 0; gy < length2; ++gy) {
					if (MainCanvas.friendPanel.pathGrid[gx][gy] > 1) {
						final byte[][] grid = MainCanvas.friendPanel.pathGrid;
						final boolean open = (gx + 1 < grid.length && grid[gx + 1][gy] == 0)
								|| (gx - 1 >= 0 && grid[gx - 1][gy] == 0)
								|| (gy + 1 < grid[gx].length && grid[gx][gy + 1] == 0)
								|| (gy - 1 >= 0 && grid[gx][gy - 1] == 0);
						// A frontier cell replaces the greedy choice when its label plus goal
						// distance is smaller, and the step counter restarts from its label.
						if (open && MainCanvas.friendPanel.pathGrid[gx][gy] + MathUtils.manhattanDistance(gx, gy, goalX, goalY) < step + MathUtils.manhattanDistance(curX, curY, goalX, goalY)) {
							curX = gx;
							curY = gy;
							step = (short)MainCanvas.friendPanel.pathGrid[gx][gy];
							stuck = 0;
						}
					}
				}
			}
			if (curX == goalX && curY == goalY) {
				// Labels are bytes, so steps of 127 and above cannot be traced back and count as
				// failure.
				if (step >= 127) {
					return new short[maxSteps + 1];
				}
				int pathIndex = 0;
				// The path holds step cells, goal first and start last, each packed as (x << 8) +
				// y: cell (5, 3) becomes 1283.
				final short[] path = new short[step];
				try {
					// walk back from the goal along decreasing step values
					while (true) {
						path[pathIndex] = (short)((curX << 8) + curY);
						// Each move goes to a neighbour labelled one less; if none matches,
						// pathIndex keeps rising until the index throws and the catch returns the
						// failure array.
						if (curX + 1 < length && MainCanvas.friendPanel.pathGrid[curX + 1][curY] == MainCanvas.friendPanel.pathGrid[curX][curY] - 1) {
							curX = (short)(curX + 1);
						}
						else if (curX - 1 >= 0 && MainCanvas.friendPanel.pathGrid[curX - 1][curY] == MainCanvas.friendPanel.pathGrid[curX][curY] - 1) {
							curX = (short)(curX - 1);
						}
						else if (curY + 1 < length2 && MainCanvas.friendPanel.pathGrid[curX][curY + 1] == MainCanvas.friendPanel.pathGrid[curX][curY] - 1) {
							curY = (short)(curY + 1);
						}
						else if (curY - 1 >= 0 && MainCanvas.friendPanel.pathGrid[curX][curY - 1] == MainCanvas.friendPanel.pathGrid[curX][curY] - 1) {
							curY = (short)(curY - 1);
						}
						if (curX == originX && curY == originY) {
							path[step - 1] = (short)((startX << 8) + startY);
							return path;
						}
						++pathIndex;
					}
				}
				catch (Exception ex) {
					return new short[maxSteps + 1];
				}
			}
			// stuck stays -1 only when neither a neighbour nor a frontier cell was chosen.
			if (stuck != 0) {
				return new short[maxSteps + 1];
			}
			// Exceeding maxSteps yields a zeroed array of maxSteps + 1 entries, which findPath
			// treats as failure.
			if (++step > maxSteps) {
				return new short[step];
			}
		}
		return new short[maxSteps + 1];
	}

	/**
	 * Writes walkability over areaWidth / 24 by areaHeight / 24 cells sampled 13 px into each
	 * 24-px slot: a 48-px width marks columns at centerX - 11 and centerX + 13; sizes under 24
	 * mark nothing.
	 */
	public final void markArea(final int centerX, final int centerY, final int areaWidth, final int areaHeight) {
		for (int i = 0; i < areaWidth / 24; ++i) {
			for (int j = 0; j < areaHeight / 24; ++j) {
				final int px = centerX - areaWidth / 2 + i * 24 + 13;
				final int py = centerY - areaHeight / 2 + j * 24 + 13;
				if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
					this.walkability[py / 24 * this.width + px / 24] = 1;
				}
			}
		}
	}

	/**
	 * True when currentTile appears in the shared tileIds list.
	 */
	public final boolean isCurrentTileBlocked() {
		for (int n = 0; n < TileMap.tileIds.length; ++n) {
			if (this.currentTile == TileMap.tileIds[n]) {
				return true;
			}
		}
		return false;
	}

	public static void loadNames(final DataInputStream dataInputStream, final boolean b) {
		// A missing stream sends request byte 6 instead of reading.
		if (dataInputStream == null) {
			PacketSender3.getInstance().sendByte((byte)6);
			return;
		}
		try {
			// The array is replaced before reading and exceptions are swallowed, so a short stream
			// leaves the trailing names null.
			TileMap.mapNames = new String[dataInputStream.readShort()];
			for (int i = 0; i < TileMap.mapNames.length; ++i) {
				TileMap.mapNames[i] = dataInputStream.readUTF();
			}
			// Only when b is set does the stream carry a trailing version short, saved under
			// VerdataNameMap.
			if (b) {
				VersionStore.save(PacketSender3.nameMapVersion = dataInputStream.readShort(), "VerdataNameMap");
			}
			dataInputStream.close();
		}
		catch (Exception ex) {}
	}

	public static String getName(final int n) {
		// Indices past the end yield an empty string.
		if (n >= TileMap.mapNames.length) {
			return "";
		}
		return TileMap.mapNames[n];
	}

	public static void loadItems(final DataInputStream dataInputStream) {
		try {
			// Record layout: def id short, flags byte, offset short, altitude short, point count
			// byte, then that many signed byte pairs.
			final short itemTotal = dataInputStream.readShort();
			for (short n = 0; n < itemTotal; ++n) {
				final short defId = dataInputStream.readShort();
				final byte itemFlags = dataInputStream.readByte();
				final short offset = dataInputStream.readShort();
				final short altitude = dataInputStream.readShort();
				final int[][] array = new int[dataInputStream.readByte()][];
				for (int i = 0; i < array.length; ++i) {
					array[i] = new int[2];
					array[i][0] = dataInputStream.readByte();
					array[i][1] = dataInputStream.readByte();
				}
				// Keys are the record position n, not a value from the stream, so ids run 0 to
				// itemTotal - 1 and replace any placeholders with those ids.
				TileMap.itemTable.put(String.valueOf(n), new Entity(n, defId, offset, altitude, array, itemFlags));
			}
			VersionStore.save(PacketSender3.itemMapVersion = dataInputStream.readShort(), "VerdataItemMap");
			dataInputStream.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same record layout as loadItems with the item id read first; no version follows and errors
	 * are ignored.
	 */
	public static void loadItem(final DataInputStream dataInputStream) {
		try {
			final short itemId = dataInputStream.readShort();
			final short defId = dataInputStream.readShort();
			final byte itemFlags = dataInputStream.readByte();
			final short offset = dataInputStream.readShort();
			final short altitude = dataInputStream.readShort();
			final int[][] array = new int[dataInputStream.readByte()][];
			for (int i = 0; i < array.length; ++i) {
				array[i] = new int[2];
				array[i][0] = dataInputStream.readByte();
				array[i][1] = dataInputStream.readByte();
			}
			TileMap.itemTable.put(String.valueOf(itemId), new Entity(itemId, defId, offset, altitude, array, itemFlags));
			dataInputStream.close();
		}
		catch (Exception ex) {}
	}

	public final void flushPending() {
		for (int i = 0; i < TileMap.pendingLayer.size(); ++i) {
			final GateObject pending = (GateObject)TileMap.pendingLayer.get(i);
			final Entity itemInfo;
			// Only objects whose definition has turned visible are handled; the rest stay pending
			// for a later call.
			if ((itemInfo = getItemInfo(pending.spriteId)).visible) {
				// The inverse of the loadObjects low-graphics filter; objects failing it are
				// dropped without being built.
				if (!MainCanvas.isLowGraphics() || itemInfo.flags == 2 || itemInfo.points.length > 0) {
					final GateObject gateObject = new GateObject(pending.spriteId, itemInfo.defId, itemInfo.offsetX, itemInfo.altitude, itemInfo.points, itemInfo.flags);
					this.markBlocked(pending.posX / 24, pending.posY / 24, itemInfo.points);
					gateObject.setPosition(pending.posX, pending.posY);
					gateObject.loadData();
					if (itemInfo.defId == 312) {
						gateObject.state24 = 0;
						if (i % 4 == 0) {
							gateObject.state24 = 1;
						}
					}
					if (gateObject.flags != 6 && gateObject.flags >= 0 && gateObject.flags < TileMap.layers.length) {
						TileMap.layers[gateObject.flags].add((Object)gateObject);
					}
				}
				// Removal happens whether or not a graphic was built, and i steps back so the
				// element shifted into this slot is not skipped.
				TileMap.pendingLayer.removeAt(i);
				--i;
			}
		}
	}

	public static byte plusOne(final byte b) {
		return (byte)(b + 1);
	}
	
	/**
	 * The constructor and loaders dereference layers and itemTable, so initStatics has to run
	 * again before another map is built.
	 */
	public static void clears() {
        TileMap.mapBuffer = null;
        TileMap.itemTable = null;
        TileMap.layers = null;
        TileMap.pendingLayer = null;
        TileMap.levelTable = null;
        TileMap.tileIds = null;
        TileMap.spawnTable = null;
        TileMap.sizes = null;
        TileMap.currentLevel = 0;
        TileMap.tileSize = 0;
        TileMap.tileImage = null;
        TileMap.overlayImage = null;
        TileMap.stateA = 0;
        TileMap.stateB = 0;
        TileMap.stateC = 0;
        TileMap.cycle = 0;
        TileMap.pathMode = 0;
        TileMap.extraA = 0;
        TileMap.extraB = 0;
        TileMap.mapNames = null;
        TileMap.labels = null;
        TileMap.loaded = false;
        TileMap.itemCount = 0;
    }
}
