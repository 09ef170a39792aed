package game25;

/**
 * PacketSender3 — extends PacketSender2.
 *
 * <p>Singleton that builds and sends the client's request packets.</p>
 */
public final class PacketSender3 extends PacketSender2 {

    private static PacketSender3 instance;

    /**
     * Cleared by both resetFlags() and clears().
     */
    public static boolean sendLocked;

    public static boolean requestPending;

    public static short lastPosX;

    public static short lastPosY;

    public static short lastMapId;

    public static short lastItemId;

    public static short lastSlot;

    public static short lastCount;

    public static short lastLevel;

    public static short lastGold;

    public static short lastTimer;

    public static short lastRank;

    /**
     * Registers this class and initializes its statics.
     */
    static {
        // Runs once, when the class is first initialized. Registration comes before initStatics.
        Static.regClass(47);
        initStatics();
    }

    /**
     * Resets the boolean flags to their default state.
     */
    public static void resetFlags() {
        sendLocked = false;
        requestPending = false;
    }

    /**
     * Initializes static resources for this class.
     *
     * <p>Calls IntRegistry.add(12), then resets the flags.</p>
     */
    public static void initStatics() {
        // clears() and resetFlags() do not call IntRegistry.add; only initStatics does.
        IntRegistry.add(12);
        resetFlags();
    }

    /**
     * Returns the singleton instance of this packet sender.
     * Creates a new instance on first access.
     *
     * @return the shared PacketSender3 instance
     */
    public static PacketSender3 getInstance() {
        // The instance is created lazily on first call. clears() sets it back to null, so the
        // first call after clears() returns a new object.
        if (instance == null) {
            instance = new PacketSender3();
        }
        return instance;
    }

