package game18;

/**
 * Detail of one auction entry: the price spent and a scrollable list of obtained item labels, with
 * a close button.
 */
public final class AuctionDetailScreen extends ButtonLayout {

   private DragScroller scrollBar;
   private MessageEntry item;
   private Button closeButton;
   private ObjectList buttons = new ObjectList();
   private int selectedIndex;
   private int bidderIndex = 0;
   private int listHeight;
   private int margin;
   private ScrollBar scrollIndicator = new ScrollBar();


   public AuctionDetailScreen(byte var1, MessageEntry var2) {
      super(var1);
      this.item = var2;
      // Size follows ItemListPanel.instance, so that panel must exist. Widths over 180 shrink by
      // 20.
      if(ItemListPanel.instance.width > 180) {
         this.width = ItemListPanel.instance.width - 20;
      } else {
         this.width = ItemListPanel.instance.width;
      }

      this.height = ItemListPanel.instance.height;
      this.left = GameCanvas.centerX - this.width / 2;
      this.top = GameCanvas.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.bidderIndex = 0;
      this.spacing = 29;
      this.margin = 5;
      this.listHeight = this.height - 80 - Button.BUTTON_HEIGHT;
      this.closeButton = new Button(UiText.closeLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.closeButton);
      this.layoutButtons(0, this.buttons);
      // Scroll range = lineCount * 29 - listHeight + 10. Six lines with listHeight 120 give 64. A
      // range of zero or less hides the indicator in draw.
      int var3 = var2.icon.count * this.spacing - this.listHeight + (this.margin << 1);
      // Top + 68 must match the clip in draw and the framed box at y + 30.
      this.scrollBar = new DragScroller(this.left + 10, this.top + 30 + 38, this.width - 20 - this.margin, this.listHeight, var3, true);
      this.scrollIndicator.setBounds(this.left + this.width - 10, this.top + 69, this.listHeight);

      // The wrap uses lines.size(), but drawing uses lineCount. lineCount must not exceed
      // lines.size().
      for(var3 = 0; var3 < var2.icon.items.size(); ++var3) {
         ItemLabel var4 = (ItemLabel)var2.icon.items.get(var3);
         Item var5 = var4;
         var4.lines = Fonts.textFont.wrapText((new StringBuffer(String.valueOf(var5.stack))).append(" ").append(var5.baseName).toString(), this.width - 70);
      }

   }

   /**
    * -1 returns to ItemListPanel, and 0 sends the entry id as one byte.
    */
   public final void onDrag(int var1, int var2) {
      switch(var1) {
      case -1:
         ItemListPanel.instance.openFrom(MainCanvas.gameState);
         return;
      case 0:
         OutgoingPackets.getInstance().sendByteTwenty((byte)this.item.id);
      default:
      }
   }

