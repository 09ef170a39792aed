// A part of the stand-in for the game's server, not the real one: the village smith and the upgrade and crafting windows he opens.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.GameServer.Gear;
import stubs.GameServer.Hero;
import stubs.GameServer.Npc;
import stubs.GameServer.Session;

/**
 * The smith ("Thợ rèn") stands in the village. His menu has a row per window, named after the window's own title; what each
 * window does is one plain rule over the hero's own gear and Beri:
 * <ul>
 * <li>"Cường Hóa": the shop of type 6 (his gear for sale, and its "Nâng cấp" button, ToolbarSprite.java:291-312), whose
 * -48 [7] opens the ring window (CraftPanel kind 5). A piece of gear goes one level up (enchant + 1, shown "+N") for
 * UPGRADE_BERI Beri per level reached, up to MAX_ENCHANT; it always succeeds, as the rate table 19 says (100%).</li>
 * <li>"Khảm vật phẩm": the shop of type 111, his gems (GEMS, category 4 of table 28, the codes the client takes for gems,
 * from 44), whose "Menu" (ToolbarSprite.java:314-328) sends -48 [9|12|10|13], answered -67 [0][kind] (the gem and socket
 * windows, SlotScreen kinds 1, 4, 2, 3). "Đục lỗ vật phẩm" punches a hole in a piece of gear for PUNCH_BERI Beri per hole
 * it then has, up to MAX_SOCKETS (a hole past that asks the client for a held item the stand-in has none of). "Khảm vật
 * phẩm" sets a gem in a free hole of the gear put in; "Lấy đá khảm" takes the gear's gems back to the bag; "Ghép đá khảm"
 * makes GEM_COMBINE gems of a level one of the next.</li>
 * <li>"Tách vật phẩm" (-50 [0][3], SlotScreen kind 0): "Phá hủy" breaks a piece of gear put in into 1 + its level of raw
 * stone ("Đá thô", a material, category 7).</li>
 * <li>"Ghép Nguyên Liệu" (-50 [1][0], ChoiceDialog2): COMBINE_STONES raw stones make one upgrade stone ("Đá cường hóa").</li>
 * <li>"Chuyển Cường Hóa" (-77 [0], SlotScreen kind 7): two pieces of gear put in; moving the levels costs TRANSFER_RUBY Ruby
 * per level moved and one more, which is refused, as no hero holds Ruby.</li>
 * <li>"Siêu Cường Hóa" (66 [7], CraftPanel kind 15): one level up for UPGRADE_BERI Beri per level reached and, per level
 * reached, one "Đá cường hóa" and one "Đá thô" (the window's slots 4 and 5 show them).</li>
 * <li>"Cường Hóa DIAL" (-94 [7], CraftPanel kind 18): one level up for UPGRADE_BERI Beri per level reached, no materials.</li>
 * <li>"Ghép" (45 [20], CraftPanel kind 20, titled by the stand-in): the rule of "Ghép Nguyên Liệu", one upgrade stone of
 * COMBINE_STONES raw stones.</li>
 * <li>"Nâng Cấp Thời Trang" (81 [0]), "Cường Hóa Kỹ Năng" (45 [8]), "Cường hóa Ác quỷ" (45 [13]), "Khảm Hành Trình" (79 [0])
 * and "Mổ" (-48 [15]) open; what they would act on the stand-in has none of (fashion, a skill above its one level, devil
 * fruits, journey stones, a worn piece to open), so their requests are refused with their messages.</li>
 * <li>"Bản đồ Hành Trình" (79 [4], RouteMapScreen): the route map, its points named after the stand-in's maps.</li>
 * </ul>
 * The materials (table 11, sent at the hero's selection with his materials): code 1 "Đá thô" (the client's tier 1, "Đá nguyên
 * liệu thô") and code 2 "Đá cường hóa" (tier 0, "Nguyên liệu cường hóa").
 */
