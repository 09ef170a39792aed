/*
 * Shows a centred, scrollable popup listing the ChatMessage entries in the static items list. Each
 * row has an icon, a title with a count and a second status line. open() must run first: it takes
 * the new list, sizes the window, builds the scroller and buttons and sets the first selection.
 * The spacing field holds the selected row index, with -1 meaning none; keys, clicks and drags
 * change it. refreshChildren rebuilds the buttons so the receive-gift button shows only for a row
 * whose flags equal kindPublic, and that button or a click on such a row sends the row index
 * through MessageSender.
 */
package unnamed;

public final class ListPopup extends PopupWindow {
   /**
    * Shared by all instances: open replaces it, and the drawing and input code read it, so it must
    * be non-null while the popup is active.
    */
   public static ObjectList items;
   /**
    * Created in open with id 13; refreshChildren adds it to children only while a kindPublic row
    * is selected.
    */
   private Widget hintButton;

   static {
      // Runs once when the class loads and leaves items holding a new empty list.
      Static.regClass(1);
      UI_LISTPOPUP_initStatics();
   }

   public static void UI_LISTPOPUP_resetItems() {
      items = new ObjectList((byte)0);
   }

   public static void UI_LISTPOPUP_initStatics() {
      Loader.addValue(40);
      UI_LISTPOPUP_resetItems();
   }

   public final void open(String title, ObjectList newItems) {
      // The previous list object is emptied before the reference is swapped, and the caller's list
      // is then kept as the shared list.
      items.clear();
      items = newItems;
      this.width = 260;
      this.height = 180;
      // Clamps the window to the screen; the 26 pixels kept free vertically match the +13 shift of
      // y, e.g. a 160-pixel screen gives height 134 and y = 80 - 67 + 13 = 26.
      if (this.width > GameLoop.screenWidth) {
         this.width = GameLoop.screenWidth;
      }

      if (this.height > GameLoop.screenHeight - 26) {
         this.height = GameLoop.screenHeight - 26;
      }

      this.x = GameLoop.screenWidth / 2 - this.width / 2;
      this.y = GameLoop.screenHeight / 2 - this.height / 2 + 13;
      this.rowHeight = 46;
      this.titleText = title;
      // The scroll range is the total row height minus the visible row area; with 5 items and
      // height 180 it is 5 * 46 - 120 = 110.
      this.scrollBar = new Scroller(this.x, this.y + 38, this.width, this.height - 40, newItems.size() * this.rowHeight - (this.height - 60), false);
      this.hintButton = new Widget(TextResources.textReceiveGift, 13, this);
      this.hintButton = InterfaceRenderer.positionWidget(this.hintButton, 0);
      this.primaryButton = new Widget(TextResources.textClose, -1, this);
      // Without pointer input the first row starts selected and the buttons are rebuilt for it;
      // with pointer input a row is preselected only when isTouchUiReady returns true.
      if (!MainCanvas.hasPointerEvents) {
         this.spacing = 0;
         this.previousButton = this.primaryButton;
         this.primaryButton = InterfaceRenderer.positionWidget(this.primaryButton, 2);
         this.refreshChildren();
      } else {
         if (MainCanvas.isTouchUiReady()) {
            this.spacing = 0;
         } else {
            this.spacing = -1;
         }

         this.primaryButton.configure(this.x + this.width / 2 + 72, this.y - 14, MenuPanel.imageSetA, "");
         if (InterfaceRenderer.panelSprites == null) {
            // Without panel sprites the title is drawn at y rather than 19 pixels above it, so the
            // close button moves down by the same amount.
            this.primaryButton.y += 19;
         }
      }

      // The close button is the default and ends up last in children in both branches.
      this.defaultButton = this.primaryButton;
      this.children.add(this.primaryButton);
   }

   public final void onRelease(int id, int param) {
      switch(id) {
      case -1:
         MainCanvas.UI_MAINCANVAS_closeDialogs();
         break;
      case 13:
         // Sends the selected row index, cast to a byte.
         MessageSender.getInstance().sendQuantity((byte)this.spacing);
      }

   }

