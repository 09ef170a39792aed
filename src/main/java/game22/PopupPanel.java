/*
 * Shows a modal, screen-centred panel of wrapped text with a grid of buttons, in one of several
 * layouts chosen by a numeric state code. Each open or show method runs the same sequence: clear
 * the panel with reset22, set the state, build the button list, cap the width and wrap the text to
 * it, derive the height from text rows and button rows, position the panel, then place the buttons
 * with layoutButtons. Every tick, reset runs the open or close width animation, state timers, key
 * navigation and the shared effect list; drawInfo paints the layout that matches the current
 * state. Button presses come back through handleDrag as the action codes given to each
 * ButtonWidget here. The static effects list and anchor point are shared by all instances.
 */
package game22;

public class PopupPanel extends BaseWidget {

   /**
    * Index into items of the button that key navigation highlights and that key 5 activates.
    */
   public int selectedIndex;
   public ObjectList items;
   /**
    * Shared by every panel: addEffect appends to it, reset steps it and drops blocked entries, and
    * reset22 empties it whenever any panel is reopened.
    */
   private static ObjectList effects;
   public ObjectList spareItems;
   public ButtonWidget button;
   public ButtonWidget extraButton;
   public FontRenderer font;
   public static FrameSequence animation;
   public static FrameSequence spinner;
   /**
    * Ticks counted in states 1 and 8; it drives the spinner frame and closes the panel once it
    * passes 1200.
    */
   public int frameCount;
   public int rowHeight;
   public int extraHeight;
   /**
    * Extra vertical pixels added to most height formulas; clears sets it back to 0.
    */
   public static int extraSpacing;
   private NpcEntry entry;
   /**
    * Set by the close button (action 2); while true, reset only shrinks the panel and input
    * handling is skipped.
    */
   public boolean closing;
   private boolean hasTitle;
   public DragScroller scrollBar;
   public String title;
   /**
    * Start point for effects added through addEffect; only openTitled and showInfo set it.
    */
   private static int anchorX;
   private static int anchorY;
   private String flashText;
   private int flashWidth;
   private int flashTimer;
   private CountdownTimer countdown;
   private ObjectList entries;
   public static boolean inMenu;
   private CharacterData info;
   private String linkTarget;
   /**
    * Width actually drawn, animated toward maxWidth when opening and down to 5 when closing;
    * drawInfo centres the frame and clip on it, so the contents are revealed as it grows.
    */
   public int currentWidth;
   public int maxWidth;
   /**
    * Pixels the width changes per tick; it grows by 15 each tick up to 100, so both animations
    * speed up as they run.
    */
   private int speed;
   private Creature listing;
   /**
    * Pixel width of each guild info label, used in state 10 as the x offset of the matching value.
    */
   private int[] columnOffsets;
   /**
    * Centre x of the left button column; the right column is one button width plus columnGap
    * further right.
    */
   private int columnX;
   private int columnGap;
   public int padding;
   /**
    * Frame counter value when the animated icon in state 10 last advanced.
    */
   private int lastTick;
   private int animFrame;
   public long lastUpdate;

   static {
      Static.regClass(143);
      cinitclone();
   }

   public PopupPanel() {
      this.items = new ObjectList();
      this.spareItems = new ObjectList((byte) 0);
      this.font = FontRenderer.defaultFont;
      this.frameCount = 0;
      this.closing = false;
      this.hasTitle = false;
      this.scrollBar = new DragScroller();
      this.title = "";
      this.flashText = "";
      this.flashWidth = 0;
      this.flashTimer = 0;
      this.linkTarget = "";
      this.maxWidth = 160;
      this.speed = 6;
      this.padding = 5;
      this.lastTick = 0;
      this.animFrame = 0;
   }

   /**
    * Must run again after clears before any panel is opened, because reset22, drawInfo and reset
    * all use the effects list.
    */
   public static void resetStatics() {
      effects = new ObjectList((byte) 0);
      inMenu = false;
   }

   public static void cinitclone() {
      IntList.add(25);
      resetStatics();
   }

   /**
    * Action codes match those given to the buttons built here: -1 closes everything, 0 opens the
    * stored link, 1 deletes the shown entry, 2 starts the close animation, 5 sends the listing id.
    * Input is reset first for every code, and any code not listed does nothing more.
    */
   public void handleDrag(final int action, final int value) {
      MainCanvas.resetInput();
      switch (action) {
         case -1:
            MainCanvas.closeAllScreens();
            return;
         case 0:
            // With no link stored, the load button falls through and the panel stays open.
            if (this.linkTarget.length() > 0) {
               Screens.openLink(this.linkTarget);
               return;
            }
            break;
         case 1:
            if (this.entry == null) {
               return;
            }
            // Sends the entry id and closes; entry is null unless showEntry set it, in which case
            // nothing is sent.
            PacketSender3.getInstance().sendByteShortAlt2((byte) 2, this.entry.id);
            MainCanvas.closeAllScreens();
            return;
         case 2:
            // The panel is not removed here; reset sees closing, and animateClose removes it once
            // the width reaches 5.
            this.closing = true;
            if (this.state == 2 && WorldScreen.mode == 18) {
               TutorialHint.advanceTutorial(false);
               return;
            }
            break;
         case 5:
            if (this.listing != null) {
               PacketSender3.getInstance().sendZeroShort(this.listing.id);
               MainCanvas.closeAllScreens();
               return;
            }
            break;
         case 10:
            MainCanvas.closeMainScreen();
            // Only when the hero's kill count equals the active tech's target does the popup menu
            // get hidden and the tech fire; killCount is then set to -1 so the match cannot fire
            // twice.
            if (Hero.activeTech != null && Hero.killCount == Hero.activeTech.targetId) {
               MainCanvas.popupMenu.visible = false;
               MainCanvas.popupMenu.target = null;
               Hero.activeTech.onSelect((short) Hero.activeTech.targetId);
               Hero.killCount = -1;
               return;
            }
            break;
         case 11:
            if (MenuDialog.lastChoice != null) {
               PacketSender3.getInstance().sendByteCode2(MenuDialog.lastChoice.code);
            }
            MainCanvas.closeAllScreens();
            return;
         case 14:
            // The int is narrowed to a byte, so values above 127 wrap to negatives.
            PacketSender3.getInstance().sendByte17((byte) value);
            return;
         case 15:
            // Screens are closed before the spam setting is sent.
            MainCanvas.closeAllScreens();
            SpamFilterScreen.sendSpamSetting();
            break;
      }
   }

