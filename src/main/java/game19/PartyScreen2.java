/*
 * A centred panel listing the history entries of one Contact, sized from the current
 * EntryListWindow, with a total line, a scrollable bordered list, a scroll bar and a single close
 * button. The constructor wraps each entry's text once and builds the drag scroller from the
 * history count. Each frame, reset applies scroll momentum and copies the scroll position into the
 * scroll bar, which drawPanel then shows. activateSlot turns keys into button focus and scroll
 * steps, and updateSlots feeds drag and button input. Closing re-enters EntryListWindow.instance,
 * so that instance must exist whenever this screen is built or closed.
 */
package game19;

public final class PartyScreen2 extends ButtonLayout {
   private DragScroller scrollArea;
   private Contact roster;
   private Button backButton;
   private ObjectList buttons = new ObjectList();
   private int selectedIndex;
   private int scrollOffset = 0;
   private int listHeight;
   private int padding;
   private ProgressBar scrollBar = new ProgressBar();

   public PartyScreen2(byte kind, Contact entry) {
      super(kind);
      this.roster = entry;
      // Panels wider than 180 pixels are narrowed by 20; narrower ones keep the window's full
      // width.
      if(EntryListWindow.instance.width > 180) {
         this.width = EntryListWindow.instance.width - 20;
      } else {
         this.width = EntryListWindow.instance.width;
      }

      this.height = EntryListWindow.instance.height;
      this.originX = MainCanvas.centerX - this.width / 2;
      this.originY = MainCanvas.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.scrollOffset = 0;
      this.spacing = 29;
      this.padding = 5;
      // 80 pixels are reserved for the header and text lines above the list, plus one button row.
      this.listHeight = this.height - 80 - Button.defaultHeight;
      this.backButton = new Button(GameStrings.closeLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.backButton);
      this.layoutButtonsAt(0, this.buttons);
      // The scroll range is the history count times 29 pixels, less the list height, plus 10
      // pixels of padding.
      int scrollRange = entry.history.count * this.spacing - this.listHeight + (this.padding << 1);
      // The scroller starts 68 pixels below the top, the same point where drawPanel draws the
      // bordered box and sets the clip.
      this.scrollArea = new DragScroller(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight, scrollRange, true);
      this.scrollBar.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);