   public final void draw(Canvas2D g) {
      if(this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.resetClipToScreen(g);
      int x = this.left + 10;
      int y = this.top + 38;
      int var4 = this.top + 16;
      PanelRenderer.drawCurvedFrame(g, this.left, this.top, this.width, this.height, 0);
      g.setColor(0xfff3b74e);
      g.fillRoundRect(this.left + 10, var4, this.width - 20, 16);
      PanelRenderer.drawGlowText(g, UiText.rewardLabel, this.left + this.width / 2, var4 + 2, 2, 6, 5);
      Fonts.FontRenderer.drawText(g, (new StringBuffer(String.valueOf(UiText.rubySpendLabel))).append(" ").append(MapScreen.formatNumber(this.item.icon.originX)).append(" ").toString(), x, y, 0);
      Fonts.FontRenderer.drawText(g, UiText.obtainedLabel, x, y + 14, 0);
      PanelRenderer.drawFramedBox(g, x, y + 30, this.width - 20 - this.margin, this.listHeight, (byte)0, 4);
      MainCanvas.resetClipToScreen(g);
      // Labels are clipped to the box and shifted up by the scroll, starting 5 pixels below its
      // top.
      g.setClip(this.left + 10, this.top + 30 + 38, this.width - 20 - this.margin, this.listHeight);
      g.translate(0, -this.scrollBar.target);
      this.drawItemLabels(g, this.left + 10, this.top + 30 + 43);
      MainCanvas.resetClipToScreen(g);
      MainCanvas.resetClipToScreen(g);
      if(this.scrollBar.maxValue > 0) {
         this.scrollIndicator.draw(g);
      }

      if(this.buttons != null) {
         int var6 = 0;

         while(true) {
            if(var6 < this.buttons.size()) {
               Button var5;
               (var5 = (Button)this.buttons.get(var6)).draw(g, var5.posX, var5.posY);
               ++var6;
               continue;
            }

            return;
         }
      }
   }

   private void drawItemLabels(Canvas2D g, int var2, int var3) {
      if(this.item == null) {
         return;
      }

      for(int var4 = 0; var4 < this.item.icon.count; ++var4) {
         ((ItemLabel)this.item.icon.items.get(var4)).drawContent(g, var2 + this.margin, var3);
         var3 += this.spacing;
      }

   }

   public final void onReset() {
      if(this.parent != null) {
         this.parent.onReset();
      }

      super.onReset();
      this.scrollBar.settle();
      this.scrollIndicator.updateThumb(this.scrollBar.target, this.scrollBar.maxValue);
   }

   /**
    * Actions 0 and 2 move button focus. Actions 1 and 3 step through the lines and scroll to
    * center the chosen one: line 4 gives 5 * 29 - listHeight / 2. Each action is released after
    * use, so one press moves one step.
    */
   public final void activateSelected() {
      int var1 = 0;
      if(this.buttons != null) {
         var1 = this.buttons.size();
         if(MainCanvas.keyboardAvailable() && var1 > 0) {
            int var2 = this.selectedIndex;
            if(MainCanvas.isActionHeld(0)) {
               --this.selectedIndex;
               MainCanvas.releaseAction(0);
            } else if(MainCanvas.isActionHeld(2)) {
               ++this.selectedIndex;
               MainCanvas.releaseAction(2);
            }

            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, var1 - 1, false);
            if(var2 != this.selectedIndex && MainCanvas.keyboardAvailable()) {
               for(int var3 = 0; var3 < var1; ++var3) {
                  Button var4 = (Button)this.buttons.get(var3);
                  if(var3 == this.selectedIndex) {
                     var4.hovered = true;
                  } else {
                     var4.hovered = false;
                  }
               }
            }
         }
      }

      boolean var5 = false;
      if(MainCanvas.isActionHeld(1)) {
         --this.bidderIndex;
         MainCanvas.releaseAction(1);
         var5 = true;
      } else if(MainCanvas.isActionHeld(3)) {
         ++this.bidderIndex;
         MainCanvas.releaseAction(3);
         var5 = true;
      }

      if(var5) {
         this.bidderIndex = PanelRenderer.clamp(this.bidderIndex, this.item.icon.count - 1, false);
         this.scrollBar.setValue((this.bidderIndex + 1) * this.spacing - this.listHeight / 2);
      }

      // Key 5 fires the focused button, after a bounds check against buttons.
      if(MainCanvas.keyHeld[5]) {
         MainCanvas.releaseHeldKey(5);
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedIndex)).performAction();
         }
      }

      this.activateKeyed();
   }

   public final void updateWidgets() {
      super.updateWidgets();
      this.scrollBar.trackDragPrimary();
      if(this.buttons != null) {
         for(int var1 = 0; var1 < this.buttons.size(); ++var1) {
            ((Button)this.buttons.get(var1)).handleInput();
         }
      }

   }

   public static void initStatics() {}

   public static void clears() {}

   static {
      Static.regClass(123);
      cinitclone();
   }

   public static void cinitclone() {
      Class229.add(73);
      initStatics();
   }
}
