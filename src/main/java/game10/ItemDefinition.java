/*
 * Draws numbers and icons from sprite strips that are loaded lazily, and parses item records from
 * a data stream into Creature.templateCache. Each draw method asks getSprite for the strip that
 * belongs to a type code. When that is null, it calls loadSprite for the code and returns without
 * drawing, so the number appears from the next call on. clears drops every cached strip so the
 * same path reloads them. loadAll reads a counted list of item records, and loadOne reads a single
 * record in the same layout.
 */
package game10;

import java.io.DataInputStream;

public class ItemDefinition {
    /**
     * Strips cached per type code: loadSprite fills them and clears sets them back to null, and
     * null means not loaded yet.
     */
    private static TileAnimation digitSpriteA;
    private static TileAnimation digitSpriteB;
    private static TileAnimation digitSpriteC;
    private static TileAnimation wideDigitSpriteA;
    private static TileAnimation iconSprite17;
    private static TileAnimation iconSprite16;
    private static TileAnimation numWantedSprite;
    private static TileAnimation iconSprite19;
    private static TileAnimation iconSprite20;
    private static TileAnimation iconSprite21;
    private static TileAnimation iconSprite22;
    private static TileAnimation iconSprite23;
    private static TileAnimation wideDigitSpriteB;

	/**
	 * Draws the absolute value of val right to left, least significant digit first, then a minus
	 * frame for negatives. The type picks the strip and the spacing. Types 16 and 25 use 12-pixel
	 * steps shifted 16 right and are followed by an animated strip. Type 23 uses 15-pixel steps
	 * with an extra 2-pixel gap after every third digit. Any other type uses 8-pixel steps.
	 */
	public static void drawNumber(ScreenGraphics g, int val, int x, int y, int type) {
        final TileAnimation sprite;
        if ((sprite = ItemDefinition.getSprite(type)) == null) {
            ItemDefinition.loadSprite(type);
            return;
        }
        final int value;
        final byte digitCount = ItemDefinition.countDigits(value = MathUtil.abs(val));
        int digitWidth = 8;
        int offset = 0;
        if (type == 16 || type == 25) {
            digitWidth = 12;
            offset += 16;
        } else if (type == 23) {
            digitWidth = 15;
        }
        long magnitude = 10L;
        // The start offset adds half a step per extra digit. Example with val -123 and type 13:
        // the offset is 8, plus 5 for the sign, so the digits 3, 2 and 1 land at x+13, x+5 and
        // x-3, and the minus frame lands at x-13.
        offset += (digitCount - 1) * (digitWidth / 2);
        if (val < 0) {
            offset += 5;
        }
        for (int i = 0; i < digitCount; ++i) {
            // magnitude is the next power of ten, so with 123 and i equal to 1 this gives 23 / 10
            // = 2.
            final byte digit = (byte)(value % magnitude / (magnitude / 10));
            magnitude *= 10;
            sprite.drawFrameIndex((int)digit, x + offset, y, 0, 3, g);
            offset -= digitWidth;
            if (type == 23 && i % 3 == 2) {
                offset -= 2;
            }
        }
        if (val < 0) {
            sprite.drawFrameIndex(11, x + offset - 2, y, 0, 3, g);
        }
        if (type == 16) {
            offset -= 10;
            if (ItemDefinition.wideDigitSpriteA == null) {
                ItemDefinition.loadSprite(type);
                return;
            }
            // The frame advances once every 3 ticks and wraps at frameCount; the type 25 branch
            // below advances every 4. The digits are already drawn if this early return is taken.
            ItemDefinition.wideDigitSpriteA.draw(GameCanvas.tickCounter / 3 % ItemDefinition.wideDigitSpriteA.frameCount, x + offset, y, 0, 3, g);
        }
        else if (type == 25) {
            offset -= 28;
            if (ItemDefinition.wideDigitSpriteB == null) {
                ItemDefinition.loadSprite(type);
                return;
            }
            ItemDefinition.wideDigitSpriteB.draw(GameCanvas.tickCounter / 4 % ItemDefinition.wideDigitSpriteB.frameCount, x + offset, y, 0, 3, g);
        }
    }

