/*
 * A paged list panel of ChatEntry rows whose menus, buttons and row drawing depend on its kind
 * byte, with level holding the current zero-based page. For kind 15 the list is reordered on the
 * client: picking a row opens a menu of position buttons, choosing one swaps priorities through
 * action 16, and action 17 sorts the items, sends them through PacketSender2 and closes the panel.
 * For other kinds the confirm menu offers page buttons that ask the server for page level + 1 or
 * level - 1, or the action 14 button for kind 2. paintRow draws a rank cell and then either an
 * animated icon with two text lines, for the kinds accepted by isSpecialKind, or a state tile,
 * name and cropped character image.
 */
package game15;

public final class LevelPanel extends ListPanel {
   /**
    * Sends action 12, which requests page level + 1.
    */
   private Widget prevButton;
   /**
    * Sends action 13, which requests page level - 1.
    */
   private Widget nextButton;
   private Widget deleteButton;
   private Widget pickButton;
   private Widget clearButton;
   /**
    * Zero-based page index; paintTitle shows it as level + 1, and onRelease sends neighbours of it
    * cast to a byte, so level 127 + 1 goes out as -128.
    */
   private byte level;
   /**
    * The frame timer and frame index are shared by every row, so all animated icons in the panel
    * step together and show the same frame number.
    */
   private int lastFrameTime = 0;
   private int frameIndex = 0;
   public static LevelPanel instance;

   public LevelPanel(byte kind, ObjectList list, String title, byte page) {
      super(kind, list, title, 200, 180);
      this.level = page;
      this.prevButton = new Widget(GameStrings.nextPageLabel, 12, this);
      this.nextButton = new Widget(GameStrings.previousPageLabel, 13, this);
      this.deleteButton = new Widget(GameStrings.updateLabel, 14, this);
      this.pickButton = new Widget(GameStrings.sortLabel, 15, this);
      this.clearButton = new Widget(GameStrings.doneLabel, 17, this);
      // On touch screens the close button moves to the panel's top-right corner and also serves as
      // the right soft button.
      if (GameMain.touchEnabled) {
         this.closeButton.configure(this.originX + 20 + this.width - 34, this.originY - 10, ItemPanel.headerFont, "");
         this.rightButton = this.closeButton;
      }

      // Kind 15 places the pick and done buttons in slots 0 and 1 and rebuilds the button list;
      // the pick button is listed only without touch, where it has no tap target.
      if (kind == 15) {
         this.pickButton = PanelRenderer.placeWidget(this.pickButton, 0);
         this.clearButton = PanelRenderer.placeWidget(this.clearButton, 1);
         this.centerButton = this.pickButton;
         this.leftButton = this.clearButton;
         this.buttons.clear();
         this.buttons.add(this.closeButton);
         if (!GameMain.touchEnabled) {
            this.buttons.add(this.pickButton);
         }

         this.buttons.add(this.clearButton);
      } else {
         // Other kinds keep the inherited buttons and lay them out just below the menu bar.
         this.layoutCardsAt(GameMain.menuBarHeight + 12, this.buttons);
      }

   }

   public final void onRelease(int action, int arg) {
      switch(action) {
      case 12:
         // Page requests and action 14 return early, so ListPanel.onRelease never sees them.
         PacketSender2.getInstance().sendThreeBytes((byte)3, this.kind, (byte)(this.level + 1));
         return;
      case 13:
         PacketSender2.getInstance().sendThreeBytes((byte)3, this.kind, (byte)(this.level - 1));
         return;
      case 14:
         // Shows the level panel owned by the HUD and switches this panel into preview mode.
         GameMain.hud.levelPanel.activate();
         this.showingPreview = true;
         return;
      case 15:
         this.addRowButtons();
         break;
      case 16:
         // swap priorities with the entry that already holds the chosen one
         if (this.selectedItem != null) {
            int oldPriority = this.selectedItem.priority;

            // arg is the zero-based target priority taken from the position button. Example:
            // selected row has priority 2 and arg is 0, so the row holding 0 gets 2 and the
            // selected row gets 0. If arg equals the selected row's own priority, the loop changes
            // it to the same value and nothing moves.
            for(int index = 0; index < this.items.size(); ++index) {
               ChatEntry entry;
               if ((entry = (ChatEntry)this.items.get(index)).priority == arg) {
                  entry.priority = oldPriority;
               }
            }

            this.selectedItem.priority = arg;
         }
         break;
      case 17:
         // Sorting comes before sending, so the list goes out in priority order; the close button
         // is then activated to leave the panel.
         MathUtil.sortItems(this.items);
         PacketSender2.getInstance().sendPartList(this.items);
         this.closeButton.activate();
      }

      // Actions 15, 16, 17 and any unhandled code reach the base handler after the local work.
      super.onRelease(action, arg);
   }

