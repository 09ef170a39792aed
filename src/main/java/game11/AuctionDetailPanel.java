/*
 * Shows one auction lot as a centred panel sized from ItemListPanel2, with a header, the owner's
 * gold beside a spend label, and a scrollable list of the lot's received items, each as "count
 * name" text. The constructor wraps every row once, so draw only paints stored lines. onUpdate
 * steps the Scrollbar and copies its target and maximum into the ScrollBar thumb, and draw shifts
 * the clipped list by that same target. Key input in triggerOption moves both the button focus and
 * the list offset, and updateHover passes pointer input to the scrollbar and the buttons.
 */
package game11;

public final class AuctionDetailPanel extends ButtonLayout {

   private Scrollbar scrollBar;
   private SocialEntry lot;
   private Button closeButton;
   private ObjectList buttons = new ObjectList();
   private int selectedIndex;
   private int scrollOffset = 0;
   private int listHeight;
   private int listPadding;
   private ScrollBar scroller = new ScrollBar();


   public AuctionDetailPanel(byte kind, SocialEntry lot) {
      super(kind);
      this.lot = lot;
      // Keeps a 10-pixel margin on each side only when ItemListPanel2 is wider than 180; the
      // height is taken unchanged.
      if(ItemListPanel2.instance.width > 180) {
         this.width = ItemListPanel2.instance.width - 20;
      } else {
         this.width = ItemListPanel2.instance.width;
      }

      this.height = ItemListPanel2.instance.height;
      this.originX = GameView.centerX - this.width / 2;
      this.originY = GameView.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.scrollOffset = 0;
      this.spacing = 29;
      this.listPadding = 5;
      this.listHeight = this.height - 80 - Button.defaultHeight;
      this.closeButton = new Button(GameText.closeLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.closeButton);
      this.setButtons(0, this.buttons);
      // contentHeight is the scroll range handed to the Scrollbar: 10 rows at 29 pixels, a list
      // height of 200 and padding 5 give 290 - 200 + 10 = 100, and it drops to zero or below when
      // all rows fit.
      int contentHeight = lot.owner.rowCount * this.spacing - this.listHeight + (this.listPadding << 1);
      this.scrollBar = new Scrollbar(this.originX + 10, this.originY + 68, this.width - 20 - this.listPadding, this.listHeight, contentHeight, true);
      this.scroller.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);

