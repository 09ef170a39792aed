/*
 * Plays a frame-based effect whose layout and image are fetched by id through one cache shared by
 * all instances. load() looks up the cache; on the first miss it inserts an empty CacheEntry and
 * sends one request. parseCacheEntry fills that entry when the response arrives, and until then
 * ensureLoaded retries load() on each draw or advance call. parseData decodes source rectangles,
 * layers of nodes split into a bottom and a top list, and a frame sequence. advanceFrame picks the
 * current layer according to playMode, and the four draw methods blit that layer's bottom or top
 * nodes from the cached image.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedEffect {

	// ====== Fields ======
	private byte frame;
	private byte frameIndex;
	private ObjectList layers;
	private TileTable[] palettes;
	private byte[][] frameData;
	private byte[] frameSequence;
	private byte[] offsets;
	/**
	 * Pause in seconds between repeats in mode 3; 0 or less restarts at once.
	 */
	private byte loopSeconds;
	private boolean loaded;
	public short effectId;
	/**
	 * Keyed by String.valueOf(effectId); each CacheEntry holds the raw layout bytes, the decoded
	 * image and lastUsed in seconds.
	 */
	public static ObjectTable cache;
	/**
	 * Set by the constructors: 3 repeats with an optional pause, 1 sets finished at the end of the
	 * sequence, 2 loops until endTime; 0 is handled in advanceFrame like 1.
	 */
	private byte playMode;
	private int offsetX;
	private int offsetY;
	public byte alpha;
	/**
	 * Smallest absolute node y across all layers; parseData fills it, and draw and drawOverlayAt
	 * use it to decide the extra vertical shift.
	 */
	private int level;
	public boolean finished;
	private long lastLoopTime;
	private long endTime;
	public static void resetDefaults() {
		cache= new ObjectTable();
		new ObjectTable();
	}

	static {
		Static.regClass(65);
		cinitclone();
	}

	public static void cinitclone() {
		IntValueHolder.addValue(131);
		resetDefaults();
	}
	/**
	 * dataSize picks the mode: -1 gives 3, 0 gives 1, and any other value gives 2 with endTime
	 * that many milliseconds ahead, e.g. 1500 ends 1.5 s from now.
	 */
	public AnimatedEffect(short effId,  int dataSize) {
		this.layers = new ObjectList();
		this.frameData = new byte[4][];
		this.offsets = new byte[4];
		this.effectId = 0;
		playMode = 0;
		level = 0;

		this.effectId = 3;
		if (dataSize == -1) {
			playMode = 3;
		} else if (dataSize == 0) {
			playMode = 1;
		} else {
			playMode = 2;
			this.endTime = System.currentTimeMillis() + dataSize;
		}
		// If the cache already holds data for this id, the effect is parsed before the constructor
		// returns; otherwise this call sends the first request.
		load();
	}
	public AnimatedEffect(short effId, int dataSize, byte alphaVal, byte loopDelay) {
		this.layers = new ObjectList();
		this.frameData = new byte[4][];
		this.offsets = new byte[4];
		this.effectId = 0;
		this.playMode = 0;
		level = 0;

		this.effectId = effId;
		alpha = alphaVal;
		loopSeconds = loopDelay;
		if (dataSize == -1) {
			playMode = 3;
		} else if (dataSize == 0) {
			playMode = 1;
		} else {
			this.playMode = 2;
			endTime = System.currentTimeMillis() + dataSize;
		}
		load();
	}
	/**
	 * Always mode 1; offsetX and offsetY are the positions used by drawBase and drawOverlay.
	 */
	public AnimatedEffect(short effId,  int x, int y) {
		this.layers = new ObjectList();
		this.frameData = new byte[4][];
		this.offsets = new byte[4];
		this.effectId = 0;
		playMode = 0;
		level = 0;

		effectId = effId;
		offsetX = x;
		offsetY = y;
		playMode = 1;
		load();
	}

	// ====== Binary/network parsing ======

	private void parseData(byte[] data) {
		if (data == null) {
			return;
		}
		DataInputStream dis = null;
		try {
			ByteArrayInputStream bais = null;
			dis = new DataInputStream(bais = new ByteArrayInputStream(data));
			this.layers.clear();
			this.palettes = null;
			byte numPalettes;
			// A negative count byte throws here, which leaves layers empty and loaded unchanged.
			this.palettes = new TileTable[numPalettes = dis.readByte()];
			for (int i = 0; i < numPalettes; ++i) {
				dis.readUnsignedByte();
				this.palettes[i] = new TileTable(dis.readUnsignedByte(), dis.readUnsignedByte(),
						dis.readUnsignedByte(), dis.readUnsignedByte());
			}
			short numLayers = dis.readShort();
			int minDepth = 10000;
			for (int lay = 0; lay < numLayers; ++lay) {
				byte numGroups = dis.readByte();
				ObjectList nodeList1 = new ObjectList();
				ObjectList nodeList2 = new ObjectList();
				for (int grp = 0; grp < numGroups; ++grp) {
					Point3 node;
					(node = new Point3(dis.readShort(), dis.readShort(), dis.readByte())).group = dis.readByte();
					node.flags = dis.readByte();
					// Nodes with flags 0 go to the first list, which draw and drawBase use; all
					// others go to the second list, which the overlay methods use.
					if (node.flags == 0) {
						nodeList1.add(node);
					} else {
						nodeList2.add(node);
					}
					// Tracks the minimum |y|; for example, nodes at y -30 and 12 give level 12.
					if (MathUtil.abs(node.y) >= minDepth) {
						continue;
					}
					minDepth = MathUtil.abs(node.y);
				}
				this.layers.add(new NodePair(nodeList1, nodeList2));
			}
			this.level = minDepth;
			int numFrames = dis.readUnsignedByte();
			this.frameSequence = new byte[numFrames];
			for (int ii = 0; ii < numFrames; ++ii) {
				// Each entry is read as a short but kept as its low byte.
				this.frameSequence[ii] = (byte) dis.readShort();
			}
			// unused byte
			dis.readByte();
			// The lengths are signed bytes, so a negative length throws and stops parsing before
			// loaded is set.
			int nA = dis.readByte();
			this.frameData[0] = new byte[nA];
			for (int index = 0; index < nA; ++index) {
				this.frameData[0][index] = dis.readByte();
			}
			int nB = dis.readByte();
			this.frameData[1] = new byte[nB];
			for (int index = 0; index < nB; ++index) {
				this.frameData[1][index] = dis.readByte();
			}
			int nC = dis.readByte();
			// The third array goes into slot 3, and slot 2 stays null.
			this.frameData[3] = new byte[nC];
			for (int index = 0; index < nC; ++index) {
				this.frameData[3][index] = dis.readByte();
			}
			// Set before the offset bytes are read, so a stream that ends here still counts as
			// loaded.
			this.loaded = true;

			try {
				offsets[0]= (byte) (frameData[0].length-7);
				offsets[1]= (byte) (frameData[1].length-7);
				offsets[2]= (byte) (frameData[3].length-7);
				offsets[3]= (byte) (frameData[3].length-7);
			} catch (Exception e) {
			}
			// These bytes overwrite the offsets just derived, and offsets[3] copies offsets[2].
			this.offsets[0] = dis.readByte();
			this.offsets[1] = dis.readByte();
			this.offsets[2] = dis.readByte();
			this.offsets[3] = this.offsets[2];
			return;
		} catch (Exception e) {
		} finally {
			try {
				dis.close();
			} catch (Exception e2) {
			}
		}
	}

	// ====== Resource management ======

	private void load() {
		// Later calls for the same id find the placeholder and return quietly until
		// parseCacheEntry fills its data, so load() itself sends the request only on the first
		// miss.
		CacheEntry cached;
		if ((cached = (CacheEntry) cache.get(String.valueOf(this.effectId))) == null) {
			cached = new CacheEntry();
			cache.put(String.valueOf(this.effectId), cached);
			MessageSender.getInstance().sendShortZeroPrefix(this.effectId);
		}
		if (cached == null || cached.data == null) {
			// data not received yet
			return;
		}
		// lastUsed is kept in whole seconds of GameScreen3.lastClockMillis.
		cached.lastUsed = GameScreen3.lastClockMillis / 1000L;
		parseData(cached.data);
		loaded = true;

	}

	/**
	 * Returns false even on the call that completes the load, so the caller skips that one tick.
	 */
	private boolean ensureLoaded() {
		if (this.loaded) {
			return true;
		}
		load();
		return false;
	}

	// ====== Gameplay/utility methods ======

	public final void draw(GfxContext gfx, int cx, int cy, int avatarId) {
		if (!ensureLoaded()) {
			return;
		}
		// In mode 3, frame -1 marks the blank step between repeats, so nothing is drawn.
		if (this.playMode == 3) {
			if (this.frame == -1) {
				return;
			}
		}
		if (this.frame < this.layers.size()) {
			NodePair frame = (NodePair) this.layers.get(this.frame);
			try {
				ObjectList bottomLayer = frame.first;
				for (int i = 0; i < bottomLayer.size(); ++i) {
					Point3 info = (Point3) bottomLayer.get(i);
					TileTable part = this.palettes[info.depth];
					SizedImage img;
					if ((img = getImage()) == null || img.image == null) {
						continue;
					}
					short x = info.x;
					int w = part.right;
					int h = part.bottom;
					short px = part.left;
					short py = part.top;
					// An origin past the image edge falls back to 0, and a size running past the
					// edge is cut; e.g. left 40 and width 30 on a 64-wide image gives width 24.
					if (px > SizedImage.scaledWidth(img.image)) {
						px = 0;
					}
					if (py > SizedImage.scaledHeight(img.image)) {
						py = 0;
					}
					if (px + w > SizedImage.scaledWidth(img.image)) {
						w = SizedImage.scaledWidth(img.image) - px;
					}
					if (py + h > SizedImage.scaledHeight(img.image)) {
						h = SizedImage.scaledHeight(img.image) - py;
					}
			        short bangHoaOffsetY = 0;
			        // For avatarId 62 with level at least 50, the whole effect is drawn 8 pixels
			        // higher.
			        if(avatarId == 62 && this.level >= 50) {
			        	bangHoaOffsetY = -8;
			        }
					gfx.drawRegion(img,
							px,
							py,
							w, h,
							(info.group == 1) ? 2 : 0,
							(int) cx + x,
							(int) cy + info.y + bangHoaOffsetY,
							0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as draw, but placed at the stored offsetX and offsetY and with no avatar shift.
	 */
	public final void drawBase(GfxContext g2d) {
		if (!ensureLoaded()) {
			return;
		}
		if (this.playMode == 3) {
			if (this.frame == -1) {
				return;
			}
		}
		if (this.frame < this.layers.size()) {
			NodePair frame = (NodePair) this.layers.get(this.frame);
			try {
				ObjectList bottomLayer = frame.first;
				for (int i = 0; i < bottomLayer.size(); ++i) {
					Point3 info = (Point3) bottomLayer.get(i);
					TileTable part = this.palettes[info.depth];
					SizedImage img;
					if ((img = getImage()) == null || img.image == null) {
						continue;
					}
					short x = info.x;
					int w = part.right;
					int h = part.bottom;
					short px = part.left;
					short py = part.top;
					if (px > SizedImage.scaledWidth(img.image)) {
						px = 0;
					}
					if (py > SizedImage.scaledHeight(img.image)) {
						py = 0;
					}
					if (px + w > SizedImage.scaledWidth(img.image)) {
						w = SizedImage.scaledWidth(img.image) - px;
					}
					if (py + h > SizedImage.scaledHeight(img.image)) {
						h = SizedImage.scaledHeight(img.image) - py;
					}
					g2d.drawRegion(img,
							px,
							py,
							w, h,
							(info.group == 1) ? 2 : 0,
							(int) this.offsetX + x,
							(int) this.offsetY + info.y,
							0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Top-list counterpart of draw: renders the second node list at cx, cy with the same clamping
	 * and avatar shift, and drops any exception silently.
	 */
	public final void drawOverlayAt(GfxContext g2d, int cx, int cy, int avatarId) {
		if(!ensureLoaded()) return;
		
		if(playMode == 3 && frame == -1) return;
		
		if(frame < layers.size()) {
			NodePair layerFrame = (NodePair)layers.get(frame);
			try {
				
				ObjectList topParts = layerFrame.second;
				
				for(int i = 0; i < topParts.size(); i++) {
					Point3 info = (Point3)topParts.get(i);
					TileTable part = palettes[info.depth];
					SizedImage img;
					
					if((img  = getImage()) == null || img.image == null)
						continue;
					
					short x = info.x;
					int w = part.right;
					int h = part.bottom;
					short px = part.left;
					short py = part.top;
					if (px > SizedImage.scaledWidth(img.image)) {
						px = 0;
					}
					if (py > SizedImage.scaledHeight(img.image)) {
						py = 0;
					}
					if (px + w > SizedImage.scaledWidth(img.image)) {
						w = SizedImage.scaledWidth(img.image) - px;
					}
					if (py + h > SizedImage.scaledHeight(img.image)) {
						h = SizedImage.scaledHeight(img.image) - py;
					}
			        short bangHoaOffsetY = 0;
			        if(avatarId == 62 && this.level >= 50) {
			        	bangHoaOffsetY = -8;
			        }
					g2d.drawRegion(img ,px , py ,w , h , info.group == 1 ? 2 : 0 , cx + x ,  cy + info.y + bangHoaOffsetY ,0 );
				}
			} catch(Exception e) {
			}
		}
	}
	
	/**
	 * Draws the second node list at offsetX and offsetY, with no avatar shift.
	 */
	public final void drawOverlay(GfxContext g2d) {
		if(!ensureLoaded()) return;
		
		if(playMode == 3 && frame == -1) return;
		
		if(frame < layers.size()) {
			NodePair layerFrame = (NodePair)layers.get(frame);
			try {
				
				ObjectList topParts = layerFrame.second;
				
				for(int i = 0; i < topParts.size(); i++) {
					Point3 info = (Point3)topParts.get(i);
					TileTable part = palettes[info.depth];
					SizedImage img;
					
					if((img  = getImage()) == null || img.image == null)
						continue;
					
					short x = info.x;
					int w = part.right;
					int h = part.bottom;
					short px = part.left;
					short py = part.top;
					if (px > SizedImage.scaledWidth(img.image)) {
						px = 0;
					}
					if (py > SizedImage.scaledHeight(img.image)) {
						py = 0;
					}
					if (px + w > SizedImage.scaledWidth(img.image)) {
						w = SizedImage.scaledWidth(img.image) - px;
					}
					if (py + h > SizedImage.scaledHeight(img.image)) {
						h = SizedImage.scaledHeight(img.image) - py;
					}
					g2d.drawRegion(img ,px , py ,w , h , info.group == 1 ? 2 : 0 , offsetX + x ,  offsetY + info.y ,0 );
				}
			} catch(Exception e) {
			}
		}
	}

	// ====== Static helpers and hooks ======

	private SizedImage getImage() {
		CacheEntry cached;
		(cached = (CacheEntry) cache.get(String.valueOf(this.effectId))).lastUsed = GameScreen3.lastClockMillis / 1000L;
		return cached.image;
	}

	/**
	 * Response layout: id short, data length short, that many layout bytes, then the remainder as
	 * image bytes. Only an entry already placed by load() is filled, so an unrequested id returns
	 * null, but its bytes are still written to the record "DataSkillEff" plus id.
	 */
	public static CacheEntry parseCacheEntry(byte[] data) {
		CacheEntry cached = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			short id = dis.readShort();
			int dataLen = dis.readShort();
			byte[] cacheData = new byte[dataLen];
			dis.read(cacheData);
			byte[] imgData = new byte[dis.available()];
			dis.read(imgData);
			if ((cached = (CacheEntry) cache.get(String.valueOf(id))) != null) {
				cached.data = cacheData;
				cached.image = SizedImage.fromBytes(imgData);
				cached.lastUsed = GameScreen3.lastClockMillis / 1000L;
			}
			try {
				MathUtil.writeRecord("DataSkillEff" + id, data);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
		}
		return cached;
	}

	// ====== Gameplay/utility methods ======

	public final void advanceFrame() {
		if (!ensureLoaded()) {
			return;
		}
		if (this.layers.size() <= 0) {
			return;
		}
		try {
			switch (playMode) {
				case 0:
					// Modes 0 and 1 wrap to the start and set finished; with a 4-entry sequence,
					// the fourth call sets it.
					if (++this.frameIndex >= this.frameSequence.length) {
						this.finished = true;
						this.frameIndex = 0;
					}
					this.frame = this.frameSequence[this.frameIndex];
					return;
				case 1:
					if (++this.frameIndex >= this.frameSequence.length) {
						this.frameIndex = 0;
						this.finished = true;
					}
					this.frame = this.frameSequence[this.frameIndex];
					return;
				case 2:
					if (++this.frameIndex >= this.frameSequence.length) {
						this.frameIndex = 0;
					}
					// Mode 2 keeps looping and sets finished only once endTime has passed.
					if (this.endTime - System.currentTimeMillis() < 0L) {
						this.finished = true;
					}
					this.frame = this.frameSequence[this.frameIndex];
					return;
				case 3:
					// The > test lets the index rest at length for one step, which gives frame -1.
					// With 3 entries, successive calls yield entries 1, 2, then -1, then 0 again,
					// or stay at -1 while the pause runs.
					if (++this.frameIndex > this.frameSequence.length) {
						if (loopSeconds > 0) {
							if (System.currentTimeMillis() - this.lastLoopTime > loopSeconds * 1000) {
								lastLoopTime = System.currentTimeMillis();
								frameIndex = 0;
							} else {
								// Holding the index at length makes the next call exceed it again
								// and recheck the timer; lastLoopTime starts at 0, so the first
								// wait ends immediately.
								frameIndex = (byte) this.frameSequence.length;
							}
						} else {
							frameIndex = 0;
						}
					}
					if (this.frameIndex < this.frameSequence.length) {
						this.frame = this.frameSequence[this.frameIndex];
						return;
					}
					this.frame = -1;
					return;
			}
		} catch (Exception e) {
		}
	}

	// ====== Cleanup (from clears) ======
	public static void clears() {
		// Effects need resetDefaults to rebuild the cache before load() or getImage can be used
		// again.
		cache = null;
	}

}
