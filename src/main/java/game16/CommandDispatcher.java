/*
 * Routes each incoming server packet to a handler chosen by the signed code in DataBuffer.type,
 * and answers both connection open and close by calling GameCanvas2.showConnectionError. Most
 * codes go straight to a static MessageHandler method or to an instance method on
 * GameCanvas2.messageHandler. Three codes (-72, -54 and 80) are parsed here, reading fields from
 * dataBuffer.getDataIn() in a fixed order. Those three write shared static state in PictureLoader,
 * ImageInfo, MessageHandler, WorldObject and ServerEvent. One dispatcher object is shared through
 * getInstance until clears() drops it.
 */
package game16;

import java.io.IOException;

// Обработчик пакетов сервера: разбирает команду по её коду и передаёт данные нужному обработчику.
public final class CommandDispatcher extends Effect implements Callback {

    // Единственный экземпляр.
    private static CommandDispatcher instance;

    static {
        // Runs once per class load: Static.regClass first, then cinitclone, which calls
        // Loader.addValue and the empty initStatics, all before any getInstance call can happen.
        Static.regClass(46);
        cinitclone();
    }

    public CommandDispatcher() {
        new Placeholder();
    }

    /**
     * Builds the dispatcher lazily on the first call and returns that same object afterwards; once
     * clears() sets the field back to null, the next call constructs a fresh one.
     */
    public static CommandDispatcher getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    /** Вызывается при открытии соединения. */
    @Override
    public final void onOpen() {
        // Opening and closing a connection lead to the same GameCanvas2.showConnectionError call.
        GameCanvas2.showConnectionError();
    }

    /** Вызывается при закрытии соединения. */
    @Override
    public final void onClose() {
        GameCanvas2.showConnectionError();
    }

