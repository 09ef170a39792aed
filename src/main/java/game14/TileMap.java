/*
 * Holds one world map as a row-major grid of tile ids plus a parallel walkability grid, and draws,
 * queries and path-searches over it. loadMap must run before drawTiles, walkableAt or findPath,
 * since it sizes tileIds, walkable and pathGrid from its header and reads solidMin and solidMax
 * from levelTable. loadObjects then places Gate objects into the shared layers lists and marks
 * their footprints blocked. Object definitions live in the static itemDefs table: an unknown id
 * gets an inactive placeholder and a server request, and its gates wait in pendingObjects until
 * loadItemDef supplies the definition and flushPending rebuilds them.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Tile map of the game world.
 * Handles map data, walkability and object placement.
 */
public final class TileMap {

	// Tile data
	public int currentId;
	/**
	 * Map size in tiles, read as signed bytes by loadMap.
	 */
	public int mapWidth, mapHeight;
	/**
	 * Largest scroll offsets in pixels, equal to the map's pixel size minus the screen size;
	 * walkableAt adds the screen size back, so they also bound the map's pixel area.
	 */
	public int viewOffsetX, viewOffsetY;
	/**
	 * Equals mapWidth * mapHeight, the cell count of tileIds and walkable.
	 */
	private int tileCount;
	/**
	 * Tiles visible across the screen, plus one for a partly shown tile. It is computed when the
	 * instance is built, so tileSize must already be set by initStatics; a 240-pixel screen with
	 * 24-pixel tiles gives 11.
	 */
	public int viewTilesX = GameLoopCanvas.screenWidth / TileMap.tileSize + 1;
	public int viewTilesY = GameLoopCanvas.screenHeight / TileMap.tileSize + 1;
	public int pixelWidth, pixelHeight;
	public int reserved;

	// Level management
	public static int currentLevel;
	/**
	 * Edge length of a tile in pixels. It is 24 after initStatics and 0 after clears, so every
	 * coordinate division by it needs initStatics to have run.
	 */
	public static int tileSize;
	/**
	 * Raw map bytes per cell in row-major order (index y * mapWidth + x); drawTiles subtracts one,
	 * so id 0 means no tile.
	 */
	private int[] tileIds;
	/**
	 * Per-cell state built by loadMap: 0 for open, 2 for ids in the solidMin..solidMax band, 1 for
	 * blocked; markBlocked and markArea set cells to 1.
	 */
	public int[] walkable;
	/**
	 * Indexed [x][y], column first, unlike the row-major tileIds and walkable.
	 */
	private byte[][] pathGrid;
	private static SpriteFrame tileImage;
	private static SpriteFrame overlayImage;

	// Misc state
	public static int lastX;
	public static int lastY;
	public static int lastMode;
	public static byte frame;
	public static byte pathMode;
	public static byte phaseA;
	public static byte phaseB;

	// Verdata names
	private static String[] verdataNames;
	public static String[] labels;
	public static boolean loaded;
	private static ObjectList pendingObjects;
	public static ObjectList[] layers;
	/**
	 * Bounds of the special tile band, read from the current level's pair in levelTable.
	 */
	private int solidMax;
	private int solidMin;
	public static int itemRevision;
	/**
	 * Two bytes per level: solidMin at index level * 2 and solidMax at level * 2 + 1.
	 */
	public static byte[] levelTable;
	public static int[] levelDefaults;
	public static ObjectList tileSprites;
	public static KeyedTable itemDefs;
	public static short[] excludedIds;
	public static short[][] spriteIndex;

	private int pathCost;
	private int pathDepth;

	static {
		// Runs once on class load: it registers the class and then resets all static state through
		// cinitclone.
		Static.regClass(36);
		cinitclone();
	}