final class Smith implements GameServer.Area {
    static final short ID = 140;
    static final String NAME = "Th\u1ee3 r\u00e8n";
    /** The shop type whose toolbar carries "Nâng cấp" (ToolbarSprite.buildDefaultButton). */
    static final byte UPGRADE_SHOP = 6;
    /** An upgrade to level e + 1 costs UPGRADE_BERI * (e + 1) Beri; gear goes up to MAX_ENCHANT. */
    static final int UPGRADE_BERI = 100, MAX_ENCHANT = 10;
    /** The shop type whose toolbar carries "Menu", the gem and socket windows' way in. */
    static final byte GEM_SHOP = 111;
    /** A hole costs PUNCH_BERI Beri per hole the gear then has; gear takes at most MAX_SOCKETS. */
    static final int PUNCH_BERI = 200, MAX_SOCKETS = 4;
    static final String ENHANCE = "C\u01b0\u1eddng H\u00f3a", SOCKET = "Kh\u1ea3m v\u1eadt ph\u1ea9m";
    static final String SPLIT = "T\u00e1ch v\u1eadt ph\u1ea9m", COMBINE = "Gh\u00e9p Nguy\u00ean Li\u1ec7u", TRANSFER = "Chuy\u1ec3n C\u01b0\u1eddng H\u00f3a";
    static final String SUPER = "Si\u00eau C\u01b0\u1eddng H\u00f3a", DIAL = "C\u01b0\u1eddng H\u00f3a DIAL", JOIN = "Gh\u00e9p",
          FASHION = "N\u00e2ng C\u1ea5p Th\u1eddi Trang", SKILL = "C\u01b0\u1eddng H\u00f3a K\u1ef9 N\u0103ng", DEVIL = "C\u01b0\u1eddng h\u00f3a \u00c1c qu\u1ef7",
          ROUTE = "Kh\u1ea3m H\u00e0nh Tr\u00ecnh", OPEN = "M\u1ed5", ROUTE_MAP = "B\u1ea3n \u0111\u1ed3 H\u00e0nh Tr\u00ecnh";
    static final String[] ROWS = {ENHANCE, SOCKET, SPLIT, COMBINE, TRANSFER, SUPER, DIAL, JOIN, FASHION, SKILL, DEVIL, ROUTE, OPEN, ROUTE_MAP};
    /** The route map's fixed points (RouteMapScreen.initRoutePoints), each drawn with its own label and marker. */
    static final int ROUTE_POINTS = 12;
    /** The materials: code, name and the client's tier (UiText.enhanceDescriptions). */
    static final byte RAW = 1, STONE = 2, MATERIAL = 7;
    static final String[] MATERIALS = {"\u0110\u00e1 th\u00f4", "\u0110\u00e1 c\u01b0\u1eddng h\u00f3a"};
    static final byte[] TIERS = {1, 0};
    /** Raw stones one upgrade stone takes; Ruby a transfer takes per level moved, and one more. */
    static final int COMBINE_STONES = 2, TRANSFER_RUBY = 5;
    /** The -48 requests of the "Menu" list (9 Khảm, 12 Ghép đá, 10 Đục lỗ, 13 Lấy đá) and the SlotScreen kind each opens. */
    static final byte[][] MENU_KINDS = {{9, 1}, {12, 4}, {10, 2}, {13, 3}};
    static final String NO_GEMS = "B\u1ea1n kh\u00f4ng c\u00f3 \u0111\u00e1 kh\u1ea3m.";
    /** The gems, table 28 ids from GEM (the client's gem codes start at 44, a level each): name; the shop sells the first at
     * GEM_BERI Beri; GEM_COMBINE gems of a level make one of the next. */
    static final short GEM = 44;
    static final String[] GEMS = {"\u0110\u00e1 kh\u1ea3m c\u1ea5p 1", "\u0110\u00e1 kh\u1ea3m c\u1ea5p 2"};
    static final int GEM_BERI = 100, GEM_COMBINE = 3;

    final GameServer server;
    /** Materials held, by hero: material code to count. */
    final Map<Hero, Map<Byte, Integer>> materials = new HashMap<>();
    /** What the hero put in "Khảm vật phẩm": {gear code, gem code}, -1 for none. */
    final Map<Hero, short[]> inlay = new HashMap<>();
    /** The piece of gear in the transfer window's first slot, by hero (the second goes to slot 1). */
    final Map<Hero, Short> transferFrom = new HashMap<>();

    Smith(GameServer server) {
        this.server = server;
        Npc smith = new Npc(ID, NAME, 10 * GameServer.TILE + 12, 6 * GameServer.TILE + 12);
        smith.area = this;
        server.maps.get(GameServer.VILLAGE).npcs.add(smith);
    }

    public String[] rows() {
        return ROWS;
    }

    public void choose(Session s, Npc npc, int index) throws IOException {
        if (index == 0) upgradeShop(s);
        if (index == 1) gemShop(s);
        if (index == 2) s.send(-50, new byte[] {0, 3});
        if (index == 3) combineWindow(s);
        if (index == 4) {
            transferFrom.remove(s.hero);
            s.send(-77, new byte[] {0});
        }
        if (index == 5) {
            s.send(-7, rates());
            s.send(66, new byte[] {7});
        }
        if (index == 6) s.send(-94, new byte[] {7});
        if (index == 7) joinWindow(s);
        if (index == 8) fashionWindow(s);
        if (index == 9) s.send(45, new byte[] {8});
        if (index == 10) s.send(45, new byte[] {13});
        if (index == 11) s.send(79, routeWindow());
        if (index == 12) s.send(-48, new byte[] {15});
        if (index == 13) s.send(79, routeMap());
    }

