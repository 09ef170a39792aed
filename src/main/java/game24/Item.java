/*
 * Holds one displayable entry (kind, ids, counts, level, icon codes) and its tooltip, and draws it
 * on a Painter. Constructors set shared defaults. The add methods append MenuEntry lines to
 * attributes, widen width as needed and recompute height and overflowHeight through updateHeight.
 * Drawing picks a sprite by kind through getImage, animates it in drawImage, and overlays count,
 * level dots and effect icons in drawBody. Static code loads the definitions table that
 * formatValue and the describe methods read, rescales values by level through levelScale (filled
 * in the static initializer), sorts lists and compares an item with its base item.
 */
package game24;

import java.io.DataInputStream;

public class Item
{
    /**
     * Set only by the constructor that also takes a base name.
     */
    public byte tier;
    public short itemId;
    public short imageId;
    /**
     * Amount shown on the slot; drawCount displays it as "count/maxCount" when maxCount is
     * positive, otherwise only when above one.
     */
    public short count;
    public byte baseId;
    /**
     * A positive value widens effect lines by 12 pixels and must equal GameScene.session.evilTicks
     * for the attribute comparisons to run.
     */
    public byte ownerTag;
    public int ownerId;
    /**
     * Ascending sort key for sortItems.
     */
    public byte sortRank;
    public short spare8;
    /**
     * Selects the sprite collection in getImage; kind 3 also shows a "Lv." label, and kind 110
     * gets actions from getActions.
     */
    public byte kind;
    public int spare4;
    public int spare1;
    public int spare2;
    /**
     * Value 1 adds 14 pixels to the computed height.
     */
    public byte hasFooter;
    /**
     * Values 0 to 2 pick a corner icon frame in drawBody; -1 draws none.
     */
    public byte iconIndex;
    public boolean selected;
    public boolean hovered;
    /**
     * When true, addText shows the quantity line only if count is above one.
     */
    public boolean countHidden;
    public short spare9;
    public short descriptionId;
    public boolean visible;
    /**
     * Tooltip width in pixels; starts at 140 and is only ever raised by addEffect and
     * addEffectWithOwner.
     */
    public int width;
    /**
     * Effect icon codes; drawBody maps each to a two-frame group.
     */
    public short icons[];
    public String description;
    public short spare11;
    public short spare12;
    public short spare13;
    public byte spare24;
    public byte spare25;
    public byte spare26;
    public byte spare19;
    public byte level;
    /**
     * Value 1 makes drawBody show level % 10 dots instead of level dots.
     */
    public byte levelMode;
    /**
     * A positive value adds 22 pixels to the computed height.
     */
    public byte extraRows;
    /**
     * Value 1 draws the badge image and widens effect lines by 12 pixels.
     */
    public byte hasBadge;
    public int height;
    /**
     * Row of socketSheet used by drawIcon, and the choice between the two notify actions in
     * getActions.
     */
    public byte variant;
    public byte spare31;
    public short spare45;
    public short spare46;
    public byte stackFlag;
    public byte spare49;
    /**
     * Zero means no maximum; a positive value switches drawCount to the "count/max" form.
     */
    public short maxCount;
    public short extras[];
    public int spare5;
    public int quantity;
    /**
     * Tooltip lines in display order, each a MenuEntry; every change goes through a method that
     * calls updateHeight.
     */
    public ObjectList attributes;
    public String baseName;
    public short spare15;
    public short spare16;
    /**
     * Pixels by which height exceeds the usable panel height, or 0 when it fits.
     */
    public int overflowHeight;
    public byte spare21;
    public String label;
    public String displayName;
    public byte spare29;

    /**
     * Applies the shared defaults that each other constructor repeats before setting its own
     * fields; count starts at 1 here.
     */
    public Item()
    {
        quantity = 1;
        displayName = "";
        attributes = new ObjectList((byte)0);
        imageId = -1;
        count = 1;
        maxCount = 0;
        sortRank = 0;
        level = 0;
        iconIndex = -1;
        spare31 = 0;
        width = 140;
        height = 40;
        spare46 = 0;
        selected = false;
        hovered = false;
        countHidden = false;
        visible = true;
        animation = null;
        animationLoaded = false;
        stats = new CountdownTimer();
        overflowHeight = 0;
        lastFrameTime = 0;
        frameIndex = 0;
    }

