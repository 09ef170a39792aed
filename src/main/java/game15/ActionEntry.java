/*
 * Holds one NPC quest and runs its dialogue, shown one page at a time. Entries live in
 * Player.zones and are found by key. onSelected either starts the dialogue or makes an NPC speak
 * the footer text. showNextPage shows the current page with a single button. That button's id
 * sends control back into onRelease, which turns the page, requests receiving (code 1) or
 * returning (code 4) with the quest key, or restarts the dialogue. pages and pageIndex are shared
 * between these calls, and a dialogue has to start with pageIndex at 0 so that the script gets
 * split. loadNames fills the quest name table from a stream, or asks for it when no stream is
 * given.
 */
package game15;

import java.io.DataInputStream;

/**
 * Quest offered by an NPC. Its dialogue script is shown page by page before
 * the quest is received or returned.
 */
public final class ActionEntry extends PanelRenderer
{

    /** 0 = main quest, 2 = repeating quest, 3 = crew action, other = sub quest. */
    public byte type;

    /** 0 = can be received, 2 = can be returned; 1 only shows the footer text. */
    public byte state;

    /** NPC character id hosting the quest dialogue. */
    public int itemId;

    /** Second NPC id that shows the footer text while the state is 2. */
    public int priceLimit = -32000;

    /** Quest id. */
    public short key;

    public short unused;

    /** Minimum level for receiving a main quest. */
    public short minLevel;

    public String title;

    /** Dialogue script; pages are separated by '>'. */
    public String rawText;

    /** Text the NPC says when selected. */
    public String footer;

    /**
     * Pages of the current dialogue, split either from rawText or from the low-level message;
     * makeNextButton reads its length to choose the button for the page being shown.
     */
    private String[] pages;

    public String hint;

    public String caption = "";

    public ObjectList textBuffer = new ObjectList((byte)0);

    /**
     * Index of the next page to show; it goes up after each page is shown, so makeNextButton,
     * which runs before that increment, sees the current page.
     */
    private int pageIndex = 0;

    /**
     * Create a quest record.
     *
     * @param key quest id
     */
    public ActionEntry(short key)
    {
        this.key = key;
    }

    /**
     * Find a quest by its key.
     *
     * @param id quest id
     * @return the matching entry, or {@code null}
     */
    public static ActionEntry findById(short id)
    {
        // Linear scan where the first entry with a matching key wins; each element of Player.zones
        // is cast to ActionEntry.
        for(int i = 0; i < Player.zones.size(); i++)
        {
            ActionEntry potionentry;
            if((potionentry = (ActionEntry)Player.zones.get(i)).key == id)
                return potionentry;
        }

        return null;
    }

    /** Human-readable quest variant label. */
    public final String getTypeName()
    {
        if(this.type == 0)
        {
            return GameStrings.mainSuffix;
        }
        if(this.type == 2)
        {
            return GameStrings.repeatSuffix;
        }
        if(this.type == 3)
        {
            return GameStrings.crewSuffix;
        }
        else
        {
            // Type 1 and any value above 3 fall through to the sub quest suffix.
            return GameStrings.subSuffix;
        }
    }

    /**
     * Dispatches on the button ids used in this class: 0 shows the next page, 1 offers receive or
     * return, 2 sends the receive request, 3 restarts the dialogue and 4 sends the return request.
     */
    public final void onRelease(int button, int direction)
    {
        switch(button)
        {
        case 0:
            // While the map overlay has a guard that is not ready, the release is ignored.
            if(GameMain.mapOverlay.guard != null && !GameMain.mapOverlay.guard.isReady())
                return;
            showNextPage();
            return;

        case 1:
            if(GameMain.mapOverlay.guard != null && !GameMain.mapOverlay.guard.isReady())
                return;
            Character2 o;
            if((o = Character2.findByType(itemId, (byte)2)) != null)
                o.hoverTarget =null;
            World.localPlayer.hoverTarget = null;
            Button button1 = null;
            // Both labels carry id 3, which case 3 handles by restarting the dialogue from its
            // first page; only states 0 and 2 produce a button here.
            if(this.state == 0)
                button1 = new Button(GameStrings.receiveLabel, 3, this);
            else
            if(this.state == 2)
                button1 =  new Button(GameStrings.returnLabel, 3, this);
            final Button selected = button1;
            GameMain.closeMenu();
            GameMain.pointerReleased = false;
            GameMain.mapOverlay.visible = false;
            selected.activate();
            return;

        case 2:
            // A main quest that is receivable but above the player's level showed only the level
            // message, so its last button closes the dialogue and sends no request.
            if(state == 0 && World.localPlayer.level < minLevel && type == 0)
            {
                GameMain.mapOverlay.close();
                GameMain.closeAllPopups();
                return;
            }
            GameMain.mapOverlay.close();
            Network.getInstance().sendByteShortC((byte)1, key);
            GameMain.closeAllPopups();
            GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
            return;

        case 3:
            GameMain.closeAllPopups();
            GameMain.mapOverlay.close();
            pageIndex = 0;
            showNextPage();
            return;

        case 4:
            GameMain.mapOverlay.close();
            Network.getInstance().sendByteShortC((byte)4, key);
            GameMain.closeAllPopups();
            GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
            // The NPC id is narrowed to a short here, so ids outside the short range wrap around.
            Player.lootCount = (short) itemId;
            return;

        default:
            return;
        }
    }

