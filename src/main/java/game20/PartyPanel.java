/*
 * Shows one SocialEntry's linkedPlayer members as a scrollable list of Item entries under a header
 * with a count line and a label, with a single close button and a side scroll indicator. The panel
 * takes its size from PartyPanel2.instance and closing returns to that panel over the world
 * screen. The constructor fixes all geometry and pre-wraps each member's text once, so drawRows
 * only paints. Each tick the Scroller's physics run and the divider indicator is synced to its
 * position; keys 1/3 only scroll the list, as no row is ever selected.
 */
package game20;

public final class PartyPanel extends LayoutPanel {
   private Scroller scrollBar;
   private int listHeight;
   private int padding;
   private ActionButton closeButton;
   private ObjectList buttons;
   private int selectedIndex;
   private SocialEntry character;
   private int scrollIndex = 0;
   private ScrollBar divider = new ScrollBar();

   static {
      Static.regClass(110);
      cinitclone();
   }

   /**
    * Width is PartyPanel2's width minus 20 when that exceeds 180, otherwise the same width; height
    * is copied unchanged.
    */
   public PartyPanel(byte id, SocialEntry entry) {
      super(id);
      this.buttons = new ObjectList();
      this.character = entry;
      if (PartyPanel2.instance.width > 180) {
         this.width = PartyPanel2.instance.width - 20;
      } else {
         this.width = PartyPanel2.instance.width;
      }

      this.height = PartyPanel2.instance.height;
      this.originX = GameCanvas.centerX - this.width / 2;
      this.originY = GameCanvas.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.scrollIndex = 0;
      this.gap = 29;
      this.padding = 5;
      // The list area gets what remains after 80 pixels of header and one button height.
      this.listHeight = this.height - 80 - ActionButton.defaultHeight;
      this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.closeButton);
      this.add(0, this.buttons);
      // Scroll range: 6 members at gap 29 with listHeight 120 and padding 5 gives 174 - 120 + 10 =
      // 64.
      int contentHeight = entry.linkedPlayer.memberCount * this.gap - this.listHeight + (this.padding << 1);
      this.scrollBar =
         new Scroller(
            this.originX + 10,
            this.originY + 68,
            this.width - 20 - this.padding,
            this.listHeight,
            contentHeight,
            true
         );
      // The indicator runs down the right edge, one pixel below the list top, for the full list
      // height.
      this.divider.init(this.originX + this.width - 10, this.originY + 69, this.listHeight);

