package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A part of the stand-in for the game's server, not the real one: the village's notice board, an
 * NPC whose menu opens the client's ranking boards, reward lists, achievements, proficiency, bounty
 * board, match results and market, each computed from the stand-in's own heroes and state.
 */
final class NoticeBoard implements GameServer.Area {
    /** The board's NPC id and name; it stands at tile (4, 2) of the village. */
    static final short ID = 150;
    static final String NAME = "Notice board";
    /** Rows a ranking page holds. */
    static final int PAGE = 5;
    /** The rankings: -30 kind (a paged kind with player rows, ItemSlotsWindow.onConfirm) and its title. */
    static final byte TOP_LEVEL = 4, TOP_BERI = 7;
    static final String TOP_LEVEL_TITLE = "Top Level", TOP_BERI_TITLE = "Top Beri";

    /** The market's tabs, by the byte the client gives each (PacketHandlers.handleShopWindow): gear (0, 1, 2) and
     * materials (5) are never put up here; potions go into "Vật Phẩm" (6); "Rương đồ" (3) is the hero's own market chest. */
    static final byte ITEMS_TAB = 6, CHEST_TAB = 3;
    /** A market tab's page holds this many rows. */
    static final int MARKET_PAGE = 10;
    /** The states a market chest row shows (UiText.tradeStatusLabels): waiting, on sale, sold, out of time, bought. */
    static final byte WAITING = 0, ON_SALE = 1, SOLD = 2, EXPIRED = 3, BOUGHT = 4;
    /** A lot stays on sale this long (its row's clock counts it down). */
    static final int SALE_SECONDS = 24 * 3600;

    /** One row of the market: potions a hero put up (their price in Beri, all of them), or bought, in a hero's market chest. */
    static final class Lot {
        final short id;
        final GameServer.Hero owner;
        final short potion;
        final int count, price;
        byte state;
        /** When a lot on sale runs out of time (ms). */
        final long until = System.currentTimeMillis() + SALE_SECONDS * 1000L;

        Lot(short id, GameServer.Hero owner, short potion, int count, int price, byte state) {
            this.id = id;
            this.owner = owner;
            this.potion = potion;
            this.count = count;
            this.price = price;
            this.state = state;
        }

        /** Its state now: a lot on sale past its time is out of time. */
        byte state() {
            return state == ON_SALE && System.currentTimeMillis() >= until ? EXPIRED : state;
        }

        int secondsLeft() {
            return state() == ON_SALE ? (int) ((until - System.currentTimeMillis()) / 1000) : 0;
        }
    }

    /** A bounty ("Lệnh Truy Nã"): posted by a hero on another for Beri, which the board holds; taken by one hero at a time;
     * done once its taker has defeated the target ({@link #defeated}); claimed when the taker was paid. */
    static final class Bounty {
        final short id;
        final GameServer.Hero poster, target;
        final int reward;
        GameServer.Hero taker;
        boolean done, claimed;

        Bounty(short id, GameServer.Hero poster, GameServer.Hero target, int reward) {
            this.id = id;
            this.poster = poster;
            this.target = target;
            this.reward = reward;
        }
    }

    private final GameServer server;
    /** The bounties, in the order posted; guarded by the server (purses change with them). */
    private final List<Bounty> bounties = new ArrayList<>();
    private short nextBounty = 1;
    /** Per hero: the achievements claimed (their rows), and the proficiency points spent into each attribute (table 2). */
    private final Map<GameServer.Hero, Set<Integer>> claimed = new HashMap<>();
    private final Map<GameServer.Hero, short[]> proficiency = new HashMap<>();
    /** The fights between heroes, the latest last: {winner, loser} (recorded by {@link #defeated}). */
    private final List<GameServer.Hero[]> matches = new ArrayList<>();
    /** Every market row, in the order made; guarded by itself. */
    private final List<Lot> market = new ArrayList<>();
    private short nextLot = 1;

    private NoticeBoard(GameServer server) {
        this.server = server;
    }