    /**
     * 66 [byte type][short code][byte][byte] (OutgoingPackets.sendByteShortTwoBytes), "Siêu Cường Hóa" (CraftPanel.java:356-405),
     * answered as PacketHandlers reads 66 (PacketHandlers.java:5958-6124): 7 opens the window; 4 puts a piece of gear in (66 [4][short code]
     * [short STONE][short n][short RAW][short n], what the next level takes); 1 asks the price (66 [1][UTF][int Beri][short
     * Ruby 0][short code]); 2 [code][1 Beri] pays and upgrades (-12 the materials, the gear and the Beri, 66 [2][UTF]); a
     * refusal is 66 [0][UTF].
     */
    void superEnhance(Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short code = p.readShort();
        byte arg = p.readByte();
        Hero h = s.hero;
        Gear g = h.gear.get(code);
        String refusal = g == null ? "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u00f3."
              : g.enchant >= MAX_ENCHANT ? g.name + " \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a +" + MAX_ENCHANT + "." : null;
        if (type == 7) { // the shop's "Nâng cấp" once a window of this kind was built (CraftPanel.kindCode, ToolbarSprite.java:291-312)
            s.send(-7, rates());
            s.send(66, new byte[] {7});
        }
        if (type != 4 && type != 1 && type != 2) return; // 5, 6, 14: materials of tiers the stand-in has none of
        if (refusal != null) {
            s.send(66, GameServer.concat(new byte[] {0}, GameServer.utf(refusal)));
            return;
        }
        int n = g.enchant + 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        if (type == 4) {
            d.writeByte(4);
            d.writeShort(code);
            d.writeShort(STONE);
            d.writeShort(n);
            d.writeShort(RAW);
            d.writeShort(n);
        } else if (type == 1) {
            d.writeByte(1);
            d.writeUTF(SUPER + " " + g.name + " l\u00ean +" + n + "?");
            d.writeInt(upgradePrice(g));
            d.writeShort(0);
            d.writeShort(code);
        } else if (arg != 1) {
            refusal = "B\u1ea1n kh\u00f4ng c\u00f3 Ruby.";
        } else if (count(h, STONE) < n || count(h, RAW) < n) {
            refusal = "C\u1ea7n " + n + " " + MATERIALS[STONE - 1] + " v\u00e0 " + n + " " + MATERIALS[RAW - 1] + ".";
        } else if (h.gold < upgradePrice(g)) {
            refusal = "Kh\u00f4ng \u0111\u1ee7 Beri: c\u1ea7n " + upgradePrice(g) + ", b\u1ea1n c\u00f3 " + h.gold + ".";
        } else {
            h.gold -= upgradePrice(g);
            addMaterial(s, STONE, -n);
            addMaterial(s, RAW, -n);
            g.enchant++;
            s.send(-12, s.gearChange(code, g));
            s.send(-12, server.statsPacket(h));
            d.writeByte(2);
            d.writeUTF(g.name + " +" + g.enchant);
        }
        if (refusal != null) s.send(66, GameServer.concat(new byte[] {0}, GameServer.utf(refusal)));
        else s.send(66, bytes.toByteArray());
    }

