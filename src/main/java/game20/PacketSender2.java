/*
 * Builds and sends the client's outgoing game messages. Most instance methods pass a code to
 * setChannel, write their fields in a fixed order through packet.getOutput(), and then call flush,
 * so the write order in each method is the layout the receiver reads. A single shared instance is
 * created lazily by getInstance and dropped by clears. The static initializer registers the class
 * and resets the two flags when the class loads. Some senders also touch other game state around
 * the send, such as timers, the auto-player position or the chat box, and write exceptions are
 * caught inside each method rather than passed to the caller.
 */
package game20;

public final class PacketSender2 extends Sender {

    /**
     * Shared instance, built on the first getInstance call and set back to null by clears so that
     * the next call builds a fresh one.
     */
    private static PacketSender2 instance = null;

    /**
     * Both flags start false and are put back to false by resetFlags, which the static initializer
     * runs, and again by clears.
     */
    public static boolean busy = false;
    public static boolean paused = false;

    /**
     * Ten counters that start at zero and that clears zeroes together with the flags and the
     * instance.
     */
    public static short counterA = 0;
    public static short counterB = 0;
    public static short counterC = 0;
    public static short counterD = 0;
    public static short counterE = 0;
    public static short counterF = 0;
    public static short counterG = 0;
    public static short counterH = 0;
    public static short counterI = 0;
    public static short counterJ = 0;

    static {
        // Runs once when the class loads: it registers 47 with Static, and then cinitclone
        // registers 12 with IdRegistry and clears the flags.
        Static.regClass(47);
        cinitclone();
    }

    /**
     * Puts both flags back to false; cinitclone calls it during class loading.
     */
    public static void resetFlags() {
        busy = false;
        paused = false;
    }

    /**
     * Repeats the second half of the static block, so a caller can register 12 again and clear the
     * flags without reloading the class.
     */
    public static void cinitclone() {
        IdRegistry.register(12);
        resetFlags();
    }

    /**
     * Lazy creation with no locking: the first call builds the instance, and later calls return
     * that same object until clears drops it.
     */
    public static PacketSender2 getInstance() {
        if (instance == null) {
            instance = new PacketSender2();
        }
        return instance;
    }

    /**
     * Login message on channel -2. Fields go out in this order: login type byte, account,
     * password, a scale byte, a fixed version string, a zero byte, the last selected slot, the
     * device model and a second fixed string. Because the receiver reads them in sequence, any new
     * field must go where the receiver expects it.
     */
    public final void sendLogin(String account, String password, byte loginType) {
        setChannel((byte) -2);
        try {
            packet.getOutput().writeByte(loginType);
            packet.getOutput().writeUTF(account);
            packet.getOutput().writeUTF(password);

            // Writes Painter.scale whichever layout MainCanvas reports, because both branches of
            // the condition read the same field.
            packet.getOutput().writeByte(MainCanvas.isMobileLayout() ? Painter.scale : Painter.scale);

            packet.getOutput().writeUTF("1.2.4");
            packet.getOutput().writeByte(0);

            // lastSelectedSlot and the device model are read at the moment of sending, so the
            // message carries whatever values they hold when login is requested.
            packet.getOutput().writeByte(BattleScreen2.lastSelectedSlot);
            packet.getOutput().writeUTF(FileStore.getDeviceModel());
            packet.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception e) {
            e.printStackTrace();
        }

        flush();
    }

    /**
     * Sends nothing: it only forwards the pair to AutoPlayer.updatePosition, with no instance,
     * channel or flush involved.
     */
    public static void sendPair(short a, short b) {
        AutoPlayer.updatePosition(a, b);
    }

