/*
 * A fixed-layout panel sized from ItemListPanel5.instance that shows a title, a total line and a
 * scrolling list of MultiLineLabel entries taken from pet.icon.rarity, with a single close button.
 * The constructor wraps each label's text once and sets up the SliderState for pet.icon.position
 * rows. paint draws the frame and text, then the label list clipped to the same rectangle as the
 * slider. tick keeps the HealthBar in step with the scroll position, and the bar is drawn only
 * when there is something to scroll. Key groups 1/3 scroll the list and groups 0/2 move button
 * focus.
 */
package game21;

public final class PetPanel extends ButtonGroupPanel {
   private SliderState scrollBar;
   private SocialEntry pet;
   private Widget closeButton;
   private ObjectList buttons = new ObjectList();
   /**
    * Focused index into buttons. With only the close button, it clamps to 0.
    */
   private int selectedIndex;
   /**
    * Row index that key scrolling moves. Its only visible effect is through scrollBar.setPosition.
    */
   private int scrollOffset = 0;
   private int listHeight;
   /**
    * Inset of 5 px used for the list's right margin, the label indent and the scroll padding.
    */
   private int padding11;
   /**
    * Draws a scroll indicator along the right edge of the list box.
    */
   private HealthBar header = new HealthBar();

   public PetPanel(byte id, SocialEntry entry) {
      super(id);
      this.pet = entry;
      // When the other panel is wider than 180 px, this one is 20 px narrower. For example, 200
      // gives 180, while 170 stays 170.
      if(ItemListPanel5.instance.width > 180) {
         this.width = ItemListPanel5.instance.width - 20;
      } else {
         this.width = ItemListPanel5.instance.width;
      }

      this.height = ItemListPanel5.instance.height;
      this.originX = GameCanvas.centerX - this.width / 2;
      this.originY = GameCanvas.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.scrollOffset = 0;
      this.padding = 29;
      this.padding11 = 5;
      // The list box height is what remains after the 68 px top area, a 12 px bottom margin and
      // one button box.
      this.listHeight = this.height - 80 - Widget.defaultBoxHeight;
      this.closeButton = new Widget(TextResources.CloseLabel, -1, this);
      this.buttons.clear();
      this.buttons.add(this.closeButton);
      layoutButtons(0, this.buttons);
      // The scroll range counts pet.icon.position rows, not rarity.size(). For example, 6 × 29 −
      // 100 + 10 = 84.
      int contentHeight = this.pet.icon.position * this.padding - this.listHeight + (this.padding11 << 1);
      this.scrollBar = new SliderState(this.originX + 10, this.originY + 68, this.width - 20 - this.padding11, this.listHeight, contentHeight, true);
      // The indicator sits 10 px in from the right edge and spans the list height.
      this.header.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);