    /**
     * For the hosting NPC's id, states 0 and 2 open the dialogue and state 1 makes that NPC speak
     * the footer; in state 2 the NPC at priceLimit speaks the footer instead.
     */
    public final void onSelected(short index)
    {
        pageIndex = 0;
        if(itemId == index)
            if(state == 2 || state == 0)
            {
                onRelease(0, 0);
            } else
            {
                Character2 character;
                if(state == 1 && (character = Character2.findByType(itemId, (byte)2)) != null)
                    character.speechText = footer;
            }
        else
        if(state == 2 && priceLimit == index)
        {
            Character2 character;
            if((character = Character2.findByType(priceLimit, (byte)2)) != null)
                character.speechText = footer;
        }
    }

    /**
     * Shows pages[pageIndex] as a one-button option list and then advances pageIndex; it does
     * nothing while the hosting NPC cannot be found.
     */
    private void showNextPage()
    {
        if(Character2.findByType(itemId, (byte)2) == null)
            return;
        // pages is split when the dialog starts and kept; its later pages reuse it.
        if (pages == null || pageIndex == 0)
        {
            // Example: minLevel 10 gives the level message followed by "10.", which is split on
            // '>' in the same way as the script.
            if (state == 0 && World.localPlayer.level < minLevel && type == 0)
                pages = Fonts.splitText((new StringBuffer(String.valueOf(GameStrings.skillLevelInsufficientMessage))).append(minLevel).append(".").toString(), ">");
            else
                pages = Fonts.splitText(rawText, ">");
        }
        if (pages == null)
            return;
        // A page whose trimmed text starts with "0" is spoken by the local player (type 0), and
        // every other page by the hosting NPC (type 2); the listener's hover target is cleared.
        if (pages[pageIndex].trim().startsWith("0"))
        {
            Character2.findByType(itemId, (byte)2).hoverTarget = null;
            final ObjectList options = new ObjectList();
            options.add(makeNextButton());
            GameMain.miniMap.showOptions(options,
                    TextFormatter.truncate(pages[pageIndex], pages[pageIndex].length()), World.localPlayer.id,(byte) 0);
        }
        else
        {
        	World.localPlayer.hoverTarget = null;
        	ObjectList options = new ObjectList();
            options.add(makeNextButton());
            GameMain.miniMap.showOptions(options,
                    TextFormatter.truncate(pages[pageIndex], pages[pageIndex].length()), itemId, (byte)2);
        }
        pageIndex++;
    }

    /**
     * Build the "next" button: next page, hand in the quest (state 2), or
     * receive it.
     *
     * @return configured button
     */
    private Button makeNextButton()
    {
        Button button;
        // Example with three pages: pages 0 and 1 get id 0, and the last page gets 4 in state 2 or
        // 2 otherwise; every label reads the same "next >>" text.
        if(pageIndex < pages.length - 1)
            button = new Button((new StringBuffer(String.valueOf(GameStrings.nextLabel))).append(" >>").toString(), 0, this);
        else
        if(state == 2)
            button = new Button((new StringBuffer(String.valueOf(GameStrings.nextLabel))).append(" >>").toString(), 4, this);
        else
            button = new Button((new StringBuffer(String.valueOf(GameStrings.nextLabel))).append(" >>").toString(), 2, this);
        return button;
    }

    public final Button getDefaultButton()
    {
        // Both branches return the same shared button.
        if (state == 0)
            return ScrollListPanel.sharedButton;
        else
            return ScrollListPanel.sharedButton;
    }

    public static void loadNames(DataInputStream dataInputStream, boolean aKeepCaches)
    {
        // A null stream sends request code 7 and reads nothing.
        if (dataInputStream == null)
        {
            Network.getInstance().sendByte((byte)7);
            return;
        }
        try
        {
            short sizeShort;
            // Stream layout: a short count, then that many UTF strings, then one more short only
            // when aKeepCaches is set; a negative count throws when the array is created.
            QuestNames.names = new String[sizeShort = dataInputStream.readShort()];
            for (int i = 0; i < sizeShort; i ++)
                QuestNames.names[i] = dataInputStream.readUTF();
            if (aKeepCaches)
            {
                Network.stateShort10 = dataInputStream.readShort();
                AssetManager.loadVerdata(Network.stateShort10, "VerdataNamePotionquest");
            }
            // A failed read ends in the empty catch, which leaves QuestNames.names filled only as
            // far as reading got.
            dataInputStream.close();
        }
        catch (Exception exception)
        {
        }
    }
}