    /**
     * Draws val times 100 with the type 18 strip, using frame 10 as a separator between groups of
     * three digits. The multiply is done in long, so it does not overflow int. Example with val
     * 12: the value is 1200 and the start offset is 3*4 + 1*3 = 15. The digits 0, 0 and 2 go at
     * x+15, x+7 and x-1, a separator goes at x-4, and 1 goes at x-12.
     */
    public static void drawLongNumber(final ScreenGraphics g, final int val, final int x, final int y) {
        final TileAnimation sprite;
        if ((sprite = ItemDefinition.getSprite(18)) == null) {
            ItemDefinition.loadSprite(18);
            return;
        }
        final long value;
        final byte digitCount = ItemDefinition.countDigits(value = val * 100L);
        int offset = (digitCount - 1) * 4 + (digitCount - 1) / 3 * 3;
        long magnitude = 10L;
        for (int i = 0; i < digitCount; ++i) {
            final int digit = (int)(value % magnitude / (magnitude / 10L));
            magnitude *= 10L;
            sprite.drawFrameIndex(digit, x + offset, y, 0, 3, g);
            // The i < digitCount - 1 test keeps a separator from being drawn past the leading
            // digit, for example when there are exactly three digits.
            if (i % 3 == 2 && i < digitCount - 1) {
                offset -= 3;
                sprite.drawFrameIndex(10, x + offset, y, 0, 3, g);
            }
            offset -= 8;
        }
    }

    /**
     * Only type 17 draws anything. It loads its strip on the first call and draws frame 0 from the
     * next call on.
     */
    public static void drawIcon(final ScreenGraphics g, final int x, final int y, final int type) {
        switch(type) {
            case 17:
                if (ItemDefinition.iconSprite17 == null) {
                    ItemDefinition.loadSprite(type);
                    return;
                }
                ItemDefinition.iconSprite17.drawFrameIndex(0, x, y, 0, 3, g);
                break;
        }
    }
    
    /**
     * Types 20 and 25 share iconSprite20. A type without a branch returns null, just as an
     * unloaded one does, and callers treat both cases by loading and then skipping the draw.
     */
    private static TileAnimation getSprite(final int type) {
        if (type == 13) {
            return ItemDefinition.digitSpriteA;
        }
        if (type == 14) {
            return ItemDefinition.digitSpriteB;
        }
        if (type == 15) {
            return ItemDefinition.digitSpriteC;
        }
        if (type == 19) {
            return ItemDefinition.iconSprite19;
        }
        if (type == 20) {
            return ItemDefinition.iconSprite20;
        }
        if (type == 22) {
            return ItemDefinition.iconSprite22;
        }
        if (type == 21) {
            return ItemDefinition.iconSprite21;
        }
        if (type == 16) {
            return ItemDefinition.iconSprite16;
        }
        if (type == 23) {
            return ItemDefinition.iconSprite23;
        }
        if (type == 18) {
            return ItemDefinition.numWantedSprite;
        }
        if (type == 25) {
            return ItemDefinition.iconSprite20;
        }
        return null;
    }
	
	/**
	 * Negative values give 1; values from 10^10 give 11, from 10^11 give 12.
	 */
	private static byte countDigits(final long val) {
        if (val < 10L) {
            return 1;
        }
        if (val < 100L) {
            return 2;
        }
        if (val < 1000L) {
            return 3;
        }
        if (val < 10000L) {
            return 4;
        }
        if (val < 100000L) {
            return 5;
        }
        if (val < 1000000L) {
            return 6;
        }
        if (val < 10000000L) {
            return 7;
        }
        if (val < 100000000L) {
            return 8;
        }
        if (val < 1000000000L) {
            return 9;
        }
        if (val < 10000000000L) {
            return 10;
        }
        if (val < 100000000000L) {
            return 11;
        }
        return 12;
    }
	
