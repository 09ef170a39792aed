/*
 * Base panel that holds geometry, a scrollbar, a selection index and a list of TimeLabel text
 * lines, plus empty hooks that subclasses override. Text enters through addText for incoming
 * messages and submitInput for the player's own input. Both wrap the text, convert the pieces with
 * toLines using a style from chooseMode, and recompute maxScroll. When this panel is
 * MainCanvas.background's active inputField and the background is the current screen, they also
 * push the new line count into the background's scrollbar. The constructor reads
 * MainCanvas.background, so that object must exist before any panel is created. drawFrame paints
 * the filled, bordered section boxes used by subclasses.
 */
package game11;

public class PanelBase extends InterfaceDrawer {
   public int width;
   public int height;
   /**
    * Horizontal overhang that subclasses use when clipping and that drawFrame uses to place the
    * right-hand corner pieces.
    */
   public int depth = 5;
   public int rowHeight;
   public int margin;
   public String name;
   /**
    * First five characters of the name, or the whole name if shorter.
    */
   public String shortName;
   /**
    * Names of 10 or more characters are cut to 9 plus "...". For example, "abcdefghij" becomes
    * "abcdefghi...".
    */
   public String displayName;
   /**
    * Set when addText delivers text while this panel is not the one on screen.
    */
   public boolean notified = false;
   /**
    * Stays -1 until the first notification, then takes a value from MathUtil.randomInt(1, 11).
    */
   public byte randomSeed = -1;
   public Settings inputField;
   /**
    * Mode 0 gets an input field and reserves its height in updateMaxScroll, mode 2 takes the
    * add-friend label as its name, and mode 3 lets sendPending send.
    */
   public byte mode = 0;
   public ObjectList lines = new ObjectList((byte)0);
   /**
    * Kept at 0 or above by updateMaxScroll.
    */
   public int maxScroll = 0;
   public int x;
   public int y;
   public Scrollbar scrollBar;
   public int selectedIndex;
   /**
    * Counts chooseMode calls on highlighted panels to alternate styles.
    */
   private int toggleCount = 0;
   /**
    * Set to 1 when the name equals any of the three labels checked in the constructor, otherwise
    * 0.
    */
   private byte highlighted = 0;
   public ScrollIndicator background = new ScrollIndicator();

   public PanelBase(String n, byte m) {
      this.name = n;
      this.mode = m;
      this.shortName = n;
      if (n.length() >= 5) {
         this.shortName = n.substring(0, 5);
      }

      this.displayName = n;
      if (n.length() >= 10) {
         this.displayName = new StringBuffer(String.valueOf(n.substring(0, 9))).append("...").toString();
      }

      if (this.mode == 0) {
         this.inputField = new Settings(MainCanvas.background.selectedIndex, MainCanvas.background.scrollBar + MainCanvas.background.name - Settings.lineHeight() - MainCanvas.background.margin / 2, MainCanvas.background.lines);
      } else if (this.mode == 2) {
         this.name = GameText.addFriendLabel;
      }

      // compareTo returns 0 only for equal strings, so a match with any of the three labels marks
      // the panel highlighted.
      if (n.compareTo(GameText.guildLabel) != 0 && n.compareTo(GameText.incomingMessagesLabel) != 0 && n.compareTo(GameText.guildMasterLabel) != 0) {
         this.highlighted = 0;
      } else {
         this.highlighted = 1;
      }

      this.background.setBounds(MainCanvas.background.selectedIndex + MainCanvas.background.lines + (MainCanvas.background.margin << 1), MainCanvas.background.scrollBar, MainCanvas.background.name);
   }

   public void setBounds(int x, int y, int width, int height, int depth, int margin) {
   }

   public void draw(Painter g) {
      super.draw(g);
   }

   public final void addText(String text, String sender, int mode) {
      // Empty text is ignored entirely, including the notification.
      if (text.length() > 0) {
         String[] words = Fonts.regularFont.wrapText(text, MainCanvas.background.lines);
         TimeLabel[] newLines;
         // A negative mode means the style is chosen from the sender.
         if ((newLines = toLines(words, (byte)(mode >= 0 ? mode : this.chooseMode(sender)))) != null) {
            for(int p = 0; p < newLines.length; ++p) {
               this.lines.add(newLines[p]);
            }
         }

         this.updateMaxScroll();
         // The background's scrollbar is only advanced when the content overflows and this panel
         // is the one currently shown.
         if (this.maxScroll > 0) {
            if (MainCanvas.currentScreen == MainCanvas.background && MainCanvas.background.inputField != null && MainCanvas.background.inputField == this) {
               MainCanvas.background.updateScrollBar(words.length, (byte)1);
            }
         }

         // Skips the notification only when the background is the current screen and has no active
         // panel or has this one. Every other case flags a panel that is not the incoming-messages
         // panel.
         if (MainCanvas.background.inputField == null || MainCanvas.background.inputField == this) {
            if (MainCanvas.currentScreen == MainCanvas.background) {
               return;
            }
         }

         if (this.name.compareTo(GameText.incomingMessagesLabel) != 0) {
            this.notified = true;
            this.randomSeed = (byte)MathUtil.randomInt(1, 11);
         }
      }

   }

