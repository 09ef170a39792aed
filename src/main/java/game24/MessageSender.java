/*
 * Turns client requests into command messages through one lazily created instance that inherits
 * its buffer from BufferedSender. Each send method keeps the same order: allocate(code) opens a
 * message for a signed command byte, fields go to buffer.getOutput() in the fixed order the
 * receiver reads them, and flush() hands the message on. Several methods share a command code and
 * differ only by a leading sub-type byte, and some write optional fields chosen by a kind
 * argument, so the receiver must apply the same rules. A few methods also touch shared state:
 * timers in Game, a timestamp in TargetAssist, and positions passed to AutoBot. clears() resets
 * the instance and all static fields.
 */
package game24;

public final class MessageSender extends BufferedSender {
	/**
	 * Created by the first getInstance call and set back to null by clears(), after which the next
	 * getInstance builds a new sender.
	 */
	private static MessageSender instance;
	/**
	 * pendingFlag and cooldownFlag are cleared by both resetFlags() and clears(); no method in
	 * this class reads them or sets them to true.
	 */
	public static boolean pendingFlag;
	public static boolean cooldownFlag;
	/**
	 * stateShort5 through stateShort14 are only zeroed by this class, in clears().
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

	static {
		// Runs once when the class loads: it registers with Static under 47, then runs cinitclone
		// so both flags start false.
		Static.regClass(47);
		cinitclone();
	}

	/**
	 * Clears only the two boolean flags; unlike clears(), it leaves the instance and the
	 * stateShort fields untouched.
	 */
	public static void resetFlags() {
		pendingFlag = false;
		cooldownFlag = false;
	}