    /**
     * Builds only the strips for the given type and replaces any already cached. Types 16 and 23
     * share one load, which also builds the trailing strip for 16. Type 25 rebuilds iconSprite20
     * along with its own trailing strip. Type 18 is read from an image resource path. Any other
     * type does nothing.
     */
    private static void loadSprite(final int resource) {
        if (resource == 13) {
            ItemDefinition.digitSpriteA = new TileAnimation(237, 12, 12, 5);
            return;
        }
        if (resource == 14) {
            ItemDefinition.digitSpriteB = new TileAnimation(235, 12, 12, 5);
            return;
        }
        if (resource == 15) {
            ItemDefinition.digitSpriteC = new TileAnimation(236, 12, 12, 5);
            return;
        }
        if (resource == 17) {
            ItemDefinition.iconSprite17 = new TileAnimation(232, 47, 14);
            return;
        }
        if (resource == 19) {
            ItemDefinition.iconSprite19 = new TileAnimation(234, 12, 12, 5);
            return;
        }
        if (resource == 20) {
            ItemDefinition.iconSprite20 = new TileAnimation(228, 12, 12, 5);
            return;
        }
        if (resource == 22) {
            ItemDefinition.iconSprite22 = new TileAnimation(229, 12, 12, 5);
            return;
        }
        if (resource == 21) {
            ItemDefinition.iconSprite21 = new TileAnimation(230, 12, 12, 5);
            return;
        }
        if (resource == 16 || resource == 23) {
            ItemDefinition.iconSprite23 = new TileAnimation(390, 22, 22, 5);
            ItemDefinition.iconSprite16 = new TileAnimation(231, 16, 16, 5);
            ItemDefinition.wideDigitSpriteA = new TileAnimation(233, 32, 14);
            return;
        }
        if (resource == 18) {
            ItemDefinition.numWantedSprite = new TileAnimation(ScaledImage.loadFromResource("/interface/numwanted.png"), 7, 11, (byte)0);
            return;
        }
        if (resource == 25) {
            ItemDefinition.iconSprite20 = new TileAnimation(228, 12, 12, 5);
            ItemDefinition.wideDigitSpriteB = new TileAnimation(399, 61, 16);
        }
    }
	
	/**
	 * Uses the same layout as drawLongNumber, but without the factor of 100 and with the row fixed
	 * at y 128.
	 */
	public static void drawSmallNumber(final ScreenGraphics g, final int val, final int x) {
		final TileAnimation sprite;
		if ((sprite = ItemDefinition.getSprite(18)) == null) {
			ItemDefinition.loadSprite(18);
			return;
		}
		final long value;
        final byte digitCount = ItemDefinition.countDigits(value = val);
        int offset = (digitCount - 1) * 4 + (digitCount - 1) / 3 * 3;
        long magnitude = 10L;
		for (int i = 0; i < digitCount; ++i) {
			final int digit = (int)(value % magnitude / (magnitude / 10L));
            magnitude *= 10L;
            sprite.drawFrameIndex(digit, x + offset, 128, 0, 3, g);
            if (i % 3 == 2 && i < digitCount - 1) {
                offset -= 3;
                sprite.drawFrameIndex(10, x + offset, 128, 0, 3, g);
            }
            offset -= 8;
		}
	}

	public int itemId;
	public int cost;
	public int weight;
	public byte equipSlot;
	public byte membersOnly;
	public String name;
	public byte hasCustomStats;
	public short bonusA;
	public short bonusB;
	/**
	 * Holds one value per flagged slot; a slot whose flag byte was not 1 keeps -1.
	 */
	public short[] bonuses;
	public short damage;
	public boolean loaded;
	/**
	 * Read in place of the custom-stats block when hasCustomStats is not 1.
	 */
	public short fallbackValue;
	public long timestamp;
	
	public ItemDefinition() {}
	
	public ItemDefinition(int id) {
		name = "";
		loaded = false;
		timestamp = 0;
		itemId = id;
	}
	
	private ItemDefinition(int id, int cost, int weight, byte membersOnly, String name, byte customStats, short damage, byte equipslot) {
		this.name = "";
		this.loaded = false;
		this.timestamp = 0;
		this.itemId = id;
		this.cost = cost;
		this.weight = weight;
		this.membersOnly = membersOnly;
		this.name = name;
		this.hasCustomStats = customStats;
		this.damage = damage;
		this.equipSlot = equipslot;
	}
	
	private void setExtras(short bonusP, short bonusQ, short[] bonusS) {
		bonusA = bonusP;
		bonusB = bonusQ;
		bonuses = bonusS;
	}
	
