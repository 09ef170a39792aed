/*
 * Item holds one inventory entry's identity, display flags and tooltip lines, and shares static
 * tables across all items: stat definitions, a level growth table, caches and level renderers.
 * Tooltip text is built by addDescription, addStat and addLine, and each of them appends a
 * LabelEntry to lines and then recomputes height and scrollOffset through updateHeight. The draw
 * methods pick a sprite by category in getSprite, animate vertical strips in drawSpriteAnim, then
 * paint count, level, badge and icon overlays on top. Static helpers sort and search item lists
 * and build per-line stat differences against the local player's item with the same code. The
 * static block builds the shared tables when the class loads; clears nulls them again.
 */
package game20;

import java.io.DataInputStream;

public class Item {
   /**
    * Defaults to 1; only the four-argument constructor sets it from a parameter.
    */
   public int amount = 1;
   public int flags;
   public int timeLeft;
   public int slot;
   public int extra;
   public int bonus;
   public short itemId;
   public short spriteId = -1;
   public short tier;
   public short rank;
   /**
    * Starts at 1, but the constructors taking a category, sprite and id reset it to 0;
    * addDescription and drawCount read it to decide whether a quantity is shown.
    */
   public short count = 1;
   public short cooldown;
   public short charges;
   public short weight;
   public short sid;
   public short power;
   public short defense;
   /**
    * Any value above zero switches drawCount to the "count/maxCount" form.
    */
   public short maxCount = 0;
   public byte sortKey = 0;
   public byte group;
   public byte level = 0;
   public byte quality;
   public byte hasTitle;
   public byte isNew;
   public byte durability;
   public byte rarity;
   public byte minLevel;
   /**
    * -1 draws nothing; drawOverlays draws only values 0 to 2, each as a frame of texture109.
    */
   public byte badge = -1;
   public byte hasSubtitle;
   public byte locked;
   /**
    * When 1, drawOverlays shows the level modulo 10, so level 13 is drawn as 3.
    */
   public byte levelMod;
   public byte visible = 0;
   public short[] icons;
   public short[] extraIcons;
   public String baseName;
   public String displayName = "";
   public String cachedName;
   public String description;
   /**
    * Tooltip rows as LabelEntry objects; their number drives height in updateHeight.
    */
   public ObjectList lines = new ObjectList((byte)0);
   public byte kindFlag;
   public byte stage;
   public byte reserved;
   public byte code;
   /**
    * Starts at 140 and only grows when addStat or addStatPercent measure a wider line;
    * addDescription wraps text to the width current at that call.
    */
   public int width = 140;
   public int height = 40;
   public short offsetX;
   public short offsetY = 0;
   public byte subtype;
   public byte category;
   public byte sourceType;
   /**
    * Indexed by attribute id and filled by loadDefinitions; each entry supplies the label text,
    * the value format passed to formatValue and a default line group.
    */
   public static Token[] definitions;
   public static ObjectMap cacheA;
   public static ObjectMap cacheB;
   public static ObjectMap cacheC;
   public static ObjectMap textCache;
   public boolean isSelected = false;
   public boolean isHidden = false;
   public boolean isCompact = false;
   public boolean showCount = true;
   public static Picture font;
   /**
    * Built at most once by drawSpriteAnim, and only for sprites that form a vertical strip of
    * square frames.
    */
   private SpriteFrames animation = null;
   /**
    * Set after the first non-null sprite is inspected, so later calls never re-check, even when no
    * strip was found.
    */
   private boolean animLoaded = false;
   private static BubbleRenderer levelRenderer;
   public static BubbleRenderer levelRendererB;
   private static BubbleRenderer levelRendererC;
   public CountdownTimer tooltip = new CountdownTimer();
   public static short[] spritesA;
   public static short[] spritesB;
   /**
    * How far the tooltip's height exceeds the space available on the panel; 0 when it fits.
    */
   public int scrollOffset = 0;
   /**
    * Frame counter value at the last animation step; drawSpriteAnim compares it against
    * MainCanvas.frameCounter.
    */
   private int lastTick = 0;
   private int frame = 0;
   /**
    * Percent bonus per level for levels 0 to 16, used by applyGrowth.
    */
   private static int[] growthTable;


