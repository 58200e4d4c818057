/*
 * Holds long action-type codes whose names spell each value in hexadecimal, built from a top group
 * (0x200000 to 0x600000), a 0x1000-sized step within it, and a low byte for finer codes. The
 * fields are static but not final, so they are not compile-time constants and cannot be used as
 * switch case labels.
 */
package org.lasque.tusdk.impl.components.base;

public class ComponentActType
{
    public static long ACT_TYPE_0X1 = 1L;
    public static long ACT_TYPE_0X2 = 2L;

    public static long ACT_TYPE_0X10 = 16L;

    public static long ACT_TYPE_0X200000 = 2097152L;

    /**
     * 2101248 is 0x200000 (2097152) plus one 0x1000 step (4096); the next constant adds another
     * 4096.
     */
    public static long ACT_TYPE_0X201000 = 2101248L;
    public static long ACT_TYPE_0X202000 = (2101248L + 4096L);

    public static long ACT_TYPE_0X300000 = (2097152L + 1048576L);

    public static long ACT_TYPE_0X400000 = 4194304L;

    public static long ACT_TYPE_0X401000 = 4198400L;
    /**
     * 4198417 is 0x401000 (4198400) plus 0x11 (17).
     */
    public static long ACT_TYPE_0X401011 = 4198417L;
    public static long ACT_TYPE_0X401012 = 4198418L;
    public static long ACT_TYPE_0X401021 = 4198433L;
    public static long ACT_TYPE_0X401022 = 4198434L;
    public static long ACT_TYPE_0X401040 = 4198464L;
    public static long ACT_TYPE_0X401041 = 4198465L;
    public static long ACT_TYPE_0X401042 = 4198466L;
    public static long ACT_TYPE_0X401043 = 4198467L;
    public static long ACT_TYPE_0X401044 = 4198468L;

    /**
     * 8 * 1024 = 8192 = 0x2000, so 4194304 + 8192 = 0x402000; each following group adds another 4
     * * 1024.
     */
    public static long ACT_TYPE_0X402000 = (4194304L + 8 * 1024);

    public static long ACT_TYPE_0X403000 = (4194304L + 12 * 1024);

    public static long ACT_TYPE_0X404000 = (4194304L + 16 * 1024);

    public static long ACT_TYPE_0X405000 = (4194304L + 20 * 1024);

    public static long ACT_TYPE_0X406000 = (4194304L + 24 * 1024);

    public static long ACT_TYPE_0X407000 = (4194304L + 28 * 1024);

    public static long ACT_TYPE_0X408000 = (4194304L + 32 * 1024);

    public static long ACT_TYPE_0X409000 = (4194304L + 36 * 1024);

    /**
     * 256 = 0x100 on top of 0x409000; 0x409400 adds 1024 = 0x400.
     */
    public static long ACT_TYPE_0X409100 = (4194304L + 36 * 1024 + 256);
    public static long ACT_TYPE_0X409200 = (4194304L + 36 * 1024 + 512);
    public static long ACT_TYPE_0X409300 = (4194304L + 36 * 1024 + 768);

    public static long ACT_TYPE_0X409400 = (4194304L + 36 * 1024 + 1024);

    public static long ACT_TYPE_0X500000 = 5242880L;


    /**
     * 4 * 1024 + 16 = 0x1000 + 0x10, giving 0x501010 from 0x500000 (5242880).
     */
    public static long ACT_TYPE_0X501010 = (5242880L + 4 * 1024 + 16);
    public static long ACT_TYPE_0X501021 = (5242880L + 4 * 1024 + 33);

    public static long ACT_TYPE_0X501022 = (5242880L + 4 * 1024 + 34);

    public static long ACT_TYPE_0X501030 = (5242880L + 4 * 1024 + 48);

    public static long ACT_TYPE_0X501031 = (5242880L + 4 * 1024 + 49);

    public static long ACT_TYPE_0X501032 = (5242880L + 4 * 1024 + 50);

    public static long ACT_TYPE_0X501040 = (5242880L + 4 * 1024 + 64);

    public static long ACT_TYPE_0X501041 = (5242880L + 4 * 1024 + 65);

    public static long ACT_TYPE_0X501042 = (5242880L + 4 * 1024 + 66);

    public static long ACT_TYPE_0X501043 = (5242880L + 4 * 1024 + 67);

    public static long ACT_TYPE_0X501044 = (5242880L + 4 * 1024 + 68);

    /**
     * 6291456 is 0x600000.
     */
    public static long ACT_TYPE_0X601000 = (6291456L + 4 * 1024);

    public static long ACT_TYPE_0X602000 = (6291456L + 8 * 1024);

    public static long ACT_TYPE_0X603000 = (6291456L + 12 * 1024);
}