    /**
     * Builds the display name with a " +N" suffix when the level is positive, so level 3 appends "
     * +3"; a level of 0 leaves the plain base name.
     */
    public Item(byte kindId, short id, short image, short amount, byte variantId, byte levelValue)
    {
        quantity = 1;
        displayName = "";
        attributes = new ObjectList((byte)0);
        imageId = -1;
        count = 1;
        maxCount = 0;
        sortRank = 0;
        level = 0;
        iconIndex = -1;
        spare31 = 0;
        width = 140;
        height = 40;
        spare46 = 0;
        selected = false;
        hovered = false;
        countHidden = false;
        visible = true;
        animation = null;
        animationLoaded = false;
        stats = new CountdownTimer();
        overflowHeight = 0;
        lastFrameTime = 0;
        frameIndex = 0;
        kind = kindId;
        itemId = id;
        imageId = image;
        count = amount;
        variant = variantId;
        level = levelValue;
        if(level > 0)
            displayName = (new StringBuffer(String.valueOf(baseName))).append(" +").append(level).toString();
        else
            displayName = baseName;
    }

    /**
     * Unlike the default, count starts at 0, so drawCount shows no number until a count is set.
     */
    public Item(byte kindId, short image, short id)
    {
        quantity = 1;
        displayName = "";
        attributes = new ObjectList((byte)0);
        imageId = -1;
        count = 1;
        maxCount = 0;
        sortRank = 0;
        level = 0;
        iconIndex = -1;
        spare31 = 0;
        width = 140;
        height = 40;
        spare46 = 0;
        selected = false;
        hovered = false;
        countHidden = false;
        visible = true;
        animation = null;
        animationLoaded = false;
        stats = new CountdownTimer();
        overflowHeight = 0;
        lastFrameTime = 0;
        frameIndex = 0;
        kind = kindId;
        imageId = image;
        itemId = id;
        count = 0;
    }

    /**
     * Same as the three-argument form, but also sets quantity to the given value.
     */
    public Item(byte kindId, short image, short id, int i)
    {
        quantity = 1;
        displayName = "";
        attributes = new ObjectList((byte)0);
        imageId = -1;
        count = 1;
        maxCount = 0;
        sortRank = 0;
        level = 0;
        iconIndex = -1;
        spare31 = 0;
        width = 140;
        height = 40;
        spare46 = 0;
        selected = false;
        hovered = false;
        countHidden = false;
        visible = true;
        animation = null;
        animationLoaded = false;
        stats = new CountdownTimer();
        overflowHeight = 0;
        lastFrameTime = 0;
        frameIndex = 0;
        kind = kindId;
        imageId = image;
        itemId = id;
        quantity = i;
        count = 0;
    }

    /**
     * The display name is the base name as given, with no level suffix because level stays 0.
     */
    public Item(byte kindId, short id, short image, String s, byte tierValue)
    {
        quantity = 1;
        displayName = "";
        attributes = new ObjectList((byte)0);
        imageId = -1;
        count = 1;
        maxCount = 0;
        sortRank = 0;
        level = 0;
        iconIndex = -1;
        spare31 = 0;
        width = 140;
        height = 40;
        spare46 = 0;
        selected = false;
        hovered = false;
        countHidden = false;
        visible = true;
        animation = null;
        animationLoaded = false;
        stats = new CountdownTimer();
        overflowHeight = 0;
        lastFrameTime = 0;
        frameIndex = 0;
        kind = kindId;
        itemId = id;
        imageId = image;
        baseName = s;
        tier = tierValue;
        displayName = baseName;
    }

    /**
     * Wraps the text to the current width and adds each line in color 0. An empty string returns
     * at once, so no quantity line is added either.
     */
    public final void addText(String s)
    {
        if(s.length() == 0)
            return;
        String lines[] = Fonts.wrapFont.wrap(s, width);
        for(int i = 0; i < lines.length; i++)
            addLine(lines[i], (byte)0);

        // The quantity line is skipped only when countHidden is set and count is at most one.
        if(!countHidden || count > 1)
            addLine((new StringBuffer(String.valueOf(GameTexts.quantityLabel))).append(": ").append(count).toString(), (byte)0);
    }

    /**
     * Gives the definition name, a space, then the value rescaled from level k to level j and
     * formatted by the definition's subtype; scaleValue(i, k, j) means the value is taken as given
     * at level k.
     */
    public static String describeEffect(short type, int i, int j, int k)
    {
        String s = (new StringBuffer(String.valueOf(definitions[type].name))).append(" ").toString();
        i = scaleValue(i, k, j);
        s = (new StringBuffer(String.valueOf(s))).append(formatValue(i, definitions[type].subtype)).toString();
        return s;
    }

