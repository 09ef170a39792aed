package lib;

/**
 * Looks up the game's classes by the names its entries use: a name without a package is one of
 * game18's.
 */
public class Class {
   public static java.lang.Class forName(String name) throws ClassNotFoundException {
      return java.lang.Class.forName(name.indexOf('.') < 0 ? "game18." + name : name);
   }
}
