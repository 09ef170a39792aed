/*
 * Builds and sends client-to-server packets. Each send method calls open with a one-byte opcode,
 * writes its fields to channel.getStream() in a fixed order, then calls flush, so each method's
 * field order is its wire layout and must not be reordered. Errors thrown inside the try blocks
 * are swallowed (sendLogin prints them), and flush still runs. Several opcodes are shared and told
 * apart by a leading sub-type byte, for example 81, 80, -80 and -67. One shared instance is
 * created lazily and held statically, and clears drops it along with the static flags and shorts.
 */
package game15;

public final class PacketSender2 extends StreamHolder {

    /**
     * The shared instance that getInstance returns; it is null until the first call and becomes
     * null again after clears.
     */
    private static PacketSender2 instance;
    /**
     * Ten static shorts whose only use in this file is being reset to zero by clears.
     */
    public static short stateShort5;
    public static short stateShort6;
    public static short stateShort7;
    public static short stateShort8;
    public static short stateShort9;
    public static short stateShort10;
    public static short stateShort11;
    public static short stateShort12;
    public static short stateShort13;
    public static short stateShort14;

    /**
     * Both flags are false after class loading, because the static block runs cinitclone, and are
     * set false again by initFlags and clears.
     */
    public static boolean isLoading;
    public static boolean isReady;

    static {
        // Runs once when the class loads: it registers with Static first and then runs cinitclone,
        // so both flags are already false before any method is used.
        Static.regClass(47);
        cinitclone();
    }

    /**
     * Sets both flags to false; cinitclone calls it at load time.
     */
    public static void initFlags() {
        isLoading = false;
        isReady = false;
    }

    /**
     * Adds 12 to IntList and resets the flags; the static block calls it once at class load.
     */
    public static void cinitclone() {
        IntList.add(12);
        initFlags();
    }

    /**
     * The first call builds the object and later calls return that same object. After clears sets
     * the field back to null, the next call builds a fresh instance.
     */
    public static PacketSender2 getInstance() {
        if (instance == null) {
            instance = new PacketSender2();
        }
        return instance;
    }

