/*
 * Holds one chat tab: a list of wrapped text lines drawn as styled boxes, an optional input field
 * and scroll state. Incoming text enters through appendText and typed text through submitInput.
 * Both wrap the text to the shared chat layout width, turn each wrapped line into a FriendEntry
 * via createLines, append them to lines, recompute scrollRange and, when this tab is the one shown
 * in PirateGame.chatLayout, call that layout's layout to move its scroller. Sizes come mostly from
 * PirateGame.chatLayout, not this object's own bounds. Subclasses override the empty or
 * pass-through hooks and reuse drawBox to draw framed sections.
 */
package game26;

public class ChatBox extends InterfaceDrawer {
   public int indent = 5;
   public int left;
   public int top;
   public int width;
   public int height;
   public int rowHeight;
   public int padding;
   public int selectedIndex;
   public Scroller2 scrollBar;
   /**
    * Displayed rows, one FriendEntry per wrapped line; appendText and submitInput only append to
    * it.
    */
   public ObjectList lines = new ObjectList((byte)0);
   public String title;
   public String shortTitle;
   public String mediumTitle;
   /**
    * Stays -1 until text arrives on a tab that is not being shown, then takes a value from
    * MathUtil.randomRange(1, 11).
    */
   public byte delay = -1;
   public boolean flashing = false;
   public Settings inputField;
   /**
    * Kind 0 gets an input field and kind 2 has its title replaced in the constructor; the
    * subclasses here pass 4 and 5.
    */
   public byte kind = 0;
   /**
    * Pixels by which the lines exceed the visible chat height; updateScrollRange keeps it at zero
    * or above.
    */
   public int scrollRange = 0;
   private int alternateCounter = 0;
   /**
    * When 1, pickStyle ignores the sender and alternates styles per message using
    * alternateCounter.
    */
   private byte alternateMode = 0;
   public ProgressBar bubble = new ProgressBar();

   public void setBounds(int x, int y, int w, int h, int indentSize, int paddingSize) {
   }

   public void update() {
   }

   public void updateHover() {
   }

   public void render(GraphicsWrapper g) {
      super.render(g);
   }

   public void activateSelected() {
      super.activateSelected();
   }

   /**
    * Short titles are names of length 5 or more cut to their first 5 characters. Medium titles cut
    * names of 10 or more to 9 characters plus "...", so a 10-character name comes out as its first
    * 9 characters followed by the dots.
    */
   public ChatBox(String name, byte type) {
      this.title = name;
      this.kind = type;
      this.shortTitle = name;
      if(name.length() >= 5) {
         this.shortTitle = name.substring(0, 5);
      }

      this.mediumTitle = name;
      if(name.length() >= 10) {
         this.mediumTitle = name.substring(0, 9) + "...";
      }

      // The field sits at the bottom of the shared chat layout: y is its top plus height, minus
      // the field height and half the padding, and it spans the full width.
      if(this.kind == 0) {
         this.inputField = new Settings(PirateGame.chatLayout.left, PirateGame.chatLayout.top + PirateGame.chatLayout.height - Settings.fieldHeight() - PirateGame.chatLayout.padding / 2, PirateGame.chatLayout.width);
      } else if(this.kind == 2) {
         this.title = Strings.addFriendLabel;
      }

      // Exact string matches against the guild, messages and guild leader labels switch on
      // alternating line styles.
      if(name.compareTo(Strings.guildLabel) == 0 || name.compareTo(Strings.messagesLabel) == 0 || name.compareTo(Strings.guildLeaderLabel) == 0) {
         this.alternateMode = 1;
      } else {
         this.alternateMode = 0;
      }

      // The bubble is placed to the right of the chat layout, separated from it by twice the
      // padding.
      this.bubble.setBounds(PirateGame.chatLayout.left + PirateGame.chatLayout.width + (PirateGame.chatLayout.padding << 1), PirateGame.chatLayout.top, PirateGame.chatLayout.height);
   }

   public void onMessage(short id, String from, String text, String extra, byte style, byte flags, short value, long time) {
   }

   /**
    * Empty text is ignored entirely: no lines, no scroll update, no flashing. A style of zero or
    * more is used as given and does not advance the alternating counter; a negative style asks
    * pickStyle to choose from the sender.
    */
   public final void appendText(String text, String sender, int style) {
      if(text.length() > 0) {
         String[] wrapped = Fonts.regularFont.wrap(text, PirateGame.chatLayout.width);
         byte lineStyle;
         if(style >= 0) {
            lineStyle = (byte)style;
         } else {
            lineStyle = this.pickStyle(sender);
         }

         FriendEntry[] created;
         if((created = createLines(wrapped, lineStyle)) != null) {
            for(int i = 0; i < created.length; ++i) {
               this.lines.add(created[i]);
            }
         }

         this.updateScrollRange();
         // Re-layout only when there is something to scroll and this box is the chat layout's
         // current inputField on the main screen.
         if(this.scrollRange > 0 && PirateGame.mainScreen == PirateGame.chatLayout && PirateGame.chatLayout.inputField != null && PirateGame.chatLayout.inputField == this) {
            PirateGame.chatLayout.layout(wrapped.length, (byte)1);
         }

         // Only flag unseen messages on a tab that is not currently shown
         if((PirateGame.chatLayout.inputField == null || PirateGame.chatLayout.inputField == this) && PirateGame.mainScreen == PirateGame.chatLayout || this.title.compareTo(Strings.messagesLabel) == 0) {
            return;
         }

         // Reached only when the message landed on a tab that is not shown, or the main screen is
         // elsewhere, and the tab is not the messages tab.
         this.flashing = true;
         this.delay = (byte)MathUtil.randomRange(1, 11);
      }

   }