    /**
     * Sends a login packet (command -2).
     *
     * <p>Writes the following fields in order:</p>
     * <ol>
     *   <li>login type (byte): {@code loginType}</li>
     *   <li>username (String): {@code username}</li>
     *   <li>password (String): {@code password}</li>
     *   <li>scale value (byte): {@link Painter#scale}</li>
     *   <li>client version string (String): "1.2.4"</li>
     *   <li>reserved byte (0)</li>
     *   <li>server select byte (LevelMapScreen.lastSelected)</li>
     *   <li>device name (String): {@link TextUtil#getDeviceName()}</li>
     *   <li>fixed tag string: "checkmodhaitac:android:isolatedSplits=true"</li>
     * </ol>
     *
     * @param username username string
     * @param password password string
     * @param loginType login type byte
     */
    public final void sendLogin(String username, String password, byte loginType) {
        newPacket((byte) -2);
        // Every sender in this class follows the same pattern. newPacket sets the command, then
        // the fields are written in a fixed order with no tags, so reordering them changes the
        // body. An exception while writing is caught, and send() still runs with whatever was
        // written.
        try {
            packet.getStream().writeByte(loginType);

            packet.getStream().writeUTF(username);

            packet.getStream().writeUTF(password);

            GameMain.isDebugMode();
            packet.getStream().writeByte(Painter.scale);

            packet.getStream().writeUTF("1.2.4");  // version string

            // A constant zero fills the byte between the version string and the server selection.
            // Removing it would shift every later field.
            packet.getStream().writeByte(0);  // reserved

            // The selection is read at call time and written as one byte.
            packet.getStream().writeByte(LevelMapScreen.lastSelected);  // server select

            packet.getStream().writeUTF(TextUtil.getDeviceName());  // device model

            packet.getStream().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        send();
    }

    /**
     * Sends the player's coordinates to the server.
     *
     * <p>Delegates to {@link MainHud#sendPositionIfChanged(short, short)}.</p>
     *
     * @param x horizontal coordinate
     * @param y vertical coordinate
     */
    public static void sendCoordinates(short x, short y) {
        // Pure delegation: no packet is built in this class for coordinates.
        MainHud.sendPositionIfChanged(x, y);
    }

    /**
     * Sends a packet (command -51) with the sum of two item values.
     *
     * <p>If {@code base == 10000} and {@code index >= 10000}, redirects to the
     * alternate range: {@code base = 26000}, {@code index -= 10000}.</p>
     *
     * @param index item index
     * @param base base value added to the index
     */
    public final void sendItemPair(short index, short base) {
        // Only base 10000 together with an index of 10000 or more is remapped. Example: index
        // 10005 with base 10000 becomes 5 + 26000 = 26005 instead of 20005. Index 9999 with base
        // 10000 is left alone and gives 19999.
        if (base == 10000 && index >= 10000) {
            base = 26000;
            index -= 10000;
        }
        newPacket((byte) -51);
        try {
            // The sum is computed as an int and written into a two-byte field. A sum above 32767
            // does not fit a signed short: 26000 + 7000 = 33000 reads back as -32536 when read as
            // a signed short.
            packet.getStream().writeShort(index + base);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short value packet (command -5).
     *
     * @param value the value to send
     */
    public final void sendValue(short value) {
        newPacket((byte) -5);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a target selection packet (command 4).
     *
     * @param targetId the target identifier
     */
    public final void sendTarget(short targetId) {
        newPacket((byte) 4);
        try {
            packet.getStream().writeShort(targetId);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a mode packet (command -7).
     *
     * @param mode the mode value
     */
    public final void sendMode(byte mode) {
        newPacket((byte) -7);
        try {
            packet.getStream().writeByte(mode);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a list of items with a flag (command 2).
     *
     * <p>Writes the index, the flag byte and the list size. If the list is
     * empty, the method returns without sending the packet.</p>
     *
     * @param index the item index
     * @param flag flag byte
     * @param points list of MapPoint objects
     */
    public final void sendListWithItems(short index, byte flag, ObjectList points) {
        // The action time is stamped before the packet is built, so it changes even when the list
        // is empty and nothing is sent.
        CursorAssist.lastActionTime = GameMain.lastTimeMillis;
        newPacket((byte) 2);
        try {
            packet.getStream().writeShort(index);
            packet.getStream().writeByte(flag);
            // The count is cast to a byte, so a list of more than 127 entries wraps. For example,
            // 200 entries become -56, the loop below runs zero times, and only the header fields
            // are written.
            byte vecSize = (byte) points.size();
            packet.getStream().writeByte(vecSize);
            // This return sits inside the try block, so the send() after the block is skipped. An
            // empty list therefore builds a packet but never sends it.
            if (vecSize == 0) {
                return;
            }
            for (int idx = 0; idx < vecSize; idx++) {
                MapPoint item = (MapPoint) points.get(idx);
                packet.getStream().writeShort(item.mapId);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a flag byte packet (command 6).
     *
     * @param flag the flag value
     */
    public final void sendFlag(byte flag) {
        newPacket((byte) 6);
        try {
            packet.getStream().writeByte(flag);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a toggle packet (command 9).
     *
     * @param value the toggle value
     */
    public final void sendToggle(byte value) {
        newPacket((byte) 9);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a three-field packet (command -9) with a cooldown.
     *
     * <p>This method will not send if {@link GameMain#cooldownTimer} > 0.
     * After sending, it sets the cooldown to 100.</p>
     *
     * @param first first short value
     * @param type byte value
     * @param second second short value
     */
    public final void sendTriple(short first, byte type, short second) {
        // While the cooldown is above zero, the call is dropped entirely and no packet is built.
        if (GameMain.cooldownTimer > 0) {
            return;
        }
        newPacket((byte) -9);
        try {
            packet.getStream().writeShort(first);
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(second);
        } catch (Exception e) {
        }
        send();
        // The cooldown is set only after send(), so the call that starts it is itself sent. Later
        // calls return early until the timer is 0 or below.
        GameMain.cooldownTimer = 100;
    }

    /**
     * Sends a byte-then-short packet (command -37).
     *
     * @param type the byte value
     * @param value the short value
     */
    public final void sendByteShort(byte type, short value) {
        newPacket((byte) -37);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a named request packet (command -8).
     *
     * <p>Writes a string, byte, short, and short.</p>
     *
     * @param name label / name string
     * @param type type byte
     * @param first first short parameter
     * @param second second short parameter
     */
    public final void sendNamedRequest(String name, byte type, short first, short second) {
        newPacket((byte) -8);
        try {
            packet.getStream().writeUTF(name);
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(first);
            packet.getStream().writeShort(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short-then-byte packet (command -11).
     *
     * @param value the short value
     * @param type the byte value
     */
    public final void sendShortByte(short value, byte type) {
        newPacket((byte) -11);
        try {
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(type);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short-then-byte packet (command 12).
     *
     * @param value the short value
     * @param type the byte value
     */
    public final void sendShortByteAlt(short value, byte type) {
        newPacket((byte) 12);
        try {
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(type);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short value packet (command -13).
     *
     * @param value the value to send
     */
    public final void sendShortC(short value) {
        newPacket((byte) -13);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-byte packet (command 14).
     *
     * @param first the first byte
     * @param second the second byte
     */
    public final void sendByteByte(byte first, byte second) {
        newPacket((byte) 14);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-short packet (command -16).
     *
     * @param type the byte value
     * @param value the short value
     */
    public final void sendByteShortAlt(byte type, short value) {
        newPacket((byte) -16);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a two-short packet (command -17).
     *
     * @param first the first short value
     * @param second the second short value
     */
    public final void sendShortPairB(short first, short second) {
        newPacket((byte) -17);
        try {
            packet.getStream().writeShort(first);
            packet.getStream().writeShort(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a four-field packet (command -18) with a conditional last field.
     *
     * <p>Writes byte, short, short, and optionally another byte. The last
     * field is only written if {@code type} is 0x74 ('t') or 0x76 ('v').</p>
     *
     * @param type the sub-command byte
     * @param first first short value
     * @param second second short value
     * @param extra extra byte (only for sub-commands 116 and 118)
     */
    public final void sendQuad(byte type, short first, short second, byte extra) {
        newPacket((byte) -18);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(first);
            packet.getStream().writeShort(second);
            // 0x74 is 116 and 0x76 is 118. For any other type the extra argument is ignored and
            // the packet ends after the second short.
            if (type == 0x74 || type == 0x76) {
                packet.getStream().writeByte(extra);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short-byte-byte packet (command -20).
     *
     * @param value the short value
     * @param first the first byte
     * @param second the second byte
     */
    public final void sendShortByteByte(short value, byte first, byte second) {
        newPacket((byte) -20);
        try {
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a target-then-short packet (command -19).
     *
     * <p>Before sending, updates the player's position via
     * {@link #sendCoordinates(short, short)} using the
     * current session coordinates.</p>
     *
     * @param targetId the target identifier
     */
    public final void sendTargetShort(short targetId) {
        // The position update is issued before the -19 packet is built, so the two go out in that
        // order. With no session, only the -19 packet is sent.
        if (GameScreen.session != null) {
            // posX and posY are narrowed to short, which keeps only the low 16 bits. A coordinate
            // of 70000 would become 4464.
            short px = (short) GameScreen.session.posX;
            short py = (short) GameScreen.session.posY;
            sendCoordinates(px, py);
        }
        newPacket((byte) -19);
        try {
            packet.getStream().writeShort(targetId);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short-then-byte packet (command -22).
     *
     * @param value the short value
     * @param type the byte value
     */
    public final void sendShortByteB(short value, byte type) {
        newPacket((byte) -22);
        try {
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(type);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a four-field composite packet (command -21).
     *
     * <p>Writes byte, short, byte, and short.</p>
     *
     * @param firstByte first byte
     * @param firstShort first short
     * @param secondByte second byte
     * @param secondShort second short
     */
    public final void sendByteShortByteShort(byte firstByte, short firstShort, byte secondByte, short secondShort) {
        newPacket((byte) -21);
        try {
            packet.getStream().writeByte(firstByte);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(secondByte);
            packet.getStream().writeShort(secondShort);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-short packet (command -23).
     *
     * @param type the byte value
     * @param value the short value
     */
    public final void sendByteShortB(byte type, short value) {
        newPacket((byte) -23);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a conditional byte-then-short packet (command -25).
     *
     * <p>The short value is only written if {@code type} is 0, 2, 4, or 6.</p>
     *
     * @param type the byte value (determines whether short is written)
     * @param value the short value
     */
    public final void sendByteOptShort(byte type, short value) {
        newPacket((byte) -25);
        try {
            packet.getStream().writeByte(type);
            // For every other type (odd, negative or above 6), only the type byte is sent and
            // value is ignored.
            if (type == 0 || type == 2 || type == 4 || type == 6) {
                packet.getStream().writeShort(value);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a chat message to the server (command 17).
     *
     * <p>If the message is "super" and the session's menuTalk is 772, 773
     * or 774, an empty packet with command 68 is also sent. After sending,
     * the message is added to the chat.</p>
     *
     * @param msg chat message string
     */
    public final void sendChat(String msg) {
        MainHud.isOfflineMode();

        // The command-17 packet is started before the "super" check; when the command-68 packet is
        // built and sent in between, the command-17 packet is started again for the message.
        newPacket((byte) 17);

        // Both msg and GameScreen.session are dereferenced here, so a null message or a missing
        // session throws before anything is sent. The match is exact: "Super" or "super " does not
        // add the command-68 packet.
        if (msg.compareTo("super") == 0
            && (GameScreen.session.menuTalk == 0x304
                || GameScreen.session.menuTalk == 0x305
                || GameScreen.session.menuTalk == 0x306)) {
            newPacket((byte) 0x44);
            send();
            newPacket((byte) 17);
        }

        try {
            packet.getStream().writeUTF(msg);
        } catch (Exception e) {
        }

        send();
        // After send(), the message is echoed into the local chat with the session's name as a
        // prefix, e.g. "name: hello". The echo happens even if the write above failed and the
        // exception was swallowed.
        GameMain.gameMap.addChatMessage(
            GameText.messageToLabel,
            "",
            GameScreen.session.name + ": " + msg,
            (byte) 1,
            false);
    }

    /**
     * Sends a string pair packet (command 18).
     *
     * @param first first string
     * @param second second string
     */
    public final void sendStringPair(String first, String second) {
        newPacket((byte) 18);
        try {
            packet.getStream().writeUTF(first);
            packet.getStream().writeUTF(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a string pair packet (command -26).
     *
     * @param first first string
     * @param second second string
     */
    public final void sendStringPairAlt(String first, String second) {
        newPacket((byte) -26);
        try {
            packet.getStream().writeUTF(first);
            packet.getStream().writeUTF(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte array packet (command -33).
     *
     * <p>If the array is null, only the two header bytes are written.
     * Otherwise, writes a short length prefix followed by each byte of
     * the array.</p>
     *
     * @param type the sub-type byte
     * @param command the command byte
     * @param data byte array payload (may be null)
     */
    public final void sendBytes(byte type, byte command, byte[] data) {
        newPacket((byte) -33);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeByte(command);
            // A null array writes only the two header bytes, while an empty array also writes a
            // zero length, so the two cases give different bodies. The length field is two bytes,
            // so arrays longer than 32767 bytes do not fit a signed short.
            if (data != null) {
                int len = data.length;
                packet.getStream().writeShort(len);
                for (int i = 0; i < len; i++) {
                    packet.getStream().writeByte(data[i]);
                }
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-int packet (command -29).
     *
     * @param type the byte value
     * @param value the int value
     */
    public final void sendByteInt(byte type, int value) {
        newPacket((byte) -29);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeInt(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-byte-byte packet (command -30).
     *
     * @param type the sub-command byte
     * @param first the first data byte
     * @param second the second data byte
     */
    public final void sendByteTriple(byte type, byte first, byte second) {
        newPacket((byte) -30);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a chest entry packet (command -32).
     *
     * <p>Writes a sub-command byte, index short, entry byte, and value int.</p>
     *
     * @param type sub-command byte
     * @param index index short
     * @param entry entry byte
     * @param value value int
     */
    public final void sendChestEntry(byte type, short index, byte entry, int value) {
        new StringBuffer("chestList ").append(type).append(" ").append(index).append(" ").append(entry).append(" ").append(value);
        newPacket((byte) -32);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(index);
            packet.getStream().writeByte(entry);
            packet.getStream().writeInt(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends an empty packet with command -6.
     */
    public final void sendEmptyA() {
        newPacket((byte) -6);
        send();
    }

    /**
     * Sends a byte-short-byte packet (command -35).
     *
     * <p>Sets {@link GameMain#idleTimer} to 4500 after sending.</p>
     *
     * @param type byte value
     * @param value short value
     * @param extra byte value
     */
    public final void sendByteShortByteIdle(byte type, short value, byte extra) {
        newPacket((byte) -35);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(extra);
        } catch (Exception e) {
        }
        send();
        // idleTimer is set after send(), and it is set even if writing failed, since any exception
        // was swallowed above.
        GameMain.idleTimer = 4500;
    }

    /**
     * Sends a list of items (command 20).
     *
     * @param index the index short
     * @param flag flag byte
     * @param points list of MapPoint objects
     */
    public final void sendItemList(short index, byte flag, ObjectList points) {
        newPacket((byte) 20);
        try {
            packet.getStream().writeShort(index);
            packet.getStream().writeByte(flag);
            // Unlike sendListWithItems, this method still sends an empty list, with a count of 0.
            // The count field is one byte, so the list must hold at most 127 entries for the count
            // to read back as positive.
            packet.getStream().writeByte(points.size());
            for (int idx = 0; idx < points.size(); idx++) {
                MapPoint item = (MapPoint) points.get(idx);
                packet.getStream().writeShort(item.mapId);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short packet with command -28.
     *
     * <p>Writes a zero byte before the value.</p>
     *
     * @param value the value to send
     */
    public final void sendShortD(short value) {
        newPacket((byte) -28);
        try {
            // The leading zero byte is constant, and value follows as a short, three bytes in all.
            // sendShortG, sendShortL and sendShortM use the same layout under other commands.
            packet.getStream().writeByte(0);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short value packet (command 22).
     *
     * @param value the value to send
     */
    public final void sendShortE(short value) {
        newPacket((byte) 22);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte packet with command 23.
     *
     * <p>Writes a zero byte, then the value.
     * After sending, shows a "please wait" notice.</p>
     *
     * @param value the byte value
     */
    public final void sendByteB(byte value) {
        newPacket((byte) 23);
        try {
            // A fixed zero byte comes before the caller's value.
            packet.getStream().writeByte(0);
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
        // The notice is shown after send(), whether or not the writes succeeded.
        GameMain.showNotice(GameText.pleaseWaitMessage, true);
    }

    /**
     * Sends a single int value packet (command -36).
     *
     * @param value the value to send
     */
    public final void sendInt(int value) {
        newPacket((byte) -36);
        try {
            packet.getStream().writeInt(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends the scale value (command -38).
     */
    public final void sendEmptyB() {
        newPacket((byte) -38);
        try {
            GameMain.isDebugMode();
            // The only field is Painter.scale, written as one byte, the same value sendLogin
            // sends.
            packet.getStream().writeByte(Painter.scale);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single string packet (command -42).
     *
     * @param text the string to send
     */
    public final void sendString(String text) {
        newPacket((byte) -42);
        try {
            packet.getStream().writeUTF(text);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short value packet (command -44).
     *
     * @param value the value to send
     */
    public final void sendShortF(short value) {
        newPacket((byte) -44);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short value packet (command 74) preceded by a zero byte.
     *
     * @param value the value to send
     */
    public final void sendShortG(short value) {
        newPacket((byte) 74);
        try {
            packet.getStream().writeByte(0);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends an empty packet with command -45.
     */
    public final void sendEmptyC() {
        newPacket((byte) -45);
        send();
    }

    /**
     * Sends a byte-then-string packet (command -46).
     *
     * @param type the byte value
     * @param text the string value
     */
    public final void sendByteString(byte type, String text) {
        newPacket((byte) -46);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeUTF(text);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-short-byte packet (command -48).
     *
     * @param type the byte value
     * @param value the short value
     * @param extra the second byte value
     */
    public final void sendByteShortByteB(byte type, short value, byte extra) {
        newPacket((byte) -48);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(extra);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a five-field packet (command -50).
     *
     * <p>Writes two bytes, a short, another byte, and a short.</p>
     *
     * @param first first byte
     * @param type second byte
     * @param firstShort first short
     * @param third third byte
     * @param secondShort second short
     */
    public final void sendFive(byte first, byte type, short firstShort, byte third, short secondShort) {
        newPacket((byte) -50);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(third);
            packet.getStream().writeShort(secondShort);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-short packet (command 79).
     *
     * @param type the byte value
     * @param value the short value
     */
    public final void sendByteShortC(byte type, short value) {
        newPacket((byte) 0x4F);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a mixed packet (command -49).
     *
     * <p>Writes a byte, then for types 1 and 6 a short, a byte and an int;
     * for type 2 a string.</p>
     *
     * @param type the primary byte
     * @param value short value (types 1, 6)
     * @param extra byte value (types 1, 6)
     * @param amount int value (types 1, 6)
     * @param text string value (type 2)
     */
    public final void sendMixed(byte type, short value, byte extra,
                                 int amount, String text) {
        newPacket((byte) -49);
        try {
            packet.getStream().writeByte(type);
            // Types 1 and 6 carry a short, a byte and an int, 7 bytes after the type. Type 2
            // carries only the text. Every other type sends the type byte alone and ignores all
            // other arguments.
            if (type != 1 && type != 6) {
                if (type == 2) {
                    packet.getStream().writeUTF(text);
                }
            } else {
                packet.getStream().writeShort(value);
                packet.getStream().writeByte(extra);
                packet.getStream().writeInt(amount);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command -53).
     *
     * @param value the byte value
     */
    public final void sendByteC(byte value) {
        newPacket((byte) -53);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command -55).
     *
     * @param value the byte value
     */
    public final void sendByteD(byte value) {
        newPacket((byte) -55);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a character info request (command 0).
     *
     * <p>Writes the friend-list id short and a zero byte.</p>
     */
    public final void sendCharInfo() {
        newPacket((byte) 0);
        try {
            // GameMain.friendList must be non-null when this is called. Its id goes out as a
            // short, followed by a fixed zero byte.
            packet.getStream().writeShort(GameMain.friendList.id);
            packet.getStream().writeByte(0);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a multi-string packet (command -58).
     *
     * @param value the short value
     * @param texts array of strings to send
     */
    public final void sendStringArray(short value, String[] texts) {
        newPacket((byte) -58);
        try {
            packet.getStream().writeShort(value);
            // The count is one byte, so the array must hold at most 127 strings for the count to
            // stay positive.
            packet.getStream().writeByte(texts.length);
            for (int i = 0; i < texts.length; i++) {
                packet.getStream().writeUTF(texts[i]);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command -63).
     *
     * @param value the byte value
     */
    public final void sendByteE(byte value) {
        newPacket((byte) -63);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a five-field packet with a trailing short (-1) (command -67).
     *
     * <p>Writes two bytes, a short, another byte, a short, and then a
     * short -1.</p>
     *
     * @param first first byte
     * @param second second byte
     * @param firstShort first short
     * @param third third byte
     * @param secondShort second short
     */
    public final void sendFiveB(byte first, byte second, short firstShort, byte third, short secondShort) {
        newPacket((byte) -67);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(third);
            packet.getStream().writeShort(secondShort);
            // The trailing -1 is constant, so this -67 body always ends with two bytes holding -1
            // after the caller's fields.
            packet.getStream().writeShort(-1);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a four-field packet with type 7 (command -67).
     *
     * <p>Writes byte, 7, short, byte, short 1, short.</p>
     *
     * @param first first byte
     * @param firstShort short value
     * @param extra byte value
     * @param secondShort short value
     */
    public final void sendFourB(byte first, short firstShort, byte extra, short secondShort) {
        newPacket((byte) -67);
        try {
            packet.getStream().writeByte(first);
            // With the second byte fixed at 7, this -67 packet carries the short 1 before
            // secondShort. sendFiveB instead puts the caller's second byte here and ends with a
            // -1.
            packet.getStream().writeByte(7);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(extra);
            packet.getStream().writeShort(1);
            packet.getStream().writeShort(secondShort);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a four-field packet with type 7 (command -67, variant C).
     *
     * @param first first byte
     * @param firstShort short value
     * @param extra byte value
     * @param secondShort short value
     */
    public final void sendFourC(byte first, short firstShort, byte extra, short secondShort) {
        newPacket((byte) -67);
        try {
            packet.getStream().writeByte(first);
            // Same body as sendFourB: a fixed 7 as the second byte and a fixed short 1 before
            // secondShort.
            packet.getStream().writeByte(7);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(extra);
            packet.getStream().writeShort(1);
            packet.getStream().writeShort(secondShort);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a string pair packet (command -68).
     *
     * @param first first string
     * @param second second string
     */
    public final void sendStringPairB(String first, String second) {
        newPacket((byte) -68);
        try {
            packet.getStream().writeUTF(first);
            packet.getStream().writeUTF(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends an empty packet with command -70.
     */
    public final void sendEmptyD() {
        newPacket((byte) -70);
        send();
    }

    /**
     * Sends a packet with a single byte value of 1 and command -71.
     */
    public final void sendOne() {
        newPacket((byte) -71);
        try {
            // The body is always the single byte 1; this method takes no arguments.
            packet.getStream().writeByte(1);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte pair packet (command -72).
     *
     * @param first first byte
     * @param second second byte
     */
    public final void sendByteByteB(byte first, byte second) {
        newPacket((byte) -72);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a packet containing a byte and {@link PacketHandlers#lastSequence}
     * (command -74).
     *
     * @param value the byte value
     */
    public final void sendByteWithConst(byte value) {
        newPacket((byte) -74);
        try {
            packet.getStream().writeByte(value);
            // The sequence is read at call time, so it is whatever PacketHandlers last stored.
            packet.getStream().writeShort(PacketHandlers.lastSequence);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte followed by typed fields (command -52).
     *
     * <p>The fields depend on the first byte value:</p>
     * <ul>
     *   <li>0, 1, 2, 3, 5: string + byte</li>
     *   <li>10, 11, 12: single int</li>
     *   <li>6: byte + int written as byte</li>
     *   <li>7 or 16: string + int</li>
     *   <li>14: int written as short + byte</li>
     * </ul>
     *
     * @param type byte value
     * @param text string value
     * @param amount int value
     * @param extra byte value
     */
    public final void sendByteString(byte type, String text, int amount, byte extra) {
        newPacket((byte) -52);
        try {
            packet.getStream().writeByte(type);
            // Types not handled below, such as 4, 8, 9, 13, 15 and anything above 16, send only
            // the type byte.
            if (type == 0 || type == 5 || type == 1
                || type == 2 || type == 3) {
                packet.getStream().writeUTF(text);
                packet.getStream().writeByte(extra);
            } else if (type == 11 || type == 10 || type == 12) {
                packet.getStream().writeInt(amount);
            } else if (type == 6) {
                packet.getStream().writeByte(extra);
                // The int amount goes into a one-byte field here, so only values from -128 to 127
                // come back unchanged. For example, 300 reads back as 44.
                packet.getStream().writeByte(amount);
            } else {
                if (type == 7 || type == 16) {
                    packet.getStream().writeUTF(text);
                    packet.getStream().writeInt(amount);
                } else if (type == 14) {
                    // Here amount goes into a two-byte field, so only values from -32768 to 32767
                    // come back unchanged.
                    packet.getStream().writeShort(amount);
                    packet.getStream().writeByte(extra);
                }
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte + two shorts packet (command -77).
     *
     * @param type byte value
     * @param first first short
     * @param second second short (only written if type is 2 or 3)
     */
    public final void sendByteShortShort(byte type, short first, short second) {
        newPacket((byte) -77);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(first);
            if (type == 2 || type == 3) {
                packet.getStream().writeShort(second);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a multi-string packet (command -103).
     *
     * @param texts string array
     */
    public final void sendStrings(String[] texts) {
        newPacket((byte) -103);
        try {
            // No count prefix is written: the strings follow the command directly, in array order.
            // An empty array sends an empty body.
            for (int i = 0; i < texts.length; i++) {
                packet.getStream().writeUTF(texts[i]);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short packet (command 34).
     *
     * @param value the short value
     */
    public final void sendShortH(short value) {
        newPacket((byte) 0x22);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte 1 then a byte value (command 37).
     *
     * @param value the byte value
     */
    public final void sendByteF(byte value) {
        newPacket((byte) 37);
        try {
            // A fixed 1 comes before the caller's byte. sendByteM and sendByteO use the same
            // two-byte body under commands -90 and -96.
            packet.getStream().writeByte(1);
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short packet (command -82).
     *
     * @param value the short value
     */
    public final void sendShortI(short value) {
        newPacket((byte) -82);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single short packet (command -105).
     *
     * @param value the short value
     */
    public final void sendShortJ(short value) {
        newPacket((byte) -105);
        try {
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short + byte(2) packet (command 41).
     *
     * @param value the short value
     */
    public final void sendShortK(short value) {
        newPacket((byte) 41);
        try {
            packet.getStream().writeShort(value);
            // A fixed trailing 2 follows the caller's short.
            packet.getStream().writeByte(2);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Maps a string starting with "et" and a number to a short identifier.
     *
     * <ul>
     *   <li>Requires length &ge; 3 and starting with "et"</li>
     *   <li>"et10"–"et14" (checked first, length &ge; 4) map to 30–34</li>
     *   <li>"et0"–"et9" map to 20–29</li>
     * </ul>
     *
     * @param text the "et.."-prefixed string to parse
     * @return the identifier (20–34), or -1 if no prefix matches
     */
    public static short parseEtId(String text) {
        // Strings shorter than three characters, such as "et" or "", return -1 before any
        // substring call that could go out of range. A null text throws here.
        if (text.length() < 3) return -1;

        // Only the first two characters are compared. compareTo is exact and case-sensitive, so
        // "ET5" and "xet5" both return -1.
        if (text.substring(0, 2).compareTo("et") != 0) return -1;

        String suffix = null;
        // The two-digit forms must be tested before the one-digit ones, because "et10" through
        // "et14" also begin with "et1" and would otherwise return 21. Example: "et12" gives 32,
        // while "et15" matches nothing here, falls through to the "et1" check and gives 21.
        if (text.length() >= 4) {
            suffix = text.substring(0, 4);
            if (suffix.compareTo("et10") == 0) return 30;

            if (suffix.compareTo("et11") == 0) return 31;

            if (suffix.compareTo("et12") == 0) return 32;

            if (suffix.compareTo("et13") == 0) return 33;

            if (suffix.compareTo("et14") == 0) return 34;

        }

        // Only the first three characters count, so any trailing text is ignored: "et7abc" gives
        // 27, and "etx" returns -1.
        suffix = text.substring(0, 3);

        if (suffix.compareTo("et0") == 0) return 20;

        if (suffix.compareTo("et1") == 0) return 21;

        if (suffix.compareTo("et2") == 0) return 22;

        if (suffix.compareTo("et3") == 0) return 23;

        if (suffix.compareTo("et4") == 0) return 24;

        if (suffix.compareTo("et5") == 0) return 25;

        if (suffix.compareTo("et6") == 0) return 26;

        if (suffix.compareTo("et7") == 0) return 27;

        if (suffix.compareTo("et8") == 0) return 28;

        if (suffix.compareTo("et9") == 0) return 29;

        return -1;
    }

    /**
     * Sends a byte pair packet (command 43).
     *
     * @param first first byte
     * @param second second byte
     */
    public final void sendByteByteC(byte first, byte second) {
        newPacket((byte) 43);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a five-field packet (command 44).
     *
     * @param first first byte
     * @param second second byte
     * @param firstShort first short
     * @param third third byte
     * @param secondShort second short
     */
    public final void sendFiveC(byte first, byte second, short firstShort, byte third, short secondShort) {
        newPacket((byte) 44);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(third);
            packet.getStream().writeShort(secondShort);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends the indices of the mobs in the list whose kind is 0 (command 46).
     *
     * @param mobs list of mob objects
     */
    public final void sendMobIndices(ObjectList mobs) {
        newPacket((byte) 46);
        try {
            // No count is written. The body is just the indices of the kind-0 mobs, two bytes
            // each, back to back. An empty list, or one with no kind-0 mob, sends a packet with no
            // body.
            for (int i = 0; i < mobs.size(); i++) {
                Mob mob = (Mob) mobs.get(i);
                if (mob.kind == 0) {
                    packet.getStream().writeShort(mob.index);
                }
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-short-byte-short packet (command 45).
     *
     * @param firstByte first byte
     * @param firstShort first short
     * @param secondByte second byte
     * @param secondShort second short
     */
    public final void sendByteShortByteD(byte firstByte, short firstShort, byte secondByte, short secondShort) {
        newPacket((byte) 45);
        try {
            packet.getStream().writeByte(firstByte);
            packet.getStream().writeShort(firstShort);
            packet.getStream().writeByte(secondByte);
            packet.getStream().writeShort(secondShort);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command 47).
     *
     * @param value the byte value
     */
    public final void sendByteShortByteE(byte value) {
        newPacket((byte) 47);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte pair packet (command 75).
     *
     * @param first first byte
     * @param second second byte
     */
    public final void sendByteByteD(byte first, byte second) {
        newPacket((byte) 75);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-short packet (command 48).
     *
     * @param type the byte value
     * @param value the short value
     */
    public final void sendByteShortD(byte type, short value) {
        newPacket((byte) 48);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short packet with command 49, preceded by a zero byte.
     *
     * @param value the value to send
     */
    public final void sendShortL(short value) {
        newPacket((byte) 49);
        try {
            packet.getStream().writeByte(0);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command -85).
     *
     * @param value the byte value
     */
    public final void sendByteH(byte value) {
        newPacket((byte) -85);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short packet with command -86, preceded by a zero byte.
     *
     * @param value the value to send
     */
    public final void sendShortM(short value) {
        newPacket((byte) -86);
        try {
            packet.getStream().writeByte(0);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short pair packet (command -87).
     *
     * @param first first short
     * @param second second short
     */
    public final void sendShortPairC(short first, short second) {
        newPacket((byte) -87);
        try {
            packet.getStream().writeShort(first);
            packet.getStream().writeShort(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte(2) + byte + byte + string packet (command 51).
     *
     * @param type byte type
     * @param value byte value
     * @param text string value
     */
    public final void sendByteByteString(byte type, byte value, String text) {
        newPacket((byte) 51);
        try {
            // The first byte is always 2; the caller's type, value and text follow.
            packet.getStream().writeByte(2);
            packet.getStream().writeByte(type);
            packet.getStream().writeByte(value);
            packet.getStream().writeUTF(text);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command 54).
     *
     * @param value the byte value
     */
    public final void sendByteI(byte value) {
        newPacket((byte) 54);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command 82).
     *
     * @param value the byte value
     */
    public final void sendByteJ(byte value) {
        newPacket((byte) 82);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command 77).
     *
     * @param value the byte value
     */
    public final void sendByteK(byte value) {
        newPacket((byte) 77);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a badge packet (command -95).
     *
     * <p>Writes: level byte, type byte, id short.</p>
     *
     * @param level level byte
     * @param type type byte
     * @param id id short
     */
    public final void sendBadge(byte level, byte type, short id) {
        new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(level).append(" type = ").append(type).append(" id = ").append(id);
        newPacket((byte) -95);
        try {
            packet.getStream().writeByte(level);
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(id);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a pet action packet (command -80, sub-command 4).
     */
    public final void sendPet(byte goi, short ds) {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(goi).append(" id = ").append(ds);

        newPacket((byte) -80);
        try {
            // Command -80 is shared with sendPetEmpty. Leading byte 4 carries goi and ds, while
            // leading byte 3 carries nothing more.
            packet.getStream().writeByte(4);
            packet.getStream().writeByte(goi);
            packet.getStream().writeShort(ds);
        } catch (Exception e) {
        }
        send();
    }

    public final void sendPetEmpty() {

        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");

        newPacket((byte) -80);
        try {
            packet.getStream().writeByte(3);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a betting request (command 80).
     * <p>Writes: 0, 1, betAmount (int), betType (byte), colorMask (byte).</p>
     *
     * @param betAmount amount to bet
     * @param betType bet type identifier
     * @param colorMask additional byte value
     */
    public final void sendBetting(int betAmount, byte betType, byte colorMask) {
        new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(betAmount).append(" cua = ").append(betType);

        newPacket((byte) 80);
        try {
            // Command 80 bodies begin with a leading byte. Betting writes 0 and then 1, so
            // sendByteShortL called with editType 1 produces the same first two bytes, without the
            // amount and the two trailing bytes.
            packet.getStream().writeByte(0); // subCmd
            packet.getStream().writeByte(1);
            packet.getStream().writeInt(betAmount);
            packet.getStream().writeByte(betType);
            packet.getStream().writeByte(colorMask);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a command 80 packet with sub-command 0.
     * <p>Writes: 0, editType.</p>
     *
     * @param editType byte value
     */
    public final void sendByteShortL(byte editType) {
        newPacket((byte) 80);
        try {
            packet.getStream().writeByte(0); // subCmd
            packet.getStream().writeByte(editType);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a status action command (command 80, sub-command 1).
     * <p>Writes: 1, 1, status.</p>
     *
     * @param status status byte
     */
    public final void sendBreadStatus(byte status) {
        new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status);
        newPacket((byte) 80);
        try {
            // Under command 80, this body starts with 1 rather than the 0 used by sendBetting and
            // sendByteShortL.
            packet.getStream().writeByte(1); // action
            packet.getStream().writeByte(1); // sub-action
            packet.getStream().writeByte(status);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-short-byte packet (command 59).
     *
     * @param mapIndex  first byte
     * @param targetX   short value
     * @param targetY   second byte
     */
    public final void sendByteShortByteC(byte mapIndex, short targetX, byte targetY) {
        newPacket((byte) 59);
        try {
            packet.getStream().writeByte(mapIndex);
            packet.getStream().writeShort(targetX);
            packet.getStream().writeByte(targetY);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-short-byte packet (command 101).
     *
     * @param mapIndex first byte
     * @param targetY  short value
     * @param targetX  second byte
     */
    public final void sendByteShortByteD2(byte mapIndex, short targetY, byte targetX) {
        newPacket((byte) 101);
        try {
            packet.getStream().writeByte(mapIndex);
            packet.getStream().writeShort(targetY);
            packet.getStream().writeByte(targetX);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends an items list command (command 101, sub-command 6).
     * <p>Writes: 6, count = list size, then for each item its chatId short.</p>
     *
     * @param items list of ChatItem entries
     */
    public final void sendItemsTypeSix(ObjectList items) {
        newPacket((byte) 101);
        try {
            // Command 101 is also used by sendByteShortByteD2. There the first byte is the
            // caller's mapIndex; here it is fixed at 6.
            packet.getStream().writeByte(6); // subCmd
            // The count is one byte, so at most 127 entries. Each entry is a two-byte chatId.
            packet.getStream().writeByte(items.size()); // count
            for (int i = 0; i < items.size(); i++) {
                ChatItem item = (ChatItem) items.get(i);
                packet.getStream().writeShort(item.chatId);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command 60).
     *
     * @param invSlot byte value
     */
    public final void sendByteL(byte invSlot) {
        newPacket((byte) 60);
        try {
            packet.getStream().writeByte(invSlot);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends the stored username and password (command 61).
     */
    public final void sendTwoStrings() {
        newPacket((byte) 61);
        try {
            // The stored credentials are read at call time, so they must be set before this runs,
            // or whatever they currently hold is sent.
            packet.getStream().writeUTF(TextUtil.username);
            packet.getStream().writeUTF(TextUtil.password);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-short-byte-byte packet (command 66).
     *
     * @param statId first byte
     * @param points short value
     * @param horseId second byte
     * @param extra third byte
     */
    public final void sendByteShortByteByte(byte statId, short points, byte horseId, byte extra) {
        newPacket((byte) 66);
        try {
            packet.getStream().writeByte(statId);
            packet.getStream().writeShort(points);
            packet.getStream().writeByte(horseId);
            packet.getStream().writeByte(extra);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends an upgrade dial request (command -94).
     *
     * @param skinType type byte
     * @param itemId item ID to upgrade
     * @param posItem position index
     * @param num quantity
     */
    public final void sendUpgradeDial(byte skinType, short itemId, byte posItem, byte num) {
        new StringBuffer(" gui Upgrade dial ").append(skinType).append(" ").append(itemId).append(" ").append(posItem).append(" num = ").append(num);
        newPacket((byte) -94);
        try {
            packet.getStream().writeByte(skinType);
            packet.getStream().writeShort(itemId);
            packet.getStream().writeByte(posItem);
            packet.getStream().writeByte(num);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a skin upgrade request (command 81, sub-command 1).
     *
     * @param skinType type byte
     * @param itemId item ID to upgrade
     * @param posItem position index
     * @param num quantity
     */
    public final void sendUpgradeSkin(byte skinType, short itemId, byte posItem, byte num) {
        new StringBuffer(" gui Upgrade skin 1").append(" ").append(skinType).append(" ").append(itemId).append(" posItem ").append(posItem).append(" ").append(num);
        newPacket((byte) 81);
        try {
            // Command 81 is shared by several senders, each told apart by this leading byte: 1
            // here, 2 for sendSkinSizes, 4 for sendShortN and 6 for sendFashionList.
            packet.getStream().writeByte(1);
            packet.getStream().writeByte(skinType);
            packet.getStream().writeShort(itemId);
            packet.getStream().writeByte(posItem);
            packet.getStream().writeByte(num);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a command 81 packet with sub-command 4.
     *
     * @param pageId page ID
     */
    public final void sendShortN(short pageId) {
        newPacket((byte) 81);
        try {
            packet.getStream().writeByte(4);
            packet.getStream().writeShort(pageId);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a skin item list (command 81, sub-command 2).
     *
     * @param items list of Item objects with itemId and kind
     */
    public final void sendSkinSizes(ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size());
        newPacket((byte) 81);
        try {
            packet.getStream().writeByte(2);
            packet.getStream().writeByte(items.size());
            // Both the count and the loop counter are bytes, so the list must hold at most 127
            // entries. Each entry takes three bytes: a short itemId and a byte kind.
            for (byte i = 0; i < items.size(); i++) {
                Item item = (Item) items.get(i);
                packet.getStream().writeShort(item.itemId);
                packet.getStream().writeByte(item.kind);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a fashion item list (command 81, sub-command 6).
     *
     * @param fashionId fashion ID
     * @param items list of Item objects with itemId
     */
    public final void sendFashionList(short fashionId, ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size()).append(" idFashion ").append(fashionId);
        newPacket((byte) 81);
        try {
            packet.getStream().writeByte(6);
            packet.getStream().writeShort(fashionId);
            packet.getStream().writeByte(items.size());
            // Same 127-entry limit as sendSkinSizes, since both the count and the loop counter are
            // bytes. Each entry is a two-byte itemId.
            for (byte i = 0; i < items.size(); i++) {
                Item item = (Item) items.get(i);
                packet.getStream().writeShort(item.itemId);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a short-byte-byte packet (command 69).
     *
     * @param playerId short value
     * @param mode first byte
     * @param action second byte
     */
    public final void sendShortByteByteB(short playerId, byte mode, byte action) {
        newPacket((byte) 69);
        try {
            packet.getStream().writeShort(playerId);
            packet.getStream().writeByte(mode);
            packet.getStream().writeByte(action);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte-then-short packet (command -89).
     *
     * @param type byte value
     * @param value short value
     */
    public final void sendByteShortE(byte type, short value) {
        newPacket((byte) -89);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a wanted action command (command -89).
     *
     * @param type action type
     * @param id id value
     * @param action action byte
     */
    public final void sendWantedAction(byte type, short id, byte action) {
        newPacket((byte) -89);
        new StringBuffer("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ").append(action);
        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeShort(id);
            // Same command and first two fields as sendByteShortE, with one extra trailing byte
            // after the short.
            packet.getStream().writeByte(action);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte 1 then a byte value (command -90).
     *
     * @param value byte value
     */
    public final void sendByteM(byte value) {
        newPacket((byte) -90);
        try {
            packet.getStream().writeByte(1);
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a single byte packet (command -108).
     *
     * @param value action type
     */
    public final void sendByteN(byte value) {
        newPacket((byte) -108);
        try {
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a command with type-specific string/int parameters (command -108).
     * <p>Writes the type, then:
     *   2, 3, 5, 15, 16 → string + byte(0);
     *   10, 12, 19 → int;
     *   6 → byte(0) + id as byte;
     *   18, 20 → string + int;
     *   14 → id as short + byte(0).</p>
     *
     * @param type command type
     * @param name string payload
     * @param id int payload
     */
    public final void sendTypedData(byte type, String name, int id) {
        new StringBuffer("gửi lên Sudo_CMD type=").append(type).append(" id=").append(id).append("  name=").append(name);
        newPacket((byte) -108);
        try {
            packet.getStream().writeByte(type);
            // Types not matched by this chain send only the type byte. That is the same body
            // sendByteN produces for command -108.
            if (type == 15 || type == 5 || type == 16 || type == 2 || type == 3) {
                packet.getStream().writeUTF(name);
                packet.getStream().writeByte(0);
            } else if (type == 19 || type == 10 || type == 12) {
                packet.getStream().writeInt(id);
            } else if (type == 6) {
                packet.getStream().writeByte(0);
                // id goes into one byte, so only values from -128 to 127 survive.
                packet.getStream().writeByte(id);
            } else if (type == 18 || type == 20) {
                packet.getStream().writeUTF(name);
                packet.getStream().writeInt(id);
            } else if (type == 14) {
                // id goes into two bytes, so only values from -32768 to 32767 survive.
                packet.getStream().writeShort(id);
                packet.getStream().writeByte(0);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a cost command (command -97).
     *
     * @param cost cost value
     */
    public final void sendCost(short cost) {
        newPacket((byte) -97);
        new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);
        try {
            // A fixed leading 1 comes before the cost short.
            packet.getStream().writeByte(1);
            packet.getStream().writeShort(cost);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte 1 then a byte value (command -96).
     *
     * @param value byte value
     */
    public final void sendByteO(byte value) {
        newPacket((byte) -96);
        try {
            packet.getStream().writeByte(1);
            packet.getStream().writeByte(value);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a byte pair packet (command -91).
     *
     * @param first first byte
     * @param second second byte
     */
    public final void sendByteByteE(byte first, byte second) {
        newPacket((byte) -91);
        try {
            packet.getStream().writeByte(first);
            packet.getStream().writeByte(second);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Sends a packet with a command byte and a single data byte.
     *
     * @param command header byte (command identifier)
     * @param type sub-command value
     */
    public final void sendCmdType(byte command, byte type) {
        new StringBuffer("send cmd = ").append(command).append(" type = ").append(type);
        // The caller chooses the command byte, so this can send any command with a one-byte body.
        newPacket(command);
        try {
            packet.getStream().writeByte(type);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Resets all static fields to their initial state.
     */
    public static void clears() {
        // Unlike resetFlags(), this also drops the singleton and zeroes every last* field. It does
        // not rerun initStatics.
        instance = null;
        sendLocked = false;
        requestPending = false;
        lastPosX = 0;
        lastPosY = 0;
        lastMapId = 0;
        lastItemId = 0;
        lastSlot = 0;
        lastCount = 0;
        lastLevel = 0;
        lastGold = 0;
        lastTimer = 0;
        lastRank = 0;
    }
}
