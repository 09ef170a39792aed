/*
 * Shows a paged, ranked list of SocialEntry rows, and for kind 15 lets the user reorder them. Menu
 * buttons carry action codes that onDrag handles. Actions 12 and 13 request the next or previous
 * page, 14 hides the host panel and shows the loading animation, 15 opens a menu of position
 * buttons, 16 swaps positions stored in extra, and 17 sorts the items and sends them. onConfirm
 * and onSelect choose which buttons to offer from the kind. paintRow draws a rank cell and then
 * one of three row layouts, also chosen by the kind.
 */
package game24;

public final class LevelSelectPanel extends ListPanel2 {
   private ActionButton increaseButton;
   private ActionButton decreaseButton;
   private ActionButton openButton;
   private ActionButton editButton;
   private ActionButton deleteButton;
   /**
    * Base for page requests in onDrag. It is not changed by them.
    */
   private byte levelIndex;
   public static LevelSelectPanel instance;
   /**
    * Shared animation state for multi-frame icons in paintRow; every visible row advances the same
    * frameIndex.
    */
   private int lastAnimTime = 0;
   private int frameIndex = 0;

   static {
      Static.regClass(119);
      cinitclone();
   }

   /**
    * page is the zero-based page index and is shown to the user plus one.
    */
   public LevelSelectPanel(byte kind, ObjectList list, String title, byte page) {
      super(kind, list, title, 200, 180);
      this.levelIndex = page;
      this.increaseButton = new ActionButton(GameTexts.nextPageLabel, 12, this);
      this.decreaseButton = new ActionButton(GameTexts.previousPageLabel, 13, this);
      this.openButton = new ActionButton(GameTexts.updateLabel, 14, this);
      this.editButton = new ActionButton(GameTexts.sortLabel, 15, this);
      this.deleteButton = new ActionButton(GameTexts.doneLabel, 17, this);
      // In touch mode the input field becomes the right button, placed 10 px above the panel's top
      // edge.
      if (Game.touchMode) {
         ((ListPanel2)this).inputField.setLabel(this.x + 20 + this.width - 34, this.y - 10, InfoPanel.skinLeft, "");
         ((ListPanel2)this).rightButton = ((ListPanel2)this).inputField;
      }

      // In kind 15 (reorder mode), edit (position menu) is the centre button and done (sort and
      // send) is the left button. Edit also joins the button list outside touch mode.
      if (kind == 15) {
         this.editButton = InterfaceDrawer.placeWidget(this.editButton, 0);
         this.deleteButton = InterfaceDrawer.placeWidget(this.deleteButton, 1);
         ((ListPanel2)this).centerButton = this.editButton;
         ((ListPanel2)this).leftButton = this.deleteButton;
         ((ListPanel2)this).buttons.clear();
         ((ListPanel2)this).buttons.add(((ListPanel2)this).inputField);
         if (!Game.touchMode) {
            ((ListPanel2)this).buttons.add(this.editButton);
         }

         ((ListPanel2)this).buttons.add(this.deleteButton);
      } else {
         this.layoutButtonsAt(Game.lineHeight + 12, ((ListPanel2)this).buttons);
      }

   }

   public final void onDrag(int action, int arg) {
      switch(action) {
      case 12:
         // Sends the kind and the page derived from levelIndex. Both page actions return without
         // calling super.onDrag.
         MessageSender.getInstance().sendThreeBytes((byte)3, ((ListPanel2)this).kind, (byte)(this.levelIndex + 1));
         return;
      case 13:
         MessageSender.getInstance().sendThreeBytes((byte)3, ((ListPanel2)this).kind, (byte)(this.levelIndex - 1));
         return;
      case 14:
         // Hides the host's current panel and sets showingAnimation, so rows are replaced by the
         // loading icon.
         Game.panelHost.instance.hide();
         ((ListPanel2)this).showingAnimation = true;
         return;
      case 15:
         this.rebuildNumbers();
         break;
      // This swaps positions: the entry already holding position arg takes the selected entry's
      // old position. For example, if the selection is at 4 and 1 is picked, the entry at 1 moves
      // to 4 and the selection gets 1, so positions stay unique.
      case 16:
         if (((ListPanel2)this).selectedItem != null) {
            int oldPosition = ((ListPanel2)this).selectedItem.extra;

            for(int index = 0; index < ((ListPanel2)this).items.size(); ++index) {
               SocialEntry entry;
               if ((entry = (SocialEntry)((ListPanel2)this).items.get(index)).extra == arg) {
                  entry.extra = oldPosition;
               }
            }

            ((ListPanel2)this).selectedItem.extra = arg;
         }
         break;
      case 17:
         // The entries are sorted before sendMemberList, so it receives them in the new order.
         MathUtil.sortBySortKey(((ListPanel2)this).items);
         MessageSender.getInstance().sendMemberList(((ListPanel2)this).items);
         ((ListPanel2)this).inputField.activate();
      }

      // Reached only by actions 15, 16, 17 and any action code not listed; 12 to 14 return
      // earlier.
      super.onDrag(action, arg);
   }