	/**
	 * Registers 12 with IntegerRegistry before resetting the flags; the static initializer calls
	 * it, and because it is public it can be called again to repeat both steps.
	 */
	public static void cinitclone() {
		IntegerRegistry.register(12);
		resetFlags();
	}

	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}

	/**
	 * Login message under command -2: mode, username and password, then Painter.scale, two fixed
	 * strings with a zero byte and LevelSelectScreen.lastChoice between them, then the device id.
	 * Unlike the other senders, a write failure prints its stack trace, and flush() runs either
	 * way.
	 */
	public final void sendLogin(String username, String password, byte mode) {
		allocate((byte) -2);
		try {
			buffer.getOutput().writeByte(mode);
			buffer.getOutput().writeUTF(username);
			buffer.getOutput().writeUTF(password);
			// prepareState runs before Painter.scale is read on the next line; sendRejoin uses the
			// same pairing, so keep the two calls together if either changes.
			Game.prepareState();
			buffer.getOutput().writeByte(Painter.scale);
			buffer.getOutput().writeUTF("1.2.4");
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeByte(LevelSelectScreen.lastChoice);
			buffer.getOutput().writeUTF(DeviceInfo.getDeviceId());
			buffer.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		} catch (Exception e) {
			e.printStackTrace();
		}
		flush();
	}

	/**
	 * Static, and it does not touch this sender's buffer; it only forwards the pair to
	 * AutoBot.sendPosition, the same call sendTargetShort makes before its own message.
	 */
	public static void setCoordinates(short x, short y) {
		AutoBot.sendPosition(x, y);
	}

	/**
	 * Packs both coordinates into a single short by writing x + y under command -51, so the
	 * receiver sees only the sum.
	 */
	public final void sendMapMove(short x, short y) {
		// y == 10000 và x >= 10000 thì đổi thành y = 26000, x - 10000
		if (y == 10000 && x >= 10000) {
			// Worked example: x=10005 and y=10000 become x=5 and y=26000, and the written sum is
			// 26005. Any other pair goes through unchanged, e.g. x=3 and y=200 writes 203.
			y = 26000;
			x -= 10000;
		}
		allocate((byte) -51);
		try {
			buffer.getOutput().writeShort(x + y);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Body is one short; sendRequestItem (4), sendShortRequest (-13), sendShortCmd (22),
	 * sendShortCmd2 (-44), sendShort8 (34), sendShort9 (-82) and sendShort10 (-105) use the same
	 * layout, so only the code tells them apart.
	 */
	public final void sendSelectTarget(short id) {
		allocate((byte) -5);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendRequestItem(short id) {
		allocate((byte) 4);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Body is one byte; sendModeByte (6), sendFlagByte (9), sendByteCmd (-53), sendByteCmd2 (-55),
	 * sendByteCmd3 (-63), sendByte10 to sendByte14, sendByte17 and sendByte19 share this shape
	 * under their own codes.
	 */
	public final void sendActionByte(byte action) {
		allocate((byte) -7);
		try {
			buffer.getOutput().writeByte(action);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Stamps TargetAssist.lastActionMillis with Game.currentMillis before the message is built, so
	 * the time is recorded even if a write later fails. Layout under command 2: id, kind, a
	 * one-byte count, then each element's typeId as a short. Elements must be MapObject, or the
	 * cast throws and the catch ends the body at that point.
	 */
	public final void sendItemList(short id, byte kind, ObjectList list) {
		TargetAssist.lastActionMillis = Game.currentMillis;
		allocate((byte) 2);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(kind);
			byte count = (byte) list.size();
			buffer.getOutput().writeByte(count);
			if (count == 0) {
				return;
			}
			for (int i = 0; i < count; i++) {
				MapObject obj = (MapObject) list.get(i);
				buffer.getOutput().writeShort(obj.typeId);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendModeByte(byte mode) {
		allocate((byte) 6);
		try {
			buffer.getOutput().writeByte(mode);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendFlagByte(byte flag) {
		allocate((byte) 9);
		try {
			buffer.getOutput().writeByte(flag);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendTimedAction(short id, byte kind, short value) {
		// chỉ gửi khi hết thời gian chờ
		if (Game.waitTimer > 0) {
			return;
		}
		allocate((byte) -9);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		flush();
		// Arms the throttle: until Game.waitTimer drops back to 0 or below, every later call
		// returns at the top without sending. Nothing in this class lowers it, and blocked calls
		// are dropped rather than queued.
		Game.waitTimer = 100;
	}

	/**
	 * Byte-then-short layout, also used by sendByteShortAlt (-16), sendByteShortThird (-23),
	 * sendByteShort2 (79) and sendByteShort5 (48); only the command code separates these requests.
	 */
	public final void sendByteShort(byte kind, short id) {
		allocate((byte) -37);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendNamedAction(String name, byte kind, short x, short y) {
		allocate((byte) -8);
		try {
			buffer.getOutput().writeUTF(name);
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(x);
			buffer.getOutput().writeShort(y);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Short-then-byte layout, repeated by sendShortByteAlt (12) and sendShortByteThird (-22) under
	 * different codes.
	 */
	public final void sendShortByte(short id, byte kind) {
		allocate((byte) -11);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortByteAlt(short id, byte kind) {
		allocate((byte) 12);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortRequest(short id) {
		allocate((byte) -13);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Two raw bytes; sendBytePair2 (-72), sendBytePair3 (43), sendBytePair4 (75) and sendBytePair5
	 * (-91) use the same layout, and sendShortPair (-17) and sendShortPair3 (-87) do the same with
	 * two shorts.
	 */
	public final void sendBytePair(byte a, byte b) {
		allocate((byte) 14);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteShortAlt(byte kind, short id) {
		allocate((byte) -16);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortPair(short a, short b) {
		allocate((byte) -17);
		try {
			buffer.getOutput().writeShort(a);
			buffer.getOutput().writeShort(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The trailing flag byte is written only for kind 116 or 118. Other kinds produce a five-byte
	 * body (byte, short, short) and ignore the flag argument, so the receiver has to branch on
	 * kind the same way.
	 */
	public final void sendMoveWithFlag(byte kind, short x, short y, byte flag) {
		allocate((byte) -18);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(x);
			buffer.getOutput().writeShort(y);
			if (kind == 116 || kind == 118) {
				buffer.getOutput().writeByte(flag);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortBytePair(short id, byte a, byte b) {
		allocate((byte) -20);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * When a session exists, its posX and posY are narrowed to shorts and passed to
	 * AutoBot.sendPosition before the -19 message is built. With no session, only the -19 message
	 * goes out.
	 */
	public final void sendTargetShort(short id) {
		if (GameScene.session != null) {
			short col = (short) GameScene.session.posX;
			short row = (short) GameScene.session.posY;
			AutoBot.sendPosition(col, row);
		}
		allocate((byte) -19);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortByteThird(short id, byte kind) {
		allocate((byte) -22);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendFourFields(byte a, short b, byte c, short d) {
		allocate((byte) -21);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeShort(b);
			buffer.getOutput().writeByte(c);
			buffer.getOutput().writeShort(d);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteShortThird(byte kind, short id) {
		allocate((byte) -23);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Only kinds 0, 2, 4 and 6 carry the id; kind 1 or kind 8, for example, sends just the kind
	 * byte.
	 */
	public final void sendOptionalShort(byte kind, short id) {
		allocate((byte) -25);
		try {
			buffer.getOutput().writeByte(kind);
			if (kind == 0 || kind == 2 || kind == 4 || kind == 6) {
				buffer.getOutput().writeShort(id);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendChat(String s) { // gửi chat
		// The result of AutoBot.isReady() is discarded; only the call itself happens before the
		// message is built.
		AutoBot.isReady();
		allocate((byte) 17);
		// compareTo == 0 is an exact, case-sensitive match. For the text "super" from a session
		// whose classId is 772, 773 or 774, an empty command 68 is allocated and flushed first.
		// Command 17 is then allocated again, so the chat text is written into a fresh message
		// after it.
		if (s.compareTo("super") == 0) {
			if (GameScene.session.classId == 772 || GameScene.session.classId == 773 || GameScene.session.classId == 774) {
				allocate((byte) 68);
				flush();
				allocate((byte) 17);
			}
		}
		try {
			buffer.getOutput().writeUTF(s);
		} catch (Exception ex) {
		}
		flush();
		// After flushing, it echoes the line locally as "name: text" under the incoming-messages
		// label, using the session's name.
		Game.chatPanel.addMessage(GameTexts.incomingMessagesLabel, "", (new StringBuffer()).append((GameScene.session).name).append(": ").append(s).toString(), (byte) 1, false);
	}

	public final void sendStringPair(String a, String b) {
		allocate((byte) 18);
		try {
			buffer.getOutput().writeUTF(a);
			buffer.getOutput().writeUTF(b);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendStringPairAlt(String a, String b) {
		allocate((byte) -26);
		try {
			buffer.getOutput().writeUTF(a);
			buffer.getOutput().writeUTF(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * A null array sends only the two leading bytes. Otherwise a short length comes before the
	 * bytes, so {9, 8, 7} adds length 3 and then 9, 8, 7.
	 */
	public final void sendByteArray(byte a, byte b, byte[] data) {
		allocate((byte) -33);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			if (data != null) {
				int length = data.length;
				buffer.getOutput().writeShort(length);
				for (int i = 0; i < length; i++) {
					buffer.getOutput().writeByte(data[i]);
				}
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteInt(byte kind, int value) {
		allocate((byte) -29);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeInt(value);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendThreeBytes(byte a, byte b, byte c) {
		allocate((byte) -30);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeByte(c);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendChestAction(byte kind, short id, byte slot, int value) {
		new StringBuffer("chestList ").append(kind).append(" ").append(id).append(" ").append(slot).append(" ").append(value);
		allocate((byte) -32);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(slot);
			buffer.getOutput().writeInt(value);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendEmptyCommand1() {
		allocate((byte) -6);
		flush();
	}

	/**
	 * After flushing, it sets Game.cooldownTimer to 4500. Unlike sendTimedAction, this method
	 * sends whatever the timer holds, and nothing in this class reads or lowers the value.
	 */
	public final void sendByteShortByte(byte kind, short id, byte slot) {
		allocate((byte) -35);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(slot);
		} catch (Exception ex) {
		}
		flush();
		Game.cooldownTimer = 4500;
	}

	/**
	 * Unlike sendItemList, this version leaves TargetAssist alone and loops with list.size()
	 * directly, writing the count byte and then one typeId short per MapObject.
	 */
	public final void sendItemListWithCount(short id, byte kind, ObjectList list) {
		allocate((byte) 20);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeByte(list.size());
			for (int i = 0; i < list.size(); i++) {
				MapObject obj = (MapObject) list.get(i);
				buffer.getOutput().writeShort(obj.typeId);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * A zero byte comes before the id; sendZeroShort (74), sendShort12 (49) and sendShort13 (-86)
	 * use the same zero-then-short layout under other codes.
	 */
	public final void sendNullShort(short id) {
		allocate((byte) -28);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortCmd(short id) {
		allocate((byte) 22);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Body is a zero byte then kind. After flushing, it shows the please-wait message through
	 * Game.showMessage with true as the second argument.
	 */
	public final void sendByteCmdWithRoom(byte kind) {
		allocate((byte) 23);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
		Game.showMessage(GameTexts.pleaseWaitMessage, true);
	}

	public final void sendInt(int value) {
		allocate((byte) -36);
		try {
			buffer.getOutput().writeInt(value);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Same prepareState-then-scale pairing as sendLogin, sent alone under command -38.
	 */
	public final void sendRejoin() {
		allocate((byte) -38);
		try {
			Game.prepareState();
			buffer.getOutput().writeByte(Painter.scale);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendString(String s) {
		allocate((byte) -42);
		try {
			buffer.getOutput().writeUTF(s);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortCmd2(short id) {
		allocate((byte) -44);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendZeroShort(short id) {
		allocate((byte) 74);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Empty-body commands: sendEmptyCommand1 (-6), sendEmpty (-45) and sendEmpty2 (-70) send only
	 * their code.
	 */
	public final void sendEmpty() {
		allocate((byte) -45);
		flush();
	}

	public final void sendByteString(byte kind, String s) {
		allocate((byte) -46);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeUTF(s);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteShortByte2(byte a, short id, byte b) {
		allocate((byte) -48);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendComplex(byte a, byte b, short c, byte d, short e) {
		allocate((byte) -50);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeShort(c);
			buffer.getOutput().writeByte(d);
			buffer.getOutput().writeShort(e);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteShort2(byte kind, short id) {
		allocate((byte) 79);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Kind 1 or 6 adds id, slot and value; kind 2 adds only the text; any other kind sends just
	 * the kind byte. Arguments a kind does not use are ignored.
	 */
	public final void sendTypedAction(byte kind, short id, byte slot, int value, String text) {
		allocate((byte) -49);
		try {
			buffer.getOutput().writeByte(kind);
			if(kind == 1 || kind == 6) {
				buffer.getOutput().writeShort(id);
				buffer.getOutput().writeByte(slot);
				buffer.getOutput().writeInt(value);
			} else if(kind == 2) {
				buffer.getOutput().writeUTF(text);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteCmd(byte kind) {
		allocate((byte) -53);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteCmd2(byte kind) {
		allocate((byte) -55);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Reads Game.selectedTarget.id, so a target must be selected. If it is null, the failure is
	 * caught before anything is written, and flush() still sends command 0 with no body.
	 */
	public final void sendShopRequest() {
		allocate((byte) 0);
		try {
			buffer.getOutput().writeShort(Game.selectedTarget.id);
			buffer.getOutput().writeByte(0);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The count goes into one byte ahead of the strings, which are written in array order.
	 */
	public final void sendStringArray(short id, String[] values) {
		allocate((byte) -58);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(values.length);
			for (int i = 0; i < values.length; i++) {
				buffer.getOutput().writeUTF(values[i]);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteCmd3(byte kind) {
		allocate((byte) -63);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Same first five fields as sendComplex (-50) and sendComplex3 (44), plus a short -1 at the
	 * end, under command -67.
	 */
	public final void sendComplex2(byte a, byte b, short c, byte d, short e) {
		allocate((byte) -67);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeShort(c);
			buffer.getOutput().writeByte(d);
			buffer.getOutput().writeShort(e);
			buffer.getOutput().writeShort(-1);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Fills the -67 layout of sendComplex2 with fixed values: byte 7 in the second slot, short 1
	 * in the fifth, and d in place of the trailing -1. With a=2, b=300, c=1 and d=40 it writes 2,
	 * 7, 300, 1, 1, 40; sendQuadAlt writes exactly the same fields.
	 */
	public final void sendQuad(byte a, short b, byte c, short d) {
		allocate((byte) -67);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(7);
			buffer.getOutput().writeShort(b);
			buffer.getOutput().writeByte(c);
			buffer.getOutput().writeShort(1);
			buffer.getOutput().writeShort(d);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendQuadAlt(byte a, short b, byte c, short d) {
		allocate((byte) -67);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(7);
			buffer.getOutput().writeShort(b);
			buffer.getOutput().writeByte(c);
			buffer.getOutput().writeShort(1);
			buffer.getOutput().writeShort(d);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendStringPairThird(String a, String b) {
		allocate((byte) -68);
		try {
			buffer.getOutput().writeUTF(a);
			buffer.getOutput().writeUTF(b);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendEmpty2() {
		allocate((byte) -70);
		flush();
	}

	public final void sendOneByte() {
		allocate((byte) -71);
		try {
			buffer.getOutput().writeByte(1);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendBytePair2(byte a, byte b) {
		allocate((byte) -72);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Appends PacketHandlers.bonus as a short after kind, read when the method runs.
	 */
	public final void sendByteWithBank(byte kind) {
		allocate((byte) -74);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(PacketHandlers.bonus);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The kind byte decides the rest: 0, 1, 2, 3 and 5 add s and b; 10, 11 and 12 add i as an int;
	 * 6 adds b, then i through a byte write; 7 and 16 add s and i as an int; 14 adds i through a
	 * short write, then b. Any other kind sends only the kind byte, and the receiver must use the
	 * same table.
	 */
	public final void sendMultiField(byte kind, String s, int i, byte b) {
		allocate((byte) -52);
		try {
			buffer.getOutput().writeByte(kind);

			if (kind == 0 || kind == 5 || kind == 1 || kind == 2 || kind == 3) {
				buffer.getOutput().writeUTF(s);
				buffer.getOutput().writeByte(b);
			} else if (kind == 11 || kind == 10 || kind == 12) {
				buffer.getOutput().writeInt(i);
			} else if (kind == 6) {
				buffer.getOutput().writeByte(b);
				buffer.getOutput().writeByte(i);
			} else if (kind == 7 || kind == 16) {
				buffer.getOutput().writeUTF(s);
				buffer.getOutput().writeInt(i);
			} else if (kind == 14) {
				buffer.getOutput().writeShort(i);
				buffer.getOutput().writeByte(b);
			}

		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The second short follows only for kinds 2 and 3; other kinds ignore b.
	 */
	public final void sendByteShortShort(byte kind, short a, short b) {
		allocate((byte) -77);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(a);

			if (kind == 2 || kind == 3) {
				buffer.getOutput().writeShort(b);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * No count is written, only the strings back to back, so an empty array gives an empty body.
	 */
	public final void sendStringList(String[] values) {
		allocate((byte) -103);
		try {

			for (int i = 0; i < values.length; i++) {
				buffer.getOutput().writeUTF(values[i]);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShort8(short id) {
		allocate((byte) 34);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * A constant 1 comes first, then kind; sendByte18 (-90) and sendByte20 (-96) have the same
	 * shape.
	 */
	public final void sendByteOne(byte kind) {
		allocate((byte) 37);
		try {
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShort9(short id) {
		allocate((byte) -82);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShort10(short id) {
		allocate((byte) -105);
		try {
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The constant 2 follows the id, so the caller supplies only the short.
	 */
	public final void sendShortTwoByte(short id) {
		allocate((byte) 41);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(2);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Maps an "et" prefix to a number: "et10" to "et14" give 30 to 34, "et0" to "et9" give 20 to
	 * 29, and anything else gives -1. The four-character checks must run first, or "et12" would
	 * match "et1" and return 21. Traces: "et12abc" returns 32, while "et15" fails the
	 * four-character checks and falls to "et1", returning 21. "et" is too short and returns -1,
	 * and s must not be null.
	 */
	public static short getEtIndex(String s) {
		if (s.length() >= 3 && s.substring(0, 2).compareTo("et") == 0) {
			// Three-character strings such as "et7" skip this block, because substring(0, 4) needs
			// four characters.
			if (s.length() >= 4) {
				String substr4 = s.substring(0, 4);
				if (substr4.compareTo("et10") == 0) {
					return 30;
				}
				if (substr4.compareTo("et11") == 0) {
					return 31;
				}
				if (substr4.compareTo("et12") == 0) {
					return 32;
				}
				if (substr4.compareTo("et13") == 0) {
					return 33;
				}
				if (substr4.compareTo("et14") == 0) {
					return 34;
				}
			}
			String substr3 = s.substring(0, 3);
			if (substr3.compareTo("et0") == 0) {
				return 20;
			}
			if (substr3.compareTo("et1") == 0) {
				return 21;
			}
			if (substr3.compareTo("et2") == 0) {
				return 22;
			}
			if (substr3.compareTo("et3") == 0) {
				return 23;
			}
			if (substr3.compareTo("et4") == 0) {
				return 24;
			}
			if (substr3.compareTo("et5") == 0) {
				return 25;
			}
			if (substr3.compareTo("et6") == 0) {
				return 26;
			}
			if (substr3.compareTo("et7") == 0) {
				return 27;
			}
			if (substr3.compareTo("et8") == 0) {
				return 28;
			}
			if (substr3.compareTo("et9") == 0) {
				return 29;
			}
		}
		return -1;
	}

	public final void sendBytePair3(byte a, byte b) {
		allocate((byte) 43);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendComplex3(byte a, byte b, short c, byte d, short e) {
		allocate((byte) 44);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeShort(c);
			buffer.getOutput().writeByte(d);
			buffer.getOutput().writeShort(e);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Only elements whose kind is 0 add their speciesId, and no count prefix is written. Every
	 * element must be a GameCharacter for the cast to succeed.
	 */
	public final void sendListItems(ObjectList list) {
		allocate((byte) 46);
		try {
			for (int i = 0; i < list.size(); i++) {
				GameCharacter chr = (GameCharacter) list.get(i);
				if (chr.kind == 0) {
					buffer.getOutput().writeShort(chr.speciesId);
				}
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendQuad2(byte kind, short a, byte b, short c) {
		allocate((byte) 45);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeShort(c);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte10(byte kind) {
		allocate((byte) 47);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendBytePair4(byte a, byte b) {
		allocate((byte) 75);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteShort5(byte kind, short id) {
		allocate((byte) 48);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShort12(short id) {
		allocate((byte) 49);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte11(byte kind) {
		allocate((byte) -85);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShort13(short id) {
		allocate((byte) -86);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortPair3(short a, short b) {
		allocate((byte) -87);
		try {
			buffer.getOutput().writeShort(a);
			buffer.getOutput().writeShort(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The constant 2 comes before a, b and the string.
	 */
	public final void sendByteByteString(byte a, byte b, String s) {
		allocate((byte) 51);
		try {
			buffer.getOutput().writeByte(2);
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeUTF(s);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte12(byte kind) {
		allocate((byte) 54);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte13(byte kind) {
		allocate((byte) 82);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte14(byte kind) {
		allocate((byte) 77);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByteByteShort(byte a, byte b, short c) {
		new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append((int) a).append(" type = ").append((int) b).append(" id = ").append((int) c);
		allocate((byte) -95);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
			buffer.getOutput().writeShort(c);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Command -80 is shared: sendPet starts with sub-type 4 followed by kind and id, and
	 * sendPetEmpty sends sub-type 3 alone.
	 */
	public final void sendPet(byte kind, short id) {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append((int) kind).append(" id = ").append((int) id);
		allocate((byte) -80);
		try {
			buffer.getOutput().writeByte(4);
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendPetEmpty() {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
		allocate((byte) -80);
		try {
			buffer.getOutput().writeByte(3);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Command 80 is shared by three senders, told apart by their first bytes. This one writes 0
	 * then 1, then tienDatCuoc as an int, cua and checkSum. sendByte15 writes 0 then its kind, and
	 * sendByte16 writes 1, 1 and a status byte. checkSum is passed through as given; nothing here
	 * computes it.
	 */
	public final void sendTaiXiu(int tienDatCuoc, byte cua, byte checkSum) {
		new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(tienDatCuoc).append(" cua = ").append((int) cua);
		allocate((byte) 80);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeInt(tienDatCuoc);
			buffer.getOutput().writeByte(cua);
			buffer.getOutput().writeByte(checkSum);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte15(byte kind) {
		allocate((byte) 80);
		try {
			buffer.getOutput().writeByte(0);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte16(byte status) {
		new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append((int) status);
		allocate((byte) 80);
		try {
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeByte(status);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Byte, short, byte layout, shared with sendByteShortByte (-35), sendByteShortByte2 (-48) and
	 * sendByteShortByte4 (101); only sendByteShortByte also sets the cooldown timer.
	 */
	public final void sendByteShortByte3(byte kind, short id, byte slot) {
		allocate((byte) 59);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(slot);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * sendMemberList also uses command 101 and puts 6 in the first byte, the position that kind
	 * holds here.
	 */
	public final void sendByteShortByte4(byte kind, short id, byte slot) {
		allocate((byte) 101);
		try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(slot);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Writes sub-type 6 and a one-byte count, then each SocialEntry key as a short; every element
	 * must be a SocialEntry.
	 */
	public final void sendMemberList(ObjectList list) {
		allocate((byte) 101);
		try {
			buffer.getOutput().writeByte(6);
			buffer.getOutput().writeByte(list.size());
			for (int i = 0; i < list.size(); i++) {
				SocialEntry entry = (SocialEntry) list.get(i);
				buffer.getOutput().writeShort(entry.key);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte17(byte kind) {
		allocate((byte) 60);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Sends the credentials stored in DeviceInfo's static fields rather than method parameters.
	 */
	public final void sendUsernamePassword() {
		allocate((byte) 61);
		try {
			buffer.getOutput().writeUTF(DeviceInfo.username);
			buffer.getOutput().writeUTF(DeviceInfo.password);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendBytes4(byte a, short b, byte c, byte d) {
		allocate((byte) 66);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeShort(b);
			buffer.getOutput().writeByte(c);
			buffer.getOutput().writeByte(d);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendUpgradeDial(byte a, short b, byte c, byte num) {
				new StringBuffer(" gui Upgrade dial ").append((int) a).append(" ").append((int) b).append(" ").append((int) c).append(" num = ").append((int) num);
		allocate((byte) -94);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeShort(b);
			buffer.getOutput().writeByte(c);
			buffer.getOutput().writeByte(num);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Command 81 sub-types across the next senders: 1 here (a, b, c, d); 4 in sendShort14 (one
	 * short); 2 in sendUpgradeSkinSize (a count, then itemId and kind per Item); 6 in
	 * sendFashionList (id, a count, then itemIds).
	 */
	public final void sendUpgradeSkin(byte a, short b, byte c, byte d) {
				new StringBuffer(" gui Upgrade skin 1").append(" ").append((int) a).append(" ").append((int) b).append(" posItem ").append((int) c).append(" ").append((int) d);
		allocate((byte) 81);
		try {
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeShort(b);
			buffer.getOutput().writeByte(c);
			buffer.getOutput().writeByte(d);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShort14(short id) {
		allocate((byte) 81);
		try {
			buffer.getOutput().writeByte(4);
			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Each element must be an Item; each one contributes a short itemId followed by a byte kind
	 * after the count.
	 */
	public final void sendUpgradeSkinSize(ObjectList list) {
				new StringBuffer(" gui Upgrade skin size  ").append(list.size());
		allocate((byte) 81);
		try {
			buffer.getOutput().writeByte(2);
			buffer.getOutput().writeByte(list.size());

			for (byte i = 0; i < list.size(); i++) {
				Item item = (Item) list.get(i);
				buffer.getOutput().writeShort(item.itemId);
				buffer.getOutput().writeByte(item.kind);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The id comes before the count, and each Item contributes only its itemId, with no kind byte,
	 * unlike sub-type 2.
	 */
	public final void sendFashionList(short id, ObjectList list) {
				new StringBuffer(" gui Upgrade skin size  ").append(list.size()).append(" idFashion ").append((int) id);
		allocate((byte) 81);
		try {
			buffer.getOutput().writeByte(6);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(list.size());

			for (byte i = 0; i < list.size(); i++) {
				Item item = (Item) list.get(i);
				buffer.getOutput().writeShort(item.itemId);
			}
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendShortByteByte(short id, byte a, byte b) {
		allocate((byte) 69);
		try {
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Command -89 also carries sendWantedAction, which adds an action byte after the same kind and
	 * id.
	 */
	public final void sendByteShort7(byte kind, short id) {
		allocate((byte) -89);
		try {
			buffer.getOutput().writeByte(kind);

			buffer.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendWantedAction(byte kind, short id, byte action) {
		allocate((byte) -89);
		new StringBuffer("Send wanted action type = ").append((int) kind).append(" id ").append((int) id).append(" action ").append((int) action);
			try {
			buffer.getOutput().writeByte(kind);
			buffer.getOutput().writeShort(id);
			buffer.getOutput().writeByte(action);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte18(byte kind) {
		allocate((byte) -90);
		try {
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte19(byte kind) {
		allocate((byte) -108);
		try {
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Branches like sendMultiField but with different kind sets, and its byte slots always carry 0
	 * instead of a caller value. Kinds 2, 3, 5, 15 and 16 add s and 0; 10, 12 and 19 add i as an
	 * int; 6 adds 0, then i through a byte write; 18 and 20 add s and i; 14 adds i through a short
	 * write, then 0. It shares command -108 with sendByte19.
	 */
	public final void sendSudoCmd(byte kind, String s, int i) {
		new StringBuffer("gửi lên Sudo_CMD type=").append((int) kind).append(" id=").append(i).append("  name=").append(s);
		allocate((byte) -108);
		try {
			buffer.getOutput().writeByte(kind);

			if (kind == 15 || kind == 5 || kind == 16 || kind == 2 || kind == 3) {
				buffer.getOutput().writeUTF(s);
				buffer.getOutput().writeByte(0);
			} else if (kind == 19 || kind == 10 || kind == 12) {
				buffer.getOutput().writeInt(i);
			} else if (kind == 6) {
				buffer.getOutput().writeByte(0);
				buffer.getOutput().writeByte(i);
			} else if (kind == 18 || kind == 20) {
				buffer.getOutput().writeUTF(s);
				buffer.getOutput().writeInt(i);
			} else if (kind == 14) {
				buffer.getOutput().writeShort(i);
				buffer.getOutput().writeByte(0);
			}

		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Sub-type 1 comes before the cost short under command -97.
	 */
	public final void sendAccumulateCost(short cost) {
		allocate((byte) -97);
		new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);
		try {
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeShort(cost);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendByte20(byte kind) {
		allocate((byte) -96);
		try {
			buffer.getOutput().writeByte(1);
			buffer.getOutput().writeByte(kind);
		} catch (Exception ex) {
		}
		flush();
	}

	public final void sendBytePair5(byte a, byte b) {
		allocate((byte) -91);
		try {
			buffer.getOutput().writeByte(a);
			buffer.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * The command code comes from the caller, not a constant, followed by one type byte, so any
	 * code used by the other senders can be produced here too.
	 */
	public final void sendCmdType(byte cmd, byte type) {
		new StringBuffer("send cmd = ").append((int) cmd).append(" type = ").append((int) type);
		allocate(cmd);
		try {
			buffer.getOutput().writeByte(type);
		} catch (Exception ex) {
		}
		flush();
	}

	/**
	 * Full reset: it drops the instance so the next getInstance creates a new sender, and it
	 * zeroes both flags and every stateShort field. resetFlags, by contrast, clears only the
	 * flags.
	 */
	public static void clears() {
		instance = null;
		pendingFlag = false;
		cooldownFlag = false;
		stateShort5 = (short) 0;
		stateShort6 = (short) 0;
		stateShort7 = (short) 0;
		stateShort8 = (short) 0;
		stateShort9 = (short) 0;
		stateShort10 = (short) 0;
		stateShort11 = (short) 0;
		stateShort12 = (short) 0;
		stateShort13 = (short) 0;
		stateShort14 = (short) 0;
	}
}
