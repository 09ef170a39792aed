/*
 * Holds either an Item or an Action for one slot; each setter clears the other field, and getType
 * reports which one is set.
 */
package game10;

public final class SlotHolder {
	public Item actor;
	public Action mob;
	
	public final void setActor(Item hat) {
		this.actor = hat;
		this.mob = null;
	}

	public final void setMob(Action junk, short slot) {
		this.mob = junk;
		this.mob.slot = slot;
		this.actor = null;
		Item3 rat = Item3.findById(junk.itemId);
		Item bat = rat;
		if(rat.kind2 == 2) {
			mob.setEffect((byte)1, (short)46, (short)0);
		}
		mob.color = bat.color;
	}

	public final byte getType() {
		if(this.actor != null) {
			return 0;
		}
		if(this.mob != null) {
			return 1;
		}
		return -1;
	}
	
	/**
	 * Puts hat into every slot of Player2.actionSlots whose current Item matches it on both kind
	 * and code.
	 */
	public static void replaceActor(Item hat) {
		for(int i = 0; i < Player2.actionSlots.length; i++) {
			for(int j = 0; j < Player2.actionSlots[i].length; j++) {
				if (Player2.actionSlots[i][j].actor != null && Player2.actionSlots[i][j].actor.kind == hat.kind
						&& Player2.actionSlots[i][j].actor.code == hat.code) {
					Player2.actionSlots[i][j].actor = hat;
				}
			}
		}
	}
}