   public final void submitInput(String str) {
      // Panels without an input field read as empty and send nothing.
      String text = "";
      if (this.inputField != null) {
         text = this.inputField.getText();
      }

      if (text.length() > 0) {
         String[] words;
         TimeLabel[] newLines;
         // Prefixes the local player's name and ": " before wrapping, so the shown line reads like
         // "name: text". The text sent to the server is the raw text without the prefix.
         if ((newLines = toLines(words = Fonts.regularFont.wrapText(new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append(": ").append(text).toString(), MainCanvas.background.lines), this.chooseMode(str))) != null) {
            for(int i = 0; i < newLines.length; ++i) {
               this.lines.add(newLines[i]);
            }
         }

         this.updateMaxScroll();
         // Unlike addText, this update does not wait for the content to overflow.
         if (MainCanvas.currentScreen == MainCanvas.background && MainCanvas.background.inputField != null && MainCanvas.background.inputField == this) {
            MainCanvas.background.updateScrollBar(words.length, (byte)1);
         }

         CommandSender.getInstance().sendTwoStrings(this.name, text);
      }

      // The input is cleared even when nothing was sent.
      if (this.inputField != null) {
         this.inputField.setText("");
      }

   }

   public void onUpdate() {
   }

   public void updateHover() {
   }

   public void triggerOption() {
      super.triggerOption();
   }

   public void configure(short a, String b, String c, String d, byte e, byte f, short g, long h) {
   }

