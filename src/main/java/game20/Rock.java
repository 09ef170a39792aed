/*
 * An item of category 107 drawn with IconItem.loadIcon, falling back to the loading animation.
 * getDrops offers reward-all for subtype 1 and reward-only for every other subtype.
 */
package game20;

public final class Rock extends Item {
   public Rock(short itemId, short spriteId, String baseName, String cachedName) {
      this.itemId = itemId;
      this.spriteId = spriteId;
      category = 107;
      this.baseName = baseName;
      this.cachedName = cachedName;
      displayName = baseName;
   }

   public final void drawItem(Painter g, int x, int y, int z) {
      // The base is rendered first so the sprite is drawn on top of it.
      super.render(g, x, y, z);
      FrameRef frame = IconItem.loadIcon(spriteId);
	    
		 if (frame != null && frame.sprite != null)
			drawSpriteAnim(g, frame, x, y);
		else
			Assets.loadingAnim.drawFrame(MainCanvas.frameCounter % Assets.loadingAnim.frameCount, x, y, 0, 3, g);
	

   }

   public final ObjectList getDrops(byte b) {
      ObjectList list;
      if(subtype == 1) {
         (list = new ObjectList()).add(MainCanvas.lootMenu.rewardAll);
      } else {
         (list = new ObjectList()).add(MainCanvas.lootMenu.rewardOnly);
      }

      return list;
   }
}