    /**
     * Width needed is the measured "name value" text plus 4, then 12 for a badge, 12 for an owner
     * tag and 16 for a positive level. Example: text measuring 150 with a badge and level 2 needs
     * 150+4+12+16 = 182, which exceeds 140, so width becomes 182.
     */
    public final void addEffect(short type, int i, byte style)
    {
        String s = (new StringBuffer(String.valueOf(definitions[type].name))).append(" ").toString();
        s = (new StringBuffer(String.valueOf(s))).append(formatValue(i, definitions[type].subtype)).toString();
        int j = Fonts.measureFont.measure(s) + 4;
        if(hasBadge == 1)
            j += 12;
        if(ownerTag > 0)
            j += 12;
        if(level > 0)
            j += 16;
        if(j > width)
            width = j;
        byte group = definitions[type].group;
        // A style from 0 to 8 overrides the definition's group; any other style keeps the group.
        if(style >= 0 && style <= 8)
            group = style;
        attributes.add(new MenuEntry(type, i, group, style));
        updateHeight();
    }

    /**
     * Same as addEffect, except the width is measured with the value in format 1 whatever the
     * definition's subtype.
     */
    public final void addEffectWithOwner(short type, int i, byte style)
    {
        String s = (new StringBuffer(String.valueOf(definitions[type].name))).append(" ").toString();
        s = (new StringBuffer(String.valueOf(s))).append(formatValue(i, (byte)1)).toString();
        int j = Fonts.measureFont.measure(s) + 4;
        if(hasBadge == 1)
            j += 12;
        if(ownerTag > 0)
            j += 12;
        if(level > 0)
            j += 16;
        if(j > width)
            width = j;
        byte group = definitions[type].group;
        if(style >= 0 && style <= 8)
            group = style;
        attributes.add(new MenuEntry(type, i, group, style));
        updateHeight();
    }

    /**
     * Plain lines use type 0 and style -1 and go to the end of the list.
     */
    public final void addLine(String s, byte color)
    {
        attributes.add(new MenuEntry(0, s, color, (byte)-1));
        updateHeight();
    }

    public void addLineStyled(String s, byte color, byte style)
    {
        attributes.add(new MenuEntry(0, s, color, style));
        updateHeight();
    }

    /**
     * Puts the line first, ahead of every line added earlier.
     */
    public final void addTitle(String s, byte color)
    {
        attributes.addFirst(new MenuEntry(0, s, color, (byte)-1));
        updateHeight();
    }

    /**
     * Height is one line per entry plus one more, plus 22 for extra rows and 14 for a footer.
     * Example: 9 entries with lineHeight 15 and a footer give 10*15+14 = 164; if the limit is 150,
     * overflowHeight becomes 14.
     */
    private void updateHeight()
    {
        height = (attributes.size() + 1) * Game.lineHeight;
        if(extraRows > 0)
            height += 22;
        if(hasFooter == 1)
            height += 14;
        if(height > InfoPanel.panelHeight - Game.lineSpacing * 3 / 2)
            overflowHeight = height - (InfoPanel.panelHeight - Game.lineSpacing * 3 / 2);
        else
            overflowHeight = 0;
    }

    /**
     * Format 0 prints the integer. Format 1 reads the value in tenths with a comma and a percent
     * sign, so 125 gives "12,5%". Format 2 reads hundredths with the fraction padded to two
     * digits, so 1205 gives "12,05%". Format 10 reads tenths of seconds, so 35 gives "3,5s". Any
     * other format gives an empty string.
     */
    public static String formatValue(int i, byte format)
    {
        String s = "";
        if(format == 0)
        {
            s = (new StringBuffer(String.valueOf(s))).append(i).toString();
        } else
        {
            if(format == 1)
                return (new StringBuffer(String.valueOf(s))).append(i < 0 && i > -10 ? "-" : "").append(i / 10).append(",").append(MathUtil.abs(i) % 10).append("%").toString();
            if(format == 2)
                return (new StringBuffer(String.valueOf(s))).append(i < 0 && i > -100 ? "-" : "").append(i / 100).append(",").append(MathUtil.abs(i) % 100 < 10 ? "0" : "").append(MathUtil.abs(i) % 100).append("%").toString();
            if(format == 10)
                return (new StringBuffer(String.valueOf(s))).append(i < 0 && i > -10 ? "-" : "").append(i / 10).append(",").append(MathUtil.abs(i) % 10).append("s").toString();
        }
        return s;
    }

    public final void drawIcon(Painter painter, int i, int j, int k)
    {
        // Draws only if the k-pixel square at row variant*32 fits in the sheet; with variant 2 and
        // k 32 the sheet must be at least 96 pixels high.
        if((variant << 5) + k <= LoadedImage.scaledHeight(socketSheet.image))
            painter.drawRegion(socketSheet, 0, variant << 5, k, k, 0, i, j, 3);
    }

