/*
 * Badge item whose constructor fixes the item kind, sort key and display name. Extra label lines
 * are appended as typed entries, and drawing adds a count over the inherited item drawing.
 */
package game20;

public final class Badge extends Item {
    public Badge(short id, String name) {
        super((byte) 5, id, id, name, (byte) 0);
        sortKey = 2;
        kindFlag = 1;
        displayName = name;
    }

    public final void addLineTyped(String text, byte tone, byte pad) {
        lines.add(new LabelEntry(0, text, tone, pad));
    }

    public final void drawItem(Painter g, int x, int y, int flags) {
        super.drawItem(g, x, y, flags);
        drawWithCount(g, x, y);
    }

    public final FrameRef getIcon()
    {
    	FrameRef imgRef = null;
        try {
            // Any exception from the loader is printed and swallowed, so this returns null and
            // callers must handle that.
            imgRef = ImageLoader.load(iconId, ImageLoader.badgeSet, (short) (300 * 20));
        } catch (Exception e) {
			 e.printStackTrace();
		}
        return imgRef;
    }
}