      // Pre-wrap each entry's "count name" text to the panel width.
      for(int index = 0; index < this.pet.icon.rarity.size(); ++index) {
         MultiLineLabel label = (MultiLineLabel)this.pet.icon.rarity.get(index);
         // Each label is wrapped once here, 70 px narrower than the panel. drawLabels later relies
         // on these wrapped lines.
         label.labels = Fonts.wrapFont.wrapText((new StringBuffer(String.valueOf(label.count))).append(" ").append(label.name).toString(), this.width - 70);
      }

   }

   /**
    * Action -1 reopens ItemListPanel5.instance. Action 0 sends the entry uid cast to a byte, so
    * only its low 8 bits are sent.
    */
   public final void onRelease(int action, int arg) {
      switch(action) {
      case -1:
         ItemListPanel5.instance.enter(MainCanvas.gameState);
         return;
      case 0:
         MessageSender.getInstance().sendByteOne((byte)this.pet.uid);
         return;
      default:
      }
   }

   public final void paint(Painter painter) {
      if(this.previous != null) {
         this.previous.paint(painter);
      }

      MainCanvas.resetClip(painter);
      int textX = this.originX + 10;
      int textY = this.originY + 38;
      int textLeft = textX;
      Painter framePainter = painter;
      PanelRenderer.drawPaperPanel(framePainter, this.originX, this.originY, this.width, this.height, 0);
      framePainter.setColor(-805042);
      framePainter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      PanelRenderer.drawOutlinedText(framePainter, TextResources.TopUpRewardLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      // The two text lines sit at textY and 14 px below it. The themed box starts 30 px below
      // textY, at the same y as the list clip.
      Fonts.FontRenderer.drawText(framePainter, (new StringBuffer(String.valueOf(TextResources.AccumulatedTopUpLabel))).append(" ").append(Hud.formatNumber(this.pet.icon.displayName)).append(" ").append(TextResources.ExtolLabel).toString(), textLeft, textY, 0);
      Fonts.FontRenderer.drawText(framePainter, TextResources.ReceivedPrefix, textLeft, textY + 14, 0);
      PanelRenderer.drawThemedBox(framePainter, textLeft, textY + 30, this.width - 20 - this.padding11, this.listHeight, (byte)0, 4);
      Painter listPainter = painter;
      MainCanvas.resetClip(listPainter);
      // The clip rectangle matches the slider rectangle built in the constructor, so the scroll
      // range and the visible area agree.
      listPainter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding11, this.listHeight);
      listPainter.translate(0, -this.scrollBar.target);
      // Labels start 5 px below the clip top, in content coordinates shifted by the scroll target.
      this.drawLabelList(painter, this.originX + 10, this.originY + 73);
      MainCanvas.resetClip(painter);
      MainCanvas.resetClip(painter);
      // A zero maxPosition means the labels fit, so the indicator is hidden.
      if(this.scrollBar.maxPosition > 0) {
         this.header.draw(painter);
      }

      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            Widget button;
            (button = (Widget)this.buttons.get(index)).draw(painter, button.posX, button.posY);
         }
      }

   }

   private void drawLabelList(Painter painter, int x, int y) {
      if(this.pet == null) {
         return;
      }

      // Draws pet.icon.position labels at fixed 29 px steps. This needs rarity to hold at least
      // that many MultiLineLabel entries.
      for(int index = 0; index < this.pet.icon.position; ++index) {
         ((MultiLineLabel)this.pet.icon.rarity.get(index)).drawLabels(painter, x + this.padding11, y);
         y += this.padding;
      }

   }

   public final void tick() {
      if(this.previous != null) {
         this.previous.tick();
      }

      // The previous screen ticks first, then the base panel, then the scroll physics. The
      // indicator ratio therefore uses this frame's target.
      super.tick();
      this.scrollBar.applyVelocity();
      this.header.setRatio(this.scrollBar.target, this.scrollBar.maxPosition);
   }

   public final void handleKeyPress() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         if(MainCanvas.isVirtualKeysAllowed() && count > 0) {
            int previousIndex = this.selectedIndex;
            if(MainCanvas.isGroupPressed(0)) {
               --this.selectedIndex;
               MainCanvas.clearGroup(0);
            } else if(MainCanvas.isGroupPressed(2)) {
               ++this.selectedIndex;
               MainCanvas.clearGroup(2);
            }

            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, count - 1, false);
            if(previousIndex != this.selectedIndex && MainCanvas.isVirtualKeysAllowed()) {
               for(int index = 0; index < count; ++index) {
                  Widget button = (Widget)this.buttons.get(index);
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
      if(MainCanvas.isGroupPressed(1)) {
         --this.scrollOffset;
         MainCanvas.clearGroup(1);
         scrolled = true;
      } else if(MainCanvas.isGroupPressed(3)) {
         ++this.scrollOffset;
         MainCanvas.clearGroup(3);
         scrolled = true;
      }

      if(scrolled) {
         // Scrolls so row scrollOffset sits near the list's middle. For example, offset 4 with a
         // 100 px list gives 5×29 − 50 = 95.
         this.scrollOffset = PanelRenderer.clamp(this.scrollOffset, this.pet.icon.position - 1, false);
         this.scrollBar.setPosition((this.scrollOffset + 1) * this.padding - this.listHeight / 2);
      }

      if(MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((Widget)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.handleShortcuts();
   }

   public final void handleHover() {
      super.handleHover();
      this.scrollBar.sampleMain();
      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((Widget)this.buttons.get(index)).updateInput();
         }
      }

   }

   static {
      // Registers class id 0x6e and runs cinitclone, which calls Loader.load(0x4b) and then
      // initHook.
      Static.regClass(0x6e);
      cinitclone();
   }

   public static void initHook() {
   }

   public static void cinitclone() {
      Loader.load(0x4b);
      initHook();
   }

   public static void clears() {
   }
}