      // Each member's text is wrapped once here to the panel width minus 70 so drawing needs no
      // rewrapping.
      for (int index = 0; index < entry.linkedPlayer.members.size(); index++) {
         Item item = (Item)((TextPanel)entry.linkedPlayer.members.get(index));
         item.lines3 = Fonts.listFont.wrapText(new StringBuffer(String.valueOf(item.count)).append(" ").append(item.baseName).toString(), this.width - 70);
      }
   }

   public final void onMouseUp(int action, int value) {
      switch (action) {
         case -1:
            PartyPanel2.instance.enterFrom(MainCanvas.worldScreen);
            return;
         case 0:
            // The cast keeps only the low 8 bits of the key.
            PacketSender2.getInstance().sendByteOne((byte)this.character.key);
            return;
         default:
      }
   }

   public final void drawAll(Painter painter) {
      if (this.previous != null) {
         this.previous.drawAll(painter);
      }

      MainCanvas.bindPainter(painter);
      int left = this.originX + 10;
      // Header text starts 38 below the panel top; the slot frame at top + 30 lands at originY +
      // 68, the same top the Scroller and clip use.
      int top = this.originY + 38;
      int textX = left;
      Painter target = painter;
      PartyPanel panel = this;
      PanelRenderer.drawPanel(target, panel.originX, panel.originY, panel.width, panel.height, 0);
      target.setColor(-805042);
      target.fillRoundRect(panel.originX + 10, panel.originY + 16, panel.width - 20, 16);
      PanelRenderer.drawTextWithOutline(target, GameText.partyTitle, panel.originX + panel.width / 2, panel.originY + 18, 2, 6, 5);
      Fonts.fontRenderer.drawString(target, new StringBuffer(String.valueOf(GameText.levelPrefix)).append(" ").append(BattleScreen.formatCount(panel.character.linkedPlayer.amount)).append(" ").append(GameText.extolLabel).toString(), textX, top, 0);
      Fonts.fontRenderer.drawString(target, GameText.receivedLabel, textX, top + 14, 0);
      PanelRenderer.drawSlotFrame(target, textX, top + 30, panel.width - 20 - panel.padding, panel.listHeight, (byte)0, 4);
      target = painter;
      panel = this;
      MainCanvas.bindPainter(painter);
      // Clip and scroll translation confine rows to the framed area; rows start 5 pixels lower, at
      // originY + 73.
      target.setClipRect(panel.originX + 10, panel.originY + 68, panel.width - 20 - panel.padding, panel.listHeight);
      target.translate(0, -panel.scrollBar.position);
      this.drawRows(painter, this.originX + 10, this.originY + 73);
      MainCanvas.bindPainter(painter);
      MainCanvas.bindPainter(painter);
      // The indicator is drawn only when the content is taller than the list.
      if (this.scrollBar.maxPosition > 0) {
         this.divider.draw(painter);
      }

      if (this.buttons != null) {
         for (int index = 0; index < this.buttons.size(); index++) {
            ActionButton button;
            (button = (ActionButton)this.buttons.get(index)).draw(painter, button.anchorX, button.anchorY);
         }
      }
   }

   private void drawRows(Painter painter, int x, int y) {
      if (this.character == null) {
         return;
      }

      // Rows advance by gap (29) and are indented by padding.
      for (int index = 0; index < this.character.linkedPlayer.memberCount; index++) {
         ((Item)this.character.linkedPlayer.members.get(index)).drawEntry(painter, x + this.padding, y);
         y += this.gap;
      }
   }

   public final void tick() {
      if (this.previous != null) {
         this.previous.tick();
      }

      super.tick();
      this.scrollBar.stepPhysics();
      // Keeps the side indicator matched to the scroller's current position and range.
      this.divider.updateScroll(this.scrollBar.position, this.scrollBar.maxPosition);
   }

   public final void activateShortcut() {
      if (this.buttons != null) {
         int count = this.buttons.size();
         int previousIndex;
         // Button cursor handling mirrors ListDialog: only under pointer input, and hover flags
         // are reset only when the index moved.
         if (MainCanvas.usesPointerInput() && count > 0) {
            previousIndex = this.selectedIndex;
            if (MainCanvas.isKeyHeld(0)) {
               this.selectedIndex--;
               MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyHeld(2)) {
               this.selectedIndex++;
               MainCanvas.consumeKey(2);
            }

            this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, count - 1, false);
            if (previousIndex != this.selectedIndex && MainCanvas.usesPointerInput()) {
               int index = 0;

               while (true) {
                  if (index >= count) {
                     break;
                  }

                  ActionButton button = (ActionButton)this.buttons.get(index);
                  if (index == this.selectedIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }

                  index++;
               }
            }
         }
      }

      boolean scrolled = false;
      if (MainCanvas.isKeyHeld(1)) {
         this.scrollIndex--;
         MainCanvas.consumeKey(1);
         scrolled = true;
      } else if (MainCanvas.isKeyHeld(3)) {
         this.scrollIndex++;
         MainCanvas.consumeKey(3);
         scrolled = true;
      }

      if (scrolled) {
         this.scrollIndex =
            PanelRenderer.clampOrWrap(
               this.scrollIndex,
               this.character.linkedPlayer.memberCount - 1,
               false
            );
         // Centres the scroll on the chosen member: index 2 with listHeight 120 gives 3 * 29 - 60
         // = 27.
         this.scrollBar.setPosition((this.scrollIndex + 1) * this.gap - this.listHeight / 2);
      }

      if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyPressed(5);
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.refreshSelection();
   }

   /**
    * Only buttons react to the pointer here; taps on rows are not mapped to members.
    */
   public final void updateHover() {
      super.updateHover();
      this.scrollBar.updateOnTick();
      if (this.buttons != null) {
         for (int index = 0; index < this.buttons.size(); index++) {
            ((ActionButton)this.buttons.get(index)).handleInput();
         }
      }
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      IdRegistry.register(75);
      initStatics();
   }

   public static void clears() {
   }
}
