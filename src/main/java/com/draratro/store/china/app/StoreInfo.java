/*
 * Checks the signing certificates of the running package. Each certificate is hashed with SHA-256,
 * written as upper-case hex, and compared without regard to case with the value in
 * RELEASE_CERT_SHA256. validate returns true as soon as one certificate matches.
 */
package com.draratro.store.china.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The licence check: the app is genuine only when its package is signed with the store's release
 * certificate.
 */
public class StoreInfo {

    /**
     * SHA-256 fingerprint of the store's release certificate. The store's certificate is not part
     * of this project, so no fingerprint is held and no signature can match it.
     */
    private static final String RELEASE_CERT_SHA256 = "";

    public static boolean validate(Context context) {
        try {
            // GET_SIGNATURES asks for the package's signing certificates; without that flag the
            // signatures field is not filled.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // No certificates means no match.
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                if (RELEASE_CERT_SHA256.equalsIgnoreCase(fingerprint(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup or missing hash algorithm counts as not matching.
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
        return false;
    }

    private static String fingerprint(byte[] certificate) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two upper-case hex digits, so a 32-byte digest gives 64
            // characters. Negative bytes are formatted unsigned, so -1 gives "FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
