// A part of the stand-in for the game's server, not the real one: the dialogs whose contents the server builds
// (the skill card "Học", an NPC's speech pages, the input form, the item grid with one named button, the
// server-named player action), each answered from the stand-in's own heroes.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.GameServer.Hero;
import stubs.GameServer.Npc;
import stubs.GameServer.Session;

/**
 * The village's teacher and the dialogs he opens. A hero's skills are GameServer's Strike plus those he
 * learnt here ("Học"); each is given again (-28 [1]) at a session's first map load.
 */
final class Dialogs implements GameServer.Area {
    static final short TEACHER = 170, KICK = 2;
    /** The -11 question ids of the teacher's skill list (TEACHER), of his question to forget one, and of the list of what
     * a gift box gave. */
    static final short FORGET = 171, GIFT_LIST = 172;
    /** The seconds the skill list stays open (a list without a countdown closes at once, DialogPanel.onReset mode 6). */
    static final byte CHOICE_SECONDS = 30;
    static final String TEACHER_NAME = "Teacher";
    /** The teacher's rows: the skill card, his speech, the pet's name form, the newcomer's gifts, his shop, the popup
     * form that sends Beri to a player by name. */
    static final String[] ROWS = {"H\u1ecdc", "N\u00f3i chuy\u1ec7n", "\u0110\u1ed5i t\u00ean th\u00fa c\u01b0ng", "Qu\u00e0 t\u00e2n th\u1ee7", "C\u1eeda h\u00e0ng", "G\u1eedi Beri", "T\u1eb7ng 100 Beri"};
    /** The forms' ids (-58, and -81 as a popup), sent back with their fields. */
    static final short PET_NAME_FORM = 1, SEND_FORM = 2;
    /** The newcomer's gifts (60): potions by table 28 id and count, once a hero. */
    static final short[][] GIFTS = {{1, 5}, {2, 5}};
    /** The boxes his shop sells (table 28 ids after the game's own items): the medicine box (flag 3) holds a potion of
     * each kind, listed when opened (-34, "Mở tiếp" while more are held); the gift box (flag 4) lets the hero pick
     * one of GIFTS (69). */
    static final short MEDICINE_BOX = 21, GIFT_BOX = 22;
    static final String[] BOXES = {"H\u1ed9p thu\u1ed1c", "H\u1ed9p qu\u00e0"};
    static final int BOX_PRICE = 100;
    /** The bag's slots (the client's HeroUnit.maxMinions unless told otherwise). A chest opens only while, with what it
     * gives, a slot stays free beside the one the client keeps (AutoMenu opens only into free slots but one). */
    static final int BAG_SLOTS = 40;
    /** The account whose hero's bag is all but full: PACKED white Iron Swords and the chests. */
    static final String PACKER = "packer";
    static final int PACKED = BAG_SLOTS - 3;
    /** The player-menu entry that the server names (59 [mode][label]): gives the player that much gold. */
    static final byte GIVE_MODE = 1;
    static final int GIVE_GOLD = 100;
    static final String GIVE_LABEL = ROWS[6];

    private final GameServer server;
    private final Map<Hero, Set<Short>> learnt = new IdentityHashMap<>();
    private final Set<Hero> gifted = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    Dialogs(GameServer server) {
        this.server = server;
        Npc teacher = new Npc(TEACHER, TEACHER_NAME, 1 * GameServer.TILE + 12, 9 * GameServer.TILE + 12, MEDICINE_BOX, GIFT_BOX); // the south-west corner
        teacher.shopRow = ROWS[4];
        teacher.area = this;
        server.maps.get(GameServer.VILLAGE).npcs.add(teacher);
        server.addAccount(PACKER, PACKER);
        Hero packer = server.addHero(PACKER, "Packer", (byte) 1, (short) 0, (short) 1);
        packer.inventory.put(GameServer.TREASURE, GameServer.TREASURES);
        for (int i = 0; i < PACKED; i++) {
            GameServer.Gear g = new GameServer.Gear(server.nextGearCode(), GameServer.GEAR_SOLD[0].name, GameServer.GEAR_SOLD[0].slot, GameServer.GEAR_UNIT_PRICE);
            packer.gear.put(g.code, g);
        }
    }

    public String[] rows() {
        return ROWS;
    }