   /**
    * Creates fresh caches, the three level renderers and the growth table; also the way to restore
    * them after clears.
    */
   public static void initCaches() {
      cacheA = new ObjectMap();
      cacheB = new ObjectMap();
      cacheC = new ObjectMap();
      textCache = new ObjectMap();
      levelRenderer = new BubbleRenderer();
      levelRendererB = new BubbleRenderer();
      levelRendererC = new BubbleRenderer();
      // Seventeen entries cover levels 0 to 16; entry 0 stays 0 by array default, so level 0 adds
      // no bonus, and levels 10 and above are capped at 150.
      int[] growth = new int[17];
      growth[1] = 10;
      growth[2] = 20;
      growth[3] = 30;
      growth[4] = 45;
      growth[5] = 60;
      growth[6] = 75;
      growth[7] = 90;
      growth[8] = 110;
      growth[9] = 130;
      growth[10] = 150;
      growth[11] = 150;
      growth[12] = 150;
      growth[13] = 150;
      growth[14] = 150;
      growth[15] = 150;
      growth[16] = 150;
      growthTable = growth;
   }

   /**
    * Calls Dependencies.require(18) before building the shared tables; the static block runs it
    * when the class loads.
    */
   public static void cinitclone() {
      Dependencies.require(18);
      initCaches();
   }

   public Item() {}

   /**
    * Resets count to 0, so no quantity is shown until count is set again.
    */
   public Item(byte category, short spriteId, short itemId, int amount) {
      this.category = category;
      this.spriteId = spriteId;
      this.itemId = itemId;
      this.amount = amount;
      this.count = 0;
   }

   public Item(byte category, short spriteId, short itemId) {
      this.category = category;
      this.spriteId = spriteId;
      this.itemId = itemId;
      this.count = 0;
   }

   public Item(byte category, short itemId, short spriteId, String name, byte kindFlag) {
      this.category = category;
      this.itemId = itemId;
      this.spriteId = spriteId;
      this.baseName = name;
      this.kindFlag = kindFlag;
      this.displayName = name;
   }

   /**
    * A level above 0 appends " +" and the level to the string form of baseName, so level 3 adds "
    * +3"; otherwise displayName takes baseName as it is.
    */
   public Item(byte category, short itemId, short spriteId, short count, byte subtype, byte level) {
      this.category = category;
      this.itemId = itemId;
      this.spriteId = spriteId;
      this.count = count;
      this.subtype = subtype;
      this.level = level;
      if(this.level > 0) {
         this.displayName = new StringBuffer(String.valueOf(this.baseName)).append(" +").append(this.level).toString();
      } else {
         this.displayName = this.baseName;
      }

   }

   /**
    * Empty text adds nothing at all, not even the quantity line. Each wrapped piece becomes a
    * group-0 line, then a quantity line follows unless the item is compact with count 1 or less; a
    * non-compact item with count 0 still gets a quantity line ending in ": 0".
    */
   public final void addDescription(String text) {
      if(text.length() != 0) {
         String[] wrapped = Fonts.wrapper.wrapText(text, this.width);

         for(int i = 0; i < wrapped.length; ++i) {
            this.addLine(wrapped[i], (byte)0);
         }

         if(!this.isCompact || this.count > 1) {
            this.addLine(new StringBuffer(String.valueOf(GameText.quantityLabel)).append(": ").append(this.count).toString(), (byte)0);
         }

      }
   }

   /**
    * Rescales the value from fromLevel's growth to toLevel's through applyGrowth before formatting
    * it with the attribute's own format; note that the parameter order differs from applyGrowth's.
    */
   public static String formatStat(short attr, int value, int toLevel, int fromLevel) {
      String label = new StringBuffer(String.valueOf(definitions[attr].text)).append(" ").toString();
      int scaled = applyGrowth(value, fromLevel, toLevel);
      return new StringBuffer(String.valueOf(label)).append(formatValue(scaled, definitions[attr].flags)).toString();
   }

