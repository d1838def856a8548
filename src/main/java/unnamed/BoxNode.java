/*
 * Models a parsed box tree in which each node carries an int type packed from four characters.
 * Leaves hold their payload in a ParsableByteArray, and containers hold ordered child lists of
 * leaves and of containers. Callers build the tree with addLeaf and addContainer and query it by
 * type with getLeaf and getContainer. The static helpers split a packed int into a four-character
 * code, an 8-bit subtype or a 24-bit offset.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Represents a nested tree structure of boxes. */
/* package */ abstract class BoxNode {
  public final int type;

  public BoxNode(int type) {
    super();
    this.type = type;
  }

  /** Converts a box type to its four-character string. */
  public static String toFourCcString(int atomType) {
    // Takes each byte from most to least significant as one char, so 0x41424344 gives "ABCD"; the
    // masks keep each char in 0 to 255 even when the sign bit is set.
    return ""
        + (char) (atomType >> 24 & 0x000000FF)
        + (char) (atomType >> 16 & 0x000000FF)
        + (char) (atomType >> 8 & 0x000000FF)
        + (char) (atomType & 0x000000FF);
  }

  /** Returns the lower 24 bits of the given value. */
  public static int getOffsetValue(int data) {
    return data & 0x00FFFFFF;
  }

  /** Returns the upper 8 bits of the given value. */
  public static int getSubtype(int data) {
    // The arithmetic shift is masked, so the result stays in 0 to 255; for example, 0x01000010
    // gives subtype 1, and getOffsetValue gives 16 for the same value.
    return data >> 24 & 0x000000FF;
  }

  @Override
  public String toString() {
    return toFourCcString(type);
  }

  /** Represents a leaf box. */
  /* package */ static final class LeafBox extends BoxNode {

    public final ParsableByteArray data;

    public LeafBox(int type, ParsableByteArray data) {
      super(type);
      this.data = data;
    }
  }

  /** Represents an intermediate box. */
  /* package */ static final class ContainerBox extends BoxNode {

    public final long size;
    public final List<LeafBox> leaves;
    public final List<ContainerBox> containers;

    public ContainerBox(int type, long size) {
      super(type);
      this.size = size;
      leaves = new ArrayList<>();
      containers = new ArrayList<>();
    }

    public void addContainer(ContainerBox containerBox) {
      containers.add(containerBox);
    }

    public void addLeaf(LeafBox leafBox) {
      leaves.add(leafBox);
    }

    /**
     * Scans the children linearly in insertion order and returns the first one with a matching
     * type, or null when none matches, so a later duplicate type is never reached.
     */
    public @Nullable ContainerBox getContainer(int type) {
      int childAtomCount = containers.size();
      for (int i = 0; i < childAtomCount; i++) {
        ContainerBox atom = containers.get(i);
        if (atom.type == type) {
          return atom;
        }
      }
      return null;
    }

    /**
     * Applies the same first-match rule as getContainer, over the leaf list instead.
     */
    @Nullable
    public LeafBox getLeaf(int type) {
      int leafChildrenSize = leaves.size();
      for (int i = 0; i < leafChildrenSize; i++) {
        LeafBox atom = leaves.get(i);
        if (atom.type == type) {
          return atom;
        }
      }
      return null;
    }

    @Override
    public String toString() {
      return toFourCcString(type)
          + " leaves: " + Arrays.toString(leaves.toArray())
          + " containers: " + Arrays.toString(containers.toArray());
    }
  }
}
