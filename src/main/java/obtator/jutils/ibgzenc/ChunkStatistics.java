/*
 * Read-only view of one chunk's index, size, total length, flags and offset.
 */
package obtator.jutils.ibgzenc;

public interface ChunkStatistics {

    int getChunkIndex();

    int getChunkSize();

    long getTotalLength();

    int getFlags();

    long getOffset();
}
