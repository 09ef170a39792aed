/*
 * Encodes client requests as a one-byte command code followed by a fixed field layout, and hands
 * each finished request on through the inherited setModel, model.writer() and render calls. Every
 * sender method keeps the same order: it selects the code with setModel, writes its fields through
 * model.writer(), and then calls render, so a field written outside that window would land in the
 * wrong request. Callers reach the methods through the lazily built shared instance from
 * getInstance. Some senders also update game state next to the send: a resend gate, a reconnect
 * delay, a move timestamp, a loading screen or the local chat log. The static flags and values are
 * reset by resetFlags during class setup and by clears.
 */
package game16;

/**
 * The methods are instance methods so they can use the inherited setModel, model and render,
 * except sendCoordinates and parseEtId, which need no instance.
 */
public final class PacketSender extends Effect {
    /**
     * Built on the first getInstance call; clears sets it back to null so the next getInstance
     * call builds a fresh sender.
     */
    private static PacketSender instance;
    /**
     * In the code here, flagA and flagB are only set to false, by resetFlags and by clears.
     */
    public static boolean flagA;
    public static boolean flagB;
    /**
     * In the code here, valueA through valueJ are only written by clears, which sets each of them
     * to zero.
     */
    public static short valueA;
    public static short valueB;
    public static short valueC;
    public static short valueD;
    public static short valueE;
    public static short valueF;
    public static short valueG;
    public static short valueH;
    public static short valueI;
    public static short valueJ;

    /**
     * Used from cinitclone during class setup. Unlike clears, it leaves the instance and the short
     * values as they are.
     */
    public static void resetFlags() {
        flagA = false;
        flagB = false;
    }

    static {
        // Runs once when the class is loaded, before any sender method can be used.
        Static.regClass(47);
        cinitclone();
    }

    public static void cinitclone() {
        ClassInit.init(12);
        resetFlags();
    }