	/**
	 * Reads a short item count, then that many records. Each record holds an id, a UTF name, cost,
	 * damage, an int weight, a members byte, a custom-stats byte and an equip slot. A custom-stats
	 * byte of 1 is followed by two shorts, a slot-count byte and, for each slot, a flag byte plus
	 * a short when the flag is 1. Any other value is followed by a single short. Items are cached
	 * under their id as a decimal string, for example "42".
	 */
	public static void loadAll(DataInputStream stream, boolean doVersionCheck) {
		try {
			// A null stream sends command byte 15 through PacketSender instead of being parsed.
			if (stream == null) {
				PacketSender.getInstance().sendByteCmd7((byte)15);
				return;
			}
			short itemNum;
			itemNum = stream.readShort();
			for (int n = 0; n < itemNum; n++) {
				short itemId = stream.readShort();
				String name = stream.readUTF();
				short cost = stream.readShort();
				short damage = stream.readShort();
				int weight = stream.readInt();
				byte membersOnly = stream.readByte();
				byte hasCustomStats = stream.readByte();
				byte equipSlot = stream.readByte();
				ItemDefinition d = new ItemDefinition(itemId,cost,weight,membersOnly,name,hasCustomStats,damage,equipSlot);
				if (hasCustomStats == 1) {
					short bonusP = stream.readShort();
					short bonusQ = stream.readShort();
					byte bonusCount = stream.readByte();
					// A negative count byte throws NegativeArraySizeException here, which ends the
					// parse in the catch while earlier items stay cached.
					short[] bonusS = new short[bonusCount];
					for (int i = 0; i < bonusCount; i++) {
						bonusS[i] = -1;
					}
					for (int i = 0; i < bonusCount; i++) {
						byte active = stream.readByte();
						if (active == 1) {
							bonusS[i] = stream.readShort();
						}
					}
					d.setExtras(bonusP,bonusQ,bonusS);
				} else {
					d.fallbackValue = stream.readShort();
				}
				d.loaded = true;
				Creature.templateCache.put("" + itemId, d);
			}
			// Reached only when every record parsed without error.
			GameScreen.loaded = true;
			// The version short comes after the last record, so it can be read only once all
			// records are consumed.
			if (doVersionCheck) {
				PacketSender.stateShortFive = stream.readShort();
				Account.setVersion(PacketSender.stateShortFive, "VerdataMon");
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
    }
	
	/**
	 * Parses one record in the loadAll layout, without the count, the GameScreen flag or the
	 * version short. A null stream throws on the first read, which the catch prints, and the
	 * finally then skips the close.
	 */
	public static void loadOne(DataInputStream stream) {
		try {
			short itemId = stream.readShort();
			String name = stream.readUTF();
			short cost = stream.readShort();
			short damage = stream.readShort();
			int weight = stream.readInt();
			byte membersOnly = stream.readByte();
			byte hasCustomStats = stream.readByte();
			byte equipSlot = stream.readByte();
			ItemDefinition d = new ItemDefinition(itemId,cost,weight,membersOnly,name,hasCustomStats,damage,equipSlot);
			if (hasCustomStats == 1) {
				short bonusP = stream.readShort();
				short bonusQ = stream.readShort();
				byte bonusCount = stream.readByte();
				short[] bonusS = new short[bonusCount];
				for (int i = 0; i < bonusCount; i++) {
					bonusS[i] = -1;
				}
				for (int i = 0; i < bonusCount; i++) {
					byte active = stream.readByte();
					if (active == 1) {
						bonusS[i] = stream.readShort();
					}
				}
				d.setExtras(bonusP,bonusQ,bonusS);
			} else {
				d.fallbackValue = stream.readShort();
			}
			d.loaded = true;
			Creature.templateCache.put("" + itemId, d);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
    }
	
	public static void initialize() {}
		
	/**
	 * Passes 107 to IntList.addValue and then runs initialize. The static block below calls it
	 * once, when the class is initialized.
	 */
	public static void cinitclone() {
		IntList.addValue(107);
		ItemDefinition.initialize();
	}
	
	/**
	 * Drops all thirteen strips, so each type reloads on its next draw call and skips that call.
	 */
	public static void clears() {
        ItemDefinition.digitSpriteA = null;
        ItemDefinition.digitSpriteB = null;
        ItemDefinition.digitSpriteC = null;
        ItemDefinition.wideDigitSpriteA = null;
        ItemDefinition.iconSprite17 = null;
        ItemDefinition.iconSprite16 = null;
        ItemDefinition.numWantedSprite = null;
        ItemDefinition.iconSprite19 = null;
        ItemDefinition.iconSprite20 = null;
        ItemDefinition.iconSprite21 = null;
        ItemDefinition.iconSprite22 = null;
        ItemDefinition.iconSprite23 = null;
        ItemDefinition.wideDigitSpriteB = null;
    }

	static {
		Static.regClass(41);
		cinitclone();
	}
}
