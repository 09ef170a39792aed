// A part of the stand-in for the game's server, not the real one: the ferry between the village and the Island, a walked map exit.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import stubs.GameServer.Gate;
import stubs.GameServer.GameMap;
import stubs.GameServer.Session;

/**
 * The ferry: the Island (map ISLAND) is reached only by the village's gate "Island", and left by its gate back. Both maps are
 * joined by a pair of rows of the walked map exits (-7 table 13, PacketHandlers.java:1252-1261), sent at the key exchange:
 * [from][to][2][x][y][0], (x, y) the dock on map "from". A gate's map packet (35) for "to" while on "from" is held by the
 * client (PacketHandlers.triggerIfMatch) while the hero walks to the boat, boards it and rides off (Agent.onCommandAt
 * mode 1); the new map's load (MapLoadingScreen) rides him in to its dock on a boat of his own, which he leaves there
 * (mode 2). The boat of a dock is a sprite of the hero's own id (-56), sent when the client stands on a map with a dock.
 */
final class Ferry {
    static final short ISLAND = 500;
    /** The rows of table 13: from, to, the walk's mode (the client takes it less one on leaving), dock x, dock y, spacing. */
    static final short[][] ROWS = {
        {GameServer.VILLAGE, ISLAND, 2, 2 * GameServer.TILE + 12, 2 * GameServer.TILE + 12, 0},
        {ISLAND, GameServer.VILLAGE, 2, 3 * GameServer.TILE + 12, 2 * GameServer.TILE + 12, 0},
    };

    /** The Island, its gate back to the village, and the village's gate to it (the north-west corner, away from its NPCs). */
    static void install(GameServer server) {
        int t = GameServer.TILE;
        GameMap island = new GameMap(ISLAND, "Island", 12, 8, 0);
        server.maps.put(island.id, island);
        island.gates.add(new Gate(9 * t + 12, 2 * t + 12, GameServer.VILLAGE, 5 * t + 12, 5 * t + 12));
        server.maps.get(GameServer.VILLAGE).gates.add(new Gate(2 * t + 12, t + 12, ISLAND, 6 * t + 12, 5 * t + 12));
    }

    /** Table 13's body: [byte n] n * six shorts. */
    static void table(DataOutputStream d) throws IOException {
        d.writeByte(ROWS.length);
        for (short[] row : ROWS) for (short v : row) d.writeShort(v);
    }

    /** -56 the boat at the dock of the hero's map, as PacketHandlers.handleObjectUpdates reads it: [byte n] n * [short id]
     * [short x][short y][byte k][k shorts frames], here the hero's id and no frames (the sprite's own). */
    static void boat(Session s) throws IOException {
        for (short[] row : ROWS)
            if (row[0] == s.hero.mapId) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(1);
                d.writeShort(s.hero.id);
                d.writeShort(row[3]);
                d.writeShort(row[4]);
                d.writeByte(0);
                s.send(-56, b.toByteArray());
                return;
            }
    }
}