   /**
    * Measures the formatted line plus 4 px padding, adding 12 for the new marker, 12 for a stage
    * and 16 for a level. For example, 100 px of text with isNew set and a level gives 132, which
    * is below 140, so width stays. A color from 0 to 8 overrides the definition's group. The entry
    * stores the raw value and attribute, not the text.
    */
   public final void addStat(short attr, int value, byte color) {
      String label = new StringBuffer(String.valueOf(definitions[attr].text)).append(" ").toString();
      String text = new StringBuffer(String.valueOf(label)).append(formatValue(value, definitions[attr].flags)).toString();
      int lineWidth = Fonts.metrics.measureWidth(text) + 4;
      if(this.isNew == 1) {
         lineWidth += 12;
      }

      if(this.stage > 0) {
         lineWidth += 12;
      }

      if(this.level > 0) {
         lineWidth += 16;
      }

      if(lineWidth > this.width) {
         this.width = lineWidth;
      }

      byte lineGroup = definitions[attr].group;
      if(color >= 0 && color <= 8) {
         lineGroup = color;
      }

      this.lines.add(new LabelEntry(attr, value, lineGroup, color));
      this.updateHeight();
   }

   /**
    * Same as addStat, except the width is always measured in the tenths-percent format, whatever
    * the attribute's own format is.
    */
   public final void addStatPercent(short attr, int value, byte color) {
      String label = new StringBuffer(String.valueOf(definitions[attr].text)).append(" ").toString();
      String text = new StringBuffer(String.valueOf(label)).append(formatValue(value, (byte)1)).toString();
      int lineWidth = Fonts.metrics.measureWidth(text) + 4;
      if(this.isNew == 1) {
         lineWidth += 12;
      }

      if(this.stage > 0) {
         lineWidth += 12;
      }

      if(this.level > 0) {
         lineWidth += 16;
      }

      if(lineWidth > this.width) {
         this.width = lineWidth;
      }

      byte lineGroup = definitions[attr].group;
      if(color >= 0 && color <= 8) {
         lineGroup = color;
      }

      this.lines.add(new LabelEntry(attr, value, lineGroup, color));
      this.updateHeight();
   }

   /**
    * Plain text line with attribute 0 and color -1, appended at the end.
    */
   public final void addLine(String text, byte lineGroup) {
      this.lines.add(new LabelEntry(0, text, lineGroup, (byte)-1));
      this.updateHeight();
   }

   public void addLineTyped(String text, byte lineGroup, byte color) {
      this.lines.add(new LabelEntry(0, text, lineGroup, color));
      this.updateHeight();
   }

   /**
    * Inserts the line at the front of lines rather than appending it, then recomputes the height.
    */
   public final void removeLine(String text, byte lineGroup) {
      this.lines.addFirst(new LabelEntry(0, text, lineGroup, (byte)-1));
      this.updateHeight();
   }

   /**
    * Height is one row per line plus one extra row, plus 22 for a title and 14 for a subtitle. For
    * example, 3 lines at a lineHeight of 15 with a title give 4*15+22 = 82.
    */
   private void updateHeight() {
      this.height = (this.lines.size() + 1) * MainCanvas.lineHeight;
      if(this.hasTitle > 0) {
         this.height += 22;
      }

      if(this.hasSubtitle == 1) {
         this.height += 14;
      }

      // The limit is panelHeight31 minus one and a half bottom margins; any excess becomes
      // scrollOffset.
      if(this.height > BattlePanel.panelHeight31 - MainCanvas.bottomMargin * 3 / 2) {
         this.scrollOffset = this.height - (BattlePanel.panelHeight31 - MainCanvas.bottomMargin * 3 / 2);
      } else {
         this.scrollOffset = 0;
      }

   }