   /**
    * Builds one button per item labelled with its 1-based position, each carrying action 16 and
    * its zero-based index as arg. Example: three items give labels 1, 2 and 3 with args 0, 1 and
    * 2. Nothing opens without a selected row.
    */
   private void addRowButtons() {
      if (this.selectedItem != null) {
         ObjectList positionButtons = new ObjectList();
         int count = this.items.size();

         for(int index = 0; index < count; ++index) {
            Widget button = new Widget(GameStrings.rankPositionLabel + (index + 1), 16, index, this);
            positionButtons.add(button);
         }

         GameMain.mapOverlay.showMenu(positionButtons, (byte)2, GameStrings.sortLabel);
      }
   }

   /**
    * Kind 15 goes straight to the position menu. Other kinds skip the local player's own row, add
    * the info button only for state 1 and the cancel button only for kind 2, and show no menu when
    * neither applies.
    */
   public final void onSelect() {
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      if (this.kind == 15) {
         this.addRowButtons();
      } else if (this.selectedItem != null && this.selectedItem.entryId != GameScreen3.localPlayer.id) {
         ObjectList toAdd = new ObjectList();
         if (this.selectedItem.state == 1) {
            toAdd.add(this.infoButton);
         }

         if (this.kind == 2) {
            toAdd.add(this.cancelButton);
         }

         if (toAdd.size() > 0) {
            GameMain.miniMap.showMenu(toAdd, (byte)2, this.selectedItem.title);
         }
      }

   }

   /**
    * Builds the soft-key menu. Without touch it starts with the info button and the row title.
    * Kinds 4, 6, 7, 11 to 14, 16 and 17 get both page buttons, kind 2 gets the action 14 button
    * plus cancel without touch, kind 15 gets pick, and any other kind gets only what was already
    * added. The menu is shown even if empty.
    */
   public final void onConfirm() {
      ObjectList toAdd = new ObjectList();
      String title = GameStrings.menuLabel;
      if (this.items.size() > 0) {
         this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
         if (this.selectedItem != null && !GameMain.touchEnabled) {
            toAdd.add(this.infoButton);
            title = this.selectedItem.title;
         }
      }

      if (this.kind != 7 && this.kind != 6 && this.kind != 4 && this.kind != 11 && this.kind != 12 && this.kind != 13 && this.kind != 14 && this.kind != 17 && this.kind != 16) {
         if (this.kind == 2) {
            toAdd.add(this.deleteButton);
            if (!GameMain.touchEnabled) {
               toAdd.add(this.cancelButton);
            }
         } else if (this.kind == 15) {
            toAdd.add(this.pickButton);
         }
      } else {
         toAdd.add(this.prevButton);
         toAdd.add(this.nextButton);
      }

      GameMain.miniMap.showMenu(toAdd, (byte)2, title);
   }

