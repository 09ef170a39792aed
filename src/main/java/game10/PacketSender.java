/*
 * Builds and sends the game client's messages to the server, with one method for each message
 * layout, through a single shared sender that getInstance returns. Most send methods follow the
 * same order. startPacket opens a message on the inherited packet under a signed command byte, the
 * fields are written to packet.getOutput() in a fixed sequence, and flush hands the message off.
 * The receiver reads fields by position, so reordering, adding or dropping a write changes the
 * wire format for that command. Write errors are caught inside each method and flush still runs
 * afterwards, so a partly written body can still be sent. Several command bytes are shared by more
 * than one method, which tell their subtypes apart by a leading byte; a few methods also update
 * game state such as GameCanvas timers.
 */
package game10;

/**
 * Inherits startPacket, flush and the packet field from PacketHolder; every sender below relies on
 * these three members in that order of use.
 */
public final class PacketSender extends PacketHolder {

    /**
     * Created on demand by getInstance and set back to null by clears, so the next getInstance
     * after clears builds a new sender.
     */
    private static PacketSender instance;
    /**
     * Set to false at class load through resetFlags and again in clears; no method in this class
     * sets either flag to true.
     */
    public static boolean isBusy;
    public static boolean isLoading;
    /**
     * The ten stateShort fields are only written in clears, which zeroes them; no other method in
     * this class reads or writes them.
     */
    public static short stateShortFive;
    public static short stateShortSix;
    public static short stateShortSeven;
    public static short stateShortEight;
    public static short stateShortNine;
    public static short stateShortTen;
    public static short stateShortEleven;
    public static short stateShortTwelve;
    public static short stateShortThirteen;
    public static short stateShortFourteen;

    static {
        // Runs once, when the class is first loaded: it calls Static.regClass with 47 and then
        // does the same setup that cinitclone does.
        Static.regClass(47);
        cinitclone();
    }

    /**
     * Passes 12 to IntList.addValue and then clears the two flags; calling it again after class
     * load repeats both steps, including the addValue call.
     */
    public static void cinitclone() {
        IntList.addValue(12);
        resetFlags();
    }

    /**
     * Resets only the two boolean flags; the singleton and the stateShort fields keep their
     * values, unlike in clears.
     */
    public static void resetFlags() {
        isBusy = false;
        isLoading = false;
    }