   public final void drawWidgets(Painter painter) {
      InterfaceRenderer.drawPanelFrame(painter, this.x, this.y, this.width, this.height, 0);
      if (InterfaceRenderer.panelSprites == null) {
         InterfaceRenderer.drawOutlinedText(painter, this.titleText, this.x + this.width / 2, this.y, 2, 0, 8);
      } else {
         InterfaceRenderer.drawOutlinedText(painter, this.titleText, this.x + this.width / 2, this.y - 19, 2, 0, 8);
      }

      // The row area matches the clip in drawFrame and the hit test in updateHover: inset 30
      // pixels on each side and starting 38 pixels below the top.
      int rowX = this.x + 30;
      int rowY = this.y + 38;
      int rowWidth = this.width - 60;
      // From here drawing is clipped to the list and shifted up by the scroll offset, so rowY is
      // in list coordinates.
      this.drawFrame(painter);

      for(int index = 0; index < items.size(); ++index) {
         painter.setColor(-6124184);
         // The selected row gets a 1-pixel border around it and a different fill colour.
         if (this.spacing == index) {
            painter.setColor(-4948685);
            painter.fillRect(rowX - 1, rowY + 5 - 1, rowWidth + 2, this.rowHeight - 10 + 2);
            painter.setColor(-2044008);
         }

         painter.fillRect(rowX, rowY + 5, rowWidth, this.rowHeight - 10);
         painter.drawImage(InterfaceRenderer.uiSprite41, rowX + 2 + 16, rowY + this.rowHeight / 2, 3);
         ChatMessage message = (ChatMessage)items.get(index);
         short iconId = message.kind;
         // Rows whose flags equal kindNone use icon id 19 instead of their kind.
         if (message.flags == ChatMessage.kindNone) {
            iconId = 19;
         }

         CachedImage icon = ImageCache.getImage(iconId, ImageCache.defaultIcon, (short)9000);
         if (icon.image != null) {
            painter.drawImage(icon.image, rowX + 2 + 16, rowY + this.rowHeight / 2, 3);
         }

         painter.setColor(-3561096);
         if (this.spacing == index) {
            painter.setColor(-595792);
         }

         painter.fillRect(rowX + 40, rowY + 5 + 4, rowWidth - 44, 12);
         String countText;
         if (message.flags == ChatMessage.kindNone) {
            Fonts.btnfont.drawText(painter, TextResources.textFinishedAchieve, rowX + 42, rowY + 9, 0);
         } else {
            Fonts.btnfont.drawText(painter, message.message, rowX + 42, rowY + 9, 0);
            countText = new StringBuffer(String.valueOf(message.left)).append("/").append(message.top).toString();
            Fonts.textfont.drawText(painter, countText, rowX + rowWidth - 6, rowY + 9, 1);
         }

         // only draw the second line when it lies inside the visible list area
         if (-this.scrollBar.displayValue + rowY + 12 + 12 > this.y + 38 - 2 && -this.scrollBar.displayValue + rowY + 12 + 12 < this.y + 38 - 2 + this.height - 70) {
            // The visibility test maps rowY + 24 back to screen space by subtracting the scroll
            // offset. Moving text is used only when textOffset is positive and flags is 0, and its
            // x shift cycles from 0 to textOffset - 1 with the frame counter.
            if (message.textOffset > 0 && message.flags == 0) {
               // scrolling text gets its own clip, then the list clip is restored
               painter.setClip(rowX + 40, rowY + 5 + 12, rowWidth - 44, 20);
               Fonts.textfont.drawText(painter, message.sender, rowX + 55 - MainCanvas.frameCounter % message.textOffset, rowY + 12 + 12, 0);
               this.drawFrame(painter);
            } else if (message.flags == ChatMessage.kindPublic) {
               // Each status badge is a 28x15 slice of uiSprite42 chosen by its y offset: 0 for
               // kindPublic, 15 for kindPrivate and 30 for kindNone.
               painter.drawRegion(InterfaceRenderer.uiSprite42, 0, 0, 28, 15, 0, rowX + rowWidth - 20, rowY + 30, 3);
               Fonts.btnboldfont.drawText(painter, TextResources.textReceiveGift, rowX + rowWidth - 30, rowY + 25, 1);
            } else if (message.flags == ChatMessage.kindPrivate) {
               painter.drawRegion(InterfaceRenderer.uiSprite42, 0, 15, 28, 15, 0, rowX + rowWidth - 20, rowY + 30, 3);
               Fonts.buttontxtfont.drawText(painter, TextResources.textReceived, rowX + rowWidth - 30, rowY + 25, 1);
            } else if (message.flags == ChatMessage.kindNone) {
               painter.drawRegion(InterfaceRenderer.uiSprite42, 0, 30, 28, 15, 0, rowX + rowWidth - 20, rowY + 30, 3);
               Fonts.buttontxtfont.drawText(painter, TextResources.textLock, rowX + rowWidth - 30, rowY + 25, 1);
            } else {
               Fonts.textfont.drawText(painter, message.sender, rowX + 42, rowY + 12 + 12, 0);
            }
         }

         rowY += this.rowHeight;
         // The separator is drawn under every row except the last.
         if (index < items.size() - 1) {
            painter.setColor(-2573687);
            painter.fillRect(rowX + 6, rowY - 1, rowWidth - 12, 2);
         }
      }

      // The buttons are drawn after translateView, outside the scrolled list transform that
      // drawFrame sets.
      MainCanvas.translateView(painter);
      if (this.children != null) {
         for(int childIndex = 0; childIndex < this.children.size(); ++childIndex) {
            Widget child = (Widget)this.children.get(childIndex);
            child.draw(painter, child.x, child.y);
         }
      }

   }

