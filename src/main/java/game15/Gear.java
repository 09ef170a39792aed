/*
 * Equipment item: the constructor sets identity, kind, price, level and display name, setStats
 * fills combat numbers afterward, and buildDescription turns those numbers and the effects8 list
 * into wrapped tooltip lines. Static helpers load icons from the gear image group, draw an icon
 * with a grade overlay, and find a Gear by typeId in Player.shopList.
 */
package game15;

// Section: 裝備 (Equipment)
public final class Gear extends ItemTemplate {

	// === Fields: Equipment attributes ===
	public byte kind;
	public byte subKind;
	public byte rarity2;
	public short level4;
	public short slot2;
	public byte unusedCount = 0;
	public byte tier;
	public short price;
	public short weight6;
	private short range;
	public short cost3;
	/**
	 * Set to 25 at class initialization and back to 0 by clears.
	 */
	public static byte pendingCount;
	public int duration;
	private int power2 = 0;
	/**
	 * Holds ItemStack entries; buildDescription lists most as stat lines but folds types 28-30 and
	 * 64-65 into summary sentences.
	 */
	public ObjectList effects8 = new ObjectList((byte) 0);

	static {
		Static.regClass(31);
		Gear.cinitclone();
	}

	public static void initPending() {
		Gear.pendingCount = 25;
	}

	public static void cinitclone() {
		InitTracker.mark(33);
		Gear.initPending();
	}

	// ===== Constructors =====

	public Gear(short slot, short type, short icon, byte gearKind, byte gearSubKind, String name, short gearLevel, short gearPrice) {
		slot2 = slot;
		typeId = type;
		itemId = icon;
		kind = gearKind;
		subKind = gearSubKind;
		baseName = name;
		price = gearPrice;
		level4 = gearLevel;
		maxLevel = 0;
		// Kind 4 sorts together with kind 1.
		sortKey = kind;
		if (sortKey == 4)
			sortKey = 1;
		int nameWidth;
		// Names wider than 120 pixels widen the item box to the text width plus 8.
		if ((nameWidth = Font.regular.stringWidth(name)) > 120)
			width = nameWidth + 8;
		if (maxLevel > 0) {
			if (maxLevel == 20)
				displayName = new StringBuffer(String.valueOf(name)).append(" + ").append(GameStrings.maxLabel).toString();
			else
				displayName = new StringBuffer(String.valueOf(name)).append(" +").append(level).toString();
		} else {
			displayName = name;
		}
		Attack.store(new Attack().init(level4));
	}

	// === Methods ===

	public final void setStats(byte targets, short splash, int power, short mpCost, int cooldown, String info, byte enchant, short cost, byte rarity) {
		tier = targets;
		range = splash;
		power2 = power;
		weight6 = mpCost;
		duration = cooldown;
		text = info;
		maxLevel = enchant;
		cost3 = cost;
		rarity2 = rarity;
	}

