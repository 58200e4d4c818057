/*
 * Wraps a long and writes its low 32 bits as four bytes, least significant first. Equality
 * compares the stored values, and hashCode uses the value truncated to an int.
 */
package unnamed;

/**
 * 将long转换为4字节byte数组（低位在前）
 *
 */

public final class LongBytes implements Cloneable{

    public long value;

    public LongBytes(long value) {
        this.value = value;
    }

    public boolean equals(Object obj){
        return obj!=null && obj instanceof LongBytes && this.value==((LongBytes)obj).getValue();
    }

    /**
     * For example, 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
     */
    public byte[] toBytes(){
        byte[] bytes = new byte[4];
        long temp = value;
        bytes[0] = (byte) ((temp & 0x000000FF) >> 0);
        bytes[1] = (byte) ((temp & 0x0000FF00) >> 8);
        bytes[2] = (byte) ((temp & 0x00FF0000) >> 16);
        bytes[3] = (byte) ((temp & 0xFF000000) >> 24);
        return bytes;
    }

    public long getValue(){
        return this.value;
    }

    public int hashCode(){
        return (int) this.value;
    }
}
