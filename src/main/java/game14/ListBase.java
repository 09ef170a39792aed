/*
 * Abstract adapter base that only holds the Vector passed to its constructor.
 */
package game14;

import java.util.Vector;

/**
 * 列表适配器的抽象父类，持有一个列表项{@link Vector}。
 */
public  abstract class ListBase {

  private final Vector itemVector;

  protected ListBase(Vector itemVector) {
    this.itemVector = itemVector;
  }
}
