/*
 * Holds a skill bar slot, which contains either an item template or a widget, never both. Each
 * setter clears the other, and getKind reports 0 for an item, 1 for a widget and -1 for an empty
 * slot.
 */
package game15;

// Represents one slot
public final class SlotHolder {
	public ItemTemplate item;
	public CinitClearable170 widget;
	
	// Sets a new slot and clears existing slot
	public final void setItem(ItemTemplate item) {
		this.item = item;
		widget = null;
	}
	
	public final void setWidget(CinitClearable170 c, short i) {
		widget = c;
		widget.index = i;
		item = null;
		// Gear of kind 2 gets effect (1, 46, 0). Every widget copies padding2 from its gear into
		// data.
		Gear gear = Gear.findById(c.itemId);
		ItemTemplate t = gear;
		if (gear.kind == 2) widget.applyEffect((byte)1, (short)46, (short)0);
		widget.data = t.padding2;
	}
	
	public final byte getKind() {
		if (item != null) return 0;
		if (widget != null) return 1;
		return -1;
	}
	
	// Replaces the matching item in all slots.
	public static void replaceItem(ItemTemplate t) {
		// Matches items by type and typeId and leaves widget slots untouched.
		for (int i = 0; i < Player.skillBar.length; i++)
			for (int u = 0; u < Player.skillBar[i].length; u++)
				if (Player.skillBar[i][u].item != null && Player.skillBar[i][u].item.type == t.type && Player.skillBar[i][u].item.typeId == t.typeId) Player.skillBar[i][u].item = t;
	}
}
