package game18;

/**
 * The chat lines an actor keeps for the social chat panel: whispers, chat history and zone
 * lines. SocialChatPanel shares these lists with its tabs, so a line added here shows there.
 */
public final class Host {
    public byte kind;
    public ObjectList whisperLines = new ObjectList((byte) 0);
    public ObjectList historyLines = new ObjectList((byte) 0);
    public ObjectList zoneLines = new ObjectList((byte) 0);

    public Host(byte kind) {
        this.kind = kind;
    }
}
