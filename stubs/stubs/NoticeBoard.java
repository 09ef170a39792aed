package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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

    private final GameServer server;

    private NoticeBoard(GameServer server) {
        this.server = server;
    }

    /** Puts the board into the village; GameServer's constructor calls this once. */
    static NoticeBoard install(GameServer server) {
        NoticeBoard board = new NoticeBoard(server);
        GameServer.Npc npc = new GameServer.Npc(ID, NAME, 4 * GameServer.TILE + 12, 2 * GameServer.TILE + 12);
        npc.area = board;
        server.maps.get(GameServer.VILLAGE).npcs.add(npc);
        return board;
    }

    public String[] rows() {
        return new String[] {TOP_LEVEL_TITLE, TOP_BERI_TITLE};
    }

    public void choose(GameServer.Session s, GameServer.Npc npc, int index) throws IOException {
        switch (index) {
        case 0:
            ranking(s, TOP_LEVEL, (byte) 0);
            return;
        case 1:
            ranking(s, TOP_BERI, (byte) 0);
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
}