    /**
     * Draws the sprite, or a loading frame chosen by frameCounter modulo the loading frame count
     * while the sprite is missing, then the overlays in style 0.
     */
    public void drawNormal(Painter painter, int i, int j, int k)
    {
        SpriteFrame frame;
        if((frame = getSprite()) != null && frame.image != null)
            drawImage(painter, frame, i, j);
        else
            InterfaceDrawer.loadingIcons.drawFrame(Game.frameCounter % InterfaceDrawer.loadingIcons.frameCount, i, j, 0, 3, painter);
        drawBody(painter, i, j, k, 0);
    }

    // Shows "count/max" when a maximum is set, otherwise the count if above one.
    private void drawCount(Painter painter, int i, int j, short amount)
    {
        if(maxCount > 0)
        {
            painter.drawImage(InterfaceDrawer.countBackground, (i + InfoPanel.frameX / 2) - 11, (j + InfoPanel.frameX / 2) - 6, 3);
            Fonts font = Fonts.normalFont;
            // The alert font marks a count below its maximum.
            if(maxCount > count)
                font = Fonts.alertFont;
            font.drawText(painter, (new StringBuffer(String.valueOf(count))).append("/").append(maxCount).toString(), (i + InfoPanel.frameX / 2) - 11, (j + InfoPanel.frameX / 2) - 9 - 2, 2);
            return;
        }
        if(amount > 1)
        {
            painter.drawImage(InterfaceDrawer.countBackground, (i + InfoPanel.frameX / 2) - 11, (j + InfoPanel.frameX / 2) - 6, 3);
            Fonts.normalFont.drawText(painter, String.valueOf(amount), (i + InfoPanel.frameX / 2) - 11, (j + InfoPanel.frameX / 2) - 9 - 2, 2);
        }
    }

    public void paintEmpty(Painter painter, int i, int j)
    {
    }

    public final void drawDefault(Painter painter, int i, int j)
    {
        drawCount(painter, i, j, count);
    }

    /**
     * Same as drawNormal but passes style 1 to drawBody for the level dots.
     */
    public final void drawSelected(Painter painter, int i, int j, int k)
    {
        SpriteFrame frame;
        if((frame = getSprite()) != null && frame.image != null)
            drawImage(painter, frame, i, j);
        else
            InterfaceDrawer.loadingIcons.drawFrame(Game.frameCounter % InterfaceDrawer.loadingIcons.frameCount, i, j, 0, 3, painter);
        drawBody(painter, i, j, k, 1);
    }

    /**
     * Draws only the sprite and level dots from the separate levelMarkDots drawer; no corner icon,
     * badge or effect icons.
     */
    public final void drawLevel(Painter painter, int i, int j, int k)
    {
        SpriteFrame frame;
        if((frame = getSprite()) != null && frame.image != null)
            drawImage(painter, frame, i, j);
        else
            InterfaceDrawer.loadingIcons.drawFrame(Game.frameCounter % InterfaceDrawer.loadingIcons.frameCount, i, j, 0, 3, painter);
        if(level > 0)
            levelMarkDots.drawDots(i, j, level, k - 4, painter, 1);
    }

    /**
     * Overlays around a k-pixel square centred on (i, j): corner icon at the lower left, badge at
     * the upper right, level dots, then effect icons. The last argument is passed on as the style
     * of the level dots.
     */
    public final void drawBody(Painter painter, int i, int j, int k, int l)
    {
        if(iconIndex >= 0 && iconIndex <= 2)
            InterfaceDrawer.cornerIcons.drawFrame(iconIndex, i - k / 2 + 2, (j + k / 2) - 9, 0, 0, painter);
        if(hasBadge == 1)
            painter.drawImage(InterfaceDrawer.badgeImage, (i + k / 2) - 1 - 8, (j - k / 2) + 2, 0);
        if(level > 0)
        {
            int i1 = level;
            if(levelMode == 1)
                i1 = level % 10;
            levelDots.drawDots(i, j, i1, k - 4, painter, l);
        }
        if(icons != null)
        {
            for(int j1 = 0; j1 < icons.length; j1++)
            {
                // Default group is (code-44)/6, so code 56 gives group 2; the range checks below
                // replace it for special codes.
                int k1 = (icons[j1] - 44) / 6;
                if(icons[j1] >= 324 && icons[j1] <= 326)
                    k1 = Game.frameCounter / 5 % 6;
                else
                if(icons[j1] >= 241 && icons[j1] <= 270)
                    k1 = (icons[j1] - 241) / 5;
                else
                if(icons[j1] >= 368 && icons[j1] <= 373 || icons[j1] >= 362 && icons[j1] <= 367)
                    k1 = 6;
                // even icons go along the top-left corner, odd ones along the bottom-right
                int l1 = (i - k / 2) + 5 + (j1 / 2) * 9;
                int i2 = (j - k / 2) + 5;
                if(j1 % 2 == 1)
                {
                    l1 = (i + k / 2) - 5 - (j1 / 2) * 9;
                    i2 = (j + k / 2) - 5;
                }
                // Each group holds two frames that alternate every five ticks; the range check
                // uses the effectIcons frame count for both sheets. Codes 241-270 and 368-373 come
                // from the special sheet.
                if(k1 >= 0 && k1 < InterfaceDrawer.effectIcons.frameCount)
                    if(icons[j1] >= 241 && icons[j1] <= 270 || icons[j1] >= 368 && icons[j1] <= 373)
                        InterfaceDrawer.specialEffectIcons.drawFrame((k1 << 1) + Game.frameCounter / 5 % 2, l1, i2, 0, 3, painter);
                    else
                        InterfaceDrawer.effectIcons.drawFrame((k1 << 1) + Game.frameCounter / 5 % 2, l1, i2, 0, 3, painter);
            }

        }
    }