    public void choose(Session s, Npc npc, int index) throws IOException {
        Hero h = s.hero;
        if (index == 0) {
            if (knows(h, KICK)) s.send(-11, question(FORGET, 2, "You know every skill I teach: forget one?", "Qu\u00ean Kick", 1, "Kh\u00f4ng", 0));
            else s.send(-11, GameServer.concat(question(TEACHER, 3, ROWS[0], "Kick", KICK), new byte[] {0, 0, 0, CHOICE_SECONDS})); // mode 3's int: the seconds it stays
        } else if (index == 1) {
            s.send(-54, speech(npc, h));
        } else if (index == 2) {
            if (h.pets.isEmpty()) {
                s.error("You have no pet");
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(PET_NAME_FORM);
            d.writeUTF(ROWS[2] + " " + h.pets.values().iterator().next());
            d.writeByte(1);
            d.writeUTF("T\u00ean m\u1edbi");
            s.send(-58, bytes.toByteArray());
        } else if (index == 4) {
            s.openShop(npc);
        } else if (index == 6) {
            nameAction(s);
            s.error("\"" + GIVE_LABEL + "\" is the first entry of the player menu now");
        } else if (index == 5) {
            // -81, as the -58 form: [short id][UTF title][byte n][n UTF]
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(SEND_FORM);
            d.writeUTF(ROWS[5]);
            d.writeByte(2);
            d.writeUTF("T\u00ean");
            d.writeUTF("Beri");
            s.send(-81, bytes.toByteArray());
        } else if (gifted.contains(h)) {
            s.error("You have had the newcomer's gifts");
        } else {
            s.send(60, giftGrid(ROWS[3], "Nh\u1eadn"));
        }
    }

    /** -11 [short id][byte mode][UTF text][UTF title][byte n] n * [UTF label][byte command][byte icon -1], as
     * PacketHandlers.handleDialogOpen reads it: mode 2 a popup without close, 3 a list (its int follows), 4 an item list
     * (its items follow). */
    static byte[] question(short id, int mode, String title, Object... options) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(id);
        d.writeByte(mode);
        d.writeUTF(title);
        d.writeUTF(title);
        d.writeByte(options.length / 2);
        for (int i = 0; i < options.length; i += 2) {
            d.writeUTF((String) options[i]);
            d.writeByte(((Number) options[i + 1]).byteValue());
            d.writeByte(-1);
        }
        return bytes.toByteArray();
    }

    /** -11 [short id][byte command] an answer: the teacher's list gives that skill's card (-28 [0]); the forget question's
     * "Quên" drops Kick (-28 [3][short id]). */
    void answer(Session s, short id, byte option) throws IOException {
        if (id == TEACHER && option == KICK && !knows(s.hero, KICK)) s.send(-28, concat((byte) 0, kick(s.hero)));
        if (id == GIFT_LIST && option == 1 && !pickFromGiftBox(s, GIFT_BOX)) s.error("You have no such box");
        if (id == FORGET && option == 1 && learnt.getOrDefault(s.hero, Set.of()).remove(KICK))
            s.send(-28, new byte[] {3, (byte) (KICK >> 8), (byte) KICK});
    }

    boolean knows(Hero h, short skill) {
        return skill == GameServer.STRIKE || skill == MapModes.CANNON || learnt.getOrDefault(h, Set.of()).contains(skill);
    }

    /** The damage of a learnt skill's strike: Kick deals half of what the Strike does. */
    static int damage(Hero h, short skill) {
        return skill == KICK ? h.strike / 2 : h.strike;
    }

    /** -28 [0][short first field] the card's "Học": the skill joins the hero's, -28 [1] its record. */
    void learn(Session s, short skill) throws IOException {
        if (skill != KICK) {
            s.error("I do not teach that skill");
        } else if (knows(s.hero, skill)) {
            s.error("You know every skill I teach");
        } else {
            learnt.computeIfAbsent(s.hero, k -> new LinkedHashSet<>()).add(skill);
            s.send(-28, concat((byte) 1, kick(s.hero)));
        }
    }

    /** The skills learnt here, given again (-28 [1]) at a session's first map load. */
    void giveLearnt(Session s) throws IOException {
        if (knows(s.hero, KICK)) s.send(-28, concat((byte) 1, kick(s.hero)));
    }

    /** Kick as PacketHandlers.readItem reads a skill; its first field is the id, which the card's "Học" sends back. */
    static byte[] kick(Hero h) throws IOException {
        return GameServer.skillRecord(KICK, KICK, "Kick", damage(h, KICK), "Hits one target, half a Strike");
    }

    /** -54 [short npc][UTF pages split by \b]: what the teacher has to say to this hero, from what he knows and holds. */
    byte[] speech(Npc npc, Hero h) throws IOException {
        List<String> pages = new ArrayList<>();
        pages.add(h.name + ", you know " + (knows(h, KICK) ? "Strike and Kick." : "Strike."));
        pages.add(knows(h, KICK) ? "I have nothing more to teach you." : "I teach Kick: " + damage(h, KICK) + " damage. Choose \"" + ROWS[0] + "\".");
        pages.add(h.pets.isEmpty() ? "Come back with a pet, and I will name it." : "Your pets: " + String.join(", ", h.pets.values()) + ".");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(npc.id);
        d.writeUTF(String.join("\b", pages));
        return bytes.toByteArray();
    }