    /** Puts the board into the village; GameServer's constructor calls this once. */
    static NoticeBoard install(GameServer server) {
        NoticeBoard board = new NoticeBoard(server);
        GameServer.Npc npc = new GameServer.Npc(ID, NAME, 4 * GameServer.TILE + 12, 2 * GameServer.TILE + 12);
        npc.area = board;
        server.maps.get(GameServer.VILLAGE).npcs.add(npc);
        // Cat has put 2 Red Potions up on the market, at the shop's price
        board.putUp(server.accounts.get("cat").heroes.get(0), (short) 1, 2);
        // and Keeper has posted a bounty of 200 Beri on Cat, paid into the board
        GameServer.Hero keeper = server.accounts.get("duo").heroes.get(0);
        keeper.gold -= 200;
        board.bounties.add(new Bounty(board.nextBounty++, keeper, server.accounts.get("cat").heroes.get(0), 200));
        return board;
    }

    public String[] rows() {
        return new String[] {TOP_LEVEL_TITLE, TOP_BERI_TITLE, MARKET_ROW, BOUNTY_ROW, ACHIEVEMENTS_TITLE, PROFICIENCY_ROW,
              TOP_UP_ROW, RUBY_ROW, CUMULATIVE_ROW, RESULTS_ROW, BADGE_SHOP_TITLE};
    }

    public void choose(GameServer.Session s, GameServer.Npc npc, int index) throws IOException {
        switch (index) {
        case 0:
            ranking(s, TOP_LEVEL, (byte) 0);
            return;
        case 1:
            ranking(s, TOP_BERI, (byte) 0);
            return;
        case 2:
            // 72 [1][short n][n item codes][short 0]: what the market takes (Item.palette1, GameItem.getUseOptions
            // offers "Bán" in "Hành Trang" for these): the potions; then the market's tabs (44 [2]) and what each holds
            ByteArrayOutputStream taken = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(taken);
            d.writeByte(1);
            d.writeShort(GameServer.POTIONS.length);
            for (int i = 1; i <= GameServer.POTIONS.length; i++) d.writeShort(i);
            d.writeShort(0);
            s.send(72, taken.toByteArray());
            s.send(44, new byte[] {2});
            for (byte tab : new byte[] {0, 1, 2, 5, ITEMS_TAB, CHEST_TAB}) s.send(44, marketPage(s, tab, 0));
            return;
        case 3:
            synchronized (server) {
                s.send(-89, bountyList(s, (byte) 0));
            }
            return;
        case 4:
            achievements(s);
            return;
        case 5:
            s.send(49, proficiencyRows(s.hero));
            int points = points(s.hero);
            s.send(49, new byte[] {2, (byte) (points >> 8), (byte) points}); // [2][short points] opens the window
            return;
        case 6:
        case 7:
            s.send(index == 6 ? -90 : -96, rewardList(false));
            return;
        case 8:
            s.send(-97, rewardList(true));
            return;
        case 9:
            results(s);
            return;
        case 10:
            badgeShop(s);
            return;
        }
    }

    // ---- rankings (-30) ----

    /** Every hero of every account, ranked as the kind's title says: by level (then xp), or by Beri. */
    private List<GameServer.Hero> ranked(byte kind) {
        List<GameServer.Hero> all = new ArrayList<>();
        synchronized (server) {
            for (GameServer.Account a : server.accounts.values()) all.addAll(a.heroes);
        }
        Comparator<GameServer.Hero> order = kind == TOP_LEVEL
              ? Comparator.<GameServer.Hero>comparingInt(h -> h.level).thenComparingInt(h -> h.exp)
              : Comparator.<GameServer.Hero>comparingInt(h -> h.gold);
        all.sort(order.reversed());
        return all;
    }

