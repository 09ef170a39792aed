/*
 * Shows a centred panel that lists the items of party.owner as pre-wrapped text rows in a clipped,
 * scrollable area, under a header with the owner's formatted total. The constructor sizes the
 * panel from ListPanel.instance, computes the scroll range from the owner's item count and wraps
 * every item label once. draw renders the parent screen, the frame and header, then the rows
 * shifted by the scroll bar's target, then the buttons. onUpdate steps the scroll bar and syncs
 * the side track's thumb, while triggerOption maps key groups to button focus, row scrolling and
 * activation.
 */
package game11;

public final class PartyPanel extends ButtonLayout {
   /**
    * scrollBar holds the scroll position and range; scrollTrack only draws a side track from the
    * values copied out of it in onUpdate.
    */
   private Scrollbar scrollBar;
   private SocialEntry party;
   private Button closeButton;
   private ObjectList widgets = new ObjectList();
   /**
    * selectedIndex indexes widgets, the focused button, while scrollOffset indexes item rows for
    * keypad scrolling.
    */
   private int selectedIndex;
   private int scrollOffset = 0;
   private int contentHeight;
   private int padding;
   private ScrollBar scrollTrack = new ScrollBar();
   static {
      Static.regClass(110);
      cinitclone();
   }

   public PartyPanel(byte type, SocialEntry entry) {
      super(type);
      this.party = entry;
      // List panels wider than 180 pixels give a panel 20 pixels narrower; narrower ones give the
      // same width.
      if (ListPanel.instance.width > 180) {
         this.width = ListPanel.instance.width - 20;
      } else {
         this.width = ListPanel.instance.width;
      }

      this.height = ListPanel.instance.height;
      this.originX = GameView.centerX - this.width / 2;
      this.originY = GameView.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.scrollOffset = 0;
      this.spacing = 29;
      this.padding = 5;
      // The list box starts 68 below originY; subtracting 80 and the button height leaves room for
      // the header above and the close button below.
      this.contentHeight = this.height - 80 - Button.defaultHeight;
      this.closeButton = new Button(GameText.closeLabel, -1, this);
      this.widgets.clear();
      this.widgets.add(this.closeButton);
      this.addWidgets(0, this.widgets);
      // The range is total row height minus visible height plus top and bottom padding: 10 items
      // at spacing 29 with contentHeight 200 and padding 5 give 290 - 200 + 10 = 100 pixels.
      int scrollRange = entry.owner.count * this.spacing - this.contentHeight + (this.padding << 1);
      this.scrollBar
         = new Scrollbar(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.contentHeight, scrollRange, true);
      this.scrollTrack.setBounds(this.originX + this.width - 10, this.originY + 69, this.contentHeight);

      // Each label is wrapped once here to width - 70, so draw only replays the stored lines; the
      // text is the item count, a space and the base name.
      for (int index = 0; index < entry.owner.items.size(); index++) {
         LabelItem label = (LabelItem)entry.owner.items.get(index);
         Item item = label;
         label.lines = Fonts.wrapFont.wrap(
            new StringBuffer(String.valueOf(item.count)).append(" ").append(item.baseName).toString(), this.width - 70
         );
      }
   }

   public final void onClick(int action, int arg) {
      switch (action) {
         case -1:
            ListPanel.instance.setScreen(MainCanvas.gameState);
            return;
         case 0:
            // The uid is cast to byte, so only its low 8 bits are sent.
            CommandSender.getInstance().sendByteEighteen((byte)this.party.uid);
         default:
      }
   }

