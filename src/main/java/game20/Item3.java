/*
 * Models a usable skill-style item: the constructor sets identity fields, widens the item for long
 * names, picks a display name and attaches a Controller, and setStats later fills in the combat
 * numbers. appendInfo turns those numbers plus the Token entries in effects into tooltip lines.
 * Static helpers load and draw icons and find instances in Hero.shopItems. Loading the class
 * registers it and sets defaultRate to 25, and clears sets it back to 0.
 */
package game20;

public final class Item3 extends Item {
	public byte groupFlag;
	public byte targetCount;
	public short maxCharges;
	public short mpCost;
	public short secondaryValue;
	public static byte defaultRate;
	public short skillId;
	public int duration;
	public byte itemType;
	public byte subType;
	public byte stack;
	public short controllerId;
	private int damage;
	public ObjectList effects;
	private short strength;

	static {

		// Runs once when the class loads: it registers with Static, then cinitclone registers with
		// IdRegistry and sets defaultRate.
		Static.regClass(31);
		cinitclone();
	}
	public static void initDefaults() {

		defaultRate = 25;
	}
	/**
	 * Calling this again re-registers and puts defaultRate back to 25, undoing clears.
	 */
	public static void cinitclone() {

		IdRegistry.register(33);
		initDefaults();
	}
	public Item3(short skillIdIn, short itemId, short spriteId, byte itemType, byte subType, String baseName, short controllerIdIn, short maxCharges
	             ) {

		groupFlag = 0;
		damage = 0;
		// Starts empty, and appendInfo reads each entry as a Token, so only Tokens may be added.
		effects = new ObjectList((byte)0);
		this.skillId = skillIdIn;
		this.itemId = itemId;
		this.spriteId = spriteId;
		this.itemType = itemType;
		this.subType = subType;
		this.baseName = baseName;
		this.maxCharges = maxCharges;
		this.controllerId = controllerIdIn;
		rank = 0;
		// The sort key copies itemType, except that type 4 sorts together with type 1.
		sortKey = itemType;
		if (sortKey == 4)
			sortKey = 1;
		int w;
		// Only names wider than 120 change the width, to the text width plus 8 (130 gives 138).
		// Shorter names keep the inherited width.
		if ((w = Fonts.metrics.measure(baseName)) > 120)
			width = w + 8;
		if (rank > 0) {
			if (rank == 20)
				displayName = new StringBuffer(String.valueOf(baseName)).append(" + ").append(Strings.maxLabel).toString();
			else
				displayName = new StringBuffer(String.valueOf(baseName)).append(" +").append(level).toString();
		} else
			displayName = baseName;
		// Each construction creates and attaches a new Controller for controllerIdIn.
		Controller.attach(new Controller().create(controllerIdIn));
	}
	public final void setStats(byte targetCount, short splashRange, int damage, short mpCost, int duration, String description, byte rank, 
	                           short secondaryValue, byte stack) {

		this.targetCount = targetCount;
		// The splash range is kept in strength, and appendInfo shows it only when targetCount is
		// above 1.
		this.strength = splashRange;
		this.damage = damage;
		this.mpCost = mpCost;
		this.duration = duration;
		// The description goes into cachedName, which appendInfo wraps to form the first tooltip
		// lines.
		this.cachedName = description;
		this.rank = rank;
		this.secondaryValue = secondaryValue;
		this.stack = stack;
	}
	public final void appendInfo(int maxWidth) {

		// Clearing first makes each call rebuild the tooltip instead of adding to it.
		lines.clear();
		String[] ss = Fonts.metrics.wrap(cachedName, maxWidth);
		for (int i = 0; i < ss.length; i++) {
			String s = ss[i];
			addLine(s, (byte)0);
		}
		// Shown in style 5 when either value is positive: rarity 3 and minLevel 10 give the label
		// followed by "3 + 10%".
		if (rarity > 0 || minLevel > 0)
			addLine(new StringBuffer(String.valueOf(Strings.evilLevelLabel)).append(rarity).append(" + ").append(minLevel).append("%").toString(), 
			        (byte)5);
		// subType indexes targetScopeNames here, so for type 2 it must lie within that array.
		if (itemType == 2) {
			addLine(new StringBuffer(String.valueOf(Strings.skillsLabel)).append(": ").append(Strings.skillTypeNames[itemType]).toString(), 
			        (byte)0);
			addLine(new StringBuffer(String.valueOf(Strings.effectLabel)).append(": ").append(Strings.targetScopeNames[subType]).toString(), 
			        (byte)0);
		}
		// Types 3 and 6 get no combat block, and type 2 gets one without the damage line.
		if (itemType != 3 && itemType != 6) {
			if (itemType != 2)
				addLine(new StringBuffer(String.valueOf(Strings.damageLabel)).append(": ").append(damage).toString(), (byte)0);
			addLine(new StringBuffer(String.valueOf(Strings.mpCostLabel)).append(": ").append(mpCost).toString(), (byte)0);
			addLine(new StringBuffer(String.valueOf(Strings.targetCountLabel)).append(": ").append(targetCount).toString(), (byte)0);
			if (targetCount > 1)
				addLine(new StringBuffer(String.valueOf(Strings.splashRangeLabel)).append(": ").append(strength).toString(), (byte)0);
			// The duration is in milliseconds and is shown truncated to one decimal with a comma:
			// 2350 gives 2 and 350/100 = 3, so "2,3s".
			addLine(new StringBuffer(String.valueOf(Strings.cooldownLabel)).append(": ").append(
			            new StringBuffer(String.valueOf(duration / 1000)).append(",").append(duration % 1000 / 100).append("s").toString())
			        .toString(), (byte)0);
		}
		// Each variable keeps the value of the last token of its kind, and 0 means nothing to
		// show.
		int statusDuration = 0;
		int statusChance = 0;
		int statusIndex = 0;
		int repeatValue = 0;
		int repeatCount = 0;
		// kinds 28-30 describe a status effect, 64-65 a repeat, any other kind a stat line
		for (int j = 0; j < effects.size(); j++) {
			Token t;
			if ((t = (Token)effects.get(j)).kind >= 28 && t.kind < 32) {
				if (t.kind == 28)
					statusIndex = t.value;
				else
				if (t.kind == 29)
					statusChance = t.value;
				else
				if (t.kind == 30)
					statusDuration = t.value;
			} else
			if (t.kind >= 64 && t.kind <= 65) {
				if (t.kind == 64)
					repeatCount = t.value;
				else
				if (t.kind == 65)
					repeatValue = t.value;
			} else
			{
				// Kind 31 falls in the status range but matches no case, so it is dropped and
				// never reaches applyGrowth.
				applyGrowth(t.kind, t.value, t.extra);
			}
		}

		if (statusDuration > 0) {
			// An index outside statusEffectNames prints the literal text "null".
			String statusName = "null";
			if (statusIndex >= 0 && statusIndex < Strings.statusEffectNames.length)
				statusName = Strings.statusEffectNames[statusIndex];
			String s = new StringBuffer(String.valueOf(Item.formatValue(statusChance, (byte)1))).append(" ").append(Strings.causesLabel).append(" ")
			           .append(statusName).append(" ").append(Strings.inLabel).append(" ").append(Item.formatValue(statusDuration,(byte)10)).toString();
			String[] ss1 = Fonts.metrics.wrap(s, maxWidth);
			for (int k = 0; k < ss1.length; k++) {
				String line = ss1[k];
				addLine(line, (byte)0);
			}
		}
		if (repeatCount > 0) {
			String s = new StringBuffer(String.valueOf(Item.formatValue(repeatValue, (byte)1))).append(" ").append(Strings.timesLabel).append(" ")
			           .append(Item.formatValue(repeatCount, (byte)1)).toString();
			String[] ss1 = Fonts.metrics.wrap(s, maxWidth);
			for (int l = 0; l < ss1.length; l++) {
				String line = ss1[l];
				addLine(line, (byte)0);
			}

		}
	}
	/**
	 * Any exception is printed and null is returned, so callers draw the loading animation
	 * instead.
	 */
	public static FrameRef loadIcon(short spriteId) {
        FrameRef frame = null;
        try {
            frame = ImageLoader.load(spriteId, ImageLoader.smallSize, (short)0xfa0);
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return frame;
	}
	public final ObjectList buildActions() {

		ObjectList list = new ObjectList();
		// Only items with a non-negative rank and of type 1, 2 or 4 get the shared popup. Every
		// other item gets an empty list.
		if (rank >= 0 && (itemType == 1 || itemType == 2 || itemType == 4))
			list.add(UnitListScreen.sharedPopup);
		return list;
	}
	public final void renderItem(Painter g, int x, int y) {

		FrameRef frame = null;
		if ((frame = loadIcon(spriteId)) != null && frame.sprite != null) {
			g.drawRegion(frame.sprite, x, y, 3);
			// The lock overlay is drawn on top when the item's rank is above the local player's
			// level.
			if (rank > GameState.localPlayer.playerLevel)
				g.drawRegion(Assets.lockedOverlay, 0, 0, 20, 20, 0, x, y, 3);
		} else
			Assets.loadingAnim.drawFrame(MainCanvas.frameCounter % Assets.loadingAnim.frameCount, x, y, 0, 3, g);
		// Rarity r uses frame r-1, so rarity 1 uses frame 0, and values past the frame count draw
		// no frame.
		if (rarity > 0 && rarity - 1 < Assets.rarityFrames.frameCount)
			Assets.rarityFrames.drawFrame(rarity - 1, x, y, 0, 3, g);
	}
	/**
	 * Draws like renderItem but without the lock check, for callers that have only a sprite id and
	 * a rarity.
	 */
	public static void drawIcon(Painter g, int x, int y, short spriteId, byte rarity) {

		FrameRef frame = null;
		if ((frame = loadIcon(spriteId)) != null && frame.sprite != null)
			g.drawRegion(frame.sprite, x, y, 3);
		else
			Assets.loadingAnim.drawFrame(MainCanvas.frameCounter % Assets.loadingAnim.frameCount, x, y, 0, 3, g);
		if (rarity > 0 && rarity - 1 < Assets.rarityFrames.frameCount)
			Assets.rarityFrames.drawFrame(rarity - 1, x, y, 0, 3, g);
	}
	public static Item3 findById(short itemId) {

		// A linear search. Any exception, including a cast failure on an entry that is not an
		// Item3, is swallowed and reported as not found.
		try {
			for (int i = 0; i < Hero.shopItems.size(); i++) {
				Item3 item;
				if ((item = (Item3)Hero.shopItems.get(i)).itemId == itemId)
					return item;
			}

		} catch (Exception exception) { }
		return null;
	}
	public static void clears() {

		defaultRate = 0;
	}
}
