/*
 * Holds either an Item or an EffectData, never both, since each setter clears the other field.
 * getKind returns 0 for an item, 1 for an entity and -1 when empty. replaceMatchingItems puts the
 * given item into every hero action slot whose item has the same category2 and itemId.
 */
package unnamed;

public final class Slot
{

	public Item item;
	public EffectData entity;

	public final void setItem(Item paramItem) {
		this.item = paramItem;
		this.entity = null;

	}

	public final void setEntity(EffectData paramSubMonster, short paramShort) {
		this.entity = paramSubMonster;
		// Writes power into the passed EffectData object itself.
		this.entity.power = paramShort;
		this.item = null;
		// An equipment type of 2 triggers one extra apply call, and the entity's category is
		// always taken from the equipment's subCategory.
		Equipment localItemDefinition = Equipment.findById(paramSubMonster.itemId);
		Item localItem = localItemDefinition;
		if (localItemDefinition.type == 2) {
			this.entity.apply((byte)1, (short)46, (short)0);
		}
		this.entity.category = localItem.subCategory;
	}

	public final byte getKind()
	{
		if (this.item != null)
			return 0;
		if (this.entity != null)
		{
			return 1;
		}

		return -1;
	}

	public static void replaceMatchingItems(Item paramItem) {
		for (int i = 0; i < Hero.actionSlots.length; i++)
			for (int j = 0; j < Hero.actionSlots[i].length; j++)
				if (Hero.actionSlots[i][j].item != null)
					if ((Hero.actionSlots[i][j].item.category2 == paramItem.category2) && (Hero.actionSlots[i][j].item.itemId == paramItem.itemId))
						Hero.actionSlots[i][j].item = paramItem;
	}
}