   /**
    * Needs a selected item, because the action 16 buttons it creates change that item. Each button
    * shows a 1-based number and carries the 0-based position, so 3 items give positions 0, 1 and 2
    * shown as 1, 2 and 3.
    */
   private void rebuildNumbers() {
      if (((ListPanel2)this).selectedItem != null) {
         ObjectList positionButtons = new ObjectList();
         int count = ((ListPanel2)this).items.size();

         for(int index = 0; index < count; ++index) {
            ActionButton button = new ActionButton(GameTexts.slotPositionPrefix + (index + 1), 16, index, this);
            positionButtons.add(button);
         }

         Game.itemDialog.showMenu(positionButtons, 2, GameTexts.sortLabel);
      }
   }

   /**
    * Kind 15 goes straight to the position menu. In other kinds the player's own row gets no menu,
    * state 1 adds select, kind 2 adds close, and the menu opens only if something was added.
    */
   public final void onSelect() {
      if (((ListPanel2)this).items.size() != 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         if (((ListPanel2)this).kind == 15) {
            this.rebuildNumbers();
         } else if (((ListPanel2)this).selectedItem != null && ((ListPanel2)this).selectedItem.key != GameScene.session.speciesId) {
            ObjectList toAdd = new ObjectList();
            if (((ListPanel2)this).selectedItem.state == 1) {
               toAdd.add(((ListPanel2)this).selectButton);
            }

            if (((ListPanel2)this).kind == 2) {
               toAdd.add(((ListPanel2)this).closeButton);
            }

            if (toAdd.size() > 0) {
               Game.menuDialog.showMenu(toAdd, 2, ((ListPanel2)this).selectedItem.name);
            }
         }
      }
   }

   public final void onConfirm() {
      ObjectList toAdd = new ObjectList();
      String title = GameTexts.menuLabel;
      if (((ListPanel2)this).items.size() > 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         if (((ListPanel2)this).selectedItem != null && !Game.touchMode) {
            toAdd.add(((ListPanel2)this).selectButton);
            title = ((ListPanel2)this).selectedItem.name;
         }
      }

      // Kinds 4, 6, 7, 11 to 14, 16 and 17 are paged and get the next and previous page buttons.
      // Kind 2 gets update and, outside touch mode, close. Kind 15 gets edit.
      if (((ListPanel2)this).kind != 7 && ((ListPanel2)this).kind != 6 && ((ListPanel2)this).kind != 4 && ((ListPanel2)this).kind != 11 && ((ListPanel2)this).kind != 12 && ((ListPanel2)this).kind != 13 && ((ListPanel2)this).kind != 14 && ((ListPanel2)this).kind != 17 && ((ListPanel2)this).kind != 16) {
         if (((ListPanel2)this).kind == 2) {
            toAdd.add(this.openButton);
            if (!Game.touchMode) {
               toAdd.add(((ListPanel2)this).closeButton);
            }
         } else if (((ListPanel2)this).kind == 15) {
            toAdd.add(this.editButton);
         }
      } else {
         toAdd.add(this.increaseButton);
         toAdd.add(this.decreaseButton);
      }

      Game.menuDialog.showMenu(toAdd, 2, title);
   }

