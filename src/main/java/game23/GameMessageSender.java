/*
 * Builds and sends the client's outgoing game messages. Each send method picks a signed command
 * byte with setType, writes its fields in a fixed order to packet.getOutput(), and then calls
 * send, so reordering the writes in a method changes that message's layout. Several command bytes
 * are shared by more than one method; a leading sub-code byte or a tail that depends on a type
 * byte tells the variants apart. Write failures are caught, and in all but sendLogin they are
 * ignored silently. After a failure, send still runs with whatever was written before it.
 * getInstance hands out one lazily created instance, and clears drops it and zeroes the static
 * fields.
 */
package game23;

/**
 * Relies on setType, packet and send from MessageSender. Its static fields are shared by every
 * caller, because the class is used through a single cached instance.
 */
public final class GameMessageSender extends MessageSender {
    /**
     * Cached sender. It is null until the first getInstance call, and null again after clears.
     */
    private static GameMessageSender instance;
    /**
     * sending and paused are set to false at class load, by resetFlags and by clears; no method in
     * this class reads them.
     */
    public static boolean sending;
    public static boolean paused;
    /**
     * stateTick, stateMode and the last*Id fields below are only written here by clears, which
     * sets each of them to 0.
     */
    public static short stateTick;
    public static short stateMode;
    public static short lastTargetId;
    public static short lastBoxId;
    public static short lastSlotId;
    public static short lastPetId;
    public static short lastItemId;
    public static short lastMapId;
    public static short lastSkinId;
    public static short lastFashionId;
    
    static {
        // Registers with Static.regClass(47) before cinitclone runs, so both steps happen once,
        // when the class is first loaded.
        Static.regClass(47);
        cinitclone();
    }
    
    /**
     * Resets only the two flags; the tick, mode and id fields keep their values, and only clears
     * resets those.
     */
    public static void resetFlags() {
        sending = false;
        paused = false;
    }
    
    /**
     * Adds 12 to IntCollector and then clears the flags. The static block calls this at load time,
     * and each later call repeats both steps.
     */
    public static void cinitclone() {
        IntCollector.add(12);
        resetFlags();
    }
    
    /**
     * The first call, or the first call after clears, builds a new sender. Every later call
     * returns that same object.
     */
    public static GameMessageSender getInstance() {
        if (instance == null) {
            instance = new GameMessageSender();
        }
        return instance;
    }
    
