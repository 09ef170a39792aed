/*
 * Gives callers their own namespace of record stores by adding the prefix 'a' to each name on open
 * and delete, and stripping it again when listing.
 */
package game17;

import lib.RecordStore;

public class RecordStoreHelper {
  private static String[] listStores( char prefix )
  {
    String[] list = RecordStore.listRecordStores();
    String[] newList = new String[ list.length ];
    int index = 0;
    // The scan runs backwards, so results come out in reverse order: stores "aX", "bY", "aZ" give
    // {"Z", "X"}. When nothing matches the result is null, not an empty array.
    for ( int i = list.length - 1; i >= 0; i-- )
      if ( list[ i ].charAt( 0 ) == prefix )
        newList[ index++ ] = list[ i ].substring( 1 );
    if ( index == 0 )
      return null;
    if ( index == newList.length )
      return newList;
    String[] result = new String[ index ];
    System.arraycopy( newList, 0, result, 0, index );
    return result;
  }

  private static void deleteStore( char prefix, String name )
  {
    RecordStore.deleteRecordStore( prefix + name );
  }

  private static javax.microedition.rms.RecordStore openStore( char prefix, String name, boolean create )
  {
    return RecordStore.openRecordStore( prefix + name, create );
  }

  public static void delete( String name )
  {
    deleteStore( 'a', name );
  }

  public static javax.microedition.rms.RecordStore open( String name, boolean create )
  {
    return openStore( 'a', name, create );
  }

  public static String[] list()
  {
    return listStores( 'a' );
  }
}