    /**
     * Login packet under opcode -2. The fields go in this order: mode byte, username and password
     * as UTF strings, the scale byte, a fixed string literal, a zero byte, the selected slot byte,
     * the device id, and a second fixed string literal. Unlike the other senders, a write failure
     * here prints its stack trace, and flush is still reached afterwards.
     */
    public final void sendLogin(String username, String password, byte loginMode) {
        open((byte) -2);
        try {
            channel.getStream().writeByte(loginMode);
            channel.getStream().writeUTF(username);
            channel.getStream().writeUTF(password);

            GameMain.isDebugMode();
            channel.getStream().writeByte(Painter.scale);
            channel.getStream().writeUTF("1.2.4");
            channel.getStream().writeByte(0);
            channel.getStream().writeByte(BattleScreen.selectedSlot);
            channel.getStream().writeUTF(TextFormatter.getDeviceId());
            channel.getStream().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        flush();
    }

    /**
     * Forwards the coordinates to GameHelper.sendPosition; sendTargetShort calls this with the
     * local player's position before it sends its own packet.
     */
    public static void applyCoords(short x, short y) {
        GameHelper.sendPosition(x, y);
    }

    /**
     * Writes one short under opcode -51 that is the sum of the two arguments. For example, (10005,
     * 10000) is rewritten to (5, 26000) and sends 26005, while (5, 10000) is left unchanged and
     * sends 10005. A second argument other than 10000 is never rewritten.
     */
    public final void sendOffsetShort(short short1, short short2) {
        // values from 10000 up on the 10000 base are moved to the 26000 base
        if (short2 == 10000 && short1 >= 10000) {
            short2 = 26000;
            short1 -= 10000;
        }
        open((byte) -51);
        try {
            channel.getStream().writeShort(short1 + short2);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -5 with one short. The same single-short layout is also sent under opcodes 4, 22, 34,
     * -44, -82 and -105 by the other single-short methods, which differ only in opcode.
     */
    public final void sendShort(short value) {
        open((byte) -5);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortValue(short value) {
        open((byte) 4);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByte(byte value) {
        open((byte) -7);
        try {
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 2 sends the id short, the count byte, then a size byte and one id short per
     * RenderData entry in list order. Before opening the packet it copies GameMain.lastTickMillis
     * into AutoWalker.lastMoveTime. Every element must be a RenderData; a failed cast is caught by
     * the catch below.
     */
    public final void sendShortByteList(short id, byte count, ObjectList list) {
        AutoWalker.lastMoveTime = GameMain.lastTickMillis;
        open((byte) 2);
        try {
            channel.getStream().writeShort(id);
            channel.getStream().writeByte(count);
            // The size is narrowed to a byte once and used as both the written count and the loop
            // bound, so the two always agree.
            byte size = (byte) list.size();
            channel.getStream().writeByte(size);
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                RenderData rd = (RenderData) list.get(i);
                channel.getStream().writeShort(rd.id);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendFlag(byte value) {
        open((byte) 6);
        try {
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendMode(byte mode) {
        open((byte) 9);
        try {
            channel.getStream().writeByte(mode);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -9 carries short, byte, short. While GameMain.messageTimer is above zero the call
     * returns before opening anything. After a send it sets the timer to 100, so further calls are
     * dropped until the timer is brought back down to zero or below.
     */
    public final void sendWithCooldown(short short1, byte mode, short short2) {
        if (GameMain.messageTimer > 0) {
            return;
        }
        open((byte) -9);
        try {
            channel.getStream().writeShort(short1);
            channel.getStream().writeByte(mode);
            channel.getStream().writeShort(short2);
        } catch (Exception ignored) {
        }
        flush();
        GameMain.messageTimer = 100;
    }

    public final void sendByteShort(byte b, short s) {
         open((byte)-37); try{ channel.getStream().writeByte(b); channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    public final void sendStringShorts(String s, byte b, short s2, short s3) {
         open((byte)-8); try{ channel.getStream().writeUTF(s); channel.getStream().writeByte(b); channel.getStream().writeShort(s2); channel.getStream().writeShort(s3); }catch(Exception e){} flush();
    }

    /**
     * Opcode -11 with a short then a byte; sendShortByteB writes the same layout under opcode 12,
     * and sendShortWithByte under -22.
     */
    public final void sendShortByte(short s, byte b) {
         open((byte)-11); try{ channel.getStream().writeShort(s); channel.getStream().writeByte(b); }catch(Exception e){} flush();
    }

    public final void sendShortByteB(short s, byte b) {
         open((byte)12); try{ channel.getStream().writeShort(s); channel.getStream().writeByte(b); }catch(Exception e){} flush();
    }

    public final void sendShortC(short s) {
         open((byte)-13); try{ channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    /**
     * Opcode 14 with two bytes; the same two-byte layout is sent under -72, 43, 75 and -91 by the
     * other byte-pair methods.
     */
    public final void sendBytePair(byte b, byte b2) {
        open((byte) 14);
        try {
            channel.getStream().writeByte(b);
            channel.getStream().writeByte(b2);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteShortB(byte b, short s) {
         open((byte)-16); try{ channel.getStream().writeByte(b); channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    /**
     * Opcode -17 with two shorts; sendShortPairB sends the same layout under -87.
     */
    public final void sendShortPair(short s1, short s2) {
         open((byte)-17); try{ channel.getStream().writeShort(s1); channel.getStream().writeShort(s2); }catch(Exception e){} flush();
    }

    /**
     * Opcode -18 sends a byte and two shorts. The trailing b2 byte is written only when b is 116
     * or 118; for any other b the payload is five bytes and b2 is ignored.
     */
    public final void sendConditionalItem(byte b, short s1, short s2, byte b2) {
        open((byte) -18);
        try {
            channel.getStream().writeByte(b);
            channel.getStream().writeShort(s1);
            channel.getStream().writeShort(s2);
            if (b == 116 || b == 118) {
                channel.getStream().writeByte(b2);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortByteByte(short s, byte b1, byte b2) {
         open((byte)-20); try{ channel.getStream().writeShort(s); channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    /**
     * Before sending the target id under opcode -19, reports the local player's position through
     * applyCoords, with x and y cast to short. When there is no local player, only the target
     * packet is sent.
     */
    public final void sendTargetShort(short targetId) {
        if (GameScreen3.localPlayer != null) {
            short x = (short) GameScreen3.localPlayer.x;
            short y1 = (short) GameScreen3.localPlayer.y;
            applyCoords(x, y1);
        }
        open((byte) -19);
        try {
            channel.getStream().writeShort(targetId);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortWithByte(short s1, byte b) {
         open((byte)-22); try{ channel.getStream().writeShort(s1); channel.getStream().writeByte(b); }catch(Exception e){} flush();
    }

    public final void sendByteShortByteShort(byte b1, short s1, byte b2, short s2) {
        open((byte) -21);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeShort(s1);
            channel.getStream().writeByte(b2);
            channel.getStream().writeShort(s2);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteShortC(byte b, short s) {
         open((byte)-23); try{ channel.getStream().writeByte(b); channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    /**
     * Opcode -25 writes b, then writes s only when b is 0, 2, 4 or 6. For example, b = 4 gives
     * three payload bytes, while b = 3 gives one and s is ignored.
     */
    public final void sendByteShortIfEven(byte b, short s) {
        open((byte) -25);
        try {
            channel.getStream().writeByte(b);
            if (b == 0 || b == 2 || b == 4 || b == 6) {
                channel.getStream().writeShort(s);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Sends chat text under opcode 17, then echoes it into the inbox as the player's name, a colon
     * and the text. Both message and GameScreen3.localPlayer must be non-null, because each is
     * dereferenced outside the try block.
     */
    public final void sendChatMessage(String message) {
        GameHelper.isSupported();
        open((byte) 17);
        // When the text is exactly "super" and the player is on map 772, 773 or 774, an opcode-68
        // packet with no fields is opened and flushed first. Opcode 17 is then reopened so the
        // chat text still goes out under 17.
        if (message.compareTo("super") == 0) {
            if (GameScreen3.localPlayer.mapId == 772 || GameScreen3.localPlayer.mapId == 773 || GameScreen3.localPlayer.mapId == 774) {
                open((byte) 68);
                flush();
                open((byte) 17);
            }
        }
        try {
            channel.getStream().writeUTF(message);
        } catch (Exception ignored) {
        }
        flush();
        // The inbox echo runs after flush whether or not the write succeeded, passing type byte 1
        // and false to addMessage.
        GameMain.loginScene.addMessage(GameStrings.inboxLabel, "", GameScreen3.localPlayer.name + ": " + message, (byte) 1, false);
    }

    public final void sendStringPair(String str1, String str2) {
        open((byte) 18);
        try {
            channel.getStream().writeUTF(str1);
            channel.getStream().writeUTF(str2);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendStringPairB(String str1, String str2) {
         open((byte)-26); try{ channel.getStream().writeUTF(str1); channel.getStream().writeUTF(str2); }catch(Exception e){} flush();
    }

    /**
     * Opcode -33 sends two bytes, then, when the array is non-null, a short length followed by
     * each element. A null array sends only the two bytes, while an empty array adds a zero length
     * short, so the two cases differ in the bytes sent.
     */
    public final void sendByteArray(byte b1, byte b2, byte[] array) {
        open((byte) -33);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeByte(b2);
            if (array != null) {
                int len = array.length;
                channel.getStream().writeShort(len);
                for (int i = 0; i < len; i++) {
                    channel.getStream().writeByte(array[i]);
                }
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -29 with a byte followed by a four-byte int.
     */
    public final void sendByteInt(byte b, int i) {
         open((byte)-29); try{ channel.getStream().writeByte(b); channel.getStream().writeInt(i); }catch(Exception e){} flush();
    }

    public final void sendThreeBytes(byte b1, byte b2, byte b3) {
         open((byte)-30); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); channel.getStream().writeByte(b3); }catch(Exception e){} flush();
    }

    /**
     * Opcode -32 with byte, short, byte and int, in that order.
     */
    public final void sendByteShortByteInt(byte b1, short s, byte b2, int i) {
        new StringBuffer("chestList ").append(b1).append(" ").append(s).append(" ").append(b2).append(" ").append(i);
        open((byte) -32);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeShort(s);
            channel.getStream().writeByte(b2);
            channel.getStream().writeInt(i);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -6 with no payload: flush follows open directly. sendEmpty and sendEmptyB do the same
     * under -45 and -70.
     */
    public final void sendEmptyA() {
         open((byte)-6); flush();
    }

    /**
     * Opcode -35 with byte, short, byte. After flush it sets GameMain.cooldownTimer to 4500.
     * Unlike sendWithCooldown, it does not check any timer before sending.
     */
    public final void sendByteShortByteCooldown(byte b1, short s, byte b2) {
        open((byte) -35);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeShort(s);
            channel.getStream().writeByte(b2);
        } catch (Exception ignored) {
        }
        flush();
        GameMain.cooldownTimer = 4500;
    }

    /**
     * Opcode 20 has the same shape as sendShortByteList: short, byte, count byte and one id short
     * per RenderData. Here the count is list.size() passed straight to writeByte, and the loop
     * reads the size on every pass.
     */
    public final void sendShortByteListB(short s, byte b, ObjectList list) {
        open((byte) 20);
        try {
            channel.getStream().writeShort(s);
            channel.getStream().writeByte(b);
            channel.getStream().writeByte(list.size());
            for (int i = 0; i < list.size(); i++) {
                RenderData rd = (RenderData) list.get(i);
                channel.getStream().writeShort(rd.id);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -28 writes a zero byte ahead of the short. The same zero-then-short layout is used
     * under 74, 49 and -86.
     */
    public final void sendZeroShort(short value) {
        open((byte) -28);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortOnly(short value) {
        open((byte) 22);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 23 writes a zero byte, then the value. After flush it shows the loading dialog with
     * GameStrings.pleaseWaitMessage, even if the writes failed.
     */
    public final void sendZeroByte(byte value) {
        open((byte) 23);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
        GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
    }

    /**
     * Opcode -36 with a single four-byte int.
     */
    public final void sendInt(int value) {
        open((byte) -36);
        try {
            channel.getStream().writeInt(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -38 carries only Painter.scale as one byte, the same value sendLogin writes after the
     * password.
     */
    public final void sendSpecialCmd() {
        open((byte) -38);
        try {
            GameMain.isDebugMode();
            channel.getStream().writeByte(Painter.scale);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -42 with a single UTF string.
     */
    public final void sendString(String value) {
        open((byte) -42);
        try {
            channel.getStream().writeUTF(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortSix(short value) {
        open((byte) -44);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendZeroShortSeven(short value) {
        open((byte) 74);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendEmpty() {
         open((byte)-45); flush();
    }

    /**
     * Opcode -46 with a byte and then a UTF string.
     */
    public final void sendByteString(byte b, String str) {
         open((byte)-46); try{ channel.getStream().writeByte(b); channel.getStream().writeUTF(str); }catch(Exception e){} flush();
    }

    public final void sendByteShortByteC(byte b1, short s, byte b2) {
        open((byte) -48);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeShort(s);
            channel.getStream().writeByte(b2);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -50 with byte, byte, short, byte, short; sendFiveFieldsC writes the same layout under
     * 44.
     */
    public final void sendFiveFields(byte b1, byte b2, short s1, byte b3, short s2) {
         open((byte)-50); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); channel.getStream().writeShort(s1); channel.getStream().writeByte(b3); channel.getStream().writeShort(s2); }catch(Exception e){} flush();
    }

    public final void sendByteShortD(byte b, short s) {
         open((byte)79); try{ channel.getStream().writeByte(b); channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    /**
     * Opcode -49 always writes the type byte. Type 1 or 6 adds id, flag and the int. Type 2 adds
     * only the string. Any other type sends the type byte alone, and str is ignored unless the
     * type is 2.
     */
    public final void sendConditionalInt(byte type, short id, byte flag, int i, String str) {
        open((byte) -49);
        try {
            channel.getStream().writeByte(type);
            if (type != 1 && type != 6) {
                if (type == 2) {
                    channel.getStream().writeUTF(str);
                }
            } else {
                channel.getStream().writeShort(id);
                channel.getStream().writeByte(flag);
                channel.getStream().writeInt(i);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteE(byte value) {
         open((byte)-53); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    public final void sendByteF(byte value) {
         open((byte)-55); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    /**
     * Opcode 0 sends GameMain.sessionManager.userId as a short, then a zero byte; sessionManager
     * must be set before this is called.
     */
    public final void sendPlayerInfo() {
        open((byte) 0);
        try {
            channel.getStream().writeShort(GameMain.sessionManager.userId);
            channel.getStream().writeByte(0);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -58 sends the id, then strings.length as a count byte, then each string as UTF in
     * array order.
     */
    public final void sendStringArray(short id, String[] strings) {
        open((byte) -58);
        try {
            channel.getStream().writeShort(id);
            channel.getStream().writeByte(strings.length);
            for (int i = 0; i < strings.length; i++) {
                channel.getStream().writeUTF(strings[i]);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteG(byte value) {
         open((byte)-63); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    /**
     * Opcode -67 sends byte, byte, short, byte, short, then a fixed -1 short. These are the same
     * six field types as sendFourFieldsType7, which fixes different slots instead.
     */
    public final void sendFiveFieldsMinus(byte b1, byte b2, short s1, byte b3, short s2) {
        open((byte) -67);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeByte(b2);
            channel.getStream().writeShort(s1);
            channel.getStream().writeByte(b3);
            channel.getStream().writeShort(s2);
            channel.getStream().writeShort(-1);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -67 with the second byte fixed at 7 and the short after b2 fixed at 1. This gives six
     * fields: b1, 7, s1, b2, 1, s2.
     */
    public final void sendFourFieldsType7(byte b1, short s1, byte b2, short s2) {
        open((byte) -67);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeByte(7);
            channel.getStream().writeShort(s1);
            channel.getStream().writeByte(b2);
            channel.getStream().writeShort(1);
            channel.getStream().writeShort(s2);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Writes the same opcode and the same six fields as sendFourFieldsType7.
     */
    public final void sendFourFieldsType7B(byte b1, short s1, byte b2, short s2) {
        open((byte) -67);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeByte(7);
            channel.getStream().writeShort(s1);
            channel.getStream().writeByte(b2);
            channel.getStream().writeShort(1);
            channel.getStream().writeShort(s2);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -68 with two UTF strings; sendStringPair and sendStringPairB use the same layout
     * under 18 and -26.
     */
    public final void sendStringPairC(String str1, String str2) {
         open((byte)-68); try{ channel.getStream().writeUTF(str1); channel.getStream().writeUTF(str2); }catch(Exception e){} flush();
    }

    public final void sendEmptyB() {
         open((byte)-70); flush();
    }

    /**
     * Opcode -71 with a single fixed byte of 1.
     */
    public final void sendOneByte() {
        open((byte) -71);
        try {
            channel.getStream().writeByte(1);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendBytePairB(byte b1, byte b2) {
         open((byte)-72); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    /**
     * Opcode -74 sends b, then PacketHandler2.selectedSlot as a short, read at the moment of the
     * call.
     */
    public final void sendByteWithMapId(byte b) {
        open((byte) -74);
        try {
            channel.getStream().writeByte(b);
            channel.getStream().writeShort(PacketHandler2.selectedSlot);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -52 always writes the type byte, then branches on type. Types 0, 1, 2, 3 and 5 add
     * str and b. Types 10, 11 and 12 add i as an int. Type 6 adds b, then i through writeByte.
     * Types 7 and 16 add str and i as an int. Type 14 adds i through writeShort, then b. Any other
     * type sends the type byte alone.
     */
    public final void sendSudoLike(byte type, String str, int i, byte b) {
        open((byte) -52);
        try {
            channel.getStream().writeByte(type);
            if (type == 0 || type == 5 || type == 1 || type == 2 || type == 3) {
                channel.getStream().writeUTF(str);
                channel.getStream().writeByte(b);
            } else if (type == 11 || type == 10 || type == 12) {
                channel.getStream().writeInt(i);
            } else if (type == 6) {
                channel.getStream().writeByte(b);
                channel.getStream().writeByte(i);
            } else if (type == 7 || type == 16) {
                channel.getStream().writeUTF(str);
                channel.getStream().writeInt(i);
            } else if (type == 14) {
                channel.getStream().writeShort(i);
                channel.getStream().writeByte(b);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -77 sends b and s1, and adds s2 only when b is 2 or 3. For other values of b, s2 is
     * ignored.
     */
    public final void sendShortsCond(byte b, short s1, short s2) {
        open((byte) -77);
        try {
            channel.getStream().writeByte(b);
            channel.getStream().writeShort(s1);
            if (b == 2 || b == 3) {
                channel.getStream().writeShort(s2);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -103 writes each string in order with no count prefix, so an empty array sends only
     * the opcode.
     */
    public final void sendStrings(String[] strings) {
        open((byte) -103);
        try {
            for (int i = 0; i < strings.length; i++) {
                channel.getStream().writeUTF(strings[i]);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortEight(short value) {
        open((byte) 34);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 37 with a fixed byte of 1 placed before the value byte.
     */
    public final void sendByteOne(byte value) {
        open((byte) 37);
        try {
            channel.getStream().writeByte(1);
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortNine(short value) {
        open((byte) -82);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortTen(short value) {
        open((byte) -105);
        try {
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 41 with the short followed by a fixed byte of 2.
     */
    public final void sendShortWithTwo(short value) {
        open((byte) 41);
        try {
            channel.getStream().writeShort(value);
            channel.getStream().writeByte(2);
        } catch (Exception ignored) {
        }
        flush();
    }

    // maps an "et0".."et14" prefix to its code, -1 when there is none
    public static short parseEtCode(String str) {
        // Pure lookup with no packet sent. The four-character tags are tested before the
        // three-character ones because "et10" to "et14" also begin with "et1". For example,
        // "et12a" gives 32, "et1a" falls through to "et1" and gives 21, and "et" or "etx" gives
        // -1. The codes are 20 plus the digit for et0 to et9, and 30 to 34 for et10 to et14.
        if (str.length() >= 3 && str.substring(0, 2).compareTo("et") == 0) {
            if (str.length() >= 4) {
                // The length check just above is what makes the four-character substring safe. A
                // three-character input such as "et5" skips this block and is matched below.
                String tag = str.substring(0, 4);
                if (tag.compareTo("et10") == 0) return 30;
                if (tag.compareTo("et11") == 0) return 31;
                if (tag.compareTo("et12") == 0) return 32;
                if (tag.compareTo("et13") == 0) return 33;
                if (tag.compareTo("et14") == 0) return 34;
            }
            String tag2 = str.substring(0, 3);
            if (tag2.compareTo("et0") == 0) return 20;
            if (tag2.compareTo("et1") == 0) return 21;
            if (tag2.compareTo("et2") == 0) return 22;
            if (tag2.compareTo("et3") == 0) return 23;
            if (tag2.compareTo("et4") == 0) return 24;
            if (tag2.compareTo("et5") == 0) return 25;
            if (tag2.compareTo("et6") == 0) return 26;
            if (tag2.compareTo("et7") == 0) return 27;
            if (tag2.compareTo("et8") == 0) return 28;
            if (tag2.compareTo("et9") == 0) return 29;
        }
        return -1;
    }

    public final void sendBytePairC(byte b1, byte b2) {
         open((byte)43); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    public final void sendFiveFieldsC(byte b1, byte b2, short s1, byte b3, short s2) {
         open((byte)44); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); channel.getStream().writeShort(s1); channel.getStream().writeByte(b3); channel.getStream().writeShort(s2); }catch(Exception e){} flush();
    }

    /**
     * Opcode 46 writes the id of each Character2 whose type is 0, skips the rest, and sends no
     * count. For example, types 0, 1, 0 produce two shorts.
     */
    public final void sendItemIds(ObjectList items) {
        open((byte) 46);
        try {
            int i = 0;
            while (i < items.size()) {
                Character2 item = (Character2) items.get(i);
                if (item.type == 0) channel.getStream().writeShort(item.id);
                i++;
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 45 with byte, short, byte, short.
     */
    public final void sendFourFields(byte b1, short s1, byte b2, short s2) {
         open((byte)45); try{ channel.getStream().writeByte(b1); channel.getStream().writeShort(s1); channel.getStream().writeByte(b2); channel.getStream().writeShort(s2); }catch(Exception e){} flush();
    }

    /**
     * Opcode 61 sends TextFormatter.primaryText and then secondaryText as UTF strings, both read
     * when the call is made.
     */
    public final void sendNamePair() {
         open((byte)61); try{ channel.getStream().writeUTF(TextFormatter.primaryText); channel.getStream().writeUTF(TextFormatter.secondaryText); }catch(Exception e){} flush();
    }

    public final void sendByteTen(byte value) {
         open((byte)47); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    public final void sendByteEleven(byte value) {
         open((byte)-85); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    public final void sendByteTwelve(byte value) {
         open((byte)54); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    public final void sendZeroShortTwelve(short value) {
        open((byte) 49);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteThirteen(byte value) {
         open((byte)82); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    public final void sendZeroShortThirteen(short value) {
        open((byte) -86);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeShort(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteFourteen(byte value) {
         open((byte)77); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    /**
     * Opcode 81 with sub-type byte 4 and then the short. The other opcode-81 senders use sub-types
     * 1, 2 and 6.
     */
    public final void sendUpgradeSkinShort(short value) {
         open((byte)81); try{ channel.getStream().writeByte(4); channel.getStream().writeShort(value); }catch(Exception e){} flush();
    }

    public final void sendZeroByteFifteen(byte value) {
        open((byte) 80);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -97 with a fixed byte of 1 followed by the cost short.
     */
    public final void sendCostCumulative(short cost) {
        open((byte) -97);
        new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);
        try {
            channel.getStream().writeByte(1);
            channel.getStream().writeShort(cost);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 80 with 1, 1, then the status byte. The other opcode-80 senders start with 0:
     * sendZeroByteFifteen and sendTaiXiuBet.
     */
    public final void sendBanhStatus(byte status) {
        new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status);
        open((byte) 80);
        try {
            channel.getStream().writeByte(1);
            channel.getStream().writeByte(1);
            channel.getStream().writeByte(status);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteSeventeen(byte value) {
         open((byte)60); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    /**
     * Opcode -90 with a fixed byte of 1 and then the value; sendBytePairF writes the same layout
     * under -96.
     */
    public final void sendBytePairE(byte value) {
        open((byte) -90);
        try {
            channel.getStream().writeByte(1);
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteNineteen(byte value) {
         open((byte)-108); try{ channel.getStream().writeByte(value); }catch(Exception e){} flush();
    }

    public final void sendBytePairF(byte value) {
        open((byte) -96);
        try {
            channel.getStream().writeByte(1);
            channel.getStream().writeByte(value);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendShortPairB(short s1, short s2) {
         open((byte)-87); try{ channel.getStream().writeShort(s1); channel.getStream().writeShort(s2); }catch(Exception e){} flush();
    }

    public final void sendBytePairD(byte b1, byte b2) {
         open((byte)75); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    /**
     * Opcode 101 with byte, short, byte. sendPartList shares opcode 101, with its first byte fixed
     * at 6.
     */
    public final void sendByteShortByteE(byte b1, short s, byte b2) {
         open((byte)101); try{ channel.getStream().writeByte(b1); channel.getStream().writeShort(s); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    public final void sendBytePairG(byte b1, byte b2) {
         open((byte)-91); try{ channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    /**
     * Opcode -89 with type, id, action. sendByteShortF uses the same opcode with a byte and a
     * short but no trailing byte.
     */
    public final void sendWanted(byte type, short id, byte action) {
        open((byte) -89);
        new StringBuffer("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ").append(action);
        try {
            channel.getStream().writeByte(type);
            channel.getStream().writeShort(id);
            channel.getStream().writeByte(action);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * The opcode comes from the caller, so any opcode can be sent with one type byte as its
     * payload.
     */
    public final void sendCmdType(byte cmd, byte type) {
        new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(type);
        open(cmd);
        try {
            channel.getStream().writeByte(type);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteShortE(byte b, short s) {
         open((byte)48); try{ channel.getStream().writeByte(b); channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    /**
     * Opcode -80 with sub-type 4, the type byte and the id short; sendPetEmpty uses the same
     * opcode with sub-type 3 and nothing after it.
     */
    public final void sendPet(byte type, short id) {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(id);
        open((byte) -80);
        try {
            channel.getStream().writeByte(4);
            channel.getStream().writeByte(type);
            channel.getStream().writeShort(id);
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteShortF(byte b, short s) {
         open((byte)-89); try{ channel.getStream().writeByte(b); channel.getStream().writeShort(s); }catch(Exception e){} flush();
    }

    public final void sendShortByteByteB(short s, byte b1, byte b2) {
         open((byte)69); try{ channel.getStream().writeShort(s); channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    /**
     * Opcode 101 with a fixed 6, a count byte, then entryId as a short for each ChatEntry. Every
     * element must be a ChatEntry for the cast to succeed.
     */
    public final void sendPartList(ObjectList parts) {
        open((byte) 101);
        try {
            channel.getStream().writeByte(6);
            channel.getStream().writeByte(parts.size());
            for (int i = 0; i < parts.size(); i++) {
                ChatEntry entry = (ChatEntry) parts.get(i);
                channel.getStream().writeShort(entry.entryId);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    public final void sendByteShortByteD(byte b1, short s, byte b2) {
         open((byte)59); try{ channel.getStream().writeByte(b1); channel.getStream().writeShort(s); channel.getStream().writeByte(b2); }catch(Exception e){} flush();
    }

    /**
     * Opcode 81 with sub-type 1 followed by b1, s, b2, b3.
     */
    public final void sendUpgradeSkin(byte b1, short s, byte b2, byte b3) {
        new StringBuffer(" gui Upgrade skin 1").append(" ").append(b1).append(" ").append(s)
                .append(" posItem ").append(b2).append(" ").append(b3);
        open((byte) 81);
        try {
            channel.getStream().writeByte(1);
            channel.getStream().writeByte(b1);
            channel.getStream().writeShort(s);
            channel.getStream().writeByte(b2);
            channel.getStream().writeByte(b3);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -94 with b1, s, b2, b3, in that order.
     */
    public final void sendUpgradeDial(byte b1, short s, byte b2, byte b3) {
        new StringBuffer(" gui Upgrade dial ").append(b1).append(" ").append(s).append(" ").append(b2).append(" num = ").append(b3);
        open((byte) -94);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeShort(s);
            channel.getStream().writeByte(b2);
            channel.getStream().writeByte(b3);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 81 with sub-type 2 and a count byte, then typeId as a short and type as a byte for
     * each ItemTemplate.
     */
    public final void sendSkinList(ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size());
        open((byte) 81);
        try {
            channel.getStream().writeByte(2);
            channel.getStream().writeByte(items.size());
            for (byte i = 0; i < items.size(); i++) {
                ItemTemplate item = (ItemTemplate) items.get(i);
                channel.getStream().writeShort(item.typeId);
                channel.getStream().writeByte(item.type);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 81 with sub-type 6, the fashion id, a count byte, then only typeId for each
     * ItemTemplate.
     */
    public final void sendFashionList(short fashionId, ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size()).append(" idFashion ").append(fashionId);
        open((byte) 81);
        try {
            channel.getStream().writeByte(6);
            channel.getStream().writeShort(fashionId);
            channel.getStream().writeByte(items.size());
            for (byte i = 0; i < items.size(); i++) {
                ItemTemplate item = (ItemTemplate) items.get(i);
                channel.getStream().writeShort(item.typeId);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 66 with byte, short, byte, byte.
     */
    public final void sendByteShortByteByte(byte b1, short s, byte b2, byte b3) {
         open((byte)66); try{ channel.getStream().writeByte(b1); channel.getStream().writeShort(s); channel.getStream().writeByte(b2); channel.getStream().writeByte(b3); }catch(Exception e){} flush();
    }

    /**
     * Opcode -95 with b1, b2, then the short.
     */
    public final void sendByteByteShort(byte b1, byte b2, short s) {
        new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(b1).append(" type = ").append(b2).append(" id = ").append(s);
        open((byte) -95);
        try {
            channel.getStream().writeByte(b1);
            channel.getStream().writeByte(b2);
            channel.getStream().writeShort(s);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 51 with a fixed 2 ahead of b1, b2 and the UTF string.
     */
    public final void sendByteByteString(byte b1, byte b2, String str) {
         open((byte)51); try{ channel.getStream().writeByte(2); channel.getStream().writeByte(b1); channel.getStream().writeByte(b2); channel.getStream().writeUTF(str); }catch(Exception e){} flush();
    }

    public final void sendPetEmpty() {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
        open((byte) -80);
        try {
            channel.getStream().writeByte(3);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode 80 with 0, 1, the bet as an int, then the side and flag bytes.
     */
    public final void sendTaiXiuBet(int bet, byte side, byte flag) {
        new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(bet).append(" cua = ").append(side);
        open((byte) 80);
        try {
            channel.getStream().writeByte(0);
            channel.getStream().writeByte(1);
            channel.getStream().writeInt(bet);
            channel.getStream().writeByte(side);
            channel.getStream().writeByte(flag);
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Opcode -108, shared with sendByteNineteen, branching on type like sendSudoLike but with
     * different type numbers and a zero byte where sendSudoLike writes b. Types 2, 3, 5, 15 and 16
     * add str and 0. Types 10, 12 and 19 add i as an int. Type 6 adds 0, then i through writeByte.
     * Types 18 and 20 add str and i as an int. Type 14 adds i through writeShort, then 0. Any
     * other type sends the type byte alone.
     */
    public final void sendSudoCmd(byte type, String str, int i) {
        new StringBuffer("gửi lên Sudo_CMD type=").append(type).append(" id=").append(i).append("  name=").append(str);
        open((byte) -108);
        try {
            channel.getStream().writeByte(type);
            if (type == 15 || type == 5 || type == 16 || type == 2 || type == 3) {
                channel.getStream().writeUTF(str);
                channel.getStream().writeByte(0);
            } else if (type == 19 || type == 10 || type == 12) {
                channel.getStream().writeInt(i);
            } else if (type == 6) {
                channel.getStream().writeByte(0);
                channel.getStream().writeByte(i);
            } else if (type == 18 || type == 20) {
                channel.getStream().writeUTF(str);
                channel.getStream().writeInt(i);
            } else if (type == 14) {
                channel.getStream().writeShort(i);
                channel.getStream().writeByte(0);
            }
        } catch (Exception ignored) {
        }
        flush();
    }

    /**
     * Resets all static state: the next getInstance call builds a new instance, both flags become
     * false and every state short becomes zero. The load-time Static.regClass and IntList.add
     * calls are not repeated.
     */
    public static void clears() {
        instance = null;
        isLoading = false;
        isReady = false;
        stateShort5 = 0;
        stateShort6 = 0;
        stateShort7 = 0;
        stateShort8 = 0;
        stateShort9 = 0;
        stateShort10 = 0;
        stateShort11 = 0;
        stateShort12 = 0;
        stateShort13 = 0;
        stateShort14 = 0;
    }
}