	/**
	 * Clears lines first, so repeated calls do not pile up; the order is description, devil-level
	 * line, kind 2 skill lines, combat lines for kinds other than 3 and 6, effect stats, then the
	 * summaries.
	 */
	public final void buildDescription(int maxWidth) {
		lines.clear();
		String[] textLines = Font.regular.wrap(text, maxWidth);

		for (int index = 0; index < textLines.length; ++index)
			addLine(textLines[index], (byte)0);

		if (padding2 > 0 || dualDamage > 0)
			addLine(new StringBuffer(String.valueOf(GameStrings.devilLevelPrefix)).append(padding2).append(" + ").append(dualDamage).append("%").toString(), (byte)5);
		if (kind == 2) {
			addLine(new StringBuffer(String.valueOf(GameStrings.skillLabel)).append(": ").append(GameStrings.targetTypeNames[kind]).toString(), (byte)0);
			addLine(new StringBuffer(String.valueOf(GameStrings.effectLabel)).append(": ").append(GameStrings.skillTargetNames[subKind]).toString(), (byte)0);
		}

		if (kind != 3 && kind != 6) {
			if (kind != 2)
				addLine(new StringBuffer(String.valueOf(GameStrings.damageLabel)).append(": ").append(power2).toString(), (byte)0);

			addLine(new StringBuffer(String.valueOf(GameStrings.mpCostLabel)).append(": ").append(weight6).toString(), (byte)0);

			addLine(new StringBuffer(String.valueOf(GameStrings.targetCountLabel)).append(": ").append(tier).toString(), (byte)0);

			if (tier > 1)
				addLine(new StringBuffer(String.valueOf(GameStrings.splashRangeLabel)).append(": ").append(range).toString(), (byte)0);

			StringBuffer buffer = new StringBuffer(String.valueOf(GameStrings.cooldownLabel)).append(": ");
			// For example 2350 ms prints as "2,3s": 2350/1000 = 2 and 2350%1000/100 = 3, so tenths
			// are truncated, not rounded.
			int time = duration;
			// cooldown shown as seconds with one decimal
			addLine(buffer.append(new StringBuffer(String.valueOf(time / 1000)).append(",").append(time % 1000 / 100).append("s").toString()).toString(), (byte)0);
		}

		// Types 28, 29 and 30 hold the status effect index, power and duration, and 64 and 65 the
		// skill power and duration; type 31 matches no branch and is dropped.
		int statusEffect = 0;
		int statusPower = 0;
		int statusDuration = 0;
		int skillDuration = 0;
		int skillPower = 0;

		for (int index = 0; index < effects8.size(); ++index) {
			ItemStack stack = (ItemStack)effects8.get(index);
			if (stack.type < 28 || stack.type >= 32) {
				if (stack.type < 64 || stack.type > 65)
					addStat(stack.type, stack.count, stack.slot);
				else if (stack.type == 64)
					skillPower = stack.count;
				else if (stack.type == 65)
					skillDuration = stack.count;
			} else if (stack.type == 28)
				statusEffect = stack.count;
			else if (stack.type == 29)
				statusPower = stack.count;
			else if (stack.type == 30)
				statusDuration = stack.count;
		}

		if (statusDuration > 0) {
			// An out-of-range effect index prints the text null.
			String effectName = statusEffect >= 0 && statusEffect < GameStrings.statusEffectNames.length ? GameStrings.statusEffectNames[statusEffect] : "null";
			String statusText = new StringBuffer(String.valueOf(formatValue(statusPower, (byte)1))).append(" ").append(GameStrings.inflictLabel).append(" ").append(effectName).append(" ").append(GameStrings.inLabel).append(" ").append(formatValue(statusDuration, (byte)10)).toString();
			String[] statusLines = Font.regular.wrap(statusText, maxWidth);

			for (int index = 0; index < statusLines.length; ++index)
				addLine(statusLines[index], (byte)0);
		}

		// Shown whenever skillPower is positive, even if skillDuration is zero.
		if (skillPower > 0) {
			String skillText = new StringBuffer(String.valueOf(formatValue(skillDuration, (byte)1))).append(" ").append(GameStrings.devilSkillEffectText).append(" ").append(formatValue(skillPower, (byte)1)).toString();
			String[] skillLines = Font.regular.wrap(skillText, maxWidth);

			for (int index = 0; index < skillLines.length; ++index)
				addLine(skillLines[index], (byte)0);
		}
	}

	/**
	 * Returns null if the cache lookup throws, so callers check both the handle and its image.
	 */
	public static SpriteHandle loadIcon(short id) {
		SpriteHandle sprite = null;
		try {
			sprite = ImageCache.load(id, ImageCache.gearGroup, (short)4000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sprite;
	}

	public final ObjectList getUpgradeOptions() {
		ObjectList buttons = new ObjectList();
		// Only kinds 1, 2 and 4 with a non-negative maxLevel get the enhance button.
		if (maxLevel >= 0 && (kind == 1 || kind == 2 || kind == 4))
			buttons.add(EnhancePanel.enhanceButton);
		return buttons;
	}

	public final void drawSprite(Painter painter, int simX, int simY) {
		SpriteHandle sprite;
		if ((sprite = loadIcon(itemId)) != null && sprite.image != null) {
			painter.drawImage(sprite.image, simX, simY, 3);
			if (maxLevel > PlayerInfo.current.enchantLevel)
				painter.drawRegion(PanelRenderer.panelImage11, 0, 0, 20, 20, 0, simX, simY, 3);
		} else
			PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, simX, simY, 0, 3, painter);

		// padding2 is a 1-based icon101 frame; zero or values past the frame count draw nothing.
		if (padding2 > 0 && padding2 - 1 < PanelRenderer.icon101.frameCount)
			PanelRenderer.icon101.drawFrame(padding2 - 1, simX, simY, 0, 3, painter);
	}

	public static void drawItem(Painter painter, int x, int y, short type, byte count) {
		SpriteHandle sprite;
		if ((sprite = loadIcon(type)) == null || sprite.image == null) {
			PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, x, y, 0, 3, painter);
		} else
			painter.drawImage(sprite.image, x, y, 3);

		if (count > 0 && count - 1 < PanelRenderer.icon101.frameCount)
			PanelRenderer.icon101.drawFrame(count - 1, x, y, 0, 3, painter);

	}

	// Find Gear by typeId from shopList
	public static Gear findById(short id) {
		try {
			// Any exception, such as a cast failure on a non-Gear entry, is swallowed and returns
			// null, the same as no match.
			for (int i = 0; i < Player.shopList.size(); i++) {
				Gear w = (Gear) Player.shopList.get(i);
				if (w.typeId == id)
					return w;
			}
			return null;
		} catch (Exception e) {
		}
		return null;
	}

	public static void clears() {

		Gear.pendingCount = 0;
	}

}
