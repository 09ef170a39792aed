package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A part of the stand-in for the game's server (GameServer), not the real one: requests a hero makes
 * about his own things, each answered from his own state: "Hủy Nv" drops a quest (-23 [2]), the
 * chest's "Mở rộng" enlarges it (-32 [5]), the auto menu's "Hồi sinh" revives the dead hero with a
 * revive item (-71 [1]), and the lucky wheel's info button asks its rules (54 [4]).
 * (The settings' "Tắt hiển thị nón", 43 [0][byte], is left unanswered: no reader of the client sets
 * the field that hides the hat, Actor.deadState, nor does any sibling copy's.)
 */
final class HeroRequests {
    /** The revive item, a potion of table 28 (id and name id after a gap, clear of the other tables' ids): it revives its
     * holder in place once he dies with the auto menu's "Hồi sinh" on. Demo starts with one. */
    static final short REVIVE_ITEM = 20;
    static final String REVIVE_NAME = "Revive Feather";
    /** Its description (-105). */
    static final String REVIVE_TEXT = "Revives you in place when you die with the auto menu's H\u1ed3i sinh on";
    /** "Mở rộng" adds CHEST_STEP cells to the chest for CHEST_PRICE Beri (gold). */
    static final int CHEST_STEP = 10, CHEST_PRICE = 600;
    /** The lucky wheel's slots and the most of a prize a spin gives, as wheel() draws them. */
    static final int WHEEL_SLOTS = 8, WHEEL_MOST = 3;

    private HeroRequests() {
    }

    /** The stand-in's start: Demo holds one revive item. */
    static void install(GameServer server) {
        server.accounts.get("demo").heroes.get(0).inventory.put(REVIVE_ITEM, 1);
    }

    /** The revive item's entry of table 28, as GameServer.tableBody writes the others (GameItem.readList). */
    static void tableEntry(DataOutputStream d) throws IOException {
        d.writeShort(REVIVE_ITEM);
        d.writeShort(0); // icon: the Red Potion's
        d.writeUTF(REVIVE_NAME);
        d.writeShort(REVIVE_ITEM); // name id, for its description (-105)
        d.writeInt(GameServer.POTION_PRICE);
        d.writeShort(0);
        d.writeByte(0);
        d.writeByte(0);
        d.writeShort(0);
        d.writeShort(10);
        d.writeShort(0);
        d.writeUTF(GameServer.USE_LABEL);
    }

    /** -23 [2][short code], "Hủy Nv" (DialogPanel): a quest taken and not handed in is dropped, and the quest list comes again
     * (-23 0, readQuestListPacket), where it is offered to take again; -26 for any other. */
    static void dropQuest(GameServer.Session s, short code) throws IOException {
        GameServer.Hero h = s.hero;
        if (code == GameServer.REPEAT && h.repeatTaken) {
            h.repeatTaken = false;
        } else if (code == GameServer.QUEST && (s.merchantState() == 1 || s.merchantState() == 2)) {
            h.questTaken = false;
        } else {
            s.error("You have not taken that quest");
            return;
        }
        s.send(-23, s.questList());
    }

    /** -32 [5][short 0][byte 0][int 0], the chest's "Mở rộng": CHEST_STEP more cells for CHEST_PRICE Beri: -32 [6][4][short cells]
     * the new size (as openChest), -12 the gold, -26 saying so; -26 when the Beri is short. */
    static void enlargeChest(GameServer.Session s, GameServer server) throws IOException {
        GameServer.Hero h = s.hero;
        if (h.gold < CHEST_PRICE) {
            s.error("Not enough Beri: " + CHEST_PRICE + " needed, you have " + h.gold);
            return;
        }
        h.gold -= CHEST_PRICE;
        h.chestSlots += CHEST_STEP;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(6);
        d.writeByte(4);
        d.writeShort(h.chestSlots);
        s.send(-32, bytes.toByteArray());
        s.send(-12, server.statsPacket(h));
        s.error("The chest holds " + h.chestSlots + " now, for " + CHEST_PRICE + " Beri");
    }

    /** -71 [1], sent every 100 ticks while the hero lies dead with "Hồi sinh" on (HeroUnit): with a revive item he rises in
     * place (-12 the item, 6 as revived() sends it); without one he is told so, once until he is revived. */
    static void reviveByItem(GameServer.Session s) throws IOException {
        GameServer.Hero h = s.hero;
        if (!h.dead) return;
        int held = h.inventory.getOrDefault(REVIVE_ITEM, 0);
        if (held == 0) {
            if (!s.reviveItemTold) s.error("You hold no " + REVIVE_NAME + " to revive with");
            s.reviveItemTold = true;
            return;
        }
        s.send(-12, s.potionChange(REVIVE_ITEM, s.count(h.inventory, REVIVE_ITEM, held - 1)));
        s.revived();
    }

    /** 54 [4], the lucky wheel's info button (LuckyWheel): its rules, from its slots' potions and what a spin gives, as -26. */
    static void wheelRules(GameServer.Session s) throws IOException {
        int[] slots = new int[GameServer.POTIONS.length];
        for (int i = 0; i < WHEEL_SLOTS; i++) slots[s.slotPotion(i) - 1]++;
        StringBuilder rules = new StringBuilder("Lucky wheel: " + WHEEL_SLOTS + " slots,");
        for (int p = 0; p < slots.length; p++) rules.append(p == 0 ? " " : " and ").append(slots[p]).append(' ').append(GameServer.POTIONS[p]);
        rules.append(". Each spin is free and stops on a slot at random; it gives 1 to ").append(WHEEL_MOST).append(" of that potion.");
        s.error(rules.toString());
    }
}