   public final void draw(Painter painter) {
      if (this.parent != null) {
         this.parent.draw(painter);
      }

      MainCanvas.drawScene(painter);
      int textX = this.originX + 10;
      int textY = this.originY + 38;
      InterfaceDrawer.drawPanelBorder(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      InterfaceDrawer.drawOutlinedText(painter, GameText.topUpRewardLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      Fonts.FontRenderer.drawText(
         painter, GameText.topUpAccumulateLabel + " " + GameHud.formatNumber(this.party.owner.total) + " " + GameText.extolLabel, textX, textY, 0
      );
      Fonts.FontRenderer.drawText(painter, GameText.receivedColonLabel, textX, textY + 14, 0);
      InterfaceDrawer.drawTab(painter, textX, textY + 30, this.width - 20 - this.padding, this.contentHeight, (byte)0, 4);

      MainCanvas.drawScene(painter);
      // The clip covers only the list box, and the translate by -target scrolls the rows; rows
      // start at originY + 73, 5 pixels below the clip top.
      painter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.contentHeight);
      painter.translate(0, -this.scrollBar.target);
      this.drawRows(painter, this.originX + 10, this.originY + 73);
      MainCanvas.drawScene(painter);
      MainCanvas.drawScene(painter);
      // The track is drawn only when maxPosition is positive.
      if (this.scrollBar.maxPosition > 0) {
         this.scrollTrack.draw(painter);
      }

      if (this.widgets != null) {
         for (int index = 0; index < this.widgets.size(); index++) {
            Button button = (Button)this.widgets.get(index);
            button.draw(painter, button.posX, button.posY);
         }
      }
   }

   private void drawRows(Painter painter, int x, int y) {
      if (this.party == null) {
         return;
      } else {
         Item item = null;

         // Rows are counted by owner.count, and each row moves y down by spacing (29).
         for (int index = 0; index < this.party.owner.count; index++) {
            item = (Item)this.party.owner.items.get(index);
            LabelItem label = (LabelItem)item;
            int drawX = x + this.padding;
            label.drawLines(painter, drawX, y);
            y += this.spacing;
         }
      }
   }

   public final void onUpdate() {
      if (this.parent != null) {
         this.parent.onUpdate();
      }

      super.onUpdate();
      // The scroll bar is stepped before the track reads its target, so the thumb shows this
      // frame's value.
      this.scrollBar.step();
      this.scrollTrack.updateThumb(this.scrollBar.target, this.scrollBar.maxPosition);
   }

   public final void triggerOption() {
      if (this.widgets != null) {
         int buttonCount = this.widgets.size();
         if (MainCanvas.canShowTouchUi() && buttonCount > 0) {
            int previousIndex = this.selectedIndex;
            // Key groups 0 and 2 move button focus; each group is cleared after use, so one press
            // moves focus once.
            if (MainCanvas.isKeyGroupHeld(0)) {
               this.selectedIndex--;
               MainCanvas.clearKeyGroup(0);
            } else if (MainCanvas.isKeyGroupHeld(2)) {
               this.selectedIndex++;
               MainCanvas.clearKeyGroup(2);
            }

            this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, buttonCount - 1, false);
            // Hover flags are rewritten only when focus actually changed.
            if (previousIndex != this.selectedIndex && MainCanvas.canShowTouchUi()) {
               for (int index = 0; index < buttonCount; index++) {
                  Button button = (Button)this.widgets.get(index);
                  if (index == this.selectedIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      boolean scrolled = false;
      if (MainCanvas.isKeyGroupHeld(1)) {
         this.scrollOffset--;
         MainCanvas.clearKeyGroup(1);
         scrolled = true;
      } else if (MainCanvas.isKeyGroupHeld(3)) {
         this.scrollOffset++;
         MainCanvas.clearKeyGroup(3);
         scrolled = true;
      }

      if (scrolled) {
         this.scrollOffset = InterfaceDrawer.wrapClamp(this.scrollOffset, this.party.owner.count - 1, false);
         // Centres the chosen row: offset 3 with spacing 29 and contentHeight 200 targets 4 * 29 -
         // 100 = 16.
         this.scrollBar.setPosition((this.scrollOffset + 1) * this.spacing - this.contentHeight / 2);
      }

      if (MainCanvas.keyDown[5]) {
         // Releasing the key first keeps the same press from activating the button again on the
         // next call.
         MainCanvas.releaseKeyDown(5);
         if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
            ((Button)this.widgets.get(this.selectedIndex)).activate();
         }
      }

      this.refreshLayout();
   }

   public final void updateHover() {
      super.updateHover();
      this.scrollBar.updatePrimary();
      if (this.widgets != null) {
         for (int index = 0; index < this.widgets.size(); index++) {
            ((Button)this.widgets.get(index)).updateInput();
         }
      }
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      IntList.add(75);
      initStatics();
   }

   public static void clears() {
   }
}