    /**
     * Not synchronized, so the single-instance rule holds only when every caller uses the same
     * thread.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Command -2 carries, in this order: login type, username, password, Painter.scale, the
     * version string, a zero byte, BattleScreen.lastSelected, the client info text and a fixed
     * string literal.
     */
    public final void sendLogin(String username, String password, byte loginType) {
        setModel((byte) -2);
        // Unlike the other senders, this one prints the stack trace of a failed write. render
        // still runs afterward with whatever fields were already written.
        try {
            model.writer().writeByte(loginType);
            model.writer().writeUTF(username);
            model.writer().writeUTF(password);
            GameCanvas2.isDemoMode();
            // The client scale goes out as a single byte, the same field that sendFlushCommand
            // sends alone under command -38.
            model.writer().writeByte(Painter.scale);
            model.writer().writeUTF("1.2.4");
            model.writer().writeByte(0);
            model.writer().writeByte(BattleScreen.lastSelected);
            model.writer().writeUTF(Screens.getClientInfo());
            model.writer().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        render();
    }

    /**
     * Static shortcut that goes straight to HudManager.sendPosition, without building a command
     * through this sender.
     */
    public static void sendCoordinates(short x, short y) {
        HudManager.sendPosition(x, y);
    }

    /**
     * Sends one short under command -51 that holds the sum of the two arguments.
     */
    public final void sendShortPair(short value1, short value2) {
        // A second value of exactly 10000 paired with a first value of 10000 or more is rewritten
        // before the sum. For example, 12345 and 10000 become 2345 and 26000, so 28345 is written
        // instead of 22345. Any other pair, such as 500 and 10000, is summed unchanged, giving
        // 10500.
        if (value2 == 10000 && value1 >= 10000) {
            value2 = 26000;
            value1 -= 10000;
        }
        setModel((byte) -51);
        try {
            // The sum is computed as an int and passed to writeShort.
            model.writer().writeShort(value1 + value2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Each of the small senders below writes a single field under its own command code. The code
     * alone tells the receiver how to read the field, so two senders with the same layout are told
     * apart only by the code.
     */
    public final void sendShort(short value) {
        setModel((byte) -5);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendItemShort(short value) {
        setModel((byte) 4);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByte(byte value) {
        setModel((byte) -7);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 2 layout: a short, a byte, a count byte, then one short id for each Path in the
     * list, in list order.
     */
    public final void sendListWithShorts(short value, byte param2, ItemList param3) {
        // Stamps the move timer with the current frame time before anything is written, so the
        // timestamp is updated even if a write fails.
        CursorTargeter.lastMoveTime = GameCanvas2.lastTimeMillis;
        setModel((byte) 2);
        try {
            model.writer().writeShort(value);
            model.writer().writeByte(param2);
            byte size = (byte) param3.size();
            model.writer().writeByte(size);
            if (size == 0) return;
            for (int i = 0; i < size; i++) {
                // Each list element must be a Path. Any other type raises a ClassCastException,
                // which is swallowed by the catch below.
                Path param = (Path) param3.get(i);
                model.writer().writeShort(param.id);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendCommandByte(byte value) {
        setModel((byte) 6);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendActionByte(byte value) {
        setModel((byte) 9);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -9 is rate-gated: while GameCanvas2.delayTimer is above zero, the call returns at
     * once, with no command selected and nothing written.
     */
    public final void sendShortByteShort(short param1, byte param2, short param3) {
        if (GameCanvas2.delayTimer > 0) return;
        setModel((byte) -9);
        try {
            model.writer().writeShort(param1);
            model.writer().writeByte(param2);
            model.writer().writeShort(param3);
        } catch (Exception ignored) {
        }
        render();
        // Arms the gate after every send that gets past the check. Further calls are dropped until
        // delayTimer falls back to zero or below somewhere else.
        GameCanvas2.delayTimer = 100;
    }

    public final void sendByteShort(byte value, short param2) {
        setModel((byte) -37);
        try {
            model.writer().writeByte(value);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -8 layout: a string, a byte, then two shorts.
     */
    public final void sendStringByteShorts(String param1, byte param2, short param3, short param4) {
        setModel((byte) -8);
        try {
            model.writer().writeUTF(param1);
            model.writer().writeByte(param2);
            model.writer().writeShort(param3);
            model.writer().writeShort(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortByte(short value, byte param2) {
        setModel((byte) -11);
        try {
            model.writer().writeShort(value);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Same short-then-byte layout as sendShortByte, but under command 12 instead of -11.
     */
    public final void sendShortByteAlt(short value, byte param2) {
        setModel((byte) 12);
        try {
            model.writer().writeShort(value);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortAlt(short value) {
        setModel((byte) -13);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendBytePair(byte value1, byte value2) {
        setModel((byte) 14);
        try {
            model.writer().writeByte(value1);
            model.writer().writeByte(value2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortAlt(byte value, short param2) {
        setModel((byte) -16);
        try {
            model.writer().writeByte(value);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Writes the two shorts in argument order under command -17.
     */
    public final void sendShortPairAlt(short param1, short param2) {
        setModel((byte) -17);
        try {
            model.writer().writeShort(param1);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * The trailing byte is written only when the first byte is 116 or 118. For example, (116, 5,
     * 9, 3) writes four fields, and (117, 5, 9, 3) writes three and drops the 3.
     */
    public final void sendByteShortsByte(byte value1, short value2, short param3, byte value3) {
        setModel((byte) -18);
        try {
            model.writer().writeByte(value1);
            model.writer().writeShort(value2);
            model.writer().writeShort(param3);
            if (value1 == 116 || value1 == 118) {
                model.writer().writeByte(value3);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortTwoBytes(short param1, byte param2, byte param3) {
        setModel((byte) -20);
        try {
            model.writer().writeShort(param1);
            model.writer().writeByte(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Before command -19 goes out, the player's current position is reported through
     * HudManager.sendPosition, so the receiver gets the position ahead of the target id.
     */
    public final void sendTargetShort(short value) {
        if (PlayerHolder.playerState != null) {
            // The cast to short keeps only the low 16 bits of the position fields.
            short x = (short) PlayerHolder.playerState.posX;
            short y = (short) PlayerHolder.playerState.posY;
            HudManager.sendPosition(x, y);
        }
        setModel((byte) -19);

        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }

        render();
    }

    public final void sendShortByteCmd(short param1, byte param2) {
        setModel((byte) -22);
        try {
            model.writer().writeShort(param1);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -21 carries the four arguments in order, alternating byte and short.
     */
    public final void sendByteShortByteShort(byte param1, short param2, byte param3, short param4) {
        setModel((byte) -21);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeShort(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortCmd(byte value1, short value2) {
        setModel((byte) -23);
        try {
            model.writer().writeByte(value1);
            model.writer().writeShort(value2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * The short is written only for even first bytes from 0 to 6. For example, 2 sends both
     * fields, while 1 or 8 sends only the byte.
     */
    public final void sendByteOptionalShort(byte value1, short param2) {
        setModel((byte) -25);
        try {
            model.writer().writeByte(value1);
            if (value1 == 0 || value1 == 2 || value1 == 4 || value1 == 6) {
                model.writer().writeShort(param2);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Sends one line of text under command 17 and then echoes it into the local chat log.
     */
    public final void sendChat(String softKey) {
        HudManager.isLocked();
        setModel((byte) 17);
        // compareTo returning 0 means an exact, case-sensitive match. Because of short-circuit
        // evaluation, PlayerHolder.playerState is read here only when the text is "super".
        if (softKey.compareTo("super") == 0
                && (PlayerHolder.playerState.typeId == 772 || PlayerHolder.playerState.typeId == 773
                || PlayerHolder.playerState.typeId == 774)) {
            // For "super" from type 772, 773 or 774, command 68 is rendered once with nothing
            // written, then command 17 is selected again for the text below.
            setModel((byte) 68);
            render();
            setModel((byte) 17);
        }
        try {
            model.writer().writeUTF(softKey);
        } catch (Exception ignored) {
        }
        render();
        // After sending, the local incoming-messages tab gets "name: text". This needs a non-null
        // player state on every call, not only for "super".
        GameCanvas2.worldMap.addMessage(UiText.IncomingMessagesTab, "", PlayerHolder.playerState.name + ": " + softKey, (byte) 1, false);
    }

    /**
     * Commands 18 and -26 both carry two strings in argument order. They differ only in their
     * command code.
     */
    public final void sendStringPair(String param1, String param2) {
        setModel((byte) 18);
        try {
            model.writer().writeUTF(param1);
            model.writer().writeUTF(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendStringPairAlt(String param1, String param2) {
        setModel((byte) -26);
        try {
            model.writer().writeUTF(param1);
            model.writer().writeUTF(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -33 layout: two bytes, then, only when the array is not null, a short length
     * followed by each array byte. A null array leaves out both the length and the data.
     */
    public final void sendByteArray(byte param1, byte param2, byte[] param3) {
        setModel((byte) -33);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            if (param3 != null) {
                int len = param3.length;
                model.writer().writeShort(len);
                for (int i = 0; i < len; i++) {
                    model.writer().writeByte(param3[i]);
                }
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * A byte followed by a four-byte int under command -29.
     */
    public final void sendByteInt(byte value, int param2) {
        setModel((byte) -29);
        try {
            model.writer().writeByte(value);
            model.writer().writeInt(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendThreeBytes(byte param1, byte param2, byte param3) {
        setModel((byte) -30);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -32 layout: byte, short, byte, int, in argument order.
     */
    public final void sendByteShortByteInt(byte param1, short param2, byte param3, int param4) {
        new StringBuffer().append("chestList ").append(param1).append(" ").append(param2).append(" ").append(param3).append(" ").append(param4);
        setModel((byte) -32);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeInt(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * A bare command with no fields. The code alone carries the meaning.
     */
    public final void sendEmptyCommand() {
        setModel((byte) -6);
        render();
    }


    /**
     * After sending command -35, the reconnect delay is set to 4500. This happens even when a
     * write failed.
     */
    public final void sendByteShortByte(byte param1, short param2, byte param3) {
        setModel((byte) -35);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
        GameCanvas2.reconnectDelay = 4500;
    }

    /**
     * Command 20 layout: a short, a byte, a count byte from the list size, then one Path id per
     * element. An empty list sends a count of 0 and no ids.
     */
    public final void sendShortByteList(short param1, byte param2, ItemList param3) {
        setModel((byte) 20);
        try {
            model.writer().writeShort(param1);
            model.writer().writeByte(param2);
            model.writer().writeByte(param3.size());
            for (int i = 0; i < param3.size(); i++) {
                Path param = (Path) param3.get(i);
                model.writer().writeShort(param.id);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * A constant leading 0 byte comes before the short. The same layout is used by
     * sendZeroShortAlt (code 74), sendZeroShortCmd (49) and sendZeroShortCmdB (-86).
     */
    public final void sendZeroShort(short param1) {
        setModel((byte) -28);
        try {
            model.writer().writeByte(0);
            model.writer().writeShort(param1);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortCmdAlt(short value) {
        setModel((byte) 22);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 23 sends a leading 0 byte and the given byte. It then opens the please-wait loading
     * display, which happens after render.
     */
    public final void sendZeroByte(byte value) {
        setModel((byte) 23);
        try {
            model.writer().writeByte(0);
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
        GameCanvas2.showLoading(UiText.PleaseWaitMsg, true);
    }

    public final void sendInt(int value) {
        setModel((byte) -36);
        try {
            model.writer().writeInt(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -38 carries only the client scale byte. The isDemoMode call just before it does not
     * change what is written.
     */
    public final void sendFlushCommand() {
        setModel((byte) -38);
        try {
            GameCanvas2.isDemoMode();
            model.writer().writeByte(Painter.scale);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * One string under command -42.
     */
    public final void sendString(String message) {
        setModel((byte) -42);
        try {
            model.writer().writeUTF(message);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortAlt2(short value) {
        setModel((byte) -44);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendZeroShortAlt(short value) {
        setModel((byte) 74);
        try {
            model.writer().writeByte(0);
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Commands -45 and -70 both carry no fields.
     */
    public final void sendSimpleCommand() {
        setModel((byte) -45);
        render();
    }

    public final void sendByteString(byte param1, String param2) {
        setModel((byte) -46);
        try {
            model.writer().writeByte(param1);
            model.writer().writeUTF(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Same byte, short, byte layout as sendByteShortByte, but under command -48, and without the
     * reconnect delay side effect.
     */
    public final void sendByteShortByteAlt(byte param1, short param2, byte param3) {
        setModel((byte) -48);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -50 carries five fields in argument order. sendTwoBytesShortByteShortAlt sends the
     * same layout under command 44.
     */
    public final void sendTwoBytesShortByteShort(byte param1, byte param2, short param3, byte param4, short param5) {
        setModel((byte) -50);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            model.writer().writeShort(param3);
            model.writer().writeByte(param4);
            model.writer().writeShort(param5);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortAlt2(byte param1, short param2) {
        setModel((byte) 79);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * The first byte selects the rest of the layout. Values 1 and 6 add a short, a byte and an
     * int. Value 2 adds only the string. Any other value sends the byte alone.
     */
    public final void sendItemAction(byte param1, short param2, byte param3, int param4, String param5) {
        setModel((byte) -49);
        try {
            model.writer().writeByte(param1);
            if (param1 == 1 || param1 == 6) {
                model.writer().writeShort(param2);
                model.writer().writeByte(param3);
                model.writer().writeInt(param4);
            } else if (param1 == 2) {
                model.writer().writeUTF(param5);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdAlt(byte value) {
        setModel((byte) -53);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdAlt2(byte value) {
        setModel((byte) -55);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 0 carries the clock panel's current id as a short and a constant 0 byte. It takes no
     * arguments and reads shared game state instead.
     */
    public final void sendShopInfo() {
        setModel((byte) 0);
        try {
            model.writer().writeShort(GameCanvas2.clockPanel.currentId);
            model.writer().writeByte(0);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -58 layout: a short, a count byte from the array length, then each string in array
     * order. A null array fails at the length read, so render goes out with only the short
     * written.
     */
    public final void sendStringArray(short param1, String[] param2) {
        setModel((byte) -58);
        try {
            model.writer().writeShort(param1);
            model.writer().writeByte(param2.length);
            for (int i = 0; i < param2.length; i++) {
                model.writer().writeUTF(param2[i]);
            }

        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdAlt3(byte value) {
        setModel((byte) -63);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -67 with a caller-chosen second byte, ending with a constant -1 short.
     */
    public final void sendFullItemAction(byte param1, byte param2, short param3, byte param4, short param5) {
        setModel((byte) -67);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            model.writer().writeShort(param3);
            model.writer().writeByte(param4);
            model.writer().writeShort(param5);
            model.writer().writeShort(-1);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Also command -67, but with the second byte fixed at 7 and a constant 1 short placed before
     * the last argument.
     */
    public final void sendItemPair(byte param1, short param2, byte param3, short param4) {
        setModel((byte) -67);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(7);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeShort(1);
            model.writer().writeShort(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Writes exactly the same fields in the same order as sendItemPair.
     */
    public final void sendItemPairAlt(byte param1, short param2, byte param3, short param4) {
        setModel((byte) -67);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(7);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeShort(1);
            model.writer().writeShort(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Two strings under command -68.
     */
    public final void sendStringPairCmd(String param1, String param2) {
        setModel((byte) -68);
        try {
            model.writer().writeUTF(param1);
            model.writer().writeUTF(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendSimpleCommandAlt() {
        setModel((byte) -70);
        render();
    }

    /**
     * Command -71 always carries the single constant byte 1.
     */
    public final void sendOneCommand() {
        setModel((byte) -71);
        try {
            model.writer().writeByte(1);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendBytePairAlt(byte param1, byte param2) {
        setModel((byte) -72);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * After the caller's byte, command -74 appends PacketHandler.cachedWidth as a short, taken
     * from shared state at send time.
     */
    public final void sendByteWithShop(byte param1) {
        setModel((byte) -74);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(PacketHandler.cachedWidth);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * The first byte selects the fields that follow. Values 0, 1, 2, 3 and 5 add the string and
     * param4. Values 10, 11 and 12 add the int. Value 6 adds param4, then param3 as a byte. Values
     * 7 and 16 add the string and the int. Value 14 adds param3 as a short, then param4. Any other
     * value sends the byte alone.
     */
    public final void sendTypedItem(byte param1, String param2, int param3, byte param4) {
        setModel((byte) -52);
        try {
            model.writer().writeByte(param1);
            if (param1 == 0 || param1 == 5 || param1 == 1 || param1 == 2 || param1 == 3) {
                model.writer().writeUTF(param2);
                model.writer().writeByte(param4);
            } else if (param1 == 11 || param1 == 10 || param1 == 12) {
                model.writer().writeInt(param3);
            } else if (param1 == 6) {
                model.writer().writeByte(param4);
                // The int argument is passed to writeByte here, and to writeShort in the 14
                // branch, so it is narrowed where the layout uses a smaller field.
                model.writer().writeByte(param3);
            } else if (param1 == 7 || param1 == 16) {
                model.writer().writeUTF(param2);
                model.writer().writeInt(param3);
            } else if (param1 == 14) {
                model.writer().writeShort(param3);
                model.writer().writeByte(param4);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * The second short is written only when the first byte is 2 or 3. Other values send a byte and
     * one short.
     */
    public final void sendByteTwoShorts(byte param1, short param2, short param3) {
        setModel((byte) -77);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            if (param1 == 2 || param1 == 3) {
                model.writer().writeShort(param3);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -103 writes each string in order with no count ahead of them.
     */
    public final void sendStrings(String[] param1) {
        setModel((byte) -103);
        try {
            for (int i = 0; i < param1.length; i++) {
                model.writer().writeUTF(param1[i]);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortCmdB(short value) {
        setModel((byte) 34);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 37 places a constant 1 byte before the caller's byte.
     */
    public final void sendByteOne(byte param1) {
        setModel((byte) 37);
        try {
            model.writer().writeByte(1);
            model.writer().writeByte(param1);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortCmdC(short value) {
        setModel((byte) -82);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortCmdD(short value) {
        setModel((byte) -105);
        try {
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 41 appends a constant 2 byte after the short.
     */
    public final void sendShortTwo(short value) {
        setModel((byte) 41);
        try {
            model.writer().writeShort(value);
            model.writer().writeByte(2);
        } catch (Exception ignored) {
        }
        render();
    }


    /**
     * Maps a name that starts with "et" and a digit to a short code. Names starting "et10" to
     * "et14" give 30 to 34. Otherwise "et0" to "et9" give 20 to 29. Any other input gives -1.
     */
    public static short parseEtId(String param0) {
        // Names shorter than three characters, including "et" itself, skip every check and return
        // -1.
        if (param0.length() >= 3) {
            String prefix = param0.substring(0, 2);
            if (prefix.compareTo("et") == 0) {
                // The four-character forms are checked first, so "et12x" returns 32 and is never
                // matched by the "et1" branch below.
                if (param0.length() >= 4) {
                    prefix = param0.substring(0, 4);

                    if (prefix.compareTo("et10") == 0) {
                        return 30;
                    } else if (prefix.compareTo("et11") == 0) {
                        return 31;
                    } else if (prefix.compareTo("et12") == 0) {
                        return 32;
                    } else if (prefix.compareTo("et13") == 0) {
                        return 33;
                    } else if (prefix.compareTo("et14") == 0) {
                        return 34;
                    }
                }
                // Reached when the name is exactly three characters long, or when its
                // four-character prefix matched none of "et10" to "et14". For example, "et15"
                // falls through to "et1" and returns 21, and "et7" returns 27.
                prefix = param0.substring(0, 3);
                if (prefix.compareTo("et0") == 0) {
                    return 20;
                } else if (prefix.compareTo("et1") == 0) {
                    return 21;
                } else if (prefix.compareTo("et2") == 0) {
                    return 22;
                } else if (prefix.compareTo("et3") == 0) {
                    return 23;
                } else if (prefix.compareTo("et4") == 0) {
                    return 24;
                } else if (prefix.compareTo("et5") == 0) {
                    return 25;
                } else if (prefix.compareTo("et6") == 0) {
                    return 26;
                } else if (prefix.compareTo("et7") == 0) {
                    return 27;
                } else if (prefix.compareTo("et8") == 0) {
                    return 28;
                } else if (prefix.compareTo("et9") == 0) {
                    return 29;
                }
            }
        }
        return -1;
    }

    public final void sendBytePairCmd(byte fn1, byte fn2) {
        setModel((byte) 43);
        try {
            model.writer().writeByte(fn1);
            model.writer().writeByte(fn2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendTwoBytesShortByteShortAlt(byte param1, byte param2, short param3, byte param4, short param5) {
        setModel((byte) 44);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            model.writer().writeShort(param3);
            model.writer().writeByte(param4);
            model.writer().writeShort(param5);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 46 writes the objectId of every Character2 whose type is 0, in list order. Entries
     * of other types are skipped, and no count is sent.
     */
    public final void sendIdList(ItemList param1) {
        setModel((byte) 46);
        try {
            for (int i = 0; i < param1.size(); i++) {
                Character2 character2 = (Character2) param1.get(i);
                if (character2.type == 0) {
                    this.model.writer().writeShort(character2.objectId);
                }
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortByteShortCmd(byte param1, short param2, byte param3, short param4) {
        setModel((byte) 45);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeShort(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdE(byte value) {
        setModel((byte) 47);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendBytePairCmdB(byte param1, byte param2) {
        setModel((byte) 75);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortCmdB(byte param1, short param2) {
        setModel((byte) 48);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendZeroShortCmd(short value) {
        setModel((byte) 49);
        try {
            model.writer().writeByte(0);
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdF(byte value) {
        setModel((byte) -85);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendZeroShortCmdB(short value) {
        setModel((byte) -86);
        try {
            model.writer().writeByte(0);
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortPairCmd(short param1, short param2) {
        setModel((byte) -87);
        try {
            model.writer().writeShort(param1);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 51 leads with a constant 2 byte, then the two bytes and the string.
     */
    public final void sendByteByteString(byte param1, byte param2, String param3) {
        setModel((byte) 51);
        try {
            model.writer().writeByte(2);
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            model.writer().writeUTF(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdG(byte value) {
        setModel((byte) 54);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdH(byte value) {
        setModel((byte) 82);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdI(byte value) {
        setModel((byte) 77);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendItemTriple(byte param1, byte param2, short param3) {
        new StringBuffer().append("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(param1).append(" type = ").append(param2).append(" id = ").append(param3);
        setModel((byte) -95);
        try {
            model.writer().writeByte(param1);
            model.writer().writeByte(param2);
            model.writer().writeShort(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Commands -80 and 80 pick a sub-layout through their constant leading bytes. Here -80 leads
     * with 4 and is followed by the type byte and the id short.
     */
    public final void sendPet(byte param1, short param2) {
        new StringBuffer().append("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(param1).append(" id = ").append(param2);
        setModel((byte) -80);
        try {
            model.writer().writeByte(4);
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -80 with only the leading byte 3 and no further fields.
     */
    public final void sendPetEmpty() {
        new StringBuffer().append("Send_Pet>>>>>>>>>>> goilen=3");
        setModel((byte) -80);
        try {
            model.writer().writeByte(3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 80 layout: constant bytes 0 and 1, the int amount, then two bytes.
     */
    public final void sendDiceBet(int param1, byte param2, byte param3) {
        new StringBuffer().append("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(param1).append(" cua = ").append(param2);
        setModel((byte) 80);
        try {
            model.writer().writeByte(0);
            model.writer().writeByte(1);
            model.writer().writeInt(param1);
            model.writer().writeByte(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 80 with a leading 0 byte and the caller's byte. The sub-action byte that sendDiceBet
     * fixes at 1 is taken from the caller here.
     */
    public final void sendByteCmdJ(byte value) {
        setModel((byte) 80);
        try {
            model.writer().writeByte(0);
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 80 with constant bytes 1 and 1, then the status byte.
     */
    public final void sendCakeStatus(byte param2) {
        new StringBuffer().append("Vot banh >>>>>>>>>>> action=1").append(" status=").append(param2);
        setModel((byte) 80);
        try {
            model.writer().writeByte(1);
            model.writer().writeByte(1);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortByteCmd(byte param1, short param2, byte param3) {
        setModel((byte) 59);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 101 is shared with sendItemListCmd. That method leads with a constant 6 byte, while
     * this one leads with the caller's byte.
     */
    public final void sendByteShortByteCmdB(byte param1, short param2, byte param3) {
        setModel((byte) 101);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 101 layout: a constant 6 byte, a count byte, then the key of each ChatEntry in list
     * order. Any element of another type throws a ClassCastException, which ends the writes early.
     */
    public final void sendItemListCmd(ItemList param1) {
        setModel((byte) 101);
        try {
            model.writer().writeByte(6);
            model.writer().writeByte(param1.size());
            for (int i = 0; i < param1.size(); i++) {
                ChatEntry param = (ChatEntry) param1.get(i);
                model.writer().writeShort(param.key);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdK(byte value) {
        setModel((byte) 60);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }


    /**
     * Command 61 takes no arguments. It sends the two texts currently held in Screens.firstText
     * and Screens.secondText.
     */
    public final void sendTextPair() {
        setModel((byte) 61);
        try {
            model.writer().writeUTF(Screens.firstText);
            model.writer().writeUTF(Screens.secondText);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortTwoBytes(byte value1, short param2, byte param3, byte param4) {
        setModel((byte) 66);
        try {
            model.writer().writeByte(value1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeByte(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -94 layout: byte, short, byte, byte.
     */
    public final void sendUpgradeDial(byte param1, short param2, byte param3, byte param4) {
        new StringBuffer().append(" gui Upgrade dial ").append(param1).append(" ").append(param2).append(" ").append(param3).append(" num = ").append(param4);
        setModel((byte) -94);
        try {
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeByte(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command 81 picks a sub-layout through its leading byte: 1 here, 4 in sendShortCmdE, 2 in
     * sendSkinList and 6 in sendFashionList.
     */
    public final void sendUpgradeSkin(byte param1, short param2, byte param3, byte param4) {
        new StringBuffer().append(" gui Upgrade skin 1").append(" ").append(param1).append(" ").append(param2).append(" posItem ").append(param3).append(" ").append(param4);
        setModel((byte) 81);
        try {
            model.writer().writeByte(1);
            model.writer().writeByte(param1);
            model.writer().writeShort(param2);
            model.writer().writeByte(param3);
            model.writer().writeByte(param4);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortCmdE(short value) {
        setModel((byte) 81);
        try {
            model.writer().writeByte(4);
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * After the count byte, each Item adds its key as a short and its category as a byte.
     */
    public final void sendSkinList(ItemList param1) {
        new StringBuffer().append(" gui Upgrade skin size  ").append(param1.size());
        setModel((byte) 81);
        try {
            model.writer().writeByte(2);
            model.writer().writeByte(param1.size());
            for (byte i = 0; i < param1.size(); i++) {
                Item item = (Item) param1.get(i);
                model.writer().writeShort(item.key);
                model.writer().writeByte(item.category);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * After the leading 6, the layout is the fashion id, a count byte, then each Item key as a
     * short. Unlike sendSkinList, no category byte is sent.
     */
    public final void sendFashionList(short value, ItemList param2) {
        new StringBuffer().append(" gui Upgrade skin size  ").append(param2.size()).append(" idFashion ").append(value);
        setModel((byte) 81);
        try {
            model.writer().writeByte(6);
            model.writer().writeShort(value);
            model.writer().writeByte(param2.size());
            for (byte i = 0; i < param2.size(); i++) {
                Item item = (Item) param2.get(i);
                model.writer().writeShort(item.key);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendShortByteCmdC(short param1, byte param2, byte param3) {
        setModel((byte) 69);
        try {
            model.writer().writeShort(param1);
            model.writer().writeByte(param2);
            model.writer().writeByte(param3);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteShortCmdC(byte value1, short value2) {
        setModel((byte) -89);
        try {
            model.writer().writeByte(value1);
            model.writer().writeShort(value2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -89 is shared with sendByteShortCmdC. This sender adds a trailing action byte after
     * the byte and short.
     */
    public final void sendWantedAction(byte value1, short value2, byte value3) {
        setModel((byte) -89);
        new StringBuffer().append("Send wanted action type = ").append(value1).append(" id ").append(value2).append(" action ").append(value3);

        try {
            model.writer().writeByte(value1);
            model.writer().writeShort(value2);
            model.writer().writeByte(value3);
        } catch (Exception ignored) {
        }
        render();
    }


    public final void sendByteOneCmd(byte value2) {
        setModel((byte) -90);
        try {
            model.writer().writeByte(1);
            model.writer().writeByte(value2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendByteCmdL(byte value) {
        setModel((byte) -108);
        try {
            model.writer().writeByte(value);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -108 is shared with sendByteCmdL. Here the first byte selects the tail. Values 2, 3,
     * 5, 15 and 16 add the string and a 0 byte. Values 10, 12 and 19 add the id as an int. Value 6
     * adds 0, then the id as a byte. Values 18 and 20 add the string and the int. Value 14 adds
     * the id as a short and a 0 byte. Any other value sends the type alone.
     */
    public final void sendSudoCommand(byte param1, String param2, int id) {
        new StringBuffer().append("g\u1eddi l\u00ean Sudo_CMD type=").append(param1).append(" id=").append(id).append("  name=").append(param2);
        setModel((byte) -108);
        try {
            model.writer().writeByte(param1);
            if (param1 == 15 || param1 == 5 || param1 == 16 || param1 == 2 || param1 == 3) {
                model.writer().writeUTF(param2);
                model.writer().writeByte(0);
            } else if (param1 == 19 || param1 == 10 || param1 == 12) {
                model.writer().writeInt(id);
            } else if (param1 == 6) {
                model.writer().writeByte(0);
                model.writer().writeByte(id);
            } else if (param1 == 18 || param1 == 20) {
                model.writer().writeUTF(param2);
                model.writer().writeInt(id);
            } else if (param1 == 14) {
                model.writer().writeShort(id);
                model.writer().writeByte(0);
            }
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Command -97 leads with a constant 1 byte, then the short.
     */
    public final void sendAccumulateCost(short value) {
        setModel((byte) -97);
        new StringBuffer().append("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(value);
        try {
            model.writer().writeByte(1);
            model.writer().writeShort(value);
        } catch (Exception ignored) {
        }
        render();
    }


    /**
     * Command -96 leads with a constant 1 byte, the same layout that sendByteOneCmd uses under
     * -90.
     */
    public final void sendByteOneCmdB(byte param2) {
        setModel((byte) -96);
        try {
            model.writer().writeByte(1);
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    public final void sendBytePairCmdC(byte value1, byte value2) {
        setModel((byte) -91);
        try {
            model.writer().writeByte(value1);
            model.writer().writeByte(value2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * The command code comes from the caller rather than being fixed, followed by one type byte.
     */
    public final void sendCmdType(byte param1, byte param2) {
        new StringBuffer().append("send cmd = ").append(param1).append(" type = ").append(param2);
        setModel(param1);
        try {
            model.writer().writeByte(param2);
        } catch (Exception ignored) {
        }
        render();
    }

    /**
     * Drops the shared sender and zeroes every static field. The next getInstance call therefore
     * builds a new instance, while any reference a caller kept stays usable.
     */
    public static void clears() {
        instance = null;
        flagA = false;
        flagB = false;
        valueA = 0;
        valueB = 0;
        valueC = 0;
        valueD = 0;
        valueE = 0;
        valueF = 0;
        valueG = 0;
        valueH = 0;
        valueI = 0;
        valueJ = 0;
    }
}