      // wrap each entry's label to the panel width
      for(int i = 0; i < entry.history.signs.size(); ++i) {
         Sign sign = (Sign)entry.history.signs.get(i);
         Item item = sign;
         // Sign is assignable to Item, which provides the quantity and base name. A quantity of 3
         // produces "3 " followed by the base name, wrapped to the panel width less 70 so it fits
         // inside the box.
         sign.lines = Fonts.wrapFont.wrapText((new StringBuffer(String.valueOf(item.quantity))).append(" ").append(item.baseName).toString(), this.width - 70);
      }

   }

   public final void onRelease(int action, int value) {
      switch(action) {
      case -1:
         // Close leaves this panel by entering the shared EntryListWindow from the HUD.
         EntryListWindow.instance.enterFrom(GameMain.hud);
         break;
      case 0:
         // The cast keeps only the low 8 bits of the roster key.
         PacketSender2.getInstance().sendByteOp18((byte)this.roster.key);
      }

   }

   public final void drawPanel(ScreenGraphics g) {
      if(this.previous != null) {
         this.previous.drawPanel(g);
      }

      GameMain.prepareGraphics(g);
      UiRenderer.drawScrollBar(g, this.originX, this.originY, this.width, this.height, 0);
      g.setColor(-805042);
      g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      UiRenderer.drawTextEdged(g, GameStrings.partyTitleLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      int x = this.originX + 10;
      int y = this.originY + 38;
      String msg = (new StringBuffer(String.valueOf(GameStrings.totalLabel))).append(" ").append(PlayScreen.formatNumber(this.roster.history.total)).append(" ").append(GameStrings.extolLabel).toString();
      Fonts.fontRenderer.drawText(g, msg, x, y, 0);
      Fonts.fontRenderer.drawText(g, GameStrings.receivedColon, x, y + 14, 0);
      // The box starts at y + 30, which is originY + 68, and lines up with the scroller's
      // rectangle.
      UiRenderer.drawBorderedBox(g, x, y + 30, this.width - 20 - this.padding, this.listHeight, (byte)0, 4);
      GameMain.prepareGraphics(g);
      g.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight);
      g.translate(0, -this.scrollArea.target);
      // Rows start 5 pixels below the clip top and are shifted by the scroll target through the
      // translation above.
      this.drawRoster(g, this.originX + 10, this.originY + 73);
      GameMain.prepareGraphics(g);
      GameMain.prepareGraphics(g);
      // The scroll bar is shown only when the content is taller than the list.
      if(this.scrollArea.maxPosition > 0) {
         this.scrollBar.draw(g);
      }

      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            (button = (Button)this.buttons.get(i)).drawAt(g, button.posX, button.posY);
         }
      }

   }

   private void drawRoster(ScreenGraphics g, int x, int y) {
      if(this.roster == null) {
         return;
      }

      // Rows are drawn for history.count entries, each 29 pixels below the last.
      for(int i = 0; i < this.roster.history.count; ++i) {
         ((Sign)this.roster.history.signs.get(i)).drawText(g, x + this.padding, y);
         y += this.spacing;
      }

   }

   public final void reset() {
      if(this.previous != null) {
         this.previous.reset();
      }

      super.reset();
      // Momentum is applied before the progress is copied, so the bar reflects this frame's scroll
      // position.
      this.scrollArea.applyMomentum();
      this.scrollBar.setProgress(this.scrollArea.target, this.scrollArea.maxPosition);
   }

   public final void activateSlot() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         if(GameMain.usesVirtualKeys() && count > 0) {
            int index = this.selectedIndex;
            if(GameMain.isActionDown(0)) {
               --this.selectedIndex;
               GameMain.clearAction(0);
            } else if(GameMain.isActionDown(2)) {
               ++this.selectedIndex;
               GameMain.clearAction(2);
            }

            // The selected button is clamped to the row and hovered flags are rewritten only when
            // the index changed. With just the close button, both keys leave it at 0.
            this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, count - 1, false);
            if(index != this.selectedIndex && GameMain.usesVirtualKeys()) {
               for(index = 0; index < count; ++index) {
                  Button button = (Button)this.buttons.get(index);
                  if(index == this.selectedIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      boolean scrolled = false;
      if(GameMain.isActionDown(1)) {
         --this.scrollOffset;
         GameMain.clearAction(1);
         scrolled = true;
      } else if(GameMain.isActionDown(3)) {
         ++this.scrollOffset;
         GameMain.clearAction(3);
         scrolled = true;
      }

      if(scrolled) {
         // scrollOffset only drives the scroll position; no row highlight is drawn for it. It is
         // clamped to the last history entry and centred with the same formula as ListDialog:
         // (offset + 1) * 29 minus half the list height.
         this.scrollOffset = UiRenderer.clampIndex(this.scrollOffset, this.roster.history.count - 1, false);
         this.scrollArea.setPosition((this.scrollOffset + 1) * this.spacing - this.listHeight / 2);
      }

      // Key 5 activates the selected button, which here can only be close.
      if(GameMain.keyPressed[5]) {
         GameMain.clearKey(5);
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.handleInput();
   }

   public final void updateSlots() {
      super.updateSlots();
      this.scrollArea.updateY();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).updateInput();
         }
      }

   }

   public static void initStatics() {
   }

   public static void clears() {
   }

   public static void cinitclone() {
      IntRegistry.addValue(75);
      initStatics();
   }

   static {
      Static.regClass(110);
      cinitclone();
   }
}
