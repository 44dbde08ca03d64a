// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92;

public final class u8975u8070u77d8u7e92u6b1a_2 {
    public static String 襵聰矘欚纒(byte[] data, int index) {
        return "";
    }
}