	/**
	 * Sets the static state to its initial values.
	 */
	public static void initStatics() {
		TileMap.tileSprites = new ObjectList((byte) 0);
		TileMap.itemDefs = new KeyedTable();
		// The six slots are filled by the constructor; loadObjects uses an object's subtype as the
		// slot index.
		TileMap.layers = new ObjectList[6];
		TileMap.pendingObjects = new ObjectList();
		// The fourth entry keeps Java's default 0, so the table is {5, 4, 1, 0}.
		int[] defaults = new int[4];
		defaults[0] = 5;
		defaults[1] = 4;
		defaults[2] = 1;
		TileMap.levelDefaults = defaults;
		// No valid level byte equals -1, so the first loadMap with a valid level always enters the
		// level-change branch.
		TileMap.currentLevel = -1;
		TileMap.tileSize = 24;
		TileMap.lastX = 0;
		TileMap.lastY = 0;
		TileMap.lastMode = 0;
		TileMap.frame = 0;
		TileMap.pathMode = 0;
		TileMap.verdataNames = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};
		TileMap.loaded = true;
		TileMap.itemRevision = 0;
	}

	public static void cinitclone() {
		// The ensureLoaded call comes before the statics are reset, so that class is initialized
		// first.
		ClassInit.ensureLoaded(16);
		initStatics();
	}

	/**
	 * Creates the tile map and fills the layer lists.
	 */
	public TileMap() {
		// Needs layers to be allocated by initStatics. Each new instance replaces all six shared
		// lists with empty ones, so objects placed earlier are no longer reachable through layers.
		for (int a = 0; a < layers.length; a++) {
			layers[a] = new ObjectList();
		}
	}

	/**
	 * Parses and loads map tile data from raw byte array.
	 *
	 * @param data raw serialized tile bytes
	 */
	public final void loadMap(byte[] data) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);

			int x;

			// Header: width, height and level as single signed bytes, followed by mapWidth *
			// mapHeight tile bytes.
			mapWidth = dis.readByte();
			mapHeight = dis.readByte();
			byte level = dis.readByte();

			if (TileMap.currentLevel != level) {
				// A level needs both of its levelTable entries, so level 3 needs at least 8 bytes.
				// The IOException is caught below, which leaves mapWidth and mapHeight updated
				// while the arrays stay as they were.
				if (level < 0 || (level << 1) + 1 >= TileMap.levelTable.length) {
					throw new IOException("Unknown level " + level);
				}
				TileMap.currentLevel = level;
				// Clearing both images makes drawTiles load the new level's atlas and overlay on
				// its next call.
				tileImage = null;
				overlayImage = null;
				solidMin = TileMap.levelTable[TileMap.currentLevel << 1];
				solidMax = TileMap.levelTable[(TileMap.currentLevel << 1) + 1];

				// The returned sprite is not kept here; drawTiles asks for it again while
				// tileImage is null.
				SpriteLoader.loadSprite((short) TileMap.currentLevel, (short) 20);

				// Levels 11 and 14 use phase 1, all others phase 0
				if (TileMap.currentLevel == 11 || TileMap.currentLevel == 14) {
					// Effects are cleared only when the phase actually changes, so loading another
					// level with the same phase keeps them.
					if (GameScreen2.phase != 1) {
						GameScreen2.phase = 1;
						Effect.clearEffects();
					}
					GameScreen2.phase = 1;
				} else {
					if (GameScreen2.phase != 0) {
						GameScreen2.phase = 0;
						Effect.clearEffects();
					}
					GameScreen2.phase = 0;
				}
			}

			// A 40 by 30 map with 24-pixel tiles gives 960 by 720 pixels.
			pixelWidth = mapWidth * TileMap.tileSize;
			pixelHeight = mapHeight * TileMap.tileSize;

			// A 960-pixel map on a 240-pixel screen gives 720, the furthest the view can scroll.
			viewOffsetX = pixelWidth - GameLoopCanvas.screenWidth;
			viewOffsetY = pixelHeight - GameLoopCanvas.screenHeight;
			// Gives the shared panel the scroll limits and the session position shifted by the
			// screen center, so the view starts around the player.
			MenuScreen.sharedPanel.follow(viewOffsetX, viewOffsetY, GameScene2.session.posX - GameLoopCanvas.centerX, GameScene2.session.posY - GameLoopCanvas.centerY);

			// Fresh arrays are made on every load, which wipes cells marked by earlier loadObjects
			// calls; loadObjects therefore has to follow loadMap.
			tileIds = new int[mapWidth * mapHeight];
			walkable = new int[mapWidth * mapHeight];

			pathGrid = new byte[mapWidth][];

			for (x = 0; x < mapWidth; x++) {
				pathGrid[x] = new byte[mapHeight];
			}

			tileCount = mapWidth * mapHeight;

			// Basic tile map creation
			for (x = 0; x < (mapWidth * mapHeight); x++) {
				// Read the next map piece in
				byte tile = dis.readByte();
				tileIds[x] = tile;

				// Tiles below solidMax (and not 0) are walkable, those from solidMin up get state 2
				if (tile < solidMax && tile != 0) {
					// For example, with solidMin 10 and solidMax 20, id 15 gives 2, id 5 gives 0,
					// and ids 0 or 25 take the else branch and give 1.
					if (tile >= solidMin) {
						walkable[x] = 2;
					} else {
						walkable[x] = 0;
					}
				} else {
					// Blank or out of range tile
					walkable[x] = 1;
				}
			}

		} catch (Exception e) {
			// Any read error, including a short stream, is printed and swallowed; the arrays keep
			// whatever cells were filled.
			e.printStackTrace();
		}
	}

	/**
	 * Parses and loads object placement data.
	 *
	 * @param data raw serialized object bytes
	 */
	public final void loadObjects(byte[] data) {
		// Every layer and the pending queue are cleared first, so a second call replaces objects
		// instead of appending them.
		for (int x = 0; x < TileMap.layers.length; x++) {
			layers[x].removeAll();
		}
		TileMap.pendingObjects.removeAll();

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);

			// Each record is three shorts: definition id, tile x and tile y.
			int totalObjects = dis.readShort();

			for (int a = 0; a < totalObjects; a++) {
				CollidableObject item = getItemDef(dis.readShort());
				// When no definition comes back, both coordinate shorts are still read so the
				// stream stays aligned on the next record.
				if (item == null) {
					// Skip the coordinates
					dis.readShort();
					dis.readShort();

				} else {

					int x = dis.readShort();
					int y = dis.readShort();

					// In low graphics mode, active objects without path points are only kept for subtype 2
					if (GameCanvas.isLowGraphic() && item.subtype != 2 &&
							item.pathPoints.length <= 0 && item.active) {
						// A skipped object leaves its footprint walkable, because markBlocked
						// below is not reached.
						continue;
					}

					Gate gate = new Gate(item.typeId2, item.objectId, item.width, item.height, item.pathPoints, item.subtype);
					// For object id 312, every fourth record index gets effect type 1. The index a
					// counts all records, including skipped ones, so the record order decides
					// which gates get it.
					if (item.objectId == 312) {
						gate.effectType = 0;
						if (a % 4 == 0) {
							gate.effectType = 1;
						}
					}

					// Footprint offsets are relative to the record's tile. Blocking happens for
					// every kept object, even one that ends up in no layer.
					markBlocked(x, y, item.pathPoints);
					// Records hold tile coordinates and the gate gets pixels, so tile (3, 5)
					// becomes (72, 120).
					gate.setPosition(x * TileMap.tileSize, y * TileMap.tileSize);

					// Subtype -1 objects wait in pendingObjects for flushPending. Subtype 6, or
					// any index outside the six layers, is blocked on the map but added to no
					// layer.
					if (item.subtype == -1) {
						TileMap.pendingObjects.add(gate);
					} else {
						gate.getTemplate();
						if (item.subtype != 6 && item.subtype >= 0 && item.subtype < layers.length) {
							layers[item.subtype].add(gate);
						}
					}
				}
			}

			if (!GameCanvas.isLowGraphic()) {
				// Plop any additional text onto the map
				totalObjects = dis.readShort();
				// The text section follows the objects and is read only outside low graphics mode;
				// in that mode its bytes stay unread.
				if (totalObjects > 0) {
					for (int a = 0; a < totalObjects; a++) {
						String tLine = "";
						// Each entry holds two strings, each prefixed by a length byte and read
						// one char per byte. The first string is discarded by the reset below, and
						// the second becomes a chat entry in layer 3.
						int tLen = dis.readByte();
						for (int x = 0; x < tLen; x++) {
							tLine += (char) dis.readByte();
						}
						tLine = "";

						tLen = dis.readByte();
						for (int x = 0; x < tLen; x++) {
							tLine += (char) dis.readByte(); // Text Value
						}

						layers[3].add(GameScene2.toChatEntry(tLine));
					}
				}
			}

			for (int x = 0; x < layers.length; x++) {
				// Each layer is sorted by depth so that later drawing follows it.
				TrigMath.sortByDepth(layers[x]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders visible tile grid and sprites.
	 */
	public final void drawTiles(Painter g) {
		// While the login hint is shown, only its overlay is drawn and the map is skipped.
		if (AutoLoginHelper.showLoginHint) {
			AutoLoginHelper.drawOverlay(g);
			return;
		}

		// The first visible tile starts one tile before the view edge to cover partial tiles;
		// viewX 100 gives 100 / 24 - 1 = 3.
		int tx = MenuScreen.sharedPanel.viewX / TileMap.tileSize - 1;
		int ty = MenuScreen.sharedPanel.viewY / TileMap.tileSize - 1;

		if (tx < 0) {
			tx = 0;
		}

		if (ty < 0) {
			ty = 0;
		}

		// Exclusive end: start plus visible count plus two margin tiles, clamped to the map size;
		// tx 3 with viewTilesX 11 gives 16.
		int cosX = tx + viewTilesX + 2;
		int cosY = ty + viewTilesY + 2;

		if (cosX > mapWidth) {
			cosX = mapWidth;
		}

		if (cosY > mapHeight) {
			cosY = mapHeight;
		}

		int tileNr = 0;

		if (overlayImage == null || overlayImage.image == null) {
			// In low graphics mode the overlay is never loaded, and the animated branches below
			// need it.
			if (GameCanvas.lowGraphic == false) {
				overlayImage = SpriteLoader.loadSprite((short) TileMap.currentLevel, (short) 70);
			}
		}

		// Without the atlas nothing can be drawn, so the view is filled with one color and this
		// frame ends; the next call tries the load again.
		if (tileImage == null || tileImage.image == null) {
			tileImage = SpriteLoader.loadSprite((short) TileMap.currentLevel, (short) 20);
			g.setColor(0xFFEBAD54);
			g.fillRect(MenuScreen.sharedPanel.viewX, MenuScreen.sharedPanel.viewY, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
			return;

		}

		int upCount = 0;

		// Go through all the tiles that need to be displayed, and then display them
		for (int x = tx; x < cosX; x++) {
			for (int y = ty; y < cosY; y++) {
				// The grid is row-major, so x walks columns and y walks rows.
				tileNr = y * mapWidth + x;

				// Skip indices beyond the tile array
				if (tileNr < tileIds.length) {
					// Get the tile's ID
					int tile = tileIds[tileNr] - 1;

					// Level 3 animates tiles 35 to 37, and other levels animate the band from
					// solidMin - 1 up to solidMax - 1. In each 14-frame cycle, the first 7 frames
					// draw from the overlay, with an offset that alternates every cycle, and the
					// last 7 draw the normal atlas tile.
					if (GameCanvas.lowGraphic == false && TileMap.currentLevel == 3 && tile >= 35 && tile <= 37) {
						// At frameCount 5, 5 % 14 is 5 and 5 / 14 is 0, so upCount is 3 and tile
						// 36 uses overlay index 4; at frameCount 20 the offset is 0 and it uses
						// index 1; at frameCount 10 the base tile is drawn.
						if (GameCanvas.frameCount % 14 < 7) {
							upCount = 0;
							if (GameCanvas.frameCount / 14 % 2 == 0) {
								upCount = 3;
							}
							if (overlayImage != null && overlayImage.image != null) {
								// Atlas index i is read at source x (i / 10) * tileSize and source
								// y (i % 10) * tileSize, so the sheet runs in columns of ten;
								// index 4 sits at (0, 96).
								g.drawRegion(overlayImage.image, (upCount + tile - 35) / 10 * TileMap.tileSize, ((int) (upCount + tile - 35)) % 10 * TileMap.tileSize, TileMap.tileSize, TileMap.tileSize, 0, x * TileMap.tileSize, y * TileMap.tileSize, 0);
							}
						} else {
							if (tile >= 0) {
								if (tileImage != null && tileImage.image != null) {
									g.drawRegion(tileImage.image, tile / 10 * TileMap.tileSize, tile % 10 * TileMap.tileSize, TileMap.tileSize, TileMap.tileSize, 0, x * TileMap.tileSize, y * TileMap.tileSize, 0);
								}
							}
						}
					} else {
						// Here the second overlay set begins solidMax - solidMin indices after the
						// first, giving each band tile two overlay frames.
						if (GameCanvas.lowGraphic == false && tile >= solidMin - 1 && tile < solidMax - 1 && TileMap.currentLevel != 3) {
							if (GameCanvas.frameCount % 14 < 7) {
								upCount = 0;
								if (GameCanvas.frameCount / 14 % 2 == 0) {
									upCount = solidMax - solidMin;
								}
								if (overlayImage != null && overlayImage.image != null) {
									g.drawRegion(overlayImage.image, (upCount + tile - (solidMin - 1)) / 10 * TileMap.tileSize, ((int) (upCount + tile - (solidMin - 1))) % 10 * TileMap.tileSize, TileMap.tileSize, TileMap.tileSize, 0, x * TileMap.tileSize, y * TileMap.tileSize, 0);
								}

							} else {
								if (tile >= 0) {
									if (tileImage != null && tileImage.image != null) {
										g.drawRegion(tileImage.image, tile / 10 * TileMap.tileSize, tile % 10 * TileMap.tileSize, TileMap.tileSize, TileMap.tileSize, 0, x * TileMap.tileSize, y * TileMap.tileSize, 0);
									}

								}
							}
						} else {
							// Tile id 0 has become -1 and is left undrawn.
							if (tile >= 0) {
								if (tileImage != null && tileImage.image != null) {
									g.drawRegion(tileImage.image, tile / 10 * TileMap.tileSize, tile % 10 * TileMap.tileSize, TileMap.tileSize, TileMap.tileSize, 0, x * TileMap.tileSize, y * TileMap.tileSize, 0);
								}

							}
						}
					}
				}
			}
		}

		// The range ring is drawn last so it lies over the tiles.
		AutoAttacker.drawRangeRing(g);
	}

	/**
	 * Returns a value indicating whether the specified tile is walkable.
	 *
	 * @param x x
	 * @param y y
	 * @return value
	 */
	public final int walkableAt(int x, int y) {
		// Pixel coordinates are turned into a cell index; with mapWidth 40, point (50, 30) is tile
		// (2, 1), which is index 42.
		int check = (y / TileMap.tileSize) * mapWidth + (x / TileMap.tileSize);
		// Points outside the map's pixel area are reported as 1, the same value loadMap gives
		// blocked tiles.
		if (check <= tileCount && x >= 0 && x < viewOffsetX + GameLoopCanvas.screenWidth && y >= 0 && y < viewOffsetY + GameLoopCanvas.screenHeight) {
			return walkable[check];
		} else {
			return 1;
		}
	}

	/**
	 * Looks up an object definition by ID, requesting it from the server if not cached.
	 *
	 * @param id object type ID
	 * @return the cached object, or a new inactive placeholder (server request sent)
	 */
	private static CollidableObject getItemDef(short id) {
		// Definitions are keyed by the decimal string of the id.
		CollidableObject obj = (CollidableObject) TileMap.itemDefs.get(String.valueOf(id));

		if (obj == null) {
			// The inactive placeholder is cached, so each unknown id is requested once; later
			// lookups return it until loadItemDef puts an entry under the same key.
			obj = new CollidableObject(id);
			obj.active = false;
			TileMap.itemDefs.put(String.valueOf(id), obj);
			PacketSender2.getInstance().sendByteShortE((byte) 98, id);

			// The first request lifts the counter from 0 to 1000 and then to 1001, and each
			// further request adds one.
			if (TileMap.itemRevision == 0) {
				TileMap.itemRevision = 1000;
			}

			TileMap.itemRevision++;
		}

		return obj;
	}

	/**
	 * Marks tiles around a point as blocked in the walkability grid.
	 */
	private void markBlocked(int x, int y, int[][] area) {
		try {
			// Each entry of area is a (dx, dy) tile offset. Offsets that land outside the map are
			// skipped instead of wrapping into a neighbouring row.
			for (int a = 0; a < area.length; a++) {
				if (x + area[a][0] >= 0 && x + area[a][0] < mapWidth &&
						y + area[a][1] >= 0 && y + area[a][1] < mapHeight) {
					walkable[(y + area[a][1]) * mapWidth + (x + area[a][0])] = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Returns the frame counter plus one. */
	public static byte nextFrame() {
		// The result is not stored, so frame itself does not change; 127 wraps to -128.
		return (byte) (TileMap.frame + 1);
	}

	/** Checks if the given step is -1 or 1. */
	public static boolean isUnitStep(int step) {
		return (step == -1 || step == 1);
	}

	/**
	 * Finds a shortest path from start to target tile coordinates.
	 *
	 * @return path points packed as (x << 8) + y, or null if the target is too close or the start is out of range
	 */
	public final short[] findPath(int phase, int scriptId, int executorId, int opt, int maxRange, Character targetUnit) {
		short[] returnCoordinates = findPathInternal(phase, scriptId, executorId, opt, maxRange, targetUnit, 0);
		// In mode 4 the first search blocks the areas of other units' targets. If it finds
		// nothing, or a path longer than maxRange, a second search runs without those blocks.
		if (TileMap.pathMode == 4 && (returnCoordinates == null || returnCoordinates.length > maxRange)) {
			returnCoordinates = findPathInternal(phase, scriptId, executorId, opt, maxRange, targetUnit, 1);
		}
		return returnCoordinates;
	}

	private short[] findPathInternal(int phase, int scriptId, int executorId, int opt, int maxRange, Character targetUnit, int afterPathGrid) {
		// Start and target are tile coordinates and are scaled to pixels for the distance check; a
		// target within one tile needs no path and gives null.
		if (Character.distanceBetween(phase * TileMap.tileSize, scriptId * TileMap.tileSize, executorId * TileMap.tileSize, opt * TileMap.tileSize) <= TileMap.tileSize) {
			return null;
		}

		if (phase < 0 || scriptId < 0 || phase >= mapWidth || scriptId >= mapHeight) {
			return null;
		}
		pathCost = 0;
		pathDepth = 0;

		int targetX = executorId;
		int targetY = opt;
		int positionX = phase;
		int positionY = scriptId;

		// Initialize the path grid: blocked tiles are -1, unchecked tiles 0
		for (int col = 0; col < GameCanvas.ruleSet.pathGrid.length; col++) { // X
			// The search grid and walkability come from GameCanvas.ruleSet, not from this
			// instance's fields.
			for (int row = 0; row < GameCanvas.ruleSet.pathGrid[col].length; row++) { // Y
				int check = row * GameCanvas.ruleSet.mapWidth + col;
				if (check < GameCanvas.ruleSet.walkable.length) {

					// Path or Obstacle
					if (targetUnit.moveMode == 0 && (GameCanvas.ruleSet.walkable[check] == 1 || GameCanvas.ruleSet.walkable[check] == -1)) {
						// Only units with moveMode 0 are stopped by blocked cells; for other units
						// every cell starts open.
						GameCanvas.ruleSet.pathGrid[col][row] = -1;
					} else {
						GameCanvas.ruleSet.pathGrid[col][row] = 0;
					}
				}
			}
		}

		// Block the areas of other units' targets
		if (TileMap.pathMode == 4 && afterPathGrid == 0) {
			// For each other entity whose target is in the same session, this overwrites that
			// target's popup fields and then uses them as the rectangle to block.
			for (int a1 = 0; a1 < GameScene2.entities.size(); a1++) {
				Character enemy = (Character) GameScene2.entities.get(a1);
				if (enemy != targetUnit && enemy.target != null && enemy.target.session == enemy.session) {
					enemy.target.popupX = enemy.target.posX - (enemy.target.facing == 2 ? enemy.target.halfWidth - 15 : -enemy.target.halfWidth + 15) - 14;
					enemy.target.popupY = (enemy.target.posY - 6);
					enemy.target.popupTime = 90;
					enemy.target.popupSpeed = 12;

					int targetCenterX = enemy.target.popupX;
					int targetCenterY = enemy.target.popupY;
					int w = enemy.target.popupTime;
					int h = enemy.target.popupSpeed;

					// Samples the w by h pixel rectangle in 24-pixel steps and clamps the last
					// step to the edge; with w 90 and h 12 the columns are 0, 24, 48, 72 and 90,
					// and the rows 0 and 12.
					int a = 0;
					while (a <= w) {
						int b = 0;
						while (b <= h) {
							int x = targetCenterX - (w / 2) + a;
							int y = targetCenterY - (h / 2) + b;

							// Step by one tile, ending exactly on the edge
							if (b != h && b + 24 > h) {
								b = h;
							} else {
								b += 24;
							}

							if (x >= 0 && x < pixelWidth && y >= 0 && y < pixelHeight) {
								// These marks go into this instance's pathGrid, at the pixel
								// position divided by 24.
								pathGrid[x / 24][y / 24] = -1;
							}
						}
						if (a != w && a + 24 > w) {
							a = w;
						} else {
							a += 24;
						}
					}
				}
			}
		}

		int x = positionX;
		int y = positionY;
		short startPos = (short) (positionX);
		short startPos2 = (short) (positionY);

		// Grid values: -1 is blocked, 0 unvisited, 1 the start, and 2 or more the step number s at
		// which a cell was reached.
		GameCanvas.ruleSet.pathGrid[positionX][positionY] = 1;
		short s = 2;

		// yMax comes from column 0, so all columns are taken to have the same height.
		final int xMax = GameCanvas.ruleSet.pathGrid.length;
		final int yMax = GameCanvas.ruleSet.pathGrid[0].length;

		int iterations = 0;
		// The search is capped at 1000 steps; reaching the cap falls through to the failure
		// result.
		while (++iterations <= 1000) {
			int n_x = -1;
			int n_y = -1;

			// X + 1
			if (x + 1 < xMax && GameCanvas.ruleSet.pathGrid[x + 1][y] == 0) {
				// Every open neighbour is stamped with s. Of those, the one nearest the target by
				// Manhattan distance becomes the next cell, and ties go to the earlier direction
				// in the order +x, -x, +y, -y.
				GameCanvas.ruleSet.pathGrid[x + 1][y] = (byte) s;

				n_x = x + 1;
				n_y = y;
			}

			// X - 1
			if (x - 1 >= 0 && GameCanvas.ruleSet.pathGrid[x - 1][y] == 0) {
				GameCanvas.ruleSet.pathGrid[x - 1][y] = (byte) s;
				if (n_x == -1 || TrigMath.manhattanDistance(n_x, n_y, targetX, targetY) > TrigMath.manhattanDistance(x - 1, y, targetX, targetY)) {
					n_x = x - 1;
					n_y = y;
				}
			}

			// Y + 1
			if (y + 1 < yMax && GameCanvas.ruleSet.pathGrid[x][y + 1] == 0) {
				GameCanvas.ruleSet.pathGrid[x][y + 1] = (byte) s;
				if (n_x == -1 || TrigMath.manhattanDistance(n_x, n_y, targetX, targetY) > TrigMath.manhattanDistance(x, y + 1, targetX, targetY)) {
					n_x = x;
					n_y = y + 1;
				}
			}

			// Y - 1
			if (y - 1 >= 0 && GameCanvas.ruleSet.pathGrid[x][y - 1] == 0) {
				GameCanvas.ruleSet.pathGrid[x][y - 1] = (byte) s;
				if (n_x == -1 || TrigMath.manhattanDistance(n_x, n_y, targetX, targetY) > TrigMath.manhattanDistance(x, y - 1, targetX, targetY)) {
					n_x = x;
					n_y = y - 1;
				}
			}

			// -1 while no further tile has been chosen in this step
			int stuck = -1;
			if (n_x != -1) {
				stuck = 0;
				x = n_x;
				y = n_y;
			} else {
				// With no open neighbour, the current cell is moved far outside the grid so that
				// any frontier cell in the scan below scores better.
				y = 1000;
				x = 1000;
			}

			// Pick a better frontier tile, if any
			for (int px = 0; px < xMax; px++) {
				// Checks every reached cell that still touches an unvisited cell. It jumps there
				// when that cell's value plus its distance to the target is below s plus the
				// current cell's distance, and s drops to that value so stamping continues from
				// there.
				for (int py = 0; py < yMax; py++) {
					if (GameCanvas.ruleSet.pathGrid[px][py] > 1) {
						if ((px + 1 < GameCanvas.ruleSet.pathGrid.length && GameCanvas.ruleSet.pathGrid[px + 1][py] == 0) ||
								(px - 1 >= 0 && GameCanvas.ruleSet.pathGrid[px - 1][py] == 0) ||
								(py + 1 < GameCanvas.ruleSet.pathGrid[px].length && GameCanvas.ruleSet.pathGrid[px][py + 1] == 0) ||
								(py - 1 >= 0 && GameCanvas.ruleSet.pathGrid[px][py - 1] == 0)) {
							if (GameCanvas.ruleSet.pathGrid[px][py] + TrigMath.manhattanDistance(px, py, targetX, targetY) < s + TrigMath.manhattanDistance(x, y, targetX, targetY)) {
								x = px;
								y = py;
								s = (short) GameCanvas.ruleSet.pathGrid[px][py];
								stuck = 0;
							}
						}
					}
				}
			}

			if (x == targetX && y == targetY) {
				// Grid cells are bytes and cannot hold values from 127 up, so such paths count as
				// failures.
				if (s >= 127) {
					return new short[maxRange + 1];
				}

				int op = 0;
				// Holds one entry per grid value, from the target's value down to the start's 1,
				// with the target first and the start last.
				short[] returnCoordinates = new short[s];

				// Walk back from the target along decreasing grid values
				try {
					while (true) {
						// Each point packs x into the high byte and y into the low byte, so tile
						// (5, 3) becomes 5 * 256 + 3 = 1283.
						returnCoordinates[op] = (short) (((x) << 8) + y);
						// The walk steps to a neighbour whose value is exactly one lower, checked
						// in the order +x, -x, +y, -y.
						if (x + 1 < xMax && GameCanvas.ruleSet.pathGrid[x + 1][y] == GameCanvas.ruleSet.pathGrid[x][y] - 1) {
							x++;
						} else if (x - 1 >= 0 && GameCanvas.ruleSet.pathGrid[x - 1][y] == GameCanvas.ruleSet.pathGrid[x][y] - 1) {
							x--;
						} else if (y + 1 < yMax && GameCanvas.ruleSet.pathGrid[x][y + 1] == GameCanvas.ruleSet.pathGrid[x][y] - 1) {
							y++;
						} else if (y - 1 >= 0 && GameCanvas.ruleSet.pathGrid[x][y - 1] == GameCanvas.ruleSet.pathGrid[x][y] - 1) {
							y--;
						}

						if (x == startPos && y == startPos2) {
							returnCoordinates[s - 1] = (short) ((positionX << 8) + positionY);
							return returnCoordinates;
						}
						op++;
					}
				} catch (Exception e) {
					// If no neighbour is one lower the walk stays in place, op runs past the
					// array, and the exception gives the failure array.
					return new short[maxRange + 1];
				}
			}

			// No path could be extended
			if (stuck != 0) {
				// An array of length maxRange + 1 signals failure; findPath treats any array
				// longer than maxRange the same as no path.
				return new short[maxRange + 1];
			}

			// Once s passes maxRange the search stops, and the returned length of maxRange + 1 is
			// read as too long.
			if (++s > maxRange) {
				return new short[s];
			}
		}

		return new short[maxRange + 1];
	}

	public final void markArea(int x, int y, int w, int h) {
		// Blocks the tiles under a w by h pixel rectangle centred on (x, y), sampling one point 13
		// pixels into each 24-pixel cell. With w 48 and h 24, the points are x - 11 and x + 13 on
		// row y + 1, and a width of 40 gives only one column.
		for (int i = 0; i < w / 24; i++) {
			for (int j = 0; j < h / 24; j++) {
				int px = x - (w / 2) + (i * 24) + 13;
				int py = y - (h / 2) + (j * 24) + 13;

				if (px >= 0 && px < pixelWidth && py >= 0 && py < pixelHeight) {
					walkable[(py / 24) * mapWidth + (px / 24)] = 1;
				}
			}
		}
	}

	public final boolean containsCurrentId() {
		// A linear scan that returns true when currentId matches any entry.
		for (int a = 0; a < TileMap.excludedIds.length; a++) {
			if (currentId == TileMap.excludedIds[a]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the verdata name table; sends a request when no stream is given.
	 *
	 * @param dataStream stream with the name table, or null
	 */
	public static void loadVerdataNames(DataInputStream dataStream, boolean incements) {
		// Without a stream only the request is sent, and a later call with the reply fills the
		// table.
		if (dataStream == null) {
			PacketSender2.getInstance().sendByte((byte) 6);

		} else {
			try {
				// Layout: a short count, that many UTF strings, then a short stored in
				// PacketSender2.shortValue8 when incements is true. Errors are swallowed with no
				// trace, which can leave the array partly filled.
				TileMap.verdataNames = new String[dataStream.readShort()];

				for (int a = 0; a < TileMap.verdataNames.length; a++) {
					TileMap.verdataNames[a] = dataStream.readUTF();
				}

				if (incements) {
					PacketSender2.shortValue8 = dataStream.readShort();
					Storage.logCount(PacketSender2.shortValue8, "VerdataNameMap");
				}

				dataStream.close();

			} catch (Exception e) {
			}
		}
	}

	public static String getVerdataName(int id) {
		// Ids past the end of the table give an empty string.
		if (id >= TileMap.verdataNames.length) {
			return "";
		}
		return TileMap.verdataNames[id];
	}

	public static void loadItemDefs(DataInputStream dataStream) {
		// Unpack the item map
		try {
			CollidableObject newItem;
			// Layout: a short count, then per item an object id short, a layer byte, width and
			// height shorts, and a count byte followed by that many (dx, dy) byte pairs; a
			// trailing short goes into shortValue11 and is logged.
			short totalItems = dataStream.readShort();
			for (short c = 0; c < totalItems; c++) {
				short objectId = dataStream.readShort();
				byte layer = dataStream.readByte();
				short width = dataStream.readShort();
				short height = dataStream.readShort();
				int[][] useables = new int[dataStream.readByte()][];
				for (int a = 0; a < useables.length; a++) {
					useables[a] = new int[2];
					useables[a][0] = dataStream.readByte();
					useables[a][1] = dataStream.readByte();
				}

				// Each entry is keyed by its position c in the list, which replaces any
				// placeholder stored under the same key.
				newItem = new CollidableObject(c, objectId, width, height, useables, layer);
				TileMap.itemDefs.put(String.valueOf(c), newItem);
			}

			Storage.logCount(PacketSender2.shortValue11 = dataStream.readShort(), "VerdataItemMap");
			dataStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadItemDef(DataInputStream dataStream) {
		// Unpack a single item definition
		try {
			CollidableObject newItem;
			// Same layout as one loadItemDefs entry, but preceded by its own key short.
			short c = dataStream.readShort();
			short objectId = dataStream.readShort();
			byte layer = dataStream.readByte();
			short width = dataStream.readShort();
			short height = dataStream.readShort();
			int[][] useables;
			for (int a = 0, b = (useables = new int[dataStream.readByte()][]).length; a < b; a++) {
				useables[a] = new int[2];
				useables[a][0] = dataStream.readByte();
				useables[a][1] = dataStream.readByte();
			}

			newItem = new CollidableObject(c, objectId, width, height, useables, layer);
			// Putting this entry over the placeholder lets flushPending rebuild gates of this id
			// once the definition is active.
			TileMap.itemDefs.put(String.valueOf(c), newItem);

			dataStream.close();

		} catch (Exception e) {
		}
	}

	public final void flushPending() {
		CollidableObject glitchedItem;
		// Loops by index because entries are removed during the loop.
		for (int a = 0; a < TileMap.pendingObjects.size(); a++) {
			Gate tmpO = (Gate) TileMap.pendingObjects.get(a);
			// For a queued id this finds the cached entry; an id missing from itemDefs would get a
			// placeholder and a new request.
			glitchedItem = TileMap.getItemDef(tmpO.typeId2);

			// An inactive definition leaves the gate queued for a later call.
			if (glitchedItem.active) {

				if (!GameCanvas.isLowGraphic() || glitchedItem.subtype == 2 ||
						glitchedItem.pathPoints.length > 0) {
					Gate newObject = new Gate(tmpO.typeId2, glitchedItem.objectId, glitchedItem.width, glitchedItem.height, glitchedItem.pathPoints, glitchedItem.subtype);

					// Pending gates hold pixel positions, so these are divided by 24 to get the
					// tile for blocking.
					markBlocked(tmpO.posX / 24, tmpO.posY / 24, glitchedItem.pathPoints);
					newObject.setPosition(tmpO.posX, tmpO.posY);

					newObject.getTemplate();
					if (glitchedItem.objectId == 312) {
						newObject.effectType = 0;
						if (a % 4 == 0) {
							newObject.effectType = 1;
						}
					}
					if (newObject.subtype != 6 && newObject.subtype >= 0 && newObject.subtype < TileMap.layers.length) {
						TileMap.layers[newObject.subtype].add(newObject);
					}
				}
				// The gate is removed whether or not low graphics mode kept it. The post-decrement
				// makes the next pass revisit this index, which now holds the following entry.
				TileMap.pendingObjects.removeAt(a--);
			}
		}
	}

	public static byte incrementByte(byte byte1) {
		// Java passes the byte by value, so only the returned value changes; 127 becomes -128.
		return ++byte1;
	}

	public static void clears() {
		// Nulls every shared table and zeroes tileSize. initStatics must run again before a
		// TileMap is built or drawn, since both use layers and tileSize.
		TileMap.tileSprites = null;
		TileMap.itemDefs = null;
		TileMap.layers = null;
		TileMap.pendingObjects = null;
		TileMap.levelTable = null;
		TileMap.excludedIds = null;
		TileMap.spriteIndex = null;
		TileMap.levelDefaults = null;
		TileMap.currentLevel = 0;
		TileMap.tileSize = 0;
		TileMap.tileImage = null;
		TileMap.overlayImage = null;
		TileMap.lastX = 0;
		TileMap.lastY = 0;
		TileMap.lastMode = 0;
		TileMap.frame = 0;
		TileMap.pathMode = 0;
		TileMap.phaseA = 0;
		TileMap.phaseB = 0;
		TileMap.verdataNames = null;
		TileMap.labels = null;
		TileMap.loaded = false;
		TileMap.itemRevision = 0;
	}
}
