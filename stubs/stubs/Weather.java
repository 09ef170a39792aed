// A part of the stand-in for the game's server, not the real one: the night over a map and its shade.
package stubs;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import stubs.GameServer.Session;

/**
 * The night: the arena keeper's row "Ban đêm" makes the hero's map night. Each hero on it, and each hero once his loading
 * of it ends (0), gets -47 [9][0] (PacketHandlers.handleCommand2: the night shade on, Overlay.openFull). The client then
 * ignores -47 until its next map loading, which also ends the shade (MapLoadingScreen.activate: a new Overlay, and
 * resumePending cleared), so a day map needs nothing, and icon 8 (the shade off) has no use here.
 */
final class Weather {
    static final byte NIGHT = 9;

    private final GameServer server;
    /** Maps at night. */
    private final Set<Short> nights = new HashSet<>();

    Weather(GameServer server) {
        this.server = server;
    }

    /** The keeper's row: the hero's map turns night for every hero on it; a map at night already is refused. */
    void night(Session s) throws IOException {
        synchronized (this) {
            if (!nights.add(s.hero.mapId)) {
                s.error("It is night here already");
                return;
            }
        }
        for (Session o : server.sessions()) if (o.hero != null && o.hero.mapId == s.hero.mapId) o.trySend(-47, new byte[] {NIGHT, 0});
    }

    /** A hero's map has loaded (0): its night. */
    void loaded(Session s) {
        synchronized (this) {
            if (!nights.contains(s.hero.mapId)) return;
        }
        s.trySend(-47, new byte[] {NIGHT, 0});
    }
}
