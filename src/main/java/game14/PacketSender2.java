/*
 * Builds and sends outgoing game messages: each instance method opens a message with
 * loadSound(id), writes its fields in a fixed order through sound.play(), and closes with play(),
 * both inherited from SoundSlot. Field layouts vary per id, and several ids (-67, -80, -89, -108,
 * 80, 81, 101) are shared by methods whose leading bytes differ. Most methods ignore exceptions
 * raised while writing and still reach play(). A few also update static state in GameCanvas,
 * AutoAttacker or HudController, such as cooldown and idle counters. A lazily created singleton is
 * reached through getInstance(), and clears() resets it together with the static flags.
 */
package game14;

/**
 * Outbound network-packet sender.
 * Builds outgoing game packets through SoundSlot.
 */
public final class PacketSender2 extends SoundSlot {

    /**
     * Static flag, reset to false by clearFormFields() and by clears().
     */
    public static boolean isPaused = false;
    /**
     * Reset to false together with isPaused in both reset methods.
     */
    public static boolean isLocked = false;

    /**
     * Ten short slots, shortValue5 through shortValue14, all start at 0 and are set back to 0 by
     * clears(); clearFormFields() does not touch them.
     */
    public static short shortValue5  = 0;
    public static short shortValue6  = 0;
    public static short shortValue7  = 0;
    public static short shortValue8  = 0;
    public static short shortValue9  = 0;
    public static short shortValue10 = 0;
    public static short shortValue11 = 0;
    public static short shortValue12 = 0;
    public static short shortValue13 = 0;
    public static short shortValue14 = 0;

    static {
        // Runs once when the class is initialised. It registers with Static and then calls
        // cinitclone(), which also clears the two flags, so both are false before any sender is
        // used.
        Static.regClass(47);
        cinitclone();
    }

    // ── form state ────────────────────────────────────────────────────────

    public static void clearFormFields() {
        // Only the two boolean flags are reset here; the short slots and the singleton are left as
        // they are, unlike in clears().
        isPaused = false;
        isLocked = false;
    }

    public static void cinitclone() {
        // Called from the static initializer. It passes 12 to Loader.add before resetting the
        // flags, so calling it again from elsewhere repeats that Loader.add call.
        Loader.add(12);
        clearFormFields();
    }

    private static PacketSender2 instance = null;

    public static PacketSender2 getInstance() {
        // Creates the shared sender on the first call. After clears() sets instance to null, the
        // next call builds a new object.
        if (instance == null) {
            instance = new PacketSender2();
        }
        return instance;
    }


    // ── handshake ─────────────────────────────────────────────────────────

