/*
 * Implements SharedPreferences over the private "prefs" file, passing every key and value through
 * encrypt on the way in and decrypt on the way out. Typed values are not kept in their native
 * types: putInt, putLong, putFloat and putBoolean store their text form as an encrypted string,
 * and the typed getters parse that text back. A lookup encrypts the requested key and asks the
 * delegate for that ciphertext, so reads depend on encrypt giving the same output for the same
 * input every time. Each EncryptedEditor wraps one delegate editor and applies the same transform
 * before staging a change.
 */
package co.welvatra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.common.primitives.Bytes;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EncryptedPreferences implements android.content.SharedPreferences {

    private final Charset charset = Charset.forName("UTF-8");

    /**
     * Parts 1 to 4 (11+10+4+7 = 32 bytes) are joined into the first byte array given to
     * FormatUtils.aesCrypt, and parts 5 to 7 (8+4+4 = 16 bytes) into the second.
     */
    private byte[] keyPart1 = new byte[11];
    private byte[] keyPart2 = new byte[10];
    private byte[] keyPart3 = new byte[4];
    private byte[] keyPart4 = new byte[7];
    private byte[] keyPart5 = new byte[8];
    private byte[] keyPart6 = new byte[4];
    private byte[] keyPart7 = new byte[4];

    private android.content.SharedPreferences delegate;
    private FileLogger logger;

    EncryptedPreferences(final Context context, final FileLogger logger) {
        this.logger = logger;
        delegate = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Converts the text to UTF-8 bytes, runs them through FormatUtils.aesCrypt with the flag true,
     * and Base64-encodes the result without line breaks. On any exception it logs and returns the
     * plaintext unchanged.
     */
    private String encrypt(final String plaintext) {
        try {

            return Base64.encodeToString(FormatUtils.aesCrypt(
                    plaintext.getBytes(charset),
                    Bytes.concat(keyPart1, keyPart2, keyPart3, keyPart4),
                    Bytes.concat(keyPart5, keyPart6, keyPart7),
                    true), Base64.NO_WRAP);
        } catch (final Exception exception) {
            logger.logWithStack("encrypt " + exception.getMessage(), Log.INFO);
        }

        return plaintext;
    }

    /**
     * Reverses encrypt: Base64-decodes, runs aesCrypt with the flag false, and decodes the bytes
     * as UTF-8. On any exception, including input that is not Base64, it logs and returns its
     * input unchanged.
     */
    private String decrypt(final String ciphertext) {
        try {
            return new String(FormatUtils.aesCrypt(
                    Base64.decode(ciphertext, Base64.NO_WRAP),
                    Bytes.concat(keyPart1, keyPart2, keyPart3, keyPart4),
                    Bytes.concat(keyPart5, keyPart6, keyPart7),
                    false), charset);

        } catch (final Exception exception) {
            logger.logWithStack("decrypt " + exception.getMessage(), Log.INFO);
        }

        return ciphertext;
    }

    /**
     * Copies every entry of the named plain file into this store; the source file itself is left
     * in place.
     */
    public void importPreferences(final Context context, final String preferencesFileName) {
        final android.content.SharedPreferences importedPreferences = context.getSharedPreferences(preferencesFileName    ,
                Context.MODE_PRIVATE);
        // Every legacy value is written back as a string in its String.valueOf form, the form the
        // typed getters parse; a string set stays a set.
        final EncryptedEditor editor = newEditor();
        for (final java.util.Map.Entry<String, ?> entry : importedPreferences.getAll().entrySet()) {
            final Object v = entry.getValue();
            String value = v.toString();
            if (v instanceof String) {
                value = (String)v;
            } else if (v instanceof Boolean) {
                value = String.valueOf((boolean)v);
            } else if (v instanceof Float) {
                value = String.valueOf((float)v);
            } else if (v instanceof Integer) {
                value = String.valueOf((int)v);
            } else if (v instanceof Long) {
                value = String.valueOf((long)v);
            }
            if (v instanceof Set) {
                // Sets go through putStringSet so that each member is encrypted separately; a key
                // already present here is overwritten.
                editor.putStringSet(entry.getKey(), (Set<String>) v);
            } else {
                editor.putString(entry.getKey(), value);
            }
        }
        // A single apply() commits the whole file's entries as one batch.
        editor.apply();
    }

    @Override
    public Map<String, ?> getAll() {
        // Returns a new map of decrypted keys to decrypted values and skips raw entries that are
        // neither String nor Set. Because every put here stores a string or a string set, typed
        // values appear as text, e.g. putInt(k, 5) shows up as "5".
        final Map<String, ?> map = delegate.getAll();
        final Map<String, Object> all = new HashMap<>(map.size());
        for (final Map.Entry<String, ?> e : map.entrySet()) {

            final Object v = e.getValue();
            if (v instanceof String) {
                all.put(decrypt(e.getKey()), decrypt((String) v));
            } else if (v instanceof Set) {

                final Set<String> dec = new HashSet<>();

                for (final String s : (Set<String>) v) {
                    dec.add(decrypt(s));
                }

                all.put(decrypt(e.getKey()), dec);
            }
        }

        return all;
    }

    @Override
    public String getString(final String key, final String defValue) {
        // Asks the delegate with a null default, so a missing key returns defValue without calling
        // decrypt.
        final String val = delegate.getString(encrypt(key), null);
        return val != null ? decrypt(val) : defValue;
    }

    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        final Set<String> set = delegate.getStringSet(encrypt(key), null);
        if (set == null) {
            return defValues;
        }

        // Decrypts each member into a new set, so the delegate's own set is never returned.
        final Set<String> dec = new HashSet<>(set.size());

        for (final String s : set) {
            dec.add(decrypt(s));
        }

        return dec;
    }

    @Override
    public int getInt(final String key, final int defValue) {
        final String val = delegate.getString(encrypt(key), null);
        if (val == null) {
            return defValue;
        }
        try {
            // Text that does not parse as an int becomes a ClassCastException, the exception type
            // SharedPreferences uses for a value stored with another type.
            return Integer.parseInt(decrypt(val));
        } catch (final NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override
    public long getLong(final String key, final long defValue) {
        final String val = delegate.getString(encrypt(key), null);
        if (val == null) {
            return defValue;
        }
        try {
            return Long.parseLong(decrypt(val));
        } catch (final NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        final String val = delegate.getString(encrypt(key), null);
        if (val == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(decrypt(val));
        } catch (final NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        final String val = delegate.getString(encrypt(key), null);
        if (val == null) {
            return defValue;
        }
        try {
            // Boolean.parseBoolean yields true only for "true", ignoring case; any other text
            // reads as false.
            return Boolean.parseBoolean(decrypt(val));
        } catch (final NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override
    public boolean contains(final String key) {
        return delegate.contains(encrypt(key));
    }

    public EncryptedEditor newEditor() {
        return new EncryptedEditor();
    }

    @Override
    public android.content.SharedPreferences.Editor edit() {
        return newEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is attached to the delegate, so the key it receives is the encrypted form,
        // not the name passed to put.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final class EncryptedEditor implements android.content.SharedPreferences.Editor {

        /**
         * Each EncryptedEditor takes its own delegate editor when it is created; changes stay
         * staged until commit or apply.
         */
        private android.content.SharedPreferences.Editor delegate = EncryptedPreferences.this.delegate.edit();

        @Override
        public android.content.SharedPreferences.Editor putString(final String key, final String value) {
            delegate.putString(encrypt(key), encrypt(value));
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putStringSet(final String key, final Set<String> values) {
            // Encrypts each member into a new set; the caller's set itself is not stored.
            final Set<String> vals = new HashSet<>(values.size());

            for (final String v : values) {
                vals.add(encrypt(v));
            }

            delegate.putStringSet(encrypt(key), vals);
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putInt(final String key, final int value) {
            // Stores the value as encrypted decimal text, e.g. 5 becomes the encryption of "5",
            // which getInt parses back.
            delegate.putString(encrypt(key), encrypt(Integer.toString(value)));
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putLong(final String key, final long value) {
            delegate.putString(encrypt(key), encrypt(Long.toString(value)));
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putFloat(final String key, final float value) {
            delegate.putString(encrypt(key), encrypt(Float.toString(value)));
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putBoolean(final String key, final boolean value) {
            delegate.putString(encrypt(key), encrypt(Boolean.toString(value)));

            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor remove(final String key) {
            // The plain key is encrypted here, so removing an entry needs the same name that was
            // used to put it.
            delegate.remove(encrypt(key));

            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor clear() {
            // Empties every key in the delegate file once the editor is applied, not just keys
            // written through this class.
            delegate.clear();

            return this;
        }

        @Override
        public boolean commit() {
            return delegate.commit();

        }

        @Override
        public void apply() {
            delegate.apply();
        }
    }
}