    /** -58 [short form id][byte n][n UTF] a form's OK: the hero's pet (his first) takes the name typed; the popup's
     * Beri go to the player of the name typed. */
    void form(Session s, DataInputStream p) throws IOException {
        short id = p.readShort();
        String[] fields = new String[p.readByte()];
        for (int i = 0; i < fields.length; i++) fields[i] = p.readUTF();
        String name = fields.length > 0 ? fields[0].trim() : "";
        if (id == SEND_FORM && fields.length == 2) {
            int amount;
            try {
                amount = Integer.parseInt(fields[1].trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) s.error("Type the Beri to send");
            else give(s, playing(s, name), amount);
        } else if (id != PET_NAME_FORM || s.hero.pets.isEmpty()) {
            s.error("That form is closed");
        } else if (name.isEmpty()) {
            s.error("Type the pet's new name");
        } else {
            s.hero.pets.put(s.hero.pets.keySet().iterator().next(), name);
            s.error("Your pet is called " + name + " now");
        }
    }

    /** 60 [0] the grid's button: the newcomer's gifts join the hero's potions, once. */
    void takeGifts(Session s) throws IOException {
        if (!gifted.add(s.hero)) {
            s.error("You have had the newcomer's gifts");
            return;
        }
        for (short[] g : GIFTS) {
            int count = s.hero.inventory.merge(g[0], (int) g[1], Integer::sum);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1);
            d.writeByte(4);
            d.writeShort(g[0]);
            d.writeShort(count);
            s.send(-12, bytes.toByteArray());
        }
        s.error("You received the newcomer's gifts");
    }

    /** 59 [mode][UTF label]: the first entry of the player menu, named by the server. No client request or state starts
     * it (PacketHandlers.readServerInfo only stores it), so the teacher's last row gives it. (Sent at login, it failed
     * TradeJobTest's second trade: the extra row puts "Giao Dịch" 32 px lower, where its tap lay within 28 px of the
     * field's east gate beside Bob; the HUD sends the gate's point for the last tap near a gate the hero stands by,
     * MapScreen.java:1962-1982, so the hero went to the forest and Bob's answer found him gone.) */
    void nameAction(Session s) throws IOException {
        s.send(59, concat(GIVE_MODE, GameServer.utf(GIVE_LABEL)));
    }

    /** 59 [mode][short hero][byte kind] that entry on a player: GIVE_GOLD goes from the hero to him. */
    void action(Session s, byte mode, short other) throws IOException {
        give(s, mode == GIVE_MODE ? s.sessionOf(other) : null, GIVE_GOLD);
    }

    /** The session of the player of that name in the game, or null. */
    Session playing(Session s, String name) {
        for (GameServer.Account a : server.accounts.values())
            for (Hero h : a.heroes) if (h.name.equalsIgnoreCase(name)) return s.sessionOf(h.id);
        return null;
    }

    /** That much gold from the hero to the other player's; -12 both golds. */
    void give(Session s, Session to, int amount) throws IOException {
        if (to == null || to.hero == s.hero) {
            s.error("No such player here");
        } else if (s.hero.gold < amount) {
            s.error("Not enough gold: " + amount + " needed, you have " + s.hero.gold);
        } else {
            s.hero.gold -= amount;
            to.hero.gold += amount;
            s.send(-12, server.statsPacket(s.hero));
            to.trySend(-12, server.statsPacket(to.hero));
            s.error("You gave " + amount + " Beri to " + to.hero.name);
            to.trySend(-26, concat((byte) 0, GameServer.utf(s.hero.name + " gave you " + amount + " Beri")));
        }
    }

    /** The boxes' records of table 28, as GameServer writes the potions': flag 3 and 4 make the client's use (-13) of one
     * the box last opened (GameItem.onRefresh). */
    static void boxRecords(DataOutputStream d) throws IOException {
        for (int i = 0; i < BOXES.length; i++) {
            d.writeShort(MEDICINE_BOX + i);
            d.writeShort(GameServer.TREASURE_ICON);
            d.writeUTF(BOXES[i]);
            d.writeShort(MEDICINE_BOX + i); // a name id of its own: no description
            d.writeInt(BOX_PRICE);
            d.writeShort(0);
            d.writeByte(0);
            d.writeByte(3 + i);
            d.writeShort(0);
            d.writeShort(10);
            d.writeShort(0);
            d.writeUTF(GameServer.USE_LABEL);
        }
    }