    /**
     * -94 [byte type][short code][byte][byte] (OutgoingPackets.sendUpgradeDial), "Cường Hóa DIAL" (CraftPanel.java:438-478),
     * answered as PacketHandlers reads -94 (PacketHandlers.java:6138-6264): 7 opens the window; 4 puts a piece of gear in (-94 [4][short code][byte 0
     * materials][int Beri][int Ruby 0][int 0][byte 0], the price the window shows); 1 asks (-94 [1][UTF][short code], whose
     * "Chấp nhận" sends 2); 2 pays and upgrades (-12 the gear and the Beri, -94 [2][UTF]); a refusal is -94 [0][UTF].
     */
    void dial(Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short code = p.readShort();
        Hero h = s.hero;
        Gear g = h.gear.get(code);
        if (type == 7) s.send(-94, new byte[] {7}); // the shop's "Nâng cấp" once a window of this kind was built
        if (type != 4 && type != 1 && type != 2) return; // 5, 6, 14: materials of tiers the stand-in has none of
        String refusal = g == null ? "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u00f3."
              : g.enchant >= MAX_ENCHANT ? g.name + " \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a +" + MAX_ENCHANT + "."
              : type == 2 && h.gold < upgradePrice(g) ? "Kh\u00f4ng \u0111\u1ee7 Beri: c\u1ea7n " + upgradePrice(g) + ", b\u1ea1n c\u00f3 " + h.gold + "." : null;
        if (refusal != null) {
            s.send(-94, GameServer.concat(new byte[] {0}, GameServer.utf(refusal)));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(type);
        if (type == 4) {
            d.writeShort(code);
            d.writeByte(0);
            d.writeInt(upgradePrice(g));
            d.writeInt(0);
            d.writeInt(0);
            d.writeByte(0);
        } else if (type == 1) {
            d.writeUTF(DIAL + " " + g.name + " l\u00ean +" + (g.enchant + 1) + ": " + upgradePrice(g) + " Beri?");
            d.writeShort(code);
        } else {
            h.gold -= upgradePrice(g);
            g.enchant++;
            s.send(-12, s.gearChange(code, g));
            s.send(-12, server.statsPacket(h));
            d.writeUTF(g.name + " +" + g.enchant);
        }
        s.send(-94, bytes.toByteArray());
    }

    /**
     * 45 [20][UTF title][byte 1][short RAW][short needed][byte 7][short icon][int Beri 0][short Ruby 0][int 0][short STONE]
     * [short 1][byte 7][short icon][byte rate 100]: the kind-20 window "Ghép" (PacketHandlers.java:8944-8994), the raw stone
     * its ingredient, the upgrade stone its result.
     */
    void joinWindow(Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(20);
        d.writeUTF(JOIN + " " + MATERIALS[STONE - 1]);
        d.writeByte(1);
        d.writeShort(RAW);
        d.writeShort(COMBINE_STONES);
        d.writeByte(MATERIAL);
        d.writeShort(RAW);
        d.writeInt(0);
        d.writeShort(0);
        d.writeInt(0);
        d.writeShort(STONE);
        d.writeShort(1);
        d.writeByte(MATERIAL);
        d.writeShort(STONE);
        d.writeByte(100);
        s.send(45, bytes.toByteArray());
    }

    /**
     * 45 [byte type][short code][byte category][short n] (OutgoingPackets.sendFourFieldsC), answered as
     * PacketHandlers.handleInventoryUpdate2 reads 45 (PacketHandlers.java:8940-9100): 20 ("Ghép", CraftPanel.java:435-437)
     * makes one upgrade stone of COMBINE_STONES raw stones (-12 both, 45 [21][1][UTF]); 9 puts a skill in "Cường Hóa Kỹ
     * Năng" (45 [9][byte 0][short code][byte 104][short 1]) and 12 upgrades it, refused (45 [11][UTF]): the stand-in's skills
     * have one level; 14 and 17, "Cường hóa Ác quỷ", are refused (45 [16][UTF]): the stand-in has no devil fruit.
     */
    void fortyFive(Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short code = p.readShort();
        byte category = p.readByte();
        Hero h = s.hero;
        if (type == 20) {
            if (code != STONE || category != MATERIAL || count(h, RAW) < COMBINE_STONES) {
                s.send(45, GameServer.concat(new byte[] {16}, GameServer.utf("Kh\u00f4ng \u0111\u1ee7 " + MATERIALS[RAW - 1] + ": c\u1ea7n "
                      + COMBINE_STONES + ", b\u1ea1n c\u00f3 " + count(h, RAW) + ".")));
            } else {
                addMaterial(s, RAW, -COMBINE_STONES);
                addMaterial(s, STONE, 1);
                s.send(45, GameServer.concat(new byte[] {21, 1}, GameServer.utf("1 " + MATERIALS[STONE - 1])));
            }
        } else if (type == 9 && category == 104) {
            s.send(45, new byte[] {9, 0, (byte) (code >> 8), (byte) code, 104, 0, 1});
        } else if (type == 12) {
            s.send(45, GameServer.concat(new byte[] {11}, GameServer.utf("K\u1ef9 n\u0103ng \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a.")));
        } else if (type == 14 || type == 17) {
            s.send(45, GameServer.concat(new byte[] {16}, GameServer.utf("B\u1ea1n kh\u00f4ng c\u00f3 tr\u00e1i \u00e1c qu\u1ef7.")));
        }
    }

    /** 81 [0][byte 0][byte 0 fashion][byte m] per [byte 7][short code][short count][UTF name][short 0]: the fashion upgrade
     * window (PacketHandlers.java:6299-6357) with no fashion (the stand-in has none) and the hero's materials. */
    void fashionWindow(Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeByte(0);
        d.writeByte(0);
        Map<Byte, Integer> held;
        synchronized (materials) {
            held = new LinkedHashMap<>(held(s.hero));
        }
        d.writeByte(held.size());
        for (Map.Entry<Byte, Integer> e : held.entrySet()) {
            d.writeByte(MATERIAL);
            d.writeShort(e.getKey());
            d.writeShort(e.getValue());
            d.writeUTF(MATERIALS[e.getKey() - 1]);
            d.writeShort(0);
        }
        s.send(81, bytes.toByteArray());
    }

    /** 81 (Shop.java:46-76) and 79 (SlotScreen.java:467-480), refused (-26): the stand-in has no fashion and no journey stones. */
    void refuse(Session s, int cmd) throws IOException {
        s.error(cmd == 81 ? "B\u1ea1n kh\u00f4ng c\u00f3 trang ph\u1ee5c th\u1eddi trang." : "B\u1ea1n kh\u00f4ng c\u00f3 \u0111\u00e1 h\u00e0nh tr\u00ecnh.");
    }

    /** 79 [0][short sprite 0][UTF the hero's map][byte 0]: "Khảm Hành Trình" (PacketHandlers.java:9777-9813), no journey stones. */
    byte[] routeWindow() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeShort(0);
        d.writeUTF(ROUTE);
        d.writeByte(0);
        return bytes.toByteArray();
    }