   /**
    * The shown line is prefixed with the session name ("name: text") before wrapping, but the
    * server receives the title and the unprefixed text. The input is cleared even when it was
    * empty.
    */
   public final void submitInput(String sender) {
      String text = "";
      if(this.inputField != null) {
         text = this.inputField.getText();
      }

      if(text.length() > 0) {
         String line = GameScene2.session.name + ": " + text;
         String[] wrapped = Fonts.regularFont.wrap(line, PirateGame.chatLayout.width);
         byte lineStyle = this.pickStyle(sender);
         FriendEntry[] created;
         if((created = createLines(wrapped, lineStyle)) != null) {
            for(int i = 0; i < created.length; ++i) {
               this.lines.add(created[i]);
            }
         }

         this.updateScrollRange();
         // Unlike appendText, the layout is moved even when scrollRange is zero.
         if(PirateGame.mainScreen == PirateGame.chatLayout && PirateGame.chatLayout.inputField != null && PirateGame.chatLayout.inputField == this) {
            PirateGame.chatLayout.layout(wrapped.length, (byte)1);
         }

         PacketSender2.getInstance().sendStringPair(this.title, text);
      }

      if(this.inputField != null) {
         this.inputField.setText("");
      }

   }

   public final void updateScrollRange() {
      // Example: 20 lines at lineHeight 12 give 240; with chat height 200 and kind 0 with field
      // height 18, the view is 200 - 20 = 180, so scrollRange is 60.
      this.scrollRange = this.lines.size() * PirateGame.lineHeight - (PirateGame.chatLayout.height - (this.kind == 0?Settings.fieldHeight() + 2:0));
      if(this.scrollRange < 0) {
         this.scrollRange = 0;
      }

   }

   /**
    * Mode 1 keeps the reader's place while lines are added; mode 0 rebuilds the scroller at the
    * bottom and selects the last line. The view height excludes the input field.
    */
   public final void layout(int addedLines, byte mode) {
      int viewHeight = this.height;
      if(this.inputField != null) {
         viewHeight -= this.inputField.height;
      }

      int offset;
      if(mode == 1) {
         offset = this.scrollBar.offset;
         // 0: stick to the bottom, 1: near the top, keep position, 2: shift by the added lines
         byte follow;
         // An offset of 0 counts as sticking to the bottom too. Example: maxOffset 300, height
         // 100, offset 250 gives 250 >= 200, so follow is 2 and the view shifts down by the added
         // lines.
         if(this.scrollBar.offset != 0 && this.scrollBar.offset != this.scrollBar.maxOffset) {
            follow = (byte)(this.scrollBar.offset >= this.scrollBar.maxOffset - this.height?2:1);
         } else {
            follow = 0;
         }

         if(this.scrollBar == null) {
            this.scrollBar = new Scroller2(this.left, this.top, this.width, viewHeight, this.lines.size() * PirateGame.lineHeight - viewHeight, true);
         } else {
            this.scrollBar.maxOffset = this.lines.size() * PirateGame.lineHeight - viewHeight;
            // maxOffset is clamped at zero so a short list does not scroll.
            if(this.scrollBar.maxOffset < 0) {
               this.scrollBar.maxOffset = 0;
            }
         }

         if(follow == 0) {
            this.scrollBar.setOffset(this.scrollBar.maxOffset);
         } else if(follow == 1) {
            this.scrollBar.setOffset(offset);
            this.scrollBar.targetOffset = offset;
         } else {
            this.scrollBar.setOffset(offset + addedLines * PirateGame.lineHeight);
         }
      } else if(mode == 0) {
         this.scrollBar = new Scroller2(this.left, this.top, this.width, viewHeight, this.lines.size() * PirateGame.lineHeight - viewHeight, true);
         this.scrollBar.setOffset(this.scrollBar.maxOffset);
         this.scrollBar.targetOffset = this.scrollBar.maxOffset;
         this.selectedIndex = this.lines.size() - 1;
      }

   }

   /**
    * Only kind 3 sends unsent input on close, as command 0, and then clears it.
    */
   public void onClose() {
      if(this.inputField != null && this.inputField.getText().length() > 0 && this.kind == 3) {
         PacketSender2.getInstance().sendCommand((byte)0, this.inputField.getText(), 0, (byte)0);
         this.inputField.setText("");
      }

   }