   /**
    * Format 0 gives the plain integer; any format other than 0, 1, 2 or 10 returns an empty
    * string.
    */
   public static String formatValue(int value, byte format) {
      String result = "";
      if(format == 0) {
         result = new StringBuffer(String.valueOf(result)).append(value).toString();
      } else if(format == 1) {
         // Tenths with a comma separator: 125 gives "12,5%", -5 gives "-0,5%".
         result = new StringBuffer(String.valueOf(result)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("%").toString();
      } else if(format == 2) {
         // Hundredths with a zero-padded remainder: 1205 gives "12,05%" and 7 gives "0,07%".
         result = new StringBuffer(String.valueOf(result)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 100).append(",").append(MathUtil.abs(value) % 100 < 10 ? "0" : "").append(MathUtil.abs(value) % 100).append("%").toString();
      } else if(format == 10) {
         // Tenths of a second: 35 gives "3,5s".
         result = new StringBuffer(String.valueOf(result)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("s").toString();
      }

      return result;
   }

   /**
    * Treats the font picture as a column of 32-pixel rows selected by subtype; the draw is skipped
    * if that row plus size would run past the image, e.g. subtype 2 needs 64+size pixels of
    * height.
    */
   public final void drawIcon(Painter g, int x, int y, int size) {
      if((this.subtype << 5) + size <= Picture.heightOf(font.image)) {
         g.drawRegion(font, 0, this.subtype << 5, size, size, 0, x, y, 3);
      }

   }

   /**
    * Uses getIcon, which subclasses may override, and falls back to the placeholder texture75
    * cycling with the frame counter when there is no sprite; then draws overlays in style 0.
    */
   public void drawItem(Painter g, int x, int y, int size) {
      FrameRef icon;
      if((icon = this.getIcon()) != null && icon.sprite != null) {
         this.drawSpriteAnim(g, icon, x, y);
      } else {
         PanelRenderer.texture75.draw(MainCanvas.frameCounter % PanelRenderer.texture75.frameCount, x, y, 0, 3, g);
      }

      this.drawOverlays(g, x, y, size, 0);
   }

   /**
    * With maxCount set, it draws "count/maxCount", using alertFont while count is below the
    * maximum. Otherwise the number is drawn only when shownCount is above 1, so 0 and 1 show
    * nothing.
    */
   private void drawCount(Painter g, int x, int y, short shownCount) {
      if(this.maxCount > 0) {
         g.drawImage(PanelRenderer.sprite29, x + BattlePanel.panelX / 2 - 11, y + BattlePanel.panelX / 2 - 6, 3);
         Fonts countFont = Fonts.normalFont;
         if(this.maxCount > this.count) {
            countFont = Fonts.alertFont;
         }

         countFont.drawText(g, new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString(), x + BattlePanel.panelX / 2 - 11, y + BattlePanel.panelX / 2 - 9 - 2, 2);
      } else if(shownCount > 1) {
         g.drawImage(PanelRenderer.sprite29, x + BattlePanel.panelX / 2 - 11, y + BattlePanel.panelX / 2 - 6, 3);
         Fonts.normalFont.drawText(g, String.valueOf(shownCount), x + BattlePanel.panelX / 2 - 11, y + BattlePanel.panelX / 2 - 9 - 2, 2);
      }

   }

   public void render(Painter g, int x, int y) {}

   /**
    * Draws only the count badge, using the item's own count.
    */
   public final void drawWithCount(Painter g, int x, int y) {
      this.drawCount(g, x, y, this.count);
   }

   /**
    * Same as drawItem but passes style 1 to the overlays and level renderer.
    */
   public final void drawSelected(Painter g, int x, int y, int size) {
      FrameRef icon;
      if((icon = this.getIcon()) != null && icon.sprite != null) {
         this.drawSpriteAnim(g, icon, x, y);
      } else {
         PanelRenderer.texture75.draw(MainCanvas.frameCounter % PanelRenderer.texture75.frameCount, x, y, 0, 3, g);
      }

      this.drawOverlays(g, x, y, size, 1);
   }

   /**
    * Draws the sprite and, for a positive level, only the level bubble from levelRendererC, with
    * no badge or status icons.
    */
   public final void drawLevel(Painter g, int x, int y, int size) {
      FrameRef icon;
      if((icon = this.getIcon()) != null && icon.sprite != null) {
         this.drawSpriteAnim(g, icon, x, y);
      } else {
         PanelRenderer.texture75.draw(MainCanvas.frameCounter % PanelRenderer.texture75.frameCount, x, y, 0, 3, g);
      }

      if(this.level > 0) {
         levelRendererC.draw(x, y, this.level, size - 4, g, 1);
      }

   }

   /**
    * Draws the badge, the new marker, the level bubble and then each status icon, in that order,
    * so later ones paint over earlier ones.
    */
   public final void drawOverlays(Painter g, int x, int y, int size, int style) {
      if(this.badge >= 0 && this.badge <= 2) {
         PanelRenderer.texture109.draw(this.badge, x - size / 2 + 2, y + size / 2 - 9, 0, 0, g);
      }

      if(this.isNew == 1) {
         g.drawImage(PanelRenderer.sprite45, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
      }

      if(this.level > 0) {
         int shownLevel = this.level;
         if(this.levelMod == 1) {
            shownLevel = this.level % 10;
         }

         levelRenderer.draw(x, y, shownLevel, size - 4, g, style);
      }

      if(this.icons != null) {
         for(int i = 0; i < this.icons.length; ++i) {
            // Default frame mapping: id 56 gives (56-44)/6 = 2. The ranges below replace it: 324
            // to 326 cycle frames 0 to 5 every 5 ticks, 241 to 270 use five ids per frame (255
            // gives 2), and 362 to 373 use frame 6.
            int iconFrame = (this.icons[i] - 44) / 6;
            if(this.icons[i] >= 324 && this.icons[i] <= 326) {
               iconFrame = MainCanvas.frameCounter / 5 % 6;
            } else if(this.icons[i] >= 241 && this.icons[i] <= 270) {
               iconFrame = (this.icons[i] - 241) / 5;
            } else if(this.icons[i] >= 368 && this.icons[i] <= 373 || this.icons[i] >= 362 && this.icons[i] <= 367) {
               iconFrame = 6;
            }

            // even icons go along the top-left corner, odd ones along the bottom-right
            int iconX = x - size / 2 + 5 + i / 2 * 9;
            // Index 0 starts 5 px inside the top-left corner and each pair moves 9 px inward;
            // index 3 sits 9 px left of index 1 at the bottom-right.
            int iconY = y - size / 2 + 5;
            if(i % 2 == 1) {
               iconX = x + size / 2 - 5 - i / 2 * 9;
               iconY = y + size / 2 - 5;
            }

            // The frame is checked against texture96's frame count for both textures; the drawn
            // frame is doubled, plus a bit that flips every 5 ticks.
            if(iconFrame >= 0 && iconFrame < PanelRenderer.texture96.frameCount) {
               if(this.icons[i] >= 241 && this.icons[i] <= 270 || this.icons[i] >= 368 && this.icons[i] <= 373) {
                  PanelRenderer.texture97.draw((iconFrame << 1) + MainCanvas.frameCounter / 5 % 2, iconX, iconY, 0, 3, g);
               } else {
                  PanelRenderer.texture96.draw((iconFrame << 1) + MainCanvas.frameCounter / 5 % 2, iconX, iconY, 0, 3, g);
               }
            }
         }

      }
   }

   /**
    * Only categories 3, 4, 7, 100, 104, 105 and 110 load a sprite, each from its own image set
    * with a fixed short argument; any other category returns null, so callers draw the
    * placeholder.
    */
   public final FrameRef getSprite() {
      FrameRef sprite = null;
      if(this.category == 3) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.otherImages, (short)3000);
      }

      if(this.category == 7) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.effectImages, (short)6500);
      }

