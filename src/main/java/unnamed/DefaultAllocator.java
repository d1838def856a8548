/*
 * Pools fixed-size byte allocations behind one monitor. allocate pops from a stack of available
 * allocations or makes a new heap array when the stack is empty, and both release methods push
 * allocations back and call notifyAll. trim drops pooled entries above what the target buffer size
 * needs, and it always keeps entries backed by the initial contiguous block. setTargetBufferSize
 * and trimIfNeeded call trim only when the target shrinks.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

public final class DefaultAllocator implements Allocator {

    private final boolean trimOnReset;

    private final int individualAllocationSize;

    @Nullable
    private final byte[] initialAllocationBlock;

    /**
     * Used as a stack: slots below availableCount hold allocations and higher slots are null.
     */
    private Allocation[] availableAllocations;

    /**
     * Number of allocations handed out and not yet released; trim and getTotalBytesAllocated rely
     * on it.
     */
    private int allocatedCount;

    private int availableCount;

    private int targetBufferSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this(trimOnReset, individualAllocationSize, 0);
    }

    /**
     * Carves one block into equal slices: count 3 with size 64 gives a 192-byte block with offsets
     * 0, 64 and 128. The array gets 100 spare slots for later releases.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize, int initialAllocationCount) {
        Assertions.checkArgument(individualAllocationSize > 0);
        Assertions.checkArgument(initialAllocationCount >= 0);
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
        this.availableCount = initialAllocationCount;
        this.availableAllocations = new Allocation[initialAllocationCount + 100];
        if (initialAllocationCount > 0) {
            this.initialAllocationBlock = new byte[initialAllocationCount * individualAllocationSize];
            for (int i = 0; i < initialAllocationCount; i++) {
                this.availableAllocations[i] = new Allocation(this.initialAllocationBlock, i * individualAllocationSize);
            }
        } else {
            this.initialAllocationBlock = null;
        }
    }

    @Override
    public synchronized void release(@Nullable Allocator.AllocationNode node) {
        while (node != null) {
            Allocation[] allocations = this.availableAllocations;
            int i = this.availableCount;
            this.availableCount = i + 1;
            allocations[i] = node.getAllocation();
            this.allocatedCount--;
            node = node.next();
        }
        notifyAll();
    }

    @Override
    public synchronized Allocation allocate() {
        Allocation allocation;
        this.allocatedCount++;
        int count = this.availableCount;
        if (count > 0) {
            Allocation[] allocations = this.availableAllocations;
            int last = count - 1;
            this.availableCount = last;
            allocation = Assertions.checkNotNull(allocations[last]);
            // Clears the popped slot so the array keeps the null-above-availableCount layout.
            this.availableAllocations[this.availableCount] = null;
        } else {
            allocation = new Allocation(new byte[this.individualAllocationSize], 0);
            int allocated = this.allocatedCount;
            Allocation[] allocations = this.availableAllocations;
            // Doubling whenever the handed-out count exceeds the array length leaves room to push
            // all of them back through release.
            if (allocated > allocations.length) {
                this.availableAllocations = Arrays.copyOf(allocations, allocations.length * 2);
            }
        }
        return allocation;
    }

    @Override
    public synchronized void release(Allocation allocation) {
        Allocation[] allocations = this.availableAllocations;
        int i = this.availableCount;
        this.availableCount = i + 1;
        allocations[i] = allocation;
        this.allocatedCount--;
        notifyAll();
    }

    @Override
    public synchronized void trim() {
        int targetAllocationCount;
        int low = 0;
        // Pooled entries to keep beyond those in use: a target of 1000 bytes with size 256 gives
        // ceil 4, and with 1 allocated, 3 stay pooled.
        targetAllocationCount = Math.max(0, Util.ceilDivide(this.targetBufferSize, this.individualAllocationSize) - this.allocatedCount);
        int count = this.availableCount;
        if (targetAllocationCount < count) {
            if (this.initialAllocationBlock != null) {
                // Move allocations backed by the initial block to the front so they are kept.
                int high = count - 1;
                // Two-pointer partition that moves block-backed allocations to the front; low ends
                // as their count.
                while (low <= high) {
                    Allocation lowAllocation = Assertions.checkNotNull(this.availableAllocations[low]);
                    if (lowAllocation.data == this.initialAllocationBlock) {
                        low++;
                    } else {
                        Allocation highAllocation = Assertions.checkNotNull(this.availableAllocations[high]);
                        if (highAllocation.data != this.initialAllocationBlock) {
                            high--;
                        } else {
                            Allocation[] allocations = this.availableAllocations;
                            allocations[low] = highAllocation;
                            allocations[high] = lowAllocation;
                            high--;
                            low++;
                        }
                    }
                }
                // With 5 pooled, 3 of them block-backed, and a target of 1, low is 3. The target
                // rises to 3, so only the two heap-backed entries are dropped.
                targetAllocationCount = Math.max(targetAllocationCount, low);
                if (targetAllocationCount >= this.availableCount) {
                    return;
                }
            }
            // Nulls the discarded slots so their arrays are no longer referenced from the pool.
            Arrays.fill(this.availableAllocations, targetAllocationCount, this.availableCount, null);
            this.availableCount = targetAllocationCount;
        }
    }

    @Override
    public int getIndividualAllocationLength() {
        return this.individualAllocationSize;
    }

    public synchronized int getTotalBytesAllocated() {
        // For example, 3 outstanding allocations of 65536 bytes give 196608.
        return this.allocatedCount * this.individualAllocationSize;
    }

    public synchronized void trimIfNeeded() {
        // A target of 0 trims every pooled entry except those backed by the initial block.
        if (this.trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        // Raising the target only records it; nothing is allocated ahead of time.
        boolean shrinking = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (shrinking) {
            trim();
        }
    }
}