    /**
     * -30 a ranking's page, as PacketHandlers.handleDialogOpen2 reads a kind that is neither 2 nor 9
     * nor special: [byte kind][UTF title][byte page][byte n] n × readPlayer's row [int id][UTF name]
     * [short level][short head][short weapon][short -1][byte online][UTF text][short rank, 0 the first].
     * The window's "Trang sau" / "Trang trước" ask -30 [3][kind][page ± 1] (ItemSlotsWindow.onDrag);
     * a page before the first or past the last is refused.
     */
    void ranking(GameServer.Session s, byte kind, byte page) throws IOException {
        if (kind != TOP_LEVEL && kind != TOP_BERI) return;
        List<GameServer.Hero> all = ranked(kind);
        if (page < 0) {
            s.error("This is the first page");
            return;
        }
        if (page > 0 && page * PAGE >= all.size()) {
            s.error("This is the last page");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(kind);
        d.writeUTF(kind == TOP_LEVEL ? TOP_LEVEL_TITLE : TOP_BERI_TITLE);
        d.writeByte(page);
        int from = page * PAGE, to = Math.min(all.size(), from + PAGE);
        d.writeByte(to - from);
        for (int i = from; i < to; i++) {
            GameServer.Hero h = all.get(i);
            d.writeInt(h.id);
            d.writeUTF(h.name);
            d.writeShort(h.level);
            d.writeShort(h.head);
            d.writeShort(h.weapon);
            d.writeShort(-1);
            d.writeByte(s.online(h) ? 1 : 0);
            d.writeUTF(kind == TOP_LEVEL ? "Lv. " + h.level : h.gold + " Beri");
            d.writeShort(i);
        }
        s.send(-30, bytes.toByteArray());
    }

    // ---- the player market (44) ----

    /** The notice board's row that opens the market; the market window has no title of its own. */
    static final String MARKET_ROW = "Ch\u1ee3";

    private Lot putUp(GameServer.Hero owner, short potion, int count) {
        synchronized (market) {
            Lot lot = new Lot(nextLot++, owner, potion, count, count * GameServer.POTION_PRICE, ON_SALE);
            market.add(lot);
            return lot;
        }
    }

    /** The rows a tab shows the hero: the lots on sale in "Vật Phẩm", the hero's own in "Rương đồ", none elsewhere. */
    private List<Lot> tab(GameServer.Hero hero, byte tab) {
        List<Lot> rows = new ArrayList<>();
        synchronized (market) {
            for (Lot l : market)
                if (tab == ITEMS_TAB ? l.state() == ON_SALE : tab == CHEST_TAB && l.owner == hero) rows.add(l);
        }
        return rows;
    }

    /**
     * 44 [9][byte tab][short n] n typed rows, as PacketHandlers.handleShopWindow reads them: [byte 4 potion]
     * [short slot: the lot][short potion id][short count] (readShopEntry), then [int price][int seconds left on sale]
     * [byte state] (ShopPanel draws "Giá" and the clock, or in "Rương đồ" the state of a lot not on sale).
     */
    private byte[] marketPage(GameServer.Session s, byte tab, int page) throws IOException {
        List<Lot> rows = tab(s.hero, tab);
        int from = Math.min(rows.size(), page * MARKET_PAGE), to = Math.min(rows.size(), from + MARKET_PAGE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(9);
        d.writeByte(tab);
        d.writeShort(to - from);
        for (Lot l : rows.subList(from, to)) {
            d.writeByte(4);
            d.writeShort(l.id);
            d.writeShort(l.potion);
            d.writeShort(l.count);
            d.writeInt(l.price);
            d.writeInt(l.secondsLeft());
            d.writeByte(l.state());
        }
        return bytes.toByteArray();
    }

    /**
     * 44 [byte type][byte tab][short slot or code][byte category][short n] (ShopPanel.onDrag, ShopPanel2.onDrag,
     * SelectionMenu): 9 "Cập nhật" and 1 a page the tab's rows; 8 "Trang" the page count (44 [8][byte pages]);
     * 0 "Mua" buys the lot for its Beri, into the buyer's market chest ("Đã mua"); 10 "Bán" from "Hành Trang" puts
     * potions up at the shop's price for SALE_SECONDS (code 0 is "Bán Bery", Beri for Ruby: refused); 6 "Dừng bán" takes a
     * lot off sale; 5 "Nhận về" takes a chest row home: a bought or unsold lot's potions to the bag, a sold lot's Beri to the purse.
     */
    void market(GameServer.Session s, DataInputStream p) throws IOException {
        byte type = p.readByte(), tab = p.readByte();
        short slot = p.readShort();
        byte category = p.readByte();
        short n = p.readShort();
        GameServer.Hero hero = s.hero;
        switch (type) {
        case 9:
            s.send(44, marketPage(s, tab, 0));
            return;
        case 1:
            s.send(44, marketPage(s, tab, slot));
            return;
        case 8:
            s.send(44, new byte[] {8, (byte) Math.max(1, (tab(hero, tab).size() + MARKET_PAGE - 1) / MARKET_PAGE)});
            return;
        case 10:
            if (slot == 0 && category == 4) {
                s.error("Beri are not sold for Ruby here (no billing)");
            } else if (category != 4 || n <= 0 || hero.inventory.getOrDefault(slot, 0) < n) {
                s.error("Only potions you hold can be put up");
            } else {
                s.send(-12, s.potionChange(slot, s.count(hero.inventory, slot, hero.inventory.get(slot) - n)));
                putUp(hero, slot, n);
                s.send(44, marketPage(s, CHEST_TAB, 0));
            }
            return;
        }
        Lot lot = null;
        synchronized (market) {
            for (Lot l : market) if (l.id == slot) lot = l;
        }
        if (lot == null) {
            s.error("That is gone from the market");
            return;
        }
        synchronized (server) { // the buyer's and the seller's purses change together
            if (type == 0) {
                if (lot.state() != ON_SALE) {
                    s.error("That is no longer on sale");
                    return;
                }
                if (lot.owner == hero) {
                    s.error("That is your own");
                    return;
                }
                if (hero.gold < lot.price) {
                    s.error("Not enough Beri: it costs " + lot.price);
                    return;
                }
                hero.gold -= lot.price;
                lot.state = SOLD;
                synchronized (market) {
                    market.add(new Lot(nextLot++, hero, lot.potion, lot.count, lot.price, BOUGHT));
                }
                s.send(-12, server.statsPacket(hero));
                s.send(44, marketPage(s, tab, 0));
                s.send(44, marketPage(s, CHEST_TAB, 0));
                return;
            }
            if (lot.owner != hero) return;
            if (type == 6 && lot.state() == ON_SALE) {
                lot.state = WAITING;
            } else if (type == 5 && lot.state() != ON_SALE) {
                synchronized (market) {
                    market.remove(lot);
                }
                if (lot.state == SOLD) {
                    hero.gold += lot.price;
                    s.send(-12, server.statsPacket(hero));
                } else {
                    s.givePotion(lot.potion, lot.count);
                }
            } else {
                return;
            }
        }
        s.send(44, marketPage(s, CHEST_TAB, 0));
    }

    // ---- the bounty board (-89) ----

    /** The notice board's row: the bounty list's own title (UiText.bountyListLabel). */
    static final String BOUNTY_ROW = "Danh S\u00e1ch L\u1ec7nh Truy N\u00e3";

    /**
     * A duel's end (Invitations.endDuel): the winner defeated the loser. The match goes
     * onto the results board; a bounty the winner holds on the loser is done, its reward ready for "Nhận thưởng".
     */
    void defeated(GameServer.Hero winner, GameServer.Hero loser) {
        synchronized (server) {
            matches.add(new GameServer.Hero[] {winner, loser});
            for (Bounty b : bounties) if (b.taker == winner && b.target == loser && !b.claimed) b.done = true;
        }
    }

    /**
     * -89 [byte 0 "Danh Sách" | 3 "Đã Phát"][short n] n rows, as PacketHandlers.handleNpcUpdate reads them: readNpcEntry's
     * [short id][UTF poster][int reward][UTF target][short target level][short head][short weapon][short -1], then for the
     * list (0) of bounties not taken [byte target online], for the hero's own posted (3) [UTF taker][byte taken][byte claimed].
     */
    private byte[] bountyList(GameServer.Session s, byte kind) throws IOException {
        List<Bounty> rows = new ArrayList<>();
        for (Bounty b : bounties) if (kind == 0 ? b.taker == null && !b.claimed : b.poster == s.hero) rows.add(b);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(kind);
        d.writeShort(rows.size());
        for (Bounty b : rows) {
            d.writeShort(b.id);
            d.writeUTF(b.poster.name);
            d.writeInt(b.reward);
            d.writeUTF(b.target.name);
            d.writeShort(b.target.level);
            d.writeShort(b.target.head);
            d.writeShort(b.target.weapon);
            d.writeShort(-1);
            if (kind == 0) {
                d.writeByte(s.online(b.target) ? 1 : 0);
            } else {
                d.writeUTF(b.taker == null ? "" : b.taker.name);
                d.writeByte(b.taker != null ? 1 : 0);
                d.writeByte(b.claimed ? 1 : 0);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * -89 [byte 1 a listed | 4 the one taken | 5 one posted] one bounty on a board (BoardScreen), as handleNpcUpdate reads it:
     * [short id][UTF target][int reward][short level][short body][short weapon][byte 6][6 shorts gear, -1 none], then for 4
     * [byte done] ("Nhận thưởng" once 1, else "Hủy"), for 5 [byte taken][byte claimed] ("Hủy" while not taken, "Xóa" once claimed).
     */
    private byte[] board(byte kind, Bounty b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(kind);
        d.writeShort(b.id);
        d.writeUTF(b.target.name);
        d.writeInt(b.reward);
        d.writeShort(b.target.level);
        d.writeShort(b.target.head);
        d.writeShort(b.target.weapon);
        d.writeByte(6);
        for (int i = 0; i < 6; i++) d.writeShort(-1);
        if (kind == 4) d.writeByte(b.done ? 1 : 0);
        if (kind == 5) {
            d.writeByte(b.taker != null ? 1 : 0);
            d.writeByte(b.claimed ? 1 : 0);
        }
        return bytes.toByteArray();
    }

    /**
     * -89 [byte type][short id, -1 none][byte action] (InventoryScreen, BoardScreen): [0] / [3] the lists; [1][id][0] / [5][id][0]
     * a listed / posted bounty's board; [2][id] "Nhận" takes it (one at a time, not one's own nor one on oneself) and shows it
     * as taken; [4][-1][0] "Đã Nhận" the one taken; [4][id][1] "Hủy" gives it up; [4][id][2] "Nhận thưởng" pays a done one;
     * [5][id][1] "Hủy" takes a posting not yet taken back, its Beri returned; [5][id][3] "Xóa" clears a claimed one.
     */
    void bounty(GameServer.Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short id = p.readShort();
        byte action = p.available() > 0 ? p.readByte() : 0;
        GameServer.Hero hero = s.hero;
        synchronized (server) {
            if (type == 0 || type == 3) {
                s.send(-89, bountyList(s, type));
                return;
            }
            Bounty b = null;
            for (Bounty x : bounties) if (type == 4 && id == -1 ? x.taker == hero && !x.claimed : x.id == id) b = x;
            if (b == null) {
                s.error(type == 4 ? "You hold no bounty" : "That bounty is gone");
                return;
            }
            if (type == 1) {
                s.send(-89, board((byte) 1, b));
            } else if (type == 2) {
                Bounty held = null;
                for (Bounty x : bounties) if (x.taker == hero && !x.claimed) held = x;
                if (b.poster == hero) s.error("You posted this bounty");
                else if (b.target == hero) s.error("This bounty is on you");
                else if (b.taker != null) s.error("Someone took this bounty already");
                else if (held != null) s.error("You hold a bounty already, on " + held.target.name);
                else {
                    b.taker = hero;
                    s.send(-89, board((byte) 4, b));
                }
            } else if (type == 4 && b.taker == hero && !b.claimed) {
                if (action == 0) {
                    s.send(-89, board((byte) 4, b));
                } else if (action == 1) {
                    b.taker = null;
                    b.done = false;
                    s.send(-89, bountyList(s, (byte) 0));
                } else if (action == 2 && !b.done) {
                    s.error("Defeat " + b.target.name + " first");
                } else if (action == 2) {
                    b.claimed = true;
                    hero.gold += b.reward;
                    s.send(-12, server.statsPacket(hero));
                }
            } else if (type == 5 && b.poster == hero) {
                if (action == 0) {
                    s.send(-89, board((byte) 5, b));
                } else if (action == 1 && b.taker == null && !b.claimed) {
                    bounties.remove(b);
                    hero.gold += b.reward;
                    s.send(-12, server.statsPacket(hero));
                    s.send(-89, bountyList(s, (byte) 3));
                } else if (action == 3 && b.claimed) {
                    bounties.remove(b);
                    s.send(-89, bountyList(s, (byte) 3));
                }
            }
        }
    }

    // ---- achievements (37) ----

    /** The achievement list's title (37 carries it) and the notice board's row. */
    static final String ACHIEVEMENTS_TITLE = "Th\u00e0nh t\u00edch";
    /** The achievements: a name, what counts (0 monsters killed, 1 the level reached), the goal and the Beri it gives. */
    static final String[] ACHIEVEMENT_NAMES = {"First blood", "Hunter", "Grown", "Seasoned"};
    static final int[][] ACHIEVEMENTS = {{0, 1, 50}, {0, 10, 200}, {1, 2, 100}, {1, 5, 500}};

    /** What the hero did towards an achievement: monsters killed (all kinds), or his level. */
    private static int progress(GameServer.Hero h, int achievement) {
        if (ACHIEVEMENTS[achievement][0] == 1) return h.level;
        int n = 0;
        for (int k : h.kills.values()) n += k;
        return n;
    }

    /**
     * 37 [0][UTF title][byte n] n rows, as PacketHandlers.handleRoomList reads them: [UTF text][UTF name][int goal]
     * [int done][short picture][byte state: 0 under way (the text runs), 1 reached ("Nhận quà"), 2 claimed ("Đã nhận")].
     */
    void achievements(GameServer.Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeUTF(ACHIEVEMENTS_TITLE);
        d.writeByte(ACHIEVEMENTS.length);
        synchronized (server) {
            Set<Integer> taken = claimed.computeIfAbsent(s.hero, h -> new HashSet<>());
            for (int i = 0; i < ACHIEVEMENTS.length; i++) {
                int goal = ACHIEVEMENTS[i][1], done = progress(s.hero, i);
                d.writeUTF((ACHIEVEMENTS[i][0] == 0 ? "Kill " + goal + (goal == 1 ? " monster" : " monsters") : "Reach level " + goal)
                      + ": " + ACHIEVEMENTS[i][2] + " Beri");
                d.writeUTF(ACHIEVEMENT_NAMES[i]);
                d.writeInt(goal);
                d.writeInt(Math.min(done, goal));
                d.writeShort(0);
                d.writeByte(taken.contains(i) ? 2 : done >= goal ? 1 : 0);
            }
        }
        s.send(37, bytes.toByteArray());
    }

    /** 37 [1][byte row] "Nhận quà" (ItemMenu): a reached achievement pays its Beri, answered 37 [1][row][byte 2 claimed]; else refused. */
    void claim(GameServer.Session s, DataInputStream p) throws IOException {
        if (p.readByte() != 1) return;
        byte row = p.readByte();
        if (row < 0 || row >= ACHIEVEMENTS.length) return;
        synchronized (server) {
            Set<Integer> taken = claimed.computeIfAbsent(s.hero, h -> new HashSet<>());
            int goal = ACHIEVEMENTS[row][1], done = progress(s.hero, row);
            if (taken.contains((int) row)) {
                s.error("Already claimed");
            } else if (done < goal) {
                s.error("Not reached yet: " + done + "/" + goal);
            } else {
                taken.add((int) row);
                s.hero.gold += ACHIEVEMENTS[row][2];
                s.send(37, new byte[] {1, row, 2});
                s.send(-12, server.statsPacket(s.hero));
            }
        }
    }

    // ---- proficiency ("Thông Thạo", 49) ----

    /** The notice board's row: the window's own title (UiText.proficiencyLabel). */
    static final String PROFICIENCY_ROW = "Th\u00f4ng Th\u1ea1o";
    /** The attributes of table 2 the hero grows; each takes at most PROFICIENCY_PER_LEVEL points per level. */
    static final String[] ATTRIBUTES = {"Strength", "Agility", "Vitality", "Energy"};
    static final int PROFICIENCY_PER_LEVEL = 10;

    private short[] spent(GameServer.Hero h) {
        return proficiency.computeIfAbsent(h, x -> new short[ATTRIBUTES.length]);
    }

    /** Proficiency points not yet spent: one per monster the hero killed. */
    private int points(GameServer.Hero h) {
        synchronized (server) {
            int n = progress(h, 0);
            for (short v : spent(h)) n -= v;
            return n;
        }
    }

    /** 49 [0][short points][byte n] n × [short attribute][UTF name][short value][short most] (PacketHandlers.handleQuestUpdate). */
    private byte[] proficiencyRows(GameServer.Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeShort(points(h));
        d.writeByte(ATTRIBUTES.length);
        synchronized (server) {
            for (int i = 0; i < ATTRIBUTES.length; i++) {
                d.writeShort(i);
                d.writeUTF(ATTRIBUTES[i]);
                d.writeShort(spent(h)[i]);
                d.writeShort(PROFICIENCY_PER_LEVEL * h.level);
            }
        }
        return bytes.toByteArray();
    }

    /** 49 [0][short attribute] (ItemListPanel3, a tapped row): a point goes into it, answered 49 [1][short points][short id][short value]; refused with none left or at its most. */
    void train(GameServer.Session s, DataInputStream p) throws IOException {
        if (p.readByte() != 0) return;
        short id = p.readShort();
        if (id < 0 || id >= ATTRIBUTES.length) return;
        synchronized (server) {
            short[] spent = spent(s.hero);
            if (points(s.hero) <= 0) {
                s.error("No proficiency points left: kill monsters to earn them");
            } else if (spent[id] >= PROFICIENCY_PER_LEVEL * s.hero.level) {
                s.error(ATTRIBUTES[id] + " is at its most for your level");
            } else {
                spent[id]++;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeShort(points(s.hero));
                d.writeShort(id);
                d.writeShort(spent[id]);
                s.send(49, bytes.toByteArray());
            }
        }
    }

    // ---- the top-up, Ruby spend and cumulative reward lists (-90, -96, -97) ----

    /** The notice board's rows: the lists' own titles (UiText.topUpAchievementLabel, rubySpendLabel, cumulativeLabel). */
    static final String TOP_UP_ROW = "Th\u00e0nh T\u00edch N\u1ea1p Th\u1ebb", RUBY_ROW = "T\u00edch ti\u00eau Ruby",
          CUMULATIVE_ROW = "T\u00edch Lu\u1ef9 C\u1ed9ng D\u1ed3n";
    /** The goals of the three lists (Extol topped up, Ruby spent; the cumulative list counts thousands of Extol), and each
     * goal's reward: potions of table 28, GOAL_POTIONS[i] of potion i % 2 + 1. */
    static final int[] GOALS = {100, 500, 1000};
    static final int[] GOAL_POTIONS = {5, 10, 20};

    /**
     * What every hero reached towards each list's goals: 0, since the billing stand-in pays no top-up (-68 is refused)
     * and no hero ever holds Ruby. -90 / -96 [0][int reached][byte n] n × [byte id][int goal][byte 1 "Nhận"][short m]
     * m rewards, as PacketHandlers.readSkillList / handleBankUpdate read them; -97 [0][byte n] n × [short goal][int reached]
     * [byte m] m rewards (handleItemList2); a reward is ItemLabel's [UTF name][byte category 4][short potion][short count][byte 0].
     */
    private byte[] rewardList(boolean cumulative) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        if (!cumulative) d.writeInt(0);
        d.writeByte(GOALS.length);
        for (int i = 0; i < GOALS.length; i++) {
            if (cumulative) {
                d.writeShort(GOALS[i]);
                d.writeInt(0);
                d.writeByte(1);
            } else {
                d.writeByte(i);
                d.writeInt(GOALS[i]);
                d.writeByte(1);
                d.writeShort(1);
            }
            d.writeUTF(GameServer.POTIONS[i % 2]);
            d.writeByte(4);
            d.writeShort(i % 2 + 1);
            d.writeShort(GOAL_POTIONS[i]);
            d.writeByte(0);
        }
        return bytes.toByteArray();
    }

    /** -90 / -96 [1][byte id], -97 [1][short goal]: "Nhận" on a reward list, refused: nothing was reached (see rewardList). */
    void receive(GameServer.Session s, int cmd, DataInputStream p) throws IOException {
        if (p.readByte() != 1) return;
        int row = cmd == -97 ? p.readShort() : p.readByte();
        int goal = -1;
        for (int i = 0; i < GOALS.length; i++) if (cmd == -97 ? GOALS[i] == row : i == row) goal = GOALS[i];
        if (goal < 0) return;
        s.error(cmd == -90 ? "Not reached: 0 of " + goal + " Extol topped up (no billing here)"
              : cmd == -96 ? "Not reached: 0 of " + goal + " Ruby spent (no hero holds Ruby)"
              : "Not reached: 0K of " + goal + "K Extol topped up (no billing here)");
    }

    // ---- the match results board (38) ----

    /** The notice board's row; the board has no title of its own. */
    static final String RESULTS_ROW = "K\u1ebft qu\u1ea3 tr\u1eadn \u0111\u1ea5u";
    /** The results board shows at most this many matches, the latest first. */
    static final int RESULTS = 10;

    /**
     * 38 [byte n] n × [byte layout 0: one against one][UTF left][UTF right][byte winner 0 left], as
     * PacketHandlers.handleOptionList reads it, the latest match first. The client opens the board only for
     * a row (its overlay is set inside the row loop, as in every copy), so with no match fought yet the
     * stand-in says so instead.
     */
    void results(GameServer.Session s) throws IOException {
        List<GameServer.Hero[]> shown = new ArrayList<>();
        synchronized (server) {
            for (int i = matches.size() - 1; i >= 0 && shown.size() < RESULTS; i--) shown.add(matches.get(i));
        }
        if (shown.isEmpty()) {
            s.error("No match has been fought yet");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(shown.size());
        for (GameServer.Hero[] m : shown) {
            d.writeByte(0);
            d.writeUTF(m[0].name);
            d.writeUTF(m[1].name);
            d.writeByte(0);
        }
        s.send(38, bytes.toByteArray());
    }

    // ---- the badge shop (-95 [0]) ----

    /** The badge shop's title (-95 carries it) and the notice board's row. */
    static final String BADGE_SHOP_TITLE = "Badge shop";

    /**
     * -95 [0][UTF title][short n] n × [short id][UTF name][UTF text][short price][UTF note][byte 0 attributes], as
     * PacketHandlers.handleQuestPacket reads it: a view-only shop (no buttons). The stand-in knows one badge, the
     * merchant's badge wheel's, not sold for Beri (price 0: no price line).
     */
    void badgeShop(GameServer.Session s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeUTF(BADGE_SHOP_TITLE);
        d.writeShort(1);
        d.writeShort(GameServer.BADGE);
        d.writeUTF("Wheel badge");
        d.writeUTF("The badge of the merchant's Badge wheel");
        d.writeShort(0);
        d.writeUTF("Spun for on the Badge wheel");
        d.writeByte(0);
        s.send(-95, bytes.toByteArray());
    }
}
