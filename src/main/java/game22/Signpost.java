/*
 * A text-bearing item of type 5 with action type 2. Messages are appended as labels and drawn
 * after the base icon, and its frame comes from the sign sheet.
 */
package game22;

public final class Signpost extends Item {
    public Signpost(short s, String string) {
        super((byte) 5, s, s, string, (byte) 0);
        actionType = 2;
        displayMode = 1;
        description = string;
    }

    public final void sendMessage(String txt, byte s, byte mode) {
        // Each call adds one more label. Nothing here removes any.
        labels.add(new ItemLabel(0, txt, s, mode));
    }

    public final void drawIcon(Painter g, int y1, int x, int x1) {
        super.drawIcon(g, y1, x, x1);
        drawLabels(g, y1, x);
    }
    
    public final SpriteFrame getIcon() {
        SpriteFrame signBmf = null;
        try {
            // If loading throws, the stack trace is printed and null is returned, leaving callers
            // to handle a missing icon.
            signBmf = ImageCache.loadFrame(shape, ImageCache.signSheet, (short) 6000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return signBmf;
        
        
    }
}