   /**
    * Items is cleared in place, so a list handed to an earlier open call is emptied as well;
    * callers building a new panel must pass a fresh list.
    */
   public final void reset22() {
      super.moveImages = null;
      super.fireImages = null;
      super.otherImages = null;
      this.hasTitle = false;
      this.items.clear();
      PopupPanel.effects.clear();
      if (WorldScreen.player != null) {
         WorldScreen.player.stopMoving();
      }
   }

   /**
    * State 0 panel with a load button (action 0, which opens linkTarget) followed by a close
    * button.
    */
   public final void showText(final String text, final String linkTarget) {
      this.linkTarget = linkTarget;
      final ObjectList list = new ObjectList();
      list.add(new ButtonWidget(GameTextTable.loadLabel, 0, this));
      this.open(text, list, true, (byte) 0);
   }

   /**
    * When b is true a close button (action 2) is appended to the given list, which is then owned
    * by the panel. State 9 also sets inMenu and the auto-login counter, and reset then hands each
    * tick to AutoLogin.updateTimer.
    */
   public final void open(final String s, final ObjectList list, final boolean b, final byte state) {
      this.reset22();
      super.state = state;
      if (state == 9) {
         PopupPanel.inMenu = true;
         AutoLogin.remaining = 2;
      }
      if (list != null) {
         this.items = list;
      } else {
         this.items = new ObjectList();
      }
      if (b) {
         super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this));
         this.items.add(this.button);
      }
      // Only reachable when b is false and the list is null or empty; nothing is laid out and all
      // screens close.
      if (this.items.size() == 0) {
         MainCanvas.closeAllScreens();
         return;
      }
      // Width is screen width minus 30, capped at 200: a 176-pixel screen gives 146, a 320-pixel
      // screen gives 200.
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 200) {
         super.width = 200;
      }
      this.maxWidth = super.width;
      // Without a current screen the panel starts 5 pixels wide and animateOpen grows it;
      // otherwise it appears at full width.
      if (MainCanvas.currentScreen == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.maxWidth;
      }
      final int size = this.items.size();
      super.labels = this.font.wrapText(s, super.width - 20);
      // Buttons sit two per row, so rows = (size - 1) / 2 + 1: 1 or 2 buttons take one row, 3 take
      // two, each row adding button height plus 5.
      super.height = MainCanvas.rowHeight * super.labels.length + PopupPanel.extraSpacing + ((size - 1) / 2 + 1) * (ButtonWidget.defaultHeight + 5);
      super.x = GameCanvas.centerX - super.width / 2;
      // Bottom-anchored: the panel ends 5 pixels above a strip two footer heights tall.
      super.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - super.height - 5;
      this.layoutButtons(0, false);
   }

   /**
    * State 7 panel whose first entry appears in the title bar and the rest as rows below the text;
    * entries must not be null.
    */
   public final void openWithEntries(final String s, final ObjectList entries) {
      this.reset22();
      super.state = 7;
      this.hasTitle = true;
      this.entries = entries;
      this.items = new ObjectList();
      super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this));
      this.items.add(this.button);
      // The close button was just added, so this check never closes the panel.
      if (this.items.size() == 0) {
         MainCanvas.closeAllScreens();
         return;
      }
      this.rowHeight = 22;
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 180) {
         super.width = 180;
      }
      this.maxWidth = super.width;
      if (MainCanvas.currentScreen == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.maxWidth;
      }
      final int size = this.items.size();
      super.labels = this.font.wrapText(s, super.width - 20);
      // entries.size() - 1 rows because entry 0 is drawn in the title bar, not the body; with 4
      // entries and rowHeight 22 the body gains 66 pixels.
      super.height = MainCanvas.rowHeight * super.labels.length + (this.entries.size() - 1) * this.rowHeight + (((size - 1) / 2 + 1) * (ButtonWidget.defaultHeight + 5) + 5);
      super.x = GameCanvas.centerX - super.width / 2;
      super.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - super.height - 5;
      this.layoutButtons(0, false);
   }

   /**
    * With pointer input the given buttons lie in one centred row and a close icon sits in the
    * top-right corner; otherwise it falls back to open with a close button.
    */
   public final void openTitled(final String s, final ObjectList list, final boolean b, final String title) {
      if (MainCanvas.hasPointerEvents) {
         this.reset22();
         this.hasTitle = true;
         super.state = 0;
         this.title = title;
         if (list != null) {
            this.items = list;
         } else {
            this.items = new ObjectList();
         }
         super.width = GameCanvas.screenWidth - 30;
         if (super.width > 200) {
            super.width = 200;
         }
         this.maxWidth = super.width;
         if (MainCanvas.currentScreen == null) {
            this.currentWidth = 5;
         } else {
            this.currentWidth = this.maxWidth;
         }
         final int size = this.items.size();
         super.labels = this.font.wrapText(s, super.width - 20);
         // Height leaves room for exactly one button row, matching the single-row layout below.
         super.height = MainCanvas.rowHeight * super.labels.length + PopupPanel.extraSpacing + (ButtonWidget.defaultHeight + 5);
         super.x = GameCanvas.centerX - super.width / 2;
         super.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - super.height - 5;
         final int defaultWidth = ButtonWidget.defaultWidth;
         int n;
         // Even counts shift by half a button width so the row stays symmetric: with width 40, two
         // buttons land at centreX - 20 and centreX + 20; three land at centreX - 40, centreX and
         // centreX + 40.
         if (size % 2 == 0) {
            n = defaultWidth / 2;
         } else {
            n = 0;
         }
         for (int i = 0; i < size; ++i) {
            final ButtonWidget buttonWidget = (ButtonWidget) this.items.get(i);
            buttonWidget.hovered = false;
            buttonWidget.configure(GameCanvas.centerX - this.items.size() / 2 * defaultWidth + i * defaultWidth + n, super.y + super.height - MainCanvas.footerHeight, null, buttonWidget.label);
            if (i == 0 && MainCanvas.shouldShowSoftKeys()) {
               buttonWidget.hovered = true;
            }
         }
         // The close button is added after the row layout, so it is not part of the row and is
         // placed at the top-right instead.
         super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this));
         // Its empty label matters: activateCurrent sends the selection back to index 0 when it
         // lands on a button whose label is empty.
         this.button.configure(GameCanvas.centerX + (super.width - 50) / 2, super.y - MainCanvas.footerHeight / 2 + 7, GamePanel.buttonA, "");
         this.items.add(this.button);
      } else {
         this.open(s, list, true, (byte) 0);
      }
      // Set in both branches, so effects added later start at the horizontal centre, three footer
      // heights above the panel's bottom edge.
      PopupPanel.anchorX = super.x + super.width / 2;
      PopupPanel.anchorY = super.y + super.height - MainCanvas.footerHeight * 3;
   }

   /**
    * Unlike open, the panel always appears at full width. A positive n adds 24 pixels and a
    * countdown of n seconds, which reset in state 6 uses to close the panel.
    */
   public final void openWithIcon(final String s, final ObjectList list, final boolean b, final byte state, final int n) {
      this.reset22();
      super.state = state;
      if (list != null) {
         this.items = list;
      } else {
         this.items = new ObjectList();
      }
      if (b) {
         super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this));
         this.items.add(this.button);
      }
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 200) {
         super.width = 200;
      }
      this.maxWidth = super.width;
      this.currentWidth = this.maxWidth;
      super.labels = this.font.wrapText(s, super.width - 20);
      // Fixed 28 pixels of room, plus one button height only when a close button is present.
      super.height = MainCanvas.rowHeight * super.labels.length + PopupPanel.extraSpacing + (b ? ButtonWidget.defaultHeight : 0) + 28;
      if (n > 0) {
         super.height += 24;
         (this.countdown = new CountdownTimer()).setSeconds(n);
      }
      super.x = GameCanvas.centerX - super.width / 2;
      super.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - super.height - 5;
      // Buttons are laid in one centred row as in openTitled, then layoutButtons places them
      // again.
      final int size = this.items.size();
      final int defaultWidth = ButtonWidget.defaultWidth;
      int n2;
      if (size % 2 == 0) {
         n2 = defaultWidth / 2;
      } else {
         n2 = 0;
      }
      for (int i = 0; i < size; ++i) {
         final ButtonWidget buttonWidget = (ButtonWidget) this.items.get(i);
         buttonWidget.hovered = false;
         buttonWidget.configure(GameCanvas.centerX - this.items.size() / 2 * defaultWidth + i * defaultWidth + n2, super.y + super.height - MainCanvas.footerHeight, null, buttonWidget.label);
         if (i == 0 && MainCanvas.shouldShowSoftKeys()) {
            buttonWidget.hovered = true;
         }
      }
      this.layoutButtons(0, false);
   }

   /**
    * State 2 quest panel; b suppresses the delete button. The close button is added last, and
    * layoutButtons(0, true) highlights the last button, so the close button starts highlighted.
    */
   public final void showEntry(final NpcEntry entry, final boolean b) {
      this.entry = entry;
      this.font = FontRenderer.defaultFont;
      this.reset22();
      super.state = 2;
      this.items = new ObjectList();
      super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this));
      this.button.shrink = 1;
      // Delete (action 1) is offered only when both type and mode are non-zero.
      if (entry.type != 0 && entry.mode != 0 && !b) {
         final ButtonWidget buttonWidget = new ButtonWidget(GameTextTable.deleteNvLabel, 1, this);
         buttonWidget.shrink = 1;
         this.items.add(buttonWidget);
      }
      this.items.add(this.button);
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 160) {
         super.width = 160;
      }
      this.maxWidth = super.width;
      if (MainCanvas.currentScreen == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.maxWidth;
      }
      final int size = this.items.size();
      String s = "";
      this.title = GameTextTable.questInfoLabel;
      // Mode 0 shows a "new quest" title and a go-meet message. Mode 2 appends one completed line
      // plus the assign line if any menu entry has kind 1 or 2. Other modes list each such entry's
      // progress.
      if (entry.mode != 0) {
         String s2;
         if (entry.mode == 2) {
            s2 = String.valueOf(entry.label) + "\n" + entry.description;
            boolean b2 = false;
            // Stops at the first entry of kind 1 or 2, so the completed and assign lines are added
            // at most once.
            for (int n = 0; n < entry.menu.size(); ++n) {
               final CodeEntry codeEntry = (CodeEntry) entry.menu.get(n);
               if (codeEntry.kind == 2 || codeEntry.kind == 1) {
                  s2 = String.valueOf(s2) + "\n " + GameTextTable.completedLabel;
                  b2 = true;
                  break;
               }
            }
            if (b2) {
               s2 = String.valueOf(s2) + "\n " + GameTextTable.questAssignLabel + entry.tooltip;
            }
         } else {
            s2 = String.valueOf(entry.label) + "\n" + entry.description;
            boolean b3 = false;
            for (int n2 = 0; n2 < entry.menu.size(); ++n2) {
               final CodeEntry codeEntry2 = (CodeEntry) entry.menu.get(n2);
               if (codeEntry2.kind == 2 || codeEntry2.kind == 1) {
                  // The reward name and heading are added once, before the first progress line;
                  // types 2 and 3 get no reward name.
                  if (!b3) {
                     if (entry.type != 2 && entry.type != 3) {
                        s2 = String.valueOf(s2) + "(" + TileMap.getName(entry.reward) + ")";
                     }
                     s2 = String.valueOf(s2) + "\n " + GameTextTable.completionLevelLabel;
                     b3 = true;
                  }
                  if (codeEntry2.kind == 2) {
                     // Progress reads "label: width/top", e.g. "Wolves: 3/10".
                     s2 = String.valueOf(s2) + "\n  " + codeEntry2.label + ": " + codeEntry2.width + "/" + codeEntry2.top;
                  }
                  if (codeEntry2.kind == 1) {
                     // A kind-1 entry with an empty label gets its monster type name written back
                     // into the entry, so later calls find it already filled.
                     if (codeEntry2.label != null && codeEntry2.label.length() == 0) {
                        final CodeEntry codeEntry3 = codeEntry2;
                        if (codeEntry2.kind == 1) {
                           codeEntry3.label = Monster.getType(codeEntry3.left).typeName;
                        }
                     }
                     s2 = String.valueOf(s2) + "\n  " + codeEntry2.label + ": " + codeEntry2.width + "/" + codeEntry2.top;
                  }
               }
            }
         }
         s = s2;
      } else {
         this.title = GameTextTable.newQuestLabel + ((entry.type == 0) ? entry.getTypeLabel() : "");
         s = Screens.formatText(GameTextTable.goMeetQuestMessage, entry.tooltip);
      }
      super.labels = this.font.wrapText(s, super.width - 20);
      super.height = MainCanvas.rowHeight * super.labels.length + PopupPanel.extraSpacing + ((size - 1) / 2 + 1) * (ButtonWidget.defaultHeight + 5);
      // One extra footer height for the title bar drawn at the top in state 2.
      super.height += MainCanvas.footerHeight;
      super.x = GameCanvas.centerX - super.width / 2;
      // Centred vertically, unlike the bottom-anchored panels.
      super.y = GameCanvas.screenHeight / 2 - super.height / 2;
      this.layoutButtons(0, true);
   }

   /**
    * State 4 panel for a creature listing with a learn button (action 5, sends the listing id) and
    * a close button (action -1, closes all screens).
    */
   public final void showListing(final Creature listing) {
      this.listing = listing;
      this.font = FontRenderer.defaultFont;
      this.reset22();
      super.state = 4;
      this.items = new ObjectList();
      final ButtonWidget buttonWidget = new ButtonWidget(GameTextTable.learnLabel, 5, this);
      buttonWidget.shrink = 1;
      this.items.add(buttonWidget);
      super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, -1, this));
      this.button.shrink = 1;
      this.items.add(this.button);
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 160) {
         super.width = 160;
      }
      this.maxWidth = super.width;
      final int size = this.items.size();
      // Called before the height is computed from listing.details.
      listing.drawInfo(super.width);
      super.height = MainCanvas.rowHeight * listing.details.size() + PopupPanel.extraSpacing + ((size - 1) / 2 + 1) * (ButtonWidget.defaultHeight + 5);
      super.height += MainCanvas.footerHeight;
      int extraHeight = 0;
      // Height is capped at screen height minus two footer heights; the overflow becomes the
      // scroll range. With a 320 screen and 20 footer the cap is 280, so a 330 height scrolls by
      // 50.
      if (super.height > GameCanvas.screenHeight - (MainCanvas.footerHeight << 1)) {
         extraHeight = super.height - (GameCanvas.screenHeight - (MainCanvas.footerHeight << 1));
         super.height = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
      }
      super.x = GameCanvas.centerX - super.width / 2;
      super.y = GameCanvas.centerY - super.height / 2;
      if (extraHeight > 0) {
         // With no overflow the earlier scroller object is kept as it was.
         this.scrollBar = new DragScroller(super.x, super.y, super.width, super.height, extraHeight, true);
      }
      this.currentWidth = this.maxWidth;
      super.focusWidget = this.button;
      this.layoutButtons(0, false);
   }

   /**
    * A null or empty list returns before reset22, leaving the current panel as it was.
    */
   public final void showList(final ObjectList list) {
      if (list == null || list.size() == 0) {
         return;
      }
      this.reset22();
      this.font = FontRenderer.smallFont;
      this.title = GameTextTable.keyBindingsTitle;
      super.state = 5;
      // Items was cleared by reset22, so the close button is its only element.
      this.items.add(super.pvpIcons = (this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this)));
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 160) {
         super.width = 160;
      }
      this.maxWidth = super.width;
      if (MainCanvas.currentScreen == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.maxWidth;
      }
      final int size = this.items.size();
      super.labels = new String[list.size()];
      for (int i = 0; i < list.size(); ++i) {
         super.labels[i] = Item.getKeyLabel((KeyBinding) list.get(i));
      }
      super.height = MainCanvas.rowHeight * super.labels.length + PopupPanel.extraSpacing + ((size - 1) / 2 + 1) * (ButtonWidget.defaultHeight + 15);
      // With pointer input there are no button rows: the close button sits in the top-right
      // corner, and layoutButtons is skipped.
      if (MainCanvas.hasPointerEvents) {
         super.height = MainCanvas.rowHeight * super.labels.length + PopupPanel.extraSpacing + 20;
      }
      super.x = GameCanvas.centerX - super.width / 2;
      super.y = GameCanvas.centerY - super.height / 2;
      if (MainCanvas.hasPointerEvents) {
         this.button.configure(super.x + super.width - 25, super.y + 4 + 8, GamePanel.buttonA, "");
         return;
      }
      this.layoutButtons(0, false);
   }

   /**
    * State 10 character panel of fixed height 120; labels come from guildInfoLabels and values
    * from info.
    */
   public final void showInfo(final CharacterData info) {
      this.info = info;
      // Label widths are measured before reset22; that call does not touch these fields.
      this.columnOffsets = new int[GameTextTable.guildInfoLabels.length];
      this.rowHeight = MainCanvas.rowHeight + 4;
      for (int i = 0; i < GameTextTable.guildInfoLabels.length; ++i) {
         this.columnOffsets[i] = FontRenderer.smallFont.textWidth(GameTextTable.guildInfoLabels[i]);
      }
      this.reset22();
      this.hasTitle = true;
      this.title = GameTextTable.iceLabel + " " + this.info.name;
      super.state = 10;
      this.items = new ObjectList();
      super.width = GameCanvas.screenWidth - 30;
      if (super.width > 180) {
         super.width = 180;
      }
      this.maxWidth = super.width;
      if (MainCanvas.currentScreen == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.maxWidth;
      }
      this.height = 120;
      super.x = GameCanvas.centerX - super.width / 2;
      super.y = GameCanvas.screenHeight / 2 - this.height / 2 - 5;
      this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this);
      if (MainCanvas.hasPointerEvents) {
         this.button.configure(GameCanvas.centerX + (super.width - 50) / 2, super.y + 4 + 7, GamePanel.buttonA, "");
      } else {
         // Without pointer input the button is placed by InterfaceDrawer.positionWidget rather
         // than by layoutButtons.
         this.button = InterfaceDrawer.positionWidget(this.button, 2);
      }
      this.items.add(super.pvpIcons = this.button);
      PopupPanel.anchorX = super.x + super.width / 2;
      PopupPanel.anchorY = super.y + this.height - MainCanvas.footerHeight * 3;
   }

   /**
    * Places items in a two-column grid above the panel's bottom edge, n shifting all rows
    * vertically; b highlights the last button instead of the first. Highlighting happens only when
    * soft keys are shown, but selectedIndex is reset to 0 either way.
    */
   public final void layoutButtons(final int n, final boolean b) {
      this.selectedIndex = 0;
      if (this.items.size() <= 0) {
         return;
      }
      final int size;
      if ((size = this.items.size()) == 1) {
         // A single button is centred with no gap.
         this.columnX = super.x + super.width / 2;
         this.columnGap = 0;
      } else {
         this.columnGap = 10;
         // Left column centre is half a gap plus half a button left of centre: with x 15, width
         // 146 and button width 60, columns centre at 53 and 123, leaving 10 pixels between
         // buttons.
         this.columnX = super.x + super.width / 2 - this.columnGap / 2 - ButtonWidget.defaultWidth / 2;
      }
      for (int i = 0; i < size; ++i) {
         final ButtonWidget buttonWidget = (ButtonWidget) this.items.get(i);
         buttonWidget.hovered = false;
         // The third of exactly three buttons is centred alone on the second row.
         if (size == 3 && i == 2) {
            buttonWidget.configure(super.x + super.width / 2, super.y + super.height - ButtonWidget.defaultHeight - (size - 1) / 2 * (ButtonWidget.defaultHeight + 5) + ButtonWidget.defaultHeight / 2 + 2 + i / 2 * (ButtonWidget.defaultHeight + 5) + n - 8, null, buttonWidget.label);
         } else {
            // Row is i / 2 and column is i % 2; the last row sits just above the bottom edge, and
            // earlier rows move up by button height plus 5 each.
            buttonWidget.configure(this.columnX + i % 2 * (ButtonWidget.defaultWidth + this.columnGap), super.y + super.height - ButtonWidget.defaultHeight / 2 - (size - 1) / 2 * (ButtonWidget.defaultHeight + 5) + 2 + i / 2 * (ButtonWidget.defaultHeight + 5) + n - 8, null, buttonWidget.label);
         }
         if (b) {
            if (i == size - 1 && MainCanvas.shouldShowSoftKeys()) {
               buttonWidget.hovered = true;
               this.selectedIndex = i;
            }
         }
         else if (i == 0 && MainCanvas.shouldShowSoftKeys()) {
            buttonWidget.hovered = true;
            this.selectedIndex = 0;
         }
      }
   }

   @Override
   public void drawInfo(final Painter painter) {
      // Extra height above the panel for the title bar, used only when hasTitle is set.
      int height = 0;
      MainCanvas.resetClip(painter);
      switch (super.state) {
         case 0:
         case 9:
         {
            if (this.hasTitle) {
               height = MainCanvas.footerHeight;
            }
            // The frame is centred on currentWidth rather than width, and the clip below matches
            // it, so contents appear only within the animated width.
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y - this.padding - height, this.currentWidth, super.height + (this.padding << 1) + height, 0);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
            if (this.hasTitle) {
               painter.setColor(-805042);
               painter.fillRoundRect(super.x + 25, super.y - height + 12, super.width - 50, 16);
               InterfaceDrawer.drawTextShadow8(painter, this.title, super.x + super.width / 2, super.y + 15 - height, 2, 6, 5);
            }
            for (int i = 0; i < super.labels.length; ++i) {
               this.font.drawText(painter, super.labels[i], GameCanvas.screenWidth / 2, super.y + 10 + i * MainCanvas.rowHeight, 2);
            }
            // Effects are drawn only in states 0 and 9, although reset steps them in every state.
            for (int j = 0; j < PopupPanel.effects.size(); ++j) {
               ((PathSteerer) PopupPanel.effects.get(j)).draw(painter);
            }
            if (this.items != null) {
               for (int k = 0; k < this.items.size(); ++k) {
                  final ButtonWidget buttonWidget2 = (ButtonWidget) this.items.get(k);
                  buttonWidget2.drawButton(painter, buttonWidget2.posX, buttonWidget2.posY);
               }
               return;
            }
            return;
         }
         case 1:
         case 6:
         case 8:
         {
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y - this.padding, this.currentWidth, super.height + (this.padding << 1), 0);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
            for (int l = 0; l < super.labels.length; ++l) {
               this.font.drawText(painter, super.labels[l], GameCanvas.screenWidth / 2, super.y + 10 + l * MainCanvas.rowHeight, 2);
            }
            if (super.state == 1 || super.state == 8) {
               // The frame advances once every two ticks and wraps at the sequence length.
               PopupPanel.animation.drawFrame(this.frameCount / 2 % PopupPanel.animation.frameCount, GameCanvas.centerX, super.y + 22 + super.labels.length * MainCanvas.rowHeight, 0, 3, painter);
            } else if (super.state == 6 && this.countdown != null) {
               this.countdown.draw(painter, FontRenderer.labelFont, GameCanvas.centerX, super.y + 12 + super.labels.length * MainCanvas.rowHeight);
            }
            if (this.items != null) {
               for (int n = 0; n < this.items.size(); ++n) {
                  final ButtonWidget buttonWidget3 = (ButtonWidget) this.items.get(n);
                  buttonWidget3.drawButton(painter, buttonWidget3.posX, buttonWidget3.posY);
               }
               return;
            }
            return;
         }
         case 2:
         {
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y, this.currentWidth, super.height, 0);
            MainCanvas.resetClip(painter);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(super.x + 10, super.y + 12, super.width - 20, 16);
            if (this.entry != null) {
               InterfaceDrawer.drawTextShadow8(painter, this.title, super.x + super.width / 2, super.y + 15, 2, 6, 5);
            }
            for (int n2 = 0; n2 < super.labels.length; ++n2) {
               // In non-zero modes the first line (the entry label) is centred in the label font;
               // every other line is left-aligned.
               if (n2 == 0 && this.entry.mode != 0) {
                  FontRenderer.labelFont.drawText(painter, super.labels[n2], GameCanvas.screenWidth / 2, super.y + MainCanvas.footerHeight + 10 + n2 * MainCanvas.rowHeight, 2);
               } else {
                  this.font.drawText(painter, super.labels[n2], super.x + 10, super.y + MainCanvas.footerHeight + 10 + n2 * MainCanvas.rowHeight, 0);
               }
            }
            if (this.items != null) {
               for (int n3 = 0; n3 < this.items.size(); ++n3) {
                  final ButtonWidget buttonWidget4 = (ButtonWidget) this.items.get(n3);
                  buttonWidget4.drawButton(painter, buttonWidget4.posX, buttonWidget4.posY);
               }
               return;
            }
            return;
         }
         case 4:
         {
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y, this.currentWidth, super.height, 0);
            painter.setColor(-2573687);
            painter.fillRoundRect(super.x + 10, super.y + 12, super.width - 20, 16);
            if (this.listing != null) {
               final short iconId = this.listing.iconId;
               final String name = this.listing.name;
               final int nameX = super.x + super.width / 2;
               final int nameY = super.y + 15;
               // the icon sits left of the name, which is shifted right by half the icon width
               int iconOffset = 0;
               final SpriteFrame icon;
               if ((icon = Creature.getIcon(iconId)) != null && icon.image != null) {
                  final int iconWidth = ImageUtils.getWidth(icon.image.nativeImage);
                  final int textWidth = FontRenderer.labelFont.textWidth(name);
                  iconOffset = iconWidth / 2 + 1;
                  painter.drawImage(icon.image, nameX - textWidth / 2 - 2, nameY + 5, 3);
               }
               InterfaceDrawer.drawTextShadow8(painter, name, nameX + iconOffset, nameY, 2, 3, 5);
               // Clips the detail rows to the body between the title bar and the buttons, then
               // translates up by the scroll offset.
               painter.setClip(super.x, super.y + MainCanvas.footerHeight + 10, super.width, super.height - (MainCanvas.footerHeight + ButtonWidget.defaultHeight + 20));
               if (this.scrollBar != null) {
                  painter.translate(0, -this.scrollBar.targetOffset);
               }
               for (int n4 = 0; n4 < this.listing.details.size(); ++n4) {
                  this.font.drawText(painter, ((ItemLabel) this.listing.details.get(n4)).text, super.x + 12, super.y + MainCanvas.footerHeight + 10 + n4 * MainCanvas.rowHeight, 0);
               }
            }
            // Clip is reset before the buttons are drawn, so they stay visible outside the
            // scrolled body.
            MainCanvas.resetClip(painter);
            if (this.items != null) {
               for (int n5 = 0; n5 < this.items.size(); ++n5) {
                  final ButtonWidget buttonWidget5 = (ButtonWidget) this.items.get(n5);
                  buttonWidget5.drawButton(painter, buttonWidget5.posX, buttonWidget5.posY);
               }
               return;
            }
            break;
         }
         case 5:
         {
            InterfaceDrawer.drawSlotFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y - this.padding, this.currentWidth, super.height + (this.padding << 1) - 5, (byte) 1, 4);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(super.x + 25, super.y + 4, super.width - 50, 16);
            InterfaceDrawer.drawTextShadow8(painter, this.title, super.x + super.width / 2, super.y + 7, 2, 6, 5);
            for (int n6 = 0; n6 < super.labels.length; ++n6) {
               this.font.drawText(painter, super.labels[n6], super.x + 4, super.y + 27 + n6 * MainCanvas.rowHeight, 0);
            }
            if (this.items != null) {
               for (int n7 = 0; n7 < this.items.size(); ++n7) {
                  final ButtonWidget buttonWidget6 = (ButtonWidget) this.items.get(n7);
                  buttonWidget6.drawButton(painter, buttonWidget6.posX, buttonWidget6.posY);
               }
               return;
            }
            return;
         }
         case 7:
         {
            if (this.hasTitle) {
               height = MainCanvas.footerHeight;
            }
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y - this.padding - height, this.currentWidth, super.height + (this.padding << 1) + height, 0);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
            if (this.entries != null) {
               if (this.hasTitle) {
                  painter.setColor(-805042);
                  painter.fillRoundRect(super.x + 25, super.y - height + 10, super.width - 50, 20);
                  final Item item = (Item) this.entries.get(0);
                  final int textWidth = FontRenderer.labelFont.textWidth(item.name);
                  // Entry 0's frame is drawn left of its name in the title bar, and the name is
                  // shifted right by half a row.
                  item.drawFrame(painter, super.x + super.width / 2 - textWidth / 2, super.y + 9 + this.rowHeight / 2 - height, this.rowHeight, (byte) 0);
                  InterfaceDrawer.drawTextShadow8(painter, item.name, super.x + super.width / 2 + this.rowHeight / 2, super.y + 15 - height, 2, 6, 5);
               }
               // The text lines start at y + 10, and entry rows follow directly below the last
               // line.
               int n8 = super.y + 10;
               for (int n9 = 0; n9 < super.labels.length; ++n9) {
                  this.font.drawText(painter, super.labels[n9], GameCanvas.screenWidth / 2, n8, 2);
                  n8 += MainCanvas.rowHeight;
               }
               for (int n10 = 1; n10 < this.entries.size(); ++n10) {
                  final Item item2 = (Item) this.entries.get(n10);
                  item2.drawFrame(painter, super.x + 10 + this.rowHeight / 2, n8 + 5 + (n10 - 1) * this.rowHeight, this.rowHeight, (byte) 0);
                  FontRenderer.labelFont.drawText(painter, item2.name, super.x + 11 + this.rowHeight, n8 + (n10 - 1) * this.rowHeight, 0);
               }
            }
            if (this.items != null) {
               for (int n11 = 0; n11 < this.items.size(); ++n11) {
                  final ButtonWidget buttonWidget7 = (ButtonWidget) this.items.get(n11);
                  buttonWidget7.drawButton(painter, buttonWidget7.posX, buttonWidget7.posY);
               }
               return;
            }
            return;
         }
         case 10:
         {
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, super.y - this.padding, this.currentWidth, super.height + (this.padding << 1), 0);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(super.x + 25, super.y + 4, super.width - 50, 16);
            InterfaceDrawer.drawTextShadow8(painter, this.title, super.x + super.width / 2, super.y + 7, 2, 6, 5);
            int n12 = super.y + 10 + MainCanvas.rowHeight;
            final int n13 = super.x + 10;
            // Rows 1 to 5 of guildInfoLabels are drawn; label 0 is not. Each value starts at its
            // own label's measured width.
            for (int n14 = 1; n14 < 6; ++n14) {
               FontRenderer.defaultFont.drawText(painter, GameTextTable.guildInfoLabels[n14], n13, n12, 0);
               if (n14 == 1) {
                  FontRenderer.valueFont.drawText(painter, this.info.title, n13 + this.columnOffsets[n14], n12, 0);
               } else if (n14 == 2) {
                  final SpriteFrame iconLarge = Item2.getIconLarge(this.info.parentId);
                  if (iconLarge != null && iconLarge.image != null) {
                     // A ratio of -1 means not yet measured, so the size and ratio are refreshed
                     // before use.
                     if (iconLarge.ratio == -1) {
                        iconLarge.refreshSizeAndRatio();
                     }
                     // Ratio is the number of square frames stacked vertically; 1 or less is drawn
                     // as a single image.
                     if (iconLarge.ratio <= 1) {
                        painter.drawImage(iconLarge.image, n13 + this.columnOffsets[n14] + 14, n12 + 4, 3);
                     } else {
                        int n15;
                        // Frames advance after more than 3 ticks, but the last frame holds for
                        // more than 15, so the loop pauses before restarting at 0.
                        if (this.animFrame >= iconLarge.ratio - 1) {
                           n15 = 15;
                        } else {
                           n15 = 3;
                        }
                        if (MathUtils.abs(MainCanvas.frameCounter - this.lastTick) > n15) {
                           ++this.animFrame;
                           if (this.animFrame >= iconLarge.ratio) {
                              this.animFrame = 0;
                           }
                           this.lastTick = MainCanvas.frameCounter;
                        }
                        // Source square is width by width, starting animFrame widths down the
                        // image.
                        painter.drawRegion(iconLarge.image, 0, this.animFrame * iconLarge.width, iconLarge.width, iconLarge.width, 0, n13 + this.columnOffsets[n14] + 14, n12 + 4, 3);
                     }
                  }
               } else if (n14 == 3) {
                  FontRenderer.valueFont.drawText(painter, new StringBuffer().append(this.info.level).toString(), n13 + this.columnOffsets[3], n12, 0);
               } else if (n14 == 4) {
                  // Shown as experience over maxHealth.
                  FontRenderer.valueFont.drawText(painter, new StringBuffer().append(this.info.experience).append("/").append(this.info.maxHealth).toString(), n13 + this.columnOffsets[4], n12, 0);
               } else if (n14 == 5) {
                  FontRenderer.valueFont.drawText(painter, new StringBuffer().append(this.info.stance).toString(), n13 + this.columnOffsets[5], n12, 0);
               }
               n12 += this.rowHeight;
            }
            if (this.items != null) {
               for (int n16 = 0; n16 < this.items.size(); ++n16) {
                  final ButtonWidget buttonWidget8 = (ButtonWidget) this.items.get(n16);
                  buttonWidget8.drawButton(painter, buttonWidget8.posX, buttonWidget8.posY);
               }
            }
            break;
         }
         default:
            break;
      }
   }

   /**
    * Example with maxWidth 146, starting at 5 with speed 6: widths 11, 32, 68, 119, then 146 after
    * five ticks. Reaching the cap leaves speed at 30, which the close animation then starts from.
    */
   public final void animateOpen() {
      if (this.currentWidth < this.maxWidth) {
         this.currentWidth += this.speed;
         if (this.currentWidth > this.maxWidth) {
            this.currentWidth = this.maxWidth;
            this.speed = 15;
         }
         if (this.speed < 100) {
            this.speed += 15;
            if (this.speed > 100) {
               this.speed = 100;
            }
         }
      }
   }

   /**
    * closeCurrent fires when a tick begins at 5 or less; from 146 at speed 30 the width goes 116,
    * 71, 11, 5, and the tick after that removes the panel.
    */
   public final void animateClose() {
      if (this.currentWidth > 0) {
         if (this.currentWidth <= 5) {
            closeCurrent();
         }
         this.currentWidth -= this.speed;
         // The width is clamped at 5 rather than 0, so the next tick's check is always met.
         if (this.currentWidth < 5) {
            this.currentWidth = 5;
            this.speed = 15;
         }
         if (this.speed < 100) {
            this.speed += 15;
            if (this.speed > 100) {
               this.speed = 100;
            }
         }
      }
   }

   /**
    * Per-tick update. While closing, only the shrink animation runs; no timers, input or effects
    * are processed.
    */
   @Override
   public void reset() {
      if (this.closing) {
         this.animateClose();
         return;
      }
      if (super.state == 1 || super.state == 8) {
         ++this.frameCount;
         // About 1200 ticks of waiting. If the server is still connecting and the main screen is
         // neither lobby nor waiting, a data-load failure alert is shown; otherwise the status
         // message is.
         if (this.frameCount > 1200) {
            closeCurrent();
            ServerConnection serverConnection;
            if ((serverConnection = ServerConnection.getInstance()).connecting && MainCanvas.mainScreen != MainCanvas.lobbyScreen && MainCanvas.mainScreen != MainCanvas.waitingScreen) {
               MainCanvas.showAlert(GameTextTable.dataLoadFailMessage);
            } else {
               MainCanvas.showStatusMessage();
            }
         }
      } else if (super.state == 6) {
         if (this.countdown != null) {
            this.countdown.tick();
            if (this.countdown.seconds <= 0) {
               closeCurrent();
            }
         } else {
            // State 6 with no countdown closes on the first tick.
            closeCurrent();
         }
      } else if (super.state == 9) {
         AutoLogin.updateTimer(this);
      }
      // State 4 opens at full width, so it applies scroll momentum instead of the open animation.
      if (super.state == 4) {
         if (this.scrollBar != null) {
            this.scrollBar.applyMomentum();
         }
      } else {
         this.animateOpen();
      }
      this.activateCurrent();
      this.updateWidgets();
      for (int i = 0; i < PopupPanel.effects.size(); ++i) {
         final PathSteerer pathSteerer;
         (pathSteerer = (PathSteerer) PopupPanel.effects.get(i)).step();
         if (pathSteerer.blocked) {
            PopupPanel.effects.remove(pathSteerer);
            // Steps back one so the effect shifted into this slot by the removal is not skipped.
            --i;
         }
      }
   }

   @Override
   public void activateCurrent() {
      if (this.closing) {
         return;
      }
      // In state 4 groups 1 and 3 scroll by one text row and are cleared, so the button navigation
      // below does not also act on them.
      if (super.state == 4 && this.scrollBar != null) {
         if (MainCanvas.isGroupPressed(1)) {
            MainCanvas.clearGroup(1);
            this.scrollBar.setOffset(this.scrollBar.offset - MainCanvas.rowHeight);
         } else if (MainCanvas.isGroupPressed(3)) {
            MainCanvas.clearGroup(3);
            this.scrollBar.setOffset(this.scrollBar.offset + MainCanvas.rowHeight);
         }
      }
      if (this.items != null) {
         final int size = this.items.size();
         // Groups 0 and 2 move by one button, groups 1 and 3 by two, which is one row in the
         // two-column grid from layoutButtons. Row moves apply only when there is nothing to
         // scroll.
         if (MainCanvas.shouldShowSoftKeys() && size > 0) {
            final int selectedIndex = this.selectedIndex;
            if (MainCanvas.isGroupPressed(0)) {
               --this.selectedIndex;
               MainCanvas.clearGroup(0);
            } else if (MainCanvas.isGroupPressed(2)) {
               ++this.selectedIndex;
               MainCanvas.clearGroup(2);
            }
            if (this.scrollBar == null || this.scrollBar.maxOffset <= 0) {
               if (MainCanvas.isGroupPressed(1)) {
                  MainCanvas.clearGroup(1);
                  this.selectedIndex -= 2;
               } else if (MainCanvas.isGroupPressed(3)) {
                  MainCanvas.clearGroup(3);
                  this.selectedIndex += 2;
               }
            }
            // The result is passed through InterfaceDrawer.clamp with the last valid index, size -
            // 1.
            this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, size - 1, false);
            if (selectedIndex != this.selectedIndex && MainCanvas.shouldShowSoftKeys()) {
               // Landing on a button with an empty label (the corner close icon) sends the
               // selection back to the first button.
               if (((ButtonWidget) this.items.get(this.selectedIndex)).label.length() == 0) {
                  this.selectedIndex = 0;
               }
               // Highlights are rewritten only when the index changed, so exactly the selected
               // button is hovered.
               for (int i = 0; i < size; ++i) {
                  final ButtonWidget buttonWidget = (ButtonWidget) this.items.get(i);
                  if (i == this.selectedIndex) {
                     buttonWidget.hovered = true;
                  } else {
                     buttonWidget.hovered = false;
                  }
               }
            }
         }
      }
      // Key 5 activates the selected button and is then cleared so one press fires only once.
      if (MainCanvas.keyPressed[5] && this.items != null && this.selectedIndex < this.items.size()) {
         ((ButtonWidget) this.items.get(this.selectedIndex)).activate();
         MainCanvas.clearKeyPressedAt(5);
      }
      super.activateCurrent();
      this.refreshTitle();
   }

   public void updateWidgets() {
      if (this.closing) {
         return;
      }
      // The scroller is created in the constructor and only ever replaced, so it is present here.
      if (super.state == 4) {
         this.scrollBar.updateDragPrimary();
      }
      if (this.items != null) {
         for (int i = 0; i < this.items.size(); ++i) {
            ((ButtonWidget) this.items.get(i)).updateInput();
         }
      }
   }

   /**
    * Clears the current screen if one is set, and only otherwise the overlay, whichever panel that
    * slot holds.
    */
   public static void closeCurrent() {
      if (MainCanvas.currentScreen != null) {
         MainCanvas.currentScreen = null;
      } else {
         MainCanvas.overlayScreen = null;
      }
   }

   /**
    * Every new effect starts at the anchor set by the last openTitled or showInfo; it is 0,0 after
    * clears.
    */
   public static void addEffect(final PathSteerer pathSteerer) {
      pathSteerer.posX = PopupPanel.anchorX;
      pathSteerer.posY = PopupPanel.anchorY;
      PopupPanel.effects.add(pathSteerer);
   }

   public final void setFlashText(final String flashText) {
      this.flashText = flashText;
      // The 6 pixels of width pad the bar around the text.
      this.flashWidth = FontRenderer.smallFont.textWidth(flashText) + 6;
      // The message lasts 100 calls of updateFlash.
      this.flashTimer = 100;
   }

   /**
    * Drawn centred just below the panel's bottom edge.
    */
   public final void drawFlash(final Painter painter) {
      if (this.flashText.length() > 0) {
         GameMapScreen.paintCenteredBar(painter, super.x + super.width / 2, super.y + super.height + 5, this.flashWidth);
         FontRenderer.smallFont.drawText(painter, this.flashText, super.x + super.width / 2, super.y + super.height + 10, 2);
      }
   }

   public final void updateFlash() {
      if (this.flashText.length() > 0) {
         --this.flashTimer;
         // The text is cleared exactly when the timer reaches 0; it stops counting once the text
         // is empty.
         if (this.flashTimer == 0) {
            this.flashText = "";
         }
      }
   }

   /**
    * Runs only the base class input step, skipping this panel's key navigation and title refresh.
    */
   public final void tickBase() {
      super.activateCurrent();
   }

   /**
    * Leaves effects null, so resetStatics must run before any panel is opened, drawn or ticked
    * again.
    */
   public static void clears() {
      PopupPanel.effects = null;
      PopupPanel.animation = null;
      PopupPanel.spinner = null;
      PopupPanel.extraSpacing = 0;
      PopupPanel.anchorX = 0;
      PopupPanel.anchorY = 0;
      PopupPanel.inMenu = false;
   }
}