    /**
     * 79 [4][UTF title][byte n][n×(UTF label, short marker)] (PacketHandlers.java:9859-9874): the route map (RouteMapScreen),
     * titled as its row, a point for each of its 12 (draw reads labels[i] and markers[i] for all): the stand-in's first 12
     * maps by name, each marker -1 (frame 1 of the point's icon, no stone's icon, SpriteCache.sprites2000: no journey stone is
     * set, the stand-in has none). Its one button, "Đóng", closes it in the client and sends nothing.
     */
    byte[] routeMap() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(4);
        d.writeUTF(ROUTE_MAP);
        d.writeByte(ROUTE_POINTS);
        java.util.Iterator<GameServer.GameMap> maps = server.maps.values().iterator();
        for (int i = 0; i < ROUTE_POINTS; i++) {
            d.writeUTF(maps.next().name);
            d.writeShort(-1);
        }
        return bytes.toByteArray();
    }

    /** -7 table 11, the materials, as PacketHandlers reads it (PacketHandlers.java:1226-1240): [byte n] per [byte code][UTF name]
     * [byte tier][byte icon][int price][short level][byte kind]; then -12 [0][7][byte n] per [byte code][short count], the
     * hero's materials (applyInventoryUpdate, readPetSlot), and table 19. At the hero's selection. */
    void materials(Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(11);
        d.writeByte(MATERIALS.length);
        for (int i = 0; i < MATERIALS.length; i++) {
            d.writeByte(i + 1);
            d.writeUTF(MATERIALS[i]);
            d.writeByte(TIERS[i]);
            d.writeByte(i + 1);
            d.writeInt(0);
            d.writeShort(0);
            d.writeByte(0);
        }
        s.send(-7, bytes.toByteArray());
        bytes.reset();
        Map<Byte, Integer> held = held(s.hero);
        d.writeByte(0);
        d.writeByte(MATERIAL);
        synchronized (materials) {
            d.writeByte(held.size());
            for (Map.Entry<Byte, Integer> e : held.entrySet()) {
                d.writeByte(e.getKey());
                d.writeShort(e.getValue());
            }
        }
        s.send(-12, bytes.toByteArray());
        s.send(-7, rates()); // the rates the windows show
    }

    Map<Byte, Integer> held(Hero h) {
        synchronized (materials) {
            return materials.computeIfAbsent(h, k -> new LinkedHashMap<>());
        }
    }

    /** Adds n of a material (n < 0 takes): -12 [1][7][byte code][short count], or [2][7][short code] once none is left. */
    void addMaterial(Session s, byte code, int n) throws IOException {
        int count;
        Map<Byte, Integer> held = held(s.hero);
        synchronized (materials) {
            count = held.getOrDefault(code, 0) + n;
            if (count > 0) held.put(code, count);
            else held.remove(code);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(count > 0 ? 1 : 2);
        d.writeByte(MATERIAL);
        if (count > 0) {
            d.writeByte(code);
            d.writeShort(count);
        } else {
            d.writeShort(code);
        }
        s.send(-12, bytes.toByteArray());
    }

    int count(Hero h, byte code) {
        synchronized (materials) {
            return held(h).getOrDefault(code, 0);
        }
    }

    /**
     * -50 [byte section][byte action][short code][byte category][short n] (OutgoingPackets.sendFiveFields), answered as
     * PacketHandlers reads -50 (PacketHandlers.java:6500-6665). Section 0, "Tách vật phẩm" (SlotScreen.java:182, 243-248):
     * 0 puts a piece of gear in (-50 [0][0][short code][byte 3][short 1]); 1 ("Phá hủy") breaks it (-12 it is gone, -12 the raw
     * stone, -50 [0][1][UTF][short code][byte 7][short n] the result); a refusal is -50 [0][2][UTF]. Section 1, "Ghép Nguyên
     * Liệu" (ChoiceDialog2.java:136-153): 1 [result code][7][qty] combines (-12 both materials, -50 [1][1][UTF][short code]
     * [byte 7][short qty]); 4 ("Ghép tiếp") shows the window again; a refusal is -50 [1][2][UTF].
     */
    void craft(Session s, DataInputStream p) throws IOException {
        byte section = p.readByte(), action = p.readByte();
        short code = p.readShort();
        byte category = p.readByte();
        short n = p.readShort();
        Hero h = s.hero;
        if (section == 0) {
            Gear g = category == 3 ? h.gear.get(code) : null;
            if (g == null) {
                s.send(-50, GameServer.concat(new byte[] {0, 2}, GameServer.utf("Ch\u1ec9 t\u00e1ch \u0111\u01b0\u1ee3c trang b\u1ecb b\u1ea1n c\u00f3.")));
            } else if (action == 0) {
                s.send(-50, new byte[] {0, 0, (byte) (code >> 8), (byte) code, 3, 0, 1});
            } else if (action == 1) {
                int raw = 1 + g.enchant;
                h.gear.remove(code);
                s.send(-12, s.gearChange(code, null));
                addMaterial(s, RAW, raw);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(0);
                d.writeByte(1);
                d.writeUTF(g.name + ": " + raw + " " + MATERIALS[RAW - 1]);
                d.writeShort(RAW);
                d.writeByte(MATERIAL);
                d.writeShort(raw);
                s.send(-50, bytes.toByteArray());
            }
        } else if (section == 1 && action == 4) {
            combineWindow(s);
        } else if (section == 1 && action == 1) {
            int need = COMBINE_STONES * n;
            if (code != STONE || category != MATERIAL || n <= 0) {
                s.send(-50, GameServer.concat(new byte[] {1, 2}, GameServer.utf("Kh\u00f4ng gh\u00e9p \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m \u0111\u00f3.")));
            } else if (count(h, RAW) < need) {
                s.send(-50, GameServer.concat(new byte[] {1, 2}, GameServer.utf("Kh\u00f4ng \u0111\u1ee7 " + MATERIALS[RAW - 1] + ": c\u1ea7n " + need + ", b\u1ea1n c\u00f3 " + count(h, RAW) + ".")));
            } else {
                addMaterial(s, RAW, -need);
                addMaterial(s, STONE, n);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeByte(1);
                d.writeUTF(n + " " + MATERIALS[STONE - 1]);
                d.writeShort(STONE);
                d.writeByte(MATERIAL);
                d.writeShort(n);
                s.send(-50, bytes.toByteArray());
            }
        }
    }

    /** -50 [1][0][UTF text][byte n] per [short code][byte category][short n]: the result first, then what one takes. */
    void combineWindow(Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(1);
        d.writeByte(0);
        d.writeUTF(COMBINE_STONES + " " + MATERIALS[RAW - 1] + " = 1 " + MATERIALS[STONE - 1]);
        d.writeByte(2);
        d.writeShort(STONE);
        d.writeByte(MATERIAL);
        d.writeShort(1);
        d.writeShort(RAW);
        d.writeByte(MATERIAL);
        d.writeShort(COMBINE_STONES);
        s.send(-50, bytes.toByteArray());
    }

    /**
     * -77 [byte type][short code][short code] (OutgoingPackets.sendByteShortShort), "Chuyển Cường Hóa" (SlotScreen.java:193,
     * 325-330), answered as PacketHandlers.handleDialogPrompt reads -77 (PacketHandlers.java:8108-8161): 1 puts a piece of gear
     * in (-77 [1][byte slot][short code], the first into slot 0, the next into slot 1); 2 asks the price (-77 [2][short Ruby],
     * whose popup button sends 3); 3 is refused (-26): no hero holds Ruby.
     */
    void transfer(Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short code = p.readShort();
        Hero h = s.hero;
        Gear g = h.gear.get(code);
        if (g == null) {
            s.error("B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u00f3.");
        } else if (type == 1) {
            Short from = transferFrom.get(h);
            byte slot = (byte) (from == null || from == code || !h.gear.containsKey(from) ? 0 : 1);
            if (slot == 0) transferFrom.put(h, code);
            s.send(-77, new byte[] {1, slot, (byte) (code >> 8), (byte) code});
        } else if (type == 2) {
            short to = p.readShort();
            if (!h.gear.containsKey(to) || to == code) s.error("H\u00e3y b\u1ecf v\u00e0o hai trang b\u1ecb.");
            else s.send(-77, new byte[] {2, (byte) (transferRuby(g) >> 8), (byte) transferRuby(g)});
        } else if (type == 3) {
            s.error("Kh\u00f4ng \u0111\u1ee7 Ruby: c\u1ea7n " + transferRuby(g) + ", b\u1ea1n c\u00f3 0.");
        }
    }

    static int transferRuby(Gear g) {
        return TRANSFER_RUBY * (g.enchant + 1);
    }

    /** -19 the smith's shop of type 111, as readShopPacket reads item type 4: [short gem id][short 1], its price from table 28. */
    void gemShop(Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(GEM_SHOP);
        d.writeUTF(SOCKET);
        d.writeByte(4);
        d.writeShort(1);
        d.writeShort(GEM);
        d.writeShort(1);
        s.send(-19, bytes.toByteArray());
    }

    /** -18 [111][short gem][short n]: the gems join the bag (-12) for their price (-12 the Beri); -26 a refusal. */
    void buyGem(Session s, short item, short amount) throws IOException {
        Hero h = s.hero;
        if (item != GEM || amount <= 0) {
            s.error("That is not for sale here");
        } else if (h.gold < GEM_BERI * amount) {
            s.error("Not enough gold: " + GEM_BERI * amount + " needed, you have " + h.gold);
        } else {
            h.gold -= GEM_BERI * amount;
            s.send(-12, s.potionChange(item, h.inventory.merge(item, (int) amount, Integer::sum)));
            s.send(-12, server.statsPacket(h));
            s.error("You bought " + amount + " " + GEMS[0]);
        }
    }

    /** Table 28's gem entries, as the potions': [short id][short icon][UTF name][short name id][int price][short 0][byte 0]
     * [byte 0][short 0][short 0][short 0][UTF "null", no use entry (GameItem.getUseOptions)]; a level costs GEM_COMBINE
     * times the one below. */
    static void gems(DataOutputStream d) throws IOException {
        int price = GEM_BERI;
        for (int i = 0; i < GEMS.length; i++, price *= GEM_COMBINE) {
            d.writeShort(GEM + i);
            d.writeShort(GEM + i);
            d.writeUTF(GEMS[i]);
            d.writeShort(GEM + i);
            d.writeInt(price);
            d.writeShort(0);
            d.writeByte(0);
            d.writeByte(0);
            d.writeShort(0);
            d.writeShort(0);
            d.writeShort(0);
            d.writeUTF("null");
        }
    }

    static boolean isGem(short code) {
        return code >= GEM && code < GEM + GEMS.length;
    }

    /** -19 the smith's shop of type 6, as readShopPacket reads item type 3: per piece its gear record, [byte 0 Beri][int price]. */
    void upgradeShop(Session s) throws IOException {
        gearShop(s, UPGRADE_SHOP, ENHANCE);
    }

    void gearShop(Session s, byte type, String title) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(type);
        d.writeUTF(title);
        d.writeByte(3);
        d.writeShort(GameServer.GEAR_SOLD.length);
        for (Gear g : GameServer.GEAR_SOLD) {
            s.writeGear(d, g);
            d.writeByte(0);
            d.writeInt(g.price);
        }
        s.send(-19, bytes.toByteArray());
    }

    /**
     * -48 [byte type][short code][byte arg], the ring window's requests (CraftPanel.java:323-346, ToolbarSprite.java:291-312),
     * answered as PacketHandlers.handleDialogAction reads -48 (PacketHandlers.java:5240-5380): 7 opens the window (after
     * table 19, the rates it shows); 4 puts a held piece of gear in (-48 [4][short code]); 1 asks the price (-48 [1][UTF]
     * [int Beri][short Ruby 0][short code], a popup whose Beri button sends 2); 2 [code][1 Beri] pays and upgrades (-12 the
     * gear, -12 the Beri, -48 [2][UTF] the success); 8 ("Cửa hàng") opens the shop again. A refusal is -48 [0][UTF].
     */
    void enhance(Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short code = p.readShort();
        byte arg = p.readByte();
        Hero h = s.hero;
        Gear g = h.gear.get(code);
        if (type == 7) {
            s.send(-7, rates());
            s.send(-48, new byte[] {7});
        } else if (type == 8) {
            upgradeShop(s);
        } else if (type == 15) { // "Mổ" [15][-1][0] (JourneyPanel.java:277-283)
            message(s, h.worn.isEmpty() ? "B\u1ea1n kh\u00f4ng \u0111eo v\u1eadt ph\u1ea9m n\u00e0o \u0111\u1ec3 m\u1ed5." : "B\u1ea1n kh\u00f4ng c\u00f3 \u0111\u00e1 h\u00e0nh tr\u00ecnh.");
        } else if (type == 11) { // the gem windows' "Cửa hàng"
            gemShop(s);
        } else if (menuKind(type) > 0) {
            s.send(-67, new byte[] {0, menuKind(type)});
        } else if (type == 4 || type == 1) {
            if (g == null) {
                message(s, "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u00f3.");
            } else if (type == 4) {
                s.send(-48, new byte[] {4, (byte) (code >> 8), (byte) code});
            } else if (g.enchant >= MAX_ENCHANT) {
                message(s, g.name + " \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a +" + MAX_ENCHANT + ".");
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeUTF("N\u00e2ng c\u1ea5p " + g.name + " l\u00ean +" + (g.enchant + 1) + "?");
                d.writeInt(upgradePrice(g));
                d.writeShort(0);
                d.writeShort(code);
                s.send(-48, bytes.toByteArray());
            }
        } else if (type == 2) {
            if (g == null) {
                message(s, "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u00f3.");
            } else if (arg != 1) {
                message(s, "B\u1ea1n kh\u00f4ng c\u00f3 Ruby.");
            } else if (g.enchant >= MAX_ENCHANT) {
                message(s, g.name + " \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a +" + MAX_ENCHANT + ".");
            } else if (h.gold < upgradePrice(g)) {
                message(s, "Kh\u00f4ng \u0111\u1ee7 Beri: c\u1ea7n " + upgradePrice(g) + ", b\u1ea1n c\u00f3 " + h.gold + ".");
            } else {
                h.gold -= upgradePrice(g);
                g.enchant++;
                s.send(-12, s.gearChange(code, g));
                s.send(-12, server.statsPacket(h));
                s.send(-48, GameServer.concat(new byte[] {2}, GameServer.utf(g.name + " +" + g.enchant)));
            }
        }
    }

    static byte menuKind(byte type) {
        for (byte[] m : MENU_KINDS) if (m[0] == type) return m[1];
        return 0;
    }

    /**
     * -67 [byte kind][byte action][short code][byte category][short n][short held], the gem and socket windows' requests
     * (SlotScreen.java:176-466, OutgoingPackets.sendFiveFieldsWithNeg), answered as PacketHandlers.handleShopUpdate reads -67
     * (PacketHandlers.java:7296-7485): 1 puts a held piece of gear or gems in (-67 [1][short code][byte category][short n]);
     * 7 punches a hole (-12 the gear, -12 the Beri, -67 [7][UTF]); 4 sets the gem put in into the gear put in (-12 both,
     * -67 [4][UTF]); 6 takes the gear's gems out (-12 the gear and each gem, -67 [6][UTF]); 5 combines the gems put in
     * (-12 both levels, -67 [5][UTF][short 0][short code][short n][byte 4], the result); a refusal is -67 [3][UTF].
     */
    void socket(Session s, DataInputStream p) throws IOException {
        byte kind = p.readByte(), action = p.readByte();
        short code = p.readShort();
        byte category = p.readByte();
        short n = p.readShort();
        Hero h = s.hero;
        Gear g = category == 3 ? h.gear.get(code) : null;
        int gems = category == 4 && isGem(code) ? h.inventory.getOrDefault(code, 0) : 0;
        short[] put = inlay.computeIfAbsent(h, k -> new short[] {-1, -1});
        if (action == 1 && g != null && kind != 4) {
            put[0] = code;
            s.send(-67, new byte[] {1, (byte) (code >> 8), (byte) code, 3, 0, 1});
        } else if (action == 1 && gems > 0 && (kind == 1 || kind == 4)) {
            put[1] = code;
            int k = kind == 4 ? Math.min(Math.max(n, 1), gems) : 1;
            s.send(-67, new byte[] {1, (byte) (code >> 8), (byte) code, 4, (byte) (k >> 8), (byte) k});
        } else if (action == 7 && kind == 2 && g != null) {
            int price = PUNCH_BERI * (g.sockets + 1);
            if (g.sockets >= MAX_SOCKETS) {
                slotMessage(s, g.name + " \u0111\u00e3 c\u00f3 " + MAX_SOCKETS + " l\u1ed7.");
            } else if (h.gold < price) {
                slotMessage(s, "Kh\u00f4ng \u0111\u1ee7 Beri: c\u1ea7n " + price + ", b\u1ea1n c\u00f3 " + h.gold + ".");
            } else {
                h.gold -= price;
                g.sockets++;
                s.send(-12, s.gearChange(code, g));
                s.send(-12, server.statsPacket(h));
                s.send(-67, GameServer.concat(new byte[] {7}, GameServer.utf(g.name + " c\u00f3 " + g.sockets + " l\u1ed7.")));
            }
        } else if (action == 4 && kind == 1) {
            Gear into = h.gear.get(put[0]);
            short gem = put[1];
            if (into == null || h.inventory.getOrDefault(gem, 0) <= 0) {
                slotMessage(s, NO_GEMS);
            } else if (into.gems.size() >= into.sockets) {
                slotMessage(s, into.name + " kh\u00f4ng c\u00f2n l\u1ed7 tr\u1ed1ng.");
            } else {
                into.gems.add(gem);
                s.send(-12, s.potionChange(gem, s.count(h.inventory, gem, h.inventory.get(gem) - 1)));
                s.send(-12, s.gearChange(into.code, into));
                s.send(-67, GameServer.concat(new byte[] {4}, GameServer.utf(GEMS[gem - GEM] + " \u2192 " + into.name)));
            }
        } else if (action == 6 && kind == 3 && g != null) {
            if (g.gems.isEmpty()) {
                slotMessage(s, g.name + " kh\u00f4ng c\u00f3 \u0111\u00e1 kh\u1ea3m.");
            } else {
                for (short gem : g.gems) s.send(-12, s.potionChange(gem, h.inventory.merge(gem, 1, Integer::sum)));
                String taken = g.gems.size() + " \u0111\u00e1 kh\u1ea3m";
                g.gems.clear();
                s.send(-12, s.gearChange(code, g));
                s.send(-67, GameServer.concat(new byte[] {6}, GameServer.utf(g.name + ": " + taken)));
            }
        } else if (action == 5 && kind == 4 && gems > 0) {
            int made = Math.min(n, gems) / GEM_COMBINE;
            short next = (short) (code + 1);
            if (!isGem(next)) {
                slotMessage(s, GEMS[code - GEM] + " \u0111\u00e3 l\u00e0 c\u1ea5p cao nh\u1ea5t.");
            } else if (made == 0) {
                slotMessage(s, "C\u1ea7n " + GEM_COMBINE + " " + GEMS[code - GEM] + ".");
            } else {
                s.send(-12, s.potionChange(code, s.count(h.inventory, code, gems - made * GEM_COMBINE)));
                s.send(-12, s.potionChange(next, h.inventory.merge(next, made, Integer::sum)));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(5);
                d.writeUTF(made + " " + GEMS[next - GEM]);
                d.writeShort(0);
                d.writeShort(next);
                d.writeShort(made);
                d.writeByte(4);
                s.send(-67, bytes.toByteArray());
            }
        } else {
            slotMessage(s, g == null && action != 1 ? "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u00f3." : NO_GEMS);
        }
    }

    /** -67 [3][UTF]: the gem and socket windows' message. */
    static void slotMessage(Session s, String text) throws IOException {
        s.send(-67, GameServer.concat(new byte[] {3}, GameServer.utf(text)));
    }

    static int upgradePrice(Gear g) {
        return UPGRADE_BERI * (g.enchant + 1);
    }

    /** -48 [0][UTF]: the ring window's message. */
    static void message(Session s, String text) throws IOException {
        s.send(-48, GameServer.concat(new byte[] {0}, GameServer.utf(text)));
    }

    /**
     * -7 table 19, as PacketHandlers reads it (PacketHandlers.java:1286-1296): [byte n] n * [short rate in tenths of a percent]
     * per enchant level, what the ring window shows as "Tỉ lệ" (CraftPanel.drawStats), then [byte n] n * [short rate %] per gem level.
     */
    static byte[] rates() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(19);
        d.writeByte(MAX_ENCHANT);
        for (int e = 0; e < MAX_ENCHANT; e++) d.writeShort(1000);
        d.writeByte(GEMS.length); // the gem combine's rate by level (SlotScreen.drawStats reads the one above the gems put in)
        for (int i = 0; i < GEMS.length; i++) d.writeShort(100);
        return bytes.toByteArray();
    }

    /**
     * Table 12, the upgrade recipes AnimationData.load reads, one a level the ring window can take gear from
     * (CraftPanel.loadRecipe indexes it by the gear's enchant): [byte n] per [byte level][short 0][byte 0][int Beri][int 0]
     * [short 0][short 0][byte 0 materials]; the stand-in's upgrade takes Beri only.
     */
    static void recipes(DataOutputStream d) throws IOException {
        d.writeByte(MAX_ENCHANT);
        for (int e = 0; e < MAX_ENCHANT; e++) {
            d.writeByte(e);
            d.writeShort(0);
            d.writeByte(0);
            d.writeInt(UPGRADE_BERI * (e + 1));
            d.writeInt(0);
            d.writeShort(0);
            d.writeShort(0);
            d.writeByte(0);
        }
    }
}
