/*
 * Keeps equipment-set hotkey bindings. bindHotkey copies the eight hotkey slots into this bar and
 * makes it the only changed bar in Player2.pendingEvents. sendBindings sends one command for each
 * bound key it finds among Player2.enemies. refreshAll tags listed items with the set that holds
 * them. slotIds is null until bindHotkey runs, so bars reaching the other two methods must already
 * be bound.
 */
package game16;

public final class ActionBar {

    public byte changed;
	public byte hotkeyIndex = -1;
	public short[] slotIds;


	public final void bindHotkey(byte element) {
        int i;
		Item c2;
        hotkeyIndex = element;
		slotIds = new short[8];
		// Slots are looked up by the keys 0 to 7 as strings, and an empty slot is stored as -1.
		for (i = 0; i < slotIds.length; ++i) {
			if ((c2 = (Item)GameScene2.playerState.hotkeyMap.get(String.valueOf(i))) != null) {
				slotIds[i] = c2.key;
				continue;
			}
			slotIds[i] = -1;
		}
		// Clearing every listed bar's flag before setting this one leaves this bar as the only one
		// marked changed.
		for (i = 0; i < Player2.pendingEvents.size(); ++i) {
			((ActionBar)Player2.pendingEvents.get(i)).changed = 0;
		}
		changed = 1;
		GameScreen2.setTooltip(new StringBuffer(String.valueOf(UiText.EquipSets[element])).append(UiText.SetupDoneMsg).toString(), Fonts.tooltipFont);
	}

	public final void sendBindings() {
		for (int i = 0; i < slotIds.length; ++i) {
			if (slotIds[i] < 0) continue;
			boolean found = false;
			// Each slot sends only for its first category-3 match, but a key bound in two slots is
			// sent twice.
			for (int j = 0; j < Player2.enemies.size() && !found; ++j) {
                Item c;
				if ((c = (Item)Player2.enemies.get(j)).category != 3 || c.key != slotIds[i]) continue;
				PacketSender.getInstance().sendShortByteCmd(slotIds[i], (byte) 3);
				found = true;
			}
		}
		changed = 1;
		GameScreen2.setTooltip(new StringBuffer(String.valueOf(UiText.EquipSets[hotkeyIndex])).append(UiText.ChangeDoneMsg).toString(), Fonts.tooltipFont);
	}

	public static void refreshAll(boolean force) {
		if (Player2.pendingEvents.size() == 0 && !force) {
			return;
		}
		int i = 0;
		while (i < Player2.enemies.size()) {
			Item c;
			(c = (Item)Player2.enemies.get(i)).element = -1;
			// With force every item ends at -1. Otherwise a category-3 item takes the hotkeyIndex
			// of the first bar holding its key, and any further hit, even in the same bar, sets it
			// to 2: an item held by bars 0 and 1 goes -1, then 0, then 2.
			if (!force && c.category == 3) {
				for (int j = 0; j < Player2.pendingEvents.size(); ++j) {
					ActionBar bar = (ActionBar)Player2.pendingEvents.get(j);
					for (int k = 0; k < bar.slotIds.length; ++k) {
						if (c.key != bar.slotIds[k]) continue;
						if (c.element == -1) {
							c.element = bar.hotkeyIndex;
							continue;
						}
						c.element = 2;
					}
				}
			}
			++i;
		}
		i = 0;
		while (i < 8) {
			Item c;
			if ((c = (Item)GameScene2.playerState.hotkeyMap.get(String.valueOf(i))) != null) {
				c.element = -1;
				if (!force && c.category == 3) {
					for (int j = 0; j < Player2.pendingEvents.size(); ++j) {
						ActionBar bar = (ActionBar)Player2.pendingEvents.get(j);
						for (int k = 0; k < bar.slotIds.length; ++k) {
							if (c.key != bar.slotIds[k]) continue;
							if (c.element == -1) {
								c.element = bar.hotkeyIndex;
								continue;
							}
							c.element = 2;
						}
					}
				}
			}
			++i;
		}
	}
}