      if(this.category == 4) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.pvpIcons, (short)2000);
      }

      if(this.category == 100) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.mountImages, (short)9000);
      }

      if(this.category == 104) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.pvpBars, (short)4000);
      }

      if(this.category == 105) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.petImages, (short)20000);
      }

      if(this.category == 110) {
         sprite = ImageLoader.load(this.spriteId, ImageLoader.skinImages, (short)23000);
      }

      return sprite;
   }

   /**
    * Shows the given count instead of the item's own.
    */
   public final void drawFrame(Painter g, int x, int y, int size, byte fontId, short shownCount) {
      this.drawFull(g, x, y, size, 0, fontId, shownCount);
   }

   public final void drawFrameDefault(Painter g, int x, int y, int size, byte fontId) {
      this.drawFull(g, x, y, size, 0, fontId, this.count);
   }

   /**
    * Category 3 draws "Lv." and the level in the chosen font where other categories draw the count
    * badge.
    */
   private void drawFull(Painter g, int x, int y, int size, int unused, byte fontId, short shownCount) {
      FrameRef sprite;
      if((sprite = this.getSprite()) != null && sprite.sprite != null) {
         this.drawSpriteAnim(g, sprite, x, y);
      } else {
         PanelRenderer.texture75.draw(MainCanvas.frameCounter % PanelRenderer.texture75.frameCount, x, y, 0, 3, g);
      }

      if(this.category == 3) {
         PanelRenderer.getFont(fontId).drawText(g, new StringBuffer("Lv.").append(this.level).toString(), x + BattlePanel.panelX / 2 - 2, y + BattlePanel.panelX / 2 - 9 - 2, 1);
      } else {
         this.drawCount(g, x, y, shownCount);
      }

      this.drawOverlays(g, x, y, size, 0);
   }

   /**
    * A sprite at least twice as tall as wide is cut into square frames of its width, so a 32 by
    * 128 sprite gives 4 frames. Without an animation, ref.sprite is drawn directly; every caller
    * here checks for a sprite before calling.
    */
   public final void drawSpriteAnim(Painter g, FrameRef ref, int x, int y) {
      if(!this.animLoaded) {
         FrameRef source = ref;
         if(ref != null && ref.sprite != null) {
            int frameSize = Picture.widthOf(source.sprite.image);
            // a sprite at least twice as tall as wide is treated as a vertical strip of square frames
            if(Picture.heightOf(source.sprite.image) / 2 >= frameSize) {
               this.animation = new SpriteFrames(source.sprite, frameSize, frameSize);
            }

            this.animLoaded = true;
         }
      }

      if(this.animation != null) {
         int delay;
         // Each frame advances after more than 3 ticks, but the last frame holds for more than 15
         // ticks before wrapping to 0.
         if(this.frame >= this.animation.frameCount - 1) {
            delay = 15;
         } else {
            delay = 3;
         }

         // The absolute difference also advances the animation when frameCounter has moved
         // backwards.
         if(MathUtil.abs(MainCanvas.frameCounter - this.lastTick) > delay) {
            ++this.frame;
            if(this.frame >= this.animation.frameCount) {
               this.frame = 0;
            }

            this.lastTick = MainCanvas.frameCounter;
         }

         // Draws frame 0 if frame is past the animation's last frame.
         this.animation.draw(this.frame > this.animation.frameCount - 1?0:this.frame, x, y, 0, 3, g);
      } else {
         g.drawImage(ref.sprite, x, y, 3);
      }
   }

   /**
    * Always uses font id 5 and the item's own count.
    */
   public void drawAtSize(Painter g, int x, int y, int size, int unused) {
      this.drawFrameDefault(g, x, y, size, (byte)5);
   }

   /**
    * Overridable hook; by default the same sprite as getSprite.
    */
   public FrameRef getIcon() {
      return this.getSprite();
   }

   /**
    * The index steps back after a removal so the element that shifts into that slot is still
    * checked; without it, the second of two adjacent matches would be skipped.
    */
   public static void removeByCategory(byte category, ObjectList list) {
      for(int i = 0; i < list.size(); ++i) {
         Item item;
         if((item = (Item)list.get(i)).category == category) {
            list.remove(item);
            --i;
         }
      }

   }

   /**
    * Returns the first item matching both category and id, or null when none does or the list is
    * empty.
    */
   public static Item findByCategoryAndId(byte category, short itemId, ObjectList list) {
      int i = 0;

      Item item;
      while(true) {
         if(i < list.size()) {
            if((item = (Item)list.get(i)).category != category || item.itemId != itemId) {
               ++i;
               continue;
            }
            break;
         }

         item = null;
         break;
      }

      return item;
   }

   public void onTick() {}

   /**
    * Only category 110 returns a list, holding one world-scene entry chosen by whether subtype is
    * 1; other categories return null.
    */
   public ObjectList getDrops(byte mode) {
      if(this.category == 110) {
         ObjectList result = new ObjectList();
         if(this.subtype == 1) {
            result.add(MainCanvas.worldScene.frozen);
         } else {
            result.add(MainCanvas.worldScene.tradeHeaderOption);
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Builds a new one-element list on every call.
    */
   public ObjectList getRewards(byte mode) {
      ObjectList result;
      (result = new ObjectList()).add(PetActor.healButton);
      return result;
   }

   public ObjectList getCosts() {
      return null;
   }

   public ObjectList getRequirements() {
      return null;
   }

   public ObjectList getOptions() {
      return null;
   }

   /**
    * Empty when TradeWindow.instance74 is null.
    */
   public static ObjectList getAllItems() {
      ObjectList result = new ObjectList();
      if(TradeWindow.instance74 != null) {
         result.add(TradeWindow.instance74.tradeButton);
      }

      return result;
   }

   /**
    * Returns the literal "null" for a null token or a kind at or beyond the table's length.
    */
   public static String describeDef(Token token) {
      return token != null && token.kind < definitions.length?new StringBuffer(String.valueOf(definitions[token.kind].text)).append(" ").append(formatValue(token.value, definitions[token.kind].flags)).toString():"null";
   }

   /**
    * A null stream sends byte 2 and leaves the current table untouched. The stream holds a short
    * count, then for each entry a UTF string and two bytes, then, if storeVersion is set, a short
    * saved under "VerdataAttri". The table is replaced before reading, so on a read error the
    * exception is swallowed and later entries stay null.
    */
   public static void loadDefinitions(DataInputStream in, boolean storeVersion) {
      if(in == null) {
         PacketSender2.getInstance().sendByte((byte)2);
         return;
      }

      try {
         short total;
         definitions = new Token[total = in.readShort()];

         for(int i = 0; i < total; ++i) {
            definitions[i] = new Token(in.readUTF(), in.readByte(), in.readByte());
         }

         if(storeVersion) {
            PacketSender2.counterC = in.readShort();
            ConfigLoader.store(PacketSender2.counterC, "VerdataAttri");
         }

         in.close();
      } catch (Exception e) {
         return;
      }
   }

   // sorts by sort key, then moves category-4 items into item id order within each sort key
   public static ObjectList sortItems(ObjectList list) {
      // Both passes are in-place selection sorts, which are not stable. The list is returned as
      // the same object.
      int size = list.size();

      int i;
      int best;
      for(i = 0; i < size - 1; ++i) {
         best = i;

         for(int j = i + 1; j < size; ++j) {
            if(((Item)list.get(j)).sortKey < ((Item)list.get(best)).sortKey) {
               best = j;
            }
         }

         if(best != i) {
            swap(list, i, best);
         }
      }

      // For a category-4 item at position i, pulls forward the category-4 item with the smallest
      // id and the same sortKey; positions holding other categories are left as they are.
      for(i = 0; i < size - 1; ++i) {
         best = i;

         for(int j = i + 1; j < size; ++j) {
            if(((Item)list.get(j)).category == 4 && ((Item)list.get(best)).category == 4 && ((Item)list.get(j)).sortKey == ((Item)list.get(best)).sortKey && ((Item)list.get(j)).itemId < ((Item)list.get(best)).itemId) {
               best = j;
            }
         }

         if(best != i) {
            swap(list, i, best);
         }
      }

      return list;
   }

   /**
    * ObjectList.set takes the value first and the index second.
    */
   private static void swap(ObjectList list, int first, int second) {
      Object held = list.get(second);
      list.set(list.get(first), second);
      list.set(held, first);
   }

   /**
    * Only category-3 items qualify, and only if their stage is 0 or below or equals the player's
    * stage; the comparison item is the player's entry stored under the same code as a string.
    */
   public static ObjectList getDiffs(Item item) {
      ObjectList diffs = new ObjectList();
      if(item != null && (item.stage == WorldScene.localPlayer.currentStage || item.stage <= 0) && item.category == 3) {
         Item equipped;
         if((equipped = (Item)WorldScene.localPlayer.itemsByCode.get(new StringBuffer().append(item.code).toString())) != null) {
            for(int i = 0; i < item.lines.size(); ++i) {
               LabelEntry line = (LabelEntry)item.lines.get(i);
               boolean matched = false;
               // Only stat lines with refIndex 0 or above whose level equals LabelEntry.highValue
               // are compared, matched by refIndex against the equipped item's lines.
               if(line.refIndex >= 0 && line.level == LabelEntry.highValue) {
                  for(int j = 0; j < equipped.lines.size(); ++j) {
                     LabelEntry other = (LabelEntry)equipped.lines.get(j);
                     if(line.refIndex == other.refIndex) {
                        // A non-negative delta gets a "+" and color 1, a negative one color 6; for
                        // example, 40 against 25 gives "+15" in format 0.
                        int delta = line.itemId - other.itemId;
                        byte color = (byte)6;
                        String text = formatValue(delta, definitions[line.refIndex].flags);
                        if(delta >= 0) {
                           text = new StringBuffer("+").append(formatValue(delta, definitions[line.refIndex].flags)).toString();
                           color = (byte)1;
                        }

                        diffs.add(new LabelEntry(delta, text, color, (byte)-1));
                        matched = true;
                        break;
                     }
                  }
               }

               // A blank entry keeps the diff list aligned row for row with the item's lines.
               if(!matched) {
                  diffs.add(new LabelEntry(0, "", (byte)0, (byte)-1));
               }
            }
         }

         // Null when no equipped item exists or the item has no lines.
         if(diffs.size() == 0) {
            diffs = null;
         }

         return diffs;
      } else {
         return null;
      }
   }

   /**
    * Same as getDiffs, but for any category, and the item's value is first rescaled from its own
    * level to targetLevel.
    */
   public static ObjectList getDiffsForLevel(Item item, int targetLevel) {
      ObjectList diffs = new ObjectList();
      if(item != null && (item.stage == WorldScene.localPlayer.currentStage || item.stage <= 0)) {
         Item equipped;
         if((equipped = (Item)WorldScene.localPlayer.itemsByCode.get(new StringBuffer().append(item.code).toString())) != null) {
            for(int i = 0; i < item.lines.size(); ++i) {
               LabelEntry line = (LabelEntry)item.lines.get(i);
               boolean matched = false;
               if(line.refIndex >= 0 && line.level == LabelEntry.highValue) {
                  for(int j = 0; j < equipped.lines.size(); ++j) {
                     LabelEntry other = (LabelEntry)equipped.lines.get(j);
                     if(line.refIndex == other.refIndex) {
                        int delta = applyGrowth(line.itemId, item.level, targetLevel) - other.itemId;
                        byte color = (byte)6;
                        String text = formatValue(delta, definitions[line.refIndex].flags);
                        if(delta >= 0) {
                           text = new StringBuffer("+").append(formatValue(delta, definitions[line.refIndex].flags)).toString();
                           color = (byte)1;
                        }

                        diffs.add(new LabelEntry(delta, text, color, (byte)-1));
                        matched = true;
                        break;
                     }
                  }
               }

               if(!matched) {
                  diffs.add(new LabelEntry(0, "", (byte)0, (byte)-1));
               }
            }
         }

         if(diffs.size() == 0) {
            diffs = null;
         }

         return diffs;
      } else {
         return null;
      }
   }

   // rescales a value from the growth percentage of one level to that of another
   private static int applyGrowth(int value, int fromLevel, int toLevel) {
      if(toLevel == fromLevel) {
         return value;
      } else {
         int base;
         return (base = value * 100 / (growthTable[fromLevel] + 100)) + base * growthTable[toLevel] / 100;
      }
   }

   public boolean isFixed() {
      return false;
   }

   /**
    * The slot number is also passed to the tooltip timer as its seconds.
    */
   public void setSlot(int slot) {
      this.slot = slot;
      this.tooltip.setSeconds(slot);
   }

   /**
    * On a cache miss it stores "" and sends command 96 with the key, so each key is requested only
    * once. Every call that still sees empty text appends the mount to Mount.mounts.
    */
   public static String lookupText(Mount mount) {
      String text;
      if((text = (String)textCache.get(new StringBuffer().append(mount.key).toString())) == null) {
         textCache.put(new StringBuffer().append(mount.key).toString(), "");
         PacketSender2.getInstance().sendCmdString((byte)96, mount.key);
         text = "";
      }

      if(text.length() == 0) {
         Mount.mounts.add(mount);
      }

      return text;
   }

   /**
    * A non-empty cachedName skips the lookup. A registry miss stores "", requests the name by id
    * and returns false. Once a name is known, each call appends it again as description lines and
    * returns true. sid changes only when a lookup runs.
    */
   public final boolean loadName(short nameId) {
      if(this.cachedName == null || this.cachedName.length() == 0) {
         this.sid = nameId;
         short key = this.sid;
         String stored;
         String name;
         if((stored = (String)Item2.registry.get(String.valueOf(key))) == null) {
            Item2.registry.put(String.valueOf(key), "");
            PacketSender2.getInstance().sendShortH(key);
            name = "";
         } else {
            name = stored;
         }

         this.cachedName = name;
         if(this.cachedName.length() == 0) {
            return false;
         }
      }

      this.addDescription(this.cachedName);
      return true;
   }

   /**
    * The static block does not run again after this, so initCaches must be called before items are
    * formatted or drawn.
    */
   public static void clears() {
      definitions = null;
      cacheA = null;
      cacheB = null;
      cacheC = null;
      textCache = null;
      font = null;
      levelRenderer = null;
      levelRendererB = null;
      levelRendererC = null;
      spritesA = null;
      spritesB = null;
      growthTable = null;
   }

   static {
      // Registers the class with id 27, then builds the shared tables.
      Static.regClass(27);
      cinitclone();
   }
}