      // Each row's text is wrapped here to the panel width minus 70 and kept in its lines, so a
      // change of width needs a new panel.
      for(int i = 0; i < lot.owner.rowItems.size(); ++i) {
         LabelItem label = (LabelItem)lot.owner.rowItems.get(i);
         Item item = label;
         label.lines = Fonts.wrapFontAlt.wrapLines((new StringBuffer(String.valueOf(item.count))).append(" ").append(item.baseName).toString(), this.width - 70);
      }

   }

   /**
    * Action -1 comes from the close button and shows ItemListPanel2 again; action 0 sends the
    * lot's uid narrowed to a byte, then falls into the empty default.
    */
   public final void onClick(int action, int row) {
      switch(action) {
      case -1:
         ItemListPanel2.instance.show(MainCanvas.gameState);
         return;
      case 0:
         CommandSender.getInstance().sendByteTwenty((byte)this.lot.uid);
      default:
      }
   }

   /**
    * The parent is painted first so this panel sits over it.
    */
   public final void draw(Painter painter) {
      if(this.parent != null) {
         this.parent.draw(painter);
      }

      MainCanvas.resetGraphics(painter);
      int textX = this.originX + 10;
      int textY = this.originY + 38;
      InterfaceDrawer.drawPanelBorder(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      InterfaceDrawer.drawOutlinedText(painter, GameText.rewardColonLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      Fonts.FontRenderer.drawString(painter, (new StringBuffer(String.valueOf(GameText.rubySpendLabel))).append(" ").append(GameHud.formatNumber(this.lot.owner.gold)).append(" ").toString(), textX, textY, 0);
      Fonts.FontRenderer.drawString(painter, GameText.receivedColonLabel, textX, textY + 14, 0);
      InterfaceDrawer.drawTab(painter, textX, textY + 30, this.width - 20 - this.listPadding, this.listHeight, (byte)0, 4);
      MainCanvas.resetGraphics(painter);
      // The clip matches the rectangle the Scrollbar was built on, and translating up by the
      // scroll target lets rows be painted at their unscrolled positions.
      painter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.listPadding, this.listHeight);
      painter.translate(0, -this.scrollBar.target);
      this.paintBidders(painter, this.originX + 10, this.originY + 73);
      MainCanvas.resetGraphics(painter);
      MainCanvas.resetGraphics(painter);
      // The thumb is drawn only when the Scrollbar has a positive range.
      if(this.scrollBar.maxPosition > 0) {
         this.scroller.draw(painter);
      }

      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            (button = (Button)this.buttons.get(i)).drawAt(painter, button.posX, button.posY);
         }
      }

   }

   private void paintBidders(Painter painter, int x, int y) {
      if(this.lot != null) {
         for(int i = 0; i < this.lot.owner.rowCount; ++i) {
            ((LabelItem)this.lot.owner.rowItems.get(i)).drawLines(painter, x + this.listPadding, y);
            // Rows are 29 pixels apart, the same spacing used for contentHeight, so painted
            // positions and scroll range agree.
            y += this.spacing;
         }

      }
   }

   public final void onUpdate() {
      if(this.parent != null) {
         this.parent.onUpdate();
      }

      super.onUpdate();
      this.scrollBar.step();
      this.scroller.updateThumb(this.scrollBar.target, this.scrollBar.maxPosition);
   }

   /**
    * Key groups 0 and 2 move focus among the buttons and groups 1 and 3 move the list offset; each
    * group is cleared after use, so one press moves one step.
    */
   public final void triggerOption() {
      if(this.buttons != null) {
         int count;
         if((count = this.buttons.size()) > 0 && MainCanvas.canShowTouchUi()) {
            int previous = this.selectedIndex;
            if(MainCanvas.isKeyGroupHeld(0)) {
               --this.selectedIndex;
               MainCanvas.clearKeyGroup(0);
            } else if(MainCanvas.isKeyGroupHeld(2)) {
               ++this.selectedIndex;
               MainCanvas.clearKeyGroup(2);
            }

            this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, count - 1, false);
            // Hover flags are rewritten only when the focused index actually changed.
            if(previous != this.selectedIndex && MainCanvas.canShowTouchUi()) {
               for(int i = 0; i < count; ++i) {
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

      boolean scrolled = false;
      if(MainCanvas.isKeyGroupHeld(1)) {
         --this.scrollOffset;
         MainCanvas.clearKeyGroup(1);
         scrolled = true;
      } else if(MainCanvas.isKeyGroupHeld(3)) {
         ++this.scrollOffset;
         MainCanvas.clearKeyGroup(3);
         scrolled = true;
      }

      if(scrolled) {
         this.scrollOffset = InterfaceDrawer.wrapClamp(this.scrollOffset, this.lot.owner.rowCount - 1, false);
         // Centres the chosen row: offset 4, spacing 29 and list height 200 give 5 * 29 - 100 =
         // 45.
         this.scrollBar.setPosition((this.scrollOffset + 1) * this.spacing - this.listHeight / 2);
      }

      if(MainCanvas.keyDown[5]) {
         // Key 5 is released before activating, so one press activates once.
         MainCanvas.releaseKeyDown(5);
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.processKeys();
   }

   public final void updateHover() {
      super.updateHover();
      this.scrollBar.updatePrimary();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).updateInput();
         }

      }
   }

   public static void initStatics() {}

   public static void clears() {}

   static {
		// Loading the class registers it and runs cinitclone.
		Static.regClass(123);
		cinitclone();
	}
	
	
	public static void cinitclone() {
	    IntList.add(73);
	    initStatics();
	}
	
}
