/*
 * Doubly linked list node pairing an integer key with an ASM label.
 */
package unnamed;

import bsh.org.objectweb.asm.Label;

public final class LabelNode {

    public int key;

    public Label label;

    public LabelNode previous;

    public LabelNode next;
}
