/*
 * Lists hex digests of an installed package's signing certificates, querying the package manager
 * according to the platform level. getSignatures gathers the signers and passes each to
 * hashSignature. hashSignature digests the certificate bytes with the algorithm named in
 * digestAlgorithm and formats the digest through toHex. A missing package or an unknown algorithm
 * yields an empty list instead of an exception.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.cyberfend.cyfsecurity.CircleProgressBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtil {
    static String digestAlgorithm;

    static{
        init(false);
    }

    /**
     * Sets the algorithm name read by every hashSignature call; with full true it only repeats the
     * assignment.
     */
    public static void init(boolean full){
        if(full) init(false);
        digestAlgorithm = CircleProgressBar.h("");
    
    }
    
    public static List getSignatures(Context context, String packageName) {
        List signatures = new ArrayList<>();
        try {
            Signature[] signers;
            // From API 28, multiple signers are reported as the current content signers, while a
            // single signer reports its rotation history, so one key lineage can produce several
            // digests.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0+
                // New API
                PackageInfo newPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = newPackageInfo.signingInfo;
                if (signingInfo.hasMultipleSigners()) {
                    signers = signingInfo.getApkContentsSigners();
                    for (Signature signature : signers) {
                        signatures.add(hashSignature(signature));
                    }
                } else {
                    signers = signingInfo.getSigningCertificateHistory();
                    for (Signature signature : signers) {
                        signatures.add(hashSignature(signature));
                    }
                }
            } else { // Android 8.1-
                // Old API
                signers = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                // Below API 28, the legacy signatures array is read instead.
                for (Signature signature : signers) {
                    signatures.add(hashSignature(signature));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Digests already gathered are discarded, so for these two failures callers get all or
            // nothing; other runtime exceptions propagate.
            return new ArrayList<>();
        }
        return signatures;
    }

    public static String hashSignature(Signature signature) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
    
        messageDigest.update(signature.toByteArray());
        return toHex(messageDigest.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hexStringBuilder = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps negative bytes to 0-255, and single-digit results get a
            // leading zero (byte 0x0A becomes "0a"), so every byte takes exactly two characters.
            String hexString = Integer.toHexString(0xFF & aByte);
            if (hexString.length() == 1) {
                hexStringBuilder.append('0');
            }
            hexStringBuilder.append(hexString);
        }

        return hexStringBuilder.toString();
    }
}
