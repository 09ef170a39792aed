/*
 * Holds one chat line with its sender, position, kind and flags, and at construction measures how
 * far the sender's name overruns the room left in a panel at most 260 wide.
 */
package unnamed;

public final class ChatMessage {


    public String message;


    public String sender;


    public int top;


    public int left;


    public int textOffset;


    public short kind;


    public byte flags = -1;


    public static byte kindNone;
    public static byte kindPublic;
    public static byte kindPrivate;


    static {
        Static.regClass(24);
        initClass();
    }

    public static void clearStatics() {
        kindNone = 0;
        kindPublic = 0;
        kindPrivate = 0;
    }


    public static void initConstants() {
        kindNone = -1;
        kindPublic = 1;
        kindPrivate = 2;
    }

    public static void initClass() {
        Loader.addValue(86);
        initConstants();
    }

    public ChatMessage() {
    }

    public ChatMessage(String msg, String user, int dx, int dy, short messageType,
                       byte messagefrms) {
        message = msg;
        sender = user;
        top = dy;
        left = dx;
        kind = messageType;
        flags = messagefrms;
        int panelWidth = 260;

        if (panelWidth > GameLoop.screenWidth) {
            panelWidth = GameLoop.screenWidth;
        }
        // On a 240-wide screen the panel is 240, leaving 110 after subtracting 130; a 150-wide
        // name then gives 40, padded to 70, while a name that fits leaves zero or less.
        panelWidth -= 130;
        textOffset = Fonts.FontRenderer.width(user) - panelWidth;
        if (textOffset > 0) {
            textOffset += 30;
        }
    }
}