    /**
     * Login message, command -2. The fields go out in this order: variant byte, user, pass,
     * ScaledGraphics.scale as a byte, the client version text, a 0 byte,
     * LevelSelectScreen.lastSelected, the device model from StringUtil, and a fixed tag string.
     * Unlike the other methods, a failing write here prints its stack trace.
     */
    public final void sendLogin(final String user, final String pass, final byte variant) {
        setType((byte)-2);
        try {
            packet.getOutput().writeByte(variant);
            packet.getOutput().writeUTF(user);
            packet.getOutput().writeUTF(pass);
            GameCanvas.isSimulator();
            packet.getOutput().writeByte(ScaledGraphics.scale);
            packet.getOutput().writeUTF("1.2.4");
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(LevelSelectScreen.lastSelected);
            packet.getOutput().writeUTF(StringUtil.getDeviceModel());
            packet.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // send sits outside the try, so the login message is sent even if one of the writes above
        // threw. In that case it holds only the fields written before the failure.
        send();
    }
    
    /**
     * A static shortcut that forwards straight to GameHud.sendPosition; it never touches this
     * sender's packet.
     */
    public static void sendPosition(final short x, final short y) {
        GameHud.sendPosition(x, y);
    }
    
    /**
     * Command -51 carries a single short, the sum x + y. When y is exactly 10000 and x is 10000 or
     * more, the pair is remapped first: y becomes 26000 and x loses 10000. For example, x=10005,
     * y=10000 becomes x=5, y=26000, and 26005 is written. Any other pair is summed as given, so
     * x=3, y=4 writes 7.
     */
    public final void sendCoordinates(short x, short y) {
        if (y == 10000 && x >= 10000) {
            y = 26000;
            x -= 10000;
        }
        setType((byte)(-51));
        try {
            // x + y is computed as an int; writeShort accepts an int argument.
            packet.getOutput().writeShort(x + y);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -5 with a single short as its whole body.
     */
    public final void sendShortCode(final short code) {
        setType((byte)(-5));
        try {
            packet.getOutput().writeShort(code);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 4 with a single short id.
     */
    public final void sendTargetShort(final short id) {
        setType((byte)4);
        try {
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -7 with a single byte.
     */
    public final void sendByteTarget(final byte action) {
        setType((byte)(-7));
        try {
            packet.getOutput().writeByte(action);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 2. It writes short x, byte y, a count byte, then the type short of each SpriteData
     * in items, in list order. Before anything is written, it stamps TargetAssist.lastAssistTime
     * with GameCanvas.lastTimeMillis.
     */
    public final void sendListWithItems(final short x, final byte y, final ObjectList items) {
        TargetAssist.lastAssistTime = GameCanvas.lastTimeMillis;
        setType((byte)2);
        try {
            packet.getOutput().writeShort(x);
            packet.getOutput().writeByte(y);
            // The size is narrowed to a byte, and that byte is both the count sent and the loop
            // bound. For lists of up to 127 items, the number of type shorts written therefore
            // equals the count byte.
            final byte count = (byte)items.size();
            packet.getOutput().writeByte(count);
            if (count == 0) {
                return;
            }
            for (int i = 0; i < count; ++i) {
                // Each element is cast to SpriteData, so items must hold only SpriteData objects.
                final SpriteData item = (SpriteData)items.get(i);
                packet.getOutput().writeShort(item.type);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 6 with one byte.
     */
    public final void sendByteAction(final byte action) {
        setType((byte)6);
        try {
            packet.getOutput().writeByte(action);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 9 with one byte.
     */
    public final void sendByteMode(final byte mode) {
        setType((byte)9);
        try {
            packet.getOutput().writeByte(mode);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -9 carries a short, a byte and a short, and is rate-limited by GameCanvas.cooldown.
     * While cooldown is above 0, the call returns before setType, so neither the packet nor the
     * cooldown is touched.
     */
    public final void sendShortByteShort(final short a, final byte b, final short c) {
        if (GameCanvas.cooldown > 0) {
            return;
        }
        setType((byte)(-9));
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
        }
        catch (Exception ex) {}
        send();
        // After sending, the cooldown is re-armed to 100. Another command -9 goes out only once
        // other code brings cooldown back to 0 or below.
        GameCanvas.cooldown = 100;
    }
    
    /**
     * Command -37: a byte, then a short.
     */
    public final void sendByteShort(final byte action, final short value) {
        setType((byte)(-37));
        try {
            packet.getOutput().writeByte(action);
            packet.getOutput().writeShort(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -8: the name text, then the action byte and two shorts. The catch variable is called
     * ex2 because Java forbids reusing the parameter name ex for a local variable in the same
     * method.
     */
    public final void sendStringByteTwoShorts(final String name, final byte action, final short lx, final short ex) {
        setType((byte)(-8));
        try {
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(action);
            packet.getOutput().writeShort(lx);
            packet.getOutput().writeShort(ex);
        }
        catch (Exception ex2) {}
        send();
    }
    
    /**
     * Command -11: a short, then a byte. sendShortByteAlt writes the same layout under command 12.
     */
    public final void sendShortByte(final short x, final byte y) {
        setType((byte)(-11));
        try {
            packet.getOutput().writeShort(x);
            packet.getOutput().writeByte(y);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendShortByteAlt(final short x, final byte y) {
        setType((byte)12);
        try {
            packet.getOutput().writeShort(x);
            packet.getOutput().writeByte(y);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -13 with a single short.
     */
    public final void sendShortPlain(final short value) {
        setType((byte)(-13));
        try {
            packet.getOutput().writeShort(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 14 with two bytes.
     */
    public final void sendByteByte(final byte x, final byte y) {
        setType((byte)14);
        try {
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -16: a byte type, then a short id.
     */
    public final void sendByteShortAlt(final byte type, final short id) {
        setType((byte)(-16));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -17: two shorts, a then b.
     */
    public final void sendTwoShorts(final short a, final short b) {
        setType((byte)(-17));
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -18: the action byte and two shorts, plus a1 as a fourth field only when action is
     * 116 or 118. For any other action, a1 is ignored and the message ends after ly.
     */
    public final void sendByteTwoShortsByte(final byte action, final short lx, final short ly, final byte a1) {
        setType((byte)(-18));
        try {
            packet.getOutput().writeByte(action);
            packet.getOutput().writeShort(lx);
            packet.getOutput().writeShort(ly);
            if (action == 116 || action == 118) {
                packet.getOutput().writeByte(a1);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -20: a short followed by two bytes.
     */
    public final void sendShortByteByte(final short x, final byte y, final byte z) {
        setType((byte)(-20));
        try {
            packet.getOutput().writeShort(x);
            packet.getOutput().writeByte(y);
            packet.getOutput().writeByte(z);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -19 with one short. If a local player exists, its position is first pushed through
     * GameHud.sendPosition, so the position update is issued before this message is built.
     */
    public final void sendStatsShort(final short value) {
        if (GameScreen2.localPlayer != null) {
            // Both coordinates are narrowed to short before they are passed on.
            final short px = (short)GameScreen2.localPlayer.x;
            final short py = (short)GameScreen2.localPlayer.y;
            GameHud.sendPosition(px, py);
        }
        setType((byte)(-19));
        try {
            packet.getOutput().writeShort(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -22. Despite the method name, only a short and a byte are written.
     */
    public final void sendShortByteShortAlt2(final short a, final byte b) {
        setType((byte)(-22));
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -21: byte, short, byte, short, in parameter order.
     */
    public final void sendByteShortByteShort(final byte a, final short b, final byte c, final short d) {
        setType((byte)(-21));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(d);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -23: a byte, then a short.
     */
    public final void sendByteShortAlt2(final byte a, final short b) {
        setType((byte)(-23));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -25. Byte a is always written; short b follows only when a is 0, 2, 4 or 6. For a=1,
     * the message is just that one byte.
     */
    public final void sendByteShortIfCase(final byte a, final short b) {
        setType((byte)(-25));
        try {
            packet.getOutput().writeByte(a);
            if (a == 0 || a == 2 || a == 4 || a == 6) {
                packet.getOutput().writeShort(b);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Chat message, command 17, carrying the text s. s must be non-null, because compareTo is
     * called on it.
     */
    public final void sendChat(final String s) {
        GameHud.isEnabled();
        setType((byte)17);
        // The extra message is sent only for the exact text super while the local player's hat is
        // 772, 773 or 774. It is an empty command-68 message sent on its own. The type is then set
        // back to 17, so the chat text still goes out as a normal command-17 message afterwards.
        if (s.compareTo("super") == 0 && (GameScreen2.localPlayer.hat == 772 || GameScreen2.localPlayer.hat == 773 || GameScreen2.localPlayer.hat == 774)) {
            setType((byte)68);
            send();
            setType((byte)17);
        }
        try {
            packet.getOutput().writeUTF(s);
        }
        catch (Exception ex) {}
        send();
        // After sending, the line is echoed locally into GameCanvas.friendList as "playerName:
        // text" under GameText.incomingMsgLabel. This reads GameScreen2.localPlayer, so a local
        // player must exist.
        GameCanvas.friendList.addMessage(GameText.incomingMsgLabel, "", new StringBuffer(String.valueOf(GameScreen2.localPlayer.playerName)).append(": ").append(s).toString(), (byte)1, false);
    }
    
    /**
     * Command 18 with two strings in order. The same two-string layout is used by commands -26 and
     * -68 below.
     */
    public final void sendStringPair(final String s1, final String s2) {
        setType((byte)18);
        try {
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendStringPairAlt(final String s1, final String s2) {
        setType((byte)(-26));
        try {
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -33: type and subtype bytes. When data is non-null, they are followed by its length
     * as a short and then each byte in order. For null data, only the two leading bytes are sent,
     * with no length field.
     */
    public final void sendByteArray(final byte type, final byte subtype, final byte[] data) {
        setType((byte)(-33));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(subtype);
            if (data != null) {
                final int length = data.length;
                packet.getOutput().writeShort(length);
                for (int i = 0; i < length; ++i) {
                    packet.getOutput().writeByte(data[i]);
                }
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -29: a byte, then a four-byte int.
     */
    public final void sendByteInt(final byte type, final int value) {
        setType((byte)(-29));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeInt(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -30 with three bytes, x, y, z.
     */
    public final void sendThreeBytes(final byte x, final byte y, final byte z) {
        setType((byte)(-30));
        try {
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
            packet.getOutput().writeByte(z);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -32: byte x, short y, byte z, int w. The StringBuffer line has no effect on the
     * message.
     */
    public final void sendChestAction(final byte x, final short y, final byte z, final int w) {
        new StringBuffer("chestList ").append(x).append(" ").append(y).append(" ").append(z).append(" ").append(w);
        setType((byte)(-32));
        try {
            packet.getOutput().writeByte(x);
            packet.getOutput().writeShort(y);
            packet.getOutput().writeByte(z);
            packet.getOutput().writeInt(w);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -6 with no body: setType and send are called back to back.
     */
    public final void sendEmptyAction1() {
        setType((byte)(-6));
        send();
    }
    
    /**
     * Command -35: byte, short, byte. After sending, it resets GameCanvas.idleTimer to 4500.
     */
    public final void sendByteShortByteReset(final byte a, final short b, final byte c) {
        setType((byte)(-35));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch (Exception ex) {}
        send();
        GameCanvas.idleTimer = 4500;
    }
    
    /**
     * Command 20: short id, then the caller's count byte, then its own byte holding list.size(),
     * then each SpriteData type short. The count parameter and the list size are written
     * separately and need not match.
     */
    public final void sendListItems(final short id, final byte count, final ObjectList list) {
        setType((byte)20);
        try {
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(count);
            packet.getOutput().writeByte(list.size());
            for (int i = 0; i < list.size(); ++i) {
                final SpriteData item = (SpriteData)list.get(i);
                packet.getOutput().writeShort(item.type);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -28: a constant 0 byte, then the id short. Commands 74, 49 and -86 below use the
     * same two-field layout.
     */
    public final void sendZeroShort(final short id) {
        setType((byte)(-28));
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 22 with a single short.
     */
    public final void sendShortOnly(final short id) {
        setType((byte)22);
        try {
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 23: a constant 0 byte, then the type byte. After the send, GameCanvas.showWaiting
     * displays GameText.pleaseWaitMsg with the flag true.
     */
    public final void sendZeroByte(final byte type) {
        setType((byte)23);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(type);
        }
        catch (Exception ex) {}
        send();
        GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
    }
    
    /**
     * Command -36 with a single int.
     */
    public final void sendInt(final int value) {
        setType((byte)(-36));
        try {
            packet.getOutput().writeInt(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -38 with ScaledGraphics.scale as its only byte; no parameter is taken.
     */
    public final void sendFlagAction() {
        setType((byte)(-38));
        try {
            GameCanvas.isSimulator();
            packet.getOutput().writeByte(ScaledGraphics.scale);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -42 with one string.
     */
    public final void sendString(final String value) {
        setType((byte)(-42));
        try {
            packet.getOutput().writeUTF(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -44 with one short.
     */
    public final void sendShortOnlyAlt(final short id) {
        setType((byte)(-44));
        try {
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendZeroShortAlt(final short id) {
        setType((byte)74);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -45 with no body.
     */
    public final void sendEmptyAction2() {
        setType((byte)(-45));
        send();
    }
    
    /**
     * Command -46: a byte, then a string.
     */
    public final void sendByteString(final byte type, final String value) {
        setType((byte)(-46));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeUTF(value);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -48: byte, short, byte.
     */
    public final void sendByteShortByteAlt(final byte a, final short b, final byte c) {
        setType((byte)(-48));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -50 with five fields: byte a, byte b, short c, byte d, short e. Command 44 in
     * sendFiveFieldsB uses the same layout.
     */
    public final void sendFiveFields(final byte a, final byte b, final short c, final byte d, final short e) {
        setType((byte)(-50));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
            packet.getOutput().writeByte(d);
            packet.getOutput().writeShort(e);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 79: a byte type, then a short id.
     */
    public final void sendByteShortAlt3(final byte type, final short id) {
        setType((byte)79);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -49. The type byte is always sent, and the tail depends on it. For type 1 or 6, the
     * tail is id, a and value (short, byte, int). For type 2, it is the text. For any other type,
     * the message is the type byte alone, and the other arguments are ignored.
     */
    public final void sendItemOrText(final byte type, final short id, final byte a, final int value, final String text) {
        setType((byte)(-49));
        try {
            packet.getOutput().writeByte(type);
            if (type == 1 || type == 6) {
                packet.getOutput().writeShort(id);
                packet.getOutput().writeByte(a);
                packet.getOutput().writeInt(value);
            }
            else if (type == 2) {
                packet.getOutput().writeUTF(text);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -53 with one byte; sendByteOnlyB below does the same under -55.
     */
    public final void sendByteOnlyA(final byte a) {
        setType((byte)(-53));
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendByteOnlyB(final byte a) {
        setType((byte)(-55));
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 0, which takes no arguments. It sends GameCanvas.loginScreen.selectedIndex as a
     * short, followed by a constant 0 byte.
     */
    public final void sendShopItem() {
        setType((byte)0);
        try {
            packet.getOutput().writeShort(GameCanvas.loginScreen.selectedIndex);
            packet.getOutput().writeByte(0);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -58: the id short, a count byte equal to list.length, and then each string in array
     * order.
     */
    public final void sendStringArray(final short id, final String[] list) {
        setType((byte)(-58));
        try {
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(list.length);
            for (int i = 0; i < list.length; ++i) {
                packet.getOutput().writeUTF(list[i]);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -63 with one byte.
     */
    public final void sendByteOnlyC(final byte a) {
        setType((byte)(-63));
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -67 with the five-field layout of command -50 plus a trailing short of -1. The
     * result is six fields: byte, byte, short, byte, short, short.
     */
    public final void sendFiveFieldsMinus(final byte a, final byte b, final short c, final byte d, final short e) {
        setType((byte)(-67));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
            packet.getOutput().writeByte(d);
            packet.getOutput().writeShort(e);
            packet.getOutput().writeShort(-1);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Also command -67, with the same six-field shape as sendFiveFieldsMinus. The second byte is
     * fixed at 7, the fifth field is fixed at 1, and d fills the trailing short where that method
     * writes -1.
     */
    public final void sendFourFields(final byte a, final short b, final byte c, final short d) {
        setType((byte)(-67));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(d);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Writes exactly the same bytes as sendFourFields for the same arguments.
     */
    public final void sendFourFieldsAlt(final byte a, final short b, final byte c, final short d) {
        setType((byte)(-67));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(d);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -68 with two strings.
     */
    public final void sendStringPairB(final String s1, final String s2) {
        setType((byte)(-68));
        try {
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -70 with no body.
     */
    public final void sendEmptyAction3() {
        setType((byte)(-70));
        send();
    }
    
    /**
     * Command -71 with a single constant byte 1.
     */
    public final void sendOneByte() {
        setType((byte)(-71));
        try {
            packet.getOutput().writeByte(1);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -72 with two bytes.
     */
    public final void sendTwoBytes(final byte a, final byte b) {
        setType((byte)(-72));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -74: the type byte, then PacketHandlers.mapOffset as a short, read at the moment of
     * the call.
     */
    public final void sendByteWithShop(final byte type) {
        setType((byte)(-74));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(PacketHandlers.mapOffset);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -52. The type byte comes first, and the tail depends on it. Types 0, 1, 2, 3 and 5
     * send text then y. Types 10, 11 and 12 send x as an int. Type 6 sends y then x as bytes.
     * Types 7 and 16 send text then x as an int. Type 14 sends x as a short, then y. Any other
     * type sends nothing after the type byte.
     */
    public final void sendTypedCommand(final byte type, final String text, final int x, final byte y) {
        setType((byte)(-52));
        try {
            packet.getOutput().writeByte(type);
            if (type == 0 || type == 5 || type == 1 || type == 2 || type == 3) {
                packet.getOutput().writeUTF(text);
                packet.getOutput().writeByte(y);
            }
            else if (type == 11 || type == 10 || type == 12) {
                packet.getOutput().writeInt(x);
            }
            else if (type == 6) {
                // Type 6 reverses the usual order: y goes first, and x, an int, is passed to
                // writeByte.
                packet.getOutput().writeByte(y);
                packet.getOutput().writeByte(x);
            }
            else if (type == 7 || type == 16) {
                packet.getOutput().writeUTF(text);
                packet.getOutput().writeInt(x);
            }
            else if (type == 14) {
                // Type 14 passes the int x to writeShort, so only a short is written for it.
                packet.getOutput().writeShort(x);
                packet.getOutput().writeByte(y);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -77: the type byte and short b. Short c is appended only for type 2 or 3, so any
     * other type sends two fields.
     */
    public final void sendByteShortShort(final byte type, final short b, final short c) {
        setType((byte)(-77));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(b);
            if (type == 2 || type == 3) {
                packet.getOutput().writeShort(c);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -103 with each string of list in order. No count is written; the strings follow one
     * another directly.
     */
    public final void sendStringArrayAll(final String[] list) {
        setType((byte)(-103));
        try {
            for (int i = 0; i < list.length; ++i) {
                packet.getOutput().writeUTF(list[i]);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 34 with a single short.
     */
    public final void sendShortByteShortB(final short id) {
        setType((byte)34);
        try {
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 37: a constant 1 byte, then b.
     */
    public final void sendOneBytePrefixed(final byte b) {
        setType((byte)37);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -82 with one short; sendShortId3 below does the same under -105.
     */
    public final void sendShortId2(final short id) {
        setType((byte)(-82));
        try {
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendShortId3(final short id) {
        setType((byte)(-105));
        try {
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 41: the id short, then a constant 2 byte.
     */
    public final void sendShortWithTwo(final short id) {
        setType((byte)41);
        try {
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(2);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Maps a text prefix to a code: et10 to et14 give 30 to 34, et0 to et9 give 20 to 29, and
     * anything else gives -1. Only the prefix counts, so et3abc returns 23. s must be non-null.
     */
    public static short parseItemCode(final String s) {
        if (s.length() >= 3 && s.substring(0, 2).compareTo("et") == 0) {
            if (s.length() >= 4) {
                String sub;
                // The four-character prefixes are tested first so that longer codes win. For
                // example, et12x returns 32 rather than the 21 that the three-character et1 would
                // give.
                if ((sub = s.substring(0, 4)).compareTo("et10") == 0) {
                    return 30;
                }
                if (sub.compareTo("et11") == 0) {
                    return 31;
                }
                if (sub.compareTo("et12") == 0) {
                    return 32;
                }
                if (sub.compareTo("et13") == 0) {
                    return 33;
                }
                if (sub.compareTo("et14") == 0) {
                    return 34;
                }
            }
            // This is reached for et strings of length 3, and for longer ones whose first four
            // characters are not et10 to et14. For example, et15 falls through to here, matches
            // et1 and returns 21.
            String sub;
            if ((sub = s.substring(0, 3)).compareTo("et0") == 0) {
                return 20;
            }
            if (sub.compareTo("et1") == 0) {
                return 21;
            }
            if (sub.compareTo("et2") == 0) {
                return 22;
            }
            if (sub.compareTo("et3") == 0) {
                return 23;
            }
            if (sub.compareTo("et4") == 0) {
                return 24;
            }
            if (sub.compareTo("et5") == 0) {
                return 25;
            }
            if (sub.compareTo("et6") == 0) {
                return 26;
            }
            if (sub.compareTo("et7") == 0) {
                return 27;
            }
            if (sub.compareTo("et8") == 0) {
                return 28;
            }
            if (sub.compareTo("et9") == 0) {
                return 29;
            }
        }
        // Strings shorter than 3, strings not starting with et, and strings like etx all end here.
        return -1;
    }
    
    /**
     * Command 43 with two bytes.
     */
    public final void sendTwoBytesB(final byte a, final byte b) {
        setType((byte)43);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 44 with the five-field layout byte, byte, short, byte, short.
     */
    public final void sendFiveFieldsB(final byte a, final byte b, final short c, final byte d, final short e) {
        setType((byte)44);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
            packet.getOutput().writeByte(d);
            packet.getOutput().writeShort(e);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 46 carries the id short of each Character2 in objects whose type is 0, in list
     * order. Other entries are skipped. No count is written, so an input with no type-0 entries
     * sends an empty body.
     */
    public final void sendSelectedItems(final ObjectList objects) {
        setType((byte)46);
        try {
            for (int i = 0; i < objects.size(); ++i) {
                final Character2 character = (Character2)objects.get(i);
                if (character.type == 0) {
                    packet.getOutput().writeShort(character.id);
                }
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 45: byte, short, byte, short.
     */
    public final void sendFourFieldsB(final byte type, final short id, final byte b, final short c) {
        setType((byte)45);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 47 with one byte.
     */
    public final void sendByteOnlyD(final byte a) {
        setType((byte)47);
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 75 with two bytes.
     */
    public final void sendTwoBytesC(final byte a, final byte b) {
        setType((byte)75);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 48: a byte, then a short.
     */
    public final void sendByteShortC(final byte a, final short b) {
        setType((byte)48);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendZeroShortB(final short id) {
        setType((byte)49);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -85 with one byte.
     */
    public final void sendByteOnlyE(final byte a) {
        setType((byte)(-85));
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendZeroShortC(final short id) {
        setType((byte)(-86));
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -87 with two shorts.
     */
    public final void sendTwoShortsB(final short a, final short b) {
        setType((byte)(-87));
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 51: a constant 2 byte, then x, y and the string s.
     */
    public final void sendByteByteString(final byte x, final byte y, final String s) {
        setType((byte)51);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
            packet.getOutput().writeUTF(s);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 54 with one byte; commands 82 and 77 below send the same one-byte body.
     */
    public final void sendByteOnlyF(final byte a) {
        setType((byte)54);
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendByteOnlyG(final byte a) {
        setType((byte)82);
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    public final void sendByteOnlyH(final byte a) {
        setType((byte)77);
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -95: goilen, type, then the id short. sendPetInfo uses the same byte, byte, short
     * shape under -80 with goilen fixed at 4.
     */
    public final void sendByteByteShort(final byte goilen, final byte type, final short id) {
        new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(goilen).append(" type = ").append(type).append(" id = ").append(id);
        setType((byte)(-95));
        try {
            packet.getOutput().writeByte(goilen);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -80 with sub-code 4, followed by the type byte and the id short.
     */
    public final void sendPetInfo(final byte type, final short id) {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(id);
        setType((byte)(-80));
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -80 with sub-code 3 and nothing after it.
     */
    public final void sendPetEmpty() {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
        setType((byte)(-80));
        try {
            packet.getOutput().writeByte(3);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 80, group 0, sub-code 1: the stake as an int, followed by cua and cual as bytes.
     */
    public final void sendTaiXiuBet(final int tienDatCuoc, final byte cua, final byte cual) {
        new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(tienDatCuoc).append(" cua = ").append(cua);
        setType((byte)80);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeInt(tienDatCuoc);
            packet.getOutput().writeByte(cua);
            packet.getOutput().writeByte(cual);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 80, group 0, with a caller-chosen second byte. With b=1, the first two bytes are the
     * same as those of sendTaiXiuBet.
     */
    public final void sendTaiXiuByte(final byte b) {
        setType((byte)80);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 80, group 1, sub-code 1, then the status byte b.
     */
    public final void sendBanhStatus(final byte b) {
        new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(b);
        setType((byte)80);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 59: byte, short, byte.
     */
    public final void sendByteShortByteB(final byte a, final short b, final byte c) {
        setType((byte)59);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 101: byte, short, byte with a caller-chosen first byte. sendPetList shares this
     * command with a leading 6.
     */
    public final void sendByteShortByteC(final byte a, final short b, final byte c) {
        setType((byte)101);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 101 with a leading 6, a byte holding list.size(), and then the id short of each
     * Notice in list order.
     */
    public final void sendPetList(final ObjectList list) {
        setType((byte)101);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeByte(list.size());
            for (int i = 0; i < list.size(); ++i) {
                final Notice obj = (Notice)list.get(i);
                packet.getOutput().writeShort(obj.id);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 60 with one byte.
     */
    public final void sendByteOnlyI(final byte a) {
        setType((byte)60);
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 61 takes no arguments and sends StringUtil.firstText, then StringUtil.secondText, as
     * read at call time.
     */
    public final void sendCmdTextPair() {
        setType((byte)61);
        try {
            packet.getOutput().writeUTF(StringUtil.firstText);
            packet.getOutput().writeUTF(StringUtil.secondText);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 66: byte a, short b, then bytes c and d. The last field is a byte, not a short.
     */
    public final void sendByteShortByteShortAlt(final byte a, final short b, final byte c, final byte d) {
        setType((byte)66);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeByte(d);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -94: a, b, posItem and ItemSize as byte, short, byte, byte.
     */
    public final void sendUpgradeDial(final byte a, final short b, final byte posItem, final byte ItemSize) {
        new StringBuffer(" gui Upgrade dial ").append(a).append(" ").append(b).append(" ").append(posItem).append(" num = ").append(ItemSize);
        setType((byte)(-94));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(posItem);
            packet.getOutput().writeByte(ItemSize);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 81, sub-code 1, followed by a, b, posItem and ItemSize (byte, short, byte, byte).
     */
    public final void sendUpgradeSkin(final byte a, final short b, final byte posItem, final byte ItemSize) {
        new StringBuffer(" gui Upgrade skin 1").append(" ").append(a).append(" ").append(b).append(" posItem ").append(posItem).append(" ").append(ItemSize);
        setType((byte)81);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(posItem);
            packet.getOutput().writeByte(ItemSize);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 81, sub-code 4, with the idShop short.
     */
    public final void sendUpgradeShort(final short idShop) {
        setType((byte)81);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeShort(idShop);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 81, sub-code 2: a count byte of list.size(), then for each Gear its itemId short and
     * type byte. The list must hold only Gear objects.
     */
    public final void sendUpgradeSkinList(final ObjectList list) {
        new StringBuffer(" gui Upgrade skin size  ").append(list.size());
        setType((byte)81);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(list.size());
            for (byte b = 0; b < list.size(); ++b) {
                final Gear obj = (Gear)list.get((int)b);
                packet.getOutput().writeShort(obj.itemId);
                packet.getOutput().writeByte(obj.type);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 81, sub-code 6: the idFashion short, a count byte, then each Gear's itemId short,
     * without the type byte that sub-code 2 carries.
     */
    public final void sendFashionList(final short idFashion, final ObjectList list) {
        new StringBuffer(" gui Upgrade skin size  ").append(list.size()).append(" idFashion ").append(idFashion);
        setType((byte)81);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeShort(idFashion);
            packet.getOutput().writeByte(list.size());
            for (byte b = 0; b < list.size(); ++b) {
                final Gear obj = (Gear)list.get((int)b);
                packet.getOutput().writeShort(obj.itemId);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command 69: a short, then two bytes.
     */
    public final void sendByteShortC2(final short a, final byte b, final byte c) {
        setType((byte)69);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -89: a byte, then a short. sendWantedAction below uses the same command with an
     * extra trailing byte.
     */
    public final void sendByteShortD2(final byte a, final short b) {
        setType((byte)(-89));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -89: byte a, short b and action byte c, so it is one byte longer than
     * sendByteShortD2.
     */
    public final void sendWantedAction(final byte a, final short b, final byte c) {
        setType((byte)(-89));
        new StringBuffer("Send wanted action type = ").append(a).append(" id ").append(b).append(" action ").append(c);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -90: a constant 1 byte, then a.
     */
    public final void sendByteOneB(final byte a) {
        setType((byte)(-90));
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -108 with one byte. sendByteStringSudo shares this command, with a type-dependent
     * tail.
     */
    public final void sendByteSudo(final byte a) {
        setType((byte)(-108));
        try {
            packet.getOutput().writeByte(a);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -108. The type byte is always sent, then a tail chosen by type. Types 2, 3, 5, 15
     * and 16 send name and a 0 byte. Types 10, 12 and 19 send id as an int. Type 6 sends 0, then
     * id through writeByte. Types 18 and 20 send name, then id as an int. Type 14 sends id as a
     * short, then 0. Any other type sends only the type byte.
     */
    public final void sendByteStringSudo(final byte type, final String name, final int id) {
        new StringBuffer("gửi lên Sudo_CMD type=").append(type).append(" id=").append(id).append("  name=").append(name);
        setType((byte)(-108));
        try {
            packet.getOutput().writeByte(type);
            if (type == 15 || type == 5 || type == 16 || type == 2 || type == 3) {
                packet.getOutput().writeUTF(name);
                packet.getOutput().writeByte(0);
            }
            else if (type == 19 || type == 10 || type == 12) {
                packet.getOutput().writeInt(id);
            }
            else if (type == 6) {
                packet.getOutput().writeByte(0);
                packet.getOutput().writeByte(id);
            }
            else if (type == 18 || type == 20) {
                packet.getOutput().writeUTF(name);
                packet.getOutput().writeInt(id);
            }
            else if (type == 14) {
                packet.getOutput().writeShort(id);
                packet.getOutput().writeByte(0);
            }
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -97: a constant 1 byte, then the cost short.
     */
    public final void sendAccumulateCost(final short cost) {
        setType((byte)(-97));
        new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(cost);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -96: a constant 1 byte, then b.
     */
    public final void sendByteStatus(final byte b) {
        setType((byte)(-96));
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Command -91 with two bytes.
     */
    public final void sendTwoBytesD(final byte a, final byte b) {
        setType((byte)(-91));
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * The only method whose command byte comes from the caller: cmd becomes the type, and b is the
     * single body byte.
     */
    public final void sendCmdType(final byte cmd, final byte b) {
        new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(b);
        setType(cmd);
        try {
            packet.getOutput().writeByte(b);
        }
        catch (Exception ex) {}
        send();
    }
    
    /**
     * Resets the class to its starting state. The cached instance is dropped, so the next
     * getInstance builds a new sender, and every static field goes back to false or 0. Unlike
     * class setup, it does not call IntCollector.add or Static.regClass.
     */
    public static void clears() {
        GameMessageSender.instance = null;
        GameMessageSender.sending = false;
        GameMessageSender.paused = false;
        GameMessageSender.stateTick = 0;
        GameMessageSender.stateMode = 0;
        GameMessageSender.lastTargetId = 0;
        GameMessageSender.lastBoxId = 0;
        GameMessageSender.lastSlotId = 0;
        GameMessageSender.lastPetId = 0;
        GameMessageSender.lastItemId = 0;
        GameMessageSender.lastMapId = 0;
        GameMessageSender.lastSkinId = 0;
        GameMessageSender.lastFashionId = 0;
    }
}
