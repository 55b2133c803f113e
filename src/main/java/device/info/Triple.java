/*
 * Holds three objects with value-based equality and hashing, and offers a static string decoder.
 * equals compares each slot with Objects.equals, so null slots match each other. hashCode XORs the
 * slot hashes, using 0 for null, which keeps equal triples at equal hashes.
 */
package device.info;

import java.util.Objects;

public final class Triple {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple that = (Triple) o;
        if (Objects.equals(that.first, this.first) && Objects.equals(that.second, this.second)
                && Objects.equals(that.third, this.third)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = 0;
        int hashCode = this.first == null ? 0 : this.first.hashCode();
        int hashCode2 = this.second == null ? 0 : this.second.hashCode();
        if (this.third != null) {
            result = this.third.hashCode();
        }
        // Because XOR ignores order and cancels out, (a, b, c) and (b, a, c) hash alike, and (a,
        // a, x) hashes like x alone.
        return hashCode ^ hashCode2 ^ result;
    }

    public static char[] decryptKey;

    /**
     * Fills the shared key table on first use, then XORs each char with the table entry at its
     * index. Applying decode twice restores the input. Inputs longer than 32767 chars throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String decode(String data) {
        if (decryptKey == null) {
            decryptKey = new char[32767];
            int key = 3;

            for (int i = 0; i < 32767; ++i) {
                key = (key + (key ^ i) + 19) % 63;
                decryptKey[i] = (char) key;
            }
        }

        char[] input = data.toCharArray();
        char[] result = new char[data.length()];

        for (int i = 0; i < data.length(); ++i) {
            result[i] += input[i] ^ decryptKey[i];
        }
        return new String(result);
    }
}
