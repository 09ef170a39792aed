/*
 * Holds either a selected item or a selected widget, never both: setting one clears the other, and
 * getType reports 0 for an item, 1 for a widget and -1 for nothing.
 */
package game22;

public final class Selection {
  public Item item;
  public Command2 widget;

  public final void setItem(final Item item) {
    this.item = item;
    this.widget = null;
  }

  /**
   * Looks up the Creature with the widget's id; for kind 2 it runs execute first, then copies the
   * creature's level into argument.
   */
  public final void setWidget(final Command2 widget, final short num) {
    this.widget = widget;
    this.widget.param = num;
    this.item = null;
    final Creature spell = Creature.findById(widget.id);
    if (spell.kind == 2) {
      this.widget.execute((byte) 1, (short) 46, (short) 0);
    }
    this.widget.argument = spell.level;
  }

  public final byte getType() {
    if (this.item != null) {
      return 0;
    }
    if (this.widget != null) {
      return 1;
    }
    return -1;
  }

  /**
   * Replaces every hero slot item whose type and subtype match newItem with newItem itself.
   */
  public static void replaceMatching(final Item newItem) {
    for (int x = 0; x < Hero.spellSlots.length; x++) {
      for (int y = 0; y < Hero.spellSlots[x].length; y++) {
        if (Hero.spellSlots[x][y].item != null && Hero.spellSlots[x][y].item.type == newItem.type && Hero.spellSlots[x][y].item.subtype == newItem.subtype) {
          Hero.spellSlots[x][y].item = newItem;
        }
      }
    }
  }
}
