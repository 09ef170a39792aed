// A part of the stand-in for the game's server, not the real one: the hero's fashion weapon and its settings row.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import stubs.GameServer.Session;

/**
 * The fashion weapon ("vũ khí thời trang"): the arena keeper's row "Vũ khí thời trang" gives the hero one, which the
 * client learns from -75; then its settings ("Cài đặt") list "Tắt/Bật vũ khí thời trang" (GameScene.java:946-953),
 * whose 43 [1][byte] hides or shows it: the hero's wear flag in his mode packet (14) to him and to his map.
 */
final class Fashion {
    /** The fashion weapon's item code, what -75 names and what a fashion shop's row marks "Đã trang bị". */
    static final short WEAPON = 1;

    private Fashion() {
    }

    /** The keeper's row: the hero gets the fashion weapon, -75 [short fashion id][short gold bonus][short cost per mille]
     * (PacketHandlers.handleStatusUpdate: HeroUnit.lastTarget, goldRate, costPercent); it carries no bonus. One held
     * already is refused. */
    static void give(Session s) throws IOException {
        if (s.hero.fashion >= 0) {
            s.error("You have a fashion weapon already");
            return;
        }
        s.hero.fashion = WEAPON;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(s.hero.fashion);
        d.writeShort(0);
        d.writeShort(0);
        s.send(-75, bytes.toByteArray());
    }

    /** 43 [1][byte]: "Tắt vũ khí thời trang" sends 1 (hidden), "Bật" 0 (GameScene.java:730-732); the hero's wear flag
     * (Actor.wearFlag, which the settings read back) goes out in his mode packet (14). Without a fashion weapon, refused. */
    static void show(Session s, byte hidden) throws IOException {
        if (s.hero.fashion < 0) {
            s.error("You have no fashion weapon");
            return;
        }
        s.hero.wearFlag = hidden;
        s.mode(s.hero.mode);
    }
}