    /**
     * Each kind maps to one sprite collection and a constant passed to Sprites.getFrame; any other
     * kind returns null, which callers draw as the loading icon.
     */
    public final SpriteFrame getImage()
    {
        SpriteFrame frame = null;
        if(kind == 3)
            frame = Sprites.getFrame(imageId, Sprites.otherImages, (short)3000);
        if(kind == 7)
            frame = Sprites.getFrame(imageId, Sprites.buffImages, (short)6500);
        if(kind == 4)
            frame = Sprites.getFrame(imageId, Sprites.pvpIcons, (short)2000);
        if(kind == 100)
            frame = Sprites.getFrame(imageId, Sprites.bossImages, (short)9000);
        if(kind == 104)
            frame = Sprites.getFrame(imageId, Sprites.pvpBars, (short)4000);
        if(kind == 105)
            frame = Sprites.getFrame(imageId, Sprites.chestImages, (short)20000);
        if(kind == 110)
            frame = Sprites.getFrame(imageId, Sprites.lotteryImages, (short)23000);
        return frame;
    }

    /**
     * Uses the given amount instead of count when showing the number.
     */
    public final void drawWithLevel(Painter painter, int i, int j, int k, byte fontId, short amount)
    {
        drawWithLevelCore(painter, i, j, k, 0, fontId, amount);
    }

    public final void drawWithLevelDefault(Painter painter, int i, int j, int k, byte fontId)
    {
        drawWithLevelCore(painter, i, j, k, 0, fontId, count);
    }

    /**
     * Kind 3 shows a "Lv." label with the level in place of the count; every other kind shows the
     * count through drawCount.
     */
    private void drawWithLevelCore(Painter painter, int i, int j, int k, int l, byte fontId, short amount)
    {
        SpriteFrame frame;
        if((frame = getImage()) != null && frame.image != null)
            drawImage(painter, frame, i, j);
        else
            InterfaceDrawer.loadingIcons.drawFrame(Game.frameCounter % InterfaceDrawer.loadingIcons.frameCount, i, j, 0, 3, painter);
        if(kind == 3)
            InterfaceDrawer.getFont(fontId).drawText(painter, (new StringBuffer("Lv.")).append(level).toString(), i + InfoPanel.frameX / 2 - 2, j + InfoPanel.frameX / 2 - 9 - 2, 1);
        else
            drawCount(painter, i, j, amount);
        drawBody(painter, i, j, k, 0);
    }

    /**
     * On the first call with a loaded image, decides once whether to animate. If the image is
     * missing, animationLoaded stays false and the check runs again on the next draw.
     */
    public final void drawImage(Painter painter, SpriteFrame frame, int i, int j)
    {
        if(!animationLoaded)
        {
            SpriteFrame source = frame;
            if(source != null && source.image != null)
            {
                // Example: a 32-wide, 128-high image meets 128/2 >= 32 and becomes a sheet of 32
                // by 32 frames.
                int k = LoadedImage.scaledWidth(source.image.image);
                // an image at least twice as tall as wide is a strip of square animation frames
                if(LoadedImage.scaledHeight(source.image.image) / 2 >= k)
                    this.animation = new SpriteSheet(source.image, k, k);
                this.animationLoaded = true;
            }
        }
        if(animation != null)
        {
            // the last frame is held longer before the animation restarts
            int l = frameIndex >= animation.frameCount - 1 ? 15 : 3;
            // The absolute difference still advances frames if frameCounter ever moves backwards.
            if(MathUtil.abs(Game.frameCounter - lastFrameTime) > l)
            {
                frameIndex++;
                if(frameIndex >= animation.frameCount)
                    frameIndex = 0;
                lastFrameTime = Game.frameCounter;
            }
            // Falls back to frame 0 if frameIndex is beyond the sheet's last frame.
            animation.drawFrame(frameIndex > animation.frameCount - 1 ? 0 : frameIndex, i, j, 0, 3, painter);
        } else
        {
            painter.drawImage(frame.image, i, j, 3);
        }
    }

