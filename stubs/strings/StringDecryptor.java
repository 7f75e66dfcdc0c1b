// Stand-in (stubs/) for the string-hiding runtime's second entry point: hands on to
// protection.StringDecryptor, which decodes nothing.
package strings;

public final class StringDecryptor {
    public static String decrypt(int id) {
        return protection.StringDecryptor.decrypt(id);
    }

    public static void init(Class<?> cls, int key) {
        protection.StringDecryptor.initStatics(cls, key);
    }

    public static void decryptFields(Class<?> cls, int key) {
        protection.StringDecryptor.initStatics(cls, key);
    }
}