    public final void sendHandshake(String username, String password, byte deviceId) {
        // Handshake body, id -2, in this exact order: device id byte, username and password as UTF
        // strings, Painter.scale as a byte, the client version string, a zero byte,
        // BattleScreen.selectedSlot, the platform name from TextUtil and a fixed trailing string.
        // Reordering or inserting a field changes the byte layout of the message. Unlike most
        // senders here, a write failure prints a stack trace, and play() still runs afterwards.
        loadSound((byte) -2);
        try {
            this.sound.play().writeByte(deviceId);
            this.sound.play().writeUTF(username);
            this.sound.play().writeUTF(password);
            GameCanvas.isDebugMode();
            this.sound.play().writeByte(Painter.scale);
            this.sound.play().writeUTF("1.2.4");
            this.sound.play().writeByte(0);
            this.sound.play().writeByte(BattleScreen.selectedSlot);
            this.sound.play().writeUTF(TextUtil.getPlatformName());
            this.sound.play().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
    }


    // ── position ──────────────────────────────────────────────────────────

    /**
     * Forwards a move target to HudController.
     */
    public static void sendPosition(short targetX, short targetY) {
        // Static, so it needs no instance. It opens no message itself and only hands both
        // coordinates to HudController.
        HudController.sendPositionIfChanged(targetX, targetY);
    }


    // ── shorts ────────────────────────────────────────────────────────────

    /**
     * Sends amount + offset as a 2-byte WORD (10000 threshold).
     * id=-51.
     */
    public final void sendShortSum(short amount, short offset) {
        // If add-amount >= 10,000, route to (amount-10000+26,000)
        if (offset == 10000 && amount >= 10000) {
            // Example: amount 12000 with offset 10000 becomes amount 2000 and offset 26000, so
            // 28000 is written. Any other offset, or an amount below 10000, is summed unchanged;
            // for example, 500 + 10000 writes 10500.
            offset = 26000;
            amount = (short)(amount - 10000);
        }
        // The sum is computed as an int and passed to writeShort, so the body is a single short
        // field.
        loadSound((byte) -51);
        try {
            this.sound.play().writeShort(amount + offset);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-5.
     */
    public final void sendShort(short amount) {
        // Body is one short. Any exception from the write is dropped and play() still runs, as in
        // most senders below.
        loadSound((byte) -5);
        try {
            this.sound.play().writeShort(amount);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=4.
     */
    public final void sendShortB(short amount) {
        // Same single-short layout as sendShort; only the id differs, 4 instead of -5.
        loadSound((byte) 4);
        try {
            this.sound.play().writeShort(amount);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-7.
     */
    public final void sendByte(byte val) {
        // Body is the single byte val.
        loadSound((byte) -7);
        try {
            this.sound.play().writeByte(val);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * Item-list packet (short + byte + byte + N×short).
     */
    public final void sendItemList(short tid, byte flag, ObjectList items) {
        // Stamp the attack time before building
        AutoAttacker.lastAttackTime = GameCanvas.lastFrameTime;
        // Layout: short tid, byte flag, byte count, then one item id as a short for each
        // ObjectInfo, in list order.
        loadSound((byte) 2);
        try {
            this.sound.play().writeShort(tid);
            this.sound.play().writeByte(flag);
            // The list size is narrowed to a byte before it is written, and the narrowed value is
            // also the loop bound.
            byte count = (byte) items.size();
            this.sound.play().writeByte(count);
            // An empty list returns from inside the try after writing count 0, so the play() at
            // the end of the method is not reached on this path.
            if (count == 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                // Each element is cast to ObjectInfo. A ClassCastException from a different type
                // is caught by the empty catch, and play() then runs.
                ObjectInfo oi = (ObjectInfo) items.get(i);
                this.sound.play().writeShort(oi.itemId);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=6.
     */
    public final void sendByteC(byte val) {
        // Body is one byte, under id 6.
        loadSound((byte) 6);
        try {
            this.sound.play().writeByte(val);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=9.
     */
    public final void sendByteD(byte val) {
        // Body is one byte, under id 9.
        loadSound((byte) 9);
        try {
            this.sound.play().writeByte(val);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-9.
     */
    public final void sendShortByteShort(short a, byte b, short c) {
        // Rate-limited: skip send if rate-limit timer > 0
        if (GameCanvas.inputCooldown > 0) {
            return;
        }
        // Layout: short a, byte b, short c. Only this path sets the cooldown, and only after
        // play(). A call made while GameCanvas.inputCooldown is still positive sends nothing and
        // returns without any signal to the caller.
        loadSound((byte) -9);
        try {
            this.sound.play().writeShort(a);
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(c);
        } catch (Exception e) {
        }
        play();
        // Restarts, with the value 100, the window tested at the top of this method.
        GameCanvas.inputCooldown = 100; // rate-limit counter
    }

    /**
     * id=-37.
     */
    public final void sendByteShort(byte b, short s) {
        // Byte then short. sendByteShortAlt, sendByteShortC, sendByteShortD and sendByteShortF use
        // the same layout and differ only in id.
        loadSound((byte) -37);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-8 (string + byte + 2×short).
     */
    public final void sendStringByteShorts(String str, byte b, short s1, short s2) {
        // Field order: UTF string, one byte, then the two shorts in argument order.
        loadSound((byte) -8);
        try {
            this.sound.play().writeUTF(str);
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s1);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-11.
     */
    public final void sendShortByte(short s, byte b) {
        // Short then byte.
        loadSound((byte) -11);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=12.
     */
    public final void sendShortByteAlt(short s, byte b) {
        // Same short-then-byte layout as sendShortByte, under id 12.
        loadSound((byte) 12);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-13 (single short).
     */
    public final void sendShortC(short val) {
        // Body is one short.
        loadSound((byte) -13);
        try {
            this.sound.play().writeShort(val);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=14.
     */
    public final void sendTwoBytes(byte b1, byte b2) {
        // Two bytes, in argument order.
        loadSound((byte) 14);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-16.
     */
    public final void sendByteShortAlt(byte b, short s) {
        // Same byte-then-short layout as sendByteShort, under id -16.
        loadSound((byte) -16);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-17.
     */
    public final void sendTwoShorts(short a, short b) {
        // Two shorts, in argument order.
        loadSound((byte) -17);
        try {
            this.sound.play().writeShort(a);
            this.sound.play().writeShort(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-18.
     * Writes byte type + short + short; for type 't'(116) or type 'v'(118) also byte.
     */
    public final void sendByteTwoShortsByte(byte b, short s1, short s2, byte b2) {
        // Example: b = 116 writes a byte and two shorts (5 bytes), then b2, for 6 bytes in all. b
        // = 1 writes only the 5 bytes, and b2 is ignored.
        loadSound((byte) -18);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s1);
            this.sound.play().writeShort(s2);
            // Extra trailing byte only for 't'(116) and 'v'(118)
            if (b == 116 || b == 118) {
                this.sound.play().writeByte(b2);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-20.
     */
    public final void sendShortTwoBytes(short s, byte b1, byte b2) {
        // Short, then the two bytes in argument order.
        loadSound((byte) -20);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-19.
     */
    public final void sendShortWithSelf(short s) {
        // When a session exists, its posX and posY are narrowed to shorts and given to
        // HudController.sendPositionIfChanged before the -19 message is opened, so that call
        // always comes first. With no session, only the -19 message is sent.
        if (GameScene2.session != null) {
            short curX = (short) GameScene2.session.posX;
            short curY = (short) GameScene2.session.posY;
            // Route through the position sender
            short targetX = curX;
            HudController.sendPositionIfChanged(targetX, curY);
        }
        loadSound((byte) -19);
        try {
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-22.
     */
    public final void sendShortByteC(short s, byte b) {
        // Short then byte, under id -22.
        loadSound((byte) -22);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-21.
     */
    public final void sendFourFields(byte b1, short s1, byte b2, short s2) {
        // Byte, short, byte, short. sendByteShortE has the same layout under id 45.
        loadSound((byte) -21);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b2);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-23.
     */
    public final void sendByteShortC(byte b, short s) {
        // Byte then short, under id -23.
        loadSound((byte) -23);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-25.
     */
    public final void sendByteShortOpt(byte b, short s) {
        // Example: b = 2 writes byte 2 and then s. b = 3 writes only the byte 3, and s is ignored.
        loadSound((byte) -25);
        try {
            this.sound.play().writeByte(b);
            // Only writes short when b == 0|2|4|6
            if (b == 0 || b == 2 || b == 4 || b == 6) {
                this.sound.play().writeShort(s);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * Chat message; also echoes it locally.
     */
    public final void sendChat(String msg) {
        // HudController.prepareSend() runs before anything is written. GameScene2.session and its
        // name are read unconditionally below, so the session must be non-null, and msg must be
        // non-null for compareTo.
        HudController.prepareSend();
        loadSound((byte) 17);
        // "super" also sends id 68 while in states 772-774
        if (msg.compareTo("super") == 0) {
            if (GameScene2.session.stateId == 772 || GameScene2.session.stateId == 773 || GameScene2.session.stateId == 774) {
                // The 68 message is opened and sent with no body, then 17 is loaded again so the
                // text below still goes into a 17 message. Net effect for "super" in states 772 to
                // 774: an empty 68 message, then the chat message.
                this.loadSound((byte) 68);
                this.play();
                this.loadSound((byte) 17);
            }
        }
        try {
            this.sound.play().writeUTF(msg);
        } catch (Exception e) {
        }
        play();
        // The local echo is added after play() and runs even if writing the text failed. It is
        // formatted as name, a colon, then msg, using TextResources.MessageTo and byte 1.
        GameCanvas.loginScreen.addMessage(TextResources.MessageTo, "",
            new StringBuffer(String.valueOf(GameScene2.session.name)).append(": ").append(msg).toString(),
            (byte) 1, false);
    }

    /**
     * id=18 — two strings.
     */
    public final void sendStrings(String s1, String s2) {
        // Two UTF strings, in argument order. sendStringsAlt (-26) and sendStringsB (-68) use the
        // same layout.
        loadSound((byte) 18);
        try {
            this.sound.play().writeUTF(s1);
            this.sound.play().writeUTF(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-26 — two strings.
     */
    public final void sendStringsAlt(String s1, String s2) {
        loadSound((byte) -26);
        try {
            this.sound.play().writeUTF(s1);
            this.sound.play().writeUTF(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-33.
     */
    public final void sendByteArray(byte command, byte subCommand, byte[] data) {
        // Null data writes only the two command bytes, with no length field. Otherwise a short
        // length precedes the bytes. Example: data {5, 6, 7} writes command, subCommand, 3, 5, 6,
        // 7.
        loadSound((byte) -33);
        try {
            this.sound.play().writeByte(command);
            this.sound.play().writeByte(subCommand);
            if (data != null) {
                int len = data.length;
                this.sound.play().writeShort(len);
                for (int i = 0; i < len; i++) {
                    this.sound.play().writeByte(data[i]);
                }
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-29.
     */
    public final void sendByteInt(byte b, int i) {
        // One byte followed by a four-byte int.
        loadSound((byte) -29);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeInt(i);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-30.
     */
    public final void sendThreeBytes(byte b1, byte b2, byte b3) {
        // Three bytes, in argument order.
        loadSound((byte) -30);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
            this.sound.play().writeByte(b3);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-32.
     */
    public final void sendChestItem(byte b1, short s, byte b2, int i) {
        // Debug text "chestList X Y Z W", built and discarded
        new StringBuffer("chestList ").append(b1).append(" ").append(s).append(" ").append(b2).append(" ").append(i);
        // Layout: byte, short, byte, int.
        loadSound((byte) -32);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
            this.sound.play().writeInt(i);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-6.
     */
    public final void sendEmptyA() {
        // No body: the message is opened and closed with nothing written in between. sendEmptyC
        // (-45) and sendEmptyD (-70) do the same.
        loadSound((byte) -6);
        play();
    }

    /**
     * id=-35.
     */
    public final void sendByteShortByte(byte b1, short s, byte b2) {
        // Byte, short, byte.
        loadSound((byte) -35);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
        // After sending, GameCanvas.idleTimer is set to 4500. sendByteShortByteB has the same
        // layout under -48 but leaves the timer unchanged.
        GameCanvas.idleTimer = 4500; // timer counter
    }

    /**
     * id=20.
     */
    public final void sendShortByteListB(short s, byte b, ObjectList items) {
        // Same shape as sendItemList but without its attack-time stamp or early return: short,
        // byte, count byte, then each ObjectInfo.itemId as a short. Here play() also runs for an
        // empty list.
        loadSound((byte) 20);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b);
            this.sound.play().writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                ObjectInfo oi = (ObjectInfo) items.get(i);
                this.sound.play().writeShort(oi.itemId);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-28.
     */
    public final void sendShortZero(short s) {
        // A fixed zero byte, then the short. sendShortZeroB (74), sendShortG (49) and sendShortH
        // (-86) use the same layout.
        loadSound((byte) -28);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=22.
     */
    public final void sendShortE(short s) {
        // Body is one short, under id 22.
        loadSound((byte) 22);
        try {
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=23.
     */
    public final void sendByteZero(byte b) {
        // Writes a zero byte before b. After play(), GameCanvas.showNotice shows
        // TextResources.PleaseWait with flag true.
        loadSound((byte) 23);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
        GameCanvas.showNotice(TextResources.PleaseWait, true);
    }

    /**
     * id=-36.
     */
    public final void sendInt(int val) {
        // Body is one four-byte int.
        loadSound((byte) -36);
        try {
            this.sound.play().writeInt(val);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-38.
     */
    public final void sendEmptyB() {
        // The body is a single byte, Painter.scale, the same value the handshake sends.
        loadSound((byte) -38);
        try {
            GameCanvas.isDebugMode();
            this.sound.play().writeByte(Painter.scale);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-42.
     */
    public final void sendString(String s) {
        // Body is one UTF string.
        loadSound((byte) -42);
        try {
            this.sound.play().writeUTF(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-44.
     */
    public final void sendShortF(short s) {
        // Body is one short, under id -44.
        loadSound((byte) -44);
        try {
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=74.
     */
    public final void sendShortZeroB(short s) {
        // A zero byte, then the short, under id 74.
        loadSound((byte) 74);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-45.
     */
    public final void sendEmptyC() {
        // No body, id -45.
        loadSound((byte) -45);
        play();
    }

    /**
     * id=-46.
     */
    public final void sendByteString(byte b, String s) {
        // Byte then UTF string.
        loadSound((byte) -46);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeUTF(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-48.
     */
    public final void sendByteShortByteB(byte b1, short s, byte b2) {
        // Byte, short, byte, under id -48, without the idle-timer update done by
        // sendByteShortByte.
        loadSound((byte) -48);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-50.
     */
    public final void sendComplex(byte b1, byte b2, short s1, byte b3, short s2) {
        // Five fields: two bytes, short, byte, short. sendComplexC uses this layout under id 44,
        // and sendComplexB adds a trailing short -1 under id -67.
        loadSound((byte) -50);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b3);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=79.
     */
    public final void sendByteShortD(byte b, short s) {
        // Byte then short, under id 79.
        loadSound((byte) 79);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-49.
     */
    public final void sendTypedItem(byte b1, short s, byte b2, int i, String str) {
        // Example: b1 = 6 writes 6, s, b2 and i. b1 = 2 writes 2 and str. b1 = 3 writes only 3, so
        // s, b2, i and str are ignored.
        loadSound((byte) -49);
        try {
            this.sound.play().writeByte(b1);
            if (b1 == 1 || b1 == 6) {
                this.sound.play().writeShort(s);
                this.sound.play().writeByte(b2);
                this.sound.play().writeInt(i);
            } else if (b1 == 2) {
                this.sound.play().writeUTF(str);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-53.
     */
    public final void sendByteE(byte b) {
        // Body is one byte, under id -53.
        loadSound((byte) -53);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-55.
     */
    public final void sendByteF(byte b) {
        // Body is one byte, under id -55.
        loadSound((byte) -55);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=0.
     */
    public final void sendShopCount() {
        // The body is GameCanvas.ruleSet.centerY as a short, then a zero byte, so
        // GameCanvas.ruleSet must be set; no parameters are involved.
        loadSound((byte) 0);
        try {
            this.sound.play().writeShort(GameCanvas.ruleSet.centerY);
            this.sound.play().writeByte(0);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-58.
     */
    public final void sendStringArray(short s, String[] arr2) {
        // Short s, then the array length as a byte, then each string as UTF in order. A null array
        // throws after s is written; the catch swallows it and play() still runs.
        loadSound((byte) -58);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(arr2.length);
            for (int i = 0; i < arr2.length; i++) {
                this.sound.play().writeUTF(arr2[i]);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-63.
     */
    public final void sendByteG(byte b) {
        // Body is one byte, under id -63.
        loadSound((byte) -63);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-67 — byte + byte + short + byte + short, then short -1.
     */
    public final void sendComplexB(byte b1, byte b2, short s1, byte b3, short s2) {
        // Same five fields as sendComplex, followed by a fixed short -1. Shares id -67 with
        // sendFourB and sendFourC.
        loadSound((byte) -67);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b3);
            this.sound.play().writeShort(s2);
            this.sound.play().writeShort(-1);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-67 — b1 + 7 + short + b3 + 1 + short.
     */
    public final void sendFourB(byte b1, short s1, byte b3, short s2) {
        // Example: b1 = 3, s1 = 10, b3 = 2, s2 = 50 writes 3, 7, 10, 2, 1, 50. The fixed 7 and 1
        // fill the slots where sendComplexB writes b2 and s2, and s2 lands where sendComplexB
        // writes -1.
        loadSound((byte) -67);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(7);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b3);
            this.sound.play().writeShort(1);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-67 — duplicate of sendFourB.
     */
    public final void sendFourC(byte b1, short s1, byte b3, short s2) {
        // For the same arguments, writes exactly the bytes that sendFourB writes.
        loadSound((byte) -67);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(7);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b3);
            this.sound.play().writeShort(1);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-68 — two strings.
     */
    public final void sendStringsB(String s1, String s2) {
        // Two UTF strings, under id -68.
        loadSound((byte) -68);
        try {
            this.sound.play().writeUTF(s1);
            this.sound.play().writeUTF(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-70.
     */
    public final void sendEmptyD() {
        // No body, id -70.
        loadSound((byte) -70);
        play();
    }

    /**
     * id=-71.
     */
    public final void sendOne() {
        // The body is the constant byte 1; the method takes no arguments.
        loadSound((byte) -71);
        try {
            this.sound.play().writeByte(1);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-72.
     */
    public final void sendTwoBytesB(byte b1, byte b2) {
        // Two bytes, under id -72.
        loadSound((byte) -72);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-74.
     */
    public final void sendByteWithConst(byte b) {
        // Byte b, then PacketHandlers.pendingId as a short, read at the moment of the call.
        loadSound((byte) -74);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(PacketHandlers.pendingId);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-52.
     * Body: byte type, then a type-conditional payload.
     */
    public final void sendMixed(byte type, String str, int intVal, byte flag) {
        // Any type not listed below, such as 4 or 8, writes only the type byte. Example: type 7,
        // str "a", intVal 9 writes 7, UTF "a", then int 9. Type 14 writes 14, intVal through
        // writeShort, then flag.
        loadSound((byte) -52);
        try {
            this.sound.play().writeByte(type);
            // Type-conditional trailing payload:
            //   0|1|2|3|5  → UTF + byte
            //   10|11|12   → int
            //   6          → 2 bytes
            //   7|16       → UTF + int
            //   14         → short + byte
            if (type == 0 || type == 5 || type == 1 || type == 2 || type == 3) {
                this.sound.play().writeUTF(str);
                this.sound.play().writeByte(flag);
            } else if (type == 11 || type == 10 || type == 12) {
                this.sound.play().writeInt(intVal);
            } else if (type == 6) {
                this.sound.play().writeByte(flag);
                // For type 6, intVal goes through writeByte, the same single-byte call used for
                // flag just before it.
                this.sound.play().writeByte(intVal);
            } else if (type == 7 || type == 16) {
                this.sound.play().writeUTF(str);
                this.sound.play().writeInt(intVal);
            } else if (type == 14) {
                this.sound.play().writeShort(intVal);
                this.sound.play().writeByte(flag);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-77.
     * Body: byte b + short, plus a second short for type 2/3.
     */
    public final void sendByteShortByteAlt(byte b, short s1, short s2) {
        // Example: b = 3 writes 3, s1, s2. b = 1 writes 1 and s1 only.
        loadSound((byte) -77);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s1);
            // Only when b == 2 | 3
            if (b == 2 || b == 3) {
                this.sound.play().writeShort(s2);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-103.
     * Body: each string in order.
     */
    public final void sendStringsList(String[] strs) {
        // No count is written, so the body is the strings back to back; an empty array gives an
        // empty body.
        loadSound((byte) -103);
        try {
            for (int i = 0; i < strs.length; i++) {
                this.sound.play().writeUTF(strs[i]);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=34.
     */
    public final void sendShortD(short s) {
        // Body is one short, under id 34.
        loadSound((byte) 34);
        try {
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=37.
     */
    public final void sendByteB(byte b) {
        // A fixed byte 1, then b.
        loadSound((byte) 37);
        try {
            this.sound.play().writeByte(1);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-82.
     */
    public final void sendShortK(short s) {
        // Body is one short, under id -82.
        loadSound((byte) -82);
        try {
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-105.
     */
    public final void sendShortL(short s) {
        // Body is one short, under id -105.
        loadSound((byte) -105);
        try {
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=41.
     */
    public final void sendShortM(short s) {
        // Writes s, then a fixed byte 2.
        loadSound((byte) 41);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * Maps an "et" code prefix to its number, or -1.
     */
    public static short parseEtCode(String msg) {
        // Returns -1 for strings shorter than three characters or not starting with "et". A null
        // msg throws here, and nothing in this method catches it. The four-character codes et10 to
        // et14 are tried first, so "et12" maps to 32 rather than to 21 for the three-character
        // "et1".
        if (msg.length() < 3 || msg.substring(0, 2).compareTo("et") != 0) {
            return -1;
        }
        if (msg.length() >= 4) {
            String code4 = msg.substring(0, 4);
            if      (code4.compareTo("et10") == 0) return (short) 30;
            else if (code4.compareTo("et11") == 0) return (short) 31;
            else if (code4.compareTo("et12") == 0) return (short) 32;
            else if (code4.compareTo("et13") == 0) return (short) 33;
            else if (code4.compareTo("et14") == 0) return (short) 34;
        }
        // Example: "et15" matches no four-character case and falls back to "et1", giving 21.
        // "et7x" gives 27, and "etx" gives -1. Only the prefix is checked, so any trailing text is
        // ignored.
        String code3 = msg.substring(0, 3);
        if      (code3.compareTo("et0") == 0) return (short) 20;
        else if (code3.compareTo("et1") == 0) return (short) 21;
        else if (code3.compareTo("et2") == 0) return (short) 22;
        else if (code3.compareTo("et3") == 0) return (short) 23;
        else if (code3.compareTo("et4") == 0) return (short) 24;
        else if (code3.compareTo("et5") == 0) return (short) 25;
        else if (code3.compareTo("et6") == 0) return (short) 26;
        else if (code3.compareTo("et7") == 0) return (short) 27;
        else if (code3.compareTo("et8") == 0) return (short) 28;
        else if (code3.compareTo("et9") == 0) return (short) 29;
        // Reached when the third character is not a digit from 0 to 9.
        return -1;
    }

    /**
     * id=43.
     */
    public final void sendTwoBytesC(byte b1, byte b2) {
        // Two bytes, under id 43.
        loadSound((byte) 43);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=44.
     */
    public final void sendComplexC(byte b1, byte b2, short s1, byte b3, short s2) {
        // Five fields, as in sendComplex, under id 44.
        loadSound((byte) 44);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b3);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=46 — type ids of kind-0 entries.
     */
    public final void sendCharacterTypes(ObjectList skins) {
        // Each element is cast to Character, and only entries whose kind is 0 contribute their
        // typeId as a short. There is no count prefix, so a list with no kind-0 entries yields an
        // empty body.
        loadSound((byte) 46);
        try {
            for (int i = 0; i < skins.size(); i++) {
                Character ci = (Character) skins.get(i);
                if (ci.kind == 0) {
                    this.sound.play().writeShort(ci.typeId);
                }
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=45.
     */
    public final void sendByteShortE(byte b1, short s1, byte b2, short s2) {
        // Byte, short, byte, short, under id 45.
        loadSound((byte) 45);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s1);
            this.sound.play().writeByte(b2);
            this.sound.play().writeShort(s2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=47.
     */
    public final void sendByteShortTwoBytesB(byte b) {
        // Only the single byte b is written.
        loadSound((byte) 47);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=75.
     */
    public final void sendTwoBytesD(byte b1, byte b2) {
        // Two bytes, under id 75.
        loadSound((byte) 75);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=48.
     */
    public final void sendByteShortF(byte b, short s) {
        // Byte then short, under id 48.
        loadSound((byte) 48);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=49.
     */
    public final void sendShortG(short s) {
        // A zero byte, then the short, under id 49.
        loadSound((byte) 49);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-85.
     */
    public final void sendByteH(byte b) {
        // Body is one byte, under id -85.
        loadSound((byte) -85);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-86.
     */
    public final void sendShortH(short s) {
        // A zero byte, then the short, under id -86.
        loadSound((byte) -86);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-87.
     */
    public final void sendTwoShortsB(short a, short b) {
        // Two shorts, under id -87.
        loadSound((byte) -87);
        try {
            this.sound.play().writeShort(a);
            this.sound.play().writeShort(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=51.
     * Writes byte 2 + byte b + byte b2 + String str.
     */
    public final void sendByteByteString(byte b, byte b2, String str) {
        loadSound((byte) 51);
        try {
            this.sound.play().writeByte(2);
            this.sound.play().writeByte(b);
            this.sound.play().writeByte(b2);
            this.sound.play().writeUTF(str);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=54.
     */
    public final void sendByteJ(byte b) {
        // Body is one byte, under id 54.
        loadSound((byte) 54);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=82.
     */
    public final void sendByteK(byte b) {
        // Body is one byte, under id 82.
        loadSound((byte) 82);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=77.
     */
    public final void sendByteL(byte b) {
        // Body is one byte, under id 77.
        loadSound((byte) 77);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-95 — badge request.
     */
    public final void sendBadgeRequest(byte goiLen, byte type, short id) {
        // Debug text, built and discarded
        new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(goiLen).append(" type = ").append(type).append(" id = ").append(id);
        // Layout: byte goiLen, byte type, short id, each written exactly as passed.
        loadSound((byte) -95);
        try {
            this.sound.play().writeByte(goiLen);
            this.sound.play().writeByte(type);
            this.sound.play().writeShort(id);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-80.
     */
    public final void sendByteShortPet(byte type, short id) {
        // Debug text, built and discarded
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(id);
        // A fixed leading 4, then type and id. sendPetCount uses the same id -80 with a lone
        // leading 3.
        loadSound((byte) -80);
        try {
            this.sound.play().writeByte(4);
            this.sound.play().writeByte(type);
            this.sound.play().writeShort(id);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-80 — sub-command 3.
     */
    public final void sendPetCount() {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
        // The body is the single fixed byte 3.
        loadSound((byte) -80);
        try {
            this.sound.play().writeByte(3);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=80 — bet request.
     */
    public final void sendBetRequest(int bet, byte b3, byte b4) {
        // Debug text, built and discarded
        new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(bet).append(" cua = ").append(b3);
        // Layout: fixed 0 and 1, bet as a four-byte int, then b3 and b4. sendByteM and
        // sendBreadStatus share id 80 and differ in their leading bytes: 0 then b, and 1, 1,
        // status.
        loadSound((byte) 80);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeByte(1);
            this.sound.play().writeInt(bet);
            this.sound.play().writeByte(b3);
            this.sound.play().writeByte(b4);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=80.
     */
    public final void sendByteM(byte b) {
        // A fixed 0, then b; the shortest of the id-80 layouts.
        loadSound((byte) 80);
        try {
            this.sound.play().writeByte(0);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=80.
     * Body: byte 1 + byte 1 + byte status.
     */
    public final void sendBreadStatus(byte status) {
        new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status);
        loadSound((byte) 80);
        try {
            this.sound.play().writeByte(1);
            this.sound.play().writeByte(1);
            this.sound.play().writeByte(status);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=59.
     */
    public final void sendByteShortByteC(byte b1, short s, byte b2) {
        // Byte, short, byte, under id 59.
        loadSound((byte) 59);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=101.
     */
    public final void sendByteShortByteD(byte b1, short s, byte b2) {
        // Byte, short, byte, under id 101. sendPetList reuses 101 with a fixed leading 6.
        loadSound((byte) 101);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=101 — key list (sub-command 6).
     */
    public final void sendPetList(ObjectList pets) {
        // After the fixed 6 and the list size as a byte, each element is cast to ChatMessage and
        // its key is written as a short.
        loadSound((byte) 101);
        try {
            this.sound.play().writeByte(6);
            this.sound.play().writeByte(pets.size());
            for (int i = 0; i < pets.size(); i++) {
                ChatMessage cm = (ChatMessage) pets.get(i);
                this.sound.play().writeShort(cm.key);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=60.
     */
    public final void sendByteN(byte b) {
        // Body is one byte, under id 60.
        loadSound((byte) 60);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=61 — device id + model.
     */
    public final void sendTwoStrings() {
        // Both strings come from TextUtil static fields, read at the moment of the call; the
        // method takes no arguments.
        loadSound((byte) 61);
        try {
            this.sound.play().writeUTF(TextUtil.deviceId);
            this.sound.play().writeUTF(TextUtil.deviceModel);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=66.
     */
    public final void sendByteShortTwoBytes(byte b1, short s, byte b2, byte b3) {
        // Byte, short, byte, byte, under id 66.
        loadSound((byte) 66);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
            this.sound.play().writeByte(b3);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-94 — dial upgrade.
     */
    public final void sendUpgradeDial(byte b1, short s, byte b2, byte b3) {
        new StringBuffer(" gui Upgrade dial ").append(b1).append(" ").append(s).append(" ").append(b2).append(" num = ").append(b3);
        // Same four fields as sendByteShortTwoBytes, under id -94 instead of 66.
        loadSound((byte) -94);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
            this.sound.play().writeByte(b3);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=81 — skin upgrade.
     */
    public final void sendUpgradeSkin(byte b1, short s, byte b2, byte b3) {
        new StringBuffer(" gui Upgrade skin 1").append(" ").append(b1).append(" ").append(s).append(" posItem ").append(b2).append(" ").append(b3);
        // A fixed leading 1, then b1, s, b2, b3. Id 81 is shared: the leading byte is 1 here, 2 in
        // sendSkinList, 4 in sendShortI and 6 in sendFashionList.
        loadSound((byte) 81);
        try {
            this.sound.play().writeByte(1);
            this.sound.play().writeByte(b1);
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b2);
            this.sound.play().writeByte(b3);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=81 — sub-command 4 with an id.
     */
    public final void sendShortI(short s) {
        // A fixed 4, then s.
        loadSound((byte) 81);
        try {
            this.sound.play().writeByte(4);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=81 — skin materials list.
     */
    public final void sendSkinList(ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size());
        // A fixed 2, the item count as a byte, then for each Item its typeId short and category
        // byte, 3 bytes per entry. Example: two items write 2, 2, then 6 bytes of entries.
        loadSound((byte) 81);
        try {
            this.sound.play().writeByte(2);
            this.sound.play().writeByte(items.size());
            for (byte i = 0; i < items.size(); i++) {
                Item ii = (Item) items.get(i);
                this.sound.play().writeShort(ii.typeId);
                this.sound.play().writeByte(ii.category);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=81 — fashion upgrade.
     */
    public final void sendFashionList(short fashionId, ObjectList items) {
        new StringBuffer(" gui Upgrade skin size  ").append(items.size()).append(" idFashion ").append(fashionId);
        // A fixed 6, fashionId, the count byte, then only each Item's typeId. Unlike sendSkinList,
        // no category byte is written.
        loadSound((byte) 81);
        try {
            this.sound.play().writeByte(6);
            this.sound.play().writeShort(fashionId);
            this.sound.play().writeByte(items.size());
            for (byte i = 0; i < items.size(); i++) {
                Item ii = (Item) items.get(i);
                this.sound.play().writeShort(ii.typeId);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=69.
     */
    public final void sendShortByteB(short s, byte b1, byte b2) {
        // Short, then two bytes, under id 69.
        loadSound((byte) 69);
        try {
            this.sound.play().writeShort(s);
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-89.
     */
    public final void sendByteShortG(byte b, short s) {
        // Byte then short. sendWantedAction appends an action byte under the same id -89.
        loadSound((byte) -89);
        try {
            this.sound.play().writeByte(b);
            this.sound.play().writeShort(s);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-89 — wanted action.
     */
    public final void sendWantedAction(byte type, short id, byte action) {
        // Here the message is opened before the debug text is built. The body is type, id as a
        // short, then action.
        loadSound((byte) -89);
        // Debug text, built and discarded
        new StringBuffer("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ").append(action);
        try {
            this.sound.play().writeByte(type);
            this.sound.play().writeShort(id);
            this.sound.play().writeByte(action);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-90 — sends byte 1 + byte b.
     */
    public final void sendByteP(byte b) {
        // A fixed 1, then b.
        loadSound((byte) -90);
        try {
            this.sound.play().writeByte(1);
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-108.
     */
    public final void sendByteO(byte b) {
        // Body is one byte. Shares id -108 with sendSudoCmd, whose first byte is a type.
        loadSound((byte) -108);
        try {
            this.sound.play().writeByte(b);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-108 — Sudo_CMD. type, then a type-conditional payload.
     */
    public final void sendSudoCmd(byte type, String str, int id) {
        // Debug text, built and discarded
        new StringBuffer("gửi lên Sudo_CMD type=").append(type).append(" id=").append(id).append("  name=").append(str);
        // Any type not listed writes only the type byte. Where sendMixed takes a flag, this method
        // writes a fixed 0 instead, and the type numbers differ. Example: type 14, id 300 writes
        // 14, 300 as a short, then 0.
        loadSound((byte) -108);
        try {
            this.sound.play().writeByte(type);
            // Type-conditional payload:
            //   2|3|5|15|16 → UTF + byte
            //   10|12|19    → int
            //   6           → byte + byte
            //   18|20       → UTF + int
            //   14          → short + byte
            if (type == 15 || type == 5 || type == 16 || type == 2 || type == 3) {
                this.sound.play().writeUTF(str);
                this.sound.play().writeByte(0);
            } else if (type == 19 || type == 10 || type == 12) {
                this.sound.play().writeInt(id);
            } else if (type == 6) {
                this.sound.play().writeByte(0);
                // The int id is passed to writeByte after a fixed 0.
                this.sound.play().writeByte(id);
            } else if (type == 18 || type == 20) {
                this.sound.play().writeUTF(str);
                this.sound.play().writeInt(id);
            } else if (type == 14) {
                this.sound.play().writeShort(id);
                this.sound.play().writeByte(0);
            }
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-97.
     */
    public final void sendCostShort(short cost) {
        // A fixed 1, then cost as a short.
        loadSound((byte) -97);
        // Debug text "TICH_LUY_CONG_DON type = 1 cost = …", built and discarded
        new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);
        try {
            this.sound.play().writeByte(1);
            this.sound.play().writeShort(cost);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-96.
     * Body: byte 1 + byte typeClass.
     */
    public final void sendByteQ(byte typeClass) {
        loadSound((byte) -96);
        try {
            this.sound.play().writeByte(1);
            this.sound.play().writeByte(typeClass);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * id=-91.
     */
    public final void sendTwoBytesE(byte b1, byte b2) {
        // Two bytes, under id -91.
        loadSound((byte) -91);
        try {
            this.sound.play().writeByte(b1);
            this.sound.play().writeByte(b2);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * Generic cmd-as-id single-byte payload.
     */
    public final void sendCmdType(byte cmdId, byte param) {
        // Debug text "send cmd = X type = Y", built and discarded
        new StringBuffer("send cmd = ").append(cmdId).append(" type = ").append(param);
        // The message id is the caller's cmdId rather than a constant, so this one method can open
        // any id with a one-byte body.
        loadSound((byte) cmdId);
        try {
            this.sound.play().writeByte(param);
        } catch (Exception e) {
        }
        play();
    }

    /**
     * Resets more than clearFormFields(): it also zeroes the ten short slots and drops the
     * singleton, so getInstance() builds a fresh sender on its next call.
     */
    public static void clears() {
        instance     = null;
        isPaused  = false;
        isLocked = false;
        shortValue5  = 0;
        shortValue6  = 0;
        shortValue7  = 0;
        shortValue8  = 0;
        shortValue9  = 0;
        shortValue10 = 0;
        shortValue11 = 0;
        shortValue12 = 0;
        shortValue13 = 0;
        shortValue14 = 0;
    }
}