    // Выбирает обработчик по коду команды пакета.
    public final void onMessage(DataBuffer dataBuffer) {
        // Each case returns right after its handler, so one branch runs per packet. Only the
        // paired labels share a handler: -101 with -51, -93 with -92, and 74 with 76. Codes with
        // no case, such as -1 or 8, reach default.
        switch (dataBuffer.type) {
            case -108:
                // This code goes to the handler object stored in GameCanvas2.messageHandler rather
                // than to a static method, so that field must be set before such packets arrive; a
                // null there throws NullPointerException out of onMessage, because this call sits
                // outside any try.
                GameCanvas2.messageHandler.onCmdMinus108(dataBuffer);
                return;
            case -105:
                MessageHandler.onCmdMinus105(dataBuffer);
                return;
            case -104:
                MessageHandler.onCmdMinus104(dataBuffer);
                return;
            case -103:
                MessageHandler.onCmdMinus103(dataBuffer);
                return;
            // Codes -101 and -51 both reach onCmdMinus101 with the same buffer; the handler can
            // still tell them apart through dataBuffer.type.
            case -101:
            case -51:
                MessageHandler.onCmdMinus101(dataBuffer);
                return;
            case -100:
                MessageHandler.onCmdMinus100(dataBuffer);
                return;
            case -97:
                MessageHandler.onCmdMinus97(dataBuffer);
                return;
            case -96:
                MessageHandler.onCmdMinus96(dataBuffer);
                return;
            case -95:
                MessageHandler.onCmdMinus95(dataBuffer);
                return;
            case -94:
                GameCanvas2.messageHandler.onCmdMinus94(dataBuffer);
                return;
            // -93 and -92 share onCmdMinus93 in the same way.
            case -93:
            case -92:
                MessageHandler.onCmdMinus93(dataBuffer);
                return;
            case -91:
                MessageHandler.onCmdMinus91(dataBuffer);
                return;
            case -90:
                MessageHandler.onCmdMinus90(dataBuffer);
                return;
            case -89:
                MessageHandler.onCmdMinus89(dataBuffer);
                return;
            case -88:
                // onCmdMinus88 takes no argument, so any payload this packet carries stays unread
                // in the buffer.
                MessageHandler.onCmdMinus88();
                return;
            case -86:
                MessageHandler.onCmdMinus86(dataBuffer);
                return;
            case -85:
                MessageHandler.onCmdMinus85(dataBuffer);
                return;
            case -84:
                MessageHandler.onCmdMinus84(dataBuffer);
                return;
            case -83:
                GameCanvas2.messageHandler.onCmdMinus83(dataBuffer);
                return;
            case -82:
                MessageHandler.onCmdMinus82(dataBuffer);
                return;
            case -81:
                MessageHandler.onCmdMinus81(dataBuffer);
                return;
            case -80:
                MessageHandler.onCmdMinus80(dataBuffer);
                return;
            case -79:
                MessageHandler.onCmdMinus79(dataBuffer);
                return;
            case -78:
                MessageHandler.onCmdMinus78(dataBuffer);
                return;
            case -77:
                GameCanvas2.messageHandler.onCmdMinus77(dataBuffer);
                return;
            case -75:
                MessageHandler.onCmdMinus75(dataBuffer);
                return;
            case -74:
                MessageHandler.onCmdMinus74(dataBuffer);
                return;
            case -73:
                MessageHandler.onCmdMinus73(dataBuffer);
                return;
            case -72:
                {
                    // Загрузка набора картинок с сервера или сообщение о результате.
                    try {
                        // Layout for this code: a status byte, then, for statuses 0 and 3 only, a
                        // count byte, count records of (int size, size raw bytes), and a closing
                        // int stored as PictureLoader.code. Example: count 2 with sizes 100 and 40
                        // consumes 1 + 1 + (4 + 100) + (4 + 40) + 4 = 154 bytes.
                        byte status;
                        if ((status = dataBuffer.getDataIn().readByte()) == 0) {
                            // A negative count makes the array allocation two lines down throw
                            // NegativeArraySizeException, which the catch prints, but setStatus(0)
                            // has already run by then. A count of 0 gives empty arrays, skips the
                            // loop and still reads the closing int.
                            byte count = dataBuffer.getDataIn().readByte();
                            PictureLoader.setStatus((byte) 0);
                            // The three arrays are replaced together and filled at the same index,
                            // so pictures[i], sizes[i] and formats[i] describe the same image.
                            MessageHandler.pictures = new Picture[count];
                            ImageInfo.sizes = new int[count];
                            ImageInfo.formats = new byte[count];
                            // The index is a byte like count, so it spans 0 to 127, the whole
                            // positive range count can hold.
                            for (byte i = 0; i < count; i++) {
                                int size = dataBuffer.getDataIn().readInt();
                                // The length is checked against the bytes still available before
                                // allocating. A negative or oversized value throws IOException;
                                // the catch prints it and returns. The arrays stay in place with
                                // slots from i onward unset, and PictureLoader.code keeps its old
                                // value.
                                if (size < 0 || size > dataBuffer.getDataIn().available()) {
                                    throw new IOException("picture size " + size);
                                }
                                byte[] data = new byte[size];
                                dataBuffer.getDataIn().read(data);
                                MessageHandler.pictures[i] = Picture.fromBytes(data);
                                // The same raw bytes are decoded into the Picture and passed to
                                // format detection; size and format are then recorded at index i.
                                byte format = ImageInfo.detectFormat(data);
                                ImageInfo.sizes[i] = size;
                                ImageInfo.formats[i] = format;
                            }
                            // The closing int is read only after every image, so it must follow
                            // the last image's bytes. The load start time is taken from
                            // GameCanvas2.lastTimeMillis, and step restarts at 0.
                            PictureLoader.code = dataBuffer.getDataIn().readInt();
                            PictureLoader.startTime = GameCanvas2.lastTimeMillis;
                            InputState.focusedIndex = -1;
                            PictureLoader.step = 0;
                            return;
                        }
                        // Statuses 1, 2, 4 and 5 carry no further payload. Each clears pictures,
                        // shows its own UiText notice and sets focusedIndex to -1; ImageInfo.sizes
                        // and formats keep whatever an earlier load left in them.
                        if (status == 1) {
                            MessageHandler.pictures = null;
                            Notice.show(UiText.pictureStatus1, TextUtil.defaultValue);
                            InputState.focusedIndex = -1;
                            PictureLoader.setStatus((byte) 1);
                            return;
                        }
                        if (status == 2) {
                            MessageHandler.pictures = null;
                            Notice.show(UiText.pictureStatus2, TextUtil.defaultValue);
                            InputState.focusedIndex = -1;
                            PictureLoader.setStatus((byte) 2);
                            return;
                        }
                        // Status 3 reads the same image list as status 0. Where status 0 calls
                        // PictureLoader.setStatus(0), status 3 sets GameState.instance.mode to 1
                        // instead.
                        if (status == 3) {
                            byte count = dataBuffer.getDataIn().readByte();
                            GameState.instance.mode = 1;
                            MessageHandler.pictures = new Picture[count];
                            ImageInfo.sizes = new int[count];
                            ImageInfo.formats = new byte[count];
                            for (byte i = 0; i < count; i++) {
                                int size = dataBuffer.getDataIn().readInt();
                                if (size < 0 || size > dataBuffer.getDataIn().available()) {
                                    throw new IOException("picture size " + size);
                                }
                                byte[] data = new byte[size];
                                dataBuffer.getDataIn().read(data);
                                MessageHandler.pictures[i] = Picture.fromBytes(data);
                                byte format = ImageInfo.detectFormat(data);
                                ImageInfo.sizes[i] = size;
                                ImageInfo.formats[i] = format;
                            }
                            PictureLoader.code = dataBuffer.getDataIn().readInt();
                            PictureLoader.startTime = GameCanvas2.lastTimeMillis;
                            InputState.focusedIndex = -1;
                            PictureLoader.step = 0;
                            return;
                        }
                        if (status == 5) {
                            MessageHandler.pictures = null;
                            Notice.show(UiText.pictureStatus5, TextUtil.defaultValue);
                            InputState.focusedIndex = -1;
                            // For status 5 the follow-up depends on the screen open now: id 8 gets
                            // PrimaryForm status 3, id 12 gets SecondaryForm status 3, and any
                            // other id gets only the notice.
                            if (ScreenManager.currentId == 8) {
                                PrimaryForm.setStatus((byte) 3);
                                return;
                            }
                            if (ScreenManager.currentId == 12) {
                                SecondaryForm.setStatus((byte) 3);
                                return;
                            }
                            return;
                        }
                        // Any status not handled above other than 4, for example 6 or -1, returns
                        // without touching state or reading more bytes.
                        if (status != 4) {
                            return;
                        }
                        MessageHandler.pictures = null;
                        Notice.show(UiText.pictureStatus4, TextUtil.defaultValue);
                        InputState.focusedIndex = -1;
                        // Status 4 always targets PrimaryForm with status 2, whatever
                        // ScreenManager.currentId is.
                        PrimaryForm.setStatus((byte) 2);
                        return;
                    } catch (Exception e) {
                        // Any failure in this block is printed and the rest of the packet is
                        // dropped; fields already written before the failure keep their new
                        // values.
                        e.printStackTrace();
                        return;
                    }
                }
            case -71:
                MessageHandler.onCmdMinus71(dataBuffer);
                return;
            case -70:
                MessageHandler.onCmdMinus70(dataBuffer);
                return;
            case -69:
                MessageHandler.onCmdMinus69(dataBuffer);
                return;
            case -67:
                MessageHandler.onCmdMinus67(dataBuffer);
                return;
            case -66:
                MessageHandler.onCmdMinus66(dataBuffer);
                return;
            case -64:
                MessageHandler.onCmdMinus64(dataBuffer);
                return;
            case -63:
                MessageHandler.onCmdMinus63(dataBuffer);
                return;
            case -62:
                MessageHandler.onCmdMinus62(dataBuffer);
                return;
            case -61:
                MessageHandler.onCmdMinus61(dataBuffer);
                return;
            case -60:
                MessageHandler.onCmdMinus60(dataBuffer);
                return;
            case -59:
                MessageHandler.onCmdMinus59(dataBuffer);
                return;
            case -58:
                MessageHandler.onCmdMinus58(dataBuffer);
                return;
            case -57:
                MessageHandler.onCmdMinus57(dataBuffer);
                return;
            case -56:
                MessageHandler.onCmdMinus56(dataBuffer);
                return;
            case -55:
                MessageHandler.onCmdMinus55(dataBuffer);
                return;
            case -54:
                {
                    // Диалог объекта: строки текста и пункт меню для просмотра.
                    MessageHandler handler = GameCanvas2.messageHandler;
                    try {
                        short objectId;
                        WorldObject worldObject;
                        // The object is looked up by its short id with kind byte 2. If it is
                        // missing or flagged removed, the packet ends here and the text string is
                        // never read.
                        if ((worldObject = WorldObject.find(objectId = dataBuffer.getDataIn().readShort(), (byte) 2)) == null
                                || worldObject.removed) {
                            return;
                        }
                        // The text is split on backspace characters into lines held statically in
                        // WorldObject.dialogLines. dialogIndex restarts at 0, so paging begins
                        // with the first line, which is also the text the popup shows.
                        WorldObject.dialogLines = TextUtil.split(dataBuffer.getDataIn().readUTF(), "\b");
                        WorldObject.dialogIndex = 0;
                        ItemList items = new ItemList();
                        // The single menu entry carries action value 3 and the object id, and
                        // reports to the handler taken from GameCanvas2.messageHandler above.
                        items.add(new MenuItem(UiText.viewText, 3, objectId, handler));
                        GameCanvas2.popup.show(items, WorldObject.dialogLines[0], objectId, (byte) 2, true, 2, false);
                        return;
                    } catch (Exception e) {
                        // Failures here are swallowed without printing, unlike in the -72 and 80
                        // blocks.
                        return;
                    }
                }
            case -53:
                MessageHandler.onCmdMinus53(dataBuffer);
                return;
            case -52:
                GameCanvas2.messageHandler.onCmdMinus52(dataBuffer);
                return;
            case -50:
                MessageHandler.onCmdMinus50(dataBuffer);
                return;
            case -49:
                MessageHandler.onCmdMinus49(dataBuffer);
                return;
            case -48:
                GameCanvas2.messageHandler.onCmdMinus48(dataBuffer);
                return;
            case -47:
                MessageHandler.onCmdMinus47(dataBuffer);
                return;
            case -45:
                MessageHandler.onCmdMinus45(dataBuffer);
                return;
            case -44:
                MessageHandler.onCmdMinus44(dataBuffer);
                return;
            case -42:
                MessageHandler.onCmdMinus42(dataBuffer);
                return;
            case -41:
                MessageHandler.onCmdMinus41(dataBuffer);
                return;
            case -40:
                MessageHandler.onCmdMinus40();
                return;
            case -39:
                MessageHandler.onCmdMinus39(dataBuffer);
                return;
            case -37:
                MessageHandler.onCmdMinus37(dataBuffer);
                return;
            case -35:
                MessageHandler.onCmdMinus35(dataBuffer);
                return;
            case -34:
                MessageHandler.onCmdMinus34(dataBuffer);
                return;
            case -33:
                MessageHandler.onCmdMinus33(dataBuffer);
                return;
            case -32:
                GameCanvas2.messageHandler.onCmdMinus32(dataBuffer);
                return;
            case -31:
                MessageHandler.onCmdMinus31(dataBuffer);
                return;
            case -30:
                MessageHandler.onCmdMinus30(dataBuffer);
                return;
            case -29:
                MessageHandler.onCmdMinus29(dataBuffer);
                return;
            case -28:
                MessageHandler.onCmdMinus28(dataBuffer);
                return;
            case -26:
                MessageHandler.onCmdMinus26(dataBuffer);
                return;
            case -25:
                MessageHandler.onCmdMinus25(dataBuffer);
                return;
            case -24:
                MessageHandler.onCmdMinus24(dataBuffer);
                return;
            case -23:
                MessageHandler.onCmdMinus23(dataBuffer);
                return;
            case -20:
                MessageHandler.onCmdMinus20(dataBuffer);
                return;
            case -19:
                MessageHandler.onCmdMinus19(dataBuffer);
                return;
            case -15:
                MessageHandler.onCmdMinus15(dataBuffer);
                return;
            case -13:
                MessageHandler.onCmdMinus13(dataBuffer);
                return;
            case -12:
                GameCanvas2.messageHandler.onCmdMinus12(dataBuffer);
                return;
            case -11:
                GameCanvas2.messageHandler.onCmdMinus11(dataBuffer);
                return;
            case -10:
                MessageHandler.onCmdMinus10(dataBuffer);
                return;
            case -7:
                GameCanvas2.messageHandler.onCmdMinus7(dataBuffer);
                return;
            case -6:
                MessageHandler.onCmdMinus6(dataBuffer);
                return;
            case -5:
                MessageHandler.onCmdMinus5(dataBuffer);
                return;
            case -4:
                MessageHandler.onCmdMinus4(dataBuffer);
                return;
            case -2:
                MessageHandler.onCmdMinus2();
                return;
            case 0:
                // Codes 0, 35, 55, 66, 81 and 101, like -108, go through the
                // GameCanvas2.messageHandler object and need it to be non-null.
                GameCanvas2.messageHandler.onCmd0(dataBuffer);
                return;
            case 1:
                MessageHandler.onCmd1(dataBuffer);
                return;
            case 2:
                MessageHandler.onCmd2(dataBuffer);
                return;
            case 3:
                MessageHandler.onCmd3(dataBuffer);
                return;
            case 4:
                MessageHandler.onCmd4(dataBuffer);
                return;
            case 5:
                MessageHandler.onCmd5(dataBuffer);
                return;
            case 6:
                MessageHandler.onCmd6(dataBuffer);
                return;
            case 7:
                MessageHandler.onCmd7(dataBuffer);
                return;
            case 9:
                MessageHandler.onCmd9(dataBuffer);
                return;
            case 10:
                MessageHandler.onCmd10(dataBuffer);
                return;
            case 11:
                MessageHandler.onCmd11(dataBuffer);
                return;
            case 12:
                MessageHandler.onCmd12(dataBuffer);
                return;
            case 13:
                MessageHandler.onCmd13(dataBuffer);
                return;
            case 14:
                MessageHandler.onCmd14(dataBuffer);
                return;
            case 15:
                MessageHandler.onCmd15(dataBuffer);
                return;
            case 16:
                MessageHandler.onCmd16(dataBuffer);
                return;
            case 17:
                MessageHandler.onCmd17(dataBuffer);
                return;
            case 18:
                MessageHandler.onCmd18(dataBuffer);
                return;
            case 19:
                MessageHandler.onCmd19(dataBuffer);
                return;
            case 20:
                MessageHandler.onCmd20(dataBuffer);
                return;
            case 21:
                MessageHandler.onCmd21(dataBuffer);
                return;
            case 22:
                MessageHandler.onCmd22(dataBuffer);
                return;
            case 23:
                MessageHandler.onCmd23(dataBuffer);
                return;
            case 24:
                MessageHandler.onCmd24(dataBuffer);
                return;
            case 25:
                MessageHandler.onCmd25(dataBuffer);
                return;
            case 26:
                MessageHandler.onCmd26(dataBuffer);
                return;
            case 27:
                MessageHandler.onCmd27(dataBuffer);
                return;
            case 28:
                MessageHandler.onCmd28(dataBuffer);
                return;
            case 29:
                MessageHandler.onCmd29(dataBuffer);
                return;
            case 30:
                // Codes 30, 50, 61, -40 and -2, like -88, call handlers that get no buffer.
                MessageHandler.onCmd30();
                return;
            case 31:
                MessageHandler.onCmd31(dataBuffer);
                return;
            case 32:
                MessageHandler.onCmd32(dataBuffer);
                return;
            case 33:
                MessageHandler.onCmd33(dataBuffer);
                return;
            case 35:
                GameCanvas2.messageHandler.onCmd35(dataBuffer);
                return;
            case 36:
                MessageHandler.onCmd36(dataBuffer);
                return;
            case 37:
                MessageHandler.onCmd37(dataBuffer);
                return;
            case 38:
                MessageHandler.onCmd38(dataBuffer);
                return;
            case 39:
                MessageHandler.onCmd39(dataBuffer);
                return;
            case 40:
                MessageHandler.onCmd40(dataBuffer);
                return;
            case 41:
                MessageHandler.onCmd41(dataBuffer);
                return;
            case 42:
                MessageHandler.onCmd42(dataBuffer);
                return;
            case 44:
                MessageHandler.onCmd44(dataBuffer);
                return;
            case 45:
                MessageHandler.onCmd45(dataBuffer);
                return;
            case 47:
                MessageHandler.onCmd47(dataBuffer);
                return;
            case 48:
                MessageHandler.onCmd48(dataBuffer);
                return;
            case 49:
                MessageHandler.onCmd49(dataBuffer);
                return;
            case 50:
                MessageHandler.onCmd50();
                return;
            case 51:
                MessageHandler.onCmd51(dataBuffer);
                return;
            case 52:
                MessageHandler.onCmd52(dataBuffer);
                return;
            case 53:
                MessageHandler.onCmd53(dataBuffer);
                return;
            case 54:
                MessageHandler.onCmd54(dataBuffer);
                return;
            case 55:
                GameCanvas2.messageHandler.onCmd55(dataBuffer);
                return;
            case 57:
                MessageHandler.onCmd57(dataBuffer);
                return;
            case 58:
                MessageHandler.onCmd58(dataBuffer);
                return;
            case 59:
                MessageHandler.onCmd59(dataBuffer);
                return;
            case 60:
                MessageHandler.onCmd60(dataBuffer);
                return;
            case 61:
                MessageHandler.onCmd61();
                return;
            case 62:
                MessageHandler.onCmd62(dataBuffer);
                return;
            case 63:
                MessageHandler.onCmd63(dataBuffer);
                return;
            case 64:
                MessageHandler.onCmd64(dataBuffer);
                return;
            case 65:
                MessageHandler.onCmd65(dataBuffer);
                return;
            case 66:
                GameCanvas2.messageHandler.onCmd66(dataBuffer);
                return;
            case 67:
                MessageHandler.onCmd67(dataBuffer);
                return;
            case 69:
                MessageHandler.onCmd69(dataBuffer);
                return;
            case 70:
                MessageHandler.onCmd70(dataBuffer);
                return;
            case 71:
                MessageHandler.onCmd71(dataBuffer);
                return;
            case 72:
                MessageHandler.onCmd72(dataBuffer);
                return;
            case 73:
                MessageHandler.onCmd73(dataBuffer);
                return;
            case 74:
            // 74 and 76 both reach onCmd74 with the same buffer.
            case 76:
                MessageHandler.onCmd74(dataBuffer);
                return;
            case 75:
                MessageHandler.onCmd75(dataBuffer);
                return;
            case 77:
                MessageHandler.onCmd77(dataBuffer);
                return;
            case 79:
                MessageHandler.onCmd79(dataBuffer);
                return;
            case 80:
                {
                    // Событие: создание, обновление, список участников или закрытие.
                    MessageHandler handler = GameCanvas2.messageHandler;
                    try {
                        // Two leading bytes select the sub-operation. Type 0 with actions 0 to 4
                        // works on ServerEvent.current, and type 1 with action 0 resets the stage.
                        // Every other pair returns with the rest of the payload unread.
                        byte type = dataBuffer.getDataIn().readByte();
                        byte action = dataBuffer.getDataIn().readByte();
                        new StringBuffer("type ").append(type).append(" action ").append(action);
                        if (type == 0) {
                            if (action == 0) {
                                // Creation reads, in order, a UTF title, a short, three ints and
                                // five bytes. The constructor receives the ints as (second, first,
                                // third), then the first byte and the short, and the other four
                                // bytes go to setBytes with false. Example: ints 10, 20, 30 in the
                                // packet are passed as 20, 10, 30.
                                String title = dataBuffer.getDataIn().readUTF();
                                short shortValue = dataBuffer.getDataIn().readShort();
                                int firstInt = dataBuffer.getDataIn().readInt();
                                int secondInt = dataBuffer.getDataIn().readInt();
                                int thirdInt = dataBuffer.getDataIn().readInt();
                                byte firstByte = dataBuffer.getDataIn().readByte();
                                byte secondByte = dataBuffer.getDataIn().readByte();
                                byte thirdByte = dataBuffer.getDataIn().readByte();
                                byte fourthByte = dataBuffer.getDataIn().readByte();
                                byte fifthByte = dataBuffer.getDataIn().readByte();
                                (ServerEvent.current = new ServerEvent(title, secondInt, firstInt, thirdInt, firstByte, shortValue))
                                        .setBytes(secondByte, thirdByte, fourthByte, fifthByte, false);
                                // The new event is stored in ServerEvent.current and attached to
                                // GameCanvas2.stage; actions 1 to 3 later work on that stored
                                // object.
                                ServerEvent.current.attachTo(GameCanvas2.stage);
                                return;
                            }
                            if (action == 1) {
                                // Actions 1 to 3 dereference ServerEvent.current, so a null there
                                // raises NullPointerException, which the catch prints. The update
                                // call passes its ints in the same swapped order as creation.
                                int firstInt = dataBuffer.getDataIn().readInt();
                                int secondInt = dataBuffer.getDataIn().readInt();
                                int thirdInt = dataBuffer.getDataIn().readInt();
                                byte firstByte = dataBuffer.getDataIn().readByte();
                                ServerEvent.current.update(secondInt, firstInt, thirdInt, firstByte);
                                return;
                            }
                            if (action == 2) {
                                byte firstByte = dataBuffer.getDataIn().readByte();
                                byte secondByte = dataBuffer.getDataIn().readByte();
                                byte thirdByte = dataBuffer.getDataIn().readByte();
                                byte fourthByte = dataBuffer.getDataIn().readByte();
                                // Here setBytes gets true as its last argument, where creation
                                // passed false.
                                ServerEvent.current.setBytes(firstByte, secondByte, thirdByte, fourthByte, true);
                                return;
                            }
                            if (action == 3) {
                                int firstInt = dataBuffer.getDataIn().readInt();
                                int secondInt = dataBuffer.getDataIn().readInt();
                                // setPair gets the two ints in reverse of their packet order: 5
                                // then 9 become setPair(9, 5).
                                ServerEvent.current.setPair(secondInt, firstInt);
                                return;
                            }
                            if (action == 4) {
                                // A count of 0 or less skips the loop and shows an empty list.
                                // Each name read becomes an entry with action value 100, all
                                // reporting to the same handler.
                                byte count = dataBuffer.getDataIn().readByte();
                                ItemList items = new ItemList();
                                for (int i = 0; i < count; i++) {
                                    String name = dataBuffer.getDataIn().readUTF();
                                    items.add(new MenuItem(name, 100, handler));
                                }
                                GameCanvas2.popup.showList(items, 2, UiText.eventListTitle);
                                return;
                            }
                            return;
                        }
                        // Only type 1 with action 0 continues, to reset the stage with true.
                        if (type != 1 || action != 0) {
                            return;
                        }
                        GameCanvas2.stage.reset(true);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            case 81:
                GameCanvas2.messageHandler.onCmd81(dataBuffer);
                return;
            case 82:
                MessageHandler.onCmd82(dataBuffer);
                return;
            case 99:
                MessageHandler.onCmd99(dataBuffer);
                return;
            case 100:
                MessageHandler.onCmd100(dataBuffer);
                return;
            case 101:
                GameCanvas2.messageHandler.onCmd101(dataBuffer);
                return;
            default:
                {
                    // Codes without a case end here; nothing is dispatched, and the packet's
                    // payload is left unread.
                    new StringBuffer(">>>>>>>>client k co cmd=").append(dataBuffer.type);
                    return;
                }
        }
    }

    public static void initStatics() {}

    /**
     * Called from the static initializer, so it runs once per class load.
     */
    public static void cinitclone() {
        Loader.addValue(136);
        initStatics();
    }

    /**
     * Drops the shared instance so that the next getInstance call builds a new dispatcher; any
     * code still holding the old object keeps using it.
     */
    public static void clears() {
        instance = null;
    }
}
