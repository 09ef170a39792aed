/*
 * A text style pairs one proportional device font of a chosen style and size with one colour, and
 * uses it to draw, measure and wrap strings. init() must run before any of the static styles is
 * used, and clears() sets them all back to null. split is a separate helper that cuts a string at
 * each occurrence of a separator.
 */
package game18;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * A text style: one device font drawn in one colour. The static instances are the game's fixed
 * set of styles; init() creates them.
 */
public final class Fonts {
   // Colour fonts, listed in PanelRenderer.fontForColor order 0..8.
   public static Fonts font10;
   public static Fonts font11;
   public static Fonts font9;
   public static Fonts font5;
   public static Fonts font6;
   public static Fonts font8;
   public static Fonts font12;
   public static Fonts font7;
   public static Fonts font13;
   // Style fonts, listed in PanelRenderer.fontForStyle order 0..7.
   public static Fonts statusFont;
   public static Fonts font20;
   public static Fonts font21;
   public static Fonts font17;
   public static Fonts font19;
   public static Fonts font16;
   public static Fonts font18;
   public static Fonts FontRenderer;
   public static Fonts smallFont;
   public static Fonts labelFont;
   public static Fonts textFont;
   public static Fonts titleFont;
   private Font font;
   private int color;

   static {
      Static.regClass(52);
      cinitclone();
   }

   /**
    * Only the proportional face is requested, and the device picks the matching font, so measured
    * widths can differ from one device to another.
    */
   private Fonts(int style, int size, int color) {
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
      this.color = color;
   }

   public static void init() {
      font10 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffffff);
      font11 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffff00);
      font9 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x00ff00);
      font5 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x00ffff);
      font6 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xff8000);
      font8 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xff0000);
      font12 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xff00ff);
      font7 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x000000);
      font13 = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x808080);
      statusFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);
      font20 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffff00);
      font21 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x00ff00);
      font17 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x00ffff);
      font19 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xff8000);
      font16 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xff00ff);
      font18 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xff0000);
      FontRenderer = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x3c1e00);
      smallFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);
      labelFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x3c1e00);
      textFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x3c1e00);
      titleFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x3c1e00);
   }

   /**
    * Anchor 0 is left, 1 right, 2 centred; y is the top of the text.
    */
   public final void drawText(Canvas2D g, String text, int x, int y, int anchor) {
      g.setColor(this.color);
      g.g.setFont(this.font);
      // The anchor values are MIDP Graphics flags: 24 is TOP|RIGHT, 17 is TOP|HCENTER, and 20
      // (TOP|LEFT) is used for anchor 0 and for any other value.
      g.g.drawString(text, x, y, anchor == 1 ? 24 : anchor == 2 ? 17 : 20);
   }

   public final int measure(String text) {
      // Width in pixels of the text in this style's font.
      return this.font.stringWidth(text);
   }

   /**
    * Breaks text at spaces (and at newlines) into lines no wider than width; a single word wider
    * than width stands on its own line.
    */
   public final String[] wrapText(String text, int width) {
      // start is the first character of the line being built, and end sits just past the last
      // space that still fits. Example with "ab cd" too wide: end moves to 3, the width test then
      // fails on the whole text, substring(0, 2) emits "ab", and "cd" is emitted at the end of the
      // text.
      Vector lines = new Vector();
      int start = 0;
      int end = 0;
      int length = text.length();
      while(start < length) {
         int next = text.indexOf(' ', end);
         int newline = text.indexOf('\n', end);
         if(next < 0) {
            next = length;
         }
         if(newline >= 0 && newline < next) {
            next = newline;
         }
         // The width test runs only once the line holds at least one word, which is why a lone
         // word wider than width stays whole. end - 1 drops the trailing space.
         if(end > start && this.font.stringWidth(text.substring(start, next)) > width) {
            lines.addElement(text.substring(start, end - 1));
            start = end;
         } else if(next == newline || next == length) {
            lines.addElement(text.substring(start, next));
            // A newline or the end of the text closes the line as it stands. Empty text produces
            // an empty array.
            start = end = next + 1;
         } else {
            end = next + 1;
         }
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   /**
    * A trailing separator yields a final empty part, and a string without the separator comes back
    * as its only part.
    */
   public static String[] split(String text, String separator) {
      Vector parts = new Vector();
      int start = 0;
      int at;
      while((at = text.indexOf(separator, start)) >= 0) {
         parts.addElement(text.substring(start, at));
         start = at + separator.length();
      }
      parts.addElement(text.substring(start));
      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }

   public static void cinitclone() {
   }

   /**
    * After this call, init() must run again before any style is drawn.
    */
   public static void clears() {
      font10 = font11 = font9 = font5 = font6 = font8 = font12 = font7 = font13 = null;
      statusFont = font20 = font21 = font17 = font19 = font16 = font18 = FontRenderer = null;
      smallFont = labelFont = textFont = titleFont = null;
   }
}
