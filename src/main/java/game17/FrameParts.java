/*
 * Holds one group of SpawnPoint parts, filled by SpriteData's reader.
 */
package game17;

public final class FrameParts {

    public SpawnPoint[] parts;
}
