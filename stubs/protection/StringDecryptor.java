// Stand-in (stubs/) for the protection SDK's string runtime. The app's hidden string table is not
// part of this project and is not written here: nothing is decoded. Each id yields a placeholder
// that names it, the same on every call.
package protection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class StringDecryptor {
    public static String decrypt(int id) {
        return "[string " + id + "]";
    }

    /** Gives each settable static String field of the class that is still null a placeholder. */
    public static void initStatics(Class<?> cls, int key) {
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                    && field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    if (field.get(null) == null) {
                        field.set(null, "[string " + cls.getSimpleName() + "." + field.getName() + "]");
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