   public final void paintRow(Painter painter, SocialEntry entry, int rowX, int rowY, int row, int rowWidth) {
      if (entry == null) {
         return;
      }
      // Fills a 28 px rank cell and a body cell that is 92 px narrower than the panel, each with a
      // one-pixel inner fill.
      painter.setColor(-4942486);
      painter.fillRect(rowX, rowY - 1, 28, 29);
      painter.fillRect(rowX + 32, rowY - 1, this.width - 32 - 60, 29);
      painter.setColor(-7373732);
      painter.fillRect(rowX + 1, rowY, 26, 27);
      painter.fillRect(rowX + 32 + 1, rowY, this.width - 34 - 60, 27);
      // Kind 15 always shows extra + 1. Other kinds use icon frames: extra 0 to 2 get their own
      // frame, 3 to 9 share frame 3, and 10 and up show the number.
      if (((ListPanel2)this).kind == 15) {
         Fonts.numberFont.drawText(painter, String.valueOf(entry.extra + 1), rowX + 14, rowY + 8, 2);
      } else if (entry.extra < 10) {
         // The rank icon sheet loads lazily; no rank icon is drawn on the frame where it is
         // loaded.
         if (InterfaceDrawer.icon100 == null) {
            InterfaceDrawer.icon100 = new SpriteSheet(LoadedImage.loadResource("/interface/icontop.png"), 24, 24);
         } else if (entry.extra < 3) {
            InterfaceDrawer.icon100.drawFrame(entry.extra, rowX + 14, rowY + 14, 0, 3, painter);
         } else {
            InterfaceDrawer.icon100.drawFrame(3, rowX + 14, rowY + 14, 0, 3, painter);
         }
      } else {
         Fonts.numberFont.drawText(painter, String.valueOf(entry.extra + 1), rowX + 14, rowY + 8, 2);
      }

      rowX += 32;
      if (isSpecialType(((ListPanel2)this).kind)) {
         SpriteFrame icon;
         if ((icon = Item2.getSmallIcon(entry.iconIndex)) != null && icon.image != null) {
            // The icon's size and ratio are computed on first use, while ratio is still -1.
            if (icon.ratio == -1) {
               icon.refreshSizeAndRatio();
            }

            // A ratio above 1 is treated as the frame count of a vertical strip of square frames;
            // frame n starts at y = n * width.
            if (icon.ratio <= 1) {
               painter.drawImage(icon.image, rowX + 10, rowY + 8, 3);
            } else {
               // the last frame is held longer than the others
               int frameDelay = 3;
               if (this.frameIndex >= icon.ratio - 1) {
                  frameDelay = 15;
               }

               // Advances a frame only after more than 3 ticks, or more than 15 on the last frame,
               // then wraps to frame 0.
               if (MathUtil.abs(Game.tick - this.lastAnimTime) > frameDelay) {
                  ++this.frameIndex;
                  if (this.frameIndex >= icon.ratio) {
                     this.frameIndex = 0;
                  }

                  this.lastAnimTime = Game.tick;
               }

               painter.drawRegion(icon.image, 0, this.frameIndex % icon.ratio * icon.width, icon.width, icon.width, 0, rowX + 10, rowY + 8, 3);
            }
         }

         Fonts.font.drawText(painter, entry.name, rowX + 20, rowY + 2, 0);
         Fonts.shortFont.drawText(painter, entry.shortName, rowX + 2, rowY + 1 + Game.textOffset, 0);
      } else if (((ListPanel2)this).kind == 15) {
         String name = entry.name;
         if (entry.muted) {
            InterfaceDrawer.drawOutlinedText(painter, name, rowX + 31 + 20, rowY, 2, 0, 7);
         } else {
            Fonts.font.drawText(painter, name, rowX + 30 + 20, rowY, 2);
         }

         Fonts.shortFont.drawText(painter, entry.shortName, rowX + 25 + 25, rowY + Game.textOffset, 2);
      } else {
         String name = entry.name;
         // The default layout shows the state frame, the name (outlined when muted), the short
         // name, and a character preview built from the entry's posX, posY and posZ.
         InterfaceDrawer.icon77.drawFrame(entry.state, rowX + 25, rowY + 5, 0, 3, painter);
         if (entry.muted) {
            InterfaceDrawer.drawOutlinedText(painter, name, rowX + 31, rowY, 0, 0, 7);
         } else {
            Fonts.font.drawText(painter, name, rowX + 30, rowY, 0);
         }

         Fonts.shortFont.drawText(painter, entry.shortName, rowX + 25, rowY + Game.textOffset, 0);
         Character.drawPreview(painter, entry.posX, entry.posY, entry.posZ, rowX + 10, rowY + this.rowHeight / 2 + 32, 0);
      }

   }

   public final void paintHeader(Painter painter) {
      // The frame starts 20 px above y, where the touch-mode input field sits at y - 10. The page
      // line, numbered from 1, is left out in kind 15.
      InterfaceDrawer.drawPanelFrame(painter, this.x, this.y - 20, this.width, this.height + 20, 1);
      Fonts.titleFont.drawText(painter, ((ListPanel2)this).heading, this.x + this.width / 2, this.y + Game.lineHeight / 2 + 3, 2);
      if (((ListPanel2)this).kind != 15) {
         Fonts.font.drawText(painter, GameTexts.pagePrefix + (this.levelIndex + 1), this.x + this.width / 2, this.y + this.height - Game.lineHeight / 2 - 20, 2);
      }

   }

   public final void paintCursor(Painter painter, int rowX, int rowY, int rowWidth) {
      painter.setColor(-4840926);
      // Highlights the selected row's rank and body cells with boxes slightly larger than those
      // cells, at the row's unscrolled position.
      painter.fillRect(rowX, rowY + ((ListPanel2)this).selectedRow * this.rowHeight, 29, 30);
      painter.fillRect(rowX + 31, rowY + ((ListPanel2)this).selectedRow * this.rowHeight, this.width - 32 - 60 + 1, 30);
   }

   /**
    * Kinds 6, 11, 12, 13 and 14 show an item icon with the name instead of the state icon and
    * character preview.
    */
   public static boolean isSpecialType(byte kind) {
      return kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13;
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      StaticInit.touch(49);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }
}
