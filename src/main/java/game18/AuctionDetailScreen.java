/*
 * Shows one MessageEntry as a popup: a titled header, a spent line built from icon.originX, and a
 * clipped, scrollable list of the entry's ItemLabels, with a single close button. The constructor
 * sizes the popup from ItemListPanel.instance, wraps every label's text, and builds a DragScroller
 * and ScrollBar over the same rectangle that draw clips to. Each frame, onReset settles the
 * scroller and copies its position into the indicator. activateSelected and updateWidgets turn key
 * and pointer input into button actions, and onDrag turns those action codes into navigation or a
 * packet.
 */
package game18;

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


   public AuctionDetailScreen(byte kind, MessageEntry entry) {
      super(kind);
      this.item = entry;
      // Only panels wider than 180 lose 20 pixels, so narrow screens keep the full width.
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
      // The 80 pixels cover the header, the two text lines and the gaps around the list, and the
      // button row is taken off as well.
      this.listHeight = this.height - 80 - Button.BUTTON_HEIGHT;
      // The action code -1 given here is the code that onDrag handles by reopening ItemListPanel.
      this.closeButton = new Button(UiText.closeLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.closeButton);
      this.layoutButtons(0, this.buttons);
      // Scroll range is total row height minus visible height plus a margin on both sides; with 10
      // rows, spacing 29 and listHeight 130 it is 290 - 130 + 10 = 170. A list that fits gives a
      // value of zero or less.
      int i = entry.icon.count * this.spacing - this.listHeight + (this.margin << 1);
      // top + 68 is the same list top that draw clips to and where it frames the box (y + 30 with
      // y = top + 38).
      this.scrollBar = new DragScroller(this.left + 10, this.top + 30 + 38, this.width - 20 - this.margin, this.listHeight, i, true);
      this.scrollIndicator.setBounds(this.left + this.width - 10, this.top + 69, this.listHeight);

      for(i = 0; i < entry.icon.items.size(); ++i) {
         ItemLabel label = (ItemLabel)entry.icon.items.get(i);
         // Each label caches its wrapped "stack name" text once, 70 pixels narrower than the
         // popup, so drawing does not wrap again every frame.
         label.lines = Fonts.textFont.wrapText((new StringBuffer(String.valueOf(label.stack))).append(" ").append(label.baseName).toString(), this.width - 70);
      }

   }

   public final void onDrag(int action, int arg) {
      switch(action) {
      case -1:
         ItemListPanel.instance.openFrom(MainCanvas.gameState);
         return;
      case 0:
         // Only the low 8 bits of the entry id are sent; the default case does nothing.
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
      int headerY = this.top + 16;
      PanelRenderer.drawCurvedFrame(g, this.left, this.top, this.width, this.height, 0);
      g.setColor(0xfff3b74e);
      g.fillRoundRect(this.left + 10, headerY, this.width - 20, 16);
      PanelRenderer.drawGlowText(g, UiText.rewardLabel, this.left + this.width / 2, headerY + 2, 2, 6, 5);
      Fonts.FontRenderer.drawText(g, (new StringBuffer(String.valueOf(UiText.rubySpendLabel))).append(" ").append(MapScreen.formatNumber(this.item.icon.originX)).append(" ").toString(), x, y, 0);
      Fonts.FontRenderer.drawText(g, UiText.obtainedLabel, x, y + 14, 0);
      PanelRenderer.drawFramedBox(g, x, y + 30, this.width - 20 - this.margin, this.listHeight, (byte)0, 4);
      MainCanvas.resetClipToScreen(g);
      g.setClip(this.left + 10, this.top + 30 + 38, this.width - 20 - this.margin, this.listHeight);
      // Shifting up by the scroller's target scrolls the labels inside the clip set on the line
      // before.
      g.translate(0, -this.scrollBar.target);
      // Labels start 5 pixels below the clip top, matching the margin counted in the scroll range.
      this.drawItemLabels(g, this.left + 10, this.top + 30 + 43);
      MainCanvas.resetClipToScreen(g);
      MainCanvas.resetClipToScreen(g);
      // The indicator appears only when the list has something to scroll.
      if(this.scrollBar.maxValue > 0) {
         this.scrollIndicator.draw(g);
      }

      if(this.buttons != null) {
         int i = 0;

         while(true) {
            if(i < this.buttons.size()) {
               Button button;
               (button = (Button)this.buttons.get(i)).draw(g, button.posX, button.posY);
               ++i;
               continue;
            }

            return;
         }
      }
   }

   private void drawItemLabels(Canvas2D g, int x, int y) {
      if(this.item == null) {
         return;
      }

      // Rows are drawn for icon.count entries, each spacing (29) pixels below the previous one.
      for(int i = 0; i < this.item.icon.count; ++i) {
         ((ItemLabel)this.item.icon.items.get(i)).drawContent(g, x + this.margin, y);
         y += this.spacing;
      }

   }

   public final void onReset() {
      if(this.parent != null) {
         this.parent.onReset();
      }

      super.onReset();
      // The scroller is settled before the indicator reads its target and maxValue, so both show
      // the same frame's position.
      this.scrollBar.settle();
      this.scrollIndicator.updateThumb(this.scrollBar.target, this.scrollBar.maxValue);
   }

   public final void activateSelected() {
      int buttonCount = 0;
      if(this.buttons != null) {
         buttonCount = this.buttons.size();
         if(MainCanvas.keyboardAvailable() && buttonCount > 0) {
            int previousIndex = this.selectedIndex;
            // Actions 0 and 2 move the button selection, and the action is released so the same
            // press is not counted again.
            if(MainCanvas.isActionHeld(0)) {
               --this.selectedIndex;
               MainCanvas.releaseAction(0);
            } else if(MainCanvas.isActionHeld(2)) {
               ++this.selectedIndex;
               MainCanvas.releaseAction(2);
            }

            // The new index goes through PanelRenderer.clamp with buttonCount - 1 as the upper
            // bound before any button uses it.
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, buttonCount - 1, false);
            // Hover flags are rewritten only when the selection changed, leaving exactly the
            // selected button hovered.
            if(previousIndex != this.selectedIndex && MainCanvas.keyboardAvailable()) {
               for(int i = 0; i < buttonCount; ++i) {
                  Button button = (Button)this.buttons.get(i);
                  if(i == this.selectedIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      boolean moved = false;
      // Actions 1 and 3 step through the item rows rather than the buttons.
      if(MainCanvas.isActionHeld(1)) {
         --this.bidderIndex;
         MainCanvas.releaseAction(1);
         moved = true;
      } else if(MainCanvas.isActionHeld(3)) {
         ++this.bidderIndex;
         MainCanvas.releaseAction(3);
         moved = true;
      }

      if(moved) {
         this.bidderIndex = PanelRenderer.clamp(this.bidderIndex, this.item.icon.count - 1, false);
         // Centres the chosen row: with bidderIndex 4, spacing 29 and listHeight 130 the target is
         // 5 * 29 - 65 = 80.
         this.scrollBar.setValue((this.bidderIndex + 1) * this.spacing - this.listHeight / 2);
      }

      // Key 5 is released before the action runs, so one press triggers the selected button once.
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
      // Pointer dragging moves the list before the buttons get their input.
      this.scrollBar.trackDragPrimary();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).handleInput();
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