    /**
     * Lazy creation: the first call builds the sender and later calls return the same object until
     * clears drops it. There is no locking, so a concurrent first call from two threads could
     * build two instances.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Command -2 carries, in this order: the suffix byte, then username and password as UTF
     * strings, then ScreenGraphics.maxColumnCount, a fixed version string, a zero byte,
     * BattleScreen.selectedSkillIndex, the client id and a fixed tag string. It is the only sender
     * here that prints a caught exception's stack trace, and it still flushes whatever was written
     * before the failure.
     */
    public final void sendLogin(String username, String password, byte loginSuffix) {
        startPacket((byte) -2);
        try {
            packet.getOutput().writeByte(loginSuffix);
            packet.getOutput().writeUTF(username);
            packet.getOutput().writeUTF(password);
            GameCanvas.isWapMode();
            packet.getOutput().writeByte(ScreenGraphics.maxColumnCount);
            packet.getOutput().writeUTF("1.2.4");
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(BattleScreen.selectedSkillIndex);
            packet.getOutput().writeUTF(ClientInfo.getClientId());
            packet.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        flush();
    }

    /**
     * Static shortcut that needs no instance; it only forwards the coordinates to
     * AutoPlayManager.sendPosition and opens no packet of its own.
     */
    public static void sendCoords(short x, short y) {
        AutoPlayManager.sendPosition(x, y);
    }

    /**
     * Sends a + b as one short under command -51, after remapping one special pair. For example, a
     * = 12000 and b = 10000 become a = 2000 and b = 26000, so 28000 is written instead of 22000.
     * When b is not exactly 10000, or a is below 10000, the plain sum is sent.
     */
    public final void sendShortSum(short a, short b) {
        if (b == 10000 && a >= 10000) {
            b = 26000;
            a -= 10000;
        }
        startPacket((byte) -51);
        try {
            // a + b is evaluated as an int before it reaches writeShort, so the sum is formed
            // without short overflow at this point.
            packet.getOutput().writeShort(a + b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands -5, 4 and -7 below each carry one value and nothing else; only the command byte
     * tells them apart.
     */
    public final void sendShort(short value) {
        startPacket((byte) -5);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortPlain(short value) {
        startPacket((byte) 4);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByteCmd7(byte value) {
        startPacket((byte) -7);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 2 layout: item id, flag, a count byte, then one short per list entry taken from
     * AnimFrame.kind. Every element of items must be an AnimFrame, or the cast throws and the
     * catch ends the body early.
     */
    public final void sendItemList(short itemId, byte flag, ObjectList items) {
        // Stores the current canvas state in ItemRequest.savedState before the request is sent, so
        // the state is recorded even if writing fails.
        ItemRequest.savedState = GameCanvas.state;
        startPacket((byte) 2);
        try {
            packet.getOutput().writeShort(itemId);
            packet.getOutput().writeByte(flag);
            // The list size is narrowed to a byte and wraps around. For example, 300 items give a
            // count of 44 and only the first 44 kinds are written; 200 items give -56, and the
            // loop writes none.
            byte count = (byte) items.size();
            packet.getOutput().writeByte(count);
            // With an empty list the method returns from inside the try, right after the count
            // byte.
            if (count == 0) {
                return;
            }
            for (int i = 0; i < count; ++i) {
                AnimFrame frame = (AnimFrame) items.elementAt(i);
                packet.getOutput().writeShort(frame.kind);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands 6 and 9 each carry one byte.
     */
    public final void sendByte6(byte value) {
        startPacket((byte) 6);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByte9(byte value) {
        startPacket((byte) 9);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Throttled sender for command -9 (shop id, type, index). While GameCanvas.pauseTimer is above
     * zero the call does nothing at all, and a successful send sets the timer to 100.
     */
    public final void sendShortByteShort(short shopId, byte type, short index) {
        if (GameCanvas.pauseTimer > 0) {
            return;
        }
        startPacket((byte) -9);
        try {
            packet.getOutput().writeShort(shopId);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
        } catch (Exception exception) {
        }
        flush();
        // Set only after flush, so the throttle starts from the moment this message was handed
        // off; a call that returned early at the check leaves the timer unchanged.
        GameCanvas.pauseTimer = 100;
    }

    /**
     * Command -37: a type byte, then a short index.
     */
    public final void sendByteShort(byte type, short index) {
        startPacket((byte) -37);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -8: a UTF name, then a type byte and two shorts.
     */
    public final void sendStringByteShorts(String name, byte type, short param3, short param4) {
        startPacket((byte) -8);
        try {
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(param3);
            packet.getOutput().writeShort(param4);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands -11 and 12 share the short-then-byte layout under different command bytes.
     */
    public final void sendShortByte(short value1, byte value2) {
        startPacket((byte) -11);
        try {
            packet.getOutput().writeShort(value1);
            packet.getOutput().writeByte(value2);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortByteB(short a, byte b) {
        startPacket((byte) 12);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -13 carries a single short.
     */
    public final void sendShortC(short value) {
        startPacket((byte) -13);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 14: two bytes.
     */
    public final void sendTwoBytes(byte b1, byte b2) {
        startPacket((byte) 14);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -16: a byte, then a short.
     */
    public final void sendByteShortB(byte type, short value) {
        startPacket((byte) -16);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -17: two shorts.
     */
    public final void sendTwoShorts(short s1, short s2) {
        startPacket((byte) -17);
        try {
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -18 writes the type, p1 and p2; p3 is added only when the type is 116 or 118, so for
     * any other type the body is five bytes long and p3 is ignored.
     */
    public final void sendByteShortShortByte(byte type, short p1, short p2, byte p3) {
        startPacket((byte) -18);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(p1);
            packet.getOutput().writeShort(p2);
            if (type == 116 || type == 118) {
                packet.getOutput().writeByte(p3);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -20: shop id short, then type and slot bytes.
     */
    public final void sendShortTwoBytes(short shopId, byte type, byte slot) {
        startPacket((byte) -20);
        try {
            packet.getOutput().writeShort(shopId);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(slot);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Reports the local player's position through AutoPlayManager before command -19 carries the
     * shop id. When there is no local player, only the -19 message is sent.
     */
    public final void sendShortAndPosition(short shopId) {
        if (GameScene.localPlayer != null) {
            // The narrowing casts keep the low 16 bits of the coordinates under Java rules; for
            // example, an x of 40000 becomes -25536.
            short x = (short) GameScene.localPlayer.x;
            short y = (short) GameScene.localPlayer.y;
            short startX = x;
            AutoPlayManager.sendPosition(x, y);
        }
        startPacket((byte) -19);
        try {
            packet.getOutput().writeShort(shopId);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -22: shop id short, then slot byte.
     */
    public final void sendShortByteC(short shopId, byte slot) {
        startPacket((byte) -22);
        try {
            packet.getOutput().writeShort(shopId);
            packet.getOutput().writeByte(slot);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -21: byte, short, byte, short, in that order.
     */
    public final void sendByteShortByteShort(byte b1, short s1, byte b2, short s2) {
        startPacket((byte) -21);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -23: a byte, then a short.
     */
    public final void sendByteShortD(byte b, short s) {
        startPacket((byte) -23);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(s);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -25 always sends the flag, but adds the short only for flags 0, 2, 4 and 6. For
     * example, flag 2 with value 7 sends both fields, while flag 3 sends only the flag byte.
     */
    public final void sendByteShortConditional(byte flag, short value) {
        startPacket((byte) -25);
        try {
            packet.getOutput().writeByte(flag);
            if (flag == 0 || flag == 2 || flag == 4 || flag == 6) {
                packet.getOutput().writeShort(value);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Sends chat text under command 17 and then echoes it locally into the HUD as "name: message".
     * The message must be non-null, because compareTo runs outside the try, and
     * GameScene.localPlayer must be non-null for both the status check and the echo.
     */
    public final void sendChat(String message) {
        AutoPlayManager.shouldSkip();
        startPacket((byte) 17);
        // When the text is exactly "super" and the local player's status is 772, 773 or 774, a
        // bodiless command-68 message is started and flushed first. Command 17 is then started
        // again, so the chat text itself still goes out.
        if (message.compareTo("super") == 0) {
            if (GameScene.localPlayer.status == 772 || GameScene.localPlayer.status == 773
                    || GameScene.localPlayer.status == 774) {
                this.startPacket((byte) 68);
                this.flush();
                this.startPacket((byte) 17);
            }

        }
        try {
            packet.getOutput().writeUTF(message);
        } catch (Exception exception) {
        }
        flush();
        // The echo is added after flush and uses GameTexts.incomingLabel with type 1, so it
        // appears even if writing the message failed.
        GameCanvas.hudScreen.addMessage(GameTexts.incomingLabel, "",
                new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append(": ").append(message).toString(),
                (byte) 1, false);
    }

    /**
     * Commands 18 and -26 share the two-string layout.
     */
    public final void sendTwoStrings(String a, String b) {
        startPacket((byte) 18);
        try {
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendTwoStringsB(String p1, String p2) {
        startPacket((byte) -26);
        try {
            packet.getOutput().writeUTF(p1);
            packet.getOutput().writeUTF(p2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -33: type and action bytes, then, only when data is non-null, a short length
     * followed by each byte. With null data the body ends after the action byte, and no length
     * field is written.
     */
    public final void sendByteArray(byte type, byte action, byte[] data) {
        startPacket((byte) -33);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(action);
            if (data != null) {
                int len = data.length;
                packet.getOutput().writeShort(len);
                for (int i = 0; i < len; i++) {
                    packet.getOutput().writeByte(data[i]);
                }
            }
        } catch (Exception ex) {
        }

        flush();
    }

    /**
     * Command -29: a byte, then a four-byte int.
     */
    public final void sendByteInt(byte b, int i) {
        startPacket((byte) -29);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeInt(i);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -30: three bytes.
     */
    public final void sendThreeBytes(byte sub, byte b1, byte b2) {
        startPacket((byte) -30);
        try {
            packet.getOutput().writeByte(sub);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -32: a subcommand byte, a short index, a byte, then an int id.
     */
    public final void sendByteShortByteInt(byte subCmd, short index, byte b1, int id) {
        new StringBuffer("chestList ").append(subCmd).append(" ").append(index).append(" ").append(b1).append(" ")
                .append(id);
        startPacket((byte) -32);
        try {
            packet.getOutput().writeByte(subCmd);
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeInt(id);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -6 has no body beyond what startPacket sets up; sendEmptyB and sendEmptyC do the
     * same under -45 and -70.
     */
    public final void sendEmptyA() {
        startPacket((byte) -6);
        flush();
    }

    /**
     * Command -35 (type, id, qty) is followed by setting GameCanvas.idleTimer to 4500 after the
     * flush.
     */
    public final void sendByteShortByte(byte type, short id, byte qty) {
        startPacket((byte) -35);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(qty);
        } catch (Exception exception) {
        }
        flush();
        GameCanvas.idleTimer = 4500;
    }

    /**
     * Same shape as sendItemList but under command 20. It passes items.size() straight to
     * writeByte, never saves the canvas state and has no early return, so an empty list still
     * reaches flush with a count of zero.
     */
    public final void sendItemListShort(short cumulative, byte buyFlag, ObjectList items) {
        startPacket((byte) 20);
        try {
            packet.getOutput().writeShort(cumulative);
            packet.getOutput().writeByte(buyFlag);
            packet.getOutput().writeByte(items.size());
            // The size is read again on each pass, so the number of kinds written follows the list
            // itself and not the count byte sent above.
            for (int i = 0; i < items.size(); i++) {
                AnimFrame frame = (AnimFrame) items.elementAt(i);
                packet.getOutput().writeShort(frame.kind);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands -28, 74, 49 and -86 each put a fixed zero byte before their short; only the command
     * byte differs between them.
     */
    public final void sendZeroShort(short value) {
        startPacket((byte) -28);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortE(short shopId) {
        startPacket((byte) 22);
        try {
            packet.getOutput().writeShort(shopId);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 23 sends a zero byte and the value, then opens a confirm dialog with
     * GameTexts.pleaseWaitMessage after the flush.
     */
    public final void sendZeroByte(byte value) {
        startPacket((byte) 23);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
        GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
    }

    /**
     * Command -36 carries a single int.
     */
    public final void sendInt(int tong) {
        startPacket((byte) -36);
        try {
            packet.getOutput().writeInt(tong);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -38 carries only ScreenGraphics.maxColumnCount, the same value that the login
     * message sends.
     */
    public final void sendTaskMarker() {
        startPacket((byte) -38);
        try {
            GameCanvas.isWapMode();
            packet.getOutput().writeByte(ScreenGraphics.maxColumnCount);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -42: one UTF string.
     */
    public final void sendString(String p) {
        startPacket((byte) -42);
        try {
            packet.getOutput().writeUTF(p);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortF(short value) {
        startPacket((byte) -44);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendZeroShortG(short s) {
        startPacket((byte) 74);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(s);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendEmptyB() {
        startPacket((byte) -45);
        flush();
    }

    /**
     * Command -46: a type byte, then a UTF name.
     */
    public final void sendByteString(byte type, String name) {
        startPacket((byte) -46);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeUTF(name);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -48: byte, short, byte; command 59 further down uses the same layout.
     */
    public final void sendByteShortByteB(byte type, short index, byte rowsSize) {
        startPacket((byte) -48);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(rowsSize);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -50: byte, byte, short, byte, short; command 44 further down uses the same layout.
     */
    public final void sendFiveFields(byte b1, byte b2, short s1, byte b3, short s2) {
        startPacket((byte) -50);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByteShortE(byte type, short value) {
        startPacket((byte) 79);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -49 picks its body by type. Types 1 and 6 send the id, param3 and param4; type 2
     * sends only str; any other type sends the type byte alone. For example, type 2 ignores id,
     * param3 and param4.
     */
    public final void sendTypedRecord(byte type, short id, byte param3, int param4, String str) {
        startPacket((byte) -49);
        try {
            packet.getOutput().writeByte(type);
            if (type == 1 || type == 6) {
                packet.getOutput().writeShort(id);
                packet.getOutput().writeByte(param3);
                packet.getOutput().writeInt(param4);
            } else if (type == 2) {
                packet.getOutput().writeUTF(str);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands -53 and -55 each carry one byte.
     */
    public final void sendByteF(byte value) {
        startPacket((byte) -53);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByteG(byte value) {
        startPacket((byte) -55);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 0 takes no arguments: it sends GameCanvas.worldScreen.centerY as a short, followed
     * by a zero byte.
     */
    public final void sendShopItem() {
        startPacket((byte) 0);
        try {
            packet.getOutput().writeShort(GameCanvas.worldScreen.centerY);
            packet.getOutput().writeByte(0);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -58: the checksum short, a count byte equal to the array length, then each string. A
     * null array throws inside the try after the checksum is written, and the message is still
     * flushed with only that field.
     */
    public final void sendStringArray(short checkSum, String[] digits) {
        startPacket((byte) -58);
        try {
            packet.getOutput().writeShort(checkSum);
            packet.getOutput().writeByte(digits.length);
            for (int i = 0; i < digits.length; i++) {
                packet.getOutput().writeUTF(digits[i]);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -63 carries one type byte.
     */
    public final void sendByteH(byte type) {
        startPacket((byte) -63);
        try {
            packet.getOutput().writeByte(type);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -67 with five caller fields plus a trailing short of -1.
     */
    public final void sendFiveFieldsB(byte b1, byte b2, short s1, byte b3, short s2) {
        startPacket((byte) -67);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeShort(s2);
            packet.getOutput().writeShort(-1);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Also command -67, but the second byte is fixed at 7 and a short of 1 goes between b2 and s2.
     * The layout is byte, 7, short, byte, 1, short, the same length as the five-field form.
     * sendFourFieldsB writes exactly the same bytes.
     */
    public final void sendFourFieldsA(byte b1, short s1, byte b2, short s2) {
        startPacket((byte) -67);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendFourFieldsB(byte b1, short s1, byte b2, short s2) {
        startPacket((byte) -67);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -68: two UTF strings.
     */
    public final void sendTwoStringsC(String p1, String p2) {
        startPacket((byte) -68);
        try {
            packet.getOutput().writeUTF(p1);
            packet.getOutput().writeUTF(p2);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendEmptyC() {
        startPacket((byte) -70);
        flush();
    }

    /**
     * Command -71 carries a single fixed byte of 1.
     */
    public final void sendOne() {
        startPacket((byte) -71);
        try {
            packet.getOutput().writeByte(1);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -72: two bytes.
     */
    public final void sendTwoBytesB(byte b1, byte b2) {
        startPacket((byte) -72);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -74 sends the caller's byte, then the current PacketHandlers.activeSlot as a short,
     * read at send time.
     */
    public final void sendByteShopId(byte b) {
        startPacket((byte) -74);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(PacketHandlers.activeSlot);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -52 always sends cmd and then chooses fields by it. Commands 0, 1, 2, 3 and 5 send
     * str and b; 10, 11 and 12 send i as an int; 6 sends b and then i through writeByte; 7 and 16
     * send str and i; 14 sends i through writeShort and then b. Any other cmd sends the cmd byte
     * alone.
     */
    public final void sendMixedCommand(byte cmd, String str, int i, byte b) {
        startPacket((byte) -52);
        try {
            packet.getOutput().writeByte(cmd);
            if (cmd == 0 || cmd == 5 || cmd == 1 || cmd == 2 || cmd == 3) {
                packet.getOutput().writeUTF(str);
                packet.getOutput().writeByte(b);
            } else if (cmd == 11 || cmd == 10 || cmd == 12) {
                packet.getOutput().writeInt(i);
            } else if (cmd == 6) {
                packet.getOutput().writeByte(b);
                packet.getOutput().writeByte(i);
            } else if (cmd == 7 || cmd == 16) {
                packet.getOutput().writeUTF(str);
                packet.getOutput().writeInt(i);
            } else if (cmd == 14) {
                packet.getOutput().writeShort(i);
                packet.getOutput().writeByte(b);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -77 sends the type and map id, and adds the region id only for types 2 and 3.
     */
    public final void sendByteShortShort(byte type, short mapId, short regionId) {
        startPacket((byte) -77);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(mapId);
            if (type == 2 || type == 3) {
                packet.getOutput().writeShort(regionId);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -103 writes the strings back to back with no count field, so the receiver cannot
     * learn the number of entries from this body.
     */
    public final void sendStringList(String[] data) {
        startPacket((byte) -103);
        try {
            for (int i = 0; i < data.length; i++) {
                packet.getOutput().writeUTF(data[i]);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands 34, -82 and -105 each carry one short.
     */
    public final void sendShortG(short value) {
        startPacket((byte) 34);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 37 puts a fixed 1 before the caller's byte.
     */
    public final void sendOneByte(byte value) {
        startPacket((byte) 37);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortH(short value) {
        startPacket((byte) -82);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortI(short value) {
        startPacket((byte) -105);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 41: the short, followed by a fixed byte of 2.
     */
    public final void sendShortWithTwo(short value) {
        startPacket((byte) 41);
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Maps an id beginning with "et" plus digits to a number. "et10" to "et14" give 30 to 34, and
     * "et0" to "et9" give 20 to 29; anything else gives -1. The four-character check runs first so
     * that a two-digit form wins. For example, "et12x" gives 32, "et15" falls through to "et1" and
     * gives 21, and "et1" gives 21. A null id throws NullPointerException.
     */
    public static short getEtIndex(String fileId) {
        // Strings shorter than three characters, or not starting with "et", give -1 at once; for
        // example, "et" and "ex12" both return -1.
        if (fileId.length() < 3 || fileId.substring(0, 2).compareTo("et") != 0) {
            return -1;
        }
        // Only ids of four or more characters can match a two-digit form; a three-character id
        // such as "et1" skips straight to the one-digit checks.
        if (fileId.length() >= 4) {
            String prefix = fileId.substring(0, 4);
            if (prefix.compareTo("et10") == 0) {
                return 30;
            }
            if (prefix.compareTo("et11") == 0) {
                return 31;
            }
            if (prefix.compareTo("et12") == 0) {
                return 32;
            }
            if (prefix.compareTo("et13") == 0) {
                return 33;
            }
            if (prefix.compareTo("et14") == 0) {
                return 34;
            }
        }
        // Both prefix checks are case-sensitive comparisons, so "ET1" or "etA" reach the final -1.
        String prefix = fileId.substring(0, 3);
        if (prefix.compareTo("et0") == 0) {
            return 20;
        }
        if (prefix.compareTo("et1") == 0) {
            return 21;
        }
        if (prefix.compareTo("et2") == 0) {
            return 22;
        }
        if (prefix.compareTo("et3") == 0) {
            return 23;
        }
        if (prefix.compareTo("et4") == 0) {
            return 24;
        }
        if (prefix.compareTo("et5") == 0) {
            return 25;
        }
        if (prefix.compareTo("et6") == 0) {
            return 26;
        }
        if (prefix.compareTo("et7") == 0) {
            return 27;
        }
        if (prefix.compareTo("et8") == 0) {
            return 28;
        }
        if (prefix.compareTo("et9") == 0) {
            return 29;
        }
        return -1;
    }

    /**
     * Commands 43 and 75 share the two-byte type/action layout.
     */
    public final void sendTwoBytesC(byte type, byte action) {
        startPacket((byte) 43);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(action);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendFiveFieldsC(byte b1, byte b2, short s1, byte b3, short s2) {
        startPacket((byte) 44);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 46 writes the id of each entry whose kind is 0 and skips the rest, with no count
     * field. Every element must be a Player3; a bad cast ends the body early through the catch.
     */
    public final void sendIdList(ObjectList items) {
        startPacket((byte) 46);
        int i = 0;
        try {
            for (; i < items.size(); i++) {
                Player3 entity = (Player3) items.elementAt(i);
                if (entity.kind == 0) {
                    packet.getOutput().writeShort(entity.id);
                }
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 45: byte, short, byte, short, the same layout as command -21.
     */
    public final void sendByteShortByteShortD(byte b1, short s1, byte b2, short s2) {
        startPacket((byte) 45);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 47 carries one byte.
     */
    public final void sendByteCmd47(byte value) {
        startPacket((byte) 47);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendTwoBytesD(byte type, byte action) {
        startPacket((byte) 75);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(action);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 48: a byte, then a short.
     */
    public final void sendByteShortF(byte type, short value) {
        startPacket((byte) 48);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendZeroShortH(short mailId) {
        startPacket((byte) 49);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(mailId);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -85 carries one byte.
     */
    public final void sendByteK(byte b) {
        startPacket((byte) -85);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendZeroShortI(short shopId) {
        startPacket((byte) -86);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(shopId);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -87: two shorts.
     */
    public final void sendTwoShortsB(short s1, short s2) {
        startPacket((byte) -87);
        try {
            packet.getOutput().writeShort(s1);
            packet.getOutput().writeShort(s2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 51 puts a fixed byte of 2 before the two caller bytes and the string.
     */
    public final void sendBytesString(byte b1, byte b2, String p) {
        startPacket((byte) 51);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeUTF(p);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Commands 54, 82 and 77 each carry one byte.
     */
    public final void sendByteL(byte b) {
        startPacket((byte) 54);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByteM(byte b) {
        startPacket((byte) 82);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByteN(byte b) {
        startPacket((byte) 77);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -95: goilen and type bytes, then a short id.
     */
    public final void sendBadgeInfo(byte goilen, byte type, short id) {
        new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(goilen).append(" type = ").append(type)
                .append(" id = ").append(id);
        startPacket((byte) -95);
        try {
            packet.getOutput().writeByte(goilen);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -80 is shared: this method uses subtype 4 with a type byte and a short, and
     * sendPetCount uses subtype 3 with no further fields.
     */
    public final void sendPetInfo(byte type, short value) {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(value);
        startPacket((byte) -80);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendPetCount() {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
        startPacket((byte) -80);
        try {
            packet.getOutput().writeByte(3);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 80 is shared by three methods, each with its own leading bytes. Here the body is 0,
     * 1, the amount as an int, betType, then value; sendZeroByteB sends 0 and then value, and
     * sendBakeStatus sends 1, 1 and then status.
     */
    public final void sendTaiXiuBet(int amount, byte betType, byte value) {
        new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(amount).append(" cua = ")
                .append(betType);
        startPacket((byte) 80);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeInt(amount);
            packet.getOutput().writeByte(betType);
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendZeroByteB(byte value) {
        startPacket((byte) 80);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(value);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendBakeStatus(byte status) {
        new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status);
        startPacket((byte) 80);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(status);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 59: byte, short, byte.
     */
    public final void sendByteShortByteC(byte type, short index, byte rowSize) {
        startPacket((byte) 59);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(rowSize);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 101 is shared with sendPartList, which always leads with subtype 6. This sender puts
     * the caller's b1 first, so b1 is what tells the two apart.
     */
    public final void sendByteShortByteD(byte b1, short s, byte b2) {
        startPacket((byte) 101);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(b2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Subtype 6 of command 101: a count byte, then each SocialEntry key as a short. Every element
     * must be a SocialEntry.
     */
    public final void sendPartList(ObjectList list) {
        startPacket((byte) 101);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeByte(list.size());
            for (int i = 0; i < list.size(); ++i) {
                SocialEntry entry = (SocialEntry) list.elementAt(i);
                packet.getOutput().writeShort(entry.key);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 60 carries one byte.
     */
    public final void sendByteO(byte b) {
        startPacket((byte) 60);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 61 sends the username and password stored in ClientInfo, as two UTF strings, with no
     * other fields.
     */
    public final void sendNames() {
        startPacket((byte) 61);
        try {
            packet.getOutput().writeUTF(ClientInfo.userName);
            packet.getOutput().writeUTF(ClientInfo.password);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 66: type byte, index short, then slot and color bytes.
     */
    public final void sendByteShortTwoBytes(byte type, short index, byte slot, byte color) {
        startPacket((byte) 66);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(slot);
            packet.getOutput().writeByte(color);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -94: type, a short index, slot and num.
     */
    public final void sendUpgradeDial(byte type, short index, byte slot, byte num) {
        new StringBuffer(" gui Upgrade dial ").append(type).append(" ").append(index).append(" ")
                .append(slot).append(" num = ").append(num);
        startPacket((byte) -94);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(slot);
            packet.getOutput().writeByte(num);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 81 is shared by four methods, told apart by the first byte: 1 here, then 4 for
     * sendShortJ, 2 for sendUpgradeSkinList and 6 for sendFashionList.
     */
    public final void sendUpgradeSkin(byte type, short index, byte slot, byte total) {
        new StringBuffer(" gui Upgrade skin 1").append(" ").append(type).append(" ").append(index)
                .append(" posItem ").append(slot).append(" ").append(total);
        startPacket((byte) 81);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(slot);
            packet.getOutput().writeByte(total);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendShortJ(short value) {
        startPacket((byte) 81);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeShort(value);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Subtype 2 sends a count byte, then each Item's code as a short and its kind as a byte.
     */
    public final void sendUpgradeSkinList(ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size());
        startPacket((byte) 81);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(items.size());
            // The counter is a byte. With more than 127 items it wraps to -128, elementAt(-128)
            // throws, the catch stops the body, and the partial message is still flushed.
            for (byte i = 0; i < items.size(); i = (byte) (i + 1)) {
                Item item = (Item) items.elementAt(i);
                packet.getOutput().writeShort(item.code);
                packet.getOutput().writeByte(item.kind);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Subtype 6 sends the fashion id, a count byte, then only the code of each Item, using the
     * same byte counter as sendUpgradeSkinList.
     */
    public final void sendFashionList(short fashionId, ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size()).append(" idFashion ")
                .append(fashionId);
        startPacket((byte) 81);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeShort(fashionId);
            packet.getOutput().writeByte(items.size());
            for (byte i = 0; i < items.size(); i = (byte) (i + 1)) {
                Item item = (Item) items.elementAt(i);
                packet.getOutput().writeShort(item.code);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command 69: index short, then slot and color bytes.
     */
    public final void sendShortTwoBytesB(short index, byte slot, byte color) {
        startPacket((byte) 69);
        try {
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(slot);
            packet.getOutput().writeByte(color);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -89 is shared with sendWantedAction, which adds a third byte after the same
     * byte/short pair.
     */
    public final void sendByteShortG(byte type, short shopId) {
        startPacket((byte) -89);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(shopId);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendWantedAction(byte type, short id, byte targetID) {
        startPacket((byte) -89);
        new StringBuffer("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ")
                .append(targetID);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(targetID);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -90 puts a fixed 1 before the caller's byte; command -96 in sendByteR does the same.
     */
    public final void sendByteP(byte b) {
        startPacket((byte) -90);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -108 is shared with sendSudoCmd; this form sends one byte and nothing more.
     */
    public final void sendByteQ(byte b) {
        startPacket((byte) -108);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Same branching as sendMixedCommand, but with different cmd values and a fixed 0 wherever
     * that method sends b. Commands 2, 3, 5, 15 and 16 send str and 0; 10, 12 and 19 send i as an
     * int; 6 sends 0 and then i; 18 and 20 send str and i; 14 sends i as a short and then 0.
     */
    public final void sendSudoCmd(byte cmd, String str, int i) {
        new StringBuffer("g\u1eddi l\u00ean Sudo_CMD type=").append(cmd).append(" id=").append(i).append("  name=")
                .append(str);
        startPacket((byte) -108);
        try {
            packet.getOutput().writeByte(cmd);
            if (cmd == 15 || cmd == 5 || cmd == 16 || cmd == 2 || cmd == 3) {
                packet.getOutput().writeUTF(str);
                packet.getOutput().writeByte(0);
            } else if (cmd == 19 || cmd == 10 || cmd == 12) {
                packet.getOutput().writeInt(i);
            } else if (cmd == 6) {
                packet.getOutput().writeByte(0);
                packet.getOutput().writeByte(i);
            } else if (cmd == 18 || cmd == 20) {
                packet.getOutput().writeUTF(str);
                packet.getOutput().writeInt(i);
            } else if (cmd == 14) {
                packet.getOutput().writeShort(i);
                packet.getOutput().writeByte(0);
            }
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -97 puts a fixed 1 before the cost short.
     */
    public final void sendCostShort(short s) {
        startPacket((byte) -97);
        new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(s);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(s);
        } catch (Exception exception) {
        }
        flush();
    }

    public final void sendByteR(byte b) {
        startPacket((byte) -96);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Command -91: two bytes.
     */
    public final void sendTwoBytesE(byte b1, byte b2) {
        startPacket((byte) -91);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * The only sender whose command byte comes from the caller; the body is a single type byte.
     */
    public final void sendCmdType(byte cmd, byte type) {
        new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(type);
        startPacket(cmd);
        try {
            packet.getOutput().writeByte(type);
        } catch (Exception exception) {
        }
        flush();
    }

    /**
     * Fuller reset than resetFlags: it also drops the singleton and zeroes every stateShort field.
     * Callers that still hold the old sender can keep using it, while getInstance builds a new
     * one.
     */
    public static void clears() {
        instance = null;
        isBusy = false;
        isLoading = false;
        stateShortFive = 0;
        stateShortSix = 0;
        stateShortSeven = 0;
        stateShortEight = 0;
        stateShortNine = 0;
        stateShortTen = 0;
        stateShortEleven = 0;
        stateShortTwelve = 0;
        stateShortThirteen = 0;
        stateShortFourteen = 0;
    }
}