    /**
     * Draws with font id 5 and the item's own count.
     */
    public void drawAt(Painter painter, int i, int j, int k, int l)
    {
        drawWithLevelDefault(painter, i, j, k, (byte)5);
    }

    public SpriteFrame getSprite()
    {
        return getImage();
    }

    /**
     * After a removal the index steps back so the element that moved into slot i is also checked;
     * removal is by object, not index.
     */
    public static void removeKind(byte kindId, ObjectList list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            Item item;
            if((item = (Item)list.get(i)).kind == kindId)
            {
                list.remove(item);
                i--;
            }
        }

    }

    /**
     * Returns the first match in list order, or null if none matches.
     */
    public static Item findByKindAndId(byte kindId, short id, ObjectList list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            Item item;
            if((item = (Item)list.get(i)).kind == kindId && item.itemId == id)
                return item;
        }

        return null;
    }

    public void onClick()
    {
    }

    /**
     * Only kind 110 has actions: one entry, the primary action for variant 1 and the secondary
     * action otherwise.
     */
    public ObjectList getActions(byte mode)
    {
        if(kind == 110)
        {
            ObjectList list = new ObjectList();
            if(variant == 1)
                list.add(Game.notifyQueue.primaryAction);
            else
                list.add(Game.notifyQueue.secondaryAction);
            return list;
        } else
        {
            return null;
        }
    }

    public ObjectList getMenu(byte mode)
    {
        ObjectList list;
        (list = new ObjectList()).add(PlayerActions.secondaryButton5);
        return list;
    }

    public ObjectList getSubItems()
    {
        return null;
    }

    public ObjectList getSockets()
    {
        return null;
    }

    public ObjectList getRewards()
    {
        return null;
    }

    /**
     * Returns an empty list when no TradeScreen2 instance exists.
     */
    public static ObjectList getPlayerItems()
    {
        ObjectList list = new ObjectList();
        if(TradeScreen2.instance != null)
            list.add(TradeScreen2.instance.menu);
        return list;
    }

    public boolean isUsable()
    {
        return false;
    }

    /**
     * Returns the text "null" for a null binding or a type past the end of the definitions table.
     */
    public static String describe(KeyBinding binding)
    {
        if(binding != null && binding.type < definitions.length)
            return (new StringBuffer(String.valueOf(definitions[binding.type].name))).append(" ").append(formatValue(binding.keyCode, definitions[binding.type].subtype)).toString();
        else
            return "null";
    }

    /**
     * A null stream sends action byte 2 and returns. Otherwise the stream holds a short entry
     * count, then per entry a UTF name and two bytes, then, if requested, a short version that is
     * saved under "VerdataAttri". On any exception the method returns; the array and any entries
     * already read stay in definitions.
     */
    public static void loadTable(DataInputStream stream, boolean storeVersion)
    {
        if(stream == null)
        {
            MessageSender.getInstance().sendActionByte((byte)2);
            return;
        }
        try
        {
            short size;
            definitions = new KeyBinding[size = stream.readShort()];
            for(int i = 0; i < size; i++)
                definitions[i] = new KeyBinding(stream.readUTF(), stream.readByte(), stream.readByte());

            if(storeVersion)
                Account.saveVersion(MessageSender.attributeVersion = stream.readShort(), "VerdataAttri");
            stream.close();
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * Selection sort by ascending sortRank, done in place on the given list, which is also
     * returned. Example: ranks 3,1,2 become 1,3,2 after the first step and 1,2,3 after the second.
     */
    public static ObjectList sortItems(ObjectList list)
    {
        int i = list.size();
        for(int j = 0; j < i - 1; j++)
        {
            int k = j;
            for(int l = j + 1; l < i; l++)
                if(((Item)list.get(l)).sortRank < ((Item)list.get(k)).sortRank)
                    k = l;

            if(k != j)
                swapItems(list, j, k);
        }

        // Second pass: a kind-4 item with a lower itemId than a kind-4 item of the same rank at
        // position i1 is swapped forward, so the rank order is kept.
        for(int i1 = 0; i1 < i - 1; i1++)
        {
            int l1 = i1;
            for(int j2 = i1 + 1; j2 < i; j2++)
                if(((Item)list.get(j2)).kind == 4 && ((Item)list.get(l1)).kind == 4 && ((Item)list.get(j2)).sortRank == ((Item)list.get(l1)).sortRank && ((Item)list.get(j2)).itemId < ((Item)list.get(l1)).itemId)
                    l1 = j2;

            if(l1 != i1)
                swapItems(list, i1, l1);
        }

        return list;
    }

    private static void swapItems(ObjectList list, int i, int j)
    {
        // ObjectList.set takes the value first and the index second.
        Object obj = list.get(j);
        list.set(list.get(i), j);
        list.set(obj, i);
    }

    /**
     * Returns null for a null item, a kind other than 3, or a positive ownerTag that differs from
     * session.evilTicks. The base item is looked up in session.clipWidth under baseId as a decimal
     * string.
     */
    public static ObjectList getCombinedAttributes(Item item)
    {
        ObjectList list = new ObjectList();
        if(item == null || item.ownerTag != GameScene.session.evilTicks && item.ownerTag > 0 || item.kind != 3)
            return null;
        Item baseItem = (Item)GameScene.session.clipWidth.get((new StringBuffer()).append(item.baseId).toString());
        if(baseItem != null)
        {
            for(int i = 0; i < item.attributes.size(); i++)
            {
                MenuEntry entry = (MenuEntry)item.attributes.get(i);
                boolean flag = false;
                // Only entries with itemIndex 0 or above and level equal to MenuEntry.codePlus100
                // are compared; the first base entry with the same itemIndex gives the difference.
                if(entry.itemIndex >= 0 && entry.level == MenuEntry.codePlus100)
                {
                    for(int j = 0; j < baseItem.attributes.size(); j++)
                    {
                        MenuEntry baseEntry = (MenuEntry)baseItem.attributes.get(j);
                        if(entry.itemIndex != baseEntry.itemIndex)
                            continue;
                        // Example: 150 against a base of 120 with subtype 1 gives 30, shown as
                        // "+3,0%" in color 1; a negative difference keeps color 6 and its own
                        // minus sign.
                        int i2 = entry.itemId - baseEntry.itemId;
                        byte color = 6;
                        String s = formatValue(i2, definitions[entry.itemIndex].subtype);
                        if(i2 >= 0)
                        {
                            s = (new StringBuffer("+")).append(formatValue(i2, definitions[entry.itemIndex].subtype)).toString();
                            color = 1;
                        }
                        list.add(new MenuEntry(i2, s, color, (byte)-1));
                        flag = true;
                        break;
                    }

                }
                // A blank entry keeps the result one-to-one with the item's attributes, so row n
                // matches attribute n.
                if(!flag)
                    list.add(new MenuEntry(0, "", (byte)0, (byte)-1));
            }

        }
        // A missing base item or an item with no attributes gives an empty list, returned as null.
        if(list.size() == 0)
            list = null;
        return list;
    }

    /**
     * Same comparison as getCombinedAttributes, but each value is first rescaled from the item's
     * level to level i, and the kind is not checked.
     */
    public static ObjectList getAttributesAtLevel(Item item, int i)
    {
        ObjectList list = new ObjectList();
        if(item == null || item.ownerTag != GameScene.session.evilTicks && item.ownerTag > 0)
            return null;
        Item baseItem = (Item)GameScene.session.clipWidth.get((new StringBuffer()).append(item.baseId).toString());
        if(baseItem != null)
        {
            for(int j = 0; j < item.attributes.size(); j++)
            {
                MenuEntry entry = (MenuEntry)item.attributes.get(j);
                boolean flag = false;
                if(entry.itemIndex >= 0 && entry.level == MenuEntry.codePlus100)
                {
                    for(int k = 0; k < baseItem.attributes.size(); k++)
                    {
                        MenuEntry baseEntry = (MenuEntry)baseItem.attributes.get(k);
                        if(entry.itemIndex != baseEntry.itemIndex)
                            continue;
                        int j2 = scaleValue(entry.itemId, item.level, i);
                        int k2 = j2 - baseEntry.itemId;
                        byte color = 6;
                        String s = formatValue(k2, definitions[entry.itemIndex].subtype);
                        if(k2 >= 0)
                        {
                            s = (new StringBuffer("+")).append(formatValue(k2, definitions[entry.itemIndex].subtype)).toString();
                            color = 1;
                        }
                        list.add(new MenuEntry(k2, s, color, (byte)-1));
                        flag = true;
                        break;
                    }

                }
                if(!flag)
                    list.add(new MenuEntry(0, "", (byte)0, (byte)-1));
            }

        }
        if(list.size() == 0)
            list = null;
        return list;
    }

    // Converts a value given at level j to the value at level k.
    private static int scaleValue(int i, int j, int k)
    {
        if(k == j)
            return i;
        int l = (i * 100) / (levelScale[j] + 100);
        return l + (l * levelScale[k]) / 100;
    }

    /**
     * The same value also sets the seconds of the stats timer.
     */
    public void setOwner(int i)
    {
        ownerId = i;
        stats.setSeconds(i);
    }

    /**
     * On a cache miss, stores an empty placeholder and sends command 96 once for the key. Every
     * call that still yields an empty name adds the quest to Quest.quests.
     */
    public static String lookupName(Quest quest)
    {
        String s;
        if((s = (String)questCache.get((new StringBuffer()).append(quest.key).toString())) == null)
        {
            questCache.put((new StringBuffer()).append(quest.key).toString(), "");
            MessageSender.getInstance().sendCmdString((byte)96, quest.key);
            s = "";
        }
        if(s.length() == 0)
            Quest.quests.add(quest);
        return s;
    }

    /**
     * Returns false while the text is still pending in Item2.itemCache; the first miss stores a
     * placeholder and sends one request. Once text exists, each call appends it again through
     * addText and returns true.
     */
    public final boolean loadDescription(short id)
    {
        if(description == null || description.length() == 0)
        {
            descriptionId = id;
            short key = descriptionId;
            String s;
            if((s = (String)Item2.itemCache.get(String.valueOf(key))) == null)
            {
                Item2.itemCache.put(String.valueOf(key), "");
                MessageSender.getInstance().requestItemText(key);
                s = "";
            }
            description = s;
            if(description.length() == 0)
                return false;
        }
        addText(description);
        return true;
    }

    /**
     * Creates empty caches and dot drawers and fills levelScale.
     */
    public static void initCaches()
    {
        nameCache = new StringMap();
        descriptionCache = new StringMap();
        sellCache = new StringMap();
        questCache = new StringMap();
        levelDots = new DotSpinner();
        bonusDots = new DotSpinner();
        levelMarkDots = new DotSpinner();
        // percentage bonus per level
        int scale[] = new int[17];
        // Index 0 stays 0, so level 0 adds no bonus; levels 10 to 16 are all capped at 150.
        scale[1] = 10;
        scale[2] = 20;
        scale[3] = 30;
        scale[4] = 45;
        scale[5] = 60;
        scale[6] = 75;
        scale[7] = 90;
        scale[8] = 110;
        scale[9] = 130;
        scale[10] = 150;
        scale[11] = 150;
        scale[12] = 150;
        scale[13] = 150;
        scale[14] = 150;
        scale[15] = 150;
        scale[16] = 150;
        levelScale = scale;
    }

    public static void cinitclone()
    {
        IntegerRegistry.register(18);
        initCaches();
    }

    /**
     * Runs Static.regClass(27), then cinitclone, which registers 18 and fills the caches and level
     * table.
     */
    static
    {
        Static.regClass(27);
        cinitclone();
    }

    /**
     * Drops every static table and cache; scaleValue, drawBody level dots and any call that reads
     * definitions need initCaches and loadTable to run again first.
     */
    public static void clears()
    {
        definitions = null;
        nameCache = null;
        descriptionCache = null;
        sellCache = null;
        questCache = null;
        socketSheet = null;
        levelDots = null;
        bonusDots = null;
        levelMarkDots = null;
        shortTable = null;
        secondShortTable = null;
        levelScale = null;
    }

    /**
     * Frame counter value when the animation last advanced; drawImage compares frameCounter with
     * it.
     */
    private int lastFrameTime;
    private int frameIndex;
    /**
     * Set once by drawImage for tall images; null means the sprite is drawn as a still image.
     */
    private SpriteSheet animation;
    private boolean animationLoaded;
    /**
     * Countdown set from the owner value in setOwner.
     */
    public CountdownTimer stats;
    public static LoadedImage socketSheet;
    public static short shortTable[];
    public static short secondShortTable[];
    private static DotSpinner levelDots;
    public static DotSpinner bonusDots;
    private static DotSpinner levelMarkDots;
    public static KeyBinding definitions[];
    public static StringMap nameCache;
    public static StringMap descriptionCache;
    public static StringMap sellCache;
    public static StringMap questCache;
    /**
     * Percentage bonus for each level, indexed by level, read by scaleValue.
     */
    private static int levelScale[];
}
