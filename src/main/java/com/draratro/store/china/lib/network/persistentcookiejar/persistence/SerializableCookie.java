/*
 * Turns an OkHttp Cookie into a hex string for storage and back. encode puts the cookie in this
 * instance and runs Java serialization, whose custom writeObject writes the cookie's fields one by
 * one; decode reverses this, and readObject rebuilds the cookie with Cookie.Builder. The field
 * order in writeObject and readObject must stay identical. Changing serialVersionUID or the class
 * name makes every stored string unreadable.
 */
package com.draratro.store.china.lib.network.persistentcookiejar.persistence;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Writes an OkHttp Cookie (which is not Serializable) to a hex string and reads it back.
 */
public class SerializableCookie implements Serializable {
    private static final String TAG = SerializableCookie.class.getSimpleName();

    /**
     * Fixed so that strings stored earlier stay readable as long as the written fields are
     * unchanged.
     */
    private static final long serialVersionUID = -8594045714036645534L;

    /**
     * Written in place of an expiry for session cookies; when it is read back, no expiry is set on
     * the builder.
     */
    private static long NON_VALID_EXPIRES_AT = -1L;

    /**
     * transient, so default serialization writes nothing for it; writeObject and readObject carry
     * its fields by hand.
     */
    private transient Cookie cookie;

    public String encode(Cookie cookie) {
        // Must be set before writeObject(this), because the custom writeObject reads this field.
        this.cookie = cookie;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;

        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);
        } catch (IOException e) {
            Log.d(TAG, "IOException in encodeCookie", e);
            // A failed write gives the caller null instead of a string.
            return null;
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    Log.d(TAG, "Stream not closed in encodeCookie", e);
                }
            }
        }

        return byteArrayToHexString(byteArrayOutputStream.toByteArray());
    }

    private static String byteArrayToHexString(byte[] bytes) {
        // Two hex characters per byte, so the capacity is exact.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            int v = element & 0xff;
            // Integer.toHexString drops leading zeros, so values below 16 get a '0' first. Byte
            // 0x0A becomes "0a" rather than "a", which keeps every byte two characters wide for
            // hexStringToByteArray.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Returns null when the bytes cannot be read back; the IO and class errors are only logged.
     */
    public Cookie decode(String encodedCookie) {

        byte[] bytes = hexStringToByteArray(encodedCookie);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);

        Cookie cookie = null;
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The custom readObject has already set the cookie field of the new instance, and that
            // field is what is kept.
            cookie = ((SerializableCookie) objectInputStream.readObject()).cookie;
        } catch (IOException e) {
            Log.d(TAG, "IOException in decodeCookie", e);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "ClassNotFoundException in decodeCookie", e);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    Log.d(TAG, "Stream not closed in decodeCookie", e);
                }
            }
        }
        return cookie;
    }

    private static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of characters makes one byte, with the first digit shifted into the high
            // four bits: "0a" gives (0 << 4) + 10 = 10. The input is expected to be an even-length
            // run of hex digits, as byteArrayToHexString produces.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                    .digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // Session cookies get the marker instead of their expiry, so they come back without a
        // stored expiry.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : NON_VALID_EXPIRES_AT);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        // The write order here is the read order in readObject; inserting or reordering a field
        // breaks every stored cookie.
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();

        // Reads follow the write order: name, value, expiry, domain, path, then the three flags.
        builder.name((String) in.readObject());
        builder.value((String) in.readObject());

        long expiresAt = in.readLong();
        if (expiresAt != NON_VALID_EXPIRES_AT) {
            builder.expiresAt(expiresAt);
        }

        final String domain = (String) in.readObject();
        builder.domain(domain);
        builder.path((String) in.readObject());

        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        if (in.readBoolean()) {
            // hostOnlyDomain replaces the domain set above and stops the cookie from matching
            // subdomains. It reuses the domain read earlier because the flag comes after it in the
            // stream.
            builder.hostOnlyDomain(domain);
        }

        cookie = builder.build();
    }
}
