/*
 * Encrypts and decrypts bytes, strings and streams with the Facebook Crypto engine, always under
 * one Entity name, and carries encrypted bytes as Base64 text. The constructor sets the entity
 * first, then asks the overridable onCreateCrypto hook for the engine, whose keys are kept in
 * shared preferences.
 */
package st.lowlevel.iabpal;

import android.content.Context;
import android.util.Base64;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.InputStream;
import java.io.OutputStream;

public class IabCrypto {
    private Entity mEntity;

    private Crypto mCrypto;

    public IabCrypto(Context context) {
        this(context, "IabPal");
    }

    public IabCrypto(Context context, String entity) {
        mEntity = new Entity(entity);
        mCrypto = onCreateCrypto(context);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected Crypto onCreateCrypto(Context context) {
        return new Crypto(new SharedPrefsBackedKeyChain(context), new SystemNativeCryptoLibrary());
    }

    public byte[] decode(String content) throws Exception {
        byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        return mCrypto.decrypt(bytes, mEntity);
    }

    public String decodeToString(String content) throws Exception {
        byte[] bytes = decode(content);
        // Uses the platform default charset, as encode(String) does, so the round trip gives back
        // the same text.
        return new String(bytes);
    }

    public String encode(byte[] content) throws Exception {
        byte[] bytes = mCrypto.encrypt(content, mEntity);
        // Base64.DEFAULT inserts line breaks; removing them gives one-line text, which
        // IabSecureStorage also uses as a preferences key.
        return Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "");
    }

    public String encode(String content) throws Exception {
        return encode(content.getBytes());
    }

    public InputStream getInputStream(InputStream source) throws Exception {
        return mCrypto.getCipherInputStream(source, mEntity);
    }

    public OutputStream getOutputStream(OutputStream source) throws Exception {
        return mCrypto.getCipherOutputStream(source, mEntity);
    }

    public boolean isAvailable() {
        return mCrypto.isAvailable();
    }
}
