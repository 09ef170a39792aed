/*
 * Loads a tile map from bytes, sorts each tile into a walkability code, places map objects into
 * six depth-sorted layers, draws the visible tiles with two-frame animation, and finds grid paths.
 * The object definition cache, the layers, the pending list, the per-level tile ranges and the
 * names are static, so every instance shares them. initStatics sets their defaults and clears()
 * nulls them. loadMap must run before loadObjects, because markBlocked writes into the walkable
 * array that loadMap sizes. flushPending later moves pending objects into layers once their
 * definitions become active.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class GameMap {
	public static ObjectList sprites;
	
	// 物件数据缓存
	public static ObjectTable itemCache;
	
	// 各层物件列表
	public static ObjectList[] layers;
	// 待加载物件
	private static ObjectList pending;	
	/**
	 * Read in pairs by level: offsets[2*level] is the lowest animated tile id and
	 * offsets[2*level+1] the bound above it, so level 3 uses indices 6 and 7.
	 */
	public static byte[] offsets;// 每层特殊砖块ID范围
	public static short[] restrictedIds;// 受限地图ID
	public static short[][] rowTable;
	public static int[] defaults;

	public int currentId;// 当前ID
	public int width;// 宽
	public int height;// 高
	public int offsetX;// 偏移X
	public int offsetY;// 偏移Y
	private int tileCount;// 砖块总数
	/**
	 * Evaluated at construction from the static tileSize (24 after initStatics); a 240-pixel
	 * screen gives 11 columns.
	 */
	public int viewCols = GameScreen2.screenWidth / tileSize + 1;
	public int viewRows = GameScreen2.screenHeight / tileSize + 1;
	public int pixelWidth;
	public int pixelHeight;
	public int tick;// 刻度
	public static int currentLevel;//当前层数
	public static int tileSize;// 砖块尺寸
	private int[] tiles;// 砖块ID列表
	/**
	 * Codes per cell, row-major: 1 is blocked (tile 0, a tile at or above maxTile, or a cell
	 * covered by an object); 2 is a tile in [minTile, maxTile); 0 is any other tile.
	 */
	public int[] walkable;// 可走范围数据
	/**
	 * Indexed [x][y]. During a search, -1 is blocked, 0 is unvisited, and 1 or more is the step at
	 * which the cell was reached.
	 */
	private byte[][] pathGrid;// 路径数据
	private static ImageHandle baseTiles;// 地面底层贴图
	private static ImageHandle overlayTiles;// 动画砖块贴图
	public static int stateA;
	public static int stateB;
	public static int stateC;
	public static byte frame;
	public static byte pathMode;
	public static byte phase;
	public static byte stage;
	private static String[] names;
	public static String[] altNames;
	public static boolean ready;
	/**
	 * Copied from offsets only when loadMap sees a level that differs from the static
	 * currentLevel.
	 */
	private int maxTile;
	private int minTile;
	/**
	 * Counts definition requests; the first miss jumps it to 1000 before the increment, so it
	 * reads 1001.
	 */
	public static int loadCount;
	private int pathSteps;
	private int pathNodes;

	static {
		Static.regClass(36);
		cinitclone();
	}
	
	public static void initStatics()
	{
		// The second slot of defaults is 4 and the fourth is left at 0.
		sprites = new ObjectList((byte)0);
		itemCache = new ObjectTable();
		layers = new ObjectList[6];
		pending = new ObjectList();
		int[] values = new int[4];
		values[0] = 5;
		values[1] = 4;
		values[2] = 1;
	  defaults = values;
		currentLevel = -1;
		tileSize = 24;
		stateA = 0;
		stateB = 0;
		stateC = 0;
		frame = 0;
		pathMode = 0;
		names = new String[] {"aa","bb","cc","dd","ee","ff"};
		ready = true;
		loadCount = 0;
	}

	public static void cinitclone() {
		StaticInit.require(16);
		initStatics();
	}

	/**
	 * layers is static, so each new instance replaces every shared layer list and drops the
	 * objects of earlier maps.
	 */
	public GameMap() {
		for (int i = 0; i < layers.length; i++) {
			layers[i] = new ObjectList();
		}
	}
	// 载入地图地图文件
	public final void loadMap(byte[] data) {
		// Format: width, height and level as signed bytes, then width*height tile bytes row by
		// row. On an exception the stack trace is printed and the fields stay partly set.
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream dataStream = new DataInputStream(byteStream);
			this.width = dataStream.readByte();
			this.height = dataStream.readByte();
			byte level = dataStream.readByte();
			if (currentLevel != level) {
				byte minOffset = offsets[level << 1];
				byte maxOffset = offsets[(level << 1) + 1];
				currentLevel = level;
				// Dropping both sheets makes drawMap fetch them again for the new level.
				baseTiles = null;
				overlayTiles = null;
				minTile = minOffset;
				maxTile = maxOffset;
				// The returned handle is not kept; drawMap fetches it again into baseTiles.
				ImageCache.get((short) currentLevel, (short) 20); {
				// Levels 11 and 14 use selection 1 and all others use 0. The images are reloaded
				// only when the selection actually changes.
				if (currentLevel != 11 && currentLevel != 14)
				{
					if (PlayScreen.selection != 0)
					{
						PlayScreen.selection = 0;
					  ImageLoader.reload();
					}
					PlayScreen.selection = 0;
				}
				else
				{
					if (PlayScreen.selection != 1)
					{
						PlayScreen.selection = 1;
						ImageLoader.reload();
					}
					PlayScreen.selection = 1;
				}}
			}
			this.pixelWidth = this.width * tileSize;
			this.pixelHeight = this.height * tileSize;
			// The largest scroll position: a 40-tile map is 960 px wide, so on a 240 px screen
			// offsetX is 720.
			this.offsetX = this.pixelWidth - GameScreen2.screenWidth;
			this.offsetY = this.pixelHeight - GameScreen2.screenHeight;
			// Needs GameWorld.localPlayer to be set already.
			Screen.cache.setView(this.offsetX, this.offsetY, GameWorld.localPlayer.posX - GameScreen2.centerX,
					GameWorld.localPlayer.posY - GameScreen2.centerY);
			this.tiles = new int[this.width * this.height];	
			this.walkable = new int[this.width * this.height];
			this.pathGrid = new byte[this.width][];
			for (int i = 0; i < this.width; i++) {
				this.pathGrid[i] = new byte[this.height];
			}
			this.tileCount = this.width * this.height;
			// Example with minTile 30 and maxTile 40: tile 35 gives 2, tile 12 gives 0, and tile 0
			// or 45 gives 1. Bytes above 127 read as negatives, so they are below maxTile and get
			// 0 or 2 by the minTile test.
			for (int i = 0; i < this.width * this.height; i++) {
				byte tile = dataStream.readByte();
				this.tiles[i] = tile;	
				if (tile < this.maxTile && tile != 0) {
					if (tile >= this.minTile) {
						this.walkable[i] = 2;
					} else {
						this.walkable[i] = 0;
					}
				} else {
					this.walkable[i] = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 载入物件地图文件
	public final void loadObjects(byte[] data) {
		MapObject objDef = null;
		short range = 0;
		for (int i = 0; i < layers.length; i++) {
			layers[i].clear();
		}
		pending.clear();
		// Format: a record count, then id, tile x and tile y as shorts per record. The optional
		// actor section follows.
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream dataStream = new DataInputStream(byteStream);
			range = dataStream.readShort();
			for (int i = 0; i < range; i++) {
				short id = dataStream.readShort();
				// On a cache miss this returns an inactive placeholder, so !active below lets such
				// objects through.
				objDef = getItemDef(id);
				if (objDef == null) {
					dataStream.readShort();
					dataStream.readShort();
				} else {
					short x = dataStream.readShort();
					short y = dataStream.readShort();
					if (!GameScreen3.isLowGraphics()
							|| objDef.direction == 2 || objDef.frames.length > 0
							|| !objDef.active) {
						GateObject obj = new GateObject(objDef.typeId,
								objDef.spriteId, objDef.width, objDef.height,
								objDef.frames, objDef.direction);
						// For sprite 312, records at index 0, 4, 8 and so on start in animState 1
						// and the rest in 0.
						if (objDef.spriteId == 312) {
							obj.animState = 0;
							if (i % 4 == 0) {
								obj.animState = 1;
							}
						}
						// The frames list holds tile offsets from (x, y); the position stored on
						// the object is in pixels.
						markBlocked(x, y, objDef.frames);
						obj.setPosition(x * tileSize, y * tileSize);
						// Objects with direction -1 wait in pending until flushPending finds an
						// active definition for them.
						if (objDef.direction == -1) {							
							pending.add(obj);
						} else {
							obj.findTemplate();
							// Direction 6 and out-of-range directions are not drawn, but their
							// cells are still blocked above.
							if (objDef.direction != 6 && objDef.direction >= 0 && objDef.direction < layers.length) {
								layers[objDef.direction].add(obj);
							} 
						} 
					} 
				} 
			} 
			// The actor section is read only with full graphics; in low graphics the remaining
			// bytes stay unread.
			if (!GameScreen3.isLowGraphics()) {
				range = dataStream.readShort();
				if (range > 0) {
					for (int i = 0; i < range; i++) {
						// Each character comes from one byte. The first string is read but only
						// the second is passed to createActor.
						byte nameLen = dataStream.readByte();
						String name = "";
						for (int k = 0; k < nameLen; k++) {
							name = new StringBuffer(String.valueOf(name)).append((char) dataStream.readByte()).toString();
						}
						byte nickLen = dataStream.readByte();
						String nick = "";
						for (int k = 0; k < nickLen; k++) {
							nick = new StringBuffer(String.valueOf(nick)).append((char) dataStream.readByte())
									.toString();
						}
						layers[3].add(GameWorld.createActor(nick));
					}
				}
			}
			// Sorting runs once, after every object has been added.
			for (int i = 0; i < layers.length; i++) {
				MathUtil.sortByDepth(layers[i]);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 绘画地图
	public final void drawMap(GfxContext gfx) {
		// While the hint is visible it replaces map drawing entirely.
		if (AutoLoginHint.visible) {
			AutoLoginHint.drawOverlay(gfx);
			return;
		} else {
			// One tile of margin before the view and two after, clamped to the map. For example,
			// cache.x 100 gives 100/24 - 1 = 3.
			int startX = Screen.cache.x / tileSize - 1;
			int startY = Screen.cache.y / tileSize - 1;
			if (startX < 0) {
				startX = 0;
			}
			if (startY < 0) {
				startY = 0;
			}
			int endX = startX + this.viewCols + 2;
			int endY = startY + this.viewRows + 2;
			if (endX > this.width) {
				endX = this.width;
			}
			if (endY > this.height) {
				endY = this.height;
			}
			// The animation sheet is fetched only in full graphics.
			if ((overlayTiles == null || overlayTiles.image == null) && !GameScreen3.lowGraphics) {
				overlayTiles = ImageCache.get((short) currentLevel, (short) 70);
			}
			// Until the base sheet is ready, the screen is filled with a solid colour and the
			// frame ends; the fetch is retried on the next draw.
			if (baseTiles == null || baseTiles.image == null) {
				baseTiles = ImageCache.get((short) currentLevel, (short) 20);
				gfx.setColor(-1331884);
				gfx.fillRect(Screen.cache.x, Screen.cache.y, GameScreen2.screenWidth, GameScreen2.screenHeight);
				return;
			} else {
				// startX itself is the column counter, so its clamped value is used up as the
				// columns are drawn.
				for (; startX < endX; startX++) {
					for (int i = startY; i < endY; i++) {
						int index = i * this.width + startX;
						if (index < this.tiles.length ) {
							// Stored ids are 1-based, and tile 0 becomes -1, which the base branch
							// skips.
							int tileId = this.tiles[index] - 1;
							// Level 3 tiles 35 to 37 use the overlay for 7 of every 14 frames. In
							// alternate 14-frame blocks 3 is added to pick the second set. For
							// example, tileId 36 at frameCounter 3 gives index 4, which is source
							// x 0 and y 96.
							if (!GameScreen3.lowGraphics && currentLevel == 3 && tileId >= 35 && tileId <= 37 
									&& GameScreen3.frameCounter % 14 < 7) {
								int frameOffset = 0;
								if (GameScreen3.frameCounter / 14 % 2 == 0) {
									frameOffset = 3;
								}
								if (overlayTiles != null && overlayTiles.image != null) {
									gfx.drawRegion(overlayTiles.image, (tileId+frameOffset-35) / 10 * tileSize,
											(tileId+frameOffset-35) % 10 * tileSize, tileSize, tileSize, 0, startX * tileSize, i * tileSize, 0);
								}
							} else if (!GameScreen3.lowGraphics && tileId >= this.minTile - 1 && tileId < this.maxTile - 1 && GameScreen3.frameCounter % 14 < 7 && currentLevel != 3) {
								int frameOffset = 0;
								if (GameScreen3.frameCounter / 14 % 2 == 0) {
									frameOffset = this.maxTile - this.minTile;
								}
								if (overlayTiles != null && overlayTiles.image != null) {
									gfx.drawRegion(overlayTiles.image, (tileId+frameOffset-(this.minTile-1)) / 10 * tileSize,
											(tileId+frameOffset-(this.minTile-1)) % 10 * tileSize, tileSize, tileSize, 0, startX * tileSize, i * tileSize, 0);
								}
							}else {
								if (tileId >= 0 && baseTiles != null && baseTiles.image != null) {
									// Sheets hold 10 tiles per column going down, so tileId 23 is
									// taken from x 48 and y 72.
									gfx.drawRegion(baseTiles.image, tileId / 10 * tileSize, tileId	% 10 * tileSize, tileSize, tileSize, 0, startX * tileSize, i * tileSize, 0);
								}
							}
						}
					}
				}
				PathAssist.drawTarget(gfx);
				return;
			}
		}
	}
	/**
	 * Takes pixel coordinates. Points outside 0 to pixelWidth or 0 to pixelHeight report 1
	 * (blocked). For example, (50, 30) reads cell 1*width + 2.
	 */
	public final int getTileAt(int x, int y) {
		int index = y / tileSize	* this.width + x / tileSize;
		return (index > this.tileCount) || (x < 0) ||	(x >= this.offsetX + GameScreen2.screenWidth)
				|| (y < 0) || (y >= this.offsetY + GameScreen2.screenHeight) ? 1 : this.walkable[index];
	}
	// 获取物件数据
	private static MapObject getItemDef(short id) {
		MapObject obj = (MapObject) itemCache.get(String.valueOf(id));
		if (obj == null) {
			obj = new MapObject(id);
			obj.active = false;
			itemCache.put(String.valueOf(id), obj);
			MessageSender.getInstance().sendByteShortE((byte) 98, id);
			if (loadCount == 0) {
				loadCount = 1000;
			}
			loadCount++;
		}
		return obj;
	}
	// 标记地图阻挡点
	private void markBlocked(int x, int y, int[][] blocks) {
		try {
			for (int i = 0; i < blocks.length; i++) {
				if (x + blocks[i][0] >= 0 && x + blocks[i][0] < this.width && y + blocks[i][1] >= 0 && y + blocks[i][1] < this.height) {
					this.walkable[(y + blocks[i][1]) * this.width + (x + blocks[i][0])] = 1;
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the next value without storing it.
	 */
	public static byte nextFrame() {
		return (byte) (frame + 1);
	}
	
	public static boolean isUnitOffset(int i) { return ((i == -1) || (i == 1)); }

	// find path
	public final short[] findPath(int x1, int y1, int x2, int y2, int maxLen,	Actor3 targetPlayer) {
		short[] solution = findPathInternal(x1, y1, x2, y2, maxLen, targetPlayer, 0);
		if ((pathMode == 4) && ((solution == null) || (solution.length > maxLen))) {
			solution = findPathInternal(x1, y1, x2, y2, maxLen, targetPlayer, 1);
		}
		return solution;
	}
	// 计算寻路路径
	private short[] findPathInternal(int startX, int startY, int targetX, int targetY, int maxSteps, Actor3 player, int mapType) {
		// Returns null when start and target are within one tile of each other by Actor3.distance,
		// or when the start lies outside the map.
		if (Actor3.distance(startX * tileSize,	startY * tileSize,	targetX * tileSize, targetY * tileSize) <= tileSize) {
			return null;
		}
		if ((startX < 0) || (startY < 0) || (startX >= this.width) || (startY >= this.height)) {
			return null;
		}
		this.pathSteps = 0;
		this.pathNodes = 0;
		// 根据可走数据初始化路径网格
		for (int gx = 0; gx < GameScreen3.friendList.pathGrid.length; gx++) {
			for (int gy = 0; gy < GameScreen3.friendList.pathGrid[gx].length; gy++) {
				int index = gy * GameScreen3.friendList.width + gx;
				if (index < GameScreen3.friendList.walkable.length) {
					if (player.moveType == 0
							&& (GameScreen3.friendList.walkable[index] == 1 || GameScreen3.friendList.walkable[index] == -1)) {
						GameScreen3.friendList.pathGrid[gx][gy] = -1;
					} else {
						GameScreen3.friendList.pathGrid[gx][gy] = 0;
					}
				}
			}
		}
		// 将其他玩家坐骑占据的区域标记为阻挡
		if (pathMode == 4 && mapType == 0) {
			for (int i = 0; i < GameWorld.players.size(); i++) {
				Actor3 other = (Actor3) GameWorld.players.get(i);
				if (other != player && other.mount != null && other.mount.serverId == other.serverId) {
					other.mount.emoteX = other.mount.posX - (other.mount.moveDirection == 2 ? other.mount.halfWidth - 15 : -other.mount.halfWidth + 15) - 14;
					other.mount.emoteTimer = 90;
					other.mount.emoteY = other.mount.posY - 6;
					other.mount.emoteFrame = 12;
					int areaX = other.mount.emoteX;
					int areaY = other.mount.emoteY;
					int areaWidth = other.mount.emoteTimer;
					int areaHeight = other.mount.emoteFrame;
					int dx = 0;
					while (dx <= areaWidth) {
						int dy = 0;
						while (dy <= areaHeight) {
							int px = areaX - areaWidth / 2 + dx;
							int py = areaY - areaHeight / 2 + dy;
							// 每次前进一格，最后一步对齐到区域边缘
							if (dy != areaHeight && dy + 24 > areaHeight) {
								dy = areaHeight;
							} else {
								dy += 24;
							}
							if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
								this.pathGrid[px / 24][py / 24] = -1;
							}
						}
						if (dx != areaWidth && dx + 24 > areaWidth) {
							dx = areaWidth;
						} else {
							dx += 24;
						}
					}
				}
			}
		}
		int curX = startX;
		int curY = startY;
		short originX = (short) startX;
		short originY = (short) startY;
		// The start is labelled 1 and new cells get step, which starts at 2.
		GameScreen3.friendList.pathGrid[startX][startY] = 1;
		short step = 2;
		int gridWidth = GameScreen3.friendList.pathGrid.length;
		int gridHeight = GameScreen3.friendList.pathGrid[0].length;
		int iterations = 0;
		// 逐步向外扩展，优先选择离目标最近的格子
		while (++iterations <= 1000) {
			int nextX = -1;
			int nextY = -1;
			if (curX + 1 < gridWidth && GameScreen3.friendList.pathGrid[curX + 1][curY] == 0) {
				GameScreen3.friendList.pathGrid[curX + 1][curY] = (byte) step;
				nextX = curX + 1;
				nextY = curY;
			}
			if (curX - 1 >= 0 && GameScreen3.friendList.pathGrid[curX - 1][curY] == 0) {
				GameScreen3.friendList.pathGrid[curX - 1][curY] = (byte) step;
				if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX - 1, curY, targetX, targetY)) {
					nextX = curX - 1;
					nextY = curY;
				}
			}
			if (curY + 1 < gridHeight && GameScreen3.friendList.pathGrid[curX][curY + 1] == 0) {
				GameScreen3.friendList.pathGrid[curX][curY + 1] = (byte) step;
				if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX, curY + 1, targetX, targetY)) {
					nextX = curX;
					nextY = curY + 1;
				}
			}
			if (curY - 1 >= 0 && GameScreen3.friendList.pathGrid[curX][curY - 1] == 0) {
				GameScreen3.friendList.pathGrid[curX][curY - 1] = (byte) step;
				if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX, curY - 1, targetX, targetY)) {
					nextX = curX;
					nextY = curY - 1;
				}
			}
			boolean found = false;
			if (nextX != -1) {
				found = true;
				curX = nextX;
				curY = nextY;
			} else {
				// Putting the cursor at 1000 makes its distance large, so any frontier cell in the
				// scan below wins.
				curY = 1000;
				curX = 1000;
			}
			for (short sx = 0; sx < gridWidth; sx++) {
				for (short sy = 0; sy < gridHeight; sy++) {
					if (GameScreen3.friendList.pathGrid[sx][sy] > 1) {
						boolean hasOpenNeighbor = (sx + 1 < GameScreen3.friendList.pathGrid.length && GameScreen3.friendList.pathGrid[sx + 1][sy] == 0)
								|| (sx - 1 >= 0 && GameScreen3.friendList.pathGrid[sx - 1][sy] == 0)
								|| (sy + 1 < GameScreen3.friendList.pathGrid[sx].length && GameScreen3.friendList.pathGrid[sx][sy + 1] == 0)
								|| (sy - 1 >= 0 && GameScreen3.friendList.pathGrid[sx][sy - 1] == 0);
						if (hasOpenNeighbor
								&& GameScreen3.friendList.pathGrid[sx][sy] + MathUtil.manhattanDistance(sx, sy, targetX, targetY)
								< step + MathUtil.manhattanDistance(curX, curY, targetX, targetY)) {
							curX = sx;
							curY = sy;
							step = (short) GameScreen3.friendList.pathGrid[sx][sy];
							found = true;
						}
					}
				}
			}
			if (curX == targetX && curY == targetY) {
				// Labels are bytes, so a step of 127 or more cannot be traced back; a
				// failure-length array is returned instead.
				if (step >= 127) {
					return new short[maxSteps + 1];
				}
				int index = 0;
				// The path is traced from the target by following neighbours labelled one less.
				// Each cell is packed as (x<<8)+y, so (3, 5) becomes 773. The target is written
				// first and the start goes in the last slot.
				short[] solution = new short[step];
				// 从终点回溯到起点生成路径
				try {
					while (true) {
						solution[index] = (short) ((curX << 8) + curY);
						if (curX + 1 < gridWidth
								&& GameScreen3.friendList.pathGrid[curX + 1][curY] == GameScreen3.friendList.pathGrid[curX][curY] - 1) {
							curX = (short) (curX + 1);
						} else if (curX - 1 >= 0
								&& GameScreen3.friendList.pathGrid[curX - 1][curY] == GameScreen3.friendList.pathGrid[curX][curY] - 1) {
							curX = (short) (curX - 1);
						} else if (curY + 1 < gridHeight
								&& GameScreen3.friendList.pathGrid[curX][curY + 1] == GameScreen3.friendList.pathGrid[curX][curY] - 1) {
							curY = (short) (curY + 1);
						} else if (curY - 1 >= 0
								&& GameScreen3.friendList.pathGrid[curX][curY - 1] == GameScreen3.friendList.pathGrid[curX][curY] - 1) {
							curY = (short) (curY - 1);
						}
						if (curX == originX && curY == originY) {
							solution[step - 1] = (short) ((startX << 8) + startY);
							return solution;
						}
						index++;
					}
				} catch (Exception e) {
					// A trace that runs past the array lands here and reports failure.
					return new short[maxSteps + 1];
				}
			}
			if (!found) {
				return new short[maxSteps + 1];
			}
			// The zero-filled result is longer than maxSteps, so callers can tell it apart from a
			// real path by its length.
			if (++step > maxSteps) {
				return new short[step];
			}
		}
		return new short[maxSteps + 1];
	}
	// 标记区域为阻挡
	public final void markArea(int startX, int startY, int width, int height) {
		for (int j = 0; j < width / 24; j++) {
			for (int k = 0; k < height / 24; k++) {
				int tempX = startX - width / 2 + j * 24 + 13;
				int tempY = startY - height / 2 + k * 24 + 13;
				if ((tempX >= 0) && (tempX < this.pixelWidth) && (tempY >= 0) && (tempY < this.pixelHeight)) {
					this.walkable[(tempY / 24 * this.width + tempX / 24)] = 1;
				}
			}
		}
	}

	public final boolean isRestricted() {
		for (int i = 0; i < restrictedIds.length; i++) {
			if (currentId == restrictedIds[i]) {
				return true;
			}
		}
		return false; 
	}

	public static void loadNames(DataInputStream dataStream, boolean stream) {
		// A null stream sends command 6 instead of reading.
		if (dataStream == null) {
			MessageSender.getInstance().sendByteCommand((byte) 6);
			return;
		}
		try {
			short count;
			// Reads a count and then UTF strings. If stream is set, a trailing version short is
			// saved. Exceptions are dropped silently, which can leave names partly filled.
			names = new String[count = dataStream.readShort()];
			for (int i = 0; i < count; i++) {
				names[i] = dataStream.readUTF();
			}
			if (stream) {
				MessageSender.timerD = dataStream.readShort();
				ClanScreen.saveVersion(MessageSender.timerD, "VerdataNameMap");
			}
			dataStream.close();
			return;
		} catch (Exception e) {
		}
		return;
	}

	public static String getName(int i) {
		// An index past the end gives an empty string.
		if (i >= names.length) {
			return "";
		}
		return names[i];
	}

	public static void loadItems(DataInputStream dataStream) {
		try {
			short count = dataStream.readShort();
			// Ids are the record positions 0 to count-1 and are not read from the stream. Each
			// record holds a frame count byte, then pairs of signed bytes.
			for (short i = 0; i < count; i++) {
				short spriteId = dataStream.readShort();
				byte direction = dataStream.readByte();
				short objWidth = dataStream.readShort();
				short objHeight = dataStream.readShort();
				int[][] frames = new int[dataStream.readByte()][];
				for (int j = 0; j < frames.length; j++) {
					frames[j] = new int[2];
					frames[j][0] = dataStream.readByte();
					frames[j][1] = dataStream.readByte();
				}
				itemCache.put(String.valueOf(i), new MapObject(i, spriteId, objWidth, objHeight, frames, direction));
			}
			MessageSender.timerG = dataStream.readShort();
			ClanScreen.saveVersion(MessageSender.timerG, "VerdataItemMap");
			dataStream.close();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadItem(DataInputStream dataStream) {
		try {
			// Unlike loadItems, the id is read from the stream, so one cache entry is replaced.
			short id = dataStream.readShort();
			short spriteId = dataStream.readShort();
			byte direction = dataStream.readByte();
			short objWidth = dataStream.readShort();
			short objHeight = dataStream.readShort();
			int[][] frames = new int[dataStream.readByte()][];
			for (int j = 0; j < frames.length; j++) {
				frames[j] = new int[2];
				frames[j][0] = dataStream.readByte();
				frames[j][1] = dataStream.readByte();
			}
			itemCache.put(String.valueOf(id), new MapObject(id, spriteId, objWidth, objHeight, frames, direction));
			dataStream.close();
			return;
		} catch (Exception e) {
			return;
		}
	}

	// 检测是否有需要可以加载的物件
	public final void flushPending() {
		// A pending entry leaves the list once its definition is active, even when low graphics
		// skips creating it. The i-- makes up for the shift caused by removeAt. Positions are
		// stored in pixels, so they are divided by 24 for blocking.
		for (int i = 0; i < pending.size(); i++) {
			GateObject mapObj = (GateObject) pending.get(i);
			MapObject objDef = getItemDef(mapObj.typeId);
			if (objDef.active) {
				GateObject obj;
				if (!GameScreen3.isLowGraphics() || objDef.direction == 2 || objDef.frames.length > 0) {
					obj = new GateObject(mapObj.typeId, objDef.spriteId, objDef.width, objDef.height,
							objDef.frames, objDef.direction);
					markBlocked(mapObj.posX / 24, mapObj.posY / 24, objDef.frames);
					obj.setPosition(mapObj.posX, mapObj.posY);
					obj.findTemplate();
					if (objDef.spriteId == 312) {
						obj.animState = 0;
						// The sprite 312 stagger here counts positions in the pending list, not in
						// the map records.
						if (i % 4 == 0) {
							obj.animState = 1;
						}
					}
					if (obj.direction != 6 && obj.direction >= 0 && obj.direction < layers.length) {
						layers[obj.direction].add(obj);
					}
				}
				pending.removeAt(i);
				i--;
			}
		}
	}

	public static byte plusOne(byte b) { return ((byte) (b + 1));	}

	/**
	 * After this, methods that divide by tileSize throw ArithmeticException and the static lists
	 * are null until initStatics runs again.
	 */
	public static void clears() {
		sprites = null;
		itemCache = null;
		layers = null;
		pending = null;
		offsets = null;
		restrictedIds = null;
		rowTable = null;
		defaults = null;
		currentLevel = 0;
		tileSize = 0;
		baseTiles = null;
		overlayTiles = null;
		stateA = 0;
		stateB = 0;
		stateC = 0;
		frame = 0;
		pathMode = 0;
		phase = 0;
		stage = 0;
		names = null;
		altNames = null;
		ready = false;
		loadCount = 0;
	}
}