   private void drawFrame(Painter painter) {
      MainCanvas.translateView(painter);
      // The clip is 2 pixels wider than the rows on each side so that the selection border stays
      // visible.
      painter.setClip(this.x + 30 - 2, this.y + 38 - 2, this.width - 60 + 4, this.height - 60);
      painter.translate(0, -this.scrollBar.displayValue);
   }

   public final void update() {
      this.scrollBar.applySpring();
      this.updateHover();
      this.triggerWidget();
      // A pointer drag clears the selection, so a scroll gesture leaves no row highlighted.
      if (MainCanvas.hasPointerEvents && MainCanvas.pointerDragging && this.spacing != -1) {
         this.spacing = -1;
      }

   }

   public final void updateHover() {
      this.scrollBar.update();
      if (MainCanvas.pointerClicked && items.size() > 0) {
         int listX = this.x + 30;
         int listY = this.y + 38;
         if (MainCanvas.isPointerWithin(listX, listY, this.width - 60, this.height - 60)) {
            int row;
            // Example: a click 100 pixels below the list top with no scroll and rowHeight 46 gives
            // row 2. A kindPublic row sends its index at once and then becomes the selection.
            if ((row = (MainCanvas.pointerY - listY + this.scrollBar.displayValue) / this.rowHeight) >= 0 && row < items.size()) {
               int clickedIndex = row;
               if (((ChatMessage)items.get(clickedIndex)).flags == ChatMessage.kindPublic) {
                  MessageSender.getInstance().sendQuantity((byte)clickedIndex);
               }

               this.spacing = row;
            }

            // Any click inside the list area is consumed, even one below the last row.
            MainCanvas.pointerClicked = false;
         }
      }

      super.updateHover();
   }

   public final void triggerWidget() {
      boolean moved = false;
      // Skill key 1 moves the selection up and key 3 moves it down, and each key is cleared once
      // it is handled.
      if (MainCanvas.isSkillKeyHeld(1)) {
         --this.spacing;
         MainCanvas.clearSkillKeys(1);
         moved = true;
      } else if (MainCanvas.isSkillKeyHeld(3)) {
         ++this.spacing;
         MainCanvas.clearSkillKeys(3);
         moved = true;
      }

      if (moved) {
         // The new index goes through clampIndex with the last item index as its bound, then the
         // buttons are rebuilt for it.
         this.spacing = InterfaceRenderer.clampIndex(this.spacing, items.size() - 1, false);
         this.refreshChildren();
         if (MainCanvas.isTouchUiReady()) {
            // Centres the selected row: spacing 2 with height 180 gives 3 * 46 - 60 = 78.
            this.scrollBar.setValue((this.spacing + 1) * this.rowHeight - (this.height - 60) / 2);
         }
      }

      this.refreshPanel();
      // Key-driven widget handling runs only on devices without pointer input.
      if (!MainCanvas.hasPointerEvents) {
         this.processInputSuper();
      }
   }

   /**
    * Runs whenever the selection changes. An in-range kindPublic row gets the hint button, which
    * also takes focus and hover; any other in-range row clears both. An out-of-range index leaves
    * focus unchanged, and the close button is always appended last.
    */
   private void refreshChildren() {
      this.children.clear();
      if (this.spacing >= 0 && this.spacing < items.size()) {
         if (((ChatMessage)items.get(this.spacing)).flags == ChatMessage.kindPublic) {
            this.focusedWidget = this.hintButton;
            this.hoveredWidget = this.hintButton;
            this.children.add(this.hintButton);
         } else {
            this.focusedWidget = null;
            this.hoveredWidget = null;
         }
      }

      this.children.add(this.primaryButton);
   }

   public static void UI_LISTPOPUP_clearItems() {
      // Drops the shared list; resetItems creates a new empty one.
      items = null;
   }
}
