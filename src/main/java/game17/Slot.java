/*
 * A slot holds either a Card or an Action, and each setter clears the other. getKind reports 0 for
 * an item, 1 for a spell and -1 when empty.
 */
package game17;

public final class Slot
{

  public final void setItem(Card c)
  {
    item = c;
    spell = null;
  }

  public final void setSpell(Action s, short c)
  {
    spell = s;
    spell.slotIndex = c;
    item = null;

    ItemEntry card = ItemEntry.findById(spell.itemId);
    if (card.kind13 == 2)
    {
      spell.setState((byte) 1, (short) 46, (short) 0);
    }
    spell.column = card.column;
  }

  public final byte getKind()
  {
    return (byte) (item != null ? 0 : spell != null ? 1 : -1);
  }

  /**
   * Puts c into every slot in Player2.slots whose item has the same type and code.
   */
  public static void replaceItem(Card c)
  {
    for (int i = 0; i < Player2.slots.length; i++)
    {
      for (int j = 0; j < Player2.slots[i].length; j++)
      {
        if (Player2.slots[i][j].item == null) continue;
        if (Player2.slots[i][j].item.type == c.type && Player2.slots[i][j].item.code == c.code)
        {
          Player2.slots[i][j].item = c;
        }
      }
    }
  }

  public Card item;
  public Action spell;
}
