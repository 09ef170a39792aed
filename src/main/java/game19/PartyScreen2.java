package game19;

/**
 * Shows one contact's history as a scrollable list of wrapped entries, with a close button below
 * and the total above.
 */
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

   public PartyScreen2(byte var1, Contact var2) {
      super(var1);
      this.roster = var2;
      // Panels wider than 180 are narrowed by 20 to leave a 10 pixel margin on each side. Narrower
      // panels keep the full width.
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
      // The visible list area is the panel height minus 80 for the header and minus one button
      // row.
      this.listHeight = this.height - 80 - Button.defaultHeight;
      this.backButton = new Button(GameStrings.closeLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.backButton);
      this.layoutButtonsAt(0, this.buttons);
      // The scroll range is the full list height minus the visible height, plus top and bottom
      // padding. For example, 10 rows × 29 − 200 + 10 gives 100. It goes negative when all rows
      // fit.
      int var3 = var2.history.count * this.spacing - this.listHeight + (this.padding << 1);
      // This rectangle must match the clip set in drawPanel, so drags and drawing cover the same
      // area.
      this.scrollArea = new DragScroller(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight, var3, true);
      this.scrollBar.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);

      // wrap each entry's label to the panel width
      for(int var4 = 0; var4 < var2.history.signs.size(); ++var4) {
         Sign var5 = (Sign)var2.history.signs.get(var4);
         Item var6 = var5;
         // Each label is the quantity, a space, then the base name, wrapped to 70 pixels less than
         // the panel width.
         var5.lines = Fonts.wrapFont.wrapText((new StringBuffer(String.valueOf(var6.quantity))).append(" ").append(var6.baseName).toString(), this.width - 70);
      }

   }

   /**
    * Id -1 returns to the HUD. Id 0 sends the roster key cast to byte, so only its low 8 bits go
    * out.
    */
   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case -1:
         EntryListWindow.instance.enterFrom(GameMain.hud);
         break;
      case 0:
         PacketSender2.getInstance().sendByteOp18((byte)this.roster.key);
      }

   }

   public final void drawPanel(ScreenGraphics var1) {
      // The previous screen is drawn first so this panel appears on top of it.
      if(this.previous != null) {
         this.previous.drawPanel(var1);
      }

      GameMain.prepareGraphics(var1);
      UiRenderer.drawScrollBar(var1, this.originX, this.originY, this.width, this.height, 0);
      var1.setColor(-805042);
      var1.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      UiRenderer.drawTextEdged(var1, GameStrings.partyTitleLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      int var4 = this.originX + 10;
      int var5 = this.originY + 38;
      ScreenGraphics var2 = var1;
      String var7 = (new StringBuffer(String.valueOf(GameStrings.totalLabel))).append(" ").append(PlayScreen.formatNumber(this.roster.history.total)).append(" ").append(GameStrings.extolLabel).toString();
      Fonts.fontRenderer.drawText(var2, var7, var4, var5, 0);
      Fonts.fontRenderer.drawText(var2, GameStrings.receivedColon, var4, var5 + 14, 0);
      UiRenderer.drawBorderedBox(var2, var4, var5 + 30, this.width - 20 - this.padding, this.listHeight, (byte)0, 4);
      ScreenGraphics var8 = var1;
      GameMain.prepareGraphics(var8);
      var1.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight);
      // Rows are drawn in unscrolled coordinates. Shifting up by the scroll target inside the clip
      // makes them scroll.
      var1.translate(0, -this.scrollArea.target);
      this.drawRoster(var1, this.originX + 10, this.originY + 73);
      GameMain.prepareGraphics(var1);
      GameMain.prepareGraphics(var1);
      // The scroll bar is shown only when the list is taller than the visible area.
      if(this.scrollArea.maxPosition > 0) {
         this.scrollBar.draw(var1);
      }

      if(this.buttons != null) {
         for(int var10 = 0; var10 < this.buttons.size(); ++var10) {
            Button var11;
            (var11 = (Button)this.buttons.get(var10)).drawAt(var1, var11.posX, var11.posY);
         }
      }

   }

   /**
    * Rows start at the given y and step down by spacing (29), indented by padding.
    */
   private void drawRoster(ScreenGraphics var1, int var2, int var3) {
      if(this.roster == null) {
         return;
      }

      for(int var4 = 0; var4 < this.roster.history.count; ++var4) {
         ((Sign)this.roster.history.signs.get(var4)).drawText(var1, var2 + this.padding, var3);
         var3 += this.spacing;
      }

   }

   public final void reset() {
      if(this.previous != null) {
         this.previous.reset();
      }

      super.reset();
      // Momentum is applied before the bar reads the target, so the bar shows this frame's
      // position.
      this.scrollArea.applyMomentum();
      this.scrollBar.setProgress(this.scrollArea.target, this.scrollArea.maxPosition);
   }

   /**
    * Actions 0 and 2 move button focus, and actions 1 and 3 scroll the list. Key 5 activates the
    * focused button. Each action is cleared once handled, so one press moves one step.
    */
   public final void activateSlot() {
      if(this.buttons != null) {
         int var1 = this.buttons.size();
         if(GameMain.usesVirtualKeys() && var1 > 0) {
            int var2 = this.selectedIndex;
            if(GameMain.isActionDown(0)) {
               --this.selectedIndex;
               GameMain.clearAction(0);
            } else if(GameMain.isActionDown(2)) {
               ++this.selectedIndex;
               GameMain.clearAction(2);
            }

            this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, var1 - 1, false);
            // Hover flags are rewritten only when focus actually moved, leaving pointer hover
            // untouched otherwise.
            if(var2 != this.selectedIndex && GameMain.usesVirtualKeys()) {
               for(var2 = 0; var2 < var1; ++var2) {
                  Button var3 = (Button)this.buttons.get(var2);
                  if(var2 == this.selectedIndex) {
                     var3.hovered = true;
                  } else {
                     var3.hovered = false;
                  }
               }
            }
         }
      }

      boolean var4 = false;
      if(GameMain.isActionDown(1)) {
         --this.scrollOffset;
         GameMain.clearAction(1);
         var4 = true;
      } else if(GameMain.isActionDown(3)) {
         ++this.scrollOffset;
         GameMain.clearAction(3);
         var4 = true;
      }

      if(var4) {
         this.scrollOffset = UiRenderer.clampIndex(this.scrollOffset, this.roster.history.count - 1, false);
         // This centres the chosen row in the view. For example, offset 4 with listHeight 200
         // gives 5 × 29 − 100 = 45.
         this.scrollArea.setPosition((this.scrollOffset + 1) * this.spacing - this.listHeight / 2);
      }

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
         for(int var1 = 0; var1 < this.buttons.size(); ++var1) {
            ((Button)this.buttons.get(var1)).updateInput();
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