   public final void paintRow(Painter painter, ChatEntry entry, int rowX, int rowY, int row, int rowWidth) {
      if (entry != null) {
         painter.setColor(-4942486);
         painter.fillRect(rowX, rowY - 1, 28, 29);
         // The content bar starts 32 px right of the rank cell and leaves 60 px at the right, so
         // its width is width - 92.
         painter.fillRect(rowX + 32, rowY - 1, this.width - 32 - 60, 29);
         painter.setColor(-7373732);
         painter.fillRect(rowX + 1, rowY, 26, 27);
         painter.fillRect(rowX + 32 + 1, rowY, this.width - 34 - 60, 27);
         // Kind 15 always shows the rank as a plain number, priority + 1.
         if (this.kind == 15) {
            Fonts.numberFont.drawText(painter, entry.priority + 1 + "", rowX + 14, rowY + 8, 2);
         } else if (entry.priority < 10) {
            // The icon sheet loads on first use; on that call the row draws no rank icon.
            // Afterwards priorities 0 to 2 use their own tile and 3 to 9 share tile 3.
            if (PanelRenderer.icon100 == null) {
               PanelRenderer.icon100 = new TileSprite(ScaledImage.loadResource("/interface/icontop.png"), 24, 24);
            } else if (entry.priority < 3) {
               PanelRenderer.icon100.drawTile(entry.priority, rowX + 14, rowY + 14, 0, 3, painter);
            } else {
               PanelRenderer.icon100.drawTile(3, rowX + 14, rowY + 14, 0, 3, painter);
            }
         } else {
            // Priorities of 10 or more fall back to the number, shown 1-based.
            Fonts.numberFont.drawText(painter, entry.priority + 1 + "", rowX + 14, rowY + 8, 2);
         }

         // From here on rowX points at the content bar instead of the rank cell.
         rowX += 32;
         if (isSpecialKind(this.kind)) {
            SpriteHandle icon;
            if ((icon = ItemDef.lookupIcon(entry.nickColor)) != null && icon.image != null) {
               // A scale of -1 is refreshed with updateScale before the icon is drawn.
               if (icon.scale == -1) {
                  icon.updateScale();
               }

               // A scale of 1 or less draws the whole image; otherwise scale is used as a frame
               // count, with square frames of icon.width stacked vertically.
               if (icon.scale <= 1) {
                  painter.drawImage(icon.image, rowX + 10, rowY + 8, 3);
               } else {
                  // advance the animated icon; the last frame is held longer
                  int frameDelay = 3;
                  // Example with scale 4: frames 0 to 2 advance once the counter has moved more
                  // than 3 ticks, frame 3 waits more than 15.
                  if (this.frameIndex >= icon.scale - 1) {
                     frameDelay = 15;
                  }

                  // The absolute difference still lets the frame advance if frameCounter drops
                  // below lastFrameTime.
                  if (MathUtil.abs(GameMain.frameCounter - this.lastFrameTime) > frameDelay) {
                     ++this.frameIndex;
                     if (this.frameIndex >= icon.scale) {
                        this.frameIndex = 0;
                     }

                     this.lastFrameTime = GameMain.frameCounter;
                  }

                  // The modulo keeps the source row inside this icon when frameIndex was advanced
                  // by an icon with more frames.
                  painter.drawRegion(icon.image, 0, icon.width * (this.frameIndex % icon.scale), icon.width, icon.width, 0, rowX + 10, rowY + 8, 3);
               }
            }

            Fonts.textFont.drawText(painter, entry.title, rowX + 20, rowY + 2, 0);
            Fonts.FontRenderer.drawText(painter, entry.subtitle, rowX + 2, rowY + 1 + GameMain.lineHeight, 0);
         } else {
            String name;
            // Kind 15 draws centred text (anchor 2), pushed 50 px right because no state tile is
            // drawn.
            if (this.kind == 15) {
               name = entry.title;
               if (entry.hidden) {
                  PanelRenderer.drawOutlinedText(painter, name, rowX + 31 + 20, rowY, 2, 0, 7);
               } else {
                  Fonts.textFont.drawText(painter, name, rowX + 30 + 20, rowY, 2);
               }

               Fonts.FontRenderer.drawText(painter, entry.subtitle, rowX + 25 + 25, rowY + GameMain.lineHeight, 2);
            } else {
               name = entry.title;
               // Other kinds draw a tile chosen by the entry state, the name, the subtitle and the
               // cropped character image.
               PanelRenderer.icon77.drawTile(entry.state, rowX + 25, rowY + 5, 0, 3, painter);
               if (entry.hidden) {
                  PanelRenderer.drawOutlinedText(painter, name, rowX + 31, rowY, 0, 0, 7);
               } else {
                  Fonts.textFont.drawText(painter, name, rowX + 30, rowY, 0);
               }

               Fonts.FontRenderer.drawText(painter, entry.subtitle, rowX + 25, rowY + GameMain.lineHeight, 0);
               Character2.drawCropped(painter, entry.cropX, entry.cropY, entry.cropWidth, rowX + 10, rowY + this.padding / 2 + 32, 0);
            }
         }

      }
   }

   /**
    * The panel frame starts 20 px above originY so the header sits above the list. Kind 15 shows
    * no page line because it has no paging.
    */
   public final void paintTitle(Painter painter) {
      PanelRenderer.drawPanel(painter, this.originX, this.originY - 20, this.width, this.height + 20, 1);
      Fonts.headerFont.drawText(painter, this.title, this.originX + this.width / 2, this.originY + GameMain.menuBarHeight / 2 + 3, 2);
      if (this.kind != 15) {
         Fonts.textFont.drawText(painter, GameStrings.pagePrefix + (this.level + 1), this.originX + this.width / 2, this.originY + this.height - GameMain.menuBarHeight / 2 - 20, 2);
      }

   }

   /**
    * Highlights the selected row with the same two cells paintRow uses, each a pixel or two larger
    * so they frame the row.
    */
   public final void paintRowBackground(Painter painter, int rowX, int rowY, int rowWidth) {
      painter.setColor(-4840926);
      painter.fillRect(rowX, rowY + this.selectedRow * this.padding, 29, 30);
      painter.fillRect(rowX + 31, rowY + this.selectedRow * this.padding, this.width - 32 - 60 + 1, 30);
   }

   /**
    * Kinds 6, 11, 12, 13 and 14 use the icon layout in paintRow.
    */
   public static boolean isSpecialKind(byte kind) {
      return kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13;
   }

   /**
    * Drops the shared instance.
    */
   public static void clearStatics() {
      instance = null;
   }

   public static void registerStatics() {
      // Adds 49 to IntList, then runs initStatics.
      IntList.add(49);
      initStatics();
   }

   public static void initStatics() {
   }

   static {
      // Runs when the class loads: registers it with Static under 119 and runs the static setup.
      Static.regClass(119);
      registerStatics();
   }
}
