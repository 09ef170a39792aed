/*
 * Tree item in category 102 whose icon id is the base id plus 500. drawTree renders one growth
 * stage relative to PlayerSprite.baseHeight, mirrored by transform. The reward list offers the
 * sleep menu or the feed menu depending on extra and tier.
 */
package game20;

public final class Tree extends Item {
	

    public Tree(short itemId, short iconBase, short growthTime, String name, byte variant) {
        this.itemId = itemId;
        this.iconId = (short)(iconBase + 500);
        this.charges = growthTime;
        this.category = 102;
        this.baseName = name;
        this.displayName = name;
        this.variant = variant;
    }

    public final FrameRef getIcon() {
        return ImageLoader.load(iconId, ImageLoader.treeSet, (short)(400 * 20));
    }

    public static void drawTree(Painter g, short spriteId, int stage, int x, int y, int offset, int transform) {
        FrameRef tree;
        int w;
        int h;
        int y0;
        byte lx;
        int yy;
        // Stages from 100 up use the shared growth animation, two frames per stage toggling every
        // 6 frames. For example, stage 102 alternates frames 4 and 5. It is shifted +4 px when
        // transform is 2, else -4 px.
        if(stage >= 100) {
            h = MainCanvas.frameCounter / 6 % 2;
            lx = (byte)(transform == 2?4:-4);
            PlayerSprite.growthFrames.draw((stage - 100 << 1) + h, x + lx, y + PlayerSprite.baseHeight - 57 - offset, transform, 33, g);
            return;
        }

        if((tree = ImageLoader.load(spriteId, ImageLoader.treeSet, (short)(400 * 20))) != null && tree.sprite != null) {
            w = tree.width;
            h = tree.height;
            // Stages 1 and 2 shift 11 px the same way. Stages 0 and 3 extend the source height by
            // offset. Stages 4 to 99 draw nothing.
            byte shiftX = (byte)(transform == 2?11:-11);
            if(stage == 0) {
                yy = 0;
                int y2 = y + PlayerSprite.baseHeight;
                g.drawRegion(tree.sprite, 0, yy, w, h + offset, transform, x, y2, 33);
            }

            if(stage == 1) {
                g.drawRegion(tree.sprite, 0, 0, w, h, transform, x + shiftX, y + PlayerSprite.baseHeight - 15 - offset, 33);
            }

            if(stage == 2) {
                // Stage 2 alternates between the top and bottom halves of the sprite every 6
                // frames.
                y0 = MainCanvas.frameCounter / 6 % 2;
                g.drawRegion(tree.sprite, 0, h / 2 * y0, w, h / 2, transform, x + shiftX, y + PlayerSprite.baseHeight - 23 - offset, 33);
            }

            if(stage == 3) {
                g.drawRegion(tree.sprite, 0, 0, w, h + offset, transform, x, y + PlayerSprite.baseHeight, 33);
            }
        }

    }

    public final ObjectList getRewards(byte v) {
        ObjectList list = new ObjectList();
        if(extra == 0 && tier == 0) {
            list.add(PetActor.sleepMenu);
        }else {
        	list.add(PetActor.feedMenu);
        }

        return list;
    }
}