    /** -13 a box used: the gift box asks which gift (69) and stays until one is picked; true for it. */
    boolean pickFromGiftBox(Session s, short id) throws IOException {
        if (id != GIFT_BOX || s.hero.inventory.getOrDefault(id, 0) <= 0) return false;
        // 69: the 60 layout, then [short box code][byte category]
        s.send(69, GameServer.concat(giftGrid(BOXES[1], "X\u00e1c Nh\u1eadn"), new byte[] {(byte) (GIFT_BOX >> 8), (byte) GIFT_BOX, 4}));
        return true;
    }

    /** The GIFTS as an item grid with one named button, as PacketHandlers reads 60: [UTF title][UTF button][byte n]
     * n * [byte type 4][UTF name][short id][byte icon][short count][byte 0]. */
    static byte[] giftGrid(String title, String button) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeUTF(title);
        d.writeUTF(button);
        d.writeByte(GIFTS.length);
        for (short[] g : GIFTS) {
            d.writeByte(4);
            d.writeUTF(GameServer.POTIONS[g[0] - 1]);
            d.writeShort(g[0]);
            d.writeByte(0);
            d.writeShort(g[1]);
            d.writeByte(0);
        }
        return bytes.toByteArray();
    }

    /** 69 [short box code][byte category][byte index] the pick: one gift box goes, that gift joins the hero's potions,
     * listed (-11 mode 4) with "Mở tiếp" (the -11 answer 1: the next box asks again) while he holds more. */
    void picked(Session s, short box, byte index) throws IOException {
        int left = s.hero.inventory.getOrDefault(box, 0) - 1;
        if (box != GIFT_BOX || left < 0 || index < 0 || index >= GIFTS.length) {
            s.error("You have no such box");
            return;
        }
        s.count(s.hero.inventory, box, left);
        s.send(-12, s.potionChange(box, left));
        short[] g = GIFTS[index];
        s.send(-12, s.potionChange(g[0], s.hero.inventory.merge(g[0], (int) g[1], Integer::sum)));
        // mode 4's items: [byte k] k * [byte category 4][UTF name][short id][int count][byte 0]; its options take the
        // place of the list's own buttons, so "Đóng" is one of them
        byte[] list = left > 0 ? question(GIFT_LIST, 4, BOXES[1], "M\u1edf ti\u1ebfp", 1, "\u0110\u00f3ng", 0) : question(GIFT_LIST, 4, BOXES[1], "\u0110\u00f3ng", 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(1);
        d.writeByte(4);
        d.writeUTF(GameServer.POTIONS[g[0] - 1]);
        d.writeShort(g[0] - 1); // its icon, as the medicine box's list gives it
        d.writeInt(g[1]);
        d.writeByte(0);
        s.send(-11, GameServer.concat(list, bytes.toByteArray()));
    }

    /** One medicine box taken (its -13 follows the list): a potion of each kind joins the hero's, listed as the chest's are
     * (-34 [1], the reward list, whose "Mở tiếp" uses the next box while the hero holds more). */
    void openedMedicineBox(Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(1);
        d.writeUTF(BOXES[0]);
        d.writeUTF(BOXES[0]);
        d.writeByte(GameServer.POTIONS.length);
        for (short id = 1; id <= GameServer.POTIONS.length; id++) {
            s.send(-12, s.potionChange(id, s.hero.inventory.merge(id, 1, Integer::sum)));
            d.writeByte(4);
            d.writeUTF(GameServer.POTIONS[id - 1]);
            d.writeShort(id - 1);
            d.writeInt(1);
            d.writeByte(0);
        }
        s.send(-34, bytes.toByteArray());
    }

    /** -13 a chest used into a bag without that room (a slot each potion kind, each piece of gear; the chest gives a Red
     * Potion): 40 [0][UTF title], the client's sell filter (with "Auto Mở Rương" on it sells its white and green gear by
     * -21 and opens on); true for it. */
    boolean bagFull(Session s, short id) throws IOException {
        int after = s.hero.inventory.size() + s.hero.gear.size() + (s.hero.inventory.containsKey((short) 1) ? 0 : 1);
        if (id != GameServer.TREASURE || after <= BAG_SLOTS - 2) return false;
        s.send(40, concat((byte) 0, GameServer.utf("H\u00e0nh trang \u0111\u00e3 \u0111\u1ea7y: b\u00e1n b\u1edbt \u0111\u1ed3?")));
        return true;
    }

    static byte[] concat(byte first, byte[] rest) {
        return GameServer.concat(new byte[] {first}, rest);
    }
}