   public final void updateMaxScroll() {
      // Content height minus the visible height, where mode 0 also subtracts the input line plus
      // 2. For example, 30 lines at lineHeight 12 give 360; with MainCanvas.background.name at 200
      // and a 14-unit input line, the result is 360 - 184 = 176.
      this.maxScroll = this.lines.size() * MainCanvas.lineHeight - (MainCanvas.background.name - (this.mode == 0 ? Settings.lineHeight() + 2 : 0));
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   public final void updateScrollBar(int offset, byte offsetMode) {
      // The scroll area excludes the input field's width value when an input field exists.
      int visibleHeight = this.height - (this.inputField != null ? this.inputField.width : 0);
      byte scrollState = 0;
      // Mode 1 keeps the reader's place. At the very top or bottom, scrollState stays 0 and the
      // bar jumps to the new end. More than one screen above the end, the bar holds still. Within
      // the last screen, it advances by the added lines. A missing scrollbar reads as position 0,
      // so its maxPosition is never read here.
      if (offsetMode == 1) {
         int position = this.scrollBar != null ? this.scrollBar.position : 0;
         if (position != 0 && position != this.scrollBar.maxPosition) {
            if (position < this.scrollBar.maxPosition - this.height) {
               scrollState = 1;
            } else {
               scrollState = 2;
            }
         }

         if (this.scrollBar == null) {
            this.scrollBar = new Scrollbar(this.x, this.y, this.width, visibleHeight, this.lines.size() * MainCanvas.lineHeight - visibleHeight, true);
         } else {
            // Clamped at 0, so a list shorter than the view does not scroll.
            this.scrollBar.maxPosition = this.lines.size() * MainCanvas.lineHeight - visibleHeight;
            if (this.scrollBar.maxPosition < 0) {
               this.scrollBar.maxPosition = 0;
            }
         }

         if (scrollState == 0) {
            this.scrollBar.setPosition(this.scrollBar.maxPosition);
         } else if (scrollState == 1) {
            // Setting the target as well keeps the view from animating away from where the reader
            // was.
            this.scrollBar.setPosition(position);
            this.scrollBar.target = position;
         } else {
            // For example, position 100 with 3 new lines at lineHeight 12 moves to 136.
            this.scrollBar.setPosition(position + offset * MainCanvas.lineHeight);
         }
      } else if (offsetMode == 0) {
         // Mode 0 rebuilds the scrollbar, snaps it to the end and selects the last line; an empty
         // list leaves selectedIndex at -1.
         this.scrollBar = new Scrollbar(this.x, this.y, this.width, visibleHeight, this.lines.size() * MainCanvas.lineHeight - visibleHeight, true);
         this.scrollBar.setPosition(this.scrollBar.maxPosition);
         this.scrollBar.target = this.scrollBar.maxPosition;
         this.selectedIndex = this.lines.size() - 1;
      }

   }

   /**
    * Returns null for null or empty input, which both callers check before adding lines.
    */
   public static TimeLabel[] toLines(String[] text, byte type) {
      if (text != null && text.length != 0) {
         TimeLabel[] res = new TimeLabel[text.length];

         for(int p = 0; p < text.length; ++p) {
            res[p] = new TimeLabel(text[p], type);
         }

         return res;
      } else {
         return null;
      }
   }

   public void sendPending() {
      if (this.inputField != null && this.inputField.getText().length() > 0) {
         // Only mode 3 sends and clears the text; other modes leave the input untouched.
         if (this.mode == 3) {
            CommandSender.getInstance().sendTypedCommand((byte)0, this.inputField.getText(), 0, (byte)0);
            this.inputField.setText("");
         }
      }
   }

   public void resetTimer() {
   }

   /**
    * On a non-highlighted panel, the local player's own name gives style 5, and anyone else gives
    * 1 when serverIndex is 1, otherwise 0. On a highlighted panel, even calls give 0 and odd calls
    * give 1 or 5 by the same serverIndex test.
    */
   private byte chooseMode(String other) {
      byte optA = 0;
      byte optB = 5;
      byte optC = 0;
      if (this.highlighted != 1) {
         if (other.compareTo(GameScene.localPlayer.name) == 0) {
            return optB;
         }

         return MainCanvas.serverIndex == 1 ? (byte)1 : optA;
      } else {
         // highlighted channels alternate between the plain and the accented style
         if (this.toggleCount % 2 == 0) {
            optC = optA;
         } else {
            optC = MainCanvas.serverIndex == 1 ? optA = 1 : optB;
         }

         ++this.toggleCount;
         return optC;
      }
   }

   /**
    * steps picks one of ten fill and border palettes, and values outside 0 to 9 fall back to
    * palette 4. insetTop shrinks the box on both sides, insetBottom is its height and insetLeft is
    * its top y. p of 1 or 2 adds a marker on the left or right. Blinking is dropped unless the
    * touch UI can be shown.
    */
   public final void drawFrame(Painter g, byte steps, byte p, int insetTop, int insetBottom, int insetLeft, boolean fl) {
      if (!MainCanvas.canShowTouchUi()) {
         fl = false;
      }

      byte base = steps;
      if (steps < 0 || steps > 9) {
         base = 4;
      }

      switch (base) {
         case 0:
            g.setColor(-10250290);
            break;
         case 1:
            g.setColor(-8147265);
            break;
         case 2:
            g.setColor(-1942704);
            break;
         case 3:
            g.setColor(-1930179);
            break;
         case 4:
            g.setColor(-4683678);
            break;
         case 5:
            g.setColor(-8009115);
            break;
         case 6:
            g.setColor(-336031);
            break;
         case 7:
            g.setColor(-2764079);
            break;
         case 8:
            g.setColor(-3704225);
            break;
         case 9:
            g.setColor(-986896);
            break;
         default:
            g.setColor(-4683678);
      }

      // For example, x 10, width 100 and insetTop 0 give a box from 8 that is 104 wide.
      int left = this.x - 2 + insetTop;
      int top = insetLeft - 1;
      int frameWidth = this.width + 4 - (insetTop << 1);
      g.fillRect(left, top, frameWidth, insetBottom);
      // while flashing, the border blinks in black
      if (fl && MainCanvas.frameCounter % 12 < 6) {
         // Index 10 selects the blink border colour and corner frames 40 to 43.
         base = 10;
      }

      switch (base) {
         case 0:
            g.setColor(-14131303);
            break;
         case 1:
            g.setColor(-12750201);
            break;
         case 2:
            g.setColor(-6345178);
            break;
         case 3:
            g.setColor(-6203113);
            break;
         case 4:
            g.setColor(-7708871);
            break;
         case 5:
            g.setColor(-10970049);
            break;
         case 6:
            g.setColor(-2183124);
            break;
         case 7:
            g.setColor(-8027262);
            break;
         case 8:
            g.setColor(-6598604);
            break;
         case 9:
            g.setColor(-5131855);
            break;
         case 10:
            g.setColor(-16777216);
            break;
         default:
            g.setColor(-7708871);
      }

      // Corner frames base*4 to base*4+3 go top-left, top-right, bottom-left, bottom-right. The
      // right pair is shifted left by depth.
      cachedFontY.draw(base << 2, left, top, 0, 0, g);
      cachedFontY.draw((base << 2) + 1, left - this.depth + frameWidth + 1, top, 0, 0, g);
      cachedFontY.draw((base << 2) + 2, left, top + insetBottom - 4, 0, 0, g);
      cachedFontY.draw((base << 2) + 3, left - this.depth + frameWidth + 1, top + insetBottom - 4, 0, 0, g);
      // Side edges start 4 below the top and stop 4 short of the bottom, leaving room for the
      // corner pieces.
      g.fillRect(left, insetLeft + 3, 1, insetBottom - 8);
      g.fillRect(left - 1 + frameWidth, insetLeft + 3, 1, insetBottom - 8);
      g.fillRect(left + 4, top, frameWidth - 8, 1);
      g.fillRect(left + 4, insetLeft + insetBottom - 2, frameWidth - 8, 1);
      // The 7x7 marker sits 12 below the top, just outside the left edge for 1 or on the right
      // edge for 2.
      if (p == 1) {
         g.drawSprite(tabIconD, 0, 7, 7, 7, 0, left - 6, top + 12, 0);
      } else if (p == 2) {
         g.drawSprite(tabIconD, 0, 0, 7, 7, 0, left + frameWidth - 1, top + 12, 0);
      }

   }
}