   /**
    * Returns null for a null or empty array, which is why callers test the result before adding.
    * Each wrapped line gets the same style.
    */
   public static FriendEntry[] createLines(String[] texts, byte style) {
      if(texts == null || texts.length == 0) {
         return null;
      } else {
         FriendEntry[] created = new FriendEntry[texts.length];

         for(int i = 0; i < texts.length; ++i) {
            created[i] = new FriendEntry(texts[i], style);
         }

         return created;
      }
   }

   /**
    * In alternating mode, even counts give style 0 and odd counts give 1 on server index 1,
    * otherwise 5; the counter rises once per call, so per message rather than per line. Otherwise
    * the player's own messages get 5 and others get 1 on server index 1, else 0.
    */
   private byte pickStyle(String sender) {
      byte style;
      if(this.alternateMode == 1) {
         if(this.alternateCounter % 2 == 0) {
            style = 0;
         } else if(PirateGame.serverIndex == 1) {
            style = 1;
         } else {
            style = 5;
         }

         ++this.alternateCounter;
      } else if(sender.compareTo(GameScene2.session.name) == 0) {
         style = 5;
      } else if(PirateGame.serverIndex == 1) {
         style = 1;
      } else {
         style = 0;
      }

      return style;
   }

   public void resetTimer() {
   }

   /**
    * The box spans left - 2 + inset to width + 4 - 2 * inset; with left 10, width 100 and inset 0
    * it is drawn at x 8, 104 wide. Styles 0 to 9 pick a fill colour; any other value is treated as
    * style 4.
    */
   public final void drawBox(GraphicsWrapper g, byte style, byte arrow, int inset, int boxHeight, int y, boolean blink) {
      if(!PirateGame.flashAllowed()) {
         blink = false;
      }

      int fillColor;
      int borderColor;
      int styleColor;
      switch(style) {
      case 0:
         fillColor = -10250290;
         break;
      case 1:
         fillColor = -8147265;
         break;
      case 2:
         fillColor = -1942704;
         break;
      case 3:
         fillColor = -1930179;
         break;
      case 4:
         fillColor = -4683678;
         break;
      case 5:
         fillColor = -8009115;
         break;
      case 6:
         fillColor = -336031;
         break;
      case 7:
         fillColor = -2764079;
         break;
      case 8:
         fillColor = -3704225;
         break;
      case 9:
         fillColor = -986896;
         break;
      default:
         style = 4;
         fillColor = -4683678;
      }

      g.setColor(fillColor);
      int boxX = this.left - 2 + inset;
      int boxY = y - 1;
      int boxWidth = this.width + 4 - (inset << 1);
      g.fillRect(boxX, boxY, boxWidth, boxHeight);
      // Blinking boxes switch to the black border style every few frames
      if(blink & PirateGame.frameCounter % 12 < 6) {
         style = 10;
         borderColor = -16777216;
      } else {
         switch(style) {
         case 0:
            styleColor = -14131303;
            break;
         case 1:
            styleColor = -12750201;
            break;
         case 2:
            styleColor = -6345178;
            break;
         case 3:
            styleColor = -6203113;
            break;
         case 4:
            styleColor = -7708871;
            break;
         case 5:
            styleColor = -10970049;
            break;
         case 6:
            styleColor = -2183124;
            break;
         case 7:
            styleColor = -8027262;
            break;
         case 8:
            styleColor = -6598604;
            break;
         case 9:
            styleColor = -5131855;
            break;
         default:
            styleColor = -7708871;
         }

         borderColor = styleColor;
      }

      g.setColor(borderColor);
      // Corner frames are style * 4 plus 0 to 3, placed top-left, top-right, bottom-left and
      // bottom-right. The straight edges below leave room for these corners.
      cornerSprites.draw(style << 2, boxX, boxY, 0, 0, g);
      cornerSprites.draw((style << 2) + 1, boxX - this.indent + boxWidth + 1, boxY, 0, 0, g);
      cornerSprites.draw((style << 2) + 2, boxX, boxY + boxHeight - 4, 0, 0, g);
      cornerSprites.draw((style << 2) + 3, boxX - this.indent + boxWidth + 1, boxY + boxHeight - 4, 0, 0, g);
      g.fillRect(boxX, y + 3, 1, boxHeight - 8);
      g.fillRect(boxX - 1 + boxWidth, y + 3, 1, boxHeight - 8);
      g.fillRect(boxX + 4, boxY, boxWidth - 8, 1);
      g.fillRect(boxX + 4, y + boxHeight - 2, boxWidth - 8, 1);
      // Arrow 1 draws the lower 7x7 region of arrowImage just left of the box and arrow 2 the
      // upper region at the right edge; other values draw none.
      if(arrow == 1) {
         g.drawRegion(arrowImage, 0, 7, 7, 7, 0, boxX - 6, boxY + 12, 0);
      } else if(arrow == 2) {
         g.drawRegion(arrowImage, 0, 0, 7, 7, 0, boxX + boxWidth - 1, boxY + 12, 0);
      }

   }
}