    /**
     * Sends a single short on channel -51 that holds the sum of the two arguments, after one
     * special remapping case.
     */
    public final void sendSum(short a, short b) {
        short first = a;
        short second = b;

        // When the second value is exactly 10000 and the first is at least 10000, 10000 moves out
        // of the first value and the second becomes 26000. For example, a = 12000 and b = 10000
        // give first = 2000 and second = 26000, so the total sent is 28000 instead of 22000. Every
        // other pair is summed unchanged.
        if (second == 10000 && first >= 10000) {
            second = 26000;
            first -= 10000;
        }

        setChannel((byte) -51);
        try {
            // The addition happens in int, so the value handed to writeShort can go past the short
            // range. For example, a = 30000 and b = 10000 give 20000 + 26000 = 46000.
            packet.getOutput().writeShort(first + second);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * One short on channel -5. sendSimpleShort (4), sendShortC (-13), sendShortD (22), sendShortE
     * (-44), sendShortF (34), sendShortG (-82) and sendShortH (-105) have the same one-short body
     * and differ only in the channel code.
     */
    public final void sendShort(short value) {
        setChannel((byte) -5);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendSimpleShort(short value) {
        setChannel((byte) 4);
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * One byte on channel -7. The same one-byte body appears in sendByteE, sendByteF, sendByteG,
     * sendByteH, sendByteI, sendByteJ, sendByteK, sendByteL, sendByteN and sendByteP, each under
     * its own code.
     */
    public final void sendByte(byte value) {
        setChannel((byte) -7);
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Sends an id, a type byte, a count byte and then one typeId short per list entry on channel
     * 2. Each entry is cast to Sprite; if a cast fails, the catch swallows it after part of the
     * list has already been written.
     */
    public final void sendShortByteList(short id, byte type, ObjectList items) {
        // Stamps RequestClock.lastTick with the canvas time before anything is written, so the
        // stamp is taken even when the send stops early.
        RequestClock.lastTick = MainCanvas.lastTimeMillis;

        setChannel((byte) 2);
        try {
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(type);
            // The size is narrowed to a byte, and both the written count and the loop bound use
            // that narrowed value. Lists of up to 127 entries keep the count and the ids in step;
            // a list of 130 gives a count of -126 and no ids follow.
            byte count = (byte) items.size();
            packet.getOutput().writeByte(count);

            // With an empty list the method returns from inside the try, so the flush at the end
            // is not reached for this message.
            if (count == 0) {
                return;
            }

            for (int i = 0; i < count; i++) {
                Sprite item = (Sprite) items.get(i);
                packet.getOutput().writeShort(item.typeId);
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Sends short, byte, short on channel -9, but only while MainCanvas.popupTimer is not
     * positive. After flushing it sets the timer to 100, so calls made while the timer is still
     * above zero are dropped without sending anything.
     */
    public final void sendShortByteShort(short a, byte b, short c) {
        if (MainCanvas.popupTimer > 0) {
            return;
        }

        setChannel((byte) -9);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }

        flush();
        MainCanvas.popupTimer = 100;
    }

    /**
     * Byte then short on channel -37. sendByteShortB (-16), sendByteShortC (-23), sendByteShortD
     * (79), sendByteShortE (48) and sendByteShortF (-89) write the same two fields under other
     * codes.
     */
    public final void sendByteShort(byte b, short a) {
        setChannel((byte) -37);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Writes the string, the byte and the two shorts in that order on channel -8.
     */
    public final void sendStringByteTwoShorts(String str, byte b, short a, short c) {
        setChannel((byte) -8);

        try {
            packet.getOutput().writeUTF(str);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Short then byte on channel -11. sendShortByteB (12) and sendShortByteC (-22) share this
     * layout under other codes.
     */
    public final void sendShortByte(short a, byte b) {
        setChannel((byte) -11);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortByteB(short a, byte b) {
        setChannel((byte) 12);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortC(short a) {
        setChannel((byte) -13);

        try {
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Two bytes on channel 14. sendByteByteB (-72), sendByteByteC (43), sendByteByteD (75) and
     * sendByteByteE (-91) use the same two-byte layout.
     */
    public final void sendByteByte(byte b1, byte b2) {
        setChannel((byte) 14);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteShortB(byte b, short a) {
        setChannel((byte) -16);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Two shorts on channel -17; sendTwoShortsB repeats this layout on -87.
     */
    public final void sendTwoShorts(short a, short b) {
        setChannel((byte) -17);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * The trailing byte b2 is written only when b1 is 116 or 118; for any other b1, b2 is ignored.
     * For example, b1 = 116 sends four fields, while b1 = 5 sends three.
     */
    public final void sendByteTwoShortsByte(byte b1, short a, short b, byte b2) {
        setChannel((byte) -18);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);

            if (b1 == 116 || b1 == 118) {
                packet.getOutput().writeByte(b2);
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Short and two bytes on channel -20; sendShortByteByteB writes the same three fields on 69.
     */
    public final void sendShortByteByte(short a, byte b1, byte b2) {
        setChannel((byte) -20);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * If a local player exists, its mapX and mapY are cast to short and passed to
     * AutoPlayer.updatePosition before sending. The message on channel -19 itself carries only the
     * given value.
     */
    public final void sendShortWithLeader(short value) {
        if (WorldScene.localPlayer != null) {
            short x = (short) WorldScene.localPlayer.mapX;
            short y = (short) WorldScene.localPlayer.mapY;
            short z = x;
            AutoPlayer.updatePosition(x, y);
        }

        setChannel((byte) -19);

        try {
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortByteC(short a, byte b) {
        setChannel((byte) -22);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Byte, short, byte, short on channel -21; sendFourFieldsC sends the same four fields on
     * channel 45.
     */
    public final void sendByteShortByteShort(byte b1, short a, byte b2, short c) {
        setChannel((byte) -21);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteShortC(byte b, short a) {
        setChannel((byte) -23);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * The short follows the type byte only when b is 0, 2, 4 or 6. Any other b, such as 1 or 3,
     * sends the byte alone and ignores a.
     */
    public final void sendByteShortCond(byte b, short a) {
        setChannel((byte) -25);

        try {
            packet.getOutput().writeByte(b);
            if (b == 0 || b == 2 || b == 4 || b == 6) {
                packet.getOutput().writeShort(a);
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Sends a chat line on channel 17 and then echoes it into the local chat box as the player's
     * name, a colon and the text. Both text and WorldScene.localPlayer must be non-null, because
     * both are used outside the try.
     */
    public final void sendChat(String text) {
        AutoPlayer.isEnabled();

        setChannel((byte) 17);

        // When the text is exactly "super" and the player's classId is 772, 773 or 774, an empty
        // message on channel 68 is flushed first. Channel 17 is then selected again, so the chat
        // text still goes out on 17 afterwards.
        if (text.compareTo("super") == 0) {
            if (WorldScene.localPlayer.classId == 772
                    || WorldScene.localPlayer.classId == 773
                    || WorldScene.localPlayer.classId == 774) {

                setChannel((byte) 68);
                flush();
                setChannel((byte) 17);
            }
        }

        try {
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
        }

        flush();

        // The echo is added right after the send, without waiting for a reply. It uses the
        // incoming-messages label, an empty second string, byte 1 and false as its arguments.
        StringBuffer sb = new StringBuffer();
        sb.append(WorldScene.localPlayer.playerName);
        sb.append(": ");
        sb.append(text);

        MainCanvas.chatBox.addMessage(
                GameText.incomingMessagesLabel,
                "",
                sb.toString(),
                (byte) 1,
                false
        );
    }

    /**
     * Two strings on channel 18; sendStringsB (-26) and sendStringsC (-68) send the same pair
     * under other codes.
     */
    public final void sendStrings(String a, String b) {
        setChannel((byte) 18);

        try {
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendStringsB(String a, String b) {
        setChannel((byte) -26);

        try {
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Writes two bytes, then, when arr is non-null, its length as a short and each element as a
     * byte. A null array sends only the two leading bytes with no length field, whereas an empty
     * array sends a zero length.
     */
    public final void sendByteByteArray(byte b1, byte b2, byte[] arr) {
        setChannel((byte) -33);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);

            if (arr != null) {
                int len = arr.length;
                packet.getOutput().writeShort(len);

                for (int i = 0; i < len; i++) {
                    packet.getOutput().writeByte(arr[i]);
                }
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Byte followed by an int on channel -29.
     */
    public final void sendByteInt(byte b, int v) {
        setChannel((byte) -29);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeInt(v);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Three bytes in argument order on channel -30.
     */
    public final void sendThreeBytes(byte b1, byte b2, byte b3) {
        setChannel((byte) -30);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteShortByteInt(byte b1, short a, byte b2, int v) {
        StringBuffer sb = new StringBuffer();
        sb.append("chestList ");
        sb.append(b1);
        sb.append(" ");
        sb.append(a);
        sb.append(" ");
        sb.append(b2);
        sb.append(" ");
        sb.append(v);

        // Byte, short, byte and int on channel -32, in argument order.
        setChannel((byte) -32);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeInt(v);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Empty message: channel -6 is selected and flushed with no fields. sendEmptyB (-45) and
     * sendEmptyC (-70) do the same with other codes.
     */
    public final void sendEmptyA() {
        setChannel((byte) -6);
        flush();
    }

    /**
     * Byte, short, byte on channel -35, followed by a cooldown setting.
     */
    public final void sendByteShortByte(byte b1, short a, byte b2) {
        setChannel((byte) -35);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }

        flush();
        // The cooldown is set after flush whether or not a write failed, because the catch does
        // not return.
        MainCanvas.cooldownMillis = 4500;
    }

    /**
     * Like sendShortByteList, but on channel 20, without the clock stamp and without the
     * empty-list return. The loop reads the current size, so an empty list still flushes a header
     * with count 0.
     */
    public final void sendShortByteList2(short a, byte b, ObjectList list) {
        setChannel((byte) 20);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(list.size());

            for (int i = 0; i < list.size(); i++) {
                Sprite sp = (Sprite) list.get(i);
                packet.getOutput().writeShort(sp.typeId);
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * A zero byte ahead of the short on channel -28. sendZeroShortB (74), sendZeroShortC (49) and
     * sendZeroShortD (-86) send the same pair under other codes.
     */
    public final void sendZeroShort(short a) {
        setChannel((byte) -28);

        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortD(short a) {
        setChannel((byte) 22);

        try {
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Writes a zero byte before b on channel 23. After flushing, it shows the please-wait notice,
     * passing true as the second argument.
     */
    public final void sendByteAndZero(byte b) {
        setChannel((byte) 23);

        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
        MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
    }

    /**
     * A single int on channel -36.
     */
    public final void sendInt(int v) {
        setChannel((byte) -36);

        try {
            packet.getOutput().writeInt(v);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Sends Painter.scale alone on channel -38, the same value that sendLogin includes, since both
     * branches read the same field.
     */
    public final void sendBadgeRequest() {
        setChannel((byte) -38);

        try {
            packet.getOutput().writeByte(MainCanvas.isMobileLayout() ? Painter.scale : Painter.scale);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * A single string on channel -42.
     */
    public final void sendString(String str) {
        setChannel((byte) -42);

        try {
            packet.getOutput().writeUTF(str);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortE(short a) {
        setChannel((byte) -44);

        try {
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendZeroShortB(short a) {
        setChannel((byte) 74);

        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendEmptyB() {
        setChannel((byte) -45);
        flush();
    }

    /**
     * Byte then string on channel -46.
     */
    public final void sendByteString(byte b, String str) {
        setChannel((byte) -46);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(str);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Byte, short, byte on channel -48. sendByteShortByteC (59) and sendByteShortByteD (101) use
     * the same layout, and so does sendByteShortByte (-35), which also sets the cooldown.
     */
    public final void sendByteShortByteB(byte b1, short a, byte b2) {
        setChannel((byte) -48);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Byte, byte, short, byte, short on channel -50. sendFiveFieldsB repeats this on 44, and
     * sendFiveFieldsWithNeg starts the same way on -67.
     */
    public final void sendFiveFields(byte b1, byte b2, short a, byte b3, short c) {
        setChannel((byte) -50);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteShortD(byte b, short a) {
        setChannel((byte) 79);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * The layout is chosen by b1. When b1 is 1 or 6, a short, a byte and an int follow, and str is
     * ignored. When b1 is 2, only the string follows. Any other b1 is sent alone.
     */
    public final void sendComplex(byte b1, short a, byte b2, int v, String str) {
        setChannel((byte) -49);

        try {
            packet.getOutput().writeByte(b1);

            if (b1 == 1 || b1 == 6) {
                packet.getOutput().writeShort(a);
                packet.getOutput().writeByte(b2);
                packet.getOutput().writeInt(v);
            } else if (b1 == 2) {
                packet.getOutput().writeUTF(str);
            }
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteE(byte b) {
        setChannel((byte) -53);

        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteF(byte b) {
        setChannel((byte) -55);

        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Sends the selected server's serverId as a short and a zero byte on channel 0.
     * MainCanvas.selectedServer must be non-null: it is read inside the try, where a failure would
     * be swallowed and an empty message flushed.
     */
    public final void sendShopItem() {
        setChannel((byte) 0);

        try {
            packet.getOutput().writeShort(MainCanvas.selectedServer.serverId);
            packet.getOutput().writeByte(0);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Writes a short, then the array length as a byte, then each string, so the count byte tells
     * how many strings follow. list must be non-null.
     */
    public final void sendShortStrings(short a, String[] list) {
        setChannel((byte) -58);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(list.length);

            for (int i = 0; i < list.length; i++) {
                packet.getOutput().writeUTF(list[i]);
            }
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteG(byte b) {
        setChannel((byte) -63);

        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Same first five fields as sendFiveFields, but on channel -67, with a trailing short of -1.
     */
    public final void sendFiveFieldsWithNeg(byte b1, byte b2, short a, byte b3, short c) {
        setChannel((byte) -67);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeShort(c);
            packet.getOutput().writeShort(-1);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Also channel -67 with six fields like sendFiveFieldsWithNeg, but the second byte is fixed at
     * 7, the fifth slot is fixed at 1 and c takes the last slot where -1 would be. For b1 = 3, a =
     * 50, b2 = 2 and c = 9, the fields are 3, 7, 50, 2, 1, 9. sendFourFieldsB writes exactly the
     * same.
     */
    public final void sendFourFieldsA(byte b1, short a, byte b2, short c) {
        setChannel((byte) -67);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendFourFieldsB(byte b1, short a, byte b2, short c) {
        setChannel((byte) -67);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendStringsC(String a, String b) {
        setChannel((byte) -68);

        try {
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendEmptyC() {
        setChannel((byte) -70);
        flush();
    }

    /**
     * A single fixed byte 1 on channel -71.
     */
    public final void sendOne() {
        setChannel((byte) -71);

        try {
            packet.getOutput().writeByte(1);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendByteByteB(byte b1, byte b2) {
        setChannel((byte) -72);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Sends b followed by PacketHandlers.lastActionCode, read at the moment of sending, on channel
     * -74.
     */
    public final void sendByteWithShort(byte b) {
        setChannel((byte) -74);

        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(PacketHandlers.lastActionCode);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Channel -52, with the layout chosen by cmdType. Types 0, 1, 2, 3 and 5 send the string and
     * the option. Types 10, 11 and 12 send the int value. Type 6 sends the option and then the
     * value through writeByte. Types 7 and 16 send the string and the int. Type 14 sends the value
     * through writeShort and then the option. Any other type, such as 4 or 9, sends the type byte
     * alone. For example, type 6 with option 2 and value 5 sends 6, 2, 5.
     */
    public final void sendTypedCommand(byte cmdType, String cmd, int cmdValue, byte option) {
        setChannel((byte) -52);

        try {
            packet.getOutput().writeByte(cmdType);

            if (cmdType == 0 || cmdType == 5 || cmdType == 1 || cmdType == 2 || cmdType == 3) {
                packet.getOutput().writeUTF(cmd);
                packet.getOutput().writeByte(option);
            } else if (cmdType == 11 || cmdType == 10 || cmdType == 12) {
                packet.getOutput().writeInt(cmdValue);
            } else if (cmdType == 6) {
                packet.getOutput().writeByte(option);
                packet.getOutput().writeByte(cmdValue);
            } else if (cmdType == 7 || cmdType == 16) {
                packet.getOutput().writeUTF(cmd);
                packet.getOutput().writeInt(cmdValue);
            } else if (cmdType == 14) {
                packet.getOutput().writeShort(cmdValue);
                packet.getOutput().writeByte(option);
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * The second short b is written only when b1 is 2 or 3; otherwise the message is b1 and a.
     */
    public final void sendByteTwoShorts(byte b1, short a, short b) {
        setChannel((byte) -77);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);

            if (b1 == 2 || b1 == 3) {
                packet.getOutput().writeShort(b);
            }
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Writes each string with no count in front, so the message holds only the strings back to
     * back. A null arr throws inside the try, and an empty message is then flushed.
     */
    public final void sendStringArray(String[] arr) {
        setChannel((byte) -103);

        try {
            for (int i = 0; i < arr.length; i++) {
                packet.getOutput().writeUTF(arr[i]);
            }
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortF(short a) {
        setChannel((byte) 34);

        try {
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * A fixed 1 before b on channel 37. sendByteOne (-90) and sendByteQ (-96) put the same fixed 1
     * before b.
     */
    public final void sendOneByte(byte b) {
        setChannel((byte) 37);

        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortG(short a) {
        setChannel((byte) -82);

        try {
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    public final void sendShortH(short a) {
        setChannel((byte) -105);

        try {
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Short followed by a fixed byte 2 on channel 41.
     */
    public final void sendShortWithTwo(short a) {
        setChannel((byte) 41);

        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(2);
        } catch (Exception e) {
        }

        flush();
    }

    /**
     * Maps a string that starts with "et" to a number: "et10" through "et14" give 30 to 34, and
     * "et0" through "et9" give 20 to 29. Anything else, including strings shorter than three
     * characters, gives -1. Only the prefix is compared, so trailing characters are ignored; for
     * example, "et3abc" gives 23.
     */
    public static short parseEtId(String s) {
        if (s.length() >= 3) {
            String prefix = s.substring(0, 2);
            if (prefix.compareTo("et") == 0) {
                String sub;

                // The four-character prefixes are checked first; otherwise "et12" would match the
                // three-character "et1" and return 21. A prefix such as "et15" matches none of
                // them and falls through to "et1", returning 21.
                if (s.length() >= 4) {
                    sub = s.substring(0, 4);
                    if (sub.compareTo("et10") == 0) {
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

                sub = s.substring(0, 3);
                if (sub.compareTo("et0") == 0) {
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
        }
        return -1;
    }

    public final void sendByteByteC(byte b1, byte b2) {
        setChannel((byte) 43);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendFiveFieldsB(byte b1, byte b2, short a, byte b3, short c) {
        setChannel((byte) 44);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Writes the netId of each entry whose hidden field is 0 on channel 46 and skips the rest.
     * Each entry is cast to Character, and no count is written, so the number of ids equals the
     * number of entries with hidden set to 0.
     */
    public final void sendItemList(ObjectList items) {
        setChannel((byte) 46);
        try {
            for (int i = 0; i < items.size(); i++) {
                Character item = (Character) items.get(i);
                if (item.hidden != 0) continue;
                packet.getOutput().writeShort(item.netId);
            }
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendFourFieldsC(byte b1, short a, byte b2, short c) {
        setChannel((byte) 45);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(c);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteH(byte b) {
        setChannel((byte) 47);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteByteD(byte b1, byte b2) {
        setChannel((byte) 75);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteShortE(byte b, short a) {
        setChannel((byte) 48);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendZeroShortC(short a) {
        setChannel((byte) 49);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteI(byte b) {
        setChannel((byte) -85);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendZeroShortD(short a) {
        setChannel((byte) -86);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendTwoShortsB(short a, short b) {
        setChannel((byte) -87);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Writes a fixed leading 2, then b1, b2 and the string, on channel 51.
     */
    public final void sendByteByteString(byte b1, byte b2, String s) {
        setChannel((byte) 51);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeUTF(s);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteJ(byte b) {
        setChannel((byte) 54);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteK(byte b) {
        setChannel((byte) 82);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteL(byte b) {
        setChannel((byte) 77);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * b1, b2 and the id short on channel -95.
     */
    public final void sendByteByteShort(byte b1, byte b2, short id) {
        StringBuffer sb = new StringBuffer();
        sb.append("QUAY_HUY_HIEU>>>>>>>>>>> goilen=");
        sb.append(b1);
        sb.append(" type = ");
        sb.append(b2);
        sb.append(" id = ");
        sb.append(id);

        setChannel((byte) -95);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeShort(id);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Channel -80 carries a leading byte: this method sends 4 with b1 and id, while sendPetEmpty
     * sends 3 alone.
     */
    public final void sendPet(byte b1, short id) {
        StringBuffer sb = new StringBuffer();
        sb.append("Send_Pet>>>>>>>>>>> goilen=");
        sb.append("4");
        sb.append(" type = ");
        sb.append(b1);
        sb.append(" id = ");
        sb.append(id);

        setChannel((byte) -80);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(id);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendPetEmpty() {
        StringBuffer sb = new StringBuffer();
        sb.append("Send_Pet>>>>>>>>>>> goilen=");
        sb.append("3");

        setChannel((byte) -80);
        try {
            packet.getOutput().writeByte(3);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Channel 80 is shared by this method, sendByteM and sendBanhStatus, which differ in their
     * leading bytes. This one sends 0 and 1, then the int and two bytes; sendByteM sends 0 then b;
     * sendBanhStatus sends 1, 1 and the status.
     */
    public final void sendTaiXiu(int id1, byte b1, byte b2) {
        StringBuffer sb = new StringBuffer();
        sb.append("Tai Xiu >>>>>>>>>>> goilen=");
        sb.append("1");
        sb.append(" tienDatCuoc = ");
        sb.append(id1);
        sb.append(" cua = ");
        sb.append(b1);

        setChannel((byte) 80);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeInt(id1);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteM(byte b) {
        setChannel((byte) 80);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendBanhStatus(byte status) {
        StringBuffer sb = new StringBuffer();
        sb.append("Vot banh >>>>>>>>>>> action=");
        sb.append("1");
        sb.append(" status=");
        sb.append(status);

        setChannel((byte) 80);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(status);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteShortByteC(byte b1, short a, byte b2) {
        setChannel((byte) 59);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteShortByteD(byte b1, short a, byte b2) {
        setChannel((byte) 101);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Channel 101 with a leading 6, the list size as a byte, then each SocialEntry key as a short.
     * sendByteShortByteD writes to the same channel with a first byte chosen by the caller.
     */
    public final void sendList6(ObjectList list) {
        setChannel((byte) 101);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeByte(list.size());

            for (int i = 0; i < list.size(); i++) {
                SocialEntry entry = (SocialEntry) list.get(i);
                packet.getOutput().writeShort(entry.key);
            }
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteN(byte b) {
        setChannel((byte) 60);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Sends FileStore.storedUser and FileStore.storedPass as two strings on channel 61, both read
     * at call time.
     */
    public final void sendStrings2() {
        setChannel((byte) 61);
        try {
            packet.getOutput().writeUTF(FileStore.storedUser);
            packet.getOutput().writeUTF(FileStore.storedPass);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Byte, short, byte, byte on channel 66; sendUpgradeDial writes the same four fields on -94.
     */
    public final void sendByteShortByteByte(byte b1, short a, byte b2, byte b3) {
        setChannel((byte) 66);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendUpgradeDial(byte b1, short a, byte b2, byte b3) {
        StringBuffer sb = new StringBuffer();
        sb.append(" gui Upgrade dial ");
        sb.append(b1);
        sb.append(" ");
        sb.append(a);
        sb.append(" ");
        sb.append(b2);
        sb.append(" num = ");
        sb.append(b3);

        setChannel((byte) -94);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Channel 81 is shared by four senders that differ in their first byte. This one sends 1,
     * followed by b1, a, b2 and b3. sendShortI sends 4 and a short, sendSkinList sends 2, and
     * sendFashionList sends 6.
     */
    public final void sendUpgradeSkin(byte b1, short a, byte b2, byte b3) {
        StringBuffer sb = new StringBuffer();
        sb.append(" gui Upgrade skin 1");
        sb.append(" ");
        sb.append(b1);
        sb.append(" ");
        sb.append(a);
        sb.append(" posItem ");
        sb.append(b2);
        sb.append(" ");
        sb.append(b3);

        setChannel((byte) 81);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendShortI(short a) {
        setChannel((byte) 81);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Writes a leading 2 and a count byte, then each Item's itemId short and category byte. The
     * loop counter is a byte, so the list is expected to hold at most 127 entries.
     */
    public final void sendSkinList(ObjectList list) {
        StringBuffer sb = new StringBuffer();
        sb.append(" gui Upgrade skin size  ");
        sb.append(list.size());

        setChannel((byte) 81);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(list.size());

            for (byte b = 0; b < list.size(); b++) {
                Item item = (Item) list.get(b);
                packet.getOutput().writeShort(item.itemId);
                packet.getOutput().writeByte(item.category);
            }
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Writes a leading 6, then the id a, the list size as a byte, and each Item's itemId. Unlike
     * sendSkinList, no category byte follows each id.
     */
    public final void sendFashionList(short a, ObjectList list) {
        StringBuffer sb = new StringBuffer();
        sb.append(" gui Upgrade skin size  ");
        sb.append(list.size());
        sb.append(" idFashion ");
        sb.append(a);

        setChannel((byte) 81);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(list.size());

            for (byte b = 0; b < list.size(); b++) {
                Item item = (Item) list.get(b);
                packet.getOutput().writeShort(item.itemId);
            }
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendShortByteByteB(short a, byte b1, byte b2) {
        setChannel((byte) 69);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteShortF(byte b, short a) {
        setChannel((byte) -89);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Same channel as sendByteShortF, with a third field: byte, short, then byte.
     */
    public final void sendWanted(byte b1, short a, byte b2) {
        setChannel((byte) -89);

        StringBuffer sb = new StringBuffer();
        sb.append("Send wanted action type = ");
        sb.append(b1);
        sb.append(" id ");
        sb.append(a);
        sb.append(" action ");
        sb.append(b2);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteOne(byte b) {
        setChannel((byte) -90);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteP(byte b) {
        setChannel((byte) -108);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Channel -108, shared with sendByteP, with the layout chosen by cmdType. Types 2, 3, 5, 15
     * and 16 send the string and a zero byte. Types 10, 12 and 19 send the int. Type 6 sends a
     * zero byte and then the value through writeByte. Types 18 and 20 send the string and the int.
     * Type 14 sends the value through writeShort and then a zero byte. Any other type sends the
     * type byte alone. Where sendTypedCommand sends an option byte, this method sends 0.
     */
    public final void sendSudoCmd(byte cmdType, String cmd, int cmdValue) {
        StringBuffer sb = new StringBuffer();
        sb.append("gửi lên Sudo_CMD type=");
        sb.append(cmdType);
        sb.append(" id=");
        sb.append(cmdValue);
        sb.append("  name=");
        sb.append(cmd);

        setChannel((byte) -108);
        try {
            packet.getOutput().writeByte(cmdType);

            if (cmdType == 15 || cmdType == 5 || cmdType == 16 || cmdType == 2 || cmdType == 3) {
                packet.getOutput().writeUTF(cmd);
                packet.getOutput().writeByte(0);
            } else if (cmdType == 19 || cmdType == 10 || cmdType == 12) {
                packet.getOutput().writeInt(cmdValue);
            } else if (cmdType == 6) {
                packet.getOutput().writeByte(0);
                packet.getOutput().writeByte(cmdValue);
            } else if (cmdType == 18 || cmdType == 20) {
                packet.getOutput().writeUTF(cmd);
                packet.getOutput().writeInt(cmdValue);
            } else if (cmdType == 14) {
                packet.getOutput().writeShort(cmdValue);
                packet.getOutput().writeByte(0);
            }
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * A leading 1 followed by the short on channel -97.
     */
    public final void sendAccumulate(short a) {
        setChannel((byte) -97);

        StringBuffer sb = new StringBuffer();
        sb.append("TICH_LUY_CONG_DON type = 1");
        sb.append(" cost = ");
        sb.append(a);

        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(a);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteQ(byte b) {
        setChannel((byte) -96);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendByteByteE(byte b1, byte b2) {
        setChannel((byte) -91);
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * The channel code comes from the caller instead of a constant, so this sends one byte on any
     * code. For example, sendCmdType((byte) 60, (byte) 2) produces the same message as
     * sendByteN((byte) 2).
     */
    public final void sendCmdType(byte cmdType, byte action) {
        StringBuffer sb = new StringBuffer();
        sb.append("send cmd = ");
        sb.append(cmdType);
        sb.append(" type = ");
        sb.append(action);

        setChannel(cmdType);
        try {
            packet.getOutput().writeByte(action);
        } catch (Exception e) {
        }
        flush();
    }

    /**
     * Resets the static state: it drops the instance so the next getInstance builds a new one,
     * clears both flags and zeroes the ten counters. It does not repeat the registrations made at
     * class load.
     */
    public static void clears() {
        instance = null;
        busy = false;
        paused = false;
        counterA = 0;
        counterB = 0;
        counterC = 0;
        counterD = 0;
        counterE = 0;
        counterF = 0;
        counterG = 0;
        counterH = 0;
        counterI = 0;
        counterJ = 0;
    }
}
